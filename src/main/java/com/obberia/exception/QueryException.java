/*
 * Checked exception that holds a message and an int code, both fixed at construction and read
 * through getMessage and getCode.
 */
package com.obberia.exception;

public class QueryException extends Exception {

    private final int code;

    public QueryException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
