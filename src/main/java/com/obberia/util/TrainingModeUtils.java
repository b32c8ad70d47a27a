/*
 * Reports whether the POS is in training mode. Only the HSJ flavor outside self use can be in it,
 * and only when the stored PosOpt "IsTrade" under "hsj" is set. The option is looked up through
 * CashierFunc on every call.
 */
package com.obberia.util;

import com.obberia.db.CashierFunc;
import com.obberia.db.entity.PosOpt;
import com.obberia.global.MyResManager;

public class TrainingModeUtils {

    private static TrainingModeUtils instance = null;

    public static TrainingModeUtils getInstance() {

        if (instance == null) {
            synchronized (TrainingModeUtils.class) {
                if (instance == null) {
                    instance = new TrainingModeUtils();
                }
            }
        }
        return instance;
    }


    private TrainingModeUtils() {

    }

    /**
     * 判断当前是否处于培训模式
     *
     */
    public boolean isTrainingMode() {
        if (!FlavorUtil.isHSJ()) {
            return false;
        }
        // 自用不用验证是否处于培训模式
        if (MyResManager.getInstance().isSelf()) {
            return false;
        }
        PosOpt selectPosOpt = CashierFunc.newInstance().selectPosOpt("IsTrade", "hsj");
        // The match is case-sensitive on "YES", and a missing option means the POS is not in
        // training mode.
        if (selectPosOpt != null && "YES".equals(selectPosOpt.getValue())) {
            return true;
        }
        return false;
    }
}
