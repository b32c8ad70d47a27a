/*
 * Checked exception holding just a message; no error code or cause is attached.
 */
package com.obberia.exception;

public class TokenException extends Exception {

    public TokenException(String message) {
        super(message);
    }
}
