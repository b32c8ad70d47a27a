/*
 * Lets the cashier choose two quick payment methods and saves their payment codes under
 * custom_kjzf1 and custom_kjzf2 in shared preferences. Each onStart reloads all payments, drops
 * the excluded kinds, puts an unset placeholder at index 0, and preselects the saved codes, or
 * cash and HZF as defaults. Spinner positions index paymentList and showFront directly. OK writes
 * both codes, posts an operation_change event on the default EventBus, and closes the dialog.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SpinnerArrayAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.Payment;
import com.obberia.handler.AppHandler;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.payment.PosPayment;
import com.obberia.util.BaseUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuickPaymentDialog extends BaseDialog {
    private TextView okView;
    private TextView cancelView;
    private Spinner spinnerKJZF1;
    private Spinner spinnerKJZF2;
    /**
     * After onStart, index 0 holds the placeholder with an empty code, and every index matches
     * showFront and both spinners.
     */
    private List<Payment> paymentList;
    private String kjzf1;
    private String kjzf2;
    private Payment p1 = null;
    private Payment p2 = null;
    private List<String> showFront = new ArrayList<>();
    /**
     * The last accepted spinner index, or -1 until set. Each spinner compares against the other's
     * value to keep the two choices different.
     */
    private int position1 = -1;
    private int position2 = -1;

    public QuickPaymentDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected QuickPaymentDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public QuickPaymentDialog(Context context) {
        this(context, R.style.clear_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quick_payment);
        okView = findViewById(R.id.ok_ps);
        cancelView = findViewById(R.id.cancel_ps);
        cancelView.setOnClickListener(v -> dismiss());
        spinnerKJZF1 = findViewById(R.id.spinner_kjzf1);
        spinnerKJZF2 = findViewById(R.id.spinner_kjzf2);
        setOkView(okView);
        spinnerKJZF1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking the same real payment as the other spinner shows a toast and reverts to
                // the previous index. Both spinners may rest on the placeholder, because a clash
                // needs a position above 0.
                if ((position == position2) && position > 0) {
                    AppHandler.showUIToast(getContext().getString(R.string.quick_one_equal_two));
                    spinnerKJZF1.setSelection(position1, true);
                    return;
                }
                position1 = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerKJZF2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if ((position == position1) && position > 0) {
                    AppHandler.showUIToast(getContext().getString(R.string.quick_two_equal_one));
                    spinnerKJZF2.setSelection(position2, true);
                    return;
                }
                position2 = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        okView.setOnClickListener(v -> {
            // The placeholder saves an empty string, which clears that slot.
            if (position1 == 0) {
                SharedPreferencesUtil.putString(getContext(), "custom_kjzf1", "");
            } else {
                SharedPreferencesUtil.putString(getContext(), "custom_kjzf1",
                        paymentList.get(position1).getPayment_code());
            }
            if (position2 == 0) {
                SharedPreferencesUtil.putString(getContext(), "custom_kjzf2", "");
            } else {
                SharedPreferencesUtil.putString(getContext(), "custom_kjzf2",
                        paymentList.get(position2).getPayment_code());
            }
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.operation_change));
            dismiss();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so the list is rebuilt each time. showFront is cleared first
        // so names do not pile up.
        new CtrlTask<>(() -> {
            int posCash = -1;
            int posHZF = -1;
            kjzf1 = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "custom_kjzf1");
            kjzf2 = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "custom_kjzf2");

            Payment p = new Payment();
            p.setPayment_name(getContext().getString(R.string.undefined));
            p.setPayment_code("");
            paymentList = CashierFunc.newInstance().selectAllPayment();
            // Sorting happens before the placeholder is inserted, so the placeholder stays first.
            Collections.sort(paymentList);
            paymentList.add(0, p);
            showFront.clear();
            for (int i = 0; i < paymentList.size(); i++) {
                Payment payment = paymentList.get(i);
                String code = payment.getPayment_code();
                if (PosPayment.isDYQ(code) || PosPayment.isCKZF(code) ||
                        PosPayment.isYHQ(code) || PosPayment.isMZK(code) ||
                        PosPayment.isDJQ(code) || PosPayment.isMTQ(code)
                        || PosPayment.isCIT(code) || payment.isVoucher()) {
                    paymentList.remove(payment);
                    // Stepping i back keeps the entry that slid into slot i from being skipped.
                    // Positions are recorded only for kept entries, so they index the final list.
                    // Example: in [placeholder, cash, coupon, card] with coupon excluded, card is
                    // recorded at 2.
                    i--;
                } else {
                    // An empty saved code matches the placeholder's empty code and yields position
                    // 0.
                    if (kjzf1.equals(code)) {
                        position1 = i;
                    }
                    if (kjzf2.equals(code)) {
                        position2 = i;
                    }
                    if (PosPayment.isCash(code)) {
                        posCash = i;
                    }
                    if (PosPayment.isHZF(code)) {
                        posHZF = i;
                    }
                    showFront.add(payment.getPayment_name());
                }
            }
            return CtrlResult.createSuccessResult(new Pair<>(posCash, posHZF));
        }, new CtrlTask.ICtrlResp<Pair<Integer, Integer>>() {
            @Override
            public void onSuccess(CtrlResult<Pair<Integer, Integer>> result) {
                Pair<Integer, Integer> data = result.getData();
                int posCash = data.first;
                int posHZF = data.second;
                spinnerKJZF1.setAdapter(new SpinnerArrayAdapter(getContext(), showFront.toArray(new String[showFront.size()])));
                spinnerKJZF2.setAdapter(new SpinnerArrayAdapter(getContext(), showFront.toArray(new String[showFront.size()])));
                // A saved choice is used if BaseUtil.isNull does not reject the stored value and
                // its code survived filtering. Otherwise cash is used if it was found, and index 0
                // is never cash because the placeholder holds it. Otherwise the placeholder is
                // used.
                if (!BaseUtil.isNull(kjzf1) && position1 > -1) {
                    spinnerKJZF1.setSelection(position1, true);
                } else if (posCash > 0) {
                    spinnerKJZF1.setSelection(posCash, true);
                } else {
                    spinnerKJZF1.setSelection(0, true);
                }

                // The second spinner follows the same order, with HZF as its default instead of
                // cash.
                if (!BaseUtil.isNull(kjzf2) && position2 > -1) {
                    spinnerKJZF2.setSelection(position2, true);
                } else if (posHZF > 0) {
                    spinnerKJZF2.setSelection(posHZF, true);
                } else {
                    spinnerKJZF2.setSelection(0, true);
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Pair<Integer, Integer>> result) {

            }
        }).exec();
    }
}
