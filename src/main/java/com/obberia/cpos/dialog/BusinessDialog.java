/*
 * Shows a two-level choice list as a dialog: each top-level entry of the supplied business data
 * becomes a grey heading, and each of its children becomes a radio button, all inside one
 * MyRadioGroup placed in the center layout. Callers must call setBusinessBean, and optionally
 * setmCode for a preselection, before the dialog is shown, because onCreate reads them; the OK
 * action is attached with setOkClick after the dialog is created. The chosen parent and child are
 * kept together in currentData and currentBean and read back through the getters, while Escape and
 * Enter are routed to the cancel and OK buttons.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.bean.BusinessBean;
import com.obberia.cpos.R;
import com.obberia.cpos.view.MyRadioGroup;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.util.BaseUtil;

import java.util.List;

/*
 *@主要功能: 营业类型对话框
 */
public class BusinessDialog extends Dialog {
    @BindView(R.id.layout_center)
    RelativeLayout layoutCenter;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.btn_cancel)
    Button btnCancel;

    /**
     * Source data for the radio list; it is read once in onCreate, so later changes are not shown.
     */
    private BusinessBean businessBean;
    /**
     * Child code to preselect; when BaseUtil.isNull reports it empty, no button starts checked.
     */
    private String mCode;
    /**
     * Selected parent and child, set together by a click or by the mCode match; both stay null
     * until one of those happens.
     */
    private BusinessBean.DataBean currentData;
   private BusinessBean.DataBean.ChildrenBean currentBean;

    public void setBusinessBean(BusinessBean businessBean) {
        this.businessBean = businessBean;
    }

    public void setmCode(String mCode) {
        this.mCode = mCode;
    }

    public BusinessDialog(Context context) {
        this(context, R.style.dialog_auto);
    }

    public BusinessDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_business);
        // Binds layoutCenter, btnOk and btnCancel and wires the cancel click; these fields are
        // null before this line, which is why setOkClick only works once the dialog is created.
        ButterKnife.bind(this);

        List<BusinessBean.DataBean> dataBeanList = businessBean.getData(); //数据源
        //根据dataBeanList数据源生成布局并填充
        MyRadioGroup group = new MyRadioGroup(getContext());
        for (BusinessBean.DataBean dataBean : dataBeanList) {
            //将一级标题数据设置到标题控件中

                //大类标题
                TextView tv = new TextView(getContext());
                // Width is given in dp and converted to pixels, while the paddings below are raw
                // pixels.
                tv.setWidth(ConvertUtils.dp2px(500));

                tv.setText(dataBean.getName());
                tv.setTextColor(Color.parseColor("#CCCCCC"));
                tv.setTextSize(16);
                tv.setPadding(20, 20, 0, 20);
                group.addView(tv);

           for (BusinessBean.DataBean.ChildrenBean childrenBean : dataBean.getChildren()) {
               //根据list生成单选按钮
               RadioButton rb = new RadioButton(getContext());
               rb.setPadding(0, 10, 30, 10);
               rb.setText(childrenBean.getName());
               rb.setTextSize(18);
               rb.setTextColor(Color.parseColor("#FFFFFF"));
               // The listener captures this loop's dataBean and childrenBean, so each button
               // reports its own pair and not the last one built.
               rb.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                           currentData = dataBean;
                           currentBean = childrenBean;
                   }
               });
               RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                       RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
               params.setMargins(10, 0, 0, 0);
               group.addView(rb, params);

               // If several children carry the same code, each match is checked in turn and the
               // two fields end on the last one.
               if (!BaseUtil.isNull(mCode) && mCode.equals(childrenBean.getCode())) {
                   rb.setChecked(true);
                   currentData = dataBean;
                   currentBean = childrenBean;
               }
           }
        }
        layoutCenter.addView(group);

    }

    public BusinessBean.DataBean.ChildrenBean getCurrentBean() {
        return currentBean;
    }

    public BusinessBean.DataBean getCurrentData() {
        return currentData;
    }

    @OnClick(R.id.btn_cancel)
    void cancelOnClick() {
        dismiss();
    }

    //设置ok按钮的事件
    public void setOkClick(View.OnClickListener onClickListener) {
        // btnOk is only bound in onCreate, so this must be called after show(); the dialog does
        // not dismiss itself on OK, so the supplied listener decides that.
        btnOk.setOnClickListener(onClickListener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.D("CustomDialog : " + event.toString());
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Escape and Enter are consumed on both key down and key up, so they never reach other
        // views; the button is clicked only on ACTION_UP, giving one click per key press.
        if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
            if (action == KeyEvent.ACTION_UP) {
                //取消按钮
                btnCancel.performClick();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            //确认按钮
            if (action == KeyEvent.ACTION_UP && btnOk != null) {
                btnOk.performClick();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

}
