/*
 * Binds the fragment's annotated views and click handlers onto a given root view, after the base
 * report's own bindings. The constructor looks up each required view by id, casts it into the
 * fragment's fields and attaches debounced listeners that call the matching fragment methods.
 * unbind undoes this in reverse: it clears fields and listeners, then calls the base unbind. It
 * may run only once per binding.
 */
package com.obberia.cpos.fragment.report;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class CitReportFragment_ViewBinding extends BaseDateReport_ViewBinding {
  /**
   * Kept only so that unbind can clear the fragment's fields; it is set to null once unbound.
   */
  private CitReportFragment target;

  /**
   * Each clickable view is kept so its listener can be removed in unbind.
   */
  private View pageViewClickView;

  private View firstClickView;

  private View endClickView;

  private View lastClickView;

  private View nextClickView;

  private View queryClickView;

  private View detailClickView;

  private View returnMoneyClickView;

  public CitReportFragment_ViewBinding(final CitReportFragment target, View source) {
    // The base binding runs first, so the base class's views are ready before this class's views
    // are bound.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails if an id is missing from the layout, and castView fails if the view
    // is not the declared type, so a layout change that drops or retypes one of these views breaks
    // binding at once.
    view = Utils.findRequiredView(source, R.id.textView_bill_showpage, "field 'numView'");
    target.numView = Utils.castView(view, R.id.textView_bill_showpage, "field 'numView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recyclerView_bill, "field 'recyclerViewBill'");
    target.recyclerViewBill = Utils.castView(view, R.id.recyclerView_bill, "field 'recyclerViewBill'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.editText_bill_search, "field 'billCodeView'");
    target.billCodeView = Utils.castView(view, R.id.editText_bill_search, "field 'billCodeView'", EditText.class);
    // The same view fills pageView and also opens the page-size popup.
    view = Utils.findRequiredView(source, R.id.editText_bill_page, "field 'pageView' and method 'onClickPage'");
    target.pageView = Utils.castView(view, R.id.editText_bill_page, "field 'pageView'", TextView.class);
    pageViewClickView = view;
    // The debouncing listener ignores taps that arrive in quick succession, so a double tap does
    // not run a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_bill_page, "field 'curPageView'");
    target.curPageView = Utils.castView(view, R.id.textView_bill_page, "field 'curPageView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_bill_mostleft, "method 'first'");
    firstClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.first();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bill_mostright, "method 'end'");
    endClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.end();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bill_left, "method 'last'");
    lastClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.last();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bill_right, "method 'next'");
    nextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_query_bill, "method 'query'");
    queryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.query();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bill_details, "method 'detail'");
    detailClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.detail();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bill_Kitchen_play, "method 'returnMoney'");
    returnMoneyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnMoney();
      }
    });
  }

  @Override
  public void unbind() {
    CitReportFragment target = this.target;
    // A second unbind is rejected, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a nested call also sees the cleared state.
    this.target = null;

    target.numView = null;
    target.recyclerViewBill = null;
    target.billCodeView = null;
    target.pageView = null;
    target.curPageView = null;

    // Removing the listeners stops them from keeping the fragment alive through the views.
    pageViewClickView.setOnClickListener(null);
    pageViewClickView = null;
    firstClickView.setOnClickListener(null);
    firstClickView = null;
    endClickView.setOnClickListener(null);
    endClickView = null;
    lastClickView.setOnClickListener(null);
    lastClickView = null;
    nextClickView.setOnClickListener(null);
    nextClickView = null;
    queryClickView.setOnClickListener(null);
    queryClickView = null;
    detailClickView.setOnClickListener(null);
    detailClickView = null;
    returnMoneyClickView.setOnClickListener(null);
    returnMoneyClickView = null;

    // The base bindings are released last, after this class's own.
    super.unbind();
  }
}
