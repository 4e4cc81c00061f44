package com.bellenor.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A day that can be moved backwards and forwards; toString() is yyyy-MM-dd.
 */
public class NewCustomDate {

    /**
     * Mutable: every getBeforeDay and getNextDay moves this instance.
     */
    private final Calendar calendar;

    /** Today. */
    public NewCustomDate() {
        calendar = Calendar.getInstance();
    }

    /** Moves one day back and returns the new day's text. */
    public String getBeforeDay() {
        // Calendar carries over months and years: a step back from the 1st gives the previous
        // month's last day.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return toString();
    }

    /** Moves one day on and returns the new day's text. */
    public String getNextDay() {
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return toString();
    }

    @Override
    public String toString() {
        // Locale.US keeps Latin digits whatever the device language.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }
}
