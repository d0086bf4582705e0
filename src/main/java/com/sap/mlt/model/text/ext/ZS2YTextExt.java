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
 * Represents the ZS2Y text type.
 *
 * The text must be a well-formed XML fragment. Line breaks are normalized to LF.
 *
 */
public class ZS2YTextExt extends SpecialTextExt {

    /**
     * The same single-root wrapper as ZFTX, so multiple top-level elements or bare text are
     * accepted.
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
     * @param s2y the S2Y text.
     *
     * @throws IllegalArgumentException Thrown if the text type is invalid.
     * @throws TextValidationException Thrown if the text is invalid.
     */
    /*package*/ZS2YTextExt(TextTypeExt textType, Language language, String s2y) throws IllegalArgumentException, TextValidationException {
        // Line breaks are turned into LF before the text reaches the superclass, so only the LF
        // form is stored.
        super(textType, language, StringUtils.normalizeLineBreaks(s2y, "\n"));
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
     * Validates the S2Y fragment.
     * Equals to ZFTX with one difference. Namespace aware is set to false that for prefixed and non-prefixed elements is no exception thrown.
     *
     * @see com.sap.mlt.model.text.ext.SpecialTextExt#validate(java.lang.String)
     */
    protected void validate(String text) throws TextValidationException {
        String xml = XML_HEADER + text + XML_FOOTER;

        // Prepare parsing
        DocumentBuilderFactory factory = null;
        DocumentBuilder parser = null;

        try
        {
            factory = DocumentBuilderFactory.newInstance();
            // Namespace unaware, so "<s:a/>" passes even without a declaration for "s". This is
            // the only difference from ZFTX validation.
            factory.setNamespaceAware(false);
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
            throw new TextValidationException("The S2Y is not well-formed.", e);
        }
        catch (IOException e)
        {
            throw new TextValidationException("The S2Y is not well-formed.", e);
        }
    }

}
