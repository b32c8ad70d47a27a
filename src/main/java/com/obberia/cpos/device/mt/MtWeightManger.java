/*
 * Connects to a vendor weighing service and relays its readings to the callback held by
 * WeighterManager. Each weight update arrives as a JSON string, is parsed on a background task
 * into the shared net and isStable fields, and is posted to the UI thread. Once the service
 * connects, this object registers on EventBus, and an MT_EVENT then re-posts the last stored
 * reading; disconnection unregisters it. Zero, tare, preset tare, clear tare and cash drawer calls
 * go straight to the service and are skipped while it is not yet set.
 */
package com.obberia.cpos.device.mt;

import android.content.Context;

import com.obberia.cpos.weight.WeighterManager;
import com.obberia.db.entity.EventEntity;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.IWeighter;
import com.obberia.interface_hardware.OnReceiveSeriesData;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.mt.retail.weighapi.IMtWeighView;
import com.mt.retail.weighapi.MtWeighApi;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class MtWeightManger implements IMtWeighView, IWeighter {

    private MtWeighApi mMtWeightService;
    private Context context;
    private OnReceiveSeriesData weightCallback;
    /**
     * Last net weight string from the service; it starts at "0", so a reading can be posted before
     * any update arrives.
     */
    private String net = "0";
    /**
     * True only when the last fully parsed update had a result field of "0".
     */
    boolean isStable = false;

    public MtWeightManger(Context context) {
        this.context = context;
        new CtrlTask<>(new CtrlTask.ICtrlWork<Object>() {
            @Override
            public CtrlResult<Object> doWork() {
                mMtWeightService = MtWeighApi.getInstance();
                mMtWeightService.connectToService(context, MtWeightManger.this);
                return null;
            }
        }).exec();
    }

    /**
     * EventBus calls this on the main thread once the object is registered, which lets other code
     * ask for the latest reading again without waiting for the scale.
     */
    public void onEventMainThread(EventEntity event) {
        if (event.getEventType() != EventEntity.EVENT_TYPE.MT_EVENT) {
            return;
        }
        // The callback is fetched again each time, so a listener swapped in WeighterManager is
        // used on the next post.
        weightCallback = WeighterManager.getManager().getWeightCallback();
        if (weightCallback == null) {
            return;
        }
        AppHandler.getUIHandler().post(() -> weightCallback.onDataReceived(net, isStable, null));
    }

    //开始读取重量
    @Override
    public void startWeight() {
        //注册回调
        weightCallback = WeighterManager.getManager().getWeightCallback();
    }

    //停止读取重量
    @Override
    public void stop() {
        if (mMtWeightService != null) {
            // This disconnects the service rather than pausing updates, and only the constructor
            // connects, so reading cannot resume on this instance.
            mMtWeightService.disconnectService(context);
        }

    }

    //置零
    @Override
    public void zero() {
        if (mMtWeightService != null) {
            mMtWeightService.setZero();
        }
    }

    //去皮
    @Override
    public void tare() {
        if (mMtWeightService != null) {
            mMtWeightService.setTare();
        }

    }

    /**
     * 取定值 去皮
     *
     * @param tare
     */
    public void setPresetTare(String tare) {
        if (mMtWeightService != null) {
            mMtWeightService.setPresetTare(tare);
        }
    }

    /**
     * 清空去皮
     */
    public void clearTare() {
        if (mMtWeightService != null) {
            mMtWeightService.clearTare();
        }
    }

    @Override
    public void onWeightChanged(String s) {
        new CtrlTask<>(new CtrlTask.ICtrlWork<Object>() {
            @Override
            public CtrlResult<Object> doWork() {
                weightCallback = WeighterManager.getManager().getWeightCallback();
                try {
                    // For {"result":"0","net":"1.250","zero":"1"}, net becomes "1.250" and
                    // isStable becomes true; any other result value marks the reading unstable.
                    JSONObject obj = new JSONObject(s);
                    String ret = obj.getString("result");
                    net = obj.getString("net");
                    // The value is unused, but a missing "zero" key throws here after net is
                    // already updated, so isStable and the callback are skipped for that update.
                    obj.getString("zero");
                    if ("0".equals(ret)) {
                        isStable = true;
                    } else {
                        isStable = false;
                    }
                    if (weightCallback != null) {
                        // The posted runnable reads net and isStable when it runs on the UI
                        // thread, so a newer update may already have replaced them.
                        AppHandler.getUIHandler().post(() -> weightCallback.onDataReceived(net, isStable, null));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }).exec();

    }

    @Override
    public void onMtWeighServiceConnected() {
        // Registration happens only after connection, so MT_EVENT posts sent before then are not
        // received.
        EventBus.getDefault().register(this);

        //注册回调
        weightCallback = WeighterManager.getManager().getWeightCallback();
        if (weightCallback == null) {
            return;
        }
        // The stored reading is sent right away; it is the initial "0" and unstable unless an
        // update came first.
        AppHandler.getUIHandler().post(() -> weightCallback.onDataReceived(net, isStable, null));
    }

    @Override
    public void onMtWeighServiceDisconnected() {
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onSetTareFinished(String s) {

    }

    @Override
    public void onZeroFinished(int i) {

    }

    @Override
    public void onBaseInfoChanged(String s) {

    }

    @Override
    public void tare(double tare) {

    }

    public void openCashDrawer() {
        if (mMtWeightService != null) {
            mMtWeightService.openCashDrawer();
        }
    }
}
