// Stand-in for the app's servers (app.flashlight.example, the lock-screen wallpaper and weather
// hosts, media.example, ...), none of which can be had. A plain HTTP server that the app reaches
// as its HTTP proxy (http.proxyHost/http.proxyPort), so no URL in the app changes.
// Run: java stubs/server/Server.java <port> <data dir>
//   GET/HEAD <url>  answers the file <data dir>/<host>/<path> (a path ending in / serves index.json);
//                   with a query, the file <path>?<query> is tried first.
//   POST <url>      keeps the body (in <data dir>/../posted/<host>/<path> when writable) and answers
//                   the file at <path> when one exists, else "0".
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public class Server {
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, data);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, e.toString().getBytes());
            }
        });
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("stub server on 127.0.0.1:" + port + " serving " + data.getAbsolutePath());
    }

    static void handle(HttpExchange exchange, File data) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        if (host != null && host.contains(":")) host = host.substring(0, host.indexOf(':'));
        String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getPath();
        if (path.endsWith("/")) path += "index.json";
        File base = new File(data, host + path);
        File withQuery = uri.getRawQuery() == null ? null : new File(data, host + path + "?" + uri.getQuery());
        File file = withQuery != null && withQuery.isFile() ? withQuery : base;
        byte[] body = exchange.getRequestBody().readAllBytes();
        if ("POST".equals(exchange.getRequestMethod())) {
            File posted = new File(data.getAbsoluteFile().getParentFile(), "posted/" + host + path);
            if (posted.getParentFile().mkdirs() || posted.getParentFile().isDirectory()) {
                Files.write(posted.toPath(), body);
            }
            send(exchange, 200, file.isFile() ? Files.readAllBytes(file.toPath()) : "0".getBytes());
        } else if (file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, ("not found: " + host + path).getBytes());
        }
    }

    static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
