/*
 * Finds SelectRecommendDialog's title, number input and cancel/OK buttons by id and stores them in
 * the dialog's fields. Clicks on either button go to its onClick(View). unbind() nulls the fields
 * and removes both listeners.
 */
package com.obberia.cpos.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class SelectRecommendDialog_ViewBinding implements Unbinder {
  private SelectRecommendDialog target;

  private View btnCancelView;

  private View btnOkView;

  public SelectRecommendDialog_ViewBinding(SelectRecommendDialog target) {
    // The dialog's window must exist and hold its content, since every lookup searches the decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  public SelectRecommendDialog_ViewBinding(final SelectRecommendDialog target, View source) {
    this.target = target;

    View view;
    // The number input gets no listener here; only the two buttons respond through this binding.
    target.selectvipTitle = Utils.findRequiredViewAsType(source, R.id.selectvip_title, "field 'selectvipTitle'", TextView.class);
    target.editTextBrushNumber = Utils.findRequiredViewAsType(source, R.id.editText_brush_number, "field 'editTextBrushNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    // Debounced: a second tap arriving before the main thread has handled the first is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectRecommendDialog target = this.target;
    // After the first unbind() this check throws, so the binding cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectvipTitle = null;
    target.editTextBrushNumber = null;
    target.btnCancel = null;
    target.btnOk = null;

    // Listeners come off the stored views because the dialog's button fields are already null at
    // this point.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
