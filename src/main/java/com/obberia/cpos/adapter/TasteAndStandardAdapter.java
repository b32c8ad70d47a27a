/*
 * Shows the spec variants of a goods item as a grid of cells, with the standard name or "默认" when
 * the name is empty. The stock line is used only when at least one item in the list tracks stock,
 * that is, has a guqing value other than -1. The selected cell is highlighted, unless guqing mode
 * is on, in which case every cell gets the plain background. Cells are recycled through
 * convertView, with a holder kept in the view's tag.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.db.entity.Goods;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.util.BaseUtil;

import java.util.List;

/**
 * @description: 口味和规格，合二为一
 */
public class TasteAndStandardAdapter extends BaseAdapter {

    private Context mContext;
    private List<Goods> goodsList;
    /**
     * Highlighted position. It starts at 0 and is changed only by setChoose.
     */
    int choose;
    /**
     * When true, the selection highlight is turned off for all cells.
     */
    private boolean isGuqing;

    public TasteAndStandardAdapter(Context context, List<Goods> lis) {
        this.mContext = context;
        this.goodsList = lis;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        StandardGridHolder holder = null;
        // Only a brand-new cell is inflated. A recycled cell gets its holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_standard_gridviewitem_hsj, null);
            holder = new StandardGridHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.textView_standard_item);
            holder.tv_guqing_status = (TextView) convertView.findViewById(R.id.tv_guqing_status);
            holder.ll_gui_ge = (LinearLayout) convertView.findViewById(R.id.ll_gui_ge);
            convertView.setTag(holder);
        } else {
            holder = (StandardGridHolder) convertView.getTag();
        }
        // The whole list is scanned on every cell bind. If any item has a guqing value other than
        // -1, the stock line is considered for every cell.
        boolean flagg = false;
        for (Goods st : goodsList) {
            if (st.getGuqing() != -1) {
                flagg = true;
                break;
            }
        }
        if (flagg) {
            // The stock text is shown when it is not empty. An empty string (guqing -1) hides the
            // line and fixes the name view at 60dp high.
            String guqingStr = getGuqingStr(goodsList.get(position).getGuqing());
            if (!BaseUtil.isNull(guqingStr)) {
                holder.tv_guqing_status.setVisibility(View.VISIBLE);
                holder.tv_guqing_status.setText(guqingStr);
            } else {
                holder.tv_guqing_status.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = holder.textView.getLayoutParams();
                // 60dp is converted to pixels for the screen's density before it is applied.
                layoutParams.height = ConvertUtils.dp2px(60f);
                holder.textView.setLayoutParams(layoutParams);
            }
        } else {
            holder.tv_guqing_status.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = holder.textView.getLayoutParams();
            layoutParams.height = ConvertUtils.dp2px(60f);
            holder.textView.setLayoutParams(layoutParams);
        }


        // Both null and empty standard names fall back to "默认".
        if (TextUtils.isEmpty(goodsList.get(position).getStandardName())) {
            holder.textView.setText("默认");
        } else {
            holder.textView.setText(goodsList.get(position).getStandardName());
        }

        // In guqing mode the choose value is ignored, so no cell is highlighted.
        if (isGuqing) {
            holder.ll_gui_ge.setBackgroundResource(R.drawable.keyboard_select_dialog);
        } else {
            if (choose == position) {
                holder.ll_gui_ge.setBackgroundResource(R.drawable.bg_select);
            } else {
                holder.ll_gui_ge.setBackgroundResource(R.drawable.keyboard_select_dialog);
            }
        }

        return convertView;
    }

    /**
     * For example, 5 gives "剩5个", 0 gives "售罄" and -1 gives an empty string.
     */
    private String getGuqingStr(int guqing) {
        String str = "";
        if (guqing == -1) {
            // 不显示
        } else if (guqing == 0) {
            str = "售罄";
        } else {
            str = "剩" + guqing + "个";
        }
        return str;
    }

    private class StandardGridHolder {
        /**
         * 规格名称
         */
        TextView textView;
        /**
         * 沽清状态
         */
        TextView tv_guqing_status;
        LinearLayout ll_gui_ge;
    }

    /**
     * The position is stored without a refresh, so the caller must call notifyDataSetChanged for
     * the highlight to move.
     */
    public void setChoose(int position) {
        this.choose = position;
    }

    /**
     * Logs the new value, stores it and rebinds all cells so that the backgrounds follow the new
     * mode.
     */
    public void setIsGuQing(boolean isGuQing) {
        LogUtil.E("setIsGuQing: " + isGuQing);
        this.isGuqing = isGuQing;
        notifyDataSetChanged();
    }
}
