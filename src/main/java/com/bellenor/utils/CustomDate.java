/*
 * A plain year/month/day value with month counted 1 to 12, value equality and a dashed text form.
 */
package com.bellenor.utils;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A calendar day (month 1-12).
 */
public class CustomDate implements Serializable {

    public int year;
    public int month;
    public int day;

    /** Today. */
    public CustomDate() {
        Calendar calendar = Calendar.getInstance();
        this.year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March comes back as 2 and is stored as 3.
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public CustomDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CustomDate)) return false;
        CustomDate other = (CustomDate) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        // Packs the date as the decimal number yyyyMMdd. For example, year 1, month 2, day 3 gives
        // (100 + 2) * 100 + 3 = 10203. Equal dates get equal hashes, as equals requires.
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        // Parts are not zero padded, so month 3, day 5 prints as "...-3-5".
        return year + "-" + month + "-" + day;
    }
}
