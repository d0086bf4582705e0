/*
 * Parse error raised when a file expected to be a master file has a source language that differs
 * from its original locale. It stores both languages as TS-key strings and turns them back into
 * Language values through Language.getByTSKey when asked.
 */
package com.sap.mlt.fileformats.s2x.transitional;

import com.sap.mlt.fileformats.ParseException;
import com.sap.mlt.internal.util.Check;
import com.sap.mlt.model.Language;

import java.text.MessageFormat;

/**
 * Signals that a file should be a master file, but its source-language and original locale are not
 * equal.
 */
public class NotAMasterFileException extends ParseException {
  private static final long serialVersionUID = 1L;

  private String sourceLanguage;
  private String originalLocale;

  public NotAMasterFileException(Language sourceLanguage, Language originalLocale) {
    super(MessageFormat.format("File should be a master file, but source-language and "
        + "originalLocale are different. originalLocale is ''{0}'', "
        + "source-langauge is ''{1}''.", originalLocale, sourceLanguage));

    // These checks can only come after the message is built, because the call to super must be the
    // first statement.
    Check.notNull(sourceLanguage, "sourceLanguage");
    Check.notNull(originalLocale, "originalLocale");
    this.sourceLanguage = sourceLanguage.getTSKey();
    this.originalLocale = originalLocale.getTSKey();
  }

  public Language getSourceLanguage() {
    return Language.getByTSKey(sourceLanguage);
  }

  public Language getOriginalLocale() {
    return Language.getByTSKey(originalLocale);
  }

}
