/*
 * Shows each promotion in TradeGiftBean as a card with its name, a threshold amount in red, and up
 * to three reward badges built from the promotion's detail entries. Only one card can be selected;
 * mSelectedPos holds its index, or -1 when none is selected. Checkbox taps change the selection
 * through onItemSelected, and callers read the result with getSelectedPosition. Tapping the Yhq
 * badge opens DiscountCouponDialog with that promotion's detail list.
 */
package com.obberia.cpos.adapter;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.TradeGiftBean;
import com.obberia.cpos.R;
import com.obberia.cpos.dialog.DiscountCouponDialog;

public class TradeGiftAdapter extends RecyclerView.Adapter {
    private int mSelectedPos = -1;
    private TradeGiftBean tradeGiftBean;
    public TradeGiftAdapter(TradeGiftBean tradeGiftBean){
        this.tradeGiftBean = tradeGiftBean;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_trade_gift_item, parent, false);
        return new TradeGiftInfo(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        TradeGiftInfo tradeGiftInfo = (TradeGiftInfo) holder;
        // Every badge is hidden and every background is reset before binding, because recycled
        // holders keep the state of the row they last showed. The detail loop and the selected
        // check then turn on only what applies to this row.
        tradeGiftInfo.layoutStore.setVisibility(View.GONE);
        tradeGiftInfo.layoutJf.setVisibility(View.GONE);
        tradeGiftInfo.layoutYhq.setVisibility(View.GONE);
        TradeGiftBean.DataDTO dataDTO = tradeGiftBean.getData().get(position);
        tradeGiftInfo.layoutAll.setBackgroundResource(R.drawable.trade_gift_stroke);
        tradeGiftInfo.layoutStore.setBackgroundResource(R.drawable.trade_gift_button_back);
        tradeGiftInfo.layoutJf.setBackgroundResource(R.drawable.trade_gift_button_back);
        tradeGiftInfo.layoutYhq.setBackgroundResource(R.drawable.trade_gift_button_back);
        if(position == mSelectedPos){
            tradeGiftInfo.layoutAll.setBackgroundResource(R.drawable.trade_gift_stroke_select);
            tradeGiftInfo.layoutStore.setBackgroundResource(R.drawable.trade_gift_button_back_select);
            tradeGiftInfo.layoutJf.setBackgroundResource(R.drawable.trade_gift_button_back_select);
            tradeGiftInfo.layoutYhq.setBackgroundResource(R.drawable.trade_gift_button_back_select);
        }
        tradeGiftInfo.tvTradeName.setText(dataDTO.getPromotionName());
        tradeGiftInfo.checkBox.setChecked(position == mSelectedPos);
        String back1 = holder.itemView.getContext().getString(R.string.trade_dabiao_money);
        String back2 = holder.itemView.getContext().getString(R.string.trade_dabiao_money2);
        // The text is built as HTML: the first string resource, then the limit amount wrapped in a
        // red font tag, then the second resource.
        tradeGiftInfo.tvTradeDabiao.setText(Html.fromHtml(back1 +"<font color=\"#FF0000\">"+dataDTO.getLimitAmount()+"</font>"+ back2));
        // Gift type 1 shows the Jf badge and type 3 shows the Store badge, each with giftScore. If
        // several details share a type, the last one's score is shown. Type 2 details are only
        // counted, and other types are ignored. For example, types [2, 1, 2] show the Jf badge and
        // a Yhq count of 2.
        int couponCounts = 0;
        for(TradeGiftBean.DataDTO.MemberPromotionDTO.DetailsDTO detailsDTO:dataDTO.getMemberPromotion().getDetails()){
            if(detailsDTO.getGiftType()==1){
                tradeGiftInfo.layoutJf.setVisibility(View.VISIBLE);
                tradeGiftInfo.tvJf.setText(String.valueOf(detailsDTO.getGiftScore()));
            }else if(detailsDTO.getGiftType()==3){
                tradeGiftInfo.layoutStore.setVisibility(View.VISIBLE);
                tradeGiftInfo.tvStore.setText(String.valueOf(detailsDTO.getGiftScore()));
            }else if(detailsDTO.getGiftType()==2){
                couponCounts++;
            }
        }
        if(couponCounts>0){
            tradeGiftInfo.layoutYhq.setVisibility(View.VISIBLE);
            // Shows the count followed by 张.
            tradeGiftInfo.tvYhq.setText(couponCounts+"张");
        }
        // The listener captures this row's dataDTO, and it is replaced on every bind, so a
        // recycled card opens the details of the promotion it currently shows.
        tradeGiftInfo.layoutYhq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscountCouponDialog discountCouponDialog = new DiscountCouponDialog(v.getContext());
                discountCouponDialog.setDetailsDTOS(dataDTO.getMemberPromotion().getDetails());
                discountCouponDialog.show();
            }
        });
        // A CheckBox toggles its own checked state when tapped. Rebinding through onItemSelected
        // then resets it to position == mSelectedPos, so tapping the selected card leaves it
        // checked and the selection cannot be cleared this way.
        tradeGiftInfo.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemSelected(position);
            }
        });
    }

    /**
     * Re-tapping the current row only rebinds that row, to undo the checkbox's own toggle.
     * Otherwise the old and new rows are both rebound. For example, with row 2 selected, tapping
     * row 5 rebinds rows 2 and 5, and there is no old row to rebind while the index is -1.
     */
    private void onItemSelected(int position) {
        if (mSelectedPos == position) {
            notifyItemChanged(position);
            return;
        }
        int previousItem = mSelectedPos;
        mSelectedPos = position;
        if (previousItem != -1) {
            notifyItemChanged(previousItem);
        }
        notifyItemChanged(mSelectedPos);
    }

    public int getSelectedPosition(){
        return mSelectedPos;
    }

    @Override
    public int getItemCount() {
        // A null bean gives zero rows; otherwise the size of its data list is used.
        return tradeGiftBean == null ? 0 : tradeGiftBean.getData().size();
    }

    private class TradeGiftInfo extends RecyclerView.ViewHolder{
        private RelativeLayout layoutAll;
        private TextView tvTradeName;
        private TextView tvTradeDabiao;
        private CheckBox checkBox;
        private LinearLayout layoutStore;
        private LinearLayout layoutJf;
        private RelativeLayout layoutYhq;
        private TextView tvStore;
        private TextView tvJf;
        private TextView tvYhq;
        private RelativeLayout layoutBack;
        public TradeGiftInfo(@NonNull View itemView) {
            super(itemView);
            layoutAll = itemView.findViewById(R.id.layout_all);
            tvTradeName = itemView.findViewById(R.id.trade_gift_name);
            tvTradeDabiao = itemView.findViewById(R.id.trade_gift_dabiao);
            checkBox = itemView.findViewById(R.id.checkbox);
            layoutStore = itemView.findViewById(R.id.rl_store);
            layoutJf = itemView.findViewById(R.id.rl_jf);
            layoutYhq = itemView.findViewById(R.id.rl_yhq);
            tvStore = itemView.findViewById(R.id.tv_store);
            tvJf = itemView.findViewById(R.id.tv_jf);
            tvYhq = itemView.findViewById(R.id.tv_yhq);
            layoutBack = itemView.findViewById(R.id.rl_back);
        }
    }
}
