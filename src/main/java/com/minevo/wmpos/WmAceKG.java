/*
 * Static entry point for a point-of-sale recognition library: init must run first, since it stores
 * the Application, validates mode, threshold and hit filter, then sets up logging, the recognition
 * engine, configuration and the Room-style databases. After a recognition, setFeedBack queues work
 * on WmAceKgThread and takes a hit or miss path. Either path can save the session's vector into
 * the DalroNex table, add it to the engine index under the new row id, broadcast it to socket
 * clients and upload an identify record. updateLearningData rebuilds the engine index from that
 * table page by page. The static fields (application, modelId, hitFilter, connected, ipMap, print)
 * are process-wide state read by these tasks.
 */
package com.minevo.wmpos;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy;
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minevo.wmpos.ai.WmAceKGEngine;
import com.minevo.wmpos.bean.DetectProduct;
import com.minevo.wmpos.bean.ImageBean;
import com.minevo.wmpos.bean.ImageProductBean;
import com.minevo.wmpos.bean.LocalLearnData;
import com.minevo.wmpos.bean.ProductIdentifyRecord;
import com.minevo.wmpos.bean.ProductMatch;
import com.minevo.wmpos.bean.ScaleSetting;
import com.minevo.wmpos.dao.db.AiImageDataBase;
import com.minevo.wmpos.dao.db.AppDatabase;
import com.minevo.wmpos.dao.db.ExportDatabase;
import com.minevo.wmpos.dao.entity.PProductRecordTemp;
import com.minevo.wmpos.dao.entity.PDalroNex;
import com.minevo.wmpos.dao.entity.PDalroNexTemp;
import com.minevo.wmpos.dao.repository.impl.ProductModelRepository;
import com.minevo.wmpos.dao.repository.impl.ProductRecordTempRepository;
import com.minevo.wmpos.dao.repository.impl.DalroNexRepository;
import com.minevo.wmpos.dao.repository.impl.DalroNexTempRepository;
import com.minevo.wmpos.dao.repository.impl.ProductVectorRecordRepository;
import com.minevo.wmpos.http.OnBindPosListener;
import com.minevo.wmpos.http.OnCheckSnCodeVerificationListener;
import com.minevo.wmpos.http.OnProductMatchListener;
import com.minevo.wmpos.http.OnQueryPosRegisterInfoListener;
import com.minevo.wmpos.http.OnUnBindPosListener;
import com.minevo.wmpos.listener.OnDataExportListener;
import com.minevo.wmpos.listener.OnPreLearningListener;
import com.minevo.wmpos.posconfig.PosConfigManager;
import com.minevo.wmpos.socket.SocketServer;
import com.minevo.wmpos.socket.data.SocketBean;
import com.minevo.wmpos.utils.DetectImageUtils;
import com.minevo.wmpos.utils.LogUtils;
import com.minevo.wmpos.utils.RSAUtils;
import com.minevo.wmpos.utils.SPStaticUtils;
import com.minevo.wmpos.utils.StringUtils;
import com.minevo.wmpos.utils.WmAceKgThread;
import com.minevo.wmpos.utils.log.Printer;
import com.minevo.wmpos.utils.log.WmAceKGPrinter;

import app.http.PosApi2;

import app.util.BitmapFiles;
import app.util.DateFormats;
import app.util.GsonHolder;
import app.util.LogFlattener;
import app.util.LogStorage;
import app.util.SelfLearnDataSync;
import app.util.SpHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Every member shown is static, so its fields act as shared state for all callers and for the
 * tasks queued on WmAceKgThread.
 */
public final class WmAceKG {

    /**
     * Set from the isDebug argument of every init call.
     */
    public static boolean isDebug = false;

    /**
     * Reset to false by each init call, whatever it held before.
     */
    public static boolean isHostDebug = false;

    private static Application application;

    /**
     * 模式, 只能为0或1
     */
    private static int modelId = 0;

    /**
     * Default 0.01; only the getter and setter touch it here, and init leaves it unchanged.
     */
    private static double modelMinScore = 0.01;


    /**
     * 自学习阈值
     */
    private static float selfLearnMinScore = 0.8f;


    /**
     * Default printer for the validation messages in init, so a custom printer must be installed
     * with setPrint before init to receive them.
     */
    private static Printer print = new WmAceKGPrinter();

    private static boolean isInitWrite = true;

    /**
     * Cleared at the start of updateLearningData and set again once the index reload finishes, so
     * a false value means a rebuild is in progress or was never run.
     */
    public static boolean isUpdate = false;

    /**
     * Set to true by copyProductImage and never reset in this class.
     */
    public static boolean isAiProductImage = false;

    /**
     * 打开界面自动控制摄像头
     */
    private static boolean isCamControlByCamSupportActivity = true;


    /**
     * 打开界面自动控制摄像头
     */
    private static boolean isCamControlByAiSupportActivity = false;


    /**
     * 局域网连接时保存ip地址及相应连接
     */
    public static Map<String, Long> ipMap = new HashMap<>();

    /**
     * 是否连接server端,用于上传识别记录
     */
    public static boolean connected = false;


    /**
     * 全局 hitFilter
     */
    private static int hitFilter = 1;


    /**
     * 初始化
     * @param application    Application
     * @param isDebug        是否开启调试
     */
    public static int init(Application application, boolean isDebug) {
        // Uses mode 0 and threshold 0.8f; the two camera flags keep whatever values they already
        // had.
        return init(application, isDebug, 0, 0.8f);
    }

    /**
     * 初始化,对摄像头排除控制
     * @param application                               Application
     * @param isDebug                                   是否开启调试
     * @param isControlByCamSupportActivity             true 单次拍照摄像头持续打开 false 单次拍照后关闭摄像头
     * @param isControlByAiSupportActivity              true 单次拍照摄像头持续打开 false 单次拍照后关闭摄像头
     */
    public static int init(Application application, boolean isDebug, boolean isControlByCamSupportActivity, boolean isControlByAiSupportActivity) {
        return init(application, isDebug, 0, 0.8f, isControlByCamSupportActivity, isControlByAiSupportActivity);
    }

    /**
     * 初始化 对摄像头,模式,自学习阈值排除控制
     * @param application                   Application
     * @param isDebug                       是否开启调试
     * @param modelId                       模式
     * @param selfLearnMinScore             自学习阈值
     * @param isControlByCamSupportActivity    true 单次拍照摄像头持续打开 false 单次拍照后关闭摄像头
     * @param isControlByAiSupportActivity     true 单次拍照摄像头持续打开 false 单次拍照后关闭摄像头
     */
    public static int init (
            Application application,
            boolean isDebug,
            int modelId,
            float selfLearnMinScore,
            boolean isControlByCamSupportActivity,
            boolean isControlByAiSupportActivity) {

        // The camera flags are stored before any validation, so they stay set even when the
        // delegated init returns an error code.
        setIsCamControlByCamSupportActivity(isControlByCamSupportActivity);

        setIsCamControlByAiSupportActivity(isControlByAiSupportActivity);

        return init(application, isDebug, modelId, selfLearnMinScore);
    }

    /**
     * 初始化,
     * @param application       Application
     * @param isDebug           是否开启调试
     * @param modelId           模式
     * @param selfLearnMinScore 自学习阈值
     */
    public static int init(Application application, boolean isDebug, int modelId, float selfLearnMinScore) {
        // Only the engine's init code is returned on success; the early exits return 1006, 1007 or
        // 1008 instead.
        int result = 0;
        // Stored first because initXLog reads the package info from this Application.
        WmAceKG.application = application;
        WmAceKG.isDebug = isDebug;
        isHostDebug = false;

        // Rejects any mode except 0 and 1 with code 1006, before anything else is set up.
        if (modelId != 0 && modelId!= 1) {
            WmAceKG.getPrint().d("模式设置失败,模式只能传0或者1");
            return 1006;
        }
        // The mode is stored before the threshold check, so init(app, false, 1, 1.5f) returns 1007
        // yet getModeId then reports 1.
        WmAceKG.modelId = modelId;

        // Accepted range is [0, 1): 0.0 and 0.99 pass, 1.0 and -0.1 return 1007; the value is only
        // stored further down, after every check passes.
        if (selfLearnMinScore >= 1.0 || selfLearnMinScore < 0) {
            WmAceKG.getPrint().d("最小限制设置失败,限制在0到1");
            return 1007;
        }

        // Checks the static field, not an argument, so a setHitFilter(7) call before init makes
        // each init return 1008 until the filter is set back into 1..6.
        if (hitFilter < 1 || hitFilter > 6) {
            WmAceKG.getPrint().d("hitFilter应限制在1到6之间");
            return 1008;
        }

        // Logging is configured before the engine and databases start so their setup messages, and
        // the result log below, reach XLog's printers.
        initXLog();
        WmAceKG.selfLearnMinScore = selfLearnMinScore;
        // The remaining setup runs whatever code the engine returns, and that code becomes init's
        // result.
        result = WmAceKGEngine.init(application);
        // Installs the default preferences store that setCameraId and setHitBack read and write
        // through SPStaticUtils.
        SPStaticUtils.setDefaultSPUtils(SpHelper.getDefault());
        PosConfigManager.init(application);
        // Creating the database singletons here lets later calls such as clearTrainedData use
        // AppDatabase.getDatabase.
        AppDatabase.getInstance(application);
        ExportDatabase.getInstance(application);
        AiImageDataBase.getInstance(application);

        // RSAUtils is only initialised on API level 24 and above.
        if (Build.VERSION.SDK_INT >= 24) {
            RSAUtils.init();
        }

        //清除上次AI产生的图片
        deleteImage();

        XLog.i("WmAceKG.init " + result);
        return result;
    }

    public static boolean isIsCamControlByAiSupportActivity() {
        return isCamControlByAiSupportActivity;
    }

    public static void setIsCamControlByAiSupportActivity(boolean isCamControlByAiSupportActivity) {
        WmAceKG.isCamControlByAiSupportActivity = isCamControlByAiSupportActivity;
    }

    public static boolean isIsCamControlByCamSupportActivity() {
        return isCamControlByCamSupportActivity;
    }

    public static void setIsCamControlByCamSupportActivity(boolean isCamControlByCamSupportActivity) {
        WmAceKG.isCamControlByCamSupportActivity = isCamControlByCamSupportActivity;
    }

    public static float getSelfLearnMinScore() {
        return selfLearnMinScore;
    }


    /**
     * Replaces the printer used by every getPrint call in this class.
     */
    public static void setPrint(Printer print) {
        WmAceKG.print = print;
    }

    public static Printer getPrint() {
        return print;
    }

    public static Application getApp() {
        return application;
    }

    public static double getModelMinScore() {
        return modelMinScore;
    }

    public static void setModelMinScore(double modelMinScore) {
        WmAceKG.modelMinScore = modelMinScore;
    }

    public static boolean isInitWrite() {
        return isInitWrite;
    }

    public static void setInitWrite(boolean initWrite) {
        isInitWrite = initWrite;
    }

    /**
     * Read by setHitBack as the number of recommendations that must be exceeded before a hit is
     * learned.
     */
    public static int getHitFilter() {
        return hitFilter;
    }

    public static void setHitFilter(int hitFilter) {
        WmAceKG.hitFilter = hitFilter;
    }

    /**
     * 开启server端
     */
    public static void startServer() {
        try {
            // A false result from start is logged with the server's last error message, and any
            // exception is only printed; the caller gets no status back.
            if (!SocketServer.getInstance().start()) {
                XLog.i(MessageFormat.format("启动服务: {0}", SocketServer.getLastErrorMsg()));
                getPrint().i(MessageFormat.format("启动服务: {0}", SocketServer.getLastErrorMsg()));
            }
        } catch (Exception e) {
            getPrint().e(e.getMessage());
        }
    }

    /**
     * 关闭server端
     */
    public static void stopServer() {
        try {
            // Errors while stopping are logged and swallowed.
            SocketServer.getInstance().stop();
        } catch (Exception e) {
            XLog.i(e.toString());
            getPrint().e(e.getMessage());
        }
    }

    /**
     * 初始化POS
     * @param posCode    POS编号
     * @param tenant     租户
     * @param snCode     SN码
     * @param onBindPosListener 初始化pos回调
     */
    public static void initPos(String posCode, String tenant, String snCode, OnBindPosListener onBindPosListener) {
        // The outcome is reported only through the listener.
        PosApi2.getInstance().bindPos(posCode, tenant, snCode, onBindPosListener);
    }

    /**
     * 保存电子秤信息
     */
    public static int saveScaleSetting(ScaleSetting scaleSetting) {
        return PosConfigManager.getInstance().saveScaleSetting(scaleSetting);
    }


    /**
     * 是否已保存电子秤信息
     */
    public static boolean getScaleSetting() {
        // Reports only whether a ScaleSetting has been saved, not its contents.
        ScaleSetting scaleSetting = PosConfigManager.getInstance().getScaleSetting();
        if (scaleSetting != null) {
            return true;
        }
        return false;
    }

    /**
     * 根据id设置使用哪个摄像头
     */
    public static void setCameraId(int cameraId) {
        // Written under the key "cameraId" in the default store that init installs.
        SPStaticUtils.put("cameraId", cameraId);
    }

    /**
     * 获取模式   模式默认为0
     */
    public static int getModeId() {
        return modelId;
    }

    /**
     * 导出学习数据
     */
    public static int exportData() {

        // The return code comes straight from SelfLearnDataSync.
        return SelfLearnDataSync.exportData();
    }

    /**
     * 导出学习数据
     */
    public static int exportData(OnDataExportListener onDataExportListener) {

        return SelfLearnDataSync.exportData(onDataExportListener);
    }

    /**
     * 导入学习数据
     */
    public static int importData(boolean deleteFile){
        return SelfLearnDataSync.importData(deleteFile);
    }

    /**
     * 导入学习数据
     */
    public static int importData(){
        // Defaults to deleting the source file after import.
        return importData(true);
    }

    /**
     * 删除摄像头图片缓存
     */
    public static void deleteImage() {
        // The clear runs asynchronously, so files may still exist when this returns.
        BitmapFiles.clearPicturesDirAsync();
    }


    /**
     * 解绑pos
     */
    public static void unBindPos(String tenant, String snCode, OnUnBindPosListener onUnBindPosListener) {
        // The outcome is reported only through the listener.
        PosApi2.getInstance().unbindPos(tenant, snCode, onUnBindPosListener);
    }

    public static void queryPosByMac(OnQueryPosRegisterInfoListener onQueryPosRegisterInfoListener) {
        // With no listener there is nowhere to report the result, so the query is skipped.
        if(onQueryPosRegisterInfoListener == null) {
            return;
        }
        PosApi2.getInstance().queryRegisterInfo(onQueryPosRegisterInfoListener);
    }

    /**
     * 识别结果 - 获取输入图片地址
     * @param sessionId 待识别产品参数中的sessionId
     */
    public static String getLocalImagePath(String sessionId) {
        // Null or empty session ids return "" without touching the database.
        if (TextUtils.isEmpty(sessionId)) {
            return "";
        }
        return ProductRecordTempRepository.getInstance().getLocalImagePath(sessionId);
    }

    /**
     * 商品自动配图 - 异步批量补图
     * @param imageBeans      商品数组 {@link ImageBean}
     */
    public static void imageLearn(final List<ImageBean> imageBeans, boolean delete) {
        // Returns at once; the same work as imageLearnSync runs later on WmAceKgThread.
        WmAceKgThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DetectImageUtils.getInstance().imageLearnSync(imageBeans, delete);
            }
        });
    }


    /**
     * 商品自动配图 - 同步批量补图
     * @param imageBeans      商品数组 {@link ImageBean}
     */
    public static void imageLearnSync(List<ImageBean> imageBeans, boolean delete) {
        // Runs on the caller's thread and blocks until all images are processed.
        DetectImageUtils.getInstance().imageLearnSync(imageBeans, delete);
    }


    /**
     * 取消批量学习
     */
    public static void imageLearnCancel() {
        DetectImageUtils.getInstance().cancel();
    }


    /**
     * 识别结果 - 获取学习向量
     * @param sessionId 待识别产品参数中的sessionId
     */
    public static String getSelfLearn(String sessionId) {
        // Null or empty session ids return "" without a lookup.
        if (TextUtils.isEmpty(sessionId)) {
            return "";
        }
        return DalroNexTempRepository.getInstance().getSelfLearn(sessionId);
    }

    /**
     * 导入自学习数据 - 同步
     * @param productId 自学习产品code
     * @param selfLearn 自学习向量
     */
    public static int importSelfLearn(String productId, String selfLearn) {
        // The return code comes from SelfLearnDataSync.saveSelfLearn.
        return SelfLearnDataSync.saveSelfLearn(productId, selfLearn);
    }


    /**
     * 清除数据
     */
    public static void clearTrainedData() {
        XLog.i("调用清除数据接口");
        // Only AppDatabase tables are cleared, together with the engine index, and the
        // pre-learning flag is set to "0" in the POS configuration.
        AppDatabase.getDatabase().clearAllTables();
        WmAceKGEngine.getInstance().clearIndex();
        PosConfigManager.getInstance().set("EnablePreLearningData", "0");
    }

    public static int updateLearningData() {
        XLog.i("调用更新学习数据接口");
        // Marked not ready until the reload below completes.
        isUpdate = false;

        long startTime = System.currentTimeMillis();
        int totalCount = 0;
        // Runs deleteAllState on the table before counting and paging.
        DalroNexRepository.getInstance().deleteAllState();
        long startTime1 = System.currentTimeMillis();
        // With an empty table the index is cleared so no entries from an earlier load remain.
        if (DalroNexRepository.getInstance().allCount() != 0) {
            // Pages are 1-based with 1000 rows each; 2500 rows load as pages 1, 2 and 3 of 1000,
            // 1000 and 500 rows, ending with totalCount 2500.
            int pageNumber = 1;
            int pageSize = 1000;
            while (true) {
                //重新分页查询所有的自学习数据
                List<PDalroNex> pProductSelfLearns = DalroNexRepository.getInstance().getAllPage(pageNumber, pageSize);
                totalCount += pProductSelfLearns.size();
                // The count said rows exist but page 1 came back empty, so the index is cleared
                // instead of kept.
                if (pProductSelfLearns.size() == 0 && pageNumber == 1) {
                    WmAceKGEngine.getInstance().clearIndex();
                    break;
                }
                if (pProductSelfLearns.size() > 0) {
                    // The page number is handed to the engine together with the rows of that page.
                    WmAceKGEngine.getInstance().loadIndexPage(pProductSelfLearns, pageNumber);
                }
                pageNumber += 1;
                // A short page is the last one; with exactly 2000 rows page 3 comes back empty, is
                // not loaded, and its 0 < 1000 size ends the loop.
                if (pProductSelfLearns.size() < pageSize) {
                    break;
                }
                // Emptied before the next page is fetched.
                pProductSelfLearns.clear();
            }
        } else {
            WmAceKGEngine.getInstance().clearIndex();
        }

        // Measured from after deleteAllState, so the logged time covers only the paging and index
        // load.
        long imageskippingTime = System.currentTimeMillis() - startTime1;
        getPrint().d(String.format(Locale.getDefault(), "查询数据库并写入时间：%d ms，学习个数:%d", imageskippingTime, totalCount));

        isUpdate = true;
        // Always returns 0.
        return 0;
    }


    /**
     * 复制商品资源图片
     */
    public static int copyProductImage() {
        // The flag is set before the copy starts.
        isAiProductImage = true;
        BitmapFiles.copyImageAssets();
        return 0;
    }

    /**
     * 查询本地学习过的商品,并删除无效数据
     * @return learnedProducts 本地学习过的商品
     */
    public static List<String> queryLearnedProducts() {
        long startTime = System.currentTimeMillis();
        // Runs deleteAllState before the product ids are read, and logs how long it took.
        DalroNexRepository.getInstance().deleteAllState();
        long deleteTime = System.currentTimeMillis() - startTime;
        XLog.d("queryLearnedProducts删除费时：" + deleteTime);

        List<String> learnedProducts = DalroNexRepository.getInstance().queryAllProductIds();
        // A null query result is replaced by an empty list, so callers never receive null.
        if (learnedProducts != null) {
        	XLog.d("learnedProducts.size "+ learnedProducts.size());
        } else {
            learnedProducts = new ArrayList<>();

        }

        return learnedProducts;
    }
    

    /**
     * Every existing self-learn row is replaced by the lines of data.txt at the root of external
     * storage. A missing file returns -1 before anything is deleted, and so does a file that
     * cannot be opened or whose first line cannot be read. A read failure later on also returns
     * -1. Otherwise the result is 0. Only the table is written here; the engine index is
     * reloaded by updateLearningData.
     */
    public static int learnLocalVectorData() {
    	// The file is read from the root of external storage.
    	String LOCAL_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/data.txt";
        XLog.i("学习数据地址"+ LOCAL_FILE_PATH);
        File data = new File(LOCAL_FILE_PATH);
        if (!data.exists()) {
            return -1;
        }

        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(LOCAL_FILE_PATH));
            String s = null;
            //data.txt 里的每行代表一条学习数据
            s = bufferedReader.readLine();
            // Runs only after the first readLine succeeded, so an empty file still empties the
            // table and the method returns 0.
            DalroNexRepository.getInstance().deleteAll();
            int count = 0;
            // Caps the lines read, skipped ones included: a 20000-line file imports at most its
            // first 15000 lines.
            int max = 15000;
            while (s != null && count < max) { // 判断最后一行不存在，为空结束循环
            	try {
                    // A line that is not valid JSON for LocalLearnData, or that fails to insert,
                    // is skipped without logging.
                    LocalLearnData learnData = new Gson().fromJson(s, LocalLearnData.class); 
                    PDalroNex pDalroNex = new PDalroNex();
                    pDalroNex.setProductId(learnData.getProdectId());
                    pDalroNex.setSelfLearn(learnData.getVector());
                    DalroNexRepository.getInstance().addDalroNexWithoutCheck(pDalroNex);
		         } catch (Exception e) {
                    // 跳过无法导入的行
		         } finally {
					// The counter and the next read run even after a skipped line; an IOException
					// from this read reaches the outer catch and returns -1 with the rows already
					// inserted kept.
					count++;
			        // 继续读取下一行
			        s = bufferedReader.readLine();
		         }
            }
            
        } catch (Exception e) {
        	 XLog.e("学习本地数据文件异常"+e.toString());
        	 return -1;
        } finally {
            // The reader is closed on every exit path, including the -1 return.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    	XLog.i("本地数据学习完毕");
        return 0;
    }
    
    
    /**
     * 上报学习数据到其他设备
     * @param ipAddress address
     */
    public static int sendLearnedDataToOtherDevice(String ipAddress) {
        // Returns -1 when the socket server is not running.
        if (!SocketServer.getInstance().isRunning()) {
            return -1;
        }
        int count = 0;
        // Logs every known address with its client id before the lookup.
        List<String> keyList = new ArrayList<>(ipMap.keySet());
        for (int i = 0; i < keyList.size(); i++) {
            String key = keyList.get(i);
            XLog.d("地址：" + key + "||" + ipMap.get(key).longValue());
        }

        // An unknown address returns -3; a known one returns 0 at once while the sending goes on
        // in the background.
        if (ipMap.containsKey(ipAddress)) {
            final int selectPageErr = -3;
            try {
                // The client id is read here, before the task is queued.
                long clientId = ipMap.get(ipAddress);// 获取对应的客户端id
                // 分页查询学习数据(最多5页)并发送
                WmAceKgThread.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int pageNumber = 1;

                        while (true) {
                            //重新分页查询所有的自学习数据
                            List<PDalroNex> pProductSelfLearns = DalroNexRepository.getInstance().getAllPage(pageNumber, 1000);
                            // The page limit is checked after fetching, so page 6 is read but not
                            // sent, giving at most 5 pages, that is 5000 rows.
                            if (pProductSelfLearns == null || pProductSelfLearns.size() <= 0 || pageNumber > 5) {
                                XLog.d("查询结束");
                                break;
                            }
                            XLog.i("查询页数：" + pageNumber + ",个数：" + pProductSelfLearns.size());
                            pageNumber += 1;
                            for (PDalroNex item : pProductSelfLearns) {
                                SocketBean socketBean = new SocketBean();
                                socketBean.setType(1);
                                socketBean.setProductCode(item.getProductId());
                                socketBean.setFeature(item.getSelfLearn());
                                try {
                                    String selfLearn = GsonHolder.getGson().toJson(socketBean);
                                    // Each row is sent to that one client as GBK bytes followed by
                                    // a 60 ms pause, so a full 1000-row page takes at least 60 s;
                                    // a failed row is logged and the loop continues.
                                    SocketServer.getInstance().sendToClient(selfLearn.getBytes("GBK"), clientId);
                                    Thread.sleep(60);
                                } catch (Exception e) {
                                    XLog.e(e.toString());
                                }
                            }
                            pProductSelfLearns.clear();
                        }


                    }
                });
            } catch (Exception e) {
                // The same -3 code as for an unknown address.
                count = selectPageErr;
            }
        } else {
            count = -3;
        }

        return count;
    }


    public static boolean isProductIdExist(String productId){
        return DalroNexRepository.getInstance().isProductIdExist(productId);
    }

    /**
     * Logs go both to logcat and to files in LogStorage's log directory, at every level, with
     * thread info and one stack frame.
     */
    private static void initXLog(){

        // You must set different flattener according to your printer.
        LogConfiguration config = new LogConfiguration.Builder()
                // Specify log level, logs below this level won't be printed, default: LogLevel.ALL
                .logLevel(LogLevel.ALL)
                // Specify TAG, default: "X-LOG"
                .tag("WmAceKG")
                // Enable thread information, disabled by default
                .t()
                // Enable stack trace info with depth 1, disabled by default
                .st(1)
                .build();

        AndroidPrinter androidPrinter = new AndroidPrinter();

        // A file is backed up once it passes 50 × 1024 × 1024 = 52,428,800 bytes, and files
        // unmodified for 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms are cleaned.
        FilePrinter filePrinter = new FilePrinter
                .Builder(LogStorage.getLogDir())
                .fileNameGenerator(new DateFileNameGenerator())
                .backupStrategy(new FileSizeBackupStrategy(50 * 1024 * 1024))
                .cleanStrategy(new FileLastModifiedCleanStrategy(7 * 24 * 60 * 60 * 1000L))
                .flattener(new LogFlattener())
                .build();

        XLog.init(config,
                androidPrinter,
                filePrinter
        );

        XLog.i("日志配置完成");

        // These defaults are logged when the package info lookup fails.
        String appVersionName = "";
        int appVersionCode = 0;
        try {
            PackageInfo packageInfo = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0);
            appVersionName = packageInfo.versionName;
            appVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            XLog.e("PackageInfo " + e.toString());
        }

        // Writes a header with language, device, Android and app version details into the new log.
        XLog.i("\n"
                + ">>>>>>>>>>>>>>>> File Header >>>>>>>>>>>>>>>>" + "\n"
                + "Language           :" + Locale.getDefault().getLanguage() + "\n"
                + "Device Manufacturer: " + Build.MANUFACTURER + "\n"
                + "Device Brand       : " + Build.BRAND + "\n"
                + "Device Model       : " + Build.MODEL + "\n"
                + "Android Version    : " + Build.VERSION.RELEASE + "\n"
                + "Android SDK        : " + Build.VERSION.SDK_INT + "\n"
                + "App VersionName    : " + appVersionName + "\n"
                + "App VersionCode    : " + appVersionCode + "\n"
                + "<<<<<<<<<<<<<<<< File Header <<<<<<<<<<<<<<<<" + "\n"
                + "\n");

    }

    /**
     * 识别结果 - 业务端回馈命中与否 用于自学习和数据上报
     * @param sessionId     识别返回的AI流水号
     * @param productId     用以自学习的参数
     * @param productName   上传使用的参数
     * @param hit           是否命中
     */
    public static void setFeedBack(final String sessionId, final String productId, final String productName, final boolean hit) {
        // Returns at once; the feedback is processed later on WmAceKgThread.
        WmAceKgThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A hit goes to setHitBack; otherwise the three-argument setFeedBack call below
                // resolves to the private overload, not back to this four-argument method.
                if (hit) {
                    WmAceKG.getPrint().d(Thread.currentThread().getName() + "命中返回");
                    XLog.i("命中返回" + productId + " " + productName);
                    setHitBack(sessionId, productId, productName);
                } else {
                    WmAceKG.getPrint().d(Thread.currentThread().getName() + "未命中返回");
                    XLog.i("未命中返回" + productId + " " + productName);
                    setFeedBack(sessionId, productId, productName);
                }
            }
        });
    }




    /**
     * 数据库 保存自学习向量 标记 数据上报
     */
    private synchronized static void setHitBack(String sessionId, String productId, String productName) {
        // Both feedback handlers are static synchronized, so they share the class lock and never
        // run at the same time.
        long startTime = System.currentTimeMillis();

        String posNo = SPStaticUtils.getString("posCode");
        PProductRecordTemp pProductRecordTemp = ProductRecordTempRepository.getInstance().queryRecordBySessionId(sessionId);

        // With no temp record for the session nothing is learned and nothing is uploaded.
        if (pProductRecordTemp == null) {
            return;
        }


        String modelResult = pProductRecordTemp.getModelResult();

        if (StringUtils.isEmpty(modelResult)) {
            return;
        }

        // The stored model result is a JSON list of DetectProduct recommendations.
        List<DetectProduct> detectProducts = GsonHolder.getGson().fromJson(
                modelResult,
                new TypeToken<List<DetectProduct>>(){}.getType()
        );

        if (detectProducts == null) {
            WmAceKG.getPrint().d("推荐结果为空");
            return;
        }

        //查找命中的商品
        int indexs = 0;
        DetectProduct hitDetectProduct = null;
        // The first recommendation with the confirmed product id is the hit; indexs keeps its
        // 0-based rank.
        for (int i = 0; i< detectProducts.size(); i++) {
            String productId1 = detectProducts.get(i).getProductId();
            if (productId1.equals(productId)) {
            	hitDetectProduct = detectProducts.get(i);
            	indexs = i;
                break;
            }
        }
        
        // Learning needs both a matching recommendation and a score2 value.
        if (hitDetectProduct!=null && hitDetectProduct.getScore2()!= null) {
        	//获取当前产品信息
            PDalroNexTemp pDalroNexTemp = DalroNexTempRepository.getInstance().queryDalroNexTempBySessionId(sessionId);
            if (pDalroNexTemp != null) {
                // With hitFilter 1, a list of three recommendations is learned, but a single one
                // is not; autoMarking below still runs either way.
                if (detectProducts.size() > getHitFilter()) {
                    //1-学习数据存数据库
                    String selfLearn = pDalroNexTemp.getSelfLearn();
                    // The temp row's start time is saved with the vector.
                    long startTime2 = pDalroNexTemp.getStartTime();
                    PDalroNex pDalroNex = new PDalroNex(productId, selfLearn, startTime2);
                    // The new row id links the index entry to the stored vector.
                    long rowId = DalroNexRepository.getInstance().addDalroNexWithRowId(pDalroNex);
                    //2-添加向量索引
                    addIndex(selfLearn, productId, rowId);
                    //3-本地socket配置端同步数据
                    sendMessage(productId, selfLearn);
                }
                //4-自动标记
                autoMarking(productId, pDalroNexTemp);
            }
        }
        
        // 命中上报数据接口
        if (!connected) {
            return;
        }

	    // Upload needs a matching recommendation and the connected flag, whatever score2 holds.
	    if (hitDetectProduct != null) {

	    	// A record without an image path is not uploaded.
	    	if (StringUtils.isEmpty(pProductRecordTemp.getImagePath())) {
	    	    return;
            }

            LogUtils.d(hitDetectProduct.toString());
	        ProductIdentifyRecord productIdentifyRecord = ProductIdentifyRecord.getInstance();
	        productIdentifyRecord.setSessionId(sessionId);
	        productIdentifyRecord.setWeighImageUrl(pProductRecordTemp.getImagePath());
	        productIdentifyRecord.setProductId(productId);
	        productIdentifyRecord.setProductName(productName);
	        // With score2 the record carries code "-" and score2 as accuracy and value; otherwise
	        // it carries the model code, score1 as accuracy and a null value.
	        Float score2 = hitDetectProduct.getScore2();
            if (score2 != null) {
                productIdentifyRecord.setCode("-");
                productIdentifyRecord.setAccuracy(BigDecimal.valueOf(score2));
                productIdentifyRecord.setValue(score2);
            } else {
                productIdentifyRecord.setCode(hitDetectProduct.getModelCode());
                productIdentifyRecord.setAccuracy(BigDecimal.valueOf(hitDetectProduct.getScore1()));
                productIdentifyRecord.setValue(null);
            }
	        productIdentifyRecord.setPosNo(posNo);
	        // Stored as a 1-based rank, so the first recommendation is reported as 1.
	        productIdentifyRecord.setTopNo(indexs + 1);
	        productIdentifyRecord.setAiType("WINMORE");
	        productIdentifyRecord.setWeightingStartTime(DateFormats.format2(pProductRecordTemp.getStartTime()));
	        // Sent as an identify record tagged with this POS number and the weighing start time.
	        PosApi2.getInstance().uploadWeighImage(productIdentifyRecord);

            long imageskippingTime = System.currentTimeMillis() - startTime;
            getPrint().d("命中使用时间：" + imageskippingTime);
            XLog.i("命中使用时间：" + imageskippingTime);
	    }
    }


    /**
     * Miss path: the vector is always learned when the temp row exists, since no hit filter
     * applies, and the upload is not gated by the connected flag.
     */
    private synchronized static void setFeedBack(final String sessionId, final String productId, final String productName) {
        long startTime = System.currentTimeMillis();
        //获取当前产品的自学习临时数据
        PDalroNexTemp pDalroNexTemp = DalroNexTempRepository.getInstance().queryDalroNexTempBySessionId(sessionId);
        if (pDalroNexTemp != null) {
            //1-学习数据存数据库
            String selfLearn = pDalroNexTemp.getSelfLearn();
            long startTime2 = pDalroNexTemp.getStartTime();
            PDalroNex pDalroNex = new PDalroNex(productId, selfLearn, startTime2);
            // As on the hit path, the row id ties the index entry to the stored vector.
            long rowId = DalroNexRepository.getInstance().addDalroNexWithRowId(pDalroNex);
            //2-添加向量索引
            addIndex(selfLearn, productId, rowId);
            //3-自动标记
            autoMarking(productId, pDalroNexTemp);
            //4-本地socket配置端同步数据
            sendMessage(productId, selfLearn);

            // 未命中上报数据接口
            String posNo = SPStaticUtils.getString("posCode");
            // The upload is skipped when the session has no record or its image path is empty,
            // after the learning above has already run.
            PProductRecordTemp pProductRecordTemp = ProductRecordTempRepository.getInstance().queryRecordBySessionId(sessionId);

            if (pProductRecordTemp == null) {
                return;
            }

            if (StringUtils.isEmpty(pProductRecordTemp.getImagePath())) {
                return;
            }

            ProductIdentifyRecord productIdentifyRecord = ProductIdentifyRecord.getInstance();
            productIdentifyRecord.setSessionId(sessionId);
            productIdentifyRecord.setWeighImageUrl(pProductRecordTemp.getImagePath());
            productIdentifyRecord.setProductId(productId);
            productIdentifyRecord.setProductName(productName);
            // A miss is reported with fixed accuracy 0.1, rank -1 and code "-".
            productIdentifyRecord.setAccuracy(BigDecimal.valueOf(0.1));
            productIdentifyRecord.setTopNo(-1);
            productIdentifyRecord.setCode("-");
            productIdentifyRecord.setValue(null);
            productIdentifyRecord.setPosNo(posNo);
            productIdentifyRecord.setAiType("WINMORE");
            productIdentifyRecord.setWeightingStartTime(DateFormats.format2(pProductRecordTemp.getStartTime()));
            PosApi2.getInstance().uploadWeighImage(productIdentifyRecord);


            long imageskippingTime = System.currentTimeMillis() - startTime;
            getPrint().d("未命中使用时间：" + imageskippingTime);
            XLog.i("未命中使用时间：" + imageskippingTime);
        }
    }

    /**
     * 识别结果 - 标记商品不再推荐
     * @param productId            商品productId
     * @param deleteModel          true: 同时删除该商品的模板标记
     *                             false: 只更新自学习向量
     * @return 0
     */
    public static int setNoRecommend(String productId, boolean deleteModel) {
        // Updates the stored features of this product's rows through the repository.
        DalroNexRepository.getInstance().updateProductFeatureByProductId(productId);

        // Also removes the product's model codes when asked.
        if (deleteModel) {
            ProductModelRepository.getInstance().deleteModelCodeByProductId(productId);
        }
        // Always returns 0.
        return 0;
    }


    /**
     * Parses the comma-separated vector and adds it to the engine index with its product id and
     * database row id.
     */
    private static void addIndex(String selfLearnString, final String produtId, final long rowId) {
        float[] selfLearnFloat = getFloatArray(selfLearnString);
        WmAceKGEngine.getInstance().addIndex(selfLearnFloat, produtId, rowId);
    }


    /**
     * "0.5,1,2.25" becomes {0.5f, 1f, 2.25f}; an empty string splits into one empty part, which
     * Float.valueOf rejects with a NumberFormatException.
     */
    private static float[] getFloatArray(String hitFloat) {
        String[] vecStrings = hitFloat.split(",");
        float[] floats = new float[vecStrings.length];
        for (int i = 0; i < vecStrings.length; i++) {
            floats[i] = Float.valueOf(vecStrings[i]);
        }

        return floats;
    }


    /**
     * Records the confirmed product with the model code and score saved in the session's temp row.
     */
    private static void autoMarking(String productId, PDalroNexTemp pDalroNexTemp) {
        String modelCode = pDalroNexTemp.getModelCode();
        Float modelScore = pDalroNexTemp.getModelScore();
        ProductVectorRecordRepository.getInstance().addRecord(productId, modelCode, modelScore);
    }

    /**
     * 向各个已连接的socket client端同步产品自学习向量
     */
    private static void sendMessage(final String productId, final String selfLearn) {
        // Broadcasts a type 1 message with the product code and vector as a JSON string to every
        // client, the same shape that sendLearnedDataToOtherDevice sends to one client.
        SocketBean socketBean = new SocketBean();
        socketBean.setType(1);
        socketBean.setProductCode(productId);
        socketBean.setFeature(selfLearn);
        SocketServer.getInstance().sendToAllClients(GsonHolder.getGson().toJson(socketBean));
    }

    /**
     * 商品匹配接口 - 异步
     * @param productMatches                本地商品
     * @param onProductMatchListener        异步回调
     */
    public static void thumbnailsAutoMatch(List<ProductMatch> productMatches, OnProductMatchListener onProductMatchListener) {
        // Null or empty input returns without calling the listener.
        if (productMatches == null || productMatches.size() == 0) {
            XLog.w("thumbnailsAutoMatch传入参数为空");
            return;
        }

        // Up to 2000 items are sent; 2001 or more fail with code 4003 through the listener.
        if (productMatches.size() > 2000) {
            XLog.w("thumbnailsAutoMatch传入参数超出长度限制");
            onProductMatchListener.onFailure(4003, "thumbnailsAutoMatch接口传入参数过长");
            return;
        }

        PosApi2.getInstance().matchProducts(productMatches, onProductMatchListener);
    }

    public static List<ImageProductBean> autoProductImage (List<ImageProductBean> imageProductBeans) {

        return null;
    }


    /**
     * 校验SN码是否有效
     * @param sn                            SN码
     * @param onCheckSnCodeVerificationListener     SN码校验回调
     */
    public static void checkSnCodeVerification(String sn, OnCheckSnCodeVerificationListener onCheckSnCodeVerificationListener) {
        // Without a listener the check is not sent, only a warning is logged.
        if (onCheckSnCodeVerificationListener == null) {
            XLog.w("checkSnCodeVerification回调参数为空");
            return;
        }
        PosApi2.getInstance().checkSnCode(sn, onCheckSnCodeVerificationListener);
    }

    /**
     * 校验SN码是否有效
     * @param sn                            SN码
     * @param timeOut                       请求超时时间
     * @param onCheckSnCodeVerificationListener     SN码校验回调
     */
    public static void checkSnCodeVerification(String sn, long timeOut, OnCheckSnCodeVerificationListener onCheckSnCodeVerificationListener) {
        // The timeout is set on the shared PosApi2 instance before delegating, even when the
        // null-listener check then skips the request.
        PosApi2.getInstance().setTimeout(timeOut);
        checkSnCodeVerification(sn, onCheckSnCodeVerificationListener);
    }


    /**
     * 预学习 - 异步
     * @param productMatches            本地商品
     * @param onPreLearningListener     预学习回调
     */
	public static void preLearning(List<ProductMatch> productMatches, OnPreLearningListener onPreLearningListener) {
        // Null or empty input returns without calling the listener; otherwise the request runs on
        // WmAceKgThread.
        if (productMatches == null || productMatches.size() == 0) {
            XLog.w("preLearning入参为空");
            return;
        }

        WmAceKgThread.getInstance().execute(() -> PosApi2.getInstance().preLearn(productMatches, onPreLearningListener));
	}

}
