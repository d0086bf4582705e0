/*
 * Checks conversion between MessageFormat pattern syntax and a plain form in which literal braces
 * are backslash-escaped. It also checks the guess of which processor fits a given text.
 */
package com.sap.mlt.model.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.EnumSet;

import org.junit.jupiter.api.Test;

class TextProcessorTest {

    @Test
    void convertsMessageFormat() {
        TextProcessor mf = TextProcessor.MESSAGE_FORMAT;
        // In MessageFormat '' is one apostrophe and '{0}' is a quoted literal. So the plain form
        // turns the quoted placeholder into \{0} and keeps {1} as a placeholder.
        assertEquals("It's \\{0} {1}", mf.convertToPlainText("It''s '{0}' {1}"));
        // Converting back quotes only the opening brace as '{'0}, which MessageFormat also reads
        // as a literal {0}.
        assertEquals("It''s '{'0} {1}", mf.convertFromPlainText("It's \\{0} {1}"));
        assertEquals("it's", mf.convertToPlainText("'it''s'"));
        // Replacing {0} in the plain form gives the same string as MessageFormat formatting the
        // pattern.
        assertEquals(MessageFormat.format("'it''s' {0}", "x"), mf.convertToPlainText("'it''s' {0}").replace("{0}", "x"));
        // An unmatched apostrophe is kept as it is.
        assertEquals("a 'b", mf.convertToPlainText("a 'b"));
        assertEquals("It's", TextProcessor.NONE.convertToPlainText("It's"));
    }

    @Test
    void guessesProcessor() {
        assertEquals(TextProcessor.MESSAGE_FORMAT, TextProcessor.getLikeliestProcessor("Hello {0}"));
        // {x} is not a numbered argument, so NONE is chosen. Without placeholders NONE wins among
        // both candidates, and an empty candidate set gives null.
        assertEquals(TextProcessor.NONE, TextProcessor.getLikeliestProcessor("Hello {x}"));
        assertEquals(TextProcessor.NONE,
                TextProcessor.getLikeliestProcessor("Hello", EnumSet.of(TextProcessor.NONE, TextProcessor.MESSAGE_FORMAT)));
        assertNull(TextProcessor.getLikeliestProcessor("Hello {0}", Collections.<TextProcessor>emptySet()));
    }
}
