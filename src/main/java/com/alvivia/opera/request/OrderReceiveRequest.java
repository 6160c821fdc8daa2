/*
 * POSTs the receiving workflow step for the order named by orderId, its only field.
 */
package com.alvivia.opera.request;

import com.soldaren.commons.data.BasicRequest;

public class OrderReceiveRequest extends BasicRequest {

    public OrderReceiveRequest() {
        super("https://duty-ops.example/workflow/receiving", "POST");
    }

    public String orderId;
}
