// Stand-in for the Jaltevex device SDK (cn.jaltevex.wtandroidjar).
package cn.jaltevex.wtandroidjar;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Character to byte maps for the display and printer code pages. cp866Map holds every
 * non-ASCII character of code page 866. The two Vietnamese printer code page tables are not
 * part of this stand-in and are empty, so those characters take the callers' unmapped path.
 */
public class CharsetMap {
    public static final Map<String, Byte> cp866Map = new HashMap<>();
    public static final Map<String, Byte> vietnam_1 = new HashMap<>();
    public static final Map<String, Byte> vietnam_2 = new HashMap<>();

    static {
        Charset cp866 = Charset.forName("IBM866");
        for (int b = 0x80; b <= 0xFF; b++) {
            String ch = new String(new byte[]{(byte) b}, cp866);
            cp866Map.put(ch, (byte) b);
        }
    }
}
