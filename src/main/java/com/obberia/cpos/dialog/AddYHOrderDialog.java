/*
 * Shows a picker of branches or suppliers for creating a stock document, with its kind set by the
 * type string. onCreate sets the title and label from type. On every onStart the lists are cleared
 * and a CtrlTask fetches branches (types 1, 4, 7) or suppliers (types 2, 3), fills the lists and
 * binds the names to the spinner. Callers attach the add action with setOkClick and read the
 * choice through getSelectBranch or getSelectSupplier. setType must be called before the dialog is
 * shown, since onCreate and onStart both use type.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.obberia.api.PosApi;
import com.obberia.bean.SupplierBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SpinnerArrayAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.entity.Branch;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddYHOrderDialog extends BaseDialog {
    private TextView dialog_title;
    private TextView key_branch;
    private Spinner value_branch;

    private Button but_close;
    private Button but_add;

    /**
     * branchList, supplierBeans and list are filled in the same order, so a spinner position
     * indexes straight into the object list shown.
     */
    private List<Branch> branchList = new ArrayList<>();
    private List<SupplierBean> supplierBeans = new ArrayList<>();
    private String type;
    /**
     * Taken from the row for the current branch and used only to preselect a branch when type is
     * "1".
     */
    private int distributionCenterId = 0;
    private List<String> list = new ArrayList<>();

    public AddYHOrderDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AddYHOrderDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public AddYHOrderDialog(Context context) {
        this(context, R.style.clear_dialog);
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_yh_order);

        dialog_title = (TextView) findViewById(R.id.dialog_title);
        key_branch = (TextView) findViewById(R.id.key_branch);
        value_branch = (Spinner) findViewById(R.id.value_branch);
        but_close = (Button) findViewById(R.id.but_close);
        but_add = (Button) findViewById(R.id.but_add);
        setOkView(but_add);

        but_close.setOnClickListener(v -> {
            dismiss();
        });

        // Type "1" and unlisted types keep the title and label from the layout.
        if (type.equals("2") || type.equals("3")) {
            dialog_title.setText("采购进货单");
            if (type.equals("3")) {
                dialog_title.setText("采购退货单");
            }
            key_branch.setText("供应商");
        } else if (type.equals("4")) {
            dialog_title.setText("配送入库单");
        } else if (type.equals("7")) {
            dialog_title.setText("配送出库单");
            key_branch.setText("收货机构");
        }

    }

    /**
     * Returns null when no branches were loaded, including for supplier types; otherwise the
     * object at the spinner's position.
     */
    public Branch getSelectBranch() {

        if (branchList.isEmpty()) {
            return null;
        }
        return branchList.get(value_branch.getSelectedItemPosition());
    }

    public SupplierBean getSelectSupplier() {
        if (supplierBeans.isEmpty()) {
            return null;
        }
        return supplierBeans.get(value_branch.getSelectedItemPosition());
    }

    /**
     * Replaces any click listener on the add button with the caller's action.
     */
    public void setOkClick(View.OnClickListener listener) {
        but_add.setOnClickListener(listener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing on every start keeps a dialog shown again from listing entries twice.
        branchList.clear();
        supplierBeans.clear();
        list.clear();
        LoadingDialog loadingDialog=new LoadingDialog(getContext(),"加载中...");

        loadingDialog.show();

        new CtrlTask<Void>(() -> {
            try {
                String data = "";
                // Types outside 1, 2, 3, 4 and 7 leave data empty, which yields an error result
                // with an empty message.
                if (type.equals("1") || type.equals("4")||type.equals("7")) {
                    data = PosApi.getYHBranch("");
                    LogUtil.D("配送机构 : "+data);
                } else if (type.equals("2") || type.equals("3")) {
                    data = PosApi.getSupplier();
                    LogUtil.D("供应商 : "+data);
                }
                if (BaseUtil.isNull(data)) {
                    return CtrlResult.createErrorResult("");
                }
                JSONObject object = new JSONObject(data);
                // Expects a response of the form {"result":"SUCCESS","data":{"rows":[...]}}; any
                // other result turns its message into the error shown.
                if (object.getString("result").equals("SUCCESS")) {
                    JSONObject dataObj = object.getJSONObject("data");
                    JSONArray array = dataObj.getJSONArray("rows");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        if (type.equals("1") || type.equals("4")||type.equals("7")) {
                            Branch branch = new Branch();
                            // The current branch is left out of the list; its
                            // distributionCenterId, if not null, is kept instead. With current
                            // branch 12 and rows 12 (center 3), 3 and 5, the spinner shows 3 and
                            // 5, and type "1" preselects position 0.
                            if (item.getInt("branchId") != Integer.parseInt(AppBaseData.getInstance().getBranchId())) {
                                branch.setBranch_name(item.getString("branchName"));
                                branch.setBranch_code(item.getString("branchCode"));
                                branch.setId(item.getInt("branchId"));
                                branchList.add(branch);
                                list.add(branch.getBranch_name());
                            } else {
                                if (!item.isNull("distributionCenterId")) {
                                    distributionCenterId = item.getInt("distributionCenterId");
                                }
                            }

                        } else if (type.equals("2") || type.equals("3")) {
                            // Every supplier field is required; a missing key throws, which the
                            // catch below turns into an error result.
                            SupplierBean supplierBean = new SupplierBean();
                            supplierBean.setId(item.getString("id"));
                            supplierBean.setSupplierName(item.getString("supplierName"));
                            supplierBean.setMemo(item.getString("memo"));
                            supplierBean.setStatus(item.getInt("status"));
                            supplierBean.setSupplierCode(item.getString("supplierCode"));

                            supplierBeans.add(supplierBean);
                            list.add(supplierBean.getSupplierName());
                        }
                    }
                    return CtrlResult.createSuccessResult();
                }
                return CtrlResult.createErrorResult(object.getString("message"));

            } catch (Exception e) {
                e.printStackTrace();
                return CtrlResult.createErrorResult(e.getMessage());
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                loadingDialog.dismiss();

                // The adapter is built only on success, so on failure the spinner keeps whatever
                // it had.
                value_branch.setAdapter(new SpinnerArrayAdapter(getContext(),
                        list.toArray(new String[list.size()])));
                // If no branch matches distributionCenterId, the spinner stays on its first entry.
                if (type.equals("1")) {
                    for (int i = 0; i < branchList.size(); i++) {
                        if (branchList.get(i).getId() == distributionCenterId) {
                            value_branch.setSelection(i);
                            break;
                        }
                    }
                }

            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                // The loading dialog is closed on both paths; failures also toast the response or
                // exception message.
                loadingDialog.dismiss();

                AppHandler.showUIToast(result.getRespMsg());
            }
        }).exec();
    }
}
