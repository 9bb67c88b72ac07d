// Stands in for the wallpaper server: a small HTTP file server on this machine (127.0.0.1) that
// serves a folder holding the wallpaper feed (walls.json) and the images it lists. Run it alone
// from the project folder with: java stubs/com/quaderex/bandeddark/stub/WallpaperServer.java
// [port] [folder]  (defaults 8765 and stubs/wallserver).
package com.quaderex.bandeddark.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Serves the files of one folder over HTTP GET; anything else is a 404.
 */
public class WallpaperServer {

    public static final int PORT = 8765;
    private static HttpServer sServer;

    /** Starts serving folder on 127.0.0.1:port; throws if the port is taken. */
    public static synchronized void start(int port, final File folder) throws IOException {
        stop();
        sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        sServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(folder, exchange.getRequestURI().getPath());
                boolean found = file.isFile() && file.getCanonicalPath()
                        .startsWith(folder.getCanonicalPath() + File.separator);
                byte[] body = found ? Files.readAllBytes(file.toPath()) : "Not found".getBytes("UTF-8");
                String name = file.getName();
                exchange.getResponseHeaders().set("Content-Type", !found ? "text/plain"
                        : name.endsWith(".json") ? "application/json"
                        : name.endsWith(".png") ? "image/png" : "application/octet-stream");
                exchange.sendResponseHeaders(found ? 200 : 404, body.length);
                OutputStream os = exchange.getResponseBody();
                os.write(body);
                os.close();
            }
        });
        sServer.start();
    }

    /** Stops the server if it runs; new connections are then refused. */
    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        File folder = new File(args.length > 1 ? args[1] : "stubs/wallserver");
        start(port, folder);
        System.out.println("Serving " + folder.getAbsolutePath() + " on http://127.0.0.1:" + port + "/");
    }
}
