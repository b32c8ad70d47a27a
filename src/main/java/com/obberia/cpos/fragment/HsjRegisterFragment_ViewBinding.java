/*
 * Binds HsjRegisterFragment's views inside a given root: four text inputs that forward focus
 * changes and touches to the fragment, a checkbox, labels, links and a set of keypad keys. Every
 * clickable view routes to the fragment's single onClick(View) through a debounced listener. The
 * keypad keys get listeners but no fields. unbind() clears the fields, removes every listener it
 * added and may run only once.
 */
package com.obberia.cpos.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class HsjRegisterFragment_ViewBinding implements Unbinder {
  private HsjRegisterFragment target;

  /**
   * Each ...View field keeps a raw view that received a listener, so unbind() can detach it. Views
   * bound only to fields have no entry here.
   */
  private View editTextRegisterNameView;

  private View editTextRegisterNumberView;

  private View editTextRegisterPasswordView;

  private View editTextRegisterShopView;

  private View btnRegisterLoginView;

  private View textViewRegisterAgreementView;

  private View registerWebView;

  private View txtQrcodeRegisterView;

  /**
   * The keys from btn_register_zero to btn_register_br are referenced only here, never stored in
   * the fragment.
   */
  private View btnRegisterZeroView;

  private View btnRegisterOneView;

  private View btnRegisterPointView;

  private View btnRegisterTwoView;

  private View btnRegisterThreeView;

  private View btnRegisterFourView;

  private View btnRegisterFiveView;

  private View btnRegisterSixView;

  private View btnRegisterSenvenView;

  private View btnRegisterEightView;

  private View btnRegisterNineView;

  private View btnRegisterClearView;

  private View btnRegisterAllclearView;

  private View btnRegisterBrView;

  /**
   * The only constructor takes an explicit root, because a fragment has no window of its own to
   * search; source is the view searched for every id.
   */
  public HsjRegisterFragment_ViewBinding(final HsjRegisterFragment target, View source) {
    this.target = target;

    View view;
    // The description lists the field and both methods that need this view and appears in the
    // exception if the id is missing.
    view = Utils.findRequiredView(source, R.id.editText_register_name, "field 'editText_name', method 'onTouch', and method 'OnFocusChange'");
    target.editText_name = Utils.castView(view, R.id.editText_register_name, "field 'editText_name'", EditText.class);
    editTextRegisterNameView = view;
    // Focus changes go to the fragment's OnFocusChange, with the view and its new focus state.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.OnFocusChange(p0, p1);
      }
    });
    // Only the view reaches the fragment's onTouch; the MotionEvent is dropped. Its return value
    // decides consumption: true keeps the EditText's own touch handling, such as cursor placement
    // and the soft keyboard, from running.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0);
      }
    });
    // Same focus and touch forwarding as the name field; the shared handlers receive this field as
    // their view argument.
    view = Utils.findRequiredView(source, R.id.editText_register_number, "field 'editText_number', method 'onTouch', and method 'OnFocusChange'");
    target.editText_number = Utils.castView(view, R.id.editText_register_number, "field 'editText_number'", EditText.class);
    editTextRegisterNumberView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.OnFocusChange(p0, p1);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0);
      }
    });
    // The password field is wired the same way: focus and touch both go to the shared fragment
    // handlers.
    view = Utils.findRequiredView(source, R.id.editText_register_password, "field 'editText_password', method 'onTouch', and method 'OnFocusChange'");
    target.editText_password = Utils.castView(view, R.id.editText_register_password, "field 'editText_password'", EditText.class);
    editTextRegisterPasswordView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.OnFocusChange(p0, p1);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0);
      }
    });
    // The shop field is wired like the other three inputs, though its fragment field is
    // editTextShop.
    view = Utils.findRequiredView(source, R.id.editText_register_shop, "field 'editTextShop', method 'onTouch', and method 'OnFocusChange'");
    target.editTextShop = Utils.castView(view, R.id.editText_register_shop, "field 'editTextShop'", EditText.class);
    editTextRegisterShopView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.OnFocusChange(p0, p1);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0);
      }
    });
    // The agreement checkbox is only stored; this binding gives it no listener.
    target.checkBox_agreement = Utils.findRequiredViewAsType(source, R.id.checkbox_register, "field 'checkBox_agreement'", CheckBox.class);
    // Both the login button field and its click listener come from the single view found here.
    view = Utils.findRequiredView(source, R.id.btn_register_login, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(view, R.id.btn_register_login, "field 'loginBtn'", Button.class);
    btnRegisterLoginView = view;
    // This and every click listener below call the same target.onClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The logo image is a plain lookup with no listener.
    target.registerLogo = Utils.findRequiredViewAsType(source, R.id.imageView_register_logo, "field 'registerLogo'", ImageView.class);
    // The agreement text is clickable and shares the fragment's onClick.
    view = Utils.findRequiredView(source, R.id.textView_register_agreement, "field 'registerAgreement' and method 'onClick'");
    target.registerAgreement = Utils.castView(view, R.id.textView_register_agreement, "field 'registerAgreement'", TextView.class);
    textViewRegisterAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.versionView = Utils.findRequiredViewAsType(source, R.id.version_register, "field 'versionView'", TextView.class);
    target.copyRightView = Utils.findRequiredViewAsType(source, R.id.copy_right, "field 'copyRightView'", TextView.class);
    // registerWeb is a clickable TextView; castView throws if the id points at another view type.
    view = Utils.findRequiredView(source, R.id.register_web, "field 'registerWeb' and method 'onClick'");
    target.registerWeb = Utils.castView(view, R.id.register_web, "field 'registerWeb'", TextView.class);
    registerWebView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Two more label lookups, without listeners.
    target.tvLoginMessage = Utils.findRequiredViewAsType(source, R.id.tv_login_message, "field 'tvLoginMessage'", TextView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    // The QR-code text is clickable and stored in qrcode_register.
    view = Utils.findRequiredView(source, R.id.txt_qrcode_register, "field 'qrcode_register' and method 'onClick'");
    target.qrcode_register = Utils.castView(view, R.id.txt_qrcode_register, "field 'qrcode_register'", TextView.class);
    txtQrcodeRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Keypad keys start here. Each is looked up only to attach the shared click listener, so the
    // description mentions just the method.
    view = Utils.findRequiredView(source, R.id.btn_register_zero, "method 'onClick'");
    btnRegisterZeroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The next key is wired exactly like btn_register_zero and likewise has no fragment field.
    view = Utils.findRequiredView(source, R.id.btn_register_one, "method 'onClick'");
    btnRegisterOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register_point, "method 'onClick'");
    btnRegisterPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register_two, "method 'onClick'");
    btnRegisterTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register_three, "method 'onClick'");
    btnRegisterThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register_four, "method 'onClick'");
    btnRegisterFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register_five, "method 'onClick'");
    btnRegisterFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register_six, "method 'onClick'");
    btnRegisterSixView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id btn_register_senven is used as spelled and must match the layout.
    view = Utils.findRequiredView(source, R.id.btn_register_senven, "method 'onClick'");
    btnRegisterSenvenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register_eight, "method 'onClick'");
    btnRegisterEightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register_nine, "method 'onClick'");
    btnRegisterNineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last three keys, btn_register_clear, btn_register_allclear and btn_register_br, are
    // wired like the digit keys.
    view = Utils.findRequiredView(source, R.id.btn_register_clear, "method 'onClick'");
    btnRegisterClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register_allclear, "method 'onClick'");
    btnRegisterAllclearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register_br, "method 'onClick'");
    btnRegisterBrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must be called at most once, after which the fragment's bound fields are null.
   */
  @Override
  public void unbind() {
    HsjRegisterFragment target = this.target;
    // A repeated call throws here because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor assigned; the keypad keys had none.
    target.editText_name = null;
    target.editText_number = null;
    target.editText_password = null;
    target.editTextShop = null;
    target.checkBox_agreement = null;
    target.loginBtn = null;
    target.registerLogo = null;
    target.registerAgreement = null;
    target.versionView = null;
    target.copyRightView = null;
    target.registerWeb = null;
    target.tvLoginMessage = null;
    target.tvLogin = null;
    target.qrcode_register = null;

    // Each text input had two listeners, so focus and touch are both removed before the stored
    // view is dropped.
    editTextRegisterNameView.setOnFocusChangeListener(null);
    editTextRegisterNameView.setOnTouchListener(null);
    editTextRegisterNameView = null;
    editTextRegisterNumberView.setOnFocusChangeListener(null);
    editTextRegisterNumberView.setOnTouchListener(null);
    editTextRegisterNumberView = null;
    editTextRegisterPasswordView.setOnFocusChangeListener(null);
    editTextRegisterPasswordView.setOnTouchListener(null);
    editTextRegisterPasswordView = null;
    editTextRegisterShopView.setOnFocusChangeListener(null);
    editTextRegisterShopView.setOnTouchListener(null);
    editTextRegisterShopView = null;
    // The clickable texts and the login button lose their click listeners next.
    btnRegisterLoginView.setOnClickListener(null);
    btnRegisterLoginView = null;
    textViewRegisterAgreementView.setOnClickListener(null);
    textViewRegisterAgreementView = null;
    registerWebView.setOnClickListener(null);
    registerWebView = null;
    txtQrcodeRegisterView.setOnClickListener(null);
    txtQrcodeRegisterView = null;
    // Keypad listeners come off one by one, in the order they were added.
    btnRegisterZeroView.setOnClickListener(null);
    btnRegisterZeroView = null;
    btnRegisterOneView.setOnClickListener(null);
    btnRegisterOneView = null;
    btnRegisterPointView.setOnClickListener(null);
    btnRegisterPointView = null;
    btnRegisterTwoView.setOnClickListener(null);
    btnRegisterTwoView = null;
    btnRegisterThreeView.setOnClickListener(null);
    btnRegisterThreeView = null;
    btnRegisterFourView.setOnClickListener(null);
    btnRegisterFourView = null;
    btnRegisterFiveView.setOnClickListener(null);
    btnRegisterFiveView = null;
    btnRegisterSixView.setOnClickListener(null);
    btnRegisterSixView = null;
    btnRegisterSenvenView.setOnClickListener(null);
    btnRegisterSenvenView = null;
    btnRegisterEightView.setOnClickListener(null);
    btnRegisterEightView = null;
    btnRegisterNineView.setOnClickListener(null);
    btnRegisterNineView = null;
    btnRegisterClearView.setOnClickListener(null);
    btnRegisterClearView = null;
    btnRegisterAllclearView.setOnClickListener(null);
    btnRegisterAllclearView = null;
    btnRegisterBrView.setOnClickListener(null);
    btnRegisterBrView = null;
  }
}
