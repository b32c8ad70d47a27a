/*
 * Drives a scale through a PosManager on a serial path and baud rate. The constructor builds a
 * PosManager whose posMsgCallback parses each received byte block with ScaleUtils. Fault-free
 * weight frames become signed decimal text and are posted with a stability flag to
 * WeighterManager's callback on the UI handler. startWeight connects, stop disconnects, and zero
 * and tare send ScaleCmd frames only while connected.
 */
package com.obberia.cpos.weight;

import com.obberia.cpos.device.rd.PosManager;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.IWeighter;
import com.obberia.interface_hardware.OnReceiveSeriesData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.rt.printerlibrary.bean.ScaleBean;
import com.rt.printerlibrary.cmd.ScaleCmd;
import com.rt.printerlibrary.connect.PosInterface;
import com.rt.printerlibrary.utils.ScaleUtils;

public class RdWeighter implements IWeighter {

    private String mSerial;
    private int mBadurate;
    private PosManager posManager;

    public RdWeighter(String path, int badurate) {
        mSerial = path;
        mBadurate = badurate;
        // The manager is created here but does not connect until startWeight.
        posManager = new PosManager(ApplicationUtil.getApp()) {
            @Override
            public void posMsgCallback(PosInterface posInterface, byte[] bytes) {
                ScaleBean revScaleBean = ScaleUtils.getInstance().parseRevBytesWeight(bytes);
                // Frames that are not weight data, or that report a fault, are dropped without
                // notice.
                if (revScaleBean.getisWeightData()) {//重量数据
                    if (!revScaleBean.isWeightIsError()) {        //无故障
                        // base is 10 raised to the power of dotNumbers.
                        // For example, weight 1234 with dotNumbers 3 gives base 1000 and the text
                        // "1.234".
                        int base = 1;
                        for (int i = 0; i < revScaleBean.getDotNumbers(); i++) {
                            base = base * 10;
                        }
                        // Float division scales the raw count. Weight 500 with dotNumbers 2 gives
                        // 5.0.
                        float fw = 1.0f * revScaleBean.getWeight() / base;
                        String weightStr = "";
                        if (!revScaleBean.isPlus()) {//负重"-"
                            weightStr = "-";
                        }
                        // The format uses exactly dotNumbers decimals. For example, 5.0 with
                        // dotNumbers 2 and isPlus false becomes "-5.00"; dotNumbers 0 uses "%.0f".
                        weightStr += String.format("%." + revScaleBean.getDotNumbers() + "f", fw);
                        // Only a stable sign equal to 1 counts as stable.
                        uiCallbackGLS(weightStr, revScaleBean.getStableSign() == 1);
                    }
                }
            }

            @Override
            public void posStatusCallback(PosInterface curPosInterface, int i) {
            }

        };

    }

    @Override
    public void startWeight() {
        try {
            // Connection errors are logged and not rethrown, so the caller is not told of failure.
            posManager.connectScalePos(mSerial, mBadurate);
        } catch (Exception e) {
            LogUtil.w("rd open fail",e);
        }
    }

    @Override
    public void stop() {
        if (posManager != null) {
            posManager.disconnectScale();
        }
    }

    @Override
    public void zero() {
        // Commands are skipped when the scale is not connected; stop has no such check.
        if (!posManager.isScaleConnect()) {
            return;
        }
        byte[] zeroBycw = new ScaleCmd().getZeroCmd();
        posManager.sendMsgToScale(zeroBycw);
    }

    @Override
    public void tare(double weight) {

    }

    @Override
    public void tare() {
        if (!posManager.isScaleConnect()) {
            return;
        }
        byte[] tareBycw = new ScaleCmd().getTareCmd();
        posManager.sendMsgToScale(tareBycw);
    }

    private void uiCallbackGLS(String data, boolean isStable) {
        OnReceiveSeriesData receiveMessage = WeighterManager.getManager().getWeightCallback();
        if (receiveMessage == null)
            return;
        // Tare is passed as null because only weight text and stability come from these frames.
        AppHandler.getUIHandler().post(
                () -> receiveMessage.onDataReceived(data, isStable, null));
    }


}
