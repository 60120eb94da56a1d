package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlaces;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Stand-in for AMap's POI search (no map service here): searches {@link LocalPlaces} by keyword
 * and city, within the bound if one is set (nearest first). Results come on the main thread with
 * code 1000 (success).
 */
public class PoiSearch {
    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_NOT_FOUND = 1901;

    private final Query mQuery;
    private SearchBound mBound;
    private OnPoiSearchListener mListener;

    public PoiSearch(Context context, Query query) {
        mQuery = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public void setBound(SearchBound bound) {
        mBound = bound;
    }

    /**
     * Unlike AMap's service-side search, every match from the fixed LocalPlaces list comes back in
     * one result, with no paging.
     */
    public void searchPOIAsyn() {
        ArrayList<PoiItem> found = new ArrayList<>(LocalPlaces.find(mQuery.keyword, mQuery.city));
        if (mBound != null) {
            double lat = mBound.center.getLatitude();
            double lng = mBound.center.getLongitude();
            found.removeIf(poi -> LocalPlaces.distance(poi, lat, lng) > mBound.radius);
            found.sort(Comparator.comparingDouble(poi -> LocalPlaces.distance(poi, lat, lng)));
        }
        new Handler(Looper.getMainLooper()).post(() -> mListener.onPoiSearched(new PoiResult(found), CODE_SUCCESS));
    }

    public void searchPOIIdAsyn(String poiId) {
        PoiItem poi = LocalPlaces.byId(poiId);
        new Handler(Looper.getMainLooper()).post(() -> mListener.onPoiItemSearched(poi, poi != null ? CODE_SUCCESS : CODE_NOT_FOUND));
    }

    public static class Query {
        final String keyword;
        final String city;

        /** category is not applied: the place list has no categories. */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.city = city;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
