package com.obberia.cpos.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ScaleXSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.ReckonAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.widget.SpinnerPopWindow;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.CustomBillPrintDB;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.Printer;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.PrinterUtil;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the editing state that the click handlers change and saveOnClick reads: billScheme,
 * printer, packagePrint and lastPosition. It also keeps one JSONObject field per template child,
 * which updateView reassigns on each pass and never clears.
 */
public class ReckonExchangFragment extends BaseFragment {

    /**
     * Read once when the fragment object is built. A value of 0 selects the first drawable and
     * colour set in the package buttons; any other value selects the white variants. The same
     * value is passed to the adapter. A later change to the system config is not seen by this
     * instance.
     */
    private int pop = BaseUtil.getSystemConfig().getPopStyle();
    /**
     * The fields below are annotated for ButterKnife binding from the layout ids. tvPrinterNum
     * holds the copy count as plain digits. saveOnClick and the plus and minus handlers parse it
     * with Integer.parseInt, so it must only ever hold an integer string, as every setter in this
     * class writes.
     */
    @BindView(R.id.tv_printer_number)
    TextView tvPrinterNum;
    /**
     * Scheme name editor. saveOnClick refuses to save when BaseUtil.isNull reports it empty;
     * otherwise it stores the text as typed.
     */
    @BindView(R.id.edit_scheme)
    EditText etScheme;
    /**
     * Shows one of three things: the chosen printer's name, the built-in label when the scheme's
     * printer id is 0, or empty text when the id matches no entry in printerList. A click on it
     * opens the picker in modifyPrinterOnClick.
     */
    @BindView(R.id.edit_printer)
    TextView etPrinter;
    /**
     * Horizontal strip of schemes driven by ReckonAdapter. Its last entry is the add slot, which
     * the click handler and saveOnClick detect by comparing the index with list.size() - 1.
     */
    @BindView(R.id.recycle)
    RecyclerView reycleSchemeView;

    /**
     * The two goods-rule buttons. packageOnClick and packageHearOnClick always restyle both, so
     * exactly one looks selected, and they record 0 or 1 in packagePrint.
     */
    @BindView(R.id.tv_package_all_print)
    TextView tvPackageAllPrint;
    @BindView(R.id.tv_package_hear)
    TextView tvPackageHear;
    /**
     * Preview page container. updateView sets its width to 405 dp at the start of every pass,
     * before it applies the template.
     */
    @BindView(R.id.layout_page)
    RelativeLayout layoutPage;
    /**
     * Totals row for the commodity-sum element. Each of its four cells is shown or hidden through
     * isShowInvisNew from its own child, so a child without a show key stays visible.
     */
    @BindView(R.id.textView_name_mingcheng_heji)
    TextView textViewGoodsNameHeji;
    @BindView(R.id.textView_name_shuliang_heji)
    TextView textViewShuliangHeji;
    @BindView(R.id.textView_name_zhongliang_heji)
    TextView textViewZhongliangHeji;

    @BindView(R.id.textView_name_xiaoji_chu_da_heji)
    TextView textViewXiaojiChuDaHeji;
    /**
     * Label for the base-table element. It goes through isShowHide with no separator of its own;
     * textViewBrZero3 is its separator and is set by showBr from the element's lineBottom.
     */
    @BindView(R.id.textView_name_xuhao)
    TextView textViewXuhao;
    /**
     * Commodity column headers. textViewGoodsName, textViewShuliang, textViewZhongliang and
     * textViewXiaojiChuDa each pair with the *Show view bound after it. The header reads the
     * child's font and spaceTop keys, and the paired view reads font1 and spaceTop1 from the same
     * child object.
     */
    @BindView(R.id.textView_name_mingcheng)
    TextView textViewGoodsName;
    @BindView(R.id.textView_name_longxia)
    TextView textViewGoodsNameShow;
    @BindView(R.id.textView_name_shuliang)
    TextView textViewShuliang;
    @BindView(R.id.textView_name_shuliang_show)
    TextView textViewShuliangShow;
    @BindView(R.id.textView_name_zhongliang)
    TextView textViewZhongliang;
    @BindView(R.id.textView_name_zhongliang_show)
    TextView textViewZhongliangShow;
    @BindView(R.id.textView_name_xiaoji_chu_da)
    TextView textViewXiaojiChuDa;
    @BindView(R.id.textView_name_zongjia_show_chu_da)
    TextView textViewXiaojiShowChuDa;

    /**
     * Header image, shown and loaded by showPhoto for the title-img element.
     */
    @BindView(R.id.imageView_photo)
    ImageView imageViewPhoto;

    /**
     * The header and base-info labels from here down are filled by isShowHide, which prepends
     * newlines without stripping old ones. clear() removes newlines and hyphens from these labels
     * first, so repeated passes over the same views do not stack blank lines.
     */
    @BindView(R.id.textView_branch_name)
    TextView textViewBranchName;
    @BindView(R.id.textView_name_jiezhang)
    TextView textViewJiezhang;
    @BindView(R.id.textView_name_fang_an)
    TextView textViewFangAn;
    @BindView(R.id.textView_base_personnel)
    TextView textViewPersonnel;
    @BindView(R.id.textView_name_number)
    TextView textViewNumber;
    @BindView(R.id.textView_delivery_time)
    TextView textViewDeliveryTime;
    @BindView(R.id.textView_print_time)
    TextView textViewPrintTime;
    @BindView(R.id.textView_store_state)
    TextView textViewStoreState;
    @BindView(R.id.textView_sell_state)
    TextView textViewSellState;
    @BindView(R.id.textView_other_analyse)
    TextView textViewOtherAnalyse;
    @BindView(R.id.textView_other_average)
    TextView textViewOtherAverage;
    @BindView(R.id.textView_other_seat)
    TextView textViewOtherSeat;
    @BindView(R.id.textView_other_open)
    TextView textViewOtherOpen;
    /**
     * Section title for other-order. It is made VISIBLE while the element's show is true and GONE
     * when show is false. The nine child rows are changed only while show is true, so a hidden
     * section leaves them as the last pass set them.
     */
    @BindView(R.id.textView_other_order)
    TextView textViewOtherOrder;
    @BindView(R.id.textView_other_order_ele_count)
    TextView textViewOtherOrderEleCount;
    @BindView(R.id.textView_other_order_ele_paid)
    TextView textViewOtherOrderElePaid;
    @BindView(R.id.textView_other_order_meituan_paid)
    TextView textViewOtherOrderMeituanPaid;
    @BindView(R.id.textView_other_order_wechat_count)
    TextView textViewsellOtherOrderWechatCount;
    @BindView(R.id.textView_other_order_meituan_price)
    TextView textViewOtherOrderMeituanPrice;
    //br
    @BindView(R.id.textView_name_br_text1)
    TextView textView_name_br_text1;
    /**
     * textView_name_br_text1 through textView_name_br_text21 are separator rows that updateView
     * passes to isShowHide. That helper fills one with dashes and shows it only when the element's
     * lineBottom is true. It leaves the row untouched for ids in its exempt list, when lineBottom
     * is absent, or when the element has no attrs.
     */
    @BindView(R.id.textView_name_br_text2)
    TextView textView_name_br_text2;
    @BindView(R.id.textView_name_br_text3)
    TextView textView_name_br_text3;
    @BindView(R.id.textView_name_br_text4)
    TextView textView_name_br_text4;
    @BindView(R.id.textView_name_br_text5)
    TextView textView_name_br_text5;
    @BindView(R.id.textView_name_br_text6)
    TextView textView_name_br_text6;
    @BindView(R.id.textView_name_br_text7)
    TextView textView_name_br_text7;
    @BindView(R.id.textView_name_br_text8)
    TextView textView_name_br_text8;
    @BindView(R.id.textView_name_br_text9)
    TextView textView_name_br_text9;
    @BindView(R.id.textView_name_br_text10)
    TextView textView_name_br_text10;
    @BindView(R.id.textView_name_br_text11)
    TextView textView_name_br_text11;
    @BindView(R.id.textView_name_br_text13)
    TextView textView_name_br_text13;
    @BindView(R.id.textView_name_br_text14)
    TextView textView_name_br_text14;
    @BindView(R.id.textView_name_br_text15)
    TextView textView_name_br_text15;
    @BindView(R.id.textView_name_br_text16)
    TextView textView_name_br_text16;
    @BindView(R.id.textView_name_br_text17)
    TextView textView_name_br_text17;
    @BindView(R.id.textView_name_br_text18)
    TextView textView_name_br_text18;
    @BindView(R.id.textView_name_br_text19)
    TextView textView_name_br_text19;
    @BindView(R.id.textView_name_br_text20)
    TextView textView_name_br_text20;
    @BindView(R.id.textView_name_br_text21)
    TextView textView_name_br_text21;
    /**
     * Subtotal separators, driven by the subtotal-name child in isShowInvisFirstNew. lineBottom
     * controls textViewBrZero22 and lineBottom1 controls textViewBrZero23.
     */
    @BindView(R.id.textView_name_brzero22)
    TextView textViewBrZero22;
    @BindView(R.id.textView_name_brzero23)
    TextView textViewBrZero23;
    /**
     * Date label for the base-date element, paired with the separator textView_name_br_text1. It
     * is also in clear(), so its hyphens and newlines are removed before each pass.
     */
    @BindView(R.id.textView_name_time_chu_da)
    TextView textViewTimeChuDa;
    /**
     * Subtotal header cells. The three *Value views bound after them pair with
     * textViewSubtotalName, textViewSubtotalNum and textViewSubtotalPrice, and isShowInvisShow
     * styles them from font1 and spaceTop1.
     */
    @BindView(R.id.textView_subtotal)
    TextView textViewSubtotal;
    @BindView(R.id.textView_subtotal_num)
    TextView textViewSubtotalNum;
    @BindView(R.id.textView_subtotal_name)
    TextView textViewSubtotalName;
    @BindView(R.id.textView_subtotal_price)
    TextView textViewSubtotalPrice;
    //    内容
    @BindView(R.id.textView_subtotal_num_value)
    TextView textViewSubtotalNumValue;
    @BindView(R.id.textView_subtotal_price_value)
    TextView textViewSubtotalPriceValue;
    @BindView(R.id.textView_subtotal_name_value)
    TextView textViewSubtotalNameValue;
    /**
     * Section title for store-pool. It is VISIBLE while the element's show is true and GONE
     * otherwise; the two pool rows are only touched while show is true.
     */
    @BindView(R.id.textView_store_store_pool)
    TextView textViewStoreStorePool;

    /**
     * Section title for other-logoff. It is toggled with the element's show in the same way as the
     * other section titles.
     */
    @BindView(R.id.textView_other_logoff)
    TextView textViewOtherLogoff;
    @BindView(R.id.textView_other_logoff_name)
    TextView textViewsellOtherLogoffName;
    @BindView(R.id.textView_other_logoff_type)
    TextView textViewsellOtherLogoffType;
    /**
     * Section title for the commodity element. When that element's show is false it is hidden
     * together with every column view and both commodity separators.
     */
    @BindView(R.id.textView_commodity)
    TextView textViewCommodity;
    //    网络图
    @BindView(R.id.imageView_photo1)
    ImageView imageView1;
    /**
     * Most store and sell rows from here down are set by isShowInvis, which hides a row both when
     * show is false and when the child has no show key. The two pool sections are the exception:
     * they use isShowInvisNew, which keeps a row visible when the key is missing.
     */
    @BindView(R.id.textView_store_gift_name)
    TextView textViewStoreGiftName;
    @BindView(R.id.textView_store_gift_price)
    TextView textViewStoreGiftPrice;
    @BindView(R.id.textView_store_largess_name)
    TextView textViewStoreLargessName;
    @BindView(R.id.textView_store_largess_price)
    TextView textViewStoreLargessPrice;
    @BindView(R.id.textView_store_pool_name)
    TextView textViewStorePoolName;
    @BindView(R.id.textView_store_pool_price)
    TextView textViewStorePoolPrice;
    @BindView(R.id.textView_price_name)
    TextView textViewStorePriceName;
    @BindView(R.id.textView_price_count)
    TextView textViewStorePriceCount;
    @BindView(R.id.textView_price_price)
    TextView textViewStorePricePrice;
    @BindView(R.id.textView_store_retreat_name)
    TextView textViewStoreRetreatName;
    @BindView(R.id.textView_store_retreat_count)
    TextView textViewStoreRetreatCount;
    @BindView(R.id.textView_store_retreat_price)
    TextView textViewStoreRetreatPrice;
    @BindView(R.id.textView_store_return_name)
    TextView textViewStoreReturnName;
    @BindView(R.id.textView_store_return_price)
    TextView textViewStoreReturnPrice;
    @BindView(R.id.textView_store_summation_name)
    TextView textViewStoreSummationName;
    @BindView(R.id.textView_store_summation_price)
    TextView textViewStoreSummationPrice;

    @BindView(R.id.textView_sell_gift_name)
    TextView textViewStoreSellGiftName;
    @BindView(R.id.textView_sell_gift_count)
    TextView textViewStoreSellGiftCount;
    @BindView(R.id.textView_sell_gift_price)
    TextView textViewStoreSellGiftPrice;
    /**
     * Section title for sell-pool, toggled with the element's show like textViewStoreStorePool.
     */
    @BindView(R.id.textView_store_sell_pool)
    TextView textViewStoreSellPool;
    @BindView(R.id.textView_sell_pool_name)
    TextView textViewStoreSellPoolName;
    @BindView(R.id.textView_sell_pool_price)
    TextView textViewStoreSellPoolPrice;
    @BindView(R.id.textView_sell_price_name)
    TextView textViewStoreSellPriceName;
    @BindView(R.id.textView_sell_price_count)
    TextView textViewStoreSellPriceCount;
    @BindView(R.id.textView_sell_price_price)
    TextView textViewStoreSellPricePrice;
    @BindView(R.id.textView_sell_favour_name)
    TextView textViewStoreSellFavourName;
    @BindView(R.id.textView_sell_favour_count)
    TextView textViewStoreSellFavourCount;
    @BindView(R.id.textView_sell_favour_price)
    TextView textViewStoreSellFavourPrice;

    @BindView(R.id.textView_sell_return_name)
    TextView textViewStoreSellReturnName;
    @BindView(R.id.textView_sell_return_count)
    TextView textViewStoreSellReturnCount;
    @BindView(R.id.textView_sell_return_price)
    TextView textViewStoreSellReturnPrice;

    @BindView(R.id.textView_sell_small_name)
    TextView textViewStoreSellSmallName;
    @BindView(R.id.textView_sell_small_count)
    TextView textViewStoreSellSmallCount;
    @BindView(R.id.textView_sell_small_price)
    TextView textViewStoreSellSmallPrice;

    @BindView(R.id.textView_sell_summation_name)
    TextView textViewStoreSellSummationName;
    @BindView(R.id.textView_sell_summation_price)
    TextView textViewStoreSellSummationPrice;
    @BindView(R.id.textView_other_order_wechat_paid)
    TextView textViewOtherOrderWechatPaid;
    @BindView(R.id.textView_other_order_meituan_count)
    TextView textViewOtherOrderMeituanCount;
    @BindView(R.id.textView_other_order_ele_price)
    TextView textViewOtherOrderEle_Price;
    /**
     * Section title for other-payment. The same name and price children drive both the per-line
     * rows and the *All rows bound below.
     */
    @BindView(R.id.textView_other_payment)
    TextView textViewOtherPayment;
    /**
     * Abnormal-order rows. updateView resolves their children into locals rather than fields, then
     * applies isShowInvis to each.
     */
    @BindView(R.id.textView_abnormal_name)
    TextView textViewAbnormalName;
    @BindView(R.id.textView_abnormal_count)
    TextView textViewAbnormalCount;
    @BindView(R.id.textView_abnormal_price)
    TextView textViewAbnormalPrice;
    @BindView(R.id.textView_other_payment_name)
    TextView textViewsellOtherPaymentName;
    @BindView(R.id.textView_other_payment_price)
    TextView textViewsellOtherPaymentPrice;
    @BindView(R.id.textView_other_payment_name_all)
    TextView textViewsellOtherPaymentNameAll;
    @BindView(R.id.textView_other_payment_price_all)
    TextView textViewsellOtherPaymentPriceAll;
    @BindView(R.id.textView_other_order_wechat_price)
    TextView textViewsellOtherOrderWechatPrice;
    /**
     * Separator under the header image, set by showBr from the title-img element's own lineBottom.
     */
    @BindView(R.id.textView_name_br_img_head)
    TextView textViewBrImgHead;
    /**
     * textViewBrZero through textViewBrZero21, plus textViewZero97, are separator rows. updateView
     * passes each to showBr or showBrNew for one template element, and that helper writes the dash
     * text and shows the row only for a true lineBottom.
     */
    @BindView(R.id.textView_name_brzero)
    TextView textViewBrZero;
    @BindView(R.id.textView_name_brzero1)
    TextView textViewBrZero1;
    @BindView(R.id.textView_name_brzero2)
    TextView textViewBrZero2;
    @BindView(R.id.textView_name_brzero3)
    TextView textViewBrZero3;
    @BindView(R.id.textView_name_brzero4)
    TextView textViewBrZero4;
    @BindView(R.id.textView_name_brzero5)
    TextView textViewBrZero5;
    @BindView(R.id.textView_name_brzero6)
    TextView textViewBrZero6;
    @BindView(R.id.textView_name_brzero7)
    TextView textViewBrZero7;
    @BindView(R.id.textView_name_brzero8)
    TextView textViewBrZero8;
    @BindView(R.id.textView_name_brzero9)
    TextView textViewBrZero9;
    @BindView(R.id.textView_name_brzero10)
    TextView textViewBrZero10;
    @BindView(R.id.textView_name_brzero11)
    TextView textViewBrZero11;
    @BindView(R.id.textView_name_brzero12)
    TextView textViewBrZero12;
    @BindView(R.id.textView_name_brzero13)
    TextView textViewBrZero13;
    @BindView(R.id.textView_name_brzero14)
    TextView textViewBrZero14;
    @BindView(R.id.textView_name_brzero15)
    TextView textViewBrZero15;
    @BindView(R.id.textView_name_brzero16)
    TextView textViewBrZero16;
    @BindView(R.id.textView_name_brzero17)
    TextView textViewBrZero17;
    @BindView(R.id.textView_name_brzero18)
    TextView textViewBrZero18;
    @BindView(R.id.textView_name_brzero19)
    TextView textViewBrZero19;
    @BindView(R.id.textView_name_brzero20)
    TextView textViewBrZero20;
    @BindView(R.id.textView_name_brzero21)
    TextView textViewBrZero21;
    @BindView(R.id.textView_name_brzero97)
    TextView textViewZero97;
    /**
     * Footer words label. isShowEndFont fills it from the first entry of the element's text array.
     */
    @BindView(R.id.textView_end1)
    TextView textViewEndFont;
    /**
     * textViewBr1 and textViewBr2 are the commodity header separators, set in isShowInvisFirst
     * from the commodity-name child's lineBottom and lineBottom1. textViewBr3 follows the
     * lineBottom1 key of commodity-sum-name.
     */
    @BindView(R.id.textView_name_br2)
    TextView textViewBr2;
    @BindView(R.id.textView_name_br)
    TextView textViewBr1;
    @BindView(R.id.textView_name_br3)
    TextView textViewBr3;
    /**
     * Coin rows for the base-coin element, set through isShowInvis, with textViewBrZero4 as their
     * separator.
     */
    @BindView(R.id.textView_coin_name)
    TextView textViewCoinName;
    @BindView(R.id.textView_coin_count)
    TextView textViewCoinCount;
    /**
     * Base line under the preview. updateView sets it to the same run of dashes that every
     * separator uses.
     */
    @BindView(R.id.tv_base_line)
    TextView tvBaseLine;


    /**
     * Template record for the current type. Its JSON drives the preview and its id becomes the
     * scheme id of a new scheme. It is null when the lookup in setUpView fails, and setUpView then
     * stops before building the adapter.
     */
    private CustomBillPrint customBillPrint;
    /**
     * Printers offered by the picker. setUpView searches this list in order to match a scheme's
     * printer id, and the first match wins.
     */
    private List<Printer> printerList;
    /**
     * Schemes read with readScheme(type, true). Index 0 is refused for deletion, and the last
     * index is treated as the add slot by the click handler, saveOnClick and deleteOnClick.
     */
    private List<BillScheme> list;

    /**
     * Rebuilt on every setUpView that gets past the template lookup. Until the first such pass it
     * stays null, and saveOnClick and deleteOnClick return early in that case.
     */
    private ReckonAdapter reckonAdapter;
    /**
     * The scheme being edited. It is either a list entry, or a fresh BillScheme after the add slot
     * is chosen; saveOnClick then fills the fresh one and inserts it.
     */
    private BillScheme billScheme;

    /**
     * Printer whose id is written to the scheme on save. It can be a printerList entry, an empty
     * Printer for the built-in case, or a new Printer with id 9999 when no entry matches or a
     * scheme is being added.
     */
    private Printer printer;
    /**
     * Goods rule to be saved: 0 after packageOnClick and 1 after packageHearOnClick.
     */
    private int packagePrint;
    /**
     * Index that setUpView restores into the adapter and loads as billScheme. It is kept across a
     * save and reset to 0 after a delete. It must be below list.size() whenever setUpView runs
     * with a non-empty list, because list.get(lastPosition) is called.
     */
    private int lastPosition;

    /**
     * Bill type key from the fragment arguments, used for both the template lookup and the scheme
     * read.
     */
    private String type;
    /**
     * Written only onto a newly added scheme; an update leaves the scheme's stored value alone.
     */
    private int bill_type_id;

    /**
     * One field per template child id. updateView assigns each field when it meets the matching
     * child and never resets it. On a later pass, a child missing from the template keeps the
     * object from the earlier pass. On the first pass a missing child leaves the field null, the
     * helper then throws, and the catch in setUpView ends the walk at that element.
     */
    private JSONObject nameObject;
    private JSONObject weightObject;
    private JSONObject countObject;
    private JSONObject priceObjectChuDa;
    private JSONObject storeReturnPriceObject;
    private JSONObject storePoolNameObject;
    private JSONObject storePoolPriceObject;
    private JSONObject storePriceCountObject;
    private JSONObject storeSellSmallCountObject;
    private JSONObject storeSellSmallPriceObject;
    private JSONObject storePricePriceObject;

    private JSONObject storeRetreatCountObject;
    private JSONObject storeRetreatPriceObject;
    private JSONObject storeOtherOrderMeituanCountObject;
    private JSONObject storeOtherOrderWechatPriceObject;
    private JSONObject storeOtherOrderEleCountObject;
    private JSONObject storeOtherOrderMeituanPaidObject;
    private JSONObject storeOtherOrderWechatPaidObject;
    private JSONObject storeOtherOrderWechatCountObject;
    private JSONObject storeOtherOrderElePaidObject;
    private JSONObject storeOtherOrderElePriceObject;
    private JSONObject storeOtherOrderMeituanPriceObject;
    private JSONObject storeSellPriceNameObject;
    private JSONObject storeSubtotalNumObject;
    private JSONObject storeSubtotalPriceObject;
    private JSONObject storeSubtotalNameObject;
    private JSONObject storeGiftNameObject;
    private JSONObject storeGiftPriceObject;
    private JSONObject storeLargessNameObject;
    private JSONObject storeLargessPriceObject;
    private JSONObject storePriceNameObject;
    private JSONObject storeRetreatNameObject;
    private JSONObject storeReturnNameObject;
    private JSONObject storeSummationNameObject;
    private JSONObject storeSummationPriceObject;
    private JSONObject storeSellGiftCountObject;
    private JSONObject storeSellReturnNameObject;
    private JSONObject storeSellReturnCountObject;
    private JSONObject storeSellGiftNameObject;
    private JSONObject storeSellPoolPriceObject;
    private JSONObject storeSellReturnPriceObject;
    private JSONObject storeSellFavourCountObject;
    private JSONObject storeSellPoolNameObject;
    private JSONObject storeSellFavourNameObject;
    private JSONObject storeSellFavourPriceObject;
    private JSONObject storeSellPriceCountObject;
    private JSONObject storeSellSmallNameObject;
    private JSONObject storeSellSummationNameObject;
    private JSONObject storeSellSummationPriceObject;
    private JSONObject storeSellPricePriceObject;
    private JSONObject namePriceObject;
    private JSONObject HejiObject;
    private JSONObject storeOtherPaymentNameObject;
    private JSONObject storeOtherPaymentPriceObject;
    private JSONObject coinCountObject;
    private JSONObject coinNameObject;
    private JSONObject storeOtherLogoffNameObject;
    private JSONObject storeOtherLogoffTypeObject;
    private JSONObject nameInfoPriceObject;
    private JSONObject storeSellGiftPriceObject;

    @Override
    protected void setUpView() {
        Bundle arguments = getArguments();
        // Bundle.getString yields null for a missing key, and getInt on the next line yields 0, so
        // the arguments must carry both keys for the lookups to find data.
        type = arguments.getString("type");
        bill_type_id = arguments.getInt("bill_type_id");
        customBillPrint = new CustomBillPrintDB(getContext()).getCustomNormal(type);
        // Without a template everything after this is skipped, including the adapter, so save and
        // delete stay inactive when this happens on the first load.
        if (customBillPrint == null) {
            AppHandler.showUIToast("后台默认自定义方案未找到");
            return;
        }
        printerList = PrinterUtil.getNewPrinterList();
        list = CashierFunc.newInstance().readScheme(type, true);
        // A horizontal layout manager shows the schemes as one scrolling row.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        reycleSchemeView.setLayoutManager(manager);
        reckonAdapter = new ReckonAdapter(list);
        // Restores the previous selection index, so after a save the strip highlights the slot
        // that was chosen before the reload.
        reckonAdapter.setPosition(lastPosition);
        reckonAdapter.setPop(pop);
        // Choosing an entry only loads it into the editors and the printer field; nothing is
        // stored until saveOnClick.
        reckonAdapter.setOnClickListener(new ReckonAdapter.onClickListener() {
            @Override
            public void onClick(int position) {
                // Recorded so that the reload triggered by a save or delete reselects this slot.
                lastPosition = position;
                //最后一项为新增方案
                if (position == list.size() - 1) {
                    // The editors are cleared, the copy count restarts at 1, and packageOnClick
                    // resets the goods rule to 0.
                    etScheme.setText("");
                    etPrinter.setText("");
                    tvPrinterNum.setText("1");
                    printer = new Printer();
                    // 9999 is the id a new scheme is saved with unless a printer is then picked in
                    // modifyPrinterOnClick.
                    printer.setPrinter_id(9999);
                    billScheme = new BillScheme();
                    packageOnClick();
                } else {
                    billScheme = list.get(position);
                    etScheme.setText(billScheme.getName());
                    // A printer id of 0 marks the built-in printer. Any other id is looked up in
                    // printerList, and the loop stops at the first match.
                    if (billScheme.getPrinter_id() != 0) {
                        printer = null;
                        int printerId = billScheme.getPrinter_id();
                        for (Printer item : printerList) {
                            if (item.getPrinter_id() == printerId) {
                                printer = item;
                                break;
                            }
                        }
                        if (printer != null) {
                            etPrinter.setText(printer.getName());
                        } else {
                            //未找到方案对应的打印机
                            etPrinter.setText("");
                            // An unmatched id falls back to the same 9999 used for a new scheme,
                            // so saving without picking a printer writes 9999 over the old id.
                            printer = new Printer();
                            printer.setPrinter_id(9999);
                        }
                    } else {
                        printer = new Printer();
                        etPrinter.setText("内置打印机");
                    }
                    // Shows the stored copy count; the plus and minus buttons then edit this text
                    // directly.
                    tvPrinterNum.setText(String.valueOf(billScheme.getPrint_num()));
                    // The choice between the two package buttons here comes from
                    // getGoods_rule(), as in the initial selection below, and saving writes
                    // packagePrint only through setGoods_rule.
                    if (billScheme.getGoods_rule() == 0) {
                        packageOnClick();
                    } else {
                        packageHearOnClick();
                    }
                }
            }
        });
        reycleSchemeView.setAdapter(reckonAdapter);
        // Repeats the click handler's normal branch for the restored index. With an empty list the
        // editors keep their previous contents and billScheme is left unchanged.
        if (!list.isEmpty()) {
            billScheme = list.get(lastPosition);
            etScheme.setText(billScheme.getName());
            if (billScheme.getPrinter_id() != 0) {
                printer = null;
                int printerId = billScheme.getPrinter_id();
                for (Printer item : printerList) {
                    if (item.getPrinter_id() == printerId) {
                        printer = item;
                        break;
                    }
                }
                if (printer != null) {
                    etPrinter.setText(printer.getName());
                } else {
                    //未找到方案对应的打印机
                    etPrinter.setText("");
                    printer = new Printer();
                    printer.setPrinter_id(9999);
                }
            } else {
                etPrinter.setText("内置打印机");
                // For the built-in printer an empty Printer is used, as in the click handler.
                printer = new Printer();
            }
            tvPrinterNum.setText(String.valueOf(billScheme.getPrint_num()));
            // A goods_rule of 0 selects the first package button; every other value selects the
            // second.
            if (billScheme.getGoods_rule() == 0) {
                packageOnClick();
            } else {
                packageHearOnClick();
            }
        }
        // Template errors are logged and swallowed. Elements already handled keep their new state,
        // and the rest keep whatever state they had before.
        try {
            updateView(customBillPrint.getJson());
        } catch (Exception e) {
            LogUtil.w("自定义模板加载异常", e);
        }
    }

    @OnClick(R.id.btn_save)
    void saveOnClick() {
        // Null when setUpView has never got past the template lookup.
        if (reckonAdapter == null) {
            return;
        }
        String name = etScheme.getText().toString();

        //所有方案添加，修改不能为空
        if (BaseUtil.isNull(name)) {
            DialogShowManager.show("方案名称不能为空", getContext());
            return;
        }

        //选中新添加方案，则进行新增方案操作
        if (reckonAdapter.getmPosition() == list.size() - 1) {
            billScheme.setName(name);
            // Integer.parseInt succeeds because tvPrinterNum is only ever set to integer strings
            // in this class.
            billScheme.setPrint_num(Integer.parseInt(tvPrinterNum.getText().toString()));
            billScheme.setPrinter_id(printer.getPrinter_id());
            // 0 or 1, as last set by the package buttons.
            billScheme.setGoods_rule(packagePrint);
            billScheme.setBill_type_id(bill_type_id);
            // Ties the new scheme to the template record loaded for this type.
            billScheme.setScheme_id(customBillPrint.getId());
            // new Random().nextInt(9999) returns 0 to 9998, so the code is a string such as
            // "4821", with no padding.
            billScheme.setCode("" + new Random().nextInt(9999));
            //添加数据库
            CashierFunc.newInstance().addSchemePrinter(billScheme);
            AppHandler.showUIToast("新增方案成功");
            // The reload re-reads the list so the new scheme appears. lastPosition still holds the
            // index that was selected for the add slot.
            setUpView();

        } else {//修改方案操作
            //将当前选择的方案票据方案
            billScheme.setName(etScheme.getText().toString());
            billScheme.setPrint_num(Integer.parseInt(tvPrinterNum.getText().toString()));
            billScheme.setPrinter_id(printer.getPrinter_id());
            billScheme.setGoods_rule(packagePrint);
            //修改数据库
            CashierFunc.newInstance().updateSchemePrinter(billScheme);
            AppHandler.showUIToast("更新方案成功");

            setUpView();
        }

    }

    @OnClick(R.id.edit_printer)
    void modifyPrinterOnClick() {
        if (printerList == null || printerList.isEmpty()) {
            return;
        }

        SpinnerPopWindow<Printer> spinnerPopWindow = new SpinnerPopWindow<>(getContext(), printerList, ConvertUtils.dp2px(336));
        spinnerPopWindow.setOnItemClickCallback((parent, view, position, id) -> {

            // The pick is read by position in printerList, the same list handed to the popup, so
            // popup rows and list entries must stay in the same order.
            printer = printerList.get(position);
            etPrinter.setText(printerList.get(position).getName());
            spinnerPopWindow.dismiss();
        });
        spinnerPopWindow.show(etPrinter);
    }

    @OnClick(R.id.butan_subtract_number)
    void subPrinterNumberOnClick() {
        int num = Integer.parseInt(tvPrinterNum.getText().toString());
        if (num > 0) {
            tvPrinterNum.setText("" + (num - 1));
        }
    }

    @OnClick(R.id.butan_add_number)
    void addPrinterNumberOnClick() {
        int num = Integer.parseInt(tvPrinterNum.getText().toString());
        tvPrinterNum.setText("" + (num + 1));
    }

    @OnClick(R.id.tv_package_all_print)
    void packageOnClick() {
        packagePrint = 0;
        if (pop == 0) {
            tvPackageAllPrint.setBackgroundResource(R.drawable.half_green);
            tvPackageHear.setTextColor(Color.parseColor("#959595"));
            tvPackageHear.setBackgroundResource(R.drawable.edit_net_address_back);
        } else {
            tvPackageAllPrint.setBackgroundResource(R.drawable.half_green_white);
            tvPackageHear.setTextColor(Color.parseColor("#808080"));
            tvPackageHear.setBackgroundResource(R.drawable.edit_net_address_back_white);
        }
        // The selected button's text is white in both styles.
        tvPackageAllPrint.setTextColor(Color.parseColor("#ffffff"));
    }

    @OnClick(R.id.tv_package_hear)
    void packageHearOnClick() {
        packagePrint = 1;
        if (pop == 0) {
            tvPackageHear.setBackgroundResource(R.drawable.half_green);
            tvPackageAllPrint.setTextColor(Color.parseColor("#959595"));
            tvPackageAllPrint.setBackgroundResource(R.drawable.edit_net_address_back);
        } else {
            tvPackageHear.setBackgroundResource(R.drawable.half_green_white);
            tvPackageAllPrint.setTextColor(Color.parseColor("#808080"));
            tvPackageAllPrint.setBackgroundResource(R.drawable.edit_net_address_back_white);
        }
        tvPackageHear.setTextColor(Color.parseColor("#ffffff"));
    }

    @OnClick(R.id.imagView_delete)
    void deleteOnClick() {
        if (reckonAdapter == null) {
            return;
        }
        //默认方案和添加方案不能删除
        if (reckonAdapter.getmPosition() == list.size() - 1) {
            return;
        }

        if (reckonAdapter.getmPosition() == 0) {
            AppHandler.showUIToast(getString(R.string.not_delete_default_scheme));
            return;
        }

        // The dialog is shown first, and its content and button style are set afterwards.
        TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.show();
        tipDialog.setContent(ApplicationUtil.getApp().getString(R.string.is_sure_delete_printe_scheme));
        tipDialog.set2BtnStyle();
        tipDialog.setOnClickOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                // billScheme is the entry last loaded by the click handler or by setUpView, which
                // corresponds to the adapter's selected index.
                CashierFunc.newInstance().deleteSchemePrinter(billScheme);
                // Reset to the first entry because the deleted index may no longer exist, or may
                // now point at a different scheme.
                lastPosition = 0;
                setUpView();
            }
        });

    }


    /**
     * Strips every hyphen and every newline from the labels that isShowHide decorates, so its
     * newline prefix does not pile up over repeated passes. It removes all such characters, not
     * only those added by the template. For example, a label holding A-B on one line and C on the
     * next becomes ABC.
     */
    private void clear() {
        textViewBranchName.setText(textViewBranchName.getText().toString().replaceAll("-", ""));
        textViewBranchName.setText(textViewBranchName.getText().toString().replaceAll("\n", ""));
        textViewJiezhang.setText(textViewJiezhang.getText().toString().replaceAll("-", ""));
        textViewJiezhang.setText(textViewJiezhang.getText().toString().replaceAll("\n", ""));
        textViewFangAn.setText(textViewFangAn.getText().toString().replaceAll("-", ""));
        textViewFangAn.setText(textViewFangAn.getText().toString().replaceAll("\n", ""));
        textViewPersonnel.setText(textViewPersonnel.getText().toString().replaceAll("-", ""));
        textViewPersonnel.setText(textViewPersonnel.getText().toString().replaceAll("\n", ""));
        textViewNumber.setText(textViewNumber.getText().toString().replaceAll("-", ""));
        textViewNumber.setText(textViewNumber.getText().toString().replaceAll("\n", ""));
        textViewDeliveryTime.setText(textViewDeliveryTime.getText().toString().replaceAll("-", ""));
        textViewDeliveryTime.setText(textViewDeliveryTime.getText().toString().replaceAll("\n", ""));
        textViewPrintTime.setText(textViewPrintTime.getText().toString().replaceAll("-", ""));
        textViewPrintTime.setText(textViewPrintTime.getText().toString().replaceAll("\n", ""));
        textViewStoreState.setText(textViewStoreState.getText().toString().replaceAll("-", ""));
        textViewStoreState.setText(textViewStoreState.getText().toString().replaceAll("\n", ""));
        textViewSellState.setText(textViewSellState.getText().toString().replaceAll("-", ""));
        textViewSellState.setText(textViewSellState.getText().toString().replaceAll("\n", ""));
        textViewOtherAnalyse.setText(textViewOtherAnalyse.getText().toString().replaceAll("-", ""));
        textViewOtherAnalyse.setText(textViewOtherAnalyse.getText().toString().replaceAll("\n", ""));
        textViewOtherAverage.setText(textViewOtherAverage.getText().toString().replaceAll("-", ""));
        textViewOtherAverage.setText(textViewOtherAverage.getText().toString().replaceAll("\n", ""));
        textViewOtherSeat.setText(textViewOtherSeat.getText().toString().replaceAll("-", ""));
        textViewOtherSeat.setText(textViewOtherSeat.getText().toString().replaceAll("\n", ""));
        textViewOtherOpen.setText(textViewOtherOpen.getText().toString().replaceAll("-", ""));
        textViewOtherOpen.setText(textViewOtherOpen.getText().toString().replaceAll("\n", ""));
        textViewsellOtherOrderWechatCount.setText(textViewsellOtherOrderWechatCount.getText().toString().replaceAll("-", ""));
        textViewsellOtherOrderWechatCount.setText(textViewsellOtherOrderWechatCount.getText().toString().replaceAll("\n", ""));
        textViewsellOtherOrderWechatPrice.setText(textViewsellOtherOrderWechatPrice.getText().toString().replaceAll("-", ""));
        textViewsellOtherOrderWechatPrice.setText(textViewsellOtherOrderWechatPrice.getText().toString().replaceAll("\n", ""));
        textViewOtherOrderWechatPaid.setText(textViewOtherOrderWechatPaid.getText().toString().replaceAll("-", ""));
        textViewOtherOrderWechatPaid.setText(textViewOtherOrderWechatPaid.getText().toString().replaceAll("\n", ""));
        textViewOtherOrderMeituanCount.setText(textViewOtherOrderMeituanCount.getText().toString().replaceAll("-", ""));
        textViewOtherOrderMeituanCount.setText(textViewOtherOrderMeituanCount.getText().toString().replaceAll("\n", ""));
        textViewOtherOrderMeituanPrice.setText(textViewOtherOrderMeituanPrice.getText().toString().replaceAll("-", ""));
        textViewOtherOrderMeituanPrice.setText(textViewOtherOrderMeituanPrice.getText().toString().replaceAll("\n", ""));
        textViewOtherOrderMeituanPaid.setText(textViewOtherOrderMeituanPaid.getText().toString().replaceAll("-", ""));
        textViewOtherOrderMeituanPaid.setText(textViewOtherOrderMeituanPaid.getText().toString().replaceAll("\n", ""));
        textViewOtherOrderEleCount.setText(textViewOtherOrderEleCount.getText().toString().replaceAll("-", ""));
        textViewOtherOrderEleCount.setText(textViewOtherOrderEleCount.getText().toString().replaceAll("\n", ""));
        textViewOtherOrderEle_Price.setText(textViewOtherOrderEle_Price.getText().toString().replaceAll("-", ""));
        textViewOtherOrderEle_Price.setText(textViewOtherOrderEle_Price.getText().toString().replaceAll("\n", ""));
        textViewOtherOrderElePaid.setText(textViewOtherOrderElePaid.getText().toString().replaceAll("-", ""));
        textViewOtherOrderElePaid.setText(textViewOtherOrderElePaid.getText().toString().replaceAll("\n", ""));

        textViewTimeChuDa.setText(textViewTimeChuDa.getText().toString().replaceAll("-", ""));
        textViewTimeChuDa.setText(textViewTimeChuDa.getText().toString().replaceAll("\n", ""));
    }

    private void updateView(String json) throws Exception {
        // The base line gets the same dash run that every separator row uses.
        tvBaseLine.setText("--------------------------------------------------------------------------");
        // The preview page width is fixed at 405 dp before each pass.
        ViewGroup.LayoutParams params_d = layoutPage.getLayoutParams();
        params_d.width = ConvertUtils.dp2px(405);
        layoutPage.setLayoutParams(params_d);
        // Must run before the walk, because isShowHide prepends spaceTop newlines to a label's
        // current text without stripping old ones.
        clear();
        // The template is a JSON array of elements. Each element has a string id and a boolean
        // show; most also have attrs, and grouped ones have childs. A missing id or show throws
        // JSONException, which ends the walk through the catch in setUpView.
        JSONArray jsonArray = new JSONArray(json);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // Unknown ids fall to the default case and are ignored. Element order in the array
            // matters only where two elements touch the same view.
            switch (jsonObject.getString("id")) {
                // For header elements the label goes through isShowHide with no separator. That
                // helper's id list sends these ids down the font-only branch, so showBr sets their
                // separator from the element's own lineBottom.
                case "title-store-name":
                    if (jsonObject.getBoolean("show")) {
                        isShowHide(jsonObject, textViewBranchName,null);
                if(jsonObject.getBoolean("show")){
                    showBr(jsonObject, textViewBrZero);
                }
                    }
                    break;
                case "title-name":
                    if (jsonObject.getBoolean("show")) {
                        isShowHide(jsonObject, textViewJiezhang,null);
                if(jsonObject.getBoolean("show")){
                    showBr(jsonObject, textViewBrZero1);
                }
                    }
                    break;
                case "base-personnel":
                    // Plain base-info elements pair a label with its own numbered separator in
                    // isShowHide. When show is false nothing is changed here, so the label keeps
                    // its layout default or the state from a previous pass.
                    if (jsonObject.getBoolean("show")) {
                        isShowHide(jsonObject, textViewPersonnel, textView_name_br_text2);
                    }
                    break;
                case "base-business-time":
                    if (jsonObject.getBoolean("show")) {
                        isShowHide(jsonObject, textViewNumber, textView_name_br_text3);
                    }
                    break;
                case "base-delivery-time":
                    if (jsonObject.getBoolean("show")) {
                        isShowHide(jsonObject, textViewDeliveryTime, textView_name_br_text4);
                    }
                    break;
                case "base-print-time":
                    if (jsonObject.getBoolean("show")) {
                        isShowHide(jsonObject, textViewPrintTime, textView_name_br_text5);
                    }
                    break;
                case "store-state":
                    if (jsonObject.getBoolean("show")) {
                        isShowHide(jsonObject, textViewStoreState, textView_name_br_text6);
                    }
                    break;
                case "sell-state":
                    if (jsonObject.getBoolean("show")) {
                        isShowHide(jsonObject, textViewSellState, textView_name_br_text7);
                    }
                    break;
                case "other-analyse":
                    if (jsonObject.getBoolean("show")) {
                        isShowHide(jsonObject, textViewOtherAnalyse, textView_name_br_text8);
                    }
                    break;
                case "other-average":
                    if (jsonObject.getBoolean("show")) {
                        isShowHide(jsonObject, textViewOtherAverage, textView_name_br_text9);
                    }
                    break;
                case "other-seat":
                    if (jsonObject.getBoolean("show")) {
                        isShowHide(jsonObject, textViewOtherSeat, textView_name_br_text10);
                    }
                    break;
                case "other-open":
                    if (jsonObject.getBoolean("show")) {
                        isShowHide(jsonObject, textViewOtherOpen, textView_name_br_text11);
                    }
                    break;
                // Handled like the header elements: isShowHide styles the label, and showBr sets
                // textViewBrZero3 from this element's lineBottom.
                case "base-table":
                    if (jsonObject.getBoolean("show")) {
                        isShowHide(jsonObject, textViewXuhao,null);
                if(jsonObject.getBoolean("show")){
                    showBr(jsonObject, textViewBrZero3);
                }
                    }
                    break;
                // Grouped sections follow one pattern. Each known child is copied into its field
                // by id, the row helper is applied per child, and showBrNew picks the section
                // separator from the children's lineBottom values. When show is false this branch
                // does nothing, so the rows keep their current visibility.
                case "store-gift":
                    if (jsonObject.getBoolean("show")) {
                        JSONArray jsonArray_1 = jsonObject.getJSONArray("childs");
                        for (int m = 0; m < jsonArray_1.length(); m++) {
                            JSONObject storeGiftObject = jsonArray_1.getJSONObject(m);
                            switch (storeGiftObject.getString("id")) {
                                case "store-gift-name":
                                    storeGiftNameObject = storeGiftObject;
                                    break;
                                case "store-gift-price":
                                    storeGiftPriceObject = storeGiftObject;
                                    break;
                            }
                        }
                        isShowInvis(storeGiftNameObject, textViewStoreGiftName);
                        isShowInvis(storeGiftPriceObject, textViewStoreGiftPrice);
                        if (jsonObject.getBoolean("show")) {
                            showBrNew(jsonObject, textViewBrZero6);
                        }
                    }
                    break;
                case "store-largess":
                    if (jsonObject.getBoolean("show")) {
                        JSONArray jsonArray_2 = jsonObject.getJSONArray("childs");
                        for (int m = 0; m < jsonArray_2.length(); m++) {
                            JSONObject storeLargessObject = jsonArray_2.getJSONObject(m);
                            switch (storeLargessObject.getString("id")) {
                                case "store-largess-name":
                                    storeLargessNameObject = storeLargessObject;
                                    break;
                                case "store-largess-price":
                                    storeLargessPriceObject = storeLargessObject;
                                    break;
                            }
                        }
                        isShowInvis(storeLargessNameObject, textViewStoreLargessName);
                        isShowInvis(storeLargessPriceObject, textViewStoreLargessPrice);
                        if (jsonObject.getBoolean("show")) {
                            showBrNew(jsonObject, textViewBrZero8);
                        }
                    }
                    break;
                // Pool sections also toggle their title view and use isShowInvisNew, so a child
                // without a show key stays visible, unlike the store-gift rows.
                case "store-pool":
                    if (jsonObject.getBoolean("show")) {
                        textViewStoreStorePool.setVisibility(View.VISIBLE);
                        JSONArray jsonArray_3 = jsonObject.getJSONArray("childs");
                        for (int m = 0; m < jsonArray_3.length(); m++) {
                            JSONObject storePoolObject = jsonArray_3.getJSONObject(m);
                            switch (storePoolObject.getString("id")) {
                                case "store-pool-name":
                                    storePoolNameObject = storePoolObject;
                                    break;
                                case "store-pool-price":
                                    storePoolPriceObject = storePoolObject;
                                    break;
                            }
                        }
                        isShowInvisNew(storePoolNameObject, textViewStorePoolName);
                        isShowInvisNew(storePoolPriceObject, textViewStorePoolPrice);
                        showBrNew(jsonObject, textViewBrZero11);
                    } else {
                        textViewStoreStorePool.setVisibility(View.GONE);
                    }
                    break;
                // Three children are matched by id, so their order inside childs does not matter.
                // The separator is textViewBrZero5.
                case "store-price":
                    if (jsonObject.getBoolean("show")) {
                        JSONArray jsonArray_4 = jsonObject.getJSONArray("childs");
                        for (int m = 0; m < jsonArray_4.length(); m++) {
                            JSONObject storePriceObject = jsonArray_4.getJSONObject(m);
                            switch (storePriceObject.getString("id")) {
                                case "store-price-name":
                                    storePriceNameObject = storePriceObject;
                                    break;
                                case "store-price-count":
                                    storePriceCountObject = storePriceObject;
                                    break;
                                case "store-price-price":
                                    storePricePriceObject = storePriceObject;
                                    break;
                            }
                        }
                        isShowInvis(storePriceNameObject, textViewStorePriceName);
                        isShowInvis(storePriceCountObject, textViewStorePriceCount);
                        isShowInvis(storePricePriceObject, textViewStorePricePrice);
                        if (jsonObject.getBoolean("show")) {
                            showBrNew(jsonObject, textViewBrZero5);
                        }
                    }
                    break;
                // Same pattern, with count, price and name children and textViewBrZero7 as the
                // separator.
                case "store-retreat":
                    if (jsonObject.getBoolean("show")) {
                        JSONArray jsonArray_5 = jsonObject.getJSONArray("childs");
                        for (int m = 0; m < jsonArray_5.length(); m++) {
                            JSONObject storeRetreatObject = jsonArray_5.getJSONObject(m);
                            switch (storeRetreatObject.getString("id")) {
                                case "store-retreat-count":
                                    storeRetreatCountObject = storeRetreatObject;
                                    break;
                                case "store-retreat-price":
                                    storeRetreatPriceObject = storeRetreatObject;
                                    break;
                                case "store-retreat-name":
                                    storeRetreatNameObject = storeRetreatObject;
                                    break;
                            }
                        }
                        isShowInvis(storeRetreatNameObject, textViewStoreRetreatName);
                        isShowInvis(storeRetreatCountObject, textViewStoreRetreatCount);
                        isShowInvis(storeRetreatPriceObject, textViewStoreRetreatPrice);
                        if (jsonObject.getBoolean("show")) {
                            showBrNew(jsonObject, textViewBrZero7);
                        }
                    }
                    break;
                // Same two-child pattern as store-gift, with textViewBrZero9 as the separator.
                case "store-return":
                    if (jsonObject.getBoolean("show")) {
                        JSONArray jsonArray_6 = jsonObject.getJSONArray("childs");
                        for (int m = 0; m < jsonArray_6.length(); m++) {
                            JSONObject storeReturnObject = jsonArray_6.getJSONObject(m);
                            switch (storeReturnObject.getString("id")) {
                                case "store-return-name":
                                    storeReturnNameObject = storeReturnObject;
                                    break;
                                case "store-return-price":
                                    storeReturnPriceObject = storeReturnObject;
                                    break;
                            }
                        }
                        isShowInvis(storeReturnNameObject, textViewStoreReturnName);
                        isShowInvis(storeReturnPriceObject, textViewStoreReturnPrice);
                        if (jsonObject.getBoolean("show")) {
                            showBrNew(jsonObject, textViewBrZero9);
                        }
                    }
                    break;
                // Same two-child pattern for the store totals, with textViewBrZero10 as the
                // separator.
                case "store-summation":
                    if (jsonObject.getBoolean("show")) {
                        JSONArray jsonArray_7 = jsonObject.getJSONArray("childs");
                        for (int m = 0; m < jsonArray_7.length(); m++) {
                            JSONObject storeSummationObject = jsonArray_7.getJSONObject(m);
                            switch (storeSummationObject.getString("id")) {
                                case "store-summation-name":
                                    storeSummationNameObject = storeSummationObject;
                                    break;
                                case "store-summation-price":
                                    storeSummationPriceObject = storeSummationObject;
                                    break;
                            }
                        }
                        isShowInvis(storeSummationNameObject, textViewStoreSummationName);
                        isShowInvis(storeSummationPriceObject, textViewStoreSummationPrice);
                        if (jsonObject.getBoolean("show")) {
                            showBrNew(jsonObject, textViewBrZero10);
                        }
                    }
                    break;
                // Sell sections mirror the store ones with their own fields and views; here the
                // separator is textViewBrZero14.
                case "sell-gift":
                    if (jsonObject.getBoolean("show")) {
                        JSONArray jsonArray_8 = jsonObject.getJSONArray("childs");
                        for (int m = 0; m < jsonArray_8.length(); m++) {
                            JSONObject sellGiftObject = jsonArray_8.getJSONObject(m);
                            switch (sellGiftObject.getString("id")) {
                                case "sell-gift-name":
                                    storeSellGiftNameObject = sellGiftObject;
                                    break;
                                case "sell-gift-count":
                                    storeSellGiftCountObject = sellGiftObject;
                                    break;
                                case "sell-gift-price":
                                    storeSellGiftPriceObject = sellGiftObject;
                                    break;
                            }
                        }

                        isShowInvis(storeSellGiftNameObject, textViewStoreSellGiftName);
                        isShowInvis(storeSellGiftCountObject, textViewStoreSellGiftCount);
                        isShowInvis(storeSellGiftPriceObject, textViewStoreSellGiftPrice);
                        if (jsonObject.getBoolean("show")) {
                            showBrNew(jsonObject, textViewBrZero14);
                        }
                    }
                    break;
                // Like store-pool: the title is toggled, the two rows go through isShowInvisNew,
                // and textViewBrZero18 is the separator.
                case "sell-pool":
                    if (jsonObject.getBoolean("show")) {
                        textViewStoreSellPool.setVisibility(View.VISIBLE);
                        JSONArray jsonArray_9 = jsonObject.getJSONArray("childs");
                        for (int m = 0; m < jsonArray_9.length(); m++) {
                            JSONObject sellPoolObject = jsonArray_9.getJSONObject(m);
                            switch (sellPoolObject.getString("id")) {
                                case "sell-pool-name":
                                    storeSellPoolNameObject = sellPoolObject;
                                    break;
                                case "sell-pool-price":
                                    storeSellPoolPriceObject = sellPoolObject;
                                    break;
                            }
                        }
                        isShowInvisNew(storeSellPoolNameObject, textViewStoreSellPoolName);
                        isShowInvisNew(storeSellPoolPriceObject, textViewStoreSellPoolPrice);
                        showBrNew(jsonObject, textViewBrZero18);
                    } else {
                        textViewStoreSellPool.setVisibility(View.GONE);
                    }
                    break;
                // Three-child sell section with textViewBrZero12 as the separator.
                case "sell-price":
                    if (jsonObject.getBoolean("show")) {
                        JSONArray jsonArray_10 = jsonObject.getJSONArray("childs");
                        for (int m = 0; m < jsonArray_10.length(); m++) {
                            JSONObject sellPriceObject = jsonArray_10.getJSONObject(m);
                            switch (sellPriceObject.getString("id")) {
                                case "sell-price-name":
                                    storeSellPriceNameObject = sellPriceObject;
                                    break;
                                case "sell-price-count":
                                    storeSellPriceCountObject = sellPriceObject;
                                    break;
                                case "sell-price-price":
                                    storeSellPricePriceObject = sellPriceObject;
                                    break;
                            }
                        }
                        isShowInvis(storeSellPriceNameObject, textViewStoreSellPriceName);
                        isShowInvis(storeSellPriceCountObject, textViewStoreSellPriceCount);
                        isShowInvis(storeSellPricePriceObject, textViewStoreSellPricePrice);
                        if (jsonObject.getBoolean("show")) {
                            showBrNew(jsonObject, textViewBrZero12);
                        }
                    }
                    break;
                // Three-child sell section with textViewBrZero15 as the separator.
                case "sell-favour":
                    if (jsonObject.getBoolean("show")) {
                        JSONArray jsonArray_11 = jsonObject.getJSONArray("childs");
                        for (int m = 0; m < jsonArray_11.length(); m++) {
                            JSONObject sellFavourObject = jsonArray_11.getJSONObject(m);
                            switch (sellFavourObject.getString("id")) {
                                case "sell-favour-name":
                                    storeSellFavourNameObject = sellFavourObject;
                                    break;
                                case "sell-favour-count":
                                    storeSellFavourCountObject = sellFavourObject;
                                    break;
                                case "sell-favour-price":
                                    storeSellFavourPriceObject = sellFavourObject;
                                    break;
                            }
                        }

                        isShowInvis(storeSellFavourNameObject, textViewStoreSellFavourName);
                        isShowInvis(storeSellFavourCountObject, textViewStoreSellFavourCount);
                        isShowInvis(storeSellFavourPriceObject, textViewStoreSellFavourPrice);
                        if (jsonObject.getBoolean("show")) {
                            showBrNew(jsonObject, textViewBrZero15);
                        }
                    }
                    break;
                // Three-child sell section with textViewBrZero13 as the separator.
                case "sell-return":
                    if (jsonObject.getBoolean("show")) {
                        JSONArray jsonArray_12 = jsonObject.getJSONArray("childs");
                        for (int m = 0; m < jsonArray_12.length(); m++) {
                            JSONObject sellReturnObject = jsonArray_12.getJSONObject(m);
                            switch (sellReturnObject.getString("id")) {
                                case "sell-return-name":
                                    storeSellReturnNameObject = sellReturnObject;
                                    break;
                                case "sell-return-count":
                                    storeSellReturnCountObject = sellReturnObject;
                                    break;
                                case "sell-return-price":
                                    storeSellReturnPriceObject = sellReturnObject;
                                    break;
                            }
                        }
                        isShowInvis(storeSellReturnNameObject, textViewStoreSellReturnName);
                        isShowInvis(storeSellReturnCountObject, textViewStoreSellReturnCount);
                        isShowInvis(storeSellReturnPriceObject, textViewStoreSellReturnPrice);
                        if (jsonObject.getBoolean("show")) {
                            showBrNew(jsonObject, textViewBrZero13);
                        }
                    }
                    break;
                // Three-child sell section with textViewBrZero16 as the separator.
                case "sell-small":
                    if (jsonObject.getBoolean("show")) {
                        JSONArray jsonArray_13 = jsonObject.getJSONArray("childs");
                        for (int m = 0; m < jsonArray_13.length(); m++) {
                            JSONObject sellSmallObject = jsonArray_13.getJSONObject(m);
                            switch (sellSmallObject.getString("id")) {
                                case "sell-small-name":
                                    storeSellSmallNameObject = sellSmallObject;
                                    break;
                                case "sell-small-count":
                                    storeSellSmallCountObject = sellSmallObject;
                                    break;
                                case "sell-small-price":
                                    storeSellSmallPriceObject = sellSmallObject;
                                    break;
                            }
                        }
                        isShowInvis(storeSellSmallNameObject, textViewStoreSellSmallName);
                        isShowInvis(storeSellSmallCountObject, textViewStoreSellSmallCount);
                        isShowInvis(storeSellSmallPriceObject, textViewStoreSellSmallPrice);
                        if (jsonObject.getBoolean("show")) {
                            showBrNew(jsonObject, textViewBrZero16);
                        }
                    }
                    break;
                // Two-child sell totals with textViewBrZero17 as the separator.
                case "sell-summation":
                    if (jsonObject.getBoolean("show")) {
                        JSONArray jsonArray_14 = jsonObject.getJSONArray("childs");
                        for (int m = 0; m < jsonArray_14.length(); m++) {
                            JSONObject sellSummationObject = jsonArray_14.getJSONObject(m);
                            switch (sellSummationObject.getString("id")) {
                                case "sell-summation-name":
                                    storeSellSummationNameObject = sellSummationObject;
                                    break;
                                case "sell-summation-price":
                                    storeSellSummationPriceObject = sellSummationObject;
                                    break;
                            }
                        }
                        isShowInvis(storeSellSummationNameObject, textViewStoreSellSummationName);
                        isShowInvis(storeSellSummationPriceObject, textViewStoreSellSummationPrice);
                        if (jsonObject.getBoolean("show")) {
                            showBrNew(jsonObject, textViewBrZero17);
                        }
                    }
                    break;
                // The nine children each go through isShowHide with their own numbered separator.
                // Each row therefore reads its own show, spaceTop, font and lineBottom, and no
                // showBrNew call is made for this section.
                case "other-order":
                    if (jsonObject.getBoolean("show")) {
                        textViewOtherOrder.setVisibility(View.VISIBLE);
                        JSONArray jsonArray_15 = jsonObject.getJSONArray("childs");
                        for (int m = 0; m < jsonArray_15.length(); m++) {
                            JSONObject otherOrderObject = jsonArray_15.getJSONObject(m);
                            switch (otherOrderObject.getString("id")) {
                                case "other-order-wechat-count":
                                    storeOtherOrderWechatCountObject = otherOrderObject;
                                    break;
                                case "other-order-wechat-price":
                                    storeOtherOrderWechatPriceObject = otherOrderObject;
                                    break;
                                case "other-order-wechat-paid":
                                    storeOtherOrderWechatPaidObject = otherOrderObject;
                                    break;
                                case "other-order-meituan-count":
                                    storeOtherOrderMeituanCountObject = otherOrderObject;
                                    break;
                                case "other-order-meituan-price":
                                    storeOtherOrderMeituanPriceObject = otherOrderObject;
                                    break;
                                case "other-order-meituan-paid":
                                    storeOtherOrderMeituanPaidObject = otherOrderObject;
                                    break;
                                case "other-order-ele-count":
                                    storeOtherOrderEleCountObject = otherOrderObject;
                                    break;
                                case "other-order-ele-price":
                                    storeOtherOrderElePriceObject = otherOrderObject;
                                    break;
                                case "other-order-ele-paid":
                                    storeOtherOrderElePaidObject = otherOrderObject;
                                    break;
                            }
                        }

                        // isShowHide calls getBoolean("show") on each child, so every child object
                        // used here must carry a show key or the walk stops.
                        isShowHide(storeOtherOrderWechatCountObject, textViewsellOtherOrderWechatCount, textView_name_br_text13);

                        isShowHide(storeOtherOrderWechatPriceObject, textViewsellOtherOrderWechatPrice, textView_name_br_text14);

                        isShowHide(storeOtherOrderWechatPaidObject, textViewOtherOrderWechatPaid, textView_name_br_text15);

                        isShowHide(storeOtherOrderMeituanCountObject, textViewOtherOrderMeituanCount, textView_name_br_text16);

                        isShowHide(storeOtherOrderMeituanPriceObject, textViewOtherOrderMeituanPrice, textView_name_br_text17);

                        isShowHide(storeOtherOrderMeituanPaidObject, textViewOtherOrderMeituanPaid, textView_name_br_text18);

                        isShowHide(storeOtherOrderEleCountObject, textViewOtherOrderEleCount, textView_name_br_text19);

                        isShowHide(storeOtherOrderElePriceObject, textViewOtherOrderEle_Price, textView_name_br_text20);

                        isShowHide(storeOtherOrderElePaidObject, textViewOtherOrderElePaid, textView_name_br_text21);

                    } else {
                        textViewOtherOrder.setVisibility(View.GONE);
                    }
                    break;
                // Each child gets show forced to true before use, so both logoff rows are visible
                // while the section is shown, whatever the template says for them.
                case "other-logoff":
                    if (jsonObject.getBoolean("show")) {
                        textViewOtherLogoff.setVisibility(View.VISIBLE);
                        JSONArray jsonArray_16 = jsonObject.getJSONArray("childs");
                        for (int m = 0; m < jsonArray_16.length(); m++) {
                            JSONObject otherLogoffObject = jsonArray_16.getJSONObject(m);
                            // The put changes only the JSONObject parsed for this pass; the
                            // template string held by customBillPrint is not modified.
                            otherLogoffObject.put("show", true);
                            switch (otherLogoffObject.getString("id")) {
                                case "other-logoff-name":
                                    storeOtherLogoffNameObject = otherLogoffObject;
                                    break;
                                case "other-logoff-type":
                                    storeOtherLogoffTypeObject = otherLogoffObject;
                                    break;
                            }
                        }
                        isShowInvis(storeOtherLogoffNameObject, textViewsellOtherLogoffName);
                        isShowInvis(storeOtherLogoffTypeObject, textViewsellOtherLogoffType);
                        showBrNew(jsonObject, textViewBrZero21);

                    } else {
                        textViewOtherLogoff.setVisibility(View.GONE);
                    }
                    break;
                // The same two child objects are applied to two pairs of views, the per-line rows
                // and the *All rows. Each pair is followed by its own separator from showBrNew,
                // and since both separators are read from the same children they end up with the
                // same visibility.
                case "other-payment":
                    if (jsonObject.getBoolean("show")) {
                        textViewOtherPayment.setVisibility(View.VISIBLE);
                        JSONArray jsonArray_17 = jsonObject.getJSONArray("childs");
                        for (int m = 0; m < jsonArray_17.length(); m++) {
                            JSONObject otherPaymentObject = jsonArray_17.getJSONObject(m);

                            switch (otherPaymentObject.getString("id")) {
                                case "other-payment-name":
                                    storeOtherPaymentNameObject = otherPaymentObject;
                                    break;
                                case "other-payment-price":
                                    storeOtherPaymentPriceObject = otherPaymentObject;
                                    break;
                            }
                        }
                        isShowInvisNew(storeOtherPaymentNameObject, textViewsellOtherPaymentName);
                        isShowInvisNew(storeOtherPaymentPriceObject, textViewsellOtherPaymentPrice);
                        showBrNew(jsonObject, textViewBrZero19);

                        isShowInvisNew(storeOtherPaymentNameObject, textViewsellOtherPaymentNameAll);
                        isShowInvisNew(storeOtherPaymentPriceObject, textViewsellOtherPaymentPriceAll);
                        showBrNew(jsonObject, textViewBrZero20);

                    } else {
                        textViewOtherPayment.setVisibility(View.GONE);
                    }
                    break;
                // The name child drives the header and both subtotal separators through
                // isShowInvisFirstNew, and its value view through isShowInvisShow. The num and
                // price children have no separators of their own.
                case "subtotal":
                    if (jsonObject.getBoolean("show")) {
                        textViewSubtotal.setVisibility(View.VISIBLE);
                        JSONArray jsonArray_18 = jsonObject.getJSONArray("childs");
                        for (int m = 0; m < jsonArray_18.length(); m++) {
                            JSONObject subtotalObject = jsonArray_18.getJSONObject(m);
                            switch (subtotalObject.getString("id")) {
                                case "subtotal-name":
                                    storeSubtotalNameObject = subtotalObject;
                                    break;
                                case "subtotal-num":
                                    storeSubtotalNumObject = subtotalObject;
                                    break;
                                case "subtotal-price":
                                    storeSubtotalPriceObject = subtotalObject;
                                    break;
                            }
                        }
                        isShowInvisFirstNew(storeSubtotalNameObject, textViewSubtotalName, textViewBrZero22, textViewBrZero23);
                        isShowInvisShow(storeSubtotalNameObject, textViewSubtotalNameValue);
                        isShowInvisNew(storeSubtotalNumObject, textViewSubtotalNum);
                        isShowInvisShow(storeSubtotalNumObject, textViewSubtotalNumValue);
                        isShowInvisNew(storeSubtotalPriceObject, textViewSubtotalPrice);
                        isShowInvisShow(storeSubtotalPriceObject, textViewSubtotalPriceValue);
                        // A left margin of 15 dp on the price header, set again on every pass.
                        RelativeLayout.LayoutParams paramsSubPrice = (RelativeLayout.LayoutParams) textViewSubtotalPrice.getLayoutParams();
                        paramsSubPrice.leftMargin = ConvertUtils.dp2px(15);
                        textViewSubtotalPrice.setLayoutParams(paramsSubPrice);
                    } else {
                        textViewSubtotal.setVisibility(View.GONE);
                    }
                    break;
                // Uses locals that start as null on each pass, so a missing child makes
                // isShowInvis throw instead of reusing an object from an earlier pass.
                case "abnormal-order":
                    if (jsonObject.getBoolean("show")) {
                        JSONArray jsonArray_19 = jsonObject.getJSONArray("childs");
                        JSONObject abnormalNameObject = null;
                        JSONObject abnormalCountObject = null;
                        JSONObject abnormalPriceObject = null;
                        for (int m = 0; m < jsonArray_19.length(); m++) {
                            JSONObject abnormalOrderObject = jsonArray_19.getJSONObject(m);
                            switch (abnormalOrderObject.getString("id")) {
                                case "abnormal-order-name":
                                    abnormalNameObject = abnormalOrderObject;
                                    break;
                                case "abnormal-order-count":
                                    abnormalCountObject = abnormalOrderObject;
                                    break;
                                case "abnormal-order-price":
                                    abnormalPriceObject = abnormalOrderObject;
                                    break;
                            }
                        }
                        isShowInvis(abnormalNameObject, textViewAbnormalName);
                        isShowInvis(abnormalCountObject, textViewAbnormalCount);
                        isShowInvis(abnormalPriceObject, textViewAbnormalPrice);
                        if (jsonObject.getBoolean("show")) {
                            showBrNew(jsonObject, textViewZero97);
                        }
                    }

                    break;
                // The name header goes through isShowInvisFirst, which also drives textViewBr1 and
                // textViewBr2. The other headers use isShowInvisNew, and each *Show view takes
                // font1 and spaceTop1 from the same child.
                case "commodity":
                    if (jsonObject.getBoolean("show")) {
                        textViewCommodity.setVisibility(View.VISIBLE);
                        JSONArray jsonArray_20 = jsonObject.getJSONArray("childs");
                        for (int m = 0; m < jsonArray_20.length(); m++) {
                            JSONObject commodityObject = jsonArray_20.getJSONObject(m);
                            switch (commodityObject.getString("id")) {
                                case "commodity-name":
                                    nameObject = commodityObject;
                                    break;
                                case "commodity-weight":
                                    weightObject = commodityObject;
                                    break;
                                case "commodity-num":
                                    countObject = commodityObject;
                                    break;
                                case "commodity-price":
                                    priceObjectChuDa = commodityObject;
                                    break;
                            }
                        }
                        isShowInvisFirst(nameObject, textViewGoodsName);
                        isShowInvisShow(nameObject, textViewGoodsNameShow);
                        isShowInvisNew(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);
                        isShowInvisNew(weightObject, textViewZhongliang);
                        isShowInvisShow(weightObject, textViewZhongliangShow);
                        isShowInvisNew(priceObjectChuDa, textViewXiaojiChuDa);
                        isShowInvisShow(priceObjectChuDa, textViewXiaojiShowChuDa);
                        // A left margin of 15 dp on the price column header, set again on every
                        // pass.
                        RelativeLayout.LayoutParams paramsChuDa = (RelativeLayout.LayoutParams) textViewXiaojiChuDa.getLayoutParams();
                        paramsChuDa.leftMargin = ConvertUtils.dp2px(15);
                        textViewXiaojiChuDa.setLayoutParams(paramsChuDa);
                    } else {
                        // Hiding the section hides every commodity view and both separators
                        // explicitly, unlike the store sections, which leave their rows alone.
                        textViewCommodity.setVisibility(View.GONE);
                        textViewGoodsName.setVisibility(View.GONE);
                        textViewGoodsNameShow.setVisibility(View.GONE);
                        textViewShuliang.setVisibility(View.GONE);
                        textViewShuliangShow.setVisibility(View.GONE);
                        textViewZhongliang.setVisibility(View.GONE);
                        textViewZhongliangShow.setVisibility(View.GONE);
                        textViewXiaojiChuDa.setVisibility(View.GONE);
                        textViewXiaojiShowChuDa.setVisibility(View.GONE);
                        textViewBr1.setVisibility(View.GONE);
                        textViewBr2.setVisibility(View.GONE);
                    }
                    break;
                case "commodity-sum":
                    // Only the name child carries a separator: its attrs.lineBottom1 shows or
                    // hides textViewBr3, and when the key is missing textViewBr3 keeps its
                    // previous state.
                    if (jsonObject.getBoolean("show")) {
                        JSONArray jsonArray_21 = jsonObject.getJSONArray("childs");
                        JSONObject sumNameObject = null;
                        JSONObject sumWeightObject = null;
                        JSONObject sumNumObject = null;
                        JSONObject sumPriceObject = null;
                        for (int m = 0; m < jsonArray_21.length(); m++) {
                            JSONObject commoditySumObject = jsonArray_21.getJSONObject(m);
                            switch (commoditySumObject.getString("id")) {
                                case "commodity-sum-name":
                                    sumNameObject = commoditySumObject;
                                    break;
                                case "commodity-sum-weight":
                                    sumWeightObject = commoditySumObject;
                                    break;
                                case "commodity-sum-num":
                                    sumNumObject = commoditySumObject;
                                    break;
                                case "commodity-sum-price":
                                    sumPriceObject = commoditySumObject;
                                    break;
                            }
                        }
                        isShowInvisNew(sumNameObject, textViewGoodsNameHeji);
                        isShowInvisNew(sumWeightObject, textViewZhongliangHeji);
                        isShowInvisNew(sumNumObject, textViewShuliangHeji);
                        isShowInvisNew(sumPriceObject, textViewXiaojiChuDaHeji);
                        if (sumNameObject.has("attrs")) {
                            JSONObject attrs = sumNameObject.getJSONObject("attrs");
                            if (attrs.has("lineBottom1")) {
                                textViewBr3.setText("--------------------------------------------------------------------------");
                                if (attrs.getBoolean("lineBottom1")) {
                                    textViewBr3.setVisibility(View.VISIBLE);
                                } else {
                                    textViewBr3.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        textViewGoodsNameHeji.setVisibility(View.GONE);
                        textViewZhongliangHeji.setVisibility(View.GONE);
                        textViewShuliangHeji.setVisibility(View.GONE);
                        textViewXiaojiChuDaHeji.setVisibility(View.GONE);
                        textViewBr3.setVisibility(View.GONE);
                    }
                    break;
                // Date label paired with textView_name_br_text1 through isShowHide.
                case "base-date":
                    if (jsonObject.getBoolean("show")) {
                        isShowHide(jsonObject, textViewTimeChuDa, textView_name_br_text1);
                    }
                    break;
                // The image goes through showPhoto and its separator through showBr, both read
                // from the same element.
                case "title-img":
                    if (jsonObject.getBoolean("show")) {
                        showPhoto(jsonObject, imageViewPhoto);
                if(jsonObject.getBoolean("show")){
                    showBr(jsonObject, textViewBrImgHead);
                }
                    }
                    break;
                // The footer image has no separator.
                case "footer-img":
                    if (jsonObject.getBoolean("show")) {
                        showPhoto(jsonObject, imageView1);
                    }
                    break;
                // Two-child coin section with textViewBrZero4 as the separator.
                case "base-coin":
                    if (jsonObject.getBoolean("show")) {
                        JSONArray jsonArray_30 = jsonObject.getJSONArray("childs");
                        for (int m = 0; m < jsonArray_30.length(); m++) {
                            JSONObject coinObject = jsonArray_30.getJSONObject(m);
                            switch (coinObject.getString("id")) {
                                case "base-coin-name":
                                    coinNameObject = coinObject;
                                    break;
                                case "base-coin-count":
                                    coinCountObject = coinObject;
                                    break;
                            }
                        }
                        isShowInvis(coinNameObject, textViewCoinName);
                        isShowInvis(coinCountObject, textViewCoinCount);
                        if(jsonObject.getBoolean("show")){
                            showBrNew(jsonObject, textViewBrZero4);
                        }
                    }
                    break;
                // isShowEndFont handles content, spacing and font for the footer words.
                case "footer-words":
                    if (jsonObject.getBoolean("show")) {
                        isShowEndFont(jsonObject, textViewEndFont);
                    }
                    break;
                default:
                    break;
            }


        }
    }


    private int getObjectType(JSONObject jsonObject) {
        jsonObject.keys();
        return 0;
    }

    /**
     * Applies one child to a header view and to two separators. show true gives VISIBLE and show
     * false gives INVISIBLE, so the column keeps its width; a missing show key gives VISIBLE.
     * attrs.spaceTop sets the leading newlines, font W, H or WH picks size and scaling, and
     * lineBottom and lineBottom1 control the first and second separator.
     */
    private void isShowInvisFirstNew(JSONObject storePriceNameObject, TextView textViewStorePriceName, TextView textView_name_br_text3, TextView textView_name_br_text2) throws JSONException {
        if (storePriceNameObject.has("show")) {
            if (storePriceNameObject.getBoolean("show")) {
                textViewStorePriceName.setVisibility(View.VISIBLE);
            } else {
                textViewStorePriceName.setVisibility(View.INVISIBLE);
            }
        } else {
            textViewStorePriceName.setVisibility(View.VISIBLE);
        }
        if (storePriceNameObject.has("attrs")) {
            JSONObject attrs = storePriceNameObject.getJSONObject("attrs");
            int spaceTop = 0;
            if (attrs.has("spaceTop")) {
                spaceTop = attrs.getInt("spaceTop");
            }
            StringBuilder stringBuilder = new StringBuilder();
            // Example: with spaceTop 2 and current text holding one leading newline before Name,
            // the result is two newlines then Name, because the old prefix is stripped before the
            // new one is added. This keeps repeated passes from stacking lines.
            for (int j = 0; j < spaceTop; j++) {
                stringBuilder.append("\n");
            }
            textViewStorePriceName.setText(stringBuilder.toString() + textViewStorePriceName.getText().toString().replaceFirst("^\n+", ""));
            boolean isBig = false;
            if (attrs.has("font")) {
                // W gives 36 sp with half vertical scale, H gives 36 sp plus a half-width span
                // below, and WH gives 36 sp only. Any other value changes nothing, and nothing
                // here resets a size or scale set on an earlier pass.
                String font = attrs.getString("font");
                if ("W".equals(font)) {
                    isBig = false;
                    textViewStorePriceName.setTextSize(36);
                    textViewStorePriceName.setScaleY(0.5f);
                } else if ("H".equals(font)) {
                    isBig = true;
                    textViewStorePriceName.setTextSize(36);
                } else if ("WH".equals(font)) {
                    isBig = false;
                    textViewStorePriceName.setTextSize(36);
                }
            }
            // AbsoluteSizeSpan receives the view's current size in pixels, which is the size it
            // already draws at, so the visible effect is the ScaleXSpan halving character width
            // across the whole text.
            if (isBig) {
                int count = textViewStorePriceName.getText().toString().length();
                SpannableString spannableString = new SpannableString(textViewStorePriceName.getText().toString());
                spannableString.setSpan(new AbsoluteSizeSpan(Math.round(textViewStorePriceName.getTextSize())), 0, count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ScaleXSpan(0.5f), 0, count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                textViewStorePriceName.setText(spannableString);
            }
            // Each separator is touched only when its key exists; otherwise it keeps its previous
            // text and visibility.
            if (attrs.has("lineBottom")) {
                textView_name_br_text3.setText("--------------------------------------------------------------------------");
                if (attrs.getBoolean("lineBottom")) {
                    textView_name_br_text3.setVisibility(View.VISIBLE);
                } else {
                    textView_name_br_text3.setVisibility(View.GONE);
                }
            }
            if (attrs.has("lineBottom1")) {
                textView_name_br_text2.setText("--------------------------------------------------------------------------");
                if (attrs.getBoolean("lineBottom1")) {
                    textView_name_br_text2.setVisibility(View.VISIBLE);
                } else {
                    textView_name_br_text2.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Row helper for most store and sell cells. The row is VISIBLE only when show is present and
     * true, and GONE when show is false or missing. attrs.spaceTop sets the leading newlines as in
     * the other helpers. Font W gives 36 sp with half vertical scale, H doubles the vertical scale
     * without changing size, and WH gives 36 sp. No spans or separators are set here.
     */
    private void isShowInvis(JSONObject jsonObject, TextView textViewPay) throws JSONException {
        if (jsonObject.has("show")) {
            if (jsonObject.getBoolean("show")) {
                textViewPay.setVisibility(View.VISIBLE);
            } else {
                textViewPay.setVisibility(View.GONE);
            }
        } else {
            textViewPay.setVisibility(View.GONE);
        }
        if (jsonObject.has("attrs")) {
            JSONObject attrs = jsonObject.getJSONObject("attrs");
            int spaceTop = 0;
            if (attrs.has("spaceTop")) {
                spaceTop = attrs.getInt("spaceTop");
            }

            StringBuilder stringBuilder = new StringBuilder();
            for (int j = 0; j < spaceTop; j++) {
                stringBuilder.append("\n");
            }
            textViewPay.setText(stringBuilder.toString() + textViewPay.getText().toString().replaceFirst("^\n+", ""));
            if (attrs.has("font")) {
                String font = attrs.getString("font");
                if ("W".equals(font)) {
                    textViewPay.setTextSize(36);
                    textViewPay.setScaleY(0.5f);
                } else if ("H".equals(font)) {
                    textViewPay.setScaleY(2.0f);
                } else if ("WH".equals(font)) {
                    textViewPay.setTextSize(36);
                }
            }
        }
    }

    /**
     * Works like isShowInvisFirstNew without the separators, except that show false gives GONE so
     * the cell collapses. A missing show key still gives VISIBLE.
     */
    private void isShowInvisNew(JSONObject jsonObject, TextView textViewPay) throws JSONException {
        if (jsonObject.has("show")) {
            if (jsonObject.getBoolean("show")) {
                textViewPay.setVisibility(View.VISIBLE);
            } else {
                textViewPay.setVisibility(View.GONE);
            }
        } else {
            textViewPay.setVisibility(View.VISIBLE);
        }
        if (jsonObject.has("attrs")) {
            JSONObject attrs = jsonObject.getJSONObject("attrs");
            int spaceTop = 0;
            if (attrs.has("spaceTop")) {
                spaceTop = attrs.getInt("spaceTop");
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (int j = 0; j < spaceTop; j++) {
                stringBuilder.append("\n");
            }
            textViewPay.setText(stringBuilder.toString() + textViewPay.getText().toString().replaceFirst("^\n+", ""));
            boolean isBig = false;
            if (attrs.has("font")) {
                String font = attrs.getString("font");
                if ("W".equals(font)) {
                    isBig = false;
                    textViewPay.setTextSize(36);
                    textViewPay.setScaleY(0.5f);
                } else if ("H".equals(font)) {
                    isBig = true;
                    textViewPay.setTextSize(36);
                } else if ("WH".equals(font)) {
                    isBig = false;
                    textViewPay.setTextSize(36);
                }
            }
            // Only font H sets isBig, so only that value adds the half-width span over the whole
            // text.
            if (isBig) {
                int count = textViewPay.getText().toString().length();
                SpannableString spannableString = new SpannableString(textViewPay.getText().toString());
                spannableString.setSpan(new AbsoluteSizeSpan(Math.round(textViewPay.getTextSize())), 0, count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ScaleXSpan(0.5f), 0, count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                textViewPay.setText(spannableString);
            }

        }
    }

    /**
     * Variant for the commodity name header. Visibility works as in isShowInvisFirstNew, with show
     * false giving INVISIBLE. lineBottom and lineBottom1 are wired to the fixed fields textViewBr1
     * and textViewBr2 rather than to parameters.
     */
    private void isShowInvisFirst(JSONObject jsonObject, TextView textViewPay) throws JSONException {
        if (jsonObject.has("show")) {
            if (jsonObject.getBoolean("show")) {
                textViewPay.setVisibility(View.VISIBLE);
            } else {
                textViewPay.setVisibility(View.INVISIBLE);
            }
        } else {
            textViewPay.setVisibility(View.VISIBLE);
        }
        if (jsonObject.has("attrs")) {
            JSONObject attrs = jsonObject.getJSONObject("attrs");
            int spaceTop = 0;
            if (attrs.has("spaceTop")) {
                spaceTop = attrs.getInt("spaceTop");
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (int j = 0; j < spaceTop; j++) {
                stringBuilder.append("\n");
            }
            textViewPay.setText(stringBuilder.toString() + textViewPay.getText().toString().replaceFirst("^\n+", ""));
            boolean isBig = false;
            if (attrs.has("font")) {
                String font = attrs.getString("font");
                if ("W".equals(font)) {
                    isBig = false;
                    textViewPay.setTextSize(36);
                    textViewPay.setScaleY(0.5f);
                } else if ("H".equals(font)) {
                    isBig = true;
                    textViewPay.setTextSize(36);
                } else if ("WH".equals(font)) {
                    isBig = false;
                    textViewPay.setTextSize(36);
                }
            }
            if (isBig) {
                int count = textViewPay.getText().toString().length();
                SpannableString spannableString = new SpannableString(textViewPay.getText().toString());
                spannableString.setSpan(new AbsoluteSizeSpan(Math.round(textViewPay.getTextSize())), 0, count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ScaleXSpan(0.5f), 0, count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                textViewPay.setText(spannableString);
            }
            if (attrs.has("lineBottom")) {
                textViewBr1.setText("--------------------------------------------------------------------------");
                if (attrs.getBoolean("lineBottom")) {
                    textViewBr1.setVisibility(View.VISIBLE);
                } else {
                    textViewBr1.setVisibility(View.GONE);
                }
            }
            if (attrs.has("lineBottom1")) {
                textViewBr2.setText("--------------------------------------------------------------------------");
                if (attrs.getBoolean("lineBottom1")) {
                    textViewBr2.setVisibility(View.VISIBLE);
                } else {
                    textViewBr2.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Applies a child's second key set, font1 and spaceTop1, to its value view; show false gives
     * INVISIBLE. The ids dish-count, dish-univalent, dish-revisedPrice and dish-actualPrice get
     * only the half-width span for H and no blank lines. Every other id gets spaceTop1 leading
     * newlines, with a span that sets their size.
     */
    private void isShowInvisShow(JSONObject jsonObject, TextView textViewPay) throws JSONException {
        if (jsonObject.has("show")) {
            if (jsonObject.getBoolean("show")) {
                textViewPay.setVisibility(View.VISIBLE);
            } else {
                textViewPay.setVisibility(View.INVISIBLE);
            }
        } else {
            textViewPay.setVisibility(View.VISIBLE);
        }
        if (jsonObject.has("attrs")) {
            JSONObject attrs = jsonObject.getJSONObject("attrs");
            int spaceTop = 0;
            boolean isBig = false;
            if (attrs.has("font1")) {
                String font = attrs.getString("font1");
                if ("W".equals(font)) {
                    isBig = false;
                    textViewPay.setTextSize(36);
                    textViewPay.setScaleY(0.5f);
                } else if ("H".equals(font)) {
                    isBig = true;
                    textViewPay.setTextSize(36);
                } else if ("WH".equals(font)) {
                    isBig = false;
                    textViewPay.setTextSize(36);
                }
            }
            // getString("id") throws when the child has no id, but updateView has already read the
            // id to match the child.
            String id = jsonObject.getString("id");
            if ("dish-count".equals(id) || "dish-univalent".equals(id) || "dish-revisedPrice".equals(id) || "dish-actualPrice".equals(id)) {
                if (isBig) {
                    int count = textViewPay.getText().toString().length();
                    SpannableString spannableString = new SpannableString(textViewPay.getText().toString());
                    spannableString.setSpan(new AbsoluteSizeSpan(Math.round(textViewPay.getTextSize())), 0, count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ScaleXSpan(0.5f), 0, count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    textViewPay.setText(spannableString);
                }
            } else {
                if (attrs.has("spaceTop1")) {
                    spaceTop = attrs.getInt("spaceTop1");
                }
                StringBuilder stringBuilder = new StringBuilder();
                int textSize = 18;
                for (int j = 0; j < spaceTop; j++) {
                    stringBuilder.append("\n");
                }
                // Worked example: spaceTop1 2 and text 12 give a builder holding two newlines then
                // 12, so length is 2 and count is 4. The 18 px size span covers indices 0 to 2,
                // the blank lines, and for H the ScaleXSpan covers 2 to 4, the text.
                int length = stringBuilder.length();
                stringBuilder.append(textViewPay.getText().toString().replaceFirst("^\n+", ""));
                int count = stringBuilder.length();
                SpannableString spannableString = new SpannableString(stringBuilder.toString());
                // AbsoluteSizeSpan(int) is measured in pixels, so the blank lines are drawn at 18
                // px whatever text size font1 chose. With spaceTop1 0 the span covers an empty
                // range.
                spannableString.setSpan(new AbsoluteSizeSpan(textSize), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                if (isBig) {
                    spannableString.setSpan(new ScaleXSpan(0.5f), length, count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                textViewPay.setText(spannableString);
            }

        }
    }

    /**
     * Footer words. When show is true the label becomes VISIBLE and takes the first entry of the
     * text array as its content. Then spaceTop newlines are prepended and font is applied as in
     * isShowInvis: W gives 36 sp at half height, H doubles the height, and WH gives 36 sp. With
     * show false the label is GONE.
     */
    private void isShowEndFont(JSONObject jsonObject, TextView textViewJiezhang) throws JSONException {
        if (jsonObject.getBoolean("show")) {
            textViewJiezhang.setVisibility(View.VISIBLE);
            if (jsonObject.has("text")) {
                JSONArray jsonArray = jsonObject.getJSONArray("text");
                if (jsonArray.length() != 0) {
                    JSONObject linTableJsonObject = jsonArray.getJSONObject(0);
                    if (linTableJsonObject.has("text")) {
                        textViewJiezhang.setText(linTableJsonObject.getString("text"));
                    }
                }
            }
            if (jsonObject.has("attrs")) {
                JSONObject attrs = jsonObject.getJSONObject("attrs");
                int spaceTop = 0;
                if (attrs.has("spaceTop")) {
                    spaceTop = attrs.getInt("spaceTop");
                }
                StringBuilder stringBuilder = new StringBuilder();
                for (int j = 0; j < spaceTop; j++) {
                    stringBuilder.append("\n");
                }
                // Unlike the row helpers, existing leading newlines are not stripped before the
                // prefix is added.
                textViewJiezhang.setText(stringBuilder.toString() + textViewJiezhang.getText().toString());

                if (attrs.has("font")) {
                    String font = attrs.getString("font");
                    if ("W".equals(font)) {
                        textViewJiezhang.setTextSize(36);
                        textViewJiezhang.setScaleY(0.5f);
                    } else if ("H".equals(font)) {
                        textViewJiezhang.setScaleY(2.0f);
                    } else if ("WH".equals(font)) {
                        textViewJiezhang.setTextSize(36);
                    }
                }
                if (attrs.has("lineBottom")) {
                    attrs.getBoolean("lineBottom");
                }
            }
        } else {
            textViewJiezhang.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the image's visibility from show, then loads the first text entry with Glide when it is
     * a non-empty string containing http, and hides the view otherwise. A missing text key, an
     * empty array, or an entry without text leaves only the show-based visibility.
     */
    private void showPhoto(JSONObject jsonObject, ImageView imageViewJiezhang) throws JSONException {
        if (jsonObject.getBoolean("show")) {
            imageViewJiezhang.setVisibility(View.VISIBLE);
        } else {
            imageViewJiezhang.setVisibility(View.GONE);
        }
        if (jsonObject.has("text")) {
            JSONArray jsonArray = jsonObject.getJSONArray("text");
            if (jsonArray.length() != 0) {
                JSONObject linTableJsonObject = jsonArray.getJSONObject(0);
                if (linTableJsonObject.has("text")) {
                    String content = linTableJsonObject.getString("text");
                    if (!BaseUtil.isNull(content) && content.contains("http")) {
                        // Glide loads the image asynchronously into the view, using the fragment's
                        // context.
                        Glide.with(getContext()).load(content).into(imageViewJiezhang);
                    } else {
                        imageViewJiezhang.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Sets a separator from the element's own attrs.lineBottom: dash text plus VISIBLE for true,
     * GONE for false. With no attrs or no lineBottom key the separator is left unchanged.
     */
    private void showBr(JSONObject jsonObject, TextView textView_name_br_text3) throws JSONException {
        if (jsonObject.has("attrs")) {
            JSONObject attrs = jsonObject.getJSONObject("attrs");
            if (attrs.has("lineBottom")) {
                textView_name_br_text3.setText("--------------------------------------------------------------------------");
                if (attrs.getBoolean("lineBottom")) {
                    textView_name_br_text3.setVisibility(View.VISIBLE);
                } else {
                    textView_name_br_text3.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sets a grouped section's separator from its children. Every child with attrs.lineBottom
     * overwrites the separator's visibility, so the last such child in childs order decides.
     * Example: name true followed by price false leaves it GONE, while name true alone leaves it
     * VISIBLE. The element must have childs, or getJSONArray throws.
     */
    private void showBrNew(JSONObject jsonObject, TextView textView_name_br_text3) throws JSONException {
        JSONArray jsonArray = jsonObject.getJSONArray("childs");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject linTableJsonObject = jsonArray.getJSONObject(i);
            if (linTableJsonObject.has("attrs")) {
                JSONObject attrs = linTableJsonObject.getJSONObject("attrs");
                if (attrs.has("lineBottom")) {
                    textView_name_br_text3.setText("--------------------------------------------------------------------------");
                    if (attrs.getBoolean("lineBottom")) {
                        textView_name_br_text3.setVisibility(View.VISIBLE);
                    } else {
                        textView_name_br_text3.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    /**
     * Label helper. show false gives GONE. show true gives VISIBLE and then, when attrs exist,
     * prepends spaceTop newlines, applies font and padding, and styles the text and separator
     * according to the id.
     */
    private void isShowHide(JSONObject jsonObject, TextView textViewPays, TextView textView_name_br_text3) throws JSONException {
        if (jsonObject.getBoolean("show")) {
            textViewPays.setVisibility(View.VISIBLE);
            if (jsonObject.has("attrs")) {
                JSONObject attrs = jsonObject.getJSONObject("attrs");
                int spaceTop = 0;
                if (attrs.has("spaceTop")) {
                    spaceTop = attrs.getInt("spaceTop");
                }
                StringBuilder stringBuilder = new StringBuilder();
                for (int j = 0; j < spaceTop; j++) {
                    stringBuilder.append("\n");
                }
                textViewPays.setText(stringBuilder.toString() + textViewPays.getText().toString());
                boolean isBig = false;
                String id = jsonObject.getString("id");
                if (attrs.has("font")) {
                    String font = attrs.getString("font");
                    if ("W".equals(font)) {
                        isBig = false;
                        textViewPays.setTextSize(36);
                        textViewPays.setScaleY(0.5f);
                        // For the receivable and payed ids the left padding is 50 px for W and 150
                        // px for H or any unlisted font value. It is not set when font is WH or
                        // absent. setPadding also sets the other three sides to 0.
                        if ("receivable".equals(id) || "payed".equals(id)) {
                            textViewPays.setPadding(50, 0, 0, 0);
                        }
                    } else if ("H".equals(font)) {
                        isBig = true;
                        textViewPays.setTextSize(36);
                        if ("receivable".equals(id) || "payed".equals(id)) {
                            textViewPays.setPadding(150, 0, 0, 0);
                        }
                    } else if ("WH".equals(font)) {
                        isBig = false;
                        textViewPays.setTextSize(36);
                    } else {
                        isBig = false;
                        if ("receivable".equals(id) || "payed".equals(id)) {
                            textViewPays.setPadding(150, 0, 0, 0);
                        }
                    }
                }
                // Ids in this list get only the half-width span for H and never touch the
                // separator parameter. The header ids among them get their separator from showBr
                // in updateView instead.
                if ("dish-price".equals(id) || "title-type".equals(id) || "dish-taste".equals(id) || "receivable".equals(id) || "payed".equals(id)
                        || "title-store-name".equals(id) || "title-name".equals(id) || "base-table".equals(id)) {
                    if (isBig) {
                        int count = textViewPays.getText().toString().length();
                        SpannableString spannableString = new SpannableString(textViewPays.getText().toString());
                        spannableString.setSpan(new AbsoluteSizeSpan(Math.round(textViewPays.getTextSize())), 0, count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ScaleXSpan(0.5f), 0, count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        textViewPays.setText(spannableString);
                    }
                } else if (attrs.has("lineBottom")) {
                    boolean isBoolean = attrs.getBoolean("lineBottom");
                    if (isBoolean) {
                        int count = textViewPays.getText().toString().length();
                        LogUtil.I("原文：" + textViewPays.getText().toString() + "个数:" + count);
                        SpannableString spannableString = new SpannableString(textViewPays.getText().toString());
                        spannableString.setSpan(new AbsoluteSizeSpan(Math.round(textViewPays.getTextSize())), 0, 0 + count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        if (isBig) {
                            spannableString.setSpan(new ScaleXSpan(0.5f), 0, count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        textViewPays.setText(spannableString);
                        if (null != textView_name_br_text3) {
                            textView_name_br_text3.setVisibility(View.VISIBLE);
                            textView_name_br_text3.setText("--------------------------------------------------------------------------");
                        }
                    } else {
                        int count = textViewPays.getText().toString().length();
                        SpannableString spannableString = new SpannableString(textViewPays.getText().toString());
                        spannableString.setSpan(new AbsoluteSizeSpan(Math.round(textViewPays.getTextSize())), 0, count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        if (isBig) {
                            spannableString.setSpan(new ScaleXSpan(0.5f), 0, count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        textViewPays.setText(spannableString);
                        if (null != textView_name_br_text3) {
                            textView_name_br_text3.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (isBig) {
                        int count = textViewPays.getText().toString().length();
                        SpannableString spannableString = new SpannableString(textViewPays.getText().toString());
                        spannableString.setSpan(new AbsoluteSizeSpan(Math.round(textViewPays.getTextSize())), 0, count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ScaleXSpan(0.5f), 0, count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        textViewPays.setText(spannableString);
                    }
                }

            }
        } else {
            textViewPays.setVisibility(View.GONE);
        }
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_exchang_check;
    }

    @Override
    protected void setUpData() {
    }

}
