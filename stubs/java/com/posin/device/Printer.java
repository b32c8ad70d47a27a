// Stand-in for the Posin device SDK (com.posin.device).
package com.posin.device;

/**
 * No built-in printer is attached: newInstance fails with IllegalStateException.
 */
public class Printer {

    public static Printer newInstance() {
        throw new IllegalStateException("No printer device");
    }

    public void write(byte[] data) {
    }

    public void close() {
    }
}
