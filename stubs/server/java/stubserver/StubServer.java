package stubserver;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend, which can't be had here: one small HTTPS server on
 * 127.0.0.1:443 that answers every placeholder host name the app calls (stubs/server/hosts points
 * them here). API calls are "https://host/api/PATH"; each PATH is a route that an area class
 * registers. State lives in memory in a {@link Store} seeded from stubs/server/data/*.json.
 */
public final class StubServer {

    /** Answers a request with a String (sent as is), a JsonElement (sent as JSON) or a {@link Reply}. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private static StubServer running;

    public final Store store;
    /** The paths asked for, in order, as the server's log shows them. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpsServer server;

    private StubServer(Store store) {
        this.store = store;
        AuthApi.register(this);
        HomeApi.register(this);
        CourseApi.register(this);
        LessonApi.register(this);
        DayApi.register(this);
        MaterialApi.register(this);
        ExamApi.register(this);
        LiveApi.register(this);
        ChatApi.register(this);
        LeadApi.register(this);
    }

    /** Starts the server once per JVM (tests and the start share it) and returns it. */
    public static synchronized StubServer startOnce() {
        if (running == null) {
            try {
                StubServer stub = new StubServer(Store.load());
                stub.listen(Integer.getInteger("stubserver.port", 443));
                running = stub;
            } catch (Exception e) {
                throw new IllegalStateException("server stand-in did not start", e);
            }
        }
        return running;
    }

    public static void main(String[] args) throws InterruptedException {
        startOnce();
        System.out.println("server stand-in listening on https://127.0.0.1:" + running.server.getAddress().getPort());
        Thread.currentThread().join();
    }

    /** Registers the handler of one API path, e.g. "app/login", or with a leading "/" of the web pages under a path. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void listen(int port) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        char[] password = System.getProperty("stubserver.keystorePassword", "changeit").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("stubserver.keystore", "target/server-keystore.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(factory.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(address(), port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** Where the hosts file points the app's names (127.0.0.1 unless a local copy says otherwise). */
    private static InetAddress address() {
        try {
            return InetAddress.getByName("learnapp.example");
        } catch (UnknownHostException e) {
            return InetAddress.getLoopbackAddress();
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = Request.read(exchange, store);
            requests.add(request.path);
            Handler handler = request.path.startsWith("api/") ? routes.get(request.path.substring(4)) : page(request.path);
            Object answer;
            synchronized (store) {
                answer = handler != null ? handler.handle(request) : store.file(request.path);
            }
            reply = Reply.of(answer);
            System.out.println("[stub-server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.status);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, "error: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** A web page outside the API: the route registered as "/" plus the path or its longest leading part, e.g. "/home/quiz_mobile_web_view". */
    private Handler page(String path) {
        for (String part = "/" + path; part.length() > 1; part = part.substring(0, part.lastIndexOf('/'))) {
            if (routes.containsKey(part)) {
                return routes.get(part);
            }
        }
        return null;
    }

    /** What the server sends back. */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(String contentType, byte[] body) {
            return new Reply(200, contentType, body);
        }

        static Reply of(Object answer) {
            if (answer instanceof Reply) {
                return (Reply) answer;
            }
            if (answer instanceof JsonElement) {
                return new Reply(200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (answer == null) {
                return text(404, "not found");
            }
            return new Reply(200, "text/html; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
