/*
 * Lists configured printers as table rows showing a number, name, type, port and connection state,
 * and keeps one row selected. A tap on a row moves the selection and redraws only the new and
 * previous rows. delete removes the selected printer, and getSelectItem or getSelectPos let the
 * caller act on the selection. The list set through notify is held by reference, so delete also
 * shrinks the caller's list.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.Printer;
import com.obberia.cpos.R;

import java.util.List;

public class PrinterAdapter extends RecyclerView.Adapter<PrinterAdapter.PViewHolder> {
    private List<Printer> list;
    private int lastSelectPos = 0; // 最后选中的position
    /**
     * Starts at 0, so the first row is selected as soon as a list is shown.
     */
    private int selectPos = 0; // 选中的position

    public void notify(List<Printer> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void delete(){
        if(list!=null && selectPos>=0){
            list.remove(selectPos);
            // Selection moves to the row before the deleted one; for example, deleting row 3
            // selects row 2. Deleting row 0 leaves -1, so getSelectItem returns null, delete does
            // nothing, and no row is highlighted.
            selectPos--;
            lastSelectPos = selectPos;
            notifyDataSetChanged();
        }
    }

    public List<Printer> getList() {
        return list;
    }

    public int getSelectPos() {
        return selectPos;
    }

    /**
     * Returns null when no list has been set or no row is selected.
     */
    public Printer getSelectItem(){
        if(list!=null && selectPos>=0){
            return list.get(selectPos);
        }
        return null;
    }

    static class PViewHolder extends RecyclerView.ViewHolder {
        private TextView codeView;
        private TextView nameView;
        private TextView typeView;
        private TextView portView;
        private TextView connectView;

        public PViewHolder(View itemView) {
            super(itemView);
            codeView = itemView.findViewById(R.id.textView_serial_number);
            nameView = itemView.findViewById(R.id.textView_serial_name);
            typeView = itemView.findViewById(R.id.textView_serial_type);
            portView = itemView.findViewById(R.id.textView_serial_port);
            connectView = itemView.findViewById(R.id.textView_serial_status);
        }
    }

    @Override
    public PViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_printer, parent, false);
        return new PViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PViewHolder holder, int position) {
        //判断选中改变背景色
        if (selectPos == position) {
            holder.itemView.setBackgroundResource(R.color.item_selected);
        } else {
            // Unselected rows alternate colours by position: even positions use item_interval and
            // odd positions use item_background.
            if (position % 2 == 0) {
                holder.itemView.setBackgroundResource(R.color.item_interval);
            } else {
                holder.itemView.setBackgroundResource(R.color.item_background);
            }
        }

        Printer printer = list.get(position);
        // Row numbers are one-based; for example, position 0 shows 1.
        holder.codeView.setText("" + (position + 1));
        holder.nameView.setText(printer.getName());
        holder.portView.setText(printer.getPort());
        holder.connectView.setText(printer.isConnect() ? holder.itemView.getContext().getString(R.string.Connected) : holder.itemView.getContext().getString(R.string.Connection_failed));
        // Type codes map to localized labels, except code 2, which shows the literal USB. Code 3
        // also replaces the connection text with ---. An unknown code sets no type text, so a
        // recycled view keeps whatever type it showed before.
        switch (printer.getType()) {
            case 0:
                holder.typeView.setText(holder.itemView.getContext().getString(R.string.network_port));
                break;
            case 1:
                holder.typeView.setText(holder.itemView.getContext().getString(R.string.serial_port));
                break;
            case 2:
                holder.typeView.setText("USB");
                break;
            case 3:
                holder.typeView.setText(holder.itemView.getContext().getString(R.string.built_in));
                holder.connectView.setText("---");
                break;
            case 4:
                holder.typeView.setText(holder.itemView.getContext().getString(R.string.label));
                break;
            case 5:
                holder.typeView.setText(holder.itemView.getContext().getString(R.string.Bluetooth));
                break;
            default:
                break;
        }
        // The listener captures this bind's position. Both the newly selected row and the
        // previously selected row are re-bound so their backgrounds swap.
        holder.itemView.setOnClickListener(view -> {
            //修改选中的position
            selectPos = position;
            //刷新视图
            notifyItemChanged(position);
            //取消上次的选中
            if (lastSelectPos != -1) {
                notifyItemChanged(lastSelectPos);
            }
            //更新选中位置
            lastSelectPos = selectPos;
        });
    }

    @Override
    public int getItemCount() {
        // Before notify is first called the list is null, which counts as zero rows.
        return list == null ? 0 : list.size();
    }


}
