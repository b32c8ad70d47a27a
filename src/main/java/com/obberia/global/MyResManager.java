/*
 * Holds process-wide mutable state for the cashier screens in one lazily created singleton: the
 * transaction being worked on, online order beans, screen metrics, category goods data and
 * assorted flags. Callers read and write these as public fields directly. Only the fields marked
 * volatile get cross-thread visibility guarantees. isCpos and isSelf classify the running build by
 * its Android package name, and Business.setDefaultPrinter uses isCpos to decide where a printer
 * is registered.
 */
package com.obberia.global;

import android.util.DisplayMetrics;
import android.util.SparseArray;

import com.obberia.bean.GoodsSale;
import com.obberia.bean.OlTempOrderBean;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.TurnDishInfos;
import com.obberia.library.util.ApplicationUtil;

import java.util.List;

public class MyResManager {

    /**
     * Created on the first getInstance call and never reset by this class.
     */
    private static MyResManager uniqueInstance;

    public String payList;
    //正在操作的交易
    public volatile HaveChooseCashingMessage theCashingMessage;
    /**
     * A separate order slot from oto; both are volatile, like the current transaction.
     */
    public volatile OlTempOrderBean oob;

    public int appMode = 0;
    public boolean isWxSusses; //微信是否支付成功
    public volatile OlTempOrderBean oto;//线上订单

    //屏幕参数
    public DisplayMetrics displayMetrics;

    public int moudel =0;
    public int unReadSize;//未读消息数量

    public TurnDishInfos turnDishInfos;//换菜相关信息

    public SparseArray<List<GoodsSale>> currentCategoryData;
    /**
     * Starts false; this class only declares the flag and never reads or writes it.
     */
    public boolean isStop = false;

    /**
     * 获取实例
     *
     * @return 单例对象
     */
    public static MyResManager getInstance() {
        // The first null check avoids locking once the instance exists; the second check, inside
        // the lock, stops two threads that both saw null from creating two instances.
        if (uniqueInstance == null) {
            synchronized (MyResManager.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new MyResManager();
                }
            }
        }
        return uniqueInstance;
    }
    /**
     * 主动清除当前交易
     *
     */
    public void clearCurrentCash() {
        // Empties the item list and the sap list before dropping the reference, so any other
        // holder of the same message object also sees empty lists. With no current transaction,
        // nothing happens.
        if (theCashingMessage != null) {
            theCashingMessage.getHaveChooseItems().clear();
            theCashingMessage.getSapList().clear();
            theCashingMessage = null;
        }
    }

    /**
     * 是否使用CPOS
     */
    public boolean isCpos() {
        // The initial true is overwritten on every path below.
        boolean isCpos = true;
        // Matched against exact package names: six named packages give false, an explicit list
        // gives true, and any unlisted package also gives false.
        String packageName = ApplicationUtil.getApp().getPackageName();
        if ("com.obberia.hand".equals(packageName)) {
            isCpos = false;
        } else if ("com.obberia.bl.tianjin".equals(packageName)) {
            isCpos = false;
        } else if ("com.obberia.bl.nanchong".equals(packageName)) {
            isCpos = false;
        } else if ("com.obberia.bl.dongwan".equals(packageName)) {
            isCpos = false;
        } else if ("top.smartpos.xinjiangfpos".equals(packageName)) {
            isCpos = false;
        } else if ("com.obberia.hand.chengdu".equals(packageName)) {
            isCpos = false;
        } else if ("com.smartpos.hsj.cpos".equals(packageName)
                || "com.obberia.ftrendpos".equals(packageName)
                || "com.smartpos.wuyouwangpu".equals(packageName)
                || "com.smartpos.hsj.self".equals(packageName)
                || "com.smartpos.self".equals(packageName)
                || "com.smartpos.zmkm".equals(packageName)
                || "com.smartpos.zhongbai".equals(packageName)
                || "com.smartpos.zhongyin".equals(packageName)
                || "com.smartpos.shangzhi".equals(packageName)
                || "com.smartpos.xuanshangyun".equals(packageName)
                || "com.smartpos.xinyin".equals(packageName)
                || "com.smartpos.huizhanggui".equals(packageName)
                || "com.smartpos.qibang".equals(packageName)
                || "com.smartpos.zhifeng".equals(packageName)
                || "com.smartpos.shouwo".equals(packageName)
                || "com.smartpos.qibu".equals(packageName)
                || "com.smartpos.meishijie".equals(packageName)
                || "com.smartpos.haoshite".equals(packageName)
                || "com.smartpos.zhangjiachuan".equals(packageName)
                || "com.smartpos.tianjiao".equals(packageName)
                || "com.smartpos.jinyoulai".equals(packageName)
                || "com.smartpos.zmkm.self".equals(packageName)
                || "com.smartpos.lehuisaosao".equals(packageName)
                || "com.smartpos.chiyi".equals(packageName)
                || "com.smartpos.fumisi".equals(packageName)
                || "com.smartpos.yikelai".equals(packageName)
                || "com.smartpos.yinjuhui".equals(packageName)
                || "com.smartpos.weifeng".equals(packageName)
                || "com.smartpos.mingyang".equals(packageName)
                || "com.smartpos.aojia".equals(packageName)
                || "com.smartpos.shouqianba.oem".equals(packageName)
                || "com.smartpos.yizhifu".equals(packageName)
                || "com.smartpos.qiancang".equals(packageName)
                || "com.smartpos.qiaoguanjia".equals(packageName)
                || "com.smartpos.xingshiji".equals(packageName)
                || "com.smartpos.panshi".equals(packageName)
                || "com.smartpos.yingduoduo".equals(packageName)
                || "com.smartpos.jukedi".equals(packageName)
                || "com.smartpos.dianshouying".equals(packageName)
                || "com.smartpos.qiantu".equals(packageName)
                || "com.smartpos.chengyitong".equals(packageName)
                || "com.smartpos.gelianke".equals(packageName)
                || "com.smartpos.kelaiman".equals(packageName)
                || "com.smartpos.suanzaoshu".equals(packageName)
                || "com.smartpos.dongshouyin".equals(packageName)
                || "com.smartpos.yixueshouyin".equals(packageName)
                || "com.smartpos.rongzhanggui".equals(packageName)
                || "com.smartpos.zhangyin".equals(packageName)
                || "com.smartpos.xiaodong".equals(packageName)
                || "com.smartpos.zhangyin.ruyi".equals(packageName)
                || "com.smartpos.huaju".equals(packageName)) {
            // Only packages in this list yield true; the separate false branches above give the
            // same result as the final else.
            isCpos = true;

        } else {
            isCpos = false;
        }

        return isCpos;
    }

    /**
     * 是否使用自助点餐机
     */
    public boolean isSelf() {
        // The initial value is overwritten on both paths below.
        boolean isSelf = true;
        String packageName = ApplicationUtil.getApp().getPackageName();
        // Three self-service package names return true and any other returns false. All three also
        // appear in isCpos's true list, so a self-service build is also treated as CPOS.
        if ("com.smartpos.hsj.self".equals(packageName)
                || "com.smartpos.self".equals(packageName)|| "com.smartpos.zmkm.self".equals(packageName)
        ) {
            isSelf = true;
        } else {
            isSelf = false;
        }

        return isSelf;
    }
}
