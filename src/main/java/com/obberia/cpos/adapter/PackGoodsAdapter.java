/*
 * Shows the goods of one package group as rows, each with a quantity counter, a price surcharge
 * and a sale-status label. In a main group the counter shows each item's fixed quantity and the
 * plus and minus buttons are disabled. Otherwise plus raises both the item's had_choose and the
 * group's quantity_had, minus lowers both, and the group is then passed to the operaLister
 * callback. The PackageGroup and goods objects come from the caller and are changed in place, so
 * the caller sees the new counts.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.PackageGroup;
import com.obberia.library.helper.LogUtil;

import java.util.List;

public class PackGoodsAdapter extends RecyclerView.Adapter<PackGoodsAdapter.PackGoodsViewHolder> {


    private PackageGroup pg;
    private boolean isMain;
    private List<PackageGoods> list;

    public PackGoodsAdapter(PackageGroup pg,boolean isMain,List<PackageGoods>list) {
        this.pg = pg;
        this.isMain = isMain;
        this.list = list;
    }

    @NonNull
    @Override
    public PackGoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pack_goods_list,parent,false);
        return new PackGoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PackGoodsViewHolder holder, int position) {
        PackageGoods pgs = list.get(position);
        if(isMain){
            holder.num.setText(String.valueOf(pgs.getQuantity()));
            holder.add.setImageResource(R.drawable.add_normal);
            holder.sub.setImageResource(R.drawable.sub_normal);
            holder.add.setEnabled(false);
            holder.sub.setEnabled(false);
        }else{
            holder.num.setText(String.valueOf(pgs.getHad_choose()));
            holder.add.setImageResource(R.drawable.bg_add);
            holder.sub.setImageResource(R.drawable.bg_sub);
            holder.add.setEnabled(true);
            holder.sub.setEnabled(true);
        }
        holder.name.setText(pgs.getGoodsName());
        // The price is shown as a surcharge with a leading plus sign.
        holder.price.setText(String.format("+%s",pgs.getSale_price_in_package()));

        int goState = pgs.getGoodsStatus();
        // Status codes 0 to 3 select the on-sale, stopped-for-sale, stop-buying and disuse labels,
        // and any other code sets no text.
        if(goState == 0){
            holder.status.setText(holder.itemView.getContext().getString(R.string.on_sale));
        }else if(goState==1){
            holder.status.setText(holder.itemView.getContext().getString(R.string.stopped_for_sale));
        }else if(goState==2){
            holder.status.setText(holder.itemView.getContext().getString(R.string.stop_buying));
        }else if(goState==3){
            holder.status.setText(holder.itemView.getContext().getString(R.string.disuse));
        }

        // Adding stops once the group's total equals quantity_required. For example, with required
        // 2 and had 1, a tap raises the group to 2 and this item by one. A further tap on any item
        // of the group only logs and returns before the callback.
        holder.add.setOnClickListener(v ->{
            int hasChoose = pg.getQuantity_had();
            if(hasChoose==pg.getQuantity_required()){
                //已经达到上限值
                LogUtil.D("该套餐组已经选择完毕");
                return;
            }else{
                pg.setQuantity_had(++hasChoose);
                pgs.setHad_choose(pgs.getHad_choose()+1);
                notifyItemChanged(position);
            }
            if(operaLister!=null){
               operaLister.getNumber(pg);
            }
        });

        holder.sub.setOnClickListener(v ->{

            // Both the group total and this item's count must be above zero, so minus on an
            // unchosen item leaves the group total alone. The callback runs even when nothing
            // changed.
            int hasChoose = pg.getQuantity_had();
            double has = pgs.getHad_choose();
            if(hasChoose>0&&has>0){
                pg.setQuantity_had(--hasChoose);
                pgs.setHad_choose(--has);
                notifyItemChanged(position);
            }
            if(operaLister!=null){
                operaLister.getNumber(pg);
            }
        });

    }

    /**
     * Notified after each plus tap below the limit and after each minus tap. It may be null.
     */
    operaLister operaLister;

    public void setOperaLister(PackGoodsAdapter.operaLister operaLister) {
        this.operaLister = operaLister;
    }

    /**
     * Receives the PackageGroup whose quantity_had was just updated.
     */
    public interface operaLister{
        void getNumber(PackageGroup number);
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        if(list==null)return 0;
        return list.size();
    }

    static class PackGoodsViewHolder extends RecyclerView.ViewHolder{

        private ImageView add;
        private ImageView sub;
        private TextView num;
        private TextView price;
        private TextView status;
        private TextView name;

        public PackGoodsViewHolder(View itemView) {
            super(itemView);
            add = (ImageView)itemView.findViewById(R.id.add_packgoods);
            sub = (ImageView)itemView.findViewById(R.id.sub_packgoods);
            num = (TextView)itemView.findViewById(R.id.num_packgoods);
            price = (TextView)itemView.findViewById(R.id.price_packgoods);
            status = (TextView)itemView.findViewById(R.id.status_packgoods);
            name = (TextView)itemView.findViewById(R.id.name_packgoods);
        }
    }
}
