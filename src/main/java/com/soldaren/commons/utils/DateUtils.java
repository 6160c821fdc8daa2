package com.soldaren.commons.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** The current time as the t parameter of a signed query string, e.g. 20261217093005. */
    public static String getParametersTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }
}
