/*
 * Binds daily report data to an expandable list. Each DailyReportDataBean yields a header row
 * (R.layout.item) and, when expanded, a child row (R.layout.child) that holds a nested
 * RecyclerView of its child entries. The constructor registers img_item both as the expand click
 * target and as the view handed to onExpand, so tapping the arrow toggles the group and animates
 * it. Two places use the same arrow angles, 0 for expanded and -90 for collapsed.
 * onBindViewHolderNow sets the resting angle from the expand state, and animationState tweens
 * between those two angles.
 */
package com.obberia.cpos.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.view.expandable_recyclerview.adapters.ExpandableRecyclerAdapter;
import com.obberia.cpos.view.expandable_recyclerview.interfaces.OnExpandListener;
import com.obberia.cpos.view.expandable_recyclerview.viewholders.ExpandableViewHolder;
import com.obberia.db.entity.DailyReportDataBean;

import java.util.List;

public class DailyReportAdapter extends ExpandableRecyclerAdapter<DailyReportDataBean> implements OnExpandListener {

    private Context mContext;
    public DailyReportAdapter(List<DailyReportDataBean> items, Context context) {
        super(R.layout.item, R.layout.child, items, context);
        this.mContext = context;
        setExpandClickResId(R.id.img_item);
        setOnExpandListener(R.id.img_item,this);
    }

    @Override
    public void onBindViewHolderNow(DailyReportDataBean item, ExpandableViewHolder holder, int position, int viewtype, ExpandFiled expandFiled) {


        switch (viewtype) {
            case R.layout.item:
                // Type 6 rows carry three columns in getData(). Any other type is read as two
                // columns with the middle one blanked, so index 2 is read only for type 6.
                if (item.getData().getCurrentType() == 6) {
                    holder.setText(R.id.tv_item_1, item.getData().getData()[0]);
                    holder.setText(R.id.tv_item_2, item.getData().getData()[1]);
                    holder.setText(R.id.tv_item_3, item.getData().getData()[2]);
                } else {
                    holder.setText(R.id.tv_item_1, item.getData().getData()[0]);
                    holder.setText(R.id.tv_item_2, "");
                    holder.setText(R.id.tv_item_3, item.getData().getData()[1]);
                }

                final ImageView view = ((ImageView) holder.getViewById(R.id.img_item));
                // The icon is reset on every bind because holders are recycled. Rows without
                // children hide the arrow with INVISIBLE rather than GONE, so the arrow keeps its
                // space and the text columns do not shift.
                view.setImageResource(R.drawable.main_type2_down);

                if (!item.hasChild()) {
                    view.setVisibility(View.INVISIBLE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    // The resting angle must match the end values in animationState: 0 when
                    // expanded and -90 when collapsed. Otherwise a recycled arrow would jump at
                    // the next toggle.
                    if (expandFiled.isExpanded()) {
                        view.setRotation(0);
                    }else{
                        view.setRotation(-90);

                    }
                }

                break;
            case R.layout.child:
                // A new child adapter is built on every bind of the child row, so the nested list
                // always shows item.getChild() for this position.
                final DailyReportChildAdapter adapter = new DailyReportChildAdapter(item.getChild(), mContext);
                final RecyclerView recyclerView = ((RecyclerView) holder.getViewById(R.id.recycler_child));
                // Existing decorations are removed here because every bind adds another decoration
                // below, and a recycled row would otherwise gather spacing.
                for (int i = 0; i < recyclerView.getItemDecorationCount(); i++) {
                    recyclerView.removeItemDecorationAt(i);
                }
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        int pos = parent.getChildAdapterPosition(view);
                        int itemCount = parent.getAdapter().getItemCount();
                        // Spacing of dp_2_5 goes below the first child, above the last, and on
                        // both sides of the middle ones. With three children, each gap between
                        // neighbours is therefore 2 x dp_2_5. A single child hits pos == 0 and
                        // gets only bottom spacing.
                        if (pos == 0) {
                            outRect.set(0, 0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.dp_2_5));
                        } else if (pos == itemCount - 1) {
                            outRect.set(0, mContext.getResources().getDimensionPixelSize(R.dimen.dp_2_5), 0, 0);
                        } else {
                            outRect.set(0, mContext.getResources().getDimensionPixelSize(R.dimen.dp_2_5), 0, mContext.getResources().getDimensionPixelSize(R.dimen.dp_2_5));
                        }
                    }
                });
                // Both scroll directions are disabled, so the nested list does not handle
                // scrolling itself and leaves it to the outer list.
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
                    @Override
                    public boolean canScrollVertically() {
                        // 禁止RecyclerView的垂直滑动处理
                        return false;
                    }

                    @Override
                    public boolean canScrollHorizontally() {
                        // 禁止RecyclerView的水平滑动处理
                        return false;
                    }
                });
                recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onExpand(boolean isExpand, View expandableView, int position) {
        // Only the arrow view registered in the constructor reaches here, so the rotation is
        // applied to img_item.
        animationState(isExpand,expandableView);
    }
    /**
     * 实现点击之后的动画
     * @param view
     */
    private void animationState( boolean isExpand,View view) {
        // Expanding rotates from -90 to 0 and collapsing from 0 to -90, each over 500 ms. The
        // start values assume the arrow rests at the angle set in onBindViewHolderNow.
        if(isExpand){
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", -90f, 0f);
            animator.setDuration(500);
            animator.start();
        }else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, -90f);
            animator.setDuration(500);
            animator.start();
        }
    }
}
