/*
 * Feeds printer scheme names into an AdapterView grid, one cell per PrinterScheme, and highlights
 * the cell whose position equals index. The list is held by reference. setmData swaps the list and
 * triggers a redraw, while setIndex only stores the position, which shows on the next redraw.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.db.entity.PrinterScheme;

import java.util.List;

public class PrintSchemeAdapter extends BaseAdapter {
    private Context mContext;
    private List<PrinterScheme> mData;
    /**
     * Highlighted position. The start value -1 matches no row, so nothing is highlighted until
     * setIndex is called.
     */
    int index = -1;

    public PrintSchemeAdapter(Context mContext, List<PrinterScheme> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setmData(List<PrinterScheme> mData) {
        this.mData = mData;
        this.notifyDataSetChanged();
    }

    //元素的总个数
    @Override
    public int getCount() {
        return mData.size();
    }

    //元素对应的实体
    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    //元素对应ID
    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they refer to different schemes after setmData swaps the
        // list.
        return position;
    }




    //加载元素视图
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrintHolder holder = null;
        if (convertView==null){
            convertView = View.inflate(mContext, R.layout.adapter_scheme_gridviewitem,null);
            holder = new PrintHolder();
            holder.relativeLayout = convertView.findViewById(R.id.layout_all);
            holder.textViewMsg = (TextView) convertView.findViewById(R.id.textView_gridviewitem);
            convertView.setTag(holder);
        }else{
            holder=(PrintHolder) convertView.getTag();
        }
        holder.textViewMsg.setText(mData.get(position).getScheme_name());
        // The default background is set on every bind because a recycled cell may still carry the
        // highlight from the position it showed before.
        holder.relativeLayout.setBackgroundResource(R.drawable.button_commodity_selecttion);
        if (position == index){
            holder.relativeLayout.setBackgroundResource(R.drawable.menu_select);
        }


        return convertView;
    }
    private class PrintHolder{
        private TextView textViewMsg;
        private RelativeLayout relativeLayout;
    }
}
