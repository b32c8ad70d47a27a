/*
 * Renders PSSH.DataBean records as history rows, highlighting one selected position and varying
 * the row text by a type string fixed at construction. The caller moves the highlight with
 * setSelectID and swaps the contents with replaceAllData, which refreshes the view. getView reads
 * list, selectID and type for every row it builds or recycles, and reuses rows through a
 * ViewHolder stored in the view tag.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obberia.cpos.R;
import com.obberia.db.entity.hsj.PSSH;

import java.util.ArrayList;
import java.util.List;

public class BusHisAdapter extends BaseAdapter {
    private List<PSSH.DataBean> list;
    private Context context;
    /**
     * The value -1 matches no position, so no row starts highlighted.
     */
    private int selectID = -1;
    /**
     * Compared only with "4", "8" and "9" in getView; any other value, null included, takes the
     * default branches.
     */
    private String type;

    public BusHisAdapter(Context context, List<PSSH.DataBean> list, String type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    public int getSelectID() {

        return selectID;
    }

    public void setSelectID(int selectID) {
        this.selectID = selectID;
    }

    /**
     * A null argument is ignored. Otherwise the items are copied into the held list in place,
     * which also changes the list the constructor received.
     */
    public void replaceAllData(List<PSSH.DataBean> listNew) {
        if (listNew == null) return;
        if (list == null) list = new ArrayList<>();
        list.clear();
        list.addAll(listNew);
        notifyDataSetChanged();
    }

    /**
     * Never returns null. When no list is held, a fresh empty list is returned, and adding to it
     * does not reach the adapter.
     */
    public List<PSSH.DataBean> getData() {
        return list == null ? new ArrayList<>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.listview_bus_his, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set a color because a recycled row keeps its old background. Only the row
        // at selectID gets the darker semi-transparent highlight.
        if (selectID == position) {
            holder.rl.setBackgroundColor(Color.parseColor("#80003f3e"));
        } else {
            holder.rl.setBackgroundColor(Color.parseColor("#1affffff"));
        }

        PSSH.DataBean data = list.get(position);
        holder.tvTime.setText(data.getCreateAt());
        holder.tvBusCode.setText(data.getOrderNo());
        // For type "8" or "9" the label reads "机构:" and the row shows the child branch code.
        // Otherwise catCode and catName are joined with a hyphen, for example "01" and "Food" give
        // "01-Food".
        if ("8".equals(type) || "9".equals(type)) {
            holder.tvSn.setText("机构:");
            holder.tvDepCode.setText(data.getChildBranchCode());
        } else {
            holder.tvDepCode.setText(data.getCatCode() + "-" + data.getCatName());
        }
        String status = data.getStatus();
        // "已审核" and "已作废" each pick their own icon; any other status, null included, shows the
        // bus_unreview icon.
        if ("已审核".equals(status)) {
            holder.imReview.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bus_review));
        } else if ("已作废".equals(status)) {
            holder.imReview.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bus_delete));
        } else {
            holder.imReview.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bus_unreview));
        }

        // The confirmation label shows only for type "4" rows whose status is "已审核". It reads
        // "已确认" when yhState is "1" and "未确认" otherwise, and every other case hides it.
        if ("4".equals(type)) {
            if ("已审核".equals(status)) {
                holder.tv_yhstate.setVisibility(View.VISIBLE);
                String yhstate = data.getYhState();
                if ("1".equals(yhstate)) {
                    holder.tv_yhstate.setText("已确认");
                } else {
                    holder.tv_yhstate.setText("未确认");
                }
            } else {
                holder.tv_yhstate.setVisibility(View.GONE);
            }
        } else {
            holder.tv_yhstate.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.rl)
        RelativeLayout rl;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_sn)
        TextView tvSn;
        @BindView(R.id.tv_dep_code)
        TextView tvDepCode;
        @BindView(R.id.tv_bus)
        TextView tvBus;
        @BindView(R.id.tv_bus_code)
        TextView tvBusCode;
        @BindView(R.id.tv_yhstate)
        TextView tv_yhstate;
        @BindView(R.id.is_review)
        ImageView imReview;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
