/*
 * Tests the transitional S2X model: converting a TranslationObject or TranslationObjectExt to and
 * from S2XFile, writing with S2XFileWriter and parsing back with S2XFileParser, validating output
 * against the S2X schema, and separating unit-level parse errors from fatal ones. newFile builds a
 * file with every header field, two phases, an inline skeleton and four units covering a short, a
 * long, a not-to-translate and a special text; write serializes a file to bytes for the parser and
 * the schema.
 */
package com.sap.mlt.fileformats.s2x.transitional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.mlt.codepage.CodepageException;
import com.sap.mlt.fileformats.ParseException;
import com.sap.mlt.model.CollectionName;
import com.sap.mlt.model.Description;
import com.sap.mlt.model.DeveloperComment;
import com.sap.mlt.model.DeveloperContact;
import com.sap.mlt.model.Domain;
import com.sap.mlt.model.Language;
import com.sap.mlt.model.ObjectName;
import com.sap.mlt.model.TextID;
import com.sap.mlt.model.TextKey;
import com.sap.mlt.model.TranslationObject;
import com.sap.mlt.model.ext.TranslationObjectExt;
import com.sap.mlt.model.text.MaxLength;
import com.sap.mlt.model.text.Text;
import com.sap.mlt.model.text.TextFactory;
import com.sap.mlt.model.text.TextType;
import com.sap.mlt.schema.Schemas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import javax.xml.transform.stream.StreamSource;

import org.junit.jupiter.api.Test;

class S2XFileTest {

    private static final Language EN = Language.getByTSKey("enUS");
    private static final TextType XFLD = TextType.getTextType("XFLD");
    private static final TextType YTXT = TextType.getTextType("YTXT");
    private static final TextFactory FACTORY = TextFactory.newInstance();

    private static TranslationUnit unit(TextType type, String id, Text text, boolean translate) {
        return new TranslationUnit(new TextKey(type, new TextID(id)), text, translate);
    }

    private static S2XFile newFile() throws Exception {
        S2XFile file = new S2XFile(EN, EN);
        file.setOriginal("Messages.properties");
        file.setDatatype("plaintext");
        file.setTool("editor");
        file.setProductName(new Description("My app"));
        file.setCollection(new CollectionName("PKG"));
        file.setDomain("BASIS");
        file.setDeveloperContact("Ann");
        file.setState(new State("approved"));
        file.setDtrData(new DTRData("//dtr/ws/app"));
        file.addPhase(new Phase("1", "translation"));
        file.addPhase(new Phase("2", "review"));
        // The inline internal file carries the skeleton that extractsTranslationObjectExt expects
        // back unchanged.
        file.setInternalFile(new InternalFile("greeting=${GREETING}"));
        TranslationUnit label = unit(XFLD, "NAME", FACTORY.createShortText(XFLD, EN, "Name", new MaxLength(20)), true);
        label.setResname("name");
        label.setDeveloperComment(new DeveloperComment("Label of the name field"));
        file.addTranslationUnit(label);
        file.addTranslationUnit(unit(YTXT, "HELP", FACTORY.createLongText(YTXT, EN, "Line 1\nLine 2"), true));
        // The false flag marks the unit as not to translate, which the extract methods skip.
        file.addTranslationUnit(unit(XFLD, "FIXED", FACTORY.createShortText(XFLD, EN, "ACME", MaxLength.DEFAULT), false));
        file.addTranslationUnit(unit(TextType.getTextType("ZFTX"), "FMT",
                FACTORY.createSpecialText(TextType.getTextType("ZFTX"), EN, "<b>bold</b>"), true));
        return file;
    }

    private static byte[] write(S2XFile file) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        S2XFileWriter.write(out, file);
        return out.toByteArray();
    }

    @Test
    void convertsTranslationObject() throws Exception {
        TranslationObject to = new TranslationObject(new ObjectName("Messages"), EN, EN, new CollectionName("PKG"),
                Domain.getDomain("FI"), new DeveloperContact("Ann"));
        to.addText(new TextID("NAME"), FACTORY.createShortText(XFLD, EN, "Name", new MaxLength(20)));
        to.addText(new TextID("HELP"), FACTORY.createLongText(YTXT, EN, "Help"));
        S2XFile file = S2XFile.createFromTranslationObject(to);
        // The domain FI is written as its S2X value FINANCE, and each unit's resname defaults to
        // its text ID.
        assertEquals("FINANCE", file.getDomain());
        assertEquals("NAME", file.getTranslationUnit(new TextKey(XFLD, new TextID("NAME"))).getResname());

        // a unit not to translate is skipped; a text the object rejects is reported
        file.addTranslationUnit(unit(XFLD, "FIXED", FACTORY.createShortText(XFLD, EN, "ACME", MaxLength.DEFAULT), false));
        // FIXED is skipped as not to translate, while LINES, a long text with a line break, is
        // reported as invalid, so the extracted object still equals the original.
        file.addTranslationUnit(unit(YTXT, "LINES", FACTORY.createLongText(YTXT, EN, "a\nb"), true));
        S2XFile.ConversionResult result = file.extractTranslationObject(new ObjectName("Messages"),
                new DeveloperContact("Ann"), new CollectionName("PKG"), Domain.getDomainByS2XValue(file.getDomain()));
        assertEquals(to, result.getTranslationObject());
        assertEquals(Collections.singleton(new TextKey(YTXT, new TextID("LINES"))), result.getInvalidEntries().keySet());
    }

    @Test
    void extractsTranslationObjectExt() throws Exception {
        S2XFile file = newFile();
        // A second unit with ID NAME but type XTXT collides with the XFLD NAME in the extended
        // object, which is keyed by ID alone.
        file.addTranslationUnit(unit(TextType.getTextType("XTXT"), "NAME",
                FACTORY.createShortText(TextType.getTextType("XTXT"), EN, "Name!", MaxLength.DEFAULT), true));
        S2XFile.ConversionResultExt result = file.extractTranslationObjectExt("Messages", new DeveloperContact("Ann"),
                new CollectionName("PKG"), Domain.getDomain("BC"));
        TranslationObjectExt toe = result.getTranslationObjectExt();
        assertEquals("greeting=${GREETING}", toe.getSkeleton());
        // FIXED is missing because it is not to translate; FMT and HELP appear, since the extended
        // object takes special texts and line breaks without reporting them as invalid.
        assertEquals("[FMT, HELP, NAME]", toe.getTexts().keySet().toString());
        assertEquals("Label of the name field", toe.getText("NAME").getDeveloperComment().getDeveloperComment());
        // NAME as XFLD sorts first, so its type is kept and XTXT is ignored
        assertEquals("XFLD", toe.getText("NAME").getTextType().getKey());
        // The duplicate map is keyed by the kept unit's key and lists the types that were dropped.
        assertEquals(Collections.singletonMap(new TextKey(XFLD, new TextID("NAME")),
                Collections.singleton(TextType.getTextType("XTXT"))), result.getDuplicatEntries());
        assertTrue(result.getInvalidEntries().isEmpty());
    }

    @Test
    void writesAndParsesBack() throws Exception {
        S2XFile file = newFile();
        // The first round trip covers the inline skeleton and the full header.
        assertEquals(file, S2XFileParser.parse(new ByteArrayInputStream(write(file)), FACTORY));
        file.setInternalFile(null);
        // An external skeleton with a checksum and uid replaces the internal one.
        ExternalFile external = new ExternalFile(new URI("skeleton/Messages.skl"));
        external.setCrc("1234");
        external.setUid("skl-1");
        file.setExternalFile(external);
        // The original locale now differs from the source language, and the written file must
        // still parse back equal.
        file.setOriginalLocale(Language.getByTSKey("deDE"));
        byte[] written = write(file);
        S2XFile read = S2XFileParser.parse(new ByteArrayInputStream(written), FACTORY);
        assertEquals(file, read);
        assertNull(read.getInternalFile());
        // Parsing the same bytes with the flag set is expected to reject the file as not a master
        // file.
        assertThrows(NotAMasterFileException.class,
                () -> S2XFileParser.parse(new ByteArrayInputStream(written), FACTORY, true));
    }

    @Test
    void writesValidFile() throws Exception {
        Schemas.getS2XSchema().newValidator().validate(new StreamSource(new ByteArrayInputStream(write(newFile()))));
        // Renaming the restype attribute must break schema validation, which shows the writer
        // emits restype and the schema checks it.
        String invalid = new String(write(newFile()), StandardCharsets.UTF_8).replace("restype=", "rtype=");
        assertThrows(Exception.class, () -> Schemas.getS2XSchema().newValidator()
                .validate(new StreamSource(new ByteArrayInputStream(invalid.getBytes(StandardCharsets.UTF_8)))));
    }

    @Test
    void collectsUnitErrors() throws Exception {
        String written = new String(write(newFile()), StandardCharsets.UTF_8);
        // HELP gets characters that fail the codepage check and FMT gets an unknown restype, so
        // two of the four units fail and two remain.
        String bad = written.replace("Line 1", "\u65e5\u672c").replace("restype=\"x-zftx\"", "restype=\"x-none\"");
        S2XFileParseResult result = S2XFileParser.parseTolerant(new ByteArrayInputStream(bad.getBytes(StandardCharsets.UTF_8)), FACTORY);
        List<ParseException> errors = result.getNonCriticalParseExceptions();
        assertEquals(2, errors.size());
        assertTrue(errors.get(0).getCause() instanceof CodepageException);
        assertEquals(2, result.getS2XFile().translationUnits().size());
        // Strict parsing stops at the codepage error, which is first in the tolerant list.
        assertEquals(errors.get(0).getMessage(), assertThrows(ParseException.class,
                () -> S2XFileParser.parse(new ByteArrayInputStream(bad.getBytes(StandardCharsets.UTF_8)), FACTORY)).getMessage());

        // Fatal cases are an unclosed root, an unsupported version, an unknown source language and
        // units outside a body; each throws even in tolerant mode.
        for (String fatal : new String[] { "<xliff", "<xliff version='1.1'/>",
                written.replace("source-language=\"en\"", "source-language=\"qq\""),
                written.replace("<body>", "").replace("</body>", "") }) {
            assertThrows(ParseException.class, () -> S2XFileParser.parseTolerant(
                    new ByteArrayInputStream(fatal.getBytes(StandardCharsets.UTF_8)), FACTORY));
        }
    }
}
