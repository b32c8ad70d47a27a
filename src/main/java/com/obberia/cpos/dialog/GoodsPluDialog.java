/*
 * Shows every PLU product in a six-column grid, lets several be picked, and keeps the OK label in
 * step with how many are picked. onCreate looks up the views and wires the listeners. Each time
 * the dialog starts, the product list is fetched through CtrlTask and handed to the adapter, and
 * the progress bar is hidden whether the fetch succeeds or fails. Callers attach their OK action
 * through setOkClick and read the picks from getSelectMap; both reach objects created in onCreate.
 */
package com.obberia.cpos.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.GoodsPluAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.entity.Goods;
import com.obberia.library.itemdivider.GridOffsetsItemDecoration;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.goods.ProductWraper;

import java.util.List;
import java.util.Map;

/**
 * 商品PLU弹窗
 *
 */
public class GoodsPluDialog extends BaseDialog {

    private Button allView;
    private Button clearView;
    private TextView cancelView, okView;
    private RecyclerView pluView;
    private GoodsPluAdapter pluAdapter;
    private View progressBar;
    private Activity mActivity;

    /**
     * The context is cast to Activity, so this constructor throws ClassCastException for any other
     * kind of context.
     */
    public GoodsPluDialog(Context context) {
        this(context, R.style.clear_dialog);
        this.mActivity = (Activity) context;
    }


    public GoodsPluDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected GoodsPluDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_goods_plu);

        allView = findViewById(R.id.btn_all);
        clearView = findViewById(R.id.btn_clear);
        cancelView = findViewById(R.id.cancel_ps);
        okView = findViewById(R.id.ok_ps);
        pluView = findViewById(R.id.view_goods);
        progressBar = findViewById(R.id.progressBar);

        setOkView(okView);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
        pluView.setLayoutManager(layoutManager);
        GridOffsetsItemDecoration itemDecoration = new GridOffsetsItemDecoration(1);
        itemDecoration.setVerticalItemOffsets(5);
        itemDecoration.setHorizontalItemOffsets(5);
        itemDecoration.setOffsetEdge(false);
        pluView.addItemDecoration(itemDecoration);
        pluAdapter = new GoodsPluAdapter();
        pluView.setAdapter(pluAdapter);

        cancelView.setOnClickListener(v -> dismiss());

        // The adapter reports the current pick count. With 3 picks the label reads the OK string
        // followed by (now_select_goods text:3); at 0 it goes back to the plain OK string.
        pluAdapter.setOnItemClick(size -> {
            if (size > 0) {
                okView.setText(String.format("%s(%s:%d)", getContext().getString(R.string.ok), getContext().getString(R.string.now_select_goods), size));
            } else {
                okView.setText(getContext().getString(R.string.ok));
            }
        });

        allView.setOnClickListener(v -> {
            if (pluAdapter != null) {
                pluAdapter.select();
                // After select-all the count is read back from the adapter's map. When it is 0, as
                // with an empty list, the label is left as it was.
                int size = getSelectMap().size();
                if (size > 0) {
                    okView.setText(String.format("%s(%s:%d)", getContext().getString(R.string.ok), getContext().getString(R.string.now_select_goods), size));
                }
            }
        });

        clearView.setOnClickListener(v -> {
            if (pluAdapter != null) {
                pluAdapter.clear();
            }
            // The label is reset even if the adapter is missing, so no stale count remains after
            // clearing.
            okView.setText(getContext().getString(R.string.ok));
        });

    }

    /**
     * okView is assigned only in onCreate, so calling this before the dialog is created throws
     * NullPointerException.
     */
    public void setOkClick(View.OnClickListener clickListener) {
        okView.setOnClickListener(clickListener);
    }

    /**
     * Reads the selection straight from the adapter, so onCreate must have run first.
     */
    public Map<Integer, Goods> getSelectMap() {
        return pluAdapter.getMap();
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so reopening the dialog reloads the full PLU list. The loader
        // always reports success; on failure or cancel, CtrlTask only hides the progress bar and
        // leaves the grid as it was.
        new CtrlTask<List<Goods>>(
                () -> CtrlResult.createSuccessResult(ProductWraper.getAllPluGoods()),
                new CtrlTask.ICtrlResp<List<Goods>>() {

                    @Override
                    public void onSuccess(CtrlResult<List<Goods>> result) {
                        List<Goods> goodsList = result.getData();

                        pluAdapter.setGoodsList(goodsList);
                        pluAdapter.notifyDataSetChanged();

                        progressBar.setVisibility(View.GONE);

                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<List<Goods>> result) {
                        progressBar.setVisibility(View.GONE);

                    }
                }).exec();


    }
}
