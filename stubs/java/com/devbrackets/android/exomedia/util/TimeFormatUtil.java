// Stand-in for exomedia 3.x TimeFormatUtil: formats milliseconds as "m:ss" or "h:mm:ss".
package com.devbrackets.android.exomedia.util;

import java.util.Locale;

public final class TimeFormatUtil {
    private TimeFormatUtil() {
    }

    public static String formatMs(long ms) {
        long seconds = Math.max(ms, 0) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
