package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LocalPlaces;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's input tips (no map service here): places of {@link LocalPlaces} matching the
 * typed text, in the query's city only when the query is city-limited. Tips come on the main
 * thread with code 1000.
 */
public class Inputtips {
    private final InputtipsQuery mQuery;
    private InputtipsListener mListener;

    public Inputtips(Context context, InputtipsQuery query) {
        mQuery = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        mListener = listener;
    }

    /**
     * Matches the fixed LocalPlaces list instead of querying AMap's service, and reports 1000 even
     * when nothing matches.
     */
    public void requestInputtipsAsyn() {
        List<Tip> tips = new ArrayList<>();
        for (PoiItem poi : LocalPlaces.find(mQuery.keyword, mQuery.cityLimit ? mQuery.city : null)) {
            tips.add(new Tip(poi));
        }
        new Handler(Looper.getMainLooper()).post(() -> mListener.onGetInputtips(tips, 1000));
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
