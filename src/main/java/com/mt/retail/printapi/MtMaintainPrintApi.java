package com.mt.retail.printapi;

import android.content.Context;
import android.os.RemoteException;

import com.mt.retail.platform.printer.MtPrintResult;

/**
 * Maintenance variant of the print API. Return codes are -1 when not connected, -2 on
 * RemoteException, and -3 when no default printer is set. Any other value is the service's own
 * result.
 */
public class MtMaintainPrintApi extends MtPrintApi {

    private static MtMaintainPrintApi mInstance;

    private MtMaintainPrintApi() {

    }

    public static MtMaintainPrintApi getInstance() {
        // Lazily created on the first call. The second null check inside the lock stops two racing
        // threads from each creating an instance.
        if (mInstance == null) {
            synchronized (MtMaintainPrintApi.class) {
                if (mInstance == null) {
                    mInstance = new MtMaintainPrintApi();
                }
            }
        }
        return mInstance;
    }

    @Override
    public boolean connectToService(Context context, IMtPrintView mtPrintView) {
        // Binds through connectToMaitainService rather than the parent's normal connection path.
        return connectToMaitainService(context, mtPrintView);
    }

    /**
     * 获取通路设备对象
     * @param printId 设备ID
     * @param param 参数
     * @param receiptResult 返回的数据
     * @return 操作码
     */
    public int read(String printId, int param, MtPrintResult receiptResult) {
        if (isNotConnectToService()) {
            return -1;
        }

        try {
            return getMtPrintServiceBinder().read(printId, param, receiptResult);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -2;
    }

    /**
     * 获取通路设备对象
     *
     * @param param 参数
     * @param receiptResult 返回的数据
     * @return 操作码
     */
    public int read(int param, MtPrintResult receiptResult) {
        if (isNotConnectToService()) {
            return -1;
        }
        if (getDefaultPrinter() == null) {
            return -3;
        }

        // The delegated overload checks the connection again before calling the service.
        return read(getDefaultPrinter(), param, receiptResult);
    }

    /**
     * 直接写入内容让打印机打印
     * @param printId 设备ID
     * @param content 写入内容
     * @return 操作码
     */
    public int write(String printId, String content) {
        if (isNotConnectToService()) {
            return -1;
        }

        try {
            return getMtPrintServiceBinder().write(printId, content);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -2;
    }

    /**
     * 直接写入内容让打印机打印
     *
     * @param content 写入内容
     * @return 操作码
     */
    public int write(String content) {
        if (isNotConnectToService()) {
            return -1;
        }
        if (getDefaultPrinter() == null) {
            return -3;
        }

        // A null content is passed to the service unchanged. Only a missing default printer is
        // rejected here.
        return write(getDefaultPrinter(), content);
    }

    /**
     * 一类维护操作
     *
     * @param type   操作类型
     * @param feed   进纸
     * @param string 内容
     * @return 操作码
     */
    public int setMaintenanceCommand(int type, int feed, String string) {
        if (isNotConnectToService()) {
            return -1;
        }
        if (getDefaultPrinter() == null) {
            return -3;
        }

        return setMaintenanceCommand(getDefaultPrinter(), type, feed, string);
    }

    /**
     * 一类维护操作
     *
     * @param id     设备id
     * @param type   操作类型
     * @param feed   进纸
     * @param string 内容
     * @return 操作码
     */
    public int setMaintenanceCommand(String id, int type, int feed, String string) {

        if (isNotConnectToService()) {
            return -1;
        }

        try {
            return getMtPrintServiceBinder().setMaintenanceCommand(id, type, feed, string);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -2;
    }
}
