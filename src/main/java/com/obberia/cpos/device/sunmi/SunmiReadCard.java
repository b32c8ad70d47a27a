/*
 * Reads NFC-A card IDs for the ICard interface. start stores the listener, checks that NFC exists
 * and is enabled, and puts the top activity in reader mode with readerCallback. Each discovered
 * tag's first four ID bytes become a hex string passed to the listener through CardUtil, and
 * errors are reported as failures. stop disables reader mode through a fresh NfcUtil; write does
 * nothing.
 */
package com.obberia.cpos.device.sunmi;

import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.text.TextUtils;

import com.obberia.cpos.device.CardUtil;
import com.obberia.interface_hardware.ICard;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ActivityUtils;

public class SunmiReadCard implements ICard {

    private NfcUtil nfcUtil;
    private OnCardSerListener cardSerListener;

    @Override
    public void start(OnCardSerListener cardSerListener) {
        try {
            this.cardSerListener = cardSerListener;
            // 初始化nfcUtil
            nfcUtil = new NfcUtil();
            // On -1 (no NFC) or 0 (disabled) start returns quietly without calling the listener.
            int nfcState = nfcUtil.isSupportNfc();
            if (nfcState == -1) {
                // 不支持NFC功能
                return;
            } else if (nfcState == 0) {
                // 请设置打开NFC
                return;
            }
            //FLAG_READER_NFC_A支持NFC读卡的读取且无读取声音提醒
            int readerFlags = NfcAdapter.FLAG_READER_NFC_A |
                    NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK |
                    NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS;
            nfcUtil.nfcAdapter.enableReaderMode(ActivityUtils.getTopActivity(), readerCallback,
                    readerFlags, null);
        } catch (Exception e) {
            LogUtil.w("start exception", e);
        }
    }

    private NfcAdapter.ReaderCallback readerCallback =
            new NfcAdapter.ReaderCallback() {
                @Override
                public void onTagDiscovered(Tag tag) {
                    try {
                        // ID bytes 04 A1 B2 C3 give 0xC3B2A104 and "c3b2a104"; leading zeros are
                        // dropped, so 01 00 00 00 gives "1". An ID shorter than four bytes throws
                        // and is reported as a failure with the exception message.
                        String cardNo = Integer.toHexString(NfcUtil.byteToString(tag.getId(), 0));
                        if (TextUtils.isEmpty(cardNo)) {
                            return;
                        }
                        LogUtil.D("Ic卡的id号：" + cardNo);
                        CardUtil.uiCallback(cardSerListener, cardNo, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CardUtil.uiCallback(cardSerListener, e.getMessage(), false);
                    }
                }
            };

    @Override
    public void stop() {
        // A new NfcUtil is created, so stop also works when start never ran; its onDestroy
        // disables reader mode on the current top activity.
        nfcUtil = new NfcUtil();
        nfcUtil.onDestroy();
    }

    @Override
    public void write(String str, int sectionIndex, int blockIndex, OnCardSerListener cardSerListener) {

    }
}
