package com.brivoto.tcky.run;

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
        String root = "http://127.0.0.1:" + BackendServer.start(0);
        System.setProperty("tcky.url.root", root + "/");
        System.setProperty("tcky.url.root.im", root);
        System.setProperty("tcky.web.url", root + "/h5/");
        System.setProperty("tcky.wx.api", root);
        System.out.println("backend stand-in: " + root + "/");
        Result r = new JUnitCore().run(LaunchApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
