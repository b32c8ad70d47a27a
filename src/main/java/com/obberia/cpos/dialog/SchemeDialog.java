/*
 * A dialog that creates a new print scheme or edits an existing one, depending on `add`, and saves
 * it to the local database. `onCreate` sets up the view states from `schemeType` (0 or 2) and,
 * when editing, from `currentSchemeForUpdate`. `onStart` then loads the printer list in the
 * background and, when editing, the scheme's saved goods IDs and their display names. Tapping OK
 * runs `addScheme`, which reads the selected state of each toggle view back into a `PrinterScheme`
 * row. For type 2 schemes it then rewrites the scheme's goods rows through
 * `insertCagForKitScheme`.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obberia.bean.Printer;
import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.AddPrinterCallback;
import com.obberia.cpos.appinterface.OnKitChooseGoodsCallback;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.widget.SpinnerPopWindow;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.LocalBillConfigDB;
import com.obberia.db.dao.PrinterSchemeAndCategoryAndGoodsDB;
import com.obberia.db.dao.PrinterSchemeDB;
import com.obberia.db.entity.BillSchemeProduceCategory;
import com.obberia.db.entity.BillSchemeProduceGoods;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.PrinterScheme;
import com.obberia.db.entity.PrinterSchemeAndCategoryAndGoods;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.NetTimeUtil;
import com.obberia.util.PrinterUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 方案新建/编辑弹窗
 * 1.新建
 * 2.编辑已有方案
 */
public class SchemeDialog extends BaseDialog {
    private EditText printerNameView;//方案名称
    private TextView okView;//确定按钮
    private TextView cancelView;//关闭弹窗
    private TextView enableView, unEnableView;//开、关
    private TextView open_take_out_printer, close_take_out_printer;//是否打印外卖单
    private TextView open_bill, open_delivery, open_stored_value;//是否开启某打印项
    private TextView printerView;//打印机列表弹窗
    private TextView goodsChooseBtn;//选择商品按钮
    private TextView visibleGoodsAreaView;//展示区域-已选商品（未选择时隐藏）
    private CheckBox mCheckBoxNewGoodsAdd;//新增商品直接生效（自动添加商品）
    private CheckBox mCheckBoxNoCodeGoodsAdd;//没货号商品直接生效（自动添加商品）

    /**
     * Chooses between the create and edit branches in onCreate, onStart and addScheme; it must be
     * set before the dialog is shown, because onCreate reads it.
     */
    private boolean add;//新建/编辑
    private AddPrinterCallback addPrinterCallback;//新建/编辑完成回调
    /**
     * Filled only in onStart's success callback; until then the printer picker ignores taps
     * because the list is null.
     */
    private List<Printer> list;//打印机列表
    /**
     * Stays null if no printer was loaded or, when editing, none matched the scheme; addScheme
     * refuses to save while it is null.
     */
    private Printer selectedPrinter;//当前选中的打印机
    /**
     * Compared with 0 and 2 throughout to decide which option groups are shown and saved; other
     * values show neither group.
     */
    private int schemeType;
    private String selectGoodsStr;//展示区域-已选商品
    /**
     * When editing, onStart appends the scheme's stored IDs; a finished goods choice replaces the
     * whole list with the chooser's list.
     */
    private List<Integer> selectKitGoodsList = new ArrayList<>();//所选商品、分类、套餐等商品ID

    //传入待编辑的方案
    private PrinterScheme currentSchemeForUpdate;

    //方案所属类型：
    // 0 打印层方案
    // 2 厨打方案
    public SchemeDialog(Context context, int themeResId, int type) {
        // The type is fixed at construction, because onCreate and addScheme read it but no setter
        // changes it.
        super(context, themeResId);
        this.schemeType = type;
    }

    public SchemeDialog(Context context, int schemeType) {
        this(context, R.style.Transparent, schemeType);
    }

    /**
     * Required before show() when add is false, since onCreate reads its name, flags and state
     * without a null check.
     */
    public void setCurrentSchemeForUpdate(PrinterScheme currentSchemeForUpdate) {
        this.currentSchemeForUpdate = currentSchemeForUpdate;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public void setAddPrinterCallback(AddPrinterCallback addPrinterCallback) {
        this.addPrinterCallback = addPrinterCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_add_scheme);
        printerNameView = findViewById(R.id.name_add_scheme);
        okView = findViewById(R.id.ok_scheme_dialog);
        cancelView = findViewById(R.id.cancel_scheme_dialog);
        enableView = findViewById(R.id.enable_scheme);
        unEnableView = findViewById(R.id.unenable_scheme);
        open_take_out_printer = findViewById(R.id.open_take_out_printer);
        close_take_out_printer = findViewById(R.id.close_take_out_printer);
        open_bill = findViewById(R.id.open_bill);
        open_delivery = findViewById(R.id.open_delivery);
        open_stored_value = findViewById(R.id.open_stored_value);
        printerView = findViewById(R.id.printer_shecme);
        goodsChooseBtn = findViewById(R.id.btn_goods_choose);
        visibleGoodsAreaView = findViewById(R.id.text_goods_had_choose);
        mCheckBoxNewGoodsAdd = findViewById(R.id.checkbox_price);
        mCheckBoxNoCodeGoodsAdd = findViewById(R.id.checkbox_no_code_goods);

        // Inverts the config flag: getIsTableShow() of 0 gives 1 and selects the
        // add_ls_goods_to_this_plan text; any other value selects the no-code-goods text.
        int MsTableShow = BaseUtil.getSystemConfig().getIsTableShow() == 0 ? 1 : 0;
        if (MsTableShow != 0) {
            mCheckBoxNoCodeGoodsAdd.setText(getContext().getString(R.string.add_ls_goods_to_this_plan));
        } else {
            mCheckBoxNoCodeGoodsAdd.setText(getContext().getString(R.string.add_no_code_goods_to_this_plan));
        }

        setOkView(okView);
        // New schemes start enabled, with every shown print option on and both auto-add boxes
        // ticked; the off views keep their layout default.
        if (add) {
            enableView.setSelected(true);
            enableView.setBackgroundResource(R.drawable.bg_select);
            if (schemeType == 0) {//新建方案为：打印层
                findViewById(R.id.layout_print_type).setVisibility(View.VISIBLE);//显示各打印项
                //选中各打印项：
                //结账单、收银流水单、追销单
                open_bill.setBackgroundResource(R.drawable.bg_select);
                // Each option keeps its background and its selected flag in step; addScheme reads
                // only isSelected(), so the background is purely visual.
                open_bill.setSelected(true);
                open_delivery.setBackgroundResource(R.drawable.bg_select);
                open_delivery.setSelected(true);
                open_stored_value.setBackgroundResource(R.drawable.bg_select);
                open_stored_value.setSelected(true);
            }
            if (schemeType == 2) {//新建方案为：厨打方案
                findViewById(R.id.layout_take_out).setVisibility(View.VISIBLE);//显示厨打方案中：是否打印外卖标识
                open_take_out_printer.setBackgroundResource(R.drawable.bg_select);
                open_take_out_printer.setSelected(true);//新建方案，默认打开
                //
                findViewById(R.id.layout_kit_goods_choose).setVisibility(View.VISIBLE);//显示厨打方案中：商品通道选择区域
                visibleGoodsAreaView.setVisibility(View.VISIBLE);//显示厨打方案中：商品通道列表（已选商品）
            }
            //选中新增时默认勾选
            mCheckBoxNewGoodsAdd.setChecked(true);//新增商品直接绑定（自动添加商品，默认选中）
            mCheckBoxNoCodeGoodsAdd.setChecked(true);//无货号商品直接绑定（自动添加商品，默认选中）
        } else {
            //方案编辑的情况下
            //填上原数据：方案名称
            printerNameView.setText(currentSchemeForUpdate.getScheme_name());
            //绑定商品
            mCheckBoxNewGoodsAdd.setChecked(currentSchemeForUpdate.getNew_add_to_produce_boolean());
            // Unlike the 0/1 status fields below, these two are read through boolean getters, and
            // the checked state is written back as 1 in the edit branch of addScheme.
            mCheckBoxNoCodeGoodsAdd.setChecked(currentSchemeForUpdate.getNo_code_goods_add_to_produce_boolean());
            //方案开启、关闭状态
            int isActive = currentSchemeForUpdate.getIs_active() == 0 ? 1 : 0;
            // Status fields use 0 for on: an is_active of 0 becomes 1 here and selects enableView,
            // while 1 becomes 0 and selects unEnableView.
            if (isActive != 0) {
                enableView.setSelected(true);
                enableView.setBackgroundResource(R.drawable.bg_select);
            } else {
                unEnableView.setSelected(true);
                unEnableView.setBackgroundResource(R.drawable.bg_select);
            }

            //展示各打印项并填充已有数据
            //结账单、收银流水单、追销单
            if (schemeType == 0) {//编辑的方案为：打印层
                findViewById(R.id.layout_print_type).setVisibility(View.VISIBLE);//显示各打印项
                // Only options stored as 0 are marked; the others are left unselected, so saving
                // writes 1 for them again.
                int isActive_bill = currentSchemeForUpdate.getIs_active_bill() == 0 ? 1 : 0;//结账单
                if (isActive_bill != 0) {
                    open_bill.setBackgroundResource(R.drawable.bg_select);
                    open_bill.setSelected(true);
                }
                //选中各打印项：
                int isActive_delivery = currentSchemeForUpdate.getIs_active_delivery() == 0 ? 1 : 0;//收银流水单
                if (isActive_delivery != 0) {
                    open_delivery.setBackgroundResource(R.drawable.bg_select);
                    open_delivery.setSelected(true);
                }
                int isActive_stored_value = currentSchemeForUpdate.getIs_active_stored_value() == 0 ? 1 : 0;//追销单
                if (isActive_stored_value != 0) {
                    open_stored_value.setBackgroundResource(R.drawable.bg_select);
                    open_stored_value.setSelected(true);
                }
            }

            //展示厨打方案中：是否打印外卖
            if (schemeType == 2) {//编辑的方案为：厨打方案
                findViewById(R.id.layout_take_out).setVisibility(View.VISIBLE);//显示厨打方案中：是否打印外卖
                //是否打开外卖
                int is_active_take_out = currentSchemeForUpdate.getIs_active_take_out() == 0 ? 1 : 0;
                // Unlike the print options, take-out is a two-view choice, so exactly one of open
                // or close is marked here.
                if (is_active_take_out != 0) {
                    open_take_out_printer.setBackgroundResource(R.drawable.bg_select);
                    open_take_out_printer.setSelected(true);
                } else {
                    //未打开状态：
                    close_take_out_printer.setBackgroundResource(R.drawable.bg_select);
                    close_take_out_printer.setSelected(true);
                }
            }
            //商品选择（只有厨打时要显示）
            if (currentSchemeForUpdate.isCanModify() && schemeType == 2) {
                // Goods selection appears only for type 2 schemes whose isCanModify() is true;
                // otherwise the saved goods rows are still rewritten on save from the IDs onStart
                // loaded.
                findViewById(R.id.layout_kit_goods_choose).setVisibility(View.VISIBLE);//显示厨打方案中：商品通道选择区域
                visibleGoodsAreaView.setVisibility(View.VISIBLE);//显示厨打方案中：商品通道列表（已选商品）
            }
        }

        cancelView.setOnClickListener(view -> dismiss());
        //方案开启、关闭
        enableView.setOnClickListener(view -> {
            // Enable and disable act as a radio pair: each click selects its own view and clears
            // the other, so addScheme sees one of them selected.
            enableView.setBackgroundResource(R.drawable.bg_select);
            enableView.setSelected(true);

            unEnableView.setSelected(false);
            unEnableView.setBackgroundResource(R.drawable.keyboard_select_dialog);
        });

        unEnableView.setOnClickListener(view -> {
            unEnableView.setBackgroundResource(R.drawable.bg_select);

            enableView.setSelected(false);
            unEnableView.setSelected(true);
            enableView.setBackgroundResource(R.drawable.keyboard_select_dialog);
        });

        //是否打印外卖单
        open_take_out_printer.setOnClickListener(view -> {
            // Same radio-pair pattern as enable and disable, for the take-out option.
            open_take_out_printer.setBackgroundResource(R.drawable.bg_select);
            open_take_out_printer.setSelected(true);
            close_take_out_printer.setBackgroundResource(R.drawable.keyboard_select_dialog);
            close_take_out_printer.setSelected(false);
        });
        close_take_out_printer.setOnClickListener(view -> {
            close_take_out_printer.setBackgroundResource(R.drawable.bg_select);
            close_take_out_printer.setSelected(true);
            open_take_out_printer.setBackgroundResource(R.drawable.keyboard_select_dialog);
            open_take_out_printer.setSelected(false);
        });

        //是否打开结账单、收银流水单、追销单
        //结账单
        open_bill.setOnClickListener(view -> {
            // Each print option toggles on its own, so any combination of the three can be saved,
            // including none.
            if (open_bill.isSelected()) {
                open_bill.setBackgroundResource(R.drawable.keyboard_select_dialog);
                open_bill.setSelected(false);
            } else {
                open_bill.setBackgroundResource(R.drawable.bg_select);
                open_bill.setSelected(true);
            }
        });
        //收银流水单
        open_delivery.setOnClickListener(view -> {
            if (open_delivery.isSelected()) {
                open_delivery.setBackgroundResource(R.drawable.keyboard_select_dialog);
                open_delivery.setSelected(false);
            } else {
                open_delivery.setBackgroundResource(R.drawable.bg_select);
                open_delivery.setSelected(true);
            }
        });
        //追销单
        open_stored_value.setOnClickListener(view -> {
            if (open_stored_value.isSelected()) {
                open_stored_value.setBackgroundResource(R.drawable.keyboard_select_dialog);
                open_stored_value.setSelected(false);
            } else {
                open_stored_value.setBackgroundResource(R.drawable.bg_select);
                open_stored_value.setSelected(true);
            }
        });

        //展示并选择有多种打印机信息
        printerView.setOnClickListener(v -> {
            // Taps do nothing until onStart's background load has delivered a non-empty list.
            if (list != null && !list.isEmpty()) {
                // The popup width is 200 dp converted to pixels; choosing a row only sets
                // selectedPrinter and the label, and nothing is saved until OK.
                SpinnerPopWindow<Printer> popWindow = new SpinnerPopWindow<Printer>(getContext(), list, ConvertUtils.dp2px(200.0F));
                popWindow.setOnItemClickCallback(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        selectedPrinter = list.get(position);
                        printerView.setText(selectedPrinter.getName());
                        popWindow.dismiss();
                    }
                });
                popWindow.show(printerView);
            }
        });

        //提交保存，新建/编辑方案
        okView.setOnClickListener(v -> {
            // The dialog stays open when validation fails, so the user can correct the input; on
            // success it is dismissed before the callback runs.
            if (addScheme()) {
                dismiss();
                if (addPrinterCallback != null) {
                    addPrinterCallback.onFinish();
                }
            }
        });

        //商品选择
        goodsChooseBtn.setOnClickListener(view -> {
            // The chooser is shown before its callback is attached; only the ID-list-and-text
            // callback changes this dialog's state.
            KitGoodsChooseDialog chooseDialog = new KitGoodsChooseDialog(getContext());//跳出厨打方案商品选择窗口
            chooseDialog.show();

            chooseDialog.setOnKitChooseGoodsCallback(new OnKitChooseGoodsCallback() {//商品选择完毕后处理
                @Override
                public void onChooseGoods(List<BillSchemeProduceGoods> billSchemeProduceGoodsList) {

                }

                @Override
                public void onChooseCategory(List<BillSchemeProduceCategory> billSchemeProduceCategoryList) {
                }

                @Override
                public void onChooseGoodsStr(List<Integer> chooseIdList, String goodsString) {
                    visibleGoodsAreaView.setText(goodsString);//设置已选商品名称
                    // Replaces the list rather than merging, so IDs loaded from the scheme are
                    // dropped unless the chooser returns them again.
                    selectKitGoodsList = chooseIdList;//设置已选商品ID
                }
            });
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // doWork runs the database reads, and the ICtrlResp callbacks apply the results to the
        // views and fields.
        new CtrlTask<>(new CtrlTask.ICtrlWork<List<Printer>>() {
            @Override
            public CtrlResult<List<Printer>> doWork() {
                //获取已选商品及其name
                if (!add) {//编辑时
                    // Builds a comma-separated label, for example ID 12 as goods "Rice" with
                    // standard "Large" and ID 40 as package "Set A" give "Rice(Large),Set A".
                    StringBuilder stringBuilder = new StringBuilder();//拼接已选商品名称

                    //先获取当前（厨打）方案下所有分类商品，即已选商品列表
                    CashierFunc func = CashierFunc.newInstance();
                    // Each row's code holds a numeric ID as text; Integer.parseInt throws
                    // NumberFormatException if a code is not a number.
                    List<PrinterSchemeAndCategoryAndGoods> localCGList = func.selectCAGBySchemeId(currentSchemeForUpdate.getId());//本地获取已选商品(分类、套餐)等
                    for (PrinterSchemeAndCategoryAndGoods cagBean : localCGList) {
                        int id = Integer.parseInt(cagBean.getCode());
                        LogUtil.D("######加载商品id : " + id);
                        //赋值给已选商品列表
                        selectKitGoodsList.add(id);
                        //根据商品ID获取商品信息
                        Goods goods = func.getGoodsByGoodsId(id);
                        // An ID is treated as goods only when a goods row with a positive id
                        // exists; otherwise it is looked up as a package, and it is left out of
                        // the label if neither exists.
                        if (goods != null && goods.getId() > 0) {
                            String standardName = goods.getStandardName();
                            if (BaseUtil.isNull(standardName)) {
                                stringBuilder.append(goods.getGoods_name());
                                stringBuilder.append(",");
                            } else {
                                stringBuilder.append(String.format("%s(%s)", goods.getGoods_name(), standardName));
                                stringBuilder.append(",");
                            }
                        } else {
                            //套餐id
                            com.obberia.db.entity.Package aPackage = func.getPackageById(id);
                            if (aPackage != null) {
                                stringBuilder.append(aPackage.getPackage_name());
                                stringBuilder.append(",");
                            }
                        }
                    }
                    //去掉末尾逗号
                    if (stringBuilder.length() > 0) {
                        // Drops the separator added after the last name; when nothing was found,
                        // the label stays empty.
                        stringBuilder.setLength(stringBuilder.length() - 1);
                    }
                    selectGoodsStr = stringBuilder.toString();//已选商品名称列表
                }

                //可选择的打印机数据
                List<Printer> printers = PrinterUtil.getPrinterList();
                // A success result is built only from a non-empty list, so the callbacks below get
                // at least one printer.
                if (printers.isEmpty()) {
                    return null;
                }

                return CtrlResult.createSuccessResult(printers);
            }
        }, new CtrlTask.ICtrlResp<List<Printer>>() {
            @Override
            public void onSuccess(CtrlResult<List<Printer>> result) {
                if (!add) {//编辑时
                    list = result.getData();//可选择的打印机数据列表
                    //根据方案里的选项，设置全局的选中打印机
                    for (Printer printer : list) {
                        // The first printer whose code and type both match the scheme is selected;
                        // with no match the label is left unchanged and saving is refused.
                        int printType = currentSchemeForUpdate.getPrint_type();
                        if (currentSchemeForUpdate.getPrint_code().equals(printer.getCode())
                                && printType == printer.getType()) {
                            selectedPrinter = printer;
                            printerView.setText(selectedPrinter.getName());
                            break;
                        }
                    }

                    //展示已选商品列表
                    if (selectGoodsStr != null)
                        visibleGoodsAreaView.setText(selectGoodsStr);
                } else {//新增时
                    //展示可选的打印机列表
                    list = result.getData();
                    // New schemes default to the first printer so that OK can succeed without
                    // opening the picker.
                    selectedPrinter = list.get(0);
                    printerView.setText(selectedPrinter.getName());
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<Printer>> result) {
                // Shows the no string resource in place of a printer name; selectedPrinter stays
                // null, so addScheme will refuse to save.
                printerView.setText(getContext().getString(R.string.no));
            }
        }).exec();
    }

    //提交保存，新建/编辑方案
    private boolean addScheme() {
        // Validation runs in order, name then printer, and the first failure shows a toast and
        // returns false so the dialog stays open.
        String schemeStr = printerNameView.getText().toString();//方案名称
        if (TextUtils.isEmpty(schemeStr)) {
            AppHandler.showUIToast(getContext().getString(R.string.schem_the_empty));
            return false;
        }
        if (selectedPrinter == null) {
            AppHandler.showUIToast(getContext().getString(R.string.please_add_print));
            return false;
        }
        //本地数据库的方案
        PrinterSchemeDB printerSchemeDB = new PrinterSchemeDB(ApplicationUtil.getApp());

        // Both branches store 0 for a selected option and 1 for an unselected one; fields for
        // option groups hidden by schemeType are still written from their default unselected
        // state.
        if (add) {//新建时：
            PrinterScheme printerScheme = new PrinterScheme();//新建方案数据，准备保存
            printerScheme.setScheme_name(schemeStr);//方案名称
            printerScheme.setPrint_type(selectedPrinter.getType());//打印类型
            printerScheme.setPrint_code(selectedPrinter.getCode());//（项目等）代码
            printerScheme.setScheme_type(schemeType);//方案所属类型
            printerScheme.setCreate_date(NetTimeUtil.getLocalTime());//方案创建日期
            // Example: enableView selected gives is_active 0, the same value that onCreate reads
            // back as enabled.
            int isActiveInt = enableView.isSelected() ? 0 : 1;//是否启用
            printerScheme.setIs_active(isActiveInt);
            int isActiveTakeOutInt = open_take_out_printer.isSelected() ? 0 : 1;//是否启用（打印外卖单）
            printerScheme.setIs_active_take_out(isActiveTakeOutInt);
            int isActiveBillInt = open_bill.isSelected() ? 0 : 1;//是否启用（结账单）
            printerScheme.setIs_active_bill(isActiveBillInt);
            int isActiveDeliveryInt = open_delivery.isSelected() ? 0 : 1;//是否启用（收银流水单）
            printerScheme.setIs_active_delivery(isActiveDeliveryInt);
            int isActiveStored_valueInt = open_stored_value.isSelected() ? 0 : 1;//是否启用（追销单）
            printerScheme.setIs_active_stored_value(isActiveStored_valueInt);
            printerScheme.setIs_deleted(0);
            //商品
            if (schemeType == 2) { //厨打添加框
                // The new scheme stores the checkbox states as booleans; schemes of type 0 leave
                // both fields unset.
                boolean noBranderInt = mCheckBoxNewGoodsAdd.isChecked();//商品直接生效（自动添加新增商品）
                printerScheme.setNew_add_to_produce(noBranderInt);
                boolean NoCodeGoodsInt = mCheckBoxNoCodeGoodsAdd.isChecked();//商品直接生效（自动添加无货号商品）
                printerScheme.setNo_code_goods_add_to_produce(NoCodeGoodsInt);
            }

            // The returned row ID becomes the scheme ID for the goods rows written next.
            long schemeId = printerSchemeDB.insertAData(printerScheme);
            LogUtil.D("方案id:" + schemeId);

            //保存到数据库（保存到本地）
            insertCagForKitScheme((int) schemeId, true);
        } else {//编辑时：
            // The passed-in object is changed in place and then saved, so the caller's instance
            // reflects the edits even if it was shown elsewhere.
            currentSchemeForUpdate.setScheme_name(schemeStr);//方案名称
            currentSchemeForUpdate.setPrint_type(selectedPrinter.getType());//打印类型
            currentSchemeForUpdate.setPrint_code(selectedPrinter.getCode());//（项目等）代码
            int isActiveInt = enableView.isSelected() ? 0 : 1;//是否启用
            currentSchemeForUpdate.setIs_active(isActiveInt);
            int isActiveTakeOutInt = open_take_out_printer.isSelected() ? 0 : 1;//是否启用（打印外卖单）
            currentSchemeForUpdate.setIs_active_take_out(isActiveTakeOutInt);
            int isActiveBillInt = open_bill.isSelected() ? 0 : 1;//是否启用（结账单）
            currentSchemeForUpdate.setIs_active_bill(isActiveBillInt);
            int isActiveDeliveryInt = open_delivery.isSelected() ? 0 : 1;//是否启用（收银流水单）
            currentSchemeForUpdate.setIs_active_delivery(isActiveDeliveryInt);
            int isActiveStored_valueInt = open_stored_value.isSelected() ? 0 : 1;//是否启用（追销单）
            currentSchemeForUpdate.setIs_active_stored_value(isActiveStored_valueInt);
            //商品
            if (schemeType == 2) { //厨打添加框
                // Checked is stored as 1, the opposite of the 0-means-on convention used by the
                // status fields above.
                int noBranderInt = mCheckBoxNewGoodsAdd.isChecked() ? 1 : 0;//商品直接生效（自动添加新增商品）
                currentSchemeForUpdate.setNew_add_to_produce(noBranderInt);
                int NoCodeGoodsInt = mCheckBoxNoCodeGoodsAdd.isChecked() ? 1 : 0;//商品直接生效（自动添加无货号商品）
                currentSchemeForUpdate.setNo_code_goods_add_to_produce(NoCodeGoodsInt);
            }
            //执行更新
            printerSchemeDB.updatePrinterScheme(currentSchemeForUpdate);

            //保存到数据库（保存到本地）
            insertCagForKitScheme(currentSchemeForUpdate.getId(), false);
        }
        // Reached after both database writes; failures inside insertCagForKitScheme are only
        // logged, so the dialog still closes.
        return true;
    }

    //仅保存到本地
    private void insertCagForKitScheme(int schemeId, boolean isAdd) {
        // This runs for every scheme type before the goods rows are handled, for both new and
        // edited schemes.
        LocalBillConfigDB localBillConfigDB = new LocalBillConfigDB(ApplicationUtil.getApp());
        localBillConfigDB.selectAChuDaWithInsertDefault(schemeId);

        //厨打方案：插入商品ID到方案分类商品表
        if (schemeType == 2 && selectKitGoodsList != null) {
            // One row per selected ID, with for_type 2; an empty selection yields an empty list,
            // which on edit still clears the old rows.
            List<PrinterSchemeAndCategoryAndGoods> list = new ArrayList<>();
            for (Integer integer : selectKitGoodsList) {
                LogUtil.D("#######选择商品ID：" + integer);
                PrinterSchemeAndCategoryAndGoods cagBean = new PrinterSchemeAndCategoryAndGoods();
                cagBean.setCode(String.valueOf(integer));
                cagBean.setFor_type(2);
                cagBean.setScheme_id(schemeId);
                cagBean.setIs_active(0);//是否失效：0-有效、1-失效
                list.add(cagBean);
            }
            PrinterSchemeAndCategoryAndGoodsDB printerSchemeAndCategoryAndGoodsDB = new PrinterSchemeAndCategoryAndGoodsDB(ApplicationUtil.getApp());
            try {
                // Editing deletes all of the scheme's rows before inserting the new ones, so
                // duplicates are not built up; a new scheme has none to delete.
                if (!isAdd) {
                    // 如果是更新，先删除原有数据
                    printerSchemeAndCategoryAndGoodsDB.deleteADataBySID(schemeId);
                }
                printerSchemeAndCategoryAndGoodsDB.insertWithTransaction(list);//数据库操作
            } catch (Exception e) {
                // Exceptions from the delete or insert are logged and swallowed; if the delete
                // throws, the insert is skipped and the old rows remain.
                LogUtil.w("insert PrinterSchemeAndCategoryAndGoods fail", e);
            }
        }
    }
}
