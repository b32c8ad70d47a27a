/*
 * Fills a grid of menu tiles from a list of label strings, each tile showing its label and an
 * icon. getView reuses recycled tile views through a GridHolder kept in the view tag. It then
 * picks the icon from the menuType given at construction and from the tile's position, never from
 * the label text, so the label list must be ordered to match the icon order of that menu type.
 * FlavorUtil.isHSJ() both hides one label's tile and reorders the icons of menu type 4, and
 * LanguageUtils.isEn() shrinks one settings label.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.util.FlavorUtil;
import com.obberia.util.LanguageUtils;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    /**
     * Labels for the tiles, one per grid cell; the list is held as given and read on every
     * getCount and getView call.
     */
    private List<String> mDataList;
    private Context mContext;
    /**
     * Selects the icon table in getView; values 0 to 4 have one, and any other value sets no icon.
     */
    private int menuType;

    public GridViewAdapter(Context context, List<String> DataList, int menuType) {
        this.mContext = context;
        this.mDataList = DataList;
        this.menuType = menuType;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id, so ids follow list order rather than the label.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        GridHolder gridHolder;
        // A null view means no recycled tile is available, so the layout is inflated and its child
        // views are looked up once; later binds read them back from the tag instead.
        if (view == null) {
            gridHolder = new GridHolder();
            view = View.inflate(mContext, R.layout.adapter_report_gridviewitem, null);
            gridHolder.Image = view.findViewById(R.id.imageView_gridviewitem);
            gridHolder.Name = view.findViewById(R.id.textView_gridviewitem);
            gridHolder.rl = view.findViewById(R.id.rl);
            view.setTag(gridHolder);
        } else {
            gridHolder = (GridHolder) view.getTag();
        }
        String code = mDataList.get(position);
        // Reset on every bind because a recycled tile may have been hidden for an earlier label;
        // without this the hidden state would carry over to whichever label reuses the view.
        gridHolder.rl.setVisibility(View.VISIBLE);
        // A null label leaves the text untouched and the tile visible, while the icon below is
        // still chosen from the position.
        if (code != null) {
            // Only this exact label is hidden, and only when FlavorUtil.isHSJ() is true; the item
            // still counts toward getCount, so the icon mapping of later positions does not shift.
            if(FlavorUtil.isHSJ() && "会员储值统计".equals(code)){
                gridHolder.rl.setVisibility(View.GONE);
            }
            gridHolder.Name.setText(code);
        }
        switch (menuType) {
            case 0:   // 报表
                // Icons here are fixed for positions 0 to 9; an eleventh or later label gets no
                // icon from this switch.
                switch (position) {
                    case 0:
                        gridHolder.Image.setBackgroundResource(R.drawable.report);
                        break;
                    case 1:
                        gridHolder.Image.setBackgroundResource(R.drawable.salesreturn);
                        break;
                    case 2:
                        gridHolder.Image.setBackgroundResource(R.drawable.giveas);
                        break;
                    case 3:
                        gridHolder.Image.setBackgroundResource(R.drawable.modeofpayment);
                        break;
                    case 4:
                        gridHolder.Image.setBackgroundResource(R.drawable.cashier);
                        break;
                    case 5:
                        gridHolder.Image.setBackgroundResource(R.drawable.stored);
                        break;
                    case 6:
                        gridHolder.Image.setBackgroundResource(R.drawable.shift);
                        break;

                    case 7:
                        gridHolder.Image.setBackgroundResource(R.drawable.logout);
                        break;
                    case 8:
                        gridHolder.Image.setBackgroundResource(R.drawable.shezhang);
                        break;
                    case 9:
                        gridHolder.Image.setBackgroundResource(R.drawable.daily);
                        break;
                }
                break;
            case 1://查询
                if (position == 0) {
                    gridHolder.Image.setBackgroundResource(R.drawable.record);
                } else if (position == 1) {
                    gridHolder.Image.setBackgroundResource(R.drawable.type);
                }
                break;
            case 2://促销
                // Positions 0 to 5 each get their own icon; position 5 reuses the purchase_order
                // drawable that menu type 4 also uses.
                if (position == 0) {
                    gridHolder.Image.setBackgroundResource(R.drawable.buy_promotion);
                } else if (position == 1) {
                    gridHolder.Image.setBackgroundResource(R.drawable.full_promotion);
                } else if (position == 2) {
                    gridHolder.Image.setBackgroundResource(R.drawable.repurchase_promotion);
                } else if (position == 3) {
                    gridHolder.Image.setBackgroundResource(R.drawable.product_promotion);
                } else if (position == 4) {
                    gridHolder.Image.setBackgroundResource(R.drawable.whole_promotion);
                } else if (position == 5) {
                    gridHolder.Image.setBackgroundResource(R.drawable.purchase_order);
                }
                break;
            case 3://设置
                switch (position) {
                    case 0:
                        gridHolder.Image.setBackgroundResource(R.drawable.parameter_set);
                        break;
                    case 1:
                        gridHolder.Image.setBackgroundResource(R.drawable.print_set);
                        break;
                    case 2:
                        gridHolder.Image.setBackgroundResource(R.drawable.card_set);
                        break;
                    case 3:
                        gridHolder.Image.setBackgroundResource(R.drawable.wifi_set);
                        // Only the fourth settings tile gets smaller text, and only when
                        // LanguageUtils.isEn() is true; the size is in scaled pixels, the default
                        // unit of TextView.setTextSize.
                        if(LanguageUtils.isEn()) {
                            gridHolder.Name.setTextSize(14);
                        }
                        break;
                    case 4:
                        gridHolder.Image.setBackgroundResource(R.drawable.take_set);
                        break;
                    case 5:
                        gridHolder.Image.setBackgroundResource(R.drawable.keyboard_image);
                        break;
                    case 6:
                        gridHolder.Image.setBackgroundResource(R.drawable.regard_set);
                        break;
                }
                break;
            // The first six icons swap order depending on FlavorUtil.isHSJ(); for example,
            // position 2 shows purchase_order when it is true and inventory_order when it is
            // false, so the labels passed in must follow the matching order. Positions 6 and 7 are
            // the same in both cases.
            case 4:
                switch (position) {
                    case 0:
                        if(FlavorUtil.isHSJ()){
                            gridHolder.Image.setBackgroundResource(R.drawable.requisition);
                        }else {
                            gridHolder.Image.setBackgroundResource(R.drawable.purchase_order);
                        }
                        break;
                    case 1:
                        if(FlavorUtil.isHSJ()){
                            gridHolder.Image.setBackgroundResource(R.drawable.input_order);
                        }else {
                            gridHolder.Image.setBackgroundResource(R.drawable.return_order);
                        }
                        break;
                    case 2:
                        if(FlavorUtil.isHSJ()){
                            gridHolder.Image.setBackgroundResource(R.drawable.purchase_order);
                        }else {
                            gridHolder.Image.setBackgroundResource(R.drawable.inventory_order);
                        }
                        break;
                    case 3:
                        if(FlavorUtil.isHSJ()){
                            gridHolder.Image.setBackgroundResource(R.drawable.return_order);
                        }else {
                            gridHolder.Image.setBackgroundResource(R.drawable.loss_order);
                        }
                        break;
                    case 4:
                        if(FlavorUtil.isHSJ()){
                            gridHolder.Image.setBackgroundResource(R.drawable.inventory_order);
                        }else {
                            gridHolder.Image.setBackgroundResource(R.drawable.requisition);
                        }
                        break;
                    case 5:
                        if(FlavorUtil.isHSJ()){
                            gridHolder.Image.setBackgroundResource(R.drawable.loss_order);
                        }else {
                            gridHolder.Image.setBackgroundResource(R.drawable.input_order);
                        }
                        break;
                    case 6:
                        gridHolder.Image.setBackgroundResource(R.drawable.order_quiry);
                        break;
                    case 7:
                        gridHolder.Image.setBackgroundResource(R.drawable.stock_order);
                        break;
                }
                break;
        }
        return view;
    }

    /**
     * Caches the three child views of one tile so that recycled views skip the lookups; it is
     * stored as the view's tag.
     */
    private class GridHolder {
        private ImageView Image;
        private TextView Name;
        private RelativeLayout rl;
    }
}
