package com.bellenor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts: player positions (ms), durations (s) and lesson dates (Unix seconds).
 */
public class DateUtils {

    /**
     * A player position in milliseconds as mm:ss (HH:mm:ss from one hour).
     */
    public static String formatTime(int millis) {
        // Whole seconds only: 61999 ms shows 01:01.
        return formatDuration(millis / 1000);
    }

    /**
     * A Unix time in seconds as yyyy-MM-dd HH:mm.
     */
    public static String formatTime(long seconds) {
        // Seconds to milliseconds, shown in the device's time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    /**
     * A duration in seconds as mm:ss (HH:mm:ss from one hour).
     */
    public static String formatDuration(long seconds) {
        // Negative input shows 00:00.
        if (seconds < 0) seconds = 0;
        // For example, 3725 s gives 1 h, 2 min, 5 s, shown as 01:02:05. Locale.US keeps Latin
        // digits.
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
