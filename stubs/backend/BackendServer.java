// Stand-in for the app's back-end server: answers each GET with the data file of that path in the
// folder it is given, and appends each POST ("path body", one a line) to posted.log in that folder.
// Start: java -cp target/classes backend.BackendServer 18089 stubs/backend/data
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public class BackendServer {
    private final HttpServer server;
    private final File folder;

    public BackendServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = null;
        if ("POST".equals(exchange.getRequestMethod())) {
            String posted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Files.write(new File(folder, "posted.log").toPath(), (path + " " + posted + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            body = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
        } else if (!path.contains("..") && new File(folder, path).isFile()) {
            body = Files.readAllBytes(new File(folder, path).toPath());
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        new BackendServer(Integer.parseInt(args[0]), new File(args[1])).start();
        System.out.println("back end on 127.0.0.1:" + args[0] + ", data from " + args[1]);
    }
}
