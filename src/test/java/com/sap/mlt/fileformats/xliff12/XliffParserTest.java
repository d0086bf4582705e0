/*
 * Parses one XLIFF 1.2 fixture that uses most of the format, including vendor extensions in a
 * second namespace, and checks the resulting model, a write and re-parse round trip, error
 * reporting and schema validation. parseTolerant collects recoverable problems as ParseException
 * objects and still returns a model. parse throws on the first such problem, and both throw when
 * the document cannot be read at all. The bad-input tests derive variants from the fixture with
 * String.replace, so they depend on the fixture's exact attribute text.
 */
package com.sap.mlt.fileformats.xliff12;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.mlt.fileformats.ParseException;
import com.sap.mlt.fileformats.xliff12.attributes.State;
import com.sap.mlt.fileformats.xliff12.header.ExternalFile;
import com.sap.mlt.fileformats.xliff12.header.Header;
import com.sap.mlt.fileformats.xliff12.header.InternalFile;
import com.sap.mlt.fileformats.xliff12.header.Note;
import com.sap.mlt.fileformats.xliff12.inline.InlineBpt;
import com.sap.mlt.fileformats.xliff12.inline.InlineG;
import com.sap.mlt.fileformats.xliff12.inline.InlinePh;
import com.sap.mlt.fileformats.xliff12.inline.InlineSub;
import com.sap.mlt.fileformats.xliff12.namedgroup.CountGroup;
import com.sap.mlt.fileformats.xliff12.structural.AltTrans;
import com.sap.mlt.fileformats.xliff12.structural.BinUnit;
import com.sap.mlt.fileformats.xliff12.structural.Group;
import com.sap.mlt.fileformats.xliff12.structural.ITextContent;
import com.sap.mlt.fileformats.xliff12.structural.TextFragment;
import com.sap.mlt.fileformats.xliff12.structural.TransUnit;
import com.sap.mlt.schema.Schemas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;

import org.junit.jupiter.api.Test;
import org.xml.sax.SAXException;

class XliffParserTest {

    /**
     * Text-block indentation is stripped down to the column of the closing delimiter, so the XML
     * declaration is the first thing in the string, as XML requires.
     */
    private static final String XLIFF = """
            <?xml version="1.0" encoding="UTF-8"?>
            <xliff xmlns="urn:oasis:names:tc:xliff:document:1.2" xmlns:v="urn:x-vendor" version="1.2">
              <file original="app.properties" source-language="en" target-language="de-DE" datatype="javapropertyresourcebundle"
                  date="2026-01-02T03:04:05Z" v:build="42">
                <header>
                  <skl><internal-file form="text/plain">greeting=${1}</internal-file></skl>
                  <phase-group><phase phase-name="p1" process-name="translation" contact-name="Ann"><note>first</note></phase></phase-group>
                  <reference><external-file href="glossary.tbx" uid="g1"/></reference>
                  <tool tool-id="t1" tool-name="Editor" tool-version="2"><v:setting>on</v:setting></tool>
                  <note priority="2" annotates="target">Header note</note>
                  <v:info>kept</v:info>
                </header>
                <body>
                  <group id="g1" restype="dialog" v:origin="old">
                    <note>Group note</note>
                    <trans-unit id="1" resname="greeting" maxwidth="40" size-unit="char" coord="0;0;#;20" approved="yes" translate="yes">
                      <source xml:lang="en">Click <g id="a" ctype="bold">here</g> now<ph id="b">&lt;br/&gt;<sub>inner</sub></ph></source>
                      <target state="needs-review-adaptation" xml:lang="de-DE">Hier <bpt id="c">&lt;b&gt;</bpt>klicken<ept id="c">&lt;/b&gt;</ept><mrk mtype="term">jetzt</mrk></target>
                      <alt-trans match-quality="90" alttranstype="x-memory">
                        <target>Klick hier</target>
                      </alt-trans>
                      <count-group name="words"><count count-type="total" unit="word">3</count></count-group>
                      <v:extra>foreign</v:extra>
                    </trans-unit>
                    <trans-unit id="2" translate="no" reformat="coord-x font">
                      <source>Fixed</source>
                    </trans-unit>
                  </group>
                  <bin-unit id="b1" mime-type="image/png">
                    <bin-source><external-file href="logo.png"/></bin-source>
                    <bin-target state="translated"><external-file href="logo_de.png"/></bin-target>
                    <trans-unit id="b1.alt"><source>Logo</source></trans-unit>
                  </bin-unit>
                </body>
              </file>
            </xliff>
            """;

    /**
     * Encodes in UTF-8 to match the encoding the fixture declares.
     */
    private static ByteArrayInputStream stream(String s) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Serialises a model with default options into bytes, so that two writes can be compared
     * character for character.
     */
    private static byte[] write(Xliff xliff) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XliffWriter.write(out, xliff, XliffWriterOptions.DEFAULT);
        return out.toByteArray();
    }

    @Test
    void parsesDocument() throws Exception {
        // The unmodified fixture must produce no recoverable problems.
        XliffParseResult result = XliffParser.parseTolerant(stream(XLIFF), XliffParserOptions.DEFAULT);
        assertTrue(result.getNonCriticalParseExceptions().isEmpty());
        File file = (File) result.getXliffFile().getNonXliffElementsAndFiles().get(0);
        assertEquals("de-DE", file.getTargetLanguage().toString());
        // Foreign attributes are kept, keyed by namespace and local name.
        assertEquals("42", file.getNonXliffAttributes().get(new QName("urn:x-vendor", "build")));
        // The date's Z suffix marks it as UTC, and the parsed value is compared in epoch
        // milliseconds.
        assertEquals(1767323045000L, file.getDate().getTime());

        Header header = file.getHeader();
        assertEquals("greeting=${1}", ((InternalFile) header.getSkeleton().getFile()).getContent());
        assertEquals("Ann", header.getPhaseGroup().getPhases().get(0).getContactName());
        assertEquals("g1", ((ExternalFile) header.getReferences().get(0).getFile()).getUid().getValue());
        // The tool's vendor child element is kept as DOM content.
        assertEquals("setting", header.getTools().get(0).getContent().get(0).getLocalName());
        assertEquals(2, header.getNotes().get(0).getPriority());
        assertEquals("info", header.getNonXliffElements().get(0).getLocalName());

        Group group = (Group) file.getBody().getBodyElems().get(0);
        assertEquals("dialog", group.getRestype().getRestype().getXmlName());
        assertEquals("old", group.getNonXliffAttributes().get(new QName("urn:x-vendor", "origin")));
        TransUnit tu = (TransUnit) group.getBodyElems().get(0);
        assertEquals("40", tu.getMaxWidth().getValue());
        assertEquals("char", tu.getSizeUnit().getSizeUnit().getXmlName());
        // From "0;0;#;20" the fourth value gives a cy of 20.
        assertEquals(Integer.valueOf(20), tu.getCoord().getCy());
        assertTrue(tu.getApproved());
        List<ITextContent> source = tu.getSource().getContent();
        // Four items: "Click ", the g code, the " now" text and the ph code, so text following an
        // inline code becomes its own fragment.
        assertEquals(4, source.size());
        assertEquals("Click ", ((TextFragment) source.get(0)).getText());
        InlineG g = (InlineG) source.get(1);
        assertEquals("bold", g.getCtype().getInlineDelimiter().getXmlName());
        assertEquals("here", ((TextFragment) g.getContent().get(0)).getText());
        InlinePh ph = (InlinePh) source.get(3);
        // Escaped markup inside ph reads back as the literal text "<br/>", and the sub element
        // follows it as a second item.
        assertEquals("<br/>", ((TextFragment) ph.getContent().get(0)).getText());
        assertEquals(1, ((InlineSub) ph.getContent().get(1)).getContent().size());
        assertEquals(State.StateEnum.NEEDS_REVIEW_ADAPTION, tu.getTarget().getState().getState());
        // In the target, item 1 is the bpt after "Hier ", and its escaped content reads as "<b>".
        assertEquals("<b>", ((TextFragment) ((InlineBpt) tu.getTarget().getContent().get(1)).getContent().get(0)).getText());
        // XLIFF children keep their order, alt-trans then count-group, while the vendor element
        // goes to the non-XLIFF list checked below.
        AltTrans altTrans = (AltTrans) tu.getTransUnitContents().get(0);
        // An x- type outside the predefined values is held as an extension value.
        assertEquals("x-memory", altTrans.getAltTransType().getXtendValue());
        assertEquals("3", ((CountGroup) tu.getTransUnitContents().get(1)).getCounts().get(0).getNumber());
        assertEquals("extra", tu.getNonXliffElements().get(0).getLocalName());
        TransUnit fixed = (TransUnit) group.getBodyElems().get(1);
        // translate="no" reads as false, the two reformat tokens as two entries, and a missing
        // target as null.
        assertFalse(fixed.getTranslate());
        assertEquals(2, fixed.getReformat().getReformat().size());
        assertNull(fixed.getTarget());

        BinUnit bin = (BinUnit) file.getBody().getBodyElems().get(1);
        assertEquals("image/png", bin.getMimeType().getType());
        assertEquals("translated", bin.getBinTarget().getState().getState().getXmlName());
        assertEquals("b1.alt", ((TransUnit) bin.getBinUnitContents().get(0)).getId());
    }

    @Test
    void writesAndParsesBack() throws Exception {
        // parse throws on the first problem, so this call also shows that the fixture is accepted
        // without any errors.
        Xliff xliff = XliffParser.parse(stream(XLIFF), XliffParserOptions.DEFAULT);
        byte[] written = write(xliff);
        // The written bytes must be valid against the transitional schema.
        Schemas.getXLIFF12TransitionalSchema().newValidator().validate(new StreamSource(new ByteArrayInputStream(written)));
        Xliff read = XliffParser.parse(new ByteArrayInputStream(written), XliffParserOptions.DEFAULT);
        // Writing the re-parsed model must give identical text, so a single write already settles
        // the output form.
        assertEquals(new String(written, StandardCharsets.UTF_8), new String(write(read), StandardCharsets.UTF_8));
        String text = new String(written, StandardCharsets.UTF_8);
        // Inline content survives with its escaping, though the g code's attributes come out in a
        // different order, ctype before id.
        assertTrue(text.contains("<source xml:lang=\"en\">Click <g ctype=\"bold\" id=\"a\">here</g> now<ph id=\"b\">&lt;br/&gt;<sub>inner</sub></ph></source>"));
        // The translate="yes" given in the fixture does not appear in the written text.
        assertFalse(text.contains("translate=\"yes\""));
    }

    @Test
    void reportsBadValues() throws Exception {
        // Three bad values: a priority outside 1 to 10, coordinates with only three parts and an
        // unknown state.
        String bad = XLIFF.replace("priority=\"2\"", "priority=\"11\"").replace("coord=\"0;0;#;20\"", "coord=\"0;0;20\"")
                .replace("state=\"needs-review-adaptation\"", "state=\"bogus\"");
        XliffParseResult result = XliffParser.parseTolerant(stream(bad), XliffParserOptions.DEFAULT);
        List<ParseException> errors = result.getNonCriticalParseExceptions();
        // Errors are listed in document order: the header note, then the trans-unit attribute,
        // then its target.
        assertEquals(3, errors.size());
        assertTrue(errors.get(0).getMessage().contains("priority"));
        assertTrue(errors.get(1).getMessage().contains("coord"));
        assertTrue(errors.get(2).getMessage().contains("state"));
        File file = (File) result.getXliffFile().getNonXliffElementsAndFiles().get(0);
        Note note = file.getHeader().getNotes().get(0);
        // The bad priority is replaced by 1, and the note's text is still read.
        assertEquals(1, note.getPriority());
        assertEquals("Header note", note.getNote());
        TransUnit tu = (TransUnit) ((Group) file.getBody().getBodyElems().get(0)).getBodyElems().get(0);
        // The bad coordinates are dropped to null, while the unit's other attributes, such as
        // resname, are still read.
        assertNull(tu.getCoord());
        assertEquals("greeting", tu.getResname());
        // parse stops at the first problem and throws the same message that tolerant mode lists
        // first.
        assertEquals(errors.get(0).getMessage(),
                assertThrows(ParseException.class, () -> XliffParser.parse(stream(bad), XliffParserOptions.DEFAULT)).getMessage());

        // Not recoverable even in tolerant mode: truncated input, the XLIFF 1.1 namespace, a
        // trans-unit without an id and a trans-unit without a source.
        for (String fatal : new String[] { "<xliff",
                XLIFF.replace("urn:oasis:names:tc:xliff:document:1.2", "urn:oasis:names:tc:xliff:document:1.1"),
                XLIFF.replace("<trans-unit id=\"2\"", "<trans-unit"),
                XLIFF.replace("<source>Fixed</source>", "") }) {
            assertThrows(ParseException.class, () -> XliffParser.parseTolerant(stream(fatal), XliffParserOptions.DEFAULT));
        }
        // Without its prefix, extra falls into the default XLIFF namespace, where it is not a
        // known element; remark is added as the first child of body and of reference.
        List<ParseException> unknown = XliffParser.parseTolerant(stream(XLIFF.replace("<v:extra>", "<extra>").replace("</v:extra>", "</extra>")
                .replace("<body>", "<body><remark/>").replace("<reference>", "<reference><remark/>")), XliffParserOptions.DEFAULT)
                .getNonCriticalParseExceptions();
        // The reference error from the header comes first, but the body's own error comes after
        // the error from the trans-unit nested in it, although remark comes earlier in the text.
        assertEquals(3, unknown.size());
        assertTrue(unknown.get(0).getMessage().contains("'remark' is not allowed in 'reference'"));
        assertTrue(unknown.get(1).getMessage().contains("'extra'"));
        assertTrue(unknown.get(2).getMessage().contains("'remark' is not allowed in 'body'"));
    }

    @Test
    void validatesStrictDocuments() throws Exception {
        // The unmodified fixture must pass the strict schema.
        Schema strict = Schemas.getXLIFF12StrictSchema();
        String doc = XLIFF;
        strict.newValidator().validate(new StreamSource(stream(doc)));
        // Each variant must fail strict validation: a prop-group, a ts attribute, an unknown
        // element in the XLIFF namespace and a state value that both schemas refuse.
        for (String invalid : new String[] { doc.replace("<note>Group note</note>", "<prop-group><prop prop-type=\"a\">b</prop></prop-group>"),
                doc.replace("<source>Fixed</source>", "<source ts=\"x\">Fixed</source>"),
                doc.replace("<note>Group note</note>", "<remark>Group note</remark>"),
                doc.replace("state=\"translated\"", "state=\"done\"") }) {
            assertThrows(SAXException.class, () -> strict.newValidator().validate(new StreamSource(stream(invalid))));
        }
        // The transitional schema accepts the ts attribute that strict refuses, but it still
        // refuses the unknown state value.
        Schema transitional = Schemas.getXLIFF12TransitionalSchema();
        transitional.newValidator().validate(new StreamSource(stream(doc.replace("<source>Fixed</source>", "<source ts=\"x\">Fixed</source>"))));
        assertThrows(SAXException.class, () -> transitional.newValidator()
                .validate(new StreamSource(stream(doc.replace("state=\"translated\"", "state=\"done\"")))));
    }
}
