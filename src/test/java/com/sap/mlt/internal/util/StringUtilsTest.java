/*
 * Checks the StringUtils helpers through round trips. Each escape method must be undone by its
 * matching unescape method, and Base64 conversion must keep non-ASCII characters and reject
 * malformed input. Hashing and hex output must match fixed expected strings.
 */
package com.sap.mlt.internal.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class StringUtilsTest {

	@Test
	void escapesLineBreaks() {
		String s = "a\r\nb\\nc\\x\t";
		String escaped = StringUtils.escapeLineBreaks(s);
		// Carriage return and line feed become backslash-r and backslash-n. The existing backslash
		// before n is doubled so that unescaping cannot read it as a line break. The tab and the
		// lone backslash before x stay unchanged.
		assertEquals("a\\r\\nb\\\\nc\\x\t", escaped);
		assertEquals(s, StringUtils.unescapeLineBreaks(escaped));
		String tabs = StringUtils.escapeLineBreaksAndTabulators(s);
		// The tabulator variant does the same and also turns the tab into backslash-t.
		assertEquals("a\\r\\nb\\\\nc\\x\\t", tabs);
		assertEquals(s, StringUtils.unescapeLineBreaksAndTabulators(tabs));
		// The classical pair is checked only for a lossless round trip, not for its exact escaped
		// form.
		assertEquals(s, StringUtils.unescapeClassical(StringUtils.escapeClassical(s)));
		// backslashes before a line break or tabulator, and before a literal n
		String slashes = "a\\\nb\\\\\r\\\tc\\\\n";
		assertEquals(slashes, StringUtils.unescapeLineBreaks(StringUtils.escapeLineBreaks(slashes)));
		assertEquals(slashes, StringUtils.unescapeLineBreaksAndTabulators(StringUtils.escapeLineBreaksAndTabulators(slashes)));
	}

	@Test
	void convertsBase64() {
		String s = "Grüße, 日本";
		String base64 = StringUtils.stringToBase64(s);
		assertEquals("R3LDvMOfZSwg5pel5pys", base64);
		assertEquals(s, StringUtils.base64ToString(base64));
		// Malformed input surfaces as an unchecked exception wrapping a Base64Exception, so the
		// test inspects the cause.
		RuntimeException e = assertThrows(RuntimeException.class, () -> StringUtils.base64ToString("not base64!"));
		assertEquals(Base64Exception.class, e.getCause().getClass());
	}

	@Test
	void hashesAndHexes() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtils.md5("abc"));
		// Each byte becomes two lowercase hex digits with a leading zero, and -1 is printed as its
		// unsigned value ff.
		assertEquals("000aff", StringUtils.toHexString(new byte[] { 0, 10, -1 }));
	}
}
