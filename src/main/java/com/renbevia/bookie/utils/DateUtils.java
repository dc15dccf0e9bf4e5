/*
 * Turns a seconds-since-epoch string into day.month.year hour:minute text in the device's default
 * time zone.
 */
package com.renbevia.bookie.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtils {
    public static String getDateFromMilliseconds(String longMilSec) {
        String dateFormat = "dd.MM.yyyy HH:mm";
        DateFormat formatter = new SimpleDateFormat(dateFormat, Locale.US);
        // The input counts seconds, so "90" becomes 90000 ms. Non-numeric input throws
        // NumberFormatException.
        long milliSeconds = Long.parseLong(longMilSec) * 1000L;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }
}
