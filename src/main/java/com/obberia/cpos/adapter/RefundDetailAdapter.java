/*
 * Builds one refund-entry row for each sold line in the list, showing its name, quantity, received
 * amount and price, plus two inputs for refund quantity and refund amount. Each input's hint shows
 * what is still refundable: the sold figure minus the already-refunded figure. A fully refunded
 * row has both inputs disabled. A typed quantity is checked against the remaining quantity, stored
 * on the entity, and turned into a pro-rata amount written into the amount input; that write runs
 * the amount watcher, which checks and stores the amount in turn. Both watchers notify the
 * optional callback after storing a value.
 */
package com.obberia.cpos.adapter;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.SimpleTextWatcher;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.handler.AppHandler;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;

import java.util.List;

public class RefundDetailAdapter extends BaseAdapter {

    /**
     * The list is held by reference: the watchers write xRefundNum and xRefundAmt straight into
     * these entities, so the caller reads the entered refunds back from the same list.
     */
    private List<SalesDetailTable> list;
    /**
     * Optional; while it is null, edits are still stored on the entities but nobody is notified.
     */
    private onTextChangeCallback onTextChangeCallback;

    public void setOnTextChangeCallback(RefundDetailAdapter.onTextChangeCallback onTextChangeCallback) {
        this.onTextChangeCallback = onTextChangeCallback;
    }

    public RefundDetailAdapter(List<SalesDetailTable> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty adapter rather than failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        final SalesDetailTable sale = list.get(i);

        // A fresh row is inflated on every call instead of reusing the passed-in view, so each
        // EditText gets exactly one pair of watchers. A reused view would pile up listeners from
        // earlier rows.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.refund_bill_detail_1, viewGroup, false);

        final TextView name = (TextView) view.findViewById(R.id.name_bill_detail);
        TextView num = (TextView) view.findViewById(R.id.num_bill_detail);
        TextView amt = (TextView) view.findViewById(R.id.amt_bill_detail);
        TextView price = (TextView) view.findViewById(R.id.price_bill_detail);
        final EditText no = (EditText) view.findViewById(R.id.no_tuihuo);
        final EditText refundamt = (EditText) view.findViewById(R.id.amt_tuihuo);

        view.setBackgroundColor(Color.TRANSPARENT);

        String goodsName = sale.getGoodsName();

        // An if_free_of_change value of 1 marks a gift line, and its name gets the bracketed give
        // label in front.
        if (sale.getIf_free_of_change() == 1) {
            goodsName = "[" + viewGroup.getContext().getString(R.string.give_give) + "]" + goodsName;
        }

        if (!BaseUtil.isNull(sale.getStandard_name())) {
            name.setText(goodsName + "(" + sale.getStandard_name() + ")");
        } else {
            name.setText(goodsName);
        }
        num.setText(String.valueOf(sale.getAmount()));
        amt.setText(String.valueOf(sale.getReceived_amount()));
        price.setText(String.valueOf(sale.getSale_price()));
        // A row counts as used up when either the quantity or the amount already refunded reaches
        // the sold figure. For example, 2 sold for 10 with 10 already refunded takes this branch
        // even though no quantity was refunded.
        if ((sale.getxFinalRefundNum() >= sale.getAmount()) || (sale.getxFinalRefundAmt() >= sale.getReceived_amount())) {

            // Free gifts with nothing paid can still be refunded by quantity
            if ((sale.getIf_free_of_change() == 1) && ((sale.getReceived_amount()) == 0) && (sale.getxFinalRefundNum() < sale.getAmount())) {
                // For a gift with 3 sold, 1 already refunded and nothing received, the quantity
                // hint shows refundable 2.0 and the amount hint shows 0.0.
                double canRefundNo = MathUtils.refinedCaculationSubt(sale.getAmount(), sale.getxFinalRefundNum());
                double canRefundAmtTmp = MathUtils.refinedCaculationSubt(sale.getReceived_amount(), sale.getxFinalRefundAmt());
                SpannableString spannableNo = new SpannableString(viewGroup.getContext().getString(R.string.refundable) + canRefundNo);
                spannableNo.setSpan(new AbsoluteSizeSpan(ConvertUtils.sp2px(12)), 0, spannableNo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                no.setHint(spannableNo);
                SpannableString spannableAmt = new SpannableString(viewGroup.getContext().getString(R.string.refundable) + "￥" + canRefundAmtTmp);
                spannableAmt.setSpan(new AbsoluteSizeSpan(ConvertUtils.sp2px(12)), 0, spannableAmt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                refundamt.setHint(spannableAmt);
            } else {
                // Every other used-up row shows the refunded label in both inputs and disables
                // them, so no further refund can be entered.
                SpannableString spannable = new SpannableString(viewGroup.getContext().getString(R.string.refunded));
                spannable.setSpan(new AbsoluteSizeSpan(ConvertUtils.sp2px(12)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                no.setHint(spannable);
                refundamt.setHint(spannable);
                no.setEnabled(false);
                refundamt.setEnabled(false);
            }

        } else {
            // Remaining = sold minus already refunded. For example, 5 sold with 2 refunded gives
            // 3.0, and 50 received with 20 refunded gives 30.0.
            double canRefundNo = MathUtils.refinedCaculationSubt(sale.getAmount(), sale.getxFinalRefundNum());
            double canRefundAmtTmp = MathUtils.refinedCaculationSubt(sale.getReceived_amount(), sale.getxFinalRefundAmt());
            SpannableString spannableNo = new SpannableString(viewGroup.getContext().getString(R.string.refundable) + canRefundNo);
            spannableNo.setSpan(new AbsoluteSizeSpan(ConvertUtils.sp2px(12)), 0, spannableNo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            no.setHint(spannableNo);
            SpannableString spannableAmt = new SpannableString(viewGroup.getContext().getString(R.string.refundable) + "￥" + canRefundAmtTmp);
            spannableAmt.setSpan(new AbsoluteSizeSpan(ConvertUtils.sp2px(12)), 0, spannableAmt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            refundamt.setHint(spannableAmt);
        }

        // A value entered earlier is restored from the entity when the row is rebuilt. This runs
        // before the watchers are attached, so restoring it does not re-run validation or the
        // callback.
        if (sale.getxRefundNum() > 0) {
            no.setText(String.valueOf(sale.getxRefundNum()));
        }

        if (sale.getxRefundAmt() > 0) {
            refundamt.setText(String.valueOf(sale.getxRefundAmt()));
        }

        no.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                // Empty text leaves 0, which is then stored and gives an amount of 0.0, clearing
                // the row's refund.
                double refundNum = 0;

                try {
                    String tmp = s.toString().trim();

                    if (!tmp.isEmpty()) {
                        // Quantity allows at most three decimal places
                        if (tmp.contains(".")) {
                            // Counts the digits after the point. For "1.23456" that is 7 - 1 - 1 =
                            // 5, which is more than 3, so the text is cut to "1.234". The setText
                            // call runs this watcher again with the shorter text, and the return
                            // stops the over-long value being processed a second time.
                            if ((tmp.length() - 1 - tmp.indexOf(".")) > 3) {
                                tmp = tmp.subSequence(0, tmp.indexOf(".") + 4).toString();
                                no.setText(tmp);
                                no.setSelection(tmp.length());
                                return;
                            }
                        }
                        refundNum = Double.parseDouble(tmp);
                    }

                } catch (Exception e) {
                    // Text that does not parse, such as a lone ".", is cleared. Clearing runs the
                    // watcher again with empty text, which stores 0.
                    e.printStackTrace();
                    no.setText("");
                    no.setSelection(0);
                }

                // A quantity above the remaining one is rejected with a toast and cleared. The
                // re-run on the empty text stores 0 for this row.
                if (refundNum > MathUtils.refinedCaculationSubt(sale.getAmount(), sale.getxFinalRefundNum())) {
                    AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.number_returns) + refundNum + "，" + ApplicationUtil.getApp1().getString(R.string.max_refund_number_please_try_enter));
                    no.setText("");
                    return;
                } else {
                    // The quantity is stored before the amount input is set, so the amount watcher
                    // and the callback see the new quantity.
                    sale.setxRefundNum(refundNum);
                    // Pro-rata amount is quantity × (received / sold). For example, 30 received
                    // for 3 sold with 2 refunded gives 2 × 10 = 20.0. Writing it into the amount
                    // input fires the amount watcher, which checks and stores it.
                    double refundTmp = MathUtils.refinedCaculationDivi(sale.getReceived_amount(), sale.getAmount());
                    double refundAmtTmp = MathUtils.refinedCaculationMulti(refundNum, refundTmp);
                    refundamt.setText(String.valueOf(refundAmtTmp));
                    if (onTextChangeCallback != null) {
                        onTextChangeCallback.changeRefundNo();
                    }
                }
            }
        });
        refundamt.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                double refundAmt = 0;
                try {
                    String tmp = s.toString().trim();
                    if (!tmp.isEmpty()) {

                        // Amount allows at most two decimal places
                        if (tmp.contains(".")) {
                            // For "12.345" that is 6 - 2 - 1 = 3 digits, more than 2, so the text
                            // is cut to "12.34" and the watcher re-runs on it.
                            if ((tmp.length() - 1 - tmp.indexOf(".")) > 2) {
                                tmp = tmp.subSequence(0, tmp.indexOf(".") + 3).toString();
                                refundamt.setText(tmp);
                                refundamt.setSelection(tmp.length());
                                return;
                            }
                        }
                        refundAmt = Double.parseDouble(tmp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    refundamt.setText("");
                    refundamt.setSelection(0);
                }

                // Only the remaining received amount bounds the amount; editing the amount never
                // changes the stored quantity.
                if (refundAmt > MathUtils.refinedCaculationSubt(sale.getReceived_amount(), sale.getxFinalRefundAmt())) {
                    AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.refund_amount) + refundAmt + "，" + ApplicationUtil.getApp1().getString(R.string.max_refund_money_please_try_enter));
                    refundamt.setText("");
                } else {
                    sale.setxRefundAmt(refundAmt);
                    if (onTextChangeCallback != null) {
                        onTextChangeCallback.changeRefundAmt();
                    }
                }
            }
        });
        return view;
    }

    /**
     * Callbacks fired after a row's refund quantity or refund amount has passed its check and been
     * stored on the entity.
     */
    public interface onTextChangeCallback {
        void changeRefundNo();

        void changeRefundAmt();
    }

}
