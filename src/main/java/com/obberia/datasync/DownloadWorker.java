/*
 * Performs a full download of server tables as one of several parallel workers. Each worker drains
 * the shared Table.queue and downloads plain table names page by page from an initial time. The
 * goods table is first split into page ranges, which go back on the queue as "Goods-start-count"
 * entries for any worker to take. Non-goods tables store their download time directly, while goods
 * times and failed goods pages are collected in the shared DownInfo for the owner to settle. Once
 * the queue is empty, each worker posts one onWorkerFinish.
 */
package com.obberia.datasync;

import android.os.Handler;

import com.obberia.api.PosApi;
import com.obberia.bean.DownInfo;
import com.obberia.db.CashierFunc;
import com.obberia.exception.TimeException;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.JsonUtil;
import com.obberia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public class DownloadWorker extends DownloadBaseWorker implements Runnable {

    /**
     * Stays true until this worker takes a page-range entry. A plain goods name is split only
     * while this is true.
     */
    boolean isFirst = true;
    /**
     * The number of workers, used to divide the goods pages.
     */
    private int WORKERSIZE;
    private Handler uiHandler;
    private String appVersion;
    private ConcurrentLinkedQueue<String> queue;
    private OnDownloadFinishCallback.OnWorkerFinishCallback callback;

    private DownInfo downInfo;

    public DownloadWorker(OnDownloadFinishCallback.OnWorkerFinishCallback callback, Handler uiHandler, String appVersion, int workerSize) {
        this.callback = callback;
        this.uiHandler = uiHandler;
        this.appVersion = appVersion;
        WORKERSIZE = workerSize;
        download = true;
    }

    public void setDownInfo(DownInfo downInfo){
        this.downInfo = downInfo;
    }

    @Override
    public void run() {
        // The queue is shared by every worker, so poll hands each entry to exactly one of them.
        queue = Table.queue;
        CashierFunc cashierFunc =new CashierFunc(ApplicationUtil.getApp());
        String tableName;
        while ((tableName = queue.poll()) != null){
            String[] str=tableName.split("-");
            int startPageNum = 1;
            int totalPage = 1;
            int tableRows=2400;
            String table = tableName;
            // Entries with at least three dash-separated parts are page ranges; for example,
            // "Goods-5-4" means four pages starting at page 5.
            if(str.length>=3){
                isFirst = false;
                table = str[0];
                startPageNum = StringUtils.string2Int(str[1]);
                totalPage = StringUtils.string2Int(str[2]);
            }
            boolean isSelf = MyResManager.getInstance().isSelf();
            boolean isSigner = table.equals(Table.TABLENAME[53]);
            // TABLENAME[53] is skipped in self mode, and TABLENAME[55] is skipped unless isZMKM is
            // true. No time is written for skipped tables.
            if((isSigner && isSelf) || (!FlavorUtil.isZMKM() && table.equals(Table.TABLENAME[55]))){
               continue;
            }

            if(Table.TABLENAME[2].equals(table)){
                tableRows = 1200;
            }
            try {
                LogUtil.D("下载"+table);
                // Every table is requested from the same initial time, which makes this a full
                // download.
                String date = JsonUtil.changeCheckDateToJsonOne(table, "1900-01-01 00:00:00");
                if(Table.TABLENAME[2].equals(table)){
                    if(isFirst){
                        //首次只拆分商品表页数加入队列，不记录时间
                        setGoodsNum(date,startPageNum,tableRows);
                        // Skips the time bookkeeping below, because only the page count was read
                        // and no rows were stored.
                        continue;
                    }else {
                        List<Integer> errorPageNum = downloadGoodsTable(startPageNum, totalPage, date, startPageNum, tableRows, cashierFunc,new ArrayList<Integer>());
                        // Failed page numbers go into the shared DownInfo. The owner skips saving
                        // the goods time if any are present.
                        downInfo.getErrorPageNum().addAll(errorPageNum);
                    }
                }else {
                    downloadOneTable(date, startPageNum, tableRows, cashierFunc);
                }
            } catch (Exception e) {
                String printInfo = "";
                if (!(e instanceof TimeException)) {
                    printInfo = "操作异常"+table;
                    LogUtil.w(printInfo, e);
                }
                //将时间修改为初始时间
                cashierFunc.insertDownloadTime(table,"1900-01-01 00:00:00");
                // Clearing here keeps timestamps from this failed table from being read for the
                // next one.
                queryTimeStamps.clear();
                continue;
            }
            String tableTime = queryTimeStamps.get(0);
            // The goods time goes to DownInfo because several workers each load part of that
            // table; other tables store their time right away.
            if(Table.TABLENAME[2].equals(table)){
                downInfo.getTime().add(tableTime);
            }else {
                cashierFunc.insertDownloadTime(table,tableTime);
            }
            queryTimeStamps.clear();
        }
        LogUtil.D(Thread.currentThread().getName()+"工作完成");
        uiCallback();
    }

    /**
     * 下载普通表数据
     */
    private void downloadOneTable(String date, int pageNum,int rows, CashierFunc cashierFunc)throws Exception{
        String json = PosApi.simuDownload2(date,pageNum,rows, appVersion);
        LogUtil.D(date + "-->" +json);
        // Fetches the next page while parseJson returns true. Any exception ends the table and
        // reaches the catch block in run.
        if(parseJson(json, cashierFunc, pageNum)){
            downloadOneTable(date, pageNum+1, rows, cashierFunc);
        }
    }

    /**
     * 下载商品表指定页范围，返回下载失败的页号
     */
    private List<Integer> downloadGoodsTable(int startPageNum, int totalPage, String date, int pageNum, int rows, CashierFunc cashierFunc, List<Integer> errorPageNum) throws Exception{
        if(errorPageNum == null){
            errorPageNum = new ArrayList<>();
        }
        // Covers pages startPageNum through startPageNum + totalPage - 1; for example, a start of
        // 5 with 4 pages covers pages 5 to 8.
        if(pageNum < startPageNum + totalPage){
            String json = null;
            // A failed request is logged and leaves json null. The page is then recorded as an
            // error, and the next page is still tried.
            try {
                json = PosApi.simuDownload2(date,pageNum,rows, appVersion);
            } catch (Exception e) {
                LogUtil.E((e.getClass().getName()+" --> "+e.getMessage()));
                e.printStackTrace();
            }
            LogUtil.D(date + "-->" +json);
            boolean isGo = false;
            if(BaseUtil.isNull(json)){
                isGo = true;
                errorPageNum.add(pageNum);
            }else {
                isGo = parseJson(json, cashierFunc, pageNum);
            }
            // After a parsed page, whether to continue depends on parseJson. The same list is
            // passed down, so the return value of the recursive call does not need to be kept.
            if(isGo){
                downloadGoodsTable(startPageNum, totalPage, date, pageNum+1, rows, cashierFunc, errorPageNum);
            }
        }
        return errorPageNum;
    }
    /**
     * 商品表总页数 添加队列
     */
    private void setGoodsNum(String date, int pageNum,int rows) throws Exception{
        String json = PosApi.simuDownload2(date,pageNum,rows, appVersion);
        JSONObject obj= new JSONObject(json);
        int totalPage=0;
        if(obj.has("TotalPage")){
            totalPage=obj.getInt("TotalPage");
        }
        // Ten or more pages are split into WORKERSIZE ranges, with the remainder added to the
        // last. For example, 23 pages and 5 workers give Goods-1-4, Goods-5-4, Goods-9-4,
        // Goods-13-4 and Goods-17-7. Fewer pages become one entry per page, and 0 pages queue
        // nothing.
        if(totalPage>=10){
            int thisPage=totalPage/WORKERSIZE;
            for(int i=1;i<WORKERSIZE+1;i++){
                int temp=totalPage%WORKERSIZE;
                int start=(i-1)*thisPage;
                int total=thisPage;
                if(i==WORKERSIZE&&temp>0)
                    total+=temp;
                queue.add("Goods-"+(start+1)+"-"+total);
            }
        }else {
            for(int i=1;i<totalPage+1;i++){
                queue.add("Goods-"+i+"-1");
            }
        }
    }

    /**
     * Posted to the handler, so the owner's counter runs on the handler's thread. Nothing is
     * posted when there is no callback.
     */
    private void uiCallback(){
        if(callback != null){
            uiHandler.post(()->callback.onWorkerFinish());
        }
    }
}
