/*
 * Updates one table from the server page by page, synchronously on the calling thread. The public
 * execute packs the request into a string array and passes it to the private execute. That method
 * fetches a page, recurses into the next page before parsing its own, and then writes the reply's
 * Timestamp as the download time unless some page has given up. A failing page is retried once,
 * and pageFailed is shared across the whole recursion.
 */
package com.obberia.datasync;

import com.obberia.api.PosApi;
import com.obberia.db.CashierFunc;
import com.obberia.exception.TimeException;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.JsonUtil;

import org.json.JSONObject;

public class DownloadOneTableSynchronize extends DownloadBaseWorker{

    private boolean pageFailed;

    public void execute(String table, String date){
        LogUtil.I("开始自动更新" + table + "表");
        String json = JsonUtil.changeCheckDateToJsonOne(table, date);
        // Array layout: [0] is the query JSON, [1] the page, [2] the rows (1200 for goods, 2400
        // otherwise), [3] the table, and [4] the given date, carried along unchanged.
        String[] params = new String[]{json, "1" ,

                ""+(Table.TABLENAME[2].equals(table)?1200:2400),
                table,date};
        // Reset on each public call, so one table's failure does not suppress the time writes of
        // the next table.
        pageFailed = false;
        execute(params, false);
    }

    /**
     * 单张表自动升级接口
     */
    private void execute(String[] params, boolean isRetry){
        try{
            String date = params[0];
            int page = Integer.parseInt(params[1]);
            int rows = Integer.parseInt(params[2]);
            String table = params[3];
            LogUtil.I("开始自动更新" + table + "表");
            String timestamp = params[4];
            String json = PosApi.simuDataUpdate(date,page,rows, AppBaseData.getInstance().getTenantId(), AppBaseData.getInstance().getTenantCode(),
                    AppBaseData.getInstance().getBranchId(), AppBaseData.getInstance().getBranchCode(),"");
            LogUtil.D(date + "-->" +json);
            JSONObject obj= new JSONObject(json);
            if(obj.has("NewData") && obj.getBoolean("NewData")){
                int totalPage=1;
                if(obj.has("TotalPage"))
                    totalPage=obj.getInt("TotalPage");
                // Later pages are fetched and parsed before this one. With TotalPage 3, pages are
                // parsed in the order 3, 2, 1, and page 1's Timestamp is written last.
                if(totalPage>page)
                    execute(new String[]{date,""+(page+1),""+rows,table,timestamp}, false);
                LogUtil.I(table+"  totalpage:"+totalPage+"  pageNum:"+page+"  rows: "+rows);
            }
            boolean isParse = parseJson(json, CashierFunc.newInstance(), page);
            LogUtil.I("parseJson: "+isParse);
            JSONObject object = new JSONObject(json);
            String timeStamp = object.getString("Timestamp");
            // A deeper page that failed its retry sets pageFailed first, so the earlier pages also
            // skip their time writes.
            if(!pageFailed)
                CashierFunc.newInstance().updateDownloadTime(timeStamp,table);
            queryTimeStamps.clear();
        }catch (Exception e){
            e.printStackTrace();
            // TimeException means there is nothing to update and is not retried. Any other error
            // reruns this page once, which also re-requests all later pages; a second failure sets
            // pageFailed.
            if(e instanceof TimeException){
                LogUtil.E("异常,"+params[3]+"表无需更新");
            }else {
                if (!isRetry) {
                    execute(params, true);
                }else {
                    pageFailed = true;
                    LogUtil.E("异常,"+params[3]+"重试失败");
                }
                LogUtil.w("异常,"+params[3]+"表更新失败",e);
            }
        }
    }
}
