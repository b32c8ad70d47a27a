/*
 * A dialog that lists the options of a TradeGiftBean in a vertical RecyclerView, adds 20 dp
 * spacing between items, and exposes the row the adapter has marked as selected. The bean must be
 * set before the dialog is shown, because onCreate passes it to the adapter once. The click
 * setters and getSelectPosition use views and the adapter that exist only after onCreate.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.TradeGiftBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.TradeGiftAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.fragment.kucun.BusinessQueryFragment;
import com.obberia.library.itemdivider.LinearOffsetsItemDecoration;
import com.obberia.library.util.ConvertUtils;

public class TradeGiftDialog extends BaseDialog {
    protected TextView cancelView;
    protected TextView okView;

    private RecyclerView recyclerView;

    private TradeGiftAdapter tradeGiftAdapter;

    public void setTradeGiftBean(TradeGiftBean tradeGiftBean) {
        this.tradeGiftBean = tradeGiftBean;
    }

    /**
     * Read only once in onCreate; setting it after the dialog is shown does not change the list.
     */
    private TradeGiftBean tradeGiftBean;

    public TradeGiftDialog(Context context, int theme) {
        super(context, theme);
    }

    public TradeGiftDialog(Context context) {
        this(context, R.style.Transparent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_trade_gift);
        cancelView = (TextView) findViewById(R.id.cancel_ps);
        okView = (TextView) findViewById(R.id.ok_ps);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_trade_gift_adapter);
        LinearOffsetsItemDecoration linearOffsetsItemDecoration =
                new LinearOffsetsItemDecoration(RecyclerView.VERTICAL);
        // Adds 20 dp between items, converted to pixels for the current screen.
        linearOffsetsItemDecoration.setItemOffsets(ConvertUtils.dp2px(20));
        recyclerView.addItemDecoration(linearOffsetsItemDecoration);

        BusinessQueryFragment.NoBugLinearLayoutManager layoutManager = new BusinessQueryFragment.NoBugLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        tradeGiftAdapter = new TradeGiftAdapter(tradeGiftBean);
        recyclerView.setAdapter(tradeGiftAdapter);
    }

    public int getSelectPosition() {
        // Returns the adapter's current selection, so the OK listener can read it when clicked.
        return tradeGiftAdapter.getSelectedPosition();
    }

    public void setOkViewOnClick(View.OnClickListener onClickListener) {
        okView.setOnClickListener(onClickListener);
    }


    public void setCancelViewOnClick(View.OnClickListener onClickListener) {
        cancelView.setOnClickListener(onClickListener);
    }
}
