/*
 * Binds the start-time and end-time text views of a BaseDateReport and sends clicks on either to
 * the one onClick(View) method. That method receives the clicked view, so it can tell the two
 * apart. The two views are also held here so that unbind, which can run once only, can remove
 * their listeners after nulling the fragment's fields.
 */
package com.obberia.cpos.fragment.report;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class BaseDateReport_ViewBinding implements Unbinder {
  private BaseDateReport target;

  private View textViewReportStartTimeView;

  private View textViewReportEndTimeView;

  public BaseDateReport_ViewBinding(final BaseDateReport target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout has no view with this id. The view found here both fills
    // the field and receives the listener.
    view = Utils.findRequiredView(source, R.id.textView_report_startTime, "field 'textViewStartTime' and method 'onClick'");
    target.textViewStartTime = Utils.castView(view, R.id.textView_report_startTime, "field 'textViewStartTime'", TextView.class);
    textViewReportStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_report_endTime, "field 'textViewEndTime' and method 'onClick'");
    target.textViewEndTime = Utils.castView(view, R.id.textView_report_endTime, "field 'textViewEndTime'", TextView.class);
    textViewReportEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BaseDateReport target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else makes any later unbind throw instead of touching
    // released views.
    this.target = null;

    target.textViewStartTime = null;
    target.textViewEndTime = null;

    // Detaching both listeners releases the views' references to the fragment.
    textViewReportStartTimeView.setOnClickListener(null);
    textViewReportStartTimeView = null;
    textViewReportEndTimeView.setOnClickListener(null);
    textViewReportEndTimeView = null;
  }
}
