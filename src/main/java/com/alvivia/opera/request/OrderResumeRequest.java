/*
 * POSTs orderId to the same receiving workflow endpoint that OrderReceiveRequest uses.
 */
package com.alvivia.opera.request;

import com.soldaren.commons.data.BasicRequest;

public class OrderResumeRequest extends BasicRequest {
    public OrderResumeRequest() {
        super("https://duty-ops.example/workflow/receiving", "POST");
    }

    public String orderId;

}
