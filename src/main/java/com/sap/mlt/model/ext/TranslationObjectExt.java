package com.sap.mlt.model.ext;

import com.sap.mlt.internal.util.Check;
import com.sap.mlt.model.CollectionName;
import com.sap.mlt.model.Description;
import com.sap.mlt.model.DeveloperContact;
import com.sap.mlt.model.Domain;
import com.sap.mlt.model.Language;
import com.sap.mlt.model.text.ext.TextExt;
import com.sap.mlt.model.text.ext.UncheckedTextExt;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The extended translation object contains extended texts, keyed by their text ID, plus various
 * attributes.
 */
public final class TranslationObjectExt {
    /**
     * These six attributes are never null. Description, origin and skeleton are optional.
     */
    private String objectName;
    private Language origLang;
    private Language contentLang;
    private CollectionName collName;
    private Domain domain;
    private DeveloperContact devContact;

    private Description description = null;
    private String origin = null;
    private String skeleton = null;
    private Map<String, String> textAttributes = new HashMap<String, String>();
    private SortedMap<String, TextExt> texts = new TreeMap<String, TextExt>();

    /**
     * Creates a new extended translation object with the specified attributes.
     * @param objectName   the name of the object
     * @param origLang     the original language
     * @param contentLang  the language in which the texts are
     * @param collName     the collection name to which the text belongs to
     * @param domain       the domain
     * @param devContact   the developer contact
     * @throws IllegalArgumentException if any of the parameters is null
     */
    public TranslationObjectExt(String objectName, Language origLang, Language contentLang,
            CollectionName collName, Domain domain, DeveloperContact devContact) {
        Check.notNull(objectName, "objectName");
        Check.notNull(origLang, "origLang");
        Check.notNull(contentLang, "contentLang");
        Check.notNull(collName, "collName");
        Check.notNull(domain, "domain");
        Check.notNull(devContact, "devContact");
        this.objectName = objectName;
        this.origLang = origLang;
        this.contentLang = contentLang;
        this.collName = collName;
        this.domain = domain;
        this.devContact = devContact;
    }

    public String getObjectName() { return objectName; }

    public Language getOriginalLanguage() { return origLang; }

    public Language getContentLanguage() { return contentLang; }

    public CollectionName getCollectionName() { return collName; }

    public Domain getDomain() { return domain; }

    public DeveloperContact getDeveloperContact() { return devContact; }

    /**
     * Returns the optional description, or null.
     */
    public Description getDescription() { return description; }

    public void setDescription(Description desc) {
        description = desc;
    }

    /**
     * Returns the optional origin of the texts, or null.
     */
    public String getOrigin() { return origin; }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    /**
     * Returns the optional skeleton of the source file the texts were taken from, or null.
     */
    public String getSkeleton() { return skeleton; }

    public void setSkeleton(String skeleton) {
        this.skeleton = skeleton;
    }

    /**
     * Returns the text-attributes of the object (read-only, an empty map if there are none).
     */
    public Map<String, String> getTextAttributes() {
        return Collections.unmodifiableMap(textAttributes);
    }

    /**
     * Replaces the text-attributes of the object.
     *
     * @throws IllegalArgumentException if given map is null, contains an empty key or a null value
     */
    public void setTextAttributes(Map<String, String> textAttributes) {
        Check.noNullValue(textAttributes, "textAttributes");
        Check.noEmptyKey(textAttributes, "textAttributes");
        this.textAttributes = new HashMap<String, String>(textAttributes);
    }

    /**
     * Returns the texts of the object, keyed by text ID (read-only).
     */
    public Map<String, TextExt> getTexts() {
        return Collections.unmodifiableSortedMap(texts);
    }

    /**
     * Returns the text with the given ID, or null.
     */
    public TextExt getText(String key) {
        return texts.get(key);
    }

    /**
     * Adds a text. The first text added under an ID stays; a later text with the same ID is
     * ignored.
     *
     * @throws IllegalArgumentException if the key is empty, an unchecked text is added or the
     *         languages don't match.
     */
    public void addText(String key, TextExt text) throws IllegalArgumentException {
        Check.notEmpty(key, "key");
        Check.notNull(text, "text");
        if (text instanceof UncheckedTextExt)
            throw new IllegalArgumentException("Unchecked texts must not be added to translation object.");
        if (!contentLang.equals(text.getLanguage())) {
            String msg = MessageFormat.format("Languages of translation object and text don''t match. Language of translation object is ''{0}'', language of text is ''{1}''.", contentLang, text.getLanguage());
            throw new IllegalArgumentException(msg);
        }
        if (!texts.containsKey(key))
            texts.put(key, text);
    }
}
