/*
 * GETs the grouped counts and rates that HomeResponse models; it sends no parameters.
 */
package com.alvivia.opera.request;

import com.soldaren.commons.data.BasicRequest;

public class HomeRequest extends BasicRequest {

    public HomeRequest() {
        super("https://duty-ops.example/personindex/data", "GET");
    }

}
