/*
 * Checks that R3UserName upper-cases its input, pads it to twelve characters in getUserName12, and
 * compares equal regardless of the input's case. It also checks that an empty name and a
 * thirteen-character name are rejected.
 */
package com.sap.mlt.internal.util.abap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class R3UserNameTest {

	@Test
	void canonicalizesName() {
		R3UserName name = new R3UserName("miller");
		assertEquals("MILLER", name.getUserName());
		// "miller" has six letters, so six spaces pad it to twelve.
		assertEquals("MILLER      ", name.getUserName12());
		assertEquals(new R3UserName("MILLER"), name);
		// A name of exactly twelve characters needs no padding.
		assertEquals("ABCDEFGHIJKL", new R3UserName("abcdefghijkl").getUserName12());
	}

	@Test
	void rejectsBadLength() {
		assertThrows(IllegalArgumentException.class, () -> new R3UserName(""));
		assertThrows(IllegalArgumentException.class, () -> new R3UserName("abcdefghijklm"));
	}
}
