/*
 * Wires a BrandAdapter.ViewHolder to its row view. The constructor looks up two required TextViews
 * in the source view and stores them in the holder's fields, and unbind sets those fields back to
 * null.
 */
package com.obberia.cpos.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class BrandAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BrandAdapter.ViewHolder target;

  public BrandAdapter$ViewHolder_ViewBinding(BrandAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvDepName = Utils.findRequiredViewAsType(source, R.id.tv_dep_name, "field 'tvDepName'", TextView.class);
    target.tvDepCode = Utils.findRequiredViewAsType(source, R.id.tv_dep_code, "field 'tvDepCode'", TextView.class);
  }

  @Override
  public void unbind() {
    BrandAdapter.ViewHolder target = this.target;
    // Clearing this.target first makes any second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDepName = null;
    target.tvDepCode = null;
  }
}
