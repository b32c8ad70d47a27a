/*
 * Lists package groups in a ListView. Each row shows the group name, a text describing the
 * selection rule and a nested horizontal RecyclerView of that group's goods, driven by its own
 * PackGoodsAdapter. setData supplies the goods map keyed by group id, the group list and the
 * listener that is handed to every nested adapter, then refreshes the list. One decoration
 * instance made in the constructor is shared by all nested lists.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.PackageGroup;
import com.obberia.library.itemdivider.HorizatalRightDecoration;
import com.obberia.library.util.ConvertUtils;
import com.obberia.util.BaseUtil;

import java.util.List;
import java.util.Map;

public class PackSelectAdaper extends BaseAdapter {

    private HorizatalRightDecoration decoration;
    private Map<Integer, List<PackageGoods>> map;
    private List<PackageGroup> groupList;
    PackGoodsAdapter.operaLister operaLister;


    public PackSelectAdaper(){
       decoration = new HorizatalRightDecoration();
       // The 20dp spacing is converted to pixels for the current screen.
       decoration.setItemOffsets(ConvertUtils.dp2px(20));
    }


    public void setData(Map<Integer, List<PackageGoods>> map,List<PackageGroup> groupList,PackGoodsAdapter.operaLister operaLister){
        this.map = map;
        this.groupList=groupList;
        this.operaLister = operaLister;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if(groupList==null) return 0;
        return groupList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and builds a new nested adapter, because convertView is not
        // reused.
        PackViewHolder holder=new PackViewHolder();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_package_select,parent,false);
        holder.packGroupName = (TextView) view.findViewById(R.id.pack_name_item);
        holder.selectName = (TextView)view.findViewById(R.id.one_one_item);
        holder.packGoodsListView=(RecyclerView)view.findViewById(R.id.pack_goods_list_item);
        PackageGroup group = groupList.get(position);
        holder.packGroupName.setText(group.getGroup_name());
        boolean isMain = group.getIs_main() == 1 ? true : false;
        // Main groups and groups with quantity_required 0 show the required label instead of
        // counts.
        if (isMain||group.getQuantity_required()==0) {
            holder.selectName.setText(parent.getContext().getString(R.string.required));
        } else {
            // When a minimum is set, the text gives the minimum and maximum number of portions.
            if(!BaseUtil.isNull(group.getMin_total())){
                holder.selectName.setText(String.format("(最少可选%s份最多可选%s份)",
                        group.getMin_total(),group.getQuantity_required()));
            }else{
                // map must hold a list for every group id reaching this branch, or get returns
                // null and size() throws. The text joins the goods count, the select label and the
                // required count, so 3 goods with required 2 gives "3", the label, then "2".
                int abload = map.get(group.getId()).size();
                holder.selectName.setText(String.format("%d%s%d", abload,
                        parent.getContext().getString(R.string.select), group.getQuantity_required()));
            }
        }
        // The nested adapter changes the same group and goods objects kept here, so chosen counts
        // survive when this row is rebuilt.
        PackGoodsAdapter adapter = new PackGoodsAdapter(group,isMain,map.get(group.getId()));
        adapter.setOperaLister(operaLister);
        holder.packGoodsListView.setAdapter(adapter);
        holder.packGoodsListView.addItemDecoration(decoration);
        LinearLayoutManager manager = new LinearLayoutManager(parent.getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.packGoodsListView.setLayoutManager(manager);
        return view;
    }

    static class PackViewHolder {
        TextView packGroupName;
        TextView selectName;
        RecyclerView packGoodsListView;
    }
}
