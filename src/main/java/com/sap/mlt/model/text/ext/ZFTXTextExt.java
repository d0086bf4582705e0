package com.sap.mlt.model.text.ext;

import com.sap.mlt.internal.util.StringUtils;
import com.sap.mlt.model.Language;
import com.sap.mlt.model.text.TextValidationException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Represents the ZFTX type.
 *
 * A ZFTX is a fragment of XML and therefore must be a wellformed XML fragment.
 *
 */
public class ZFTXTextExt extends SpecialTextExt {

    /**
     * Wrapping the fragment in a single root lets several top-level elements or bare text parse as
     * one document.
     */
    private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                                             + "<!DOCTYPE root>\n"
                                             + "<root>";

    private static final String XML_FOOTER = "</root>";


    /**
     * Creates a new instance.
     *
     * @param textType the text type. Must be a Z-text type.
     * @param language the language of the text. May be <code>null</code>.
     * @param xmlFragment the text.
     *
     * @throws IllegalArgumentException Thrown if the text type is invalid.
     * @throws TextValidationException Thrown if the text is invalid.
     */
    /*package*/ZFTXTextExt(TextTypeExt textType, Language language, String xmlFragment) throws IllegalArgumentException, TextValidationException {
        // Line breaks are turned into LF before the text reaches the superclass, so only the LF
        // form is stored.
        super(textType, language, StringUtils.normalizeLineBreaks(xmlFragment, "\n"));
    }


    /**
     * @see com.sap.mlt.model.text.ext.SpecialTextExt#codepageCheckRecommended()
     */
    public boolean codepageCheckRecommended() {
        return false;
    }


    /**
     * @see com.sap.mlt.model.text.ext.SpecialTextExt#encapsulateInCDATASection()
     */
    public boolean encapsulateInCDATASection() {
        // Always true, whatever the text type says.
        return true;
    }


    /**
     * Validates the ZFTX fragment.
     *
     * @see com.sap.mlt.model.text.ext.SpecialTextExt#validate(java.lang.String)
     */
    protected void validate(String text) throws TextValidationException {
        // For example, "<a/>x" is parsed as the header, then "<a/>x</root>".
        String xml = XML_HEADER + text + XML_FOOTER;

        // Prepare parsing
        DocumentBuilderFactory factory = null;
        DocumentBuilder parser = null;

        try
        {
            factory = DocumentBuilderFactory.newInstance();
            // Namespace aware, so a fragment such as "<p:a/>" with an undeclared prefix is
            // rejected. ZS2Y accepts it.
            factory.setNamespaceAware(true);
            parser = factory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e)
        {
            throw new TextValidationException("There is a problem with your Java XML parser configuration.", e);
        }

        byte[] bytes;
        try
        {
            // The bytes must be UTF-8 to match the encoding declared in XML_HEADER.
            bytes = xml.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new TextValidationException("Your system does not support UTF-8", e);
        }

        try
        {
            // The parsed document is discarded. Only well-formedness matters.
            parser.parse(new ByteArrayInputStream(bytes));
        }
        catch (SAXException e)
        {
            throw new TextValidationException("The ZFTX-text is not a well-formed XML fragment.", e);
        }
        catch (IOException e)
        {
            throw new TextValidationException("The ZFTX-text is not a well-formed XML fragment.", e);
        }
    }

}
