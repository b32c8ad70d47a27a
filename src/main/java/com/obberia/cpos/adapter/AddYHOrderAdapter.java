/*
 * Backs a grid of selectable entries for AddYHOrderNewDialog, each KCWrapperData showing either a
 * branch or a supplier by name and code. setData appends to the adapter's own list and replaceData
 * clears it first; both reset the selection index choose to -1. getView draws the chosen cell with
 * bg_select and all others with keyboard_select_dialog, and getSelectedData returns the chosen
 * entry, or null when nothing is chosen.
 */
package com.obberia.cpos.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.bean.SupplierBean;
import com.obberia.cpos.R;
import com.obberia.cpos.dialog.AddYHOrderNewDialog;
import com.obberia.db.entity.Branch;

import java.util.ArrayList;
import java.util.List;

public class AddYHOrderAdapter extends BaseAdapter {
    /**
     * Final and owned by the adapter: callers' elements are copied in with addAll, so later
     * changes to their lists do not show here.
     */
    private final List<AddYHOrderNewDialog.KCWrapperData> mGuiderInfoList = new ArrayList<>();
    /**
     * Index of the selected cell; -1 means none.
     */
    private int choose = -1;

    /**
     * 新增数据
     */
    public void setData(List<AddYHOrderNewDialog.KCWrapperData> guiderInfoList) {
        choose = -1;
        mGuiderInfoList.addAll(guiderInfoList);
        notifyDataSetChanged();
    }

    /**
     * 替换数据，不追加
     */
    public void replaceData(List<AddYHOrderNewDialog.KCWrapperData> guiderInfoList) {
        choose = -1;
        mGuiderInfoList.clear();
        mGuiderInfoList.addAll(guiderInfoList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGuiderInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGuiderInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GuiderHolder guiderHolder;
        // Views are looked up once per inflated cell and cached in its tag, so a recycled cell
        // skips findViewById.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.adapter_add_yh_order_gridviewitem, null);
            guiderHolder = new GuiderHolder();
            guiderHolder.mTextViewGuiderView = convertView.findViewById(R.id.ll_gui_ge);
            guiderHolder.mTextViewGuiderName = convertView.findViewById(R.id.textView_standard_item);
            guiderHolder.mTextViewGuiderId = convertView.findViewById(R.id.tv_guqing_status);
            convertView.setTag(guiderHolder);
        } else {
            guiderHolder = (GuiderHolder) convertView.getTag();
        }
        // The background is set in both branches because a reused cell may still carry the
        // selected drawable from another position.
        if (choose == position) {
            guiderHolder.mTextViewGuiderView.setBackgroundResource(R.drawable.bg_select);
        } else {
            guiderHolder.mTextViewGuiderView.setBackgroundResource(R.drawable.keyboard_select_dialog);
        }
        AddYHOrderNewDialog.KCWrapperData data = mGuiderInfoList.get(position);
        // Types 1, 4 and 7 read from getBranch; every other type, null included, reads from
        // getSupplierBean, so that object must be present for those entries.
        if ( "1".equals(data.getType()) || "4".equals(data.getType()) || "7".equals(data.getType())) {
            Branch branch = data.getBranch();
            guiderHolder.mTextViewGuiderName.setText(branch.getBranch_name());
            guiderHolder.mTextViewGuiderId.setText(branch.getBranch_code());
        } else {
            SupplierBean supplierBean = data.getSupplierBean();
            guiderHolder.mTextViewGuiderName.setText(supplierBean.getSupplierName());
            guiderHolder.mTextViewGuiderId.setText(supplierBean.getSupplierCode());
        }
        return convertView;
    }

    public void setChoose(int choose) {
        this.choose = choose;
        notifyDataSetChanged();
    }

    public int getChoose() {
        return choose;
    }

    public AddYHOrderNewDialog.KCWrapperData getSelectedData() {
        if (getChoose() < 0) return null;
        return mGuiderInfoList.get(getChoose());
    }

    public static class GuiderHolder {
        private View mTextViewGuiderView;
        private TextView mTextViewGuiderName;
        private TextView mTextViewGuiderId;
    }
}
