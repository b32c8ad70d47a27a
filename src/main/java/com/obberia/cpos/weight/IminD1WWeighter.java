/*
 * Wraps a serial scale from the Electronic library, opened with the device path and baud rate
 * given at construction, and relays each status report to WeighterManager's callback on the UI
 * handler, always with a null tare value.
 */
package com.obberia.cpos.weight;

import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.IWeighter;
import com.obberia.interface_hardware.OnReceiveSeriesData;
import com.neostra.electronic.Electronic;
import com.neostra.electronic.ElectronicCallback;

/**
 * 艾明D1W电子秤
 */
public class IminD1WWeighter implements IWeighter, ElectronicCallback {
    private String mSerial;
    private int mBadurate;
    private Electronic mElectronic;

    public IminD1WWeighter(String serial, int badurate) {
        this.mSerial = serial;
        this.mBadurate = badurate;
    }

    @Override
    public void startWeight() {
        // The device is built once; later calls keep the existing one until stop.
        if (mElectronic == null) {
            this.mElectronic = new Electronic.Builder().setDevicePath(mSerial).setBaudrate(mBadurate)
                    .setReceiveCallback(this).builder();
        }
    }

    @Override
    public void stop() {
        if (mElectronic != null) {
            mElectronic.closeElectronic();
            // Clearing the reference lets the next startWeight build a fresh device, and zero and
            // tare do nothing until then.
            mElectronic = null;
        }
    }

    @Override
    public void zero() {
        if (mElectronic != null)
            mElectronic.turnZero();
    }

    @Override
    public void tare() {
        if (mElectronic != null)
            mElectronic.removePeel();
    }

    @Override
    public void tare(double tare) {

    }

    private void uiCallback(String weight, boolean stable) {
        OnReceiveSeriesData onReceive = WeighterManager.getManager().getWeightCallback();
        if (onReceive == null) {
            return;
        }
        AppHandler.getUIHandler().post(() -> {
            onReceive.onDataReceived(weight, stable, null);
        });
    }

    @Override
    public void electronicStatus(String data, String status) {
        // Stable only when status equals the literal "53"; calling equals on the literal also
        // makes a null status unstable instead of throwing.
        uiCallback(data, "53".equals(status));
    }
}
