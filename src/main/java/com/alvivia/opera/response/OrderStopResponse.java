/*
 * Reply to a stop call, holding only the status code and message.
 */
package com.alvivia.opera.response;

import com.soldaren.commons.data.BasicResponse;

public class OrderStopResponse extends BasicResponse {
    public int status;
    public String msg;
}
