/*
 * Shows and edits the printing settings screen, loading current values into spinners, on/off
 * images and two number fields, then writing each change straight back to shared preferences. Most
 * settings live as single characters at fixed positions in one of two preference strings,
 * "print_config" and "sale_config_other", which saveConfig and saveConfigOther rewrite one
 * position at a time. The int fields mirror the current toggle values, so each click handler flips
 * its field, redraws its image and persists the new value. checkSerialNum validates the serial
 * range fields and stores them only if they pass.
 */
package com.obberia.cpos.fragment;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.bean.PrintConfigBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SpinnerArrayAdapter;
import com.obberia.cpos.appinterface.SimpleTextWatcher;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.db.entity.EventEntity;
import com.obberia.global.Constants;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.authority.AuthHelper;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

import de.greenrobot.event.EventBus;

public class PrintParameterFragment extends BaseFragment {

    @BindView(R.id.spinner_serial_number)
    Spinner spinnerNumber;
    @BindView(R.id.image_switch_ping)
    ImageView spinnerQrcode;
    @BindView(R.id.textView_rule)
    TextView kitPackView;
    @BindView(R.id.textView_lable)
    TextView remarkLableView;
    @BindView(R.id.image_switch_lable)
    ImageView spinnerLable;
    @BindView(R.id.image_switch_weight_assist)
    ImageView spinnerTakeOutLabel;
    @BindView(R.id.textView_weight_assist)
    TextView textViewTakeOut;
    @BindView(R.id.textView_rank)
    TextView textViewRank;
    @BindView(R.id.textView_taste)
    TextView printTaste;
    @BindView(R.id.image_switch_taste)
    ImageView spinnerFlavor;
    @BindView(R.id.spinner_format)
    Spinner spinnerPrefix;
    @BindView(R.id.editText_prefix)
    EditText editTextContent;
    @BindView(R.id.textView_add)
    TextView tvAdd;
    @BindView(R.id.spinner_kitchen)
    Spinner spinnerKitchen;
    @BindView(R.id.spinner_reck)
    Spinner spinnerReck;
    @BindView(R.id.textView_ping)
    TextView tvQrcodePrint;
    @BindView(R.id.image_switch_piao)
    ImageView spinnerGuadan;
    @BindView(R.id.textView_piao)
    TextView tvGudDan;
    @BindView(R.id.textView_rule_reck)
    TextView textView_rule_reck;
    @BindView(R.id.textView_peisong)
    TextView textView_peisong;
    @BindView(R.id.spinner_peisong)
    Spinner spinnerPeisong;
    @BindView(R.id.textView_num_range)
    TextView tvNumRange;
    @BindView(R.id.editText_range_down)
    EditText etRangeDown;
    @BindView(R.id.textView_divie_range)
    TextView tvDivideRange;
    @BindView(R.id.editText_range_up)
    EditText etRangeUp;
    /**
     * Toggle mirrors loaded in setUpData and flipped between 0 and 1 by the click handlers; for
     * all but mLableRemark, 0 means the switch is shown as open.
     */
    private int mFlavor;
    private int mPrinteQRcode;
    private int mGuadan;
    private int mPrintLabel;
    private int mPrintReck;
    private int mPrintPeisong;
    private int mLableRemark;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_print_parameter;
    }

    @Override
    protected void setUpView() {
        // In app mode 1 the combined-goods labels are reworded, and the kitchen format row is
        // hidden when the logged-in employee lacks the kitchen bill permission.
        if (MyResManager.getInstance().appMode == 1) {
            if (!AuthHelper.checkLoginEmp(Constants.AUTH_KITCH_BILL)) {
                kitPackView.setText("厨打组合商品格式:");
                kitPackView.setVisibility(View.GONE);
                spinnerKitchen.setVisibility(View.GONE);
            }
            textView_rule_reck.setText("厨打单组合商品格式:");
            textView_peisong.setText("配送单组合商品格式:");

        }
    }

    /**
     * Shared by every toggle: true shows the open drawable, false the close drawable, so callers
     * decide which stored value counts as on.
     */
    public void refreshImgBtnStatus(ImageView btn, boolean status) {
        if (status) {
            btn.setImageResource(R.drawable.open);
        } else {
            btn.setImageResource(R.drawable.close);
        }

    }

    @Override
    protected void setUpData() {
        // Spinner selections come from the parsed print config, while the reck and peisong formats
        // and the remark label come from separate preference keys, defaulting to 2, 2 and 0 when
        // unset.
        PrintConfigBean config = BaseUtil.getPrintConfig();
        int kitchenPlay = config.getKitchenPackage();
        spinnerKitchen.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.kitchen_play)));
        spinnerKitchen.setSelection(kitchenPlay, true);
        int lablePrefix = config.getSerialPrefix();
        spinnerPrefix.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.serial)));
        spinnerPrefix.setSelection(lablePrefix, true);
        int lableNumberLength = config.getSerialLen();
        spinnerNumber.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.serial_number)));
        spinnerNumber.setSelection(lableNumberLength, true);

        //厨打单组合商品格式
        mPrintReck = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "print_reck", 2);
        spinnerReck.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.kitchen_play)));
        spinnerReck.setSelection(mPrintReck, true);

        //配送单组合商品格式
        mPrintPeisong = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "print_peisong", 2);
        spinnerPeisong.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.kitchen_play)));
        spinnerPeisong.setSelection(mPrintPeisong, true);

        mPrintLabel = config.getPrintLabel();
        // These four toggles show open when the stored value is 0, whereas the remark label below
        // shows open when its value is 1.
        refreshImgBtnStatus(spinnerTakeOutLabel, mPrintLabel == 0);

        mFlavor = config.getPrintFlavor();
        refreshImgBtnStatus(spinnerFlavor, mFlavor == 0);

        mPrinteQRcode = config.getPrintQRcode();
        refreshImgBtnStatus(spinnerQrcode, mPrinteQRcode == 0);

        mGuadan = config.getPrintGuadan();
        refreshImgBtnStatus(spinnerGuadan, mGuadan == 0);

        mLableRemark = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "print_remark_lable", 0);
        refreshImgBtnStatus(spinnerLable, mLableRemark == 1);

        // -1 is the stored marker for a blank range field, matching what checkSerialNum saves when
        // a field does not parse, so it is shown as an empty box rather than "-1".
        int rangeDownNum = SharedPreferencesUtil.getInt(getContext(), "range_down_num", -1);
        if (rangeDownNum == -1) {
            etRangeDown.setText("");
        } else {
            etRangeDown.setText(String.valueOf(rangeDownNum));
        }

        int rangeUpNum = SharedPreferencesUtil.getInt(getContext(), "range_up_num", -1);
        if (rangeUpNum == -1) {
            etRangeUp.setText("");
        } else {
            etRangeUp.setText(String.valueOf(rangeUpNum));
        }

        // The saved custom prefix is restored only when the prefix format is 1, the custom option;
        // the watcher is attached afterwards, so restoring the text does not write it back again.
        if (config.getSerialPrefix() == 1) {//自定义时显示用户上次输入的
            editTextContent.setText(SharedPreferencesUtil.getString(getActivity(), "preix"));
        }
        editTextContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is saved at once, including the empty string written when
                // formatOnclick clears the box.
                String preix = s.toString();
                LogUtil.I("自定义序号前缀：" + preix);
                SharedPreferencesUtil.putString(getActivity(), "preix", preix);
            }
        });

        // Under this flavor almost every row is hidden and the guadan row is shifted to a 20dp
        // left margin, leaving that toggle as the main visible control.
        if (FlavorUtil.isHSJ()) {
            textViewTakeOut.setVisibility(View.GONE);
            spinnerTakeOutLabel.setVisibility(View.GONE);
            printTaste.setVisibility(View.GONE);
            spinnerFlavor.setVisibility(View.GONE);
            kitPackView.setVisibility(View.GONE);
            spinnerKitchen.setVisibility(View.GONE);
            spinnerLable.setVisibility(View.GONE);
            remarkLableView.setVisibility(View.GONE);
            textViewRank.setVisibility(View.GONE);
            spinnerPrefix.setVisibility(View.GONE);
            editTextContent.setVisibility(View.GONE);
            tvAdd.setVisibility(View.GONE);

            spinnerNumber.setVisibility(View.GONE);
            spinnerQrcode.setVisibility(View.GONE);
            tvQrcodePrint.setVisibility(View.GONE);
            tvNumRange.setVisibility(View.GONE);
            etRangeDown.setVisibility(View.GONE);
            tvDivideRange.setVisibility(View.GONE);
            etRangeUp.setVisibility(View.GONE);
            RelativeLayout.LayoutParams gdanLlp = (RelativeLayout.LayoutParams) tvGudDan.getLayoutParams();
            gdanLlp.leftMargin = ConvertUtils.dp2px(20.0F);
            tvGudDan.setLayoutParams(gdanLlp);
            RelativeLayout.LayoutParams swGdanLlp = (RelativeLayout.LayoutParams) spinnerGuadan.getLayoutParams();
            swGdanLlp.leftMargin = ConvertUtils.dp2px(20.0F);
            spinnerGuadan.setLayoutParams(swGdanLlp);
        }
    }

    public boolean checkSerialNum() {
        // A field that is blank or not an integer throws NumberFormatException and keeps -1, which
        // then passes through the checks as "no limit" for that side.
        int downNum = -1;
        try {
            downNum = Integer.parseInt(etRangeDown.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        int upNum = -1;
        try {
            upNum = Integer.parseInt(etRangeUp.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


        //范围的上限和下限进行判断，保证始终下限小于上限
        if (downNum > upNum && upNum != -1) {
            DialogShowManager.show("序号范围下限不能超过上限,请重新录入", getContext());
            return false;
        }
        // Zero is rejected as a lower bound, but a blank lower bound (-1) is not, so down empty
        // with up 10 is saved as -1 and 10.
        if (downNum == 0) {
            DialogShowManager.show("序号范围最小是1,请重新录入", getContext());
            return false;
        }
        // Reached when the upper field is blank: down 5 with up -1 fails here with the "upper
        // cannot be below lower" message, so a lower bound needs an upper bound too.
        if (downNum > upNum) {
            DialogShowManager.show("序号范围上限不能低于下限,请重新录入", getContext());
            return false;
        }
        // Both sides are stored only after all checks pass; two blank fields pass and save -1 and
        // -1.
        SharedPreferencesUtil.putInt(getContext(), "range_down_num", downNum);
        SharedPreferencesUtil.putInt(getContext(), "range_up_num", upNum);
        return true;
    }

    /**
     * Kitchen combined-goods format is position 0 of "print_config".
     */
    void kitchOnclick(int index) {
        SharedPreferencesUtil.putString(getActivity(), "print_config", saveConfig(0, index));
    }

    /**
     * Unlike the print_config handlers, this and peisongOnclick also post an ai_change event on
     * the default EventBus so subscribers can react to the new format.
     */
    void reckOnclick(int index) {
        SharedPreferencesUtil.putInt(getActivity(), "print_reck", index);
        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.ai_change));
    }

    void peisongOnclick(int index) {
        SharedPreferencesUtil.putInt(getActivity(), "print_peisong", index);
        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.ai_change));
    }

    void formatOnclick(int index) {
        LogUtil.D("formatOnclick");
        // Index 0 hides and disables the custom prefix box and clears it, which also clears the
        // saved prefix through the text watcher; index 1 re-enables and shows it.
        if (index == 0) {
            editTextContent.setVisibility(View.GONE);
            tvAdd.setVisibility(View.GONE);
            editTextContent.setText("");
            editTextContent.setEnabled(false);
        } else if (index == 1) {
            editTextContent.setEnabled(true);
            editTextContent.setVisibility(View.VISIBLE);
            tvAdd.setVisibility(View.VISIBLE);
        }
        // Prefix format is position 1 of "print_config", and number length below is position 2.
        SharedPreferencesUtil.putString(getActivity(), "print_config", saveConfig(1, index));
    }



    void numberOnclick(int index) {
        SharedPreferencesUtil.putString(getActivity(), "print_config", saveConfig(2, index));
    }

    @OnClick(R.id.image_switch_weight_assist)
    void labelOnclick() {
        // Label printing is position 3 of "print_config"; the value alternates 1 to 0 and anything
        // else to 1.
        mPrintLabel = mPrintLabel == 1 ? 0 : 1;
        refreshImgBtnStatus(spinnerTakeOutLabel, mPrintLabel == 0);
        SharedPreferencesUtil.putString(getActivity(), "print_config", saveConfig(3, mPrintLabel));
    }

    @OnClick(R.id.image_switch_taste)
    void flavorOnclick() {
        // Flavor printing is position 4 of "print_config".
        mFlavor = mFlavor == 1 ? 0 : 1;
        refreshImgBtnStatus(spinnerFlavor, mFlavor == 0);
        SharedPreferencesUtil.putString(getActivity(), "print_config", saveConfig(4, mFlavor));
    }

    @OnClick(R.id.image_switch_lable)
    void lableRemarkOnclick() {
        // The remark label uses its own int key instead of a position in a config string, and 1
        // means on.
        mLableRemark = mLableRemark == 1 ? 0 : 1;
        refreshImgBtnStatus(spinnerLable, mLableRemark == 1);
        SharedPreferencesUtil.putInt(getActivity(), "print_remark_lable", mLableRemark);
    }

    @OnClick(R.id.image_switch_ping)
    void qrcodeOnClick() {
        // QR code printing is position 2 of "sale_config_other", and guadan below is position 3.
        mPrinteQRcode = mPrinteQRcode == 1 ? 0 : 1;
        refreshImgBtnStatus(spinnerQrcode, mPrinteQRcode == 0);
        SharedPreferencesUtil.putString(getActivity(), "sale_config_other", saveConfigOther(2, mPrinteQRcode));
    }

    @OnClick(R.id.image_switch_piao)
    void guadanOnClick() {
        mGuadan = mGuadan == 1 ? 0 : 1;
        refreshImgBtnStatus(spinnerGuadan, mGuadan == 0);
        SharedPreferencesUtil.putString(getActivity(), "sale_config_other", saveConfigOther(3, mGuadan));

    }

    /**
     * 将 print_config 配置串中第 index 位替换为 r，返回新的配置串
     *
     * @param index
     * @param r
     * @return
     */
    private String saveConfig(int index, Object r) {

        // The current string is reread from preferences on every call, so positions changed by
        // earlier clicks are kept and only position index is replaced.
        String config = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "print_config");

        StringBuilder sb = new StringBuilder();
        // An empty stored string falls back to the Constants default, so the first change writes a
        // full default string with one position altered.
        if (config.isEmpty()) {
            config = Constants.CONFIG_PRINT;
        }

        // For example, with config "00000" and saveConfig(3, 1) the result is "000" + "1" + "0" =
        // "00010". Positions stay aligned only while r prints as one character and index is below
        // the string length, otherwise substring throws.
        return sb.append(config.substring(0, index)).append(r).append(config.substring(index + 1, config.length())).toString();

    }

    /**
     * 将 sale_config_other 配置串中第 index 位替换为 r，返回新的配置串
     *
     * @param index
     * @param r
     * @return
     */
    private String saveConfigOther(int index, int r) {

        // Same rewrite as saveConfig but on "sale_config_other", with its own Constants default
        // when the stored string is empty.
        String configOther = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "sale_config_other");
        StringBuilder sb = new StringBuilder();
        if (configOther.isEmpty()) {
            configOther = Constants.CONFIG_OTHER;
        }
        // For example, with configOther "0000" and index 2, r 1 the result is "00" + "1" + "0" =
        // "0010".
        return sb.append(configOther.substring(0, index)).append(r).append(configOther.substring(index + 1, configOther.length())).toString();

    }
}
