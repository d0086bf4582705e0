package com.sap.mlt.model.text;

import com.sap.mlt.model.Language;

/**
 * Text without any validation.
 *
 * @see com.sap.mlt.model.text.ext.UncheckedTextExt
 */
public class UncheckedText extends Text {

    private String text;

    private Integer maxLength;

    /**
     * Creates a new instance.
     *
     * @param textType the text type.
     * @param language the language of the text.
     * @param text the text.
     * @param maxLength the maximum length of the field, or <code>null</code>.
     */
    UncheckedText(TextType textType, Language language, String text, Integer maxLength) {
        super(textType, language);
        if (text == null)
            throw new IllegalArgumentException("Parameter 'text' must not be null.");
        this.text = text;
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
    public boolean codepageCheckRecommended() {
        return false;
    }

    @Override
    public boolean encapsulateInCDATASection() {
        return getTextType().isSpecialText();
    }

    /**
     * Returns the maximum length of the field.
     *
     * @return the maximum length, or <code>null</code>.
     */
    public Integer getMaxLength() {
        return maxLength;
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        UncheckedText ut = (UncheckedText) obj;
        return text.equals(ut.text) && (maxLength == null ? ut.maxLength == null : maxLength.equals(ut.maxLength));
    }

    @Override
    public int hashCode() {
        return super.hashCode() ^ text.hashCode() ^ (maxLength == null ? 0 : maxLength.hashCode());
    }
}
