/*
 * Models one page of orders: current page, page count, page size, total, and the Order records.
 */
package com.alvivia.opera.response;

import com.soldaren.commons.data.BasicResponse;

import java.util.ArrayList;

public class OrderListResponse extends BasicResponse {
    public int status;
    public String msg;
    public OrderListData data;

    public static class OrderListData {
        public int current;
        public int pages;
        public ArrayList<OrderDetailResponse.Order> records;
        public int size;
        public int total;
    }
}
