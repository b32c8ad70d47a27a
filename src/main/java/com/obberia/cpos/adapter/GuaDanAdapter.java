/*
 * Shows entries as buttons labelled with their put number and reports each tap to a registered
 * callback, passing the tapped position and the whole list. The constructor's list is kept and
 * refilled in place by upDateData, and setLimitOne can cap the visible rows at one.
 */
package com.obberia.cpos.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.library.helper.LogUtil;

import java.util.List;

public class GuaDanAdapter extends RecyclerView.Adapter<GuaDanAdapter.ViewHolder>{
    private List<HaveChooseCashingMessage> data;
    private OnRecyclerItemClickListener onItemClickListener;
    /**
     * When true, getItemCount reports at most one row.
     */
    private boolean limitOne = false;

    public GuaDanAdapter(List<HaveChooseCashingMessage> data) {
        this.data = data;
    }

    //刷新数据.
    public void upDateData(List<HaveChooseCashingMessage> myData) {
        // Refills the list given to the constructor instead of replacing it, so other holders of
        // that list see the new contents; passing that same list in here would leave it empty,
        // because it is cleared before the copy.
        data.clear();
        data.addAll(myData);
        notifyDataSetChanged();
        for (HaveChooseCashingMessage item: data) {
            LogUtil.I("单号:" + item.getPutNumber());
        }
        LogUtil.I("刷新挂单");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(parent.getContext(), R.layout.adapter_recycleview_guadan_item, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        HaveChooseCashingMessage item = data.get(position);
        LogUtil.I("挂单号:" + item.getPutNumber());
        holder.item_putup_text.setText(item.getPutNumber());
        // The listener is read when the tap happens, so a callback set after binding still
        // receives it; the position is the one captured at bind time.
        holder.item_putup_text.setOnClickListener(view -> {
            if (onItemClickListener == null) {
                return;
            }
            onItemClickListener.OnItemClickListener(position, data);
        });
    }


    public void setLimitOne(boolean bool){
        this.limitOne = bool;
        notifyDataSetChanged();
    }

    /**
     * limitOne 时最多只显示一个item
     * @return 集合大小
     */
    @Override
    public int getItemCount() {
        // For example, three entries with limitOne set give 1, while an empty or null list gives 0
        // either way.
        if(limitOne && !(data == null || data.size() < 1)){
            return 1;
        }
        return data == null ? 0 : data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        Button item_putup_text;

        public ViewHolder(View itemView) {
            super(itemView);
            item_putup_text = (Button) itemView.findViewById(R.id.text_guadan);
        }
    }


    public void setCallback(OnRecyclerItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnRecyclerItemClickListener {
        void OnItemClickListener(int position,  List<HaveChooseCashingMessage> mList);
    }

}
