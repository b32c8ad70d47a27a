/*
 * Binds and clears the four view fields of RegisterSucceedDialog by resource id. The one-argument
 * constructor searches the dialog's decor view, so the content view must already be set. A missing
 * view or a view of the wrong type makes the lookup throw. unbind nulls the fields and throws if
 * it is called a second time.
 */
package com.obberia.cpos.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class RegisterSucceedDialog_ViewBinding implements Unbinder {
  private RegisterSucceedDialog target;

  public RegisterSucceedDialog_ViewBinding(RegisterSucceedDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterSucceedDialog_ViewBinding(RegisterSucceedDialog target, View source) {
    this.target = target;

    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView_message1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView_message2, "field 'textView2'", TextView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView_message3, "field 'textView3'", TextView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
  }

  @Override
  public void unbind() {
    RegisterSucceedDialog target = this.target;
    // A second unbind finds target already null and fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView1 = null;
    target.textView2 = null;
    target.textView3 = null;
    target.btnOk = null;
  }
}
