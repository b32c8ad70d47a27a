/*
 * Fills one page of a paged category grid whose cells have a tappable row area and a separate
 * choose icon. Each cell shows two independent states: a single current row, given by
 * SelectPositionCallBack, that sets the row background, and a multi-choice set, given by
 * ChoosedCallBack as (page, position) pairs, that sets the icon image. A row tap goes to
 * ItemClickListener, and an icon tap goes to ItemSelectListener. The adapter stores neither state
 * itself, so the caller updates its own data and then refreshes the grid.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.db.entity.GoodsKind;

import java.util.List;

public class TitleGridBarcodeWeighterAddAdapter extends BaseAdapter {

    private SelectPositionCallBack mOnSelectPositionCallBack;
    private ChoosedCallBack mOnChoosedCallBack;
    private List<GoodsKind> mList;
    private LayoutInflater layoutInflater;
    private ItemClickListener mOnItemClickListener;
    private ItemSelectListener mOnItemSelectListener;
    private final int mPage;

    public void setOnSelectPositionCallBack(SelectPositionCallBack onSelectPositionCallBack) {
        mOnSelectPositionCallBack = onSelectPositionCallBack;
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemSelectListener(ItemSelectListener onItemSelectListener) {
        mOnItemSelectListener = onItemSelectListener;
    }

    public void setOnChoosedCallBack(ChoosedCallBack onChoosedCallBack) {
        mOnChoosedCallBack = onChoosedCallBack;
    }

    public TitleGridBarcodeWeighterAddAdapter(Context context, List<GoodsKind> list, int page) {
        this.mList = list;
        layoutInflater = LayoutInflater.from(context);
        mPage = page;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_goodstitle_recyclerview_item_new_barcode_weighter_add, parent, false);
            holder = new ViewHolder();
            holder.mRelativeLayout = convertView.findViewById(R.id.rlv_title);
            holder.mImageView = convertView.findViewById(R.id.status_title_kitchoose);
            holder.mButton = convertView.findViewById(R.id.btn_goods);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both listeners are set again on each bind so that recycled cells report their current
        // position and GoodsKind.
        holder.mRelativeLayout.setOnClickListener(v -> {
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(position, mList.get(position));
            }
        });
        holder.mImageView.setOnClickListener(v -> {
            if (null != mOnItemSelectListener) {
                mOnItemSelectListener.onItemSelect(position, mList.get(position));
            }
        });
        boolean selected = false;
        // The callback is queried twice, and its Integer parts are unboxed against this page and
        // row. The cell is current only when both match.
        if (null != mOnSelectPositionCallBack &&
                mOnSelectPositionCallBack.onSelectedPosition().first == mPage &&
                mOnSelectPositionCallBack.onSelectedPosition().second == position) {
            selected = true;
        }
        holder.mRelativeLayout.setSelected(selected);
        if (selected) {
            holder.mRelativeLayout.setBackgroundResource(R.drawable.bg_item_title_pressed_and_selected);
        } else {
            // An unselected cell gets the normal background explicitly, because a recycled view
            // may still show the selected one.
            holder.mRelativeLayout.setBackgroundResource(R.drawable.bg_item_title_normal);
        }
        holder.mButton.setText(mList.get(position).getCat_name());
        // When no ChoosedCallBack is set, the icon image is not touched, so it keeps whatever
        // image it last had.
        if (mOnChoosedCallBack != null) {
            List<Pair<Integer, Integer>> choosedPosition = mOnChoosedCallBack.onChoosedItems();
            boolean isChoosed = false;
            // Looks for a pair with this page and row and stops at the first match. For example,
            // with chosen pairs [(0,2), (1,2)], row 2 shows as chosen in the adapters for pages 0
            // and 1, but not for page 2.
            for (int i = choosedPosition.size() - 1; i >= 0; i--) {
                Pair<Integer, Integer> pair = choosedPosition.get(i);
                if (pair.first == mPage && pair.second == position) {
                    isChoosed = true;
                    break;
                }
            }
            if (isChoosed) {
                holder.mImageView.setImageResource(R.drawable.goods_choose_selected);
            } else {
                holder.mImageView.setImageResource(R.drawable.goods_choose_normal);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView mImageView;
        TextView mButton;
        RelativeLayout mRelativeLayout;
    }

    public interface SelectPositionCallBack {
        Pair<Integer, Integer> onSelectedPosition();
    }

    public interface ItemClickListener {
        void onItemClick(int position, GoodsKind goodsKind);
    }

    public interface ItemSelectListener {
        void onItemSelect(int position, GoodsKind goodsKind);
    }

    /**
     * The caller returns every chosen cell as (page, position within that page), across all pages.
     */
    public interface ChoosedCallBack {
        List<Pair<Integer, Integer>> onChoosedItems();
    }

}
