/*
 * Static helpers build XML text by string concatenation into StringBuffers. Element and segment
 * builders wrap tag names and values in markup, and each element value and attribute value passes
 * through getStringValue. That method formats dates as yyyy-MM-dd and escapes the five XML special
 * characters. Tag and attribute names are appended exactly as given. Subclasses implement
 * build(boolean) to render a whole document, optionally prefixed by the declaration from
 * buildXMLBegin; build() calls it with the declaration on.
 */
package wl.zs.common.xml;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import wl.zs.utils.CharsetUtil;

public abstract class CommonBuilder {

	private static final Log logger = LogFactory
			.getLog(CommonBuilder.class);

	/**
	 * Computed once at class load from the charset CharsetUtil reports, so a reader decoding the
	 * output expects its bytes in that charset.
	 */
	protected static final String XML_VERSION = new StringBuilder(
			"<?xml version=\"1.0\" encoding=\"").append(
			CharsetUtil.getSystemCharset()).append("\"?>").toString();

	protected static final String LEFT_MARK = "<";

	protected static final String RIGHT_MARK = ">";

	protected static final String SPLAS_RIGHT_MARK = "/>";

	protected static final String SPLAS_LEFT_MARK = "</";

	protected static final String LEFT_CDATA_MARK = "<![CDATA[";

	protected static final String RIGHT_CDATA_MARK = "]]>";

	protected static final String EQUAL_MARK = "=";

	protected static final String QUOTE_MARK = "\"";
	
	protected static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * waterMark chooses whether the XML declaration is prepended to the rendered document.
	 */
	public abstract String build(boolean waterMark);

	public static StringBuffer buildXMLBegin() {
		return new StringBuffer(XML_VERSION);
	}

	public String build() {
		return build(true);
	}

	/**
	 * Returns an empty buffer, so the element is dropped, when the value is null, blank, a Date at
	 * epoch zero, or a -1 matched by the pattern ("-1", "-1.0" and "-1.00" match; "-1.5" and "-1."
	 * do not). Otherwise it yields <tag>value</tag> with the value escaped.
	 */
	public static StringBuffer buildElement(String tag, Object value) {
		if (value == null 
				|| value.toString().trim().length() == 0 
				|| value.toString().matches("-1((\\.0)?|\\.0+)") 
				|| (value instanceof Date && ((Date)value).getTime() == 0)) {
			return new StringBuffer();
		}
		return new StringBuffer(LEFT_MARK).append(tag).append(RIGHT_MARK)
				.append(getStringValue(value)).append(SPLAS_LEFT_MARK).append(
						tag).append(RIGHT_MARK);
	}

	/**
	 * Pairs tags and values by index. A length mismatch logs an error and returns an empty buffer
	 * rather than partial output. Each pair goes through buildElement(String,Object), so absent
	 * values produce nothing.
	 */
	public static StringBuffer buildElements(String[] tagList,
			Object[] valueList) {
		if (tagList.length != valueList.length) {
			logger.error(new StringBuilder(
					"Size of tags is mismatch with the one of values.")
					.toString());
			return new StringBuffer();
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < tagList.length; i++) {
			sb.append(buildElement(tagList[i], valueList[i]));
		}
		return sb;
	}
	
	/**
	 * Copies the map into parallel arrays in the map's key-set iteration order, so the element
	 * order follows that order.
	 */
	public static StringBuffer buildElements(Map<String, Object> eles) {
		if (eles.isEmpty()) {
			return new StringBuffer();
		}
		
		String[] tags = new String[eles.size()];
		Object[] values = new Object[eles.size()];
		int i = 0;
		for (String key : eles.keySet()) {
			tags[i] = key;
			values[i] = eles.get(key);
			i++;
		}
		
		return buildElements(tags, values);
	}

	/**
	 * With no value and isClosed false, this yields only an open start tag such as <tag a="1">,
	 * leaving children and buildTail to the caller.
	 */
	public static StringBuffer buildElement(String tag, String[] attrNames,
			Object[] attrValues) {
		return buildElement(tag, attrNames, attrValues, null, false);
	}

	public static StringBuffer buildElement(String tag, Map<String, Object> atts) {
		return buildElement(tag, atts, null, false);
	}

	/**
	 * A null or blank value gives a self-closing <tag .../>; otherwise it gives <tag
	 * ...>value</tag>.
	 */
	public static StringBuffer buildElement(String tag, String[] attrNames,
			Object[] attrValues, Object value) {
		return buildElement(tag, attrNames, attrValues, value, true);
	}

	public static StringBuffer buildElement(String tag,
			Map<String, Object> atts, Object value) {
		return buildElement(tag, atts, value, true);
	}

	/**
	 * Unlike buildElement(String,Object), content is left out only for null or blank values, so -1
	 * and epoch-zero dates are written. isClosed matters only when there is no content. For
	 * example, tag "a", names {"id"}, values {5}, a null value and isClosed true give <a id="5"/>.
	 */
	public static StringBuffer buildElement(String tag, String[] attrNames,
			Object[] attrValues, Object value, boolean isClosed) {
		if (attrNames.length != attrValues.length) {
			logger
					.error(new StringBuilder(
							"Size of attribute names is mismatch with the one of attribute values.")
							.toString());
			return new StringBuffer();
		}
		StringBuffer sb = new StringBuffer(LEFT_MARK).append(tag);
		for (int i = 0; i < attrNames.length; i++) {
			sb.append(" ").append(attrNames[i]).append(EQUAL_MARK).append(
					QUOTE_MARK).append(getStringValue(attrValues[i])).append(
					QUOTE_MARK);
		}
		if (value == null || value.toString().trim().length() == 0) {
			if (isClosed) {
				sb.append(SPLAS_RIGHT_MARK);
			} else {
				sb.append(RIGHT_MARK);
			}
		} else {
			sb.append(RIGHT_MARK).append(getStringValue(value)).append(
					SPLAS_LEFT_MARK).append(tag).append(RIGHT_MARK);
		}
		return sb;
	}

	/**
	 * Same layout as the array form, with attributes in the map's iteration order. No length check
	 * is needed because names and values come paired.
	 */
	public static StringBuffer buildElement(String tag,
			Map<String, Object> atts, Object value, boolean isClosed) {
		StringBuffer sb = new StringBuffer(LEFT_MARK).append(tag);
		for (String key : atts.keySet()) {
			sb.append(" ").append(key).append(EQUAL_MARK).append(QUOTE_MARK)
					.append(getStringValue(atts.get(key))).append(QUOTE_MARK);
		}
		if (value == null || value.toString().trim().length() == 0) {
			if (isClosed) {
				sb.append(SPLAS_RIGHT_MARK);
			} else {
				sb.append(RIGHT_MARK);
			}
		} else {
			sb.append(RIGHT_MARK).append(getStringValue(value)).append(
					SPLAS_LEFT_MARK).append(tag).append(RIGHT_MARK);
		}
		return sb;
	}

	/**
	 * The root pair is written even when every child is dropped as absent, giving <root></root>. A
	 * length mismatch logs an error and returns an empty buffer.
	 */
	public static StringBuffer buildSegment(String root, String[] tags,
			Object[] values) {
		if (tags.length != values.length) {
			logger
					.error(new StringBuilder(
							"Size of attribute names is mismatch with the one of attribute values.")
							.toString());
			return new StringBuffer();
		}
		StringBuffer sb = new StringBuffer(LEFT_MARK).append(root).append(
				RIGHT_MARK);
		for (int i = 0; i < tags.length; i++) {
			sb.append(buildElement(tags[i], values[i]));
		}
		sb.append(SPLAS_LEFT_MARK).append(root).append(RIGHT_MARK);
		
		return sb;
	}

	public static StringBuffer buildSegment(String root,
			Map<String, Object> atts) {
		StringBuffer sb = new StringBuffer(LEFT_MARK).append(root).append(
				RIGHT_MARK);
		for (String key : atts.keySet()) {
			sb.append(buildElement(key, atts.get(key)));
		}
		sb.append(SPLAS_LEFT_MARK).append(root).append(RIGHT_MARK);
		return sb;
	}

	/**
	 * buildBegin and buildTail bracket content appended separately, so callers pair them with the
	 * same tag.
	 */
	public static StringBuffer buildBegin(String tag) {
		return new StringBuffer(LEFT_MARK).append(tag).append(RIGHT_MARK);
	}

	public static StringBuffer buildTail(String tag) {
		return new StringBuffer(SPLAS_LEFT_MARK).append(tag).append(RIGHT_MARK);
	}

	/**
	 * A fresh SimpleDateFormat per call keeps concurrent callers of these static methods from
	 * sharing one instance, which that class does not support. The time of day is dropped.
	 */
	private static String getStringValue(Object value) {
		if (value instanceof Date) {
			return escapeXml(new SimpleDateFormat(DEFAULT_DATE_FORMAT).format(value));
		} else {
			return escapeXml(value.toString());
		}
	}

	/**
	 * Each character is handled once, so replacement order cannot double-escape. For example,
	 * a<b&"c" becomes a&lt;b&amp;&quot;c&quot;, which is legal both as element text and inside
	 * double-quoted attributes.
	 */
	private static String escapeXml(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
