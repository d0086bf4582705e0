package com.sap.mlt.model.text.ext;

import com.sap.mlt.model.Language;
import com.sap.mlt.model.text.TextValidationException;

/**
 * Binary text extension to provide text in the ZXLX format.
 *
 */
public class ZXLXTextExt extends BinaryTextExt {

    /**
     * Creates a new instance based on the provided language and content.
     *
     * @param language the language of the text. May be <code>null</code>.
     * @param content the binary content of this text.
     */
    public ZXLXTextExt(Language language, byte[] content) {
        // The type is looked up by its fixed key. If the schema has no "ZXLX" entry, null is
        // passed on.
        super(TextTypeExt.getTextType("ZXLX"), language, content);
    }

    /**
     * Creates a new instance based on the provided language and string representation.
     *
     * @param language the language of the text. May be <code>null</code>.
     * @param stringRepresentation the string representation of this text.
     * @throws TextValidationException if the string representation could not be decoded, or is invalid.
     */
    public ZXLXTextExt(Language language, String stringRepresentation) throws TextValidationException {
        // Uses the same "ZXLX" lookup as the byte constructor. Decoding is left to BinaryTextExt.
        super(TextTypeExt.getTextType("ZXLX"), language, stringRepresentation);
    }
}
