/*
 * Edits the takeout ("distribution") receipt print schemes stored through CashierFunc and draws a
 * live preview of the chosen scheme. setUpData loads the schemes. update() then makes one scheme
 * the current selection, copies its fields into the controls and calls updateView, which parses
 * the scheme's JSON layout and shows, hides and styles the preview views item by item. Click
 * handlers change the selected CustomBillPrint in memory (copies, margins, paper width, on/off,
 * printer, name), and only saveOnClick writes it back; adding and deleting hit the database at
 * once and then reselect the last scheme. selectBillPrint is the shared state each handler checks
 * first, and its paper code decides page width and separator length while rendering.
 */
package com.obberia.cpos.fragment.printerset;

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
import com.obberia.global.MyResManager;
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
 * Registers itself with EventBus in setUpView and unregisters in onDestroyView, so those two calls
 * must stay paired if either lifecycle method changes.
 */
public class ReckoningCustomForTakeoutFragment extends BaseFragment {

    @BindView(R.id.recyclerView_scheme)
    RecyclerView recyclerViewScheme;

    @BindView(R.id.editText_name)
    EditText editTextName;

    @BindView(R.id.layout_page)
    RelativeLayout layoutPage;

    /**
     * Three checkbox toggles that update() loads from isBillOpen, isSendOpen and isStoreOpen;
     * unlike the other controls they reach the scheme only when saveOnClick copies them over.
     */
    @BindView(R.id.bill_text)
    CheckBox textViewBill;
    @BindView(R.id.send_text)
    CheckBox textViewSend;
    @BindView(R.id.store_text)
    CheckBox textViewStore;

    /**
     * Holds the copy count as plain digits; numberAdd and numberSub read it back with
     * Integer.parseInt, so it must contain only an integer when they run.
     */
    @BindView(R.id.textView_print_show)
    TextView textViewPaperNumber;

    /**
     * Bottom and left margin counters, driven by the minus2/add2 and minus4/add4 buttons the same
     * way the copy count is.
     */
    @BindView(R.id.textView_print_show2)
    TextView textViewBottom;
    @BindView(R.id.textView_print_show4)
    TextView textViewLeft;

    /**
     * The open and close buttons are highlighted as a pair: the chosen one gets bg_select and the
     * other keyboard_select_dialog, mirroring selectBillPrint.isEnable().
     */
    @BindView(R.id.open_printer)
    TextView textViewOpenPrinter;

    @BindView(R.id.close_printer)
    TextView textViewClosePrinter;

    /**
     * Paper width buttons, highlighted as a pair from the scheme's paper code.
     */
    @BindView(R.id.checkbox58_printer)
    TextView textView58Printer;
    @BindView(R.id.checkbox80_printer)
    TextView textView80Pinter;

    @BindView(R.id.printer_shecme)
    TextView textViewPrinter;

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

    @BindView(R.id.textView_branch_name)
    TextView textViewBranchName;

    /**
     * Separator rows under the goods header, set from the lineBottom and lineBottom1 attrs of the
     * dish-name item in isShowInvisFirst.
     */
    @BindView(R.id.textView_name_br)
    TextView textViewBr1;

    @BindView(R.id.textView_name_br2)
    TextView textViewBr2;

    /**
     * Separator rows under the store name and title items, set by showBr.
     */
    @BindView(R.id.textView_name_brzero)
    TextView textViewBrZero;

    @BindView(R.id.textView_name_jiezhang)
    TextView textViewJiezhang;

    @BindView(R.id.textView_name_brzero1)
    TextView textViewBrZero1;

    @BindView(R.id.textView_name_time)
    TextView textViewTime;

    /**
     * Separator row under the footer words, set by isShowEndFont.
     */
    @BindView(R.id.textView_name_br8)
    TextView textViewBr8;

    @BindView(R.id.textView_name_beizhu)
    TextView textViewBeizhu;

    @BindView(R.id.textView_name_mingcheng)
    TextView textViewGoodsName;

    @BindView(R.id.textView_name_longxia)
    TextView textViewGoodsNameShow;

    /**
     * Full-width dash row whose length updateView picks from the paper code.
     */
    @BindView(R.id.tv_base_line)
    TextView tvBaseLine;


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

    @BindView(R.id.textView_name_old_heji)
    TextView textViewOldHeji;


    @BindView(R.id.textView_name_yuanjia)
    TextView textViewDiscountMoney;

    @BindView(R.id.textView_shipping_address)
    TextView textView_shipping_address;

    @BindView(R.id.textView_receiver)
    TextView textView_receiver;

    @BindView(R.id.textView_receiving_phone)
    TextView textView_receiving_phone;

    @BindView(R.id.textView_packaging_fee)
    TextView textView_packaging_fee;

    @BindView(R.id.textView_ndelivery_fee)
    TextView textView_ndelivery_fee;


    @BindView(R.id.textView_shishou)
    TextView textViewShiShow;

    @BindView(R.id.textView_name_number)
    TextView textViewNumber;


    @BindView(R.id.textView_base_order_time)
    TextView textViewBaseOrderTime;

    @BindView(R.id.textView_name_kouwei)
    TextView textViewKouwei;

    @BindView(R.id.textView_end1)
    TextView textViewEndFont;

    @BindView(R.id.textView_name_xuhao)
    TextView textViewXuhao;

    @BindView(R.id.imageView_barcode)
    ImageView imageViewBarcode;

    @BindView(R.id.imageView_photo)
    ImageView imageViewPhoto;

    @BindView(R.id.imageView_photo1)
    ImageView imageView1;

    @BindView(R.id.tv_special_info)
    TextView mTextViewSpecialInfo;

    @BindView(R.id.textView_name_br_text1)
    TextView textView_name_br_text1; //序号

    @BindView(R.id.textView_name_br_text2)
    TextView textView_name_br_text2; //送达时间

    @BindView(R.id.textView_name_br_text3)
    TextView textView_name_br_text3; //下单时间

    @BindView(R.id.textView_name_br_text4)
    TextView textView_name_br_text4; //订单号

    @BindView(R.id.textView_name_br_text5)
    TextView textView_name_br_text5; //口味备注

    @BindView(R.id.textView_name_br_text6)
    TextView textView_name_br_text6; //原价合计

    @BindView(R.id.textView_name_br_text7)
    TextView textView_name_br_text7; //包装费

    @BindView(R.id.textView_name_br_text8)
    TextView textView_name_br_text8; //优惠金额

    @BindView(R.id.textView_name_br_text9)
    TextView textView_name_br_text9; //实收

    @BindView(R.id.textView_name_br_text10)
    TextView textView_name_br_text10; //订单备注

    @BindView(R.id.textView_name_br_text11)
    TextView textView_name_br_text11; //收货地址

    @BindView(R.id.textView_name_br_text12)
    TextView textView_name_br_text12; //收货人

    @BindView(R.id.textView_name_br_text13)
    TextView textView_name_br_text13; //收货人电话

    @BindView(R.id.textView_name_br_text14)
    TextView textView_name_br_text14; //运费

    /**
     * Spacer segments in the goods column header; updateView sets each one to dp_50 wide when its
     * column is shown and to 1 px otherwise.
     */
    @BindView(R.id.tv_base_line_shu_liang)
    TextView tv_base_line_shu_liang;

    @BindView(R.id.tv_base_line_unit)
    TextView tv_base_line_unit;

    @BindView(R.id.tv_base_line_jia_ge)
    TextView tv_base_line_jia_ge;

    @BindView(R.id.tv_base_line_xiao_ji)
    TextView tv_base_line_xiao_ji;

    /**
     * Paper codes stored in CustomBillPrint.paper. updateView treats any value other than PAPER58
     * as 80 mm, while update() changes neither button's highlight when the code matches neither
     * constant.
     */
    private static final String PAPER58 = "0";  //58mm
    private static final String PAPER80 = "1";  //80mm

    /**
     * Shows one tab per scheme name; update() keeps its selected position equal to the index of
     * selectBillPrint in customBillPrint, and deleteScheme relies on that match.
     */
    protected SchemeAdapter schemeAdapter = new SchemeAdapter();
    /**
     * Name-only mirror of customBillPrint, rebuilt on every update() and handed to the adapter.
     */
    private List<PrinterScheme> schemes = new ArrayList<>();
    /**
     * Printers offered in the picker. It is filled only on the success path of setUpData, so it
     * stays null when no scheme was loaded.
     */
    private List<Printer> list;

    /**
     * All loaded schemes in tab order; entries are added and removed here only after the matching
     * database call succeeds.
     */
    private List<CustomBillPrint> customBillPrint;
    /**
     * The scheme being edited. Handlers change it in place and saveOnClick persists it; null means
     * nothing is selected, and most handlers then return with a toast.
     */
    private CustomBillPrint selectBillPrint;

    /**
     * Position of selectBillPrint in customBillPrint, written together with it by update().
     */
    private int index;

    /**
     * Last printer picked in the popup; its fields are also copied into selectBillPrint at pick
     * time.
     */
    private Printer selectedPrinter;

    /**
     * Per-render flags for the goods value columns; updateView resets them at each dish-goods item
     * and sets one only when the matching child has show true.
     */
    private boolean isCount=false;  //商品中的数量隐藏属性
    private boolean isUnit=false;  //商品中的单位小属性
    private boolean isPrice=false;  //商品中的商品单价小属性
    private boolean isXiaojiPrice=false; //商品小计

    /**
     * Child JSON items of the goods block, kept beside the flags. All but nameObject are cleared
     * at each dish-goods item; nameObject takes whatever dish-name child is present, regardless of
     * its show flag.
     */
    private JSONObject countObject;
    private JSONObject unitObject;
    private JSONObject nameObject;
    private JSONObject priceObject;
    private JSONObject xiaojiObject;

    /**
     * Clones the default distribution template, names it after the current scheme count, inserts
     * it and selects it.
     */
    @OnClick(R.id.button_add)
    void addScheme(){

        // A null template stops the add with a toast, leaving the database and the screen
        // unchanged.
        CustomBillPrint normalCustomBillPrint = CashierFunc.newInstance().getNormalCustomBillPrint("distribution");

        if(normalCustomBillPrint == null){
            AppHandler.showUIToast(getString(R.string.no_default_scheme));
            return;
        }

        // The suffix is the count before the add in Chinese numerals: with 2 schemes present
        // numberToChinese(2) gives 二, with 10 it gives 十, and with none it gives 零.
        normalCustomBillPrint.setName(getString(R.string.scheme) + numberToChinese(customBillPrint.size()));

        // New schemes default to the first printer in the list; when list is null or empty the
        // template's own printer fields are kept.
        if (list!=null && list.size() >0){
            normalCustomBillPrint.setPrinterName(list.get(0).getName());
            normalCustomBillPrint.setPrinterCode(list.get(0).getCode());
            normalCustomBillPrint.setPrinterType(list.get(0).getType());
        }

        // A positive return counts as inserted; only then is the scheme appended to the in-memory
        // list and selected as the last tab, so a failed insert leaves the tabs as they were.
        if (CashierFunc.newInstance().addCustomBillPrint(normalCustomBillPrint)>0) {
            customBillPrint.add(normalCustomBillPrint);
            this.update(customBillPrint.size() -1, customBillPrint.get(customBillPrint.size()-1));

            AppHandler.showUIToast(getString(R.string.add_scheme_succeed));
        }else{
            AppHandler.showUIToast(getString(R.string.add_scheme_fail));

        }

    }

    /**
     * Persists the selected scheme. Counters, paper, enable state, printer and name were already
     * written into selectBillPrint by their handlers; only the three checkboxes are copied here,
     * just before the update call.
     */
    @OnClick(R.id.button_save)
    void saveOnClick(){

        if (selectBillPrint==null){
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }

        // A name that BaseUtil.isNull treats as unset blocks the save and prompts for a name
        // instead.
        if (!BaseUtil.isNull(selectBillPrint.getName())) {
            selectBillPrint.setBillOpen(textViewBill.isChecked());
            selectBillPrint.setSendOpen(textViewSend.isChecked());
            selectBillPrint.setStoreOpen(textViewStore.isChecked());

            boolean ok = CashierFunc.newInstance().updateCustomBillPrint(selectBillPrint);
            if (ok) {
                AppHandler.showUIToast(getString(R.string.save_scheme_succeed));
            }else{
                AppHandler.showUIToast(getString(R.string.save_scheme_fail));
            }
        }else{
            AppHandler.showUIToast(getString(R.string.please_set_scheme_name));
        }

    }

    /**
     * Deletes the selected scheme when it has no server id; a scheme with a server id is refused
     * with a toast.
     */
    @OnClick(R.id.button_delete)
    void deleteScheme(){

        if (selectBillPrint==null){
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }

        // serverId 0 marks a scheme with no server id, the only kind this handler deletes.
        if(selectBillPrint.getServerId() == 0) {
            // The adapter's selected position serves as the list index; update() keeps it equal to
            // the index of selectBillPrint.
            int selectPos = schemeAdapter.getSelectPos();

            CustomBillPrint customBillPrint1 = customBillPrint.get(selectPos);
            // The row is flagged rather than removed: isDeleted 1 and state 1 are written through
            // updateCustomBillPrint.
            customBillPrint1.setIsDeleted(1);
            customBillPrint1.setState(1);
            boolean isOk = CashierFunc.newInstance().updateCustomBillPrint(customBillPrint1);
            if (isOk) {
                AppHandler.showUIToast(getString(R.string.delete_scheme_succeed));
                // The in-memory entry is removed only after the database update succeeded, keeping
                // the list and the stored rows in step.
                customBillPrint.remove(schemeAdapter.getSelectPos());
                // With no scheme left, the selection and tabs are cleared and update() is skipped,
                // since it needs a scheme to display.
                if (customBillPrint.isEmpty()){
                    selectBillPrint=null;
                    schemes.clear();
                    schemeAdapter.notifyChange(schemes);
                    return;
                }
                // Otherwise the last remaining scheme becomes the selection; deleting the middle
                // one of three selects what was the third, now at index 1.
                this.update(customBillPrint.size()-1,customBillPrint.get(customBillPrint.size()-1));
            }else{
                AppHandler.showUIToast(getString(R.string.delete_scheme_fail));
            }
        }else{
            AppHandler.showUIToast(getString(R.string.not_delete_default_scheme));
        }

    }

    /**
     * Opens a dropdown of printers under the printer field; it does nothing when there are no
     * printers or no selected scheme.
     */
    @OnClick(R.id.printer_shecme)
    void printerOnClick(){
        if (list==null || list.isEmpty() || selectBillPrint==null){
            return;
        }

        // The popup's width argument is 200 dp converted to pixels.
        SpinnerPopWindow<Printer> popWindow = new SpinnerPopWindow<>(getContext(), list, ConvertUtils.dp2px(200));
        // Picking a printer updates the label and writes name, code and type into selectBillPrint
        // in memory; the choice is stored only when Save is pressed.
        popWindow.setOnItemClickCallback((parent, view, position, id) -> {

            selectedPrinter=list.get(position);
            textViewPrinter.setText(selectedPrinter.getName());
            popWindow.dismiss();

            selectBillPrint.setPrinterName(selectedPrinter.getName());
            selectBillPrint.setPrinterCode(selectedPrinter.getCode());
            selectBillPrint.setPrinterType(selectedPrinter.getType());
        });
        popWindow.show(textViewPrinter);
    }

    /**
     * Lowers the copy count by one and mirrors it into the scheme, stopping at 0.
     */
    @OnClick(R.id.imageView_print_minus)
    void numberSub(){
        if (selectBillPrint==null){
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }
        // The current count is read from the view rather than from the scheme, so the view is the
        // working copy.
        int number = Integer.parseInt(textViewPaperNumber.getText().toString());
        // At 0 the view keeps 0 and the scheme is set to 0, so the count never goes negative: 1
        // becomes 0, and a further press leaves 0.
        if (number==0){
            selectBillPrint.setNumber(0);
        }else{
            textViewPaperNumber.setText(String.valueOf(number-1));
            // The value is read back from the view after setText, so the scheme and the view hold
            // the same number.
            selectBillPrint.setNumber(Integer.parseInt(textViewPaperNumber.getText().toString()));
        }

    }

    /**
     * Raises the copy count by one with no upper limit; the new value lives in memory until saved.
     */
    @OnClick(R.id.imageView_print_add)
    void numberAdd(){
        if (selectBillPrint==null){
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }
        int number = Integer.parseInt(textViewPaperNumber.getText().toString());
        textViewPaperNumber.setText(String.valueOf(number+1));
        selectBillPrint.setNumber(Integer.parseInt(textViewPaperNumber.getText().toString()));
    }

    /**
     * Same pattern as numberSub for the bottom margin counter, floored at 0.
     */
    @OnClick(R.id.imageView_print_minus2)
    void bottomSub(){
        if (selectBillPrint==null){
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }
        int bottom = Integer.parseInt(textViewBottom.getText().toString());
        if (bottom==0){
            selectBillPrint.setBottom(0);
        }else{
            textViewBottom.setText(String.valueOf(bottom-1));
            selectBillPrint.setBottom(Integer.parseInt(textViewBottom.getText().toString()));
        }

    }

    /**
     * Raises the bottom margin by one with no upper limit, in memory until saved.
     */
    @OnClick(R.id.imageView_print_add2)
    void bottomAdd(){
        if (selectBillPrint==null){
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }
        int bottom = Integer.parseInt(textViewBottom.getText().toString());
        textViewBottom.setText(String.valueOf(bottom+1));
        selectBillPrint.setBottom(Integer.parseInt(textViewBottom.getText().toString()));
    }


    /**
     * Same pattern as numberSub for the left margin counter, floored at 0.
     */
    @OnClick(R.id.imageView_print_minus4)
    void leftSub(){
        if (selectBillPrint==null){
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }
        int left = Integer.parseInt(textViewLeft.getText().toString());
        if (left==0){
            selectBillPrint.setLeft(0);
        }else{
            textViewLeft.setText(String.valueOf(left-1));
            selectBillPrint.setLeft(Integer.parseInt(textViewLeft.getText().toString()));
        }

    }

    /**
     * Raises the left margin by one with no upper limit, in memory until saved.
     */
    @OnClick(R.id.imageView_print_add4)
    void leftAdd(){
        if (selectBillPrint==null){
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }
        int left = Integer.parseInt(textViewLeft.getText().toString());
        textViewLeft.setText(String.valueOf(left+1));
        selectBillPrint.setLeft(Integer.parseInt(textViewLeft.getText().toString()));
    }


    /**
     * Switches the scheme to 58 mm and redraws the preview at once, since updateView reads the
     * paper code to size the page and the separators.
     */
    @OnClick(R.id.checkbox58_printer)
    void paper58OnClick(){

        if (selectBillPrint==null){
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }

        textView58Printer.setBackgroundResource(R.drawable.bg_select);
        textView80Pinter.setBackgroundResource(R.drawable.keyboard_select_dialog);

        selectBillPrint.setPaper(PAPER58);

        // A layout that fails to parse is only logged here, leaving whatever updateView drew
        // before the error.
        try {
            this.updateView(selectBillPrint.getJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the scheme to 80 mm and redraws the preview, the mirror of paper58OnClick.
     */
    @OnClick(R.id.checkbox80_printer)
    void paper80OnClick(){

        if (selectBillPrint==null){
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }

        textView80Pinter.setBackgroundResource(R.drawable.bg_select);
        textView58Printer.setBackgroundResource(R.drawable.keyboard_select_dialog);

        selectBillPrint.setPaper(PAPER80);

        try {
            this.updateView(selectBillPrint.getJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the scheme enabled in memory and flips the pair of highlights; it is saved with
     * everything else on Save.
     */
    @OnClick(R.id.open_printer)
    void openPrinterOnClick(){
        if (selectBillPrint==null){
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }

        textViewOpenPrinter.setBackgroundResource(R.drawable.bg_select);
        textViewClosePrinter.setBackgroundResource(R.drawable.keyboard_select_dialog);

        selectBillPrint.setEnable(true);
    }

    /**
     * Marks the scheme disabled in memory and flips the pair of highlights; it is saved with
     * everything else on Save.
     */
    @OnClick(R.id.close_printer)
    void closePrinterOnclick(){
        if (selectBillPrint==null){
            AppHandler.showUIToast(getString(R.string.please_select_scheme));
            return;
        }

        textViewClosePrinter.setBackgroundResource(R.drawable.bg_select);
        textViewOpenPrinter.setBackgroundResource(R.drawable.keyboard_select_dialog);

        selectBillPrint.setEnable(false);
    }

    /**
     * Wires the horizontal scheme tab bar, the name watcher and the special-device note; the
     * EventBus registration here is undone in onDestroyView.
     */
    @Override
    protected void setUpView() {
        EventBus.getDefault().register(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewScheme.setLayoutManager(layoutManager);

        LinearOffsetsItemDecoration dividerDecoration = new LinearOffsetsItemDecoration(LinearLayoutManager.HORIZONTAL);
        // Tabs are spaced 10 dp apart, converted to pixels.
        dividerDecoration.setItemOffsets(ConvertUtils.dp2px(10));
        recyclerViewScheme.addItemDecoration(dividerDecoration);

        recyclerViewScheme.setAdapter(schemeAdapter);

        // Tapping a tab selects that scheme by position; positions match because schemes is built
        // from customBillPrint in the same order.
        schemeAdapter.setSchemeOnClick(position -> {
            update(position, customBillPrint.get(position));
        });

        editTextName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            // Each edit of the name box is written into selectBillPrint at once. update() assigns
            // selectBillPrint before calling setText on this box, so the echo of that setText
            // writes the scheme's own name back to it rather than onto the previous scheme.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (selectBillPrint==null){
                    return;
                }
                selectBillPrint.setName(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // DeviceUtil decides whether the note is shown; otherwise it is removed from the layout
        // with GONE.
        if (DeviceUtil.isSpecialLocalPrinterDevice()) {
            // 设备为特殊本地打印设备，显示该字样；
            mTextViewSpecialInfo.setVisibility(View.VISIBLE);
        }else {
            mTextViewSpecialInfo.setVisibility(View.GONE);
        }
    }


    /**
     * Makes the given scheme the current one and rebuilds the screen from it: controls, tab names,
     * selected tab and preview. The assignment to selectBillPrint must come first, because the
     * name watcher and updateView both read it during this call.
     */
    private void update(int index,CustomBillPrint customBillPrint){
        this.index=index;
        this.selectBillPrint=customBillPrint;
        // A scheme with a server id has its name box disabled; local schemes can be renamed.
        if (customBillPrint.getServerId()!= 0){
            editTextName.setEnabled(false);
        }else {
            editTextName.setEnabled(true);
        }
        editTextName.setText(customBillPrint.getName());
        textViewPaperNumber.setText(String.valueOf(customBillPrint.getNumber()));
        textViewBottom.setText(String.valueOf(customBillPrint.getBottom()));
        textViewLeft.setText(String.valueOf(customBillPrint.getLeft()));

        // The paper buttons are highlighted only for the two known codes; any other code leaves
        // their earlier highlight.
        if (PAPER58.equals(customBillPrint.getPaper())){
            textView58Printer.setBackgroundResource(R.drawable.bg_select);
            textView80Pinter.setBackgroundResource(R.drawable.keyboard_select_dialog);
        }else if (PAPER80.equals(customBillPrint.getPaper())){
            textView80Pinter.setBackgroundResource(R.drawable.bg_select);
            textView58Printer.setBackgroundResource(R.drawable.keyboard_select_dialog);
        }

        if (customBillPrint.isEnable()){
            textViewOpenPrinter.setBackgroundResource(R.drawable.bg_select);
            textViewClosePrinter.setBackgroundResource(R.drawable.keyboard_select_dialog);
        }else{
            textViewClosePrinter.setBackgroundResource(R.drawable.bg_select);
            textViewOpenPrinter.setBackgroundResource(R.drawable.keyboard_select_dialog);
        }

        if (customBillPrint.isBillOpen()){
            textViewBill.setChecked(true);
        }else{
            textViewBill.setChecked(false);
        }

        if (customBillPrint.isSendOpen()){
            textViewSend.setChecked(true);
        }else{
            textViewSend.setChecked(false);
        }

        if (customBillPrint.isStoreOpen()){
            textViewStore.setChecked(true);
        }else{
            textViewStore.setChecked(false);
        }

        // The printer label is looked up from the stored type and code rather than the stored
        // printer name, so it shows an empty string when the printer record is gone.
        textViewPrinter.setText(createPrinterByScheme(customBillPrint.getPrinterType(),customBillPrint.getPrinterCode()));

        // Tab names are rebuilt from scratch on each call, so renames, additions and deletions all
        // appear.
        schemes.clear();
        for (int i =0;i<this.customBillPrint.size();i++){
            PrinterScheme printerScheme = new PrinterScheme();
            printerScheme.setScheme_name(this.customBillPrint.get(i).getName());
            schemes.add(printerScheme);
        }

        // The adapter's selected position is set to index here, and deleteScheme reads it back
        // later.
        schemeAdapter.setSelectPos(index);
        schemeAdapter.notifyChange(schemes);

        // A malformed layout shows a dialog and logs a warning; the controls above are already
        // filled by then.
        try {
            this.updateView(customBillPrint.getJson());
        } catch (Exception e) {
            DialogShowManager.show(getString(R.string.custom_bill_init_fail),getContext());
            LogUtil.w("自定义小票初始化失败！！！",e);
        }
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_custom_takeout_setting;
    }

    /**
     * Loads the distribution schemes through CtrlTask. An empty result takes the error path, so
     * printers are loaded and the first scheme selected only when at least one scheme exists.
     */
    @Override
    protected void setUpData() {
        new CtrlTask<>(() -> {
            // customBillPrint is assigned inside the task body and read later by the success
            // callback and by the click handlers.
            customBillPrint = CashierFunc.newInstance().getCustomBillPrintByType("distribution");
            if (customBillPrint.size() != 0){
                return CtrlResult.createSuccessResult();
            }else {
                // An empty list takes the failure path; customBillPrint then holds that empty list
                // and list stays null.
                return CtrlResult.createErrorResult("");
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> ctrlResult) {
                list = PrinterUtil.getPrinterList();

                // The first scheme is the default selection; update() assigns the same object
                // again.
                selectBillPrint=customBillPrint.get(0);

                update(0,selectBillPrint);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> ctrlResult) {
                AppHandler.showUIToast(getString(R.string.custom_bill_init_fail));
            }
        }).exec();
    }

    /**
     * Receives EventEntity posts on the main thread and ignores them. It is the only onEvent
     * method here, and EventBus 2 refuses to register a subscriber that has none, so the register
     * call in setUpView depends on it.
     */
    public void onEventMainThread(EventEntity event) {

    }

    /**
     * Maps a printer type and code to a display name by querying the matching printer table: 0
     * web, 1 serial port, 2 USB, 5 Bluetooth. Any other type gets the fixed built-in label without
     * a lookup.
     */
    private String createPrinterByScheme(int printerType, String printerCode) {
        //根据打印机类型和编码获取打印机名称
        CashierFunc cashierFunc = CashierFunc.newInstance();
        String printerName;
        switch (printerType) {
            case 0: {
                //☆☆☆☆☆☆☆☆☆【网络打印机】
                WebPrinterSetting webPrinterSetting = cashierFunc.selectWebPrinterByCode(printerCode);
                // A code with no matching row yields an empty name rather than null, so setText
                // always receives a string.
                printerName = webPrinterSetting == null ? "" : webPrinterSetting.getPrinterName();
                break;
            }
            case 1: {
                //☆☆☆☆☆☆☆☆☆【串口打印机】
                SerialPortPrintTable serialPortPrintTable = cashierFunc.getSerialPrinterByCode(printerCode);
                printerName = serialPortPrintTable == null ? "" : serialPortPrintTable.getPrinterName();
                break;
            }
            case 2: {
                //☆☆☆☆☆☆☆☆☆【USB打印机】
                UsbPrinterSetting usbPrinterSetting = cashierFunc.getUsbPrinterByCode(printerCode);
                printerName = usbPrinterSetting == null ? "" : usbPrinterSetting.getName();
                break;
            }
            case 5: {
                //☆☆☆☆☆☆☆☆☆【蓝牙打印机】
                BluetoothPrinterEntity bluetoothPrinterEntity = cashierFunc.getBlePrinterByCode(printerCode);
                printerName = bluetoothPrinterEntity == null ? "" : bluetoothPrinterEntity.getpName();
                break;
            }
            default:
                // 【内置打印机】
                printerName = "内置打印机";
                break;
        }
        return printerName;
    }

    /**
     * Converts an int to Chinese numerals by splitting it into four-digit sections from the right,
     * converting each with sectionTrans and adding 万 or 亿 after a non-zero section. An int has at
     * most three sections, matching the three weight units. Negative input skips the loop and
     * returns an empty string.
     */
    public static String  numberToChinese(int number){

        // Zero is the only input that yields 零 alone; sectionTrans(0) would return an empty
        // string.
        if (number ==0){
            return nums[0];
        }

        String result = "";
        int m =0;
        int weightIndex = 0;
        while (number>0){
            int section = number%10000;
            // m comes from the lower section just processed; a 零 goes between sections when that
            // section was 1 to 999. Example 10005: section 5 gives 五 and m=1, then section 1 gives
            // 一万, and the 零 joins them into 一万零五.
            if (m!=0){
                result = nums[0]+result;
            }
            String sectionToChinese = sectionTrans(section) ;
            // An all-zero section gets no unit; for 10000 the low section is empty and only 一万
            // remains.
            if (section!=0){
                sectionToChinese = sectionToChinese + weight_units[weightIndex];
            }
            result = sectionToChinese + result;

            // The section > 0 test keeps an all-zero section from asking for a 零 before the next
            // section.
            m = section <1000 && section>0?1:0;
            number = number/10000;
            weightIndex++;
        }

        // Two- or three-character results containing 一十, such as 一十 for 10 and 一十二 for 12, drop
        // the leading 一 to give 十 and 十二.
        if ((result.length() ==2 ||result.length() ==3)&& result.contains("一十")){
            result = result.substring(1,result.length());
        }

        // A longer result that begins with 一十 also loses the 一: 150000 gives 一十五万 and then 十五万,
        // while 110 gives 一百一十, where 一十 is not at the start, so it is kept.
        if (result.indexOf("一十") ==0){
            result = result.replaceFirst("一十","十");
        }

        return result;
    }

    /**
     * Converts 0 to 9999 digit by digit from the ones place, putting each non-zero digit before
     * its place unit. zeroSign starts at 1 so trailing zeros add nothing, and it collapses a run
     * of inner zeros into one 零. Example 1001: 一, then a single 零 for the two zeros, then 一千,
     * giving 一千零一. Input 0 returns an empty string.
     */
    public static String sectionTrans(int section){
        StringBuilder result = new StringBuilder();
        int unit = 0;
        int zeroSign=1;//为1时不再补“零”
        while(section>0){
            int v = section%10;
            if (v!=0){
                zeroSign=0;
                result.insert(0,pos_units[unit]);//pos_units[0]= "";
                result.insert(0,nums[v]);
            }else{
                if (zeroSign==0){
                    zeroSign=1;
                    result.insert(0,nums[0]);//nums[0]= "零";
                }
            }
            unit++;
            section = section/10;
        }
        return result.toString();
    }

    /**
     * nums is indexed by digit value, pos_units by place within a section and weight_units by
     * section number counted from the right.
     */
    private static String[] nums = {"零","一","二","三","四","五","六","七","八","九"};

    private static String[] pos_units = {"","十","百","千"};

    private static String[] weight_units = {"","万","亿"};

    /**
     * Redraws the preview from the scheme's layout JSON. It first sizes the page and the separator
     * for the paper code and strips leftovers of the last render with clear(), then walks the
     * top-level items by id and hands each to a show helper. Items with an unknown id are skipped;
     * a missing id, or a missing key that a helper reads with a get method, throws JSONException
     * to the caller.
     */
    private void updateView(String json) throws Exception {
        if (PAPER58.equals(selectBillPrint.getPaper())){
            //58mm
            tvBaseLine.setText("--------------------------------------------------------------------------");
            ViewGroup.LayoutParams layoutParams = layoutPage.getLayoutParams();

            // Page widths are 405 dp for 58 mm and 505 dp for any other code.
            layoutParams.width = ConvertUtils.dp2px(405);
            layoutPage.setLayoutParams(layoutParams);

            // clear() runs before parsing, so the separators and spaceTop newlines added last time
            // do not pile up.
            clear();

        }else {
            //80mm
            tvBaseLine.setText("----------------------------------------------------------------------------------------------");

            ViewGroup.LayoutParams layoutParams = layoutPage.getLayoutParams();

            layoutParams.width = ConvertUtils.dp2px(505);
            layoutPage.setLayoutParams(layoutParams);
            clear();
        }

        // Item order in the array does not matter for layout; each id drives its own fixed views,
        // and a repeated id simply styles the same views again.
        JSONArray array = new JSONArray(json);
        for (int i=0;i<array.length();i++){
            JSONObject jsonObject = array.getJSONObject(i);
            String id = jsonObject.getString("id");
            switch (id){
                // Header items also pass their attrs to showBr for the separator under them, but
                // only when the header is shown.
                case "title-store-name":
                    isShowHide(jsonObject,textViewBranchName,null);
                    if (jsonObject.getBoolean("show")){
                        showBr(jsonObject,textViewBrZero);
                    }
                    break;
                case "title-name":
                    isShowHide(jsonObject,textViewJiezhang,null);
                    if (jsonObject.getBoolean("show")){
                        showBr(jsonObject,textViewBrZero1);
                    }
                    break;
                    //序号
                case "base-table":
                    isShowHide(jsonObject,textViewXuhao,textView_name_br_text1);
                    break;
                    //送达时间
                case "base-time":
                    isShowHide(jsonObject,textViewTime,textView_name_br_text2);
                    break;
                    //下单时间
                case "base-order-time":
                    isShowHide(jsonObject,textViewBaseOrderTime,textView_name_br_text3);
                    break;
                    //订单号
                case "base-bill-number":
                    isShowHide(jsonObject,textViewNumber,textView_name_br_text4);
                    break;
                    //菜品口味备注
                case "dish-comment":
                    // The remark label depends on MyResManager's moudel or appMode being 1; it is
                    // set before isShowHide, so any text in the JSON still replaces it.
                    if (MyResManager.getInstance().moudel == 1 ||MyResManager.getInstance().appMode == 1){
                        textViewKouwei.setText(getString(R.string.single_i_remark));
                    }else {
                        textViewKouwei.setText(getString(R.string.taste_remark));
                    }
                    isShowHide(jsonObject,textViewKouwei,textView_name_br_text5);
                    break;
                    //商品
                case "dish-goods":
                    // Goods column state is reset at the start of each dish-goods item, and the
                    // four value columns start INVISIBLE, keeping their space in the row, until a
                    // shown child turns them on below.
                    isCount = false;
                    isUnit = false;
                    isPrice = false;
                    isXiaojiPrice = false;
                    countObject = null;
                    unitObject = null;
                    priceObject = null;
                    xiaojiObject = null;
                    textViewShuliang.setVisibility(View.INVISIBLE);
                    textViewShuliangShow.setVisibility(View.INVISIBLE);
                    textViewUnit.setVisibility(View.INVISIBLE);
                    textViewUnitShow.setVisibility(View.INVISIBLE);
                    textViewDanjia.setVisibility(View.INVISIBLE);
                    textViewDanjiaShow.setVisibility(View.INVISIBLE);
                    textViewXiaoji.setVisibility(View.INVISIBLE);
                    textViewXiaojiShow.setVisibility(View.INVISIBLE);
                    JSONArray childs = jsonObject.getJSONArray("childs");
                    // Children are matched by id: dish-name is taken whatever its show flag, and
                    // the four value columns only when show is true.
                    for (int j=0;j<childs.length();j++){
                        JSONObject childsObject = childs.getJSONObject(j);
                        switch (childsObject.getString("id")){
                            case "dish-count":
                               if(childsObject.getBoolean("show")) {
                                   isCount = true;
                                   countObject = childsObject;
                               }
                                break;
                            case "dish-unitname":
                                if(childsObject.getBoolean("show")) {
                                    isUnit = true;
                                    unitObject = childsObject;
                                }
                                break;
                            case "dish-name":
                                nameObject = childsObject;
                                break;
                            case "dish-univalent":
                                if(childsObject.getBoolean("show")) {
                                    isPrice = true;
                                    priceObject = childsObject;
                                }
                                break;
                            case "dish-actualPrice":
                                if(childsObject.getBoolean("show")) {
                                    isXiaojiPrice = true;
                                    xiaojiObject = childsObject;
                                }
                                break;
                        }
                    }

                    // The name header and its sample row are styled before the column chain;
                    // isShowInvisFirst also sets the two separator rows under the goods header.
                    isShowInvisFirst(nameObject,textViewGoodsName);
                    isShowInvisShow(nameObject,textViewGoodsNameShow);

                    // Each baseline segment is dp_50 wide when its column is on and 1 px when it
                    // is off, so the header line follows the visible columns.
                    ViewGroup.LayoutParams layoutParams = tv_base_line_shu_liang.getLayoutParams();
                    if(isCount) {
                        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.dp_50);
                    }else{
                        layoutParams.width = 1;
                    }
                    tv_base_line_shu_liang.setLayoutParams(layoutParams);

                    ViewGroup.LayoutParams layoutParams1 = tv_base_line_unit.getLayoutParams();
                    if(isUnit){
                        layoutParams1.width = getResources().getDimensionPixelSize(R.dimen.dp_50);
                    }else{
                        layoutParams1.width = 1;
                    }
                    tv_base_line_unit.setLayoutParams(layoutParams1);

                    ViewGroup.LayoutParams layoutParams2 = tv_base_line_jia_ge.getLayoutParams();
                    if(isPrice){
                        layoutParams2.width = getResources().getDimensionPixelSize(R.dimen.dp_50);
                    }else{
                        layoutParams2.width = 1;
                    }
                    tv_base_line_jia_ge.setLayoutParams(layoutParams2);

                    ViewGroup.LayoutParams layoutParams3 = tv_base_line_xiao_ji.getLayoutParams();
                    if (isXiaojiPrice){
                        layoutParams3.width = getResources().getDimensionPixelSize(R.dimen.dp_50);
                    }else{
                        layoutParams3.width = 1;
                    }
                    tv_base_line_xiao_ji.setLayoutParams(layoutParams3);

                    // The chain lists all 16 combinations of the four flags, with larger sets
                    // tested first, so each set of flags reaches the branch that names all of
                    // them. Columns whose flag is false are not called; they stay hidden and
                    // keep their earlier text.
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
                        // With every flag false, the name calls made just before the chain run a
                        // second time.
                        isShowInvisFirst(nameObject,textViewGoodsName);
                        isShowInvisShow(nameObject,textViewGoodsNameShow);
                    }
                    break;
                    //原价合计
                case "original-price":
                    isShowHide(jsonObject,textViewOldHeji,textView_name_br_text6);
                    break;
                    //包装费
                case "packaging-fee":
                    isShowHide(jsonObject,textView_packaging_fee,textView_name_br_text7);
                    break;
                    //优惠金额
                case "cost-list":
                    isShowHide(jsonObject,textViewDiscountMoney,textView_name_br_text8);
                    break;
                    //实收
                case "payed":
                    isShowHide(jsonObject,textViewShiShow,textView_name_br_text9);
                    break;
                    //订单备注
                case "bills-remark":
                    isShowHide(jsonObject,textViewBeizhu,textView_name_br_text10);
                    break;
                    //收货地址
                case "shipping-address":
                    isShowHide(jsonObject,textView_shipping_address,textView_name_br_text11);
                    break;
                    //收货人
                case "receiver":
                    isShowHide(jsonObject,textView_receiver,textView_name_br_text12);
                    break;
                    //收货人电话
                case "receiving-phone":
                    isShowHide(jsonObject,textView_receiving_phone,textView_name_br_text13);
                    break;
                    //运费
                case "delivery-fee":
                    isShowHide(jsonObject,textView_ndelivery_fee,textView_name_br_text14);
                    break;
                    //尾文字
                case "footer-words":
                    // The footer words take their own helper because only the first text entry is
                    // used and the separator row is fixed.
                    isShowEndFont(jsonObject,textViewEndFont);
                    break;
                    //外卖码
                case "takeout-code":
                    // The takeout code only toggles visibility; its image is not changed here.
                    showBarcode(jsonObject,imageViewBarcode);
                    break;
                    //头部图片
                case "title-img":
                    showPhoto(jsonObject,imageViewPhoto);
                    break;
                    //尾部图片
                case "footer-img":
                    showPhoto(jsonObject,imageView1);
                    break;
            }
        }


    }
    /**
     * Strips dashes and newlines from the text items that updateView restyles, undoing separators
     * and spaceTop padding from the previous render. The delivery time view is instead reset to
     * its example string resource.
     */
    private void clear(){
        //店名
        removeMarks(textViewBranchName);

        //结账
        removeMarks(textViewJiezhang);

        //序号
        removeMarks(textViewXuhao);

        //送达时间

        textViewTime.setText(getString(R.string.peisong_time_example));

        //下单时间
        removeMarks(textViewBaseOrderTime);

        //订单号
        removeMarks(textViewNumber);

        //口味备注
        removeMarks(textViewKouwei);

        //订单备注
        removeMarks(textViewBeizhu);

        //收货地址
        removeMarks(textView_shipping_address);

        //收货人
        removeMarks(textView_receiver);

        //收货人电话
        removeMarks(textView_receiving_phone);

        //原价合计
        removeMarks(textViewOldHeji);

        //包装费
        removeMarks(textView_packaging_fee);

        //运费
        removeMarks(textView_ndelivery_fee);

        //优惠金额
        removeMarks(textViewDiscountMoney);

        //实收
        removeMarks(textViewShiShow);
    }

    /**
     * Removes every '-' and every newline from the view's text, so "\n\nNo. 12-3" becomes "No.
     * 123"; hyphens inside the text go too, and any spans are dropped because a plain string is
     * set back.
     */
    private void removeMarks(TextView textView){
        String string = textView.getText().toString();
        String s = string.replaceAll("-", "");
        textView.setText(s);
        String s1 = textView.getText().toString();

        String s2 = s1.replaceAll("\n", "");
        textView.setText(s2);
    }

    /**
     * Toggles the takeout code image between VISIBLE and GONE by the item's show flag.
     */
    private void showBarcode(JSONObject jsonObject,ImageView imageView) throws JSONException {
        if (jsonObject.getBoolean("show")){
            imageView.setVisibility(View.VISIBLE);
        }else{
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets and shows or hides the separator under a header item when its attrs carry lineBottom;
     * without that key the separator's text and visibility stay as they were.
     */
    private void showBr(JSONObject jsonObject,TextView textView) throws JSONException {
        if (jsonObject.has("attrs")) {
            JSONObject attrs = jsonObject.getJSONObject("attrs");
            if (attrs.has("lineBottom")) {
                if (PAPER58.equals(selectBillPrint.getPaper())){
                    //58mm
                    textView.setText("--------------------------------------------------------------------------");
                }else {
                    //80mm
                    textView.setText("----------------------------------------------------------------------------------------------");
                }
                boolean lineBottom = attrs.getBoolean("lineBottom");
                if (lineBottom) {
                    textView.setVisibility(View.VISIBLE);
                }else {
                    textView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows or hides an image by show, then loads the first text entry's URL with Glide. A value
     * without http hides the image even when show is true; with no text array the visibility from
     * show stands.
     */
    private void showPhoto(JSONObject jsonObject,ImageView imageView) throws JSONException {

        boolean show = jsonObject.getBoolean("show");

        if (show){
            imageView.setVisibility(View.VISIBLE);
        }else{
            imageView.setVisibility(View.GONE);
        }

        if (jsonObject.has("text")){
            JSONArray text = jsonObject.getJSONArray("text");
            if (text.length() != 0){
                JSONObject jsonObject1 = text.getJSONObject(0);
                if (jsonObject1.has("text")){
                    String url = jsonObject1.getString("text");
                    if (!BaseUtil.isNull(url) && url.contains("http")){
                        // Glide loads asynchronously into the view, so the picture appears after
                        // this method returns.
                        Glide.with(getContext()).load(url).into(imageView);
                    }else{
                        imageView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Renders one text item: GONE when show is false; otherwise its text comes from the text
     * array, padded on top with spaceTop newlines and sized by font. textViewBR, when not null, is
     * the item's separator row, switched by lineBottom.
     */
    private void isShowHide(JSONObject jsonObject, TextView textView, TextView textViewBR) throws JSONException {
        boolean show = jsonObject.getBoolean("show");
        if (show){
            textView.setVisibility(View.VISIBLE);

            if (jsonObject.has("text")){
                JSONArray text = jsonObject.getJSONArray("text");
                if (text.length() != 0){
                    // Each entry adds its text then its value, so [{text:"No.",value:"12"}] gives
                    // "No.12". An empty or missing array keeps the view's current text.
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int j = 0;j<text.length();j++){
                        JSONObject text2JSONObject = text.getJSONObject(j);
                        if (text2JSONObject.has("text")){
                            stringBuilder.append(text2JSONObject.getString("text"));
                        }

                        if (text2JSONObject.has("value")){
                            stringBuilder.append(text2JSONObject.getString("value"));
                        }
                    }
                    String jsonText = stringBuilder.toString();
                    textView.setText(jsonText);
                }
            }
            if (jsonObject.has("attrs")) {
                JSONObject attrs = jsonObject.getJSONObject("attrs");

                // spaceTop newlines go in front of the text, so spaceTop 2 turns "Total" into
                // "\n\nTotal"; clear() strips them on the next render.
                int spaceTop = 0;

                if (attrs.has("spaceTop")) {
                    spaceTop = attrs.getInt("spaceTop");
                }

                StringBuilder stringBuilder2 = new StringBuilder();
                for (int k = 0; k < spaceTop; k++) {
                    stringBuilder2.append("\n");
                }

                String s1 = stringBuilder2.toString();
                textView.setText(s1 + textView.getText().toString());

                boolean isHeight = false;

                // The id is read again here because padding and the span rules below depend on
                // which item is being drawn.
                String id = jsonObject.getString("id");
                if (attrs.has("font")) {
                    String font = attrs.getString("font");

                    // Font codes: W sets size 36 and halves the vertical scale, H sets size 36 and
                    // later gets a half-width span, WH only sets size 36. setScaleY and
                    // setTextSize change the view itself, so they remain on it in later renders
                    // unless another branch sets them again.
                    if ("W".equals(font)) {

                        textView.setScaleY(0.5f);
                        textView.setTextSize(36f);

                        // Left padding is applied only for the receivable and amount ids.
                        if ("receivable".equals(id) || "amount".equals(id)) {
                            textView.setPadding(50, 0, 0, 0);
                        }

                    } else if ("H".equals(font)) {
                        isHeight = true;
                        textView.setTextSize(36f);

                        if ("receivable".equals(id) || "amount".equals(id)) {
                            textView.setPadding(150, 0, 0, 0);
                        }
                    } else if ("WH".equals(font)) {
                        textView.setTextSize(36f);

                    } else {

                        if ("receivable".equals(id) || "amount".equals(id)) {
                            textView.setPadding(150, 0, 0, 0);
                        }

                    }
                }

                // Header ids get only the H span; the lineBottom separator is handled for all
                // other ids.
                if ("amount".equals(id) || "receivable".equals(id) || "title-store-name".equals(id) || "title-name".equals(id)) {
                    if (isHeight){
                        int count1 = textView.getText().toString().length();

                        SpannableString ss1 = new SpannableString(textView.getText().toString());
                        // AbsoluteSizeSpan with an int takes pixels and getTextSize returns
                        // pixels, so the span keeps the current size; ScaleXSpan 0.5 halves the
                        // width to give tall text.
                        ss1.setSpan(new AbsoluteSizeSpan(Math.round(textView.getTextSize())), 0, count1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ss1.setSpan(new ScaleXSpan(0.5f), 0, count1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        textView.setText(ss1);
                    }
                } else {

                    // Without lineBottom the separator row's visibility is left unchanged.
                    if (attrs.has("lineBottom")) {
                        boolean lineBottom = attrs.getBoolean("lineBottom");
                        if (lineBottom) {

                            // Both branches rebuild the same spans; they differ only in showing or
                            // hiding the separator row.
                            int i = textView.getText().toString().length();
                            LogUtil.I("原文：" + textView.getText().toString() + "个数:" + i);
                            SpannableString ss = new SpannableString(textView.getText().toString());
                            ss.setSpan(new AbsoluteSizeSpan(Math.round(textView.getTextSize())), 0, i, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                            if (isHeight) {
                                ss.setSpan(new ScaleXSpan(0.5f), 0, i, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            }

                            textView.setText(ss);

                            if (textViewBR != null){
                                textViewBR.setVisibility(View.VISIBLE);
                                // The separator length follows the paper code, as in updateView.
                                if (PAPER58.equals(selectBillPrint.getPaper())){
                                    //58mm
                                    textViewBR.setText("--------------------------------------------------------------------------");
                                }else {
                                    //80mm
                                    textViewBR.setText("----------------------------------------------------------------------------------------------");
                                }
                            }

                        }else {
                            int i = textView.getText().toString().length();
                            SpannableString ss = new SpannableString(textView.getText().toString());
                            ss.setSpan(new AbsoluteSizeSpan(Math.round(textView.getTextSize())), 0, i, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                            if (isHeight) {
                                ss.setSpan(new ScaleXSpan(0.5f), 0, i, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            }

                            textView.setText(ss);

                            if (textViewBR != null){
                                textViewBR.setVisibility(View.GONE);
                            }
                        }
                    }else {
                        if (isHeight) {

                            int count = textView.getText().toString().length();

                            SpannableString ss = new SpannableString(textView.getText().toString());

                            ss.setSpan(new AbsoluteSizeSpan(Math.round(textView.getTextSize())), 0, count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                            ss.setSpan(new ScaleXSpan(0.5f), 0, count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                            textView.setText(ss);

                        }
                    }

                }

            }

        }else {
            // A hidden item takes no space; its separator row is not touched here.
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Pairs with the register call in setUpView, so the bus keeps no reference to this fragment
     * once its view is gone.
     */
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Column header variant of isShowHide: show false makes the view INVISIBLE so the column keeps
     * its width, and there is no padding or separator handling. Text, spaceTop and font are read
     * the same way.
     */
    private void isShowInvis(JSONObject jsonObject, TextView textView) throws JSONException {
        boolean show = jsonObject.getBoolean("show");
        if (show){
            textView.setVisibility(View.VISIBLE);
        }else{
            textView.setVisibility(View.INVISIBLE);
        }

        if (jsonObject.has("text")){
            JSONArray text = jsonObject.getJSONArray("text");
            if (text.length() != 0){
                // Text and value of each entry are joined as in isShowHide; an empty array keeps
                // the layout's own text.
                StringBuilder stringBuilder = new StringBuilder();
                for (int j = 0;j<text.length();j++){
                    JSONObject text2JSONObject = text.getJSONObject(j);
                    if (text2JSONObject.has("text")){
                        stringBuilder.append(text2JSONObject.getString("text"));
                    }

                    if (text2JSONObject.has("value")){
                        stringBuilder.append(text2JSONObject.getString("value"));
                    }
                }
                String jsonText = stringBuilder.toString();
                textView.setText(jsonText);
            }
        }
        if (jsonObject.has("attrs")) {
            JSONObject attrs = jsonObject.getJSONObject("attrs");

            int spaceTop = 0;

            if (attrs.has("spaceTop")) {
                spaceTop = attrs.getInt("spaceTop");
            }

            StringBuilder stringBuilder2 = new StringBuilder();
            for (int k = 0; k < spaceTop; k++) {
                stringBuilder2.append("\n");
            }

            String s1 = stringBuilder2.toString();
            textView.setText(s1 + textView.getText().toString());

            boolean isHeight = false;

            if (attrs.has("font")) {
                String font = attrs.getString("font");

                if ("W".equals(font)) {

                    textView.setScaleY(0.5f);
                    textView.setTextSize(36f);

                } else if ("H".equals(font)) {
                    isHeight = true;
                    textView.setTextSize(36f);

                } else if ("WH".equals(font)) {
                    textView.setTextSize(36f);
                }
            }

            if (isHeight) {

                int count = textView.getText().toString().length();

                SpannableString ss = new SpannableString(textView.getText().toString());

                ss.setSpan(new AbsoluteSizeSpan(Math.round(textView.getTextSize())), 0, count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                ss.setSpan(new ScaleXSpan(0.5f), 0, count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                textView.setText(ss);

            }

        }

    }

    /**
     * Same as isShowInvis, except that it reads spaceTop1 and font1 from attrs instead of spaceTop
     * and font.
     */
    private void isShowInvis1(JSONObject jsonObject, TextView textView) throws JSONException {
        boolean show = jsonObject.getBoolean("show");
        if (show){
            textView.setVisibility(View.VISIBLE);
        }else{
            textView.setVisibility(View.INVISIBLE);
        }

        if (jsonObject.has("text")){
            JSONArray text = jsonObject.getJSONArray("text");
            if (text.length() != 0){
                StringBuilder stringBuilder = new StringBuilder();
                for (int j = 0;j<text.length();j++){
                    JSONObject text2JSONObject = text.getJSONObject(j);
                    if (text2JSONObject.has("text")){
                        stringBuilder.append(text2JSONObject.getString("text"));
                    }

                    if (text2JSONObject.has("value")){
                        stringBuilder.append(text2JSONObject.getString("value"));
                    }
                }
                String jsonText = stringBuilder.toString();
                textView.setText(jsonText);
            }
        }
        if (jsonObject.has("attrs")) {
            JSONObject attrs = jsonObject.getJSONObject("attrs");

            int spaceTop = 0;

            if (attrs.has("spaceTop1")) {
                spaceTop = attrs.getInt("spaceTop1");
            }

            StringBuilder stringBuilder2 = new StringBuilder();
            for (int k = 0; k < spaceTop; k++) {
                stringBuilder2.append("\n");
            }

            String s1 = stringBuilder2.toString();
            textView.setText(s1 + textView.getText().toString());

            boolean isHeight = false;

            if (attrs.has("font1")) {
                String font = attrs.getString("font1");

                if ("W".equals(font)) {

                    textView.setScaleY(0.5f);
                    textView.setTextSize(36f);

                } else if ("H".equals(font)) {
                    isHeight = true;
                    textView.setTextSize(36f);

                } else if ("WH".equals(font)) {
                    textView.setTextSize(36f);
                }
            }

            if (isHeight) {

                int count = textView.getText().toString().length();

                SpannableString ss = new SpannableString(textView.getText().toString());

                ss.setSpan(new AbsoluteSizeSpan(Math.round(textView.getTextSize())), 0, count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                ss.setSpan(new ScaleXSpan(0.5f), 0, count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                textView.setText(ss);

            }

        }

    }

    /**
     * Styles the goods name header from its text, spaceTop and font. It leaves visibility alone,
     * and it also sets the two separator rows textViewBr1 and textViewBr2 from lineBottom and
     * lineBottom1.
     */
    private void isShowInvisFirst(JSONObject jsonObject, TextView textView) throws JSONException {
        if (jsonObject.has("text")){
            JSONArray text = jsonObject.getJSONArray("text");
            if (text.length() != 0){
                StringBuilder stringBuilder = new StringBuilder();
                for (int j = 0;j<text.length();j++){
                    JSONObject text2JSONObject = text.getJSONObject(j);
                    if (text2JSONObject.has("text")){
                        stringBuilder.append(text2JSONObject.getString("text"));
                    }

                    if (text2JSONObject.has("value")){
                        stringBuilder.append(text2JSONObject.getString("value"));
                    }
                }
                String jsonText = stringBuilder.toString();
                textView.setText(jsonText);
            }
        }
        if (jsonObject.has("attrs")) {
            JSONObject attrs = jsonObject.getJSONObject("attrs");

            int spaceTop = 0;

            if (attrs.has("spaceTop")) {
                spaceTop = attrs.getInt("spaceTop");
            }

            StringBuilder stringBuilder2 = new StringBuilder();
            for (int k = 0; k < spaceTop; k++) {
                stringBuilder2.append("\n");
            }

            String s1 = stringBuilder2.toString();
            textView.setText(s1 + textView.getText().toString());

            boolean isHeight = false;

            if (attrs.has("font")) {
                String font = attrs.getString("font");

                if ("W".equals(font)) {

                    textView.setScaleY(0.5f);
                    textView.setTextSize(36f);

                } else if ("H".equals(font)) {
                    isHeight = true;
                    textView.setTextSize(36f);

                } else if ("WH".equals(font)) {
                    textView.setTextSize(36f);
                }
            }

            if (isHeight) {

                int count = textView.getText().toString().length();

                SpannableString ss = new SpannableString(textView.getText().toString());

                ss.setSpan(new AbsoluteSizeSpan(Math.round(textView.getTextSize())), 0, count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                ss.setSpan(new ScaleXSpan(0.5f), 0, count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                textView.setText(ss);

            }
            // Each separator row is touched only when its own key is present, so one can change
            // while the other keeps its last state.
            if (attrs.has("lineBottom")) {
                if (PAPER58.equals(selectBillPrint.getPaper())){
                    //58mm
                    textViewBr1.setText("--------------------------------------------------------------------------");
                }else {
                    //80mm
                    textViewBr1.setText("----------------------------------------------------------------------------------------------");
                }
                boolean lineBottom = attrs.getBoolean("lineBottom");
                if (lineBottom) {
                    textViewBr1.setVisibility(View.VISIBLE);
                }else {
                    textViewBr1.setVisibility(View.GONE);
                }
            }

            if (attrs.has("lineBottom1")) {
                if (PAPER58.equals(selectBillPrint.getPaper())){
                    //58mm
                    textViewBr2.setText("--------------------------------------------------------------------------");
                }else {
                    //80mm
                    textViewBr2.setText("----------------------------------------------------------------------------------------------");
                }
                boolean lineBottom = attrs.getBoolean("lineBottom1");
                if (lineBottom) {
                    textViewBr2.setVisibility(View.VISIBLE);
                }else {
                    textViewBr2.setVisibility(View.GONE);
                }
            }

        }

    }

    /**
     * Styles a sample value row under a goods column header from font1 and spaceTop1. It never
     * sets text from the JSON, so it works on the text already in the view.
     */
    private void isShowInvisShow(JSONObject jsonObject, TextView textView) throws JSONException {

        boolean show = jsonObject.getBoolean("show");
        if (show){
            textView.setVisibility(View.VISIBLE);
        }else{
            textView.setVisibility(View.INVISIBLE);
        }

        if (jsonObject.has("attrs")) {
            JSONObject attrs = jsonObject.getJSONObject("attrs");

            boolean isHeight = false;

            if (attrs.has("font1")) {
                String font = attrs.getString("font1");

                if ("W".equals(font)) {

                    textView.setScaleY(0.5f);
                    textView.setTextSize(36f);

                } else if ("H".equals(font)) {
                    isHeight = true;
                    textView.setTextSize(36f);

                } else if ("WH".equals(font)) {
                    textView.setTextSize(36f);
                }
            }

            String id = jsonObject.getString("id");
            // Numeric columns get only the H span; other ids, such as dish-name and dish-unitname,
            // are re-padded below.
            if ("dish-count".equals(id) || "dish-univalent".equals(id) || "dish-revisedPrice".equals(id) || "dish-actualPrice".equals(id)){
                if (isHeight) {

                    int count = textView.getText().toString().length();

                    SpannableString ss = new SpannableString(textView.getText().toString());

                    ss.setSpan(new AbsoluteSizeSpan(Math.round(textView.getTextSize())), 0, count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    ss.setSpan(new ScaleXSpan(0.5f), 0, count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    textView.setText(ss);

                }
            }else {
                int spaceTop1 = 0;

                if (attrs.has("spaceTop1")) {
                    spaceTop1 = attrs.getInt("spaceTop1");
                }

                StringBuilder stringBuilder = new StringBuilder();
                for (int n = 0; n < spaceTop1; n++) {
                    stringBuilder.append("\n");
                }

                // changeIndex counts the padding newlines; leading newlines already in the view
                // are stripped first so repeated renders do not stack them. With spaceTop1 2 and
                // text "\nA", the result is "\n\nA", changeIndex 2 and count 3.
                int changeIndex = stringBuilder.length();

                stringBuilder.append(textView.getText().toString().replaceAll("^\n+", ""));

                String s = stringBuilder.toString();

                int count = s.length();

                SpannableString ss = new SpannableString(s);

                int textSize = 18;

                // Only the padding newlines get the fixed 18 px size, so spaceTop1 sets the gap
                // height without changing the text size, and the H span covers only the text after
                // them.
                ss.setSpan(new AbsoluteSizeSpan(textSize), 0, changeIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                if (isHeight) {

                    ss.setSpan(new ScaleXSpan(0.5f), changeIndex, count, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                }

                textView.setText(ss);
            }

        }

    }

    /**
     * Renders the footer words: only the first text entry's text is used and values are ignored.
     * Here font H stretches the view vertically with scaleY 2 rather than a span, and lineBottom
     * drives textViewBr8.
     */
    private void isShowEndFont(JSONObject jsonObject, TextView textView) throws JSONException {

        boolean show = jsonObject.getBoolean("show");
        if (show){
            textView.setVisibility(View.VISIBLE);

            if (jsonObject.has("text")){
                JSONArray text = jsonObject.getJSONArray("text");
                if (text.length() != 0){
                    JSONObject jsonObject1 = text.getJSONObject(0);
                    if (jsonObject1.has("text")){
                        textView.setText(jsonObject1.getString("text"));
                    }
                }

            }
            if (jsonObject.has("attrs")) {
                JSONObject attrs = jsonObject.getJSONObject("attrs");

                int spaceTop = 0;

                if (attrs.has("spaceTop")) {
                    spaceTop = attrs.getInt("spaceTop");
                }

                StringBuilder stringBuilder2 = new StringBuilder();
                for (int k = 0; k < spaceTop; k++) {
                    stringBuilder2.append("\n");
                }

                String s1 = stringBuilder2.toString();
                // spaceTop newlines are prepended as in isShowHide; clear() does not strip this
                // view, so the text entry is what resets it.
                textView.setText(s1 + textView.getText().toString());

                if (attrs.has("font")) {
                    String font = attrs.getString("font");

                    if ("W".equals(font)) {

                        textView.setScaleY(0.5f);
                        textView.setTextSize(36f);

                    } else if ("H".equals(font)) {
                        textView.setScaleY(2f);

                    } else if ("WH".equals(font)) {
                        textView.setTextSize(36f);
                    }
                }

                if (attrs.has("lineBottom")) {
                    if (PAPER58.equals(selectBillPrint.getPaper())){
                        //58mm
                        textViewBr8.setText("--------------------------------------------------------------------------");
                    }else {
                        //80mm
                        textViewBr8.setText("----------------------------------------------------------------------------------------------");
                    }
                    boolean lineBottom = attrs.getBoolean("lineBottom");
                    if (lineBottom) {
                        textViewBr8.setVisibility(View.VISIBLE);
                    }else {
                        textViewBr8.setVisibility(View.GONE);
                    }
                }

            }


        }   else {
            // A hidden footer takes no space; textViewBr8 keeps its last state.
            textView.setVisibility(View.GONE);
        }
    }

}
