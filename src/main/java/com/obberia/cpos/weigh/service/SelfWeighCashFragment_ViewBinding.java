/*
 * ButterKnife binding for the self-weigh checkout fragment. The constructor looks up each required
 * view in the inflated layout, writes it into the fragment's fields, and attaches debounced click
 * listeners that call the fragment's handler methods. Clickable views are also kept in this
 * object's own fields, so unbind can detach their listeners later. unbind reverses all of it by
 * nulling the fragment's fields and the listeners, and it may run only once per binding. The
 * fragment's fields are usable only between construction and unbind.
 */
package com.obberia.cpos.weigh.service;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.obberia.cpos.widget.DotView;

public class SelfWeighCashFragment_ViewBinding implements Unbinder {
  /**
   * This is the fragment being bound; unbind sets it to null, which also marks the binding as
   * cleared.
   */
  private SelfWeighCashFragment target;

  /**
   * These are views whose click listeners call into the target; they are held here so unbind can
   * remove those listeners.
   */
  private View clearButtonView;
  private View moreButtonView;
  private View okButtonView;
  private View chuzhiButtonView;
  private View saomaButtonView;
  private View cashButtonView;
  private View logoutButtonView;
  private View cancelHzfButtonView;
  private View memLoginButtonView;

  /**
   * Source is the root view to search. Each lookup throws if its id is missing or the view has the
   * wrong type, and the quoted text names the field or method in that error.
   */
  public SelfWeighCashFragment_ViewBinding(final SelfWeighCashFragment target, View source) {
    this.target = target;

    // The two DotView fields are display views and get no listeners.
    target.stableView = Utils.findRequiredViewAsType(source, R.id.dot_stable_weight, "field 'stableView'", DotView.class);
    target.zeroView = Utils.findRequiredViewAsType(source, R.id.dot_zero_weight, "field 'zeroView'", DotView.class);
    // The view is found once and used both as the field value and as the click source, so the
    // field and the handler always share one view.
    target.clearView = Utils.castView(Utils.findRequiredView(source, R.id.clear_self_weigh, "field 'clearView' and method 'clear'")
      , R.id.clear_self_weigh, "field 'clearView'", TextView.class);
    clearButtonView = (View) target.clearView;
    // The debouncing listener ignores further clicks on any debounced view until a re-enable step
    // posted to the view's queue has run, so a quick double tap calls clear only once.
    clearButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    // clickMOre is called as named on the fragment, so renaming it there needs the matching change
    // here.
    target.morePersonView = Utils.castView(Utils.findRequiredView(source, R.id.more_self_weigh, "field 'morePersonView' and method 'clickMOre'")
      , R.id.more_self_weigh, "field 'morePersonView'", TextView.class);
    moreButtonView = (View) target.morePersonView;
    moreButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMOre();
      }
    });
    // Amount, member and payment-tip fields are display-only, so they are bound without listeners.
    target.totalAmtView = Utils.findRequiredViewAsType(source, R.id.text_ys_value_self_weigh, "field 'totalAmtView'", TextView.class);
    target.favorAmtView = Utils.findRequiredViewAsType(source, R.id.text_yh_value_self_weigh, "field 'favorAmtView'", TextView.class);
    target.receiveAmtView = Utils.findRequiredViewAsType(source, R.id.ss_text_self_weigh_value, "field 'receiveAmtView'", TextView.class);
    target.memLoginView = Utils.findRequiredViewAsType(source, R.id.tv_member_login, "field 'memLoginView'", TextView.class);
    target.memNameView = Utils.findRequiredViewAsType(source, R.id.tv_member_name, "field 'memNameView'", TextView.class);
    target.memPhoneView = Utils.findRequiredViewAsType(source, R.id.tv_member_phone, "field 'memPhoneView'", TextView.class);
    target.memYuEeView = Utils.findRequiredViewAsType(source, R.id.tv_member_money, "field 'memYuEeView'", TextView.class);
    target.memJfYuEeView = Utils.findRequiredViewAsType(source, R.id.tv_member_jifen, "field 'memJfYuEeView'", TextView.class);
    target.payTipView = Utils.findRequiredViewAsType(source, R.id.text_chusi_self_weigh, "field 'payTipView'", TextView.class);
    target.okView = Utils.castView(Utils.findRequiredView(source, R.id.payment_sure_self_weigh, "field 'okView' and method 'clickSurePay'")
      , R.id.payment_sure_self_weigh, "field 'okView'", TextView.class);
    okButtonView = (View) target.okView;
    // Payment confirmation goes through the same debouncing, so one tap leads to one clickSurePay
    // call.
    okButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSurePay();
      }
    });
    // Payment options are FrameLayout containers, so the whole tile area takes the click.
    target.layoutChuzhi = Utils.castView(Utils.findRequiredView(source, R.id.layout_payment_chuzhi, "field 'layoutChuzhi' and method 'clickChuZhiPay'")
      , R.id.layout_payment_chuzhi, "field 'layoutChuzhi'", FrameLayout.class);
    chuzhiButtonView = (View) target.layoutChuzhi;
    chuzhiButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChuZhiPay();
      }
    });
    target.layoutSaoma = Utils.castView(Utils.findRequiredView(source, R.id.layout_payment_saoma, "field 'layoutSaoma' and method 'clickSaomaPay'")
      , R.id.layout_payment_saoma, "field 'layoutSaoma'", FrameLayout.class);
    saomaButtonView = (View) target.layoutSaoma;
    saomaButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSaomaPay();
      }
    });
    target.layoutCash = Utils.castView(Utils.findRequiredView(source, R.id.layout_payment_xianjin, "field 'layoutCash' and method 'clickCashPay'")
      , R.id.layout_payment_xianjin, "field 'layoutCash'", FrameLayout.class);
    cashButtonView = (View) target.layoutCash;
    cashButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCashPay();
      }
    });
    // Status and icon images are bound without listeners.
    target.imgPayStatusView = Utils.findRequiredViewAsType(source, R.id.img_suc_self_weigh, "field 'imgPayStatusView'", ImageView.class);
    target.threeBackView = Utils.findRequiredViewAsType(source, R.id.paysuc_back_self_weigh, "field 'threeBackView'", TextView.class);
    target.imgSaomaIconView = Utils.findRequiredViewAsType(source, R.id.fu_tip_saoma_self_weigh, "field 'imgSaomaIconView'", ImageView.class);
    // The guideline is bound as a plain View with no cast, so any view type with this id is
    // accepted.
    target.guidelineView = Utils.findRequiredView(source, R.id.guideline_self_weigh, "field 'guidelineView'");
    target.areaChooseLayout = Utils.findRequiredViewAsType(source, R.id.area_choose_self_weigh, "field 'areaChooseLayout'", RelativeLayout.class);
    target.weighNumView = Utils.findRequiredViewAsType(source, R.id.weigh_nums_self_weigh, "field 'weighNumView'", TextView.class);
    target.weighPriceView = Utils.findRequiredViewAsType(source, R.id.price_nums_self_weigh, "field 'weighPriceView'", TextView.class);
    target.weighAmtView = Utils.findRequiredViewAsType(source, R.id.amt_nums_self_weigh, "field 'weighAmtView'", TextView.class);
    target.weighNameView = Utils.findRequiredViewAsType(source, R.id.name_goods_self_weigh, "field 'weighNameView'", TextView.class);
    // Member logout is an image view, yet it is debounced and dispatched the same way as the
    // buttons.
    target.imgLogoutView = Utils.castView(Utils.findRequiredView(source, R.id.out_mem_self_weigh, "field 'imgLogoutView' and method 'clickMemLogout'")
      , R.id.out_mem_self_weigh, "field 'imgLogoutView'", ImageView.class);
    logoutButtonView = (View) target.imgLogoutView;
    logoutButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMemLogout();
      }
    });
    target.imgPayingView = Utils.findRequiredViewAsType(source, R.id.img_paying_self_weigh, "field 'imgPayingView'", ImageView.class);
    // Both lists are only looked up here; this binding sets no adapter or layout manager on them.
    target.carRecyclerView = Utils.findRequiredViewAsType(source, R.id.viewlist_car_self_weigh, "field 'carRecyclerView'", RecyclerView.class);
    target.chooseRecyclerView = Utils.findRequiredViewAsType(source, R.id.viewlist_choose_self_weigh, "field 'chooseRecyclerView'", RecyclerView.class);
    target.repayView = Utils.findRequiredViewAsType(source, R.id.repay_fail_self_weigh, "field 'repayView'", TextView.class);
    target.repayUnknownView = Utils.findRequiredViewAsType(source, R.id.repay_unknown_self_weigh, "field 'repayUnknownView'", TextView.class);
    target.updateUnknownView = Utils.findRequiredViewAsType(source, R.id.update_unknown_self_weigh, "field 'updateUnknownView'", TextView.class);
    target.timerHzfView = Utils.findRequiredViewAsType(source, R.id.dao_time_pay_self_weigh, "field 'timerHzfView'", TextView.class);
    // The cancel view calls cancelHzf, while the timer view bound just before it gets no listener.
    target.cancelHzfPayView = Utils.castView(Utils.findRequiredView(source, R.id.cancel_pay_hzf_self_weigh, "field 'cancelHzfPayView' and method 'cancelHzf'")
      , R.id.cancel_pay_hzf_self_weigh, "field 'cancelHzfPayView'", TextView.class);
    cancelHzfButtonView = (View) target.cancelHzfPayView;
    cancelHzfButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelHzf();
      }
    });
    target.weighStatusImg = Utils.findRequiredViewAsType(source, R.id.img_status_weigh_cash_self, "field 'weighStatusImg'", ImageView.class);
    target.morePersonTipView = Utils.findRequiredViewAsType(source, R.id.more_person_tip, "field 'morePersonTipView'", TextView.class);
    // The member area has a click handler but no fragment field, so only this binding's field
    // keeps it for unbind.
    memLoginButtonView = Utils.findRequiredView(source, R.id.layou_self_weigh_member, "method 'clickMemLogin'");
    memLoginButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMemLogin();
      }
    });
  }

  /**
   * Reverses the constructor in three stages: forget the target, null the fragment fields, then
   * detach the listeners.
   */
  @Override
  public void unbind() {
    SelfWeighCashFragment target = this.target;
    // A second unbind fails here rather than silently doing nothing, because the first call
    // cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding no longer retains the fragment after unbinding.
    this.target = null;

    // The fragment fields become null, so any use of them after unbind throws a
    // NullPointerException.
    target.stableView = null;
    target.zeroView = null;
    target.clearView = null;
    target.morePersonView = null;
    target.totalAmtView = null;
    target.favorAmtView = null;
    target.receiveAmtView = null;
    target.memLoginView = null;
    target.memNameView = null;
    target.memPhoneView = null;
    target.memYuEeView = null;
    target.memJfYuEeView = null;
    target.payTipView = null;
    target.okView = null;
    target.layoutChuzhi = null;
    target.layoutSaoma = null;
    target.layoutCash = null;
    target.imgPayStatusView = null;
    target.threeBackView = null;
    target.imgSaomaIconView = null;
    target.guidelineView = null;
    target.areaChooseLayout = null;
    target.weighNumView = null;
    target.weighPriceView = null;
    target.weighAmtView = null;
    target.weighNameView = null;
    target.imgLogoutView = null;
    target.imgPayingView = null;
    target.carRecyclerView = null;
    target.chooseRecyclerView = null;
    target.repayView = null;
    target.repayUnknownView = null;
    target.updateUnknownView = null;
    target.timerHzfView = null;
    target.cancelHzfPayView = null;
    target.weighStatusImg = null;
    target.morePersonTipView = null;

    // Removing each listener drops the views' references to the anonymous listeners, which hold
    // the fragment.
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
    moreButtonView.setOnClickListener(null);
    moreButtonView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
    chuzhiButtonView.setOnClickListener(null);
    chuzhiButtonView = null;
    saomaButtonView.setOnClickListener(null);
    saomaButtonView = null;
    cashButtonView.setOnClickListener(null);
    cashButtonView = null;
    logoutButtonView.setOnClickListener(null);
    logoutButtonView = null;
    cancelHzfButtonView.setOnClickListener(null);
    cancelHzfButtonView = null;
    memLoginButtonView.setOnClickListener(null);
    memLoginButtonView = null;
  }
}
