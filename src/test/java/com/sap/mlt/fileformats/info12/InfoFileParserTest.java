/*
 * Checks that INFO files of each version survive a write and parse cycle under several writer
 * options, that the output passes the matching XML schema, and that the parser separates
 * text-level problems from fatal ones. Fixtures come from InfoFileTest: newFullFile builds a file
 * with every header field and texts chosen to stress escaping and keys, write serializes it to
 * bytes, and assertSameFile compares the parsed result field by field.
 */
package com.sap.mlt.fileformats.info12;

import static com.sap.mlt.fileformats.info12.InfoFileTest.EN;
import static com.sap.mlt.fileformats.info12.InfoFileTest.FACTORY;
import static com.sap.mlt.fileformats.info12.InfoFileTest.newFile;
import static com.sap.mlt.fileformats.info12.InfoFileTest.shortText;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.mlt.codepage.CodepageException;
import com.sap.mlt.fileformats.ParseException;
import com.sap.mlt.fileformats.info12.InfoFileWriterOptions.LanguageFormat;
import com.sap.mlt.model.Description;
import com.sap.mlt.model.text.TextProcessor;
import com.sap.mlt.model.text.TextType;
import com.sap.mlt.schema.Schemas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;

import org.junit.jupiter.api.Test;

class InfoFileParserTest {

    private static InfoFile newFullFile(InfoVersion version) throws Exception {
        InfoFile file = newFile(version);
        file.setUIDDescription(new InfoUIDDescription("Messages"));
        file.setDescription(new Description("All messages"));
        file.setSkipTranslation(true);
        // Version 1.2 requires a processor on a plain text while version 1.1 rejects one, so the
        // choice follows the version; InfoFileTest checks both rules.
        TextProcessor processor = version == InfoVersion.VERSION_1_2 ? TextProcessor.NONE : null;
        // The leading space, angle brackets, ampersand and quotes must survive XML escaping and
        // whitespace handling on the way back.
        file.addText("SAVE", shortText(" Save <now> & \"later\""), new InfoComment("Button"), processor, false);
        file.addText("HELP", FACTORY.createLongText(InfoFileTest.YTXT, EN, "Help"), null, processor, true);
        file.addText("FMT", FACTORY.createSpecialText(TextType.getTextType("ZFTX"), EN, "<b>x</b>"), null, null, false);
        // The 37-character dotted key only works in version 1.2, where a key too long for an akey
        // is kept as bkey with a generated akey; version 1.1 rejects such keys.
        if (version == InfoVersion.VERSION_1_2)
            file.addText("dialog.confirmation.window.title.text", shortText("Title {0}"), null, TextProcessor.MESSAGE_FORMAT, true);
        return file;
    }

    private static byte[] write(InfoFile file, InfoFileWriterOptions options) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InfoFileWriter.write(out, file, options);
        return out.toByteArray();
    }

    /**
     * Every header getter and each text's keys, comment, processor, autodetect flag and text are
     * compared, so a field dropped by the writer or the parser shows up.
     */
    private static void assertSameFile(InfoFile expected, InfoFile actual) {
        assertEquals(expected.getVersion(), actual.getVersion());
        assertEquals(expected.getUID(), actual.getUID());
        assertEquals(expected.getUIDDescription(), actual.getUIDDescription());
        assertEquals(expected.getResponsible(), actual.getResponsible());
        assertEquals(expected.getPackage(), actual.getPackage());
        assertEquals(expected.getDomain(), actual.getDomain());
        assertEquals(expected.getOriglang(), actual.getOriglang());
        assertEquals(expected.getDescription(), actual.getDescription());
        assertEquals(expected.skipTranslation(), actual.skipTranslation());
        assertEquals(expected.texts().keySet(), actual.texts().keySet());
        for (Map.Entry<String, InfoText> entry : expected.texts().entrySet()) {
            InfoText e = entry.getValue();
            InfoText a = actual.getText(entry.getKey());
            assertEquals(e.getAKey(), a.getAKey());
            assertEquals(e.getBKey(), a.getBKey());
            assertEquals(e.getComment(), a.getComment());
            assertEquals(e.getProcessor(), a.getProcessor());
            assertEquals(e.processorWasAutoDetected(), a.processorWasAutoDetected());
            assertEquals(e.getText(), a.getText());
        }
    }

    @Test
    void writesAndParsesBack() throws Exception {
        // Covers the two predefined option sets plus two hand-built ones that combine the flag
        // with two-letter and four-letter language output.
        InfoFileWriterOptions[] allOptions = { InfoFileWriterOptions.DEFAULT, InfoFileWriterOptions.JAPRO_DEFAULT,
                new InfoFileWriterOptions(true, LanguageFormat.TWO_LETTER), new InfoFileWriterOptions(false, LanguageFormat.FOUR_LETTER) };
        // Every version is written with every option set, and each result must parse back to the
        // same file.
        for (InfoVersion version : InfoVersion.values()) {
            InfoFile file = newFullFile(version);
            for (InfoFileWriterOptions options : allOptions) {
                byte[] written = write(file, options);
                assertSameFile(file, InfoFileParser.parse(new ByteArrayInputStream(written), FACTORY));
            }
        }
        // The JAPRO options write the original language in its two-letter form, and the long
        // dotted key appears as the bkey attribute.
        String japro = new String(write(newFullFile(InfoVersion.VERSION_1_2), InfoFileWriterOptions.JAPRO_DEFAULT), StandardCharsets.UTF_8);
        assertTrue(japro.contains("<origlang>en</origlang>"));
        assertTrue(japro.contains("bkey=\"dialog.confirmation.window.title.text\""));
    }

    @Test
    void writesValidFiles() throws Exception {
        Schema info11 = Schemas.getINFOSchema();
        Schema info12 = Schemas.getINFO12Schema();
        byte[] written11 = write(newFullFile(InfoVersion.VERSION_1_1), InfoFileWriterOptions.DEFAULT);
        byte[] written12 = write(newFullFile(InfoVersion.VERSION_1_2), new InfoFileWriterOptions(true, LanguageFormat.TWO_LETTER));
        // Version 1.1 output validates against the INFO schema and 1.2 output against INFO12; a
        // 1.1 file must fail the 1.2 schema, which shows the two schemas really differ.
        info11.newValidator().validate(new StreamSource(new ByteArrayInputStream(written11)));
        info12.newValidator().validate(new StreamSource(new ByteArrayInputStream(written12)));
        assertThrows(Exception.class, () -> info12.newValidator().validate(new StreamSource(new ByteArrayInputStream(written11))));
    }

    @Test
    void collectsTextErrors() throws Exception {
        // Six texts: A is fine, B exceeds its max length of 3, C fails the codepage check, D has
        // an unknown type, the second A repeats a key and E is fine, so four errors are collected
        // and A and E remain.
        String xml = "<info version='1.2'><header><uid>U</uid><responsible>Ann</responsible><package>P</package>"
                + "<domain>BC</domain><origlang>enUS</origlang></header><texts>"
                + "<text akey='A' type='XMSG' processor='NONE'>Good</text>"
                + "<text akey='B' type='XMSG' maxlength='3'>Too long</text>"
                + "<text akey='C' type='XMSG'>\u65e5\u672c</text>"
                + "<text akey='D' type='QQQQ'>Unknown type</text>"
                + "<text akey='A' type='YTXT'>Duplicate</text>"
                + "<text akey='E' type='YTXT' processor='NONE' autodetected='true'>Also good</text></texts></info>";
        InfoFileParseResult result = InfoFileParser.parseTolerant(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), FACTORY);
        assertEquals(4, result.getNonCriticalParseExceptions().size());
        // Error 1 belongs to C, since B produced error 0.
        assertTrue(result.getNonCriticalParseExceptions().get(1).getCause() instanceof CodepageException);
        assertEquals("[A, E]", result.getInfoFile().texts().keySet().toString());
        // E is kept as written, and its autodetected attribute is read back as the flag.
        assertEquals("Also good", result.getInfoFile().getText("E").getText().getText());
        assertTrue(result.getInfoFile().getText("E").processorWasAutoDetected());
        ParseException first = assertThrows(ParseException.class,
                () -> InfoFileParser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), FACTORY));
        // The strict parse stops at B, the first text that fails.
        assertEquals("Text 'B' did not pass the validation.", first.getMessage());

        // Fatal cases are an unclosed start tag, a wrong root element, an unknown version, a
        // namespace on the root, an empty header, an unknown domain and an unknown original
        // language; each must throw even in tolerant mode.
        for (String fatal : new String[] { "<info version='1.2'", "<other version='1.2'/>", "<info version='2.0'/>",
                "<info xmlns='urn:x' version='1.2'/>", "<info version='1.1'><header/></info>",
                xml.replace("<domain>BC</domain>", "<domain>QQ</domain>"), xml.replace("enUS", "xx") }) {
            assertThrows(ParseException.class,
                    () -> InfoFileParser.parseTolerant(new ByteArrayInputStream(fatal.getBytes(StandardCharsets.UTF_8)), FACTORY));
        }
    }
}
