// Stand-in for the SafeDK runtime's input stream wrapper: passes reads through and hands the whole body to CreativeInfoManager.
package com.safedk.android.internal;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class InputStreamWrapper extends InputStream {

    private final String sdkPackageName;
    private final String url;
    private final InputStream delegate;
    private final Map<String, List<String>> headers;
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();
    private boolean reported;

    public InputStreamWrapper(String sdkPackageName, String url, InputStream delegate,
            Map<String, List<String>> headers) {
        this.sdkPackageName = sdkPackageName;
        this.url = url;
        this.delegate = delegate;
        this.headers = headers;
    }

    @Override
    public int read() throws IOException {
        int b = delegate.read();
        if (b < 0) {
            report();
        } else {
            body.write(b);
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int n = delegate.read(buffer, offset, length);
        if (n < 0) {
            report();
        } else {
            body.write(buffer, offset, n);
        }
        return n;
    }

    @Override
    public void close() throws IOException {
        delegate.close();
        report();
    }

    /** The body is handed on once, at the end of the stream or when it is closed. */
    private void report() {
        if (!reported) {
            reported = true;
            CreativeInfoManager.onAdFetched(sdkPackageName, url, new String(body.toByteArray(), StandardCharsets.UTF_8),
                    headers);
        }
    }
}
