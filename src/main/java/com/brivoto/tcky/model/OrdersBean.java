/*
 * A page of medicine orders in two levels: the outer list holds orders (ListBeanX), and each
 * order's own list holds its items (ListBean). Every class here has getters only, so values come
 * in through field access.
 */
package com.brivoto.tcky.model;

import java.util.List;

/**
 * 药品订单分页列表
 */
public class OrdersBean {
    private List<ListBeanX> list;

    public List<ListBeanX> getList() {
        return list;
    }

    /**
     * 一个订单
     */
    public static class ListBeanX {
        /**
         * A primitive int, so a missing status reads as 0.
         */
        private int status;
        /**
         * 处方状态，非处方订单为 null
         */
        private Integer prescStatus;
        /**
         * 退款状态，未申请退款为 null
         */
        private Integer refundStatus;
        /**
         * 配送方式：1 同城配送，2 商家自提，3 快递配送，4 商家自送
         */
        private int freightType;
        private String shopName;
        /**
         * Amounts are strings, both here and in each item's price.
         */
        private String payAmount;
        private String orderNo;
        private String payNo;
        private String createTime;
        private List<ListBean> list;

        public int getStatus() {
            return status;
        }

        /**
         * Returns the boxed value. Assigning it to an int while it is null throws
         * NullPointerException, so compare it against null first.
         */
        public Integer getPrescStatus() {
            return prescStatus;
        }

        public Integer getRefundStatus() {
            return refundStatus;
        }

        /**
         * One of the codes 1 to 4 listed on the field; any other value has no meaning in this
         * class.
         */
        public int getFreightType() {
            return freightType;
        }

        public String getShopName() {
            return shopName;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getPayNo() {
            return payNo;
        }

        public String getCreateTime() {
            return createTime;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * 订单中的一种商品
         */
        public static class ListBean {
            private int itemId;
            /**
             * Quantity of this item in the order: number 2 with price "9.90" gives 19.80 once the
             * price is parsed.
             */
            private int number;
            private int productId;
            private int skuId;
            private String productName;
            private String pic;
            private String price;

            public int getItemId() {
                return itemId;
            }

            public int getNumber() {
                return number;
            }

            public int getProductId() {
                return productId;
            }

            public int getSkuId() {
                return skuId;
            }

            public String getProductName() {
                return productName;
            }

            public String getPic() {
                return pic;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
