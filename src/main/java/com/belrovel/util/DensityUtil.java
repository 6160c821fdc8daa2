package com.belrovel.util;

import android.content.res.Resources;

public class DensityUtil {

    /** dp in pixels at the screen's density, rounded. */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
