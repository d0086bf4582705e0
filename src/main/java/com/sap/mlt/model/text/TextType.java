/*
 * Maps four-letter text type keys to TextType objects, loading them once from an XSD resource on
 * the class path. getTextType is synchronized and fills the static map on its first call, so later
 * lookups are plain map reads. The map is assigned only after the whole schema has been read, so a
 * failed load leaves it null and the next call tries again. A type's category comes from the first
 * letter of its key, and equality, hashing and ordering all use the key alone.
 */
package com.sap.mlt.model.text;

import com.sap.mlt.internal.util.xml.XMLTools;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Text type of the model texts. The types are read from the texttype-1.0.xsd schema resource; the
 * first letter of the key decides the category: X short, Y long and Z special texts.
 *
 * @see com.sap.mlt.model.text.ext.TextTypeExt
 */
public class TextType implements Comparable<TextType> {

    private static final String RESNAME = "com/sap/mlt/schema/texttype-1.0.xsd";

    private static final String XSD_NAMESPACE = "http://www.w3.org/2001/XMLSchema";

    /**
     * Null until the first lookup loads the schema.
     */
    private static Map<String, TextType> key2TextType = null;

    /**
     * Returns a text type.
     *
     * @param key the text type key, e. g. 'XFLD'.
     * @return the text type object or <code>null</code>.
     */
    public static synchronized TextType getTextType(String key) {
        if (key2TextType == null)
            loadTextTypesFromSchema();
        // An unknown key returns null.
        return key2TextType.get(key);
    }

    private static void loadTextTypesFromSchema() {
        ClassLoader cl = TextType.class.getClassLoader();
        // A null class loader means the class came from the bootstrap loader, so the system loader
        // is asked instead.
        InputStream is = (cl != null) ? cl.getResourceAsStream(RESNAME) : ClassLoader.getSystemResourceAsStream(RESNAME);
        if (is == null)
            throw new MissingResourceException(MessageFormat.format("{0} was not found.", RESNAME), TextType.class.getName(), null);

        // Types are collected in a local map and published only at the end, so an exception never
        // leaves a partial table visible.
        Map<String, TextType> types = new HashMap<String, TextType>();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Namespace awareness lets the XSD elements below be matched by namespace URI and
            // local name.
            dbf.setNamespaceAware(true);
            Element root = dbf.newDocumentBuilder().parse(is).getDocumentElement();
            for (Element simpleType : XMLTools.getChildElements(root, XSD_NAMESPACE, "simpleType")) {
                // Only the simpleType named texttypeType holds the keys; other simple types are
                // skipped.
                if (!"texttypeType".equals(simpleType.getAttribute("name")))
                    continue;
                Element restriction = XMLTools.getFirstChildElement(simpleType, XSD_NAMESPACE, "restriction");
                if (restriction == null)
                    throw new RuntimeException(MessageFormat.format("The internal {0} file is invalid.", RESNAME));
                for (Element enumeration : XMLTools.getChildElements(restriction, XSD_NAMESPACE, "enumeration")) {
                    String key = enumeration.getAttribute("value");
                    Element annotation = XMLTools.getFirstChildElement(enumeration, XSD_NAMESPACE, "annotation");
                    Element doc = annotation == null ? null : XMLTools.getFirstChildElement(annotation, XSD_NAMESPACE, "documentation");
                    // A key must have exactly four characters, start with X, Y or Z, and carry
                    // documentation. For example, 'XFLD' passes, while 'AFLD' or 'XFL' aborts the
                    // whole load.
                    if (key.length() != 4 || "XYZ".indexOf(key.charAt(0)) < 0 || doc == null)
                        throw new RuntimeException(MessageFormat.format("The internal {0} file is invalid.", RESNAME));
                    // The documentation text, with its whitespace collapsed, becomes the
                    // description that toString shows. A repeated key replaces the earlier entry.
                    types.put(key, new TextType(key, XMLTools.collapseWhitespace(doc.getTextContent())));
                }
            }
        } catch (ParserConfigurationException e) {
            throw new RuntimeException("There is a severe error with the XML parser.", e);
        } catch (SAXException e) {
            throw new RuntimeException(MessageFormat.format("The internal {0} file is malformed.", RESNAME), e);
        } catch (IOException e) {
            throw new RuntimeException(MessageFormat.format("There was an severe error reading the {0} file.", RESNAME), e);
        } finally {
            // Closing runs after success and after every failure; a close error is ignored so it
            // cannot replace the original exception or undo a successful load.
            try {
                is.close();
            } catch (IOException e) {
                // ignore
            }
        }
        key2TextType = types;
    }

    private String key;

    private String description;

    private TextType(String key, String description) {
        this.key = key;
        this.description = description;
    }

    /**
     * Returns the text type key.
     *
     * @return the text type key.
     */
    public String getKey() {
        return key;
    }

    /**
     * Returns the text category of this text type.
     *
     * @return the text category.
     */
    public TextCategory getTextCategory() {
        // The loader admits only X, Y and Z as first letters, so the default branch handles the Z
        // keys.
        switch (key.charAt(0)) {
        case 'X':
            return TextCategory.SHORT_TEXT;
        case 'Y':
            return TextCategory.LONG_TEXT;
        default:
            return TextCategory.SPECIAL_TEXT;
        }
    }

    public boolean isShortText() {
        return getTextCategory() == TextCategory.SHORT_TEXT;
    }

    public boolean isLongText() {
        return getTextCategory() == TextCategory.LONG_TEXT;
    }

    public boolean isSpecialText() {
        return getTextCategory() == TextCategory.SPECIAL_TEXT;
    }

    /**
     * Orders by the key string, which matches equals.
     */
    public int compareTo(TextType ot) {
        return key.compareTo(ot.key);
    }

    @Override
    public boolean equals(Object obj) {
        // Requires the exact same class, so an instance of a subclass never equals a TextType.
        if (obj != null && getClass().equals(obj.getClass())) {
            return key.equals(((TextType) obj).key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        // Gives, for example, "XFLD - " followed by the description from the schema.
        return key + " - " + description;
    }
}
