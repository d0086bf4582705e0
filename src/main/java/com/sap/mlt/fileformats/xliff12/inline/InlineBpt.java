package com.sap.mlt.fileformats.xliff12.inline;

import com.sap.mlt.fileformats.xliff12.attributes.InlineDelimiter;
import com.sap.mlt.fileformats.xliff12.attributes.Nmtoken;
import com.sap.mlt.fileformats.xliff12.structural.ITextContent;
import com.sap.mlt.internal.util.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Representation of begin code inline ([bpt] tag from the specification).
 */
public final class InlineBpt extends InlineBase implements ITextContent {
  /**
   * No initializer, so the constructor must call setContent. Otherwise getContent would pass null
   * to Collections.unmodifiableList and throw NullPointerException. InlineEpt and InlineIt start
   * with an empty list instead.
   */
  private List<ISubContent> content;

  /**
   * Constructor.
   * 
   * @param id
   *          {@link #getId()}. OASIS XLIFF 1.2 specification requires id
   *          attribute to conform to NCNAME. Other specifications are more
   *          strict in terms of their id values (they have to be unique within
   *          a document). This class cannot, on its own, guarantee correct
   *          conformance of this attribute, so no checking is performed at all.
   *          Methods' callers should make sure to apply the necessary checks in
   *          accordance with their scope of use. Must not be <code>null</code>.
   * @param content
   *          {@link #getContent()}. Must not be <code>null</code>. Cannot
   *          contain <code>null</code> values.
   * @throws IllegalArgumentException
   *           if argument conditions not met, as listed above. It can throw
   *           <code>NullPointerException</code> (if <code>null</code> values
   *           found)
   */
  public InlineBpt(String id, List<ISubContent> content)
      throws IllegalArgumentException {
    super(id);

    // The class is final, so no override of setContent can run here before construction completes.
    setContent(content);
  }

  /**
   * These initializers are declared after the constructor but still run before its body, so they
   * never overwrite what setContent stores. The explicit nulls equal the default values.
   */
  private Nmtoken rid = null;
  private InlineDelimiter ctype = null;
  private String crc = null;

  /**
   * @return Representation of the content, contained in between this begin-code
   *         inline and it's matching end-code inline. The returned list is
   *         unmodifiable.
   */
  public List<ISubContent> getContent() {
    // This is a read-only view, not a copy. A view obtained before a later setContent keeps
    // showing the old list, because setContent replaces the field instead of changing the list.
    return Collections.unmodifiableList(content);
  }

  /**
   * @param content
   *          Representation of the content, contained in between this
   *          begin-code inline and it's matching end-code inline. Must not be
   *          <code>null</code>. Cannot contain <code>null</code> values. This
   *          argument is copied into this object, so all subsequent changes
   *          to it will have no effect on this object.
   * @throws IllegalArgumentException
   *           if argument conditions not met, as listed above. It can throw
   *           <code>NullPointerException</code> (if <code>null</code> values
   *           found).
   */
  public void setContent(List<ISubContent> content)
      throws IllegalArgumentException {
    // Checked before the field is replaced, so a rejected list leaves the previous content in
    // place.
    Check.noNullValue(content, "content");

    // Shallow copy: later changes to the caller's list do not reach this object, but the
    // ISubContent elements themselves are shared.
    this.content = new ArrayList<ISubContent>(content);
  }

  /**
   * @return Matches the end-code inline (ept) as well as continuations (la,
   *         er). Can be <code>null</code>.
   */
  public Nmtoken getRid() {
    return rid;
  }

  /**
   * Sets matches this end-code inline (ept) as well as continuations (la, er).
   * 
   * @param rid
   *          Matches this end-code inline (ept) as well as continuations (la,
   *          er). Can be <code>null</code>.
   */
  public void setRid(Nmtoken rid) {
    this.rid = rid;
  }

  /**
   * @return Meaning for this content element. Can be <code>null</code> for
   *         unknown.
   */
  public InlineDelimiter getCtype() {
    return ctype;
  }

  /**
   * Sets meaning for this content element.
   * 
   * @param ctype
   *          Meaning for this content element. Can be <code>null</code> for
   *          unknown.
   */
  public void setCtype(InlineDelimiter ctype) {
    this.ctype = ctype;
  }

  /**
   * @return Checksum of the data that matches the data in the matching ending
   *         inline. Can be <code>null</code> for unknown.
   */
  public String getCrc() {
    return crc;
  }

  /**
   * Sets checksum for the data, which is another inline's data, that matches
   * this data. Applies only when both inlines are of text-units types:
   * bpt&lt;-&gt;ept OR ept&lt;-&gt;bpt.
   * 
   * @param crc
   *          Checksum of the data that matches the data in the matching ending
   *          inline. Can be <code>null</code> for unknown. OASIS XLIFF 1.2
   *          specification requires this field to be encoded using base64
   *          encoding without any extra spacing, so no checking is performed at
   *          all. Methods' callers should make sure to apply the necessary
   *          checks in accordance with their scope of use.
   */
  public void setCrc(String crc) {
    this.crc = crc;
  }
}
