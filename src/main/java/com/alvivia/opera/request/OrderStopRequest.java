/*
 * POSTs the stop workflow step for orderId, sending result with it as OrderCompleteRequest does.
 */
package com.alvivia.opera.request;

import com.soldaren.commons.data.BasicRequest;

public class OrderStopRequest extends BasicRequest {

    public OrderStopRequest() {
        super("https://duty-ops.example/workflow/stop", "POST");
    }

    public String orderId;
    public String result;

}
