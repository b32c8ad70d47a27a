/*
 * Edits keyboard shortcuts for a global list and five screen lists (sale, cash, bill, order,
 * member), each kept as an original from the stored key-map parameters plus a cloned working copy
 * that all edits touch. The left adapter shows the global copy and the right one shows the copy
 * chosen by the tab buttons through showType. In edit mode dispatchKeyEvent captures keys and
 * initAdapter writes them into the selected row; checkExists looks for duplicates when a row is
 * left, a tab is switched or save is pressed. Saving stores all copies as JSON through
 * CashierFunc; leaving edit mode copies the originals back.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.KeyMapBean;
import com.obberia.bean.KeyMapParams;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.KeyShowAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.util.KeyEventUtil;
import com.obberia.cpos.widget.SpinnerPopWindow;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Payment;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.UserConfig;
import com.obberia.util.BaseUtil;
import com.obberia.util.JsonUtil;
import com.obberia.util.KeyEventHelper;

import java.util.ArrayList;
import java.util.List;

//弹出快捷键编辑操作界面
public class KeyShowDialog extends BaseDialog implements KeyShowAdapter.EditOnTouchListener, View.OnClickListener {
    private TextView mTextViewTitle1, mTextViewTitle2;
    private RecyclerView allView;
    private RecyclerView saleView;
    /**
     * Originals as read from the key-map parameters; recover reads them to undo edits, so each
     * must stay index-aligned with its copy. The same original/copy pairing applies to the sale,
     * cash, bill, order and member lists below.
     */
    private List<KeyMapBean> allList = new ArrayList<>();
    /**
     * Working copy cloned from allList; edits, conflict checks and saving all use the copies,
     * while the originals are only read.
     */
    private List<KeyMapBean> allCopy = new ArrayList<>();
    private KeyShowAdapter allAdapter;
    /**
     * Right-hand adapter; it shows whichever of the five non-global copies the current tab selects
     * (see refreshUI).
     */
    private KeyShowAdapter saleAdapter;
    private List<KeyMapBean> saleList = new ArrayList<>();
    private List<KeyMapBean> saleCopy = new ArrayList<>();

    private List<KeyMapBean> cashList = new ArrayList<>();
    private List<KeyMapBean> cashCopy = new ArrayList<>();

    private List<KeyMapBean> billList = new ArrayList<>();
    private List<KeyMapBean> billCopy = new ArrayList<>();

    private List<KeyMapBean> orderList = new ArrayList<>();
    private List<KeyMapBean> orderCopy = new ArrayList<>();

    private List<KeyMapBean> memberList = new ArrayList<>();
    private List<KeyMapBean> memberCopy = new ArrayList<>();

    private Button okView;
    private Button cancelView;
    private Button btn_key_market;
    private Button btn_key_cash;
    private Button btn_key_bill;
    private Button btn_key_webView;
    private Button btn_key_member;
    private Button btn_export;
    private Button btn_import;
    private CheckBox checkBoxKeyBoard;

    /**
     * True between pressing the edit button and leaving edit mode; key capture, Delete clearing
     * and Tab/Enter navigation only act while it is set.
     */
    private boolean isEdit;

    /**
     * Assembles combination keys in dispatchKeyEvent and classifies keys through isOtherKey; it is
     * cleared before and after each capture so no state carries into the next key.
     */
    private KeyEventUtil keyEventUtil = new KeyEventUtil(getContext());
    /**
     * Fed every key event in dispatchKeyEvent; also turns a key code and meta state into the
     * display string and decides whether two rows hold the same combination.
     */
    private final KeyEventHelper.Entity keyEventHelper = new KeyEventHelper.Entity();

    /**
     * Stored key-map configuration loaded in loadData; source of the six original lists.
     */
    private KeyMapParams params;
    /**
     * Set when the keyboard-display checkbox is changed; closing the dialog without saving still
     * calls onSaveCallBack when it is true.
     */
    private boolean isModify;

    /**
     * Custom payment methods offered in the pop-up when a row's text is clicked; reloaded by
     * loadData.
     */
    private List<Payment> zdyList;
    /**
     * Row currently selected for editing, set in onEditTouch together with type and index; null
     * until a row is touched, in which case checkExists reports no conflict.
     */
    private KeyMapBean beanCheck = null;

    /**
     * Row last recorded for conflict checking. onEditTouch moves beanCheck first and checks
     * mCheckData, so the row being left is validated before the record moves to the new row.
     */
    private final CheckData mCheckData = new CheckData();

    //当前编辑列表类型 0 全局，1 销售，2 收银，3 账单，4 订单，5 会员
    private int type = -1;
    //选中位置
    private int index = -1;

    /**
     * Called after the dialog closes: after any save attempt, or on close when isModify is set.
     */
    private onSaveCallBack onSaveCallBack;
    //0 销售，1 收银，2 账单，3 订单，4 会员
    private int showType = -1;
    /**
     * Pending keyboard-display choice; written to AppBaseData only after a successful save while
     * hotkeys are enabled, and reset from AppBaseData by recover.
     */
    private boolean mIsShowKeyValue; //快捷键显示当前状态

    /**
     * Tab-button clicks enter the shared handler with no pending re-check.
     */
    @Override
    public void onClick(View v) {
        onClick(v, false, null);
    }


    /**
     * Switches the right-hand list to the clicked button's tab, but first checks the current row
     * for conflicts. With a conflict, showType is restored so the tab does not change, and the
     * prompt decides: Cancel clears the current row's key, while Cover clears the other row and
     * reruns this method with reCheck set. On that rerun, if nothing else conflicts, the selection
     * jumps to the row just cleared (existsPre) so it can get a new key. Any unknown button id
     * falls back to the sale tab.
     */
    public void onClick(View v, boolean reCheck, Pair<String, Pair<Integer, Integer>> existsPre) {

        // Kept so the tab can be restored when a conflict blocks the switch.
        int showTypePre = showType;

        switch (v.getId()) {
            case R.id.btn_key_market:
                showType = 0;
                break;
            case R.id.btn_key_cash:
                showType = 1;
                break;
            case R.id.btn_key_bill:
                showType = 2;
                break;
            case R.id.btn_key_webView:
                showType = 3;
                break;
            case R.id.btn_key_member:
                showType = 4;
                break;
            default:
                showType = 0;
                break;
        }

        // Passing true first records the current selection in mCheckData, so the row checked is
        // the one now selected.
        Pair<String, Pair<Integer, Integer>> pair = checkExists(true);

        if (!BaseUtil.isNull(pair.first)) {
            boolean isAllListExits = pair.second.first == 0;

            KeyMapBean keyMapBean = mCheckData.getKeyMapBean();
            int index = mCheckData.getIndex();

            LogUtil.I("isAllListExits: " + isAllListExits);

            // pair.second holds the conflicting row as (list type, index); for example (0, 4)
            // means the fifth row of the global copy.
            List<KeyMapBean> list = getListByType(pair.second.first);

            TipDialog tipDialog = new TipDialog(getContext());
            tipDialog.show();
            tipDialog.setCancelable(false);
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.set2BtnStyle();
            tipDialog.setOKText(getContext().getString(R.string.cover));
            tipDialog.setCancelText(getContext().getString(R.string.cancel));
            tipDialog.setTitle(getContext().getString(R.string.cancel));
            // The message names the key string and the row that already uses it, then explains
            // both buttons.
            tipDialog.setContent(getContext().getString(R.string.shortcut_key) + "【" + pair.first + "】" + getContext().getString(R.string.has_been)
                    + "【" + list.get(pair.second.second).getKey_name() + "】" + getContext().getString(R.string.occupy) + "\n" +
                    String.format("【%s】：【", getContext().getString(R.string.cover)) + list.get(pair.second.second).getKey_name() + String.format("】%s\n", getContext().getString(R.string.shortcut_key_clear)) +
                    String.format("【%s】：%s", getContext().getString(R.string.cancel), getContext().getString(R.string.cancel_set)));
            tipDialog.setOnClickCancel(view -> {
                tipDialog.dismiss();
                // Cancel keeps the other row and removes the new key from the row that was
                // checked.
                delThisSelected(keyMapBean, index);
            });

            tipDialog.setOnClickOk(view -> {
                tipDialog.dismiss();
                // Cover empties the conflicting row's key text, code and meta state, then retries
                // the switch.
                list.get(pair.second.second).setKey_value("");
                list.get(pair.second.second).setKeyCodeCheck(0);
                list.get(pair.second.second).setMetaStateCheck(0);
                refreshUI();
                onClick(v, true, pair);
            });

            // Runs right after the prompt is shown, before either button is pressed; the retried
            // call sets showType again.
            showType = showTypePre;
        } else {
            if (reCheck) {
                // index here is the field, since the local copy above only exists inside the
                // conflict branch.
                mCheckData.update(beanCheck, index);
                setSelect(existsPre.second.first, existsPre.second.second);
            }

            // Highlight the button, then rebind the right-hand adapter to the new tab's list.
            onClickStatus(showType);
            refreshUI();
        }
    }

    /**
     * Display string of a row's key combination, used as the key name in the conflict message.
     */
    private String getKeyStrByKeyMapBean(KeyMapBean bean) {
        return keyEventHelper.getResultKeyMapStr(bean.getMetaStateCheck(), bean.getKeyCodeCheck());
    }

    public void setOnSaveCallBack(onSaveCallBack onSaveCallBack) {
        this.onSaveCallBack = onSaveCallBack;
    }

    /**
     * Notified when the dialog closes after a save attempt or after the display checkbox changed.
     */
    public interface onSaveCallBack {
        void save();
    }

    /**
     * Uses the transparent dialog style.
     */
    public KeyShowDialog(@NonNull Context context) {
        this(context, R.style.Transparent);
    }

    /**
     * Binds views and wires all listeners; list data is loaded later in onStart, so the adapters
     * start empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With FLAG_NOT_FOCUSABLE unset, this flag makes the window act as if it does not need to
        // interact with an input method, so the soft keyboard does not attach while hardware keys
        // are captured.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.dialog_key_show);
        allView = findViewById(R.id.recycle_all);
        saleView = findViewById(R.id.recycle_sale);
        mTextViewTitle1 = findViewById(R.id.tv_title_1);
        mTextViewTitle2 = findViewById(R.id.tv_title_2);
        btn_key_market = findViewById(R.id.btn_key_market);
        btn_key_market.setOnClickListener(this);
        btn_key_cash = findViewById(R.id.btn_key_cash);
        btn_key_cash.setOnClickListener(this);
        btn_key_bill = findViewById(R.id.btn_key_bill);
        btn_key_bill.setOnClickListener(this);
        btn_key_webView = findViewById(R.id.btn_key_webView);
        btn_key_webView.setOnClickListener(this);
        btn_key_member = findViewById(R.id.btn_key_member);
        btn_key_member.setOnClickListener(this);
        btn_export = findViewById(R.id.btn_export);
        // On success the returned data is appended to the success message.
        btn_export.setOnClickListener(v -> new UserConfig().exportKeyMap(new CtrlTask.ICtrlResp<String>() {
            @Override
            public void onSuccess(CtrlResult<String> result) {
                DialogShowManager.show(getContext().getString(R.string.key_export_succeed_go_sdcard) + result.getData(), getContext());
            }

            @Override
            public void onFailOrCancel(CtrlResult<String> result) {
                DialogShowManager.show(result.getRespMsg(), getContext());
            }
        }));
        btn_import = findViewById(R.id.btn_import);
        // A successful import reloads all lists through loadData, which discards unsaved edits in
        // the copies.
        btn_import.setOnClickListener(v -> new UserConfig().importKeyMap(new CtrlTask.ICtrlResp<String>() {
            @Override
            public void onSuccess(CtrlResult<String> result) {
                DialogShowManager.show(getContext().getString(R.string.key_import_succeed), getContext());
                loadData();
            }

            @Override
            public void onFailOrCancel(CtrlResult<String> result) {
                DialogShowManager.show(result.getRespMsg(), getContext());
            }
        }));
        checkBoxKeyBoard = findViewById(R.id.checkbox_showKeyboard);
        // The checkbox starts with the stored display setting and stays disabled until edit mode.
        mIsShowKeyValue = AppBaseData.getInstance().isSp_keyboard_show();
        checkBoxKeyBoard.setEnabled(false);
        checkBoxKeyBoard.setChecked(mIsShowKeyValue);
        // Checking is refused unless the hotkey setting equals 1: the box is unchecked again and a
        // tip is shown. Unchecking, or checking with hotkeys on, only records the choice; it is
        // stored when saving.
        checkBoxKeyBoard.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked && AppBaseData.getInstance().getSp_hotkey() != 1) { // 快捷键没有启动不允许开启!
                checkBoxKeyBoard.setChecked(false);
                TipDialog tipDialog = new TipDialog(getContext());
                tipDialog.show();
                tipDialog.setConfirmStyle();
                tipDialog.setContent(getContext().getString(R.string.tips_for_disabling_shortcut_keys));
                tipDialog.setOnClickOk(v -> tipDialog.dismiss());
            } else {
                // 允许联动修改
                isModify = true;
                mIsShowKeyValue = isChecked;
            }
        });
        okView = findViewById(R.id.btn_sure);
        cancelView = findViewById(R.id.btn_cancel);
        setOkView(okView);

        // In edit mode this button leaves edit mode and undoes all edits through recover;
        // otherwise it closes the dialog.
        cancelView.setOnClickListener(v -> {
            if (isEdit) {
                isEdit = false;
                checkBoxKeyBoard.setEnabled(false);
                cancelView.setText(getContext().getString(R.string.close));
                okView.setText(getContext().getString(R.string.edit_shortcut_key));
                recover();
                // Restores the box to the value recover just reread from AppBaseData.
                checkBoxKeyBoard.setChecked(mIsShowKeyValue);
                allAdapter.setEdit(isEdit);
                saleAdapter.setEdit(isEdit);
                btn_export.setVisibility(View.VISIBLE);
                btn_import.setVisibility(View.VISIBLE);
            } else {
                //关闭弹窗
                dismiss();
                // Closing without saving still notifies the caller when the checkbox was changed.
                if (isModify) {
                    if (null != onSaveCallBack) {
                        onSaveCallBack.save();
                    }
                }
            }
        });

        // In edit mode this button saves; otherwise it enters edit mode, enables the checkbox and
        // hides export and import while editing.
        okView.setOnClickListener(v -> {
            if (isEdit) {
                // 保存
                save();
            } else {
                checkBoxKeyBoard.setEnabled(true);
                isEdit = true;
                cancelView.setText(getContext().getString(R.string.exit_edit));
                okView.setText(getContext().getString(R.string.preserve_preserve));
                allAdapter.setEdit(isEdit);
                saleAdapter.setEdit(isEdit);
                btn_export.setVisibility(View.GONE);
                btn_import.setVisibility(View.GONE);
                // Editing starts at the first global row.
                allAdapter.touchByIndex(0);
            }
        });
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        allView.setLayoutManager(layoutManager);
        allAdapter = new KeyShowAdapter();
        allAdapter.setEdit(isEdit);
        allView.setAdapter(allAdapter);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        saleView.setLayoutManager(layoutManager2);
        saleAdapter = new KeyShowAdapter();
        saleAdapter.setEdit(isEdit);
        saleView.setAdapter(saleAdapter);

        // Both lists report row touches to onEditTouch, which tells them apart by the bean's type.
        allAdapter.setEditOnTouchListener(this::onEditTouch);
        saleAdapter.setEditOnTouchListener(this::onEditTouch);
        // Clicking a row's text opens the custom-payment picker; the chosen payment code is
        // written to cashCopy at the clicked position i.
        saleAdapter.setTextOnClickListener((view, bean, i) -> {
            LogUtil.D("点击选择自定义支付方式");
            // The pop-up width matches the clicked view.
            SpinnerPopWindow spinnerPopWindow = new SpinnerPopWindow(getContext(), zdyList, view.getMeasuredWidth());
            spinnerPopWindow.setOnItemClickCallback((parent, view1, position, id) -> {

                Payment payment = zdyList.get(position);
                String pay_code = payment.getPayment_code();

                LogUtil.D("选择支付方式 : " + payment.getPayment_name());

                boolean isReturn = false;
                // Two cash rows may not share a payment code: any other row (b != i) already using
                // the chosen code aborts with a message. Choosing the code the row already has
                // passes, since its own position is skipped.
                for (int b = 0; b < cashCopy.size(); b++) {
                    KeyMapBean keyMapBean = cashCopy.get(b);
                    LogUtil.D("快捷键：" + keyMapBean.getKey_name());
                    if (i != b) {
                        if (keyMapBean.getPay_code().equals(pay_code)) {
                            DialogShowManager.show(getContext().getString(R.string.custom_payment_not_same_please_try_set), getContext());
                            isReturn = true;
                            break;
                        }
                    }
                }
                if (!isReturn) {
                    LogUtil.D(cashCopy.get(i).getKey_name() + " " + cashCopy.get(i).getPay_code());
                    // Only the copy changes; recover restores the code for rows whose is_self is
                    // 1.
                    cashCopy.get(i).setPay_code(payment.getPayment_code());
                    saleAdapter.notifyDataSetChanged();
                }
                // The pop-up closes whether or not the code was accepted.
                spinnerPopWindow.dismiss();
            });
            spinnerPopWindow.show(view);
        });
    }

    /**
     * Rebuilds all six original/copy pairs from the stored key-map parameters, then clicks the
     * sale tab to show them. Copies are cleared before the task runs; inside it each original is
     * replaced and its copy filled by cloning in order, so positions match for recover. A row
     * whose clone fails is printed and left out of its copy, which moves later copy rows one
     * position up relative to the original.
     */
    private void loadData() {
        allCopy.clear();
        saleCopy.clear();
        cashCopy.clear();
        billCopy.clear();
        orderCopy.clear();
        memberCopy.clear();
        // Read before the task starts, so the task body only copies lists.
        params = BaseUtil.getKeyMapParams();
        zdyList = BaseUtil.getPaymentZDY();

        CtrlTask ctrlTask = new CtrlTask<>(() -> {
            allList = params.getAllList();
            for (KeyMapBean keyMapBean: allList) {
                try {
                    allCopy.add(keyMapBean.clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }

            saleList = params.getSaleList();
            for (KeyMapBean keyMapBean : saleList) {
                try {
                    saleCopy.add(keyMapBean.clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }

            cashList = params.getCashList();
            for (KeyMapBean keyMapBean : cashList) {
                try {
                    cashCopy.add(keyMapBean.clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }

            billList = params.getBillList();
            for (KeyMapBean keyMapBean : billList) {
                try {
                    billCopy.add(keyMapBean.clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }

            orderList = params.getOrderList();
            for (KeyMapBean keyMapBean : orderList) {
                try {
                    orderCopy.add(keyMapBean.clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }

            memberList = params.getMemberList();
            for (KeyMapBean keyMapBean : memberList) {
                try {
                    memberCopy.add(keyMapBean.clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }

            return CtrlResult.createSuccessResult();
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                // Clicking the sale tab runs onClick, which runs the conflict check, sets the
                // highlight and rebinds both adapters.
                btn_key_market.performClick();
            }

            // Nothing is shown when loading fails.
            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {

            }
        });
        ctrlTask.exec();

    }

    /**
     * Rebinds both adapters and titles from the copies and redraws every row. The global list is
     * always allCopy; the right-hand list follows showType 0 to 4 (sale, cash, bill, order,
     * member). With showType still -1 the right-hand adapter keeps its previous list and title.
     */
    private void refreshUI() {
        allAdapter.setList(allCopy);
        mTextViewTitle1.setText(getContext().getString(R.string.global_key));
        if (showType == 0) {
            saleAdapter.setList(saleCopy);
            mTextViewTitle2.setText(getContext().getString(R.string.cash_shortcut_key) + String.format("(%s)",getContext().getString(R.string.non_global)));
        } else if (showType == 1) {
            saleAdapter.setList(cashCopy);
            mTextViewTitle2.setText(getContext().getString(R.string.cash_dialog_shortcut_key) + String.format("(%s)",getContext().getString(R.string.non_global)));
        } else if (showType == 2) {
            saleAdapter.setList(billCopy);
            mTextViewTitle2.setText(getContext().getString(R.string.bill_shortcut_key) + String.format("(%s)",getContext().getString(R.string.non_global)));
        } else if (showType == 3) {
            saleAdapter.setList(orderCopy);
            mTextViewTitle2.setText(getContext().getString(R.string.order_shortcut_key) + String.format("(%s)",getContext().getString(R.string.non_global)));
        } else if (showType == 4) {
            saleAdapter.setList(memberCopy);
            mTextViewTitle2.setText(getContext().getString(R.string.member_shortcut_key) + String.format("(%s)",getContext().getString(R.string.non_global)));
        }

        allAdapter.notifyDataSetChanged();
        saleAdapter.notifyDataSetChanged();

    }

    /**
     * Redraws one row; any non-zero type goes to the right-hand adapter, which assumes the shown
     * tab holds that type's list.
     */
    private void refreshUIByTypeAndIndex(int type, int index) {
        if (type == 0) {
            allAdapter.notifyItemChanged(index);
        } else {
            saleAdapter.notifyItemChanged(index);
        }
    }

    /**
     * Checks the current row first; with a conflict nothing is saved, and after either choice in
     * the prompt save must be pressed again. Without a conflict all six copies become JSON and go
     * to CashierFunc, and the dialog closes and notifies the caller on success and failure alike.
     */
    private void save() {

        Pair<String, Pair<Integer, Integer>> pair = checkExists(true);

        if (!BaseUtil.isNull(pair.first)) {
            boolean isAllListExits = pair.second.first == 0;

            KeyMapBean keyMapBean = mCheckData.getKeyMapBean();
            int index = mCheckData.getIndex();

            LogUtil.I("isAllListExits: " + isAllListExits);

            List<KeyMapBean> list = getListByType(pair.second.first);

            TipDialog tipDialog = new TipDialog(getContext());
            tipDialog.show();
            tipDialog.setCancelable(false);
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.set2BtnStyle();
            tipDialog.setOKText(getContext().getString(R.string.cover));
            tipDialog.setCancelText(getContext().getString(R.string.cancel));
            tipDialog.setTitle(getContext().getString(R.string.cancel));
            tipDialog.setContent(getContext().getString(R.string.shortcut_key) + "【" + pair.first + "】" + getContext().getString(R.string.has_been)
                    + "【" + list.get(pair.second.second).getKey_name() + "】" + getContext().getString(R.string.occupy) + "\n" +
                    String.format("【%s】：【", getContext().getString(R.string.cover)) + list.get(pair.second.second).getKey_name() + String.format("】%s\n", getContext().getString(R.string.shortcut_key_clear)) +
                    String.format("【%s】：%s", getContext().getString(R.string.cancel), getContext().getString(R.string.cancel_set)));
            tipDialog.setOnClickCancel(view -> {
                tipDialog.dismiss();

                delThisSelected(keyMapBean, index);
            });

            tipDialog.setOnClickOk(view -> {
                tipDialog.dismiss();
                // Cover clears the conflicting row and moves the selection to it, so it can take a
                // new key before saving again.
                list.get(pair.second.second).setKey_value("");
                list.get(pair.second.second).setKeyCodeCheck(0);
                list.get(pair.second.second).setMetaStateCheck(0);
                refreshUI();
                // Records the current selection before setSelect moves to the cleared row.
                mCheckData.update(beanCheck, this.index);

                setSelect(pair.second.first, pair.second.second);
            });

            // Stop here: the prompt's buttons decide what happens next.
            return;
        }
        // Each list goes to its own JSON argument, in the order global, sale, cash, bill, order,
        // member.
        String allGson = JsonUtil.keyEventToJson(allCopy);
        String saleGson = JsonUtil.keyEventToJson(saleCopy);
        String cashGson = JsonUtil.keyEventToJson(cashCopy);
        String billGson = JsonUtil.keyEventToJson(billCopy);
        String orderGson = JsonUtil.keyEventToJson(orderCopy);
        String memberGson = JsonUtil.keyEventToJson(memberCopy);

        CashierFunc.newInstance().updateConfigKeyMap(allGson, saleGson, cashGson, billGson, orderGson, memberGson, new CtrlTask.ICtrlResp() {
            @Override
            public void onSuccess(CtrlResult result) {
                LogUtil.D("保存快捷键成功");
                // The display setting is stored only while hotkeys are enabled (setting value 1);
                // otherwise the checkbox choice is dropped.
                if (AppBaseData.getInstance().getSp_hotkey() == 1) {
                    AppBaseData.getInstance().setSp_keyboard_show(mIsShowKeyValue);
                }
                dismiss();

                if (null != onSaveCallBack) {
                    onSaveCallBack.save();
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult result) {
                // On failure the dialog still closes and the caller is still notified.
                dismiss();
                if (null != onSaveCallBack) {
                    onSaveCallBack.save();
                }
            }
        });


    }

    /**
     * Clears a row and refreshes the whole UI.
     */
    private void delThisSelected(KeyMapBean keyMapBean, int index) {
        delThisSelected(keyMapBean, index, false);
    }

    /**
     * Empties the key text, key code and meta state of row index in the copy matching the bean's
     * type, so the row counts as unassigned. isDelete picks a single-row redraw (Delete key) over
     * a full refresh. Afterwards mCheckData is reset to the current selection and the cleared row
     * is selected again, so it can be given a new key.
     */
    private void delThisSelected(KeyMapBean keyMapBean, int index, boolean isDelete) {
        getListByType(keyMapBean.getType()).get(index).setKey_value("");
        getListByType(keyMapBean.getType()).get(index).setKeyCodeCheck(0);
        getListByType(keyMapBean.getType()).get(index).setMetaStateCheck(0);

        if (isDelete) {
            refreshUIByTypeAndIndex(keyMapBean.getType(), index);
        } else {
            refreshUI();
        }

        // Uses the fields beanCheck and this.index, not the cleared row passed in.
        mCheckData.update(beanCheck, this.index);

        setSelect(keyMapBean.getType(), index);
    }

    /**
     * Writes a captured key into the selected row of the copy chosen by type (0 global, 1 sale, 2
     * cash, 3 bill, 4 order, 5 member) and redraws that row. The work is posted to the UI handler,
     * so type and index are read when the post runs, not when the key was pressed. Any other type,
     * including -1 before a row is touched, changes nothing. No conflict check happens here; it
     * waits until the row is left, the tab changes or save is pressed.
     */
    private void initAdapter(String code, KeyEvent keyEvent) {
        AppHandler.getUIHandler().post(() -> {
            if (type == 0) {
                allCopy.get(index).setKey_value(code);
                // The raw key code and meta state are stored too, since conflict checks and the
                // display string use them rather than the key text.
                allCopy.get(index).setKeyCodeCheck(keyEvent.getKeyCode());
                allCopy.get(index).setMetaStateCheck(keyEvent.getMetaState());
                allAdapter.notifyItemChanged(index);
            } else if (type == 1) {
                saleCopy.get(index).setKey_value(code);
                saleCopy.get(index).setKeyCodeCheck(keyEvent.getKeyCode());
                saleCopy.get(index).setMetaStateCheck(keyEvent.getMetaState());
                saleAdapter.notifyItemChanged(index);
            } else if (type == 2) {
                cashCopy.get(index).setKey_value(code);
                cashCopy.get(index).setKeyCodeCheck(keyEvent.getKeyCode());
                cashCopy.get(index).setMetaStateCheck(keyEvent.getMetaState());
                saleAdapter.notifyItemChanged(index);
            }else if (type == 3) {
                billCopy.get(index).setKey_value(code);
                billCopy.get(index).setKeyCodeCheck(keyEvent.getKeyCode());
                billCopy.get(index).setMetaStateCheck(keyEvent.getMetaState());
                saleAdapter.notifyItemChanged(index);
            } else if (type == 4) {
                orderCopy.get(index).setKey_value(code);
                orderCopy.get(index).setKeyCodeCheck(keyEvent.getKeyCode());
                orderCopy.get(index).setMetaStateCheck(keyEvent.getMetaState());
                saleAdapter.notifyItemChanged(index);
            } else if (type == 5) {
                memberCopy.get(index).setKey_value(code);
                memberCopy.get(index).setKeyCodeCheck(keyEvent.getKeyCode());
                memberCopy.get(index).setMetaStateCheck(keyEvent.getMetaState());
                saleAdapter.notifyItemChanged(index);
            }
        });
    }

    /**
     * Undoes all edits by copying key text, key code and meta state from each original row to the
     * copy at the same position, then rereads the display setting. Loops run over the copy sizes
     * and index the originals with the same position, so each copy must be no longer than its
     * original. Other bean fields in the copies are left as they are, apart from the cash pay code
     * below.
     */
    private void recover() {

        for (int a = 0; a < allCopy.size(); a++) {
            KeyMapBean keyMapBeanCopy = allCopy.get(a);
            KeyMapBean keyMapBeanInit = allList.get(a);
            keyMapBeanCopy.setKey_value(keyMapBeanInit.getKey_value());
            keyMapBeanCopy.setKeyCodeCheck(keyMapBeanInit.getKeyCodeCheck());
            keyMapBeanCopy.setMetaStateCheck(keyMapBeanInit.getMetaStateCheck());
        }
        for (int b = 0; b < saleCopy.size(); b++) {
            KeyMapBean keyMapBeanCopy = saleCopy.get(b);
            KeyMapBean keyMapBeanInit = saleList.get(b);
            keyMapBeanCopy.setKey_value(keyMapBeanInit.getKey_value());
            keyMapBeanCopy.setKeyCodeCheck(keyMapBeanInit.getKeyCodeCheck());
            keyMapBeanCopy.setMetaStateCheck(keyMapBeanInit.getMetaStateCheck());
        }

        for (int b = 0; b < cashCopy.size(); b++) {
            KeyMapBean keyMapBeanCopy = cashCopy.get(b);
            KeyMapBean keyMapBeanInit = cashList.get(b);
            // Pay codes are restored only on cash rows flagged is_self 1.
            if (keyMapBeanCopy.getIs_self() == 1) {
                keyMapBeanCopy.setPay_code(keyMapBeanInit.getPay_code());
            }
            keyMapBeanCopy.setKey_value(keyMapBeanInit.getKey_value());
            keyMapBeanCopy.setKeyCodeCheck(keyMapBeanInit.getKeyCodeCheck());
            keyMapBeanCopy.setMetaStateCheck(keyMapBeanInit.getMetaStateCheck());
        }

        for (int b = 0; b < billCopy.size(); b++) {
            KeyMapBean keyMapBeanCopy = billCopy.get(b);
            KeyMapBean keyMapBeanInit = billList.get(b);

            keyMapBeanCopy.setKey_value(keyMapBeanInit.getKey_value());
            keyMapBeanCopy.setKeyCodeCheck(keyMapBeanInit.getKeyCodeCheck());
            keyMapBeanCopy.setMetaStateCheck(keyMapBeanInit.getMetaStateCheck());
        }

        for (int b = 0; b < orderCopy.size(); b++) {
            KeyMapBean keyMapBeanCopy = orderCopy.get(b);
            KeyMapBean keyMapBeanInit = orderList.get(b);

            keyMapBeanCopy.setKey_value(keyMapBeanInit.getKey_value());
            keyMapBeanCopy.setKeyCodeCheck(keyMapBeanInit.getKeyCodeCheck());
            keyMapBeanCopy.setMetaStateCheck(keyMapBeanInit.getMetaStateCheck());
        }

        for (int b = 0; b < memberCopy.size(); b++) {
            KeyMapBean keyMapBeanCopy = memberCopy.get(b);
            KeyMapBean keyMapBeanInit = memberList.get(b);
            keyMapBeanCopy.setKey_value(keyMapBeanInit.getKey_value());
            keyMapBeanCopy.setKeyCodeCheck(keyMapBeanInit.getKeyCodeCheck());
            keyMapBeanCopy.setMetaStateCheck(keyMapBeanInit.getMetaStateCheck());
        }
        // Drops any unsaved checkbox choice.
        mIsShowKeyValue = AppBaseData.getInstance().isSp_keyboard_show();
    }

    /**
     * Looks for another row with the same key combination as the row in mCheckData and returns
     * (display string, (list type, index)) of the first one found, or (null, (0, 0)) when there is
     * none. A global row is checked against the rest of the global copy, then the sale, bill and
     * order copies; cash and member copies are never compared with global rows. A non-global row
     * is checked against the global copy, except cash and member rows, then against its own copy,
     * skipping itself. With false, the previously recorded row is checked.
     */
    private Pair<String, Pair<Integer, Integer>> checkExists(boolean isSaveOrSwitch) {
        if (isSaveOrSwitch) {
            mCheckData.update(beanCheck, this.index);
        }

        int index = mCheckData.getIndex();
        KeyMapBean keyMapBean = mCheckData.getKeyMapBean();

        if (keyMapBean == null) {
            LogUtil.I("checkExists: keyMapBean == null");
            return new Pair<>(null, new Pair<>(0, 0));
        }

        // The bean's type selects the search: 0 is global, 1 to 5 are the screen lists.
        boolean isEditAll = (keyMapBean.getType() == 0);

        LogUtil.I("isEditAll: " + isEditAll);

        if (isEditAll) {
            boolean status = false;
            int indexCopy = -1;
            // Example: checking global row 2; if allCopy row 5 matches, the result is (key string,
            // (0, 5)). A match at row 2 is the row itself and is ignored.
            for (int a = 0; a < allCopy.size(); a++) {
                KeyMapBean bean = allCopy.get(a);
                if (checkKeyCodeAndMetaStateByKeyCodeAndMetaState(bean, keyMapBean)) {
                    if (index != a) {
                        status = true;
                        indexCopy = a;
                        break;
                    }

                }
            }

            if (status) {
                return new Pair<>(getKeyStrByKeyMapBean(keyMapBean), new Pair<>(0, indexCopy));
            }


            // b runs 1, 3, 4: sale, bill and order. No own-index skip is needed since these are
            // different lists.
            for (int b = 1; b <= 5; b++) {
                if (b == 2 || b == 5) continue;
                List<KeyMapBean> list = getListByType(b);

                boolean findCurrent = false;

                int indexX = 0;
                for (; indexX < list.size(); indexX++) {
                    KeyMapBean bean = list.get(indexX);

                    if (checkKeyCodeAndMetaStateByKeyCodeAndMetaState(bean, keyMapBean)) {
                        findCurrent = true;
                        break;
                    }
                }
                if (findCurrent) {
                    return new Pair<>(getKeyStrByKeyMapBean(keyMapBean), new Pair<>(b, indexX));
                }
            }


        } else {
            // 收银与会员列表不与全局列表比较
            if (keyMapBean.getType() != 2 && keyMapBean.getType() != 5) {
                // Here any global row counts, since the checked row is not in allCopy.
                boolean findCurrent = false;
                int indexY = 0;

                for (int a = 0; a < allCopy.size(); a++) {
                    KeyMapBean bean = allCopy.get(a);

                    // indexY follows the loop so it names the matching global row when the loop
                    // breaks.
                    indexY = a;
                    if (checkKeyCodeAndMetaStateByKeyCodeAndMetaState(bean, keyMapBean)) {
                        findCurrent = true;
                        break;
                    }
                }
                if (findCurrent) {
                    return new Pair<>(getKeyStrByKeyMapBean(keyMapBean), new Pair<>(0, indexY));
                }
            }


            List<KeyMapBean> list = getListByType(keyMapBean.getType());

            boolean findCurrent = false;

            int indexX = 0;
            for (; indexX < list.size(); indexX++) {
                KeyMapBean bean = list.get(indexX);
                // Skip the row itself; index came from mCheckData and refers to this list.
                if (index == indexX)
                    continue;
                if (checkKeyCodeAndMetaStateByKeyCodeAndMetaState(bean, keyMapBean)) {
                    findCurrent = true;
                    break;
                }
            }

            if (findCurrent) {
                return new Pair<>(getKeyStrByKeyMapBean(keyMapBean), new Pair<>(keyMapBean.getType(), indexX));
            }

        }


        // Callers treat a null first value as no conflict.
        return new Pair<>(null, new Pair<>(0, 0));
    }

    /**
     * Two rows match when the helper finds their key code and meta state equal; what counts as
     * equal is decided by KeyEventHelper.
     */
    private boolean checkKeyCodeAndMetaStateByKeyCodeAndMetaState(KeyMapBean keyMapBeanInput, KeyMapBean keyMapBeanCheck) {
        return keyEventHelper.checkKeyCodeAndMetaStateByKeyCodeAndMetaState(keyMapBeanInput.getKeyCodeCheck(), keyMapBeanInput.getMetaStateCheck(),
                keyMapBeanCheck.getKeyCodeCheck(), keyMapBeanCheck.getMetaStateCheck());
    }

    /**
     * Maps a row type to its working copy: 1 sale, 2 cash, 3 bill, 4 order, 5 member; 0 and any
     * other value give the global copy.
     */
    private List<KeyMapBean> getListByType(int keyEventType) {
        if (keyEventType == 1) {
            return saleCopy;
        } else if (keyEventType == 2) {
            return cashCopy;

        }else if (keyEventType == 3) {
            return billCopy;
        } else if (keyEventType == 4) {
            return orderCopy;
        } else if (keyEventType == 5) {
            return memberCopy;
        }
        return allCopy;
    }


    /**
     * Data is reloaded each time the dialog starts, so unsaved edits from an earlier showing are
     * discarded.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadData();
    }

    public KeyShowDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected KeyShowDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Intercepts all keys while the dialog is shown. Escape and Back close on release without
     * saving; F1 and the arrow keys are swallowed; Tab and Enter move to the next row on press;
     * Delete and Forward Delete clear the selected row while editing; other keys the util classes
     * as special get normal handling. Any remaining key is written into the selected row once the
     * helper reports it ready and edit mode is on. Every branch except the special-key one returns
     * true, consuming the event.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        LogUtil.I("KeyEvent: " + keyEvent);
        int kc = keyEvent.getKeyCode();
        int action = keyEvent.getAction();
        // Every event, including ones handled below, is fed to the helper first; its first value
        // gates whether a captured key is applied.
        Pair<Boolean, KeyEventHelper.KeyEventBean> pair = keyEventHelper.inputKeyEventAndReturnTrueWhenFinish(keyEvent);

        Boolean enable = pair.first;


        if (kc == KeyEvent.KEYCODE_ESCAPE || kc == KeyEvent.KEYCODE_BACK) {
            //意在关闭编辑快捷键弹窗
            if (action == KeyEvent.ACTION_UP) {
                // Edits in the copies are not saved on this path; the caller is still told when
                // the checkbox changed.
                dismiss();

                if (isModify) {
                    if (null != onSaveCallBack) {
                        onSaveCallBack.save();
                    }
                }
            }
        } else if (kc == KeyEvent.KEYCODE_F1) {
            // F1 can never be assigned and is consumed.
            LogUtil.I("F1固定不可再指定");
        } else if (kc == KeyEvent.KEYCODE_DPAD_LEFT || kc == KeyEvent.KEYCODE_DPAD_RIGHT || kc == KeyEvent.KEYCODE_DPAD_DOWN || kc == KeyEvent.KEYCODE_DPAD_UP) {
            //禁止左右上下方向按键
        } else if (kc == KeyEvent.KEYCODE_TAB || kc == KeyEvent.KEYCODE_ENTER || kc == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            if (action == KeyEvent.ACTION_DOWN) {
                nextEdit(); //下一位
            }
        } else if (keyEventUtil.isOtherKey(kc)) {
            if (kc == KeyEvent.KEYCODE_DEL || kc == KeyEvent.KEYCODE_FORWARD_DEL) {
                if (action == KeyEvent.ACTION_DOWN && isEdit && beanCheck != null) {
                    //意在清除
                    delThisSelected(beanCheck, index, true);
                    // Clearing removes key text, code and meta state, then redraws just that row.
                    keyEventUtil.clear();
                }
            } else {
                // Other special keys keep their default handling.
                return super.dispatchKeyEvent(keyEvent);
            }
        } else {
            KeyEventHelper.KeyEventBean eventBean = pair.second;
            if (eventBean != null) {
                LogUtil.D("inputKeyEventAndReturnTrueWhenFinish: " + eventBean);
                // Keys are captured only in edit mode; outside it they are logged and consumed.
                if (enable && isEdit) {
                    keyEventUtil.clear();
                    keyEventUtil.analysisKeyEvent(keyEvent); //组合快捷键组装

                    // The stored text comes from the key code alone; modifiers are kept only in
                    // the meta state written by initAdapter.
                    String code = keyEventHelper.getKeyValueByKeyCode(eventBean.getKeyEvent().getKeyCode());

                    LogUtil.D("code : " + code);
                    this.initAdapter(code, eventBean.getKeyEvent());
                    keyEventUtil.clear();
                }
            } else {
                LogUtil.E("inputKeyEventAndReturnTrueWhenFinish: eventBean is null");
            }
        }
        return true;
    }


    //下个条目编辑状态
    private void nextEdit() {
        // Touches the row below the selection in the list of the current type; what happens past
        // the last row is up to the adapter.
        if (!isEdit) return;
        if (type == 0) {
            allAdapter.touchByIndex(index + 1);
        } else {
            saleAdapter.touchByIndex(index + 1);
        }
    }

    /**
     * Adapter callback for a touched row, with no pending re-check.
     */
    @Override
    public void onEditTouch(KeyMapBean bean, int i) {
        onEditTouch(bean, i, false, null);
    }

    /**
     * Moves the selection to the touched row, then checks the row that was selected before, since
     * mCheckData is not updated first. On a conflict the prompt's Cancel clears that earlier row's
     * key, and Cover clears the other row and calls this method again with reCheck. Without a
     * conflict the new row is recorded in mCheckData; on a re-check the selection then moves to
     * the row Cover cleared.
     */
    public void onEditTouch(KeyMapBean bean, int i, boolean reCheck, Pair<String, Pair<Integer, Integer>> existsPre) {
        LogUtil.D("position：" + i);
        LogUtil.D("当前类型：" + bean.getType());
        type = bean.getType();
        index = i;
        beanCheck = bean;

        // false keeps mCheckData on the earlier row, so that row is the one validated.
        Pair<String, Pair<Integer, Integer>> pair = checkExists(false);

        if (!BaseUtil.isNull(pair.first)) {
            boolean isAllListExits = pair.second.first == 0;

            KeyMapBean keyMapBean = mCheckData.getKeyMapBean();
            int index = mCheckData.getIndex();

            LogUtil.I("isAllListExits: " + isAllListExits);

            List<KeyMapBean> list = getListByType(pair.second.first);

            TipDialog tipDialog = new TipDialog(getContext());
            tipDialog.show();
            tipDialog.setCancelable(false);
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.set2BtnStyle();
            tipDialog.setOKText(getContext().getString(R.string.cover));
            tipDialog.setCancelText(getContext().getString(R.string.cancel));
            tipDialog.setTitle(getContext().getString(R.string.tips));
            tipDialog.setContent(getContext().getString(R.string.shortcut_key) + "【" + pair.first + "】" + getContext().getString(R.string.has_been)
                    + "【" + list.get(pair.second.second).getKey_name() + "】" + getContext().getString(R.string.occupy) + "\n" +
                    String.format("【%s】", getContext().getString(R.string.cover)) + "：【" + list.get(pair.second.second).getKey_name() + "】" + String.format("%s\n", getContext().getString(R.string.shortcut_key_clear)) +
                    String.format("【%s】：%s", getContext().getString(R.string.cancel), getContext().getString(R.string.cancel_set)));
            tipDialog.setOnClickCancel(view -> {
                tipDialog.dismiss();
                // Clears the earlier row; delThisSelected then records the new selection and
                // reselects the cleared row.
                delThisSelected(keyMapBean, index);
            });

            tipDialog.setOnClickOk(view -> {
                tipDialog.dismiss();
                list.get(pair.second.second).setKey_value("");
                list.get(pair.second.second).setKeyCodeCheck(0);
                list.get(pair.second.second).setMetaStateCheck(0);
                refreshUI();
                onEditTouch(bean, i, true, pair);
            });
        } else {
            // Both branches record the touched row; only the re-check also moves to the row
            // cleared by Cover.
            if (reCheck) {
                mCheckData.update(beanCheck, this.index);
                setSelect(existsPre.second.first, existsPre.second.second);
            } else {
                mCheckData.update(beanCheck, this.index);
            }

        }
    }


    /**
     * Selects row i of the list of the given type, first clicking the matching tab button when a
     * different tab is shown, so the right-hand adapter holds that list. Each tab click runs
     * onClick and its conflict check. Type values outside 0 to 5 do nothing.
     */
    private void setSelect(int type, int i) {
        switch (type) {
            case 0:
                //全局
                allAdapter.touchByIndex(i);
                break;
            case 1:
                // Type 1 (sale) is tab 0; each type below maps to showType type - 1.
                if (showType != 0) {
                    btn_key_market.performClick();
                }
                saleAdapter.touchByIndex(i);
                break;
            case 2:
                if (showType != 1) {
                    btn_key_cash.performClick();
                }
                saleAdapter.touchByIndex(i);
                break;
            case 3:
                if (showType != 2) {
                    btn_key_bill.performClick();
                }
                saleAdapter.touchByIndex(i);
                break;
            case 4:
                if (showType != 3) {
                    btn_key_webView.performClick();
                }
                saleAdapter.touchByIndex(i);
                break;
            case 5:
                if (showType != 4){
                    btn_key_member.performClick();
                }
                saleAdapter.touchByIndex(i);
                break;
        }
    }

    /**
     * Resets all five tab buttons to the unselected background, then marks the one for showType;
     * -1 leaves all unselected.
     */
    private void onClickStatus(int showType) {
        btn_key_market.setBackgroundResource(R.drawable.keyboard_select_dialog);
        btn_key_cash.setBackgroundResource(R.drawable.keyboard_select_dialog);
        btn_key_bill.setBackgroundResource(R.drawable.keyboard_select_dialog);
        btn_key_webView.setBackgroundResource(R.drawable.keyboard_select_dialog);
        btn_key_member.setBackgroundResource(R.drawable.keyboard_select_dialog);
        if (showType == 0) {
            btn_key_market.setBackgroundResource(R.drawable.bg_select);
        }
        if (showType == 1) {
            btn_key_cash.setBackgroundResource(R.drawable.bg_select);
        }
        if (showType == 2) {
            btn_key_bill.setBackgroundResource(R.drawable.bg_select);
        }
        if (showType == 3) {
            btn_key_webView.setBackgroundResource(R.drawable.bg_select);
        }
        if (showType == 4) {
            btn_key_member.setBackgroundResource(R.drawable.bg_select);
        }
    }

    /**
     * Holder for the row last recorded for conflict checks: its bean and its position in that
     * bean's list. Kept apart from beanCheck and index so the selection can move before the old
     * row is checked.
     */
    public static class CheckData {
        private int mIndex;
        private KeyMapBean mKeyMapBean;

        /**
         * Both values are set together; every call in this dialog passes beanCheck and the index
         * field.
         */
        public void update(KeyMapBean keyMapBean, int index) {
            this.mKeyMapBean = keyMapBean;
            this.mIndex = index;
        }

        public KeyMapBean getKeyMapBean() {
            return mKeyMapBean;

        }

        public void setKeyMapBean(KeyMapBean keyMapBean) {
            this.mKeyMapBean = keyMapBean;
        }

        public int getIndex() {
            return mIndex;
        }

        public void setIndex(int index) {
            this.mIndex = index;
        }
    }
}
