/*
 * Connects KucunBusinessFragment's report grid to the view with that id under the given root view,
 * and unbind sets the field back to null.
 */
package com.obberia.cpos.fragment.kucun;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class KucunBusinessFragment_ViewBinding implements Unbinder {
  private KucunBusinessFragment target;

  public KucunBusinessFragment_ViewBinding(KucunBusinessFragment target, View source) {
    this.target = target;

    // The lookup is required: a missing id or a view that is not a GridView makes construction
    // fail.
    target.gridViewReport = Utils.findRequiredViewAsType(source, R.id.gridView_report, "field 'gridViewReport'", GridView.class);
  }

  @Override
  public void unbind() {
    KucunBusinessFragment target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridViewReport = null;
  }
}
