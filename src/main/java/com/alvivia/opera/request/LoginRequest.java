/*
 * POSTs the username and password; LoginResponse, the matching reply, carries a token.
 */
package com.alvivia.opera.request;

import com.soldaren.commons.data.BasicRequest;

public class LoginRequest extends BasicRequest {

    public LoginRequest() {
        super("https://duty-ops.example/personLogin", "POST");
    }

    public String username;
    public String password;

}
