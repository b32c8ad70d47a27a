/*
 * Decodes a byte array with the given charset, or returns the supplied fallback string when the
 * array is null.
 */
package com.obberia.library.common.text;

import java.nio.charset.Charset;

public class StringUtil {
    public String toString(byte[] bytes, Charset charset, String defautString) {
        if(bytes != null) {
            return new String(bytes, charset);
        } else {
            return defautString;
        }
    }
}
