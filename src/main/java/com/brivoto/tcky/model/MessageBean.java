/*
 * Message-centre data: two counters and a list of notices.
 */
package com.brivoto.tcky.model;

import java.util.List;

/**
 * 消息中心：问诊、订单消息数和通知列表
 */
public class MessageBean {
    /**
     * Primitive ints that read 0 when never set; the class does not tie either count to the size
     * of noticeInfo.
     */
    private int consultCount;
    private int orderCount;
    private List<NoticeInfoBean> noticeInfo;

    public int getConsultCount() {
        return consultCount;
    }

    public void setConsultCount(int consultCount) {
        this.consultCount = consultCount;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public List<NoticeInfoBean> getNoticeInfo() {
        return noticeInfo;
    }

    public void setNoticeInfo(List<NoticeInfoBean> noticeInfo) {
        this.noticeInfo = noticeInfo;
    }

    /**
     * One notice with an id, a read marker, a name and a link.
     */
    public static class NoticeInfoBean {
        private int id;
        /**
         * 1 为已读
         */
        private int isRead;
        private String noticeName;
        /**
         * The notice link, stored as text and not validated here.
         */
        private String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Only 1 marks a notice as read; a field that was never set is 0.
         */
        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public String getNoticeName() {
            return noticeName;
        }

        public void setNoticeName(String noticeName) {
            this.noticeName = noticeName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
