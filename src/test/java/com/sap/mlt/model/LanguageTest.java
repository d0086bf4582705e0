/*
 * Checks that Language lookups by TS key, SAP key, Locale and S2X key return the same shared
 * instances. It also checks how each language derives its S2X key, Locale and Java file suffix.
 * Regional varieties point to their main variety, and a developer language has an empty file
 * suffix. File names split into base name, language suffix and extension. The second test covers a
 * variety that keeps its country, a technical language with a locale variant, and an alternative
 * TS key.
 */
package com.sap.mlt.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class LanguageTest {

    @Test
    void looksUpLanguages() {
        Language de = Language.getByTSKey("deDE");
        Language at = Language.getByTSKey("deAT");
        // SAP key "d" and Locale.GERMAN without a country both resolve to the deDE instance.
        assertSame(de, Language.getBySAPKey("d"));
        assertSame(de, Language.getByLocale(Locale.GERMAN));
        assertSame(at, Language.getByLocale(new Locale("de", "AT")));
        assertSame(at, Language.getByS2XKey("de_AT"));
        // The S2X key "de" finds the main variety. The main variety drops its country in its S2X
        // key and file suffix, while deAT keeps it.
        assertSame(de, Language.getByS2XKey("de"));
        assertEquals("de", de.getS2XKey());
        assertEquals("de_AT", at.getS2XKey());
        assertTrue(de.isMainVariety());
        assertSame(de, at.getMainVariety());
        // The developer language reached from deAT has TS key "de++". Its empty suffix names the
        // base properties file.
        Language dev = at.getDeveloperLanguage();
        assertEquals("de++", dev.getTSKey());
        assertTrue(dev.isDeveloperLanguage());
        assertEquals("", dev.getJavaFileSuffix());
        assertEquals(new Locale("de"), dev.getLocale(false));
        assertEquals("_de", de.getJavaFileSuffix());
        assertEquals("_de_AT", at.getJavaFileSuffix());
        // For deDE, getLocale(true) drops the country and getLocale(false) keeps it.
        assertEquals(new Locale("de"), de.getLocale(true));
        assertEquals(new Locale("de", "DE"), de.getLocale(false));
        assertTrue(Language.getLanguages().contains(dev));
        assertNull(Language.getByTSKey("xxXX"));
        // A three-letter code is not accepted as an S2X key.
        assertNull(Language.getByS2XKey("deu"));

        // "Messages_de_AT.properties" splits into Messages, _de_AT and .properties, and the suffix
        // resolves to deAT.
        Language.FilenameInfo info = Language.analyzeFilename("Messages_de_AT.properties");
        assertEquals("Messages", info.getStrippedName());
        assertEquals("_de_AT", info.getSuffix());
        assertEquals(".properties", info.getExtension());
        assertSame(at, info.getLanguage());
        assertSame(de, Language.getLanguageFromFilename("Messages_de.properties"));
        // A name without a language suffix still parses but yields no language.
        assertNull(Language.analyzeFilename("Messages.properties").getLanguage());
    }

    @Test
    void handlesSpecialVarieties() {
        // no fallback: the country is kept
        Language br = Language.getByTSKey("ptBR");
        // ptBR does not fall back to its main variety, so its S2X key and file suffix keep the
        // country.
        assertFalse(br.fallbackAllowed());
        assertEquals("pt_BR", br.getS2XKey());
        assertEquals("_pt_BR", br.getJavaFileSuffix());
        // technical language: no S2X key, variant in locale and suffix
        Language trace = Language.getBySAPKey("1q");
        // The technical language 1q has no S2X key, and getLocale(true) keeps both the country and
        // the variant saptrc, which also appear in its file suffix.
        assertTrue(trace.isSAPTechnicalLanguage());
        assertNull(trace.getS2XKey());
        assertEquals(new Locale("en", "US", "saptrc"), trace.getLocale(true));
        assertEquals("_en_US_saptrc", trace.getJavaFileSuffix());
        // alternative code
        assertSame(Language.getByTSKey("nbNO"), Language.getByTSKey("noNO"));
    }
}
