/*
 * Shows the member grades in a selectable list and lets the user flip the list's order by grade
 * code. Loading starts from setUpData: a CtrlTask fetches all grades into mgList. Only on success,
 * and only while the fragment still has an activity, is the RecyclerView given an adapter over
 * that same list. A later click on the grade-code header sorts mgList in place and hands it back
 * to the adapter. Before the load finishes mgList is null and those clicks do nothing. Under the
 * HSJ flavor the message view gets a fixed notice text.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.MemberTypeAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.view.CustomSortView;
import com.obberia.db.entity.MemGrade;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.member.MemberAction;
import com.obberia.util.FlavorUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MemberTypeFragment extends BaseFragment {
    /**
     * Created in initRecycle, so it stays null until the first load succeeds with an activity
     * attached.
     */
    private MemberTypeAdapter memberTypeAdapter;
    /**
     * Filled by the load task and passed by reference to the adapter; sorting reorders this same
     * list object.
     */
    private List<MemGrade> mgList;
    /**
     * Sort direction, flipped before each sort: true means descending by grade code and false
     * ascending. Because it starts false, the first click gives descending order.
     */
    private boolean isSort = false;

    @BindView(R.id.textView_type_message)
    TextView serverView;
    @BindView(R.id.recyclerView_type)
    RecyclerView recyclerViewType;
    @BindView(R.id.textView_type_number)
    CustomSortView customSortViewNumber;
    @BindView(R.id.textView_type_grade)
    CustomSortView customSortViewGrade;
    @BindView(R.id.textView_type_discounts)
    CustomSortView customSortViewDiscounts;
    @BindView(R.id.textView_type_consume)
    CustomSortView customSortViewConsume;
    @BindView(R.id.textView_type_member_price)
    CustomSortView customSortViewPrice;
    @BindView(R.id.textView_type_isIntegral)
    CustomSortView customSortViewisIntegral;
    @BindView(R.id.textView_type_isUse)
    CustomSortView customSortViewisUse;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_member_type;
    }

    @Override
    protected void setUpView() {
        if (FlavorUtil.isHSJ()) {
            // Only the HSJ flavor replaces the default message in the header text view.
            serverView.setText("如需修改信息请到惠商+云平台修改");
        }
    }

    @Override
    protected void setUpData() {
        initData();
    }

    private void initData() {
        getAllMemberType();
    }

    /**
     * Loads grades through MemberAction.getMemGrades inside a CtrlTask. Any exception is logged
     * and turned into an error result, whose message is shown as a toast; only a success goes on
     * to build the list view.
     */
    private void getAllMemberType() {
        new CtrlTask<Void>(() -> {
            try {
                mgList = MemberAction.getMemGrades();
                return CtrlResult.createSuccessResult();
            } catch (Exception e) {
                LogUtil.w("获取会员类型失败", e);
                return CtrlResult.createErrorResult(e.getMessage());
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                // The result can arrive after the fragment has left its activity; the check keeps
                // the adapter from being built with a null context.
                if (getActivity() != null) {
                    initRecycle();
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                AppHandler.showUIToast(result.getRespMsg());
            }
        }).exec();
    }

    /**
     * Gives the list a vertical LinearLayoutManager and a new adapter over mgList, then marks row
     * 0 as chosen. A row click moves the choice to the tapped position.
     */
    private void initRecycle() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerViewType.setLayoutManager(layoutManager);
        memberTypeAdapter = new MemberTypeAdapter(getContext(), mgList);
        recyclerViewType.setAdapter(memberTypeAdapter);
        memberTypeAdapter.setChoose(0);
        memberTypeAdapter.setOnItemClick((view, position) -> memberTypeAdapter.setChoose(position));
    }

    @OnClick({R.id.textView_type_number})
    void onClick(View view) {
        if (view.getId() == R.id.textView_type_number) {
            // Ignored until the load has stored a list.
            if (mgList != null) {
                isSort = !isSort;
                // Example: clicks one, two and three give descending, ascending and descending
                // order, since isSort goes true, false, true.
                if (!isSort) {
                    Collections.sort(mgList, new Comparator<MemGrade>() {
                        @Override
                        public int compare(MemGrade o1, MemGrade o2) {
                            return o1.getMem_grade_code().compareTo(o2.getMem_grade_code());
                        }
                    });
                } else {
                    Collections.sort(mgList, new Comparator<MemGrade>() {
                        @Override
                        public int compare(MemGrade o1, MemGrade o2) {
                            return o2.getMem_grade_code().compareTo(o1.getMem_grade_code());
                        }
                    });
                }
                // The list was sorted in place, so the adapter receives the same object in its new
                // order.
                memberTypeAdapter.setData(mgList);
            }
        }
    }
}
