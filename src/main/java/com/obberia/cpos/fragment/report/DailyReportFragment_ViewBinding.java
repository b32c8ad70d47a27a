/*
 * Binds DailyReportFragment's views. The constructor puts the report RecyclerView into
 * target.recyclerViewDay and sends print button clicks to target.print(). unbind() undoes both
 * before the base class unbinds its own views.
 */
package com.obberia.cpos.fragment.report;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class DailyReportFragment_ViewBinding extends BaseDateReport_ViewBinding {
    private DailyReportFragment target;

    private View viewPrint;

    public DailyReportFragment_ViewBinding(final DailyReportFragment target, View source) {
        super(target, source);

        this.target = target;

        target.recyclerViewDay = Utils.findRequiredViewAsType(source, R.id.recyclerView_day_report,
                                                              "field 'recyclerViewDay'",
                                                              RecyclerView.class);
        viewPrint = Utils.findRequiredView(source, R.id.btn_best_report_print, "method 'print'");
        // DebouncingOnClickListener ignores clicks that come right after one it has handled, so
        // quick taps don't start several print tasks.
        viewPrint.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.print();
            }
        });
    }

    @Override
    public void unbind() {
        DailyReportFragment target = this.target;
        // target also marks whether bindings exist, so a second unbind() throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerViewDay = null;

        viewPrint.setOnClickListener(null);
        viewPrint = null;

        super.unbind();
    }
}
