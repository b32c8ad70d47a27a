/*
 * Connects the three text views of a VipGiveInfoDetailAdapter.ViewHolder to views in its row and
 * releases them later. The constructor looks up each view by id in source and stores it as a
 * TextView on the target. unbind clears those fields, and it may succeed only once per binding.
 */
package com.obberia.cpos.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class VipGiveInfoDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VipGiveInfoDetailAdapter.ViewHolder target;

  @UiThread
  public VipGiveInfoDetailAdapter$ViewHolder_ViewBinding(VipGiveInfoDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is not a TextView. The quoted
    // field name appears in that error message.
    target.detailSerialno = Utils.findRequiredViewAsType(source, R.id.detail_serialno, "field 'detailSerialno'", TextView.class);
    target.detailPretype = Utils.findRequiredViewAsType(source, R.id.detail_pretype, "field 'detailPretype'", TextView.class);
    target.detailPrevalue = Utils.findRequiredViewAsType(source, R.id.detail_prevalue, "field 'detailPrevalue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipGiveInfoDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a second unbind hits the check above and throws.
    this.target = null;

    target.detailSerialno = null;
    target.detailPretype = null;
    target.detailPrevalue = null;
  }
}
