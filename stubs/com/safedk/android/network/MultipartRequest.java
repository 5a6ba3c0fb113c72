// Stand-in for the SafeDK runtime's multipart upload: a multipart/form-data request over HttpURLConnection.
package com.safedk.android.network;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;

public class MultipartRequest {

    private static final String LINE = "\r\n";

    private final String boundary = "----" + UUID.randomUUID();
    private final String charset;
    private final HttpURLConnection connection;
    private final OutputStream out;

    public MultipartRequest(String method, String url, String charset, int timeoutMs, Map<String, String> headers)
            throws IOException {
        this.charset = charset;
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        out = connection.getOutputStream();
    }

    public void addFormField(String name, String value) throws IOException {
        write("--" + boundary + LINE + "Content-Disposition: form-data; name=\"" + name + "\"" + LINE
                + "Content-Type: text/plain; charset=" + charset + LINE + LINE + value + LINE);
    }

    public void addFilePart(String name, File file) throws IOException {
        write("--" + boundary + LINE + "Content-Disposition: form-data; name=\"" + name + "\"; filename=\""
                + file.getName() + "\"" + LINE + "Content-Type: application/octet-stream" + LINE + LINE);
        out.write(Files.readAllBytes(file.toPath()));
        write(LINE);
    }

    public void finish() throws IOException {
        write("--" + boundary + "--" + LINE);
        out.close();
    }

    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    private void write(String text) throws IOException {
        out.write(text.getBytes(charset));
    }
}
