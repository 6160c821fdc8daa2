/*
 * POSTs a log entry for one device within one order, using the orderId, deviceId and log the
 * caller sets.
 */
package com.alvivia.opera.request;

import com.soldaren.commons.data.BasicRequest;

public class DeviceAddLogRequest extends BasicRequest {

    public DeviceAddLogRequest() {
        super("https://duty-ops.example/device/addLog", "POST");
    }

    public String orderId;
    public String deviceId;
    public String log;

}
