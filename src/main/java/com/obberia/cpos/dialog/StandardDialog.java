/*
 * Shows the goods in goodsList as a selectable grid and records which position was picked. In
 * normal mode a tap moves the highlight and stores the position in index, which callers read
 * through getIndex. In isGuqing mode a tap passes the goods straight to GuqingClickCallback, and
 * the cancel button is hidden. goodsList, choose and isGuqing must be set before onCreate runs,
 * because the adapter and the click handling are built there.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.StandardAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.entity.Goods;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class StandardDialog extends BaseDialog {

    private List<Goods> goodsList;
    private int choose = 0;
    /**
     * Starts from choose's default of 0, and setChoose keeps the two in step after that.
     */
    AtomicInteger index = new AtomicInteger(choose);
    private Button btnOk;
    private boolean isGuqing;
    private GuqingClickCallback mOnGuqingClickCallback;

    public void setOnGuqingClickCallback(GuqingClickCallback onGuqingClickCallback) {
        mOnGuqingClickCallback = onGuqingClickCallback;
    }

    public StandardDialog(Context context) {
        this(context, R.style.clear_dialog);
    }

    /**
     * Uses the Transparent theme instead of clear_dialog, and turns on the isGuqing tap behaviour.
     */
    public StandardDialog(Context context, boolean isGuqing) {
        this(context, R.style.Transparent);
        this.isGuqing = isGuqing;
    }

    public StandardDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setGoodsList(List<Goods> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Call this before the dialog is shown, so that onCreate hands the value to the adapter as the
     * first highlighted item.
     */
    public void setChoose(int choose) {
        this.choose = choose;
        index.set(choose);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_standard);
        GridView gridView = findViewById(R.id.list_guige);
        Button btnCancel = findViewById(R.id.btn_standard_cancel);
        btnOk = findViewById(R.id.btn_standard_ok);

        StandardAdapter adapter = new StandardAdapter(getContext(), goodsList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
                    if (isGuqing) {
                        if (mOnGuqingClickCallback != null) {
                            // The position indexes goodsList directly, so this must be the same
                            // list the adapter was built from.
                            mOnGuqingClickCallback.onGuqingClick(goodsList.get(position));
                        }
                    } else {
                        index.set(position);
                        adapter.setChoose(position);
                        adapter.notifyDataSetChanged();
                    }
                }
        );

        adapter.setChoose(choose);

        btnCancel.setOnClickListener(view -> dismiss());
        if (isGuqing) {
            btnCancel.setVisibility(View.GONE);
        }
        adapter.setIsGuQing(isGuqing);
        setOkView(btnOk);
    }

    public AtomicInteger getIndex() {
        return index;
    }

    /**
     * btnOk is only assigned in onCreate, so call this after the dialog has been created; before
     * that, btnOk is still null.
     */
    public void setOnCLickLoginOut(View.OnClickListener onCLickLoginOut) {
        btnOk.setOnClickListener(onCLickLoginOut);
    }

    public interface GuqingClickCallback {
        void onGuqingClick(Goods goods);
    }
}
