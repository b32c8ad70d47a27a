/*
 * A dialog for returning dishes that shows a list of KitRefundInfo entries through a
 * RefundAdapter, with a button that marks every entry for refund through refundAll. The list must
 * be passed to setInfos before the dialog is shown, since onCreate hands it to the adapter.
 * setClickOk needs the OK view bound in onCreate. Escape closes the dialog and Enter clicks OK.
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

/**
 * dialog退菜
 */
public class TurnDishDialog extends Dialog {

    private ListView listView;
    private TextView cancelView;
    private TextView okView;
    private TextView allGoodsView;
    /**
     * Given to the adapter by reference in onCreate; getInfos returns this same list object.
     */
    private List<KitRefundInfo> infos;


    public TurnDishDialog(Context context, int theme) {
        super(context, theme);
    }


    public TurnDishDialog(Context context) {
        this(context, R.style.Transparent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_houjie_turn_dish);
        listView = findViewById(R.id.list_turn_dish);
        cancelView = findViewById(R.id.cancel_rnum);
        okView = findViewById(R.id.ok_rnum);
        allGoodsView = findViewById(R.id.turn_all_goods);


        cancelView.setOnClickListener(v -> dismiss());

        RefundAdapter adapter = new RefundAdapter();
        // A list set after onCreate has run is not passed on to this adapter.
        adapter.setList(infos);
        listView.setAdapter(adapter);

        //全部退菜
        allGoodsView.setOnClickListener(v -> {
            adapter.refundAll();
        });
    }

    public List<KitRefundInfo> getInfos() {
        return infos;
    }

    public void setInfos(List<KitRefundInfo> infos) {
        this.infos = infos;
    }

    public void setClickOk(View.OnClickListener clickOk) {
        okView.setOnClickListener(clickOk);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.D("BaseDialog : " + event.toString());

        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Both the down and up Escape events are consumed, but only the down event dismisses; Back
        // is not handled here and falls through to the default dispatch.
        if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
            if (action == KeyEvent.ACTION_DOWN) {
                dismiss();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (action == KeyEvent.ACTION_DOWN) {
                if (null != okView) {
                    okView.performClick();
                }
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    public TextView getOkView() {
        return okView;
    }
}
