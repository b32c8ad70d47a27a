/*
 * Runs an incremental update of several local tables against the server, one table at a time, and
 * then reports completion. start walks the table-to-timestamp map and pages each table through
 * updateOneTable. On success it records the table's new download time and sets its auto-update
 * flag. Tables that fail with an error other than TimeException are collected and retried once,
 * through a second start call posted on the handler. After that pass, the finish callback and the
 * UI finish message are sent.
 */
package com.obberia.datasync;

import android.os.Handler;

import com.obberia.api.PosApi;
import com.obberia.db.CashierFunc;
import com.obberia.exception.TimeException;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.AutoUpdateMessageSendUtil;
import com.obberia.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 自动更新
 */
public class AutoUpdate extends DownloadBaseWorker{

    /**
     * Handler on which the end-of-run step is posted: either the retry or the finish callback.
     */
    private Handler handler;

    public AutoUpdate(Handler handler){
        this.handler = handler;
    }

    public void start(HashMap<String, String> upMap, boolean isRetry, OnDownloadFinishCallback downloadFinishCallback){
        //upMap 待更新表和对应服务器时间戳
        LogUtil.I("触发自动更新 isRetry（失败重试）： "+ isRetry);
        //失败的表和对应的时间戳
        HashMap<String,String>  errorMap = new HashMap<>();
        int count = 0;
        for (Map.Entry<String, String> entry : upMap.entrySet()) {
            String tableName = entry.getKey();
            LogUtil.I("开始自动更新" + tableName + "表");
            String timestamp = entry.getValue();
            String date = JsonUtil.changeCheckDateToJsonOne(tableName, timestamp);
            try{
                // The goods table (index 2) is fetched in pages of 1200 rows; every other table
                // uses pages of 2400.
                int rows = Table.TABLENAME[2].equals(tableName)?1200:2400;
                updateOneTable(date, 1, rows, CashierFunc.newInstance(), AppBaseData.getInstance().getTenantId(), AppBaseData.getInstance().getTenantCode(),
                        AppBaseData.getInstance().getBranchId(), AppBaseData.getInstance().getBranchCode());
                // The first entry of the inherited queryTimeStamps becomes the table's download
                // time. Clearing the list afterwards keeps the next table from reading this
                // table's value.
                CashierFunc.newInstance().updateDownloadTime(queryTimeStamps.get(0),tableName);
                CashierFunc.newInstance().updateAutoIsUpdate(1,tableName);
                queryTimeStamps.clear();
            }catch (Exception e){
                // TimeException is treated as nothing to update, so the table is still flagged as
                // updated and is not retried.
                if(e instanceof TimeException){
                    CashierFunc.newInstance().updateAutoIsUpdate(1,tableName);
                    LogUtil.E("异常,"+tableName+"表无需更新");
                }else {
                    errorMap.put(tableName,timestamp);
                    e.printStackTrace();
                    LogUtil.w("异常,"+tableName+"表更新失败",e);
                }
            }
            count++;
        }
        if(count == upMap.size()){//整个自动更新执行完毕
            // Nothing is sent when downloadFinishCallback is null, not even the UI finish message.
            handler.post(()->{
                if(downloadFinishCallback != null){
                    //有表更新失败且未重试过时，对失败的表重试一次
                    if(errorMap.size() > 0 && !isRetry){
                        // The retry runs on the handler's thread and passes isRetry true. A table
                        // that fails again is not retried a second time, and the finish path runs
                        // instead.
                        start(errorMap, true, downloadFinishCallback);
                    }else {
                        downloadFinishCallback.onDataFinish(false);
                        uiCallback(3,0, 0,"完成自动更新");
                    }
                }
            });
        }
    }


    private void updateOneTable(String date, int pageNum,int rows,
                                     CashierFunc cashierFunc, String tenantId, String tenantCode, String branchId, String branchCode)throws Exception{
        String json = PosApi.simuDataUpdate(date,pageNum,rows, tenantId, tenantCode, branchId, branchCode,"");
        LogUtil.D(date + "-->" +json);
        JSONObject obj= new JSONObject(json);
        // Only a response with NewData true is checked for size. TotalPage defaults to 1, and a
        // missing TableName makes getString throw, which start counts as a failure.
        if(obj.has("NewData") && obj.getBoolean("NewData")){
            int totalPage=1;
            String tableName="";
            if(obj.has("TotalPage"))
                totalPage=obj.getInt("TotalPage");
            tableName = obj.getString("TableName");
            LogUtil.E(tableName+"  totalpage:"+totalPage+"  rows: "+rows);
            // The estimated row count is rows times pages. For example, goods at 1200 × 3 = 3600
            // triggers the start notice, while a single page of 2400 does not. The check repeats
            // on every page request.
            double f = MathUtils.refinedCaculationMulti(rows, totalPage);
            if(f > 2400.0){
                String msg = "检测到后台更新大量数据，开始执行数据更新！";
                uiCallback(1, 0, 0, msg);
            }
        }
        // Recurses to the next page for as long as parseJson returns true. Any exception ends the
        // chain and propagates to start.
        if(parseJson(json, cashierFunc, pageNum)){
            updateOneTable(date, pageNum+1, rows, cashierFunc,tenantId, tenantCode, branchId, branchCode);
        }
    }

    /**
     * Codes 1, 2 and 3 map to onStart, onProgress and onFinish on the UI handler; any other code
     * does nothing. currentPage is passed on plus one, turning a zero-based page into a one-based
     * one.
     */
    private void uiCallback(int code ,int totalPage, int currentPage, String message){
        AppHandler.getUIHandler().post(()->{
            if(code == 1){
                AutoUpdateMessageSendUtil.getInstance().getUpdateProgressCallback().onStart(message);
            } else if(code == 2){
                AutoUpdateMessageSendUtil.getInstance().getUpdateProgressCallback().onProgress(totalPage, currentPage + 1, message);
            } else if(code == 3){
                AutoUpdateMessageSendUtil.getInstance().getUpdateProgressCallback().onFinish(message);
            }
        });
    }
}
