/*
 * Prepares what an activity needs for NFC foreground dispatch and reads data from the intents that
 * dispatch delivers. The constructor stores the adapter, a pending intent back to the same
 * activity, three discovery filters and a tech list in static fields that callers then read.
 * readNFCFromTag and readNFCId take a delivered intent and return the first NDEF record's payload
 * or the tag id as text.
 */
package com.obberia.cpos.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Build;
import android.os.Parcelable;

import com.obberia.library.helper.LogUtil;

import java.io.UnsupportedEncodingException;

/**
 * NFC前台分发所需的数据，以及从分发来的Intent里读取标签内容和ID
 */
public class NfcUtils {
    /**
     * These fields are static, so each new NfcUtils replaces them for every caller. Without an
     * adapter only mNfcAdapter is reset, to null, and the other three keep any earlier values.
     */
    public static NfcAdapter mNfcAdapter;
    public static IntentFilter[] mIntentFilter;
    public static PendingIntent mPendingIntent;
    public static String[][] mTechList;

    public NfcUtils(Activity activity) {
        mNfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        if (mNfcAdapter == null) {
            LogUtil.I("设备不支持NFC");
            return;
        }
        // A disabled adapter is only logged; setup continues regardless.
        if (!mNfcAdapter.isEnabled()) {
            LogUtil.I("NFC未打开");
        }
        // With SINGLE_TOP, a tag intent reaches the running activity through onNewIntent when it
        // is on top, instead of starting a new instance.
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // From S on a PendingIntent must state its mutability; it is made mutable so the system
        // can add the tag extras when it fires.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
        mPendingIntent = PendingIntent.getActivity(activity, 0, intent, flags);
        IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        IntentFilter tech = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
        IntentFilter tag = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
        mIntentFilter = new IntentFilter[]{ndef, tech, tag};
        // Each inner array holds one technology, and a tag matches an entry when it supports all
        // of that entry's techs. So any single listed tech is enough here.
        mTechList = new String[][]{{IsoDep.class.getName()}, {NfcA.class.getName()}, {NfcB.class.getName()},
                {NfcF.class.getName()}, {NfcV.class.getName()}, {Ndef.class.getName()},
                {MifareClassic.class.getName()}, {MifareUltralight.class.getName()}};
    }

    /**
     * 读取标签中第一条NDEF记录的内容，没有则返回空串
     */
    public static String readNFCFromTag(Intent intent) throws UnsupportedEncodingException {
        Parcelable[] rawMessages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (rawMessages == null || rawMessages.length == 0) {
            return "";
        }
        // Only the first message's first record is read, and its whole payload is decoded as
        // UTF-8.
        NdefRecord[] records = ((NdefMessage) rawMessages[0]).getRecords();
        if (records == null || records.length == 0) {
            return "";
        }
        return new String(records[0].getPayload(), "UTF-8");
    }

    /**
     * 读取标签ID（十六进制大写），没有标签则返回空串
     */
    public static String readNFCId(Intent intent) throws UnsupportedEncodingException {
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null || tag.getId() == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : tag.getId()) {
            // Masking with 0xFF stops sign extension, so byte -1 prints as "FF"; a 4-byte id
            // yields 8 characters.
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }
}
