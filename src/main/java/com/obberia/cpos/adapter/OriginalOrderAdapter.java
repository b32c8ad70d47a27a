/*
 * Fills a ListView with one two-line row per OriginalOrderInfo.DataBean, and the type string
 * passed at construction decides which fields go into the two text views. Rows reuse convertView
 * and keep their ButterKnife-bound ViewHolder in the view tag.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obberia.bean.OriginalOrderInfo;
import com.obberia.cpos.R;
import com.obberia.util.BaseUtil;

import java.util.List;

public class OriginalOrderAdapter extends BaseAdapter {

    private Context context;
    private List<OriginalOrderInfo.DataBean> store;
    private final String type;

    public OriginalOrderAdapter(Context context, List<OriginalOrderInfo.DataBean> store, String type) {
        this.context = context;
        this.store = store;
        this.type = type;
    }
    @Override
    public int getCount() {
        // store must be non-null, and its size is the row count.
        return store.size() ;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh ;
        // A row is inflated and bound only when no recycled view is offered; otherwise the holder
        // saved in the tag is reused.
        if (convertView==null){
            convertView = View.inflate(context,R.layout.bus_original_item,null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }
        OriginalOrderInfo.DataBean dataItem = store.get(position);
        // Type "11" shows the maker and form number. "12", "2333" and "6666" show the form number
        // plus a "begin - end" date range. Any other type, null included, shows the order number
        // and category name.
        if ("11".equals(type)){
            vh.tvMbName.setText(dataItem.getFormMaker());
            vh.tvMbCode.setText(dataItem.getFormno());
        }else if ("12".equals(type) || "2333".equals(type) || "6666".equals(type)){
            vh.tvMbName.setText(dataItem.getFormno());
            // When BaseUtil.isNull reports either date, the second line is blanked so that a
            // reused row shows no old range.
            if (BaseUtil.isNull(dataItem.getBDate()) || BaseUtil.isNull(dataItem.getEDate())) {
                vh.tvMbCode.setText("");
            } else {
                vh.tvMbCode.setText(dataItem.getBDate() + " - " + dataItem.getEDate());
            }
        }else {
            vh.tvMbName.setText(dataItem.getOrderNo());
            vh.tvMbCode.setText(dataItem.getCatName());
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_original_name)
        TextView tvMbName;
        @BindView(R.id.tv_original_code)
        TextView tvMbCode;

        ViewHolder(View v){
            ButterKnife.bind(this,v);
        }
    }

}
