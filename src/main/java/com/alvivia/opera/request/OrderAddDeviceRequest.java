/*
 * POSTs an orderId and deviceId to attach that device to the order; OrderDelDeviceRequest reverses
 * this through its own endpoint.
 */
package com.alvivia.opera.request;

import com.soldaren.commons.data.BasicRequest;

public class OrderAddDeviceRequest extends BasicRequest {

    public OrderAddDeviceRequest() {
        super("https://duty-ops.example/order/addDevice", "POST");
    }

    public String orderId;
    public String deviceId;

}
