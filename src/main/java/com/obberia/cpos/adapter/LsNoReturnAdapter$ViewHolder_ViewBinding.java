/*
 * Binds the seven views of a return row's ViewHolder by id and clears them again on unbind, using
 * ButterKnife's Unbinder pattern. The constructor looks each view up in the inflated row through
 * findRequiredViewAsType. If an id is missing or has a different view type, that call fails and
 * names the field in its message. unbind nulls every field and works once only: a second call
 * throws, because target has already been cleared.
 */
package com.obberia.cpos.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class LsNoReturnAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. Clearing it marks the binding as used up.
   */
  private LsNoReturnAdapter.ViewHolder target;

  @UiThread
  public LsNoReturnAdapter$ViewHolder_ViewBinding(LsNoReturnAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field description appears only in the error raised when the view is missing or of
    // the wrong class.
    target.isCheck = Utils.findRequiredViewAsType(source, R.id.is_check, "field 'isCheck'", CheckBox.class);
    target.barCode = Utils.findRequiredViewAsType(source, R.id.bar_code, "field 'barCode'", TextView.class);
    target.goodName = Utils.findRequiredViewAsType(source, R.id.good_name, "field 'goodName'", TextView.class);
    target.retNum = Utils.findRequiredViewAsType(source, R.id.ret_num, "field 'retNum'", EditText.class);
    target.goodPric = Utils.findRequiredViewAsType(source, R.id.good_pric, "field 'goodPric'", TextView.class);
    target.goodTotal = Utils.findRequiredViewAsType(source, R.id.good_total, "field 'goodTotal'", TextView.class);
    target.tvRetNum = Utils.findRequiredViewAsType(source, R.id.tv_ret_num, "field 'tvRetNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LsNoReturnAdapter.ViewHolder target = this.target;
    // Guards against a repeat unbind by reporting it instead of silently nulling an already
    // cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.isCheck = null;
    target.barCode = null;
    target.goodName = null;
    target.retNum = null;
    target.goodPric = null;
    target.goodTotal = null;
    target.tvRetNum = null;
  }
}
