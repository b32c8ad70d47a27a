/*
 * Shows the payment rows of one bill in a RecyclerView, each with a name, a signed amount and,
 * outside the HSJ flavor, a transaction status with a query button for unknown states. addAllData
 * replaces the rows, and setSalesTable can append an extra change row built from the bill's change
 * amount. Tapping query runs a background lookup through ThirdPayUtil, which writes the outcome
 * into the payment's extraInfo and the local database and may queue the bill code for follow-up.
 * The adapter then updates that row's in-memory status and redraws only that position. List
 * entries are changed in place during binding and by the query callbacks, so they are the state
 * shared between these paths.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.SalesAndPaymentDB;
import com.obberia.db.entity.LocalBillCode;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesTable;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.trade.ThirdPayUtil;
import com.obberia.service.trade.WxAliTradeResult;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看小票对话框中的支付信息（交款详情）
 */
public class GetBillPaymentAdapter extends RecyclerView.Adapter<GetBillPaymentAdapter.GetBillViewHolder>{

    /**
     * Backing rows: addAllData clears and refills this list and addData appends to it, so a change
     * row added by setSalesTable survives only if addAllData was called before it.
     */
    private List<SalesAndPayment> mList = new ArrayList<>();
    private Context mContext;

    private SalesTable salesTable;

    public GetBillPaymentAdapter(Context context) {
        mContext = context;
    }

    /**
     * Ignores a null bill. When the change amount is non-zero, appends one row with the odd_change
     * name and status 8, which makes onBindViewHolder show empty status text and no query button.
     * Calling it twice appends a second change row.
     */
    public void setSalesTable(SalesTable salesTable){
        if(salesTable == null){
            return;
        }
        this.salesTable = salesTable;
        //flag 如果找零为0，则不用展示找零列表
        if(salesTable.getChange_amount() != 0) {
            SalesAndPayment salesAndPayment = new SalesAndPayment();
            //flag 本地单据状态：失败0;成功1;找零8
            if (salesTable.getIs_refund() == 1) {

                //flag 找零是负数; 设置一个负负得正
                if (FlavorUtil.isHSJ()) {
                    salesAndPayment.setAmount(salesTable.getChange_amount());
                }
                //flag 普通退款是负负得正
                else{
                    salesAndPayment.setAmount(salesTable.getChange_amount()==0?salesTable.getChange_amount():-salesTable.getChange_amount());
                }
            } else {
                salesAndPayment.setAmount(salesTable.getChange_amount());
            }
            salesAndPayment.setPayment_name(ApplicationUtil.getApp1().getString(R.string.odd_change));
            salesAndPayment.setTransStatus(8);
            addData(salesAndPayment);
        }
    }

    @Override
    public GetBillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.head_payment_details_bill, parent, false);
        return new GetBillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GetBillViewHolder holder, final int position) {
        // The row object is taken from the list itself, so the renames and status changes made
        // below persist across later binds and are seen by the query callbacks.
        final SalesAndPayment salesAndPayment = mList.get(position);

        String extraInfo = salesAndPayment.getExtraInfo();
        // Skips empty extra info and the literal text "null", which would not parse as a JSON
        // object.
        if(TextUtils.isEmpty(extraInfo) == false && extraInfo.equals("null") == false) {
            try {
                LogUtil.D(extraInfo);
                JSONObject jsonObject = new JSONObject(extraInfo);

                //flag 米雅人脸支付时展示名称有所变化
                if (jsonObject.has("isFace")) {
                    // The flag is read as a string and parsed, so only "true" (in any letter case)
                    // triggers the rename; any other value keeps the stored name.
                    if (Boolean.parseBoolean(jsonObject.getString("isFace"))) {
                        // Only payment codes "Q1" and "Q3" get a fixed face-payment label; other
                        // codes keep their name even when the flag is true.
                        if ("Q1".equals(salesAndPayment.getPayment_code())) {
                            salesAndPayment.setPayment_name("米雅-微信");
                        }
                        else if ("Q3".equals(salesAndPayment.getPayment_code())) {
                            salesAndPayment.setPayment_name("米雅-支付宝");
                        }
                    }
                }
            } catch (JSONException e) {
                // Malformed extra info is only logged, and the row still shows its stored name.
                e.printStackTrace();
            }
        }
        LogUtil.D(">>>>>>>>>>>amount : "+salesAndPayment.getAmount());
        // Long-amount rows are forced to status 8, so they never offer the query button, and their
        // name gets a fixed suffix.
        if(salesAndPayment.getIs_long_amount() == 1){
            salesAndPayment.setTransStatus(8);
            holder.mTextViewName.setText(salesAndPayment.getPayment_name() + "(长款)");
        }
        else {
            holder.mTextViewName.setText(salesAndPayment.getPayment_name());
        }

        //设置负交款金额（退款单）
        if (salesAndPayment.getIs_refund() == 1) {
            if(salesAndPayment.getIs_long_amount() == 1) {
                holder.mTextViewAmount.setText(MathUtils.getFormatNumber2Dec(salesAndPayment.getAmount()));
            }
            else{
                holder.mTextViewAmount.setText(MathUtils.getFormatNumber2Dec(-salesAndPayment.getAmount()));
            }
        } else {
            if(salesAndPayment.getIs_long_amount() == 1) {
                holder.mTextViewAmount.setText(MathUtils.getFormatNumber2Dec(-salesAndPayment.getAmount()));
            }
            else{
                holder.mTextViewAmount.setText(MathUtils.getFormatNumber2Dec(salesAndPayment.getAmount()));
            }
        }
        //该版本不显示交易状态
        if(FlavorUtil.isHSJ()){
            // HSJ builds hide status, query button and spinner entirely, so no query can be
            // started from them.
            holder.statusView.setVisibility(View.GONE);
            holder.queryView.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }
        else {
            // Status 0 means failure, 1 means success and 8 means no status; any other value
            // counts as unknown, and only that case shows the query button.
            switch (salesAndPayment.getTransStatus()) {
                case 0:
                    holder.statusView.setText("交易失败");
                    holder.queryView.setVisibility(View.INVISIBLE);
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    holder.statusView.setText("交易成功");
                    holder.queryView.setVisibility(View.INVISIBLE);
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    break;
                case 8: {
                    holder.statusView.setText("");
                    holder.queryView.setVisibility(View.INVISIBLE);
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    break;
                }
                default:
                    holder.statusView.setText("交易未知");
                    holder.queryView.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    break;
            }
        }

        // The listener is set again on every bind because holders are recycled; it captures this
        // row's object and the position it was bound at.
        holder.queryView.setOnClickListener(v -> {
            /**
             * flag 双击事件
             */
            if (ButtonUtils.isFastDoubleClick(R.id.query_bill_detail)) {
                return;
            }
            // The button is swapped for the spinner until a query callback redraws the row and
            // restores both from the status.
            holder.queryView.setVisibility(View.INVISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            startQuery(salesAndPayment, position);
        });
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    //顺便刷新
    public void addAllData(List<SalesAndPayment> data) {
        // A null list is ignored and leaves the current rows in place; an empty list clears them.
        if (data != null) {
            this.mList.clear();
            this.mList.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void addData(SalesAndPayment s) {
        if (s != null) {
            this.mList.add(s);
            notifyDataSetChanged();
        }
    }

    /**
     * Runs on the background thread of startQuery. If extra info is null by BaseUtil.isNull, it
     * returns before any write, so neither the status nor the follow-up list is touched. Response
     * code 1 records success details and sets status 1, and code 2 stores the failure message and
     * sets status 0. Any other code leaves the stored row unchanged but still reaches the
     * follow-up check.
     */
    private static void  updateSapLocalDB(WxAliTradeResult result, SalesAndPayment sap) throws JSONException {
        //flag 处理sap的额外信息
        String extraInfo = sap.getExtraInfo();
        if (BaseUtil.isNull(extraInfo)) {
            return;
        }
        // A JSONException from unparsable extra info propagates to startQuery, which treats it
        // like any other query failure.
        JSONObject jsonObject = new JSONObject(extraInfo);

        SalesAndPaymentDB salesAndPaymentDB = new SalesAndPaymentDB(ApplicationUtil.getApp());
        //支付成功更新状态
        if (result.getRespCode() == 1) {
            //flag 支付成功去掉手动标记字段
            jsonObject.put("isManualMark", 0);
            //flag 保存智能pos厂家名称和厂家代码字段
            jsonObject.put("smartposChannel", result.getChannel());
            jsonObject.put("smartposChannelCode", result.getChannelCode());
            //flag 保存分配的外部订单号
            jsonObject.put("orderNo", result.getOrderNo());
            sap.setExtraInfo(jsonObject.toString());
            salesAndPaymentDB.updateUnknownTransStatus(sap, 1);
        } else if (result.getRespCode() == 2) {
            //flag 保存失败原因
            jsonObject.put("failMsg", result.getErrMsg());
            sap.setExtraInfo(jsonObject.toString());
            salesAndPaymentDB.updateUnknownTransStatus(sap, 0);
        }

        //flag 补单列表
        if(salesAndPaymentDB.isExistUnknowTrade(sap.getSale_code()) == false){
            LocalBillCode localBillCode = new LocalBillCode();
            localBillCode.setBillCode(sap.getSale_code());
            localBillCode.setPlatform("1");
            localBillCode.setLastUpdateTime(SntpTimeManager.getInstance().getFormatSystemTime());
            CashierFunc.newInstance().insertAFailBillCode(localBillCode);
        }
    }

    private void startQuery(SalesAndPayment sap, int position) {
        // The work lambda queries the payment and persists the result; any exception makes it
        // return null instead of a result. onSuccess copies response code 1 or 2 onto the
        // in-memory status to match the database, and other codes leave the status unknown.
        CtrlTask<WxAliTradeResult> ctrlTask = new CtrlTask<WxAliTradeResult>(() -> {
            try {
                WxAliTradeResult result = ThirdPayUtil.startQuery(sap);
                //更新本地数据库
                updateSapLocalDB(result, sap);
                return CtrlResult.createSuccessResult(result);
            } catch (Exception e) {
                return null;
            }
        }, new CtrlTask.ICtrlResp<WxAliTradeResult>() {
            @Override
            public void onSuccess(CtrlResult<WxAliTradeResult> ctrlResult) {
                WxAliTradeResult result = ctrlResult.getData();
                if (result.getRespCode() == 1) {
                    sap.setTransStatus(1);
                } else if (result.getRespCode() == 2) {
                    sap.setTransStatus(0);
                }
                // Rebinding that position resets the button and spinner visibility from the
                // updated status.
                notifyItemChanged(position);
            }

            @Override
            public void onFailOrCancel(CtrlResult<WxAliTradeResult> ctrlResult) {
                // The status is unchanged here, so the rebind shows the query button again and the
                // user can retry.
                notifyItemChanged(position);
            }
        });

        ctrlTask.exec();
    }

    /**
     * Caches the row's views once per inflated item so that binding does not repeat the id
     * lookups.
     */
    public static class GetBillViewHolder extends RecyclerView.ViewHolder{

        private TextView mTextViewName;
        private TextView mTextViewAmount;

        private TextView statusView;
        private TextView queryView;

        private ProgressBar progressBar;

        public GetBillViewHolder(View itemView) {
            super(itemView);

            mTextViewName = (TextView)itemView.findViewById(R.id.name_bill_detail);
            mTextViewAmount = (TextView)itemView.findViewById(R.id.amt_bill_detail);

            statusView = itemView.findViewById(R.id.status_pay_bill_detail);
            queryView = itemView.findViewById(R.id.query_bill_detail);
            this.progressBar = (ProgressBar)itemView.findViewById(R.id.progress_bill_detail);

        }
    }


}
