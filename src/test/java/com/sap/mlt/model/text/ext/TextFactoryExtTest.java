/*
 * Checks TextFactoryExt. Short, long and special texts are normalized and validated, and binary
 * text types accept raw bytes or a Base64 string and compare equal either way. ZXML texts are
 * built from a MIME type and XML bytes, and invalid input raises TextValidationException,
 * CodepageException or IllegalArgumentException depending on the fault.
 */
package com.sap.mlt.model.text.ext;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.mlt.codepage.CodepageException;
import com.sap.mlt.model.Language;
import com.sap.mlt.model.MimeType;
import com.sap.mlt.model.text.MaxLength;
import com.sap.mlt.model.text.TextValidationException;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class TextFactoryExtTest {

    private static final Language EN = Language.getByTSKey("enUS");
    private final TextFactoryExt factory = TextFactoryExt.newInstance();

    @Test
    void createsTexts() throws Exception {
        ShortTextExt st = factory.createShortText(TextTypeExt.getTextType("XBUT"), EN, "OK", new MaxLength(10));
        assertEquals("OK", st.getText());
        // The carriage return and line feed pair is reduced to a single line feed.
        assertEquals("a\nb", factory.createLongText(TextTypeExt.getTextType("YDES"), EN, "a\r\nb").getText());
        SpecialTextExt ftx = factory.createSpecialText(TextTypeExt.getTextType("ZFTX"), EN, "<b>bold</b>");
        assertTrue(ftx.encapsulateInCDATASection());
        // "<a>" is not well-formed XML, so ZS2Y rejects it.
        assertThrows(TextValidationException.class,
                () -> factory.createSpecialText(TextTypeExt.getTextType("ZS2Y"), EN, "<a>"));
        // Ω fails the code page check for enUS.
        assertThrows(CodepageException.class,
                () -> factory.createShortText(TextTypeExt.getTextType("XBUT"), EN, "Ω", MaxLength.DEFAULT));
    }

    @Test
    void createsBinaryTexts() throws Exception {
        byte[] content = { 0, 1, 2, -1 };
        // Each of these six keys is a binary type. The same content given as bytes or as Base64
        // must give equal texts.
        for (String key : new String[] { "ZPPT", "ZPPX", "ZXFT", "ZXLS", "ZXLX", "ZRCF" }) {
            TextTypeExt type = TextTypeExt.getTextType(key);
            BinaryTextExt fromBytes = factory.createBinaryText(type, EN, content);
            BinaryTextExt fromBase64 = factory.createBinaryText(type, EN, "AAEC/w==");
            assertEquals(type, fromBytes.getTextType());
            // encodeAsText returns the Base64 form of the content, which is the form the second
            // construction takes.
            assertEquals("AAEC/w==", fromBytes.encodeAsText());
            assertEquals(fromBytes, fromBase64);
            // A binary text has no plain text, so getText returns null.
            assertNull(fromBase64.getText());
        }
        // A string that is not valid Base64 fails validation.
        assertThrows(TextValidationException.class,
                () -> factory.createBinaryText(TextTypeExt.getTextType("ZPPT"), EN, "no base64!"));
        // XFLD is not a binary type, so the call is refused with IllegalArgumentException rather
        // than a validation error.
        assertThrows(IllegalArgumentException.class,
                () -> factory.createBinaryText(TextTypeExt.getTextType("XFLD"), EN, content));
    }

    @Test
    void createsXMLText() throws Exception {
        byte[] xml = "<doc><p>x</p></doc>".getBytes(StandardCharsets.UTF_8);
        // The text type is ZXML, and the content is kept byte for byte.
        ZXMLTextExt text = factory.createMimeTypeXMLText(new MimeType("application/xml"), EN, xml);
        assertEquals("ZXML", text.getTextType().getKey());
        assertArrayEquals(xml, text.getContent());
        assertTrue(text.toString().contains("<p>x</p>"));
        // The DTD declares doc as EMPTY, yet doc contains p; the text is rejected.
        assertThrows(TextValidationException.class, () -> factory.createMimeTypeXMLText(new MimeType("text/xml"), EN,
                "<!DOCTYPE doc [<!ELEMENT doc EMPTY>]><doc><p/></doc>".getBytes(StandardCharsets.UTF_8)));
    }
}
