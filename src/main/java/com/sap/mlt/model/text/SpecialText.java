package com.sap.mlt.model.text;

import com.sap.mlt.model.Language;

import java.util.Arrays;

/**
 * A text held as bytes. Each subclass defines the valid format in validate().
 */
public abstract class SpecialText extends Text {

    /**
     * The binary representation.
     */
    private byte[] binaryRepresentation;

    /**
     * The hash-code of the {@code binaryRepresentation} array.
     */
    private int arrayHash;

    /**
     * Creates a new instance.
     * 
     * @param textType
     *            The Type of the text. Must not be {@code null}.
     * @param language
     *            The identifier of the language in which this text is given.
     *            Must not be {@code null}.
     * @param binaryRepresentation
     *            The binary representation of the special text.
     * @throws IllegalArgumentException
     *             if an illegal value is passed as a parameter, for example,
     *             one of the parameters is {@code null}.
     * @throws TextValidationException
     *             if the passed binary representation does not pass validation.
     */
    SpecialText(TextType textType,
            Language language,
            byte[] binaryRepresentation) throws IllegalArgumentException, TextValidationException {
        super(textType, language);
        if (binaryRepresentation == null) {
            throw new IllegalArgumentException(
                    "Parameter 'binaryRepresentation' must not be null.");
        }
        // Called from the constructor before any subclass field initializers run. Implementations
        // must not depend on their own instance fields.
        validate(binaryRepresentation);
        // The array is kept by reference, and getBinaryRepresentation returns that same array.
        // Changing its bytes afterwards makes arrayHash stale and breaks equals and hashCode.
        this.binaryRepresentation = binaryRepresentation;
        // The hash is computed once, here, and reused by equals and hashCode.
        arrayHash = Arrays.hashCode(binaryRepresentation);
    }

    /**
     * Returns the binary representation.
     * 
     * @return the binary representation.
     */
    public byte[] getBinaryRepresentation() {
        return binaryRepresentation;
    }

    /**
     * Validates the passed binary representation.
     * 
     * @param binaryRepresentation
     *            The binary representation to validate.
     * @exception TextValidationException
     *                if validation of the binary representation failed.
     */
    protected abstract void validate(byte[] binaryRepresentation) throws TextValidationException;

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        SpecialText st = (SpecialText)obj;
        // A cheap rejection. Equal hashes still require the full byte comparison below.
        if (arrayHash != st.arrayHash) {
            return false;
        }
        return Arrays.equals(binaryRepresentation, st.binaryRepresentation);
    }

    @Override
    public int hashCode() {
        return super.hashCode() ^ arrayHash;
    }
}
