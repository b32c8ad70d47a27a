/*
 * Shows goods rows with name, price, specification and unit, each with a button for clearing that
 * goods' data. The unit text comes either from the goods record itself or from a lookup of the
 * goods' unit code through CashierFunc. The button builds a key from the weigh PLU, or the goods
 * code when there is no PLU. It hands the key to the owning PosMainActivity's setNoRecommend and
 * then shows a toast reporting the data as cleared. The activity reference is held for the
 * adapter's lifetime and is the only route from a click to the rest of the app.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsUnit;
import com.obberia.handler.AppHandler;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

import java.util.List;

public class LearnAdapter extends RecyclerView.Adapter {

    private List<Goods> goodsList;
    /**
     * Receives the setNoRecommend call for every clear button in the list.
     */
    private PosMainActivity posMainActivity;

    public LearnAdapter(List<Goods> goodsList, PosMainActivity posMainActivity) {
        this.goodsList = goodsList;
        this.posMainActivity = posMainActivity;
    }

    public void setGoodsList(List<Goods> goodsList) {
        this.goodsList = goodsList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_learn_recycleviewitem,parent,false);
        return new LearnHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Goods goods = goodsList.get(position);
        LearnHolder learnHolder = (LearnHolder) holder;
        learnHolder.textViewQuickName.setText(goods.getGoods_name());
        // Concatenating with an empty string turns the price into text whatever its numeric type,
        // e.g. 12.5 shows as "12.5".
        learnHolder.textViewQuickPrice.setText(""+goods.getSale_price());

        // A specification counts as absent when it is null, the text "0", the literal text "null"
        // or empty; all four show "无". The null test must stay first so the length call at the end
        // is never reached with null.
        if (goods.getStandardName() == null || "0".equals(goods.getStandardName()) || "null".equals(goods.getStandardName()) || goods.getStandardName().length() <= 0) {
            learnHolder.textViewQuickSpecification.setText("无");
        } else {
            learnHolder.textViewQuickSpecification.setText(goods.getStandardName());
        }

        String goods_unit_id = goods.getGoods_unit_id();
        // A unit id of "0" means the goods has no unit code to look up. The HSJ flavor then shows
        // the unit name stored on the goods, and other flavors show the fixed "份".
        if ("0".equals(goods_unit_id)) {
            if (FlavorUtil.isHSJ()) {
                learnHolder.textViewQuickUnit.setText(goods.getGoodsUnitName());
            } else {
                learnHolder.textViewQuickUnit.setText("份");
            }
        } else {
            GoodsUnit goodsUnitByCode = CashierFunc.newInstance().getGoodsUnitByCode(goods_unit_id);
            // When the lookup finds no unit, the view is left as it was. A recycled row can then
            // keep the previous goods' unit text.
            if (goodsUnitByCode != null) {
                learnHolder.textViewQuickUnit.setText(goodsUnitByCode.getGoods_unit_name());
            }
        }

        learnHolder.textViewQuickSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The weigh PLU is the preferred key. When BaseUtil.isNull reports it empty, the
                // goods code is used instead, so goods without a PLU can still be cleared.
                String weigh_plu = goods.getWeigh_plu();
                if (BaseUtil.isNull(weigh_plu)) {
                    weigh_plu = goods.getGoods_code();
                }
                posMainActivity.setNoRecommend(weigh_plu);
                AppHandler.showUIToast("清除["+goods.getGoods_name()+"]数据成功");

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return goodsList == null ? 0 :goodsList.size();
    }

    public class LearnHolder extends RecyclerView.ViewHolder{

        TextView textViewQuickName;
        TextView textViewQuickUnit;
        TextView textViewQuickSpecification;
        TextView textViewQuickPrice;
        TextView textViewQuickSwitch;

        public LearnHolder(@NonNull View itemView) {
            super(itemView);

            textViewQuickName = itemView.findViewById(R.id.textView_quick_name);
            textViewQuickUnit = itemView.findViewById(R.id.textView_quick_unit);
            textViewQuickSpecification = itemView.findViewById(R.id.textView_quick_specification);
            textViewQuickPrice = itemView.findViewById(R.id.textView_quick_price);
            textViewQuickSwitch = itemView.findViewById(R.id.textView_quick_switch);
        }
    }
}
