package com.zallarex.thali;

import android.content.Intent;
import android.os.Looper;

import com.zallarex.backend.BackendServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared by the tests: the backend replacement behind the JVM proxy, and waiting for Volley. */
public final class TestSupport {

    private static BackendServer backend;

    private TestSupport() {
    }

    /** Starts the backend replacement once on a free port and points http.proxyHost/Port at it. */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        }
        return backend;
    }

    /** Runs the main looper until the condition holds; false when the deadline passed first. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + millis;
        looper.idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            looper.poll(100);
            looper.idle();
        }
        return true;
    }

    /** Posts a form to the backend through the JVM proxy, as the app's requests go; returns the answer. */
    public static String post(String path, String... kv) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                form.append(i > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://meals.example/" + path).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the splash's clock until it starts its next screen (from its own thread); null if it starts none. */
    public static Intent nextStartedActivity() throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Shadow.<ShadowPausedLooper>extract(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    /** Lets the main looper run for a while (answers, posted work), then returns. */
    public static void settle(long millis) {
        waitFor(() -> false, millis);
    }

    /**
     * Until closed, requests whose path ends with pathEnd get this status and body; the others go on to the backend.
     * The app reaches it as its proxy, the way it reaches the backend.
     */
    public static AutoCloseable answering(String pathEnd, int status, String body) throws IOException {
        int backendPort = backend().port();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            int code = status;
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            if (!ex.getRequestURI().getPath().endsWith(pathEnd)) {
                HttpURLConnection c = (HttpURLConnection) ex.getRequestURI().toURL()
                        .openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", backendPort)));
                c.setRequestMethod(ex.getRequestMethod());
                byte[] in = ex.getRequestBody().readAllBytes();
                if (in.length > 0) {
                    c.setRequestProperty("Content-Type", ex.getRequestHeaders().getFirst("Content-Type"));
                    c.setDoOutput(true);
                    c.getOutputStream().write(in);
                }
                code = c.getResponseCode();
                out = (code < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes();
            }
            ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return () -> {
            System.setProperty("http.proxyPort", String.valueOf(backendPort));
            server.stop(0);
        };
    }
}
