/*
 * Stores cached responses as Gson JSON in a Realm CacheTable. Rows are matched by URL and an
 * "extra" key, and also by user id when the cache is user-specific. Each public operation wraps a
 * Runnable (Delete, Query, Insert or Update) and hands it to execute. Off the main thread with
 * asyn false, execute runs it inline; on the main thread, or with asyn true, it goes to the shared
 * executor. Query, Insert and Update extend Delete to reuse its matching logic in find and the
 * extra key.
 */
package com.lib.net.cache;

import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lib.net.request.Request;
import com.lib.net.room.DatabaseHelper;
import com.lib.net.room.table.CacheTable;
import com.lib.utils.Executors;
import com.lib.utils.Log;

import io.realm.Realm;

import java.lang.reflect.Type;
import java.util.Map;

public class DiskCacheHelper {

    /**
     * Stands in for a missing or empty cache_extra value, so requests without one all share the
     * key ":empty".
     */
    public static final String CACHE_EXTRA_EMPTY = ":empty";
    private static Log mLog = Log.DEFAULT("ella_cache");
    private String url;
    private boolean userSpecified;
    private UidGetter mUidGetter;

    public DiskCacheHelper(String url, boolean userSpecified,UidGetter uidGetter){
        this.url = url;
        this.userSpecified = userSpecified;
        mUidGetter = uidGetter;
    }

    public String getUrl() {
        return url;
    }

    public boolean isUserSpecified() {
        return userSpecified;
    }

    /**
     * Base task that keeps the match key (URL, extra, user mode). Every subclass looks up rows
     * through its find.
     */
    private class Delete implements Runnable{

        private Request<Integer> mCallback;
        private String url;
        private Map<String, String> mExtras;
        private boolean userSpecified;
        private String extra;

        public Delete(String url, boolean userSpecified, Request<Integer> callback, Map<String, String> extras){
            this.url = url;
            this.mCallback = callback;
            this.mExtras = extras;
            this.userSpecified = userSpecified;
            // Read once at construction. A null extras map is allowed here, but Query, and callers
            // that mutate the map, need it to be non-null.
            extra = extras == null?null:extras.get("ParamExtraConstants.cache_extra");
        }

        @Override
        public void run() {
            mLog.d("deleteAll cache => " + url + ",extra:" + getExtra());
            Realm realm = DatabaseHelper.DATABASE();
            realm.beginTransaction();

            // findFirst matches only one row, so only that row is deleted inside the transaction.
            CacheTable record = find(realm);
            if (record != null){
               record.deleteFromRealm();
            }
            realm.commitTransaction();
            realm.close();
        }

        protected CacheTable find(Realm realm) {
            CacheTable cacheTable;
            // The uid filter applies only when the cache is user-specific and a getter exists.
            // Otherwise rows are matched by URL and extra whatever uid they carry.
            if (isUserSpecified() && mUidGetter != null) {
                cacheTable = realm.where(CacheTable.class)
                        .equalTo("uid", mUidGetter.getUid())
                        .equalTo("url",getUrl())
                        .equalTo("extra",getExtra())
                        .findFirst();
            } else {
                cacheTable = realm.where(CacheTable.class)
                        .equalTo("url",getUrl())
                        .equalTo("extra",getExtra())
                        .findFirst();
            }
            return cacheTable;
        }

        public Request<Integer> getCallback() {
            return mCallback;
        }

        public Map<String, String> getExtras() {
            return mExtras;
        }

        public String getUrl() {
            return url;
        }

        public String getExtra() {
            if (TextUtils.isEmpty(extra))
                return CACHE_EXTRA_EMPTY;
            return extra;
        }

        public boolean isUserSpecified() {
            return userSpecified;
        }
    }
    private class Query<T> extends Delete{

        private Request<T> callback;
        private Type mType;

        public Query(boolean userSpecified, Map<String, String> extras, Request<T> callback, String url, Type type){
            super(url,userSpecified,null,extras);
            mType = type;
            this.callback = callback;
        }



        @Override
        public void run() {
            mLog.d("query cache => " + getUrl() + ",extra:" + getExtra());
            Realm realm = DatabaseHelper.DATABASE();
            CacheTable record = find(realm);
            // Writes into the caller's own extras map, which must not be null, to mark the result
            // as coming from disk. ListCacheItem reads and restores this key later.
            getExtras().put("ParamExtraConstants.data_source", "ParamExtraConstants.disk_cache");
            if (record == null){
                callback.onSuccess(null,getExtras());
            }else {
                String json = record.getData();
                if (json == null)
                    callback.onSuccess(null, getExtras());
                else {
                    Gson gson = new Gson();
                    // mType must match the shape that Insert or Update serialized. For
                    // ListCacheHelper this is List<element class>.
                    T response = gson.fromJson(json, mType);
                    callback.onSuccess(response, getExtras());
                }
            }
            // The callback runs before the Realm is closed. The JSON has already been copied out
            // of the record as a String by then.
            realm.close();
        }
    }

    private class Insert extends Delete{

        private Object data;

        public Insert(String url, boolean userSpecified, Request<Integer> callback, Map<String, String> extras, Object data){
            super(url,userSpecified, callback, extras);
            this.data = data;
        }

        @Override
        public void run() {
            mLog.d("insert cache => " + getUrl() + ",extra:" + getExtra());

            Gson gson = new Gson();
            Realm realm = DatabaseHelper.DATABASE();
            realm.beginTransaction();

            // A new row is always created without checking for an existing one. ListCacheItem
            // deletes first when it replaces data and uses update when a row exists.
            CacheTable record = realm.createObject(CacheTable.class);
            if (isUserSpecified() && mUidGetter != null) {
                // Non-user rows keep the uid field unset, so user-specific lookups do not match
                // them.
                record.setUid(mUidGetter.getUid());
            }
            record.setUrl(getUrl());
            record.setData(gson.toJson(data));
            record.setExtra(getExtra());
            realm.commitTransaction();
            realm.close();
        }

        public Object getData() {
            return data;
        }
    }
    private class Update extends Insert{

        public Update(String url, boolean userSpecified, Request<Integer> callback, Map<String, String> extras, Object data){
            super(url,userSpecified, callback, extras, data);
        }

        @Override
        public void run() {
            mLog.d("update cache => " + getUrl() + ",extra:" + getExtra());
            Realm realm = DatabaseHelper.DATABASE();

            realm.beginTransaction();

            // A matching row must already exist. ListCacheItem calls update only after a disk
            // query returned a non-empty list for the same key.
            CacheTable cache = find(realm);
            Gson gson = new Gson();
            cache.setData(gson.toJson(getData()));
            realm.commitTransaction();
            realm.close();
        }
    }

    public void query(boolean asyn,Request<?> callback, Map<String, String> extras, Type type){
        Query<?> query = new Query<>(userSpecified,extras,callback,url,type);
        execute(asyn,query);

    }
    public void insert(boolean asyn, Object data,Request<Integer> callback,Map<String, String> extras){
        Runnable runnable = new Insert(url,userSpecified, callback, extras,data);
        execute(asyn,runnable);
    }
    public void update(boolean asyn, Object data,Request<Integer> callback,Map<String, String> extras){
        Runnable runnable = new Update(url,userSpecified, callback, extras,data);
        execute(asyn,runnable);
    }
    public void delete(boolean asyn, Request<Integer> callback, Map<String, String> extras){
        Runnable runnable = new Delete(url,userSpecified, callback, extras);
        execute(asyn, runnable);
    }

    private void execute(boolean asyn, Runnable runnable){
        // On the main thread the task always goes to the executor, even with asyn false.
        // Elsewhere, asyn false runs it on the calling thread, so a Query's callback has fired by
        // the time query returns.
        if (isMainThread() || asyn){
            Executors.exec(runnable);
        }else{
            runnable.run();
        }
    }


    private boolean isMainThread(){
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
