package com.brivoto.tcky.server;

/**
 * The new version's installation package that UpdateDialog downloads (its url is given to the
 * dialog; the app has no version-check endpoint): GET /app/{name}.apk serves a small file, an
 * empty ZIP archive (an APK is a ZIP); 404 for anything else.
 */
public class UpdateApi implements Api {

    /** A ZIP archive with no entries: only its 22-byte end record. */
    private static final byte[] APK = {'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    @Override
    public void register() {
        BackendServer.serve("/app/", exchange -> {
            if (exchange.getRequestURI().getPath().endsWith(".apk")) {
                BackendServer.reply(exchange, 200, "application/vnd.android.package-archive", APK);
            } else {
                BackendServer.reply(exchange, 404, "text/plain", new byte[0]);
            }
        });
    }
}
