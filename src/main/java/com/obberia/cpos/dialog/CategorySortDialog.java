/*
 * Lets the user reorder goods categories by dragging in two ten-column grids: the upper grid holds
 * the top-level categories and the lower grid holds the subcategories of whichever top-level
 * category was last tapped. The data is a nested LinkedHashMap, mapping category to subcategory to
 * goods list, and it is handed in through setMap before the dialog is shown. onCreate derives
 * kindList and secKindList from the map's key order. Each drag moves list entries by adjacent
 * swaps and then rebuilds the affected map in the new order, so getMap returns the reordered
 * structure when the caller's OK listener, set through setOnClickOk, reads it.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.CategorySortAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.itemdivider.GridOffsetsItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * @主要功能: 商品分类排序对话框
 */
public class CategorySortDialog extends BaseDialog {
    private Button okView;
    private Button cancelView;
    private RecyclerView firstRecycleView;
    private RecyclerView secRecycleView;
    private TextView secTipView;

    /**
     * kindList mirrors the top-level keys shown in the first grid, and secKindList the non-null
     * subcategory keys of selectedGK; both are created in setMap.
     */
    private List<GoodsKind> kindList;
    private List<GoodsKind> secKindList;
    /**
     * The insertion order of this map and of its inner maps is the saved sort order; setMap fills
     * it and the move callbacks rewrite it.
     */
    private LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> map = new LinkedHashMap<>();
    private GoodsKind selectedGK;   // 商品分类里面选择的哪一项

    public CategorySortDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CategorySortDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CategorySortDialog(Context context) {
        this(context, R.style.Transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_category_sort);
        firstRecycleView = findViewById(R.id.view_first_category);
        secRecycleView = findViewById(R.id.view_sec_category);
        okView = findViewById(R.id.ok_sort);
        cancelView = findViewById(R.id.cancel_sort);
        secTipView = findViewById(R.id.title_sort_sec);

        setOkView(okView);

        // With no data both lists stay empty, and the sub grid is hidden further down.
        if (map != null && !map.isEmpty()) {
            Set<GoodsKind> keys = map.keySet();
            kindList.addAll(keys);

            // 移除 id 为 Integer.MAX_VALUE 的分类
            GoodsKind firstGK = kindList.get(0);
            // Only the first key is checked for the Integer.MAX_VALUE id; such a category stays in
            // map but is never shown in the draggable list.
            if (firstGK != null && firstGK.getId() == Integer.MAX_VALUE) {
                kindList.remove(firstGK);
            }
            if (!kindList.isEmpty()) {
                // The dialog opens with the first shown category selected and lists its
                // subcategories; a null subcategory key is left out of the grid but kept in the
                // map.
                Set<GoodsKind> secKeys = map.get(kindList.get(0)).keySet();
                selectedGK = kindList.get(0);
                for (GoodsKind secKey : secKeys) {
                    if (secKey != null) {
                        secKindList.add(secKey);
                    }
                }
            }
        }
        // Ten items per row in both grids.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 10);
        firstRecycleView.setLayoutManager(linearLayoutManager);
        GridOffsetsItemDecoration dividerItemDecoration = new GridOffsetsItemDecoration(1);
        dividerItemDecoration.setVerticalItemOffsets(5);
        dividerItemDecoration.setHorizontalItemOffsets(5);
        dividerItemDecoration.setOffsetEdge(false);
        firstRecycleView.addItemDecoration(dividerItemDecoration);
        CategorySortAdapter categoryAdapter = new CategorySortAdapter(kindList);
        firstRecycleView.setAdapter(categoryAdapter);

        /* 创建实际控制拖拽和滑动相关的实例 */
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelper(categoryAdapter);
        // Drags in the first grid go through SimpleItemTouchHelper, which forwards each step to
        // the adapter.
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(firstRecycleView);

        //---------------------recyclerView:第二分类展示-----------------------
        GridLayoutManager linearLayoutManager1 = new GridLayoutManager(getContext(), 10);// 第二排
        secRecycleView.setLayoutManager(linearLayoutManager1);
        GridOffsetsItemDecoration dividerItemDecoration1 = new GridOffsetsItemDecoration(1);
        dividerItemDecoration1.setVerticalItemOffsets(5);
        dividerItemDecoration1.setHorizontalItemOffsets(5);
        dividerItemDecoration1.setOffsetEdge(false);
        secRecycleView.addItemDecoration(dividerItemDecoration1);
        CategorySortAdapter categoryAdapter1 = new CategorySortAdapter(secKindList);


        secRecycleView.setAdapter(categoryAdapter1);


        //创建实际控制拖拽和滑动相关的实例
        ItemTouchHelper.Callback callback1 = new SimpleItemTouchHelper(categoryAdapter1);
        ItemTouchHelper mItemTouchHelper1 = new ItemTouchHelper(callback1);
        mItemTouchHelper1.attachToRecyclerView(secRecycleView);

        // The sub grid and its title start hidden when the selected category has no subcategories.
        if (secKindList.isEmpty()) {
            secTipView.setVisibility(View.GONE);
            secRecycleView.setVisibility(View.GONE);
        }

        // Tapping a top-level category makes it selectedGK and refills secKindList in place from
        // that category's inner map keys, skipping the null key, so later sub-grid drags rewrite
        // that category's map.
        categoryAdapter.setOnAdaterItemClickCallback(pos -> {

            if (map != null) {
                GoodsKind goodsKind = kindList.get(pos);
                selectedGK = goodsKind;
                LogUtil.D("pos:" + pos + "goodsKind Name :" + goodsKind.getCat_name());
                Set<GoodsKind> secKeys = map.get(goodsKind).keySet();
                secKindList.clear();
                for (GoodsKind secKey : secKeys) {
                    if (secKey != null) {
                        secKindList.add(secKey);
                    }
                }
            }
            // The sub adapter is notified only when there is something to show; otherwise the grid
            // and its title are hidden.
            if (secKindList == null || secKindList.isEmpty()) {
                secTipView.setVisibility(View.GONE);
                secRecycleView.setVisibility(View.GONE);
            } else {
                secTipView.setVisibility(View.VISIBLE);
                secRecycleView.setVisibility(View.VISIBLE);
                categoryAdapter1.notifyDataSetChanged();
            }

        });
        // Moves the dragged category from starItemPosition to endItemPosition by adjacent swaps.
        // For example, a move from 1 to 4 swaps (1,2), (2,3) and (3,4), so the item lands at 4 and
        // the old items 2 to 4 shift up by one; a move from 4 to 1 runs the same way downward.
        categoryAdapter.setOnMoveItemCallback((starItemPosition, endItemPosition) -> {

            // 流畅的从一个item换位置到另一个item
            if (starItemPosition < endItemPosition) {
                int i = starItemPosition;
                // Java evaluates arguments left to right, so swap(i, ++i) swaps i with i+1 and
                // advances i in one step.
                while (i < endItemPosition) {
                    // 循环遍历，两两交换
                    Collections.swap(kindList, i, ++i);
                }
            } else {
                int i = starItemPosition;
                while (i > endItemPosition) {
                    // 循环遍历，两两交换
                    Collections.swap(kindList, i, --i);
                }
            }

            categoryAdapter.notifyItemMoved(starItemPosition, endItemPosition);
            // Rebind the shifted range. For example, a move from 1 to 4 refreshes 4 items starting
            // at position 1. The payload rebinds the same holders, so the dragged one stays and the
            // drag goes on.
            categoryAdapter.notifyItemRangeChanged(Math.min(starItemPosition, endItemPosition),
                    Math.abs(starItemPosition - endItemPosition) + 1, "position");

            // 分类顺序已经改变, 需要重新保存到map中, 做出的改动才能生效
            LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> temp = new LinkedHashMap<>();
            // put on an existing LinkedHashMap key keeps its old position, so the order is
            // rebuilt: temp holds the shown categories in their new order.
            for (GoodsKind gk : kindList) {
                temp.put(gk, map.get(gk));
            }

            // Every key except those with the Integer.MAX_VALUE id is removed and temp is
            // appended, so the hidden category stays in front; for example, keys [MAX, A, B] with
            // the list reordered to [B, A] become [MAX, B, A].
            Iterator<GoodsKind> it = map.keySet().iterator();
            while (it.hasNext()) {
                if (it.next().getId() != Integer.MAX_VALUE) {
                    it.remove();
                }
            }
            map.putAll(temp);
        });

        // The same adjacent-swap reordering is applied to secKindList for the sub grid.
        categoryAdapter1.setOnMoveItemCallback((starItemPosition, endItemPosition) -> {

            // 流畅的从一个item换位置到另一个item
            if (starItemPosition < endItemPosition) {
                int i = starItemPosition;
                while (i < endItemPosition) {
                    // 循环遍历，两两交换
                    Collections.swap(secKindList, i, ++i);
                }
            } else {
                int i = starItemPosition;
                while (i > endItemPosition) {
                    // 循环遍历，两两交换
                    Collections.swap(secKindList, i, --i);
                }
            }

            categoryAdapter1.notifyItemMoved(starItemPosition, endItemPosition);
            // Rebinds the shifted range in the same way as the first grid.
            categoryAdapter1.notifyItemRangeChanged(Math.min(starItemPosition, endItemPosition),
                    Math.abs(starItemPosition - endItemPosition) + 1, "position");

            // Rebuilds only selectedGK's inner map in the new sub order; the null key, which the
            // grid never shows, is appended last so its goods stay in the map.
            LinkedHashMap<GoodsKind, List<Goods>> secGoodsKindMap = map.get(selectedGK);
            LinkedHashMap<GoodsKind, List<Goods>> temp = new LinkedHashMap<>();
            for (GoodsKind gk : secKindList) {
                temp.put(gk, secGoodsKindMap.get(gk));
            }
            if (secGoodsKindMap.containsKey(null)) {
                temp.put(null, secGoodsKindMap.get(null));
            }
            // put on an existing key replaces the value but keeps the category's place in the
            // outer map.
            map.put(selectedGK, temp);
        });
        cancelView.setOnClickListener(v -> {
            this.dismiss();
        });
    }

    public void setOnClickOk(View.OnClickListener onClickListener) {
        okView.setOnClickListener(onClickListener);
    }

    /**
     * Returns the live map, including any reordering done in the dialog.
     */
    public LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> getMap() {
        return map;
    }

    /**
     * putAll merges into the existing map, so two calls keep the keys from both. It also creates
     * fresh empty lists, so it must run before the dialog is first shown, where onCreate fills
     * them.
     */
    public void setMap(LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> map) {
        this.map.putAll(map);
        this.kindList = new ArrayList<>();
        this.secKindList = new ArrayList<>();
    }

    /**
     * @主要功能: 重写 ItemTouchHelper.Callback
     */
    public class SimpleItemTouchHelper extends ItemTouchHelper.Callback {
        /**
         * Adapter that receives each drag step through onMove.
         */
        private CategorySortAdapter adapter;

        public SimpleItemTouchHelper(CategorySortAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Swiping is turned off in getMovementFlags, so nothing is done here.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        // 此方法会在视图被选择,以及被释放之后调用,可以设置回调与动画
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Highlights the item when a drag starts; clearView sets its color back when the item
            // is released.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                viewHolder.itemView.setBackgroundColor(Color.parseColor("#87CEFA"));
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        /**
         * 此方法用来设置我们允许用户对RecyclerView中的item移动的方向,
         * 还有用来实现相应的item滑动时所对应的动作
         * 允许上下左右拖动
         */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Dragging is allowed in all four directions because the items sit in a grid; swipe
            // flags of 0 turn swiping off.
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;// 如果是侧滑的话，则是:ItemTouchHelper.LEFT ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                RecyclerView.ViewHolder target) {
            // 得到当拖拽的viewHolder 的 position
            int starItemPosition = viewHolder.getAdapterPosition();
            // 拿到当前拖拽到的item的viewHolder
            int endItemPosition = target.getAdapterPosition();
            // 调用Adapter 的 onMove 方法
            adapter.onMove(starItemPosition, endItemPosition);
            // Returning true tells ItemTouchHelper the move was accepted, so it keeps tracking the
            // drag from the new position.
            return true;
        }

        // 恢复默认的样式
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#48CBFF"));
            super.clearView(recyclerView, viewHolder);
        }
    }
}
