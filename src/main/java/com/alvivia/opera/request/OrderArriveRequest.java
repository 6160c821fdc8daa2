/*
 * POSTs the arrive workflow step for the order named by orderId, its only field.
 */
package com.alvivia.opera.request;

import com.soldaren.commons.data.BasicRequest;

public class OrderArriveRequest extends BasicRequest {

    public OrderArriveRequest() {
        super("https://duty-ops.example/workflow/arrive", "POST");
    }

    public String orderId;

}
