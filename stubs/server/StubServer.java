package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

/**
 * Stand-in for the app's servers (storage bucket, app API, cross-promotion API): a static file
 * server on 127.0.0.1 serving stubs/server/content (or the folder in system property stub.content).
 */
public class StubServer {
    private final HttpServer http;

    private StubServer(HttpServer http) {
        this.http = http;
    }

    public static File contentDir() {
        String dir = System.getProperty("stub.content");
        if (dir != null) return new File(dir);
        File f = new File("stubs/server/content");
        return f.isDirectory() ? f : new File(System.getProperty("user.dir"), "stubs/server/content");
    }

    /** Starts serving on the port (0 picks a free one); see port(). */
    public static StubServer start(int port) throws IOException {
        File root = contentDir().getCanonicalFile();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", ex -> {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
            File f = new File(root, path).getCanonicalFile();
            if (f.isDirectory()) f = new File(f, "index.json");
            byte[] body = f.getPath().startsWith(root.getPath()) && f.isFile() ? Files.readAllBytes(f.toPath()) : null;
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
            ex.close();
        });
        http.start();
        return new StubServer(http);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Serving " + contentDir() + " at " + s.url());
    }
}
