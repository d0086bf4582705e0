package com.sap.mlt.model.text;

/**
 * Exception thrown when the content of a text does not pass the validation of its text type.
 */
public class TextValidationException extends Exception {

    private static final long serialVersionUID = 1L;

    public TextValidationException(String message) {
        super(message);
    }

    public TextValidationException(String message, Throwable cause) {
        super(message, cause);
    }
}
