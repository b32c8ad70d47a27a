/*
 * Lists member stored-value records in a RecyclerView, one row per record, with alternating row
 * colors and a single highlighted selection. Each bind fills the columns from a MemStatisticBean,
 * masks 11-character phone numbers, maps the numeric store type to a label and shows the charge
 * and give amounts added together. Tapping a row stores its position as the selection and redraws
 * both the new and the previous selected row; getSelectItem reads that position back. Replacing
 * the list through setMemRecharges clears the selection and redraws every row.
 */
package com.obberia.cpos.fragment.report;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.MemStatisticBean;
import com.obberia.cpos.R;
import com.obberia.cpos.view.CustomSortView;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;

import java.util.List;

public class MemberChargeAdapter extends RecyclerView.Adapter<MemberChargeAdapter.MCViewHolder> {


    /**
     * May be null, in which case getItemCount reports 0 rows.
     */
    private List<MemStatisticBean> memRecharges;
    /**
     * -1 means no row. selectPos is the highlighted row, and lastSelectPos is the one highlighted
     * before it, kept so its highlight can be cleared.
     */
    private int lastSelectPos=-1;
    private int selectPos = -1;

    public MemberChargeAdapter(List<MemStatisticBean> memRecharges) {
        this.memRecharges = memRecharges;
    }

    public void setMemRecharges(List<MemStatisticBean> memRecharges) {
        this.memRecharges = memRecharges;
        // The selection is cleared here, since an old index does not apply to the new list.
        selectPos = -1;
        lastSelectPos = -1;
        notifyDataSetChanged();
    }

    /**
     * Returns the record at the selected position in the current list, or null when nothing is
     * selected.
     */
    public MemStatisticBean getSelectItem(){

        if(selectPos!=-1) {
            return memRecharges.get(selectPos);
        }else {
            return null;
        }

    }


    /**
     * Every column is a CustomSortView, looked up by id in the item_mem_charge_list row layout.
     */
    static class MCViewHolder extends RecyclerView.ViewHolder{
        private CustomSortView orderCodeView;
        private CustomSortView memAmtOptView;
        private CustomSortView memNameView;
        private CustomSortView memPhoneView;
        private CustomSortView memCardView;
        private CustomSortView typeView;
        private CustomSortView amtView;
        private CustomSortView timeView;
        private CustomSortView empView;

        public MCViewHolder(View itemView) {
            super(itemView);
            orderCodeView = itemView.findViewById(R.id.textView_member_statistics_ranking);
            memAmtOptView=itemView.findViewById(R.id.textView_member_statistics_sale_opt);
            memNameView = itemView.findViewById(R.id.textView_member_statistics_name);
            memPhoneView =  itemView.findViewById(R.id.textView_member_phone);
            memCardView = itemView.findViewById(R.id.textView_member_card);
            typeView = itemView.findViewById(R.id.textView_member_statistics_type);
            amtView =  itemView.findViewById(R.id.textView_member_statistics_sale_amount);
            timeView = itemView.findViewById(R.id.textView_member_statistics_time);
            empView = itemView.findViewById(R.id.textView_member_statistics_operator);
        }
    }

    @Override
    public MCViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mem_charge_list, parent, false);
        return new MCViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MCViewHolder holder, final int position) {
        // The selected color takes priority. Other rows alternate: even positions use
        // item_interval and odd ones item_background, so rows 0, 2 and 4 share one shade.
        if(selectPos==position){
            holder.itemView.setBackgroundResource(R.color.item_selected);
        }
        else
        {
            if(position %2==0){
                holder.itemView.setBackgroundResource(R.color.item_interval);
            }
            else{
                holder.itemView.setBackgroundResource(R.color.item_background);
            }

        }

        MemStatisticBean memRecharge = memRecharges.get(position);
        holder.orderCodeView.setText(memRecharge.getOpid());
        holder.memAmtOptView.setText(String.valueOf(memRecharge.getCurrentAmt()));//会员余额
        holder.memNameView.setText(memRecharge.getMemName());
        String memphone = memRecharge.getPhone();
        // Only values of exactly 11 characters are masked, keeping the first three and last four,
        // so 12345678901 becomes 123****8901. Shorter, longer or null values are shown as stored.
        if(!BaseUtil.isNull(memphone) && memphone.length()==11){
            memphone = memphone.substring(0,3) + "****" + memphone.substring(7);
        }
        holder.memPhoneView.setText(memphone);
        holder.memCardView.setText(memRecharge.getCardCode());

        // Values 1 to 6 and 8 to 10 have labels; for 7 or any other value no branch runs, and this
        // bind does not set the type text.
        int storeType = memRecharge.getStoreType();
        if (storeType == 1){//储值
            holder.typeView.setText(holder.itemView.getContext().getString(R.string.store));
        }else if (storeType == 2){//冲正
            holder.typeView.setText(holder.itemView.getContext().getString(R.string.reversal));
        }else if(storeType == 3){//消费
            holder.typeView.setText(holder.itemView.getContext().getString(R.string.consume));
        }else if(storeType ==4){//回滚
            holder.typeView.setText(holder.itemView.getContext().getString(R.string.rollback));
        }else if(storeType==5){//退款
            holder.typeView.setText(holder.itemView.getContext().getString(R.string.drawback_drawback));
        }else if(storeType==6){//导入
            holder.typeView.setText(holder.itemView.getContext().getString(R.string.member_import));
        }else if(storeType==8){//会员信息修改
            holder.typeView.setText(holder.itemView.getContext().getString(R.string.member_modify));
        }else if(storeType==9){//积分兑换
            holder.typeView.setText(holder.itemView.getContext().getString(R.string.jifen_duihuan));
        }else if(storeType==10){//退卡
            holder.typeView.setText(holder.itemView.getContext().getString(R.string.return_the_card));
        }
        // The amount column shows charge plus give; for example, 100 charged with 20 given shows
        // 120.0.
        double total = MathUtils.refinedCaculationAdd(memRecharge.getChargeAmt(), memRecharge.getGiveAmt());
        holder.amtView.setText(String.valueOf(total));
        holder.timeView.setText(memRecharge.getChargeTime());
        holder.empView.setText(memRecharge.getOperator());
        // The listener captures the position bound now. Selecting row 2 and then row 5 redraws 5
        // as selected and 2 with its stripe color, leaving lastSelectPos at 5. Tapping the
        // selected row again redraws it twice and keeps it selected.
        holder.itemView.setOnClickListener(view -> {
            selectPos = position;
            notifyItemChanged(selectPos);
            if(lastSelectPos!=-1){
            notifyItemChanged(lastSelectPos);
            }
            //记录上一次的position
            lastSelectPos = selectPos;
        });
    }

    @Override
    public int getItemCount() {
        return memRecharges == null ? 0 : memRecharges.size();
    }



}
