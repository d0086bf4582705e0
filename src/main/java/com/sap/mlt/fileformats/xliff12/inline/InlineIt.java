package com.sap.mlt.fileformats.xliff12.inline;

import com.sap.mlt.fileformats.xliff12.attributes.InlineDelimiter;
import com.sap.mlt.fileformats.xliff12.attributes.Nmtoken;
import com.sap.mlt.fileformats.xliff12.attributes.Position;
import com.sap.mlt.fileformats.xliff12.structural.ITextContent;
import com.sap.mlt.internal.util.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Representation of isolated code inline ([it] tag from the specification).
 */
public final class InlineIt extends InlineBase implements ITextContent {
  /**
   * Starts empty, so content is optional for this inline and the constructor does not take it.
   */
  private List<ISubContent> content = new ArrayList<ISubContent>();
  /**
   * These four fields have no initializers and default to null. The constructor then makes pos
   * non-null through setPos.
   */
  private Position pos;
  private Nmtoken rid;
  private InlineDelimiter ctype;
  private String crc;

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
   * @param pos
   *          {@link #getPos()}. Must not be <code>null</code>.
   * @throws IllegalArgumentException
   *           if argument conditions not met, as listed above. It can throw
   *           <code>NullPointerException</code> (if <code>null</code> values
   *           found).
   */
  public InlineIt(String id, Position pos) throws IllegalArgumentException {
    super(id);

    // Goes through setPos, so the constructor and the setter apply the same null check. The class
    // is final, so no override runs here.
    setPos(pos);
  }

  /**
   * @return Representation of the content, contained in the isolated code
   *         inline. Empty until set. The returned list is unmodifiable.
   */
  public List<ISubContent> getContent() {
    // This is a read-only view, not a copy. It stays empty until setContent is called, and a view
    // taken earlier keeps showing the old list afterwards.
    return Collections.unmodifiableList(content);
  }

  /**
   * @param content
   *          Representation of the content, contained in the isolated code
   *          inline. Must not be <code>null</code>. Cannot contain
   *          <code>null</code> values. This argument is copied into this
   *          object, so all subsequent changes to it will have no effect on
   *          this object.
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
   * @return Position of a placeholder relative to the text.
   */
  public Position getPos() {
    return pos;
  }

  /**
   * Sets position of a placeholder relative to the text.
   * 
   * @param pos
   *          Position of a placeholder relative to the text. Must not be
   *          <code>null</code>.
   */
  public void setPos(Position pos) throws IllegalArgumentException {
    // The check comes before assignment, so if it throws, the previous position stays. pos is
    // therefore non-null for every constructed instance.
    Check.notNull(pos, "pos");
    this.pos = pos;
  }

  /**
   * @return RID matches the end extended code inline (ex) as well as
   *         continuations (la, er) for inline elements in isolated data.
   *         Otherwise it must not be used. Can be <code>null</code>.
   */
  public Nmtoken getRid() {
    return rid;
  }

  /**
   * Sets RID that matches the end extended code inline (ex) as well as
   * continuations (la, er) for inline elements in isolated data. Otherwise it
   * must not be used.
   * 
   * @param rid
   *          RID that matches the end extended code inline (ex) as well as
   *          continuations (la, er) for inline elements in isolated data.
   *          Otherwise it must not be used. Can be <code>null</code>.
   */
  public void setRid(Nmtoken rid) {
    // Stored as given, whether or not the data is isolated. Applying that usage rule is left to
    // callers.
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
   * this data. Applies only for isolated text-units (it) paired with the
   * continuation (la).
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
    // Stored as given, with no base64 format check.
    this.crc = crc;
  }
}
