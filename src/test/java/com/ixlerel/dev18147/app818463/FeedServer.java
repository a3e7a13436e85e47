package com.ixlerel.dev18147.app818463;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.GZIPOutputStream;

/**
 * Test helper: serves stubs/feeds on localhost:8765, where the feed URL strings point. A path
 * under /gzip/ serves the same file gzip-encoded; put() serves a body of the test's own.
 */
final class FeedServer implements AutoCloseable {
    private final HttpServer server;
    /**
     * Keyed by the full request path, /gzip/ included; it is concurrent because requests are
     * handled on the server's own thread while the test calls put().
     */
    private final java.util.Map<String, byte[]> bodies = new java.util.concurrent.ConcurrentHashMap<>();

    FeedServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            boolean gzip = path.startsWith("/gzip/");
            // Drops the six characters of /gzip/ or the leading slash, so /gzip/photos.xml reads
            // stubs/feeds/photos.xml.
            Path file = Paths.get("stubs/feeds", path.substring(gzip ? 6 : 1));
            byte[] body = bodies.containsKey(path) ? bodies.get(path) : Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            if (body != null && gzip) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
                    out.write(body);
                }
                // Read after the try block has closed the stream, which is what writes the gzip
                // trailer.
                body = zipped.toByteArray();
                exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            }
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    void put(String path, String body) {
        bodies.put(path, body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
