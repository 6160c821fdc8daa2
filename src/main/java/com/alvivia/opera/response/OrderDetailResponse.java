/*
 * Models one order with its process steps, devices, attachments and evaluation, read with Gson.
 * Order is also the record type of the order list and of the Home2Response orders.
 */
package com.alvivia.opera.response;

import com.google.gson.annotations.SerializedName;
import com.soldaren.commons.data.BasicResponse;

import java.util.ArrayList;

public class OrderDetailResponse extends BasicResponse {
    public int status;
    public String msg;
    public Order data;

    public static class Order {
        /**
         * Renamed fields: the keys id, address, content, contacts and phone fill orderId,
         * location, orderContent, contactName and tel. Changing one of these Java names does not
         * change the key it reads.
         */
        @SerializedName("id")
        public String orderId;
        public String customerId;
        public String customerName;
        @SerializedName("address")
        public String location;
        @SerializedName("content")
        public String orderContent;
        @SerializedName("contacts")
        public String contactName;
        @SerializedName("phone")
        public String tel;
        public String person;
        public ArrayList<Process> process;
        /**
         * A string code that can be passed to OrderConstants.OrderStatus.getOrderStatus, which
         * yields NULL for any code it does not know.
         */
        public String status;
        public String type;
        public String code;
        /**
         * Devices reuse DeviceItemBean, whose equals compares deviceId only.
         */
        public ArrayList<DeviceDetailResponse.DeviceItemBean> devices;
        public ArrayList<Annex> annexs;
        public EvaluationDetail evaluation;
        public String inspectionDate;
        public String result;
        public String desc;
    }

    public static class Annex {
        public String id;
        public String name;
        public String url;
        public String uploadUser;
        public String uploadDate;

    }

    /**
     * One step in the order's history, with its date, operator, status and remarks kept as
     * strings.
     */
    public static class Process {
        public String id;
        public String pdate;
        public String operator;
        public String status;
        public String orderId;
        public String remarks;

    }

    public static class EvaluationDetail {
        /**
         * The three ratings are floats, so fractional scores such as 4.5 are kept as sent.
         */
        public float speed;
        public float professional;
        public float service;
        public String content;
    }

}
