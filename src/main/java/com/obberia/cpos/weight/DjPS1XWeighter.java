/*
 * Drives a scale through AclasScale on the device file path given to the constructor. startWeight
 * opens the file, creates the handler and starts reading. The listener sends each reading to the
 * shared weight callback and routes error codes to the handler, which stops reading or closes the
 * device. CloseDevice nulls the scale, so zero, tare and stop then do nothing. The listener posts
 * to myhandle, which openScale creates.
 */
package com.obberia.cpos.weight;

import aclasdriver.AclasScale;

import android.os.Handler;
import android.os.Message;

import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.IWeighter;
import com.obberia.interface_hardware.OnReceiveSeriesData;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

public class DjPS1XWeighter implements IWeighter {

    private static final int BASE = 8;

    /**
     * The open and close markers are 9 and 10 and travel in arg1; the handler has no case for
     * them, so they fall to default.
     */
    private static final int MESSAGE_OPEN = BASE + 1;
    private static final int MESSAGE_CLOSE = BASE + 2;
    private final String mAddrString;

    private static final String tag = "DjPS1XWeighter";
    private AclasScale scale = null;
    private DjPS1XWeighterHandler myhandle = null;

    private AclasScale.AclasScaleListener listener;

    public DjPS1XWeighter(String addrString) {
        mAddrString = addrString;
        listener = new AclasScale.AclasScaleListener() {

            @Override
            public void OnError(int errInfo) {
                final int DEVICES_OPEN_ERROR = 0;
                final int DEVICES_ROUTE_ERROR = 1;
                final int DEVICES_READ_ERROR = 2;
                final int DEVICES_NO_PERMISSION = 4;
                final int DEVICES_OPEN_SERIAL_ERROR = 5;

                Message msg = myhandle.obtainMessage();

                // errInfo -1 to -4 map to arg1 1, 2, 4 and 5, which the handler matches literally;
                // for any other value nothing is sent.
                msg.arg1 = DEVICES_OPEN_ERROR;
                if (errInfo == -1) {
                    msg.arg1 = DEVICES_ROUTE_ERROR;
                    myhandle.sendMessage(msg);
                } else if (errInfo == -2) {
                    msg.arg1 = DEVICES_READ_ERROR;
                    myhandle.sendMessage(msg);
                } else if (errInfo == -3) {
                    msg.arg1 = DEVICES_NO_PERMISSION;
                    myhandle.sendMessage(msg);
                } else if (errInfo == -4) {
                    msg.arg1 = DEVICES_OPEN_SERIAL_ERROR;
                    myhandle.sendMessage(msg);
                }
            }

            @Override
            public void OnDataReceive(AclasScale.St_Data rcvData) {
                // Status -1 readings are dropped; 0 is labelled U and any other status S, but only
                // status 1 counts as stable for the callback.
                if (rcvData.m_iStatus == -1)
                    return;

                Message msg = myhandle.obtainMessage();
                final int SERIAL_RECV_STR = 6;
                msg.arg1 = SERIAL_RECV_STR;

                String recvInfo = "";
                if (rcvData.m_iStatus == 0) {
                    recvInfo = "U";
                } else {
                    recvInfo = "S";
                }
                recvInfo += " ";
                // Text such as "S 1.5kg" (for weight 1.5 and unit "kg") is sent with arg1 6, which
                // the handler's switch ignores.
                recvInfo += rcvData.m_fWeight;
                recvInfo += rcvData.m_strUnit;

                msg.obj = recvInfo;
                myhandle.sendMessage(msg);
                // The weight is formatted with three decimals, so 1.5 becomes "1.500"; the fixed
                // locale keeps '.' as the decimal separator.
                uiCallback(String.format(Locale.CHINA,"%.3f",rcvData.m_fWeight), rcvData.m_iStatus == 1);
            }

            @Override
            public void OnReadTare(float m_fTare, boolean bReadSucc) {

                String srtTare = "Error";
                if (bReadSucc) {
                    srtTare = String.valueOf(m_fTare);
                }

                // The tare text, or "Error" when the read failed, is placed at the front of the
                // queue with arg1 7, which also falls to default.
                Message msgTareValue = Message.obtain(myhandle, 0, 7, 0, srtTare);
                myhandle.sendMessageAtFrontOfQueue(msgTareValue);
            }
        };
    }

    @Override
    public void startWeight() {
        // openScale already calls StartRead when the open succeeds; StartRead is called again
        // below on the same scale.
        openScale();
        Message msg = myhandle.obtainMessage(0, MESSAGE_OPEN, 0);
        myhandle.sendMessage(msg);
        if (scale != null) {
            scale.StartRead();
        }
    }

    /**
     * 暂停称重信息的读取 然后关闭端口
     */
    @Override
    public void stop() {
        // With no open scale (never started, or closed after an error), stop does nothing.
        if (scale != null) {
            scale.StopRead();
            CloseDevice();
            Message msg = myhandle.obtainMessage(0, MESSAGE_CLOSE, 0);
            myhandle.sendMessage(msg);
        }
    }

    @Override
    public void zero() {
        if (scale != null) {
            scale.SetZero();
        }
    }

    @Override
    public void tare() {
        if (scale != null) {
            scale.SetTare();
        }
    }

    @Override
    public void tare(double tare) {

    }

    private void CloseDevice() {
        if (scale != null) {
            // Reading stops before the file closes; nulling scale is what makes zero, tare and
            // stop skip afterwards.
            scale.StopRead();
            scale.close();
            scale = null;
        }
    }

    private void openScale() {

        try {
            File file = null;
            // Any earlier device is closed first, so a repeated start reopens the file instead of
            // holding two.
            CloseDevice();

            file = new File(mAddrString);
            scale = new AclasScale(file, 0, listener);
            // A new handler is made for each open and bound through the implicit no-argument
            // Handler constructor to the calling thread's Looper, so startWeight must run on a
            // thread that has one.
            myhandle = new DjPS1XWeighterHandler(this, scale);
            scale.open();

        } catch (SecurityException e) {
            // On any failure scale stays null, so the StartRead below and later commands are
            // skipped.
            scale = null;
            e.printStackTrace();
        } catch (Exception e) {
            scale = null;
            e.printStackTrace();
        }

        if (scale != null) {
            scale.StartRead();
        }
    }


    /**
     * Holds weak references, so queued messages do not keep the weighter or a closed scale
     * reachable.
     */
    static class DjPS1XWeighterHandler extends Handler {
        WeakReference<DjPS1XWeighter> mDjPS1XWeighterWeakReference;
        WeakReference<AclasScale> mAclasScaleWeakReference;

        DjPS1XWeighterHandler(DjPS1XWeighter djPS1XWeighter, AclasScale scale) {
            mDjPS1XWeighterWeakReference = new WeakReference<DjPS1XWeighter>(djPS1XWeighter);
            mAclasScaleWeakReference = new WeakReference<AclasScale>(scale);
        }

        @Override
        public void handleMessage(Message msg) {

            AclasScale mScale = mAclasScaleWeakReference.get();
            DjPS1XWeighter mDjPS1XWeighter = mDjPS1XWeighterWeakReference.get();
            switch (msg.arg1) {
                // Route and read errors only stop reading and leave the device open; codes 4 and 5
                // (no permission, serial open error) close it.
                case 1:    //No Route
                    mScale.StopRead();
                    break;

                case 2:    //Read Error
                    mScale.StopRead();
                    break;

                case 4:
                    mDjPS1XWeighter.CloseDevice();
                    break;

                case 5:
                    mDjPS1XWeighter.CloseDevice();
                    break;


                default:
                    break;
            }
        }
    }

    private void uiCallback(String weight, boolean isStable) {
        OnReceiveSeriesData weightCallback = WeighterManager.getManager().getWeightCallback();
        if (weightCallback == null)
            return;
        // Same hand-off as the other weighters, but the tare argument is always null.
        AppHandler.getUIHandler().post(() ->
                weightCallback.onDataReceived(weight, isStable, null)
        );
    }

}
