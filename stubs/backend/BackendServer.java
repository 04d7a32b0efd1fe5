/*
 * Backend stand-in (stands in for the app's server, which cannot be had): a plain HTTP server on the JDK's
 * com.sun.net.httpserver, on the loopback interface, in memory, seeded from one data file (Store).
 * Endpoints are grouped by feature area, one class each (StartArea, MainScreenArea, ...), registered in AREAS.
 * Routing is by path; requests for the fixed *.example hosts of API.java arrive through the JVM proxy setting
 * (http.proxyHost/http.proxyPort = this server) and are routed by host + path; the https ones through its HttpsSide.
 * Start: main (README), or startForTests() in-process on a free port.
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** Setting the app's Protocol reads its host from (com.veltanex.leyou_odp.feas.network.Protocol.HOST_SETTING). */
    public static final String HOST_SETTING = "feas.backend.url";
    public static final int DEFAULT_PORT = 8686;

    /** Every feature area's endpoints. */
    static final Area[] AREAS = {new StartArea(), new MainScreenArea(), new PrintArea(), new RestockArea(), new BillsArea(), new OrdersArea(), new ShopArea(), new TasksArea(), new AgreementsArea(), new CouponsArea(), new WalletArea(), new ManageArea(), new LiveArea(), new QrScanArea(), new ClerkArea(), new ClerkOrdersArea()};

    /** A file the server hands out as it is (not JSON): its bytes, from the path after the prefix. */
    public interface FileEndpoint {
        byte[] body(String name, Store store);
    }

    /** A feature area: registers its endpoints. */
    public interface Area {
        void register(BackendServer server);
    }

    private static BackendServer shared;

    public final Store store;
    private final HttpServer http;
    private final HttpsSide https;
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private final Map<String, FileEndpoint> files = new ConcurrentHashMap<>();

    private BackendServer(Store store, int port) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        https = new HttpsSide(this::handle);
        store.baseUrl = baseUrl();
        for (Area area : AREAS) {
            area.register(this);
        }
    }

    /** Starts a server with the seed data on the port (0 = a free one). */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(Store.load(), port);
        server.http.start();
        return server;
    }

    /**
     * For tests: starts one server per JVM (once) where the settings point the app (the port of feas.backend.url,
     * which the build reserves free for the tests), or, without them, on a free port, and then points the app at it:
     * the setting of Protocol's host and the JVM proxy for API.java's *.example hosts.
     * Returns the server, or null when another Robolectric sandbox of this JVM already runs it on that port.
     */
    public static synchronized BackendServer startForTests() throws IOException {
        if (shared == null) {
            String url = System.getProperty(HOST_SETTING, "");
            java.util.regex.Matcher port = java.util.regex.Pattern.compile("^http://localhost:(\\d+)/?$").matcher(url);
            try {
                shared = start(port.matches() ? Integer.parseInt(port.group(1)) : 0);
            } catch (java.net.BindException running) {
                return null;
            }
            shared.pointJvmHere();
        }
        return shared;
    }

    /** Sets the app's host setting and the JVM proxy to this server. */
    public void pointJvmHere() {
        System.setProperty(HOST_SETTING, baseUrl());
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "localhost");
        System.setProperty("https.proxyPort", String.valueOf(https.tunnelPort()));
        System.setProperty("javax.net.ssl.trustStore", https.trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** A daemon thread of the stand-in. */
    static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "backend-stand-in");
        t.setDaemon(true);
        return t;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    /** Registers an endpoint of the main backend by its path ("api/cola/...", with or without leading "/"). */
    public void on(String path, Endpoint endpoint) {
        routes.put(key("", path), endpoint);
    }

    /** Registers an endpoint of one of API.java's fixed hosts by its full URL ("http://redpocket-api.example/..."). */
    public void onUrl(String url, Endpoint endpoint) {
        String rest = url.replaceFirst("^https?://", "");
        int slash = rest.indexOf('/');
        routes.put(key(rest.substring(0, slash), rest.substring(slash)), endpoint);
    }

    /** Registers files under a path prefix of the main backend ("files/x/"); a null body answers 404. */
    public void onFiles(String prefix, FileEndpoint endpoint) {
        files.put(key("", prefix), endpoint);
    }

    public void stop() {
        http.stop(0);
        https.stop();
    }

    private static String key(String host, String path) {
        String p = path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return host.toLowerCase() + "/" + p;
    }

    private void handle(HttpExchange ex) throws IOException {
        String asked = key("", ex.getRequestURI().getPath());
        for (Map.Entry<String, FileEndpoint> f : files.entrySet()) {
            if (asked.startsWith(f.getKey())) {
                byte[] file = f.getValue().body(asked.substring(f.getKey().length()), store);
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                ex.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
                try (OutputStream out = ex.getResponseBody()) {
                    if (file != null) {
                        out.write(file);
                    }
                }
                return;
            }
        }
        JsonObject answer;
        try {
            ApiRequest request = ApiRequest.read(ex);
            String host = request.host.endsWith(".example") ? request.host : "";
            Endpoint endpoint = routes.get(key(host, request.path));
            if (endpoint == null) {
                answer = Answers.refused(Answers.MSG_NOT_SUPPORTED);
            } else if (request.encoded && !request.signed) {
                answer = Answers.refused("签名错误");
            } else {
                answer = endpoint.answer(request, store);
            }
        } catch (RuntimeException e) {
            answer = Answers.refused("服务器错误：" + e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Starts the stand-in: port from the first argument or -Dfeas.backend.port (default 8686); runs until stopped. */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("feas.backend.port", DEFAULT_PORT));
        System.out.println("backend stand-in at " + server.baseUrl()
                + "  (app setting: -D" + HOST_SETTING + "=" + server.baseUrl()
                + " -Dhttp.proxyHost=localhost -Dhttp.proxyPort=" + server.port()
                + " -Dhttps.proxyHost=localhost -Dhttps.proxyPort=" + server.https.tunnelPort()
                + " -Djavax.net.ssl.trustStore=" + server.https.trustStore + " -Djavax.net.ssl.trustStorePassword=standin"
                + " -Djavax.net.ssl.trustStoreType=PKCS12)");
    }
}
