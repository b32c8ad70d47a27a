/*
 * Binds OrderHsjFragment to the views of an inflated layout: the constructor fills 23 fragment
 * fields with required views and attaches 11 debounced click listeners that forward to the
 * fragment's handlers. unbind clears those fields and listeners and rejects a second call. The
 * fragment's own handler methods carry all behaviour; this class only locates views by resource id
 * and wires events. Ids are shared with the other order fragment's layout, but here the customer,
 * discount and dispatch views are stored under fields named after their ids.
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

public class OrderHsjFragment_ViewBinding implements Unbinder {
  /**
   * Bound fragment; null after unbind, which is how a repeated unbind is detected.
   */
  private OrderHsjFragment target;

  /**
   * The view references declared here and after the constructor exist only so unbind can detach
   * the listeners they were given.
   */
  private View pageNumClickView;

  private View dealView;

  private View dealAllView;

  private View printView;

  private View printAllView;

  private View refreshAllView;

  /**
   * Every lookup is required, so the layout under source must include each id here, or
   * construction throws before any listener is attached to the rest.
   */
  public OrderHsjFragment_ViewBinding(final OrderHsjFragment target, View source) {
    this.target = target;

    // Plain fields are fetched and cast in one step; a missing view or a view of another type
    // raises an error naming the quoted field.
    target.orderListView = Utils.findRequiredViewAsType(source, R.id.order_list, "field 'orderListView'", RecyclerView.class);
    target.orderDetailView = Utils.findRequiredViewAsType(source, R.id.detail_order, "field 'orderDetailView'", RecyclerView.class);
    target.value_name_outsale_customer = Utils.findRequiredViewAsType(source, R.id.value_name_outsale_customer, "field 'value_name_outsale_customer'", TextView.class);
    target.value_phone_outsale_customer = Utils.findRequiredViewAsType(source, R.id.value_phone_outsale_customer, "field 'value_phone_outsale_customer'", TextView.class);
    target.value_add_outsale_customer = Utils.findRequiredViewAsType(source, R.id.value_add_outsale_customer, "field 'value_add_outsale_customer'", TextView.class);
    target.discount_order = Utils.findRequiredViewAsType(source, R.id.discount_order, "field 'discount_order'", TextView.class);
    target.receive_order = Utils.findRequiredViewAsType(source, R.id.receive_order, "field 'receive_order'", TextView.class);
    target.remark_order = Utils.findRequiredViewAsType(source, R.id.remark_order, "field 'remark_order'", TextView.class);
    target.time_arrive_order = Utils.findRequiredViewAsType(source, R.id.time_arrive_order, "field 'time_arrive_order'", TextView.class);
    target.time_send_order = Utils.findRequiredViewAsType(source, R.id.time_send_order, "field 'time_send_order'", TextView.class);
    target.status_dispatch_view = Utils.findRequiredViewAsType(source, R.id.status_dispatch_view, "field 'status_dispatch_view'", TextView.class);
    target.dispatcher_name_view = Utils.findRequiredViewAsType(source, R.id.dispatcher_name_view, "field 'dispatcher_name_view'", TextView.class);
    target.dispatcher_phone_view = Utils.findRequiredViewAsType(source, R.id.dispatcher_phone_view, "field 'dispatcher_phone_view'", TextView.class);
    target.query_edittext_order = Utils.findRequiredViewAsType(source, R.id.query_edittext_order, "field 'query_edittext_order'", EditText.class);
    // The page-number TextView is bound both as a field and as a click target calling onClickPage,
    // using a single lookup.
    View view = Utils.findRequiredView(source, R.id.editText_order, "field 'pageNumView' and method 'onClickPage'");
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
    // Each action button (deal, deal all, print, print all, refresh all) follows the same pattern:
    // one lookup, a cast into the fragment field, the untyped view saved for unbind, then a
    // listener forwarding to the matching method.
    view = Utils.findRequiredView(source, R.id.btn_order_deal, "field 'btn_order_deal' and method 'clickDeal'");
    target.btn_order_deal = Utils.castView(view, R.id.btn_order_deal, "field 'btn_order_deal'", Button.class);
    dealView = view;
    // The listener closes over the final target; debouncing filters rapid repeated clicks before
    // doClick delegates.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDeal();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_order_deal_all, "field 'btn_order_deal_all' and method 'clickDealAll'");
    target.btn_order_deal_all = Utils.castView(view, R.id.btn_order_deal_all, "field 'btn_order_deal_all'", Button.class);
    dealAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDealAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_order_print, "field 'btn_order_print' and method 'clickPrint'");
    target.btn_order_print = Utils.castView(view, R.id.btn_order_print, "field 'btn_order_print'", Button.class);
    printView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPrint();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_order_print_all, "field 'btn_order_print_all' and method 'clickPrintAll'");
    target.btn_order_print_all = Utils.castView(view, R.id.btn_order_print_all, "field 'btn_order_print_all'", Button.class);
    printAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPrintAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_order_refresh_all, "field 'btn_order_refresh_all' and method 'onClickRefreshAll'");
    target.btn_order_refresh_all = Utils.castView(view, R.id.btn_order_refresh_all, "field 'btn_order_refresh_all'", Button.class);
    refreshAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRefreshAll();
      }
    });
    // order_verify is only exposed as a Button field, so no listener is attached and unbind keeps
    // no separate reference for it.
    target.order_verify = Utils.findRequiredViewAsType(source, R.id.order_verify, "field 'order_verify'", Button.class);
    // The query button has no fragment field; only its click is bound, to onClickQuery.
    view = Utils.findRequiredView(source, R.id.query_btn_order, "method 'onClickQuery'");
    queryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQuery();
      }
    });
    // The four paging buttons are click-only and call firstPage, previewPage, nextPage and
    // lastPage respectively.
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
  }

  /**
   * Fields declared after the constructor are still initialised before it runs, so the assignments
   * above are not affected by this placement.
   */
  private View queryView;

  private View lastPageView;

  private View previewPageView;

  private View firstPageView;

  private View nextPageView;

  /**
   * Order of work: mark the binding cleared, null the fragment's fields, then detach and forget
   * each listener view.
   */
  @Override
  public void unbind() {
    // Reading target into a local and nulling the field before anything else makes any later
    // unbind throw instead of clearing twice.
    OrderHsjFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // order_verify is included here even though it has no listener, since it is still a field the
    // constructor filled.
    target.orderListView = null;
    target.orderDetailView = null;
    target.value_name_outsale_customer = null;
    target.value_phone_outsale_customer = null;
    target.value_add_outsale_customer = null;
    target.discount_order = null;
    target.receive_order = null;
    target.remark_order = null;
    target.time_arrive_order = null;
    target.time_send_order = null;
    target.status_dispatch_view = null;
    target.dispatcher_name_view = null;
    target.dispatcher_phone_view = null;
    target.query_edittext_order = null;
    target.pageNumView = null;
    target.currentPageView = null;
    target.showPageView = null;
    target.btn_order_deal = null;
    target.btn_order_deal_all = null;
    target.btn_order_print = null;
    target.btn_order_print_all = null;
    target.btn_order_refresh_all = null;
    target.order_verify = null;

    // Removing the listeners drops the views' references to the anonymous listeners and, through
    // them, to the fragment; each field is non-null here only because the constructor set all
    // eleven.
    pageNumClickView.setOnClickListener(null);
    pageNumClickView = null;
    dealView.setOnClickListener(null);
    dealView = null;
    dealAllView.setOnClickListener(null);
    dealAllView = null;
    printView.setOnClickListener(null);
    printView = null;
    printAllView.setOnClickListener(null);
    printAllView = null;
    refreshAllView.setOnClickListener(null);
    refreshAllView = null;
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
  }
}
