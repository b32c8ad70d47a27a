/*
 * Runs an incremental, per-table data download. start turns a map of table names and their last
 * timestamps into paged tasks, and a shared thread pool fetches each page through PosApi, writes
 * it with parseJson and stores the new timestamp. The shared queue holds every task from
 * submission until finishThisTask removes it. A follow-up page is queued before the current page
 * finishes, so the queue only empties once every page is done. needSyncAll is set by a Branch
 * update, an oversized table or a changed menu id, and it makes the final callback ask for a full
 * sync instead.
 */
package com.obberia.datasync;

import com.obberia.api.PosApi;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.DishMenu;
import com.obberia.exception.TimeException;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.goods.ProductWraper;
import com.obberia.util.AutoUpdateMessageSendUtil;
import com.obberia.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ATManager extends DownloadBaseWorker {
    private static volatile ATManager instance;
    /**
     * Tasks in flight, each laid out as [query json, page, rows per page, table name, table
     * timestamp]; an empty queue means no auto update is running.
     */
    private final ConcurrentLinkedQueue<String[]> queueTemp = new ConcurrentLinkedQueue<>();
    private final ExecutorService fixedThreadPool;
    /**
     * Menu id captured when a Menu3 update starts, or -1 when there is no menu; finishThisTask
     * compares the post-download id against it.
     */
    private int mDishMenuId;
    /**
     * Reset by each start call; once true, later pages skip writing data and the last finishing
     * task reports a full sync.
     */
    private boolean needSyncAll;

    public ATManager() {
        // 获取运行时可用的CPU核心数
        final int MAX_THREADS = Runtime.getRuntime().availableProcessors() * 2 + 1;
        System.out.println("MAX_THREADS: " + MAX_THREADS);
        // Core and max size are equal and the queue is bounded only by Integer.MAX_VALUE, so the
        // pool stays at MAX_THREADS threads and extra tasks wait; AbortPolicy only applies once
        // that many tasks are waiting.
        fixedThreadPool = new ThreadPoolExecutor(
                MAX_THREADS, // 核心线程数
                MAX_THREADS, // 最大线程数
                0L, TimeUnit.SECONDS, // 线程空闲时间
                new LinkedBlockingQueue<>(Integer.MAX_VALUE), // 任务队列
                Executors.defaultThreadFactory(), // 线程工厂
                new ThreadPoolExecutor.AbortPolicy() // 拒绝策略
        );

    }

    public static ATManager getInstance() {
        // Double-checked locking; the volatile field makes the constructed instance visible to
        // other threads.
        if (instance == null) {
            synchronized (ATManager.class) {
                if (instance == null) {
                    instance = new ATManager();
                }
            }
        }
        return instance;
    }





    // isRetry: 是否由任务失败触发自动重试
    public void start(HashMap<String, String> taskMap, boolean isRetry, OnDownloadFinishCallback callback) {
        LogUtil.I("触发自动更新 start() --- ");
        // Branch takes precedence: if both keys are present, needSyncAll is set and the menu id is
        // not recorded.
        if (taskMap.containsKey("Branch") || taskMap.containsKey("Menu3")) {
            if (taskMap.containsKey("Branch")) {
                needSyncAll = true;
            } else if (taskMap.containsKey("Menu3")) {
                needSyncAll = false;
                DishMenu dishMenu = ProductWraper.getMenu();
                if (dishMenu != null) {
                    mDishMenuId = dishMenu.getId();
                } else {
                    mDishMenuId = -1;
                }
                LogUtil.E("mDishMenuId: " + mDishMenuId);
            }
        } else {
            needSyncAll = false;
        }

        // A Branch change skips every per-table download and reports a full sync at once, without
        // touching the queue.
        if (needSyncAll) {
            LogUtil.E("本次更新含有 Branch表，直接打断自动更新，调用同步功能更新数据。");
            callback.onDataFinish(true);
            return;
        }

        for (Map.Entry<String, String> entry : taskMap.entrySet()) {
            String key = entry.getKey();
            LogUtil.I("开始自动更新" + key + "表");
            String value = entry.getValue();
            // Every table starts at page 1; the table named Table.TABLENAME[2] uses 1200 rows per
            // page, all others 2400.
            addATask(new String[]{JsonUtil.changeCheckDateToJsonOne(key, value), "1",
                    Table.TABLENAME[2].equals(key) ? "1200" : "2400", key, value}, isRetry, callback);
        }

    }

    public void addATask(String[] taskNo, boolean isRetry, OnDownloadFinishCallback callback) {
        // taskNo: [查询json, 页码, 每页行数, 表名, 表时间戳]
        // isRetry: 是否由任务失败触发自动重试
        LogUtil.I("触发自动更新 addATask() --- ");
        if (isRetry) {
            LogUtil.E("触发--失败重试--自动更新 addATask() --- ");
        }
        // A dropped task never reaches finishThisTask, so completion is reported through the tasks
        // already queued.
        if (containsThisTask(taskNo)) {
            return;
        }
        execute(taskNo, isRetry, callback);
    }


    public boolean isTaskRunning() {
        return !queueTemp.isEmpty();
    }

    boolean containsThisTask(String[] taskNo) {
        String[][] strings = queueTemp.toArray(new String[queueTemp.size()][]);
        for (String[] strArr : strings) {
            String tableNameOld = strArr[3];
            String tableNameNew = taskNo[3];
            String tableValueOld = strArr[4];
            String tableValueNew = taskNo[4];
            String page = strArr[1];
            String pageNew = taskNo[1];
            // Same table with a different timestamp counts as a duplicate, so only one timestamp
            // per table is downloaded at a time.
            if (tableNameNew.equals(tableNameOld) && !tableValueNew.equals(tableValueOld)) {
                return true;
            }
            // Same table and timestamp but another page is allowed, which is how the follow-up
            // pages of one table get queued.
            if (tableNameNew.equals(tableNameOld) && tableValueNew.equals(tableValueOld) && pageNew.equals(page)) {
                return true;
            }
        }
        return false;
    }

    private void execute(String[] taskNo, boolean isRetry, OnDownloadFinishCallback callback) {

        // Added before submission so that isTaskRunning and the duplicate check see it at once.
        queueTemp.add(taskNo);

        fixedThreadPool.execute(() -> {
            try {
                String checkJson = taskNo[0];
                int pageNum = Integer.parseInt(taskNo[1]);
                int rows = Integer.parseInt(taskNo[2]);
                String tableName = taskNo[3];
                LogUtil.I("开始自动更新" + tableName + "表");
                String tableValue = taskNo[4];
                String resulte = PosApi.simuDataUpdate(checkJson, pageNum, rows, AppBaseData.getInstance().getTenantId(), AppBaseData.getInstance().getTenantCode(), AppBaseData.getInstance().getBranchId(), AppBaseData.getInstance().getBranchCode(),  "");
                LogUtil.D(checkJson + "-->" + resulte);
                JSONObject jsonObj = new JSONObject(resulte);// json字符串转换成JSONObject对象
                if (jsonObj.has("NewData") && jsonObj.getBoolean("NewData") == true) {
                    int totalpage = 1;
                    if (jsonObj.has("TotalPage")) {
                        totalpage = jsonObj.getInt("TotalPage");
                    }
                    // The check uses the whole table size. 1200 rows times 2 pages is 2400 and
                    // keeps paging, while 1200 times 3 or 2400 times 2 exceeds 2400 and switches
                    // to a full sync without queuing more pages.
                    if (MathUtils.refinedCaculationMulti(rows, totalpage) > 2400) {
                        needSyncAll = true;
                    } else if (totalpage > pageNum) {
                        // The next page enters the queue before this task finishes, keeping the
                        // queue non-empty so the final callback waits for it.
                        addATask(new String[]{checkJson, "" + (pageNum + 1), "" + rows, tableName, tableValue}, false, callback);
                    }
                    LogUtil.E(tableName + "  totalpage:" + totalpage + "  pageNum:" + pageNum + "  rows: " + rows);
                }
                // Once a full sync is needed, data and timestamps are no longer written, but the
                // task still finishes so the queue drains.
                if (!needSyncAll) {
                    parseJson(resulte, CashierFunc.newInstance(), pageNum);
                    String time = new JSONObject(resulte).getString("Timestamp");
                    CashierFunc.newInstance().updateDownloadTime(time, tableName);
                    queryTimeStamps.clear();
                }
                finishThisTask(taskNo, callback, tableName);
            } catch (Exception e) {
                e.printStackTrace();
                // A TimeException counts as nothing to update and finishes the task normally.
                if (e instanceof TimeException) {
                    finishThisTask(taskNo, callback, taskNo[3]);
                    LogUtil.E("异常," + taskNo[3] + "表无需更新");
                } else {
                    if (!isRetry) {
                        // Removed first so containsThisTask does not reject the retry as a
                        // duplicate of itself. The task is retried once with isRetry true, and a
                        // second failure just finishes it.
                        queueTemp.remove(taskNo);
                        addATask(taskNo, true, callback);
                    } else {
                        finishThisTask(taskNo, callback, taskNo[3]);
                        LogUtil.E("异常," + taskNo[3] + "重试失败");
                    }
                    LogUtil.w("异常," + taskNo[3] + "表更新失败", e);
                }
            }
        });
    }

    public boolean isBusinessChange() {
        LogUtil.D("bus change : " + busChange);
        return busChange;
    }

    public boolean isNeedSyncAll() {
        return needSyncAll;
    }

    private void finishThisTask(String[] taskNo, OnDownloadFinishCallback callback, String tableName) {
        // Compares the menu id after the download with the one recorded in start; a different id,
        // including a change to or from -1, forces a full sync.
        if (tableName.equals("Menu3") && !needSyncAll) {
            DishMenu dishMenu = ProductWraper.getMenu();
            int dishMenuNewId = -1;
            if (dishMenu != null) {
                dishMenuNewId = dishMenu.getId();
            }
            LogUtil.E("dishMenuNewId: " + dishMenuNewId);
            if (mDishMenuId != dishMenuNewId) {
                needSyncAll = true;
            }
        }
        CashierFunc.newInstance().updateAutoIsUpdate(1, tableName);
        boolean isLast;
        // Removal and the emptiness check happen together under the queue lock, so two tasks
        // finishing at the same moment cannot both count as the last one.
        synchronized (queueTemp) {
            queueTemp.remove(taskNo);
            isLast = queueTemp.isEmpty();
        }
        if (isLast) {
            uiCallback(3, 0, 0, "完成自动更新");
            LogUtil.I("callback.onDataFinish() needSyncAll: " + needSyncAll);
            callback.onDataFinish(needSyncAll);
        }
    }


    private void uiCallback(int type, int totalTodo, int processedTodo, String msg) {
        // Progress callbacks run on the UI thread. Type 1 starts, type 2 reports progress with a
        // one-based count, and type 3 finishes; only type 3 is used here.
        AppHandler.getUIHandler().post(() -> {
            if (type == 1) {
                AutoUpdateMessageSendUtil.getInstance().getUpdateProgressCallback().onStart(msg);
            } else if (type == 2) {
                AutoUpdateMessageSendUtil.getInstance().getUpdateProgressCallback().onProgress(totalTodo, processedTodo + 1, msg);
            } else if (type == 3) {
                AutoUpdateMessageSendUtil.getInstance().getUpdateProgressCallback().onFinish(msg);
            }
        });
    }
}
