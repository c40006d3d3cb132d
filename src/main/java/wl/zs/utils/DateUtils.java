/*
 * Converts between Date and yyyy-MM-dd text, making a new SimpleDateFormat on every call.
 */
package wl.zs.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as yyyy-MM-dd in the default time zone, the form CommonBuilder writes.
 */
public class DateUtils {

	private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * Text that is not a yyyy-MM-dd date raises IllegalArgumentException.
	 */
	public static Date toDate(String str) {
		// A fresh formatter is made for each call because SimpleDateFormat is not thread-safe.
		SimpleDateFormat format = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
		// Strict parsing rejects a month of 13 or a day of 45 instead of rolling it into a later
		// date.
		format.setLenient(false);
		try {
			return format.parse(str);
		} catch (ParseException e) {
			throw new IllegalArgumentException(new StringBuilder(
					"Not a date[").append(str).append("].").toString(), e);
		}
	}

	public static String toString(Date date) {
		return new SimpleDateFormat(DEFAULT_DATE_FORMAT).format(date);
	}

	/**
	 * Below, at or above 0 as a is before, on or after b.
	 */
	public static int compare(Date a, Date b) {
		return a.compareTo(b);
	}
}
