/*
 * GETs one page of a customer's devices; current starts at page 1 and size defaults to 10.
 */
package com.alvivia.opera.request;

import com.soldaren.commons.data.BasicRequest;

public class DeviceListRequest extends BasicRequest {

    public DeviceListRequest() {
        super("https://duty-ops.example/device/page", "GET");
    }

    public String customerId;
    public int current = 1;
    public int size = 10;

}
