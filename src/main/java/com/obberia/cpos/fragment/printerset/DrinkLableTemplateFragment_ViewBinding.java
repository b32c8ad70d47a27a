/*
 * Binds a DrinkLableTemplateFragment's two value text views and save button by id into the
 * fragment's fields, failing at construction if any id is absent. unbind nulls those fields again
 * and works once only.
 */
package com.obberia.cpos.fragment.printerset;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class DrinkLableTemplateFragment_ViewBinding implements Unbinder {
  private DrinkLableTemplateFragment target;

  public DrinkLableTemplateFragment_ViewBinding(DrinkLableTemplateFragment target, View source) {
    this.target = target;

    target.selectDimenView = Utils.findRequiredViewAsType(source, R.id.value_drink_dimeson, "field 'selectDimenView'", TextView.class);
    target.selectPtnView = Utils.findRequiredViewAsType(source, R.id.value_drink_printer, "field 'selectPtnView'", TextView.class);
    target.saveBtn = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'saveBtn'", Button.class);
  }

  @Override
  public void unbind() {
    DrinkLableTemplateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so a repeated unbind fails on the check above instead
    // of running twice.
    this.target = null;

    target.selectDimenView = null;
    target.selectPtnView = null;
    target.saveBtn = null;
  }
}
