package io.rong.imkit;

/**
 * Stand-in for RongCloud IMKit's entry point (the IM cloud is not here). Only the members the app
 * calls are present.
 */
public class RongIM {

    private static final RongIM sInstance = new RongIM();

    public static RongIM getInstance() {
        return sInstance;
    }

    public void logout() {
    }
}
