package com.sap.mlt.model.text;

/**
 * The limits named here match the checks in ShortText (255) and LongText (16,380).
 */
public enum TextCategory {

    /**
     * Text with restricted length (max 255 characters).
     */
    SHORT_TEXT,

    /**
     * Text with comfortable length (max 16,380 characters).
     */
    LONG_TEXT,

    /**
     * Text that has a more sophisticated type beyond plain test.
     */
    SPECIAL_TEXT,

    /**
     * Binary text that has no meaning beyond its bytes.
     */
    BINARY_TEXT;
}
