/*
 * Shows a per-goods sales ranking for the selected time range in a RecyclerView, with column
 * sorting, goods-code search and printing. reLoadDataAfterTimeChange builds the data in a
 * CtrlTask: it merges records that share a goods id, drops goods with zero quantity and zero
 * amount, numbers the rest and sums four column totals into fields. The success callback stores
 * the list in detailList and writes the totals to the footer views. Each sort handler reorders
 * detailList in place and installs a new RankAdapter, and search and print read the same list, so
 * they follow the current order. onStart triggers a reload, onCreateView binds the views through
 * ButterKnife and onDestroyView unbinds them.
 */
package com.obberia.cpos.fragment.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obberia.cpos.R;
import com.obberia.cpos.view.CustomSortView;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.MathUtils;
import com.obberia.service.reports.ReportUtil;
import com.obberia.util.PrinterUtil;
import com.obberia.util.ViewUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class BestReportFragment extends BaseDateReport {
    @BindView(R.id.recyclerView_best_goods)
    RecyclerView recyclerView;
    @BindView(R.id.textView_best_goods_ranking)
    CustomSortView customSortViewRank;
    // 序号点击的标记
    private boolean isRank;
    @BindView(R.id.textView_best_goods_number)
    CustomSortView customSortViewGoodNumber;
    /**
     * This flag and the other is* flags below are flipped before sorting, so the first click on a
     * column sorts it ascending and the second sorts it descending.
     */
    private boolean isGoodNumber;
    @BindView(R.id.textView_best_goods_type)
    CustomSortView customSortViewGoodType;
    private boolean isGoodType;
    @BindView(R.id.textView_best_goods_name)
    CustomSortView customSortViewGoodsName;
    private boolean isGoodName;
    @BindView(R.id.textView_best_goods_price)
    CustomSortView customSortViewGoodsPrice;
    private boolean isGoodPrice;
    @BindView(R.id.textView_best_goods_flavor_price)
    CustomSortView customSortViewFlavorPrice;
    private boolean isFlavorPrice;
    @BindView(R.id.textView_best_goods_sale_amount)
    CustomSortView sortViewGoodsSaleAmount;
    private boolean isGoodsSaleAmont;
    @BindView(R.id.textView_best_goods_discounts)
    CustomSortView customSortViewGoodsDisCount;
    private boolean isGoodsDiscount;
    @BindView(R.id.textView_best_goods_receipts)
    CustomSortView customSortViewGoodsReceipts;
    private boolean isGoodsReceipts;
    @BindView(R.id.textView_best_report_message)
    TextView numView;
    @BindView(R.id.btn_record_search)
    Button btnRecordSearch;
    @BindView(R.id.editText_goods_code)
    EditText editTextGoodsCode;
    @BindView(R.id.textView_best_goods_flavor_price_sum)
    CustomSortView customSortViewFlavorPriceSum;
    @BindView(R.id.textView_best_goods_sale_amount_sum)
    CustomSortView sortViewGoodsSaleAmountSum;
    @BindView(R.id.textView_best_goods_discounts_sum)
    CustomSortView customSortViewGoodsDisCountSum;
    @BindView(R.id.textView_best_goods_receipts_sum)
    CustomSortView customSortViewGoodsReceiptsSum;

    /**
     * These column totals are filled in doWork of reLoadDataAfterTimeChange and shown by
     * onSuccess. They are reset to zero at the start of each load.
     */
    private double sumKouWei = 0.0;
    private double sumXiaoLiang = 0.0;
    private double sumYouHui = 0.0;
    private double sumShiShou = 0.0;

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @Override
    protected void setUpView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        // The cast requires the RecyclerView to keep an animator that extends SimpleItemAnimator.
        // Turning off change animations lets notifyItemChanged rebind a row without the default
        // cross-fade.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        // Each header's custom listener calls the matching sort handler below.
        customSortViewRank.setCustomOnClickListener(view -> rankClick());
        customSortViewGoodNumber.setCustomOnClickListener(view -> numberClick());
        customSortViewGoodType.setCustomOnClickListener(view -> typeClick());
        customSortViewGoodsName.setCustomOnClickListener(view -> nameClick());
        customSortViewGoodsPrice.setCustomOnClickListener(view -> priceClick());
        customSortViewFlavorPrice.setCustomOnClickListener(view -> flavorClick());
        sortViewGoodsSaleAmount.setCustomOnClickListener(view -> amountClick());
        customSortViewGoodsDisCount.setCustomOnClickListener(view -> discountClick());
        customSortViewGoodsReceipts.setCustomOnClickListener(view -> receiptsClick());
    }

    /**
     * Holds the list currently shown. It is null before the first successful load and after a
     * failed or cancelled one. Sorts reorder it in place, so positions found by search match the
     * visible order.
     */
    private List<ReportUtil.GoodsTradeDetail> detailList;

    /**
     * 序号排序 (数据为0 点击不执行)
     */
    private void rankClick() {
        // Sorts by the rank id set during loading. Ids run from 1 to the list size, so subtracting
        // them cannot overflow. For example, five rows show 5,4,3,2,1 on the first click and 1..5
        // on the second.
        if (detailList == null) return;
        if (detailList.size() == 0) {
            return;
        }
        if (isRank) {
            Collections.sort(detailList, (o1, o2) -> o1.getId() - o2.getId());
        } else {
            Collections.sort(detailList, (o1, o2) -> o2.getId() - o1.getId());
        }
        isRank = !isRank;
        // A fresh adapter is installed over the reordered list instead of notifying the existing
        // one.
        RankAdapter adapter = new RankAdapter(detailList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 商品编号 (数据为0 点击不执行)
     */
    private void numberClick() {
        if (detailList == null) return;
        if (detailList.size() == 0) {
            return;
        }
        isGoodNumber = !isGoodNumber;
        if (isGoodNumber) {
            // Goods codes are compared as text, so the code "10" sorts before "9".
            Collections.sort(detailList, (o1, o2) -> o1.getGoodsCode().compareTo(o2.getGoodsCode()));
        } else {
            Collections.sort(detailList, (o1, o2) -> o2.getGoodsCode().compareTo(o1.getGoodsCode()));
        }
        RankAdapter adapter = new RankAdapter(detailList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 商品类别 (数据为0 点击不执行)
     */
    private void typeClick() {
        if (detailList == null) return;
        if (detailList.size() == 0) {
            return;
        }
        isGoodType = !isGoodType;
        if (isGoodType) {
            // Category names are compared with String.compareTo, which orders by character code
            // rather than by locale rules.
            Collections.sort(detailList, (o1, o2) -> o1.getCategoryName().compareTo(o2.getCategoryName()));
        } else {
            Collections.sort(detailList, (o1, o2) -> o2.getCategoryName().compareTo(o1.getCategoryName()));
        }
        RankAdapter adapter = new RankAdapter(detailList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 商品名称 (数据为0 点击不执行)
     */
    private void nameClick() {
        if (detailList == null) return;
        if (detailList.size() == 0) {
            return;
        }
        isGoodName = !isGoodName;
        if (isGoodName) {
            Collections.sort(detailList, (o1, o2) -> o1.getName().compareTo(o2.getName()));
        } else {
            Collections.sort(detailList, (o1, o2) -> o2.getName().compareTo(o1.getName()));
        }
        RankAdapter adapter = new RankAdapter(detailList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 商品原价 (数据为0 点击不执行)
     */
    private void priceClick() {
        if (detailList == null) return;
        if (detailList.size() == 0) {
            return;
        }
        isGoodPrice = !isGoodPrice;
        if (isGoodPrice) {
            // The sale price is stored as text and parsed to a float in every comparison, so
            // "12.5" sorts after "9". A price that is not a number makes parseFloat throw during
            // the sort.
            Collections.sort(detailList, (o1, o2) -> Float.compare(Float.parseFloat(o1.getGoodsSalePrice()), Float.parseFloat(o2.getGoodsSalePrice())));

        } else {
            Collections.sort(detailList, (o1, o2) -> Float.compare(Float.parseFloat(o2.getGoodsSalePrice()), Float.parseFloat(o1.getGoodsSalePrice())));
        }
        RankAdapter adapter = new RankAdapter(detailList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 口味加价 (数据为0 点击不执行)
     */
    private void flavorClick() {
        if (detailList== null) return;
        if (detailList.size() == 0) {
            return;
        }
        isFlavorPrice = !isFlavorPrice;
        if (isFlavorPrice) {
            Collections.sort(detailList, (o1, o2) -> o1.getSpecAmt().compareTo(o2.getSpecAmt()));
        } else {
            Collections.sort(detailList, (o1, o2) -> o2.getSpecAmt().compareTo(o1.getSpecAmt()));
        }
        RankAdapter adapter = new RankAdapter(detailList);
        recyclerView.setAdapter(adapter);

    }

    /**
     * 商品销量排序 (数据为0 点击不执行)
     */
    private void amountClick() {
        if (detailList == null) return;
        if (detailList.size() == 0) {
            return;
        }
        isGoodsSaleAmont = !isGoodsSaleAmont;
        if (isGoodsSaleAmont) {
            // Quantities are doubles compared with Double.compare, so fractional quantities such
            // as 1.5 fall between 1 and 2.
            Collections.sort(detailList, (o1, o2) -> Double.compare(o1.getSaleNum(), o2.getSaleNum()));

        } else {
            Collections.sort(detailList, (o1, o2) -> Double.compare(o2.getSaleNum(), o1.getSaleNum()));
        }
        RankAdapter adapter = new RankAdapter(detailList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 商品优惠 (数据为0 点击不执行)
     */
    private void discountClick() {
        if (detailList == null) return;
        if (detailList.size() == 0) {
            return;
        }
        isGoodsDiscount = !isGoodsDiscount;
        if (isGoodsDiscount) {
            Collections.sort(detailList, (o1, o2) -> o1.getDscAmt().compareTo(o2.getDscAmt()));

        } else {
            Collections.sort(detailList, (o1, o2) -> o2.getDscAmt().compareTo(o1.getDscAmt()));
        }
        RankAdapter adapter = new RankAdapter(detailList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 商品实售 (数据为0 点击不执行)
     */
    private void receiptsClick() {
        if (detailList == null) return;
        if (detailList.size() == 0) {
            return;
        }
        isGoodsReceipts = !isGoodsReceipts;
        if (isGoodsReceipts) {
            // In both directions, rows with a negative getSaleAmount go after every non-negative
            // row and count as equal to each other. Only the non-negative amounts are ordered. For
            // example, amounts 3, -2, 7 become 3, 7, -2 here and 7, 3, -2 in the branch below.
            Collections.sort(detailList, new Comparator<ReportUtil.GoodsTradeDetail>() {
                @Override
                public int compare(ReportUtil.GoodsTradeDetail o1, ReportUtil.GoodsTradeDetail o2) {
                    if (o1.getSaleAmount() < 0) {
                        return o2.getSaleAmount() < 0 ? 0 : 1;
                    }
                    if (o2.getSaleAmount() < 0) {
                        return -1;
                    }
                    return Double.compare(o1.getSaleAmount(), o2.getSaleAmount());
                }
            });

        } else {
            Collections.sort(detailList, new Comparator<ReportUtil.GoodsTradeDetail>() {
                @Override
                public int compare(ReportUtil.GoodsTradeDetail o1, ReportUtil.GoodsTradeDetail o2) {
                    if (o1.getSaleAmount() < 0) {
                        return o2.getSaleAmount() < 0 ? 0 : 1;
                    }
                    if (o2.getSaleAmount() < 0) {
                        return -1;
                    }
                    return Double.compare(o2.getSaleAmount(), o1.getSaleAmount());
                }
            });

        }
        RankAdapter adapter = new RankAdapter(detailList);
        recyclerView.setAdapter(adapter);
    }


    /**
     * 根据时间切换，重新 加载数据
     */
    @Override
    protected void reLoadDataAfterTimeChange() {
        // doWork builds the filtered list and the totals. Afterwards, one of the two callbacks
        // applies them to the views.
        new CtrlTask<>(new CtrlTask.ICtrlWork<List<ReportUtil.GoodsTradeDetail>>() {
            @Override
            public CtrlResult<List<ReportUtil.GoodsTradeDetail>> doWork() {
                // Fetches detail records for the range's start and end stamps. As the merge loop
                // shows, the list can hold several records for one goods id.
                List<ReportUtil.GoodsTradeDetail> tlist = ReportUtil.statisticGoodsDetail(timeGround.getStartTimeStamp(), timeGround.getEndTimeStamp(), true);

                List<ReportUtil.GoodsTradeDetail> tlist0 = new ArrayList<>();

                // The totals are fields, so they must be zeroed before each run or they would grow
                // with every reload.
                sumKouWei = 0;
                sumXiaoLiang = 0;
                sumYouHui = 0;
                sumShiShou = 0;
                int rank = 1;
                for (int i = 0; i < tlist.size(); i++) {
                    ReportUtil.GoodsTradeDetail info = tlist.get(i);
                    // Rounds each quantity to at most three decimals by formatting it and parsing
                    // it back, so 2.34567 becomes 2.346. Locale.US fixes the decimal separator to
                    // a point, so parseDouble can read the text back.
                    DecimalFormat decimalFormat = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));
                    double f = Double.parseDouble(decimalFormat.format(info.getSaleNum()));
                    info.setSaleNum(f);
                    LogUtil.D(info.getName() + "  销量 : " + f);
                    // 合并同一商品的多条记录
                    for (int j = tlist.size() - 1; j > i; j--) {
                        if (info.getGoodsId() == tlist.get(j).getGoodsId()) {
                            // The merged sale amount is the sum of the two without-rate amounts.
                            // The Hsj rate is applied only once, to the receipts total after the
                            // loop.
                            info.setSaleAmount(MathUtils.refinedCaculationAdd(info.getSaleAmountWithoutRate(), tlist.get(j).getSaleAmountWithoutRate()));
                            double f1 = MathUtils.refinedCaculationAdd(info.getSaleNum(), tlist.get(j).getSaleNum());
                            info.setSaleNum(f1);
                            LogUtil.D(info.getName() + "  计算后的销量：" + f1);
                            // Flavor and discount amounts are stored as text, so they are parsed
                            // to numbers, added with MathUtils, and stored back as text.
                            info.setSpecAmt(String.valueOf(MathUtils.refinedCaculationAdd(Double.valueOf(info.getSpecAmt()), Double.valueOf(tlist.get(j).getSpecAmt()))));
                            info.setDscAmt(String.valueOf(MathUtils.refinedCaculationAdd(Double.valueOf(info.getDscAmt()), Double.valueOf(tlist.get(j).getDscAmt()))));
                            tlist.remove(j);
                        }
                    }

                    // Drops goods whose quantity and amount are both zero. Each remaining goods
                    // gets the next rank id, in the order ReportUtil returned them. For example,
                    // if the second of three merged goods is all zero, the other two get ids 1 and
                    // 2.
                    if (!(info.getSaleNum() == 0 && info.getSaleAmount() == 0)) {
                        info.setId(rank);
                        rank += 1;
                        sumKouWei = MathUtils.refinedCaculationAdd(sumKouWei, Double.valueOf(info.getSpecAmt()));
                        // The quantity total adds each quantity after it is formatted by
                        // getFormatNumber2Dec and parsed back. It does not add the three-decimal
                        // value stored on the record.
                        sumXiaoLiang = MathUtils.refinedCaculationAdd(sumXiaoLiang, Double.parseDouble(MathUtils.getFormatNumber2Dec(info.getSaleNum())));
                        sumYouHui = MathUtils.refinedCaculationAdd(sumYouHui, Double.valueOf(info.getDscAmt()));
                        sumShiShou = MathUtils.refinedCaculationAdd(sumShiShou, info.getSaleAmountWithoutRate());
                        tlist0.add(info);
                    }

                }


                // Only the receipts total is multiplied by AppBaseData's Hsj rate. The other three
                // totals stay as summed.
                sumShiShou = MathUtils.refinedCaculationMulti(sumShiShou,AppBaseData.getInstance().getHsjRate(),2,4);
                LogUtil.D("size:" + tlist0.size());
                LogUtil.D("sumKouWei:" + sumKouWei);
                LogUtil.D("sumXiaoLiang:" + sumXiaoLiang);
                LogUtil.D("sumYouHui:" + sumYouHui);
                LogUtil.D("sumShiShou:" + sumShiShou);


                // The emptiness check is on the fetched list, not the filtered one. So a range
                // whose goods are all zero still returns a success result, with an empty list.
                if (tlist.isEmpty()) {
                    return null;
                }

                return CtrlResult.createSuccessResult(tlist0);
            }

        }, new CtrlTask.ICtrlResp<List<ReportUtil.GoodsTradeDetail>>() {
            @Override
            public void onSuccess(CtrlResult<List<ReportUtil.GoodsTradeDetail>> result) {
                List<ReportUtil.GoodsTradeDetail> tlist = result.getData();
                // Stores the filtered list so that later sorts, searches and prints act on it. The
                // footer totals come from the fields doWork has just set.
                detailList = tlist;
                RankAdapter adapter = new RankAdapter(tlist);
                recyclerView.setAdapter(adapter);
                numView.setText(String.format(getString(R.string.gong_item), tlist.size()));
                customSortViewFlavorPriceSum.setText(sumKouWei + "");
                sortViewGoodsSaleAmountSum.setText(sumXiaoLiang + "");
                customSortViewGoodsDisCountSum.setText(sumYouHui + "");
                customSortViewGoodsReceiptsSum.setText(sumShiShou + "");

            }

            @Override
            public void onFailOrCancel(CtrlResult<List<ReportUtil.GoodsTradeDetail>> result) {
                // Clears the table and writes zero to the footer. Setting detailList to null makes
                // the sort handlers and the search return at once until the next successful load.
                RankAdapter adapter = new RankAdapter(null);
                recyclerView.setAdapter(adapter);
                detailList = null;
                numView.setText(String.format(getString(R.string.gong_item), 0));
                customSortViewFlavorPriceSum.setText("0");
                sortViewGoodsSaleAmountSum.setText("0");
                customSortViewGoodsDisCountSum.setText("0");
                customSortViewGoodsReceiptsSum.setText("0");

            }
        }).exec();
    }

    /**
     * 在onStart中重新查询数据
     */
    @Override
    public void onStart() {
        // Reloading on every start refreshes the report for the current time range whenever the
        // fragment comes back into view.
        super.onStart();
        reLoadDataAfterTimeChange();
    }

    @OnClick({R.id.textView_best_goods_ranking, R.id.textView_best_goods_number, R.id.textView_best_goods_type,
            R.id.textView_best_goods_name, R.id.textView_best_goods_price, R.id.textView_best_goods_flavor_price,
            R.id.textView_best_goods_sale_amount, R.id.textView_best_goods_discounts, R.id.textView_best_goods_receipts,
            R.id.btn_record_search, R.id.btn_best_report_print})
    public void print(View view) {
        // Header ids go to the same sort handlers the custom listeners call, the print button
        // starts a print task, and the search button looks up a goods code.
        switch (view.getId()) {
            case R.id.textView_best_goods_ranking:
                rankClick();
                break;
            case R.id.textView_best_goods_number:
                numberClick();
                break;
            case R.id.textView_best_goods_type:
                typeClick();
                break;
            case R.id.textView_best_goods_name:
                nameClick();
                break;
            case R.id.textView_best_goods_price:
                priceClick();
                break;
            case R.id.textView_best_goods_flavor_price:
                flavorClick();
                break;
            case R.id.textView_best_goods_sale_amount:
                amountClick();
                break;
            case R.id.textView_best_goods_discounts:
                discountClick();
                break;
            case R.id.textView_best_goods_receipts:
                receiptsClick();
                break;

            case R.id.btn_best_report_print:
                //打印
                new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
                    @Override
                    public CtrlResult<Void> doWork() {
                        // Passes detailList in its current sort order, together with the selected
                        // range, to PrinterUtil.printRankBill.
                        PrinterUtil.printRankBill(timeGround.getStartTimeStamp(), timeGround.getEndTimeStamp(), detailList);
                        return null;
                    }
                }).exec();
                break;

            case R.id.btn_record_search:
                // Linear search that stops at the first row whose goods code equals the entered
                // text exactly, using case-sensitive String.equals. The match is scrolled into
                // view and marked as selected in the current adapter.
                if (detailList == null) return;
                boolean isFind = false;
                for (int i = 0; i < detailList.size(); i++) {
                    ReportUtil.GoodsTradeDetail goodsTradeDetail = detailList.get(i);
                    String editText = ViewUtils.getText(editTextGoodsCode);
                    if (goodsTradeDetail.getGoodsCode().equals(editText)) {
                        isFind = true;
                        recyclerView.smoothScrollToPosition(i);
                        // This cast holds because every place in this class that sets an adapter
                        // sets a RankAdapter.
                        RankAdapter rankAdapter = (RankAdapter) recyclerView.getAdapter();
                        rankAdapter.setSelectPos(i);
                        break;
                    }
                }
                // Also reached when detailList is empty, because the loop then never runs.
                if (!isFind)
                    AppHandler.showUIToast(getString(R.string.goods_code_not_exist));
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs on the view returned by the base class. The @BindView fields have no value
        // until this line has run.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected int setLayoutResourceID() {
        // This layout must contain every id bound and click-mapped above.
        return R.layout.fragment_best_goods_report;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this line the bound view fields must not be used until onCreateView binds them
        // again.
        unbinder.unbind();
    }
}
