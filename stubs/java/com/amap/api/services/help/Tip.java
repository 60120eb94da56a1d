package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

/** Stand-in for AMap's input tip: a place suggested for typed text. */
public class Tip {
    private final PoiItem poi;

    Tip(PoiItem poi) {
        this.poi = poi;
    }

    public String getName() {
        return poi.getTitle();
    }

    public LatLonPoint getPoint() {
        return poi.getLatLonPoint();
    }

    public String getAdcode() {
        return poi.getAdCode();
    }

    public String getPoiID() {
        return poi.getPoiId();
    }
}
