package com.sap.mlt.fileformats.xliff12.inline;

import com.sap.mlt.internal.util.Check;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Base class for all inlines. Contains properties common to all inlines.
 */
public abstract class InlineBase {
  /**
   * No initializer. The constructor assigns it only after the null check, and setId applies the
   * same check, so id stays non-null for every constructed instance.
   */
  private String id;

  /**
   * Constructor.
   * 
   * @param id
   *          {@link #getId()}. Must not be <code>null</code>.
   * @throws IllegalArgumentException
   *           if argument conditions not met, as listed above
   * @see {@link #setId(String)}
   */
  protected InlineBase(String id) throws IllegalArgumentException {
    // Runs before assignment. If it throws, the constructor never stores the id.
    Check.notNull(id, "id");

    this.id = id;
  }

  /**
   * These initializers run after the superclass constructor and before the constructor body, even
   * though they are declared below it. ts, xid and equivText stay null until set.
   */
  private String ts = null;
  private String xid = null;
  private String equivText = null;
  private Map<QName, String> nonXliffAttributes = new HashMap<QName, String>();

  /**
   * @return DOM id for the tag.
   */
  public String getId() {
    return id;
  }

  /**
   * Sets DOM id for the tag.
   * 
   * @param id
   *          DOM id for the tag. Must not be <code>null</code>. OASIS XLIFF
   *          1.2 specification requires id attribute to conform to NCNAME.
   *          Other specifications are more strict in terms of their id values
   *          (they have to be unique within a document). This base class
   *          cannot, on its own, guarantee correct conformance of this
   *          attribute, so no checking beyond the <code>null</code> check is
   *          performed. Subclasses should make sure to apply the necessary
   *          checks.
   * @throws IllegalArgumentException
   *           if condition not met, as listed above
   */
  public void setId(String id) {
    // Assignment comes after the check, so if the check throws, the previous id is kept.
    Check.notNull(id, "id");

    this.id = id;
  }

  /**
   * @return Timestamp value of this inline. Can be <code>null</code>
   *         (unavailable).
   */
  public String getTs() {
    return ts;
  }

  /**
   * Sets timestamp value of this inline.
   * 
   * @param ts
   *          Timestamp value. Can be <code>null</code>.
   */
  public void setTs(String ts) {
    this.ts = ts;
  }

  /**
   * @return Inline xid. Can be <code>null</code> (unavailable).
   */
  public String getXid() {
    return xid;
  }

  /**
   * Sets inline xid.
   * 
   * @param xid
   *          Inline xid. Can be <code>null</code>.
   */
  public void setXid(String xid) {
    this.xid = xid;
  }

  /**
   * @return The meaning of the element represented by this inline.
   *         <code>Null</code>, if such meaning has not been defined.
   */
  public String getEquivText() {
    return equivText;
  }

  /**
   * Sets the meaning of the element represented by this inline.
   * 
   * @param equivText
   *          The meaning of the element represented by this inline. Can be
   *          <code>null</code>.
   */
  public void setEquivText(String equivText) {
    this.equivText = equivText;
  }

  /**
   * @return Attributes from non-XLIFF namespaces on this inline. Can be empty.
   */
  public Map<QName, String> getNonXliffAttributes() {
    // This is a read-only view over the current map, not a copy. A view obtained earlier keeps
    // showing the old entries after setNonXliffAttributes replaces the field.
    return Collections.unmodifiableMap(nonXliffAttributes);
  }

  /**
   * Sets attributes from non-XLIFF namespaces on this inline.
   * 
   * @param nonXliffAttributes
   *          Attributes from non-XLIFF namespaces on this inline. Must not be
   *          <code>null</code>. Cannot contain <code>null</code> values. All
   *          the keys must be in non-XLIFF namespace(s). This argument is
   *          copied into this object, so all subsequent changes to it will
   *          have no effect on this object.
   * @throws IllegalArgumentException
   *           if argument conditions not met, as listed above. It can throw
   *           <code>NullPointerException</code> (if <code>null</code> values
   *           found).
   */
  public void setNonXliffAttributes(Map<QName, String> nonXliffAttributes)
      throws IllegalArgumentException {
    // Both checks run before the field is replaced, so a rejected map leaves the previous
    // attributes in place.
    Check.noQNameInNamespace(nonXliffAttributes.keySet(),
        "urn:oasis:names:tc:xliff:document:1.2", "nonXliffAttributes");
    Check.noNullValue(nonXliffAttributes, "nonXliffAttributes");

    // Shallow copy: later changes to the caller's map do not reach this object, but keys and
    // values are shared.
    this.nonXliffAttributes = new HashMap<QName, String>(nonXliffAttributes);
  }
}
