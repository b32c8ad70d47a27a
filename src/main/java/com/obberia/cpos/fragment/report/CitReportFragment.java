/*
 * Shows a paged list of sales records for the time range the base report selects, with keyword
 * search, paging controls, a detail dialog and a repayment confirmation. queryInner loads the
 * records in the background, filters them on the result callback and stores them in list.
 * changePageOption then works out pageNum and shows the first page. The paging buttons only move
 * page and call switchPage, which slices list into the adapter. So list, page, pageNum and
 * pageOption are shared state, and a query must finish before paging has anything to work on.
 */
package com.obberia.cpos.fragment.report;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.CitAdapter;
import com.obberia.cpos.dialog.BillDetailDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.SalesTable;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ConvertUtils;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class CitReportFragment extends BaseDateReport {

    /**
     * The adapter receives subList views of list, one page at a time; it also reports the row the
     * user selected, which is what detail and returnMoney act on.
     */
    private CitAdapter billAdapter = new CitAdapter();

    @BindView(R.id.textView_bill_showpage)
    TextView numView;

    @BindView(R.id.recyclerView_bill)
    RecyclerView recyclerViewBill;

    @BindView(R.id.editText_bill_search)
    EditText billCodeView;

    @BindView(R.id.editText_bill_page)
    TextView pageView;

    @BindView(R.id.textView_bill_page)
    TextView curPageView;

    /**
     * Total number of pages, recomputed by changePageOption from list size and pageOption; 0 when
     * list is null.
     */
    private int pageNum;

    /**
     * Holds the whole filtered result, not just the visible page; it becomes null after a failed
     * or cancelled query.
     */
    private List<SalesTable> list = new ArrayList<>();

    /**
     * Current page, counted from 1; the paging buttons clamp it against pageNum.
     */
    private int page = 1;
    /**
     * Rows per page, set to 50, 100 or 200 from the page-size popup.
     */
    private int pageOption = 50;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_cit;
    }

    @Override
    protected void reLoadDataAfterTimeChange() {
        // Reloads using whatever keyword is still in the search box; query empties the box, so a
        // reload after a search comes back unfiltered.
        queryInner(billCodeView.getText().toString().trim());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start reloads with no keyword, so results always reflect the current time range.
        queryInner("");
    }

    @Override
    protected void setUpView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        recyclerViewBill.setLayoutManager(layoutManager);

        recyclerViewBill.setAdapter(billAdapter);

        ((SimpleItemAnimator) recyclerViewBill.getItemAnimator()).
                setSupportsChangeAnimations(false);

    }

    @OnClick(R.id.editText_bill_page)
    public void onClickPage(){
        //自定义布局
        View popupWindowView = LayoutInflater.from(getContext()).inflate(R.layout.item_bill_page_selection, null);

        //创建PopupWindow对象
        PopupWindow popupWindow = new PopupWindow(popupWindowView, ConvertUtils.dp2px(72.0F), ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置PopupWindow的背景
        popupWindow.setFocusable(true);
        // A background is set together with outside-touchable so that a tap outside the popup
        // closes it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);



        int[] location = new int[2];
        pageView.getLocationOnScreen(location);

        // Measures with unspecified size so the height is known before showing, which lets the
        // popup sit just above the page-size field.
        popupWindowView.measure(0,0);
        int popupHeight = popupWindowView.getMeasuredHeight();

// 显示PopupWindow，将其定位到页数选择框的上方
        popupWindow.showAtLocation(pageView, Gravity.NO_GRAVITY,
                location[0], location[1] - popupHeight);

        // Each size option stores the new page size, closes the popup and re-pages list from page
        // 1, without querying again.
        View view50 = popupWindowView.findViewById(R.id.page_50);
        view50.setOnClickListener((v)->{
            pageOption = 50;
            pageView.setText("50");
            popupWindow.dismiss();
            changePageOption();
        });

        View view100 = popupWindowView.findViewById(R.id.page_100);
        view100.setOnClickListener((v)->{
            pageOption = 100;
            pageView.setText("100");
            popupWindow.dismiss();
            changePageOption();
        });

        View view200 = popupWindowView.findViewById(R.id.page_200);
        view200.setOnClickListener((v)->{
            pageOption = 200;
            pageView.setText("200");
            popupWindow.dismiss();
            changePageOption();
        });
    }

    /**
     * Resets to page 1 and derives pageNum by ceiling division, e.g. 120 rows at 50 per page gives
     * (120 + 49) / 50 = 3 pages.
     */
    private void changePageOption(){

        page = 1;

        if(list != null){
            int size = list.size();
            pageNum = (size + pageOption - 1) / pageOption;
            LogUtil.D("size:" + size + "总页数：" + pageNum +"每页条数：" + pageOption);

            // Only cuts a sublist when there is more than one page; otherwise the whole list goes
            // to the adapter.
            if(size > pageOption){
                List<SalesTable> firstPageList = list.subList(0, pageOption);
                LogUtil.D("first page size:" + firstPageList.size());
                billAdapter.setData(firstPageList);
            }else{
                billAdapter.setData(list);
            }

            curPageView.setText(String.format("%d/%d", page, pageNum));
        }else{
            pageNum = 0;
            billAdapter.setData(null);
            curPageView.setText(String.format("%d/%d", 0, 0));
        }
    }

    /**
     * Slices list for the current page. Full pages end at page * pageOption; the last page ends at
     * list.size(). For 120 rows at 50, page 3 shows rows 100 to 119. It does nothing with zero or
     * one page, since the first page is already shown.
     */
    private void switchPage(){
        if(pageNum == 0 || pageNum == 1){
            return;
        }

        if(pageNum > 1 && page != pageNum){
            int start = (page - 1) * pageOption;
            int end = page * pageOption;
            List<SalesTable> pageList = list.subList(start, end);
            billAdapter.setData(pageList);
            return;
        }

        if(pageNum > 1){
            int start = (page - 1) * pageOption;
            int end = list.size();
            List<SalesTable> pageList = list.subList(start, end);
            billAdapter.setData(pageList);
        }

    }

    @OnClick(R.id.btn_bill_mostleft)
    public void first() {
        page = 1;
        switchPage();
        curPageView.setText(String.format("%d/%d", page, pageNum));
    }

    @OnClick(R.id.btn_bill_mostright)
    public void end() {
        page = pageNum;
        switchPage();
        curPageView.setText(String.format("%d/%d", page, pageNum));
    }

    @OnClick(R.id.btn_bill_left)
    public void last() {
        // Previous page, never below 1.
        page--;
        if(page < 1){
            page = 1;
        }

        switchPage();
        curPageView.setText(String.format("%d/%d", page, pageNum));
    }

    @OnClick(R.id.btn_bill_right)
    public void next() {
        // Next page, capped at pageNum.
        page++;
        if(page > pageNum){
            page = pageNum;
        }
        switchPage();
        curPageView.setText(String.format("%d/%d", page, pageNum));
    }

    @OnClick(R.id.btn_query_bill)
    public void query() {
        queryInner(billCodeView.getText().toString().trim());
        // Clears the box after searching, so the keyword is not kept for later reloads.
        billCodeView.setText("");
    }

    @OnClick(R.id.btn_bill_details)
    public void detail() {

        SalesTable salesTable = billAdapter.getSelectItem();

        if(salesTable == null){
            return;
        }

        BillDetailDialog dialog = new BillDetailDialog(getActivity());

        dialog.setSalesTable(salesTable);

        dialog.show();
    }

    /**
     * Fetches all records between the time range's start and end stamps on the CtrlTask worker.
     * The keyword filter runs in onSuccess, not in the database call. Both callbacks end in
     * changePageOption, so paging is always rebuilt from the new list.
     */
    private void queryInner(String keyWord){

        LogUtil.D("keyWord:" + keyWord);
        new CtrlTask<>(() -> {
            List<SalesTable> dataList = CashierFunc.newInstance()
                    .getSTListCITByTime(timeGround.getStartTimeStamp(),
                            timeGround.getEndTimeStamp());


            if(dataList.isEmpty()){
                return null;
            }else{
                return CtrlResult.createSuccessResult(dataList);
            }
        }, new CtrlTask.ICtrlResp<List<SalesTable>>() {
            @Override
            public void onSuccess(CtrlResult<List<SalesTable>> result) {
                list = result.getData();

                if(!BaseUtil.isNull(keyWord)){
                    // Removes, in place, each record whose sale code, member phone, member name or
                    // memo does not contain the keyword (case-sensitive). i is decremented after a
                    // removal so that the element shifted into slot i is checked too.
                    for (int i = 0; i < list.size(); i++) {
                        String saleCode = list.get(i).getSale_code();
                        String memberPhone = list.get(i).getMember_phone() == null ? "" :
                                list.get(i).getMember_phone();
                        String memberName = list.get(i).getMember_name() == null ? "" :
                                list.get(i).getMember_name();
                        String citMemo = list.get(i).getCIT_MEMO() == null ? "" :
                                list.get(i).getCIT_MEMO();
                        if(!(saleCode.contains(keyWord) || memberPhone.contains(keyWord) || memberName.contains(keyWord) || citMemo.contains(keyWord))){
                            list.remove(i);
                            i--;
                        }
                    }
                }

                // The count shown is after filtering.
                numView.setText(String.format(getString(R.string.gong_item), list.size()));

                changePageOption();
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<SalesTable>> result) {
                list = null;
                numView.setText(String.format(getString(R.string.gong_item), 0));
                changePageOption();
            }
        }).exec();
    }

    @OnClick(R.id.btn_bill_Kitchen_play)
    void returnMoney() {

        // Needs a selected row. The dialog walks through statuses: 4 while asking for
        // confirmation, 3 while updateCITStatus runs, and 0 once success is shown.
        SalesTable st = billAdapter.getSelectItem();

        if(st == null){
            return;
        }

        TipDialog dialog = new TipDialog(getActivity());

        dialog.show();

        dialog.setTransStatus(4);
        dialog.setContent("是否确认已还款?");

        dialog.setOnClickOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm in status 4, the record is updated by sale code in place. A second OK
                // in status 0 closes the dialog and reloads so the list reflects the change.
                if (dialog.getTransStatus() == 4) {
                    dialog.setTransStatus(3);

                    CashierFunc.newInstance().updateCITStatus(st.getSale_code());

                    dialog.setContent("还款成功");
                    dialog.setTransStatus(0);
                } else if (dialog.getTransStatus() == 0) {
                    dialog.dismiss();
                    reLoadDataAfterTimeChange();
                } else {
                    dialog.dismiss();
                }
            }
        });


        dialog.setOnClickCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel is refused during status 3. In status 0 it closes the dialog and reloads,
                // the same as OK.
                if (dialog.getTransStatus() == 3) {
                    AppHandler.showUIToast("正在还款中，无法取消");
                } else if (dialog.getTransStatus() == 0) {
                    dialog.dismiss();
                    reLoadDataAfterTimeChange();
                } else {
                    dialog.dismiss();
                }

            }
        });

    }

}
