/*
 * Runs an incremental download of every table in Table.TABLENAME on one background thread, in
 * array order. For each table it takes the stored server timestamp, or INIT_TIME when resetting or
 * when none is stored, and pages through PosApi.simuDataUpdate until parseJson reports no further
 * page. It then stores the first entry of the inherited queryTimeStamps list as that table's new
 * download time. Progress goes to the registered callback through the handler. cancel() is checked
 * between tables and between pages.
 */
package com.obberia.datasync;

import android.os.Handler;

import com.obberia.api.PosApi;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.STransferInfo;
import com.obberia.exception.TimeException;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.JsonUtil;

/**
 * 数据更新：在后台线程依次按各表上次的服务器时间戳增量下载全部表，进度经 handler 回调
 * （100 为完成，负数为失败）。
 */
public class DataUpdate extends DownloadBaseWorker {

    /**
     * Since-time sent when a table has no stored timestamp or resetTimestamp is set, so the
     * request asks for the table from this earliest time.
     */
    private static final String INIT_TIME = "1900-01-01 00:00:00";

    /**
     * tenantId, tenantCode, branchId, branchCode, appVersion, 标题, 后台标志
     */
    private final String[] params;
    /**
     * Every callback is posted here, so onUpdate runs on this handler's looper thread and not on
     * the "DataUpdate" worker thread.
     */
    private final Handler handler;
    /**
     * May stay null, in which case notifyUpdate drops every message; it is a plain field, so
     * register it before begin().
     */
    private OnUpdateMsgCallback callback;
    /**
     * Volatile because cancel() writes it from the caller's thread while the worker thread reads
     * it.
     */
    private volatile boolean isCancel;
    /**
     * Read at the start of each table, so set it before begin() for it to cover the whole run.
     */
    private boolean resetTimestamp;

    /**
     * params is kept as given, and indices 0 to 4 are passed to every page request.
     */
    public DataUpdate(String[] params, Handler handler) {
        this.params = params;
        this.handler = handler;
        download = false;
    }

    public void registerCallback(OnUpdateMsgCallback callback) {
        this.callback = callback;
    }

    /**
     * 为 true 时忽略本地时间戳，全部表从头下载
     */
    public void setResetTimestamp(boolean resetTimestamp) {
        this.resetTimestamp = resetTimestamp;
    }

    public boolean isBusinessChange() {
        return busChange;
    }

    public boolean isTrainingModeSwitch() {
        return trainingModeSwitch;
    }

    /**
     * The page request already in flight still completes; the run stops at the next check and
     * sends no progress message.
     */
    public void cancel() {
        isCancel = true;
    }

    /**
     * Each call starts a separate thread, and every thread shares this object's fields.
     */
    public void begin() {
        new Thread(this::update, "DataUpdate").start();
    }

    private void update() {
        CashierFunc cashierFunc = CashierFunc.newInstance();
        int count = Table.TABLENAME.length;
        for (int i = 0; i < count; i++) {
            if (isCancel) {
                LogUtil.I("数据更新已取消");
                return;
            }
            String table = Table.TABLENAME[i];
            // Index 53 is skipped when isSelf() is true, and index 55 is skipped outside the ZMKM
            // flavor; skipped tables send no progress message.
            if ((table.equals(Table.TABLENAME[53]) && MyResManager.getInstance().isSelf())
                    || (!FlavorUtil.isZMKM() && table.equals(Table.TABLENAME[55]))) {
                continue;
            }
            STransferInfo info = cashierFunc.getTableUpdateInfo(table);
            // Example: with resetTimestamp false and a stored server timestamp, that timestamp is
            // sent; if it is null or empty, or the reset flag is set, INIT_TIME is sent.
            String timestamp = resetTimestamp || BaseUtil.isNull(info.getServer_timestamp())
                    ? INIT_TIME : info.getServer_timestamp();
            String date = JsonUtil.changeCheckDateToJsonOne(table, timestamp);
            // Page size is 1200 rows for the table at index 2 and 2400 for every other table.
            int rows = Table.TABLENAME[2].equals(table) ? 1200 : 2400;
            try {
                updateTable(date, 1, rows, cashierFunc);
                if (isCancel) {
                    LogUtil.I("数据更新已取消");
                    return;
                }
                // A null table name means no download-info row exists yet, so one is inserted;
                // otherwise the existing row is updated. If queryTimeStamps is empty, get(0)
                // throws and the generic catch ends the run.
                if (info.getTable_name() == null) {
                    cashierFunc.insertDownloadTime(table, queryTimeStamps.get(0));
                } else {
                    cashierFunc.updateDownloadTime(queryTimeStamps.get(0), table);
                }
            } catch (TimeException e) {
                LogUtil.D(table + "表无需更新");
            } catch (Exception e) {
                LogUtil.w(table + "表更新失败", e);
                notifyUpdate(table + "表更新失败", -1);
                return;
            } finally {
                // Cleared even on failure or cancel, so the next table's get(0) never sees entries
                // from this one.
                queryTimeStamps.clear();
            }
            // Example: with count 60, i=0 gives 99/60=1 and i=59 gives 99; with count 200, i=0
            // gives 0, which is raised to 1. The value 100 is sent only on completion.
            notifyUpdate("正在更新" + table, Math.max(1, (i + 1) * 99 / count));
        }
        notifyUpdate("数据更新完成", 100);
    }

    /**
     * 下载一张表的第 pageNum 页，还有下一页时继续
     */
    private void updateTable(String date, int pageNum, int rows, CashierFunc cashierFunc) throws Exception {
        // pageNum starts at 1 from update().
        String json = PosApi.simuDataUpdate(date, pageNum, rows, params[0], params[1], params[2], params[3], params[4]);
        LogUtil.D(date + "-->" + json);
        // Recursion continues while parseJson returns true, so call depth equals the number of
        // pages fetched for the table.
        if (parseJson(json, cashierFunc, pageNum) && !isCancel) {
            updateTable(date, pageNum + 1, rows, cashierFunc);
        }
    }

    private void notifyUpdate(String msg, int progress) {
        if (callback != null) {
            handler.post(() -> callback.onUpdate(msg, progress));
        }
    }
}
