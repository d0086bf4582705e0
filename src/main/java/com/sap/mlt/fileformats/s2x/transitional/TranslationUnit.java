package com.sap.mlt.fileformats.s2x.transitional;

import com.sap.mlt.model.DeveloperComment;
import com.sap.mlt.model.TextKey;
import com.sap.mlt.model.text.Text;

/**
 * A translation unit of an S2X file: a text under its key, whether it is to be translated, and
 * optionally its resource name and a developer comment. Key and text are never null.
 */
public class TranslationUnit {
  private TextKey textKey;
  private Text text;
  private boolean translate;
  private String resname;
  private DeveloperComment developerComment;

  public TranslationUnit(TextKey textKey, Text text, boolean translate) throws IllegalArgumentException {
    if (textKey == null)
      throw new IllegalArgumentException("Parameter 'textKey' must not be null.");
    if (text == null)
      throw new IllegalArgumentException("Parameter 'text' must not be null.");
    this.textKey = textKey;
    this.text = text;
    this.translate = translate;
  }

  public TextKey getTextKey() {
    return textKey;
  }

  public Text getText() {
    return text;
  }

  public boolean getTranslateFlag() {
    return translate;
  }

  public String getResname() {
    return resname;
  }

  public void setResname(String resname) {
    this.resname = resname;
  }

  public DeveloperComment getDeveloperComment() {
    return developerComment;
  }

  public void setDeveloperComment(DeveloperComment developerComment) {
    this.developerComment = developerComment;
  }

  private String comment() {
    return developerComment == null ? null : developerComment.getDeveloperComment();
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Key and text are never null, so they are hashed without guards. The developer comment
    // counts by its text, in equals too.
    result = prime * result + textKey.hashCode();
    result = prime * result + text.hashCode();
    result = prime * result + ( translate ? 1231 : 1237 );
    result = prime * result + ( ( resname == null ) ? 0 : resname.hashCode() );
    result = prime * result + ( ( comment() == null ) ? 0 : comment().hashCode() );
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if ( this == obj )
      return true;
    if ( obj == null )
      return false;
    if ( getClass() != obj.getClass() )
      return false;
    final TranslationUnit other = (TranslationUnit)obj;
    if ( !textKey.equals( other.textKey ) || !text.equals( other.text ) || translate != other.translate )
      return false;
    if ( resname == null ) {
      if ( other.resname != null )
        return false;
    } else if ( !resname.equals( other.resname ) )
      return false;
    if ( comment() == null ) {
      if ( other.comment() != null )
        return false;
    } else if ( !comment().equals( other.comment() ) )
      return false;
    return true;
  }
}
