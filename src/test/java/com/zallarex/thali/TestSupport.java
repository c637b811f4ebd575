package com.zallarex.thali;

import android.os.Looper;

import com.zallarex.backend.BackendServer;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;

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

    /** Lets the main looper run for a while (answers, posted work), then returns. */
    public static void settle(long millis) {
        waitFor(() -> false, millis);
    }
}
