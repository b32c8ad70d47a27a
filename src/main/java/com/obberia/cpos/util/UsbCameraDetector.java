package com.obberia.cpos.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * USB 摄像头检测工具类
 * 
 * 通过枚举 USB 设备并检查 Interface Descriptor 中的 Class=14, Subclass=1
 * 来识别 USB 摄像头设备。
 */
public class UsbCameraDetector {

    /** Log 标签，用于日志输出过滤 */
    private static final String TAG = "UsbCameraDetector";

    /** USB Video Class (UVC) 定义：Class = 14 表示视频设备 */
    private static final int USB_CLASS_VIDEO = 14;

    /** USB Video Subclass 定义：Subclass = 1 表示视频控制接口 */
    private static final int USB_SUBCLASS_VIDEO_CONTROL = 1;

    /** 应用上下文，用于获取系统服务 */
    private final Context mContext;

    /** UsbManager 实例，用于枚举 USB 设备 */
    private final UsbManager mUsbManager;

    /**
     * USB 权限广播 Action
     * 
     * 该 Action 用于在请求 USB 权限后接收系统的响应广播，
     * 接收方可通过此 Action 过滤出权限结果相关的广播消息。
     */
    public static final String ACTION_USB_PERMISSION = "android.hardware.usb.action.USB_PERMISSION";

    /**
     * 构造方法
     * 
     * @param context 上下文对象，通过 getApplicationContext() 获取以避免 Activity 泄漏
     */
    public UsbCameraDetector(Context context) {
        // 使用 ApplicationContext 避免持有 Activity context
        this.mContext = context.getApplicationContext();
        // 获取系统 USB Manager 服务，用于后续的 USB 设备枚举操作
        this.mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
    }

    /**
     * 判断指定 USB 设备是否是摄像头
     * 
     * 通过遍历设备的所有 Interface Descriptor，检查其中是否包含
     * Class=14（Video Class）且 Subclass=1（Video Control）的接口。
     * 只要有一个接口满足条件，即认为该设备是 USB 摄像头。
     * 
     * @param device USB 设备对象
     * @return true = 是摄像头，false = 不是摄像头
     */
    public boolean isUsbCamera(UsbDevice device) {
        // 参数校验：设备为空时直接返回 false
        if (device == null) {
            return false;
        }

        // 遍历 USB 设备中的所有接口描述符，逐一检查是否包含 Video Class 接口
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface intf = device.getInterface(i);
            if (intf != null) {
                // 检查接口类别是否为 Video Class (14)
                boolean isVideoClass = (intf.getInterfaceClass() == USB_CLASS_VIDEO);
                // 检查接口子类别是否为 Video Control (1)，如 UVC 控制接口
                boolean isVideoSubclass = (intf.getInterfaceSubclass() == USB_SUBCLASS_VIDEO_CONTROL);

                // 只要找到一个同时满足 Video Class + Video Control Subclass 的接口，即判定为摄像头
                if (isVideoClass && isVideoSubclass) {
                    Log.d(TAG, "检测到 USB 摄像头：" + device.getDeviceName());
                    return true;
                }
            }
        }

        // 遍历完所有接口均不满足，判定为非摄像头设备
        return false;
    }

    /**
     * 获取当前所有已连接的 USB 设备列表
     * 
     * 通过 UsbManager 获取系统枚举到的所有 USB 设备，可用于
     * 前端展示所有 USB 设备信息或批量检测摄像头。
     * 
     * @return 已枚举到的 USB 设备列表，UsbManager 为空时返回空列表
     */
    public List<UsbDevice> getConnectedUsbCameras() {
        List<UsbDevice> cameraList = new ArrayList<>();

        // 若 UsbManager 为空，无法枚举设备
        if (mUsbManager == null) {
            return cameraList;
        }

        // 获取设备映射表中所有设备的具体对象添加到列表中
        for (UsbDevice device : mUsbManager.getDeviceList().values()) {
            cameraList.add(device);
        }

        return cameraList;
    }

    /**
     * 请求 USB 设备权限
     * 
     * 如果设备尚未被授予 USB 权限，通过 UsbManager.requestPermission() 请求系统授权。
     * 
     * 权限请求结果通过广播 Intent (ACTION_USB_PERMISSION) 返回，
     * Android 12(API 31)+ 使用 FLAG_MUTABLE 标志，系统才能填入设备与授权结果。
     * 
     * @param device USB 设备对象
     * @param requestCode 请求码，用于区分多个权限请求
     */
    public void requestUsbPermission(UsbDevice device, int requestCode) {
        // UsbManager 或设备为空时直接返回，避免无效操作
        if (mUsbManager == null || device == null) {
            return;
        }

        // 已经拥有权限则无需再次请求，直接返回
        if (mUsbManager.hasPermission(device)) {
            Log.d(TAG, "已获取设备权限：" + device.getDeviceName());
            return;
        }

        // 构造权限结果广播 Intent，USB 权限响应将通过此广播投递
        Intent intent = new Intent(ACTION_USB_PERMISSION);
        intent.putExtra("request_code", requestCode);

        // 根据 Android 版本选择合适的 PendingIntent 标志：
        // Android 12 (API 31)+ 必须指定 FLAG_IMMUTABLE 或 FLAG_MUTABLE
        // Android 6.0 (API 23)+ 使用 FLAG_UPDATE_CURRENT 更新已有 PendingIntent 的数据
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_MUTABLE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        // 创建 PendingIntent，Android 12+ 明确指定 FLAG_MUTABLE，系统需向其中填入 EXTRA_DEVICE 与 EXTRA_PERMISSION_GRANTED
        PendingIntent permissionIntent = PendingIntent.getBroadcast(
                mContext,
                requestCode,
                intent,
                flags);

        // 触发系统 USB 权限请求对话框，用户确认后结果将通过 permissionIntent 广播返回
        mUsbManager.requestPermission(device, permissionIntent);
    }

    /**
     * 判断当前设备是否支持 USB HOST 模式
     * 
     * 通过 PackageManager 检查系统是否声明了 USB HOST 硬件特性。
     * 
     * @return true = 设备支持 USB HOST，false = 不支持
     */
    public boolean isUsbHostSupported() {
        return mContext.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_USB_HOST);
    }
}
