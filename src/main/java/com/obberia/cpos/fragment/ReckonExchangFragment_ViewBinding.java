/*
 * Connects a ReckonExchangFragment to the views of an already inflated layout, and later
 * disconnects it. The constructor looks up each view by resource id under the given root and
 * checks its type. It stores the view in a field of the fragment, and for clickable controls it
 * also installs a debounced click listener that forwards to a no-argument handler method on the
 * fragment. The clickable views are also kept in fields of this object, so that unbind can later
 * remove their listeners. unbind may be called once: it nulls every fragment field the constructor
 * set, detaches the listeners and drops the fragment reference, and a second call throws.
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
 * Implements Unbinder, so a caller can hold this one object and later release all of the
 * fragment's view references at once. The object holds state only between a successful
 * construction and a single unbind call.
 */
public class ReckonExchangFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. It is non-null from construction until unbind, and
   * unbind uses its being null to detect a repeated call.
   */
  private ReckonExchangFragment target;

  /**
   * Views that received click listeners, kept only so unbind can call setOnClickListener(null) on
   * each. A view bound without a listener needs no field here, because for such a view unbind only
   * clears the fragment's field. Three of these views are also stored in fragment fields; the
   * other four are reachable only through these fields.
   */
  private View editPrinterView;
  private View packageAllPrintView;
  private View packageHearView;
  private View saveView;
  private View subPrinterView;
  private View addPrinterView;
  private View deleteView;

  /**
   * Binds everything in one pass, so source must be a root that contains every id used below,
   * because each lookup is required. If an id is absent, or the view found has a different type,
   * the library throws IllegalStateException naming the field or method from the description
   * string. Fields assigned before the failure stay set on the fragment, and no binding object is
   * returned to unbind them. target is final because the anonymous listeners below capture it.
   */
  public ReckonExchangFragment_ViewBinding(final ReckonExchangFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType does the lookup and the cast in one call. The quoted text only feeds
    // the error message, so a layout that doesn't match fails here with the field name, rather
    // than later with a NullPointerException or ClassCastException somewhere in the fragment.
    target.reycleSchemeView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'reycleSchemeView'", RecyclerView.class);
    // etScheme is checked as an EditText, while etPrinter below is only required to be a TextView.
    target.etScheme = Utils.findRequiredViewAsType(source, R.id.edit_scheme, "field 'etScheme'", EditText.class);
    // The edit_printer view is both a fragment field and a click target. It is fetched once,
    // untyped, with a description that names both uses, and then cast separately. The untyped
    // reference is the one that gets the listener and is kept for unbind.
    View modifyPrinterOnClick = Utils.findRequiredView(source, R.id.edit_printer, "field 'etPrinter' and method 'modifyPrinterOnClick'");
    // Only a TextView cast is required here, so an EditText in the layout under this id also
    // passes, because EditText extends TextView.
    target.etPrinter = Utils.castView(modifyPrinterOnClick, R.id.edit_printer, "field 'etPrinter'", TextView.class);
    // Stored before the listener is attached, so unbind can reach this view. The fragment's own
    // etPrinter field is nulled separately in unbind.
    editPrinterView = modifyPrinterOnClick;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still in progress. The library shares one enabled flag across all such listeners and
    // re-enables it by posting to the main thread, so a double tap on this or any other bound
    // control calls a handler only once.
    modifyPrinterOnClick.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is not passed on, because modifyPrinterOnClick takes no arguments.
        // The fragment therefore has to read any view state through its own fields, which are all
        // set by the time any click can arrive.
        target.modifyPrinterOnClick();
      }
    });
    // Bound by reference only, with no listener. The fragment field is the only reference this
    // binding creates, so unbind has no listener to detach for it.
    target.tvPrinterNum = Utils.findRequiredViewAsType(source, R.id.tv_printer_number, "field 'tvPrinterNum'", TextView.class);
    // Same pattern as edit_printer: one untyped lookup is shared by the tvPackageAllPrint field
    // and the listener, and that listener forwards to packageOnClick.
    View packageOnClick = Utils.findRequiredView(source, R.id.tv_package_all_print, "field 'tvPackageAllPrint' and method 'packageOnClick'");
    target.tvPackageAllPrint = Utils.castView(packageOnClick, R.id.tv_package_all_print, "field 'tvPackageAllPrint'", TextView.class);
    packageAllPrintView = packageOnClick;
    packageOnClick.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.packageOnClick();
      }
    });
    // The third and last view that is both a fragment field and a click target. Its listener
    // forwards to packageHearOnClick, and it is saved in packageHearView for unbind.
    View packageHearOnClick = Utils.findRequiredView(source, R.id.tv_package_hear, "field 'tvPackageHear' and method 'packageHearOnClick'");
    target.tvPackageHear = Utils.castView(packageHearOnClick, R.id.tv_package_hear, "field 'tvPackageHear'", TextView.class);
    packageHearView = packageHearOnClick;
    packageHearOnClick.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.packageHearOnClick();
      }
    });
    // From here up to the coin views, every view is bound by reference only, with no listener.
    // Each is later reached only through the fragment field that unbind nulls, so adding a
    // listener to one of them would also need a View field in this class.
    target.tvBaseLine = Utils.findRequiredViewAsType(source, R.id.tv_base_line, "field 'tvBaseLine'", TextView.class);
    // The ImageView type check means any other view class placed under imageView_photo fails the
    // constructor here.
    target.imageViewPhoto = Utils.findRequiredViewAsType(source, R.id.imageView_photo, "field 'imageViewPhoto'", ImageView.class);
    target.textViewBrImgHead = Utils.findRequiredViewAsType(source, R.id.textView_name_br_img_head, "field 'textViewBrImgHead'", TextView.class);
    // Cast to RelativeLayout, so the element under layout_page must be a RelativeLayout or a
    // subclass of it. Changing the container type in the layout breaks binding here.
    target.layoutPage = Utils.findRequiredViewAsType(source, R.id.layout_page, "field 'layoutPage'", RelativeLayout.class);
    target.textViewStoreRetreatName = Utils.findRequiredViewAsType(source, R.id.textView_store_retreat_name, "field 'textViewStoreRetreatName'", TextView.class);
    target.textViewStoreRetreatCount = Utils.findRequiredViewAsType(source, R.id.textView_store_retreat_count, "field 'textViewStoreRetreatCount'", TextView.class);
    target.textViewStoreRetreatPrice = Utils.findRequiredViewAsType(source, R.id.textView_store_retreat_price, "field 'textViewStoreRetreatPrice'", TextView.class);
    target.textViewStorePriceCount = Utils.findRequiredViewAsType(source, R.id.textView_price_count, "field 'textViewStorePriceCount'", TextView.class);
    target.textViewStorePricePrice = Utils.findRequiredViewAsType(source, R.id.textView_price_price, "field 'textViewStorePricePrice'", TextView.class);
    target.textViewGoodsName = Utils.findRequiredViewAsType(source, R.id.textView_name_mingcheng, "field 'textViewGoodsName'", TextView.class);
    target.textViewGoodsNameHeji = Utils.findRequiredViewAsType(source, R.id.textView_name_mingcheng_heji, "field 'textViewGoodsNameHeji'", TextView.class);
    target.textViewGoodsNameShow = Utils.findRequiredViewAsType(source, R.id.textView_name_longxia, "field 'textViewGoodsNameShow'", TextView.class);
    target.textViewBr1 = Utils.findRequiredViewAsType(source, R.id.textView_name_br, "field 'textViewBr1'", TextView.class);
    target.textViewShuliang = Utils.findRequiredViewAsType(source, R.id.textView_name_shuliang, "field 'textViewShuliang'", TextView.class);
    target.textViewShuliangHeji = Utils.findRequiredViewAsType(source, R.id.textView_name_shuliang_heji, "field 'textViewShuliangHeji'", TextView.class);
    target.textViewShuliangShow = Utils.findRequiredViewAsType(source, R.id.textView_name_shuliang_show, "field 'textViewShuliangShow'", TextView.class);
    target.textViewZhongliang = Utils.findRequiredViewAsType(source, R.id.textView_name_zhongliang, "field 'textViewZhongliang'", TextView.class);
    target.textViewZhongliangHeji = Utils.findRequiredViewAsType(source, R.id.textView_name_zhongliang_heji, "field 'textViewZhongliangHeji'", TextView.class);
    target.textViewZhongliangShow = Utils.findRequiredViewAsType(source, R.id.textView_name_zhongliang_show, "field 'textViewZhongliangShow'", TextView.class);
    target.textViewBr2 = Utils.findRequiredViewAsType(source, R.id.textView_name_br2, "field 'textViewBr2'", TextView.class);
    target.textViewXiaojiChuDa = Utils.findRequiredViewAsType(source, R.id.textView_name_xiaoji_chu_da, "field 'textViewXiaojiChuDa'", TextView.class);
    target.textViewXiaojiChuDaHeji = Utils.findRequiredViewAsType(source, R.id.textView_name_xiaoji_chu_da_heji, "field 'textViewXiaojiChuDaHeji'", TextView.class);
    target.textViewXiaojiShowChuDa = Utils.findRequiredViewAsType(source, R.id.textView_name_zongjia_show_chu_da, "field 'textViewXiaojiShowChuDa'", TextView.class);
    target.textViewBr3 = Utils.findRequiredViewAsType(source, R.id.textView_name_br3, "field 'textViewBr3'", TextView.class);
    // imageView1 is bound to id imageView_photo1, a view distinct from imageView_photo above. Both
    // are type-checked as ImageView.
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView_photo1, "field 'imageView1'", ImageView.class);
    target.textViewEndFont = Utils.findRequiredViewAsType(source, R.id.textView_end1, "field 'textViewEndFont'", TextView.class);
    target.textViewBranchName = Utils.findRequiredViewAsType(source, R.id.textView_branch_name, "field 'textViewBranchName'", TextView.class);
    target.textViewBrZero = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero, "field 'textViewBrZero'", TextView.class);
    target.textViewJiezhang = Utils.findRequiredViewAsType(source, R.id.textView_name_jiezhang, "field 'textViewJiezhang'", TextView.class);
    target.textViewBrZero1 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero1, "field 'textViewBrZero1'", TextView.class);
    target.textViewFangAn = Utils.findRequiredViewAsType(source, R.id.textView_name_fang_an, "field 'textViewFangAn'", TextView.class);
    target.textViewBrZero2 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero2, "field 'textViewBrZero2'", TextView.class);
    target.textViewTimeChuDa = Utils.findRequiredViewAsType(source, R.id.textView_name_time_chu_da, "field 'textViewTimeChuDa'", TextView.class);
    target.textViewPersonnel = Utils.findRequiredViewAsType(source, R.id.textView_base_personnel, "field 'textViewPersonnel'", TextView.class);
    target.textViewNumber = Utils.findRequiredViewAsType(source, R.id.textView_name_number, "field 'textViewNumber'", TextView.class);
    target.textViewDeliveryTime = Utils.findRequiredViewAsType(source, R.id.textView_delivery_time, "field 'textViewDeliveryTime'", TextView.class);
    target.textViewPrintTime = Utils.findRequiredViewAsType(source, R.id.textView_print_time, "field 'textViewPrintTime'", TextView.class);
    target.textViewStoreState = Utils.findRequiredViewAsType(source, R.id.textView_store_state, "field 'textViewStoreState'", TextView.class);
    target.textViewStorePriceName = Utils.findRequiredViewAsType(source, R.id.textView_price_name, "field 'textViewStorePriceName'", TextView.class);
    target.textViewStoreGiftName = Utils.findRequiredViewAsType(source, R.id.textView_store_gift_name, "field 'textViewStoreGiftName'", TextView.class);
    target.textViewStoreGiftPrice = Utils.findRequiredViewAsType(source, R.id.textView_store_gift_price, "field 'textViewStoreGiftPrice'", TextView.class);
    target.textViewStoreLargessName = Utils.findRequiredViewAsType(source, R.id.textView_store_largess_name, "field 'textViewStoreLargessName'", TextView.class);
    target.textViewStoreLargessPrice = Utils.findRequiredViewAsType(source, R.id.textView_store_largess_price, "field 'textViewStoreLargessPrice'", TextView.class);
    target.textViewStoreReturnName = Utils.findRequiredViewAsType(source, R.id.textView_store_return_name, "field 'textViewStoreReturnName'", TextView.class);
    target.textViewStoreReturnPrice = Utils.findRequiredViewAsType(source, R.id.textView_store_return_price, "field 'textViewStoreReturnPrice'", TextView.class);
    target.textViewStoreSummationName = Utils.findRequiredViewAsType(source, R.id.textView_store_summation_name, "field 'textViewStoreSummationName'", TextView.class);
    target.textViewStoreSummationPrice = Utils.findRequiredViewAsType(source, R.id.textView_store_summation_price, "field 'textViewStoreSummationPrice'", TextView.class);
    target.textViewStoreStorePool = Utils.findRequiredViewAsType(source, R.id.textView_store_store_pool, "field 'textViewStoreStorePool'", TextView.class);
    target.textViewStorePoolName = Utils.findRequiredViewAsType(source, R.id.textView_store_pool_name, "field 'textViewStorePoolName'", TextView.class);
    target.textViewStorePoolPrice = Utils.findRequiredViewAsType(source, R.id.textView_store_pool_price, "field 'textViewStorePoolPrice'", TextView.class);
    target.textViewSellState = Utils.findRequiredViewAsType(source, R.id.textView_sell_state, "field 'textViewSellState'", TextView.class);
    target.textViewStoreSellPriceName = Utils.findRequiredViewAsType(source, R.id.textView_sell_price_name, "field 'textViewStoreSellPriceName'", TextView.class);
    target.textViewStoreSellPriceCount = Utils.findRequiredViewAsType(source, R.id.textView_sell_price_count, "field 'textViewStoreSellPriceCount'", TextView.class);
    target.textViewStoreSellPricePrice = Utils.findRequiredViewAsType(source, R.id.textView_sell_price_price, "field 'textViewStoreSellPricePrice'", TextView.class);
    target.textViewStoreSellReturnName = Utils.findRequiredViewAsType(source, R.id.textView_sell_return_name, "field 'textViewStoreSellReturnName'", TextView.class);
    target.textViewStoreSellReturnCount = Utils.findRequiredViewAsType(source, R.id.textView_sell_return_count, "field 'textViewStoreSellReturnCount'", TextView.class);
    target.textViewStoreSellReturnPrice = Utils.findRequiredViewAsType(source, R.id.textView_sell_return_price, "field 'textViewStoreSellReturnPrice'", TextView.class);
    target.textViewStoreSellGiftName = Utils.findRequiredViewAsType(source, R.id.textView_sell_gift_name, "field 'textViewStoreSellGiftName'", TextView.class);
    target.textViewStoreSellGiftCount = Utils.findRequiredViewAsType(source, R.id.textView_sell_gift_count, "field 'textViewStoreSellGiftCount'", TextView.class);
    target.textViewStoreSellGiftPrice = Utils.findRequiredViewAsType(source, R.id.textView_sell_gift_price, "field 'textViewStoreSellGiftPrice'", TextView.class);
    target.textViewStoreSellFavourName = Utils.findRequiredViewAsType(source, R.id.textView_sell_favour_name, "field 'textViewStoreSellFavourName'", TextView.class);
    target.textViewStoreSellFavourCount = Utils.findRequiredViewAsType(source, R.id.textView_sell_favour_count, "field 'textViewStoreSellFavourCount'", TextView.class);
    target.textViewStoreSellFavourPrice = Utils.findRequiredViewAsType(source, R.id.textView_sell_favour_price, "field 'textViewStoreSellFavourPrice'", TextView.class);
    target.textViewAbnormalName = Utils.findRequiredViewAsType(source, R.id.textView_abnormal_name, "field 'textViewAbnormalName'", TextView.class);
    target.textViewAbnormalCount = Utils.findRequiredViewAsType(source, R.id.textView_abnormal_count, "field 'textViewAbnormalCount'", TextView.class);
    target.textViewAbnormalPrice = Utils.findRequiredViewAsType(source, R.id.textView_abnormal_price, "field 'textViewAbnormalPrice'", TextView.class);
    target.textViewStoreSellSmallName = Utils.findRequiredViewAsType(source, R.id.textView_sell_small_name, "field 'textViewStoreSellSmallName'", TextView.class);
    target.textViewStoreSellSmallCount = Utils.findRequiredViewAsType(source, R.id.textView_sell_small_count, "field 'textViewStoreSellSmallCount'", TextView.class);
    target.textViewStoreSellSmallPrice = Utils.findRequiredViewAsType(source, R.id.textView_sell_small_price, "field 'textViewStoreSellSmallPrice'", TextView.class);
    target.textViewStoreSellSummationName = Utils.findRequiredViewAsType(source, R.id.textView_sell_summation_name, "field 'textViewStoreSellSummationName'", TextView.class);
    target.textViewStoreSellSummationPrice = Utils.findRequiredViewAsType(source, R.id.textView_sell_summation_price, "field 'textViewStoreSellSummationPrice'", TextView.class);
    target.textViewStoreSellPool = Utils.findRequiredViewAsType(source, R.id.textView_store_sell_pool, "field 'textViewStoreSellPool'", TextView.class);
    target.textViewStoreSellPoolName = Utils.findRequiredViewAsType(source, R.id.textView_sell_pool_name, "field 'textViewStoreSellPoolName'", TextView.class);
    target.textViewStoreSellPoolPrice = Utils.findRequiredViewAsType(source, R.id.textView_sell_pool_price, "field 'textViewStoreSellPoolPrice'", TextView.class);
    target.textViewOtherPayment = Utils.findRequiredViewAsType(source, R.id.textView_other_payment, "field 'textViewOtherPayment'", TextView.class);
    target.textViewsellOtherPaymentName = Utils.findRequiredViewAsType(source, R.id.textView_other_payment_name, "field 'textViewsellOtherPaymentName'", TextView.class);
    target.textViewsellOtherPaymentPrice = Utils.findRequiredViewAsType(source, R.id.textView_other_payment_price, "field 'textViewsellOtherPaymentPrice'", TextView.class);
    target.textViewsellOtherPaymentNameAll = Utils.findRequiredViewAsType(source, R.id.textView_other_payment_name_all, "field 'textViewsellOtherPaymentNameAll'", TextView.class);
    target.textViewsellOtherPaymentPriceAll = Utils.findRequiredViewAsType(source, R.id.textView_other_payment_price_all, "field 'textViewsellOtherPaymentPriceAll'", TextView.class);
    target.textViewOtherAnalyse = Utils.findRequiredViewAsType(source, R.id.textView_other_analyse, "field 'textViewOtherAnalyse'", TextView.class);
    // The field name and the id differ here, textViewZero97 versus textView_name_brzero97. The
    // description string uses the field name, so an error reports textViewZero97.
    target.textViewZero97 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero97, "field 'textViewZero97'", TextView.class);
    target.textViewOtherAverage = Utils.findRequiredViewAsType(source, R.id.textView_other_average, "field 'textViewOtherAverage'", TextView.class);
    target.textViewOtherSeat = Utils.findRequiredViewAsType(source, R.id.textView_other_seat, "field 'textViewOtherSeat'", TextView.class);
    target.textViewOtherOpen = Utils.findRequiredViewAsType(source, R.id.textView_other_open, "field 'textViewOtherOpen'", TextView.class);
    target.textViewOtherLogoff = Utils.findRequiredViewAsType(source, R.id.textView_other_logoff, "field 'textViewOtherLogoff'", TextView.class);
    target.textViewsellOtherLogoffName = Utils.findRequiredViewAsType(source, R.id.textView_other_logoff_name, "field 'textViewsellOtherLogoffName'", TextView.class);
    target.textViewsellOtherLogoffType = Utils.findRequiredViewAsType(source, R.id.textView_other_logoff_type, "field 'textViewsellOtherLogoffType'", TextView.class);
    target.textViewOtherOrder = Utils.findRequiredViewAsType(source, R.id.textView_other_order, "field 'textViewOtherOrder'", TextView.class);
    // In this group some fields start with textViewsell and others with textViewOther. Each
    // assignment must match the fragment's field name exactly as spelled, case included.
    target.textViewsellOtherOrderWechatCount = Utils.findRequiredViewAsType(source, R.id.textView_other_order_wechat_count, "field 'textViewsellOtherOrderWechatCount'", TextView.class);
    target.textViewsellOtherOrderWechatPrice = Utils.findRequiredViewAsType(source, R.id.textView_other_order_wechat_price, "field 'textViewsellOtherOrderWechatPrice'", TextView.class);
    target.textViewOtherOrderWechatPaid = Utils.findRequiredViewAsType(source, R.id.textView_other_order_wechat_paid, "field 'textViewOtherOrderWechatPaid'", TextView.class);
    target.textViewOtherOrderMeituanCount = Utils.findRequiredViewAsType(source, R.id.textView_other_order_meituan_count, "field 'textViewOtherOrderMeituanCount'", TextView.class);
    target.textViewOtherOrderMeituanPrice = Utils.findRequiredViewAsType(source, R.id.textView_other_order_meituan_price, "field 'textViewOtherOrderMeituanPrice'", TextView.class);
    target.textViewOtherOrderMeituanPaid = Utils.findRequiredViewAsType(source, R.id.textView_other_order_meituan_paid, "field 'textViewOtherOrderMeituanPaid'", TextView.class);
    target.textViewOtherOrderEleCount = Utils.findRequiredViewAsType(source, R.id.textView_other_order_ele_count, "field 'textViewOtherOrderEleCount'", TextView.class);
    // textViewOtherOrderEle_Price keeps the underscore in its field name even though the other
    // fields in this group do not. Its id is textView_other_order_ele_price.
    target.textViewOtherOrderEle_Price = Utils.findRequiredViewAsType(source, R.id.textView_other_order_ele_price, "field 'textViewOtherOrderEle_Price'", TextView.class);
    target.textViewOtherOrderElePaid = Utils.findRequiredViewAsType(source, R.id.textView_other_order_ele_paid, "field 'textViewOtherOrderElePaid'", TextView.class);
    // In the subtotal group, the header views and their matching value views have separate ids,
    // and each is bound to its own field.
    target.textViewSubtotal = Utils.findRequiredViewAsType(source, R.id.textView_subtotal, "field 'textViewSubtotal'", TextView.class);
    target.textViewSubtotalName = Utils.findRequiredViewAsType(source, R.id.textView_subtotal_name, "field 'textViewSubtotalName'", TextView.class);
    target.textViewSubtotalNum = Utils.findRequiredViewAsType(source, R.id.textView_subtotal_num, "field 'textViewSubtotalNum'", TextView.class);
    target.textViewSubtotalPrice = Utils.findRequiredViewAsType(source, R.id.textView_subtotal_price, "field 'textViewSubtotalPrice'", TextView.class);
    target.textViewSubtotalNameValue = Utils.findRequiredViewAsType(source, R.id.textView_subtotal_name_value, "field 'textViewSubtotalNameValue'", TextView.class);
    target.textViewSubtotalNumValue = Utils.findRequiredViewAsType(source, R.id.textView_subtotal_num_value, "field 'textViewSubtotalNumValue'", TextView.class);
    target.textViewSubtotalPriceValue = Utils.findRequiredViewAsType(source, R.id.textView_subtotal_price_value, "field 'textViewSubtotalPriceValue'", TextView.class);
    target.textViewCommodity = Utils.findRequiredViewAsType(source, R.id.textView_commodity, "field 'textViewCommodity'", TextView.class);
    target.textViewXuhao = Utils.findRequiredViewAsType(source, R.id.textView_name_xuhao, "field 'textViewXuhao'", TextView.class);
    target.textViewBrZero3 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero3, "field 'textViewBrZero3'", TextView.class);
    target.textViewBrZero4 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero4, "field 'textViewBrZero4'", TextView.class);
    target.textViewBrZero5 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero5, "field 'textViewBrZero5'", TextView.class);
    target.textViewBrZero6 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero6, "field 'textViewBrZero6'", TextView.class);
    target.textViewBrZero7 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero7, "field 'textViewBrZero7'", TextView.class);
    target.textViewBrZero8 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero8, "field 'textViewBrZero8'", TextView.class);
    target.textViewBrZero9 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero9, "field 'textViewBrZero9'", TextView.class);
    target.textViewBrZero10 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero10, "field 'textViewBrZero10'", TextView.class);
    target.textViewBrZero11 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero11, "field 'textViewBrZero11'", TextView.class);
    target.textViewBrZero12 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero12, "field 'textViewBrZero12'", TextView.class);
    target.textViewBrZero13 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero13, "field 'textViewBrZero13'", TextView.class);
    target.textViewBrZero14 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero14, "field 'textViewBrZero14'", TextView.class);
    target.textViewBrZero15 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero15, "field 'textViewBrZero15'", TextView.class);
    target.textViewBrZero16 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero16, "field 'textViewBrZero16'", TextView.class);
    target.textViewBrZero17 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero17, "field 'textViewBrZero17'", TextView.class);
    target.textViewBrZero18 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero18, "field 'textViewBrZero18'", TextView.class);
    target.textViewBrZero19 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero19, "field 'textViewBrZero19'", TextView.class);
    target.textViewBrZero20 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero20, "field 'textViewBrZero20'", TextView.class);
    target.textViewBrZero21 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero21, "field 'textViewBrZero21'", TextView.class);
    target.textViewBrZero22 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero22, "field 'textViewBrZero22'", TextView.class);
    target.textViewBrZero23 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero23, "field 'textViewBrZero23'", TextView.class);
    // These fields reuse the resource id names directly as field names, so an id rename needs the
    // field, this line and its unbind line changed together.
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
    target.textView_name_br_text13 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text13, "field 'textView_name_br_text13'", TextView.class);
    target.textView_name_br_text14 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text14, "field 'textView_name_br_text14'", TextView.class);
    target.textView_name_br_text15 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text15, "field 'textView_name_br_text15'", TextView.class);
    target.textView_name_br_text16 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text16, "field 'textView_name_br_text16'", TextView.class);
    target.textView_name_br_text17 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text17, "field 'textView_name_br_text17'", TextView.class);
    target.textView_name_br_text18 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text18, "field 'textView_name_br_text18'", TextView.class);
    target.textView_name_br_text19 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text19, "field 'textView_name_br_text19'", TextView.class);
    target.textView_name_br_text20 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text20, "field 'textView_name_br_text20'", TextView.class);
    target.textView_name_br_text21 = Utils.findRequiredViewAsType(source, R.id.textView_name_br_text21, "field 'textView_name_br_text21'", TextView.class);
    // These are the last reference-only bindings. The views after them are looked up only to
    // attach listeners and are never stored in the fragment.
    target.textViewCoinName = Utils.findRequiredViewAsType(source, R.id.textView_coin_name, "field 'textViewCoinName'", TextView.class);
    target.textViewCoinCount = Utils.findRequiredViewAsType(source, R.id.textView_coin_count, "field 'textViewCoinCount'", TextView.class);
    // One local variable is reused for each listener-only view. The assignment to a View field
    // right after each lookup is what keeps each reference for unbind, because the local is
    // overwritten by the next lookup.
    View view;
    // findRequiredView without a type, because only setOnClickListener is needed and every View
    // has it, so no cast is made. The description mentions only the method, since no field is
    // bound.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'saveOnClick'");
    saveView = view;
    // Forwards to saveOnClick on the fragment captured at construction. Through this listener, the
    // view keeps that fragment reachable until unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveOnClick();
      }
    });
    // Paired with tv_net_bottom_add below: the two listeners forward to subPrinterNumberOnClick
    // and addPrinterNumberOnClick. Nothing here reads or checks a value, so any limits on the
    // printer number are left to those fragment methods.
    view = Utils.findRequiredView(source, R.id.tv_net_bottom_sub, "method 'subPrinterNumberOnClick'");
    subPrinterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subPrinterNumberOnClick();
      }
    });
    // This listener shares the debounce flag with the one for tv_net_bottom_sub, so a tap on one
    // button can be dropped if it lands before the flag is re-enabled after a tap on the other.
    view = Utils.findRequiredView(source, R.id.tv_net_bottom_add, "method 'addPrinterNumberOnClick'");
    addPrinterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPrinterNumberOnClick();
      }
    });
    // The last listener. Adding or removing a control here means changing the matching View field,
    // its assignment and the two matching lines in unbind together.
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'deleteOnClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteOnClick();
      }
    });
  }

  /**
   * Releases everything the constructor set. After it returns, the fragment's bound fields are
   * null, so any fragment code that reads them afterwards, including handlers, would hit a
   * NullPointerException.
   */
  @Override
  public void unbind() {
    // A local copy lets the object's field be cleared first while the fragment stays reachable for
    // the writes below.
    ReckonExchangFragment target = this.target;
    // Callers must call unbind at most once. Without this check, a second call would fail with a
    // NullPointerException on the first field write instead of this message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any field writes, so this object stops referring to the fragment even if a
    // caller keeps holding the binding.
    this.target = null;

    // Every fragment field set in the constructor is nulled here, in the same order, so the
    // fragment stops referencing the view tree. A field added to the constructor needs a matching
    // line here, or the fragment keeps holding that view.
    target.reycleSchemeView = null;
    target.etScheme = null;
    target.etPrinter = null;
    target.tvPrinterNum = null;
    target.tvPackageAllPrint = null;
    target.tvPackageHear = null;
    target.tvBaseLine = null;
    target.imageViewPhoto = null;
    target.textViewBrImgHead = null;
    target.layoutPage = null;
    target.textViewStoreRetreatName = null;
    target.textViewStoreRetreatCount = null;
    target.textViewStoreRetreatPrice = null;
    target.textViewStorePriceCount = null;
    target.textViewStorePricePrice = null;
    target.textViewGoodsName = null;
    target.textViewGoodsNameHeji = null;
    target.textViewGoodsNameShow = null;
    target.textViewBr1 = null;
    target.textViewShuliang = null;
    target.textViewShuliangHeji = null;
    target.textViewShuliangShow = null;
    target.textViewZhongliang = null;
    target.textViewZhongliangHeji = null;
    target.textViewZhongliangShow = null;
    target.textViewBr2 = null;
    target.textViewXiaojiChuDa = null;
    target.textViewXiaojiChuDaHeji = null;
    target.textViewXiaojiShowChuDa = null;
    target.textViewBr3 = null;
    target.imageView1 = null;
    target.textViewEndFont = null;
    target.textViewBranchName = null;
    target.textViewBrZero = null;
    target.textViewJiezhang = null;
    target.textViewBrZero1 = null;
    target.textViewFangAn = null;
    target.textViewBrZero2 = null;
    target.textViewTimeChuDa = null;
    target.textViewPersonnel = null;
    target.textViewNumber = null;
    target.textViewDeliveryTime = null;
    target.textViewPrintTime = null;
    target.textViewStoreState = null;
    target.textViewStorePriceName = null;
    target.textViewStoreGiftName = null;
    target.textViewStoreGiftPrice = null;
    target.textViewStoreLargessName = null;
    target.textViewStoreLargessPrice = null;
    target.textViewStoreReturnName = null;
    target.textViewStoreReturnPrice = null;
    target.textViewStoreSummationName = null;
    target.textViewStoreSummationPrice = null;
    target.textViewStoreStorePool = null;
    target.textViewStorePoolName = null;
    target.textViewStorePoolPrice = null;
    target.textViewSellState = null;
    target.textViewStoreSellPriceName = null;
    target.textViewStoreSellPriceCount = null;
    target.textViewStoreSellPricePrice = null;
    target.textViewStoreSellReturnName = null;
    target.textViewStoreSellReturnCount = null;
    target.textViewStoreSellReturnPrice = null;
    target.textViewStoreSellGiftName = null;
    target.textViewStoreSellGiftCount = null;
    target.textViewStoreSellGiftPrice = null;
    target.textViewStoreSellFavourName = null;
    target.textViewStoreSellFavourCount = null;
    target.textViewStoreSellFavourPrice = null;
    target.textViewAbnormalName = null;
    target.textViewAbnormalCount = null;
    target.textViewAbnormalPrice = null;
    target.textViewStoreSellSmallName = null;
    target.textViewStoreSellSmallCount = null;
    target.textViewStoreSellSmallPrice = null;
    target.textViewStoreSellSummationName = null;
    target.textViewStoreSellSummationPrice = null;
    target.textViewStoreSellPool = null;
    target.textViewStoreSellPoolName = null;
    target.textViewStoreSellPoolPrice = null;
    target.textViewOtherPayment = null;
    target.textViewsellOtherPaymentName = null;
    target.textViewsellOtherPaymentPrice = null;
    target.textViewsellOtherPaymentNameAll = null;
    target.textViewsellOtherPaymentPriceAll = null;
    target.textViewOtherAnalyse = null;
    target.textViewZero97 = null;
    target.textViewOtherAverage = null;
    target.textViewOtherSeat = null;
    target.textViewOtherOpen = null;
    target.textViewOtherLogoff = null;
    target.textViewsellOtherLogoffName = null;
    target.textViewsellOtherLogoffType = null;
    target.textViewOtherOrder = null;
    target.textViewsellOtherOrderWechatCount = null;
    target.textViewsellOtherOrderWechatPrice = null;
    target.textViewOtherOrderWechatPaid = null;
    target.textViewOtherOrderMeituanCount = null;
    target.textViewOtherOrderMeituanPrice = null;
    target.textViewOtherOrderMeituanPaid = null;
    target.textViewOtherOrderEleCount = null;
    target.textViewOtherOrderEle_Price = null;
    target.textViewOtherOrderElePaid = null;
    target.textViewSubtotal = null;
    target.textViewSubtotalName = null;
    target.textViewSubtotalNum = null;
    target.textViewSubtotalPrice = null;
    target.textViewSubtotalNameValue = null;
    target.textViewSubtotalNumValue = null;
    target.textViewSubtotalPriceValue = null;
    target.textViewCommodity = null;
    target.textViewXuhao = null;
    target.textViewBrZero3 = null;
    target.textViewBrZero4 = null;
    target.textViewBrZero5 = null;
    target.textViewBrZero6 = null;
    target.textViewBrZero7 = null;
    target.textViewBrZero8 = null;
    target.textViewBrZero9 = null;
    target.textViewBrZero10 = null;
    target.textViewBrZero11 = null;
    target.textViewBrZero12 = null;
    target.textViewBrZero13 = null;
    target.textViewBrZero14 = null;
    target.textViewBrZero15 = null;
    target.textViewBrZero16 = null;
    target.textViewBrZero17 = null;
    target.textViewBrZero18 = null;
    target.textViewBrZero19 = null;
    target.textViewBrZero20 = null;
    target.textViewBrZero21 = null;
    target.textViewBrZero22 = null;
    target.textViewBrZero23 = null;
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
    target.textView_name_br_text13 = null;
    target.textView_name_br_text14 = null;
    target.textView_name_br_text15 = null;
    target.textView_name_br_text16 = null;
    target.textView_name_br_text17 = null;
    target.textView_name_br_text18 = null;
    target.textView_name_br_text19 = null;
    target.textView_name_br_text20 = null;
    target.textView_name_br_text21 = null;
    target.textViewCoinName = null;
    target.textViewCoinCount = null;

    // Each listener is removed before its reference is dropped. Every listener holds the fragment,
    // so a view that outlives this call could otherwise keep the fragment reachable and still call
    // its handlers. These fields are non-null here, because a successful constructor set all of
    // them.
    editPrinterView.setOnClickListener(null);
    editPrinterView = null;
    packageAllPrintView.setOnClickListener(null);
    packageAllPrintView = null;
    packageHearView.setOnClickListener(null);
    packageHearView = null;
    // saveView and the three views after it were never stored in the fragment, so these fields are
    // the only way to reach their listeners and detach them.
    saveView.setOnClickListener(null);
    saveView = null;
    subPrinterView.setOnClickListener(null);
    subPrinterView = null;
    addPrinterView.setOnClickListener(null);
    addPrinterView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
