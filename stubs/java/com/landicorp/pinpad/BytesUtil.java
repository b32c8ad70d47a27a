// Stands in for the Landi pinpad SDK's byte helper: joins byte arrays.
package com.landicorp.pinpad;

import java.io.ByteArrayOutputStream;

public class BytesUtil {
    public static byte[] merage(byte[]... data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : data) {
            if (part != null) {
                out.write(part, 0, part.length);
            }
        }
        return out.toByteArray();
    }
}
