/*
 * Renders one editable row per goods in an ordered list: a position-numbered name, unit, spec,
 * sale price, availability and usually switches, four reorder arrows and two price buttons.
 * onCreateViewHolder sizes the columns once for each inflated row, and onBindViewHolder fills in
 * the data and attaches click handlers. The handlers change the shared wrapper list and the Goods
 * objects in place, then report to QuickOnclick with a numeric type: 0 top, 1 up, 2 down, 3
 * bottom, 4 enable, 5 disable. Every handler captures the position read at bind time, so each list
 * change needs a rebind before a further click acts on the right row.
 */
package com.obberia.cpos.adapter.general_adapter.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.general_adapter.GeneralRcvViewHolder;
import com.obberia.cpos.adapter.general_adapter.GeneralRcvViewHolderHelper;
import com.obberia.cpos.adapter.general_adapter.RcvItemWrapperData;
import com.obberia.cpos.adapter.general_adapter.i_interfeces.IGeneralViewInterface;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.util.LayoutUtil;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsUnit;
import com.obberia.handler.AppHandler;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.safekeyboard.DisplayUtils;
import com.obberia.util.FlavorUtil;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class QuickPriceRcvImpl implements IGeneralViewInterface<Goods> {
    /**
     * Receives reorder, toggle and price-edit-button events; every use is null-checked, so events
     * are dropped when it is not set.
     */
    private QuickOnclick quickOnclick;
    /**
     * Receives taps on the price text itself.
     */
    private EditCallback onEditCallback;
    @Override
    public View onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row keeps the layout params from
        // its XML.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_quick_price_recycleviewitem, parent, false);
        // Column widths are set through LayoutUtil.setWidthShort from the screen width; the name
        // column gets the largest value and the arrows the smallest.
        int screenWidth = DisplayUtils.getScreenWidth(parent.getContext());
        LayoutUtil.setWidthShort(view.findViewById(R.id.textView_quick_nameitem), 20, screenWidth);
        LayoutUtil.setWidthShort(view.findViewById(R.id.textView_quick_unititem), 10, screenWidth);
        LayoutUtil.setWidthShort(view.findViewById(R.id.textView_quick_specificationitem), 10, screenWidth);
        LayoutUtil.setWidthShort(view.findViewById(R.id.textView_quick_priceitem), 10, screenWidth);
        LayoutUtil.setWidthShort(view.findViewById(R.id.textView_quick_switchitem), 10, screenWidth);
        LayoutUtil.setWidthShort(view.findViewById(R.id.textView_usually_switchitem), 10, screenWidth);
        LayoutUtil.setWidthShort(view.findViewById(R.id.textView_quick_upitem), 5, screenWidth);
        LayoutUtil.setWidthShort(view.findViewById(R.id.textView_quick_upTopitem), 5, screenWidth);
        LayoutUtil.setWidthShort(view.findViewById(R.id.textView_quick_downitem), 5, screenWidth);
        LayoutUtil.setWidthShort(view.findViewById(R.id.textView_quick_downbottomitem), 5, screenWidth);
        // In the isHSJ flavor the name column is widened to 25 and the price-edit button is
        // hidden; otherwise that button gets width 5.
        if (FlavorUtil.isHSJ()) {
            LayoutUtil.setWidthShort(view.findViewById(R.id.textView_quick_nameitem), 25, screenWidth);
            View imageViewPrice = view.findViewById(R.id.textView_quick_priceitem_edit);
            imageViewPrice.setVisibility(View.GONE);
        } else {
            LayoutUtil.setWidthShort(view.findViewById(R.id.textView_quick_priceitem_edit), 5, screenWidth);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(GeneralRcvViewHolder holder, int position, RcvItemWrapperData<Goods> rcvItemWrapperData,
            List<RcvItemWrapperData<Goods>> mDatas, Context mContext) {
        // Read once here and captured by every click handler below.
        final int pos = holder.getAdapterPosition();
        GeneralRcvViewHolderHelper viewHolderHelper = holder.getViewHolderHelper();
        ImageView switchitem = (ImageView) viewHolderHelper.getView(R.id.textView_quick_switchitem);
        ImageView usuallyitem = (ImageView) viewHolderHelper.getView(R.id.textView_usually_switchitem);
        TextView priceitemEdit = (TextView) viewHolderHelper.getView(R.id.textView_quick_priceitem_edit);
        TextView priceitem = (TextView) viewHolderHelper.getView(R.id.textView_quick_priceitem);

        Goods nowGoods = rcvItemWrapperData.getT();

        int color = 0;// 透明
        // Reset on every bind because rows are recycled.
        holder.itemView.setBackgroundColor(color);

        // Display numbers are 1-based, e.g. position 0 and name "Tea" give "1  Tea".
        viewHolderHelper.setText(R.id.textView_quick_nameitem, String.format(Locale.getDefault(), "%d  %s", pos + 1, nowGoods.getGoods_name()));
        String unitName;
        // Unit id "0" is not looked up: the isHSJ flavor shows the goods' own unit name, and other
        // flavors show the fixed text "份". Any other id is resolved through CashierFunc, and an
        // unknown id shows an empty string.
        if ("0".equals(nowGoods.getGoods_unit_id())) {
            if (FlavorUtil.isHSJ()) {
                unitName = nowGoods.getGoodsUnitName();
            } else {
                unitName = "份";
            }
        } else {
            GoodsUnit goodsUnit = CashierFunc.newInstance().getGoodsUnitByCode(nowGoods.getGoods_unit_id());
            if (goodsUnit != null) {
                unitName = goodsUnit.getGoods_unit_name();
            } else {
                unitName = "";
            }
        }
        viewHolderHelper.setText(R.id.textView_quick_unititem, unitName);

        double salePrice = nowGoods.getSale_price();
        // String.valueOf prints the raw double, e.g. a price of 5 as "5.0".
        viewHolderHelper.setText(R.id.textView_quick_priceitem, String.valueOf(salePrice));

        String standardName = nowGoods.getStandardName();
        // Null, empty, "0" and "null" spec names all show the R.string.no text.
        viewHolderHelper.setText(R.id.textView_quick_specificationitem, standardName == null || standardName.isEmpty() || "0".equals(standardName) || "null"
                .equals(standardName)?ApplicationUtil.getApp1().getString(R.string.no):standardName);

        // isCanUse 0 draws the availability switch open, and usually 1 draws the usually switch
        // open.
        switchitem.setImageResource(nowGoods.getIsCanUse() == 0 ? R.drawable.open : R.drawable.close);
        usuallyitem.setImageResource(nowGoods.getUsually() == 1 ? R.drawable.open : R.drawable.close);
        // Arrow images and enabled states are reset on every bind before the end rows are
        // disabled, so a recycled row never keeps a disabled arrow from an earlier position.
        viewHolderHelper.setImage(R.id.textView_quick_upTopitem, R.drawable.quick_select_top);
        viewHolderHelper.setImage(R.id.textView_quick_upitem, R.drawable.quick_select_up);
        viewHolderHelper.setImage(R.id.textView_quick_downitem, R.drawable.quick_select_down);
        viewHolderHelper.setImage(R.id.textView_quick_downbottomitem, R.drawable.quick_select_bottom);

        ImageView toptvquickselect = (ImageView) viewHolderHelper.getView(R.id.textView_quick_upTopitem);
        ImageView uptvquickselect = (ImageView) viewHolderHelper.getView(R.id.textView_quick_upitem);
        ImageView downtvquickselect = (ImageView) viewHolderHelper.getView(R.id.textView_quick_downitem);
        ImageView bottomtvquickselect = (ImageView) viewHolderHelper.getView(R.id.textView_quick_downbottomitem);

        toptvquickselect.setEnabled(true);
        uptvquickselect.setEnabled(true);
        downtvquickselect.setEnabled(true);
        bottomtvquickselect.setEnabled(true);

        // The first row cannot move up; a one-item list disables all four arrows because that row
        // is both first and last.
        if (pos == 0) {
            toptvquickselect.setImageResource(R.drawable.top_ban);
            uptvquickselect.setImageResource(R.drawable.up_ban);
            toptvquickselect.setEnabled(false);
            uptvquickselect.setEnabled(false);
        }

        if (pos == mDatas.size() - 1) {
            downtvquickselect.setImageResource(R.drawable.down_ban);
            bottomtvquickselect.setImageResource(R.drawable.bottom_ban);
            downtvquickselect.setEnabled(false);
            bottomtvquickselect.setEnabled(false);
        }


        // Flips isCanUse on the goods: 0 becomes 1 and reports type 5, and any other value becomes
        // 0 and reports type 4. The flag changes even when no listener is set.
        switchitem.setOnClickListener(v -> {
            Goods goods = mDatas.get(pos).getT();
            if (goods.getIsCanUse() == 0) {

                mDatas.get(pos).getT().setIsCanUse(1);
                if (quickOnclick != null)
                    quickOnclick.onItemClick(5, mDatas.get(pos).getT().getId(), 0, "");
            } else {
                mDatas.get(pos).getT().setIsCanUse(0);
                if (quickOnclick != null)
                    quickOnclick.onItemClick(4, mDatas.get(pos).getT().getId(), 0, "");
            }
        });



        usuallyitem.setOnClickListener(v -> {
            Goods goods = mDatas.get(pos).getT();
            // Package goods get a toast and goods with a non-zero parent id get a dialog; neither
            // is toggled.
            if ("1".equals(goods.getIsPackage())) {
                AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.package_not_support_commonly_category));
                return;
            }
            if (goods.getParentId() != 0) {
                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.sub_specification_not_allow_add),
                        holder.itemView.getContext());
                return;
            }
            // usually 0 becomes 1 and is reported as an add; any other value becomes 0 and is
            // reported as a removal.
            if (goods.getUsually() == 0) {
                goods.setUsually(1);//改为常用
                if (quickOnclick != null) quickOnclick.addOrRemoveUsually(goods, true);
            } else {
                goods.setUsually(0);
                if (quickOnclick != null) quickOnclick.addOrRemoveUsually(goods, false);
            }
        });

        // Ids are reported before the move: first the current first item, then the tapped item.
        // The tapped item then moves to the front, e.g. tapping position 2 in [A,B,C,D] gives
        // [C,A,B,D].
        toptvquickselect.setOnClickListener(v -> {
            if (quickOnclick != null)
                quickOnclick.onItemClick(0, mDatas.get(0).getT().getId(), mDatas.get(pos).getT().getId(), "");
            RcvItemWrapperData<Goods> goods = mDatas.get(pos);

            mDatas.remove(pos);
            mDatas.add(0, goods);
        });
        // Swaps first, then reports the moved item (now at pos - 1) and the one it displaced, e.g.
        // tapping B at position 1 in [A,B,C] gives [B,A,C] and reports B then A.
        uptvquickselect.setOnClickListener(v -> {
            if (pos != 0) {
                Collections.swap(mDatas, pos - 1, pos);
                if (quickOnclick != null)
                    quickOnclick.onItemClick(1, mDatas.get(pos - 1).getT().getId(), mDatas.get(pos).getT().getId(), "");
            }
        });
        // Swaps first, then reports the displaced item (now at pos) and the moved one, e.g.
        // tapping A at position 0 in [A,B,C] gives [B,A,C] and reports B then A.
        downtvquickselect.setOnClickListener(v -> {
            if (pos != mDatas.size() - 1) {
                Collections.swap(mDatas, pos, pos + 1);
                if (quickOnclick != null)
                    quickOnclick.onItemClick(2, mDatas.get(pos).getT().getId(), mDatas.get(pos + 1).getT().getId(), "");
            }
        });
        // Reports the current last item and the tapped item before moving the tapped item to the
        // end, e.g. tapping position 0 in [A,B,C] gives [B,C,A].
        bottomtvquickselect.setOnClickListener(v -> {
            if (quickOnclick != null)
                quickOnclick.onItemClick(3, mDatas.get(mDatas.size() - 1).getT().getId(), mDatas.get(pos).getT().getId(),
                        "");
            RcvItemWrapperData<Goods> goods = mDatas.get(pos);

            mDatas.remove(pos);
            mDatas.add(goods);
        });
        // Acts only when a QuickOnclick is set; it passes the goods, the bind-time position and
        // the tapped view.
        priceitemEdit.setOnClickListener(v -> {
            if (quickOnclick != null) {
                Goods t = mDatas.get(pos).getT();
                quickOnclick.onEditClick(t, pos, v);
            }
        });
        // The isHSJ flavor shows a toast and stops; otherwise the goods is handed to the
        // EditCallback, if one is set.
        priceitem.setOnClickListener(v -> {
            if (FlavorUtil.isHSJ()) {
                AppHandler.showUIToast("示例版不支持本地改价");
                return;
            }
            Goods t = mDatas.get(pos).getT();
            if (onEditCallback != null) {
                onEditCallback.onEdit(t);
            }
        });
    }

    public void setQuickOnclick(QuickOnclick quickOnclick) {
        this.quickOnclick = quickOnclick;
    }

    public void setOnEditCallback(EditCallback onEditCallback) {
        this.onEditCallback = onEditCallback;
    }

    /**
     * type selects the action as listed in the overview. nowId and updateId are goods ids whose
     * roles depend on the type, and obj is always passed as an empty string here.
     */
    public interface QuickOnclick {
        void onItemClick(int type, int nowId, int updateId, String obj);

        void addOrRemoveUsually(Goods goods, boolean isAdd);

        void onEditClick(Goods goods, int position, View view);
    }

    /**
     * Receives the goods whose price text was tapped.
     */
    public interface EditCallback {
        void onEdit(Goods goods);
    }
}
