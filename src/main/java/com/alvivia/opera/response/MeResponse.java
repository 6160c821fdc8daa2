/*
 * Models the current-user reply: status, message and a bean with the full name and phone number.
 */
package com.alvivia.opera.response;

import com.soldaren.commons.data.BasicResponse;

public class MeResponse extends BasicResponse {
    public int status;
    public String msg;

    public MeBean data;

    public static class MeBean {
        public String fullName;
        public String tel;
    }

}
