/*
 * Binds the two TextViews of DRCOrgOrderAdapter.ViewHolder to their ids in a row view and clears
 * them on unbind; findRequiredViewAsType throws when a view is absent or of another type.
 */
package com.obberia.cpos.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class DRCOrgOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DRCOrgOrderAdapter.ViewHolder target;

  @UiThread
  public DRCOrgOrderAdapter$ViewHolder_ViewBinding(DRCOrgOrderAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvMbName = Utils.findRequiredViewAsType(source, R.id.tv_original_name, "field 'tvMbName'", TextView.class);
    target.tvMbCode = Utils.findRequiredViewAsType(source, R.id.tv_original_code, "field 'tvMbCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DRCOrgOrderAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMbName = null;
    target.tvMbCode = null;
  }
}
