/*
 * POSTs an orderId and deviceId to the remove-device endpoint, detaching that device from the
 * order.
 */
package com.alvivia.opera.request;

import com.soldaren.commons.data.BasicRequest;

public class OrderDelDeviceRequest extends BasicRequest {
    public OrderDelDeviceRequest() {
        super("https://duty-ops.example/order/removeDevice", "POST");
    }

    public String orderId;
    public String deviceId;

}
