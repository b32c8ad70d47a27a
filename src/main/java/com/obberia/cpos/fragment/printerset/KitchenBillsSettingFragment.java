/*
 * Lets the user edit the kitchen-ticket print settings for one printer scheme and save them.
 * setUpData starts from the MenuKitchenData held in BaseUtil's bill params, copies it onto the
 * view with initData, then loads the scheme list; loadFinish swaps in the selected scheme's data
 * on a CtrlTask and calls initData again. The layout, lines and print-type buttons write into
 * billData at once, while the counters and checkboxes only change the view until saveOnclick
 * copies them back. The save sends the default scheme to CashierFunc and any other scheme to the
 * local config DB as JSON.
 */
package com.obberia.cpos.fragment.printerset;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.LocalBillConfigDB;
import com.obberia.db.entity.MenuKitchenData;
import com.obberia.db.entity.PrinterScheme;
import com.obberia.global.AppBaseData;
import com.obberia.global.Constants;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.JsonUtil;

/**
 * 厨打方案设置.
 */
public class KitchenBillsSettingFragment extends BaseBillSchemeFragment {

    /**
     * Checked means is_menu_title 0, which also shows the textViewChuda header row in the preview;
     * the flag is inverted, so checked is 0.
     */
    @BindView(R.id.checkbox_receipts)
    CheckBox checkBoxReceipts;   //票头
    @BindView(R.id.checkbox_bill_number)
    CheckBox checkBoxNumber;   //单号
    /**
     * Holds the print count as text, never below 0; saveOnclick parses it into printer_number.
     */
    @BindView(R.id.textView_print_show)
    TextView textViewShow;   //打印次数

    /**
     * Holds end_height as text, never below 0 through the minus button; saveOnclick parses it
     * back.
     */
    @BindView(R.id.textView_print_show5)
    TextView textViewShow5;      //单据间距

    /**
     * Preview rows whose text size follows detailSize through setSize.
     */
    @BindView(R.id.textView_name_shuliang_show)
    TextView textViewShuliang;   //数量
    @BindView(R.id.textView_name_longxia)
    TextView textViewLongxia;    //菜品
    @BindView(R.id.textView_name_number)
    TextView textViewNumber;   //单号
    @BindView(R.id.textView_name_chuda)
    TextView textViewChuda;     //厨打
    /**
     * Preview row whose text size follows contentSize through setContentSize.
     */
    @BindView(R.id.textView_kouwei)
    TextView textViewKouwei;      //口味


    @BindView(R.id.btn_single)
    Button singleBtn;         //一起打印
    @BindView(R.id.btn_more)
    Button moreBtn;           //分开打印

    /**
     * Together with wholePrintBtn this encodes printer_type in the selected state: 0 single only,
     * 1 whole only, 2 both.
     */
    @BindView(R.id.btn_single_print)
    Button singlePrintBtn;       //单据打印
    @BindView(R.id.btn_more_print)
    Button wholePrintBtn;          //合计打印

    /**
     * Checked maps to isPrintSinglePrice 0 and unchecked to 1; checkBoxName follows the same
     * inverted rule.
     */
    @BindView(R.id.checkbox_price)
    CheckBox checkBoxPrice;     //是否打印单个金额
    @BindView(R.id.checkbox_price_name)
    CheckBox checkBoxName;      //是否打印方案名称
    /**
     * Unlike the price and name boxes, checked maps to printByCategory 1; checkBoxTaste follows
     * the same rule.
     */
    @BindView(R.id.checkbox_print_kind)
    CheckBox checkBoxKindPrint;   //是否按品类打印

    @BindView(R.id.checkbox_taste)
    CheckBox checkBoxTaste;  //是否打印口味加价金额

    /**
     * These show detailSize and contentSize, which onClick keeps within 1 to 3.
     */
    @BindView(R.id.textView_detail_show)
    TextView detailSizeView;
    @BindView(R.id.textView_content_show)
    TextView contentSizeView;
    /**
     * Mirrors the number in detailSizeView; onClick parses the text again before each change, so
     * the view is the source.
     */
    private int detailSize;//明细尺寸
    private int contentSize;//内容尺寸

    /**
     * The settings being edited. loadFinish replaces it, so unsaved edits to the old scheme are
     * dropped.
     */
    private MenuKitchenData billData;//厨打单

    private LocalBillConfigDB mLocalBillConfigDB;//数据库操作类

    /**
     * Set through setAgent; it chooses which operator name goes with a save of the default scheme.
     */
    private boolean agent;//是否为代理商

    @Override
    protected int setLayoutResourceID() {

        // schemeType is set as a side effect of returning the layout id.
        schemeType = 2;
        return R.layout.fragment_ketchbill_set;
    }

    @Override
    protected void setUpData() {
        mLocalBillConfigDB = new LocalBillConfigDB(ApplicationUtil.getApp());
        // The default kitchen settings; they are shown until loadFinish loads the selected scheme.
        billData = BaseUtil.getBillParams().getKd();

        // The views are filled from the default data before the scheme list is loaded.
        initData();
        loadSchemeList();
    }

    private void initData() {
        textViewShow.setText(String.valueOf(billData.getPrinter_number()));
        textViewChuda.setTextSize(22);
        checkBoxPrice.setChecked(billData.getIsPrintSinglePrice() == 0);
        checkBoxName.setChecked(billData.getIsPrintSchemaName() == 0);
        checkBoxKindPrint.setChecked(billData.getPrintByCategory() == 1);
        // A lines value other than 0 or 1 leaves both backgrounds as they were.
        if (billData.getLines() == 0) {
            singleBtn.setBackgroundResource(R.drawable.bg_select);
            moreBtn.setBackgroundResource(R.drawable.keyboard_select_dialog);
        } else if (billData.getLines() == 1) {
            moreBtn.setBackgroundResource(R.drawable.bg_select);
            singleBtn.setBackgroundResource(R.drawable.keyboard_select_dialog);
        }
        // Both the background and the selected state are set, because printTypeClick reads
        // isSelected to work out the new type. A value outside 0 to 2 leaves the buttons
        // unchanged.
        if (billData.getPrinter_type() == 0) {
            singlePrintBtn.setBackgroundResource(R.drawable.bg_select);
            singlePrintBtn.setSelected(true);
            wholePrintBtn.setBackgroundResource(R.drawable.keyboard_select_dialog);
            wholePrintBtn.setSelected(false);
        } else if (billData.getPrinter_type() == 1) {
            singlePrintBtn.setBackgroundResource(R.drawable.keyboard_select_dialog);
            singlePrintBtn.setSelected(false);
            wholePrintBtn.setBackgroundResource(R.drawable.bg_select);
            wholePrintBtn.setSelected(true);
        } else if (billData.getPrinter_type() == 2) {
            singlePrintBtn.setBackgroundResource(R.drawable.bg_select);
            singlePrintBtn.setSelected(true);
            wholePrintBtn.setBackgroundResource(R.drawable.bg_select);
            wholePrintBtn.setSelected(true);
        }

        textViewShow5.setText(String.valueOf(billData.getEnd_height()));
        // The header and bill-number flags use 0 for shown, so 0 shows the row and checks its box.
        if (billData.getIs_menu_title() == 0) {
            this.showText(textViewChuda);
            checkBoxReceipts.setChecked(true);
        } else {
            this.hideText(textViewChuda);
            checkBoxReceipts.setChecked(false);
        }
        if (billData.getIs__bill() == 0) {
            this.showText(textViewNumber);
            checkBoxNumber.setChecked(true);
        } else {
            this.hideText(textViewNumber);
            checkBoxNumber.setChecked(false);
        }

        if (billData.getPrintTasteAmt() == 1) {
            checkBoxTaste.setChecked(true);
        } else {
            checkBoxTaste.setChecked(false);
        }

        // The fields must be set before setSize and setContentSize run, since both read them.
        detailSize = billData.getGoods_detail_size();
        detailSizeView.setText(String.valueOf(detailSize));

        contentSize = billData.getContent_size();
        contentSizeView.setText(String.valueOf(billData.getContent_size()));

        setSize();
        setContentSize();
    }

    @Override
    protected void loadFinish(int position) {
        // The scheme is loaded on a CtrlTask; initData runs only from onSuccess, so the views are
        // not touched on failure.
        new CtrlTask<Void>(() -> {
            try {
                int schemeId = schemeAdapter.getSelectPrinterScheme().getId();
                LogUtil.D("schemeId: " + schemeId);

                // The default scheme reloads the bill params instead of reading the DB.
                if (schemeId == Constants.DEFAULT_SCHEME_ID) { // 默认方案
                    billData = BaseUtil.getBillParams().getKd();
                } else {    // 其他方案
                    // Other schemes store their settings as a JSON config per scheme id; a null
                    // parse keeps the current billData.
                    MenuKitchenData kitchenData = JsonUtil.JsonToChudaBillDate(
                            mLocalBillConfigDB.selectAChuDaWithInsertDefault(schemeId).getConfig());
                    LogUtil.D("kitchenData");
                    if (kitchenData != null) {
                        LogUtil.D("kitchenData != null");
                        billData = kitchenData;
                    }
                }
                return CtrlResult.createSuccessResult();
            } catch (Exception e) {
                LogUtil.w("加载本地厨打方案出错： ---> ", e);
                return CtrlResult.<Void>createErrorResult(e.getMessage());
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                initData();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
            }
        }).exec();
    }

    @OnClick(R.id.btn_single_print)
    void singlePrintClick() {
        printTypeClick(R.id.btn_single_print);
    }

    @OnClick(R.id.btn_more_print)
    void wholePrintClick() {
        printTypeClick(R.id.btn_more_print);
    }

    /**
     * Toggles the clicked print-type button, then works out printer_type from both selected
     * states.
     */
    private void printTypeClick(int id) {
        switch (id) {
            case R.id.btn_more_print:
                // Clicking the only selected button returns at once, so one button always stays
                // selected. Example: both are selected and whole is clicked; whole is deselected,
                // single remains, and printType becomes 0.
                if (wholePrintBtn.isSelected() && !singlePrintBtn.isSelected()) return;
                changeButtonSelectStatus(wholePrintBtn);
                break;
            case R.id.btn_single_print:
                if (singlePrintBtn.isSelected() && !wholePrintBtn.isSelected()) return;
                changeButtonSelectStatus(singlePrintBtn);
                break;
            default:
                break;

        }
        //根据哪个按钮被选中 设置打印类型
        int printType = 0;
        if (singlePrintBtn.isSelected() && wholePrintBtn.isSelected()) {
            printType = 2;
        } else if (wholePrintBtn.isSelected()) {
            printType = 1;
        }
        billData.setPrinter_type(printType);
    }

    /**
     * Flips the selected state, then picks the background from the new state.
     */
    private void changeButtonSelectStatus(Button printBtn) {
        printBtn.setSelected(!printBtn.isSelected());
        printBtn.setBackgroundResource(printBtn.isSelected() ? R.drawable.bg_select : R.drawable.keyboard_select_dialog);
    }

    @OnClick(R.id.btn_single)
    void singleClick() {
        // Writes lines into billData at once, unlike the counters, which wait for save.
        billData.setLines(0);
        singleBtn.setBackgroundResource(R.drawable.bg_select);
        moreBtn.setBackgroundResource(R.drawable.keyboard_select_dialog);

    }

    @OnClick(R.id.btn_more)
    void moreClick() {
        billData.setLines(1);
        moreBtn.setBackgroundResource(R.drawable.bg_select);
        singleBtn.setBackgroundResource(R.drawable.keyboard_select_dialog);

    }

    @OnClick({R.id.checkbox_bill_number, R.id.checkbox_receipts, R.id.imageView_print_minus,
            R.id.imageView_print_add, R.id.imageView_print_minus5, R.id.imageView_print_add5,
            R.id.imageView_detail_add, R.id.imageView_detail_minus,
            R.id.imageView_content_add, R.id.imageView_content_minus})
    void onClick(View v) {
        // The size counters run from 1 to 3. For example, with contentSize at 3, add returns with
        // no change; at 2, add makes it 3 and setContentSize sets the preview to 22.
        switch (v.getId()) {
            case R.id.imageView_content_add:
                contentSize = Integer.parseInt(contentSizeView.getText().toString());
                if (contentSize == 3) return;
                contentSize += 1;
                contentSizeView.setText(String.valueOf(contentSize));
                setContentSize();
                break;
            case R.id.imageView_content_minus:
                contentSize = Integer.parseInt(contentSizeView.getText().toString());
                if (contentSize == 1) return;
                contentSize -= 1;
                contentSizeView.setText(String.valueOf(contentSize));
                setContentSize();
                break;
            case R.id.imageView_detail_add:
                detailSize = Integer.parseInt(detailSizeView.getText().toString());
                if (detailSize == 3) return;
                detailSize += 1;
                detailSizeView.setText(String.valueOf(detailSize));
                setSize();
                break;
            case R.id.imageView_detail_minus:
                detailSize = Integer.parseInt(detailSizeView.getText().toString());
                if (detailSize == 1) return;
                detailSize -= 1;
                detailSizeView.setText(String.valueOf(detailSize));
                setSize();
                break;
            // The checkboxes only show or hide preview rows here; their checked state is read in
            // saveOnclick.
            case R.id.checkbox_bill_number:
                if (checkBoxNumber.isChecked()) {
                    this.showText(textViewNumber);
                } else {
                    this.hideText(textViewNumber);
                }
                break;
            case R.id.checkbox_receipts:
                if (checkBoxReceipts.isChecked()) {
                    this.showText(textViewChuda);
                } else {
                    this.hideText(textViewChuda);
                }
                break;
            // The print count stops at 0 going down but has no upper limit.
            case R.id.imageView_print_minus://减
                int numberShow = Integer.parseInt(textViewShow.getText().toString());
                if (numberShow == 0) return;
                textViewShow.setText(String.valueOf(numberShow - 1));
                break;
            case R.id.imageView_print_add://加
                textViewShow.setText(String.valueOf((Integer.parseInt(textViewShow.getText().toString()) + 1)));
                break;
            case R.id.imageView_print_minus5://减
                int numberShow5 = Integer.parseInt(textViewShow5.getText().toString());
                if (numberShow5 == 0) return;
                textViewShow5.setText(String.valueOf(numberShow5 - 1));
                break;
            case R.id.imageView_print_add5://加
                textViewShow5.setText(String.valueOf((Integer.parseInt(textViewShow5.getText().toString()) + 1)));
                break;
        }

    }

    public void setAgent(boolean agent) {
        this.agent = agent;
    }

    @OnClick(R.id.btn_save)
    void saveOnclick() {
        // The counter views are read as text here; detailSize and contentSize come from the
        // fields, which onClick keeps in step with their views.
        billData.setPrinter_number(Integer.parseInt(textViewShow.getText().toString()));
        // Inverted flags: checked writes 0 and unchecked writes 1. printTasteAmt and
        // printByCategory write 1 when checked.
        int isMenuTitle = (checkBoxReceipts.isChecked()) ? 0 : 1;
        billData.setIs_menu_title(isMenuTitle);
        int isBill = (checkBoxNumber.isChecked()) ? 0 : 1;
        billData.setIs__bill(isBill);
        billData.setPrintTasteAmt(checkBoxTaste.isChecked() ? 1 : 0);

        int isPrintSinglePrice = checkBoxPrice.isChecked() ? 0 : 1;
        billData.setIsPrintSinglePrice(isPrintSinglePrice);
        int isPrintSchemaName = checkBoxName.isChecked() ? 0 : 1;
        billData.setIsPrintSchemaName(isPrintSchemaName);
        billData.setEnd_height(Integer.valueOf(textViewShow5.getText().toString()));

        billData.setGoods_detail_size(detailSize);
        billData.setContent_size(contentSize);

        billData.setPrintByCategory(checkBoxKindPrint.isChecked() ? 1 : 0);
        PrinterScheme selectPrinterScheme = schemeAdapter.getSelectPrinterScheme();
        // Returns when the fragment has no activity; billData has already been updated in memory
        // by then, but nothing is persisted.
        if (this.getActivity() == null) return;
        // The default scheme goes through CashierFunc with an operator name, the fixed agent label
        // or the current employee name. Any other scheme is upserted into the local DB by its id.
        if (agent) {
            if (selectPrinterScheme.getId() == Constants.DEFAULT_SCHEME_ID) {
                CashierFunc.newInstance().updateConfigBillChudaData(JsonUtil.chudaBillDateToJson(billData), "代理商");
            } else {
                mLocalBillConfigDB.insertOrUpdateAChuDa(selectPrinterScheme.getId(), JsonUtil.chudaBillDateToJson(billData));
            }
        } else {
            if (selectPrinterScheme.getId() == Constants.DEFAULT_SCHEME_ID) {
                CashierFunc.newInstance().updateConfigBillChudaData(JsonUtil.chudaBillDateToJson(billData), AppBaseData.getInstance().getEmpName());
            } else {
                mLocalBillConfigDB.insertOrUpdateAChuDa(selectPrinterScheme.getId(), JsonUtil.chudaBillDateToJson(billData));
            }
        }
        AppHandler.showUIToast("保存方案成功！！！");

    }


    /**
     * Decreases only when the number in next is at least 17. Example: 17 becomes 16, and send is
     * set to 16sp.
     */
    private void minus(TextView next, TextView send) {
        int sendNowSize = Integer.parseInt(next.getText().toString());
        if (sendNowSize < 17) return;
        next.setText(String.valueOf(sendNowSize - 1));
        send.setTextSize(TypedValue.COMPLEX_UNIT_SP, sendNowSize - 1);
    }


    /**
     * Increases only when the number in next is at most 17. Example: 17 becomes 18, and send is
     * set to 18sp.
     */
    private void add(TextView next, TextView send) {
        int sendNowSize = Integer.parseInt(next.getText().toString());
        if (sendNowSize > 17) return;
        next.setText(String.valueOf(Integer.parseInt(next.getText().toString()) + 1));
        send.setTextSize(TypedValue.COMPLEX_UNIT_SP, sendNowSize + 1);

    }

    /**
     * 隐藏某一行
     *
     * @param textView
     */
    private void hideText(TextView textView) {
        // Setting the height to 0 collapses the row but keeps the view in the layout.
        ViewGroup.LayoutParams para1 = textView.getLayoutParams();
        para1.height = 0;
        textView.setLayoutParams(para1);
    }

    /**
     * 显示某一行
     *
     * @param textView
     */
    private void showText(TextView textView) {
        // WRAP_CONTENT gives the row back its natural height after hideText.
        ViewGroup.LayoutParams para1 = textView.getLayoutParams();
        para1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        textView.setLayoutParams(para1);
    }


    /**
     * 3 maps to 22, 2 to 20, and any other value, including 1, to 17; the plain setTextSize
     * overload uses sp.
     */
    private void setSize() {
        if (detailSize == 3) {
            textViewLongxia.setTextSize(22);
            textViewShuliang.setTextSize(22);
        } else if (detailSize == 2) {
            textViewLongxia.setTextSize(20);
            textViewShuliang.setTextSize(20);
        } else {
            textViewLongxia.setTextSize(17);
            textViewShuliang.setTextSize(17);
        }
    }

    /**
     * Uses the same 3→22, 2→20, else 17 mapping for the flavor preview row.
     */
    private void setContentSize() {
        if (contentSize == 3) {
            textViewKouwei.setTextSize(22);
        } else if (contentSize == 2) {
            textViewKouwei.setTextSize(20);
        } else {
            textViewKouwei.setTextSize(17);
        }
    }

}
