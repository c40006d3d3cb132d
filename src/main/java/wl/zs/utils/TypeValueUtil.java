/*
 * Turns property text into typed values by testing the requested class against a fixed chain of
 * types.
 */
package wl.zs.utils;

import java.util.Date;

public class TypeValueUtil {

	/**
	 * Converts text to a value of the given type: String, the primitives and their wrappers, and
	 * Date as yyyy-MM-dd. Text that does not convert, or any other type, raises
	 * IllegalArgumentException (NumberFormatException for numbers).
	 */
	public static Object getTypeValue(Class<?> type, String value) {
		// Strings come back untrimmed, unlike every other type.
		if (type == String.class) {
			return value;
		} else if (type == int.class || type == Integer.class) {
			// Numbers are trimmed first, so " 42 " gives 42; an empty string throws
			// NumberFormatException.
			return Integer.valueOf(value.trim());
		} else if (type == long.class || type == Long.class) {
			return Long.valueOf(value.trim());
		} else if (type == short.class || type == Short.class) {
			return Short.valueOf(value.trim());
		} else if (type == byte.class || type == Byte.class) {
			return Byte.valueOf(value.trim());
		} else if (type == double.class || type == Double.class) {
			return Double.valueOf(value.trim());
		} else if (type == float.class || type == Float.class) {
			return Float.valueOf(value.trim());
		} else if ((type == boolean.class || type == Boolean.class)
				&& value.trim().matches("(?i)true|false")) {
			return Boolean.valueOf(value.trim());
		} else if ((type == char.class || type == Character.class) && value.length() == 1) {
			return Character.valueOf(value.charAt(0));
		} else if (type == Date.class) {
			return DateUtils.toDate(value.trim());
		}
		throw new IllegalArgumentException(new StringBuilder("Cannot convert[").append(value)
				.append("] to ").append(type.getName()).append(".").toString());
	}
}
