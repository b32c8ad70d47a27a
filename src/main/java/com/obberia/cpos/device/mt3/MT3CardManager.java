package com.obberia.cpos.device.mt3;

import com.example.mtreader.MT3NativeFunc;
import com.example.mtreader.RootCmd;
import com.example.mtreader.ToolFun;
import com.obberia.cpos.device.sunmi.NfcUtil;
import com.obberia.cpos.util.SystemUtil;
import com.obberia.interface_hardware.UsbDefaultPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.FlavorUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * MT3 读卡器 管理类
 */
public class MT3CardManager {
    private static MT3CardManager mt3CardManager;
    // 需要chmod操作的权限字符串集合
    private Set<String> chmodCmdString = new HashSet<>();
    private int dev = 0;

    public static MT3CardManager getInstance() {
        if (mt3CardManager == null) {
            synchronized (MT3CardManager.class) {
                if (mt3CardManager == null) mt3CardManager = new MT3CardManager();
            }
        }
        return mt3CardManager;
    }

    private void initCmdList() {
        chmodCmdString.add("chmod 777 /dev/;");
        chmodCmdString.add("chmod 777 /dev/bus/;");
        chmodCmdString.add("chmod 777 /dev/bus/usb/;");
        chmodCmdString.add("chmod 777 /dev/bus/usb/0*;");
        chmodCmdString.add("chmod 777 /dev/bus/usb/001/*;");
        chmodCmdString.add("chmod 777 /dev/bus/usb/002/*;");
        chmodCmdString.add("chmod 777 /dev/bus/usb/003/*;");
        chmodCmdString.add("chmod 777 /dev/bus/usb/004/*;");
        chmodCmdString.add("chmod 777 /dev/bus/usb/005/*;");
    }

    public void bindCard() {
        try {
            initCmdList();
            RootCmd.chmodShell(chmodCmdString);
            openDevice();
        } catch (Exception e) {
            LogUtil.w("bindCard", e);
        }
    }

    public int openDevice() {
        UsbDefaultPrinter printer = new UsbDefaultPrinter();
        int fd = printer.getUsbFileDescriptor(9124, 524);//上传给MT API的Fd
        int ret = -1;
        if (fd < 0) {
            fd = printer.getUsbFileDescriptor(9124, 524);
            LogUtil.I("明泰刷卡器打开结果：" + fd);
            if (fd < 0) {
                return -1;
            }
        }

        String mode = "";
        try {
            mode = RootCmd.getSELinuxMode();
        } catch (Exception e) {
            LogUtil.w("getSELinuxMode throw", e);
            mode = "Enforcing";
        }

        String version = SystemUtil.getSystemVersion();

        if ("Enforcing".equals(mode.trim()) || "".equals(mode.trim()) || majorVersion(version) >= 8) {
            dev = MT3NativeFunc.opendevicefdpath(printer.getUsbDevicePath(), fd); //使用opendevicefdpath打开设备
            LogUtil.I("明泰刷卡器opendevicefdpath结果：" + dev);
        } else {
            dev = MT3NativeFunc.opendevicefd(fd); //使用opendevicefd打开设备
            LogUtil.I("明泰刷卡器opendevicefd结果：" + dev);
        }
        if (dev > 0) {
            byte[] rcvdata = new byte[50];
            if (MT3NativeFunc.getsnr('\024', rcvdata) == 0) {
                return 0;
            }
        }
        return ret;
    }

    private static int majorVersion(String version) {
        int major = 0;
        for (int i = 0; i < version.length() && Character.isDigit(version.charAt(i)); i++) {
            major = major * 10 + (version.charAt(i) - '0');
        }
        return major;
    }

    public void closeDevice() {
        int ret = MT3NativeFunc.closedevice();
        if (ret == 0) {
            dev = 0;
            LogUtil.D("MT3刷卡器 关闭设备成功");
        } else
            LogUtil.D("MT3刷卡器关闭设备失败 : " + ret);
    }

    public String rfCard() {
        String ret = "";

        byte[] buf_asc = new byte[40];
        byte[] buf_hex = new byte[20];
        int x = MT3NativeFunc.rfcard(buf_hex);

        if (x == 0) {
            if (FlavorUtil.isHSJ()) {
                ret = rfAuth();
            } else {
                byte length = 4;
                MT3NativeFunc.hex2asc(buf_hex, buf_asc, length);
                ret = Integer.toHexString(NfcUtil.byteToString(buf_hex, 0));
            }
        } else {
            ret = "";
        }
        return ret;
    }

    public String rfAuth() {

        String password = "FFFFFFFFFFFF";
        byte[] buf_password_hex = new byte[20];
        MT3NativeFunc.asc2hex(password.getBytes(), buf_password_hex, 6);
        int block_no = ToolFun.stringToInt("0");
        int sector_no = ToolFun.stringToInt("1");
        int block_addr;
        // 扇区32以下每扇区4块，以上每扇区16块
        if (sector_no < 32) {
            block_addr = sector_no * 4 + block_no;
        } else {
            block_addr = (sector_no - 32) * 16 + block_no + 128;
        }
        int x = MT3NativeFunc.rfauthkey('\0', (char) block_addr, buf_password_hex);
        if (x == 0) {
            LogUtil.I("认证成功");
            return rfRead();
        } else {
            LogUtil.E("认证失败");
            return "";
        }
    }

    public String rfRead() {

        String str_data = "";
        byte[] buf_data_asc = new byte[64];
        byte[] buf_data_hex = new byte[32];
        int block_no = ToolFun.stringToInt("0");
        int sector_no = ToolFun.stringToInt("1");
        int block_addr;
        if (sector_no < 32) {
            block_addr = sector_no * 4 + block_no;
        } else {
            block_addr = (sector_no - 32) * 16 + block_no + 128;
        }
        int x = MT3NativeFunc.rfread((char) block_addr, buf_data_hex);
        if (x == 0) {
            MT3NativeFunc.hex2asc(buf_data_hex, buf_data_asc, 16);
            str_data = new String(buf_data_hex);
            str_data = str_data.replace("\0", "").replace("\\u0000", "");
            str_data = str_data.trim();
            LogUtil.I("读数据成功 str_data: [" + str_data + "]");
            return str_data;
        } else {
            LogUtil.E("读数据失败");
            return str_data;
        }
    }

    public void setBeep(int dev, int delayTime, int time) {
        int ret = MT3NativeFunc.devbeep(dev, delayTime, time);
        LogUtil.D("设置蜂鸣模式结果 ：" + ret);
    }

}
