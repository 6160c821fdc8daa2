/*
 * GETs one device's details and repair records, keyed by the deviceId the caller sets.
 */
package com.alvivia.opera.request;

import com.soldaren.commons.data.BasicRequest;

public class DeviceDetailRequest extends BasicRequest {

    public DeviceDetailRequest() {
        super("https://duty-ops.example/device/detailAndRecords", "GET");
    }

    public String deviceId;

}
