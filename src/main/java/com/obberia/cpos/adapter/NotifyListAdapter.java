/*
 * Supplies notification titles as rows to an AdapterView, showing an unread icon on titles that
 * contain the localized unread text and highlighting the selected row.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obberia.cpos.R;

import java.util.List;

public class NotifyListAdapter extends BaseAdapter{
    private int nowSelectedIndex;
    private List<String> title;
    private Context context;

    public NotifyListAdapter(List<String> title,Context context,int nowSelectedIndex){
        this.title = title;
        this.context = context;
        this.nowSelectedIndex = nowSelectedIndex;
    }

    /**
     * Setting the index also refreshes the list so the highlight moves right away.
     */
    public void setNowSelectedIndex(int nowSelectedIndex) {
        this.nowSelectedIndex = nowSelectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return title.size();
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
        // A new row is inflated on every call, so no icon state or background is carried over from
        // an earlier row.
        View rootView = View.inflate(context, R.layout.notify_list_item,null);
        //未读
        ImageView unReadImg =  rootView.findViewById(R.id.un_read);
        if (title.get(position).contains(context.getString(R.string.unread))) {
            unReadImg.setVisibility(View.VISIBLE);
        } else {
            unReadImg.setVisibility(View.GONE);
        }
        TextView title_content = rootView.findViewById(R.id.cate_name);
        // Only the selected row gets the highlight; the others keep the default background from
        // the fresh inflation.
        if(position == nowSelectedIndex) rootView.setBackgroundResource(R.color.item_selected);
        title_content.setText(title.get(position).length() < 7 ? title.get(position).substring(0,title.get(position).length()) : title.get(position));
        return rootView;
    }

}
