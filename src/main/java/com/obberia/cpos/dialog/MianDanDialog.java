/*
 * Lets the cashier pick giveback reasons from a tag list, type free text, or both, and getReason
 * merges them into one string. onCreate binds the views and wires cancel and close to dismiss; the
 * OK action comes from setOkOnClick. onStart loads the reasons through CtrlTask on every start,
 * drops those of type 1, and installs a new ReasonAdapter in the flow layout.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.ReasonAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.GiveBackReason;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.util.BaseUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MianDanDialog extends BaseDialog {

    private TextView cancelView;
    private TextView okView;
    private TextView titleView;
    private EditText inputView;
    private TagFlowLayout flowLayout;

    private ImageView closeView;

    /**
     * Stays null until the first successful load. getReason reads the selected tags through it.
     */
    private ReasonAdapter adapter;

    public MianDanDialog(Context context) {
        this(context,R.style.Transparent);
    }

    public MianDanDialog(Context context, int themeResId) {
        super(context,themeResId);
    }

    protected MianDanDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
       super(context,cancelable,cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.dialog_miandan);
        titleView = (TextView) findViewById(R.id.title_give_reason);
        cancelView = (TextView) findViewById(R.id.cancel_ps);
        okView = (TextView) findViewById(R.id.ok_ps);
        inputView = (EditText) findViewById(R.id.input_give_reason);
        flowLayout = (TagFlowLayout) findViewById(R.id.list_reason);
        closeView = (ImageView) findViewById(R.id.img_close_md);
        cancelView.setOnClickListener(view ->dismiss());
        closeView.setOnClickListener(view -> dismiss());
        this.setOkView(okView);
        inputView.requestFocus();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start, so the reason list is reloaded and a new adapter is set every time
        // the dialog is shown.
        new CtrlTask<>(()->{
            List<GiveBackReason> reasons = new CashierFunc(ApplicationUtil.getApp()).getAllGiveBack();
            // Removing through the iterator drops type-1 reasons while looping, without a
            // ConcurrentModificationException.
            Iterator<GiveBackReason> iterator = reasons.iterator();
            while(iterator.hasNext()) {
                GiveBackReason reason = iterator.next();
                LogUtil.D(reason.getReason());
                if(reason.getType().intValue() == 1) {
                    iterator.remove();
                }
            }

            return CtrlResult.createSuccessResult(reasons);

        }, new CtrlTask.ICtrlResp<Object>() {
            @Override
            public void onSuccess(CtrlResult<Object> result) {
                List<GiveBackReason> reasonList = (List<GiveBackReason>) result.getData();
                adapter = new ReasonAdapter(reasonList,(byte)6);
                flowLayout.setAdapter(adapter);

            }

            @Override
            public void onFailOrCancel(CtrlResult<Object> result) {
                // On failure this is only logged, and the flow layout keeps whatever adapter it
                // had before, if any.
                LogUtil.D("商品口味读取失败");
            }
        }).exec();


    }

    public void setOkOnClick(View.OnClickListener onClickListener) {
        okView.setOnClickListener(onClickListener);
    }

    /**
     * Joins the text of each selected tag with spaces, in the order the selected set iterates, and
     * trims the trailing space. The tags come before the trimmed input. For example, tags "A" and
     * "B" with input "x" give "A B x". With no input (when BaseUtil.isNull holds) the result is "A
     * B". With no tags, only the trimmed input is returned.
     */
    public String getReason(){
        String input = inputView.getText().toString().trim();
        Set<Integer> set = flowLayout.getSelectedList();
        StringBuilder res = new StringBuilder();
        for (Integer i : set) {
            Object obj = adapter.getItem(i);
            if(obj instanceof GiveBackReason){
                GiveBackReason reason = (GiveBackReason)obj;
                res.append(reason.getReason()).append(" ");
            }
        }
        if(res.length() > 0) {
            res.setLength(res.length()-1);
            if(BaseUtil.isNull(input)) {
                input = res.toString();
            }else {
               input = res.toString() + " " + input;
            }
        }

        return input;
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setHint(String hint) {
        inputView.setHint(hint);
    }

}
