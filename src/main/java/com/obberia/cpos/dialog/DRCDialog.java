/*
 * A dialog for starting a transfer-style document: the user picks a branch, a store and an
 * original order number, can enter or pick a remark, and then a YHAddActivity is opened with those
 * choices. onCreate runs one CtrlTask. Its doWork loads first-level goods kinds from the local
 * database and fetches the store list, branch list, original orders and remark list from PosApi as
 * raw strings into fields. Its onSuccess then parses each string and fills the matching spinner.
 * Choosing an order calls selectData, which moves the other spinners to that order's codes and
 * locks them. The add button collects the selections, runs checkGoods and only then starts the
 * activity. The type string passed in changes the title, the remark category, which checks are
 * required, and whether the order detail is validated.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.api.PosApi;
import com.obberia.bean.DRCBrand;
import com.obberia.bean.DRCOrgOrder;
import com.obberia.bean.OriginalOrderDetail;
import com.obberia.bean.StoreInfo;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.YHAddActivity;
import com.obberia.cpos.adapter.BrandAdapter;
import com.obberia.cpos.adapter.DRCOrgOrderAdapter;
import com.obberia.cpos.adapter.DepAdapter;
import com.obberia.cpos.adapter.StoreAdapter;
import com.obberia.cpos.adapter.general_adapter.GeneralRcvViewHolder;
import com.obberia.cpos.adapter.general_adapter.RcvItemWrapperData;
import com.obberia.cpos.adapter.general_adapter.i_interfeces.IGeneralViewInterface;
import com.obberia.cpos.dialog.commen_kv_select.KVDialogManager;
import com.obberia.cpos.dialog.commen_kv_select.interfaces.OnDialogBtnClickListener;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.KgtOpt;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are bound by ButterKnife in onCreate, so the annotated fields are null before the dialog
 * is created.
 */
public class DRCDialog extends Dialog {
    @BindView(R.id.but_close)
    Button butClose;
    @BindView(R.id.sp_branch)
    Spinner spBranch;
    @BindView(R.id.sp_store)
    Spinner spStore;
    @BindView(R.id.sp_dep)
    Spinner spDep;
    @BindView(R.id.sp_formno)
    Spinner spFormno;
    @BindView(R.id.tv_dp)
    TextView tvDp;
    @BindView(R.id.tv_formno)
    TextView tvFormno;
    @BindView(R.id.tv_store)
    TextView tvStore;
    @BindView(R.id.tv_mb)
    TextView tvMb;
    @BindView(R.id.et_momo)
    EditText et_momo;
    @BindView(R.id.but_add)
    Button butAdd;
    @BindView(R.id.dialog_init_title)
    TextView dialogInitTitle;
    /**
     * Goods kinds with a placeholder at index 0, so spinner position 0 means no kind was chosen.
     */
    private List<GoodsKind> data;
    /**
     * Raw strings filled in doWork and parsed later in onSuccess; they are null if that request
     * was never reached.
     */
    private String memoStrResult;
    private String storeInfo;
    private String allowChangePrice;
    private String branch;
    /**
     * Parsed forms of the raw strings, kept so the spinner positions can be mapped back to codes
     * when the add button is pressed.
     */
    private StoreInfo store;
    private DepAdapter depAdapter;
    private DRCBrand drcBrand;
    private String originalOrder;
    private DRCOrgOrder original;
    private String type;
    /**
     * Remark names shown by the remark picker; it is cleared on each parse, so a failed parse
     * leaves it empty.
     */
    private final List<String> memoList = new ArrayList<>();

    public DRCDialog(Context context, String type) {
        this(context, R.style.clear_dialog, type);
    }

    public DRCDialog(Context context, int themeResId, String type) {
        super(context, themeResId);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dr_dc);
        ButterKnife.bind(this);
        // Only type "8" replaces the layout's default title.
        if ("8".equals(type)) {
            dialogInitTitle.setText("机构调入");
        }
        // The goods kind spinner is hidden, but selectData and the add button still read its
        // position.
        tvDp.setVisibility(View.GONE);
        spDep.setVisibility(View.GONE);

        spFormno.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Any failure while syncing the other spinners is logged and swallowed so that
                    // selecting an order never crashes the dialog.
                    selectData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //初始化品类
        CtrlTask<List<GoodsKind>> getGoodsKindTask = new CtrlTask<>(new CtrlTask.ICtrlWork<List<GoodsKind>>() {
            @Override
            public CtrlResult<List<GoodsKind>> doWork() {
                List<GoodsKind> kindsMap = CashierFunc.newInstance().getFirstKind();
                try {
                    // Reads the price change option from the local database and also saves it to
                    // shared preferences when it exists.
                    KgtOpt hsj = CashierFunc.newInstance().selectKgtOpt("YDPosCanChangePrice", "hsj");
                    if (hsj != null) {
                        allowChangePrice = hsj.getValue();
                        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "YDPosCanChangePrice", allowChangePrice);
                    }
                    // The remote calls run in order; if any of them throws, the whole task fails
                    // and none of the spinners are filled.
                    storeInfo = PosApi.getStoreInfo();
                    branch = PosApi.storeInBranch();
                    originalOrder = PosApi.getOriginalOrder(type, "");
                    // The remark category comes from getMemoTypeByType, so types other than "9"
                    // and "8" request the empty category.
                    memoStrResult = PosApi.getRemarkList(getMemoTypeByType(type));
                    return CtrlResult.createSuccessResult(kindsMap);
                } catch (Exception e) {
                    e.printStackTrace();
                    return CtrlResult.createErrorResult("数据异常!");
                }
            }
        }, new CtrlTask.ICtrlResp<List<GoodsKind>>() {
            @Override
            public void onSuccess(CtrlResult<List<GoodsKind>> result) {
                try {
                    data = result.getData();
                    if (data != null) {
                        // The placeholder is inserted only when the kinds list is not null; with a
                        // null list the adapter gets null.
                        GoodsKind kind= new GoodsKind();
                        kind.setCat_name("选择品类");
                        kind.setCat_code("");
                        data.add(0,kind);
                    }
                    depAdapter = new DepAdapter(getContext(), data);
                    spDep.setAdapter(depAdapter);
                    // Order matters: store and branch lists must be parsed before
                    // initOriginalOrder sets the order adapter, because selecting an order calls
                    // selectData, which reads both.
                    initStore();
                    initBranch();
                    initOriginalOrder(type);
                    initMemo();
                } catch (Exception e) {
                    e.printStackTrace();
                    AppHandler.showUIToast("数据异常");
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<GoodsKind>> result) {
                // A failed or cancelled load leaves every spinner without an adapter, so the add
                // button then sends empty codes.
                AppHandler.showUIToast("数据异常");
            }
        });
        getGoodsKindTask.exec();
    }

    /**
     * Moves the kind, store and branch spinners to the codes held by the selected order. For each
     * code that is present, a match selects and locks its spinner, while no match resets it to
     * position 0 and unlocks it. A code that is empty leaves its spinner as it was.
     */
    private void selectData() throws Exception {
        if (original != null && original.getData() != null) {
            int selectedItemPosition = spFormno.getSelectedItemPosition();
            // Positions line up with original.getData() because the order placeholder was inserted
            // into that same list at index 0.
            DRCOrgOrder.DataBean dataBean = original.getData().get(selectedItemPosition);
            String childshopcode = dataBean.getChildshopcode();
            String depcode = dataBean.getDepcode();
            String storecode = dataBean.getStorecode();

            if (!TextUtils.isEmpty(depcode)) {
                //匹配品类，如果没有查到默认选第一个
                for (int i = 0; i < data.size(); i++) {
                    String cat_code = data.get(i).getCat_code();
                    if (depcode.equals(cat_code)) {
                        spDep.setSelection(i, true);
                        spDep.setEnabled(false);
                        break;
                    } else {
                        // Reached only on the last element without a match, for example a code
                        // "A3" against kinds "", "A1", "A2" ends with position 0 selected and the
                        // spinner enabled.
                        if (i == data.size() - 1) {
                            spDep.setSelection(0, true);
                            spDep.setEnabled(true);
                        }
                    }
                }
            }

            // The store list has no placeholder, so the fallback position 0 is a real store.
            if (!TextUtils.isEmpty(storecode)) {
                //匹配仓库，如果没有查到默认选第一个
                if (store != null && store.getData() != null) {
                    for (int i = 0; i < store.getData().size(); i++) {
                        String code = store.getData().get(i).getStoreCode();
                        if (storecode.equals(code)) {
                            spStore.setSelection(i, true);
                            spStore.setEnabled(false);
                            break;
                        } else {
                            if (i == store.getData().size() - 1) {
                                spStore.setSelection(0, true);
                                spStore.setEnabled(true);
                            }
                        }
                    }
                }
            }

            // For branches, position 0 is the placeholder inserted in initBranch whenever the list
            // was not empty.
            if (!TextUtils.isEmpty(childshopcode)) {
                //匹配机构，如果没有查到默认选第一个
                if (drcBrand != null && drcBrand.getData() != null) {
                    for (int i = 0; i < drcBrand.getData().size(); i++) {
                        String code = drcBrand.getData().get(i).getBranchCode();
                        if (childshopcode.equals(code)) {
                            spBranch.setSelection(i, true);
                            spBranch.setEnabled(false);
                            break;
                        } else {
                            if (i == drcBrand.getData().size() - 1) {
                                spBranch.setSelection(0, true);
                                spBranch.setEnabled(true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses a response shaped as an object with isSuccess and a data array of objects carrying
     * name. Only names from a successful, non-null data array are kept.
     */
    private void initMemo() {
        memoList.clear();
        try {
            JSONObject jsonObject = new JSONObject(memoStrResult);
            if (jsonObject.getBoolean("isSuccess")) {
                if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                    JSONArray array = jsonObject.getJSONArray("data");
                    for(int i=0;i<array.length();i++){
                        JSONObject object = array.getJSONObject(i);
                        memoList.add(object.getString("name"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the dialog type to the remark category sent to PosApi.getRemarkList: "9" gives "F018",
     * "8" gives "F019", and anything else gives an empty string.
     */
    private String getMemoTypeByType(String type) {
        switch (type) {
            case "9":
                return "F018";
            case "8":
                return "F019";
            default:
                return "";
        }
    }

    /**
     * Parses the branch response with Gson and fills the branch spinner only when the result is
     * "SUCCESS" and the data list is not null.
     */
    private void initBranch() {
        String result = branch;
        Gson gson = new Gson();
        drcBrand = gson.fromJson(result, DRCBrand.class);
        if ("SUCCESS".equals(drcBrand.getResult()) && drcBrand.getData() != null) {
            List<DRCBrand.DataBean> data = drcBrand.getData();
            DRCBrand.DataBean dataBean = new DRCBrand.DataBean();
            // The placeholder carries only a name, so choosing it yields no branch code; with an
            // empty list no placeholder is added and the spinner has no entries.
            if (!data.isEmpty()) {
                dataBean.setBranchName("请选择机构");
                data.add(0, dataBean);
            }
            BrandAdapter brandAdapter = new BrandAdapter(getContext(), data);
            spBranch.setAdapter(brandAdapter);
        }

    }

    /**
     * Validates the chosen order before the next step. For type "8" it fetches the order detail
     * and checks that each goods id still exists locally, then reports the outcome to
     * commonNextStep through the task. For other types it calls commonNextStep.onSuccess at once.
     */
    private void checkGoods(String type, String childBranchCode, String originalOrder, CtrlTask.ICtrlResp<Boolean> commonNextStep) {
        if ("8".equals(type)) {
            ProgressBarDialog progressBarDialog = new ProgressBarDialog(getContext());
            progressBarDialog.show();
            CtrlTask<Boolean> checkGoodsTask = new CtrlTask<>(() -> {
                String originalOrderResult = PosApi.getOriginalOrderDetail(childBranchCode, originalOrder, type);
                // The flag turns false as soon as one goods id is not found locally; the message
                // then lists every missing item.
                boolean flag = true;//true表示没有过滤商品
                if (!BaseUtil.isNull(originalOrderResult)) {
                    Gson gson = new Gson();
                    OriginalOrderDetail originalOrderDetail = gson.fromJson(originalOrderResult, OriginalOrderDetail.class);
                    if (originalOrderDetail != null && originalOrderDetail.getData() != null) {
                        StringBuilder stringBuilder = new StringBuilder("以下商品已经删除或者不经营，不允许进行本业务\n");
                        for (OriginalOrderDetail.DataBean dataBean : originalOrderDetail.getData()) {
                            // A null lookup result marks the goods as missing.
                            if (CashierFunc.newInstance().selectGoodsByIdWitoutGoodsStatus("" + dataBean.getGoodsId()) == null) {
                                String name = dataBean.getGoodsName();
                                // Uses the barcode when present and falls back to the goods code,
                                // so each line reads as code-name.
                                String barCode = BaseUtil.isNull(dataBean.getBarCode()) ? dataBean.getGoodsCode() : dataBean.getBarCode();
                                stringBuilder.append(barCode).append("-").append(name).append("\n");
                                flag = false;
                            }
                        }

                        // The progress dialog is dismissed on every return path of the task.
                        progressBarDialog.dismiss();
                        if (flag) {
                            return CtrlResult.createSuccessResult(true);
                        } else {
                            return CtrlResult.createErrorResult(stringBuilder.toString());
                        }
                    }
                    // Reached when the detail parses to null or has no data list, and reported
                    // with the same message as an empty response.
                    progressBarDialog.dismiss();
                    return CtrlResult.createErrorResult("网络异常!");
                } else {
                    progressBarDialog.dismiss();
                    return CtrlResult.createErrorResult("网络异常!");
                }
            }, commonNextStep);
            checkGoodsTask.exec();
        } else {
            // For other types no detail is checked and success is reported immediately, on the
            // caller's thread.
            if (commonNextStep != null) {
                commonNextStep.onSuccess(CtrlResult.createSuccessResult(true));
            }
        }
    }

    @OnClick({R.id.but_close, R.id.but_add, R.id.but_select_memo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.but_close:
                dismiss();
                return;
            // Opens a picker over memoList; choosing an entry copies it into the remark field,
            // where it can still be edited.
            case R.id.but_select_memo:
                KVDialogManager.showCommonKVBeanSelectDialog(getContext(), "选择备注", memoList, new IGeneralViewInterface<String>() {
                    @Override
                    public View onCreateViewHolder(ViewGroup parent, int viewType) {
                        return LayoutInflater.from(getContext()).
                                inflate(R.layout.item_kv_bean_select_default, parent, false);
                    }

                    @Override
                    public void onBindViewHolder(GeneralRcvViewHolder viewHolder, int realPosition, RcvItemWrapperData<String> t, List<RcvItemWrapperData<String>> allDataList, Context applicationContext) {
                        viewHolder.getViewHolderHelper().setText(R.id.tv_content, t.getT());
                    }
                }, null, new OnDialogBtnClickListener<String>() {
                    @Override
                    public void onPositiveButtonClick(DialogInterface dialog, int mPosition, List<String> allData, boolean isValueDifferent, String t) {
                        et_momo.setText(t);
                    }

                    @Override
                    public void onNegativeButtonClick(DialogInterface dialog) {

                    }
                });
                break;
            case R.id.but_add:
                Intent intent = new Intent(getContext(), YHAddActivity.class);
                intent.putExtra("type", type);
                // Position 0 is the kinds placeholder, so the code stays empty unless a real kind
                // is selected.
                String depCode = "";
                if (data != null && data.size() > 0) {
                    int position = spDep.getSelectedItemPosition();
                    if (position != 0) {//0表示选择品类,所以传如""
                        depCode = data.get(position).getCat_code();
                    }
                }
                intent.putExtra("depCode", depCode);
                String storeCode = "";
                // The store list has no placeholder, so any valid position maps to a real store
                // code.
                if (store != null && store.getData() != null) {
                    int position = spStore.getSelectedItemPosition();
                    if (position >= 0) {
                        storeCode = store.getData().get(position).getStoreCode();
                    }
                }
                intent.putExtra("storeCode", storeCode);
                String originalOrder = "";
                // Reads the order number at the selected position, which includes the placeholder
                // row at index 0.
                if (original != null && original.getData() != null) {
                    int position = spFormno.getSelectedItemPosition();
                    originalOrder = original.getData().get(position).getFormno();
                }
                LogUtil.I("originalOrder: " + originalOrder);
                // Type "8" cannot continue without a real order: an empty number or the
                // placeholder label stops here with a prompt.
                if ("8".equals(type) && (BaseUtil.isNull(originalOrder) || "选择单号".equals(originalOrder))) {
                    AppHandler.showUIToast("请先选择单号");
                    return;
                }
                intent.putExtra("originalOrder", originalOrder);
                String childBranchCode = "";
                if (drcBrand != null && drcBrand.getData() != null) {
                    int position = spBranch.getSelectedItemPosition();
                    if (position >= 0) {
                        childBranchCode = drcBrand.getData().get(position).getBranchCode();
                    }
                }
                // A separate variable that is assigned once, because childBranchCode is assigned
                // twice and cannot be used inside the anonymous callback.
                String childBranchCodeF = childBranchCode;
                // The intent is completed and the activity started only from onSuccess, so a
                // failed goods check never opens it.
                checkGoods(type, childBranchCode, originalOrder, new CtrlTask.ICtrlResp<Boolean>() {
                    @Override
                    public void onSuccess(CtrlResult<Boolean> result) {
                        // Type "9" needs a branch; the placeholder or an empty list leaves no code
                        // and stops with a prompt.
                        if ("9".equals(type) && BaseUtil.isNull(childBranchCodeF)) {
                            AppHandler.showUIToast("请先选择机构");
                            return;
                        }
                        intent.putExtra("childBranchCode", childBranchCodeF);
                        String memo = et_momo.getText().toString().trim();
                        intent.putExtra("memo", memo);
                        // The dialog closes only after the activity has been started.
                        getContext().startActivity(intent);
                        dismiss();
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Boolean> result) {
                        // Shows the failure text, which for type "8" may be the full list of
                        // missing goods.
                        DialogShowManager.show(result.getRespMsg(), getContext());
                    }
                });

                break;
        }
    }

    /**
     * Parses the store response; if the response is empty or has no data list, the store spinner
     * gets no adapter and the add button sends an empty store code.
     */
    private void initStore() {
        if (!TextUtils.isEmpty(storeInfo)) {
            Gson gson = new Gson();
            this.store = gson.fromJson(storeInfo, StoreInfo.class);
            if (this.store != null && this.store.getData() != null) {
                StoreAdapter storeAdapter = new StoreAdapter(getContext(), this.store.getData());
                spStore.setAdapter(storeAdapter);
            }
        }
    }

    /**
     * Parses the order list and inserts a placeholder row at index 0 before setting the adapter,
     * so that no real order starts out selected. The type "3" branch and the default branch set
     * the same adapter.
     */
    private void initOriginalOrder(String type) {
        if (!TextUtils.isEmpty(originalOrder)) {
            Gson gson = new Gson();
            this.original = gson.fromJson(originalOrder, DRCOrgOrder.class);
            if (this.original != null && this.original.getData() != null) {
                original.getData().add(0, new DRCOrgOrder.DataBean("选择单号"));
                DRCOrgOrderAdapter originalOrderAdapter = new DRCOrgOrderAdapter(getContext(), this.original.getData());
                if ("3".equals(type)) {
                    spFormno.setAdapter(originalOrderAdapter);
                } else {
                    spFormno.setAdapter(originalOrderAdapter);
                }
            }
        }
    }

    /**
     * Keyboard shortcuts: Escape closes the dialog and Enter acts like the add button, so the
     * dialog can be used without touching the screen.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        LogUtil.D("BaseDialog : " + ev.toString());
        int keyCode = ev.getKeyCode();
        int action = ev.getAction();
        // Both the down and up events are consumed, but only the down event acts, so one key press
        // dismisses once.
        if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
            if (action == KeyEvent.ACTION_DOWN) {
                dismiss();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            if (action == KeyEvent.ACTION_DOWN) {
                // Enter triggers the same path as clicking add, including its validation prompts.
                if (butAdd != null) {
                    butAdd.performClick();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(ev);
    }
}
