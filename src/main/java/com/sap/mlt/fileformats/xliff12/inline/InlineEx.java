package com.sap.mlt.fileformats.xliff12.inline;

import com.sap.mlt.fileformats.xliff12.attributes.Nmtoken;
import com.sap.mlt.fileformats.xliff12.structural.ITextContent;

/**
 * Representation of extended original code inline ([ex] tag from the
 * specification).
 */
public final class InlineEx extends InlineBase implements ITextContent {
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
  public InlineEx(String id) throws IllegalArgumentException {
    super(id);
  }

  /**
   * This is the only attribute of its own, and it stays null until setRid is called. Unlike
   * InlineBx, there is no ctype or clone flag.
   */
  private Nmtoken rid = null;

  /**
   * @return Matches the begin extended code inline (bx) as well as
   *         continuations (la, er). Can be <code>null</code>.
   */
  public Nmtoken getRid() {
    return rid;
  }

  /**
   * Sets matches the begin extended code inline (bx) as well as continuations
   * (la, er).
   * 
   * @param rid
   *          Matches the begin extended code inline (bx) as well as
   *          continuations (la, er). Can be <code>null</code>.
   */
  public void setRid(Nmtoken rid) {
    // Stored as given, including null. The match with an InlineBx is not verified here.
    this.rid = rid;
  }
}
