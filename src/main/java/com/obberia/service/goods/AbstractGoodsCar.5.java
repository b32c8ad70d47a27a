package com.obberia.service.goods;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import com.obberia.bean.ConfigBean;
import com.obberia.bean.PackageInfo;
import com.obberia.bean.VoucherItemData;
import com.obberia.business.R;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.PackageGoods;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.HaveChooseItemUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Cart operations on the shared current cashing message from MyResManager. Every add changes that
 * message's item list in place.
 */
public abstract class AbstractGoodsCar implements IGoodsOperatService, GoodsCenterImpl.PullOrderCallback {
    protected GoodsCenterImpl goodsCenter;

    private double getStandPrice(Goods thisGoods) {
        if (FlavorUtil.isHSJ() && !TextUtils.isEmpty(thisGoods.getStandardName())) {
            return thisGoods.getSale_price();
        }
        return 0;
    }

    private double getEachNum(HaveChooseCashingMessage message) {
        // With a join code the quantity is the number of comma-separated table codes, so
        // "A1,A2,A3" gives 3; without one it is 1.
        double applyNum = !BaseUtil.isNull(message.getTableInfo().getJoinCode()) ? message.getTableInfo().getTableCode().split(",").length : 1;
        return applyNum;
    }

    /**
     * This base version depends only on the superposition setting being 0 and not being in retreat
     * mode; subclasses may override it.
     */
    protected boolean isAllowOverly(ConfigBean configBean, boolean retreatMode, Goods thisGoods) {
        return configBean.getIsSuperposition() == 0 && !retreatMode;
    }

    protected Pair<HaveChooseItem, Integer> findSameGoods(List<HaveChooseItem> car, Goods thisGoods) {
        return CalculationGoods.findSameGoodsFromCarOnHgj(car, thisGoods.getId());
    }

    protected int findSameGoodsValid(List<HaveChooseItem> car) {
        return CalculationGoods.findSameGoodsFromCarOnHgjValid(car);
    }

    public ErrReporter addTpGoods(Goods goods, String price_tpStr, double weight, ContentValues paramData) {
        // containsKey is needed because getAsBoolean returns null for a missing key, and unboxing
        // that null would throw.
        boolean doShelves = paramData != null && paramData.containsKey("shelvesMode") && paramData.getAsBoolean("shelvesMode");
        ErrReporter reporter = new ErrReporter();
        reporter.setAction("add");
        reporter.setErr(0);
        HaveChooseCashingMessage message = MyResManager.getInstance().theCashingMessage;
        if (message == null || message.getHaveChooseItems() == null) {
            reporter.setErr(1);
            reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_is_empty));
            return reporter;
        }
        double price_tp = 0;
        try {
            // price_tpStr must not be null; parseDouble throws NullPointerException for null,
            // which this catch does not handle.
            price_tp = Double.parseDouble(price_tpStr);
        } catch (NumberFormatException e) {
            reporter.setErr(29);
            reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.input_sale_price_error));
            return reporter;
        }
        // 99999 itself is accepted; 99999.01 is rejected with err 29.
        if (price_tp > 99999) {
            reporter.setErr(29);
            reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.input_price_max_please_input));
            return reporter;
        }
        LogUtil.I("时价商品价格：" + price_tpStr);
        // Only goods with to_weigh 1 and priceType 0 count as weighed and need a positive weight.
        boolean isWeightGoods = goods.getTo_weigh() == 1 && goods.getPriceType() == 0;
        if (isWeightGoods && weight <= 0) {
            reporter.setErr(27);
            reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.weight_goods_not_zero));
            return reporter;
        }

        List<HaveChooseItem> goodses = message.getHaveChooseItems();

        // Prices are changed on a clone, so the goods passed in keeps its own prices. The original
        // is still used below for changeGuqing, the stored price update and the returned bundle.
        Goods cloneGoods = null;
        try {
            cloneGoods = (Goods) goods.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.w("CloneNotSupportedException", e);

        }
        double eachNum = getEachNum(message);
        // Weighed goods use the weight as quantity, so 0.75 gives amount 0.75; other goods use the
        // table count.
        double amount = isWeightGoods ? weight : eachNum;//称重则使用重量当数量
        if (cloneGoods != null) {
            // Every member price tier gets the entered price, so any tier applied later still
            // yields it.
            cloneGoods.setSale_price(price_tp);//改价
            cloneGoods.setMem_price(price_tp);
            cloneGoods.setMem_price2(price_tp);
            cloneGoods.setMem_price3(price_tp);
            // Checked before insertion, so a rejected goods leaves the cart unchanged.
            ErrReporter checkResult = checkHsjGoodsCanNotRefundOrSale(reporter, cloneGoods);
            if (null != checkResult) {
                return checkResult;
            }

            insertGoods2Car(message, amount, cloneGoods, price_tp, goodses, paramData);
        }

        // eachNum is always a whole count here, so the int cast loses nothing.
        changeGuqing(goods, message.getRetreatMode() == 1, (int) eachNum, false);
        //判断若是无码时价或者电子秤反扫商品
        if (BaseUtil.isNoCodeGoods(goods)) {
            // No-code goods are stored with to_weigh 0 on this path; the weight path stores 1. The
            // "nocodeweight" preference is set to 1 here and 2 there.
            goods.setTo_weigh(0);
            goodsCenter.updateNoCodeGoodsPrice(goods, price_tp);
            SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "nocodeweight", 1);
        } else {
            goodsCenter.updateTimeGoodsPrice(goods, price_tp);
        }

        //判断是否添加的商品在前端
        HaveChooseItem lastItem = null;
        int lastPostion = -1;
        // Reads the row at the end where new goods are added, after insertion. The index stays -1
        // unless that row carries a buy-give item.
        if (goodses.size() > 0) {
            if (message.isAdditionGoodsToTop()) { //添加商品在最前面
                lastItem = goodses.get(0);

            } else {
                lastItem = goodses.get(goodses.size() - 1);

            }
        }

        // Totals are computed after insertion so they include the new line; the pending order is
        // updated afterwards with the same list.
        double[] arr = caculate(message.getMs1(), message);
        if (lastItem != null && lastItem.getBuyGiveGoodsItem() != null) {
            lastPostion = lastItem.getBuyGiveGoodsItem().getMzPosition();
        }

        updatePendOrder(message.getPutNumber(), message, goodses);
        if (doShelves) updateShelvesOrder(message, goodses);
        Bundle retBundle = new Bundle();
        retBundle.putDoubleArray("arr", arr);
        retBundle.putSerializable("g", goods);
        retBundle.putInt("index", lastPostion);
        reporter.setBundle(retBundle);
        return reporter;
    }

    /**
     * Checks run in this order: cart present, price cap, positive weight, stable scale, then tare.
     * Weight failures give err 27 and an unstable scale gives err 32.
     */
    public ErrReporter addMWeightGoods(Goods thisGoods, double weight, double price, boolean isStable, boolean fromKeyOrMouse, ContentValues paramData) {
        boolean doShelves = paramData != null && paramData.containsKey("shelvesMode") && paramData.getAsBoolean("shelvesMode");
        ErrReporter reporter = new ErrReporter();
        reporter.setAction("add");
        reporter.setErr(0);
        HaveChooseCashingMessage message = MyResManager.getInstance().theCashingMessage;
        if (message == null || message.getHaveChooseItems() == null) {
            reporter.setErr(1);
            reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_is_empty));
            return reporter;
        }
        if (price > 99999) {
            reporter.setErr(29);
            reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.input_price_max_please_input));
            return reporter;
        }
        if (weight <= 0) {
            reporter.setErr(27);
            reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.please_place_goods_weight));
            return reporter;
        }
        if (!isStable) {
            reporter.setErr(32);
            reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.current_weight_stabilization));
            return reporter;
        }
        // With automatic tare, a tare above the weight is rejected, while a tare equal to the
        // weight leaves net 0 and passes. Example: 0.50 minus a tare of 0.05 leaves 0.45.
        if (BaseUtil.getSaleConfig().getDelTare() == 1) {  //自动减皮
            if (thisGoods.getTare() > weight) {
                reporter.setErr(27);
                reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.current_weight_small_pi));
                return reporter;
            }
            LogUtil.I("自动扣减皮重：" + thisGoods.getTare());
            weight = MathUtils.refinedCaculationSubt(weight, thisGoods.getTare());
        }

        weight = BaseUtil.getNumLengthCpos(weight);
        thisGoods.getGoods_code().equals("00000000");
        List<HaveChooseItem> goodses = message.getHaveChooseItems();
        HaveChooseItem lastItem = null;
        int lastPosition = -1;
        // Open-price goods are inserted as a repriced clone; other goods are inserted as passed,
        // with the given price.
        if (thisGoods.getIs_open_price() == 1) {  //如果需要改价
            Goods cloneGoods = null;
            try {
                cloneGoods = (Goods) thisGoods.clone();
                cloneGoods.setSale_price(price);
                cloneGoods.setMem_price(price);
                cloneGoods.setMem_price2(price);
                cloneGoods.setMem_price3(price);
                ErrReporter checkResult = checkHsjGoodsCanNotRefundOrSale(reporter, cloneGoods);
                if (null != checkResult) {
                    return checkResult;
                }
                double dis = weight;
                insertGoods2Car(message, dis, cloneGoods, price, goodses, paramData);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            if (BaseUtil.isNoCodeGoods(thisGoods)) {
                thisGoods.setTo_weigh(1);
                goodsCenter.updateNoCodeGoodsPrice(thisGoods, price);
                SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "nocodeweight", 2);
            }
            else {
                goodsCenter.updateTimeGoodsPrice(thisGoods, price);
            }


        } else {
            ErrReporter checkResult = checkHsjGoodsCanNotRefundOrSale(reporter, thisGoods);
            if (null != checkResult) {
                return checkResult;
            }
            double dis = weight;
            insertGoods2Car(message, dis, thisGoods, price, goodses, paramData);
        }

        // The weight recorded here is after tare deduction; source is 1 for key or mouse input,
        // otherwise 2.
        BaseUtil.insertWeightErrData(weight, fromKeyOrMouse ? 1 : 2, thisGoods.getId());
        if (goodses.size() > 0) {
            if (message.isAdditionGoodsToTop()) { //添加商品在最前面
                lastItem = goodses.get(0);
            } else {
                lastItem = goodses.get(goodses.size() - 1);

            }
        }

        double[] arr = caculate(message.getMs1(), message);
        if (lastItem != null && lastItem.getBuyGiveGoodsItem() != null) {
            lastPosition = lastItem.getBuyGiveGoodsItem().getMzPosition();
        }
        updatePendOrder(message.getPutNumber(), message, goodses);
        if (doShelves) updateShelvesOrder(message, goodses);
        Bundle retBundle = new Bundle();
        retBundle.putDoubleArray("arr", arr);
        retBundle.putSerializable("g", thisGoods);
        retBundle.putInt("index", lastPosition);
        reporter.setBundle(retBundle);
        return reporter;
    }

    public ErrReporter checkPackage(Goods goods, double priceOrm1, ConfigBean configBean, ErrReporter errReporter, ContentValues paramData) {
        return checkPackage(goods, priceOrm1, configBean, errReporter, paramData, false);
    }

    public ErrReporter checkPackage(Goods thisGoods, double priceOrm1, ConfigBean configBean, ErrReporter reporter, ContentValues paramData, boolean verifyResult) {
        int pGoodsId = thisGoods.getId();
        PackageInfo pinfo = PackageFinder.getPackInfoById(pGoodsId);
        // A multi-group package stops with err 33 and returns paramData under "cv"; calling again
        // with verifyResult true skips this check and adds the package directly.
        if (pinfo.isExistMuilteGroup() && !verifyResult) {//有多组附件
            Bundle extra = new Bundle();
            if (paramData != null) extra.putParcelable("cv", paramData);
            reporter.setBundle(extra);
            reporter.setErr(33);
            reporter.setDescription("选择套餐可选组");
            return reporter;
        }
        // priceOrm1 goes on as mWeight and the package's add-price amount as priceForKg.
        return addPackage(reporter, thisGoods, priceOrm1, pinfo.getAddPriceAmt(), pinfo.getAllPGoods(), configBean, paramData);
    }

    public ErrReporter addPackage(Goods goods, double mWeight, double priceForKg, List<PackageGoods> list, ConfigBean configBean, ContentValues paramData) {
        ErrReporter reporter = new ErrReporter();
        reporter.setErr(0);
        return addPackage(reporter, goods, mWeight, priceForKg, list, configBean, paramData, null);
    }

    public ErrReporter addPackage(Goods goods, double mWeight, double priceForKg, List<PackageGoods> list, ConfigBean configBean, ContentValues paramData, VoucherItemData itemData) {
        ErrReporter reporter = new ErrReporter();
        reporter.setErr(0);
        return addPackage(reporter, goods, mWeight, priceForKg, list, configBean, paramData, itemData);
    }


    public ErrReporter addPackage(ErrReporter reporter, Goods goods, double mWeight, double priceForKg, List<PackageGoods> list, ConfigBean configBean, ContentValues paramData) {
        return addPackage(reporter, goods, mWeight, priceForKg, list, configBean, paramData, null);
    }

    public ErrReporter addPackage(ErrReporter reporter, Goods goods, double mWeight, double priceForKg, List<PackageGoods> list, ConfigBean configBean, ContentValues paramData, VoucherItemData itemData) {

        // Weight checks apply only to sale-by-price goods not added from a voucher. With weight
        // region 3 they stop at err 72 until paramData carries "hasInputWeight" true.
        if (BaseUtil.isSaleByPrice(goods) && itemData == null) {
            if (configBean.getWeightRegion() == 3) { //弹出秤重窗口
                boolean needShowWeightWin = paramData == null || !paramData.containsKey("hasInputWeight") || !paramData.getAsBoolean("hasInputWeight");
                if (needShowWeightWin) {
                    Bundle extra = new Bundle();
                    if (paramData != null)
                        extra.putParcelable("cv", paramData);
                    reporter.setErr(72);
                    reporter.setDescription("需要弹出秤重框");
                    return reporter;
                }
            }
            // Sentinel weights: -2 means no weight could be read, -4 means unstable, and 0 means
            // nothing on the scale. All give err 27; any other value passes.
            if (mWeight == -2) {  //判断时的状态
                reporter.setErr(27);
                reporter.setDescription("没有取出来商品重量，重新操作");

                return reporter;
            } else if (mWeight == -4) {
                reporter.setErr(27);
                reporter.setDescription("当前重量不稳定");
                return reporter;

            } else if (mWeight == 0) {
                reporter.setErr(27);
                reporter.setDescription("请先放置商品称重");
                return reporter;
            }

        }


        // A null result means the goods was null or could not be cloned, reported as err 70.
        Pair<Integer, double[]> makerResult = putPackage2Car(goods, mWeight, priceForKg, list, paramData, itemData);
        if (makerResult != null) {

            Bundle extra = new Bundle();
            extra.putDoubleArray("arr", makerResult.second);
            extra.putInt("index", makerResult.first);
            reporter.setBundle(extra);
        } else {
            reporter.setErr(70);
            reporter.setDescription("添加失败");
        }

        return reporter;
    }


    public Pair<Integer, double[]> putPackage2Car(Goods oldPGoods, double mWeight, double priceForKg, List<PackageGoods> list, ContentValues paramData) {
        return putPackage2Car(oldPGoods, mWeight, priceForKg, list, paramData, null);
    }

    /**
     * Called only on cloned goods for voucher lines, so the catalog goods keeps its promotions.
     */
    protected void resetGoodsProm(Goods goods) {
        goods.setSpecialPrice(0);
        goods.setIsSpecialGood(0);
        goods.setSingleProm(null);  //单品促销
        goods.setFullReduceProm(null);//满减促销
        goods.setOddEvenProm(null);  //奇偶打折促销
        goods.setBuyGiveProm(null);   //买即赠促销
        goods.setPartiQP(false);
        goods.setQpId(0);

    }

    /**
     * Adds a package row plus its detail rows to the current cart and returns the row index with
     * the new totals. Returns null when the goods is null or cannot be cloned. The current cashing
     * message must not be null.
     */
    public Pair<Integer, double[]> putPackage2Car(Goods oldPGoods, double mWeight, double priceForKg, List<PackageGoods> list, ContentValues paramData, VoucherItemData vccItemData) {
        if (oldPGoods == null) {
            return null;
        }

        boolean doShelves = paramData != null && paramData.containsKey("shelvesMode") && paramData.getAsBoolean("shelvesMode");
        Goods goods = null;
        try {
            goods = (Goods) oldPGoods.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.w("clone good error", e);
        }
        if (goods == null) {
            LogUtil.E("cloneGoods is null");
            return null;
        }
        HaveChooseCashingMessage message = MyResManager.getInstance().theCashingMessage;
        List<HaveChooseItem> goodses = message.getHaveChooseItems();


        goods.setPackAddPrice(priceForKg);
        // The main item's quantity is kept as text, so 1.25 is stored as "1.25".
        goods.setSaleByPieceWeight(String.valueOf(mWeight));   //记录主品的数量级


        double saleprice = BaseUtil.getRealPriceForCpos(goods, message.getMs1(), -1);
        saleprice = MathUtils.numberFormat(saleprice, 2);

        HaveChooseItem item = new HaveChooseItem();
        if (vccItemData != null) {
            item.setTG(true);
            item.setPreTG(true);
            item.setVoucherItemData(vccItemData);
            resetGoodsProm(goods);
        }

        boolean main_scaleStatus = false;

        if (paramData != null) {
            main_scaleStatus = paramData.containsKey("isZkm") ? paramData.getAsBoolean("isZkm") : false;

        }
        if (main_scaleStatus) {
            item.setUseHsjZkm(true);
            item.setZkmIno(paramData.getAsInteger("zkmIno"));
            item.setZkmDscType(paramData.getAsString("dsctype"));
            item.setZkmDscTotal(paramData.getAsString("dsctotal"));
            item.setZkmDscCode(paramData.getAsString("dsccode"));
        }


        int ifPrintLabel_2 = 0;
        double eachNum = getEachNum(message);
        // Only in the HSJ flavor, for weighed goods whose sale type is not "2", is mWeight the
        // quantity; otherwise the table count is.
        double mostPkgDetailAmt = FlavorUtil.isHSJ() && (goods.getTo_weigh() == 1 && !"2".equals(goods.getSaleType())) ? mWeight : eachNum;

        item.setAmount(mostPkgDetailAmt);


        item.setIsPackage(1);  //套餐本身
        item.setPackageId(goods.getId());
        item.setPackageCode(goods.getBar_code());
        item.setPackageName(goods.getGoods_name());
        item.setGoods(goods);
        item.setRealPrice(saleprice);
        item.setPackageDetailAddPrice(priceForKg);
        item.setPackDetailList(list);
        item.setOriginalCode(goods.getBar_code());

        // Packages start expanded except in shelves mode or the HSJ flavor.
        item.setPackExpand(!doShelves && !FlavorUtil.isHSJ());  //默认套餐展开
        int indexMain = 0;
        // indexMain is the package row's position, which addPackageDetail needs. In shelves mode
        // no details are added and countDetail stays 0.
        if (message.isAdditionGoodsToTop()) { //添加商品在最前面
            goodses.add(0, item);
            indexMain = 0;
        } else {
            goodses.add(item);
            indexMain = goodses.size() - 1;
        }
        int countDetail = 0;
        if (!doShelves)
            countDetail = HaveChooseItemUtil.addPackageDetail(goodses, item, indexMain);   //购物车商品添加套餐详情
        double[] retMoneys = caculate(message.getMs1(), message);
        updatePendOrder(message.getPutNumber(), message, goodses);
        if (doShelves) updateShelvesOrder(message, goodses);


        if (SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "addGoodsToTop", 0) == 1) {
            ifPrintLabel_2 = 1;
        }

        boolean noTableShow = BaseUtil.getSystemConfig().getIsTableShow() == 0;
        //显示桌台号并且添加到顶部时不返回索引
        boolean addToTop = !noTableShow && ifPrintLabel_2 == 1;

        List<String> markList = new ArrayList<>();

        // Collects distinct, non-null make times; duplicates count once, and nothing is counted
        // while table numbers are shown.
        for (HaveChooseItem detailItem : message.getHaveChooseItems()) {

            if (noTableShow) { //不显示桌台号时统计不同的标记时间
                if (!markList.contains(detailItem.getMakeTime()) && !BaseUtil.isNull(detailItem.getMakeTime())) {
                    markList.add(detailItem.getMakeTime());
                }
            }
        }
        // Row index handed back to the caller, or -1 when table numbers are shown and the
        // "addGoodsToTop" preference is 1. Detail rows are subtracted and one row per distinct
        // mark time is added. Example: 10 rows, 3 detail rows and 2 distinct mark times give (10 -
        // 1) - 3 + 2 = 8.
        int indexMainFinal = addToTop ? -1 : ((goodses.size() - 1) - countDetail) + markList.size();
        return new Pair<Integer, double[]>(indexMainFinal, retMoneys);

    }

    /**
     * Same insertion as putPackage2Car, but the quantity is always the table count and details are
     * always added. Totals and the pending order are not updated, and nothing is returned.
     */
    public void putPackage2CarOnly(Goods oldPGoods, double mWeight, double priceForKg, List<PackageGoods> list, VoucherItemData vccItemData) {
        if (oldPGoods == null) {
            return;
        }
        Goods goods = null;
        try {
            goods = (Goods) oldPGoods.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.w("clone good error", e);
        }
        if (goods == null) {
            LogUtil.E("cloneGoods is null");
            return;
        }
        HaveChooseCashingMessage message = MyResManager.getInstance().theCashingMessage;
        List<HaveChooseItem> goodses = message.getHaveChooseItems();

        goods.setPackAddPrice(priceForKg);
        goods.setSaleByPieceWeight(String.valueOf(mWeight));   //记录主品的数量级
        double saleprice = BaseUtil.getRealPriceForCpos(goods, message.getMs1(), -1);
        saleprice = MathUtils.numberFormat(saleprice, 2);
        HaveChooseItem item = new HaveChooseItem();
        if (vccItemData != null) {
            item.setTG(true);
            item.setPreTG(true);
            item.setVoucherItemData(vccItemData);
            resetGoodsProm(goods);
        }
        double eachNum = getEachNum(message);

        item.setAmount(eachNum);


        item.setIsPackage(1);  //套餐本身
        item.setPackageId(goods.getId());
        item.setPackageCode(goods.getBar_code());
        item.setPackageName(goods.getGoods_name());
        item.setGoods(goods);
        item.setRealPrice(saleprice);
        item.setPackageDetailAddPrice(priceForKg);
        item.setPackDetailList(list);
        item.setOriginalCode(goods.getBar_code());
        item.setPackExpand(!FlavorUtil.isHSJ());
        int indexMain = 0;
        if (message.isAdditionGoodsToTop()) { //添加商品在最前面
            goodses.add(0, item);
            indexMain = 0;
        } else {
            goodses.add(item);
            indexMain = goodses.size() - 1;
        }
        HaveChooseItemUtil.addPackageDetail(goodses, item, indexMain);   //购物车商品添加套餐详情


    }


    /**
     * 不支持总价商品
     */
    public ErrReporter putZJGoods2Car(Goods oldPGoods, String totalPrice, String disCount, double mWeight, double priceForKg, List<PackageGoods> list, double per100kgAddPrice, ConfigBean configBean, ContentValues paramData) {
        // Always returns err 22 without touching the cart; every parameter is ignored.
        ErrReporter reporter = new ErrReporter();
        reporter.setAction("add");
        reporter.setErr(22);
        reporter.setDescription("不支持总价商品");


        return reporter;


    }
}
