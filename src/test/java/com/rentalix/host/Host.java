package com.rentalix.host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rentalix.rest.ApiClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;

/** What the host (a device) does for the app, shared by the job tests and the app's start. */
public final class Host {

    private static Process server;

    private Host() {
    }

    /** Starts the replacement server of stubs/server on port rentalix.port (0 or unset: a free one) and points ApiClient at it. */
    public static void startServer() throws Exception {
        server = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), "stubserver.StubServer", System.getProperty("rentalix.port", "0"), "stubs/server/data.json")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        System.setProperty(ApiClient.SERVER_PROPERTY, "http://127.0.0.1:" + port + "/");
    }

    /** Closes the server's standard input, which stops it. */
    public static void stopServer() throws Exception {
        server.getOutputStream().close();
        server.waitFor();
    }

    /** The replacement server for a whole test class ({@code @ClassRule}): started before, stopped after. */
    public static ExternalResource server() {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                startServer();
            }

            @Override
            protected void after() {
                try {
                    stopServer();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    /** Steps of a test, which may throw. */
    public interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps with the system property set to the value, then puts back what it was (unset stays unset). */
    public static void withProperty(String key, String value, Steps steps) throws Exception {
        String was = System.getProperty(key);
        System.setProperty(key, value);
        try {
            steps.run();
        } finally {
            if (was == null) System.clearProperty(key); else System.setProperty(key, was);
        }
    }

    /** Runs the main looper (and real network replies) until the condition holds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) return;
            Thread.sleep(25);
        }
        assertTrue("condition not reached", condition.call());
    }
}
