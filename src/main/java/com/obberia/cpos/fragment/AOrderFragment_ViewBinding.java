/*
 * Binds AOrderFragment's views with Butter Knife. The constructor finds each view by id in source,
 * assigns it to the fragment field, and attaches debounced click listeners that call the
 * fragment's six handlers. unbind reverses all of this, so the fragment holds no views after
 * unbinding and the views hold no listeners that reach the fragment.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class AOrderFragment_ViewBinding implements Unbinder {
  private AOrderFragment target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View printBtnOrderView;

  private View editTextOrderView;

  private View queryBtnOrderView;

  private View btnMostLeftOrderView;

  private View btnLeftOrderView;

  private View btnRightOrderView;

  /**
   * findRequiredView and findRequiredViewAsType fail when the id is missing or the view has the
   * wrong type. The quoted description names the field or method in that error.
   */
  public AOrderFragment_ViewBinding(final AOrderFragment target, View source) {
    this.target = target;

    View view;
    target.queryEditText = Utils.findRequiredViewAsType(source, R.id.query_edittext_order, "field 'queryEditText'", EditText.class);
    target.showPageView = Utils.findRequiredViewAsType(source, R.id.textView_order_showpage, "field 'showPageView'", TextView.class);
    target.valueNameOutsaleCustomer = Utils.findRequiredViewAsType(source, R.id.value_name_outsale_customer, "field 'valueNameOutsaleCustomer'", TextView.class);
    target.valuePhoneOutsaleCustomer = Utils.findRequiredViewAsType(source, R.id.value_phone_outsale_customer, "field 'valuePhoneOutsaleCustomer'", TextView.class);
    target.valueAddOutsaleCustomer = Utils.findRequiredViewAsType(source, R.id.value_add_outsale_customer, "field 'valueAddOutsaleCustomer'", TextView.class);
    target.realOrder = Utils.findRequiredViewAsType(source, R.id.real_order, "field 'realOrder'", TextView.class);
    target.receiveOrder = Utils.findRequiredViewAsType(source, R.id.receive_order, "field 'receiveOrder'", TextView.class);
    target.orderDetailView = Utils.findRequiredViewAsType(source, R.id.detail_order, "field 'orderDetailView'", RecyclerView.class);
    target.orderListView = Utils.findRequiredViewAsType(source, R.id.order_list, "field 'orderListView'", RecyclerView.class);
    // The print button is both a field and a click target, so it is found once, cast for the
    // field, and given the listener.
    view = Utils.findRequiredView(source, R.id.print_btn_order, "field 'btnPrint' and method 'PrintOnClick'");
    target.btnPrint = Utils.castView(view, R.id.print_btn_order, "field 'btnPrint'", Button.class);
    printBtnOrderView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap runs PrintOnClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PrintOnClick();
      }
    });
    // pageNumView is bound the same way as the print button: as a field and as the trigger for
    // onClickPage.
    view = Utils.findRequiredView(source, R.id.editText_order, "field 'pageNumView' and method 'onClickPage'");
    target.pageNumView = Utils.castView(view, R.id.editText_order, "field 'pageNumView'", TextView.class);
    editTextOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPage();
      }
    });
    target.currentPageView = Utils.findRequiredViewAsType(source, R.id.textView_page_order, "field 'currentPageView'", TextView.class);
    target.tvRemeak = Utils.findRequiredViewAsType(source, R.id.remark_order, "field 'tvRemeak'", TextView.class);
    target.tvConPhone = Utils.findRequiredViewAsType(source, R.id.reason_refund_order, "field 'tvConPhone'", TextView.class);
    // The query and paging buttons are bound only as click targets. The fragment has no fields for
    // them.
    view = Utils.findRequiredView(source, R.id.query_btn_order, "method 'queryOrder'");
    queryBtnOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.queryOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mostleft_order, "method 'firstPage'");
    btnMostLeftOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.firstPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left_order, "method 'previewPage'");
    btnLeftOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previewPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right_order, "method 'nextPage'");
    btnRightOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextPage();
      }
    });
  }

  @Override
  public void unbind() {
    AOrderFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
    this.target = null;

    // Clearing the fragment's view fields stops the fragment from holding views after unbinding.
    target.queryEditText = null;
    target.showPageView = null;
    target.valueNameOutsaleCustomer = null;
    target.valuePhoneOutsaleCustomer = null;
    target.valueAddOutsaleCustomer = null;
    target.realOrder = null;
    target.receiveOrder = null;
    target.orderDetailView = null;
    target.orderListView = null;
    target.btnPrint = null;
    target.pageNumView = null;
    target.currentPageView = null;
    target.tvRemeak = null;
    target.tvConPhone = null;

    // Removing the listeners stops these views from keeping a reference to the fragment through
    // the handlers.
    printBtnOrderView.setOnClickListener(null);
    printBtnOrderView = null;
    editTextOrderView.setOnClickListener(null);
    editTextOrderView = null;
    queryBtnOrderView.setOnClickListener(null);
    queryBtnOrderView = null;
    btnMostLeftOrderView.setOnClickListener(null);
    btnMostLeftOrderView = null;
    btnLeftOrderView.setOnClickListener(null);
    btnLeftOrderView = null;
    btnRightOrderView.setOnClickListener(null);
    btnRightOrderView = null;
  }
}
