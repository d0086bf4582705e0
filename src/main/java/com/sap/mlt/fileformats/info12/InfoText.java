package com.sap.mlt.fileformats.info12;

import com.sap.mlt.internal.util.Check;
import com.sap.mlt.internal.util.StringUtils;
import com.sap.mlt.model.TextID;
import com.sap.mlt.model.text.Text;
import com.sap.mlt.model.text.TextProcessor;
import com.sap.mlt.model.text.UncheckedText;

/**
 * Representation of a single text from an INFO 1.1/1.2 file.
 */
public final class InfoText {
  private TextID textId;
  private String bKey = null;
  private InfoComment comment = null;
  private Text text;
  private TextProcessor processedBy = null;
  /**
   * Starts as true, so a text whose processor was never set still reports auto-detection.
   * setProcessor always overwrites both fields together.
   */
  private boolean processorWasAutoDetected = true;

  /**
   * The constructor goes through the setters, so it applies the same checks: the A-key and text
   * must be non-null, unchecked texts are rejected, and long texts must not contain line-breaks.
   * The B-key may be null.
   */
  InfoText(TextID textId, String bKey, Text text) throws IllegalArgumentException {
    setAKey(textId);
    setBKey(bKey);
    setText(text);
  }

  /**
   * Returns the length-independent id of the text.
   */
  public TextID getAKey() {
    return textId;
  }

  private void setAKey(TextID textId) throws IllegalArgumentException {
    Check.notNull(textId, "akey");
    this.textId = textId;
  }

  /**
   * Returns the B-key of the text, <code>null</code> if none is set.
   */
  String getBKey() {
    return bKey;
  }

  /**
   * The key as required by the INFO-file-format: the B-key if set, otherwise the id of the A-key.
   */
  public String getKey() {
    // Only a null B-key falls back to the A-key id. An empty B-key is returned as it is.
    if (bKey == null)
      return textId.getID();
    else
      return bKey;
  }

  private void setBKey(String bKey) {
    this.bKey = bKey;
  }

  /** Returns the comment of the text, <code>null</code> if it has no comment. */
  public InfoComment getComment() {
    return comment;
  }

  /** Sets the comment of the text, <code>null</code> if it has no comment. */
  public void setComment(InfoComment comment) {
    this.comment = comment;
  }

  /** Returns the text itself. */
  public Text getText() {
    return text;
  }

  private void setText(Text text) throws IllegalArgumentException {
    Check.notNull(text, "text");

    // text must be a regular one, long text must not contain line-feeds
    if (text instanceof UncheckedText)
      throw new IllegalArgumentException("Unchecked texts must not be added to INFO files.");
    // Only long texts are checked for line-breaks. Other text types may contain them.
    if (text.getTextType().isLongText() && StringUtils.containsLineBreaks(text.getText()))
      throw new IllegalArgumentException("Long texts with line-breaks are not allowed in INFO-files.");

    this.text = text;
  }

  /** Returns the text-processor that was used to create text. Returns <code>null</code> if no processor
   * was used. */
  public TextProcessor getProcessor() {
    return processedBy;
  }

  /** Sets the text-processor that was used to create text. */
  public void setProcessor(TextProcessor processedBy, boolean processorWasAutoDetected) {
    // A null processor is accepted. The auto-detected flag is stored either way.
    this.processedBy = processedBy;
    this.processorWasAutoDetected = processorWasAutoDetected;
  }

  /**
   * Returns whether the text-processor (see {@link #getProcessor()}) was auto-detected.
   */
  public boolean processorWasAutoDetected() {
    return processorWasAutoDetected;
  }
}
