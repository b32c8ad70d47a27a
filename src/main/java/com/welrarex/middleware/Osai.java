package com.welrarex.middleware;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.text.TextUtils;
import android.view.Surface;

import com.welrarex.middleware.bean.DeviceInfo;
import com.welrarex.middleware.bean.UpgradeInfo;
import com.welrarex.middleware.callback.InitCallback;
import com.welrarex.middleware.callback.ModelCallback;
import com.welrarex.middleware.callback.RecognitionCallback;
import com.welrarex.middleware.callback.SerialDataCallback;
import com.welrarex.middleware.camera.CameraManager;
import com.welrarex.middleware.core.OsaiImpl;
import com.welrarex.middleware.image.BitmapImageData;
import com.welrarex.middleware.image.CameraImageData;
import com.welrarex.middleware.image.ImageData;
import com.welrarex.middlewareInterface.Size;
import com.welrarex.middlewareInterface.bean.EmptyPanBean;
import com.welrarex.middlewareInterface.bean.ExceptionCategoryBean;
import com.welrarex.middlewareInterface.bean.FeatureInfo;
import com.welrarex.middlewareInterface.bean.IsReadyStateArg;
import com.welrarex.middlewareInterface.bean.Product;
import com.welrarex.middlewareInterface.bean.ProtocolType;
import com.welrarex.middlewareInterface.bean.XYWHArea;

import java.io.File;
import java.util.List;

/**
 * @brief osai 管理类
 */
public abstract class Osai {
    /**
     * Process-wide instance, null until initialize succeeds; getInstance never creates one.
     */
    private static Osai osai;

    /**
     * Setters only store values. All checks and defaults happen in build, so setter order does not
     * matter and an out-of-range port is accepted until then.
     */
    public static class ConfigBuilder {

        /**
         * One config object per builder. build fills in and returns this same object, so building
         * twice yields the same instance, and a later setter call changes a config already built.
         */
        private final OsaiConfig config = new OsaiConfig();

        public ConfigBuilder setContext(Context context) {
            config.context = context;
            return this;
        }

        /**
         * 自动打开摄像头
         *
         * @param openCamera true 自动打开，false 不自动打开
         * @return
         */
        public ConfigBuilder setOpenCamera(boolean openCamera) {
            config.openCamera = openCamera;
            return this;
        }

        /**
         * 端口不在 1~65535 范围内时使用 65535
         */
        public ConfigBuilder setSyncPort(int port) {
            config.port = port;
            return this;
        }

        /**
         * 设置相机打开的API
         *
         * @param cameraApi 相机 API
         * @return
         */
        public ConfigBuilder setCameraApi(int cameraApi) {
            config.cameraApi = cameraApi;
            return this;
        }

        /**
         * 设置选择相机的规则
         *
         * @param rule 规则
         * @return
         */
        public ConfigBuilder setCameraSelectionRule(CameraManager.SelectionRule rule) {
            config.rule = rule;
            return this;
        }

        public ConfigBuilder setCameraVid(int cameraVid) {
            config.cameraVid = cameraVid;
            return this;
        }

        /**
         * 设置激活 key，为空时使用默认 key
         *
         * @param key 激活 key
         * @return
         */
        public ConfigBuilder setKey(String key) {
            config.key = key;
            return this;
        }

        public ConfigBuilder setCameraPid(int cameraPid) {
            config.cameraPid = cameraPid;
            return this;
        }

        /**
         * 为空时使用 osaiPath
         */
        public ConfigBuilder setMmkvPath(String mmkvPath) {
            config.mmkvPath = mmkvPath;
            return this;
        }

        /**
         * 设置激活参数 pid
         *
         * @param pid 用户自行指定即可，默认给1001
         * @return
         */
        public ConfigBuilder setPid(String pid) {
            config.pid = pid;
            return this;
        }

        /**
         * 设置激活参数 vid
         *
         * @param vid 必须设置，不能为 null
         * @return
         */
        public ConfigBuilder setVid(String vid) {
            config.vid = vid;
            return this;
        }

        public ConfigBuilder setCameraFace(int cameraFace) {
            config.cameraFace = cameraFace;
            return this;
        }

        /**
         * Kept only so existing callers compile; it ignores its argument and changes nothing in
         * the config.
         */
        @Deprecated
        public ConfigBuilder setExternalSo(boolean externalSo) {
            return this;
        }

        public ConfigBuilder setPictureDirPath(String pictureDirPath) {
            config.pictureDirPath = pictureDirPath;
            return this;
        }

        public ConfigBuilder setCameraPreviewSize(Size cameraPreviewSize) {
            config.cameraPreviewSize = cameraPreviewSize;
            return this;
        }

        /**
         * 为 null 时使用应用的外部文件目录，外部目录不可用时使用内部文件目录
         */
        public ConfigBuilder setOsaiPath(String osaiPath) {
            config.osaiPath = osaiPath;
            return this;
        }

        /**
         * Fails on the two required values first, then fills defaults. Only null or empty values
         * are replaced; any value the caller set is kept as is.
         */
        public OsaiConfig build() {
            // Checked before the path defaults below, which call methods on the context.
            if (config.context == null) {
                throw new NullPointerException("context is null");
            }
            // Only null is rejected; an empty vid passes.
            if (config.vid == null) {
                throw new NullPointerException("vid is null");
            }
            // An unset port is 0, so it also becomes 65535. For example 0, -1 or 70000 all become
            // 65535, while 8080 is kept.
            if (config.port < 1 || config.port > 65535) {
                config.port = 65535;
            }
            // TextUtils.isEmpty covers both null and "", so an empty pid also falls back to
            // "1001".
            if (TextUtils.isEmpty(config.pid)) {
                config.pid = "1001";
            }

            // Null and "" both fall back to the built-in key.
            if (TextUtils.isEmpty(config.key)) {
                config.key = "YOUR_DEFAULT_ACTIVATION_KEY";
            }

            // Only null triggers the fallback; an empty string is kept as the path.
            // getExternalFilesDir(null) returns null when shared storage is unavailable, hence the
            // internal files directory as the second choice.
            if (config.osaiPath == null) {
                File externalFilesDir = config.context.getExternalFilesDir(null);
                if (externalFilesDir != null) {
                    config.osaiPath = externalFilesDir.getPath();
                } else {
                    config.osaiPath = config.context.getFilesDir().getPath();
                }
            }

            // Must run after osaiPath is resolved so that mmkvPath never ends up null.
            if (TextUtils.isEmpty(config.mmkvPath)) {
                config.mmkvPath = config.osaiPath;
            }

            return config;
        }
    }

    /**
     * Plain holder read by the implementation. Fields are public and mutable, so a change made
     * after build is seen by whoever holds the object.
     */
    public static class OsaiConfig {

        public Context context;
        public boolean openCamera;
        public int port;
        public int cameraApi;
        public CameraManager.SelectionRule rule;
        public int cameraVid;
        public String key;
        public int cameraPid;
        public String mmkvPath;
        public String pid;
        public String vid;
        /**
         * The other int fields also default to 0 and openCamera to false when not set.
         */
        public int cameraFace = 0;
        public String pictureDirPath;
        public Size cameraPreviewSize;
        public String osaiPath;

        /**
         * Outside this package only subclasses can construct it, so callers obtain one through
         * ConfigBuilder.build.
         */
        protected OsaiConfig() {
        }
    }

    /**
     * Only the first successful call builds the config and creates the implementation. Later calls
     * ignore their builder, including any changed settings, and return the existing instance. A
     * missing context or vid throws here and leaves osai null.
     */
    public static Osai initialize(ConfigBuilder builder) {
        if (osai == null) {
            osai = new OsaiImpl(builder.build());
        }
        return osai;
    }

    /**
     * Returns null until initialize has succeeded.
     */
    public static Osai getInstance() {
        return osai;
    }

    /**
     * 使用相机图像
     */
    public final ImageData getCameraImageData() {
        // Creates a new wrapper on each call; nothing is cached.
        return new CameraImageData();
    }

    /**
     * 使用 bitmap 图像
     */
    public final ImageData getBitmapImageData(Bitmap bitmap) {
        return new BitmapImageData(bitmap);
    }

    /**
     * @param sku   商品sku
     * @param retry 学习次数
     * @return
     */
    public boolean aiGalleryLearn(String sku, int retry) {
        // Passes no name and turns white balance on.
        return aiGalleryLearn(sku, null, true, retry);
    }

    /**
     * 设备激活
     *
     * @return true=成功
     */
    public abstract boolean deviceActivate(String appid, String key, String deviceType, String verSource);

    /**
     * 使用自定义的激活ID进行激活
     */
    public abstract int appIdActivate(String appid, String key);

    /**
     * 移除初始化回调
     */
    public abstract void removeInitCallback(InitCallback initCallback);

    /**
     * 添加初始化回调
     */
    public abstract void addInitCallback(InitCallback initCallback);

    /**
     * 销毁引擎
     */
    public abstract boolean osaiUnInit();

    /**
     * 初始化引擎
     */
    public abstract boolean osaiInit();

    /**
     * 设置当前是否应用首例
     *
     * @return 是否设置成功
     */
    public abstract boolean aiSetNotarize();

    /**
     * 调用此函数进行商品识别
     *
     * @param capImageSrc 抓拍相关的图片
     * @param hostId      主机ID
     * @param deviceId    设备ID
     * @return 返回商品sku
     */
    public abstract String aiRecognition(ImageData capImageSrc, int hostId, int deviceId);

    /**
     * 获取识别可视化图像
     *
     * @param isRef true 返回基准图比较图像
     * @param sn    需要返回的商品sn
     * @return 图像数据
     */
    public abstract byte[] visRecImg(boolean isRef, String sn);

    /**
     * 快速识别
     *
     * @param capImageSrc 抓拍图片
     * @return 识别结果
     */
    public abstract String aiFastRecognition(ImageData capImageSrc);

    /**
     * 获取默认摄像头的摄像头图像
     *
     * @return 图片数据
     */
    public abstract Bitmap getCameraCurFrame();

    /**
     * 商品识别接口
     *
     * @param srcImg 抓拍相关的图片
     * @param names  商品名称
     * @return 识别结果
     */
    public abstract String thmbyMultiName(String srcImg, String names);

    /**
     * 设置空称检测开关
     *
     * @param enable true 开启，false 关闭
     */
    public abstract void setEmptyPanDetection(boolean enable);

    /**
     * 获取空称检测预测百分比
     *
     * @return 百分比
     */
    public abstract double getDetectionEmptyScaleThreshold();

    /**
     * 设置空称检测预测百分比
     *
     * @param threshold 百分比
     */
    public abstract void setDetectionEmptyScaleThreshold(double threshold);

    /**
     * 获取商品检测阈值
     *
     * @return 阈值
     */
    public abstract int getDetectionThreshold();

    /**
     * 设置商品检测预测百分比
     *
     * @param threshold 百分比
     */
    public abstract void setDetectionThreshold(double threshold);

    /**
     * 获取空称检测状态，判断是否设置了空称检测
     *
     * @return true 已经设置了，false 还未设置
     */
    public abstract boolean enableEmptyPanDetection();

    /**
     * 注册空称图片
     */
    public abstract EmptyPanBean registerEmptyScale();

    /**
     * 获取空称类别记录
     */
    public abstract EmptyPanBean[] getEmptyScaleRecords();

    /**
     * 删除空称记录
     */
    public abstract void deleteEmptyScale(int[] ids);

    /**
     * 获取 IOU 阈值
     *
     * @return 阈值
     */
    public abstract double getIOUThreshold();

    /**
     * 设置 IOU 阈值
     *
     * @param threshold 阈值
     */
    public abstract void setIOUThreshold(double threshold);

    /**
     * 获取SKU静态阈值
     *
     * @return 阈值
     */
    public abstract int getStaticThreshold();

    /**
     * 设置SKU静态阈值
     *
     * @param threshold 阈值
     */
    public abstract void setStaticThreshold(double threshold);

    /**
     * 图库学习
     *
     * @param sn      商品sn
     * @param name    商品名称
     * @param isUseWB 是否使用白平衡
     * @param retry   学习次数
     * @return true=已经放在学习队列中
     */
    public abstract boolean aiGalleryLearn(String sn, String name, boolean isUseWB, int retry);

    /**
     * 图库预学习
     *
     * @param spuSkuList 商品描述信息结构
     * @param retry      重试次数
     * @return 结果码
     */
    public abstract int aiGalleryPreLearn(Product[] spuSkuList, int retry);

    /**
     * 图库预学习
     *
     * @param sn   商品的sn
     * @param name 商品的名称
     * @return true 成功
     */
    public abstract boolean aiGalleryPreLearn(String sn, String name);

    /**
     * 删除指定的SKU学习信息
     *
     * @param filterSkus sku数组
     * @param status     删除模式
     * @return true=删除已经放在队列中
     */
    public abstract boolean aiGalleryFilterSkus(String filterSkus[], int status);

    /**
     * 重命名商品SKU
     *
     * @param oldSku 老的sku
     * @param newSku 新的sku
     * @return 重命名成功标志
     */
    public abstract boolean aiGalleryRenameSku(String oldSku, String newSku);

    /**
     * 删除指定商品的识别数据和特征值数据
     *
     * @param sku    商品sku
     * @param status 删除模式
     * @return true 删除成功
     */
    public abstract boolean aiGalleryDeleteSku(String sku, int status);

    /**
     * 图库的批量学习
     *
     * @param dir    批量文件夹
     * @param status 删除模式
     * @return true 表示进入学习队列
     */
    public abstract boolean aiGalleryBatchLearn(String dir, int status);

    /**
     * 获取批量学习进度
     *
     * @return 进度
     */
    public abstract int aiGalleryBatchLearnProgress();

    /**
     * 获取商品列表
     *
     * @return 学习sku的结构
     */
    public abstract String aiGalleryList();

    /**
     * 快速添加商品
     *
     * @param sn   商品编码
     * @param name 商品名字
     * @param imgs 图片配置
     * @return true-成功 false-失败
     */
    public abstract boolean aiGalleryFastLearn(String sn, String name, int[] imgs);

    /**
     * 查询增量学习的商品sn
     *
     * @return 增量学习结构
     */
    public abstract List<String> aiGalleryFastList();

    /**
     * 查询增量学习info信息
     *
     * @param sn 商品sn信息
     * @return 增量学习结构
     */
    public abstract FeatureInfo[] getGalleryFastInfo(String sn);

    /**
     * 删除增量学习信息
     *
     * @param sn 商品sn信息
     * @return true-成功 false-失败
     */
    public abstract boolean deleteGalleryFastInfo(String sn);

    /**
     * 清理快速学习临时数据
     */
    public abstract boolean clearGalleryFastInfo(String sn);

    /* ---------------------------------- ↑↑↑↑↑↑ ---------------------------------- */
    /* ---------------------------------- 摄像头相关  ---------------------------------- */
    /* ---------------------------------- ↓↓↓↓↓↓ ---------------------------------- */

    /**
     * 设置要打开的摄像头
     *
     * @param device 要打开的摄像头
     * @return 是否设置成功
     */
    public abstract boolean setCameraDevice(UsbDevice device);

    /**
     * @param rule 选择相机的规则
     * @return
     */
    public abstract boolean setCameraSelectionRule(CameraManager.SelectionRule rule);

    /**
     * 设置相机区域
     *
     * @param propertyRect 屏幕区域
     * @return 是否设置成功
     */
    public abstract boolean setCameraArea(XYWHArea propertyRect);

    /**
     * 获取相机区域
     *
     * @return XYWH 区域
     * @see #setCameraArea(XYWHArea)
     */
    public abstract XYWHArea getCameraArea();

    /**
     * 获取相机是否开启
     *
     * @return true 开启状态，false 非打开状态
     */
    public abstract boolean isCameraOpen();

    /**
     * 获取预览尺寸
     *
     * @return 预览尺寸
     */
    public abstract Size getPreviewSize();

    /**
     * 移除预览
     */
    public abstract void removePreviewDisplay(Surface surface);

    /**
     * 注册预览
     *
     * @param surface 要渲染的 Surface
     * @return 是否设置成功
     */
    public abstract boolean setPreviewDisplay(Surface surface);

    public abstract int getCameraVid();

    public abstract int getCameraPid();

    public abstract void setCameraBrightness(int brightness);

    public abstract int getCameraBrightness();

    /* ---------------------------------- ↑↑↑↑↑↑ ---------------------------------- */
    /* ---------------------------------- 摄像头相关  ---------------------------------- */
    /* ------------------------------------------------------------------------------ */
    /* ---------------------------------- ↓↓↓↓↓↓ ---------------------------------- */
    /* ---------------------------------- 特征管理 ---------------------------------- */

    /**
     * 获取特征信息
     *
     * @param sn 商品sn
     * @return 特征信息
     */
    public abstract FeatureInfo[] getFeatureInfo(String sn);

    /**
     * 获取特征数量
     *
     * @param sn 商品编码
     */
    public abstract int getFeatureCount(String sn);

    /**
     * 获取指定 sn 的特征文件，并导出到指定的路径
     *
     * @param sn       查询的 sn
     * @param savePath 保存的路径
     * @return 返回 特征文件 路径
     */
    public abstract String exportFeature(String sn, String savePath);

    /**
     * 特征文件上传
     *
     * @return 结果
     */
    public abstract String uploadFeature();

    /**
     * 获取指定 sn 的特征文件，并导出到默认路径
     *
     * @param sn 查询的 sn
     * @return 返回 特征文件 路径
     * @see #exportFeature(String, String)
     */
    public abstract String exportFeature(String sn);

    /**
     * 删除指定的特征文件
     *
     * @param sn 要删除的 sn
     */
    public abstract void deleteFeatureInfo(String sn);

    /**
     * 加载特征文件
     *
     * @param sn 商品sn
     * @return 结果
     */
    public abstract int loadFeature(String sn);

    /**
     * 特征文件下载
     *
     * @return 结果
     */
    public abstract int downloadFeature(String sn);
    /* ---------------------------------- ↑↑↑↑↑↑ ---------------------------------- */
    /* ---------------------------------- 特征管理 ---------------------------------- */
    /* ------------------------------------------------------------------------------ */
    /* ---------------------------------- ↓↓↓↓↓↓ ---------------------------------- */
    /* ---------------------------------- 云服务相关 ---------------------------------- */

    /**
     * 获取试用授权
     */
    public abstract boolean requestTrialPermission();

    public abstract String findOnlineDevices(String arg);

    /* ---------------------------------- ↑↑↑↑↑↑ ---------------------------------- */
    /* ---------------------------------- 云服务相关 ---------------------------------- */
    /* ------------------------------------------------------------------------------ */
    /* ---------------------------------- ↓↓↓↓↓↓ ---------------------------------- */
    /* ---------------------------------- 云端配置更新 ---------------------------------- */
    public abstract String getModelVersion();

    /**
     * 检查是否需要更新模型
     *
     * @return 结果码
     */
    public abstract int checkNewModelUpgrade();

    /**
     * 更新模型结果回调
     *
     * @param statusCallback 回调
     */
    public abstract void setModelUpgradeCallback(ModelCallback statusCallback);

    /**
     * 更新模型
     *
     * @return 结果码
     */
    public abstract int upgradeModel();
    /* ---------------------------------- ↑↑↑↑↑↑ ---------------------------------- */
    /* ---------------------------------- 云端配置更新 ---------------------------------- */
    /* ------------------------------------------------------------------------------ */
    /* ---------------------------------- ↓↓↓↓↓↓ ---------------------------------- */
    /* ---------------------------------- 消息共享相关 ---------------------------------- */

    /**
     * 使用默认端口 40064 启动数据共享服务
     *
     * @return true 成功<br>
     * false 失败
     */
    public boolean startShareData() {
        // This port is independent of the config port, which defaults to 65535.
        return startShareData(40064);
    }

    /**
     * 启动数据共享服务,并指定共享端口
     *
     * @param srvPort 共享端口
     * @return true 成功<br>
     * false 失败
     */
    public abstract boolean startShareData(int srvPort);

    /**
     * 关闭数据共享服务
     *
     * @return 关闭共享服务
     */
    public abstract boolean closeShareData();

    /**
     * 获取数据共享模式服务状态
     *
     * @return 返回数据共享状态
     */
    public abstract boolean shareDataStatus();

    /**
     * 同步数据到共享服务
     *
     * @param cfgJson 共享信息的json格式
     * @return true 同步成功
     * false 同步失败
     */
    public abstract boolean syncData(String cfgJson);

    /**
     * 当前预览以及识别是否可用
     *
     * @return true -- 可用<br>
     * false -- 不可用
     * @see #regIsReadyStateCallback(RecognitionCallback)
     */
    public abstract boolean isReady();

    /**
     * 根据参数判断预览以及识别是否可用
     *
     * @param for_what 需要的效果
     * @see #isReady()
     */
    public abstract boolean isReadyState(IsReadyStateArg for_what);

    /**
     * 注册就绪状态回调
     */
    public abstract void regIsReadyStateCallback(RecognitionCallback callback);

    /**
     * 初始化之前获取激活状态
     */
    public abstract int getActivateStatusBeforeInit(boolean on_resume);

    /**
     * 是否激活
     *
     * @return 激活状态
     */
    public abstract int deviceIsActivated();

    /**
     * 解绑
     *
     * @return true -- 成功 ，false 解绑失败
     */
    public abstract boolean unbind();

    /**
     * 获取设备信息
     *
     * @return 设备信息
     */
    public abstract DeviceInfo getDeviceInfo();

    /**
     * 获取上次的设备信息
     *
     * @return 设备信息
     */
    public abstract DeviceInfo getHistoryDeviceInfo();

    /**
     * 获取升级包
     *
     * @return
     */
    public abstract UpgradeInfo getUpgradeInfo();

    /**
     * 获取初始化之前保存的升级包
     *
     * @return
     */
    public abstract UpgradeInfo getUpgradeInfoBeforeInit();

    /**
     * 获取二维码
     *
     * @param code
     * @return
     */
    public abstract byte[] getQRCode(String code);

    /**
     * 切换模式，加载相应的模型。
     *
     * @param mode 识别模式
     */
    public abstract void setRecognitionMode(String mode);

    public abstract void setDeviceSn(String sn);

    /**
     * 获取引擎状态
     */
    public abstract int getLastErrorCode();

    /**
     * 获取 SDK版本
     */
    public abstract String getSdkVersion();

    public abstract void setExceptionFiltering(boolean mode);

    public abstract void deleteExceptionCategory(String filePath);

    public abstract boolean registerExceptionalCategory(int exception_id);

    public abstract ExceptionCategoryBean[] getExceptionCategory();

    public abstract boolean setShopInfo(String shopId, String shopName, String labelType);

    /************************************串口相关*********************************************/
    /**
     * 打开串口，使用 0、8、1 作为后三个串口参数
     *
     * @param device       串口设备名
     * @param baudrate     比特率
     * @param protocolType 协议类型
     * @return true=ok
     */
    public boolean openSerial(String device, int baudrate, ProtocolType protocolType) {
        // Delegates to the six-argument overload that subclasses implement.
        return openSerial(device, baudrate, 0, 8, 1, protocolType);
    }

    /**
     * 关闭串口
     *
     * @return true OK
     */
    public abstract boolean closeSerial();

    /**
     * 串口数据异步
     *
     * @param serialCb 回调函数
     * @return true OK
     */
    public abstract boolean asyncReadSerialData(SerialDataCallback serialCb);

    /**
     * 关闭异步
     *
     * @return true OK
     */
    public abstract boolean exitAsyncReadSerialData();

    /**
     * 打开串口
     *
     * @param device       串口设备名
     * @param baudrate     比特率
     * @param parity       校验
     * @param dataBits     数据宽度
     * @param stopBit      停止比特
     * @param protocolType 协议类型
     * @return true=ok
     */
    public abstract boolean openSerial(String device, int baudrate, int parity, int dataBits, int stopBit, ProtocolType protocolType);
    /**************************************************************************************/

}
