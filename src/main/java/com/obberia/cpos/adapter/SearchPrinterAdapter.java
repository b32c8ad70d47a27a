/*
 * Lists found printers, each with its name, a connection line, a logo chosen by type, and an add
 * button. The add button hands the row's SearchPrinterBean to clickLister. The list starts null,
 * and rows appear once setPrinterBeanList supplies a list and redraws.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.SearchPrinterBean;
import com.obberia.cpos.R;

import java.util.List;

public class SearchPrinterAdapter extends RecyclerView.Adapter {
    /**
     * Null until setPrinterBeanList is called; getItemCount treats null as no rows.
     */
    private List<SearchPrinterBean> printerBeanList;
    /**
     * Optional; when it is null, the add button does nothing.
     */
    private clickLister clickLister;
    public void setPrinterBeanList(List<SearchPrinterBean> printerBeanList) {
        this.printerBeanList = printerBeanList;
        notifyDataSetChanged();
    }

    public SearchPrinterAdapter() {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_printer, parent, false);
        SearchHolder holder = new SearchHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchHolder searchHolder=(SearchHolder) holder;
        SearchPrinterBean bean=printerBeanList.get(position);
        searchHolder.deviceName.setText(bean.getPrinterName());
        // Type 2 shows the USB device name, type 1 the IP address and type 6 the Bluetooth
        // address. Each appears after a label and a | separator, with the matching logo set as the
        // background.
        if (bean.getType() == 2) {
            searchHolder.typeAndAdress.setText("U口 | " + bean.getUsbDeviceName());
            //usb打印机
            searchHolder.imageViewLogo.setBackgroundResource(R.drawable.usb_logo);
        } else if (bean.getType() == 1) {
            searchHolder.typeAndAdress.setText("网口 | " + bean.getIp());
            //网口
            searchHolder.imageViewLogo.setBackgroundResource(R.drawable.net_logo);
        }else if (bean.getType() == 6) {
            searchHolder.typeAndAdress.setText("蓝牙 | " + bean.getAddress());
            //蓝牙
            searchHolder.imageViewLogo.setBackgroundResource(R.drawable.blue_logo);

        }

        // The listener captures this row's bean, so a tap passes that exact object. It reads
        // clickLister at tap time, so the listener can be set after rows are bound.
        searchHolder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLister!=null){
                    clickLister.onClick(bean);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener. Rows already bound use the new one on their next tap, because
     * they read the field when tapped.
     */
    public void setClickLister(SearchPrinterAdapter.clickLister clickLister) {
        this.clickLister = clickLister;
    }

    @Override
    public int getItemCount() {
        return  printerBeanList==null?0: printerBeanList.size();
    }
    public interface clickLister {
        void onClick(SearchPrinterBean bean);
    }
    /**
     * tvAdd is the add button, tv_name1 holds the printer name and tv_name2 the connection line.
     */
    private class SearchHolder extends RecyclerView.ViewHolder {
        private  ImageView imageViewLogo;
        private TextView deviceName,typeAndAdress,tvAdd;
        public SearchHolder(View itemView) {
            super(itemView);
            tvAdd=itemView.findViewById(R.id.tv_add);
            imageViewLogo =itemView.findViewById(R.id.imgView_logo);
            deviceName =itemView.findViewById(R.id.tv_name1);
            typeAndAdress =itemView.findViewById(R.id.tv_name2);
        }
    }
}
