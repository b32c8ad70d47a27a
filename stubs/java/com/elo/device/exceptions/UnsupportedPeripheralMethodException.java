// Stands in for the Elo device SDK's exception for a peripheral call the platform does not support.
package com.elo.device.exceptions;

public class UnsupportedPeripheralMethodException extends Exception {
    public UnsupportedPeripheralMethodException(String message) {
        super(message);
    }
}
