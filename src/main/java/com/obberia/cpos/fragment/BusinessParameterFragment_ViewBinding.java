/*
 * Binds the five settings buttons of a BusinessParameterFragment to its fields and routes every
 * click on them to the single onClick(View) method, which switches on the view id. Each clicked
 * view is kept in a private field so unbind can detach its listener after the fragment fields have
 * been cleared. unbind may run only once; a second call throws.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class BusinessParameterFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; the null check there relies on this.
   */
  private BusinessParameterFragment target;

  private View marketClickView;

  private View printClickView;

  private View orderClickView;

  private View systemClickView;

  private View webViewClickView;

  public BusinessParameterFragment_ViewBinding(final BusinessParameterFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_business_market, "field 'btnMarket' and method 'onClick'");
    target.btnMarket = Utils.castView(view, R.id.btn_business_market, "field 'btnMarket'", Button.class);
    marketClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is passed through because onClick chooses its branch from
        // p0.getId().
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_business_print, "field 'btnPrint' and method 'onClick'");
    target.btnPrint = Utils.castView(view, R.id.btn_business_print, "field 'btnPrint'", Button.class);
    printClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_business_order, "field 'btnOrder' and method 'onClick'");
    target.btnOrder = Utils.castView(view, R.id.btn_business_order, "field 'btnOrder'", Button.class);
    orderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_business_system, "field 'btnSystem' and method 'onClick'");
    target.btnSystem = Utils.castView(view, R.id.btn_business_system, "field 'btnSystem'", Button.class);
    systemClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The web button gets the same shared handler; onClick sends it to the dialog path instead of
    // a fragment swap.
    view = Utils.findRequiredView(source, R.id.btn_business_webView, "field 'btnServer' and method 'onClick'");
    target.btnServer = Utils.castView(view, R.id.btn_business_webView, "field 'btnServer'", Button.class);
    webViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BusinessParameterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any repeated unbind hit the IllegalStateException above.
    this.target = null;

    target.btnMarket = null;
    target.btnPrint = null;
    target.btnOrder = null;
    target.btnSystem = null;
    target.btnServer = null;

    // The listeners are detached through the stored views so they stop holding the fragment after
    // its fields are nulled.
    marketClickView.setOnClickListener(null);
    marketClickView = null;
    printClickView.setOnClickListener(null);
    printClickView = null;
    orderClickView.setOnClickListener(null);
    orderClickView = null;
    systemClickView.setOnClickListener(null);
    systemClickView = null;
    webViewClickView.setOnClickListener(null);
    webViewClickView = null;
  }
}
