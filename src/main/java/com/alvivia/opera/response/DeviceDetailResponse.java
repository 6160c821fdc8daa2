/*
 * Models the reply for one device: its details, its value/comment property pairs and its repair
 * records, read with Gson. DeviceItemBean is also reused by the device list reply and by the
 * devices of an order.
 */
package com.alvivia.opera.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.soldaren.commons.data.BasicResponse;

import java.util.ArrayList;

public class DeviceDetailResponse extends BasicResponse {
    public int status;
    public String msg;

    public DeviceItemBean data;

    public static class DeviceItemBean {
        /**
         * Gson fills deviceId from the JSON key "id" and deviceName from "name"; the other fields
         * keep their own names.
         */
        @SerializedName("id")
        public String deviceId;

        public String brand;
        public ArrayList<DeviceProperty> property;
        @SerializedName("name")
        public String deviceName;
        public String guarantee;
        public String barCode;
        public String installLocation;
        public String supplier;
        public String sn;
        public String deviceImg;
        public String ofSystem;
        public String customerId;
        public String installDate;
        public String buyDate;
        public String code;
        public String type;
        public String repairsCount;
        public ArrayList<DeviceRepairRecord> records;

        /**
         * Two beans are equal only when this one has a non-empty deviceId that equals the other's,
         * and every other field is ignored. A bean with a null or empty id therefore equals
         * nothing, not even itself. Example: ids "A1" and "A1" are equal. List lookups such as
         * contains and remove follow this rule.
         */
        @Override
        public boolean equals(Object obj) {
            if(obj == null || !(obj instanceof DeviceItemBean) || TextUtils.isEmpty(deviceId)) {
                return false;
            }
            DeviceItemBean bean = (DeviceItemBean) obj;
            return deviceId.equals(bean.deviceId);
        }
    }

    public static class DeviceProperty {
        public String value;
        public String comment;
    }

    /**
     * Each record links a past repair to its order and person, with start and end times kept as
     * strings.
     */
    public static class DeviceRepairRecord {
        public String orderId;
        public String personId;
        public String desc;
        public String startTime;
        public String endTime;
        public String orderCode;
        public String personName;
    }
}
