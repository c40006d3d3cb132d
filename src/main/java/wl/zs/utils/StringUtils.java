/*
 * Case helpers that change only the first character, and an emptiness test that treats null as
 * empty.
 */
package wl.zs.utils;

public class StringUtils {

	/**
	 * "UserInfo" gives "userInfo".
	 */
	public static String startWithLower(String str) {
		// Empty input throws StringIndexOutOfBoundsException from substring(0, 1).
		return str.substring(0, 1).toLowerCase() + str.substring(1);
	}

	/**
	 * "name" gives "Name".
	 */
	public static String startWithUpper(String str) {
		return str.substring(0, 1).toUpperCase() + str.substring(1);
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
