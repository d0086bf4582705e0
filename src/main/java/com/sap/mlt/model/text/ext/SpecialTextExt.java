package com.sap.mlt.model.text.ext;

import com.sap.mlt.internal.util.Check;
import com.sap.mlt.model.Language;
import com.sap.mlt.model.text.TextValidationException;

/**
 * Base class for special-text implementations.
 */
public abstract class SpecialTextExt extends TextExt {
    /**
     * Text.
     */
    private String text;

    /**
     * Constructor.
     *
     *@param textType the text type
     *@param language the language
     *@param text the text
     *@throws IllegalArgumentException in case of wrong or missing parameters
     *@throws TextValidationException if validation fails
     */
    SpecialTextExt(final TextTypeExt textType, final Language language, final String text)
            throws IllegalArgumentException, TextValidationException {
        super(textType, language);
        Check.notEmpty(text, "text");
        // validate runs from the base constructor, before any subclass field is initialized, so
        // overrides must work only on the argument.
        validate(text);
        // Unlike short- and long-texts, the text is stored untrimmed, exactly as validated.
        this.text = text;
    }

    @Override
    public String getText() {
        return this.text;
    }

    @Override
    public String encodeAsText() {
        return this.text;
    }

    /**
     * Validates given text.
     *
     *@param text the text to validate
     *@throws TextValidationException if text is invalid
     */
    protected abstract void validate(final String text) throws TextValidationException;

    @Override
    public boolean equals(final Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        final SpecialTextExt st = (SpecialTextExt) obj; // must be the same class, see super class.
        return this.text.equals(st.text);
    }

    @Override
    public int hashCode() {
        return super.hashCode() ^ this.text.hashCode();
    }
}
