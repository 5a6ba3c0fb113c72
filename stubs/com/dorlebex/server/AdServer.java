// Stand-in for the kids-ad SDK's ad server: a local HTTP responder on loopback that answers from files in a folder.
package com.dorlebex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A GET of a path answers the file at that path in the folder, or at the path with ".json"
 * added: "/init" is init.json, "/style/PanelView" style/PanelView.json, "/content/2/1"
 * content/2/1.json, "/assets/next.png" that image. "${server}" in a .json file becomes the
 * server's own address. No file answers 404 (no ad). A POST to "/events" is accepted.
 */
public class AdServer {

    private final HttpServer mServer;
    private final File mFolder;

    private AdServer(File folder) throws IOException {
        mFolder = folder;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        mServer.start();
    }

    /**
     * Starts a server on a free loopback port.
     */
    public static AdServer start(File folder) throws IOException {
        return new AdServer(folder);
    }

    /**
     * The address to give the SDK, ending in "/".
     */
    public String getAddress() {
        return "http://" + mServer.getAddress().getAddress().getHostAddress() + ":" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        if (exchange.getRequestMethod().equals("POST") && path.equals("/events")) {
            InputStream in = exchange.getRequestBody();
            while (in.read() != -1) {
                // the events are taken and dropped
            }
            body = new byte[0];
        } else if (exchange.getRequestMethod().equals("GET")) {
            File file = new File(mFolder, path);
            if (!file.isFile()) {
                file = new File(mFolder, path + ".json");
            }
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
                if (file.getName().endsWith(".json")) {
                    body = new String(body, StandardCharsets.UTF_8).replace("${server}", getAddress()).getBytes(StandardCharsets.UTF_8);
                }
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }
}
