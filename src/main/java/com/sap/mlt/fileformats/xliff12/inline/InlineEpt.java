package com.sap.mlt.fileformats.xliff12.inline;

import com.sap.mlt.fileformats.xliff12.attributes.Nmtoken;
import com.sap.mlt.fileformats.xliff12.structural.ITextContent;
import com.sap.mlt.internal.util.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Representation of end code inline ([ept] tag from the specification).
 */
public final class InlineEpt extends InlineBase implements ITextContent {
  /**
   * Starts as an empty list, so getContent works even though the constructor does not take
   * content. Callers fill it through setContent.
   */
  private List<ISubContent> content = new ArrayList<ISubContent>();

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
   * @throws IllegalArgumentException
   *           if argument conditions not met, as listed above
   */
  public InlineEpt(String id) throws IllegalArgumentException {
    super(id);
  }

  /**
   * Null until set. These initializers run before the constructor body, despite being declared
   * below it.
   */
  private Nmtoken rid = null;
  private String crc = null;

  /**
   * @return Representation of the content, contained in between this end-code
   *         inline and it's matching begin-code inline. The returned list is
   *         unmodifiable.
   */
  public List<ISubContent> getContent() {
    // This is a read-only view, not a copy. A view obtained before a later setContent keeps
    // showing the old list.
    return Collections.unmodifiableList(content);
  }

  /**
   * @param content
   *          Representation of the content, contained in between this end-code
   *          inline and it's matching begin-code inline. Must not be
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
    // Checked before the field is replaced, so a rejected list keeps the previous content, which
    // is initially the empty list.
    Check.noNullValue(content, "content");

    // Shallow copy: changes to the caller's list do not reach this object, but the elements are
    // shared.
    this.content = new ArrayList<ISubContent>(content);
  }

  /**
   * @return Matches the beginning code inline (bpt) as well as continuations
   *         (la, er). Can be <code>null</code>.
   */
  public Nmtoken getRid() {
    return rid;
  }

  /**
   * Sets matches the beginning code inline (bpt) as well as continuations (la,
   * er).
   * 
   * @param rid
   *          Matches the beginning code inline (bpt) as well as continuations
   *          (la, er). Can be <code>null</code>.
   */
  public void setRid(Nmtoken rid) {
    this.rid = rid;
  }

  /**
   * @return Checksum of the data that matches the data in the matching
   *         begin-code inline. Can be <code>null</code> for unknown.
   */
  public String getCrc() {
    return crc;
  }

  /**
   * @param crc
   *          Checksum of the data that matches the data in the matching
   *          begin-code inline. Can be <code>null</code> for unknown. Applies
   *          only when both inlines are of text-units types: ept&lt;-&gt;bpt OR
   *          bpt&lt;-&gt;ept. OASIS XLIFF 1.2 specification requires this
   *          field to be encoded using base64 encoding without any extra
   *          spacing, so no checking is performed at all. Methods' callers
   *          should make sure to apply the necessary checks in accordance with
   *          their scope of use.
   */
  public void setCrc(String crc) {
    // Stored as given. No base64 format check happens here.
    this.crc = crc;
  }
}
