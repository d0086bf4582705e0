package com.sap.mlt.fileformats.bdl;

import com.sap.mlt.model.CollectionName;
import com.sap.mlt.model.DeveloperContact;
import com.sap.mlt.model.Domain;
import com.sap.mlt.model.Language;
import com.sap.mlt.model.ObjectName2;
import com.sap.mlt.model.TextID2;
import com.sap.mlt.model.TextKey2;
import com.sap.mlt.model.TranslationObject2;
import com.sap.mlt.model.text.Text;
import com.sap.mlt.model.text.TextType;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Represents a .bdl file. A bdl file holds an optional domain, a set of translating texts and a set
 * of not-to-translate texts.
 */
public class BDLFile {
  /**
   * May be null when no domain was set. The two maps below are kept disjoint: a key is either
   * translating or not-to-translate, never both.
   */
  private Domain domain;

  /**
   * Builds a bdl file from the given translation object. The domain and all texts of the
   * translation object are copied to the bdl file; the texts are added as translating texts.
   * 
   * @param to
   *          the translation object to build the bdl file from
   * @return a bdl file containing the entries from the given translation object
   * @throws IllegalArgumentException
   *           if the translation object contains a special text
   */
  public static BDLFile createFromTranslationObject(TranslationObject2 to) throws IllegalArgumentException {
    BDLFile bdlFile = new BDLFile();
    // A null domain is copied as is.
    bdlFile.setDomain(to.getDomain());
    for (Map.Entry<TextKey2, Text> entry : to.entries()) {
      TextKey2 textKey = entry.getKey();
      Text text = entry.getValue();
      // The key is rebuilt from the text's own type, and the first special text aborts with
      // IllegalArgumentException.
      bdlFile.addText(textKey.getTextId(), text);
    }
    return bdlFile;
  }

  /**
   * Maps (TextKey2 -> Text) for the translating texts.
   */
  private Map<TextKey2, Text> entries = new TreeMap<TextKey2, Text>();

  /**
   * Maps (TextKey2 -> Text) for not-to-translate texts.
   */
  private Map<TextKey2, Text> dontTranslateEntries = new TreeMap<TextKey2, Text>();

  /**
   * Returns the domain of this bdl file.
   * 
   * @return the domain of this bdl file, or <code>null</code> if no domain was set for this bdl
   *         file.
   */
  public Domain getDomain() {
    return this.domain;
  }

  public void setDomain(Domain domain) {
    this.domain = domain;
  }

  /**
   * Returns the number of texts which are handled for translation in this bdl file.
   * 
   * @see #getNotToTranslateTextCount()
   */
  public int getTextCount() {
    return entries.size();
  }

  /**
   * Returns a set of text keys of all translating texts.
   * 
   * @see #notToTranslateTextKeys()
   */
  public Set<TextKey2> textKeys() {
    // This is a read-only live view, not a copy. Later adds and removes show up in it, and
    // changing the file while iterating it fails fast.
    return Collections.unmodifiableSet(entries.keySet());
  }

  /**
   * Returns a set of <code>Map.Entry<TextKey2, Text></code> of all translating texts.
   * 
   * @see #notToTranslateEntries()
   */
  public Set<Map.Entry<TextKey2, Text>> entries() {
    // Entries come from an unmodifiable set, so setValue on them is rejected.
    return Collections.unmodifiableSet(entries.entrySet());
  }

  /**
   * Adds a text for translation to the bdl file. If a text identified by the given textId exists,
   * it will be overwritten. If a text identified by the given text id already exists in the set of
   * not-to-translate texts, it will be removed from that set.
   * <p>
   * Special texts cannot be added to bundle files.
   * 
   * @param textId
   *          the id of the text
   * @param text
   *          the text to add (ST or LT)
   * @throws IllegalArgumentException
   *           if the text type of the text is the type of a special text
   */
  public void addText(TextID2 textId, Text text) throws IllegalArgumentException {
    TextType textType = text.getTextType();
    // Rejection happens before either map is touched, so a refused text changes nothing.
    if (textType.isSpecialText()) {
      String msg = MessageFormat.format("Special texts cannot be added to bundle files. Therefore texts of type ''{0}'' are not allowed.", textType);
      throw new IllegalArgumentException(msg);
    }
    // The key pairs the text's own type with the id. The same id under another type is a separate
    // entry.
    TextKey2 textKey = new TextKey2(textType, textId);
    // Removing from the other map first keeps the two maps disjoint.
    dontTranslateEntries.remove(textKey);
    entries.put(textKey, text);
  }

  /**
   * Tests, whether a text is in this bdl file (for translation).
   * 
   * @see #notToTranslateTextExists(TextKey2)
   */
  public boolean textExists(TextKey2 textKey) {
    return entries.containsKey(textKey);
  }

  /**
   * Returns the text for the given text key or <code>null</code>, if the text does not exist.
   */
  public Text getText(TextKey2 textKey) {
    return entries.get(textKey);
  }

  /**
   * Removes the text identified by the given text key from the collection of translating texts.
   * 
   * @see #removeNotToTranslateText
   */
  public void removeText(TextKey2 textKey) {
    // Affects translating texts only; removing an absent key does nothing.
    entries.remove(textKey);
  }

  /**
   * Returns the number of not-to-translate texts in this bundle file.
   * 
   * @return the number of not-to-translate entries in this bundle file
   * @see #getTextCount()
   */
  public int getNotToTranslateTextCount() {
    return dontTranslateEntries.size();
  }

  /**
   * Returns a set of text keys of all not-to-translate texts in this bundle file.
   * 
   * @return a set of <code>TextKey2</code>
   * @see #textKeys()
   */
  public Set<TextKey2> notToTranslateTextKeys() {
    return Collections.unmodifiableSet(dontTranslateEntries.keySet());
  }

  /**
   * Returns a set of <code>Map.Entry<TextKey2, Text></code> of all not-to-translate texts in this
   * bundle file.
   * 
   * @return a set of <code>Map.Entry<TextKey2, Text></code>
   * @see #entries()
   */
  public Set<Map.Entry<TextKey2, Text>> notToTranslateEntries() {
    return Collections.unmodifiableSet(dontTranslateEntries.entrySet());
  }

  /**
   * Adds a text, which should not be translated. If a text identified by the given textId already
   * exists in the set of translating texts, it will be removed from this set. If a text identified
   * by the given text id already exists in the set of not-to-translate texts, it will be
   * overwritten.
   * <p>
   * Special texts cannot be added to bundle files.
   * 
   * @param textId
   *          the id of the text
   * @param text
   *          the text to add (must be a not-to-translate text)
   * @throws IllegalArgumentException
   *           if the text type of the text is the type of a special text
   */
  public void addNotToTranslateText(TextID2 textId, Text text) throws IllegalArgumentException {
    TextType textType = text.getTextType();
    if (textType.isSpecialText()) {
      String msg = MessageFormat.format("Special texts cannot be added to bundle files. Therefore texts of type ''{0}'' are not allowed.", textType);
      throw new IllegalArgumentException(msg);
    }
    TextKey2 textKey = new TextKey2(textType, textId);
    // Keeps the maps disjoint, mirroring addText.
    entries.remove(textKey);
    dontTranslateEntries.put(textKey, text);
  }

  /**
   * Tests, whether a text to be not translated exists in this bundle file.
   * 
   * @return <code>true</code>, if a not-to-translate text is identified by the given text key
   */
  public boolean notToTranslateTextExists(TextKey2 textKey) {
    return dontTranslateEntries.containsKey(textKey);
  }

  /**
   * Returns the not-to-translate text for the given text key or <code>null</code>, if the text does
   * not exist.
   */
  public Text getNotToTranslateText(TextKey2 textKey) {
    return dontTranslateEntries.get(textKey);
  }

  /**
   * Removes the not-to-translate text identified by the given text key from the collection of texts.
   */
  public void removeNotToTranslateText(TextKey2 textKey) {
    dontTranslateEntries.remove(textKey);
  }

  /**
   * Builds a translation object from the translating texts of this bdl file. The
   * <code>contentLang</code> parameter determines the content language of the entries in the bdl
   * file.
   * <p>
   * Not-to-translate texts are not included into the translation object.
   * 
   * @param objectName
   *          the name of the resulting translation object
   * @param origLang
   *          the original language of the resulting translation object
   * @param contentLang
   *          the content language of the entries in the bdl file
   * @param collName
   *          the collection name of the resulting translation object
   * @param domain
   *          the domain of the resulting translation object
   * @param devContact
   *          the developer contact for the resulting translation object
   * @return the translation object
   * @throws IllegalArgumentException
   *           if one of the texts cannot be added to the translation object
   */
  public TranslationObject2 extractTranslationObject(ObjectName2 objectName, Language origLang, Language contentLang, CollectionName collName, Domain domain, DeveloperContact devContact) throws IllegalArgumentException {
    // Uses the domain argument; this file's own domain is not consulted.
    TranslationObject2 to = new TranslationObject2(objectName, origLang, contentLang, collName, domain, devContact);
    for (Map.Entry<TextKey2, Text> entry : entries.entrySet()) {
      TextKey2 textKey = entry.getKey();
      Text text = entry.getValue();
      // Texts are added in TextKey2 order. An exception from addText propagates, and no partial
      // object is returned.
      to.addText(textKey.getTextId(), text);
    }
    return to;
  }
}
