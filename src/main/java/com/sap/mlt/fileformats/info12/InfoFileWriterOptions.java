package com.sap.mlt.fileformats.info12;

/**
 * Allows to specify options for {@link InfoFileWriter}.
 */
public class InfoFileWriterOptions {
  /** Default options with namespace and 4-letter language-keys. */
  public static InfoFileWriterOptions DEFAULT = new InfoFileWriterOptions(true,
      LanguageFormat.FOUR_LETTER);

  /** Default options for Japro: without namespace and 2-letter langauge-keys. */
  public static InfoFileWriterOptions JAPRO_DEFAULT = new InfoFileWriterOptions(false,
      LanguageFormat.TWO_LETTER);

  /**
   * Both fields are set only in the constructor and have no setters, so an instance's options
   * never change after creation.
   */
  private boolean useNamespace;
  private LanguageFormat langFormat;

  /**
   * Possible language-formats for INFO file, either the 2-letter ISO-code or the 4-letter code of the
   * translation-tool.
   */
  public enum LanguageFormat {
    /** 2-letter ISO-code */
    TWO_LETTER,
    /** 4-letter-code of the translation-tool */
    FOUR_LETTER
  };

  /** All relevant options are set with the construcor. */
  public InfoFileWriterOptions(boolean useNamespace, LanguageFormat langFormat) {
    this.useNamespace = useNamespace;
    // The language format is stored without a null check, so getLanguageFormat() returns null if
    // null was passed.
    this.langFormat = langFormat;
  }

  /**
   * Specifies whether the KEY-namespace should be used.
   */
  public boolean useNamespace() {
    return useNamespace;
  }

  /** The language-format of the INFO file, either the 2-letter ISO-code or the 4-letter code. */
  public LanguageFormat getLanguageFormat() {
    return langFormat;
  }
}
