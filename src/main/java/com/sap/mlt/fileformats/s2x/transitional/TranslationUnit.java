package com.sap.mlt.fileformats.s2x.transitional;

import com.sap.mlt.model.DeveloperComment;
import com.sap.mlt.model.TextKey;
import com.sap.mlt.model.text.Text;

import java.util.Objects;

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
    return Objects.hash(textKey, text, translate, resname, comment());
  }

  @Override
  public boolean equals(Object obj) {
    if ( obj == null || getClass() != obj.getClass() )
      return false;
    final TranslationUnit other = (TranslationUnit)obj;
    return textKey.equals(other.textKey) && text.equals(other.text) && translate == other.translate
        && Objects.equals(resname, other.resname) && Objects.equals(comment(), other.comment());
  }
}
