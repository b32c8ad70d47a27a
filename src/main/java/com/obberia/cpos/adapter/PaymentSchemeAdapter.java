/*
 * Lists the payments of a sale on a refund screen, inflating a new row for each SalesAndPayment on
 * every getView call. When type is 1, each row has an input for the amount to refund from that
 * payment. The typed value is checked against that payment's refundable remainder and against
 * totalRefundAmt, then stored on the item through setxRefundAmt and reported through
 * onAmtChangeCallback. For any other type the input is hidden and a button shows either the stored
 * refund amount or the finished state, and a tap passes the item to onRefundListener. setType and
 * setTotalRefundAmt take effect the next time rows are drawn.
 */
package com.obberia.cpos.adapter;

import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.SimpleTextWatcher;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.handler.AppHandler;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.MathUtils;
import com.obberia.util.ButtonUtils;

import java.math.BigDecimal;
import java.util.List;

public class PaymentSchemeAdapter extends BaseAdapter {

    private List<SalesAndPayment> list;
    /**
     * 1 输入退款金额，其他 显示退款按钮
     */
    private int type;

    public void setTotalRefundAmt(double totalRefundAmt) {
        this.totalRefundAmt = totalRefundAmt;
    }

    /**
     * This is the upper bound for any single typed amount, checked after the per-payment
     * remainder.
     */
    private double totalRefundAmt;

    public void setOnAmtChangeCallback(onAmtChangeCallback onAmtChangeCallback) {
        this.onAmtChangeCallback = onAmtChangeCallback;
    }

    private onAmtChangeCallback onAmtChangeCallback;

    public void setOnRefundListener(PaymentSchemeAdapter.onRefundListener onRefundListener) {
        this.onRefundListener = onRefundListener;
    }

    private onRefundListener onRefundListener;

    public PaymentSchemeAdapter(List<SalesAndPayment> list) {
        this.list = list;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SalesAndPayment item = list.get(position);
        // A new row is inflated on every call, so each input carries only the watcher added below.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.refund_bill_payment_scheme, parent, false);

        if (type == 1) {
            TextView paymentName = (TextView) view.findViewById(R.id.payment_name_refund_bill);
            EditText amt = (EditText) view.findViewById(R.id.amt_tuihuo_payment_scheme);
            view.setBackgroundColor(Color.TRANSPARENT);
            paymentName.setText(item.getPayment_name());
            double finalRefundAmt = item.getxFinalRefundAmt();
            // The refundable remainder is the paid amount minus what was already refunded. For
            // example, 50 paid with 20 refunded leaves 30, which is shown in the hint at 12sp.
            double sAmt = MathUtils.refinedCaculationSubt(item.getAmount(), finalRefundAmt);
            String text = parent.getContext().getString(R.string.refundable) + "￥"
                    + sAmt;
            SpannableString string = new SpannableString(text);
            string.setSpan(new AbsoluteSizeSpan(ConvertUtils.sp2px(12)), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            amt.setHint(string);
            // A previously entered amount is restored with the cursor at its end. This happens
            // before the watcher is attached, so it does not trigger validation.
            if (item.getxRefundAmt() > 0) {
                amt.setText(BigDecimal.valueOf(item.getxRefundAmt()).toPlainString());
                amt.setSelection(amt.getText().length());
            }
            amt.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Empty input counts as 0, which passes both caps and sets the item's refund
                    // amount to 0.
                    double value = 0.0;
                    try {
                        String charSequence = s.toString().trim();
                        if (!charSequence.isEmpty()) {
                            // More than two decimals are cut back, so "3.456" becomes "3.45". That
                            // setText fires this watcher again with the trimmed text, and the
                            // early return keeps the value from being handled twice.
                            if (charSequence.contains(".")) {
                                //最多输入两位小数
                                int len = charSequence.length() - 1 - charSequence.indexOf(".");
                                if (len > 2) {
                                    String subSequence = charSequence.subSequence(0, charSequence.indexOf(".") + 3).toString();
                                    amt.setText(subSequence);
                                    amt.setSelection(subSequence.length());
                                    return;
                                }
                            }
                            value = Double.parseDouble(charSequence);
                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        amt.setText("");
                    }
                    // A value above the remainder, for example 40 typed against 30, shows a toast
                    // and clears the field without updating the item.
                    if (value > sAmt) {
                        AppHandler.showUIToast(parent.getContext().getString(R.string.enter_amount) + value
                                + "，"+parent.getContext().getString(R.string.max_refund_money_please_try_enter));
                        amt.setText("");
                        return;
                    }

                    // The second cap stops any single payment from taking more than the total set
                    // through setTotalRefundAmt.
                    if (value > totalRefundAmt) {
                        AppHandler.showUIToast(parent.getContext().getString(R.string.enter_amount) + value
                                + "，"+parent.getContext().getString(R.string.max_refund_all_money));
                        amt.setText("");
                        return;
                    }
                    item.setxRefundAmt(value);
                    if (onAmtChangeCallback != null) {
                        onAmtChangeCallback.onInputRefundAmt(value,item);
                    }


                }
            });
        } else {
            TextView paymentName = (TextView) view.findViewById(R.id.payment_name_refund_bill);
            TextView amtText = (TextView) view.findViewById(R.id.text_amt_tip);
            EditText amt = (EditText) view.findViewById(R.id.amt_tuihuo_payment_scheme);
            Button btnStartRefund = (Button) view.findViewById(R.id.btn_start_refund);
            view.setBackgroundColor(Color.TRANSPARENT);
            paymentName.setText(item.getPayment_name());
            amt.setVisibility(View.GONE);
            amtText.setVisibility(View.GONE);
            btnStartRefund.setVisibility(View.VISIBLE);
            // Trans status 0 or 1 shows a disabled, greyed button with the failed or succeeded
            // label. Any other status shows the refund label with the stored amount, for example
            // "label（25.0）".
            if (item.getTransStatus() == 0) {
                btnStartRefund.setText(parent.getContext().getString(R.string.bill_refund_fail));
                btnStartRefund.setEnabled(false);
                btnStartRefund.setBackgroundColor(Color.parseColor("#cccfd5"));
            } else if (item.getTransStatus() == 1) {
                btnStartRefund.setText(parent.getContext().getString(R.string.refund_money_succeed));
                btnStartRefund.setEnabled(false);
                btnStartRefund.setBackgroundColor(Color.parseColor("#cccfd5"));
            } else {
                btnStartRefund.setText(String.format("%s（%s）",parent.getContext().getString(R.string.drawback_drawback),item.getxRefundAmt()));
            }
            btnStartRefund.setOnClickListener(v -> {
                // Quick repeat taps are dropped by ButtonUtils, which is keyed by the button id
                // that every row shares.
                if (ButtonUtils.isFastDoubleClick(R.id.btn_start_refund)) {
                    return;
                }
                if (onRefundListener != null) {
                    onRefundListener.onStartRefund(item);
                }


            });
        }


        return view;
    }

    /**
     * Called with each accepted typed amount and the payment it belongs to.
     */
    public interface onAmtChangeCallback {
        void onInputRefundAmt(double value,SalesAndPayment item);
    }

    /**
     * Called when the refund button of a payment row is tapped.
     */
    public interface onRefundListener {
        void onStartRefund(SalesAndPayment item);
    }
}
