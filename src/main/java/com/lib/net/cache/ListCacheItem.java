/*
 * Holds the in-memory list for one cache key on top of a DiskCacheHelper. query serves the memory
 * list when it exists and otherwise reads disk. insert either replaces all data or appends, and an
 * append first reads the existing disk list, then writes the merged result. Both kinds of disk
 * read return through this object's own onSuccess, which tells them apart by a QUERY_FROM marker
 * in extras. Pending state lives in single fields that are cleared after each callback, so one
 * operation must finish before the next begins.
 */
package com.lib.net.cache;

import com.lib.net.ParamConstants;
import com.lib.net.callback.SimpleCallback;
import com.lib.net.request.Params;
import com.lib.net.request.Request;
import com.lib.utils.DataUtil;
import com.lib.utils.Log;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ListCacheItem<T> extends SimpleCallback<List<T>> implements CacheHandler<List<T>> {

    /**
     * The marker is "outside" for a caller's query and "inside" for the disk read that an append
     * starts.
     */
    private final String QUERY_FROM = "ListCacheHelper.query_from";
    private List<T> mData;
    private Log mLog = Log.DEFAULT("ella_cache");
    private Request<List<T>> mQueryCallback;
    private List<T> mWaitingInsertList;
    private Type mType;
    private DiskCacheHelper mCacheHelper;

    /**
     * Used for disk writes whose results are only logged.
     */
    private Request<Integer> mIgnoreResultCallback = new SimpleCallback<Integer>() {
        @Override
        public void onSuccess(Integer result, Map<String, String> extras) {
            mLog.d("cache:" + result);
        }
    };

    public ListCacheItem(DiskCacheHelper helper, Type type){
        mCacheHelper = helper;
        mType = type;
    }

    @Override
    public void query(Params params, Request<List<T>> callback) {
        mQueryCallback = callback;
        mRequestParams = params;
        mRequestParams.extras().put(QUERY_FROM,"outside");
        if (mData == null){
            // asyn false means that off the main thread the disk read, and this class's onSuccess,
            // finish before query returns.
            mCacheHelper.query(false,this,mRequestParams.extras(), mType);
        }else{
            params.extras().put("ParamExtraConstants.data_source","ParamExtraConstants.memory_cache");
            onSuccess(mData,params.extras());
        }


    }

    private Params mRequestParams;

    @Override
    public void onSuccess(List<T> response, Map<String, String> extras) {
        String from = extras.remove(QUERY_FROM);
        if ("outside".equals(from)){
            if (!DataUtil.isEmpty(response)){
                // Data served from memory is not added again. For example, 3 items in mData would
                // otherwise become 6.
                if (!ParamConstants.isMemoryCache(extras)){
                    ensureMemoryCache();
                    mData.addAll(response);
                }
                // The caller gets a copy, so changing it cannot alter mData. An empty result skips
                // onSuccess altogether.
                mQueryCallback.onSuccess(new ArrayList<>(response), extras);
            }
            // In OnlyCache mode no network result follows, so the caller is finished here, even
            // when the cache was empty.
            if (mRequestParams.cacheMode() == CacheMode.OnlyCache){
                mQueryCallback.onFinish();
            }
        }else{
            // Puts back the data_source that insert saved, since Query replaced it with the disk
            // marker.
            String source = extras.remove("ParamExtraConstants.data_source_copy");
            extras.put("ParamExtraConstants.data_source",source);
            if (DataUtil.isEmpty(response)){
                // With no disk list, only the appended items are inserted as a new row. Otherwise
                // the row is updated with the disk items followed by the new ones: disk [a,b] plus
                // [c] gives [a,b,c].
                mCacheHelper.insert(false,mWaitingInsertList, mIgnoreResultCallback, extras);
            }else{
                List<T> list = new ArrayList<>();
                list.addAll(response);
                list.addAll(mWaitingInsertList);
                mCacheHelper.update(false,list,mIgnoreResultCallback, extras);
            }
        }
        mWaitingInsertList = null;
        mQueryCallback = null;
        mRequestParams = null;
    }

    @Override
    public void insert(List<T> data, Map<String, String> extras,boolean isNewData) {
        ensureMemoryCache();
        if (isNewData){
            // New data wipes memory and the disk row first. An empty list leaves both empty, and
            // mData stays non-null, so later queries return nothing without reading disk.
            mData.clear();
            mCacheHelper.delete(false, null, extras);
            if (!DataUtil.isEmpty(data)){
                mData.addAll(data);
                mCacheHelper.insert(false,data, mIgnoreResultCallback, extras);
            }
        }else{
            if (DataUtil.isEmpty(data)){
                return;
            }
            // Saves data_source under a copy key, because the disk query is about to overwrite it.
            extras.put("ParamExtraConstants.data_source_copy",extras.get("ParamExtraConstants.data_source"));
            // Memory is appended right away. Disk gets the merged list only when onSuccess handles
            // the "inside" read.
            mData.addAll(data);
            mWaitingInsertList = data;
            extras.put(QUERY_FROM,"inside");
            mCacheHelper.query(false,this,extras,mType);
        }
    }

    private void ensureMemoryCache() {
        if (mData == null)
            mData = new ArrayList<>();
    }

    void clear(){
        // Set to null rather than emptied, so the next query reloads from disk.
        mData = null;
    }


}
