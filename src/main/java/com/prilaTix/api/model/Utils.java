/*
 * Static helpers that turn byte counts, large counts and millisecond durations into short display
 * strings.
 */
package com.prilaTix.api.model;

import java.text.DecimalFormat;
import java.util.Locale;

public class Utils {
    /**
     * Uses 1024-based steps with two decimals in the default locale; for example, 1536 gives "1.50
     * kB". Negative values fall into the plain bytes branch.
     */
    public static String formatBytes(long bytes) {
        Locale locale= Locale.getDefault();
        if (bytes < 1024)
            return String.format(locale, "%d B", bytes);
        else if (bytes < 1024 * 1024)
            return String.format(locale, "%.2f kB", (double) bytes / 1024);
        else if (bytes < 1024 * 1024 * 1024)
            return String.format(locale, "%.2f MB", (double) bytes / 1024 / 1024);
        else
            return String.format(locale, "%.2f GB", (double) bytes / 1024 / 1024 / 1024);
    }

    public static String formatNumberYoutube(long number){
        char[] c = new char[]{' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        double d = (double)number;
        // order is the digit count minus one: 1,234,567 gives log10 of about 6.09, so order is 6
        // and the suffix index is 2, giving 1.234567 and "1.2M". For 0, log10 is negative
        // infinity, the int cast yields Integer.MIN_VALUE and "#,##0" prints "0".
        int order = (int)Math.floor(Math.log10(d));
        int identifier_order = order / 3;
        return (order < 3 || identifier_order >= c.length) ? new DecimalFormat("#,##0").format(number) : new DecimalFormat("#0.0").format(d / Math.pow(10.0, identifier_order * 3)) + c[identifier_order];
    }

    public static String milliSecondsToTimer(long milliSeconds){
        String hourStr;
        String minuteStr;
        String secondStr;

        // Hours are not wrapped at 24. 3,723,000 ms gives 1 h, 2 min and 3 s, shown as "01:02:03",
        // while anything under an hour drops the hour part, as in "02:03".
        int hour = (int) (milliSeconds / (1000 * 60 * 60));
        long minute = (milliSeconds % (1000 * 60 * 60)) / (1000 * 60);
        int second = (int) (milliSeconds % (1000 * 60 * 60) % (1000 * 60) / 1000);

        hourStr = hour > 0 ? ((hour < 10) ? "0" + hour : "" + hour ) + ":" : "";
        minuteStr = (minute < 10) ? "0" + minute : "" + minute;
        secondStr = (second < 10) ? "0" + second : "" + second;

        return hourStr + minuteStr + ":" + secondStr;
    }
}
