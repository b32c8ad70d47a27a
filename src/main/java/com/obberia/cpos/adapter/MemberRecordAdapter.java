/*
 * Binds a list of Membership records into RecyclerView rows showing code, name, birthday, grade
 * name, masked phone, wallet balance and recharge total. The caller supplies the list through the
 * constructor or setData, highlights one row with setChoose, and registers a listener with
 * setOnItemClick; each tap hands that listener the row's view and position. Row backgrounds
 * alternate by position parity, the chosen row overrides the stripe, and every data or selection
 * change rebinds all rows through notifyDataSetChanged.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.entity.Membership;
import com.obberia.util.BaseUtil;

import java.util.List;

//会员列表界面adapter
public class MemberRecordAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference as given; setData replaces it, and a null list yields zero items.
     */
    private List<Membership> msList;
    private Context mContext;
    /**
     * Index of the highlighted row, 0 by default so the first row starts highlighted; it is only
     * compared to bound positions, so a value past the end highlights nothing.
     */
    int choose = 0;
    private MemberRecordAdapter.OnItemClickListener mListener;

    public MemberRecordAdapter(Context context, List<Membership> msList) {
        mContext = context;
        this.msList = msList;
    }

    public void setData(List<Membership> list) {
        msList = list;
        // Every row is rebound because the adapter keeps no record of what changed between the old
        // and new lists.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_member_record_recycleviewitem, parent, false);
        return new MemberRecordHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MemberRecordHolder vh = (MemberRecordHolder) holder;
        // Selection is checked before the stripe: with choose 0, row 0 is highlighted, rows 2 and
        // 4 get the interval colour, rows 1 and 3 the plain background.
        if (choose == position) {
            holder.itemView.setBackgroundResource(R.color.item_selected);
        } else if ((position % 2) == 0) {
            holder.itemView.setBackgroundResource(R.color.item_interval);
        } else {
            holder.itemView.setBackgroundResource(R.color.item_background);
        }
        String mem_code = msList.get(position).getMem_code();
        String mem_name = msList.get(position).getMem_name();
        String mem_birthday = msList.get(position).getBirthday();
        // The grade name is read through getMg(), so each Membership is expected to carry a grade
        // object.
        String mem_type = msList.get(position).getMg().getMem_grade_name();
        String mem_phone = msList.get(position).getPhone();
        //手机号中间四位隐藏
        if (!BaseUtil.isNull(mem_phone) && mem_phone.length() == 11) {
            mem_phone = mem_phone.substring(0, 3) + "****" + mem_phone.substring(7);
        }
        // Fields holding the literal text "null" are shown blank; any other value goes straight to
        // setText.
        vh.textViewNumberItem.setText("null".equals(mem_code) ? "" : mem_code);
        vh.textViewNameItem.setText("null".equals(mem_name) ? "" : mem_name);
        vh.textViewBirthdayItem.setText("null".equals(mem_birthday) ? "" : mem_birthday);
        vh.textViewTypeItem.setText("null".equals(mem_type) ? "" : mem_type);
        vh.textViewPhoneItem.setText("null".equals(mem_phone) ? "" : mem_phone);

        // Balance and recharge amount become text by string concatenation, so they appear in their
        // default string form.
        vh.textViewBalanceItem.setText(msList.get(position).getWallet_balance() + "");
        vh.textViewTotalItem.setText(msList.get(position).getRecharge_amount() + "");
        // The listener is read at tap time, so setOnItemClick must be called before any row is
        // tapped; the position passed is the one captured at bind time.
        vh.itemView.setOnClickListener((v) -> mListener.onItemClick(v, position));
    }

    //设置选中项颜色
    public void setChoose(int chooseview) {
        // Rebinding everything lets both the previously chosen row and the new one recompute their
        // backgrounds.
        choose = chooseview;
        //adapter刷新
        notifyDataSetChanged();
    }

    public int getChoose() {
        return choose;
    }

    @Override
    public int getItemCount() {
        return msList == null ? 0 : msList.size();
    }

    /**
     * Caches the row's seven TextViews, looked up once when the row is inflated, so binding does
     * not search the view tree again.
     */
    public class MemberRecordHolder extends RecyclerView.ViewHolder {
        private TextView textViewNumberItem;
        private TextView textViewNameItem;
        private TextView textViewBirthdayItem;
        private TextView textViewTypeItem;
        private TextView textViewPhoneItem;
        private TextView textViewBalanceItem;
        private TextView textViewTotalItem;

        public MemberRecordHolder(View v) {
            super(v);
            textViewNumberItem = (TextView) v.findViewById(R.id.textView_recorditem_number);
            textViewNameItem = (TextView) v.findViewById(R.id.textView_recorditem_name);

            textViewBirthdayItem = (TextView) v.findViewById(R.id.textView_recorditem_birthday);
            textViewTypeItem = (TextView) v.findViewById(R.id.textView_recorditem_type);
            textViewPhoneItem = (TextView) v.findViewById(R.id.textView_recorditem_phone);
            textViewBalanceItem = (TextView) v.findViewById(R.id.textView_recorditem_balance);
            textViewTotalItem = (TextView) v.findViewById(R.id.textView_recorditem_total);

        }


    }

    //    下面是事件监听接口
    public interface OnItemClickListener {
        //定义一个点击处理方法
        void onItemClick(View v, int position);
    }

    //    创建一个设置监听的方法
    public void setOnItemClick(MemberRecordAdapter.OnItemClickListener onItemClick) {
        mListener = onItemClick;
    }

}
