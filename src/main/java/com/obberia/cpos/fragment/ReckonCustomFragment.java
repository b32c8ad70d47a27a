/*
 * Previews a customised receipt template and manages the print schemes attached to it. setUpView
 * reads the "type" and "bill_type_id" arguments, loads the default CustomBillPrint for that type,
 * lists its BillScheme entries in a horizontal RecyclerView, loads the selected scheme into the
 * editing controls, and then passes the template JSON to updateView. updateView walks the JSON
 * array item by item and routes each recognised "id" to a helper that sets visibility, leading
 * blank lines, font scaling and divider lines on fixed TextViews and ImageViews. The selection is
 * shared through the billScheme, printer, sort, packagePrint and lastPosition fields: the click
 * handlers change them, and saveOnClick and deleteOnClick persist them through CashierFunc and
 * then call setUpView again to reload the screen.
 */
package com.obberia.cpos.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.PrinterUtil;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReckonCustomFragment extends BaseFragment {
    /**
     * Header image. showPhoto sets its visibility from the "title-img" item and, when the first
     * text entry holds a URL containing "http", loads that URL into it with Glide.
     */
    @BindView(R.id.imageView_photo)
    ImageView imageViewPhoto;

    /**
     * Toggled only by the "invoice" item through showBarcode. Nothing is ever loaded into it.
     */
    @BindView(R.id.imageView_invoice)
    ImageView imageViewInvoice;
    /**
     * Toggled only by the "barCode" item through showBarcode. Its content comes from the layout.
     */
    @BindView(R.id.imageView_barcode)
    ImageView imageViewBarcode;
    @BindView(R.id.textView_mem_phone)
    TextView textViewMemPhone;
    @BindView(R.id.textView_mem_balance)
    TextView textViewMemBalance;
    @BindView(R.id.textView_mem_integral)
    TextView textViewIntegral;
    @BindView(R.id.textView_mem_integral_change)
    TextView textViewIntegralChange;
    @BindView(R.id.textView_face_card_name)
    TextView textView_face_card_name;
    @BindView(R.id.textView_face_card_name1)
    TextView textView_face_card_name1;
    @BindView(R.id.textView_times_card_name)
    TextView textView_times_card_name;
    @BindView(R.id.textView_times_card_name1)
    TextView textView_times_card_name1;

    @BindView(R.id.textView_branch_name)
    TextView textViewBranchName;
    @BindView(R.id.textView_print_time)
    TextView textViewPrintTime;
    @BindView(R.id.textView_name_xuhao)
    TextView textViewXuhao;
    @BindView(R.id.textView_name_time)
    TextView textViewTime;
    @BindView(R.id.textView_name_jiezhang)
    TextView textViewJiezhang;
    @BindView(R.id.textView_name_people)
    TextView textViewPeople;
    @BindView(R.id.textView_name_shoukuan)
    TextView textViewShowkuan;
    @BindView(R.id.textView_name_number)
    TextView textViewNumber;
    @BindView(R.id.textView_name_pos)
    TextView textViewPos;
    @BindView(R.id.textView_shop_number)
    TextView textViewShopNumber;
    @BindView(R.id.textView_name_mingcheng)
    TextView textViewGoodsName;
    /**
     * Only the top margin of this view is driven by code. updateView sets it to the dish-goods
     * "spaceTop" value times 10 pixels, so a value of 3 gives a 30 pixel margin.
     */
    @BindView(R.id.textView_name_mingcheng_hide)
    TextView textViewNameHide;

    @BindView(R.id.textView_name_shuliang)
    TextView textViewShuliang;
    @BindView(R.id.textView_name_shuliang_show)
    TextView textViewShuliangShow;

    @BindView(R.id.textView_name_danjia)
    TextView textViewDanjia;
    @BindView(R.id.textView_name_danjia_show)
    TextView textViewDanjiaShow;
    @BindView(R.id.textView_name_xiaoji)
    TextView textViewXiaoji;
    @BindView(R.id.textView_name_xiaoji2)
    TextView textViewXiaoji2;
    /**
     * Sample value shown under the textViewXiaoji header. It is filled by isShowInvisShow only
     * when the subtotal stays in the same row as the other columns.
     */
    @BindView(R.id.textView_name_zongjia_show)
    TextView textViewXiaojiShow;
    /**
     * Sample value used when the dish-actualPrice child has isOneLine set. In that case the
     * subtotal moves to its own line, together with the textViewXiaoji2 header.
     */
    @BindView(R.id.textView_name_zongjia2_show)
    TextView textViewXiaoji2Show;
    @BindView(R.id.textView_name_dan_wei)
    TextView textViewDanWei;
    @BindView(R.id.textView_name_dan_wei_show)
    TextView textViewDanWeiShow;
    @BindView(R.id.textView_name_beizhu)
    TextView textViewBeizhu;
    @BindView(R.id.textView_refund_dish_reason)
    TextView textViewRefundDishReason;
    @BindView(R.id.textView_name_kouwei)
    TextView textViewKouwei;
    @BindView(R.id.textView_name_beizhu_heji_name)
    TextView textViewHejiName;
    @BindView(R.id.textView_name_beizhu_heji)
    TextView textViewHeji;
    @BindView(R.id.textView_name_old_heji)
    TextView textViewOldHeji;
    @BindView(R.id.textView_jian_shu)
    TextView textViewJianShu;

    @BindView(R.id.textView_name_give)
    TextView textViewGive;

    @BindView(R.id.textView_name_yuanjia)
    TextView textViewDiscountMoney;

    @BindView(R.id.textView_yingfu)
    TextView textViewMolint;

    @BindView(R.id.textView_shifu1)
    TextView textViewYingShow;

    @BindView(R.id.textView_xianjin)
    TextView textViewXianjin;

    @BindView(R.id.textView_zhaoling)
    TextView textViewZhaoling;

    @BindView(R.id.textView_shishou)
    TextView textViewShiShow;
    @BindView(R.id.textView_lingzhuanchu)
    TextView textViewLingzhuanchu;
    @BindView(R.id.textView_mem_name)
    TextView textViewMemName;

    @BindView(R.id.textView_member_card_number)
    TextView textViewMemCard;

    @BindView(R.id.textView_name_member_price)
    TextView textViewMemberPrice;

    @BindView(R.id.textView_name_old_price)
    TextView textViewOldPrice;

    @BindView(R.id.textView_name_old_price_he)
    TextView textViewOldPriceHe;

    @BindView(R.id.textView_name_discount_price)
    TextView textViewDiscountPrice;
    @BindView(R.id.textView_name_tare_price)
    TextView textViewTarePrice;
    @BindView(R.id.textView_name_barCode)
    TextView textViewBarCode;
    @BindView(R.id.textView_name_old_box)
    TextView textViewBox;
    @BindView(R.id.textView_print_cashier)
    TextView textViewCashier;

    @BindView(R.id.textView_name_refund_amt)
    TextView textViewRefundAmt;
    @BindView(R.id.textView_name_time_da_yin)
    TextView textViewTimeDaYin;

    @BindView(R.id.textView_name_refund_number)
    TextView textViewRefundNumber;
    /**
     * Root of the receipt preview. updateView sets its width to 405dp, converted to pixels, before
     * it fills anything in.
     */
    @BindView(R.id.layout_page)
    RelativeLayout layoutPage;
    /**
     * Goods name sample used when dish-name has isOneLine set. updateView then hides
     * textViewGoodsNameShow2 and textViewGoodsName.
     */
    @BindView(R.id.textView_name_longxia)
    TextView textViewGoodsNameShow;
    /**
     * Goods name sample used in the default layout, where the name shares a row with the other
     * columns.
     */
    @BindView(R.id.textView_name_longxia2)
    TextView textViewGoodsNameShow2;

    @BindView(R.id.imageView_photo1)
    ImageView imageView1;

    @BindView(R.id.textView_name_br_text1)
    TextView textView_name_br_text1;

    /**
     * Divider under the goods block. isShowInvisFirst, isShowInvisXiaoJiOne and the dish-goods
     * attrs in updateView all set it, and whichever runs last decides whether it is visible.
     */
    @BindView(R.id.textView_name_br)
    TextView textViewBr1;
    @BindView(R.id.textView_name_brzero)
    TextView textViewBrZero;

    @BindView(R.id.textView_name_brzero1)
    TextView textViewBrZero1;

    /**
     * Second divider for the one-line subtotal. It is driven only by that item's "lineBottom1"
     * attribute in isShowInvisXiaoJiOne.
     */
    @BindView(R.id.textView_name_br1_2)
    TextView textViewBr1_2;

    /**
     * Second divider of the goods block. It follows "lineBottom1" from isShowInvisFirst and then
     * from the dish-goods attrs, which run later and override it.
     */
    @BindView(R.id.textView_name_br2)
    TextView textViewBr2;
    @BindView(R.id.textView_name_br_text2)
    TextView textView_name_br_text2;

    /**
     * Shared divider. The "dish-price" item sets it through showBr and the "amount" item sets it
     * through isShowHide, so the one that comes later in the JSON array decides its state.
     */
    @BindView(R.id.textView_name_br4)
    TextView textViewBr4;

    @BindView(R.id.textView_name_br4_1)
    TextView textViewBr4_1;
    @BindView(R.id.textView_name_br4_1_2)
    TextView textViewBr4_1_2;
    @BindView(R.id.textView_name_br4_1_1)
    TextView textViewBr4_1_1;

    @BindView(R.id.textView_name_br4_2)
    TextView textViewBr4_2;

    @BindView(R.id.textView_name_br4_3)
    TextView textViewBr4_3;

    @BindView(R.id.textView_name_br6)
    TextView textViewBr6;
    @BindView(R.id.textView_name_br7)
    TextView textViewBr7;
    @BindView(R.id.textView_name_br_text4)
    TextView textView_name_br_text4;
    @BindView(R.id.textView_name_br_text5)
    TextView textView_name_br_text5;
    @BindView(R.id.textView_name_br_text7_2)
    TextView textViewBr7_2;
    @BindView(R.id.textView_name_br_text7_3)
    TextView textViewBr7_3;
    @BindView(R.id.textView_name_br_text7_4)
    TextView textViewBr7_4;
    @BindView(R.id.textView_name_br_text7_5)
    TextView textViewBr7_5;
    @BindView(R.id.textView_name_br_text7_6)
    TextView textViewBr7_6;
    @BindView(R.id.textView_name_br_text3)
    TextView textView_name_br_text3;
    @BindView(R.id.textView_name_br_text16_1)
    TextView textView_name_br_text16_1;
    @BindView(R.id.textView_end1)
    TextView textViewEndFont;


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
    @BindView(R.id.textView_name_br_text10)
    TextView textView_name_br_text10;
    @BindView(R.id.textView_name_br_text10_1)
    TextView textView_name_br_text10_1;
    @BindView(R.id.textView_name_br_text22)
    TextView textView_name_br_text22;
    @BindView(R.id.textView_name_br_text21)
    TextView textView_name_br_text21;
    @BindView(R.id.textView_name_br_text7_1)
    TextView textView_name_br_text7_1;
    @BindView(R.id.textView_name_br_text7)
    TextView textView_name_br_text7;
    @BindView(R.id.textView_name_br_text6)
    TextView textView_name_br_text6;
    @BindView(R.id.textView_name_br_text8)
    TextView textView_name_br_text8;
    @BindView(R.id.textView_name_br_text9)
    TextView textView_name_br_text9;
    @BindView(R.id.textView_name_br_text12)
    TextView textView_name_br_text12;
    @BindView(R.id.textView_name_br_text11)
    TextView textView_name_br_text11;
    @BindView(R.id.textView_name_br_text13)
    TextView textView_name_br_text13;
    @BindView(R.id.textView_name_br_text15)
    TextView textView_name_br_text15;
    @BindView(R.id.textView_name_br_text3_1)
    TextView textView_name_br_text3_1;
    @BindView(R.id.textView_name_br_text88)
    TextView textViewBr88;


    @BindView(R.id.textView_name_br_text95)
    TextView textViewBr95;

    @BindView(R.id.textView_name_br_text14)
    TextView textView_name_br_text14;
    /**
     * Footer divider. isShowEndFont can make it visible, but no code here hides it again.
     */
    @BindView(R.id.textView_name_br8)
    TextView textViewBr8;

    /**
     * Made visible, together with the two top-number buttons, only when type is "settlement".
     * Otherwise its visibility comes from the layout.
     */
    @BindView(R.id.tv41)
    TextView tv41;
    @BindView(R.id.textView_refund_list_name)
    TextView textViewRefundListName;
    @BindView(R.id.textView_refund_list_name_variable)
    TextView textViewRefundListNameVariable;
    @BindView(R.id.textView_refund_list_count)
    TextView textViewRefundListCount;
    @BindView(R.id.textView_refund_list_count_variable)
    TextView textViewRefundListCountVariable;

    @BindView(R.id.textView_name_br_text98)
    TextView textView_name_br_text98;
    @BindView(R.id.textView_name_br_text99)
    TextView textView_name_br_text99;
    @BindView(R.id.tv_package_hear)
    TextView tvPackageHear;
    @BindView(R.id.tv_package_all_print)
    TextView tvPackageAllPrint;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_time_sort)
    TextView tvTimeSort;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.tv_print_number)
    TextView tvPrintNumber;
    @BindView(R.id.tv_no_print_number)
    TextView tvNoPinterNumber;
    /**
     * Number of copies, kept as plain digits. The plus and minus buttons and saveOnClick all parse
     * it with Integer.parseInt, so it must never hold anything but an integer.
     */
    @BindView(R.id.tv_printer_number)
    TextView tvPrinterNum;
    /**
     * Shows the chosen printer's name. It is written only from code: scheme loading, the built-in
     * printer label and the printer popup.
     */
    @BindView(R.id.edit_printer)
    TextView etPrinter;
    /**
     * Scheme name entered by the user. saveOnClick rejects an empty value before writing anything.
     */
    @BindView(R.id.edit_scheme)
    EditText etScheme;
    /**
     * Default template for the current type. Its JSON drives the preview, and its id becomes the
     * scheme_id of any scheme created here.
     */
    private CustomBillPrint customBillPrint;
    /**
     * Schemes returned by CashierFunc.readScheme. The click handler, saveOnClick and deleteOnClick
     * treat the last element as the new-scheme entry, so those index checks rely on that element
     * being present.
     */
    private List<BillScheme> list;
    /**
     * The four column flags are set while the dish-goods children are parsed. Only isXiaojiPrice
     * is ever set back to false, and only when the subtotal goes on its own line, so the flags
     * keep their values when updateView runs again on the same instance.
     */
    private boolean isCount = false;
    private boolean isPrice = false;
    private boolean isXiaojiPrice = false;
    private boolean isDanWei = false;
    /**
     * Template type taken from the arguments. The code compares it with "settlement" and "refund"
     * to enable type-specific rows.
     */
    private String type;
    /**
     * Children of the "dish-goods" item that the parsing loop remembers so they can be rendered
     * after all children have been read. They stay null when the matching child is missing or
     * hidden.
     */
    private JSONObject countObject;
    private JSONObject nameObject;
    private JSONObject priceObject;
    private JSONObject xiaojiObject;
    private JSONObject danWeiObject;
    /**
     * Style selector read once from system config when the instance is created. A value of 0
     * chooses the half_green and edit_net_address_back drawables in the toggle handlers, and any
     * other value chooses their _white variants. The value is also passed to the adapter.
     */
    private int pop = BaseUtil.getSystemConfig().getPopStyle();
    /**
     * Holds the highlighted position that saveOnClick and deleteOnClick read with getmPosition.
     */
    private ReckonAdapter reckonAdapter;
    @BindView(R.id.recycle)
    RecyclerView reycleSchemeView;
    /**
     * Receives a fixed dash string in updateView, like the other divider views.
     */
    @BindView(R.id.tv_base_line)
    TextView tvBaseLine;
    /**
     * Goods print order written by the three order toggles: 0 from timeOnClick, 1 from
     * timeSortOnClick and 2 from timeCategoryOnClick. saveOnClick stores it as goods_print_order.
     */
    private int sort;
    /**
     * Package rule written by the two package toggles, 0 or 1. saveOnClick stores it as
     * package_rule.
     */
    private int packagePrint;
    /**
     * Scheme being edited. It is either an element of list or a fresh BillScheme for the
     * new-scheme entry. The top-number toggles write into it at once, while the other settings are
     * copied in only by saveOnClick.
     */
    private BillScheme billScheme;
    /**
     * Printers offered by the popup and searched when a scheme is loaded to turn its printer_id
     * back into a Printer.
     */
    private List<Printer> printerList;
    /**
     * Printer whose id saveOnClick stores on the scheme. Printer id 9999 marks a new scheme or an
     * id that was not found in printerList, and an unmodified new Printer stands for the built-in
     * printer.
     */
    private Printer printer;
    /**
     * Index of the selected scheme. It survives the reload that setUpView performs after a save,
     * and deleteOnClick resets it to 0.
     */
    private int lastPosition;
    /**
     * Bill type passed in through the arguments. It is stored only on newly created schemes.
     */
    private int bill_type_id;


    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_reckon_scheme;
    }

    /**
     * Left empty. All loading happens in setUpView, which saveOnClick and deleteOnClick also call
     * to refresh the screen.
     */
    @Override
    protected void setUpData() {

    }

    /**
     * Can be called repeatedly. Each call reloads the template, the printers and the schemes,
     * builds a new adapter, reapplies the scheme at lastPosition and rebuilds the preview.
     */
    @Override
    protected void setUpView() {
        // Both keys are expected in the arguments. Bundle.getInt returns 0 when bill_type_id is
        // absent.
        Bundle bundle = getArguments();
        type = bundle.getString("type");
        bill_type_id = bundle.getInt("bill_type_id");
        // Looks up the default custom template for this type in the local database.
        customBillPrint = new CustomBillPrintDB(getContext()).getCustomNormal(type);
        // Without a template there is nothing to preview or attach schemes to. The method shows a
        // toast and returns, so the printer list, the scheme list and the adapter stay unset.
        if (customBillPrint == null) {
            AppHandler.showUIToast("\u540e\u53f0\u9ed8\u8ba4\u81ea\u5b9a\u4e49\u65b9\u6848\u672a\u627e\u5230");
            return;
        }
        // The top-number buttons are offered only for settlement bills. For other types their
        // visibility is left as the layout defines it.
        if (type.equals("settlement")) {
            tv41.setVisibility(View.VISIBLE);
            tvNoPinterNumber.setVisibility(View.VISIBLE);
            tvPrintNumber.setVisibility(View.VISIBLE);
        }
        // The printer list is reloaded on every call, so a printer added elsewhere appears after
        // the next save or delete.
        printerList = PrinterUtil.getNewPrinterList();
        // Reads the schemes for this type. The second argument is passed as true, and the handlers
        // treat the last element of the result as the entry for creating a new scheme.
        list = CashierFunc.newInstance().readScheme(type, true);

        // Horizontal list, so the schemes appear as a row of tabs above the editing controls.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        reycleSchemeView.setLayoutManager(manager);
        // The adapter receives the same list instance, so the position it reports lines up with
        // the indexes used in this fragment.
        reckonAdapter = new ReckonAdapter(list);
        // Restores the highlight to the scheme selected before the reload.
        reckonAdapter.setPosition(lastPosition);
        reckonAdapter.setPop(pop);
        // A tap either resets the controls for a new scheme or loads an existing scheme into them.
        // Every toggle it calls also updates sort, packagePrint or billScheme.
        reckonAdapter.setOnClickListener(new ReckonAdapter.onClickListener() {
            @Override
            public void onClick(int position) {
                // Remembered so that the next setUpView call, after a save, reselects the same
                // tab.
                lastPosition = position;
                // the last item is the "new scheme" entry
                if (position == list.size() - 1) {
                    // Reset to the defaults of a new scheme: an empty name, no printer name, one
                    // copy, order 0 and package rule 0.
                    etScheme.setText("");
                    etPrinter.setText("");
                    tvPrinterNum.setText("1");
                    timeOnClick();
                    packageOnClick();
                    // Placeholder id 9999 for a new scheme that has no printer chosen. saveOnClick
                    // stores it unless the popup replaces printer first.
                    printer = new Printer();
                    printer.setPrinter_id(9999);
                    // billScheme has to be replaced before noprintNumberOnClick runs, because that
                    // handler writes topNumberPrint = 0 into billScheme. Otherwise the flag would
                    // land on the previously selected scheme.
                    billScheme = new BillScheme();
                    // Defaults the new scheme to not printing the top number, and highlights the
                    // matching button.
                    noprintNumberOnClick();
                } else {
                    // Works on the list element itself, so edits made before saving change the
                    // in-memory scheme.
                    billScheme = list.get(position);
                    etScheme.setText(billScheme.getName());
                    // A printer_id of 0 means the built-in printer. Any other id is looked up in
                    // printerList by a linear search that stops at the first match. For example,
                    // id 3 selects the entry whose getPrinter_id() returns 3.
                    if (billScheme.getPrinter_id() != 0) {
                        printer = null;
                        int key = billScheme.getPrinter_id();
                        for (Printer p : printerList) {
                            if (p.getPrinter_id() == key) {
                                printer = p;
                                break;
                            }
                        }
                        if (printer != null) {
                            etPrinter.setText(printer.getName());
                        } else {
                            etPrinter.setText("");
                            printer = new Printer();
                            printer.setPrinter_id(9999);
                        }
                    } else {
                        // Built-in printer: an empty Printer with the fixed built-in label. Its id
                        // is whatever a new Printer holds by default, and saveOnClick stores that
                        // id.
                        printer = new Printer();
                        etPrinter.setText("\u5185\u7f6e\u6253\u5370\u673a");
                    }
                    // Copies are shown as a decimal string, so the plus, minus and save handlers
                    // can parse them back.
                    tvPrinterNum.setText(String.valueOf(billScheme.getPrint_num()));
                    // The toggles set sort as well as the highlight. A goods_print_order other
                    // than 0, 1 or 2 leaves sort and the buttons as they were.
                    if (billScheme.getGoods_print_order() == 0) {
                        timeOnClick();
                    } else if (billScheme.getGoods_print_order() == 1) {
                        timeSortOnClick();
                    } else if (billScheme.getGoods_print_order() == 2) {
                        timeCategoryOnClick();
                    }
                    // Any package_rule other than 0 is shown as rule 1. Saving then stores 1, so a
                    // value of 2 would become 1 after a save.
                    if (billScheme.getPackage_rule() == 0) {
                        packageOnClick();
                    } else {
                        packageHearOnClick();
                    }
                    // Any topNumberPrint other than 0 is treated as 1. The toggle writes the
                    // normalised value back into billScheme.
                    if (billScheme.getTopNumberPrint() == 0) {
                        noprintNumberOnClick();
                    } else {
                        printNumberOnClick();
                    }

                }
            }
        });
        reycleSchemeView.setAdapter(reckonAdapter);

        // Repeats the click handler's loading for the remembered position, so a reload shows the
        // same scheme. An empty list leaves billScheme and printer unset. This block has no
        // new-scheme branch, so even when lastPosition is the last index, that element is loaded
        // as an existing scheme.
        if (!list.isEmpty()) {
            // lastPosition must be a valid index of the reloaded list. The click handler and
            // deleteOnClick are the only places that set it.
            billScheme = list.get(lastPosition);
            etScheme.setText(billScheme.getName());
            if (billScheme.getPrinter_id() != 0) {
                printer = null;
                int key = billScheme.getPrinter_id();
                for (Printer p : printerList) {
                    if (p.getPrinter_id() == key) {
                        printer = p;
                        break;
                    }
                }
                if (printer != null) {
                    etPrinter.setText(printer.getName());
                } else {
                    etPrinter.setText("");
                    printer = new Printer();
                    printer.setPrinter_id(9999);
                }
            } else {
                etPrinter.setText("\u5185\u7f6e\u6253\u5370\u673a");
                // For the built-in printer an empty Printer is used, as in the click handler.
                printer = new Printer();
            }
            tvPrinterNum.setText(String.valueOf(billScheme.getPrint_num()));
            if (billScheme.getGoods_print_order() == 0) {
                timeOnClick();
            } else if (billScheme.getGoods_print_order() == 1) {
                timeSortOnClick();
            } else if (billScheme.getGoods_print_order() == 2) {
                timeCategoryOnClick();
            }
            if (billScheme.getPackage_rule() == 0) {
                packageOnClick();
            } else {
                packageHearOnClick();
            }
            if (billScheme.getTopNumberPrint() == 0) {
                noprintNumberOnClick();
            } else {
                printNumberOnClick();
            }

        }

        // Any exception from the JSON, such as a missing "id" or "show" key, stops the preview at
        // the failing item and is only logged. Items processed earlier keep their changes.
        try {
            updateView(customBillPrint.getJson());
        } catch (Exception e) {
            LogUtil.w("\u81ea\u5b9a\u4e49\u6a21\u677f\u52a0\u8f7d\u5f02\u5e38", e);
        }
    }

    /**
     * Strips dashes and line breaks from the preview texts. helpers prepend one "\n" per spaceTop
     * and write dash strings into dividers, so without this a second updateView would add to what
     * the first left behind. The two time views are set directly instead, because stripping dashes
     * would also remove the date separators.
     */
    private void clear() {
        removeDashAndNewline(textViewBranchName);
        removeDashAndNewline(textViewJiezhang);
        removeDashAndNewline(textViewPeople);
        removeDashAndNewline(textViewXuhao);
        // Fixed sample checkout time, written after the other views so that its dashes survive.
        textViewTime.setText(getString(R.string.time_of_checkout) + ":" + "2015-01-01 08:00:00");
        removeDashAndNewline(textViewShowkuan);
        removeDashAndNewline(textViewNumber);
        removeDashAndNewline(textViewPos);
        removeDashAndNewline(textViewShopNumber);
        removeDashAndNewline(textViewKouwei);
        removeDashAndNewline(textViewBeizhu);
        removeDashAndNewline(textViewHeji);
        removeDashAndNewline(textViewOldHeji);
        removeDashAndNewline(textViewGive);
        removeDashAndNewline(textViewDiscountMoney);
        removeDashAndNewline(textViewMolint);
        removeDashAndNewline(textViewYingShow);
        removeDashAndNewline(textViewXianjin);
        removeDashAndNewline(textViewZhaoling);
        removeDashAndNewline(textViewShiShow);
        removeDashAndNewline(textViewMemName);
        removeDashAndNewline(textViewMemPhone);
        removeDashAndNewline(textViewMemBalance);
        removeDashAndNewline(textViewIntegralChange);
        removeDashAndNewline(textViewIntegral);
        removeDashAndNewline(textViewCashier);
        // Print time is taken from the SNTP-based time manager, formatted, and shown with its
        // label.
        textViewPrintTime.setText(getString(R.string.print_time) + ":" + SntpTimeManager.getInstance().getFormatSystemTime());
    }

    /**
     * Removes dashes and line breaks from the text of the given view.
     *
     * @param textView TextView
     */
    private void removeDashAndNewline(TextView textView) {
        // replaceAll takes a regex, but "-" and "\n" match literally here. Example: "\n\nTotal-"
        // becomes "Total". Each setText call replaces any spans with plain text, so scaling set by
        // earlier spans is lost.
        String str = textView.getText().toString().replaceAll("-", "");
        textView.setText(str);
        str = textView.getText().toString().replaceAll("\n", "");
        textView.setText(str);
    }

    /**
     * Visibility follows "show" first. The image is then loaded only when the first text entry
     * holds a non-empty string containing "http"; otherwise the view is hidden even when "show" is
     * true. An empty text array returns early and keeps the visibility chosen from "show".
     */
    private void showPhoto(JSONObject jsonObject, ImageView img) throws JSONException {
        if (jsonObject.getBoolean("show")) {
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }
        String text;
        if (jsonObject.has("text")) {
            JSONArray textArray = jsonObject.getJSONArray("text");
            if (textArray.length() == 0) {
                return;
            }
            // Only the first entry is used; any further entries are ignored.
            JSONObject object = textArray.getJSONObject(0);
            if (object.has("text")) {
                text = object.getString("text");
                // BaseUtil.isNull guards against an empty value. The "http" check also accepts
                // https URLs, since it is a plain substring test.
                if (!BaseUtil.isNull(text) && text.contains("http")) {
                    Glide.with(getContext()).load(text).into(img);
                } else {
                    img.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Only toggles visibility from "show". getBoolean throws a JSONException when the key is
     * missing, which aborts updateView.
     */
    private void showBarcode(JSONObject jsonObject, ImageView img) throws JSONException {
        if (jsonObject.getBoolean("show")) {
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }
    }

    /**
     * A null item, for example a child that was missing from the JSON, is logged with the view's
     * resource entry name and then ignored.
     */
    private void showBr(JSONObject jsonObject, TextView textView) throws JSONException {
        if (jsonObject == null) {
            LogUtil.E("jsonObject is null for " + getResources().getResourceEntryName((textView.getId())));
            return;
        }
        // The divider changes only when attrs has "lineBottom". The dash string is written before
        // the visibility is set, so a visible divider always shows the dashes even after clear has
        // emptied it.
        if (jsonObject.has("attrs")) {
            JSONObject attrs = jsonObject.getJSONObject("attrs");
            if (attrs.has("lineBottom")) {
                textView.setText("--------------------------------------------------------------------------");
                if (attrs.getBoolean("lineBottom")) {
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Used for item-level dish fields whose label the caller may have already written into
     * nameText. When "show" is false the view goes GONE and nothing else happens. When "show" is
     * true the view shows the text built from the item, or keeps its current label when there is
     * none.
     */
    private void isShowHideNoNameText(JSONObject jsonObject, TextView nameText, TextView viewBr1) throws JSONException {
        String id;
        if (jsonObject.getBoolean("show")) {
            nameText.setVisibility(View.VISIBLE);
            String text = "";
            // For each text entry, "text" and then "value" are appended. For example,
            // [{"text":"A","value":"1"},{"text":"B"}] gives "A1B". A missing or empty array leaves
            // the caller's label in place.
            if (jsonObject.has("text")) {
                JSONArray textArray = jsonObject.getJSONArray("text");
                if (textArray.length() == 0) {
                    // nothing configured
                } else {
                    StringBuilder textBuilder = new StringBuilder();
                    for (int i = 0; i < textArray.length(); i++) {
                        JSONObject object = textArray.getJSONObject(i);
                        if (object.has("text")) {
                            text = object.getString("text");
                            textBuilder.append(text);
                        }
                        if (object.has("value")) {
                            text = object.getString("value");
                            textBuilder.append(text);
                        }
                    }
                    nameText.setText(textBuilder.toString());
                }
            }
            // Without attrs, the text is shown plain and the divider view is not touched.
            if (jsonObject.has("attrs")) {
                JSONObject attrs = jsonObject.getJSONObject("attrs");
                int lineTop = 0;
                if (attrs.has("spaceTop")) {
                    lineTop = attrs.getInt("spaceTop");
                }
                StringBuilder lineBuilder = new StringBuilder();
                for (int i = 0; i < lineTop; i++) {
                    lineBuilder.append("\n");
                }
                // Prepends one line break per "spaceTop". A value of 2 turns "A1B" into "\n\nA1B".
                // A value of 0 or less adds nothing.
                text = lineBuilder.toString() + nameText.getText().toString();
                nameText.setText(text);
                boolean isWfont = false;
                id = jsonObject.getString("id");
                // setTextSize uses sp, and setPadding uses pixels. "W" gives size 36 with half
                // vertical scale. "H" gives size 36 and sets isWfont, so a later span halves the
                // width. "WH" gives 36 and "WH3" gives 48. For receivable, amount or payed, "W"
                // sets a 50 px left padding, while "H" or any unrecognised font sets 150 px.
                if (attrs.has("font")) {
                    String font = attrs.getString("font");
                    if ("W".equals(font)) {
                        nameText.setTextSize(36);
                        nameText.setScaleY(0.5f);
                        if ("receivable".equals(id) || "amount".equals(id) || "payed".equals(id)) {
                            nameText.setPadding(50, 0, 0, 0);
                        }
                    } else if ("H".equals(font)) {
                        nameText.setTextSize(36);
                        if ("receivable".equals(id) || "amount".equals(id) || "payed".equals(id)) {
                            nameText.setPadding(150, 0, 0, 0);
                        }
                        isWfont = true;
                    } else if ("WH".equals(font)) {
                        nameText.setTextSize(36);
                    } else if ("WH3".equals(font)) {
                        nameText.setTextSize(48);
                    } else if ("receivable".equals(id) || "amount".equals(id) || "payed".equals(id)) {
                        nameText.setPadding(150, 0, 0, 0);
                    }
                }
                // Header and total ids get no divider handling here; their callers use showBr or
                // pass null instead. They only receive the half-width span when the font is "H".
                if ("amount".equals(id) || "receivable".equals(id) || "payed".equals(id) || "title-store-name".equals(id) || "title-name".equals(id)) {
                    if (isWfont) {
                        String sourceString = nameText.getText().toString();
                        int len = sourceString.length();
                        SpannableString span = new SpannableString(sourceString);
                        // getTextSize returns pixels and AbsoluteSizeSpan(int) takes pixels, so
                        // the first span keeps the current size. The visible effect comes from
                        // ScaleXSpan(0.5), which halves the glyph width.
                        span.setSpan(new AbsoluteSizeSpan(Math.round(nameText.getTextSize())), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        span.setSpan(new ScaleXSpan((float) 0.5), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        nameText.setText(span);
                    }
                } else {
                    // When "lineBottom" is present the text is re-spanned either way. True shows
                    // the divider with a fresh dash string, and false hides it. Without the key
                    // the divider stays as it was.
                    if (attrs.has("lineBottom")) {
                        if (attrs.getBoolean("lineBottom")) {
                            int len = nameText.getText().toString().length();
                            LogUtil.I("\u539f\u6587\uff1a" + nameText.getText().toString() + "\u4e2a\u6570:" + len);
                            SpannableString span = new SpannableString(nameText.getText().toString());
                            span.setSpan(new AbsoluteSizeSpan(Math.round(nameText.getTextSize())), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            if (isWfont) {
                                span.setSpan(new ScaleXSpan((float) 0.5), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            nameText.setText(span);
                            // The divider may be null; the callers pass null for items that draw
                            // their divider separately.
                            if (viewBr1 != null) {
                                viewBr1.setVisibility(View.VISIBLE);
                                viewBr1.setText("--------------------------------------------------------------------------");
                            }
                        } else {
                            int len = nameText.getText().toString().length();
                            SpannableString span = new SpannableString(nameText.getText().toString());
                            span.setSpan(new AbsoluteSizeSpan(Math.round(nameText.getTextSize())), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            if (isWfont) {
                                span.setSpan(new ScaleXSpan((float) 0.5), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            nameText.setText(span);
                            if (viewBr1 != null) {
                                viewBr1.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // With neither a special id nor "lineBottom", only the "H" font changes
                        // the text, through the half-width span.
                        if (isWfont) {
                            int len = nameText.getText().toString().length();
                            SpannableString span = new SpannableString(nameText.getText().toString());
                            span.setSpan(new AbsoluteSizeSpan(Math.round(nameText.getTextSize())), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            span.setSpan(new ScaleXSpan((float) 0.5), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            nameText.setText(span);
                        }
                    }
                }
            }
        } else {
            nameText.setVisibility(View.GONE);
        }

    }

    /**
     * Same styling as isShowHideNoNameText, but it never replaces the text. It only prefixes the
     * layout's existing text with spaceTop line breaks, so the sample content comes from the
     * layout itself.
     */
    private void isOldShowHide(JSONObject jsonObject, TextView nameText, TextView viewBr1) throws JSONException {
        String id;
        if (jsonObject.getBoolean("show")) {
            nameText.setVisibility(View.VISIBLE);
            if (jsonObject.has("attrs")) {
                JSONObject attrs = jsonObject.getJSONObject("attrs");
                int lineTop = 0;
                if (attrs.has("spaceTop")) {
                    lineTop = attrs.getInt("spaceTop");
                }
                StringBuilder lineBuilder = new StringBuilder();
                for (int i = 0; i < lineTop; i++) {
                    lineBuilder.append("\n");
                }
                // clear does not strip every view. If this view is not among those clear strips,
                // each call to updateView adds the spaceTop breaks again.
                nameText.setText(lineBuilder.toString() + nameText.getText().toString());
                boolean isWfont = false;
                id = jsonObject.getString("id");
                if (attrs.has("font")) {
                    String font = attrs.getString("font");
                    if ("W".equals(font)) {
                        nameText.setTextSize(36);
                        nameText.setScaleY(0.5f);
                        if ("receivable".equals(id) || "amount".equals(id) || "payed".equals(id)) {
                            nameText.setPadding(50, 0, 0, 0);
                        }
                    } else if ("H".equals(font)) {
                        nameText.setTextSize(36);
                        if ("receivable".equals(id) || "amount".equals(id) || "payed".equals(id)) {
                            nameText.setPadding(150, 0, 0, 0);
                        }
                        isWfont = true;
                    } else if ("WH".equals(font)) {
                        nameText.setTextSize(36);
                    } else if ("WH3".equals(font)) {
                        nameText.setTextSize(48);
                    } else if ("receivable".equals(id) || "amount".equals(id) || "payed".equals(id)) {
                        nameText.setPadding(150, 0, 0, 0);
                    }
                }
                if ("amount".equals(id) || "receivable".equals(id) || "payed".equals(id) || "title-store-name".equals(id) || "title-name".equals(id)) {
                    if (isWfont) {
                        String sourceString = nameText.getText().toString();
                        int len = sourceString.length();
                        SpannableString span = new SpannableString(sourceString);
                        span.setSpan(new AbsoluteSizeSpan(Math.round(nameText.getTextSize())), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        span.setSpan(new ScaleXSpan((float) 0.5), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        nameText.setText(span);
                    }
                } else {
                    if (attrs.has("lineBottom")) {
                        if (attrs.getBoolean("lineBottom")) {
                            int len = nameText.getText().toString().length();
                            LogUtil.I("\u539f\u6587\uff1a" + nameText.getText().toString() + "\u4e2a\u6570:" + len);
                            SpannableString span = new SpannableString(nameText.getText().toString());
                            span.setSpan(new AbsoluteSizeSpan(Math.round(nameText.getTextSize())), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            if (isWfont) {
                                span.setSpan(new ScaleXSpan((float) 0.5), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            nameText.setText(span);
                            if (viewBr1 != null) {
                                viewBr1.setVisibility(View.VISIBLE);
                                viewBr1.setText("--------------------------------------------------------------------------");
                            }
                        } else {
                            int len = nameText.getText().toString().length();
                            SpannableString span = new SpannableString(nameText.getText().toString());
                            span.setSpan(new AbsoluteSizeSpan(Math.round(nameText.getTextSize())), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            if (isWfont) {
                                span.setSpan(new ScaleXSpan((float) 0.5), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            nameText.setText(span);
                            if (viewBr1 != null) {
                                viewBr1.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (isWfont) {
                            int len = nameText.getText().toString().length();
                            SpannableString span = new SpannableString(nameText.getText().toString());
                            span.setSpan(new AbsoluteSizeSpan(Math.round(nameText.getTextSize())), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            span.setSpan(new ScaleXSpan((float) 0.5), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            nameText.setText(span);
                        }
                    }
                }
            }
        } else {
            nameText.setVisibility(View.GONE);
        }
    }

    /**
     * Main helper for receipt rows. Its text is built only from the "value" entries, prefixed with
     * the attrs "nameText" label, then given leading line breaks and font styling. Unlike the
     * other two variants, its padding and the span-only group leave out "amount"; only receivable
     * and payed get the padding.
     */
    private void isShowHide(JSONObject jsonObject, TextView nameText, TextView viewBr1) throws JSONException {
        String id;
        if (jsonObject.getBoolean("show")) {
            nameText.setVisibility(View.VISIBLE);
            String text;
            // The text is cleared first, so a template item without values shows an empty row
            // instead of leftover layout text.
            nameText.setText("");
            if (jsonObject.has("text")) {
                JSONArray textArray = jsonObject.getJSONArray("text");
                if (textArray.length() == 0) {
                    // nothing configured
                } else {
                    StringBuilder textBuilder = new StringBuilder();
                    for (int i = 0; i < textArray.length(); i++) {
                        JSONObject object = textArray.getJSONObject(i);
                        if (object.has("value")) {
                            text = object.getString("value");
                            textBuilder.append(text);
                        }
                    }
                    nameText.setText(textBuilder.toString());
                }
            }
            // "nameText" is a label placed before the values. For example, nameText "Total:" with
            // value "12.00" gives "Total:12.00", and spaceTop 1 then gives "\nTotal:12.00".
            if (jsonObject.has("attrs")) {
                JSONObject attrs = jsonObject.getJSONObject("attrs");
                String nameTxt = "";
                if (attrs.has("nameText")) {
                    nameTxt = attrs.getString("nameText");
                }
                // BaseUtil.isNull covers the empty default, so rows without a label keep just the
                // values.
                if (!BaseUtil.isNull(nameTxt)) {
                    nameTxt += nameText.getText().toString();
                    nameText.setText(nameTxt);
                }
                int lineTop = 0;
                if (attrs.has("spaceTop")) {
                    lineTop = attrs.getInt("spaceTop");
                }
                StringBuilder lineBuilder = new StringBuilder();
                for (int i = 0; i < lineTop; i++) {
                    lineBuilder.append("\n");
                }
                // Line breaks are added after the label so they come above it, not between the
                // label and the value.
                text = lineBuilder.toString() + nameText.getText().toString();
                nameText.setText(text);
                boolean isWfont = false;
                id = jsonObject.getString("id");
                if (attrs.has("font")) {
                    String font = attrs.getString("font");
                    if ("W".equals(font)) {
                        nameText.setTextSize(36);
                        nameText.setScaleY(0.5f);
                        if ("receivable".equals(id) || "payed".equals(id)) {
                            nameText.setPadding(50, 0, 0, 0);
                        }
                    } else if ("H".equals(font)) {
                        nameText.setTextSize(36);
                        if ("receivable".equals(id) || "payed".equals(id)) {
                            nameText.setPadding(150, 0, 0, 0);
                        }
                        isWfont = true;
                    } else if ("WH".equals(font)) {
                        nameText.setTextSize(36);
                    } else if ("WH3".equals(font)) {
                        nameText.setTextSize(48);
                    } else if ("receivable".equals(id) || "payed".equals(id)) {
                        nameText.setPadding(150, 0, 0, 0);
                    }
                }
                // title-store-name and title-name go here. Their callers draw the divider with
                // showBr, which is why they pass null as the divider view.
                if ("receivable".equals(id) || "payed".equals(id) || "title-store-name".equals(id) || "title-name".equals(id)) {
                    if (isWfont) {
                        String sourceString = nameText.getText().toString();
                        int len = sourceString.length();
                        SpannableString span = new SpannableString(sourceString);
                        span.setSpan(new AbsoluteSizeSpan(Math.round(nameText.getTextSize())), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        span.setSpan(new ScaleXSpan((float) 0.5), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        nameText.setText(span);
                    }
                } else {
                    if (attrs.has("lineBottom")) {
                        if (attrs.getBoolean("lineBottom")) {
                            int len = nameText.getText().toString().length();
                            LogUtil.I("\u539f\u6587\uff1a" + nameText.getText().toString() + "\u4e2a\u6570:" + len);
                            SpannableString span = new SpannableString(nameText.getText().toString());
                            span.setSpan(new AbsoluteSizeSpan(Math.round(nameText.getTextSize())), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            if (isWfont) {
                                span.setSpan(new ScaleXSpan((float) 0.5), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            nameText.setText(span);
                            if (viewBr1 != null) {
                                viewBr1.setVisibility(View.VISIBLE);
                                viewBr1.setText("--------------------------------------------------------------------------");
                            }
                        } else {
                            int len = nameText.getText().toString().length();
                            SpannableString span = new SpannableString(nameText.getText().toString());
                            span.setSpan(new AbsoluteSizeSpan(Math.round(nameText.getTextSize())), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            if (isWfont) {
                                span.setSpan(new ScaleXSpan((float) 0.5), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            nameText.setText(span);
                            if (viewBr1 != null) {
                                viewBr1.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (isWfont) {
                            int len = nameText.getText().toString().length();
                            SpannableString span = new SpannableString(nameText.getText().toString());
                            span.setSpan(new AbsoluteSizeSpan(Math.round(nameText.getTextSize())), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            span.setSpan(new ScaleXSpan((float) 0.5), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            nameText.setText(span);
                        }
                    }
                }

            }
        } else {
            nameText.setVisibility(View.GONE);
        }
    }

    /**
     * Styles the member rows without touching their visibility or text content; updateView sets
     * visibility afterwards from each child's "show". A null child or "show" == false returns
     * without changes. The divider view is dereferenced without a check, and every caller passes
     * one.
     */
    private void isShowHideWitoutTextSetting(JSONObject jsonObject, TextView nameText, TextView viewBr1) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        String id;
        if (jsonObject.getBoolean("show")) {
            // Applies the same spaceTop prefix and font rules as isShowHideNoNameText, including
            // padding for amount.
            if (jsonObject.has("attrs")) {
                JSONObject attrs = jsonObject.getJSONObject("attrs");
                int lineTop = 0;
                if (attrs.has("spaceTop")) {
                    lineTop = attrs.getInt("spaceTop");
                }
                StringBuilder lineBuilder = new StringBuilder();
                for (int i = 0; i < lineTop; i++) {
                    lineBuilder.append("\n");
                }
                String text = lineBuilder.toString() + nameText.getText().toString();
                nameText.setText(text);
                boolean isWfont = false;
                id = jsonObject.getString("id");
                if (attrs.has("font")) {
                    String font = attrs.getString("font");
                    if ("W".equals(font)) {
                        nameText.setTextSize(36);
                        nameText.setScaleY(0.5f);
                        if ("receivable".equals(id) || "amount".equals(id) || "payed".equals(id)) {
                            nameText.setPadding(50, 0, 0, 0);
                        }
                    } else if ("H".equals(font)) {
                        nameText.setTextSize(36);
                        if ("receivable".equals(id) || "amount".equals(id) || "payed".equals(id)) {
                            nameText.setPadding(150, 0, 0, 0);
                        }
                        isWfont = true;
                    } else if ("WH".equals(font)) {
                        nameText.setTextSize(36);
                    } else if ("WH3".equals(font)) {
                        nameText.setTextSize(48);
                    } else if ("receivable".equals(id) || "amount".equals(id) || "payed".equals(id)) {
                        nameText.setPadding(150, 0, 0, 0);
                    }
                }
                if ("amount".equals(id) || "receivable".equals(id) || "payed".equals(id) || "title-store-name".equals(id) || "title-name".equals(id)) {
                    if (isWfont) {
                        String sourceString = nameText.getText().toString();
                        int len = sourceString.length();
                        SpannableString span = new SpannableString(sourceString);
                        span.setSpan(new AbsoluteSizeSpan(Math.round(nameText.getTextSize())), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        span.setSpan(new ScaleXSpan((float) 0.5), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        nameText.setText(span);
                    }
                } else {
                    if (attrs.has("lineBottom")) {
                        if (attrs.getBoolean("lineBottom")) {
                            int len = nameText.getText().toString().length();
                            SpannableString span = new SpannableString(nameText.getText().toString());
                            span.setSpan(new AbsoluteSizeSpan(Math.round(nameText.getTextSize())), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            if (isWfont) {
                                span.setSpan(new ScaleXSpan((float) 0.5), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            nameText.setText(span);
                            // Unlike the other variants, there is no null check here, so the
                            // divider argument must be a real view.
                            viewBr1.setVisibility(View.VISIBLE);
                            viewBr1.setText("--------------------------------------------------------------------------");
                        } else {
                            int len = nameText.getText().toString().length();
                            SpannableString span = new SpannableString(nameText.getText().toString());
                            span.setSpan(new AbsoluteSizeSpan(Math.round(nameText.getTextSize())), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            if (isWfont) {
                                span.setSpan(new ScaleXSpan((float) 0.5), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            nameText.setText(span);
                            viewBr1.setVisibility(View.GONE);
                        }
                    } else {
                        if (isWfont) {
                            int len = nameText.getText().toString().length();
                            SpannableString span = new SpannableString(nameText.getText().toString());
                            span.setSpan(new AbsoluteSizeSpan(Math.round(nameText.getTextSize())), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            span.setSpan(new ScaleXSpan((float) 0.5), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            nameText.setText(span);
                        }
                    }
                }
            }
        }
    }

    /**
     * Forces the view visible whatever "show" says. It is used for the card name rows, whose group
     * item has already been checked for "show". A null child is logged with its resource name and
     * skipped.
     */
    private void isShowInvisAlwaysShow(JSONObject itemObject, TextView textView) throws JSONException {
        if (itemObject == null) {
            LogUtil.E("jsonObject is null for " + getResources().getResourceName(textView.getId()));
            return;
        }
        // The text keeps its layout content; only leading line breaks and font changes are
        // applied.
        textView.setVisibility(View.VISIBLE);
        String text;
        if (itemObject.has("attrs")) {
            JSONObject attrs = itemObject.getJSONObject("attrs");
            int lineIndTop = 0;
            if (attrs.has("spaceTop")) {
                lineIndTop = attrs.getInt("spaceTop");
            }
            StringBuilder goodsBuilder = new StringBuilder();
            for (int i = 0; i < lineIndTop; i++) {
                goodsBuilder.append("\n");
            }
            text = goodsBuilder.toString() + textView.getText().toString();
            textView.setText(text);
            if (attrs.has("font")) {
                String font = attrs.getString("font");
                if ("W".equals(font)) {
                    textView.setTextSize(36);
                    textView.setScaleY(0.5f);
                } else if ("H".equals(font)) {
                    // In this family of helpers, "H" only doubles the vertical scale and leaves
                    // the size unchanged, unlike the row helpers, which use size 36 plus a
                    // half-width span.
                    textView.setScaleY(2f);
                } else if ("WH".equals(font)) {
                    textView.setTextSize(36);
                } else if ("WH3".equals(font)) {
                    textView.setTextSize(48);
                }
            }
        }
    }

    /**
     * Used for column headers and single values. A hidden item turns INVISIBLE, not GONE, so it
     * keeps its space and views positioned relative to it do not move. A null item is logged and
     * skipped.
     */
    private void isShowInvis(JSONObject jsonObject, TextView textView) throws JSONException {
        if (jsonObject == null) {
            LogUtil.E("jsonObject is null for " + getResources().getResourceName(textView.getId()));
            return;
        }
        // getBoolean throws when "show" is missing, which aborts updateView at this item.
        boolean isShow = jsonObject.getBoolean("show");
        if (isShow) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
        String text;
        if (jsonObject.has("attrs")) {
            JSONObject attrs = jsonObject.getJSONObject("attrs");
            String nameTxt = "";
            if (attrs.has("nameText")) {
                nameTxt = attrs.getString("nameText");
            }
            // The label is prefixed to the view's current text. The dish-goods and dish-price
            // branches clear that text just before calling this, so their headers show only the
            // label.
            if (!BaseUtil.isNull(nameTxt)) {
                nameTxt += textView.getText().toString();
                textView.setText(nameTxt);
            }
            int lineIndTop = 0;
            if (attrs.has("spaceTop")) {
                lineIndTop = attrs.getInt("spaceTop");
            }
            StringBuilder goodsBuilder = new StringBuilder();
            for (int i = 0; i < lineIndTop; i++) {
                goodsBuilder.append("\n");
            }
            text = goodsBuilder.toString() + textView.getText().toString();
            textView.setText(text);
            if (attrs.has("font")) {
                String font = attrs.getString("font");
                if ("W".equals(font)) {
                    textView.setTextSize(36);
                    textView.setScaleY(0.5f);
                } else if ("H".equals(font)) {
                    textView.setScaleY(2f);
                } else if ("WH".equals(font)) {
                    textView.setTextSize(36);
                } else if ("WH3".equals(font)) {
                    textView.setTextSize(48);
                }
            }
        }
    }

    /**
     * isShowInvis plus the two subtotal-line dividers. It runs only when the subtotal has its own
     * line. A null item is logged and skipped.
     */
    private void isShowInvisXiaoJiOne(JSONObject jsonObject, TextView textView) throws JSONException {
        if (jsonObject == null) {
            LogUtil.E("jsonObject is null for " + getResources().getResourceName(textView.getId()));
            return;
        }
        boolean isShow = jsonObject.getBoolean("show");
        if (isShow) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
        String text;
        if (jsonObject.has("attrs")) {
            JSONObject attrs = jsonObject.getJSONObject("attrs");
            String nameTxt = "";
            if (attrs.has("nameText")) {
                nameTxt = attrs.getString("nameText");
            }
            if (!BaseUtil.isNull(nameTxt)) {
                nameTxt += textView.getText().toString();
                textView.setText(nameTxt);
            }
            int lineIndTop = 0;
            if (attrs.has("spaceTop")) {
                lineIndTop = attrs.getInt("spaceTop");
            }
            StringBuilder goodsBuilder = new StringBuilder();
            for (int i = 0; i < lineIndTop; i++) {
                goodsBuilder.append("\n");
            }
            text = goodsBuilder.toString() + textView.getText().toString();
            textView.setText(text);
            if (attrs.has("font")) {
                String font = attrs.getString("font");
                if ("W".equals(font)) {
                    textView.setTextSize(36);
                    textView.setScaleY(0.5f);
                } else if ("H".equals(font)) {
                    textView.setScaleY(2f);
                } else if ("WH".equals(font)) {
                    textView.setTextSize(36);
                } else if ("WH3".equals(font)) {
                    textView.setTextSize(48);
                }
            }
            // The dividers change only when their keys are present. "lineBottom" drives
            // textViewBr1 and "lineBottom1" drives textViewBr1_2.
            if (attrs.has("lineBottom")) {
                textViewBr1.setText("--------------------------------------------------------------------------");
                if (attrs.getBoolean("lineBottom")) {
                    textViewBr1.setVisibility(View.VISIBLE);
                } else {
                    textViewBr1.setVisibility(View.GONE);
                }
            }
            if (attrs.has("lineBottom1")) {
                textViewBr1_2.setText("--------------------------------------------------------------------------");
                if (attrs.getBoolean("lineBottom1")) {
                    textViewBr1_2.setVisibility(View.VISIBLE);
                } else {
                    textViewBr1_2.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Builds the text from "value" entries only, like isShowHide, but hides by INVISIBLE instead
     * of GONE and uses the simple font rules of isShowInvis.
     */
    private void isShowInvisNoNameText(JSONObject itemObject, TextView nameText) throws JSONException {
        if (itemObject == null) {
            LogUtil.E("jsonObject is null for " + getResources().getResourceName(nameText.getId()));
            return;
        }
        boolean isShow = itemObject.getBoolean("show");
        if (isShow) {
            nameText.setVisibility(View.VISIBLE);
        } else {
            nameText.setVisibility(View.INVISIBLE);
        }
        // Cleared first, so an item without values shows only its optional nameText label.
        String text = "";
        nameText.setText(text);
        if (itemObject.has("text")) {
            JSONArray textArray = itemObject.getJSONArray("text");
            if (textArray.length() == 0) {
                // nothing configured
            } else {
                StringBuilder goodsNameBuilder = new StringBuilder();
                for (int i = 0; i < textArray.length(); i++) {
                    JSONObject object = textArray.getJSONObject(i);
                    if (object.has("value")) {
                        text = object.getString("value");
                        goodsNameBuilder.append(text);
                    }
                }
                nameText.setText(goodsNameBuilder.toString());
            }
        }
        if (itemObject.has("attrs")) {
            JSONObject attrs = itemObject.getJSONObject("attrs");
            String nameTxt = "";
            if (attrs.has("nameText")) {
                nameTxt = attrs.getString("nameText");
            }
            if (!BaseUtil.isNull(nameTxt)) {
                nameTxt += nameText.getText().toString();
                nameText.setText(nameTxt);
            }
            int lineIndTop = 0;
            if (attrs.has("spaceTop")) {
                lineIndTop = attrs.getInt("spaceTop");
            }
            StringBuilder goodsBuilder = new StringBuilder();
            for (int i = 0; i < lineIndTop; i++) {
                goodsBuilder.append("\n");
            }
            text = goodsBuilder.toString() + nameText.getText().toString();
            nameText.setText(text);
            if (attrs.has("font")) {
                String font = attrs.getString("font");
                if ("W".equals(font)) {
                    nameText.setTextSize(36);
                    nameText.setScaleY(0.5f);
                } else if ("H".equals(font)) {
                    nameText.setScaleY(2f);
                } else if ("WH".equals(font)) {
                    nameText.setTextSize(36);
                } else if ("WH3".equals(font)) {
                    nameText.setTextSize(48);
                }
            }

        }
    }

    /**
     * Styles the goods name header. It does not check for null or read "show", so nameObject must
     * have been found among the dish-goods children before updateView calls it.
     */
    private void isShowInvisFirst(JSONObject jsonObject, TextView textView) throws JSONException {
        String text;
        // Without attrs the header keeps its text and the two dividers are left alone.
        if (jsonObject.has("attrs")) {
            JSONObject attrs = jsonObject.getJSONObject("attrs");
            String nameTxt = "";
            if (attrs.has("nameText")) {
                nameTxt = attrs.getString("nameText");
            }
            if (!BaseUtil.isNull(nameTxt)) {
                nameTxt += textView.getText().toString();
                textView.setText(nameTxt);
            }
            int lineIndTop = 0;
            if (attrs.has("spaceTop")) {
                lineIndTop = attrs.getInt("spaceTop");
            }
            StringBuilder goodsBuilder = new StringBuilder();
            for (int i = 0; i < lineIndTop; i++) {
                goodsBuilder.append("\n");
            }
            text = goodsBuilder.toString() + textView.getText().toString();
            textView.setText(text);
            if (attrs.has("font")) {
                String font = attrs.getString("font");
                if ("W".equals(font)) {
                    textView.setTextSize(36);
                    textView.setScaleY(0.5f);
                } else if ("H".equals(font)) {
                    textView.setScaleY(2f);
                } else if ("WH".equals(font)) {
                    textView.setTextSize(36);
                } else if ("WH3".equals(font)) {
                    textView.setTextSize(48);
                }
            }
            // These dividers are overridden later in the same dish-goods branch when the group
            // item has its own "lineBottom" and "lineBottom1" attrs.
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
     * Styles the sample value under a column header from the "font1" and "spaceTop1" attributes,
     * which belong to the sample line rather than the header. Visibility follows "show", using
     * INVISIBLE so the row keeps its shape.
     */
    private void isShowInvisShow(JSONObject jsonObject, TextView textView) throws JSONException {
        boolean isNeedLineFont = false;
        boolean isShow = jsonObject.getBoolean("show");
        if (isShow) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
        if (jsonObject.has("attrs")) {
            JSONObject attrs = jsonObject.getJSONObject("attrs");
            String font = "";
            // "H" sets size 36 and marks the text for the half-width span; the other codes match
            // the row helpers.
            if (attrs.has("font1")) {
                font = attrs.getString("font1");
                if ("W".equals(font)) {
                    textView.setTextSize(36);
                    textView.setScaleY(0.5f);
                } else if ("H".equals(font)) {
                    textView.setTextSize(36);
                    isNeedLineFont = true;
                } else if ("WH".equals(font)) {
                    textView.setTextSize(36);
                } else if ("WH3".equals(font)) {
                    textView.setTextSize(48);
                }
            }
            // Numeric columns get only the half-width span and no leading lines. Every other id,
            // such as dish-name, dish-unit or a one-line subtotal, is prefixed with spaceTop1 line
            // breaks.
            String id = jsonObject.getString("id");
            if ("dish-count".equals(id) || "dish-univalent".equals(id) || "dish-revisedPrice".equals(id) || "dish-actualPrice".equals(id)) {
                if (isNeedLineFont) {
                    int len = textView.getText().toString().length();
                    SpannableString span = new SpannableString(textView.getText().toString());
                    span.setSpan(new AbsoluteSizeSpan(Math.round(textView.getTextSize())), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    span.setSpan(new ScaleXSpan((float) 0.5), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    textView.setText(span);
                }

            } else {
                // Example: spaceTop1 = 2 with the text "Fish" gives "\n\nFish". In that case
                // maopaoLen is 2 and returnLen is 6.
                int lineIndTop1 = 0;
                if (attrs.has("spaceTop1")) {
                    lineIndTop1 = attrs.getInt("spaceTop1");
                }
                StringBuilder goodsBuilder1 = new StringBuilder();
                for (int i = 0; i < lineIndTop1; i++) {
                    goodsBuilder1.append("\n");
                }
                // the leading line breaks use a small fixed size, the text itself may be condensed
                int maopaoLen = goodsBuilder1.length();
                // Line breaks go first, so the size span covers exactly [0, maopaoLen) and the
                // optional width span covers the text after it.
                goodsBuilder1.append(textView.getText().toString());
                String text = goodsBuilder1.toString();
                int returnLen = text.length();
                SpannableString span = new SpannableString(text);
                // The leading line breaks are fixed at 18 px, so the blank lines keep the same
                // height whatever font size the text uses.
                span.setSpan(new AbsoluteSizeSpan(Math.round(18)), 0, maopaoLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                if (isNeedLineFont) {
                    span.setSpan(new ScaleXSpan((float) 0.5), maopaoLen, returnLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                textView.setText(span);
            }
        }
    }

    /**
     * Footer text. Only the "text" field of the first text entry is used. When "show" is false the
     * view goes GONE and the footer divider is left unchanged.
     */
    private void isShowEndFont(JSONObject jsonObject, TextView textView) throws JSONException {
        if (jsonObject.getBoolean("show")) {
            textView.setVisibility(View.VISIBLE);
            String text;
            if (jsonObject.has("text")) {
                JSONArray textArray = jsonObject.getJSONArray("text");
                if (textArray.length() == 0) {
                    // nothing configured
                } else {
                    // With no "text" field the layout text stays, and it then receives the
                    // spaceTop prefix.
                    JSONObject object = textArray.getJSONObject(0);
                    if (object.has("text")) {
                        text = object.getString("text");
                        textView.setText(text);
                    }
                }
            }
            if (jsonObject.has("attrs")) {
                JSONObject attrs = jsonObject.getJSONObject("attrs");
                int lineTop = 0;
                if (attrs.has("spaceTop")) {
                    lineTop = attrs.getInt("spaceTop");
                }
                StringBuilder lineBuilder = new StringBuilder();
                for (int i = 0; i < lineTop; i++) {
                    lineBuilder.append("\n");
                }
                text = lineBuilder.toString() + textView.getText().toString();
                textView.setText(text);
                if (attrs.has("font")) {
                    String font = attrs.getString("font");
                    if ("W".equals(font)) {
                        textView.setTextSize(36);
                        textView.setScaleY(0.5f);
                    } else if ("H".equals(font)) {
                        textView.setScaleY(2f);
                    } else if ("WH".equals(font)) {
                        textView.setTextSize(36);
                    } else if ("WH3".equals(font)) {
                        textView.setTextSize(48);
                    }
                }
                // Only a true "lineBottom" changes the footer divider, making it visible.
                if (attrs.has("lineBottom")) {
                    if (attrs.getBoolean("lineBottom")) {
                        textViewBr8.setVisibility(View.VISIBLE);
                    }
                }

            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the whole preview from the template JSON, which is an array of objects each
     * carrying an "id". Ids not listed in the switch are skipped. Each recognised id styles fixed
     * views, so the array order matters only where two items touch the same view, such as
     * textViewBr4 or textViewKouwei.
     */
    private void updateView(String json) throws Exception {
        tvBaseLine.setText("--------------------------------------------------------------------------");
        // The page width is fixed at 405dp, so the preview keeps the same width on every screen
        // density.
        ViewGroup.LayoutParams mLayoutParams = layoutPage.getLayoutParams();
        float w = 405;
        mLayoutParams.width = ConvertUtils.dp2px(w);
        layoutPage.setLayoutParams(mLayoutParams);
        // clear must run before the JSON is applied, so the helpers add line breaks to stripped
        // text and not to the output of the previous run.
        clear();
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            String id = object.getString("id");
            // A missing "id" throws and stops the loop. setUpView catches and logs the exception.
            switch (id) {
                case "title-img":
                    showPhoto(object, imageViewPhoto);
                    break;
                case "barCode":
                    showBarcode(object, imageViewBarcode);
                    break;
                case "title-store-name":
                    // isShowHide builds label text for the header, and the next line replaces it
                    // with the branch name. The text, leading line breaks and spans are lost,
                    // while size, scale and padding stay on the view.
                    isShowHide(object, textViewBranchName, null);
                    textViewBranchName.setText(AppBaseData.getInstance().getBranchName());
                    if (object.getBoolean("show")) {
                        showBr(object, textViewBrZero);
                    }
                    break;
                case "title-name":
                    isShowHide(object, textViewJiezhang, null);
                    if (object.getBoolean("show")) {
                        showBr(object, textViewBrZero1);
                    }
                    break;
                case "base-table":
                    // base-table keeps its layout text and is only styled; the other base rows are
                    // rebuilt from their "value" entries by isShowHide.
                    isOldShowHide(object, textViewXuhao, textView_name_br_text1);
                    break;
                case "base-bill-number":
                    isShowHide(object, textViewNumber, textView_name_br_text5);
                    break;
                case "base-time":
                    isShowHide(object, textViewTime, textView_name_br_text3);
                    break;
                case "base-number":
                    isShowHide(object, textViewPeople, textView_name_br_text2);
                    break;
                case "base-operator":
                    isShowHide(object, textViewShowkuan, textView_name_br_text4);
                    break;
                case "base-pos-number":
                    isShowHide(object, textViewPos, textView_name_br_text7);
                    break;
                case "shopping-guide":
                    isShowHide(object, textViewShopNumber, textView_name_br_text6);
                    break;
                case "dish-goods":
                    // Two passes. The first collects the children into the fields and flags, and
                    // the second renders the column headers and samples in a combination that
                    // depends on which columns are shown. The group's own attrs are applied last.
                    JSONArray goodsChildsArray = object.getJSONArray("childs");
                    // whether the goods name / the subtotal is printed on a line of its own
                    int oneLine = 0;
                    // Set from the dish-actualPrice child and checked after the loop to render the
                    // subtotal on its own line.
                    int oneLineXiaoji = 0;
                    for (int j = 0; j < goodsChildsArray.length(); j++) {
                        JSONObject object1 = goodsChildsArray.getJSONObject(j);
                        String id1 = object1.getString("id");
                        switch (id1) {
                            case "dish-name":
                                nameObject = object1;
                                // isOneLine is read from the child's top level, not from attrs,
                                // but only when attrs is present. A name without attrs keeps the
                                // default multi-column layout.
                                if (object1.has("attrs")) {
                                    boolean isOneLine = false;
                                    if (nameObject.has("isOneLine")) {
                                        isOneLine = nameObject.getBoolean("isOneLine");
                                    }
                                    oneLine = isOneLine ? 1 : 0;
                                }
                                break;
                            case "dish-actualPrice":
                                // A hidden subtotal leaves xiaojiObject and the flag as they were.
                                if (object1.getBoolean("show")) {
                                    isXiaojiPrice = true;
                                    xiaojiObject = object1;
                                    if (object1.has("attrs")) {
                                        boolean isOneLine = false;
                                        if (xiaojiObject.has("isOneLine")) {
                                            isOneLine = xiaojiObject.getBoolean("isOneLine");
                                        }
                                        // A one-line subtotal is taken out of the column
                                        // combinations (isXiaojiPrice becomes false) and rendered
                                        // separately after the chain.
                                        if (isOneLine) {
                                            oneLineXiaoji = 1;
                                            isXiaojiPrice = false;
                                        } else {
                                            oneLineXiaoji = 0;
                                        }
                                    }
                                }

                                break;
                            case "dish-count":
                                if (object1.getBoolean("show")) {
                                    isCount = true;
                                    countObject = object1;
                                }
                                break;
                            case "dish-univalent":
                                if (object1.getBoolean("show")) {
                                    isPrice = true;
                                    priceObject = object1;
                                }
                                break;
                            case "dish-unit":
                                if (object1.getBoolean("show")) {
                                    isDanWei = true;
                                    danWeiObject = object1;
                                }
                                break;
                        }
                    }
                    // Headers are emptied before styling, so each gets only its nameText label
                    // plus leading line breaks, not stale text.
                    textViewGoodsName.setText("");
                    textViewShuliang.setText("");
                    textViewDanjia.setText("");
                    textViewXiaoji.setText("");
                    textViewDanWei.setText("");
                    // Runs before the visibility choice below, so the goods name dividers from
                    // dish-name are set even when the header is then hidden.
                    isShowInvisFirst(nameObject, textViewGoodsName);
                    // With isOneLine the name sample moves to textViewGoodsNameShow and the header
                    // becomes GONE. Without it the header stays visible and textViewGoodsNameShow2
                    // takes the sample.
                    if (oneLine != 0) {
                        isShowInvisShow(nameObject, textViewGoodsNameShow);
                        textViewGoodsNameShow2.setVisibility(View.INVISIBLE);
                        textViewGoodsName.setVisibility(View.GONE);
                    } else {
                        isShowInvisShow(nameObject, textViewGoodsNameShow2);
                        textViewGoodsNameShow.setVisibility(View.GONE);
                        textViewGoodsName.setVisibility(View.VISIBLE);
                    }
                    // The first branch that matches renders its columns, and each column gets
                    // isShowInvis on the header and isShowInvisShow on the sample. Combinations
                    // that include the unit are tested first. For example, count, unit price and
                    // unit shown with the subtotal hidden reach the second branch.
                    if (isCount && isPrice && isXiaojiPrice && isDanWei) {
                        isShowInvis(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);
                        isShowInvis(priceObject, textViewDanjia);
                        isShowInvisShow(priceObject, textViewDanjiaShow);
                        isShowInvis(xiaojiObject, textViewXiaoji);
                        isShowInvisShow(xiaojiObject, textViewXiaojiShow);
                        isShowInvis(danWeiObject, textViewDanWei);
                        isShowInvisShow(danWeiObject, textViewDanWeiShow);
                    } else if (isCount && isPrice && isDanWei) {
                        isShowInvis(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);
                        isShowInvis(priceObject, textViewDanjia);
                        isShowInvisShow(priceObject, textViewDanjiaShow);
                        isShowInvis(danWeiObject, textViewDanWei);
                        isShowInvisShow(danWeiObject, textViewDanWeiShow);

                    } else if (isPrice && isXiaojiPrice && isDanWei) {
                        isShowInvis(priceObject, textViewDanjia);
                        isShowInvisShow(priceObject, textViewDanjiaShow);
                        isShowInvis(xiaojiObject, textViewXiaoji);
                        isShowInvisShow(xiaojiObject, textViewXiaojiShow);
                        isShowInvis(danWeiObject, textViewDanWei);
                        isShowInvisShow(danWeiObject, textViewDanWeiShow);

                    } else if (isCount && isDanWei) {
                        isShowInvis(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);
                        isShowInvis(danWeiObject, textViewDanWei);
                        isShowInvisShow(danWeiObject, textViewDanWeiShow);

                    } else if (isPrice && isDanWei) {
                        isShowInvis(priceObject, textViewDanjia);
                        isShowInvisShow(priceObject, textViewDanjiaShow);
                        isShowInvis(danWeiObject, textViewDanWei);
                        isShowInvisShow(danWeiObject, textViewDanWeiShow);

                    } else if (isXiaojiPrice && isDanWei) {
                        isShowInvis(xiaojiObject, textViewXiaoji);
                        isShowInvisShow(xiaojiObject, textViewXiaojiShow);
                        isShowInvis(danWeiObject, textViewDanWei);
                        isShowInvisShow(danWeiObject, textViewDanWeiShow);

                    } else if (isDanWei) {
                        isShowInvis(danWeiObject, textViewDanWei);
                        isShowInvisShow(danWeiObject, textViewDanWeiShow);

                    } else if (isCount && isPrice && isXiaojiPrice) {
                        isShowInvis(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);
                        isShowInvis(priceObject, textViewDanjia);
                        isShowInvisShow(priceObject, textViewDanjiaShow);
                        isShowInvis(xiaojiObject, textViewXiaoji);
                        isShowInvisShow(xiaojiObject, textViewXiaojiShow);

                    } else if (isCount && isPrice) {
                        isShowInvis(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);
                        isShowInvis(priceObject, textViewDanjia);
                        isShowInvisShow(priceObject, textViewDanjiaShow);

                    } else if (isCount && isXiaojiPrice) {
                        isShowInvis(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);
                        isShowInvis(xiaojiObject, textViewXiaoji);
                        isShowInvisShow(xiaojiObject, textViewXiaojiShow);

                    } else if (isPrice && isXiaojiPrice) {
                        isShowInvis(priceObject, textViewDanjia);
                        isShowInvisShow(priceObject, textViewDanjiaShow);
                        isShowInvis(xiaojiObject, textViewXiaoji);
                        isShowInvisShow(xiaojiObject, textViewXiaojiShow);

                    } else if (isCount) {
                        isShowInvis(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);

                    } else if (isPrice) {
                        isShowInvis(priceObject, textViewDanjia);
                        isShowInvisShow(priceObject, textViewDanjiaShow);

                    } else if (isXiaojiPrice) {
                        isShowInvis(xiaojiObject, textViewXiaoji);
                        isShowInvisShow(xiaojiObject, textViewXiaojiShow);

                    } else {
                        // Reached when no column flag is set. The name is styled once more and
                        // forced into the multi-column position.
                        isShowInvisFirst(nameObject, textViewGoodsName);
                        isShowInvisShow(nameObject, textViewGoodsNameShow2);
                        textViewGoodsNameShow.setVisibility(View.GONE);
                    }
                    // Cleared before the optional one-line subtotal label is written, so a
                    // previous run's label does not linger.
                    textViewXiaoji2.setText("");
                    if (oneLineXiaoji != 0) {
                        isShowInvisXiaoJiOne(xiaojiObject, textViewXiaoji2);
                        isShowInvisShow(xiaojiObject, textViewXiaoji2Show);

                    }
                    // Group-level spacing and dividers run last, so they override the dividers set
                    // from the dish-name child.
                    if (object.has("attrs")) {
                        JSONObject attrs = object.getJSONObject("attrs");
                        int space = 0;
                        if (attrs.has("spaceTop")) {
                            space = attrs.getInt("spaceTop");
                        }
                        boolean isShowLine = false;
                        if (attrs.has("lineBottom")) {
                            isShowLine = attrs.getBoolean("lineBottom");
                        }
                        if (isShowLine) {
                            textViewBr1.setVisibility(View.VISIBLE);
                        } else {
                            textViewBr1.setVisibility(View.GONE);
                        }
                        // Layout margins are in pixels. Each unit of spaceTop adds 10 px above the
                        // hidden name anchor.
                        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) textViewNameHide.getLayoutParams();
                        params1.topMargin = space * 10;
                        textViewNameHide.setLayoutParams(params1);
                        int space1 = 0;
                        if (attrs.has("spaceTop1")) {
                            space1 = attrs.getInt("spaceTop1");
                        }
                        // spaceTop1 moves the one-line name sample the same way, 10 px per unit.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textViewGoodsNameShow.getLayoutParams();
                        params.topMargin = space1 * 10;
                        textViewGoodsNameShow.setLayoutParams(params);
                        boolean isShowLine1 = false;
                        if (attrs.has("lineBottom1")) {
                            isShowLine1 = attrs.getBoolean("lineBottom1");
                        }
                        if (isShowLine1) {
                            textViewBr2.setVisibility(View.VISIBLE);
                        } else {
                            textViewBr2.setVisibility(View.GONE);
                        }
                    }
                    break;
                case "dish-taste":
                    // The label is chosen from the app mode. isShowHideNoNameText keeps it unless
                    // the item has text entries. dish-comment below does the same, so whichever of
                    // the two items comes later wins.
                    boolean isNewModule = MyResManager.getInstance().moudel == 1 || MyResManager.getInstance().appMode == 1;
                    if (isNewModule) {
                        textViewKouwei.setText(getString(R.string.single_i_remark));
                    } else {
                        textViewKouwei.setText(getString(R.string.taste_remark));
                    }
                    isShowHideNoNameText(object, textViewKouwei, textView_name_br_text8);
                    break;
                case "dish-price":
                    // The group is handled only when "show" exists and is true. Otherwise the
                    // total name and price keep their previous state.
                    if (object.has("show")) {
                        if (object.getBoolean("show")) {
                            JSONArray pieArray = object.getJSONArray("childs");
                            JSONObject item = null, item1 = null;
                            for (int j = 0; j < pieArray.length(); j++) {
                                JSONObject object2 = pieArray.getJSONObject(j);
                                String id2 = object2.getString("id");
                                switch (id2) {
                                    case "dish-price-price":
                                        item1 = object2;
                                        break;
                                    case "dish-price-name":
                                        item = object2;
                                        break;
                                }
                            }
                            textViewHejiName.setText("");
                            textViewHeji.setText("");
                            // Children that were not found stay null, and isShowInvis logs and
                            // skips them.
                            isShowInvis(item, textViewHejiName);
                            isShowInvis(item1, textViewHeji);
                            if (object.getBoolean("show")) {
                                showBr(object, textViewBr4);
                            }
                        }
                    }
                    break;
                case "total-number":
                    isOldShowHide(object, textViewJianShu, textView_name_br_text10_1);
                    break;
                case "original-price":
                    isShowHide(object, textViewOldHeji, textView_name_br_text10);
                    break;
                case "give-away":
                    isShowHide(object, textViewGive, textView_name_br_text11);
                    break;
                case "cost-list":
                    isShowHide(object, textViewDiscountMoney, textView_name_br_text12);
                    break;
                case "autoOddment":
                    isShowHide(object, textViewMolint, textView_name_br_text13);
                    break;
                case "receivable":
                    isShowHide(object, textViewYingShow, null);
                    if (object.getBoolean("show")) {
                        showBr(object, textViewBr6);
                    }
                    break;
                case "pay-list":
                    isShowHide(object, textViewXianjin, textView_name_br_text14);
                    break;
                case "changeOddment":
                    isShowHide(object, textViewZhaoling, textView_name_br_text15);
                    break;
                case "payed":
                    isShowHide(object, textViewShiShow, null);
                    if (object.getBoolean("show")) {
                        showBr(object, textViewBr7);
                    }
                    break;
                // The member rows are styled first and then shown or hidden from each child's own
                // "show", because the styling helper does not set visibility.
                case "vip":
                    if (object.getBoolean("show")) {
                        JSONArray memArray = object.getJSONArray("childs");
                        JSONObject item = null, item1 = null, item2 = null, item3 = null, item4 = null, item5 = null;
                        for (int j = 0; j < memArray.length(); j++) {
                            JSONObject object2 = memArray.getJSONObject(j);
                            String id2 = object2.getString("id");
                            switch (id2) {
                                case "vip-card":
                                    item = object2;
                                    break;
                                case "vip-name":
                                    item1 = object2;
                                    break;
                                case "vip-phone":
                                    item2 = object2;
                                    break;
                                case "vip-stored":
                                    item3 = object2;
                                    break;
                                case "vip-points-change":
                                    item4 = object2;
                                    break;
                                case "vip-points":
                                    item5 = object2;
                                    break;
                            }
                        }
                        // Each child is paired with its own divider view, which
                        // isShowHideWitoutTextSetting shows or hides from "lineBottom".
                        isShowHideWitoutTextSetting(item, textViewMemCard, textView_name_br_text16_1);
                        isShowHideWitoutTextSetting(item1, textViewMemName, textView_name_br_text16);
                        isShowHideWitoutTextSetting(item2, textViewMemPhone, textView_name_br_text17);
                        isShowHideWitoutTextSetting(item3, textViewMemBalance, textView_name_br_text18);
                        // Points change and points balance exist only for settlement bills, so
                        // other types leave those two rows as the layout defines them.
                        if (type.equals("settlement")) {
                            isShowHideWitoutTextSetting(item4, textViewIntegralChange, textView_name_br_text19);
                            isShowHideWitoutTextSetting(item5, textViewIntegral, textView_name_br_text20);
                        }


                        // A missing child keeps the layout's visibility for that row.
                        if (item != null) {
                            if (item.getBoolean("show")) {
                                textViewMemCard.setVisibility(View.VISIBLE);
                            } else {
                                textViewMemCard.setVisibility(View.GONE);
                            }
                        }
                        if (item1 != null) {
                            if (item1.getBoolean("show")) {
                                textViewMemName.setVisibility(View.VISIBLE);
                            } else {
                                textViewMemName.setVisibility(View.GONE);
                            }
                        }
                        if (item2 != null) {
                            if (item2.getBoolean("show")) {
                                textViewMemPhone.setVisibility(View.VISIBLE);
                            } else {
                                textViewMemPhone.setVisibility(View.GONE);
                            }
                        }
                        if (item3 != null) {
                            if (item3.getBoolean("show")) {
                                textViewMemBalance.setVisibility(View.VISIBLE);
                            } else {
                                textViewMemBalance.setVisibility(View.GONE);
                            }
                        }
                        if (type.equals("settlement")) {
                            if (item4 != null) {
                                if (item4.getBoolean("show")) {
                                    textViewIntegralChange.setVisibility(View.VISIBLE);
                                } else {
                                    textViewIntegralChange.setVisibility(View.GONE);
                                }
                            }
                            if (item5 != null) {
                                if (item5.getBoolean("show")) {
                                    textViewIntegral.setVisibility(View.VISIBLE);
                                } else {
                                    textViewIntegral.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        // A hidden member group hides all six rows, including the two points rows,
                        // whatever the type.
                        textViewMemCard.setVisibility(View.GONE);
                        textViewMemName.setVisibility(View.GONE);
                        textViewMemPhone.setVisibility(View.GONE);
                        textViewMemBalance.setVisibility(View.GONE);
                        textViewIntegralChange.setVisibility(View.GONE);
                        textViewIntegral.setVisibility(View.GONE);
                    }
                    break;
                case "oddmentToStored":
                    isShowHide(object, textViewLingzhuanchu, textViewBr95);
                    break;
                case "comment":
                    isShowHide(object, textViewBeizhu, textView_name_br_text9);
                    break;
                case "footer-words":
                    isShowEndFont(object, textViewEndFont);
                    break;
                case "footer-img":
                    showPhoto(object, imageView1);
                    break;
                case "printPerson":
                    isShowHide(object, textViewCashier, textView_name_br_text21);
                    break;
                case "printTime":
                    isShowHide(object, textViewPrintTime, textView_name_br_text22);
                    break;
                case "dish-originalPrice":
                    isShowHideNoNameText(object, textViewOldPrice, textViewBr7_2);
                    break;
                case "dish-vipPrice":
                    isShowHideNoNameText(object, textViewMemberPrice, textViewBr7_4);
                    break;
                case "dish-discount":
                    isShowHideNoNameText(object, textViewDiscountPrice, textViewBr7_5);
                    break;
                case "dish-originalPriceSum":
                    isShowHideNoNameText(object, textViewOldPriceHe, textViewBr7_3);
                    break;
                case "dish-weight":
                    isShowHideNoNameText(object, textViewTarePrice, textViewBr7_6);
                    break;
                case "goods-code":
                    isShowHideNoNameText(object, textViewBarCode, textView_name_br_text7_1);
                    break;
                case "base-refund-number":
                    isShowHide(object, textViewRefundNumber, textView_name_br_text98);
                    break;
                case "refund-price":
                    isShowHide(object, textViewRefundAmt, textView_name_br_text99);
                    break;
                case "invoice":
                    showBarcode(object, imageViewInvoice);
                    break;
                case "packaging-fee":
                    textViewBox.setText("");
                    // Cleared so that the row shows only its nameText label and leading line
                    // breaks.
                    isShowInvis(object, textViewBox);
                    if (object.getBoolean("show")) {
                        showBr(object, textViewBr88);
                    }
                    break;
                case "reprint-time":
                    isShowHide(object, textViewTimeDaYin, textView_name_br_text3_1);
                    break;
                case "dish-comment":
                    boolean isNewModule1 = MyResManager.getInstance().moudel == 1 || MyResManager.getInstance().appMode == 1;
                    if (isNewModule1) {
                        textViewKouwei.setText(getString(R.string.single_i_remark));
                    } else {
                        textViewKouwei.setText(getString(R.string.taste_remark));
                    }
                    isShowHideNoNameText(object, textViewKouwei, textView_name_br_text8);
                    break;
                case "timesCard":
                    if (object.getBoolean("show")) {
                        JSONArray memArray = object.getJSONArray("childs");
                        JSONObject item = null, item1 = null;
                        for (int j = 0; j < memArray.length(); j++) {
                            JSONObject object2 = memArray.getJSONObject(j);
                            String id2 = object2.getString("id");
                            switch (id2) {
                                case "times-card-name":
                                    item = object2;
                                    break;
                                case "times-card-name1":
                                    item1 = object2;
                                    break;
                            }
                        }
                        // Both card name rows are forced visible once the group is shown. The
                        // divider comes from the first child's attrs, and a missing first child is
                        // logged by showBr.
                        isShowInvisAlwaysShow(item, textView_times_card_name);
                        isShowInvisAlwaysShow(item1, textView_times_card_name1);

                        if (object.getBoolean("show")) {
                            // The repeated "show" check always passes here, since this block
                            // already requires it.
                            showBr(item, textViewBr4_1_1);
                        }
                    }

                    break;
                case "denomination":
                    if (object.getBoolean("show")) {
                        JSONArray fuWuArray = object.getJSONArray("childs");
                        JSONObject item = null, item1 = null;
                        for (int j = 0; j < fuWuArray.length(); j++) {
                            JSONObject object2 = fuWuArray.getJSONObject(j);
                            String id2 = object2.getString("id");
                            switch (id2) {
                                case "denomination-name":
                                    item = object2;
                                    break;
                                case "denomination-name1":
                                    item1 = object2;
                                    break;
                            }
                        }
                        isShowInvisAlwaysShow(item, textView_face_card_name);
                        isShowInvisAlwaysShow(item1, textView_face_card_name1);

                        if (object.getBoolean("show")) {
                            showBr(item, textViewBr4_1_2);
                        }
                    }

                    break;
                case "amount":
                    if (type.equals("refund")) {
                        // For refunds the total is anchored to the parent's start edge. addRule
                        // changes the existing layout params, so the rules set in the layout stay.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textViewHeji.getLayoutParams();
                        params.addRule(RelativeLayout.ALIGN_PARENT_START);
                        textViewHeji.setLayoutParams(params);
                    }
                    // The amount row is rebuilt from its values and shares textViewBr4 with
                    // "dish-price".
                    isShowHide(object, textViewHeji, textViewBr4);
                    break;
            }
        }

    }

    /**
     * Saves the controls into billScheme, either as a new scheme when the new-scheme entry is
     * selected or as an update, and then reloads everything through setUpView.
     */
    @OnClick(R.id.btn_save)
    void saveOnClick() {
        String name = etScheme.getText().toString();
        // An empty name stops the save with a dialog. Nothing is written.
        if (BaseUtil.isNull(name)) {
            DialogShowManager.show("\u65b9\u6848\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a", getContext());
            return;
        }
        // These are null when setUpView returned early because no template was found.
        if (reckonAdapter == null || list == null) {
            return;
        }
        // The adapter's position decides between create and update, so the tab that is highlighted
        // is the one saved.
        if (reckonAdapter.getmPosition() == list.size() - 1) {
            // new scheme
            billScheme.setName(name);
            // tvPrinterNum holds only digits written by this class, so parseInt is expected to
            // succeed.
            billScheme.setPrint_num(Integer.parseInt(tvPrinterNum.getText().toString()));
            // printer is the printer from the scheme, the placeholder with id 9999, the built-in
            // Printer, or the popup selection.
            billScheme.setPrinter_id(printer.getPrinter_id());
            billScheme.setGoods_print_order(sort);
            billScheme.setPackage_rule(packagePrint);
            billScheme.setBill_type_id(bill_type_id);
            // Links the new scheme to the template being previewed.
            billScheme.setScheme_id(customBillPrint.getId());
            // The code is a pseudo-random number from 0 to 9998, written as a string.
            billScheme.setCode("" + new Random().nextInt(9999));
            CashierFunc.newInstance().addSchemePrinter(billScheme);
            AppHandler.showUIToast("\u65b0\u589e\u65b9\u6848\u6210\u529f");
            // Reloading rebuilds the list and adapter; lastPosition still holds the tab that was
            // saved.
            setUpView();
        } else {
            // existing scheme
            billScheme.setName(name);
            // Updates change only the name, copies, printer, order and package rule. The
            // top-number flag was already written by its toggle, and the bill type, scheme id and
            // code stay as loaded.
            billScheme.setPrint_num(Integer.parseInt(tvPrinterNum.getText().toString()));
            billScheme.setPrinter_id(printer.getPrinter_id());
            billScheme.setGoods_print_order(sort);
            billScheme.setPackage_rule(packagePrint);
            CashierFunc.newInstance().updateSchemePrinter(billScheme);
            AppHandler.showUIToast("\u66f4\u65b0\u65b9\u6848\u6210\u529f");
            setUpView();
        }
    }

    /**
     * Opens a printer picker below the printer field. Nothing happens when printerList is null or
     * empty.
     */
    @OnClick(R.id.iv_down)
    void modifyPrinterOnClick() {
        if (printerList == null || printerList.isEmpty()) {
            return;
        }
        // The popup is 336dp wide, converted to pixels.
        SpinnerPopWindow<Printer> spinnerPopWindow = new SpinnerPopWindow<>(getContext(), printerList
                , ConvertUtils.dp2px(336.0F));
        spinnerPopWindow.setOnItemClickCallback((parent, view, position, id) -> {
            // The selection replaces printer and its name, and saveOnClick stores it.
            printer = printerList.get(position);
            etPrinter.setText(printerList.get(position).getName());
            spinnerPopWindow.dismiss();
        });
        spinnerPopWindow.show(etPrinter);
    }

    @OnClick(R.id.iv_minus)
    void subPrinterNumberOnClick() {
        // Decreases the copy count with a floor of 0. For example, 1 becomes 0, and 0 stays 0.
        int number = Integer.parseInt(tvPrinterNum.getText().toString());
        if (number > 0) {
            tvPrinterNum.setText(number - 1 + "");
        }
    }

    /**
     * Increases the copy count by one. This method has no upper limit.
     */
    @OnClick(R.id.iv_plus)
    void addPrinterNumberOnClick() {
        int number = Integer.parseInt(tvPrinterNum.getText().toString());
        tvPrinterNum.setText(number + 1 + "");
    }


    /**
     * Selects goods print order 0 and highlights its button. The other two order buttons get the
     * plain background and text colour chosen by pop. The list click handler and setUpView also
     * call it when loading a scheme.
     */
    @OnClick(R.id.tv_time)
    void timeOnClick() {
        sort = 0;
        // pop == 0 selects the plain drawables and the #959595 text colour for the unselected
        // buttons; any other value selects the _white drawables and #808080.
        if (pop == 0) {
            tvTime.setBackgroundResource(R.drawable.half_green);
            tvTimeSort.setTextColor(Color.parseColor("#959595"));
            tvTimeSort.setBackgroundResource(R.drawable.edit_net_address_back);
            tvCategory.setTextColor(Color.parseColor("#959595"));
            tvCategory.setBackgroundResource(R.drawable.edit_net_address_back);
        } else {
            tvTime.setBackgroundResource(R.drawable.half_green_white);
            tvTimeSort.setTextColor(Color.parseColor("#808080"));
            tvTimeSort.setBackgroundResource(R.drawable.edit_net_address_back_white);
            tvCategory.setTextColor(Color.parseColor("#808080"));
            tvCategory.setBackgroundResource(R.drawable.edit_net_address_back_white);

        }

        // The selected button's text is always #ffffff, whatever pop is.
        tvTime.setTextColor(Color.parseColor("#ffffff"));


    }

    /**
     * Selects goods print order 1, with the same highlighting rules as timeOnClick.
     */
    @OnClick(R.id.tv_time_sort)
    void timeSortOnClick() {
        sort = 1;
        if (pop == 0) {
            tvTimeSort.setBackgroundResource(R.drawable.half_green);
            tvTime.setTextColor(Color.parseColor("#959595"));
            tvTime.setBackgroundResource(R.drawable.edit_net_address_back);
            tvCategory.setTextColor(Color.parseColor("#959595"));
            tvCategory.setBackgroundResource(R.drawable.edit_net_address_back);

        } else {
            tvTimeSort.setBackgroundResource(R.drawable.half_green_white);
            tvTime.setTextColor(Color.parseColor("#808080"));
            tvTime.setBackgroundResource(R.drawable.edit_net_address_back_white);
            tvCategory.setTextColor(Color.parseColor("#808080"));
            tvCategory.setBackgroundResource(R.drawable.edit_net_address_back_white);

        }
        tvTimeSort.setTextColor(Color.parseColor("#ffffff"));


    }

    /**
     * Selects goods print order 2, with the same highlighting rules as timeOnClick.
     */
    @OnClick(R.id.tv_category)
    void timeCategoryOnClick() {
        sort = 2;
        if (pop == 0) {
            tvCategory.setBackgroundResource(R.drawable.half_green);
            tvTime.setTextColor(Color.parseColor("#959595"));
            tvTime.setBackgroundResource(R.drawable.edit_net_address_back);
            tvTimeSort.setTextColor(Color.parseColor("#959595"));
            tvTimeSort.setBackgroundResource(R.drawable.edit_net_address_back);
        } else {
            tvCategory.setBackgroundResource(R.drawable.half_green_white);
            tvTime.setTextColor(Color.parseColor("#808080"));
            tvTime.setBackgroundResource(R.drawable.edit_net_address_back_white);
            tvTimeSort.setTextColor(Color.parseColor("#808080"));
            tvTimeSort.setBackgroundResource(R.drawable.edit_net_address_back_white);
        }

        tvCategory.setTextColor(Color.parseColor("#ffffff"));


    }


    /**
     * Selects package rule 0 and highlights its button against the other one, using the
     * pop-dependent drawables and colours.
     */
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
        tvPackageAllPrint.setTextColor(Color.parseColor("#ffffff"));


    }

    /**
     * Selects package rule 1. setUpView and the click handler also use it for any stored rule
     * other than 0.
     */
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

    /**
     * Deletes the selected scheme after confirmation. The new-scheme entry and the default scheme
     * at index 0 cannot be deleted.
     */
    @OnClick(R.id.btn_delete)
    void deleteOnClick() {
        if (reckonAdapter == null || list == null) {
            return;
        }
        // The new-scheme entry is not stored yet, so there is nothing to delete and the method
        // returns silently.
        if (reckonAdapter.getmPosition() == list.size() - 1) {
            return;
        }
        // Index 0 is the default scheme. The method shows a toast and keeps the scheme.
        if (reckonAdapter.getmPosition() == 0) {
            AppHandler.showUIToast(getString(R.string.not_delete_default_scheme));
            return;
        }
        // The dialog is shown before its content and buttons are set. The deletion runs only from
        // the OK listener.
        TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.show();
        tipDialog.setContent(ApplicationUtil.getApp().getString(R.string.is_sure_delete_printe_scheme));
        tipDialog.set2BtnStyle();
        tipDialog.setOnClickOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                // Deletes billScheme, which the selection loaded when this tab was chosen.
                CashierFunc.newInstance().deleteSchemePrinter(billScheme);
                // Goes back to the first scheme, because the deleted index may no longer exist
                // after the reload.
                lastPosition = 0;
                setUpView();
            }
        });

    }

    /**
     * Sets topNumberPrint = 1 on billScheme at once and highlights the button. billScheme must
     * already be set; setUpView and the list click handler assign it before calling this.
     */
    @OnClick(R.id.tv_print_number)
    void printNumberOnClick() {
        if (pop == 0) {
            tvPrintNumber.setBackgroundResource(R.drawable.half_green);
            tvNoPinterNumber.setTextColor(Color.parseColor("#959595"));
            tvNoPinterNumber.setBackgroundResource(R.drawable.edit_net_address_back);
        } else {
            tvPrintNumber.setBackgroundResource(R.drawable.half_green_white);
            tvNoPinterNumber.setTextColor(Color.parseColor("#808080"));
            tvNoPinterNumber.setBackgroundResource(R.drawable.edit_net_address_back_white);

        }
        tvPrintNumber.setTextColor(Color.parseColor("#ffffff"));
        // The flag is written to the scheme object at once but is stored only when saveOnClick
        // runs.
        billScheme.setTopNumberPrint(1);
    }

    /**
     * Sets topNumberPrint = 0 on billScheme and highlights the button. Like printNumberOnClick, it
     * needs billScheme to be set.
     */
    @OnClick(R.id.tv_no_print_number)
    void noprintNumberOnClick() {
        if (pop == 0) {
            tvNoPinterNumber.setBackgroundResource(R.drawable.half_green);
            tvPrintNumber.setTextColor(Color.parseColor("#959595"));
            tvPrintNumber.setBackgroundResource(R.drawable.edit_net_address_back);
        } else {
            tvNoPinterNumber.setBackgroundResource(R.drawable.half_green_white);
            tvPrintNumber.setTextColor(Color.parseColor("#808080"));
            tvPrintNumber.setBackgroundResource(R.drawable.edit_net_address_back_white);

        }
        tvNoPinterNumber.setTextColor(Color.parseColor("#ffffff"));
        // For a new scheme this runs after billScheme is replaced, so new schemes start with 0.
        billScheme.setTopNumberPrint(0);
    }


}
