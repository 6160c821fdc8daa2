/*
 * GETs one order, named by orderId, in the shape that OrderDetailResponse.Order models.
 */
package com.alvivia.opera.request;

import com.soldaren.commons.data.BasicRequest;

public class OrderDetailRequest extends BasicRequest {
    public OrderDetailRequest() {
        super("https://duty-ops.example/order/query", "GET");
    }

    public String orderId;

}
