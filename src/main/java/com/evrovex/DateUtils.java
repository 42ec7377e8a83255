package com.evrovex;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * The calendar day of ms in the device's time zone, as year-month-day text.
     */
    public static String ms2YYMMDD(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(ms));
    }
}
