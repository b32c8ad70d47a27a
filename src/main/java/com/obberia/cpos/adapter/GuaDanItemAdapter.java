/*
 * Binds entries to rows that show a numbered label, a time, a signed amount and an optional
 * remark, highlighting one chosen row and striping the rest, and reports row taps by position. The
 * list and the chosen position are set from outside through setList and setChoose, and neither
 * call refreshes the view, so the caller must notify the adapter after changing them.
 */
package com.obberia.cpos.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.library.helper.LogUtil;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class GuaDanItemAdapter extends RecyclerView.Adapter {

    private ArrayList<HaveChooseCashingMessage> list;
    /**
     * -1 matches no position, so no row is highlighted until setChoose stores a valid index.
     */
    private int selectPos = -1;

    private GuaDanItemAdapter.OnItemListener onItemListener;

    /**
     * The list is held by reference, and getList hands back the same object.
     */
    public void setList(ArrayList<HaveChooseCashingMessage> list) {
        this.list = list;
    }

    public void setOnItemListener(GuaDanItemAdapter.OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_guadan,parent,false);

        return new GuaDanItemAdapter.ItemHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        GuaDanItemAdapter.ItemHolder itemHolder = (GuaDanItemAdapter.ItemHolder) holder ;

        HaveChooseCashingMessage data = list.get(position);

        LogUtil.D("挂单信息 : " + data.getPutNumber());
        itemHolder.number.setText(String.format("%s: %s", holder.itemView.getContext().getString(R.string.guadan_bill), data.getPutNumber()));
        // An open time of zero shows the current time from SntpTimeManager instead; any other
        // value is treated as epoch milliseconds and formatted as year-month-day
        // hour:minute:second.
        if (data.getOpenTime() == 0L) {
            itemHolder.date.setText(SntpTimeManager.getInstance().getFormatSystemTime());
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            itemHolder.date.setText(sdf.format(data.getOpenTime()));
        }
        // A retreat mode of 1 adds a minus after the currency sign, so a real price printing as
        // 12.5 shows as ¥-12.5; any other mode shows ¥12.5.
        itemHolder.amount.setText(String.format("%s%s", (data.getRetreatMode() == 1 ? "¥-" : "¥"), data.getRealPrice()));

//        是否显示备注
        if (BaseUtil.isNull(data.getMainMark())) {
            // Cleared explicitly so a recycled row does not keep the remark of the entry it showed
            // before.
            itemHolder.beizhuView.setText("");
        } else {
            itemHolder.beizhuView.setText(String.format("%s: %s", holder.itemView.getContext().getString(R.string.whole_the_note), data.getMainMark()));
        }
// 当前选中
        if(selectPos == position){
            // The chosen row's colour overrides the stripe; other rows alternate, with even
            // positions such as 0 and 2 getting item_interval and odd ones getting
            // item_background.
            holder.itemView.setBackgroundResource(R.color.item_selected);
        }else{
//            每行的颜色
            if(position % 2 == 0){
                holder.itemView.setBackgroundResource(R.color.item_interval);
            }else{
                holder.itemView.setBackgroundResource(R.color.item_background);
            }
        }

        // The position passed on is the one captured when this row was bound.
        itemHolder.itemView.setOnClickListener(v -> {
            if (onItemListener != null) {
                onItemListener.onItemListener(position);
            }
        });
    }



    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private TextView number;
        private TextView date;
        private TextView amount;
        private TextView beizhuView;

        public ItemHolder(View v) {
            super(v);
            number = v.findViewById(R.id.text_number);
            date = v.findViewById(R.id.text_date);
            amount = v.findViewById(R.id.text_amount);
            beizhuView = v.findViewById(R.id.text_gudan_beizhu);
        }
    }


    /**
     * Only stores the index; the highlight appears once the caller triggers a rebind.
     */
    public void setChoose(int pos){
        this.selectPos = pos;
    }

    public ArrayList<HaveChooseCashingMessage> getList(){
        return list;
    }

    public interface OnItemListener {
        /**
         * item点击事件
         * @param position
         */
        void onItemListener(int position);
    }
}
