/*
 * Stand-in for the converter exception of the code page library that CodepageChecker calls, which
 * no package registry serves. See CheckCharsetOfString.
 */
package com.sap.i18n.cp;

/**
 * Thrown when a string cannot be checked, e.g. because no code page is known for the language.
 */
public class ConverterException extends Exception {

  private static final long serialVersionUID = 1L;

  public ConverterException(String message) {
    super(message);
  }
}
