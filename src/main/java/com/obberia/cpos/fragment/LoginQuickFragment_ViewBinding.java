/*
 * Binds the quick-login fragment. Three text fields are stored on the fragment, and the login
 * button and a message view are both wired to the fragment's single onclick(View) handler, which
 * has to tell them apart by the view it receives. unbind() clears the fields and detaches both
 * listeners.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class LoginQuickFragment_ViewBinding implements Unbinder {
  private LoginQuickFragment target;

  /**
   * The views that own listeners are kept here because unbind() must still reach them after the
   * fragment's fields have been cleared.
   */
  private View btnLoginView;

  private View messageToastView;

  public LoginQuickFragment_ViewBinding(final LoginQuickFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onclick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    btnLoginView = view;
    // This listener is debounced: a second click that arrives before clicks are re-enabled on the
    // main thread is dropped before it reaches onclick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.editTextPhone = Utils.findRequiredViewAsType(source, R.id.editText_account, "field 'editTextPhone'", EditText.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.editText_password, "field 'editTextPassword'", EditText.class);
    target.editTextShop = Utils.findRequiredViewAsType(source, R.id.editText_shop, "field 'editTextShop'", EditText.class);
    view = Utils.findRequiredView(source, R.id.message_toast, "method 'onclick'");
    messageToastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginQuickFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLogin = null;
    target.editTextPhone = null;
    target.editTextPassword = null;
    target.editTextShop = null;

    // Detaching the listeners drops each anonymous class's capture of target, so the views no
    // longer reach the fragment.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    messageToastView.setOnClickListener(null);
    messageToastView = null;
  }
}
