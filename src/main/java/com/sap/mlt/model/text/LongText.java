package com.sap.mlt.model.text;

import com.sap.mlt.internal.util.StringUtils;
import com.sap.mlt.model.Language;

import java.text.MessageFormat;

/**
 * A long text of at most 16,380 characters. Unlike a short text, it may contain carriage returns,
 * line feeds and tabs.
 */
public class LongText extends Text {

    /**
     * The text.
     */
    private String text;

    /**
     * Creates a new instance.
     * 
     * @param textType
     *            The Type of the text. Must not be {@code null}.
     * @param language
     *            The identifier of the language in which this text is given.
     *            Must not be {@code null}.
     * @param text
     *            The textual representation of the text. It must contain at
     *            least one non-space character and must not exceed 16,380
     *            characters. Apart from carriage returns, line-feeds and
     *            tabulators, no control-characters are allowed.
     *            Space-characters at the end of the text are automatically
     *            removed.
     * @throws IllegalArgumentException
     *             if an illegal value is passed as a parameter, for example,
     *             one of the parameters is {@code null}.
     * @throws TextValidationException
     *             if the passed text does not pass validation.
     */
    LongText(TextType textType,
            Language language,
            String text) throws IllegalArgumentException, TextValidationException {
        super(textType, language);
        if (!textType.isLongText()) {
            String msg = MessageFormat.format(
                    "Text type ''{0}'' is not a long-text type.", textType);
            throw new IllegalArgumentException(msg);
        }
        // A null text is reported as a validation failure, not as an IllegalArgumentException.
        // trim() strips every character up to U+0020, so a text made only of tabs or line breaks
        // is rejected too.
        if ((text == null) || (text.trim().length() == 0)) {
            throw new TextValidationException(
                    "A long-text must be at least one non-space-character long.");
        }
        // The limit applies to the untrimmed input, so trailing spaces count towards the 16,380
        // characters.
        if (text.length() > 16380) {
            String msg = MessageFormat.format(
                    "Long-texts must not be longer than 16,380 characters. The passed text " +
                    "has a length of {0} characters.", text.length());
            throw new TextValidationException(msg);
        }
        // Test for control-characters. Only carriage returns, linebreaks and
        // tabs are allowed.
        for (int i = 0, sl = text.length(); i < sl; ++i) {
            char ch = text.charAt(i);
            // Only code units below 0x20 are inspected. For example, a form feed at index 3 is
            // reported with position 3, because positions are zero-based.
            if ((ch < 0x20) && (ch != '\r') && (ch != '\n') && (ch != '\t')) {
                String cc = "U+" + StringUtils.fillFront(Integer.toHexString(ch), 4, '0');
                String msg = MessageFormat.format(
                        "The passed text contains the unallowed control-code {0} at position {1}.",
                        cc, i);
                throw new TextValidationException(msg);
            }
        }
        // Trimming comes after validation, so the stored text may be shorter than the input.
        // Equality uses the trimmed text.
        this.text = StringUtils.trimTrailingSpaces(text);
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String encodeAsText() {
        return text;
    }

    @Override
    public boolean encapsulateInCDATASection() {
        return false;
    }

    @Override
    public boolean codepageCheckRecommended() {
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        // super.equals already required the same runtime class, so this cast succeeds.
        LongText lt = (LongText)obj;
        return text.equals(lt.text);
    }

    @Override
    public int hashCode() {
        return super.hashCode() ^ text.hashCode();
    }
}
