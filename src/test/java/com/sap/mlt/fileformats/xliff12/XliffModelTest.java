/*
 * Checks the XLIFF 1.2 object model without any parsing. One test builds a full document tree
 * through constructors and setters and reads values back through getters. Another checks how the
 * value classes accept, reject and map strings, and a third checks the setter rules that throw
 * IllegalArgumentException. The unqualified File resolves to the model class in this package,
 * since java.io.File is not imported.
 */
package com.sap.mlt.fileformats.xliff12;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sap.mlt.fileformats.xliff12.attributes.Coordinates;
import com.sap.mlt.fileformats.xliff12.attributes.Datatype;
import com.sap.mlt.fileformats.xliff12.attributes.MimeType;
import com.sap.mlt.fileformats.xliff12.attributes.Mtype;
import com.sap.mlt.fileformats.xliff12.attributes.Nmtoken;
import com.sap.mlt.fileformats.xliff12.attributes.Restype;
import com.sap.mlt.fileformats.xliff12.attributes.State;
import com.sap.mlt.fileformats.xliff12.attributes.Version;
import com.sap.mlt.fileformats.xliff12.header.ExternalFile;
import com.sap.mlt.fileformats.xliff12.header.Header;
import com.sap.mlt.fileformats.xliff12.header.InternalFile;
import com.sap.mlt.fileformats.xliff12.header.Note;
import com.sap.mlt.fileformats.xliff12.header.Phase;
import com.sap.mlt.fileformats.xliff12.header.PhaseGroup;
import com.sap.mlt.fileformats.xliff12.header.Reference;
import com.sap.mlt.fileformats.xliff12.header.Skl;
import com.sap.mlt.fileformats.xliff12.header.Tool;
import com.sap.mlt.fileformats.xliff12.inline.ISubContent;
import com.sap.mlt.fileformats.xliff12.inline.InlineG;
import com.sap.mlt.fileformats.xliff12.inline.InlinePh;
import com.sap.mlt.fileformats.xliff12.namedgroup.Count;
import com.sap.mlt.fileformats.xliff12.namedgroup.CountGroup;
import com.sap.mlt.fileformats.xliff12.rfc4646.Lang;
import com.sap.mlt.fileformats.xliff12.structural.AltTrans;
import com.sap.mlt.fileformats.xliff12.structural.BinSource;
import com.sap.mlt.fileformats.xliff12.structural.BinUnit;
import com.sap.mlt.fileformats.xliff12.structural.Body;
import com.sap.mlt.fileformats.xliff12.structural.Group;
import com.sap.mlt.fileformats.xliff12.structural.IBodyElem;
import com.sap.mlt.fileformats.xliff12.structural.ITextContent;
import com.sap.mlt.fileformats.xliff12.structural.ITransUnitContent;
import com.sap.mlt.fileformats.xliff12.structural.Source;
import com.sap.mlt.fileformats.xliff12.structural.Target;
import com.sap.mlt.fileformats.xliff12.structural.TextFragment;
import com.sap.mlt.fileformats.xliff12.structural.TransUnit;
import com.sap.mlt.schema.Schemas;

import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class XliffModelTest {

    /**
     * Namespace of XLIFF 1.2 names; checksRules uses it to build names that the model must refuse
     * as foreign content.
     */
    private static final String NS = Schemas.XLIFF_12_NAMESPACE;

    @Test
    void buildsDocument() throws Exception {
        // The header gets one of each part: an inline skeleton, a reference to an external
        // glossary, a phase group with one phase, a tool and a note.
        Header header = new Header();
        InternalFile skeleton = new InternalFile("Hello ${1}");
        skeleton.setForm(new MimeType("text/plain"));
        header.setSkeleton(new Skl(skeleton));
        ExternalFile glossary = new ExternalFile(new URI("glossary.tbx"));
        glossary.setUid(new Nmtoken("g1"));
        header.setReferences(Collections.singletonList(new Reference(glossary)));
        Phase phase = new Phase(new Nmtoken("p1"), "translation");
        phase.setContactName("Ann");
        phase.setNotes(Collections.singletonList(new Note("first pass")));
        header.setPhaseGroup(new PhaseGroup(Collections.singletonList(phase)));
        header.setTools(Collections.singletonList(new Tool("t1", "Editor")));
        header.setNotes(Collections.singletonList(new Note("header note")));

        // The explicit type witness keeps the list typed as ITextContent, because the elements mix
        // a plain fragment, a g code wrapping text and a ph code holding text.
        List<ITextContent> sourceContent = Arrays.<ITextContent>asList(new TextFragment("Click "),
                new InlineG("1", Collections.<ITextContent>singletonList(new TextFragment("here"))),
                new InlinePh("2", Collections.<ISubContent>singletonList(new TextFragment("<br/>"))));
        // The trans-unit needs a source and an id; target, coordinates, approval and contents are
        // optional and are set afterwards.
        TransUnit tu = new TransUnit(new Source(sourceContent), "tu1");
        Target target = new Target(Collections.<ITextContent>singletonList(new TextFragment("Klicken")));
        target.setState(new State(State.StateEnum.NEEDS_REVIEW_ADAPTION));
        target.setLang(new Lang("de-DE"));
        tu.setTarget(target);
        // Coordinates are given as four semicolon-separated values.
        tu.setCoord(new Coordinates("0;0;100;20"));
        tu.setApproved(Boolean.TRUE);
        CountGroup counts = new CountGroup("words");
        counts.setCounts(Collections.singletonList(new Count("2")));
        // An alternative translation, a note and a count group share one ordered list typed as
        // ITransUnitContent.
        tu.setTransUnitContents(Arrays.<ITransUnitContent>asList(
                new AltTrans(Collections.singletonList(new Target(Collections.<ITextContent>singletonList(new TextFragment("Hier klicken"))))),
                new Note("unit note"), counts));
        Group group = new Group();
        group.setId("g");
        group.setBodyElems(Collections.<IBodyElem>singletonList(tu));
        // A bin-unit takes its source, an id and a MIME type; its contents here hold a trans-unit
        // for the same resource.
        BinUnit bin = new BinUnit(new BinSource(new ExternalFile(new URI("logo.png"))), "b1", new MimeType("image/png"));
        bin.setBinUnitContents(Collections.singletonList(new TransUnit(new Source("Logo"), "b1-alt")));
        Body body = new Body();
        body.setBodyElems(Arrays.<IBodyElem>asList(group, bin));
        // Body, original name, source language and datatype are constructor arguments; header and
        // target language are optional and set afterwards.
        File file = new File(body, "app.properties", new Lang("en"), new Datatype(Datatype.DatatypeEnum.PLAINTEXT));
        file.setHeader(header);
        file.setTargetLanguage(new Lang("de-DE"));
        // The root takes the version and the list of files.
        Xliff xliff = new Xliff(Version.VERSION_1_2, Collections.singletonList(file));

        // The root's getter returns foreign elements and files in one list, so the first entry is
        // cast back to File; the following lines walk body, group and unit to show that the tree
        // is reachable as built.
        File read = (File) xliff.getNonXliffElementsAndFiles().get(0);
        TransUnit readUnit = (TransUnit) ((Group) read.getBody().getBodyElems().get(0)).getBodyElems().get(0);
        assertEquals("Click ", ((TextFragment) readUnit.getSource().getContent().get(0)).getText());
        assertEquals("Hello ${1}", ((InternalFile) read.getHeader().getSkeleton().getFile()).getContent());
    }

    @Test
    void mapsValues() {
        // Each tag must construct without throwing; together they cover a region, a script plus
        // region, private use, a numeric region, a variant, an extension, a grandfathered tag and
        // a three-letter code.
        for (String ok : new String[] { "en", "de-CH", "zh-Hant-TW", "x-private", "sr-Latn-CS", "es-419",
                "de-1996", "en-a-bbb-x-ccc", "i-klingon", "gsw" }) {
            new Lang(ok);
        }
        // Rejected: empty, a single letter, an underscore, a trailing hyphen, an eleven-letter
        // primary subtag, a private-use prefix with nothing after it, digits only and an empty
        // subtag; the third argument names the failing input in the report.
        for (String bad : new String[] { "", "e", "de_CH", "en-", "toolonglang", "en-US-x", "12", "de--CH" }) {
            assertThrows(IllegalArgumentException.class, () -> new Lang(bad), bad);
        }

        // A "#" placeholder and a negative number are accepted, toString gives back the input
        // unchanged, and equality compares values, so a round trip through the string gives an
        // equal object.
        Coordinates coord = new Coordinates("10;-5;#;20");
        assertEquals("10;-5;#;20", coord.toString());
        assertEquals(coord, new Coordinates(coord.toString()));
        // Only three values, or x in the fourth place, are rejected.
        for (String bad : new String[] { "1;2;3", "1;2;3;x" }) {
            assertThrows(IllegalArgumentException.class, () -> new Coordinates(bad), bad);
        }

        // Lookups by XML name return null for an unknown value instead of throwing.
        assertSame(Version.VERSION_1_2, Version.getByXmlName("1.2"));
        assertNull(Version.getByXmlName("2.0"));
        // Lookup goes by XML name, not by the constant's spelling: "needs-adaptation" finds
        // NEEDS_ADAPTION while "needs-adaption" finds nothing.
        assertSame(State.StateEnum.NEEDS_ADAPTION, State.StateEnum.getByXmlName("needs-adaptation"));
        assertNull(State.StateEnum.getByXmlName("needs-adaption"));
        // A constant and its XML name can differ, as WINDOWS maps to "window".
        assertEquals("window", Restype.RestypeEnum.WINDOWS.getXmlName());
        assertSame(Mtype.MtypeEnum.PHRAESEOLOGICAL_UNIT, Mtype.MtypeEnum.getByXmlName("phraseological-unit"));
        // An x- prefixed value has no constant, so the enum lookup gives null.
        assertNull(Restype.RestypeEnum.getByXmlName("x-vendor-widget"));
    }

    @Test
    void checksRules() throws Exception {
        // Empty DOM document used only as a factory for the elements passed as foreign content.
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        TransUnit tu = new TransUnit(new Source("x"), "1");
        // Foreign attributes and elements in the XLIFF namespace are refused; the same kinds of
        // names in another namespace are accepted just below.
        assertThrows(IllegalArgumentException.class,
                () -> tu.setNonXliffAttributes(Collections.singletonMap(new QName(NS, "resname"), "v")));
        assertThrows(IllegalArgumentException.class,
                () -> tu.setNonXliffElements(Collections.singletonList(doc.createElementNS(NS, "note"))));
        tu.setNonXliffAttributes(Collections.singletonMap(new QName("urn:other", "a"), "v"));
        tu.setNonXliffElements(Collections.singletonList(doc.createElementNS("urn:other", "e")));

        Note note = new Note("n");
        // Priority accepts 1 to 10, and a rejected value leaves the previous 10 in place.
        note.setPriority(10);
        assertThrows(IllegalArgumentException.class, () -> note.setPriority(11));
        assertThrows(IllegalArgumentException.class, () -> note.setPriority(0));
        assertEquals(10, note.getPriority());

        // The tool name is required in both the constructor and the setter; the failed setter
        // keeps "name".
        assertThrows(IllegalArgumentException.class, () -> new Tool("t", null));
        Tool tool = new Tool("t", "name");
        assertThrows(IllegalArgumentException.class, () -> tool.setToolName(null));
        assertEquals("name", tool.getToolName());
        // A root with an empty file list is refused.
        assertThrows(IllegalArgumentException.class, () -> new Xliff(Version.VERSION_1_2, Collections.emptyList()));
    }
}
