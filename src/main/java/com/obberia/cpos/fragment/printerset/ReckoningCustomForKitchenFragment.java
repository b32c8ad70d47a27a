/*
 * Edits the kitchen-ticket ("produce") custom receipt schemes. setUpData loads every such scheme
 * from the database, and update() copies the chosen one into the controls and redraws a paper
 * preview from the scheme's JSON layout through updateView and its isShow* helpers. Button and
 * counter handlers write straight into selectBillPrint, which is the same object held in
 * customBillPrint, so edits survive switching schemes in memory but reach the database only when
 * the save handler runs. Goods tied to a scheme pass through selectKitGoodsList: refreshGoods
 * fills it from stored links, the goods dialog replaces it, and saving rewrites the links from it.
 * numberToChinese and sectionTrans turn counts into Chinese numerals for new scheme names.
 */
package com.obberia.cpos.fragment.printerset;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ScaleXSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.bean.Printer;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SchemeAdapter;
import com.obberia.cpos.appinterface.OnKitChooseGoodsCallback;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.KitGoodsChooseDialog;
import com.obberia.cpos.util.ViewUtils;
import com.obberia.cpos.widget.SpinnerPopWindow;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.PrinterSchemeAndCategoryAndGoodsDB;
import com.obberia.db.entity.BillSchemeProduceCategory;
import com.obberia.db.entity.BillSchemeProduceGoods;
import com.obberia.db.entity.BluetoothPrinterEntity;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.PrinterScheme;
import com.obberia.db.entity.PrinterSchemeAndCategoryAndGoods;
import com.obberia.db.entity.SerialPortPrintTable;
import com.obberia.db.entity.UsbPrinterSetting;
import com.obberia.db.entity.WebPrinterSetting;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.itemdivider.LinearOffsetsItemDecoration;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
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

public class ReckoningCustomForKitchenFragment extends BaseFragment {

    /**
     * Read from the "fragmentType" argument in setUpView; it stays 0 when the fragment is built
     * without newInstance.
     */
    private int fragmentType;

    //58mm纸型打印机
    private static final String PAPER58 = "0";
    //80mm纸型打印机
    private static final String PAPER80 = "1";

    //int转chinese
    private static String[] nums = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    /**
     * Place units for the ones, tens, hundreds and thousands digits inside a four-digit section;
     * index 0 is empty, so a ones digit gets no suffix.
     */
    private static String[] pos_units = {"", "十", "百", "千"};// 位
    /**
     * Section units appended after each four-digit section: none for the lowest, then
     * ten-thousands, then hundred-millions. Any int fits in three sections (2,147,483,647 splits
     * into 21, 4748 and 3647), so indices 0 to 2 are enough.
     */
    private static String[] weight_units = {"", "万", "亿"};// 节

    /**
     * The single and multi print buttons may be selected together; getPrintTypeInt folds their
     * states into 0, 1 or 2, and update() maps the stored value back onto them.
     */
    @BindView(R.id.btn_single_print)
    Button mButtonSinglePrint;
    @BindView(R.id.btn_more_print)
    Button mButtonMorePrint;
    //单品打印、多品打印
    @BindView(R.id.btn_single)
    Button mButtonSingle;
    /**
     * mButtonSingle and mButtonMore act as a radio pair; the saved summary flag is true exactly
     * when mButtonSingle is selected.
     */
    @BindView(R.id.btn_more)
    Button mButtonMore;
    /**
     * The bill, store and send check boxes are copied into the scheme's matching switches by
     * saveOnClick and read back from it by update().
     */
    @BindView(R.id.bill_text)
    CheckBox textViewBill;
    @BindView(R.id.store_text)
    CheckBox textViewStore;
    @BindView(R.id.send_text)
    CheckBox textViewSend;
    @BindView(R.id.editText_name)
    EditText editTextName;
    @BindView(R.id.recyclerView_scheme)
    RecyclerView recyclerViewScheme;
    /**
     * Children of the "dish-goods" and "dish-price" entries, captured while updateView walks the
     * JSON and then handed to the isShowInvis* helpers; each keeps the last matching child seen.
     */
    private JSONObject nameObject, namePriceObject, nameInfoPriceObject, unitObject, priceObjectChuDa, countObject;
    /**
     * Set to true when updateView meets the matching "dish-goods" child with show true; updateView
     * picks which columns to style from the combination of these three flags.
     */
    private boolean isUnit = false;
    private boolean isCount = false;
    private boolean isPriceChuDa = false;
    /**
     * The preview page; updateView sets its width to 405dp for 58mm paper and to 505dp otherwise.
     */
    @BindView(R.id.layout_page)
    RelativeLayout layoutPage;
    /**
     * A dashed rule whose length updateView chooses by paper width.
     */
    @BindView(R.id.tv_base_line)
    TextView tvBaseLine;
    @BindView(R.id.textView_branch_name)
    TextView textViewBranchName;
    @BindView(R.id.textView_name_br_text1)
    TextView textView_name_br_text1;
    @BindView(R.id.textView_name_br_text2)
    TextView textView_name_br_text2;
    @BindView(R.id.textView_name_br_text2_1)
    TextView textView_name_br_text2_1;
    @BindView(R.id.textView_name_br_text3)
    TextView textView_name_br_text3;
    /**
     * The preview labels below start with the text set in the layout; updateView's helpers change
     * only their visibility, size, scale, padding and leading newlines.
     */
    @BindView(R.id.textView_name_jiezhang)
    TextView textViewJiezhang;
    @BindView(R.id.textView_name_time_order)
    TextView textViewTimeOrder;
    @BindView(R.id.textView_name_mingcheng)
    TextView textViewGoodsName;
    @BindView(R.id.textView_name_longxia)
    TextView textViewGoodsNameShow;
    @BindView(R.id.textView_name_shuliang)
    TextView textViewShuliang;
    @BindView(R.id.textView_name_shuliang_show)
    TextView textViewShuliangShow;
    @BindView(R.id.textView_name_danwei_show_chu_da)
    TextView textViewDanweiShow;
    @BindView(R.id.textView_name_danewi_chu_da)
    TextView textViewDanwei;
    /**
     * The textViewBrZero views are dashed separators under the header lines, shown when the
     * entry's attrs.lineBottom is true.
     */
    @BindView(R.id.textView_name_brzero)
    TextView textViewBrZero;
    @BindView(R.id.textView_name_brzero1)
    TextView textViewBrZero1;
    @BindView(R.id.textView_name_brzero2)
    TextView textViewBrZero2;
    @BindView(R.id.textView_name_brzero3)
    TextView textViewBrZero3;
    @BindView(R.id.textView_name_time_chu_da)
    TextView textViewTimeChuDa;
    @BindView(R.id.textView_name_number)
    TextView textViewNumber;
    @BindView(R.id.textView_name_kouwei)
    TextView textViewKouwei;
    @BindView(R.id.textView_name_beizhu)
    TextView textViewBeizhu;
    @BindView(R.id.textView_name_beizhu_heji)
    TextView textViewHeji;
    @BindView(R.id.textView_name_beizhu_heji_name)
    TextView textViewHejiName;
    @BindView(R.id.textView_name_xiaoji_chu_da)
    TextView textViewXiaojiChuDa;
    @BindView(R.id.textView_name_zongjia_show_chu_da)
    TextView textViewXiaojiShowChuDa;
    @BindView(R.id.textView_name_xuhao)
    TextView textViewXuhao;
    /**
     * textViewBr1 and textViewBr2 follow the goods name entry's lineBottom and lineBottom1 flags
     * in isShowInvisFirst; textViewBr9 and textViewBr4 serve the taste entry and the price-total
     * entry.
     */
    @BindView(R.id.textView_name_br)
    TextView textViewBr1;
    @BindView(R.id.textView_name_br2)
    TextView textViewBr2;
    @BindView(R.id.textView_name_br9)
    TextView textViewBr9;
    @BindView(R.id.textView_name_br4)
    TextView textViewBr4;
    @BindView(R.id.textView_name_fang_an)
    TextView textViewFangAn;
    //打印纸张-58mm-80mm
    @BindView(R.id.checkbox58_printer)
    TextView textView58Printer;
    /**
     * The paper pair is highlighted like radio buttons by swapping the bg_select and
     * keyboard_select_dialog backgrounds between them.
     */
    @BindView(R.id.checkbox80_printer)
    TextView textView80Pinter;
    //打印选择
    @BindView(R.id.printer_shecme)
    TextView textViewPrinter;
    /**
     * Saved as printByCategory 1 when checked and 0 otherwise.
     */
    @BindView(R.id.print_by_category)
    CheckBox mCheckBoxKindPrint;
    @BindView(R.id.cb_add_new_goods_to_this)
    CheckBox mCheckBoxNewAdd;
    @BindView(R.id.cb_add_no_code_goods_to_this)
    CheckBox mCheckBoxNoCodeGoodsAdd;
    /**
     * Shown only on devices that DeviceUtil reports as special local printer devices; setUpView
     * decides this.
     */
    @BindView(R.id.tv_special_info)
    TextView mTextViewSpecialInfo;
    //已选择的菜品
    @BindView(R.id.textView_selected_goods)
    TextView mTextViewSelectedGoods;
    //打印份数
    @BindView(R.id.textView_print_show)
    TextView textViewPaperNumber;
    /**
     * The copies, bottom-blank and left-margin counters keep their current value as the text of
     * their TextView; the add and minus handlers parse that text and write the result into the
     * scheme.
     */
    @BindView(R.id.imageView_print_add)
    ImageView imageViewAdd;
    @BindView(R.id.imageView_print_minus)
    ImageView imageViewSub;
    //底部空白行
    @BindView(R.id.textView_print_show2)
    TextView textViewBottom;
    @BindView(R.id.imageView_print_add2)
    ImageView imageViewAdd2;
    @BindView(R.id.imageView_print_minus2)
    ImageView imageViewSub2;
    //左侧留白
    @BindView(R.id.textView_print_show4)
    TextView textViewLeft;
    @BindView(R.id.imageView_print_add4)
    ImageView imageViewAdd3;
    @BindView(R.id.imageView_print_minus4)
    ImageView imageViewSub3;
    //enable
    @BindView(R.id.open_printer)
    TextView textViewOpenPrinter;
    /**
     * The enable pair and the take-out pair below are highlighted the same way as the paper pair.
     */
    @BindView(R.id.close_printer)
    TextView textViewClosePrinter;
    @BindView(R.id.open_take_out_printer)
    TextView open_take_out_printer;
    @BindView(R.id.close_take_out_printer)
    TextView close_take_out_printer;

    /**
     * "添加商品"呼出商品选择
     */
    @OnClick(R.id.btn_select_goods)
    void addSelectGoods() {
        KitGoodsChooseDialog dialog = new KitGoodsChooseDialog(getContext());
        dialog.show();
        // Only onChooseGoodsStr is acted on; the category and goods list callbacks are left empty.
        dialog.setOnKitChooseGoodsCallback(new OnKitChooseGoodsCallback() {
            @Override
            public void onChooseCategory(List<BillSchemeProduceCategory> categoryList) {
            }

            @Override
            public void onChooseGoods(List<BillSchemeProduceGoods> produceGoodsList) {
            }

            // Replaces the selection wholesale with the dialog's id list and shows its summary
            // text; the ids reach the database only when saveOnClick calls insertCagForKitScheme.
            @Override
            public void onChooseGoodsStr(List<Integer> idList, String str) {
                LogUtil.E(str);
                mTextViewSelectedGoods.setText(str);
                selectKitGoodsList = idList;
            }
        });
    }

    /**
     * Printers available for a scheme, loaded from PrinterUtil once setUpData succeeds. It is null
     * until then, which makes printerOnClick do nothing and makes addScheme skip presetting a
     * printer.
     */
    private List<Printer> list;

    /**
     * Stores the type under "fragmentType" in the argument bundle, where setUpView reads it back.
     */
    public static ReckoningCustomForKitchenFragment newInstance(int type) {
        ReckoningCustomForKitchenFragment fragment = new ReckoningCustomForKitchenFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragmentType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Supplies the layout that holds every view bound in this class.
     */
    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_custom_kitchen_bill_setting;
    }

    /**
     * Balances the EventBus register call made in setUpView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Horizontal list of scheme names; its selected position is what deleteScheme uses as the
     * index into customBillPrint.
     */
    protected SchemeAdapter schemeAdapter = new SchemeAdapter();
    /**
     * Name-only PrinterScheme rows rebuilt from customBillPrint on every update(), so the
     * adapter's positions match customBillPrint's positions.
     */
    private List<PrinterScheme> schemes = new ArrayList<>();
    /**
     * Position of the scheme last passed to update().
     */
    private int index;

    /**
     * All produce-type schemes in display order, assigned by setUpData's task and null before it
     * runs. New schemes are appended and deleted ones removed in place. selectBillPrint, when set,
     * is one of these elements, so changing it also changes the list entry.
     */
    private List<CustomBillPrint> customBillPrint;
    //当前选择的小票，就是上边的小票的item，简单来说就是跟数据库一一对应
    private CustomBillPrint selectBillPrint;

    //添加的打印机
    private Printer selectedPrinter;

    /**
     * Paints a button by its selected state, bg_select when selected and keyboard_select_dialog
     * otherwise; call it after every setSelected change or the look goes stale.
     */
    void setUIBack(Button button) {
        if (button.isSelected()) {
            button.setBackgroundResource(R.drawable.bg_select);
        } else {
            button.setBackgroundResource(R.drawable.keyboard_select_dialog);
        }
    }

    /**
     * Toggles single-item printing. When it is the only mode selected, the click is ignored, so
     * one of the two modes stays on; with both on, either can be turned off.
     */
    @OnClick(R.id.btn_single_print)
    void btnClick_single_print() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
        } else {
            if (mButtonSinglePrint.isSelected() && !mButtonMorePrint.isSelected()) {
                return;
            }
            changePrintType(mButtonSinglePrint);
        }
    }

    /**
     * The multi-item counterpart of the single-print toggle, with the same guard.
     */
    @OnClick(R.id.btn_more_print)
    void btnClick_more_print() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
        } else {
            if (mButtonMorePrint.isSelected() && !mButtonSinglePrint.isSelected()) {
                return;
            }
            changePrintType(mButtonMorePrint);
        }
    }

    /**
     * Flips the button's selected state and repaints it to match.
     */
    private void changePrintType(Button printTypeButton) {
        printTypeButton.setSelected(!printTypeButton.isSelected());
        setUIBack(printTypeButton);
    }

    /**
     * Radio-style choice: selects mButtonSingle and clears mButtonMore; saveOnClick stores this as
     * is_summary true.
     */
    @OnClick(R.id.btn_single)
    void btnClick_single() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
        } else {
            mButtonSingle.setSelected(true);
            mButtonMore.setSelected(false);
            setUIBack(mButtonSingle);
            setUIBack(mButtonMore);
        }
    }

    /**
     * The opposite choice, which saveOnClick stores as is_summary false.
     */
    @OnClick(R.id.btn_more)
    void btnClick_more() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
        } else {
            mButtonSingle.setSelected(false);
            mButtonMore.setSelected(true);
            setUIBack(mButtonSingle);
            setUIBack(mButtonMore);
        }
    }

    //新增方案，拷贝的默认方案
    @OnClick(2131296298)
    void addScheme() {
        // Bound by raw resource id. Copies the database's default "produce" scheme, names it,
        // presets the first printer in list, inserts it, then appends it and selects it. A missing
        // default ends with a toast.
        CustomBillPrint billPrint = CashierFunc.newInstance().getNormalCustomBillPrint("produce");
        if (billPrint == null) {
            AppHandler.showUIToast(getString(R.string.no_default_scheme));
            return;
        }
        // The suffix counts the existing schemes: with two already in customBillPrint the new name
        // ends in 二, and with ten it ends in 十.
        billPrint.setName(getString(R.string.scheme) + numberToChinese(customBillPrint.size()));
        // Preset to the first printer only when one exists; otherwise the copy keeps whatever
        // printer fields the default carries.
        if (list != null && list.size() > 0) {
            billPrint.setPrinterName(list.get(0).getName());
            billPrint.setPrinterCode(list.get(0).getCode());
            billPrint.setPrinterType(list.get(0).getType());
        }
        // A positive return from addCustomBillPrint counts as success; only then is the copy added
        // to the in-memory list and shown through update() at the last position.
        if (CashierFunc.newInstance().addCustomBillPrint(billPrint) > 0) {
            customBillPrint.add(billPrint);
            update(customBillPrint.size() - 1, customBillPrint.get(customBillPrint.size() - 1));
            AppHandler.showUIToast(getString(R.string.add_scheme_succeed));
        } else {
            AppHandler.showUIToast(getString(R.string.add_scheme_fail));
        }
    }

    // 2：两种都打印，1：多品打印，0：单品打印
    private int getPrintTypeInt() {
        // Both selected gives 2 and only multi gives 1; anything else, including neither selected,
        // gives 0.
        if (mButtonMorePrint.isSelected() && mButtonSinglePrint.isSelected()) {
            return 2;
        }
        if (mButtonMorePrint.isSelected()) {
            return 1;
        }
        return 0;
    }

    //保存选择的方案，并且保存到数据库
    @OnClick(2131296760)
    void saveOnClick() {
        // Bound by raw resource id. Copies the states that handlers do not write live (check boxes
        // and mode buttons) into selectBillPrint, then persists the whole object; counters, paper,
        // switches, printer and name were written into it as they changed.
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }
        // A blank name stops the save before anything is copied into the scheme.
        if (BaseUtil.isNull(selectBillPrint.getName())) {
            AppHandler.showUIToast(getString(R.string.please_set_scheme_name));
            return;
        }
        selectBillPrint.setBillOpen(textViewBill.isChecked());
        selectBillPrint.setSendOpen(textViewSend.isChecked());
        selectBillPrint.setStoreOpen(textViewStore.isChecked());
        selectBillPrint.setIs_more_print(getPrintTypeInt());
        selectBillPrint.setIs_summary(mButtonSingle.isSelected());
        selectBillPrint.setNew_add_to_produce(mCheckBoxNewAdd.isChecked());
        selectBillPrint.setNo_code_goods_add_to_produce(mCheckBoxNoCodeGoodsAdd.isChecked());
        selectBillPrint.setPrintByCategory(mCheckBoxKindPrint.isChecked() ? 1 : 0);
        // The result toast reuses the add-scheme success and failure strings.
        if (CashierFunc.newInstance().updateCustomBillPrint(selectBillPrint)) {
            AppHandler.showUIToast(getString(R.string.add_scheme_succeed));
        } else {
            AppHandler.showUIToast(getString(R.string.add_scheme_fail));
        }
        // The goods links are rewritten after the update whatever its outcome. Passing false makes
        // insertCagForKitScheme delete the scheme's old links first, so the stored set becomes
        // exactly selectKitGoodsList.
        insertCagForKitScheme(selectBillPrint.getId(), false);
    }

    /**
     * Bound by raw resource id. Only schemes with serverId 0 may be removed, and the row is kept
     * with isDeleted and state set to 1 rather than being erased.
     */
    @OnClick(2131297081)
    void deleteScheme() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
        } else {
            if (selectBillPrint.getServerId() == 0) {
                // The entry is taken by the adapter's selected position, which update() keeps
                // equal to the position of selectBillPrint.
                CustomBillPrint kitchenBillPrint = customBillPrint.get(schemeAdapter.getSelectPos());
                kitchenBillPrint.setIsDeleted(1);
                kitchenBillPrint.setState(1);
                if (CashierFunc.newInstance().updateCustomBillPrint(kitchenBillPrint)) {
                    AppHandler.showUIToast(getString(R.string.delete_scheme_succeed));
                    customBillPrint.remove(schemeAdapter.getSelectPos());
                    // When the last scheme goes, the selection is cleared, so every handler falls
                    // back to the select-a-scheme toast; otherwise the last remaining scheme
                    // becomes selected.
                    if (customBillPrint.isEmpty()) {
                        selectBillPrint = null;
                        schemes.clear();
                        schemeAdapter.notifyChange(schemes);
                    } else {
                        update(customBillPrint.size() - 1, customBillPrint.get(customBillPrint.size() - 1));
                    }
                } else {
                    AppHandler.showUIToast(getString(R.string.delete_scheme_fail));
                }
            } else {
                //服务端下发的方案不可删除
                AppHandler.showUIToast(getString(R.string.not_delete_default_scheme));
            }
        }
    }

    /**
     * Opens a 200dp-wide dropdown of printers. Choosing one stores its name, code and type on the
     * scheme; they are persisted only on save.
     */
    @OnClick(R.id.printer_shecme)
    void printerOnClick() {
        if (list == null || list.isEmpty() || selectBillPrint == null) {
            return;
        }
        SpinnerPopWindow<Printer> popWindow = new SpinnerPopWindow<>(getContext(), list, ConvertUtils.dp2px(200));
        // Reading list by position relies on the popup showing list in the same order.
        popWindow.setOnItemClickCallback((parent, view, position, id) -> {
            selectedPrinter = list.get(position);
            textViewPrinter.setText(selectedPrinter.getName());
            popWindow.dismiss();
            selectBillPrint.setPrinterName(selectedPrinter.getName());
            selectBillPrint.setPrinterCode(selectedPrinter.getCode());
            selectBillPrint.setPrinterType(selectedPrinter.getType());
        });
        popWindow.show(textViewPrinter);
    }

    /**
     * Decrements the copies counter, never below 0. The count is parsed from the TextView text, so
     * that text must stay a plain integer.
     */
    @OnClick(R.id.imageView_print_minus)
    void numberSub() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }
        int number = Integer.parseInt(textViewPaperNumber.getText().toString());
        // At 0 the display is left alone and 0 is written again, so the scheme's value cannot go
        // negative either.
        if (number == 0) {
            selectBillPrint.setNumber(0);
            return;
        }
        textViewPaperNumber.setText(String.valueOf(number - 1));
        selectBillPrint.setNumber(Integer.parseInt(textViewPaperNumber.getText().toString()));
    }

    /**
     * Increments copies with no upper limit; for example, a shown 3 becomes 4 and setNumber(4)
     * follows.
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
     * Same pattern as numberSub for the bottom blank-line count, floored at 0.
     */
    @OnClick(R.id.imageView_print_minus2)
    void bottomSub() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }
        int bottom = Integer.parseInt(textViewBottom.getText().toString());
        if (bottom == 0) {
            selectBillPrint.setBottom(0);
            return;
        }
        textViewBottom.setText(String.valueOf(bottom - 1));
        selectBillPrint.setBottom(Integer.parseInt(textViewBottom.getText().toString()));
    }

    /**
     * Same pattern as numberAdd for the bottom blank-line count.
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
     * Left-margin decrement, floored at 0 like the other counters.
     */
    @OnClick(R.id.imageView_print_minus4)
    void leftSub() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }
        int left = Integer.parseInt(textViewLeft.getText().toString());
        if (left == 0) {
            selectBillPrint.setLeft(0);
            return;
        }
        textViewLeft.setText(String.valueOf(left - 1));
        selectBillPrint.setLeft(Integer.parseInt(textViewLeft.getText().toString()));
    }

    /**
     * Left-margin increment with no upper bound.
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
     * Marks 58mm paper ("0") and redraws the preview at once, since updateView reads the paper to
     * choose page width and rule length; JSON errors here are only printed.
     */
    @OnClick(R.id.checkbox58_printer)
    void paper58OnClick() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
        } else {
            textView58Printer.setBackgroundResource(R.drawable.bg_select);
            textView80Pinter.setBackgroundResource(R.drawable.keyboard_select_dialog);
            selectBillPrint.setPaper(PAPER58);
            try {
                updateView(selectBillPrint.getJson());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The 80mm ("1") counterpart of the 58mm handler.
     */
    @OnClick(R.id.checkbox80_printer)
    void paper80OnClick() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
        } else {
            textView80Pinter.setBackgroundResource(R.drawable.bg_select);
            textView58Printer.setBackgroundResource(R.drawable.keyboard_select_dialog);
            selectBillPrint.setPaper(PAPER80);
            try {
                updateView(selectBillPrint.getJson());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Enable switch: the selected background moves to the chosen side and the flag is set on the
     * scheme, to be persisted on save.
     */
    @OnClick(R.id.open_printer)
    void openPrinterOnClick() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
        } else {
            textViewOpenPrinter.setBackgroundResource(R.drawable.bg_select);
            textViewClosePrinter.setBackgroundResource(R.drawable.keyboard_select_dialog);
            selectBillPrint.setEnable(true);
        }
    }

    @OnClick(R.id.close_printer)
    void closePrinterOnclick() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
        } else {
            textViewClosePrinter.setBackgroundResource(R.drawable.bg_select);
            textViewOpenPrinter.setBackgroundResource(R.drawable.keyboard_select_dialog);
            selectBillPrint.setEnable(false);
        }
    }

    /**
     * The take-out switch works like the enable switch but sets takeOutEnable.
     */
    @OnClick(R.id.open_take_out_printer)
    void openTakeOutrOnClick() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
        } else {
            open_take_out_printer.setBackgroundResource(R.drawable.bg_select);
            close_take_out_printer.setBackgroundResource(R.drawable.keyboard_select_dialog);
            selectBillPrint.setTakeOutEnable(true);
        }
    }

    @OnClick(R.id.close_take_out_printer)
    void closeTakeOutrOnClick() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
        } else {
            close_take_out_printer.setBackgroundResource(R.drawable.bg_select);
            open_take_out_printer.setBackgroundResource(R.drawable.keyboard_select_dialog);
            selectBillPrint.setTakeOutEnable(false);
        }
    }

    /**
     * Wires the views: EventBus registration, the fragment type, a horizontal scheme list with
     * 10dp gaps whose clicks call update(), and a name watcher.
     */
    @Override
    protected void setUpView() {
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("fragmentType")) {
            fragmentType = bundle.getInt("fragmentType");
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewScheme.setLayoutManager(layoutManager);
        LinearOffsetsItemDecoration decoration = new LinearOffsetsItemDecoration(LinearLayoutManager.HORIZONTAL);
        decoration.setItemOffsets(ConvertUtils.dp2px(10));
        recyclerViewScheme.addItemDecoration(decoration);
        recyclerViewScheme.setAdapter(schemeAdapter);
        // Clicking a scheme reselects by position without saving the one being left; its edits
        // stay on its object in customBillPrint.
        schemeAdapter.setSchemeOnClick(position -> {
            update(position, customBillPrint.get(position));
        });
        // Every keystroke writes the name into selectBillPrint. update() assigns selectBillPrint
        // before calling setText, so the echo of the new name lands on the newly selected scheme.
        editTextName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing before any scheme is selected is ignored.
                if (selectBillPrint == null) {
                    return;
                }
                selectBillPrint.setName(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        if (DeviceUtil.isSpecialLocalPrinterDevice()) {
            mTextViewSpecialInfo.setVisibility(View.VISIBLE);
        } else {
            mTextViewSpecialInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Makes billPrint the selection, copies every setting into the controls, rebuilds the scheme
     * list, starts reloading its goods and redraws the preview.
     */
    private void update(int position, CustomBillPrint billPrint) {
        index = position;
        selectBillPrint = billPrint;
        // Schemes with a server id lock the name field and hide the goods section (title, add
        // button, new-goods and no-code-goods boxes, and the selected list); local schemes show
        // them.
        if (billPrint.getServerId() != 0) {
            editTextName.setEnabled(false);
            ViewUtils.setViewVisibility(this, View.GONE, R.id.textView_goods, R.id.btn_select_goods, R.id.cb_add_new_goods_to_this,
                    R.id.textView_selected_goods_title, R.id.view_line1, R.id.textView_selected_goods, R.id.cb_add_no_code_goods_to_this);
        } else {
            editTextName.setEnabled(true);
            ViewUtils.setViewVisibility(this, View.VISIBLE, R.id.textView_goods, R.id.btn_select_goods, R.id.cb_add_new_goods_to_this,
                    R.id.textView_selected_goods_title, R.id.view_line1, R.id.textView_selected_goods, R.id.cb_add_no_code_goods_to_this);
        }

        // Fires the name TextWatcher, which writes the same name back into billPrint.
        editTextName.setText(billPrint.getName());
        textViewPaperNumber.setText(String.valueOf(billPrint.getNumber()));

        textViewBottom.setText(String.valueOf(billPrint.getBottom()));

        textViewLeft.setText(String.valueOf(billPrint.getLeft()));

        // A paper value other than "0" or "1" leaves both paper buttons as they were, while
        // updateView treats it as 80mm.
        if (PAPER58.equals(billPrint.getPaper())) {
            textView58Printer.setBackgroundResource(R.drawable.bg_select);
            textView80Pinter.setBackgroundResource(R.drawable.keyboard_select_dialog);
        } else if (PAPER80.equals(billPrint.getPaper())) {
            textView80Pinter.setBackgroundResource(R.drawable.bg_select);
            textView58Printer.setBackgroundResource(R.drawable.keyboard_select_dialog);
        }

        if (billPrint.isEnable()) {
            textViewOpenPrinter.setBackgroundResource(R.drawable.bg_select);
            textViewClosePrinter.setBackgroundResource(R.drawable.keyboard_select_dialog);
        } else {
            textViewClosePrinter.setBackgroundResource(R.drawable.bg_select);
            textViewOpenPrinter.setBackgroundResource(R.drawable.keyboard_select_dialog);
        }

        if (billPrint.isTakeOutEnable()) {
            open_take_out_printer.setBackgroundResource(R.drawable.bg_select);
            close_take_out_printer.setBackgroundResource(R.drawable.keyboard_select_dialog);
        } else {
            close_take_out_printer.setBackgroundResource(R.drawable.bg_select);
            open_take_out_printer.setBackgroundResource(R.drawable.keyboard_select_dialog);
        }

        if (billPrint.isBillOpen()) {
            textViewBill.setChecked(true);
        } else {
            textViewBill.setChecked(false);
        }
        if (billPrint.isSendOpen()) {
            textViewSend.setChecked(true);
        } else {
            textViewSend.setChecked(false);
        }

        if (billPrint.getNew_add_to_produce_boolean()) {
            mCheckBoxNewAdd.setChecked(true);
        } else {
            mCheckBoxNewAdd.setChecked(false);
        }
        if (billPrint.getNo_code_goods_add_to_produce_boolean()) {
            mCheckBoxNoCodeGoodsAdd.setChecked(true);
        } else {
            mCheckBoxNoCodeGoodsAdd.setChecked(false);
        }
        if (billPrint.getPrintByCategory() == 1) {
            mCheckBoxKindPrint.setChecked(true);
        } else {
            mCheckBoxKindPrint.setChecked(false);
        }

        if (billPrint.isStoreOpen()) {
            textViewStore.setChecked(true);
        } else {
            textViewStore.setChecked(false);
        }

        // 0 selects single only, 1 multi only and 2 both; any other value leaves the previous
        // selection in place before the buttons are repainted.
        int type = billPrint.getIs_more_print();
        if (type == 0) {
            mButtonSinglePrint.setSelected(true);
            mButtonMorePrint.setSelected(false);
        } else if (type == 1) {
            mButtonSinglePrint.setSelected(false);
            mButtonMorePrint.setSelected(true);
        } else if (type == 2) {
            mButtonSinglePrint.setSelected(true);
            mButtonMorePrint.setSelected(true);
        }
        setUIBack(mButtonSinglePrint);
        setUIBack(mButtonMorePrint);

        // is_summary true selects mButtonSingle and false selects mButtonMore.
        if (billPrint.getIs_summary_boolean()) {
            mButtonSingle.setSelected(true);
            mButtonMore.setSelected(false);
        } else {
            mButtonSingle.setSelected(false);
            mButtonMore.setSelected(true);
        }
        setUIBack(mButtonSingle);
        setUIBack(mButtonMore);

        // Shows the printer name looked up by the scheme's stored printer type and code.
        textViewPrinter.setText(createPrinterByScheme(billPrint.getPrinterType(), billPrint.getPrinterCode()));

        // Rebuilt on every call so renamed, added or removed schemes appear; the adapter selection
        // is set before notifyChange.
        schemes.clear();
        for (int i = 0; i < customBillPrint.size(); i++) {
            PrinterScheme scheme = new PrinterScheme();
            scheme.setScheme_name(customBillPrint.get(i).getName());
            schemes.add(scheme);
        }
        schemeAdapter.setSelectPos(position);
        schemeAdapter.notifyChange(schemes);

        // Runs through CtrlTask; its result refills selectKitGoodsList and the selected-goods text
        // for this scheme.
        refreshGoods(selectBillPrint);

        // A layout that fails to parse, or that lacks a key the helpers read, shows a dialog here
        // instead of propagating.
        try {
            updateView(billPrint.getJson());
        } catch (Exception e) {
            DialogShowManager.show(getString(R.string.custom_bill_init_fail), getContext());
            LogUtil.D("自定义小票初始化失败！！！");
        }

    }

    /**
     * Summary text built by refreshGoods and read in its success callback.
     */
    private String selectGoodsStr;

    /**
     * Rebuilds selectKitGoodsList and the summary from the scheme's stored links. Each link's code
     * is parsed as an int id and looked up first as goods, then as a package; the names are joined
     * with commas.
     */
    private void refreshGoods(final CustomBillPrint custom) {
        new CtrlTask<Void>(() -> {
            try {
                StringBuilder sb = new StringBuilder();
                CashierFunc dbF = CashierFunc.newInstance();
                List<PrinterSchemeAndCategoryAndGoods> cagList = dbF.selectCAGBySchemeIdCustom(custom.getId());
                // Cleared first so the list holds only this scheme's ids. A link whose id matches
                // neither goods nor a package still keeps its id here and only drops out of the
                // text.
                selectKitGoodsList.clear();
                for (PrinterSchemeAndCategoryAndGoods cagGoods : cagList) {
                    // A code that is not an integer throws, ending the task with the exception
                    // message shown as a toast.
                    int id = Integer.parseInt(cagGoods.getCode());
                    selectKitGoodsList.add(id);
                    Goods goods = dbF.getGoodsByGoodsId(id);
                    // Goods with a standard name print as name(standard), so Tea with Large gives
                    // "Tea(Large)"; without one, only the name is printed.
                    if (goods != null && goods.getId() > 0) {
                        String standardName = goods.getStandardName();
                        if (BaseUtil.isNull(standardName)) {
                            sb.append(goods.getGoods_name());
                            sb.append(",");
                        } else {
                            sb.append(String.format("%s(%s)", goods.getGoods_name(), standardName));
                            sb.append(",");
                        }
                        continue;
                    }
                    com.obberia.db.entity.Package pack = dbF.getPackageById(id);
                    if (pack != null) {
                        sb.append(pack.getPackage_name());
                        sb.append(",");
                    }
                }
                // Drops the trailing comma, so "A,B," becomes "A,B".
                if (sb.length() > 0) {
                    sb.setLength(sb.length() - 1);
                }
                selectGoodsStr = sb.toString();
                return CtrlResult.createSuccessResult();
            } catch (Exception e) {
                e.printStackTrace();
                return CtrlResult.createErrorResult(e.getMessage());
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> ctrlResult) {
                // selectGoodsStr is null only before the first successful run; an empty string
                // here clears the text.
                if (selectGoodsStr != null) {
                    mTextViewSelectedGoods.setText(selectGoodsStr);
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> ctrlResult) {
                AppHandler.showUIToast(ctrlResult.getRespMsg());
            }
        }).exec();
    }

    /**
     * Goods and package ids tied to the selected scheme; written by refreshGoods and the goods
     * dialog, read by insertCagForKitScheme.
     */
    private List<Integer> selectKitGoodsList = new ArrayList<>();

    /**
     * Turns selectKitGoodsList into link rows for schemeId and inserts them in one transaction.
     * With isSave false, the scheme's existing links are deleted first; failures are only logged.
     */
    private void insertCagForKitScheme(int schemeId, boolean isSave) {
        if (selectKitGoodsList != null) {
            List<PrinterSchemeAndCategoryAndGoods> cagList = new ArrayList<>();
            for (Integer goodsId : selectKitGoodsList) {
                PrinterSchemeAndCategoryAndGoods cagGoods = new PrinterSchemeAndCategoryAndGoods();
                cagGoods.setCode(String.valueOf(goodsId));
                // Every row gets for_type 2, scheme_type 1 and is_active 0; refreshGoods reads the
                // rows back through selectCAGBySchemeIdCustom.
                cagGoods.setFor_type(2);
                cagGoods.setScheme_id(schemeId);
                cagGoods.setIs_active(0);
                cagGoods.setScheme_type(1);
                cagList.add(cagGoods);
            }
            PrinterSchemeAndCategoryAndGoodsDB db = new PrinterSchemeAndCategoryAndGoodsDB(ApplicationUtil.getApp());
            try {
                // saveOnClick passes false, so the new set replaces the old; true would insert the
                // rows beside the existing ones.
                if (!isSave) {
                    db.deleteADataBySIDCustom(schemeId);
                }
                db.insertWithTransaction(cagList);
            } catch (Exception e) {
                LogUtil.w("insert PrinterSchemeAndCategoryAndGoods fail", e);
            }
        }
    }

    /**
     * Loads the produce-type schemes through CtrlTask. An empty result is turned into an error so
     * the failure toast shows; only a non-empty result loads printers and selects the first
     * scheme.
     */
    @Override
    protected void setUpData() {

        new CtrlTask<Void>(() -> {
            customBillPrint = CashierFunc.newInstance().getCustomBillPrintByType("produce");
            if (customBillPrint.size() != 0) {
                return CtrlResult.createSuccessResult();
            }
            // The message is left empty because the failure callback shows its own fixed init-fail
            // string.
            return CtrlResult.createErrorResult("");
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> ctrlResult) {
                // Printers are fetched only after schemes exist, so list stays null when there are
                // none.
                list = PrinterUtil.getPrinterList();
                selectBillPrint = customBillPrint.get(0);
                update(0, selectBillPrint);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> ctrlResult) {
                AppHandler.showUIToast(getString(R.string.custom_bill_init_fail));
            }
        }).exec();


    }

    /**
     * Strips dashes and newlines from the header, number, time, taste, remark and total labels
     * before each redraw, undoing the blank lines that the helpers prepended last time.
     */
    private void clear() {
        old(textViewBranchName);
        old(textViewJiezhang);
        old(textViewFangAn);
        old(textViewNumber);
        old(textViewTimeChuDa);
        old(textViewKouwei);
        old(textViewBeizhu);
        old(textViewHeji);
    }

    /**
     * Both replacements work on plain text, so any spans set earlier are dropped; for example
     * "\n\nRemark" becomes "Remark".
     */
    private void old(TextView textView) {
        textView.setText(textView.getText().toString().replaceAll("-", ""));
        textView.setText(textView.getText().toString().replaceAll("\n", ""));
    }

    /**
     * Redraws the preview from a scheme layout: a JSON array whose items carry an "id", a "show"
     * flag and optional "attrs" and "childs". Known ids go to their preview views and unknown ids
     * are skipped; a missing "id", or a missing "show" on an item the switch reads it from, throws
     * JSONException to the caller.
     */
    private void updateView(String json) throws Exception {
        // Width and base rule follow the paper: 405dp and the shorter rule for "0", 505dp and the
        // longer rule for anything else.
        if (PAPER58.equals(selectBillPrint.getPaper())) {
            tvBaseLine.setText("--------------------------------------------------------------------------");
            ViewGroup.LayoutParams layoutParams2 = layoutPage.getLayoutParams();
            layoutParams2.width = ConvertUtils.dp2px(405);
            layoutPage.setLayoutParams(layoutParams2);
            // clear() runs before parsing so spaceTop newlines do not pile up across redraws of
            // the same labels.
            clear();
        } else {
            ViewGroup.LayoutParams layoutParams3 = layoutPage.getLayoutParams();
            layoutParams3.width = ConvertUtils.dp2px(505);
            layoutPage.setLayoutParams(layoutParams3);
            tvBaseLine.setText("----------------------------------------------------------------------------------------------");
            clear();
        }
        JSONObject object;
        JSONArray jsonArray = new JSONArray(json);
        for (int i = 0; i < jsonArray.length(); i++) {
            object = jsonArray.getJSONObject(i);
            // Each case pairs an entry with its label and, for some entries, a separator: header
            // lines use showBr with the textViewBrZero views, and body lines pass a br view into
            // isShowHide.
            switch (object.getString("id")) {
                case "title-store-name":
                    isShowHide(object, textViewBranchName, null);
                    // The separator under a header line is considered only while the line itself
                    // is shown.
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
                case "base-bill-number":
                    isShowHide(object, textViewNumber, textView_name_br_text1);
                    break;
                case "creatOrderTime":
                    isShowHide(object, textViewTimeChuDa, textView_name_br_text2);
                    break;
                case "produceOrderTime":
                    isShowHide(object, textViewTimeOrder, textView_name_br_text2_1);
                    break;
                case "comment":
                    isShowHide(object, textViewBeizhu, textView_name_br_text3);
                    break;
                case "base-table":
                    isShowHide(object, textViewXuhao, null);
                    if (object.getBoolean("show")) {
                        showBr(object, textViewBrZero3);
                    }
                    break;
                case "dish-goods":
                    // "dish-goods" carries column children; the name child is always taken, while
                    // count, unit and price are kept only when shown.
                    JSONArray jsonArrayG = object.getJSONArray("childs");
                    for (int j = 0; j < jsonArrayG.length(); j++) {
                        JSONObject jsonObject = jsonArrayG.getJSONObject(j);
                        switch (jsonObject.getString("id")) {
                            case "dish-name":
                                nameObject = jsonObject;
                                break;
                            case "dish-count":
                                if (jsonObject.getBoolean("show")) {
                                    isCount = true;
                                    countObject = jsonObject;
                                }
                                break;
                            case "dish-unit":
                                if (jsonObject.getBoolean("show")) {
                                    isUnit = true;
                                    unitObject = jsonObject;
                                }
                                break;
                            case "price":
                                if (jsonObject.getBoolean("show")) {
                                    isPriceChuDa = true;
                                    priceObjectChuDa = jsonObject;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // The name column is styled first, apart from the other columns.
                    isShowInvisFirst(nameObject, textViewGoodsName);
                    isShowInvisShow(nameObject, textViewGoodsNameShow);
                    // Each branch styles exactly the columns whose flag is set, both the heading
                    // view and the sample value view.
                    if (isCount && isPriceChuDa && isUnit) {
                        //厨打
                        isShowInvis(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);
                        isShowInvis(unitObject, textViewDanwei);
                        isShowInvisShow(unitObject, textViewDanweiShow);
                        isShowInvis(priceObjectChuDa, textViewXiaojiChuDa);
                        isShowInvisShow(priceObjectChuDa, textViewXiaojiShowChuDa);
                    } else if (isCount && isUnit) {
                        //厨打
                        isShowInvis(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);
                        isShowInvis(unitObject, textViewDanwei);
                        isShowInvisShow(unitObject, textViewDanweiShow);
                    } else if (isPriceChuDa && isUnit) {
                        //厨打
                        isShowInvis(priceObjectChuDa, textViewXiaojiChuDa);
                        isShowInvisShow(priceObjectChuDa, textViewXiaojiShowChuDa);
                        isShowInvis(unitObject, textViewDanwei);
                        isShowInvisShow(unitObject, textViewDanweiShow);
                    } else if (isCount && isPriceChuDa) {
                        //厨打
                        isShowInvis(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);
                        isShowInvis(priceObjectChuDa, textViewXiaojiChuDa);
                        isShowInvisShow(priceObjectChuDa, textViewXiaojiShowChuDa);
                    } else if (isCount) {
                        //厨打
                        isShowInvis(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);
                    } else if (isPriceChuDa) {
                        //厨打
                        isShowInvis(priceObjectChuDa, textViewXiaojiChuDa);
                        isShowInvisShow(priceObjectChuDa, textViewXiaojiShowChuDa);
                    } else if (isUnit) {
                        isShowInvis(unitObject, textViewDanwei);
                        isShowInvisShow(unitObject, textViewDanweiShow);
                    } else {
                        //厨打商品的正常一级打印的问题，原则上是显示商品名称的
                        isShowInvisFirst(nameObject, textViewGoodsName);
                        // With none of the three flags set, the name column goes through the same
                        // two helpers a second time.
                        isShowInvisShow(nameObject, textViewGoodsNameShow);
                    }
                    break;
                case "dish-price":
                    // The price-total block is drawn only when "show" is present and true; its two
                    // children fill the label and the value.
                    if (object.has("show")) {
                        if (object.getBoolean("show")) {
                            JSONArray jsonArrayG2 = object.getJSONArray("childs");
                            for (int j = 0; j < jsonArrayG2.length(); j++) {
                                JSONObject jsonObject = jsonArrayG2.getJSONObject(j);
                                switch (jsonObject.getString("id")) {
                                    case "dish-price-name":
                                        namePriceObject = jsonObject;
                                        break;
                                    case "dish-price-price":
                                        nameInfoPriceObject = jsonObject;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // The label and value use isShowInvis, so hidden ones keep a 1px slot
                            // instead of disappearing.
                            isShowInvis(namePriceObject, textViewHejiName);
                            isShowInvis(nameInfoPriceObject, textViewHeji);
                            if (object.getBoolean("show")) {
                                showBrNew(object, textViewBr4);
                            }
                        }
                    }
                    break;
                case "dish-taste":
                    // The taste label text depends on MyResManager's moudel or appMode being 1. It
                    // is set before isShowHide, so the spaceTop lines go before the fresh text.
                    boolean isSimple = (MyResManager.getInstance().moudel == 1 || MyResManager.getInstance().appMode == 1);
                    if (isSimple) {
                        textViewKouwei.setText(getString(R.string.single_i_remark));
                    } else {
                        textViewKouwei.setText(getString(R.string.taste_remark));
                    }
                    isShowHide(object, textViewKouwei, null);
                    if (object.getBoolean("show")) {
                        showBr(object, textViewBr9);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Like showBr, but reads lineBottom from each child's attrs; when several children carry it,
     * the last one decides the separator's visibility.
     */
    private void showBrNew(JSONObject jsonObject, TextView textView) throws JSONException {
        JSONArray jsonArrayG = jsonObject.getJSONArray("childs");
        // Children without attrs or lineBottom are passed over.
        for (int j = 0; j < jsonArrayG.length(); j++) {
            JSONObject jsonObject1 = jsonArrayG.getJSONObject(j);
            if (jsonObject1.has("attrs")) {
                JSONObject attrs = jsonObject1.getJSONObject("attrs");
                if (attrs.has("lineBottom")) {
                    if (PAPER58.equals(selectBillPrint.getPaper())) {
                        textView.setText("--------------------------------------------------------------------------");
                    } else {
                        textView.setText("----------------------------------------------------------------------------------------------");
                    }
                    if (attrs.getBoolean("lineBottom")) {
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    //表格下方的线
    private void showBr(JSONObject jsonObject, TextView textView) throws JSONException {
        // Without attrs.lineBottom the separator keeps its current text and visibility; with it,
        // the rule is sized to the paper and then shown or hidden by the flag.
        if (jsonObject.has("attrs")) {
            JSONObject attrs = jsonObject.getJSONObject("attrs");
            if (attrs.has("lineBottom")) {
                if (PAPER58.equals(selectBillPrint.getPaper())) {
                    textView.setText("--------------------------------------------------------------------------");
                } else {
                    textView.setText("----------------------------------------------------------------------------------------------");
                }
                if (attrs.getBoolean("lineBottom")) {
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        }
    }

    //简单粗暴的根据里面的字段进行展示以及css
    private void isShowHide(JSONObject jsonObject, TextView textView, TextView br) throws JSONException {
        // Hidden entries become GONE and take no space; shown entries are restyled from attrs.
        if (jsonObject.getBoolean("show")) {//开关
            textView.setVisibility(View.VISIBLE);
            if (jsonObject.has("attrs")) {
                JSONObject attrs = jsonObject.getJSONObject("attrs");
                //上方灰白
                int top = 0;
                // spaceTop is a count of blank lines prepended as newlines, so 2 turns "No." into
                // "\n\nNo.".
                if (attrs.has("spaceTop")) {
                    top = attrs.getInt("spaceTop");//空行数
                }
                StringBuilder textTop = new StringBuilder();
                for (int k = 0; k < top; k++) {
                    textTop.append("\n");
                }
                textView.setText(textTop.toString() + textView.getText().toString());
                //字体宽高设置，"H"时宽度减半
                boolean isH = false;
                // The id picks out "receivable" and "payed", which get extra left padding: 50px
                // with W, and 150px with H or any font value other than W, H and WH. Without a
                // font key they get no padding.
                String key = jsonObject.getString("id");
                if (attrs.has("font")) {
                    // W sets 36sp and halves the height with scaleY; H sets 36sp and later halves
                    // the width with a ScaleXSpan; WH sets 36sp unscaled.
                    String str_W = attrs.getString("font");//WH W H 字体
                    if ("W".equals(str_W)) {
                        textView.setTextSize(36.0f);
                        textView.setScaleY(0.5f);
                        //特修处理
                        if ("receivable".equals(key) || "payed".equals(key)) {
                            textView.setPadding(50, 0, 0, 0);
                        }
                    } else if ("H".equals(str_W)) {
                        textView.setTextSize(36.0f);
                        //特修处理
                        if ("receivable".equals(key) || "payed".equals(key)) {
                            textView.setPadding(150, 0, 0, 0);
                        }
                        isH = true;
                    } else if ("WH".equals(str_W)) {
                        textView.setTextSize(36.0f);
                    } else {
                        //特修处理
                        if ("receivable".equals(key) || "payed".equals(key)) {
                            textView.setPadding(150, 0, 0, 0);
                        }
                    }
                }
                //有一行线
                String str = jsonObject.getString("id");
                // Ids in this list never get a br separator here; for them, only H fonts get the
                // span treatment.
                if (!"dish-price".equals(str) && !"title-type".equals(str)
                        && !"dish-taste".equals(str) && !"receivable".equals(str) && !"payed".equals(str)
                        && !"title-store-name".equals(str) && !"title-name".equals(str)
                        && !"base-table".equals(str)) {

                    if (attrs.has("lineBottom")) {
                        if (attrs.getBoolean("lineBottom")) {
                            SpannableString builder0;
                            int length = textView.getText().toString().length();
                            LogUtil.I("原文：" + textView.getText().toString() + "个数:" + length);
                            builder0 = new SpannableString(textView.getText().toString());
                            // The AbsoluteSizeSpan repeats the view's current size in pixels, so
                            // it leaves the size unchanged; the ScaleXSpan of 0.5 is what narrows
                            // H text.
                            builder0.setSpan(new AbsoluteSizeSpan(Math.round(textView.getTextSize())), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            if (isH) {
                                //宽度减半
                                builder0.setSpan(new ScaleXSpan(0.5f), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            textView.setText(builder0);
                            // With lineBottom true, the optional br is shown with a rule that
                            // matches the paper width.
                            if (br != null) {
                                br.setVisibility(View.VISIBLE);
                                if (PAPER58.equals(selectBillPrint.getPaper())) {
                                    br.setText("--------------------------------------------------------------------------");
                                } else {
                                    br.setText("----------------------------------------------------------------------------------------------");
                                }
                            }
                        } else {
                            // lineBottom false hides the br but still applies the spans.
                            SpannableString builder2;
                            int length = textView.getText().toString().length();
                            builder2 = new SpannableString(textView.getText().toString());
                            builder2.setSpan(new AbsoluteSizeSpan(Math.round(textView.getTextSize())), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            if (isH) {
                                builder2.setSpan(new ScaleXSpan(0.5f), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }

                            textView.setText(builder2);
                            if (br != null) {
                                br.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Without lineBottom the br is left untouched and spans apply only for H.
                        if (isH) {
                            SpannableString builder3;
                            int length = textView.getText().toString().length();
                            builder3 = new SpannableString(textView.getText().toString());
                            builder3.setSpan(new AbsoluteSizeSpan(Math.round(textView.getTextSize())), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            builder3.setSpan(new ScaleXSpan(0.5f), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            textView.setText(builder3);
                        }
                    }
                } else {
                    if (isH) {
                        SpannableString builder4;
                        int length = textView.getText().toString().length();
                        builder4 = new SpannableString(textView.getText().toString());
                        builder4.setSpan(new AbsoluteSizeSpan(Math.round(textView.getTextSize())), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        builder4.setSpan(new ScaleXSpan(0.5f), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        textView.setText(builder4);
                    }
                }
            }
        } else {
            // GONE rather than INVISIBLE, unlike the column helpers, so the row collapses.
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Styles a column heading. Hidden columns become INVISIBLE with a 1px width so they nearly
     * vanish from the row. spaceTop and font then apply as in isShowHide, except that H doubles
     * the height with scaleY 2 instead of narrowing the text.
     */
    private void isShowInvis(JSONObject jsonObject, TextView dunjiaJinchu) throws JSONException {
        if (jsonObject.getBoolean("show"))
            dunjiaJinchu.setVisibility(View.VISIBLE);
        else {
            dunjiaJinchu.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams layoutParams = dunjiaJinchu.getLayoutParams();
            // LayoutParams width is in pixels, so the hidden column keeps a 1px slot.
            layoutParams.width = 1;
            dunjiaJinchu.setLayoutParams(layoutParams);
        }
        if (jsonObject.has("attrs")) {
            JSONObject attrs = jsonObject.getJSONObject("attrs");
            //上方灰白
            int top = 0;
            if (attrs.has("spaceTop")) {
                top = attrs.getInt("spaceTop");//空行数
            }
            StringBuilder textTop = new StringBuilder();
            for (int k = 0; k < top; k++) {
                textTop.append("\n");
            }
            // Unlike isShowHide, the blank lines are added even when the column is hidden.
            dunjiaJinchu.setText(textTop.toString() + dunjiaJinchu.getText().toString());
            //字体宽高设置
            if (attrs.has("font")) {
                String str_W = attrs.getString("font");//WH W H 字体
                switch (str_W) {
                    case "W":
                        dunjiaJinchu.setTextSize(36.0f);
                        dunjiaJinchu.setScaleY(0.5f);
                        break;
                    case "H":
                        dunjiaJinchu.setScaleY(2.0f);
                        break;
                    case "WH":
                        dunjiaJinchu.setTextSize(36.0f);
                        break;
                }
            }

        }
    }

    /**
     * Styles the goods name heading without consulting "show", so the name column is always
     * visible; its lineBottom and lineBottom1 flags drive textViewBr1 and textViewBr2.
     */
    private void isShowInvisFirst(JSONObject jsonObject, TextView dunjiaJinchu) throws JSONException {

        if (jsonObject.has("attrs")) {
            JSONObject attrs = jsonObject.getJSONObject("attrs");
            //上方灰白
            int top = 0;
            if (attrs.has("spaceTop")) {
                top = attrs.getInt("spaceTop");//空行数
            }
            StringBuilder textTop = new StringBuilder();
            for (int k = 0; k < top; k++) {
                textTop.append("\n");
            }
            // Same spaceTop padding as the other helpers, for example one newline for spaceTop 1.
            dunjiaJinchu.setText(textTop.toString() + dunjiaJinchu.getText().toString());
            //字体宽高设置
            if (attrs.has("font")) {
                String str_W = attrs.getString("font");//WH W H 字体
                switch (str_W) {
                    case "W":
                        dunjiaJinchu.setTextSize(36.0f);
                        dunjiaJinchu.setScaleY(0.5f);
                        break;
                    case "H":
                        dunjiaJinchu.setScaleY(2.0f);
                        break;
                    case "WH":
                        dunjiaJinchu.setTextSize(36.0f);
                        break;
                }
            }
            //有一行线
            if (attrs.has("lineBottom")) {
                // The rule length follows the paper and the flag decides visibility; when the key
                // is absent, the separator is left as it is.
                if (PAPER58.equals(selectBillPrint.getPaper())) {
                    textViewBr1.setText("--------------------------------------------------------------------------");
                } else {
                    textViewBr1.setText("----------------------------------------------------------------------------------------------");
                }
                if (attrs.getBoolean("lineBottom")) {
                    textViewBr1.setVisibility(View.VISIBLE);
                } else {
                    textViewBr1.setVisibility(View.GONE);
                }
            }
            //有两行线
            if (attrs.has("lineBottom1")) {
                // The second separator, driven by lineBottom1 in the same way.
                if (PAPER58.equals(selectBillPrint.getPaper())) {
                    textViewBr2.setText("--------------------------------------------------------------------------");
                } else {
                    textViewBr2.setText("----------------------------------------------------------------------------------------------");
                }
                if (attrs.getBoolean("lineBottom1")) {
                    textViewBr2.setVisibility(View.VISIBLE);
                } else {
                    textViewBr2.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Styles the sample value under a column. It uses the same visibility rule as isShowInvis but
     * reads font1 and spaceTop1, so a value and its heading can be styled separately.
     */
    private void isShowInvisShow(JSONObject jsonObject, TextView dunjiaJinchu) throws JSONException {
        if (jsonObject.getBoolean("show"))
            dunjiaJinchu.setVisibility(View.VISIBLE);
        else {
            dunjiaJinchu.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams layoutParams = dunjiaJinchu.getLayoutParams();
            layoutParams.width = 1;
            dunjiaJinchu.setLayoutParams(layoutParams);
        }
        if (jsonObject.has("attrs")) {
            JSONObject attrs = jsonObject.getJSONObject("attrs");
            //字体宽高设置
            if (attrs.has("font1")) {
                // Same W, H and WH mapping as isShowInvis, read from font1.
                String str_W = attrs.getString("font1");//WH W H 字体
                switch (str_W) {
                    case "W":
                        dunjiaJinchu.setTextSize(36.0f);
                        dunjiaJinchu.setScaleY(0.5f);
                        break;
                    case "H":
                        dunjiaJinchu.setScaleY(2.0f);
                        break;
                    case "WH":
                        dunjiaJinchu.setTextSize(36.0f);
                        break;
                }
            }
            String key = jsonObject.getString("id");
            // Count and price-like value ids skip the spaceTop1 padding; for example, the name
            // value with spaceTop1 of 1 gets one leading newline while the count value gets none.
            if (!"dish-count".equals(key) && !"dish-univalent".equals(key) &&
                    !"dish-revisedPrice".equals(key) && !"dish-actualPrice".equals(key)) {
                //不是特殊的字段才需要执行空行填充方法
                //上方灰白
                int top = 0;
                if (attrs.has("spaceTop1")) {
                    top = attrs.getInt("spaceTop1");//空行数
                }
                StringBuilder textTop = new StringBuilder();
                for (int k = 0; k < top; k++) {
                    textTop.append("\n");
                }
                // The newlines are prepended to whatever text the view already holds.
                dunjiaJinchu.setText(textTop.toString() + dunjiaJinchu.getText().toString());
            }
        }
    }


    //获取打印机名称
    private String createPrinterByScheme(int type, String code) {
        // Chooses the printer table by type: 0 web, 1 serial port, 2 USB, 5 Bluetooth. A missing
        // record yields "", and any other type yields the fixed built-in printer label.
        CashierFunc dbF = CashierFunc.newInstance();
        switch (type) {
            case 0:
                WebPrinterSetting webPrinterSetting = dbF.selectWebPrinterByCode(code);
                return webPrinterSetting == null ? "" : webPrinterSetting.getPrinterName();
            case 1:
                SerialPortPrintTable serialPortPrintTable = dbF.getSerialPrinterByCode(code);
                return serialPortPrintTable == null ? "" : serialPortPrintTable.getPrinterName();
            case 2:
                UsbPrinterSetting usbPrinterSetting = dbF.getUsbPrinterByCode(code);
                return usbPrinterSetting == null ? "" : usbPrinterSetting.getName();
            case 5:
                BluetoothPrinterEntity bluetoothPrinter = dbF.getBlePrinterByCode(code);
                return bluetoothPrinter == null ? "" : bluetoothPrinter.getpName();
            default:
                return "内置打印机";
        }
    }

    //int转chinese
    public static String numberToChinese(int num) {
        // Zero is special-cased because the loop below produces nothing for it; negative numbers
        // skip the loop and return "".
        if (num == 0) {
            return "零";
        }
        String UtilChinese = "";
        boolean needZero = false;// 节内是否需要加零
        int weightUtiNum = 0;// 节的位数从0开始0，1，2....
        String sectionUtilChinese;
        // Splits the number into four-digit sections from the lowest up; each one is converted by
        // sectionTrans and followed by its section unit. For 10005, the low section 5 gives 五, the
        // next section 1 gives 一万, and the zero flag puts 零 between them: 一万零五.
        while (num > 0) {
            int section = num % 10000;// 截取后四位
            if (needZero) {// 如果节内需要补零，前一节的节尾补零
                UtilChinese = nums[0] + UtilChinese;
            }
            sectionUtilChinese = sectionTrans(section);// 解析节内转化
            if (section != 0) {
                sectionUtilChinese = sectionUtilChinese + weight_units[weightUtiNum];// 拼接节尾
            }
            UtilChinese = sectionUtilChinese + UtilChinese;// 将转化后的节添加到临时数据结构中
            // A nonzero section under 1000 means the next higher section needs a 零 before this
            // one.
            needZero = (section < 1000 && section > 0);// 如果节在千以内，且大于0则百位需要加零，反之不用加零
            num = num / 10000;// 处理下一节
            weightUtiNum++;// 下一节的节位
        }
        // 对以10打头的进行简化
        if ((UtilChinese.length() == 2 || UtilChinese.length() == 3) && UtilChinese.contains("一十")) {
            // Two- or three-character results containing 一十 lose their first character, so 10 goes
            // from 一十 to 十 and 12 from 一十二 to 十二.
            UtilChinese = UtilChinese.substring(1, UtilChinese.length());
        }
        // 对以一十打头的进行简化
        if (UtilChinese.indexOf("一十") == 0) {
            // Longer results starting with 一十 drop the 一, so 110000 goes from 一十一万 to 十一万.
            UtilChinese = UtilChinese.replaceFirst("一十", "十");
        }
        return UtilChinese;
    }

    /**
     * @param section 数字不能超过10000
     *                将一个数字转换称
     */
    public static String sectionTrans(int section) {
        // Converts 0 to 9999 into Chinese digits with place units, reading digits from the ones
        // end and inserting each at the front; 0 gives "".
        StringBuilder UtilresultChinese = new StringBuilder();
        int weightPosNum = 0; //记录单位位数从个位开始0，1，2...
        boolean isPreZero = true;// 记录前一次是否需要补零
        while (section > 0) {
            int v = section % 10; // 取个位
            // A run of zeros gives a single 零, and trailing zeros give none because the flag
            // starts true: 105 becomes 一百零五, 1000 becomes 一千 and 1001 becomes 一千零一.
            if (v == 0) {
                if (!isPreZero) {
                    UtilresultChinese.insert(0, nums[0]); //添加零到数据结构中
                    isPreZero = true;
                }
            } else {
                UtilresultChinese.insert(0, pos_units[weightPosNum]);  //添加位
                UtilresultChinese.insert(0, nums[v]); //插入数字
                isPreZero = false;//每拼接一个数了，则置零标记为false
            }
            weightPosNum++;
            section = section / 10;// 去除个位数字，对上一次的十位数变成这一次的个位数
        }
        return UtilresultChinese.toString();// 将数据结构转化为String返回
    }

    /**
     * Receives EventEntity on the main thread and ignores it. Having this event method lets the
     * register call in setUpView accept the fragment, which this EventBus version requires.
     */
    public void onEventMainThread(EventEntity event) {


    }

}
