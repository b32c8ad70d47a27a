/*
 * Shows a member stored-value report for the date range held by the base report, lets the operator
 * sort it by any column header, and lets them reprint or reverse (correct) a selected recharge.
 * search runs the server query on a CtrlTask, turns each JSON row into a MemStatisticBean and, on
 * success, sorts the rows newest first and builds a fresh adapter over the memRecharges list. The
 * header click handlers reorder that same list in place and hand it back to the adapter. A
 * reversal goes clickCorrect, then the confirm dialog, then chongzheng (a two-hour window check),
 * then correct, which calls the server, adjusts local member data, prints a receipt and
 * re-queries. onStart and a date change both reload with an empty search key.
 */
package com.obberia.cpos.fragment.report;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.api.PosApi;
import com.obberia.bean.MemStatisticBean;
import com.obberia.cpos.R;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.MessageDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.payutils.AppBackRefund;
import com.obberia.cpos.view.CustomSortView;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.trade.ThirdPayUtil;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.PrinterUtil;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * timeGround and today() are inherited from BaseDateReport, and reLoadDataAfterTimeChange is the
 * hook it calls when the date range changes.
 */
public class MemberStatisticsFragment extends BaseDateReport {

    /**
     * Null before the first successful search and after a failed or empty one. The header sort
     * handlers reorder this exact list in place and pass the same reference back to the adapter.
     */
    private List<MemStatisticBean> memRecharges;//报表盛放数据的集合
    /**
     * Replaced by a new instance on every search completion, so any row selection is lost after a
     * reload.
     */
    private MemberChargeAdapter  adapter;

    //搜索   会员储值 表中搜索框
    @BindView(R.id.editText_member_search)
    EditText inputView;//会员输入、点击搜索

    //列表中下部数据统计 是 ：共多少条
    @BindView(R.id.textView_member_statistics_message)
    TextView numsView;//列表中记录数量显示

    @BindView(R.id.btn_member_statistics_reprint)
    Button reprintBtn;//查询结果列表选中项 可点击 进行重打

    @BindView(R.id.btn_member_statistics_correct)
    Button correctBtn;//查询结果列表选中项 可点击 进行冲正

    @BindView(R.id.recyclerView_member_statistics)
    RecyclerView recyclerView;

    //表头
    @BindView(R.id.textView_member_statistics_ranking)
    CustomSortView customSortViewRank;//序号

    @BindView(R.id.textView_member_statistics_name)
    CustomSortView customSortViewName;//会员名称

    @BindView(R.id.textView_member_phone)
    CustomSortView customSortViewPhone;//手机号


    @BindView(R.id.textView_member_card)
    CustomSortView customSortViewCard;//卡号

    @BindView(R.id.textView_member_statistics_type)
    CustomSortView customSortViewType;//储值类型


    @BindView(R.id.textView_member_statistics_sale_amount)
    CustomSortView customSortViewAmount;//储值金额

    @BindView(R.id.textView_member_statistics_time)
    CustomSortView customSortViewTime;//储值时间

    @BindView(R.id.textView_member_statistics_operator)
    CustomSortView customSortViewOperator;//操作员

    @BindView(R.id.search_mem_statistic)
    Button searchBtn;//查询


    /**
     * Written from background tasks in the refund helpers and read only after their latch has been
     * released. It is never cleared between calls.
     */
    private String result;

    //各列的排序状态  true 正序  false 倒序
    private boolean isCardNumber;
    /**
     * Each flag starts false, so the first click on a header flips it to true and sorts ascending,
     * and the next click sorts descending.
     */
    private boolean isMemCode;
    private boolean isMemName;
    private boolean isMoney;
    private boolean isNumber;
    private boolean isOperator;
    private boolean isPhone;
    private boolean isTime;
    private boolean isType;

    @Override
    protected void setUpView() {
        // Gives the report list a plain vertical layout.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        // The cast relies on the RecyclerView's default animator being a SimpleItemAnimator. With
        // change animations off, a row redrawn after a selection change updates in place instead
        // of cross-fading.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        // CustomSortView takes its own click listener, so each header forwards to performClick.
        // That fires the listener ButterKnife bound for the same view id, which is the matching
        // sort handler further down.
        customSortViewRank.setCustomOnClickListener(v -> {
            customSortViewRank.performClick();
        });
        customSortViewName.setCustomOnClickListener(v -> {
            customSortViewName.performClick();
        });
        customSortViewPhone.setCustomOnClickListener(v -> {
            customSortViewPhone.performClick();
        });
        customSortViewCard.setCustomOnClickListener(v -> {
            customSortViewCard.performClick();
        });
        customSortViewType.setCustomOnClickListener(v -> {
            customSortViewType.performClick();
        });
        customSortViewAmount.setCustomOnClickListener(v -> {
            customSortViewAmount.performClick();
        });
        customSortViewTime.setCustomOnClickListener(v -> {
            customSortViewTime.performClick();
        });
        customSortViewOperator.setCustomOnClickListener(v -> {
            customSortViewOperator.performClick();
        });
    }

    /**
     * 点击搜索  获取会员储值报表数据
     */
    @OnClick(R.id.search_mem_statistic)
    public void clickSearch() {

        // Queries need the server, so offline mode stops here with a dialog.
        if (BaseUtil.isOffline()) {//判断是否为离线模式
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getActivity());
            return;
        }
        // The text is passed unchanged to search, including when it is empty.
        String key = inputView.getText().toString();
        search(key);
    }

    /**
     * 点击重打  重新打印选中的充值记录小票
     */
    @OnClick(R.id.btn_member_statistics_reprint)
    public void rePrint() {
        // Null when no row has been selected in the current adapter.
        MemStatisticBean selectItem = adapter.getSelectItem();

        if (selectItem == null) {
            DialogShowManager.show(getString(R.string.please_select_print), getContext());
            return;
        }

        //只有充值记录可以重打
        int storeType = selectItem.getStoreType();
        // Store type 1 marks a recharge, and any other type is refused.
        if (storeType != 1) {
            DialogShowManager.show( getString(R.string.type_is_chong_print),  getContext());
            return;
        }

        // Printing runs off the UI thread. The work returns null and no response handler is given,
        // so nothing is shown after the print.
        CtrlTask<Void> ctrlTask = new CtrlTask<>(() -> {
            // The Payment carries only the id for the print routine. Likewise the Membership below
            // carries only the name, phone and card shown on the receipt.
            Payment p = new Payment();
            int payid = selectItem.getPaymentId();
            p.setId(payid);

            Membership m = new Membership();
            m.setMem_name( selectItem.getMemName());
            m.setPhone( selectItem.getPhone());
            m.setCardNo( selectItem.getCardCode());
            String amt = String.valueOf( selectItem.getChargeAmt());
            // The gift amount passes through MathUtils before it is printed as the gift line.
            double refinedCaculationAdd = MathUtils.refinedCaculationAdd(selectItem.getGiveAmt());
            // Balance after the recharge as reported by the server in vipOperStore, printed as the
            // new balance.
            String newAmt = String.valueOf(selectItem.getCurrentAmt());

            MathUtils.refinedCaculationSubt(selectItem.getCurrentAmt(),refinedCaculationAdd);
            String chargetime = selectItem.getChargeTime();

            // The original charge time is printed, so the reprint shows the historical recharge
            // and not the current moment.
            PrinterUtil.printMemberStore(true, p, m, amt, newAmt, String.valueOf( refinedCaculationAdd), chargetime, null);
            return null;
        });

        ctrlTask.exec();
    }

    @OnClick(R.id.btn_member_statistics_correct)
    public void clickCorrect() {

        // Reversal is done by the server, so offline mode is refused up front.
        if (BaseUtil.isOffline()) {//判断是否为离线模式
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getActivity());
            return;
        }

        // Unlike rePrint, problems here are reported with toasts instead of dialogs.
        MemStatisticBean selectItem = adapter.getSelectItem();
        if (selectItem == null) {
            AppHandler.showUIToast(getString(R.string.please_select_store_print));
            return;
        }

        //只有充值记录可以冲正
        int storeType = selectItem.getStoreType();
        if (storeType != 1) {
            AppHandler.showUIToast(getString(R.string.type_is_chong_bill));
            return;
        }

        // The flag comes from the server's correctFlag and is left unset for rows where the server
        // omitted it. A row already reversed cannot be reversed again.
        boolean correct = selectItem.isCorrect();
        if (correct) {
            AppHandler.showUIToast(getString(R.string.this_bill_is_chongzheng));
            return;
        }

        // The dialog is shown before its title and text are set. The selected row is captured when
        // the button is clicked, so a later change of selection does not affect the confirmed
        // reversal.
        TipDialog dialog = new TipDialog(getContext());
        dialog.show();
        dialog.setTitle(getString(R.string.tips));
        dialog.setContent(getString(R.string.chongzheng_message));
        dialog.setOnClickOk(v -> {
            dialog.dismiss();
            chongzheng(selectItem);
        });
    }

    //充值完成2小时内才可执行冲正
    private void chongzheng(MemStatisticBean memRecharge) {
        // Expected in the yyyy-MM-dd HH:mm:ss form that the parser below uses.
        String chargeTime = memRecharge.getChargeTime();

        // 获取充值时间 转化为时间戳
        SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // If parsing fails t1 stays 0, so the elapsed time becomes the whole epoch offset and the
        // two-hour check below rejects the reversal.
        long t1 = 0;
        try {
            t1 = sim.parse(chargeTime).getTime();
        } catch (ParseException e) {
            LogUtil.w("get recharge time exception", e);
        }


        // SNTP-synchronised time is used, so a wrong device clock cannot widen or close the
        // window.
        long systemTime = SntpTimeManager.getInstance().getSystemTime();//获取当前时间

        // 1000*60*60*2 = 7,200,000 ms. Charged at 10:00:00 and checked at 11:59:59 gives
        // 7,199,000, which is allowed. At 12:00:01 it is refused. Exactly two hours still passes,
        // because the test is strictly greater than.
        if (systemTime - t1 > 1000 * 60 * 60 * 2) {//超出120分钟 就提示
            AppHandler.showUIToast(getString(R.string.stroe_more_than_2_go_back));
            return;
        }

        correct(memRecharge);
    }

    /**
     * Reverses one recharge on a background task: it picks the server call by pay type, then on
     * success also reverses locally and prints. Any exception, a null reply or isSuccess=false
     * makes the work return null instead of a success result, which leads to the failure toast.
     */
    private void correct(MemStatisticBean b){

        // Read on the calling thread before the task starts and captured by the lambda.
        String tid = AppBaseData.getInstance().getTenantId();
        String bid = AppBaseData.getInstance().getBranchId();
        String bName = AppBaseData.getInstance().getBranchName();

        CtrlTask<Void> task = new CtrlTask<>(() -> {

            try {
                // The whole credited amount is reversed. For example, charge 100 and gift 20 sends
                // "120.0".
                double refinedCaculationAdd = MathUtils.refinedCaculationAdd(b.getChargeAmt(), b.getGiveAmt());
                int paymentId = b.getPaymentId();//int         充值支付记录ID
                int payType = b.getPayType();
                String result = null;
                // Pay types 1, 2 and 6 are reversed directly on the stored-value record. Every
                // other type goes through the online-payment reversal.
                if (payType == 1 || payType == 2 || payType == 6) {//根据充值方式直接冲正储值记录
                    result = PosApi.correctStoreHistory(tid, bid, bName, String.valueOf(b.getVipId()), String.valueOf(refinedCaculationAdd), String.valueOf(b.getStoreHistoryId()), String.valueOf(b.getPayType()), b.getOperator());
                } else {//在线支付充值的冲正
                    // The local payment record supplies the payment code used for the online
                    // reversal.
                    Payment paymentById = CashierFunc.newInstance().getPaymentById(paymentId);
                    if (paymentById != null) {//使用付款方式编码
                        String payment_code = paymentById.getPayment_code();
                        result = PosApi.doChongzhengOnlinePay(tid, bid, bName, String.valueOf(b.getVipId()), String.valueOf(refinedCaculationAdd), String.valueOf(b.getStoreHistoryId()), String.valueOf(b.getPayType()), b.getOperator(),
                                payment_code, AppBaseData.getInstance().getPosCode(), AppBaseData.getInstance().getEmpCode());
                    } else {//由於不存在付款記錄 所以根據充值方式 來沖正
                        // Fallback used when no local payment record exists: pay type 3 sends ZFB,
                        // 5 sends HZF, and any other type, 4 for example, sends WX.
                        String rechargeTypeCode = "WX";
                        if (payType == 3) {
                            rechargeTypeCode = "ZFB";
                        } else if (payType == 5) {
                            rechargeTypeCode = "HZF";
                        }
                        result = PosApi.doChongzhengOnlinePay(tid, bid, bName, String.valueOf(b.getVipId()), String.valueOf(refinedCaculationAdd), String.valueOf(b.getStoreHistoryId()), String.valueOf(b.getPayType()), b.getOperator(), rechargeTypeCode, AppBaseData.getInstance().getPosCode(), AppBaseData.getInstance().getEmpCode());
                    }
                }

                // Every branch above assigns result, so null here can only come from the PosApi
                // call itself.
                if (result != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("isSuccess")) {
                        LogUtil.I("冲正已成功");
                        // paymentId is set only when the server row had a non-blank paymentId. At
                        // 0 the server reversal still counts as success, but no local member
                        // update, balance change or receipt is made.
                        if (paymentId != 0) {
                            //并且需要将支付记录得到的信息设置到会员消费表中
                            Payment paymentById = CashierFunc.newInstance().getPaymentById(paymentId);
                            // A fresh CashierFunc on the application context does the write,
                            // separate from the newInstance used for the lookup just above.
                            CashierFunc cashierFunc = new CashierFunc(ApplicationUtil.getApp());

                            // Negating both amounts writes the reversal as a deduction under code
                            // "02". Charge 100 and gift 20 are written as -100 and -20.
                            cashierFunc.addMoneyToMember(0, b.getMemCode(),
                                    -b.getChargeAmt(), -b.getGiveAmt(),//向数据库中添加负的数值-----chezheng
                                    b.getMemName(),
                                    "02",
                                    AppBaseData.getInstance().getEmpId(), paymentById
                            );
                            //云端冲正重新设置（充值完成之后的）会员金额
                            b.setCurrentAmt(MathUtils.refinedCaculationSubt(b.getCurrentAmt(), MathUtils.refinedCaculationAdd(b.getChargeAmt(), b.getGiveAmt())));
                            //冲正成功打印冲正小票
                            PrinterUtil.printMemberChongzheng(paymentById, b);
                        }
                        // Reached only when the server said isSuccess.
                        return CtrlResult.createSuccessResult();
                    }
                }
            } catch (Exception e) {
                LogUtil.w("correct exception", e);
            }

            // Also reached when the server answered isSuccess=false, since that case only skips
            // the block above.
            return null;
        }, new CtrlTask.ICtrlResp<Void>() {  //冲正成功后弹框提示，发送事件并重新查询
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                final MessageDialog messageDialog = new MessageDialog(getContext());
                messageDialog.show();
                // The amount is appended as a raw double sum, so 100.0 + 20.0 shows as 120.0.
                messageDialog.setMessage(getString(R.string.this_bill_chongzheng_success) + (b.getChargeAmt() + b.getGiveAmt()));
                // Tells other EventBus subscribers that a reversal ("cz") happened, so they can
                // refresh.
                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.cz));
                // Re-queries through the base report. This rebuilds the adapter and clears the
                // selection, so the row now shows its corrected state.
                today();//重新查询 成功后
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                // Covers server refusal, a null reply and exceptions alike, because all three
                // return null from the work.
                AppHandler.showUIToast(getString(R.string.chongzheng_fail));
            }
        });

        task.exec();
    }

    @Override
    protected void reLoadDataAfterTimeChange() {
        // A date change reloads with an empty key and ignores whatever is typed in the search box.
        search("");
    }

    /**
     * Runs the query on a background task. A successful, non-empty reply becomes a success result.
     * An empty or unsuccessful reply returns null, and any exception becomes an error result. Both
     * of those end in onFailOrCancel, which clears the list.
     */
    private void search(String key) {
        CtrlTask<List<MemStatisticBean>> task = new CtrlTask<>(new CtrlTask.ICtrlWork<List<MemStatisticBean>>() {
            @Override
            public CtrlResult<List<MemStatisticBean>> doWork() {
                try {

                    // The start and end times come from the base report's date selector.
                    LogUtil.D("查询会员储值统计  起始时间  " + timeGround.getStartTime() + "   结束时间  " + timeGround.getEndTime());
                    String json = PosApi.searchAllVipHistory(timeGround.getStartTime(), timeGround.getEndTime(), key, AppBaseData.getInstance().getTenantId(), AppBaseData.getInstance().getBranchId());

                    //解析json字符串
                    JSONObject jsonObject = new JSONObject(json);
                    boolean success = jsonObject.getBoolean("isSuccess");
                    if (success) {
                        // Rows are expected at jsonMap.rows, and a missing key throws and ends in
                        // the error result.
                        JSONArray jsonArray = jsonObject.getJSONObject("jsonMap").getJSONArray("rows");
                        //可能集合为0
                        if (jsonArray.length() > 0) {
                            List<MemStatisticBean> vipChargeStatisticsBeans = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                LogUtil.D("mem josn : " + jsonObject1);
                                MemStatisticBean statisticBean = new MemStatisticBean();
                                // These fields are read with throwing getters, so one row missing
                                // any of them aborts the whole search with the error result.
                                statisticBean.setOpid(jsonObject1.getString("storeCode"));    //单据号
                                statisticBean.setGiveAmt(jsonObject1.getDouble("giftAmount"));
                                statisticBean.setChargeAmt(jsonObject1.getDouble("payAmount"));
                                statisticBean.setOperator(jsonObject1.getString("createBy"));
                                statisticBean.setMemCode(jsonObject1.getString("vipCode"));
                                statisticBean.setMemName(jsonObject1.getString("vipName"));
                                statisticBean.setChargeTime(jsonObject1.getString("createAt"));    //储值时间
                                statisticBean.setStoreType(jsonObject1.getInt("storeType"));    //储值类型


                                // correctFlag may be absent or null. In that case the bean's flag
                                // is not touched.
                                if (!jsonObject1.isNull("correctFlag")) {//可能没有correctFlag字段
                                    statisticBean.setCorrect(jsonObject1.getBoolean("correctFlag"));    //是否已冲正
                                }
                                // getString still throws if the key is missing. The value is
                                // converted only when its text is not blank by BaseUtil.isNull, so
                                // blank paymentId or payType leave the bean's numbers unset.
                                if (!BaseUtil.isNull(jsonObject1.getString("paymentId"))) {
                                    statisticBean.setPaymentId(jsonObject1.getInt("paymentId"));
                                }
                                if (!BaseUtil.isNull(jsonObject1.getString("payType"))) {
                                    statisticBean.setPayType(jsonObject1.getInt("payType"));   //充值支付方式
                                }

                                // Phone and card may be left null here, and that is why their
                                // column sorts use compareNullable.
                                if (!BaseUtil.isNull(jsonObject1.getString("phone"))) {
                                    statisticBean.setPhone(jsonObject1.getString("phone"));
                                }
                                if (!BaseUtil.isNull(jsonObject1.getString("cardCode"))) {
                                    statisticBean.setCardCode(jsonObject1.getString("cardCode"));
                                }

                                // vipId and the row id are required. They identify the member and
                                // the history record that correct sends back to the server.
                                statisticBean.setVipId(jsonObject1.getLong("vipId"));//vipID
                                statisticBean.setStoreHistoryId(jsonObject1.getInt("id"));//storeHistory单据ID
                                // vipOperStore is optional and is read only when present and not
                                // null.
                                if (jsonObject1.has("vipOperStore") && !jsonObject1.isNull("vipOperStore")) {
                                    statisticBean.setCurrentAmt(jsonObject1.getDouble("vipOperStore"));    //会员当前储值金额
                                }

                                vipChargeStatisticsBeans.add(statisticBean);
                            }
                            return CtrlResult.createSuccessResult(vipChargeStatisticsBeans);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.w("search vip history exception", e);
                    return CtrlResult.createErrorResult("查询会员报表异常");
                }
                return null;
            }
        }, new CtrlTask.ICtrlResp<List<MemStatisticBean>>() {
            @Override
            public void onSuccess(CtrlResult<List<MemStatisticBean>> result) {
                memRecharges = result.getData();
                // Newest first. Zero-padded yyyy-MM-dd HH:mm:ss text compares lexicographically in
                // time order. The isTime flag is not reset here, so the next time-header click
                // toggles from its previous state.
                Collections.sort(memRecharges, (o1, o2) -> o2.getChargeTime().compareTo(o1.getChargeTime()));
                // A new adapter wraps the same list object that the sort handlers later reorder.
                adapter = new MemberChargeAdapter(memRecharges);
                recyclerView.setAdapter(adapter);
                // gong_item is filled with the row count.
                numsView.setText(String.format(getString(R.string.gong_item), memRecharges.size()));
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<MemStatisticBean>> result) {//查询失败也需要初始化数据
                // With a null list, every header sort handler returns at once.
                memRecharges = null;
                // The adapter is rebuilt even on failure, so the old rows and selection disappear.
                adapter = new MemberChargeAdapter(null);
                recyclerView.setAdapter(adapter);
                numsView.setText(String.format(getString(R.string.gong_item), 0));
            }
        });
        task.exec();
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_member_statistics;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start, including when returning from another screen, using the empty
        // key.
        reLoadDataAfterTimeChange();
    }

    /**
     * Cancels the third-party order by its opid first. Only if that succeeds does it run
     * correctStoreHistory on a CtrlTask, and it blocks the calling thread on the latch until that
     * task finishes. The latch is released even when the server call throws, and a failed cancel
     * releases it at once. Because the result field is not cleared first, a failed cancel returns
     * whatever an earlier call left there, or null if there was none.
     */
    public String zfbRefund(String tid, String bid, String bName, MemStatisticBean b) {
        boolean success = ThirdPayUtil.aliCancel(b.getOpid()).isSuccess();
        CountDownLatch countDownLatch = new CountDownLatch(1);
        if (success) {
            // Charge plus gift is reversed, the same sum that correct sends.
            double refinedCaculationAdd = MathUtils.refinedCaculationAdd(b.getChargeAmt(), b.getGiveAmt());
            new CtrlTask<>(() -> {
                try {
                    result = PosApi.correctStoreHistory(tid, bid, bName, String.valueOf(b.getVipId()), String.valueOf(refinedCaculationAdd), String.valueOf(b.getStoreHistoryId()), String.valueOf(b.getPayType()), b.getOperator());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                countDownLatch.countDown();
                return null;
            }).exec();
        } else {
            countDownLatch.countDown();
        }
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            LogUtil.w("interrupt exception", e);
        }
        return result;
    }

    /**
     * Same flow as zfbRefund, with ThirdPayUtil.wxCancel doing the cancellation. It shares the
     * same result field and the same behaviour when the cancel fails.
     */
    private String wxRefund(String tid, String bid, String bName, MemStatisticBean b) {
        boolean success = ThirdPayUtil.wxCancel(b.getOpid()).isSuccess();
        CountDownLatch countDownLatch = new CountDownLatch(1);
        if (success) {
            double refinedCaculationAdd = MathUtils.refinedCaculationAdd(b.getChargeAmt(), b.getGiveAmt());
            new CtrlTask<>(() -> {
                try {
                    result = PosApi.correctStoreHistory(tid, bid, bName, String.valueOf(b.getVipId()), String.valueOf(refinedCaculationAdd), String.valueOf(b.getStoreHistoryId()), String.valueOf(b.getPayType()), b.getOperator());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                countDownLatch.countDown();
                return null;
            }).exec();
        } else {
            countDownLatch.countDown();
        }
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            LogUtil.w("interrupt exception", e);
        }
        return result;
    }

    /**
     * The hand refund reports through a callback, so a one-count latch turns it into a blocking
     * call. The refund request carries only the charge amount, while the server reversal that
     * follows covers charge plus gift.
     */
    private String smHandRefund(String tid, String bid, String bName, MemStatisticBean b) {
        AppBackRefund refund = new AppBackRefund();
        //同步等待接口返回结果
        CountDownLatch countDownLatch = new CountDownLatch(1);
        refund.sunmiHandRefund(String.valueOf(b.getChargeAmt()), b.getOpid(), (success, smResultBean) -> {
            if (success) {
                //成功后要调用退款接口，作废原有充值记录
                double refinedCaculationAdd = MathUtils.refinedCaculationAdd(b.getChargeAmt(), b.getGiveAmt());
                new CtrlTask<>(() -> {
                    try {
                        result = PosApi.correctStoreHistory(tid, bid, bName, String.valueOf(b.getVipId()), String.valueOf(refinedCaculationAdd), String.valueOf(b.getStoreHistoryId()), String.valueOf(b.getPayType()), b.getOperator());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Counted down after the server call whether or not it threw, so the waiting
                    // thread is always released once the task runs.
                    countDownLatch.countDown();
                    return null;
                }).exec();
            } else {
                countDownLatch.countDown();
            }
        });
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            LogUtil.w("interrupt exception", e);
        }
        return result;
    }


    /**
     * Orders null before any string and treats two nulls as equal. For example, a null phone
     * against "138" gives -1, so rows without a phone come first in ascending order.
     */
    private static int compareNullable(String a, String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }

    /**
     * Sorts by the document number (opid, from storeCode). The sort is in place on the shared
     * list, and the adapter is given the same list to redraw.
     */
    @OnClick(R.id.textView_member_statistics_ranking)
    void rankOnlick() {
        if (memRecharges == null) {
            return;
        }
        if (memRecharges.size() == 0) {
            return;
        }
        isNumber = !isNumber;
        if (isNumber) {
            //正序
            Collections.sort(memRecharges, (o1, o2) -> o1.getOpid().compareTo(o2.getOpid()));
        } else {
            //倒序
            Collections.sort(memRecharges, (o1, o2) -> o2.getOpid().compareTo(o1.getOpid()));
        }
        adapter.setMemRecharges(memRecharges);
    }

    /**
     * Compares names with String.compareTo, so ordering is by character code and not by locale.
     */
    @OnClick(R.id.textView_member_statistics_name)
    void nameOnclick() {
        if (memRecharges == null) {
            return;
        }
        if (memRecharges.size() == 0) {
            return;
        }
        isMemName = !isMemName;
        if (isMemName) {
            //正序
            Collections.sort(memRecharges, (o1, o2) -> o1.getMemName().compareTo(o2.getMemName()));
        } else {
            //倒序
            Collections.sort(memRecharges, (o1, o2) -> o2.getMemName().compareTo(o1.getMemName()));
        }
        adapter.setMemRecharges(memRecharges);
    }

    /**
     * Uses compareNullable because phone is set only when the server value is not blank.
     */
    @OnClick(R.id.textView_member_phone)
    void phoneOnclick() {
        if (memRecharges == null) {
            return;
        }
        if (memRecharges.size() == 0) {
            return;
        }
        isPhone = !isPhone;
        if (isPhone) {
            //正序
            Collections.sort(memRecharges, (o1, o2) -> compareNullable(o1.getPhone(), o2.getPhone()));
        } else {
            //倒序
            Collections.sort(memRecharges, (o1, o2) -> compareNullable(o2.getPhone(), o1.getPhone()));
        }
        adapter.setMemRecharges(memRecharges);
    }

    /**
     * Card codes are optional like phones, so this also goes through compareNullable.
     */
    @OnClick(R.id.textView_member_card)
    void cardOnclick() {
        if (memRecharges == null) {
            return;
        }
        if (memRecharges.size() == 0) {
            return;
        }
        isCardNumber = !isCardNumber;
        if (isCardNumber) {
            //正序
            Collections.sort(memRecharges, (o1, o2) -> compareNullable(o1.getCardCode(), o2.getCardCode()));
        } else {
            //倒序
            Collections.sort(memRecharges, (o1, o2) -> compareNullable(o2.getCardCode(), o1.getCardCode()));
        }
        adapter.setMemRecharges(memRecharges);
    }

    /**
     * Plain subtraction is enough for the small store-type codes and cannot overflow here.
     */
    @OnClick(R.id.textView_member_statistics_type)
    void typeOnclick() {
        if (memRecharges == null) {
            return;
        }
        if (memRecharges.size() == 0) {
            return;
        }
        isType = !isType;
        if (isType) {
            Collections.sort(memRecharges, (o1, o2) -> {
                return o1.getStoreType() - o2.getStoreType();
            });
        } else {
            Collections.sort(memRecharges, (o1, o2) -> {
                return o2.getStoreType() - o1.getStoreType();
            });
        }
        adapter.setMemRecharges(memRecharges);
    }

    /**
     * Sorts by total credited amount, charge plus gift. For example, 100 + 20 = 120 sorts before
     * 150 + 0 = 150 in ascending order.
     */
    @OnClick(R.id.textView_member_statistics_sale_amount)
    void amontOnclick() {
        if (memRecharges == null) {
            return;
        }
        if (memRecharges.size() == 0) {
            return;
        }
        isMoney = !isMoney;
        if (isMoney) {
            //正序
            Collections.sort(memRecharges, (o1, o2) -> Double.compare(o1.getChargeAmt() + o1.getGiveAmt(), o2.getChargeAmt() + o2.getGiveAmt()));
        } else {
            //倒序
            Collections.sort(memRecharges, (o1, o2) -> Double.compare(o2.getChargeAmt() + o2.getGiveAmt(), o1.getChargeAmt() + o1.getGiveAmt()));
        }
        adapter.setMemRecharges(memRecharges);
    }

    /**
     * Works on the time text, which matches chronological order for the zero-padded format that
     * search receives.
     */
    @OnClick(R.id.textView_member_statistics_time)
    void timeOnclick() {
        if (memRecharges == null) {
            return;
        }
        if (memRecharges.size() == 0) {
            return;
        }
        isTime = !isTime;
        if (isTime) {
            //正序
            Collections.sort(memRecharges, (o1, o2) -> o1.getChargeTime().compareTo(o2.getChargeTime()));
        } else {
            //倒序
            Collections.sort(memRecharges, (o1, o2) -> o2.getChargeTime().compareTo(o1.getChargeTime()));
        }
        adapter.setMemRecharges(memRecharges);
    }

    /**
     * Sorts on the createBy value stored as the operator.
     */
    @OnClick(R.id.textView_member_statistics_operator)
    void operaOnclick() {
        if (memRecharges == null) {
            return;
        }
        if (memRecharges.size() == 0) {
            return;
        }
        isOperator = !isOperator;
        if (isOperator) {
            //正序
            Collections.sort(memRecharges, (o1, o2) -> o1.getOperator().compareTo(o2.getOperator()));
        } else {
            //倒序
            Collections.sort(memRecharges, (o1, o2) -> o2.getOperator().compareTo(o1.getOperator()));
        }
        adapter.setMemRecharges(memRecharges);
    }
}
