/*
 * Lets the user reorder one group of goods by dragging cells in a six-column grid, and mirrors
 * each move into a second, full list. goodsList is what the adapter shows and allGoods is the full
 * list. Callers fill both through the setters and read the reordered results back through the
 * getters. A drag passes from ItemTouchHelper through SimpleItemTouchHelper to the adapter, whose
 * move callback shifts the item step by step in goodsList and swaps the same pairs, found by id,
 * in allGoods.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.GoodsSortAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.entity.Goods;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.itemdivider.GridOffsetsItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoodsSortDialog extends BaseDialog {

    private int kindId;

    private Button cancelView, okView;
    private RecyclerView goodsRecycleView;
    /**
     * The adapter is built on this same list, so anything appended here is what the grid displays.
     */
    private List<Goods> goodsList = new ArrayList<>();

    private List<Goods> allGoods = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_goods_sort);

        okView = (Button) findViewById(R.id.ok_sort);
        cancelView = (Button) findViewById(R.id.cancel_sort);
        goodsRecycleView =(RecyclerView)findViewById(R.id.view_goods);

        setOkView(okView);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
        goodsRecycleView.setLayoutManager(layoutManager);
        GridOffsetsItemDecoration itemDecoration = new GridOffsetsItemDecoration(1);
        itemDecoration.setVerticalItemOffsets(5);
        itemDecoration.setHorizontalItemOffsets(5);
        itemDecoration.setOffsetEdge(false);
        goodsRecycleView.addItemDecoration(itemDecoration);

        final GoodsSortAdapter adapter = new GoodsSortAdapter(goodsList);

        goodsRecycleView.setAdapter(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SimpleItemTouchHelper(adapter));
        itemTouchHelper.attachToRecyclerView(goodsRecycleView);

        // A move from aPos to bPos is done as adjacent swaps, which carries the dragged item to
        // bPos and shifts the items in between by one. For example, aPos 1 and bPos 3 swap 1-2 and
        // then 2-3, so [A,B,C,D] becomes [A,C,D,B].
        adapter.setOnMoveItemCallback((aPos, bPos) -> {
            //数据交互
            LogUtil.D("aPos : " + aPos + " , bPos : " + bPos);
            if (aPos < bPos) {
                for (int i = aPos; i < bPos; i++) {
                    Collections.swap(goodsList, i, i + 1);
                    // After the swap, the goods at i and i + 1 are the pair just exchanged, so
                    // swapping them by id in allGoods keeps its order in step with goodsList.
                    swap(goodsList.get(i).getId(), goodsList.get(i + 1).getId());
                }
            } else {
                for (int i = aPos; i > bPos; i--) {
                    Collections.swap(goodsList, i, i - 1);
                    swap(goodsList.get(i).getId(), goodsList.get(i - 1).getId());
                }
            }
            adapter.notifyItemMoved(aPos, bPos);
            // Rebinds every cell between the two ends. E.g. 1 and 4 gives start 1, count 4. The
            // payload rebinds the same holders, so the dragged one stays and the drag goes on.
            adapter.notifyItemRangeChanged(Math.min(aPos, bPos), Math.abs(aPos - bPos) + 1, "position");

        });

        cancelView.setOnClickListener(v -> dismiss());

    }

    /**
     * Scans all of allGoods for the indices of both ids and exchanges those two entries; goods
     * outside the dragged group keep their places.
     */
    private void swap(int goodsID1, int goodsID2) {

        int pos1 = 0, pos2 = 0;
        for (int i = 0; i < allGoods.size(); i++) {

            if (allGoods.get(i).getId() == goodsID1) {
                pos1 = i;
            }

            if (allGoods.get(i).getId() == goodsID2) {
                pos2 = i;
            }
        }
        Collections.swap(allGoods, pos1, pos2);
    }

    public GoodsSortDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected GoodsSortDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * okView exists only after onCreate, so set this listener once the dialog has been created.
     */
    public void setOnClickOk(View.OnClickListener onOkListener) {
        okView.setOnClickListener(onOkListener);
    }

    /**
     * Appends rather than replaces, so a second call adds the items again. Nothing is reported to
     * the adapter here, so call this before the dialog is shown.
     */
    public void setGoodsList(List<Goods> goodsList){
        this.goodsList.addAll(goodsList);
    }

    public List<Goods> getGoodsList(){
        return goodsList;
    }

    public List<Goods> getAllGoods() {
        return allGoods;
    }

    /**
     * Also appends. getAllGoods returns this same list, which drags reorder in place.
     */
    public void setAllGoods(List<Goods> allGoods) {
        this.allGoods.addAll(allGoods);
    }

    public void setKindId(int kindId) {
        this.kindId = kindId;
    }

    public GoodsSortDialog(Context context) {
        this(context, R.style.Transparent);
    }


    public class SimpleItemTouchHelper extends ItemTouchHelper.Callback {

        private GoodsSortAdapter adapter;

        public SimpleItemTouchHelper(GoodsSortAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // 设置我们需要监听的拖动方向，这里设置的是UP, DOWN, LEFT, RIGHT四个方向
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            // 不处理侧滑
            final int swipeFlags = 0;
            // All four drag directions are allowed because a grid cell can move sideways as well
            // as up and down. A swipe flag of 0 turns swiping off, which leaves onSwiped with
            // nothing to handle.
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            int sourcePosition = source.getAdapterPosition();
            int targetPosition = target.getAdapterPosition();
            // 滑动交换数据
            adapter.onMove(sourcePosition, targetPosition);
            // Returning true tells ItemTouchHelper the move was accepted, so it keeps tracking the
            // held view at its new position.
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // 不处理侧滑
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // The holder is null when the state returns to idle, so it is only touched during a
            // drag.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                // 改变选中item视图
                viewHolder.itemView.setBackgroundColor(Color.parseColor("#87CEFA"));
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        /**
         * Runs when the drop ends and puts back the normal cell colour in place of the drag tint.
         */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // 恢复视图
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#48CBFF"));
            super.clearView(recyclerView, viewHolder);
        }
    }

}
