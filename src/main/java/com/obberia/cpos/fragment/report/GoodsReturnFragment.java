/*
 * Shows a report of returned goods for the date range held in timeGround, filling a RecyclerView
 * and a row count each time the fragment starts. Six column headers each sort the loaded list in
 * place and then install a new adapter over it so the view redraws. Each header toggles between
 * ascending and descending through its own flag. The print button sends the formatted range and
 * the list, in whatever order it was last sorted, to the receipt printer. The list field is the
 * shared state: a load replaces it, a failed load sets it to null, and the sort handlers do
 * nothing while it is null or empty.
 */
package com.obberia.cpos.fragment.report;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.view.CustomSortView;
import com.obberia.db.entity.RetreatReason;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.reports.ReportUtil;
import com.obberia.util.NetTimeUtil;
import com.obberia.util.PrinterUtil;

import java.util.Collections;
import java.util.List;

/**
 * 商品退货汇总
 */
public class GoodsReturnFragment extends BaseDateReport {

    @BindView(R.id.recyclerView_goods_return)
    RecyclerView recyclerView;
    @BindView(R.id.textView_goods_return_message)
    TextView numView;
    @BindView(R.id.textView_goods_return_ranking)
    CustomSortView textViewGoodsRank;
    @BindView(R.id.textView_goods_return_name)
    CustomSortView textViewGoodsName;
    @BindView(R.id.textView_goods_return_type)
    CustomSortView textViewGoodsType;
    @BindView(R.id.textView_goods_return_time)
    CustomSortView textViewReturnTime;
    @BindView(R.id.textView_goods_return_reason)
    CustomSortView textViewReturnReason;
    @BindView(R.id.textView_goods_return_operator)
    CustomSortView textViewOperator;


    /**
     * Holds the rows from the last successful load and is null when no rows are loaded. The sort handlers
     * reorder it in place, and printing uses it in its current order.
     */
    private List<RetreatReason> list;
    /**
     * One direction flag per sortable column, where true means that column was last sorted
     * ascending. They start false and are not reset on reload, so the first click on a column
     * sorts ascending and each later click flips the order.
     */
    private boolean isRank;
    private boolean isGoodsName;
    private boolean isGoodsType;
    private boolean isReturnTime;
    private boolean isReturnReason;
    private boolean isOperator;


    @Override
    protected void setUpView(){
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The cast assumes the RecyclerView's item animator is a SimpleItemAnimator; turning off
        // change animations lets changed rows redraw in place without a cross-fade.
        SimpleItemAnimator animator = (SimpleItemAnimator)recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        textViewGoodsRank.setCustomOnClickListener(view -> rankClick());
        textViewGoodsName.setCustomOnClickListener(view -> nameClick());
        textViewGoodsType.setCustomOnClickListener(view -> typeClick());
        textViewReturnTime.setCustomOnClickListener(view -> timeClick());
        textViewReturnReason.setCustomOnClickListener(view -> reasonClick());
        textViewOperator.setCustomOnClickListener(view -> operatorClick());
    }
    @Override
    public void onStart() {
        super.onStart();
        // Reloading here fetches the report again every time the fragment starts, not only after
        // the date range changes.
        reLoadDataAfterTimeChange();
    }
    @Override
    protected void reLoadDataAfterTimeChange() {
        new CtrlTask<>(new CtrlTask.ICtrlWork<List<RetreatReason>>() {
            @Override
            public CtrlResult<List<RetreatReason>> doWork() {
                // The range bounds are read from timeGround when doWork runs, not when the task is
                // created.
                List<RetreatReason> result = ReportUtil.statisticRefundList(timeGround.getStartTimeStamp(), timeGround.getEndTimeStamp());
                // An empty result is not wrapped as a success; null is returned in its place.
                if (result.isEmpty()){
                    return null;
                }
                return CtrlResult.createSuccessResult(result);
            }
        }, new CtrlTask.ICtrlResp<List<RetreatReason>>() {
            @Override
            public void onSuccess(CtrlResult<List<RetreatReason>> result) {
                list = result.getData();

                recyclerView.setAdapter(new ReturnAdapter(list));
                // The count is taken from the same list the adapter shows, so it matches the rows
                // displayed.
                numView.setText(String.format(getString(R.string.gong_item),list.size()));
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<RetreatReason>> result) {
                // Clearing the list makes every sort handler return early and hands null to
                // printing. The view is reset to a new adapter built with nulls, and the count
                // shows 0.
                list = null;
                recyclerView.setAdapter(new GiveAdapter(null,null,false));
                numView.setText(String.format(getString(R.string.gong_item),0));
            }
        }).exec();
    }

    /**
     * The generated binding class calls this on a header click; the work lives in rankClick so the
     * listener set in setUpView can share it.
     */
    @OnClick(R.id.textView_goods_return_ranking)
    void rankOnClick() {
        rankClick();
    }

    /**
     * Sorts by id. Nothing is sorted before a successful load or after a failed one. The flag
     * flips first, so from its initial false the first click gives ascending (ids 3,1,2 become
     * 1,2,3) and the next gives descending (3,2,1). The list is reordered in place, so the order
     * also applies to later printing.
     */
    private void rankClick() {
        if (list == null){
            return;
        }
        if(list.size()==0){
            return;
        }
        isRank =!isRank;
        if(isRank){
            Collections.sort(list, (returnReason, t1) -> returnReason.getId()-t1.getId());
        }
        else{
            Collections.sort(list, (returnReason, t1) -> t1.getId()-returnReason.getId());
        }
        recyclerView.setAdapter(new GiveAdapter(null,list,false));
    }

    @OnClick(R.id.textView_goods_return_name)
    void nameOnclick() {
        nameClick();
    }

    private void nameClick() {
        if (list == null){
            return;
        }
        if(list.size()==0){
            return;
        }
        isGoodsName =!isGoodsName;
        if(isGoodsName){
            // Names are compared with String.compareTo, which orders by UTF-16 code units and is
            // case-sensitive, so "Z" sorts before "a".
            Collections.sort(list, (returnReason, t1) -> returnReason.getGoodsName().compareTo(t1.getGoodsName()));
        }
        else{
            Collections.sort(list, (returnReason, t1) -> t1.getGoodsName().compareTo(returnReason.getGoodsName()));
        }
        recyclerView.setAdapter(new GiveAdapter(null,list,false));
    }

    @OnClick(R.id.textView_goods_return_type)
    void typeOnclick() {
        typeClick();
    }

    private void typeClick() {
        if (list == null){
            return;
        }
        if(list.size()==0){
            return;
        }
        isGoodsType =!isGoodsType;
        if(isGoodsType){
            // Category names use the same case-sensitive ordering as goods names.
            Collections.sort(list, (returnReason, t1) -> returnReason.getCategoryName().compareTo(t1.getCategoryName()));
        }
        else{
            Collections.sort(list, (returnReason, t1) -> t1.getCategoryName().compareTo(returnReason.getCategoryName()));
        }
        recyclerView.setAdapter(new GiveAdapter(null,list,false));
    }

    @OnClick(R.id.textView_goods_return_time)
    void timeOnlick() {
        timeClick();
    }

    private void timeClick() {
        if (list == null){
            return;
        }
        if(list.size()==0){
            return;
        }
        isReturnTime =!isReturnTime;
        if(isReturnTime){
            // Return times are compared as millisecond values with Long.compare, so the ascending
            // click puts the earliest return first.
            Collections.sort(list, (returnReason, t1) -> Long.compare(returnReason.getRetreatTimeMills(), t1.getRetreatTimeMills()));
        }
        else{
            Collections.sort(list, (returnReason, t1) -> Long.compare(t1.getRetreatTimeMills(), returnReason.getRetreatTimeMills()));
        }
        recyclerView.setAdapter(new GiveAdapter(null,list,false));
    }

    @OnClick(R.id.textView_goods_return_reason)
    void reasonOnclick() {
        reasonClick();
    }

    /**
     * Same toggle pattern as the other headers, keyed on the return reason text.
     */
    private void reasonClick() {
        if (list == null){
            return;
        }
        if(list.size()==0){
            return;
        }
        isReturnReason =!isReturnReason;
        if(isReturnReason){
            Collections.sort(list, (returnReason, t1) -> returnReason.getRetreat_reason().compareTo(t1.getRetreat_reason()));
        }
        else{
            Collections.sort(list, (returnReason, t1) -> t1.getRetreat_reason().compareTo(returnReason.getRetreat_reason()));
        }
        recyclerView.setAdapter(new GiveAdapter(null,list,false));
    }

    @OnClick(R.id.textView_goods_return_operator)
    void operatorOnclick() {
        operatorClick();
    }

    /**
     * Same toggle pattern, keyed on the operator text.
     */
    private void operatorClick() {
        if (list == null){
            return;
        }
        if(list.size()==0){
            return;
        }
        isOperator =!isOperator;
        if(isOperator){
            Collections.sort(list, (returnReason, t1) -> returnReason.getOperator().compareTo(t1.getOperator()));
        }
        else{
            Collections.sort(list, (returnReason, t1) -> t1.getOperator().compareTo(returnReason.getOperator()));
        }
        recyclerView.setAdapter(new GiveAdapter(null,list,false));
    }

    /**
     * Both range timestamps are formatted with getDateLocalTime2 to label the printed bill.
     */
    @OnClick(R.id.btn_return_print)
    void returnPrintOnclick() {
        // The list is passed as currently sorted. It may be null if no rows are loaded.
        PrinterUtil.printReturnShopBill(NetTimeUtil.getDateLocalTime2(timeGround.getStartTimeStamp()), NetTimeUtil.getDateLocalTime2(timeGround.getEndTimeStamp()), list);
    }

    /**
     * The layout returned here must contain every id the binding class looks up, since each of
     * those lookups is required.
     */
    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_goods_return;
    }
}
