/*
 * Static helpers for a point-of-sale client. They resolve item prices from member grades and
 * single-item promotions, generate bill and serial codes, and read and rewrite settings stored as
 * fixed-position digit strings in SharedPreferences. They also build JSON payloads for sales,
 * payments, stock and points queries, keep the rounding-off (trunc) amounts on a cashing message
 * consistent, and supply label templates and small text and number utilities. The price methods
 * share one convention: getMemberPrice returns Integer.MAX_VALUE when no member favor applies, and
 * callers test for that sentinel before taking minimums. Bill codes rely on a per-day counter row
 * reached through CashierFunc, which genarateTradeBillCode reads (resetting it only on a new day)
 * and incrementBillCode advances. Apart from the amount pattern and the Chinese numeral tables,
 * all state lives in preferences, the database, AppBaseData and the objects passed in.
 */
package com.obberia.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obberia.api.PosApi;
import com.obberia.bean.BarCodeWeightConfig;
import com.obberia.bean.BillParams;
import com.obberia.bean.ConfigBean;
import com.obberia.bean.GoodsSale;
import com.obberia.bean.KeyMapParams;
import com.obberia.bean.OrderConfigBean;
import com.obberia.bean.PrepackLable;
import com.obberia.bean.PrintConfigBean;
import com.obberia.bean.SystemConfigBean;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.GoodsKindDB;
import com.obberia.db.dao.SalesTableDB;
import com.obberia.db.entity.FavorDetailEntity;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.GoodsSpec;
import com.obberia.db.entity.GoodsUnit;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.MemGrade;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.PosConfig;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.WeightErrorData;
import com.obberia.global.AppBaseData;
import com.obberia.global.Constants;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.member.MemberAction;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.promotion.SingleProm;
import com.obberia.sntp.SntpTimeManager;

import java.math.RoundingMode;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseUtil {

    /**
     * Accepts a non-negative amount with no leading zeros (only a lone 0 may start the integer
     * part) and at most two decimals. Because the fraction allows zero digits, "12." also matches.
     * For example "0.5" and "100.25" match, while "05", "1.234" and "-1" do not.
     */
    private static final Pattern PATTERN =   Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$");

    // 中文位数：个，十，百，千
    private static String[] pos_units = { "", "十", "百", "千" };
    // 中文计量单位：个，万，亿
    private static String[] weight_units = { "", "万", "亿" };
    /**
     * Digit characters indexed by value 0-9, used by sectionTrans to write each digit and by
     * numberToChinese to insert the zero character between sections.
     */
    private static String[] nums = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

    /**
     * 是否为时价菜
     *
     * @param g 商品
     * @return true是时价菜
     */
    public static boolean isTimeGoods(GoodsSale g) {
        if (g == null) return false;
        // A package line is never open-price, even if its goods flag says so. For non-package
        // lines getGoods() must be non-null, since the flag is read from it without a check.
        if (g.getIsPackage() == 1)
            return false;
        if (g.getGoods().getIs_open_price() == 1)
            return true;
        return false;
    }

    /**
     * 是否为计重菜
     *
     * @param g 商品
     * @return true是计重菜
     */
    public static boolean isWeighGoods(Goods g) {
        if (g == null) return false;
        int to_weigh = g.getTo_weigh();
        int is_time_price = g.getPriceType();
        // A goods item counts as weighed only when to_weigh is 1 and its price type is 0, so a
        // weighed item with any other price type returns false.
        if (to_weigh == 1 && is_time_price == 0){
            return true;
        }
        return false;
    }
    
    /**
     * 是否享受(套用)会员优惠
     *
     * @param m 该会员
     * @return true是享受(套用)会员优惠
     */
    public static boolean usedFavor(Membership m) {
        if (m == null) return false;
        MemGrade mg = m.getMg();
        if (mg==null) return false;
        // Policy 0 means the grade grants nothing. Any other policy value, including ones the
        // price methods do not handle, counts as using favor here.
        if (mg.getPreferential_policy()==0)
            return false;
        return true;
    }

    public static boolean isDscMember(Membership m) {
        if (m == null) return false;
        MemGrade mg = m.getMg();
        if (mg==null) return false;
        // Only grade policy 3 (discount-rate policy, as handled in getMemberPrice) makes a member
        // a discount member. A null member or grade gives false.
        if (mg.getPreferential_policy()==3)
            return true;
        return false;
    }

    /**
     * 获取会员优惠策略
     *
     * @param m 该会员
     * @return 会员享受(套用)何种优惠策略
     */
    public static int getPlolicy(Membership m) {
        // No null checks: m and its grade must both be non-null. Every caller in this class calls
        // usedFavor first, which guarantees that.
        return m.getMg().getPreferential_policy();
    }

    public static int getMemberPriceIndex(Membership m){
        int memberPriceIndex = 0;
        // For price policy 2 the result is the grade's member-price slot (0-5). For discount
        // policy 3 the result is the policy value 3 itself. Anything else, including no member,
        // gives 0.
        if(usedFavor(m) && getPlolicy(m)==2){//按价套用
            memberPriceIndex = m.getMg().getMem_price_used();
        } else if(usedFavor(m) && getPlolicy(m)==3){  //按会员折扣
            memberPriceIndex = getPlolicy(m);
        }
        return memberPriceIndex;
    }

    /**
     * 计算商品实际售价
     * 折扣促销：销售价乘以折扣系数
     * 固定值促销：取促销金额（套餐加上加价）
     * 原价需要加上加价的金额
     */
    public static double getRealPriceForCpos(Goods goods, Membership m, double payForEachOther) {
        // A non-negative payForEachOther is a fixed consignment price and bypasses every rule
        // below, so callers pass a negative value to get the normal calculation.
        if (payForEachOther>=0)  //代销商品单独处理
            return payForEachOther;

        // Open-price goods that are not flagged special are time-priced. Member discounts are
        // skipped for them only when AppBaseData disallows time-goods member discounts.
        boolean isTimeGoods = goods.getIs_open_price() == 1 && goods.getIsSpecialGood() == 0;
        //计算特价菜、会员价、折扣
        boolean no_dsc_timegoods = isTimeGoods && !AppBaseData.getInstance().isAllowTimeGoodsMemDsc();
        // The base price is sale price plus the package add-on, and the promotion and member
        // prices below are compared against this sum.
        double real_price = MathUtils.refinedCaculationAdd(goods.getSale_price(),goods.getPackAddPrice());
        double promotion_price = 0;
        if (FlavorUtil.isHSJ())
            promotion_price = goods.getSpecialPrice();
        else {
            SingleProm sp = goods.getSingleProm();
            if (sp != null) {
                // Discount promotion: promPercent is the share paid. For real_price 20 and
                // promPercent 80, temp becomes 0.2, the reduction 20*0.2 = 4 is rounded to two
                // places, and promotion_price = 20 - 4 = 16.
                if (sp.isPmDsc()) {
                    double temp = MathUtils.refinedCaculationSubt(100,sp.getPromPercent());
                    temp = MathUtils.refinedCaculationDivi(temp,100,4);
                    double zkhcjg = MathUtils.refinedCaculationMulti(real_price,temp);
                    promotion_price = MathUtils.refinedCaculationSubt(real_price,MathUtils.numberFormat(zkhcjg,2));
                } else {
                    // Amount promotions store the price without the package add-on, so the add-on
                    // is put back to stay comparable with real_price.
                    if (goods.getPackAddPrice()>0)   //有加价的情况
                        promotion_price = MathUtils.refinedCaculationAdd(goods.getPackAddPrice(),sp.getPromAmt());
                    else
                        promotion_price = sp.getPromAmt(); //优惠金额
                }
            }
        }
        //计算会员优惠
        if (no_dsc_timegoods)  //如果禁止时价菜会员折扣
            return real_price;

        // On HSJ builds, goods whose isPromotion is "0" keep the base price. No member or
        // promotion price is applied, and vipDis stays whatever it was before this call.
        if("0".equals(goods.getIsPromotion()) && FlavorUtil.isHSJ())  //禁止会员折扣的商品直接返回原价
            return real_price;

        double mitigate_price;
        // vipDis is reset on every call so a value left from an earlier member or earlier
        // calculation never survives into this one.
        goods.setVipDis(0.0);
        mitigate_price = getMemberPrice(m, goods, real_price);
        if (FlavorUtil.isHSJ()) {
            // On HSJ builds vipDis records the member price only when it actually differs from the
            // base price and a member favor applies. Otherwise it is 0.
            if (mitigate_price != real_price && mitigate_price != Integer.MAX_VALUE) {
                goods.setVipDis(mitigate_price);
            } else {
                goods.setVipDis(0);
            }
            // getMemberPrice can return 0 on HSJ when the selected member price slot is unset
            // under the discount policy. That is treated as "no member price" and replaced by the
            // base price.
            if (mitigate_price == 0){  //该商品未设置会员价
                mitigate_price = real_price;
            }
        }

        //会员享受优惠，并且是参与促销，则取最优的
        if(promotion_price>0 && mitigate_price!=Integer.MAX_VALUE){
            // Member price and promotion both apply. Non-HSJ builds take the lowest of member,
            // base and promotion price; HSJ builds always take the promotion price.
            double mitigate_price_max = Math.min(mitigate_price, real_price);
            if(FlavorUtil.isHSJ()){
                return promotion_price;
            }
            mitigate_price_max = Math.min(mitigate_price_max, promotion_price);
            return mitigate_price_max;
        } else if(promotion_price>0 && mitigate_price==Integer.MAX_VALUE){
            double mitigate_price_max = Math.min(real_price, promotion_price);
            return mitigate_price_max;
        } else if(promotion_price==0) {
            if(mitigate_price==Integer.MAX_VALUE)
                return real_price;
            mitigate_price = Math.min(mitigate_price, real_price);
            return mitigate_price;
        } else {
            LogUtil.I("计算价格错误！！！！！！");
        }
        // Reached only when promotion_price is negative, after logging; the caller gets 0.
        return 0;
    }

    /**
     * Classifies which price getRealPriceForCpos-style rules would pick: 1 base price, 2 member
     * price or discount, 3 promotion. Unlike the price method, time goods always report 1
     * regardless of the AppBaseData member-discount setting.
     */
    public static int getPriceType(Goods goods, Membership m){  //1原价  2会员价（会员折扣）  3促销价
        boolean isTimeGoods = goods.getIs_open_price() == 1 && goods.getIsSpecialGood() == 0;
        //计算特价菜、会员价、折扣
        if(isTimeGoods){
            return 1;  //时价按原价
        }

        double real_price = MathUtils.refinedCaculationAdd(goods.getSale_price(),goods.getPackAddPrice());
        double promotion_price = 0;
        if (FlavorUtil.isHSJ())
            promotion_price = goods.getSpecialPrice();
        else {
            SingleProm sp = goods.getSingleProm();
            //是否参加单品促销活动
            if (sp != null) {
                if (sp.isPmDsc()) {
                    // Here the discount price is computed directly as real_price * promPercent /
                    // 100, formatted to two decimals and parsed back. For 20 and 80 it gives 16,
                    // the same as the subtraction form used in getRealPriceForCpos.
                    promotion_price = Double.valueOf(MathUtils.getFormatNumber2Dec(MathUtils.
                            refinedCaculationMulti(real_price, sp.getPromPercent() / 100)));
                } else {
                    if (goods.getPackAddPrice()>0)
                        promotion_price = MathUtils.refinedCaculationAdd(goods.getPackAddPrice(), sp.getPromAmt());
                    else
                        promotion_price = sp.getPromAmt(); //优惠金额
                }
            }
        }

        // HSJ goods excluded from promotions report base price even if a member price exists.
        if("0".equals(goods.getIsPromotion()) && FlavorUtil.isHSJ()){ //禁止参与
            return 1;
        }

        double mitigate_price;
        mitigate_price = getMemberPrice(m, goods, real_price);
        if(FlavorUtil.isHSJ()){
            if(mitigate_price==0) //未设置会员价
                mitigate_price = real_price;
        }

        // The checks run in the order base, promotion, member, so ties resolve to the earlier
        // type. If promotion equals base the result is 1; if promotion equals a lower member price
        // the result is 3.
        if(promotion_price>0 && mitigate_price!=Integer.MAX_VALUE){
            if(FlavorUtil.isHSJ()){ //促销价和会员价同时享受
                return 3;
            }
            double mitigate_price_max = Math.min(Math.min(mitigate_price, real_price), promotion_price);
            if(mitigate_price_max==real_price){
                return 1;
            } else if(mitigate_price_max==promotion_price){
                return 3;
            } else {
                return 2;
            }
        } else if(promotion_price>0 && mitigate_price==Integer.MAX_VALUE){
            double mitigate_price_max = Math.min(real_price, promotion_price);
            if(mitigate_price_max==real_price){
                return 1;
            } else if(mitigate_price_max==promotion_price){
                return 3;
            }
        } else if(promotion_price==0) {
            if(mitigate_price==Integer.MAX_VALUE) {
                return 1;
            }
            double mitigate_price_max = Math.min(mitigate_price, real_price);
            if(mitigate_price_max==real_price){
                return 1;
            } else if(mitigate_price_max==mitigate_price){
                return 2;
            }
        }
        // Reached when promotion_price is negative, and then defaults to base price type.
        return 1;
    }

    /**
     * 计算商品实际售价
     * 手动折扣、禁止折扣的商品不再优惠
     * 会员价与促销价按 type 选择
     */
    public static synchronized double getRealPriceForHsjCpos(HaveChooseItem ci, Goods goods, Membership m, double realPrice, int type, double promotion_price, double payForEachOther, boolean code_y) {
        //代销商品单独处理
        if(payForEachOther>=0)
            return payForEachOther;
        // Manually discounted lines (code_y) keep the price they already carry; member and
        // promotion rules are not applied on top.
        if (code_y)   //手动折扣不优惠
            return realPrice;
        // Items flagged as excluded from discounts keep realPrice before any member price is
        // looked up, so vipDis is left untouched for them.
        if (ci.isNoDscZqItem()) {
            return realPrice;
        }
        // HSJ goods with isPromotion "0" also return before vipDis is reset, unlike
        // getRealPriceForCpos, which has already cleared it at this point.
        if("0".equals(goods.getIsPromotion()) && FlavorUtil.isHSJ()){  //禁止折扣的商品不优惠
            return realPrice;
        }

        double mitigate_price; //会员优惠后的价格
        // From here vipDis holds the member price only when it differs from realPrice; 0 means no
        // member benefit. Lines whose sale model is "1" never record a vipDis.
        goods.setVipDis(0);//会员优惠后的价格，不优惠的值为0
        mitigate_price = getMemberPrice(m, goods, realPrice);
        if (FlavorUtil.isHSJ()){
            if (!"1".equals(ci.getSaleModel())&& mitigate_price != realPrice && mitigate_price != Integer.MAX_VALUE) {
                goods.setVipDis(mitigate_price);
            } else {
                goods.setVipDis(0);
            }
            // On HSJ builds an unset member price (0) becomes realPrice and a member price above
            // realPrice is capped. The comparisons below therefore never see a member price worse
            // than the base.
            if (mitigate_price == 0) { //该商品未设置会员价
                mitigate_price = realPrice;
            }
            if (mitigate_price>realPrice){
                mitigate_price = realPrice;
            }
        }

        //会员享受优惠，并且是参与促销，则取最优的
        if(promotion_price>0 && mitigate_price!=Integer.MAX_VALUE){  //有会员 有促销
            // type 0 is "best price": non-HSJ takes the minimum of member, base and promotion, HSJ
            // always the promotion. type 1 is "user chose promotion". Any other type with both
            // present falls through to the log and returns 0.
            if(type==0){
                double mitigate_price_max = Math.min(mitigate_price, realPrice);
                if(FlavorUtil.isHSJ()){  //计算结果，都以促销价格为准
                    return promotion_price;
                }
                mitigate_price_max = Math.min(mitigate_price_max, promotion_price);
                return mitigate_price_max;
            } else if (type==1){  //用户选择促销
                return promotion_price;
            }

        } else if(promotion_price>0 && mitigate_price==Integer.MAX_VALUE){ //无会员 促销
            return promotion_price;
        } else if(promotion_price==0){
            if(mitigate_price==Integer.MAX_VALUE) {
                if(FlavorUtil.isHSJ()){
                    if (goods.isEo() && ci.getEOAmount() > 0){
                        return promotion_price;
                    } 
                    return realPrice;
                }
                return realPrice;
            }
            // On HSJ builds EO items ignore the member price; otherwise the cheaper of member and
            // base price is used. Non-HSJ returns the member price as is.
            if(FlavorUtil.isHSJ()){
                if (ci.isEo()) {
                    return realPrice;
                }
                return Math.min(mitigate_price,realPrice);
            }
            return mitigate_price;
        }
        // Reached when promotion_price is negative, or when both apply with an unsupported type.
        LogUtil.I("计算价格错误！！！！！！");
        return 0;
    }

    /**
     * Splits source into consecutive chunks of n elements each (the last one shorter), not into n
     * groups. Chunks are subList views backed by source. When source.size() <= n, source itself is
     * the single element, so later structural changes to source affect or invalidate the result.
     * Null or empty source, or n <= 0, gives an empty list.
     */
    public static <T> List<List<T>> averageAssign(List<T> source, int n) {
        List<List<T>> result = new ArrayList<>();
        if (source != null && source.size() > 0) {
            if (n <= 0){
                return result;
            }
            if (source.size() <= n) {
                result.add(source);
            } else {
                // Number of chunks rounded up: 10 items with n=3 gives 4 chunks covering [0,3),
                // [3,6), [6,9) and [9,10).
                int number = source.size() % n == 0 ? source.size() / n : source.size() / n + 1; //分组数
                for (int i = 0; i < number; i++) {
                    List<T> value = i < number - 1
                            ? source.subList(i * n, (i + 1) * n)
                            : source.subList(i * n, source.size());
                    result.add(value);
                }
            }
        }
        return result;
    }

    /**
     * 获取会员价后金额
     *
     * @param m 该会员
     * @param g 该商品
     * @param y 原价
     * @return 会员价或会员折扣后的金额，不享受会员优惠时为 Integer.MAX_VALUE
     */
    private static double getMemberPrice(Membership m, Goods g, double y) {
        // Returns the member price or discounted price for one goods item at base price y, or
        // Integer.MAX_VALUE when the member has no favor or the policy and slot are not handled.
        // Every price method here tests for that sentinel.
        double discount_rate;
        double mem_price_used; //会员价
        double mem_price = g.getMem_price();
        double mem_price2 = g.getMem_price2();
        double mem_price3 = g.getMem_price3();
        double mem_price4 = g.getMem_price4();
        double mem_price5 = g.getMem_price5();
        // getPlolicy is safe here because usedFavor has already confirmed both the member and its
        // grade are non-null.
        if (usedFavor(m)) {
            int policy = getPlolicy(m);
            int mem_price_index = m.getMg().getMem_price_used();
            // Price policy: slots 1-5 pick the goods' member prices, and a slot whose price is 0
            // falls back to y. For y 20, slot 1 with mem_price 18 gives 18, and with mem_price 0
            // gives 20.
            if (policy == 2) {
                switch (mem_price_index) {
                    case 0: //没有会员价，直接原价销售
                        mem_price_used = y;
                        break;
                    case 1:
                        mem_price_used = mem_price == 0 ? y : mem_price;
                        break;
                    case 2:
                        mem_price_used = mem_price2 == 0 ? y : mem_price2;
                        break;
                    case 3:
                        mem_price_used = mem_price3 == 0 ? y: mem_price3;
                        break;
                    case 4:
                        mem_price_used = mem_price4 == 0 ? y : mem_price4;
                        break;
                    case 5:
                        mem_price_used = mem_price5 == 0 ? y : mem_price5;
                        break;
                    default:
                        // Slot numbers outside 0-5 give the sentinel. The add-on below is still
                        // applied to the result when the goods have a package add-on.
                        mem_price_used = Integer.MAX_VALUE;
                }
                // Package add-on is added so the member price matches the base price the callers
                // build as sale price plus add-on.
                if (g.getPackAddPrice() > 0) { //套餐的情况
                    mem_price_used = MathUtils.refinedCaculationAdd(mem_price_used,g.getPackAddPrice());
                }
                return mem_price_used;

            } else if (policy == 3) {
                // Discount policy: discount_rate is the percentage paid.
                discount_rate = m.getMg().getDiscount_rate(); //折扣率
                // Non-HSJ: y minus the rounded reduction. For y 20 and rate 85 the reduction is
                // 20*0.15 = 3 and the result is 17.
                if (!FlavorUtil.isHSJ()){
                    return MathUtils.refinedCaculationSubt(y,MathUtils.numberFormat
                        (MathUtils.refinedCaculationMulti(y,(100 - discount_rate)/100),2));
                } else { //根据会员价类型来处理
                    // HSJ applies the rate to the price chosen by the grade's slot and truncates
                    // to two decimals with RoundingMode.DOWN. For mem_price 19.99 at 85 percent,
                    // 16.9915 becomes 16.99.
                    double percent = discount_rate / 100;
                    // Slot 0 discounts y, slots 1-3 discount the stored member price. Such a slot
                    // can return 0 when that member price is unset, which HSJ callers replace with
                    // the base price. Slots 4 and 5 fall through to the sentinel.
                    if (mem_price_index == 0) //原价
                        return MathUtils.numberFormat(MathUtils.refinedCaculationMulti(y,percent,2,RoundingMode.DOWN),2);
                    else if(mem_price_index == 1){
                        return MathUtils.numberFormat(MathUtils.refinedCaculationMulti(mem_price,percent,2,RoundingMode.DOWN),2);
                    } else if (mem_price_index == 2) {
                        return MathUtils.numberFormat(MathUtils.refinedCaculationMulti(mem_price2,percent,2,RoundingMode.DOWN),2);
                    } else if (mem_price_index == 3) {
                        return MathUtils.numberFormat(MathUtils.refinedCaculationMulti(mem_price3,percent,2,RoundingMode.DOWN),2);
                    }
                }
            }
        }
        // No member, no favor, or a policy other than 2 or 3 (or an unmatched HSJ slot): callers
        // read this as "no member price".
        return Integer.MAX_VALUE;
    }

    /**
     * 获取该商品实际价格(优惠后)
     *
     * @param gs 销售商品
     * @param m  该会员
     * @return 商品实际售价
     */
    public static double getActualPrice(GoodsSale gs, Membership m) {

        double sale_price = 0;
        double mem_price = 0;//会员价
        double mem_price2 = 0;
        double mem_price3 = 0;
        double mem_price4 = 0;
        double mem_price5 = 0;
        boolean is_discount = false; // 是否可折扣
        // Package lines read prices from the attached package, others from the goods. The matching
        // getter must return non-null for the chosen branch.
        int is_package = gs.getIsPackage();
        if (is_package == 0) {
            Goods g = gs.getGoods();
            sale_price = g.getSale_price();
            mem_price = g.getMem_price();
            mem_price2 = g.getMem_price2();
            mem_price3 = g.getMem_price3();
            mem_price4 = g.getMem_price4();
            mem_price5 = g.getMem_price5();
            is_discount = g.getIsDiscount() == 1;
        } else {
            com.obberia.db.entity.Package p = gs.getaPackage();
            sale_price = p.getSalePrice();
            mem_price = p.getVipPrice1();
            mem_price2 = p.getVipPrice2();
            mem_price3 = p.getVipPrice3();
            mem_price4 = p.getVipPrice4();
            mem_price5 = p.getVipPrice5();
            is_discount = p.getIsDsc() == 1;
        }

        // Time-priced lines always sell at the stored sale price, whatever the member grade.
        if (isTimeGoods(gs)) {
            return sale_price;
        }

        if (usedFavor(m)) { //享受优惠，或者按照价格享受
            int policy = getPlolicy(m);
            if (policy == 2) {
                int mem_price_index = m.getMg().getMem_price_used();
                // Price policy returns the selected member price as stored, without the
                // zero-to-sale-price substitution getMemberPrice applies. Slots outside 0-5 break
                // out to the sale price at the end.
                switch (mem_price_index) {
                    case 0:
                        return sale_price;
                    case 1:
                        return mem_price;
                    case 2:
                        return mem_price2;
                    case 3:
                        return mem_price3;
                    case 4:
                        return mem_price4;
                    case 5:
                        return mem_price5;
                    default:
                        break;
                }

            } else if (policy == 3) {
                // Items not marked discountable keep the sale price under the discount policy, but
                // are still affected by the price policy above.
                if (!is_discount)   //不可折扣退出
                    return sale_price;
                double discount_rate = m.getMg().getDiscount_rate();
                // Sale price times rate, rounded to two places: 30 at rate 88 gives 26.4.
                return MathUtils.numberFormat(MathUtils.refinedCaculationMulti(sale_price,discount_rate / 100),2);
            }
        }
        // No member, no favor, or an unmatched policy or slot gives the plain sale price.
        return sale_price;
    }

    /**
     * Mirrors getActualPrice but returns the saving instead of the price: sale price minus member
     * price for policy 2, and sale price times the unpaid share for policy 3. Time-priced lines
     * and non-discountable lines under policy 3 save 0.
     */
    public static double getFavorFee(GoodsSale gs, Membership m) {

        double sale_price = 0;
        double mem_price = 0;//会员价
        double mem_price2 = 0;
        double mem_price3 = 0;
        double mem_price4 = 0;
        double mem_price5 = 0;
        boolean is_discount = false; // 是否可折扣
        int is_package = gs.getIsPackage();
        if (is_package == 0) {
            Goods g = gs.getGoods();
            sale_price = g.getSale_price();
            mem_price = g.getMem_price();
            mem_price2 = g.getMem_price2();
            mem_price3 = g.getMem_price3();
            mem_price4 = g.getMem_price4();
            mem_price5 = g.getMem_price5();
            is_discount = g.getIsDiscount() == 1;
        } else {
            com.obberia.db.entity.Package p = gs.getaPackage();
            sale_price = p.getSalePrice();
            mem_price = p.getVipPrice1();
            mem_price2 = p.getVipPrice2();
            mem_price3 = p.getVipPrice3();
            mem_price4 = p.getVipPrice4();
            mem_price5 = p.getVipPrice5();
            is_discount = p.getIsDsc() == 1;
        }

        // Time-priced lines get no member saving.
        if (isTimeGoods(gs)) {
            return 0;
        }

        if (usedFavor(m)) {
            int policy = getPlolicy(m);
            if (policy == 2) {
                int mem_price_index = m.getMg().getMem_price_used();
                switch (mem_price_index) {
                    case 0:
                        return 0;
                    case 1:
                        // The member price is subtracted as stored, so an unset slot (0) reports
                        // the whole sale price as saving.
                        return MathUtils.refinedCaculationSubt(sale_price,mem_price);
                    case 2:
                        return MathUtils.refinedCaculationSubt(sale_price,mem_price2);
                    case 3:
                        return MathUtils.refinedCaculationSubt(sale_price,mem_price3);
                    case 4:
                        return MathUtils.refinedCaculationSubt(sale_price,mem_price4);
                    case 5:
                        return MathUtils.refinedCaculationSubt(sale_price,mem_price5);
                    default:
                        break;
                }

            } else if (policy == 3) {
                if (!is_discount)  //如果不能打折
                    return 0;
                double discount_rate = m.getMg().getDiscount_rate();
                // Not rounded here: 30 at rate 88 gives 30*0.12 = 3.6.
                return MathUtils.refinedCaculationMulti(sale_price, 1 - (discount_rate / 100));
            }
            return 0;
        }
        return 0;
    }

    public static String getMaxSaleCodeFromServer() {
        String result = null;
        try {
            // Any failure of the server call is printed and swallowed, so callers receive null
            // both on error and when the API returns null.
            result = PosApi.getMaxSaleCode();
            LogUtil.D("--max code:" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds a bill code from the POS code, the current time and a serial. The stored counter is
     * only read here, except that on a new day it is reset to the starting serial;
     * incrementBillCode advances it.
     */
    public static String genarateTradeBillCode() {
        String posCode = AppBaseData.getInstance().getPosCode();
        CashierFunc cashierFunc = new CashierFunc(ApplicationUtil.getApp());
        // An empty or "null" POS code in AppBaseData is replaced by the one stored through
        // CashierFunc.
        if (isNull(posCode)) {
            posCode = cashierFunc.getPosCode();
        }

        int billCode = 1;
        PosConfig posConfig = cashierFunc.getNowBillCode();

        // Non-HSJ builds pick the starting serial for a new day. HSJ builds keep 1.
        if (!FlavorUtil.isHSJ()) {
            // 流水号方式
            int mode = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "random_bill_code_new", -1);
            // The newer integer setting is derived once from the older boolean (true to 0, false
            // to 1) and saved, so later calls and incrementBillCode read the same mode.
            if (mode == -1) { // 未设置时按旧配置转换
                boolean oldConfig = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "random_bill_code", false);
                mode = oldConfig ? 0 : 1;
                SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "random_bill_code_new", mode);
            }
            // Mode 0 starts from the configured in_bill_code value. An empty or non-numeric value
            // logs and keeps 1.
            if (mode == 0) {
                String codeFromSp = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "in_bill_code");
                try {
                    if (!isNull(codeFromSp)) {
                        billCode = Integer.parseInt(codeFromSp);
                    }
                } catch (NumberFormatException exc) {
                    LogUtil.w("format exception", exc);
                }
            } else {
                // Any other mode starts each day from a random serial between 1 and 100.
                billCode = (int) (Math.random() * (100) + 1);
            }
        }

        // On the first bill of a day the chosen start is written back with fresh timestamps.
        // Otherwise the counter stored by incrementBillCode is used.
        if (isAnotherDay(posConfig)) {//跨天时重新设置起始流水号
            posConfig.setConfig(String.valueOf(billCode));
            posConfig.setCreate_at(SntpTimeManager.getInstance().getFormatSystemTime());
            posConfig.setLast_update_at(SntpTimeManager.getInstance().getSystemTime());
            cashierFunc.updateBillCode(posConfig);
        } else {
            // The stored config must be a decimal integer; parseInt throws otherwise.
            billCode = Integer.parseInt(posConfig.getConfig());
        }

        String strCode;
        // Pads to at least four digits: 7 becomes "0007", 45 becomes "0045", and 12345 stays
        // "12345".
        if (billCode < 10) {
            strCode = "000" + billCode;
        } else if (billCode < 100) {
            strCode = "00" + billCode;
        } else if (billCode < 1000) {
            strCode = "0" + billCode;
        } else {
            strCode = "" + billCode;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmss", Locale.CHINA);
        long curTime = SntpTimeManager.getInstance().getSystemTime();
        // Layout is POS code, then yyMMddHHmmss from the SNTP-corrected clock, then the padded
        // serial.
        StringBuilder billBuilder = new StringBuilder()
                .append(posCode)
                .append(dateFormat.format(curTime))
                .append(strCode);

        // The yyMMddHHmmss part alone is twelve characters, so on HSJ builds the shorter code from
        // generateUniqueId plus the serial is returned, without the POS code.
        if(FlavorUtil.isHSJ() && billBuilder.toString().length() > 8) {
            String date = generateUniqueId(curTime);
            return new StringBuilder().append(date).append(strCode).toString();
        }
        return billBuilder.toString();
    }

    /**
     * Produces eight digits: three for day of year and five for seconds since midnight, in the
     * default Calendar time zone. 1 February 10:00:00 gives day 32 and 36000 seconds, so
     * "03236000".
     */
    public static String generateUniqueId(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int seconds = calendar.get(Calendar.HOUR_OF_DAY) * 3600 +
                calendar.get(Calendar.MINUTE) * 60 +
                calendar.get(Calendar.SECOND);

        return String.format(Locale.CHINA, "%03d%05d", dayOfYear, seconds);
    }

    /**
     * Advances the stored serial after a bill is made, so the next genarateTradeBillCode on the
     * same day reads a new value. The counter row must exist and hold an integer.
     */
    public static void incrementBillCode() {
        CashierFunc cashierFunc = new CashierFunc(ApplicationUtil.getApp());
        PosConfig posConfig = cashierFunc.getNowBillCode();
        int currentBillCode = Integer.parseInt(posConfig.getConfig());
        int newBillCode ;
        if (!FlavorUtil.isHSJ()) {
            // 流水号方式
            int mode = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "random_bill_code_new", -1);
            if (mode == -1) { // 未设置时按旧配置转换
                boolean oldConfig = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "random_bill_code", false);
                mode = oldConfig ? 0 : 1;
                SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "random_bill_code_new", mode);
            }

            // Modes 0 and 1 step by one.
            if (mode == 0 || mode == 1) {
                newBillCode = currentBillCode + 1; //每次数值都+1
            }else {
                // Any other stored mode steps by a random 1-5, so serials stay increasing but not
                // consecutive.
                int random = new Random().nextInt(5) + 1; //+1是为了避免为0
                newBillCode = currentBillCode + random; //每次数值都+随机数
            }
        }else {
            newBillCode = currentBillCode + 1; //流水号每次都+1
        }
        posConfig.setConfig(""+newBillCode); //递增后的单号
        LogUtil.I("posconfig before update: "+posConfig.toString());
        // Only the counter string changes. last_update_at keeps the day set when the counter was
        // reset, which is what isAnotherDay compares against.
        cashierFunc.updateBillCode(posConfig);
    }

    /**
     * Refund bills use exactly the same code scheme and counter as sales.
     */
    public static String genarateRefundBillCode() {
        return genarateTradeBillCode();
    }

    /**
     * A missing counter row counts as a new day.
     */
    public static boolean isAnotherDay(PosConfig posConfig) {
        if (posConfig == null)
            return true;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        long curTime = SntpTimeManager.getInstance().getSystemTime();
        String curDateStr = dateFormat.format(curTime);
        // Compares calendar days (yyyyMMdd) of the SNTP-corrected clock and the last reset, not
        // elapsed hours, so 23:59 and 00:01 differ.
        String oldDate = dateFormat.format(posConfig.getLast_update_at());
        if (curDateStr.equals(oldDate)) {
            return false;
        }
        return true;
    }

    /**
     * 删除流水使用的序列号
     * 这个序列号需要保证，时时递增
     */
    public static String hsjDelData() {
        // Formats the stored counter as "C" plus eleven zero-padded digits, for example 42 gives
        // "C00000000042". It does not advance the counter; creatNewHSJDelLsNo does.
        String hsjIndext = ("C" + String.format("%011d", SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "hsjIndext")));
        return hsjIndext;
    }

    /**
     * 这个序列号需要保证，时时递增
     */
    public static void creatNewHSJDelLsNo(){
        // Read and write are two separate preference calls, so two callers running at the same
        // time can read the same value.
        int hsjIndext = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "hsjIndext");
        SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "hsjIndext",hsjIndext+1);
    }

    /**
     * srcDate must start with yyyyMMdd and be at least eight characters long, else substring
     * throws. Only that prefix is compared with infDate's day.
     */
    public static boolean isSameDay(String srcDate, long infDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String date = srcDate.substring(0, 8);
        if (TextUtils.equals(date, dateFormat.format(infDate))) {
            return true;
        }
        return false;
    }
    /**
     * Same as isSameDay but for text starting with yyyy-MM-dd, which needs at least ten
     * characters.
     */
    public static boolean isOneDay(String srcDate, long infDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String date = srcDate.substring(0, 10);
        if (TextUtils.equals(date, dateFormat.format(infDate))) {
            return true;
        }
        return false;
    }

    /**
     * Both timestamps are formatted to yyyyMMdd in the default time zone, so only the calendar day
     * matters.
     */
    public static boolean isSameDay(long srcdTime,long date) {
        SimpleDateFormat sdf0 = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String s = sdf0.format(date);
        String d = sdf0.format(srcdTime);
        if (TextUtils.equals(s,d)) {
            return true;
        }
        return false;
    }

    public static List<Payment> findAllPayments() {
        CashierFunc cf = new CashierFunc(ApplicationUtil.getApp());
        return cf.selectAllPayment();
    }

    /**
     * Keeps payments usable for stored value: those with is_store 0 are dropped, and so are those
     * whose code matches any of the PosPayment predicates listed below. The list is edited through
     * its iterator.
     */
    public static List<Payment> filterPayment() {
        List<Payment> payList = BaseUtil.findAllPayments();
        for (Iterator<Payment> it = payList.iterator(); it.hasNext(); ) {
            Payment p = it.next();
            String pc = p.getPayment_code();
            if (p.getIs_store() == 0) {
                LogUtil.D("不能用于储值，remove " + p.getPayment_name());
                it.remove();
            } else if (PosPayment.isDJQ(pc) || PosPayment.isHYZF(pc) || PosPayment.isJF(pc) || PosPayment.isMTQ(pc) || PosPayment.isMYQ(pc)
                    || PosPayment.isMZK(pc) || PosPayment.isYHQ(pc) || PosPayment.isCKZF(pc)) {
                // These payment kinds are removed even when is_store allows them.
                it.remove();
            }
        }
        return payList;
    }

    /**
     * @param excludePc 排除的支付方式 pc
     * @return 排序并过滤后的支付方式
     */
    public static List<Payment> filterPayment(String excludePc) {
        List<Payment> payments = BaseUtil.findAllPayments();
        // Sorted by Payment's own ordering before filtering, so the result keeps that order.
        Collections.sort(payments);
        for (Iterator<Payment> it = payments.iterator(); it.hasNext(); ) {
            Payment payment = it.next();
            String pc = payment.getPayment_code();
            // The excluded code is compared with equals on each payment code, so a payment with a
            // null code would throw here.
            if (pc.equals(excludePc)) {
                it.remove();
                continue;
            }
            // On the BaoLi flavor payments without a uuid are removed.
            if (FlavorUtil.isBaoLi() && TextUtils.isEmpty(payment.getUuid()))
                it.remove();
            // On the HsjOuWeiDuo flavor payments matching isZQ are removed.
            if (FlavorUtil.isHsjOuWeiDuo() && PosPayment.isZQ(pc)){
                it.remove();
            }
        }
        return payments;
    }

    public static boolean isNull(String str) {
        // The literal text "null" counts as empty, since values stored from JSON or string
        // concatenation can hold it.
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    public static boolean isInteger(String str){
        if(isNull(str))
            return false;
        try {
            // Integer.parseInt rejects surrounding spaces, decimals and values outside the int
            // range, all of which return false.
            int temp = Integer.parseInt(str);
            return true;
        } catch (Exception e){
            return false;
        }
    }

    public static boolean isDouble(String str){
        if(isNull(str))
            return false;
        try {
            // Double.valueOf trims surrounding whitespace and accepts forms such as "NaN",
            // "Infinity" and "1e3", so these count as doubles.
            double temp = Double.valueOf(str);
            return true;
        } catch (Exception e){
            return false;
        }
    }

    public static boolean isNotNull(String str) {
        return !isNull(str);
    }

    /**
     * 移除salepaymentlist中的长款
     * @param list
     */
    public static void removeLongCash(List<SalesAndPayment> list){
        // Edits the caller's list in place: entries flagged is_long_amount 1 are removed and their
        // amounts are booked against matching payments.
        if(list!=null){
            List<SalesAndPayment> long_cash_list = new ArrayList<SalesAndPayment>();
            int len = list.size();
            // The index and length are stepped back after each removal so the element shifted into
            // position i is checked too.
            for(int i=0; i<len; i++){
                SalesAndPayment sp = list.get(i);
                if(sp.getIs_long_amount()==1){
                    // remove is_long_amount=1 条目
                    list.remove(i);
                    i--;
                    len--;
                    long_cash_list.add(sp);
                }
            }
            if(!long_cash_list.isEmpty()){
                for (SalesAndPayment longCashPayData : long_cash_list) {
                    // 遍历同支付编码、同附加信息的流水，扣除长款
                    double longCashAmt = longCashPayData.getAmount();
                    String code = longCashPayData.getPayment_code();
                    for (SalesAndPayment sp : list) {
                        String paycode = sp.getPayment_code();
                        double sp_realamt = sp.getAmount();

                        // A long-cash entry applies only to payments with the same code and the
                        // same non-empty extraInfo. Entries without extraInfo are removed from the
                        // list but not applied anywhere.
                        if(code.equals(paycode)) {
                            if(!isNull(longCashPayData.getExtraInfo())) {
                                if (longCashPayData.getExtraInfo().equals(sp.getExtraInfo())) {
                                    double temp = MathUtils.refinedCaculationSubt(sp_realamt, longCashAmt);
                                    // For a non-cash payment of 105 with long cash 5, the amount
                                    // becomes 100. Cash keeps its received amount.
                                    if(!PosPayment.isCash(paycode)) { //现金的实收不修改
                                        sp.setAmount(temp);
                                    }
                                    // Every matching payment, cash included, records the long-cash
                                    // amount.
                                    sp.setLongCash(longCashAmt);
                                }
                            }
                        }
                    }
                }
                LogUtil.I("长款处理后的salepaymentList:" + list.toString());
            }
        }
    }

    /**
     * 产生 1 到 (max - min + 1) 之间的随机整数
     *
     * @param min 最小
     * @param max 最大
     * @return long
     */
    public static long getRandom(long min, long max) {
        // The range is 1 to max-min+1, not min to max, because min is never added back: min 5 and
        // max 10 yield 1 to 6.
        return (long) (Math.random() * (max - min + 1) + 1);
    }

    /**
     * 条码秤配置
     *
     * @return {@link BarCodeWeightConfig}
     */
    public static BarCodeWeightConfig getBarCodeConfig() {

        // When sale_config_other is empty the built-in default is used, and all positions below
        // are read from it by index.
        String saleConfig = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "sale_config_other");
        if (saleConfig.isEmpty())
            saleConfig = Constants.CONFIG_OTHER;

        BarCodeWeightConfig barCode = new BarCodeWeightConfig();
        // Position 0 is the barcode mode and position 1 the barcode rule.
        barCode.setBarCodeMode(Integer.parseInt(saleConfig.substring(0, 1)));
        barCode.setBarCodeRule(Integer.parseInt(saleConfig.substring(1, 2)));

        String scaleConfig = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "bar_scale_config");
        // The scale type defaults to 0 when no value is stored.
        barCode.setBarCodeType(!isNull(scaleConfig) ? Integer.parseInt(scaleConfig) : 0);

        List<String> barScaleIps = new ArrayList<>();
        String ipConfig = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "bar_scale_ip");
        // The stored IP prefixes are a JSON array of strings. On a parse error the prefixes read
        // so far are kept and the error is printed.
        if (!isNull(ipConfig)) {
            try {
                JSONArray jsonArr = new JSONArray(ipConfig);
                for (int i = 0; i < jsonArr.length(); i++) {
                    String preIp = jsonArr.getString(i);
                    barScaleIps.add(preIp);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Without configuration a single common private-network prefix is assumed.
            barScaleIps.add("192.168."); // 一般IP前缀
        }
        barCode.setBarCodeIPs(barScaleIps);
        // Positions 10, 11 and 12 of the same string hold truncation enable, truncation rule and
        // truncation decimals.
        barCode.setEnableTrunc(Integer.parseInt(saleConfig.substring(10, 11)));
        barCode.setTruncRules(Integer.parseInt(saleConfig.substring(11, 12)));
        barCode.setTruncDec(Integer.parseInt(saleConfig.substring(12, 13)));
        // A stored truncation-decimals value of 4 is normalised to 3, both in the result and in
        // sale_config_other, so later reads see 3.
        if (barCode.getTruncDec() == 4) {
            barCode.setTruncDec(3);
            SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "sale_config_other", saveConfigOther(12, 3));
        }

        return barCode;
    }


    public static ConfigBean getSaleConfig() {
        ConfigBean configBean = new ConfigBean();
        final String saleConfig = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "sale_config");
        final String saleConfig_other = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "sale_config_other");
        // When first_login is 1 both one-time migration flags are set without touching
        // sale_config, so neither rewrite below ever runs afterwards.
        if(SharedPreferencesUtil.getInt(ApplicationUtil.getApp(),"first_login")==1) {
            SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "weight_default_init", true);
            SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "moling_dec", true);
        } else {
            // One-time rewrite of position 11 of sale_config, applied only when the string is
            // longer than 12 characters. The flag is set only when the rewrite happens.
            if (!SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "weight_default_init", false)) {
                if (saleConfig != null && saleConfig.length() > 12) {
                    int weightRegionConfig = Integer.parseInt(saleConfig.substring(11, 12));//直接修改
                    // Only the value 1 is bumped, to 2; other values are written back unchanged.
                    if (weightRegionConfig > 0 && weightRegionConfig < 2) {
                        weightRegionConfig++;
                    }
                    StringBuilder stringBuilder = new StringBuilder().append(saleConfig, 0, 11).append(weightRegionConfig)
                            .append(saleConfig, 12, saleConfig.length());
                    SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "sale_config", stringBuilder.toString());
                    SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "weight_default_init", true);
                }
            }
            // One-time rewrite of position 1 of the current sale_config: values 2 and 3 become 3
            // and 4, and others stay.
            if (!SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "moling_dec", false)) {
                String curConfig = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "sale_config");
                if (curConfig != null && curConfig.length() > 12) {
                    int molingDec = Integer.parseInt(curConfig.substring(1, 2));//直接修改
                    // Reads the value just written by the previous step, because curConfig is
                    // fetched again from preferences.
                    if (molingDec > 1 && molingDec < 4) {
                        molingDec++;
                    }
                    StringBuilder stringBuilder = new StringBuilder().append(curConfig, 0, 1).append(molingDec)
                            .append(curConfig, 2, curConfig.length());
                    SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "sale_config", stringBuilder.toString());
                    SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "moling_dec", true);
                }
            }
        }

        // Checked on every call until it fires: when position 0 is 0 and position 1 is 2, position
        // 1 becomes 3 and the flag is set; otherwise the flag stays unset.
        if (!SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "moling_dec_check", false)) {
            String curConfig = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "sale_config");
            if (curConfig != null && curConfig.length() > 3) {
                int truncRule = Integer.parseInt(curConfig.substring(0, 1));//直接修改
                int truncDec = Integer.parseInt(curConfig.substring(1, 2));
                // The rewritten string keeps every position from 2 onward, so only the first two
                // digits change.
                if (truncRule == 0 && truncDec == 2){
                    StringBuilder stringBuilder = new StringBuilder().append(truncRule).append(3)
                            .append(curConfig, 2, curConfig.length());
                    SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "sale_config", stringBuilder.toString());
                    SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "moling_dec_check", true);
                }
            }
        }

        // Cpos builds parse the long sale_config layout together with sale_config_other; other
        // builds use the short five-digit layout below.
        if (MyResManager.getInstance().isCpos()) {
            // This starts from the value read at the top, before the migrations above, so a
            // migration written in this call takes effect from the next call.
            String strSale_config = saleConfig;
            if(saleConfig.isEmpty()) {
                if (FlavorUtil.isHSJ()){
                    strSale_config = Constants.CONFIG_SALE_HSJ;
                }else {
                    strSale_config = Constants.CONFIG_SALE;
                }
            }
            String strSale_config_other = saleConfig_other;
            if (saleConfig_other.isEmpty())
                strSale_config_other = Constants.CONFIG_OTHER;

            // Self-service mode forces truncation rule 3 and package selection 1, whatever is
            // stored.
            if (MyResManager.getInstance().isSelf()) {
                configBean.setTruncRules(3);
            } else {
                configBean.setTruncRules(Integer.parseInt(strSale_config.substring(0, 1)));
            }
            configBean.setTruncDec(Integer.parseInt(strSale_config.substring(1, 2)));
            // As in getBarCodeConfig, truncation decimals 4 is treated as 3 and saved back through
            // saveConfig.
            if (configBean.getTruncDec()==4){
                configBean.setTruncDec(3);
                SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "sale_config", saveConfig(1, 3));
            }
            configBean.setNumLength(Integer.parseInt(strSale_config.substring(2, 3)));
            configBean.setIsSuperposition(Integer.parseInt(strSale_config.substring(3, 4)));
            configBean.setGoodsVisible(Integer.parseInt(strSale_config.substring(4, 5)));
            configBean.setIsTimeGoods(Integer.parseInt(strSale_config.substring(5, 6)));
            configBean.setCustomName(Integer.parseInt(strSale_config.substring(6, 7)));
            configBean.setEnterTable(Integer.parseInt(strSale_config.substring(7, 8)));
            configBean.setEnterSales(Integer.parseInt(strSale_config.substring(8, 9)));
            int isPackageSel = Integer.parseInt(strSale_config.substring(9, 10));
            // Position 9 is overridden by self-service mode; positions 10 and 11 follow it
            // directly.
            configBean.setIsPackageSelect(MyResManager.getInstance().isSelf() ? 1 : isPackageSel);
            configBean.setChangeZero(Integer.parseInt(strSale_config.substring(10, 11)));
            configBean.setWeightRegion(Integer.parseInt(strSale_config.substring(11, 12)));
            configBean.setEnterMem(Integer.parseInt(strSale_config_other.substring(5, 6)));
            configBean.setFaceSdk(Integer.parseInt(strSale_config_other.substring(6, 7)));
            configBean.setIsOpenFace(Integer.parseInt(strSale_config_other.substring(7, 8)));
            configBean.setFaceDevices(Integer.parseInt(strSale_config_other.substring(8, 9)));
            configBean.setTastePop(Integer.parseInt(strSale_config_other.substring(9, 10)));
            configBean.setIotPayment(Integer.parseInt(strSale_config_other.substring(13, 14)));
            configBean.setDelTare(Integer.parseInt(strSale_config_other.substring(15, 16)));
            configBean.setDiKuCun(Integer.parseInt(strSale_config_other.substring(17, 18)));
            configBean.setQuickPayToggle(Integer.parseInt(strSale_config_other.substring(18, 19)));
            // show_goods_details defaults to "1" and is stored on first read. Only "1" enables it;
            // any other stored text disables it.
            String goodsDetails = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "show_goods_details");
            if (isNull(goodsDetails)) {
                SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "show_goods_details", "1");
                configBean.setGoodsDetails(1);
            } else {
                if (goodsDetails.equals("1")) {
                    configBean.setGoodsDetails(1);
                } else {
                    configBean.setGoodsDetails(0);
                }
            }
            configBean.setScanMem(Integer.parseInt(strSale_config_other.substring(19, 20)));
            configBean.setPlayMedia(SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "start_tts"));
        } else {
            String strSale_config = saleConfig;
            if(saleConfig.isEmpty()) {
                strSale_config = "031011";
            }
            // Short layout: positions 0-4 map to number length, truncation decimals, truncation
            // rule, bill length and table-number input, in that order.
            configBean.setNumLength(Integer.parseInt(strSale_config.substring(0, 1)));
            configBean.setTruncDec(Integer.parseInt(strSale_config.substring(1, 2)));
            configBean.setTruncRules(Integer.parseInt(strSale_config.substring(2, 3)));
            configBean.setBillLength(Integer.parseInt(strSale_config.substring(3, 4)));
            configBean.setIsInputTNum(Integer.parseInt(strSale_config.substring(4, 5)));

        }
        return configBean;
    }

    public static PrintConfigBean getPrintConfig() {
        PrintConfigBean configBean = new PrintConfigBean();
        String strPrintConfig = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "print_config");
        String saleConfig_other = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "sale_config_other");

        if(strPrintConfig.isEmpty())
            strPrintConfig = Constants.CONFIG_PRINT;
        if (saleConfig_other.isEmpty())
            saleConfig_other = Constants.CONFIG_OTHER;

        // The first five positions of print_config map one-to-one to the print flags; an empty
        // string uses the default.
        configBean.setKitchenPackage(Integer.parseInt(strPrintConfig.substring(0, 1)));
        configBean.setSerialPrefix(Integer.parseInt(strPrintConfig.substring(1, 2)));
        configBean.setSerialLen(Integer.parseInt(strPrintConfig.substring(2, 3)));
        configBean.setPrintLabel(Integer.parseInt(strPrintConfig.substring(3, 4)));
        configBean.setPrintFlavor(Integer.parseInt(strPrintConfig.substring(4, 5)));

        // QR code and hang-bill printing come from positions 2 and 3 of sale_config_other, not
        // from print_config.
        configBean.setPrintQRcode(Integer.parseInt(saleConfig_other.substring(2, 3)));
        configBean.setPrintGuadan(Integer.parseInt(saleConfig_other.substring(3, 4)));

        return configBean;
    }

    public static OrderConfigBean getOrderConfig() {
        String orderConfig = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "order_config");

        OrderConfigBean configBean = new OrderConfigBean();
        if (orderConfig.isEmpty())
            orderConfig = Constants.CONFIG_ORDER;

        // Auto-receive is always position 0.
        configBean.setAutoReceive(Integer.parseInt(orderConfig.substring(0, 1)));
        if (FlavorUtil.isHSJ()){
            // On HSJ builds the take-out receive flag depends on the take-out interface setting (0
            // when isFMInterface, else 1) and ignores position 1 of order_config.
            configBean.setReceiveTakeOut(AppBaseData.getInstance().getHsjTakeoutConfigBean().isFMInterface()?0:1);
        } else {
            configBean.setReceiveTakeOut(Integer.parseInt(orderConfig.substring(1, 2)));
        }
        configBean.setTakeOutAuto(Integer.parseInt(orderConfig.substring(2, 3)));
        return configBean;
    }

    /**
     * 系统配置代表的配置含义
     *
     * @return {@link SystemConfigBean}
     */
    public static SystemConfigBean getSystemConfig() {

        String strSystemConfig = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "system_config");
        String saleConfig_other = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "sale_config_other");

        SystemConfigBean configBean = new SystemConfigBean();
        if(strSystemConfig.isEmpty())
            strSystemConfig = Constants.CONFIG_SYSTEM;
        if (saleConfig_other.isEmpty())
            saleConfig_other = Constants.CONFIG_OTHER;

        // Positions 0-10 of system_config map in order to the setters below; the string must be at
        // least eleven characters.
        configBean.setBootUp(Integer.parseInt(strSystemConfig.substring(0, 1)));
        configBean.setIsPermitCreate(Integer.parseInt(strSystemConfig.substring(1, 2)));
        configBean.setIsCardShow(Integer.parseInt(strSystemConfig.substring(2, 3)));
        configBean.setIsTableShow(Integer.parseInt(strSystemConfig.substring(3, 4)));
        configBean.setEnterReceive(Integer.parseInt(strSystemConfig.substring(4, 5)));
        configBean.setHuiJiZhang(Integer.parseInt(strSystemConfig.substring(5, 6)));
        configBean.setKeepTime(Integer.parseInt(strSystemConfig.substring(6, 7)));
        configBean.setClassShow(Integer.parseInt(strSystemConfig.substring(7, 8)));
        configBean.setIsPopMoney(Integer.parseInt(strSystemConfig.substring(8, 9)));
        configBean.setMoneyType(Integer.parseInt(strSystemConfig.substring(9, 10)));
        configBean.setCustomPayMoney(Integer.parseInt(strSystemConfig.substring(10, 11)));

        // Pop style, weight unit and default order come from positions 4, 14 and 16 of
        // sale_config_other.
        configBean.setPopStyle(Integer.parseInt(saleConfig_other.substring(4, 5)));
        configBean.setWeightUnit(Integer.parseInt(saleConfig_other.substring(14, 15)));
        configBean.setDefaultOrder(Integer.parseInt(saleConfig_other.substring(16, 17)));


        return configBean;
    }

    public static BillParams getBillParams() {
        List<String> list = CashierFunc.newInstance().selectBillParams();//决定单据布局格式
        LogUtil.D("json bill params:" + list.toString());
        BillParams billParams = new BillParams();
        // The four JSON layouts are expected in a fixed order. Any other count leaves every layout
        // unset on the returned object.
        if (list.size() == 4) {
            billParams.setRp(JsonUtil.JsonTojiezhangBillDate(list.get(0)));
            billParams.setRd(JsonUtil.JsonToQucaiBillDate(list.get(1)));
            billParams.setKd(JsonUtil.JsonToChudaBillDate(list.get(2)));
            billParams.setCd(JsonUtil.JsonToCheckingBillDate(list.get(3)));
        }
        return billParams;
    }

    /**
     * 获取多规格
     *
     * @param remark 备注
     * @param list   规格对象集合
     * @return 规格+备注
     */
    public static String getSpecStr(String remark, List<GoodsSpec> list) {
        // Each non-null spec is written as description, " ￥", price without trailing zeros, and a
        // space. The final space is cut before the remark is appended.
        StringBuilder builder = new StringBuilder();
        if (list != null)
            for (GoodsSpec gs : list) {
                if (gs != null) {
                    // Specs "Large" at 2.00 and "Ice" at 0.50 with remark "less sugar" give "Large
                    // ￥2 Ice ￥0.5 less sugar".
                    builder.append(gs.getGoods_spec_description()).append(" ￥")
                            .append(removeUselessZeroAfterDot(gs.getSpec_price())).append(" ");
                }
            }
        if (builder.length() > 0) {
            // Removes the trailing separator. An empty or "null" remark is not appended.
            builder.setLength(builder.length() - 1);
            if (isNull(remark))
                return builder.toString();
            else
                return builder.toString() + " " + remark;
        } else {
            // Without any specs the remark is returned as given, even the text "null"; only a null
            // remark becomes "".
            if (remark != null)
                return remark;
            else
                return "";
        }

    }

    /**
     * 获取多规格（不拼价格）
     *
     * @param remark 备注
     * @param list   规格对象集合
     * @return 规格+备注
     */
    public static String getSpecStrWithoutPrice(String remark, List<GoodsSpec> list) {
        // Same joining rules as getSpecStr but descriptions only, without prices.
        StringBuilder builder = new StringBuilder();
        if (list != null)
            for (GoodsSpec gs : list) {
                if (gs != null) {
                    builder.append(gs.getGoods_spec_description()).append(" ");
                }
            }
        if (builder.length() > 0) {
            builder.setLength(builder.length() - 1);
            if (isNull(remark))
                return builder.toString();
            else
                return builder.toString() + " " + remark;
        } else {
            if (remark != null)
                return remark;
            else
                return "";
        }

    }

    /**
     * Differs from getSpecStr: the price follows the description without a space, is printed as
     * the raw double, and is left out when it is 0 or below.
     */
    public static String getSpecWithPriceStr(String remark, List<GoodsSpec> list) {
        StringBuilder builder = new StringBuilder();
        if (list != null)
            for (GoodsSpec gs : list) {
                if (gs != null) {
                    builder.append(gs.getGoods_spec_description());
                    if(gs.getSpec_price()>0)
                        builder.append("￥").append(gs.getSpec_price());
                    builder.append(" ");
                }
            }
        if (builder.length() > 0) {
            builder.setLength(builder.length() - 1);
            if (isNull(remark))
                return builder.toString();
            else
                return builder.toString() + " " + remark;
        } else {
            if (remark != null)
                return remark;
            else
                return "";
        }

    }



    /**
     * 判断是否是自定义的条码规则
     *
     * @param code    条码内容
     * @param hasHead 是否有标识符
     * @return
     */
    public static boolean isCustomBarCodeRule(String code, boolean hasHead) {
        // Compares the whole code with one stored value: the flag under custom_flag_18 when
        // hasHead is true, else the rule under custom_barcode_rule.
        if (code == null) {
            return false;
        }
        if (hasHead) { // 根据标识符进行判断
            String customFlag = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "custom_flag_18");
            if (code.equals(customFlag)) {
                return true;
            }
            return false;
        }
        String customRule = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "custom_barcode_rule");
        if (code.equals(customRule))
            return true;
        return false;
    }

    /**
     * 获取多规格(,分割)
     * 如果没有多规格就是正常的销售名称
     * @param des
     * @return
     */
    public static String getSpecStr(String des) {

        // Without a comma the text is one name: anything from the first ￥ onward is cut. Null or
        // "null" input comes back unchanged.
        if (isNull(des)||!des.contains(",")) {
            //不存在规格
            if (isNull(des)||!des.contains("￥")) {
                return des;
            } else {
                return des.substring(0, des.indexOf("￥"));
            }
        } else {
            StringBuilder builder = new StringBuilder();
            // With commas each part is cut at its ￥ and joined with spaces, keeping a trailing
            // space: "Large￥2,Ice￥0.5" gives "Large Ice ".
            String[] split = des.split(",");
            for (int i = 0; i < split.length; i++) {
                LogUtil.D("数组 : " + split[i]);
                String temp =  split[i];
                if (temp.contains("￥")) {
                    temp = temp.substring(0, temp.indexOf("￥"));
                }
                builder.append(temp).append(" ");
            }
            return builder.toString();
        }
    }

    /**
     * Returns whatever CashierFunc reports as small kinds, unfiltered.
     */
    public static List<GoodsKind> getAllSmallKinds() {
        CashierFunc cf = CashierFunc.newInstance();
        return cf.getAllSmallKind();
    }

    /**
     * Collects leaf categories across two levels: first-level kinds with no child, then
     * second-level kinds whose parent is first-level and that have no child of their own. Kinds
     * deeper than the second level are never added.
     */
    public static List<GoodsKind> getAllSmallKindsNew() {
        GoodsKindDB goodsKindDB = new GoodsKindDB(ApplicationUtil.getApp());
        List<GoodsKind> goodsKindListOne = goodsKindDB.selectBigKindData();//查询出全部的一级分类

        CashierFunc cf = CashierFunc.newInstance();
        List<GoodsKind> goodsKindListSecond = cf.getAllSmallKind();//查询出一级分类及以下的分类

        List<GoodsKind> goodsKindArrayListSingle = new ArrayList<>();//收集没有子分类的分类

        //没有子分类的一级分类加入
        for (int i = 0; i < goodsKindListOne.size(); i++) {
            boolean isContainLeaf = false;//是否有子类标志
            String parentId = String.valueOf(goodsKindListOne.get(i).getId());

            // A first-level kind is a leaf only if no entry in the second list names it as parent.
            // Parent ids are compared as strings against the numeric id.
            for (int j = 0; j < goodsKindListSecond.size(); j++) {
                String s = goodsKindListSecond.get(j).getParent_id();

                if (s.equals(parentId)) {
                    isContainLeaf = true;
                }
            }
            if (!isContainLeaf) {
                goodsKindArrayListSingle.add(goodsKindListOne.get(i));
            }
        }

        //一级分类下没有子分类的分类加入
        for (int i = 0; i < goodsKindListSecond.size(); i++) {
            // Matching the parent against the first-level list restricts this pass to direct
            // children of first-level kinds.
            for (int j = 0; j < goodsKindListOne.size(); j++) {
                String parentId = String.valueOf(goodsKindListOne.get(j).getId());
                String s = goodsKindListSecond.get(i).getParent_id();
                if (s.equals(parentId)) {
                    boolean isContainLeaf = false;//判断是否有子类的标志

                    // Scans the whole second list for any child of this kind; finding one excludes
                    // it. Cost grows with the square of the list size.
                    for (int k = 0; k < goodsKindListSecond.size(); k++) {
                        if (goodsKindListSecond.get(k).getParent_id().equals(String.valueOf(goodsKindListSecond.get(i).getId()))) {
                            isContainLeaf = true;
                        }
                    }

                    if (!isContainLeaf) {
                        goodsKindArrayListSingle.add(goodsKindListSecond.get(i));
                    }
                }
            }
        }
        return goodsKindArrayListSingle;
    }

    public static List<GoodsUnit> getAllGoodsUnit() {
        CashierFunc cf = CashierFunc.newInstance();
        return cf.getAllGoodsUnit();
    }

    /**
     * 将套餐类型的包装为商品
     * @param packageX
     * @return 转换后商品
     */
    public static Goods package2Goods(com.obberia.db.entity.Package packageX) {
        // A null package yields an empty Goods rather than null, so callers always get an object.
        Goods goods = new Goods();
        if (packageX == null)
            return goods;

        LogUtil.I(packageX.getPackage_name() + " : " + packageX.getSaleByPiece());
        goods.setId(packageX.getId());
        // Marks the goods as a package, which isSaleByPrice(Goods) and the other package checks
        // rely on.
        goods.setIsPackage("1");
        if (isNull(packageX.getCategoryId())) {
            goods.setCat_id("");
        } else {
            goods.setCat_id(packageX.getCategoryId());
        }
        if (isNull(packageX.getBrandId())) {
            goods.setBrandID("");
        } else {
            goods.setBrandID(packageX.getBrandId());
        }
        if (isNull(packageX.getSupplierId())) {
            goods.setSupplierId("");
        } else {
            goods.setSupplierId(packageX.getSupplierId());
        }

        //是否参与各种优惠
        goods.setIsPromotion(packageX.getIsPromotion());
        goods.setBar_code(packageX.getBar_code());
        goods.setBarCodeGoods(packageX.isBarCodeGoods());
        goods.setGoods_code(packageX.getPackage_code());
        goods.setIsDiscount(packageX.getIsDsc());

        goods.setGoods_status(packageX.getPackage_status());
        goods.setGoods_name(packageX.getPackage_name());
        goods.setSale_price(packageX.getSalePrice());
        goods.setMem_price(packageX.getVipPrice1());
        goods.setMem_price2(packageX.getVipPrice2());
        goods.setMem_price3(packageX.getVipPrice3());
        goods.setMem_price4(packageX.getVipPrice4());
        goods.setMem_price5(packageX.getVipPrice5());
        goods.setTakeout_price(packageX.getTakeOutPrice()); //外卖价
        goods.setGoods_unit_id(String.valueOf(packageX.getGoods_unit_id()));
        // Only HSJ builds carry the package sale type and weighing flag. Other builds always treat
        // packages as not weighed.
        if (FlavorUtil.isHSJ()) {
            goods.setSaleType(packageX.getSaleType());
            goods.setTo_weigh(packageX.getIsWeigh());
        }else{
            goods.setTo_weigh(0);
        }
        goods.setMnemonic(packageX.getMnemonic());
        String goodsUnitName = packageX.getGoodsUnitName();
        // An empty or "null" unit name falls back to a fixed default unit text, for both the unit
        // name and the packing unit name.
        goods.setGoodsUnitName(isNull(goodsUnitName)?"份":goodsUnitName);//判断一下，如果单位为null就显示份字段
        goods.setPhoto(packageX.getPhoto());

        goods.setScoreValue(packageX.getScoreValue());
        goods.setScoreType(packageX.getScoreType());
        goods.setScorePercent(packageX.getScorePercent());

        goods.setTaxPurchasingPrice(packageX.getTaxPurchasingPrice());
        goods.setWholesalePrice(packageX.getWholesalePrice());
        goods.setPurchasingPrice(packageX.getPurchasingPrice());
        goods.setPackingUnitName(isNull(goodsUnitName)?"份":goodsUnitName);//判断一下，如果单位为null就显示份字段

        // Packages are always marked as unit type 1 and take their sort order ids from the
        // package, so they sort alongside goods.
        goods.setUnitType(1); //套餐为多属性
        goods.setIsUseSalePrice(packageX.getIsUseSalePrice()); //原价使用
        goods.setIs_allow_change_price(packageX.isAllowChangePrice()?1:0);//：是否允许询价 0 否，1是
        //根据后台编号设置请求数据的顺序，用于排序
        goods.setOrder_id(packageX.getOrder_id());
        goods.setLocalOrderId(packageX.getLocalOrderId());
        goods.setLocalUsuallyOrderId(packageX.getLocalUsuallyOrderId());
        goods.setIsCanUse(packageX.getIsCanUse());

        goods.setUsually(packageX.getUsually());
        goods.setSaleByPiece(packageX.getSaleByPiece());
        goods.setBoxPrice(packageX.getBoxPrice());
        goods.setMaxGroup(packageX.getMax_group());
        LogUtil.I(goods.getGoods_name() + " : " + goods.getSaleByPiece());
        return goods;
    }
    /**
     * Sold by price only on HSJ builds, and only when sale type is "2" and saleByPiece is "1".
     */
    public static boolean isSaleByPrice(com.obberia.db.entity.Package packageX) {
        if (!FlavorUtil.isHSJ())
            return false;
        if (packageX != null)
            return "2".equals(packageX.getSaleType()) && "1".equals(packageX.getSaleByPiece());
        return false;
    }
    public static boolean isSaleByPrice(Goods g) {
        if (!FlavorUtil.isHSJ())
            return false;

        if (g != null){
            // For Goods the same rule also requires the package flag "1", so plain goods never
            // qualify.
            if (!"1".equals(g.getIsPackage())) {
                return false;
            }
            return "2".equals(g.getSaleType()) && "1".equals(g.getSaleByPiece());
        }
        return false;
    }

    /**
     * 将源数据按照length长度进行拆分
     *
     * @param datas  源数据
     * @param length 拆分长度
     * @return 源数据被分割成length为单位长度的list
     */
    public static <T> List<List<T>> subWithLen(List<T> datas, int length) {
        // Unlike averageAssign, invalid input (null, empty list or length below 1) returns null
        // rather than an empty list.
        if (datas == null || datas.size() == 0 || length < 1) return null;
        List<List<T>> result = new ArrayList<>();
        // Ceiling division: 7 items with length 3 give 3 chunks, [0,3), [3,6) and [6,7). Chunks
        // are subList views of datas.
        int size = (datas.size() + length - 1) / length;//向上取整，最后一组取剩余的数据
        for (int i = 0; i < size; i++) {
            List<T> subList = datas.size() >= (i + 1) * length ? datas.subList(i * length, length * (i + 1)) : datas.subList(i * length, datas.size());
            result.add(subList);
        }
        return result;

    }

    public static double getNumLength(double value) {

        // Each call re-reads the sale configuration, including its preference migrations.
        int numLength = getSaleConfig().getNumLength();
        LogUtil.D("basebill bits:" + numLength);
        String format = null;
        if (numLength == 0){
            format = "0.0";
        } else if (numLength == 1){
            format = "0.00";
        } else if (numLength == 2){
            format = "0.000";
        }
        // Number length 0, 1 or 2 means one, two or three decimals, rounded with DecimalFormat's
        // default half-even mode. Locale.US keeps '.' as separator so Double.valueOf can parse the
        // result.
        DecimalFormat decimalFormat = new DecimalFormat(format, DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(decimalFormat.format(value));
    }

    /**
     * 设置商品数量小数位数
     *
     * @param value 待转换数量
     * @return double
     */
    public static double getNumLengthCpos(double value) {

        int numLength = getSaleConfig().getNumLength();
        LogUtil.D("basebill bits:" + numLength);
        if (numLength == 0){
            // Same mapping as getNumLength but through String.format. Any other number length
            // returns 0 rather than the value.
            return Double.parseDouble(String.format("%.1f", value));
        } else if (numLength == 1){
            return Double.parseDouble(String.format("%.2f", value));
        } else if (numLength == 2){
            return Double.parseDouble(String.format("%.3f", value));
        }
        return 0;
    }

    /**
     * @param argAmount 金额字符串
     * @return 是否是正确的金额(最多保留两位小数)
     */
    public static boolean isRightAmt(String argAmount) {
        // argAmount must be non-null; the matcher throws on null.
        return PATTERN.matcher(argAmount).matches();
    }

    public static boolean isNoCodeGoods(Goods g) {
        if (g == null)
            return false;
        // Goods with code "00000000" are the no-code item.
        if ("00000000".equals(g.getGoods_code()))
            return true;
        return false;
    }

    /**
     * 录入计重数据
     *
     * @param scaleData
     * @param saleType
     * @param goodsId
     */
    public static void insertWeightErrData(double scaleData, int saleType, int goodsId) {
        // Nothing is recorded unless weight upload is enabled in AppBaseData.
        if (AppBaseData.getInstance().isUploadWeight()) {
            WeightErrorData weightErrorData = new WeightErrorData();
            weightErrorData.setUpdateBy(AppBaseData.getInstance().getEmpId());
            weightErrorData.setScaledata(scaleData);
            weightErrorData.setGoodsId(goodsId);
            weightErrorData.setWeightType(saleType);
            long systemTime = SntpTimeManager.getInstance().getSystemTime();
            LogUtil.D("saleId:" + systemTime);
            // The SNTP millisecond time serves as the sale id, so two records in the same
            // millisecond share it.
            weightErrorData.setSaleId(systemTime);
            weightErrorData.setDateTime(SntpTimeManager.getInstance().getFormatSystemTime());
            CashierFunc.newInstance().insertWeightErrData(weightErrorData);
        }
    }

    /**
     * @return 生成一个订单号
     */
    public static String getOrderCode() {
        StringBuilder builder = new StringBuilder();
        // POS code, device millisecond time (not the SNTP clock), and two digits from 00 to 98,
        // since nextInt(99) never returns 99.
        builder.append(AppBaseData.getInstance().getPosCode()).append(System.currentTimeMillis())
                .append(String.format("%02d", new Random().nextInt(99)));
        return builder.toString();
    }

    /**
     * 生成商品信息
     * @param cashingMessage
     * @return
     */
    public static String generateGoodsInfo(HaveChooseCashingMessage cashingMessage) {
        // A null message gives "". Every item must have its Goods set, and a failing item is
        // logged and left out.
        if(cashingMessage==null) return "";
        List<HaveChooseItem> itemList = cashingMessage.getHaveChooseItems();
        JSONArray jsonArray = new JSONArray();
        for (HaveChooseItem item : itemList) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", item.Goods.getId());
                jsonObject.put("cateid", item.Goods.getCat_id());
                jsonObject.put("name", item.Goods.getGoods_name());
                // num, price, fee and favor come straight from the item's amount, real price,
                // payable amount and favor amount.
                jsonObject.put("num", item.getAmount());
                jsonObject.put("price", item.getRealPrice());
                jsonObject.put("fee", item.getOrgPayAmt());
                jsonObject.put("favor", item.getFavorAmt());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                LogUtil.w("json fail", e);
            }
        }
        return jsonArray.toString();
    }

    /**
     * (生成汇自付的商品信息)
     * @param cashingMessage
     * @return
     */
    public static String generateHzfGoodsJson(HaveChooseCashingMessage cashingMessage) {
        // message must be non-null here, unlike generateGoodsInfo. The bar code is sent as
        // goodsId.
        List<HaveChooseItem> itemList = cashingMessage.getHaveChooseItems();
        JSONArray jsonArray = new JSONArray();
        for (HaveChooseItem item : itemList) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("goodsId", item.Goods.getBar_code());
                jsonObject.put("goodsName", item.Goods.getGoods_name());
                jsonObject.put("quantity", item.getAmount());
                jsonObject.put("price", item.getRealPrice());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                LogUtil.w("json fail", e);
            }
        }
        return jsonArray.toString();
    }

    /**
     * (新版本汇自付的商品信息,字段有变化)
     * @param cashingMessage
     * @return
     */
    public static String generateHzfGoodsJsonNfc(HaveChooseCashingMessage cashingMessage) {
        // Same content as generateHzfGoodsJson, with the keys outGoodsId and title instead of
        // goodsId and goodsName.
        List<HaveChooseItem> itemList = cashingMessage.getHaveChooseItems();
        JSONArray jsonArray = new JSONArray();
        for (HaveChooseItem item : itemList) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("outGoodsId", item.Goods.getBar_code());
                jsonObject.put("title", item.Goods.getGoods_name());
                jsonObject.put("quantity", item.getAmount());
                jsonObject.put("price", item.getRealPrice());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                LogUtil.w("json fail", e);
            }
        }
        return jsonArray.toString();
    }

    /**
     * (新版本汇自付的商品信息,字段有变化)特殊为储值的时候上报商品[{"outGoodsId": "0","quantity": "1","price": 3000,"title": "储值收款"}]
     * @param prepayMoney
     * @return
     */
    public static String generateHzfGoodsJsonNfc(double prepayMoney) {

        // Stored-value top-ups are reported as one item with id "0" and quantity "1" as text.
        // prepayMoney is written as the number passed in, with no unit conversion.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("outGoodsId", "0");
                jsonObject.put("title", "储值收款");
                jsonObject.put("quantity", "1");
                jsonObject.put("price", prepayMoney);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                LogUtil.w("json fail", e);
            }

        return jsonArray.toString();
    }


    /**
     * 生成统一销售明细
     * @param message
     * @param datestr
     * @return
     */
    public static JSONArray  generateHsjGoodsDetails(HaveChooseCashingMessage message, String datestr) {
        // One object per item, each repeating the bill code, checkout time, customer, clerk and
        // cashier of the whole sale.
        List<HaveChooseItem> itemList = message.getHaveChooseItems();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = null;
        for (HaveChooseItem item : itemList) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("saleCode", message.getBillCode());
                jsonObject.put("checkoutAt", datestr);
                jsonObject.put("goodsId", item.getGoods().getId());
                jsonObject.put("goodsCode", item.getGoods().getGoods_code());
                jsonObject.put("goodsName", item.getGoods().getGoods_name());
                jsonObject.put("barcode", item.getGoods().getBar_code());
                jsonObject.put("totalAmount", item.getOrgPayAmt());
                // customerType is 0 without a member and 2 with one, in which case the member code
                // goes with it.
                if (message.getMs() ==null){
                    jsonObject.put("customerType", 0);
                    jsonObject.put("customerCode", "");
                } else {
                    jsonObject.put("customerType", 2);
                    jsonObject.put("customerCode", message.getMs().getMem_code()); 
                }
                //如果导购员不为空就上传
                if (isNull(message.getGuideName())){
                    // Clerk fields are blank unless a guide name is set; the guide id is sent as
                    // clerk code.
                    jsonObject.put("clerkCode", "");
                    jsonObject.put("clerkName", "");
                }else {
                    jsonObject.put("clerkCode",message.getGuideId());
                    jsonObject.put("clerkName", message.getGuideName());
                }
                jsonObject.put("cashierCode", AppBaseData.getInstance().getEmpCode());
                jsonObject.put("cashierName", AppBaseData.getInstance().getEmpName());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                LogUtil.w("json fail", e);
            }
        }
        return jsonArray;
    }




    /**
     * (汇自付库存查询接口,字段有变化)
     * @param cashingMessage
     * @return
     */
    public static String generateHzfStoreQueryForGoods(HaveChooseCashingMessage cashingMessage) {
        // Only ordinary sold lines are queried: verification lines, buy-and-give lines and lines
        // with isGive 1 are skipped.
        List<HaveChooseItem> itemList = cashingMessage.getHaveChooseItems();
        JSONArray jsonArray = new JSONArray();
        for (HaveChooseItem item : itemList) {
            if (!item.isVerification() && !item.isBuyGiveGoods && item.isGive != 1) {
                JSONObject result = new JSONObject();
                try {
                    result.put("goodsId", item.Goods.getId());
                    result.put("quantity", item.getAmount());
                    result.put("totalAmount", item.getOrgPayAmt());
                    jsonArray.put(result);
                } catch (JSONException e) {
                    LogUtil.w("json fail", e);
                }
            }
        }

        return jsonArray.toString();
    }

    /**
     * 生成支付列表
     * @param cashingMessage
     * @param datestr
     * @return
     */
    public static JSONArray generateHsjPayDetails(HaveChooseCashingMessage cashingMessage, String datestr, Payment zToBPayment) {
        // Each payment row gets a 1-based sequence number, its own amount and the bill total,
        // which is the same value on every row.
        List<SalesAndPayment> itemList = cashingMessage.getSapList();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = null;
        for (int i = 0; i < itemList.size(); i++) {
            SalesAndPayment payment = itemList.get(i);
            jsonObject = new JSONObject();
            try {
                jsonObject.put("saleCode", cashingMessage.getBillCode());
                jsonObject.put("checkoutAt", datestr);
                jsonObject.put("ino", i+1);
                jsonObject.put("paymentCode", payment.getPayment_code());
                jsonObject.put("thisAmount", payment.getAmount());
                jsonObject.put("totalAmount", cashingMessage.getRealPrice());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                LogUtil.w("json fail", e);
            }
        }

        // The optional extra payment is appended last with the next sequence number and its pay
        // amount.
        if(zToBPayment != null){
            jsonObject = new JSONObject();
            try {
                jsonObject.put("saleCode", cashingMessage.getBillCode());
                jsonObject.put("checkoutAt", datestr);
                jsonObject.put("ino", jsonArray.length() + 1);
                jsonObject.put("paymentCode", zToBPayment.getPayment_code());
                jsonObject.put("thisAmount", zToBPayment.getPayAmount());
                jsonObject.put("totalAmount", cashingMessage.getRealPrice());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                LogUtil.w("json fail", e);
            }
        }

        return jsonArray;
    }

    /**
     * 优惠数据补充活动信息
     * @param couponListStr
     * @param couponIdToPromId
     * @return
     */
    public static JSONArray generateHsjCouponDetails(String couponListStr, Map<String,Pair<Long,Long>> couponIdToPromId){
        // Returns the parsed data.coupon array with planId and disRuleId added to each coupon
        // whose schemeCode has an entry in the map. Missing data or coupon, or a parse error,
        // returns an empty array.
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonArg = new JSONObject(couponListStr);
            if(jsonArg.has("data")){
                JSONObject data = jsonArg.getJSONObject("data");
                if(data.has("coupon")&&!data.isNull("coupon")){
                    JSONArray couponArray = data.getJSONArray("coupon");
                    //遍历数组,补充活动信息
                    for (int i = 0; i < couponArray.length(); i++) {
                        JSONObject couponDeatil = couponArray.getJSONObject(i);
                        // getString throws when a coupon has no schemeCode, which ends the whole
                        // method with the empty array.
                        String couponCode = couponDeatil.getString("schemeCode");
                        Pair<Long, Long> pair = couponIdToPromId.get(couponCode);
                        if(pair != null) {
                            couponDeatil.put("planId",pair.first);
                            couponDeatil.put("disRuleId",pair.second);
                        }
                    }
                    // The returned array is the one just enriched; the local array is returned
                    // only when there are no coupons.
                    return couponArray;
                }
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * 设置抹零信息
     * @param cashingMessage
     */
    public static void caculateMoLing(HaveChooseCashingMessage cashingMessage){
        // Rounding-off is worked out on the amount left after the points-exchange payment and
        // discount, but subtracted from the full realPrice.
        double needPay = cashingMessage.getRealPrice();

        double jhtgPayAmount = cashingMessage.getJhtgPayAmount();
        double jhtgDiscountAmount = cashingMessage.getJhtgDiscountAmount();
        //抹零优惠应该在积分通兑优惠和积分通兑支付之后
        double useMon = MathUtils.refinedCaculationSubt(MathUtils.refinedCaculationSubt(needPay
               ,jhtgPayAmount),
                jhtgDiscountAmount);       //应收的钱

        //处理是否抹零
        LogUtil.I("之前抹零优惠："+cashingMessage.getTrunc());
        // The rounding-off amount comes from MolingUtil for the remaining payable amount.
        double dscAmtTrunc = MolingUtil.getMolingAmount(useMon,0);   //计算抹零金额

        LogUtil.I("抹零优惠："+dscAmtTrunc);
        needPay = cashingMessage.getRealPrice();
        // trunc is replaced, not added to. A second call without caculateReceive in between would
        // reduce realPrice again while trunc shows only the latest amount.
        cashingMessage.setTrunc(Double.valueOf(MathUtils.getFormatNumber2Dec(dscAmtTrunc)));
        // For realPrice 99.80 and a rounding-off of 0.80 the payable becomes 99.00, and
        // discountPrice grows by 0.80.
        cashingMessage.setRealPrice(MathUtils.refinedCaculationSubt(needPay,dscAmtTrunc));
        LogUtil.I("need: " + cashingMessage.getRealPrice());
        cashingMessage.setDiscountPrice(MathUtils.refinedCaculationAdd(dscAmtTrunc,cashingMessage.getDiscountPrice()));
    }



    /**
     * 设置积分通兑抹零信息
     * @param cashingMessage
     */
    public static void caculateMoLingJHTG(HaveChooseCashingMessage cashingMessage){
        // Applies a trunc already stored on the message. Unlike caculateMoLing it does not compute
        // one, so trunc must be set beforehand.
        double needPay = cashingMessage.getRealPrice();

        double trnc = cashingMessage.getTrunc();

        // Subtracting the same trunc again on a second call would reduce realPrice twice; the
        // method keeps no record of having run.
        needPay = MathUtils.refinedCaculationSubt(needPay,trnc);
        LogUtil.I("need: " + needPay);
        cashingMessage.setRealPrice(needPay);
        cashingMessage.setDiscountPrice(MathUtils.refinedCaculationAdd(trnc,cashingMessage.getDiscountPrice()));
    }

    /**
     * 取消抹零信息
     * @param cashingMessage
     */
    public static void caculateReceive(HaveChooseCashingMessage cashingMessage){

        // Reverses caculateMoLing. Nothing happens when trunc is 0, so calling it without
        // rounding-off in place is harmless.
        double dscAmtTrunc = cashingMessage.getTrunc();

        //取消抹零
        LogUtil.I("取消抹零： " + dscAmtTrunc);
        if(dscAmtTrunc==0) return;

           // 取消pos调整
            for (HaveChooseItem hci : cashingMessage.getHaveChooseItems()) {
                // Each item's favor list must be non-null.
                List<FavorDetailEntity> fdl = hci.getFavorDetailEntities();
                if (!fdl.isEmpty()) {
                    // Walks backwards so removing a detail does not shift the ones still to be
                    // checked.
                    for (int i =fdl.size()-1;i>=0;i--) {
                        FavorDetailEntity fe = fdl.get(i);
                        if (fe.getLocalFavorItem() == FavorDetailEntity.LocalFavorItem.DML) {
                            //DML手动抹零的需做回滚
                            double amt = fe.getFavorAmtEachItem();
                            // Manual rounding-off details give their amount back to the item's
                            // payable amount and take it out of its favor amount.
                            hci.setOrgPayAmt(MathUtils.refinedCaculationAdd(hci.getOrgPayAmt(), amt));
                            hci.setFavorAmt(MathUtils.refinedCaculationSubt(hci.getFavorAmt(), amt));
                            fdl.remove(i);
                        }
                    }
                }
            }


        // realPrice here is still the reduced amount, so adding trunc back restores it: 99.00 plus
        // 0.80 gives 99.80.
        double needPay = cashingMessage.getRealPrice();   //取整金额之前的付款金额

        cashingMessage.setTrunc(0.0);
        // discountPrice drops by the same trunc, keeping realPrice plus discountPrice unchanged.
        cashingMessage.setRealPrice(MathUtils.refinedCaculationAdd(needPay,dscAmtTrunc));
        cashingMessage.setDiscountPrice(MathUtils.refinedCaculationSubt(cashingMessage.getDiscountPrice(),dscAmtTrunc));
    }

    /**
     * 取消抹零信息
     * @param cashingMessage
     */
    public static void caculateReceiveMoling(HaveChooseCashingMessage cashingMessage){

        // Only clears trunc. realPrice, discountPrice and item favors stay as they are, unlike
        // caculateReceive.
        double dscAmtTrunc = cashingMessage.getTrunc();

        //取消抹零
        LogUtil.I("取消抹零： " + dscAmtTrunc);
        if(dscAmtTrunc==0) return;

        cashingMessage.setTrunc(0.0);
    }


    /**
     * 充值订单商品信息
     * @param cashingMessage
     * @return
     */
    public static String chargeGoodsInfo(HaveChooseCashingMessage cashingMessage){
        // Items must each have Goods set; failed items are logged and skipped.
        List<HaveChooseItem> itemList = cashingMessage.getHaveChooseItems();
        JSONArray jsonArray = new JSONArray();
        for (HaveChooseItem item : itemList) {
            JSONObject jsonObject = new JSONObject();
            try {
                if(isNull(item.Goods.getBar_code())){
                    jsonObject.put("goodsNo", "");
                } else {
                    jsonObject.put("goodsNo", item.Goods.getBar_code());
                }
                jsonObject.put("goodsName", item.Goods.getGoods_name());
                // Weighed goods always report quantity "1" as text. Others report the amount cast
                // to int, which truncates, so 2.5 becomes 2.
                if(item.Goods.getTo_weigh()==1){
                    jsonObject.put("quantity", "1");   // 计重商品设置为1份即可
                } else {
                    jsonObject.put("quantity", (int)item.getAmount());
                }
                // Price in cents, truncated by the int cast: 12.34 becomes "1234".
                jsonObject.put("price", ""+(int)MathUtils.refinedCaculationMulti(item.realPrice,100));  //价格以分为单位
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                LogUtil.w("json fail", e);
            }
        }
        return jsonArray.toString();
    }

    /**
     * 获取自定义支付项目列表
     *
     * @return 自定义支付项目列表
     */
    public static List<Payment> getPaymentZDY() {
        // A placeholder payment with code "0" always comes first, ahead of the custom payments.
        List<Payment> pay_list = new ArrayList<>();
        Payment pay_def = new Payment();
        pay_def.setPayment_code("0");
        pay_def.setPayment_name("未定义");
        pay_list.add(pay_def);
        List<Payment> zdy_list = CashierFunc.newInstance().selectAllZDY();
        // HSJ builds leave out cash, the payments matched by isJF and isHYZF, and the code "0X";
        // other builds list every custom payment.
        if(FlavorUtil.isHSJ()) {
            List<Payment> temp = new ArrayList<>();
            for (Payment p : zdy_list) {
                // 过滤
                String pc = p.getPayment_code();
                if (!PosPayment.isCash(pc)
                        && !PosPayment.isJF(pc)
                        && !PosPayment.isHYZF(pc)
                        && !"0X".equals(pc)) {
                    temp.add(p);
                }
            }
            pay_list.addAll(temp);
        } else {
            pay_list.addAll(zdy_list);
        }
        return pay_list;
    }

    /**
     * 获取组合按键存值
     * @return json {@link KeyMapParams}
     */
    public static KeyMapParams getKeyMapParams() {
        KeyMapParams params = new KeyMapParams();
        List<String> jsons = CashierFunc.newInstance().selectKeyParams();
        LogUtil.D("json keymap params:" + jsons.toString());
        // Exactly six stored groups are required; otherwise every key list stays unset. The last
        // group is parsed with the order parser.
        if (jsons.size() == 6) { // 6个分组
            params.setAllList(JsonUtil.jsonToKeyEvent(jsons.get(0)));
            params.setSaleList(JsonUtil.jsonToKeyEventSale(jsons.get(1)));
            params.setCashList(JsonUtil.jsonToKeyEventCash(jsons.get(2)));
            params.setBillList(JsonUtil.jsonToKeyEventBill(jsons.get(3)));
            params.setOrderList(JsonUtil.jsonToKeyEventOrder(jsons.get(4)));
            params.setMemberList(JsonUtil.jsonToKeyEventOrder(jsons.get(5)));
        }
        return params;
    }

    /**
     * Two label fields: a serial fixed at "01" with its caption shown, and a whole-bill remark
     * holding payAt. Field ids 19 and 11 identify the fields.
     */
    public static List<PrepackLable> getDrinkMarkTemplate(String payAt) {
        List<PrepackLable> result = new ArrayList<>();
        PrepackLable label = new PrepackLable();
        label.setName("序号");
        label.setShowLableKey(true);
        label.setDefaultValue("01");
        label.setId(19);

        label.setAdd(true);
        label.setBarcodeHeight(4);
        label.setBold(false);
        label.setFontSize(0);
        label.setHumanReadable(true);
        label.setUp_down(false);
        label.setX(0);
        label.setxScale(1);
        label.setY(5);
        label.setyScale(1);
        result.add(label);

        label = new PrepackLable();
        label.setName("整单备注");
        label.setShowLableKey(true);
        label.setDefaultValue(payAt);
        label.setId(11);
        label.setAdd(true);
        label.setBarcodeHeight(4);
        label.setBold(false);
        label.setFontSize(0);
        label.setHumanReadable(false);
        label.setUp_down(false);
        label.setX(0);
        label.setxScale(1);
        label.setY(11);
        label.setyScale(1);
        result.add(label);
        return result;
    }

    /**
     * 返回自定义模版对象集合
     *
     * @return {@link PrepackLable}
     */
    public static List<PrepackLable> getDrinkDefaultTemplate() {
        // Returns the eight-field drink label template. Values such as product name, price, time
        // and date are fixed sample text shown in the template.
        List<PrepackLable> result = new ArrayList<>();
        PrepackLable label = new PrepackLable();
        label.setId(0);
        label.setName("店名");
        String branchName = AppBaseData.getInstance().getBranchName();
        // The store name falls back to sample text when AppBaseData has no branch name.
        label.setDefaultValue(branchName==null?"示例门店":branchName);
        label.setShowLableKey(false);

        label.setAdd(true);
        label.setBarcodeHeight(4);
        label.setBold(false);
        label.setFontSize(0);
        label.setHumanReadable(false);
        label.setUp_down(false);
        label.setX(0);
        label.setxScale(1);
        label.setY(0);
        label.setyScale(1);
        result.add(label);

        label = new PrepackLable();
        label.setName("品名");
        label.setShowLableKey(false);
        label.setDefaultValue("西红柿");
        label.setId(1);

        label.setAdd(true);
        label.setBarcodeHeight(4);
        label.setBold(false);
        label.setFontSize(0);
        label.setHumanReadable(false);
        label.setUp_down(false);
        label.setX(0);
        label.setxScale(1);
        label.setY(11);
        label.setyScale(1);
        result.add(label);

        label = new PrepackLable();
        label.setName("单价");
        label.setShowLableKey(true);
        label.setDefaultValue("2.00");
        label.setUp_down(true);

        label.setId(2);
        label.setAdd(true);
        label.setBarcodeHeight(4);
        label.setBold(false);
        label.setFontSize(0);
        label.setHumanReadable(false);
        label.setUp_down(false);
        label.setX(19);
        label.setxScale(1);
        label.setY(15);
        label.setyScale(1);
        result.add(label);

        label = new PrepackLable();
        label.setName("序号");
        label.setShowLableKey(true);
        label.setDefaultValue("01");
        label.setId(19);

        label.setAdd(true);
        label.setBarcodeHeight(4);
        label.setBold(false);
        label.setFontSize(0);
        label.setHumanReadable(true);
        label.setUp_down(false);
        label.setX(0);
        label.setxScale(1);
        label.setY(5);
        label.setyScale(1);
        result.add(label);

        label = new PrepackLable();
        label.setName("口味");
        label.setShowLableKey(true);
        label.setUp_down(true);
        label.setDefaultValue("加糖");
        label.setId(20);

        label.setAdd(true);
        label.setBarcodeHeight(4);
        label.setBold(false);
        label.setFontSize(0);
        label.setHumanReadable(false);
        label.setUp_down(false);
        label.setX(0);
        label.setxScale(1);
        label.setY(20);
        label.setyScale(1);
        result.add(label);

        label = new PrepackLable();
        label.setName("包装时间");
        label.setShowLableKey(false);
        label.setDefaultValue("16:22");
        label.setId(9);

        label.setAdd(true);
        label.setBarcodeHeight(4);
        label.setBold(false);
        label.setFontSize(0);
        label.setHumanReadable(false);
        label.setUp_down(false);
        label.setX(18);
        label.setxScale(1);
        label.setY(25);
        label.setyScale(1);
        result.add(label);

        label = new PrepackLable();
        label.setName("包装日期");
        label.setShowLableKey(false);
        label.setDefaultValue("2019/09/02");
        label.setId(8);

        label.setAdd(true);
        label.setBarcodeHeight(4);
        label.setBold(false);
        label.setFontSize(0);
        label.setHumanReadable(false);
        label.setUp_down(false);
        label.setX(0);
        label.setxScale(1);
        label.setY(25);
        label.setyScale(1);
        result.add(label);

        label = new PrepackLable();
        label.setName("多页码");
        label.setShowLableKey(false);
        label.setDefaultValue("1/2");
        label.setId(21);

        label.setAdd(true);
        label.setBarcodeHeight(4);
        label.setBold(false);
        label.setFontSize(0);
        label.setHumanReadable(false);
        label.setUp_down(false);
        label.setX(30);
        label.setxScale(1);
        label.setY(5);
        label.setyScale(1);
        result.add(label);

        return result;
    }

    /**
     * (线下商品上架)
     *
     * @return {@link PrepackLable}
     */
    public static List<PrepackLable> getShelvesDefaultTemplate(){
        // Two-field shelf label: product name at the top and price below it, with only the price
        // caption shown.
        List<PrepackLable> result = new ArrayList<>();
        PrepackLable label = new PrepackLable();
        label.setName("品名");
        label.setShowLableKey(false);
        label.setDefaultValue("西红柿");
        label.setId(1);
        label.setAdd(true);
        label.setBarcodeHeight(4);
        label.setBold(false);
        label.setFontSize(0);
        label.setHumanReadable(false);
        label.setUp_down(false);
        label.setX(0);
        label.setxScale(1);
        label.setY(0);
        label.setyScale(1);
        result.add(label);

        label = new PrepackLable();
        label.setName("单价");
        label.setShowLableKey(true);
        label.setDefaultValue("2.00");
        label.setId(2);
        label.setAdd(true);
        label.setBarcodeHeight(4);
        label.setBold(false);
        label.setFontSize(0);
        label.setHumanReadable(false);
        label.setUp_down(false);
        label.setX(0);
        label.setxScale(1);
        label.setY(5);
        label.setyScale(1);
        result.add(label);

        return result;
    }

    /**
     * (线下商品上架样式2)
     *
     * @return {@link PrepackLable}
     */
    public static List<PrepackLable> getShelvesDefaultTemplate2(){
        // Same as the first shelf template plus a bar code field (id 3) printed with
        // human-readable text.
        List<PrepackLable> result = new ArrayList<>();
        PrepackLable label = new PrepackLable();
        label.setName("品名");
        label.setShowLableKey(false);
        label.setDefaultValue("西红柿");
        label.setId(1);
        label.setAdd(true);
        label.setBarcodeHeight(4);
        label.setBold(false);
        label.setFontSize(0);
        label.setHumanReadable(false);
        label.setUp_down(false);
        label.setX(0);
        label.setxScale(1);
        label.setY(0);
        label.setyScale(1);
        result.add(label);

        label = new PrepackLable();
        label.setName("单价");
        label.setShowLableKey(true);
        label.setDefaultValue("2.00");
        label.setId(2);
        label.setAdd(true);
        label.setBarcodeHeight(4);
        label.setBold(false);
        label.setFontSize(0);
        label.setHumanReadable(false);
        label.setUp_down(false);
        label.setX(0);
        label.setxScale(1);
        label.setY(5);
        label.setyScale(1);
        result.add(label);

        label = new PrepackLable();
        label.setName("商品条码");
        label.setShowLableKey(false);
        label.setDefaultValue("商品条码");
        label.setId(3);
        label.setAdd(true);
        label.setBarcodeHeight(4);
        label.setBold(false);
        label.setFontSize(0);
        label.setHumanReadable(true);
        label.setUp_down(false);
        label.setX(0);
        label.setxScale(1);
        label.setY(16);
        label.setyScale(1);
        result.add(label);

        return result;
    }

    /**
     * @return 预包装默认模板
     */
    @SuppressWarnings("ConstantConditions")
    public static List<PrepackLable> getPrepackDefaultTemplates() {

        // Seven-field prepack template that starts with a QR code field (id 18) with an empty
        // default value. The remaining fields place name, price, bar code, total, weight and date.
        List<PrepackLable> result = new ArrayList<>();

        PrepackLable lc = new PrepackLable();
        lc.setId(18);
        lc.setName("二维码");
        lc.setDefaultValue("");
        lc.setShowLableKey(true);
        lc.setAdd(true);
        lc.setBarcodeHeight(4);
        lc.setBold(false);
        lc.setFontSize(0);
        lc.setHumanReadable(false);
        lc.setUp_down(false);
        lc.setX(30);
        lc.setxScale(1);
        lc.setY(0);
        lc.setyScale(1);
        result.add(lc);

        PrepackLable label = new PrepackLable();
        label.setName("品名");
        label.setShowLableKey(false);
        label.setDefaultValue("西红柿");
        label.setId(1);
        label.setAdd(true);
        label.setBarcodeHeight(4);
        label.setBold(false);
        label.setFontSize(0);
        label.setHumanReadable(false);
        label.setUp_down(false);
        label.setX(0);
        label.setxScale(1);
        label.setY(1);
        label.setyScale(1);
        result.add(label);

        label = new PrepackLable();
        label.setName("单价");
        label.setShowLableKey(true);
        label.setDefaultValue("2.00");
        label.setUp_down(true);

        label.setId(2);
        label.setAdd(true);
        label.setBarcodeHeight(4);
        label.setBold(false);
        label.setFontSize(0);
        label.setHumanReadable(false);
        label.setUp_down(false);
        label.setX(0);
        label.setxScale(1);
        label.setY(6);
        label.setyScale(1);
        result.add(label);

        label = new PrepackLable();
        label.setName("条码");
        label.setShowLableKey(false);
        label.setDefaultValue("条码");
        label.setId(3);
        label.setAdd(true);
        label.setBarcodeHeight(4);
        label.setBold(false);
        label.setFontSize(0);
        label.setHumanReadable(true);
        label.setUp_down(false);
        label.setX(0);
        label.setxScale(1);
        label.setY(16);
        label.setyScale(1);
        result.add(label);

        label = new PrepackLable();
        label.setName("总价");
        label.setShowLableKey(true);
        label.setUp_down(true);
        label.setDefaultValue("20.00");
        label.setId(4);

        label.setAdd(true);
        label.setBarcodeHeight(4);
        label.setBold(false);
        label.setFontSize(0);
        label.setHumanReadable(false);
        label.setUp_down(false);
        label.setX(19);
        label.setxScale(1);
        label.setY(11);
        label.setyScale(1);
        result.add(label);

        label = new PrepackLable();
        label.setId(7);
        label.setName("重量");
        label.setUp_down(true);
        label.setDefaultValue("10.00");
        label.setShowLableKey(true);
        label.setAdd(true);
        label.setBarcodeHeight(4);
        label.setBold(false);
        label.setFontSize(0);
        label.setHumanReadable(false);
        label.setUp_down(false);
        label.setX(0);
        label.setxScale(1);
        label.setY(11);
        label.setyScale(1);
        result.add(label);

        label = new PrepackLable();
        label.setId(8);
        label.setName("包装日期");
        label.setShowLableKey(true);
        label.setDefaultValue("2019/09/02");

        label.setAdd(true);
        label.setBarcodeHeight(4);
        label.setBold(false);
        label.setFontSize(0);
        label.setHumanReadable(false);
        label.setUp_down(false);
        label.setX(0);
        label.setxScale(1);
        label.setY(25);
        label.setyScale(1);
        result.add(label);

        return result;
    }

    /**
     * @return 预包装默认模板2
     */
    @SuppressWarnings("ConstantConditions")
    public static List<PrepackLable> getPrepackDefaultTemplates2() {

        List<PrepackLable> result = new ArrayList<>();

        PrepackLable label = new PrepackLable();
        label.setName("品名");
        label.setShowLableKey(false);
        label.setDefaultValue("西红柿");
        label.setId(1);
        label.setAdd(true);
        label.setBarcodeHeight(4);
        label.setBold(false);
        label.setFontSize(0);
        label.setHumanReadable(false);
        label.setUp_down(false);
        label.setX(0);
        label.setxScale(1);
        label.setY(1);
        label.setyScale(1);
        result.add(label);

        label = new PrepackLable();
        label.setName("单价");
        label.setShowLableKey(true);
        label.setDefaultValue("2.00");
        label.setUp_down(true);

        label.setId(2);
        label.setAdd(true);
        label.setBarcodeHeight(4);
        label.setBold(false);
        label.setFontSize(0);
        label.setHumanReadable(false);
        label.setUp_down(false);
        label.setX(0);
        label.setxScale(1);
        label.setY(11);
        label.setyScale(1);
        result.add(label);

        label = new PrepackLable();
        label.setName("条码");
        label.setShowLableKey(false);
        label.setDefaultValue("条码");
        label.setId(3);
        label.setAdd(true);
        label.setBarcodeHeight(4);
        label.setBold(false);
        label.setFontSize(0);
        label.setHumanReadable(true);
        label.setUp_down(false);
        label.setX(0);
        label.setxScale(1);
        label.setY(16);
        label.setyScale(1);
        result.add(label);

        label = new PrepackLable();
        label.setName("总价");
        label.setShowLableKey(true);
        label.setUp_down(true);
        label.setDefaultValue("20.00");
        label.setId(4);

        label.setAdd(true);
        label.setBarcodeHeight(4);
        label.setBold(false);
        label.setFontSize(0);
        label.setHumanReadable(false);
        label.setUp_down(false);
        label.setX(19);
        label.setxScale(1);
        label.setY(11);
        label.setyScale(1);
        result.add(label);

        label = new PrepackLable();
        label.setId(7);
        label.setName("重量");
        label.setUp_down(true);
        label.setDefaultValue("10.00");
        label.setShowLableKey(true);
        label.setAdd(true);
        label.setBarcodeHeight(4);
        label.setBold(false);
        label.setFontSize(0);
        label.setHumanReadable(false);
        label.setUp_down(false);
        label.setX(0);
        label.setxScale(1);
        label.setY(6);
        label.setyScale(1);
        result.add(label);

        label = new PrepackLable();
        label.setId(8);
        label.setName("包装日期");
        label.setShowLableKey(true);
        label.setDefaultValue("2019/09/02");

        label.setAdd(true);
        label.setBarcodeHeight(4);
        label.setBold(false);
        label.setFontSize(0);
        label.setHumanReadable(false);
        label.setUp_down(false);
        label.setX(0);
        label.setxScale(1);
        label.setY(25);
        label.setyScale(1);
        result.add(label);

        return result;
    }

    /**
     * Returns [column index, font index, column count, font size], or null when neither cols nor
     * the older column preference is set.
     */
    public static int[] getColumnAndFontSize() {
        String cols = getCols();
        LogUtil.D("index:" + cols);
        List<String> list_column = new ArrayList<>();
        // Index i maps to i+2 columns, so indices 0-18 cover 2 to 20 columns.
        for (int i = 0; i < 19; i++) {
            list_column.add(String.valueOf(i + 2));
        }

        List<String> list_font_size = new ArrayList<>();
        // Font sizes 12 to 30, so index i maps to size i+12.
        for (int i = 12; i <= 30; i++) {
            list_font_size.add(String.valueOf(i));
        }

        // Falls back to the column preference when cols is empty. Both hold
        // "columnIndex,fontIndex".
        if(TextUtils.isEmpty(cols)){
            String string = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "column");
            if (isNull(string)) return null;

            int[] result = new int[4];

            String[] split = string.split(",");

            result[0] = Integer.parseInt(String.valueOf(split[0]));
            result[1] = Integer.parseInt(String.valueOf(split[1]));

            // Stored "3,4" yields [3, 4, 5, 16]. An index outside 0-18 throws
            // IndexOutOfBoundsException.
            result[2] = Integer.parseInt(list_column.get(result[0]));
            result[3] = Integer.parseInt(list_font_size.get(result[1]));

            return result;
        }


        // Same parsing for the newer cols value written by saveCols.
        int[] result = new int[4];

        String[] split = cols.split(",");

        result[0] = Integer.parseInt(String.valueOf(split[0]));
        result[1] = Integer.parseInt(String.valueOf(split[1]));

        result[2] = Integer.parseInt(list_column.get(result[0]));
        result[3] = Integer.parseInt(list_font_size.get(result[1]));
        return result;
    }

    /**
     * 保存列数与字号配置
     *
     * @param col       列数索引
     * @param font      字号索引
     */
    public static void saveCols(int col, int font) {
        // Stores indices, not sizes, in the "col,font" form that getColumnAndFontSize parses.
        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "cols", col + "," + font);
    }
    public static String getCols(){
        // Empty when saveCols has never run.
        return SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "cols");
    }

    public static boolean isOffline() {
        // Offline mode is line_model 1; any other stored value, including unset, counts as online.
        return SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "line_model") == 1;
    }

    /** 按商品金额占比拆分分摊
     * @param cis  选中的商品信息
     * @param originAmt 参与分摊的商品原价总额
     * @param sumActual 按占比分摊到各商品并从原价中扣除的金额
     */
    public static void disCount(List<HaveChooseItem> cis, double originAmt, double sumActual) {
        // Spreads sumActual across items in proportion to sale price times amount, sets each
        // item's payable and real price, and adds the reduction to its favor. dtAmount totals what
        // has been spread so far, rounded to cents.
        double dtAmount =0.0;//已分摊金额之和
        for (int i = 0; i < cis.size(); i++) {
            HaveChooseItem clt = cis.get(i);
            Goods goods = clt.getGoods();

            // Line value from sale price and amount. Items A at 10 and B at 30 with originAmt 40
            // and sumActual 8 get shares 2 and 6, so payable 8 and 24.
            double amount = MathUtils.multiply(goods.getSale_price(), clt.getAmount(), 3);//原价*数量
            // The share keeps eight decimals here and is rounded only when added to dtAmount and
            // when subtracted from the line value.
            double rate = MathUtils.multiply(MathUtils.divide(amount, originAmt, 8), sumActual, 8);//按占比分摊的金额
            // Three items of 10 sharing 10 each get 3.33333333: dtAmount runs 3.33, 6.66, 9.99 and
            // each payable rounds to 6.67.
            dtAmount = MathUtils.add(dtAmount, rate, 2);
            double saleActual = MathUtils.subtract(amount, rate, 2); //计算每个商品分摊后的值

            //最后一个商品补齐分摊误差
            if(i == (cis.size()-1)){
                // The last item absorbs the rounding gap: dtAmount 9.99 is below 10, so its
                // payable drops by 0.01 to 6.66 and the payables total exactly 20.
                if(dtAmount > sumActual){
                    saleActual = MathUtils.add(saleActual, MathUtils.subtract(dtAmount, sumActual, 2), 2);
                } else if (dtAmount < sumActual) {
                    saleActual = MathUtils.subtract(saleActual, MathUtils.subtract(sumActual, dtAmount, 2), 2);
                }
            }

            // Favor is recomputed from the unrounded line value minus the final payable and added
            // to any favor the item already had.
            double oldAllPriceNew = MathUtils.refinedCaculationMulti(goods.getSale_price(), clt.getAmount());//原价*数量
            double favor = MathUtils.hsjRefinedCaculationSub(oldAllPriceNew, saleActual);//原价*数量-分摊后的值

            clt.setOrgPayAmt(saleActual); //实付为分摊后的值
            clt.setOrgTotalAmt(oldAllPriceNew);
            // realPrice is set to the line payable, not a unit price.
            clt.setFavorAmt(MathUtils.hsjRefinedCaculationAdd(clt.getFavorAmt(), favor));
            clt.setRealPrice(saleActual);

        }
    }

    /**
     * 该收银员是否有改价的权限
     *
     * @return
     */
    public static boolean isPricePrivilege() {
        //0 代表不允许改价
        return AppBaseData.getInstance().getEmpPricePrivilege() == 1;
    }

    /**
     * 是否销售页非多属性商品不弹单位弹框
     *
     * @return
     */
    public static boolean isNoKgInSale() {
        // Skips the unit dialog on the sale page only when the system weight unit is 1 and the
        // check_sale preference is 1.
        SystemConfigBean configBean = getSystemConfig();
        int check_sale = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "check_sale");
        return configBean.getWeightUnit() == 1 && check_sale == 1;
    }

    /**
     * 是否预包装非多属性商品不弹单位弹框
     *
     * @return
     */
    public static boolean isNoKgInPrepack() {
        // Same rule for prepack pages, using check_pre_packaged.
        SystemConfigBean configBean = getSystemConfig();
        int check_prepackaged = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "check_pre_packaged");
        return configBean.getWeightUnit() == 1 && check_prepackaged == 1;
    }


    /**
     * 是否货架页非多属性商品不弹单位弹框
     *
     * @return
     */
    public static boolean isNoKgInShelve() {
        // Same rule for shelf labels, using check_label.
        SystemConfigBean configBean = getSystemConfig();
        int check_label = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "check_label");
        return configBean.getWeightUnit() == 1 && check_label == 1;
    }

    /**
     * 解析处理服务器返回的信息
     *
     * @param jo 服务器给的json
     * @return
     * @throws JSONException
     */
    public static String handleErrorMsg(JSONObject jo, String op) throws JSONException {
        // Picks the first usable text: message, then error, then msg, and finally op followed by a
        // fixed failure suffix. Keys that are present but JSON null are skipped.
        if (jo == null)
            return "json obj is null";

        //先展示给用户
        if (jo.has("message") && !jo.isNull("message")) {
            // On Cpos builds of the YIKELAI flavor an error of "noAccount" is returned in place of
            // the message, so callers can detect it by equality.
            if (jo.has("error") && !jo.isNull("error") && MyResManager.getInstance().isCpos()
                    && FlavorUtil.isYIKELAI()){
                String error = jo.getString("error");
                if ("noAccount".equals(error)){
                    return "noAccount";
                }
            }
            // message wins over error and msg whenever it is present and not null.
            return jo.getString("message");
        } else if (jo.has("error") && !jo.isNull("error")) {
            return jo.getString("error");
        } else if (jo.has("msg") && !jo.isNull("msg")) {
            return jo.getString("msg");
        }
        // Reached when none of the keys carry text.
        return op + "处理失败";
    }

    /**
     * 去除无用的0尾巴
     *
     * @param value
     * @return 去掉小数末尾0后的字符串，无法解析时原样返回
     */
    public static String removeUselessZeroAfterDot(String value) {
        // Unparseable text, including null, comes back unchanged because the exception is ignored.
        try {
            double val = Double.parseDouble(value);
            value = removeUselessZeroAfterDot(val);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 去除无用的0尾巴
     *
     * @param value
     * @return 去掉小数末尾0后的字符串
     */
    public static String removeUselessZeroAfterDot(double value) {
        // Double.toString gives "3.0" for whole numbers and scientific notation for very large or
        // small magnitudes.
        String val = value + "";
        // Scientific forms such as "1.0E7" are first reformatted through getFormatNumber2Dec so
        // the split below sees plain digits.
        if (val.contains("E")) {//科学计数法时先格式化
            val = MathUtils.getFormatNumber2Dec(value);
        }
        String result = val;
        if (val.contains(".")) {
            String[] split = val.split("\\.");
            if (split.length > 1) {
                double x = Double.valueOf(split[0]);
                // Whole values drop the fraction: 3.0 becomes "3".
                if (x == value)//如果.前面就已经与原来是一个数了，那么返回该值即可
                    result = split[0];
                else {
                    char[] chars = split[1].toCharArray();
                    int count = 0;
                    // Counts trailing zeros in the fraction and cuts them: "2.50" becomes "2.5".
                    for (int j = chars.length - 1; j >= 0; j--) {
                        if (chars[j] == '0')   // 统计末尾的0
                            count++;
                        else
                            break;
                    }
                    String format = split[1].substring(0, split[1].length() - count);
                    result = split[0] + "." + format;
                }
            } else result = split[0];
        }
        return result;
    }

    /**
     * 保存其他配置
     *
     * @param position
     * @return
     */
    public static String saveConfigOther(int position, int value) {
        // Returns the updated string without saving it; callers such as getBarCodeConfig store it
        // themselves.
        String saleConfigOther = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "sale_config_other");
        StringBuilder saleConfigOtherBuilder = new StringBuilder();
        if (saleConfigOther.isEmpty()) {
            saleConfigOther = Constants.CONFIG_OTHER;
        }
        // Replaces exactly one character. A value with more than one digit would lengthen the
        // string and shift every later position. position must be inside the string, else
        // substring throws.
        saleConfigOtherBuilder.append(saleConfigOther.substring(0, position)).append(value).append(saleConfigOther.substring(position + 1));
        return saleConfigOtherBuilder.toString();
    }

    /**
     * 保存系统配置
     *
     * @param position 索引值
     * @param str      值
     */
    public static void saveSystemConfig(int position, Object str) {
        // Unlike saveConfigOther and saveConfig, this one saves the result straight to
        // system_config.
        String systemConfig = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "system_config");
        StringBuilder saleConfigBuilder = new StringBuilder();
        if (systemConfig.isEmpty())
            systemConfig = Constants.CONFIG_SYSTEM;//默认配置
        saleConfigBuilder.append(systemConfig.substring(0, position)).append(str)
                .append(systemConfig.substring(position + 1));
        // str is appended through its string form, so it must render as a single character to keep
        // later positions in place.
        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "system_config", saleConfigBuilder.toString());
    }

    /**
     * 保存销售页配置
     *
     * @param position 索引值
     * @param str      值
     */
    public static String saveConfig(int position, int str) {
        // Returns the edited sale_config without saving it. An empty value starts from the
        // flavor's default layout.
        String systemConfig = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "sale_config");
        StringBuilder saleConfigBuilder = new StringBuilder();
        if (systemConfig.isEmpty()) {
            if (FlavorUtil.isHSJ()) {
                systemConfig = Constants.CONFIG_SALE_HSJ;
            }else {
                systemConfig = Constants.CONFIG_SALE;
            }
        }
        // Example: position 1 with value 3 replaces only the second digit, as getSaleConfig does
        // when it normalises truncation decimals.
        return saleConfigBuilder.append(systemConfig.substring(0, position)).append(str)
                .append(systemConfig.substring(position + 1, systemConfig.length())).toString();
    }

    /**
     * 根据商户的其它功能编码，判断是否启用扩展功能
     * @param code
     * @return
     */
    public static boolean isInPosOptOtherFuncCode(String code) {
        // Only HSJ builds have extended function codes; other builds always return false.
        if(FlavorUtil.isHSJ()){
            return AppBaseData.getInstance().getHsjOtherFuncCodeList().contains(code);
        }
        return false;
    }

    /**
     * Focus is requested before showing the soft keyboard, since the input method attaches to the
     * focused view.
     */
    public static void showInput(View view) {
        view.requestFocus();
        InputMethodManager imManager = (InputMethodManager) ApplicationUtil.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
        imManager.showSoftInput(view, 0);
    }
/**
 * 隐藏键盘
 */
public static void hideKeyboard(View v){
    v.clearFocus();
    // The window token of v identifies which window's keyboard to hide; a missing input method
    // service is tolerated.
    InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if(imm!=null){
        imm.hideSoftInputFromWindow(v.getWindowToken(),0);
    }
}


    /**
     * Accepts http, https or ftp with a domain ending in 2-6 letters, localhost, or a dotted
     * four-part number, optionally a port, and a path without spaces.
     */
    public static boolean isValidUrlByRegex(String url) {
        if (url == null) {
            return false;
        }
        String regex = "^(https?|ftp)://(?:(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,6}|localhost|\\d{1,3}(\\.\\d{1,3}){3})(?::\\d+)?(?:/?|/\\S+)$";
        return url.matches(regex);
    }

    /**
     * Accepts anything java.net.URL parses and converts to a URI, including schemes and hosts the
     * regex version rejects. Null is rejected because URL throws MalformedURLException for it.
     */
    public static boolean isValidUrl(String url) {
        // 检测是否为有效的URL格式
        try {
            new URL(url).toURI();
        } catch (MalformedURLException | URISyntaxException e) {
            return false;
        }
        return true;
    }

    /**
     * 将阿拉伯数字转为中文数字
     *
     * @param num 待转换的数 
     * @return 中文数字
     */
    public static String numberToChinese(int num) {
        // Works in four-digit sections from the lowest up, each followed by its unit for ten
        // thousand or a hundred million. Negative input skips the loop and returns "".
        if (num == 0) {
            return "零";
        }
        String unitPos = "";
        String strIns = "";
        boolean needZero = false;
        int temp = 0;
        int index = 0;

        // For 10001 the low section 1 gives "一", and because it is below 1000 the next pass puts
        // the zero character in front before adding "一万", giving "一万零一".
        while (num > 0) {
            // Each pass takes the lowest four digits and then drops them, so index counts sections
            // for weight_units.
            temp = num % 10000; // 取余，为每一节的数值
            if (needZero) {
                unitPos = nums[0] + unitPos; // 补“零”
            }
            strIns = sectionTrans(temp); // 节权转换
            // 说明：sectionTrans()函数将传进的一个四位数转为汉字表示，
            // 每四位数占有一个亿/万的计量单位，所以最后要加上当前的计量单位
            strIns += (temp != 0) ? weight_units[index] : weight_units[0];

            unitPos = strIns + unitPos;
            // A zero is needed only when this section is non-zero and has fewer than four digits.
            // An all-zero section such as in 100000 adds nothing.
            needZero = (temp < 1000) && (temp > 0); // 判断是否需要补“零”
            num = num / 10000;

            index++;
        }

        // Short results starting with "一十" drop the leading one: 10 gives "十" and 15 gives "十五".
        if (((unitPos.length()==2) || unitPos.length()==3) && unitPos.contains("一十")) {
            unitPos = unitPos.substring(1, unitPos.length());
        }
        // Longer results starting with "一十" lose the leading one as well: 100000 yields "十万",
        // while "一百一十" for 110 is untouched because the pair is not at the start.
        if (unitPos.indexOf("一十") == 0) {
            return unitPos.replaceFirst("一十", "十");
        } else {
            return unitPos;
        }
    }

    /**
     * 将一个四位以下的数字转为中文
     *
     * @param num 四位以下的数
     * @return 中文数字
     */
    public static String sectionTrans(int num) {
        // zero starts true so trailing zeros, as in 1000, produce nothing; only zeros between
        // non-zero digits add one zero character.
        boolean zero = true;
        StringBuilder builder = new StringBuilder();
        int temp = 0;
        int index = 0;

        // Reads digits from the right. For 1001: "一", then one zero character for the first 0,
        // nothing for the second, then "一千", giving "一千零一". Input 0 gives "".
        while (num > 0) {
            temp = num % 10; // 取当前个位的数字
            // Several zeros in a row produce a single zero character, because zero stays true
            // until a non-zero digit resets it.
            if (temp == 0) {
                // 如果为0且不为前一个数字，则需要用“零”占位
                if (!zero) {
                    // 这里相当于1001这样数字的中间位，如果出现上一个数字不为“零”，
                    // 则该位要用“零”补上，之后再将zero标志位改为true，表明前一个位为“零”
                    // 若前一个数已经是“零”了，则不应该再有任何关于0的表述
                    zero = true;
                    builder.insert(0, nums[temp]);
                }
                // 如果这个0不是1001中的占位0，而是1000这样的末尾0，则zero不变，
                // 因为还要在这个0前面加上“千”的量词
            } else {
                // 当前个位的数字不为0时，先写该位数字的量词，如千、百、十，
                // 再写该数字，这里可以确保能够构成"二"而不是“两”，即二十而非两十
                builder.insert(0, pos_units[index]);
                builder.insert(0, nums[temp]);
                zero = false;
            }

            num = num / 10;
            index++;
        }

        return builder.toString();
    }

    /**
     * 判断视图是否在对应的窗口上
     *@param view
     *@param dialog
     *@return true：在
     *        false：不在
     */
    public static boolean  isViewInDialogByWindowToken(View view, Dialog dialog) {
        // False when anything is missing, the dialog is not showing, or the view is not attached
        // to a window.
        if(view==null || dialog==null ||  dialog.getWindow()==null || !dialog.isShowing()
                || view.getWindowToken() ==null ){
            return false;
        }
        // The view is in the dialog when its window token equals that of the dialog's decor view.
        return view.getWindowToken().equals(dialog.getWindow().getDecorView().getWindowToken());
    }

    /**
     * 会员卡号码*号显示
     * @param cardNum
     * @return
     */
    public static String hideVipCard(String cardNum) {
        // HSJ builds never mask, even null input. Other builds return "" for empty input and mask
        // only when member card masking is enabled.
        if (FlavorUtil.isHSJ()) {
            return cardNum;
        }
        if (isNull(cardNum)) {
            return "";
        }
        if (!AppBaseData.getInstance().isPrintMemberCardEncrypt()) {
            return cardNum;
        }
        // Three characters or fewer are fully masked.
        if(cardNum.length()<=3){
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < cardNum.length(); i++) {
                stringBuilder.append("*");
            }
            return stringBuilder.toString();
        }
        //将除了最后2位之前的其他的都改为*显示
        StringBuilder stringBuilderHide = new StringBuilder();
        // All but the last two characters are masked: "12345678" becomes "******78".
        for (int i = 0; i < cardNum.length()-2; i++) {
            stringBuilderHide.append("*");
        }
        //取到后2位
        String lastTwo = cardNum.substring(cardNum.length() - 2);

        String s = stringBuilderHide + lastTwo;
        return s;
    }

    /**
     * 判断扫码一次，是否能代表多个码扫入，避免误判成一个字符串码
     * @param str 扫码字符串
     * @return
     */
    public static String[] getHsjMultiCode(String str) {
        // Only HSJ builds split multi-code scans. Empty input or input without whitespace is
        // treated as one code and returns null.
        if (!FlavorUtil.isHSJ())
            return null;
        if (isNull(str)) return null;

        Pattern pattern = Pattern.compile("\\s"); //空白字符
        // Whitespace is the only sign of several codes in one scan.
        if (!pattern.matcher(str).find())//不含空白，可能是一码
            return null;
        // Splits on runs of whitespace. A leading separator yields an empty first token, which the
        // digit filter below drops.
        String[] strings = str.split("[\\s\\n]+");//一个或者多个空格或者换行\n
        List<String> list = new ArrayList<>();
        for(String s:strings){
            // Non-numeric tokens are discarded, so "6901 abc 6902" yields two codes.
            if(s.matches("\\d+"))//只收录纯数字
                list.add(s);

        }
        // One numeric code means a single scan and returns null. No numeric tokens give an empty
        // array, not null.
        if (list.size() == 1)
            return null;

        strings = list.toArray(new String[0]);
        return strings;
    }

    /**
     * 判断这一条支付记录是不是不算收入的，如果的话不计入实收
     * @param sap
     * @return
     */
    public static boolean isSapNosale(SalesAndPayment sap){
        // extraInfo is a JSON object; nosale set to "1" marks the payment as not counted as
        // income. Bad JSON is logged and counts as income.
        String extraInfo = sap.getExtraInfo();
        if(!isNull(extraInfo)){
            try {
                JSONObject jo = new JSONObject(extraInfo);
                if(jo.has("nosale") && !jo.isNull("nosale")){
                    // Android's JSONObject.getString converts numbers to text, so both 1 and "1"
                    // count.
                    return "1".equals(jo.getString("nosale"));
                }
            } catch(Exception e){
                LogUtil.w("检测是否算收入出错：",e);
            }
        }
        return false;
    }

    /**
     * 积分获取计算
     */
    public static void getjf(HaveChooseCashingMessage cashingMessage) {
        try {
            // Points are only computed for sales with a member. All failures, including JSON
            // errors and the server call, are logged and swallowed.
            if (cashingMessage.getMs() == null) {
                return;
            }

            JSONObject jsonObject = new JSONObject();
            JSONObject jsonJson = new JSONObject();
            jsonJson.put("tenantId", AppBaseData.getInstance().getTenantId() + "");
            jsonJson.put("branchId", AppBaseData.getInstance().getBranchId() + "");
            jsonJson.put("vipId", cashingMessage.getVipId() + "");
            jsonJson.put("saleCode", cashingMessage.getBillCode() + "");
            jsonJson.put("isRefund", cashingMessage.getRetreatMode() + "");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // tradeDate uses the device clock, not the SNTP clock used for bill codes.
            String now = simpleDateFormat.format(new Date());
            jsonJson.put("tradeDate", now);
            //detailModels
            CashierFunc cashierFunc = CashierFunc.newInstance();
            JSONArray detailModels = new JSONArray();
            // Rows are read back from the stored sale details, so the sale must already be saved
            // under its bill code.
            List<SalesDetailTable> table6List = cashierFunc.getSaleDetails(cashingMessage.getBillCode());
            for (SalesDetailTable table : table6List) {
                //实收金额扣除规格金额
                double receiveAmount = MathUtils.refinedCaculationSubt(table.getReceived_amount(), table.getSpec_price());
                // Every row goes out with spec amount removed from its received amount. Package
                // rows are followed by one entry per package item.
                JSONObject zc = new JSONObject();
                zc.put("goodsId", table.getGoods_id() + "");
                zc.put("quantity", table.getQuantity());
                zc.put("receivedAmount", receiveAmount + "");
                zc.put("isFreeOfCharge", "" + table.getIf_free_of_change());
                detailModels.put(zc);
                // Package rows spread their received amount, minus spec and add-on prices, over
                // the items in proportion to each item's goods sale price.
                if (table.is_package() == 1) {
                    //pack_detail转换的集合
                    JSONArray jsonArray = new JSONArray(table.getPackDetail());
                    //套餐项加价总和
                    double packAmtTotal = 0;
                    // Sums add_price over all items; these add-ons are taken out first and given
                    // back to their own items after the split.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                        if (jsonObject1.has("add_price")) {
                            double addPrice = jsonObject1.getDouble("add_price");
                            packAmtTotal = MathUtils.refinedCaculationAdd(packAmtTotal,addPrice);
                        }
                    }
                    //扣除加价后的套餐实收，按套餐项售价比例分摊
                    double totalAmountPackage = MathUtils.refinedCaculationSubt(receiveAmount, packAmtTotal);
                    // Each item's goods sale price is looked up and stored on the item as
                    // salePrice for the split.
                    double packAmtTotalSalePrice = 0;
                    //遍历所有的套餐项先拿到对应的售价
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                        String goodsId = jsonObject1.getString("goodsid");
                        Goods goods = cashierFunc.getGoodsByGoodsId(Integer.parseInt(goodsId));
                        if (goods == null) {
                            continue;
                        }
                        packAmtTotalSalePrice = MathUtils.refinedCaculationAdd(packAmtTotalSalePrice, goods.getSale_price());
                        //存入对应的金额用于分摊
                        jsonObject1.put("salePrice", goods.getSale_price());
                    }
                    //遍历所有的套餐项进行套餐的分摊
                    double packAmtTotalReal = 0.0;
                    // Share = remaining amount times item sale price over the sum of sale prices,
                    // rounded to two places. Amount 30 over prices 10 and 20 gives 10 and 20.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                        double thisSalePrice = jsonObject1.getDouble("salePrice");
                        double v1 = MathUtils.numberFormat(totalAmountPackage * (thisSalePrice / packAmtTotalSalePrice), 2);
                        packAmtTotalReal = MathUtils.refinedCaculationAdd(packAmtTotalReal, v1);
                        jsonObject1.put("realPrice", v1);
                    }
                    //差值的金额
                    if(totalAmountPackage != packAmtTotalReal ){
                        //精度问题差值取0项的
                        LogUtil.E("分摊出错了！！ receive:"+totalAmountPackage +"| fa:"+packAmtTotalReal);
                        // The rounding gap goes to the first item: 10 over three equal items gives
                        // 3.33 each, 9.99 in all, so the first item becomes 3.34.
                        double mid = MathUtils.refinedCaculationSubt(totalAmountPackage, packAmtTotalReal);
                        JSONObject jsonObject1 = (JSONObject) jsonArray.get(0);
                        jsonObject1.put("realPrice", MathUtils.refinedCaculationAdd(jsonObject1.getDouble("realPrice"),mid));
                    }
                    //分摊完成后加上规格金额和加价
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // After the split, each item gets its own spec amount and add-on price
                        // added back to its share.
                        JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                        if (jsonObject1.has("spec_amt")) {
                            double specAmt = jsonObject1.getDouble("spec_amt");
                            //  分摊金额加上规格金额
                            jsonObject1.put("realPrice", MathUtils.refinedCaculationAdd(jsonObject1.getDouble("realPrice"),specAmt));
                        }
                        if (jsonObject1.has("add_price")) {
                            double addPrice = jsonObject1.getDouble("add_price");
                            //  分摊金额加上加价
                            jsonObject1.put("realPrice", MathUtils.refinedCaculationAdd(jsonObject1.getDouble("realPrice"),addPrice));
                        }
                    }

                    //将套餐项数据存入
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                        JSONObject jz = new JSONObject();
                        jz.put("goodsId", jsonObject1.getString("goodsid"));
                        // Each package item uses its own quantity and the package row's
                        // free-of-charge flag.
                        jz.put("quantity", jsonObject1.getString("quntity"));
                        jz.put("receivedAmount", jsonObject1.getString("realPrice"));
                        jz.put("isFreeOfCharge", "" + table.getIf_free_of_change());
                        detailModels.put(jz);
                    }
                }
            }
            jsonJson.put("detailModels", detailModels);
            //payModels
            JSONArray payModels = new JSONArray();
            List<SalesAndPayment> cashingMessageSapList = cashingMessage.getSapList();
            // Payments go out as recorded on the message, long-amount flag included.
            for (int i = 0; i < cashingMessageSapList.size(); i++) {
                SalesAndPayment salesAndPayment = cashingMessageSapList.get(i);
                String paymentCode = salesAndPayment.getPayment_code();
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("paymentId", salesAndPayment.getPos_payment_id() + "");
                jsonObject1.put("paymentCode", paymentCode);
                jsonObject1.put("amount", salesAndPayment.getAmount() + "");
                jsonObject1.put("isLongAmount", salesAndPayment.getIs_long_amount() + "");
                payModels.put(jsonObject1);
            }
            jsonJson.put("payModels", payModels);
            jsonObject.put("json", jsonJson);
            // The request wraps the payload under a json key. The response must carry result and,
            // on success, a data object with the three score fields.
            String integralJson = MemberAction.queryMemberIntegral(jsonObject.toString());
            JSONObject jsonOp = new JSONObject(integralJson);
            String result = jsonOp.getString("result");
            // Any other result leaves the sale record unchanged.
            if ("SUCCESS".equals(result)) {
                JSONObject jo = jsonOp.getJSONObject("data");
                //更新销售记录中的积分
                double addScore = jo.getDouble("addScore");
                double costScore = jo.getDouble("costScore");
                double remainScore = jo.getDouble("remainScore");
                SalesTableDB salesTableDB = new SalesTableDB(ApplicationUtil.getApp());
                // The stored sale is updated with earned, spent and remaining points for this bill
                // code.
                salesTableDB.updateASale(cashingMessage.getBillCode(), addScore, costScore, remainScore);
            }
        } catch (Exception e) {
            LogUtil.w("getjf error", e);
        }
    }

    /**
     * 获取单据类型中文提示
     *
     * @param i getPrint_bill_type
     * @return 单据类型中文提示
     */
    public static String getType(int i) {
        // Codes 1-7 map to fixed bill-type captions ending in a dash; any other value gives "".
        if (i == 1) return "结账单-";
        if (i == 2) return "预打单-";
        if (i == 3) return "退货单-";
        if (i == 4) return "划菜单-";
        if (i == 5) return "厨打单-";
        if (i == 6) return "配送单-";
        if (i == 7) return "交班对账单-";
        return "";

    }

    public static boolean isHgjMode(int i) {

        // Modes 0-4, 11 and 12 qualify; other values do not.
        return i == 0 || i == 1 || i == 2 || i == 3 || i == 4 ||i == 11 ||i == 12;
    }
    public static boolean isLuo(int mode) {
        // Modes 1 to 5 inclusive qualify. isTui is mode 3 only, isTurn mode 5 only, and
        // isTuiOrTurn either.
        return mode == 1|| mode==4 ||mode==2|| mode==3|| mode==5;
    }
    public static boolean isTui(int mode) {
        return mode==3;
    }
    public static boolean isTuiOrTurn(int mode) {
        return mode==3 || mode==5;
    }
    public static boolean isTurn(int mode) {
        return mode==5;
    }
}
