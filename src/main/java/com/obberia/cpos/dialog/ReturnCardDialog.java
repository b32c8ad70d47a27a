/*
 * Shows a member's card details and lets the cashier choose between refunding the wallet balance
 * and returning the card. The two mode buttons set `status`, retitle the dialog, show or hide the
 * card-return message and show or hide the last-payment spinner. onCreate registers those mode
 * listeners before looking up the spinner views. It then fills the info labels and restores the
 * spinner position from shared preferences. Last, it clicks the mode button that matches `status`
 * so the first state is applied. Callers register the OK action with setOnOkListener, which works
 * only after onCreate has run because btnOk is assigned there, and then read the result through
 * getContent, getCheckBox and getPosition.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SpinnerArrayAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.entity.Membership;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.payment.PosPayment;
import com.obberia.util.BaseUtil;

/**
 * 退卡
 */
public class ReturnCardDialog extends BaseDialog {
    /**
     * 积分、余额
     */
    private Membership membership;
    private TextView titleView;
    private Button btnOk;
    private Button btnCancel;
    private Button btnReturnMoney;
    private Button btnReturnCard;
    private TextView cardCodeView;
    private TextView cardfaceCodeView;
    private TextView memNameView;
    private TextView yuView;
    private TextView phoneView;
    private TextView bonousView;
    private EditText editTextMoney;
    private TextView giveView;
    private TextView yueView;
    private TextView tuiView;
    private TextView lastView;
    private Spinner spinnerPayment;
    private TextView paymentView;
    private TextView gradeView;
    //false:退余额 true:退卡
    private boolean status = false;
    private TextView return_card_message;

    /**
     * The only constructor that stores the member; onCreate reads it without a null check, so it
     * must be non-null.
     */
    public ReturnCardDialog(Context context, Membership membership) {
        this(context, R.style.Transparent);
        this.membership = membership;
    }

    public ReturnCardDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_return_card);
        titleView = findViewById(R.id.title_mem_info);
        btnReturnMoney = findViewById(R.id.btn_return_money);
        btnReturnCard = findViewById(R.id.btn_return_card);
        return_card_message = findViewById(R.id.return_card_message);
        tuiView = findViewById(R.id.mark_mem_info);
        // These lambdas use lastView and spinnerPayment, which are looked up only further down;
        // this works because the listeners run only on a click, and the first, programmatic click
        // comes after those lookups.
        btnReturnMoney.setOnClickListener(v -> {
            return_card_message.setVisibility(View.GONE);
            titleView.setText(getContext().getString(R.string.member_refund));
            tuiView.setText(getContext().getString(R.string.refund_amount));
            status = false;
            btnReturnMoney.setBackgroundResource(R.drawable.bg_select);
            btnReturnCard.setBackgroundResource(R.drawable.keyboard_select_dialog);
            String lastPaymentCode = membership.getLastPaymentCode();
            // The spinner appears only when the last payment code passes one of these three
            // PosPayment checks; INVISIBLE rather than GONE keeps its space in the layout.
            if (PosPayment.isHZF(lastPaymentCode) || PosPayment.isZFB(lastPaymentCode) || PosPayment.isWX(lastPaymentCode)) {
                lastView.setVisibility(View.VISIBLE);
                spinnerPayment.setVisibility(View.VISIBLE);
            } else {
                lastView.setVisibility(View.INVISIBLE);
                spinnerPayment.setVisibility(View.INVISIBLE);
            }
        });
        btnReturnCard.setOnClickListener(v -> {
            return_card_message.setVisibility(View.VISIBLE);
            titleView.setText(getContext().getString(R.string.member_return_card));
            tuiView.setText(getContext().getString(R.string.return_money));
            // Return-card mode always hides the payment choice, whatever the last payment was.
            lastView.setVisibility(View.INVISIBLE);
            spinnerPayment.setVisibility(View.INVISIBLE);
            status = true;
            btnReturnMoney.setBackgroundResource(R.drawable.keyboard_select_dialog);
            btnReturnCard.setBackgroundResource(R.drawable.bg_select);
        });
        lastView = findViewById(R.id.tv_last_return_payment);
        spinnerPayment = findViewById(R.id.spinner_return_payment);
        cardCodeView = findViewById(R.id.card_code_mem_info);
        cardfaceCodeView = findViewById(R.id.cardface_code_mem_info);
        memNameView = findViewById(R.id.name_mem_info);
        yuView = findViewById(R.id.wallance_mem_info);
        phoneView = findViewById(R.id.phone_mem_info);
        bonousView = findViewById(R.id.bonos_mem_info);
        giveView = findViewById(R.id.give_mem_info);
        paymentView = findViewById(R.id.payment_mem_info);
        gradeView = findViewById(R.id.grade_mem_info);
        yueView = findViewById(R.id.yue_mem_info);
        editTextMoney = findViewById(R.id.editText_mem_money);
        btnCancel = findViewById(R.id.btn_cancel);
        btnOk = findViewById(R.id.btn_sure);

        //会员卡号
        if (BaseUtil.isNull(membership.getCardNo()))
            cardCodeView.setText(getContext().getString(R.string.membership_number));
        else
            cardCodeView.setText(String.format("%s:%s", getContext().getString(R.string.membership_number), membership.getCardNo()));
        //卡面号
        if (BaseUtil.isNull(membership.getCardFaceNum()))
            cardfaceCodeView.setText(getContext().getString(R.string.card_face_number));
        else
            cardfaceCodeView.setText(String.format("%s:%s", getContext().getString(R.string.card_face_number), membership.getCardFaceNum()));
        //姓名
        memNameView.setText(String.format("%s%s", getContext().getString(R.string.add_member_name), membership.getMem_name()));
        //手机号码（加密）
        String phone = membership.getPhone();
        // An empty phone shows just the label; an 11-character number is masked, for example
        // 12345678901 becomes 123****8901, and any other length is shown as stored.
        if (BaseUtil.isNull(phone)) phoneView.setText(getContext().getString(R.string.telephone_telephone));
        else {
            String phone_encry = phone;
            if (phone.length() == 11) {
                String phone_head = phone.substring(0, 3);//截取手机号码的前三位
                String phone_foot = phone.substring(7);//后四位
                phone_encry = phone_head + "****" + phone_foot;//号码加密
            }
            phoneView.setText(String.format("%s:%s", getContext().getString(R.string.telephone_telephone), phone_encry));
        }
        //累计充值
        yuView.setText(String.format("%s:%s", getContext().getString(R.string.cumulative_recharge), membership.getRecharge_amount()));
        //累计积分
        bonousView.setText(String.format("%s:%s", getContext().getString(R.string.cumulative_points), membership.getTotal_point()));
        //可用积分
        gradeView.setText(String.format("%s:%s", getContext().getString(R.string.available_points), membership.getRemaining_points()));
        //当前余额
        yueView.setText(String.format("%s:%s", getContext().getString(R.string.current_balance), membership.getWallet_balance()));
        // Prefills the amount with the full wallet balance; the cashier may edit it before
        // confirming.
        editTextMoney.setText(String.format("%s", membership.getWallet_balance()));
        //累计赠送
        giveView.setText(String.format("%s:%s", getContext().getString(R.string.cumulative_gift), membership.getGiftAmountTotal()));
        //最后一次使用
        paymentView.setText(String.format("%s:%s", getContext().getString(R.string.last_method), membership.getLastPaymentName()));
        spinnerPayment.setAdapter(new SpinnerArrayAdapter(getContext(), getContext().getResources().getStringArray(R.array.last_paymeny)));
        // Restores the index chosen last time from the "last_payment" preference, and the listener
        // below writes each new choice back under the same key.
        int position = SharedPreferencesUtil.getInt(getContext(), "last_payment");
        spinnerPayment.setSelection(position);
        spinnerPayment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferencesUtil.putInt(getContext(), "last_payment", position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btnCancel.setOnClickListener(v -> dismiss());
        // performClick runs the mode listener, so titles, backgrounds and spinner visibility match
        // `status`; in a new dialog `status` is false, so refund mode shows first.
        if (status) btnReturnCard.performClick();
        else btnReturnMoney.performClick();
        setOkView(btnOk);
    }

    public void setOnOkListener(View.OnClickListener listener) {
        btnOk.setOnClickListener(listener);
    }

    /**
     * 输入的金额
     *
     * @throws NumberFormatException
     */
    public double getContent() throws NumberFormatException {
        // Parses the edited text, so "12.50" gives 12.5, while empty or non-numeric text throws
        // NumberFormatException to the caller.
        return Double.parseDouble(editTextMoney.getText().toString());
    }

    /**
     * True in refund-balance mode, false in return-card mode.
     */
    public boolean getCheckBox() {
        return !status;
    }

    /**
     * Returns the spinner index even in return-card mode, where the spinner is hidden.
     */
    public int getPosition() {
        return spinnerPayment.getSelectedItemPosition();
    }

    public Spinner getSpinnerPayment() {
        return spinnerPayment;
    }

    public Button getBtnOk() {
        return btnOk;
    }
}
