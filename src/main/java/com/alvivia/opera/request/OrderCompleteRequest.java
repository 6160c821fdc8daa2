/*
 * POSTs the complete workflow step for orderId, sending the result field along with it.
 */
package com.alvivia.opera.request;

import com.soldaren.commons.data.BasicRequest;

public class OrderCompleteRequest extends BasicRequest {

    public OrderCompleteRequest() {
        super("https://duty-ops.example/workflow/complete", "POST");
    }

    public String orderId;
    public String result;

}
