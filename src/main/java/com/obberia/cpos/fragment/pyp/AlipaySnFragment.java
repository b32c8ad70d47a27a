/*
 * Lets the user enter, change or delete a code kept in AppBaseData's snCode, and keeps the screen
 * in step with whether a code is stored. setUpData reads the stored value and switches between two
 * states: code shown with delete and modify visible, or an unactivated message with only the
 * activate button. Each click handler opens a dialog, writes the new value (an empty string on
 * delete) through setSnCode, and then calls setUpData again so the views match what was stored.
 */
package com.obberia.cpos.fragment.pyp;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.AiInputDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.global.AppBaseData;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;

/**
 * 支付宝PYP码
 */
public class AlipaySnFragment extends BaseFragment {
    @BindView(R.id.btn_jh)
    Button btnJh;//激活
    @BindView(R.id.tv_jh_status)
    TextView tvJhM;//激活码
    @BindView(R.id.btn_jh_delete)
    TextView jhDelete;//删除
    @BindView(R.id.btn_jh_modify)
    TextView jhModify;//修改激活按钮

    @Override
    protected int setLayoutResourceID() {
        return R.layout.layout_alipay_sn;
    }

    @Override
    protected void setUpView() {

    }

    @Override
    protected void setUpData() {
        // Called again after every save or delete, so this read always reflects the latest stored
        // value.
        String snCode = AppBaseData.getInstance().getSnCode();
        if (!BaseUtil.isNull(snCode)) {
            tvJhM.setText(getString(R.string.alipay_p_y_p_number) + snCode);
            // INVISIBLE keeps the activate button's space in the layout, while delete and modify
            // use GONE when hidden and give up their space.
            btnJh.setVisibility(View.INVISIBLE);
            jhDelete.setVisibility(View.VISIBLE);
            jhModify.setVisibility(View.VISIBLE);
        } else {
            btnJh.setVisibility(View.VISIBLE);
            tvJhM.setText(ApplicationUtil.getApp1().getString(R.string.nonactivated_nonactivated));
            jhDelete.setVisibility(View.GONE);
            jhModify.setVisibility(View.GONE);
        }
    }

    //删除激活码

    @OnClick(R.id.btn_jh_delete)
    void deleteJHM() {
        final TipDialog dialog = new TipDialog(getContext());
        dialog.show();
        dialog.set2BtnStyle();
        dialog.setContent(ApplicationUtil.getApp1().getString(R.string.is_delete_sn_code));
        dialog.setTitle(ApplicationUtil.getApp1().getString(R.string.kindly_reminder));
        // Confirming stores an empty string rather than removing the value, then shows a notice
        // and refreshes the views through setUpData.
        dialog.setOnClickOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //这里清空本地激活码
                AppBaseData.getInstance().setSnCode("");
                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.sn_code_delete_success), getContext());
                dialog.dismiss();
                //刷新一下激活码
                AlipaySnFragment.this.setUpData();
            }
        });
    }


    /**
     * 激活初始化
     */
    @OnClick(R.id.btn_jh)
    void jhOnClick() {

        // Returns early when ButtonUtils reports a fast repeat tap on this button id, so a quick
        // burst opens only one input dialog.
        if (ButtonUtils.isFastDoubleClick(R.id.btn_jh)) {
            return;
        }

        final AiInputDialog dialog = new AiInputDialog(getContext());
        dialog.show();

        dialog.setTextTitle(ApplicationUtil.getApp1().getString(R.string.alipay_p_y_p));
        dialog.setTextHint(ApplicationUtil.getApp1().getString(R.string.input_alipay_p_y_p_code));
        dialog.setCancelClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOkClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = dialog.getContent();
                // Empty input shows a message and leaves the input dialog open for another try;
                // nothing is stored.
                if (BaseUtil.isNull(content)) {
                    DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.alipay_p_y_p_null_msg), getContext());
                    return;
                }

                //这里本地保存激活码
                AppBaseData.getInstance().setSnCode(content);
                // The code is saved before this tip appears, but the views update only when the
                // tip's OK closes both dialogs and calls setUpData.
                final TipDialog tipDialog = DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.alipay_p_y_p_success), getContext());
                tipDialog.setOnClickOk(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                        dialog.dismiss();
                        //刷新一下激活码
                        AlipaySnFragment.this.setUpData();
                    }
                });
            }
        });
    }


    /**
     * 修改激活码
     */
    @OnClick(R.id.btn_jh_modify)
    void jhModifyOnClick() {

        // Same guard as activation, but keyed on the modify button's id, so the two buttons are
        // throttled separately.
        if (ButtonUtils.isFastDoubleClick(R.id.btn_jh_modify)) {
            return;
        }

        // Mirrors jhOnClick apart from the hint and success texts; the new code simply overwrites
        // the stored one without comparing it to the old value.
        final AiInputDialog dialog = new AiInputDialog(getContext());
        dialog.show();
        dialog.setTextTitle(ApplicationUtil.getApp1().getString(R.string.alipay_p_y_p));
        dialog.setTextHint(ApplicationUtil.getApp1().getString(R.string.input_alipay_p_y_p_code_new));
        dialog.setCancelClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOkClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = dialog.getContent();
                if (BaseUtil.isNull(content)) {
                    DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.alipay_p_y_p_null_msg), getContext());
                    return;
                }
                //这里本地保存激活码
                AppBaseData.getInstance().setSnCode(content);
                final TipDialog tipDialog = DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.modify_sn_code_success), getContext());
                tipDialog.setOnClickOk(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                        dialog.dismiss();
                        //刷新一下激活码
                        AlipaySnFragment.this.setUpData();
                    }
                });
            }
        });
    }
}
