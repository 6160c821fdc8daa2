/*
 * GETs one page of messages, page 1 with 10 per page unless the caller changes current or size.
 */
package com.alvivia.opera.request;

import com.soldaren.commons.data.BasicRequest;

public class MsgListRequest extends BasicRequest {

    public MsgListRequest() {
        super("https://duty-ops.example/message/page", "GET");
    }

    public int current = 1;
    public int size = 10;

}
