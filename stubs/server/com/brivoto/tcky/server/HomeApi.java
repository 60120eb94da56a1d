package com.brivoto.tcky.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lib.config.UrlConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The home tabs: banners and activity slots by page type, common categories, boutique shops,
 * special activities, brands, and the pharmacies near a point. Seed: "home" with "banners"
 * (type -> {bannerList, operateList, activitiesList}), "categories", "activities", "brands" and
 * "shops" (boutique flag; city code and coordinates for the same-city list).
 */
public class HomeApi implements Api {

    @Override
    public void register() {
        BackendServer.route(UrlConfig.GET_HOME_BANNER, call -> {
            JsonObject banners = home().getAsJsonObject("banners").getAsJsonObject(call.need("type"));
            return banners != null ? banners : JsonParser.parseString("{\"bannerList\":[],\"operateList\":[],\"activitiesList\":[]}");
        });
        BackendServer.route(UrlConfig.FIND_COMMON_USE_PRODUCT_CATEGORY, call -> home().get("categories"));
        BackendServer.route(UrlConfig.GET_BOUTIQUE_SHOP_LIST,
                call -> call.page(BackendServer.filter(shops(), shop -> shop.get("boutique").getAsBoolean())));
        BackendServer.route(UrlConfig.SPECIAL_ACTIVITY_LIST, call -> call.page(home().getAsJsonArray("activities")).get("list"));
        BackendServer.route(UrlConfig.GET_PRODUCT_BRAND_LIST, call -> home().get("brands"));
        BackendServer.route(UrlConfig.NEIGHBOR_PHARMACY, this::neighbors);
    }

    /**
     * PharmacyBean: the shops of cityCode (all cities without one), nearest first, each with its
     * distance from (lng, lat) in km and the delivery time in minutes.
     */
    private Object neighbors(Call call) {
        double lng = Double.parseDouble(call.need("lng"));
        double lat = Double.parseDouble(call.need("lat"));
        String cityCode = call.string("cityCode");
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement element : shops()) {
            JsonObject shop = element.getAsJsonObject().deepCopy();
            if (cityCode == null || cityCode.isEmpty() || cityCode.equals(shop.get("cityCode").getAsString())) {
                double km = km(lat, lng, shop.get("lat").getAsDouble(), shop.get("lng").getAsDouble());
                shop.addProperty("distance", String.format(Locale.US, "%.1f", km));
                // 15 minutes to pack, then a rider at 12 km/h
                shop.addProperty("minute", String.valueOf(Math.round(15 + km * 5)));
                near.add(shop);
            }
        }
        near.sort(Comparator.comparingDouble(shop -> shop.get("distance").getAsDouble()));
        JsonArray sorted = new JsonArray();
        near.forEach(sorted::add);
        JsonObject pharmacies = new JsonObject();
        pharmacies.add("esSellerShopAndProductResponseList", call.page(sorted).get("list"));
        return pharmacies;
    }

    /** Great-circle distance in km. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private static JsonObject home() {
        return BackendServer.seed("home");
    }

    private static JsonArray shops() {
        return home().getAsJsonArray("shops");
    }
}
