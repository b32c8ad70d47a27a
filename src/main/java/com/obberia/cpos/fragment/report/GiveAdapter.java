/*
 * Shows report rows from one of two record lists, chosen by the give flag: gift records
 * (GiveReason) or retreat records (RetreatReason). Both kinds fill the same six cells of one row
 * layout. The adapter tracks a single selected position. Tapping a row records the new position
 * and redraws both the new and the previous row, so only one row stays highlighted. The other rows
 * alternate backgrounds by position parity.
 */
package com.obberia.cpos.fragment.report;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.view.CustomSortView;
import com.obberia.db.entity.GiveReason;
import com.obberia.db.entity.RetreatReason;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class GiveAdapter extends RecyclerView.Adapter<GiveAdapter.GiveViewHolder> {

    /**
     * Rows shown when give is true; may be null, which counts as zero rows.
     */
    private List<GiveReason> list;
    /**
     * Rows shown when give is false; GiveFragment always passes null here because it builds the
     * adapter in gift mode.
     */
    private List<RetreatReason> retreatReasons;
    /**
     * Position of the highlighted row, or -1 when none; a new adapter therefore starts with no
     * highlight.
     */
    private int selectPos = -1;
    /**
     * Previously highlighted position, kept so its row can be redrawn back to its striped
     * background.
     */
    private int lastSelectPos = -1;
    /**
     * Fixed at construction; decides which list both onBindViewHolder and getItemCount read.
     */
    private boolean give;

    public GiveAdapter(List<GiveReason> list,List<RetreatReason> retreatReasons,boolean give) {
        this.list = list;
        this.retreatReasons = retreatReasons;
        this.give = give;
    }

    @NonNull
    @Override
    public GiveAdapter.GiveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_give_statis,parent,false);
        return new GiveAdapter.GiveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GiveAdapter.GiveViewHolder viewHolder,final int pos) {

        // Selection is tested before parity so a selected even row (e.g. pos 4) gets item_selected
        // rather than item_interval; every branch sets a background because recycled views would
        // otherwise keep a stale one.
        if (selectPos == pos) {
            viewHolder.itemView.setBackgroundResource(R.color.item_selected);
        }else if(pos % 2 == 0){
            viewHolder.itemView.setBackgroundResource(R.color.item_interval);
        }else{
            viewHolder.itemView.setBackgroundResource(R.color.item_background);
        }

        // Formats epoch milliseconds as date plus 24-hour time, such as year-month-day
        // hours:minutes:seconds.
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        if(give){
            GiveReason reason = list.get(pos);
            // The numeric id is turned into a String by concatenation before being shown.
            viewHolder.orderView.setText(reason.getId() + "");
            viewHolder.empView.setText(reason.getOperator());
            viewHolder.giveReasonView.setText(reason.getGive_reason());
            viewHolder.giveTimeView.setText(simpleFormat.format(reason.getGiveTimeMills()));
            viewHolder.goodsNameView.setText(reason.getGiveGoodsName());
            viewHolder.goodsTypeView.setText(reason.getCategoryName());
        }else{
            // The retreat branch fills the same six cells; the reason cell shows the retreat
            // reason.
            RetreatReason retreatReason = retreatReasons.get(pos);
            viewHolder.orderView.setText(retreatReason.getId()+"");
            viewHolder.empView.setText(retreatReason.getOperator());
            viewHolder.giveReasonView.setText(retreatReason.getRetreat_reason());
            viewHolder.giveTimeView.setText(simpleFormat.format(retreatReason.getRetreatTimeMills()));
            viewHolder.goodsNameView.setText(retreatReason.getGoodsName());
            viewHolder.goodsTypeView.setText(retreatReason.getCategoryName());
        }
        // pos is captured when the row is bound. Example: last selection 2, tap row 5; rows 5 and
        // 2 rebind, 5 turns highlighted and 2 returns to its stripe, then lastSelectPos becomes 5.
        viewHolder.itemView.setOnClickListener(view -> {
            selectPos = pos;
            notifyItemChanged(pos);
            if (lastSelectPos != -1) {
                notifyItemChanged(lastSelectPos);
            }
            lastSelectPos = selectPos;
        });

    }

    @Override
    public int getItemCount() {
        // Counts only the list that give selects; a null list yields 0.
        return give? ( list != null ? list.size() : 0 ) : (retreatReasons!=null?retreatReasons.size():0);
    }

    /**
     * Holds the six cell views of one inflated row, looked up once so binding doesn't search the
     * view tree again.
     */
    static class GiveViewHolder extends RecyclerView.ViewHolder{

        CustomSortView orderView;
        CustomSortView goodsNameView;
        CustomSortView goodsTypeView;
        CustomSortView giveTimeView;
        CustomSortView giveReasonView;
        CustomSortView empView;

        public GiveViewHolder(View view) {
            super(view);
            orderView = view.findViewById(R.id.textView_give_as_ranking);
            goodsNameView = view.findViewById(R.id.textView_give_as_name);
            goodsTypeView = view.findViewById(R.id.textView_give_as_type);
            giveTimeView = view.findViewById(R.id.textView_give_as_time);
            giveReasonView = view.findViewById(R.id.textView_give_as_reason);
            empView = view.findViewById(R.id.textView_give_as_operator);
        }
    }
}
