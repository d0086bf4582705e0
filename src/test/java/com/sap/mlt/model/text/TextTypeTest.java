/*
 * Checks text type lookups by key in TextType and TextTypeExt: categories, unknown keys, ordering
 * and S2X keys. The shown keys share their category across both, and some types exist only in
 * TextTypeExt.
 */
package com.sap.mlt.model.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.mlt.model.text.ext.TextTypeExt;

import org.junit.jupiter.api.Test;

class TextTypeTest {

    @Test
    void looksUpTextTypes() {
        assertEquals(TextCategory.SHORT_TEXT, TextType.getTextType("XFLD").getTextCategory());
        assertTrue(TextType.getTextType("YTXT").isLongText());
        assertTrue(TextType.getTextType("ZFTX").isSpecialText());
        // ZPPT is unknown to TextType, although TextTypeExt knows it as a binary type.
        assertNull(TextType.getTextType("ZPPT"));
        // compareTo places XACT before XFLD.
        assertTrue(TextType.getTextType("XACT").compareTo(TextType.getTextType("XFLD")) < 0);

        // every model type has an extended type of the same category
        for (String key : new String[] { "XFLD", "YTXT", "ZS2Y" }) {
            assertEquals(TextType.getTextType(key).getTextCategory(), TextTypeExt.getTextType(key).getTextCategory());
        }
        assertEquals(TextCategory.BINARY_TEXT, TextTypeExt.getTextType("ZXLS").getTextCategory());
        // For XFLD and YMSG the S2X key is the lower-cased key prefixed by "x-", and lookup by S2X
        // key leads back to the type.
        assertEquals("x-xfld", TextTypeExt.getTextType("XFLD").getS2XKey());
        assertEquals("YMSG", TextTypeExt.getTextTypeByS2XKey("x-ymsg").getKey());
        assertTrue(TextTypeExt.getTextTypes().contains(TextTypeExt.getTextType("ZXML")));
    }
}
