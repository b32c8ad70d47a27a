/*
 * Builds, shows and prints a one-day sales report for this POS terminal. When the inherited date
 * selection changes, reLoadDataAfterTimeChange calls initData. initData stops with a dialog in
 * offline mode or without a network, and clamps the range to the end of the chosen day or to the
 * current SNTP time. It then runs a CtrlTask that merges ReportUtil statistics with orders fetched
 * through PosApi into nine or ten DailyReportDataBean rows. The success callback stores those rows
 * and their range, and rebuilds the RecyclerView adapter with a header that shows the range.
 * print() later sends exactly that stored list and range to the printer.
 */
package com.obberia.cpos.fragment.report;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.api.PosApi;
import com.obberia.bean.PaymentConditions;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.DailyReportAdapter;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.DailyReportDataBean;
import com.obberia.db.entity.DietOrderInfo;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.ShiftChangeWrapperItemData;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.NetworkUtils;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.orderout.OrderOutFactory;
import com.obberia.service.reports.ReportUtil;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;
import com.obberia.util.PrinterUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends BaseDateReport, which supplies timeGround, the date controls and the hook that calls
 * reLoadDataAfterTimeChange.
 */
public class DailyReportFragment extends BaseDateReport {

    /**
     * Package-private so DailyReportFragment_ViewBinding can assign it; it is null after unbind.
     */
    @BindView(R.id.recyclerView_day_report)
    RecyclerView     recyclerViewDay;
    /**
     * Rows of the last successful load, shared between the load callbacks and print(). Each load
     * that passes the offline and network checks clears it, so after a failed load print() finds
     * it empty.
     */
    private List<DailyReportDataBean> mList      = new ArrayList<>();
    /**
     * Header views of the current adapter. They stay null until the first successful load, which
     * is why initHeader checks them.
     */
    private TextView                  mTvStartTime;
    private TextView                  mTvEndTime;
    /**
     * Set only together with mList on success, so print() always pairs the rows with the range
     * they were loaded for, even if timeGround has changed since.
     */
    private long                      mListStartTimeStamp;
    private long                      mListEndTimeStamp;

    public DailyReportFragment() {
    }

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static DailyReportFragment newInstance() {
        Bundle args = new Bundle();
        DailyReportFragment fragment = new DailyReportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setUpView() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        recyclerViewDay.setLayoutManager(mLinearLayoutManager);
        // The cast relies on the RecyclerView's item animator being a SimpleItemAnimator, as the
        // default one is.
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerViewDay.getItemAnimator();
        // With change animations off, a rebound item updates in place instead of cross-fading.
        animator.setSupportsChangeAnimations(false);

        showOnlyUntilDay(true);
        hideMonth(true);
        hideWeek(true);
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_daily_report;
    }

    @Override
    protected void setUpData() {
        // Base setup runs first. Data itself is loaded only in initData, through
        // reLoadDataAfterTimeChange below.
        super.setUpData();
        today();
    }

    private void initData() {
        // Both checks return before mList.clear(), so the rows of the previous load stay in place
        // and can still be printed.
        if (BaseUtil.isOffline()) {
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getActivity());
            return;
        }
        if (!NetworkUtils.isConnected()) {
            DialogShowManager.show(getString(R.string.net_error_please_check_net_connect), getActivity());
            return;
        }
        mList.clear();
        // Only the start stamp from timeGround is used. The end is always recomputed from it, and
        // any end the user chose is ignored.
        long tempStartTimeStamp = timeGround.getStartTimeStamp();
        Date date = new Date(tempStartTimeStamp);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Moves to the last millisecond of the start day in the device's default time zone, for
        // example a start of 09:15 gives 23:59:59.999 of the same day.
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        long tempEndTimeStamp = c.getTime().getTime();

        //若大于系统当前时间则转为系统当前时间
        long systemTime = SntpTimeManager.getInstance().getSystemTime();
        // When the chosen day is today, the end drops to the current SNTP time: 23:59:59.999
        // becomes 14:20:00 if that is now. Past days keep their full end.
        if (tempEndTimeStamp > systemTime) {
            tempEndTimeStamp = systemTime;
        }
        // Written back so timeGround holds the end of the range being loaded.
        timeGround.setEndTimeStamp(tempEndTimeStamp);

        // These copies exist because tempEndTimeStamp is reassigned, so it cannot be captured by
        // the lambda and callbacks below.
        long startTimeStamp = tempStartTimeStamp;
        long endTimeStamp = tempEndTimeStamp;
        // Shown before exec() and dismissed in both callbacks.
        LoadingDialog loadingDialog = new LoadingDialog(getContext(),
                                                        getString(R.string.loading));
        loadingDialog.show();
        new CtrlTask<>(() -> {
            List<DailyReportDataBean> tempList = new ArrayList<>();
            try {
                // mapSale is read by the keys "S", "A", "D" and "R", each a count and amount pair.
                // mapCz is read by position, and paymentConditionsMap is updated further down with
                // the fetched orders.
                Map<String, Pair<Integer, Double>> mapSale = ReportUtil.statisticSale(startTimeStamp, endTimeStamp);
                double[] mapCz = ReportUtil.statisticMemberStoreJiaoBanNew(startTimeStamp, endTimeStamp);
                Map<String,PaymentConditions> paymentConditionsMap =  ReportUtil.statisticPaymentSale(startTimeStamp, endTimeStamp);
                double czSkOther = mapCz[0];
                double czTkOther = mapCz[1];
                double czSkActual = mapCz[2];
                double czSkActualI = mapCz[4];
                double czTkActualI = mapCz[5];
                double cxSkActualI = mapCz[6];
                double cxTkActualI = mapCz[7];
                double zfSkActualI = mapCz[8];
                double zfTkActualI = mapCz[9];
                double ljSkActualI = mapCz[10];
                double czJsaree = MathUtils.refinedCaculationAdd(czSkActual);
                // Same pattern as the header, used here for the request's start and end
                // parameters.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                String strstartTime = simpleDateFormat.format(new Date(startTimeStamp));
                String strendTime = simpleDateFormat.format(new Date(endTimeStamp));
                Map<String, String> param = new HashMap<String, String>();
                param.put("startDate", strstartTime);
                param.put("endDate", strendTime);
                param.put("page", "1");
                // Asks for page 1 with a very large row count, so the whole range is requested in
                // one page.
                param.put("rows", "10000000");
                String res = PosApi.listOrderInfoByTelPOS(param);
                LogUtil.D("res:" + res);
                // A missing jsonMap or rows key throws a JSONException, which the catch below
                // turns into an error result.
                JSONObject jsonObject = new JSONObject(res);
                JSONArray jsonArray = jsonObject.getJSONObject("jsonMap").getJSONArray("rows");
                new OrderOutFactory();
                List<DietOrderInfo> orderList = OrderOutFactory.jsonParse(jsonArray);
                // "R" is optional: with no entry, the refund row shows 0 bills and -0.
                Pair<Integer, Double> refond = mapSale.get("R");
                int refondNum = 0;
                double refondMoney = 0;
                if (refond != null) {
                    refondNum = refond.first;
                    refondMoney = refond.second;
                }
                Map<Integer, Pair<String, Pair<Integer, Double>>> offLinePayMap = new HashMap<>();
                int offLineNum = 0;
                double offLineMoney = 0;
                double receivableAmount = 0;
                double offLineReceivableAmount = 0;
                // Counts only orders with this terminal's pos code whose orderStatus is not 9,
                // payStatus is neither 0 nor 3, and payWay is not 5. Each such order adds 1 to
                // offLineNum and its received amount to offLineMoney and offLineReceivableAmount.
                for (DietOrderInfo dio : orderList) {
                    if (AppBaseData.getInstance().getPosCode().equals(dio.getPosCode())
                        && dio.getOrderStatus() != 9 && dio.getPayStatus() != 0 && dio.getPayWay() != 5
                        && dio.getPayStatus() != 3) {
                        offLineNum++;
                        offLineMoney = MathUtils.refinedCaculationAdd(offLineMoney, dio.getReceivedAmount());
                        //计算离线实收
                        offLineReceivableAmount = MathUtils.refinedCaculationAdd(offLineReceivableAmount, dio.getReceivedAmount());
                        if (dio.getDiscountAmt() > 0) {
                            receivableAmount = MathUtils.refinedCaculationAdd(receivableAmount, dio.getDiscountAmt());
                        }
                       // Orders with payWay 1, 2 or 4 are added to paymentConditionsMap under the
                       // codes "WX", "ZFB" and "HYQB" and then skip the rest of the loop. For
                       // example, a payWay 1 order of 12 adds 12 to the money and 1 to the count
                       // of each entry whose code is "WX".
                       if(dio.getPayWay() == 1 || dio.getPayWay() == 2 || dio.getPayWay() == 4){
                           boolean isChild =false;
                           for(Map.Entry<String,PaymentConditions> entry : paymentConditionsMap.entrySet()){
                               PaymentConditions p = entry.getValue();
                               if((entry.getValue().getPaymentCode().equals("WX")&&dio.getPayWay()==1)||
                                       (entry.getValue().getPaymentCode().equals("ZFB")&&dio.getPayWay()==2)||
                                       (entry.getValue().getPaymentCode().equals("HYQB")&&dio.getPayWay()==4)){
                                   p.setPaymentMoney(MathUtils.refinedCaculationAdd(p.getPaymentMoney(),dio.getReceivedAmount()));
                                   p.setSaleNum(p.getSaleNum()+1);
                                   isChild =true;
                               }
                           }
                           // With no matching entry, a new one keyed by the code starts at count 1
                           // and this order's amount. Its name comes from CashierFunc's payment
                           // for that code, or else from getPayNameByWay.
                           if(!isChild){
                               PaymentConditions paymentConditions = new PaymentConditions();
                               String paymentCode ="";
                               if(dio.getPayWay()==1) {
                                   paymentCode="WX";
                               }else if(dio.getPayWay()==2){
                                   paymentCode="ZFB";
                               }else if(dio.getPayWay()==4){
                                   paymentCode="HYQB";
                               }
                               Payment payment = CashierFunc.newInstance().getPaymentByCode(paymentCode);
                               String payName = getPayNameByWay(dio.getPayWay());
                               if(payment!=null){
                                   payName =payment.getPayment_name();
                               }
                               paymentConditions.setPaymentName(payName);
                               paymentConditions.setPaymentCode(paymentCode);
                               paymentConditions.setSaleNum(1);
                               paymentConditions.setPaymentMoney(dio.getReceivedAmount());
                               paymentConditionsMap.put(paymentCode,paymentConditions);
                           }
                           continue;
                       }
                        // Orders with orderMode 6 or 7 stay in the totals above but are left out
                        // of the per-pay-way breakdown.
                        if (dio.getOrderMode() == 6 || dio.getOrderMode() == 7) {
                            continue;
                        }
                        // Pair is immutable, so each order replaces the entry. For example, two
                        // payWay 3 orders of 10 and 5.5 end as (name, (2, 15.5)).
                        Pair<String, Pair<Integer, Double>> value = offLinePayMap.get(dio.getPayWay());
                        if (value == null) {
                            offLinePayMap.put(dio.getPayWay(), new Pair<>(getPayNameByWay(dio.getPayWay()),
                                                                          new Pair<>(1, dio.getReceivedAmount())));
                        } else {
                            offLinePayMap.put(dio.getPayWay(), new Pair<>(getPayNameByWay(dio.getPayWay()),
                                                                          new Pair<>(value.second.first + 1,
                                                                                     MathUtils.refinedCaculationAdd(
                                                                                             value.second.second,
                                                                                             dio.getReceivedAmount()))));
                        }
                    }
                }
                // One three-column child row per remaining pay way, giving name, count with the
                // bills suffix and amount with the currency suffix. They come out in HashMap
                // order.
                List<ShiftChangeWrapperItemData> payChildren = new ArrayList<>();
                for (Map.Entry<Integer, Pair<String, Pair<Integer, Double>>> entry : offLinePayMap.entrySet()) {
                    String payWayName = entry.getValue().first;
                    ShiftChangeWrapperItemData wrapperItemData = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_THREE_COLUMN);
                    wrapperItemData.setData(payWayName,
                                            BaseUtil.removeUselessZeroAfterDot(entry.getValue().second.first) +
                                            getString(R.string.bills),
                                            BaseUtil.removeUselessZeroAfterDot(entry.getValue().second.second) +
                                            getString(R.string.first_first));
                    payChildren.add(wrapperItemData);
                }
                //销售额
                double salesAmount = MathUtils.refinedCaculationAdd(mapSale.get("S").second, offLineMoney);
                //业务额
                double businessAmount = MathUtils.refinedCaculationAdd(mapSale.get("A").second,
                                                                       offLineReceivableAmount);
                //销售额
                ShiftChangeWrapperItemData wrapperItemData = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_TWO_COLUMN);
                // Row 1 shows salesAmount, the "S" amount plus offLineMoney. For example, 800 +
                // 120 gives 920, rounded by toTwoFloat and stripped of trailing zeros.
                wrapperItemData.setData(getString(R.string.sales_volume_amount),
                                        BaseUtil.removeUselessZeroAfterDot(ContextUtil.toTwoFloat(salesAmount + "")) +
                                        getString(
                                                R.string.first_first));
                wrapperItemData.setPrintLineAbove(true);
                DailyReportDataBean firstDataBean = new DailyReportDataBean();
                firstDataBean.setData(wrapperItemData);
                firstDataBean.setOrderIndex(1);
                tempList.add(firstDataBean);

                MathUtils.refinedCaculationAdd(ljSkActualI, zfSkActualI);
                //会员本金
                double MemberPrincipal = MathUtils.refinedCaculationAdd(czTkOther, czSkOther);

                // salesAmount is reused here. Row 2 shows businessAmount (the "A" amount plus
                // offline receipts) plus the member principal (mapCz[1] + mapCz[0]); for example
                // 900 + 120 + 300 gives 1320.
                salesAmount = MathUtils.refinedCaculationAdd(businessAmount, MemberPrincipal);

                LogUtil.I("czMoney: " + czSkActualI);
                LogUtil.I("czGiveMoney: " + cxSkActualI);
                //业务额
                ShiftChangeWrapperItemData wrapperItemData1 = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_TWO_COLUMN);
                wrapperItemData1.setData(getString(R.string.business_up),
                                         BaseUtil.removeUselessZeroAfterDot(ContextUtil.toTwoFloat(salesAmount + "")) +
                                         getString(
                                                 R.string.first_first));
                DailyReportDataBean secondDataBean = new DailyReportDataBean();
                secondDataBean.setData(wrapperItemData1);
                secondDataBean.setOrderIndex(2);
                tempList.add(secondDataBean);
                ShiftChangeWrapperItemData wrapperMemberPrincipal = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_TWO_COLUMN);
                wrapperMemberPrincipal.setData(getString(R.string.member_principal),
                                               BaseUtil.removeUselessZeroAfterDot(ContextUtil.toTwoFloat(MemberPrincipal + "")) +
                                               getString(R.string.first_first));
                DailyReportDataBean moreDataBean = new DailyReportDataBean();
                moreDataBean.setData(wrapperMemberPrincipal);
                moreDataBean.setOrderIndex(3);
                tempList.add(moreDataBean);
                //会员金额
                double czMoneyz = czJsaree;
                ShiftChangeWrapperItemData wrapperMemberMoney = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_TWO_COLUMN);
                // Row 4 shows mapCz[2] through czJsaree, without the toTwoFloat rounding used by
                // the rows above.
                wrapperMemberMoney.setData(getString(R.string.member_amount),
                                           BaseUtil.removeUselessZeroAfterDot(czMoneyz) +
                                           getString(R.string.first_first));
                DailyReportDataBean thirdDataBean = new DailyReportDataBean();
                thirdDataBean.setData(wrapperMemberMoney);
                thirdDataBean.setOrderIndex(4);
                tempList.add(thirdDataBean);

                ShiftChangeWrapperItemData wrapperMemberTop = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_TWO_COLUMN);
                // Rows 5 and 6 show mapCz[4] and mapCz[6] with no currency suffix.
                wrapperMemberTop.setData(getString(R.string.top_positive), BaseUtil.removeUselessZeroAfterDot(czSkActualI));
                DailyReportDataBean fourDataBean = new DailyReportDataBean();
                fourDataBean.setData(wrapperMemberTop);
                fourDataBean.setOrderIndex(5);
                tempList.add(fourDataBean);

                ShiftChangeWrapperItemData wrapperMemberThe = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_TWO_COLUMN);
                wrapperMemberThe.setData(getString(R.string.the_positive), BaseUtil.removeUselessZeroAfterDot(cxSkActualI));
                DailyReportDataBean fiveDataBean = new DailyReportDataBean();
                fiveDataBean.setData(wrapperMemberThe);
                fiveDataBean.setOrderIndex(6);
                tempList.add(fiveDataBean);

                //单据//门店单据
                List<ShiftChangeWrapperItemData> shopChildren = new ArrayList<>();
                // Document rows: the store row uses the "S" count and amount, and the offline row
                // is added only when offLineNum is above zero. The total adds both; for example,
                // 40 bills of 800 plus 6 of 120 gives 46 bills and 920.
                double nums = mapSale.get("S").first;
                double money = mapSale.get("S").second;
                ShiftChangeWrapperItemData wrapperShopItemData = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_THREE_COLUMN);
                wrapperShopItemData.setData(getString(R.string.store_singular),
                                            BaseUtil.removeUselessZeroAfterDot(nums) + getString(R.string.bills),
                                            BaseUtil.removeUselessZeroAfterDot(ContextUtil.toTwoFloat(money + "")) +
                                            getString(R.string.first_first));
                shopChildren.add(wrapperShopItemData);
                if (offLineNum > 0) {
                    //线上活动
                    ShiftChangeWrapperItemData wrapperLineItemData = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_THREE_COLUMN);
                    wrapperLineItemData.setData(getString(R.string.off_line_activity),
                                                BaseUtil.removeUselessZeroAfterDot(offLineNum) +
                                                getString(R.string.bills),
                                                BaseUtil.removeUselessZeroAfterDot(ContextUtil.toTwoFloat(offLineMoney + "")) +
                                                getString(
                                                        R.string.first_first));
                    shopChildren.add(wrapperLineItemData);
                }

                nums = MathUtils.refinedCaculationAdd(nums, offLineNum);
                money = MathUtils.refinedCaculationAdd(money, offLineMoney);

                ShiftChangeWrapperItemData wrapperAllItemData = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_THREE_COLUMN);
                wrapperAllItemData.setData(getString(R.string.total_documents),
                                           BaseUtil.removeUselessZeroAfterDot(ContextUtil.toTwoFloat("" + nums)) +
                                           getString(R.string.bills),
                                           BaseUtil.removeUselessZeroAfterDot(ContextUtil.toTwoFloat(money + "")) +
                                           getString(R.string.first_first));
                wrapperAllItemData.setPrintLineAbove(true);
                DailyReportDataBean sixDataBean = new DailyReportDataBean();
                sixDataBean.setData(wrapperAllItemData);
                // Row 7 carries the store and offline rows as its children.
                sixDataBean.setChild(shopChildren);
                sixDataBean.setOrderIndex(7);
                tempList.add(sixDataBean);
                // Row 8 is added only when at least one of the two payment sources has entries.
                // Its children list paymentConditionsMap entries first, then payChildren.
                if(paymentConditionsMap.entrySet().size()>0||payChildren.size()>0){
                    ShiftChangeWrapperItemData swipeCreditCardItemData = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_ONE_COLUMN);
                    swipeCreditCardItemData.setData(getString(R.string.total_payment)+getString(R.string.no_included),"","");
                    swipeCreditCardItemData.setPrintLineAbove(true);
                    DailyReportDataBean swipeCreditCardDataBean = new DailyReportDataBean();
                    swipeCreditCardDataBean.setData(swipeCreditCardItemData);
                    List<ShiftChangeWrapperItemData> swipeCreditCartChildren = new ArrayList<>();
                    for(Map.Entry<String, PaymentConditions> entry : paymentConditionsMap.entrySet()){
                        String name = entry.getValue().getPaymentName();
                        ShiftChangeWrapperItemData childrenSwipeCreditCardItemData = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_THREE_COLUMN);
                        childrenSwipeCreditCardItemData.setData(name,BaseUtil.removeUselessZeroAfterDot(entry.getValue().getSaleNum()) +
                                                                     getString(R.string.bills),BaseUtil.removeUselessZeroAfterDot(entry.getValue().getPaymentMoney()) +
                                                                                                                                                                    getString(R.string.first_first));
                        swipeCreditCartChildren.add(childrenSwipeCreditCardItemData);
                    }
                    swipeCreditCartChildren.addAll(payChildren);
                    swipeCreditCardDataBean.setChild(swipeCreditCartChildren);
                    swipeCreditCardDataBean.setOrderIndex(8);
                    tempList.add(swipeCreditCardDataBean);
                }
                //折扣
                ShiftChangeWrapperItemData wrapperDiscountItemData = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_THREE_COLUMN);
                // Requires a "D" entry. Its count is cast to int, so it shows without a decimal
                // part.
                double discountAmt = mapSale.get("D").second;
                int jrzhsm = (int) mapSale.get("D").first;
                wrapperDiscountItemData.setData(getString(R.string.preferential_promotion), jrzhsm + getString(R.string.bills),
                                                BaseUtil.removeUselessZeroAfterDot(ContextUtil.toTwoFloat(discountAmt + "")) +
                                                getString(
                                                        R.string.first_first));
                wrapperDiscountItemData.setPrintLineAbove(true);
                DailyReportDataBean sevenDataBean = new DailyReportDataBean();
                sevenDataBean.setData(wrapperDiscountItemData);
                sevenDataBean.setOrderIndex(9);
                tempList.add(sevenDataBean);
                ShiftChangeWrapperItemData wrapperReturnItemData = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_THREE_COLUMN);
                // The refund amount is shown with a leading minus sign.
                wrapperReturnItemData.setData(getString(R.string.refund_product), refondNum + getString(R.string.bills),
                                              "-" + BaseUtil.removeUselessZeroAfterDot(ContextUtil.toTwoFloat(
                                                      refondMoney + ""))
                                              + getString(R.string.first_first));
                DailyReportDataBean eightDataBean = new DailyReportDataBean();
                eightDataBean.setData(wrapperReturnItemData);
                eightDataBean.setOrderIndex(10);
                tempList.add(eightDataBean);
                // The final order comes from DailyReportDataBean.compareTo. The rows were added
                // with orderIndex 1 to 10, and index 8 is absent when there is no payment section.
                Collections.sort(tempList, DailyReportDataBean::compareTo);
            } catch (Exception e) {
                // Any exception in the block becomes an error result carrying its message, which
                // onFailOrCancel shows as a toast.
                return CtrlResult.createErrorResult(e.getMessage());
            }

            return CtrlResult.createSuccessResult(tempList);
        }, new CtrlTask.ICtrlResp<List<DailyReportDataBean>>() {
            @Override
            public void onSuccess(CtrlResult<List<DailyReportDataBean>> result) {
                loadingDialog.dismiss();
                List<DailyReportDataBean> data = result.getData();
                // mList was cleared when this load started, so after addAll it holds only this
                // load's rows. The stored range is updated in the same step.
                mList.addAll(data);
                mListStartTimeStamp = startTimeStamp;
                mListEndTimeStamp = endTimeStamp;
                // A new adapter is built on each load instead of updating the old one.
                DailyReportAdapter dailyReportAdapter = new DailyReportAdapter(data, getMContext());
                recyclerViewDay.setAdapter(dailyReportAdapter);
                //移除之前的间隔类，不然多次刷新的话，recyclerView会添加分隔线
                for (int i = 0; i < recyclerViewDay.getItemDecorationCount(); i++) {
                    recyclerViewDay.removeItemDecorationAt(i);
                }
                // Gives every item dp_2_5 of space above and below.
                recyclerViewDay.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect,
                                               View view,
                                               RecyclerView parent,
                                               RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        outRect.set(0,
                                    getResources().getDimensionPixelSize(R.dimen.dp_2_5),
                                    0,
                                    getResources().getDimensionPixelSize(R.dimen.dp_2_5));
                    }
                });

                // Inflated with the RecyclerView as parent but not attached, so the adapter places
                // it. The header fields are rebound to this new header before initHeader fills
                // them.
                View headerView = LayoutInflater.from(getMContext())
                                                .inflate(R.layout.header_daily_report, recyclerViewDay, false);
                mTvStartTime = headerView.findViewById(R.id.tv_item_3);
                mTvEndTime = headerView.findViewById(R.id.tv_item_4);

                //初始化头部的开始日期和结束日期
                initHeader(startTimeStamp, endTimeStamp);

                dailyReportAdapter.setHeaderView(headerView);
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<DailyReportDataBean>> result) {
                loadingDialog.dismiss();
                // An empty adapter clears the old rows from the screen. mList stays empty from the
                // clear at the start of initData.
                DailyReportAdapter dailyReportAdapter = new DailyReportAdapter(new ArrayList<>(), getMContext());
                recyclerViewDay.setAdapter(dailyReportAdapter);
                AppHandler.showUIToast(result.getRespMsg());

                //初始化头部的开始日期和结束日期
                initHeader(startTimeStamp, endTimeStamp);
            }
        }).exec();
    }

    /**
     * 初始化头部的开始日期和结束日期
     *
     * @param startTimeStamp 开始时间戳
     * @param endTimeStamp   结束时间戳
     */
    private void initHeader(long startTimeStamp, long endTimeStamp) {
        // Both ends use the same pattern as the request. The null checks cover calls made before
        // any header exists.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        if (mTvStartTime != null) {
            mTvStartTime.setText(sdf.format(new Date(startTimeStamp)));
        }
        if (mTvEndTime != null) {
            mTvEndTime.setText(sdf.format(new Date(endTimeStamp)));
        }
    }

    @OnClick(R.id.btn_best_report_print)
    public void print() {
        // An empty list means nothing has loaded yet or the last load failed, so only a toast is
        // shown.
        if (mList.isEmpty()) {
            AppHandler.showUIToast(getString(R.string.keep_exist_day_report));
            return;
        }
        // Shown with no buttons while printing and dismissed by either callback.
        TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.show();
        tipDialog.setContent(getString(R.string.now_print_day_report));
        tipDialog.setNoneBtnStyle();
        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                // Prints with the range that the rows in mList were loaded for.
                PrinterUtil.printDailyReportBill(mListStartTimeStamp, mListEndTimeStamp, mList);
                // Holds the worker one second after the print call before the callbacks dismiss
                // the dialog. An interruption is only logged.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                tipDialog.dismiss();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                tipDialog.dismiss();
            }
        }).exec();
    }

    @Override
    protected void reLoadDataAfterTimeChange() {
        // Every date change reloads the report, with the same offline and network checks.
        initData();
    }

    /**
     * Maps pay ways 1 to 6 to fixed display names and returns "" for any other value. It serves as
     * the name of breakdown rows and as a fallback when CashierFunc has no payment.
     */
    private String getPayNameByWay(int PayWay) {
        switch (PayWay) {
            case 1:
                return "微信";
            case 2:
                return "支付宝";
            case 3:
                return "货到付款";
            case 4:
                return "储值支付";
            case 5:
                return "落单到吧台";
            case 6:
                return "线上支付";

        }
        return "";
    }
}
