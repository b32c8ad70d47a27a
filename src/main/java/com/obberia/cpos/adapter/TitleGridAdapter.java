/*
 * Fills one page of a paged grid of goods category buttons, with the page number fixed when the
 * adapter is built. The adapter holds no selection of its own: on each bind it asks
 * SelectPositionCallBack for a (page, position) pair, and it highlights a button only when both
 * parts match this adapter's page and the row. Button taps report the row position and its
 * GoodsKind to ItemClickListener. After the selection changes, the caller must refresh the
 * adapters.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.obberia.cpos.R;
import com.obberia.db.entity.GoodsKind;

import java.util.List;

public class TitleGridAdapter extends BaseAdapter {

    private SelectPositionCallBack mOnSelectPositionCallBack;
    private List<GoodsKind> mList;
    private LayoutInflater layoutInflater;
    private ItemClickListener mOnItemClickListener;
    private final int mPage;

    public void setOnSelectPositionCallBack(SelectPositionCallBack onSelectPositionCallBack) {
        mOnSelectPositionCallBack = onSelectPositionCallBack;
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public TitleGridAdapter(Context context, List<GoodsKind> list, int page) {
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
            convertView = layoutInflater.inflate(R.layout.adapter_goodstitle_recyclerview_item_new, parent, false);
            holder = new ViewHolder();
            holder.mButton = (Button) convertView.findViewById(R.id.btn_goods);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is set on every bind so that a recycled button reports its current
        // position, not the one it was created for.
        holder.mButton.setOnClickListener(v -> {
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(position, mList.get(position));
            }
        });
        boolean selected = false;
        // The Integer parts of the pair are unboxed and compared with the int page and position.
        // For example, if the callback returns (1, 3), the page-1 adapter highlights row 3 and
        // adapters for the other pages highlight nothing. With no callback set, no row is
        // highlighted.
        if (null != mOnSelectPositionCallBack &&
                mOnSelectPositionCallBack.onSelectedPosition().first == mPage &&
                mOnSelectPositionCallBack.onSelectedPosition().second == position) {
            selected = true;
        }
        // The selected flag and the background are both set on every bind, so recycled buttons
        // lose any highlight left over from another row.
        holder.mButton.setSelected(selected);
        if (selected) {
            holder.mButton.setBackgroundResource(R.drawable.bg_item_title_pressed_and_selected);
        } else {
            holder.mButton.setBackgroundResource(R.drawable.bg_item_title_selector);
        }
        holder.mButton.setText(mList.get(position).getCat_name());
        return convertView;
    }

    static class ViewHolder {
        Button mButton;
    }

    /**
     * The caller returns the current selection as (page, position within that page).
     */
    public interface SelectPositionCallBack {
        Pair<Integer, Integer> onSelectedPosition();
    }

    public interface ItemClickListener {
        void onItemClick(int position, GoodsKind goodsKind);
    }


}
