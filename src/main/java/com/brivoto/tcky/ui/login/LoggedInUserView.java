/*
 * Holds the login result handed to the UI: an access token plus optional rid, rtoken and channel
 * id, each readable and replaceable through its getter and setter.
 */
package com.brivoto.tcky.ui.login;

/**
 * Class exposing authenticated user details to the UI.
 */
class LoggedInUserView {
    private String token;
    private String rid;
    private String rtoken;
    private String channelId;

    /**
     * Token-only form for callers with nothing else; rid, rtoken and channelId stay null until
     * set.
     */
    LoggedInUserView(String token) {
        this.token = token;
    }

    public LoggedInUserView(String token, String rid, String rtoken, String channelId) {
        this.token = token;
        this.rid = rid;
        this.rtoken = rtoken;
        this.channelId = channelId;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getRtoken() {
        return rtoken;
    }


    public void setRtoken(String rtoken) {
        this.rtoken = rtoken;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
