/*
 * Connects a BusinessQueryFragment to its inflated layout. The constructor looks up the search
 * button, order input, order list and refresh layout by id, stores them in the fragment's fields
 * and sends button clicks to onSearchClick. unbind reverses this and may run only once.
 */
package com.obberia.cpos.fragment.kucun;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BusinessQueryFragment_ViewBinding implements Unbinder {
  private BusinessQueryFragment target;

  /**
   * Kept only so unbind can detach the click listener from the same view it was set on.
   */
  private View searchBussOrderView;

  public BusinessQueryFragment_ViewBinding(final BusinessQueryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this field and method named if the layout lacks the id, so a
    // missing view fails at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.search_buss_order, "field 'searchView' and method 'onSearchClick'");
    target.searchView = Utils.castView(view, R.id.search_buss_order, "field 'searchView'", Button.class);
    searchBussOrderView = view;
    // The debouncing listener suppresses rapid repeated taps before calling the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    target.inputOrderView = Utils.findRequiredViewAsType(source, R.id.editText_order_search, "field 'inputOrderView'", EditText.class);
    target.orderListView = Utils.findRequiredViewAsType(source, R.id.recyclerView_buss_order, "field 'orderListView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BusinessQueryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call hit the check above and throw.
    this.target = null;

    target.searchView = null;
    target.inputOrderView = null;
    target.orderListView = null;
    target.refreshLayout = null;

    // Removing the listener stops the button from keeping a reference to the fragment after
    // unbind.
    searchBussOrderView.setOnClickListener(null);
    searchBussOrderView = null;
  }
}
