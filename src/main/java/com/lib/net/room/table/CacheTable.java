/*
 * Maps one row of a Realm table stored under the name "cache", with four string columns read and
 * written only through plain getters and setters; no column is marked as a primary key or index.
 */
package com.lib.net.room.table;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

@RealmClass(name = "cache")
public class CacheTable extends RealmObject {

    private String uid;

    private String url;

    private String extra;

    private String data;

    /**
     * Realm needs a public no-argument constructor so it can create instances when it reads rows.
     */
    public CacheTable() {
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
