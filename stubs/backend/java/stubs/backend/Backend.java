package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the company's servers, which can't be had here: a small HTTP server on 127.0.0.1.
 * The app reaches it as the JVM's HTTP proxy (http.proxyHost/http.proxyPort), so every request
 * line carries the full url of the real host. A request is answered from an answer set by a test
 * or from the data folder, file data/host/path (the query is ignored), and with 404 when neither
 * holds one. Every request is kept, with its host, path, query and form body, for a test to read.
 */
public final class Backend {

    /** A request as the stand-in got it. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final String body;

        Request(String method, String host, String path, String query, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " http://" + host + path + (query == null ? "" : "?" + query)
                    + (body == null || body.isEmpty() ? "" : " [" + body + "]");
        }
    }

    private final File dataDir;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public Backend(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on a free port of 127.0.0.1 and points the JVM's HTTP proxy at it. */
    public Backend start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /** Answers the given host and path with body, before the data folder. */
    public void answer(String host, String path, String body) {
        answers.put(host + path, body);
    }

    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The first request that was sent to path, or null. */
    public Request request(String path) {
        for (Request request : requests) {
            if (request.path.equals(path)) {
                return request;
            }
        }
        return null;
    }

    private void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        String path = uri.getRawPath();
        requests.add(new Request(exchange.getRequestMethod(), host, path, uri.getRawQuery(),
                new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        String body = answers.get(host + path);
        File file = new File(new File(dataDir, host), path);
        if (body == null && file.isFile()) {
            body = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        }
        byte[] bytes = (body == null ? "no answer for " + host + path : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body == null ? "text/plain" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
