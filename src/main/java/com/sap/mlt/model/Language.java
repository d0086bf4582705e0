package com.sap.mlt.model;

import com.sap.mlt.internal.util.Check;
import com.sap.mlt.internal.util.xml.XMLTools;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * The class {@code Language} represents a language.
 * 
 */
public final class Language implements Comparable<Language> {
    /**
     * A TS key ending in this marker denotes a developer language. The locale and SAP-key lookups
     * skip developer languages.
     */
    private static final String DEVMARKER = "++";
    private static final String RESNAME = "com/sap/mlt/schema/language-1.1.xsd";

    /**
     * Keyed by TS key and also by alternative code, so one Language can appear more than once in
     * values(). Both fields are filled once during class initialization and only read afterwards.
     */
    private static Map<String, Language> languages = null;
    /**
     * Ordered by compareTo. Built from the map values, so an entry stored under both a TS key and
     * an altcode appears only once.
     */
    private static SortedSet<Language> langset = null;

    private String tsLanguage;
    private String sapLanguage;
    private String iso639;
    private String iso3166;
    private String devLanguage;
    private boolean isMainVariety, fallbackAllowed;
    private String altcode;
    private String description;

    private String technicalVariant = ""; // Default value

    /**
     * Constructor
     * 
     * @param tsLanguage The TS language key
     * @param sapLanguage The SAP language
     * @param iso639 The ISO-639 code
     * @param iso3166 The ISO-3166 code
     * @param devLanguage The TS language key of the developer language for which this is a variant.
     * @param isMainVariety The flag, if this variant is the main variant
     * @param fallbackAllowed Flag, if the generic fallback should be used
     * @param altcode The alternative language code
     * @param description The description of the language
     * @param technicalVariant The technical variant
     */
    private Language(String tsLanguage, String sapLanguage, String iso639, String iso3166, String devLanguage, boolean isMainVariety,
            boolean fallbackAllowed, String altcode, String description, String technicalVariant) {
        super();
        this.tsLanguage = tsLanguage;
        this.sapLanguage = sapLanguage;
        this.iso639 = iso639;
        this.iso3166 = iso3166;
        this.devLanguage = devLanguage;
        this.isMainVariety = isMainVariety;
        this.fallbackAllowed = fallbackAllowed;
        this.altcode = altcode;
        this.description = description;
        this.technicalVariant = technicalVariant;
    }

    static {
        // Any exception thrown while loading escapes class initialization and leaves the class
        // unusable for the rest of the JVM run.
        loadLanguagesFromSchema();
    }

    /**
     * Returns the list of all supported Locales.
     * 
     * The result set is immutable.
     * 
     * @see SortedSet
     * @return Returns a sorted (immutable) set of all supported languages.
     */
    public static SortedSet<Language> getLanguages() {
        // A read-only view of the shared set, not a copy.
        return Collections.unmodifiableSortedSet(langset);
    }

    /**
     * Returns the language for the given Locale. If no matching language was found, null is returned.
     * 
     * @param locale The locale to get the language for
     * @return The language for the locale
     * @throws IllegalArgumentException Thrown if {@code locale} is {@code null}.
     */
    public static Language getByLocale(Locale locale) {
        Check.notNull(locale, "locale"); //$NON-NLS-1$

        // Locale lowercases the language and uppercases the country. Each entry is also passed
        // through Locale, so both sides are compared in the same form.
        String lang = locale.getLanguage();
        String country = locale.getCountry();
        String variant = locale.getVariant();
        // Without a country, only main varieties can match. With a country, any non-developer
        // entry can match, including main varieties and technical variants.
        if (country.isEmpty()) {
            // Simple ISO-639 language requested
            for (Language l : languages.values()) {
                // If several entries qualify, the first in HashMap iteration order wins, and that
                // order is unspecified.
                if (l.isDeveloperLanguage() || !l.isMainVariety) {
                    continue;
                }

                Locale lloc = new Locale(l.iso639);
                if (lang.equals(lloc.getLanguage())) {
                    return l;
                }
            }
        } else {
            // ISO-639, ISO-3166, technical Variant (optional) requested
            for (Language l : languages.values()) {
                // Developer languages are skipped
                if (l.isDeveloperLanguage()) {
                    continue;
                }

                // Entries reaching here always have a non-empty iso3166, because loading rejects
                // non-developer entries without a country. The variant must match exactly, so a
                // locale without a variant never returns a technical language.
                Locale lloc = new Locale(l.iso639, l.iso3166, l.technicalVariant);
                if (lang.equals(lloc.getLanguage()) && country.equals(lloc.getCountry()) && variant.equals(lloc.getVariant())) {
                    return l;
                }
            }
        }

        return null;
    }

    /**
     * Returns the language for the given TS key. If no matching language was found, null is returned.
     * 
     * @param key The TS key to lookup
     * @return The matching language or null, if no matching language was found
     * @throws IllegalArgumentException Thrown if {@code key} is {@code null}.
     */
    public static Language getByTSKey(String key) {
        Check.notNull(key, "key"); //$NON-NLS-1$

        // Normalize key => TS keys are 4 letters
        while (key.length() < 4) {
            // Pads with trailing spaces, e.g. "DE" becomes "DE  ". Longer keys are left unchanged.
            // Altcodes share the map, so an altcode also resolves here.
            key += " "; //$NON-NLS-1$
        }

        return languages.get(key);
    }

    /**
     * Returns the language for the given SAP key. If no language was found, null is returned.
     * 
     * @param key The SAP key to lookup
     * @return The matching language or null, if no matching language was found
     * @throws IllegalArgumentException Thrown if {@code key} is {@code null}.
     */
    public static Language getBySAPKey(String key) {
        Check.notNull(key, "key"); //$NON-NLS-1$

        // Normalize key => SAP keys are uppercase
        key = key.toUpperCase(Locale.ENGLISH);

        // Uppercasing with Locale.ENGLISH keeps the result independent of the default locale.
        // Stored SAP codes are compared as they are, so only uppercase stored codes can match.
        for (Language l : languages.values()) {
            if (key.equals(l.sapLanguage) && !l.isDeveloperLanguage()) {
                return l;
            }
        }

        return null;
    }

    /**
     * Returns the language for the given S2X key. If no language was found, null is returned.
     * 
     * @param key The S2X key to lookup
     * @return The matching language or null, if no matching language was found
     * @throws IllegalArgumentException Thrown if {@code key} is {@code null}.
     */
    public static Language getByS2XKey(String key) {
        Check.notNull(key, "key"); //$NON-NLS-1$

        // Only the "ll" and "ll_CC" forms are accepted, e.g. "de_AT" splits into "de" and "AT".
        // The separator at index 2 is not checked, and technical variants cannot be expressed.
        if (key.length() == 2) {
            // ll
            Locale locale = new Locale(key);
            return getByLocale(locale);
        } else if (key.length() == 5) {
            // ll_CC
            Locale locale = new Locale(key.substring(0, 2), key.substring(3));
            return getByLocale(locale);
        } else {
            return null;
        }
    }

    /**
     * Getter for the TS language key/code.
     * 
     * @return Returns the TS language key/code.
     */
    public String getTSKey() {
        return tsLanguage;
    }

    /**
     * Getter for the ISO-639 language.
     * 
     * @return Returns the ISO-639 language.
     */
    public String getISO639Language() {
        return iso639;
    }

    /**
     * Getter for the ISO-3166 country. May be an empty String.
     * 
     * @return Returns the ISO-3166 country.
     */
    public String getISO3166Country() {
        return iso3166;
    }

    /**
     * Getter for the SAP Language key/code.
     * 
     * @return Returns the SAP Language key/code.
     */
    public String getSAPKey() {
        return sapLanguage;
    }

    /**
     * Returns the S2X key.
     * 
     * This is the language code used as a suffix in message files of the style com.mycompany.myapp.Messages_en_US.properties.
     * 
     * A technical variant results in a return value of null.
     * 
     * MainVariant languages return a language code not containing a country.
     * 
     * @return Returns the S2X language key/code.
     */
    public String getS2XKey() {
        // SAP technical languages can not be represented in S2XKeys
        if (this.isSAPTechnicalLanguage()) {
            return null;
        }

        // Developer languages do not have country codes
        if (this.isDeveloperLanguage()) {
            return this.iso639;
        }

        // Main varieties can just return the ISO 639 code, if fallback is allowed
        if (this.isMainVariety && this.fallbackAllowed) {
            return this.iso639;
        }

        // "normal" case
        return this.iso639 + "_" + this.iso3166; //$NON-NLS-1$
    }

    /**
     * Flag to check if the language is a main variety of a generalized language.
     * 
     * <ul>
     * <li>If this language is a main variety (i.e. German), isMainVariety() returns {@code true}.</li>
     * <li>If this language is a standard variety (i.e. German (Austrian)), this returns {@code false}.</li>
     * <li>If this language is a custom variety (i.e. a custom variety of German (Swiss)), this also returns {@code false}.</li>
     * </ul>
     * 
     * @return Returns {@code true} if this language is a main variety of a generalized language, {@code false} if not.
     */
    public boolean isMainVariety() {
        return this.isMainVariety;
    }

    /**
     * Returns the associated main variety of this language. If this language is already the main variety, the language itself is returned.
     * 
     * @return The main variety of this language.
     */
    public Language getMainVariety() {
        if (this.isMainVariety) {
            return this;
        }

        // getByLocale without a country skips developer languages. Returns null if no main variety
        // exists for this ISO-639 code.
        return Language.getByLocale(new Locale(this.iso639));
    }

    /**
     * Returns {@code true}, if this language may fall back to a generic one (without country/variant), for example.
     * 
     * @return {@code true} if a fallback is allowed, {@code false} otherwise.
     */
    public boolean fallbackAllowed() {
        return this.fallbackAllowed;
    }

    /**
     * Returns {@code true}, if the language is a SAP technical variant
     * 
     * @return {@code true} if a technical variant is set, {@code false} otherwise.
     */
    public boolean isSAPTechnicalLanguage() {
        // technicalVariant is "" when the schema has no saptechnicallang element.
        return (technicalVariant.length() > 0);
    }

    /**
     * Creates a Locale object representing this language. Can handle technical variants and main varieties.
     * 
     * @param honorMainVariety Flag if the main variety should be used or not
     * 
     * @return The locale object representing this language
     */
    public Locale getLocale(boolean honorMainVariety) {
        // Technical variants are checked first, so they keep their country and variant even when
        // honorMainVariety is set.
        if (isSAPTechnicalLanguage()) {
            return new Locale(iso639, iso3166, technicalVariant);
        }

        if (honorMainVariety && isMainVariety && fallbackAllowed) {
            return new Locale(iso639);
        }

        return new Locale(iso639, iso3166);
    }

    /**
     * Method to identify if this language is marked as a developer language.
     * 
     * @return {@code true} if this language is a developer language, {@code false} if not.
     */
    public boolean isDeveloperLanguage() {
        return tsLanguage.endsWith(DEVMARKER);
    }

    /**
     * Method to return the developer variant of a language. If this object IS the developer variant, the object itself is returned.
     * 
     * @return The developer variant of this language.
     */
    public Language getDeveloperLanguage() {
        if (isDeveloperLanguage()) {
            return this;
        }

        // Non-developer languages always carry a devlang value, because loading reads it
        // unconditionally for them.
        return Language.getByTSKey(devLanguage);
    }

    /**
     * Getter for the alternative code.
     * 
     * @return altcode
     */
    public String getAltCode() {
        return altcode;
    }

    /**
     * Getter for the description.
     * 
     * @return description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Method to return the suffix that a file name must have, so it can be associated with this language.
     * 
     * For a Java file this the part inside of the file name before the file extension ".java" (i.e. "_en_US" for "Messages_en_US.java").
     * 
     * @return The java file suffix
     */
    public String getJavaFileSuffix() {
        // The order of checks matters: a main variety with fallback gets a language-only suffix
        // such as "_de", even if it also has a technical variant. Developer languages map to the
        // base file with no suffix.
        if (isDeveloperLanguage()) {
            return ""; //$NON-NLS-1$
        } else if (isMainVariety && fallbackAllowed) {
            // Main varieties can drop their country, if fallback is allowed.
            Locale l = new Locale(iso639);
            return "_" + l.getLanguage(); //$NON-NLS-1$
        } else if (isSAPTechnicalLanguage()) {
            Locale l = new Locale(iso639, iso3166, technicalVariant);
            return "_" + l.getLanguage() + "_" + l.getCountry() + "_" + l.getVariant(); //$NON-NLS-1$
        } else {
            Locale l = new Locale(iso639, iso3166);
            return "_" + l.getLanguage() + "_" + l.getCountry(); //$NON-NLS-1$
        }
    }

    @Override
    public String toString() {
        // Gives e.g. "de-AT - " followed by the description. A null description is appended as
        // "null".
        StringBuffer sb = new StringBuffer(iso639);
        if (iso3166 != null && iso3166.length() > 0) {
            sb.append("-"); //$NON-NLS-1$
            sb.append(iso3166);
        }

        if (technicalVariant.length() > 0) {
            sb.append("-"); //$NON-NLS-1$
            sb.append(technicalVariant);
        }

        sb.append(" - "); //$NON-NLS-1$
        sb.append(description);
        return sb.toString();
    }

    @Override
    public int compareTo(Language o) {
        // General rule:
        // Sort by iso639, iso3166, ts-key

        int ret = iso639.compareTo(o.iso639);
        if (ret != 0) {
            return ret;
        }

        // Special case: devlanguages/main varieties
        if (isDeveloperLanguage() && !o.isDeveloperLanguage()) {
            // Within one ISO-639 code, the developer language sorts first and then the main
            // variety. After that, entries without a country come before those with one.
            return -1;
        } else if (!isDeveloperLanguage() && o.isDeveloperLanguage()) {
            return 1;
        } else if (isMainVariety() && !o.isMainVariety()) {
            return -1;
        } else if (!isMainVariety() && o.isMainVariety()) {
            return 1;
        }

        if (iso3166 == null && o.iso3166 != null) {
            return -1;
        } else if (iso3166 != null && o.iso3166 == null) {
            return 1;
        }

        if (iso3166 != null) {
            ret = iso3166.compareTo(o.iso3166);
            if (ret != 0) {
                return ret;
            }
        }

        // Ties end at the TS key, so compareTo returns 0 only for equal TS keys. This matches
        // equals and keeps distinct languages apart in the TreeSet.
        return tsLanguage.compareTo(o.tsLanguage);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only the TS key contributes, consistent with equals.
        result = prime * result + tsLanguage.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        Language other = (Language) obj;
        if (!tsLanguage.equals(other.tsLanguage)) {
            return false;
        }

        return true;
    }

    /**
     * Loads the languages information from the schema files.
     */
    private static synchronized void loadLanguagesFromSchema() {
        // Makes repeated calls a no-op. The static initializer is the only caller.
        if (languages != null) {
            return;
        }

        ClassLoader cl = Language.class.getClassLoader();
        // getClassLoader returns null for classes loaded by the bootstrap loader, hence the
        // fallback to the system loader.
        InputStream is = (cl != null) ? cl.getResourceAsStream(RESNAME) : ClassLoader.getSystemResourceAsStream(RESNAME);
        if (is == null) {
            throw new MissingResourceException(MessageFormat.format("{0} was not found.", RESNAME), Language.class.getName(), null); //$NON-NLS-1$
        }

        try {

            // Parse schema XML into DOM document
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Required because schema elements are looked up by the XML Schema namespace URI,
            // which a non-namespace-aware parser would not assign.
            dbf.setNamespaceAware(true);
            DocumentBuilder db;
            try {
                db = dbf.newDocumentBuilder();
            } catch (ParserConfigurationException e) {
                throw new RuntimeException("There is a severe error with the XML parser.", e); //$NON-NLS-1$
            }
            Document dom;
            try {
                dom = db.parse(is);
            } catch (SAXException e) {
                throw new RuntimeException(MessageFormat.format("The internal {0} file is malformed.", RESNAME), e); //$NON-NLS-1$
            } catch (IOException e) {
                throw new RuntimeException(MessageFormat.format("There was an severe error reading the {0} file.", RESNAME), e); //$NON-NLS-1$
            }

            // Initialize raw data structures
            languages = new HashMap<>();

            Element root = dom.getDocumentElement();

            List<Element> simpleTypeElems = getSchemaElements(root, "simpleType"); //$NON-NLS-1$

            // Only process enumeration list for languages
            for (Element elem : simpleTypeElems) {
                String name = elem.getAttribute("name"); //$NON-NLS-1$
                // Only the first simpleType named tsLanguageType is read. If none exists, the map
                // stays empty and every lookup returns null.
                if ("tsLanguageType".equals(name)) { //$NON-NLS-1$
                    processLanguageType(elem);
                    break;
                }
            }

            // Build the sorted set of languages
            langset = new TreeSet<>(languages.values());
        } finally {
            try {
                // Runs on both success and failure. A close error is ignored so it cannot hide the
                // outcome of loading.
                is.close();
            } catch (IOException e) {
                // Ignore exception
            }
        }

    }

    private static List<Element> getSchemaElements(Element parent, String name) {
        return XMLTools.getChildElements(parent, "http://www.w3.org/2001/XMLSchema", name); //$NON-NLS-1$
    }

    private static Element getSchemaElement(Element parent, String name) {
        return XMLTools.getFirstChildElement(parent, "http://www.w3.org/2001/XMLSchema", name); //$NON-NLS-1$
    }

    private static Element getMLTAppInfoElement(Element parent, String name) {
        // Returns null when the element is absent; each caller decides which elements are
        // optional.
        return XMLTools.getFirstChildElement(parent, "http://www.sap.com/mlt/appinfo/1.0", name); //$NON-NLS-1$
    }

    private static void processLanguageType(Element languageTypeElem) {
        Element restrictionElem = getSchemaElement(languageTypeElem, "restriction"); //$NON-NLS-1$
        if (restrictionElem == null) {
            // Throws instead of continuing, so class initialization fails.
            throw new RuntimeException(MessageFormat.format("The internal {0} file is malformed.", RESNAME)); //$NON-NLS-1$
        }

        List<Element> enumElems = getSchemaElements(restrictionElem, "enumeration"); //$NON-NLS-1$
        for (Element enumElem : enumElems) {
            processEnumeration(enumElem);
        }
    }

    private static void processEnumeration(Element enumeration) {
        String value = enumeration.getAttribute("value"); //$NON-NLS-1$
        // DOM getAttribute returns "" for a missing attribute, so the length check also covers
        // absence.
        if (value == null || value.length() == 0) {
            throw new RuntimeException(MessageFormat.format("The internal {0} file is invalid.", RESNAME)); //$NON-NLS-1$
        }

        // Convert annotation into a Language object
        List<Element> annotations = getSchemaElements(enumeration, "annotation"); //$NON-NLS-1$
        Language lang = null;
        for (Element annotation : annotations) {
            // processAnnotation either returns a Language or throws, so the first annotation
            // decides. lang stays null only when there is no annotation at all.
            lang = processAnnotation(value, annotation);
            if (lang != null) {
                break;
            }
        }

        // Make sure a language was found
        if (lang == null) {
            throw new RuntimeException(MessageFormat.format("The internal {0} file is invalid.", RESNAME)); //$NON-NLS-1$
        }

        languages.put(value, lang);

        // Write alt code
        String altcode = lang.getAltCode();
        if (altcode != null) {
            // An altcode equal to an existing key silently replaces that entry. A repeated
            // enumeration value does the same.
            languages.put(altcode, lang);
        }
    }

    private static Language processAnnotation(String tsKey, Element annotation) {
        // Extract description
        String desc = null;
        List<Element> documentations = getSchemaElements(annotation, "documentation"); //$NON-NLS-1$
        for (Element documentation : documentations) {
            // Takes the first documentation whose collapsed text is non-empty. If there is none,
            // desc ends up null or the last empty text.
            desc = documentation.getTextContent();
            if (desc != null) {
                desc = XMLTools.collapseWhitespace(desc);
                if (desc.length() > 0) {
                    break;
                }
            }
        }

        // Find app-info element
        List<Element> appInfos = getSchemaElements(annotation, "appinfo"); //$NON-NLS-1$
        // Exactly one appinfo is required; zero or several fail loading.
        if (appInfos.size() != 1) {
            throw new RuntimeException(MessageFormat.format("The internal {0} file is malformed.", RESNAME)); //$NON-NLS-1$
        }
        Element appInfo = appInfos.get(0);

        // Find language settings elements
        Element iso639Elem = getMLTAppInfoElement(appInfo, "iso639"); //$NON-NLS-1$
        Element iso3166Elem = getMLTAppInfoElement(appInfo, "iso3166"); //$NON-NLS-1$
        Element sapcodeElem = getMLTAppInfoElement(appInfo, "sapcode"); //$NON-NLS-1$
        Element devlangElem = getMLTAppInfoElement(appInfo, "devlang"); //$NON-NLS-1$
        Element altcodeElem = getMLTAppInfoElement(appInfo, "altcode"); //$NON-NLS-1$
        Element mainVarietyElem = getMLTAppInfoElement(appInfo, "mainvariety"); //$NON-NLS-1$
        Element noFallbackElem = getMLTAppInfoElement(appInfo, "nofallback"); //$NON-NLS-1$
        Element sapTechLangElem = getMLTAppInfoElement(appInfo, "saptechnicallang"); //$NON-NLS-1$

        // The iso639 and sapcode elements must exist, because they are dereferenced without a null
        // check.
        String isoLang = XMLTools.collapseWhitespace(iso639Elem.getTextContent());
        // isoCountry is empty when the element is missing. Only developer languages may omit it;
        // non-developer languages are rejected below.
        String isoCountry = iso3166Elem == null ? "" : XMLTools.collapseWhitespace(iso3166Elem.getTextContent());
        String sapLang = XMLTools.collapseWhitespace(sapcodeElem.getTextContent());
        String altcode = altcodeElem != null ? XMLTools.collapseWhitespace(altcodeElem.getTextContent()) : null;
        // For example, a key "XX++" is a developer language. A value shorter than two characters
        // makes substring throw.
        boolean isDeveloper = DEVMARKER.equals(tsKey.substring(2));
        String devLanguage = null;

        if (!isDeveloper) {
            // Non-developer languages must have a devlang element; for developer languages
            // devLanguage stays null.
            devLanguage = XMLTools.collapseWhitespace(devlangElem.getTextContent());
        }

        // Verify settings
        if (isoLang.length() == 0) {
            String msg = MessageFormat.format("Language ''{0}'' does not specify an ISO-639 language.", tsKey); //$NON-NLS-1$
            throw new RuntimeException(msg);
        }

        String technicalVariant = sapTechLangElem == null ? "" : XMLTools.collapseWhitespace(sapTechLangElem.getTextContent()); //$NON-NLS-1$

        // A country is not required for developer languages
        if (!isDeveloper && isoCountry.length() == 0) {
            String msg = MessageFormat.format("Language ''{0}'' does not specify an ISO-3166 country.", tsKey); //$NON-NLS-1$
            throw new RuntimeException(msg);
        }

        if (sapLang.length() == 0) {
            String msg = MessageFormat.format("Language ''{0}'' does not specify a SAP language.", tsKey); //$NON-NLS-1$
            throw new RuntimeException(msg);
        }

        // Only the presence of the element counts; its content is ignored.
        boolean isMainVariety = (mainVarietyElem != null);

        // Fallback is allowed unless a "nofallback" element is present.
        boolean fallBackAllowed = (noFallbackElem == null);

        return new Language(tsKey, sapLang, isoLang, isoCountry, devLanguage, isMainVariety, fallBackAllowed, altcode, desc, technicalVariant);
    }

    /**
     * Holds information about the file name.
     */
    public static class FilenameInfo {

        /**
         * Only strippedName is guaranteed non-null. suffix, ext and lang are null when not found.
         */
        private String strippedName;
        private String suffix;
        private String ext;
        private Language lang;

        /**
         * Constructor.
         * @param strippedName The stripped name
         * @param suffix The suffix
         * @param ext The extension
         * @param lang The language
         * @throws IllegalArgumentException if {@code strippedName} is {@code null}.
         */
        private FilenameInfo(String strippedName, String suffix, String ext, Language lang) throws IllegalArgumentException {
            super();

            Check.notNull(strippedName, "strippedName"); //$NON-NLS-1$

            this.strippedName = strippedName;
            this.suffix = suffix;
            this.ext = ext;
            this.lang = lang;
        }

        /**
         * Getter for the stripped name, which is the file name without the suffix.
         * 
         * @return Returns the stripped name.
         */
        public String getStrippedName() {
            return strippedName;
        }

        /**
         * Returns the suffix.
         * 
         * @return The suffix or {@code null}, if no suffix was found.
         */
        public String getSuffix() {
            return suffix;
        }

        /**
         * Returns the extension.
         * 
         * @return The extension or {@code null} if no extension was found.
         */
        public String getExtension() {
            return ext;
        }

        /**
         * Returns the language.
         * 
         * @return The language or {@code null} if no match could be found.
         */
        public Language getLanguage() {
            return lang;
        }
    }

    /**
     * Analyzes a file name and returns information about it.
     * 
     * @param filename The file name
     * @return The file name information.
     * @throws IllegalArgumentException Thrown if {@code filename} is {@code null}.
     */
    public static FilenameInfo analyzeFilename(String filename) {
        Check.notNull(filename, "filename"); //$NON-NLS-1$

        String ext = getFileExtension(filename);

        if (ext != null) {
            // The extension keeps its dot, e.g. "Messages_en_US.properties" leaves
            // "Messages_en_US" with ext ".properties".
            filename = filename.substring(0, filename.length() - ext.length());
        }

        int fl = filename.length();

        // For "Messages_en_US", fl is 14 with '_' at 8 and 11, giving stripped "Messages", lang
        // "en" and country "US". fl > 6 requires at least one character before the suffix.
        if (fl > 6 && filename.charAt(fl - 6) == '_' && filename.charAt(fl - 3) == '_') {
            // Check for ll_CC Locale
            String suffix = filename.substring(fl - 6);
            String stripped = filename.substring(0, fl - 6);
            String lang = filename.substring(fl - 5, fl - 3);
            String country = filename.substring(fl - 2, fl);

            Locale locale = new Locale(lang, country);

            // Locale normalizes case, so "_EN_us" matches too. If ll_CC finds nothing, the ll
            // check below runs and tries the last two characters, i.e. the country, as a language.
            Language language = Language.getByLocale(locale);
            if (language != null) {
                return new FilenameInfo(stripped, suffix, ext, language);
            }
        }

        // Check for ll Locale
        if (fl > 3 && filename.charAt(fl - 3) == '_') {
            // A technical variant suffix is never recognized by either check.
            String suffix = filename.substring(fl - 3);
            String stripped = filename.substring(0, fl - 3);
            String lang = filename.substring(fl - 2);
            lang = lang.toLowerCase(Locale.ENGLISH);
            Language language = Language.getByLocale(new Locale(lang));

            if (language != null) {
                return new FilenameInfo(stripped, suffix, ext, language);
            }
        }

        // No suffix found
        return new FilenameInfo(filename, null, ext, null);
    }

    private static String getFileExtension(String fileName) {
        // The last dot wins, so "a.tar.gz" yields ".gz". A dot in a directory part also counts.
        int pos = fileName.lastIndexOf('.');
        if (pos == -1) {
            return null;
        }

        return fileName.substring(pos);
    }

    /**
     * Returns the language from a file name.
     * 
     * If no language information is deduceable from the file name (i.e. for developer files), {@code null} is returned.
     * 
     * @param filename The file name
     * @return The language or {@code null}, if no language was found for the file name.
     */
    public static Language getLanguageFromFilename(String filename) {
        FilenameInfo fi = analyzeFilename(filename);
        // Developer files have no language suffix and therefore give null.
        return fi.getLanguage();
    }
}
