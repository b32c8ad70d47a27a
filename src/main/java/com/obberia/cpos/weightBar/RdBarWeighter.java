/*
 * Turns goods records into scale PLU entries and pushes them, with a hot-key table, to a networked
 * scale through a PluManage instance. writePluInfo builds one PluInfoBean per goods item. Price,
 * weighing mode, barcode type and department come from the HSJ flavour flag or the barcode
 * configuration, and deleted goods get blanked entries. It then connects with retries, clears the
 * scale's PLU data, writes the list and fills 224 hot-key slots through getPluByKey. The PluManage
 * and the BwConfig are captured only on the first call, so later calls reuse the first config for
 * the hot-key lookup.
 */
package com.obberia.cpos.weightBar;

import android.text.TextUtils;

import com.obberia.bean.CommonBean;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.ScaleHotKeyRDb;
import com.obberia.db.entity.BwConfig;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.KgtOpt;
import com.obberia.db.entity.ScaleHotKeyR;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.rt.plu.bean.PluInfoBean;
import com.rt.plu.enumrate.WeightUnitEnum;
import com.rt.plu.utils.PluManage;

import java.util.ArrayList;
import java.util.List;

public class RdBarWeighter{
    private  PluManage mPlumanage;
    private   boolean isConOK = false;
    private BwConfig bwConfig;

    /**
     * Success requires a connection and a true result from the PLU write. The hot-key write result
     * is only logged.
     */
    public  CommonBean writePluInfo(BwConfig mBwConfig,String ip, List<Goods> goodsList){
        boolean code = false;
        if(mPlumanage == null){
            bwConfig = mBwConfig;
            mPlumanage = new PluManage();
            // These lengths are set only when the PluManage is first created, together with the
            // captured config.
            mPlumanage.setCodeLen(10);
            //设置称商品重量码位数
            PluManage.setLfcodeLen(6);
        }
        List<PluInfoBean> pluinfos = new ArrayList<PluInfoBean>();
        for (Goods g:goodsList) {
            LogUtil.D("商品plu : " + g.getWeigh_plu() + " 商品价格 : " + g.getSale_price()+" 商品编码 : "+g.getBar_code());
            PluInfoBean pb =new PluInfoBean();
            // A non-numeric weigh_plu makes Long.valueOf throw here, before any connection, and
            // nothing in this method catches it.
            pb.setpluLfcode(Long.valueOf(g.getWeigh_plu()));
            if (g.getIs_deleted()==0) {
                //商品规格是否存在  存在则拼接在秤的商品名称后面 否则只同步商品名
                String standardName = g.getStandardName();
                if (BaseUtil.isNull(standardName)){
                    pb.setPluName(g.getGoods_name());
                }else {
                    pb.setPluName(String.format("%s(%s)",g.getGoods_name(),standardName));
                }
                pb.setPluItemNum(g.getWeigh_plu());
                //单位
                if (g.getGoodsUnitName().equals("斤")) {
                    // A price per jin is doubled to a per-kilogram price, e.g. 6.5 becomes 13, and
                    // a per-gram price is multiplied by 1000, e.g. 0.02 becomes 20. Any other unit
                    // is passed through unchanged.
                    pb.setPluUnitPrice(MathUtils.refinedCaculationMulti(g.getSale_price(),2));
                } else if (g.getGoodsUnitName().equals("g")) {
                    pb.setPluUnitPrice(MathUtils.refinedCaculationMulti(g.getSale_price(),1000));
                } else {
                    pb.setPluUnitPrice(g.getSale_price());
                }
                // 称重类型 计重 g计件
                if(FlavorUtil.isHSJ()){
                    if("2".equals(g.getSaleType())){  // 计件
                        pb.setPluWeightUnit(WeightUnitEnum.UNIT_PCS_KG);
                    }else if("1".equals(g.getSaleType())){  // 计重
                        pb.setPluWeightUnit(WeightUnitEnum.UNIT_KG);
                    }
                }else{
                    if (g.getPriceType()==2) {
                        pb.setPluWeightUnit(WeightUnitEnum.UNIT_PCS_KG);
                    } else if (g.getPriceType()==0) {
                        pb.setPluWeightUnit(WeightUnitEnum.UNIT_KG);
                    }
                }
                //条码类型
                if(FlavorUtil.isHSJ()||BaseUtil.getBarCodeConfig().getBarCodeMode()==0){
                    LogUtil.D("按金额码下发");
                    pb.setPluBarcodeType(2);
                }else if(BaseUtil.getBarCodeConfig().getBarCodeMode()==1){
                    LogUtil.D("按重量码下发");
                    pb.setPluBarcodeType(7);
                }

                //部门号
                if(FlavorUtil.isHSJ()){
                    KgtOpt opt = CashierFunc.newInstance().selectKgtOpt("ScalePreFlag", "hsj");
                    if(opt!=null){
                        String value = opt.getValue();
                        if("22".equals(value)){
                            LogUtil.D("22开头");
                            pb.setPluDepartment(22);
                        }else if("27".equals(value)){
                            LogUtil.D("27开头");
                            pb.setPluDepartment(27);
                        }
                    }
                }else if( BaseUtil.getBarCodeConfig().getBarCodeRule()==0) {
                    LogUtil.D("22开头");
                    pb.setPluDepartment(22);
                }else if( BaseUtil.getBarCodeConfig().getBarCodeRule()==1) {
                    LogUtil.D("27开头");
                    pb.setPluDepartment(27);
                }
                //保质期
                pb.setPluShelfDays(g.getExpirationDate());
            }else{
                // A deleted item still sends its PLU number, but with empty name, zero price and
                // zero fields, so that PLU is written without content.
                pb.setPluName("");
                pb.setPluItemNum("");
                pb.setPluUnitPrice(0);
                pb.setPluWeightUnit(WeightUnitEnum.UNIT_KG);
                pb.setPluBarcodeType(0);
                pb.setPluDepartment(0);
                pb.setPluShelfDays(0);
            }
            pluinfos.add(pb);
        }
        CommonBean bean =new CommonBean();
        bean.setSuccess(true);
        // The attempt count starts at 1, which gives connect four tries in total.
        if (connect(ip,1)) {
            try {
                // Fixed pauses after connecting (200 ms) and after clearing (500 ms) space out the
                // commands to the scale.
                Thread.sleep(200);
                //清空秤的数据
                code = mPlumanage.clearPludata();
                LogUtil.I("容大设备清除PLU数据 :" + code);
                Thread.sleep(500);
                // This overwrites the clear result, so only the write decides success.
                code = mPlumanage.writePluInfo(pluinfos);
                //写入容大热键
                List<ScaleHotKeyR> listChoosed = new ScaleHotKeyRDb(ApplicationUtil.getApp()).select(bwConfig.getScaleId()==0?bwConfig.getIp():String.valueOf(bwConfig.getScaleId()));
                List<Long> list = new ArrayList<>();
                // Slot i-1 of the list holds key i, for keys 1 to 224. A key with no usable
                // binding gets PLU 0.
                for (int i = 1; i < 225; i++) {
                    int plu = getPluByKey(listChoosed, i);
                    list.add((long) plu);
                }
                boolean writeHotkey = mPlumanage.writeHotkey(list);
                LogUtil.I("容大设备写入热键 :" + writeHotkey);
                if (code) {
                    LogUtil.I("下发成功");
                }else {
                    LogUtil.I("下发失败");
                    bean.setSuccess(false);
                    bean.setErrorMsg("下发失败");
                }
            } catch (Exception e) {
                LogUtil.w("rongda writePluInfo", e);
                bean.setSuccess(false);
                bean.setErrorMsg("下发失败："+e.getMessage());
            }
        }else{
            bean.setSuccess(false);
            bean.setErrorMsg("与秤连接失败");
        }
        return bean;
    }

    /**
     * Returns the weigh PLU of the first bound goods item for this key whose PLU parses as a
     * number, or 0 if there is none. If a goods row is missing, it moves on to the next binding. A
     * PLU that is empty or longer than four characters (five for HSJ) ends the search for this key.
     */
    private int getPluByKey(List<ScaleHotKeyR> listChoosed, int i) {
        for (
                ScaleHotKeyR r : listChoosed) {
            // A non-numeric hot key throws here, and the exception propagates out to the caller's
            // catch.
            if (Integer.parseInt(r.getHotKey()) == i) {
                int goodsId = r.getGoodsId();
                Goods goods = CashierFunc.newInstance().selectGoodsByID(String.valueOf(goodsId));
                if (goods == null) {
                    LogUtil.E("goodsId:" + goodsId + "is null");
                    continue;
                }
                String weigh_plu = goods.getWeigh_plu();
                if (!TextUtils.isEmpty(weigh_plu) && weigh_plu.length() <= (FlavorUtil.isHSJ() ? 5 : 4)) {
                    if (FlavorUtil.isHSJ()) {// 长度为5并且以0开头
                        // HSJ accepts only five-character PLUs starting with 0, e.g. "01234"
                        // returns 1234. A shorter HSJ PLU neither returns nor stops the search.
                        if(weigh_plu.length() == 5 && weigh_plu.startsWith("0")) {
                            try {
                                return Integer.parseInt(weigh_plu);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            return Integer.parseInt(weigh_plu);
                        } catch (Exception e) {
                            // On a parse failure the stack trace is printed and the loop tries the
                            // next binding.
                            e.printStackTrace();
                        }
                    }
                } else {
                    // plu为空或超过长度上限(HSJ为5位,其他为4位)时停止查找
                    break;
                }
            }
        }
        return 0;
    }

    /**
     * 通过网络连接电子秤，失败时重试
     */
    private  boolean connect( String ipPort,int connectNum) {
        String ip = ipPort;
        // The port is fixed at 5001, and the whole ipPort string is used as the host.
        int port = 5001;
        mPlumanage.setipAndport(ip,port);
        // The assignment stores the latest result in isConOK.
        if (isConOK = mPlumanage.connect(ip,port)){
            return true;
        }else {
            // Trace: attempts 1, 2, 3 and 4 each fail; at 4 the check 4 <= 3 is false, so false is
            // returned after four connection tries.
            if (connectNum<=3){
                return connect(ip,connectNum+1);
            }
            return  false;
        }
    }
}
