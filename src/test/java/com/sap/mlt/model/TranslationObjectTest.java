/*
 * Builds a TranslationObject from texts made by TextFactory and checks lookup by TextKey, which
 * combines text type and ID. It checks trimming of the collection name and detection of one ID
 * shared by texts of different types. The object is then converted with TranslationObject2.from,
 * which must carry over texts, description and the duplicate flag. The second test shows which
 * texts addText refuses and that a refused text is not stored.
 */
package com.sap.mlt.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.mlt.model.text.MaxLength;
import com.sap.mlt.model.text.Text;
import com.sap.mlt.model.text.TextFactory;
import com.sap.mlt.model.text.TextType;

import org.junit.jupiter.api.Test;

class TranslationObjectTest {

    private static final Language EN = Language.getByTSKey("enUS");
    private static final TextType XFLD = TextType.getTextType("XFLD");
    private static final TextType YTXT = TextType.getTextType("YTXT");
    private final TextFactory factory = TextFactory.newInstance();

    private static TranslationObject newObject() {
        // The trailing spaces in "MY_PACKAGE  " are trimmed, as getCollectionName confirms later.
        return new TranslationObject(new ObjectName("Messages"), EN, EN, new CollectionName("MY_PACKAGE  "),
                Domain.getDomain("BC"), new DeveloperContact("Ann"));
    }

    @Test
    void buildsAndUpgrades() throws Exception {
        TranslationObject to = newObject();
        Text label = factory.createShortText(XFLD, EN, "Name", new MaxLength(20));
        to.addText(new TextID("NAME"), label);
        to.addText(new TextID("HELP"), factory.createLongText(YTXT, EN, "Enter the name."));
        to.addApplicationSpecificData(new ApplicationSpecificData(new TextID("uid"), "A user"));
        to.setDescription(new Description("Messages of the app"));
        assertEquals(2, to.getTextCount());
        // Texts are keyed by type and ID, so the lookup needs XFLD as well as NAME; it returns the
        // stored instance itself.
        assertSame(label, to.getText(new TextKey(XFLD, new TextID("NAME"))));
        assertEquals("MY_PACKAGE", to.getCollectionName().getName());
        assertTrue(to.toString().contains("uid = A user"));
        assertFalse(to.hasDuplicateTextIDs());
        // Reusing NAME with type XBUT gives a different key, so the text is added as a third entry
        // and sets the duplicate-ID flag.
        to.addText(new TextID("NAME"), factory.createShortText(TextType.getTextType("XBUT"), EN, "Name", MaxLength.DEFAULT));
        assertTrue(to.hasDuplicateTextIDs());

        TranslationObject2 to2 = TranslationObject2.from(to);
        assertEquals("Messages", to2.getObjectName().getName());
        assertEquals(3, to2.getTextCount());
        // Conversion keeps the same text instances, so the lookup in to2 returns label itself.
        assertSame(label, to2.getText(new TextKey2(XFLD, new TextID2("NAME"))));
        assertEquals(to.getDescription(), to2.getDescription());
        assertTrue(to2.hasDuplicateTextIDs());
        // generation 2 accepts long texts with line breaks
        to2.addText(new TextID2("LONG"), factory.createLongText(YTXT, EN, "a\nb"));
    }

    @Test
    void rejectsTexts() throws Exception {
        TranslationObject to = newObject();
        Text unchecked = factory.createUncheckedText(XFLD, EN, "x", null);
        // A text made by createUncheckedText is refused by addText.
        assertThrows(IllegalArgumentException.class, () -> to.addText(new TextID("A"), unchecked));
        Text german = factory.createShortText(XFLD, Language.getByTSKey("deDE"), "x", MaxLength.DEFAULT);
        // A text whose language differs from the object's enUS is refused.
        assertThrows(IllegalArgumentException.class, () -> to.addText(new TextID("A"), german));
        Text lineBreak = factory.createLongText(YTXT, EN, "a\nb");
        // A long text containing a line break is refused here.
        assertThrows(IllegalArgumentException.class, () -> to.addText(new TextID("A"), lineBreak));
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> to.addText(null, factory.createLongText(YTXT, EN, "a")));
        // A null ID is refused with this fixed message.
        assertEquals("Parameter 'textID' must not be null.", e.getMessage());
        // None of the refused calls left a text behind.
        assertEquals(0, to.getTextCount());
    }
}
