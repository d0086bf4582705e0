package com.sap.mlt.fileformats.xliff12.inline;

import com.sap.mlt.fileformats.xliff12.attributes.Datatype;
import com.sap.mlt.fileformats.xliff12.attributes.InlineDelimiter;
import com.sap.mlt.fileformats.xliff12.structural.ITextContent;
import com.sap.mlt.internal.util.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Representation of sub inline ([sub] tag from the specification).
 */
public class InlineSub implements ISubContent {
  /**
   * Does not extend InlineBase, so there is no id, ts or non-XLIFF attribute map, and xid is a
   * separate field. Content is ITextContent, so a sub can hold inlines that hold further subs,
   * forming a nested tree.
   */
  private List<ITextContent> content;
  private Datatype datatype;
  private InlineDelimiter ctype;
  private String xid;

  /**
   * Constructor.
   * 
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
  public InlineSub(List<ITextContent> content) throws IllegalArgumentException {
    // InlineSub is not final, so a subclass overriding setContent would have its override run
    // here, before that subclass's own fields are initialized.
    setContent(content);
  }

  /**
   * @return Representation of the content, contained in the sub inline element.
   *         The returned list is unmodifiable.
   */
  public List<ITextContent> getContent() {
    // This is a read-only view, not a copy. A view taken before a later setContent keeps showing
    // the old list.
    return Collections.unmodifiableList(content);
  }

  /**
   * Sets representation of the content, contained in the sub inline element.
   * 
   * @param content
   *          Representation of the content, contained in the sub inline
   *          element. Must not be <code>null</code>. Cannot contain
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

    // Shallow copy: nested inlines are shared with the caller, not duplicated.
    this.content = new ArrayList<ITextContent>(content);
  }

  /**
   * @return {@link Datatype} for this content element. <code>null</code> for
   *         unknown.
   */
  public Datatype getDatatype() {
    return datatype;
  }

  /**
   * Sets {@link Datatype} for this content element.
   * 
   * @param datatype
   *          {@link Datatype} for this content element. <code>null</code> for
   *          unknown.
   */
  public void setDatatype(Datatype datatype) {
    this.datatype = datatype;
  }

  /**
   * @return Meaning for this content element. <code>null</code> for unknown.
   */
  public InlineDelimiter getCtype() {
    return ctype;
  }

  /**
   * Sets meaning for this content element.
   * 
   * @param ctype
   *          Meaning for this content element. <code>null</code> for unknown.
   */
  public void setCtype(InlineDelimiter ctype) {
    this.ctype = ctype;
  }

  /**
   * @return The xid of this sub inline element. May be <code>null</code>.
   */
  public String getXid() {
    return xid;
  }

  /**
   * @param xid
   *          The xid of this sub inline element. May be <code>null</code>.
   */
  public void setXid(String xid) {
    // Independent of any xid on the inline that contains this sub. Each keeps its own value.
    this.xid = xid;
  }
}
