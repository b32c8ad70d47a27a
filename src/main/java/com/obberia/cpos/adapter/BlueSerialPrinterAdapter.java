/*
 * Shows a single-choice list of printer targets that mixes Bluetooth devices and serial port
 * names. onBindViewHolder labels each entry and highlights the row at select. A click records that
 * position, reports the device or port name to the listener, and rebinds every row so only the new
 * choice stays highlighted.
 */
package com.obberia.cpos.adapter;

import android.bluetooth.BluetoothDevice;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.util.BaseUtil;

import java.util.List;

public class BlueSerialPrinterAdapter extends RecyclerView.Adapter
{
	/**
	 * Each entry must be a BluetoothDevice or a String; anything else fails the String cast when
	 * it is bound.
	 */
	private List<Object> list;
	onClickListener mOnClickListener;
	/**
	 * A value of -1 means nothing is selected, so no row is highlighted until setSelect is called
	 * or a row is clicked.
	 */
	private int select = -1;

	public BlueSerialPrinterAdapter(List<Object> list)
	{
		this.list = list;
	}

	/**
	 * Only stores the index; the caller must refresh the adapter for the highlight to move.
	 */
	public void setSelect(int select)
	{
		this.select = select;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_blue_serial_printer, parent, false);
		return new BlueSerialHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		BlueSerialHolder serialHolder = (BlueSerialHolder) holder;

		if (select == position)
		{
			serialHolder.layout.setBackgroundResource(R.drawable.half_green);
			serialHolder.tvContent.setTextColor(Color.parseColor("#ffffff"));
		} else
		{
			serialHolder.layout.setBackgroundResource(R.drawable.search_adapter_back);
			serialHolder.tvContent.setTextColor(Color.parseColor("#959595"));
		}

		BluetoothDevice bluetoothDevice = null;
		String tty = null;
        // A Bluetooth entry is labelled with its device name, and any other entry with its own
        // string.
        if (list.get(position) instanceof BluetoothDevice)
        {
            bluetoothDevice = (BluetoothDevice) list.get(position);
            String bluetoothName = bluetoothDevice.getName();
            serialHolder.tvContent.setText(bluetoothName);
        }
        else
        {
			tty = (String)list.get(position);
			serialHolder.tvContent.setText(tty);
		}

		// These effectively final copies let the click listener capture whichever of the two was
		// set; the other one stays null.
		BluetoothDevice finalBluetoothDevice = bluetoothDevice;
		String finalTty = tty;
		serialHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BlueSerialPrinterAdapter.this.select = position;
				// The device callback runs when the row holds a device. The serial callback runs
				// only when BaseUtil.isNull is false for the port name. Neither runs without a
				// listener.
				if (mOnClickListener != null && finalBluetoothDevice != null)
					mOnClickListener.blueViewOnClick(finalBluetoothDevice);
				else if(mOnClickListener != null && !BaseUtil.isNull(finalTty))
				{
					mOnClickListener.serialViewOnClick(finalTty);
				}
				// Rebinds all rows, so the previous highlight is cleared as the new one is drawn.
				notifyDataSetChanged();
			}
		});

	}

	@Override
	public int getItemCount()
	{
		return list == null ? 0 : list.size();
	}

	public void setOnClickListener(BlueSerialPrinterAdapter.onClickListener onClickListener)
	{
		this.mOnClickListener = onClickListener;
	}

	private class BlueSerialHolder extends RecyclerView.ViewHolder
	{

		private TextView tvContent;
		private RelativeLayout layout;

		public BlueSerialHolder(View itemView)
		{
			super(itemView);


			tvContent = (TextView) itemView.findViewById(R.id.tv1);
			layout = (RelativeLayout) itemView.findViewById(R.id.layout);

		}
	}


	public interface onClickListener
	{
		void blueViewOnClick(BluetoothDevice device);

		void serialViewOnClick(String tty);
	}

}
