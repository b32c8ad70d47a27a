/*
 * Maps each goods item to an AclasLSTool PLU structure and sends the whole array through the SDK's
 * asynchronous init/send callbacks. The calling thread builds the list, starts Init, and then
 * blocks on a one-count latch. onInit sends the array when it succeeds, and the first callback
 * that reports an end counts the latch down, after which the SDK is uninitialised. The CommonBean
 * cb is written by the callbacks and returned by the caller.
 */
package com.obberia.cpos.weightBar;

import AclasLSToolSdk.AclasLSTool;

import com.obberia.bean.CommonBean;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.KgtOpt;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.ErrorMsgConvertUtils;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class DjBarWeighter {

    /**
     * weigh_plu must parse as an int; Integer.parseInt throws NumberFormatException otherwise, and
     * that propagates out before any connection is opened.
     */
    public CommonBean connectAndSendData(String strAddr, List<Goods> listChoosed) {
        //初始化库
        final AclasLSTool aclasLSTool = new AclasLSTool();
        //允许日志输出
        aclasLSTool.setLogSwitch(true);
        aclasLSTool.setStringCode(0);
        final ArrayList<AclasLSTool.St_Plu_Data> pluBeanList = new ArrayList<>();
        for (Goods goods : listChoosed) {
            String pluName;
            String standardName = goods.getStandardName();
            pluName = BaseUtil.isNull(standardName) ? goods.getGoods_name() : String.format("", goods.getGoods_name(), standardName);
            LogUtil.D(pluName + "" + goods.getWeigh_plu() + "" + goods.getSale_price() + "" + goods.getGoodsUnitName());
            AclasLSTool.St_Plu_Data fPlu; //创建Plu信息结构对象
            fPlu = aclasLSTool.new St_Plu_Data();
            // The PLU number is set for deleted items too, so the scale knows which slot to clear
            // while every other field is zeroed.
            fPlu.iPluNo = Integer.parseInt(goods.getWeigh_plu());//plu编号
            if (goods.getIs_deleted() == 0) {
                fPlu.iPluCode = Integer.parseInt(goods.getWeigh_plu());//plu的code
                fPlu.strName = pluName;//plu名
                fPlu.strPluCode = goods.getWeigh_plu();
                // Unit code: weighed goods (saleType "2" or priceType 2) get 10. Counted goods get
                // 4, and priceType 0 gives 4 or 7 by unit name. Other values leave the structure's
                // default.
                if (FlavorUtil.isHSJ()) {
                    if ("2".equals(goods.getSaleType())) {
                        //计重
                        fPlu.ucUnit = 10;
                    } else if ("1".equals(goods.getSaleType())) {
                        //计件
                        fPlu.ucUnit = 4;
                    }
                } else if (goods.getPriceType() == 2) {
                    fPlu.ucUnit = 10;
                } else if (goods.getPriceType() == 0) {
                    if (goods.getGoodsUnitName().equals("") || goods.getGoodsUnitName().toLowerCase().equals("")) {
                        fPlu.ucUnit = 4;
                    } else {
                        fPlu.ucUnit = 7;
                    }
                }
                // The price stays in currency units, not cents. By unit name it is multiplied by 2
                // or 1000, so 0.0125 becomes 12.5, and the float cast can lose precision.
                if (goods.getGoodsUnitName().equals("")) {
                    //按两
                    fPlu.dPrice = (float) MathUtils.refinedCaculationMulti(goods.getSale_price(), 2.0);
                } else if (goods.getGoodsUnitName().equals("")) {
                    //按公斤
                    fPlu.dPrice = (float) MathUtils.refinedCaculationMulti(goods.getSale_price(), 1000.0);
                } else {
                    //其他
                    fPlu.dPrice = (float) (goods.getSale_price());
                }
                // HSJ, or barcode mode 0, sends barcode type 2 (amount code). Mode 1 sends type 7
                // (weight code), and any other non-zero mode leaves the default.
                if (!FlavorUtil.isHSJ() && BaseUtil.getBarCodeConfig().getBarCodeMode() != 0) {
                    if (BaseUtil.getBarCodeConfig().getBarCodeMode() == 1) {
                        LogUtil.D("按重量码下发");
                        fPlu.ucBarcodeType = 7; //条码类别:重量码
                    }
                } else {
                    LogUtil.D("按金额码下发");
                    fPlu.ucBarcodeType = 2;//条码类别:金额码
                }
                fPlu.ucLabelNo = 1;//打印标签模板编号
                // Department 22 or 27 follows the same ScalePreFlag / barcode-rule choice as the
                // barcode prefix; other values leave it unset.
                if (FlavorUtil.isHSJ()) {
                    KgtOpt scalePreFlag = CashierFunc.newInstance().selectKgtOpt("ScalePreFlag", "");
                    if (scalePreFlag != null) {
                        String value = scalePreFlag.getValue();
                        if ("22".equals(value)) {
                            LogUtil.D("");
                            fPlu.ucDepart = 22;
                        } else if ("27".equals(value)) {
                            LogUtil.D("");
                            fPlu.ucDepart = 27;
                        }
                    }
                } else {
                    if (BaseUtil.getBarCodeConfig().getBarCodeRule() == 0) {
                        LogUtil.D("");
                        fPlu.ucDepart = 22;
                    } else if (BaseUtil.getBarCodeConfig().getBarCodeRule() == 1) {
                        LogUtil.D("");
                        fPlu.ucDepart = 27;
                    }
                }
                fPlu.ucPkgType = 0;  //包装类别
                fPlu.dPkgWeight = 0;  //皮重
                // The expiration days fill both the validity and the freshness period.
                fPlu.iValidDays = goods.getExpirationDate();  //保质期
                fPlu.iFreshDays = goods.getExpirationDate();  //保鲜期

            } else {
                // A deleted item sends a zeroed record with the current date as production date.
                fPlu.iPluCode = 0;
                fPlu.strName = "";
                fPlu.strPluCode = "0";
                fPlu.ucUnit = 0;
                fPlu.dPrice = 0;
                fPlu.ucBarcodeType = 0;
                fPlu.ucLabelNo = 0;
                fPlu.ucDepart = 0;
                fPlu.ucPkgType = 0;
                fPlu.dPkgWeight = 0;
                //生产日期
                fPlu.dateProduced = new Date();
                //标记位1
                fPlu.ucFlag1 = 0;
                //标记位2
                fPlu.ucFlag2 = 0;
                //标记位3
                fPlu.ucFlag3 = 0;
                //新鲜起始日期参考类型
                fPlu.ucFreshnessDateFrom = 0;
                //新鲜期
                fPlu.iFreshDays = 0;
                //包装期
                fPlu.iPackageDays = 0;
                //包装时长
                fPlu.iPackageHours = 0;
                //有效期
                fPlu.iValidDays = 0;
                //包装日期参考类别
                fPlu.ucPackageDateFrom = 0;
                //称重单位范围
                fPlu.ucPkgRange = 0;
                //生产日起始规则参考类别
                fPlu.ucProducedDateRule = 0;
                //有效期起始日参考方式
                fPlu.ucValidDateFrom = 0;

            }
            pluBeanList.add(fPlu);
        }
        LogUtil.I("" + strAddr);
        //打开连接
        final CountDownLatch countDownLatches = new CountDownLatch(1);
        final CommonBean cb = new CommonBean();
        cb.setSuccess(true);
        // When init succeeds, the array is sent from inside the callback; the outcome arrives
        // later in onSendData.
        aclasLSTool.Init(strAddr, new AclasLSTool.AclasLsToolListener() {

            @Override
            public void onInit(boolean b, String s) {
                if (b) {
                    aclasLSTool.sendPluArray(pluBeanList);
                } else {
                    LogUtil.I("" + strAddr + "" + s);
                    cb.setSuccess(false);
                    cb.setErrorMsg(ErrorMsgConvertUtils.getErrMsgFromExceptionMsg(s));
                    countDownLatches.countDown();
                }
            }

            @Override
            public void onSendData(boolean b, boolean b1, String s) {
                LogUtil.I("" + b + "" + b1 + "" + s);
                // Only the first flag decides success; the second flag and the message are just
                // logged.
                if (b) {
                    cb.setSuccess(true);
                    LogUtil.I("" + strAddr + " 下发PLU商品成功");
                } else {
                    LogUtil.I("" + strAddr + " 下发PLU商品失败");
                    cb.setSuccess(false);
                    cb.setErrorMsg(ErrorMsgConvertUtils.getErrMsgFromExceptionMsg(s));
                }
                countDownLatches.countDown();
            }

            @Override
            public void onError(String s) {
                LogUtil.I("" + strAddr + "" + s);
                cb.setSuccess(false);
                cb.setErrorMsg(ErrorMsgConvertUtils.getErrMsgFromExceptionMsg(s));
                countDownLatches.countDown();
            }

            @Override
            public void onRecvHotKeyData(ArrayList<AclasLSTool.St_HotKey> arrayList) {

            }

            @Override
            public void onRecvPluData(AclasLSTool.St_Plu_Data st_plu_data, int i) {

            }

            @Override
            public void onSendHotKey(boolean b, String s) {

            }
        });

        try {
            //等待响应
            countDownLatches.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // UnInit runs after the wait ends, whether it finished normally or was interrupted.
            aclasLSTool.UnInit();
        }
        return cb;
    }
}
