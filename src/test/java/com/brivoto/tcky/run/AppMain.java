/*
 * Entry point of the start command. It passes optional activity and fragment class names to the
 * sandbox as system properties and starts the backend in the outer class loader. It then prints
 * the backend's root and runs LaunchApp through JUnit. Any failure prints its trace and makes the
 * exit code 1.
 */
package com.brivoto.tcky.run;

import com.brivoto.tcky.TestBackend;
import com.brivoto.tcky.server.BackendServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The start command: starts the backend server stand-in on this machine, then the app inside
 * Robolectric (JUnit is the way in: it boots the sandbox), driven by commands on standard input.
 */
public final class AppMain {
    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            System.setProperty("app.activity", args[0]);
        }
        if (args.length > 1) { // the fragment HolderActivity opens first
            System.setProperty("app.fragment", args[1]);
        }
        TestBackend.start(); // in this class loader: outside the Robolectric sandbox LaunchApp runs in
        System.out.println("backend stand-in: " + BackendServer.root() + "/");
        // Returns only after LaunchApp's single test, the whole interactive session, has ended.
        Result r = new JUnitCore().run(LaunchApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
