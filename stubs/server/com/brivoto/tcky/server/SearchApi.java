package com.brivoto.tcky.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lib.config.UrlConfig;

/**
 * Searching: the disease wiki list (DiseaseBean groups), the hot search words, and each user's
 * search history (newest first, at most HISTORY words). Seed: "search" with "diseases", "hot" and
 * "histories" (userId -> [word...]).
 */
public class SearchApi implements Api {

    private static final int HISTORY = 10;

    @Override
    public void register() {
        BackendServer.route(UrlConfig.DISEASE_INFO_LIST, call -> search().get("diseases"));
        BackendServer.route(UrlConfig.FIND_HOT_SIGN, call -> search().get("hot"));
        BackendServer.route(UrlConfig.USER_SEARCH_HISTORY, SearchApi::history);
        // A search records its keyword (when one is sent) and answers the user's history.
        BackendServer.route(UrlConfig.SEARCH_PRODUCT, call -> {
            JsonArray history = history(call);
            String keyword = call.string("keyword");
            if (keyword != null && !keyword.trim().isEmpty()) {
                JsonPrimitive word = new JsonPrimitive(keyword.trim());
                history.remove(word);
                JsonArray newest = new JsonArray();
                newest.add(word);
                newest.addAll(history);
                while (newest.size() > HISTORY) {
                    newest.remove(HISTORY);
                }
                histories().add(call.user().get("userId").getAsString(), newest);
                return newest;
            }
            return history;
        });
        BackendServer.route(UrlConfig.DELETE_USER_SEARCH_HISTORY, call -> {
            histories().add(call.user().get("userId").getAsString(), new JsonArray());
            return null;
        });
    }

    /** The logged-in user's search words, newest first. */
    private static JsonArray history(Call call) {
        JsonArray history = histories().getAsJsonArray(call.user().get("userId").getAsString());
        return history == null ? new JsonArray() : history;
    }

    private static JsonObject search() {
        return BackendServer.seed("search");
    }

    private static JsonObject histories() {
        return search().getAsJsonObject("histories");
    }
}
