/*
 * GETs the data that Home2Response models, two counts plus orders and messages, with no
 * parameters.
 */
package com.alvivia.opera.request;

import com.soldaren.commons.data.BasicRequest;

public class Home2Request extends BasicRequest {

    public Home2Request() {
        super("https://duty-ops.example/personindex/data2", "GET");
    }

}
