/*
 * Contract for two byte-array transforms and one String transform, with no default behaviour.
 */
package com.obberia.library.common.net;

public interface StreamHelper {

    public byte[] dec(byte[] src);

    public byte[] dec2(byte[] src);

    public String enc2ToBase64(String src);
}
