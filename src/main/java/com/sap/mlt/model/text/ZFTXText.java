package com.sap.mlt.model.text;

import com.sap.mlt.internal.util.Check;
import com.sap.mlt.internal.util.StringUtils;
import com.sap.mlt.model.Language;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Represents the ZFTX type: a well-formed XML fragment, held as its UTF-8 bytes.
 *
 * @see com.sap.mlt.model.text.ext.ZFTXTextExt
 */
public class ZFTXText extends SpecialText {

    /**
     * The fragment is wrapped in a single root, so several top-level elements or bare text parse
     * as one document.
     */
    private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE root>\n<root>";

    private static final String XML_FOOTER = "</root>";

    ZFTXText(TextType textType, Language language, String xmlFragment) throws TextValidationException {
        this(textType, language, toUTF8(xmlFragment));
    }

    ZFTXText(TextType textType, Language language, byte[] binaryRepresentation) throws TextValidationException {
        super(textType, language, binaryRepresentation);
    }

    /**
     * Line breaks are normalized to LF, as the extended special texts do.
     */
    static byte[] toUTF8(String text) throws TextValidationException {
        Check.notNull(text, "textRepresentation");
        try {
            return StringUtils.normalizeLineBreaks(text, "\n").getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new TextValidationException("Your system does not support UTF-8", e);
        }
    }

    /**
     * Parses the wrapped fragment and throws with the given message if it is not well-formed XML
     * or not UTF-8.
     */
    static void validateFragment(byte[] fragment, boolean namespaceAware, String message) throws TextValidationException {
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        xml.writeBytes(toUTF8(XML_HEADER));
        xml.writeBytes(fragment);
        xml.writeBytes(toUTF8(XML_FOOTER));
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(namespaceAware);
            factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.toByteArray()));
        } catch (ParserConfigurationException e) {
            throw new TextValidationException("There is a problem with your Java XML parser configuration.", e);
        } catch (SAXException e) {
            throw new TextValidationException(message, e);
        } catch (IOException e) {
            throw new TextValidationException(message, e);
        }
    }

    @Override
    protected void validate(byte[] binaryRepresentation) throws TextValidationException {
        validateFragment(binaryRepresentation, true, "The ZFTX-text is not a well-formed XML fragment.");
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
