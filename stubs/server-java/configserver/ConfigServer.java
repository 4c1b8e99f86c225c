package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the app's remote config server, which can't be had here: a small HTTP file server
 * on 127.0.0.1:18089 (the port of the URLs in res/values/strings.xml and TextureRepository) that
 * serves the files under stubs/server/: the config JSON, the "#NAZAN#" fallback page, the poster
 * images and the pack files. The start and the tests run it in-process.
 */
public final class ConfigServer {

    public static final int PORT = 18089;
    private static final Path ROOT = Paths.get("stubs", "server").toAbsolutePath().normalize();
    // Bodies a test serves in place of a file; a null body answers 404.
    private static final Map<String, String> replaced = Collections.synchronizedMap(new HashMap<String, String>());
    private static HttpServer server;

    private ConfigServer() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", ConfigServer::handle);
        server.start();
    }

    /** Serves body at path instead of its file; a null body makes the path answer 404. */
    public static void replace(String path, String body) {
        replaced.put(path, body);
    }

    /** Serves the files again. */
    public static void restore() {
        replaced.clear();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path file = ROOT.resolve(path.substring(1)).normalize();
        byte[] body = null;
        if (replaced.containsKey(path)) {
            String text = replaced.get(path);
            body = text == null ? null : text.getBytes(StandardCharsets.UTF_8);
        } else if (file.startsWith(ROOT) && Files.isRegularFile(file)) {
            body = Files.readAllBytes(file);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
