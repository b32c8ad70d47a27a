/*
 * Binds the take-out GridView into TakeOutFragment from the inflated layout and clears it on
 * unbind. Because target is already null after the first unbind, a second unbind call throws.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class TakeOutFragment_ViewBinding implements Unbinder {
  private TakeOutFragment target;

  public TakeOutFragment_ViewBinding(TakeOutFragment target, View source) {
    this.target = target;

    target.gridViewTake = Utils.findRequiredViewAsType(source, R.id.gridView_take_out, "field 'gridViewTake'", GridView.class);
  }

  @Override
  public void unbind() {
    TakeOutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridViewTake = null;
  }
}
