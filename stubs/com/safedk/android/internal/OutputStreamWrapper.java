// Stand-in for the SafeDK runtime's output stream wrapper: passes writes through and tells CreativeInfoManager when it is closed.
package com.safedk.android.internal;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;

import java.io.IOException;
import java.io.OutputStream;

public class OutputStreamWrapper extends OutputStream {

    private final String sdkPackageName;
    private final OutputStream delegate;

    public OutputStreamWrapper(String sdkPackageName, OutputStream delegate) {
        this.sdkPackageName = sdkPackageName;
        this.delegate = delegate;
    }

    @Override
    public void write(int b) throws IOException {
        delegate.write(b);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        delegate.write(buffer, offset, length);
    }

    @Override
    public void flush() throws IOException {
        delegate.flush();
    }

    /** The wrapper is given no URL, so the completed write is reported without one. */
    @Override
    public void close() throws IOException {
        delegate.close();
        CreativeInfoManager.onOutputStreamWriteCompleted(sdkPackageName, null);
    }
}
