/*
 * Models one page of devices: current page, page count, page size, total, and the records, each a
 * DeviceItemBean from the detail reply.
 */
package com.alvivia.opera.response;

import com.soldaren.commons.data.BasicResponse;

import java.util.ArrayList;

public class DeviceListResponse extends BasicResponse {
    public int status;
    public String msg;

    public DeviceListData data;

    public static class DeviceListData {
        public int current;
        public int pages;
        public ArrayList<DeviceDetailResponse.DeviceItemBean> records;
        public int size;
        public int total;
    }
}
