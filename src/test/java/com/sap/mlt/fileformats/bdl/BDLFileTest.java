/*
 * Exercises reading, writing and converting BDL files through BDLFileParser, BDLFileWriter and
 * BDLFile. Each test builds its input in memory, either as a string turned into UTF-8 bytes or as
 * a model written to a byte buffer, and reads it back with a shared factory and German as the file
 * language. Strict parsing is expected to throw the first line error that tolerant parsing
 * collects, while a bad header stops both modes.
 */
package com.sap.mlt.fileformats.bdl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.mlt.codepage.CodepageException;
import com.sap.mlt.fileformats.ParseException;
import com.sap.mlt.model.CollectionName;
import com.sap.mlt.model.DeveloperContact;
import com.sap.mlt.model.Domain;
import com.sap.mlt.model.Language;
import com.sap.mlt.model.ObjectName2;
import com.sap.mlt.model.TextID2;
import com.sap.mlt.model.TextKey2;
import com.sap.mlt.model.TranslationObject2;
import com.sap.mlt.model.text.MaxLength;
import com.sap.mlt.model.text.ShortText;
import com.sap.mlt.model.text.TextFactory;
import com.sap.mlt.model.text.TextType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

class BDLFileTest {

    private static final Language DE = Language.getByTSKey("deDE");
    private static final TextType XFLD = TextType.getTextType("XFLD");
    private static final TextType YTXT = TextType.getTextType("YTXT");
    private final TextFactory factory = TextFactory.newInstance();

    /**
     * Input is encoded as UTF-8, so escaped characters in the test strings reach the parser as
     * multi-byte sequences.
     */
    private static ByteArrayInputStream bytes(String s) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }

    private static TextKey2 key(TextType type, String id) {
        return new TextKey2(type, new TextID2(id));
    }

    @Test
    void parsesFile() throws Exception {
        // The file starts with a byte order mark and switches the separator to a colon, so the '='
        // in the third text stays part of the text; a body line reads type, max length, then key,
        // separator and text. The escaped backslash puts a literal backslash and n into the file,
        // which the parser is expected to turn into a line break.
        String file = "\uFEFF#SEPARATOR,:\n#DOMAIN,FI\n\nXFLD,20,NAME:Name\nYTXT,0,HELP:Line 1\\nLine 2\n"
                + "XBUT,-1,KEEP:Keep=me\n";
        BDLFile bdl = BDLFileParser.parse(bytes(file), factory, DE);
        assertSame(Domain.getDomain("FI"), bdl.getDomain());
        ShortText name = (ShortText) bdl.getText(key(XFLD, "NAME"));
        assertEquals("Name", name.getText());
        assertEquals(20, name.getMaxLength().getMaxLength());
        assertEquals("Line 1\nLine 2", bdl.getText(key(YTXT, "HELP")).getText());
        // A max length of -1 files the line under the not-to-translate texts, which is why
        // getTextCount reports only the other two.
        assertEquals("Keep=me", bdl.getNotToTranslateText(key(TextType.getTextType("XBUT"), "KEEP")).getText());
        assertEquals(2, bdl.getTextCount());
    }

    @Test
    void collectsLineErrors() throws Exception {
        // With no separator header the lines use '='; nine of the eleven lines are bad, so only
        // GOOD and LONG survive and the errors land at indexes 0 to 8 in line order.
        String file = "XFLD,20,GOOD=Good\n" // kept
                + "XFLD,300,LEN=Too long a limit\n" // bad max length
                + "XFLD,x,NUM=Not a number\n" // bad max length
                + "XFLD,20,K\u00e4y=Invalid key\n" // invalid key
                + "QQQQ,20,TYPE=Unknown type\n" // unknown text type
                + "XFLD,20,GOOD=Duplicate\n" // duplicate key
                + "XFLD,20,EMPTY=\n" // empty text
                + "XFLD,20,CP=\u65e5\u672c\n" // fails the codepage check
                + "ZFTX,0,SPECIAL=<b>x</b>\n" // special texts are not allowed
                + "#DOMAIN,BC\n" // header after body
                + "YTXT,0,LONG=Also kept\n";
        BDLFileParseResult result = BDLFileParser.parseTolerant(bytes(file), factory, DE);
        List<ParseException> errors = result.getNonCriticalParseExceptions();
        assertEquals(9, errors.size());
        // Error messages carry the one-based line number, so the limit of 300 on the second line
        // is the first error.
        assertTrue(errors.get(0).getMessage().startsWith("Line 2: Encountered invalid max length"));
        assertTrue(errors.get(3).getMessage().contains("Text type 'QQQQ' is unknown"));
        assertTrue(errors.get(4).getMessage().contains("Duplicate text key"));
        assertTrue(errors.get(6).getCause() instanceof CodepageException);
        assertTrue(errors.get(7).getCause() instanceof IllegalArgumentException);
        assertEquals(2, result.getBDLFile().getTextCount());
        assertEquals("Good", result.getBDLFile().getText(key(XFLD, "GOOD")).getText());

        // Strict parsing stops at the first problem, so its message must match the first tolerant
        // error exactly.
        ParseException first = assertThrows(ParseException.class, () -> BDLFileParser.parse(bytes(file), factory, DE));
        assertEquals(errors.get(0).getMessage(), first.getMessage());
        // a bad header is fatal in both modes
        assertThrows(ParseException.class, () -> BDLFileParser.parseTolerant(bytes("#DOMAIN,QQ\n"), factory, DE));
        // A separator must be a single character, so a two-character value is rejected even in
        // tolerant mode.
        assertThrows(ParseException.class, () -> BDLFileParser.parseTolerant(bytes("#SEPARATOR,ab\n"), factory, DE));
        // A domain header with no value is fatal as well.
        assertThrows(ParseException.class, () -> BDLFileParser.parse(bytes("#DOMAIN\n"), factory, DE));
    }

    @Test
    void writesAndReadsBack() throws Exception {
        // Both the key "a=b" and the text "Wert = 1" contain '=', so the writer has to choose
        // another separator and announce it in a header for the file to read back.
        BDLFile bdl = new BDLFile();
        bdl.setDomain(Domain.getDomain("HR"));
        bdl.addText(new TextID2("a=b"), factory.createShortText(XFLD, DE, "Wert = 1", new MaxLength(30)));
        // The long text holds a real line break next to a literal backslash and n; equal entries
        // after reading back show the writer keeps the two apart.
        bdl.addText(new TextID2("LONG"), factory.createLongText(YTXT, DE, "First\nSecond \\n literal"));
        bdl.addText(new TextID2("DEFAULT"), factory.createShortText(XFLD, DE, "Vorgabe", MaxLength.DEFAULT));
        bdl.addNotToTranslateText(new TextID2("FIX"), factory.createShortText(XFLD, DE, "Fix", MaxLength.DEFAULT));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BDLFileWriter.write(out, bdl);
        String written = out.toString("UTF-8");
        // The written file is expected to open with a separator header naming the escaped
        // character instead of '='.
        assertTrue(written.startsWith("#SEPARATOR,\u00b4"));

        BDLFile read = BDLFileParser.parse(new ByteArrayInputStream(out.toByteArray()), factory, DE);
        assertSame(bdl.getDomain(), read.getDomain());
        assertEquals(bdl.entries(), read.entries());
        // Not-to-translate texts are kept apart from the normal entries, so both collections are
        // compared.
        assertEquals(bdl.notToTranslateEntries(), read.notToTranslateEntries());
    }

    @Test
    void convertsTranslationObjects() throws Exception {
        // German serves as both languages, matching the language the parser assigns when reading
        // the file back.
        TranslationObject2 to = new TranslationObject2(new ObjectName2("Messages"), DE, DE, new CollectionName("PKG"),
                Domain.getDomain("SD"), new DeveloperContact("Ann"));
        to.addText(new TextID2("NAME"), factory.createShortText(XFLD, DE, "Name", new MaxLength(10)));
        to.addText(new TextID2("HELP"), factory.createLongText(YTXT, DE, "Hilfe\nText"));
        BDLFile bdl = BDLFile.createFromTranslationObject(to);
        assertSame(to.getDomain(), bdl.getDomain());
        assertEquals(to.entries(), bdl.entries());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BDLFileWriter.write(out, bdl);
        BDLFile read = BDLFileParser.parse(new ByteArrayInputStream(out.toByteArray()), factory, DE);
        TranslationObject2 back = read.extractTranslationObject(new ObjectName2("Messages"), DE, DE,
                new CollectionName("PKG"), read.getDomain(), new DeveloperContact("Ann"));
        // The whole convert, write, parse and extract cycle must give an object equal to the one
        // converted at the start.
        assertEquals(to, back);

        // With a special ZFTX text added, conversion is expected to fail, just as the tolerant
        // parse reports special texts as errors.
        to.addText(new TextID2("FTX"), factory.createSpecialText(TextType.getTextType("ZFTX"), DE, "<b>x</b>"));
        assertThrows(IllegalArgumentException.class, () -> BDLFile.createFromTranslationObject(to));
        // Extracting with French as target while the file was read as German is expected to be
        // rejected.
        assertThrows(IllegalArgumentException.class, () -> read.extractTranslationObject(new ObjectName2("M"),
                DE, Language.getByTSKey("frFR"), new CollectionName("PKG"), read.getDomain(), new DeveloperContact("A")));
    }
}
