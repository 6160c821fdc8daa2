/*
 * Holds the order status values, each pairing a two-digit code with a display name. getOrderStatus
 * turns a code string from a reply into its constant, and getOrderStatusName gives the label to
 * show.
 */
package com.alvivia.opera.order;

public class OrderConstants {

    public enum OrderStatus {
        待受理("01", "待受理"),
        已受理待分派("02", "已受理待分派"),
        拒绝接单("03", "拒绝接单"),
        已接单("04", "已接单"),
        维修中("05", "维修中"),
        工单终止("06", "工单终止"),
        已完成待评价("07", "已完成待评价"),
        已分派待接单("08", "已分派待接单"),
        已评价("09", "已评价"),
        /**
         * NULL covers any code that matches no status. Its own code "-1" is never matched by a
         * case and is only reached through the fallback in getOrderStatus.
         */
        NULL("-1", "无效工单");

        /**
         * Package-private, and getOrderStatus matches on literals rather than reading it, so
         * adding a status needs both a new constant and a new case.
         */
        String orderStatusCode;
        String orderStatusName;

        OrderStatus(String code, String name) {
            this.orderStatusCode = code;
            this.orderStatusName = name;
        }

        /**
         * "01" through "09" map to their constants, and any other string, "-1" included, falls
         * through to NULL. A null code throws NullPointerException, because a switch on a String
         * dereferences it. Example: "05" gives 维修中 and "10" gives NULL.
         */
        public static OrderStatus getOrderStatus(String code) {
            switch (code) {
                case "01": {
                    return OrderStatus.待受理;
                }
                case "02": {
                    return OrderStatus.已受理待分派;
                }
                case "03": {
                    return OrderStatus.拒绝接单;
                }
                case "04": {
                    return OrderStatus.已接单;
                }
                case "05": {
                    return OrderStatus.维修中;
                }
                case "06": {
                    return OrderStatus.工单终止;
                }
                case "07": {
                    return OrderStatus.已完成待评价;
                }
                case "08": {
                    return OrderStatus.已分派待接单;
                }
                case "09": {
                    return OrderStatus.已评价;
                }
            }
            return OrderStatus.NULL;
        }

        public String getOrderStatusName() {
            return orderStatusName;
        }
    }

}
