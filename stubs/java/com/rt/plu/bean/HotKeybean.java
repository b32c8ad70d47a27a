// Stand-in for the Rongta scale PLU SDK (com.rt.plu).
package com.rt.plu.bean;

public class HotKeybean {
    public long lfcode;
    public int hotkeyid;

    public HotKeybean(long lfcode, int hotkeyid) {
        this.lfcode = lfcode;
        this.hotkeyid = hotkeyid;
    }
}
