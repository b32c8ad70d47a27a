// Stand-in for the Rongta printer library (com.rt.printerlibrary).
package com.rt.printerlibrary.utils;

public class Constant {
    public static final String CKEY_BaudrateIndex = "BaudrateIndex";
    /** The scale's own command bytes are not part of this stand-in: nothing is sent. */
    public static final byte[] cmd_DisableSendWeight = new byte[0];
}
