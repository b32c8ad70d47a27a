/*
 * Lets the user edit the print schemes for the template type given in the fragment arguments, next
 * to a preview of the receipt built from a JSON template. setUpView loads the template through
 * CustomBillPrintDB, the printer list and the scheme list. It shows the schemes as horizontal tabs
 * whose last tab starts a new scheme, and copies the selected scheme into the form and into the
 * fields sort, packagePrint and printer. The save and delete handlers write through CashierFunc
 * and then call setUpView again, which reloads everything and renders the preview again.
 * updateView walks the template array and passes each element to one of the show/hide helpers,
 * which set visibility, text, font scaling and divider lines on the shared preview views.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.obberia.util.BaseUtil;
import com.obberia.util.PrinterUtil;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The form's state lives in fields rather than in the views: billScheme is the scheme being
 * edited, while printer, sort and packagePrint hold choices that reach billScheme only when save
 * runs.
 */
public class ReckondistributionFragment extends BaseFragment {
    /**
     * Horizontal strip of scheme tabs; its adapter's selected position decides whether save adds a
     * scheme or updates one.
     */
    @BindView(R.id.recycle)
    RecyclerView reycleSchemeView;
    @BindView(R.id.tv_time_sort)
    TextView tvTimeSort;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_package_all_print)
    TextView tvPackageAllPrint;
    /**
     * Checking or unchecking writes print_takeout straight into the current billScheme through the
     * listener set in setUpView, without waiting for save.
     */
    @BindView(R.id.tv_order_third)
    CheckBox tvThird;
    /**
     * Like tvThird, but writes print_shop into the current billScheme.
     */
    @BindView(R.id.tv_order_shop)
    CheckBox tvOrderShop;
    /**
     * Scheme name; save refuses to run while it is empty.
     */
    @BindView(R.id.edit_scheme)
    EditText etScheme;
    /**
     * Shows the chosen printer's name, the built-in printer label, or an empty string when a
     * scheme's printer id matches no known printer.
     */
    @BindView(R.id.edit_printer)
    TextView etPrinter;
    /**
     * Holds the number of copies as a plain digit string; the add and subtract buttons and save
     * all read it back with Integer.parseInt.
     */
    @BindView(R.id.tv_printer_number)
    TextView tvPrinterNum;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.tv_package_hear)
    TextView tvPackageHear;
    /**
     * Preview container; updateView forces its width to 405dp before it renders the template.
     */
    @BindView(R.id.layout_page)
    RelativeLayout layoutPage;
    /**
     * Divider under the dish column headers; updateView fills it with a dash line.
     */
    @BindView(R.id.tv_base_line)
    TextView tvBaseLine;
    /**
     * These four column dividers get a width of dp_50 when their dish column is shown and 1 pixel
     * when it is not, so hidden columns take up almost no space.
     */
    @BindView(R.id.tv_base_line_shu_liang)
    TextView tv_base_line_shu_liang;
    @BindView(R.id.tv_base_line_unit)
    TextView tv_base_line_unit;
    @BindView(R.id.tv_base_line_jia_ge)
    TextView tv_base_line_jia_ge;
    @BindView(R.id.tv_base_line_xiao_ji)
    TextView tv_base_line_xiao_ji;
    //文字
    @BindView(R.id.textView_branch_name)
    TextView textViewBranchName;
    /**
     * Divider toggled by the dish-name element's lineBottom attribute in isShowInvisFirst.
     */
    @BindView(R.id.textView_name_br)
    TextView textViewBr1;
    /**
     * Divider toggled by the dish-name element's lineBottom1 attribute in isShowInvisFirst.
     */
    @BindView(R.id.textView_name_br2)
    TextView textViewBr2;
    /**
     * Divider below the footer words, toggled by isShowEndFont.
     */
    @BindView(R.id.textView_name_br8)
    TextView textViewBr8;
    /**
     * Divider below the store name, set by showBr when title-store-name is shown.
     */
    @BindView(R.id.textView_name_brzero)
    TextView textViewBrZero;
    /**
     * Divider below the title, set by showBr when title-name is shown.
     */
    @BindView(R.id.textView_name_brzero1)
    TextView textViewBrZero1;
    /**
     * Each textView_name_br_textN view is the divider line under one preview row; updateView
     * passes it as the br argument of the helper for that row.
     */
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
    @BindView(R.id.textView_name_br_text12)
    TextView textView_name_br_text12;
    @BindView(R.id.textView_name_br_text13)
    TextView textView_name_br_text13;
    @BindView(R.id.textView_name_br_text14)
    TextView textView_name_br_text14;

    /**
     * Dividers under the member rows, passed to isShowHideWitoutTextSetting for the vip children.
     */
    @BindView(R.id.textView_name_br_text16)
    TextView textView_name_br_text16;
    @BindView(R.id.textView_name_br_text16_1)
    TextView textView_name_br_text16_1;
    @BindView(R.id.textView_name_br_text17)
    TextView textView_name_br_text17;
    @BindView(R.id.textView_name_br_text18)
    TextView textView_name_br_text18;

    /**
     * The preview rows below are filled or hidden by updateView according to the template element
     * with the matching id.
     */
    @BindView(R.id.textView_shishou)
    TextView textViewShiShow;
    /**
     * Value cell of the dish-name column, styled from the dish-name child by isShowInvisShow.
     */
    @BindView(R.id.textView_name_longxia)
    TextView textViewGoodsNameShow;
    /**
     * Header cell of the dish-name column, styled by isShowInvisFirst.
     */
    @BindView(R.id.textView_name_mingcheng)
    TextView textViewGoodsName;
    /**
     * Header and value cells for the count, unit, unit price and subtotal columns; each pair is
     * styled only when its column is shown in the template.
     */
    @BindView(R.id.textView_name_shuliang)
    TextView textViewShuliang;
    @BindView(R.id.textView_name_shuliang_show)
    TextView textViewShuliangShow;
    @BindView(R.id.textView_name_unit)
    TextView textViewUnit;
    @BindView(R.id.textView_name_unit_show)
    TextView textViewUnitShow;
    @BindView(R.id.textView_name_danjia)
    TextView textViewDanjia;
    @BindView(R.id.textView_name_danjia_show)
    TextView textViewDanjiaShow;
    @BindView(R.id.textView_name_xiaoji)
    TextView textViewXiaoji;
    @BindView(R.id.textView_name_zongjia_show)
    TextView textViewXiaojiShow;
    @BindView(R.id.textView_base_order_time)
    TextView textViewBaseOrderTime;
    @BindView(R.id.textView_name_xuhao)
    TextView textViewXuhao;
    @BindView(R.id.textView_name_number)
    TextView textViewNumber;
    @BindView(R.id.textView_ndelivery_fee)
    TextView textView_ndelivery_fee;
    @BindView(R.id.textView_name_time)
    TextView textViewTime;
    @BindView(R.id.textView_name_jiezhang)
    TextView textViewJiezhang;
    @BindView(R.id.textView_name_kouwei)
    TextView textViewKouwei;
    @BindView(R.id.textView_name_beizhu)
    TextView textViewBeizhu;
    @BindView(R.id.textView_shipping_address)
    TextView textView_shipping_address;
    @BindView(R.id.textView_receiving_phone)
    TextView textView_receiving_phone;
    @BindView(R.id.textView_receiver)
    TextView textView_receiver;
    @BindView(R.id.textView_name_old_heji)
    TextView textViewOldHeji;
    @BindView(R.id.textView_name_yuanjia)
    TextView textViewDiscountMoney;
    @BindView(R.id.textView_end1)
    TextView textViewEndFont;
    @BindView(R.id.textView_packaging_fee)
    TextView textView_packaging_fee;
    @BindView(R.id.textView_take_out_barcode)
    TextView textViewTakeOutBarcode;

    @BindView(R.id.textView_member_card_number)
    TextView textViewMemCard;
    @BindView(R.id.textView_mem_name)
    TextView textViewMemName;
    @BindView(R.id.textView_mem_phone)
    TextView textViewMemPhone;
    @BindView(R.id.textView_mem_balance)
    TextView textViewMemBalance;

    //获取图片控件
    @BindView(R.id.imageView_photo)
    ImageView imageViewPhoto;
    /**
     * Shown or hidden by the takeout-code element together with its caption
     * textViewTakeOutBarcode.
     */
    @BindView(R.id.imageView_take_out_barcode)
    ImageView imageViewTakeOutBarcode;
    @BindView(R.id.imageView_barcode)
    ImageView imageViewBarcode;
    /**
     * Footer image, loaded from the footer-img element's URL by showPhoto.
     */
    @BindView(R.id.imageView_photo1)
    ImageView imageView1;

    /**
     * Printer whose id save writes into the scheme. It is a fresh Printer for the built-in
     * printer, one from printerList when matched, or a Printer with id 9999 when a scheme is new
     * or its printer is not found.
     */
    private Printer printer;
    /**
     * Printers offered by the picker popup and searched when a scheme's printer_id is resolved to
     * a name.
     */
    private List<Printer> printerList;
    /**
     * Scheme being edited. It is an entry of list for an existing tab and a new BillScheme for the
     * last tab, and the checkbox listeners and the save and delete handlers all act on it.
     */
    private BillScheme billScheme;
    /**
     * Schemes read for the current type; its last entry is treated as the add-new tab, so index
     * size-1 never maps to a stored scheme in this fragment.
     */
    private List<BillScheme> list;
    private ReckonAdapter reckonAdapter;
    /**
     * Goods order picked by the three order buttons: 0 for tvTime, 1 for tvTimeSort, 2 for
     * tvCategory. Save copies it to goods_print_order.
     */
    private int sort;
    /**
     * Package rule picked by the two package buttons, 0 or 1; save copies it to package_rule.
     */
    private int packagePrint;
    /**
     * Selected tab index. It survives the setUpView reload after save, so the same index is
     * selected again, and delete resets it to 0.
     */
    private int lastPosition;
    private String type;
    /**
     * Default template for the type; it supplies the preview JSON and, for a new scheme, the
     * scheme_id.
     */
    private CustomBillPrint customBillPrint;
    /**
     * Children of the dish-goods template element, kept by updateView to style the dish columns.
     */
    private JSONObject nameObject, countObject, priceObject, xiaojiObject, unitObject;
    /**
     * Each flag turns true when updateView finds the matching dish column child with show true.
     */
    private boolean isCount = false, isUnit = false,isPrice = false,isXiaojiPrice = false;
    private int bill_type_id;
    /**
     * Read once when the fragment is created; 0 selects the green and grey button drawables, any
     * other value the white variants, and the value is also handed to the adapter.
     */
    private int pop = BaseUtil.getSystemConfig().getPopStyle();

    /**
     * Layout inflated for this screen by the base fragment.
     */
    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_distribution;
    }

    /**
     * Builds the whole screen, and save and delete call it again after changing the database. It
     * stops early, leaving reckonAdapter unset, when no default template exists for the type. That
     * unset adapter is what makes save and delete return at once.
     */
    @Override
    protected void setUpView() {
        // The fragment must be created with arguments holding "type" and "bill_type_id"; without
        // them the next line throws.
        Bundle arguments = getArguments();
        type = arguments.getString("type");
        bill_type_id = arguments.getInt("bill_type_id");
        customBillPrint = new CustomBillPrintDB(getContext()).getCustomNormal(type);
        // Returning here leaves the list, adapter and preview unset; the save and delete handlers
        // check reckonAdapter for exactly this case.
        if (customBillPrint==null){AppHandler.showUIToast("后台默认自定义方案未找到");return;}
        printerList = PrinterUtil.getNewPrinterList();
        // The second argument is passed as true; the rest of this class relies on the result
        // ending with the add-new entry.
        list = CashierFunc.newInstance().readScheme(type, true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        reycleSchemeView.setLayoutManager(linearLayoutManager);
        reckonAdapter = new ReckonAdapter(list);
        // Marks the tab at lastPosition as selected, so a reload after save keeps the same tab
        // highlighted.
        reckonAdapter.setPosition(lastPosition);
        reckonAdapter.setPop(pop);
        // Tab clicks record the position and load the form either blank, for the last tab, or from
        // the chosen scheme.
        reckonAdapter.setOnClickListener(new ReckonAdapter.onClickListener() {
            @Override
            public void onClick(int position) {
                lastPosition = position;
                // Last tab: the form is reset for a new scheme. Order defaults to time, package to
                // all-print and copies to 1, and printer gets the placeholder id 9999 until one is
                // picked.
                if (position == list.size() - 1) {
                    //编辑时可以保存以及新增
                    etScheme.setText("");
                    etPrinter.setText("");
                    tvPrinterNum.setText("1");
                    //默认设置成按时间排序
                    timeOnClick();
                    packageOnClick();
                    printer = new Printer();
                    printer.setPrinter_id(9999);
                    // A fresh object, so the checkbox listeners and save write into a scheme not
                    // yet stored.
                    billScheme = new BillScheme();
                    // setChecked fires the listeners when the state changes, which writes 0 into
                    // the new billScheme.
                    tvOrderShop.setChecked(false);
                    tvThird.setChecked(false);
                } else {
                    //不是编辑时默认保存以及删除
                    billScheme = list.get(position);
                    etScheme.setText(billScheme.getName());
                    // Printer id 0 marks the built-in printer. A fresh Printer stands for it, here
                    // and in the initial load below.
                    if (billScheme.getPrinter_id() != 0) {
                        // The loop variable shadows the field, so the field is cleared first and
                        // then set through the outer-class reference when an id matches. After the
                        // loop the plain name refers to the field again.
                        printer = null;
                        int printerId = billScheme.getPrinter_id();
                        for (Printer printer : printerList) {
                            if (printer.getPrinter_id() == printerId) {
                                ReckondistributionFragment.this.printer = printer;
                                break;
                            }
                        }
                        // Non-null only when some printer in printerList carried the scheme's
                        // printer_id.
                        if (printer != null) {
                            etPrinter.setText(printer.getName());
                        } else {
                            etPrinter.setText("");
                            // Unmatched id: the name box stays empty and the placeholder id 9999
                            // is kept, so saving without picking a printer stores 9999.
                            printer = new Printer();
                            printer.setPrinter_id(9999);
                        }
                    } else {
                        printer = new Printer();
                        etPrinter.setText("内置打印机");
                    }
                    // For example, print_num 2 puts "2" in the box, which save later parses back
                    // with Integer.parseInt.
                    tvPrinterNum.setText(String.valueOf(billScheme.getPrint_num()));
                    // goods_print_order 0, 1 and 2 press the time, time-sort and category buttons,
                    // which also set sort. Any other value presses none, so sort keeps its
                    // previous value.
                    if (billScheme.getGoods_print_order() == 0) {
                        timeOnClick();
                    } else if (billScheme.getGoods_print_order() == 1) {
                        timeSortOnClick();
                    } else if (billScheme.getGoods_print_order() == 2) {
                        timeCategoryOnClick();
                    }
                    // package_rule 0 selects all-print, and every other value selects the second
                    // package option.
                    if (billScheme.getPackage_rule() == 0) {
                        packageOnClick();
                    } else {
                        packageHearOnClick();
                    }
                    // These calls fire the checkbox listeners if the state changes, which writes
                    // the same value back into billScheme.
                    tvThird.setChecked(billScheme.getPrint_takeout() == 1);
                    tvOrderShop.setChecked(billScheme.getPrint_shop() == 1);
                }
            }
        });
        reycleSchemeView.setAdapter(reckonAdapter);
        // First display copies the scheme at lastPosition into the form, mirroring the click
        // handler. For example, lastPosition 0 loads the first stored scheme. When list is empty
        // the form and billScheme are left untouched.
        if (!list.isEmpty()) {
            billScheme = list.get(lastPosition);
            etScheme.setText(billScheme.getName());
            // Same printer lookup as in the click handler: a non-zero printer_id is searched in
            // printerList, and a miss falls back to an empty name and id 9999.
            if (billScheme.getPrinter_id() != 0) {
                printer = null;
                int printerId = billScheme.getPrinter_id();
                for (Printer printer : printerList) {
                    if (printer.getPrinter_id() == printerId) {
                        ReckondistributionFragment.this.printer = printer;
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
                // For the built-in printer an empty Printer is used, as in the click handler.
                printer = new Printer();
            }
            // From here on the form is filled exactly as for an existing tab in the click handler.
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
            tvThird.setChecked(billScheme.getPrint_takeout() == 1);
            tvOrderShop.setChecked(billScheme.getPrint_shop() == 1);
        }
        // These listeners are set after the form is filled. Any later toggle writes straight into
        // whichever object billScheme holds at that moment.
        tvThird.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                billScheme.setPrint_takeout(isChecked ? 1 : 0);
            }
        });

        tvOrderShop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                billScheme.setPrint_shop(isChecked ? 1 : 0);
            }
        });
        // A malformed template or a missing key makes updateView throw part-way; the exception is
        // logged and the preview keeps whatever was rendered before the failure.
        try {
            updateView(customBillPrint.getJson());
        } catch (Exception e) {
            LogUtil.w("自定义模板加载异常",e);
        }
    }

    /**
     * Saves the form into billScheme: a new scheme when the add-new tab is selected, otherwise the
     * selected one. It then rebuilds the screen through setUpView.
     */
    @OnClick(R.id.iv_save)
    void saveOnClick() {
        // reckonAdapter is unset only when setUpView stopped for lack of a default template.
        if (reckonAdapter == null) {
            return;
        }
        String string = etScheme.getText().toString();
        // An empty name shows a dialog and nothing is written.
        if (BaseUtil.isNull(string)) {
            DialogShowManager.show("方案名称不能为空", getContext());
            return;
        }
        // The adapter's position, not lastPosition, decides add versus update; both are set on tab
        // clicks.
        if (reckonAdapter.getmPosition() == list.size() - 1) {
            //新添加一个
            billScheme.setName(string);
            // The copy count text is only ever written as digits by this class, so parseInt sees a
            // number.
            billScheme.setPrint_num(Integer.parseInt(tvPrinterNum.getText().toString()));
            // printer is either a picked printer, a fresh Printer for the built-in one, or the
            // placeholder with id 9999.
            billScheme.setPrinter_id(printer.getPrinter_id());
            billScheme.setGoods_print_order(sort);
            billScheme.setPackage_rule(packagePrint);
            billScheme.setBill_type_id(bill_type_id);
            // A new scheme is tied to the default template's id and to the bill_type_id argument;
            // updates leave both as stored.
            billScheme.setScheme_id(customBillPrint.getId());
            // nextInt(9999) yields 0 to 9998, so the code is a string such as "417"; values are
            // random, so two schemes can get the same code.
            billScheme.setCode(""+new Random().nextInt(9999));
            CashierFunc.newInstance().addSchemePrinter(billScheme);
            AppHandler.showUIToast("新增方案成功");
            // Reload after adding: the scheme list is read again and lastPosition still holds the
            // old add-new index.
            setUpView();
        } else {
            // Updates change only name, copies, printer, order and package rule; the checkbox
            // values were already written by their listeners.
            billScheme.setName(etScheme.getText().toString());
            billScheme.setPrint_num(Integer.parseInt(tvPrinterNum.getText().toString()));
            billScheme.setPrinter_id(printer.getPrinter_id());
            billScheme.setGoods_print_order(sort);
            billScheme.setPackage_rule(packagePrint);
            CashierFunc.newInstance().updateSchemePrinter(billScheme);
            AppHandler.showUIToast("更新方案成功");
            // Reload so the tabs and preview reflect the stored scheme.
            setUpView();
        }
    }

    /**
     * Opens a picker over the printer name box; choosing an entry replaces printer and the shown
     * name, and nothing happens when no printers were loaded.
     */
    @OnClick(R.id.ll_edit_printer)
    void modifyPrinterOnClick() {
        if (printerList != null && printerList.isEmpty() == false) {
            // Popup width of 336dp converted to pixels; the list is the same printerList used for
            // id lookup.
            SpinnerPopWindow<Printer> spinnerPopWindow = new SpinnerPopWindow<>(getContext(), printerList, ConvertUtils.dp2px(336));
            spinnerPopWindow.setOnItemClickCallback((adapterView, view, position, l) -> {
                // The picked position indexes printerList directly, so the popup must list
                // printers in that same order.
                printer = printerList.get(position);
                etPrinter.setText(printerList.get(position).getName());
                spinnerPopWindow.dismiss();
            });
            spinnerPopWindow.show(etPrinter);
        }
    }

    /**
     * Lowers the copy count by one, stopping at 0; for example 1 becomes 0 and a further press
     * leaves 0.
     */
    @OnClick(R.id.tv_sub_printer)
    void subPrinterNumberOnClick() {
        int number = Integer.parseInt(tvPrinterNum.getText().toString());
        if (number > 0) {
            tvPrinterNum.setText(number - 1 + "");
        }
    }

    /**
     * Raises the copy count by one with no upper bound.
     */
    @OnClick(R.id.tv_add_printer)
    void addPrinterNumberOnClick() {
        int number = Integer.parseInt(tvPrinterNum.getText().toString());
        tvPrinterNum.setText(number + 1 + "");
    }

    /**
     * The three order buttons act as one radio group. Each sets sort and paints itself green with
     * white text while the other two get the grey text and outlined background. The pop style
     * picks which drawable set and grey shade are used.
     */
    @OnClick(R.id.tv_time)
    void timeOnClick() {
        sort = 0;
        // pop 0 uses half_green with grey 959595; other values use the white drawable variants
        // with grey 808080.
        if (pop==0){
            tvTime.setBackgroundResource(R.drawable.half_green);
            tvTimeSort.setTextColor(Color.parseColor("#959595"));
            tvTimeSort.setBackgroundResource(R.drawable.edit_net_address_back);
            tvCategory.setTextColor(Color.parseColor("#959595"));
            tvCategory.setBackgroundResource(R.drawable.edit_net_address_back);
        }else {
            tvTime.setBackgroundResource(R.drawable.half_green_white);
            tvTimeSort.setTextColor(Color.parseColor("#808080"));
            tvTimeSort.setBackgroundResource(R.drawable.edit_net_address_back_white);
            tvCategory.setTextColor(Color.parseColor("#808080"));
            tvCategory.setBackgroundResource(R.drawable.edit_net_address_back_white);
        }
        // The selected button's text is white in both styles.
        tvTime.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Selects order 1 and paints tvTimeSort as the active button.
     */
    @OnClick(R.id.tv_time_sort)
    void timeSortOnClick() {
        sort = 1;
        if (pop==0){
            tvTimeSort.setBackgroundResource(R.drawable.half_green);
            tvTime.setTextColor(Color.parseColor("#959595"));
            tvTime.setBackgroundResource(R.drawable.edit_net_address_back);
            tvCategory.setTextColor(Color.parseColor("#959595"));
            tvCategory.setBackgroundResource(R.drawable.edit_net_address_back);
        }else {
            tvTimeSort.setBackgroundResource(R.drawable.half_green_white);
            tvTime.setTextColor(Color.parseColor("#808080"));
            tvTime.setBackgroundResource(R.drawable.edit_net_address_back_white);
            tvCategory.setTextColor(Color.parseColor("#808080"));
            tvCategory.setBackgroundResource(R.drawable.edit_net_address_back_white);
        }
        tvTimeSort.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Selects order 2 and paints tvCategory as the active button.
     */
    @OnClick(R.id.tv_category)
    void timeCategoryOnClick() {
        sort = 2;
        if (pop==0){
            tvCategory.setBackgroundResource(R.drawable.half_green);
            tvTime.setTextColor(Color.parseColor("#959595"));
            tvTime.setBackgroundResource(R.drawable.edit_net_address_back);
            tvTimeSort.setTextColor(Color.parseColor("#959595"));
            tvTimeSort.setBackgroundResource(R.drawable.edit_net_address_back);
        }else {
            tvCategory.setBackgroundResource(R.drawable.half_green_white);
            tvTime.setTextColor(Color.parseColor("#808080"));
            tvTime.setBackgroundResource(R.drawable.edit_net_address_back_white);
            tvTimeSort.setTextColor(Color.parseColor("#808080"));
            tvTimeSort.setBackgroundResource(R.drawable.edit_net_address_back_white);
        }
        tvCategory.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * The two package buttons form a second radio group; this one sets packagePrint to 0 and
     * highlights tvPackageAllPrint.
     */
    @OnClick(R.id.tv_package_all_print)
    void packageOnClick() {
        packagePrint = 0;
        if (pop==0){
            tvPackageAllPrint.setBackgroundResource(R.drawable.half_green);
            tvPackageHear.setTextColor(Color.parseColor("#959595"));
            tvPackageHear.setBackgroundResource(R.drawable.edit_net_address_back);
        }else {
            tvPackageAllPrint.setBackgroundResource(R.drawable.half_green_white);
            tvPackageHear.setTextColor(Color.parseColor("#808080"));
            tvPackageHear.setBackgroundResource(R.drawable.edit_net_address_back_white);
        }
        tvPackageAllPrint.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Sets packagePrint to 1 and highlights tvPackageHear.
     */
    @OnClick(R.id.tv_package_hear)
    void packageHearOnClick() {
        packagePrint = 1;
        if (pop==0){
            tvPackageHear.setBackgroundResource(R.drawable.half_green);
            tvPackageAllPrint.setTextColor(Color.parseColor("#959595"));
            tvPackageAllPrint.setBackgroundResource(R.drawable.edit_net_address_back);
        }else {
            tvPackageHear.setBackgroundResource(R.drawable.half_green_white);
            tvPackageAllPrint.setTextColor(Color.parseColor("#808080"));
            tvPackageAllPrint.setBackgroundResource(R.drawable.edit_net_address_back_white);
        }
        tvPackageHear.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Deletes the selected scheme after a confirmation dialog and rebuilds the screen on the first
     * tab.
     */
    @OnClick(R.id.iv_delete)
    void deleteOnClick() {
        if (reckonAdapter == null) {
            return;
        }
        // The add-new tab has no stored scheme, so there is nothing to delete.
        if (reckonAdapter.getmPosition() == list.size() - 1) {
            return;
        }
        // Tab 0 is treated as the default scheme and is never deleted here; a toast explains why.
        if (reckonAdapter.getmPosition() == 0) {
            AppHandler.showUIToast(getString(R.string.not_delete_default_scheme));
        } else {
            // The dialog is shown before its content and two-button style are set.
            TipDialog tipDialog = new TipDialog(getContext());
            tipDialog.show();
            tipDialog.setContent(ApplicationUtil.getApp().getString(R.string.is_sure_delete_printe_scheme));
            tipDialog.set2BtnStyle();
            tipDialog.setOnClickOk(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    tipDialog.dismiss();
                    // billScheme is the object loaded for the tab currently selected.
                    CashierFunc.newInstance().deleteSchemePrinter(billScheme);
                    // The reload then selects the first tab, since the deleted index may no longer
                    // exist.
                    lastPosition = 0;
                    setUpView();
                }
            });
        }
    }

    /**
     * Strips every dash and newline from the preview labels before a render. The helpers prepend
     * one newline per spaceTop, so without this a second render after save or delete would stack
     * extra blank lines.
     */
    private void clear(){
        clearText(textViewBranchName);
        clearText(textViewJiezhang);
        clearText(textViewXuhao);
        // The delivery time row is reset to the example string instead of being stripped.
        textViewTime.setText(getString(R.string.peisong_time_example));
        clearText(textViewBaseOrderTime);
        clearText(textViewNumber);
        clearText(textViewKouwei);
        clearText(textViewBeizhu);
        clearText(textView_shipping_address);
        clearText(textView_receiver);
        clearText(textView_receiving_phone);
        clearText(textViewOldHeji);
        clearText(textView_packaging_fee);
        clearText(textView_ndelivery_fee);
        clearText(textViewDiscountMoney);
        clearText(textViewShiShow);
    }

    /**
     * Removes every "-" and then every newline from the view's current text; for example "\n\nA-B"
     * becomes "AB". Any spans on the text are lost, because the result is a plain String.
     */
    private void clearText(TextView view){
        view.setText(view.getText().toString().replaceAll("-",""));
        view.setText(view.getText().toString().replaceAll("\n",""));
    }

    /**
     * Renders the preview from the template JSON, a JSON array of elements that each have an "id".
     * Most elements also have a boolean "show" and optional "text" and "attrs". Unknown ids are
     * skipped. A missing "id" or "show" raises JSONException, which ends the loop and reaches
     * setUpView's catch.
     */
    private void updateView(String data)throws Exception {
        // Fixed dash line used as the divider under the dish headers.
        tvBaseLine.setText("--------------------------------------------------------------------------");
        // The preview container is fixed at 405dp whatever width the layout gives it.
        ViewGroup.LayoutParams param = layoutPage.getLayoutParams();
        param.width = ConvertUtils.dp2px(405);
        layoutPage.setLayoutParams(param);
        // Must run before the elements are applied, so prepended newlines from a previous render
        // are gone.
        clear();
        JSONArray jsonArray = new JSONArray(data);
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            String id = object.getString("id");
            switch (id) {
                // The store name text is replaced with the branch name after the helper has run.
                // Any spaceTop newlines or spans the helper added are dropped, but its visibility
                // and font size stay.
                case "title-store-name":{
                    isShowHide(object,textViewBranchName,null);
                    textViewBranchName.setText(AppBaseData.getInstance().getBranchName());
                    // The divider under the store name is only updated while the row is shown; a
                    // hidden row leaves it as it was.
                    if ((object.getBoolean("show"))) {
                        showBr(object,textViewBrZero);
                    }
                    break;
                }
                case "title-name":{
                    isShowHide(object,textViewJiezhang,null);
                    if ((object.getBoolean("show"))) {
                        showBr(object,textViewBrZero1);
                    }
                    break;
                }
                // The table row keeps the label text from the layout, so it uses isOldShowHide,
                // which does not read the element's text.
                case "base-table": {
                    isOldShowHide(object,textViewXuhao,textView_name_br_text1);
                    break;
                }
                case "base-time": {
                    isShowHide(object,textViewTime,textView_name_br_text2);
                    break;
                }
                case "base-order-time": {
                    isShowHide(object,textViewBaseOrderTime,textView_name_br_text3);
                    break;
                }
                case "base-bill-number": {
                    isShowHide(object,textViewNumber,textView_name_br_text4);
                    break;
                }
                // The comment label depends on the mode flags in MyResManager; a value of 1 in
                // either picks the single-item remark label.
                case "dish-comment": {
                    if (MyResManager.getInstance().moudel == 1 || MyResManager.getInstance().appMode == 1) {
                        textViewKouwei.setText(getString(R.string.single_i_remark));
                    } else {
                        textViewKouwei.setText(getString(R.string.taste_remark));
                    }
                    isKWShowHide(object,textViewKouwei,textView_name_br_text5);
                    break;
                }
                case "bills-remark": {
                    isShowHide(object,textViewBeizhu,textView_name_br_text10);
                    break;
                }
                // The footer words come from the first text entry and are handled separately, with
                // their own divider textViewBr8.
                case "footer-words":{
                    isShowEndFont(object,textViewEndFont);
                    break;
                }
                case "cost-list":{
                    isShowHide(object,textViewDiscountMoney,textView_name_br_text8);
                    break;
                }
                case "payed":{
                    isShowHide(object,textViewShiShow,textView_name_br_text9); break;
                }
                case "original-price":{
                    isShowHide(object,textViewOldHeji,textView_name_br_text6); break;
                }
                // The dish table element holds its columns as child elements under "childs". The
                // name column is kept whether shown or not, while the four others are kept only
                // when shown. A dish-goods element without a dish-name child leaves nameObject
                // null on the first render, and the next call then throws.
                case "dish-goods": {
                    JSONArray child = object.getJSONArray("childs");
                    for (int j = 0; j < child.length(); j++) {
                        JSONObject childNode = child.getJSONObject(j);
                        switch (childNode.getString("id")) {
                            case "dish-name":
                                nameObject = childNode;
                                break;
                            case "dish-count":
                                if (childNode.getBoolean("show")){
                                    countObject = childNode;
                                    isCount = true;
                                }
                                break;
                            case "dish-univalent":
                                if (childNode.getBoolean("show")){
                                    priceObject = childNode;
                                    isPrice = true;
                                }
                                break;
                            case "dish-actualPrice":
                                if (childNode.getBoolean("show")){
                                    xiaojiObject = childNode;
                                    isXiaojiPrice = true;
                                }
                                break;
                            case "dish-unitname":
                                if (childNode.getBoolean("show")){
                                    unitObject = childNode;
                                    isUnit = true;
                                }
                                break;
                        }
                    }
                    // The name column is styled before the others and also drives dividers
                    // textViewBr1 and textViewBr2.
                    isShowInvisFirst(nameObject,textViewGoodsName);
                    isShowInvisShow(nameObject,textViewGoodsNameShow);
                    // Each divider column is dp_50 wide when its flag is set and 1 pixel
                    // otherwise, which collapses the hidden column.
                    ViewGroup.LayoutParams layoutParams1 = tv_base_line_shu_liang.getLayoutParams();
                    if (isCount){
                        layoutParams1.width = getResources().getDimensionPixelSize(R.dimen.dp_50);
                    }else {
                        layoutParams1.width = 1;
                    }
                    tv_base_line_shu_liang.setLayoutParams(layoutParams1);
                    ViewGroup.LayoutParams layoutParams = tv_base_line_unit.getLayoutParams();
                    if (isUnit){
                        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.dp_50);
                    }else {
                        layoutParams.width = 1;
                    }
                    tv_base_line_unit.setLayoutParams(layoutParams);
                    ViewGroup.LayoutParams layoutParams2 = tv_base_line_jia_ge.getLayoutParams();
                    if (isPrice){
                        layoutParams2.width = getResources().getDimensionPixelSize(R.dimen.dp_50);
                    }else {
                        layoutParams2.width = 1;
                    }
                    tv_base_line_jia_ge.setLayoutParams(layoutParams2);
                    ViewGroup.LayoutParams layoutParams3 = tv_base_line_xiao_ji.getLayoutParams();
                    if (isXiaojiPrice){
                        layoutParams3.width = getResources().getDimensionPixelSize(R.dimen.dp_50);
                    }else {
                        layoutParams3.width = 1;
                    }
                    tv_base_line_xiao_ji.setLayoutParams(layoutParams3);
                    // One branch exists for each of the 16 combinations of the four flags, ordered
                    // from four columns down to none. The first matching branch styles exactly the
                    // columns whose flag is set, each with its header through isShowInvis and its
                    // value through isShowInvisShow. For example, count and price shown with unit
                    // and subtotal hidden reaches the count-and-price branch.
                    if (isCount && isPrice && isXiaojiPrice && isUnit){
                        isShowInvis(countObject,textViewShuliang);
                        isShowInvisShow(countObject,textViewShuliangShow);
                        isShowInvis(unitObject,textViewUnit);
                        isShowInvisShow(unitObject,textViewUnitShow);
                        isShowInvis(priceObject,textViewDanjia);
                        isShowInvisShow(priceObject,textViewDanjiaShow);
                        isShowInvis(xiaojiObject,textViewXiaoji);
                        isShowInvisShow(xiaojiObject,textViewXiaojiShow);
                    }else if (isCount && isPrice && isUnit){
                        isShowInvis(countObject,textViewShuliang);
                        isShowInvisShow(countObject,textViewShuliangShow);
                        isShowInvis(unitObject,textViewUnit);
                        isShowInvisShow(unitObject,textViewUnitShow);
                        isShowInvis(priceObject,textViewDanjia);
                        isShowInvisShow(priceObject,textViewDanjiaShow);
                    }else if (isCount && isXiaojiPrice && isUnit){
                        isShowInvis(countObject,textViewShuliang);
                        isShowInvisShow(countObject,textViewShuliangShow);
                        isShowInvis(unitObject,textViewUnit);
                        isShowInvisShow(unitObject,textViewUnitShow);
                        isShowInvis(xiaojiObject,textViewXiaoji);
                        isShowInvisShow(xiaojiObject,textViewXiaojiShow);
                    }else if (isPrice && isXiaojiPrice && isUnit){
                        isShowInvis(unitObject,textViewUnit);
                        isShowInvisShow(unitObject,textViewUnitShow);
                        isShowInvis(priceObject,textViewDanjia);
                        isShowInvisShow(priceObject,textViewDanjiaShow);
                        isShowInvis(xiaojiObject,textViewXiaoji);
                        isShowInvisShow(xiaojiObject,textViewXiaojiShow);
                    }else if (isCount && isPrice && isXiaojiPrice){
                        isShowInvis(countObject,textViewShuliang);
                        isShowInvisShow(countObject,textViewShuliangShow);
                        isShowInvis(priceObject,textViewDanjia);
                        isShowInvisShow(priceObject,textViewDanjiaShow);
                        isShowInvis(xiaojiObject,textViewXiaoji);
                        isShowInvisShow(xiaojiObject,textViewXiaojiShow);
                    }else if (isCount && isUnit){
                        isShowInvis(countObject,textViewShuliang);
                        isShowInvisShow(countObject,textViewShuliangShow);
                        isShowInvis(unitObject,textViewUnit);
                        isShowInvisShow(unitObject,textViewUnitShow);
                    }else if (isPrice && isUnit){
                        isShowInvis(unitObject,textViewUnit);
                        isShowInvisShow(unitObject,textViewUnitShow);
                        isShowInvis(priceObject,textViewDanjia);
                        isShowInvisShow(priceObject,textViewDanjiaShow);
                    }else if (isXiaojiPrice && isUnit){
                        isShowInvis(unitObject,textViewUnit);
                        isShowInvisShow(unitObject,textViewUnitShow);
                        isShowInvis(xiaojiObject,textViewXiaoji);
                        isShowInvisShow(xiaojiObject,textViewXiaojiShow);
                    }else if (isCount && isPrice){
                        isShowInvis(countObject,textViewShuliang);
                        isShowInvisShow(countObject,textViewShuliangShow);
                        isShowInvis(priceObject,textViewDanjia);
                        isShowInvisShow(priceObject,textViewDanjiaShow);
                    }else if (isCount && isXiaojiPrice){
                        isShowInvis(countObject,textViewShuliang);
                        isShowInvisShow(countObject,textViewShuliangShow);
                        isShowInvis(xiaojiObject,textViewXiaoji);
                        isShowInvisShow(xiaojiObject,textViewXiaojiShow);
                    }else if (isPrice && isXiaojiPrice){
                        isShowInvis(priceObject,textViewDanjia);
                        isShowInvisShow(priceObject,textViewDanjiaShow);
                        isShowInvis(xiaojiObject,textViewXiaoji);
                        isShowInvisShow(xiaojiObject,textViewXiaojiShow);
                    }else if (isCount){
                        isShowInvis(countObject,textViewShuliang);
                        isShowInvisShow(countObject,textViewShuliangShow);
                    }else if (isPrice){
                        isShowInvis(priceObject,textViewDanjia);
                        isShowInvisShow(priceObject,textViewDanjiaShow);
                    }else if (isXiaojiPrice){
                        isShowInvis(xiaojiObject,textViewXiaoji);
                        isShowInvisShow(xiaojiObject,textViewXiaojiShow);
                    }else if (isUnit){
                        isShowInvis(unitObject,textViewUnit);
                        isShowInvisShow(unitObject,textViewUnitShow);
                    }else {
                        isShowInvisFirst(nameObject,textViewGoodsName);
                        isShowInvisShow(nameObject,textViewGoodsNameShow);
                    }
                    break;
                }
                // When the member block is shown, the four member rows are all made visible after
                // styling, whatever their own show flags say. When it is hidden all four are gone.
                // Each of the four children vip-name, vip-phone, vip-card and vip-stored is
                // expected, since a missing one passes null to the helper.
                case "vip": {//如果会员传文字都不生效
                    if (object.getBoolean("show")) {
                        JSONArray vip = object.getJSONArray("childs");
                        JSONObject name = null,card = null,phone = null,balance = null;
                        for (int l = 0; l < vip.length(); l++) {
                            JSONObject childNode = vip.getJSONObject(l);
                            switch (childNode.getString("id")) {
                                case "vip-name":
                                    name = childNode;
                                    break;
                                case "vip-phone":
                                    phone = childNode;
                                    break;
                                case "vip-card":
                                    card = childNode;
                                    break;
                                case "vip-stored":
                                    balance = childNode;
                                    break;
                            }
                        }
                        // These calls only apply spacing, font and dividers; the rows keep the
                        // label text from the layout.
                        isShowHideWitoutTextSetting(card,textViewMemCard,textView_name_br_text16_1);
                        isShowHideWitoutTextSetting(name,textViewMemName,textView_name_br_text16);
                        isShowHideWitoutTextSetting(phone,textViewMemPhone,textView_name_br_text17);
                        isShowHideWitoutTextSetting(balance,textViewMemBalance,textView_name_br_text18);
                        textViewMemCard.setVisibility(View.VISIBLE);
                        textViewMemName.setVisibility(View.VISIBLE);
                        textViewMemPhone.setVisibility(View.VISIBLE);
                        textViewMemBalance.setVisibility(View.VISIBLE);
                    } else {
                        textViewMemCard.setVisibility(View.GONE);
                        textViewMemName.setVisibility(View.GONE);
                        textViewMemPhone.setVisibility(View.GONE);
                        textViewMemBalance.setVisibility(View.GONE);
                    }
                    break;
                }
                case "shipping-address": {
                    isShowHide(object,textView_shipping_address,textView_name_br_text11);
                    break;
                }
                case "receiver": {
                    isShowHide(object,textView_receiver,textView_name_br_text12);
                    break;
                }
                case "receiving-phone": {
                    isShowHide(object,textView_receiving_phone,textView_name_br_text13);
                    break;
                }
                // Barcode images only switch visibility; the preview has no real code to draw.
                case "barCode": {
                    showBarcode(object,imageViewBarcode);
                    break;
                }
                // The takeout code caption follows the same show flag as its image.
                case "takeout-code": {
                    showBarcode(object,imageViewTakeOutBarcode);
                    if (object.getBoolean("show")) {
                        textViewTakeOutBarcode.setVisibility(View.VISIBLE);
                    } else {
                        textViewTakeOutBarcode.setVisibility(View.GONE);
                    }
                    break;
                }
                case "delivery-fee": {
                    isShowHide(object,textView_ndelivery_fee,textView_name_br_text14);
                    break;
                }
                case "packaging-fee": {
                    isShowHide(object,textView_packaging_fee,textView_name_br_text7);
                    break;
                }
                // Header and footer images are loaded from a URL held in the element's first text
                // entry.
                case "title-img": {
                    showPhoto(object,imageViewPhoto);
                    break;
                }
                case "footer-img": {
                    showPhoto(object,imageView1);
                    break;
                }
            }
        }
    }

    /**
     * Shows the image when the element's show flag is true and removes it from the layout
     * otherwise.
     */
    private void showBarcode(JSONObject object, ImageView imageView)throws JSONException{
        if (object.getBoolean("show")) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    //不管有文字都显示不匹配的
    private void isShowHideWitoutTextSetting(JSONObject object, TextView view,TextView br)throws JSONException{
        // Applies spacing, font and dividers to a view whose text stays as in the layout; the
        // element's show flag and text are not read here. An element without "attrs" leaves the
        // view unchanged.
        if (object.has("attrs")) {
            JSONObject attrs = object.getJSONObject("attrs");
            int spaceTop = 0;
            if (attrs.has("spaceTop")){
                spaceTop = attrs.getInt("spaceTop");
            }
            // spaceTop 2 prepends "\n\n", giving two blank lines above the text.
            StringBuilder space = new StringBuilder();
            for (int i = 0; i < spaceTop; i++) {
                space.append("\n");
            }
            view.setText(space.toString() + view.getText().toString());
            boolean isScale2P5 = false;
            String id = object.getString("id");
            // Font codes: W sets 36sp and halves the height with setScaleY. H sets 36sp and marks
            // the text for a half-width span. WH sets 36sp and WH3 sets 48sp. The amount and
            // receivable ids also get a left padding of 50 or 150 pixels.
            if (attrs.has("font")) {
                String font = attrs.getString("font");
                if ("W".equals(font)) {
                    view.setTextSize(36);
                    view.setScaleY(0.5f);
                    if ("receivable".equals(id) || "amount".equals(id)) {
                        view.setPadding(50,0,0,0);
                    }
                } else if ("H".equals(font)) {
                    isScale2P5 = true;
                    view.setTextSize(36);
                    if ("receivable".equals(id) || "amount".equals(id)) {
                        view.setPadding(150,0,0,0);
                    }
                } else if ("WH".equals(font)) {
                    view.setTextSize(36);
                } else if ("WH3".equals(font)) {
                    view.setTextSize(48);
                }else {
                    if ("receivable".equals(id) || "amount".equals(id)) {
                        view.setPadding(150,0,0,0);
                    }
                }
            }
            // Amount, receivable and title ids only take the H span and never touch the divider.
            if ("amount".equals(id) || "receivable".equals(id) || "title-store-name".equals(id) || "title-name".equals(id)) {
                if (isScale2P5) {
                    int length = view.getText().toString().length();
                    SpannableString ss = new SpannableString(view.getText().toString());
                    // getTextSize returns pixels, so the absolute span keeps the size already set;
                    // for example 36sp on a screen where that is 72px gives AbsoluteSizeSpan(72).
                    // The ScaleXSpan then halves each glyph's width.
                    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(Math.round(view.getTextSize()));
                    ScaleXSpan scaleXSpan = new ScaleXSpan(0.5f);
                    ss.setSpan(ass, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(scaleXSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    view.setText(ss);
                }
            } else if (attrs.has("lineBottom")) {
                if (attrs.getBoolean("lineBottom")) {
                    int length = view.getText().toString().length();
                    SpannableString ss = new SpannableString(view.getText().toString());
                    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(Math.round(view.getTextSize()));
                    ss.setSpan(ass, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (isScale2P5) {
                        ss.setSpan(new ScaleXSpan(0.5f), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    view.setText(ss);
                    // The divider text is written each time it is shown, so it never depends on
                    // the layout's text.
                    br.setVisibility(View.VISIBLE);
                    br.setText("--------------------------------------------------------------------------");
                } else {
                    int length = view.getText().toString().length();
                    SpannableString ss = new SpannableString(view.getText().toString());
                    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(Math.round(view.getTextSize()));
                    ss.setSpan(ass, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (isScale2P5) {
                        ss.setSpan(new ScaleXSpan(0.5f), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    view.setText(ss);
                    br.setVisibility(View.GONE);
                }
            } else {
                if (isScale2P5) {
                    int length = view.getText().toString().length();
                    SpannableString ss = new SpannableString(view.getText().toString());
                    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(Math.round(view.getTextSize()));
                    ScaleXSpan scaleXSpan = new ScaleXSpan(0.5f);
                    ss.setSpan(ass, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(scaleXSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    view.setText(ss);
                }
            }
        }
    }

    /**
     * Toggles the image by the show flag, then loads the URL from the first text entry with Glide.
     * A value that is empty or lacks "http" hides the image even when show is true. With no text
     * entry the visibility from the show flag stands and nothing is loaded.
     */
    private void showPhoto(JSONObject object, ImageView imageView)throws JSONException{
        if (object.getBoolean("show")) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        if (object.has("text")) {
            JSONArray text = object.getJSONArray("text");
            if (text.length() != 0) {
                JSONObject obj = text.getJSONObject(0);
                if (obj.has("text")) {
                    String textStr = obj.getString("text");
                    if (!BaseUtil.isNull(textStr) && textStr.contains("http")) {
                        Glide.with(getContext())
                                .load(textStr)
                                .into(imageView);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Sets a dash divider visible or gone from the element's lineBottom attribute; without that
     * attribute the divider is left as it is.
     */
    private void showBr( JSONObject object, TextView view)throws JSONException{
        if (object.has("attrs")) {
            JSONObject attrs = object.getJSONObject("attrs");
            if (attrs.has("lineBottom")) {
                view.setText("--------------------------------------------------------------------------");
                if (attrs.getBoolean("lineBottom")) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Like isShowHide, but keeps the text already in the view instead of clearing it and reading
     * the element's text. A hidden element sets the view to GONE and leaves its divider alone.
     */
    private void isOldShowHide(JSONObject object, TextView view,TextView br)throws JSONException{
        boolean isScale2P5 = false;
        if (object.getBoolean("show")) {
            view.setVisibility(View.VISIBLE);
            // Without "attrs" the shown view keeps its text and size untouched.
            if (object.has("attrs")) {
                JSONObject attrs = object.getJSONObject("attrs");
                int spaceTop = 0;
                if (attrs.has("spaceTop")){
                    spaceTop = attrs.getInt("spaceTop");
                }
                StringBuilder space = new StringBuilder();
                for (int i = 0; i < spaceTop; i++) {
                    space.append("\n");
                }
                // spaceTop newlines are prepended to the layout's own label, which clear has
                // stripped beforehand.
                view.setText(space.toString() + view.getText().toString());
                String id = object.getString("id");
                if (attrs.has("font")) {
                    String font = attrs.getString("font");
                    if ("W".equals(font)) {
                        view.setTextSize(36);
                        view.setScaleY(0.5f);
                        if ("receivable".equals(id) || "amount".equals(id)) {
                            view.setPadding(50,0,0,0);
                        }
                    } else if ("H".equals(font)) {
                        isScale2P5 = true;
                        view.setTextSize(36);
                        if ("receivable".equals(id) || "amount".equals(id)) {
                            view.setPadding(150,0,0,0);
                        }
                    } else if ("WH".equals(font)) {
                        view.setTextSize(36);
                    } else if ("WH3".equals(font)) {
                        view.setTextSize(48);
                    }else {
                        if ("receivable".equals(id) || "amount".equals(id)) {
                            view.setPadding(150,0,0,0);
                        }
                    }
                }
                // For these ids only the H span is applied, and the divider keeps its previous
                // visibility.
                if ("amount".equals(id) || "receivable".equals(id) || "title-store-name".equals(id) || "title-name".equals(id)) {
                    if (isScale2P5) {
                        int length = view.getText().toString().length();
                        SpannableString ss = new SpannableString(view.getText().toString());
                        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(Math.round(view.getTextSize()));
                        ScaleXSpan scaleXSpan = new ScaleXSpan(0.5f);
                        ss.setSpan(ass, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(scaleXSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        view.setText(ss);
                    }
                } else if (attrs.has("lineBottom")) {
                    if (attrs.getBoolean("lineBottom")) {
                        int length = view.getText().toString().length();
                        // Logs the text and its length before the spans are applied.
                        LogUtil.I("原文：" + view.getText().toString() + "个数:" + length);
                        SpannableString ss = new SpannableString(view.getText().toString());
                        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(Math.round(view.getTextSize()));
                        ss.setSpan(ass, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (isScale2P5) {
                            ss.setSpan(new ScaleXSpan(0.5f), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        view.setText(ss);
                        // br may be null, as for the title rows, in which case only the text is
                        // restyled.
                        if (br != null) {
                            br.setVisibility(View.VISIBLE);
                            br.setText("--------------------------------------------------------------------------");
                        }
                    } else {
                        int length = view.getText().toString().length();
                        SpannableString ss = new SpannableString(view.getText().toString());
                        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(Math.round(view.getTextSize()));
                        ss.setSpan(ass, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (isScale2P5) {
                            ss.setSpan(new ScaleXSpan(0.5f), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        view.setText(ss);
                        if (br != null) {
                            br.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (isScale2P5) {
                        int length = view.getText().toString().length();
                        SpannableString ss = new SpannableString(view.getText().toString());
                        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(Math.round(view.getTextSize()));
                        ScaleXSpan scaleXSpan = new ScaleXSpan(0.5f);
                        ss.setSpan(ass, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(scaleXSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        view.setText(ss);
                    }
                }
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the element with text built from its text entries, putting each entry's "text" before
     * its "value". For example the entries {"text":"A","value":"1"} and {"value":"2"} give "A12".
     * Then spacing, font, spans and the divider follow as in isShowHide, but without a nameText
     * prefix.
     */
    private void isKWShowHide(JSONObject object, TextView view,TextView br)throws JSONException{
        boolean isScale2P5 = false;
        if (object.getBoolean("show")) {
            view.setVisibility(View.VISIBLE);
            // The view is cleared first, so its text comes only from the template even when the
            // text array is missing or empty.
            view.setText("");
            if (object.has("text")) {
                JSONArray text = object.getJSONArray("text");
                if (text.length() != 0) {
                    StringBuilder textStr = new StringBuilder();
                    for (int i = 0; i < text.length(); i++) {
                        JSONObject tempObject = text.getJSONObject(i);
                        if (tempObject.has("text")) {
                            textStr.append(tempObject.getString("text"));
                        }
                        if (tempObject.has("value")) {
                            textStr.append(tempObject.getString("value"));
                        }
                    }
                    view.setText(textStr.toString());
                }
            }
            if (object.has("attrs")) {
                JSONObject attrs = object.getJSONObject("attrs");
                int spaceTop = 0;
                if (attrs.has("spaceTop")){
                    spaceTop = attrs.getInt("spaceTop");
                }
                StringBuilder space = new StringBuilder();
                for (int i = 0; i < spaceTop; i++) {
                    space.append("\n");
                }
                // Newlines go in front of the template text.
                view.setText(space.toString() + view.getText().toString());
                String id = object.getString("id");
                if (attrs.has("font")) {
                    String font = attrs.getString("font");
                    if ("W".equals(font)) {
                        view.setTextSize(36);
                        view.setScaleY(0.5f);
                        if ("receivable".equals(id)) {
                            view.setPadding(50,0,0,0);
                        }
                    } else if ("H".equals(font)) {
                        isScale2P5 = true;
                        view.setTextSize(36);
                        if ("receivable".equals(id)) {
                            view.setPadding(150,0,0,0);
                        }
                    } else if ("WH".equals(font)) {
                        view.setTextSize(36);
                    } else if ("WH3".equals(font)) {
                        view.setTextSize(48);
                    }else {
                        if ("receivable".equals(id)) {
                            view.setPadding(150,0,0,0);
                        }
                    }
                }
                // Ids in this list only take the H span and leave the divider as it is.
                if ("dish-price".equals(id) || "title-type".equals(id) || "dish-taste".equals(id) || "receivable".equals(id) || "title-store-name".equals(id)||"title-name".equals(id)||"base-table".equals(id)) {
                    if (isScale2P5) {
                        int length = view.getText().toString().length();
                        SpannableString ss = new SpannableString(view.getText().toString());
                        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(Math.round(view.getTextSize()));
                        ScaleXSpan scaleXSpan = new ScaleXSpan(0.5f);
                        ss.setSpan(ass, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(scaleXSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        view.setText(ss);
                    }
                } else if (attrs.has("lineBottom")) {
                    if (attrs.getBoolean("lineBottom")) {
                        int length = view.getText().toString().length();
                        LogUtil.I("原文：" + view.getText().toString() + "个数:" + length);
                        SpannableString ss = new SpannableString(view.getText().toString());
                        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(Math.round(view.getTextSize()));
                        ss.setSpan(ass, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (isScale2P5) {
                            ss.setSpan(new ScaleXSpan(0.5f), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        view.setText(ss);
                        if (br != null) {
                            br.setVisibility(View.VISIBLE);
                            br.setText("--------------------------------------------------------------------------");
                        }
                    } else {
                        int length = view.getText().toString().length();
                        SpannableString ss = new SpannableString(view.getText().toString());
                        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(Math.round(view.getTextSize()));
                        ss.setSpan(ass, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (isScale2P5) {
                            ss.setSpan(new ScaleXSpan(0.5f), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        view.setText(ss);
                        if (br != null) {
                            br.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (isScale2P5) {
                        int length = view.getText().toString().length();
                        SpannableString ss = new SpannableString(view.getText().toString());
                        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(Math.round(view.getTextSize()));
                        ScaleXSpan scaleXSpan = new ScaleXSpan(0.5f);
                        ss.setSpan(ass, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(scaleXSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        view.setText(ss);
                    }
                }

            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Main row helper. A shown element gets its text rebuilt from the "value" of each text entry,
     * then the nameText prefix, spaceTop newlines, font, spans and the divider. A hidden element
     * is set to GONE with its divider untouched.
     */
    private void isShowHide(JSONObject object, TextView view,TextView br)throws JSONException{
        boolean isScale2P5 = false;
        if (object.getBoolean("show")) {
            view.setVisibility(View.VISIBLE);
            // Cleared before the values are joined, so a shown row with no text entries ends up
            // empty or with only its prefix.
            view.setText("");
            if (object.has("text")) {
                JSONArray text = object.getJSONArray("text");
                if (text.length() != 0) {
                    StringBuilder textStr = new StringBuilder();
                    // Only "value" keys are joined here; the "text" key of an entry is ignored,
                    // unlike in isKWShowHide.
                    for (int i = 0; i < text.length(); i++) {
                        JSONObject tempObject = text.getJSONObject(i);
                        if (tempObject.has("value")) {
                            textStr.append(tempObject.getString("value"));
                        }
                    }
                    view.setText(textStr.toString());
                }
            }
            if (object.has("attrs")) {
                JSONObject attrs = object.getJSONObject("attrs");
                String nameText = "";
                // nameText acts as a label prefix; for example nameText "No.:" and value "12" give
                // "No.:12".
                if (attrs.has("nameText")){
                    nameText = attrs.getString("nameText");
                }
                // An empty or missing nameText adds no prefix.
                if (!BaseUtil.isNull(nameText)){
                    view.setText(nameText + view.getText().toString());
                }
                int spaceTop = 0;
                if (attrs.has("spaceTop")){
                    spaceTop = attrs.getInt("spaceTop");
                }
                StringBuilder space = new StringBuilder();
                // The newlines go in front of the prefix, so spaceTop 1 with the example above
                // gives "\nNo.:12".
                for (int i = 0; i < spaceTop; i++) {
                    space.append("\n");
                }
                view.setText(space.toString() + view.getText().toString());
                String id = object.getString("id");
                // Same font codes as in the other helpers; only the receivable id gets the left
                // padding here.
                if (attrs.has("font")) {
                    String font = attrs.getString("font");
                    if ("W".equals(font)) {
                        view.setTextSize(36);
                        view.setScaleY(0.5f);
                        if ("receivable".equals(id)) {
                            view.setPadding(50,0,0,0);
                        }
                    } else if ("H".equals(font)) {
                        isScale2P5 = true;
                        view.setTextSize(36);
                        if ("receivable".equals(id)) {
                            view.setPadding(150,0,0,0);
                        }
                    } else if ("WH".equals(font)) {
                        view.setTextSize(36);
                    } else if ("WH3".equals(font)) {
                        view.setTextSize(48);
                    }else {
                        if ("receivable".equals(id)) {
                            view.setPadding(150,0,0,0);
                        }
                    }
                }
                // Ids in this list skip the divider handling and only take the H span.
                if ("dish-price".equals(id) || "title-type".equals(id) || "dish-taste".equals(id) || "receivable".equals(id) || "title-store-name".equals(id)||"title-name".equals(id)||"base-table".equals(id)) {
                    if (isScale2P5) {
                        int length = view.getText().toString().length();
                        SpannableString ss = new SpannableString(view.getText().toString());
                        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(Math.round(view.getTextSize()));
                        ScaleXSpan scaleXSpan = new ScaleXSpan(0.5f);
                        ss.setSpan(ass, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(scaleXSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        view.setText(ss);
                    }
                } else if (attrs.has("lineBottom")) {
                    if (attrs.getBoolean("lineBottom")) {
                        int length = view.getText().toString().length();
                        LogUtil.I("原文：" + view.getText().toString() + "个数:" + length);
                        SpannableString ss = new SpannableString(view.getText().toString());
                        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(Math.round(view.getTextSize()));
                        ss.setSpan(ass, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (isScale2P5) {
                            ss.setSpan(new ScaleXSpan(0.5f), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        view.setText(ss);
                        if (br != null) {
                            br.setVisibility(View.VISIBLE);
                            br.setText("--------------------------------------------------------------------------");
                        }
                    } else {
                        int length = view.getText().toString().length();
                        SpannableString ss = new SpannableString(view.getText().toString());
                        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(Math.round(view.getTextSize()));
                        ss.setSpan(ass, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (isScale2P5) {
                            ss.setSpan(new ScaleXSpan(0.5f), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        view.setText(ss);
                        if (br != null) {
                            br.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Without lineBottom only the H span is applied and the divider keeps its
                    // previous state.
                    if (isScale2P5) {
                        int length = view.getText().toString().length();
                        SpannableString ss = new SpannableString(view.getText().toString());
                        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(Math.round(view.getTextSize()));
                        ScaleXSpan scaleXSpan = new ScaleXSpan(0.5f);
                        ss.setSpan(ass, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(scaleXSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        view.setText(ss);
                    }
                }

            }
        } else {
            // GONE removes the row from the layout, so the rows below it move up.
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Styles a dish column header. A hidden column uses INVISIBLE, so it keeps its space in the
     * layout, unlike the GONE rows. The text joins "text" then "value" of each entry, and spaceTop
     * and font are then applied without a divider. The font codes have no WH3 case here.
     */
    private void isShowInvis(JSONObject object, TextView view)throws JSONException{
        boolean isScale2P5 = false;
        if (object.getBoolean("show")) {
            view.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the header's width, so the columns stay aligned with their dividers.
            view.setVisibility(View.INVISIBLE);
        }
        if (object.has("text")) {
            JSONArray text = object.getJSONArray("text");
            if (text.length() != 0) {
                StringBuilder textStr = new StringBuilder();
                for (int i = 0; i < text.length(); i++) {
                    JSONObject tempObject = text.getJSONObject(i);
                    if (tempObject.has("text")) {
                        textStr.append(tempObject.getString("text"));
                    }
                    if (tempObject.has("value")) {
                        textStr.append(tempObject.getString("value"));
                    }
                }
                view.setText(textStr.toString());
            }
        }
        if (object.has("attrs")) {
            JSONObject attrs = object.getJSONObject("attrs");
            int spaceTop = 0;
            if (attrs.has("spaceTop")){
                spaceTop = attrs.getInt("spaceTop");
            }
            StringBuilder space = new StringBuilder();
            for (int i = 0; i < spaceTop; i++) {
                space.append("\n");
            }
            view.setText(space.toString() + view.getText().toString());
            // W halves the height, H gets the half-width span below, WH only sets 36sp, and other
            // codes leave the size as it is.
            if (attrs.has("font")) {
                String font = attrs.getString("font");
                if ("W".equals(font)) {
                    view.setScaleY(0.5f);
                    view.setTextSize(36);
                } else if ("H".equals(font)) {
                    isScale2P5 = true;
                    view.setTextSize(36);
                } else if ("WH".equals(font)) {
                    view.setTextSize(36);
                }
            }
            if (isScale2P5) {
                int length = view.getText().toString().length();
                SpannableString ss = new SpannableString(view.getText().toString());
                AbsoluteSizeSpan ass = new AbsoluteSizeSpan(Math.round(view.getTextSize()));
                ScaleXSpan scaleXSpan = new ScaleXSpan(0.5f);
                ss.setSpan(ass, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(scaleXSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                view.setText(ss);
            }
        }
    }

    /**
     * Same as isShowInvis but reads the secondary keys spaceTop1 and font1 from attrs.
     */
    private void isShowInvis1(JSONObject object, TextView view)throws JSONException{
        boolean isScale2P5 = false;
        if (object.getBoolean("show")) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
        if (object.has("text")) {
            JSONArray text = object.getJSONArray("text");
            if (text.length() != 0) {
                StringBuilder textStr = new StringBuilder();
                for (int i = 0; i < text.length(); i++) {
                    JSONObject tempObject = text.getJSONObject(i);
                    if (tempObject.has("text")) {
                        textStr.append(tempObject.getString("text"));
                    }
                    if (tempObject.has("value")) {
                        textStr.append(tempObject.getString("value"));
                    }
                }
                view.setText(textStr.toString());
            }
        }
        if (object.has("attrs")) {
            JSONObject attrs = object.getJSONObject("attrs");
            int spaceTop = 0;
            // spaceTop1 counts blank lines the same way spaceTop does elsewhere.
            if (attrs.has("spaceTop1")){
                spaceTop = attrs.getInt("spaceTop1");
            }
            StringBuilder space = new StringBuilder();
            for (int i = 0; i < spaceTop; i++) {
                space.append("\n");
            }
            view.setText(space.toString() + view.getText().toString());
            if (attrs.has("font1")) {
                String font = attrs.getString("font1");
                if ("W".equals(font)) {
                    view.setScaleY(0.5f);
                    view.setTextSize(36);
                } else if ("H".equals(font)) {
                    isScale2P5 = true;
                    view.setTextSize(36);
                } else if ("WH".equals(font)) {
                    view.setTextSize(36);
                }
            }
            if (isScale2P5) {
                int length = view.getText().toString().length();
                SpannableString ss = new SpannableString(view.getText().toString());
                AbsoluteSizeSpan ass = new AbsoluteSizeSpan(Math.round(view.getTextSize()));
                ScaleXSpan scaleXSpan = new ScaleXSpan(0.5f);
                ss.setSpan(ass, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(scaleXSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                view.setText(ss);
            }
        }
    }

    /**
     * Styles the dish-name header without reading the show flag, so the name header is never
     * hidden by the template. Besides text, spacing and font, it drives the fixed dividers
     * textViewBr1 and textViewBr2 rather than a passed-in view.
     */
    private void isShowInvisFirst(JSONObject object, TextView view)throws JSONException{
        boolean isScale2P5 = false;
        if (object.has("text")) {
            JSONArray text = object.getJSONArray("text");
            if (text.length() != 0) {
                StringBuilder textStr = new StringBuilder();
                for (int i = 0; i < text.length(); i++) {
                    JSONObject tempObject = text.getJSONObject(i);
                    if (tempObject.has("text")) {
                        textStr.append(tempObject.getString("text"));
                    }
                    if (tempObject.has("value")) {
                        textStr.append(tempObject.getString("value"));
                    }
                }
                view.setText(textStr.toString());
            }
        }
        if (object.has("attrs")) {
            JSONObject attrs = object.getJSONObject("attrs");
            int spaceTop = 0;
            if (attrs.has("spaceTop")){
                spaceTop = attrs.getInt("spaceTop");
            }
            StringBuilder space = new StringBuilder();
            for (int i = 0; i < spaceTop; i++) {
                space.append("\n");
            }
            view.setText(space.toString() + view.getText().toString());
            if (attrs.has("font")) {
                String font = attrs.getString("font");
                if ("W".equals(font)) {
                    view.setScaleY(0.5f);
                    view.setTextSize(36);
                } else if ("H".equals(font)) {
                    isScale2P5 = true;
                    view.setTextSize(36);
                } else if ("WH".equals(font)) {
                    view.setTextSize(36);
                }
            }
            if (isScale2P5) {
                int length = view.getText().toString().length();
                SpannableString ss = new SpannableString(view.getText().toString());
                AbsoluteSizeSpan ass = new AbsoluteSizeSpan(Math.round(view.getTextSize()));
                ScaleXSpan scaleXSpan = new ScaleXSpan(0.5f);
                ss.setSpan(ass, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(scaleXSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                view.setText(ss);
            }
            // lineBottom controls the divider under the name header row and lineBottom1 the second
            // divider; a missing key leaves its divider unchanged.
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
     * Styles a dish column's value cell using the secondary font key font1. The cell keeps the
     * text from the layout, and a hidden column stays INVISIBLE to hold its space.
     */
    private void isShowInvisShow(JSONObject object, TextView view)throws JSONException{
        boolean isScale2P5 = false;
        if (object.getBoolean("show")) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
        if (object.has("attrs")) {
            JSONObject attrs = object.getJSONObject("attrs");
            if (attrs.has("font1")) {
                String font = attrs.getString("font1");
                if ("W".equals(font)) {
                    view.setScaleY(0.5f);
                    view.setTextSize(36);
                } else if ("H".equals(font)) {
                    isScale2P5 = true;
                    view.setTextSize(36);
                } else if ("WH".equals(font)) {
                    view.setTextSize(36);
                }
            }
            String id = object.getString("id");
            // Numeric columns take only the half-width span for font H and get no leading blank
            // lines.
            if ("dish-count".equals(id)||"dish-univalent".equals(id)||"dish-revisedPrice".equals(id)||"dish-actualPrice".equals(id)){
                if (isScale2P5) {
                    int length = view.getText().toString().length();
                    SpannableString ss = new SpannableString(view.getText().toString());
                    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(Math.round(view.getTextSize()));
                    ScaleXSpan scaleXSpan = new ScaleXSpan(0.5f);
                    ss.setSpan(ass, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(scaleXSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    view.setText(ss);
                }
            }else {
                // Other columns, such as name and unit, get spaceTop1 blank lines. These are sized
                // with an absolute 18px span so their height does not follow the cell's font, and
                // the H span covers only the text after them.
                int spaceTop = 0;
                if (attrs.has("spaceTop1")) {
                    spaceTop = attrs.getInt("spaceTop1");
                }
                StringBuilder space = new StringBuilder();
                for (int i = 0; i < spaceTop; i++) {
                    space.append("\n");
                }
                int beforeStartLength = space.length();
                space.append(view.getText().toString());
                int allCount = space.toString().length();
                SpannableString ss = new SpannableString(space.toString());
                // For example spaceTop1 2 and text "Fish" give "\n\nFish": beforeStartLength 2 and
                // allCount 6, so the 18px span covers 0 to 2 and the scale span 2 to 6.
                AbsoluteSizeSpan ass = new AbsoluteSizeSpan(18);
                ss.setSpan(ass, 0, beforeStartLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (isScale2P5) {
                    ss.setSpan(new ScaleXSpan(0.5f), beforeStartLength, allCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                view.setText(ss);
            }
        }
    }

    /**
     * Footer words: a shown element takes its text from the first entry's "text", then spacing and
     * font. Here H stretches the height to twice with setScaleY(2) instead of using a span. The
     * lineBottom attribute drives the fixed divider textViewBr8.
     */
    private void isShowEndFont(JSONObject object, TextView view)throws JSONException{
        if (object.getBoolean("show")) {
            view.setVisibility(View.VISIBLE);
            if (object.has("text")) {
                JSONArray text = object.getJSONArray("text");
                if (text.length() != 0) {
                    // Only the first entry is used; any further text entries are ignored.
                    JSONObject tempObject = text.getJSONObject(0);
                    if (tempObject.has("text")) {
                        view.setText(tempObject.getString("text"));
                    }
                }
            }
            if (object.has("attrs")) {
                JSONObject attrs = object.getJSONObject("attrs");
                int spaceTop = 0;
                if (attrs.has("spaceTop")){
                    spaceTop = attrs.getInt("spaceTop");
                }
                StringBuilder space = new StringBuilder();
                for (int i = 0; i < spaceTop; i++) {
                    space.append("\n");
                }
                view.setText(space.toString() + view.getText().toString());
                if (attrs.has("font")) {
                    String font = attrs.getString("font");
                    if ("W".equals(font)) {
                        view.setScaleY(0.5f);
                        view.setTextSize(36);
                    } else if ("H".equals(font)) {
                        // Unlike the other helpers, H keeps the current size and only doubles the
                        // height.
                        view.setScaleY(2f);
                    } else if ("WH".equals(font)) {
                        view.setTextSize(36);
                    }
                }
                if (attrs.has("lineBottom")) {
                    textViewBr8.setText("--------------------------------------------------------------------------");
                    if (attrs.getBoolean("lineBottom")) {
                        textViewBr8.setVisibility(View.VISIBLE);
                    } else {
                        textViewBr8.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * All loading happens in setUpView, so this hook does nothing here.
     */
    @Override
    protected void setUpData() {
    }
}
