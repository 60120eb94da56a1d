/*
 * Event posted with a msg string and at most one payload, chosen by constructor: a String in data
 * or any object in obj. index can only be set after construction and defaults to 0.
 */
package com.lib.event;

/**
 * EventBus 刷新事件：msg 区分事件，data / obj / index 为附带数据
 */
public class RefreshDataEvent {

    private String msg;
    private String data;
    private Object obj;
    private int index;

    public RefreshDataEvent(String msg) {
        this.msg = msg;
    }

    public RefreshDataEvent(String msg, String data) {
        this.msg = msg;
        this.data = data;
    }

    /**
     * A String argument selects the (String, String) constructor, so a String payload lands in
     * data, not obj; a bare null second argument does not compile because it is ambiguous.
     */
    public RefreshDataEvent(String msg, Object obj) {
        this.msg = msg;
        this.obj = obj;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Object getObj() {
        return obj;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
