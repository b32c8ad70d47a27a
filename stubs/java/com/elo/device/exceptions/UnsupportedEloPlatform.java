// Stands in for the Elo device SDK's exception for a machine that is not the named Elo platform.
package com.elo.device.exceptions;

public class UnsupportedEloPlatform extends Exception {
    public UnsupportedEloPlatform(String message) {
        super(message);
    }
}
