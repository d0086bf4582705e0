package com.sap.mlt.model.text.ext;

import com.sap.mlt.internal.util.xml.XMLTools;
import com.sap.mlt.model.text.TextCategory;
import com.sap.mlt.model.text.TextType;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Extended Text type contains additional information to x2t text types.
 */
public class TextTypeExt implements Comparable<TextTypeExt> {

    /**
     * Holds every loaded type, sorted by key. While it is null, nothing has been loaded yet.
     */
    private static List<TextTypeExt> types = null;
    private static Map<String, TextTypeExt> key2TextType = null;

    /**
     * Maps S2X keys to the same instances held in types. Several S2X keys may point to one
     * instance.
     */
    private static Map<String, TextTypeExt> s2xKey2TextType = null;

    private static final String RESNAME = "com/sap/mlt/schema/texttypeext-1.0.xsd";


    /**
     * Returns the list of extended text types as defined in the internal schema resource.
     *
     * @return the list of available text types.
     */
    public static synchronized List<TextTypeExt> getTextTypes() {
        // The load happens once, on first access, under the class lock. After that the cached list
        // is returned.
        if (types==null)
            loadTextTypesFromSchema();
        return types;
    }

    /**
     * Returns an extended text type.
     *
     * @param key the extended text type key, e. g. 'XAEX'.
     * @return the extended text type object or <code>null</code>.
     */
    public static TextTypeExt getTextType(String key) {
        // Called for its side effect: it makes sure the maps are filled before the lookup.
        getTextTypes();

        return key2TextType.get(key);
    }

    /**
     * Returns a text type.
     *
     * @param s2xKey the S2X texttype key.
     * @return the extended text type object or <code>null</code>.
     */
    public static TextTypeExt getTextTypeByS2XKey(String s2xKey) {
        // Called for its side effect: it loads the schema, so s2xKey2TextType is non-null here.
        getTextTypes();

        return s2xKey2TextType.get(s2xKey);
    }


    private static synchronized void loadTextTypesFromSchema() {
        // Load xml file
        ClassLoader cl = TextType.class.getClassLoader();
        // A null class loader stands for the bootstrap loader, so the resource is looked up
        // through the system loader instead.
        InputStream is = (cl!=null) ? cl.getResourceAsStream(RESNAME) : ClassLoader.getSystemResourceAsStream(RESNAME);

        if (is==null)
            throw new MissingResourceException(MessageFormat.format("{0} was not found.", RESNAME), TextType.class.getName(), null);

        try
        {
            // Prepare parsing
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Must stay namespace aware, because the helpers below match elements by the XML
            // Schema and appinfo namespace URIs.
            dbf.setNamespaceAware(true);

            // Parse file
            DocumentBuilder db = null;
            try
            {
                db = dbf.newDocumentBuilder();
            }
            catch (ParserConfigurationException e)
            {
                throw new RuntimeException("There is a severe error with the XML parser.", e);
            }
            Document dom = null;
            try
            {
                dom = db.parse(is);
            }
            catch (SAXException e)
            {
                throw new RuntimeException(MessageFormat.format("The internal {0} file is malformed.", RESNAME), e);
            }
            catch (IOException e)
            {
                throw new RuntimeException(MessageFormat.format("There was an severe error reading the {0} file.", RESNAME), e);
            }

            // These are assigned before the entries are read. A nested getTextType call therefore
            // finds types non-null and does not start a second load.
            types = new ArrayList<TextTypeExt>();
            key2TextType = new Hashtable<String, TextTypeExt>();
            s2xKey2TextType = new Hashtable<String, TextTypeExt>();

            Element root = dom.getDocumentElement();
            List<Element> simpleTypeElems = getSchemaElements(root, "simpleType");

            for (Element simpleTypeElem : simpleTypeElems)
            {
                String nameAttr = simpleTypeElem.getAttribute("name");

                // S2X entries are resolved through getTextType. So texttypeextType must come
                // before s2xtexttypeType in the schema, otherwise every S2X lookup fails and the
                // load throws.
                if ("texttypeextType".equals(nameAttr))
                {
                    processTextTypeType(simpleTypeElem);

                    Collections.sort(types);

                }
                else if ("s2xtexttypeType".equals(nameAttr))
                {
                    processS2XTextTypeType(simpleTypeElem);
                }
            }
        }
        finally
        {
            try
            {
                // The stream is closed on every path, including parse failures. An error while
                // closing is swallowed so it cannot hide the original exception.
                is.close();
            }
            catch (IOException e)
            {
                // ignore
            }
        }
    }


    private static void processTextTypeType(Element textTypeTypeElem)
    {
        Element restrictionElem = getSchemaElement(textTypeTypeElem, "restriction");

        if (restrictionElem==null)
            throw new RuntimeException(MessageFormat.format("The internal {0} file is invalid.", RESNAME));

        List<Element> enumerations = getSchemaElements(restrictionElem, "enumeration");

        for (Element enumeration : enumerations)
        {
            processEnumeration(enumeration);
        }
    }


    private static void processEnumeration(Element enumeration)
    {
        String value = enumeration.getAttribute("value");
        // Keys must be exactly four characters, e.g. 'XAEX'. getTextCategory relies on the first
        // one.
        if (value==null || value.length()!=4)
            throw new RuntimeException(MessageFormat.format("The internal {0} file is invalid.", RESNAME));

        String documentation = null;
        boolean binaryType = false;
        List<Element> annotations = getSchemaElements(enumeration, "annotation");

        // The first annotation with non-blank documentation becomes the description. Later ones
        // are ignored.
        for (Element annotation : annotations) {
            documentation = processAnnotation(annotation);
            if (documentation != null) {
                break;
            }
        }

        // The binary flag is searched in all annotations, not just the one that supplied the
        // documentation.
        for (Element annotation : annotations) {
            if (hasBinaryFlag(annotation)) {
                binaryType = true;
                break;
            }
        }

        if (documentation==null)
            throw new RuntimeException(MessageFormat.format("The internal {0} file is invalid.", RESNAME));

        TextTypeExt textType = new TextTypeExt(value, documentation, binaryType);

        types.add(textType);
        // A duplicate key replaces the earlier map entry, but the list keeps both instances.
        key2TextType.put(value, textType);
    }

    /**
     * Only the presence of an appinfo "binary" element counts. Its content is never read.
     */
    private static boolean hasBinaryFlag(Element annotation) {
        final List<Element> appinfos = getSchemaElements(annotation, "appinfo");

        for (Element appinfo : appinfos) {
            final List<Element> elems = getMLTAppInfoElements(appinfo, "binary");
            if (!elems.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first documentation text that is non-empty after trimming, or null if there is
     * none.
     */
    private static String processAnnotation(Element annotation)
    {
        String documentation = null;

        List<Element> documentations = getSchemaElements(annotation, "documentation");

        for (Element doc : documentations)
        {
            String documentationValue = doc.getTextContent();
            if (documentationValue==null)
                continue;

            documentationValue = documentationValue.trim();

            if (documentationValue.length()>0)
            {
                documentation = documentationValue;
                break;
            }
        }

        return documentation;
    }


    private static void processS2XTextTypeType(Element textTypeTypeElem)
    {
        Element restrictionElem = getSchemaElement(textTypeTypeElem, "restriction");

        if (restrictionElem==null)
            throw new RuntimeException(MessageFormat.format("The internal {0} file is invalid.", RESNAME));

        List<Element> enumerations = getSchemaElements(restrictionElem, "enumeration");

        for (Element enumeration : enumerations)
        {
            processS2XEnumeration(enumeration);
        }
    }


    private static void processS2XEnumeration(Element enumeration)
    {
        String value = enumeration.getAttribute("value");
        // Unlike the extended keys, S2X keys have no length rule.
        if (value==null)
            throw new RuntimeException(MessageFormat.format("The internal {0} file is invalid.", RESNAME));

        String texttype = null;
        List<Element> annotations = getSchemaElements(enumeration, "annotation");
        for (Element annotation : annotations)
        {
            texttype = processS2XAnnotation(annotation);
            if (texttype!=null)
                break;
        }

        if (texttype==null)
            throw new RuntimeException(MessageFormat.format("The internal {0} file is invalid.", RESNAME));

        TextTypeExt textType = getTextType(texttype);
        if (textType==null)
            throw new RuntimeException(MessageFormat.format("The internal {0} file is invalid.", RESNAME));

        // The instance is shared. If two S2X values name the same type, getS2XKey returns the last
        // one, while the map keeps both.
        textType.s2xKey = value;
        s2xKey2TextType.put(value, textType);
    }


    private static String processS2XAnnotation(Element annotation)
    {
        String texttype = null;

        // Runtime parsing logic, does not generate XML validation errors. Exception will be raised
        // during processing file.
        List<Element> appinfos = getSchemaElements(annotation, "appinfo");
        // Requires exactly one appinfo holding exactly one texttype element. Anything else aborts
        // the whole load.
        if (appinfos.size()!=1)
            throw new RuntimeException(MessageFormat.format("The internal {0} file is invalid.", RESNAME));
        Element appinfoElem = appinfos.get(0);

        List<Element> texttypes = getMLTAppInfoElements(appinfoElem, "texttype");
        if (texttypes.size()!=1)
            throw new RuntimeException(MessageFormat.format("The internal {0} file is invalid.", RESNAME));
        Element texttypeElem = texttypes.get(0);

        texttype = texttypeElem.getTextContent();
        // Collapsing the whitespace lets content such as " ZFTX\n" match the key "ZFTX".
        texttype = XMLTools.collapseWhitespace(texttype);

        return texttype;
    }


    private static Element getSchemaElement(Element parent, String name)
    {
        return XMLTools.getFirstChildElement(parent, "http://www.w3.org/2001/XMLSchema", name);
    }


    private static List<Element> getSchemaElements(Element parent, String name)
    {
        return XMLTools.getChildElements(parent, "http://www.w3.org/2001/XMLSchema", name);
    }

    private static List<Element> getMLTAppInfoElements(Element parent, String name)
    {
        return XMLTools.getChildElements(parent, "http://www.sap.com/mlt/appinfo/1.0", name);
    }


    private String key;

    private String s2xKey;

    private String description;

    private boolean binaryType;


    /**
     * Creates a new instance.
     *
     * @param key the text type key, e. g. 'XAEX'.
     * @param description the description text.
     * @param binaryType whether the text type is flagged as binary.
     */
    private TextTypeExt(String key, String description, boolean binaryType)
    {
        this.key = key;
        this.description = description;
        this.binaryType = binaryType;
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
     * Returns the text type as defined by S2X.
     *
     * @return the S2X text type.
     */
    public String getS2XKey() {
        return s2xKey;
    }

    /**
     * Returns the description of the text type.
     *
     * @return the description.
     */
    public String getDescription() {
        return description;
    }


    /**
     * Returns the text category of this text type.
     *
     * @return the text category.
     */
    public TextCategory getTextCategory() {
        // The first key letter decides the category. 'Z' types are binary only if the schema
        // flagged them.
        switch (key.charAt(0)) {
        case 'X':
            return TextCategory.SHORT_TEXT;
        case 'Y':
            return TextCategory.LONG_TEXT;
        case 'Z':
            if (binaryType) {
                return TextCategory.BINARY_TEXT;
            } else {
                return TextCategory.SPECIAL_TEXT;
            }
        // A loaded key starting with another letter makes every is*Text call and
        // encapsulateInCDATASection throw.
        default:
            // should not happen
            throw new IllegalStateException("The text type contained in this type is unknown. Someone performed inconsistent changes at the code.");
        }
    }

    /**
     * Checks whether this is a short text type.
     *
     * @return <code>true</code> if this is a short text type.
     */
    public boolean isShortText() {
        return getTextCategory()==TextCategory.SHORT_TEXT;
    }

    /**
     * Checks whether this is a long text type.
     *
     * @return <code>true</code> if this is a long text type.
     */
    public boolean isLongText() {
        return getTextCategory()==TextCategory.LONG_TEXT;
    }

    /**
     * Checks whether this is a special text type.
     *
     * @return <code>true</code> if this is a special text type.
     */
    public boolean isSpecialText() {
        return getTextCategory()==TextCategory.SPECIAL_TEXT;
    }

    /**
     * Checks whether this is a binary text type.
     *
     * @return <code>true</code> if this is a binary text type.
     */
    public boolean isBinaryText() {
        return getTextCategory()==TextCategory.BINARY_TEXT;
    }

    /**
     * Indicates whether text having this text type shall be encoded within a CDATA section or not.
     *
     * @return true if a CDATA section is required, false otherwise.
     */
    public boolean encapsulateInCDATASection() {
        // Only special texts ask for CDATA. Binary 'Z' types do not.
        return isSpecialText();
    }


    /**
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(TextTypeExt ot) {
        // The ordering uses the key only, consistent with equals and hashCode.
        return key.compareTo(ot.key);
    }


    /**
     * Compares the text types based on the text type key.
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        // Exact class match, so instances of subclasses are never equal to a TextTypeExt.
        if (obj!=null && getClass().equals(obj.getClass()))
        {
            TextTypeExt ot = (TextTypeExt) obj;
            return key.equals(ot.key);
        }
        return false;
    }


    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        return key.hashCode();
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return key + " - " + description;
    }
}
