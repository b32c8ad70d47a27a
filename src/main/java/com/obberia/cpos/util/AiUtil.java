/*
 * Turns numeric result codes into Chinese messages and tracks scale readings to report the moment
 * an item is taken off. Both weight monitors read and write the same two static flags, so calls to
 * either one change the state the other sees.
 */
package com.obberia.cpos.util;

import com.obberia.library.helper.LogUtil;

public class AiUtil {

    /**
     * Unlisted codes fall through to a generic message with the code appended, e.g. 1234 gives the
     * unknown-error text ending in 1234; 2003 and 2004 share one message.
     */
    public static String getMessage(int code) {
        switch (code) {
            case 0:
                return "成功";
            case 1001:
                return "初始化失败";
            case 1002:
                return "模型初始化失败";
            case 1003:
                return "识别的bitmap为空";
            case 1004:
                return "图片信息获取失败";
            case 1005:
                return "图片转换失败";
            case 2000:
                return "摄像头打开失败";
            case 2001:
                return "wmkey.wm文件不存在";
            case 2002:
                return "prikey.pem文件不存在";
            case 2003:
            case 2004:
                return "解密失败";
            case 2005:
                return "模型识别失败";
            case 2006:
                return "没有租户";
            case 2007:
                return "没有初始化数据";
            case 3001:
                return "裁剪参数不规范";
            case 3003:
                return "裁剪图片为空";
            case 4001:
                return "数据库文件不存在";
            case 65019:
                return "snCode并未绑定无需解绑";
            case 65017:
                return "该posCode已经绑定过,并且绑定的mac地址和传入的mac地址不一致";
            case 65014:
                return "snCode没有找到";
            case 65006:
                return "此POS的MAC地址绑定过其它POS机，请联系管理员确认POS机编号！";
            case 1010:
                return "新品写入失败";
            case 1011:
                return "获取模型版本号失败";
        }

        return "错误未知,错误码：" + code;

    }

    //---------------称重 实时流处理------------------------------------
    private static boolean newItemFlag = false;//是否生成新的item条目
    private static boolean startFlag = true;

    /**
     * Example with mMinKg=50: a first kg=10 returns 5 because newItemFlag starts false; kg=120
     * then sets both flags and returns 5; kg=10 with stable=true returns 0 once, and later light
     * readings return 5 until one of 50 or more re-arms it.
     */
    public static int weightMoniter4(int mMinKg, int kg, boolean stable) {

        if (kg >= mMinKg) {//有物品放上去，启动
            newItemFlag = true;
            startFlag = true;
            return 5;
        }

        if (startFlag && newItemFlag && stable) {//物品拿下去
            startFlag = false;
            LogUtil.D("==============================物品下秤");
            return 0;
        }
        return 5;
    }

    /**
     * 重量数据的状态机
     * @param mMinKg
     * @param kg
     * @return 0 物品下秤，否则 5
     */
    public static int weightMoniter5(int mMinKg, int kg) {


        // 有物品放上去
        if (kg >= mMinKg) {
            newItemFlag = true;
            startFlag = true;

            return 5;
        }

        // 物品拿下去
        if (startFlag && newItemFlag && kg == 0) {
            // Unlike weightMoniter4, removal needs a reading of exactly 0, so readings from 1 to
            // mMinKg-1 keep returning 5 and leave the flags armed.
            startFlag = false;

            LogUtil.I("==============================物品下秤");
            // 重量为0
            return 0;
        }

        return 5;
    }

}
