/*
 * Shows sales records as selectable rows in a RecyclerView, one row per SalesTable, and tracks one
 * selected row. setData swaps in a new list, resets the selection to the first row and notifies
 * the listener. onBindViewHolder fills each row, styles it by refund status, and paints either the
 * selected colour or an alternating stripe. A row click moves selectPos, asks RecyclerView to
 * rebind the new and previous rows, and fires the listener, whose handler can read the chosen
 * record through getSelectItem.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.view.CustomSortView;
import com.obberia.db.entity.SalesTable;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;

import java.util.List;

/**
 * 账单界面RecyclerView适配器
 */

public class BillAdapter extends RecyclerView.Adapter
{
	/**
	 * Backing list. It is null until setData is called; while null, getItemCount reports 0 and
	 * getSelectItem returns null.
	 */
	private List<SalesTable> mSalesTables;
	/**
	 * The row selected before the latest click, kept so the next click can rebind it and restore
	 * its stripe colour.
	 */
	private int lastSelectPos = 0;
	/**
	 * Position of the highlighted row. setData resets it to 0, so the first record is selected
	 * after each reload.
	 */
	private int selectPos = 0;

	public BillAdapter()
	{
	}

	public void setOnSelectStatusChangedListener(SelectStatusChangedListener onSelectStatusChangedListener)
	{
		this.mOnSelectStatusChangedListener = onSelectStatusChangedListener;
	}

	private SelectStatusChangedListener mOnSelectStatusChangedListener;

	public interface SelectStatusChangedListener
	{
		void onSelectedItemChanged();
	}

	/**
	 * Returns the record at selectPos, or null when the list is null or empty. selectPos must lie
	 * within the current list, because List.get is called without a range check.
	 */
	public SalesTable getSelectItem()
	{
		if (mSalesTables != null && !mSalesTables.isEmpty())
		{
			return mSalesTables.get(selectPos);
		}
		return null;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_pos, parent, false);
		return new BillHoler(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		BillHoler billHoler = (BillHoler) holder;
		SalesTable mTable = mSalesTables.get(position);

		// An is_refund of 0 renders the row normally and shows the deny_deny string in the
		// chargeback column. Any other value switches every cell to refund styling and shows
		// yes_yes instead.
		if (mTable.getIs_refund() == 0)
		{
			billHoler.textViewNumber.setRefundStatus(false);
			billHoler.textViewChargeback.setRefundStatus(false);
			billHoler.textViewSell.setRefundStatus(false);
			billHoler.textViewDeduction.setRefundStatus(false);
			billHoler.textViewGive.setRefundStatus(false);
			billHoler.textViewReceivable.setRefundStatus(false);
			billHoler.textViewChange.setRefundStatus(false);
			billHoler.textViewTable.setRefundStatus(false);
			billHoler.textViewTake.setRefundStatus(false);
			billHoler.textViewReceipts.setRefundStatus(false);
			billHoler.textViewZero.setRefundStatus(false);
			billHoler.textViewSynchronization.setRefundStatus(false);
			billHoler.textViewPayTime.setRefundStatus(false);
			billHoler.textViewChargeback.setText(holder.itemView.getContext().getString(R.string.deny_deny));
		} else
		{
			billHoler.textViewNumber.setRefundStatus(true);
			billHoler.textViewChargeback.setRefundStatus(true);
			billHoler.textViewSell.setRefundStatus(true);
			billHoler.textViewDeduction.setRefundStatus(true);
			billHoler.textViewGive.setRefundStatus(true);
			billHoler.textViewReceivable.setRefundStatus(true);
			billHoler.textViewChange.setRefundStatus(true);
			billHoler.textViewTable.setRefundStatus(true);
			billHoler.textViewTake.setRefundStatus(true);
			billHoler.textViewReceipts.setRefundStatus(true);
			billHoler.textViewZero.setRefundStatus(true);
			billHoler.textViewSynchronization.setRefundStatus(true);
			billHoler.textViewPayTime.setRefundStatus(true);
			billHoler.textViewChargeback.setText(holder.itemView.getContext().getString(R.string.yes_yes));
		}

		billHoler.textViewNumber.setText(mTable.getSale_code());//单号
		billHoler.textViewSell.setText(String.format("%s", mTable.getTotal_amount()));//销售总额
		billHoler.textViewDeduction.setText(String.format("%s", mTable.getDiscount_amount()));//扣减,折扣金额
		billHoler.textViewGive.setText(String.format("%s", mTable.getGive_amount()));//赠送金额
		billHoler.textViewReceivable.setText(String.format("%s", mTable.getReceived_amount()));//应收
		billHoler.textViewChange.setText(String.format("%s", mTable.getTrunc_amount()));//抹零零钱
		// When BaseUtil.isNull is true for the table name, the cell shows "---" instead.
		if (BaseUtil.isNull(mTable.getTableName()))
		{
			billHoler.textViewTable.setText("---");//桌台
		} else
		{
			billHoler.textViewTable.setText(String.valueOf(mTable.getTableName()));//桌台
		}
		// A sale_mode of 0 shows the not_takeout string, and any other mode shows take_out.
		billHoler.textViewTake.setText((mTable.getSale_mode() == 0) ? holder.itemView.getContext().getString(R.string.not_takeout) : holder.itemView.getContext().getString(R.string.take_out));//取
		// Unlike the other amount cells, this one passes the received amount through
		// MathUtils.getFormatNumber2Dec before display.
		billHoler.textViewReceipts.setText(String.format("%s", MathUtils.getFormatNumber2Dec(mTable.getReceived_amount())));//实收
		billHoler.textViewZero.setText(String.format("%s", mTable.getChange_amount()));//找零总额
		// Only an is_upload of exactly 1 shows yes_yes; 0 or any other value shows deny_deny.
		billHoler.textViewSynchronization.setText((mTable.getIs_upload() == 1) ? holder.itemView.getContext().getString(R.string.yes_yes) : holder.itemView.getContext().getString(R.string.deny_deny));//是否同步上传至服务器
		billHoler.textViewPayTime.setText(mTable.getPay_at());

		// The selected colour overrides striping. Otherwise even positions get item_interval and
		// odd ones get item_background, so with row 1 selected, row 4 is item_interval and row 5
		// is item_background.
		if (selectPos == position)
		{
			holder.itemView.setBackgroundResource(R.color.item_selected);//设置选中背景
		} else
		{
			//隔行切换背景，让它类似 ListView 那样每隔一行背景颜色不同
			if (position % 2 == 0)
			{
				holder.itemView.setBackgroundResource(R.color.item_interval);
			} else
			{
				holder.itemView.setBackgroundResource(R.color.item_background);
			}

		}

		holder.itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// A click rebinds just two rows, the new one and the previously selected one, so
				// the old row is repainted with its stripe colour.
				selectPos = position;
				notifyItemChanged(selectPos);//这个方法用于局部刷新
				//上次选中的位置不为-1时,用于取消上次的选中状态
				if (lastSelectPos != -1)
					notifyItemChanged(lastSelectPos);
				lastSelectPos = selectPos;

				// The listener runs after the rebinds are requested, so getSelectItem already
				// returns the clicked record.
				if (BillAdapter.this.mOnSelectStatusChangedListener != null)
				{
					BillAdapter.this.mOnSelectStatusChangedListener.onSelectedItemChanged();
				}
			}
		});
	}

	@Override
	public int getItemCount()
	{
		return mSalesTables != null ? mSalesTables.size() : 0;
	}

	/**
	 * Replaces the list and selects its first row. The listener is notified before
	 * notifyDataSetChanged, and getSelectItem then returns the new first record, or null for a
	 * null or empty list.
	 */
	public void setData(List<SalesTable> mSalesTables)
	{
		this.mSalesTables = mSalesTables;
		lastSelectPos = 0;
		selectPos = 0;
		if (mOnSelectStatusChangedListener != null)
		{
			mOnSelectStatusChangedListener.onSelectedItemChanged();
		}
		notifyDataSetChanged();
	}

	/**
	 * Holds the thirteen cells of one bill row. They are looked up once per inflated view, so
	 * rebinding only sets text and style.
	 */
	public class BillHoler extends RecyclerView.ViewHolder
	{
		public CustomSortView textViewNumber;//单号
		public CustomSortView textViewChargeback;//反单
		public CustomSortView textViewSell;//销售总额
		public CustomSortView textViewDeduction;//扣减
		public CustomSortView textViewGive;//赠送
		public CustomSortView textViewReceivable;//应收
		public CustomSortView textViewChange;//零钱
		public CustomSortView textViewTable;//桌台
		public CustomSortView textViewTake;//取
		public CustomSortView textViewReceipts;//实收
		public CustomSortView textViewZero;//找零
		public CustomSortView textViewSynchronization;//同步
		public CustomSortView textViewPayTime;//支付时间

		public BillHoler(View itemView)
		{
			super(itemView);
			textViewNumber = (CustomSortView) itemView.findViewById(R.id.textView_bill_number);
			textViewChargeback = (CustomSortView) itemView.findViewById(R.id.textView_bill_chargeback);
			textViewSell = (CustomSortView) itemView.findViewById(R.id.textView_bill_sell);
			textViewDeduction = (CustomSortView) itemView.findViewById(R.id.textView_bill_deduction);
			textViewGive = (CustomSortView) itemView.findViewById(R.id.textView_bill_give);
			textViewReceivable = (CustomSortView) itemView.findViewById(R.id.textView_bill_receivable);
			textViewChange = (CustomSortView) itemView.findViewById(R.id.textView_bill_small_change);
			textViewTable = (CustomSortView) itemView.findViewById(R.id.textView_bill_table);
			textViewTake = (CustomSortView) itemView.findViewById(R.id.textView_bill_take);
			textViewReceipts = (CustomSortView) itemView.findViewById(R.id.textView_bill_receipts);
			textViewZero = (CustomSortView) itemView.findViewById(R.id.textView_bill_look_zero);
			textViewSynchronization = (CustomSortView) itemView.findViewById(R.id.textView_bill_synchronization);
			textViewPayTime = itemView.findViewById(R.id.textView_bill_pay_time);
		}
	}

}
