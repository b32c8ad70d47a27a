/*
 * Central barcode helper: a lazily created singleton that classifies payment codes by pattern and
 * parses, completes and assembles cashier (收银) barcodes. A static block fills a shared map of ten
 * CashierCode handlers keyed by sn(). build() selects one handler by the loaded rule's serialNo()
 * and stores the rule on it, and it may also keep a JKYPayCodeLoader for payCode(). Until build()
 * or a cashierCodeLoader_ method has selected a handler, the commodity methods report a plain
 * barcode and commodityAssemble throws.
 */
package com.dorvilin.meter.tool.barcode;

import com.dorvilin.common.model.simple.JSONModel;
import com.dorvilin.meter.em.PayCode;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.tool.barcode.em.Commodity;
import com.dorvilin.meter.tool.barcode.entity.BarCodeInfo;
import com.dorvilin.meter.tool.barcode.entity.CashierResult;
import com.dorvilin.meter.tool.barcode.entity.CommodityResult;
import com.dorvilin.meter.tool.barcode.entity.PLUSpecsItem;
import com.dorvilin.meter.tool.barcode.entity.PLUSpecsParam;
import com.dorvilin.meter.tool.barcode.entity.Rule;
import com.dorvilin.meter.tool.barcode.loader.BarCodeLoader;
import com.dorvilin.meter.tool.barcode.loader.CashierCodeLoader;
import com.dorvilin.meter.tool.barcode.loader.JKYPayCodeLoader;
import com.dorvilin.meter.tool.barcode.loader.PLUSpecsLoader;
import com.dorvilin.meter.tool.barcode.loader.rule.CashierCode;
import com.dorvilin.meter.tool.barcode.loader.rule.CashierCode_13_1;
import com.dorvilin.meter.tool.barcode.loader.rule.CashierCode_13_2;
import com.dorvilin.meter.tool.barcode.loader.rule.CashierCode_13_3;
import com.dorvilin.meter.tool.barcode.loader.rule.CashierCode_13_4;
import com.dorvilin.meter.tool.barcode.loader.rule.CashierCode_13_5;
import com.dorvilin.meter.tool.barcode.loader.rule.CashierCode_18_1;
import com.dorvilin.meter.tool.barcode.loader.rule.CashierCode_18_2;
import com.dorvilin.meter.tool.barcode.loader.rule.CashierCode_18_3;
import com.dorvilin.meter.tool.barcode.loader.rule.CashierCode_18_4;
import com.dorvilin.meter.tool.barcode.loader.rule.CashierCode_18_5;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * @description: 码模块工具
 **/
public class BarCodeFactory extends JSONModel {

    /**
     * When this is null, payCode() never returns JK_PAY.
     */
    private JKYPayCodeLoader jkyPayCodeLoader;

    // 单例 -----------------------------------------------------------------
    private static class SingletonFactory {
        /**
         * Created once, the first time getInstance() loads this holder class, so construction is
         * lazy and guarded by class-initialization locking.
         */
        private static BarCodeFactory INSTANCE = new BarCodeFactory();
    }

    public static BarCodeFactory getInstance() {
        return SingletonFactory.INSTANCE;
    }

    private BarCodeFactory() {

    }

    // 初始化
    static {
        // 初始化集中收银码实体支持
        cashierCode();
    }

    /**
     * Applies loaders in array order, so a later loader of the same kind replaces an earlier one;
     * a null or empty array and null elements leave the factory unchanged. The selected handler is
     * a shared entry of the static map, and setRule changes it in place.
     */
    public BarCodeFactory build(BarCodeLoader... barCodeLoaders) throws MeterException{
        if (barCodeLoaders != null && barCodeLoaders.length > 0) {
            for (BarCodeLoader barCodeLoader : barCodeLoaders) {
                if (barCodeLoader instanceof JKYPayCodeLoader) {
                    jkyPayCodeLoader = ((JKYPayCodeLoader) barCodeLoader);
                } else if (barCodeLoader instanceof CashierCodeLoader) {
                    // The field is overwritten before the null check, so an unknown serialNo
                    // clears any handler selected earlier and then throws 加载集中收银失败.
                    cashierCode = cashierCodeMap.get(((CashierCodeLoader) barCodeLoader).getRule().serialNo());
                    if (cashierCode == null) {
                        throw new MeterException(MeterStateEnum.加载集中收银失败);
                    }
                    cashierCode.setRule(((CashierCodeLoader) barCodeLoader).getRule());
                }
            }
        }
        return this;
    }


    /**
     * PS 微信：10 11 12 13 14 15 支付宝：25 26 27 28 29 30
     */
    private final static String WX_PAY_REGULAR = "^1[0-5]\\d{16}$";
    /**
     * Both patterns must match the whole string: WeChat codes are exactly 18 digits starting 10 to
     * 15, e.g. 134567890123456789; Alipay codes start 25 to 30 and are 16 to 20 digits long in
     * total.
     */
    private final static String ALI_PAY_REGULAR = "^(?:2[5-9]|30)\\d{14,18}$";

    /**
     * Checks WeChat, then Alipay, then the optional 吉卡云 pattern; a code matching none of them is
     * classed as UNION_PAY rather than rejected.
     */
    public PayCode payCode(String code) {
        if (Pattern.matches(WX_PAY_REGULAR, code)) {
            return PayCode.WECHAT_PAY;
        }
        if (Pattern.matches(ALI_PAY_REGULAR, code)) {
            return PayCode.ALI_PAY;
        }
        if (Objects.nonNull(jkyPayCodeLoader) && Pattern.matches(jkyPayCodeLoader.regular(), code)) {
            return PayCode.JK_PAY;
        }
        return PayCode.UNION_PAY;
    }

    /**
     * 收银码解析模块
     */
    private static Map<Integer, CashierCode> cashierCodeMap;

    /**
     * Runs from the static initializer; each handler is keyed by its own sn(), so two handlers
     * reporting the same sn() would leave only the later one in the map.
     */
    private static Map<Integer, CashierCode> cashierCode() {
        cashierCodeMap = new HashMap<>();
        CashierCode_13_1 cashierCode13_1 = new CashierCode_13_1();
        cashierCodeMap.put(cashierCode13_1.sn(), cashierCode13_1);
        CashierCode_13_2 cashierCode13_2 = new CashierCode_13_2();
        cashierCodeMap.put(cashierCode13_2.sn(), cashierCode13_2);
        CashierCode_13_3 cashierCode13_3 = new CashierCode_13_3();
        cashierCodeMap.put(cashierCode13_3.sn(), cashierCode13_3);
        CashierCode_13_4 cashierCode13_4 = new CashierCode_13_4();
        cashierCodeMap.put(cashierCode13_4.sn(), cashierCode13_4);
        CashierCode_13_5 cashierCode13_5 = new CashierCode_13_5();
        cashierCodeMap.put(cashierCode13_5.sn(), cashierCode13_5);
        CashierCode_18_1 cashierCode18_1 = new CashierCode_18_1();
        cashierCodeMap.put(cashierCode18_1.sn(), cashierCode18_1);
        CashierCode_18_2 cashierCode18_2 = new CashierCode_18_2();
        cashierCodeMap.put(cashierCode18_2.sn(), cashierCode18_2);
        CashierCode_18_3 cashierCode18_3 = new CashierCode_18_3();
        cashierCodeMap.put(cashierCode18_3.sn(), cashierCode18_3);
        CashierCode_18_4 cashierCode18_4 = new CashierCode_18_4();
        cashierCodeMap.put(cashierCode18_4.sn(), cashierCode18_4);
        CashierCode_18_5 cashierCode18_5 = new CashierCode_18_5();
        cashierCodeMap.put(cashierCode18_5.sn(), cashierCode18_5);
        return cashierCodeMap;
    }

    /**
     * Handler chosen by build(); it stays null until a CashierCodeLoader is applied.
     */
    private CashierCode cashierCode;

    /**
     * Text counts as a cashier barcode only if it is non-blank, a handler is selected, and both
     * checkLength and checkPart1 pass; part2 from the rule is copied in before parse() fills in
     * the rest of the BarCodeInfo.
     */
    public CommodityResult commodityParse(String text) {
        if (StringUtils.isNotBlank(text) && Objects.nonNull(cashierCode) && cashierCode.checkLength(text)){
            if(cashierCode.checkPart1(text)){
                BarCodeInfo barCodeInfo = new BarCodeInfo();
                barCodeInfo.setPart2(cashierCode.getRule().getPart2());
                cashierCode.parse(text, barCodeInfo);
                return new CommodityResult(Commodity.收银条码.getType(), barCodeInfo);
            }
        }
        // Plain results carry a null BarCodeInfo.
        return new CommodityResult(Commodity.普通条码.getType(), null);
    }

    /**
     * 收银码补齐
     *
     * @param barCodeInfo 解析后收银条码数据 数量重量知一
     * @param pLUSpecsParam     版本参数       数量重量知一
     */
    public CashierResult commodityComplete(BarCodeInfo barCodeInfo, PLUSpecsParam pLUSpecsParam) {
        // A null barCodeInfo or no selected handler yields only the 普通条码 type.
        if (barCodeInfo != null && Objects.nonNull(cashierCode)) {
            // With a null spec parameter, the parsed values are returned without completion and
            // are still typed as 收银条码.
            if (pLUSpecsParam != null) {
                cashierCode.complete(barCodeInfo, pLUSpecsParam.getUnit(), pLUSpecsParam.getPrice());
            }
            // The values are read after complete() has run, so amount, weight, price and total
            // include whatever it filled in.
            return new CashierResult(Commodity.收银条码.getType(), barCodeInfo, barCodeInfo.pluNumberNoConstant(),
                    pLUSpecsParam, barCodeInfo.getAmount(), barCodeInfo.getWeight(), barCodeInfo.getPrice(),
                    barCodeInfo.getTotal());
        }
        return new CashierResult(Commodity.普通条码.getType());
    }

    /**
     * 条码解析
     */
    public CashierResult commodity(String text, PLUSpecsLoader pluSpecsLoader) {
        CommodityResult result = commodityParse(text);
        if (result.getType() == Commodity.收银条码.getType()) {
            // Looks up the PLU spec by the parsed number and completes the result; if the lookup
            // returns null, the parsed data comes back untouched through commodityComplete.
            return pluSpecsLoader != null ?
                    commodityComplete(result.getBarCodeInfo(), pluSpecsLoader.
                            queryPLUSpecsByNumberOrNoOrConstant(result.getBarCodeInfo().pluNumberNoConstant())) :
                    new CashierResult(Commodity.收银条码.getType(), result.getBarCodeInfo());
        }
        return new CashierResult(Commodity.普通条码.getType());
    }


    /**
     * 收银码组织
     */
    public String commodityAssemble(PLUSpecsItem pLUSpecsItem) throws MeterException{
        // A null item and an unselected handler both raise 加解密模块未初始化.
        if (!Objects.nonNull(pLUSpecsItem) || !Objects.nonNull(cashierCode)) {
            throw new MeterException(MeterStateEnum.加解密模块未初始化);
        }
        // The code is the rule's part1 followed by parts 2 to 4 built from the item and then the
        // handler's verify part, appended in that fixed order.
        return new StringBuffer().append(cashierCode.getRule().getPart1()).append(cashierCode.addPart2(pLUSpecsItem))
                .append(cashierCode.addPart3(pLUSpecsItem)).append(cashierCode.addPart4(pLUSpecsItem))
                .append(cashierCode.addVerify()).toString();
    }


    /**
     * 添加13位收银码规则
     */
    public BarCodeFactory cashierCodeLoader_13_1(Rule rule) throws MeterException{
        // Overwrites ean and no on the caller's Rule before build() looks up its serialNo(); a
        // null rule throws NullPointerException here.
        rule.setEan(13);
        rule.setNo(1);
        return build(new CashierCodeLoader(rule));
    }

    /**
     * 添加18位收银码规则
     */
    public BarCodeFactory cashierCodeLoader_18_1(Rule rule) throws MeterException{
        // Same as the 13-digit variant, but sets ean to 18.
        rule.setEan(18);
        rule.setNo(1);
        return build(new CashierCodeLoader(rule));
    }

}
