/*
 * Password change dialog that takes input from its own on-screen digit keypad instead of the
 * system keyboard. One StringBuilder mirrors the text of the field last touched. Touching a field
 * reloads the builder from that field and focuses it, and each key press edits the builder and
 * rewrites the focused field. The confirm key validates the three entries and runs the update in a
 * CtrlTask. Dismissing the dialog cancels that task if it is still running.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.employee.EmployeeControl;

/**
 *  用于修改用户的密码
 **/
public class UpdateSecretDialog extends BaseDialog {
    /**
     * Shared edit buffer for all three fields. It holds only the focused field's text, so it must
     * be reloaded whenever focus moves, which the touch listeners do.
     */
    private StringBuilder stringBuilder;
    private EditText oldView,newView,confirmView;
    /**
     * Kept so dismiss() can cancel an update still in flight; null until the first valid submit.
     */
    private CtrlTask task;
    public UpdateSecretDialog(Context context, int themeResId) {
        super(context, themeResId);
        stringBuilder = new StringBuilder();
    }

    protected UpdateSecretDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        stringBuilder = new StringBuilder();
    }
    public UpdateSecretDialog(Context context) {
        this(context, R.style.Transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_ALT_FOCUSABLE_IM on a focusable window stops it from working with the input method,
        // so the soft keyboard stays hidden and input comes only from the keypad.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.dialog_update_secret);
        oldView=(EditText) findViewById(R.id.secret_old_dialog);
        newView=(EditText) findViewById(R.id.secret_new_dialog);
        confirmView=(EditText) findViewById(R.id.secret_confirm_dialog);
        Button btn_guqing_cancel=(Button) findViewById(R.id.btn_guqing_cancel);
        Button btn_guqing_point=(Button) findViewById(R.id.btn_guqing_point);
        // This key is relabelled and, below, wired to wipe the whole focused field instead of
        // typing a point.
        btn_guqing_point.setText("X");
        Button btn_guqing_clear=(Button) findViewById(R.id.btn_guqing_clear);
        Button btn_guqing_br=(Button) findViewById(R.id.btn_guqing_br);
        Button btn_guqing_zero=(Button) findViewById(R.id.btn_guqing_zero);
        Button btn_guqing_one=(Button) findViewById(R.id.btn_guqing_one);
        Button btn_guqing_two=(Button) findViewById(R.id.btn_guqing_two);
        Button btn_guqing_three=(Button) findViewById(R.id.btn_guqing_three);
        Button btn_guqing_four=(Button) findViewById(R.id.btn_guqing_four);
        Button btn_guqing_five=(Button) findViewById(R.id.btn_guqing_five);
        Button btn_guqing_six=(Button) findViewById(R.id.btn_guqing_six);
        Button btn_guqing_senven=(Button) findViewById(R.id.btn_guqing_senven);
        Button btn_guqing_eight=(Button) findViewById(R.id.btn_guqing_eight);
        Button btn_guqing_nine=(Button) findViewById(R.id.btn_guqing_nine);
        btn_guqing_zero.setOnClickListener(view -> changeShowEdit(0));
        btn_guqing_one.setOnClickListener(view -> changeShowEdit(1));
        btn_guqing_two.setOnClickListener(view -> changeShowEdit(2));
        btn_guqing_three.setOnClickListener(view -> changeShowEdit(3));
        btn_guqing_four.setOnClickListener(view -> changeShowEdit(4));
        btn_guqing_five.setOnClickListener(view -> changeShowEdit(5));
        btn_guqing_six.setOnClickListener(view -> changeShowEdit(6));
        btn_guqing_senven.setOnClickListener(view -> changeShowEdit(7));
        btn_guqing_eight.setOnClickListener(view -> changeShowEdit(8));
        btn_guqing_nine.setOnClickListener(view -> changeShowEdit(9));
        // Appending "" adds nothing; the call only pushes the emptied buffer into the focused
        // field.
        btn_guqing_point.setOnClickListener(view ->{stringBuilder.setLength(0);changeShowEdit(""); } );
        btn_guqing_cancel.setOnClickListener(view -> dismiss());
        // Backspace: a buffer of "123" becomes "12" and the focused field is rewritten; on an
        // empty buffer nothing is removed.
        btn_guqing_clear.setOnClickListener(view ->{ if (stringBuilder.length()>0)stringBuilder.deleteCharAt(stringBuilder.length()-1);changeShowEdit(""); });
        // Returning true consumes the touch, so the EditText skips its own touch handling. The
        // field's current text is copied into the buffer before it takes focus, so later keys
        // continue that text. Example: with "12" in the old field, touching an empty new field
        // empties the buffer, and pressing 5 then shows "5" there.
        oldView.setOnTouchListener((view, motionEvent) -> {
            stringBuilder.setLength(0);
            stringBuilder.append(oldView.getText().toString());
            oldView.requestFocus();
            return true;
        });
        newView.setOnTouchListener((view, motionEvent) -> {
            stringBuilder.setLength(0);
            stringBuilder.append(newView.getText().toString());
            newView.requestFocus();
            return true;
        });
        confirmView.setOnTouchListener((view, motionEvent) -> {
            stringBuilder.setLength(0);
            stringBuilder.append(confirmView.getText().toString());
            confirmView.requestFocus();
            return true;
        });
        btn_guqing_br.setOnClickListener(view -> {
            String old=oldView.getText().toString().trim();
            String newpw=newView.getText().toString().trim();
            String confirm=confirmView.getText().toString().trim();
            EmployeeControl employeeControl=new EmployeeControl();
            // Nothing is submitted unless checkParamValid accepts the trimmed old, new and confirm
            // values.
            if (employeeControl.checkParamValid(old,newpw,confirm)){
                task=new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
                    @Override
                    public CtrlResult<Void> doWork() {
                        try {
                            // Only a true return from updateEmpSecret yields a success result; a
                            // false return or an exception both yield null.
                            if (employeeControl.updateEmpSecret(old,newpw))
                                return CtrlResult.createSuccessResult();
                        } catch (Exception e) {
                            LogUtil.w("update secret excp",e);
                            return null;
                        }
                        return null;
                    }
                }, new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> result) {
                        // Both outcomes close the dialog, so a failed change needs the dialog
                        // opened again.
                        dismiss();
                        AppHandler.showUIToast(getContext().getString(R.string.modify_password_succeed));
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Void> result) {
                        dismiss();
                        AppHandler.showUIToast(getContext().getString(R.string.user_pwd_modify_fail));
                    }
                });
                task.exec();
            }
        });
        setOkView(btn_guqing_br);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Focus starts on the old-password field, so keys pressed before any touch go there.
        oldView.requestFocus();;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancellation is tried only while the task is RUNNING; a finished or never-started task
        // is left alone.
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING)
            task.cancel(true);
    }

    /**
     * Appends the value to the buffer, writes the whole buffer into the focused field and moves
     * the cursor to its end. When neither the old nor the new field has focus, the text goes to
     * the confirm field.
     */
    private void changeShowEdit(Object value) {
        stringBuilder.append(value);
        if (oldView.hasFocus()){
            oldView.setText(stringBuilder.toString());
            oldView.setSelection(oldView.getText().toString().length());
        }else if (newView.hasFocus()){
            newView.setText(stringBuilder.toString());
            newView.setSelection(newView.getText().toString().length());
        }else {
            confirmView.setText(stringBuilder.toString());
            confirmView.setSelection(confirmView.getText().toString().length());
        }
    }
}
