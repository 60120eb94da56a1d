package com.amap.api.services.core;

import android.location.Location;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The place list behind the AMap location and search stand-ins (no map service here): a few
 * cities with some places each, approximate GCJ-02 coordinates.
 */
public final class LocalPlaces {
    private static final String[][] PLACES = {
            // id, name, lat, lng, city, city code, district ad code
            {"P1001", "天安门", "39.9087", "116.3975", "北京市", "010", "110101"},
            {"P1002", "王府井", "39.9149", "116.4103", "北京市", "010", "110101"},
            {"P1003", "三里屯", "39.9334", "116.4551", "北京市", "010", "110105"},
            {"P2001", "人民广场", "31.2317", "121.4726", "上海市", "021", "310101"},
            {"P2002", "陆家嘴", "31.2397", "121.4998", "上海市", "021", "310115"},
            {"P2003", "徐家汇", "31.1950", "121.4374", "上海市", "021", "310104"},
            {"P3001", "天河城", "23.1329", "113.3230", "广州市", "020", "440106"},
            {"P3002", "北京路", "23.1253", "113.2700", "广州市", "020", "440104"},
            {"P4001", "华强北", "22.5460", "114.0860", "深圳市", "0755", "440304"},
            {"P4002", "深圳湾公园", "22.5176", "113.9450", "深圳市", "0755", "440305"},
            {"P5001", "钟楼", "34.2610", "108.9470", "西安市", "029", "610103"},
            {"P5002", "大雁塔", "34.2196", "108.9640", "西安市", "029", "610113"},
            {"P5003", "小寨", "34.2240", "108.9400", "西安市", "029", "610113"},
            {"P6001", "春熙路", "30.6570", "104.0810", "成都市", "028", "510104"},
            {"P6002", "天府广场", "30.6573", "104.0660", "成都市", "028", "510105"},
    };

    private LocalPlaces() {
    }

    /** Places whose name contains the keyword (or is contained in it), in the city (name, city code or ad code) if one is given. */
    public static List<PoiItem> find(String keyword, String city) {
        List<PoiItem> found = new ArrayList<>();
        for (String[] p : PLACES) {
            // Matching is plain substring containment over this fixed list, not AMap's
            // service-side search; an empty keyword matches every place.
            boolean nameMatches = TextUtils.isEmpty(keyword) || p[1].contains(keyword) || keyword.contains(p[1]);
            boolean cityMatches = TextUtils.isEmpty(city) || p[4].startsWith(city) || city.equals(p[5]) || city.equals(p[6]);
            if (nameMatches && cityMatches) {
                found.add(toPoi(p));
            }
        }
        return found;
    }

    public static PoiItem byId(String poiId) {
        for (String[] p : PLACES) {
            if (p[0].equals(poiId)) {
                return toPoi(p);
            }
        }
        return null;
    }

    public static PoiItem nearest(double latitude, double longitude) {
        // Where AMap reverse-geocodes the real address, this always returns one of the fifteen
        // listed places, however far the point is from it.
        return Collections.min(find(null, null), Comparator.comparingDouble(poi -> distance(poi, latitude, longitude)));
    }

    /** Metres from the point to the place. */
    public static float distance(PoiItem poi, double latitude, double longitude) {
        float[] result = new float[1];
        Location.distanceBetween(latitude, longitude, poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude(), result);
        return result[0];
    }

    private static PoiItem toPoi(String[] p) {
        PoiItem poi = new PoiItem(p[0], new LatLonPoint(Double.parseDouble(p[2]), Double.parseDouble(p[3])), p[1]);
        poi.setCityName(p[4]);
        poi.setCityCode(p[5]);
        poi.setAdCode(p[6]);
        return poi;
    }
}
