/*
 * Binds the SYDialog views found in its window to its annotated fields and sends OK clicks to its
 * onClick method. The constructor fails when a required id is missing or has the wrong view type.
 * unbind clears those fields and detaches the click listener. A second unbind throws.
 */
package com.obberia.cpos.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class SYDialog_ViewBinding implements Unbinder {
  private SYDialog target;

  private View viewButOk;

  public SYDialog_ViewBinding(SYDialog target) {
    // Searches the whole dialog window, so this must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public SYDialog_ViewBinding(final SYDialog target, View source) {
    this.target = target;

    View view;
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.check_gp, "field 'radioGroup'", RadioGroup.class);
    target.checkBs = Utils.findRequiredViewAsType(source, R.id.check_bs, "field 'checkBs'", RadioButton.class);
    target.checkSy = Utils.findRequiredViewAsType(source, R.id.check_sy, "field 'checkSy'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.but_ok, "field 'butOk' and method 'onClick'");
    target.butOk = Utils.castView(view, R.id.but_ok, "field 'butOk'", Button.class);
    // Kept so unbind can detach the click listener later.
    viewButOk = view;
    // The debouncing listener drops a click that comes right after another, so one tap cannot
    // confirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    SYDialog target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
    target.checkBs = null;
    target.checkSy = null;
    target.butOk = null;

    viewButOk.setOnClickListener(null);
    viewButOk = null;
  }
}
