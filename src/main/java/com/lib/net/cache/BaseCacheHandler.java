/*
 * Base for cache handlers that run on a shared DiskCacheHelper. Subclasses do the work in query2
 * and insert2, while the final query and insert first compare the current user id with the last
 * one seen. When the id differs, onUserChanged runs before the operation, so subclasses can drop
 * user-specific memory before they serve or store data.
 */
package com.lib.net.cache;

import android.text.TextUtils;

import com.lib.net.callback.SimpleCallback;
import com.lib.net.request.Params;
import com.lib.net.request.Request;

import java.lang.reflect.Type;
import java.util.Map;

public abstract class BaseCacheHandler<T> extends SimpleCallback<T> implements CacheHandler<T> {


    private Type mType;
    private UidGetter mUidGetter;
    /**
     * The last user id seen. It starts as null, so the first call with a non-null id also triggers
     * onUserChanged.
     */
    private String uid;
    private DiskCacheHelper mCacheHelper;

    public BaseCacheHandler(String url,Type type, boolean userSpecified,UidGetter uidGetter){
        mType = type;
        mCacheHelper = new DiskCacheHelper(url,userSpecified,uidGetter);
        mUidGetter = uidGetter;
    }

    public abstract void query2(Params params, Request<T> callback);

    public abstract void insert2(T data, Map<String, String> extras, boolean isNewData);

    public final void query(Params params, Request<T> callback){
        checkUserInfo();
        query2(params,callback);
    }

    public final void insert(T data, Map<String, String> extras, boolean isNewData){
        checkUserInfo();
        insert2(data, extras, isNewData);
    }

    public DiskCacheHelper getCacheHelper() {
        return mCacheHelper;
    }


    protected void onUserChanged(boolean userSpecified){

    }

    private void checkUserInfo() {
        if (mUidGetter == null)
            return;
        // TextUtils.equals treats two nulls as equal, so a getter that keeps returning null never
        // triggers the hook.
        if (!TextUtils.equals(uid,mUidGetter.getUid())){
            onUserChanged(mCacheHelper.isUserSpecified());
            uid = mUidGetter.getUid();
        }
    }

    public Type getType() {
        return mType;
    }
}
