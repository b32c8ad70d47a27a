/*
 * Checked exception that carries only a message, with no code or cause.
 */
package com.obberia.exception;

public class TimeException extends Exception {

    public TimeException(String message) {
        super(message);
    }
}
