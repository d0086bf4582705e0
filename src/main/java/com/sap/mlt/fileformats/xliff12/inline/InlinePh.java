package com.sap.mlt.fileformats.xliff12.inline;

import com.sap.mlt.fileformats.xliff12.attributes.AssocType;
import com.sap.mlt.fileformats.xliff12.attributes.InlinePlaceholder;
import com.sap.mlt.fileformats.xliff12.structural.ITextContent;
import com.sap.mlt.internal.util.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Representation of standalone code inline ([ph] tag from the specification).
 */
public final class InlinePh extends InlineBase implements ITextContent {
  /**
   * No initializer, so the constructor must call setContent before getContent can be used.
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
   *          contain <code>null</code> values. This argument is copied into
   *          this object, so all subsequent changes to it will have no effect
   *          on this object.
   * @throws IllegalArgumentException
   *           if argument conditions not met, as listed above. It can throw
   *           <code>NullPointerException</code> (if <code>null</code> values
   *           found).
   */
  public InlinePh(String id, List<ISubContent> content)
      throws IllegalArgumentException {
    super(id);

    // The class is final, so no override of setContent can run here during construction.
    setContent(content);
  }

  /**
   * ctype is an InlinePlaceholder, as in InlineX, rather than the InlineDelimiter used by the
   * paired code inlines. All three fields start null.
   */
  private InlinePlaceholder ctype = null;
  private String crc = null;
  private AssocType assoc = null;

  /**
   * @return Representation of the content, contained in the standalone
   *         placeholder inline element. The returned list is unmodifiable.
   */
  public List<ISubContent> getContent() {
    // This is a read-only view, not a copy. A view taken before a later setContent keeps showing
    // the old list.
    return Collections.unmodifiableList(content);
  }

  /**
   * @param content
   *          Representation of the content, contained in the standalone
   *          placeholder inline element. Must not be <code>null</code>. Cannot
   *          contain <code>null</code> values. This argument is copied into
   *          this object, so all subsequent changes to it will have no effect
   *          on this object.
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

    // Shallow copy: changes to the caller's list do not reach this object, but the elements are
    // shared.
    this.content = new ArrayList<ISubContent>(content);
  }

  /**
   * @return Meaning for this content element. <code>null</code> for unknown.
   */
  public InlinePlaceholder getCtype() {
    return ctype;
  }

  /**
   * Sets meaning for this content element.
   * 
   * @param ctype
   *          Meaning for this content element. <code>null</code> for unknown.
   */
  public void setCtype(InlinePlaceholder ctype) {
    this.ctype = ctype;
  }

  /**
   * @return Checksum of the data that matches the data in the matching ending
   *         inline. <code>null</code> for unknown.
   */
  public String getCrc() {
    return crc;
  }

  /**
   * Sets checksum for the data, which is another inline's data, that matches
   * this data. Applies only for placeholder text-units (ph).
   * 
   * @param crc
   *          Checksum of the data that matches the data in the matching ending
   *          inline. <code>null</code> for unknown. OASIS XLIFF 1.2
   *          specification requires this field to be encoded using base64
   *          encoding without any extra spacing, so no checking is performed at
   *          all. Methods' callers should make sure to apply the necessary
   *          checks in accordance with their scope of use.
   */
  public void setCrc(String crc) {
    // Stored as given, with no base64 format check.
    this.crc = crc;
  }

  /**
   * @return {@link AssocType} association specifier for this inline. Affects
   *         behavior of the inline code outside the boundary of the unit or
   *         segment within which it is found and concerns only paired codes.
   *         <code>null</code> for unspecified value.
   */
  public AssocType getAssoc() {
    return assoc;
  }

  /**
   * Sets {@link AssocType} association specifier for this inline. Affects
   * behavior of the inline code outside the boundary of the unit or segment
   * within which it is found and concerns only paired codes.
   * 
   * @param assoc
   *          Association specifier for this inline. Affects behavior of the
   *          inline code outside the boundary of the unit or segment within
   *          which it is found and concerns only paired codes.
   */
  public void setAssoc(AssocType assoc) {
    // Accepts null, which getAssoc then reports as unspecified. Nothing here restricts assoc to
    // paired codes.
    this.assoc = assoc;
  }
}
