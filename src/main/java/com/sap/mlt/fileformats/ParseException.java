package com.sap.mlt.fileformats;

/**
 * Exception thrown when a file cannot be parsed.
 */
public class ParseException extends Exception {

  private static final long serialVersionUID = 1L;

  public ParseException(String message) {
    super(message);
  }

  public ParseException(String message, Throwable cause) {
    super(message, cause);
  }
}
