package com.brivoto.tcky.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Files under /files/ (the url of AccountApi's upload token): the storage uploads go to and the
 * images the data names.
 * POST or PUT /files/{key} with header "Authorization: UpToken {token}" (a token from
 * /user/qiniu/uploadToken) and the file's bytes as body stores them: 200 {"key", "hash"}, or
 * 401 for an unknown token. GET /files/{key} serves what was stored, or, for any other image
 * name (.png, .jpg...), a small one-colour PNG made for that name; 404 otherwise.
 */
public class FilesApi implements Api {

    private static final Map<String, byte[]> sFiles = new ConcurrentHashMap<>();

    @Override
    public void register() {
        BackendServer.serve("/files/", exchange -> {
            String key = exchange.getRequestURI().getPath().substring("/files/".length());
            if ("GET".equals(exchange.getRequestMethod())) {
                get(exchange, key);
            } else {
                put(exchange, key);
            }
        });
    }

    private static void get(HttpExchange exchange, String key) throws IOException {
        byte[] bytes = sFiles.get(key);
        String type = URLConnection.guessContentTypeFromName(key);
        if (bytes == null && type != null && type.startsWith("image/")) {
            bytes = png(key);
            type = "image/png";
        }
        if (bytes == null) {
            BackendServer.reply(exchange, 404, "text/plain", new byte[0]);
        } else {
            BackendServer.reply(exchange, 200, type == null ? "application/octet-stream" : type, bytes);
        }
    }

    private static void put(HttpExchange exchange, String key) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth == null ? "" : auth.replaceFirst("^UpToken ", "");
        JsonObject reply = new JsonObject();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (key.isEmpty() || !BackendServer.seed("account").getAsJsonArray("uploadTokens").contains(new JsonPrimitive(token))) {
            reply.addProperty("error", "bad token");
            BackendServer.reply(exchange, 401, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        sFiles.put(key, body);
        reply.addProperty("key", key);
        reply.addProperty("hash", Integer.toHexString(Arrays.hashCode(body)));
        BackendServer.reply(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** An 8x8 PNG of one colour picked by the name, so that different images tell apart. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.4f, 0.9f);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
