/*
 * Runs one HTTP exchange for a listener and retries on connection errors. runTask drives the loop
 * and always brackets it with notifyStart and notifyFinish. send makes one attempt and itself
 * reports either the body with headers or an error status. Only an IOException thrown out of send
 * leads to another try. cancelTask may run on another thread: it sets the volatile flag and
 * disconnects the connection that send publishes, so the current attempt stops and the loop ends
 * without a failure report.
 */
package com.mobvista.msdk.base.common.net;

import android.content.Context;

import com.mobvista.msdk.base.common.task.NullResponse;
import com.mobvista.msdk.base.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicHeader;

/**
 * Sends one request over HttpURLConnection and reports to its listener: start, then the response
 * body as a String with the response headers, or a failure code, then finish. A connection error
 * is retried up to maxRetries times, retryDelayMs apart.
 * Failure codes are those of BaseResponseHandler.getErrorMessage: 2 I/O error, 3 timeout,
 * 8 the server answered with an error status.
 */
public class HttpTask implements NullResponse {
    private final HttpRequestBase request;
    private final ResponseListener listener;
    private final int timeoutMs;
    private final int maxRetries;
    private final int retryDelayMs;
    private final boolean followRedirects;
    /**
     * Read by the running thread after each blocking step and written by cancelTask, hence
     * volatile.
     */
    private volatile boolean cancelled;
    /**
     * Set only while send has a connection open, so cancelTask can reach the attempt in flight.
     */
    private volatile HttpURLConnection connection;

    public HttpTask(Context context, HttpRequestBase request, ResponseListener listener, int timeoutMs,
            int maxRetries, int retryDelayMs, boolean followRedirects) {
        this.request = request;
        this.listener = listener;
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
        this.retryDelayMs = retryDelayMs;
        this.followRedirects = followRedirects;
    }

    @Override
    public void runTask() {
        listener.notifyStart();
        // The loop makes at most maxRetries + 1 sends. With maxRetries 2, attempts 0, 1 and 2
        // send, and a third failure reports its code at attempt 2. A task cancelled before it
        // starts sends nothing but still reports start and finish.
        for (int attempt = 0; !cancelled; attempt++) {
            int errorCode;
            try {
                send();
                break;
            } catch (SocketTimeoutException e) {
                errorCode = 3;
            } catch (IOException e) {
                errorCode = 2;
            }
            // A failure after cancelTask comes from the disconnect, so it is neither reported nor
            // retried.
            if (cancelled) {
                break;
            }
            if (attempt >= maxRetries) {
                listener.notifyFailure(errorCode);
                break;
            }
            LogUtil.debug("HttpTask", "retry " + (attempt + 1) + " of " + request.getURI());
            try {
                // An interrupt stops retrying: the interrupt flag is restored and the task goes to
                // finish without reporting a failure.
                Thread.sleep(retryDelayMs);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        // Reached on every path, cancel included, so a listener can always pair it with
        // notifyStart.
        listener.notifyFinish();
    }

    @Override
    public void cancelTask() {
        // The flag is set before disconnecting, so the attempt that then fails sees it and reports
        // nothing.
        cancelled = true;
        HttpURLConnection current = connection;
        if (current != null) {
            current.disconnect();
        }
        // Called on the cancelling thread, independent of runTask's own notifyFinish.
        listener.notifyCancel();
    }

    private void send() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getURI().toString()).openConnection();
        connection = conn;
        try {
            conn.setRequestMethod(request.getMethod());
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            conn.setInstanceFollowRedirects(followRedirects);
            for (Header header : request.getAllHeaders()) {
                conn.setRequestProperty(header.getName(), header.getValue());
            }
            HttpEntity entity = request instanceof HttpEntityEnclosingRequest
                    ? ((HttpEntityEnclosingRequest) request).getEntity() : null;
            if (entity != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                entity.writeTo(out);
                out.close();
            }
            // getResponseCode sends the request and blocks until the status line arrives.
            int status = conn.getResponseCode();
            // A cancel that lands during the exchange drops the outcome silently.
            if (cancelled) {
                return;
            }
            // Any status outside 200 to 299 is reported as 8 and send returns normally, so it is
            // never retried. For example, a 302 with followRedirects false, or a 404, gives code 8
            // after a single try.
            if (status < 200 || status >= 300) {
                LogUtil.debug("HttpTask", "status " + status + " from " + request.getURI());
                listener.notifyFailure(8);
                return;
            }
            String body = readBody(conn.getInputStream());
            if (!cancelled) {
                listener.onSuccessWithHeaders(responseHeaders(conn), body);
            }
        } finally {
            // Runs after an exception too, so each attempt frees its connection before a retry
            // opens a new one.
            conn.disconnect();
            connection = null;
        }
    }

    private String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        // The charset comes from the request's own Charset header, not from the response. An
        // unknown name throws UnsupportedEncodingException, an IOException, which the loop counts
        // as code 2 and retries.
        Header charset = request.getFirstHeader("Charset");
        return bytes.toString(charset == null ? "UTF-8" : charset.getValue());
    }

    private static Header[] responseHeaders(HttpURLConnection conn) {
        List<Header> headers = new ArrayList<Header>();
        for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
            // HttpURLConnection lists the status line under a null key; skipping it leaves only
            // named headers. A field with several values yields one Header per value.
            if (field.getKey() != null) {
                for (String value : field.getValue()) {
                    headers.add(new BasicHeader(field.getKey(), value));
                }
            }
        }
        return headers.toArray(new Header[0]);
    }
}
