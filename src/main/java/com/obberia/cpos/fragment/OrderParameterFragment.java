/*
 * Shows and edits the order-handling settings. setUpData loads the current order config into three
 * spinners and a separately stored "saoma" int into a fourth. It then arms the selection handlers
 * after a delay through the shared first flag. Each handler writes its spinner position back: the
 * first three rewrite one character of the "order_config" string through saveConfig, the fourth
 * stores "saoma" directly, and receiveClick also posts a takout_toggle event. On the HSJ flavor,
 * read-only yes/no rows are filled from the HSJ takeout config, and the takeaway parameter is
 * fetched and logged.
 */
package com.obberia.cpos.fragment;

import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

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

public class OrderParameterFragment extends BaseFragment {

    @BindView(R.id.spinner_auto_print)
    Spinner spinnerAutoPrint;
    @BindView(R.id.spinner_receive)
    Spinner spinnerReceive;
    @BindView(R.id.spinner_take_out)
    Spinner spinnerTakeOut;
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

    /**
     * Stays true until 800 ms after setUpData runs. While it is true, every spinner handler
     * returns without saving, so the selections made during setup are not written back as if the
     * user had chosen them.
     */
    private boolean first = true;


    @Override
    protected void setUpView() {

    }

    @Override
    protected void setUpData() {
        OrderConfigBean bean = BaseUtil.getOrderConfig();

        // Stored values are used directly as positions in these arrays. The auto-print and scan
        // spinners share print_type, and the receive and take-out spinners share superposition.
        spinnerAutoPrint.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.print_type)));
        spinnerAutoPrint.setSelection(bean.getAutoReceive(), true);

        spinnerReceive.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.superposition)));
        spinnerReceive.setSelection(bean.getReceiveTakeOut(), true);

        spinnerTakeOut.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.superposition)));
        spinnerTakeOut.setSelection(bean.getTakeOutAuto(), true);


        // Kept apart from order_config under its own key, defaulting to position 0 when absent.
        // requireNonNull throws if the fragment has no context.
        int saoma = SharedPreferencesUtil.getInt(Objects.requireNonNull(getContext()), "saoma", 0);
        spinnerScan.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.print_type)));
        spinnerScan.setSelection(saoma, true);

        // Ignore the selection callbacks fired while the spinners are being initialised
        AppHandler.getUIHandler().postDelayed(() -> {
            first = false;
        }, 800);

        // The HSJ rows exist in the layout for every flavor but get values only here.
        if (FlavorUtil.isHSJ()) {
            setUpHsjData();
        }

    }

    /**
     * Fills the five read-only rows from the shared HsjTakeoutConfigBean, turning each boolean
     * into a yes/no label. It then starts a task that fetches the takeaway parameter.
     */
    protected void setUpHsjData() {
        HsjTakeoutConfigBean hsjTakeoutConfigBean = AppBaseData.getInstance().getHsjTakeoutConfigBean();
        textView_FMInterface_value.setText(getYesOrNoByBoolean(hsjTakeoutConfigBean.isFMInterface()));
        textView_autoprocwmorder_value.setText(getYesOrNoByBoolean(hsjTakeoutConfigBean.isAutoprocwmorder()));
        textView_JDX_AUTOPRINT_value.setText(getYesOrNoByBoolean(hsjTakeoutConfigBean.isJdxAutoPrint()));
        textView_WMAftOnAutoPrnOrDeal_value.setText(getYesOrNoByBoolean(hsjTakeoutConfigBean.isWMAftOnAutoPrnOrDeal()));
        textView_PrintwxBillCount_value.setText(hsjTakeoutConfigBean.getPrintwxBillCount());

        // The callable logs the fetched parameter and returns null. Any exception is caught and
        // printed, and both callbacks are empty, so the result never changes what the screen
        // shows.
        new CtrlTask<>(() -> {
            try {
                String takeawayParam = PosApi.getTakeawayParam();
                LogUtil.I("result: " + takeawayParam);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {

            }

            @Override
            public void onSuccess(CtrlResult<Void> result) {

            }
        }).exec();

    }

    /**
     * Writes the position into character 0 of order_config.
     */
    public void autoClick(int position) {
        if (first) return;
        //修改自动接单打印的配置
        SharedPreferencesUtil.putString(Objects.requireNonNull(getActivity()), "order_config", saveConfig(0, position));
    }

    public void receiveClick(int position) {
        if (first)return;

        //修改接单时 堂食 外卖
        boolean b = position == 0;
        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.takout_toggle, b));


        SharedPreferencesUtil.putString(Objects.requireNonNull(getActivity()), "order_config", saveConfig(1, position));
    }

    public void takeAutoClick(int position) {
        // Writes the position into character 2 of order_config.
        if (first) return;
        //修改接单自动确认
        SharedPreferencesUtil.putString(Objects.requireNonNull(getActivity()), "order_config", saveConfig(2, position));
    }

    public void takeSaomaClick(int position) {
        // Saved under the same "saoma" key that setUpData reads back.
        if (first) return;
        //修改手动接单的扫码打印
        SharedPreferencesUtil.putInt(Objects.requireNonNull(getContext()), "saoma", position);

    }

    // Replaces the character at index in the stored config string with the given value
    private String saveConfig(int index, Object o) {
        // Reads the stored string fresh on every call. An empty value falls back to
        // Constants.CONFIG_ORDER, so the first edit starts from those defaults.
        String config = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "order_config");

        StringBuilder stringBuilder = new StringBuilder();

        if (config.isEmpty()) {
            config = Constants.CONFIG_ORDER;
        }

        // Example: config "012", index 1, o = 2 gives "0" + "2" + "2" = "022". The length holds
        // only when o prints as one character; 10 would add a character and shift later fields. An
        // index at or past the string length makes append throw IndexOutOfBoundsException.
        return stringBuilder
                .append(config, 0, index)
                .append(o)
                .append(config, index + 1, config.length())
                .toString();
    }

    @Override
    protected int setLayoutResourceID() {
        // The same HSJ layout serves every flavor.
        return R.layout.fragment_order_parameter_hsj;
    }

    /**
     * Maps true to 是 and false to 否, the Chinese yes and no.
     */
    private String getYesOrNoByBoolean(boolean yes) {
        return yes ? "是" : "否";
    }

}
