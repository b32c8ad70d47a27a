/*
 * Shows a modal progress dialog with an optional message line, which can be set before or after
 * the dialog is created.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.util.BaseUtil;

public class ProgressBarDialog extends Dialog {
    private  String content;
    private TextView mContentView;

    public ProgressBarDialog(Context context){
        this(context, R.style.progress_dialog);
    }
    public ProgressBarDialog(Context context, String content){
        this(context, R.style.progress_dialog);
        this.content = content;
    }
    public ProgressBarDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ProgressBarDialog(Context context,String content, int themeResId) {
        super(context, themeResId);
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_progress);
        // Neither a touch outside nor the back key closes it, so the caller must dismiss it in
        // code.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        mContentView = findViewById(R.id.text_content);
        // Content given through a constructor or through setContent before onCreate is applied
        // here; otherwise the text view keeps the visibility set in its layout.
        if(!BaseUtil.isNull(content)){
            mContentView.setVisibility(View.VISIBLE);
            mContentView.setText(content);
        }
    }

    /**
     * Always stores the text, so a later onCreate shows it. When BaseUtil.isNull rejects the text,
     * a message view that already exists is hidden rather than left showing the old text.
     */
    public void  setContent(String content){
        this.content = content;
        if(BaseUtil.isNull(content) || mContentView == null){
            // before onCreate the view does not exist yet; onCreate applies the content later
            if (this.mContentView != null) {
                this.mContentView.setVisibility(View.GONE);
            }
        }else {
            this.mContentView.setVisibility(View.VISIBLE);
            this.mContentView.setText(this.content);
        }
    }
}
