/*
 * Wraps the default NFC adapter. The constructor looks it up, isSupportNfc reports -1 when there
 * is none, 1 when it is enabled and 0 when it is disabled, and onDestroy turns off reader mode on
 * the top activity and drops the adapter. byteToString packs four tag ID bytes into an int.
 */
package com.obberia.cpos.device.sunmi;

import android.nfc.NfcAdapter;

import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ActivityUtils;
import com.obberia.library.util.ApplicationUtil;

public class NfcUtil {
    public NfcAdapter nfcAdapter = null;

    public NfcUtil() {
        if (nfcAdapter == null) {
            nfcAdapter = NfcAdapter.getDefaultAdapter(ApplicationUtil.getApp());
        }
    }

    /**
     * NFC是否被支持
     */
    public int isSupportNfc() {
        if (nfcAdapter == null) {
            LogUtil.D("不支持NFC功能");
            return -1;
        } else if (nfcAdapter.isEnabled()) {
            LogUtil.D("支持NFC功能");
            return 1;
        } else {
            LogUtil.D("请设置打开NFC");
            return 0;
        }
    }

    /**
     * 关闭NFC支持
     */
    public void onDestroy() {
        if (nfcAdapter != null) {
            nfcAdapter.disableReaderMode(ActivityUtils.getTopActivity());
            // With the adapter cleared, later onDestroy calls on the same instance do nothing.
            nfcAdapter = null;
            LogUtil.D("关闭NFC刷卡");
        }
    }

    /**
     * 按小端序将 offset 起的4个字节组合成 int
     */
    public static int byteToString(byte[] sectorIDorBlockID, int offset) {
        // Each byte is masked with 0xff so its sign cannot spill into higher bits; bytes 01 02 03
        // 04 from offset give 0x04030201. The array needs at least offset + 4 bytes or an
        // ArrayIndexOutOfBoundsException is thrown.
        return (sectorIDorBlockID[0 + offset] & 0xff) | ((sectorIDorBlockID[1 + offset] & 0xff) << 8) |
                ((sectorIDorBlockID[2 + offset] & 0xff) << 16) |
                ((sectorIDorBlockID[3 + offset] & 0xff) << 24);
    }
}
