/*
 * Stand-in for the speed test's download server (cdn.download.example): a small HTTP file server on
 * 127.0.0.1 that serves a file of the given size at any path, at most at the given rate per
 * connection, and counts the bytes it has sent. A run or test starts it and points
 * ChunkedDownloader.URL_PROPERTY at url().
 */
package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class DownloadServer {
    private static final int CHUNK = 4096;

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final AtomicLong bytesServed = new AtomicLong();
    private final int size;
    private final int bytesPerSecond;

    private DownloadServer(int size, int kilobytesPerSecond) throws IOException {
        this.size = size;
        this.bytesPerSecond = kilobytesPerSecond * 1024;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(executor);
        server.start();
    }

    /** Serves size bytes per request; kilobytesPerSecond 0 sends as fast as the connection takes. */
    public static DownloadServer start(int size, int kilobytesPerSecond) throws IOException {
        return new DownloadServer(size, kilobytesPerSecond);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/statics/speed_test.jpg";
    }

    public long bytesServed() {
        return bytesServed.get();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] chunk = new byte[CHUNK];
        long start = System.currentTimeMillis();
        exchange.sendResponseHeaders(200, size);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int sent = 0; sent < size; ) {
                int n = Math.min(CHUNK, size - sent);
                out.write(chunk, 0, n);
                sent += n;
                bytesServed.addAndGet(n);
                if (bytesPerSecond > 0) {
                    long due = start + sent * 1000L / bytesPerSecond;
                    Thread.sleep(Math.max(0, due - System.currentTimeMillis()));
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
