package com.sap.mlt.fileformats;

/**
 * Exception thrown when a file cannot be written.
 */
public class WriteException extends Exception {

  private static final long serialVersionUID = 1L;

  public WriteException(String message) {
    super(message);
  }

  public WriteException(String message, Throwable cause) {
    super(message, cause);
  }
}
