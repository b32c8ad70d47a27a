/*
 * Report screen listing gift records within the start and end timestamps of the inherited
 * timeGround. The list reloads on every onStart and whenever reLoadDataAfterTimeChange is called.
 * It is loaded through a CtrlTask. On success the records go into a new gift-mode GiveAdapter and
 * the row count is shown; on failure or cancel both are cleared. Each of the six column headers
 * toggles its own sort direction, sorts the shared reasons list in place and installs a fresh
 * adapter, which also clears the row selection. Headers reach the sort methods both through custom
 * listeners set in setUpView and through @OnClick methods bound by the binding class.
 */
package com.obberia.cpos.fragment.report;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.view.CustomSortView;
import com.obberia.db.entity.GiveReason;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.reports.ReportUtil;

import java.util.Collections;
import java.util.List;

public class GiveFragment extends BaseDateReport {

    /**
     * Filled by GiveFragment_ViewBinding from the layout ids.
     */
    @BindView(R.id.recyclerView_give_as) RecyclerView recyclerView;
    @BindView(R.id.textView_give_as_message) TextView numView;
    @BindView(R.id.textView_give_as_ranking) CustomSortView textViewRank;
    @BindView(R.id.textView_give_as_name) CustomSortView textViewGoodsName;
    @BindView(R.id.textView_give_as_type) CustomSortView textViewGoodsType;
    @BindView(R.id.textView_give_as_time) CustomSortView textViewGoodsTime;
    @BindView(R.id.textView_give_as_reason) CustomSortView textViewGiveReason;
    @BindView(R.id.textView_give_as_operator) CustomSortView textViewOperator;
    /**
     * The list on screen; every sort method reorders this same list in place. Null after a failed
     * or cancelled load, which makes every sort a no-op.
     */
    private List<GiveReason> reasons;
    /**
     * One direction flag per column, flipped on each header tap; the first tap sorts ascending.
     * Flags are independent, so switching columns keeps each column's last direction.
     */
    private boolean isRank = false;
    private boolean isGoodsName = false;
    private boolean isGoodsType = false;
    private boolean isGoodsTime = false;
    private boolean isReason = false;
    private boolean isOperator = false;

    @Override
    protected void setUpView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Each custom listener calls the same private sort method as the matching @OnClick
        // handler.
        textViewRank.setCustomOnClickListener(view -> rankClick());
        textViewGoodsName.setCustomOnClickListener(view -> nameClick());
        textViewGoodsType.setCustomOnClickListener(view -> typeClick());
        textViewGoodsTime.setCustomOnClickListener(view -> timeClick());
        textViewGiveReason.setCustomOnClickListener(view -> reasonClick());
        textViewOperator.setCustomOnClickListener(view -> operatorClick());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading on each start shows fresh data when the screen returns.
        reLoadDataAfterTimeChange();
    }

    @Override
    protected void reLoadDataAfterTimeChange() {
        new CtrlTask<>(new CtrlTask.ICtrlWork<List<GiveReason>>() {
            @Override
            public CtrlResult<List<GiveReason>> doWork() {
                // Queries gift records between the two timestamps currently chosen in timeGround.
                List<GiveReason> list = ReportUtil.statisticGiveList(timeGround.getStartTimeStamp(),timeGround.getEndTimeStamp());
                LogUtil.D("size:" + list.size());
                // An empty query result is not wrapped as a success result.
                return list.isEmpty() ? null : CtrlResult.createSuccessResult(list);
            }
        }, new CtrlTask.ICtrlResp<List<GiveReason>>() {
            @Override
            public void onSuccess(CtrlResult<List<GiveReason>> result) {
                reasons = result.getData();
                // A new adapter is built rather than notifying the old one; its selection starts
                // at -1.
                recyclerView.setAdapter(new GiveAdapter(reasons,null,true));
                // The gong_item format string receives the row count as its argument.
                numView.setText(String.format(getString(R.string.gong_item), reasons.size()));
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<GiveReason>> result) {
                // Dropping the list makes later header taps return early.
                reasons = null;
                recyclerView.setAdapter(new GiveAdapter(null,null,true));
                numView.setText(String.format(getString(R.string.gong_item), 0));
            }
        }).exec();
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_give_as;
    }

    @OnClick(R.id.textView_give_as_ranking)
    void rankOnclick(){
        rankClick();
    }

    private void rankClick(){
        // With no data or no rows there is nothing to sort, and the direction flag is left
        // unchanged.
        if(reasons == null){
            return;
        }
        if(reasons.size() == 0){
            return;
        }
        // Example: ids 3,1,2; the first tap gives 1,2,3 and the second gives 3,2,1.
        isRank = !isRank;
        if (isRank) {
            Collections.sort(reasons,(a,b) -> a.getId() - b.getId() );
        }else{
            Collections.sort(reasons,(a,b) -> b.getId() - a.getId());
        }
        // Reattaching a new adapter redraws all rows and clears any highlighted row.
        recyclerView.setAdapter(new GiveAdapter(reasons,null,true));
    }

    @OnClick(R.id.textView_give_as_name)
    void nameOnlick(){
        nameClick();
    }

    private void nameClick(){
        if(reasons == null){
            return;
        }
        if(reasons.size() == 0){
            return;
        }
        isGoodsName = !isGoodsName;
        if (isGoodsName) {
            // Assumes every record has a non-null goods name, since compareTo is called on it.
            Collections.sort(reasons,(a,b) -> a.getGiveGoodsName().compareTo(b.getGiveGoodsName()));
        }else{
            Collections.sort(reasons,(a,b) -> b.getGiveGoodsName().compareTo(a.getGiveGoodsName()));
        }
        recyclerView.setAdapter(new GiveAdapter(reasons,null,true));
    }

    @OnClick(R.id.textView_give_as_type)
    void typeOnclick(){
        typeClick();
    }

    private void typeClick(){
        if(reasons == null){
            return;
        }
        if(reasons.size() == 0){
            return;
        }
        isGoodsType = !isGoodsType;
        if (isGoodsType) {
            // Assumes non-null category names, for the same reason.
            Collections.sort(reasons,(a,b) -> a.getCategoryName().compareTo(b.getCategoryName()));
        }else{
            Collections.sort(reasons,(a,b) -> b.getCategoryName().compareTo(a.getCategoryName()));
        }
        recyclerView.setAdapter(new GiveAdapter(reasons,null,true));
    }

    @OnClick(R.id.textView_give_as_time)
    void timeOnclick(){
        timeClick();
    }

    private void timeClick(){
        if(reasons == null){
            return;
        }
        if(reasons.size() == 0){
            return;
        }
        isGoodsTime = !isGoodsTime;
        if (isGoodsTime) {
            // Long.compare on the timestamps; ascending puts the oldest gift first.
            Collections.sort(reasons,(a,b) -> Long.compare(a.getGiveTimeMills(), b.getGiveTimeMills()));
        }else{
            Collections.sort(reasons,(a,b) -> Long.compare(b.getGiveTimeMills(), a.getGiveTimeMills()));
        }
        recyclerView.setAdapter(new GiveAdapter(reasons,null,true));
    }

    @OnClick(R.id.textView_give_as_reason)
    void reasonOnclick(){
        reasonClick();
    }

    private void reasonClick(){
        if(reasons == null){
            return;
        }
        if(reasons.size() == 0){
            return;
        }
        isReason = !isReason;
        if (isReason) {
            // Reason text is compared by String order and must be non-null.
            Collections.sort(reasons,(a,b) -> a.getGive_reason().compareTo(b.getGive_reason()));
        }else{
            Collections.sort(reasons,(a,b) -> b.getGive_reason().compareTo(a.getGive_reason()));
        }
        recyclerView.setAdapter(new GiveAdapter(reasons,null,true));
    }

    @OnClick(R.id.textView_give_as_operator)
    void operatorOnclick(){
        operatorClick();
    }

    private void operatorClick(){
        if(reasons == null){
            return;
        }
        if(reasons.size() == 0){
            return;
        }
        isOperator = !isOperator;
        if (isOperator) {
            // Operator names are compared by String order and must be non-null.
            Collections.sort(reasons,(a,b) -> a.getOperator().compareTo(b.getOperator()));
        }else{
            Collections.sort(reasons,(a,b) -> b.getOperator().compareTo(a.getOperator()));
        }
        recyclerView.setAdapter(new GiveAdapter(reasons,null,true));
    }
}
