/*
 * Works out the prices, favors and totals of a cashier cart (HaveChooseCashingMessage) and handles
 * cart actions: whole-order manual discounts, barcode scans (including scale money and weight
 * codes), quick-pay codes, guider lookup and purchase-limit allocation for single promotions.
 * caculate is the central pipeline. It rebuilds every line from its goods price, applies line
 * favors, buy-give, full-reduce and odd-even promotions and line discounts. It then applies order
 * promotions, spec and box surcharges, the manual whole-order favor, free-order, moling, manual
 * moling and the group-buy correction, and returns total, discount and unpaid amounts.
 * checkLimitQuantity is meant to run before it, because it sets limitedQuantity and dpOrVip on
 * lines, which caculateEachGoodsFavor reads. The reCaculate flag is true only while reCaculate
 * runs, so payment-method moling happens only on that path.
 */
package com.obberia.service.goods;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.obberia.api.PosApi;
import com.obberia.bean.CommonBean;
import com.obberia.bean.MemLimitInfomation;
import com.obberia.bean.VoucherItemData;
import com.obberia.business.R;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.GoodsBarcodeDB;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.FavorDetailEntity;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsBarcode;
import com.obberia.db.entity.GuiderInfo;
import com.obberia.db.entity.Guqing;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.member.MemberAction;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.promotion.BuyGiveProm;
import com.obberia.service.promotion.OddEvenProm;
import com.obberia.service.promotion.SingleFullReduceProm;
import com.obberia.service.promotion.SingleProm;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;
import com.obberia.util.DoubleUtils;
import com.obberia.util.HaveChooseCashingMessageUtils;
import com.obberia.util.HaveChooseItemUtil;
import com.obberia.util.MolingUtil;
import com.obberia.util.calculate.CalculateUtils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cart implementation that relies on dbDao, goodsCenter, runningProms and several helpers
 * (changeGuqing, apportionFavor, filterNotAllowDscGoods, setCarGoodsWhenMemChange) inherited from
 * AbstractGoodsCar. Most methods mutate the passed HaveChooseCashingMessage and its HaveChooseItem
 * list in place rather than returning new objects.
 */
public class HgjGoodsCarImpl extends AbstractGoodsCar {
    /**
     * Set to true by reCaculate for the duration of one caculate call, and reset afterwards.
     * caculate reads it only when the moling range setting is neither 0 nor 1, so moling by
     * payment method is skipped on direct caculate calls.
     */
    private boolean reCaculate = false;

    /**
     * Package-private, so instances are created from within this package; the goods center is
     * handed to the superclass.
     */
    HgjGoodsCarImpl(GoodsCenterImpl gcImpl) {
        super(gcImpl);
    }

    @Override
    public double[] caculate(Membership ms, HaveChooseCashingMessage current) {
        // Passing false for molingIgnored means handleMZ runs, so buy-give gift lines are rebuilt
        // on this path; the parameter gates buy-give handling, not moling.
        return caculate(ms, current, false);
    }

    /**
     * 买赠处理
     *
     * @param isTable       是否堂吃
     * @param current       当前订单
     * @param buyGiveProms1 订单使用的买赠set
     */
    private void handleMZ(boolean isTable, HaveChooseCashingMessage current, Set<BuyGiveProm> buyGiveProms1) {
        // Retreat (return) mode is passed through to changeGuqing so stock adjustments for removed
        // or added gift lines follow the current order direction.
        boolean isR = current.getRetreatMode() == 1;
        List<HaveChooseItem> items = current.getHaveChooseItems();
        //从购物车反选出来的赠送商品集合
        List<HaveChooseItem> selectedGiveG = new ArrayList<>();
        // First pass: drops previously generated gift lines that are not in the isLuo status, have
        // no online order id and no make time, and hands their stock back. Those lines are kept in
        // selectedGiveG so new gift lines can copy their taste settings; gift lines failing any of
        // these tests stay in the cart untouched.
        if (!items.isEmpty()) {
            //购物车中赠送商品处理
            for (Iterator<HaveChooseItem> iterator = items.iterator(); iterator.hasNext(); ) {
                HaveChooseItem item = iterator.next();
                int gs = item.getGoodsStatus();

                if (item.isBuyGiveGoods) {
                    //删除非网络订单、未制作的原赠送商品
                    if (!BaseUtil.isLuo(gs) && item.getOlOrderId() == 0 && BaseUtil.isNull(item.getMakeTime())) {
                        iterator.remove();
                        // Amounts are truncated to whole units for stock, and the sign is removed
                        // so retreat-mode negative amounts restore a positive count; for example
                        // an amount of -2.5 gives 2.
                        int backNum = Math.abs((int) item.getAmount());
                        //变更赠送商品的估清
                        changeGuqing(item.getGoods(), isR, backNum, true);
                        selectedGiveG.add(item);
                    }
                }
            }
        }
        // 处理买赠
        if (!buyGiveProms1.isEmpty()) {
            // Rules are grouped by gift goods id; the LinkedHashMap keeps the first-seen order of
            // the insertion-ordered rule set, so gifts are added in cart order.
            Map<Integer, List<BuyGiveProm>> giveMap = new LinkedHashMap<>();
            //按赠送商品id 分拣出 子map
            for (BuyGiveProm bgp : buyGiveProms1) {
                int ggid = bgp.getGiveGoodsId();
                // Several buying goods can share one gift goods id, so each id maps to a list of
                // rules; the null check guards the list read back from the map.
                if (giveMap.containsKey(ggid)) {
                    List<BuyGiveProm> list = giveMap.get(ggid);
                    if (list != null) {
                        list.add(bgp);
                    }
                } else {
                    List<BuyGiveProm> list = new ArrayList<>();
                    list.add(bgp);
                    giveMap.put(ggid, list);
                }
            }
            //遍历 根据赠送商品id循环该赠送商品的所有规则
            for (Map.Entry<Integer, List<BuyGiveProm>> entry : giveMap.entrySet()) {
                int ggid = entry.getKey();
                //循环该商品的所有可用规则
                for (BuyGiveProm bgp : entry.getValue()) {
                    // Every rule whose buy condition is met adds its own gift line; rules for the
                    // same gift are not merged. The pair from checkBuyGiveNumFromCar gives the
                    // quantity compared with buyNums and the line the gift is attached to.
                    double condition = bgp.getBuyNums();
                    //真实的购买数量
                    Pair<Double, HaveChooseItem> giftP = checkBuyGiveNumFromCar(bgp.getBuyGoodsId(), items);
                    //数量
                    double bn = giftP.first;
                    HaveChooseItem buyGood = giftP.second;
                    LogUtil.D("buy count : " + bn);
                    // The number of times the rule is met is truncated, then multiplied by the
                    // gift count. Example: buyNums 3, giveNums 1, 7 bought gives (int)(7/3) = 2
                    // times and 2 gift units; 2 bought gives nothing and the rule is skipped.
                    if (bn >= condition) {
                        //实际可赠送数量
                        double reGive;
                        //满足买赠规则的次数
                        double count = (int) (bn / condition);
                        //可供赠送数量 = 买赠规则次数*赠送数量
                        double gc = MathUtils.refinedCaculationMulti(count, bgp.getGiveNums());
                        LogUtil.I(bgp.getBuyGoodsName() + "，该商品享受买赠优惠");
                        LogUtil.I(bgp.getBuyGoodsName() + "，该商品赠送数量：" + gc);
                        // Gift quantity is capped by the gift goods' remaining stock record. A
                        // remaining amount of -1 or no record at all means no cap. Example: 2 gift
                        // units with 1 remaining gives 1; with 0 remaining nothing is given.
                        Guqing gq = dbDao.getGuqingByGoodsId(String.valueOf(ggid));
                        if (gq != null) {
                            //赠送商品的剩余量
                            int shengyu = (int) gq.getAmount();
                            LogUtil.I("赠送商品的沽清：" + shengyu);
                            if (shengyu != -1) {
                                //判断赠送商品的剩余沽清
                                if (gc > shengyu) {
                                    //沽清余量不足赠送
                                    reGive = shengyu;
                                } else {
                                    reGive = gc;
                                }
                            } else {
                                reGive = gc;
                            }
                        } else {
                            //不存在沽清不需要判断
                            reGive = gc;
                        }
                        //可用赠送数量大于0  添加赠送
                        if (reGive > 0) {
                            // addBuyGiveGoods returns null when the gift goods cannot be cloned,
                            // in which case the buying line's gift reference is set to null.
                            HaveChooseItem give = addBuyGiveGoods(buyGood, reGive, current, selectedGiveG, bgp);
                            if (buyGood != null) {
                                buyGood.setBuyGiveGoodsItem(give);
                            }
                        } else {
                            // When no gift unit can be given, gift lines whose goods id equals
                            // this gift id are removed and their stock returned.
                            delBuyGiveFromCar(false, isR, ggid, items);
                        }
                    }
                }
            }
        } else {
            // With no collected rules, delBuyGiveFromCar is called with goods id 0 and ignoreCase
            // false; the gift lines eligible for removal were already taken out by the first pass.
            delBuyGiveFromCar(false, isR, 0, items);
        }
    }

    /**
     * 计算单品优惠（优惠 + 手工改价 + 修改小计 + 特殊商品）
     */
    private double caculateEachGoodsFavor(HaveChooseItem h, Membership ms) {
        // Returns the line's own favor and records it as a FavorDetailEntity. Cases are tried in
        // order and the first match returns: edited subtotal, manual price, open-price exclusion,
        // group-buy exclusion, then the larger of single promotion and member favor. A value of -1
        // in getXiaoJiInput, getManualPrice or getDicount means that manual input is not set.
        LogUtil.D("修改小计：" + h.getXiaoJiInput());
        // Edited subtotal: the favor is the difference between the line total and the typed
        // subtotal. Example: total 30, typed 25 gives favor 5; typing 35 gives -5, a negative
        // favor. caculate has already added the spec price into the total for such lines.
        if (h.getXiaoJiInput() != -1) {
            //修改小计处理
            double xjFavor = MathUtils.refinedCaculationSubt(h.getOrgTotalAmt(), h.getXiaoJiInput());
            FavorDetailEntity fav = new FavorDetailEntity();
            fav.setPromIdEachItem((long) 0);
            fav.setMemo("修改小计优惠");
            fav.setfQuantityEachItem(h.getAmount());
            fav.setFavorType(3);
            fav.setFavorAmtEachItem(xjFavor);
            fav.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.GJ);
            h.getFavorDetailEntities().add(fav);
            return xjFavor;
        }
        // Open-price goods that are not special goods get no single or member favor unless the
        // store setting allows member discount for them; when allowed, they go on to the normal
        // comparison below.
        Goods g = h.getGoods();
        double mp = h.getManualPrice();
        // Manual price: favor is (sale price + pack add price - manual price) x amount. Example:
        // sale 12, pack add 0, manual 10, amount 3 gives favor 6.
        if (mp != -1) {
            //根据手动改价计算优惠
            double upFavor = MathUtils.refinedCaculationMulti(MathUtils.refinedCaculationSubt(MathUtils.refinedCaculationAdd(g.getSale_price(), g.getPackAddPrice()), mp),
                    h.getAmount());
            FavorDetailEntity fav = new FavorDetailEntity();
            fav.setPromIdEachItem((long) 0);
            fav.setMemo("改价优惠");
            fav.setfQuantityEachItem(h.getAmount());
            fav.setFavorType(3);
            fav.setFavorAmtEachItem(upFavor);
            fav.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.GJ);
            h.getFavorDetailEntities().add(fav);
            return upFavor;
        }
        /*
        时价商品不允许享受优惠
         */
        if (g.getIs_open_price() == 1 && g.getIsSpecialGood() == 0) {
            //判断是否允许时价参与会员折扣
            if (!AppBaseData.getInstance().isAllowTimeGoodsMemDsc()) {
                //不允许时价商品享受会员优惠,也不享受单品优惠
                return 0;
            }
        }
        /*
        团购商品不享受单品优惠
         */
        if (h.isTG()) {
            // Group-buy lines take no line favor here; caculate later books the difference to the
            // voucher price as platform favor instead.
            return 0;
        }
        //选择优惠规则 1:会员优惠 2:单品优惠
        int dpOrVip = h.getDpOrVip();
        LogUtil.I("价格选择: " + dpOrVip);
        //商品有单品促销且未手工打折
        double dpFavor = 0;
        SingleProm sp = g.getSingleProm();
        // The single promotion applies when the line has no manual discount and dpOrVip is not 1;
        // dpOrVip is reset to 0 and set to 1 or 2 by the limit checks, where 1 forces the member
        // favor and 2 forces the promotion.
        if (sp != null && h.getDicount() == -1 && dpOrVip != 1) {
            double effectiveNum = h.getAmount();
            // For limited promotions the favored quantity is limitedQuantity when it lies between
            // 0 and the line amount. Example: amount 5, limit 2 gives favor on 2 units. The check
            // methods set Integer.MAX_VALUE as "no limit", which exceeds the amount, so the full
            // amount is used.
            if (sp.isMemberLimit() || sp.isMemberDayLimit() || sp.isOrderLimit()) {
                double limitedQuantity = h.getLimitedQuantity();
                LogUtil.I("limitedQuantity : " + limitedQuantity);
                if (limitedQuantity >= 0.0) {
                    if (limitedQuantity <= h.getAmount()) {
                        //实际可以优惠的数量
                        effectiveNum = limitedQuantity;
                    }
                }
            }
            LogUtil.I("生效个数:" + effectiveNum);
            dpFavor = caDpFavor(sp, g, effectiveNum);
        }
        //会员优惠
        double vipFavor = 0;
        // Member favor is computed on the full amount, not the limited one, and is skipped when
        // dpOrVip is 2.
        if (dpOrVip != 2) {
            vipFavor = caVipFavor(ms, g, h.getAmount());
        }
        LogUtil.I("会员价优惠：" + vipFavor);
        LogUtil.I("促销价优惠：" + dpFavor);
        // With no favor of either kind, stale member and promotion amounts from a previous run are
        // cleared.
        if (vipFavor == 0 && dpFavor == 0) {
            h.setVipDscAmt(0);
            h.setDpPrice(0);
            return 0;
        }
        //取会员优惠和促销优惠中较大的
        double maxFavor = Math.max(Math.max(vipFavor, dpFavor), 0.00);
        //先四舍五入减少丢失精度后的影响
        double favorable = MathUtils.numberFormat(maxFavor, 2);
        // On a tie the single promotion wins, because maxFavor equals dpFavor. Negative results
        // are clamped to 0 by the max; for example member 0 and promotion -2 give 0, which differs
        // from dpFavor, so the member branch records a favor of 0.
        if (maxFavor == dpFavor) {
            //选择单品优惠
            h.setVipDscAmt(0);
            h.setDpPrice(favorable);
            FavorDetailEntity fav = new FavorDetailEntity();
            fav.setPromIdEachItem((sp != null ? sp.getId() : 0));
            fav.setMemo("单品促销优惠");
            //考虑限量优惠情况
            if (h.getLimitedQuantity() != Integer.MAX_VALUE && h.getLimitedQuantity() != 0.00) {
                fav.setfQuantityEachItem(h.getLimitedQuantity());
            } else {
                fav.setfQuantityEachItem(h.getAmount());
            }
            fav.setFavorType(1);
            fav.setFavorAmtEachItem(favorable);
            fav.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.DP);
            h.getFavorDetailEntities().add(fav);
        } else {
            //选择会员优惠
            h.setVipDscAmt(favorable);
            h.setDpPrice(0);
            FavorDetailEntity fav = new FavorDetailEntity();
            fav.setPromIdEachItem((long) 0);
            fav.setMemo("会员优惠");
            fav.setfQuantityEachItem(h.getAmount());
            fav.setFavorType(2);
            fav.setFavorAmtEachItem(favorable);
            fav.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.VIP);
            h.getFavorDetailEntities().add(fav);
        }
        // The caller subtracts this rounded value from the line total to get the line's payable
        // amount.
        return favorable;
    }

    /**
     * 促销优惠
     */
    private double caDpFavor(SingleProm sp, Goods g, double effectiveNum) {
        // Two promotion modes. Percent mode: (sale + pack add) x (100 - promPercent)/100 x
        // quantity, for example sale 20, percent 80, 2 units gives 20 x 0.2 x 2 = 8. Otherwise
        // fixed promotion price: (sale - promAmt) x quantity, for example 20 - 15 = 5 x 2 = 10;
        // this mode does not include the pack add price.
        double dpFavor;
        if (sp.isPmDsc()) {
            double percent = MathUtils.refinedCaculationDivi(MathUtils.refinedCaculationSubt(100, sp.getPromPercent()), 100, 4);
            dpFavor = MathUtils.refinedCaculationMulti(MathUtils.refinedCaculationAdd(g.getSale_price(), g.getPackAddPrice()), percent, effectiveNum);
        } else {
            //促销减免
            dpFavor = MathUtils.refinedCaculationMulti(MathUtils.refinedCaculationSubt(g.getSale_price(), sp.getPromAmt()), effectiveNum);
        }
        return dpFavor;
    }

    /**
     * 会员优惠
     */
    private double caVipFavor(Membership ms, Goods g, double amt) {
        // Returns 0 unless BaseUtil.usedFavor accepts the membership. Policy 2 uses one of five
        // member price levels; policy 3 uses the member group's discount rate; any other policy
        // yields 0.
        double vipFavor = 0;
        //会员优惠
        if (BaseUtil.usedFavor(ms)) {
            int policy = BaseUtil.getPlolicy(ms);
            int memPrice = ms.getMg().getMem_price_used();
            if (policy == 2) {

                double saleP = g.getSale_price();
                double memberPrice1 = g.getMem_price();
                double memberPrice2 = g.getMem_price2();
                double memberPrice3 = g.getMem_price3();
                double memberPrice4 = g.getMem_price4();
                double memberPrice5 = g.getMem_price5();

                // Mem_price_used picks the price level. Level 0, an unknown level, or a level
                // whose price is 0 falls back to the sale price, giving no favor. Example: level
                // 2, sale 10, mem_price2 8, amount 3 gives (10 - 8) x 3 = 6.
                if (memPrice == 0) {
                    memberPrice1 = saleP;
                } else if (memPrice == 1) {
                    if (memberPrice1 == 0) {
                        memberPrice1 = saleP;
                    }
                } else if (memPrice == 2) {
                    if (memberPrice2 != 0) {
                        memberPrice1 = memberPrice2;
                    } else {
                        memberPrice1 = saleP;
                    }
                } else if (memPrice == 3) {
                    if (memberPrice3 != 0) {
                        memberPrice1 = memberPrice3;
                    } else {
                        memberPrice1 = saleP;
                    }
                } else if (memPrice == 4) {
                    if (memberPrice4 != 0) {
                        memberPrice1 = memberPrice4;
                    } else {
                        memberPrice1 = saleP;
                    }
                } else if (memPrice == 5) {
                    if (memberPrice5 != 0) {
                        memberPrice1 = memberPrice5;
                    } else {
                        memberPrice1 = saleP;
                    }
                } else {
                    memberPrice1 = saleP;
                }
                vipFavor = MathUtils.refinedCaculationMulti(MathUtils.refinedCaculationSubt(g.getSale_price(), memberPrice1), amt);
            } else if (policy == 3) {
                // Discount-rate policy: percent is (100 - rate)/100 to 4 places, and the per-unit
                // favor on sale plus pack add price is rounded to 2 places before multiplying by
                // the amount. Example: sale 10, rate 90 gives 0.1, then 1.00 per unit, then 3.00
                // for 3 units.
                double percent = MathUtils.refinedCaculationDivi(MathUtils.refinedCaculationSubt(100, ms.getMg().getDiscount_rate()), 100, 4);
                double vipPrice = MathUtils.numberFormat(MathUtils.refinedCaculationMulti(MathUtils.refinedCaculationAdd(g.getSale_price(), g.getPackAddPrice()), percent), 2);
                vipFavor = MathUtils.refinedCaculationMulti(vipPrice, amt);
            }
        }

        return vipFavor;
    }

    /**
     * 加买赠优惠
     *
     * @param goods    规则绑定商品
     * @param buyCount 优惠总优惠数量
     * @param current  当前订单
     */
    private HaveChooseItem addBuyGiveGoods(HaveChooseItem goods, double buyCount, HaveChooseCashingMessage current, List<HaveChooseItem> selectGiveG, BuyGiveProm p) {
        // Builds a new gift line worth the full sale price, inserts it after the buying line,
        // takes the gift quantity from stock and records the whole value as a buy-give favor.
        // Returns the new line, or null without touching the cart if the gift goods cannot be
        // cloned.
        List<HaveChooseItem> items = current.getHaveChooseItems();
        boolean isR = current.getRetreatMode() == 1;
        HaveChooseItem item = new HaveChooseItem();
        //设置数量
        item.setAmount(buyCount);
        item.setBuyGiveGoods(true);
        item.setIsPackage(p.isGivePack() ? 1 : 0);
        //设置赠送商品数据
        Goods g = null;
        // The line works on a clone, so later changes to the line's goods do not alter the goods
        // object held by the promotion.
        try {
            g = p.getGiveGoods().clone();
        } catch (CloneNotSupportedException e1) {
            e1.printStackTrace();
        }
        if (g == null) {
            LogUtil.E("giveGoods clone error");
            return null;
        }
        item.setPackExpand(p.isGivePack());
        // Package gifts are identified by package id and name, plain gifts by goods id; both get
        // the promotion's package detail list.
        if (p.isGivePack()) {
            item.setPackageId(p.getGiveGoodsId());
            item.setPackageName(p.getGiveGoodsName());
        } else {
            item.setgood_id(p.getGiveGoodsId());
        }
        item.setPackDetailList(p.getGivePackDetailList());
        item.setGoods(g);
        double sale = g.getSale_price();
        item.setRealPrice(sale);
        //设置口味相关的
        HaveChooseItem oldGoods = CalculationGoods.findSameBuyGiveGoodsFromCar(selectGiveG, p.getGiveGoodsId());
        // Taste settings are copied from a gift line of the same gift id removed in handleMZ's
        // first pass. The spec price is rescaled to the new quantity: old spec 3 for 3 units is 1
        // per unit, so 2 new units get 2.
        if (oldGoods != null) {
            //设置口味价格
            double singlesprice = oldGoods.getSpec_price();
            if (singlesprice > 0) {
                double mprice = MathUtils.refinedCaculationDivi(singlesprice, oldGoods.getAmount());
                LogUtil.D("口味单价：" + mprice);
                item.setSpec_price(MathUtils.refinedCaculationMulti(mprice, buyCount));
            }
            item.setGood_spec(oldGoods.getGood_spec());
            item.setRemarksStr(oldGoods.getRemarksStr());
            item.setGoodsSpecList(oldGoods.getGoodsSpecList());
            item.setTasteFree(oldGoods.isTasteFree());
        }
        // The gift line pays nothing: its whole value, quantity x sale price rounded to 2 places,
        // is both its total and its favor. Example: 2 units at 8.5 gives 17.00.
        double current_amt = MathUtils.numberFormat(MathUtils.refinedCaculationMulti(buyCount, sale), 2);
        //设置优惠额度
        item.setOrgPayAmt(0.00);
        item.setOrgTotalAmt(current_amt);
        item.setFavorAmt(current_amt);
        //设置辅助数据
        item.setTable_id(current.getTable_id());
        item.setSaleCodeOnKit(current.getBillCode());
        // Status, make time, kitchen sale code and online order id come from the buying line;
        // caculate copied them onto the promotion object just before collecting it.
        item.setGoodsStatus(p.getOldGoodsStatus());
        item.setMakeTime(p.getMakeTime());
        // This second call replaces the bill code set a few steps earlier with the buying line's
        // kitchen sale code.
        item.setSaleCodeOnKit(p.getSaleCodeOnKit());
        item.setOlOrderId(p.getOlOrderId());
        item.setBuyGiveGoodsPromId(p.getId());
        //取买赠商品的位置
        int i = goods.getPosition();
        LogUtil.E("position:" + i);
        //赠送商品的处理
        if (i >= items.size()) {
            items.add(item);
            item.setMzPosition(items.size());
        } else {
            items.add(i, item);
            item.setMzPosition(i);
        }
        //下面是packageDetail的处理
        HaveChooseItemUtil.addPackageDetail(items, item, i);

        //赠送数量处理相关沽清
        changeGuqing(g, isR, (int) buyCount, false);
        //优惠
        FavorDetailEntity fav = new FavorDetailEntity();
        // The favor record carries the promotion id so the gift can be traced back to its rule.
        fav.setPromIdEachItem(p.getId());
        fav.setMemo("买赠赠送优惠");
        fav.setfQuantityEachItem(buyCount);
        fav.setFavorType(1);
        fav.setFavorAmtEachItem(current_amt);
        fav.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.MZ);
        item.getFavorDetailEntities().add(fav);
        return item;

    }


    /**
     * 促销活动优惠分摊
     *
     * @param cc        订单
     * @param favor     优惠金额
     * @param skipGives 是否跳过赠送和手工赠送
     * @param fullAmt   根据优惠方式确定总的基数(例如计算总的单品优惠，那么基数应该是除去赠送商品，9折商品以及手工优惠和手工赠送之后的金额，计算优惠前的金额，还需减去优惠返利)
     * @return 团购商品分摊到的优惠
     */
    public static double sharePromotionFavorType(HaveChooseCashingMessage cc, double favor, boolean skipGives, double fullAmt) {
        // Spreads a favor over the order lines in proportion to their payable amount without spec
        // price, and returns just the part that falls on group-buy lines. Package details,
        // returned or transferred lines and pre-sale group-buy lines are skipped.
        double exJHTG = 0;
        double sharedSum = 0.00;
        //按比例分摊
        for (HaveChooseItem temp : cc.getHaveChooseItems()) {
            if (temp.isPackDetail) {
                continue;
            }
            int gs = temp.getGoodsStatus();
            if (BaseUtil.isTuiOrTurn(gs)) {
                continue;
            }
            if (temp.isPreTG()) {
                continue;
            }
            // With skipGives true every remaining line takes a share; otherwise a line takes a
            // share only when its goods' isDiscount is not 0.
            if (skipGives || temp.getGoods().getIsDiscount() != 0) {
                // Share = (orgPayAmt - spec price) x favor / fullAmt, rounded to 2 places.
                // Example: favor 1.00, base 50, a line of 20 gets 0.40.
                double sharedOne = MathUtils.refinedCaculationSubt(temp.getOrgPayAmt(), temp.getSpec_price());
                sharedOne = MathUtils.numberFormat(sharedOne * (favor / fullAmt), 2);
                sharedSum = MathUtils.refinedCaculationAdd(sharedSum, sharedOne);
                if (temp.isTG()) {
                    exJHTG = MathUtils.refinedCaculationAdd(exJHTG, sharedOne);
                }
            }
        }
        return exJHTG;
    }

    /**
     * 购物车中删除赠送商品
     *
     * @param isR 是否退货模式
     */
    private void delBuyGiveFromCar(boolean ignoreCase, boolean isR, int buyGoodsId, List<HaveChooseItem> items) {
        // Walks by index and steps i back after a removal so the element that slides into the gap
        // is not skipped. With ignoreCase true every matching gift line is removed, otherwise
        // those whose goods id equals buyGoodsId. Lines in the isLuo status are kept.
        for (int i = 0; i < items.size(); i++) {
            HaveChooseItem temp = items.get(i);
            int gs = temp.getGoodsStatus();
            if (ignoreCase || temp.getGoods().getId() == buyGoodsId) {
                // Removed gift lines hand their truncated, unsigned quantity back to stock through
                // changeGuqing.
                if (temp.isBuyGiveGoods && !BaseUtil.isLuo(gs)) {
                    LogUtil.D("remove " + temp.getGoods().getGoods_name());
                    items.remove(temp);
                    i--;
                    int backSum = Math.abs((int) temp.getAmount());
                    //增加赠送商品的估清
                    changeGuqing(temp.getGoods(), isR, backSum, true);
                }
            }

            // Package detail rows follow their parent: when the parent is a removable gift line
            // matching the id, the detail row is removed too.
            if (temp.isPackDetail) {
                HaveChooseItem parent = temp.getPackDetailParent();
                int gsp = parent.getGoodsStatus();
                if (ignoreCase || parent.getGoods().getId() == buyGoodsId) {
                    if (parent.isBuyGiveGoods && !BaseUtil.isLuo(gsp)) {
                        LogUtil.D("remove " + temp.getPackageName());
                        items.remove(temp);
                        i--;
                    }
                }
            }

            if (ignoreCase || temp.getGoods().getId() == buyGoodsId) {
                if (temp.isBuyGiveGoods && BaseUtil.isLuo(gs)) {
                    if (BaseUtil.isTuiOrTurn(gs)) {
                    }
                }
            }
        }
    }

    /**
     * 口味加价
     */
    private void specAdd(HaveChooseCashingMessage current) {
        // Adds taste (spec) surcharges after all favors, so they raise the line and order totals
        // without entering any favor base. Package details and returned or transferred lines are
        // skipped, as are lines with no spec price.
        List<HaveChooseItem> items = current.getHaveChooseItems();
        for (HaveChooseItem goods : items) {

            if (goods.isPackDetail) continue;

            int gs = goods.getGoodsStatus();
            if (BaseUtil.isTuiOrTurn(gs)) {
                continue;
            }
            double sp = goods.getSpec_price();
            if (sp == 0) {
                continue;
            }
            LogUtil.D(goods.getGoods().getGoods_name() + "口味加价价格：" + sp);
            //修改小计时口味已计入总价
            if (goods.getXiaoJiInput() == -1) {
                goods.setOrgTotalAmt(MathUtils.refinedCaculationAdd(goods.getOrgTotalAmt(), sp));
                goods.setOrgPayAmt(MathUtils.refinedCaculationAdd(goods.getOrgPayAmt(), sp));
                current.setRealPrice(MathUtils.refinedCaculationAdd(current.getRealPrice(), sp));
                current.setTotalPrice(MathUtils.refinedCaculationAdd(current.getTotalPrice(), sp));
            }
        }
    }

    /**
     * 统计口味加价金额
     */
    private double statisTotalSpecAmt(HaveChooseCashingMessage current) {
        // Sums spec prices of lines that are not returned or transferred, are not in goods status
        // 2, and whose goods allow discount (isDiscount 1).
        double result = 0.00;
        List<HaveChooseItem> items = current.getHaveChooseItems();
        for (HaveChooseItem goods : items) {
            int gs = goods.getGoodsStatus();
            if (BaseUtil.isTuiOrTurn(gs)) {
                continue;
            }
            boolean couldModifyFavor = gs != 2 && goods.Goods.getIsDiscount() == 1;
            if (couldModifyFavor) {
                result = MathUtils.refinedCaculationAdd(result, goods.getSpec_price());
            }
        }
        return result;
    }

    /*=====*/
    /*重新计算购物车*/

    /**
     * 重新计算购物车
     */
    @Override
    public void reCaculate(HaveChooseCashingMessage current, Membership ms, boolean molingIgnored) {
        // A null order or a null item list leaves everything unchanged; an empty list still goes
        // through the full calculation.
        if (current == null) {
            LogUtil.E("current cash is null!");
            return;
        }

        if (current.getHaveChooseItems() == null) {
            LogUtil.I("goods car is empty,just return");
            return;
        }
        //先判断是否允许抹零
        reCaculate = true;
        // Payment-method moling is allowed by default and follows the payment's isAllowML when the
        // payment with the PosPayment.getPayHyqb() code exists.
        Payment p = CashierFunc.newInstance().getPaymentByCode(PosPayment.getPayHyqb());
        if (p != null) {
            reCaculate = p.isAllowML();
        }
        // Member-dependent line data is refreshed before pricing; a failure is logged and pricing
        // still runs on the current lines.
        try {
            setCarGoodsWhenMemChange(current, ms);
        } catch (Exception e) {
            LogUtil.w("reCaculate error", e);
        }

        // The flag is cleared right after this call, so it only affects this calculation.
        caculate(ms, current, molingIgnored);
        reCaculate = false;
    }


    /**
     * 修改整单打折
     */
    @Override
    public ErrReporter manualDscOrFavor(ContentValues values, HaveChooseCashingMessage current) {
        // Validates and stores a manual whole-order discount (isDsc true, a percentage) or a
        // manual whole-order favor amount, then recalculates. Error codes: 1 empty cart or return
        // mode, 41 payments already on the order, 44 nothing discountable, 6 request for an input
        // popup, 15 bad number, 87 over the employee's limit. On success the bundle holds the
        // caculate result under "arr".
        ErrReporter ep = new ErrReporter();
        ep.setErr(0);
        if (current == null || current.getHaveChooseItems().isEmpty()) {
            ep.setErr(1);
            ep.setDescription(ApplicationUtil.getApp1().getString(R.string.shop_is_empty_add_goods));
            return ep;
        } else if (current.getRetreatMode() == 1) {
            ep.setErr(1);
            ep.setDescription(ApplicationUtil.getApp1().getString(R.string.return_mode_whole_hui));
            return ep;
        }
        // The ContentValues keys isDsc, isPop, empMaxFavor and empMaxDsc are read unconditionally;
        // num, and pos for the amount branch, are read later.
        boolean isDsc = values.getAsBoolean("isDsc");
        boolean isPop = values.getAsBoolean("isPop");
        double empMaxFavor = values.getAsDouble("empMaxFavor");
        double empMaxDsc = values.getAsDouble("empMaxDsc");
        // Percent branch: num is the percentage still paid, from 1 to 100. An input of 90 means 10
        // percent off.
        if (isDsc) {
            if (!current.getSapList().isEmpty()) {
                ep.setErr(41);
                ep.setDescription(ApplicationUtil.getApp1().getString(R.string.current_payment_not_discount));
                return ep;
            }
            double allowDscAmt = filterNotAllowDscGoods(current);
            LogUtil.I("dsc-if 允许折扣金额: " + allowDscAmt);
            if (allowDscAmt <= 0) {
                ep.setErr(44);
                ep.setDescription(ApplicationUtil.getApp1().getString(R.string.all_goods_not_discount));
                return ep;
            } else {
                if (isPop) {
                    ep.setErr(6);
                    ep.setDescription("弹窗");
                    return ep;
                }
                String num = values.getAsString("num");
                double fdis;
                try {
                    fdis = Double.valueOf(num);
                } catch (NumberFormatException e) {
                    ep.setErr(15);
                    ep.setDescription(ApplicationUtil.getApp1().getString(R.string.input_number_error));
                    return ep;
                }
                // Values outside 1 to 100 are rejected with code 15 before any limit check.
                if (fdis > 100 || fdis < 1) {
                    ep.setErr(15);
                    ep.setDescription(ApplicationUtil.getApp1().getString(R.string.entering_illegal));
                    return ep;
                } else {
                    // empMaxDsc is the lowest paid percentage this employee may give. Example:
                    // limit 80 rejects 75 and accepts 85.
                    boolean isMaxDsc = fdis < empMaxDsc;
                    if (isMaxDsc) {
                        ep.setErr(87);
                        ep.setDescription(ApplicationUtil.getApp1().getString(R.string.current_discount_max));
                        return ep;
                    }
                    // Favor = allowed amount x off-percent. Example: allowed 200 at 90 gives 20.
                    // With an order-level promotion discount present, its amount is taken off the
                    // base first: (200 - 30) x 0.1 = 17.
                    double dscPer = 100 - fdis;
                    double percent = dscPer / 100;
                    double actFavor = MathUtils.refinedCaculationMulti(allowDscAmt, percent);
                    //考虑有促销折扣优惠
                    if (current.getPromotionDsc() > 0 && current.getPromPrice() > 0) {
                        //优惠基数需减去整单促销优惠
                        double discountBase = MathUtils.refinedCaculationSubt(allowDscAmt, current.getPromPrice());
                        LogUtil.I("整单促销折扣优惠：" + current.getPromPrice());
                        LogUtil.I("折扣基数：" + discountBase);
                        actFavor = MathUtils.refinedCaculationMulti(discountBase, percent);
                    }
                    actFavor = MathUtils.numberFormat(actFavor, 2);
                    LogUtil.I("手工整单折扣优惠: " + actFavor);
                    // A favor above the employee's amount limit is refused with code 87, and the
                    // would-be favor is returned as discountFee.
                    boolean isMaxFavor2 = actFavor > empMaxFavor;
                    if (isMaxFavor2) {
                        Bundle bun = new Bundle();
                        bun.putDouble("discountFee", actFavor);
                        ep.setBundle(bun);
                        ep.setErr(87);
                        ep.setDescription(ApplicationUtil.getApp1().getString(R.string.current_discount_max));
                        return ep;
                    }
                    // The off-percent is stored, and the amount is recomputed from it by
                    // reManualDsc during caculate, so any earlier fixed favor is cleared here.
                    current.setMainYouhui(0);
                    current.setMainDiscount(dscPer);
                }
            }
        } else {
            // Amount branch: the favor is a fixed amount, or with pos not 0 the amount the
            // customer should pay.
            if (!current.getSapList().isEmpty()) {
                ep.setErr(41);
                ep.setDescription(ApplicationUtil.getApp1().getString(R.string.current_payment_not_hui));
                return ep;
            }
            double allowDscAmt = filterNotAllowDscGoods(current);
            LogUtil.I("dsc-else 允许折扣金额：" + allowDscAmt);
            if (allowDscAmt <= 0) {
                ep.setErr(44);
                ep.setDescription(ApplicationUtil.getApp1().getString(R.string.all_goods_not_discount));
                return ep;
            } else {
                // exhaustYJ is the payable amount before any manual favor, found by adding the
                // current one back. The ceiling is the smallest of the employee percent on the
                // allowed amount, the employee's amount limit and exhaustYJ. Example: allowed 200,
                // empMaxDsc 80 gives 40; limit 30; exhaustYJ 180; ceiling 30.
                double exhaustYJ = MathUtils.refinedCaculationAdd(current.getRealPrice(), current.getMainYouhui());
                double maxDscRate = MathUtils.refinedCaculationSubt(100, empMaxDsc);
                double maxDscAmt = Math.min(MathUtils.refinedCaculationMulti(allowDscAmt, MathUtils.refinedCaculationDivi(maxDscRate, 100)), empMaxFavor);
                maxDscAmt = Math.min(maxDscAmt, exhaustYJ);
                // In popup mode nothing is changed; the ceiling is returned under maxFavor for the
                // input dialog.
                if (isPop) {
                    ep.setErr(6);
                    ep.setDescription("弹窗");
                    Bundle bun = new Bundle();
                    bun.putDouble("maxFavor", maxDscAmt);
                    ep.setBundle(bun);
                    return ep;
                }
                String num = values.getAsString("num");
                double fdis;
                try {
                    fdis = Double.valueOf(num);
                } catch (NumberFormatException e) {
                    ep.setErr(15);
                    ep.setDescription(ApplicationUtil.getApp1().getString(R.string.input_number_error));
                    return ep;
                }
                // With pos not 0 the input is a target payable and is turned into a favor.
                // Example: exhaustYJ 180, input 160 gives favor 20. Only that branch also rejects
                // a negative result, such as an input of 190.
                int pos = values.getAsInteger("pos");
                if (pos != 0) {
                    fdis = MathUtils.refinedCaculationSubt(exhaustYJ, fdis);
                }
                double minReal = MathUtils.refinedCaculationSubt(exhaustYJ, maxDscAmt);
                if (pos == 0) {
                    if (fdis > maxDscAmt) {
                        ep.setErr(87);
                        ep.setDescription(ApplicationUtil.getApp1().getString(R.string.current_discount_max));
                        return ep;
                    }
                } else if (fdis > maxDscAmt || fdis < 0) {
                    LogUtil.D("maxFavor: " + maxDscAmt);
                    LogUtil.D("minReal: " + minReal);
                    LogUtil.D("favorable: " + fdis);
                    ep.setErr(87);
                    ep.setDescription(ApplicationUtil.getApp1().getString(R.string.current_discount_max));
                    return ep;
                }
                // A fixed favor replaces any percent discount: 100 means no percent off.
                current.setMainDiscount(100);
                current.setMainYouhui(fdis);
            }

        }

        //操作成功即记录日志
        try {
            // The change is logged through insertDelErrData with type 9; a logging failure is
            // caught so it cannot block the discount.
            CashierFunc.newInstance().insertDelErrData(9, current.getHaveChooseItems(),
                    2,
                    (BaseUtil.getSystemConfig().getWeightUnit() == 0 ? 1 : 2)
                    , current.getBillCode(), current.getMs(), current.getTable_id() + "", current.getRetreatMode());
        } catch (Exception e) {
            LogUtil.w("手工整单优惠异常", e);
        }
        //记录日志结束
        current.setCalculateMain(true);
        current.setCalculateOne(true);
        double[] res = caculate(current.getMs(), current);
        Bundle bundle = new Bundle();
        bundle.putDoubleArray("arr", res);
        ep.setBundle(bundle);
        return ep;
    }

    /**
     * 重新手工整单折扣金额
     */
    private void reManualDsc(HaveChooseCashingMessage current) {
        // Returns early on a zero or negative payable, leaving both the stored manual values and
        // the calculateMain flag as they are.
        if (current.getRealPrice() <= 0) {
            LogUtil.I("金额为0不再手工优惠");
            return;
        }
        // Unless calculateMain was set since the last run, as manualDscOrFavor does, the manual
        // whole-order discount and favor are reset, so they are applied by the one calculation
        // that follows setting them. The flag is then cleared.
        if (!current.isCalculateMain()) {
            LogUtil.I("重置手工整单优惠");
            current.setMainDiscount(100);
            current.setMainYouhui(0);
        }
        current.setCalculateMain(false);

        double allowDsc = filterNotAllowDscGoodsCaculate(current);
        //计算整单折扣
        if (current.getMainDiscount() < 100) {
            // mainDiscount holds the off-percent; 100 means none. Example: base 150 at 10 gives
            // 15.00 off, or (150 - 20) x 0.1 = 13.00 when an order promotion of 20 applies. The
            // favor is added to discountPrice, taken off realPrice and spread over lines by
            // apportionFavor.
            LogUtil.I("有手工整单折扣:" + current.getMainDiscount());
            double dscPer = current.getMainDiscount() / 100;
            //原始手工整单折扣优惠
            double origFavor = MathUtils.refinedCaculationMulti(allowDsc, dscPer);
            //考虑有促销折扣优惠
            if (current.getPromotionDsc() > 0 && current.getPromPrice() > 0) {
                //优惠基数需减去整单促销优惠
                double discountBase = MathUtils.refinedCaculationSubt(allowDsc, current.getPromPrice());
                LogUtil.I("整单促销折扣优惠：" + current.getPromPrice());
                LogUtil.I("折扣基数：" + discountBase);
                origFavor = MathUtils.refinedCaculationMulti(discountBase, dscPer);
            }
            int scale = 2;
            double actFavor = MathUtils.numberFormat(origFavor, scale);
            LogUtil.I("手工整单折扣优惠: " + actFavor);
            current.setMainYouhui(actFavor);
            //更新优惠
            current.setDiscountPrice(MathUtils.numberFormat(MathUtils.refinedCaculationAdd(actFavor, current.getDiscountPrice()), scale));
            //更新实收
            current.setRealPrice(MathUtils.refinedCaculationSubt(current.getRealPrice(), actFavor));
            boolean exHand = false;
            apportionFavor(exHand, current.getHaveChooseItems(), actFavor, allowDsc);

        } else if (current.getMainYouhui() > 0) {
            // A fixed favor that would push the payable below zero is not applied; an event is
            // posted so the screen can react, and mainYouhui is kept.
            LogUtil.I("有手工整单优惠:" + current.getMainYouhui());

            // Example: payable 80, favor 20 gives 60; favor 90 gives -10 and is dropped.
            double realPrice = MathUtils.refinedCaculationSubt(current.getRealPrice(), current.getMainYouhui());
            if (realPrice < 0) {
                LogUtil.I("已优惠成负金额不生效优惠");
                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.discount_more_pay));
            } else {
                current.setRealPrice(realPrice);
                //更新优惠
                current.setDiscountPrice(MathUtils.refinedCaculationAdd(current.getDiscountPrice(), current.getMainYouhui()));
                boolean exHand = false;
                apportionFavor(exHand, current.getHaveChooseItems(), current.getMainYouhui(), allowDsc);
            }
        } else {
            LogUtil.I("无手工整单折扣和优惠");
        }
    }

    /**
     * 重新计算手工抹零
     */
    private void manualML(HaveChooseCashingMessage current) {

        // Manual moling (sdmlAmt) is applied after the automatic moling in caculate and is skipped
        // when the payable is zero or negative, or when it would make the payable negative.
        if (current.getRealPrice() <= 0) {
            LogUtil.I("金额为0不再手工优惠");
            return;
        }

        //手工抹零处理
        double sdMl = current.getAmountInfo().getSdmlAmt();
        if (sdMl > 0) {
            LogUtil.I("手工抹零金额: " + sdMl);
            double discountPrice = MathUtils.refinedCaculationSubt(current.getRealPrice(), sdMl);
            if (discountPrice < 0) {
                LogUtil.I("已优惠成负金额不生效优惠");
            } else {
                current.setRealPrice(discountPrice);
                //抹零加在优惠金额中
                current.setDiscountPrice(MathUtils.refinedCaculationAdd(current.getDiscountPrice(), sdMl));
                // The amount is spread over lines using a base without spec and box surcharges,
                // and with exHand true, unlike the whole-order discount.
                double mlBase = caSplitBaseAmt(current.getHaveChooseItems());
                LogUtil.D("手工抹零分摊基数 : " + mlBase);
                boolean exHand = true;
                apportionFavor(exHand, current.getHaveChooseItems(), sdMl, mlBase);
            }
        }
    }

    /**
     * 手工抹零分摊基数
     */
    private double caSplitBaseAmt(List<HaveChooseItem> haveChooseItems) {
        // Sums orgPayAmt minus spec and box price, since specAdd and boxPriceAdd put those
        // surcharges into orgPayAmt. Package details, returned or transferred lines, pre-sale
        // group-buy lines and lines in goods status 2 are left out.
        double result = 0.00;
        for (HaveChooseItem temp : haveChooseItems) {
            if (temp.isPackDetail) {
                continue;
            }
            int gs = temp.getGoodsStatus();
            if (BaseUtil.isTuiOrTurn(gs)) {
                continue;
            }
            if (temp.isPreTG()) {
                continue;
            }
            if (gs == 2) {
                continue;
            }
            // Example: payable 25 including spec 2 and box 1 contributes 22.
            double sharedOne = MathUtils.refinedCaculationSubt(MathUtils.refinedCaculationSubt(temp.getOrgPayAmt(), temp.getSpec_price()), temp.getBox_price());
            result = MathUtils.refinedCaculationAdd(result, sharedOne);
        }
        return result;
    }

    /*=====*/
    /*扫码加收银车*/

    /**
     * 商品扫码
     */
    @Override
    public ErrReporter scanGoods(ContentValues map, Goods g, HaveChooseCashingMessage current) {
        // Resolves a scanned code into an action for the caller through the ErrReporter code: 39
        // add one goods, 40 choose from a list, 45 quick pay, 0 money or weight code already
        // added, other codes for errors. Missing flags in the map default to false and a missing
        // barcode to null.
        ErrReporter ep = new ErrReporter();
        ep.setAction("scan");
        ep.setErr(0);
        //是否标价倍率商品
        boolean isEnterPrice;
        if (map.containsKey("is_enter_price")) {
            isEnterPrice = map.getAsBoolean("is_enter_price");
        } else {
            isEnterPrice = false;
        }

        //标价倍率差价
        double enterPricePLE;
        if (map.containsKey("enter_price")) {
            enterPricePLE = map.getAsDouble("enter_price");
        } else {
            enterPricePLE = 0d;
        }
        //是否处理多重条码商品的情况
        boolean moreGoods;
        if (map.containsKey("more_goods")) {
            moreGoods = map.getAsBoolean("more_goods");
        } else {
            moreGoods = false;
        }
        //是否自助平台
        boolean isSelfServe;
        if (map.containsKey("open_self")) {
            isSelfServe = map.getAsBoolean("open_self");
        } else {
            isSelfServe = false;
        }

        String barCode;
        if (map.containsKey("barCode")) {
            barCode = map.getAsString("barCode");
        } else {
            barCode = null;
        }
        LogUtil.I("barCode: " + barCode);
        // When the caller has already picked a goods for a barcode that matched several, it is
        // added directly without another lookup.
        if (moreGoods && g != null) {
            //已选定商品
            return putScanGoods2Car(isSelfServe, current.getRetreatMode() == 1, ep, g, barCode);
        } else {
            //扫码情况，若查询条件过宽，则可能出现查询的货物列表大于1的情况。
            if (barCode == null || barCode.isEmpty()) {
                ep.setErr(35);
                ep.setDescription(ApplicationUtil.getApp1().getString(R.string.barcode_empty));
                return ep;
            } else {
                // Barcode scanning needs an order with an item list; otherwise code 1 is returned.
                if (current == null || current.getHaveChooseItems() == null) {
                    ep.setErr(1);
                    ep.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_is_empty));
                    return ep;
                }
                List<HaveChooseItem> items = current.getHaveChooseItems();
                //货架签模式
                boolean shelv;
                if (map.containsKey("shelv")) {
                    shelv = map.getAsBoolean("shelv");
                } else {
                    shelv = false;
                }
                //是否不匹配金额码、重量码
                boolean isNotWeightCode;
                if (map.containsKey("is_not_weight_code")) {
                    isNotWeightCode = map.getAsBoolean("is_not_weight_code");
                } else {
                    isNotWeightCode = false;
                }
                //判断是否可能是金额码或重量码
                int len = barCode.length();
                // Codes of scale length (13 or 18, or those plus a configured extra length) whose
                // first two characters match a configured custom head are parsed as money or
                // weight codes; shelf-label mode refuses them with code 70. Setting
                // is_not_weight_code bypasses this check.
                if ((isBar13(len) || isBar18(len)) && !isNotWeightCode) {
                    String temp2 = barCode.substring(0, 2);
                    boolean isMoneyCode = false;
                    //自定义了条码头，则获取相应的plu和金额或者重量
                    for (String chead : AppBaseData.getInstance().getCustomBarcodeList()) {
                        if (temp2.equals(chead)) {
                            isMoneyCode = true;
                            break;
                        }
                    }
                    if (isMoneyCode) {
                        //货架签模式不支持金额码和重量码
                        if (shelv) {
                            ep.setErr(70);
                            ep.setDescription("货架签模式不支持金额码和重量码，请扫商品码。");
                            return ep;
                        }
                        return addMoneyGoods2Car(current, ep, barCode, items, shelv, isEnterPrice, enterPricePLE);
                    }
                }
                // searchByBarCode with 0 may match several goods, so the result count decides the
                // path.
                List<Goods> list = goodsCenter.searchByBarCode(barCode, 0);
                int size = list.size();
                LogUtil.I("searchByBarCode size: " + size);
                // No goods match: the code may be a payment code (quick pay), a stored-value
                // member code, or unknown. Quick pay is tried only when the code passes
                // ContextUtil.checkAuthCode, it is not a kit, prepack or shelf scan, and the quick
                // pay toggle is 0.
                if (size == 0) {

                    //是组合商品
                    boolean kit;
                    if (map.containsKey("kit")) {
                        kit = map.getAsBoolean("kit");
                    } else {
                        kit = false;
                    }
                    //判断是否是预包装
                    boolean prepack;
                    if (map.containsKey("prepack")) {
                        prepack = map.getAsBoolean("prepack");
                    } else {
                        prepack = false;
                    }
                    //判断是否可能是快速付款的条码
                    if (!kit && ContextUtil.checkAuthCode(barCode) && !prepack && !shelv && BaseUtil.getSaleConfig().getQuickPayToggle() == 0) {
                        return quickScanPay(current, ep);
                    }
                    //判断是否可能是微信储值
                    boolean wxChuZhi = barCode.length() >= 19 && barCode.substring(0, 2).equals("wx");
                    // Stored-value pay needs a code of at least 19 characters starting with "wx"
                    // and the "chuzhi" preference at 0; the member code is the part from index 8
                    // on.
                    int isChuzhi = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "chuzhi");
                    if (!kit && wxChuZhi && !prepack && !shelv && isChuzhi == 0) {
                        //电子会员码
                        String memCode = barCode.substring(8);
                        LogUtil.I("电子会员码：" + memCode);
                        return quickChuZhiPay(current, ep, memCode);
                    }
                    // Unknown codes report 36 or 38 depending on whether quick goods creation is
                    // enabled, letting the caller offer to create the goods.
                    if (AppBaseData.getInstance().getSp_quick_create_goods() == 0) {
                        ep.setErr(36);
                        ep.setDescription(ApplicationUtil.getApp1().getString(R.string.input_barcode_not_exist_2));
                        return ep;
                    } else {
                        ep.setErr(38);
                        ep.setDescription(ApplicationUtil.getApp1().getString(R.string.input_barcode_not_exist));
                        return ep;
                    }
                } else if (size == 1) {
                    //单品，直接加入购物车。
                    Goods goods = list.get(0);
                    return putScanGoods2Car(isSelfServe, current.getRetreatMode() == 1, ep, goods, barCode);
                } else {
                    //超过1个，则直接点击返回对应的列表，由用户再次选择。
                    if (isSelfServe) {
                        ep.setErr(58);
                        ep.setDescription("自助副屏开启中，无法模糊搜索！！！");
                        ep.setSecDesc("存在多个商品,请准确输入！");
                        return ep;
                    }

                    // Several matches return the list and the barcode for the user to choose,
                    // except on the self-service screen, where code 58 asks for a precise code.
                    ep.setErr(40);
                    ep.setDescription("请选择一个商品添加到购物车");
                    Bundle bundle = new Bundle();
                    bundle.putString("barcode", barCode);
                    bundle.putSerializable("goods_list", (Serializable) list);
                    ep.setBundle(bundle);
                    return ep;
                }
            }
        }
    }


    /**
     * 按件抹零
     */
    private void molingOneByOne(HaveChooseCashingMessage current) {
        // Per-line moling for ordinary lines; group-buy and weight-code lines go through other
        // paths. Each non-zero amount lowers the line payable, is recorded as favor and is taken
        // off the order's realPrice. This run's total is added to trunc.
        List<HaveChooseItem> temps = current.getHaveChooseItems();
        double totalMl = 0;
        for (HaveChooseItem temp : temps) {
            int gs = temp.getGoodsStatus();
            if (BaseUtil.isTuiOrTurn(gs)) {
                continue;
            }
            if (temp.isTG()) {
                continue;
            }
            if (temp.isWeightCode()) {
                continue;
            }
            LogUtil.D("ml前->" + temp.getOrgPayAmt());
            // Mode 0 of MolingUtil is used for ordinary lines; weight-code lines are excluded here
            // because barmolingOneByOne handles them with mode 1.
            double ml = MolingUtil.getMolingAmount(temp.getOrgPayAmt(), 0);
            LogUtil.D("ml->" + ml);
            if (ml == 0) {
                continue;
            }
            temp.setRowMlFavor(ml);
            temp.setOrgPayAmt(MathUtils.refinedCaculationSubt(temp.getOrgPayAmt(), ml));
            temp.setFavorAmt(MathUtils.refinedCaculationAdd(temp.getFavorAmt(), ml));
            totalMl = MathUtils.refinedCaculationAdd(totalMl, ml);
            FavorDetailEntity entity = new FavorDetailEntity();
            entity.setPromIdEachItem((long) 0);
            entity.setMemo("单行抹零优惠");
            entity.setfQuantityEachItem(temp.getAmount());
            entity.setFavorType(5);
            entity.setFavorAmtEachItem(ml);
            entity.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.DML);
            temp.getFavorDetailEntities().add(entity);
        }
        LogUtil.D("totalml->" + totalMl);
        // caculate runs barmolingOneByOne first, which overwrites trunc, so adding here keeps both
        // per-line moling amounts in trunc.
        if (totalMl != 0) {
            current.setTrunc(MathUtils.refinedCaculationAdd(current.getTrunc(), totalMl));
            current.setRealPrice(MathUtils.refinedCaculationSubt(current.getRealPrice(), totalMl));
            current.setDiscountPrice(MathUtils.refinedCaculationAdd(current.getDiscountPrice(), totalMl));
        }
    }

    /**
     * 条码秤逐笔抹零
     */
    private void barmolingOneByOne(HaveChooseCashingMessage current) {
        // Per-line moling for scale weight-code lines, using MolingUtil mode 1; other lines get 0
        // and are skipped. Each applied amount moves from the line's payable to its favor with a
        // DML record.
        List<HaveChooseItem> temps = current.getHaveChooseItems();
        double totalMl = 0;
        for (HaveChooseItem temp : temps) {
            int gs = temp.getGoodsStatus();
            if (BaseUtil.isTuiOrTurn(gs)) {
                continue;
            }
            if (temp.isTG()) {
                continue;
            }
            double ml;
            if (temp.isWeightCode()) {
                ml = MolingUtil.getMolingAmount(temp.getOrgPayAmt(), 1);
            } else {
                ml = 0;
            }
            LogUtil.D("ml->" + ml);
            if (ml == 0) {
                continue;
            }
            temp.setRowMlFavor(ml);
            temp.setOrgPayAmt(MathUtils.refinedCaculationSubt(temp.getOrgPayAmt(), ml));
            temp.setFavorAmt(MathUtils.refinedCaculationAdd(temp.getFavorAmt(), ml));
            totalMl = MathUtils.refinedCaculationAdd(totalMl, ml);
            FavorDetailEntity entity = new FavorDetailEntity();
            entity.setPromIdEachItem((long) 0);
            entity.setMemo("单行抹零优惠");
            entity.setfQuantityEachItem(temp.getAmount());
            entity.setFavorType(5);
            entity.setFavorAmtEachItem(ml);
            entity.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.DML);
            temp.getFavorDetailEntities().add(entity);
        }
        LogUtil.D("totalml->" + totalMl);
        if (totalMl != 0) {
            // trunc is overwritten, and reset to 0 when nothing was cut, which clears moling left
            // from a previous calculation; that is why caculate calls this before the other moling
            // modes.
            current.setTrunc(totalMl);
            current.setRealPrice(MathUtils.refinedCaculationSubt(current.getRealPrice(), totalMl));
            current.setDiscountPrice(MathUtils.refinedCaculationAdd(current.getDiscountPrice(), totalMl));
        } else {
            current.setTrunc(0);
        }
    }

    /**
     * 是否18位条码
     */
    private boolean isBar18(int len) {
        // An 18-character code, or, when toggle18 is on, one of 18 plus bar18_klen characters.
        // Example: bar18_klen 2 also accepts 20-character codes.
        boolean isBar18 = false;
        if (len == 18) {
            isBar18 = true;
        } else {
            boolean enable18 = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "toggle18");
            if (enable18) {
                int k18 = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "bar18_klen");
                if (len == 18 + k18) {
                    isBar18 = true;
                }
            }
        }
        return isBar18;
    }

    /**
     * 数量码是否13码判断
     */
    private boolean isBar13(int len) {
        // Same test for 13-character codes, with toggle13 and bar13_klen.
        boolean isBar13 = false;
        if (len == 13) {
            isBar13 = true;
        } else {
            boolean enable13 = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "toggle13");
            if (enable13) {
                int k13 = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "bar13_klen");
                if (len == 13 + k13) {
                    isBar13 = true;
                }
            }
        }
        return isBar13;
    }


    /**
     * 计算购物车
     */
    @Override
    public double[] caculate(Membership ms, HaveChooseCashingMessage current, boolean molingIgnored) {
        // Recomputes the whole order from scratch and returns {total price, discount + gift +
        // platform favor, unpaid amount}. Per-line amounts and favor records are rebuilt on every
        // call, so it can be run repeatedly. Order-level fields such as realPrice and
        // discountPrice are reset from the line sums before order promotions, manual favors and
        // moling are applied on top.
        List<HaveChooseItem> items = current.getHaveChooseItems();
        //删除为空的数据
        Iterator<HaveChooseItem> iterator = items.iterator();
        // Null entries are dropped up front so the later loops and helpers can dereference every
        // item.
        while (iterator.hasNext()) {
            HaveChooseItem t = iterator.next();
            if (t == null) {
                LogUtil.E("error:HaveChooseItem is null, remove it and pay attention.");
                iterator.remove();
            }
        }
        //当前购物车所有享受买赠促销的规则
        Set<BuyGiveProm> bgps = new LinkedHashSet<>();
        //当前购物车所有享受满减优惠的规则
        Set<SingleFullReduceProm> sfg2 = new HashSet<>();
        //当前购物车中所有享受奇偶促销的商品
        // 分组的key是‘’奇偶促销活动‘，value为享受该活动的商品（多个goodsId）’。
        // 筛选规则1：满足奇偶活动的商品一定要满足不是预销售状态，非赠送状态。
        // 筛选规则2： 满足奇偶活动的商品一定要满足没有折扣和改价以及小计
        Map<OddEvenProm, List<HaveChooseItem>> oddEvenProms = new HashMap<>();

        // Moling range setting: 1 per line, 0 whole order, anything else only by payment method
        // during reCaculate.
        int molingType = AppBaseData.getInstance().getSp_moling_range();
        // isTable is passed to handleMZ.
        boolean isTable = current.getTable_id() > 0;
        double discountFavor = 0.00;
        //用于计算总金额
        double totalPrice = 0.00;

        // givePrice collects the value of manually gifted lines; buy-give gift values are summed
        // separately as mzOrgFavor.
        double givePrice = 0.00;

        //平台团购金额，用于计算总金额
        double jhtgPayAmount = 0.00;

        for (int i = 0; i < items.size(); i++) {
            HaveChooseItem temp = items.get(i);
            if (temp == null) {
                LogUtil.E("HaveChooseItem is null");
                continue;
            }
            // Favor details are cleared first so repeated calculations do not stack duplicate
            // records.
            temp.getFavorDetailEntities().clear();
            //已经成功退回的商品不参与计价
            int gs = temp.getGoodsStatus();
            // Package detail rows and returned or transferred lines are not priced; package
            // details are priced through their parent's packageDetailAddPrice.
            if (temp.isPackDetail || BaseUtil.isTuiOrTurn(gs)) {
                continue;
            }

            // Buy-give gift lines are valued at sale price x amount, all of it favor; handleMZ may
            // replace them later in this run.
            if (temp.isBuyGiveGoods) {
                //买赠送一定是用原价计算
                double bgPrice = MathUtils.refinedCaculationMulti(temp.getGoods().getSale_price(), temp.getAmount());
                temp.setOrgPayAmt(0.00);
                temp.setOrgTotalAmt(bgPrice);
                temp.setFavorAmt(bgPrice);
            } else {
                //是否手工赠送商品,若是则直接计算并放在减免金额中
                int isSelfDefCode = temp.getIsGive();
                // Money-code lines are priced from the amount stored in orgTotalAmt plus spec and
                // package-detail surcharges, not from goods price x amount; addMoneyGoods2Car put
                // the scanned amount there.
                if (temp.isMoneyCode) {
                    double salePrice = MathUtils.numberFormat(MathUtils.refinedCaculationAdd(temp.getOrgTotalAmt(), temp.spec_price, temp.packageDetailAddPrice), 2);
                    //是赠送放在减免金额
                    if (isSelfDefCode == 1) {
                        temp.setOrgPayAmt(0.0);
                        temp.setOrgTotalAmt(salePrice);
                        temp.setFavorAmt(salePrice);
                        givePrice = MathUtils.refinedCaculationAdd(givePrice, salePrice);
                        FavorDetailEntity fav = new FavorDetailEntity();
                        fav.setPromIdEachItem((long) 0);
                        fav.setMemo("金额码商品手工赠送优惠");
                        fav.setfQuantityEachItem(temp.getAmount());
                        fav.setFavorType(3);
                        fav.setFavorAmtEachItem(salePrice);
                        fav.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.SG);
                        temp.getFavorDetailEntities().add(fav);
                    } else {
                        temp.setOrgPayAmt(salePrice);
                        temp.setOrgTotalAmt(salePrice);
                        temp.setFavorAmt(0.0);
                    }
                    totalPrice = MathUtils.refinedCaculationAdd(totalPrice, salePrice);
                } else {
                    //先计算商品总价
                    Goods g = temp.getGoods();
                    // Line total = sale price x amount + package-detail surcharge, plus the spec
                    // price only when the subtotal was edited, rounded to 2 places. Example: 12 x
                    // 2 + 3 = 27.00.
                    double gPrice = MathUtils.refinedCaculationAdd(MathUtils.refinedCaculationMulti(g.getSale_price(), temp.amount), temp.packageDetailAddPrice);
                    //修改小计金额
                    if (temp.getXiaoJiInput() != -1) {
                        gPrice = MathUtils.refinedCaculationAdd(gPrice, temp.getSpec_price());
                    }
                    gPrice = MathUtils.numberFormat(gPrice, 2);
                    LogUtil.D("总价: " + gPrice);
                    temp.setOrgTotalAmt(gPrice);

                    // totalPrice collects these totals; buy-give gift totals are added after
                    // handleMZ.
                    totalPrice = MathUtils.refinedCaculationAdd(totalPrice, gPrice);
                    //单品优惠
                    double eachFavor = caculateEachGoodsFavor(temp, ms);
                    //原始应付
                    double oPrice = MathUtils.refinedCaculationSubt(gPrice, eachFavor);
                    LogUtil.D("原应付: " + oPrice);
                    //满足买赠优惠，而且不是预销售状态
                    BuyGiveProm buyGiveProm = g.getBuyGiveProm();
                    // Buy-give applies only to plain lines: not isLuo, not pre-sale group-buy, not
                    // manually gifted, and no manual discount, manual price or edited subtotal.
                    final boolean buyGivePermit = buyGiveProm != null && !BaseUtil.isLuo(temp.getGoodsStatus()) && !temp.isPreTG() && temp.getIsGive() == 0
                            && temp.getDicount() == -1 && temp.getManualPrice() == -1 && temp.getXiaoJiInput() == -1;
                    if (buyGivePermit) {
                        // The gift goes right after the buying line: index + 1, plus the number of
                        // package details for packages. Example: a package at index 2 with 3
                        // details gives position 6.
                        if (temp.isPackage == 1) {
                            temp.setPosition(i + 1 + temp.getPackDetailList().size() + 0);
                        } else {
                            temp.setPosition(i + 1 + 0);
                        }
                        //Goods 没有订单相关属性,把order相关属性保留下来
                        buyGiveProm.setSaleCodeOnKit(temp.getSaleCodeOnKit());
                        buyGiveProm.setOldGoodsStatus(temp.getGoodsStatus());
                        buyGiveProm.setMakeTime(temp.getMakeTime());
                        buyGiveProm.setOlOrderId(temp.getOlOrderId());
                        bgps.add(buyGiveProm);
                    }
                    //满足奇偶优惠
                    OddEvenProm oddEvenProm = g.getOddEvenProm();
                    // Odd-even promotions are computed per promotion over all their lines after
                    // this loop; lines without one get their stale odd-even favor cleared.
                    if (oddEvenProm != null) {
                        //同一个奇偶促销活动的所有商品要一起计算总优惠，所以先收集商品最后再计算。
                        putOddPromGoods2Map(oddEvenProms, oddEvenProm, temp);
                    } else {
                        temp.setOddEvenPrice(0);
                    }
                    //满足满减优惠
                    SingleFullReduceProm singleFullReduceProm = g.getFullReduceProm();
                    //预售商品不参与满减优惠
                    final boolean permitMJ = singleFullReduceProm != null && !temp.isPreTG() && temp.getXiaoJiInput() == -1
                            && temp.getDicount() == -1 && temp.getManualPrice() == -1;
                    // Full-reduce promotions are collected for the pass after the loop; the set
                    // keeps one entry per promotion even when several lines share it.
                    if (permitMJ) {
                        sfg2.add(singleFullReduceProm);
                    } else {
                        temp.setFullAndGivePrice(0);
                    }
                    //赠送后所有优惠直接清零
                    if (isSelfDefCode == 1) {
                        // A manually gifted line pays nothing: its whole total becomes gift value,
                        // all other favors and earlier favor records are cleared, and a single SG
                        // record remains.
                        temp.setGive_amount(gPrice);
                        givePrice = MathUtils.refinedCaculationAdd(givePrice, temp.getGiveAmount());
                        //赠送不接受任意优惠
                        temp.setOrgPayAmt(0.0);
                        temp.setFavorAmt(temp.getGiveAmount());
                        temp.setOddEvenPrice(0);
                        temp.setFullAndGivePrice(0);
                        temp.setDpPrice(0);
                        temp.setVipDscAmt(0);
                        temp.getFavorDetailEntities().clear();
                        FavorDetailEntity fav = new FavorDetailEntity();
                        fav.setPromIdEachItem((long) 0);
                        fav.setMemo("手工赠送优惠");
                        fav.setfQuantityEachItem(temp.getAmount());
                        fav.setFavorType(3);
                        fav.setFavorAmtEachItem(temp.getGiveAmount());
                        fav.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.SG);
                        temp.getFavorDetailEntities().add(fav);
                    } else {
                        //实际应付，优惠之后的金额，有可能有负数优惠
                        double orgPayAmt = MathUtils.numberFormat(oPrice, 2);
                        // Payable is rounded to 2 places and the favor is the difference from the
                        // total. Example: total 27.00 with 4.50 line favor gives 22.50 payable and
                        // 4.50 favor, which is also added to discountFavor.
                        temp.setOrgPayAmt(orgPayAmt);
                        double limitMySum = MathUtils.refinedCaculationSubt(gPrice, orgPayAmt);
                        temp.setFavorAmt(limitMySum);
                        discountFavor = MathUtils.refinedCaculationAdd(discountFavor, limitMySum);
                        LogUtil.I(g.getGoods_name() + "经优惠后应付金额(保留两位小数)：" + orgPayAmt);
                        LogUtil.I(g.getGoods_name() + "优惠额：" + limitMySum);

                        // Group-buy lines with voucher data: platform favor = (payable -
                        // package-detail surcharge) - voucher market amount, rounded; it can be
                        // negative. Example: 50 - 5 - 40 = 5.00. The line's favor is zeroed and
                        // the voucher amount is summed into jhtgPayAmount.
                        if (temp.isTG()) {
                            VoucherItemData voucherItemData = temp.getVoucherItemData();
                            if (null != voucherItemData) {
                                //应付减去加料价格
                                double actualOrgPayAmt = MathUtils.refinedCaculationSubt(orgPayAmt, temp.getPackageDetailAddPrice());
                                //团购券需要支付的金额
                                double tuanGouOrgPayAmt = Double.parseDouble(voucherItemData.getListMarketAmount());

                                //应付与团购价格的差价作为平台优惠
                                double jhtgAmt = MathUtils.numberFormat(MathUtils.refinedCaculationSubt(actualOrgPayAmt,
                                        tuanGouOrgPayAmt), 2);
                                temp.setJhtgDiscountAmount(jhtgAmt);
                                temp.setFavorAmt(0.00);
                                temp.setJhtgAmount(tuanGouOrgPayAmt);
                                //平台团购金额，用于计算总金额
                                jhtgPayAmount = MathUtils.refinedCaculationAdd(jhtgPayAmount, tuanGouOrgPayAmt);

                                LogUtil.I(g.getGoods_name() + "团购券 经优惠后应付金额(保留两位小数)：" + orgPayAmt);
                                LogUtil.I(g.getGoods_name() + "团购券 需要支付的金额(目前是划线价)：" + tuanGouOrgPayAmt);
                                LogUtil.I(g.getGoods_name() + "团购券 优惠额(负数也正常，在券划线价以下的orgPayAmt都会产生负优惠，比如降价或者有其他促销)：" + jhtgAmt);
                            }

                        }
                    }
                }
            }

        }
        //满减商品满减
        if (!sfg2.isEmpty()) {
            // For each full-reduce promotion, the qualifying amount from statisfullAmt goes
            // through handleMJ, and cro minus the value averagefullAmt returns is added to the
            // discount total.
            for (SingleFullReduceProm sfp : sfg2) {
                Pair<Double, ?> mtm = statisfullAmt(sfp.getBuyGoodsId(), items);
                double fullAmt = mtm.first;

                double cro = handleMJ(fullAmt, sfp);
                discountFavor = MathUtils.refinedCaculationAdd(discountFavor,
                        MathUtils.refinedCaculationSubt(cro, averagefullAmt(sfp.getId(), sfp.getBuyGoodsId(), items, cro)));
            }
        }
        //满足奇偶促销商品的总优惠
        if (!oddEvenProms.isEmpty()) {
            // Odd-even favor is computed once for all promotion groups and added to the discount
            // total.
            double fAmt = caOddFavorOnKit2(oddEvenProms);
            discountFavor = MathUtils.refinedCaculationAdd(discountFavor, fAmt);
        }
        //之后根据单品优惠和总优惠记录商品明细优惠
        for (HaveChooseItem temp : items) {
            //已经成功退回的商品不参与计价
            if (temp.isPackDetail || BaseUtil.isTuiOrTurn(temp.getGoodsStatus())) {
                continue;
            }
            // Lines that ended up with a positive odd-even favor get a JIOU record; pre-sale
            // group-buy lines get none.
            if (temp.getOddEvenPrice() > 0) {
                //如果是预售商品
                if (temp.isPreTG()) {

                } else {
                    FavorDetailEntity fd = new FavorDetailEntity();
                    Goods g = temp.getGoods();
                    fd.setPromIdEachItem(g.getOddEvenProm() == null ? 0 : g.getOddEvenProm().getId());
                    fd.setMemo("奇偶促销优惠");
                    fd.setfQuantityEachItem(temp.getAmount());
                    fd.setFavorType(1);
                    fd.setFavorAmtEachItem(temp.getOddEvenPrice());
                    fd.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.JIOU);
                    temp.getFavorDetailEntities().add(fd);
                }

            }
            // Likewise, lines with a positive full-reduce favor get an MJ record with the
            // promotion id.
            if (temp.getFullAndGivePrice() > 0) {
                //如果是预售商品
                if (temp.isPreTG()) {

                } else {
                    FavorDetailEntity fd = new FavorDetailEntity();
                    Goods g = temp.getGoods();
                    fd.setPromIdEachItem(g.getFullReduceProm().getId());
                    fd.setMemo("单品满减促销优惠");
                    fd.setfQuantityEachItem(temp.getAmount());
                    fd.setFavorType(1);
                    fd.setFavorAmtEachItem(temp.getFullAndGivePrice());
                    fd.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.MJ);
                    temp.getFavorDetailEntities().add(fd);
                }

            }
            // A manual line discount stacks on the payable left after other favors; getDicount is
            // the percentage still paid. Example: payable 40 at 90 gives 4.00 off, leaving 36.00.
            // Gift and group-buy lines are excluded.
            boolean hDisD = temp.getDicount() != -1;
            //打折优惠，通过折扣率计算优惠，叠加在其他优惠的基础上，仅非赠送、非团购商品
            if (hDisD && temp.getIsGive() == 0 && !temp.isTG()) {
                LogUtil.I(temp.getGoods().getGoods_name() + "有折扣值：" + temp.getDicount());
                double zPer = MathUtils.refinedCaculationSubt(100.00, temp.getDicount());
                double discount = zPer / 100;
                LogUtil.I("percent：" + discount);
                double dFavor = MathUtils.refinedCaculationMulti(temp.getOrgPayAmt(), discount);
                LogUtil.I("dFavor：" + dFavor);
                dFavor = MathUtils.numberFormat(dFavor, 2);
                temp.setOrgPayAmt(MathUtils.refinedCaculationSubt(temp.getOrgPayAmt(), dFavor));
                //总优惠金额
                temp.setFavorAmt(MathUtils.refinedCaculationAdd(temp.getFavorAmt(), dFavor));
                discountFavor = MathUtils.refinedCaculationAdd(discountFavor, dFavor);
                //优惠金额
                if (dFavor != 0) {
                    LogUtil.I(temp.getGoods().getGoods_name() + "单品打折优惠：" + dFavor);
                    FavorDetailEntity fd = new FavorDetailEntity();
                    fd.setPromIdEachItem((long) 0);
                    fd.setMemo("单品打折优惠");
                    fd.setfQuantityEachItem(temp.getAmount());
                    fd.setFavorType(3);
                    fd.setFavorAmtEachItem(dFavor);
                    fd.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.SZ);
                    temp.getFavorDetailEntities().add(fd);
                }
            }
        }

        // When molingIgnored is true, buy-give gift lines are not rebuilt and keep the values set
        // in the first loop.
        if (!molingIgnored) {
            //优惠之后查询是否有买赠商品
            handleMZ(isTable, current, bgps);
        }
        //统计所有买赠商品金额
        double mz = 0.00;
        // Sums original value and favor of all non-returned buy-give gift lines, including those
        // just added by handleMZ.
        double mzOrgFavor = 0.00;
        for (HaveChooseItem temp : current.getHaveChooseItems()) {
            if (!temp.isBuyGiveGoods() || BaseUtil.isTuiOrTurn(temp.getGoodsStatus())) {
                continue;
            }
            double orgAmt = temp.getOrgTotalAmt();
            double favorAmt = temp.getFavorAmt();
            mz = MathUtils.refinedCaculationAdd(mz, orgAmt);
            mzOrgFavor = MathUtils.refinedCaculationAdd(mzOrgFavor, favorAmt);
        }

        //计算合计金额
        double noDisAmt = MathUtils.refinedCaculationAdd(totalPrice, mz);
        // Totals: realPrice = total - (line favors + manual gifts + buy-give gifts). Example:
        // total 100, favors 10, manual gifts 5, buy-give gifts 8 gives payable 77, givePrice 13
        // and discountPrice 10.
        current.setTotalPrice(noDisAmt);

        //赠送占用金额
        current.setGivePrice(MathUtils.refinedCaculationAdd(givePrice, mzOrgFavor));
        // The voucher total is stored so the unpaid amount can be calculated from it.
        current.setJhtgPayAmount(jhtgPayAmount);
        //总优惠预算
        double cd = MathUtils.refinedCaculationAdd(discountFavor, givePrice, mzOrgFavor);
        //实收金额
        current.setRealPrice(MathUtils.refinedCaculationSubt(noDisAmt, cd));
        //计算优惠金额
        current.setDiscountPrice(MathUtils.refinedCaculationSubt(cd, current.getGivePrice()));
        // The order of the next steps matters: order promotions first, then spec and box
        // surcharges, which stay outside the favor bases, then the manual whole-order favor,
        // free-order, moling and manual moling, each working on the payable left by the step
        // before.
        subMainPromFavor(runningProms, ms, current);
        //口味加价
        specAdd(current);
        //餐盒费加价
        boxPriceAdd(current);
        //重新计算手工优惠， 放在促销优惠之后
        reManualDsc(current);

        //免单的情况不走抹零逻辑
        if (current.getRelatedInfo().isMD()) {
            // Free-order turns the whole remaining payable into favor, and moling is then skipped
            // with trunc set to 0.
            mianDan(current);
        }
        //重新计算抹零逻辑
        boolean sdm = current.getRelatedInfo().isMD();
        // Weight-code per-line moling runs first and resets trunc, then the configured mode adds
        // its own moling.
        if (!sdm) {
            barmolingOneByOne(current);
            if (molingType == 1) {
                molingOneByOne(current);
            } else if (molingType == 0) {
                BaseUtil.caculateMoLing(current);
            } else {
                // Payment-method moling happens only inside reCaculate, where the flag reflects
                // the payment's moling switch.
                if (reCaculate) {
                    LogUtil.D("按支付方式抹零");
                    BaseUtil.caculateMoLing(current);
                }
            }
        } else {
            current.setTrunc(0);
        }
        //重新计算手工抹零
        manualML(current);
        // With group-buy vouchers present, their share of moling is taken back out, and their
        // favor records are replaced by a single platform record.
        if (jhtgPayAmount != 0) {
            jhtgDiscountCalculationExcluded(current);
            double jhtgAmount = 0 ;
            for (HaveChooseItem temp : current.getHaveChooseItems()) {
                jhtgAmount = MathUtils.refinedCaculationAdd(jhtgAmount, temp.getJhtgDiscountAmount());
                // Platform favor = line total - spec price - package-detail surcharge - voucher
                // amount. Example: total 60 with spec 2 and surcharge 5 and a voucher of 40 gives
                // 13.
                if(temp.isTG() && temp.getJhtgAmount()>0){
                    //旧的优惠要清除,覆盖成新的优惠
                    temp.getFavorDetailEntities().clear();
                    FavorDetailEntity fav = new FavorDetailEntity();
                    fav.setPromIdEachItem((long) 0);
                    fav.setMemo("平台优惠");
                    fav.setfQuantityEachItem(temp.getAmount());
                    fav.setFavorType(4);
                    //平台优惠 = 总价去掉口味和加料后再减去团购金额
                    double xx = MathUtils.refinedCaculationAdd(temp.getSpec_price(), temp.getPackageDetailAddPrice());
                    double ptyh = MathUtils.refinedCaculationSubt( MathUtils.refinedCaculationSubt(temp.getOrgTotalAmt(),xx),temp.getJhtgAmount());
                    fav.setFavorAmtEachItem(ptyh);
                    fav.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.JHTG);
                    temp.getFavorDetailEntities().add(fav);
                }
            }
            current.setJhtgDiscountAmount(jhtgAmount);
        }else {
            current.setJhtgDiscountAmount(0.0d);
        }
        // Returns the order total, the combined discount including gifts and platform favor, and
        // the unpaid amount from CalculateUtils.
        double payAmount = current.getTotalPrice();
        double globalDiscount = MathUtils.refinedCaculationAdd(current.getDiscountPrice(), current.getGivePrice(),current.getJhtgDiscountAmount());
        double unpayAmount = CalculateUtils.calculateUnpayAmount(current);
        return new double[]{payAmount, globalDiscount, unpayAmount};

    }

    /**
     * 过滤奇偶促销商品：非预售、非金额码、非赠送、非买赠，没有折扣、改价以及修改小计，不属于秤重商品
     *
     * @param oddEvenProms 奇偶促销分组map
     */
    private void putOddPromGoods2Map(Map<OddEvenProm, List<HaveChooseItem>> oddEvenProms, OddEvenProm oddEvenProm, HaveChooseItem temp) {
        // The grouping is skipped when no map is given; otherwise lines failing any filter are
        // left out of odd-even pricing.
        if (oddEvenProms == null) {
            return;
        }
        if (temp.isPreTG()) { //预售商品
            return;
        }
        if (temp.isMoneyCode()) {
            //金额码商品
            return;
        }
        if (temp.getIsGive() == 1) {
            //满足奇偶优惠要求，不可以是赠送商品。
            return;
        }
        if (temp.isBuyGiveGoods()) {
            return;
        }
        if (temp.getDicount() != -1) {
            //存在提前折扣
            return;
        }
        if (temp.getManualPrice() != -1) {
            //存在手动改价商品
            return;
        }
        if (temp.getXiaoJiInput() != -1) {
            return;
        }
        //秤重商品也不参与奇偶优惠
        if (BaseUtil.isWeighGoods(temp.getGoods())) {
            return;
        }
        //所有满足条件的商品进行分组
        if (oddEvenProms.containsKey(oddEvenProm)) {
            List<HaveChooseItem> list = oddEvenProms.get(oddEvenProm);
            if (list != null) {
                list.add(temp);
            }
        } else {
            List<HaveChooseItem> list = new ArrayList<>();
            list.add(temp);
            oddEvenProms.put(oddEvenProm, list);
        }
    }

    private void mianDan(HaveChooseCashingMessage current) {
        // Nothing is done when the payable is already zero or negative.
        if (current.getRealPrice() <= 0) {
            return;
        }
        //重置优惠为应付，结果中的实收为0
        current.setDiscountPrice(MathUtils.refinedCaculationAdd(current.getDiscountPrice(), current.getRealPrice()));
        current.setRealPrice(0);
        // Every line's remaining payable moves into its favor and is recorded as an MD favor, so
        // line payables sum to 0 like the order.
        for (HaveChooseItem temp : current.getHaveChooseItems()) {
            double orgPayAmt = temp.getOrgPayAmt();
            LogUtil.D("明细免单优惠：" + orgPayAmt);
            temp.setFavorAmt(MathUtils.refinedCaculationAdd(temp.getFavorAmt(), orgPayAmt));
            temp.setOrgPayAmt(0);
            FavorDetailEntity fd = new FavorDetailEntity();
            fd.setPromIdEachItem((long) 0);
            fd.setMemo("手动免单优惠");
            fd.setfQuantityEachItem(temp.getAmount());
            fd.setFavorType(3);
            fd.setFavorAmtEachItem(orgPayAmt);
            fd.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.MD);
            temp.getFavorDetailEntities().add(fd);
        }
    }

    /**
     * 从抹零优惠中刨除聚合团购商品分摊的部分，并加回实收
     */
    private void jhtgDiscountCalculationExcluded(HaveChooseCashingMessage current) {
        // Removes the group-buy lines' share from trunc, using sharePromotionFavorType with the
        // discountable amount as base, and moves that share back from discountPrice to realPrice.
        LogUtil.D("整单促销 getPromPrice： >>>" + current.getPromPrice());
        LogUtil.D("整单促销 getDiscountPrice： >>>" + current.getDiscountPrice());
        LogUtil.D("整单促销 getMainYouhui： >>>" + current.getMainYouhui());
        //整单打折金额的基数
        double allowedDscAmt = filterNotAllowDscGoods(current);

        double deleteTuanGou = 0;

        // Runs only when trunc is non-zero and the "mr" preference is not 1. Example: trunc 0.80,
        // base 80, voucher lines with a base of 40 get 0.40, so trunc becomes 0.40 and realPrice
        // rises by 0.40.
        if ((Math.abs(current.getTrunc())>0)&& SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "mr") != 1) {
            LogUtil.D("抹零优惠 聚合团购刨除之前： >>>" + current.getTrunc());
            //按比例分摊
            double jhtgRatio = sharePromotionFavorType(current, current.getTrunc(), true, allowedDscAmt);

            deleteTuanGou = MathUtils.refinedCaculationAdd(deleteTuanGou, jhtgRatio);

            LogUtil.D("抹零优惠 聚合团购需要刨除： >>>" + jhtgRatio);

            current.setTrunc(MathUtils.refinedCaculationSubt(current.getTrunc(), jhtgRatio));

            LogUtil.D("抹零优惠 聚合团购刨除之后： >>>" + current.getTrunc());
        }

        LogUtil.D("聚合团购需要刨除 总额，需要加回realPrice,从discountPrice刨除： >>>" + deleteTuanGou);
        // deleteTuanGou stays 0 when the step above did not run, leaving both amounts unchanged.
        double updaterealPrice = MathUtils.refinedCaculationAdd(current.getRealPrice(), deleteTuanGou);
        LogUtil.E("realPrice: " + updaterealPrice);
        current.setRealPrice(updaterealPrice);
        double updateDiscountPricePlantForm = MathUtils.refinedCaculationSubt(current.getDiscountPrice(), deleteTuanGou);

        LogUtil.E("discountPrice: " + updateDiscountPricePlantForm);
        current.setDiscountPrice(updateDiscountPricePlantForm);
    }


    /**
     * 餐盒费加价
     */
    private void boxPriceAdd(HaveChooseCashingMessage current) {
        // Adds box fees to line totals and payables and to the order's payable and total, skipping
        // package details and returned or transferred lines.
        List<HaveChooseItem> items = current.getHaveChooseItems();
        double totalPrice = 0.00;
        for (HaveChooseItem goods : items) {

            if (goods.isPackDetail) continue;

            int gs = goods.getGoodsStatus();
            if (BaseUtil.isTuiOrTurn(gs)) {
                continue;
            }
            double sp = goods.getBox_price();
            // Box fees stay inside orgPayAmt, which is why caSplitBaseAmt subtracts them again.
            goods.setOrgTotalAmt(MathUtils.refinedCaculationAdd(goods.getOrgTotalAmt(), sp));
            goods.setOrgPayAmt(MathUtils.refinedCaculationAdd(goods.getOrgPayAmt(), sp));
            totalPrice = MathUtils.refinedCaculationAdd(totalPrice, sp);
        }
        if (totalPrice != 0) {
            current.setRealPrice(MathUtils.refinedCaculationAdd(current.getRealPrice(), totalPrice));
            current.setTotalPrice(MathUtils.refinedCaculationAdd(current.getTotalPrice(), totalPrice));
        }
    }


    /**
     * 校验扫码得到的单个商品，并返回加入购物车所需的数据
     *
     * @param isRetreat 是否退货模式
     */
    private ErrReporter putScanGoods2Car(boolean isSelfServe, boolean isRetreat, ErrReporter ep, Goods g, String scanedBarCode) {
        // Checks a single scanned goods and returns code 39 with the goods and its matching
        // barcode, or a refusal. The self-service screen refuses packages, open-price goods and
        // weighed goods with code 58; sold-out goods (guqing 0) give code 19 unless in return
        // mode.
        LogUtil.I("putScanGoods2Car  ===  start  ===");
        if (isSelfServe && "1".equals(g.getIsPackage())) {
            ep.setErr(58);
            ep.setDescription("自助副屏开启中,无法扫码添加套餐！！！");
            ep.setSecDesc("自助副屏无法添加套餐！！！");
            return ep;
        }
        if (isSelfServe && g.getIs_open_price() == 1) {
            ep.setErr(58);
            ep.setDescription("自助副屏开启中,无法扫码添加时价商品！！！");
            ep.setSecDesc("自助副屏无法添加时价商品！！！");
            return ep;
        } else if (isSelfServe && g.getTo_weigh() == 1) {
            ep.setErr(58);
            ep.setDescription("自助副屏开启中,无法扫码添加称重商品！！！");
            ep.setSecDesc("自助副屏无法添加称重商品！！！");
            return ep;
        } else if (g.getGuqing() == 0 && !isRetreat) {
            ep.setErr(19);
            ep.setDescription("商品已售罄");
            return ep;
        } else {
            // The matched barcode lets the caller pick the barcode's spec.
            ep.setErr(39);
            ep.setDescription("搜索到只有一个商品直接添加");
            Bundle bun = new Bundle();
            bun.putSerializable("goods", g);
            //如果扫描获取到条码，则从条码获取规格，否则会无法显示规格。
            if (!BaseUtil.isNull(scanedBarCode)) {
                // A null or empty matched code is left out of the bundle.
                String code = getBarcode(g, scanedBarCode);
                if (!BaseUtil.isNull(code)) {
                    bun.putString("barcode", code);
                }
            }

            ep.setBundle(bun);
            LogUtil.I("putScanGoods2Car  ===  end  ===");
            return ep;
        }
    }

    /**
     * 根据用户传的条码，匹配出相应的条码。
     */
    private String getBarcode(Goods g, String scanedBarCode) {
        //先检查默认条码
        if (!BaseUtil.isNull(g.getBar_code()) && g.getBar_code().contains(scanedBarCode)) {
            // Match is by substring, so a partial scan such as 123 matches a stored code 4567123.
            // The default barcode is checked first, then the goods' other barcodes; returns null
            // when nothing contains the scan.
            return g.getBar_code();
        } else {
            //查询商品的其他条码
            List<GoodsBarcode> gtcs = new GoodsBarcodeDB(ApplicationUtil.getApp()).getBarcodeListByGoodsId(g.getId());
            for (GoodsBarcode temp : gtcs) {
                if (temp.getBarCode().contains(scanedBarCode)) {
                    return temp.getBarCode();
                }
            }
        }
        return null;
    }

    /**
     * 电子会员码快速储值支付
     */
    private ErrReporter quickChuZhiPay(HaveChooseCashingMessage c, ErrReporter ep, String memCode) {
        // Stored-value quick pay with a member code. Refuses an empty cart (1), offline mode (46),
        // return mode (17), a disabled payment (47) and short stock (19). On success it attaches
        // the member, recalculates and returns 45 with the old payable and the payment.
        if (c.getHaveChooseItems().isEmpty()) {
            ep.setErr(1);
            ep.setDescription(ApplicationUtil.getApp1().getString(R.string.add_goods));
            return ep;
        } else if (BaseUtil.isOffline()) {
            ep.setErr(46);
            ep.setDescription("当前为离线模式,无法进行快速扫码支付");
            return ep;
        } else if (c.getRetreatMode() == 1) {
            ep.setErr(17);
            ep.setDescription("当前退货只支持现金!");
            return ep;
        } else {
            // Payment status 1 means the payment is disabled.
            Payment p = dbDao.getPaymentByCode("HYQB");
            if (p.getPayment_status() == 1) {
                ep.setErr(47);
                ep.setDescription("当前储值支付已停用,无法进行快速扫码支付");
                return ep;
            } else {
                //判断沽清
                if (!AppBaseData.getInstance().isAllowNegativeStockSell()) {
                    // The stock check runs only when negative-stock selling is not allowed.
                    Stock stock = new Stock();
                    CommonBean isSufficient = stock.isStockSufficient(c);
                    if (!isSufficient.isSuccess()) {
                        ep.setErr(19);
                        ep.setDescription(isSufficient.getErrorMsg());
                        return ep;
                    }
                }

                // Lookup errors are printed and treated like "not found", code 22.
                Membership ms = null;
                try {
                    ms = MemberAction.queryByMemCode(memCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (ms == null) {
                    ep.setErr(22);
                    ep.setDescription("未查到相关会员信息");
                } else {
                    c.setMs1(ms);
                    c.setScanQuickPayMember(true);
                    //获取重新计算前的实收
                    double oldRealPrice = c.getRealPrice();
                    // The payable before recalculation is returned alongside, since member pricing
                    // can change it.
                    reCaculate(c, ms, false);
                    ep.setErr(45);
                    ep.setDescription("");
                    Bundle bun = new Bundle();
                    bun.putDouble("old_real_amt", oldRealPrice);
                    bun.putSerializable("p", p);
                    ep.setBundle(bun);
                }
                return ep;
            }
        }
    }

    /**
     * 快速扫码支付
     */
    private ErrReporter quickScanPay(HaveChooseCashingMessage c, ErrReporter ep) {
        // Same checks as quickChuZhiPay for a payment code, but without member lookup or
        // recalculation; code 45 returns just the payment.
        if (c.getHaveChooseItems().isEmpty()) {
            ep.setErr(1);
            ep.setDescription(ApplicationUtil.getApp1().getString(R.string.add_goods));
            return ep;
        } else if (BaseUtil.isOffline()) {
            ep.setErr(46);
            ep.setDescription("当前为离线模式,无法进行快速扫码支付");
            return ep;
        } else if (c.getRetreatMode() == 1) {
            ep.setErr(17);
            ep.setDescription("当前退货只支持现金!");
            return ep;
        } else {
            // The payment is looked up by its code literal; status 1 blocks quick pay with code
            // 47.
            Payment p = dbDao.getPaymentByCode("HZF");
            if (p.getPayment_status() == 1) {
                ep.setErr(47);
                ep.setDescription("当前惠支付已停用,无法进行快速扫码支付");
                return ep;
            } else {
                //判断沽清
                if (!AppBaseData.getInstance().isAllowNegativeStockSell()) {
                    Stock stock = new Stock();
                    CommonBean isSufficient = stock.isStockSufficient(c);
                    if (!isSufficient.isSuccess()) {
                        ep.setErr(19);
                        ep.setDescription(isSufficient.getErrorMsg());
                        return ep;
                    }
                }

                // Success returns the payment, and the caller carries out the charge.
                LogUtil.I("惠支付扫码快付");
                ep.setErr(45);
                ep.setDescription("");
                Bundle bun = new Bundle();
                bun.putSerializable("p", p);
                ep.setBundle(bun);
                return ep;
            }
        }
    }

    /**
     * 添加金额码商品和重量码商品到收银车。
     *
     * @param barCode 输入的条码
     * @param p       购物车商品列表
     * @param isR     是否标价倍率商品
     * @param price   标价倍率价格
     */
    private ErrReporter addMoneyGoods2Car(HaveChooseCashingMessage current, ErrReporter ep, String barCode, List<HaveChooseItem> p, boolean shelv, boolean isR, double price) {
        // Scale barcode layout: characters 2-6 are the PLU, 7-11 the first value field, and on
        // 18-style codes 12-16 the second. On success the line is added, the cart recalculated and
        // the goods returned under "mg". The isR parameter carries isEnterPrice from scanGoods,
        // and price its enter price.
        boolean isBar18 = isBar18(barCode.length());
        String weightPlu = barCode.substring(2, 7);
        String tempWeight = barCode.substring(7, 12);
        LogUtil.I("weightPlu: " + weightPlu);
        LogUtil.I("priceOrWeight: " + tempWeight);
        // Leading zeros are dropped: PLU field 00123 is searched as "123"; a PLU of 0 is refused
        // with code 36.
        int weightPluInt = Integer.valueOf(weightPlu);
        if (weightPluInt == 0) {
            ep.setErr(36);
            ep.setDescription("未检测到该商品,请重新扫码");
            ep.setSecDesc("未检测到该商品,请重新扫码");
            return ep;
        }
        // Missing goods gives 37, sold out 19, and too many distinct goods in the order 61.
        Goods goods = goodsCenter.searchByPlu(String.valueOf(weightPluInt));
        if (goods == null) {
            ep.setErr(37);
            ep.setDescription("未检测到该商品");
            ep.setSecDesc("未检测到该商品");
            return ep;
        } else if (goods.getGuqing() == 0) {
            ep.setErr(19);
            ep.setDescription("商品已售罄");
            ep.setSecDesc("商品已售罄");
            return ep;
        } else if (!HaveChooseCashingMessageUtils.checkCashCountBelow(current, goods, shelv)) {
            ep.setErr(61);
            ep.setDescription("每笔订单商品数不能超过99种，请重开一笔新订单");
            ep.setSecDesc("每笔订单商品数不能超过99种，请重开一笔新订单");
            return ep;
        } else {
            HaveChooseItem item;
            if (isBar18) {
                String fiveAfter = barCode.substring(12, 17);
                //rule 0: 第8-12位为金额、第13-17位为重量；否则相反
                int rule = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "rule_bar_18");
                LogUtil.D("fiveAfter : " + fiveAfter + ", rule : " + rule);
                // Decimal places for the money field (bar_money18, default 2) and the weight field
                // (bar_weight18, default 3).
                int mDigital = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "bar_money18", 2);
                int wDigital = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "bar_weight18", 3);

                double weightDouble;
                double priceDouble;
                // Rule 0: the first field is money, the second weight; otherwise the reverse.
                // Example with defaults: money 01250 gives 12.5 and weight 01500 gives 1.5.
                if (rule == 0) {
                    priceDouble = Double.valueOf(tempWeight) / 100;
                    weightDouble = Double.valueOf(fiveAfter) / 1000;
                    if (mDigital == 0) {
                        priceDouble = Double.valueOf(tempWeight) / 1.0;
                    } else if (mDigital == 1) {
                        priceDouble = Double.valueOf(tempWeight) / 10.0;
                    } else if (mDigital == 2) {
                        priceDouble = Double.valueOf(tempWeight) / 100.0;
                    }

                    // Weighed goods (price type 0) scale the weight by the configured places; a
                    // unit named 斤 doubles it and a unit named g multiplies it by 1000.
                    if (goods.getPriceType() == 0) { //判断商品是否是称重商品
                        LogUtil.D("称重");
                        if (wDigital == 0) {
                            weightDouble = Double.valueOf(fiveAfter) / 1.0;
                        } else if (wDigital == 1) {
                            weightDouble = Double.valueOf(fiveAfter) / 10.0;
                        } else if (wDigital == 2) {
                            weightDouble = Double.valueOf(fiveAfter) / 100.0;
                        } else if (wDigital == 3) {
                            weightDouble = Double.valueOf(fiveAfter) / 1000.0;
                        }
                        if (goods.getGoodsUnitName().equals("斤")) {
                            weightDouble = MathUtils.refinedCaculationMulti(weightDouble, 2);
                        } else if (goods.getGoodsUnitName().equals("g")) {
                            weightDouble = MathUtils.refinedCaculationMulti(weightDouble, 1000);
                        }
                    } else {
                        LogUtil.D("计件");
                        // Counted goods scale the field by jj_number18 places and must come out
                        // whole; 00200 with 2 places gives 2, 00250 gives 2.5 and is refused with
                        // code 80.
                        int jj18 = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "jj_number18");
                        if (jj18 == 0) {
                            weightDouble = MathUtils.refinedCaculationDivi(Double.parseDouble(fiveAfter), 1);
                        } else if (jj18 == 1) {
                            weightDouble = MathUtils.refinedCaculationDivi(Double.parseDouble(fiveAfter), 10);
                        } else if (jj18 == 2) {
                            weightDouble = MathUtils.refinedCaculationDivi(Double.parseDouble(fiveAfter), 100);
                        } else if (jj18 == 3) {
                            weightDouble = MathUtils.refinedCaculationDivi(Double.parseDouble(fiveAfter), 1000);
                        } else if (jj18 == 4) {
                            weightDouble = MathUtils.refinedCaculationDivi(Double.parseDouble(fiveAfter), 10000);
                        }
                        // Same whole-number rule as above for counted goods.
                        if (!DoubleUtils.isIntegerForDouble(weightDouble)) {
                            ep.setErr(80);
                            ep.setDescription(barCode + "计件商品数量不允许为小数!");
                            ep.setSecDesc(barCode + "计件商品数量不允许为小数!");
                            return ep;
                        }
                    }
                } else {
                    // Mirrored rule: money comes from the second field and the quantity from the
                    // first.
                    priceDouble = Double.valueOf(fiveAfter) / 100;
                    weightDouble = Double.valueOf(tempWeight) / 1000;
                    if (mDigital == 0) {
                        priceDouble = Double.valueOf(fiveAfter) / 1.0;
                    } else if (mDigital == 1) {
                        priceDouble = Double.valueOf(fiveAfter) / 10.0;
                    } else if (mDigital == 2) {
                        priceDouble = Double.valueOf(fiveAfter) / 100.0;
                    }

                    if (goods.getPriceType() == 0) { //判断商品是否是称重商品
                        LogUtil.D("称重");
                        if (wDigital == 0) {
                            weightDouble = Double.valueOf(tempWeight) / 1.0;
                        } else if (wDigital == 1) {
                            weightDouble = Double.valueOf(tempWeight) / 10.0;
                        } else if (wDigital == 2) {
                            weightDouble = Double.valueOf(tempWeight) / 100.0;
                        } else if (wDigital == 3) {
                            weightDouble = Double.valueOf(tempWeight) / 1000.0;
                        }
                        if (goods.getGoodsUnitName().equals("斤")) {
                            weightDouble = MathUtils.refinedCaculationMulti(weightDouble, 2);
                        } else if (goods.getGoodsUnitName().equals("g")) {
                            weightDouble = MathUtils.refinedCaculationMulti(weightDouble, 1000);
                        }
                    } else {
                        LogUtil.D("计件");
                        int jj18 = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "jj_number18");
                        if (jj18 == 0) {
                            weightDouble = MathUtils.refinedCaculationDivi(Double.parseDouble(tempWeight), 1);
                        } else if (jj18 == 1) {
                            weightDouble = MathUtils.refinedCaculationDivi(Double.parseDouble(tempWeight), 10);
                        } else if (jj18 == 2) {
                            weightDouble = MathUtils.refinedCaculationDivi(Double.parseDouble(tempWeight), 100);
                        } else if (jj18 == 3) {
                            weightDouble = MathUtils.refinedCaculationDivi(Double.parseDouble(tempWeight), 1000);
                        } else if (jj18 == 4) {
                            weightDouble = MathUtils.refinedCaculationDivi(Double.parseDouble(tempWeight), 10000);
                        }
                        if (!DoubleUtils.isIntegerForDouble(weightDouble)) {
                            ep.setErr(80);
                            ep.setDescription(barCode + "计件商品数量不允许为小数!");
                            ep.setSecDesc(barCode + "计件商品数量不允许为小数!");
                            return ep;
                        }
                    }
                }
                LogUtil.D("amt : " + priceDouble + ", weigh : " + weightDouble);

                item = new HaveChooseItem();
                item.setPluGoods(true);
                item.setPluCode(barCode);
                // price_bar_18 picks the pricing: 0 keeps the scanned money as a money-code line,
                // 1 prices from the goods, any other value decides per goods by
                // is_allow_change_price.
                int price18 = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "price_bar_18");
                if (price18 == 0) {
                    // Unit price = money / quantity to 2 places. Example: 12.5 for 2.5 gives 5.00;
                    // the scanned money becomes the line total.
                    double salePrice = MathUtils.refinedCaculationDivi(priceDouble, weightDouble, 2);
                    item.setGoods(goods);
                    item.setRealPrice(salePrice);
                    item.setOrgPayAmt(priceDouble);
                    item.setOrgTotalAmt(priceDouble);
                    item.setAmount(BaseUtil.getNumLength(weightDouble));
                    item.setgood_id(goods.getId());
                    item.setMoneyCode(true);
                } else if (price18 == 1) {
                    // Open-price goods return 68 with the goods so a price can be entered first,
                    // unless an enter price came with the scan, in which case it becomes the sale
                    // price.
                    if (goods.getIs_open_price() == 1 && !isR) {//时价商品需先输入价格
                        ep.setErr(68);
                        Bundle bun = new Bundle();
                        bun.putSerializable("goods", goods);
                        ep.setBundle(bun);
                        return ep;
                    }
                    if (isR) {
                        //设置商品的当前价格为输入价格
                        goods.setSale_price(price);
                    }
                    item.setGoods(goods);
                    double realAmt = BaseUtil.getRealPriceForCpos(goods, current.getMs(), -1);
                    item.setRealPrice(realAmt);
                    item.setAmount(BaseUtil.getNumLength(weightDouble));
                    item.setgood_id(goods.getId());
                } else {
                    // Goods that allow price changes keep the scanned money; others are priced
                    // like mode 1.
                    if (goods.getIs_allow_change_price() == 1) {
                        double salePrice = MathUtils.refinedCaculationDivi(priceDouble, weightDouble, 2);
                        item.setGoods(goods);
                        item.setRealPrice(salePrice);
                        item.setOrgPayAmt(priceDouble);
                        item.setOrgTotalAmt(priceDouble);
                        item.setAmount(BaseUtil.getNumLength(weightDouble));
                        item.setgood_id(goods.getId());
                        item.setMoneyCode(true);
                    } else {
                        if (goods.getIs_open_price() == 1 && !isR) {//时价商品需先输入价格
                            ep.setErr(68);
                            Bundle bun = new Bundle();
                            bun.putSerializable("goods", goods);
                            ep.setBundle(bun);
                            return ep;
                        }
                        if (isR) {
                            //设置商品的当前价格为输入价格
                            goods.setSale_price(price);
                        }
                        item.setGoods(goods);
                        double realAmt = BaseUtil.getRealPriceForCpos(goods, current.getMs(), -1);
                        item.setRealPrice(realAmt);
                        item.setAmount(BaseUtil.getNumLength(weightDouble));
                        item.setgood_id(goods.getId());
                    }
                }
            } else {
                //判断条码秤属性
                int barcodeType = BaseUtil.getBarCodeConfig().getBarCodeMode();
                // On 13-style codes the single five-digit field is money when the barcode mode is
                // 0, otherwise weight.
                LogUtil.I("条码秤模式 : " + barcodeType);
                double weightDouble = Double.valueOf(tempWeight);
                item = new HaveChooseItem();
                if (barcodeType == 0) { //金额码
                    //获取后台设置的金额位置
                    int doudle = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "bar_money", 2);
                    // Money places come from bar_money, default 2: 02500 gives 25.00.
                    double priceNum = MathUtils.refinedCaculationDivi(weightDouble, 100.00);
                    if (doudle == 0) {
                        priceNum = MathUtils.refinedCaculationDivi(weightDouble, 1.0);
                    } else if (doudle == 1) {
                        priceNum = MathUtils.refinedCaculationDivi(weightDouble, 10.0);
                    } else if (doudle == 2) {
                        priceNum = MathUtils.refinedCaculationDivi(weightDouble, 100.0);
                    }
                    // All five member prices are set to the sale price, so member pricing cannot
                    // change a money-code line.
                    double salePrice = goods.getSale_price();
                    goods.setMem_price(salePrice);
                    goods.setMem_price2(salePrice);
                    goods.setMem_price3(salePrice);
                    goods.setMem_price4(salePrice);
                    goods.setMem_price5(salePrice);
                    item.setGoods(goods);
                    item.setRealPrice(salePrice);
                    item.setOrgPayAmt(priceNum);
                    item.setOrgTotalAmt(priceNum);
                    LogUtil.D("商品总价格 " + priceNum);
                    // A zero sale price cannot give a quantity, so the quantity is 1 and the unit
                    // price the scanned money.
                    if (goods.getSale_price() == 0) {//商品档案价格为0时无法计算数量
                        AppHandler.showUIToast("金额码商品档案价格为0，无法计算数量，使用默认数量1");
                        item.setAmount(1);
                        item.setRealPrice(priceNum);
                    } else {
                        // Quantity = money / sale price. Example: 25.00 at 10 gives 2.5.
                        double amount = MathUtils.refinedCaculationDivi(priceNum, salePrice, 3, 4);
                        LogUtil.D("扫描金额码 计算数量：" + amount);
                        item.setAmount(BaseUtil.getNumLength(amount));//实际商品数
                    }
                    item.setgood_id(goods.getId());
                    item.setMoneyCode(true);
                    item.setPluGoods(true);
                    item.setPluCode(barCode);
                } else {
                    //重量码
                    double weight = MathUtils.refinedCaculationDivi(weightDouble, 1000.00);
                    // Weight code: the goods is priced at its own price and the field gives the
                    // quantity.
                    item.setGoods(goods);
                    // Open-price goods need a price first (68) unless an enter price was supplied.
                    if (goods.getIs_open_price() == 1 && !isR) {//时价商品需先输入价格
                        ep.setErr(68);
                        Bundle bun = new Bundle();
                        bun.putSerializable("goods", goods);
                        ep.setBundle(bun);
                        return ep;
                    }
                    if (isR) {
                        //设置商品的当前价格为输入价格
                        goods.setSale_price(price);
                    }
                    if (goods.getPriceType() == 0) { //判断商品是否是称重商品
                        LogUtil.D("称重");
                        // Weight places come from bar_weight13, default 3, and unit conversions
                        // match the 18-style branch; 01500 gives 1.5.
                        int mPlaces = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "bar_weight13", 3);//获取配置项的数值
                        double weigh1 = 0;
                        if (mPlaces == 0) {
                            weigh1 = MathUtils.refinedCaculationDivi(weightDouble, 1.0);
                        } else if (mPlaces == 1) {
                            weigh1 = MathUtils.refinedCaculationDivi(weightDouble, 10.0);
                        } else if (mPlaces == 2) {
                            weigh1 = MathUtils.refinedCaculationDivi(weightDouble, 100.0);
                        } else if (mPlaces == 3) {
                            weigh1 = MathUtils.refinedCaculationDivi(weightDouble, 1000.0);
                        } else {
                            weigh1 = weight;
                        }
                        if (goods.getGoodsUnitName().equals("斤")) {
                            weigh1 = MathUtils.refinedCaculationMulti(weigh1, 2);
                        } else if (goods.getGoodsUnitName().equals("g")) {
                            weigh1 = MathUtils.refinedCaculationMulti(weigh1, 1000);
                        }
                        item.setAmount(weigh1);//实际商品数量
                    } else {//计件商品处理,数量除以配置设置的小数位数
                        LogUtil.D("计件");
                        // Counted goods scale by jj_number places and must be whole, otherwise
                        // code 80.
                        int doudle = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "jj_number");
                        if (doudle == 0) {
                            weightDouble = MathUtils.refinedCaculationDivi(weightDouble, 1);
                        } else if (doudle == 1) {
                            weightDouble = MathUtils.refinedCaculationDivi(weightDouble, 10);
                        } else if (doudle == 2) {
                            weightDouble = MathUtils.refinedCaculationDivi(weightDouble, 100);
                        } else if (doudle == 3) {
                            weightDouble = MathUtils.refinedCaculationDivi(weightDouble, 1000);
                        } else if (doudle == 4) {
                            weightDouble = MathUtils.refinedCaculationDivi(weightDouble, 10000);
                        }

                        if (!DoubleUtils.isIntegerForDouble(weightDouble)) {
                            ep.setErr(80);
                            ep.setDescription(barCode + "计件商品数量不允许为小数!");
                            ep.setSecDesc(barCode + "计件商品数量不允许为小数!");
                            return ep;
                        }
                        item.setAmount(weightDouble);//实际商品数

                    }
                    LogUtil.D("商品售价 : " + goods.getSale_price());
                    double realAmt = BaseUtil.getRealPriceForCpos(goods, current.getMs(), -1);
                    LogUtil.D("商品实际售价：" + realAmt);
                    item.setRealPrice(realAmt);

                    item.setgood_id(goods.getId());
                    item.setWeightCode(true);
                    item.setPluGoods(true);
                    item.setPluCode(barCode);
                }
            }

            // The new line goes to the top or bottom of the list per isAdditionGoodsToTop, and the
            // cart is recalculated at once.
            if (current.isAdditionGoodsToTop()) {
                p.add(0, item);
            } else {
                p.add(item);
            }
            caculate(current.getMs(), current);
            Bundle bun = new Bundle();
            bun.putSerializable("mg", goods);
            ep.setBundle(bun);
            return ep;
        }
    }


    /*====*/
    /*导购功能*/

    @Override
    public ErrReporter addGuider(ContentValues map) {
        // Looks up a guider by code on the server and returns its GuiderInfo with code 0. Offline
        // mode gives 22, a popup request 6, an empty code 20, no active match 21, and any
        // exception 22 with its message.
        ErrReporter ep = new ErrReporter();

        ep.setAction("guide");

        // The lookup needs the server, so offline mode is refused first.
        if (BaseUtil.isOffline()) {
            ep.setErr(22);
            ep.setDescription(ApplicationUtil.getApp1().getString(R.string.this_mode));
            return ep;
        }

        boolean pop;
        if (map.containsKey("pop")) {
            pop = map.getAsBoolean("pop");
        } else {
            pop = false;
        }
        // pop asks the caller to show the input dialog; nothing is looked up.
        if (pop) {
            ep.setErr(6);
            return ep;
        } else {
            String code;
            if (map.containsKey("guider")) {
                code = map.getAsString("guider");
            } else {
                code = null;
            }
            if (TextUtils.isEmpty(code)) {
                ep.setErr(20);
                ep.setDescription(ApplicationUtil.getApp1().getString(R.string.daogou_is_empty_enter));
                return ep;
            } else {
                try {
                    // The response is parsed as data.rows; a null data gives "not found".
                    String jStr = PosApi.queryGuideByCodeOrName(code);
                    JSONObject json = new JSONObject(jStr);
                    boolean isOk = false;
                    //导购编号
                    int guideId = 0;
                    //导购名字
                    String guideName = null;
                    //状态
                    int state = 0;
                    //工号
                    String guideCode = null;
                    //登陆账号
                    String guideLoginName = null;
                    //角色名称
                    String guideRoleName = null;
                    //分店名称
                    String guideBranchName = null;
                    //userId
                    String guideUserId = null;
                    //创建时间
                    String guideCreateAt = null;
                    if (!json.isNull("data")) {
                        JSONObject data = json.getJSONObject("data");
                        JSONArray jsonArray = data.getJSONArray("rows");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject guideRow = (JSONObject) jsonArray.get(i);
                            // A row matches when its numeric code equals the entered code and its
                            // state is 1; the first match wins. A non-numeric entry throws from
                            // parseInt and lands in the catch with code 22.
                            if (guideRow != null && guideRow.getInt("code") == Integer.parseInt(code)
                                    && guideRow.getInt("state") == 1) {
                                isOk = true;
                                guideId = guideRow.getInt("id");
                                guideName = guideRow.getString("name");
                                state = guideRow.getInt("state");
                                guideCode = guideRow.getString("code");
                                guideLoginName = guideRow.getString("loginName");
                                guideRoleName = guideRow.getString("roleName");
                                guideBranchName = guideRow.getString("branchName");
                                guideUserId = guideRow.getString("userId");
                                guideCreateAt = guideRow.getString("createAt");
                                break;
                            }
                        }
                    }
                    // All fields of the matched row go into the GuiderInfo passed back in the
                    // bundle.
                    if (isOk) {
                        GuiderInfo guiderInfo = new GuiderInfo();
                        guiderInfo.setGuideName(guideName);
                        guiderInfo.setGuideId(guideId);
                        guiderInfo.setState(state);
                        guiderInfo.setCode(guideCode);
                        guiderInfo.setLoginName(guideLoginName);
                        guiderInfo.setRoleName(guideRoleName);
                        guiderInfo.setBranchName(guideBranchName);
                        guiderInfo.setUserId(guideUserId);
                        guiderInfo.setCreateAt(guideCreateAt);
                        Bundle bun = new Bundle();
                        bun.putSerializable("guider_info", guiderInfo);
                        ep.setBundle(bun);
                        ep.setErr(0);
                        return ep;
                    } else {
                        ep.setErr(21);
                        ep.setDescription("该导购员工号不存在或已禁用");
                        return ep;
                    }
                } catch (Exception e) {
                    // JSON and network errors are reported through the description rather than
                    // thrown.
                    ep.setErr(22);
                    ep.setDescription("异常：" + e.getMessage());
                    return ep;
                }
            }
        }
    }


    /**
     * 计算促销之前筛选满足限量的单品,
     * 限量仅仅作用在会员价和促销价。
     * 一个商品最多享受单品优惠一次，所有不需要分解商品，只需要附加限量数量
     */
    @Override
    public Map<SingleProm, List<HaveChooseItem>> checkLimitQuantity(HaveChooseCashingMessage current) {
        // Returns the lines grouped by limited single promotion, after setting their
        // limitedQuantity and dpOrVip; return mode returns null with lines untouched.
        if (current.getRetreatMode() == 1) {
            //退货模式不进行限量检查
            LogUtil.I("退货模式不进行限量检查");
            return null;
        }
        // Without a member only per-order limits apply, checked locally; with a member the server
        // is asked about member and daily limits too.
        if (current.getMs() == null) {
            //非会员按单限量
            return checkEachBillLimit(current);
        } else {
            return checkMemLimitQuantity(current);
        }

    }

    /**
     * 按人按天按单的情况下的限量处理
     */
    private Map<SingleProm, List<HaveChooseItem>> checkMemLimitQuantity(HaveChooseCashingMessage current) {
        // Every line is first reset to no limit (Integer.MAX_VALUE) and dpOrVip 0, so stale limits
        // are dropped. Lines with a per-order, per-member or per-day limited promotion are grouped
        // by promotion; group-buy lines are skipped.
        if (current != null && current.getHaveChooseItems() != null) {
            List<HaveChooseItem> sp = current.getHaveChooseItems();
            Map<SingleProm, List<HaveChooseItem>> memlimitProms = new HashMap<>();
            for (HaveChooseItem hci : sp) {
                //设置免限量
                hci.setLimitedQuantity(Integer.MAX_VALUE);
                // dpOrVip 0 lets caculateEachGoodsFavor compare member and promotion favor freely.
                hci.setDpOrVip(0);
                SingleProm singleProm = hci.getGoods().getSingleProm();
                if (singleProm == null || hci.isTG()) {
                    continue;
                }
                //按促销分组需要限量的商品
                if (singleProm.isOrderLimit() || singleProm.isMemberDayLimit() || singleProm.isMemberLimit()) {
                    // Grouping uses SingleProm as a HashMap key, so lines share a group when their
                    // promotions are equal.
                    if (memlimitProms.containsKey(singleProm)) {
                        List<HaveChooseItem> list = memlimitProms.get(singleProm);
                        if (list != null) {
                            list.add(hci);
                        }
                    } else {
                        List<HaveChooseItem> list = new ArrayList<>();
                        list.add(hci);
                        memlimitProms.put(singleProm, list);
                    }
                }
            }
            // A server failure is logged and the lines keep no limit, so the full promotion
            // applies.
            if (!memlimitProms.isEmpty()) {
                try {
                    qryMemLimitInfo(current.getMs(), memlimitProms);
                } catch (Exception e) {
                    LogUtil.w("dispatchMemLimitQuantity fail", e);
                }
            }
            return memlimitProms;
        }
        return null;
    }

    /**
     * 按照会员的信息分配有多少商品可以进行会员价，可以进行促销价
     */
    private void dispatchMemLimitQuantity(Membership membership, Map<SingleProm, List<HaveChooseItem>> memlimitProms, MemLimitInfomation mli) {
        // Picks the tightest of the order limit and the member's remaining total and daily
        // allowance, then decides between member price and the limited promotion for the matching
        // goods.
        long goodsId = mli.getGoodsId();
        //把所有限制取出来
        List<Double> limits = new ArrayList<>();
        // A limit of -1 is unset. Example: member limit 10 with 7 used leaves 3; day limit 5 with
        // 5 used leaves 0; order limit 4; the final limit is 0.
        double orderLimit = mli.getOrderLimit();
        if (orderLimit != -1) {
            limits.add(orderLimit);
        }
        if (mli.getMemberLimit() != -1) {
            if (mli.getMemberLimit() > mli.getMemberTotal()) {
                limits.add(MathUtils.refinedCaculationSubt(mli.getMemberLimit(), mli.getMemberTotal()));
            } else {
                limits.add(0D);
            }
        }
        if (mli.getMemberDayLimit() != -1) {
            if (mli.getMemberDayLimit() > mli.getDayTotal()) {
                limits.add(MathUtils.refinedCaculationSubt(mli.getMemberDayLimit(), mli.getDayTotal()));
            } else {
                limits.add(0D);
            }
        }

        LogUtil.I("limit arrays string :" + limits.toString());

        // With no limit set there is nothing to allocate.
        if (limits.isEmpty()) {
            return;
        }
        double finalLimit = Collections.min(limits);
        LogUtil.I("finalLimit :" + finalLimit);
        //根据最少的范围，进行判断。
        for (Map.Entry<SingleProm, List<HaveChooseItem>> entry : memlimitProms.entrySet()) {
            // Only the first group whose promotion's buying goods id equals the server's goods id
            // is handled.
            SingleProm sp = entry.getKey();
            //找到了相关单品
            if (sp.getBuyGoodsId() == goodsId) {
                //相关的商品明细。
                List<HaveChooseItem> hcis = entry.getValue();
                //总数量
                double quantity = 0;
                for (HaveChooseItem hci : hcis) {
                    //找出可以享受优惠的商品
                    if (!hci.isBuyGiveGoods() && !hci.isPackDetail && hci.getIsGive() != 1 && !hci.isTG()) {
                        quantity = MathUtils.refinedCaculationAdd(quantity, hci.getAmount());
                    }
                }
                // Member favor is priced on the full eligible quantity, promotion favor on the
                // quantity capped by the limit; member wins on a tie.
                boolean isVipFirst = true;
                //需要对比会员金额和促销价格优惠。
                double vipF = caVipFavor(membership, hcis.get(0).getGoods(), quantity);
                // Eligible lines exclude buy-give gifts, package details, manual gifts and
                // group-buy lines.
                if (quantity > finalLimit) {
                    quantity = finalLimit;
                }
                double dpF = caDpFavor(sp, hcis.get(0).getGoods(), quantity);
                if (vipF < dpF) {
                    isVipFirst = false;
                }
                // Member wins: all eligible lines get dpOrVip 1 and limit 0. Promotion wins: the
                // limit is handed out in list order. Example: limit 3 over lines of 2 and 2 gives
                // 2 and 1; a later line gets 0 and no favor.
                for (HaveChooseItem hci : hcis) {
                    //找出可以享受优惠的商品
                    if (!hci.isBuyGiveGoods() && !hci.isPackDetail && hci.getIsGive() != 1 && !hci.isTG()) {
                        if (isVipFirst) {
                            //全部享受会员价
                            hci.setDpOrVip(1);
                            hci.setLimitedQuantity(0);
                        } else {
                            //享受促销价，同时考虑限量的指定数量
                            hci.setDpOrVip(2);
                            if (finalLimit <= hci.getAmount()) {
                                hci.setLimitedQuantity(finalLimit);
                                finalLimit = 0;
                            } else {
                                hci.setLimitedQuantity(hci.getAmount());
                                finalLimit = MathUtils.refinedCaculationSubt(finalLimit, hci.getAmount());
                            }
                        }
                    }
                }
                // Stops after the matching group.
                break;
            }
        }
    }

    /**
     * 查询按用户的限量信息
     */
    private void qryMemLimitInfo(Membership membership, Map<SingleProm, List<HaveChooseItem>> memlimitProms) throws Exception {
        // Sends one entry per promotion group (goods id, eligible quantity, promotion id) to
        // PosApi.queryMemberLimit. Entries that fail to build are logged and skipped; network and
        // parse errors are thrown to the caller.
        JSONArray arrays = new JSONArray();
        for (Map.Entry<SingleProm, List<HaveChooseItem>> entry : memlimitProms.entrySet()) {
            SingleProm sp = entry.getKey();
            double quantity = 0;
            List<HaveChooseItem> hcis = entry.getValue();
            // Eligible quantity excludes buy-give gifts, package details, manual gifts and
            // group-buy lines.
            for (HaveChooseItem hci : hcis) {
                //找出可以享受优惠的商品
                if (!hci.isBuyGiveGoods() && !hci.isPackDetail && hci.getIsGive() != 1 && !hci.isTG()) {
                    quantity = MathUtils.refinedCaculationAdd(quantity, hci.getAmount());
                }
            }
            try {
                JSONObject json = new JSONObject();
                json.put("goodsId", sp.getBuyGoodsId());
                json.put("quantity", quantity);
                json.put("promotionId", sp.getId());
                arrays.put(json);
            } catch (JSONException e) {
                LogUtil.w("checkMemberLimit json fail", e);
            }
        }
        String jsonStr = PosApi.queryMemberLimit(membership.getId(), arrays);
        JSONObject returnJson = new JSONObject(jsonStr);
        boolean isSuccess = returnJson.getBoolean("isSuccess");
        //不成功就算了
        if (isSuccess && returnJson.has("data") && !returnJson.isNull("data")) {
            // An unsuccessful or empty response changes nothing, so the lines keep no limit.
            JSONObject dataObj = returnJson.getJSONObject("data");
            if (dataObj.has("goodsList") && !dataObj.isNull("goodsList")) {
                JSONArray goodsList = dataObj.getJSONArray("goodsList");
                int size = goodsList.length();
                for (int i = 0; i < size; i++) {
                    JSONObject goodsItem = goodsList.getJSONObject(i);
                    // Each returned goods item is read with Gson; only those the server marks
                    // unavailable get limits assigned.
                    MemLimitInfomation mli = new Gson().fromJson(goodsItem.toString(), MemLimitInfomation.class);
                    //线上判断不可用 则分配限量
                    if (!mli.isAvailable()) {
                        dispatchMemLimitQuantity(membership, memlimitProms, mli);
                    }
                }
            }
        }
    }


    /**
     * 给同一商品限量的set中的所有商品进行分配
     */
    private void dispatchLimitQuantity(Map<SingleProm, List<HaveChooseItem>> memlimitProms) {
        // Hands out each promotion's per-order limit over its lines in list order. Example: limit
        // 3 over lines of 2 and 2 gives 2 and 1; later lines get 0. Ineligible lines keep the
        // no-limit value.
        for (Map.Entry<SingleProm, List<HaveChooseItem>> entry : memlimitProms.entrySet()) {
            SingleProm sp = entry.getKey();
            List<HaveChooseItem> hcis = entry.getValue();
            //循环所有商品按当前数量减去对应的配置数量。
            double orderLimiQuantity = sp.getOrderLimiQuantity();
            // orderLimiQuantity is a running remainder and reaches 0 once used up.
            for (HaveChooseItem hci : hcis) {
                //找出可以享受优惠的商品
                if (!hci.isBuyGiveGoods() && !hci.isPackDetail && hci.getIsGive() != 1 && !hci.isTG()) {
                    if (orderLimiQuantity <= hci.getAmount()) {
                        //剩余的限量小于现有商品，只能用剩余的限量进行优惠。
                        hci.setLimitedQuantity(orderLimiQuantity);
                        orderLimiQuantity = 0;
                    } else {
                        hci.setLimitedQuantity(hci.getAmount());
                        orderLimiQuantity = MathUtils.refinedCaculationSubt(orderLimiQuantity, hci.getAmount());
                    }
                }
            }
        }
    }

    /**
     * 按照每笔订单的限量处理，给商品分配限量数量。
     */
    private Map<SingleProm, List<HaveChooseItem>> checkEachBillLimit(HaveChooseCashingMessage current) {
        // Per-order limits without a member: same reset and grouping as checkMemLimitQuantity, but
        // only promotions with isOrderLimit are grouped, and allocation is local.
        if (current != null && current.getHaveChooseItems() != null) {
            List<HaveChooseItem> sp = current.getHaveChooseItems();
            Map<SingleProm, List<HaveChooseItem>> limitProms = new HashMap<>();

            for (HaveChooseItem hci : sp) {
                //设置免限量
                hci.setLimitedQuantity(Integer.MAX_VALUE);
                // dpOrVip stays 0 here, so caculateEachGoodsFavor still compares member and
                // promotion favor.
                hci.setDpOrVip(0);
                SingleProm singleProm = hci.getGoods().getSingleProm();

                if (singleProm == null || hci.isTG()) {
                    continue;
                }
                //按促销分组按单限量的商品
                if (singleProm.isOrderLimit()) {
                    // Lines sharing an equal promotion are grouped so one limit covers all of
                    // them.
                    if (limitProms.containsKey(singleProm)) {
                        List<HaveChooseItem> list = limitProms.get(singleProm);
                        if (list != null) {
                            list.add(hci);
                        }
                    } else {
                        List<HaveChooseItem> list = new ArrayList<>();
                        list.add(hci);
                        limitProms.put(singleProm, list);
                    }
                }
            }
            // Returns the groups, even when empty; null only when the order or its list is null.
            if (!limitProms.isEmpty()) {
                dispatchLimitQuantity(limitProms);
            }
            return limitProms;
        }
        return null;
    }

}
