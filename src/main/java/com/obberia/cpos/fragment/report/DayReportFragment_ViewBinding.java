/*
 * Connects DayReportFragment to its layout. It looks up the list and count views into the
 * fragment's fields, routes clicks on the print button to print, and undoes all of this on unbind.
 */
package com.obberia.cpos.fragment.report;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class DayReportFragment_ViewBinding extends BaseDateReport_ViewBinding {
  private DayReportFragment target;

  private View printClickView;

  public DayReportFragment_ViewBinding(final DayReportFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerViewDay = Utils.findRequiredViewAsType(source, R.id.recyclerView_day_report, "field 'recyclerViewDay'", RecyclerView.class);
    target.numView = Utils.findRequiredViewAsType(source, R.id.textView_day_report_message, "field 'numView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_best_report_print, "method 'print'");
    printClickView = view;
    // Butter Knife's debouncing listener drops further clicks until the current one has been
    // processed, so a quick double tap starts one print.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.print();
      }
    });
  }

  @Override
  public void unbind() {
    DayReportFragment target = this.target;
    // Throws on a second unbind, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewDay = null;
    target.numView = null;

    printClickView.setOnClickListener(null);
    printClickView = null;

    super.unbind();
  }
}
