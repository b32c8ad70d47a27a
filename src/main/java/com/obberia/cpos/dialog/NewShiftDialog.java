/*
 * Dialog offering three option rows and a cancel button. The rows do nothing until the caller
 * attaches handlers, and the message text is filled in on request.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;

/**
 * 交班方式选择：1 不交班直接切换用户，2 交班并关机，3 交班。setContent 显示异常订单统计。
 * 各选项的处理由调用方在 show() 之后设置。
 */
public class NewShiftDialog extends BaseDialog {
    /**
     * These are looked up in onCreate(), which Dialog runs on the first show(). The setters below
     * throw NullPointerException if called before that.
     */
    private TextView contentView;
    private View layout1;
    private View layout2;
    private View layout3;

    public NewShiftDialog(Context context) {
        super(context, R.style.Transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_shift);
        contentView = findViewById(R.id.textView_shift_content);
        layout1 = findViewById(R.id.layout_shift_1);
        layout2 = findViewById(R.id.layout_shift_2);
        layout3 = findViewById(R.id.layout_shift_3);
        // Cancel only dismisses; no caller handler runs.
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * Also forces the text view visible, whatever its visibility was before.
     */
    public void setContent(String content) {
        contentView.setText(content);
        contentView.setVisibility(View.VISIBLE);
    }

    public void setLayout1OnClick(View.OnClickListener onClickListener) {
        layout1.setOnClickListener(onClickListener);
    }

    public void setLayout2OnClick(View.OnClickListener onClickListener) {
        layout2.setOnClickListener(onClickListener);
    }

    public void setLayout3OnClick(View.OnClickListener onClickListener) {
        layout3.setOnClickListener(onClickListener);
    }
}
