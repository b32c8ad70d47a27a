/*
 * Binds WriteCardDialog's OK and cancel buttons, number input and title by id. Clicks on both
 * buttons go to the dialog's onClick(View) through debounced listeners. unbind() clears the four
 * fields, removes the two listeners and may be called only once.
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

public class WriteCardDialog_ViewBinding implements Unbinder {
  private WriteCardDialog target;

  private View btnOkView;

  private View btnCancelView;

  public WriteCardDialog_ViewBinding(WriteCardDialog target) {
    // Relies on the dialog's window already holding its layout; a missing id throws
    // IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  public WriteCardDialog_ViewBinding(final WriteCardDialog target, View source) {
    this.target = target;

    View view;
    // Buttons are bound first, then the input and title; the order only decides which missing view
    // is reported first.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    // The listener holds the final target, so the dialog stays reachable from the button until
    // unbind() removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The input and title are plain lookups with no listeners.
    target.editTextBrushNumber = Utils.findRequiredViewAsType(source, R.id.editText_brush_number, "field 'editTextBrushNumber'", EditText.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'textViewTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    WriteCardDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null turns any later unbind() into an exception.
    this.target = null;

    target.btnOk = null;
    target.btnCancel = null;
    target.editTextBrushNumber = null;
    target.textViewTitle = null;

    // Detaches both click listeners and drops the stored views.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
