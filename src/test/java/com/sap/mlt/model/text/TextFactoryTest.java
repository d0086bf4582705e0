package com.sap.mlt.model.text;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.mlt.codepage.CodepageException;
import com.sap.mlt.model.Language;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class TextFactoryTest {

    private static final Language DE = Language.getByTSKey("deDE");
    private static final TextType XFLD = TextType.getTextType("XFLD");
    private static final TextType YTXT = TextType.getTextType("YTXT");
    private final TextFactory factory = TextFactory.newInstance();

    @Test
    void createsTexts() throws Exception {
        ShortText st = factory.createShortText(XFLD, DE, "Straße  ", new MaxLength(8));
        assertEquals("Straße", st.getText());
        assertEquals(8, st.getMaxLength().getMaxLength());

        LongText lt = factory.createLongText(YTXT, DE, "a\r\nb\rc ");
        assertEquals("a\nb\nc", lt.getText());

        SpecialText ftx = factory.createSpecialText(TextType.getTextType("ZFTX"), DE, "<p>x</p>\r\ny");
        assertEquals("<p>x</p>\ny", ftx.getText());
        assertArrayEquals("<p>x</p>\ny".getBytes(StandardCharsets.UTF_8), ftx.getBinaryRepresentation());
        assertTrue(ftx.encapsulateInCDATASection());
        assertEquals(ftx, factory.createSpecialText(TextType.getTextType("ZFTX"), DE, ftx.getBinaryRepresentation()));
        // ZS2Y accepts undeclared prefixes, ZFTX does not
        SpecialText s2y = factory.createSpecialText(TextType.getTextType("ZS2Y"), DE, "<s:a/>");
        assertEquals("<s:a/>", s2y.getText());
        assertThrows(TextValidationException.class,
                () -> factory.createSpecialText(TextType.getTextType("ZFTX"), DE, "<s:a/>"));
        assertThrows(TextValidationException.class,
                () -> factory.createSpecialText(TextType.getTextType("ZS2Y"), DE, "<a>".getBytes(StandardCharsets.UTF_8)));

        factory.createUncheckedText(XFLD, DE, "a\tb", 2);
    }

    @Test
    void rejectsInvalidTexts() {
        TextValidationException e = assertThrows(TextValidationException.class,
                () -> factory.createShortText(XFLD, DE, "abcdef", new MaxLength(5)));
        assertTrue(e.getMessage().contains("restricted to 5 characters"));
        assertThrows(TextValidationException.class, () -> factory.createShortText(XFLD, DE, "a\nb", MaxLength.DEFAULT));
        assertThrows(TextValidationException.class, () -> factory.createShortText(XFLD, DE, "  ", MaxLength.DEFAULT));
        assertThrows(TextValidationException.class, () -> factory.createLongText(YTXT, DE, "a\u0001"));
        assertThrows(IllegalArgumentException.class, () -> factory.createShortText(YTXT, DE, "a", MaxLength.DEFAULT));
        assertThrows(IllegalArgumentException.class, () -> factory.createSpecialText(XFLD, DE, "a"));
        assertThrows(IllegalArgumentException.class, () -> new MaxLength(256));
    }

    @Test
    void checksCodepage() throws Exception {
        CodepageException e = assertThrows(CodepageException.class,
                () -> factory.createShortText(XFLD, DE, "Bild 日 und 本", MaxLength.DEFAULT));
        assertEquals(Arrays.asList(5, 11), e.getWrongPositions());
        assertEquals(DE, e.getLang());
        // an Austrian text is checked against the main variety's code page
        assertThrows(CodepageException.class,
                () -> factory.createLongText(YTXT, Language.getByTSKey("deAT"), "Ωmega"));
        // no code page is known for the technical language: the text is accepted
        factory.createShortText(XFLD, Language.getByTSKey("en1Q"), "日本", MaxLength.DEFAULT);
        factory.setDoCodepageChecks(false);
        factory.createShortText(XFLD, DE, "日本", MaxLength.DEFAULT);
    }
}
