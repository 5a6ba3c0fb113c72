/*
 * Runs CachedRequest against a local server from the JDK's com.sun.net.httpserver, bound to
 * loopback on a free port, and checks both what is sent and what is delivered. The server handler
 * runs on the server's thread and records the method, raw query, body and the Charset, Range and
 * Content-Type headers into volatile fields. It answers 500 for paths starting with /fail, and
 * otherwise 200 with a body naming the method. A Recorder subclass of BaseResponseHandler keeps
 * the single outcome. await pumps the main looper until that outcome arrives, because results are
 * delivered there.
 */
package com.mobvista.msdk.base.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CachedRequestTest {
    private HttpServer server;
    private String base;
    /**
     * Volatile because the server thread writes these fields and the test thread reads them after
     * the callback.
     */
    private volatile String method;
    private volatile String query;
    private volatile String body;
    private volatile String charsetHeader;
    private volatile String rangeHeader;
    private volatile String contentType;

    /**
     * done is set by either callback, so await stops on success and failure alike. These fields
     * need no volatile because the callbacks run while the test thread itself idles the main
     * looper.
     */
    private static final class Recorder extends BaseResponseHandler<String> {
        String success;
        Integer failure;
        boolean done;

        @Override
        public void onSuccess(String result) {
            success = result;
            done = true;
        }

        @Override
        public void onFailure(int code) {
            failure = code;
            done = true;
        }
    }

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and base is built afterwards from the port
        // actually bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                method = exchange.getRequestMethod();
                query = exchange.getRequestURI().getRawQuery();
                charsetHeader = exchange.getRequestHeaders().getFirst("Charset");
                rangeHeader = exchange.getRequestHeaders().getFirst("Range");
                contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Reads the request body byte by byte to the end of the stream, so a GET records
                // an empty body.
                for (int b; (b = in.read()) != -1; ) {
                    bytes.write(b);
                }
                body = bytes.toString("UTF-8");
                boolean fail = exchange.getRequestURI().getPath().startsWith("/fail");
                byte[] answer = (fail ? "broken" : "answer of " + method).getBytes(StandardCharsets.UTF_8);
                // The content length is the exact byte count of the UTF-8 answer, so the client
                // can read a complete, fixed-length body.
                exchange.sendResponseHeaders(fail ? 500 : 200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Waits up to 500 rounds of 10 ms, about 5 seconds, idling the main looper each round. On
     * timeout it returns without failing and leaves the assertions to report it.
     */
    private static void await(Recorder recorder) throws InterruptedException {
        for (int i = 0; i < 500 && !recorder.done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void getSendsTheQueryAndDeliversTheBodyOnTheMainThread() throws Exception {
        RequestParams params = new RequestParams();
        params.put("name", "a b");
        Recorder recorder = new Recorder();
        new CachedRequest(RuntimeEnvironment.getApplication()).get(base + "/ads?x=1", params, recorder);
        await(recorder);

        assertEquals("answer of GET", recorder.success);
        assertEquals("GET", method);
        // Params are appended after the query already in the URL with an ampersand, and the space
        // is form-encoded as a plus. An empty channel parameter comes last here, as it also does
        // in the POST body.
        assertEquals("x=1&name=a+b&channel=", query);
        assertEquals("UTF-8", charsetHeader);
        // A GET sends no Range header, while a POST sends bytes=0-.
        assertNull(rangeHeader);
    }

    @Test
    public void postSendsAFormBodyWithRange() throws Exception {
        RequestParams params = new RequestParams();
        params.put("id", "7&8");
        Recorder recorder = new Recorder();
        new CachedRequest(RuntimeEnvironment.getApplication()).post(base + "/report", params, recorder);
        await(recorder);

        assertEquals("answer of POST", recorder.success);
        // The ampersand inside the value is percent-encoded as %26 so it cannot split the form
        // fields.
        assertEquals("id=7%268&channel=", body);
        assertEquals("application/x-www-form-urlencoded; charset=UTF-8", contentType);
        assertEquals("bytes=0-", rangeHeader);
    }

    @Test
    public void errorStatusAndUnreachableServerReachOnFailure() throws Exception {
        Recorder status = new Recorder();
        new CachedRequest(RuntimeEnvironment.getApplication()).get(base + "/fail", null, status);
        await(status);
        // A 500 response reaches onFailure with code 8 and never sets success.
        assertEquals(Integer.valueOf(8), status.failure);
        assertNull(status.success);

        // The server is stopped first, so this request meets a refused connection, which is
        // expected to fail with code 2.
        server.stop(0);
        Recorder unreachable = new Recorder();
        new CachedRequest(RuntimeEnvironment.getApplication(), 1).get(base + "/ads", null, unreachable);
        await(unreachable);
        assertEquals(Integer.valueOf(2), unreachable.failure);
    }

    @Test
    public void emptyUrlRunsNothing() {
        Recorder recorder = new Recorder();
        // runTask is called directly on the object get returns, and even after the looper runs, an
        // empty URL produces no callback at all.
        new CachedRequest(RuntimeEnvironment.getApplication()).get("", null, recorder).runTask();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(recorder.done);
    }
}
