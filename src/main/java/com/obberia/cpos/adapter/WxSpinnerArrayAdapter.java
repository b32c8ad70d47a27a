/*
 * Supplies a Spinner's views from a string array, using wx_spinner_item both for the selected item
 * and for the drop-down rows. getView uses one background and hides the divider view1.
 * getDropDownView uses another background and does not change the divider. Both reuse convertView
 * when given one.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obberia.cpos.R;

public class WxSpinnerArrayAdapter extends ArrayAdapter<String> {

    private Context mContext;
    /**
     * The same array is passed to super. Both views read it directly by position, so it must keep
     * at least as many entries as the adapter reports.
     */
    private String[] mStringArray;

    public WxSpinnerArrayAdapter(Context context, String[] stringArray) {
        super(context, R.layout.wx_spinner_item, stringArray);
        mContext = context;
        mStringArray = stringArray;
    }

    // 点击打开下拉列表时显示的界面
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.wx_spinner_item,parent, false);
        }
        LinearLayout linearLayout = convertView.findViewById(R.id.linearlayout);
        linearLayout.setBackgroundResource(R.drawable.bg_spinner_list_item_wx);// 设置背景图片
        TextView tv = convertView.findViewById(R.id.text1);
        // setPadding takes pixels, so the 10 px left inset does not scale with screen density.
        tv.setPadding(10, 0, 0, 0);
        tv.setText(mStringArray[position]);
        return convertView;
    }

    // 下拉框中显示当前选中项的界面
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.wx_spinner_item,parent, false);
        }
        LinearLayout linearLayout = convertView.findViewById(R.id.linearlayout);
        linearLayout.setBackgroundResource(R.drawable.bg_spinner_list_wx);// 设置背景图片
        TextView tv = convertView.findViewById(R.id.text1);
        View view = convertView.findViewById(R.id.view1);
        tv.setPadding(10, 0, 0, 0);
        tv.setText(mStringArray[position]);
        // Only the selected-item view hides the divider. Drop-down rows keep the divider as the
        // layout inflates it.
        view.setVisibility(View.GONE);  // 隐藏下面的一条线
        return convertView;
    }

}
