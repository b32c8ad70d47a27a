/*
 * Shows the ordered items of one table and sale, grouped into batches by their make time, and lets
 * the user reprint a batch or the whole order. setData loads the items from HaveChooseItemDB,
 * builds a time-to-items map, sorts the times, and feeds BatchTimeAdapter with a leading "0" row
 * that stands for all items. Selecting a time row swaps the list that BatchGoodsAdapter shows. A
 * row's reprint button sends its time string back to the dialog, which passes the matching items
 * to KitTableControl.rePrintKitOrHuaCai. setTst, and setType if it is needed, must be called
 * before the dialog is shown, since onCreate reads both.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.ListenerCodeCallback;
import com.obberia.cpos.appinterface.OnAdapterItemClickCallback;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.dao.HaveChooseItemDB;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.TemporarySalesTable;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.table.KitTableControl;
import com.obberia.util.BaseUtil;
import com.obberia.util.DateUtil;
import com.obberia.util.SelectPriceStrUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The goods list shows a header row followed by one row per item. The time list shows an "all" row
 * followed by one row per batch.
 */
public class KitBatchGoodsDialog extends BaseDialog {
    private ImageView closeView;
    private TextView tableNameView;
    private TextView tableCodeView;
    private TextView orderCodeView;
    private TextView titleView;
    private RecyclerView batchTimeListView;
    private RecyclerView batchGoodsListView;
    private BatchTimeAdapter batchTimeAdapter;
    private BatchGoodsAdapter batchGoodsAdapter;

    /**
     * Source of the table name, table code, sale code and table id. It must be set before
     * onCreate, because setData dereferences it.
     */
    private TemporarySalesTable tst;

    /**
     * 0 or 1 selects the title; any other value keeps the layout's title. The value is passed
     * unchanged to KitTableControl.rePrintKitOrHuaCai and also picks the wording of the "all
     * transferred" message.
     */
    private int type;

    public KitBatchGoodsDialog(@NonNull Context context) {
        // Uses the Transparent theme by default.
        this(context, R.style.Transparent);
    }

    public KitBatchGoodsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected KitBatchGoodsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    public void setTst(TemporarySalesTable tst) {
        this.tst = tst;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.batch_goods_choose);
        closeView = findViewById(R.id.img_close_batchgooods);
        tableNameView = findViewById(R.id.text_table_name_batchgoods);
        tableCodeView = findViewById(R.id.text_table_code_batchgoods);
        orderCodeView = findViewById(R.id.text_order_code_batchgoods);
        batchTimeListView = findViewById(R.id.list_view_batch_time);
        batchGoodsListView = findViewById(R.id.list_view_batch_goods);
        titleView = findViewById(R.id.text_name_batchgoods);

        closeView.setOnClickListener(view -> dismiss());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        batchTimeListView.setLayoutManager(layoutManager);
        batchTimeAdapter = new BatchTimeAdapter();
        batchTimeListView.setAdapter(batchTimeAdapter);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        batchGoodsListView.setLayoutManager(layoutManager2);
        batchGoodsAdapter = new BatchGoodsAdapter();
        batchGoodsListView.setAdapter(batchGoodsAdapter);

        setData();


    }

    private void setData() {
        // Fills the header texts, then groups the items. Because the keys are sorted before the
        // sentinel "0" is inserted, keys index i always matches time-list position i.
        if(type == 0){
            titleView.setText(getContext().getString(R.string.heavy_dozen));
        }else if(type == 1){
            titleView.setText(getContext().getString(R.string.re_print_huacai));
        }
        tableNameView.setText(String.format(getContext().getString(R.string.table_name) + "：%s", tst.getTableName()));
        tableCodeView.setText(String.format(getContext().getString(R.string.table_serial)+"：%s", tst.getTableCode()));
        orderCodeView.setText(String.format(getContext().getString(R.string.order_number)+"：%s", tst.getSale_code()));

        List<HaveChooseItem> list = new HaveChooseItemDB(ApplicationUtil.getApp()).findDataByTableIdAndSaleCode(tst.getTable_id(), tst.getSale_code());
        Map<String, List<HaveChooseItem>> map = new HashMap<>();
        // Items with equal getMakeTime strings share one bucket, and each bucket keeps database
        // order. For example, three items made at the same time form a single batch of three.
        for (HaveChooseItem item : list) {
            String time = item.getMakeTime();
            if (map.containsKey(time)) {
                List<HaveChooseItem> itemList = map.get(time);
                if (itemList != null) {
                    itemList.add(item);
                }
            } else {
                List<HaveChooseItem> itemList = new ArrayList<>();
                itemList.add(item);
                map.put(time, itemList);
            }
        }

        //时间排序

        final List<String> keys = new ArrayList<>(map.keySet());
        // Orders batches by the parsed time, earliest first. If DateUtil.getTime throws, the pair
        // is logged and treated as equal, so unparsable times keep no defined order.
        Collections.sort(keys, (o1, o2) -> {
            try {
                long t1 = DateUtil.getTime(o1);
                long t2 = DateUtil.getTime(o2);
                if (t1 < t2) {
                    return -1;
                } else if (t1 > t2) {
                    return 1;
                } else {
                    return 0;
                }
            } catch (Exception e) {
                LogUtil.w("sort fail", e);
                return 0;
            }
        });
        // Inserted after sorting so the "all" entry is always first and never compared as a date.
        keys.add(0, "0");
        batchTimeAdapter.setTimeStrList(keys);
        // The dialog opens on the "all" row, matching BatchTimeAdapter's initial selectedPos of 0.
        batchGoodsAdapter.setGoodsList(list);


        // Position 0 shows the full list. Any other position looks up its time string in keys and
        // shows that bucket.
        batchTimeAdapter.setOnAdapterItemClickCallback(position -> {
            if (position == 0) {
                batchGoodsAdapter.setGoodsList(list);
            } else {
                String time = keys.get(position);
                batchGoodsAdapter.setGoodsList(map.get(time));
            }
        });

        // Receives the time string of the row whose reprint button was pressed. "0" means the
        // whole order.
        batchTimeAdapter.setListenerCodeCallback(time -> {
            int count = 0;
            if ("0".equals(time)) {
                //list是全部
                for (HaveChooseItem item : list) {
                    // Counts items for which BaseUtil.isTurn reports the status as transferred.
                    if (BaseUtil.isTurn(item.getGoodsStatus())) {
                        count++;
                    }
                }
                // Reprint is refused only when every item counts. For example, 2 transferred out
                // of 3 still reprints all 3. An empty list also gives 0 == 0 and shows the
                // message.
                if (count == list.size()) {//全部被全转
                    DialogShowManager.show("菜品已转出,不支持重打" + (type != 0 ? "划菜" : "厨打"), getContext());
                } else {
                    KitTableControl.rePrintKitOrHuaCai(type, tst, list);
                }

            } else {
                //map中取具体
                List<HaveChooseItem> itemList = map.get(time);
                // A time with no bucket, or an empty one, does nothing and shows no message.
                if (itemList == null || itemList.isEmpty()) {
                    return;
                }
                for (HaveChooseItem item : itemList) {
                    if (BaseUtil.isTurn(item.getGoodsStatus())) {
                        count++;
                    }
                }
                // Same all-transferred rule as the "all" row, applied to this batch only.
                if (count == itemList.size()) {//全部被全转
                    DialogShowManager.show("菜品已转出,不支持重打" + (type != 0 ? "划菜" : "厨打"), getContext());
                } else {
                    KitTableControl.rePrintKitOrHuaCai(type, tst, map.get(time));
                }
            }
        });
    }


    /**
     * Renders the batch list. Position 0 is the "all" row, and each later position p shows batch
     * number p and the time string at p. It also tracks which row is highlighted.
     */
    public static class BatchTimeAdapter extends RecyclerView.Adapter<BatchTimeViewHolder> {
        private List<String> timeStrList;
        /**
         * Highlighted row. It starts at 0 so the "all" row is selected first.
         */
        private int selectedPos = 0;
        //选中后的回调
        private OnAdapterItemClickCallback onAdapterItemClickCallback;
        //重打菜打回调
        private ListenerCodeCallback listenerCodeCallback;

        public void setTimeStrList(List<String> timeStrList) {
            this.timeStrList = timeStrList;
            notifyDataSetChanged();
        }

        public void setOnAdapterItemClickCallback(OnAdapterItemClickCallback onAdapterItemClickCallback) {
            this.onAdapterItemClickCallback = onAdapterItemClickCallback;
        }

        public void setListenerCodeCallback(ListenerCodeCallback listenerCodeCallback) {
            this.listenerCodeCallback = listenerCodeCallback;
        }

        @NonNull
        @Override
        public BatchTimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_batch_time, parent, false);
            return new BatchTimeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull BatchTimeViewHolder holder, final int position) {
            // The "all" row hides its time but keeps its space in the layout, because INVISIBLE is
            // used instead of GONE.
            if (position == 0) {
                holder.indexView.setText(holder.itemView.getContext().getString(R.string.zd_goods));
                holder.batchTimeView.setVisibility(View.INVISIBLE);
            } else {
                holder.indexView.setText(String.format(Locale.CHINESE, holder.itemView.getContext().getString(R.string.number_luo), position));
                // Drops the first 10 characters of the time string and shows the rest. The string
                // must therefore be at least 10 characters long.
                holder.batchTimeView.setText(timeStrList.get(position).substring(10));
            }
            if (selectedPos == position) {
                holder.itemView.setBackgroundResource(R.drawable.bg_batch_time_select);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.bg_batch_time_default);
            }

            // Redraws every row so the old highlight is cleared, then reports the position. The
            // item-click callback must be set before any row is tapped.
            holder.itemView.setOnClickListener(view -> {
                selectedPos = position;
                notifyDataSetChanged();
                onAdapterItemClickCallback.onItemClick(position);
            });

            // Sends the stored time string for this row, so row 0 sends "0". The reprint callback
            // must be set before the button is pressed.
            holder.reprintBtn.setOnClickListener(view -> listenerCodeCallback.getCode(timeStrList.get(position)));

        }

        @Override
        public int getItemCount() {
            return timeStrList == null ? 0 : timeStrList.size();
        }
    }

    public static class BatchTimeViewHolder extends RecyclerView.ViewHolder {
        private TextView indexView;
        private TextView batchTimeView;
        private Button reprintBtn;

        public BatchTimeViewHolder(@NonNull View itemView) {
            super(itemView);
            indexView = itemView.findViewById(R.id.text_index_batch_time);
            batchTimeView = itemView.findViewById(R.id.text_time_batch_time);
            reprintBtn = itemView.findViewById(R.id.btn_reprint);
        }
    }

    /**
     * Renders the selected goods. Adapter position 0 is a column header, and goods start at
     * position 1.
     */
    public static class BatchGoodsAdapter extends RecyclerView.Adapter<BatchGoodsViewHolder> {
        private List<HaveChooseItem> goodsList;

        public void setGoodsList(List<HaveChooseItem> goodsList) {
            this.goodsList = goodsList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public BatchGoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_batch_goods, parent, false);
            return new BatchGoodsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull BatchGoodsViewHolder holder, int position) {
            // Header row with the column titles. Data rows read goodsList at position minus 1.
            if (position == 0) {
                holder.goodsNameView.setText(holder.itemView.getContext().getString(R.string.goods));
                holder.priceView.setText(holder.itemView.getContext().getString(R.string.quantity_quantity) + "/" + holder.itemView.getContext().getString(R.string.selling_price));
                holder.hejiView.setText(holder.itemView.getContext().getString(R.string.subtotal_subtotal));
            } else {
                HaveChooseItem item = goodsList.get(position - 1);

                holder.goodsNameView.setText(item.getGoods().getGoods_name());
                holder.priceView.setText(String.format("%s/%s", item.getAmount(), SelectPriceStrUtils.getPStr(item)));
                // For group-buy items the discount is derived rather than read: orgPayAmt minus
                // (packageDetailAddPrice + spec_price) minus the voucher's list market amount,
                // rounded to 2 decimals. For example, 50 - (2 + 3) - 40 = 5. The market amount
                // string is parsed with Double.parseDouble.
                if(item.isTG()){
                    double fvrAmt = item.orgPayAmt;
                    double sale_price = MathUtils.refinedCaculationAdd(item.packageDetailAddPrice, item.spec_price);
                    fvrAmt = MathUtils.refinedCaculationSubt(fvrAmt, sale_price);
                    fvrAmt = MathUtils.refinedCaculationSubt(fvrAmt, Double.parseDouble(item.getVoucherItemData().getListMarketAmount()));
                    double displayValue = MathUtils.numberFormat(fvrAmt, 2);
                    holder.favorView.setText(String.valueOf(displayValue));
                }else {
                    holder.favorView.setText(String.valueOf(item.getFavorAmt()));
                }

                // The subtotal is formatted to two decimals, then passed through
                // BaseUtil.removeUselessZeroAfterDot.
                double heji = getShowingOrgPayAmt(item);
                String hejiTxt = BaseUtil.removeUselessZeroAfterDot(MathUtils.getFormatNumber2Dec(heji));
                holder.hejiView.setText(hejiTxt);

                // Maps status codes 0 to 5 to their labels. Any other code falls back to the same
                // label as 0.
                int status = item.goodsStatus;
                if (status == 5) {//已转出
                    holder.stateView.setText(R.string.yizhuan);
                } else if (status == 3) {//已退菜
                    holder.stateView.setText(R.string.refunded);
                } else if (status == 0) {//待落菜
                    holder.stateView.setText(R.string.dai_luo);
                } else if (status == 1) {//已落菜
                    holder.stateView.setText(R.string.qicai);
                } else if (status == 2) { //已支付
                    holder.stateView.setText(R.string.yizhifu);
                } else if (status == 4) {
                    holder.stateView.setText(R.string.dengjiao);
                } else {
                    holder.stateView.setText(R.string.dai_luo);
                }
            }

            // Parity counts the header as row 0, so the first item row gets the second colour.
            if (position % 2 == 0) {
                holder.itemView.setBackgroundResource(R.color.color_font_goods);
            } else {
                holder.itemView.setBackgroundResource(R.color.color_font_goods_sec);
            }

        }

        /**
         * 获取商品显示的小计金额
         */
        protected double getShowingOrgPayAmt(HaveChooseItem item) {
            // Group-buy items get sale price + spec_price + packageDetailAddPrice, with the sale
            // price taken from the price string when it parses, otherwise from the goods' sale
            // price. For example, "12.5" + 1 + 0.5 = 14. Package children (isPackage == 1) show
            // orgPayAmt minus spec_price, such as 30 - 2 = 28. Everything else shows orgPayAmt.
            double heji;
            double sale_price = 0;
            if (item.isTG()){
                heji = item.getOrgPayAmt();
                sale_price = item.getGoods().getSale_price();
                try {
                    sale_price = Double.parseDouble(SelectPriceStrUtils.getPStr(item));
                } catch (Exception e) {
                }
                heji = MathUtils.refinedCaculationAdd(sale_price, item.spec_price, item.packageDetailAddPrice);
            } else if (item.isPackage == 1) {
                // 套餐子商品减去规格加价
                heji = MathUtils.refinedCaculationSubt(item.getOrgPayAmt(), item.spec_price);

            } else {
                heji = item.getOrgPayAmt();
            }
            return heji;
        }

        @Override
        public int getItemCount() {
            // A null list shows nothing. An empty list still shows the header row.
            return goodsList == null ? 0 : goodsList.size() + 1;
        }
    }

    public static class BatchGoodsViewHolder extends RecyclerView.ViewHolder {
        private TextView goodsNameView;
        private TextView priceView;
        private TextView hejiView;

        private TextView favorView;
        private TextView stateView;


        public BatchGoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            goodsNameView = itemView.findViewById(R.id.text_name_goods);
            priceView = itemView.findViewById(R.id.text_price_goods);
            hejiView = itemView.findViewById(R.id.text_heji_goods);
            favorView = itemView.findViewById(R.id.text_favor_goods);
            stateView = itemView.findViewById(R.id.text_status_goods);
        }
    }

}
