package com.sap.mlt.model.text.ext;

import com.sap.mlt.internal.util.StringUtils;
import com.sap.mlt.model.Language;
import com.sap.mlt.model.text.MaxLength;
import com.sap.mlt.model.text.TextValidationException;

import java.text.MessageFormat;

/**
 * Short-text implementation of extended text interface. See
 * {@link com.sap.mlt.model.text.Text} in model package for more information about short-texts.
 * <p>
 * This class provides implementations for the methods defined in {@link TextExt}.
 * </p>
 *
 *@see com.sap.mlt.model.text.ShortText
 *@see com.sap.mlt.model.text.Text
 *@see TextExt
 */
public class ShortTextExt extends TextExt {
    /**
     * Short-text.
     */
    private String text;
    /**
     * Short-text maximum length.
     */
    private MaxLength maxLength;

    /**
     * Constructor.
     *
     *@param textType the text type
     *@param language the language
     *@param text the text
     *@param maxLength the maximum length that this short-text must not exceed
     *@throws IllegalArgumentException in case of wrong parameters
     *@throws TextValidationException if text is null/empty, exceeds maximum length or contains control codes.
     */
    ShortTextExt(final TextTypeExt textType, final Language language, final String text, final MaxLength maxLength)
            throws IllegalArgumentException, TextValidationException {
        super(textType, language);
        if (!textType.isShortText()) {
            final String msg = MessageFormat.format("Text type ''{0}'' is not a short-text type.", textType);
            throw new IllegalArgumentException(msg);
        }
        // Checked before maxLength, so a blank text with a null maxLength reports a
        // TextValidationException, not an IllegalArgumentException.
        if (text == null || text.trim().length() == 0) {
            throw new TextValidationException("A short-text must be at least one non-space-character long.");
        }
        if (maxLength == null) {
            throw new IllegalArgumentException("Paramter maxLength must not be null.");
        }
        // DEFAULT caps the text at 255 characters; any other MaxLength uses its own getMaxLength
        // value.
        if (maxLength.equals(MaxLength.DEFAULT)) {
            // Length includes trailing spaces, which are trimmed only afterwards; "abc " fails a
            // limit of 3.
            if (text.length() > 255) {
                final String msg = MessageFormat.format("Short-texts must not be longer than 255 characters. "
                        + "The passed text has a length of {0} characters.", Integer.valueOf(text.length()));
                throw new TextValidationException(msg);
            }
        } else {
            if (text.length() > maxLength.getMaxLength()) {
                final String msg = MessageFormat.format("The length of this short-text is restricted to {0} characters "
                        + "by the maxLength parameter. The passed text has a length of {1} characters.",
                        Integer.valueOf(maxLength.getMaxLength()), Integer.valueOf(text.length()));
                throw new TextValidationException(msg);
            }
        }
        // Unlike long-texts, no control code is allowed here, not even tab or line feed.
        if (StringUtils.containsControlCodes(text)) {
            throw new TextValidationException(
                    "A short-text must not contain any control codes like tabulators or line-feeds.");
        }
        // Trimming follows all checks, so the stored text may be shorter than the input.
        this.text = StringUtils.trimTrailingSpaces(text);
        this.maxLength = maxLength;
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

    /**
     * Returns the maximum character-length that this short-text is restricted to.
     *
     *@return the maximum character-length that this short-text is restricted to.
     */
    public MaxLength getMaxLength() {
        return this.maxLength;
    }

    @Override
    public boolean codepageCheckRecommended() {
        return true;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        final ShortTextExt st = (ShortTextExt) obj; // must be the same class, see super class.
        // The same text with a different maxLength is not equal.
        return this.text.equals(st.text) && this.maxLength.equals(st.maxLength);
    }

    @Override
    public int hashCode() {
        // Text and maxLength are never null after construction, so this cannot throw.
        return super.hashCode() ^ this.text.hashCode() ^ this.maxLength.hashCode();
    }
}
