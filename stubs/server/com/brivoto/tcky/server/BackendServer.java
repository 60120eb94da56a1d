package com.brivoto.tcky.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Stand-in for the app's backend server (the REST API under BaseUrlConfig.URL_ROOT and the IM
 * service under URL_ROOT_IM), which is not here. It listens on 127.0.0.1 and answers in the
 * envelope JsonParser reads: {"code": 10000, "msg": "...", "data": ...}; code 10009 / 10006 = not
 * logged in / token no longer valid, 40002 = a message to show the user. Its state lives in
 * memory: the tree of seed.json (one object per area), changed in place by the requests.
 * <p>
 * An area is a class of this package named *Api that implements Api; the server finds it by
 * its name, so adding an area touches no other file (its seed data goes in its own object of
 * seed.json). "{root}" in seed.json stands for this server's address (images are files on it,
 * see FilesApi).
 */
public final class BackendServer {

    /** What a route does with a request: the returned object becomes "data" of a success reply. */
    public interface Handler {
        Object handle(Call call);
    }

    /** How times are written (createTime...). */
    public static final String TIME = "yyyy-MM-dd HH:mm:ss";

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static HttpServer sServer;
    private static JsonObject sSeed;

    private BackendServer() {
    }

    /**
     * Starts the server on port (0 = any free port) of 127.0.0.1 and returns the port.
     */
    public static synchronized int start(int port) throws IOException {
        sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // "{root}" in seed.json (image and page addresses) becomes this server's address.
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            sSeed = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{root}", root())).getAsJsonObject();
        }
        for (Api area : areas()) {
            area.register();
        }
        sServer.start();
        return sServer.getAddress().getPort();
    }

    /**
     * The start command: java ... com.brivoto.tcky.server.BackendServer [port]
     */
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in: " + root() + "/");
    }

    /** http://127.0.0.1:port */
    public static String root() {
        return "http://127.0.0.1:" + sServer.getAddress().getPort();
    }

    /** The in-memory data of one area: its object in seed.json. */
    public static JsonObject seed(String area) {
        return sSeed.getAsJsonObject(area);
    }

    /**
     * Serves path (a UrlConfig constant) with handler. A path ending in "/" also serves the
     * paths below it (the rest is Call.rest(), e.g. an id); any other path is served only as is.
     */
    public static void route(String path, Handler handler) {
        serve(path, exchange -> {
            try {
                if (!path.endsWith("/") && !path.equals(exchange.getRequestURI().getPath())) {
                    reply(exchange, 404, "{}");
                    return;
                }
                JsonObject envelope = new JsonObject();
                try {
                    Object data = handler.handle(new Call(exchange, path));
                    envelope.addProperty("code", 10000);
                    envelope.addProperty("msg", "操作成功");
                    envelope.add("data", GSON.toJsonTree(data));
                } catch (Call.Fail fail) {
                    envelope.addProperty("code", fail.code);
                    envelope.addProperty("msg", fail.getMessage());
                    envelope.add("data", null);
                }
                reply(exchange, 200, GSON.toJson(envelope));
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply(exchange, 500, "{}");
            }
        });
    }

    /** Serves path and the paths below it with a plain handler (no envelope), e.g. files. */
    static void serve(String path, HttpHandler handler) {
        sServer.createContext(path, handler);
    }

    /** The item of items whose key has value (as text), or null. */
    public static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            JsonElement field = item.getAsJsonObject().get(key);
            if (field != null && !field.isJsonNull() && field.getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** The items keep accepts, in their order. */
    public static JsonArray filter(JsonArray items, Predicate<JsonObject> keep) {
        JsonArray kept = new JsonArray();
        for (JsonElement item : items) {
            if (keep.test(item.getAsJsonObject())) {
                kept.add(item);
            }
        }
        return kept;
    }

    /** The items in reverse order, e.g. newest first of items kept in time order. */
    public static JsonArray reversed(JsonArray items) {
        JsonArray reversed = new JsonArray();
        for (int i = items.size() - 1; i >= 0; i--) {
            reversed.add(items.get(i));
        }
        return reversed;
    }

    /** The time now as TIME. */
    public static String now() {
        return new SimpleDateFormat(TIME, Locale.CHINA).format(new Date());
    }

    /**
     * One more than the largest numeric key of items and than the last id given for key (1 for
     * none), kept in seed "ids" (the seed's highest ones to start with): an id is never given
     * twice, not even after its item was removed.
     */
    public static int nextId(JsonArray items, String key) {
        JsonElement last = seed("ids").get(key);
        int max = last == null ? 0 : last.getAsInt();
        for (JsonElement item : items) {
            max = Math.max(max, item.getAsJsonObject().get(key).getAsInt());
        }
        seed("ids").addProperty(key, max + 1);
        return max + 1;
    }

    static void reply(HttpExchange exchange, int status, String body) throws IOException {
        reply(exchange, status, "application/json;charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A new instance of every class of this package named *Api (they sit in one folder of the class path). */
    private static List<Api> areas() {
        try {
            String[] files = new File(BackendServer.class.getResource("").toURI()).list((dir, name) -> name.endsWith("Api.class"));
            List<Api> areas = new ArrayList<>();
            for (String file : files) {
                Class<?> type = Class.forName(BackendServer.class.getPackage().getName() + "." + file.replace(".class", ""));
                if (!type.isInterface()) {
                    areas.add((Api) type.getDeclaredConstructor().newInstance());
                }
            }
            return areas;
        } catch (URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
