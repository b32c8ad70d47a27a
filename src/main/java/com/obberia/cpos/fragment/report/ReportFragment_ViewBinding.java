/*
 * ButterKnife binder that finds gridView_report in the given view, assigns it to the fragment's
 * gridViewReport field and clears that field again on unbind.
 */
package com.obberia.cpos.fragment.report;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class ReportFragment_ViewBinding implements Unbinder {
  private ReportFragment target;

  @UiThread
  public ReportFragment_ViewBinding(ReportFragment target, View source) {
    this.target = target;

    target.gridViewReport = Utils.findRequiredViewAsType(source, R.id.gridView_report, "field 'gridViewReport'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridViewReport = null;
  }
}
