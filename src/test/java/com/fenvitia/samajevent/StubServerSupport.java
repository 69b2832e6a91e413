package com.fenvitia.samajevent;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/**
 * Starts the stub server once for the test JVM and points the app's samajevent.server setting at
 * it; waits for Volley replies on Robolectric's paused main looper, whose clock moves on with each
 * wait so that layout passes and Snackbar animations run.
 */
public final class StubServerSupport {
    private static HttpServer server;

    private StubServerSupport() {
    }

    public static synchronized void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0, Paths.get("stubs/server/data"));
            System.setProperty("samajevent.server", "http://127.0.0.1:" + server.getAddress().getPort());
        }
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** True when a visible TextView under root shows exactly this text. */
    public static boolean showsText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
