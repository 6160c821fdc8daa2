/*
 * Models one page of messages, with paging counts and Msg records; Msg is also reused by
 * Home2Response.
 */
package com.alvivia.opera.response;

import com.google.gson.annotations.SerializedName;
import com.soldaren.commons.data.BasicResponse;

import java.util.ArrayList;

public class MsgListResponse extends BasicResponse {
    public int status;
    public String msg;
    public MsgListData data;

    public static class MsgListData {
        public ArrayList<Msg> records;
        public int current;
        public int pages;
        public int size;
        public int total;
    }

    public static class Msg {
        public String id;

        /**
         * Gson fills these renamed fields from the reply keys message, orderId, type and mdate.
         * Because of this, renaming a Java field here does not change the key it reads.
         */
        @SerializedName("message")
        public String msgContent;
        @SerializedName("orderId")
        public String msgOrderId;
        @SerializedName("type")
        public String msgType;
        /**
         * msgDesc takes whatever the mdate key sends; id, origin and orderCode below keep their
         * own names.
         */
        @SerializedName("mdate")
        public String msgDesc;

        public String origin;

        public String orderCode;

    }

}
