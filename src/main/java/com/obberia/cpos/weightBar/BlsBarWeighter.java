/*
 * Builds a goods table from the goods list, with one header row and one comma-separated row per
 * goods, and posts it in a single HTTP request to the scale at the given IP. The barcode prefix,
 * price and price mode in each row depend on the app flavor and on goods fields. The outcome is
 * returned as a CommonBean that stays successful unless the post reports failure or throws.
 */
package com.obberia.cpos.weightBar;

import android.util.Pair;

import com.alipay.api.http.HttpUtils;
import com.obberia.bean.CommonBean;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.KgtOpt;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.ErrorMsgConvertUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.PinyinUtils;

import java.util.List;

/**
 * 伯伦斯条码秤，通过HTTP下发CSV格式的商品表
 */
public class BlsBarWeighter {

    /**
     * Blocks until the post returns; BarWeighterManager calls it inside a CtrlTask.
     */
    public CommonBean connectAndSendData(String ip, List<Goods> goodsList) {
        CommonBean commonBean = new CommonBean();
        commonBean.setSuccess(true);

        // Column order of the table; every row below must append its fields in exactly this order,
        // separated by commas.
        StringBuilder goodsCode = new StringBuilder("goodsid," +
                "goodsname,unit,spell,typeid,subtypeid,item_no,deptid,groupid,price,max_price," +
                "price_model,label_no,barcode_type,price_variable,discountable,shelflife," +
                "other_name,label2_no,barcode2_type,sale_days,pack_days,tare,ice_content,barcode," +
                "extra_no,trace_no,spell2,pack_date,pack_date_unit,shelflife_unit,best_date_unit," +
                "print_pack_date,print_shelflife,print_best_date,price2,price3,price4\n");
        for (Goods goods : goodsList) {
            goodsCode.append(goods.getWeigh_plu()).append(",");//goodsid
            String standardName = goods.getStandardName();
            String pluName;
            if (BaseUtil.isNull(standardName)) {
                pluName = goods.getGoods_name();
            } else {
                // For example, the name 苹果 with standard 大 gives "苹果(大)". The same string is used
                // for the spell column.
                pluName = String.format("%s(%s)", goods.getGoods_name(), standardName);
            }
            goodsCode.append(pluName).append(",");//goodsname
            goodsCode.append(goods.getGoodsUnitName()).append(",");//unit
            String spellStr = PinyinUtils.getFirstSpell(pluName);
            goodsCode.append(spellStr).append(",");//spell
            //typeid,subtypeid 留空
            goodsCode.append(",,").append(goods.getWeigh_plu()).append(",");//item_no

            // deptid carries the barcode prefix 22 or 27. Any other setting leaves the field
            // empty. The HSJ flavor reads the ScalePreFlag option, which is queried again for
            // every goods; other flavors map barcode rule 0 to 22 and 1 to 27.
            String flag22 = "";
            if (FlavorUtil.isHSJ()) {
                KgtOpt kgtOpt = CashierFunc.newInstance().selectKgtOpt("ScalePreFlag", "hsj");
                if (kgtOpt != null) {
                    String flag = kgtOpt.getValue();
                    if ("22".equals(flag)) {
                        flag22 = "22";
                        LogUtil.D("22开头");
                    } else if ("27".equals(flag)) {
                        flag22 = "27";
                        LogUtil.D("27开头");
                    }
                }
            } else {
                if (BaseUtil.getBarCodeConfig().getBarCodeRule() == 0) {
                    flag22 = "22";
                    LogUtil.D("22开头");
                } else if (BaseUtil.getBarCodeConfig().getBarCodeRule() == 1) {
                    flag22 = "27";
                    LogUtil.D("27开头");
                }
            }
            goodsCode.append(flag22).append(",");//deptid
            goodsCode.append("1,");//groupid
            // For the unit 斤 the price is doubled through refinedCaculationMulti, so 3.5 becomes
            // 7.0. Other units are sent unchanged.
            goodsCode.append(goods.getGoodsUnitName().equals("斤") ? MathUtils.refinedCaculationMulti(2.0, goods.getSale_price()) : goods.getSale_price()).append(",");//price
            goodsCode.append("0,");//max_price
            //price_model
            if (FlavorUtil.isHSJ()) {
                if ("2".equals(goods.getSaleType())) {
                    goodsCode.append(1);
                } else if ("1".equals(goods.getSaleType())) {
                    goodsCode.append(0);
                }
            } else {
                if (goods.getPriceType() == 2) {
                    goodsCode.append(1);
                } else if (goods.getPriceType() == 0) {
                    goodsCode.append(0);
                }
            }
            // Fixed defaults for label_no through pack_days.
            goodsCode.append(",1,0,0,0,0,,0,0,0,0,");//label_no ... pack_days
            goodsCode.append(goods.getTare()).append(",");//tare
            // The newline ends the row, so the next goods starts a new record.
            goodsCode.append("0,,,,,,0,0,0,1,1,1,0,0,0\n");//ice_content ... price4
        }
        try {
            String newUrl = String.format("http://%s:2405/table/goods", ip);
            Pair<Boolean, String> pair = HttpUtils.postDataBls(newUrl, goodsCode.toString());
            // A false first value means the scale rejected the data, and the second value carries
            // the error text.
            if (!pair.first) {
                commonBean.setSuccess(false);
                commonBean.setErrorMsg(pair.second);
            }
        } catch (Exception e) {
            commonBean.setSuccess(false);
            // The exception message is converted to a display message, and the exception is
            // logged.
            commonBean.setErrorMsg(ErrorMsgConvertUtils.getErrMsgFromExceptionMsg(e.getMessage()));
            LogUtil.w("伯伦斯下发异常", e);
        }

        return commonBean;
    }
}
