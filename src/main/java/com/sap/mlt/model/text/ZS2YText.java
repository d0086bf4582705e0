package com.sap.mlt.model.text;

import com.sap.mlt.model.Language;

import java.nio.charset.StandardCharsets;

/**
 * Represents the ZS2Y text type: a well-formed XML fragment, held as its UTF-8 bytes. Unlike ZFTX,
 * prefixed elements need no namespace declaration.
 *
 * @see com.sap.mlt.model.text.ext.ZS2YTextExt
 */
public class ZS2YText extends SpecialText {

    ZS2YText(TextType textType, Language language, String s2y) throws TextValidationException {
        this(textType, language, ZFTXText.toUTF8(s2y));
    }

    ZS2YText(TextType textType, Language language, byte[] binaryRepresentation) throws TextValidationException {
        super(textType, language, binaryRepresentation);
    }

    @Override
    protected void validate(byte[] binaryRepresentation) throws TextValidationException {
        ZFTXText.validateFragment(binaryRepresentation, false, "The S2Y is not well-formed.");
    }

    @Override
    public String getText() {
        return new String(getBinaryRepresentation(), StandardCharsets.UTF_8);
    }

    @Override
    public String encodeAsText() {
        return getText();
    }

    @Override
    public boolean codepageCheckRecommended() {
        return false;
    }

    @Override
    public boolean encapsulateInCDATASection() {
        return true;
    }
}
