/*
 * Reads magnetic stripe cards with a MagTek reader for the ICard interface. start stores the
 * listener and opens the reader, which posts its events to MagStripeHandler. A swipe message is
 * turned into masked track 2 text and passed to the listener's onSuccess. stop clears the card
 * data and closes the device.
 */
package com.obberia.cpos.device.elo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obberia.interface_hardware.ICard;
import com.obberia.library.util.ApplicationUtil;
import com.landi.cashierpaysdk.util.LogUtil;
import com.magtek.mobile.android.libDynamag.MagTeklibDynamag;

public class EloReadCardManager implements ICard {

    private static EloReadCardManager eloManager;
    private Context context;
    private MagTeklibDynamag mMagStripe;
    private MagtekUsbUtil magtekUsbUtil;
    protected final static int DEVICE_CARD_SWIPED = 3;
    protected static final int DEVICE_CONNECTED = 4;
    protected static final int DEVICE_DISCONNECTED = 5;
    private OnCardSerListener listener;

    private EloReadCardManager() {
        context = ApplicationUtil.getApp();
    }

    public static EloReadCardManager getManager() {
        if (eloManager == null) {
            synchronized (EloManager.class) {
                if (eloManager == null) {
                    eloManager = new EloReadCardManager();
                }

            }
        }

        return eloManager;
    }

    /**
     * Built with the instance; it hands each message to handleMagStripeMessage, which always
     * reports it handled.
     */
    private Handler MagStripeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return handleMagStripeMessage(msg);
        }

    });

    /**
     * Only swipe messages are acted on. The masked track 2 has its ';' characters removed, so
     * ";ABC?" becomes "ABC?". An empty value or ";E?" is not reported, and any exception is logged
     * without calling the listener.
     */
    private boolean handleMagStripeMessage(Message msg) {
        System.out.println("msg.what-" + msg.what);
        if (msg != null) {
            switch (msg.what) {
                case DEVICE_CARD_SWIPED:
                    if (listener != null) {
                        String result = "";
                        try {
                            mMagStripe.setCardData((String) msg.obj);
                            String track2Masked = mMagStripe.getTrack2Masked();
                            track2Masked = track2Masked.replace(";", "");
                            if (mMagStripe.getTrack2Masked().length() > 0 && !mMagStripe.getTrack2Masked().equalsIgnoreCase(";E?")) {
                                result = mMagStripe.getTrack2Masked().replace(";", "");
                                listener.onSuccess(result);
                            }
                        } catch (Exception e) {
                            LogUtil.e("PPT Diagnistics" + e.getMessage());
                        }
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * Creates a fresh reader on each call, opening it only if not yet connected, and switches a
     * keyboard-mode reader to HID mode.
     */
    public void open() {
        mMagStripe = new MagTeklibDynamag(context, MagStripeHandler);
        if (!mMagStripe.isDeviceConnected()) {
            mMagStripe.openDevice();
        }
        magtekUsbUtil = new MagtekUsbUtil(context);
        if (!magtekUsbUtil.isMsrInKbMode()) {
            return;
        }
        magtekUsbUtil.setToHidMode();

    }

    /**
     * Needs a prior open(), since mMagStripe is only assigned there.
     */
    public void stopDevice() {
        mMagStripe.clearCardData();
        if (mMagStripe.isDeviceConnected()) {
            mMagStripe.closeDevice();
        }
    }

    @Override
    public void start(OnCardSerListener listener) {
        this.listener = listener;
        open();
    }

    @Override
    public void stop() {
        stopDevice();
    }

    @Override
    public void write(String strValue, int sectorNo, int blockNo, OnCardSerListener listener) {

    }
}
