/*
 * Thin wrappers over android.util.Log that write debug and error lines under one tag.
 */
package com.soldaren.commons.log;

import android.util.Log;

public class NLog {
    private static final String TAG = "soldaren";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
