/*
 * Holds the platform charset, read once from the file.encoding system property, with UTF-8 used
 * when that is unset or empty. convertString encodes a string with one charset and decodes the
 * bytes with another, returning the input unchanged if either charset is unsupported. local2UTF8
 * and UTF82Local apply that conversion between UTF-8 and ISO8859_1 only when the system charset is
 * not exactly "UTF-8".
 */
package wl.zs.utils;

import java.io.UnsupportedEncodingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 此类负责处理本地化字符集的相关事宜
 * 
 */
public class CharsetUtil {

	private static final Log logger = LogFactory
			.getLog(CharsetUtil.class);

	/**
	 * 系统字符集
	 */
	private static String systemCharset = null;

	/**
	 * 默认字符集
	 */
	public static final String UTF_8 = "UTF-8";

	static {
		// Runs at class load, which happens before CommonBuilder's XML declaration asks for the
		// charset.
		systemCharset = System.getProperty("file.encoding");
		if (systemCharset == null || systemCharset.length() == 0) {
			systemCharset = UTF_8;
			logger.warn(new StringBuilder(
					"Cannot get system charset. use[").append(systemCharset).append(
					"] instead.").toString());
		}
	}

	/**
	 * 获取当前的系统字符集
	 * 
	 * @return 系统字符集
	 */
	public final static String getSystemCharset() {
		// GB2312 按 GBK 处理
		return systemCharset.equalsIgnoreCase("gb2312") ? "gbk"
				: systemCharset;
	}

	/**
	 * 把一个字符串从一种字符集编码转换为另外一种
	 * 
	 * @param str
	 *            输入字符串
	 * @param oldCharset
	 *            原来的字符集编码
	 * @param newCharset
	 *            需要转换为的编码集
	 * @return 转换后的字符串，编码不支持时返回原字符串
	 */
	public final static String convertString(String str, String oldCharset,
			String newCharset) {
		byte byteData[] = null;
		try {
			byteData = str.getBytes(oldCharset);
		} catch (UnsupportedEncodingException e) {
			logger.error(new StringBuilder(
					"Unsupport encoding[").append(oldCharset).append("].").toString(), e);
			return str;
		}
		try {
			return new String(byteData, newCharset);
		} catch (UnsupportedEncodingException e) {
			logger.error(new StringBuilder(
					"Unsupport encoding[").append(newCharset).append("].").toString(), e);
			return str;
		}
	}

	/**
	 * 把本地化字符集编码的字符串转换为utf8字符集编码格式
	 * 
	 * @param str
	 *            输入的字符串（中文）
	 * @return 转换后的字符串（中文）
	 */
	public final static String local2UTF8(String str) {
		if (str == null) {
			return str;
		}

		// The comparison is case-sensitive, so a charset reported as "utf-8" or "UTF8" takes the
		// conversion path.
		if (systemCharset.equals(UTF_8)) {
			return str;
		} else {
			// Encodes as UTF-8, then decodes each byte as one ISO8859_1 character, so "é" (two
			// UTF-8 bytes) becomes two characters. UTF82Local reverses this exactly because
			// ISO8859_1 maps every byte value.
			return convertString(str, UTF_8, "ISO8859_1");
		}
	}

	/**
	 * 把utf8编码的字符串转换为本地化环境的字符集编码格式
	 * 
	 * @param str
	 *            输入的字符串（中文）
	 * @return 转换后的字符串（中文）
	 */
	public final static String UTF82Local(String str) {
		if (str == null) {
			return str;
		}

		if (systemCharset.equals(UTF_8)) {
			return str;
		} else {
			return convertString(str, "ISO8859_1", UTF_8);
		}
	}
}
