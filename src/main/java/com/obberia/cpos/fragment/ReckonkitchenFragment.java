/*
 * Edits the print schemes of one bill type and previews the custom bill template they print with.
 * Schemes are shown in a horizontal list, and the code treats its last entry as the slot for
 * adding a new scheme. Picking an entry copies its stored settings into the form widgets and into
 * the shared billScheme, printer, sort and packagePrint fields. It also starts a background load
 * of the goods and category selections the scheme includes or excludes. The toggle handlers write
 * each choice back into billScheme, so billScheme must be set before any of them run. Saving and
 * deleting persist through CashierFunc and then call setUpView again, which rebuilds the screen
 * from the database.
 */
package com.obberia.cpos.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ScaleXSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.ReckonAdapter;
import com.obberia.cpos.appinterface.OnKitChooseGoodsCallback;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.KitGoodsChooseDialog;
import com.obberia.cpos.dialog.PosMainLoadingDialogManager;
import com.obberia.cpos.dialog.SelectPrintArea;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.widget.SpinnerPopWindow;
import com.obberia.db.CashierFunc;
import com.obberia.db.GoodsAndCategoryLoadingInfoDB;
import com.obberia.db.dao.BillSchemeDB;
import com.obberia.db.dao.BillSchemeProduceGoodsDB;
import com.obberia.db.dao.CustomBillPrintDB;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.BillSchemeProduceArea;
import com.obberia.db.entity.BillSchemeProduceCategory;
import com.obberia.db.entity.BillSchemeProduceGoods;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsAndCategoryLoadingInfo;
import com.obberia.db.entity.Printer;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.PrinterUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all editing state in fields rather than in the scheme list, so that state is reset or
 * reloaded whenever a scheme is tapped or setUpView runs again after a save or delete.
 */
public class ReckonkitchenFragment extends BaseFragment {
    /**
     * Root of the template preview; updateView forces its width to 405 dp each time the template
     * is rendered.
     */
    @BindView(R.id.layout_page)
    RelativeLayout layoutPage;
    /**
     * Horizontal scheme picker; the adapter highlights lastPosition and reports taps to the
     * listener set in setUpView.
     */
    @BindView(R.id.recycle)
    RecyclerView reycleSchemeView;
    /**
     * tvPrinterAll, tvPrinterGoods and tvPrinterCategory are the three include-scope buttons.
     * AllOnclick, goodsOnclick and categroyOnclick each highlight one of them and grey the other
     * two.
     */
    @BindView(R.id.tv_print_all)
    TextView tvPrinterAll;
    @BindView(R.id.tv_print_goods)
    TextView tvPrinterGoods;
    /**
     * Header rows of the preview. updateView shows or hides each one according to the template
     * entry whose id maps to it, and clear strips dashes and newlines from several of them before
     * a render.
     */
    @BindView(R.id.textView_branch_name)
    TextView textViewBranchName;
    @BindView(R.id.textView_name_jiezhang)
    TextView textViewJiezhang;
    @BindView(R.id.textView_name_fang_an)
    TextView textViewFangAn;
    @BindView(R.id.textView_name_number)
    TextView textViewNumber;
    @BindView(R.id.textView_name_time_order)
    TextView textViewTimeOrder;
    @BindView(R.id.textView_name_time_chu_da)
    TextView textViewTimeChuDa;
    /**
     * textViewGoodsName and the column headers that follow (count, unit, univalent, actual price)
     * sit above a sample row. isShowInvis styles a header cell and isShowInvisShow styles its
     * sample value cell.
     */
    @BindView(R.id.textView_name_mingcheng)
    TextView textViewGoodsName;
    @BindView(R.id.textView_name_kouwei)
    TextView textViewKouwei;
    @BindView(R.id.textView_name_zongjia_show_chu_da)
    TextView textViewXiaojiShowChuDa;
    @BindView(R.id.textView_name_beizhu)
    TextView textViewBeizhu;
    @BindView(R.id.textView_name_shuliang_show)
    TextView textViewShuliangShow;
    @BindView(R.id.textView_name_xuhao)
    TextView textViewXuhao;
    @BindView(R.id.textView_name_shuliang)
    TextView textViewShuliang;
    @BindView(R.id.textView_name_xiaoji_chu_da)
    TextView textViewXiaojiChuDa;
    @BindView(R.id.textView_name_people)
    TextView textViewPeople;
    @BindView(R.id.textView_name_danwei_show_chu_da)
    TextView textViewDanweiShow;
    @BindView(R.id.textView_name_danewi_chu_da)
    TextView textViewDanwei;
    @BindView(R.id.textView_name_danjia_chu_da)
    TextView textViewDanjia;
    @BindView(R.id.textView_name_ddanjia_show_chu_da)
    TextView textViewDanjiaShow;
    @BindView(R.id.textView_name_beizhu_heji)
    TextView textViewHeji;
    @BindView(R.id.textView_name_beizhu_heji_name)
    TextView textViewHejiName;
    @BindView(R.id.textView_jian_shu)
    TextView textViewJianshu;
    /**
     * Separator under the first goods row. Both isShowInvisFirst and the dish-goods attrs step in
     * updateView toggle it from lineBottom; the attrs step runs later, so when present it decides.
     */
    @BindView(R.id.textView_name_br)
    TextView textViewBr1;
    /**
     * Separators under the store name, scheme title, order type and table rows, in that order.
     * Each changes only through showBr, so a template entry without lineBottom leaves its
     * visibility as it was.
     */
    @BindView(R.id.textView_name_brzero)
    TextView textViewBrZero;
    @BindView(R.id.textView_name_brzero1)
    TextView textViewBrZero1;
    @BindView(R.id.textView_name_brzero2)
    TextView textViewBrZero2;
    @BindView(R.id.textView_name_brzero3)
    TextView textViewBrZero3;
    //备注
    @BindView(R.id.textView_name_br9)
    TextView textViewBr9;
    /**
     * Separator under the second goods row, driven by lineBottom1 in the same two places as
     * textViewBr1.
     */
    @BindView(R.id.textView_name_br2)
    TextView textViewBr2;
    /**
     * Separator under the price total, set by showBrNew from the attrs of the dish-price children.
     */
    @BindView(R.id.textView_name_br4)
    TextView textViewBr4;
    /**
     * Separator under the total count row, passed as br to isKWShowHide.
     */
    @BindView(R.id.textView_name_br5)
    TextView textViewBr5;
    /**
     * Only its top margin is set here, from spaceTop of the dish-goods attrs at 10 px per step.
     */
    @BindView(R.id.textView_name_mingcheng_hide)
    TextView textViewGoodsNameHide;
    /**
     * Sample goods name for the one-line layout; textViewGoodsNameShow2 is the sample for the
     * two-line layout. updateView hides whichever of the two the isOneLine setting does not use.
     */
    @BindView(R.id.textView_name_longxia)
    TextView textViewGoodsNameShow;
    @BindView(R.id.textView_name_longxia2)
    TextView textViewGoodsNameShow2;

    /**
     * The two split-printing boxes are stored together in separate_rule: 1 for checkBoxAll alone,
     * 2 for checkBoxSingle alone, 3 for both and 0 for neither.
     */
    @BindView(R.id.checkbox_all)
    CheckBox checkBoxAll;
    @BindView(R.id.checkbox_single)
    CheckBox checkBoxSingle;
    @BindView(R.id.tv_print_category)
    TextView tvPrinterCategory;
    /**
     * checkBoxPos, checkBoxSao, checkBoxXiao and checkBoxTakeout each mirror one character of the
     * four-character order_type string, at positions 0 to 3 in that order.
     */
    @BindView(R.id.checkbox_pos)
    CheckBox checkBoxPos;
    @BindView(R.id.checkbox_sao)
    CheckBox checkBoxSao;
    @BindView(R.id.checkbox_xiao)
    CheckBox checkBoxXiao;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_time_sort)
    TextView tvTimeSort;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.tv_package_all_print)
    TextView tvPackageAllPrint;
    @BindView(R.id.tv_package_hear)
    TextView tvPackageHear;
    @BindView(R.id.tv_package_detail)
    TextView tvPackageDetail;
    /**
     * Label listing the included goods or categories; it is visible only for the goods and
     * category include scopes.
     */
    @BindView(R.id.edit_area)
    TextView tvInclueGoods;
    /**
     * Label listing the excluded goods. goodsOnclick hides it together with textView9 because
     * exclusions are not used for the goods scope.
     */
    @BindView(R.id.edit_no_area)
    TextView tvExportGoods;
    @BindView(R.id.tv_print)
    TextView tvPrinter;
    @BindView(R.id.tv_no_print)
    TextView tvNoPrinter;
    /**
     * Copy count held as text. The +/- buttons and saveOnClick parse it with Integer.parseInt, so
     * it must always hold only digits.
     */
    @BindView(R.id.tv_printer_number)
    TextView tvPrinterNum;
    @BindView(R.id.checkbox_takeout)
    CheckBox checkBoxTakeout;
    @BindView(R.id.edit_printer)
    TextView etPrinter;
    /**
     * Area summary, holding either the all-areas label or the area names joined with commas;
     * hidden together with tv6 when ishoujie is false.
     */
    @BindView(R.id.modify_area)
    TextView tvArea;
    @BindView(R.id.tv_no_he)
    TextView tvNoHe;
    @BindView(R.id.tv_he)
    TextView tvHe;
    /**
     * Scheme name; saveOnClick refuses to save while it is empty.
     */
    @BindView(R.id.edit_scheme)
    EditText etScheme;
    @BindView(R.id.textView_name_br_text1)
    TextView textView_name_br_text1;
    @BindView(R.id.textView_name_br_text2)
    TextView textView_name_br_text2;
    @BindView(R.id.textView_name_br_text2_1)
    TextView textView_name_br_text2_1;
    @BindView(R.id.textView_name_br_text2_2)
    TextView textView_name_br_text2_2;
    @BindView(R.id.textView_name_br_text3)
    TextView textView_name_br_text3;
    @BindView(R.id.tv_base_line)
    TextView tvBaseLine;
    /**
     * Printers from PrinterUtil. Stored scheme printer ids are matched against this list, and
     * modifyPrinterOnClick offers it for picking.
     */
    private List<Printer> printerList;
    /**
     * Schemes from CashierFunc.readScheme. The click handler, saveOnClick and deleteOnClick treat
     * position list.size() - 1 as the entry for adding a new scheme.
     */
    private List<BillScheme> list;
    /**
     * Printer whose id saveOnClick stores. A placeholder Printer with id 9999 is used when the
     * stored id matched nothing or when a new scheme has no printer chosen yet.
     */
    private Printer printer;
    /**
     * Package printing rule 0, 1 or 2, set by the three package buttons and copied to package_rule
     * on save.
     */
    private int packagePrint;
    /**
     * Goods print order 0, 1 or 2, set by the three order buttons and copied to goods_print_order
     * on save.
     */
    private int sort;

    /**
     * Bill type taken from the arguments; it is written only onto newly added schemes.
     */
    private int bill_type_id;
    private ReckonAdapter reckonAdapter;
    /**
     * Scheme being edited. Every toggle handler writes into it, including the calls setUpView
     * makes itself, so it must be non-null before any of them run.
     */
    private BillScheme billScheme;
    /**
     * Areas chosen for the scheme; saveOnClick passes them to the CashierFunc add or update call.
     */
    private List<BillSchemeProduceArea> areaList;
    /**
     * Working copy of the four-character order_type, each character 1 or 0. The checkbox listeners
     * rebuild it one character at a time.
     */
    private String orderType;
    @BindView(R.id.tv9)
    TextView textView9;
    @BindView(R.id.tv6)
    TextView tv6;

    /**
     * Default template for the type argument. Its JSON drives the preview, and its id becomes
     * scheme_id on new schemes.
     */
    private CustomBillPrint customBillPrint;
    /**
     * Index to highlight and load when setUpView runs again. saveOnClick keeps the adapter
     * position here, and deleteOnClick resets it to 0.
     */
    private int lastPosition;

    /**
     * Set from the isOneLine attribute of the dish-actualPrice and dish-name template children.
     */
    private boolean isOneLineXiaoji;
    private boolean isOneLineName;

    /**
     * Style switch read once from system config: 0 selects the half_green and plain drawables, and
     * any other value selects their _white variants.
     */
    private int pop = BaseUtil.getSystemConfig().getPopStyle();

    @BindView(R.id.tv_no_code_print)
    TextView tv_no_code_print;
    @BindView(R.id.tv_no_code_no_print)
    TextView tv_no_code_no_print;

    /**
     * Template type from the arguments; setUpView passes it to getCustomNormal and readScheme on
     * every run.
     */
    private String type;

    /**
     * Selection of included goods and categories. It is loaded by the scheme's
     * goods_and_category_info_id or returned by the include dialog, and saveOnClick stores it only
     * for include scopes 1 and 2.
     */
    private GoodsAndCategoryLoadingInfo mLoadingInfo;
    /**
     * Selection of excluded goods. It is loaded by goods_and_category_info_id_exclude or returned
     * by the exclude dialog, and saveOnClick stores it only when the include scope is not 1.
     */
    private GoodsAndCategoryLoadingInfo mLoadingInfoExclude;

    /**
     * Id lists handed back by the chooser dialogs' onChooseGoodsStr callbacks; the scheme and
     * scope handlers clear or replace them.
     */
    private List<Integer> selectKitGoodsList = new ArrayList<>();
    private List<Integer> noselectKitGoodsList = new ArrayList<>();
    /**
     * True when IsTableShow in system config is 0. When it is false, setUpView hides the area row
     * (tv6 and tvArea).
     */
    private final boolean ishoujie = BaseUtil.getSystemConfig().getIsTableShow() == 0;
    /**
     * Child entries of the dish-goods and dish-price template nodes. updateView keeps them in
     * fields so the styling after each child loop can read them.
     */
    private JSONObject countObject;
    private JSONObject danjiaObject;
    private JSONObject unitObject;
    private JSONObject priceObjectChuDa;
    private JSONObject namePriceObject;
    private JSONObject nameInfoPriceObject;
    private JSONObject nameObject;
    /**
     * Column flags that updateView sets when a dish-goods child has show true; together they
     * choose which branch of the column styling runs. isPriceChuDa is cleared again when the price
     * child asks for one-line printing.
     */
    private boolean isUnit = false;
    private boolean isDanJia = false, isCount = false;
    private boolean isPriceChuDa = false;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_reckonkitchen;
    }

    /**
     * Nothing is prepared ahead of the view; all loading happens in setUpView.
     */
    @Override
    protected void setUpData() {
    }

    /**
     * Results of the chooser dialogs for included categories, included goods and excluded goods.
     * saveOnClick builds its own lists from mLoadingInfo and mLoadingInfoExclude instead of
     * reading these.
     */
    private final List<BillSchemeProduceCategory> categoryList = new ArrayList<>();
    private final List<BillSchemeProduceGoods> includeList = new ArrayList<>();
    private final List<BillSchemeProduceGoods> exportList = new ArrayList<>();

    /**
     * Builds the whole screen: it reads the arguments, loads the template and schemes, fills the
     * form from the scheme at lastPosition, attaches the checkbox listeners and renders the
     * preview. saveOnClick and deleteOnClick call it again to reload from the database, so each
     * step here runs again on views that are already filled.
     */
    @Override
    protected void setUpView() {
        // getArguments must be non-null and hold type. getInt returns 0 when bill_type_id is
        // absent.
        Bundle arguments = getArguments();
        type = arguments.getString("type");
        bill_type_id = arguments.getInt("bill_type_id");
        // Without a default template the method stops here, before the adapter exists. On a first
        // run reckonAdapter therefore stays null, and save and delete return at once.
        customBillPrint = new CustomBillPrintDB(getContext()).getCustomNormal(type);
        if (customBillPrint == null) {
            AppHandler.showUIToast("后台默认自定义方案未找到");
            return;
        }
        if (!ishoujie) {
            tv6.setVisibility(View.GONE);
            tvArea.setVisibility(View.GONE);
        }
        printerList = PrinterUtil.getNewPrinterList();

        list = CashierFunc.newInstance().readScheme(type, true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        reycleSchemeView.setLayoutManager(linearLayoutManager);
        // A new adapter is built on every run; setPosition restores the highlight, so a reload
        // after a save keeps the same entry selected.
        reckonAdapter = new ReckonAdapter(list);
        reckonAdapter.setPosition(lastPosition);
        reckonAdapter.setPop(pop);
        // A tap on the last entry resets the form for a new scheme; a tap on any other entry loads
        // that stored scheme into the form.
        reckonAdapter.setOnClickListener(new ReckonAdapter.onClickListener() {
            @Override
            public void onClick(int position) {
                // Both loaded selections are dropped before anything else, so a later save cannot
                // write the previous scheme's goods or categories into this one.
                lastPosition = position;
                mLoadingInfo = null;
                mLoadingInfoExclude = null;
                //新增打印方案
                if (position == list.size() - 1) {
                    // Entry for adding a scheme: the form is reset to defaults. billScheme is
                    // replaced before any handler that writes into it (AllOnclick, heOnClick,
                    // PrintOnclick, noCodeOnClick) runs. timeOnClick and packageOnClick only touch
                    // sort and packagePrint, so they can come first.
                    etScheme.setText("");
                    etPrinter.setText("");
                    tvPrinterNum.setText("1");
                    timeOnClick();
                    packageOnClick();
                    // Placeholder printer with id 9999. Saving without picking a printer stores
                    // 9999 as printer_id.
                    printer = new Printer();
                    printer.setPrinter_id(9999);
                    billScheme = new BillScheme();
                    // These setChecked calls fire the separate_rule listeners only when the state
                    // actually changes, and those listeners now write into the fresh billScheme.
                    // For example, coming from a scheme with both boxes ticked, unticking
                    // checkBoxSingle sets rule 1.
                    checkBoxAll.setChecked(true);
                    checkBoxSingle.setChecked(false);
                    // A fresh list, so the areas of the previously shown scheme are not saved into
                    // the new one.
                    areaList = new ArrayList<>();

                    categoryList.clear();
                    includeList.clear();
                    exportList.clear();

                    tvInclueGoods.setText("");
                    tvExportGoods.setText("");
                    tvArea.setText("全部区域");
                    // AllOnclick sets include scope 0, clears the include state and nulls both
                    // loaded selections.
                    AllOnclick();
                    tvInclueGoods.setVisibility(View.GONE);
                    // When orderType is non-empty, any of these boxes that changes state makes its
                    // listener rebuild orderType from the previous scheme's string and write it
                    // into billScheme. The order_type assignment just below overwrites that, so it
                    // must stay after these calls.
                    checkBoxPos.setChecked(true);
                    checkBoxSao.setChecked(true);
                    checkBoxXiao.setChecked(true);
                    checkBoxTakeout.setChecked(true);
                    heOnClick();
                    // Assigns the fragment field type rather than a local, and uses the same value
                    // as the new scheme's order_type, with all four order-type flags on.
                    type = "1111";
                    billScheme.setOrder_type(type);
                    PrintOnclick();
                    selectKitGoodsList.clear();
                    noselectKitGoodsList.clear();
                    noCodeOnClick();
                } else {//已有打印方案
                    // Existing scheme: each stored setting is pushed through the same handler a
                    // user click would call, so billScheme, sort, packagePrint and the widgets
                    // stay in step.
                    billScheme = list.get(position);
                    etScheme.setText(billScheme.getName());
                    // Printer id 0 selects the built-in printer, for which an empty Printer is used.
                    if (billScheme.getPrinter_id() != 0) {
                        // The loop variable shadows the field, hence the qualified assignment.
                        // Clearing the field first means a null after the loop shows that no
                        // printer in printerList has this id.
                        printer = null;
                        int printer_id = billScheme.getPrinter_id();
                        for (Printer printer : printerList) {
                            if (printer.getPrinter_id() == printer_id) {
                                ReckonkitchenFragment.this.printer = printer;
                                break;
                            }
                        }
                        // Here printer is the field again. With no match the name is blanked and a
                        // 9999 placeholder is used, so saving without choosing a printer replaces
                        // the stored id with 9999.
                        if (printer != null) {
                            etPrinter.setText(printer.getName());
                        } else {
                            etPrinter.setText("");
                            printer = new Printer();
                            printer.setPrinter_id(9999);
                        }
                    } else {
                        etPrinter.setText("内置打印机");
                        printer = new Printer();
                    }
                    tvPrinterNum.setText(String.valueOf(billScheme.getPrint_num()));
                    // goods_print_order 0, 1 and 2 select the three order buttons. Any other value
                    // leaves sort as the previous scheme set it.
                    if (billScheme.getGoods_print_order() == 0) {
                        timeOnClick();
                    } else if (billScheme.getGoods_print_order() == 1) {
                        timeSortOnClick();
                    } else if (billScheme.getGoods_print_order() == 2) {
                        timeCategoryOnClick();
                    }
                    // package_rule 0 and 1 select the first two buttons; every other value, not
                    // only 2, selects the detail button.
                    if (billScheme.getPackage_rule() == 0) {
                        packageOnClick();
                    } else if (billScheme.getPackage_rule() == 1) {
                        packageHearOnClick();
                    } else {
                        packageDetailOnClick();
                    }
                    // Scope 0 means all areas. Otherwise the scheme's areas are loaded by id and
                    // their names are joined with commas, then the trailing comma is cut: names A
                    // and B give "A,B," and then "A,B". With no areas the label is empty.
                    if (billScheme.getPrint_area_scope() == 0) {
                        tvArea.setText("全部区域");
                    } else {
                        areaList = CashierFunc.newInstance().selectBranchArea(billScheme.getId() + "");
                        StringBuffer areaName = new StringBuffer();
                        for (BillSchemeProduceArea billSchemeProduceArea : areaList) {
                            areaName.append(billSchemeProduceArea.getAreaName()).append(",");
                        }
                        if (areaName.length() > 0) {
                            areaName.setLength(areaName.length() - 1);
                        }
                        tvArea.setText(areaName.toString());
                    }

                    // separate_rule maps back onto the two boxes: 1 ticks only checkBoxAll, 2 only
                    // checkBoxSingle, 3 both, and any other value neither.
                    if (billScheme.getSeparate_rule() == 1) {
                        checkBoxAll.setChecked(true);
                        checkBoxSingle.setChecked(false);
                    } else if (billScheme.getSeparate_rule() == 2) {
                        checkBoxAll.setChecked(false);
                        checkBoxSingle.setChecked(true);
                    } else if (billScheme.getSeparate_rule() == 3) {
                        checkBoxAll.setChecked(true);
                        checkBoxSingle.setChecked(true);
                    } else {
                        checkBoxAll.setChecked(false);
                        checkBoxSingle.setChecked(false);
                    }
                    // The local type shadows the field. Each scope handler runs before its load
                    // because it nulls mLoadingInfo (AllOnclick and goodsOnclick also null
                    // mLoadingInfoExclude). The load then fills only what that scope uses: scope 0
                    // the exclusion, 1 the inclusion, 2 both. Any other value loads nothing.
                    int type = billScheme.getInclude_goods_scope();
                    selectKitGoodsList.clear();
                    if (type == 0) {
                        tvInclueGoods.setVisibility(View.GONE);
                        AllOnclick();
                        // 加载数据
                        initLoadingInfoAndRefreshUi(false, true);
                    } else if (type == 1) {
                        goodsOnclick();
                        // 加载数据
                        initLoadingInfoAndRefreshUi(true, false);
                    } else if (type == 2) {
                        categroyOnclick();
                        // 加载数据
                        initLoadingInfoAndRefreshUi(true, true);
                    }
                    noselectKitGoodsList.clear();

                    // order_type is read as four characters, positions 0 to 3 for Pos, Sao, Xiao
                    // and Takeout. "1" ticks a box and any other character clears it, so "1011"
                    // ticks every box except checkBoxSao. A non-empty value must have at least
                    // four characters for these substring calls.
                    orderType = billScheme.getOrder_type();

                    if (!BaseUtil.isNull(orderType)) {
                        String Pos = orderType.substring(0, 1);
                        String Sao = orderType.substring(1, 2);
                        String Xiao = orderType.substring(2, 3);
                        String Takeout = orderType.substring(3, 4);
                        checkBoxPos.setChecked(Pos.equals("1") ? true : false);
                        checkBoxSao.setChecked(Sao.equals("1") ? true : false);
                        checkBoxXiao.setChecked(Xiao.equals("1") ? true : false);
                        checkBoxTakeout.setChecked(Takeout.equals("1") ? true : false);
                    }

                    // summary_goods 0 selects the total-printing button and any other value the
                    // no-total button. takeaway_mapping and no_code_print below follow the same
                    // 0-or-other rule.
                    if (billScheme.getSummary_goods() == 0) {
                        heOnClick();
                    } else {
                        noheOnClick();
                    }

                    if (billScheme.getTakeaway_mapping() == 0) {
                        PrintOnclick();
                    } else {
                        NoPrintOnclick();
                    }

                    if (billScheme.getNo_code_print() == 0) {
                        noCodeOnClick();
                    } else {
                        noCodeNoPrintOnClick();
                    }
                }
            }
        });

        reycleSchemeView.setAdapter(reckonAdapter);
        // With at least one scheme, the form is filled from the scheme at lastPosition without
        // waiting for a tap. The steps repeat the click handler's existing-scheme branch, except
        // that the loaded selections are not cleared first.
        if (!list.isEmpty()) {
            // lastPosition must be a valid index into list. It is 0 on first use, and afterwards
            // it is whatever save or delete left there.
            billScheme = list.get(lastPosition);
            etScheme.setText(billScheme.getName());
            // Same printer lookup as in the click handler: id 0 means the built-in printer, and an
            // unknown id gives a blank name and a 9999 placeholder.
            if (billScheme.getPrinter_id() != 0) {
                printer = null;
                int printerId = billScheme.getPrinter_id();
                for (Printer printer : printerList) {
                    if (printer.getPrinter_id() == printerId) {
                        ReckonkitchenFragment.this.printer = printer;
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
                etPrinter.setText("内置打印机");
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
            } else if (billScheme.getPackage_rule() == 1) {
                packageHearOnClick();
            } else {
                packageDetailOnClick();
            }
            if (billScheme.getPrint_area_scope() == 0) {
                tvArea.setText("全部区域");
            } else {
                areaList = CashierFunc.newInstance().selectBranchArea(billScheme.getId() + "");
                StringBuffer areaName = new StringBuffer();
                for (BillSchemeProduceArea billSchemeProduceArea : areaList) {
                    areaName.append(billSchemeProduceArea.getAreaName()).append(",");
                }
                if (areaName.length() > 0) {
                    areaName.setLength(areaName.length() - 1);
                }
                tvArea.setText(areaName.toString());
            }

            if (billScheme.getSeparate_rule() == 1) {
                checkBoxAll.setChecked(true);
                checkBoxSingle.setChecked(false);
            } else if (billScheme.getSeparate_rule() == 2) {
                checkBoxAll.setChecked(false);
                checkBoxSingle.setChecked(true);
            } else if (billScheme.getSeparate_rule() == 3) {
                checkBoxAll.setChecked(true);
                checkBoxSingle.setChecked(true);
            } else {
                checkBoxAll.setChecked(false);
                checkBoxSingle.setChecked(false);
            }
            // Each scope handler runs before its load, as in the click handler, because the
            // handler nulls the selections that the background load then fills.
            int type = billScheme.getInclude_goods_scope();
            selectKitGoodsList.clear();
            if (type == 0) {
                tvInclueGoods.setVisibility(View.GONE);
                AllOnclick();
                // 加载数据
                initLoadingInfoAndRefreshUi(false, true);
            } else if (type == 1) {
                goodsOnclick();
                // 加载数据
                initLoadingInfoAndRefreshUi(true, false);
            } else if (type == 2) {
                categroyOnclick();
                // 加载数据
                initLoadingInfoAndRefreshUi(true, true);
            }
            noselectKitGoodsList.clear();

            // A null or empty order_type leaves the four boxes as they were. orderType is then
            // empty, so the order-type listeners ignore later ticks.
            orderType = billScheme.getOrder_type();
            if (!BaseUtil.isNull(orderType)) {
                String Pos = orderType.substring(0, 1);
                String Sao = orderType.substring(1, 2);
                String Xiao = orderType.substring(2, 3);
                String Takeout = orderType.substring(3, 4);
                checkBoxPos.setChecked(Pos.equals("1"));
                checkBoxSao.setChecked(Sao.equals("1"));
                checkBoxXiao.setChecked(Xiao.equals("1"));
                checkBoxTakeout.setChecked(Takeout.equals("1"));
            }

            if (billScheme.getSummary_goods() == 0) {
                heOnClick();
            } else {
                noheOnClick();
            }

            if (billScheme.getTakeaway_mapping() == 0) {
                PrintOnclick();
            } else {
                NoPrintOnclick();
            }

            if (billScheme.getNo_code_print() == 0) {
                noCodeOnClick();
            } else {
                noCodeNoPrintOnClick();
            }
        }

        // The listeners are attached after the form is filled, so on the first run the setChecked
        // calls above do not reach them; they do fire on later runs of setUpView and on later
        // taps. Together the two listeners encode the pair of boxes: ticking checkBoxAll while
        // checkBoxSingle is ticked gives 3, and unticking it then gives 2.
        checkBoxAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    billScheme.setSeparate_rule(1);
                    if (checkBoxSingle.isChecked()) {
                        billScheme.setSeparate_rule(3);
                    }
                } else {
                    if (checkBoxSingle.isChecked()) {
                        billScheme.setSeparate_rule(2);
                    } else {
                        billScheme.setSeparate_rule(0);
                    }
                }
            }
        });
        // Mirror of the listener above: ticking checkBoxSingle alone gives 2, and with checkBoxAll
        // also ticked gives 3. Unticking it gives 1 or 0 depending on checkBoxAll.
        checkBoxSingle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    billScheme.setSeparate_rule(2);
                    if (checkBoxAll.isChecked()) {
                        billScheme.setSeparate_rule(3);
                    }
                } else {
                    if (checkBoxAll.isChecked()) {
                        billScheme.setSeparate_rule(1);
                    } else {
                        billScheme.setSeparate_rule(0);
                    }
                }
            }
        });

        // Each order-type listener replaces one character of orderType and writes the string back
        // into billScheme. With a null or empty orderType it does nothing, so order_type is never
        // created from scratch here.
        checkBoxPos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (BaseUtil.isNull(orderType)) {
                    return;
                }
                if (isChecked) {
                    // Keeps characters from position 1 onward: "0111" ticked becomes "1111".
                    orderType = "1" + orderType.substring(1);
                } else {
                    orderType = "0" + orderType.substring(1);
                }
                billScheme.setOrder_type(orderType);
            }
        });
        checkBoxSao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (BaseUtil.isNull(orderType)) {
                    return;
                }
                if (isChecked) {
                    // Replaces character 1: "1111" unticked becomes "1011".
                    orderType = orderType.charAt(0) + "1" + orderType.substring(2);
                } else {
                    orderType = orderType.charAt(0) + "0" + orderType.substring(2);
                }
                billScheme.setOrder_type(orderType);
            }
        });
        checkBoxXiao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (BaseUtil.isNull(orderType)) {
                    return;
                }
                if (isChecked) {
                    // Keeps characters 0 and 1, replaces character 2 and keeps the rest from
                    // position 3. The empty string after the first char makes this string
                    // concatenation; without it, two chars would be added as numbers.
                    orderType = orderType.charAt(0) + "" + orderType.charAt(1) + "1" + orderType.substring(3);
                } else {
                    orderType = orderType.charAt(0) + "" + orderType.charAt(1) + "0" + orderType.substring(3);
                }
                billScheme.setOrder_type(orderType);
            }
        });
        checkBoxTakeout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (BaseUtil.isNull(orderType)) {
                    return;
                }
                if (isChecked) {
                    // Rebuilt from the first three characters plus the new flag, so anything after
                    // position 3 is dropped: "1110" ticked becomes "1111".
                    orderType = orderType.charAt(0) + "" + orderType.charAt(1) + orderType.charAt(2) + "1";
                } else {
                    orderType = orderType.charAt(0) + "" + orderType.charAt(1) + orderType.charAt(2) + "0";
                }
                billScheme.setOrder_type(orderType);
            }
        });

        // Template errors are logged rather than thrown, so the form above stays usable when the
        // JSON cannot be read.
        try {
            updateView(customBillPrint.getJson());
        } catch (Exception e) {
            LogUtil.w("自定义模板加载异常", e);
        }
    }

    /**
     * 加载商品分类信息，并刷新界面
     *
     * @param initLoadingInfo        初始化 mLoadingInfo 并刷新界面？
     * @param initLoadingInfoExclude 初始化 mLoadingInfoExclude 并刷新界面？
     */
    private void initLoadingInfoAndRefreshUi(final boolean initLoadingInfo, final boolean initLoadingInfoExclude) {
        // Loads the stored selections for billScheme on a CtrlTask while the loading dialog is
        // shown, then refreshes the matching labels. Each flag chooses which selection row to
        // read, by the id stored on the scheme. When both flags are false nothing runs and no
        // dialog appears.
        LogUtil.I("initLoadingInfoAndRefreshUi initLoadingInfo=" + initLoadingInfo + ", initLoadingInfoExclude=" + initLoadingInfoExclude);
        if (initLoadingInfo || initLoadingInfoExclude) {
            showLoadingMsg(ApplicationUtil.getApp1().getString(R.string.loading));
            // The task body reads the billScheme field when it runs, and it assigns mLoadingInfo
            // and mLoadingInfoExclude directly; the refresh methods in onSuccess then read those
            // fields.
            new CtrlTask<>(() -> {
                if (initLoadingInfo) {
                    GoodsAndCategoryLoadingInfoDB infoDB = new GoodsAndCategoryLoadingInfoDB(ApplicationUtil.getApp());
                    mLoadingInfo = infoDB.selectInfoById(billScheme.getGoods_and_category_info_id());
                }
                if (initLoadingInfoExclude) {
                    GoodsAndCategoryLoadingInfoDB infoDB = new GoodsAndCategoryLoadingInfoDB(ApplicationUtil.getApp());
                    mLoadingInfoExclude = infoDB.selectInfoById(billScheme.getGoods_and_category_info_id_exclude());
                }
                LogUtil.I("initLoadingInfo: " + initLoadingInfo + ", initLoadingInfoExclude: " + initLoadingInfoExclude);

                // 预加载方案商品
                BillSchemeProduceGoodsDB billSchemeProduceGoodsDB = new BillSchemeProduceGoodsDB(ApplicationUtil.getApp());
                long startTimeMillis = System.currentTimeMillis();
                // Passes the scheme id plus only the selections the flags asked for, with null for
                // the others; the elapsed time is logged.
                billSchemeProduceGoodsDB.initLoadingInfo(billScheme.getId(), initLoadingInfo ? mLoadingInfo : null, initLoadingInfoExclude ? mLoadingInfoExclude : null);
                LogUtil.E("加载方案商品耗时：" + (System.currentTimeMillis() - startTimeMillis));

                return CtrlResult.createSuccessResult();
            }, new CtrlTask.ICtrlResp<Void>() {
                @Override
                public void onSuccess(CtrlResult<Void> voidCtrlResult) {
                    // The dialog is hidden on both outcomes. On failure or cancel the labels are
                    // left as they were.
                    hideLoadingMsg();
                    if (initLoadingInfo) {
                        refreshUIByLoadingInfo();
                    }
                    if (initLoadingInfoExclude) {
                        refreshUIByLoadingInfoExclude();
                    }

                }

                @Override
                public void onFailOrCancel(CtrlResult<Void> voidCtrlResult) {
                    hideLoadingMsg();
                }
            }).exec();
        }
    }


    /**
     * Renders the template JSON into the preview. The JSON is an array of entries, each with an id
     * and usually show and attrs. An entry whose id has no case is ignored. An entry without an id
     * or show key throws JSONException, which setUpView logs, leaving the preview partly drawn.
     */
    private void updateView(String json) throws Exception {
        // Separator text for the base line; the other separators receive the same dash string when
        // the helpers first show them.
        tvBaseLine.setText("--------------------------------------------------------------------------");
        ViewGroup.LayoutParams layoutParams = layoutPage.getLayoutParams();
        // Fixes the preview at 405 dp wide, converted to pixels for the layout params.
        layoutParams.width = ConvertUtils.dp2px(405);
        layoutPage.setLayoutParams(layoutParams);
        // Dashes and newlines left by an earlier render are stripped first, because the helpers
        // prepend newlines to whatever text is already there.
        clear();
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            String id = object.getString("id");
            switch (id) {
                case "title-store-name":
                    isShowHide(object, textViewBranchName, null);//标题名称
                    // Overwrites the text that isShowHide built (value pieces, nameText, spaceTop
                    // newlines and spans) with the branch name. The size, scale and visibility
                    // that isShowHide set remain.
                    textViewBranchName.setText(AppBaseData.getInstance().getBranchName());
                    if (object.getBoolean("show"))
                        showBr(object, textViewBrZero);
                    break;
                case "title-name":
                    isShowHide(object, textViewJiezhang, null);//结账方案
                    if (object.getBoolean("show")) {
                        showBr(object, textViewBrZero1);
                    }
                    break;
                case "title-type":
                    isShowHide(object, textViewFangAn, null);//订单类型
                    if (object.getBoolean("show"))
                        showBr(object, textViewBrZero2);
                    break;
                case "base-bill-number": //订单编号
                    // Rows that have their own separator view pass it as br, so isShowHide toggles
                    // it from lineBottom. Rows that pass null get their separator from showBr
                    // instead.
                    isShowHide(object, textViewNumber, textView_name_br_text1);
                    break;
                case "creatOrderTime": //订单时间
                    isShowHide(object, textViewTimeChuDa, textView_name_br_text2);
                    break;
                case "produceOrderTime": //出单时间
                    isShowHide(object, textViewTimeOrder, textView_name_br_text2_1);
                    break;
                case "base-number": //人数
                    isShowHide(object, textViewPeople, textView_name_br_text2_2);
                    break;
                case "base-table":
                    // The table row uses isOldShowHide, which keeps the layout's text and only
                    // prepends the spaceTop newlines.
                    isOldShowHide(object, textViewXuhao, null);
                    if (object.getBoolean("show"))
                        showBr(object, textViewBrZero3);
                    break;
                case "dish-goods":
                    // dish-goods holds the column children; each recognised child is stored in a
                    // field for the styling that follows the loop.
                    JSONArray childs = object.getJSONArray("childs");
                    for (int j = 0; j < childs.length(); j++) {
                        JSONObject childObject = childs.getJSONObject(j);
                        String idName = childObject.getString("id");
                        switch (idName) {
                            case "dish-name":
                                // dish-name is kept whether or not show is true, because the name
                                // cells are styled from it in every case.
                                nameObject = childObject;
                                if (nameObject.has("isOneLine")) {
                                    isOneLineName = nameObject.getBoolean("isOneLine");
                                }
                                break;
                            case "dish-count":
                                if (childObject.getBoolean("show")) {
                                    isCount = true;
                                    countObject = childObject;
                                }
                                break;
                            case "dish-unit":
                                if (childObject.getBoolean("show")) {
                                    isUnit = true;
                                    unitObject = childObject;
                                }
                                break;
                            case "dish-univalent":
                                if (childObject.getBoolean("show")) {
                                    isDanJia = true;
                                    danjiaObject = childObject;
                                }
                                break;
                            case "dish-actualPrice":
                                // isOneLine true on the price child clears isPriceChuDa again, so
                                // the price cells are left out of the column styling below.
                                if (childObject.getBoolean("show")) {
                                    isPriceChuDa = true;
                                    priceObjectChuDa = childObject;
                                    if (priceObjectChuDa.has("isOneLine")) {
                                        isOneLineXiaoji = priceObjectChuDa.getBoolean("isOneLine");
                                        if (isOneLineXiaoji) {
                                            isPriceChuDa = false;
                                        }
                                    }
                                }
                                break;
                        }
                    }
                    // 把所有的设置为空
                    textViewGoodsName.setText("");
                    textViewShuliang.setText("");
                    textViewDanwei.setText("");
                    textViewXiaojiChuDa.setText("");
                    textViewDanjia.setText("");
                    // 示例数据显示在展示行中
                    textViewGoodsNameShow.setText(ApplicationUtil.getApp().getString(R.string.name_longxia_example));
                    // Fixed sample values go into the sample cells: the example name and the unit
                    // from resources, and the numbers 2, 96 and 12 in the cells that the
                    // dish-count, dish-actualPrice and dish-univalent children style.
                    textViewGoodsNameShow2.setText(ApplicationUtil.getApp().getString(R.string.name_longxia_example));
                    textViewShuliangShow.setText(String.valueOf(2));
                    textViewDanweiShow.setText(ApplicationUtil.getApp().getString(R.string.fen));
                    textViewXiaojiShowChuDa.setText(String.valueOf(96));
                    textViewDanjiaShow.setText(String.valueOf(12));


                    // The header name cell is styled once before the layout choice. With isOneLine
                    // true, the one-line sample is shown and the header name is removed with GONE.
                    // Otherwise the two-line sample and the header are shown and the one-line
                    // sample is removed.
                    isShowInvisFirst(nameObject, textViewGoodsName);
                    if (isOneLineName) {
                        isShowInvisShow(nameObject, textViewGoodsNameShow);
                        textViewGoodsNameShow2.setVisibility(View.INVISIBLE);
                        textViewGoodsName.setVisibility(View.GONE);
                    } else {
                        isShowInvisShow(nameObject, textViewGoodsNameShow2);
                        textViewGoodsNameShow.setVisibility(View.GONE);
                        textViewGoodsName.setVisibility(View.VISIBLE);
                    }
                    // The branches test the four column flags from most to fewest, and each styles
                    // a header with isShowInvis and its sample with isShowInvisShow. A combination
                    // not listed falls to the first single-flag branch that matches: count and
                    // unit without univalent reach the isCount branch, so the unit cells stay
                    // unstyled.
                    if (isCount && isPriceChuDa && isUnit && isDanJia) {//四项都显示
                        isShowInvis(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);
                        isShowInvis(unitObject, textViewDanwei);
                        isShowInvisShow(unitObject, textViewDanweiShow);
                        isShowInvis(priceObjectChuDa, textViewXiaojiChuDa);
                        isShowInvisShow(priceObjectChuDa, textViewXiaojiShowChuDa);
                        isShowInvis(danjiaObject, textViewDanjia);
                        isShowInvisShow(danjiaObject, textViewDanjiaShow);
                    } else if (isCount && isUnit && isDanJia) {
                        isShowInvis(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);
                        isShowInvis(unitObject, textViewDanwei);
                        isShowInvisShow(unitObject, textViewDanweiShow);
                        isShowInvis(danjiaObject, textViewDanjia);
                        isShowInvisShow(danjiaObject, textViewDanjiaShow);
                    } else if (isPriceChuDa && isUnit && isDanJia) {
                        isShowInvis(priceObjectChuDa, textViewXiaojiChuDa);
                        isShowInvisShow(priceObjectChuDa, textViewXiaojiShowChuDa);
                        isShowInvis(unitObject, textViewDanwei);
                        isShowInvisShow(unitObject, textViewDanweiShow);
                        isShowInvis(danjiaObject, textViewDanjia);
                        isShowInvisShow(danjiaObject, textViewDanjiaShow);
                    } else if (isCount && isPriceChuDa && isDanJia) {
                        isShowInvis(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);
                        isShowInvis(priceObjectChuDa, textViewXiaojiChuDa);
                        isShowInvisShow(priceObjectChuDa, textViewXiaojiShowChuDa);
                        isShowInvis(danjiaObject, textViewDanjia);
                        isShowInvisShow(danjiaObject, textViewDanjiaShow);
                    } else if (isCount && isDanJia) {
                        isShowInvis(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);
                        isShowInvis(danjiaObject, textViewDanjia);
                        isShowInvisShow(danjiaObject, textViewDanjiaShow);
                    } else if (isPriceChuDa && isCount) {
                        isShowInvis(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);
                        isShowInvis(priceObjectChuDa, textViewXiaojiChuDa);
                        isShowInvisShow(priceObjectChuDa, textViewXiaojiShowChuDa);
                    } else if (isPriceChuDa && isDanJia) {
                        isShowInvis(priceObjectChuDa, textViewXiaojiChuDa);
                        isShowInvisShow(priceObjectChuDa, textViewXiaojiShowChuDa);
                        isShowInvis(danjiaObject, textViewDanjia);
                        isShowInvisShow(danjiaObject, textViewDanjiaShow);
                    } else if (isUnit && isDanJia) {
                        isShowInvis(unitObject, textViewDanwei);
                        isShowInvisShow(unitObject, textViewDanweiShow);
                        isShowInvis(danjiaObject, textViewDanjia);
                        isShowInvisShow(danjiaObject, textViewDanjiaShow);
                    } else if (isCount) {
                        isShowInvis(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);
                    } else if (isPriceChuDa) {
                        isShowInvis(priceObjectChuDa, textViewXiaojiChuDa);
                        isShowInvisShow(priceObjectChuDa, textViewXiaojiShowChuDa);
                    } else if (isUnit) {
                        isShowInvis(unitObject, textViewDanwei);
                        isShowInvisShow(unitObject, textViewDanweiShow);
                    } else if (isDanJia) {
                        isShowInvis(danjiaObject, textViewDanjia);
                        isShowInvisShow(danjiaObject, textViewDanjiaShow);
                    } else {
                        // With no column flag set, the name cells are styled again, and
                        // isShowInvisFirst prepends nameText and the spaceTop newlines a second
                        // time.
                        isShowInvisFirst(nameObject, textViewGoodsName);
                        isShowInvisShow(nameObject, textViewGoodsNameShow);
                    }
                    // spaceTop and spaceTop1 become top margins in pixels at 10 per step, so
                    // spaceTop 2 gives 20 px above the first row. lineBottom and lineBottom1 show
                    // or hide the separators under the two rows. Without attrs on this node, the
                    // margins keep their earlier values.
                    if (object.has("attrs")) {
                        JSONObject attrs = object.getJSONObject("attrs");
                        int spaceTop = 0, spaceTop1 = 0;
                        boolean lineBottom = false, lineBottom1 = false;
                        if (attrs.has("spaceTop")) {
                            spaceTop = attrs.getInt("spaceTop");
                        }
                        if (attrs.has("lineBottom")) {
                            lineBottom = attrs.getBoolean("lineBottom");
                        }
                        if (lineBottom) {
                            textViewBr1.setVisibility(View.VISIBLE);
                        } else {
                            textViewBr1.setVisibility(View.GONE);
                        }
                        // The casts require the parents of these views to be RelativeLayouts.
                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) textViewGoodsNameHide.getLayoutParams();
                        layoutParams1.topMargin = spaceTop * 10;
                        textViewGoodsNameHide.setLayoutParams(layoutParams1);
                        //第二行数据
                        if (attrs.has("spaceTop1")) {
                            spaceTop1 = attrs.getInt("spaceTop1");
                        }
                        RelativeLayout.LayoutParams layoutParams12 = (RelativeLayout.LayoutParams) textViewGoodsNameShow.getLayoutParams();
                        layoutParams12.topMargin = spaceTop1 * 10;
                        textViewGoodsNameShow.setLayoutParams(layoutParams12);
                        //第二行数据结束
                        if (attrs.has("lineBottom1")) {
                            lineBottom1 = attrs.getBoolean("lineBottom1");
                        }
                        if (lineBottom1) {
                            textViewBr2.setVisibility(View.VISIBLE);
                        } else {
                            textViewBr2.setVisibility(View.GONE);
                        }
                    }
                    break;
                case "dish-price":
                    // Only a shown dish-price node is processed; a hidden one leaves the total
                    // label and amount as an earlier render left them.
                    if (object.has("show") && object.getBoolean("show")) {
                        JSONArray childsPrice = object.getJSONArray("childs");
                        for (int k = 0; k < childsPrice.length(); k++) {
                            JSONObject childPriceObj = childsPrice.getJSONObject(k);
                            String preIdName = childPriceObj.getString("id");
                            switch (preIdName) {
                                case "dish-price-name":
                                    namePriceObject = childPriceObj;
                                    break;
                                case "dish-price-price":
                                    nameInfoPriceObject = childPriceObj;
                                    break;

                            }
                        }
                        // The label and amount are styled from their own child entries, and
                        // showBrNew then takes the separator from the children's attrs.
                        isShowInvis(namePriceObject, textViewHejiName);
                        isShowInvis(nameInfoPriceObject, textViewHeji);
                        if (object.getBoolean("show")) {
                            showBrNew(object, textViewBr4);
                        }
                    }

                    break;
                case "total-number":
                    // The count total row joins the text and value of each text piece, and uses
                    // textViewBr5 as its separator.
                    isKWShowHide(object, textViewJianshu, textViewBr5);
                    break;
                case "dish-taste":
                    // The taste row label depends on the module and app mode: either one equal to
                    // 1 selects the single_i_remark string, otherwise the taste_remark string is
                    // used.
                    boolean typeKitchen = MyResManager.getInstance().moudel == 1 || MyResManager.getInstance().appMode == 1;
                    if (typeKitchen) {
                        textViewKouwei.setText(getString(R.string.single_i_remark));
                    } else {
                        textViewKouwei.setText(getString(R.string.taste_remark));
                    }
                    isKWShowHide(object, textViewKouwei, null);
                    if (object.getBoolean("show")) {
                        // The separator under the taste row comes from showBr, because
                        // isKWShowHide receives no br view here.
                        showBr(object, textViewBr9);
                    }
                    break;
                case "comment": //备注信息
                    isShowHide(object, textViewBeizhu, textView_name_br_text3);
                    break;
            }
        }

    }


    /**
     * Sets the separator from the lineBottom of the node's children rather than of the node
     * itself. Each child that has lineBottom overwrites the visibility, so the last one wins:
     * children false then true leave it visible. Children without attrs or lineBottom change
     * nothing, and a node without childs throws.
     */
    private void showBrNew(JSONObject jsonObject1, TextView textView) throws JSONException {
        JSONArray childs = jsonObject1.getJSONArray("childs");
        for (int l = 0; l < childs.length(); l++) {
            JSONObject jsonObject = childs.getJSONObject(l);
            if (jsonObject.has("attrs")) {
                JSONObject attrs = jsonObject.getJSONObject("attrs");
                if (attrs.has("lineBottom")) {
                    textView.setText("--------------------------------------------------------------------------");
                    boolean lineBottomTotal = attrs.getBoolean("lineBottom");
                    if (lineBottomTotal) {
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Toggles a separator from the node's own attrs.lineBottom, filling it with dashes first.
     * Without attrs or lineBottom the separator is left untouched.
     */
    private void showBr(JSONObject jsonObject1, TextView textView) throws JSONException {
        if (jsonObject1.has("attrs")) {
            JSONObject attrs = jsonObject1.getJSONObject("attrs");
            if (attrs.has("lineBottom")) {
                textView.setText("--------------------------------------------------------------------------");
                boolean lineBottomTotal = attrs.getBoolean("lineBottom");
                if (lineBottomTotal) {
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 旧版是否显示
     */
    private void isOldShowHide(JSONObject jsonObject, TextView name, TextView br) throws JSONException {
        // Shows or hides a row from show and styles it from attrs, prepending spaceTop newlines to
        // the row's current text. Font W sets 36 sp at half vertical scale; H sets 36 sp and marks
        // the text bold, which here means a half-width ScaleXSpan; WH sets 36 sp; WH3 sets 48 sp.
        // The amount, receivable and payed ids also get left padding that depends on the font.
        if (jsonObject.getBoolean("show")) {
            name.setVisibility(View.VISIBLE);
            if (jsonObject.has("attrs")) {
                JSONObject attrs = jsonObject.getJSONObject("attrs");
                String font = "W";
                int spaceTop = 0;
                if (attrs.has("spaceTop")) {
                    spaceTop = attrs.getInt("spaceTop");
                }
                StringBuilder spaceTopString = new StringBuilder();
                for (int k = 0; k < spaceTop; k++) {
                    spaceTopString.append("\n");
                }

                // spaceTop 2 on text T gives "\n\nT".
                name.setText(spaceTopString.toString() + name.getText().toString());
                String id = jsonObject.getString("id");
                boolean bold = false;
                if (attrs.has("font")) {
                    font = attrs.getString("font");

                    if ("W".equals(font)) {
                        name.setTextSize(36);//先把0.5升序为双倍 再缩小一倍就是原样了。
                        name.setScaleY((float) 0.5);//缩小一倍
                        if ("receivable".equals(id) || "amount".equals(id) || "payed".equals(id)) {
                            name.setPadding(50, 0, 0, 0);
                        }
                    } else if ("H".equals(font)) {
                        name.setTextSize(36);
                        bold = true;
                        if ("receivable".equals(id) || "amount".equals(id) || "payed".equals(id)) {
                            name.setPadding(150, 0, 0, 0);
                        }
                    } else if ("WH".equals(font)) {
                        name.setTextSize(36);
                    } else if ("WH3".equals(font)) {
                        name.setTextSize(48);
                    } else {
                        if ("receivable".equals(id) || "amount".equals(id) || "payed".equals(id)) {
                            name.setPadding(150, 0, 0, 0);
                        }
                    }
                }

                // For these ids only the bold case is styled, with an AbsoluteSizeSpan pinning the
                // current pixel size and a ScaleXSpan of 0.5; the separator is not touched.
                if ("amount".equals(id)
                        || "receivable".equals(id)
                        || "payed".equals(id)
                        || "title-store-name".equals(id)
                        || "title-name".equals(id)) {
                    if (bold) {
                        String originalStr = name.getText().toString();
                        int textSize = originalStr.length();
                        SpannableString spannableString = new SpannableString(name.getText().toString());
                        // getTextSize is in pixels and AbsoluteSizeSpan(int) takes pixels, so the
                        // span pins the size just set: 36 sp on a density-2 screen becomes 72 px.
                        spannableString.setSpan(new AbsoluteSizeSpan(Math.round(name.getTextSize())), 0, textSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ScaleXSpan((float) 0.5), 0, textSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        name.setText(spannableString);
                    }
                } else {
                    // For other ids with lineBottom, the size span (plus the half-width span when
                    // bold) is applied, and br, if given, is shown with dashes or hidden. Without
                    // lineBottom, only the bold case gets spans and br is untouched.
                    if (attrs.has("lineBottom")) {
                        boolean lineBottomTotal = attrs.getBoolean("lineBottom");
                        if (lineBottomTotal) {
                            String originalStr = name.getText().toString();
                            int textSize = originalStr.length();
                            LogUtil.I("原文：" + name.getText().toString() + "个数:" + textSize);
                            SpannableString spannableString = new SpannableString(name.getText().toString());
                            spannableString.setSpan(new AbsoluteSizeSpan(Math.round(name.getTextSize())), 0, textSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            if (bold) {
                                spannableString.setSpan(new ScaleXSpan((float) 0.5), 0, textSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            name.setText(spannableString);
                            if (br != null) {
                                br.setVisibility(View.VISIBLE);
                                br.setText("--------------------------------------------------------------------------");
                            }
                        } else {
                            String originalStr = name.getText().toString();
                            int textSize = originalStr.length();
                            SpannableString spannableString = new SpannableString(name.getText().toString());
                            spannableString.setSpan(new AbsoluteSizeSpan(Math.round(name.getTextSize())), 0, textSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            if (bold) {
                                spannableString.setSpan(new ScaleXSpan((float) 0.5), 0, textSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            name.setText(spannableString);
                            if (br != null) {
                                br.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (bold) {
                            String originalStr = name.getText().toString();
                            int textSize = originalStr.length();
                            SpannableString spannableString = new SpannableString(name.getText().toString());
                            spannableString.setSpan(new AbsoluteSizeSpan(Math.round(name.getTextSize())), 0, textSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new ScaleXSpan((float) 0.5), 0, textSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            name.setText(spannableString);

                        }
                    }

                }


            }
        } else {
            // A hidden row is removed from the layout with GONE, unlike the column cells, which
            // stay INVISIBLE.
            name.setVisibility(View.GONE);
        }
    }


    /**
     * Works like isOldShowHide, but when the row is shown it rebuilds the text. The value of each
     * element of the text array is concatenated, attrs.nameText is prepended, and then the
     * spaceTop newlines. Values "No." and "8", nameText "#" and spaceTop 1 give "\n#No.8". A
     * hidden row is set GONE and keeps its text.
     */
    private void isShowHide(JSONObject jsonObject, TextView name, TextView br) throws JSONException {
        if (jsonObject.getBoolean("show")) {
            name.setVisibility(View.VISIBLE);
            // Cleared first, so an entry with an empty or absent text array and no nameText ends
            // up empty apart from any spaceTop newlines.
            name.setText("");
            if (jsonObject.has("text")) {
                JSONArray text = jsonObject.getJSONArray("text");
                if (text.length() != 0) {
                    StringBuilder nameText = new StringBuilder();
                    for (int m = 0; m < text.length(); m++) {
                        JSONObject textObj = text.getJSONObject(m);
                        if (textObj.has("value")) {
                            nameText.append(textObj.getString("value"));//连接
                        }
                    }
                    name.setText(nameText.toString());
                }
            }
            if (jsonObject.has("attrs")) {
                JSONObject attrs = jsonObject.getJSONObject("attrs");
                String font = "W";
                int spaceTop = 0;
                String nameString = "";
                if (attrs.has("spaceTop")) {
                    spaceTop = attrs.getInt("spaceTop");
                }
                if (attrs.has("nameText")) {
                    nameString = attrs.getString("nameText");
                }
                if (!BaseUtil.isNull(nameString)) {
                    name.setText(nameString + name.getText().toString());
                }
                StringBuilder spaceTopString = new StringBuilder();
                for (int k = 0; k < spaceTop; k++) {
                    spaceTopString.append("\n");
                }

                name.setText(spaceTopString.toString() + name.getText().toString());
                String id = jsonObject.getString("id");

                boolean bold = false;
                if (attrs.has("font")) {
                    font = attrs.getString("font");
                    if ("W".equals(font)) {
                        name.setTextSize(36);//先把0.5升序为双倍 再缩小一倍就是原样了。
                        name.setScaleY((float) 0.5);//缩小一倍
                        if ("receivable".equals(id) || "payed".equals(id)) {
                            name.setPadding(50, 0, 0, 0);
                        }
                    } else if ("H".equals(font)) {
                        name.setTextSize(36);
                        bold = true;
                        if ("receivable".equals(id) || "payed".equals(id)) {
                            name.setPadding(150, 0, 0, 0);
                        }
                    } else if ("WH".equals(font)) {
                        name.setTextSize(36);
                    } else if ("WH3".equals(font)) {
                        name.setTextSize(48);
                    } else {
                        if ("receivable".equals(id) || "payed".equals(id)) {
                            name.setPadding(150, 0, 0, 0);
                        }
                    }
                }
                // For these ids the separator logic is skipped and only bold text gets the size
                // and half-width spans. In updateView, the rows among these that have separators
                // get them from showBr.
                if ("dish-price".equals(id) || "title-type".equals(id) || "dish-taste".equals(id) || "receivable".equals(id) || "payed".equals(id) || "title-store-name".equals(id) || "title-name".equals(id) || "base-table".equals(id)) {
                    if (bold) {
                        String originalStr = name.getText().toString();
                        int textSize = originalStr.length();
                        SpannableString spannableString = new SpannableString(name.getText().toString());
                        spannableString.setSpan(new AbsoluteSizeSpan(Math.round(name.getTextSize())), 0, textSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ScaleXSpan((float) 0.5), 0, textSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        name.setText(spannableString);
                    }
                } else {
                    // All other ids, such as the bill number, the two times, the people count and
                    // the comment, get spans and have their own br toggled by lineBottom, as in
                    // isOldShowHide.
                    if (attrs.has("lineBottom")) {
                        boolean lineBottomTotal = attrs.getBoolean("lineBottom");
                        if (lineBottomTotal) {
                            String originalStr = name.getText().toString();
                            int textSize = originalStr.length();
                            LogUtil.I("原文：" + name.getText().toString() + "个数:" + textSize);
                            SpannableString spannableString = new SpannableString(name.getText().toString());
                            spannableString.setSpan(new AbsoluteSizeSpan(Math.round(name.getTextSize())), 0, textSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            if (bold) {
                                spannableString.setSpan(new ScaleXSpan((float) 0.5), 0, textSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            name.setText(spannableString);
                            if (br != null) {
                                br.setVisibility(View.VISIBLE);
                                br.setText("--------------------------------------------------------------------------");
                            }
                        } else {
                            String originalStr = name.getText().toString();
                            int textSize = originalStr.length();
                            SpannableString spannableString = new SpannableString(name.getText().toString());
                            spannableString.setSpan(new AbsoluteSizeSpan(Math.round(name.getTextSize())), 0, textSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            if (bold) {
                                spannableString.setSpan(new ScaleXSpan((float) 0.5), 0, textSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }

                            name.setText(spannableString);
                            if (br != null) {
                                br.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (bold) {
                            String originalStr = name.getText().toString();
                            int textSize = originalStr.length();
                            SpannableString spannableString = new SpannableString(name.getText().toString());
                            spannableString.setSpan(new AbsoluteSizeSpan(Math.round(name.getTextSize())), 0, textSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new ScaleXSpan((float) 0.5), 0, textSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            name.setText(spannableString);
                        }
                    }

                }


            }
        } else {
            name.setVisibility(View.GONE);
        }
    }

    /**
     * Same styling as isShowHide, but each text element contributes both its text and its value,
     * in that order, and attrs.nameText is not used. Elements {text:"Total:",value:"3"} and
     * {value:" pcs"} give "Total:3 pcs".
     */
    private void isKWShowHide(JSONObject jsonObject, TextView name, TextView br) throws JSONException {
        if (jsonObject.getBoolean("show")) {
            name.setVisibility(View.VISIBLE);
            name.setText("");
            if (jsonObject.has("text")) {
                JSONArray text = jsonObject.getJSONArray("text");
                if (text.length() != 0) {
                    StringBuilder nameText = new StringBuilder();
                    for (int m = 0; m < text.length(); m++) {
                        JSONObject textObj = text.getJSONObject(m);
                        if (textObj.has("text")) {
                            String string = textObj.getString("text");
                            nameText.append(string);//连接
                        }
                        if (textObj.has("value")) {
                            String string = textObj.getString("value");
                            nameText.append(string);//连接
                        }
                    }
                    name.setText(nameText.toString());
                }
            }
            if (jsonObject.has("attrs")) {
                JSONObject attrs = jsonObject.getJSONObject("attrs");
                String font = "W";
                int spaceTop = 0;
                if (attrs.has("spaceTop")) {
                    spaceTop = attrs.getInt("spaceTop");
                }
                StringBuilder spaceTopString = new StringBuilder();
                for (int k = 0; k < spaceTop; k++) {
                    spaceTopString.append("\n");
                }

                name.setText(spaceTopString.toString() + name.getText().toString());
                String id = jsonObject.getString("id");
                boolean bold = false;
                if (attrs.has("font")) {
                    font = attrs.getString("font");
                    if ("W".equals(font)) {
                        name.setTextSize(36);//先把0.5升序为双倍 再缩小一倍就是原样了。
                        name.setScaleY((float) 0.5);//缩小一倍
                        if ("receivable".equals(id) || "payed".equals(id)) {
                            name.setPadding(50, 0, 0, 0);
                        }
                    } else if ("H".equals(font)) {
                        name.setTextSize(36);
                        bold = true;
                        if ("receivable".equals(id) || "payed".equals(id)) {
                            name.setPadding(150, 0, 0, 0);
                        }
                    } else if ("WH".equals(font)) {
                        name.setTextSize(36);
                    } else if ("WH3".equals(font)) {
                        name.setTextSize(48);
                    } else {
                        if ("receivable".equals(id) || "payed".equals(id)) {
                            name.setPadding(150, 0, 0, 0);
                        }
                    }
                }
                if ("dish-price".equals(id)
                        || "title-type".equals(id)
                        || "dish-taste".equals(id)
                        || "receivable".equals(id)
                        || "payed".equals(id)
                        || "title-store-name".equals(id)
                        || "title-name".equals(id)
                        || "base-table".equals(id)) {
                    if (bold) {
                        String originalStr = name.getText().toString();
                        int textSize = originalStr.length();
                        SpannableString spannableString = new SpannableString(name.getText().toString());
                        spannableString.setSpan(new AbsoluteSizeSpan(Math.round(name.getTextSize())), 0, textSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ScaleXSpan((float) 0.5), 0, textSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        name.setText(spannableString);
                    }
                } else {
                    if (attrs.has("lineBottom")) {
                        boolean lineBottomTotal = attrs.getBoolean("lineBottom");
                        if (lineBottomTotal) {
                            String originalStr = name.getText().toString();
                            int textSize = originalStr.length();
                            LogUtil.I("原文：" + name.getText().toString() + "个数:" + textSize);
                            SpannableString spannableString = new SpannableString(name.getText().toString());
                            spannableString.setSpan(new AbsoluteSizeSpan(Math.round(name.getTextSize())), 0, textSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            if (bold) {
                                spannableString.setSpan(new ScaleXSpan((float) 0.5), 0, textSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            name.setText(spannableString);
                            if (br != null) {
                                br.setVisibility(View.VISIBLE);
                                br.setText("--------------------------------------------------------------------------");
                            }
                        } else {
                            String originalStr = name.getText().toString();
                            int textSize = originalStr.length();
                            SpannableString spannableString = new SpannableString(name.getText().toString());
                            spannableString.setSpan(new AbsoluteSizeSpan(Math.round(name.getTextSize())), 0, textSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            if (bold) {
                                spannableString.setSpan(new ScaleXSpan((float) 0.5), 0, textSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }

                            name.setText(spannableString);
                            if (br != null) {
                                br.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (bold) {
                            String originalStr = name.getText().toString();
                            int textSize = originalStr.length();
                            SpannableString spannableString = new SpannableString(name.getText().toString());
                            spannableString.setSpan(new AbsoluteSizeSpan(Math.round(name.getTextSize())), 0, textSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new ScaleXSpan((float) 0.5), 0, textSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            name.setText(spannableString);
                        }
                    }

                }


            }
        } else {
            name.setVisibility(View.GONE);
        }
    }

    /**
     * Styles a column header cell. A hidden column is made INVISIBLE and 1 px wide, so it keeps
     * its place in the layout while taking almost no width; a shown column becomes VISIBLE.
     */
    private void isShowInvis(JSONObject jsonObject, TextView textView) throws JSONException {
        if (jsonObject.getBoolean("show")) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            layoutParams.width = 1;
            textView.setLayoutParams(layoutParams);
        }
        // The cell text is rebuilt from scratch: nameText first, then the spaceTop newlines in
        // front. nameText "Qty" with spaceTop 1 gives "\nQty".
        textView.setText("");
        if (jsonObject.has("attrs")) {
            JSONObject attrs = jsonObject.getJSONObject("attrs");
            int spaceTop = 0;
            String nameString = "";
            if (attrs.has("spaceTop")) {
                spaceTop = attrs.getInt("spaceTop");
            }
            if (attrs.has("nameText")) {
                nameString = attrs.getString("nameText");
            }
            if (!BaseUtil.isNull(nameString)) {
                textView.setText(nameString + textView.getText().toString());
            }
            StringBuilder spaceTopString = new StringBuilder();
            for (int k = 0; k < spaceTop; k++) {
                spaceTopString.append("\n");
            }

            textView.setText(spaceTopString.toString() + textView.getText().toString());

            String font = "W";
            // Here H doubles the vertical scale instead of setting a size or a bold span. W sets
            // 36 sp at half vertical scale, WH sets 36 sp and WH3 sets 48 sp.
            if (attrs.has("font")) {
                font = attrs.getString("font");
                if ("W".equals(font)) {
                    textView.setTextSize(36);//先把0.5升序为双倍 再缩小一倍就是原样了。
                    textView.setScaleY((float) 0.5);//缩小一倍
                } else if ("H".equals(font)) {
                    textView.setScaleY(2);//增大一倍
                } else if ("WH".equals(font)) {
                    textView.setTextSize(36);
                } else if ("WH3".equals(font)) {
                    textView.setTextSize(48);
                }
            }
        }
    }

    private void isShowInvisFirst(JSONObject jsonObject, TextView textView) throws JSONException {
        // Styles the header name cell without changing its visibility and without clearing it.
        // nameText and the spaceTop newlines are prepended to whatever text is there, so each call
        // adds them again. Both goods-row separators are also driven from lineBottom and
        // lineBottom1 of the dish-name attrs.
        if (jsonObject.has("attrs")) {
            JSONObject attrs = jsonObject.getJSONObject("attrs");
            int spaceTop = 0;
            String nameString = "";
            if (attrs.has("spaceTop")) {
                spaceTop = attrs.getInt("spaceTop");
            }
            if (attrs.has("nameText")) {
                nameString = attrs.getString("nameText");
            }
            if (!BaseUtil.isNull(nameString)) {
                textView.setText(nameString + textView.getText().toString());
            }
            StringBuilder spaceTopString = new StringBuilder();
            for (int k = 0; k < spaceTop; k++) {
                spaceTopString.append("\n");
            }

            textView.setText(spaceTopString.toString() + textView.getText().toString());

            String font = "W";
            if (attrs.has("font")) {
                font = attrs.getString("font");
                if ("W".equals(font)) {
                    textView.setTextSize(36);//先把0.5升序为双倍 再缩小一倍就是原样了。
                    textView.setScaleY((float) 0.5);//缩小一倍
                } else if ("H".equals(font)) {
                    textView.setScaleY(2);//增大一倍
                } else if ("WH".equals(font)) {
                    textView.setTextSize(36);
                } else if ("WH3".equals(font)) {
                    textView.setTextSize(48);
                }
            }
            if (attrs.has("lineBottom")) {
                textViewBr1.setText("--------------------------------------------------------------------------");
                boolean lineBottomTotal = attrs.getBoolean("lineBottom");
                if (lineBottomTotal) {
                    textViewBr1.setVisibility(View.VISIBLE);
                } else {
                    textViewBr1.setVisibility(View.GONE);
                }
            }
            if (attrs.has("lineBottom1")) {
                textViewBr2.setText("--------------------------------------------------------------------------");
                boolean lineBottomTotal = attrs.getBoolean("lineBottom1");
                if (lineBottomTotal) {
                    textViewBr2.setVisibility(View.VISIBLE);
                } else {
                    textViewBr2.setVisibility(View.GONE);
                }
            }
        }
    }

    private void isShowInvisShow(JSONObject jsonObject, TextView textView) throws JSONException {
        // Styles a sample value cell. Visibility follows the same rule as isShowInvis, the font
        // comes from font1 rather than font, and then spaceTop1 newlines are put in front of the
        // current text.
        if (jsonObject.getBoolean("show")) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            layoutParams.width = 1;
            textView.setLayoutParams(layoutParams);
        }
        if (jsonObject.has("attrs")) {
            JSONObject attrs = jsonObject.getJSONObject("attrs");
            String font = "W";
            if (attrs.has("font1")) {
                font = attrs.getString("font1");

                if ("W".equals(font)) {
                    textView.setTextSize(36);//先把0.5升序为双倍 再缩小一倍就是原样了。
                    textView.setScaleY((float) 0.5);//缩小一倍
                } else if ("H".equals(font)) {
                    textView.setScaleY(2);//增大一倍
                } else if ("WH".equals(font)) {
                    textView.setTextSize(36);
                } else if ("WH3".equals(font)) {
                    textView.setTextSize(48);
                }
            }

            String id = jsonObject.getString("id");
            // The count, univalent, revised and actual price cells return before the newlines, so
            // only the name and unit samples move down. spaceTop1 1 turns the unit sample into
            // "\n" followed by the unit.
            if ("dish-count".equals(id) || "dish-univalent".equals(id) || "dish-revisedPrice".equals(id) || "dish-actualPrice".equals(id)) {
                return;
            }
            int spaceTop1 = 0;
            if (attrs.has("spaceTop1")) {
                spaceTop1 = attrs.getInt("spaceTop1");
            }

            StringBuilder spaceTopString1 = new StringBuilder();
            for (int k = 0; k < spaceTop1; k++) {
                spaceTopString1.append("\n");
            }

            textView.setText(spaceTopString1.toString() + textView.getText().toString());
        }
    }


    /**
     * 去除分隔线和换行
     */
    private void clear() {
        // Strips dashes and newlines from eight preview rows, so prefixes and separators from an
        // earlier render do not stack up.
        old(textViewBranchName);
        old(textViewJiezhang);
        old(textViewFangAn);
        old(textViewNumber);
        old(textViewTimeChuDa);
        old(textViewKouwei);
        old(textViewBeizhu);
        old(textViewHeji);
    }

    private void old(TextView view) {
        // replaceAll takes a regex, but "-" and "\n" match only themselves here. Every dash goes,
        // including dashes in real content, so "A-1\n" becomes "A1". Any spans are lost because
        // the text is read back as a plain string.
        view.setText(view.getText().toString().replaceAll("-", ""));
        view.setText(view.getText().toString().replaceAll("\n", ""));

    }

    /**
     * Saves on a CtrlTask. It stores the include and exclude selections first, then the scheme row
     * together with its areas, categories and goods through CashierFunc, and finally reloads the
     * screen with setUpView. It does nothing before setUpView has built the adapter, and it shows
     * a dialog instead of saving when the name is empty.
     */
    @OnClick(R.id.btn_save)
    void saveOnClick() {
        if (reckonAdapter == null) {
            return;
        }
        // The name is read before the task starts; the update branch reads etScheme again inside
        // the task.
        String schemeName = etScheme.getText().toString();
        if (BaseUtil.isNull(schemeName)) {
            DialogShowManager.show("方案名称不能为空", getContext());
            return;
        }

        showLoadingMsg(ApplicationUtil.getApp1().getString(R.string.current_saving));
        new CtrlTask<>(() -> {
            BillSchemeDB billSchemeDB = new BillSchemeDB(ApplicationUtil.getApp());
            GoodsAndCategoryLoadingInfoDB goodsAndCategoryLoadingInfoDB = new GoodsAndCategoryLoadingInfoDB(ApplicationUtil.getApp());
            List<BillSchemeProduceCategory> includeCategories = new ArrayList<>();
            List<BillSchemeProduceGoods> includeGoods = new ArrayList<>();
            List<BillSchemeProduceGoods> excludeGoods = new ArrayList<>();

            // 取出选择器选择的数据
            int includeGoodsScope = billScheme.getInclude_goods_scope();
            // 处理选择的商品
            if (mLoadingInfo != null && (includeGoodsScope == 1 || includeGoodsScope == 2)) {
                // The include selection is saved only for scopes 1 and 2, and only when a
                // selection was loaded or chosen. An id above 0 means the row exists and is
                // updated in place. Otherwise a new row is inserted and its id is written onto the
                // scheme at once, so the next save updates instead of inserting again.
                int billSchemeGoodsInfoId = billScheme.getGoods_and_category_info_id();
                // 保存商品信息， 并给 billSchemeGoodsInfoId 赋值
                if (billSchemeGoodsInfoId > 0) {
                    // 直接更新
                    mLoadingInfo.setId(billSchemeGoodsInfoId);
                    goodsAndCategoryLoadingInfoDB.updateOne(mLoadingInfo);
                } else {
                    // 新增
                    long id = goodsAndCategoryLoadingInfoDB.insertAData(mLoadingInfo);
                    if (id > 0) {
                        billScheme.setGoods_and_category_info_id((int) id);
                        billSchemeDB.updateAData(billScheme);
                    }
                }
                // Category rows are built from the selected set for both scopes. A top-level
                // category with no second-level children is kept, a top-level one with children is
                // skipped, and any child category is kept. A set holding parent P (with children
                // C1 and C2) and C1 saves only C1.
                GoodsAndCategoryLoadingInfo.CatAndGoods catAndGoods = mLoadingInfo.getCatAndGoods();
                if (catAndGoods != null) {
                    Set<GoodsAndCategoryLoadingInfo.CategoryInfo> selectedCategoryIds = catAndGoods.getSelectedCategoryIds();
                    if (selectedCategoryIds != null) {
                        // 这里去除有子分类的父分类
                        for (GoodsAndCategoryLoadingInfo.CategoryInfo c : selectedCategoryIds) {
                            if (c.isHeadGk()) {
                                if (c.getSecondCategoryCount() == 0) {
                                    // 选择的是没有子分类的父分类
                                    BillSchemeProduceCategory categry = new BillSchemeProduceCategory();
                                    categry.setExclude(0);
                                    // Category ids are held as strings in the selection and must
                                    // parse as integers; a non-numeric id throws
                                    // NumberFormatException out of the task body.
                                    categry.setCategory_id(Integer.parseInt(c.getCategoryId()));
                                    categry.setCategoryName(c.getCategoryName());
                                    categry.setProduce_scheme_id(billScheme.getId());
                                    includeCategories.add(categry);
                                } else {
                                    // 有子分类的父分类， 保存的时候不要保存它
                                }
                            } else {
                                // 子分类
                                BillSchemeProduceCategory categry = new BillSchemeProduceCategory();
                                categry.setExclude(0);
                                categry.setCategory_id(Integer.parseInt(c.getCategoryId()));
                                categry.setCategoryName(c.getCategoryName());
                                categry.setProduce_scheme_id(billScheme.getId());
                                includeCategories.add(categry);
                            }
                        }
                    }
                    // Goods rows are added only for scope 1; for scope 2 only the category rows
                    // are saved.
                    if (includeGoodsScope == 1) {
                        List<Goods> goodsList = mLoadingInfo.getAllGoodsList();
                        if (goodsList != null) {
                            for (Goods goods : goodsList) {
                                BillSchemeProduceGoods produceGoods = new BillSchemeProduceGoods();
                                produceGoods.setGoods_id(goods.getId());
                                produceGoods.setGoodsName(goods.getGoods_name());
                                produceGoods.setCat_id(goods.getCat_id());
                                produceGoods.setExclude(0);
                                produceGoods.setProduce_scheme_id(billScheme.getId());
                                includeGoods.add(produceGoods);
                            }
                        }
                    }
                }
            }

            // 处理不打印的商品
            if (includeGoodsScope != 1) {
                // Exclusions are saved for every scope except 1, using the same update-or-insert
                // rule as the include selection. Each excluded goods row carries exclude 1 and its
                // category id.
                if (mLoadingInfoExclude != null) {
                    int exportGoods = billScheme.getGoods_and_category_info_id_exclude();
                    if (exportGoods > 0) {
                        // 直接更新
                        mLoadingInfoExclude.setId(exportGoods);
                        goodsAndCategoryLoadingInfoDB.updateOne(mLoadingInfoExclude);
                    } else {
                        // 新增
                        long id = goodsAndCategoryLoadingInfoDB.insertAData(mLoadingInfoExclude);
                        if (id > 0) {
                            billScheme.setGoods_and_category_info_id_exclude((int) id);
                            billSchemeDB.updateAData(billScheme);
                        }
                    }
                    List<Goods> goodsList = mLoadingInfoExclude.getAllGoodsList();
                    if (goodsList != null) {
                        for (Goods goods : goodsList) {
                            BillSchemeProduceGoods produceGoods = new BillSchemeProduceGoods();
                            produceGoods.setGoods_id(goods.getId());
                            produceGoods.setGoodsName(goods.getGoods_name());
                            produceGoods.setCat_id(goods.getCat_id());
                            produceGoods.setExclude(1);
                            produceGoods.setProduce_scheme_id(billScheme.getId());
                            excludeGoods.add(produceGoods);
                        }
                    }

                }
            }

            //新增方案
            if (reckonAdapter.getmPosition() == list.size() - 1) {
                // Entry for a new scheme: it also receives the bill type, the template id as
                // scheme_id and a random code from 0 to 9998 before CashierFunc inserts it
                // together with its areas, categories and goods.
                billScheme.setName(schemeName);
                // The copy count text must parse as an int; the +/- buttons only ever put digits
                // there.
                billScheme.setPrint_num(Integer.parseInt(tvPrinterNum.getText().toString()));
                billScheme.setPrinter_id(printer.getPrinter_id());
                billScheme.setGoods_print_order(sort);
                billScheme.setPackage_rule(packagePrint);
                billScheme.setBill_type_id(bill_type_id);
                billScheme.setScheme_id(customBillPrint.getId());
                String s = String.valueOf(new Random().nextInt(9999));
                billScheme.setCode(s);
                CashierFunc.newInstance().addSchemePrinterKitchen(billScheme, areaList, includeCategories, includeGoods, excludeGoods);
            } else {//更新方案
                // Existing scheme: only the name, copy count, printer, order and package rule are
                // copied from the form here. The handlers have already written the other settings
                // into billScheme.
                billScheme.setName(etScheme.getText().toString());
                billScheme.setPrint_num(Integer.parseInt(tvPrinterNum.getText().toString()));
                billScheme.setPrinter_id(printer.getPrinter_id());
                billScheme.setGoods_print_order(sort);
                billScheme.setPackage_rule(packagePrint);
                CashierFunc.newInstance().updateSchemePrinterProduce(billScheme, areaList, includeCategories, includeGoods, excludeGoods);
            }
            return CtrlResult.createSuccessResult();
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> voidCtrlResult) {
                hideLoadingMsg();
                // Reads the adapter position again to choose the toast, then stores it in
                // lastPosition so the reload keeps the same index selected.
                if (reckonAdapter.getmPosition() == list.size() - 1) {
                    AppHandler.showUIToast("新增方案成功");
                } else {
                    AppHandler.showUIToast("更新方案成功");
                }
                lastPosition = reckonAdapter.getmPosition();
                setUpView();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> voidCtrlResult) {
                hideLoadingMsg();
            }
        }).exec();

    }

    /**
     * 修改打印机
     */
    @OnClick(R.id.modify_printer)
    void modifyPrinterOnClick() {
        // Shows the printer list in a 336 dp wide popup anchored to the printer field; a pick
        // replaces printer and its displayed name. With no printers it does nothing.
        if (printerList == null || printerList.isEmpty()) {
            return;
        }
        SpinnerPopWindow popWindow = new SpinnerPopWindow(getContext(), printerList, ConvertUtils.dp2px(336));
        popWindow.setOnItemClickCallback((parent, view, position, id) -> {
            printer = printerList.get(position);
            etPrinter.setText(printerList.get(position).getName());
            popWindow.dismiss();
        });
        popWindow.show(etPrinter);
    }

    /**
     * 减小打印份数
     */
    @OnClick(R.id.btn_sub_printer_number)
    void subPrinterNumberOnClick() {
        // Decrements the copy count but never below 0: "1" becomes "0", and "0" stays "0".
        int number = Integer.parseInt(tvPrinterNum.getText().toString());
        if (number > 0) {
            tvPrinterNum.setText(--number + "");
        }

    }

    /**
     * 增加打印份数
     */
    @OnClick(R.id.btn_add_printer_number)
    void addPrinterNumberOnClick() {
        // No upper limit; each tap adds one to the parsed count.
        int number = Integer.parseInt(tvPrinterNum.getText().toString());

        tvPrinterNum.setText(++number + "");
    }

    /**
     * 按点餐时间排列
     */
    @OnClick(R.id.tv_time)
    void timeOnClick() {
        // Sets sort to 0. In every two- and three-way selector here, the chosen button gets the
        // highlighted drawable and white text while the others get the plain drawable and grey
        // text, using the _white drawables when pop is not 0. setUpView calls this to show a
        // stored goods_print_order of 0.
        sort = 0;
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
        tvTime.setTextColor(Color.parseColor("#ffffff"));

    }

    /**
     * 按分单排序排列
     */
    @OnClick(R.id.tv_time_sort)
    void timeSortOnClick() {
        // Sets sort to 1, shown for a stored goods_print_order of 1.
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
     * 按分类排序排列
     */
    @OnClick(R.id.tv_category)
    void timeCategoryOnClick() {
        // Sets sort to 2, shown for a stored goods_print_order of 2.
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
     * 全单打印
     */
    @OnClick(R.id.tv_package_all_print)
    void packageOnClick() {
        // Sets packagePrint to 0, which stays in the field until saveOnClick copies it to
        // package_rule.
        packagePrint = 0;
        if (pop == 0) {
            tvPackageAllPrint.setBackgroundResource(R.drawable.half_green);
            tvPackageHear.setTextColor(Color.parseColor("#959595"));
            tvPackageHear.setBackgroundResource(R.drawable.edit_net_address_back);
            tvPackageDetail.setTextColor(Color.parseColor("#959595"));
            tvPackageDetail.setBackgroundResource(R.drawable.edit_net_address_back);
        } else {
            tvPackageAllPrint.setBackgroundResource(R.drawable.half_green_white);
            tvPackageHear.setTextColor(Color.parseColor("#808080"));
            tvPackageHear.setBackgroundResource(R.drawable.edit_net_address_back_white);
            tvPackageDetail.setTextColor(Color.parseColor("#808080"));
            tvPackageDetail.setBackgroundResource(R.drawable.edit_net_address_back_white);
        }
        tvPackageAllPrint.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * 仅打印套餐头
     */
    @OnClick(R.id.tv_package_hear)
    void packageHearOnClick() {
        // Sets packagePrint to 1, shown for a stored package_rule of 1.
        packagePrint = 1;
        if (pop == 0) {
            tvPackageHear.setBackgroundResource(R.drawable.half_green);
            tvPackageAllPrint.setTextColor(Color.parseColor("#959595"));
            tvPackageAllPrint.setBackgroundResource(R.drawable.edit_net_address_back);
            tvPackageDetail.setTextColor(Color.parseColor("#959595"));
            tvPackageDetail.setBackgroundResource(R.drawable.edit_net_address_back);
        } else {
            tvPackageHear.setBackgroundResource(R.drawable.half_green_white);
            tvPackageAllPrint.setTextColor(Color.parseColor("#808080"));
            tvPackageAllPrint.setBackgroundResource(R.drawable.edit_net_address_back_white);
            tvPackageDetail.setTextColor(Color.parseColor("#808080"));
            tvPackageDetail.setBackgroundResource(R.drawable.edit_net_address_back_white);
        }
        tvPackageHear.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * 仅打印套餐明细
     */
    @OnClick(R.id.tv_package_detail)
    void packageDetailOnClick() {
        // Sets packagePrint to 2. setUpView also falls back to this for any package_rule other
        // than 0 or 1.
        packagePrint = 2;
        if (pop == 0) {
            tvPackageDetail.setBackgroundResource(R.drawable.half_green);
            tvPackageAllPrint.setTextColor(Color.parseColor("#959595"));
            tvPackageAllPrint.setBackgroundResource(R.drawable.edit_net_address_back);
            tvPackageHear.setTextColor(Color.parseColor("#959595"));
            tvPackageHear.setBackgroundResource(R.drawable.edit_net_address_back);
        } else {
            tvPackageDetail.setBackgroundResource(R.drawable.half_green_white);
            tvPackageAllPrint.setTextColor(Color.parseColor("#808080"));
            tvPackageAllPrint.setBackgroundResource(R.drawable.edit_net_address_back_white);
            tvPackageHear.setTextColor(Color.parseColor("#808080"));
            tvPackageHear.setBackgroundResource(R.drawable.edit_net_address_back_white);
        }
        tvPackageDetail.setTextColor(Color.parseColor("#ffffff"));

    }

    /**
     * 删除方案
     */
    @OnClick(R.id.btn_delete)
    void deleteOnClick() {
        // Deletes the selected scheme after confirmation, then reloads from index 0. The entry for
        // adding a scheme and the scheme at index 0 cannot be deleted. The deletion runs in the OK
        // handler itself, not on a CtrlTask.
        if (reckonAdapter == null) {
            return;
        }
        if (reckonAdapter.getmPosition() == list.size() - 1) {//新增方案不能删除
            return;
        }
        if (reckonAdapter.getmPosition() == 0) {
            AppHandler.showUIToast(getString(R.string.not_delete_default_scheme));
            return;
        }
        TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.show();
        tipDialog.setContent(ApplicationUtil.getApp().getString(R.string.is_sure_delete_printe_scheme));
        tipDialog.set2BtnStyle();
        tipDialog.setOnClickOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                CashierFunc.newInstance().deleteSchemePrinter(billScheme);
                // Index 0 is selected afterwards, so the reload starts from the first scheme,
                // which cannot be deleted.
                lastPosition = 0;
                setUpView();
            }
        });

    }

    /**
     * 修改打印区域
     */
    @OnClick(R.id.modify_area)
    void modifyAreaOnClick() {
        // Opens the area picker, seeded with the scheme id and the current areas. On OK, areaList
        // is replaced by the picker's list, and print_area_scope becomes 0 when the returned label
        // equals the all-areas label, 1 otherwise.
        SelectPrintArea selectPrintArea = new SelectPrintArea(getContext());
        selectPrintArea.setProduce_scheme_id(billScheme.getId());
        selectPrintArea.setSelectArea(areaList);
        selectPrintArea.show();
        selectPrintArea.setOKOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pair<String, List<BillSchemeProduceArea>> billSchemeProduceAreaList = selectPrintArea.getBillSchemeProduceAreaList();
                areaList = billSchemeProduceAreaList.second;

                tvArea.setText(billSchemeProduceAreaList.first);
                if (billSchemeProduceAreaList.first.equals("全部区域")) {
                    billScheme.setPrint_area_scope(0);
                } else {
                    billScheme.setPrint_area_scope(1);
                }

                selectPrintArea.dismiss();
            }
        });
    }

    /**
     * 包含商品
     */
    @OnClick(R.id.modify_goods_area)
    void editGoodsAreaOnClick() {
        // Opens the goods and category chooser for the included items, passing the current
        // selection and include scope with isInclude 0. The selection callback replaces
        // mLoadingInfo and redraws its label. The other callback sets the label text, the id list
        // and the include lists directly.
        KitGoodsChooseDialog allDiscountFragment = new KitGoodsChooseDialog(getContext());
        allDiscountFragment.setDefaultSelectInfo(mLoadingInfo);
        allDiscountFragment.setType(billScheme.getInclude_goods_scope());
        allDiscountFragment.setIsInclude(0);
        allDiscountFragment.show();
        allDiscountFragment.setOnKitChooseGoodsNewCallback(goodsAndCategoryLoadingInfo -> {
            mLoadingInfo = goodsAndCategoryLoadingInfo;
            refreshUIByLoadingInfo();
        });
        allDiscountFragment.setOnKitChooseGoodsCallback(new OnKitChooseGoodsCallback() {
            @Override
            public void onChooseGoodsStr(List<Integer> billSchemeProduceGoodsList, String chooseGoodsString) {
                tvInclueGoods.setText(chooseGoodsString);
                selectKitGoodsList = billSchemeProduceGoodsList;
            }

            @Override
            public void onChooseGoods(List<BillSchemeProduceGoods> billSchemeProduceGoodsList) {
                includeList.clear();
                includeList.addAll(billSchemeProduceGoodsList);
            }

            @Override
            public void onChooseCategory(List<BillSchemeProduceCategory> billSchemeProduceCategoryList) {
                categoryList.clear();
                categoryList.addAll(billSchemeProduceCategoryList);
            }
        });
    }

    /**
     * 与外卖订单对照配置方案
     */
    @OnClick(R.id.tv_print)
    void PrintOnclick() {
        // Sets takeaway_mapping to 0; like every handler that writes into billScheme, it needs
        // billScheme set before it is called from code.
        billScheme.setTakeaway_mapping(0);
        if (pop == 0) {
            tvPrinter.setBackgroundResource(R.drawable.half_green);
            tvNoPrinter.setTextColor(Color.parseColor("#959595"));
            tvNoPrinter.setBackgroundResource(R.drawable.edit_net_address_back);
        } else {
            tvPrinter.setBackgroundResource(R.drawable.half_green_white);
            tvNoPrinter.setTextColor(Color.parseColor("#808080"));
            tvNoPrinter.setBackgroundResource(R.drawable.edit_net_address_back_white);
        }
        tvPrinter.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * 与外卖订单对照配置方案
     * 打印 无对照商品
     */
    @OnClick(R.id.tv_no_print)
    void NoPrintOnclick() {
        // Sets takeaway_mapping to 1.
        billScheme.setTakeaway_mapping(1);
        if (pop == 0) {
            tvNoPrinter.setBackgroundResource(R.drawable.half_green);
            tvPrinter.setTextColor(Color.parseColor("#959595"));
            tvPrinter.setBackgroundResource(R.drawable.edit_net_address_back);
        } else {
            tvNoPrinter.setBackgroundResource(R.drawable.half_green_white);
            tvPrinter.setTextColor(Color.parseColor("#808080"));
            tvPrinter.setBackgroundResource(R.drawable.edit_net_address_back_white);
        }
        tvNoPrinter.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * 按区域/商品/分类打印
     * 包括商品--全部
     */
    @OnClick(R.id.tv_print_all)
    void AllOnclick() {
        // Include scope 0 (all goods): the include label and lists are cleared and both selections
        // are nulled, so exclusions chosen earlier are dropped too. The exclude label is made
        // visible for choosing new ones.
        textView9.setVisibility(View.VISIBLE);
        tvExportGoods.setVisibility(View.VISIBLE);

        billScheme.setInclude_goods_scope(0);
        selectKitGoodsList = new ArrayList<>();
        includeList.clear();
        tvInclueGoods.setText("");
        tvInclueGoods.setVisibility(View.GONE);

        mLoadingInfo = null;
        mLoadingInfoExclude = null;


        if (pop == 0) {
            tvPrinterAll.setBackgroundResource(R.drawable.half_green);
            tvPrinterCategory.setTextColor(Color.parseColor("#959595"));
            tvPrinterCategory.setBackgroundResource(R.drawable.edit_net_address_back);
            tvPrinterGoods.setTextColor(Color.parseColor("#959595"));
            tvPrinterGoods.setBackgroundResource(R.drawable.edit_net_address_back);
        } else {
            tvPrinterAll.setBackgroundResource(R.drawable.half_green_white);
            tvPrinterCategory.setTextColor(Color.parseColor("#808080"));
            tvPrinterCategory.setBackgroundResource(R.drawable.edit_net_address_back_white);
            tvPrinterGoods.setTextColor(Color.parseColor("#808080"));
            tvPrinterGoods.setBackgroundResource(R.drawable.edit_net_address_back_white);
        }
        tvPrinterAll.setTextColor(Color.parseColor("#ffffff"));


    }

    /**
     * 包括分类
     */
    @OnClick(R.id.tv_print_category)
    void categroyOnclick() {
        // Include scope 2 (categories): the included items are cleared and mLoadingInfo is nulled,
        // but mLoadingInfoExclude is kept, so exclusions survive a switch from scope 0.
        textView9.setVisibility(View.VISIBLE);
        tvExportGoods.setVisibility(View.VISIBLE);

        billScheme.setInclude_goods_scope(2);
        selectKitGoodsList = new ArrayList<>();
        includeList.clear();
        tvInclueGoods.setText("");
        tvInclueGoods.setVisibility(View.VISIBLE);

        mLoadingInfo = null;

        if (pop == 0) {
            tvPrinterCategory.setBackgroundResource(R.drawable.half_green);
            tvPrinterAll.setTextColor(Color.parseColor("#959595"));
            tvPrinterAll.setBackgroundResource(R.drawable.edit_net_address_back);
            tvPrinterGoods.setTextColor(Color.parseColor("#959595"));
            tvPrinterGoods.setBackgroundResource(R.drawable.edit_net_address_back);
        } else {
            tvPrinterCategory.setBackgroundResource(R.drawable.half_green_white);
            tvPrinterAll.setTextColor(Color.parseColor("#808080"));
            tvPrinterAll.setBackgroundResource(R.drawable.edit_net_address_back_white);
            tvPrinterGoods.setTextColor(Color.parseColor("#808080"));
            tvPrinterGoods.setBackgroundResource(R.drawable.edit_net_address_back_white);
        }
        tvPrinterCategory.setTextColor(Color.parseColor("#ffffff"));

    }

    /**
     * 包括商品
     */
    @OnClick(R.id.tv_print_goods)
    void goodsOnclick() {
        // Include scope 1 (goods): exclusions are not used, so their label, lists and
        // mLoadingInfoExclude are cleared and hidden, along with the include state.
        textView9.setVisibility(View.GONE);
        tvExportGoods.setVisibility(View.GONE);
        tvExportGoods.setText("");
        noselectKitGoodsList = new ArrayList<>();
        exportList.clear();

        billScheme.setInclude_goods_scope(1);
        selectKitGoodsList = new ArrayList<>();
        includeList.clear();
        tvInclueGoods.setText("");
        tvInclueGoods.setVisibility(View.VISIBLE);

        mLoadingInfo = null;
        mLoadingInfoExclude = null;

        if (pop == 0) {
            tvPrinterGoods.setBackgroundResource(R.drawable.half_green);
            tvPrinterAll.setTextColor(Color.parseColor("#959595"));
            tvPrinterAll.setBackgroundResource(R.drawable.edit_net_address_back);
            tvPrinterCategory.setTextColor(Color.parseColor("#959595"));
            tvPrinterCategory.setBackgroundResource(R.drawable.edit_net_address_back);
        } else {
            tvPrinterGoods.setBackgroundResource(R.drawable.half_green_white);
            tvPrinterAll.setTextColor(Color.parseColor("#808080"));
            tvPrinterAll.setBackgroundResource(R.drawable.edit_net_address_back_white);
            tvPrinterCategory.setTextColor(Color.parseColor("#808080"));
            tvPrinterCategory.setBackgroundResource(R.drawable.edit_net_address_back_white);
        }
        tvPrinterGoods.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * 不包括商品，排除的
     */
    @OnClick(R.id.modify_noGoods_area)
    void exportOnClick() {
        // Opens the chooser for excluded goods, always with type 1 and isInclude 1, seeded with
        // mLoadingInfoExclude. Category picks are ignored; the selection callback replaces
        // mLoadingInfoExclude and redraws the label.
        KitGoodsChooseDialog allDiscountFragment = new KitGoodsChooseDialog(getContext());
        allDiscountFragment.setDefaultSelectInfo(mLoadingInfoExclude);
        allDiscountFragment.setType(1);
        allDiscountFragment.setIsInclude(1);
        allDiscountFragment.show();
        allDiscountFragment.setOnKitChooseGoodsNewCallback(goodsAndCategoryLoadingInfo -> {
            mLoadingInfoExclude = goodsAndCategoryLoadingInfo;
            refreshUIByLoadingInfoExclude();
        });
        allDiscountFragment.setOnKitChooseGoodsCallback(new OnKitChooseGoodsCallback() {
            @Override
            public void onChooseGoodsStr(List<Integer> billSchemeProduceGoodsList, String chooseGoodsString) {
                tvExportGoods.setText(chooseGoodsString);
                noselectKitGoodsList = billSchemeProduceGoodsList;
            }

            @Override
            public void onChooseGoods(List<BillSchemeProduceGoods> billSchemeProduceGoodsList) {
                exportList.clear();
                exportList.addAll(billSchemeProduceGoodsList);
            }

            @Override
            public void onChooseCategory(List<BillSchemeProduceCategory> billSchemeProduceCategoryList) {

            }
        });
    }

    /**
     * 刷新排除打印信息UI
     */
    private void refreshUIByLoadingInfoExclude() {
        // Rebuilds exportList and the exclude label from mLoadingInfoExclude. For scope 1 the
        // selection is discarded and the method recurses once into the null branch, which clears
        // both. Otherwise each shown goods item is added to exportList, and the label joins their
        // names with commas.
        if (mLoadingInfoExclude == null) {
            exportList.clear();
            tvExportGoods.setText("");
        } else {
            int includeGoodsScope = billScheme.getInclude_goods_scope();
            if (includeGoodsScope == 1) {
                // 按商品打印时，不需要显示排除信息
                mLoadingInfoExclude = null;
                refreshUIByLoadingInfoExclude();
            } else {
                GoodsAndCategoryLoadingInfo.CatAndGoods catAndGoods = mLoadingInfoExclude.getCatAndGoods();
                if (catAndGoods == null) {
                    // 错误的情况，都设置为空
                    exportList.clear();
                    tvExportGoods.setText("");
                } else {
                    List<GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo> goodsListForShowing = mLoadingInfoExclude.getGoodsListForShowing();
                    if (goodsListForShowing != null) {
                        StringBuilder builder = new StringBuilder();
                        for (GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo info : goodsListForShowing) {
                            // A goods id that does not parse as an integer is logged and skipped:
                            // ids "12", "x" and "7" list only goods 12 and 7.
                            try {
                                BillSchemeProduceGoods produceGoods = new BillSchemeProduceGoods();
                                produceGoods.setGoods_id(Integer.parseInt(info.getGoodsId()));
                                produceGoods.setExclude(includeGoodsScope);
                                produceGoods.setGoodsName(info.getGoodsName());
                                exportList.add(produceGoods);

                                builder.append(produceGoods.getGoodsName());
                                builder.append(",");
                            } catch (Exception e) {
                                LogUtil.w("转换goods_id异常：" + e.getMessage());
                            }
                        }
                        if (builder.length() > 0) {
                            builder.setLength(builder.length() - 1);
                        }
                        tvExportGoods.setText(builder.toString());
                    }
                }
            }
        }
    }


    /**
     * 刷新包含打印信息UI
     */
    private void refreshUIByLoadingInfo() {
        // Rebuilds the include label from mLoadingInfo. Scope 0 discards the selection and
        // recurses into the null branch. Scope 1 lists the goods through setIncludeInfo. Scope 2
        // adds a category entry to categoryList for each selected category and lists their names.
        // A null CatAndGoods clears the label.
        if (mLoadingInfo == null) {
            includeList.clear();
            tvInclueGoods.setText("");
        } else {
            int includeGoodsScope = billScheme.getInclude_goods_scope();
            if (includeGoodsScope == 0) {
                // 当打印全部商品时，不需要显示包含信息
                mLoadingInfo = null;
                refreshUIByLoadingInfo();
            } else {
                GoodsAndCategoryLoadingInfo.CatAndGoods catAndGoods = mLoadingInfo.getCatAndGoods();
                if (catAndGoods == null) {
                    // 错误的情况，都设置为空
                    includeList.clear();
                    tvInclueGoods.setText("");
                } else {
                    if (includeGoodsScope == 1) {
                        // 按商品打印
                        List<GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo> goodsListForShowing = mLoadingInfo.getGoodsListForShowing();
                        if (goodsListForShowing != null) {
                            setIncludeInfo(goodsListForShowing, includeGoodsScope);
                        }
                    } else if (includeGoodsScope == 2) {
                        // 按分类打印
                        StringBuilder builder = new StringBuilder();
                        Set<GoodsAndCategoryLoadingInfo.CategoryInfo> selectedCategoryIds = catAndGoods.getSelectedCategoryIds();
                        if (selectedCategoryIds != null) {
                            for (GoodsAndCategoryLoadingInfo.CategoryInfo c : selectedCategoryIds) {
                                try {
                                    BillSchemeProduceCategory category = new BillSchemeProduceCategory();
                                    category.setCategory_id(Integer.parseInt(c.getCategoryId()));
                                    category.setExclude(includeGoodsScope);
                                    category.setCategoryName(c.getCategoryName());
                                    categoryList.add(category);
                                    builder.append(category.getCategoryName());
                                    builder.append(",");
                                } catch (Exception e) {
                                    LogUtil.w("转换goods_id异常：" + e.getMessage());
                                }
                            }
                        }
                        // The trailing comma is removed: names A and B give "A,B".
                        if (builder.length() > 0) {
                            builder.setLength(builder.length() - 1);
                        }
                        tvInclueGoods.setVisibility(View.VISIBLE);
                        tvInclueGoods.setText(builder.toString());
                    }
                }
            }
        }
    }


    /**
     * Adds an entry to includeList for each shown item whose goods id parses, and shows their
     * names joined with commas. Items whose ids do not parse are logged and left out of both.
     */
    private void setIncludeInfo(List<GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo> goodsListForShowing, int includeGoodsScope) {
        StringBuilder builder = new StringBuilder();
        for (GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo info : goodsListForShowing) {
            try {
                BillSchemeProduceGoods produceGoods = new BillSchemeProduceGoods();
                produceGoods.setGoods_id(Integer.parseInt(info.getGoodsId()));
                produceGoods.setExclude(includeGoodsScope);
                produceGoods.setGoodsName(info.getGoodsName());
                includeList.add(produceGoods);

                builder.append(produceGoods.getGoodsName());
                builder.append(",");
            } catch (Exception e) {
                LogUtil.w("转换goods_id异常：" + e.getMessage());
            }
        }
        if (builder.length() > 0) {
            builder.setLength(builder.length() - 1);
        }
        tvInclueGoods.setVisibility(View.VISIBLE);
        tvInclueGoods.setText(builder.toString());
    }


    /**
     * 合计打印
     */
    @OnClick(R.id.tv_he)
    void heOnClick() {
        // Sets summary_goods to 0.
        billScheme.setSummary_goods(0);
        if (pop == 0) {
            tvHe.setBackgroundResource(R.drawable.half_green);
            tvNoHe.setTextColor(Color.parseColor("#959595"));
            tvNoHe.setBackgroundResource(R.drawable.edit_net_address_back);
        } else {
            tvHe.setBackgroundResource(R.drawable.half_green_white);
            tvNoHe.setTextColor(Color.parseColor("#808080"));
            tvNoHe.setBackgroundResource(R.drawable.edit_net_address_back_white);
        }
        tvHe.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * 不合计打印
     */
    @OnClick(R.id.tv_no_he)
    void noheOnClick() {
        // Sets summary_goods to 1.
        billScheme.setSummary_goods(1);
        if (pop == 0) {
            tvNoHe.setBackgroundResource(R.drawable.half_green);
            tvHe.setTextColor(Color.parseColor("#959595"));
            tvHe.setBackgroundResource(R.drawable.edit_net_address_back);
        } else {
            tvNoHe.setBackgroundResource(R.drawable.half_green_white);
            tvHe.setTextColor(Color.parseColor("#808080"));
            tvHe.setBackgroundResource(R.drawable.edit_net_address_back_white);
        }
        tvNoHe.setTextColor(Color.parseColor("#ffffff"));

    }

    /**
     * 打印凭证码
     */
    @OnClick(R.id.tv_no_code_print)
    void noCodeOnClick() {
        // Sets no_code_print to 0.
        billScheme.setNo_code_print(0);
        if (pop == 0) {
            tv_no_code_print.setBackgroundResource(R.drawable.half_green);
            tv_no_code_no_print.setTextColor(Color.parseColor("#959595"));
            tv_no_code_no_print.setBackgroundResource(R.drawable.edit_net_address_back);
        } else {
            tv_no_code_print.setBackgroundResource(R.drawable.half_green_white);
            tv_no_code_no_print.setTextColor(Color.parseColor("#808080"));
            tv_no_code_no_print.setBackgroundResource(R.drawable.edit_net_address_back_white);
        }
        tv_no_code_print.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * 不打印凭证码
     */
    @OnClick(R.id.tv_no_code_no_print)
    void noCodeNoPrintOnClick() {
        // Sets no_code_print to 1.
        billScheme.setNo_code_print(1);
        if (pop == 0) {
            tv_no_code_no_print.setBackgroundResource(R.drawable.half_green);
            tv_no_code_print.setTextColor(Color.parseColor("#959595"));
            tv_no_code_print.setBackgroundResource(R.drawable.edit_net_address_back);
        } else {
            tv_no_code_no_print.setBackgroundResource(R.drawable.half_green_white);
            tv_no_code_print.setTextColor(Color.parseColor("#808080"));
            tv_no_code_print.setBackgroundResource(R.drawable.edit_net_address_back_white);
        }
        tv_no_code_no_print.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Both loading helpers go through the shared PosMainLoadingDialogManager instance, so one
     * dialog covers both the selection load and the save task.
     */
    private void hideLoadingMsg() {
        PosMainLoadingDialogManager.getInstance().hideLoadingMsg();
    }

    private void showLoadingMsg(String msg) {
        PosMainLoadingDialogManager.getInstance().showLoadingMsg(msg);
    }
}
