/*
 * Lists goods as rows for managing quick-select items. Each row shows a 1-based number and name,
 * unit, specification and price, plus an enable switch, a commonly-used switch, four reorder
 * arrows and an edit button. Rows bind from showGoodsList, which the click handlers reorder and
 * change in place before rebinding every row. Each change is reported to the quickOnclick listener
 * as an action code plus goods ids, while price taps go to EditCallback. selectGoods only decides
 * which rows are highlighted, matched by id. The class-show value of the system config, fetched
 * when the adapter is built, decides whether the reorder arrows may act.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.SystemConfigBean;
import com.obberia.cpos.R;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.util.LayoutUtil;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsUnit;
import com.obberia.handler.AppHandler;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.safekeyboard.DisplayUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

import java.util.Collections;
import java.util.List;

public class QuickPriceAdapter extends RecyclerView.Adapter{
    private Context mContext;
    /**
     * Holds the caller's list reference itself, so the reorder arrows and switches change the
     * caller's list and its goods objects directly.
     */
    private List<Goods> showGoodsList;
    private quickOnclick  quickOnclick;
    /**
     * Used only for highlighting, compared by id; setting it does not redraw rows by itself.
     */
    private List<Goods> selectGoods;
    private EditCallback onEditCallback;
    /**
     * Fetched once at construction; its class-show value gates all four reorder actions.
     */
    private final SystemConfigBean systemConfigBean = BaseUtil.getSystemConfig();




    public QuickPriceAdapter(Context context, List<Goods> goodsList) {
        this.mContext=context;
        this.showGoodsList=goodsList;
    }

    /**
     * Replaces the list and redraws every row; a null list shows no rows, as getItemCount counts
     * it as zero.
     */
    public void setShowGoodsList(List<Goods> showGoodsList) {
        this.showGoodsList = showGoodsList;
        notifyDataSetChanged();
    }
    public void setSelectGoods(List<Goods> selectGoods) {
        this.selectGoods = selectGoods;
    }

    public List<Goods> getShowGoodsList() {
        return showGoodsList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_quick_price_recycleviewitem, parent, false);
        return new QuickHolder(itemView);
    }

    //判断该商品是不是在选中的数据里面
    private boolean isExist(Goods goods){
        if(selectGoods==null || selectGoods.size()==0){
            return false;
        }
        for (int i = 0; i < selectGoods.size(); i++) {
            Goods goods1 = selectGoods.get(i);
            if(goods.getId() == goods1.getId()) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        QuickHolder quickHolder = (QuickHolder) holder;
        Goods goods = showGoodsList.get(position);

        // Both branches set the background because holders are recycled; without the else a reused
        // row would keep an old highlight.
        if(isExist(goods)) {
            quickHolder.itemView.setBackgroundResource(R.color.item_selected);
        }else{
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        // The prefix is the 1-based row number, e.g. position 2 shows "3  " before the name.
        quickHolder.textViewName.setText(String.format("%d  %s",position+1, showGoodsList.get(position).getGoods_name()));
        String goods_unit_id = showGoodsList.get(position).getGoods_unit_id();
        // Unit id "0" has no unit record to look up: the HSJ flavor shows the goods' own unit
        // name, other flavors a fixed "份" label; any other id is looked up by code and only
        // written when a unit is found.
        if("0".equals(goods_unit_id)) {
            if (FlavorUtil.isHSJ()) {
                quickHolder.textViewUnit.setText(goods.getGoodsUnitName());
            } else {
                quickHolder.textViewUnit.setText("份");
            }
        }
        else {
            GoodsUnit goodsUnitByCode = CashierFunc.newInstance().getGoodsUnitByCode(goods_unit_id);
            if(goodsUnitByCode!=null)
                quickHolder.textViewUnit.setText(goodsUnitByCode.getGoods_unit_name());
        }
        quickHolder.textViewPrice.setText(showGoodsList.get(position).getSale_price() + "");
        // A standard name that is null, empty, "0" or the text "null" all count as no
        // specification and show the R.string.no text.
        if (showGoodsList.get(position).getStandardName() != null &&
                !"0".equals(showGoodsList.get(position).getStandardName()) &&
                !"null".equals(showGoodsList.get(position).getStandardName()) &&
                showGoodsList.get(position).getStandardName().length() > 0) {
            quickHolder.textViewSpecification.setText(showGoodsList.get(position).getStandardName());
        }else{
            quickHolder.textViewSpecification.setText(ApplicationUtil.getApp1().getString(R.string.no));
        }
        // isCanUse 0 draws the open image and any other value closed, while usually works the
        // other way round, with 1 drawn as open.
        if (showGoodsList.get(position).getIsCanUse() == 0) {
            quickHolder.textViewSwitch.setImageResource(R.drawable.open);
        } else {
            quickHolder.textViewSwitch.setImageResource(R.drawable.close);
        }
        if (showGoodsList.get(position).getUsually() == 1) {
            quickHolder.usuallySwitch.setImageResource(R.drawable.open);
        } else {
            quickHolder.usuallySwitch.setImageResource(R.drawable.close);
        }
        // All four arrows are reset to enabled first because a recycled holder may have been the
        // first or last row; the checks below then disable top and up on row 0 and down and bottom
        // on the last row, so a one-item list has all four disabled.
        quickHolder.textViewTop.setImageResource(R.drawable.quick_select_top);
        quickHolder.textViewUp.setImageResource(R.drawable.quick_select_up);
        quickHolder.textViewDown.setImageResource(R.drawable.quick_select_down);
        quickHolder.textViewBottom.setImageResource(R.drawable.quick_select_bottom);
        quickHolder.textViewTop.setEnabled(true);
        quickHolder.textViewUp.setEnabled(true);
        quickHolder.textViewDown.setEnabled(true);
        quickHolder.textViewBottom.setEnabled(true);
        if (position == 0) {
            quickHolder.textViewTop.setImageResource(R.drawable.top_ban);
            quickHolder.textViewUp.setImageResource(R.drawable.up_ban);
            quickHolder.textViewTop.setEnabled(false);
            quickHolder.textViewUp.setEnabled(false);
        }
        if (position == showGoodsList.size() - 1) {
            quickHolder.textViewDown.setImageResource(R.drawable.down_ban);
            quickHolder.textViewBottom.setImageResource(R.drawable.bottom_ban);
            quickHolder.textViewDown.setEnabled(false);
            quickHolder.textViewBottom.setEnabled(false);
        }
        // Flips isCanUse on the goods object and reports code 5 when it becomes 1 and code 4 when
        // it becomes 0, with the goods id and 0; every row is then rebound.
        quickHolder.textViewSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showGoodsList.get(position).getIsCanUse() == 0) {
                    showGoodsList.get(position).setIsCanUse(1);
                    if (quickOnclick != null) {
                        quickOnclick.onItemClick(5, showGoodsList.get(position).getId(), 0, "");
                    }
                } else {
                    showGoodsList.get(position).setIsCanUse(0);
                    if (quickOnclick != null) {
                        quickOnclick.onItemClick(4, showGoodsList.get(position).getId(), 0, "");
                    }
                }
                notifyDataSetChanged();
            }
        });
        //设置常用开关
        quickHolder.usuallySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Goods goods = showGoodsList.get(position);
                // Packages (isPackage "1") get a toast and goods with a non-zero parent id a
                // dialog, and neither has its flag changed; otherwise the flag flips,
                // addOrRemoveUsually is told which way, and rows rebind.
                if ("1".equals(goods.getIsPackage())) {
                    AppHandler.showUIToast(ApplicationUtil.getApp1().
                            getString(R.string.package_not_support_commonly_category));
                } else if (goods.getParentId() != 0) {
                    DialogShowManager.show(ApplicationUtil.getApp1().
                                    getString(R.string.sub_specification_not_allow_add),
                            holder.itemView.getContext());
                } else {
                    if (goods.getUsually() == 0) {
                        goods.setUsually(1);
                        if (quickOnclick != null) {
                            quickOnclick.addOrRemoveUsually(goods, true);
                        }
                    } else {
                        goods.setUsually(0);
                        if (quickOnclick != null) {
                            quickOnclick.addOrRemoveUsually(goods, false);
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        });
        quickHolder.textViewTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any class-show value other than 0 blocks all four reorder actions with a toast
                // saying sorting needs the two-level category display.
                if(systemConfigBean.getClassShow() != 0){
                    AppHandler.showUIToast("只有分类显示设置为【两级分类】才允许排序");
                    return;
                }

                // Code 0 is sent before the move, with the id of the row now on top and the id of
                // the row being moved; e.g. tapping top on row 3 of [A,B,C,D] sends A and D, then
                // the list becomes [D,A,B,C].
                if (quickOnclick != null) {
                    quickOnclick.onItemClick(0, showGoodsList.get(0).getId(), showGoodsList.get(position).getId(), "");
                }
                Goods temp = showGoodsList.get(position);
                showGoodsList.remove(position);
                showGoodsList.add(0, temp);
                notifyDataSetChanged();
            }
        });
        quickHolder.textViewUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != 0) {
                    if(systemConfigBean.getClassShow() != 0){
                        AppHandler.showUIToast("只有分类显示设置为【两级分类】才允许排序");
                        return;
                    }
                    // The ids are read after the swap: the moved item, now at position-1, comes
                    // first and the displaced item second, e.g. up on row 2 of [A,B,C] gives
                    // [A,C,B] and sends code 1 with C, B.
                    Collections.swap(showGoodsList, position - 1, position);
                    notifyDataSetChanged();
                    if (quickOnclick != null) {
                        quickOnclick.onItemClick(1, showGoodsList.get(position - 1).getId(), showGoodsList.get(position).getId(), "");
                    }
                }
            }
        });
        quickHolder.textViewDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != showGoodsList.size() - 1) {
                    if(systemConfigBean.getClassShow() != 0){
                        AppHandler.showUIToast("只有分类显示设置为【两级分类】才允许排序");
                        return;
                    }
                    // After the swap, index position holds the displaced neighbour and position+1
                    // the moved item, and code 2 sends them in that order; e.g. down on row 0 of
                    // [A,B,C] gives [B,A,C] and sends B, A.
                    Collections.swap(showGoodsList, position, position + 1);
                    notifyDataSetChanged();
                    if (quickOnclick != null) {
                        quickOnclick.onItemClick(2, showGoodsList.get(position).getId(), showGoodsList.get(position + 1).getId(), "");
                    }
                }
            }
        });
        quickHolder.textViewBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(systemConfigBean.getClassShow() != 0){
                    AppHandler.showUIToast("只有分类显示设置为【两级分类】才允许排序");
                    return;
                }
                // Code 3 is sent before the move, with the current last item's id and the moved
                // item's id; e.g. bottom on row 0 of [A,B,C] sends C, A and leaves [B,C,A].
                if (quickOnclick != null) {
                    quickOnclick.onItemClick(3, showGoodsList.get(showGoodsList.size() - 1).getId(), showGoodsList.get(position).getId(), "");
                }
                Goods temp = showGoodsList.get(position);
                showGoodsList.remove(position);
                showGoodsList.add(temp);
                notifyDataSetChanged();
            }
        });


        //添加编辑按钮点击事件
        quickHolder.textViewEdit.setOnClickListener(view -> {
            // Without a listener an edit tap does nothing; otherwise the row's goods, its position
            // and the tapped view are passed on.
            if(quickOnclick != null) {
                Goods goods1 = showGoodsList.get(position);
                quickOnclick.onEditClick(goods1, position,view);
            }
        });
        
        // 点击价格时，回调编辑该商品
        quickHolder.textViewPrice.setOnClickListener(view -> {
            // In the HSJ flavor a price tap only shows a toast refusing local price changes;
            // elsewhere the goods goes to onEditCallback when one is set.
            if (FlavorUtil.isHSJ()){
                AppHandler.showUIToast("惠商+不支持本地改价");
                return;
            }
            Goods goods1 = showGoodsList.get(position);
            if (onEditCallback != null){
                onEditCallback.onEdit(goods1);
            }
        });
    }
    public void setQuickOnclick(QuickPriceAdapter.quickOnclick quickOnclick) {
        this.quickOnclick = quickOnclick;
    }

    public void setOnEditCallback(EditCallback onEditCallback) {
        this.onEditCallback = onEditCallback;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return showGoodsList == null ? 0 : showGoodsList.size();
    }

    /**
     * The manage argument carries the action code sent in onBindViewHolder: 0 top, 1 up, 2 down, 3
     * bottom, 4 and 5 for the enable switch; every one of these calls passes empty message text.
     */
    public interface quickOnclick {
        void onItemClick(int manage, int nameItemValue, int prvalue, String message);
        void onEditClick(Goods goods, int position,View view);
        /**
         * 添加或移除常用商品
         * @param goods 商品信息
         * @param isAdd true-添加到常用，false-移除出常用
         */
        void addOrRemoveUsually(Goods goods, boolean isAdd);
    }

    /**
     * Inner class so it can read mContext; the row's widths are fixed here once per holder, not on
     * each bind.
     */
    public class QuickHolder extends RecyclerView.ViewHolder {
        TextView textViewName;
        TextView textViewUnit;
        TextView textViewSpecification;
        TextView textViewPrice;
        ImageView textViewSwitch;
        ImageView usuallySwitch;
        ImageView textViewUp;
        ImageView textViewTop;
        ImageView textViewDown;
        ImageView textViewBottom;
        TextView textViewEdit;

        public QuickHolder(@NonNull View itemView) {
            super(itemView);
            textViewName = itemView.findViewById(R.id.textView_quick_nameitem);
            textViewUnit = itemView.findViewById(R.id.textView_quick_unititem);
            textViewSpecification = itemView.findViewById(R.id.textView_quick_specificationitem);
            textViewPrice = itemView.findViewById(R.id.textView_quick_priceitem);
            textViewSwitch = itemView.findViewById(R.id.textView_quick_switchitem);
            usuallySwitch = itemView.findViewById(R.id.textView_usually_switchitem);
            textViewUp = itemView.findViewById(R.id.textView_quick_upitem);
            textViewTop = itemView.findViewById(R.id.textView_quick_upTopitem);
            textViewDown = itemView.findViewById(R.id.textView_quick_downitem);
            textViewBottom = itemView.findViewById(R.id.textView_quick_downbottomitem);
            textViewEdit = itemView.findViewById(R.id.textView_quick_priceitem_edit);

            // Widths passed to LayoutUtil.setWidthShort with the screen width are 20 for the name,
            // 10 for each text column and switch, and 5 for each arrow; the HSJ flavor raises the
            // name to 25 and hides the edit button, other flavors give edit 5.
            int screenWidth = DisplayUtils.getScreenWidth(mContext);
            LayoutUtil.setWidthShort(textViewName, 20, screenWidth);
            LayoutUtil.setWidthShort(textViewUnit, 10, screenWidth);
            LayoutUtil.setWidthShort(textViewSpecification, 10, screenWidth);
            LayoutUtil.setWidthShort(textViewPrice, 10, screenWidth);
            LayoutUtil.setWidthShort(textViewSwitch, 10, screenWidth);
            LayoutUtil.setWidthShort(usuallySwitch, 10, screenWidth);
            LayoutUtil.setWidthShort(textViewUp, 5, screenWidth);
            LayoutUtil.setWidthShort(textViewTop, 5, screenWidth);
            LayoutUtil.setWidthShort(textViewDown, 5, screenWidth);
            LayoutUtil.setWidthShort(textViewBottom, 5, screenWidth);
            if (FlavorUtil.isHSJ()) {
                LayoutUtil.setWidthShort(textViewName, 25, screenWidth);
                textViewEdit.setVisibility(View.GONE);
            } else {
                LayoutUtil.setWidthShort(textViewEdit, 5, screenWidth);
            }
        }
    }

    public interface EditCallback{
        void onEdit(Goods goods);
    }
}
