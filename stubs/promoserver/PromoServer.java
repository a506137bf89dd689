/*
 * Stand-in for the promotion ("more apps") server, which cannot be had: a plain HTTP server that
 * serves the files of its data folder (the catalogue all_ads.json, the chosen numbers
 * app_numbers.json and the icons exit_icons/png|webp/N.*) at the addresses Launch_act points at.
 *
 * Start: java stubs/promoserver/PromoServer.java [port] [dataDir]
 *        (defaults 8765 and stubs/promoserver/data; the app reads -Dpromo.server, default
 *        http://127.0.0.1:8765/)
 */
package promoserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class PromoServer {

    public static HttpServer start(int port, final File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final String root = dataDir.getCanonicalPath() + File.separator;
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            byte[] body = null;
            if (file.getCanonicalPath().startsWith(root) && file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/promoserver/data");
        start(port, dataDir);
        System.out.println("Promotion server on http://127.0.0.1:" + port + "/ serving " + dataDir.getAbsolutePath());
    }
}
