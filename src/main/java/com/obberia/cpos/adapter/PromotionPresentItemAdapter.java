/*
 * Lists a promotion's gift groups as check-box rows labelled with the group number. Checking a
 * row's box sets its PromotionPresentR's check flag and then tells the optional CheckBoxListener.
 * The owner can therefore both read the flags from its list and react to each change.
 * HsjOnceCardAdapter and SYVipDscInfoAdapter reuse GroupViewHolder for the same give_group_item
 * layout.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.db.entity.hsj.PromotionPresentR;

import java.util.List;

/**
 * One row per gift group, with a check box. Checking sets the entry's check flag and reports the
 * row to the listener.
 */
public class PromotionPresentItemAdapter extends BaseAdapter {
    private Context context;
    private List<PromotionPresentR> presents;
    private CheckBoxListener checkBoxListener;

    /**
     * Receives the row position and the new state after the entry's flag has already been updated.
     */
    public interface CheckBoxListener {
        void onCheckedChanged(int position, boolean isChecked);
    }

    public PromotionPresentItemAdapter(Context context, List<PromotionPresentR> presents) {
        this.context = context;
        this.presents = presents;
    }

    public void setCheckBoxListener(CheckBoxListener checkBoxListener) {
        this.checkBoxListener = checkBoxListener;
    }

    @Override
    public int getCount() {
        return presents == null ? 0 : presents.size();
    }

    @Override
    public Object getItem(int position) {
        return presents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.give_group_item, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        PromotionPresentR present = presents.get(position);
        // The label is the give_group_name string, formatted with the group number.
        holder.name.setText(context.getString(R.string.give_group_name, present.getGroupNo()));
        // The old listener is detached first, so setChecked on a recycled box does not fire it.
        // Firing it would flip the previous group's flag and report a change the user never made.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(present.isCheck());
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            present.setCheck(isChecked);
            // The listener may be null; the flag changes either way.
            if (checkBoxListener != null) {
                checkBoxListener.onCheckedChanged(position, isChecked);
            }
        });
        return convertView;
    }

    static class GroupViewHolder {
        CheckBox checkBox;
        TextView name;

        GroupViewHolder(View view) {
            checkBox = view.findViewById(R.id.cb_group);
            name = view.findViewById(R.id.tv_group_name);
        }
    }
}
