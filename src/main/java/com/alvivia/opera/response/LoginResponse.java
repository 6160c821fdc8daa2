/*
 * Models the login reply: status, message and a data object holding the token.
 */
package com.alvivia.opera.response;

import com.soldaren.commons.data.BasicResponse;

public class LoginResponse extends BasicResponse {
    public int status;
    public String msg;
    public LoginBean data;

    public static class LoginBean {
        public String token;
    }

}
