/*
 * Exercises TEFFileWriter by building a translation object with one text of each kind, writing it,
 * validating the bytes against the TEF schema and reading them back with a namespace-aware DOM
 * parser. newObject supplies the shared input, while parse and text do the lookups. Each test
 * checks one mode: original only, original plus translations, and rejection of a translation
 * language without a map or a map without a language. The translations test also requires
 * createDocument, serialised by an indenting default Transformer, to give exactly the text that
 * write produces.
 */
package com.sap.mlt.fileformats.tef;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.mlt.model.CollectionName;
import com.sap.mlt.model.Description;
import com.sap.mlt.model.DeveloperContact;
import com.sap.mlt.model.Domain;
import com.sap.mlt.model.Language;
import com.sap.mlt.model.ext.TranslationObjectExt;
import com.sap.mlt.model.text.MaxLength;
import com.sap.mlt.model.text.ext.TextExt;
import com.sap.mlt.model.text.ext.TextFactoryExt;
import com.sap.mlt.model.text.ext.TextTypeExt;
import com.sap.mlt.schema.Schemas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class TEFFileWriterTest {

    /**
     * Source and original language of every test object; the writer is expected to render this key
     * as "de".
     */
    private static final Language DE = Language.getByTSKey("deDE");

    /**
     * Keys are added as NAME, HELP, FMT, DOC, yet the tests expect the texts in key order DOC,
     * FMT, HELP, NAME. The factory calls give a short text with a maximum length of 20 and its own
     * attribute, a long text with a CRLF line break, a special text whose value is markup, and a
     * binary text.
     */
    private static TranslationObjectExt newObject() throws Exception {
        TextFactoryExt factory = TextFactoryExt.newInstance();
        TranslationObjectExt toe = new TranslationObjectExt("Messages", DE, DE, new CollectionName("PKG"),
                Domain.getDomain("MM"), new DeveloperContact("Ann"));
        toe.setDescription(new Description("Texts of the app"));
        toe.setOrigin("import");
        toe.setTextAttributes(Collections.singletonMap("release", "7"));
        TextExt label = factory.createShortText(TextTypeExt.getTextType("XFLD"), DE, "Name", new MaxLength(20));
        label.setTextAttribute("context", "form");
        toe.addText("NAME", label);
        toe.addText("HELP", factory.createLongText(TextTypeExt.getTextType("YTXT"), DE, "Zeile 1\r\nZeile 2"));
        toe.addText("FMT", factory.createSpecialText(TextTypeExt.getTextType("ZFTX"), DE, "<b>fett</b>"));
        toe.addText("DOC", factory.createBinaryText(TextTypeExt.getTextType("ZXLS"), DE, new byte[] { 1, 2, 3 }));
        return toe;
    }

    /**
     * Namespace awareness is required: without it DOM nodes carry no namespace or local name, so
     * getElementsByTagNameNS would find nothing and getLocalName would return null.
     */
    private static Document parse(byte[] xml) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        return dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    /**
     * Returns the text of the i-th element with that local name in the TEF namespace, counting in
     * document order over the whole tree; item returns null past the end, so a missing element
     * fails with a NullPointerException.
     */
    private static String text(Document doc, String name, int i) {
        return doc.getElementsByTagNameNS(Schemas.TEF_NAMESPACE_1_0, name).item(i).getTextContent();
    }

    @Test
    void writesOriginal() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Null language and null map mean only the original texts are written.
        TEFFileWriter.write(out, newObject(), null, null, TEFFileWriterOptions.DEFAULT);
        // validate throws a SAXException on any schema violation, failing the test before the
        // content checks run.
        Schemas.getTEFSchema().newValidator().validate(new StreamSource(new ByteArrayInputStream(out.toByteArray())));

        Document doc = parse(out.toByteArray());
        assertEquals("tef", doc.getDocumentElement().getLocalName());
        assertEquals("de", text(doc, "orig-lang", 0));
        assertEquals("import", text(doc, "origin", 0));
        // Index 0 is the object-level attribute from setTextAttributes; the text-level "context"
        // attribute of NAME comes later, at index 1.
        assertEquals("7", text(doc, "attribute", 0));
        NodeList texts = doc.getElementsByTagNameNS(Schemas.TEF_NAMESPACE_1_0, "text");
        assertEquals(4, texts.getLength());
        // sorted by key: DOC, FMT, HELP, NAME
        assertEquals("AQID", text(doc, "orig", 0));
        assertEquals("<b>fett</b>", text(doc, "orig", 1));
        // The CRLF in the long text must read back as a single line feed.
        assertEquals("Zeile 1\nZeile 2", text(doc, "orig", 2));
        // Item 3 is NAME, the last key after sorting, and carries the maximum length given in
        // newObject.
        assertEquals("20", ((Element) texts.item(3)).getAttribute("maxlength"));
        assertEquals("form", text(doc, "attribute", 1));
        assertEquals(0, doc.getElementsByTagNameNS(Schemas.TEF_NAMESPACE_1_0, "trans").getLength());
    }

    @Test
    void writesTranslations() throws Exception {
        TranslationObjectExt toe = newObject();
        Language trans = Language.getByTSKey("deCH");
        // Only NAME and DOC are translated; each value's type follows its text kind, a String for
        // the short text and a byte array for the binary one.
        Map<String, Object> translations = new HashMap<String, Object>();
        translations.put("NAME", "Name (CH)");
        translations.put("DOC", new byte[] { 4, 5, 6 });
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        TEFFileWriter.write(out, toe, trans, translations, TEFFileWriterOptions.DEFAULT);
        Schemas.getTEFSchema().newValidator().validate(new StreamSource(new ByteArrayInputStream(out.toByteArray())));

        Document doc = parse(out.toByteArray());
        assertEquals("de-CH", text(doc, "trans-lang", 0));
        // Only keys present in the map get a trans element, so two of the four texts have one, and
        // in key order DOC comes before NAME.
        assertEquals(2, doc.getElementsByTagNameNS(Schemas.TEF_NAMESPACE_1_0, "trans").getLength());
        assertEquals("BAUG", text(doc, "trans", 0));
        assertEquals("Name (CH)", text(doc, "trans", 1));

        // Builds the same content as a DOM tree; serialising it with indenting on must give
        // exactly the characters that write produced, decoded as UTF-8.
        Document tree = TEFFileWriter.createDocument(toe, trans, translations, TEFFileWriterOptions.DEFAULT);
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        StringWriter sw = new StringWriter();
        transformer.transform(new DOMSource(tree), new StreamResult(sw));
        assertEquals(out.toString("UTF-8"), sw.toString());
    }

    @Test
    void rejectsUnpairedTranslations() throws Exception {
        TranslationObjectExt toe = newObject();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Map<String, Object> none = Collections.emptyMap();
        // A translation map without a language is rejected even when it is empty, as is a language
        // without a map.
        assertThrows(IllegalArgumentException.class,
                () -> TEFFileWriter.write(out, toe, null, none, TEFFileWriterOptions.DEFAULT));
        assertThrows(IllegalArgumentException.class,
                () -> TEFFileWriter.createDocument(toe, DE, null, TEFFileWriterOptions.DEFAULT));
        // Nothing reaches the stream, so the argument check happens before any output is written.
        assertTrue(out.size() == 0);
    }
}
