/*
 * Keeps one ListCacheItem per cache_extra value, and all of them share this handler's
 * DiskCacheHelper. Queries and inserts are sent to the item picked by their extras. When the user
 * id changes on a user-specific cache, every item's memory list is dropped, so the next query
 * reads disk rows filtered by the new uid.
 */
package com.lib.net.cache;

import com.google.gson.reflect.TypeToken;
import com.lib.net.request.Params;
import com.lib.net.request.Request;
import com.lib.utils.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListCacheHelper<T> extends BaseCacheHandler<List<T>> {

    private Log mLog = Log.DEFAULT("ella_cache");
    /**
     * Keyed by cache_extra. HashMap allows a null key, so requests without that extra share one
     * item. Access is synchronized on the map itself.
     */
    private final Map<String,ListCacheItem<T>> mData = new HashMap<>();

    /**
     * @param url 网络请求地址
     * @param userSpecified 用户是否相关
     * @param type 实际类型
     */
    public ListCacheHelper(String url,boolean userSpecified, Class type,UidGetter uidGetter){
        // The element class is wrapped into List<type> so that Gson reads whole lists back from
        // disk.
        super(url,TypeToken.getParameterized(List.class,type).getType(),userSpecified,uidGetter);
    }

    /**
     * userSpecified默认为true.
     * @param url 网络请求地址
     * @param type 实际类型
     */
    public ListCacheHelper(String url, Class type,UidGetter uidGetter){
        this(url,true,type,uidGetter);
    }

    @Override
    public void query2(Params params, Request<List<T>> callback) {
        getCacheItem(params.extras()).query(params,callback);
    }

    @Override
    public void insert2(List<T> data, Map<String, String> extras,boolean isNewData) {
        getCacheItem(extras).insert(data,extras,isNewData);
    }

    @Override
    protected void onUserChanged(boolean userSpecified) {
        // Only the memory copies are cleared. Disk rows stay, and find keeps them apart by uid.
        if (userSpecified){
            synchronized (mData){
                for (ListCacheItem<T> item:mData.values())
                    item.clear();
                mLog.d("user info changed, clear cache => " + getCacheHelper().getUrl());
            }
        }
    }


    private ListCacheItem<T> getCacheItem(Map<String,String> extras){
        synchronized (mData){
            // extras must not be null here. Items are created lazily and stay in the map until the
            // helper is discarded.
            String cacheExtra = extras.get("ParamExtraConstants.cache_extra");
            ListCacheItem<T> item = mData.get(cacheExtra);
            if (item == null){
                item = new ListCacheItem<>(getCacheHelper(),getType());
                mData.put(cacheExtra,item);
            }
            return item;
        }

    }
}
