/*
 * Shows a paged, sortable list of members fetched from the server and runs member actions from it:
 * add, edit, card replacement and card-face number entry. The spinner and page buttons call
 * getMember, which loads one page on a background task and hands it to initRecycle to fill the
 * adapter; the search button swaps in search results instead. The fields page, pageOption, msList
 * and pageList hold the current page and are shared by paging, sorting and the action handlers.
 * Member actions go through authMemberCard, which checks offline mode and permissions before
 * checkMember opens the matching dialogs. Scan results arrive as events, activity results or raw
 * key events, and are routed to the search box or an open member info dialog.
 */
package com.obberia.cpos.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.api.PosApi;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.MemberRecordAdapter;
import com.obberia.cpos.adapter.SpinnerArrayAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.AddMemberDialog;
import com.obberia.cpos.dialog.BrushCardDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.EditMemberStored;
import com.obberia.cpos.dialog.MemberInfoDialog;
import com.obberia.cpos.dialog.MessageDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.cpos.view.CustomSortView;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.CardOperateData;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.Membership;
import com.obberia.global.AppBaseData;
import com.obberia.global.Constants;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.member.MemberAction;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.ScannerUtilV2;
import com.obberia.util.TrainingModeUtils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberRecordFragment extends BaseFragment {
    @BindView(R.id.action_bar_spinner)
    Spinner spinner;
    @BindView(R.id.recyclerView_record)
    RecyclerView recyclerViewRecord;
    @BindView(R.id.editText_record_search)
    EditText editTextSearch;
    @BindView(R.id.btn_record_search)
    Button searchBtn;
    @BindView(R.id.textView_bill_page)
    TextView curPageView;
    @BindView(R.id.btn_record_add)
    Button btnAddMember;
    @BindView(R.id.btn_record_modify)
    Button btnModify;
    @BindView(R.id.btn_bill_mostright)
    Button endPageBtn;
    @BindView(R.id.btn_bill_left)
    Button lastPageBtn;
    @BindView(R.id.btn_bill_right)
    Button nextPageBtn;
    @BindView(R.id.btn_bill_mostleft)
    Button firstPageBtn;
    @BindView(R.id.textView_member_message)
    TextView textViewMessage;
    @BindView(R.id.textView_record_name)
    CustomSortView textViewName;
    @BindView(R.id.textView_record_birthday)
    CustomSortView textViewBirthday;
    @BindView(R.id.textView_record_phone)
    CustomSortView textViewPhone;
    @BindView(R.id.textView_record_total)
    CustomSortView textViewTotal;
    @BindView(R.id.textView_record_number)
    CustomSortView textViewNumber;
    @BindView(R.id.textView_record_balance)
    CustomSortView textViewBalance;
    @BindView(R.id.btn_record_replace)
    Button btnReplace;
    @BindView(R.id.btn_record_additional)
    Button btnAdditional;
    @BindView(R.id.textView_record_type)
    CustomSortView textViewType;

    /**
     * Total count reported by the server on the last full page load. Searches do not change it, so
     * after a search the page counter and record count in initRecycle still come from the last
     * full load.
     */
    private int memberTotleNum = 0;                            //会员总数
    /**
     * Refers to the same list object as msList once initRecycle has run, so the column sorts
     * reorder msList as well.
     */
    private List<Membership> pageList;                        //当前页显示的集合
    /**
     * Holds only the rows of the current page or the current search result, never the whole member
     * base. getMember replaces it with a new list, while the search callbacks clear and refill it
     * in place.
     */
    private List<Membership> msList;                          //完整的会员集合
    private MemberRecordAdapter recordAdapter;          //会员列表
    /**
     * Derived in initRecycle from memberTotleNum and pageOption. It stays 0 until the first load
     * finishes.
     */
    private int pageNum;                                       //总页数
    /**
     * One-based page index sent to the server. The page buttons clamp it to the range 1..pageNum.
     */
    private int page = 1;                                      //当前页
    private int pageOption = 25;                          //每页显示多少条
    /**
     * Each flag flips on every click of its column header. When it becomes true that column is
     * sorted descending, when false ascending, so the first click gives descending order.
     */
    private boolean isNumber, isToal, isName, isBalance, isPhone, isBirthday;  //排序标志
    /**
     * Collects scanner keystrokes passed in from dispatchKeyEvent and returns a code once it has
     * one.
     */
    private ScannerUtilV2 scannerUtil = new ScannerUtilV2();
    /**
     * Kept as a field so scan events and activity results can pass a scanned value to the dialog
     * while it is showing.
     */
    MemberInfoDialog memberInfoDialog;  //会员信息界面

    @Override
    protected int setLayoutResourceID() {
        // The HSJ flavor uses its own layout. Every view bound above must exist in both layouts.
        return FlavorUtil.isHSJ() ? R.layout.fragment_hsj_member_record : R.layout.fragment_member_record;
    }

    @Override
    protected void setUpView() {
        //注册订阅者
        EventBus.getDefault().register(this);
        msList = new ArrayList<>();
    }

    @Override
    protected void setUpData() {
        LogUtil.D("quick fragment setUpData");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (FlavorUtil.isHSJ()) {
            // The HSJ flavor searches for a single member by phone or card-face number, so the
            // hint differs from the default fuzzy search.
            editTextSearch.setHint("请输入手机号或卡面号");
        }
        // The positions in R.array.page must line up with the page sizes chosen in onItemSelected
        // below.
        spinner.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.page)));
        // Android also reports the initial selection after the adapter is set, which is what loads
        // the first page. No other setup step calls getMember.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //切换每页条数后回到第一页
                page = 1;
                // Positions 0 to 4 map to 25, 50, 100, 200 and 500 rows. Any other position keeps
                // the previous size but still reloads page 1.
                if (position == 0) {
                    pageOption = 25;
                }
                if (position == 1) {
                    pageOption = 50;
                }
                if (position == 2) {
                    pageOption = 100;
                }
                if (position == 3) {
                    pageOption = 200;
                }
                if (position == 4) {
                    pageOption = 500;
                }
                getMember(page, pageOption);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The four page buttons do nothing in offline mode, because every page is fetched from the
     * server.
     */
    @OnClick(R.id.btn_bill_mostleft)
    public void first() {
        if (BaseUtil.isOffline()) {
            return;
        }
        page = 1;
        switchPage();
        // Updated right away for feedback. initRecycle sets the same text again once the page has
        // loaded.
        curPageView.setText(String.format("%d/%d", page, pageNum));
    }

    @OnClick(R.id.btn_bill_mostright)
    public void end() {
        if (BaseUtil.isOffline()) {
            return;
        }
        page = pageNum;
        switchPage();
        curPageView.setText(String.format("%d/%d", page, pageNum));
    }

    @OnClick(R.id.btn_bill_left)
    public void last() {
        if (BaseUtil.isOffline()) {
            return;
        }
        page--;
        // The lower clamp means pressing previous on page 1 just reloads page 1.
        if (page < 1) {
            page = 1;
        }
        switchPage();
        curPageView.setText(String.format("%d/%d", page, pageNum));
    }

    @OnClick(R.id.btn_bill_right)
    public void next() {
        if (BaseUtil.isOffline()) {
            return;
        }
        page++;
        // The upper clamp means pressing next on the last page just reloads it. For example, with
        // pageNum 3 and page 3, page becomes 4 and is clamped back to 3.
        if (page > pageNum) {
            page = pageNum;
        }
        switchPage();
        curPageView.setText(String.format("%d/%d", page, pageNum));
    }

    private void switchPage() {
        getMember(page, pageOption);
    }

    /**
     * Runs the request on a CtrlTask so the network call happens off the UI thread. initRecycle
     * runs only in the success callback, which touches the views.
     */
    private void getMember(int page, int row) {
        new CtrlTask<>(() -> {
            try {
                // An empty keyword asks for an unfiltered page. The page and row arguments are
                // passed through as given.
                String searchVipList = PosApi.searchVipList("", page, row);
                if (searchVipList != null) {
                    JSONObject json = new JSONObject(searchVipList);
                    boolean isSuccess = json.getBoolean("isSuccess");
                    if (isSuccess) {
                        // Both fields are written on the background thread before onSuccess reads
                        // them in initRecycle.
                        memberTotleNum = json.getJSONObject("jsonMap").getInt("total");
                        msList = getMemberList(json.getJSONObject("jsonMap").getJSONArray("rows"));
                        // A detached fragment is reported as a failure, so initRecycle never runs
                        // without a context.
                        if (getActivity() != null) {
                            return CtrlResult.createSuccessResult();
                        }
                    }
                }
                // Reached when the response is null or isSuccess is false. The failure callback is
                // empty, so the previously shown rows stay on screen.
                return CtrlResult.createErrorResult(getString(R.string.mistake));
            } catch (Exception e) {
                return CtrlResult.createErrorResult(e.getMessage());
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                initRecycle();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
            }
        }).exec();
    }

    /**
     * Converts each JSON row with Membership.jsonToEntity. A row that throws a JSON or parse error
     * is logged and skipped, so the result can be shorter than the array.
     */
    private List<Membership> getMemberList(JSONArray jsonArray) {
        List<Membership> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                Membership entity = Membership.jsonToEntity(jsonObject);
                list.add(entity);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    private void initRecycle() {
        // Example: 60 members at 25 per page gives 3 pages, 50 members gives 2. At least one page is kept.
        pageNum = Math.max(1, (memberTotleNum + pageOption - 1) / pageOption);
        // The layout manager and adapter are created only once. Later loads just replace the
        // adapter's data.
        if (recordAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            recyclerViewRecord.setLayoutManager(linearLayoutManager);
            recordAdapter = new MemberRecordAdapter(getContext(), new ArrayList<>());
            recyclerViewRecord.setAdapter(recordAdapter);

        }
        // This is an alias rather than a copy, so sorting pageList also sorts msList.
        pageList = msList;
        recordAdapter.setData(pageList);
        curPageView.setText(String.format("%d/%d", page, pageNum));
        // Selection is reset to the first row after every load, so the edit and card actions act
        // on row 0 until another row is tapped.
        recordAdapter.setChoose(0);
        // Tapping a row only marks it chosen. The action buttons then read the choice through
        // getChoose.
        recordAdapter.setOnItemClick((v, pos) -> recordAdapter.setChoose(pos));
        textViewMessage.setText(String.format(getString(R.string.gong_x_Record), memberTotleNum));
    }

    @OnClick({R.id.btn_record_search, R.id.btn_record_refresh, R.id.textView_record_name, R.id.textView_record_birthday
            , R.id.textView_record_phone, R.id.textView_record_total, R.id.textView_record_number,
            R.id.textView_record_balance, R.id.btn_record_add, R.id.btn_record_modify, R.id.btn_record_replace,
            R.id.btn_record_additional, R.id.textView_record_type})
    void onClick(View view) {
        // One debounce check covers every button and header handled below.
        if (ButtonUtils.isFastDoubleClick()) {
            LogUtil.D("拦截连击");
            return;
        }
        switch (view.getId()) {
            case R.id.btn_record_search://查询会员信息
                // An empty box does nothing here. The refresh button is the way to reload the
                // plain page list.
                if ("".equals(editTextSearch.getText().toString())) {
                    return;
                }
                if (BaseUtil.isOffline()) {
                    DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getContext());
                    return;
                }
                // HSJ looks up exactly one member by the typed value. Other flavors run a fuzzy
                // query with page 1 and Integer.MAX_VALUE rows, so all matches arrive in a single
                // list.
                if (FlavorUtil.isHSJ()) {
                    MemberAction.asyncAccessMemberInfo(editTextSearch.getText().toString(), null, new CtrlTask.ICtrlResp<Membership>() {
                        @Override
                        public void onSuccess(CtrlResult<Membership> result) {
                            // msList is refilled in place, which keeps pageList and the adapter
                            // pointing at the same object.
                            if (null != msList) {
                                msList.clear();
                                msList.add(result.getData());
                                initRecycle();
                            }
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Membership> result) {
                            AppHandler.showUIToast(getString(R.string.membership_does_exist));
                            // On a failed lookup the list is emptied and redrawn, so old rows do
                            // not look like search results.
                            msList.clear();
                            initRecycle();
                        }
                    });
                } else {
                    if (BaseUtil.isNull(editTextSearch.getText().toString())) {
                        getMember(page, pageOption);
                    } else {
                        // The query runs against the text in the box at click time. Its results
                        // replace the page content, but the page counter is not recalculated from
                        // them.
                        MemberAction.fuzzyQueryVip(editTextSearch.getText().toString(), 1, Integer.MAX_VALUE, new CtrlTask.ICtrlResp<List<Membership>>() {
                            @Override
                            public void onSuccess(CtrlResult<List<Membership>> result) {
                                if (null != msList) {
                                    msList.clear();
                                    msList.addAll(result.getData());
                                    initRecycle();
                                }
                            }

                            @Override
                            public void onFailOrCancel(CtrlResult<List<Membership>> result) {
                                AppHandler.showUIToast(getString(R.string.membership_does_exist));
                                msList.clear();
                                initRecycle();
                            }
                        });
                    }
                }
                break;
            case R.id.btn_record_refresh:
                if (BaseUtil.isOffline()) {
                    DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getContext());
                    return;
                }
                // With an empty box the current page is reloaded. Otherwise the search is
                // repeated, so refresh keeps showing search results.
                if ("".equals(editTextSearch.getText().toString())) {
                    getMember(page, pageOption);
                } else {
                    onClick(searchBtn);
                }
                break;
            case R.id.btn_record_add:
                // Adding and editing members are blocked in training mode. Card replacement and
                // card-face entry do not check training mode here.
                if (TrainingModeUtils.getInstance().isTrainingMode()) {
                    MessageDialog messageDialog = new MessageDialog(getContext());
                    messageDialog.show();
                    messageDialog.setMessage(getString(R.string.current_practise));
                    return;
                }
                // The action codes are 0 add, 1 edit, 2 replace card and 3 add card-face number.
                // authMemberCard and checkMember both branch on them.
                authMemberCard(0);
                break;
            case R.id.btn_record_modify:
                if (TrainingModeUtils.getInstance().isTrainingMode()) {
                    MessageDialog messageDialog = new MessageDialog(getContext());
                    messageDialog.show();
                    messageDialog.setMessage(getString(R.string.current_practise));
                    return;
                }
                authMemberCard(1);
                break;
            case R.id.btn_record_replace:
                authMemberCard(2);
                break;
            case R.id.btn_record_additional:
                authMemberCard(3);
                break;
            case R.id.textView_record_number:
                // The header sorts only the rows already loaded, meaning the current page or
                // search result, and never asks the server to sort.
                if (pageList == null || pageList.size() == 0) {
                    return;
                }
                isNumber = !isNumber;
                if (isNumber) {
                    // This uses the natural String ordering of member codes, so a code like "10"
                    // sorts before "9".
                    Collections.sort(pageList, (x1, x2) -> x2.getMem_code().compareTo(x1.getMem_code()));
                } else {
                    Collections.sort(pageList, (x1, x2) -> x1.getMem_code().compareTo(x2.getMem_code()));
                }
                recordAdapter.setData(pageList);
                break;
            case R.id.textView_record_name:
                if (pageList == null || pageList.size() == 0) {
                    return;
                }
                isName = !isName;
                if (isName) {
                    Collections.sort(pageList, (x1, x2) -> x2.getMem_name().compareTo(x1.getMem_name()));
                } else {
                    Collections.sort(pageList, (x1, x2) -> x1.getMem_name().compareTo(x2.getMem_name()));
                }
                recordAdapter.setData(pageList);
                break;
            case R.id.textView_record_total:
                if (pageList == null || pageList.size() == 0) {
                    return;
                }
                isToal = !isToal;
                if (isToal) {
                    // Double.compare orders the recharge amounts numerically, unlike the
                    // string-based columns.
                    Collections.sort(pageList, (x1, x2) -> Double.compare(x2.getRecharge_amount(), x1.getRecharge_amount()));
                } else {
                    Collections.sort(pageList, (x1, x2) -> Double.compare(x1.getRecharge_amount(), x2.getRecharge_amount()));
                }
                recordAdapter.setData(pageList);
                break;
            case R.id.textView_record_phone:
                if (pageList == null || pageList.size() == 0) {
                    return;
                }
                isPhone = !isPhone;
                if (isPhone) {
                    // String.valueOf turns a null phone into the text "null", so a missing phone
                    // still sorts without throwing.
                    Collections.sort(pageList, (x1, x2) -> String.valueOf(x2.getPhone()).compareTo(String.valueOf(x1.getPhone())));
                } else {
                    Collections.sort(pageList, (x1, x2) -> String.valueOf(x1.getPhone()).compareTo(String.valueOf(x2.getPhone())));
                }
                recordAdapter.setData(pageList);
                break;
            case R.id.textView_record_birthday:
                if (pageList == null || pageList.size() == 0) {
                    return;
                }
                isBirthday = !isBirthday;
                if (isBirthday) {
                    Collections.sort(pageList, (x1, x2) -> x2.getBirthday().compareTo(x1.getBirthday()));
                } else {
                    Collections.sort(pageList, (x1, x2) -> x1.getBirthday().compareTo(x2.getBirthday()));
                }
                recordAdapter.setData(pageList);
                break;
            case R.id.textView_record_balance:
                if (pageList == null || pageList.size() == 0) {
                    return;
                }
                isBalance = !isBalance;
                if (isBalance) {
                    Collections.sort(pageList, (x1, x2) -> Double.compare(x2.getWallet_balance(), x1.getWallet_balance()));
                } else {
                    Collections.sort(pageList, (x1, x2) -> Double.compare(x1.getWallet_balance(), x2.getWallet_balance()));
                }
                recordAdapter.setData(pageList);
                break;
        }
    }

    /**
     * 鉴权
     */
    private void authMemberCard(int type) {
        // Every member action is refused offline with a dialog. The permission checks below run
        // only when online.
        if (BaseUtil.isOffline()) {
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getContext());
            return;
        }
        // Add and edit do their own permission checks in checkMember. Replace card needs
        // AUTH_CARDAPPLY, and every other code, which means 3, needs AUTH_OPENCARD before
        // checkMember runs.
        if (type == 0 || type == 1) {
            checkMember(type);
        } else if (type == 2) {
            AuthUtil.checkLoginEmpPermission(Constants.AUTH_CARDAPPLY, getContext(), () -> checkMember(type));
        } else {
            AuthUtil.checkLoginEmpPermission(Constants.AUTH_OPENCARD, getContext(), () -> checkMember(type));
        }
    }

    /**
     * 鉴权
     */
    private void checkMember(int type) {
        if (type == 0) {
            // The permission needed to add depends on the flavor. HSJ uses AUTH_VIP_ADD_AND_EDIT
            // and the other flavors use AUTH_MEMBERADD.
            AuthUtil.checkLoginEmpPermission(FlavorUtil.isHSJ() ? Constants.AUTH_VIP_ADD_AND_EDIT : String.valueOf(Constants.AUTH_MEMBERADD), getContext(), () -> {
                AddMemberDialog addMemberDialog = new AddMemberDialog(getContext());
                addMemberDialog.show();
                // When the new member should be topped up, a second permission check opens the
                // stored-value dialog. That path does not reload the list here, and only the other
                // path calls getMember.
                addMemberDialog.setOnDissMiss((Membership membership, boolean isStored) -> {
                    if (isStored) {
                        AuthUtil.checkLoginEmpPermission(Constants.AUTH_MEMBERSTORE, getContext(), () -> {
                            EditMemberStored editMemberStored = new EditMemberStored(getContext());
                            editMemberStored.setMembership(membership);
                            editMemberStored.show();
                        });
                    } else {
                        getMember(page, pageOption);
                    }
                });
            });
        } else if (type == 1) {//修改会员信息
            // The edit, replace and card-face actions all need a loaded list and act on the chosen
            // row.
            if (null == recordAdapter || pageList.isEmpty()) {
                return;
            }
            if (recordAdapter.getChoose() > pageList.size()) {
                return;
            }
            // Only HSJ needs an extra permission to edit. Both branches then fetch the member
            // fresh by mem_code.
            if (FlavorUtil.isHSJ()) {
                AuthUtil.checkLoginEmpPermission(Constants.AUTH_VIP_ADD_AND_EDIT, getContext(), () -> {
                    // On success the dialog shows the freshly fetched record. Closing it or
                    // logging out reloads the current page so any edits appear in the list.
                    MemberAction.getMemberShipWrapper(pageList.get(recordAdapter.getChoose()).getMem_code(), null, new MemberAction.onGetMemberSuccessListener() {
                        @Override
                        public void onSuccess(Membership membership) {
                            memberInfoDialog = new MemberInfoDialog(getContext(), membership);
                            memberInfoDialog.show();
                            memberInfoDialog.setOnCLickLoginOut(v -> {
                                memberInfoDialog.dismiss();
                                getMember(page, pageOption);
                            });
                            memberInfoDialog.setOnClose(v -> {
                                memberInfoDialog.dismiss();
                                getMember(page, pageOption);
                            });
                        }

                        @Override
                        public void onFail(CtrlResult<Membership> ctrlResult) {
                            // If the online lookup fails, the dialog falls back to the row object
                            // already in the list.
                            LogUtil.E("在线查询会员信息失败，Mem_code： " + pageList.get(recordAdapter.getChoose()).getMem_code());
                            memberInfoDialog = new MemberInfoDialog(getContext(), pageList.get(recordAdapter.getChoose()));
                            memberInfoDialog.show();
                            memberInfoDialog.setOnCLickLoginOut(v -> {
                                memberInfoDialog.dismiss();
                                getMember(page, pageOption);
                            });
                            memberInfoDialog.setOnClose(v -> {
                                memberInfoDialog.dismiss();
                                getMember(page, pageOption);
                            });
                        }
                    });
                });
            } else {
                MemberAction.getMemberShipWrapper(pageList.get(recordAdapter.getChoose()).getMem_code(), null, new MemberAction.onGetMemberSuccessListener() {
                    @Override
                    public void onSuccess(Membership membership) {
                        memberInfoDialog = new MemberInfoDialog(getContext(), membership);
                        memberInfoDialog.show();
                        memberInfoDialog.setOnCLickLoginOut(v -> {
                            memberInfoDialog.dismiss();
                            getMember(page, pageOption);
                        });
                        memberInfoDialog.setOnClose(v -> {
                            memberInfoDialog.dismiss();
                            getMember(page, pageOption);
                        });
                    }

                    @Override
                    public void onFail(CtrlResult<Membership> ctrlResult) {
                        LogUtil.E("在线查询会员信息失败，Mem_code： " + pageList.get(recordAdapter.getChoose()).getMem_code());
                        memberInfoDialog = new MemberInfoDialog(getContext(), pageList.get(recordAdapter.getChoose()));
                        memberInfoDialog.show();
                        memberInfoDialog.setOnCLickLoginOut(v -> {
                            memberInfoDialog.dismiss();
                            getMember(page, pageOption);
                        });
                        memberInfoDialog.setOnClose(v -> {
                            memberInfoDialog.dismiss();
                            getMember(page, pageOption);
                        });
                    }
                });
            }
        } else if (type == 2) {//换卡
            if (null == recordAdapter || pageList.isEmpty()) {
                return;
            }
            if (recordAdapter.getChoose() > pageList.size()) {
                return;
            }
            Membership m = pageList.get(recordAdapter.getChoose());
            // A tip of type 1 asks for confirmation first. Its OK button then opens the card
            // reader dialog in replace mode.
            showTipDialog(1, getString(R.string.member_ship_no_card), m);
        } else if (type == 3) {//卡面号新增
            if (null == recordAdapter || pageList.isEmpty()) {
                return;
            }
            if (recordAdapter.getChoose() > pageList.size()) {
                return;
            }
            Membership m = pageList.get(recordAdapter.getChoose());
            // A member who already has a card-face number is asked to confirm before it is
            // overwritten. One with an empty string goes straight to the reader. A null value is
            // not equal to "", so it also goes through the confirmation.
            if (!"".equals(m.getCardFaceNum())) {
                showTipDialog(2, getString(R.string.yes_or_no_again_enter_member_card), m);
            } else {
                showBrushDialog(2, m);
            }
        }
    }

    /**
     * A type of 0 gives a single confirm button that only closes the dialog. Types 1 and 2 give
     * two buttons, and OK passes the same type and member on to showBrushDialog.
     */
    private void showTipDialog(int type, String tip, Membership m) {
        TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.show();
        if (type != 0) {
            tipDialog.set2BtnStyle();
        } else {
            tipDialog.setConfirmStyle();
        }
        tipDialog.setContent(tip);
        tipDialog.setOnClickOk(v -> {
            if (type == 1 || type == 2) {
                showBrushDialog(type, m);
                tipDialog.dismiss();
            } else {
                tipDialog.dismiss();
            }
        });
    }

    /**
     * A type of 1 replaces the member's card with the number read. Any other type stores the
     * number as the card-face number.
     */
    private void showBrushDialog(int type, Membership m) {
        BrushCardDialog brushCardDialog = new BrushCardDialog(getContext());
        brushCardDialog.show();
        brushCardDialog.setBtnOkClick(v -> {
                    // This debounce is keyed on the button id, on top of disabling the button
                    // below, so one tap cannot send the request twice.
                    if (ButtonUtils.isFastDoubleClick(v.getId())) {
                        LogUtil.D("双击拦截");
                        return;
                    }
                    String cardNo = brushCardDialog.getInput();
                    // The input is read before the button is disabled. The dialog is dismissed in
                    // both callbacks, so it closes after every attempt.
                    brushCardDialog.setBtnOkClickDisable();
                    if (type == 1) {
                        MemberAction.updateMemberCard(m, cardNo, new CtrlTask.ICtrlResp() {
                            @Override
                            public void onSuccess(CtrlResult result) {
                                brushCardDialog.dismiss();
                                AppHandler.showUIToast(result.getRespMsg());
                                // After a successful replacement the page is reloaded and the
                                // change is logged locally as a card operation of type 1.
                                getMember(page, pageOption);
                                CardOperateData operateData = new CardOperateData();
                                operateData.setMember_id(m.getId());
                                operateData.setMember_json(new Gson().toJson(m));

                                // The timestamp comes from the SNTP time manager rather than the
                                // device clock. It is stored both as formatted text and as a long.
                                long systemTime = SntpTimeManager.getInstance().getSystemTime();
                                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                                operateData.setOperate_date(f.format(systemTime));
                                operateData.setOperate_date_long(systemTime);
                                operateData.setOperate_type(1);
                                String empId = AppBaseData.getInstance().getEmpId();
                                String empName = AppBaseData.getInstance().getEmpName();
                                operateData.setOp_id(empId);
                                operateData.setOp_name(empName);
                                operateData.setMember_phone_no(m.getPhone());
                                // The old card number is read from the member object and the new
                                // one from the reader input, so the record keeps both.
                                operateData.setMember_card_no(m.getCardNo());
                                operateData.setMember_card_new_no(cardNo);
                                operateData.setMember_code(m.getMem_code());
                                CashierFunc.newInstance().addACardOperate(operateData);
                            }

                            @Override
                            public void onFailOrCancel(CtrlResult result) {
                                brushCardDialog.dismiss();
                                AppHandler.showUIToast(result.getRespMsg());
                            }
                        });
                    } else {
                        // The new card-face number is written into the member object before the
                        // update request. The list is reloaded only when the request succeeds.
                        m.setCardFaceNum(cardNo);
                        MemberAction.updateMemberCardFace(m, new CtrlTask.ICtrlResp() {
                            @Override
                            public void onSuccess(CtrlResult result) {
                                brushCardDialog.dismiss();
                                AppHandler.showUIToast(result.getRespMsg());
                                getMember(page, pageOption);
                            }

                            @Override
                            public void onFailOrCancel(CtrlResult result) {
                                brushCardDialog.dismiss();
                                AppHandler.showUIToast(result.getRespMsg());
                            }
                        });
                    }
                }
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.D("member fragment onDestroy");
    }

    /**
     * 退格键
     */

    public void deleteEditValue(int index) {
        // A cursor at 0, or -1 when the field has no selection, has no character before it, so
        // nothing is deleted.
        if (index <= 0) {
            return;
        }
        // Removes the single character just before the cursor. The forward delete key reaches this
        // method too, so it also deletes backward.
        editTextSearch.getText().delete(index - 1, index);
    }


    /**
     * 获取输入框光标
     */
    public int getEditSelection() {
        // Returns -1 when the field has no selection, and deleteEditValue ignores that value.
        return editTextSearch.getSelectionStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收事件
     */
    public void onEventMainThread(EventEntity entity) {
        Object data = entity.getArg();
        if (entity.getEventType() == EventEntity.EVENT_TYPE.scan_code) {
            // scan_code events are expected to carry a String argument. Any other type here would
            // throw a ClassCastException.
            String c = (String) data;
            if (!BaseUtil.isNull(c)) {
                if (null != memberInfoDialog && memberInfoDialog.isShowing()) {
                    memberInfoDialog.setSunmiScan(c);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 returns a serializable list of maps, and only the first entry's "VALUE"
        // is used. Request code 200 returns a plain "code" string extra.
        if (requestCode == 1) {//商米扫码返回
            LogUtil.D("接收到商米扫码返回");
            if (data != null) {
                Bundle bundle = data.getExtras();
                ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) bundle
                        .getSerializable("data");
                // An empty list is ignored, so only a non-empty scan result reaches the dialog.
                if (list.size() > 0) {
                    LogUtil.D("商米扫码返回code值" + list.get(0).get("VALUE"));
                    if (null != memberInfoDialog && memberInfoDialog.isShowing()) {
                        memberInfoDialog.setSunmiScan(list.get(0).get("VALUE"));
                    }
                }
            }
        } else if (requestCode == 200) {//一敏扫码返回
            LogUtil.D("接收到一敏扫码返回");
            if (null != data) {
                String text = data.getStringExtra("code");
                if (!BaseUtil.isNull(text)) {
                    LogUtil.D("一敏扫码返回code值" + text);
                    if (null != memberInfoDialog && memberInfoDialog.isShowing()) {
                        memberInfoDialog.setSunmiScan(text);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every path returns true, so this fragment consumes all key events passed to it, including
     * key-up events and the back key.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_NUMPAD_ENTER:
                    // Enter acts like pressing the search button, which also goes through the
                    // double-click guard in onClick.
                    searchBtn.performClick();
                    return true;
                case KeyEvent.KEYCODE_DEL://删除
                case KeyEvent.KEYCODE_FORWARD_DEL:
                    deleteEditValue(getEditSelection());
                    return true;
                case KeyEvent.KEYCODE_ESCAPE:
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_CAPS_LOCK:
                    return true;
                default:
                    // All other keys go to the scanner helper. Only when it returns a non-empty
                    // code is the code appended to the search box and the cursor moved to the end.
                    String c = scannerUtil.getInputCode(event);
                    if (!BaseUtil.isNull(c)) {
                        editTextSearch.setText(editTextSearch.getText().toString() + c);
                        editTextSearch.setSelection(editTextSearch.getText().length());
                    }
                    return true;
            }
        }
        return true;
    }
}
