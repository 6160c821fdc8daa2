/*
 * Models the Home2Request reply: two counts kept as strings, plus lists of orders and messages
 * that reuse the order and message beans.
 */
package com.alvivia.opera.response;

import com.soldaren.commons.data.BasicResponse;

import java.util.ArrayList;

public class Home2Response extends BasicResponse {
    public int status;
    public String msg;
    public Home2Data data;

    public static class Home2Data {
        public String ingCnt;
        public String todoCnt;
        public ArrayList<OrderDetailResponse.Order> orders;
        public ArrayList<MsgListResponse.Msg> messages;
    }

}
