/*
 * Binds the views of a cash desk layout to fields of a CashDeskViewGroup and sends clicks on
 * eleven of those views to handler methods on it. The constructor looks up each view by resource
 * id under the source view, casts it to the field's type and assigns it to the target. Views that
 * have a handler also get a debouncing click listener, and this binding keeps each of them in a
 * private field. unbind clears the target's fields and detaches those listeners. It may run only
 * once per binding, because a second call finds target already null and throws.
 */
package com.obberia.cpos.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class CashDeskViewGroup_ViewBinding implements Unbinder {
  /**
   * The view group whose fields are filled in; unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  private CashDeskViewGroup target;

  /**
   * Kept only so unbind can remove the click listener; there is one such field for each view that
   * has a handler.
   */
  private View viewLastPage;

  private View viewNextPage;

  private View viewMember;

  private View viewMore;

  private View viewPreOrder;

  private View viewDj;

  private View viewQc;

  private View viewLd;

  private View viewZt;

  private View viewPeople;

  private View viewPt;

  /**
   * Uses the target itself as the root for every lookup, so the target must already contain the
   * inflated layout.
   */
  public CashDeskViewGroup_ViewBinding(CashDeskViewGroup target) {
    this(target, target);
  }

  public CashDeskViewGroup_ViewBinding(final CashDeskViewGroup target, View source) {
    this.target = target;

    // Reused for each view that has a handler: the view is found once, cast for its field where
    // there is one, stored in a listener field, then given a listener.
    View view;
    // A lookup throws, with the quoted description in its message, if the id is absent or the view
    // is of another type, so the layout must hold every id used below.
    target.imageViewSelfLogo = Utils.findRequiredViewAsType(source, R.id.imageView_self_logo, "field 'imageViewSelfLogo'", ImageView.class);
    target.recyclerViewSelectGoods = Utils.findRequiredViewAsType(source, R.id.list_selectgoods_cashdesk, "field 'recyclerViewSelectGoods'", RecyclerView.class);
    target.totalAmtView = Utils.findRequiredViewAsType(source, R.id.total_amt_cashdesk, "field 'totalAmtView'", TextView.class);
    target.yuanAmtView = Utils.findRequiredViewAsType(source, R.id.yuanjia_amt_cashdesk, "field 'yuanAmtView'", TextView.class);
    target.favorView = Utils.findRequiredViewAsType(source, R.id.discount_amt_cashdesk, "field 'favorView'", TextView.class);
    target.tradeCodeView = Utils.findRequiredViewAsType(source, R.id.textView_cash_number, "field 'tradeCodeView'", TextView.class);
    target.tradeCode = Utils.findRequiredViewAsType(source, R.id.textView_cash_name, "field 'tradeCode'", TextView.class);
    // The description names both the field and the handler, so a failure message points to either
    // one.
    view = Utils.findRequiredView(source, R.id.last_page_cashdesk, "field 'lastView' and method 'clickLast'");
    target.lastView = Utils.castView(view, R.id.last_page_cashdesk, "field 'lastView'", ImageView.class);
    viewLastPage = view;
    // The debouncing base drops repeat clicks that arrive in quick succession, so a rapid double
    // tap runs the handler once; the listener calls the target directly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLast();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_page_cashdesk, "field 'nextView' and method 'clickNext'");
    target.nextView = Utils.castView(view, R.id.next_page_cashdesk, "field 'nextView'", ImageView.class);
    viewNextPage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_member, "field 'btnMember' and method 'clickMember'");
    target.btnMember = Utils.castView(view, R.id.btn_member, "field 'btnMember'", Button.class);
    viewMember = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMember();
      }
    });
    target.btnGuadan = Utils.findRequiredViewAsType(source, R.id.btn_guadan, "field 'btnGuadan'", Button.class);
    target.recyclerViewGuaDan = Utils.findRequiredViewAsType(source, R.id.recyclerView_guadan, "field 'recyclerViewGuaDan'", RecyclerView.class);
    target.retLogo = Utils.findRequiredViewAsType(source, R.id.imageView_ret_logo, "field 'retLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'moreOnClick'");
    target.btnMore = Utils.castView(view, R.id.btn_more, "field 'btnMore'", Button.class);
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreOnClick();
      }
    });
    target.tableNameView = Utils.findRequiredViewAsType(source, R.id.tablecode_cashdesk, "field 'tableNameView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_pre_order, "field 'tv_pre_order' and method 'clickPreOrder'");
    target.tv_pre_order = Utils.castView(view, R.id.btn_pre_order, "field 'tv_pre_order'", TextView.class);
    viewPreOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPreOrder();
      }
    });
    target.headerGroup = Utils.findRequiredViewAsType(source, R.id.layout_item_header, "field 'headerGroup'", ViewGroup.class);
    target.mFrameLayoutWeight = Utils.findRequiredViewAsType(source, R.id.frame_weight, "field 'mFrameLayoutWeight'", FrameLayout.class);
    target.mJianAmt = Utils.findRequiredViewAsType(source, R.id.jian_amt_cashdesk, "field 'mJianAmt'", TextView.class);
    target.mGongView = Utils.findRequiredViewAsType(source, R.id.gong_top_cashdesk, "field 'mGongView'", TextView.class);
    target.mJianView = Utils.findRequiredViewAsType(source, R.id.jian_top_cashdesk, "field 'mJianView'", TextView.class);
    target.mTextViewTitleHolder = Utils.findRequiredViewAsType(source, R.id.tv_title_holder, "field 'mTextViewTitleHolder'", TextView.class);
    target.mTextViewTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'mTextViewTitle1'", TextView.class);
    target.mTextViewTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'mTextViewTitle2'", TextView.class);
    target.mTextViewTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title_3, "field 'mTextViewTitle3'", TextView.class);
    target.mTextViewTitle4 = Utils.findRequiredViewAsType(source, R.id.tv_title_4, "field 'mTextViewTitle4'", TextView.class);
    target.imageView_train_mode_logo = Utils.findRequiredViewAsType(source, R.id.imageView_train_mode_logo, "field 'imageView_train_mode_logo'", ImageView.class);
    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.table_layout, "field 'tableLayout'", RelativeLayout.class);
    target.amountLayout = Utils.findRequiredViewAsType(source, R.id.amount_info, "field 'amountLayout'", RelativeLayout.class);
    target.tvTableName = Utils.findRequiredViewAsType(source, R.id.table_name, "field 'tvTableName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.people_tv, "field 'peopleModify' and method 'modifyPeopleOnClick'");
    target.peopleModify = Utils.castView(view, R.id.people_tv, "field 'peopleModify'", TextView.class);
    viewPeople = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyPeopleOnClick();
      }
    });
    target.lastTradeLayout = Utils.findRequiredViewAsType(source, R.id.layout_cash_info_last, "field 'lastTradeLayout'", RelativeLayout.class);
    // These five views have a handler but no field on the target, so the binding's own field is
    // the only reference kept to them.
    view = Utils.findRequiredView(source, R.id.dj_btn, "method 'djOnClick'");
    viewDj = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.djOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.qc_btn, "method 'qcOnClick'");
    viewQc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qcOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ld_btn, "method 'luodanOnClick'");
    viewLd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.luodanOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pt_tv, "method 'ptOnClick'");
    viewPt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ptOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.zt_tv, "method 'ztOnClick'");
    viewZt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ztOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the rest of the method reach the target after the field has been cleared.
    CashDeskViewGroup target = this.target;
    // A second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields drops its references to the views so they are not held past
    // unbind.
    target.imageViewSelfLogo = null;
    target.recyclerViewSelectGoods = null;
    target.totalAmtView = null;
    target.yuanAmtView = null;
    target.favorView = null;
    target.tradeCodeView = null;
    target.tradeCode = null;
    target.lastView = null;
    target.nextView = null;
    target.btnMember = null;
    target.btnGuadan = null;
    target.recyclerViewGuaDan = null;
    target.retLogo = null;
    target.btnMore = null;
    target.tableNameView = null;
    target.tv_pre_order = null;
    target.headerGroup = null;
    target.mFrameLayoutWeight = null;
    target.mJianAmt = null;
    target.mGongView = null;
    target.mJianView = null;
    target.mTextViewTitleHolder = null;
    target.mTextViewTitle1 = null;
    target.mTextViewTitle2 = null;
    target.mTextViewTitle3 = null;
    target.mTextViewTitle4 = null;
    target.imageView_train_mode_logo = null;
    target.tableLayout = null;
    target.amountLayout = null;
    target.tvTableName = null;
    target.peopleModify = null;
    target.lastTradeLayout = null;

    // Each listener holds the target, so it is removed before the reference is dropped; otherwise
    // the views would keep the target reachable.
    viewLastPage.setOnClickListener(null);
    viewLastPage = null;
    viewNextPage.setOnClickListener(null);
    viewNextPage = null;
    viewMember.setOnClickListener(null);
    viewMember = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewPreOrder.setOnClickListener(null);
    viewPreOrder = null;
    viewPeople.setOnClickListener(null);
    viewPeople = null;
    viewDj.setOnClickListener(null);
    viewDj = null;
    viewQc.setOnClickListener(null);
    viewQc = null;
    viewLd.setOnClickListener(null);
    viewLd = null;
    viewPt.setOnClickListener(null);
    viewPt = null;
    viewZt.setOnClickListener(null);
    viewZt = null;
  }
}
