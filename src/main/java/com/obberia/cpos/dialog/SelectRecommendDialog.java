/*
 * Asks for a member card number, looks the member up through MemberAction, and on success hands
 * the found Membership to the OnClickListener set by setOnClickListener and closes itself; Cancel
 * just dismisses.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.entity.Membership;
import com.obberia.handler.AppHandler;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.member.MemberAction;
import com.obberia.util.ViewUtils;

/**
 * 添加推荐人Dialog，确定和取消按钮，输入卡号查询会员
 */
public class SelectRecommendDialog extends BaseDialog {
    @BindView(R.id.selectvip_title)
    TextView selectvipTitle;
    @BindView(R.id.editText_brush_number)
    EditText editTextBrushNumber;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_ok)
    Button btnOk;

    //查询到会员后的回调
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onClick(Membership vipInfo);
    }

    public SelectRecommendDialog(Context context) {
        super(context);
    }

    public SelectRecommendDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_recommend);
        //绑定视图
        ButterKnife.bind(this);
        setOkView(btnOk);

    }

    /**
     * An empty card number shows a toast and returns before any lookup is made.
     */
    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    public void onClick(View view) {
        String card;
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                card = ViewUtils.getText(editTextBrushNumber);
                if (TextUtils.isEmpty(card)) {
                    AppHandler.showUIToast("请输入卡号");
                    return;
                }
                //查询
                selectVipInfo(card);
                break;
        }
    }

    /**
     * The listener is called from the lookup's success callback, so it must be set before OK is
     * pressed.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    //查询
    private void selectVipInfo(String card) {
    //查询会员
    MemberAction.asyncAccessMemberInfo(card, null, new CtrlTask.ICtrlResp<Membership>() {
        // The member goes to the listener first, and only then is the dialog dismissed.
        @Override
        public void onSuccess(CtrlResult<Membership> result) {
            onClickListener.onClick(result.getData());
            dismiss();
        }

        // A failed or cancelled lookup shows a toast and leaves the dialog open with the entered
        // number, so it can be corrected and tried again.
        @Override
        public void onFailOrCancel(CtrlResult<Membership> result) {
            AppHandler.showUIToast("会员信息不存在");
        }
    });
    }


}
