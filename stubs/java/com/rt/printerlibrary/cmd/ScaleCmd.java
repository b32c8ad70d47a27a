// Stand-in for the Rongta printer library (com.rt.printerlibrary).
package com.rt.printerlibrary.cmd;

/**
 * The scale's own zero and tare command bytes are not part of this stand-in: both commands are
 * empty, so nothing is sent.
 */
public class ScaleCmd {

    public byte[] getZeroCmd() {
        return new byte[0];
    }

    public byte[] getTareCmd() {
        return new byte[0];
    }
}
