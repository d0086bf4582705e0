package com.sap.mlt.model.text;

import com.sap.mlt.internal.util.StringUtils;
import com.sap.mlt.model.Language;

import java.text.MessageFormat;

/**
 * A single-line text whose length is bounded by its MaxLength, which is 255 at most.
 */
public class ShortText extends Text {

    /**
     * The text.
     */
    private String text;

    /**
     * The maximum length.
     */
    private MaxLength maxLength;

    /**
     * Creates a new instance.
     * 
     * @param textType
     *            The Type of the text. Must not be {@code null}.
     * @param language
     *            The identifier of the language in which this text is given.
     *            Must not be {@code null}.
     * @param text
     *            The textual representation of the text. The width of the of
     *            the text must not exceed the maximal number of characters
     *            allowed for the field in the translation tables or 255 if not
     *            restricted to a lower value. A text must not contain any
     *            non-space control-characters like linebreaks, tabulators, etc.
     *            Space-characters at the end of the text are automatically
     *            removed.
     * @param maxLength
     *            The maximum length for the short-text field that this text is
     *            associated with. The length must not be {@code null} and must
     *            not less than the length of the text parameter.
     * @throws IllegalArgumentException
     *             if an illegal value is passed as a parameter, for example,
     *             one of the parameters is {@code null}.
     * @throws TextValidationException
     *             if the passed text is too long or too short, or contains
     *             control codes.
     */
    ShortText(TextType textType,
            Language language,
            String text,
            MaxLength maxLength) throws IllegalArgumentException, TextValidationException {
        super(textType, language);
        if (!textType.isShortText()) {
            String msg = MessageFormat.format(
                    "Text type ''{0}'' is not a short-text type.", textType);
            throw new IllegalArgumentException(msg);
        }
        // The text is checked before maxLength, so a null text together with a null maxLength
        // raises TextValidationException.
        if ((text == null) || (text.trim().length() == 0)) {
            throw new TextValidationException(
                    "A short-text must be at least one non-space-character long.");
        }
        if (maxLength == null) {
            throw new IllegalArgumentException(
                    "Paramter maxLength must not be null.");
        }
        // DEFAULT equals any MaxLength of 255, including new MaxLength(255). Both branches enforce
        // the same limit; only the message differs.
        if (maxLength.equals(MaxLength.DEFAULT)) {
            if (text.length() > 255) {
                String msg = MessageFormat.format(
                        "Short-texts must not be longer than 255 characters. The passed text " +
                        "has a length of {0} characters.", text.length());
                throw new TextValidationException(msg);
            }
        } else if (text.length() > maxLength.getMaxLength()) {
            String msg = MessageFormat.format(
                    "The length of this short-text is restricted to {0} characters by the " +
                    "maxLength parameter. The passed text has a length of {1} characters.",
                    maxLength.getMaxLength(), text.length());
            throw new TextValidationException(msg);
        }
        // Runs after the length checks, so an overlong text that also contains control codes
        // reports the length error.
        if (StringUtils.containsControlCodes(text)) {
            throw new TextValidationException(
                    "A short-text must not contain any control codes like tabulators or line-feeds.");
        }
        // Trimming comes after the length check, so the stored text never exceeds maxLength.
        this.text = StringUtils.trimTrailingSpaces(text);
        this.maxLength = maxLength;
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

    /**
     * Returns the maximum length for this short-text.
     * 
     * @return the maximum length for this short-text.
     */
    public MaxLength getMaxLength() {
        return maxLength;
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
        ShortText st = (ShortText)obj;
        // The max length takes part in equality: the same text with limits 40 and 60 gives two
        // unequal instances.
        return text.equals(st.text) && maxLength.equals(st.maxLength);
    }

    @Override
    public int hashCode() {
        // XORs the field hashes onto the base hash, in line with equals.
        return super.hashCode() ^ text.hashCode() ^ maxLength.hashCode();
    }
}
