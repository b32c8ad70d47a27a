/*
 * Connects an OriginalOrderAdapter.ViewHolder to its row view through ButterKnife. The constructor
 * looks up both text views by id and assigns them to the holder, failing if either is missing or
 * has the wrong type, and unbind clears them again.
 */
package com.obberia.cpos.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class OriginalOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OriginalOrderAdapter.ViewHolder target;

  public OriginalOrderAdapter$ViewHolder_ViewBinding(OriginalOrderAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvMbName = Utils.findRequiredViewAsType(source, R.id.tv_original_name, "field 'tvMbName'", TextView.class);
    target.tvMbCode = Utils.findRequiredViewAsType(source, R.id.tv_original_code, "field 'tvMbCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OriginalOrderAdapter.ViewHolder target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMbName = null;
    target.tvMbCode = null;
  }
}
