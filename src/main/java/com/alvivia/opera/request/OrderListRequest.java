/*
 * GETs one page of orders, page 1 with 10 records by default, read back as OrderListResponse.
 */
package com.alvivia.opera.request;

import com.soldaren.commons.data.BasicRequest;

public class OrderListRequest extends BasicRequest {

    public OrderListRequest() {
        super("https://duty-ops.example/order/page", "GET");
    }

    public int current = 1;
    public int size = 10;

}
