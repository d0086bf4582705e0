package com.sap.mlt.model;

import com.sap.mlt.internal.util.Check;
import com.sap.mlt.internal.util.StringUtils;
import com.sap.mlt.model.text.Text;
import com.sap.mlt.model.text.TextType;
import com.sap.mlt.model.text.UncheckedText;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The translation object contains the texts plus various attributes.
 *
 */

public final class TranslationObject {
    /**
     * These six attributes are never null: the constructor and every setter reject null. Only the
     * description is optional.
     */
    private ObjectName objectName;
    private Language   origLang;
    private Language   contentLang;
    private CollectionName collName;
    private Domain     domain;
    private DeveloperContact   devContact;
    
    /**
     * Creates a new translation object with the specified attributes.
     * @param objectName   the name of the object
     * @param origLang     the original language
     * @param contentLang  the language in which the texts are
     * @param collName     the collection name to which the text belongs to
     * @param domain       the domain 
     * @param devContact   the developer contact
     * @throws IllegalArgumentException, if any of the parameters is null
     */
    public TranslationObject(ObjectName objectName,
                             Language   origLang,
                             Language   contentLang,
                             CollectionName collName,
                             Domain     domain,
                             DeveloperContact devContact) {
        // Assigning through the setters applies their null checks. setContentLanguage is private,
        // so the content language is fixed after construction, and every text accepted by addText
        // keeps matching it.
        setObjectName(objectName);
        setOriginalLanguage(origLang);
        setContentLanguage(contentLang);
        setCollectionName(collName);
        setDomain(domain);
        setDeveloperContact(devContact);
    }
    
    
    private Description description = null;
    /**
     * TreeMap keys must be mutually comparable. A null key from ApplicationSpecificData.getKey()
     * makes put throw a NullPointerException. Iteration, as in toString, follows key order.
     */
    private Map<TextID, ApplicationSpecificData> applSpecData = new TreeMap<TextID, ApplicationSpecificData>();
    /**
     * TreeMap finds keys with TextKey.compareTo, not with equals/hashCode. That is why a newly
     * created key with the same value reaches the same entry.
     */
    private SortedMap<TextKey, Text> texts = new TreeMap<TextKey, Text>();
    
    
    
    /**
     * Returns the object name of the translation object. It will never be null.
     * @return the object name of the translation object
     */
    public ObjectName getObjectName() { return objectName; }
    
    /**
     * Sets the object name of the translation object. 
     * @param objectName     the name of the object
     * @throws IllegalArgumentException if objectName is null
     */
    public void setObjectName(ObjectName objectName) 
           throws IllegalArgumentException {
        if (objectName == null)
            throw new IllegalArgumentException("Parameter 'objectName' must not be null.");
        this.objectName = objectName;
    }
    
    
    /**
     * Returns the original language of the texts in the translation object. 
     * It will never be null.
     * @return the original language of the translation object
     */
    public Language getOriginalLanguage() { return origLang; }
    
    /**
     * Sets the original language of the translation object. 
     * @param origLang     the original language
     * @throws IllegalArgumentException if origLang is null
     */
    public void setOriginalLanguage(Language origLang)
           throws IllegalArgumentException {
        if (origLang == null)
            throw new IllegalArgumentException("Parameter 'origLang' must not be null.");
        this.origLang = origLang;
    }
    
    
    /**
     * Returns the content language of the texts in the translation object.
     * It will never be null.
     * @return  the content language of the texts in the translation object
     */
    public Language getContentLanguage() { return contentLang; }
    
    /**
     * Sets the content language of the translation object.
     * @param contentLang the content language
     * @throws IllegalArgumentException if contentLang is null
     */
	private void setContentLanguage(Language contentLang)
            throws IllegalArgumentException {
        if (contentLang == null)
            throw new IllegalArgumentException("Parameter 'contentLang' must not be null.");
        this.contentLang = contentLang;
    }
    
    
    
    /**
     * Returns the collection name of the translation object.
     * It will never be null.
     * @return the collection name of the translation object
     */
    public CollectionName getCollectionName() { return collName; }
    
    /**
     * Sets the collection name of the translation object.
     * @param collName the collection name of the translation object
     * @throws IllegalArgumentException if collName is null
     */
    public void setCollectionName(CollectionName collName)
                throws IllegalArgumentException {
        if (collName == null)
            throw new IllegalArgumentException("Parameter 'collName' must not be null.");
        this.collName = collName;
    }
    
    
    /**
     * Returns the domain of the translation object.
     * It will never be null.
     * @return the domain of the translation object
     */
    public Domain getDomain() { return domain; }
    
    /**
     * Sets the domain of the translation object.
     * @param domain the domain of the translation object
     * @throws IllegalArgumentException if domain is null
     */
    public void setDomain(Domain domain) throws IllegalArgumentException {
        if (domain == null)
            throw new IllegalArgumentException("Parameter 'domain' must not be null.");
        this.domain = domain;
    }
    
    
    /**
     * Returns the developer contact of the translation object.
     * It will never be null.
     * @return the developer contact of the translation object.
     */
    public DeveloperContact getDeveloperContact() { return devContact; }
    
    /**
     * Sets the developer contact of the translation object.
     * @param devContact the developer contact of the translation object
     * @throws IllegalArgumentException if devContact is null
     */
    public void setDeveloperContact(DeveloperContact devContact)
            throws IllegalArgumentException {
        if (devContact == null)
            throw new IllegalArgumentException("Parameter 'devContact' must not be null.");
        this.devContact = devContact;
    }
    
    /**
     * Returns the description for the translation object. The description
     * is optional: it is null if no description for the translation object
     * was specified.
     * @return the description for the translation object
     */
    public Description getDescription() { return description; }
    
    /**
     * Sets the description for the translation object. The description
     * is optional.
     * @param desc        the description for the translation object or null
     */
    public void setDescription(Description desc) {
        description = desc;
    }
    
    
    /**
     * Returns the application specific data for the translation object.
     * The returned collection contains the current application specific
     * data for the translation object. The content of the collection must 
     * not be changed by the caller ("read-only")!  
     * @return the application specific data
     */
    public Collection<ApplicationSpecificData> getApplicationSpecificData() { 
        // Read-only live view: data added or cleared later shows through, and any change made
        // through the view throws UnsupportedOperationException.
        return Collections.unmodifiableCollection(applSpecData.values());
    }
    
    /**
     * Clears the application specific data of the translation object.
     */
    public void clearApplicationSpecificData() {
        applSpecData.clear();
    }
    
    /**
     * Returns the number of application specific data objects: 
     * @return the number of application specific data objects
     */
    public int getNumberOfApplicationSpecificData() {
        return applSpecData.size();
    }
    
    /**
     * Returns the application specific data for the specific key. 
     * Returns null if no application specific data was found.
     * @param key   the key for which application specific data 
     *              has to be returned
     * @return the found application specific data or null
     */
    public ApplicationSpecificData getApplicationSpecificData(TextID key) {
        return applSpecData.get(key);
    }
    
    /**
     * Adds application specific data to the translation object.
     * If the translation object already contains application specific data
     * with the same key as <code>asd</code> it will be replaced.
     * @param asd    the application specific data.
     */
    public void addApplicationSpecificData(ApplicationSpecificData asd) {
        // The key comes from the data itself, so a second entry with an equal key silently
        // replaces the first.
        applSpecData.put(asd.getKey(), asd);
    }
    
    /**
     * Returns the number of texts of the translation object.
     * @return the number of texts
     */
    public int getTextCount() { return texts.size(); }
    
    /**
     * Returns all text keys which may be used to access the texts.
     * Different {@link TextKey} objects with the same value will always return the same
     * {@link Text} object, i.e. new created {@link TextKey} objects with the same value
     * won't find additional {@link Text} object.
     * @return     the text keys for the texts of the translation object
     */
    public Set<TextKey> textKeys() {
        // Live and read-only. Removing through this set throws UnsupportedOperationException; use
        // removeText instead.
        return Collections.unmodifiableSet(texts.keySet());
    }
    
    /**
     * Returns the entries of all texts stored in the translation object.
     * @return      the text entries of the translation object
     */
    public Set<Map.Entry<TextKey, Text>> entries() {
        // Entries reflect later changes to the map, and setValue or remove through this view is
        // rejected.
        return Collections.unmodifiableSet(texts.entrySet());
    }
    
    
    /**
     * Adds a text to the translation object. If a text with the same text type
     * and text ID already exists, an old one is replaced by the new.
     * @param textID the text ID of the text
     * @param text   the text
     * @throws IllegalArgumentException if textID is null, an unchecked text is added,
     *         a long text contains line-breaks or the languages don't match.
     */
    public void addText(TextID textID, Text text) throws IllegalArgumentException {
        // A null text ID is rejected before anything is stored.
        Check.notNull(textID, "textID");
        // All checks come before the put, so a rejected text leaves the existing texts unchanged.
        if (text instanceof UncheckedText)
        	throw new IllegalArgumentException("Unchecked texts must not be added to translation object.");
        TextType textType = text.getTextType();
        // Only the text type comes from the text. The same ID under two different types gives two
        // separate entries, which hasDuplicateTextIDs reports.
        TextKey textKey = new TextKey(textType, textID);
        
        // Line breaks are rejected only for long text types. Other types may contain them.
        if (textType.isLongText() && StringUtils.containsLineBreaks(text.getText()))
        	throw new IllegalArgumentException("Long texts with line-breaks are not allowed in translation objects of first generation.");
        
        // A text whose language is null never equals the content language, so it is rejected here.
        if (!contentLang.equals(text.getLanguage())) {
            // MessageFormat turns a doubled apostrophe into a single one. A single apostrophe
            // would open a quoted section and leave {0} and {1} unfilled.
            String msg = MessageFormat.format("Languages of translation object and text don''t match. Language of translation object is ''{0}'', language of text is ''{1}''.", contentLang, text.getLanguage());
            throw new IllegalArgumentException(msg);
        }
        // Replaces any text already stored under an equal key.
        texts.put(textKey, text);
    }
    
    
    /**
     * Returns true if the text exists in the translation object.
     * @param textKey  the key of the text
     * @return <code>true</code>, if the text exists, <code>false</code> otherwise
     */
    public boolean textExists(TextKey textKey) {
        return texts.containsKey(textKey);
    }
    
    /**
     * Returns the text for the given text key or null if no matching text exists.
     * @param textKey
     * @return     the found text or null
     */
    public Text getText(TextKey textKey) {
        return texts.get(textKey);
    }
    
    
    /**
     * Removes the text for the given text key. It does nothing if an 
     * object with the specified key doesn't exist.
     * @param textKey     the key of the text to be removed
     */
    public void removeText(TextKey textKey) {
        texts.remove(textKey);
    }
    
    
    /**
     * Checks whether there are conflicting textIDs in the translation object,
     * i.e. if one textID is used by more than one text. Returns true if conflicts 
     * were found; 
     * false otherwise.
     * @return true, if there are some conflicting textIDs, 
     *         false otherwise
     */
    public boolean hasDuplicateTextIDs() {
        // Keys are unique by type plus ID, so a repeated ID here means one ID is used by two text
        // types. Uses TextID equals/hashCode, while the texts map uses compareTo.
        Set<TextID> textIds = new HashSet<TextID>();
        for (TextKey key: texts.keySet()) {
            TextID id = key.getTextId();
            // Returns at the first repeat; an empty object has no conflicts.
            if (!textIds.add(id))
                return true;
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        // Uses the same fields as equals. Only the description can be null, so it alone needs a
        // guard, and it contributes 0 when absent.
        final int prime = 31;
        int result = 1;
        result = prime * result + applSpecData.hashCode();
        result = prime * result + collName.hashCode();
        result = prime * result + contentLang.hashCode();
        result = prime * result + ((description == null) ? 0 : description.hashCode());
        result = prime * result + devContact.hashCode();
        result = prime * result + domain.hashCode();
        result = prime * result + objectName.hashCode();
        result = prime * result + origLang.hashCode();
        result = prime * result + texts.hashCode();
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        TranslationObject other = (TranslationObject) obj;
        // Both maps compare entry by entry, so two objects holding the same texts and data in the
        // same key order are equal.
        if (!applSpecData.equals(other.applSpecData))
            return false;
        if (!collName.equals(other.collName))
            return false;
        if (!contentLang.equals(other.contentLang))
            return false;
        if (description == null) {
            if (other.description != null)
                return false;
        } else if (!description.equals(other.description))
            return false;
        if (!devContact.equals(other.devContact))
            return false;
        if (!domain.equals(other.domain))
            return false;
        if (!objectName.equals(other.objectName))
            return false;
        if (!origLang.equals(other.origLang))
            return false;
        if (!texts.equals(other.texts))
            return false;
        return true;
    }
    @Override
    public String toString() {
        StringWriter sw = new StringWriter();
        // A PrintWriter built on a Writer adds no buffer of its own, so the StringWriter holds all
        // the output without a flush.
        PrintWriter out = new PrintWriter(sw);
        out.println("Name             : " + objectName);
        out.println("Original Language: " + origLang);
        out.println("Content Language : " + contentLang);
        out.println("Collection       : " + collName);
        out.println("Domain           : " + domain);
        out.println("Developer Contact: " + devContact);
        if (description != null)
            out.println("Description      : " + description);
        // The application specific section appears only when there is data. The "Texts:" header is
        // always printed, even for zero texts.
        if (!applSpecData.isEmpty()) {
            out.println("Application specific data:");
            for (Map.Entry<TextID, ApplicationSpecificData> entry: applSpecData.entrySet())
                out.println(entry.getKey() + " = " + entry.getValue());
        }
        out.println("Texts:");
        for (Map.Entry<TextKey, Text> entry: texts.entrySet()) {
            TextID textID = entry.getKey().getTextId();
            Text text = entry.getValue();
            // Each line reads "textID,typeKey = text", in the sorted order of the text keys.
            out.println(textID + "," + text.getTextType().getKey() + " = " + text);
        }
        return sw.getBuffer().toString();
    }
}
