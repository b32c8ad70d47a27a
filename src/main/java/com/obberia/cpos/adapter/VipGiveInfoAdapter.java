/*
 * Lists benefit groups as a name plus a check box, writes each box's state back into its group as
 * "1" or "0", and tells an optional listener which row changed. Rows are recycled through a holder
 * kept in the view's tag, and the holder type is borrowed from PromotionPresentItemAdapter.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obberia.bean.HsjVipGiveInfo;
import com.obberia.cpos.R;

import java.util.List;

//会员卡权益赠送分组列表的适配器
public class VipGiveInfoAdapter extends BaseAdapter {
    private Context context;
    private List<HsjVipGiveInfo.DataBean.BenefitgroupBean> benefitgroup;
    /**
     * Optional; when null, a toggle still updates the group but nobody is told.
     */
    private CheckBoxListener checkBoxListener;

    public interface CheckBoxListener {
        void onCheckedChanged(int i);
    }

    public VipGiveInfoAdapter(Context context, List<HsjVipGiveInfo.DataBean.BenefitgroupBean> benefitgroup) {
        this.context = context;
        this.benefitgroup = benefitgroup;
    }

    public void setCheckBoxListener(CheckBoxListener checkBoxListener) {
        this.checkBoxListener = checkBoxListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return benefitgroup == null ? 0 : benefitgroup.size();
    }

    @Override
    public Object getItem(int position) {
        return benefitgroup.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PromotionPresentItemAdapter.GroupViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.give_group_item, null);
            holder = new PromotionPresentItemAdapter.GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PromotionPresentItemAdapter.GroupViewHolder) convertView.getTag();
        }
        HsjVipGiveInfo.DataBean.BenefitgroupBean group = benefitgroup.get(position);
        holder.name.setText(group.getGroupname());
        // 选中为"1"，未选为"0"
        holder.checkBox.setOnCheckedChangeListener(null);
        // Any value other than "1", null included, shows the box unchecked.
        holder.checkBox.setChecked("1".equals(group.getIsCheck()));
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            group.setIsCheck(isChecked ? "1" : "0");
            if (checkBoxListener != null) {
                checkBoxListener.onCheckedChanged(position);
            }
        });
        return convertView;
    }
}
