/*
 * Builds a Membership from the form, validates it and adds it through MemberAction; both save
 * buttons run the same addMember and differ only in the flag passed on to the callback. onCreate
 * wires the buttons and starts a task that loads member grades and labels, then fills the grade
 * spinner and label list from them; until that finishes the spinner is empty and no label counts
 * as selected. If adding fails the dialog stays open with a message; after a successful add it
 * closes whether or not the member could be read back.
 */
package com.obberia.cpos.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.MemberLabelBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.LabelAdapter;
import com.obberia.cpos.adapter.SpinnerArrayAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.entity.MemGrade;
import com.obberia.db.entity.Membership;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.member.MemberAction;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 新增会员：填写姓名、手机号、性别、生日、会员等级、标签和备注后提交。提交成功后按手机号查回会员，
 * 关闭弹框并回调 onDissMiss（"保存并储值"时 isShowStored 为 true）。
 */
public class AddMemberDialog extends BaseDialog {
    private EditText editTextName;
    private EditText editTextPhone;
    private EditText editTextMemo;
    private TextView textViewBirthday;
    private RadioGroup radioGroup;
    private Spinner spinnerMemberType;
    private RecyclerView recyclerViewLabel;
    /**
     * Starts empty so addMember works before grades load; the loaded list keeps the same order as
     * the spinner entries, so a spinner position indexes straight into it.
     */
    private List<MemGrade> allGrade = new ArrayList<>();
    /**
     * Null until labels load; the same object is handed to LabelAdapter, and getSelectedLabelIds
     * reads the select flags from it.
     */
    private MemberLabelBean memberLabelBean;
    /**
     * Optional; when null, a successful add just closes the dialog.
     */
    private onDissMiss onDissMiss;

    public interface onDissMiss {
        void ondissmiss(Membership membership, boolean isShowStored);
    }

    public AddMemberDialog(Context context) {
        this(context, R.style.Edit_Mem_Transparent);
    }

    public AddMemberDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnDissMiss(onDissMiss onDissMiss) {
        this.onDissMiss = onDissMiss;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_member_add);
        editTextName = findViewById(R.id.editText_member_name);
        editTextPhone = findViewById(R.id.editText_member_phone);
        editTextMemo = findViewById(R.id.editText_member_remake);
        textViewBirthday = findViewById(R.id.textView_member_birthday_show);
        radioGroup = findViewById(R.id.radioGroup);
        spinnerMemberType = findViewById(R.id.spinner_type);
        recyclerViewLabel = findViewById(R.id.recyclerView_member);
        Button cancel = findViewById(R.id.btn_cancel);
        Button ok = findViewById(R.id.btn_sure);
        Button okStore = findViewById(R.id.btn_sure_store);

        textViewBirthday.setOnClickListener(view -> showDateDialog());
        setOkView(ok);
        cancel.setOnClickListener(view -> dismiss());
        ok.setOnClickListener(view -> addMember(false));
        okStore.setOnClickListener(view -> addMember(true));

        // The first lambda does the loading; an exception from either call returns an error
        // result, so onSuccess is skipped and the spinner and labels stay unset.
        new CtrlTask<Void>(() -> {
            try {
                // Grades are fetched before labels, so if labels then fail allGrade is already
                // filled while the spinner has no adapter.
                allGrade = MemberAction.getMemGrades();
                getLabelList();
            } catch (Exception e) {
                LogUtil.w("获取会员等级 标签出错", e);
                return CtrlResult.createErrorResult(getContext().getString(R.string.get_member_info_error));
            }
            return CtrlResult.createSuccessResult();
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                List<String> names = new ArrayList<>();
                for (MemGrade grade : allGrade) {
                    names.add(grade.getMem_grade_name());
                }
                spinnerMemberType.setAdapter(new SpinnerArrayAdapter(getContext(), names.toArray(new String[0])));
                showLabelList();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                showMessageDialog(result.getRespMsg());
            }
        }).exec();
    }

    /**
     * 预填手机号，需在 show() 之后调用
     */
    public void setPhone(String phone) {
        // editTextPhone is assigned in onCreate, which runs on the first show, so before that the
        // field is null.
        editTextPhone.setText(phone);
    }

    /**
     * 获取标签列表（在后台线程调用）
     */
    public void getLabelList() throws Exception {
        String tenantId = AppBaseData.getInstance().getTenantId();
        String branchId = AppBaseData.getInstance().getBranchId();
        memberLabelBean = MemberAction.queryMemberLabel(tenantId, branchId);
    }

    /**
     * 显示标签列表
     */
    public void showLabelList() {
        // 海商家 不设置标签
        if (FlavorUtil.isHSJ() || memberLabelBean == null || memberLabelBean.getData() == null) {
            recyclerViewLabel.setVisibility(View.GONE);
            return;
        }
        recyclerViewLabel.setVisibility(View.VISIBLE);
        recyclerViewLabel.setLayoutManager(new LinearLayoutManager(getContext()));
        LabelAdapter labelAdapter = new LabelAdapter(getContext(), memberLabelBean);
        labelAdapter.setAddMemberDialog(this);
        recyclerViewLabel.setAdapter(labelAdapter);
    }

    private void addMember(boolean isShowStored) {
        String name = editTextName.getText().toString().trim();
        String phone = editTextPhone.getText().toString().trim();
        // Checks run in order name, phone, length; the first failure shows one message and stops.
        if (BaseUtil.isNull(name)) {
            showMessageDialog(getContext().getString(R.string.please_enter_member_name));
            return;
        }
        if (BaseUtil.isNull(phone)) {
            showMessageDialog(getContext().getString(R.string.please_enter_phone));
            return;
        }
        // Only the trimmed length is tested here, e.g. 10 characters fail and 11 pass.
        if (phone.length() != 11) {
            showMessageDialog(getContext().getString(R.string.peisong_phone_error));
            return;
        }
        Membership membership = new Membership();
        membership.setMem_name(name);
        membership.setPhone(phone);
        // 2 when the woman button is checked; 1 otherwise, including when no button is checked.
        membership.setSex(radioGroup.getCheckedRadioButtonId() == R.id.radio_woman ? 2 : 1);
        // Taken as shown; after a pick in showDateDialog it reads year-month-day with a two-digit
        // month and day.
        membership.setBirthday(textViewBirthday.getText().toString());
        membership.setMemo(editTextMemo.getText().toString());
        // getSelectedItemPosition is -1 when the spinner has no items, so the grade is left unset
        // instead of indexing out of range.
        if (!allGrade.isEmpty() && spinnerMemberType.getSelectedItemPosition() >= 0) {
            membership.setMg(allGrade.get(spinnerMemberType.getSelectedItemPosition()));
        }
        // An empty string when no label is selected or labels never loaded.
        membership.setLableId(getSelectedLabelIds());

        MemberAction.addCposMember(membership, null, new CtrlTask.ICtrlResp() {
            @Override
            public void onSuccess(CtrlResult result) {
                AppHandler.showUIToast(getContext().getString(R.string.the_successful));
                // 按手机号查回新会员，带上服务端生成的会员号
                MemberAction.getMemberShipWrapper(phone, null, new MemberAction.onGetMemberSuccessListener() {
                    @Override
                    public void onSuccess(Membership added) {
                        // Dismissed before the callback runs; the caller receives the member read
                        // back by phone together with the save button's flag.
                        dismiss();
                        if (onDissMiss != null) {
                            onDissMiss.ondissmiss(added, isShowStored);
                        }
                    }

                    @Override
                    public void onFail(CtrlResult<Membership> cr) {
                        // The add itself succeeded, so the dialog still closes and only the toast
                        // reports the read-back error.
                        dismiss();
                        AppHandler.showUIToast(cr.getRespMsg());
                    }
                });
            }

            @Override
            public void onFailOrCancel(CtrlResult result) {
                // The add failed: the dialog stays open with the form intact so it can be
                // corrected and saved again.
                showMessageDialog(result.getRespMsg());
            }
        });
    }

    /**
     * 选中的标签id，逗号分隔；没有选中时为空串
     */
    private String getSelectedLabelIds() {
        StringBuilder builder = new StringBuilder();
        // Example: groups with labels {id 5 selected, id 7 not} and {id 9 selected} give "5,9"; a
        // group with a null label list and a label with a null id are skipped.
        if (memberLabelBean == null || memberLabelBean.getData() == null) {
            return "";
        }
        for (int i = 0; i < memberLabelBean.getData().size(); i++) {
            List<MemberLabelBean.Label> labels = memberLabelBean.getData().get(i).getLabel();
            if (labels == null) {
                continue;
            }
            for (MemberLabelBean.Label label : labels) {
                if (label.isSelect() && label.getLabelid() != null) {
                    // A comma goes only between ids, never leading or trailing.
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(label.getLabelid());
                }
            }
        }
        return builder.toString();
    }

    private void showMessageDialog(String msg) {
        MessageDialog messageDialog = new MessageDialog(getContext());
        messageDialog.show();
        messageDialog.setMessage(msg);
    }

    private void showDateDialog() {
        // The picker opens on today's date.
        Calendar calendar = Calendar.getInstance();
        // The picker's month is 0-based, hence month + 1; %02d pads month and day to two digits.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.clear_dialog,
                (datePicker, year, month, day) -> textViewBirthday.setText(String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, day)),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }
}
