/*
 * Connects a ScannerViewGroup to the child views of its layout and routes their clicks to its
 * handler methods. The constructor looks up each view by resource id, stores it in the target's
 * fields and attaches a DebouncingOnClickListener that calls the matching method on the target.
 * Views that have a click handler are also kept in this object's own fields so that unbind can
 * detach their listeners later. The constructor runs once, and unbind may then run once to clear
 * both the target's fields and the listeners.
 */
package com.obberia.cpos.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

/**
 * Holds the target and the clickable views from binding time until unbind, acting as the Unbinder
 * for one ScannerViewGroup.
 */
public class ScannerViewGroup_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind reads it to detect a second call.
   */
  private ScannerViewGroup target;

  /**
   * Each of these views has a listener that captures the target, so unbind needs them to remove
   * those listeners.
   */
  private View noCodeBtnView;
  private View lastPageView;
  private View nextPageView;
  private View searchView;
  private View memBtnView, guadanView, guadan1View, guadan2View, guadanMoreView, preOrderView;

  /**
   * Uses the target itself as the root to search, so every id must be found inside the
   * ScannerViewGroup's own view tree.
   */
  public ScannerViewGroup_ViewBinding(ScannerViewGroup target) {
    this(target, target);
  }

  public ScannerViewGroup_ViewBinding(final ScannerViewGroup target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException if the id is absent, and the quoted
    // description is used in that message. A layout without this view therefore fails here, not
    // later with a null field.
    view = Utils.findRequiredView(source, R.id.opt_no_code_goods, "field 'noCodeBtn' and method 'clickNoCode'");
    target.noCodeBtn = Utils.castView(view, R.id.opt_no_code_goods, "field 'noCodeBtn'", TextView.class);
    noCodeBtnView = view;
    // The debouncing listener ignores further taps until the main thread has finished handling the
    // current one, so a fast double tap calls clickNoCode only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNoCode();
      }
    });

    // These views get no listener, so the lookup and the cast happen in one call and no copy is
    // kept for unbind.
    target.key_scan_sale_code = Utils.findRequiredViewAsType(source, R.id.key_scan_sale_code, "field 'key_scan_sale_code'", TextView.class);
    target.saleCodeView = Utils.findRequiredViewAsType(source, R.id.value_scan_sale_code, "field 'saleCodeView'", TextView.class);
    
    view = Utils.findRequiredView(source, R.id.btn_member_scan,"field 'memBtn' and method 'member'");
    target.memBtn = Utils.castView(view, R.id.btn_member_scan,"field 'memBtn'", Button.class);
    memBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.member();
      }
    });

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_scan, "field 'recyclerView'", RecyclerView.class);
    target.dscView = Utils.findRequiredViewAsType(source, R.id.discount_amt_scan, "field 'dscView'", TextView.class);
    target.totalAmtView = Utils.findRequiredViewAsType(source, R.id.total_amt_scan, "field 'totalAmtView'", TextView.class);
    target.jianshuView = Utils.findRequiredViewAsType(source, R.id.jian_scan, "field 'jianshuView'", TextView.class);
    target.yuanjiaAmtView = Utils.findRequiredViewAsType(source, R.id.yuanjia_amt_scan, "field 'yuanjiaAmtView'", TextView.class);

    view = Utils.findRequiredView(source, R.id.btn_guadan, "field 'btnGuadan' and method 'guadan'");
    target.btnGuadan = Utils.castView(view, R.id.btn_guadan, "field 'btnGuadan'", Button.class);
    guadanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.guadan();
      }

    });

    view = Utils.findRequiredView(source, R.id.btn_guadan_one, "field 'btnGuadan1' and method 'clickGua1'");
    target.btnGuadan1 = Utils.castView(view, R.id.btn_guadan_one, "field 'btnGuadan1'", Button.class);
    guadan1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.clickGua1();
      }
      
    });
    view = Utils.findRequiredView(source, R.id.btn_guadan_two, "field 'btnGuadan2' and method 'clickGua2'");
    target.btnGuadan2 = Utils.castView(view, R.id.btn_guadan_two, "field 'btnGuadan2'", Button.class);
    guadan2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.clickGua2();
      }
      
    });
    view = Utils.findRequiredView(source, R.id.btn_more_scan, "field 'btnGuadanMore' and method 'clickGuaMore'");
    target.btnGuadanMore = Utils.castView(view, R.id.btn_more_scan, "field 'btnGuadanMore'", Button.class);
    guadanMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.clickGuaMore();
      }
      
    });
    
    target.refundLogoImg = Utils.findRequiredViewAsType(source, R.id.img_refund_logo, "field 'refundLogoImg'", ImageView.class);

    // The btn_last_bill view is stored in tv_pre_order and cast only to TextView, and its clicks
    // go to clickPreOrder.
    view = Utils.findRequiredView(source, R.id.btn_last_bill,"field 'tv_pre_order' and method 'clickPreOrder'");

    target.tv_pre_order = Utils.castView(view, R.id.btn_last_bill,"field 'tv_pre_order'", TextView.class);
    preOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.clickPreOrder();;
      }

    });

    target.layoutLastOrder = Utils.findRequiredViewAsType(source, R.id.layout_cash_info_last_scan, "field 'layoutLastOrder'", RelativeLayout.class);

    // The cast fails if the layout's view at this id is not an OperationViewGroup.
    target.operationViewGroup = Utils.findRequiredViewAsType(source, R.id.area_opera_cash, "field 'operationViewGroup'", OperationViewGroup.class);

    // This view only receives clicks and fills no field on the target, but it is still kept in
    // lastPageView so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.last_page_scan, "method 'clickLast'");
    lastPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.clickLast();
      }
      
    });
    view = Utils.findRequiredView(source, R.id.next_page_scan, "method 'clickNext'");
    nextPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.clickNext();
      }

    });
    view = Utils.findRequiredView(source, R.id.opt_search, "method 'clickSearch'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearch();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying the target into a local value first lets the field be cleared before the target's
    // fields are reset.
    ScannerViewGroup target = this.target;
    // A second unbind finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the target from keeping the views alive. Code in the target that
    // uses them after unbind will meet null.
    target.noCodeBtn = null;
    
    target.key_scan_sale_code = null;
    target.saleCodeView = null;
    target.memBtn = null;

    target.recyclerView = null;
    target.dscView = null;
    target.totalAmtView = null;
    target.jianshuView = null;
    target.yuanjiaAmtView = null;

    target.btnGuadan = null;
    target.btnGuadan1 = null;
    target.btnGuadan2 = null;
    target.btnGuadanMore = null;
    target.refundLogoImg = null;
    target.tv_pre_order = null;

    target.layoutLastOrder = null;
    target.operationViewGroup = null;

    // Each anonymous listener holds the final target parameter. Removing the listeners breaks that
    // link from the views back to the target, and nulling the saved views drops this object's own
    // references to them.
    noCodeBtnView.setOnClickListener(null);
    noCodeBtnView = null;
    memBtnView.setOnClickListener(null);
    memBtnView = null;
    guadanView.setOnClickListener(null);
    guadanView = null;
    guadan1View.setOnClickListener(null);
    guadan1View = null;
    guadan2View.setOnClickListener(null);
    guadan2View = null;
    guadanMoreView.setOnClickListener(null);
    guadanMoreView = null;
    preOrderView.setOnClickListener(null);
    preOrderView = null;
    lastPageView.setOnClickListener(null);
    lastPageView = null;
    nextPageView.setOnClickListener(null);
    nextPageView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
