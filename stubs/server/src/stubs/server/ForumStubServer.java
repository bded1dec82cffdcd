// Stand-in for the forum HTTP API and the account sign-in service, which cannot be had here.
// Entry point: loads the seed file into memory and serves every route on a loopback port.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ForumStubServer {
    final Store db;
    final Router router = new Router();
    final AccountRoutes account;

    ForumStubServer(Store db) throws Exception {
        this.db = db;
        new UserRoutes(db, router);
        new ThreadRoutes(db, router);
        new PointsRoutes(db, router);
        new MessageRoutes(db, router);
        new UploadRoutes(db, router);
        new MiscRoutes(db, router);
        account = new AccountRoutes(db, router);
    }

    public static void main(String[] args) throws Exception {
        int port = 8089;
        String seed = "stubs/server/seed.json";
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
            else if (args[i].equals("--seed")) seed = args[i + 1];
            else throw new IllegalArgumentException("unknown option " + args[i]);
        }
        start(port, seed);
    }

    /** Serves the routes on 127.0.0.1:port from the seed file until the JVM ends; tests start it this way. */
    public static HttpServer start(int port, String seed) throws Exception {
        ForumStubServer app = new ForumStubServer(Store.load(Path.of(seed)));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
        ExecutorService pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.createContext("/", app::serve);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            server.stop(0);
            pool.shutdownNow();
            System.out.println("forum stub server stopped");
        }));
        server.start();
        System.out.println("forum stub server on http://127.0.0.1:" + port + " (" + app.router.routes().size()
                + " routes, seed " + seed + ")");
        return server;
    }

    void serve(HttpExchange ex) {
        try (ex) {
            Object out;
            int http = 200;
            Req r = null;
            try {
                r = new Req(ex);
                Base.H h = router.match(r);
                if (h == null) {
                    http = 404;
                    out = error(Req.NOT_FOUND, "no such endpoint: /" + r.route);
                } else {
                    synchronized (db) {
                        r.viewer = account.viewerFor(r.token);
                        out = h.handle(r);
                    }
                }
            } catch (Req.ApiError e) {
                out = r != null && AccountRoutes.isAccountRoute(r.route) ? account.error(r.route, e) : error(e.code, e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                http = 500;
                out = error(-5000, "stub server error: " + e);
            }
            byte[] bytes;
            String type = "application/json; charset=utf-8";
            if (out instanceof Base.Bytes) {
                bytes = ((Base.Bytes) out).data;
                type = ((Base.Bytes) out).type;
            } else if (out instanceof Base.Raw) {
                bytes = Json.write(((Base.Raw) out).body).getBytes(StandardCharsets.UTF_8);
            } else if (out instanceof Base.Env) {
                bytes = Json.write(envelope(((Base.Env) out).data, ((Base.Env) out).meta)).getBytes(StandardCharsets.UTF_8);
            } else if (out instanceof Map && ((Map<?, ?>) out).containsKey("Code") && ((Map<?, ?>) out).containsKey("RequestId")) {
                bytes = Json.write(out).getBytes(StandardCharsets.UTF_8);
            } else {
                bytes = Json.write(envelope(out, null)).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(http, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static Map<String, Object> envelope(Object data, Map<String, Object> meta) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Code", 0);
        m.put("Message", "success");
        m.put("Data", data);
        m.put("RequestId", UUID.randomUUID().toString());
        m.put("RequestTime", Store.now());
        if (meta != null) m.put("Meta", meta);
        return m;
    }

    static Map<String, Object> error(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Code", code);
        m.put("Message", msg);
        m.put("Data", null);
        m.put("RequestId", UUID.randomUUID().toString());
        m.put("RequestTime", Store.now());
        return m;
    }
}
