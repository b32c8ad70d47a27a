/*
 * Checked exception that carries an int code next to its message; getCode reads the code back.
 */
package com.obberia.exception;

public class PayException extends Exception {

    private final int code;

    public PayException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
