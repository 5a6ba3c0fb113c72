/*
 * Reads a stream fully into a byte buffer, stopping early once an optional byte limit is reached,
 * and always closes the stream. It then decodes the bytes as UTF-8 and trims whitespace when
 * asked.
 */
package com.dorlebex.sdk.api.server_connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a whole stream as UTF-8 text.
 */
public class StreamToStringConverter {

    /**
     * Reads at most maxLength bytes when maxLength is given; trims the text when asked and closes
     * the stream.
     */
    public static String readStream(InputStream inputStream, Integer maxLength, boolean trim) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                // The limit is checked only after a whole chunk is written, so the buffer can run
                // past it by up to one read; the cut happens below.
                if (maxLength != null && out.size() >= maxLength) {
                    break;
                }
            }
        } finally {
            inputStream.close();
        }
        byte[] bytes = out.toByteArray();
        // With maxLength 10 and a first read of 4096 bytes, only bytes 0 to 9 are kept; a cut
        // inside a multi-byte character decodes as a replacement character.
        int length = maxLength != null ? Math.min(bytes.length, maxLength) : bytes.length;
        String text = new String(bytes, 0, length, StandardCharsets.UTF_8);
        return trim ? text.trim() : text;
    }
}
