/*
 * Static calendar helpers: month lengths, the weekday of a month's first day, today's year, month
 * and day, weekday names, and durations formatted as hours:minutes:seconds. getFirstWeekday builds
 * the month's first day through parseMonthStart.
 */
package com.bellenor.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	/**
	 * 周名字
	 */
	static String[] WEEK_NAMES = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
	/**
	 * 月的天数
	 */
	public static int getDaysInMonth(int year, int month) {
		if (month > 12) {
			month = 1;
			year += 1;
		} else if (month < 1) {
			month = 12;
			year -= 1;
		}
		int[] arr = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		int days = 0;
		// 判断是否为闰年,赋值给days天数
		if ((year % 4 == 0) && (!(year % 100 == 0)) || (year % 400 == 0)) {
			// 是闰年
			arr[1] = 29; // 将2月的天数改为29
		} else {
			// 是平年
			arr[1] = 28;// 将2月的天数改为28
		}
		try {
			days = arr[month - 1];
		} catch (Exception e) {
			e.getStackTrace();
		}
		return days;
	}

	public static int getFirstWeekday(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(parseMonthStart(year, month));
		// DAY_OF_WEEK runs 1 (Sunday) to 7, so the result is 0 for Sunday through 6 for Saturday,
		// a column index for a calendar row.
		int weekday = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (weekday < 0) {
			weekday = 0;
		}
		return weekday;
	}

	public static boolean isCurrentMonth(CustomDate date) {
		return date.year == getCurrentYear() && date.month == getCurrentMonth();
	}

	public static int getCurrentYear() {
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.YEAR);
	}

	public static int getCurrentMonth() {
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.MONTH) + 1;
	}

	public static int getCurrentDay() {
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.DATE);
	}

	@SuppressLint("SimpleDateFormat")
	public static Date parseMonthStart(int year, int month) {
		String m = "";
		if (month > 9) {
			m = month + "";
		} else {
			m = "0" + month;
		}

		String result = year + "-" + m + "-" + "01";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = sdf.parse(result);
		} catch (ParseException e) {
			System.out.println(e.getMessage());
		}
		return date;
	}

	public static String getWeekName(CustomDate date) {
		Calendar cal = Calendar.getInstance();
		// The Date constructor takes years since 1900 and a zero-based month, hence the two
		// offsets.
		cal.setTime(new Date(date.year - 1900, date.month - 1, date.day));
		int index = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (index < 0) {
			index = 0;
		}
		if (index >= 7) {
			index = WEEK_NAMES.length - 1;
		}
		return WEEK_NAMES[index];
	}
	
    /**
     * Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds, formatted as "01:02:05".
     */
    public static String formatDuration(long durationInSeconds) {
        long duration = durationInSeconds;
        long hour = duration / 3600;
        long minute = (duration % 3600) / 60;
        long second = duration % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
    }
}
