/*
 * GETs the current user's full name and phone, with no parameters.
 */
package com.alvivia.opera.request;

import com.soldaren.commons.data.BasicRequest;

public class MeRequest extends BasicRequest {

    public MeRequest() {
        super("https://duty-ops.example/current", "GET");
    }

}
