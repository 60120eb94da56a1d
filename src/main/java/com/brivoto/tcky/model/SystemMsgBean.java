/*
 * One page of system notifications; neither class has setters, so their fields only change by
 * means outside these methods.
 */
package com.brivoto.tcky.model;

import java.util.List;

/**
 * 系统通知分页列表
 */
public class SystemMsgBean {
    /**
     * The field has no initializer, so getList returns null until the list is populated.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One notification: id, read flag, time text, title and body.
     */
    public static class ListBean {
        private String id;
        /**
         * 0 为未读
         */
        private int readStatus;
        /**
         * 时间戳(ms)文本
         */
        private String time;
        private String title;
        private String content;

        public String getId() {
            return id;
        }

        public int getReadStatus() {
            return readStatus;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
