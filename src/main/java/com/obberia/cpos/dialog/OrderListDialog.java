/*
 * Lists DietOrderInfo records in a RecyclerView through OrderResultAdapter; cancel closes the
 * dialog and the OK action is left to the caller. The records come only from the constructor that
 * takes the list; the other constructors leave it null for the adapter.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.OrderResultAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.entity.DietOrderInfo;

import java.util.List;

public class OrderListDialog extends BaseDialog {

    private RecyclerView orderListView;
    private OrderResultAdapter adapter;
    private TextView cancelView;
    private TextView okView;
    private List<DietOrderInfo> infos;

    public OrderListDialog(Context context, List<DietOrderInfo> infos) {
        this(context, R.style.Transparent);
        // Stored after delegating because onCreate, which builds the adapter from it, runs later
        // when the dialog is shown.
        this.infos = infos;
    }

    public OrderListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected OrderListDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_result);
        initView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        orderListView.setLayoutManager(linearLayoutManager);
        adapter = new OrderResultAdapter(getContext(), infos);
        orderListView.setAdapter(adapter);

        cancelView.setOnClickListener(v -> {
            dismiss();
        });
    }

    private void initView() {
        orderListView = (RecyclerView) findViewById(R.id.view_order_list_result);
        cancelView = (TextView) findViewById(R.id.cancel_verify_result);
        okView = (TextView) findViewById(R.id.ok_verify_result);
    }

    public void setClickOkCallback(View.OnClickListener onClickListener) {
        // okView is found in onCreate, so this must be called after show.
        okView.setOnClickListener(onClickListener);
    }

    public DietOrderInfo getSelectOrder() {
        // Delegates to the adapter, which decides which order counts as selected; the adapter
        // exists only after onCreate.
        return adapter.getInfo();
    }
}
