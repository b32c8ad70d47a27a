/*
 * A dialog that shows the current employee code and name from AppBaseData and lets the user enter
 * a new name. OK trims the input, rejects an empty name with a toast, and otherwise runs a
 * CtrlTask whose work calls EmployeeControl.updateEmpName. Both the success and the failure
 * handler close the dialog and show a toast; only success passes the new name to OnUpdateCallback.
 * Closing the dialog while the task is still running cancels it.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.employee.EmployeeControl;

/**
 * 修改员工名称
 */
public class UpdateEmpNameDialog extends BaseDialog {

    public interface OnUpdateCallback {
        void onFinish(String newName);
    }

    /**
     * Holds the latest update task so that dismiss can cancel it; each OK click replaces it with a
     * new task.
     */
    private CtrlTask task;
    private OnUpdateCallback callback;

    public void setCallback(OnUpdateCallback mCallback) {
        this.callback = mCallback;
    }

    public UpdateEmpNameDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public UpdateEmpNameDialog(Context context, int theme) {
        super(context, theme);
    }

    protected UpdateEmpNameDialog(Context context, boolean cancelable,
                                  DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_name);
        TextView userNumberValue = (TextView) findViewById(R.id.value_empcode_dialog);
        TextView oldUserNameValue = (TextView) findViewById(R.id.value_oldempname_dialog);
        final EditText newUserName = (EditText) findViewById(R.id.value_newempname_dialog);


        TextView cancelView = (TextView) findViewById(R.id.cancel_dialog_name);
        TextView okView = (TextView) findViewById(R.id.ok_dialog_name);

        //设置员工编号和原名称
        userNumberValue.setText(String.valueOf(AppBaseData.getInstance().getEmpCode()));
        oldUserNameValue.setText(String.valueOf(AppBaseData.getInstance().getEmpName()));

        cancelView.setOnClickListener(v -> dismiss());
        okView.setOnClickListener(v -> {
            // Trimmed before the empty check, so input made only of spaces counts as empty and no
            // task is started.
            final String newName = newUserName.getText().toString().trim();
            if (TextUtils.isEmpty(newName)) {
                AppHandler.showUIToast(getContext().getString(R.string.name_is_empty));
                return;
            }
            task = new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
                @Override
                public CtrlResult<Void> doWork() {
                    EmployeeControl control = new EmployeeControl();
                    try {
                        // A false result and an exception both lead to returning null instead of a
                        // success result.
                        boolean res = control.updateEmpName(newName);
                        if (res) {
                            return CtrlResult.createSuccessResult();
                        }
                    } catch (Exception e) {
                        LogUtil.w("update emp name excp", e);
                    }
                    return null;
                }
            }, new CtrlTask.ICtrlResp<Void>() {
                @Override
                public void onSuccess(CtrlResult<Void> result) {
                    // Closes the dialog before the toast and callback; onFinish receives the
                    // trimmed name that was sent to updateEmpName.
                    UpdateEmpNameDialog.this.dismiss();
                    AppHandler.showUIToast(getContext().getString(R.string.name_modify_succeed));
                    if (callback != null) {
                        callback.onFinish(newName);
                    }
                }

                @Override
                public void onFailOrCancel(CtrlResult<Void> result) {
                    UpdateEmpNameDialog.this.dismiss();
                    AppHandler.showUIToast(getContext().getString(R.string.user_name_modify_fail));
                }
            }).exec();

        });
        // Passes the OK view to BaseDialog's setOkView after its click listener is set.
        setOkView(okView);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancels with interruption only while the task is running; a task that is pending or
        // finished is left alone.
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true);
        }
    }
}
