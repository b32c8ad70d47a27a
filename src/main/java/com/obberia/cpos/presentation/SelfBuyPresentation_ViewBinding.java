/*
 * Binds a SelfBuyPresentation's view fields and click handlers to views found under a root view,
 * and undoes that on unbind. The constructor looks up each required view by resource id, casts it
 * into the target's field and, for the six clickable views, keeps a private reference so unbind
 * can detach the listener later. Each click is routed through a DebouncingOnClickListener to one
 * of the target's handler methods. unbind can run only once: it clears the target first, so a
 * second call throws.
 */
package com.obberia.cpos.presentation;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class SelfBuyPresentation_ViewBinding implements Unbinder {
  /**
   * Non-null only while bindings are live; unbind uses it as the flag that bindings have not been
   * cleared yet.
   */
  private SelfBuyPresentation target;

  /**
   * This and the five view fields below are kept only so unbind can remove each click listener;
   * they are set in the constructor and nulled in unbind.
   */
  private View viewCancel;

  private View viewLoginMember;

  private View viewInputNumber;

  private View viewPay;

  private View viewMemberInfo;

  /**
   * The face-pay view has no matching field on the target, so this reference is the only handle
   * unbind has to it.
   */
  private View viewFacePay;

  /**
   * Searches the window's decor view, so the presentation's content view must already be set;
   * otherwise the required lookups throw for a missing id.
   */
  public SelfBuyPresentation_ViewBinding(SelfBuyPresentation target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelfBuyPresentation_ViewBinding(final SelfBuyPresentation target, View source) {
    this.target = target;

    // Reused as scratch for each clickable view, which needs both a cast into a field and a
    // listener.
    View view;
    // The field named for a branch name is filled from the logo id, and the lookup requires that
    // view to be a TextView or the cast fails.
    target.textViewBranchName = Utils.findRequiredViewAsType(source, R.id.imageView_logo, "field 'textViewBranchName'", TextView.class);
    target.layoutBuyGoods = Utils.findRequiredViewAsType(source, R.id.layout_buy_goods, "field 'layoutBuyGoods'", LinearLayout.class);
    target.layoutPay = Utils.findRequiredViewAsType(source, R.id.layout_pay, "field 'layoutPay'", LinearLayout.class);
    target.recyclerViewSelf = Utils.findRequiredViewAsType(source, R.id.recyclerView_self, "field 'recyclerViewSelf'", RecyclerView.class);
    target.textViewNoGoods = Utils.findRequiredViewAsType(source, R.id.textView_self_no_goods, "field 'textViewNoGoods'", TextView.class);
    // The description names both the field and the method, so a missing-view error says which
    // binding needed the id.
    view = Utils.findRequiredView(source, R.id.textView_cancel, "field 'textViewCancel' and method 'cancelTrade'");
    target.textViewCancel = Utils.castView(view, R.id.textView_cancel, "field 'textViewCancel'", TextView.class);
    viewCancel = view;
    // Debouncing drops rapid repeat taps, so one press starts cancelTrade once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelTrade();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_member, "field 'btnLoginMem' and method 'loginOnClick'");
    target.btnLoginMem = Utils.castView(view, R.id.btn_login_member, "field 'btnLoginMem'", Button.class);
    viewLoginMember = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_input_number, "field 'btnInputNumber' and method 'numberOnClick'");
    target.btnInputNumber = Utils.castView(view, R.id.btn_input_number, "field 'btnInputNumber'", Button.class);
    viewInputNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.numberOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'payOnClick'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", Button.class);
    viewPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.payOnClick();
      }
    });
    // Plain field lookups; these views get no listener and need no private reference for unbind.
    target.imageViewPhoto = Utils.findRequiredViewAsType(source, R.id.imageView_photo, "field 'imageViewPhoto'", ImageView.class);
    target.textViewBracodeMessage = Utils.findRequiredViewAsType(source, R.id.textView_barcode_mesage, "field 'textViewBracodeMessage'", TextView.class);
    target.textViewSelfMoney = Utils.findRequiredViewAsType(source, R.id.self_money, "field 'textViewSelfMoney'", TextView.class);
    target.textViewDisCount = Utils.findRequiredViewAsType(source, R.id.self_discount_money, "field 'textViewDisCount'", TextView.class);
    target.textViewSelfNumber = Utils.findRequiredViewAsType(source, R.id.self_number, "field 'textViewSelfNumber'", TextView.class);
    target.textViewPayMoney = Utils.findRequiredViewAsType(source, R.id.textView_payMoney, "field 'textViewPayMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_member_info, "field 'btnMemberInfo' and method 'storeOnClick'");
    target.btnMemberInfo = Utils.castView(view, R.id.btn_member_info, "field 'btnMemberInfo'", Button.class);
    viewMemberInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.storeOnClick();
      }
    });
    // Only a listener is attached here; the view is not stored on the target.
    view = Utils.findRequiredView(source, R.id.btn_face_pay, "method 'faceOnClick'");
    viewFacePay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.faceOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied into a local before the field is cleared so the statements below can still reach the
    // presentation.
    SelfBuyPresentation target = this.target;
    // Guards against a second unbind, which would otherwise fail on the already-nulled view
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the presentation stop holding the old view tree.
    target.textViewBranchName = null;
    target.layoutBuyGoods = null;
    target.layoutPay = null;
    target.recyclerViewSelf = null;
    target.textViewNoGoods = null;
    target.textViewCancel = null;
    target.btnLoginMem = null;
    target.btnInputNumber = null;
    target.btnPay = null;
    target.imageViewPhoto = null;
    target.textViewBracodeMessage = null;
    target.textViewSelfMoney = null;
    target.textViewDisCount = null;
    target.textViewSelfNumber = null;
    target.textViewPayMoney = null;
    target.btnMemberInfo = null;

    // Listeners are removed so clicks can no longer call handlers on a target whose view fields
    // are now null.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewLoginMember.setOnClickListener(null);
    viewLoginMember = null;
    viewInputNumber.setOnClickListener(null);
    viewInputNumber = null;
    viewPay.setOnClickListener(null);
    viewPay = null;
    viewMemberInfo.setOnClickListener(null);
    viewMemberInfo = null;
    viewFacePay.setOnClickListener(null);
    viewFacePay = null;
  }
}
