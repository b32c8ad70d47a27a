/*
 * Supplies printer rows to an AdapterView, where the final list entry is drawn not as a printer
 * but as an add button. The caller loads the list with notify, reads or removes the entry at the
 * current selection with getSelectItem and delete, and receives delete, modify, test and add taps
 * through the onClick callback passed to setOnClick. getView reuses row views through a
 * PViewHolder kept in the view's tag and, for each printer row, chooses logo, type label and
 * address text from type_id and a connected or not-connected badge from connect_state.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.db.entity.Printer;
import com.obberia.util.BaseUtil;

import java.util.List;

public class NewPrinterAdapter extends BaseAdapter {
    private List<Printer> list;
    private Context mContext;
    /**
     * Receives row-button taps; while it is null, taps do nothing.
     */
    onClick onClick;

    //选定的数据位
    private int lastSelectPos = 0;
    /**
     * Starts at 0 and changes only inside delete.
     */
    private int selectPos = 0;

    public NewPrinterAdapter(Context context) {
        this.mContext = context;
    }

    public void notify(List<Printer> list) {
        // The caller's list is stored as is, so entries removed through delete also disappear from
        // the caller's list.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Removes the selected entry from the held list and moves the selection up by one place,
     * unless it is already the first entry.
     * Afterwards lastSelectPos matches selectPos, and there is no effect when no list has been
     * set.
     */
    public void delete() {
        if (list != null) {
            // selectPos is an int, so this calls List.remove(int index), removing by position; for
            // example with selectPos 2 the third entry goes and the selection becomes 1.
            list.remove(selectPos);
            if (selectPos > 0) {
                selectPos--;
            }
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
     * Returns null only when no list has been set; with a list whose only entry is the add-row
     * entry, that entry is what comes back at position 0.
     */
    public Printer getSelectItem() {
        Printer item = null;
        if (list != null) {
            item = list.get(selectPos);
        }
        return item;
    }

    @Override
    public int getCount() {
        // The count includes the trailing entry shown as the add button.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift after a deletion.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        View view = convertView;
        PViewHolder holder;
        // A new row is inflated only when no recycled view is offered; its views are looked up
        // once and kept in the tag for later binds.
        if (view == null) {
            view = View.inflate(mContext, R.layout.new_header_printer, null);
            holder = new PViewHolder();
            holder.imgLogo = (ImageView) view.findViewById(R.id.img);
            holder.tvPrinterName = (TextView) view.findViewById(R.id.tv1);
            holder.tvPrinterType = (TextView) view.findViewById(R.id.tv2);
            holder.tvSchemes = (TextView) view.findViewById(R.id.tv3);
            holder.tvAddress = (TextView) view.findViewById(R.id.tv_address);
            holder.tvTest = (TextView) view.findViewById(R.id.tv_printer_test);
            holder.tvModify = (TextView) view.findViewById(R.id.tv6);
            holder.tvDelete = (TextView) view.findViewById(R.id.tv_delete);
            holder.imgAdd = (TextView) view.findViewById(R.id.tv_left_add);
            holder.tvLabel = (TextView) view.findViewById(R.id.tv8);
            view.setTag(holder);
        } else {
            holder = (PViewHolder) view.getTag();
        }
        //最后一项为添加按钮
        if (position == (list.size() - 1)) {
            holder.imgAdd.setVisibility(View.VISIBLE);
            holder.imgLogo.setVisibility(View.INVISIBLE);
            holder.tvPrinterName.setVisibility(View.INVISIBLE);
            holder.tvPrinterType.setVisibility(View.INVISIBLE);
            holder.tvSchemes.setVisibility(View.INVISIBLE);
            holder.tvAddress.setVisibility(View.INVISIBLE);
            holder.tvTest.setVisibility(View.INVISIBLE);
            holder.tvModify.setVisibility(View.INVISIBLE);
            holder.tvDelete.setVisibility(View.INVISIBLE);
            holder.tvLabel.setVisibility(View.INVISIBLE);
        } else {
            // Every visibility is set again on each bind because a recycled view may previously
            // have been the add row; imgAdd uses GONE so it takes no space on printer rows.
            holder.imgAdd.setVisibility(View.GONE);
            holder.imgLogo.setVisibility(View.VISIBLE);
            holder.tvPrinterName.setVisibility(View.VISIBLE);
            holder.tvPrinterType.setVisibility(View.VISIBLE);
            holder.tvSchemes.setVisibility(View.VISIBLE);
            holder.tvAddress.setVisibility(View.VISIBLE);
            holder.tvTest.setVisibility(View.VISIBLE);
            holder.tvModify.setVisibility(View.VISIBLE);
            holder.tvDelete.setVisibility(View.VISIBLE);
            holder.tvLabel.setVisibility(View.VISIBLE);
            Printer printer = list.get(position);
            // Type 7 is built-in, 1 network, 2 USB, 4 serial and 6 Bluetooth; an id matching none
            // of these leaves logo, type label and address as the reused view last had them.
            if (printer.getType_id() == 7) {//内置
                holder.imgLogo.setBackgroundResource(R.drawable.local_logo);
                holder.tvPrinterType.setText(mContext.getString(R.string.built_in));
                // Built-in printers have no address, so a single space is shown.
                holder.tvAddress.setText(" ");
            } else if (printer.getType_id() == 1) { //网络
                holder.imgLogo.setBackgroundResource(R.drawable.net_logo);
                holder.tvPrinterType.setText(mContext.getString(R.string.net_join));
                // Network printers show their IP after the "IP：" prefix, while serial, USB and
                // Bluetooth rows show port, device and pin text unprefixed.
                holder.tvAddress.setText("IP：" + printer.getIp());
            } else if (printer.getType_id() == 4) { //串口
                holder.imgLogo.setBackgroundResource(R.drawable.serial_logo);
                holder.tvPrinterType.setText(mContext.getString(R.string.serial_join));
                holder.tvAddress.setText(printer.getPort());
            } else if (printer.getType_id() == 2) { //USB
                holder.imgLogo.setBackgroundResource(R.drawable.usb_logo);
                holder.tvPrinterType.setText(mContext.getString(R.string.usb_join));
                holder.tvAddress.setText(printer.getUsb_device());
            } else if (printer.getType_id() == 6) { //蓝牙
                holder.imgLogo.setBackgroundResource(R.drawable.blue_logo);
                holder.tvPrinterType.setText(mContext.getString(R.string.blue_join));
                holder.tvAddress.setText(printer.getPin());
            }
            if (!BaseUtil.isNull(printer.getSchemeName())) {
                holder.tvSchemes.setText(printer.getSchemeName());
            } else {
                // The scheme text is cleared explicitly so a reused row does not keep an earlier
                // printer's scheme name.
                holder.tvSchemes.setText("");
            }
            // Only connect_state 1 shows the connected badge; any other value shows the
            // not-connected badge.
            if (printer.getConnect_state() == 1) {//已连接
                holder.tvLabel.setText("已连接");
                holder.tvLabel.setBackgroundResource(R.drawable.printer_status_back);
            } else {
                holder.tvLabel.setText("未连接");
                holder.tvLabel.setBackgroundResource(R.drawable.no_printer_status_back);
            }
            holder.tvPrinterName.setText(printer.getName());
        }

        // Listeners are set on every bind, including the add row, so each replaces the one left by
        // the view's previous position and reports this bind's position.
        holder.tvDelete.setOnClickListener(v -> {
            if (onClick != null) {
                onClick.deletePrinter(position);
            }
        });
        holder.tvModify.setOnClickListener(v -> {
            if (onClick != null) {
                onClick.modifyPrinter(position);
            }
        });
        holder.tvTest.setOnClickListener(v -> {
            if (onClick != null) {
                onClick.testPrinter(position);
            }
        });
        holder.imgAdd.setOnClickListener(v -> {
            if (onClick != null) {
                onClick.addPrinter(position);
            }
        });
        return view;
    }

    public void setOnClick(onClick onClick) {
        this.onClick = onClick;
    }

    /**
     * Holds the row's views in the tag of a reused view; imgAdd is a TextView that serves as the
     * add button.
     */
    static class PViewHolder {
        private ImageView imgLogo;
        private TextView tvPrinterName;
        private TextView tvPrinterType;
        private TextView tvSchemes;
        private TextView tvAddress;
        private TextView tvTest;
        private TextView tvModify;
        private TextView tvDelete;
        private TextView imgAdd;
        private TextView tvLabel;
    }

    /**
     * Each method receives the list position of the row whose button was tapped; for addPrinter
     * that is the last position.
     */
    public interface onClick {
        void deletePrinter(int position);

        void modifyPrinter(int position);

        void testPrinter(int position);

        void addPrinter(int position);
    }
}
