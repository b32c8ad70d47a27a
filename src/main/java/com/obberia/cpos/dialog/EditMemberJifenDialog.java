/*
 * Lets a cashier add points to or deduct points from one member. It shows the member's card and
 * point balance, and switches between add and deduct modes. It checks the amount and asks for the
 * trading password on deductions when one is set. It then sends the change through
 * MemberAction.modifyJiFen. The local Membership balance is changed before the request and
 * reversed if the request fails; on success the member is queried again and the result is passed
 * to the linked MemberInfoDialog. setMembership must be called before the first show, because
 * onCreate reads the membership at once.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.entity.Membership;
import com.obberia.handler.AppHandler;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.member.MemberAction;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.FlavorUtil;

public class EditMemberJifenDialog extends BaseDialog {

    private Membership membership;
    private MemberInfoDialog memberInfoDialog;
    private Button btnOk;
    private EditText editTextContent, editTextMemo;
    /**
     * Starts false, so the dialog opens in deduct mode. check, save and the failure rollback all
     * read this flag, and the rollback relies on it still holding the value that save used.
     */
    private boolean status;//true增加 false 减少
    private Button btnClose,btnAdd,btnJian;

    public EditMemberJifenDialog(Context context) {
        this(context, R.style.clear_dialog);
    }

    public EditMemberJifenDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setMembership(Membership membership) {
        this.membership = membership;
    }

    public void setMemberInfoDialog(MemberInfoDialog memberInfoDialog) {
        this.memberInfoDialog = memberInfoDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_member_edit_jifen);

        TextView tvMemberNumber = (TextView) findViewById(R.id.textView_member_number);
        TextView tvCardNumber = (TextView) findViewById(R.id.textView_member_card_number);
        TextView tvMemberName = (TextView) findViewById(R.id.textView_member_name);
        TextView tvJifen = (TextView) findViewById(R.id.textView_member_jifen);
        editTextContent = (EditText) findViewById(R.id.editText_member_jifen);
        editTextMemo = (EditText) findViewById(R.id.editText_member_remake);
        btnAdd = (Button) findViewById(R.id.btn_jifen_give);
        btnJian= (Button) findViewById(R.id.btn_jifen_deduction);
        btnClose = (Button) findViewById(R.id.btn_cancel);
        btnOk = (Button) findViewById(R.id.btn_sure);
        setOkView(btnOk);

        tvMemberNumber.setText(getContext().getString(R.string.membership_number) + ":" + this.membership.getCardNo());
        tvCardNumber.setText(getContext().getString(R.string.card_face_number) + ":" + this.membership.getCardFaceNum());
        tvMemberName.setText(getContext().getString(R.string.add_member_name) + this.membership.getMem_name());
        tvJifen.setText(getContext().getString(R.string.available_points) + ":" + membership.getRemaining_points());

        btnClose.setOnClickListener(v -> dismiss());
        //初始化选择样式
        //状态（true:增加  false减少）
        if (status){
            btnAdd.setBackgroundResource(R.drawable.bg_select);
        }else {
            btnJian.setBackgroundResource(R.drawable.bg_select);
        }
        //减少按钮事件
        btnJian.setOnClickListener(v -> {
            status=false;
            btnJian.setBackgroundResource(R.drawable.bg_select);
            btnAdd.setBackgroundResource(R.drawable.keyboard_select_dialog);
        });

        //增加按钮事件
        btnAdd.setOnClickListener(v -> {
            status=true;
            btnJian.setBackgroundResource(R.drawable.keyboard_select_dialog);
            btnAdd.setBackgroundResource(R.drawable.bg_select);
        });

        //确定按钮事件
        btnOk.setOnClickListener(v -> {
            // Returns early when ButtonUtils.isFastDoubleClick reports a quick repeat for the OK
            // id, so a burst of taps does not run check several times.
            if (ButtonUtils .isFastDoubleClick(R.id.btn_sure))
                return;
            check();
        });


    }


    private void showMessageDialog(String error) {
        MessageDialog messageDialog = new MessageDialog(getContext());
        messageDialog.show();
        messageDialog.setMessage(error);
    }

    /**
     * Changes the local balance first (balance 100 plus an add of 20 gives 120), then sends
     * modifyJiFen with type 3 when adding or 2 when deducting, along with the raw amount and the
     * memo. The amount text is parsed again here and in the callbacks, so it must not change
     * before a callback runs. It is only called after check has shown that the text parses.
     */
    private void save() {
        if (status){
        membership.setRemaining_points(membership.getRemaining_points() + Double.parseDouble(editTextContent.getText().toString()));
        }else {
            membership.setRemaining_points(membership.getRemaining_points() - Double.parseDouble(editTextContent.getText().toString()));
        }
        final ProgressBarDialog dialog = new ProgressBarDialog(getContext(), R.style.Transparent);
        dialog.show();
        MemberAction.modifyJiFen(status?3:2 , Double.parseDouble(editTextContent.getText().toString()), membership,editTextMemo.getText().toString(), new CtrlTask.ICtrlResp() {

            @Override
            public void onSuccess(CtrlResult result) {
                dialog.dismiss();
                // The member query runs on its own; this dialog closes without waiting for its
                // answer.
                refreshMember();
                AppHandler.showUIToast(result.getRespMsg());
                dismiss();
            }

            @Override
            public void onFailOrCancel(CtrlResult result) {
                dialog.dismiss();
                // 失败时回滚本地积分
                if (status){
                    membership.setRemaining_points(membership.getRemaining_points() - Double.parseDouble(editTextContent.getText().toString()));
                }else {
                    membership.setRemaining_points(membership.getRemaining_points() + Double.parseDouble(editTextContent.getText().toString()));
                }
                AppHandler.showUIToast(result.getRespMsg());
                dismiss();
            }
        });
    }

    /**
     * Looks the member up by card number when FlavorUtil.isHSJ() is true, and otherwise by the
     * numeric id as a string. It hands the fresh record to memberInfoDialog only if one was set. A
     * failed query is ignored, which leaves the locally adjusted balance as it is.
     */
    private void refreshMember() {
        MemberAction.queryVipById(FlavorUtil.isHSJ() ? membership.getCardNo() : membership.getId() + "", null, new CtrlTask.ICtrlResp<Membership>() {
            @Override
            public void onSuccess(CtrlResult<Membership> result) {
                if(memberInfoDialog!=null){
                    memberInfoDialog.setMembership(result.getData());
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Membership> result) {

            }
        });
    }

    /**
     * Checks in order: empty text, then text that does not parse (both show adjustment_empty),
     * then, for deductions only, a shortfall. For example, a balance of 50 rejects 80 but allows
     * exactly 50, because the test is strictly less-than. Adds never ask for a password.
     * Deductions go through the password prompt unless BaseUtil.isNull reports that there is no
     * password.
     */
    private void check() {
        if (editTextContent.getText().toString().equals("")) {
            showMessageDialog(getContext().getString(R.string.adjustment_empty));
            return;
        }
        try {
            Double.parseDouble(editTextContent.getText().toString());
        } catch (NumberFormatException e) {
            showMessageDialog(getContext().getString(R.string.adjustment_empty));
            return;
        }
        if (!status){
            if (membership.getRemaining_points() < Double.parseDouble(editTextContent.getText().toString())) {
                showMessageDialog(getContext().getString(R.string.the_integral));
                return;
            }
        }
        String password_for_trading = membership.getPassword_for_trading();
        if (!BaseUtil.isNull(password_for_trading)&&!status) {
            showPassWordDialog(password_for_trading);
        }else {
            save();
        }
    }

    /**
     * Compares the entered text with psd as plain strings. A match closes the prompt and saves; a
     * mismatch shows psw_error and leaves the prompt open for another try. If getContent throws
     * NumberFormatException, the tap is ignored.
     */
    private void showPassWordDialog(final String psd) {
        final CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setOkOnClick(view -> {
            String number;
            try {
                number = dialog.getContent();
            } catch (NumberFormatException e) {
                return;
            }
            if (number.equals(psd)) {
                dialog.dismiss();
                save();
            } else {
                showMessageDialog(getContext().getString(R.string.psw_error));
            }
        });
        dialog.setXText();
        dialog.setTitle(getContext().getString(R.string.input_psd));
        dialog.setEditHint(getContext().getString(R.string.input_six_psd));
    }
}
