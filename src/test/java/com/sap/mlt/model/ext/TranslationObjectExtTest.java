/*
 * Checks TranslationObjectExt, which keys texts by a plain string ID. A second text under an
 * existing ID does not replace the first, and texts come back ordered by ID. Unchecked texts,
 * texts in another language and an empty attribute name are refused. A long text with a line break
 * is accepted.
 */
package com.sap.mlt.model.ext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sap.mlt.model.CollectionName;
import com.sap.mlt.model.DeveloperContact;
import com.sap.mlt.model.Domain;
import com.sap.mlt.model.Language;
import com.sap.mlt.model.text.MaxLength;
import com.sap.mlt.model.text.ext.TextExt;
import com.sap.mlt.model.text.ext.TextFactoryExt;
import com.sap.mlt.model.text.ext.TextTypeExt;

import java.util.Collections;

import org.junit.jupiter.api.Test;

class TranslationObjectExtTest {

    @Test
    void holdsTextsById() throws Exception {
        Language en = Language.getByTSKey("enUS");
        TextFactoryExt factory = TextFactoryExt.newInstance();
        TranslationObjectExt toe = new TranslationObjectExt("Messages", en, en, new CollectionName("PKG"),
                Domain.getDomain("CA"), new DeveloperContact("Ann"));
        TextExt first = factory.createShortText(TextTypeExt.getTextType("XFLD"), en, "Name", MaxLength.DEFAULT);
        toe.addText("NAME", first);
        // The second NAME text does not replace the first. getText still returns first, and only
        // two entries remain.
        toe.addText("NAME", factory.createLongText(TextTypeExt.getTextType("YTXT"), en, "Other"));
        toe.addText("HELP", factory.createLongText(TextTypeExt.getTextType("YTXT"), en, "Help\ntext"));
        assertSame(first, toe.getText("NAME"));
        // The keys print as HELP then NAME, sorted, although NAME was added first.
        assertEquals("[HELP, NAME]", toe.getTexts().keySet().toString());

        assertThrows(IllegalArgumentException.class, () -> toe.addText("X",
                factory.createUncheckedText(TextTypeExt.getTextType("XFLD"), en, "x", null)));
        // A French text is refused by an object whose languages are enUS.
        assertThrows(IllegalArgumentException.class, () -> toe.addText("X", factory.createShortText(
                TextTypeExt.getTextType("XFLD"), Language.getByTSKey("frFR"), "x", MaxLength.DEFAULT)));
        // A text attribute with an empty name is refused.
        assertThrows(IllegalArgumentException.class,
                () -> toe.setTextAttributes(Collections.singletonMap("", "v")));
        // Still two entries: the refused calls left the texts unchanged.
        assertEquals(2, toe.getTexts().size());
    }
}
