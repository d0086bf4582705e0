package com.sap.mlt.fileformats.xliff12.inline;

import com.sap.mlt.fileformats.xliff12.attributes.InlinePlaceholder;
import com.sap.mlt.fileformats.xliff12.structural.ITextContent;

/**
 * Representation of copy of original code inline ([x] tag from the
 * specification).
 */
public final class InlineX extends InlineBase implements ITextContent {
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
  public InlineX(String id) throws IllegalArgumentException {
    super(id);
  }

  /**
   * ctype is an InlinePlaceholder, as in InlinePh, not an InlineDelimiter. It stays null until
   * set.
   */
  private InlinePlaceholder ctype = null;
  /**
   * Starts true, matching InlineBx and InlineG, so an instance that never calls setCloneAllowed
   * reports that cloning is allowed.
   */
  private boolean cloneAllowed = true;

  /**
   * @return Meaning for this content element. Can be <code>null</code> for
   *         unknown.
   */
  public InlinePlaceholder getCtype() {
    return ctype;
  }

  /**
   * Sets meaning for this content element.
   * 
   * @param ctype
   *          Meaning for this content element. Can be <code>null</code> for
   *          unknown.
   */
  public void setCtype(InlinePlaceholder ctype) {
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
    // Plain assignment with no effect on other fields. Any merge behaviour depends on code that
    // reads isCloneAllowed.
    this.cloneAllowed = cloneAllowed;
  }
}
