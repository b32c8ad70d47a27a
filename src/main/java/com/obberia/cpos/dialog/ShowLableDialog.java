/*
 * Shows the member labels for the current tenant and branch and lets the user pick one. onCreate
 * calls showLable, which runs the remote query through a CtrlTask. When the task finishes, show1
 * builds a LabelAdapter over the result, or hides the list when nothing came back. The caller
 * attaches an OK handler and reads the chosen id with getLabelId, which works only after the
 * adapter exists.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.MemberLabelBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.LabelAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.member.MemberAction;

public class ShowLableDialog extends BaseDialog {

    private RecyclerView recyclerViewLabel;
    private TextView cancel;
    private TextView ok;

    private MemberLabelBean memberLabelBean;
    private LabelAdapter labelAdapter;

    public ShowLableDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public ShowLableDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_show_label);

        cancel = findViewById(R.id.cancel_ps);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok = findViewById(R.id.ok_ps);
        recyclerViewLabel = findViewById(R.id.recyclerView_member);

        showLable();
    }

    public void setOkOnlick(View.OnClickListener listener) {
        ok.setOnClickListener(listener);
    }

    /**
     * labelAdapter is only created by show1 or showLabelList when data arrived, so before that or
     * after an empty result there is no adapter to ask.
     */
    public String getLabelId() {
        return labelAdapter.getLabelId();
    }

    /**
     * doWork catches and logs any query error and still returns success, so onSuccess and show1
     * always run; after a failure memberLabelBean keeps its earlier value, which starts as null
     * and hides the list.
     */
    public void showLable() {
        new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                try {
                    getlabel();
                } catch (Exception e) {
                    LogUtil.w("ShowLableDialog",e);
                }
                return CtrlResult.createSuccessResult();
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                show1();
            }
            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
            }
        }).exec();
    }

    /**
     * Rebuilds the layout manager and adapter on each call, and gives the adapter a reference back
     * to this dialog; showLabelList does the same steps.
     */
    public void show1() {
        if (memberLabelBean != null && memberLabelBean.getData() != null) {
            recyclerViewLabel.setLayoutManager(new LinearLayoutManager(getContext()));
            labelAdapter = new LabelAdapter(getContext(), memberLabelBean);
            labelAdapter.setShowLableDialog(this);
            recyclerViewLabel.setAdapter(labelAdapter);
        } else {
            recyclerViewLabel.setVisibility(View.GONE);
        }
    }

    public void showLabelList() {
        if (memberLabelBean != null && memberLabelBean.getData() != null) {
            recyclerViewLabel.setLayoutManager(new LinearLayoutManager(getContext()));
            labelAdapter = new LabelAdapter(getContext(), memberLabelBean);
            labelAdapter.setShowLableDialog(this);
            recyclerViewLabel.setAdapter(labelAdapter);
        } else {
            recyclerViewLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Overwrites memberLabelBean with the query result for the tenant and branch held in
     * AppBaseData; errors go to the caller, which logs them.
     */
    public void getlabel() throws Exception{
        memberLabelBean = MemberAction.queryMemberLabel(AppBaseData.getInstance().getTenantId(), AppBaseData.getInstance().getBranchId());
    }
}
