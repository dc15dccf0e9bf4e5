package com.renbevia.bookie;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.BindException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.BookieServer;

import static org.junit.Assert.fail;

/**
 * The server of stubs/, started once on this machine for the tests, and a wait for the answers
 * that reach the main looper.
 */
public class TestServer {
    private static BookieServer server;

    public static synchronized BookieServer get() {
        if (server == null) {
            try {
                server = new BookieServer("stubs/texts.json");
                server.start(BookieServer.HTTP_PORT);
            } catch (BindException e) {
                throw new IllegalStateException("port " + BookieServer.HTTP_PORT + " is taken: stop the other server", e);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * Runs the main looper until the condition holds, for 10 seconds at most; its clock moves on
     * with the real one, so delayed work and screen frames run too.
     */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
