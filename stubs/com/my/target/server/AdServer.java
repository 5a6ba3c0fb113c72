// Stand-in for the myTarget ad server: a local responder on loopback that answers each request from
// the response files of a folder. "/<slot>/?format=..." is answered with "<slot>.json", any other
// path with the file of that name; a missing file is "no ad" (204).
package com.my.target.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class AdServer {
    /** The setting that names the folder of response files. */
    public static final String RESPONSES_PROPERTY = "mytarget.responses";
    /** The folder shipped with one example response. */
    public static final String DEFAULT_RESPONSES = "stubs/com/my/target/server/responses";

    private final HttpServer server;
    private final File folder;

    private AdServer(File folder) throws IOException {
        this.folder = folder.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** Serves the folder named by the setting, or the shipped one. */
    public static AdServer start() throws IOException {
        return start(new File(System.getProperty(RESPONSES_PROPERTY, DEFAULT_RESPONSES)));
    }

    public static AdServer start(File folder) throws IOException {
        return new AdServer(folder);
    }

    /** The address to give the SDK's "mytarget.server" setting. */
    public String getUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        File file = new File(folder, path.matches("\\d+") ? path + ".json" : path).getCanonicalFile();
        if (path.isEmpty() || !file.isFile() || !file.getPath().startsWith(folder.getPath() + File.separator)) {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
