/*
 * Wraps native crypto functions from the crypto, ssl and wmssl libraries, which are loaded once
 * when the class initializes. Each instance method forwards straight to one native call. init must
 * run before getInstance, or getInstance returns null.
 */
package com.minevo.wmpos.utils;

public final class RSAUtils {

    private static native String nativeDecrypt(String version, String encrypted_deviceCode);

    private native static String ExportEncrypt(String enc);

    private native static String ImportDecrypt(String enc);

    private native static void CloseCrypto();

    private native static byte[] GetBytes();

    static {
        String libs[] = {"crypto", "ssl", "wmssl"};
        // Libraries load in array order. A failed load throws UnsatisfiedLinkError, which aborts
        // class initialization and makes later uses of the class fail.
        for (String lib : libs)
            System.loadLibrary(lib);
    }

    public String decrypt(String version, String encrypted_deviceCode) {
        return nativeDecrypt(version, encrypted_deviceCode);
    }

    /**
     * 导出时加密
     */
    public String encryptForExport(String enc) {
        return ExportEncrypt(enc);
    }

    /**
     * 导入时解密
     */
    public String decryptForImport(String enc) {
        return ImportDecrypt(enc);
    }

    /**
     * 关闭加解密
     */
    public void closeCrypto() {
        CloseCrypto();
    }

    /**
     * 获取原生层提供的字节数据
     */
    public byte[] getCryptoBytes() {
        return GetBytes();
    }

    public static void init() {
        instance = new RSAUtils();
    }

    public static RSAUtils getInstance() {
        return instance;
    }

    public static RSAUtils instance;
}
