/*
 * POSTs the refuse workflow step for the order named by orderId.
 */
package com.alvivia.opera.request;

import com.soldaren.commons.data.BasicRequest;

public class OrderRefuseRequest extends BasicRequest {
    public OrderRefuseRequest() {
        super("https://duty-ops.example/workflow/refuse", "POST");
    }

    public String orderId;
}
