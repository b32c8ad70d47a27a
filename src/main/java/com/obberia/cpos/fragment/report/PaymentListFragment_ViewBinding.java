/*
 * Connects a PaymentListFragment to its layout. The constructor finds and casts the list, the
 * count text and the four sort-column views. It routes clicks on three headers and on the print
 * button to the fragment's handlers. unbind undoes this once: it nulls the fragment fields and
 * removes each stored listener before the base date report binding releases its own.
 */
package com.obberia.cpos.fragment.report;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.obberia.cpos.view.CustomSortView;

public class PaymentListFragment_ViewBinding extends com.obberia.cpos.fragment.report.BaseDateReport_ViewBinding {
    private PaymentListFragment target;

    private View viewRank;

    private View viewPayment;

    private View viewMoney;

    /**
     * The print button has no fragment field, so this is the only reference to it; unbind uses it
     * to remove the listener.
     */
    private View viewPrint;

    public PaymentListFragment_ViewBinding(final PaymentListFragment target, View source) {
        // The base binding runs first, so inherited fields are set before these.
        super(target, source);

        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_payment_list, "field 'recyclerView'", RecyclerView.class);
        target.numView = Utils.findRequiredViewAsType(source, R.id.textView_payment_list_message, "field 'numView'", TextView.class);
        View view;
        // Each header view is found once, cast into its field, stored for unbind and given a
        // debouncing listener that calls the matching handler. rankOnClick, paymentOnclick and
        // moneyOnclick are package-private, which works because this class is in the same package.
        view = Utils.findRequiredView(source, R.id.textView_payment_list_ranking, "field 'customSortViewRank' and method 'rankOnClick'");
        target.customSortViewRank = Utils.castView(view, R.id.textView_payment_list_ranking, "field 'customSortViewRank'", CustomSortView.class);
        viewRank = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rankOnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.textView_payment_list_payment, "field 'customSortViewPayment' and method 'paymentOnclick'");
        target.customSortViewPayment = Utils.castView(view, R.id.textView_payment_list_payment, "field 'customSortViewPayment'", CustomSortView.class);
        viewPayment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.paymentOnclick();
            }
        });
        view = Utils.findRequiredView(source, R.id.textView_payment_list_money, "field 'customSortViewMoney' and method 'moneyOnclick'");
        target.customSortViewMoney = Utils.castView(view, R.id.textView_payment_list_money, "field 'customSortViewMoney'", CustomSortView.class);
        viewMoney = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.moneyOnclick();
            }
        });
        // The sum header only displays the total, so it is bound without a listener and has no
        // stored view.
        target.customSortViewMoneySum = Utils.findRequiredViewAsType(source, R.id.textView_payment_list_money_statistics, "field 'customSortViewMoneySum'", CustomSortView.class);
        // Bound by method only; if the button is missing, construction stops with an exception
        // naming 'print'.
        view = Utils.findRequiredView(source, R.id.btn_best_report_print, "method 'print'");
        viewPrint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.print();
            }
        });
    }

    @Override
    public void unbind() {
        PaymentListFragment target = this.target;
        // A cleared target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.numView = null;
        target.customSortViewRank = null;
        target.customSortViewPayment = null;
        target.customSortViewMoney = null;
        target.customSortViewMoneySum = null;

        // Removing the listeners also drops the closures that hold the fragment.
        viewRank.setOnClickListener(null);
        viewRank = null;
        viewPayment.setOnClickListener(null);
        viewPayment = null;
        viewMoney.setOnClickListener(null);
        viewMoney = null;
        viewPrint.setOnClickListener(null);
        viewPrint = null;

        super.unbind();
    }
}
