/*
 * Spinner adapter that renders a list of mixed element types as one text label per row, reusing a
 * single spinner layout. getView checks each element's runtime type in a fixed order to pick its
 * text. Integers show as digits and strings as they are. USB devices show their device name,
 * vendor and product ids, and product name on three lines. Printers, Bluetooth devices and
 * payments show their name field. notifyChange swaps in the new list reference rather than copying
 * it, then redraws.
 */
package com.obberia.cpos.adapter;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.bean.Printer;
import com.obberia.cpos.R;
import com.obberia.db.entity.Payment;

import java.util.List;

public class PosSpinnerAdapter<T> extends BaseAdapter {
    private List<T> list;

    public PosSpinnerAdapter(List<T> list) {
        this.list = list;
    }

    public void notifyChange(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the spinner shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"SetTextI18n", "ViewHolder"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and caches the text view only when no recycled view is given. Reused views
        // carry their holder in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.spinner, null);
            viewHolder.tvName = convertView.findViewById(R.id.text_spinner);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Object object = list.get(position);
        if (object instanceof Integer) {
            int tempInt = (int) object;
            viewHolder.tvName.setText(tempInt + "");
        } else if (object instanceof UsbDevice) {
            UsbDevice tempUsbDevice = (UsbDevice) object;
            // "\r\n" splits the label into three lines. For example, vendor 1 and product 2 give a
            // middle line of "vid:1|pid:2".
            String name = tempUsbDevice.getDeviceName() + "\r\n" + "vid:" + tempUsbDevice.getVendorId() + "|" + "pid:" + tempUsbDevice.getProductId() + "\r\n" + tempUsbDevice.getProductName();
            viewHolder.tvName.setText(name);
        } else if (object instanceof String) {
            String tempStr = (String) object;
            viewHolder.tvName.setText(tempStr);
        } else if (object instanceof Printer) {
            Printer tempPrinter = (Printer) object;
            viewHolder.tvName.setText(tempPrinter.getName());
        } else if (object instanceof BluetoothDevice) {
            BluetoothDevice tempBluetoothDevice = (BluetoothDevice) object;
            viewHolder.tvName.setText(tempBluetoothDevice.getName());
        }else if (object instanceof Payment) {
            Payment tempPayment = (Payment) object;
            viewHolder.tvName.setText(tempPayment.getPayment_name());
        } else if (object instanceof com.obberia.db.entity.Printer) {
            com.obberia.db.entity.Printer tempPayment = (com.obberia.db.entity.Printer) object;
            viewHolder.tvName.setText(tempPayment.getName());
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView tvName;
    }
}
