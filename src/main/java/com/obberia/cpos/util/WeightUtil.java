package com.obberia.cpos.util;

import com.obberia.library.helper.LogUtil;

//称重器工具类
public class WeightUtil {
    private static WeightUtil weightUtil = new WeightUtil();

    private int lastWeight = 0;//记录最后一个稳定称重的重量数据
    private int indexWeight = 0;//用来累积，当前还未稳定称重的数据次数

    private boolean newItemFlag = false;//新增小票的标识 ,为true代表是新增菜式的标识
    private boolean startFlag = true;//开始标识，为true  代表开始新增状态，如果新增新的菜式时

    public static WeightUtil getInstance() {
        return weightUtil;
    }

    /**
     * 稳定状态才添加数据
     *
     * @param minGet  最小称重值
     * @param weight  当前称重重量
     * @param isStable  是否已经稳定,
     * @param kp  为0时检测重量增量
     * @return 0/1/2 弹出框类型  -1 不弹出
     */
    public int weightMoniter4(int minGet, int weight, boolean isStable, int kp) {

        //当前称重的重量 小于最小称重值 - 开始状态设置为true, 菜单是新增菜单 - 为true , 当前重量是小于最小称重值 即为重量为0, 当前还在0
        if (weight < minGet) {
            newItemFlag = true;
            startFlag = true;
            lastWeight = -1;
            indexWeight = 0;
            return -1;
        } else if (startFlag && newItemFlag) {

            //从0位开始称重的第一次数据
            startFlag = false;

            LogUtil.I("");
            return 0;
        } else {

            //累积格式不稳定次数++
            indexWeight++;

            //kp为0 , 上次称重值大于最小称重值, 当前称重稳定, 并且(当前称重值-上次称重值)*100/(上次称重值+1)>3
            if (kp == 0 && lastWeight > minGet && isStable && (weight - lastWeight) * 100 / (lastWeight + 1) > 3) {
                lastWeight = -1;
                return 1;
            }
        }

        //称重稳定且上次称重数据为-1 时记录当前重量
        if (isStable && lastWeight == -1) {
            lastWeight = weight;//设置上次称重值
            LogUtil.I("==============================stable"  + " lastWeight:" + lastWeight);
            return 2;
        }

        return -1;
    }

    /**
     * 按重量增量判断弹框
     *
     * @param weight     当前每次称重的重量
     * @return  返回0/1/2 弹出窗口状态
     */
    public int weightMoniter5(int weight) {
        //小于1 开始状态 为true 上次称重值设置为-1
        if (weight < 1) {
            newItemFlag = true;
            startFlag = true;
            lastWeight = -1;
            indexWeight = 0;
            return -1;
        } else if (startFlag && newItemFlag) {

            //开始状态 为true 并且新建订单为true
            startFlag = false;
            LogUtil.D("");
            return 0;
        } else {

            //非开始状态    称重值次数++
            indexWeight++;

            //上次称重值 > 1  当前称重值-上次称重值>30
            if (lastWeight > 1 && weight - lastWeight > 30) {
                lastWeight = -1;
                return 1;
            } else if (lastWeight == -1) {
                //设置上次称重值为当前值
                lastWeight = weight;
                LogUtil.D("==============================stable" + " lastWeight:" + lastWeight);

                return 2;
            }
        }
        return -1;
    }
}
