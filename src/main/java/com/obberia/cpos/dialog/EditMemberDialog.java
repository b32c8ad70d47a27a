/*
 * Edits one member in a dialog. onCreate fills the form from the Membership passed to
 * setMembership, which must be set before the dialog is created because onCreate reads it without
 * a null check. A background CtrlTask loads grades and labels, then fills the grade spinner. The
 * password is set locally, either by two-step entry in a CustomDialog or from the secondary screen
 * through IotUtil messages. Clearing the password goes straight to the server through PosApi. OK
 * copies the form back onto the same Membership, checks the phone, saves through MemberAction,
 * then re-queries the member to refresh the optional MemberInfoDialog. Cancel puts back only the
 * password captured when the dialog opened.
 */
package com.obberia.cpos.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.api.PosApi;
import com.obberia.bean.MemberLabelBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.LabelAdapter;
import com.obberia.cpos.adapter.SpinnerArrayAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.util.IotUtil;
import com.obberia.cpos.util.LayoutUtil;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.MemGrade;
import com.obberia.db.entity.Membership;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.member.MemberAction;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import skin.support.SkinCompatManager;

public class EditMemberDialog extends BaseDialog {

    private EditText textViewName;
    private TextView textViewMemberNumber;
    private TextView textViewCardNumber;
    private TextView textViewBirthday;
    private EditText editTextMail;
    private EditText editTextMemo;
    private TextView btnPsd;
    private RadioButton man;
    private RadioButton woman;
    private Button btnLable;
    private RadioGroup radioGroup;
    /**
     * Grades loaded by the background task in onCreate. The spinner position indexes this list
     * directly, so it must stay in the same order as allList.
     */
    private List<MemGrade> allGrade;
    private Membership membership;
    private Spinner spinnerMemberType;
    private Button hsjType;
    private EditText editTextPhone;
    private Activity activity;
    /**
     * Grade names added in allGrade order by the background task. They become the spinner items.
     */
    private List<String> allList;
    /**
     * Index in allGrade of the member's current grade, matched by name. It stays 0 when no name
     * matches.
     */
    private int position;
    private RecyclerView recyclerViewLabel;
    private LabelAdapter labelAdapter;
    private TextView clearPsd;
    private MemberInfoDialog memberInfoDialog;

    /**
     * Becomes the spinner's enabled flag once grades are loaded. It stays false when there is no
     * checkout message.
     */
    private boolean isEditMember;   //编辑会员的状态

    /**
     * When true, forces isEditMember to false after the checkout check, so the grade spinner is
     * always disabled.
     */
    boolean disableEditMember;
    /**
     * Label data from getLabelList. showLabelList hides the label list while this or its data is
     * null.
     */
    private MemberLabelBean memberLabelBean = null;

    {
        allList = new ArrayList<>();
    }

    //第一次密码
    private String onePsd;
    //原密码
    private String rawPassword;

    //是否第一次输入密码
    private boolean isOne = true;

    /**
     * Must be called before the dialog is shown, since onCreate, the listeners and the background
     * task all read this object.
     */
    public void setMembership(Membership membership) {
        this.membership = membership;
    }

    /**
     * Same as passing false, so grade editing depends only on the checkout state.
     */
    public EditMemberDialog(Context context) {
        this(context, false);
    }

    /**
     * The context is cast to Activity, so a non-Activity context throws here. The activity is
     * later used to build the password CustomDialog.
     */
    public EditMemberDialog(Context context, boolean disableEditMember) {
        this(context, R.style.Edit_Mem_Transparent);
        activity = (Activity) context;
        this.disableEditMember = disableEditMember;
    }

    /**
     * Applies only the theme, so activity stays null and disableEditMember stays false when called
     * directly.
     */
    public EditMemberDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setMemberInfoDialog(MemberInfoDialog memberInfoDialog) {
        this.memberInfoDialog = memberInfoDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_member_edit);

        // With a checkout message but no member chosen, any member's grade may be edited. With a
        // member chosen, only a different member's grade may be edited. With no message at all,
        // isEditMember keeps its default false.
        HaveChooseCashingMessage cashingMessage = MyResManager.getInstance().theCashingMessage;
        if (cashingMessage != null) {
            Membership ms = cashingMessage.getMs();
            if (ms == null) { // 如果安卓未选择会员 则所有会员编辑
                isEditMember = true;
            } else { // 如果安卓已选择会员 则选择会员编辑
                isEditMember = ms.getId() != membership.getId();
            }
        }

        // Applied after the checkout check so that it always wins.
        if (disableEditMember) {
            isEditMember = false;
        }

        btnLable = findViewById(R.id.btn_member_add_label);

        // The chosen label ids are written onto membership immediately. They are sent to the
        // server only when OK saves.
        btnLable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowLableDialog showLableDialog = new ShowLableDialog(getContext());
                showLableDialog.show();
                showLableDialog.setOkOnlick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showLableDialog.dismiss();
                        membership.setLableId(showLableDialog.getLabelId());
                    }
                });
            }
        });

        if (FlavorUtil.isHSJ()){
            btnLable.setVisibility(View.GONE); // 海商家 不设置标签
            findViewById(R.id.textView_member_label).setVisibility(View.GONE); // 海商家 不设置标签
        }

        textViewName = findViewById(R.id.editText_member_name);

        textViewName.setText(membership.getMem_name());

        textViewMemberNumber = findViewById(R.id.textView_member_number);

        textViewCardNumber = findViewById(R.id.textView_member_card_number);

        // An empty card number shows just the caption, with nothing appended.
        if (BaseUtil.isNull(membership.getCardNo())) {
            textViewMemberNumber.setText(getContext().getString(R.string.membership_number));
        } else {
            textViewMemberNumber.setText(getContext().getString(R.string.membership_number) + membership.getCardNo());
        }

        if (BaseUtil.isNull(membership.getCardFaceNum())) {
            textViewCardNumber.setText(getContext().getString(R.string.card_face_number));
        } else {
            textViewCardNumber.setText(getContext().getString(R.string.card_face_number) + membership.getCardFaceNum());
        }

        recyclerViewLabel = findViewById(R.id.recyclerView_member);

        spinnerMemberType = findViewById(R.id.spinner_type);
        hsjType = findViewById(R.id.hsj_type);

        textViewBirthday = findViewById(R.id.textView_member_birthday_show);

        textViewBirthday.setText(membership.getBirthday());

        textViewBirthday.setOnClickListener(view -> showDateTimeDialog(textViewBirthday));

        editTextPhone = findViewById(R.id.editText_member_phone);
        if (!BaseUtil.isNull(membership.getPhone())) {
            editTextPhone.setText(membership.getPhone());
        }

        editTextMail = findViewById(R.id.editText_member_mail);

        editTextMail.setText(membership.getEmail());

        editTextMemo = findViewById(R.id.editText_member_remake);

        editTextMemo.setText(membership.getMemo());

        btnPsd = findViewById(R.id.btn_set_member_password);
        clearPsd = findViewById(R.id.btn_clear_member_password);

        radioGroup = findViewById(R.id.radioGroup);

        man = findViewById(R.id.radio_man);

        woman = findViewById(R.id.radio_woman);

        // Only 1 checks the man button, and any other value shows woman. Saving writes 1 or 2
        // back.
        if (membership.getSex() == 1) {
            man.setChecked(true);
        } else {
            woman.setChecked(true);
        }

        //当前版本是否为海商家专用
        if (FlavorUtil.isHSJ()) {
            // In this flavor the labels, password buttons and spinner are hidden, and the grade
            // name is shown as text instead. This needs getMg() to be non-null. INVISIBLE keeps
            // the spinner's layout space.
            recyclerViewLabel.setVisibility(View.GONE);
            btnPsd.setVisibility(View.GONE);
            clearPsd.setVisibility(View.GONE);
            spinnerMemberType.setVisibility(View.INVISIBLE);
            hsjType.setText(membership.getMg().getMem_grade_name());
        } else {
            hsjType.setVisibility(View.INVISIBLE);
        }


        //判断会员管理中是否有电话修改权限,没有权限 则置灰 不能修改
        if (!AppBaseData.getInstance().isUpdateVipPhone()) {
            // Without the phone-edit permission the field is disabled, but its current value is
            // still saved on OK.
            editTextPhone.setEnabled(false);
        }

        //判断有密码则说明已经设置了密码，否判断未设置密码
        if (!BaseUtil.isNull(rawPassword = membership.getPassword_for_trading())) {
            // rawPassword is captured in the condition above. An existing password disables the
            // set button, so it has to be cleared before a new one can be set.
            btnPsd.setEnabled(false);
            btnPsd.setText(getContext().getString(R.string.password_set));
            btnPsd.setTextColor(Color.parseColor("#6f767b"));
        }

        //清除密码
        clearPsd.setOnClickListener(view -> {

            // With no password there is nothing to clear, so only an informational dialog is
            // shown.
            if (BaseUtil.isNull(membership.getPassword_for_trading())) {
                TipDialog dialog = new TipDialog(getContext());
                dialog.show();
                dialog.setContent(getContext().getString(R.string.the_member));
                dialog.setConfirmStyle();
                dialog.setOnClickOk(view1 -> {
                    dialog.dismiss();
                });
            } else {
                TipDialog dialog = new TipDialog(getContext());
                dialog.show();
                dialog.setContent(getContext().getString(R.string.sure_clear_member_pwd_clear));
                dialog.setOnClickOk(view1 -> {

                    // The same TipDialog is reused to show progress and then the outcome.
                    clearMemberPwd(dialog);

                });
            }

        });

        //设置密码
        btnPsd.setOnClickListener(view -> {
            // Opened first and then configured below. The secondary screen path may close it again
            // straight away.
            CustomDialog customDialog = new CustomDialog(activity);
            customDialog.show();
            customDialog.psdEncrypt();

            // With the secondary screen connected, the password can be entered there. This is
            // refused while that screen is busy with face capture or member registration.
            if (IotUtil.getInstance().isSuccess()) { //判断是否需要副屏加密
                if (IotUtil.getInstance().isOpenGetFace()) {
                    customDialog.dismiss();
                    AppHandler.showUIToast("副屏正在进行会员刷脸,请等待");
                    return;
                }

                if (IotUtil.getInstance().isRegisterMember()) {
                    customDialog.dismiss();
                    AppHandler.showUIToast("用户正在副屏注册，请等待");
                    return;
                }

                // The close button tells the secondary screen to stop password entry and closes
                // both dialogs.
                TipDialog tipDialog = new TipDialog(getContext());

                tipDialog.show();
                tipDialog.setTitle(getContext().getString(R.string.tips));
                tipDialog.setContent("用户正在设置密码请等待！");
                tipDialog.setCancelText(getContext().getString(R.string.close));
                tipDialog.setCancelStyle();

                tipDialog.setOnClickCancel(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IotUtil.getInstance().sendSetPassword(false);
                        tipDialog.dismiss();
                        customDialog.dismiss();
                    }
                });

                // Starts password entry on the secondary screen. Replies arrive in the handler
                // registered next.
                IotUtil.getInstance().sendSetPassword(true);

                // Acts only on "addMemberPwd" messages whose data has isOpen false, meaning entry
                // there has ended. With a password, it is written into the CustomDialog, read back
                // in the flavor's format and stored on membership. Those UI changes are posted to
                // the UI handler. Without a password, the dialog just closes.
                IotUtil.getInstance().setOnMessage(s -> {

                    JsonObject json = new JsonParser().parse(s).getAsJsonObject();
                    String action = json.get("action").getAsString();

                    JsonObject data = json.getAsJsonObject("data");
                    if ("addMemberPwd".equals(action)) {
                        if (data.has("isOpen")) {
                            if (!data.get("isOpen").getAsBoolean()) {
                                tipDialog.dismiss();
                                if (data.has("password")) {
                                    AppHandler.getUIHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            customDialog.setEditTextPrice(data.get("password").getAsString());

                                            String hsjContent = FlavorUtil.isHSJ() ? customDialog.getHsjContent() : customDialog.getContent();

                                            membership.setPassword_for_trading(hsjContent);
                                            customDialog.dismiss();

                                            btnPsd.setEnabled(false);
                                            btnPsd.setText(getContext().getString(R.string.password_set));
                                            btnPsd.setTextColor(Color.parseColor("#6f767b"));
                                        }
                                    });

                                } else {
                                    customDialog.dismiss();
                                }

                            }

                        }

                    }

                });
            }

            // Two-step entry tracked by isOne. The first tap validates and stores onePsd, and the
            // second must match it. The password is kept only on membership until OK saves the
            // whole member. A NumberFormatException from reading the input just ignores the tap.
            customDialog.setOkOnClick(view1 -> {

                String hsjContent;
                try {
                    if (FlavorUtil.isHSJ()) {
                        hsjContent = customDialog.getHsjContent();
                    } else {
                        hsjContent = customDialog.getContent();
                    }
                } catch (NumberFormatException e) {
                    return;
                }

                if (isOne) {

                    if (hsjContent.equals("")) {
                        showMessageDialog(getContext().getString(R.string.password_the_empty) + "!");
                        return;
                    }

                    // Outside the HSJ flavor the first entry must be exactly 6 digits, so "12345"
                    // or "12a456" is rejected and "123456" passes. HSJ skips this check, but the
                    // confirmation still requires a numeric value.
                    boolean number = LayoutUtil.isNumber(hsjContent);

                    if (!FlavorUtil.isHSJ()) {
                        // 海商家 非6位密码
                        if (hsjContent.length() != 6 || !number) {
                            showMessageDialog(getContext().getString(R.string.the_digits));
                            return;
                        }
                    }

                    customDialog.setEditHint(getContext().getString(R.string.please_confirmation_again) + "!");
                    onePsd = hsjContent;
                    isOne = false;
                } else {
                    if (hsjContent.equals("")) {
                        showMessageDialog(getContext().getString(R.string.password_the_empty) + "!");
                        return;
                    }

                    boolean number = LayoutUtil.isNumber(hsjContent);

                    // For example, a first entry "123456" confirmed with "123456" is stored.
                    // Confirming with "123457" shows the mismatch message and restarts at the
                    // first entry.
                    if (hsjContent.equals(onePsd) && number) {

                        membership.setPassword_for_trading(hsjContent);

                        customDialog.dismiss();

                        btnPsd.setEnabled(false);
                        btnPsd.setText(getContext().getString(R.string.password_set));
                        btnPsd.setTextColor(Color.parseColor("#6f767b"));
                    } else {
                        showMessageDialog(getContext().getString(R.string.twice_pwd_not_please_enter));
                        customDialog.setEditHint(getContext().getString(R.string.input_six_psd));
                        // Resets to the first step so the next tap is treated as a new password.
                        isOne = true;
                    }
                }
            });

            customDialog.setXText();
            customDialog.setTitle(getContext().getString(R.string.set_password));
            customDialog.setEditHint(getContext().getString(R.string.input_six_psd));

            // isOne is a field that outlives this CustomDialog, so it is reset here so the next
            // opening starts at the first step.
            customDialog.setCancelOnClick(view1 -> {
                isOne = true;
                customDialog.dismiss();
            });
        });


        Button cancel = findViewById(R.id.btn_cancel);

        Button ok = findViewById(R.id.btn_sure);

        setOkView(ok);

        // Restores the password captured at open time, or the cleared value after a clear, undoing
        // a password set in this session. Other fields are only written on OK, but label ids
        // chosen through the label dialog remain on membership.
        cancel.setOnClickListener(view -> {
            dismiss();
            membership.setPassword_for_trading(rawPassword);
        });

        ok.setOnClickListener(view -> {
            // Name, sex, grade, memo and email are written onto membership before the phone check,
            // so a rejected phone still leaves them changed on the object.
            membership.setMem_name(textViewName.getText().toString());

            if (radioGroup.getCheckedRadioButtonId() == R.id.radio_man) {
                membership.setSex(1);
            } else {
                membership.setSex(2);
            }

            // With no grades loaded or none shown in the spinner yet, the member's grade is left
            // unchanged. The spinner position indexes allGrade directly because allList is built
            // in the same order.
            if (allGrade != null && allGrade.size() > 0 && spinnerMemberType.getSelectedItemPosition() >= 0) {
                MemGrade memGrade = allGrade.get(spinnerMemberType.getSelectedItemPosition());
                membership.setMg(memGrade);
            }

            membership.setMemo(editTextMemo.getText().toString());
            membership.setEmail(editTextMail.getText().toString());

            // The phone must be empty or exactly 11 characters. For example, "1380013800" (10
            // characters) stops the save and shows an error.
            String phone = editTextPhone.getText().toString();

            if (!BaseUtil.isNull(phone) && phone.length() != 11) {
                DialogShowManager.show(getContext().getString(R.string.peisong_phone_error), getContext());
                return;
            }

            membership.setPhone(phone);

            membership.setBirthday(textViewBirthday.getText().toString());

            // On success the member is re-queried and the dialog closes. On failure the server
            // message is shown and the dialog stays open for another try.
            MemberAction.updateMember(membership, new CtrlTask.ICtrlResp<Void>() {
                @Override
                public void onSuccess(CtrlResult<Void> result) {
                    refreshMember();
                    AppHandler.showUIToast(EditMemberDialog.this.getContext().getString(R.string.the_successful));
                    EditMemberDialog.this.dismiss();
                }

                @Override
                public void onFailOrCancel(CtrlResult<Void> result) {
                    AppHandler.showUIToast(result.getRespMsg());
                }
            });

        });

        // Background load. Grades are fetched only if none are held yet. Each name is compared
        // with the member's grade name, and the last match sets position, so duplicate names
        // select the later one. Names go into allList in the same order. Labels are then loaded,
        // and any exception, including a null grade on the member, becomes an error result.
        new CtrlTask<Void>(() -> {

            try {
                if (allGrade == null || allGrade.isEmpty()) {
                    allGrade = MemberAction.getMemGrades();
                }

                for (int i = 0; i < allGrade.size(); i++) {

                    if (allGrade.get(i).getMem_grade_name().equals(membership.getMg().getMem_grade_name())) {
                        position = i;
                    }

                    allList.add(allGrade.get(i).getMem_grade_name());
                }

                //查询标签
                getLabelList();

            } catch (Exception e) {
                LogUtil.w("获取支付方式 标签出错", e);
                return CtrlResult.createErrorResult(getContext().getString(R.string.get_member_info_error));
            }

            return CtrlResult.createSuccessResult();
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                // Built from allList only after loading succeeds, so the spinner is empty until
                // then and OK leaves the grade unchanged.
                SpinnerArrayAdapter adapter = new SpinnerArrayAdapter(getContext(), allList.toArray(new
                        String[allList.size()]));

                spinnerMemberType.setAdapter(adapter);

                spinnerMemberType.setSelection(position);

                // Done after setSelection, so a disabled spinner still shows the member's current
                // grade.
                spinnerMemberType.setEnabled(isEditMember);

            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                // On failure the spinner keeps no items, and the grade is not changed on save.
                showMessageDialog(result.getRespMsg());
            }
        }).exec();
    }

    /**
     * 显示标签列表
     */
    public void showLabelList() {

        // Labels may not be loaded yet, or the query may have returned no data. In that case the
        // list is hidden rather than shown empty.
        if (memberLabelBean == null || memberLabelBean.getData() == null) {
            recyclerViewLabel.setVisibility(View.GONE);
            return;
        }

        // The member's label ids form a comma-separated string. Each label whose id equals one
        // part is marked selected, so "3,7" selects labels 3 and 7. Labels are only ever set true
        // here, never unselected.
        String lableId = membership.getLableId();    //传过来的id
        if (lableId != null) {
            String[] split = lableId.split(",");
            for (int i = 0; i < memberLabelBean.getData().size(); i++) {
                List<MemberLabelBean.Label> label = memberLabelBean.getData().get(i).getLabel();
                if (label != null) {
                    for (int i1 = 0; i1 < label.size(); i1++) {
                        String labelid = label.get(i1).getLabelid();
                        if (labelid != null) {
                            for (String key : split) {
                                if (label.get(i1).getLabelid().equals(key)) {
                                    label.get(i1).setSelect(true);
                                }
                            }
                        }
                    }
                }
            }
        }


        recyclerViewLabel.setLayoutManager(new LinearLayoutManager(getContext()));
        labelAdapter = new LabelAdapter(getContext(), memberLabelBean);
        // Gives the adapter a reference back to this dialog.
        labelAdapter.setEditMemberDialog(this);
        recyclerViewLabel.setAdapter(labelAdapter);
    }

    /**
     * 清除密码
     */
    private void clearMemberPwd(TipDialog dialog) {

        // Turns the confirmation into a progress message while the reset request runs.
        dialog.setConfirmStyle();
        dialog.setContent(getContext().getString(R.string.clear_member_pwd_loading));

        String vipId = String.valueOf(membership.getId());
        // Runs the reset on the CtrlTask worker. Success depends only on resetMemberPassWord not
        // throwing.
        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {

                try {
                    PosApi.resetMemberPassWord(vipId);

                    return CtrlResult.createSuccessResult();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                // Clears the local password and sets rawPassword to null, so Cancel can no longer
                // restore the old password. It also re-enables setting a new one.
                dialog.setContent(getContext().getString(R.string.member_pwd_already_clear));
                dialog.setOnClickOk(view1 -> {
                    dialog.dismiss();
                });
                membership.setPassword_for_trading("");
                rawPassword = null;
                btnPsd.setEnabled(true);
                btnPsd.setText(getContext().getString(R.string.consumption_password));

                // The button color follows the skin: one color when no skin name is set, another
                // for any named skin.
                if (BaseUtil.isNull(SkinCompatManager.getInstance().getCurSkinName())) {
                    btnPsd.setTextColor(Color.parseColor("#00c0bc"));
                } else {
                    btnPsd.setTextColor(Color.parseColor("#2474ff"));
                }

            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                // The member's password and the button stay unchanged on failure.
                dialog.setContent(getContext().getString(R.string.member_pwd_clear_fail));
                dialog.setOnClickOk(view1 -> {
                    dialog.dismiss();
                });
            }
        }).exec();
    }

    /**
     * 获取标签列表
     */

    public void getLabelList() throws Exception {
        // Called from the background task in onCreate. The query runs synchronously, and its
        // exceptions reach that task's catch block.
        String tenantId = AppBaseData.getInstance().getTenantId();                     //租户名
        String branchId = AppBaseData.getInstance().getBranchId();      //商家Id

        memberLabelBean = MemberAction.queryMemberLabel(tenantId, branchId);
    }

    /**
     * 修改完成后刷新查询界面信息
     */
    private void refreshMember() {

        // The HSJ flavor looks members up by card number, and others by numeric id as text. The
        // fresh record goes to the info dialog only when one was set, and failures are ignored.
        MemberAction.queryVipById(FlavorUtil.isHSJ() ? membership.getCardNo() : membership.getId() + "", null,
                new CtrlTask.ICtrlResp<Membership>() {
                    @Override
                    public void onSuccess(CtrlResult<Membership> result) {
                        if (memberInfoDialog != null) {
                            memberInfoDialog.setMembership(result.getData());
                        }
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Membership> result) {
                    }
                });
    }

    private void showMessageDialog(String msg) {

        // Shown before setting the text, the same order used for the other dialogs here.
        MessageDialog messageDialog = new MessageDialog(getContext());
        messageDialog.show();
        messageDialog.setMessage(msg);
    }

    private void showDateTimeDialog(final TextView text) {

        // The picker always opens on today's date, not on the member's current birthday.
        Calendar calendar = Calendar.getInstance();

        // mFired makes only the first onDateSet call update the text, so a repeated callback from
        // the same picker cannot overwrite it.
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            // 只处理第一次回调
            boolean mFired = false;

            @Override
            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                if (mFired) {
                    return;
                }
                mFired = true;
                // Month is zero-based, so 1 is added. Months 0 to 8 become "01" to "09" and days
                // below 10 are zero-padded. For example, 1990, month 10, day 5 gives "1990-11-05".
                String result = String.valueOf(selectedYear) + "-"
                        + (selectedMonth < 9 ? "0" + String.valueOf(selectedMonth + 1) : String.valueOf(selectedMonth + 1)) + "-"
                        + (selectedDay < 10 ? "0" + String.valueOf(selectedDay) : String.valueOf(selectedDay));
                text.setText(result);
            }
        };

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.clear_dialog, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

}
