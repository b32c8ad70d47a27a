package com.obberia.cpos.fragment.printerset;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ScaleXSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obberia.bean.Printer;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SchemeAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.widget.SpinnerPopWindow;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.BluetoothPrinterEntity;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.PrinterScheme;
import com.obberia.db.entity.SerialPortPrintTable;
import com.obberia.db.entity.UsbPrinterSetting;
import com.obberia.db.entity.WebPrinterSetting;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.itemdivider.LinearOffsetsItemDecoration;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ConvertUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.PrinterUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that manages the scheme list, the per-scheme print settings (copies, bottom blank
 * lines, left margin, paper width, enable flag, three print switches, target printer) and the
 * preview page. The selected scheme lives in selectBillPrint, and each click handler first checks
 * it for null, because no scheme is selected until loading finishes or after the last scheme is
 * deleted.
 */
public class ReckoningCustomForCheckOutFragment extends BaseFragment {

    /**
     * Paper codes stored in CustomBillPrint.getPaper(). "0" selects the narrow 58 layout and "1"
     * the wide 80 layout, and the code compares them with equals on each render and click.
     */
    private static final String PAPER58 = "0";
    private static final String PAPER80 = "1";

    /**
     * Digit glyphs indexed by value 0 to 9. numberToChinese and sectionTrans use them to build the
     * numeral appended to new scheme names, and index 0 also serves as the zero filler between
     * digits.
     */
    private static String[] nums = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"}; // 数字
    /**
     * Positional units inside one four-digit section: index 0 is ones (empty), then tens, hundreds
     * and thousands. sectionTrans advances this index once per decimal digit it consumes.
     */
    private static String[] pos_units = {"", "十", "百", "千"}; // 节权位
    /**
     * Section weights applied by numberToChinese to each successive group of four digits: none for
     * the lowest group, then the ten-thousands weight, then the hundred-millions weight. Only
     * three entries exist, so the input range of int stays within them.
     */
    private static String[] weight_units = {"", "万", "亿"}; // 级权位
    @BindView(R.id.printer_shecme)
    TextView textViewPrinter;
    @BindView(R.id.recyclerView_scheme)
    RecyclerView recyclerViewScheme;
    @BindView(R.id.editText_name)
    EditText editTextName;
    @BindView(R.id.textView_print_show)
    TextView textViewPaperNumber;//打印份数
    @BindView(R.id.textView_print_show2)
    TextView textViewBottom;//底部空行数
    @BindView(R.id.textView_print_show4)
    TextView textViewLeft;//左边距
    @BindView(R.id.checkbox58_printer)
    TextView textView58Printer;
    @BindView(R.id.checkbox80_printer)
    TextView textView80Pinter;

    @BindView(R.id.open_printer)
    TextView textViewOpenPrinter;
    @BindView(R.id.close_printer)
    TextView textViewClosePrinter;
    @BindView(R.id.bill_text)
    CheckBox textViewBill;
    @BindView(R.id.send_text)
    CheckBox textViewSend;
    @BindView(R.id.store_text)
    CheckBox textViewStore;

    @BindView(R.id.textView_base_personnel)//主要人员信息
    TextView textViewPersonnel;

    @BindView(R.id.textView_name_number)
    TextView textViewNumber;
    @BindView(R.id.textView_delivery_time)
    TextView textViewDeliveryTime;
    @BindView(R.id.textView_print_time)
    TextView textViewPrintTime;
    @BindView(R.id.textView_name_fang_an)
    TextView textViewFangAn;
    @BindView(R.id.tv_special_info)
    TextView mTextViewSpecialInfo;
    //创建打印方案
    protected SchemeAdapter schemeAdapter = new SchemeAdapter();

    /**
     * Container of the whole preview. updateView sets its width to 405 dp for 58 paper or 505 dp
     * for 80 paper before parsing the layout.
     */
    @BindView(R.id.layout_page)
    RelativeLayout layoutPage;// 打印模板

    /**
     * Every scheme row of this bill type loaded in setUpData. Scheme positions in the adapter are
     * indexes into this list, so adding, deleting and selecting all go through it.
     */
    private List<CustomBillPrint> customBillPrint;// 数据库数据
    /**
     * Scheme currently being edited. Controls mutate it in place, and saveOnClick writes it to the
     * database; the copy in customBillPrint is the same object, so unsaved edits stay visible
     * until the list is reloaded.
     */
    private CustomBillPrint selectBillPrint;
    /**
     * Adapter rows, rebuilt from the names in customBillPrint on every update call so that renamed
     * or added schemes show their current names.
     */
    private List<PrinterScheme> schemes = new ArrayList<>();
    /**
     * Available printers, loaded only in the success branch of setUpData. It stays null if loading
     * fails, which makes addScheme skip printer assignment and printerOnClick return early.
     */
    private List<Printer> list;
    /**
     * Printer last picked in the popup. Its name, code and type are also copied into
     * selectBillPrint at the moment of picking.
     */
    private Printer selectedPrinter;

    @BindView(R.id.textView_subtotal)
    TextView textViewSubtotal;
    @BindView(R.id.textView_subtotal_name)
    TextView textViewSubtotalName;
    @BindView(R.id.textView_subtotal_num)
    TextView textViewSubtotalNum;
    @BindView(R.id.textView_subtotal_price)
    TextView textViewSubtotalPrice;
    @BindView(R.id.textView_subtotal_name_value)
    TextView textViewSubtotalNameValue;
    @BindView(R.id.textView_subtotal_num_value)
    TextView textViewSubtotalNumValue;
    @BindView(R.id.textView_subtotal_price_value)
    TextView textViewSubtotalPriceValue;
    @BindView(R.id.tv_base_line)
    TextView tvBaseLine;
    @BindView(R.id.textView_branch_name)
    TextView textViewBranchName;
    @BindView(R.id.textView_name_mingcheng)
    TextView textViewGoodsName;
    @BindView(R.id.textView_name_longxia)
    TextView textViewGoodsNameShow;
    @BindView(R.id.textView_name_shuliang_show)
    TextView textViewShuliangShow;
    @BindView(R.id.textView_name_jiezhang)
    TextView textViewJiezhang;
    @BindView(R.id.textView_name_shuliang)
    TextView textViewShuliang;
    @BindView(R.id.textView_name_zhongliang)
    TextView textViewZhongliang;
    @BindView(R.id.textView_name_zhongliang_show)
    TextView textViewZhongliangShow;
    @BindView(R.id.textView_name_xiaoji_chu_da)
    TextView textViewXiaojiChuDa;
    @BindView(R.id.textView_name_zongjia_show_chu_da)
    TextView textViewXiaojiShowChuDa;
    @BindView(R.id.textView_name_xuhao)
    TextView textViewXuhao;
    @BindView(R.id.textView_name_br_text1)
    TextView textView_name_br_text1;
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
    @BindView(R.id.textView_name_br)
    TextView textViewBr1;
    @BindView(R.id.textView_name_br2)
    TextView textViewBr2;
    @BindView(R.id.textView_name_br3)
    TextView textViewBr3;
    @BindView(R.id.textView_name_br_img_head)
    TextView textViewBrImgHead;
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
    @BindView(R.id.textView_name_brzero22)
    TextView textViewBrZero22;
    @BindView(R.id.textView_name_brzero23)
    TextView textViewBrZero23;
    @BindView(R.id.textView_name_zhongliang_heji)
    TextView textViewZhongliangHeji;
    @BindView(R.id.textView_name_mingcheng_heji)
    TextView textViewGoodsNameHeji;
    @BindView(R.id.textView_name_shuliang_heji)
    TextView textViewShuliangHeji;
    @BindView(R.id.textView_name_xiaoji_chu_da_heji)
    TextView textViewXiaojiChuDaHeji;
    @BindView(R.id.textView_name_time_chu_da)
    TextView textViewTimeChuDa;
    @BindView(R.id.textView_end1)
    TextView textViewEndFont;
    @BindView(R.id.textView_commodity)
    TextView textViewCommodity;
    @BindView(R.id.textView_sell_state)
    TextView textViewSellState;
    @BindView(R.id.textView_other_analyse)
    TextView textViewOtherAnalyse;
    @BindView(R.id.textView_other_logoff)
    TextView textViewOtherLogoff;
    @BindView(R.id.textView_other_order)
    TextView textViewOtherOrder;
    @BindView(R.id.textView_other_payment)
    TextView textViewOtherPayment;
    @BindView(R.id.textView_other_average)
    TextView textViewOtherAverage;
    @BindView(R.id.textView_other_open)
    TextView textViewOtherOpen;
    @BindView(R.id.textView_other_seat)
    TextView textViewOtherSeat;
    @BindView(R.id.textView_other_logoff_name)
    TextView textViewsellOtherLogoffName;
    @BindView(R.id.textView_other_logoff_type)
    TextView textViewsellOtherLogoffType;
    @BindView(R.id.textView_other_payment_name)
    TextView textViewsellOtherPaymentName;
    @BindView(R.id.textView_other_payment_price)
    TextView textViewsellOtherPaymentPrice;
    @BindView(R.id.textView_other_payment_name_all)
    TextView textViewsellOtherPaymentNameAll;
    @BindView(R.id.textView_other_payment_price_all)
    TextView textViewsellOtherPaymentPriceAll;
    @BindView(R.id.textView_other_order_wechat_count)
    TextView textViewsellOtherOrderWechatCount;
    @BindView(R.id.textView_other_order_wechat_price)
    TextView textViewsellOtherOrderWechatPrice;
    @BindView(R.id.textView_other_order_wechat_paid)
    TextView textViewOtherOrderWechatPaid;
    @BindView(R.id.textView_other_order_meituan_count)
    TextView textViewOtherOrderMeituanCount;
    @BindView(R.id.textView_other_order_meituan_price)
    TextView textViewOtherOrderMeituanPrice;
    @BindView(R.id.textView_other_order_meituan_paid)
    TextView textViewOtherOrderMeituanPaid;
    @BindView(R.id.textView_other_order_ele_count)
    TextView textViewOtherOrderEleCount;
    @BindView(R.id.textView_other_order_ele_price)
    TextView textViewOtherOrderEle_Price;
    @BindView(R.id.textView_other_order_ele_paid)
    TextView textViewOtherOrderElePaid;
    @BindView(R.id.textView_store_state)
    TextView textViewStoreState;
    @BindView(R.id.textView_store_summation_name)
    TextView textViewStoreSummationName;
    @BindView(R.id.textView_store_summation_price)
    TextView textViewStoreSummationPrice;
    @BindView(R.id.textView_store_store_pool)
    TextView textViewStoreStorePool;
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
    @BindView(R.id.textView_store_gift_name)
    TextView textViewStoreGiftName;
    @BindView(R.id.textView_store_gift_price)
    TextView textViewStoreGiftPrice;
    @BindView(R.id.textView_store_retreat_name)
    TextView textViewStoreRetreatName;
    @BindView(R.id.textView_store_retreat_count)
    TextView textViewStoreRetreatCount;
    @BindView(R.id.textView_store_retreat_price)
    TextView textViewStoreRetreatPrice;
    @BindView(R.id.textView_store_largess_name)
    TextView textViewStoreLargessName;
    @BindView(R.id.textView_store_largess_price)
    TextView textViewStoreLargessPrice;
    @BindView(R.id.textView_store_return_name)
    TextView textViewStoreReturnName;
    @BindView(R.id.textView_store_return_price)
    TextView textViewStoreReturnPrice;
    @BindView(R.id.textView_sell_gift_name)
    TextView textViewStoreSellGiftName;
    @BindView(R.id.textView_sell_gift_count)
    TextView textViewStoreSellGiftCount;
    @BindView(R.id.textView_sell_gift_price)
    TextView textViewStoreSellGiftPrice;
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
    @BindView(R.id.textView_sell_return_name)
    TextView textViewStoreSellReturnName;
    @BindView(R.id.textView_sell_return_count)
    TextView textViewStoreSellReturnCount;
    @BindView(R.id.textView_sell_return_price)
    TextView textViewStoreSellReturnPrice;
    @BindView(R.id.textView_sell_favour_name)
    TextView textViewStoreSellFavourName;
    @BindView(R.id.textView_sell_favour_count)
    TextView textViewStoreSellFavourCount;
    @BindView(R.id.textView_sell_favour_price)
    TextView textViewStoreSellFavourPrice;
    @BindView(R.id.textView_sell_summation_name)
    TextView textViewStoreSellSummationName;
    @BindView(R.id.textView_sell_summation_price)
    TextView textViewStoreSellSummationPrice;
    @BindView(R.id.textView_sell_small_name)
    TextView textViewStoreSellSmallName;
    @BindView(R.id.textView_sell_small_count)
    TextView textViewStoreSellSmallCount;
    @BindView(R.id.textView_sell_small_price)
    TextView textViewStoreSellSmallPrice;
    @BindView(R.id.textView_coin_name)//面值
    TextView textViewCoinName;
    @BindView(R.id.textView_coin_count)//枚数
    TextView textViewCoinCount;
    @BindView(R.id.imageView_photo1)
    ImageView imageView1;
    @BindView(R.id.imageView_photo)
    ImageView imageViewPhoto;
    @BindView(R.id.imageView_print_add)
    ImageView imageViewAdd;
    @BindView(R.id.imageView_print_minus)
    ImageView imageViewSub;
    @BindView(R.id.imageView_print_add2)
    ImageView imageViewAdd2;
    @BindView(R.id.imageView_print_minus2)
    ImageView imageViewSub2;
    @BindView(R.id.imageView_print_add4)
    ImageView imageViewAdd3;
    @BindView(R.id.imageView_print_minus4)
    ImageView imageViewSub3;
    /**
     * Position of the scheme most recently passed to update.
     */
    private int index;
    //---------------------------------- 封装json对象
    private JSONObject countObject;//数量
    /**
     * These JSON child fields are assigned only while updateView walks a section's "childs" array.
     * Each holds the last child with a matching id and is handed straight to a visibility helper
     * for its preview column.
     */
    private JSONObject nameObject;//名字
    private JSONObject priceObjectChuDa;//小计
    private JSONObject coinNameObject;//面值
    private JSONObject coinCountObject;//枚数
    private JSONObject namePriceObject;//合计
    private JSONObject nameInfoPriceObject;
    private JSONObject HejiObject;//合计合计
    private JSONObject weightObject;
    private JSONObject storePriceNameObject;
    private JSONObject storePriceCountObject;
    private JSONObject storePricePriceObject;
    private JSONObject storeSellPriceNameObject;
    private JSONObject storeSellPriceCountObject;
    private JSONObject storeSellPricePriceObject;
    private JSONObject storeGiftNameObject;
    private JSONObject storeGiftPriceObject;
    private JSONObject storeSellGiftNameObject;
    private JSONObject storeSellGiftCountObject;
    private JSONObject storeSellGiftPriceObject;
    private JSONObject storeRetreatNameObject;
    private JSONObject storeRetreatCountObject;
    private JSONObject storeRetreatPriceObject;
    private JSONObject storeReturnNameObject;
    private JSONObject storeReturnPriceObject;
    private JSONObject storeSellReturnNameObject;
    private JSONObject storeSellReturnCountObject;
    private JSONObject storeSellReturnPriceObject;
    private JSONObject storeSellFavourNameObject;
    private JSONObject storeSellFavourCountObject;
    private JSONObject storeSellFavourPriceObject;
    private JSONObject storeSellSmallNameObject;
    private JSONObject storeSellSmallCountObject;
    private JSONObject storeSellSmallPriceObject;
    private JSONObject storeLargessNameObject;
    private JSONObject storeLargessPriceObject;
    private JSONObject storePoolNameObject;
    private JSONObject storePoolPriceObject;
    private JSONObject storeSellPoolNameObject;
    private JSONObject storeSellPoolPriceObject;
    private JSONObject storeSubtotalNumObject;
    private JSONObject storeSubtotalNameObject;
    private JSONObject storeSubtotalPriceObject;
    private JSONObject storeSummationNameObject;
    private JSONObject storeSummationPriceObject;
    private JSONObject storeSellSummationNameObject;
    private JSONObject storeSellSummationPriceObject;
    //其他字段
    private JSONObject storeOtherLogoffNameObject;
    /**
     * Child objects of the "other-logoff", "other-order" and "other-payment" sections, filled the
     * same way during updateView. The nine order fields each pair with one preview view and one
     * divider view.
     */
    private JSONObject storeOtherLogoffTypeObject;
    private JSONObject storeOtherOrderWechatCountObject;
    private JSONObject storeOtherOrderWechatPriceObject;
    private JSONObject storeOtherOrderWechatPaidObject;
    private JSONObject storeOtherOrderMeituanCountObject;
    private JSONObject storeOtherOrderMeituanPriceObject;
    private JSONObject storeOtherOrderMeituanPaidObject;
    private JSONObject storeOtherOrderEleCountObject;
    private JSONObject storeOtherOrderElePriceObject;
    private JSONObject storeOtherOrderElePaidObject;
    private JSONObject storeOtherPaymentNameObject;
    private JSONObject storeOtherPaymentPriceObject;

    /**
     * Factory that attaches an empty argument bundle, so later code can call getArguments without
     * a null result.
     */
    public static ReckoningCustomForCheckOutFragment newInstance() {
        ReckoningCustomForCheckOutFragment fragment = new ReckoningCustomForCheckOutFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int setLayoutResourceID() {
        // Layout inflated by BaseFragment; every @BindView id in this class must exist in it.
        return R.layout.fragment_custom_check_out_bill_setting;
    }

    /**
     * Registers with EventBus, configures the horizontal scheme strip and wires name editing
     * straight into the selected scheme. The scheme click lambda reads customBillPrint, so clicks
     * only work after setUpData has loaded that list.
     */
    @Override
    protected void setUpView() {
        EventBus.getDefault().register(this);
        //方案列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Horizontal list with a 10 dp gap between items, converted to pixels by
        // ConvertUtils.dp2px.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerViewScheme.setLayoutManager(layoutManager);
        LinearOffsetsItemDecoration decoration = new LinearOffsetsItemDecoration(RecyclerView.HORIZONTAL);
        decoration.setItemOffsets(ConvertUtils.dp2px(10));
        recyclerViewScheme.addItemDecoration(decoration);
        recyclerViewScheme.setAdapter(schemeAdapter);
        // A tap on a scheme selects it by index; update then refreshes every control and redraws
        // the preview for that scheme.
        schemeAdapter.setSchemeOnClick(position -> update(position, customBillPrint.get(position)));
        editTextName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Name edits go straight into the selected scheme as the user types. Calls to
                // setText from update also fire this listener, which is why update assigns
                // selectBillPrint before setting the text.
                if (selectBillPrint == null) {
                    return;
                }
                selectBillPrint.setName(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Extra notice shown only on device models that DeviceUtil reports as special
        // local-printer devices.
        if (DeviceUtil.isSpecialLocalPrinterDevice()) {
            mTextViewSpecialInfo.setVisibility(View.VISIBLE);
        } else {
            mTextViewSpecialInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Makes billPrint the current scheme and refreshes all controls from it. It then rebuilds the
     * adapter rows from every name in customBillPrint, marks position as selected and redraws the
     * preview. A layout JSON that cannot be parsed shows a dialog instead of throwing, leaving the
     * preview partly drawn.
     */
    private void update(int position, CustomBillPrint billPrint) {
        this.index = position;
        selectBillPrint = billPrint;
        // Schemes with a nonzero server id come from the server: their name field is locked here,
        // and deleteScheme also refuses to delete them. Only local schemes, with a server id of 0,
        // can be renamed.
        if (billPrint.getServerId() != 0) {
            editTextName.setEnabled(false);
        } else {
            editTextName.setEnabled(true);
        }
        // This runs after selectBillPrint has been reassigned, so the TextWatcher writes the new
        // scheme's own name back into itself. If the order were swapped, the previously selected
        // scheme would be renamed to this one's name.
        editTextName.setText(billPrint.getName());
        //份数
        textViewPaperNumber.setText(String.valueOf(billPrint.getNumber()));
        //底部空行数
        textViewBottom.setText(String.valueOf(billPrint.getBottom()));
        //左边距
        textViewLeft.setText(String.valueOf(billPrint.getLeft()));
        //纸张类型
        // 选中的背景变化
        if (PAPER58.equals(billPrint.getPaper())) {
            // Highlights the button of the stored paper code. A code that is neither "0" nor "1"
            // leaves both backgrounds as they were.
            textView58Printer.setBackgroundResource(R.drawable.bg_select);
            textView80Pinter.setBackgroundResource(R.drawable.keyboard_select_dialog);
        } else if (PAPER80.equals(billPrint.getPaper())) {
            textView80Pinter.setBackgroundResource(R.drawable.bg_select);
            textView58Printer.setBackgroundResource(R.drawable.keyboard_select_dialog);
        }
        //打印设置是否开启  背景变化
        if (billPrint.isEnable()) {
            textViewOpenPrinter.setBackgroundResource(R.drawable.bg_select);
            textViewClosePrinter.setBackgroundResource(R.drawable.keyboard_select_dialog);
        } else {
            textViewClosePrinter.setBackgroundResource(R.drawable.bg_select);
            textViewOpenPrinter.setBackgroundResource(R.drawable.keyboard_select_dialog);
        }
        //打印账单
        if (billPrint.isBillOpen()) {
            textViewBill.setChecked(true);
        } else {
            textViewBill.setChecked(false);
        }
        //打印厨单
        if (billPrint.isSendOpen()) {
            textViewSend.setChecked(true);
        } else {
            textViewSend.setChecked(false);
        }
        //打印盘点
        if (billPrint.isStoreOpen()) {
            textViewStore.setChecked(true);
        } else {
            textViewStore.setChecked(false);
        }

        // Shows the stored printer's name, looked up again from the database by type and code. If
        // the printer no longer exists, the label is empty.
        textViewPrinter.setText(createPrinterByScheme(billPrint.getPrinterType(), billPrint.getPrinterCode()));
        // Names are re-read from the list on each selection, so a name typed into the edit box
        // appears on the scheme strip after the next update.
        schemes.clear();
        for (int i = 0; i < customBillPrint.size(); i++) {
            PrinterScheme scheme = new PrinterScheme();
            scheme.setScheme_name(customBillPrint.get(i).getName());
            schemes.add(scheme);
        }
        // The adapter's selected position must match the list index, because deleteScheme later
        // removes the entry at schemeAdapter.getSelectPos().
        schemeAdapter.setSelectPos(position);
        schemeAdapter.notifyChange(schemes);
        // Renders the preview from the scheme's layout JSON. Any parse or missing-key exception is
        // caught here, logged and reported in a dialog.
        try {
            updateView(billPrint.getJson());
        } catch (Exception e) {
            DialogShowManager.show(getString(R.string.custom_bill_init_fail), getContext());
            LogUtil.w("自定义小票初始化失败", e);
        }
    }

    /**
     * Loads the schemes through a CtrlTask: the first lambda queries the database, and the
     * callback reacts to its result. An empty list counts as failure, so nothing is selected and
     * only a toast appears, though customBillPrint still holds the empty list returned by the
     * query.
     */
    @Override
    protected void setUpData() {
        new CtrlTask<>(() -> {
            customBillPrint = CashierFunc.newInstance().getCustomBillPrintByType("exchang_check");
            // Success needs at least one scheme, because onSuccess immediately reads index 0.
            if (customBillPrint.size() != 0) {
                return CtrlResult.createSuccessResult();
            } else {
                return CtrlResult.createErrorResult("");
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                // Printers are loaded only on success, so the printer picker and printer defaults
                // in addScheme need at least one stored scheme at startup.
                list = PrinterUtil.getPrinterList();
                selectBillPrint = customBillPrint.get(0);
                update(0, selectBillPrint);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                // On failure or cancel, list and selectBillPrint stay null, and every control that
                // checks selectBillPrint shows a prompt until a scheme is added.
                AppHandler.showUIToast(getString(R.string.custom_bill_init_fail));

            }
        }).exec();
    }

    /**
     * Resets the header and info text views before each render. isShowHide prepends one newline
     * per spaceTop and wraps the text in spans, so re-rendering without this step would stack
     * blank lines; for example "\n\nabc" becomes "abc" again.
     */
    private void clear() {//清除所有数据
        removeDashesAndNewlines(textViewBranchName);
        removeDashesAndNewlines(textViewJiezhang);
        removeDashesAndNewlines(textViewFangAn);
        removeDashesAndNewlines(textViewPersonnel);
        removeDashesAndNewlines(textViewNumber);
        removeDashesAndNewlines(textViewDeliveryTime);
        removeDashesAndNewlines(textViewPrintTime);
        removeDashesAndNewlines(textViewStoreState);
        removeDashesAndNewlines(textViewSellState);
        removeDashesAndNewlines(textViewOtherAnalyse);
        removeDashesAndNewlines(textViewOtherAverage);
        removeDashesAndNewlines(textViewOtherSeat);
        removeDashesAndNewlines(textViewOtherOpen);
        removeDashesAndNewlines(textViewsellOtherOrderWechatCount);
        removeDashesAndNewlines(textViewsellOtherOrderWechatPrice);
        removeDashesAndNewlines(textViewOtherOrderWechatPaid);
        removeDashesAndNewlines(textViewOtherOrderMeituanCount);
        removeDashesAndNewlines(textViewOtherOrderMeituanPrice);
        removeDashesAndNewlines(textViewOtherOrderMeituanPaid);
        removeDashesAndNewlines(textViewOtherOrderEleCount);
        removeDashesAndNewlines(textViewOtherOrderEle_Price);
        removeDashesAndNewlines(textViewOtherOrderElePaid);
        removeDashesAndNewlines(textViewTimeChuDa);
    }

    /**
     * Removes every '-' and every newline from the view's text. Because the text goes through
     * toString(), any spans left by a previous render are dropped, but text size and scale set on
     * the view itself stay.
     */
    private void removeDashesAndNewlines(TextView TextView) {
        // Any hyphen inside the text is removed as well, not only divider runs.
        TextView.setText(TextView.getText().toString().replaceAll("-", ""));
        TextView.setText(TextView.getText().toString().replaceAll("\n", ""));
    }


    /**
     * Redraws the preview from the layout JSON, an array of section objects each with an "id", a
     * "show" flag and optional "attrs", "childs" and "text". First it sizes the page and the base
     * divider for the paper width and clears the header texts, then it dispatches each section id
     * to the matching helper. Unknown ids are ignored, and a missing "id" or "show" key throws a
     * JSONException to the caller.
     */
    private void updateView(String json) throws Exception {
        // 58 paper gives a 405 dp page with the shorter dash line; anything else, including an
        // unknown code, takes the 505 dp page with the longer line.
        if (PAPER58.equals(selectBillPrint.getPaper())) {
            tvBaseLine.setText("--------------------------------------------------------------------------");
            ViewGroup.LayoutParams para = layoutPage.getLayoutParams();
            para.width = ConvertUtils.dp2px(405);
            layoutPage.setLayoutParams(para);//宽高缩小
            // Must run before the sections are applied, because the helpers below prepend blank
            // lines to the text each view currently holds.
            clear();//清空所有数据
        } else {
            ViewGroup.LayoutParams para = layoutPage.getLayoutParams();
            para.width = ConvertUtils.dp2px(505);
            layoutPage.setLayoutParams(para);//宽高变大
            tvBaseLine.setText("----------------------------------------------------------------------------------------------");
            clear();//清空所有数据
        }


        // Sections are applied in array order, so if the same id appears twice, the later entry
        // decides the final view state.
        JSONArray objects = new JSONArray(json);
        for (int i = 0; i < objects.length(); i++) {//判断是否显示
            JSONObject o = objects.getJSONObject(i);
            // Sections whose "show" flag is false usually fall through with no change, so their
            // views keep the visibility and text of the previous render. Only the sections with an
            // else branch (the pool, subtotal, commodity and other-* headers) actively hide views.
            switch (o.getString("id")) {
                case "title-store-name"://门铺名称
                    // Header lines take their font and spaceTop from the section itself, while
                    // showBr draws the divider under them from the section's own lineBottom
                    // attribute.
                    if (o.getBoolean("show")) {
                        isShowHide(o, textViewBranchName, null);
                        if (o.getBoolean("show")) {
                            showBr(o, textViewBrZero);
                        }
                    }
                    break;
                case "title-img"://LOGO/二维码
                    if (o.getBoolean("show")) {
                        // showPhoto loads the image from the first "text" entry when it looks like
                        // an http address and hides the view otherwise.
                        showPhoto(o, imageViewPhoto);
                        if (o.getBoolean("show")) {
                            showBr(o, textViewBrImgHead);
                        }
                    }
                    break;
                case "title-name"://标题
                    if (o.getBoolean("show")) {
                        isShowHide(o, textViewJiezhang, null);
                        if (o.getBoolean("show")) {
                            showBr(o, textViewBrZero1);
                        }
                    }
                    break;
                case "base-personnel"://主要人员信息
                    if (o.getBoolean("show")) {
                        // Info rows pass their own divider view, so isShowHide can show or hide
                        // the dash line under the row according to lineBottom.
                        isShowHide(o, textViewPersonnel, textView_name_br_text2);
                    }
                    break;
                case "base-business-time"://订单编号
                    if (o.getBoolean("show")) {
                        isShowHide(o, textViewNumber, textView_name_br_text3);
                    }
                    break;
                case "base-delivery-time"://选餐方案
                    if (o.getBoolean("show")) {
                        isShowHide(o, textViewDeliveryTime, textView_name_br_text4);
                    }
                    break;
                case "base-print-time"://打印时间
                    if (o.getBoolean("show")) {
                        isShowHide(o, textViewPrintTime, textView_name_br_text5);
                    }
                    break;
                case "base-date":
                    if (o.getBoolean("show")) {
                        isShowHide(o, textViewTimeChuDa, textView_name_br_text1);
                    }
                    break;
                case "base-coin"://零币面值
                    if (o.getBoolean("show")) {
                        // Sections with columns first collect their child objects by id, then
                        // style each column, and finally let showBrNew pick the divider state from
                        // the children's lineBottom attributes.
                        JSONArray objectList = o.getJSONArray("childs");
                        for (int j = 0; j < objectList.length(); j++) {
                            JSONObject o_son = objectList.getJSONObject(j);
                            switch (o_son.getString("id")) {
                                case "base-coin-name"://面值
                                    coinNameObject = o_son;
                                    break;
                                case "base-coin-count"://枚数
                                    coinCountObject = o_son;
                                    break;
                            }
                        }
                        // isShowInvis hides a column whose child has no "show" key. A section
                        // whose "childs" array lacks one of the two ids reuses the field value
                        // left by an earlier parse.
                        isShowInvis(coinNameObject, textViewCoinName);
                        isShowInvis(coinCountObject, textViewCoinCount);
                        if (o.getBoolean("show")) {
                            showBrNew(o, textViewBrZero4);
                        }
                    }
                    break;
                case "other-average"://其他  客单均价
                    if (o.getBoolean("show")) {
                        isShowHide(o, textViewOtherAverage, textView_name_br_text9);
                    }
                    break;
                case "other-seat"://本单座位
                    if (o.getBoolean("show")) {
                        isShowHide(o, textViewOtherSeat, textView_name_br_text10);
                    }
                    break;
                case "other-open":
                    if (o.getBoolean("show")) {
                        isShowHide(o, textViewOtherOpen, textView_name_br_text11);
                    }
                    break;
                case "other-analyse":
                    if (o.getBoolean("show")) {
                        isShowHide(o, textViewOtherAnalyse, textView_name_br_text8);
                    }
                    break;
                case "store-state"://销售统计
                    if (o.getBoolean("show")) {
                        isShowHide(o, textViewStoreState, textView_name_br_text6);
                    }
                    break;
                case "store-pool"://总入金额
                    if (o.getBoolean("show")) {
                        // The pool heading is shown or hidden with the section. Its columns use
                        // isShowInvisNew, which treats a missing child "show" key as visible.
                        textViewStoreStorePool.setVisibility(View.VISIBLE);
                        JSONArray objectList = o.getJSONArray("childs");
                        for (int j = 0; j < objectList.length(); j++) {
                            JSONObject o_son = objectList.getJSONObject(j);
                            switch (o_son.getString("id")) {
                                case "store-pool-name"://名称
                                    storePoolNameObject = o_son;
                                    break;
                                case "store-pool-price"://金额
                                    storePoolPriceObject = o_son;
                                    break;
                            }
                        }

                        isShowInvisNew(storePoolNameObject, textViewStorePoolName);
                        isShowInvisNew(storePoolPriceObject, textViewStorePoolPrice);
                        // The divider state follows the last child in "childs" that carries a
                        // lineBottom attribute.
                        showBrNew(o, textViewBrZero11);
                    } else {
                        textViewStoreStorePool.setVisibility(View.GONE);
                    }
                    break;
                case "store-summation"://合计现金
                    if (o.getBoolean("show")) {
                        JSONArray objectList = o.getJSONArray("childs");
                        for (int j = 0; j < objectList.length(); j++) {
                            JSONObject o_son = objectList.getJSONObject(j);
                            switch (o_son.getString("id")) {
                                case "store-summation-name"://名称
                                    storeSummationNameObject = o_son;
                                    break;
                                case "store-summation-price"://金额
                                    storeSummationPriceObject = o_son;
                                    break;
                            }
                        }

                        // Cash summation columns use isShowInvis, so a child without a "show" key
                        // is hidden rather than shown.
                        isShowInvis(storeSummationNameObject, textViewStoreSummationName);
                        isShowInvis(storeSummationPriceObject, textViewStoreSummationPrice);
                        if (o.getBoolean("show")) {
                            showBrNew(o, textViewBrZero10);
                        }
                    }
                    break;
                case "sell-summation"://销售合计
                    if (o.getBoolean("show")) {
                        JSONArray objectList = o.getJSONArray("childs");
                        for (int j = 0; j < objectList.length(); j++) {
                            JSONObject o_son = objectList.getJSONObject(j);
                            switch (o_son.getString("id")) {
                                case "sell-summation-name"://名称
                                    storeSellSummationNameObject = o_son;
                                    break;
                                case "sell-summation-price"://金额
                                    storeSellSummationPriceObject = o_son;
                                    break;
                            }
                        }
                        isShowInvis(storeSellSummationNameObject, textViewStoreSellSummationName);
                        isShowInvis(storeSellSummationPriceObject, textViewStoreSellSummationPrice);
                        if (o.getBoolean("show")) {
                            showBrNew(o, textViewBrZero17);
                        }
                    }
                    break;
                case "sell-state"://印字排序 收款方式
                    if (o.getBoolean("show")) {
                        isShowHide(o, textViewSellState, textView_name_br_text7);

                    }
                    break;
                case "base-table"://桌台
                    if (o.getBoolean("show")) {
                        // The table line is styled like the header lines; in isShowHide,
                        // "base-table" is one of the ids that receive only the double-height span
                        // and never the per-row divider logic.
                        isShowHide(o, textViewXuhao, null);
                        if (o.getBoolean("show")) {
                            showBr(o, textViewBrZero3);
                        }
                    }
                    break;
                case "store-price"://充值金额
                    if (o.getBoolean("show")) {
                        JSONArray objectList = o.getJSONArray("childs");
                        for (int j = 0; j < objectList.length(); j++) {
                            JSONObject o_son = objectList.getJSONObject(j);
                            switch (o_son.getString("id")) {
                                case "store-price-name"://名称
                                    storePriceNameObject = o_son;
                                    break;
                                case "store-price-count"://数量
                                    storePriceCountObject = o_son;
                                    break;
                                case "store-price-price"://金额
                                    storePricePriceObject = o_son;
                                    break;
                            }
                        }

                        isShowInvis(storePriceNameObject, textViewStorePriceName);
                        isShowInvis(storePriceCountObject, textViewStorePriceCount);
                        isShowInvis(storePricePriceObject, textViewStorePricePrice);
                        if (o.getBoolean("show")) {
                            showBrNew(o, textViewBrZero5);
                        }
                    }
                    break;
                case "store-gift"://赠送支付
                    if (o.getBoolean("show")) {
                        JSONArray objectList = o.getJSONArray("childs");
                        for (int j = 0; j < objectList.length(); j++) {
                            JSONObject o_son = objectList.getJSONObject(j);
                            switch (o_son.getString("id")) {
                                case "store-gift-name"://名称
                                    storeGiftNameObject = o_son;
                                    break;
                                case "store-gift-price"://金额
                                    storeGiftPriceObject = o_son;
                                    break;
                            }
                        }
                        isShowInvis(storeGiftNameObject, textViewStoreGiftName);
                        isShowInvis(storeGiftPriceObject, textViewStoreGiftPrice);
                        if (o.getBoolean("show")) {
                            showBrNew(o, textViewBrZero6);
                        }
                    }
                    break;
                case "store-retreat":
                    if (o.getBoolean("show")) {
                        JSONArray objectList = o.getJSONArray("childs");
                        for (int j = 0; j < objectList.length(); j++) {
                            JSONObject o_son = objectList.getJSONObject(j);
                            switch (o_son.getString("id")) {
                                case "store-retreat-name"://名字
                                    storeRetreatNameObject = o_son;
                                    break;
                                case "store-retreat-count"://数量
                                    storeRetreatCountObject = o_son;
                                    break;
                                case "store-retreat-price"://金额
                                    storeRetreatPriceObject = o_son;
                                    break;
                            }
                        }
                        isShowInvis(storeRetreatNameObject, textViewStoreRetreatName);
                        isShowInvis(storeRetreatCountObject, textViewStoreRetreatCount);
                        isShowInvis(storeRetreatPriceObject, textViewStoreRetreatPrice);
                        if (o.getBoolean("show")) {
                            showBrNew(o, textViewBrZero7);
                        }
                    }
                    break;
                case "store-largess"://本月赠送
                    if (o.getBoolean("show")) {
                        JSONArray objectList = o.getJSONArray("childs");
                        for (int j = 0; j < objectList.length(); j++) {
                            JSONObject o_son = objectList.getJSONObject(j);
                            switch (o_son.getString("id")) {
                                case "store-largess-name"://名字
                                    storeLargessNameObject = o_son;
                                    break;
                                case "store-largess-price"://金额
                                    storeLargessPriceObject = o_son;
                                    break;
                            }
                        }

                        isShowInvis(storeLargessNameObject, textViewStoreLargessName);
                        isShowInvis(storeLargessPriceObject, textViewStoreLargessPrice);
                        if (o.getBoolean("show")) {
                            showBrNew(o, textViewBrZero8);
                        }
                    }
                    break;
                case "store-return"://单品退货
                    if (o.getBoolean("show")) {
                        JSONArray objectList = o.getJSONArray("childs");
                        for (int j = 0; j < objectList.length(); j++) {
                            JSONObject o_son = objectList.getJSONObject(j);
                            switch (o_son.getString("id")) {
                                case "store-return-name"://单品退货
                                    storeReturnNameObject = o_son;
                                    break;
                                case "store-return-price"://退货
                                    storeReturnPriceObject = o_son;
                                    break;
                            }
                        }

                        isShowInvis(storeReturnNameObject, textViewStoreReturnName);
                        isShowInvis(storeReturnPriceObject, textViewStoreReturnPrice);
                        if (o.getBoolean("show")) {
                            showBrNew(o, textViewBrZero9);
                        }
                    }
                    break;
                case "sell-price"://充值金额销售分析
                    if (o.getBoolean("show")) {
                        JSONArray objectList = o.getJSONArray("childs");
                        for (int j = 0; j < objectList.length(); j++) {
                            JSONObject o_son = objectList.getJSONObject(j);
                            switch (o_son.getString("id")) {
                                case "sell-price-name"://名字
                                    storeSellPriceNameObject = o_son;
                                    break;
                                case "sell-price-count"://数量
                                    storeSellPriceCountObject = o_son;
                                    break;
                                case "sell-price-price"://金额
                                    storeSellPricePriceObject = o_son;
                                    break;
                            }
                        }

                        isShowInvis(storeSellPriceNameObject, textViewStoreSellPriceName);
                        isShowInvis(storeSellPriceCountObject, textViewStoreSellPriceCount);
                        isShowInvis(storeSellPricePriceObject, textViewStoreSellPricePrice);
                        if (o.getBoolean("show")) {
                            showBrNew(o, textViewBrZero12);
                        }
                    }
                    break;
                case "sell-gift"://赠送支付销售分析
                    if (o.getBoolean("show")) {
                        JSONArray objectList = o.getJSONArray("childs");
                        for (int j = 0; j < objectList.length(); j++) {
                            JSONObject o_son = objectList.getJSONObject(j);
                            switch (o_son.getString("id")) {
                                case "sell-gift-name"://名字
                                    storeSellGiftNameObject = o_son;
                                    break;
                                case "sell-gift-count"://数量
                                    storeSellGiftCountObject = o_son;
                                    break;
                                case "sell-gift-price"://金额
                                    storeSellGiftPriceObject = o_son;
                                    break;
                            }
                        }

                        isShowInvis(storeSellGiftNameObject, textViewStoreSellGiftName);
                        isShowInvis(storeSellGiftCountObject, textViewStoreSellGiftCount);
                        isShowInvis(storeSellGiftPriceObject, textViewStoreSellGiftPrice);
                        if (o.getBoolean("show")) {
                            showBrNew(o, textViewBrZero14);
                        }
                    }
                    break;
                case "sell-pool"://银行入金
                    if (o.getBoolean("show")) {
                        // Same structure as "store-pool": heading toggled with the section,
                        // columns via isShowInvisNew and divider via showBrNew.
                        textViewStoreSellPool.setVisibility(View.VISIBLE);
                        JSONArray objectList = o.getJSONArray("childs");
                        for (int j = 0; j < objectList.length(); j++) {
                            JSONObject o_son = objectList.getJSONObject(j);
                            switch (o_son.getString("id")) {
                                case "sell-pool-name"://名字
                                    storeSellPoolNameObject = o_son;
                                    break;
                                case "sell-pool-price"://金额
                                    storeSellPoolPriceObject = o_son;
                                    break;
                            }
                        }
                        isShowInvisNew(storeSellPoolNameObject, textViewStoreSellPoolName);
                        isShowInvisNew(storeSellPoolPriceObject, textViewStoreSellPoolPrice);
                        showBrNew(o, textViewBrZero18);
                    } else {
                        textViewStoreSellPool.setVisibility(View.GONE);
                    }
                    break;
                case "sell-return"://单品退货销售分析
                    if (o.getBoolean("show")) {
                        JSONArray objectList = o.getJSONArray("childs");
                        for (int j = 0; j < objectList.length(); j++) {
                            JSONObject o_son = objectList.getJSONObject(j);
                            switch (o_son.getString("id")) {
                                case "sell-return-name"://名字
                                    storeSellReturnNameObject = o_son;
                                    break;
                                case "sell-return-count"://数量
                                    storeSellReturnCountObject = o_son;
                                    break;
                                case "sell-return-price"://金额
                                    storeSellReturnPriceObject = o_son;
                                    break;
                            }
                        }

                        isShowInvis(storeSellReturnNameObject, textViewStoreSellReturnName);
                        isShowInvis(storeSellReturnCountObject, textViewStoreSellReturnCount);
                        isShowInvis(storeSellReturnPriceObject, textViewStoreSellReturnPrice);
                        if (o.getBoolean("show")) {
                            showBrNew(o, textViewBrZero13);
                        }
                    }
                    break;
                case "sell-favour"://优惠汇总销售分析
                    if (o.getBoolean("show")) {
                        JSONArray objectList = o.getJSONArray("childs");
                        for (int j = 0; j < objectList.length(); j++) {
                            JSONObject o_son = objectList.getJSONObject(j);
                            switch (o_son.getString("id")) {
                                case "sell-favour-name"://名字
                                    storeSellFavourNameObject = o_son;
                                    break;
                                case "sell-favour-count"://数量
                                    storeSellFavourCountObject = o_son;
                                    break;
                                case "sell-favour-price"://金额
                                    storeSellFavourPriceObject = o_son;
                                    break;
                            }
                        }

                        isShowInvis(storeSellFavourNameObject, textViewStoreSellFavourName);
                        isShowInvis(storeSellFavourCountObject, textViewStoreSellFavourCount);
                        isShowInvis(storeSellFavourPriceObject, textViewStoreSellFavourPrice);
                        if (o.getBoolean("show")) {
                            showBrNew(o, textViewBrZero15);
                        }
                    }
                    break;
                case "sell-small"://游戏币小额汇总
                    if (o.getBoolean("show")) {
                        JSONArray objectList = o.getJSONArray("childs");
                        for (int j = 0; j < objectList.length(); j++) {
                            JSONObject o_son = objectList.getJSONObject(j);
                            switch (o_son.getString("id")) {
                                case "sell-small-name"://名字
                                    storeSellSmallNameObject = o_son;
                                    break;
                                case "sell-small-count"://数量
                                    storeSellSmallCountObject = o_son;
                                    break;
                                case "sell-small-price"://金额
                                    storeSellSmallPriceObject = o_son;
                                    break;
                            }
                        }

                        isShowInvis(storeSellSmallNameObject, textViewStoreSellSmallName);
                        isShowInvis(storeSellSmallCountObject, textViewStoreSellSmallCount);
                        isShowInvis(storeSellSmallPriceObject, textViewStoreSellSmallPrice);
                        if (o.getBoolean("show")) {
                            showBrNew(o, textViewBrZero16);
                        }
                    }
                    break;
                case "subtotal":
                    if (o.getBoolean("show")) {
                        // Subtotal row: the name column uses isShowInvisFirstNew, which also
                        // drives the two dividers textViewBrZero22 and textViewBrZero23 from
                        // lineBottom and lineBottom1. Each header view is paired with a value view
                        // styled by isShowInvisShow.
                        textViewSubtotal.setVisibility(View.VISIBLE);
                        JSONArray objectList = o.getJSONArray("childs");
                        for (int j = 0; j < objectList.length(); j++) {
                            JSONObject o_son = objectList.getJSONObject(j);
                            switch (o_son.getString("id")) {
                                case "subtotal-name"://商品
                                    storeSubtotalNameObject = o_son;
                                    break;
                                case "subtotal-num"://数量
                                    storeSubtotalNumObject = o_son;
                                    break;
                                case "subtotal-price":
                                    storeSubtotalPriceObject = o_son;
                                    break;
                            }
                        }

                        isShowInvisFirstNew(storeSubtotalNameObject, textViewSubtotalName, textViewBrZero22, textViewBrZero23);
                        // Value views turn INVISIBLE rather than GONE when hidden, so the
                        // remaining columns keep their horizontal positions.
                        isShowInvisShow(storeSubtotalNameObject, textViewSubtotalNameValue);

                        isShowInvisNew(storeSubtotalNumObject, textViewSubtotalNum);
                        isShowInvisShow(storeSubtotalNumObject, textViewSubtotalNumValue);
                        isShowInvisNew(storeSubtotalPriceObject, textViewSubtotalPrice);
                        isShowInvisShow(storeSubtotalPriceObject, textViewSubtotalPriceValue);
                        // The price column moves closer on narrow paper: 15 dp left margin for 58
                        // paper, 20 dp otherwise. The cast requires this view's parent to be a
                        // RelativeLayout.
                        if (PAPER58.equals(selectBillPrint.getPaper())) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textViewSubtotalPrice.getLayoutParams();
                            layoutParams.leftMargin = ConvertUtils.dp2px(15f);
                            textViewSubtotalPrice.setLayoutParams(layoutParams);
                        } else {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textViewSubtotalPrice.getLayoutParams();
                            layoutParams.leftMargin = ConvertUtils.dp2px(20f);
                            textViewSubtotalPrice.setLayoutParams(layoutParams);
                        }
                    } else {
                        textViewSubtotal.setVisibility(View.GONE);
                    }
                    break;
                case "commodity"://商品
                    if (o.getBoolean("show")) {
                        textViewCommodity.setVisibility(View.VISIBLE);
                        JSONArray objectList = o.getJSONArray("childs");
                        for (int j = 0; j < objectList.length(); j++) {
                            JSONObject o_son = objectList.getJSONObject(j);
                            switch (o_son.getString("id")) {
                                case "commodity-name"://商品
                                    nameObject = o_son;
                                    break;
                                case "commodity-num"://数量
                                    countObject = o_son;
                                    break;
                                case "commodity-weight"://重量
                                    weightObject = o_son;
                                    break;
                                case "commodity-price"://单价
                                    priceObjectChuDa = o_son;
                                    break;
                            }
                        }

                        // The goods-name header uses isShowInvisFirst, which also toggles the
                        // dividers textViewBr1 and textViewBr2 from the name child's lineBottom
                        // and lineBottom1.
                        isShowInvisFirst(nameObject, textViewGoodsName);
                        isShowInvisShow(nameObject, textViewGoodsNameShow);

                        isShowInvisNew(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);
                        isShowInvisNew(weightObject, textViewZhongliang);
                        isShowInvisShow(weightObject, textViewZhongliangShow);


                        isShowInvisNew(priceObjectChuDa, textViewXiaojiChuDa);
                        isShowInvisShow(priceObjectChuDa, textViewXiaojiShowChuDa);
                        if (PAPER58.equals(selectBillPrint.getPaper())) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textViewXiaojiChuDa.getLayoutParams();
                            layoutParams.leftMargin = ConvertUtils.dp2px(15f);
                            textViewXiaojiChuDa.setLayoutParams(layoutParams);
                        } else {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textViewXiaojiChuDa.getLayoutParams();
                            layoutParams.leftMargin = ConvertUtils.dp2px(20f);
                            textViewXiaojiChuDa.setLayoutParams(layoutParams);
                        }
                    } else {
                        // A hidden goods section removes the heading, the name, count and subtotal
                        // columns and both dividers. The weight columns are not in this list, so
                        // they keep their last state.
                        textViewCommodity.setVisibility(View.GONE);
                        textViewGoodsName.setVisibility(View.GONE);
                        textViewGoodsNameShow.setVisibility(View.GONE);
                        textViewShuliang.setVisibility(View.GONE);
                        textViewShuliangShow.setVisibility(View.GONE);
                        textViewXiaojiChuDa.setVisibility(View.GONE);
                        textViewXiaojiShowChuDa.setVisibility(View.GONE);
                        textViewBr1.setVisibility(View.GONE);
                        textViewBr2.setVisibility(View.GONE);
                    }
                    break;
                case "commodity-sum"://商品合计
                    if (o.getBoolean("show")) {
                        // Locals rather than fields, so a layout without one of these children
                        // leaves its local null for this render.
                        JSONObject sumNameObject = null;
                        JSONObject sumWeightObject = null;
                        JSONObject sumNumObject = null;
                        JSONObject sumPriceObject = null;
                        JSONArray objectList = o.getJSONArray("childs");
                        for (int j = 0; j < objectList.length(); j++) {
                            JSONObject o_son = objectList.getJSONObject(j);
                            switch (o_son.getString("id")) {
                                case "commodity-sum-name":
                                    sumNameObject = o_son;
                                    break;
                                case "commodity-sum-num"://数量
                                    sumNumObject = o_son;
                                    break;
                                case "commodity-sum-weight"://重量
                                    sumWeightObject = o_son;
                                    break;
                                case "commodity-sum-price"://单价
                                    sumPriceObject = o_son;
                                    break;
                            }
                        }

                        isShowInvisNew(sumNameObject, textViewGoodsNameHeji);

                        isShowInvisNew(sumWeightObject, textViewZhongliangHeji);
                        isShowInvisNew(sumNumObject, textViewShuliangHeji);
                        isShowInvisNew(sumPriceObject, textViewXiaojiChuDaHeji);
                        // Only the name child's lineBottom1 decides the divider under the totals
                        // row; its text is refreshed to the current paper width before its
                        // visibility is set.
                        if (sumNameObject.has("attrs")) {//判断是否有分割线
                            JSONObject attrsObject = sumNameObject.getJSONObject("attrs");
                            if (attrsObject.has("lineBottom1")) {
                                if (PAPER58.equals(selectBillPrint.getPaper())) {
                                    textViewBr3.setText("--------------------------------------------------------------------------");
                                } else {
                                    textViewBr3.setText("----------------------------------------------------------------------------------------------");
                                }
                                if (attrsObject.getBoolean("lineBottom1")) {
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
                case "other-logoff"://其他  注销卡
                    if (o.getBoolean("show")) {
                        textViewOtherLogoff.setVisibility(View.VISIBLE);
                        JSONArray objectList = o.getJSONArray("childs");
                        for (int j = 0; j < objectList.length(); j++) {
                            JSONObject o_son = objectList.getJSONObject(j);
                            // Forces every card-cancel column visible by overwriting "show" on the
                            // parsed child. This changes only the in-memory JSONArray, not the
                            // stored layout string.
                            o_son.put("show", true);
                            switch (o_son.getString("id")) {
                                case "other-logoff-name"://卡名称
                                    storeOtherLogoffNameObject = o_son;
                                    break;
                                case "other-logoff-type"://原因
                                    storeOtherLogoffTypeObject = o_son;
                                    break;
                            }
                        }
                        isShowInvis(storeOtherLogoffNameObject, textViewsellOtherLogoffName);
                        isShowInvis(storeOtherLogoffTypeObject, textViewsellOtherLogoffType);

                        showBrNew(o, textViewBrZero21);
                    } else {
                        textViewOtherLogoff.setVisibility(View.GONE);
                    }
                    break;
                case "other-order"://其他   账单
                    if (o.getBoolean("show")) {
                        textViewOtherOrder.setVisibility(View.VISIBLE);
                        JSONArray objectList = o.getJSONArray("childs");
                        for (int j = 0; j < objectList.length(); j++) {
                            JSONObject o_son = objectList.getJSONObject(j);
                            switch (o_son.getString("id")) {
                                case "other-order-wechat-count"://数量
                                    storeOtherOrderWechatCountObject = o_son;
                                    break;
                                case "other-order-wechat-price"://金额
                                    storeOtherOrderWechatPriceObject = o_son;
                                    break;
                                case "other-order-wechat-paid"://减免金额
                                    storeOtherOrderWechatPaidObject = o_son;
                                    break;

                                case "other-order-meituan-count"://数量
                                    storeOtherOrderMeituanCountObject = o_son;
                                    break;
                                case "other-order-meituan-price"://金额
                                    storeOtherOrderMeituanPriceObject = o_son;
                                    break;
                                case "other-order-meituan-paid"://减免金额
                                    storeOtherOrderMeituanPaidObject = o_son;
                                    break;
                                case "other-order-ele-count"://数量
                                    storeOtherOrderEleCountObject = o_son;
                                    break;
                                case "other-order-ele-price"://金额
                                    storeOtherOrderElePriceObject = o_son;
                                    break;
                                case "other-order-ele-paid"://减免金额
                                    storeOtherOrderElePaidObject = o_son;
                                    break;
                            }
                        }
                        // Each order child drives its own value view and divider view. isShowHide
                        // hides the value and returns early when the child's show is false,
                        // leaving that divider unchanged.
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
                case "other-payment"://其他  外部支付
                    if (o.getBoolean("show")) {
                        textViewOtherPayment.setVisibility(View.VISIBLE);
                        JSONArray objectList = o.getJSONArray("childs");
                        for (int j = 0; j < objectList.length(); j++) {
                            JSONObject o_son = objectList.getJSONObject(j);
                            switch (o_son.getString("id")) {
                                case "other-payment-name"://名称
                                    storeOtherPaymentNameObject = o_son;
                                    break;
                                case "other-payment-price"://金额
                                    storeOtherPaymentPriceObject = o_son;
                                    break;
                            }
                        }
                        // The same two payment children style both the per-line row and the totals
                        // row, and each row gets its own divider from showBrNew.
                        isShowInvisNew(storeOtherPaymentNameObject, textViewsellOtherPaymentName);
                        isShowInvisNew(storeOtherPaymentPriceObject, textViewsellOtherPaymentPrice);
                        showBrNew(o, textViewBrZero19);
                        isShowInvisNew(storeOtherPaymentNameObject, textViewsellOtherPaymentNameAll);
                        isShowInvisNew(storeOtherPaymentPriceObject, textViewsellOtherPaymentPriceAll);
                        showBrNew(o, textViewBrZero20);

                    } else {
                        textViewOtherPayment.setVisibility(View.GONE);
                    }
                    break;
                case "footer-words"://顾客感言
                    if (o.getBoolean("show")) {
                        // Footer text replaces the view's text with the first "text" entry before
                        // prefixing blank lines.
                        isShowEndFont(o, textViewEndFont);
                    }
                    break;
                case "footer-img"://底部图片
                    if (o.getBoolean("show")) {
                        // The footer image follows the same rule as the header image: only an
                        // entry containing "http" is loaded.
                        showPhoto(o, imageView1);
                    }
                    break;
            }
        }

    }

    /**
     * Sets one divider view from the lineBottom attributes of a section's children. Each child
     * that has the attribute rewrites the dash text for the paper width and sets visibility, so
     * the last such child wins: with name lineBottom true and price lineBottom false, the divider
     * ends up GONE. Children without the attribute change nothing.
     */
    private void showBrNew(JSONObject o, TextView textViewJiezhang) throws JSONException {
        JSONArray arrays = o.getJSONArray("childs");
        for (int g = 0; g < arrays.length(); g++) {
            JSONObject object = arrays.getJSONObject(g);
            if (object.has("attrs")) {
                JSONObject attrsObject = object.getJSONObject("attrs");
                if (attrsObject.has("lineBottom")) {
                    // Dash line text is refreshed on every call so that a paper switch also
                    // resizes dividers drawn in earlier renders.
                    if (PAPER58.equals(selectBillPrint.getPaper())) {
                        //结账页头
                        textViewJiezhang.setText("--------------------------------------------------------------------------");
                    } else {
                        textViewJiezhang.setText("----------------------------------------------------------------------------------------------");
                    }
                    if (attrsObject.getBoolean("lineBottom")) {
                        textViewJiezhang.setVisibility(View.VISIBLE);
                    } else {
                        textViewJiezhang.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void showPhoto(JSONObject o, ImageView imageView) throws JSONException {
        if (o.getBoolean("show")) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        if (o.has("text")) {//第一条文字为图片地址，不是网络地址时隐藏
            JSONArray jsrArray = o.getJSONArray("text");
            if (jsrArray.length() != 0) {
                JSONObject object1 = jsrArray.getJSONObject(0);
                if (object1.has("text")) {
                    String foot_img = object1.getString("text");
                    // The visibility set above is overridden here, so a shown section with an
                    // unusable address still ends up GONE.
                    if (BaseUtil.isNull(foot_img)||!foot_img.contains("http")) {
                        imageView.setVisibility(View.GONE);
                    } else {
                        Glide.with(getContext()).load(foot_img).into(imageView);
                    }
                }
            }
        }
    }

    /**
     * Like showBrNew but reads lineBottom from the section's own attrs, for single-line header
     * sections. Without a lineBottom key the divider keeps its previous text and visibility.
     */
    private void showBr(JSONObject o, TextView textViewJiezhang) throws JSONException {

        if (o.has("attrs")) {
            JSONObject attrsObject = o.getJSONObject("attrs");
            if (attrsObject.has("lineBottom")) {
                if (PAPER58.equals(selectBillPrint.getPaper())) {
                    //结账页头
                    textViewJiezhang.setText("--------------------------------------------------------------------------");
                } else {
                    textViewJiezhang.setText("----------------------------------------------------------------------------------------------");
                }
                if (attrsObject.getBoolean("lineBottom")) {
                    textViewJiezhang.setVisibility(View.VISIBLE);
                } else {
                    textViewJiezhang.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Styles a single text line from a section or child: visibility from "show", blank lines from
     * spaceTop, size and scaling from font, and optionally the divider view inview from
     * lineBottom. A false show hides the line and returns before any styling or divider change.
     * Example: spaceTop 2 and font "H" turn "abc" into "\n\nabc" at 36 sp with half horizontal
     * scale.
     */
    private void isShowHide(JSONObject o, TextView textViewJiezhang, TextView inview) throws JSONException {
        if (o.getBoolean("show")) {
            textViewJiezhang.setVisibility(View.VISIBLE);
        } else {
            textViewJiezhang.setVisibility(View.GONE);
            return;
        }

        // Without attrs, only visibility changes, and the divider view keeps its previous state.
        if (o.has("attrs")) {
            JSONObject attrsObject = o.getJSONObject("attrs");
            int spaceNum = 0;
            if (attrsObject.has("spaceTop")) {
                spaceNum = attrsObject.getInt("spaceTop");
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < spaceNum; i++) {
                sb.append("\n");
            }
            // Blank lines are prepended to the current text, which is why updateView calls clear()
            // first.
            textViewJiezhang.setText(sb.toString() + textViewJiezhang.getText().toString());
            String id = o.getString("id");
            boolean isFontStyle = false;
            if (attrsObject.has("font")) {
                String font = attrsObject.getString("font");
                // "W" draws 36 sp text squeezed to half height, which looks twice as wide. "H"
                // keeps full height at 36 sp and later halves the width through ScaleXSpan, which
                // looks twice as tall. "WH" only enlarges the text. The setPadding values are in
                // pixels.
                if ("W".equals(font)) {
                    //两倍宽度
                    textViewJiezhang.setTextSize(36);
                    textViewJiezhang.setScaleY((float) 0.5);
                    // Ids "receivable" and "payed" get a left indent: 50 px for "W", and 150 px
                    // for "H" and for any other font value except "WH".
                    if ("receivable".equals(id)||"payed".equals(id)){
                        textViewJiezhang.setPadding(50, 0, 0, 0);
                    }
                } else if ("H".equals(font)) {
                    //两倍高度
                    textViewJiezhang.setTextSize(36);
                    isFontStyle = true;
                    if ("receivable".equals(id)||"payed".equals(id)){
                        textViewJiezhang.setPadding(150, 0, 0, 0);
                    }
                } else if ("WH".equals(font)) {
                    //两倍宽度，两倍高度
                    textViewJiezhang.setTextSize(36);
                } else if ("receivable".equals(id)||"payed".equals(id)){
                    textViewJiezhang.setPadding(150, 0, 0, 0);
                }
            }
            //dish-price: 金额， title-type: 外卖， dish-taste:菜品规格,  同时添加wh
            if ("dish-price".equals(id) || "title-type".equals(id) || "dish-taste".equals(id)||"receivable".equals(id)||"payed".equals(id)
                    || "title-store-name".equals(id) || "title-name".equals(id) || "base-table".equals(id)) {
                // For these ids the line's divider is never touched here; only the double-height
                // span is applied, and only when font is "H".
                if (isFontStyle) {
                    int txtSize = textViewJiezhang.getText().toString().length();
                    SpannableString spStr = new SpannableString(textViewJiezhang.getText().toString());
                    // AbsoluteSizeSpan receives the view's current size in pixels, so it keeps the
                    // size unchanged while ScaleXSpan halves the glyph width over the whole text,
                    // newlines included.
                    spStr.setSpan(new AbsoluteSizeSpan(Math.round(textViewJiezhang.getTextSize())), 0, txtSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spStr.setSpan(new ScaleXSpan(0.5f), 0, txtSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    textViewJiezhang.setText(spStr);
                }
            } else {
                // For other ids, lineBottom decides the divider under the row: true shows inview
                // with the dash text for the paper width, false hides it. In both branches the
                // text is re-wrapped with the size span.
                if (attrsObject.has("lineBottom")) {
                    if (attrsObject.getBoolean("lineBottom")) {
                        int txtSize = textViewJiezhang.getText().toString().length();
                        LogUtil.I("原文：" + textViewJiezhang.getText().toString() + "个数:" + txtSize);
                        SpannableString spStr = new SpannableString(textViewJiezhang.getText().toString());
                        spStr.setSpan(new AbsoluteSizeSpan(Math.round(textViewJiezhang.getTextSize())), 0, txtSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        if (isFontStyle) {
                            spStr.setSpan(new ScaleXSpan(0.5f), 0, txtSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        textViewJiezhang.setText(spStr);
                        // inview is null for header sections, whose dividers showBr handles
                        // instead.
                        if (inview != null) {
                            inview.setVisibility(View.VISIBLE);
                            if (PAPER58.equals(selectBillPrint.getPaper())) {
                                //结账页头
                                inview.setText("--------------------------------------------------------------------------");
                            } else {
                                inview.setText("----------------------------------------------------------------------------------------------");
                            }
                        }
                    } else {
                        // lineBottom false still re-applies the spans so the "H" scaling matches
                        // the true branch, then removes the divider.
                        int txtSize = textViewJiezhang.getText().toString().length();
                        SpannableString spStr = new SpannableString(textViewJiezhang.getText().toString());
                        spStr.setSpan(new AbsoluteSizeSpan(Math.round(textViewJiezhang.getTextSize())), 0, txtSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        if (isFontStyle) {
                            spStr.setSpan(new ScaleXSpan(0.5f), 0, txtSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        textViewJiezhang.setText(spStr);
                        if (inview != null) {
                            inview.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // With no lineBottom key, the divider view is left as it was and only the "H"
                    // span is applied.
                    if (isFontStyle) {
                        int txtSize = textViewJiezhang.getText().toString().length();
                        SpannableString spStr = new SpannableString(textViewJiezhang.getText().toString());
                        spStr.setSpan(new AbsoluteSizeSpan(Math.round(textViewJiezhang.getTextSize())), 0, txtSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spStr.setSpan(new ScaleXSpan(0.5f), 0, txtSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        textViewJiezhang.setText(spStr);
                    }
                }
            }
        }

    }

    /**
     * Styles a column view from a child object. A missing "show" key hides the view (GONE), unlike
     * isShowInvisNew. Blank lines come from spaceTop. Font "H" here uses setScaleY(2) on the view
     * instead of the half-width span used by the other helpers.
     */
    private void isShowInvis(JSONObject o, TextView textViewJiezhang) throws JSONException {

        // Calling this with a null object throws, so each section parse must find both of its
        // child ids before this point.
        if (o.has("show")) {
            if (o.getBoolean("show")) {
                textViewJiezhang.setVisibility(View.VISIBLE);
            } else {
                textViewJiezhang.setVisibility(View.GONE);
            }
        } else {
            textViewJiezhang.setVisibility(View.GONE);
        }

        if (o.has("attrs")) {
            JSONObject attrsObject = o.getJSONObject("attrs");
            int spaceNum = 0;
            if (attrsObject.has("spaceTop")) {
                spaceNum = attrsObject.getInt("spaceTop");
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < spaceNum; i++) {
                sb.append("\n");
            }
            // No divider handling here; the calling section uses showBrNew afterwards.
            textViewJiezhang.setText(sb.toString() + textViewJiezhang.getText().toString());
            if (attrsObject.has("font")) {
                String font = attrsObject.getString("font");
                if ("W".equals(font)) {
                    //两倍宽度
                    textViewJiezhang.setTextSize(36);
                    textViewJiezhang.setScaleY((float) 0.5);
                } else if ("H".equals(font)) {
                    //两倍高度
                    textViewJiezhang.setScaleY(2);
                } else if ("WH".equals(font)) {
                    //两倍宽度，两倍高度
                    textViewJiezhang.setTextSize(36);
                }
            }
        }


    }

    /**
     * Same styling as isShowInvis, except that a missing "show" key leaves the view VISIBLE and
     * font "H" is drawn as 36 sp text with the half-width span, like isShowHide.
     */
    private void isShowInvisNew(JSONObject o, TextView textViewJiezhang) throws JSONException {

        // Hidden columns are GONE, so the following columns in the row can move into the freed
        // space, depending on how the layout anchors them.
        if (o.has("show")) {
            if (o.getBoolean("show")) {
                textViewJiezhang.setVisibility(View.VISIBLE);
            } else {
                textViewJiezhang.setVisibility(View.GONE);
            }
        } else {
            textViewJiezhang.setVisibility(View.VISIBLE);
        }

        if (o.has("attrs")) {
            JSONObject attrsObject = o.getJSONObject("attrs");
            int spaceNum = 0;
            if (attrsObject.has("spaceTop")) {
                spaceNum = attrsObject.getInt("spaceTop");
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < spaceNum; i++) {
                sb.append("\n");
            }
            textViewJiezhang.setText(sb.toString() + textViewJiezhang.getText().toString());
            boolean isFontStyle = false;
            if (attrsObject.has("font")) {
                String font = attrsObject.getString("font");
                if ("W".equals(font)) {
                    //两倍宽度
                    textViewJiezhang.setTextSize(36);
                    textViewJiezhang.setScaleY((float) 0.5);
                } else if ("H".equals(font)) {
                    //两倍高度
                    textViewJiezhang.setTextSize(36);
                    isFontStyle = true;
                } else if ("WH".equals(font)) {
                    //两倍宽度，两倍高度
                    textViewJiezhang.setTextSize(36);
                }
            }
            // The span covers the whole text, including the newlines just prepended.
            if (isFontStyle) {
                int txtSize = textViewJiezhang.getText().toString().length();
                SpannableString spStr = new SpannableString(textViewJiezhang.getText().toString());
                spStr.setSpan(new AbsoluteSizeSpan(Math.round(textViewJiezhang.getTextSize())), 0, txtSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spStr.setSpan(new ScaleXSpan(0.5f), 0, txtSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                textViewJiezhang.setText(spStr);
            }
        }
    }

    /**
     * Styles the first column of the goods table and owns its two dividers. A false show makes the
     * header INVISIBLE, so it still takes space and the other headers keep their positions.
     * lineBottom controls textViewBr1 and lineBottom1 controls textViewBr2, each refreshed to the
     * paper's dash width; a missing key leaves that divider unchanged.
     */
    private void isShowInvisFirst(JSONObject o, TextView textViewJiezhang) throws JSONException {
        if (o.has("show")) {
            if (o.getBoolean("show")) {
                textViewJiezhang.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps this header's width, because the other columns
                // in the row are laid out relative to it.
                textViewJiezhang.setVisibility(View.INVISIBLE);
            }
        } else {
            textViewJiezhang.setVisibility(View.VISIBLE);
        }

        if (o.has("attrs")) {
            JSONObject attrsObject = o.getJSONObject("attrs");
            int spaceNum = 0;
            if (attrsObject.has("spaceTop")) {
                spaceNum = attrsObject.getInt("spaceTop");
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < spaceNum; i++) {
                sb.append("\n");
            }
            textViewJiezhang.setText(sb.toString() + textViewJiezhang.getText().toString());
            boolean isFontStyle = false;
            if (attrsObject.has("font")) {
                String font = attrsObject.getString("font");
                if ("W".equals(font)) {
                    //两倍宽度
                    textViewJiezhang.setTextSize(36);
                    textViewJiezhang.setScaleY((float) 0.5);
                } else if ("H".equals(font)) {
                    //两倍高度
                    textViewJiezhang.setTextSize(36);
                    isFontStyle = true;
                } else if ("WH".equals(font)) {
                    //两倍宽度，两倍高度
                    textViewJiezhang.setTextSize(36);
                }
            }
            if (isFontStyle) {
                int txtSize = textViewJiezhang.getText().toString().length();
                SpannableString spStr = new SpannableString(textViewJiezhang.getText().toString());
                spStr.setSpan(new AbsoluteSizeSpan(Math.round(textViewJiezhang.getTextSize())), 0, txtSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spStr.setSpan(new ScaleXSpan(0.5f), 0, txtSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                textViewJiezhang.setText(spStr);
            }
            // The dividers are reached only when the child has attrs, so a name child without
            // attrs leaves both dividers in their previous state.
            if (attrsObject.has("lineBottom")) {
                if (PAPER58.equals(selectBillPrint.getPaper())) {
                    //结账页头
                    textViewBr1.setText("--------------------------------------------------------------------------");
                } else {
                    textViewBr1.setText("----------------------------------------------------------------------------------------------");
                }
                if (attrsObject.getBoolean("lineBottom")) {
                    textViewBr1.setVisibility(View.VISIBLE);
                } else {
                    textViewBr1.setVisibility(View.GONE);
                }
            }
            if (attrsObject.has("lineBottom1")) {
                if (PAPER58.equals(selectBillPrint.getPaper())) {
                    //结账页头
                    textViewBr2.setText("--------------------------------------------------------------------------");
                } else {
                    textViewBr2.setText("----------------------------------------------------------------------------------------------");
                }
                if (attrsObject.getBoolean("lineBottom1")) {
                    textViewBr2.setVisibility(View.VISIBLE);
                } else {
                    textViewBr2.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same as isShowInvisFirst but with the two divider views passed in. The subtotal row uses it
     * to drive textViewBrZero22 from lineBottom and textViewBrZero23 from lineBottom1.
     */
    private void isShowInvisFirstNew(JSONObject o, TextView textViewJiezhang, TextView br51, TextView br52) throws JSONException {
        if (o.has("show")) {
            if (o.getBoolean("show")) {
                textViewJiezhang.setVisibility(View.VISIBLE);
            } else {
                textViewJiezhang.setVisibility(View.INVISIBLE);
            }
        } else {
            textViewJiezhang.setVisibility(View.VISIBLE);
        }

        if (o.has("attrs")) {
            JSONObject attrsObject = o.getJSONObject("attrs");
            int spaceNum = 0;
            if (attrsObject.has("spaceTop")) {
                spaceNum = attrsObject.getInt("spaceTop");
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < spaceNum; i++) {
                sb.append("\n");
            }
            textViewJiezhang.setText(sb.toString() + textViewJiezhang.getText().toString());
            boolean isFontStyle = false;
            if (attrsObject.has("font")) {
                String font = attrsObject.getString("font");
                if ("W".equals(font)) {
                    //两倍宽度
                    textViewJiezhang.setTextSize(36);
                    textViewJiezhang.setScaleY((float) 0.5);
                } else if ("H".equals(font)) {
                    //两倍高度
                    textViewJiezhang.setTextSize(36);
                    isFontStyle = true;
                } else if ("WH".equals(font)) {
                    //两倍宽度，两倍高度
                    textViewJiezhang.setTextSize(36);
                }
            }
            if (isFontStyle) {
                int txtSize = textViewJiezhang.getText().toString().length();
                SpannableString spStr = new SpannableString(textViewJiezhang.getText().toString());
                spStr.setSpan(new AbsoluteSizeSpan(Math.round(textViewJiezhang.getTextSize())), 0, txtSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spStr.setSpan(new ScaleXSpan(0.5f), 0, txtSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                textViewJiezhang.setText(spStr);
            }
            // Dividers take the dash text matching the current paper before their visibility is
            // set, so switching paper resizes them on the next render.
            if (attrsObject.has("lineBottom")) {
                if (PAPER58.equals(selectBillPrint.getPaper())) {
                    //结账页头
                    br51.setText("--------------------------------------------------------------------------");
                } else {
                    br51.setText("----------------------------------------------------------------------------------------------");
                }
                if (attrsObject.getBoolean("lineBottom")) {
                    br51.setVisibility(View.VISIBLE);
                } else {
                    br51.setVisibility(View.GONE);
                }
            }
            if (attrsObject.has("lineBottom1")) {
                if (PAPER58.equals(selectBillPrint.getPaper())) {
                    //结账页头
                    br52.setText("--------------------------------------------------------------------------");
                } else {
                    br52.setText("----------------------------------------------------------------------------------------------");
                }
                if (attrsObject.getBoolean("lineBottom1")) {
                    br52.setVisibility(View.VISIBLE);
                } else {
                    br52.setVisibility(View.GONE);
                }
            }
        }
    }

    private int getObjectType(JSONObject object) {
        object.keys();
        return 0;
    }

    /**
     * Styles a value cell under a column header using the separate keys font1 and spaceTop1, so a
     * value can differ from its header. A false show makes it INVISIBLE so the other cells keep
     * their places, and a missing "show" key shows it.
     */
    private void isShowInvisShow(JSONObject o, TextView textViewJiezhang) throws JSONException {
        if (o.has("show")) {
            if (o.getBoolean("show")) {
                textViewJiezhang.setVisibility(View.VISIBLE);
            } else {//不显示就占位
                textViewJiezhang.setVisibility(View.INVISIBLE);
            }
        } else {
            textViewJiezhang.setVisibility(View.VISIBLE);
        }

        if (o.has("attrs")) {
            JSONObject attrsObject = o.getJSONObject("attrs");
            boolean isFontStyle = false;
            // font1 follows the same W, H and WH scheme as font on the header helpers.
            if (attrsObject.has("font1")) {
                String font = attrsObject.getString("font1");
                if ("W".equals(font)) {
                    //两倍宽度
                    textViewJiezhang.setTextSize(36);
                    textViewJiezhang.setScaleY((float) 0.5);
                } else if ("H".equals(font)) {
                    //两倍高度
                    textViewJiezhang.setTextSize(36);
                    isFontStyle = true;
                } else if ("WH".equals(font)) {
                    //两倍宽度，两倍高度
                    textViewJiezhang.setTextSize(36);
                }
            }
            String name = o.getString("id");
            // These four ids only get the half-width span for "H" and never receive blank lines
            // from spaceTop1.
            if ("dish-count".equals(name) || "dish-univalent".equals(name) || "dish-revisedPrice".equals(name) || "dish-actualPrice".equals(name)) {
                if (isFontStyle) {
                    int txtSize = textViewJiezhang.getText().toString().length();
                    SpannableString spStr = new SpannableString(textViewJiezhang.getText().toString());
                    spStr.setSpan(new AbsoluteSizeSpan(Math.round(textViewJiezhang.getTextSize())), 0, txtSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spStr.setSpan(new ScaleXSpan(0.5f), 0, txtSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    textViewJiezhang.setText(spStr);
                }
            } else {
                // For every other id, spaceTop1 newlines are prepended and styled apart from the
                // text that follows.
                int spaceNum = 0;
                if (attrsObject.has("spaceTop1")) {
                    spaceNum = attrsObject.getInt("spaceTop1");
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < spaceNum; i++) {
                    sb.append("\n");
                }
                // size marks where the blank lines end. Example: spaceTop1 = 1 and text "12" give
                // "\n12" with size 1 and txtSize 3.
                int size = sb.length();
                sb.append(textViewJiezhang.getText().toString());
                String str = sb.toString();
                int txtSize = str.length();
                SpannableString spStr = new SpannableString(str);
                // Blank lines get a fixed 18 px size so their height does not follow the enlarged
                // text. The half-width span covers only the text part, [size, txtSize).
                spStr.setSpan(new AbsoluteSizeSpan(18), 0, size, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                if (isFontStyle) {
                    spStr.setSpan(new ScaleXSpan(0.5f), size, txtSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                textViewJiezhang.setText(spStr);
            }
        }
    }

    /**
     * Renders the footer words: visibility from "show", then the text from the first "text" entry,
     * then spaceTop blank lines and font styling as in isShowInvis. A false show hides the view
     * and returns before the text is replaced.
     */
    private void isShowEndFont(JSONObject o, TextView textViewJiezhang) throws JSONException {
        if (o.getBoolean("show")) {
            textViewJiezhang.setVisibility(View.VISIBLE);
        } else {
            textViewJiezhang.setVisibility(View.GONE);
            return;
        }
        // The view keeps its previous text when there is no "text" array, when it is empty or when
        // its first entry has no "text" key.
        if (o.has("text")) {//有文字描述时使用第一条文字
            JSONArray jsrArray = o.getJSONArray("text");
            if (jsrArray.length() != 0) {
                JSONObject object1 = jsrArray.getJSONObject(0);
                if (object1.has("text")) {
                    textViewJiezhang.setText(object1.getString("text"));
                }
            }
        }

        // The footer view is not reset by clear(), so each render prepends its blank lines to the
        // text set just above.
        if (o.has("attrs")) {
            JSONObject attrsObject = o.getJSONObject("attrs");
            int spaceNum = 0;
            if (attrsObject.has("spaceTop")) {
                spaceNum = attrsObject.getInt("spaceTop");
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < spaceNum; i++) {
                sb.append("\n");
            }
            textViewJiezhang.setText(sb.toString() + textViewJiezhang.getText().toString());
            if (attrsObject.has("font")) {
                String font = attrsObject.getString("font");
                if ("W".equals(font)) {
                    //两倍宽度
                    textViewJiezhang.setTextSize(36);
                    textViewJiezhang.setScaleY((float) 0.5);
                } else if ("H".equals(font)) {
                    //两倍高度
                    textViewJiezhang.setScaleY(2);
                } else if ("WH".equals(font)) {
                    //两倍宽度，两倍高度
                    textViewJiezhang.setTextSize(36);
                }
            }
            if (attrsObject.has("lineBottom")) {
                attrsObject.getBoolean("lineBottom");
            }
        }
    }


    /**
     * Returns the display name of the printer stored with a scheme, by printer type: 0 web, 1
     * serial, 2 USB, 5 Bluetooth, each looked up by code through CashierFunc. A missing row yields
     * "", and any other type number yields the fixed built-in printer label.
     */
    private String createPrinterByScheme(int type, String printerCode) {
        CashierFunc tool = CashierFunc.newInstance();
        // Type numbers must match the ones stored by printerOnClick and addScheme through
        // Printer.getType().
        switch (type) {
            case 0:
                WebPrinterSetting setting = tool.selectWebPrinterByCode(printerCode);
                if (setting == null) {
                    return "";
                }
                return setting.getPrinterName();
            case 1:
                SerialPortPrintTable serialPortPrintTable = tool.getSerialPrinterByCode(printerCode);
                if (serialPortPrintTable == null) {
                    return "";
                }
                return serialPortPrintTable.getPrinterName();
            case 2:
                UsbPrinterSetting usbPrinterSetting = tool.getUsbPrinterByCode(printerCode);
                if (usbPrinterSetting == null) {
                    return "";
                }
                return usbPrinterSetting.getName();
            case 5:
                BluetoothPrinterEntity bluetoothPrinterEntity = tool.getBlePrinterByCode(printerCode);
                if (bluetoothPrinterEntity == null) {
                    return "";
                }
                return bluetoothPrinterEntity.getpName();
            // Types 3, 4 and any unlisted value all fall back to the built-in label without a
            // lookup.
            default:
                return "内置打印机";
        }
    }

    /*
     * @return 汉字表示的数量
     */
    public static String numberToChinese(int number) {
        // Converts a non-negative int to its numeral string by splitting it into four-digit
        // sections from the lowest up. Each section goes through sectionTrans and gets its weight,
        // and a zero glyph is inserted when a section between two others starts below 1000.
        // Example: 10005 gives the section for 5, marked as starting low, then the section for 1
        // with the ten-thousands weight, joined by one zero glyph. Negative numbers skip the loop
        // and return "".
        if (number == 0) {
            return nums[0];
        }
        String numStr = "";
        int nowNum;
        // True when the section just added is between 1 and 999, so a zero glyph must separate it
        // from the next, higher section.
        boolean begin0 = false;   //节开头是否为0
        int weightNum = 0;		//级别
        // Each pass consumes four decimal digits; weightNum counts the sections done and indexes
        // weight_units.
        while (number > 0) {
            // Example: 123456 gives nowNum 3456 on the first pass and 12 on the second.
            nowNum = number % 10000;
            // Added before the higher section is prepended, so the zero lands between the two
            // sections.
            if(begin0){
                numStr = nums[0] + numStr;
            }
            String str = sectionTrans(nowNum);
            if (nowNum != 0) {
                str += weight_units[weightNum];   //补上级权位
            }
            // An all-zero section (nowNum 0) sets this false and adds no weight, so 100000 yields
            // only the ten-thousands part built from 10.
            begin0 = nowNum < 1000 && nowNum > 0;
            numStr = str + numStr;
            number = number / 10000;
            weightNum++;
        }
        // Drops the leading "one" before "ten" in short results: 10 becomes "ten" and 12 becomes
        // "ten two" in digit form, since sectionTrans yields three glyphs for 12.
        if ((numStr.length() == 2 || numStr.length()==3) && numStr.contains("一十")) {
            numStr = numStr.substring(1, numStr.length());
        }
        // Longer results that still begin with "one ten" get the same trim. Example: 110000
        // becomes "ten one" followed by the ten-thousands weight.
        if ( numStr.indexOf("一十") == 0) {

            numStr = numStr.replaceFirst("一十", "十");

        }
        return numStr;
    }

    /*
     * 只适用于一节之内的数字的汉字表示．
     * @param number 阿拉伯表示的数量
     * @return 汉字表示的数量
     */
    public static String sectionTrans(int number) {
        // Builds the text of one four-digit section (0 to 9999) from the lowest digit up, placing
        // each digit glyph with its positional unit in front of what is already built. Runs of
        // zeros collapse into one zero glyph, and trailing zeros add nothing. Example: 105 yields
        // five, then one zero for the tens, then one with the hundreds unit. An input of 0 returns
        // "".
        StringBuilder sb = new StringBuilder(); // 用来表示一节内的汉字
        int unitPos = 0; // 用来表示权位数组的指针
        // Starts true so that zeros at the low end, as in 100, produce no zero glyph.
        boolean beginZero = true;
        while (number > 0) {
            int v = number % 10;
            // A zero after a nonzero lower digit adds one zero glyph and sets the flag, so 1005
            // gets one zero glyph, not two.
            if (v == 0) {
                if (!beginZero) {
                    sb.insert(0, nums[0]);
                    beginZero = true;
                }
            } else {
                beginZero = false;
                // Unit first, then digit, both inserted at the front, so the digit ends up before
                // its unit.
                sb.insert(0, pos_units[unitPos]);
                sb.insert(0, nums[v]);
            }
            unitPos++;
            number = number / 10;
        }
        return sb.toString();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters in the same lifecycle pair as the register in setUpView; otherwise the bus
        // keeps a reference to the destroyed view hierarchy.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Adds a new local scheme copied from the default template of this bill type, names it, points
     * it at the first known printer and selects it. Without a default template, only a toast is
     * shown.
     */
    @OnClick(R.id.imageView_add_scheme)
    void addScheme() {
        CustomBillPrint billPrint = CashierFunc.newInstance().getNormalCustomBillPrint("exchang_check");
        if (billPrint == null) {
            AppHandler.showUIToast(getString(R.string.no_default_scheme));
            return;
        }
        // The name suffix is the current scheme count as a numeral: with 3 schemes loaded,
        // numberToChinese(3) gives the single glyph for three, so the new scheme's suffix follows
        // the last existing index when no scheme was deleted.
        billPrint.setName(getString(R.string.scheme) + numberToChinese(customBillPrint.size()));
        // The template's printer fields are kept when no printer list was loaded.
        if (list != null && list.size() > 0) {
            billPrint.setPrinterName(list.get(0).getName());
            billPrint.setPrinterCode(list.get(0).getCode());
            billPrint.setPrinterType(list.get(0).getType());
        }

        // Only a positive row id counts as success; otherwise the list and selection stay
        // unchanged.
        long id = CashierFunc.newInstance().addCustomBillPrint(billPrint);
        if (id > 0) {
            // The new entry is appended and then selected through update, which also rebuilds the
            // scheme strip with the new name.
            customBillPrint.add(billPrint);
            update(customBillPrint.size() - 1, customBillPrint.get(customBillPrint.size() - 1));
            AppHandler.showUIToast(getString(R.string.add_scheme_succeed));
        } else {
            AppHandler.showUIToast(getString(R.string.add_scheme_fail));
        }

    }

    /**
     * Persists the selected scheme. Copies, bottom lines, margin, paper, enable flag, printer and
     * name were already written into selectBillPrint while editing, so only the three checkbox
     * states are copied here. An empty name is refused before anything is stored.
     */
    @OnClick(R.id.imageView_save_scheme)
    void saveOnClick() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }

        if (BaseUtil.isNull(selectBillPrint.getName())) {
            AppHandler.showUIToast(getString(R.string.please_set_scheme_name));
            return;
        }
        // These checkboxes are not wired to the scheme while editing, so their states reach
        // selectBillPrint only on save.
        selectBillPrint.setBillOpen(textViewBill.isChecked());
        selectBillPrint.setSendOpen(textViewSend.isChecked());
        selectBillPrint.setStoreOpen(textViewStore.isChecked());
        boolean flag = CashierFunc.newInstance().updateCustomBillPrint(selectBillPrint);
        if (flag) {
            AppHandler.showUIToast(getString(R.string.save_scheme_succeed));
        } else {
            AppHandler.showUIToast(getString(R.string.save_scheme_fail));
        }
    }

    /**
     * Soft-deletes the selected local scheme by setting isDeleted and state to 1 and updating the
     * row, then drops it from the list and selects the last remaining scheme. Server schemes
     * (serverId not 0) are refused.
     */
    @OnClick(R.id.imageView_delete_scheme)
    void deleteScheme() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }
        if (selectBillPrint.getServerId() != 0) {
            AppHandler.showUIToast(getString(R.string.not_delete_default_scheme));
            return;
        }
        // The adapter's selected position is used as the list index, which stays in step with
        // selectBillPrint because every selection goes through update.
        int position = schemeAdapter.getSelectPos();
        CustomBillPrint billPrint = customBillPrint.get(position);
        billPrint.setIsDeleted(1);
        billPrint.setState(1);
        boolean flag = CashierFunc.newInstance().updateCustomBillPrint(billPrint);
        if (flag) {
            AppHandler.showUIToast(getString(R.string.delete_scheme_succeed));
            // Removal happens only after the database update succeeds, so a failed update leaves
            // the list and selection as they were.
            customBillPrint.remove(schemeAdapter.getSelectPos());
            if (customBillPrint.isEmpty()) {
                selectBillPrint = null;
                schemes.clear();
                schemeAdapter.notifyChange(schemes);
                return;
            }
            // After deletion, selection moves to the last scheme, not the neighbour of the removed
            // one.
            update(customBillPrint.size() - 1, customBillPrint.get(customBillPrint.size() - 1));
        } else {
            AppHandler.showUIToast(getString(R.string.delete_scheme_fail));
        }
    }

    /**
     * Opens a printer chooser anchored under the printer label. Picking an entry updates the label
     * and writes name, code and type into the selected scheme in memory; saving persists them.
     */
    @OnClick(R.id.layout_spinner)
    void printerOnClick() {
        // Does nothing without a loaded printer list or a selected scheme, for example after
        // setUpData found no schemes.
        if (list == null || list.isEmpty() || selectBillPrint == null) {
            return;
        }
        SpinnerPopWindow window = new SpinnerPopWindow<Printer>(getContext(), list, ConvertUtils.dp2px(200));
        // The popup is dismissed before the scheme fields are set; all three fields come from the
        // same chosen Printer, so the type matches the codes in createPrinterByScheme.
        window.setOnItemClickCallback((view, parent, position, id) -> {
            selectedPrinter = list.get(position);
            textViewPrinter.setText(selectedPrinter.getName());
            window.dismiss();
            selectBillPrint.setPrinterName(selectedPrinter.getName());
            selectBillPrint.setPrinterCode(selectedPrinter.getCode());
            selectBillPrint.setPrinterType(selectedPrinter.getType());
        });
        window.show(textViewPrinter);

    }

    /**
     * Decreases the copy count shown in the label by one and stores it in the scheme, with a floor
     * of 0. Example: "1" becomes "0"; a second tap only sets the number to 0 again. The label text
     * is the source value, so it must hold a plain integer.
     */
    @OnClick(R.id.imageView_print_minus)
    void numberSub() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }

        // At zero, the scheme is set to 0 and the label stays unchanged.
        if (Integer.parseInt(textViewPaperNumber.getText().toString()) == 0) {
            selectBillPrint.setNumber(0);
            return;
        }
        textViewPaperNumber.setText(String.valueOf(Integer.parseInt(textViewPaperNumber.getText().toString()) - 1));
        selectBillPrint.setNumber(Integer.parseInt(textViewPaperNumber.getText().toString()));

    }

    /**
     * Increases the copy count by one with no upper limit, reading the current value back from the
     * label, as in "3" becoming "4".
     */
    @OnClick(R.id.imageView_print_add)
    void numberAdd() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }
        textViewPaperNumber.setText(String.valueOf(Integer.parseInt(textViewPaperNumber.getText().toString()) + 1));
        selectBillPrint.setNumber(Integer.parseInt(textViewPaperNumber.getText().toString()));
    }

    /**
     * Bottom blank line count, handled like the copy count: minus stops at 0, and the scheme is
     * updated on each tap.
     */
    @OnClick(R.id.imageView_print_minus2)
    void bottomSub() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }
        if (Integer.parseInt(textViewBottom.getText().toString()) == 0) {
            selectBillPrint.setBottom(0);
            return;
        }
        textViewBottom.setText(String.valueOf(Integer.parseInt(textViewBottom.getText().toString()) - 1));
        selectBillPrint.setBottom(Integer.parseInt(textViewBottom.getText().toString()));
    }

    /**
     * Adds one bottom blank line with no upper limit and stores the label's new value in the
     * scheme.
     */
    @OnClick(R.id.imageView_print_add2)
    void bottomAdd() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }

        textViewBottom.setText(String.valueOf(Integer.parseInt(textViewBottom.getText().toString()) + 1));
        selectBillPrint.setBottom(Integer.parseInt(textViewBottom.getText().toString()));
    }

    /**
     * Left margin, handled like the copy count: minus stops at 0, and the scheme follows the label
     * value.
     */
    @OnClick(R.id.imageView_print_minus4)
    void leftSub() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }
        if (Integer.parseInt(textViewLeft.getText().toString()) == 0) {
            selectBillPrint.setLeft(0);
            return;
        }
        textViewLeft.setText(String.valueOf(Integer.parseInt(textViewLeft.getText().toString()) - 1));
        selectBillPrint.setLeft(Integer.parseInt(textViewLeft.getText().toString()));
    }

    /**
     * Adds one to the left margin with no upper limit and stores the label's new value in the
     * scheme.
     */
    @OnClick(R.id.imageView_print_add4)
    void leftAdd() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }
        textViewLeft.setText(String.valueOf(Integer.parseInt(textViewLeft.getText().toString()) + 1));
        selectBillPrint.setLeft(Integer.parseInt(textViewLeft.getText().toString()));
    }

    /**
     * Switches the selected scheme to 58 paper and redraws the preview at the narrow width; the
     * paper value reaches the database only on save.
     */
    @OnClick(R.id.checkbox58_printer)
    void paper58OnClick() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }
        textView58Printer.setBackgroundResource(R.drawable.bg_select);
        textView80Pinter.setBackgroundResource(R.drawable.keyboard_select_dialog);
        // The paper must be stored before updateView runs, because updateView and its helpers read
        // it to choose widths, margins and dash lengths.
        selectBillPrint.setPaper(PAPER58);
        // Parse errors here are only printed to the stack trace, unlike update, which shows a
        // dialog.
        try {
            updateView(selectBillPrint.getJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as paper58OnClick for the 80 layout: wider page, longer dividers and 20 dp column
     * margins.
     */
    @OnClick(R.id.checkbox80_printer)
    void paper80OnClick() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }

        textView80Pinter.setBackgroundResource(R.drawable.bg_select);
        textView58Printer.setBackgroundResource(R.drawable.keyboard_select_dialog);
        selectBillPrint.setPaper(PAPER80);
        try {
            updateView(selectBillPrint.getJson());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Marks the scheme as enabled and highlights the open button; persisted only by saveOnClick.
     */
    @OnClick(R.id.open_printer)
    void openPrinterOnClick() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }
        textViewOpenPrinter.setBackgroundResource(R.drawable.bg_select);
        textViewClosePrinter.setBackgroundResource(R.drawable.keyboard_select_dialog);
        selectBillPrint.setEnable(true);
    }

    /**
     * Marks the scheme as disabled and highlights the close button; persisted only by saveOnClick.
     */
    @OnClick(R.id.close_printer)
    void closePrinterOnclick() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }
        textViewClosePrinter.setBackgroundResource(R.drawable.bg_select);
        textViewOpenPrinter.setBackgroundResource(R.drawable.keyboard_select_dialog);
        selectBillPrint.setEnable(false);
    }

    /**
     * Empty subscriber method. greenrobot EventBus 2 refuses to register an object that has no
     * onEvent* method, so this keeps the register call in setUpView valid.
     */
    public void onEventMainThread(EventEntity entity) {

    }
}
