package com.sap.mlt.fileformats.xliff12.inline;

import com.sap.mlt.fileformats.xliff12.attributes.InlineDelimiter;
import com.sap.mlt.fileformats.xliff12.structural.ITextContent;
import com.sap.mlt.internal.util.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Representation of group code inline ([g] tag from the specification).
 */
public final class InlineG extends InlineBase implements ITextContent {
  /**
   * Holds ITextContent rather than ISubContent, so a group nests other inlines directly. No
   * initializer, so the constructor must call setContent before getContent can be used.
   */
  private List<ITextContent> content;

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
  public InlineG(String id, List<ITextContent> content)
      throws IllegalArgumentException {
    super(id);

    // The class is final, so no override of setContent can run here during construction.
    setContent(content);
  }

  /**
   * ctype starts null, and setCtype accepts null, so getCtype can return null. cloneAllowed starts
   * true.
   */
  private InlineDelimiter ctype = null;
  private boolean cloneAllowed = true;

  /**
   * @return Representation of the content, contained in between this group-code
   *         inline. The returned list is unmodifiable.
   */
  public List<ITextContent> getContent() {
    // This is a read-only view, not a copy. A view taken before a later setContent keeps showing
    // the old list.
    return Collections.unmodifiableList(content);
  }

  /**
   * @param content
   *          Representation of the content, contained in between this
   *          group-code inline. Must not be <code>null</code>. Cannot contain
   *          <code>null</code> values. This argument is copied into this
   *          object, so all subsequent changes to it will have no effect on
   *          this object.
   * @throws IllegalArgumentException
   *           if argument conditions not met, as listed above. It can throw
   *           <code>NullPointerException</code> (if <code>null</code> values
   *           found).
   */
  public void setContent(List<ITextContent> content)
      throws IllegalArgumentException {
    // Checked before the field is replaced, so a rejected list leaves the previous content in
    // place.
    Check.noNullValue(content, "content");

    // Shallow copy: the nested ITextContent elements are shared with the caller.
    this.content = new ArrayList<ITextContent>(content);
  }

  /**
   * @return Meaning for this content element.
   */
  public InlineDelimiter getCtype() {
    return ctype;
  }

  /**
   * Sets meaning for this content element.
   * 
   * @param ctype
   *          Meaning for this content element.
   */
  public void setCtype(InlineDelimiter ctype) {
    this.ctype = ctype;
  }

  /**
   * @return A flag indicating whether the inline element must be cloned during
   *         merging. The default value for this property is <code>true</code>.
   */
  public boolean isCloneAllowed() {
    return cloneAllowed;
  }

  /**
   * Sets a flag indicating whether the inline element must be cloned during
   * merging.
   * 
   * @param cloneAllowed
   *          A flag indicating whether the inline element must be cloned during
   *          merging.
   */
  public void setCloneAllowed(boolean cloneAllowed) {
    this.cloneAllowed = cloneAllowed;
  }
}
