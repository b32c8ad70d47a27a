/*
 * Binds a list of ReportUtil.GoodsTradeDetail records to item_rank_list rows, filling nine
 * CustomSortView columns from each record's getters. The adapter keeps one selected position in
 * selectPos. A row click or setSelectPos changes it and triggers a rebind, and onBindViewHolder
 * paints the selected row in its own colour and stripes the rest. The list given to the
 * constructor is kept and read again on every bind.
 */
package com.obberia.cpos.fragment.report;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.view.CustomSortView;
import com.obberia.library.util.MathUtils;
import com.obberia.service.reports.ReportUtil;

import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RankAdapter.RankViewHolder> {

    /**
     * Stored as given and may be null, in which case getItemCount reports zero rows.
     */
    private List<ReportUtil.GoodsTradeDetail> list;

    /**
     * Position chosen before the latest click, so the click handler can also refresh that row; -1
     * means there was no earlier selection.
     */
    private int lastSelectPos = -1;

    /**
     * Currently highlighted position; -1 matches no row, so nothing is highlighted until a click
     * or setSelectPos.
     */
    private int selectPos = -1;

    public RankAdapter(List<ReportUtil.GoodsTradeDetail> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public RankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank_list, parent, false);
        return new RankAdapter.RankViewHolder(view);
    }

    /**
     * Selection wins over striping: with nothing selected, rows 0 and 2 get item_interval and rows
     * 1 and 3 get item_background; selecting row 2 turns only that row to item_selected.
     */
    @Override
    public void onBindViewHolder(@NonNull RankViewHolder holder, final int position) {
        //设置每行item的背景颜色
        if (selectPos == position) {
            holder.itemView.setBackgroundResource(R.color.item_selected);
        } else if (position % 2 == 0) {
            holder.itemView.setBackgroundResource(R.color.item_interval);
        } else {
            holder.itemView.setBackgroundResource(R.color.item_background);
        }
        ReportUtil.GoodsTradeDetail goodsTradeDetail = list.get(position);
        holder.rankView.setText(goodsTradeDetail.getId() + "");
        holder.goodsCodeView.setText(goodsTradeDetail.getGoodsCode());
        holder.goodsNameView.setText(goodsTradeDetail.getName());
        holder.goodsTypeView.setText(goodsTradeDetail.getCategoryName());
        holder.amtView.setText(String.valueOf(goodsTradeDetail.getSaleNum()));
        // For time-priced goods the stored price is replaced by a per-unit figure derived from
        // sale amount and count; the saleNum > 0 check keeps a zero count away from the division,
        // and such rows fall back to getGoodsSalePrice.
        if (goodsTradeDetail.isTimeGoods() && goodsTradeDetail.getSaleNum() > 0) {
            // 时价商品,折算单价
            double price = MathUtils.refinedCaculationDivi(goodsTradeDetail.getSaleAmount(), goodsTradeDetail.getSaleNum());
            holder.saleView.setText(MathUtils.getFormatNumber2Dec(price));
        } else {
            holder.saleView.setText(goodsTradeDetail.getGoodsSalePrice());
        }
        holder.specView.setText(goodsTradeDetail.getSpecAmt());
        // getDscAmt returns text that must parse as a double; a non-numeric value throws
        // NumberFormatException during binding.
        holder.dscView.setText(MathUtils.getFormatNumber2Dec(Double.parseDouble(goodsTradeDetail.getDscAmt())));
        holder.receiveView.setText(MathUtils.getFormatNumber2Dec(goodsTradeDetail.getSaleAmount()));
        // Captures the position this row was bound at, makes it the selection and rebinds, then
        // records it as lastSelectPos for the next click.
        holder.itemView.setOnClickListener(view -> {
            selectPos = position;
            //通知数据变更
            notifyDataSetChanged();
            if (lastSelectPos != -1) {
                notifyItemChanged(lastSelectPos);
            }
            lastSelectPos = selectPos;
        });
    }

    /**
     * Moves the highlight directly and rebinds every row; lastSelectPos is left as it was.
     */
    public void setSelectPos(int nextSelectPos) {
        selectPos = nextSelectPos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class RankViewHolder extends RecyclerView.ViewHolder {
        //排行
        private CustomSortView rankView;
        //商品编码
        private CustomSortView goodsCodeView;
        //商品类别
        private CustomSortView goodsTypeView;
        //商品名称
        private CustomSortView goodsNameView;
        //销售价格
        private CustomSortView saleView;
        //口味价格
        private CustomSortView specView;
        //销售件数
        private CustomSortView amtView;
        //折扣金额
        private CustomSortView dscView;
        // 应收收入
        private CustomSortView receiveView;

        public RankViewHolder(View itemView) {
            super(itemView);
            rankView = itemView.findViewById(R.id.textView_best_goods_ranking);
            goodsCodeView = itemView.findViewById(R.id.textView_best_goods_number);
            goodsTypeView = itemView.findViewById(R.id.textView_best_goods_type);
            goodsNameView = itemView.findViewById(R.id.textView_best_goods_name);
            saleView = itemView.findViewById(R.id.textView_best_goods_price);
            specView = itemView.findViewById(R.id.textView_best_goods_flavor_price);
            amtView = itemView.findViewById(R.id.textView_best_goods_sale_amount);
            dscView = itemView.findViewById(R.id.textView_best_goods_discounts);
            receiveView = itemView.findViewById(R.id.textView_best_goods_receipts);
        }
    }
}
