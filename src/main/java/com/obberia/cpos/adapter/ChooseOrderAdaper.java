/*
 * Backs a dialog's order list with one of two row lists. The type string selects the list on every
 * call: "7" reads psOut, and anything else, null included, reads list. The owner sets the type,
 * the lists and the selected position through the setters. None of the setters notifies the view,
 * so a change shows only after notifyDataSetChanged. Rows use the holder and bus_original_item
 * layout of OriginalOrderAdapter.
 */
package com.obberia.cpos.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obberia.bean.PsInputOrderBean;
import com.obberia.bean.PsOutOrderBean;
import com.obberia.cpos.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Order list of ChooseOrderDialog. Type "7" shows the out orders (code and make time), any other
 * type the input orders (code and branch). The selected row is highlighted.
 */
public class ChooseOrderAdaper extends BaseAdapter {
    /**
     * Both lists start empty, so before the setters run the list shows no rows under either type.
     */
    private List<PsInputOrderBean.DataBean.RowsBean> list = new ArrayList<>();
    private List<PsOutOrderBean.DataBean.RowsBean> psOut = new ArrayList<>();
    private String type;
    /**
     * -1 matches no position, so no row is highlighted until setSelectPos supplies one.
     */
    private int selectPos = -1;

    public void setList(List<PsInputOrderBean.DataBean.RowsBean> list) {
        this.list = list;
    }

    public void setPsOut(List<PsOutOrderBean.DataBean.RowsBean> psOut) {
        this.psOut = psOut;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    @Override
    public int getCount() {
        return "7".equals(type) ? psOut.size() : list.size();
    }

    @Override
    public Object getItem(int position) {
        return "7".equals(type) ? psOut.get(position) : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The tvMbName and tvMbCode fields of OriginalOrderAdapter's holder carry the two text
        // columns of this list.
        OriginalOrderAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.bus_original_item, null);
            holder = new OriginalOrderAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OriginalOrderAdapter.ViewHolder) convertView.getTag();
        }
        if ("7".equals(type)) {
            PsOutOrderBean.DataBean.RowsBean bean = psOut.get(position);
            holder.tvMbName.setText(bean.getOrderCode());
            holder.tvMbCode.setText(bean.getMakeAt());
        } else {
            PsInputOrderBean.DataBean.RowsBean bean = list.get(position);
            holder.tvMbName.setText(bean.getCode());
            holder.tvMbCode.setText(bean.getBranchId());
        }
        // The background is set on every bind, so a recycled row drops a highlight it had at
        // another position.
        convertView.setBackgroundResource(position == selectPos ? R.color.item_selected : R.color.item_background);
        return convertView;
    }
}
