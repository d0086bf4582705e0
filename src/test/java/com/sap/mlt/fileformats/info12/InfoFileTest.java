/*
 * Covers building INFO files in memory: how each key becomes an akey and optional bkey, which
 * texts each version accepts, the upgrade from 1.1 to 1.2 with processor detection, and conversion
 * to a translation object and back to properties. The static constants and helpers are
 * package-visible because InfoFileParserTest imports them, so changing them affects both test
 * classes.
 */
package com.sap.mlt.fileformats.info12;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.mlt.model.DeveloperContact;
import com.sap.mlt.model.Domain;
import com.sap.mlt.model.Language;
import com.sap.mlt.model.TextID;
import com.sap.mlt.model.TextKey;
import com.sap.mlt.model.TranslationObject;
import com.sap.mlt.model.text.MaxLength;
import com.sap.mlt.model.text.Text;
import com.sap.mlt.model.text.TextFactory;
import com.sap.mlt.model.text.TextProcessor;
import com.sap.mlt.model.text.TextType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

class InfoFileTest {

    static final Language EN = Language.getByTSKey("enUS");
    static final TextType XMSG = TextType.getTextType("XMSG");
    static final TextType YTXT = TextType.getTextType("YTXT");
    static final TextFactory FACTORY = TextFactory.newInstance();

    /**
     * Every file gets the same UID, contact, package, domain and original language, which the
     * translation-object test relies on for the object and collection names.
     */
    static InfoFile newFile(InfoVersion version) {
        return new InfoFile(version, new InfoUID("com.example.app.Messages"), new DeveloperContact("Ann"),
                new InfoPackage("com.example.app"), Domain.getDomain("CA"), EN);
    }

    /**
     * Short texts use a max length of 60 and English, matching the file's original language;
     * addText rejects a text in another language.
     */
    static Text shortText(String s) throws Exception {
        return FACTORY.createShortText(XMSG, EN, s, new MaxLength(60));
    }

    @Test
    void buildsVersion12File() throws Exception {
        InfoFile file = newFile(InfoVersion.VERSION_1_2);
        // A short plain key is used as the akey directly and needs no bkey; the double space in
        // the comment collapses to one.
        InfoText valid = file.addText("SAVE", shortText("Save"), new InfoComment("Button  text"), TextProcessor.NONE, false);
        assertEquals("SAVE", valid.getAKey().getID());
        assertNull(valid.getBKey());
        assertEquals("Button text", valid.getComment().getComment());

        // The dotted key has 37 characters, more than the 32 an akey holds, so the full key goes
        // to bkey and a 32-character akey is generated that ends with the key's last characters.
        InfoText dotted = file.addText("dialog.save.confirmation.title.text", shortText("Save {0}"), null, TextProcessor.MESSAGE_FORMAT, true);
        assertEquals("dialog.save.confirmation.title.text", dotted.getKey());
        assertEquals("dialog.save.confirmation.title.text", dotted.getBKey());
        assertEquals(32, dotted.getAKey().getID().length());
        assertTrue(dotted.getAKey().getID().endsWith("irmation.title.text"));
        InfoText umlaut = file.addText("gr\u00fc\u00dfe", shortText("Hello"), null, TextProcessor.NONE, false);
        // Non-ASCII characters force a generated akey even for a short key, here 32 lowercase hex
        // digits.
        assertTrue(umlaut.getAKey().getID().matches("[0-9a-f]{32}"));

        // replacing keeps the generated AKey free for the new text
        InfoText replaced = file.addText("dialog.save.confirmation.title.text", shortText("Store {0}"), null, TextProcessor.MESSAGE_FORMAT, false);
        assertEquals(dotted.getAKey(), replaced.getAKey());
        // an explicit key equal to a generated AKey takes it over; the other text gets a new one
        file.addText(dotted.getAKey().getID(), shortText("Other"), null, TextProcessor.NONE, false);
        // The dotted text now gets a different akey, and four keys remain: SAVE, the dotted key,
        // the umlaut key and the explicit one.
        assertFalse(file.getText("dialog.save.confirmation.title.text").getAKey().equals(dotted.getAKey()));
        assertEquals(4, file.texts().size());
        // Removal works by the key given to addText.
        file.removeText("SAVE");
        assertNull(file.getText("SAVE"));
        assertEquals(3, file.texts().size());
    }

    /**
     * 2000 non-ASCII keys send every text through akey generation.
     */
    static InfoFile fillFile() throws Exception {
        InfoFile file = newFile(InfoVersion.VERSION_1_2);
        for (int i = 0; i < 2000; i++)
            file.addText("gr\u00fc\u00dfe." + i, shortText("Hello"), null, TextProcessor.NONE, false);
        return file;
    }

    @Test
    void generatesSameKeysInFilesFilledInParallel() throws Exception {
        // Four threads fill files at the same time as the main thread fills the expected one.
        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<Future<InfoFile>> filled = new ArrayList<>();
        for (int t = 0; t < 4; t++)
            filled.add(pool.submit(() -> fillFile()));
        InfoFile expected = fillFile();
        for (Future<InfoFile> future : filled) {
            InfoFile file = future.get();
            // Each akey must match the one from the main thread, so generation must give the same
            // result for the same key however many files are filled at once.
            for (String key : expected.texts().keySet())
                assertEquals(expected.getText(key).getAKey(), file.getText(key).getAKey());
        }
        pool.shutdown();
    }

    @Test
    void rejectsTexts() throws Exception {
        InfoFile file = newFile(InfoVersion.VERSION_1_2);
        file.addText("HELP", FACTORY.createLongText(YTXT, EN, "Help"), null, TextProcessor.NONE, false);
        Text lineBreak = FACTORY.createLongText(YTXT, EN, "Line 1\nLine 2");
        // A long text with a line break is rejected, and the failed replacement must leave the
        // earlier text in place.
        assertThrows(IllegalArgumentException.class, () -> file.addText("HELP", lineBreak, null, TextProcessor.NONE, false));
        assertEquals("Help", file.getText("HELP").getText().getText());
        // An unchecked text, a text in a language other than the file's original language and a
        // missing processor in version 1.2 are each rejected.
        assertThrows(IllegalArgumentException.class,
                () -> file.addText("U", FACTORY.createUncheckedText(XMSG, EN, "x", null), null, TextProcessor.NONE, false));
        assertThrows(IllegalArgumentException.class, () -> file.addText("D",
                FACTORY.createShortText(XMSG, Language.getByTSKey("deDE"), "x", MaxLength.DEFAULT), null, TextProcessor.NONE, false));
        assertThrows(IllegalArgumentException.class, () -> file.addText("P", shortText("x"), null, null, false));

        InfoFile file11 = newFile(InfoVersion.VERSION_1_1);
        // The key has 33 characters, one over the 32 allowed in version 1.1, which has no bkey to
        // hold it; a processor is not allowed in 1.1 at all.
        assertThrows(IllegalArgumentException.class, () -> file11.addText("a.b.c.d.e.f.g.h.i.j.k.l.m.n.o.p.q", shortText("x"), null, null, false));
        assertThrows(IllegalArgumentException.class, () -> file11.addText("K", shortText("x"), null, TextProcessor.NONE, false));
        // The counts show that no rejected call changed either file.
        assertEquals(1, file.texts().size());
        assertEquals(0, file11.texts().size());
    }

    @Test
    void upgradesToVersion12() throws Exception {
        InfoFile file = newFile(InfoVersion.VERSION_1_1);
        file.addText("GREETING", shortText("Hello {0}"), null, null, false);
        file.addText("PLAIN", shortText("Hello"), null, null, false);
        // An empty set of allowed processors leaves nothing to assign, so the upgrade throws and
        // the version stays 1.1.
        assertThrows(IllegalArgumentException.class, () -> file.updateToVersion12(EnumSet.noneOf(TextProcessor.class)));
        assertSame(InfoVersion.VERSION_1_1, file.getVersion());

        // Without a set, the text with a {0} placeholder is detected as MESSAGE_FORMAT and the
        // plain text as NONE, with the autodetect flag set.
        file.updateToVersion12();
        assertSame(InfoVersion.VERSION_1_2, file.getVersion());
        assertEquals(TextProcessor.MESSAGE_FORMAT, file.getText("GREETING").getProcessor());
        assertEquals(TextProcessor.NONE, file.getText("PLAIN").getProcessor());
        assertTrue(file.getText("PLAIN").processorWasAutoDetected());

        InfoFile restricted = newFile(InfoVersion.VERSION_1_1);
        restricted.addText("GREETING", shortText("Hello {0}"), null, null, false);
        // Allowing only NONE makes even the placeholder text get NONE.
        restricted.updateToVersion12(EnumSet.of(TextProcessor.NONE));
        assertEquals(TextProcessor.NONE, restricted.getText("GREETING").getProcessor());
    }

    @Test
    void convertsToTranslationObjectAndBack() throws Exception {
        InfoFile file = newFile(InfoVersion.VERSION_1_2);
        // The double space collapses, and the description ends up in application data under the ID
        // IDE.
        file.setUIDDescription(new InfoUIDDescription("The  app's messages"));
        // convertToPlainText turns the doubled apostrophe into a single one, so the stored text
        // begins with "It's", as checked at the end.
        String plain = TextProcessor.MESSAGE_FORMAT.convertToPlainText("It''s {0}");
        InfoText greeting = file.addText("dialog.greeting.for.the.returning.user", shortText(plain), null, TextProcessor.MESSAGE_FORMAT, false);
        file.addText("PLAIN", shortText("It's plain"), null, TextProcessor.NONE, false);

        TranslationObject to = file.toTranslationObject();
        assertEquals("com.example.app.Messages", to.getObjectName().getName());
        assertEquals("com.example.app", to.getCollectionName().getName());
        assertEquals("The app's messages", to.getApplicationSpecificData(new TextID("IDE")).getValue());
        assertEquals(2, to.getTextCount());
        // The suffix is appended to the object name, while the package is padded with spaces to 24
        // characters before it: 15 characters, 9 spaces, then "_2".
        TranslationObject edition = file.toTranslationObject("_2");
        assertEquals("com.example.app.Messages_2", edition.getObjectName().getName());
        assertEquals("com.example.app         _2", edition.getCollectionName().getName());
        // Without a UID description no application data is stored.
        assertEquals(0, newFile(InfoVersion.VERSION_1_2).toTranslationObject().getNumberOfApplicationSpecificData());

        // a translated copy turns back into properties with the original keys
        Language de = Language.getByTSKey("deDE");
        TranslationObject translated = new TranslationObject(to.getObjectName(), EN, de, to.getCollectionName(),
                to.getDomain(), to.getDeveloperContact());
        translated.addText(greeting.getAKey(), FACTORY.createShortText(XMSG, de, "Das ist's {0}", MaxLength.DEFAULT));
        translated.addText(file.getText("PLAIN").getAKey(), FACTORY.createShortText(XMSG, de, "Das ist's", MaxLength.DEFAULT));
        // FOREIGN matches no text in the file, so toProperties drops it and only two properties
        // result.
        translated.addText(new TextID("FOREIGN"), FACTORY.createShortText(XMSG, de, "x", MaxLength.DEFAULT));
        Properties props = file.toProperties(translated);
        assertEquals(2, props.size());
        // Properties use the original keys, not the akeys; the MESSAGE_FORMAT text gets its
        // apostrophe doubled again, while the NONE text is left as it is.
        assertEquals("Das ist''s {0}", props.getProperty("dialog.greeting.for.the.returning.user"));
        assertEquals("Das ist's", props.getProperty("PLAIN"));
        assertTrue(to.getText(new TextKey(XMSG, greeting.getAKey())).getText().startsWith("It's"));
    }
}
