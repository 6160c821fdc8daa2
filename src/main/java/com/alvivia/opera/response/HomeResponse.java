/*
 * Models the HomeRequest reply, in which HomeData holds three MData groups under the keys m99, m1
 * and m3. Each group keeps its counts and rates as strings, so callers must parse them before
 * doing arithmetic.
 */
package com.alvivia.opera.response;

import com.soldaren.commons.data.BasicResponse;

public class HomeResponse extends BasicResponse {

    public int status;
    public String msg;
    public HomeData data;

    public static class HomeData {
        public MData m99;
        public MData m1;
        public MData m3;
    }

    public static class MData {
        public String all;
        public String todo;
        public String ing;
        public String done;
        public String completion_rate;
        public String praise;
        public String praise_rate;
    }

}
