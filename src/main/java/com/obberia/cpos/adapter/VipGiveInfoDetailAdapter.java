/*
 * Shows a membership card's benefit-gift details in a ListView-style list, one
 * hsj_vip_giveinfodetail_item row for each BenefitinfoBean. getView reuses rows through a holder
 * stored in the view's tag. It then writes a serial number, a gift-type label and a total into the
 * row. ButterKnife.bind fills the holder's fields by matching each @BindView id.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obberia.bean.HsjVipGiveInfo;
import com.obberia.cpos.R;

import java.util.List;

//会员卡权益赠送明细列表的适配器
public class VipGiveInfoDetailAdapter extends BaseAdapter {
    private Context context;
    private List<HsjVipGiveInfo.DataBean.BenefitgroupBean.BenefitinfoBean> fitinfoBeanList;

    public VipGiveInfoDetailAdapter(Context context, List<HsjVipGiveInfo.DataBean.BenefitgroupBean.BenefitinfoBean> fitinfoBeanList) {
        this.context=context;
        this.fitinfoBeanList=fitinfoBeanList;
    }
    @Override
    public int getCount() {
        // No null check, so the list must be non-null before the list view asks for its count.
        return fitinfoBeanList.size();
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
        ViewHolder viewHolder=null;
        // A new row is inflated and tagged with its holder only the first time. A recycled row
        // takes its holder back from the tag, which skips the view lookups.
        if (convertView==null){
            convertView=View.inflate(context, R.layout.hsj_vip_giveinfodetail_item,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HsjVipGiveInfo.DataBean.BenefitgroupBean.BenefitinfoBean benefitinfoBean=fitinfoBeanList.get(position);
        // Appending "" turns the serial number into display text, so 5 becomes "5".
        viewHolder.detailSerialno.setText(benefitinfoBean.getSerialno()+"");
        String pretype=benefitinfoBean.getPretype();
        // Codes "0" to "3" map to points, amount, coupon and benefit labels. Any other code,
        // including null, leaves the label empty, since the string literal is the receiver of
        // equals.
        String pre="";
        if ("0".equals(pretype)){
            pre="送积分";
        }else if("1".equals(pretype)){
            pre="送金额";
        }else if("2".equals(pretype)){
            pre="送券";
        }else if("3".equals(pretype)){
            pre="送权益";
        }
        viewHolder.detailPretype.setText(pre);

        benefitinfoBean.getPremode();
        viewHolder.detailPrevalue.setText(benefitinfoBean.getPretotal()+"");
        return convertView;
    }
    /**
     * The fields are package-private so the binding class in this package can assign them.
     */
    static class ViewHolder {
        @BindView(R.id.detail_serialno)
        TextView detailSerialno;
        @BindView(R.id.detail_pretype)
        TextView detailPretype;
        @BindView(R.id.detail_prevalue)
        TextView detailPrevalue;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
