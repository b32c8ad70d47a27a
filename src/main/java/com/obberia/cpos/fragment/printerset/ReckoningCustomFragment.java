/*
 * Edits settlement-bill print schemes and shows a receipt preview for the selected one. setUpData
 * loads every scheme of type "settlement" through CashierFunc and lists them in a horizontal
 * RecyclerView. update(pos, scheme) makes a scheme current, fills the controls and calls
 * updateView, which clears the preview labels and then walks the scheme's JSON layout, passing
 * each element to a helper that sets visibility, blank lines above, font scaling and separator
 * lines. Click handlers change the shared selectBillPrint in memory only; only add, save and
 * delete write through CashierFunc. numberToChinese and sectionTrans turn the scheme count into
 * Chinese numerals for the names of new schemes.
 */
package com.obberia.cpos.fragment.printerset;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.itemdivider.LinearOffsetsItemDecoration;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ConvertUtils;
import com.obberia.sntp.SntpTimeManager;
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
 * The ButterKnife-bound TextViews are both the preview's template labels and mutable state:
 * updateView and its helpers prepend newlines, replace text with spans and change size, scale and
 * visibility on them. clear() must strip that added text before each redraw.
 */
public class ReckoningCustomFragment extends BaseFragment {
    private boolean agent;
    /**
     * Schemes currently listed, in the same order as the adapter rows and the schemes name list,
     * so an adapter position indexes straight into this list. It is assigned in setUpData and
     * grown or shrunk by addScheme and deleteScheme.
     */
    private List<CustomBillPrint> customBillPrint;
    @BindView(R.id.recyclerView_scheme)
    RecyclerView recyclerViewScheme;
    @BindView(R.id.printer_shecme)
    TextView textViewPrinter;
    @BindView(R.id.layout_page)
    RelativeLayout layoutPage;
    @BindView(R.id.textView_print_show)
    TextView textViewPaperNumber;
    @BindView(R.id.textView_print_show2)
    TextView textViewBottom;
    @BindView(R.id.textView_print_show4)
    TextView textViewLeft;
    @BindView(R.id.tv_base_line)
    TextView tvBaseLine;
    @BindView(R.id.textView_branch_name)
    TextView textViewBranchName;
    @BindView(R.id.textView_end1)
    TextView textViewEndFont;
    @BindView(R.id.textView_jian_shu)
    TextView textViewJianShu;
    @BindView(R.id.textView_name_yuanjia)
    TextView textViewDiscountMoney;
    @BindView(R.id.textView_name_jiezhang)
    TextView textViewJiezhang;
    @BindView(R.id.textView_name_people)
    TextView textViewPeople;
    @BindView(R.id.textView_name_number)
    TextView textViewNumber;
    @BindView(R.id.textView_name_shoukuan)
    TextView textViewShowkuan;
    @BindView(R.id.textView_name_pos)
    TextView textViewPos;
    @BindView(R.id.textView_shop_number)
    TextView textViewShopNumber;
    @BindView(R.id.textView_name_kouwei)
    TextView textViewKouwei;
    @BindView(R.id.textView_name_beizhu)
    TextView textViewBeizhu;
    @BindView(R.id.textView_name_beizhu_heji)
    TextView textViewHeji;
    @BindView(R.id.textView_name_old_heji)
    TextView textViewOldHeji;
    @BindView(R.id.textView_name_give)
    TextView textViewGive;
    @BindView(R.id.textView_yingfu)
    TextView textViewMolint;
    @BindView(R.id.textView_xianjin)
    TextView textViewXianjin;
    @BindView(R.id.textView_zhaoling)
    TextView textViewZhaoling;
    @BindView(R.id.textView_shishou)
    TextView textViewShiShow;
    @BindView(R.id.textView_shifu1)
    TextView textViewYingShow;
    @BindView(R.id.textView_mem_name)
    TextView textViewMemName;
    @BindView(R.id.textView_mem_phone)
    TextView textViewMemPhone;
    @BindView(R.id.textView_mem_balance)
    TextView textViewMemBalance;
    @BindView(R.id.textView_mem_integral_change)
    TextView textViewIntegralChange;
    @BindView(R.id.textView_mem_integral)
    TextView textViewIntegral;
    @BindView(R.id.bill_text)
    CheckBox textViewBill;
    @BindView(R.id.send_text)
    CheckBox textViewSend;
    @BindView(R.id.store_text)
    CheckBox textViewStore;
    @BindView(R.id.textView_name_xuhao)
    TextView textViewXuhao;
    @BindView(R.id.textView_name_time)
    TextView textViewTime;
    @BindView(R.id.textView_name_time_da_yin)
    TextView textViewTimeDaYin;
    @BindView(R.id.textView_name_mingcheng)
    TextView textViewGoodsName;
    @BindView(R.id.textView_name_shuliang)
    TextView textViewShuliang;
    @BindView(R.id.textView_name_shuliang_show)
    TextView textViewShuliangShow;
    @BindView(R.id.textView_name_danjia)
    TextView textViewDanjia;
    @BindView(R.id.textView_name_danjia_show)
    TextView textViewDanjiaShow;
    @BindView(R.id.textView_name_discount)
    TextView textViewDiscount;
    @BindView(R.id.textView_name_discount_show)
    TextView textViewDiscountShow;
    @BindView(R.id.textView_name_xiaoji)
    TextView textViewXiaoji;
    @BindView(R.id.textView_name_zongjia_show)
    TextView textViewXiaojiShow;
    @BindView(R.id.textView_name_dan_wei)
    TextView textViewDanWei;
    @BindView(R.id.textView_name_dan_wei_show)
    TextView textViewDanWeiShow;
    @BindView(R.id.textView_name_longxia)
    TextView textViewGoodsNameShow;
    @BindView(R.id.textView_name_longxia2)
    TextView textViewGoodsNameShow2;
    @BindView(R.id.textView_print_time)
    TextView textViewPrintTime;
    @BindView(R.id.textView_goods_name_single_line_open)
    TextView textViewOpenPrintSingleLine;
    @BindView(R.id.textView_goods_name_single_line_close)
    TextView textViewClosePrintSingleLine;
    @BindView(R.id.textView_name_barCode)
    TextView textViewBarCode;
    @BindView(R.id.textView_member_card_number)
    TextView textViewMemCard;
    @BindView(R.id.textView_name_br)
    TextView textViewBr1;
    @BindView(R.id.textView_name_br2)
    TextView textViewBr2;
    @BindView(R.id.textView_name_brzero)
    TextView textViewBrZero;
    @BindView(R.id.textView_name_brzero1)
    TextView textViewBrZero1;
    @BindView(R.id.textView_name_br4)
    TextView textViewBr4;
    @BindView(R.id.textView_name_br4_1)
    TextView textViewBr4_1;
    @BindView(R.id.textView_name_br4_2)
    TextView textViewBr4_2;
    @BindView(R.id.textView_name_br4_3)
    TextView textViewBr4_3;
    @BindView(R.id.textView_name_br4_1_1)
    TextView textViewBr4_1_1;
    @BindView(R.id.textView_name_br4_1_2)
    TextView textViewBr4_1_2;
    @BindView(R.id.textView_name_br6)
    TextView textViewBr6;
    @BindView(R.id.textView_name_br7)
    TextView textViewBr7;
    @BindView(R.id.textView_name_br8)
    TextView textViewBr8;
    @BindView(R.id.textView_times_card_name)
    TextView textView_times_card_name;
    @BindView(R.id.textView_times_card_name1)
    TextView textView_times_card_name1;
    @BindView(R.id.textView_face_card_name)
    TextView textView_face_card_name;
    @BindView(R.id.textView_face_card_name1)
    TextView textView_face_card_name1;
    @BindView(R.id.close_printer)
    TextView textViewClosePrinter;
    @BindView(R.id.open_printer)
    TextView textViewOpenPrinter;
    @BindView(R.id.checkbox58_printer)
    TextView textView58Printer;
    @BindView(R.id.checkbox80_printer)
    TextView textView80Pinter;
    @BindView(R.id.editText_name)
    EditText editTextName;
    @BindView(R.id.imageView_photo)
    ImageView imageViewPhoto;
    @BindView(R.id.imageView_photo1)
    ImageView imageView1;
    @BindView(R.id.imageView_barcode)
    ImageView imageViewBarcode;
    @BindView(R.id.textView_refund_list_name)
    TextView textViewRefundListName;
    @BindView(R.id.textView_refund_list_count)
    TextView textViewRefundListCount;
    @BindView(R.id.textView_refund_list_name_variable)
    TextView textViewRefundListNameVariable;
    @BindView(R.id.textView_refund_list_count_variable)
    TextView textViewRefundListCountVariable;
    @BindView(R.id.textView_refund_dish_reason)
    TextView textViewRefundDishReason;
    @BindView(R.id.textView_print_cashier)
    TextView textViewCashier;
    @BindView(R.id.textView_name_br_text1)
    TextView textView_name_br_text1;
    @BindView(R.id.textView_name_br_text2)
    TextView textView_name_br_text2;
    @BindView(R.id.textView_name_br_text3)
    TextView textView_name_br_text3;
    @BindView(R.id.textView_name_br_text3_1)
    TextView textView_name_br_text3_1;
    @BindView(R.id.textView_name_br_text4)
    TextView textView_name_br_text4;
    @BindView(R.id.textView_name_br_text5)
    TextView textView_name_br_text5;
    @BindView(R.id.textView_name_br_text6)
    TextView textView_name_br_text6;
    @BindView(R.id.textView_name_br_text7)
    TextView textView_name_br_text7;
    @BindView(R.id.textView_name_br_text7_1)
    TextView textView_name_br_text7_1;
    @BindView(R.id.textView_name_br_text8)
    TextView textView_name_br_text8;
    @BindView(R.id.textView_name_br_text10)
    TextView textView_name_br_text10;
    @BindView(R.id.textView_name_br_text10_1)
    TextView textView_name_br_text10_1;
    @BindView(R.id.textView_name_br_text9)
    TextView textView_name_br_text9;
    @BindView(R.id.textView_name_br_text11)
    TextView textView_name_br_text11;
    @BindView(R.id.textView_name_br_text12)
    TextView textView_name_br_text12;
    @BindView(R.id.textView_name_br_text13)
    TextView textView_name_br_text13;
    @BindView(R.id.textView_name_br_text14)
    TextView textView_name_br_text14;
    @BindView(R.id.textView_name_br_text15)
    TextView textView_name_br_text15;
    @BindView(R.id.textView_name_br_text16)
    TextView textView_name_br_text16;
    @BindView(R.id.textView_name_br_text16_1)
    TextView textView_name_br_text16_1;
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
    @BindView(R.id.textView_name_br_text22)
    TextView textView_name_br_text22;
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
     * Paper codes stored in CustomBillPrint.getPaper(). They choose the preview width (405dp or
     * 505dp) and the length of every dashed separator line.
     */
    private static final String PAPER58 = "0";
    private static final String PAPER80 = "1";
    /**
     * Digit glyphs used by sectionTrans and numberToChinese. Index 0 is also the zero that marks
     * skipped digits.
     */
    private static String[] nums = {"零", "一", "二", "三", "四", "五", "六", "七",
            "八", "九"};
    /**
     * Place units inside one four-digit section, indexed by digit position from the right: ones
     * take no unit, then tens, hundreds and thousands.
     */
    private static String[] pos_units = {"", "十", "百", "千"};
    /**
     * Units for whole four-digit sections. An int has at most three sections, so numberToChinese
     * never reads past index 2.
     */
    private static String[] weight_units = {"", "万", "亿"};
    /**
     * Position last passed to update.
     */
    private int index;
    /**
     * Adapter for the scheme tabs. Its selected position is set in update, and deleteScheme reads
     * it to find the row to remove.
     */
    protected SchemeAdapter schemeAdapter = new SchemeAdapter();
    /**
     * Printer last picked in the popup from printerOnClick. The picked values are also copied into
     * selectBillPrint straight away.
     */
    private Printer selectedPrinter;
    /**
     * Adapter data holding only the scheme names. update rebuilds it from customBillPrint on every
     * call, so it follows renames, additions and removals.
     */
    private List<PrinterScheme> schemes = new ArrayList<>();
    /**
     * Printers offered in the picker. It is loaded only in setUpData's success callback, so it
     * stays null when no settlement scheme existed at load time.
     */
    private List<Printer> list;
    /**
     * Scheme being edited. Every handler checks it for null first and then changes it in place;
     * the changes persist only when saveOnClick, addScheme or deleteScheme call CashierFunc.
     */
    private CustomBillPrint selectBillPrint;
    /**
     * Flags for which goods columns the current "dish-goods" element shows. They are reset at the
     * start of that case in updateView and only read inside it.
     */
    private boolean isCount = false;
    private boolean isPrice = false;
    private boolean isDiscountPrice = false;
    private boolean isXiaojiPrice = false;
    private boolean isDanWei = false;
    /**
     * Child JSON entries of the goods block, kept for the column rendering that follows the child
     * scan. nameObject is the only one not reset at the start of the case, so it keeps an earlier
     * value when a goods block has no "dish-name" child.
     */
    private JSONObject danWeiObject;
    private JSONObject disCountObject;
    private JSONObject xiaojiObject;
    private JSONObject priceObject;
    private JSONObject countObject;
    private JSONObject nameObject;
    /**
     * Notice shown only on devices that DeviceUtil reports as special local-printer devices.
     */
    @BindView(R.id.tv_special_info)
    TextView mTextViewSpecialInfo;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_custom_bill_setting;
    }

    /**
     * Creates a scheme by copying the default settlement scheme from CashierFunc, names it,
     * inserts it, and on success appends it and selects it as the last tab.
     */
    @OnClick(2131296298)
    void addScheme() {
        // When no default scheme exists, nothing is inserted and the user is told so.
        CustomBillPrint normalCustomBillPrint = CashierFunc.newInstance().getNormalCustomBillPrint("settlement");
        if (normalCustomBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.no_default_scheme));
            return;
        }
        // The numeral is the count before the new scheme is appended: with two schemes already
        // listed, the new one gets the scheme prefix followed by the numeral for two.
        normalCustomBillPrint.setName(getString(R.string.scheme) + numberToChinese(customBillPrint.size()));
        // The first printer in the list becomes the default target. When list is null (no scheme
        // at load time), the printer fields keep whatever the default scheme carried.
        if (list != null &&  list.size() > 0){
            normalCustomBillPrint.setPrinterName(list.get(0).getName());
            normalCustomBillPrint.setPrinterCode(list.get(0).getCode());
            normalCustomBillPrint.setPrinterType(list.get(0).getType());
        }

        // A result above zero from addCustomBillPrint counts as success. Only then is the
        // in-memory list touched, so a failed insert leaves the tabs unchanged.
        if (CashierFunc.newInstance().addCustomBillPrint(normalCustomBillPrint) > 0) {
            customBillPrint.add(normalCustomBillPrint);
            update(customBillPrint.size() - 1, customBillPrint.get(customBillPrint.size() - 1));
            AppHandler.showUIToast(getString(R.string.add_scheme_succeed));
        } else {
            AppHandler.showUIToast(getString(R.string.add_scheme_fail));
        }
    }

    public void setAgent(boolean b) {
        agent = b;
    }

    /**
     * Saves the selected scheme after checking that it exists and has a name. The name comes live
     * from the TextWatcher set up in setUpView.
     */
    @OnClick(2131296760)
    void saveOnClick() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }
        if (BaseUtil.isNull(selectBillPrint.getName())) {
            AppHandler.showUIToast(getString(R.string.please_set_scheme_name));
            return;
        }

        // The three bill, send and store checkboxes are read only here, so toggling them has no
        // effect on the scheme until save. The other controls have already written into
        // selectBillPrint.
        selectBillPrint.setBillOpen(textViewBill.isChecked());
        selectBillPrint.setSendOpen(textViewSend.isChecked());
        selectBillPrint.setStoreOpen(textViewStore.isChecked());

        if (CashierFunc.newInstance().updateCustomBillPrint(selectBillPrint)) {
            AppHandler.showUIToast(getString(R.string.save_scheme_succeed));
        } else {
            AppHandler.showUIToast(getString(R.string.save_scheme_fail));
        }
    }

    /**
     * Soft-deletes the selected scheme by flagging it and updating it, not by removing the row,
     * then selects the last remaining tab.
     */
    @OnClick(2131297081)
    void deleteScheme() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }
        // A non-zero serverId marks a scheme that cannot be deleted here; update also disables
        // renaming for such schemes.
        if (selectBillPrint.getServerId() != 0) {
            AppHandler.showUIToast(getString(R.string.not_delete_default_scheme));
            return;
        }
        // The adapter position and selectBillPrint agree because update sets both together.
        int pos = schemeAdapter.getSelectPos();
        CustomBillPrint billPrint = customBillPrint.get(pos);
        // The flags are set on the shared object before the update call, so a failed update leaves
        // them set in memory even though the scheme stays listed.
        billPrint.setIsDeleted(1);
        billPrint.setState(1);
        if (CashierFunc.newInstance().updateCustomBillPrint(billPrint)) {
            AppHandler.showUIToast(getString(R.string.delete_scheme_succeed));
            // The position is read from the adapter again. No update has run since it was first
            // read, so it is still the same index.
            customBillPrint.remove(schemeAdapter.getSelectPos());
            // With no schemes left, selectBillPrint becomes null and the tabs are cleared. Every
            // handler then falls back to its "select a scheme" toast, though the controls keep
            // their last values.
            if (customBillPrint.isEmpty()) {
                selectBillPrint = null;
                schemes.clear();
                schemeAdapter.notifyChange(schemes);
                return;
            }
            // Another scheme remains, so the last one becomes current and the whole form and
            // preview are redrawn for it.
            update(customBillPrint.size() - 1, customBillPrint.get(customBillPrint.size() - 1));
        } else {
            AppHandler.showUIToast(getString(R.string.delete_scheme_fail));
        }
    }

    /**
     * Opens a dropdown of the loaded printers anchored on the printer label. The method does
     * nothing when there are no printers or no scheme is selected.
     */
    @OnClick(2131298356)
    void printerOnClick() {
        if (list == null || list.isEmpty() || selectBillPrint == null) {
            return;
        }
        final SpinnerPopWindow window = new SpinnerPopWindow<Printer>(getContext(),
                list, ConvertUtils.dp2px(200F));
        // Picking a printer updates the label and copies name, code and type into the scheme.
        // These printer fields are what createPrinterByScheme later uses to rebuild the label.
        window.setOnItemClickCallback((parent, view, position, id) -> {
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
     * Decrements the copy count shown in the preview by one and stores it in the scheme, stopping
     * at zero. The count is parsed from the label text that update writes, so that text must stay
     * a plain integer.
     */
    @OnClick(R.id.imageView_print_minus)
    void numberSub() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }
        int num = Integer.parseInt(textViewPaperNumber.getText().toString());
        // At zero the label stays "0" and the scheme is set to 0 explicitly, so the count never
        // goes negative.
        if (num == 0) {
            selectBillPrint.setNumber(0);
            return;
        } else {
            textViewPaperNumber.setText(String.valueOf(num - 1));
            selectBillPrint.setNumber(Integer.parseInt(textViewPaperNumber.getText().toString()));
        }
    }

    /**
     * Increments the copy count with no upper bound. The label is parsed back after the increment
     * so the scheme and the label always hold the same value.
     */
    @OnClick(R.id.imageView_print_add)
    void numberAdd() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }
        int num = Integer.parseInt(textViewPaperNumber.getText().toString());
        textViewPaperNumber.setText(String.valueOf(num + 1));
        selectBillPrint.setNumber(Integer.parseInt(textViewPaperNumber.getText().toString()));
    }

    /**
     * Bottom-margin counter, using the same zero-floored decrement as numberSub.
     */
    @OnClick(R.id.imageView_print_minus2)
    void bottomSub() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }
        int num = Integer.parseInt(textViewBottom.getText().toString());
        if (num == 0) {
            selectBillPrint.setBottom(0);
            return;
        } else {
            textViewBottom.setText(String.valueOf(num - 1));
            selectBillPrint.setBottom(Integer.parseInt(textViewBottom.getText().toString()));
        }
    }

    /**
     * Bottom-margin increment, with no upper bound.
     */
    @OnClick(R.id.imageView_print_add2)
    void bottomAdd() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }
        int num = Integer.parseInt(textViewBottom.getText().toString());
        textViewBottom.setText(String.valueOf(num + 1));
        selectBillPrint.setBottom(Integer.parseInt(textViewBottom.getText().toString()));
    }

    /**
     * Left-margin counter, using the same zero-floored decrement.
     */
    @OnClick(R.id.imageView_print_minus4)
    void leftSub() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }
        int num = Integer.parseInt(textViewLeft.getText().toString());
        if (num == 0) {
            selectBillPrint.setLeft(0);
            return;
        } else {
            textViewLeft.setText(String.valueOf(num - 1));
            selectBillPrint.setLeft(Integer.parseInt(textViewLeft.getText().toString()));
        }
    }

    /**
     * Left-margin increment, with no upper bound.
     */
    @OnClick(R.id.imageView_print_add4)
    void leftAdd() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }
        int num = Integer.parseInt(textViewLeft.getText().toString());
        textViewLeft.setText(String.valueOf(num + 1));
        selectBillPrint.setLeft(Integer.parseInt(textViewLeft.getText().toString()));
    }

    /**
     * Switches the scheme to 58 paper and redraws the preview, because updateView sets the width
     * and separator lengths from the paper code. A layout parse failure is only printed, which can
     * leave the preview partly redrawn.
     */
    @OnClick(R.id.checkbox58_printer)
    void paper58OnClick() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }
        textView58Printer.setBackgroundResource(R.drawable.bg_select);
        textView80Pinter.setBackgroundResource(R.drawable.keyboard_select_dialog);
        selectBillPrint.setPaper(PAPER58);
        try {
            updateView(selectBillPrint.getJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same as paper58OnClick for 80 paper, which gives the wider preview and longer dashed
     * lines.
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
     * Only the enable flag and the toggle backgrounds change; the preview does not depend on
     * enable, so no redraw is needed.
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
     * Disables printing for the scheme, mirroring openPrinterOnClick.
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
     * The single-line flag decides which goods-name row updateView shows, so the preview is
     * redrawn after it changes.
     */
    @OnClick(R.id.textView_goods_name_single_line_open)
    void openPrintNameSingleLineOnClick() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }
        textViewOpenPrintSingleLine.setBackgroundResource(R.drawable.bg_select);
        textViewClosePrintSingleLine.setBackgroundResource(R.drawable.keyboard_select_dialog);
        selectBillPrint.setEnableNameSingleLine(true);
        try {
            updateView(selectBillPrint.getJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects the two-line goods-name row in the preview.
     */
    @OnClick(R.id.textView_goods_name_single_line_close)
    void closePrintNameSingleLineOnclick() {
        if (selectBillPrint == null) {
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }
        textViewClosePrintSingleLine.setBackgroundResource(R.drawable.bg_select);
        textViewOpenPrintSingleLine.setBackgroundResource(R.drawable.keyboard_select_dialog);
        selectBillPrint.setEnableNameSingleLine(false);
        try {
            updateView(selectBillPrint.getJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Balances the register in setUpView, so the subscription lasts only as long as the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * This empty handler gives the subscriber an onEvent method. greenrobot EventBus 2 looks up
     * such methods at registration, and register in setUpView relies on finding one.
     */
    public void onEventMainThread(EventEntity event) {
    }

    /**
     * Builds the view only. Data arrives later through setUpData, which is why the tab click and
     * text callbacks guard against missing schemes.
     */
    @Override
    protected void setUpView() {
        EventBus.getDefault().register(this);

        // The preview's print-time line uses the SNTP-corrected clock. clear() rewrites it on
        // every redraw.
        textViewPrintTime.setText(getString(R.string.print_time) + ":" + SntpTimeManager.getInstance().getFormatSystemTime());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewScheme.setLayoutManager(linearLayoutManager);
        LinearOffsetsItemDecoration linearOffsetsItemDecoration = new LinearOffsetsItemDecoration(0);
        linearOffsetsItemDecoration.setItemOffsets(ConvertUtils.dp2px(10F));
        recyclerViewScheme.addItemDecoration(linearOffsetsItemDecoration);
        recyclerViewScheme.setAdapter(schemeAdapter);
        // A tab click re-enters update with the scheme at that position, which resets every
        // control and the preview for it.
        schemeAdapter.setSchemeOnClick(pos -> update(pos, customBillPrint.get(pos)));

        editTextName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Edits are written straight into the selected scheme's name. setText in update
                // also fires this, which is why update assigns selectBillPrint before setting the
                // text.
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
     * Makes a scheme current and copies its fields into every control. It then rebuilds the tab
     * names and redraws the preview through updateView. Callers pass a scheme from customBillPrint
     * together with its position.
     */
    private void update(int pos, CustomBillPrint customBillPrint) {
        index = pos;
        // This assignment must come first: the TextWatcher, updateView and its helpers all read
        // selectBillPrint. Setting it later would write this scheme's name into the previously
        // selected scheme.
        selectBillPrint = customBillPrint;

        // Schemes with a server id cannot be renamed, matching the delete guard in deleteScheme.
        if (customBillPrint.getServerId() != 0) {
            editTextName.setEnabled(false);
        } else {
            editTextName.setEnabled(true);
        }

        editTextName.setText(customBillPrint.getName());
        textViewPaperNumber.setText(String.valueOf(customBillPrint.getNumber()));
        textViewBottom.setText(String.valueOf(customBillPrint.getBottom()));
        textViewLeft.setText(String.valueOf(customBillPrint.getLeft()));

        // A paper code other than "0" or "1" leaves both paper toggles showing whatever they
        // showed before.
        if (PAPER58.equals(customBillPrint.getPaper())) {
            textView58Printer.setBackgroundResource(R.drawable.bg_select);
            textView80Pinter.setBackgroundResource(R.drawable.keyboard_select_dialog);
        } else if (PAPER80.equals(customBillPrint.getPaper())) {
            textView80Pinter.setBackgroundResource(R.drawable.bg_select);
            textView58Printer.setBackgroundResource(R.drawable.keyboard_select_dialog);
        }

        if (customBillPrint.isEnable()) {
            textViewOpenPrinter.setBackgroundResource(R.drawable.bg_select);
            textViewClosePrinter.setBackgroundResource(R.drawable.keyboard_select_dialog);
        } else {
            textViewClosePrinter.setBackgroundResource(R.drawable.bg_select);
            textViewOpenPrinter.setBackgroundResource(R.drawable.keyboard_select_dialog);
        }

        if (customBillPrint.isEnableNameSingleLine()) {
            textViewOpenPrintSingleLine.setBackgroundResource(R.drawable.bg_select);
            textViewClosePrintSingleLine.setBackgroundResource(R.drawable.keyboard_select_dialog);
        } else {
            textViewClosePrintSingleLine.setBackgroundResource(R.drawable.bg_select);
            textViewOpenPrintSingleLine.setBackgroundResource(R.drawable.keyboard_select_dialog);
        }

        if (customBillPrint.isBillOpen()) {
            textViewBill.setChecked(true);
        } else {
            textViewBill.setChecked(false);
        }
        if (customBillPrint.isSendOpen()) {
            textViewSend.setChecked(true);
        } else {
            textViewSend.setChecked(false);
        }
        if (customBillPrint.isStoreOpen()) {
            textViewStore.setChecked(true);
        } else {
            textViewStore.setChecked(false);
        }

        // The label text comes from looking up the printer by type and code, not from the stored
        // printer name, so a printer no longer found shows an empty label.
        textViewPrinter.setText(createPrinterByScheme(customBillPrint.getPrinterType(), customBillPrint.getPrinterCode()));
        schemes.clear();

        // The tab names are rebuilt from the full list on every update, so a name edited in the
        // TextWatcher appears on the tab at the next update.
        for (int i = 0; i < this.customBillPrint.size(); i++) {
            PrinterScheme scheme = new PrinterScheme();
            scheme.setScheme_name(this.customBillPrint.get(i).getName());
            schemes.add(scheme);
        }

        // The selection is set before notifyChange so the redrawn tabs highlight the new position.
        schemeAdapter.setSelectPos(pos);
        schemeAdapter.notifyChange(schemes);

        // A malformed layout JSON is reported with a dialog and a log entry. The controls above
        // are already filled, but the preview may be partly drawn.
        try {
            updateView(customBillPrint.getJson());
        } catch (Exception e) {
            DialogShowManager.show(getString(R.string.custom_bill_init_fail), getContext());
            LogUtil.E(e.getMessage());
        }
    }

    /**
     * Loads the settlement schemes through a CtrlTask. It succeeds only when at least one exists;
     * the success callback then loads the printers and makes the first scheme current.
     */
    @Override
    protected void setUpData() {
        new CtrlTask<Void>(() -> {
            customBillPrint = CashierFunc.newInstance().getCustomBillPrintByType("settlement");

            // An empty result is treated as an error, so list stays null and no scheme is selected
            // until addScheme creates one.
            if (customBillPrint.size() != 0) {
                return CtrlResult.createSuccessResult();
            } else {
                return CtrlResult.createErrorResult("");
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                // The printer list is loaded only here, after the schemes, so printerOnClick and
                // addScheme see printers only when the initial load succeeded.
                list = PrinterUtil.getPrinterList();
                selectBillPrint = customBillPrint.get(0);
                update(0, selectBillPrint);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                AppHandler.showUIToast(getString(R.string.custom_bill_init_fail));
            }
        }).exec();
    }

    /**
     * Resets the preview labels before a redraw by stripping the hyphens and newlines that earlier
     * redraws added. Without this, each redraw would stack more blank lines from spaceTop. Only
     * text is reset; text size, scale, padding and visibility keep their previous values until a
     * helper overwrites them.
     */
    private void clear() {
        old(textViewBranchName);
        old(textViewJiezhang);
        old(textViewPeople);
        old(textViewXuhao);
        // The checkout-time label is rewritten to a fixed sample time instead of being stripped,
        // so its text always starts from the same value.
        textViewTime.setText(getString(R.string.time_of_checkout) + ":" + "2019-04-28 09:09:58");
        old(textViewShowkuan);
        old(textViewNumber);
        old(textViewPos);
        old(textViewShopNumber);
        old(textViewKouwei);
        old(textViewBeizhu);
        old(textViewHeji);
        old(textViewOldHeji);
        old(textViewGive);
        old(textViewDiscountMoney);
        old(textViewMolint);
        old(textViewYingShow);
        old(textViewXianjin);
        old(textViewZhaoling);
        old(textViewShiShow);
        old(textViewMemName);
        old(textViewMemPhone);
        old(textViewMemBalance);
        old(textViewIntegralChange);
        old(textViewIntegral);
        old(textViewCashier);
        // The reprint-time label loses only its newlines, not its hyphens.
        textViewTimeDaYin.setText(textViewTimeDaYin.getText().toString().replaceAll("\n", ""));
        old(textViewJianShu);
        old(textViewBarCode);
        old(textViewMemCard);
        old(textView_times_card_name);
        old(textView_times_card_name1);
        old(textView_face_card_name);
        old(textView_face_card_name1);
        old(textViewShuliang);
        old(textViewDanjia);
        old(textViewDiscount);
        old(textViewXiaoji);
        old(textViewDanWei);
        old(textViewDanWeiShow);
        old(textViewGoodsName);
        old(textViewGoodsNameShow);
        old(textViewGoodsNameShow2);
        old(textViewRefundListName);
        old(textViewRefundListCount);
        old(textViewRefundListNameVariable);
        old(textViewRefundListCountVariable);
        old(textViewRefundDishReason);
        old(textViewEndFont);
        // The print-time line is refreshed with the current SNTP time on every redraw, not
        // stripped.
        textViewPrintTime.setText(getString(R.string.print_time) + ":" + SntpTimeManager.getInstance().getFormatSystemTime());
    }

    /**
     * Removes every '-' and every newline from a label. Any hyphen that belongs to the label's own
     * text is removed as well.
     */
    private void old(TextView textView) {
        textView.setText(textView.getText().toString().replaceAll("-", ""));
        textView.setText(textView.getText().toString().replaceAll("\n", ""));

    }

    /**
     * Redraws the preview from a layout JSON array. Each element has an "id", usually a "show"
     * flag, and optional "attrs", "childs" and "text". The element id chooses the preview label
     * and the helper that styles it; ids that no case matches are ignored. A missing required key
     * throws JSONException to the caller.
     */
    private void updateView(String Json) throws Exception {
        // 58 paper gives a 405dp preview and a shorter base line; any other code is drawn as 80
        // paper, at 505dp.
        if (PAPER58.equals(selectBillPrint.getPaper())) {
            tvBaseLine.setText("--------------------------------------------------------------------------");
            ViewGroup.LayoutParams params = layoutPage.getLayoutParams();
            params.width = ConvertUtils.dp2px(405F);
            layoutPage.setLayoutParams(params);
            // Clearing happens after the width change but before any element is applied, so the
            // spaceTop newlines added below start from clean text.
            clear();
        } else {
            tvBaseLine.setText("----------------------------------------------------------------------------------------------");
            ViewGroup.LayoutParams params = layoutPage.getLayoutParams();
            params.width = ConvertUtils.dp2px(505F);
            layoutPage.setLayoutParams(params);
            clear();
        }

        JSONArray jsonObjects = new JSONArray(Json);
        for (int i = 0; i < jsonObjects.length(); i++) {
            JSONObject object = jsonObjects.getJSONObject(i);
            JSONArray childs;
            // Each element's id is read with getString, so an element without an "id" stops the
            // whole redraw with a JSONException.
            String code = object.getString("id");
            switch (code) {
                // The title and store name are styled without a separator view because isShowHide
                // skips separators for these ids. showBr draws their dashed line from the same
                // attrs instead.
                case "title-name":
                    isShowHide(object, textViewJiezhang, null);
                    if (object.getBoolean("show")) {
                        showBr(object, textViewBrZero1);
                    }
                    break;
                case "printPerson":
                    // Most single-line elements go through isShowHide with a dedicated separator
                    // view, which is shown or hidden from attrs.lineBottom.
                    isShowHide(object, textViewCashier, textView_name_br_text21);
                    break;
                case "title-store-name":
                    isShowHide(object, textViewBranchName, null);
                    if (object.getBoolean("show")) {
                        showBr(object, textViewBrZero);
                    }
                    break;
                // Title image visibility and source come from the element's "show" flag and its
                // first "text" entry.
                case "title-img":
                    showPhoto(object, imageViewPhoto);
                    break;
                case "base-bill-number":
                    isShowHide(object, textViewNumber, textView_name_br_text5);
                    break;
                case "base-table":
                    isShowHide(object, textViewXuhao, textView_name_br_text1);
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
                case "base-time":
                    isShowHide(object, textViewTime, textView_name_br_text3);
                    break;
                case "reprint-time":
                    isShowHide(object, textViewTimeDaYin, textView_name_br_text3_1);
                    break;
                case "dish-comment":
                    // The comment label's caption depends on the app mode flags and is set before
                    // isShowHide so the spaceTop prefix is added to the new caption.
                    if (MyResManager.getInstance().moudel == 1 || MyResManager.getInstance().appMode == 1) {
                        textViewKouwei.setText(getString(R.string.single_i_remark));
                    } else {
                        textViewKouwei.setText(getString(R.string.taste_remark));
                    }
                    isShowHide(object, textViewKouwei, textView_name_br_text8);
                    break;
                case "comment":
                    isShowHide(object, textViewBeizhu, textView_name_br_text9);
                    break;
                case "dish-goods":
                    // Goods columns are hidden as INVISIBLE rather than GONE, so they keep their
                    // width in the row and the visible columns stay aligned even when some are
                    // turned off.
                    isCount = isPrice = isDiscountPrice = isXiaojiPrice = isDanWei = false;
                    countObject = priceObject = disCountObject = xiaojiObject = danWeiObject = null;
                    for (TextView column : new TextView[]{textViewShuliang, textViewShuliangShow, textViewDanjia, textViewDanjiaShow,
                            textViewDiscount, textViewDiscountShow, textViewXiaoji, textViewXiaojiShow, textViewDanWei, textViewDanWeiShow}) {
                        column.setVisibility(View.INVISIBLE);
                    }
                    // Column children record their object only when shown. "dish-name" is kept
                    // whatever its show flag says, because the name column is always drawn.
                    childs = object.getJSONArray("childs");
                    for (int i1 = 0; i1 < childs.length(); i1++) {
                        JSONObject jsonObject = childs.getJSONObject(i1);
                        String id = jsonObject.getString("id");
                        switch (id) {
                            case "dish-count":
                                if (jsonObject.getBoolean("show")) {
                                    isCount = true;
                                    countObject = jsonObject;
                                }
                                break;
                            case "dish-univalent":
                                if (jsonObject.getBoolean("show")) {
                                    isPrice = true;
                                    priceObject = jsonObject;
                                }
                                break;
                            case "dish-revisedPrice":
                                if (jsonObject.getBoolean("show")) {
                                    isDiscountPrice = true;
                                    disCountObject = jsonObject;
                                }
                                break;
                            case "dish-unit":
                                if (jsonObject.getBoolean("show")) {
                                    isDanWei = true;
                                    danWeiObject = jsonObject;
                                }
                                break;
                            case "dish-actualPrice":
                                if (jsonObject.getBoolean("show")) {
                                    isXiaojiPrice = true;
                                    xiaojiObject = jsonObject;
                                }
                                break;
                            case "dish-name":
                                nameObject = jsonObject;
                                break;
                            default:
                                break;
                        }
                    }
                    // The name header and the name row are drawn from nameObject. A goods block
                    // whose children never supplied "dish-name" leaves nameObject null, and the
                    // resulting exception is passed on to the caller.
                    isShowInvisFirst(nameObject, textViewGoodsName);
                    // Single-line mode shows the one-line name row and removes the two-line one
                    // with GONE, and the reverse otherwise, so exactly one name row takes space.
                    if (selectBillPrint.isEnableNameSingleLine()) {
                        isShowInvisShow(nameObject, textViewGoodsNameShow);
                        textViewGoodsNameShow2.setVisibility(View.GONE);
                    } else {
                        isShowInvisShow(nameObject, textViewGoodsNameShow2);
                        textViewGoodsNameShow.setVisibility(View.GONE);
                    }
                    // Each branch of this chain renders exactly the columns whose flags are true,
                    // header with isShowInvis and value row with isShowInvisShow. Their combined
                    // effect is that every shown column is drawn once and every hidden one stays
                    // INVISIBLE from the reset above.
                    if (isCount && isPrice && isDiscountPrice && isXiaojiPrice && isDanWei) {
                        isShowInvis(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);

                        isShowInvis(priceObject, textViewDanjia);
                        isShowInvisShow(priceObject, textViewDanjiaShow);

                        isShowInvis(disCountObject, textViewDiscount);
                        isShowInvisShow(disCountObject, textViewDiscountShow);

                        isShowInvis(xiaojiObject, textViewXiaoji);
                        isShowInvisShow(xiaojiObject, textViewXiaojiShow);

                        isShowInvis(danWeiObject, textViewDanWei);
                        isShowInvisShow(danWeiObject, textViewDanWeiShow);
                    } else if (isCount && isPrice && isDiscountPrice && isDanWei) {
                        isShowInvis(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);

                        isShowInvis(priceObject, textViewDanjia);
                        isShowInvisShow(priceObject, textViewDanjiaShow);

                        isShowInvis(disCountObject, textViewDiscount);
                        isShowInvisShow(disCountObject, textViewDiscountShow);

                        isShowInvis(danWeiObject, textViewDanWei);
                        isShowInvisShow(danWeiObject, textViewDanWeiShow);
                    } else if (isCount && isPrice && isXiaojiPrice && isDanWei) {
                        isShowInvis(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);

                        isShowInvis(priceObject, textViewDanjia);
                        isShowInvisShow(priceObject, textViewDanjiaShow);

                        isShowInvis(xiaojiObject, textViewXiaoji);
                        isShowInvisShow(xiaojiObject, textViewXiaojiShow);

                        isShowInvis(danWeiObject, textViewDanWei);
                        isShowInvisShow(danWeiObject, textViewDanWeiShow);
                    } else if (isCount && isDiscountPrice && isXiaojiPrice && isDanWei) {
                        isShowInvis(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);

                        isShowInvis(disCountObject, textViewDiscount);
                        isShowInvisShow(disCountObject, textViewDiscountShow);

                        isShowInvis(xiaojiObject, textViewXiaoji);
                        isShowInvisShow(xiaojiObject, textViewXiaojiShow);

                        isShowInvis(danWeiObject, textViewDanWei);
                        isShowInvisShow(danWeiObject, textViewDanWeiShow);
                    } else if (isPrice && isDiscountPrice && isXiaojiPrice && isDanWei) {
                        isShowInvis(priceObject, textViewDanjia);
                        isShowInvisShow(priceObject, textViewDanjiaShow);

                        isShowInvis(disCountObject, textViewDiscount);
                        isShowInvisShow(disCountObject, textViewDiscountShow);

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
                    } else if (isCount && isDiscountPrice && isDanWei) {
                        isShowInvis(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);

                        isShowInvis(disCountObject, textViewDiscount);
                        isShowInvisShow(disCountObject, textViewDiscountShow);

                        isShowInvis(danWeiObject, textViewDanWei);
                        isShowInvisShow(danWeiObject, textViewDanWeiShow);
                    } else if (isCount && isXiaojiPrice && isDanWei) {
                        isShowInvis(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);

                        isShowInvis(xiaojiObject, textViewXiaoji);
                        isShowInvisShow(xiaojiObject, textViewXiaojiShow);

                        isShowInvis(danWeiObject, textViewDanWei);
                        isShowInvisShow(danWeiObject, textViewDanWeiShow);
                    } else if (isPrice && isDiscountPrice && isDanWei) {
                        isShowInvis(priceObject, textViewDanjia);
                        isShowInvisShow(priceObject, textViewDanjiaShow);

                        isShowInvis(disCountObject, textViewDiscount);
                        isShowInvisShow(disCountObject, textViewDiscountShow);

                        isShowInvis(danWeiObject, textViewDanWei);
                        isShowInvisShow(danWeiObject, textViewDanWeiShow);
                    } else if (isPrice && isXiaojiPrice && isDanWei) {
                        isShowInvis(priceObject, textViewDanjia);
                        isShowInvisShow(priceObject, textViewDanjiaShow);

                        isShowInvis(xiaojiObject, textViewXiaoji);
                        isShowInvisShow(xiaojiObject, textViewXiaojiShow);

                        isShowInvis(danWeiObject, textViewDanWei);
                        isShowInvisShow(danWeiObject, textViewDanWeiShow);
                    } else if (isDiscountPrice && isXiaojiPrice && isDanWei) {
                        isShowInvis(disCountObject, textViewDiscount);
                        isShowInvisShow(disCountObject, textViewDiscountShow);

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
                    } else if (isDiscountPrice && isDanWei) {
                        isShowInvis(disCountObject, textViewDiscount);
                        isShowInvisShow(disCountObject, textViewDiscountShow);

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
                    } else if (isCount && isPrice && isDiscountPrice && isXiaojiPrice) {
                        isShowInvis(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);

                        isShowInvis(priceObject, textViewDanjia);
                        isShowInvisShow(priceObject, textViewDanjiaShow);

                        isShowInvis(disCountObject, textViewDiscount);
                        isShowInvisShow(disCountObject, textViewDiscountShow);

                        isShowInvis(xiaojiObject, textViewXiaoji);
                        isShowInvisShow(xiaojiObject, textViewXiaojiShow);
                    } else if (isCount && isPrice && isDiscountPrice) {
                        isShowInvis(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);

                        isShowInvis(priceObject, textViewDanjia);
                        isShowInvisShow(priceObject, textViewDanjiaShow);

                        isShowInvis(disCountObject, textViewDiscount);
                        isShowInvisShow(disCountObject, textViewDiscountShow);
                    } else if (isCount && isPrice && isXiaojiPrice) {
                        isShowInvis(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);

                        isShowInvis(priceObject, textViewDanjia);
                        isShowInvisShow(priceObject, textViewDanjiaShow);

                        isShowInvis(xiaojiObject, textViewXiaoji);
                        isShowInvisShow(xiaojiObject, textViewXiaojiShow);
                    } else if (isCount && isDiscountPrice && isXiaojiPrice) {
                        isShowInvis(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);

                        isShowInvis(disCountObject, textViewDiscount);
                        isShowInvisShow(disCountObject, textViewDiscountShow);

                        isShowInvis(xiaojiObject, textViewXiaoji);
                        isShowInvisShow(xiaojiObject, textViewXiaojiShow);
                    } else if (isPrice && isDiscountPrice && isXiaojiPrice) {
                        isShowInvis(priceObject, textViewDanjia);
                        isShowInvisShow(priceObject, textViewDanjiaShow);

                        isShowInvis(disCountObject, textViewDiscount);
                        isShowInvisShow(disCountObject, textViewDiscountShow);

                        isShowInvis(xiaojiObject, textViewXiaoji);
                        isShowInvisShow(xiaojiObject, textViewXiaojiShow);
                    } else if (isCount && isPrice) {
                        isShowInvis(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);

                        isShowInvis(priceObject, textViewDanjia);
                        isShowInvisShow(priceObject, textViewDanjiaShow);
                    } else if (isCount && isDiscountPrice) {
                        isShowInvis(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);

                        isShowInvis(disCountObject, textViewDiscount);
                        isShowInvisShow(disCountObject, textViewDiscountShow);
                    } else if (isCount && isXiaojiPrice) {
                        isShowInvis(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);

                        isShowInvis(xiaojiObject, textViewXiaoji);
                        isShowInvisShow(xiaojiObject, textViewXiaojiShow);
                    } else if (isPrice && isDiscountPrice) {
                        isShowInvis(priceObject, textViewDanjia);
                        isShowInvisShow(priceObject, textViewDanjiaShow);

                        isShowInvis(disCountObject, textViewDiscount);
                        isShowInvisShow(disCountObject, textViewDiscountShow);
                    } else if (isPrice && isXiaojiPrice) {
                        isShowInvis(priceObject, textViewDanjia);
                        isShowInvisShow(priceObject, textViewDanjiaShow);

                        isShowInvis(xiaojiObject, textViewXiaoji);
                        isShowInvisShow(xiaojiObject, textViewXiaojiShow);
                    } else if (isDiscountPrice && isXiaojiPrice) {
                        isShowInvis(disCountObject, textViewDiscount);
                        isShowInvisShow(disCountObject, textViewDiscountShow);

                        isShowInvis(xiaojiObject, textViewXiaoji);
                        isShowInvisShow(xiaojiObject, textViewXiaojiShow);
                    } else if (isCount) {
                        isShowInvis(countObject, textViewShuliang);
                        isShowInvisShow(countObject, textViewShuliangShow);
                    } else if (isPrice) {
                        isShowInvis(priceObject, textViewDanjia);
                        isShowInvisShow(priceObject, textViewDanjiaShow);
                    } else if (isDiscountPrice) {
                        isShowInvis(disCountObject, textViewDiscount);
                        isShowInvisShow(disCountObject, textViewDiscountShow);
                    } else if (isXiaojiPrice) {
                        isShowInvis(xiaojiObject, textViewXiaoji);
                        isShowInvisShow(xiaojiObject, textViewXiaojiShow);
                    } else {
                        isShowInvisFirst(nameObject, textViewGoodsName);
                        if (selectBillPrint.isEnableNameSingleLine()) {
                            isShowInvisShow(nameObject, textViewGoodsNameShow);
                            textViewGoodsNameShow2.setVisibility(View.GONE);
                        } else {
                            isShowInvisShow(nameObject, textViewGoodsNameShow2);
                            textViewGoodsNameShow.setVisibility(View.GONE);
                        }
                    }
                    break;
                case "total-number":
                    // The total-count line follows the same show, spacing, font and separator
                    // rules as the other single-line fields.
                    isShowHide(object, textViewJianShu, textView_name_br_text10_1);
                    break;
                case "original-price":
                    isShowHide(object, textViewOldHeji, textView_name_br_text10);
                    break;
                case "amount":
                    // Amount, payable and paid totals take left padding from isShowHide and draw
                    // their separators through showBr, not through a separator view passed to
                    // isShowHide.
                    isShowHide(object, textViewHeji, null);
                    if (object.getBoolean("show")) {
                        showBr(object, textViewBr4);
                    }
                    break;
                case "cost-list":
                    isShowHide(object, textViewDiscountMoney, textView_name_br_text12);
                    break;
                case "give-away":
                    isShowHide(object, textViewGive, textView_name_br_text11);
                    break;
                case "autoOddment":
                    isShowHide(object, textViewMolint, textView_name_br_text13);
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
                case "receivable":
                    isShowHide(object, textViewYingShow, null);
                    if (object.getBoolean("show")) {
                        showBr(object, textViewBr6);
                    }
                    break;
                // With the member block shown, each child only styles its label, and all six
                // member labels are then forced VISIBLE; the children's own "show" flags are not
                // read.
                case "vip":
                    if (object.getBoolean("show")) {
                        childs = object.getJSONArray("childs");
                        JSONObject jsonObject = null;
                        JSONObject jsonObject1 = null;
                        JSONObject jsonObject2 = null;
                        JSONObject jsonObject3 = null;
                        JSONObject jsonObject4 = null;
                        JSONObject jsonObject5 = null;
                        for (int i1 = 0; i1 < childs.length(); i1++) {
                            JSONObject childJsonObject = childs.getJSONObject(i1);
                            switch (childJsonObject.getString("id")) {
                                case "vip-card":
                                    jsonObject = childJsonObject;
                                    break;
                                case "vip-name":
                                    jsonObject1 = childJsonObject;
                                    break;
                                case "vip-phone":
                                    jsonObject2 = childJsonObject;
                                    break;
                                case "vip-stored":
                                    jsonObject3 = childJsonObject;
                                    break;
                                case "vip-points-change":
                                    jsonObject4 = childJsonObject;
                                    break;
                                case "vip-points":
                                    jsonObject5 = childJsonObject;
                                    break;
                            }
                        }
                        // Each member child gets its own separator view, and
                        // isShowHideWitoutTextSetting uses it without a null check, so every
                        // argument here must be a real view.
                        isShowHideWitoutTextSetting(jsonObject, textViewMemCard, textView_name_br_text16_1);
                        isShowHideWitoutTextSetting(jsonObject1, textViewMemName, textView_name_br_text16);
                        isShowHideWitoutTextSetting(jsonObject2, textViewMemPhone, textView_name_br_text17);
                        isShowHideWitoutTextSetting(jsonObject3, textViewMemBalance, textView_name_br_text18);
                        isShowHideWitoutTextSetting(jsonObject4, textViewIntegralChange, textView_name_br_text19);
                        isShowHideWitoutTextSetting(jsonObject5, textViewIntegral, textView_name_br_text20);
                        textViewMemCard.setVisibility(View.VISIBLE);
                        textViewMemName.setVisibility(View.VISIBLE);
                        textViewMemPhone.setVisibility(View.VISIBLE);
                        textViewMemBalance.setVisibility(View.VISIBLE);
                        textViewIntegralChange.setVisibility(View.VISIBLE);
                        textViewIntegral.setVisibility(View.VISIBLE);
                    } else {
                        textViewMemCard.setVisibility(View.GONE);
                        textViewMemName.setVisibility(View.GONE);
                        textViewMemPhone.setVisibility(View.GONE);
                        textViewMemBalance.setVisibility(View.GONE);
                        textViewIntegralChange.setVisibility(View.GONE);
                        textViewIntegral.setVisibility(View.GONE);
                    }
                    break;
                // Times-card lines are always shown while the block is shown. The separator below
                // them comes from the first child's attrs through showBr.
                case "timesCard":
                    if (object.getBoolean("show")) {
                        childs = object.getJSONArray("childs");
                        JSONObject object1 = null;
                        JSONObject object2 = null;
                        for (int i1 = 0; i1 < childs.length(); i1++) {
                            JSONObject object3 = childs.getJSONObject(i1);
                            String id = object3.getString("id");
                            switch (id) {
                                case "times-card-name":
                                    object1 = object3;
                                    break;
                                case "times-card-name1":
                                    object2 = object3;
                                    break;
                            }
                        }
                        // isShowInvisAlwaysShow logs and skips a child that is missing, so a block
                        // without one of these ids still draws the rest.
                        isShowInvisAlwaysShow(object1, textView_times_card_name);
                        isShowInvisAlwaysShow(object2, textView_times_card_name1);
                        if (object.getBoolean("show")) {
                            showBr(object1, textViewBr4_1_1);
                        }
                    } else {
                        textView_times_card_name.setVisibility(View.GONE);
                        textView_times_card_name1.setVisibility(View.GONE);
                        textViewBr4_1_1.setVisibility(View.GONE);
                    }
                    break;
                case "denomination":
                    if (object.getBoolean("show")) {
                        childs = object.getJSONArray("childs");
                        JSONObject object1 = null;
                        JSONObject object2 = null;
                        for (int i1 = 0; i1 < childs.length(); i1++) {
                            JSONObject object3 = childs.getJSONObject(i1);
                            String id = object3.getString("id");
                            switch (id) {
                                case "denomination-name":
                                    object1 = object3;
                                    break;
                                case "denomination-name1":
                                    object2 = object3;
                                    break;
                            }
                        }
                        isShowInvisAlwaysShow(object1, textView_face_card_name);
                        isShowInvisAlwaysShow(object2, textView_face_card_name1);
                        if (object.getBoolean("show")) {
                            showBr(object1, textViewBr4_1_2);
                        }
                    } else {
                        textView_face_card_name.setVisibility(View.GONE);
                        textView_face_card_name1.setVisibility(View.GONE);
                        textViewBr4_1_2.setVisibility(View.GONE);
                    }
                    break;
                case "goods-code":
                    isShowHide(object, textViewBarCode, textView_name_br_text7_1);
                    break;
                // Refund rows use isShowInvis, so a hidden child keeps its space. The three
                // separators follow the first name child, the variable name child and the reason
                // child.
                case "refund-dish":
                    if (object.getBoolean("show")) {
                        childs = object.getJSONArray("childs");
                        JSONObject jsonObject1 = null;
                        JSONObject countJsonObject = null;
                        JSONObject jsonObject2 = null;
                        JSONObject jsonObject3 = null;
                        JSONObject jsonObject4 = null;
                        for (int i1 = 0; i1 < childs.length(); i1++) {
                            JSONObject childJsonObject = childs.getJSONObject(i1);
                            switch (childJsonObject.getString("id")) {
                                case "refund-list-name":
                                    jsonObject1 = childJsonObject;
                                    break;
                                case "refund-list-count":
                                    countJsonObject = childJsonObject;
                                    break;
                                case "refund-list-name-variable":
                                    jsonObject2 = childJsonObject;
                                    break;
                                case "refund-list-count-variable":
                                    jsonObject3 = childJsonObject;
                                    break;
                                case "refund-dish-reason":
                                    jsonObject4 = childJsonObject;
                                    break;
                            }
                        }
                        isShowInvis(jsonObject1, textViewRefundListName);
                        isShowInvis(countJsonObject, textViewRefundListCount);
                        if (object.getBoolean("show")) {
                            showBr(jsonObject1, textViewBr4_1);
                        }
                        isShowInvis(jsonObject2, textViewRefundListNameVariable);
                        isShowInvis(jsonObject3, textViewRefundListCountVariable);
                        if (object.getBoolean("show")) {
                            showBr(jsonObject2, textViewBr4_2);
                        }
                        isShowInvis(jsonObject4, textViewRefundDishReason);
                        if (object.getBoolean("show")) {
                            showBr(jsonObject4, textViewBr4_3);
                        }
                    } else {
                        textViewRefundListName.setVisibility(View.GONE);
                        textViewRefundListCount.setVisibility(View.GONE);
                        textViewRefundListNameVariable.setVisibility(View.GONE);
                        textViewRefundListCountVariable.setVisibility(View.GONE);
                        textViewRefundDishReason.setVisibility(View.GONE);
                        textViewBr4_1.setVisibility(View.GONE);
                        textViewBr4_2.setVisibility(View.GONE);
                        textViewBr4_3.setVisibility(View.GONE);
                    }
                    break;
                // The footer image uses the same rules as the title image: shown only when "show"
                // is true and a URL is given.
                case "footer-img":
                    showPhoto(object, imageView1);
                    break;
                // Footer words come from the element's first "text" entry, unlike the other
                // labels, which keep their built-in captions.
                case "footer-words":
                    isShowEndFont(object, textViewEndFont);
                    break;
                // The barcode element only toggles the sample barcode image; it reads no
                // attributes.
                case "barCode":
                    showBarcode(object, imageViewBarcode);
                    break;
            }
        }
    }

    private String getObjectText(JSONObject... objects) {
        StringBuilder builder = new StringBuilder();
        try {
            for (int i = 0; i < objects.length; i++) {
                JSONObject object = objects[i];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Shows or hides an image from "show", then loads the first "text" entry into it with Glide
     * when that entry contains "http". Any other value, including an empty one, hides the image
     * again.
     */
    private void showPhoto(JSONObject object, ImageView imageView) throws JSONException {
        if (object.getBoolean("show")) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
       // When "text" is absent or empty the image keeps the visibility set above and whatever it
       // already displayed.
       if (object.has("text")) {
            JSONArray jsonArray = object.getJSONArray("text");
            if (jsonArray.length() != 0) {
                JSONObject object1 = jsonArray.getJSONObject(0);
                if (object1.has("text")){
                    String nameText = object1.getString("text");

                    if (!BaseUtil.isNull(nameText)) {
                        if(nameText.contains("http")) {
                            Glide.with(getContext())
                                    .load(nameText)
                                    .into(imageView);
                        } else {
                            imageView.setVisibility(View.GONE);
                        }
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Sets only the barcode image's visibility from "show", with no size or spacing attributes.
     */
    private void showBarcode(JSONObject object, ImageView imageView) throws JSONException {

        if (object.getBoolean("show")) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

    }

    /**
     * Like showBr, but checks every child of the element in turn. Each child with a lineBottom
     * attribute overwrites the separator's state, so the last such child decides the result.
     */
    private void showBrNew(JSONObject object,TextView textView) throws JSONException {
        JSONArray childs = object.getJSONArray("childs");
        for (int i1 = 0; i1 < childs.length(); i1++) {
            JSONObject object3 = childs.getJSONObject(i1);
            if (object3.has("attrs")) {
                JSONObject attrs = object3.getJSONObject("attrs");
                if (attrs.has("lineBottom")){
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
    /**
     * Draws or hides a dashed separator from an element's attrs.lineBottom, with a dash line sized
     * to the current paper. A null element is logged with the view's resource name and skipped;
     * when lineBottom is absent the separator is left as it was.
     */
    private void showBr(JSONObject object,TextView textView) throws JSONException {
        if (object == null){
            LogUtil.E("jsonObject is null for "+ getResources().getResourceEntryName(textView.getId()));
            return;
        }
        if (object.has("attrs")) {
            JSONObject attrs = object.getJSONObject("attrs");
            if (attrs.has("lineBottom")){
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
    /**
     * Styles a single-line label from a layout element. If hidden it becomes GONE; if shown, attrs
     * add spaceTop newlines above, font sets size, scale and padding, and lineBottom toggles the
     * given separator. Ids of the titles and totals skip the separator step because their callers
     * use showBr.
     */
    private void isShowHide(JSONObject object, TextView textView, TextView lineBottom) throws JSONException {
        if (object.getBoolean("show")) {
            textView.setVisibility(View.VISIBLE);

            if (object.has("attrs")) {
                JSONObject attrs = object.getJSONObject("attrs");
                // spaceTop counts blank lines: a value of 2 prepends "\n\n" to the caption, and
                // clear() strips them before the next redraw.
                int spaceTop = 0;
                if (attrs.has("spaceTop")) {
                    spaceTop = attrs.getInt("spaceTop");
                }
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < spaceTop; i++) {
                    builder.append("\n");
                }
                String lieSpace = builder.toString();

                textView.setText(lieSpace + textView.getText().toString());

                boolean isWZiGao = false;
                String temp = object.getString("id");
                // Padding and font changes happen only when attrs has a "font" key. A totals label
                // whose scheme drops the key keeps its earlier padding, because clear() does not
                // reset padding.
                if (attrs.has("font")) {
                    String font = attrs.getString("font");
                    // Font "W" sets 36sp and halves the view's vertical scale, so the text keeps
                    // full width at half height. The totals get 50px of left padding.
                    if ("W".equals(font)) {
                        textView.setTextSize(18+18);
                        textView.setScaleY(0.5F);

                        if ("receivable".equals(temp) || "amount".equals(temp) || "payed".equals(temp)) {
                            textView.setPadding(50, 0, 0, 0);
                        }
                    } else if ("H".equals(font)) {
                        textView.setTextSize(18+18);
                        isWZiGao = true;

                        if ("receivable".equals(temp) || "amount".equals(temp) || "payed".equals(temp)) {
                            textView.setPadding(150, 0, 0, 0);
                        }
                    } else if ("WH".equals(font)) {
                        textView.setTextSize(18+18);
                    }else{
                        if ("receivable".equals(temp) || "amount".equals(temp) || "payed".equals(temp)) {
                            textView.setPadding(150, 0, 0, 0);
                        }
                    }
                }

                // These five ids are excluded because updateView passes no separator view for them
                // and draws their dashed line with showBr after this call.
                if (!"amount".equals(temp) && !"receivable".equals(temp) && !"payed".equals(temp) && !"title-store-name".equals(temp)
                        && !"title-name".equals(temp)) {
                    if (attrs.has("lineBottom")) {
                        if (attrs.getBoolean("lineBottom")) {
                            int size = textView.getText().toString().length();
                            LogUtil.I("原文："+textView.getText().toString()+"个数:"+size);
                            // The caption is wrapped in an AbsoluteSizeSpan of the view's current
                            // pixel size, so the span matches the size just set. For "H" a
                            // half-width ScaleXSpan is added over the same range.
                            SpannableString textSpan = new SpannableString(textView.getText().toString());
                            textSpan.setSpan(new AbsoluteSizeSpan(Math.round(textView.getTextSize())), 0, size, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                            if (isWZiGao) {
                                textSpan.setSpan(new ScaleXSpan(0.5F), 0, size, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            textView.setText(textSpan);

                            // The separator view may be null here; when present its dashes match
                            // the paper width so the line spans the preview.
                            if (lineBottom != null) {
                                lineBottom.setVisibility(View.VISIBLE);
                                if (PAPER58.equals(selectBillPrint.getPaper())) {
                                    lineBottom.setText("--------------------------------------------------------------------------");
                                } else {
                                    lineBottom.setText("----------------------------------------------------------------------------------------------");
                                }
                            }
                        } else {
                            int size = textView.getText().toString().length();
                            SpannableString textSpan = new SpannableString(textView.getText().toString());
                            textSpan.setSpan(new AbsoluteSizeSpan(Math.round(textView.getTextSize())), 0, size, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            if (isWZiGao) {
                                textSpan.setSpan(new ScaleXSpan(0.5F), 0, size, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            textView.setText(textSpan);
                            if (lineBottom != null) {
                                lineBottom.setVisibility(View.GONE);
                            }
                        }
                    }else{
                        if (isWZiGao) {
                            int size = textView.getText().toString().length();
                            SpannableString textSpan = new SpannableString(textView.getText().toString());
                            textSpan.setSpan(new AbsoluteSizeSpan(Math.round(textView.getTextSize())), 0, size, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            textSpan.setSpan(new ScaleXSpan(0.5F), 0, size, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            textView.setText(textSpan);
                        }
                    }
                } else {
                    if (isWZiGao) {
                        int size = textView.getText().toString().length();
                        SpannableString textSpan = new SpannableString(textView.getText().toString());
                        textSpan.setSpan(new AbsoluteSizeSpan(Math.round(textView.getTextSize())), 0, size, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        textSpan.setSpan(new ScaleXSpan(0.5F), 0, size, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        textView.setText(textSpan);
                    }
                }
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Same styling as isShowHide, but it never reads "show" or changes the label's visibility,
     * leaving that to the caller, as in the member block. lineBottom is used without a null check,
     * so callers must pass a real separator view.
     */
    private void isShowHideWitoutTextSetting(JSONObject object, TextView textView,TextView lineBottom) throws JSONException {
        if (object.has("attrs")) {
            JSONObject attrs = object.getJSONObject("attrs");
            int spaceTop = 0;
            if (attrs.has("spaceTop")) {
                spaceTop = attrs.getInt("spaceTop");
            }
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < spaceTop; i++) {
                builder.append("\n");
            }
            String lieSpace = builder.toString();

            textView.setText(lieSpace + textView.getText().toString());

            boolean isWZiGao = false;
            String temp = object.getString("id");
            if (attrs.has("font")) {
                String font = attrs.getString("font");
                if ("W".equals(font)) {
                    textView.setTextSize(18+18);
                    textView.setScaleY(0.5F);

                    if ("receivable".equals(temp) || "amount".equals(temp) || "payed".equals(temp)) {
                        textView.setPadding(50, 0, 0, 0);
                    }
                } else if ("H".equals(font)) {
                    textView.setTextSize(18+18);
                    isWZiGao = true;

                    if ("receivable".equals(temp) || "amount".equals(temp) || "payed".equals(temp)) {
                        textView.setPadding(150, 0, 0, 0);
                    }
                } else if ("WH".equals(font)) {
                    textView.setTextSize(18+18);
                }else{
                    if ("receivable".equals(temp) || "amount".equals(temp) || "payed".equals(temp)) {
                        textView.setPadding(150, 0, 0, 0);
                    }
                }
            }

            if (!"amount".equals(temp) && !"receivable".equals(temp) && !"payed".equals(temp) && !"title-store-name".equals(temp)
                    && !"title-name".equals(temp)) {
                if (attrs.has("lineBottom")) {
                    if (attrs.getBoolean("lineBottom")) {
                        int size = textView.getText().toString().length();
                        SpannableString textSpan = new SpannableString(textView.getText().toString());
                        textSpan.setSpan(new AbsoluteSizeSpan(Math.round(textView.getTextSize())), 0, size, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        if (isWZiGao) {
                            textSpan.setSpan(new ScaleXSpan(0.5F), 0, size, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        textView.setText(textSpan);

                        // Unlike isShowHide, the separator is made visible without checking for
                        // null.
                        lineBottom.setVisibility(View.VISIBLE);
                        if (PAPER58.equals(selectBillPrint.getPaper())) {
                            lineBottom.setText("--------------------------------------------------------------------------");
                        } else {
                            lineBottom.setText("----------------------------------------------------------------------------------------------");
                        }
                    } else {
                        int size = textView.getText().toString().length();
                        SpannableString textSpan = new SpannableString(textView.getText().toString());
                        textSpan.setSpan(new AbsoluteSizeSpan(Math.round(textView.getTextSize())), 0, size, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        if (isWZiGao) {
                            textSpan.setSpan(new ScaleXSpan(0.5F), 0, size, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        textView.setText(textSpan);
                        lineBottom.setVisibility(View.GONE);
                    }
                }else{
                    if (isWZiGao) {
                        int size = textView.getText().toString().length();
                        SpannableString textSpan = new SpannableString(textView.getText().toString());
                        textSpan.setSpan(new AbsoluteSizeSpan(Math.round(textView.getTextSize())), 0, size, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        textSpan.setSpan(new ScaleXSpan(0.5F), 0, size, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        textView.setText(textSpan);
                    }
                }
            } else {
                if (isWZiGao) {
                    int size = textView.getText().toString().length();
                    SpannableString textSpan = new SpannableString(textView.getText().toString());
                    textSpan.setSpan(new AbsoluteSizeSpan(Math.round(textView.getTextSize())), 0, size, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    textSpan.setSpan(new ScaleXSpan(0.5F), 0, size, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    textView.setText(textSpan);
                }
            }
        }
    }



    /**
     * Styles a card line that must stay visible whatever its own "show" flag says. A missing child
     * is logged and skipped, and no separator is handled here.
     */
    private void isShowInvisAlwaysShow(JSONObject object, TextView textView) throws JSONException {
        if (object == null){
            LogUtil.E("jsonObject is null for "+ getResources().getResourceName(textView.getId()));
            return;
        }
        textView.setVisibility(View.VISIBLE);
        if (object.has("attrs")) {
            JSONObject attrs = object.getJSONObject("attrs");
            int spaceTop = 0;
            if (attrs.has("spaceTop")) {
                spaceTop = attrs.getInt("spaceTop");
            }
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < spaceTop; i++) {
                builder.append("\n");
            }
            String lieSpace = builder.toString();

            textView.setText(lieSpace + textView.getText().toString());

            if (attrs.has("font")) {
                String font = attrs.getString("font");
                if ("W".equals(font)) {
                    textView.setTextSize(18+18);
                    textView.setScaleY(0.5F);
                } else if ("H".equals(font)) {
                    textView.setScaleY(2);
                } else if ("WH".equals(font)) {
                    textView.setTextSize(18+18);
                }
            }
        }
    }

    /**
     * Styles a column or refund cell. A hidden cell becomes INVISIBLE so its column keeps its
     * width. A null entry is logged with the view's resource name and skipped.
     */
    private void isShowInvis(JSONObject object, TextView textView) throws JSONException {

        if (object == null) {
            LogUtil.E("jsonObject is null for "+ getResources().getResourceName(textView.getId()));
            return;
        }

        // INVISIBLE, not GONE, keeps the column grid stable when a header is turned off.
        if (object.getBoolean("show")) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
        if (object.has("attrs")) {
            JSONObject attrs = object.getJSONObject("attrs");
            int spaceTop = 0;
            if (attrs.has("spaceTop")) {
                spaceTop = attrs.getInt("spaceTop");
            }
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < spaceTop; i++) {
                builder.append("\n");
            }
            String lieSpace = builder.toString();

            textView.setText(lieSpace + textView.getText().toString());

            if (attrs.has("font")) {
                String font = attrs.getString("font");
                if ("W".equals(font)) {
                    textView.setTextSize(18+18);
                    textView.setScaleY(0.5F);
                } else if ("H".equals(font)) {
                    textView.setScaleY(2);
                } else if ("WH".equals(font)) {
                    textView.setTextSize(18+18);
                }
            }
        }
    }

    /**
     * Styles the goods-name header and always draws the fixed name separators: lineBottom controls
     * textViewBr1 and lineBottom1 controls textViewBr2. It reads no "show" flag and does not check
     * for null, so the caller must pass a real name entry.
     */
    private void isShowInvisFirst(JSONObject object, TextView textView) throws JSONException {
        if (object.has("attrs")) {
            JSONObject attrs = object.getJSONObject("attrs");
            int spaceTop = 0;
            if (attrs.has("spaceTop")) {
                spaceTop = attrs.getInt("spaceTop");
            }
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < spaceTop; i++) {
                builder.append("\n");
            }
            String lieSpace = builder.toString();

            textView.setText(lieSpace + textView.getText().toString());
            if (attrs.has("font")) {
                String font = attrs.getString("font");
                if ("W".equals(font)) {
                    textView.setTextSize(18+18);
                    textView.setScaleY(0.5F);

                } else if ("H".equals(font)) {
                    textView.setScaleY(2);
                } else if ("WH".equals(font)) {
                    textView.setTextSize(18+18);
                }
            }

            // The separator's dash length follows the paper size before its visibility is set, so
            // a line that becomes visible later already has the right width.
            if (attrs.has("lineBottom")) {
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
            if (attrs.has("lineBottom1")) {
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
     * Styles the value row under a goods column from the same element's second-row keys, "font1"
     * and "spaceTop1". The header row is styled from "font" and "spaceTop" instead.
     */
    private void isShowInvisShow(JSONObject object, TextView textView) throws JSONException {
        if (object.getBoolean("show")) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
        if (object.has("attrs")) {
            JSONObject attrs = object.getJSONObject("attrs");
            boolean isWZiGao = false;
            // The font1 choices set 36sp: "W" halves the vertical scale and "H" sets the flag for
            // a half-width span further down.
            if (attrs.has("font1")) {
                String font = attrs.getString("font1");
                if ("W".equals(font)) {
                    textView.setTextSize(18+18);
                    textView.setScaleY(0.5F);
                } else if ("H".equals(font)) {
                    textView.setTextSize(18+18);
                    isWZiGao = true;
                } else if ("WH".equals(font)) {
                    textView.setTextSize(18+18);
                }
            }

            String temp = object.getString("id");
            // For the four numeric columns only the "H" width span is applied and no blank lines
            // are added. Name and unit rows take the branch below, which honours spaceTop1.
            if ("dish-count".equals(temp) || "dish-univalent".equals(temp) || "dish-revisedPrice".equals(temp)||"dish-actualPrice".equals(temp)) {
                if (isWZiGao) {
                    int size = textView.getText().toString().length();
                    SpannableString textSpan = new SpannableString(textView.getText().toString());
                    textSpan.setSpan(new AbsoluteSizeSpan(Math.round(textView.getTextSize())), 0, size, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    textSpan.setSpan(new ScaleXSpan(0.5F), 0, size, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    textView.setText(textSpan);
                }
            } else {
                int spaceTop = 0;
                // The spaceTop1 newlines get a fixed 18px AbsoluteSizeSpan, so the blank lines
                // keep the same height even when the row text is enlarged to 36sp. With spaceTop1
                // of 2, characters 0 to 2 are the newlines and the "H" span covers the rest.
                if (attrs.has("spaceTop1")) {
                    spaceTop = attrs.getInt("spaceTop1");
                }
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < spaceTop; i++) {
                    builder.append("\n");
                }
                String lieSpace = builder.toString();
                int templieSpaceSize = lieSpace.length();

                String totalText = lieSpace + textView.getText().toString();
                int size = totalText.length();
                SpannableString textSpan = new SpannableString(totalText);
                textSpan.setSpan(new AbsoluteSizeSpan(18), 0, templieSpaceSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                if (isWZiGao) {
                    textSpan.setSpan(new ScaleXSpan(0.5F), templieSpaceSize, size, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                textView.setText(textSpan);
            }
        }
    }

    /**
     * Shows the footer words from the element's first "text" entry. It then prepends spaceTop
     * newlines, applies the font and can show the footer separator.
     */
    private void isShowEndFont(JSONObject object, TextView textView) throws JSONException {
        if (object.getBoolean("show")) {
            textView.setVisibility(View.VISIBLE);
            // The configured text replaces the label's caption before the newlines are prepended,
            // so spaceTop counts from fresh text on each redraw.
            if (object.has("text")) {
                JSONArray jsonArray = object.getJSONArray("text");
                if (jsonArray.length() != 0) {
                    JSONObject object1 = jsonArray.getJSONObject(0);
                    if (object1.has("text")) {
                        String nameText = object1.getString("text");
                        textView.setText(nameText);
                    }
                }
            }
            if (object.has("attrs")) {
                JSONObject attrs = object.getJSONObject("attrs");
                int spaceTop = 0;
                if (attrs.has("spaceTop")) {
                    spaceTop = attrs.getInt("spaceTop");
                }
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < spaceTop; i++) {
                    builder.append("\n");
                }
                String lieSpace = builder.toString();

                textView.setText(lieSpace + textView.getText().toString());
                if (attrs.has("font")) {
                    String font = attrs.getString("font");
                    if ("W".equals(font)) {
                        textView.setTextSize(18+18);
                        textView.setScaleY(0.5F);

                    } else if ("H".equals(font)) {
                        textView.setScaleY(2);
                    } else if ("WH".equals(font)) {
                        textView.setTextSize(18+18);
                    }
                }
                // textViewBr8 is only ever made visible here; a false or missing lineBottom leaves
                // it as it was.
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
     * Resolves the label shown for a scheme's printer by looking up the printer table that matches
     * its type by code. A type with no matching record gives an empty string.
     */
    private String createPrinterByScheme(int type, String code) {
        CashierFunc cashierFunc = CashierFunc.newInstance();
        // 0 网口打印 1 串口打印 2 USB打印 5 蓝牙打印机
        switch (type) {
            case 0:
                WebPrinterSetting webPrinterSetting = cashierFunc.selectWebPrinterByCode(code);
                return webPrinterSetting == null ? "" : webPrinterSetting.getPrinterName();

            case 1:
                SerialPortPrintTable serialPortPrintTable = cashierFunc.getSerialPrinterByCode(code);
                return serialPortPrintTable == null ? "" : serialPortPrintTable.getPrinterName();

            case 2:
                UsbPrinterSetting usbPrinterSetting = cashierFunc.getUsbPrinterByCode(code);
                return usbPrinterSetting == null ? "" : usbPrinterSetting.getName();

            case 5:
                BluetoothPrinterEntity bluetoothPrinterEntity = cashierFunc.getBlePrinterByCode(code);
                return bluetoothPrinterEntity == null ? "" : bluetoothPrinterEntity.getpName();

            // Any unlisted type, including an unset one, shows the fixed built-in printer label
            // instead of a lookup result.
            default:
                return "内置打印机";
        }
    }

    /**
     * Converts a non-negative int to Chinese numerals by splitting it into four-digit sections
     * from the right. Each section is converted with sectionTrans and given its section unit.
     * Example: 10005 gives 五 for the low section, then 零 and 一万, so the result is 一万零五. Negative
     * input returns an empty string because the loop never runs.
     */
    public static String numberToChinese(int num) {
        if (num == 0) {
            return "零";
        }

        String value = "";
        boolean needZero = false;

        // i is the section index into weight_units. The largest int has three sections, so i never
        // exceeds 2.
        for (int i = 0; num > 0; i++) {
            int section = num % 10000;
            // A zero is inserted when the lower section was 1 to 999, meaning its thousands digit
            // was empty. Example: 10005 becomes 一万零五 rather than 一万五.
            if (needZero) {
                value = nums[0] + value;
            }
            String sectionToChinese = sectionTrans(section);
            if (section != 0) {
                sectionToChinese = sectionToChinese + weight_units[i];
            }
            value = sectionToChinese + value;
            // A section of 0 contributes neither text nor unit. For 100000 the low section adds
            // nothing and the high section 10 gives 一十万.
            needZero = section < 1000 && section > 0;
            num = num / 10000;
        }

        // Short results that contain 一十 drop their leading character: 10 becomes 十 and 15 becomes
        // 十五.
        if ((value.length() == 2 || value.length() == 3) && value.contains("一十")) {
            value = value.substring(1, value.length());
        }
        // Longer results that start with 一十 lose the leading 一, so 120000 becomes 十二万.
        if (value.indexOf("一十") == 0) {
            value = value.replaceFirst("一十", "十");
        }

        return value;
    }

    /**
     * Converts 0 to 9999 into Chinese numerals, reading digits from the right and prepending each
     * digit with its place unit. Example: 1005 gives 五, then one 零 for the two zeros, then 一千, so
     * the result is 一千零五. Zero returns an empty string.
     */
    public static String sectionTrans(int section) {
        StringBuilder stringBuilder = new StringBuilder();

        int unitPos = 0;
        // zero starts true so trailing zeros add nothing: 10 gives 一十, not 一十零.
        boolean zero = true;

        while (section > 0) {
            int v = section % 10;
            // A run of zeros adds at most one 零, and only when a non-zero digit has already been
            // placed below it.
            if (v == 0) {
                if (!zero) {
                    zero = true;
                    stringBuilder.insert(0, nums[0]);
                }
            } else {
                zero = false;
                // The unit is inserted before the digit, and both go to the front, so the digit
                // ends up ahead of its unit, as in 三 followed by 百.
                stringBuilder.insert(0, pos_units[unitPos]);
                stringBuilder.insert(0, nums[v]);
            }
            unitPos++;
            section = section / 10;
        }
        return stringBuilder.toString();
    }
}
