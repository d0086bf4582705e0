package com.sap.mlt.model.text;

import com.sap.mlt.model.Language;

/**
 * This class represents a text that can be written to or read from a
 * translation in a specific language and of a specific type.
 */
public abstract class Text {

    /**
     * The text type.
     */
    private TextType textType;

    /**
     * The language.
     */
    private Language language;

    /**
     * Creates a new instance.
     * 
     * @param textType
     *            The Type of the text. Must not be {@code null}.
     * @param language
     *            The identifier of the language in which this text is given.
     *            Must not be {@code null}.
     * @throws IllegalArgumentException
     *             if an illegal value is passed as a parameter, for example,
     *             one of the parameters is {@code null}.
     */
    Text(TextType textType, Language language) throws IllegalArgumentException {
        // Both null checks run before any subclass code, so subclass constructors may use textType
        // right after calling super.
        if (textType == null) {
            throw new IllegalArgumentException("Parameter 'textType' must not be null.");
        }
        if (language == null) {
            throw new IllegalArgumentException("Parameter 'language' must not be null.");
        }
        this.textType = textType;
        this.language = language;
    }

    /**
     * Returns the text type.
     * 
     * @return the text type.
     */
    public TextType getTextType() {
        return textType;
    }

    /**
     * Returns the language.
     * 
     * @return the language.
     */
    public Language getLanguage() {
        return language;
    }

    /**
     * Returns the string.
     * 
     * @return the string.
     */
    public abstract String getText();

    /**
     * Encodes the text within the page-format.
     * 
     * @return The encoded text.
     */
    public abstract String encodeAsText();

    /**
     * Returns {@code true}, if a codepage check is recommended for this text.
     * 
     * @return {@code true}, if a codepage check is recommended for this text.
     */
    public abstract boolean codepageCheckRecommended();

    /**
     * Returns {@code true}, if the encoded text should be encapsulated in a
     * CDATA-Section when written to an XML-page.
     * 
     * @return {@code true}, if this is necessary.
     */
    public abstract boolean encapsulateInCDATASection();

    @Override
    public boolean equals(Object obj) {
        // Requires the exact same class, so a ShortText never equals a LongText with the same type
        // and language. Subclasses rely on this when they cast after super.equals.
        if (obj == null || !this.getClass().equals(obj.getClass())) {
            return false;
        }
        Text text = (Text)obj;
        return textType.equals(text.textType) && language.equals(text.language);
    }

    @Override
    public int hashCode() {
        // Subclasses XOR their own field hashes onto this value. Keep it consistent with equals.
        return textType.hashCode() ^ language.hashCode();
    }

    /**
     * Delivers the content as the text.
     * 
     * @return the content as the text.
     */
    @Override
    public String toString() {
        return getText();
    }
}
