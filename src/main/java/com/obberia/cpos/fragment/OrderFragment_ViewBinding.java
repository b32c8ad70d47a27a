/*
 * Binds OrderFragment to the views of an inflated layout: the constructor looks up 26 views by
 * resource id into the fragment's fields and attaches 13 debounced click listeners that call the
 * fragment's handler methods. unbind reverses both steps, and it may run only once per binding.
 * Construction must happen before the fragment touches any bound field, and unbind must come after
 * the fragment is done with them. Each lookup is required, so the layout passed as source has to
 * contain every id used here with a compatible view type.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class OrderFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; it stays non-null from construction until unbind, and null
   * afterwards marks the binding as cleared.
   */
  private OrderFragment target;

  /**
   * The *View fields keep the untyped view that received each click listener, so unbind can detach
   * that listener even for views that are not stored in a fragment field.
   */
  private View rightBtnView;

  private View centerBtnView;

  private View pageNumClickView;

  private View leftBtnView;

  /**
   * source is the root the ids are searched under; any absent id or incompatible type makes the
   * lookup throw, so a partly bound fragment is never returned.
   */
  public OrderFragment_ViewBinding(final OrderFragment target, View source) {
    this.target = target;

    // The quoted description is only used to build the error message when the lookup or the cast
    // fails.
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mRelativeLayout'", RelativeLayout.class);
    target.queryEditText = Utils.findRequiredViewAsType(source, R.id.query_edittext_order, "field 'queryEditText'", EditText.class);
    // Views that are both a field and a click target are found once as a plain View, then cast for
    // the field, while the uncast reference is kept for the listener and for unbind.
    View view = Utils.findRequiredView(source, R.id.print_btn_order, "field 'rightBtn' and method 'clickRightBtn'");
    target.rightBtn = Utils.castView(view, R.id.print_btn_order, "field 'rightBtn'", Button.class);
    rightBtnView = view;
    // The anonymous listener captures the final target parameter, which is why the constructor
    // parameter is final and why unbind must remove the listener to drop that reference.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRightBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_btn_order, "field 'centerBtn' and method 'clickCenterBtn'");
    target.centerBtn = Utils.castView(view, R.id.pay_btn_order, "field 'centerBtn'", Button.class);
    centerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCenterBtn();
      }
    });
    target.cusNameView = Utils.findRequiredViewAsType(source, R.id.value_name_outsale_customer, "field 'cusNameView'", TextView.class);
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.value_phone_outsale_customer, "field 'phoneView'", TextView.class);
    target.addressView = Utils.findRequiredViewAsType(source, R.id.value_add_outsale_customer, "field 'addressView'", TextView.class);
    target.orderDetailView = Utils.findRequiredViewAsType(source, R.id.detail_order, "field 'orderDetailView'", RecyclerView.class);
    target.orderListView = Utils.findRequiredViewAsType(source, R.id.order_list, "field 'orderListView'", RecyclerView.class);
    target.receiverView = Utils.findRequiredViewAsType(source, R.id.receive_order, "field 'receiverView'", TextView.class);
    // The page-number view is typed as a TextView yet also takes clicks, which route to
    // onClickPage.
    view = Utils.findRequiredView(source, R.id.editText_order, "field 'pageNumView' and method 'onClickPage'");
    target.pageNumView = Utils.castView(view, R.id.editText_order, "field 'pageNumView'", TextView.class);
    pageNumClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPage();
      }
    });
    target.currentPageView = Utils.findRequiredViewAsType(source, R.id.textView_page_order, "field 'currentPageView'", TextView.class);
    target.showPageView = Utils.findRequiredViewAsType(source, R.id.textView_order_showpage, "field 'showPageView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.finish_btn_order, "field 'leftBtn' and method 'clickLeftBtn'");
    target.leftBtn = Utils.castView(view, R.id.finish_btn_order, "field 'leftBtn'", Button.class);
    leftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLeftBtn();
      }
    });
    target.remarkView = Utils.findRequiredViewAsType(source, R.id.remark_order, "field 'remarkView'", TextView.class);
    target.cancelOrderReasonView = Utils.findRequiredViewAsType(source, R.id.reason_refund_order, "field 'cancelOrderReasonView'", TextView.class);
    target.arriveTimeView = Utils.findRequiredViewAsType(source, R.id.time_arrive_order, "field 'arriveTimeView'", TextView.class);
    target.dispatchStatusView = Utils.findRequiredViewAsType(source, R.id.status_dispatch_view, "field 'dispatchStatusView'", TextView.class);
    target.dispatcherNameView = Utils.findRequiredViewAsType(source, R.id.dispatcher_name_view, "field 'dispatcherNameView'", TextView.class);
    target.dispatcherPhoneView = Utils.findRequiredViewAsType(source, R.id.dispatcher_phone_view, "field 'dispatcherPhoneView'", TextView.class);
    target.dispatchTimeView = Utils.findRequiredViewAsType(source, R.id.time_send_order, "field 'dispatchTimeView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.print_btn_order_bill, "field 'printAgain' and method 'clickPrint'");
    target.printAgain = Utils.castView(view, R.id.print_btn_order_bill, "field 'printAgain'", Button.class);
    // printAgainView, autoFinishView and the other fields assigned from here on are declared after
    // the constructor; Java initialises all instance fields before the constructor body runs, so
    // their textual position has no effect.
    printAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPrint();
      }
    });
    view = Utils.findRequiredView(source, R.id.refresh_auto_finish, "field 'process' and method 'autoFinish'");
    target.process = Utils.castView(view, R.id.refresh_auto_finish, "field 'process'", Button.class);
    autoFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.autoFinish();
      }
    });
    view = Utils.findRequiredView(source, R.id.refresh_btn_order, "field 'refreshBtn' and method 'refresh'");
    target.refreshBtn = Utils.castView(view, R.id.refresh_btn_order, "field 'refreshBtn'", Button.class);
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refresh();
      }
    });
    // The field name discointView is used exactly as the fragment declares it, since the binding
    // assigns by that name.
    target.discointView = Utils.findRequiredViewAsType(source, R.id.discount_order, "field 'discointView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.query_btn_order, "field 'queryBtn' and method 'query'");
    target.queryBtn = Utils.castView(view, R.id.query_btn_order, "field 'queryBtn'", Button.class);
    queryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.query();
      }
    });
    // The paging buttons are bound only for their clicks: the fragment gets no field for them, so
    // only the listener reference is kept here.
    view = Utils.findRequiredView(source, R.id.btn_mostleft_order, "method 'firstPage'");
    firstPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.firstPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left_order, "method 'previewPage'");
    previewPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previewPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right_order, "method 'nextPage'");
    nextPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mostright_order, "method 'lastPage'");
    lastPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lastPage();
      }
    });
    // In this fragment order_verify is a click target calling verifyOrder and is not exposed as a
    // field.
    view = Utils.findRequiredView(source, R.id.order_verify, "method 'verifyOrder'");
    verifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyOrder();
      }
    });
  }

  /**
   * These references back the click-only views and the later button bindings; each is set exactly
   * once in the constructor and cleared in unbind.
   */
  private View lastPageView;

  private View previewPageView;

  private View firstPageView;

  private View autoFinishView;

  private View printAgainView;

  private View queryView;

  private View verifyView;

  private View nextPageView;

  private View refreshView;

  /**
   * Clears every field the constructor set and removes every listener it attached; a second call
   * throws because target is already null.
   */
  @Override
  public void unbind() {
    // The fragment is copied to a local and this.target is cleared first, so the state check fails
    // on any later call even if clearing below throws.
    OrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the fragment's view fields prevents it from keeping this layout's views reachable;
    // touching them after unbind yields null.
    target.mRelativeLayout = null;
    target.queryEditText = null;
    target.rightBtn = null;
    target.centerBtn = null;
    target.cusNameView = null;
    target.phoneView = null;
    target.addressView = null;
    target.orderDetailView = null;
    target.orderListView = null;
    target.receiverView = null;
    target.pageNumView = null;
    target.currentPageView = null;
    target.showPageView = null;
    target.leftBtn = null;
    target.remarkView = null;
    target.cancelOrderReasonView = null;
    target.arriveTimeView = null;
    target.dispatchStatusView = null;
    target.dispatcherNameView = null;
    target.dispatcherPhoneView = null;
    target.dispatchTimeView = null;
    target.printAgain = null;
    target.process = null;
    target.refreshBtn = null;
    target.discointView = null;
    target.queryBtn = null;

    // Each listener is removed before its reference is cleared; the dereference here relies on the
    // constructor having completed, since every one of these fields is set there.
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    centerBtnView.setOnClickListener(null);
    centerBtnView = null;
    pageNumClickView.setOnClickListener(null);
    pageNumClickView = null;
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    printAgainView.setOnClickListener(null);
    printAgainView = null;
    autoFinishView.setOnClickListener(null);
    autoFinishView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    queryView.setOnClickListener(null);
    queryView = null;
    firstPageView.setOnClickListener(null);
    firstPageView = null;
    previewPageView.setOnClickListener(null);
    previewPageView = null;
    nextPageView.setOnClickListener(null);
    nextPageView = null;
    lastPageView.setOnClickListener(null);
    lastPageView = null;
    verifyView.setOnClickListener(null);
    verifyView = null;
  }
}
