/*
 * Storage codes: 0 keeps a setting temporarily, 1 keeps it permanently.
 */
package com.dorvilin.jhsdk.def.printer;

/**
 * 是否永久保存
 */
public class Save {
    public static final int SAVE_TEMP = 0;
    public static final int SAVE_FOREVER = 1;
}
