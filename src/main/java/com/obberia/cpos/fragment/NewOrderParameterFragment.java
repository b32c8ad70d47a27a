/*
 * Settings screen for order handling: it loads current values into spinners and on/off switch
 * images, then writes each user change back. Three settings are single characters in one stored
 * string, order_config, which saveConfig rewrites at a fixed position: index 0 for the auto-print
 * spinner, 1 for the take-out switch and 2 for the take-out delivery switch. The scan spinner is
 * kept as its own int preference, while the remaining switch and spinner pass their values to
 * AppBaseData. Every change handler returns early while first is true. That flag stays true for
 * 800 ms after setUpData, so selections made during loading are not written back. The HSJ flavor
 * also shows take-out values from AppBaseData and logs the result of a take-out parameter request.
 */
package com.obberia.cpos.fragment;

import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.api.PosApi;
import com.obberia.bean.HsjTakeoutConfigBean;
import com.obberia.bean.OrderConfigBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SpinnerArrayAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.db.entity.EventEntity;
import com.obberia.global.AppBaseData;
import com.obberia.global.Constants;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

import de.greenrobot.event.EventBus;

import java.util.Objects;

public class NewOrderParameterFragment extends BaseFragment {

    @BindView(R.id.spinner_auto_print)
    Spinner spinnerAutoPrint;
    @BindView(R.id.image_switch_take_out)
    ImageView imageViewTakeOut;
    @BindView(R.id.image_switch_take_out_peisong)
    ImageView imageViewTakeoutPeisong;
    @BindView(R.id.spinner_saoma_out)
    Spinner spinnerScan;
    @BindView(R.id.textView_FMInterface_value)
    TextView textView_FMInterface_value;
    @BindView(R.id.textView_autoprocwmorder_value)
    TextView textView_autoprocwmorder_value;
    @BindView(R.id.textView_JDX_AUTOPRINT_value)
    TextView textView_JDX_AUTOPRINT_value;
    @BindView(R.id.textView_WMAftOnAutoPrnOrDeal_value)
    TextView textView_WMAftOnAutoPrnOrDeal_value;
    @BindView(R.id.textView_PrintwxBillCount_value)
    TextView textView_PrintwxBillCount_value;
    @BindView(R.id.spinner_bc)
    Spinner spinnerBC;
    @BindView(R.id.image_switch_take_out_chucan)
    ImageView imageViewChuCan;
    /**
     * Cleared by the delayed task posted in setUpData; until then every handler ignores its event.
     */
    private boolean first = true;
    /**
     * Switch state where true means on; it loads as on when the stored value is 0 and is saved as
     * 0 when on.
     */
    private boolean receiveTakeOut = false;
    private boolean receiveTakeOutPeisong = false;
    /**
     * Loaded from the chucan boolean preference; clicks pass the new value to AppBaseData.
     */
    private boolean chucan = false;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_order_parameter;
    }

    @Override
    protected void setUpView() {

    }

    /**
     * Shows the open drawable for true and close for false; each switch is redrawn through this
     * after its flag changes.
     */
    public void refreshImgBtnStatus(ImageView imageView, boolean isOn) {
        if (isOn) {
            imageView.setImageResource(R.drawable.open);
        } else {
            imageView.setImageResource(R.drawable.close);
        }
    }

    @Override
    protected void setUpData() {
        OrderConfigBean orderConfigBean = BaseUtil.getOrderConfig();
        spinnerAutoPrint.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.print_type)));
        // The stored auto-receive value is used directly as the spinner position, so it must fall
        // within the print_type array.
        spinnerAutoPrint.setSelection(orderConfigBean.getAutoReceive(), true);

        // Example: getReceiveTakeOut returning 0 gives true and the open image; any other value
        // gives false.
        receiveTakeOut = (orderConfigBean.getReceiveTakeOut() == 0);
        refreshImgBtnStatus(imageViewTakeOut, receiveTakeOut);
        receiveTakeOutPeisong = (orderConfigBean.getTakeOutAuto() == 0);
        refreshImgBtnStatus(imageViewTakeoutPeisong, receiveTakeOutPeisong);

        // requireNonNull throws NullPointerException at once if the fragment has no context.
        int saoma = SharedPreferencesUtil.getInt(Objects.requireNonNull(getContext()), "saoma", 0);
        spinnerScan.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.print_type)));
        spinnerScan.setSelection(saoma, true);

        int bcSaoma = SharedPreferencesUtil.getInt(Objects.requireNonNull(getContext()), "bc_time", 0);
        // Same position-as-value scheme as the scan spinner, but over the bc_time array and the
        // bc_time preference.
        spinnerBC.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.bc_time)));
        spinnerBC.setSelection(bcSaoma, true);

        chucan = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "chucan", false);
        refreshImgBtnStatus(imageViewChuCan, chucan);
        // Clears first only after a delay, giving the setSelection calls above time to deliver
        // their selection callbacks, which would otherwise save the loaded values straight back.
        AppHandler.getUIHandler().postDelayed(() -> first = false, 800);
        if (FlavorUtil.isHSJ()) {
            setUpHsjData();
        }
    }

    /**
     * Fills the five read-only text views from the cached take-out config, using
     * getYesOrNoByBoolean for the four flags and showing the print count as returned. It then
     * requests take-out parameters in a CtrlTask whose response is only logged; an exception is
     * printed, and both callbacks do nothing.
     */
    protected void setUpHsjData() {
        //设置外卖配置
        HsjTakeoutConfigBean hsjTakeoutConfigBean = AppBaseData.getInstance().getHsjTakeoutConfigBean();
        textView_FMInterface_value.setText(getYesOrNoByBoolean(hsjTakeoutConfigBean.isFMInterface()));
        textView_autoprocwmorder_value.setText(getYesOrNoByBoolean(hsjTakeoutConfigBean.isAutoprocwmorder()));
        textView_JDX_AUTOPRINT_value.setText(getYesOrNoByBoolean(hsjTakeoutConfigBean.isJdxAutoPrint()));
        textView_WMAftOnAutoPrnOrDeal_value.setText(getYesOrNoByBoolean(hsjTakeoutConfigBean.isWMAftOnAutoPrnOrDeal()));
        textView_PrintwxBillCount_value.setText(hsjTakeoutConfigBean.getPrintwxBillCount());
        //获取外卖配置
        new CtrlTask<Void>(
                () -> {
                    try {
                        LogUtil.I("result: " + PosApi.getTakeawayParam());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                },
                new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> result) {

                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Void> result) {

                    }
                }
        ).exec();
    }

    /**
     * Writes the chosen print-type position into index 0 of order_config.
     */
    public void autoClick(int position) {
        if (first) {
            return;
        }
        SharedPreferencesUtil.putString(Objects.requireNonNull(getActivity()), "order_config", saveConfig(0, position));
    }


    @OnClick(R.id.image_switch_take_out_chucan)
    public void chucanOnClick() {
        if (first) {
            return;
        }
        // Flips the flag, redraws the image, then passes the new state to AppBaseData.
        if (chucan) {
            chucan = false;
        } else {
            chucan = true;
        }
        refreshImgBtnStatus(imageViewChuCan, chucan);
        AppBaseData.getInstance().setOpenChuCan(chucan);
    }

    @OnClick(R.id.image_switch_take_out)
    public void receiveClick() {
        if (first) {
            return;
        }
        if (receiveTakeOut) {
            receiveTakeOut = false;
        } else {
            receiveTakeOut = true;
        }
        refreshImgBtnStatus(imageViewTakeOut, receiveTakeOut);
        // Listeners on the default EventBus learn of the toggle, with the new on state, before it
        // is stored.
        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.takout_toggle, receiveTakeOut));
        // On is stored as 0 and off as 1 at index 1, the reverse of the boolean.
        SharedPreferencesUtil.putString(Objects.requireNonNull(getActivity()), "order_config", saveConfig(1, receiveTakeOut ? 0 : 1));
    }

    @OnClick(R.id.image_switch_take_out_peisong)
    public void takeAutoClick() {
        if (first) {
            return;
        }
        if (receiveTakeOutPeisong) {
            receiveTakeOutPeisong = false;
        } else {
            receiveTakeOutPeisong = true;
        }
        refreshImgBtnStatus(imageViewTakeoutPeisong, receiveTakeOutPeisong);
        // Same encoding at index 2: 0 for on, 1 for off.
        SharedPreferencesUtil.putString(Objects.requireNonNull(getActivity()), "order_config", saveConfig(2, receiveTakeOutPeisong ? 0 : 1));
    }

    public void takeSaomaClick(int position) {
        if (first) {
            return;
        }
        // Saved as the raw spinner position under saoma, which setUpData reads back as the
        // selection.
        SharedPreferencesUtil.putInt(Objects.requireNonNull(getContext()), "saoma", position);
    }

    public void takeBcClick(int position) {
        if (first) {
            return;
        }
        // Unlike the scan spinner, this position goes to AppBaseData rather than straight into a
        // preference.
        AppBaseData.getInstance().setChucanTime(position);
    }

    /**
     * Copies the stored order_config, or Constants.CONFIG_ORDER when it is empty, and replaces the
     * character at index with the text of resutl. Example: stored 0110, index 2 and value 0 give
     * 01, then 0, then 0, that is 0100. index must be less than the string's length or substring
     * throws. A value whose text is longer than one character lengthens the string and shifts the
     * later positions.
     */
    private String saveConfig(int index, Object resutl) {
        String result = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "order_config");
        StringBuilder sb = new StringBuilder();
        if (result.isEmpty()) {
            result = Constants.CONFIG_ORDER;
        }
        result = sb.append(result.substring(0, index))
                .append(resutl)
                .append(result.substring(index + 1, result.length()))
                .toString();
        return result;
    }

    /**
     * Turns a flag into the yes or no word shown in the HSJ text views.
     */
    private String getYesOrNoByBoolean(boolean param) {
        return param ? "是" : "否";
    }
}
