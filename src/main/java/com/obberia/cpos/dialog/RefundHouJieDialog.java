/*
 * Shows a list of KitRefundInfo entries in a RefundAdapter so refund quantities can be set, with a
 * button that has the adapter apply refundAll. setInfos must be called before the dialog is first
 * shown, since onCreate hands the list to the adapter. The caller supplies the OK action through
 * setClickOk. On a hardware keyboard, Escape cancels and Enter confirms.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.RefundAdapter;
import com.obberia.db.entity.KitRefundInfo;
import com.obberia.library.helper.LogUtil;

import java.util.List;

public class RefundHouJieDialog extends Dialog {

    private ListView listView;
    private TextView cancelView;
    private TextView okView;
    private TextView refundAllView;
    private List<KitRefundInfo> infos;
    public void setInfos(List<KitRefundInfo> infos) {
        this.infos = infos;
    }

    public RefundHouJieDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public RefundHouJieDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_houjie_refund);
        listView = findViewById(R.id.list_refundnum);
        cancelView = findViewById(R.id.cancel_rnum);
        okView = findViewById(R.id.ok_rnum);
        refundAllView = findViewById(R.id.tui_houjie);
        cancelView.setOnClickListener(v -> this.dismiss());
        RefundAdapter adapter = new RefundAdapter();
        adapter.setList(infos);
        listView.setAdapter(adapter);
        refundAllView.setOnClickListener(v -> adapter.refundAll());
    }

    public List<KitRefundInfo> getInfos() {
        return infos;
    }

    /**
     * okView exists only after onCreate has run, so this must be called after the dialog is shown.
     */
    public void setClickOk(View.OnClickListener onClickOk) {
        okView.setOnClickListener(onClickOk);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.D("BaseDialog : " + event.toString());
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        // Escape and Enter are consumed on both key down and key up but acted on only on down, so
        // one press triggers once. Enter runs the same handler as tapping OK.
        if (keyCode == KeyEvent.KEYCODE_ESCAPE /* 0x6f */) {
            if (action == KeyEvent.ACTION_DOWN) this.dismiss();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            if (action == KeyEvent.ACTION_DOWN) {
                if (okView != null) okView.performClick();
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    public TextView getOkView() {
        return okView;
    }
}
