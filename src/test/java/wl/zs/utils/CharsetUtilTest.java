/*
 * Checks that round trips through CharsetUtil's conversions return the same text, and that an
 * unknown charset name leaves the text unchanged instead of throwing.
 */
package wl.zs.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CharsetUtilTest {

	@Test
	public void localToUtf8AndBackGivesTheTextBack() {
		String text = "中文 text";
		assertEquals(text, CharsetUtil.UTF82Local(CharsetUtil.local2UTF8(text)));
		assertEquals(text, CharsetUtil.convertString(
				CharsetUtil.convertString(text, "GBK", "ISO8859_1"), "ISO8859_1", "GBK"));
	}

	@Test
	public void unknownCharsetReturnsTheTextAsItWas() {
		assertEquals("abc", CharsetUtil.convertString("abc", "no-such-charset", "UTF-8"));
		assertEquals("abc", CharsetUtil.convertString("abc", "UTF-8", "no-such-charset"));
	}
}
