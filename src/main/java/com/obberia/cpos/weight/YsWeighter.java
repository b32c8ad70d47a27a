/*
 * Connects a scale through the shared ScalesFactory instance. The constructor registers a weight
 * observer and an error observer, then opens the scale on tag at the given baud rate. Each
 * reading's net weight, stable flag and tare weight go to the WeighterManager callback on the UI
 * thread.
 */
package com.obberia.cpos.weight;

import android.os.Handler;

import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.IWeighter;
import com.obberia.interface_hardware.OnReceiveSeriesData;
import com.obberia.library.helper.LogUtil;
import com.dorvilin.jhsdk.ScalesFactory;
import com.dorvilin.jhsdk.bean.WeightInfo;

public class YsWeighter implements IWeighter {

    public YsWeighter(String tag , int badurate) {
        ScalesFactory.getInstance().addWeightObserver(new ScalesFactory.ResponseObserver<WeightInfo>() {
            @Override
            public void onResponse(WeightInfo weightInfo) {
                // The net weight goes out as the data string and the tare weight as the third
                // argument.
                uiCallbackGLS(weightInfo.getNetWeight(), weightInfo.isStb(), weightInfo.getTareWeight());
            }
        });

        ScalesFactory.getInstance().addScalesErrorObserver(new ScalesFactory.ScalesErrorObserver() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.D("throwable :" + throwable);
            }
        });
        // Observers are registered before open, so readings from the moment the scale opens reach
        // them.
        ScalesFactory.getInstance().open(tag,badurate);

    }


    /**
     * When no callback is set, the reading is dropped before anything is posted to the UI thread.
     */
    private void uiCallbackGLS(String data, boolean stable, String tare) {
        OnReceiveSeriesData weightCallback = WeighterManager.getManager().getWeightCallback();
        if (weightCallback == null) return;
        Handler handler = AppHandler.getUIHandler();
        handler.post(() -> {
            weightCallback.onDataReceived(data, stable, tare);
        });
    }

    /**
     * Empty because the constructor already opened the scale, so the manager's startWeight call
     * does nothing here.
     */
    @Override
    public void startWeight() {
    }

    @Override
    public void stop() {
        ScalesFactory.getInstance().close();
    }

    @Override
    public void zero() {
        ScalesFactory.getInstance().zero();
    }

    @Override
    public void tare() {
        ScalesFactory.getInstance().removeTare();
    }

    /**
     * Tare by value does nothing on this driver.
     */
    @Override
    public void tare(double tare) {

    }

}
