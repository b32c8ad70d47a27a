/*
 * Connects a ReckonCustomFragment to the views of its inflated layout. The constructor looks up
 * each view by resource id in the given root and stores it in a field of the fragment. For twelve
 * of those views it also installs a debounced click listener that calls a no-argument handler on
 * the fragment. unbind undoes that work: it nulls every fragment field the constructor set,
 * detaches the twelve listeners and drops the stored views, so the fragment no longer holds views
 * from a discarded layout. Construction comes first and unbind runs once per binding; a second
 * unbind throws.
 */
package com.obberia.cpos.fragment;

import android.view.View;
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
 * Links one fragment instance to one inflated view tree. A new instance is needed each time the
 * fragment's layout is inflated again, because unbind leaves this object empty and it cannot be
 * reused.
 */
public class ReckonCustomFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. The constructor sets it and unbind nulls it, and unbind uses that
   * null to detect a repeated call and throw instead of clearing fields twice.
   */
  private ReckonCustomFragment target;

  /**
   * Each View member below keeps one view that got a click listener, so unbind can detach that
   * listener. The click closures capture the constructor's final target parameter, not this field,
   * so nulling this field alone would leave the fragment reachable from those views.
   */
  private View etPrinterView;

  private View tvTimeView;

  private View tvTimeSortView;

  private View tvCategoryView;

  private View tvPackageAllPrintView;

  private View tvPackageHearView;

  private View tvPrintNumberView;

  private View tvNoPrintNumberView;

  /**
   * btnSaveView and the three members after it keep views that are never assigned to the fragment.
   * Only these stored references let unbind reach those views to remove their listeners.
   */
  private View btnSaveView;

  private View tvNetBottomSubView;

  private View tvNetBottomAddView;

  private View btnDeleteView;

  /**
   * Looks up every view in source, the root of the fragment's inflated layout, and writes each one
   * into a fragment field in a fixed order. Utils.findRequiredView throws when an id is absent
   * from source, and the casting helpers throw when a view has another type; the quoted
   * description string is what the error message names. A failure stops construction partway, so
   * fields assigned earlier stay set and no later listener is installed.
   */
  public ReckonCustomFragment_ViewBinding(final ReckonCustomFragment target, View source) {
    this.target = target;

    // The field name and the id differ here, as in many lines below (reycleSchemeView reads
    // R.id.recycle). Renaming a layout id means editing the id argument, not the field. The
    // description string only feeds error text and has no effect on the lookup.
    target.reycleSchemeView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'reycleSchemeView'", RecyclerView.class);
    target.etScheme = Utils.findRequiredViewAsType(source, R.id.edit_scheme, "field 'etScheme'", EditText.class);
    // One local is reused for every view that needs both a field and a listener. Each such view is
    // found untyped first, then cast for the field, then stored in its View member, then given its
    // listener.
    View view;
    // The description names both the field and the handler, so a missing edit_printer view reports
    // both bindings that depend on it.
    view = Utils.findRequiredView(source, R.id.edit_printer, "field 'etPrinter' and method 'modifyPrinterOnClick'");
    // castView checks that the view is a TextView. Despite the et prefix, this field is typed
    // TextView, so the layout element must be a TextView or a subclass of it.
    target.etPrinter = Utils.castView(view, R.id.edit_printer, "field 'etPrinter'", TextView.class);
    etPrinterView = view;
    // DebouncingOnClickListener, from ButterKnife, ignores further clicks after one is handled
    // until the main thread re-enables them on its next pass. The enabled flag is shared by all
    // such listeners, so a quick tap on a second bound view right after this one is dropped too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This uses the final constructor parameter, not this.target. The handler would therefore
        // keep reaching the fragment after unbind nulls the field, which is why unbind also
        // removes the listener.
        target.modifyPrinterOnClick();
      }
    });
    // tvPrinterNum gets a field but no listener, so it has no matching View member and unbind only
    // nulls the fragment field.
    target.tvPrinterNum = Utils.findRequiredViewAsType(source, R.id.tv_printer_number, "field 'tvPrinterNum'", TextView.class);
    // tv_time, tv_time_sort and tv_category follow the same four-step pattern. Each click calls a
    // different handler on the fragment with no arguments, so which view was tapped is known only
    // from which handler runs.
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'timeOnClick'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    tvTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_sort, "field 'tvTimeSort' and method 'timeSortOnClick'");
    target.tvTimeSort = Utils.castView(view, R.id.tv_time_sort, "field 'tvTimeSort'", TextView.class);
    tvTimeSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeSortOnClick();
      }
    });
    // The handler for tv_category is timeCategoryOnClick, not a name built from the field.
    // Searching the fragment for tvCategory will not find its click code.
    view = Utils.findRequiredView(source, R.id.tv_category, "field 'tvCategory' and method 'timeCategoryOnClick'");
    target.tvCategory = Utils.castView(view, R.id.tv_category, "field 'tvCategory'", TextView.class);
    tvCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeCategoryOnClick();
      }
    });
    // The two package views get separate handlers, packageOnClick and packageHearOnClick. The
    // second uses R.id.tv_package_hear and the field tvPackageHear exactly as spelled.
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
    // From here through textView_name_br_text22, every view is bound by field only.
    // findRequiredViewAsType looks up and casts in one call, and none of these views gets a
    // listener, so unbind needs no View member for them.
    target.textViewNameHide = Utils.findRequiredViewAsType(source, R.id.textView_name_mingcheng_hide, "field 'textViewNameHide'", TextView.class);
    target.tv41 = Utils.findRequiredViewAsType(source, R.id.tv41, "field 'tv41'", TextView.class);
    target.tvBaseLine = Utils.findRequiredViewAsType(source, R.id.tv_base_line, "field 'tvBaseLine'", TextView.class);
    // layoutPage is the only RelativeLayout in this block. The cast fails if the element with
    // R.id.layout_page is some other ViewGroup type.
    target.layoutPage = Utils.findRequiredViewAsType(source, R.id.layout_page, "field 'layoutPage'", RelativeLayout.class);
    target.textViewBranchName = Utils.findRequiredViewAsType(source, R.id.textView_branch_name, "field 'textViewBranchName'", TextView.class);
    target.textViewJiezhang = Utils.findRequiredViewAsType(source, R.id.textView_name_jiezhang, "field 'textViewJiezhang'", TextView.class);
    target.textViewPeople = Utils.findRequiredViewAsType(source, R.id.textView_name_people, "field 'textViewPeople'", TextView.class);
    target.textViewXuhao = Utils.findRequiredViewAsType(source, R.id.textView_name_xuhao, "field 'textViewXuhao'", TextView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.textView_name_time, "field 'textViewTime'", TextView.class);
    target.textViewShowkuan = Utils.findRequiredViewAsType(source, R.id.textView_name_shoukuan, "field 'textViewShowkuan'", TextView.class);
    target.textViewNumber = Utils.findRequiredViewAsType(source, R.id.textView_name_number, "field 'textViewNumber'", TextView.class);
    target.textViewRefundNumber = Utils.findRequiredViewAsType(source, R.id.textView_name_refund_number, "field 'textViewRefundNumber'", TextView.class);
    target.textView_name_br_text98 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text98, "field 'textView_name_br_text98'", TextView.class);
    target.textViewPos = Utils.findRequiredViewAsType(source, R.id.textView_name_pos, "field 'textViewPos'", TextView.class);
    target.textViewShopNumber = Utils.findRequiredViewAsType(source, R.id.textView_shop_number, "field 'textViewShopNumber'", TextView.class);
    target.textViewKouwei = Utils.findRequiredViewAsType(source, R.id.textView_name_kouwei, "field 'textViewKouwei'", TextView.class);
    target.textViewBeizhu = Utils.findRequiredViewAsType(source, R.id.textView_name_beizhu, "field 'textViewBeizhu'", TextView.class);
    target.textViewHeji = Utils.findRequiredViewAsType(source, R.id.textView_name_beizhu_heji, "field 'textViewHeji'", TextView.class);
    target.textViewRefundAmt = Utils.findRequiredViewAsType(source, R.id.textView_name_refund_amt, "field 'textViewRefundAmt'", TextView.class);
    target.textViewHejiName = Utils.findRequiredViewAsType(source, R.id.textView_name_beizhu_heji_name, "field 'textViewHejiName'", TextView.class);
    target.textViewOldHeji = Utils.findRequiredViewAsType(source, R.id.textView_name_old_heji, "field 'textViewOldHeji'", TextView.class);
    target.textViewBox = Utils.findRequiredViewAsType(source, R.id.textView_name_old_box, "field 'textViewBox'", TextView.class);
    target.textViewBr88 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text88, "field 'textViewBr88'", TextView.class);
    target.textViewGive = Utils.findRequiredViewAsType(source, R.id.textView_name_give, "field 'textViewGive'", TextView.class);
    // Field names and ids diverge in this stretch: textViewDiscountMoney reads
    // R.id.textView_name_yuanjia, textViewMolint reads R.id.textView_yingfu, and textViewYingShow
    // reads R.id.textView_shifu1. When tracing one of these views back to the layout, follow the
    // id argument.
    target.textViewDiscountMoney = Utils.findRequiredViewAsType(source, R.id.textView_name_yuanjia, "field 'textViewDiscountMoney'", TextView.class);
    target.textViewMolint = Utils.findRequiredViewAsType(source, R.id.textView_yingfu, "field 'textViewMolint'", TextView.class);
    target.textViewYingShow = Utils.findRequiredViewAsType(source, R.id.textView_shifu1, "field 'textViewYingShow'", TextView.class);
    target.textViewXianjin = Utils.findRequiredViewAsType(source, R.id.textView_xianjin, "field 'textViewXianjin'", TextView.class);
    target.textViewZhaoling = Utils.findRequiredViewAsType(source, R.id.textView_zhaoling, "field 'textViewZhaoling'", TextView.class);
    target.textViewLingzhuanchu = Utils.findRequiredViewAsType(source, R.id.textView_lingzhuanchu, "field 'textViewLingzhuanchu'", TextView.class);
    target.textViewBr95 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text95, "field 'textViewBr95'", TextView.class);
    target.textViewShiShow = Utils.findRequiredViewAsType(source, R.id.textView_shishou, "field 'textViewShiShow'", TextView.class);
    target.textViewMemCard = Utils.findRequiredViewAsType(source, R.id.textView_member_card_number, "field 'textViewMemCard'", TextView.class);
    target.textViewMemName = Utils.findRequiredViewAsType(source, R.id.textView_mem_name, "field 'textViewMemName'", TextView.class);
    target.textViewMemPhone = Utils.findRequiredViewAsType(source, R.id.textView_mem_phone, "field 'textViewMemPhone'", TextView.class);
    target.textViewMemBalance = Utils.findRequiredViewAsType(source, R.id.textView_mem_balance, "field 'textViewMemBalance'", TextView.class);
    target.textViewIntegralChange = Utils.findRequiredViewAsType(source, R.id.textView_mem_integral_change, "field 'textViewIntegralChange'", TextView.class);
    target.textViewIntegral = Utils.findRequiredViewAsType(source, R.id.textView_mem_integral, "field 'textViewIntegral'", TextView.class);
    target.textViewCashier = Utils.findRequiredViewAsType(source, R.id.textView_print_cashier, "field 'textViewCashier'", TextView.class);
    target.textViewPrintTime = Utils.findRequiredViewAsType(source, R.id.textView_print_time, "field 'textViewPrintTime'", TextView.class);
    target.textViewBr1 = Utils.findRequiredViewAsType(source, R.id.textView_name_br, "field 'textViewBr1'", TextView.class);
    target.textViewBr2 = Utils.findRequiredViewAsType(source, R.id.textView_name_br2, "field 'textViewBr2'", TextView.class);
    target.textViewBr1_2 = Utils.findRequiredViewAsType(source, R.id.textView_name_br1_2, "field 'textViewBr1_2'", TextView.class);
    target.textViewBr8 = Utils.findRequiredViewAsType(source, R.id.textView_name_br8, "field 'textViewBr8'", TextView.class);
    // imageViewPhoto, and later imageViewBarcode, imageViewInvoice and imageView1, are cast to
    // ImageView. The other fields bound in this run are cast to TextView.
    target.imageViewPhoto = Utils.findRequiredViewAsType(source, R.id.imageView_photo, "field 'imageViewPhoto'", ImageView.class);
    target.textViewBrZero = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero, "field 'textViewBrZero'", TextView.class);
    target.textViewBrZero1 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero1, "field 'textViewBrZero1'", TextView.class);
    target.textViewTimeDaYin = Utils.findRequiredViewAsType(source, R.id.textView_name_time_da_yin, "field 'textViewTimeDaYin'", TextView.class);
    target.textViewGoodsName = Utils.findRequiredViewAsType(source, R.id.textView_name_mingcheng, "field 'textViewGoodsName'", TextView.class);
    target.textViewGoodsNameShow = Utils.findRequiredViewAsType(source, R.id.textView_name_longxia, "field 'textViewGoodsNameShow'", TextView.class);
    target.textViewGoodsNameShow2 = Utils.findRequiredViewAsType(source, R.id.textView_name_longxia2, "field 'textViewGoodsNameShow2'", TextView.class);
    target.textViewShuliang = Utils.findRequiredViewAsType(source, R.id.textView_name_shuliang, "field 'textViewShuliang'", TextView.class);
    target.textViewShuliangShow = Utils.findRequiredViewAsType(source, R.id.textView_name_shuliang_show, "field 'textViewShuliangShow'", TextView.class);
    target.textViewDanjia = Utils.findRequiredViewAsType(source, R.id.textView_name_danjia, "field 'textViewDanjia'", TextView.class);
    target.textViewDanjiaShow = Utils.findRequiredViewAsType(source, R.id.textView_name_danjia_show, "field 'textViewDanjiaShow'", TextView.class);
    target.textViewXiaoji = Utils.findRequiredViewAsType(source, R.id.textView_name_xiaoji, "field 'textViewXiaoji'", TextView.class);
    target.textViewXiaoji2 = Utils.findRequiredViewAsType(source, R.id.textView_name_xiaoji2, "field 'textViewXiaoji2'", TextView.class);
    target.textViewXiaojiShow = Utils.findRequiredViewAsType(source, R.id.textView_name_zongjia_show, "field 'textViewXiaojiShow'", TextView.class);
    target.textViewXiaoji2Show = Utils.findRequiredViewAsType(source, R.id.textView_name_zongjia2_show, "field 'textViewXiaoji2Show'", TextView.class);
    target.textViewDanWei = Utils.findRequiredViewAsType(source, R.id.textView_name_dan_wei, "field 'textViewDanWei'", TextView.class);
    target.textViewDanWeiShow = Utils.findRequiredViewAsType(source, R.id.textView_name_dan_wei_show, "field 'textViewDanWeiShow'", TextView.class);
    target.textViewBarCode = Utils.findRequiredViewAsType(source, R.id.textView_name_barCode, "field 'textViewBarCode'", TextView.class);
    target.textViewOldPrice = Utils.findRequiredViewAsType(source, R.id.textView_name_old_price, "field 'textViewOldPrice'", TextView.class);
    target.textViewBr7_2 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text7_2, "field 'textViewBr7_2'", TextView.class);
    target.textViewOldPriceHe = Utils.findRequiredViewAsType(source, R.id.textView_name_old_price_he, "field 'textViewOldPriceHe'", TextView.class);
    target.textViewBr7_3 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text7_3, "field 'textViewBr7_3'", TextView.class);
    target.textViewMemberPrice = Utils.findRequiredViewAsType(source, R.id.textView_name_member_price, "field 'textViewMemberPrice'", TextView.class);
    target.textViewBr7_4 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text7_4, "field 'textViewBr7_4'", TextView.class);
    target.textViewDiscountPrice = Utils.findRequiredViewAsType(source, R.id.textView_name_discount_price, "field 'textViewDiscountPrice'", TextView.class);
    target.textViewBr7_5 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text7_5, "field 'textViewBr7_5'", TextView.class);
    target.textViewTarePrice = Utils.findRequiredViewAsType(source, R.id.textView_name_tare_price, "field 'textViewTarePrice'", TextView.class);
    target.textViewBr7_6 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text7_6, "field 'textViewBr7_6'", TextView.class);
    target.textViewJianShu = Utils.findRequiredViewAsType(source, R.id.textView_jian_shu, "field 'textViewJianShu'", TextView.class);
    target.imageViewBarcode = Utils.findRequiredViewAsType(source, R.id.imageView_barcode, "field 'imageViewBarcode'", ImageView.class);
    target.imageViewInvoice = Utils.findRequiredViewAsType(source, R.id.imageView_invoice, "field 'imageViewInvoice'", ImageView.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView_photo1, "field 'imageView1'", ImageView.class);
    target.textViewEndFont = Utils.findRequiredViewAsType(source, R.id.textView_end1, "field 'textViewEndFont'", TextView.class);
    target.textViewBr6 = Utils.findRequiredViewAsType(source, R.id.textView_name_br6, "field 'textViewBr6'", TextView.class);
    target.textViewBr7 = Utils.findRequiredViewAsType(source, R.id.textView_name_br7, "field 'textViewBr7'", TextView.class);
    target.textViewBr4 = Utils.findRequiredViewAsType(source, R.id.textView_name_br4, "field 'textViewBr4'", TextView.class);
    target.textViewBr4_1 = Utils.findRequiredViewAsType(source, R.id.textView_name_br4_1, "field 'textViewBr4_1'", TextView.class);
    target.textViewBr4_1_1 = Utils.findRequiredViewAsType(source, R.id.textView_name_br4_1_1, "field 'textViewBr4_1_1'", TextView.class);
    target.textViewBr4_1_2 = Utils.findRequiredViewAsType(source, R.id.textView_name_br4_1_2, "field 'textViewBr4_1_2'", TextView.class);
    target.textViewBr4_2 = Utils.findRequiredViewAsType(source, R.id.textView_name_br4_2, "field 'textViewBr4_2'", TextView.class);
    target.textViewBr4_3 = Utils.findRequiredViewAsType(source, R.id.textView_name_br4_3, "field 'textViewBr4_3'", TextView.class);
    target.textViewRefundListName = Utils.findRequiredViewAsType(source, R.id.textView_refund_list_name, "field 'textViewRefundListName'", TextView.class);
    target.textViewRefundListCount = Utils.findRequiredViewAsType(source, R.id.textView_refund_list_count, "field 'textViewRefundListCount'", TextView.class);
    target.textView_times_card_name = Utils.findRequiredViewAsType(source, R.id.textView_times_card_name, "field 'textView_times_card_name'", TextView.class);
    target.textView_times_card_name1 = Utils.findRequiredViewAsType(source, R.id.textView_times_card_name1, "field 'textView_times_card_name1'", TextView.class);
    target.textView_face_card_name = Utils.findRequiredViewAsType(source, R.id.textView_face_card_name, "field 'textView_face_card_name'", TextView.class);
    target.textView_face_card_name1 = Utils.findRequiredViewAsType(source, R.id.textView_face_card_name1, "field 'textView_face_card_name1'", TextView.class);
    target.textViewRefundListNameVariable = Utils.findRequiredViewAsType(source, R.id.textView_refund_list_name_variable, "field 'textViewRefundListNameVariable'", TextView.class);
    target.textViewRefundListCountVariable = Utils.findRequiredViewAsType(source, R.id.textView_refund_list_count_variable, "field 'textViewRefundListCountVariable'", TextView.class);
    target.textViewRefundDishReason = Utils.findRequiredViewAsType(source, R.id.textView_refund_dish_reason, "field 'textViewRefundDishReason'", TextView.class);
    target.textView_name_br_text1 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text1, "field 'textView_name_br_text1'", TextView.class);
    target.textView_name_br_text2 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text2, "field 'textView_name_br_text2'", TextView.class);
    target.textView_name_br_text3 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text3, "field 'textView_name_br_text3'", TextView.class);
    target.textView_name_br_text3_1 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text3_1, "field 'textView_name_br_text3_1'", TextView.class);
    target.textView_name_br_text4 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text4, "field 'textView_name_br_text4'", TextView.class);
    target.textView_name_br_text5 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text5, "field 'textView_name_br_text5'", TextView.class);
    target.textView_name_br_text6 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text6, "field 'textView_name_br_text6'", TextView.class);
    target.textView_name_br_text7 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text7, "field 'textView_name_br_text7'", TextView.class);
    target.textView_name_br_text7_1 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text7_1, "field 'textView_name_br_text7_1'", TextView.class);
    target.textView_name_br_text8 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text8, "field 'textView_name_br_text8'", TextView.class);
    target.textView_name_br_text9 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text9, "field 'textView_name_br_text9'", TextView.class);
    target.textView_name_br_text99 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text99, "field 'textView_name_br_text99'", TextView.class);
    // textView_name_br_text10_1 is bound before textView_name_br_text10. Each lookup is
    // independent, so the order only decides which missing id is reported first.
    target.textView_name_br_text10_1 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text10_1, "field 'textView_name_br_text10_1'", TextView.class);
    target.textView_name_br_text10 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text10, "field 'textView_name_br_text10'", TextView.class);
    target.textView_name_br_text11 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text11, "field 'textView_name_br_text11'", TextView.class);
    target.textView_name_br_text12 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text12, "field 'textView_name_br_text12'", TextView.class);
    target.textView_name_br_text13 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text13, "field 'textView_name_br_text13'", TextView.class);
    target.textView_name_br_text14 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text14, "field 'textView_name_br_text14'", TextView.class);
    target.textView_name_br_text15 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text15, "field 'textView_name_br_text15'", TextView.class);
    target.textView_name_br_text16 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text16, "field 'textView_name_br_text16'", TextView.class);
    target.textView_name_br_text16_1 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text16_1, "field 'textView_name_br_text16_1'", TextView.class);
    target.textView_name_br_text17 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text17, "field 'textView_name_br_text17'", TextView.class);
    target.textView_name_br_text18 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text18, "field 'textView_name_br_text18'", TextView.class);
    target.textView_name_br_text19 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text19, "field 'textView_name_br_text19'", TextView.class);
    target.textView_name_br_text20 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text20, "field 'textView_name_br_text20'", TextView.class);
    target.textView_name_br_text21 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text21, "field 'textView_name_br_text21'", TextView.class);
    target.textView_name_br_text22 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text22, "field 'textView_name_br_text22'", TextView.class);
    // The last two field-and-listener pairs come after the plain fields. Moving them earlier would
    // change nothing unless an id is missing, because the order only decides how far construction
    // gets before it throws.
    view = Utils.findRequiredView(source, R.id.tv_print_number, "field 'tvPrintNumber' and method 'printNumberOnClick'");
    target.tvPrintNumber = Utils.castView(view, R.id.tv_print_number, "field 'tvPrintNumber'", TextView.class);
    tvPrintNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.printNumberOnClick();
      }
    });
    // The field is spelled tvNoPinterNumber, while its View member is tvNoPrintNumberView and its
    // id is tv_no_print_number. unbind refers to the field and the member by those spellings, so a
    // rename must be made in both methods.
    view = Utils.findRequiredView(source, R.id.tv_no_print_number, "field 'tvNoPinterNumber' and method 'noprintNumberOnClick'");
    target.tvNoPinterNumber = Utils.castView(view, R.id.tv_no_print_number, "field 'tvNoPinterNumber'", TextView.class);
    tvNoPrintNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noprintNumberOnClick();
      }
    });
    // From btn_save on, views are bound only for their click handler. The description names just
    // the method, and the view is kept only in btnSaveView.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'saveOnClick'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveOnClick();
      }
    });
    // tv_net_bottom_sub and tv_net_bottom_add are separate views with separate handlers,
    // subPrinterNumberOnClick and addPrinterNumberOnClick. Debouncing applies to every tap, so
    // rapid taps on either view can run its handler fewer times than it was tapped.
    view = Utils.findRequiredView(source, R.id.tv_net_bottom_sub, "method 'subPrinterNumberOnClick'");
    tvNetBottomSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subPrinterNumberOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_net_bottom_add, "method 'addPrinterNumberOnClick'");
    tvNetBottomAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPrinterNumberOnClick();
      }
    });
    // btn_delete gets the last listener installed. If any earlier lookup throws, this view never
    // gets a listener.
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
   * Releases the binding. It clears the fragment's view fields, removes the click listeners and
   * drops this object's view references. It can succeed only once per binding.
   */
  @Override
  public void unbind() {
    // The fragment is copied to a local before this.target is nulled, so the rest of the method
    // can still write to the fragment after the field is cleared.
    ReckonCustomFragment target = this.target;
    // A null target means unbind already ran. This check makes a second call fail right away
    // instead of reaching the View members below, which are null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the fragment fields so the binding reads as unbound from this
    // point on. The local still holds the fragment for the lines that follow.
    this.target = null;

    // Nulls each fragment field the constructor set, one for one and in the same order. A field
    // added to the constructor needs a matching line here, or the fragment keeps a reference to a
    // view from a discarded layout.
    target.reycleSchemeView = null;
    target.etScheme = null;
    target.etPrinter = null;
    target.tvPrinterNum = null;
    target.tvTime = null;
    target.tvTimeSort = null;
    target.tvCategory = null;
    target.tvPackageAllPrint = null;
    target.tvPackageHear = null;
    target.textViewNameHide = null;
    target.tv41 = null;
    target.tvBaseLine = null;
    target.layoutPage = null;
    target.textViewBranchName = null;
    target.textViewJiezhang = null;
    target.textViewPeople = null;
    target.textViewXuhao = null;
    target.textViewTime = null;
    target.textViewShowkuan = null;
    target.textViewNumber = null;
    target.textViewRefundNumber = null;
    target.textView_name_br_text98 = null;
    target.textViewPos = null;
    target.textViewShopNumber = null;
    target.textViewKouwei = null;
    target.textViewBeizhu = null;
    target.textViewHeji = null;
    target.textViewRefundAmt = null;
    target.textViewHejiName = null;
    target.textViewOldHeji = null;
    target.textViewBox = null;
    target.textViewBr88 = null;
    target.textViewGive = null;
    target.textViewDiscountMoney = null;
    target.textViewMolint = null;
    target.textViewYingShow = null;
    target.textViewXianjin = null;
    target.textViewZhaoling = null;
    target.textViewLingzhuanchu = null;
    target.textViewBr95 = null;
    target.textViewShiShow = null;
    target.textViewMemCard = null;
    target.textViewMemName = null;
    target.textViewMemPhone = null;
    target.textViewMemBalance = null;
    target.textViewIntegralChange = null;
    target.textViewIntegral = null;
    target.textViewCashier = null;
    target.textViewPrintTime = null;
    target.textViewBr1 = null;
    target.textViewBr2 = null;
    target.textViewBr1_2 = null;
    target.textViewBr8 = null;
    // The ImageView fields are nulled the same way. Only the fragment's reference to the view is
    // dropped; the view's image content is not touched.
    target.imageViewPhoto = null;
    target.textViewBrZero = null;
    target.textViewBrZero1 = null;
    target.textViewTimeDaYin = null;
    target.textViewGoodsName = null;
    target.textViewGoodsNameShow = null;
    target.textViewGoodsNameShow2 = null;
    target.textViewShuliang = null;
    target.textViewShuliangShow = null;
    target.textViewDanjia = null;
    target.textViewDanjiaShow = null;
    target.textViewXiaoji = null;
    target.textViewXiaoji2 = null;
    target.textViewXiaojiShow = null;
    target.textViewXiaoji2Show = null;
    target.textViewDanWei = null;
    target.textViewDanWeiShow = null;
    target.textViewBarCode = null;
    target.textViewOldPrice = null;
    target.textViewBr7_2 = null;
    target.textViewOldPriceHe = null;
    target.textViewBr7_3 = null;
    target.textViewMemberPrice = null;
    target.textViewBr7_4 = null;
    target.textViewDiscountPrice = null;
    target.textViewBr7_5 = null;
    target.textViewTarePrice = null;
    target.textViewBr7_6 = null;
    target.textViewJianShu = null;
    target.imageViewBarcode = null;
    target.imageViewInvoice = null;
    target.imageView1 = null;
    target.textViewEndFont = null;
    target.textViewBr6 = null;
    target.textViewBr7 = null;
    target.textViewBr4 = null;
    target.textViewBr4_1 = null;
    target.textViewBr4_1_1 = null;
    target.textViewBr4_1_2 = null;
    target.textViewBr4_2 = null;
    target.textViewBr4_3 = null;
    target.textViewRefundListName = null;
    target.textViewRefundListCount = null;
    target.textView_times_card_name = null;
    target.textView_times_card_name1 = null;
    target.textView_face_card_name = null;
    target.textView_face_card_name1 = null;
    target.textViewRefundListNameVariable = null;
    target.textViewRefundListCountVariable = null;
    target.textViewRefundDishReason = null;
    target.textView_name_br_text1 = null;
    target.textView_name_br_text2 = null;
    target.textView_name_br_text3 = null;
    target.textView_name_br_text3_1 = null;
    target.textView_name_br_text4 = null;
    target.textView_name_br_text5 = null;
    target.textView_name_br_text6 = null;
    target.textView_name_br_text7 = null;
    target.textView_name_br_text7_1 = null;
    target.textView_name_br_text8 = null;
    target.textView_name_br_text9 = null;
    target.textView_name_br_text99 = null;
    target.textView_name_br_text10_1 = null;
    target.textView_name_br_text10 = null;
    target.textView_name_br_text11 = null;
    target.textView_name_br_text12 = null;
    target.textView_name_br_text13 = null;
    target.textView_name_br_text14 = null;
    target.textView_name_br_text15 = null;
    target.textView_name_br_text16 = null;
    target.textView_name_br_text16_1 = null;
    target.textView_name_br_text17 = null;
    target.textView_name_br_text18 = null;
    target.textView_name_br_text19 = null;
    target.textView_name_br_text20 = null;
    target.textView_name_br_text21 = null;
    target.textView_name_br_text22 = null;
    // The two field-and-listener views bound last in the constructor are cleared last here, still
    // before any listener is detached.
    target.tvPrintNumber = null;
    target.tvNoPinterNumber = null;

    // Removing each listener breaks the view-to-fragment link held by its click closure. The View
    // members are used without a null check; a successfully built binding has all twelve set,
    // because the constructor either assigns them all or throws before returning.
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
    tvPrintNumberView.setOnClickListener(null);
    tvPrintNumberView = null;
    tvNoPrintNumberView.setOnClickListener(null);
    tvNoPrintNumberView = null;
    // The four listener-only views are detached the same way. This is the only place their
    // handlers are removed, since the fragment has no field pointing at them.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    tvNetBottomSubView.setOnClickListener(null);
    tvNetBottomSubView = null;
    tvNetBottomAddView.setOnClickListener(null);
    tvNetBottomAddView = null;
    // After this step the binding holds no fragment and no views, and any further unbind call
    // throws at the target check.
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
