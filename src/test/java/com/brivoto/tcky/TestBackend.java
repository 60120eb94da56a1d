/*
 * Shares one local backend server across all test classes and the start command, and lets tests
 * wait on it. start runs once and is synchronized. It publishes the server's roots through system
 * properties, then checks that BaseUrlConfig picked them up. session and newUser write straight
 * into the server's seeded account data. logIn marks the app's UserUtil as logged in with such a
 * token. await loops idling the main looper until no HttpTask frame runs and the condition holds.
 */
package com.brivoto.tcky;

import com.brivoto.tcky.server.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lib.config.BaseUrlConfig;
import com.lib.net.HttpTask;
import com.lib.other.UserUtil;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * For tests that talk to the backend stand-in (stubs/server).
 * start(): starts it once (per class loader: Robolectric keeps one sandbox loader across test
 * classes) and points BaseUrlConfig's roots at it. Call it in @BeforeClass, before anything
 * loads BaseUrlConfig (HttpParam, ImageLoader, ...), whose roots are fixed when it loads.
 * await(): idles the main looper until a condition holds with no request in flight.
 * logIn(token): the app logged in with a session the stand-in knows.
 */
public final class TestBackend {

    /**
     * Null until start has run; once set, later calls return at once.
     */
    private static String sRoot;

    public static synchronized void start() {
        if (sRoot != null) {
            return;
        }
        try {
            // The number start returns is used as the port after the loopback address.
            sRoot = "http://127.0.0.1:" + BackendServer.start(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("tcky.url.root", sRoot + "/");
        System.setProperty("tcky.url.root.im", sRoot);
        System.setProperty("tcky.web.url", sRoot + "/h5/");
        System.setProperty("tcky.wx.api", sRoot);
        // Reading URL_ROOT loads BaseUrlConfig if nothing has yet. A mismatch means it was loaded
        // earlier with other roots, and the run stops here instead of calling the wrong host.
        if (!BaseUrlConfig.URL_ROOT.equals(sRoot + "/")) {
            throw new IllegalStateException("BaseUrlConfig was loaded before TestBackend.start()");
        }
    }

    /** Logs the app in with token, as a finished login leaves it. */
    public static void logIn(String token) {
        UserUtil.getInstance().setToken(token);
        UserUtil.getInstance().login();
    }

    /** Makes token a session of the stand-in's user userId. */
    public static void session(String token, int userId) {
        JsonObject session = new JsonObject();
        session.addProperty("userId", userId);
        // Adding under an existing token replaces that entry, so reusing a token moves the session
        // to userId.
        BackendServer.seed("account").getAsJsonObject("sessions").add(token, session);
    }

    /** Adds a new user, with nothing of its own yet, to the stand-in; returns its session's token. */
    public static String newUser() {
        JsonArray users = BackendServer.seed("account").getAsJsonArray("users");
        JsonObject user = new JsonObject();
        // nextId picks the id from the existing users' userId values, and the token is derived
        // from it: userId 7 gives "user-7".
        int userId = BackendServer.nextId(users, "userId");
        user.addProperty("userId", userId);
        users.add(user);
        session("user-" + userId, userId);
        return "user-" + userId;
    }

    /**
     * Idles the main looper until done is true with no request in flight and no answer waiting,
     * so that a late answer to an earlier request can't follow the check, nor reach the next
     * test; fails after 10 s.
     */
    public static void await(BooleanSupplier done) {
        // The deadline uses the real clock, because requests run on real threads.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            // All three must hold in the same pass. An idle looper right after the check means no
            // answer was posted between the idle and the check.
            if (!requestInFlight() && ShadowLooper.shadowMainLooper().isIdle() && done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer from the backend stand-in within 10 s");
            }
            // Sleeps 5 ms of real time between passes so worker threads can progress.
            LockSupport.parkNanos(5_000_000);
        }
    }

    /** Whether an HttpTask worker is still sending a request or has yet to post its answer. */
    private static boolean requestInFlight() {
        // Scans every live thread's stack. Any frame of HttpTask means a worker is inside a
        // request or about to post its result.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(HttpTask.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
