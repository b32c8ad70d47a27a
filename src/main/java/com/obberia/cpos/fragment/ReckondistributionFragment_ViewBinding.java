/*
 * Connects a fragment's layout to that fragment: the constructor looks up each view by resource id
 * under a root view, stores it in the matching field of the target fragment, and attaches click
 * listeners that forward to the fragment's handler methods. The binding object keeps the target
 * and every view that got a listener, and unbind later uses exactly that state to undo the work.
 * The constructor must run once, after the layout is inflated, and unbind at most once afterwards.
 * The id, the field name and the expected widget class in each lookup must match the layout, or
 * binding fails.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

/**
 * Implements Unbinder, so whoever creates it keeps the instance and calls unbind when the
 * fragment's views go away. Each binding step has the same shape, and fields and listeners are set
 * up in the constructor and torn down in unbind.
 */
public class ReckondistributionFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. It also serves as the "still bound" flag, because unbind sets
   * it to null and a null value makes a second unbind throw.
   */
  private ReckondistributionFragment target;

  /**
   * Kept only so unbind can remove the listener that the constructor attached. Each of the View
   * fields below exists for that same reason.
   */
  private View etPrinterView;

  private View tvTimeView;

  private View tvTimeSortView;

  private View tvCategoryView;

  private View tvPackageAllPrintView;

  private View tvPackageHearView;

  /**
   * The save button has no field on the fragment, so this holder is the binding's only reference
   * to it. Without it, unbind could not detach the listener. The same applies to the add, subtract
   * and delete views below.
   */
  private View btnSaveView;

  private View tvNetBottomSubView;

  private View tvNetBottomAddView;

  private View btnDeleteView;

  /**
   * The source must be the inflated root that contains every id used here. Each lookup is
   * required, so a missing id or a wrong widget type throws while the constructor runs. When that
   * happens, every binding made before the failure is already in place and every later one is
   * skipped.
   */
  public ReckondistributionFragment_ViewBinding(
      final ReckondistributionFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType performs the lookup and the cast together. The quoted text is used
    // only to build the error message when the view is absent or has the wrong type.
    target.reycleSchemeView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'reycleSchemeView'", RecyclerView.class);
    target.etScheme = Utils.findRequiredViewAsType(source, R.id.edit_scheme, "field 'etScheme'", EditText.class);
    // A view that both fills a field and gets a click handler is looked up once. It is then cast
    // for the field and also kept in a plain View variable, so the same instance receives the
    // listener.
    View view = Utils.findRequiredView(source, R.id.edit_printer, "field 'etPrinter' and method 'modifyPrinterOnClick'");
    target.etPrinter = Utils.castView(view, R.id.edit_printer, "field 'etPrinter'", TextView.class);
    etPrinterView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before its shared
    // debounce flag is reset. This keeps a quick double tap from calling the handler twice, and
    // the flag is shared across all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the final constructor parameter, not this.target. The listener would still
        // reach the fragment after unbind if unbind did not remove it first.
        target.modifyPrinterOnClick();
      }
    });
    // Field-only binding with no listener. The printer-number view is not clickable here, and the
    // add and subtract views further down receive the clicks instead.
    target.tvPrinterNum = Utils.findRequiredViewAsType(source, R.id.tv_printer_number, "field 'tvPrinterNum'", TextView.class);
    // The local view variable is reused for every view that gets a listener. Each value is
    // therefore copied into its own field right away, before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'timeOnClick'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    tvTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeOnClick();
      }
    });
    // Same pattern as the time view, with a separate handler on the fragment. Every listener here
    // calls a no-argument method and ignores the clicked view.
    view = Utils.findRequiredView(source, R.id.tv_time_sort, "field 'tvTimeSort' and method 'timeSortOnClick'");
    target.tvTimeSort = Utils.castView(view, R.id.tv_time_sort, "field 'tvTimeSort'", TextView.class);
    tvTimeSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeSortOnClick();
      }
    });
    // The field name and the handler name do not follow the same naming pattern. Only the resource
    // id and the method actually called matter, so a rename must change both this call and the
    // matching line in unbind.
    view = Utils.findRequiredView(source, R.id.tv_category, "field 'tvCategory' and method 'timeCategoryOnClick'");
    target.tvCategory = Utils.castView(view, R.id.tv_category, "field 'tvCategory'", TextView.class);
    tvCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeCategoryOnClick();
      }
    });
    // Both package views follow the pattern above: look up once, cast for the field, keep the View
    // for unbind, then attach a debounced handler.
    view = Utils.findRequiredView(source, R.id.tv_package_all_print, "field 'tvPackageAllPrint' and method 'packageOnClick'");
    target.tvPackageAllPrint = Utils.castView(view, R.id.tv_package_all_print, "field 'tvPackageAllPrint'", TextView.class);
    tvPackageAllPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.packageOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_package_hear, "field 'tvPackageHear' and method 'packageHearOnClick'");
    target.tvPackageHear = Utils.castView(view, R.id.tv_package_hear, "field 'tvPackageHear'", TextView.class);
    tvPackageHearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.packageHearOnClick();
      }
    });
    // Starts a long run of field-only bindings. Their order has no effect on the result, except
    // that the first missing id stops everything after it.
    target.tvBaseLine = Utils.findRequiredViewAsType(source, R.id.tv_base_line, "field 'tvBaseLine'", TextView.class);
    target.imageViewPhoto = Utils.findRequiredViewAsType(source, R.id.imageView_photo, "field 'imageViewPhoto'", ImageView.class);
    target.textViewBranchName = Utils.findRequiredViewAsType(source, R.id.textView_branch_name, "field 'textViewBranchName'", TextView.class);
    target.textViewBrZero = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero, "field 'textViewBrZero'", TextView.class);
    target.textViewJiezhang = Utils.findRequiredViewAsType(source, R.id.textView_name_jiezhang, "field 'textViewJiezhang'", TextView.class);
    target.textViewBrZero1 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero1, "field 'textViewBrZero1'", TextView.class);
    target.textViewXuhao = Utils.findRequiredViewAsType(source, R.id.textView_name_xuhao, "field 'textViewXuhao'", TextView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.textView_name_time, "field 'textViewTime'", TextView.class);
    target.textViewBaseOrderTime = Utils.findRequiredViewAsType(source, R.id.textView_base_order_time, "field 'textViewBaseOrderTime'", TextView.class);
    target.textViewNumber = Utils.findRequiredViewAsType(source, R.id.textView_name_number, "field 'textViewNumber'", TextView.class);
    target.textViewGoodsName = Utils.findRequiredViewAsType(source, R.id.textView_name_mingcheng, "field 'textViewGoodsName'", TextView.class);
    target.textViewGoodsNameShow = Utils.findRequiredViewAsType(source, R.id.textView_name_longxia, "field 'textViewGoodsNameShow'", TextView.class);
    target.textViewBr1 = Utils.findRequiredViewAsType(source, R.id.textView_name_br, "field 'textViewBr1'", TextView.class);
    target.textViewShuliang = Utils.findRequiredViewAsType(source, R.id.textView_name_shuliang, "field 'textViewShuliang'", TextView.class);
    target.textViewShuliangShow = Utils.findRequiredViewAsType(source, R.id.textView_name_shuliang_show, "field 'textViewShuliangShow'", TextView.class);
    target.textViewBr2 = Utils.findRequiredViewAsType(source, R.id.textView_name_br2, "field 'textViewBr2'", TextView.class);
    // The quoted field name must equal the Java field being assigned, because that text is what
    // appears in the exception raised when the lookup fails.
    target.tv_base_line_shu_liang = Utils.findRequiredViewAsType(source, R.id.tv_base_line_shu_liang, "field 'tv_base_line_shu_liang'", TextView.class);
    target.textViewUnit = Utils.findRequiredViewAsType(source, R.id.textView_name_unit, "field 'textViewUnit'", TextView.class);
    target.textViewUnitShow = Utils.findRequiredViewAsType(source, R.id.textView_name_unit_show, "field 'textViewUnitShow'", TextView.class);
    target.tv_base_line_unit = Utils.findRequiredViewAsType(source, R.id.tv_base_line_unit, "field 'tv_base_line_unit'", TextView.class);
    target.textViewDanjia = Utils.findRequiredViewAsType(source, R.id.textView_name_danjia, "field 'textViewDanjia'", TextView.class);
    target.textViewDanjiaShow = Utils.findRequiredViewAsType(source, R.id.textView_name_danjia_show, "field 'textViewDanjiaShow'", TextView.class);
    target.tv_base_line_jia_ge = Utils.findRequiredViewAsType(source, R.id.tv_base_line_jia_ge, "field 'tv_base_line_jia_ge'", TextView.class);
    target.textViewXiaoji = Utils.findRequiredViewAsType(source, R.id.textView_name_xiaoji, "field 'textViewXiaoji'", TextView.class);
    // The resource id and the field name differ here. Matching is done only by the id constant, so
    // renaming the field leaves the layout untouched, but changing the id in the layout breaks
    // this line.
    target.textViewXiaojiShow = Utils.findRequiredViewAsType(source, R.id.textView_name_zongjia_show, "field 'textViewXiaojiShow'", TextView.class);
    target.tv_base_line_xiao_ji = Utils.findRequiredViewAsType(source, R.id.tv_base_line_xiao_ji, "field 'tv_base_line_xiao_ji'", TextView.class);
    target.textViewKouwei = Utils.findRequiredViewAsType(source, R.id.textView_name_kouwei, "field 'textViewKouwei'", TextView.class);
    target.textViewBeizhu = Utils.findRequiredViewAsType(source, R.id.textView_name_beizhu, "field 'textViewBeizhu'", TextView.class);
    target.textView_shipping_address = Utils.findRequiredViewAsType(source, R.id.textView_shipping_address, "field 'textView_shipping_address'", TextView.class);
    target.textView_receiver = Utils.findRequiredViewAsType(source, R.id.textView_receiver, "field 'textView_receiver'", TextView.class);
    target.textView_receiving_phone = Utils.findRequiredViewAsType(source, R.id.textView_receiving_phone, "field 'textView_receiving_phone'", TextView.class);
    // Another binding where the id and the field name differ. Look at the R.id constant, not the
    // field name, when tracing which layout element fills this field.
    target.textViewDiscountMoney = Utils.findRequiredViewAsType(source, R.id.textView_name_yuanjia, "field 'textViewDiscountMoney'", TextView.class);
    target.textView_packaging_fee = Utils.findRequiredViewAsType(source, R.id.textView_packaging_fee, "field 'textView_packaging_fee'", TextView.class);
    target.textView_ndelivery_fee = Utils.findRequiredViewAsType(source, R.id.textView_ndelivery_fee, "field 'textView_ndelivery_fee'", TextView.class);
    target.textViewShiShow = Utils.findRequiredViewAsType(source, R.id.textView_shishou, "field 'textViewShiShow'", TextView.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView_photo1, "field 'imageView1'", ImageView.class);
    target.textViewEndFont = Utils.findRequiredViewAsType(source, R.id.textView_end1, "field 'textViewEndFont'", TextView.class);
    target.textViewBr8 = Utils.findRequiredViewAsType(source, R.id.textView_name_br8, "field 'textViewBr8'", TextView.class);
    target.textViewOldHeji = Utils.findRequiredViewAsType(source, R.id.textView_name_old_heji, "field 'textViewOldHeji'", TextView.class);
    // Cast to RelativeLayout, so the layout element with this id must be a RelativeLayout or a
    // subclass, or the cast check throws.
    target.layoutPage = Utils.findRequiredViewAsType(source, R.id.layout_page, "field 'layoutPage'", RelativeLayout.class);
    target.textView_name_br_text1 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text1, "field 'textView_name_br_text1'", TextView.class);
    target.textView_name_br_text2 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text2, "field 'textView_name_br_text2'", TextView.class);
    target.textView_name_br_text3 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text3, "field 'textView_name_br_text3'", TextView.class);
    target.textView_name_br_text4 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text4, "field 'textView_name_br_text4'", TextView.class);
    target.textView_name_br_text5 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text5, "field 'textView_name_br_text5'", TextView.class);
    target.textView_name_br_text6 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text6, "field 'textView_name_br_text6'", TextView.class);
    target.textView_name_br_text7 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text7, "field 'textView_name_br_text7'", TextView.class);
    target.textView_name_br_text8 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text8, "field 'textView_name_br_text8'", TextView.class);
    target.textView_name_br_text9 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text9, "field 'textView_name_br_text9'", TextView.class);
    target.textView_name_br_text10 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text10, "field 'textView_name_br_text10'", TextView.class);
    target.textView_name_br_text11 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text11, "field 'textView_name_br_text11'", TextView.class);
    target.textView_name_br_text12 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text12, "field 'textView_name_br_text12'", TextView.class);
    target.textView_name_br_text13 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text13, "field 'textView_name_br_text13'", TextView.class);
    target.textView_name_br_text14 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text14, "field 'textView_name_br_text14'", TextView.class);
    target.textViewMemCard = Utils.findRequiredViewAsType(source, R.id.textView_member_card_number, "field 'textViewMemCard'", TextView.class);
    target.textViewMemName = Utils.findRequiredViewAsType(source, R.id.textView_mem_name, "field 'textViewMemName'", TextView.class);
    target.textViewMemPhone = Utils.findRequiredViewAsType(source, R.id.textView_mem_phone, "field 'textViewMemPhone'", TextView.class);
    target.textViewMemBalance = Utils.findRequiredViewAsType(source, R.id.textView_mem_balance, "field 'textViewMemBalance'", TextView.class);
    target.textView_name_br_text16 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text16, "field 'textView_name_br_text16'", TextView.class);
    target.textView_name_br_text16_1 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text16_1, "field 'textView_name_br_text16_1'", TextView.class);
    target.textView_name_br_text17 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text17, "field 'textView_name_br_text17'", TextView.class);
    target.textView_name_br_text18 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text18, "field 'textView_name_br_text18'", TextView.class);
    // ImageView bindings. The element behind each id must be an ImageView or a subclass.
    target.imageViewBarcode = Utils.findRequiredViewAsType(source, R.id.imageView_barcode, "field 'imageViewBarcode'", ImageView.class);
    target.imageViewTakeOutBarcode = Utils.findRequiredViewAsType(source, R.id.imageView_take_out_barcode, "field 'imageViewTakeOutBarcode'", ImageView.class);
    target.textViewTakeOutBarcode = Utils.findRequiredViewAsType(source, R.id.textView_take_out_barcode, "field 'textViewTakeOutBarcode'", TextView.class);
    // Declared as CheckBox even though the field names start with "tv". The layout elements must
    // therefore be CheckBox instances or subclasses, and a plain TextView there would fail the
    // type check.
    target.tvThird = Utils.findRequiredViewAsType(source, R.id.tv_order_third, "field 'tvThird'", CheckBox.class);
    target.tvOrderShop = Utils.findRequiredViewAsType(source, R.id.tv_order_shop, "field 'tvOrderShop'", CheckBox.class);
    // Method-only binding. No fragment field receives this view, so the error text names only the
    // method, and btnSaveView is the binding's only handle on the view.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'saveOnClick'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveOnClick();
      }
    });
    // Method-only binding like save. The fragment handler gets no argument, so it must read any
    // state it needs, such as the printer count, from its own fields.
    view = Utils.findRequiredView(source, R.id.tv_net_bottom_sub, "method 'subPrinterNumberOnClick'");
    tvNetBottomSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subPrinterNumberOnClick();
      }
    });
    // Counterpart of the subtract binding. It is a separate view with its own stored reference, so
    // unbind clears both independently.
    view = Utils.findRequiredView(source, R.id.tv_net_bottom_add, "method 'addPrinterNumberOnClick'");
    tvNetBottomAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPrinterNumberOnClick();
      }
    });
    // The last listener set up. Because it is bound last, a missing delete button fails only after
    // every other field and listener has already been bound.
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'deleteOnClick'");
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteOnClick();
      }
    });
  }

  /**
   * Reverses the constructor. It releases the view references held by the fragment and the
   * listeners that point back to it, so neither keeps the other's view hierarchy in memory after
   * the views are discarded.
   */
  @Override
  public void unbind() {
    // A local copy is needed because this.target is set to null before the fields are cleared
    // through the local.
    ReckondistributionFragment target = this.target;
    // A second unbind, or an unbind after a previous one, lands here because the first call
    // already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field that the constructor assigned. A field binding added to the constructor
    // needs a matching line here, or the fragment keeps that view after unbinding.
    target.reycleSchemeView = null;
    target.etScheme = null;
    target.etPrinter = null;
    target.tvPrinterNum = null;
    target.tvTime = null;
    target.tvTimeSort = null;
    target.tvCategory = null;
    target.tvPackageAllPrint = null;
    target.tvPackageHear = null;
    target.tvBaseLine = null;
    target.imageViewPhoto = null;
    target.textViewBranchName = null;
    target.textViewBrZero = null;
    target.textViewJiezhang = null;
    target.textViewBrZero1 = null;
    target.textViewXuhao = null;
    target.textViewTime = null;
    target.textViewBaseOrderTime = null;
    target.textViewNumber = null;
    target.textViewGoodsName = null;
    target.textViewGoodsNameShow = null;
    target.textViewBr1 = null;
    target.textViewShuliang = null;
    target.textViewShuliangShow = null;
    target.textViewBr2 = null;
    target.tv_base_line_shu_liang = null;
    target.textViewUnit = null;
    target.textViewUnitShow = null;
    target.tv_base_line_unit = null;
    target.textViewDanjia = null;
    target.textViewDanjiaShow = null;
    target.tv_base_line_jia_ge = null;
    target.textViewXiaoji = null;
    target.textViewXiaojiShow = null;
    target.tv_base_line_xiao_ji = null;
    target.textViewKouwei = null;
    target.textViewBeizhu = null;
    target.textView_shipping_address = null;
    target.textView_receiver = null;
    target.textView_receiving_phone = null;
    target.textViewDiscountMoney = null;
    target.textView_packaging_fee = null;
    target.textView_ndelivery_fee = null;
    target.textViewShiShow = null;
    target.imageView1 = null;
    target.textViewEndFont = null;
    target.textViewBr8 = null;
    target.textViewOldHeji = null;
    target.layoutPage = null;
    target.textView_name_br_text1 = null;
    target.textView_name_br_text2 = null;
    target.textView_name_br_text3 = null;
    target.textView_name_br_text4 = null;
    target.textView_name_br_text5 = null;
    target.textView_name_br_text6 = null;
    target.textView_name_br_text7 = null;
    target.textView_name_br_text8 = null;
    target.textView_name_br_text9 = null;
    target.textView_name_br_text10 = null;
    target.textView_name_br_text11 = null;
    target.textView_name_br_text12 = null;
    target.textView_name_br_text13 = null;
    target.textView_name_br_text14 = null;
    target.textViewMemCard = null;
    target.textViewMemName = null;
    target.textViewMemPhone = null;
    target.textViewMemBalance = null;
    target.textView_name_br_text16 = null;
    target.textView_name_br_text16_1 = null;
    target.textView_name_br_text17 = null;
    target.textView_name_br_text18 = null;
    target.imageViewBarcode = null;
    target.imageViewTakeOutBarcode = null;
    target.textViewTakeOutBarcode = null;
    target.tvThird = null;
    target.tvOrderShop = null;

    // The listener is removed before the stored reference is dropped. The listener holds the
    // fragment, so leaving it set would keep a path from the view back to the fragment.
    etPrinterView.setOnClickListener(null);
    etPrinterView = null;
    tvTimeView.setOnClickListener(null);
    tvTimeView = null;
    tvTimeSortView.setOnClickListener(null);
    tvTimeSortView = null;
    tvCategoryView.setOnClickListener(null);
    tvCategoryView = null;
    tvPackageAllPrintView.setOnClickListener(null);
    tvPackageAllPrintView = null;
    tvPackageHearView.setOnClickListener(null);
    tvPackageHearView = null;
    // The views that have no field on the fragment are detached the same way. These stored
    // references are the only way to reach them, which is why the constructor kept them.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    tvNetBottomSubView.setOnClickListener(null);
    tvNetBottomSubView = null;
    tvNetBottomAddView.setOnClickListener(null);
    tvNetBottomAddView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
