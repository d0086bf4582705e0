package com.sap.mlt.fileformats.xliff12.inline;

import com.sap.mlt.fileformats.xliff12.attributes.InlineDelimiter;
import com.sap.mlt.fileformats.xliff12.attributes.Nmtoken;
import com.sap.mlt.fileformats.xliff12.structural.ITextContent;

/**
 * Representation of begin extended code inline ([bx] tag from the
 * specification).
 */
public final class InlineBx extends InlineBase implements ITextContent {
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
  public InlineBx(String id) throws IllegalArgumentException {
    super(id);
  }

  /**
   * Both stay null until set, since the constructor takes only the id.
   */
  private Nmtoken rid = null;
  private InlineDelimiter ctype = null;
  /**
   * Starts true, so an instance that never calls setCloneAllowed reports that cloning is allowed.
   * InlineG and InlineX use the same default.
   */
  private boolean cloneAllowed = true;

  /**
   * @return Matches the end extended code inline (ex) as well as continuations
   *         (la, er). Can be <code>null</code>.
   */
  public Nmtoken getRid() {
    return rid;
  }

  /**
   * Sets matches this end extended code inline (ex) as well as continuations
   * (la, er).
   * 
   * @param rid
   *          Matches this end extended code inline (ex) as well as
   *          continuations (la, er). Can be <code>null</code>.
   */
  public void setRid(Nmtoken rid) {
    // Stored as given, including null. Pairing with a matching InlineEx is not verified here.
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
