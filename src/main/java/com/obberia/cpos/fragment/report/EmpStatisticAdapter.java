/*
 * Shows one row per employee report entry: the start and end time, the employee code, the amount
 * for each payment type, and whether the entry was uploaded. The user can select one row.
 * Selection lives in selectPos and lastSelectPos. A row click sets selectPos and redraws both that
 * row and the previously selected one, so a single row stays highlighted. getSelectedData returns
 * the bean at selectPos, and setList swaps in new data and clears the selection.
 */
package com.obberia.cpos.fragment.report;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.EmpReportBean;
import com.obberia.bean.PaymentConditions;
import com.obberia.cpos.R;
import com.obberia.cpos.view.CustomSortView;
import com.obberia.service.payment.PosPayment;
import com.obberia.util.FlavorUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class EmpStatisticAdapter extends RecyclerView.Adapter<EmpStatisticAdapter.EmpViewHolder> {
    private List<EmpReportBean> list;
    /**
     * Holds the index of the highlighted row, or -1 for none. lastSelectPos holds the row
     * highlighted before the latest click and is used to repaint it back.
     */
    private int selectPos = -1;
    private int lastSelectPos = -1;

    /**
     * Returns null when no row is selected or the list is null.
     */
    public EmpReportBean getSelectedData(){
        EmpReportBean bean = null;
        if (selectPos!=-1 && list!=null){
            bean = list.get(selectPos);
        }
        return bean;
    }

    public EmpStatisticAdapter(List<EmpReportBean> list) {
        this.list = list;
    }

    /**
     * Replaces the data and redraws every row. The selection is cleared.
     */
    public void setList(List<EmpReportBean> list) {
        this.list = list;
        selectPos = -1;
        lastSelectPos = -1;
        notifyDataSetChanged();
    }

    @Override
    public EmpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.layout_emp_statistic, parent, false);
        return new EmpViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EmpViewHolder holder, final int position) {
        // Gives the selected row the selected colour. Other rows alternate by index, with even
        // rows item_interval and odd rows item_background, so rows 0 and 2 share one shade and row
        // 1 has the other.
        if (selectPos == position) {
            holder.itemView.setBackgroundResource(R.color.item_selected);
        } else {
            if (position % 2 == 0) {
                holder.itemView.setBackgroundResource(R.color.item_interval);
            } else {
                holder.itemView.setBackgroundResource(R.color.item_background);
            }
        }
        // The listener uses the position from this bind. For example, with row 2 selected,
        // clicking row 5 sets selectPos to 5, repaints row 5 as selected and row 2 back to its
        // stripe, and then sets lastSelectPos to 5.
        holder.itemView.setOnClickListener(view -> {
            selectPos = position;
            notifyItemChanged(position);
            if (lastSelectPos != -1) {
                notifyItemChanged(lastSelectPos);
            }
            lastSelectPos = selectPos;
        });
        EmpReportBean bean = list.get(position);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formats both times with one formatter. An exit_time of 0 is shown as "---" instead of a
        // date.
        String startTime = format.format(bean.getUserLog().getTime_stamp());
        String endTime;
        long exit_time = bean.getUserLog().getExit_time();
        if (exit_time==0) {
            endTime = "---";
        } else {
            endTime = format.format(exit_time);
        }
        holder.startTimeView.setText(startTime);
        holder.endTimeView.setText(endTime);
        holder.empCodeView.setText(bean.getUserLog().getUser_code());

        //支付
        Map<String, PaymentConditions> map = bean.getMap();
        //现金
        if (map.containsKey(PosPayment.getPayCsh())) {
            // Looks up each payment type by its PosPayment key. A type missing from the map shows
            // "0"; a present one shows its paymentMoney through String.valueOf.
            holder.cashView.setText(String.valueOf(map.get(PosPayment.getPayCsh()).getPaymentMoney()));
        } else {
            holder.cashView.setText("0");
        }
        if (map.containsKey(PosPayment.getPayHzf())) {
            holder.textView_cash_money_hzf.setText(String.valueOf(map.get(PosPayment.getPayHzf()).getPaymentMoney()));
        } else {
            holder.textView_cash_money_hzf.setText("0");
        }
        //微信
        if (map.containsKey(PosPayment.getPayWx())) {
            holder.wxView.setText(String.valueOf(map.get(PosPayment.getPayWx()).getPaymentMoney()));
        } else {
            holder.wxView.setText("0");
        }
        //支付宝
        if (map.containsKey(PosPayment.getPayZfb())) {
            holder.aliView.setText(String.valueOf(map.get(PosPayment.getPayZfb()).getPaymentMoney()));
        } else {
            holder.aliView.setText("0");
        }
        //会员钱包
        if (map.containsKey(PosPayment.getPayHyqb())) {
            holder.memView.setText(String.valueOf(map.get(PosPayment.getPayHyqb()).getPaymentMoney()));
        } else {
            holder.memView.setText("0");
        }
        //优惠券
        if (map.containsKey(PosPayment.getPayYhq())) {
            holder.couponView.setText(String.valueOf(map.get(PosPayment.getPayYhq()).getPaymentMoney()));
        } else {
            holder.couponView.setText("0");
        }
        //银行卡
        if (map.containsKey(PosPayment.getPayCrd())) {
            holder.bankCardView.setText(String.valueOf(map.get(PosPayment.getPayCrd()).getPaymentMoney()));
        } else {
            holder.bankCardView.setText("0");
        }
        //是否上传
        if (bean.getUserLog().isUploadBool()) {
            // Shows the yes_yes or deny_deny string, read through the row's context, in the upload
            // column.
            holder.textView_is_upload.setText(holder.itemView.getContext().getString(R.string.yes_yes));
        } else {
            holder.textView_is_upload.setText(holder.itemView.getContext().getString(R.string.deny_deny));
        }

        // When FlavorUtil.isHSJ() is true, the ZFB, WX and coupon cells are hidden. Binding never
        // sets them back to visible, so in that flavour they stay hidden on every recycled row.
        if (FlavorUtil.isHSJ()){
            holder.aliView.setVisibility(View.GONE);
            holder.wxView.setVisibility(View.GONE);
            holder.couponView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts a null list as zero rows, so the adapter can be created with null.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up each cell once when the row view is created, so binding only sets text and colours.
     */
    static class EmpViewHolder extends RecyclerView.ViewHolder {
        private CustomSortView startTimeView;
        private CustomSortView endTimeView;
        private CustomSortView empCodeView;
        private CustomSortView cashView;
        private CustomSortView textView_cash_money_hzf;
        private CustomSortView wxView;
        private CustomSortView aliView;
        private CustomSortView memView;
        private CustomSortView couponView;
        private CustomSortView bankCardView;
        private CustomSortView textView_is_upload;

        public EmpViewHolder(View itemView) {
            super(itemView);
            startTimeView = itemView.findViewById(R.id.textView_cash_money_start);
            endTimeView = itemView.findViewById(R.id.textView_cash_money_end);
            empCodeView = itemView.findViewById(R.id.textView_cash_money_number);
            cashView = itemView.findViewById(R.id.textView_cash_money_cash);
            textView_cash_money_hzf = itemView.findViewById(R.id.textView_cash_money_hzf);
            wxView = itemView.findViewById(R.id.textView_cash_money_wx);
            aliView = itemView.findViewById(R.id.textView_cash_money_zfb);
            memView = itemView.findViewById(R.id.textView_cash_money_wallet);
            couponView = itemView.findViewById(R.id.textView_cash_money_ticket);
            bankCardView = itemView.findViewById(R.id.textView_cash_money_ticket_card);
            textView_is_upload = itemView.findViewById(R.id.textView_is_upload);
        }
    }
}
