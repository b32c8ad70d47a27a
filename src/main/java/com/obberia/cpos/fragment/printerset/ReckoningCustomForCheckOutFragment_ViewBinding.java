/*
 * Connects a ReckoningCustomForCheckOutFragment to the views of its inflated layout. The
 * constructor looks up required views by resource id, casts each one to its declared widget type
 * and stores it in the matching fragment field. It then attaches debounced click listeners that
 * forward taps to fragment methods such as printerOnClick, numberAdd, saveOnClick and
 * deleteScheme. The binding keeps its own reference to the fragment and to each view that received
 * a listener. unbind reverses this: it nulls the fragment fields, removes each listener and drops
 * its own references. It must run once, after construction, and a second call throws.
 */
package com.obberia.cpos.fragment.printerset;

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
 * Implements Unbinder so the fragment can hold this object and call unbind when its views go away.
 * The constructor takes a single target and source, so one instance binds exactly one fragment to
 * one view hierarchy.
 */
public class ReckoningCustomForCheckOutFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. The constructor sets it and unbind clears it, and unbind treats a
     * null value here as proof that it has already run.
     */
    private ReckoningCustomForCheckOutFragment target;

    /**
     * Each of these fourteen fields keeps a view that was given a click listener, one per click
     * binding in the constructor, so that unbind can detach that listener later. Views bound only
     * to fragment fields are not kept here, because clearing the fragment field is all they need.
     */
    private View view7fc;
    private View view7fd;
    private View view7fe;
    private View view7ff;
    private View view800;
    private View view801;
    private View view804;
    private View view805;
    private View view806;
    private View view807;
    private View view80c;
    private View view80e;
    private View view80f;
    private View view80d;

    /**
     * Expects source to be the root of the fragment's inflated layout and target to be that
     * fragment. Lookups run top to bottom, and each ButterKnife Utils helper throws
     * IllegalStateException when the id is absent or the view has the wrong type. For example, a
     * layout without R.id.tv_special_info still has every earlier field set before the failure,
     * and the three listeners registered after it are never attached.
     */
    public ReckoningCustomForCheckOutFragment_ViewBinding(final ReckoningCustomForCheckOutFragment target, View source) {
        this.target = target;

        // Scratch holder reused for every view that needs a listener, with or without a field. It
        // is overwritten before each use, so only the copies saved into the view fields outlive
        // the constructor.
        View view;
        // Plain field bindings. The description string passed with each id is used only in the
        // exception message, so a missing view is reported by the fragment field it was meant to
        // fill rather than by a numeric id.
        target.tvBaseLine = Utils.findRequiredViewAsType(source, R.id.tv_base_line, "field 'tvBaseLine'", TextView.class);
        target.imageViewPhoto = Utils.findRequiredViewAsType(source, R.id.imageView_photo, "field 'imageViewPhoto'", ImageView.class);
        target.textViewBrImgHead = Utils.findRequiredViewAsType(source, R.id.textView_name_br_img_head, "field 'textViewBrImgHead'", TextView.class);
        // The scheme list is bound as a RecyclerView. If the layout declares a different widget
        // under recyclerView_scheme, binding fails here with a cast error rather than later when
        // the fragment uses the field.
        target.recyclerViewScheme = Utils.findRequiredViewAsType(source, R.id.recyclerView_scheme, "field 'recyclerViewScheme'", RecyclerView.class);
        target.textViewBranchName = Utils.findRequiredViewAsType(source, R.id.textView_branch_name, "field 'textViewBranchName'", TextView.class);
        // The BrZero fields from 0 to 23 each map to the id with the same numeric suffix,
        // interleaved with a few other labels. The order of these lines only decides which missing
        // view is reported first.
        target.textViewBrZero = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero, "field 'textViewBrZero'", TextView.class);
        target.textViewJiezhang = Utils.findRequiredViewAsType(source, R.id.textView_name_jiezhang, "field 'textViewJiezhang'", TextView.class);
        target.textViewBrZero1 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero1, "field 'textViewBrZero1'", TextView.class);
        target.textViewFangAn = Utils.findRequiredViewAsType(source, R.id.textView_name_fang_an, "field 'textViewFangAn'", TextView.class);
        target.textViewBrZero2 = Utils.findRequiredViewAsType(source, R.id.textView_name_brzero2, "field 'textViewBrZero2'", TextView.class);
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
        target.textViewStoreSellSmallName = Utils.findRequiredViewAsType(source, R.id.textView_sell_small_name, "field 'textViewStoreSellSmallName'", TextView.class);
        target.textViewStoreSellSmallCount = Utils.findRequiredViewAsType(source, R.id.textView_sell_small_count, "field 'textViewStoreSellSmallCount'", TextView.class);
        target.textViewStoreSellSmallPrice = Utils.findRequiredViewAsType(source, R.id.textView_sell_small_price, "field 'textViewStoreSellSmallPrice'", TextView.class);
        target.textViewStoreSellSummationName = Utils.findRequiredViewAsType(source, R.id.textView_sell_summation_name, "field 'textViewStoreSellSummationName'", TextView.class);
        target.textViewStoreSellSummationPrice = Utils.findRequiredViewAsType(source, R.id.textView_sell_summation_price, "field 'textViewStoreSellSummationPrice'", TextView.class);
        // The pool views come from two id prefixes: textViewStoreSellPool reads
        // textView_store_sell_pool, while the name and price read textView_sell_pool_name and
        // textView_sell_pool_price. Search for both prefixes when editing this part of the layout.
        target.textViewStoreSellPool = Utils.findRequiredViewAsType(source, R.id.textView_store_sell_pool, "field 'textViewStoreSellPool'", TextView.class);
        target.textViewStoreSellPoolName = Utils.findRequiredViewAsType(source, R.id.textView_sell_pool_name, "field 'textViewStoreSellPoolName'", TextView.class);
        target.textViewStoreSellPoolPrice = Utils.findRequiredViewAsType(source, R.id.textView_sell_pool_price, "field 'textViewStoreSellPoolPrice'", TextView.class);
        // Field names and ids do not always share wording; for example,
        // textViewsellOtherPaymentName is bound to textView_other_payment_name. The link between a
        // field and its id exists only in these calls. A renamed id must be changed here, and a
        // renamed field must be changed both here and in unbind.
        target.textViewOtherPayment = Utils.findRequiredViewAsType(source, R.id.textView_other_payment, "field 'textViewOtherPayment'", TextView.class);
        target.textViewsellOtherPaymentName = Utils.findRequiredViewAsType(source, R.id.textView_other_payment_name, "field 'textViewsellOtherPaymentName'", TextView.class);
        target.textViewsellOtherPaymentPrice = Utils.findRequiredViewAsType(source, R.id.textView_other_payment_price, "field 'textViewsellOtherPaymentPrice'", TextView.class);
        target.textViewsellOtherPaymentNameAll = Utils.findRequiredViewAsType(source, R.id.textView_other_payment_name_all, "field 'textViewsellOtherPaymentNameAll'", TextView.class);
        target.textViewsellOtherPaymentPriceAll = Utils.findRequiredViewAsType(source, R.id.textView_other_payment_price_all, "field 'textViewsellOtherPaymentPriceAll'", TextView.class);
        target.textViewOtherAnalyse = Utils.findRequiredViewAsType(source, R.id.textView_other_analyse, "field 'textViewOtherAnalyse'", TextView.class);
        target.textViewOtherAverage = Utils.findRequiredViewAsType(source, R.id.textView_other_average, "field 'textViewOtherAverage'", TextView.class);
        target.textViewOtherSeat = Utils.findRequiredViewAsType(source, R.id.textView_other_seat, "field 'textViewOtherSeat'", TextView.class);
        target.textViewOtherOpen = Utils.findRequiredViewAsType(source, R.id.textView_other_open, "field 'textViewOtherOpen'", TextView.class);
        target.textViewOtherLogoff = Utils.findRequiredViewAsType(source, R.id.textView_other_logoff, "field 'textViewOtherLogoff'", TextView.class);
        target.textViewsellOtherLogoffName = Utils.findRequiredViewAsType(source, R.id.textView_other_logoff_name, "field 'textViewsellOtherLogoffName'", TextView.class);
        target.textViewsellOtherLogoffType = Utils.findRequiredViewAsType(source, R.id.textView_other_logoff_type, "field 'textViewsellOtherLogoffType'", TextView.class);
        target.textViewOtherOrder = Utils.findRequiredViewAsType(source, R.id.textView_other_order, "field 'textViewOtherOrder'", TextView.class);
        // The order rows bind count, price and paid views for three channels whose ids differ by a
        // single segment. A mistyped id here only binds without error if the mistyped id exists
        // elsewhere in the layout, in which case the field silently points at the wrong row;
        // otherwise construction fails at that line.
        target.textViewsellOtherOrderWechatCount = Utils.findRequiredViewAsType(source, R.id.textView_other_order_wechat_count, "field 'textViewsellOtherOrderWechatCount'", TextView.class);
        target.textViewsellOtherOrderWechatPrice = Utils.findRequiredViewAsType(source, R.id.textView_other_order_wechat_price, "field 'textViewsellOtherOrderWechatPrice'", TextView.class);
        target.textViewOtherOrderWechatPaid = Utils.findRequiredViewAsType(source, R.id.textView_other_order_wechat_paid, "field 'textViewOtherOrderWechatPaid'", TextView.class);
        target.textViewOtherOrderMeituanCount = Utils.findRequiredViewAsType(source, R.id.textView_other_order_meituan_count, "field 'textViewOtherOrderMeituanCount'", TextView.class);
        target.textViewOtherOrderMeituanPrice = Utils.findRequiredViewAsType(source, R.id.textView_other_order_meituan_price, "field 'textViewOtherOrderMeituanPrice'", TextView.class);
        target.textViewOtherOrderMeituanPaid = Utils.findRequiredViewAsType(source, R.id.textView_other_order_meituan_paid, "field 'textViewOtherOrderMeituanPaid'", TextView.class);
        target.textViewOtherOrderEleCount = Utils.findRequiredViewAsType(source, R.id.textView_other_order_ele_count, "field 'textViewOtherOrderEleCount'", TextView.class);
        target.textViewOtherOrderEle_Price = Utils.findRequiredViewAsType(source, R.id.textView_other_order_ele_price, "field 'textViewOtherOrderEle_Price'", TextView.class);
        target.textViewOtherOrderElePaid = Utils.findRequiredViewAsType(source, R.id.textView_other_order_ele_paid, "field 'textViewOtherOrderElePaid'", TextView.class);
        target.textViewSubtotal = Utils.findRequiredViewAsType(source, R.id.textView_subtotal, "field 'textViewSubtotal'", TextView.class);
        target.textViewSubtotalName = Utils.findRequiredViewAsType(source, R.id.textView_subtotal_name, "field 'textViewSubtotalName'", TextView.class);
        target.textViewSubtotalNum = Utils.findRequiredViewAsType(source, R.id.textView_subtotal_num, "field 'textViewSubtotalNum'", TextView.class);
        target.textViewSubtotalPrice = Utils.findRequiredViewAsType(source, R.id.textView_subtotal_price, "field 'textViewSubtotalPrice'", TextView.class);
        target.textViewSubtotalNameValue = Utils.findRequiredViewAsType(source, R.id.textView_subtotal_name_value, "field 'textViewSubtotalNameValue'", TextView.class);
        target.textViewSubtotalNumValue = Utils.findRequiredViewAsType(source, R.id.textView_subtotal_num_value, "field 'textViewSubtotalNumValue'", TextView.class);
        target.textViewSubtotalPriceValue = Utils.findRequiredViewAsType(source, R.id.textView_subtotal_price_value, "field 'textViewSubtotalPriceValue'", TextView.class);
        target.textViewCommodity = Utils.findRequiredViewAsType(source, R.id.textView_commodity, "field 'textViewCommodity'", TextView.class);
        target.textViewStoreRetreatName = Utils.findRequiredViewAsType(source, R.id.textView_store_retreat_name, "field 'textViewStoreRetreatName'", TextView.class);
        target.textViewStoreRetreatCount = Utils.findRequiredViewAsType(source, R.id.textView_store_retreat_count, "field 'textViewStoreRetreatCount'", TextView.class);
        target.textViewStoreRetreatPrice = Utils.findRequiredViewAsType(source, R.id.textView_store_retreat_price, "field 'textViewStoreRetreatPrice'", TextView.class);
        target.textViewStorePriceCount = Utils.findRequiredViewAsType(source, R.id.textView_price_count, "field 'textViewStorePriceCount'", TextView.class);
        target.textViewStorePricePrice = Utils.findRequiredViewAsType(source, R.id.textView_price_price, "field 'textViewStorePricePrice'", TextView.class);
        // Field names and ids diverge further from here. For example, textViewGoodsNameShow reads
        // R.id.textView_name_longxia and textViewXiaojiShowChuDa reads
        // R.id.textView_name_zongjia_show_chu_da. When tracing which widget a field points to,
        // search by the id in the call, not by the field name.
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
        target.textViewCoinName = Utils.findRequiredViewAsType(source, R.id.textView_coin_name, "field 'textViewCoinName'", TextView.class);
        target.textViewCoinCount = Utils.findRequiredViewAsType(source, R.id.textView_coin_count, "field 'textViewCoinCount'", TextView.class);
        // The only EditText in this binding. It gets no listener here, so this class does not
        // react to text typed into it.
        target.editTextName = Utils.findRequiredViewAsType(source, R.id.editText_name, "field 'editTextName'", EditText.class);
        // Views that need both a field and a click handler are fetched once with findRequiredView,
        // whose message names both. A layout without printer_shecme therefore fails with a message
        // saying that textViewPrinter and printerOnClick could not be bound.
        view = Utils.findRequiredView(source, R.id.printer_shecme, "field 'textViewPrinter' and method 'printerOnClick'");
        // castView checks the already-found view against TextView and throws IllegalStateException
        // on a mismatch. Keeping lookup and cast as separate steps lets the same View object be
        // saved untyped in view7fc while the fragment receives it typed.
        target.textViewPrinter = Utils.castView(view, R.id.printer_shecme, "field 'textViewPrinter'", TextView.class);
        // Saved so that unbind can remove this listener. Otherwise the listener, which captures
        // the fragment, would stay attached to the view.
        view7fc = view;
        // DebouncingOnClickListener routes onClick into doClick and ignores a click that arrives
        // before the reset posted after the previous accepted click has run. A fast double tap on
        // this control therefore calls printerOnClick once. In ButterKnife that guard is shared by
        // all debouncing listeners, so a tap on another bound control inside the same window is
        // ignored as well.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The anonymous listener captures the final constructor parameter target, not the
                // field this.target. It would keep calling into the fragment even after unbind
                // clears the field, which is why unbind must also remove the listener.
                target.printerOnClick();
            }
        });
        // Bound just before the minus and plus images that call numberSub and numberAdd. The
        // binding writes no text into any view, so whatever this view shows is set by the
        // fragment.
        target.textViewPaperNumber = Utils.findRequiredViewAsType(source, R.id.textView_print_show, "field 'textViewPaperNumber'", TextView.class);
        // The minus and plus pattern repeats three times: imageView_print_minus and
        // imageView_print_add call numberSub and numberAdd, the ids ending in 2 call bottomSub and
        // bottomAdd, and the ids ending in 4 call leftSub and leftAdd. Any counting or bounds live
        // in those fragment methods, not here.
        view = Utils.findRequiredView(source, R.id.imageView_print_minus, "field 'imageViewSub' and method 'numberSub'");
        target.imageViewSub = Utils.castView(view, R.id.imageView_print_minus, "field 'imageViewSub'", ImageView.class);
        view7fd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.numberSub();
            }
        });
        // Declared as ImageView. A layout using an unrelated widget under imageView_print_add
        // fails in castView with an IllegalStateException that names imageViewAdd.
        view = Utils.findRequiredView(source, R.id.imageView_print_add, "field 'imageViewAdd' and method 'numberAdd'");
        target.imageViewAdd = Utils.castView(view, R.id.imageView_print_add, "field 'imageViewAdd'", ImageView.class);
        view7fe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.numberAdd();
            }
        });
        // Second counter group. Only the field and handler names tie textViewBottom, imageViewSub2
        // and imageViewAdd2 together; the binding itself imposes no relation between them.
        target.textViewBottom = Utils.findRequiredViewAsType(source, R.id.textView_print_show2, "field 'textViewBottom'", TextView.class);
        view = Utils.findRequiredView(source, R.id.imageView_print_minus2, "field 'imageViewSub2' and method 'bottomSub'");
        target.imageViewSub2 = Utils.castView(view, R.id.imageView_print_minus2, "field 'imageViewSub2'", ImageView.class);
        view7ff = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bottomSub();
            }
        });
        view = Utils.findRequiredView(source, R.id.imageView_print_add2, "field 'imageViewAdd2' and method 'bottomAdd'");
        target.imageViewAdd2 = Utils.castView(view, R.id.imageView_print_add2, "field 'imageViewAdd2'", ImageView.class);
        view800 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bottomAdd();
            }
        });
        // The fields imageViewSub3 and imageViewAdd3 take the ids ending in 4, not 3. When
        // changing the layout, edit the ids in these calls rather than renaming by suffix.
        target.textViewLeft = Utils.findRequiredViewAsType(source, R.id.textView_print_show4, "field 'textViewLeft'", TextView.class);
        view = Utils.findRequiredView(source, R.id.imageView_print_minus4, "field 'imageViewSub3' and method 'leftSub'");
        target.imageViewSub3 = Utils.castView(view, R.id.imageView_print_minus4, "field 'imageViewSub3'", ImageView.class);
        view801 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.leftSub();
            }
        });
        view = Utils.findRequiredView(source, R.id.imageView_print_add4, "field 'imageViewAdd3' and method 'leftAdd'");
        target.imageViewAdd3 = Utils.castView(view, R.id.imageView_print_add4, "field 'imageViewAdd3'", ImageView.class);
        // This group's views are kept in view801 and view804. The keeper names do not follow id
        // order, so match each keeper to its listener by its position in this constructor and in
        // unbind.
        view804 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.leftAdd();
            }
        });
        // The id says checkbox but the field is typed TextView. castView accepts any subclass, and
        // CheckBox extends TextView through Button, so a CheckBox in the layout binds without
        // error. Only the TextView API is reachable through the field.
        view = Utils.findRequiredView(source, R.id.checkbox58_printer, "field 'textView58Printer' and method 'paper58OnClick'");
        target.textView58Printer = Utils.castView(view, R.id.checkbox58_printer, "field 'textView58Printer'", TextView.class);
        view805 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.paper58OnClick();
            }
        });
        // Taps on this option call paper80OnClick, and taps on the previous one call
        // paper58OnClick. The binding does not link the two, so it keeps no shared selection state
        // between them.
        view = Utils.findRequiredView(source, R.id.checkbox80_printer, "field 'textView80Pinter' and method 'paper80OnClick'");
        target.textView80Pinter = Utils.castView(view, R.id.checkbox80_printer, "field 'textView80Pinter'", TextView.class);
        view806 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.paper80OnClick();
            }
        });
        // Open and close get separate handlers, openPrinterOnClick and closePrinterOnclick. The
        // name with the lowercase c must match the fragment method exactly, because the call is a
        // direct method call checked at compile time.
        view = Utils.findRequiredView(source, R.id.open_printer, "field 'textViewOpenPrinter' and method 'openPrinterOnClick'");
        target.textViewOpenPrinter = Utils.castView(view, R.id.open_printer, "field 'textViewOpenPrinter'", TextView.class);
        view807 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openPrinterOnClick();
            }
        });
        // Kept in view80e. The keepers view80c, view80f and view80d are used for the scheme and
        // save buttons bound at the end of the constructor.
        view = Utils.findRequiredView(source, R.id.close_printer, "field 'textViewClosePrinter' and method 'closePrinterOnclick'");
        target.textViewClosePrinter = Utils.castView(view, R.id.close_printer, "field 'textViewClosePrinter'", TextView.class);
        view80e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closePrinterOnclick();
            }
        });
        // These three are typed CheckBox and receive no listener from this binding, so any
        // reaction to their checked state comes from outside this class.
        target.textViewBill = Utils.findRequiredViewAsType(source, R.id.bill_text, "field 'textViewBill'", CheckBox.class);
        target.textViewSend = Utils.findRequiredViewAsType(source, R.id.send_text, "field 'textViewSend'", CheckBox.class);
        target.textViewStore = Utils.findRequiredViewAsType(source, R.id.store_text, "field 'textViewStore'", CheckBox.class);
        // layoutPage is the only RelativeLayout bound. Changing that container in the layout to
        // another ViewGroup type makes binding fail here at creation time instead of when the
        // field is used.
        target.layoutPage = Utils.findRequiredViewAsType(source, R.id.layout_page, "field 'layoutPage'", RelativeLayout.class);
        target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView_photo1, "field 'imageView1'", ImageView.class);
        target.textViewEndFont = Utils.findRequiredViewAsType(source, R.id.textView_end1, "field 'textViewEndFont'", TextView.class);
        // Each br_text field is bound to the id with exactly the same text, so these are the only
        // bindings where a field and its id can be matched by name alone.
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
        target.mTextViewSpecialInfo = Utils.findRequiredViewAsType(source, R.id.tv_special_info, "field 'mTextViewSpecialInfo'", TextView.class);
        // The last three bindings have no fragment field. Only the listener is needed, so
        // findRequiredView is used without castView and its message names just the method. The
        // view is still required, so a layout without add_scheme fails here.
        view = Utils.findRequiredView(source, R.id.add_scheme, "method 'addScheme'");
        view80c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addScheme();
            }
        });
        // Save is kept in view80f and delete in view80d, even though delete is bound last. unbind
        // removes their listeners in yet another order, which is harmless because each removal is
        // independent.
        view = Utils.findRequiredView(source, R.id.btn_save, "method 'saveOnClick'");
        view80f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveOnClick();
            }
        });
        // Final binding. Once the constructor returns, every field assigned above is non-null and
        // all fourteen listeners are active.
        view = Utils.findRequiredView(source, R.id.delete_scheme, "method 'deleteScheme'");
        view80d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteScheme();
            }
        });
    }

    /**
     * Clears everything the constructor set up. It copies this.target into a local first, so the
     * null check and the clearing use one snapshot. It nulls this.target before touching the
     * fragment, so a second call throws instead of repeating the work. Afterwards the fragment's
     * bound fields are null, and any fragment code that reads them must handle that.
     */
    @Override
    public void unbind() {
        ReckoningCustomForCheckOutFragment target = this.target;
        // A repeated call fails fast here with IllegalStateException, so each binding may be
        // unbound at most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields lets the views, and the Context they refer to, be collected while
        // the fragment instance lives on. Any fragment code that runs after this point sees null
        // in these fields.
        target.tvBaseLine = null;
        target.imageViewPhoto = null;
        target.textViewBrImgHead = null;
        target.recyclerViewScheme = null;
        target.textViewBranchName = null;
        target.textViewBrZero = null;
        target.textViewJiezhang = null;
        target.textViewBrZero1 = null;
        target.textViewFangAn = null;
        target.textViewBrZero2 = null;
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
        target.textViewCoinName = null;
        target.textViewCoinCount = null;
        // Cleared like the rest. The binding does not save the text typed into editTextName, so
        // the fragment must read that text before unbind if it needs it.
        target.editTextName = null;
        // Fields for the clickable views are nulled here too, but those views still carry their
        // listeners until the block below runs.
        target.textViewPrinter = null;
        target.textViewPaperNumber = null;
        target.imageViewSub = null;
        target.imageViewAdd = null;
        target.textViewBottom = null;
        target.imageViewSub2 = null;
        target.imageViewAdd2 = null;
        target.textViewLeft = null;
        target.imageViewSub3 = null;
        target.imageViewAdd3 = null;
        target.textView58Printer = null;
        target.textView80Pinter = null;
        target.textViewOpenPrinter = null;
        target.textViewClosePrinter = null;
        target.textViewBill = null;
        target.textViewSend = null;
        target.textViewStore = null;
        target.layoutPage = null;
        target.imageView1 = null;
        target.textViewEndFont = null;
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
        target.mTextViewSpecialInfo = null;

        // Each listener is removed before its keeper is nulled; reversing the two steps would
        // throw a NullPointerException. Removing the listener matters because it still holds the
        // fragment reference captured in the constructor.
        view7fc.setOnClickListener(null);
        view7fc = null;
        view7fd.setOnClickListener(null);
        view7fd = null;
        view7fe.setOnClickListener(null);
        view7fe = null;
        view7ff.setOnClickListener(null);
        view7ff = null;
        view800.setOnClickListener(null);
        view800 = null;
        view801.setOnClickListener(null);
        view801 = null;
        view804.setOnClickListener(null);
        view804 = null;
        view805.setOnClickListener(null);
        view805 = null;
        view806.setOnClickListener(null);
        view806 = null;
        view807.setOnClickListener(null);
        view807 = null;
        // view80e is handled here, before view80c, view80f and view80d. The order of these
        // removals is free, but every keeper set in the constructor must appear once, or its
        // listener stays attached to the view.
        view80e.setOnClickListener(null);
        view80e = null;
        view80c.setOnClickListener(null);
        view80c = null;
        view80f.setOnClickListener(null);
        view80f = null;
        // Last keeper. After this the binding holds no views and no fragment, and only the null
        // check at the top of the method stops it from being reused.
        view80d.setOnClickListener(null);
        view80d = null;
    }
}
