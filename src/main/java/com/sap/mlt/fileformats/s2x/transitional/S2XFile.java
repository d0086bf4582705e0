/*
 * In-memory model of an S2X file: header properties, at most one internal or external file
 * reference, an ordered list of phases, and translation units kept sorted by TextKey. Units enter
 * through addTranslationUnit, which requires the text's language to equal the source language.
 * extractTranslationObject and extractTranslationObjectExt turn the units whose translate flag is
 * set into a translation object, recording failing texts instead of aborting.
 * createFromTranslationObject builds a file in the opposite direction, and equals and hashCode
 * compare every field.
 */
package com.sap.mlt.fileformats.s2x.transitional;

import com.sap.mlt.model.CollectionName;
import com.sap.mlt.model.Description;
import com.sap.mlt.model.DeveloperContact;
import com.sap.mlt.model.Domain;
import com.sap.mlt.model.Language;
import com.sap.mlt.model.ObjectName;
import com.sap.mlt.model.TextID;
import com.sap.mlt.model.TextKey;
import com.sap.mlt.model.TranslationObject;
import com.sap.mlt.model.ext.TranslationObjectExt;
import com.sap.mlt.model.text.Text;
import com.sap.mlt.model.text.TextType;
import com.sap.mlt.model.text.ext.TextExt;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

public class S2XFile {
  private String original;
  private Language sourceLanguage;
  private String datatype;
  private String tool;
  private Description productName;
  private InternalFile internalFile;
  private ExternalFile externalFile;
  /**
   * Phases keep their insertion order and may repeat.
   */
  private List<Phase> phases = new ArrayList<>();
  private DTRData dtrData;
  private String developerContact;
  private String domain;
  private CollectionName collection;
  private Language originalLocale;
  private State state;
  /**
   * Holds one unit per TextKey in the key's natural order, which is also the order in which the
   * extract methods visit the units.
   */
  private SortedMap<TextKey, TranslationUnit> translationUnits = new TreeMap<>();

  public static final String DEVELOPER_COMMENT_SUFFIX = ".FD2E7DAD-D824-4B75-95FA-99403863C5B5.dev-comment";

  /**
   * Both languages are mandatory and are not compared here; a null for either throws
   * IllegalArgumentException.
   */
  public S2XFile(Language originalLocale, Language sourceLanguage) throws IllegalArgumentException {
    setOriginalLocale(originalLocale);
    setSourceLanguage(sourceLanguage);
  }

  public String getOriginal() {
    return original;
  }

  public void setOriginal(String original) {
    this.original = original;
  }

  public Language getSourceLanguage() {
    return sourceLanguage;
  }

  /**
   * Private, so the source language stays fixed after construction: addTranslationUnit validates
   * every unit against it, and changing it later would leave stored units in another language.
   */
  private void setSourceLanguage(Language sourceLanguage) throws IllegalArgumentException {
    if (sourceLanguage == null)
      throw new IllegalArgumentException("Parameter 'sourceLanguage' must not be null.");
    this.sourceLanguage = sourceLanguage;
  }

  public String getDatatype() {
    return datatype;
  }

  public void setDatatype(String datatype) {
    this.datatype = datatype;
  }

  public String getTool() {
    return tool;
  }

  public void setTool(String tool) {
    this.tool = tool;
  }

  public Description getProductName() {
    return productName;
  }

  public void setProductName(Description productName) {
    this.productName = productName;
  }

  public InternalFile getInternalFile() {
    return internalFile;
  }

  /**
   * Passing null is always allowed, which is how one reference is cleared before the other is set.
   * Example: with an external file set, setInternalFile(x) throws, but setExternalFile(null)
   * followed by setInternalFile(x) succeeds.
   */
  public void setInternalFile(InternalFile internalFile) throws IllegalStateException {
    if (internalFile != null && externalFile != null)
      throw new IllegalStateException("Internal file cannot be set because external file is already"
          + " set in this instance.");
    this.internalFile = internalFile;
  }

  public ExternalFile getExternalFile() {
    return externalFile;
  }

  /**
   * Mirrors setInternalFile, so the setters never leave both references non-null.
   */
  public void setExternalFile(ExternalFile externalFile) throws IllegalStateException {
    if (internalFile != null && externalFile != null)
      throw new IllegalStateException("External file cannot be set because internal file is already"
          + " set in this instance.");
    this.externalFile = externalFile;
  }

  /**
   * A read-only view backed by the live list, so later addPhase or clearPhases calls show through
   * it.
   */
  public List<Phase> phases() {
    return Collections.unmodifiableList(phases);
  }

  public int phaseCount() {
    return phases.size();
  }

  public void clearPhases() {
    phases.clear();
  }

  /**
   * An index outside 0 to phaseCount() - 1 makes the list throw IndexOutOfBoundsException.
   */
  public Phase getPhase(int index) {
    return phases.get(index);
  }

  public void addPhase(Phase phase) throws IllegalArgumentException {
    if (phase == null)
      throw new IllegalArgumentException("Parameter 'phase' must not be null.");
    phases.add(phase);
  }

  public DTRData getDtrData() {
    return dtrData;
  }

  public void setDtrData(DTRData dtrData) {
    this.dtrData = dtrData;
  }

  public String getDeveloperContact() {
    return developerContact;
  }

  public void setDeveloperContact(String developerContact) throws IllegalArgumentException {
    this.developerContact = developerContact;
  }

  public String getDomain() {
    return domain;
  }

  public void setDomain(String domain) {
    this.domain = domain;
  }

  public CollectionName getCollection() {
    return collection;
  }

  public void setCollection(CollectionName collection) {
    this.collection = collection;
  }

  public Language getOriginalLocale() {
    return originalLocale;
  }

  /**
   * Unlike the source language, the original locale can change after construction, since units are
   * checked only against the source language.
   */
  public void setOriginalLocale(Language originalLocale) throws IllegalArgumentException {
    if (originalLocale == null)
      throw new IllegalArgumentException("Parameter 'originalLocale' must not be null.");
    this.originalLocale = originalLocale;
  }

  public State getState() {
    return state;
  }

  public void setState(State state) {
    this.state = state;
  }

  /**
   * A read-only view of the live map's values, in TextKey order.
   */
  public Collection<TranslationUnit> translationUnits() {
    return Collections.unmodifiableCollection(translationUnits.values());
  }

  /**
   * A unit with the same TextKey as a stored one replaces it; the language check runs first, so a
   * rejected unit leaves the map unchanged.
   */
  public void addTranslationUnit(TranslationUnit tu) throws IllegalArgumentException {
    final Text text = tu.getText();
    final TextKey textKey = tu.getTextKey();

    if (!sourceLanguage.equals(text.getLanguage())) {
      final String msg = MessageFormat.format("Languages of S2X-file and text don''t match."
          + " Language of S2X-file is ''{0}'', language of text is ''{1}''.", sourceLanguage.toString(),
          text.getLanguage().toString());
      throw new IllegalArgumentException(msg);
    }

    translationUnits.put(textKey, tu);
  }

  public void clearTranslationUnits() {
    translationUnits.clear();
  }

  /**
   * Removes translation unit specified by its {@link TextKey}.
   * 
   * @see #removeTranslationUnit(TranslationUnit)
   */
  public void removeTranslationUnit(TextKey textKey) {
    translationUnits.remove(textKey);
  }

  /**
   * Removes the given translation unit.
   * 
   * @see #removeTranslationUnit(TextKey)
   */
  public void removeTranslationUnit(TranslationUnit tu) {
    // Only the unit's key is used, so this also removes a different unit stored under the same
    // key.
    translationUnits.remove(tu.getTextKey());
  }

  /**
   * Returns the translation unit for a given {@link TextKey} or <code>null</code> if none exists.
   * 
   * @see #removeTranslationUnit(TextKey)
   */
  public TranslationUnit getTranslationUnit(TextKey textKey) {
    return translationUnits.get(textKey);
  }

  /**
   * Builds the object with the caller's name, contact, collection and domain but with this file's
   * languages and product name. Each unit whose translate flag is set is added on its own; if
   * addText throws anything, the Throwable is recorded under the unit's TextKey and the loop goes
   * on, so one bad text never loses the others.
   */
  public ConversionResult extractTranslationObject(ObjectName objectName, DeveloperContact devContact,
      CollectionName collName, Domain domain) {
    // A TreeMap, so invalid entries are reported in TextKey order.
    final Map<TextKey, Throwable> invalid = new TreeMap<TextKey, Throwable>();

    // create TO and set properties
    TranslationObject to = new TranslationObject(objectName, originalLocale, sourceLanguage, collName,
        domain, devContact);
    to.setDescription(productName);

    for (TranslationUnit tu : translationUnits.values()) {
      if (!tu.getTranslateFlag())
        continue;

      TextKey textKey = tu.getTextKey();

      // get text from translation unit
      Text text = tu.getText();

      // put text into translation object if text is valid
      try {
        to.addText(textKey.getTextId(), text);
      } catch (Throwable e) {
        invalid.put(textKey, e);
      }
    }

    return new ConversionResult(to, invalid);
  }

  /**
   * Works like extractTranslationObject, but texts are stored under their plain id string, the
   * internal file's content becomes the skeleton, and developer comments are carried over. Because
   * the id drops the text type, units that share an id but differ in type collide; these are
   * reported as duplicates next to the invalid entries.
   */
  public ConversionResultExt extractTranslationObjectExt(String objectName, DeveloperContact devContact,
      CollectionName collName, Domain domain) {
    final Map<TextKey, Throwable> invalid = new TreeMap<TextKey, Throwable>();
    final Map<String, DuplicateData> duplicates = new HashMap<String, DuplicateData>();

    // create TO and set properties
    TranslationObjectExt toe = new TranslationObjectExt(objectName, originalLocale, sourceLanguage,
        collName, domain, devContact);
    toe.setDescription(productName);
    // With only an external file, or no file reference at all, no skeleton is set.
    if (internalFile != null)
      toe.setSkeleton(internalFile.getFileContent());

    for (TranslationUnit tu : translationUnits.values()) {
      if (!tu.getTranslateFlag())
        continue;

      TextKey textKey = tu.getTextKey();

      String key = textKey.getTextId().getID();
      TextExt existingText = toe.getText(key);
      // Example: units (typeA, "X") then (typeB, "X"). The second finds a stored text for "X",
      // creates DuplicateData with that stored text's type, and adds typeB as ignored. The
      // duplicate is recorded before addText runs, so it is still listed if that add then fails
      // and the unit also lands in the invalid entries.
      if (existingText != null) {
        DuplicateData dd = duplicates.get(key);
        if (dd == null) {
          // Maps the stored text's type back to a TextType through its key.
          TextType tt = TextType.getTextType(existingText.getTextType().getKey());
          dd = new DuplicateData(tt);
          duplicates.put(key, dd);
        }
        dd.addIgnoredTextType(textKey.getTextType());
      }

      // get text from translation unit
      TextExt text = TextExt.fromText(tu.getText());
      text.setDeveloperComment(tu.getDeveloperComment());

      // put text into translation object if text is valid
      try {
        toe.addText(textKey.getTextId().getID(), text);
      } catch (Throwable e) {
        invalid.put(textKey, e);
      }
    }

    // Re-keys the id-string map into a TreeMap by TextKey built from the used type and id, and
    // copies the ignored types into a TreeSet, so the report's order no longer depends on HashMap
    // iteration. In the example above the result maps (typeA, "X") to {typeB}.
    Map<TextKey, Set<TextType>> dups = new TreeMap<TextKey, Set<TextType>>();
    for (Map.Entry<String, DuplicateData> entry : duplicates.entrySet()) {
      final String id = entry.getKey();
      final DuplicateData dd = entry.getValue();
      final TextKey key = new TextKey(dd.getUsedType(), new TextID(id));
      final Set<TextType> dts = new TreeSet<TextType>(dd.getIgnoredTypes());
      dups.put(key, dts);
    }

    return new ConversionResultExt(toe, invalid, dups);
  }

  /**
   * Nullable fields add 0; originalLocale, sourceLanguage, phases and translationUnits can never
   * be null and are hashed directly. It covers the same fields as equals, so equal files get equal
   * hashes.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ( ( collection == null ) ? 0 : collection.hashCode() );
    result = prime * result + ( ( datatype == null ) ? 0 : datatype.hashCode() );
    result = prime * result + ( ( developerContact == null ) ? 0 : developerContact.hashCode() );
    result = prime * result + ( ( domain == null ) ? 0 : domain.hashCode() );
    result = prime * result + ( ( dtrData == null ) ? 0 : dtrData.hashCode() );
    result = prime * result + ( ( externalFile == null ) ? 0 : externalFile.hashCode() );
    result = prime * result + ( ( internalFile == null ) ? 0 : internalFile.hashCode() );
    result = prime * result + ( ( original == null ) ? 0 : original.hashCode() );
    result = prime * result + originalLocale.hashCode();
    result = prime * result + phases.hashCode();
    result = prime * result + ( ( productName == null ) ? 0 : productName.hashCode() );
    result = prime * result + sourceLanguage.hashCode();
    result = prime * result + ( ( state == null ) ? 0 : state.hashCode() );
    result = prime * result + ( ( tool == null ) ? 0 : tool.hashCode() );
    result = prime * result + translationUnits.hashCode();
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if ( this == obj )
      return true;
    if ( obj == null )
      return false;
    if ( getClass() != obj.getClass() )
      return false;
    final S2XFile other = (S2XFile)obj;
    if ( collection == null ) {
      if ( other.collection != null )
        return false;
    } else if ( !collection.equals( other.collection ) )
      return false;
    if ( datatype == null ) {
      if ( other.datatype != null )
        return false;
    } else if ( !datatype.equals( other.datatype ) )
      return false;
    if ( developerContact == null ) {
      if ( other.developerContact != null )
        return false;
    } else if ( !developerContact.equals( other.developerContact ) )
      return false;
    if ( domain == null ) {
      if ( other.domain != null )
        return false;
    } else if ( !domain.equals( other.domain ) )
      return false;
    if ( dtrData == null ) {
      if ( other.dtrData != null )
        return false;
    } else if ( !dtrData.equals( other.dtrData ) )
      return false;
    if ( externalFile == null ) {
      if ( other.externalFile != null )
        return false;
    } else if ( !externalFile.equals( other.externalFile ) )
      return false;
    if ( internalFile == null ) {
      if ( other.internalFile != null )
        return false;
    } else if ( !internalFile.equals( other.internalFile ) )
      return false;
    if ( original == null ) {
      if ( other.original != null )
        return false;
    } else if ( !original.equals( other.original ) )
      return false;
    if ( !originalLocale.equals( other.originalLocale ) )
      return false;
    if ( !phases.equals( other.phases ) )
      return false;
    if ( productName == null ) {
      if ( other.productName != null )
        return false;
    } else if ( !productName.equals( other.productName ) )
      return false;
    if ( !sourceLanguage.equals( other.sourceLanguage ) )
      return false;
    if ( state == null ) {
      if ( other.state != null )
        return false;
    } else if ( !state.equals( other.state ) )
      return false;
    if ( tool == null ) {
      if ( other.tool != null )
        return false;
    } else if ( !tool.equals( other.tool ) )
      return false;
    // Map equality compares keys and units regardless of map type.
    if ( !translationUnits.equals( other.translationUnits ) )
      return false;
    return true;
  }

  /**
   * The translation object's original language becomes the original locale and its content
   * language the source language. Each entry becomes a unit whose resname is the text id.
   * addTranslationUnit still checks each text's language, so a text that is not in the content
   * language makes this throw IllegalArgumentException.
   */
  public static S2XFile createFromTranslationObject(TranslationObject to) {
    final S2XFile s2xFile = new S2XFile(to.getOriginalLanguage(), to.getContentLanguage());

    s2xFile.setDeveloperContact(to.getDeveloperContact().getContact());
    s2xFile.setProductName(to.getDescription());
    s2xFile.setCollection(to.getCollectionName());
    s2xFile.setDomain(to.getDomain().getS2XDomain());

    for (Map.Entry<TextKey, Text> entry : to.entries()) {
      final TranslationUnit tu = new TranslationUnit(entry.getKey(), entry.getValue(), true);
      tu.setResname(entry.getKey().getTextId().getID());
      s2xFile.addTranslationUnit(tu);
    }

    return s2xFile;
  }

  /**
   * Result of extractTranslationObject: the translation object plus the texts that could not be
   * added, with the error each one raised. The constructor is private, so only S2XFile creates it.
   */
  public static class ConversionResult {
    private TranslationObject to;
    private Map<TextKey, Throwable> invalidEntries;

    private ConversionResult(TranslationObject to, Map<TextKey, Throwable> invalidEntries) {
      super();
      this.to = to;
      this.invalidEntries = invalidEntries;
    }

    public TranslationObject getTranslationObject() {
      return to;
    }

    /**
     * A read-only view of the map filled during extraction.
     */
    public Map<TextKey, Throwable> getInvalidEntries() {
      return Collections.unmodifiableMap(invalidEntries);
    }
  }

  /**
   * Result of extractTranslationObjectExt: it adds the duplicate report, which maps the key of the
   * kept type to the set of other types that shared its id.
   */
  public static class ConversionResultExt {
    private TranslationObjectExt toe;
    private Map<TextKey, Throwable> invalidEntries;
    private Map<TextKey, Set<TextType>> duplicateEntries;

    private ConversionResultExt(TranslationObjectExt toe, Map<TextKey, Throwable> invalidEntries,
        Map<TextKey, Set<TextType>> duplicateEntries) {
      super();
      this.toe = toe;
      this.invalidEntries = invalidEntries;
      this.duplicateEntries = duplicateEntries;
    }

    public TranslationObjectExt getTranslationObjectExt() {
      return toe;
    }

    public Map<TextKey, Throwable> getInvalidEntries() {
      return Collections.unmodifiableMap(invalidEntries);
    }

    public Map<TextKey, Set<TextType>> getDuplicatEntries() {
      return Collections.unmodifiableMap(duplicateEntries);
    }
  }

  /**
   * Per text id, the type of the text already stored when the first collision was seen and the
   * types of later units that shared the id. The HashSet keeps each ignored type once.
   */
  private static class DuplicateData {
    private TextType usedType;
    private Set<TextType> ignoredTypes;

    public DuplicateData(TextType usedType) {
      super();
      this.usedType = usedType;
      this.ignoredTypes = new HashSet<TextType>();
    }

    public void addIgnoredTextType(TextType type) {
      this.ignoredTypes.add(type);
    }

    public TextType getUsedType() {
      return usedType;
    }

    public Set<TextType> getIgnoredTypes() {
      return ignoredTypes;
    }
  }
}
