/*
 * Shows a pick list of either branches or suppliers, chosen by a type code, and reports the user's
 * choice. Each onStart fetches rows through PosApi inside a CtrlTask and rebuilds mList from them.
 * While doing so it leaves out the current branch and remembers that branch's distribution center
 * id, which type "1" uses to preselect a row. Each edit of the search box filters mList into
 * mListSearchResult and shows that subset instead. setType must be called before the dialog is
 * shown, because onCreate and onStart call type.equals and would throw on null.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.obberia.api.PosApi;
import com.obberia.bean.SupplierBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.AddYHOrderAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.entity.Branch;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.NetworkUtils;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.util.BaseUtil;
import com.obberia.util.FirstLetterUtil;
import com.obberia.util.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddYHOrderNewDialog extends BaseDialog {

    private TextView textView_title;
    private GridView gridView_guider;

    private TextView btn_cancel, btn_sure;
    //搜索框
    private EditText editText_guqing;

    /**
     * Type "1", "4" and "7" load branches and "2" and "3" load suppliers; "2", "3", "4" and "7"
     * also pick the title text.
     */
    private String type;

    private AddYHOrderAdapter mAdapter;

    /**
     * Full result of the latest load; cleared at the start of each load so the rows are not
     * duplicated.
     */
    private final List<KCWrapperData> mList = new ArrayList<>();

    /**
     * Filtered subset built by search; it stays empty until the first edit of the search box.
     */
    private final List<KCWrapperData> mListSearchResult = new ArrayList<>();

    /**
     * Set from the current branch's own row and read only for type "1" preselection; it is never
     * reset, so a reload whose own row lacks the key keeps the older value.
     */
    private int distributionCenterId = 0;

    public AddYHOrderNewDialog(Context context) {
        this(context, R.style.clear_dialog);
    }

    public AddYHOrderNewDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    protected AddYHOrderNewDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_yh_order_new);
        textView_title = findViewById(R.id.textView_title);
        gridView_guider = findViewById(R.id.gridView_guider);
        // 适配器
        mAdapter = new AddYHOrderAdapter();
        gridView_guider.setAdapter(mAdapter);
        // i is a position in whatever list the adapter shows now, which after a search is the
        // filtered one.
        gridView_guider.setOnItemClickListener((adapterView, view, i, l) -> {
            mAdapter.setChoose(i);
        });
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_sure = findViewById(R.id.btn_sure);

        editText_guqing = findViewById(R.id.editText_guqing);
        editText_guqing.requestFocus();
        editText_guqing.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit; clearing the box gives an empty search string, which every
                // string contains, so all of mList shows again.
                search();
            }
        });

        setOkView(btn_sure);

        btn_cancel.setOnClickListener(view -> dismiss());
        // Type "1" sets no title here, so the layout's own title text stays.
        if (type.equals("2") || type.equals("3")) {
            textView_title.setText(getContext().getString(R.string.select_supplier));
        } else if (type.equals("4")) {
            textView_title.setText(getContext().getString(R.string.select_peisong_system));
        } else if (type.equals("7")) {
            textView_title.setText(getContext().getString(R.string.select_shouhuo_system));
        }
    }

    /**
     * Returns null before onCreate has built the adapter or when nothing is chosen; for supplier
     * types the wrapper holds no branch, so the result is also null.
     */
    public Branch getSelectBranch() {
        if (mAdapter == null || mAdapter.getChoose() < 0) return null;
        return mAdapter.getSelectedData().getBranch();
    }

    /**
     * Same guard as getSelectBranch; for branch types the wrapper holds no supplier, so this
     * returns null.
     */
    public SupplierBean getSelectSupplier() {
        if (mAdapter == null || mAdapter.getChoose() < 0) return null;
        return mAdapter.getSelectedData().getSupplierBean();
    }

    /**
     * btn_sure is only assigned in onCreate, so calling this before the dialog is created throws a
     * NullPointerException.
     */
    public void setOkClick(View.OnClickListener onClickListener) {
        btn_sure.setOnClickListener(onClickListener);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The loading dialog is dismissed in both result callbacks, so success and failure each
        // close it.
        LoadingDialog loadingDialog = new LoadingDialog(getContext(), getContext().getString(R.string.loading));
        loadingDialog.show();
        // The first lambda builds a CtrlResult; onSuccess or onFailOrCancel below receives it.
        new CtrlTask<>(() -> {
            try {
                // onStart runs again each time the dialog comes back to the front, so the list is
                // cleared before it is refilled.
                mList.clear();
                String s = "";
                if (type.equals("1") || type.equals("4") || type.equals("7")) {
                    s = PosApi.getYHBranch("");
                    LogUtil.D("配送机构 : " + s);
                } else if (type.equals("2") || type.equals("3")) {
                    s = PosApi.getSupplier();
                    LogUtil.D("供应商 : " + s);
                }
                // An empty response is reported as an error with an empty message.
                if (BaseUtil.isNull(s)) {
                    return CtrlResult.createErrorResult("");
                }
                JSONObject orgJson = new JSONObject(s);
                // The response is expected as {"result":"SUCCESS","data":{"rows":[...]}}; any
                // other result value shows the response's "message".
                if (orgJson.getString("result").equals("SUCCESS")) {
                    JSONArray data = orgJson.getJSONObject("data").getJSONArray("rows");
                    for (int j = 0; j < data.length(); j++) {
                        JSONObject datajson = data.getJSONObject(j);
                        KCWrapperData kcWrapperData = new KCWrapperData(type);
                        if (type.equals("1") || type.equals("4") || type.equals("7")) {
                            Branch branch = new Branch();
                            // The current branch is skipped so it cannot be picked, but its
                            // distributionCenterId is kept; a non-numeric own branch id makes
                            // parseInt throw, which lands in the catch below.
                            if (datajson.getInt("branchId") == Integer.parseInt(AppBaseData.getInstance().getBranchId())) {
                                if (!datajson.isNull("distributionCenterId")) {
                                    //拿到配送中心的Id
                                    distributionCenterId = datajson.getInt("distributionCenterId");
                                }
                                continue;
                            }
                            branch.setBranch_name(datajson.getString("branchName"));
                            branch.setBranch_code(datajson.getString("branchCode"));
                            branch.setId(datajson.getInt("branchId"));
                            kcWrapperData.setBranch(branch);
                        } else {
                            if (type.equals("2") || type.equals("3")) {
                                SupplierBean supplierBean = new SupplierBean();
                                supplierBean.setId(datajson.getString("id"));
                                supplierBean.setSupplierName(datajson.getString("supplierName"));
                                supplierBean.setMemo(datajson.getString("memo"));
                                supplierBean.setStatus(datajson.getInt("status"));
                                supplierBean.setSupplierCode(datajson.getString("supplierCode"));
                                kcWrapperData.setSupplierBean(supplierBean);
                            }

                        }
                        // The wrapper is added whether it ended up holding a branch or a supplier.
                        mList.add(kcWrapperData);

                    }
                    return CtrlResult.createSuccessResult();
                }
                return CtrlResult.createErrorResult(orgJson.getString("message"));
            } catch (Exception e) {
                // Missing JSON keys and parse errors also end here; when the device is offline the
                // user sees the network message instead of the exception text.
                LogUtil.w("供应商报错", e);
                if (!NetworkUtils.isConnected()) {
                    return CtrlResult.createErrorResult(getContext().getString(R.string.net_error_please_check_net_connect));
                }
                return CtrlResult.createErrorResult(e.getMessage());
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> res) {
                loadingDialog.dismiss();
                // The adapter gets mList itself, not the search subset.
                mAdapter.setData(mList);
                // Only type "1" preselects, and only the first row whose id matches; for example,
                // if the own branch's row carried distributionCenterId 12 and the row at index 3
                // has branchId 12, then setChoose(3) is called.
                if (type.equals("1")) {
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getBranch().getId() == distributionCenterId) {
                            mAdapter.setChoose(i);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> errRes) {
                loadingDialog.dismiss();
                // Shows the message set by createErrorResult in the task body.
                AppHandler.showUIToast(errRes.getRespMsg());
            }
        }).exec();

    }

    private void search() {
        mListSearchResult.clear();
        // Matching is a case-sensitive substring test on the code, the name and two helper forms
        // of the name; for example "ab" does not match code "AB01".
        String search = editText_guqing.getText().toString().trim();
        //编码、名称、首字母、拼音模糊搜索
        for (KCWrapperData kcWrapperData : mList) {
            // Every type other than the branch ones is treated as a supplier row.
            if (type.equals("1") || type.equals("4") || type.equals("7")) {
                Branch branch = kcWrapperData.getBranch();
                if (branch.getBranch_code().contains(search)
                        || branch.getBranch_name().contains(search)
                        || FirstLetterUtil.getFirstLetter(branch.getBranch_name()).contains(search)
                        || PinyinUtils.getFirstSpell(branch.getBranch_name()).contains(search)) {
                    mListSearchResult.add(kcWrapperData);
                }
            } else {
                //供应商
                SupplierBean supplierBean = kcWrapperData.getSupplierBean();
                if (supplierBean.getSupplierCode().contains(search)
                        || supplierBean.getSupplierName().contains(search)
                        || FirstLetterUtil.getFirstLetter(supplierBean.getSupplierName()).contains(search)
                        || PinyinUtils.getFirstSpell(supplierBean.getSupplierName()).contains(search)) {
                    mListSearchResult.add(kcWrapperData);
                }

            }

        }
        // The same list object is handed over on every search and is cleared again by the next
        // one.
        mAdapter.replaceData(mListSearchResult);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // When a search leaves exactly one row, Enter selects it; the event still goes on to
        // super.
        if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) && action == KeyEvent.ACTION_DOWN) {
            // When the result has zero or many rows, the current choice is left as it is.
            if (mListSearchResult.size() == 1) {
                mAdapter.setChoose(0);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Each row wraps either a Branch or a SupplierBean, depending on the type it was built with;
     * the other field stays null.
     */
    public static class KCWrapperData {
        private final String mType;

        public KCWrapperData(String type) {
            this.mType = type;
        }

        private Branch mBranch;

        private SupplierBean mSupplierBean;

        public String getType() {
            return this.mType;
        }

        public Branch getBranch() {
            return mBranch;
        }

        public void setBranch(Branch branch) {
            this.mBranch = branch;
        }

        public SupplierBean getSupplierBean() {
            return mSupplierBean;
        }

        public void setSupplierBean(SupplierBean supplierBean) {
            this.mSupplierBean = supplierBean;
        }
    }


}
