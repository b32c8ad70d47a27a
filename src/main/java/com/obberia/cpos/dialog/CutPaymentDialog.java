/*
 * A confirmation dialog that lets the cashier pick one payment method from a spinner and reports
 * it through getCurrentPayment. onCreate filters the list from PosPayment.getPayCkzf(). Under the
 * HSJ flavor only cash methods are kept; otherwise a long set of method codes and any payment with
 * status 1 are excluded. newPaymentList and the spinner labels are built in the same order, so a
 * spinner position indexes straight into newPaymentList. The views exist only after onCreate has
 * run, so the setters must be called after the dialog is shown.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SpinnerArrayAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.entity.Payment;
import com.obberia.service.payment.PosPayment;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.List;

public class CutPaymentDialog extends BaseDialog {
    private TextView ok_ps;
    private TextView cancel_ps;
    private TextView textViewMsg;
    private Spinner spinnerCut;
    /**
     * Holds the kept payments in the same order as the spinner labels, so a spinner position can
     * be used directly as an index here.
     */
    private List<Payment> newPaymentList;
    /**
     * Stays null until the spinner reports a selection, so callers of getCurrentPayment must
     * handle null.
     */
    private Payment currentPayment;

    public CutPaymentDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public CutPaymentDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cutpayment);

        // 提示
        textViewMsg = findViewById(R.id.content_tip);
        cancel_ps = findViewById(R.id.cancel_ps);
        // Default cancel behaviour; setCancelOnClick replaces this listener rather than adding to
        // it.
        cancel_ps.setOnClickListener(v -> {
            dismiss();
        });
        ok_ps = findViewById(R.id.ok_ps);

        spinnerCut = findViewById(R.id.spinner_cut_payment);
        List<Payment> paymentList = BaseUtil.filterPayment(PosPayment.getPayCkzf());
        newPaymentList = new ArrayList<>();
        List<String> nameList = new ArrayList<>();
        for (int i = 0; i < paymentList.size(); i++) {
            Payment payment = paymentList.get(i);
            String payment_code = payment.getPayment_code();
            // The flavor check runs for each payment and decides which filter applies.
            if (FlavorUtil.isHSJ()) {
                if (PosPayment.isCash(payment_code)) {
                    newPaymentList.add(payment);
                    nameList.add(payment.getPayment_name());
                }
            } else {
                // In the non-HSJ flavor a payment is offered only if none of the code checks match
                // and its status is not 1.
                if (!PosPayment.isMZK(payment_code) && !PosPayment.isJHTG(payment_code)
                        && !PosPayment.isHZF(payment_code) && !PosPayment.isWX(payment_code)
                        && !PosPayment.isZFB(payment_code) && !PosPayment.isHYZF(payment_code)
                        && !PosPayment.isCKZF(payment_code) && !PosPayment.isJF(payment_code)
                        && !PosPayment.isMTQ(payment_code) && !PosPayment.isMYQ(payment_code)
                        && !PosPayment.isYHQ(payment_code) && !PosPayment.isFace(payment_code)
                        && !PosPayment.isDYQ(payment_code)
                        && !PosPayment.isCIT(payment_code)
                        && payment.getPayment_status() != 1
                ) {
                    newPaymentList.add(payment);
                    nameList.add(payment.getPayment_name());
                }
            }
            // The adapter is rebuilt on each pass from the names kept so far, so after the last
            // pass it shows the whole filtered list; if paymentList is empty, no adapter is set.
            SpinnerArrayAdapter adapter = new SpinnerArrayAdapter(
                    getContext(), nameList.toArray(new String[nameList.size()]));
            spinnerCut.setAdapter(adapter);
        }
        spinnerCut.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Index is valid because newPaymentList and the adapter's names were filled
                // together.
                currentPayment = newPaymentList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Only the cancel button is enabled or disabled here; the ok button is not affected.
     */
    public void setEnable(boolean value) {
        cancel_ps.setEnabled(value);
    }

    public void setCancelOnClick(View.OnClickListener ps) {
        cancel_ps.setOnClickListener(ps);
    }

    public void setOkClick(View.OnClickListener ps) {
        ok_ps.setOnClickListener(ps);
    }

    public void setTextViewMsg(String msg) {
        this.textViewMsg.setText(msg);
    }

    /**
     * Returns the last spinner selection, or null if none has been reported yet.
     */
    public Payment getCurrentPayment() {
        return currentPayment;
    }
}
