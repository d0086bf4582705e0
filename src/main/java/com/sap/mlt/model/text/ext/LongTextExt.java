/*
 * Validates and holds a long text. The constructor rejects a non-long-text type, a blank text, a
 * text over 16,380 characters and control characters below U+0020 other than CR, LF and tab. It
 * then stores the text after StringUtils.trimTrailingSpaces. getText and encodeAsText both return
 * that stored text. Equality adds a text comparison to the superclass check of class, type and
 * language.
 */
package com.sap.mlt.model.text.ext;

import com.sap.mlt.internal.util.StringUtils;
import com.sap.mlt.model.Language;
import com.sap.mlt.model.text.TextValidationException;

import java.text.MessageFormat;

/**
 * Long-text implementation of text interface.
 */
public class LongTextExt extends TextExt {
    /**
     * Long-text.
     */
    private String text;

    /**
     * Constructor.
     *
     *@param textType the text type
     *@param language the language
     *@param text the text (may be null)
     *@throws IllegalArgumentException in case of wrong or missing parameters
     *@throws TextValidationException if validation fails
     */
    LongTextExt(final TextTypeExt textType, final Language language, final String text)
            throws IllegalArgumentException, TextValidationException {
        super(textType, language);

        // The type is checked before the text, so a wrong type gives IllegalArgumentException even
        // when the text is also invalid.
        if (!textType.isLongText()) {
            final String msg = MessageFormat.format("Text type ''{0}'' is not a long-text type.", textType);
            throw new IllegalArgumentException(msg);
        }
        // String.trim removes every character up to U+0020, so a text such as "  \n\t " counts as
        // blank and is rejected.
        if (text == null || text.trim().length() == 0) {
            throw new TextValidationException("A long-text must be at least one non-space-character long.");
        }
        // The limit applies to the length as passed, before trailing spaces are trimmed.
        if (text.length() > 16380) {
            final String msg = MessageFormat.format(
                    "Long-texts must not be longer than 16,380 characters. The passed text has a length of {0} characters.",
                    Integer.valueOf(text.length()));
            throw new TextValidationException(msg);
        }
        final int sl = text.length();
        for (int i = 0; i < sl; i++) {
            final char ch = text.charAt(i);
            // The scan stops at the first rejected character, and the message reports its
            // zero-based position.
            if ((ch < 32) && (ch != '\r') && (ch != '\n') && (ch != '\t')) {
                final String cc = "U+" + StringUtils.fillFront(Integer.toHexString(ch), 4, '0');
                final String msg = MessageFormat.format(
                        "The passed text contains the unallowed control-code {0} at position {1}.", cc, Integer.valueOf(i));
                throw new TextValidationException(msg);
            }
        }
        // Trimming comes after every check, so all validation sees the text exactly as passed.
        this.text = StringUtils.trimTrailingSpaces(text);
    }

    @Override
    public String getText() {
        return this.text;
    }

    @Override
    public String encodeAsText() {
        return this.text;
    }

    @Override
    public boolean encapsulateInCDATASection() {
        return false;
    }

    @Override
    public boolean codepageCheckRecommended() {
        // TextFactoryExt runs its codepage check on this text only when that check is enabled.
        return true;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        final LongTextExt lt = (LongTextExt) obj; // must be the same class, see super class.
        // The cast holds because super.equals returns false for any other class.
        return this.text.equals(lt.text);
    }

    @Override
    public int hashCode() {
        // This uses the same fields that equals compares, so equal long texts get equal hash
        // codes.
        return super.hashCode() ^ this.text.hashCode();
    }
}
