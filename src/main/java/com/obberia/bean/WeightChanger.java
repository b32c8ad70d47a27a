/*
 * Pairs a previous and a current WeighterParam so both can be passed as one object; the setters
 * store the given references and nothing is checked.
 */
package com.obberia.bean;

import com.obberia.db.entity.WeighterParam;

/**
 * 项目名称：WeightChanger * 类描述：仅做传递参数
 */
public class WeightChanger {
    private WeighterParam old;
    private WeighterParam now;

    public WeighterParam getOld() {
        return old;
    }

    public void setOld(WeighterParam old) {
        this.old = old;
    }

    public WeighterParam getNow() {
        return now;
    }

    public void setNow(WeighterParam now) {
        this.now = now;
    }
}
