/*
 * Adapts a string array to a spinner, using spinner_item for both the closed view and the dropdown
 * rows. mEnable chooses the look of the closed view. When enabled it gets a stroked background.
 * When disabled it has no background and greyed text, whose shade depends on the system config's
 * pop style.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obberia.cpos.R;
import com.obberia.util.BaseUtil;

public class SpinnerArrayAdapter extends ArrayAdapter<String> {

    /**
     * Defaults to true through the two-argument constructor.
     */
    boolean mEnable;
    private Context mContext;
    /**
     * The same array is also given to the superclass, but text is read from this field by position
     * in both views.
     */
    private String[] mStringArray;

    public SpinnerArrayAdapter(@NonNull Context context, String[] stringArray) {
        this(context, stringArray, true);
    }

    public SpinnerArrayAdapter(@NonNull Context context, String[] stringArray,boolean enable) {
        super(context, R.layout.spinner_item, stringArray);
        this.mContext = context;
        this.mStringArray = stringArray;
        this.mEnable=enable;
    }

    /**
     * getDropDownView ：设置每一项样式
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // An existing row view is reused, and only a missing one is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spinner_item, parent, false);
        }

        ((LinearLayout)convertView.findViewById(R.id.linearlayout)).setBackgroundResource(R.drawable.bg_spinner_item);
        TextView tvName = convertView.findViewById(R.id.text1);
        // setPadding takes pixels, so this is a 10-pixel left inset with no other padding.
        tvName.setPadding(10, 0, 0, 0);
        tvName.setText(mStringArray[position]);

        return convertView;

    }

    /**
     * getView ：设置选中项样式
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spinner_item, parent, false);
        }

        LinearLayout linearlayout=(LinearLayout)convertView.findViewById(R.id.linearlayout);
        TextView tvName = convertView.findViewById(R.id.text1);

        // Only the disabled branch changes the text colour. The enabled branch sets just the
        // background.
        if(mEnable){
            linearlayout.setBackgroundResource(R.drawable.bg_spinner_list_stroke);
        }else{
            linearlayout.setBackground(null);
            // A pop style of 1 selects the white variant of the disabled text colour, and any
            // other value selects the normal one.
            if (BaseUtil.getSystemConfig().getPopStyle()== 1) {
                tvName.setTextColor(mContext.getResources().getColor(R.color.color_edit_disabled_white));
            }else{
                tvName.setTextColor(mContext.getResources().getColor(R.color.color_edit_disabled));
            }
        }
        View view=convertView.findViewById((R.id.view1));

        tvName.setPadding(10, 0, 0, 0);
        tvName.setText(mStringArray[position]);
        // view1 is hidden in the closed view on every call.
        view.setVisibility(View.GONE);

        return convertView;
    }
}
