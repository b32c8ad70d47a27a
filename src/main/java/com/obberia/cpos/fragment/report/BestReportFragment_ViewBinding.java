/*
 * Wires BestReportFragment's views from an inflated layout after the base report binding has wired
 * its own views. Seventeen fragment fields are filled by resource id. Ten of those views, plus a
 * print button that has no fragment field, get a debouncing click listener that calls target.print
 * with the clicked view, so print must tell the clicks apart by the view it receives. The listener
 * views are kept here so unbind can detach them. unbind then clears the fragment's fields before
 * the base binding clears its own part.
 */
package com.obberia.cpos.fragment.report;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.obberia.cpos.view.CustomSortView;

public class BestReportFragment_ViewBinding extends BaseDateReport_ViewBinding {
  /**
   * Set only between construction and unbind; unbind sets it back to null, which is how a second
   * unbind call is detected.
   */
  private BestReportFragment target;

  /**
   * Each ...ClickView field keeps a view that was given a listener, so that unbind can remove that
   * listener later.
   */
  private View recordSearchClickView;

  private View rankClickView;

  private View goodNumberClickView;

  private View goodTypeClickView;

  private View goodsNameClickView;

  private View goodsPriceClickView;

  private View flavorPriceClickView;

  private View saleAmountClickView;

  private View discountClickView;

  private View receiptsClickView;

  /**
   * The fragment keeps no field for the print button, so this is the only reference the binding
   * holds to it, used only to detach its listener.
   */
  private View printClickView;

  /**
   * super runs first so the views of BaseDateReport_ViewBinding are bound before these. Each
   * required lookup throws if the id is not in source, so a layout missing any of these ids fails
   * here and not later with a null field. The quoted strings only name the field or method in that
   * error message.
   */
  public BestReportFragment_ViewBinding(final BestReportFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_best_goods, "field 'recyclerView'", RecyclerView.class);
    target.numView = Utils.findRequiredViewAsType(source, R.id.textView_best_report_message, "field 'numView'", TextView.class);
    target.editTextGoodsCode = Utils.findRequiredViewAsType(source, R.id.editText_goods_code, "field 'editTextGoodsCode'", EditText.class);
    View view;
    // Lookup and cast are separate steps so the same view can be stored in a field and also given
    // a listener; castView throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_record_search, "field 'btnRecordSearch' and method 'print'");
    target.btnRecordSearch = Utils.castView(view, R.id.btn_record_search, "field 'btnRecordSearch'", Button.class);
    recordSearchClickView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // debounced, so rapid taps reach print only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.print(p0);
      }
    });
    // The nine CustomSortView headers below follow the same pattern, and each one passes itself to
    // the same print method as p0.
    view = Utils.findRequiredView(source, R.id.textView_best_goods_ranking, "field 'customSortViewRank' and method 'print'");
    target.customSortViewRank = Utils.castView(view, R.id.textView_best_goods_ranking, "field 'customSortViewRank'", CustomSortView.class);
    rankClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.print(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_best_goods_number, "field 'customSortViewGoodNumber' and method 'print'");
    target.customSortViewGoodNumber = Utils.castView(view, R.id.textView_best_goods_number, "field 'customSortViewGoodNumber'", CustomSortView.class);
    goodNumberClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.print(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_best_goods_type, "field 'customSortViewGoodType' and method 'print'");
    target.customSortViewGoodType = Utils.castView(view, R.id.textView_best_goods_type, "field 'customSortViewGoodType'", CustomSortView.class);
    goodTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.print(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_best_goods_name, "field 'customSortViewGoodsName' and method 'print'");
    target.customSortViewGoodsName = Utils.castView(view, R.id.textView_best_goods_name, "field 'customSortViewGoodsName'", CustomSortView.class);
    goodsNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.print(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_best_goods_price, "field 'customSortViewGoodsPrice' and method 'print'");
    target.customSortViewGoodsPrice = Utils.castView(view, R.id.textView_best_goods_price, "field 'customSortViewGoodsPrice'", CustomSortView.class);
    goodsPriceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.print(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_best_goods_flavor_price, "field 'customSortViewFlavorPrice' and method 'print'");
    target.customSortViewFlavorPrice = Utils.castView(view, R.id.textView_best_goods_flavor_price, "field 'customSortViewFlavorPrice'", CustomSortView.class);
    flavorPriceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.print(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_best_goods_sale_amount, "field 'sortViewGoodsSaleAmount' and method 'print'");
    target.sortViewGoodsSaleAmount = Utils.castView(view, R.id.textView_best_goods_sale_amount, "field 'sortViewGoodsSaleAmount'", CustomSortView.class);
    saleAmountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.print(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_best_goods_discounts, "field 'customSortViewGoodsDisCount' and method 'print'");
    target.customSortViewGoodsDisCount = Utils.castView(view, R.id.textView_best_goods_discounts, "field 'customSortViewGoodsDisCount'", CustomSortView.class);
    discountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.print(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_best_goods_receipts, "field 'customSortViewGoodsReceipts' and method 'print'");
    target.customSortViewGoodsReceipts = Utils.castView(view, R.id.textView_best_goods_receipts, "field 'customSortViewGoodsReceipts'", CustomSortView.class);
    receiptsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.print(p0);
      }
    });
    // The four total views get no listener, so this binding reacts to no clicks on them.
    target.customSortViewFlavorPriceSum = Utils.findRequiredViewAsType(source, R.id.textView_best_goods_flavor_price_sum, "field 'customSortViewFlavorPriceSum'", CustomSortView.class);
    target.sortViewGoodsSaleAmountSum = Utils.findRequiredViewAsType(source, R.id.textView_best_goods_sale_amount_sum, "field 'sortViewGoodsSaleAmountSum'", CustomSortView.class);
    target.customSortViewGoodsDisCountSum = Utils.findRequiredViewAsType(source, R.id.textView_best_goods_discounts_sum, "field 'customSortViewGoodsDisCountSum'", CustomSortView.class);
    target.customSortViewGoodsReceiptsSum = Utils.findRequiredViewAsType(source, R.id.textView_best_goods_receipts_sum, "field 'customSortViewGoodsReceiptsSum'", CustomSortView.class);
    // This view is bound only for its listener, because the fragment has no field for the print
    // button.
    view = Utils.findRequiredView(source, R.id.btn_best_report_print, "method 'print'");
    printClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.print(p0);
      }
    });
  }

  /**
   * Order matters here. target is cleared first so a repeat call throws, and the fragment fields
   * are cleared so it holds no stale views. Listeners are then removed, and super.unbind runs last
   * to clear the base bindings.
   */
  @Override
  public void unbind() {
    BestReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.numView = null;
    target.editTextGoodsCode = null;
    target.btnRecordSearch = null;
    target.customSortViewRank = null;
    target.customSortViewGoodNumber = null;
    target.customSortViewGoodType = null;
    target.customSortViewGoodsName = null;
    target.customSortViewGoodsPrice = null;
    target.customSortViewFlavorPrice = null;
    target.sortViewGoodsSaleAmount = null;
    target.customSortViewGoodsDisCount = null;
    target.customSortViewGoodsReceipts = null;
    target.customSortViewFlavorPriceSum = null;
    target.sortViewGoodsSaleAmountSum = null;
    target.customSortViewGoodsDisCountSum = null;
    target.customSortViewGoodsReceiptsSum = null;

    // Each anonymous listener captures target, so detaching it removes the view's reference to the
    // fragment.
    recordSearchClickView.setOnClickListener(null);
    recordSearchClickView = null;
    rankClickView.setOnClickListener(null);
    rankClickView = null;
    goodNumberClickView.setOnClickListener(null);
    goodNumberClickView = null;
    goodTypeClickView.setOnClickListener(null);
    goodTypeClickView = null;
    goodsNameClickView.setOnClickListener(null);
    goodsNameClickView = null;
    goodsPriceClickView.setOnClickListener(null);
    goodsPriceClickView = null;
    flavorPriceClickView.setOnClickListener(null);
    flavorPriceClickView = null;
    saleAmountClickView.setOnClickListener(null);
    saleAmountClickView = null;
    discountClickView.setOnClickListener(null);
    discountClickView = null;
    receiptsClickView.setOnClickListener(null);
    receiptsClickView = null;
    printClickView.setOnClickListener(null);
    printClickView = null;

    super.unbind();
  }
}
