/*
 * Binds LoginNormalFragment to its layout. The shop, number and password fields are assigned
 * directly, while the message view and the login button are also kept here and given debounced
 * click listeners that call target.onClick. unbind may run only once; it nulls the fragment's
 * fields and removes both listeners.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class LoginNormalFragment_ViewBinding implements Unbinder {
  private LoginNormalFragment target;

  private View messageToastView;

  private View loginButtonView;

  /**
   * Each lookup throws if its id is missing from source or its view has the wrong type, and the
   * message names the field that needed it.
   */
  public LoginNormalFragment_ViewBinding(final LoginNormalFragment target, View source) {
    this.target = target;

    View view;
    target.editTextShop = Utils.findRequiredViewAsType(source, R.id.editText_shop, "field 'editTextShop'", EditText.class);
    target.editTextNumber = Utils.findRequiredViewAsType(source, R.id.editText_register_number, "field 'editTextNumber'", EditText.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.editText_password, "field 'editTextPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.message_toast, "field 'textViewMessage' and method 'onClick'");
    target.textViewMessage = Utils.castView(view, R.id.message_toast, "field 'textViewMessage'", TextView.class);
    messageToastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clearing target first makes a repeated call throw, and removing the listeners drops each
   * view's reference back to the fragment.
   */
  @Override
  public void unbind() {
    LoginNormalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextShop = null;
    target.editTextNumber = null;
    target.editTextPassword = null;
    target.textViewMessage = null;
    target.btnLogin = null;

    messageToastView.setOnClickListener(null);
    messageToastView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
