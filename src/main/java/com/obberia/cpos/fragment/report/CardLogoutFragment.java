/*
 * Lists card operation records of one type, fetched through CashierFunc inside a CtrlTask, and
 * shows how many were found. newInstance stores the type in the arguments, and setUpView reads it
 * back and attaches an adapter that wraps mList. setUpData calls today() and then loads records
 * for the range that timeGround reports. Later loads come from a date change or from the search
 * button: a keyword searches within the date range, and an empty field loads every record of the
 * type whatever its date.
 */
package com.obberia.cpos.fragment.report;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.CardOperateAdapter;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.CardOperateData;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CardLogoutFragment extends BaseDateReport {

    @BindView(R.id.textView_card_logout_message)
    TextView numView;
    @BindView(R.id.recyclerView_card_logout)
    RecyclerView recyclerViewLogout;
    @BindView(R.id.search_mem_statistic)
    Button searchBtn;
    @BindView(R.id.editText_member_search)
    EditText inputView;

    /**
     * Card operation type passed to every query; it stays 0 unless the arguments hold a "type"
     * entry.
     */
    private int type = 0;
    //数据
    private CardOperateAdapter mAdapter;
    /**
     * Shared with mAdapter by reference, so it is only cleared and refilled, never reassigned; a
     * new list object would leave the adapter showing the old one.
     */
    private List<CardOperateData> mList = new ArrayList<>();

    /**
     * The type lives in the arguments bundle, not in a field, so it survives when the system
     * re-creates the fragment.
     */
    public static CardLogoutFragment newInstance(int type) {
        CardLogoutFragment fragment = new CardLogoutFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick(R.id.search_mem_statistic)
    public void clickSearch() {

        // In offline mode the search is refused with a dialog and nothing is loaded.
        if (BaseUtil.isOffline()) {
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getActivity());
            return;
        }
        String kw = inputView.getText().toString();
        // A keyword narrows the query to the current date range; an empty field falls back to
        // every record of this type, ignoring the dates.
        if (!BaseUtil.isNull(kw)) {
            search(kw);
        } else {
            loadAllData();
        }
    }

    private void search(String kw) {
        // The bounds are read here and captured by the lambda, so a date change after this point
        // does not alter the running query.
        long st = timeGround.getStartTimeStamp();
        long et = timeGround.getEndTimeStamp();

        new CtrlTask<List<CardOperateData>>(() -> CtrlResult.createSuccessResult(CashierFunc.newInstance().selectCardOperateDataList(st, et, type, kw)), new CtrlTask.ICtrlResp<List<CardOperateData>>() {
            @Override
            public void onSuccess(CtrlResult<List<CardOperateData>> rsp) {
                // Results replace the previous list rather than being appended; the message shows
                // mList.size(), so 12 returned rows give a count of 12.
                mList.clear();
                List<CardOperateData> list = rsp.getData();
                if (list != null) {
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    numView.setText(String.format(Locale.CHINA, "共有信息%d条", mList.size()));
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<CardOperateData>> rsp) {
                // On failure or cancel only the count text drops to 0; mList and the rows on
                // screen keep the previous result.
                numView.setText(String.format(Locale.CHINA, "共有信息%d条", 0));
            }
        }).exec();
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_card_logout;
    }

    @Override
    protected void setUpView() {

        Bundle bundle = getArguments();
        // Without arguments or a "type" key, type keeps its default of 0.
        if (bundle != null && bundle.containsKey("type")) {
            type = bundle.getInt("type", 0);
        }

        initViewAndListener();
    }

    @Override
    protected void setUpData() {
        // today() runs before initData because initData reads the start and end bounds from
        // timeGround.
        super.setUpData();
        today();
        initData();
    }

    private void initData() {

        long st = timeGround.getStartTimeStamp();
        long et = timeGround.getEndTimeStamp();

        // Same callbacks as search, but the query is bounded by date range and type only.
        new CtrlTask<List<CardOperateData>>(() -> CtrlResult.createSuccessResult(CashierFunc.newInstance().selectCardOperateDataList(st, et, type)), new CtrlTask.ICtrlResp<List<CardOperateData>>() {
            @Override
            public void onSuccess(CtrlResult<List<CardOperateData>> rsp) {
                mList.clear();
                List<CardOperateData> list = rsp.getData();
                if (list != null) {
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    numView.setText(String.format(Locale.CHINA, "共有信息%d条", mList.size()));
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<CardOperateData>> rsp) {
                numView.setText(String.format(Locale.CHINA, "共有信息%d条", 0));
            }
        }).exec();
    }

    private void loadAllData() {
        // No date bounds are passed, so every record of this type is fetched.
        new CtrlTask<List<CardOperateData>>(() -> CtrlResult.createSuccessResult(CashierFunc.newInstance().selectCardOperateDataList(type)), new CtrlTask.ICtrlResp<List<CardOperateData>>() {
            @Override
            public void onSuccess(CtrlResult<List<CardOperateData>> rsp) {
                mList.clear();
                List<CardOperateData> list = rsp.getData();
                if (list != null) {
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    numView.setText(String.format(Locale.CHINA, "共有信息%d条", mList.size()));
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<CardOperateData>> rsp) {
                numView.setText(String.format(Locale.CHINA, "共有信息%d条", 0));
            }
        }).exec();
    }

    @Override
    protected void reLoadDataAfterTimeChange() {
        // Reloads by date range and type only; any keyword still in inputView is not applied.
        initData();
    }

    private void initViewAndListener() {
        // This must run before any load result arrives, because the callbacks call
        // notifyDataSetChanged on mAdapter.
        mAdapter = new CardOperateAdapter(mList);
        recyclerViewLogout.setAdapter(mAdapter);
        recyclerViewLogout.setLayoutManager(new LinearLayoutManager(getContext()));
    }

}
