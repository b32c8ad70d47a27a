/*
 * Carries out cart edits on the shared current cashing message: deleting and clearing lines,
 * giving, discounting, repricing, changing quantity or spec, and adding plain, weighed,
 * open-price, package and group-buy voucher goods. A mutating call checks the target position and
 * line status, then employee permission through actionInterceptor, returns a prompt code when the
 * caller must still confirm or enter data, changes the list, runs the subclass's caculate, and
 * rewrites the pending and, in shelves mode, shelves copies. changeGuqing keeps goods stock in
 * step. The later helpers split quantity, whole-order and manual favors across lines, writing pay
 * amount, favor amount and favor details, then put rounding leftovers on one line.
 */
package com.obberia.service.goods;

import android.content.ContentValues;
import android.os.Bundle;
import com.obberia.bean.VoucherItemData;
import com.obberia.business.R;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GuiderInfo;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.authority.AuthHelper;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.promotion.BasePromotion;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.SerializationUtils;
import org.json.JSONException;
import org.json.JSONObject;
import com.obberia.api.PosApi;
import com.obberia.global.AppBaseData;
import com.obberia.service.table.KitTableControl;
import android.text.TextUtils;
import com.obberia.db.entity.Membership;
import com.obberia.library.util.MathUtils;
import com.obberia.service.promotion.BuyGiveProm;
import com.obberia.service.promotion.OddEvenProm;
import com.obberia.service.promotion.PromtionManager;
import com.obberia.service.promotion.SingleFullReduceProm;
import com.obberia.service.promotion.SingleProm;
import com.obberia.util.ContextUtil;
import android.util.Pair;
import com.obberia.bean.ConfigBean;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.entity.GoodsSpec;
import com.obberia.service.goods.factory.SearchConfig;
import com.obberia.util.GsonDataUtil;
import com.obberia.util.HaveChooseCashingMessageUtils;
import com.obberia.bean.PackageInfo;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.HaveChooseItemUtil;
import com.obberia.service.promotion.MainProm;
import com.obberia.service.promotion.QuantityDscPromotion;
import java.util.Map;
import com.obberia.db.entity.FavorDetailEntity;
import java.util.HashMap;
import com.obberia.bean.JhtgEventBean;
import com.obberia.bean.JHTGPrepareSkuInfo;
import com.obberia.service.goods.factory.IMultiSearch;
import com.obberia.service.trade.JHTGPayUtils;
import java.util.Arrays;

/**
 * 商品购物车抽象类
 *
 * Shared cart operations. Each returns an ErrReporter where err 0 means success and the bundle's
 * "arr" holds the array from caculate.
 *
 * Cart operations on the current order held by MyResManager. Each call returns an ErrReporter
 * whose code tells the caller to proceed, show a popup or show an error.
 *
 * Cart operations on the shared current cashing message from MyResManager. Every add changes that
 * message's item list in place.
 *
 * Base for the goods cart that applies quantity promotions to the checked-out items: it picks the
 * tier each promotion group reaches, writes the discount into each item's pay amount, favor amount
 * and favor details, and adjusts the order's real and discount totals to match.
 *
 * 购物车。
 * 维护购物车条目、商品价格，以及整单优惠（整单折扣、整单满减、手工折扣/减）的分摊。
 */
public abstract class AbstractGoodsCar implements IGoodsOperatService, GoodsCenterImpl.PullOrderCallback {

    //商品中心
    protected GoodsCenterImpl goodsCenter;
    /**
     * Shared CashierFunc used by del and clear for removing cached table rows and writing deletion
     * records; most other methods call CashierFunc.newInstance() where they need one.
     */
    protected CashierFunc dbDao = CashierFunc.newInstance();

    /**
     * Replaced as a whole by setRunningProms and read back through getRunningProms, which hands
     * out a sorted deep copy, so promotions held here are not changed through a returned list.
     */
    protected ArrayList<BasePromotion> runningProms = new ArrayList<>();
    // true 上架(采购单) 默认售卖
    /**
     * true为货柜模式
     *
     * When this is true, whole-order favor and manual apportioning are skipped, and pulled orders
     * are applied to the cart.
     */
    private boolean shelvesMode; // 货架签模式
    private boolean prePack; // 货架签模式下是否是预打包商品

    // 收银开启的标记
    // 标记购物车当前是否是营业模式
    private boolean isSaleMode; // 标志当前是否是销售模式

    /**
     * Registers this cart as the goods center's pull-order callback, so onPullOrder receives
     * pulled orders. Sale mode starts on, which lets changeGuqing alter stock until
     * setSaleMode(false) is called.
     */
    AbstractGoodsCar(GoodsCenterImpl goodsCenter) {
        this.goodsCenter = goodsCenter;
        isSaleMode = true;
        goodsCenter.setOnPullOrderCallback(this);
    }

    public void setPrePack(boolean prePack) {
        LogUtil.I("setPrePack: " + prePack);
        this.prePack = prePack;
    }

    public void setShelvesMode(boolean shelvesMode) {
        LogUtil.I("setShelvesMode: " + shelvesMode);
        this.shelvesMode = shelvesMode;
    }

    /**
     * True when AuthHelper.checkLoginEmp rejects the given permission value for the logged-in
     * employee. Each caller then stops with err 5 and stores the value through setPermissionValue
     * on the reporter it returns.
     */
    protected boolean actionInterceptor(int value) {
        return !AuthHelper.checkLoginEmp(value);
    }

    /**
     * Copies the caller's list, so later additions or removals on that list do not reach
     * runningProms.
     */
    public void setRunningProms(List<BasePromotion> list) {
        runningProms = new ArrayList<>(list);
    }

    public List<BasePromotion> getRunningProms() {
        // The copy is made by Java serialization, so each promotion must be Serializable; sorting
        // by id descending turns ids 3, 7, 5 into 7, 5, 3, and later loops that stop at the first
        // match therefore favour the highest id.
        ArrayList<BasePromotion> clone = SerializationUtils.clone(runningProms);
        Collections.sort(clone, (p1, p2) -> p2.getId() - p1.getId());
        return clone;
    }

    /**
     * 设置当前是否是销售模式
     * @param saleMode true 当前是销售模式
     */
    public void setSaleMode(boolean saleMode) {
        // When false, changeGuqing returns without touching stock, and the quantity, whole-order
        // and manual favor passes skip every line.
        this.isSaleMode = saleMode;
    }

    /**
     * 删除商品订单
     * @param params 删除商品订单所需的参数
     * */
    @Override
    public ErrReporter del(ContentValues params) {
        // pos, weighUnit, checkEmpPermission and shelvesMode are required: ContentValues returns
        // boxed values and unboxing a missing key throws NullPointerException. sureDel is optional
        // and defaults to false.
        final int pos = params.getAsInteger("pos");
        int weighUnit = params.getAsInteger("weighUnit");
        final boolean checkEmpPermission = params.getAsBoolean("checkEmpPermission");
        final boolean shelvesMode = params.getAsBoolean("shelvesMode");
        final boolean sureDel = params.containsKey("sureDel") ?
                params.getAsBoolean("sureDel") : false;

        // The reporter starts at err 0; each refusal below overwrites the code and description,
        // and the bundle with totals is attached only when the delete actually runs.
        ErrReporter reporter = new ErrReporter();
        reporter.setAction("del");
        reporter.setErr(0);

        HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
        List<HaveChooseItem> items = theCashingMessage.getHaveChooseItems();

        // Checks run in this order: empty cart gives err 1, the Integer.MAX_VALUE position gives
        // err 2, a position outside 0..size-1 gives err 2 with a different message, then line
        // status.
        if (items.isEmpty()) {

            reporter.setErr(1);
            reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_is_empty));

        } else if (pos == Integer.MAX_VALUE) {

            reporter.setErr(2);
            reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.time_not_opera));

        } else if (pos < 0 || pos >= items.size()) {

            reporter.setErr(2);
            reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.position_max));

        } else {

            final HaveChooseItem delItem = items.get(pos);

            // Package detail lines, buy-give lines, lines in Tui or Turn status and lines in Luo
            // status are refused with err 3, 4, 4 and 49; none of these paths changes the cart.
            if (delItem.isPackDetail) {
                reporter.setErr(3);
                reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.package_detail_not_delete));
            } else if (delItem.isBuyGiveGoods) {
                reporter.setErr(4);
                reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.buy_give_goods_not_delete));
            } else if (BaseUtil.isTuiOrTurn(delItem.getGoodsStatus())) {
                reporter.setErr(4);
                int strRes = BaseUtil.isTui(delItem.getGoodsStatus()) ? R.string.return_goods_not_delete
                        : R.string.turn_goods_not_delete;
                reporter.setDescription(ApplicationUtil.getApp1().getString(strRes));
            } else if (BaseUtil.isLuo(delItem.getGoodsStatus())) {
                reporter.setErr(49);
                reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_not_delete_please_return));
            } else {

                // Permission value 122 is checked only when the caller sets checkEmpPermission; a
                // refusal returns before any confirmation prompt.
                if (checkEmpPermission) {
                    int permissionValue = 122;
                    if (actionInterceptor(permissionValue)) {
                        reporter.setPermissionValue(permissionValue);
                        reporter.setErr(5);
                        reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.current_user_not_delete));
                        return reporter;
                    }
                }

                // Outside shelves mode a first call without sureDel just asks for confirmation:
                // err 82 for a TG line, err 71 otherwise, with the cart unchanged. A later call
                // with sureDel true, or any call in shelves mode, performs the removal.
                if (!sureDel && !shelvesMode) {
                    if (delItem.isTG()) {
                        reporter.setErr(82);
                        reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.is_sure_delete_goods));
                    } else {
                        reporter.setErr(71);
                        reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.is_sure_delete_goods));
                    }
                } else {
                    // 执行删除选中商品操作
                    boolean tableMode = theCashingMessage.getTable_id() > 0;

                    // An expanded package is followed in the list by its detail rows, so removing
                    // at the same index detailCount + 1 times drops the package and every detail;
                    // with 3 details, index pos is removed 4 times. This relies on the details
                    // sitting directly after the package.
                    if (delItem.getIsPackage() == 1 && delItem.isPackExpand()) { // 删除已展开的套餐
                        int detailItemCount = delItem.packDetailList.size();
                        for (int i = 0; i <= detailItemCount; i++) {
                            items.remove(pos);
                        }
                    } else {
                        HaveChooseItem remove = items.remove(pos);
                    }

                    // 餐桌模式下需要从缓存中删除
                    if (tableMode) {
                        // A table order also keeps its lines in a local cache keyed by line id, so
                        // the cached row is deleted alongside the in-memory one.
                        dbDao.delTableGoods(delItem.getId());
                    }

                    // With the last line gone, the whole-order discount returns to 100 and the
                    // main youhui amount to 0, so the empty cart carries no leftover whole-order
                    // favor.
                    if (items.isEmpty()) {
                        theCashingMessage.setMainDiscount(100.0);
                        theCashingMessage.setMainYouhui(0.0);
                    }

                    // Writes a deletion record of type 1 with the removed line, the weigh unit,
                    // bill code, member, table id and retreat mode, before totals are
                    // recalculated.
                    dbDao.insertDelErrData(delItem,
                            1,
                            weighUnit,
                            theCashingMessage.getBillCode(),
                            theCashingMessage.getMs(),
                            theCashingMessage.getTable_id() + "",
                            theCashingMessage.getRetreatMode());

                    // With changeAnyway true, a normal sale line gives its quantity back to stock,
                    // while a Tui line or a cart in retreat mode reduces stock instead. The amount
                    // is made absolute and truncated, so -2.6 counts as 2.
                    Goods goods = delItem.getGoods();
                    // 销售模式退货或者换货单应该添加固清量
                    changeGuqing(goods, BaseUtil.isTui(delItem.getGoodsStatus())
                            || theCashingMessage.getRetreatMode() == 1,
                            (int) Math.abs(delItem.getAmount()), true);

                    // Totals are recomputed on the shortened list before the pending and shelves
                    // copies are rewritten, so stored copies match the new totals.
                    double amt[] = caculate(theCashingMessage.getMs1(), theCashingMessage);
                    // 更新挂外单订单
                    updatePendOrder(theCashingMessage.getPutNumber(), theCashingMessage, items);

                    if (shelvesMode) {
                        // 货架签模式下更新货架签订单
                        updateShelvesOrder(theCashingMessage, items);
                    }

                    Bundle bundle = new Bundle();
                    bundle.putDoubleArray("amt", amt);
                    // 删除之后的购物车中，新的选中下标
                    int newPos = pos > items.size() - 1 ? Math.max(items.size() - 1, 0) : pos;
                    // Keeps the same index selected unless it now lies past the end; deleting
                    // index 4 of 5 lines leaves 4 lines and selects index 3, and an emptied cart
                    // selects 0.
                    bundle.putInt("newPos", newPos);
                    bundle.putSerializable("goods", goods);
                    bundle.putSerializable("delItem", delItem);
                    // The live item list is put in the bundle by casting it to Serializable, which
                    // depends on the list's runtime type implementing it.
                    bundle.putSerializable("goodsCar", (Serializable) items);
                    reporter.setBundle(bundle);
                }
            }
        }
        // Err 0 with a bundle means the line was removed; any other code means nothing changed.
        return reporter;
    }

    /**
     * 清空订单
     *
     * @param params 删除订单参数
     */
    @Override
    public ErrReporter clear(ContentValues params) {
        // 1.把底层提供的数据赋给局部变量
        int weighUnit = params.getAsInteger("weighUnit");
        // checkEmpPermission and checkZuoFei are required keys (unboxed here); shelvesMode,
        // cleanShelvesTemp and sureDel are optional and default to false.
        final boolean checkPermission = params.getAsBoolean("checkEmpPermission");
        final boolean checkZuoFei = params.getAsBoolean("checkZuoFei");
        final boolean shelvesMode = params.containsKey("shelvesMode") ?
                params.getAsBoolean("shelvesMode") : false;
        boolean cleanShelvesTemp = false;
        // cleanShelvesTemp is read only in shelves mode; elsewhere it is ignored even if present.
        if (shelvesMode && params.containsKey("cleanShelvesTemp")) {
            cleanShelvesTemp = params.getAsBoolean("cleanShelvesTemp");
            if (cleanShelvesTemp) {
                LogUtil.I("货架签模式下且清空购物车缓存");
            }
        }
        boolean sureClear = params.containsKey("sureDel") ?
                params.getAsBoolean("sureDel") : false;

        ErrReporter reporter = new ErrReporter();
        reporter.setAction("clear");
        reporter.setErr(0);

        HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
        List<HaveChooseItem> items = theCashingMessage.getHaveChooseItems();
        // A null item list is reported as err 1 with a parameter error, unlike the empty-list
        // checks used by other operations.
        if (items == null) {
            reporter.setErr(1);
            reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.param_error));
            return reporter;
        } else if (cleanShelvesTemp) {
            LogUtil.I("执行清空货架签缓存");
            goodsCenter.delShelvesOrder();
        }

        // A positive table id marks a table order; such orders keep Luo lines when cleared instead
        // of resetting the whole message.
        boolean tableMode = theCashingMessage.getTable_id() > 0;
        // An empty table cart skips this check; a non-empty one whose lines are all in Luo status
        // cannot be cleared and returns err 49.
        if (tableMode) {
            if (!items.isEmpty()) {
                // 餐桌上的商品已全部落单时不能清空
                boolean allLuo = true;
                // allLuo stays true only if every line passes BaseUtil.isLuo; one non-Luo line is
                // enough to allow clearing.
                for (HaveChooseItem item : items) {
                    if (BaseUtil.isLuo(item.getGoodsStatus())) {
                        continue;
                    }
                    allLuo = false;
                }
                if (allLuo) {
                    LogUtil.I("all goods is already luodan");
                    reporter.setErr(49);
                    reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_is_luo_not_clear));
                    return reporter;
                }
            }
            theCashingMessage.setGuiderInfo(new GuiderInfo());
        }

        // Permission value 106 is checked only when checkEmpPermission is true.
        if (checkPermission) {
            int permissionValue = 106;
            if (actionInterceptor(permissionValue)) {
                reporter.setPermissionValue(permissionValue);
                reporter.setErr(5);
                reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.current_user_delete_auth));
                return reporter;
            }
        }

        // Pre-TG lines are collected so each can be matched against a group-buy payment below.
        List<HaveChooseItem> tgGoods = new ArrayList<>();
        for (HaveChooseItem item : items) {
            if (item.isPreTG()) {
                tgGoods.add(item);
            }
        }

        // Payments recorded so far on this order; a non-empty list means money has already been
        // taken.
        List<SalesAndPayment> sapList = theCashingMessage.getSapList();

        boolean allZfSuccess = false;
        int tgCount = tgGoods.size();
        int zfCount = sapList.size();

        // Payments count as fully undone only when the counts match and every payment is a JHTG
        // payment whose voucher origin code matches a pre-TG line. Two pre-TG lines with two
        // matching JHTG payments leave the copy empty, giving true; no lines and no payments also
        // give true.
        if (tgCount == zfCount) { // 判断是否符合一一对应的要求
            // Matches are removed from a shallow copy, so the order's real payment list is never
            // changed by this check.
            List<SalesAndPayment> shallowCopySapList = new ArrayList<>(sapList);
            for (Iterator<SalesAndPayment> it = shallowCopySapList.iterator(); it.hasNext(); ) {
                SalesAndPayment sap = it.next();
                String extraInfo = sap.getExtraInfo();
                // A payment with no extra info, or one that is not JHTG, ends the walk and leaves
                // itself in the copy, so allZfSuccess becomes false.
                if (!BaseUtil.isNull(extraInfo) && PosPayment.isJHTG(sap.getPayment_code())) {
                    try {
                        JSONObject obj = new JSONObject(extraInfo);
                        if (obj.has("voucher")) {
                            VoucherItemData data = new Gson().fromJson(obj.getString("voucher"),
                                    VoucherItemData.class);
                            for (HaveChooseItem item : tgGoods) {
                                if (item.getVoucherItemData() != null
                                        && item.getVoucherItemData().getOriginCode().equals(data.getOriginCode())) {
                                    it.remove(); // 和购物车已有的聚合团订单追平
                                    break;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        LogUtil.w("获取聚合团购券码出错 --> ", e);
                        // Unreadable extra info also ends the walk with the payment left in the
                        // copy, the same outcome as an ordinary payment.
                        break; // 当做正常支付处理
                    }
                } else {
                    break; // 当做正常支付处理
                }
            }
            // A payment whose extra info has no voucher key is never removed, so it also keeps
            // this false.
            allZfSuccess = shallowCopySapList.isEmpty();
        }

        // With checkZuoFei set, any payment left over from the matching above returns err 67
        // carrying permission value 106 and stops the clear.
        if (checkZuoFei) {
            if (!sapList.isEmpty() && !allZfSuccess) {
                // 经办人权限
                int permissionValue = 106;
                reporter.setPermissionValue(permissionValue);
                reporter.setErr(67);
                reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.bill_pay_sure_zuofei));
                return reporter;
            }
        }

        // Any line carrying an HSJ discount code (Zkm) needs explicit confirmation: err 86 is
        // returned unless sureDel is set.
        boolean hasUseHsjKm = false;
        for (HaveChooseItem gc : items) {
            if (gc.isUseHsjZkm()) {
                hasUseHsjKm = true;
                break;
            }
        }

        if (!sureClear && hasUseHsjKm) {
            reporter.setErr(86);
            reporter.setDescription("是否清空购物车？");
            return reporter;
        }

        // Outside shelves mode an unconfirmed clear returns err 83 when hasTGInCurCash finds TG
        // lines and err 69 otherwise; the caller must repeat with sureDel true.
        if (!sureClear && !shelvesMode) {
            if (hasTGInCurCash(theCashingMessage)) {
                // 当前收银里有团购商品，提示在清空购物车中把团购撤销掉
                reporter.setErr(83);
                reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.is_sure_clear_goods));
                return reporter;
            } else {
                reporter.setErr(69);
                reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.is_sure_clear_goods));
                return reporter;
            }
        }

        //前面条件都满足，执行删除挂外单逻辑
        goodsCenter.delPendOrder(theCashingMessage.getPutNumber());

        // Collects the lines removed from a table order, so the deletion record lists exactly
        // those; outside table mode it stays empty.
        List<HaveChooseItem> clearItems = new ArrayList<>();

        // An explicit iterator lets lines be removed during the walk. In table mode only non-Luo
        // lines are removed and their cached rows deleted; Luo lines stay in the cart.
        for (Iterator<HaveChooseItem> it = items.iterator(); it.hasNext(); ) {
            HaveChooseItem gc = it.next();
            Goods goods = gc.getGoods();

            int status = gc.getGoodsStatus();
            if (tableMode && !BaseUtil.isLuo(status)) {
                clearItems.add(gc);
                it.remove();
                dbDao.delTableGoods(gc.getId());
            }

            // HSJ 版本清空时重置特价
            if (FlavorUtil.isHSJ()) {
                // HSJ builds clear the goods special price on each line's goods object while
                // clearing.
                goods.setSpecialPrice(0.0);
            }

            // Package buy-give lines that are not themselves details get their details' spec text
            // and spec lists set to null.
            if (gc.getIsPackage() == 1 && gc.isBuyGiveGoods() && !gc.isPackDetail) {

                for (PackageGoods pg : gc.getPackDetailList()) {
                    if (pg.getSpecStr() != null) {
                        pg.setSpecStr(null);
                    }
                    if (pg.getGoodsSpecList() != null) {
                        pg.setGoodsSpecList(null);
                    }
                }
            }

            // Return lines, or a cart in retreat mode, pass cause true, so changeGuqing with
            // changeAnyway true takes stock away; normal lines give their truncated amount back.
            boolean changeDel = BaseUtil.isTui(gc.getGoodsStatus()) || theCashingMessage.getRetreatMode() == 1;
            int reduceUniform = (int) Math.abs(gc.getAmount());
            // Table orders skip stock changes for lines in status 1 or 2; non-table orders change
            // stock for every line.
            if (tableMode && (status != 1 && status != 2)) {
                changeGuqing(goods, changeDel, reduceUniform, true);
            } else {
                if (!tableMode) {
                    changeGuqing(goods, changeDel, reduceUniform, true);
                }
            }
        }

        // Retreat mode is reset before the records are written, so both deletion records below
        // store retreat mode 0.
        theCashingMessage.setRetreatMode(0);
        try {
            // A failed record write is logged and the clear still goes on.
            dbDao.insertDelErrData(clearItems, 2, weighUnit,
                    theCashingMessage.getBillCode(), theCashingMessage.getMs(), theCashingMessage.getTable_id() + "",
                    theCashingMessage.getRetreatMode());
        } catch (Exception e) {
            LogUtil.w("insertDelErrData fail", e);
        }
        Bundle bundle = new Bundle();
        // Table orders keep their Luo lines, so totals are recalculated and memClear is false.
        // Other orders record every line, reset the whole message and report memClear true.
        if (tableMode) {
            double[] amt = caculate(theCashingMessage.getMs1(), theCashingMessage);
            bundle.putDoubleArray("amt", amt);
            bundle.putBoolean("memClear", false);
        } else {
            try {
                dbDao.insertDelErrData(theCashingMessage.getHaveChooseItems(),
                        2,
                        weighUnit,
                        theCashingMessage.getBillCode(),
                        theCashingMessage.getMs(),
                        theCashingMessage.getTable_id() + "",
                        theCashingMessage.getRetreatMode());
            } catch (Exception e) {
                LogUtil.w("insertDelErrData fail", e);
            }

            // The message is reset after its lines have been recorded; the bundle below then
            // carries the reset message's item list.
            theCashingMessage.reset(false);
            bundle.putBoolean("memClear", true);
        }
        // The item list is stored in the bundle by casting it to Serializable.
        bundle.putSerializable("goodsCar", (Serializable) theCashingMessage.getHaveChooseItems());

        reporter.setBundle(bundle);
        return reporter;
    }

    /**
     * True when any line is TG; table orders ignore Luo lines. A null message, null list or empty
     * list gives false.
     */
    private boolean hasTGInCurCash(HaveChooseCashingMessage msg) {
        if (msg == null)
            return false;

        List<HaveChooseItem> items = msg.getHaveChooseItems();
        if (items == null || items.isEmpty())
            return false;

        for (HaveChooseItem item : items) {
            if (msg.getTable_id() > 0) {
                if (!BaseUtil.isLuo(item.getGoodsStatus()) && item.isTG()) {
                    return true;
                }
            } else {
                if (item.isTG())
                    return true;
            }
        }

        return false;
    }

    /** 改变商品的固清
     * @param goods 要修改固清的商品对象
     * @param cause true，退货或换货 false，正常销售
     * @param reduceNum 变动的商品数量
     * @param changeAnyway 为 true 时按 cause 取反决定是否增加固清
     */
    public void changeGuqing(Goods goods, boolean cause, int reduceNum, boolean changeAnyway) {
        // Stock math: -1 means unlimited and returns at once. With stock 5 and reduceNum 2, a
        // decrease gives 3 and an increase 7; stock 1 with reduceNum 3 decreases to 0.
        // changeAnyway true increases when cause is false; changeAnyway false increases when cause
        // is true.
        if (goods == null) {
            return;
        }

        // Outside sale mode stock is never touched.
        if (!isSaleMode) { // 非销售模式不修改固清
            return;
        }

        int oldGuqing = goods.getGuqing();
        // The goods center may hold a different object for the same goods; its stock is the base
        // value when it differs, and it is updated afterwards so both copies end with the same
        // number.
        Goods goodsInMap = goodsCenter.getGoodsInMap(goods);

        if (goodsInMap != goods && goodsInMap != null) { // 不同对象则更新一下orig固清
            oldGuqing = goodsInMap.getGuqing();
        }

        int newGuqing;
        // The floor at 0 applies to decreases only; a negative reduceNum, as passed by changeNum
        // when the quantity grows, flows through the increase branch and lowers stock.
        if (oldGuqing == -1) { // 不限制固清
            return;
        } else if (oldGuqing < reduceNum) { // 要减少固清但已经小于减少的数量了
            newGuqing = 0;
        } else {
            newGuqing = oldGuqing - reduceNum;
        }

        if (changeAnyway ? !cause : cause) { // 需要增加固清
            newGuqing = oldGuqing + reduceNum;
        }

        // guqingOpt writes the new stock for the passed goods object.
        goodsCenter.guqingOpt(goods, newGuqing);

        // Keeps the center's own copy equal to what guqingOpt just wrote.
        if (goodsInMap != goods && goodsInMap != null) { // 这个时候固清已经更改，只要更新orig固清即可
            goodsInMap.setGuqing(newGuqing);
        }
    }

    @Override
    public ErrReporter give(ContentValues values) {
        // Every key is optional. A missing pos stays -1 and fails the range check with err 2;
        // reason defaults to an empty string.
        int pos = -1;

        if (values.containsKey("pos")) {
            pos = values.getAsInteger("pos");
        }

        String reason = "";

        if (values.containsKey("reason")) {
            reason = values.getAsString("reason");
        }

        boolean isPop = false;

        if (values.containsKey("pop")) {
            isPop = values.getAsBoolean("pop");
        }

        boolean check = false;

        if (values.containsKey("per")) {
            check = values.getAsBoolean("per");
        }

        boolean shelvesMode = false;

        if (values.containsKey("shelvesMode")){
            shelvesMode = values.getAsBoolean("shelvesMode");
        }

        ErrReporter errReporter = new ErrReporter();

        errReporter.setAction("give");

        errReporter.setErr(0);
         
        HaveChooseCashingMessage message = MyResManager.getInstance().theCashingMessage;

        List<HaveChooseItem> list = message.getHaveChooseItems();
        // Same order of position checks as del: empty cart err 1, Integer.MAX_VALUE err 2,
        // out-of-range err 2.
        if (list.isEmpty()) {

            errReporter.setErr(1);

            errReporter
                    .setDescription(ApplicationUtil.getApp1().getString(R.string.goods_is_empty));

            return errReporter;
        }

        if (pos == Integer.MAX_VALUE) {

            errReporter.setErr(2);

            errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.time_not_opera));

            return errReporter;
        }

        if ((pos < 0) || (pos >= list.size())) {

            errReporter.setErr(2);

            errReporter
                    .setDescription(ApplicationUtil.getApp1().getString(R.string.position_max));

            return errReporter;
        }

        HaveChooseItem item = list.get(pos);

        LogUtil.I("goodsCar size："+list.size());

        LogUtil.I("give position："+pos);

        LogUtil.I("give item："+item.toString());
        

        /**
         * 判断是赠送还是取消赠送
         */
        boolean give = item.getIsGive() == 0 ? true : false;

        // By default the call toggles the line (a non-given line is given, a given one cancelled);
        // an explicit "give" key forces the direction.
        if (values.containsKey("give")){
            give = values.getAsBoolean("give");
        }
        
        // 取消赠送
        if (!give) {

            // Cancelling checks permission value 403 when "per" is set, then returns err 6 with an
            // empty description when "pop" is set, before any state change.
            if (check && actionInterceptor(403)) {

                errReporter.setPermissionValue(403);

                errReporter.setErr(5);

                errReporter
                        .setDescription(ApplicationUtil.getApp1().getString(R.string.current_user_not_give));

                return errReporter;
            }
            if (isPop) {
                errReporter.setErr(6);
                errReporter.setDescription("");
                return errReporter;
            }
            
            // When the AppBaseData flag isStartScanMoreHou is on but isStartScanMore is off, lines
            // of an order with a positive order id cannot be cancelled here and return err 22.
            if ((AppBaseData.getInstance().isStartScanMoreHou())&&!(AppBaseData.getInstance().isStartScanMore())) {
                // 手持服务 联网模式下 商品赠送 取消赠送 受限制
                if (message.getTableInfo().getOrderId() > 0) {
                    // 网络断开时 联网模式下手持服务 购物车商品 不允许取消赠送
                    errReporter.setErr(22);
                    errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.net_connect_error_try_check));
                    return errReporter;

                }

            }
            // 手持服务 联网模式下取消商品赠送
            if ((AppBaseData.getInstance().isStartScanMore()) && (message.getTable_id() > 0)
                    && (item.getOlRowId() > 0)) {

                // Table lines that have an online row id, under isStartScanMore, must have a
                // server order id; an id of 0 returns err 22 before any request is made.
                if (message.getTableInfo().getOrderId() == 0) {
                    // 当前订单信息异常，返回桌台列表
                    errReporter.setErr(22);
                    errReporter.setDescription(ApplicationUtil.getApp1().getString(
                            R.string.net_normal_back_table_list_not_give));
                    return errReporter;

                }

                int orderId = message.getTableInfo().getOrderId();
                String goodsRowId = String.valueOf(item.getOlRowId());

                try {
                    // The row id goes in the third argument when cancelling and in the second when
                    // giving. A reply whose isSuccess is false returns err 4 with the server
                    // message, or a fallback text when the message is empty.
                    String cancelGiveResult = PosApi.updateGoodsGiveStatus(orderId,
                            "", goodsRowId);
                    JSONObject result = new JSONObject(cancelGiveResult);
                    boolean result_status = result.getBoolean("isSuccess");
                    if (!result_status) {
                        String msg = result.getString("message");
                        errReporter.setErr(4);
                        errReporter.setDescription(BaseUtil.isNull(msg) ? ApplicationUtil
                                .getApp1().getString(R.string.cancel_give_fail) : msg);

                        return errReporter;
                    }
                } catch (Exception e) {
                    // Any exception from the request or JSON parsing returns err 22 and leaves the
                    // line unchanged.
                    errReporter.setErr(22);
                    errReporter.setDescription(ApplicationUtil.getApp1().getString(
                            R.string.cancel_give_error));

                    return errReporter;
                }

            }
            // 取消赠送时，将赠送数量赋值为0
            item.setGive_amount(0);
            // Cancelling sets the give amount to 0, clears the give flag and the reason, then
            // recalculates and persists like the other edits.
            item.setIsGive(0);
            // 取消赠送时将赠送原因置空
            item.setGiveReason(null);

            double[] arr = caculate(message.getMs1(), message);
            updatePendOrder(message.getPutNumber(), message, list);
            if (shelvesMode)
            updateShelvesOrder(message, list);
            // Lines with an online row id also have the give change passed on through
            // KitTableControl.updateGoodsWhenGive.
            if(item.getOlRowId()>0){
                KitTableControl kitTable = new KitTableControl();
                kitTable.updateGoodsWhenGive(message);
            }

            Bundle bundle = new Bundle();

            bundle.putDoubleArray("amt", arr);

            bundle.putSerializable("choose", item);

            errReporter.setBundle(bundle);

            return errReporter;

        } else {
            // 赠送

            if (item.getGoods().getBuyGiveProm() != null) {
                // 如果是 买赠商品
                errReporter.setErr(4);
                errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.buy_give_goods_not_give));
                return errReporter;
            }
            
            // A line with an odd-even price above 0 cannot be given. Before this, goods linked to
            // a buy-give promotion were refused; package details, pre-TG lines, buy-give lines,
            // paid (status 2), Tui/Turn and partly refunded lines are refused next.
            if(item.getOddEvenPrice() > 0){
                //按单双号价格售卖的商品不能执行赠送

                errReporter.setErr(4);

                errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.odd_goods_not_give));

                return errReporter;
            }

            if (item.isPackDetail) {
                // 如果是 组合商品的 明细

                errReporter.setErr(3);

                errReporter
                        .setDescription(ApplicationUtil.getApp1().getString(
                                R.string.package_detail_not_give));

                return errReporter;

            }

            if (item.isPreTG()) {
                                
                errReporter.setErr(3);

                errReporter.setDescription(ApplicationUtil.getApp1().getString(
                        R.string.group_purchase_vouchers_goods_not_allowed_give));

                return errReporter;
            }

            if (item.isBuyGiveGoods) {
                // 如果是 买赠商品
                errReporter.setErr(4);
                errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.buy_give_no_auth_give));
                return errReporter;
            }

            // Status 2 lines cannot be given and return err 4; the same status is skipped by
            // several favor passes below.
            if (item.getGoodsStatus() == 2) {
                errReporter.setErr(4);
                errReporter.setDescription(ApplicationUtil.getApp1().getString(
                        R.string.goods_pay_not_give));
                return errReporter;
            }

            if (BaseUtil.isTuiOrTurn(item.getGoodsStatus())) {
                // 如果是 退货、转菜
                errReporter.setErr(4);

                int textId = R.string.goods_turn_opera_not_give;

                if (BaseUtil.isTui(item.getGoodsStatus())) {
                    textId = R.string.goods_return_opera_not_give;
                }

                errReporter.setDescription(ApplicationUtil.getApp1().getString(textId));

                return errReporter;
            }

            // A line that is the refund parent of another line in the cart cannot be given.
            if (hasRefund(item.getId(), list)) {
                // 如果存在 部分退货的商品
                errReporter.setErr(4);
                errReporter.setDescription(ApplicationUtil.getApp1().getString(
                        R.string.goods_a_little_return_opera_not_give));
                return errReporter;
            }
            
            // Giving checks permission value 403 only after every line-status check has passed.
            if (check && actionInterceptor(403)) {

                errReporter.setPermissionValue(403);

                errReporter.setErr(5);

                errReporter
                        .setDescription(ApplicationUtil.getApp1().getString(R.string.current_user_not_give));

                return errReporter;
            }
            // A pop request returns err 11 so a give reason can be chosen first; the reason
            // arrives on a later call under "reason".
            if (isPop) {
                errReporter.setErr(11);
                errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.pop_window_select_give_reason));
                return errReporter;
            }
            
            // Same offline guard as in the cancel path, applied before giving.
            if ((AppBaseData.getInstance().isStartScanMoreHou())&&!(AppBaseData.getInstance().isStartScanMore())) {
                // 手持服务 联网模式下 商品赠送 取消赠送 受限制
                if (message.getTableInfo().getOrderId() > 0) {
                    // 网络断开时 联网模式下手持服务 购物车商品 不允许赠送
                    errReporter.setErr(22);
                    errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.net_connect_error_try_check));
                    return errReporter;

                }

            }
            // 手持服务 联网模式下商品赠送
            if ((AppBaseData.getInstance().isStartScanMore()) && (message.getTable_id() > 0)
                    && (item.getOlRowId() > 0)) {

                // Giving a table line with an online row id needs a non-zero server order id, as
                // in the cancel path.
                if (message.getTableInfo().getOrderId() == 0) {
                    // 当前订单信息异常，返回桌台列表
                    errReporter.setErr(22);
                    errReporter.setDescription(ApplicationUtil.getApp1().getString(
                            R.string.net_normal_back_table_list_give));
                    return errReporter;

                }

                int orderId = message.getTableInfo().getOrderId();
                String goodsRowId = String.valueOf(item.getOlRowId());

                try {
                    // Giving passes the row id in the second argument and an empty string in the
                    // third, the reverse of the cancel call.
                    String cancelGiveResult = PosApi.updateGoodsGiveStatus(orderId, goodsRowId,
                            "");
                    JSONObject result = new JSONObject(cancelGiveResult);
                    boolean result_status = result.getBoolean("isSuccess");
                    if (!result_status) {
                        String msg = result.getString("message");
                        errReporter.setErr(4);
                        errReporter.setDescription(BaseUtil.isNull(msg) ? ApplicationUtil
                                .getApp1().getString(R.string.give_fail) : msg);

                        return errReporter;
                    }
                } catch (Exception e) {
                    // A failed request returns err 22 without marking the line as given.
                    errReporter.setErr(22);
                    errReporter.setDescription(ApplicationUtil.getApp1().getString(
                            R.string.give_succeed));

                    return errReporter;
                }

            }
            
            // The reason is stored before the give flag is set; giving does not set a give amount
            // here.
            item.setGiveReason(reason);

            item.setIsGive(1);

            CashierFunc cashierFunc = CashierFunc.newInstance();

            // Weight unit 0 in system config is recorded as 1 and any other value as 2; dsc,
            // changePrice and changeNum use the same mapping.
            cashierFunc.insertDelErrDataGive(item, 1, BaseUtil.getSystemConfig()
                    .getWeightUnit() == 0 ? 1 : 2, message.getBillCode(), message.getMs(),
                    message.getTable_id() + "", message.getRetreatMode());

            double[] arr = caculate(message.getMs1(), message);
            updatePendOrder(message.getPutNumber(), message, list);
            //update shelves for give change
            if (shelvesMode)
            updateShelvesOrder(message, list);

            // As in the cancel path, lines with an online row id also have the give change passed
            // on through KitTableControl.updateGoodsWhenGive.
            if(item.getOlRowId()>0){
                KitTableControl kitTable = new KitTableControl();
                kitTable.updateGoodsWhenGive(message);
            }

            Bundle bundle = new Bundle();

            bundle.putDoubleArray("amt", arr);

            bundle.putSerializable("choose", item);

            errReporter.setBundle(bundle);

            return errReporter;
        }

    }

    /**
     * True when some line in the list names this id as its refund parent, meaning part of it has
     * been returned.
     */
    protected boolean hasRefund(long id, List<HaveChooseItem> chooseItems) {

        for (HaveChooseItem item : chooseItems) {
            if (id == item.getRefundParentId()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Marks the line at pos as using an HSJ discount code (Zkm) and recalculates. pos is required;
     * a position at or past the end gives err 70.
     */
    public ErrReporter dpZkmDsc(HaveChooseCashingMessage message,ContentValues values){
        ErrReporter errReporter = new ErrReporter();

        errReporter.setAction("dsc");

        errReporter.setErr(0);
        
        int pos = values.getAsInteger("pos");
        
        List<HaveChooseItem> list = message.getHaveChooseItems();
        
        if (pos>=list.size()) {
            errReporter.setErr(70);
            errReporter.setDescription("未选中折扣码对应的商品");
            return errReporter;
        }
        
        HaveChooseItem item = list.get(pos);
        // A line can hold only one Zkm; a second attempt returns err 70.
        if (item.isUseHsjZkm()) {

            errReporter.setErr(70);
            errReporter.setDescription("选中的商品已经使用过折扣码");
            return errReporter;
        }
        boolean isZkm = false;
        if (values.containsKey("isZkm")) {
            isZkm = values.getAsBoolean("isZkm");
        }
        
        // When "barcode" is non-empty it must equal the line's PLU code; when "prodcode" is
        // non-empty it must equal the goods code or bar code. Empty values skip the check.
        if (isZkm) {
            if (values.containsKey("barcode")) {
                String barcode = values.getAsString("barcode");
                if (!(BaseUtil.isNull(barcode))) {
                    if(!barcode.equals(item.getPluCode())){
                        errReporter.setAction("dsc");

                        errReporter.setErr(70);
                        errReporter.setDescription("当前所选商品非折扣码对应商品");
                        return errReporter;
                    }
                }
            }
            if (values.containsKey("prodcode")) {
                String barcode = values.getAsString("prodcode");
                if (!(BaseUtil.isNull(barcode))) {
                    if((!barcode.equals(item.getGoods().getGoods_code()))&&(!barcode.equals(item.getGoods().getBar_code()))){
                        errReporter.setAction("dsc");

                        errReporter.setErr(70);
                        errReporter.setDescription("当前所选商品非折扣码对应商品");
                        return errReporter;
                    }
                }
            }
            // zkmIno is required once isZkm is true, because it is unboxed into setZkmIno.
            item.setUseHsjZkm(true);
            item.setZkmIno(values.getAsInteger("zkmIno"));
            item.setZkmDscType(values.getAsString("dsctype"));
            item.setZkmDscTotal(values.getAsString("dsctotal"));
            item.setZkmDscCode(values.getAsString("dsccode"));
        }
        
        // Without isZkm nothing is written to the line, but totals are still recalculated and the
        // pending order rewritten.
        double[] arr = caculate(message.getMs1(),message);
        
        // Shelves persistence here follows the shelvesMode field set by setShelvesMode, not a key
        // in values.
        updatePendOrder(message.getPutNumber(), message, list);
        //update shelves for dsc change
        if (shelvesMode)
        updateShelvesOrder(message, list);

        Bundle bundle = new Bundle();

        // Results go under "arr", like dsc, changePrice and changeNum, while del and give use
        // "amt".
        bundle.putDoubleArray("arr", arr);

        errReporter.setBundle(bundle);

        return errReporter;
    }

    @Override
    public ErrReporter dsc(HaveChooseCashingMessage message, ContentValues values) {

        // pos is required. Further on, check, isPop, dsc and isPreview are also read as required
        // keys; shelvesMode and discount_rate are optional.
        int pos = values.getAsInteger("pos");

        boolean shelvesMode = false;

        if (values.containsKey("shelvesMode")){
            shelvesMode = values.getAsBoolean("shelvesMode");
        }

        ErrReporter errReporter = new ErrReporter();

        errReporter.setAction("dsc");

        errReporter.setErr(0);

        List<HaveChooseItem> list = message.getHaveChooseItems();

        if (list == null || list.isEmpty()) {

            errReporter.setErr(1);

            errReporter
                    .setDescription(ApplicationUtil.getApp1().getString(R.string.goods_is_empty));

            return errReporter;

        }

        if (pos == Integer.MAX_VALUE) {

            errReporter.setErr(2);

            errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.time_not_opera));

            return errReporter;
        }

        if ((pos < 0) || (pos >= list.size())) {

            errReporter.setErr(2);

            errReporter
                    .setDescription(ApplicationUtil.getApp1().getString(R.string.position_max));

            return errReporter;
        }

        HaveChooseItem item = list.get(pos);

        // Refusals come in this order: package detail err 3, buy-give err 4, PLU or money-code err
        // 4, Tui/Turn err 4, pre-TG err 4, Luo err 4, promotion goods err 4, non-discountable
        // goods err 12, given line err 13.
        if (item.isPackDetail) {
            // 组合商品明细不允许修改折扣
            errReporter.setErr(3);

            errReporter.setDescription(ApplicationUtil.getApp1().getString(
                    R.string.package_detail_not_discount));

            return errReporter;
        }

        if (item.isBuyGiveGoods) {
            // 买赠品不允许打折

            errReporter.setErr(4);
            errReporter.setDescription(ApplicationUtil.getApp1().getString(
                    R.string.buy_give_goods_not_discount));
            return errReporter;

        }

        if (item.isPluGoods() || item.isMoneyCode()) {
            // 条码商品和条码代金券不允许打折

            errReporter.setErr(4);

            errReporter.setDescription(ApplicationUtil.getApp1().getString(
                    R.string.bar_code_goods_not_discount));

            return errReporter;
        }

        if (BaseUtil.isTuiOrTurn(item.getGoodsStatus())) {

            // 退货或转菜不打折！

            errReporter.setErr(4);

            int textId = R.string.goods_turn_opera_not_discount;

            if (BaseUtil.isTui(item.getGoodsStatus())) {
                textId = R.string.goods_return_opera_not_discount;
            }

            errReporter.setDescription(ApplicationUtil.getApp1().getString(textId));

            return errReporter;
        }

        if (item.isPreTG()) {
            // 团购券商品 不允许打折

            errReporter.setErr(4);

            errReporter.setDescription(ApplicationUtil.getApp1().getString(
                    R.string.group_purchase_vouchers_goods_not_allowed_discount));

            return errReporter;
        }

        if (BaseUtil.isLuo(item.getGoodsStatus())) {
            // 落单商品不允许打折

            errReporter.setErr(4);

            errReporter.setDescription(ApplicationUtil.getApp1().getString(
                    R.string.goods_is_luo_not_discount));

            return errReporter;

        }

        Goods goods = item.getGoods();

        try {

            // Goods in a quantity promotion (isPartiQP), or targeted by a running single,
            // full-reduce, odd-even or buy-give promotion, cannot take an item discount.
            if (goods.isPartiQP() || isInPromotion(goods.getId(), message.getMs1())) {

                errReporter.setErr(4);

                errReporter.setDescription(ApplicationUtil.getApp1().getString(
                        R.string.promotion_goods_not_discount));

                return errReporter;
            }

        } catch (Exception e) {

            // An exception from the promotion check is logged and the discount goes ahead as if
            // the goods were not in a promotion.
            LogUtil.w("dsc error", e);
        }
        // 商品设置为不允许打折
        if (item.Goods.getIsDiscount() != 1) {
            // Only goods whose isDiscount equals 1 accept an item discount.
            errReporter.setErr(12);
            errReporter.setDescription(ApplicationUtil.getApp1()
                    .getString(R.string.this_goods_not_discount));
            return errReporter;
        }

        // 已赠送商品不允许打折

        if (item.getIsGive() == 1) {

            errReporter.setErr(13);

            errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.the_changed));
            return errReporter;
        }
        //预兑券商品不允许折扣
        if (item.isPreTG()) {
            errReporter.setErr(13);

            errReporter.setDescription(ApplicationUtil.getApp1().getString(
                    R.string.pre_redemption_for_vouchers_not_allowed_discounts));
            return errReporter;
        }

        // Permission value 401 is checked only when "check" is true.
        boolean check = values.getAsBoolean("check");

        if (check && actionInterceptor(401)) {

            errReporter.setPermissionValue(401);

            errReporter.setErr(5);

            errReporter.setDescription(ApplicationUtil.getApp1().getString(
                    R.string.current_user_no_discount_auth));

            return errReporter;
        }

        // A pop request returns err 6 before any discount value is read.
        boolean isPop = values.getAsBoolean("isPop");

        if (isPop) {
            
            errReporter.setErr(6);
            
            errReporter.setDescription("请求弹窗折扣");
            
            return errReporter;
        }

        // Negative values are refused with err 15.
        double dsc = values.getAsDouble("dsc");

        if (dsc < 0) {

            errReporter.setErr(15);

            errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.entering_illegal));

            return errReporter;
        }

        // -1.0 stands for no explicit floor; then the employee maximum from AppBaseData is the
        // floor.
        double discountRate = -1.0;

        if (values.containsKey("discount_rate")) {
            discountRate = values.getAsDouble("discount_rate");
        }

        if (discountRate != -1.0) {

            // A value under the floor is refused with err 87: with floor 80, dsc 75 fails and 85
            // passes.
            if (dsc < discountRate) {

                errReporter.setErr(87);

                errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.the_limit));

                return errReporter;

            }

        } else {
            
            if(dsc<AppBaseData.getInstance().getEmpDscMax()){
                errReporter.setErr(87);

                errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.the_limit));

                return errReporter;
            }
            
        }
        // 如果是100，则转成-1
        dsc = dsc == 100 ? -1 : dsc;
        
        // A dsc of 100 has been turned into -1 above, the value statisfullAmt and
        // checkBuyGiveNumFromCar read as carrying no item discount, so an entry of 100 removes the
        // discount.
        item.setDicount(dsc);

        // The discount is written and totals recalculated before the preview check, so a preview
        // also changes the line.
        double[] arr = caculate(message.getMs1(), message);

        boolean isPreview = values.getAsBoolean("isPreview");

        // Non-preview calls record a type 8 entry for the line at pos.
        if (!isPreview) {

            CashierFunc cf = CashierFunc.newInstance();

            cf.insertDelErrData(8, message.getHaveChooseItems().get(pos), 1,
                    BaseUtil.getSystemConfig().getWeightUnit() == 0 ? 1 : 2,
                    message.getBillCode(), message.getMs(), message.getTable_id() + "",
                    message.getRetreatMode());
        }

        updatePendOrder(message.getPutNumber(), message, list);
        //update shelves for dsc change
        if (shelvesMode)
            updateShelvesOrder(message, list);

        Bundle bundle = new Bundle();

        bundle.putDoubleArray("arr", arr);

        errReporter.setBundle(bundle);

        return errReporter;
    }

    @Override
    public ErrReporter refund(int mode, String reason) {

        ErrReporter errReporter = new ErrReporter();

        errReporter.setAction("refund");

        errReporter.setErr(0);

        if (actionInterceptor(102)) {

            errReporter.setPermissionValue(102);

            errReporter.setErr(5);

            errReporter.setDescription(ApplicationUtil.getApp1().getString(
                    R.string.current_user_no_return_goods_auth));

            return errReporter;
        }

        HaveChooseCashingMessage message = MyResManager.getInstance().theCashingMessage;

        // Leaving retreat mode needs no further checks: refundModeReset(0) is called with the cart
        // as it is.
        boolean isSet = message.getRetreatMode() == 1 ? true : false;

        if (isSet) {

            message.refundModeReset(0);

        } else {

            List<HaveChooseItem> list = message.getHaveChooseItems();

            // Entering retreat mode requires an empty cart; otherwise err 17 is returned so the
            // caller can warn.
            if (!list.isEmpty()) {

                errReporter.setErr(17);

                errReporter.setDescription("进入退货模式购物车不为空，警示弹窗");

                return errReporter;
            }

            // The reason "*" means no reason yet and returns err 6 so one can be entered; any
            // other value, including an empty string, is stored.
            if ("*".equals(reason)) {

                errReporter.setErr(6);

                errReporter.setDescription("请求弹窗输入退菜原因");

                return errReporter;

            }

            message.refundModeReset(1);

            message.setRetreatReason(reason);
        }

        return errReporter;
    }

	@Override
	public ErrReporter changePrice(HaveChooseCashingMessage mess, ContentValues values) {

		// pos is required; check, isPop and price are also read as required keys below, while
		// shelvesMode is optional.
		int pos = values.getAsInteger("pos");
		boolean shelvesMode = false;
		if (values.containsKey("shelvesMode")){
			shelvesMode = values.getAsBoolean("shelvesMode");
		}
		ErrReporter errReporter = new ErrReporter();
		errReporter.setAction("chprice");
		errReporter.setErr(0);
		List<HaveChooseItem> haveChooseItems = mess.getHaveChooseItems();

		//商品列表不能为空
		if(haveChooseItems.isEmpty()){
			errReporter.setErr(1);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_is_empty));
			return errReporter;
		}
		//选中尾数
		if(pos == Integer.MAX_VALUE){
			errReporter.setErr(2);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.time_not_opera));
			return errReporter;
		}
		if(pos < 0 ||pos >=  haveChooseItems.size()){
			errReporter.setErr(2);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.position_max));
			return errReporter;
		}

		HaveChooseItem pointItem = haveChooseItems.get(pos);
		//口味明细不能改价
		if(pointItem.isPackDetail){
			// Refusals: package detail err 3, buy-give err 4, pre-TG err 8, goods not allowing
			// price change err 8, Tui/Turn err 8, Luo err 49, money-code err 8, promotion goods
			// err 9.
			errReporter.setErr(3);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.package_price));
			return errReporter;
		}

		//买赠商品不能改价
		if(pointItem.isBuyGiveGoods){
			errReporter.setErr(4);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.buy_give_goods_not_change_price));
			return errReporter;
		}
		//预消费商品不能进行改价
		if (pointItem.isPreTG()) {
			errReporter.setErr(8);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.voucher_products_not_allowed_changed));
			return errReporter;
		}

		//该商品已设置为不能改价格
		Goods goods = pointItem.getGoods();
		// Goods must have is_allow_change_price equal to 1.
		if(goods.getIs_allow_change_price() != 1){
			errReporter.setErr(8);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.the_goods_not_change_price));
			return errReporter;
		}
		//退单不能改价
		if(BaseUtil.isTuiOrTurn(pointItem.getGoodsStatus())){
			errReporter.setErr(8);
			int resId = BaseUtil.isTui(pointItem.getGoodsStatus()) ? R.string.goods_return_opera_not_change_price : R.string.goods_turn_opera_not_change_price;
			errReporter.setDescription(ApplicationUtil.getApp1().getString(resId));
			return errReporter;
		}

		if(BaseUtil.isLuo(pointItem.getGoodsStatus())){
			errReporter.setErr(49);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_luo_not_change_price));
			return errReporter;
		}

		//散称商品不能改价格
		if(pointItem.isMoneyCode()){
			errReporter.setErr(8);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.bar_code_goods_not_change_price));
			return errReporter;
		}
		//该商品参与活动
		try {
			// Goods targeted by a running promotion for this member cannot be repriced; an
			// exception from the check is logged and treated as not in a promotion.
			if(isInPromotion(goods.getId(), mess.getMs1())){
				errReporter.setErr(9);
				errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.promotion_goods_not_change_price));
				return errReporter;
			}
		} catch (Exception e) {
			LogUtil.w("changePrice error", e);
		}


		boolean isNeedAuth = values.getAsBoolean("check");
		// Permission value 402 is checked only when "check" is true, and before the pop request.
		if(isNeedAuth && actionInterceptor(402)){
			errReporter.setPermissionValue(402);
			errReporter.setErr(5);
			errReporter.setDescription("当前员工没有改价权限");
			return errReporter;
		}

		if(values.getAsBoolean("isPop")){
			errReporter.setErr(6);
			errReporter.setDescription("请求弹窗改价");
			return errReporter;
		}

		double manualPrice = values.getAsDouble("price");
		// Prices above 99999 return err 10.
		if(manualPrice > 99999){
			errReporter.setErr(10);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.change_price_max_please_input));
			return errReporter;
		}

		LogUtil.I("改价价格："+manualPrice);
		//manualPrice手工改价 3个为真实价格 ，其他的为状态
		pointItem.setManualPrice(manualPrice);
		// Manual and real price both take the entered value; the item discount is then reset to -1
		// and the give flag cleared, so repricing replaces an earlier discount or gift.
		pointItem.setRealPrice(manualPrice);
		//重置折扣
		pointItem.setDicount(-1.0);
		//改价，改成不是赠品
		pointItem.setIsGive(0);

		double[] arr = caculate(mess.getMs1(),mess);


		// Every successful reprice writes a type 8 record; unlike dsc there is no preview flag
		// here.
		CashierFunc.newInstance().insertDelErrData(8, mess.getHaveChooseItems().get(pos), 1,
				BaseUtil.getSystemConfig().getWeightUnit() == 0 ? 1
						: 2, mess.getBillCode(), mess.getMs(), mess.getTable_id() + "", mess.getRetreatMode());



		updatePendOrder(mess.getPutNumber(), mess, haveChooseItems);
		// Shelves persistence follows the optional "shelvesMode" key.
		if (shelvesMode) updateShelvesOrder(mess, haveChooseItems);

		Bundle bundle = new Bundle();
		bundle.putDoubleArray("arr", arr);
		errReporter.setBundle(bundle);
		return errReporter;
	}

	/**
	 * 判断商品 商品是否在正在生效的活动中，如果是返回true
	 * @throws Exception
	 * */
	protected boolean isInPromotion(int goodsId,Membership ms1) throws Exception{
		// Works on the sorted copy from getRunningProms. Returns true when any running single,
		// single full-reduce, odd-even or buy-give promotion names goodsId as its buy goods and
		// applies to the member per checkProCustomer; other promotion types are not considered.
		List<BasePromotion> runningPrioms = getRunningProms();

		for (BasePromotion basePromotion : runningPrioms) {
			// The customer check runs for each promotion before its type is known, but it affects
			// the result only when the goods id also matches.
			boolean checkProCustomer = PromtionManager.checkProCustomer(basePromotion, ms1);
			if(basePromotion instanceof SingleProm){
				if(((SingleProm)basePromotion).getBuyGoodsId() == goodsId && checkProCustomer){
					return true;
				}
			}else if(basePromotion instanceof SingleFullReduceProm){
				if(((SingleFullReduceProm)basePromotion).getBuyGoodsId() == goodsId && checkProCustomer){
					return true;
				}
			}else if(basePromotion instanceof OddEvenProm){
				if(((OddEvenProm)basePromotion).getBuyGoodsId() == goodsId && checkProCustomer){
					return true;
				}
			}else if(basePromotion instanceof BuyGiveProm){
				if(((BuyGiveProm)basePromotion).getBuyGoodsId() == goodsId && checkProCustomer){
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public ErrReporter changeNum(HaveChooseCashingMessage mess,ContentValues values) {

		// pos is required; check, isPop, num and shelv are read as required keys below, isPreview
		// is optional.
		int pos = values.getAsInteger("pos");
		ErrReporter errReporter = new ErrReporter();
		errReporter.setAction("chnum");
		errReporter.setErr(0);
		List<HaveChooseItem> haveChooseItems = mess.getHaveChooseItems();

		if(haveChooseItems.isEmpty()){
			errReporter.setErr(1);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_is_empty));
			return errReporter;
		}

		if(pos == Integer.MAX_VALUE){
			errReporter.setErr(2);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.time_not_opera));
			return errReporter;
		}else if(pos < 0||pos >=  haveChooseItems.size()){
			errReporter.setErr(2);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.position_max));
			return errReporter;
		}

		HaveChooseItem pointItem = haveChooseItems.get(pos);
		//口味明细无法操作数量
		if(pointItem.isPackDetail){
			// Refusals: package detail err 3, buy-give err 4, PLU or money-code err 4, Tui/Turn
			// err 49, Luo err 49, weighed goods priced by weight err 49, odd-even promotion goods
			// err 49, TG lines err 49.
			errReporter.setErr(3);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.package_detail_not_change_number));
			return errReporter;
		}
		if(pointItem.isBuyGiveGoods){
			errReporter.setErr(4);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.buy_goods_not_change));
			return errReporter;
		}
		if(pointItem.isPluGoods() || pointItem.isMoneyCode()){
			errReporter.setErr(4);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.barcode_goods_not_change));
			return errReporter;
		}
		if(BaseUtil.isTuiOrTurn(pointItem.getGoodsStatus())){
			int resId = BaseUtil.isTui(pointItem.getGoodsStatus()) ? R.string.goods_return_opera_not_change : R.string.goods_turn_opera_not_change;
			errReporter.setErr(49);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(resId));
			return errReporter;
		}
		if(BaseUtil.isLuo(pointItem.getGoodsStatus())){
			errReporter.setErr(49);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_is_luo_not_change_number));
			return errReporter;
		}

		// Weighed goods with price type 0 take their quantity from the scale, so it cannot be
		// typed in.
		if(pointItem.getGoods().getTo_weigh() == 1&&pointItem.getGoods().getPriceType()==0){
			errReporter.setErr(49);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.weight_goods_not_change));
			return errReporter;
		}
		if(pointItem.getGoods().getOddEvenProm() != null){
			errReporter.setErr(49);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.odd_goods_not_change));
			return errReporter;
		}
		//消费券商品不能改变数量
		if(pointItem.isTG()) {
			errReporter.setErr(49);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.vouchers_products_cannot_changed));
			return errReporter;
		}

		// Permission value 124 is checked only when "check" is true.
		boolean isNeedAuth = values.getAsBoolean("check");
		if(isNeedAuth && actionInterceptor(124)){
			errReporter.setPermissionValue(124);
			errReporter.setErr(5);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.current_user_not_change_auth));
			return errReporter;
		}

		if(values.getAsBoolean("isPop")){
			errReporter.setErr(6);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.pop_window_change));
			return errReporter;
		}

		String numStr = values.getAsString("num");
		double num;
		// A num that does not parse returns err 15 without changing the line.
		try {
			num = Double.parseDouble(numStr);
		} catch (NumberFormatException e) {
			errReporter.setErr(15);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.input_number_error));
			return errReporter;
		}

		// Zero is refused; other values, negative ones included, continue.
		if(num==0){    //输入的数量为0
			errReporter.setErr(15);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_change_number_not_zero));
			return errReporter;
		}
		// Stock-limited goods (guqing not -1), and shelves mode, need a whole-number string per
		// ContextUtil.isInt; "2.5" fails while "3" passes.
		if(pointItem.getGoods().getGuqing() != -1 && !ContextUtil.isInt(numStr)){
			errReporter.setErr(15);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.guqing_no_small_number));
			return errReporter;
		}
		boolean shelv = values.getAsBoolean("shelv");
		if (shelv && !ContextUtil.isInt(numStr)) {
			errReporter.setErr(15);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.huo_mode_not_change_number_please_try));
			return errReporter;
		}

		// numLength 0 rounds through MathUtils.save1 and 1 through save2; any other setting leaves
		// num as parsed.
		int sl = BaseUtil.getSaleConfig().getNumLength();
		if (sl == 0) {
			num = Double.parseDouble(MathUtils.save1(num));
		}else if (sl == 1) {
			num = Double.parseDouble(MathUtils.save2(num));
		}
		Goods g = pointItem.getGoods();
		int guqing = g.getGuqing();
		// The line's current amount counts as available: with stock 3 and a line of 2, up to 5 is
		// accepted and 6 returns err 7.
		if(guqing != -1 && num > (guqing + pointItem.amount)){
			errReporter.setErr(7);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.current_number_insufficient));
			return errReporter;
		}
		//修改数量：根据单位规格价，更新修改后商品的单位规格价
		double unitPrice = pointItem.spec_price;
		// A positive spec price is a total for the line, so it is scaled per unit: spec 6 on
		// amount 2 becomes 15 for a new amount of 5. Weighed goods that are not money-code keep
		// their spec price.
		if(unitPrice > 0){//是按单位规格区分价格的
			boolean isBC = g.getTo_weigh() == 1 ? true : false;//是否散称商品
			if(pointItem.isMoneyCode || !isBC){//金额码商品或非散称商品：按单位规格价重新计算
				pointItem.spec_price = MathUtils.refinedCaculationMulti(MathUtils.refinedCaculationDivi(unitPrice, pointItem.getAmount()),num);
			}
		}
		//口味做法：口味做法时加价时，按数量去计算
		if(pointItem.isPackage == 1){
			//更新口味加价
			double unitAddPrice = MathUtils.refinedCaculationDivi(pointItem.packageDetailAddPrice, pointItem.getAmount());    //原口味加价除以原数量算出单价
			// Package add price and each detail's spec price are scaled by num / old amount. Every
			// division here uses the old amount, which is why setAmount comes after all of them.
			if(unitAddPrice > 0){    //有口味加价时
				pointItem.packageDetailAddPrice = MathUtils.refinedCaculationMulti(unitAddPrice, num);    //修改后的口味加价等于修改后的数量乘以口味做法明细的单价
			}

			List<PackageGoods> packDetailList = pointItem.getPackDetailList();
			//更新口味做法人民币价格
			for(PackageGoods packageGoods : packDetailList){
				double perPirce = MathUtils.refinedCaculationDivi(packageGoods.getSpecPrice(),pointItem.getAmount());
				LogUtil.I("口味明细单价："+perPirce);
				packageGoods.setSpecPrice(MathUtils.refinedCaculationMulti(perPirce,num));
			}


			// Expanded detail rows take the same ratio for amount, spec price and add price: a
			// detail of 2 under a package of 1 becomes 6 when the package goes to 3.
			if(pointItem.isPackExpand()) {
				//更新子商品数量和价格
				List<HaveChooseItem> curPackages = CalculationGoods.findPackDetailByParent(haveChooseItems, pointItem);
				for(HaveChooseItem item:curPackages) {
					double perNum = MathUtils.refinedCaculationDivi(item.getAmount(),pointItem.getAmount());
					double perPirce = MathUtils.refinedCaculationDivi(item.getSpec_price(),pointItem.getAmount());
					double perPirceAdd = MathUtils.refinedCaculationDivi(item.getPackageDetailAddPrice(),pointItem.getAmount());

					item.setAmount(MathUtils.refinedCaculationMulti(perNum,num));
					item.setSpec_price(MathUtils.refinedCaculationMulti(perPirce,num));
					item.setPackageDetailAddPrice(MathUtils.refinedCaculationMulti(perPirceAdd,num));
				}
			}
		}
		boolean isReturn = mess.getRetreatMode() == 1;
		// Passes old minus new, truncated: going from 2 to 5 passes -3 and stock drops from 10 to
		// 7; going from 5 to 2 passes 3 and stock rises to 13. In retreat mode the direction is
		// reversed.
		changeGuqing(g, isReturn, (int)(pointItem.getAmount()-num), true);
		pointItem.setAmount(num);

		// A given line's give amount is recomputed as amount × manual price when one is set (not
		// -1), otherwise amount × goods sale price.
		if(pointItem.getIsGive()==1){
			//重新计算赠送金额
			double manualPrice = pointItem.getManualPrice();
			if(manualPrice != -1){    //赠品有人工改价
				pointItem.setGive_amount(MathUtils.refinedCaculationMulti(pointItem.getAmount(),manualPrice));
			}else{
				pointItem.setGive_amount(MathUtils.refinedCaculationMulti(pointItem.getAmount(),g.getSale_price()));
			}
		}


		// Non-preview calls record a type 5 entry before totals are recalculated.
		boolean isPreview = values.containsKey("isPreview") ? values.getAsBoolean("isPreview") : false;
		if(isPreview == false){
			//非预览时记录修改数量
			CashierFunc.newInstance().insertDelErrData(5, pointItem, 2,
					BaseUtil.getSystemConfig().getWeightUnit() == 0 ? 1
							: 2, mess.getBillCode(), mess.getMs(), mess.getTable_id() + "", mess.getRetreatMode());
		}

		double[] arr = caculate(mess.getMs1(), mess);

		updatePendOrder(mess.getPutNumber(), mess, haveChooseItems);
		// Shelves persistence follows the required "shelv" key.
		if (shelv) updateShelvesOrder(mess, haveChooseItems);


		Bundle bundle = new Bundle();
		bundle.putDoubleArray("arr", arr);
		errReporter.setBundle(bundle);
		return errReporter;
	}

	@Override
	public ErrReporter guige(boolean trade, int position,
			Goods cloneGoods, boolean shelves) {
		// Switches the line at position to another spec of the same goods; cloneGoods is the
		// chosen spec, or null to ask for a choice.
		ErrReporter errReporter = new ErrReporter();
		errReporter.setAction("gg");
		errReporter.setErr(0);
		HaveChooseCashingMessage mess = MyResManager.getInstance().theCashingMessage;
		List<HaveChooseItem> haveChooseItems = mess.getHaveChooseItems();

		if(haveChooseItems.isEmpty()){//所有商品为空
			errReporter.setErr(1);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_is_empty));
			return errReporter;
		}
		//选中尾数
		if(position == Integer.MAX_VALUE){
			errReporter.setErr(2);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.time_not_opera));
			return errReporter;
		}
		if(position < 0 || position >= haveChooseItems.size()){
			errReporter.setErr(2);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.position_max));
			return errReporter;
		}
		HaveChooseItem pointItem = haveChooseItems.get(position);
		// Packages and their detail rows have no spec switching and return err 3, as do Tui/Turn
		// and Luo lines.
		if(pointItem.isPackDetail || pointItem.isPackage == 1){
			errReporter.setErr(3);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.package_detail_not_standard));
			return errReporter;
		}

		if(BaseUtil.isTuiOrTurn(pointItem.getGoodsStatus())){
			errReporter.setErr(3);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_return_not_modify_standard));
			return errReporter;
		}

		if(BaseUtil.isLuo(pointItem.getGoodsStatus())){
			errReporter.setErr(3);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_is_luo_not_modify_standard));
			return errReporter;
		}
		int goodsId = pointItem.getGoods().getId();
		// Specs are listed under the parent goods id when the line's goods has a non-zero parent
		// id, otherwise under its own id.
		int standardId = goodsId;
		if(pointItem.getGoods().getParentId() != 0){
			standardId = pointItem.getGoods().getParentId();
		}
		List<Goods> itemguiges = goodsCenter.getGuigeInfoById(standardId);
		// A null spec list returns err 18; the goods has no specs to switch between.
		if(itemguiges == null){
			errReporter.setErr(18);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_not_standard));
			return errReporter;
		}
		//当标准为空的时候，取出待选标准
		if(cloneGoods == null){
			// With no chosen spec the call returns err 6 with the spec list under "sons" and the
			// current spec's index under "chooseIndex", 0 when the current id is not in the list.
			int chooseIndex = 0;
			for (int i = 0; i < itemguiges.size(); i++) {
				Goods goods = itemguiges.get(i);
				if(goods.getId() == goodsId){
					chooseIndex = i;
					break;
				}
			}

			errReporter.setErr(6);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.pop_window_standard));
			Bundle bundle = new Bundle();
			bundle.putSerializable("sons", (ArrayList<Goods>)itemguiges);
			bundle.putInt("chooseIndex", chooseIndex);
			errReporter.setBundle(bundle);
			return errReporter;
		}

		// In trade mode the chosen spec must be a weighed goods with a PLU, otherwise err 19.
		boolean isGuige = cloneGoods.getTo_weigh() == 1&& !BaseUtil.isNull(cloneGoods.getWeigh_plu());
		//如果只是切换规格
		if(trade&&!isGuige){
			errReporter.setErr(19);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.weight_have_plu_yu_print));
			return errReporter;
		}

		//如果所选规格和要切换的规格是同一个，什么都不做直接返回
		if(isGuigeSame(cloneGoods.getId(),goodsId))return errReporter;

		// A chosen spec with stock 0 is sold out; limited stock below the line's amount is also
		// refused. Choosing the spec already on the line returns err 0 and changes nothing.
		int gg_guqing = cloneGoods.getGuqing();
		if(gg_guqing == 0){
			errReporter.setErr(19);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_sell_out));
			return errReporter;
		}
		if(gg_guqing != -1){
			if(pointItem.getAmount()>gg_guqing){
				errReporter.setErr(19);
				errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_sell_out_not));
				return errReporter;
			}
		}

		boolean isReturn = mess.getRetreatMode() == 1;
		// The old spec's stock gets the line amount back first (changeAnyway true, cause false in
		// a normal sale); the new spec's stock is taken after recalculation at the end.
		changeGuqing(pointItem.getGoods(), isReturn, (int)(pointItem.getAmount()), true);
		//对单品进行规格化切换，如果重量商品对价格转化
		double salePrice = BaseUtil.getRealPriceForCpos(cloneGoods, mess.getMs1(),-1.0);
		// HSJ builds also reset the standard price to the new spec's sale price and the original
		// pay amount to amount × new price.
		if(FlavorUtil.isHSJ()){
			pointItem.setStandardPrice(cloneGoods.getSale_price());
			pointItem.setOrgPayAmt(MathUtils.refinedCaculationMulti(pointItem.getAmount(), salePrice));
		}
		// The line's goods, real price, goods id and original code all switch to the new spec;
		// manual price -1 makes the price come from the goods and member only.
		pointItem.setGoods(cloneGoods);
		pointItem.setRealPrice(salePrice);
		pointItem.setgood_id(cloneGoods.getId());
		pointItem.setOriginalCode(CashierFunc.newInstance().getBarCodeContentValuesByGoodsStr(cloneGoods));

		double [] arr = caculate(mess.getMs1(), mess);

		updatePendOrder(mess.getPutNumber(), mess, haveChooseItems);
		if (shelves) {
			updateShelvesOrder(mess, haveChooseItems);
		}

		// changeAnyway false with cause false takes the amount from the new spec's stock in a
		// normal sale.
		changeGuqing(cloneGoods, isReturn, (int)(pointItem.getAmount()), false);
		Bundle bundle = new Bundle();
		bundle.putDoubleArray("arr", arr);
		errReporter.setBundle(bundle);
		return errReporter;
	}

	@Override
	public ErrReporter addTableNo(String newTableNo) {
		ErrReporter errReporter = new ErrReporter();
		errReporter.setAction("table");
		// An empty table number returns err 23; a missing cashing message err 1. Otherwise the
		// typed table code is stored and err 0 returned.
		if(TextUtils.isEmpty(newTableNo)){
			errReporter.setErr(23);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.table_code_is_null_please_input));
			return errReporter;
		}
		HaveChooseCashingMessage mess = MyResManager.getInstance().theCashingMessage;
		if(mess == null){
			errReporter.setErr(1);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_is_empty));
			return errReporter;
		}
		mess.setInputTableCode(newTableNo);
		errReporter.setErr(0);
		return errReporter;
	}

	@Override
	public ErrReporter addMainMark(String mark) {
		ErrReporter report = new ErrReporter();
		report.setAction("mark");
		
		HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
		// The message check comes before the mark check, so with no message an empty mark still
		// reports err 1.
		if (theCashingMessage == null) {
            report.setErr(1);
            report.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_is_empty));
            return report;
        }
		
		if (TextUtils.isEmpty(mark)) {
            report.setErr(24);
            report.setDescription(ApplicationUtil.getApp1().getString(R.string.zhengdan_remark_is_null_please_input));
            return report;
        }
		
		theCashingMessage.setMainMark(mark);
		
		report.setErr(0);
		return report;
	}

	//单品备注
    public ErrReporter reMark(HaveChooseCashingMessage cashing, HaveChooseItem choose, String remarksStr, double price, List<GoodsSpec> specList) {
        // Applies a taste or remark with a unit surcharge price to one line and recalculates; it
        // never refuses and always returns err 0.
        ErrReporter report = new ErrReporter();
        report.setAction("rem");
        report.setErr(0);

        List<HaveChooseItem> haveChooseItems = cashing.getHaveChooseItems();
        //如果选中的是套餐明细
        if(choose.isPackDetail) {
            HaveChooseItem packageHaveChoose = null;//套餐
            HaveChooseItem packDetailParent = choose.getPackDetailParent();//套餐明细的
            // The parent package is found in the list by object identity; if it is not there,
            // neither the detail nor the package changes, but totals are still recalculated.
            packageHaveChoose = findPackageByDetail(haveChooseItems, packDetailParent);
            long detailGoodsId = choose.getId();//明细的id
            if(packageHaveChoose != null) {
                double spec_all = 0;
                double specPrice = 0;
                List<PackageGoods> packDetailList = packageHaveChoose.getPackDetailList();
                for(PackageGoods goods:packDetailList) {
                    LogUtil.D("明细：" + goods.toString());
                    if(goods.getId() == detailGoodsId) {
                        LogUtil.D("quantity: " + goods.getQuantity() + " had choose : "+goods.getHad_choose() );
                        // A detail's surcharge is price × quantity × had_choose × package amount,
                        // rounded to 2 places: price 2, quantity 1, had_choose 2 and a package of
                        // 3 give 12.
                        specPrice = MathUtils.refinedCaculationMulti(MathUtils.refinedCaculationMulti(price, goods.getQuantity(), goods.getHad_choose()), packageHaveChoose.getAmount());
                        //保留两位小数
                        specPrice = MathUtils.numberFormat(specPrice, 2);
                        goods.setSpecPrice(specPrice);
                        goods.setSpecStr(remarksStr);//备注
                        goods.setGoodsSpecList(specList);

                    }
                    // Every detail's spec price is summed, changed or not, and the total becomes
                    // the package line's spec price.
                    spec_all =  MathUtils.refinedCaculationAdd(spec_all, goods.getSpecPrice());
                }
                LogUtil.D("套餐数量：" + packageHaveChoose.getAmount()+"spec all:"+specPrice);
                // The detail line shows the same surcharge computed for its package entry; when no
                // entry matched the id, specPrice stays 0.
                choose.spec_price = specPrice;
                choose.goodsSpecList = specList;
                choose.remarksStr = remarksStr;
                // Taste-free lines store the spec text without prices; other lines store it with
                // the surcharge.
                if (choose.isTasteFree()) {
                    //免费口味，商品规格不保存口味价格，口味价格为0
                    choose.setGood_spec(BaseUtil.getSpecStrWithoutPrice(remarksStr, specList));
                } else {
                    //非免费口味，商品规格保存口味/备注加价金额
                    choose.setGood_spec(BaseUtil.getSpecWithPriceStr(remarksStr, specList));
                }


                LogUtil.I("套餐明细口味总加价：" + spec_all);
                packageHaveChoose.spec_price = spec_all;
            }
        } else {
            //保留两位小数
            double total = MathUtils.refinedCaculationMulti(price, choose.getAmount());
            // A plain line's surcharge is price × amount rounded to 2 places: 1.5 on 3 units gives
            // 4.5.
            total = MathUtils.numberFormat(total, 2);
            choose.spec_price = total;
            choose.goodsSpecList = specList;
            choose.remarksStr = remarksStr;
            if (choose.isTasteFree()) {
                //免费口味，商品规格不保存口味价格，口味价格为0
                choose.setGood_spec(BaseUtil.getSpecStrWithoutPrice(remarksStr, specList));
            } else {
                //非免费口味，商品规格保存口味/备注加价金额
                choose.setGood_spec(BaseUtil.getSpecWithPriceStr(remarksStr, specList));
            }
        }

        // Totals are recalculated, but the pending and shelves copies are not rewritten by this
        // method.
        double[] calculate = caculate(cashing.getMs1(), cashing);
        Bundle b = new Bundle();
        b.putDoubleArray("arr", calculate);
        report.setBundle(b);
        return report;
    }

    /**查找套餐明细的套餐数据
     */
    private HaveChooseItem findPackageByDetail(List<HaveChooseItem> haveChooseItems, HaveChooseItem packDetailParent) {
	    for(HaveChooseItem item : haveChooseItems) {
	        if(item.isPackage == 1) {
	            if(item == packDetailParent) {
	                return item;
                }
            }
        }
        return null;
    }

    /**
     * 添加无码商品
     */
    public ErrReporter addNoCodeGoods(ContentValues c, ConfigBean bean) {
        // Keys "w" (weight), "prepack" and "she" (shelves mode) are all optional, defaulting to 0,
        // false and false.
        double nocodeWeight = c.containsKey("w") ? c.getAsDouble("w") : 0;
        boolean isPrePacket = c.containsKey("prepack") ? c.getAsBoolean("prepack") : false;
        boolean isShelvesMode = c.containsKey("she") ? c.getAsBoolean("she") : false;
        GoodsDB db = new GoodsDB(ApplicationUtil.getApp());
        // The local goods whose goods code is "00000000" is used; when none exists the call
        // returns err 6 with no description.
        List<Goods> goods1 = db.selectGoodsByGoodsCode("00000000");
        if(goods1 != null && goods1.size() > 0) {
            Goods goods = goods1.get(0);
            return dealNocodeGoods(nocodeWeight, goods, isPrePacket, isShelvesMode, bean);
        } else {
            ErrReporter errReporter = new ErrReporter();
            errReporter.setErr(6);
            return errReporter;
        }

    }

    /**
     * 1. 将服务端创建的无码商品保存到本地
     * 2. 加入该无码商品
     */
    public ErrReporter saveNocodeGoods2Server(double weight, boolean isPrePacket, boolean isShelvesMode, ConfigBean bean) {
        // Asks the server to create a no-code goods, stores it locally by id (update when present,
        // insert otherwise), then adds it to the cart.
        ErrReporter errReporter = new ErrReporter();
        errReporter.setErr(0);
        try {
            String resultJsonStr = PosApi.saveNoCodeGoods();
            GsonDataUtil.CommonJsonData commonJsonData = GsonDataUtil.getCommonJsonData(resultJsonStr);
            // A reply that is not successful returns err 22 with the server's message; any
            // exception, JSON errors included, returns err 22 with the exception message.
            if(commonJsonData.isSuccess()) {
                Goods goods = Goods.json2Obj(new JSONObject(GsonDataUtil.getDataStr(resultJsonStr)));
                GoodsDB db = new GoodsDB(ApplicationUtil.getApp());
                Goods goods1 = db.selectNoCodeGoodsById(String.valueOf(goods.getId()));
                if(goods1 != null) {
                    db.updateAData(goods);
                } else {
                    db.insertGoods(goods);
                }
                return dealNocodeGoods(weight, goods, isPrePacket, isShelvesMode, bean);

            } else {
                errReporter.setErr(22);
                errReporter.setDescription(commonJsonData.getMessage());
            }

        } catch (Exception e) {
            errReporter.setErr(22);
            errReporter.setDescription(e.getMessage());
        }
        return errReporter;

    }

    /**
     * Shared last step for no-code goods: prepack requires weighed goods with a PLU, the goods
     * must be open price, and the order must still have room for another line; each failure
     * returns err 22.
     */
    private ErrReporter dealNocodeGoods(double weight, Goods goods, boolean isPrePacket, boolean isShelvesMode, ConfigBean bean) {
        //如果按重预打标
        if(isPrePacket) {
            boolean isWeightPlu = goods.getTo_weigh() == 1;//电子称商品
            boolean pluIsEmpty = !BaseUtil.isNull(goods.getWeigh_plu());
            if(!(isWeightPlu && pluIsEmpty)) {
                ErrReporter errReporter = new ErrReporter();
                errReporter.setErr(22);
                errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.weight_have_plu_yu_print));
                return errReporter;
            }
        }
        //isOpenPrice=1时，是时价商品
        boolean isTimeGoods = goods.getIs_open_price() == 1;
        if(!isTimeGoods) {
            ErrReporter errReporter = new ErrReporter();
            errReporter.setErr(22);
            errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.no_code_goods_is_open_goods));
            return errReporter;
        }
        //判断此商品添加至订单中，是否会超出限制的商品数量（商品行数）
        HaveChooseCashingMessage currentHaveChooseCashingMessage = MyResManager.getInstance().theCashingMessage;
        // checkCashCountBelow decides whether the order may take one more line; a refusal returns
        // err 22 and adds nothing.
        if (!HaveChooseCashingMessageUtils.checkCashCountBelow(currentHaveChooseCashingMessage, goods, isShelvesMode)) {
            ErrReporter errReporter = new ErrReporter();
            errReporter.setErr(22);
            errReporter.setDescription("每笔订单商品数不能超过99种，请重开一笔新订单");
            return errReporter;
        }
        // When the config does not allow typing a price for open-price goods, err 62 returns the
        // goods under "g" so the price can be entered; otherwise the goods is added at once with
        // no ContentValues.
        if (bean.getIsTimeGoods() == 0) {
            //不支持时价商品输入单价
            ErrReporter errReporter = new ErrReporter();
            errReporter.setErr(62);
            Bundle bundle = new Bundle();
            bundle.putSerializable("g", goods);
            errReporter.setBundle(bundle);
            return errReporter;
        } else {
            //支持时价商品输入单价
            return addGoods(isPrePacket,isShelvesMode, goods, weight, bean, null);//没有ContentValues c
        }
    }

    //批量添加商品
    public List<Pair<SearchConfig, ErrReporter>> onClickAdd(List<Pair<SearchConfig, ErrReporter>> params, ConfigBean bean, boolean isShelvesMode, boolean isPrePacket){
        // One result per input pair, in input order; each result keeps the input SearchConfig.
        List<Pair<SearchConfig, ErrReporter>> results = new ArrayList<>();
        for (Pair<SearchConfig, ErrReporter> p: params) {
            SearchConfig config = p.first;
            ContentValues c = config.getContentValues();

            ErrReporter report = p.second;
            // The search result bundle carries the goods under "goods"; a missing bundle or goods
            // yields err 22 for that entry and the rest go on.
            Bundle b = report.getBundle();
            if (b != null) {
                Goods goods = (Goods) b.getSerializable("goods");
                if (goods != null) {
                    // Each found goods is added with weight 0 and its own search ContentValues.
                    ErrReporter result = onClickAdd(isPrePacket, goods, 0, bean, isShelvesMode, c);
                    results.add(new Pair<>(p.first, result));
                } else {
                    ErrReporter e = new ErrReporter();
                    e.setAction("add");
                    e.setErr(22);
                    e.setDescription("查询出的商品为空");
                    results.add(new Pair<>(p.first, e));
                }
            } else {
                ErrReporter e = new ErrReporter();
                e.setAction("add");
                e.setErr(22);
                e.setDescription("查询出的商品为空");
                results.add(new Pair<>(p.first, e));
            }
        }
        return results;
    }

    /**
     * 点击商品加入购物车，包含了对套餐的判断处理，对商品多规格的判断处理
     * @param isPrePacket 打印标签
     * @param goods 被点击加入的商品
     * @param weight 重量
     * @param bestModel 配置
     * @param isShelvesMode 上架模式
     */
    public ErrReporter onClickAdd(boolean isPrePacket,Goods goods, double weight, ConfigBean bestModel, boolean isShelvesMode, ContentValues c){
        // Routes a tapped goods: the line-count limit first, then packages to package handling,
        // goods with specs to a spec popup, and everything else to addGoods.
        LogUtil.I(" === onClickAdd === ");
        ErrReporter report = new ErrReporter();
        report.setAction("add");
        report.setErr(0);
        //判断此商品添加至订单中，是否会超出限制的商品数量（商品行数）
        HaveChooseCashingMessage currentHaveChooseCashingMessage = MyResManager.getInstance().theCashingMessage;
        // A cart at its line limit refuses with err 22 whatever the goods type.
        if (!HaveChooseCashingMessageUtils.checkCashCountBelow(currentHaveChooseCashingMessage, goods, isShelvesMode)) {
            report.setErr(22);
            report.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_car_max99));
            return report;
        }

        //若此商品为套餐商品
        if ("1".equals(goods.getIsPackage())) {

            // Packages cannot be prepacked by weight and return err 22.
            if (isPrePacket) {
                report.setErr(22);
                report.setDescription(ApplicationUtil.getApp1().getString(R.string.weight_have_plu_yu_print));
                return report;
            }

            //判断是否是上架模式
            if (isShelvesMode) {
                //上架模式下先检测套餐
                return checkPackage(goods, weight, bestModel, report, c, true);
            }
            // Outside shelves mode with package select setting 0, err 33 asks for package
            // selection and hands back the ContentValues under "cv"; shelves mode passes
            // verifyResult true to checkPackage and skips group selection.
            if (bestModel.getIsPackageSelect() == 0) {
                //不是上架模式，套餐选购策略为0时弹窗选择
                Bundle b = new Bundle();
                if (c != null) {
                    b.putParcelable("cv", c);
                }
                report.setBundle(b);

                report.setErr(33);
                report.setDescription(ApplicationUtil.getApp1().getString(R.string.pop_window_package_select));
                return report;
            }

            // 点击套餐时先进行套餐检测
            return checkPackage(goods, weight, bestModel, report, c);


        } else {
            //若不是套餐商品
            boolean isAddedByGoodsName = false;
            // An "isAdd" flag set to true in c skips the spec popup and adds the goods itself.
            if (c != null) {
                if (c.containsKey("isAdd")) {
                    isAddedByGoodsName = c.getAsBoolean("isAdd");
                }
            }
            // Son goods are the specs of this goods; a non-empty list means the caller must pick
            // one.
            List<Goods> sons = goodsCenter.getSonGoods(goods);
            if (sons != null && !sons.isEmpty() && !isAddedByGoodsName) {
                //子商品全部售完时提示已售完
                boolean isSellOut = true;
                // Any son with stock other than 0, unlimited (-1) included, keeps the goods on
                // sale.
                for(Goods son : sons) {
                    if(son.getGuqing() != 0) {//有子商品可售
                        isSellOut = false;
                        break;
                    }
                }
                if (isSellOut) {
                    report.setErr(19);
                    report.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_sell_out));
                    return report;
                }
                LogUtil.D(goods.getGoods_name() + "有规格商品");

                // Err 6 returns the specs under "sons" for the popup.
                report.setErr(6);
                report.setDescription(ApplicationUtil.getApp1().getString(R.string.pop_window_standard_select));
                Bundle b = new Bundle();
                b.putSerializable("sons", (Serializable) sons);
                report.setBundle(b);

                return report;
            } else {
                //若不是套餐商品，也不是多商品规格的商品
                return addGoods(isPrePacket, isShelvesMode, goods, weight, bestModel, c);
            }
        }
    }

    /**
     * 购物车最终添加商品 addGoods
     */
    public ErrReporter addGoods(boolean isPrePacket, boolean isShelvesMode, Goods goods, double weight, ConfigBean bestModel, ContentValues contentValues) {
        // Adds without voucher data.
        return addGoods(isPrePacket, isShelvesMode, goods, weight, bestModel, contentValues, null);
    }

    /**
     *
     * @param c 明细数据
     * @param voucherItemData 券Data
     */
    public ErrReporter addGoods(boolean isPrePacket, boolean isShelvesMode, Goods goods, double weight, ConfigBean bestModel, ContentValues c, VoucherItemData voucherItemData) {
        // isZkm is optional and, when true, blocks merging with an existing line.
        boolean isZkm = false;
        if (c != null) {
            if (c.containsKey("isZkm")) {
                isZkm = c.getAsBoolean("isZkm");
            }
        }

        // shelvesMode is written into c, so the same ContentValues handed back in a popup bundle
        // carries it on the next call.
        if(c != null) {
            c.put("shelvesMode", isShelvesMode);
        }//上架模式

        ErrReporter reporter = new ErrReporter();
        reporter.setAction("add");
        //保存订单结果,默认为正常0
        reporter.setErr(0);

        // A null goods returns err 26; HSJ goods not open for sale or return are refused next with
        // err 26.
        if(goods == null) {
            reporter.setErr(26);
            reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.click_goods_is_null));
            return reporter;
        }

        ErrReporter errReporter = checkHsjGoodsCanNotRefundOrSale(reporter, goods);
        if(errReporter != null) {
            return errReporter;
        }


        //若当前购物车为空，即没有点单成功
        HaveChooseCashingMessage currentCashing = MyResManager.getInstance().theCashingMessage;
        // A null cashing message gives err 1, as does a message with a null item list at the end
        // of this method.
        if (currentCashing == null) {
            reporter.setErr(1);
            reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_is_empty));
            return reporter;
        } else {
            //若已点单成功
            //初始化选购商品的下标
            int selectedIndex = -1;
            boolean isGoodsBack = false;//当前商品是否为退货商品
            if (currentCashing.getHaveChooseItems() != null) {
                // A prepacked add needs weighed goods with a PLU, otherwise err 22.
                boolean isPreWeighPrint = false;//是否是有码商品
                if(goods.getTo_weigh() == 1 && !BaseUtil.isNull(goods.getWeigh_plu())){
                    //判断商品是否已关联 plu，如果商品是电子称商品，并且已经关联过plu
                    isPreWeighPrint = true;
                }
                if(isPrePacket && !isPreWeighPrint) {
                    ErrReporter errReporter2 = new ErrReporter();
                    errReporter2.setErr(22);
                    errReporter2.setDescription(ApplicationUtil.getApp1().getString(R.string.weight_have_plu_yu_print));
                    return errReporter2;
                }
                isGoodsBack = currentCashing.getRetreatMode() == 1;//此笔订单为退货
                // Goods with stock 0 are refused as sold out, except in retreat mode.
                if (!isGoodsBack && goods.getGuqing() == 0) {//退货模式下不判断是否超卖：guqing:剩余库存
                    reporter.setErr(19);
                    reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_sell_out));

                    return reporter;
                }

                //获取当前的购物车
                List<HaveChooseItem> haveChooseItems = currentCashing.getHaveChooseItems();
                //判断购物车中是否存在此商品，若存在此商品，则数量+1，不存在则添加购物车
                boolean existSameGoods = false;

                boolean openPriceGoods = false;//时价商品
                boolean weightGoods = false;//称重商品
                // HSJ builds decide open price and weighed status from goods type and sale type;
                // other builds from isSpecialGood and price type. Weighed goods always become a
                // new line instead of merging.
                if(FlavorUtil.isHSJ()) {
                    openPriceGoods = goods.getIs_open_price() == 1 && !"4".equals(goods.getGoodsType());//isOpenPrice = 1时为时价商品
                    weightGoods = goods.getTo_weigh() == 1 && !"2".equals(goods.getSaleType());//to_weigh = 1时为称重商品
                } else {
                    openPriceGoods = goods.getIs_open_price() == 1 && goods.getIsSpecialGood() == 0;//isOpenPrice = 1时为时价商品
                    weightGoods = goods.getTo_weigh() == 1 && goods.getPriceType() == 0;//to_weigh = 1时为称重商品
                }
                //是否需要重量
                //如果不是上架模式并且需要称重 并且 （自动称重 或者 手动称重）
                int manualWeight = AppBaseData.getInstance().getManualWeight(); //按称重键开关
                // When a weight must be entered (weight region 3 or the manual weight switch), a
                // weighed goods outside shelves mode and without voucher returns a popup before
                // the passed weight is checked. Open-price goods needing a typed price get err 31;
                // others err 30 with the current price under "p".
                if (!isShelvesMode && weightGoods && (bestModel.getWeightRegion() == 3 || manualWeight == 1) && voucherItemData == null) {
                    //需要称重,判断是否是弹窗添加
                    Bundle b = new Bundle();
                    if(c != null) {
                        b.putParcelable("cv", c);
                    }
                    boolean isOpenInputPrice = bestModel.getIsTimeGoods() == 0;//商品是否不支持输入单价

                    if(openPriceGoods && isOpenInputPrice){
                        reporter.setErr(31);
                        reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.pop_window_time_weight));//输入弹窗：时价+称重

                        reporter.setBundle(b);
                        return reporter;
                    }else {
                        reporter.setErr(30);
                        reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.pop_window_weight));
                        double oldPrice = BaseUtil.getRealPriceForCpos(goods, currentCashing.getMs1(), -1);//称重商品原价
                        b.putDouble("p", oldPrice);
                        reporter.setBundle(b);
                        return reporter;
                    }

                } else if( !isShelvesMode && weightGoods && voucherItemData == null
                        && weight == -2) { //连接电子秤失败

                    // Scale sentinel values: -2 (err 27, scale not reached) is tested before -4
                    // (unstable), then 0 (nothing on the scale), then any other negative weight.
                    reporter.setErr(27);
                    reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.weight_connect_error));
                    return reporter;
                } else if( !isShelvesMode && weightGoods
                        && voucherItemData == null && weight == -4) { // 重量未稳定

                    reporter.setErr(27);
                    reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.current_weight_stabilization));
                    return reporter;
                } else if( !isShelvesMode && weightGoods
                        && voucherItemData == null && weight == 0) { //重量为零
                    reporter.setErr(27);
                    reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.please_place_goods_weight));
                    return reporter;
                } else if( !isShelvesMode && weightGoods
                        && voucherItemData == null && weight < 0) { //重量为负数
                    reporter.setErr(27);
                    reporter.setDescription("重量为负数请检查");
                    return reporter;
                }

                //自动称重：称重时，自动扣除皮重
                if(!isShelvesMode && weightGoods
                        && voucherItemData == null){
                    // With tare deduction on, a tare above the weight returns err 27; otherwise it
                    // is subtracted, so 1.25 with tare 0.05 becomes 1.20.
                    if(BaseUtil.getSaleConfig().getDelTare() == 1) {
                        if(goods.getTare() > weight) {
                            reporter.setErr(27);
                            reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.current_weight_small_pi));
                            return reporter;
                        } else {
                            LogUtil.I("自动扣减皮重：" + goods.getTare());
                            weight = MathUtils.refinedCaculationSubt(weight, goods.getTare());

                        }
                    }

                    // The weight is rounded to the configured quantity length, then a goods unit
                    // of 斤 doubles it and g multiplies it by 1000: 0.6 becomes 1.2 or 600.
                    weight =  BaseUtil.getNumLengthCpos(weight);
                    //称重的单位是“斤”或“g”时，把重量乘以2或1000换算为该单位

                    if (goods.getGoodsUnitName().equals("斤")) {
                        weight = MathUtils.refinedCaculationMulti(2, weight);
                    } else if (goods.getGoodsUnitName().equals("g")) {
                        weight = MathUtils.refinedCaculationMulti(1000, weight);
                    }
                }

                // The line price comes from the goods and current member, with no manual price.
                double goodsPriceFormat = BaseUtil.getRealPriceForCpos(goods, currentCashing.getMs1(), -1);

                // Open-price goods: unless a voucher is present, a config that disallows typed
                // prices returns err 28 with the adjusted weight stored in c under "weight"; if c
                // is null the bundle is empty.
                if (openPriceGoods) {
                    //时价商品
                    //不支持输入单价
                    if (bestModel.getIsTimeGoods() == 0 && voucherItemData == null) {
                        reporter.setErr(28);
                        reporter.setDescription("弹窗录入时价商品价格");

                        Bundle bundle = new Bundle();
                        if( c != null) {
                            c.put("weight", weight);
                            bundle.putParcelable("cv", c);
                        }
                        reporter.setBundle(bundle);

                        return reporter;
                    }else {
                        // HSJ builds write the computed price into the goods' sale price before
                        // adding.
                        if(FlavorUtil.isHSJ()) {
                            goods.setSale_price(goodsPriceFormat);
                        }
                        // Weighed open-price goods use the weight as amount; others use
                        // getEachNum.
                        double re = weightGoods ? weight : getEachNum(currentCashing);
                        insertGoods2Car(currentCashing, re, goods, goodsPriceFormat, haveChooseItems, c, voucherItemData);
                    }

                } else {
                    //非时价商品（包括称重商品，非时价商品）
                    if (weightGoods) {
                        // Weighed goods are added as a new line with the weight as amount.
                        double re = weight;
                        //称重商品不合并，直接添加
                        insertGoods2Car(currentCashing, re, goods, goodsPriceFormat, haveChooseItems, c, voucherItemData);
                    } else {
                        //真正的非称重商品的处理
                        if (isAllowOverly(bestModel, isShelvesMode, goods) && voucherItemData == null && (!isZkm)) {
                            //合并商品，查找是否有已添加的同类商品
                            Pair<HaveChooseItem, Integer> same1 = findSameGoods(haveChooseItems, goods);
                            //不为空，则数量加一
                            if (same1 != null) {
                                // Merging adds getEachNum to the existing line's amount, so a
                                // joined table of 3 codes adds 3 per tap.
                                double amount = same1.first.getAmount();
                                same1.first.setAmount(amount + getEachNum(currentCashing));
                                //原条码为空时记录传入的条码
                                if(BaseUtil.isNull(same1.first.getOriginalCode())) {
                                    // A merged line without an original code takes the scanned
                                    // barcode from c when one is present and non-empty.
                                    if(c != null && c.containsKey("barcode")) {
                                        String barcode = c.getAsString("barcode");
                                        if(!BaseUtil.isNull(barcode)) {
                                            same1.first.setOriginalCode(barcode);
                                        }
                                    }
                                }
                                existSameGoods = true;
                                // Remembers the merged line's index so it becomes the selected
                                // line.
                                selectedIndex = same1.second;
                            } else {
                                //不存在则直接添加
                                LogUtil.D("same goods is null");
                                double re = getEachNum(currentCashing);
                                // Merge was allowed but no matching line exists, so a new line is
                                // added without voucher data.
                                insertGoods2Car(currentCashing, re, goods, goodsPriceFormat, haveChooseItems, c);
                            }
                        } else {
                            //不合并商品，直接添加一种新商品
                            double re = getEachNum(currentCashing);
                            // Lines that may not merge (superposition off, shelves mode, voucher
                            // or Zkm) are always added as new lines.
                            insertGoods2Car(currentCashing, re, goods, goodsPriceFormat, haveChooseItems, c, voucherItemData);
                        }
                    }
                }

                //更改库存
                changeGuqing(goods, isGoodsBack, (int) getEachNum(currentCashing), false);
                //记录购物车中最后一个添加的商品
                HaveChooseItem now = null;
                // The selected line is the merged one, or else the newest: index 0 when goods are
                // added to the top, otherwise the last. Stock was just reduced by the truncated
                // getEachNum, or raised in retreat mode, even for weighed goods.
                if (haveChooseItems.size() > 0) {
                    if (selectedIndex == -1) {
                        now = currentCashing.isAdditionGoodsToTop() ? haveChooseItems.get(0) : haveChooseItems.get(haveChooseItems.size() - 1);
                    } else if (selectedIndex <= (haveChooseItems.size() - 1)) {
                        now = haveChooseItems.get(selectedIndex);
                    }
                    else {
                        now = haveChooseItems.get(haveChooseItems.size() - 1);
                    }
                }
                //是否需要重新计算
                boolean isNoCalculate = c != null && c.containsKey("noCalculate") && c.getAsBoolean("noCalculate");
                // A "noCalculate" flag in c skips recalculation and the bundle, so the reporter
                // has no bundle, while the pending and shelves copies are still rewritten.
                if(c == null || !isNoCalculate){
                    //计算订单金额
                    double[] calculate = caculate(currentCashing.getMs1(), currentCashing);
                    // 最近一条添加的商品对应的赠品明细在赠送列表的位置
                    int mzPosition = now != null && now.getBuyGiveGoodsItem() != null
                            ? now.getBuyGiveGoodsItem().getMzPosition() : selectedIndex;
                    // "index" holds the buy-give position of the selected line when it has a
                    // buy-give item, otherwise selectedIndex, which is -1 for a new line.
                    Bundle b = new Bundle();
                    b.putDoubleArray("arr", calculate);
                    b.putSerializable("g", goods);
                    b.putInt("index", mzPosition);
                    b.putBoolean("isSame", existSameGoods);
                    reporter.setBundle(b);
                    LogUtil.E("selectedIndex: " + mzPosition);
                }

                updatePendOrder(currentCashing.getPutNumber(),currentCashing,haveChooseItems);
                if (isShelvesMode) {
                    updateShelvesOrder(currentCashing,haveChooseItems);
                }

            } else {
                reporter.setErr(1);
                reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_is_empty));
            }
        }

        return reporter;

    }

    /**
     * HSJ goods with a standard name use their sale price as standard price; all other goods get
     * 0.
     */
    private double getStandPrice(Goods thisGoods) {
        if (FlavorUtil.isHSJ() && !TextUtils.isEmpty(thisGoods.getStandardName())) {
            return thisGoods.getSale_price();
        }
        return 0;
    }

    /**
     * A joined table applies one unit per table: a table code of "A1,A2,A3" gives 3. A single
     * table or no table gives 1.
     */
    private double getEachNum(HaveChooseCashingMessage message) {
        double applyNum = !BaseUtil.isNull(message.getTableInfo().getJoinCode()) ? message.getTableInfo().getTableCode().split(",").length : 1;
        return applyNum;
    }

    /**
     * Merging is allowed when the config's superposition flag is 0 and the second argument is
     * false; addGoods passes its shelves-mode flag in that position. thisGoods is not used here.
     */
    protected boolean isAllowOverly(ConfigBean configBean, boolean retreatMode, Goods thisGoods) {
        return configBean.getIsSuperposition() == 0 && !retreatMode;
    }

    /**
     * Finds the existing line for the same goods id, with its index, or null.
     */
    protected Pair<HaveChooseItem, Integer> findSameGoods(List<HaveChooseItem> car, Goods thisGoods) {
        return CalculationGoods.findSameGoodsFromCarOnHgj(car, thisGoods.getId());
    }

    protected int findSameGoodsValid(List<HaveChooseItem> car) {
        return CalculationGoods.findSameGoodsFromCarOnHgjValid(car);
    }

    /**
     * Adds an open-price goods at a typed price. shelvesMode in paramData is optional; the price
     * must parse and be at most 99999, else err 29.
     */
    public ErrReporter addTpGoods(Goods goods, String price_tpStr, double weight, ContentValues paramData) {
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
            price_tp = Double.parseDouble(price_tpStr);
        } catch (NumberFormatException e) {
            reporter.setErr(29);
            reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.input_sale_price_error));
            return reporter;
        }
        if (price_tp > 99999) {
            reporter.setErr(29);
            reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.input_price_max_please_input));
            return reporter;
        }
        LogUtil.I("时价商品价格：" + price_tpStr);
        // Weighed goods priced by weight need a positive weight, else err 27; this weight becomes
        // the line amount.
        boolean isWeightGoods = goods.getTo_weigh() == 1 && goods.getPriceType() == 0;
        if (isWeightGoods && weight <= 0) {
            reporter.setErr(27);
            reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.weight_goods_not_zero));
            return reporter;
        }

        List<HaveChooseItem> goodses = message.getHaveChooseItems();

        Goods cloneGoods = null;
        try {
            // The line holds a clone carrying the typed price in sale price and all three member
            // prices, so member pricing cannot replace it; the original goods is what stock and
            // the price update below act on.
            cloneGoods = (Goods) goods.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.w("CloneNotSupportedException", e);

        }
        double eachNum = getEachNum(message);
        double amount = isWeightGoods ? weight : eachNum;//称重则使用重量当数量
        if (cloneGoods != null) {
            cloneGoods.setSale_price(price_tp);//改价
            cloneGoods.setMem_price(price_tp);
            cloneGoods.setMem_price2(price_tp);
            cloneGoods.setMem_price3(price_tp);
            // The HSJ sale or return check runs on the clone with the typed price and can stop the
            // call with err 26.
            ErrReporter checkResult = checkHsjGoodsCanNotRefundOrSale(reporter, cloneGoods);
            if (null != checkResult) {
                return checkResult;
            }

            insertGoods2Car(message, amount, cloneGoods, price_tp, goodses, paramData);
        }

        // Stock is taken by getEachNum even when the line amount is a weight.
        changeGuqing(goods, message.getRetreatMode() == 1, (int) eachNum, false);
        //判断若是无码时价或者电子秤反扫商品
        if (BaseUtil.isNoCodeGoods(goods)) {
            // No-code goods are marked as not weighed and their price saved through the goods
            // center; the "nocodeweight" preference is set to 1 here and to 2 in addMWeightGoods.
            goods.setTo_weigh(0);
            goodsCenter.updateNoCodeGoodsPrice(goods, price_tp);
            SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "nocodeweight", 1);
        } else {
            // Other open-price goods have the typed price saved as their current time price.
            goodsCenter.updateTimeGoodsPrice(goods, price_tp);
        }

        //判断是否添加的商品在前端
        HaveChooseItem lastItem = null;
        int lastPostion = -1;
        // The newest line is index 0 when goods are added to the top, otherwise the last; its
        // buy-give position, when present, becomes "index", else -1.
        if (goodses.size() > 0) {
            if (message.isAdditionGoodsToTop()) { //添加商品在最前面
                lastItem = goodses.get(0);

            } else {
                lastItem = goodses.get(goodses.size() - 1);

            }
        }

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
     * Adds a weighed goods with a given weight and price. The price must be at most 99999, the
     * weight positive and stable; tare is deducted when configured, refusing a tare above the
     * weight.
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
        if (BaseUtil.getSaleConfig().getDelTare() == 1) {  //自动减皮
            if (thisGoods.getTare() > weight) {
                reporter.setErr(27);
                reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.current_weight_small_pi));
                return reporter;
            }
            LogUtil.I("自动扣减皮重：" + thisGoods.getTare());
            weight = MathUtils.refinedCaculationSubt(weight, thisGoods.getTare());
        }

        // The weight is rounded to the configured quantity length before it becomes the line
        // amount.
        weight = BaseUtil.getNumLengthCpos(weight);
        thisGoods.getGoods_code().equals("00000000");
        List<HaveChooseItem> goodses = message.getHaveChooseItems();
        HaveChooseItem lastItem = null;
        int lastPosition = -1;
        // Open-price goods are added as a clone holding the given price; other goods are added as
        // they are, using the given price as line price.
        if (thisGoods.getIs_open_price() == 1) {  //如果需要改价
            Goods cloneGoods = null;
            try {
                cloneGoods = (Goods) thisGoods.clone();
                cloneGoods.setSale_price(price);
                cloneGoods.setMem_price(price);
                cloneGoods.setMem_price2(price);
                cloneGoods.setMem_price3(price);
                // A failing HSJ check returns err 26 before the line is added.
                ErrReporter checkResult = checkHsjGoodsCanNotRefundOrSale(reporter, cloneGoods);
                if (null != checkResult) {
                    return checkResult;
                }
                double dis = weight;
                insertGoods2Car(message, dis, cloneGoods, price, goodses, paramData);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            // No-code goods are marked weighed and their price saved; the "nocodeweight"
            // preference becomes 2.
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

        // The weight entry is recorded with source 1 for key or mouse input and 2 otherwise. No
        // stock change is made in this method.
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
        // Package info comes from PackageFinder by the package goods id.
        PackageInfo pinfo = PackageFinder.getPackInfoById(pGoodsId);
        // A package with several option groups returns err 33 with paramData under "cv" so a group
        // can be chosen, unless verifyResult is true.
        if (pinfo.isExistMuilteGroup() && !verifyResult) {//有多组附件
            Bundle extra = new Bundle();
            if (paramData != null) extra.putParcelable("cv", paramData);
            reporter.setBundle(extra);
            reporter.setErr(33);
            reporter.setDescription("选择套餐可选组");
            return reporter;
        }
        // Adds with the package's add price and all its component goods; the second argument is
        // passed on as the weight.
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

        // Packages sold by price and without a voucher need a weight: with weight region 3 and no
        // "hasInputWeight" true in paramData, err 72 asks for the weighing popup.
        if (BaseUtil.isSaleByPrice(goods) && itemData == null) {
            if (configBean.getWeightRegion() == 3) { //弹出秤重窗口
                boolean needShowWeightWin = paramData == null || !paramData.containsKey("hasInputWeight") || !paramData.getAsBoolean("hasInputWeight");
                if (needShowWeightWin) {
                    Bundle extra = new Bundle();
                    if (paramData != null)
                        extra.putParcelable("cv", paramData);
                    reporter.setBundle(extra);
                    reporter.setErr(72);
                    reporter.setDescription("需要弹出秤重框");
                    return reporter;
                }
            }
            // Weight sentinels: -2 means no weight was read, -4 unstable, 0 nothing weighed; all
            // return err 27.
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


        // A null result from putPackage2Car (null goods or failed clone) becomes err 70; otherwise
        // "arr" holds totals and "index" the selected index.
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
     * Used for voucher lines: clears special price, single, full-reduce, odd-even and buy-give
     * promotions and the quantity-promotion id on the goods.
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

    public Pair<Integer, double[]> putPackage2Car(Goods oldPGoods, double mWeight, double priceForKg, List<PackageGoods> list, ContentValues paramData, VoucherItemData vccItemData) {
        if (oldPGoods == null) {
            return null;
        }

        // Shelves mode comes from paramData; it decides whether details are expanded and which
        // copy is persisted.
        boolean doShelves = paramData != null && paramData.containsKey("shelvesMode") && paramData.getAsBoolean("shelvesMode");
        Goods goods = null;
        try {
            // The package goods is cloned so the add price and weight stored on it belong to this
            // line and not to the shared goods.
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
        goods.setSaleByPieceWeight(String.valueOf(mWeight));   //记录主品的数量级


        // The package price is computed with the add price already on the clone and rounded to 2
        // places.
        double saleprice = BaseUtil.getRealPriceForCpos(goods, message.getMs1(), -1);
        saleprice = MathUtils.numberFormat(saleprice, 2);

        HaveChooseItem item = new HaveChooseItem();
        // A voucher turns the line into a pre-TG line and strips promotions from the clone.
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
        // Zkm fields from paramData are copied onto the package line; zkmIno is required when
        // isZkm is true.
        if (main_scaleStatus) {
            item.setUseHsjZkm(true);
            item.setZkmIno(paramData.getAsInteger("zkmIno"));
            item.setZkmDscType(paramData.getAsString("dsctype"));
            item.setZkmDscTotal(paramData.getAsString("dsctotal"));
            item.setZkmDscCode(paramData.getAsString("dsccode"));
        }


        int ifPrintLabel_2 = 0;
        double eachNum = getEachNum(message);
        // HSJ weighed packages whose sale type is not "2" use the weight as amount; every other
        // package uses getEachNum.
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

        // Details are expanded by default except in shelves mode and HSJ builds.
        item.setPackExpand(!doShelves && !FlavorUtil.isHSJ());  //默认套餐展开
        int indexMain = 0;
        if (message.isAdditionGoodsToTop()) { //添加商品在最前面
            goodses.add(0, item);
            indexMain = 0;
        } else {
            goodses.add(item);
            indexMain = goodses.size() - 1;
        }
        // Detail rows are inserted after the package at indexMain only outside shelves mode;
        // countDetail is their number, used for the index below.
        int countDetail = 0;
        if (!doShelves)
            countDetail = HaveChooseItemUtil.addPackageDetail(goodses, item, indexMain);   //购物车商品添加套餐详情
        // Totals are recalculated and copies persisted after the package and its details are in
        // the list.
        double[] retMoneys = caculate(message.getMs1(), message);
        updatePendOrder(message.getPutNumber(), message, goodses);
        if (doShelves) updateShelvesOrder(message, goodses);


        if (SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "addGoodsToTop", 0) == 1) {
            ifPrintLabel_2 = 1;
        }

        // When table numbers are shown and the addGoodsToTop preference is 1, the returned index
        // is -1.
        boolean noTableShow = BaseUtil.getSystemConfig().getIsTableShow() == 0;
        //显示桌台号并且添加到顶部时不返回索引
        boolean addToTop = !noTableShow && ifPrintLabel_2 == 1;

        List<String> markList = new ArrayList<>();

        for (HaveChooseItem detailItem : message.getHaveChooseItems()) {

            // Distinct non-empty make times are counted only when table numbers are hidden, and
            // each one shifts the returned index by one.
            if (noTableShow) { //不显示桌台号时统计不同的标记时间
                if (!markList.contains(detailItem.getMakeTime()) && !BaseUtil.isNull(detailItem.getMakeTime())) {
                    markList.add(detailItem.getMakeTime());
                }
            }
        }
        // Otherwise index = (size - 1) - countDetail + distinct make times: 8 lines with 3 details
        // give 4, and with 2 make times 6.
        int indexMainFinal = addToTop ? -1 : ((goodses.size() - 1) - countDetail) + markList.size();
        return new Pair<Integer, double[]>(indexMainFinal, retMoneys);

    }

    /**
     * Same package construction as putPackage2Car without recalculation or persistence. Amount is
     * always getEachNum and details are expanded unless HSJ; a caller must run caculate
     * afterwards.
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
        // Detail rows are always inserted here, shelves mode or not.
        HaveChooseItemUtil.addPackageDetail(goodses, item, indexMain);   //购物车商品添加套餐详情


    }

    /**
     * 不支持总价商品
     */
    public ErrReporter putZJGoods2Car(Goods oldPGoods, String totalPrice, String disCount, double mWeight, double priceForKg, List<PackageGoods> list, double per100kgAddPrice, ConfigBean configBean, ContentValues paramData) {
        // Total-price goods are not supported; every call returns err 22 without touching the
        // cart.
        ErrReporter reporter = new ErrReporter();
        reporter.setAction("add");
        reporter.setErr(22);
        reporter.setDescription("不支持总价商品");


        return reporter;


    }

    /**
     * Non-HSJ builds always pass (null). In retreat mode HSJ goods whose isPosRefund is the string
     * "false" are refused; outside it, goods with goods_status 1 are refused. A refusal returns
     * the passed reporter with err 26.
     */
    public ErrReporter checkHsjGoodsCanNotRefundOrSale(ErrReporter errReporter, Goods goods) {
        if (FlavorUtil.isHSJ()) {
            boolean isRem = MyResManager.getInstance().theCashingMessage.getRetreatMode() == 1;
            if (isRem) {//退货模式
                if ("false".equals(goods.getIsPosRefund())) {
                    errReporter.setErr(26);
                    errReporter.setDescription("【" + goods.getGoods_name() + String.format("】%s!", ApplicationUtil.getApp1().getString(R.string.goods_not_return)));
                    return errReporter;
                }
            } else if (goods.getGoods_status() == 1) {
                errReporter.setErr(26);
                errReporter.setDescription("【" + goods.getGoods_name() + String.format("】%s!", ApplicationUtil.getApp1().getString(R.string.goods_not_sale)));
                return errReporter;
            }

        }
        return null;
    }

    private void insertGoods2Car(HaveChooseCashingMessage haveChooseCashingMessage, double amount, Goods goods, double price,
                                 List<HaveChooseItem> mCarList, ContentValues itemValues) {
        insertGoods2Car(haveChooseCashingMessage, amount, goods, price, mCarList, itemValues, null);
    }

    private void insertGoods2Car(HaveChooseCashingMessage haveChooseCashingMessage, double amount, Goods goods, double price,
                                 List<HaveChooseItem> mCarList, ContentValues itemValues, VoucherItemData voucherItemData) {
        LogUtil.I("insertGoods2Car  ===  start  ===");
        if (goods == null) {
            LogUtil.E("goods is null , cannot add");
            return;
        }
        // Builds one plain line and inserts it at the top or bottom of the list; no recalculation
        // or stock change happens here.
        HaveChooseItem item1 = new HaveChooseItem();
        // sortIndex is the list size before insertion, so the first line gets 0.
        item1.setSortIndex(mCarList.size());

        // Voucher lines are marked TG and pre-TG, and promotions on the passed goods object are
        // cleared.
        if (null != voucherItemData) {// 团购券商品
            item1.setTG(true);
            item1.setPreTG(true);
            item1.setVoucherItemData(voucherItemData);
            resetGoodsProm(goods);
        }

        // A non-empty "barcode" value becomes the line's original code.
        if (itemValues != null && itemValues.containsKey("barcode")) {
            String barcode = itemValues.getAsString("barcode");
            if (!BaseUtil.isNull(barcode)) {
                item1.setOriginalCode(barcode);
            }
        }
        // Zkm fields are copied only when itemValues has isZkm true.
        boolean isZkmRecord = itemValues != null
                && itemValues.containsKey("isZkm") && itemValues.getAsBoolean("isZkm");
        if (isZkmRecord) {
            item1.setUseHsjZkm(true);
            Integer zkmIno = itemValues.getAsInteger("zkmIno");
            String zkmDsc = itemValues.getAsString("dsctype");
            String zkmDscTotal = itemValues.getAsString("dsctotal");
            String zkmDscCode = itemValues.getAsString("dsccode");
            item1.setZkmIno(zkmIno);
            item1.setZkmDscType(zkmDsc);
            item1.setZkmDscTotal(zkmDscTotal);
            item1.setZkmDscCode(zkmDscCode);
        }
        item1.setAmount(amount);
        item1.setIsPackage(0);
        item1.setGoods(goods);
        item1.setRealPrice(price);
        item1.setgood_id(goods.getId());
        // HSJ goods with a standard name store their sale price as standard price, otherwise 0.
        item1.setStandardPrice(getStandPrice(goods));
        // The original pay amount is price × amount: 12.5 on 2 units gives 25.
        item1.setOrgPayAmt(MathUtils.refinedCaculationMulti(price, amount));
        if (haveChooseCashingMessage.isAdditionGoodsToTop()) {
            mCarList.add(0, item1);
        } else {
            mCarList.add(item1);
        }
        LogUtil.I("insertGoods2Car  ===  end  ===");
    }

    public void insertGoods2CarOnly(HaveChooseCashingMessage haveChooseCashingMessage, Goods goods, List<HaveChooseItem> mCarList) {
        // Adds one unit at the goods price without member pricing, using the barcode from
        // CashierFunc.
        double realPriceForCpos = BaseUtil.getRealPriceForCpos(goods, null, -1);
        insertGoods2CarOnly(haveChooseCashingMessage, goods, mCarList, 1, 0, realPriceForCpos, MathUtils.refinedCaculationMulti(realPriceForCpos, 1.0), null);
    }

    public void insertGoods2CarOnly(HaveChooseCashingMessage haveChooseCashingMessage, Goods goods, List<HaveChooseItem> mCarList,
                                    double amount, int isPackage, double realPrice, double orgPayAmt, VoucherItemData voucherItemData) {
        if (goods == null) {
            LogUtil.E("goods is null , cannot add");
            return;
        }
        // Unlike insertGoods2Car, no sortIndex is set and the original pay amount is taken from
        // the caller.
        HaveChooseItem item1 = new HaveChooseItem();

        if (null != voucherItemData) {// 团购券商品
            item1.setTG(true);
            item1.setPreTG(true);
            item1.setVoucherItemData(voucherItemData);
            resetGoodsProm(goods);
        }

        // The barcode comes from the goods through CashierFunc instead of from caller values.
        ContentValues itemValues = CashierFunc.newInstance().getBarCodeContentValuesByGoods(goods);
        if (itemValues != null && itemValues.containsKey("barcode")) {
            String barcode = itemValues.getAsString("barcode");
            if (!BaseUtil.isNull(barcode)) {
                item1.setOriginalCode(barcode);
            }
        }
        item1.setAmount(amount);
        item1.setIsPackage(isPackage);
        item1.setGoods(goods);
        item1.setRealPrice(realPrice);
        item1.setgood_id(goods.getId());
        item1.setStandardPrice(getStandPrice(goods));
        item1.setOrgPayAmt(orgPayAmt);
        if (haveChooseCashingMessage.isAdditionGoodsToTop()) {
            mCarList.add(0, item1);
        } else {
            mCarList.add(item1);
        }
    }

    /**
     * 更新挂单
     * @param pno
     */
    protected void updatePendOrder(String pno, HaveChooseCashingMessage message, List<HaveChooseItem> items) {
        // Nothing is stored without a put number. Stored lines for the put number are deleted
        // before the new ones are written, so removed lines do not remain in the stored order.
        if (!BaseUtil.isNull(pno)) {
            CashierFunc.newInstance().deleteHaveChooseItemByPutNo(pno);
            CashierFunc.newInstance().updateHaveChooseItem(pno, items);
            CashierFunc.newInstance().updateHaveChooseCashingMessage(pno, message);
        }
    }

    /**
     * 挂单时购物车更新
     */
    protected void updateShelvesOrder(HaveChooseCashingMessage message, List<HaveChooseItem> items) {
        // There is one shelves copy; every call replaces its lines and message wholesale.
        CashierFunc.newInstance().deleteHaveChooseItemShelves();
        CashierFunc.newInstance().updateHaveChooseItemShelves(items);
        CashierFunc.newInstance().updateHaveChooseCashingMessageShelves(message);
    }

    /**
     * 按桌台分配菜品
     * @param message
     * @param item
     */
    private void fpGoods(HaveChooseCashingMessage message, HaveChooseItem item) {
        // Spreads a line's quantity over the tables of a joined table; single tables are left
        // alone and errors are logged.
        if (BaseUtil.isNull(message.getTableInfo().getJoinCode()))
            return;
        try {
            HaveChooseItemUtil.dpatchNumByTableIds(item, message.getTableCode());
        } catch (Exception e) {
            LogUtil.w("分配菜品出错", e);
        }
    }

    /**
     * 商品新增权限验证
     * @param amount
     * @return
     */
    public ErrReporter checkAddPermission(int amount) {
        // Checks permission value 127; err 5 reports a refusal, otherwise err 0.
        ErrReporter errReporter = new ErrReporter();
        errReporter.setAction("create");
        errReporter.setErr(0);
        if (actionInterceptor(127)) {
            errReporter.setPermissionValue(127);
            errReporter.setErr(5);
            errReporter.setDescription("当前员工没有新增商品权限");
        }
        return errReporter;
    }

    /**
     * 删除套餐明细
     * @param packageGoods
     * @param items
     */
    protected void delPackDetails(HaveChooseItem packageGoods, List<HaveChooseItem> items) {
        // Works only on expanded packages with a detail list.
        if (packageGoods.isPackage != 1 || !packageGoods.isPackExpand())
            return;
        List<PackageGoods> details = packageGoods.getPackDetailList();
        if (details == null) return;
        for (PackageGoods packageGoods1 : details) {
            LogUtil.D("删除明细："+packageGoods1.getGoodsName());
            for (int j = 0; j < items.size(); j++) {
                HaveChooseItem item = items.get(j);
                // A detail row is removed when it is a detail and its goods id equals a package
                // component's goods id, so same-goods detail rows of other packages match too.
                if (!item.isPackDetail) continue;
                long goodId = item.getgood_id();
                if (goodId != packageGoods1.getGoods_id()) continue;
                items.remove(item);
                // Stepping j back after a removal keeps the next element from being skipped, since
                // the list shifts left.
                j--;
            }
        }
    }

    /**
     * 过滤限时短卖的商品
     * @param currPosition
     * @param item
     * @param message
     * @return
     */
    protected boolean filtTimeGoods(int currPosition, HaveChooseItem item, HaveChooseCashingMessage message) {
        // Looks for another open-price line of the same goods: above currPosition when goods are
        // added to the top, below it otherwise.
        List<HaveChooseItem> mCarList = message.getHaveChooseItems();
        if (message.isAdditionGoodsToTop()) {
            for (int i = 0; i < currPosition; i++) {
                HaveChooseItem example = mCarList.get(i);
                if (example.getGoods().getIs_open_price()!= 1 || example.getGoods().getId() != item.getGoods().getId()) continue;
                return true;
            }
        } else {
            for (int i = currPosition + 1; i < mCarList.size(); i++) {
                HaveChooseItem example = mCarList.get(i);
                if (example.getGoods().getIs_open_price()!= 1 || example.getGoods().getId() != item.getGoods().getId()) continue;
                return true;
            }
        }
        return false;
    }

    /**
     * 奇数打折优惠计算
     * @param oddEvenProms
     * @return
     */
    protected double caOddFavorOnKit2(Map<OddEvenProm, List<HaveChooseItem>> oddEvenProms) {
        // Numbers units across the promotion's lines in order and discounts every even unit by
        // realPrice × (100 - discount) / 100.
        LogUtil.D("caOddFavorOnKit");
        if (oddEvenProms == null || oddEvenProms.isEmpty())
            return 0.00;
        double doubleOddFavor = 0.00;
        for (Map.Entry<OddEvenProm, List<HaveChooseItem>> entry : oddEvenProms.entrySet()) {
            OddEvenProm oddEvenProm = entry.getKey();

            LogUtil.D("oddEvenProm discount："+oddEvenProm.getDiscount());

            // discount 80 gives a factor of 0.2, so each even unit at price 10 is 2.00 off.
            double discount = (100.00 - oddEvenProm.getDiscount()) / 100;
            List<HaveChooseItem> goods = entry.getValue();
            if (goods == null) continue;
            // 单品遍历
            int len = goods.size();
            int maxIndex = 0;
            for (int k = 0; k < len; k++) {
                HaveChooseItem item = goods.get(k);
                // Amounts are truncated to whole units, so 2.7 counts as 2.
                int num = (int) item.getAmount();
                LogUtil.D("goods quantity:"+num);

                // Line A of 3 units covers units 1 to 3 and gets unit 2; line B of 2 units then
                // covers 4 and 5 and gets unit 4.
                int firstIndex = maxIndex + 1;
                LogUtil.D("first index:"+firstIndex);

                maxIndex += num;
                LogUtil.D("max index:"+maxIndex);

                // 单品参与奇数打折的优惠金额
                double oddFavor = 0.00;
                for (int j = firstIndex; j <= maxIndex; j++) {
                    // Odd unit numbers get nothing.
                    if (j % 2 != 0) continue;
                    oddFavor = MathUtils.numberFormat(MathUtils.refinedCaculationAdd(oddFavor, MathUtils.refinedCaculationMulti(item.realPrice, discount)), 2);
                }
                LogUtil.D("odd favor:"+oddFavor);


                // The line's odd-even price holds its favor, the favor amount grows by it and the
                // pay amount shrinks by it; the method returns the sum over all lines.
                item.setOddEvenPrice(oddFavor);
                item.setFavorAmt(MathUtils.refinedCaculationAdd(item.getFavorAmt(), oddFavor));
                item.setOrgPayAmt(MathUtils.refinedCaculationSubt(item.getOrgPayAmt(), oddFavor));
                doubleOddFavor = MathUtils.refinedCaculationAdd(doubleOddFavor, oddFavor);
            }
        }
        return doubleOddFavor;
    }

    /**
     * 处理单品满减活动
     * @param oldAmt
     * @param singleFullReduceProm
     */
    protected double handleMJ(double oldAmt, SingleFullReduceProm singleFullReduceProm) {
        // Below the threshold the favor is 0.
        double favorAmt = 0;
        if (oldAmt >= singleFullReduceProm.getFullAmt()) {
            double amt = singleFullReduceProm.getSubAmt();
            LogUtil.I(singleFullReduceProm.getBuyGoodsName() + " 该商品参与单品满减活动" + oldAmt +"-" + amt);
            // rule=1,按触发规则计算；rule=2循环触发规则收费
            int rule = singleFullReduceProm.getRule();
            if (rule == 2) {
                // Rule 2 repeats per whole threshold: 250 with threshold 100 and 20 off gives 2 ×
                // 20 = 40.
                int times = (int) MathUtils.refinedCaculationDivi(oldAmt, singleFullReduceProm.getFullAmt());
                favorAmt = MathUtils.refinedCaculationMulti(times, amt);
                LogUtil.I("单品满减优惠额：" + favorAmt);
                return favorAmt;
            } else if (rule == 1) {
                // Rule 1 applies the reduction once: 20. Any other rule gives 0.
                LogUtil.I("单品满减优惠额：" + amt);
                return amt;
            }
        }
        return favorAmt;
    }

    /**
     * 在满减商品活动之前统计相同商品的金额
     * @param goodsID
     * @param mCarList
     * @return
     */
    protected Pair<Double, Integer> statisfullAmt(int goodsID, List<HaveChooseItem> mCarList) {
        // Sums pay amounts of the goods' lines that are not Tui/Turn, money-code, item-discounted,
        // manually priced or xiaoJi-priced, and returns the last matching index (0 when none
        // match).
        double totalFullAmt = 0.00;
        int index = 0;
        for (int i = 0; i < mCarList.size(); i++) {
            HaveChooseItem example = mCarList.get(i);
            if (BaseUtil.isTuiOrTurn(example.getGoodsStatus())) continue;
            if (example.isMoneyCode()) continue;
            if (example.getDicount() != -1) continue;
            if (example.getManualPrice() != -1) continue;
            if (example.getXiaoJiInput() != -1) continue;
            if (example.Goods.getId() != goodsID) continue;
            totalFullAmt = MathUtils.refinedCaculationAdd(totalFullAmt, example.getOrgPayAmt());
            index = i;
        }
        return new Pair<>(totalFullAmt, index);
    }

    /**
     * 满减商品分摊处理
     *
     * @param self
     * @param goodsId
     * @param mCarList
     * @param fullAmt  待分摊的优惠金额
     */
    protected double averagefullAmt(long self, int goodsId, List<HaveChooseItem> mCarList, double fullAmt) {
        // Splits fullAmt over the goods' eligible lines by pay amount; TG lines that are not
        // pre-TG are counted in the weights, but their share goes into the returned total instead
        // of onto the line.
        double jhtgAmt = 0;
        double sumWeight = 0;
        int length = mCarList.size();
        for (int i = 0; i < length; i++) {
            HaveChooseItem item = mCarList.get(i);
            // Every line's full-and-give price is reset to 0 first, lines of other goods included.
            item.setFullAndGivePrice(0);// 初始满赠均摊结果
            if (!BaseUtil.isTuiOrTurn(item.getGoodsStatus())
                    && !item.isMoneyCode() && item.Goods.getId() == goodsId && !item.isBuyGiveGoods) {
                sumWeight += item.getOrgPayAmt();
            }
        }
        double full = 0;
        for (int i = 0; i < length; i++) {
            HaveChooseItem item = mCarList.get(i);
            if (BaseUtil.isTuiOrTurn(item.getGoodsStatus())
                    || item.isMoneyCode() || item.Goods.getId() != goodsId || item.isBuyGiveGoods) {
                continue;
            }
            // Share = pay amount × fullAmt / sum, rounded to 2 places: 10 over three lines of 30
            // gives 3.33 each.
            double fullPrice = MathUtils.numberFormat(item.getOrgPayAmt() * (fullAmt / sumWeight), 2);
            LogUtil.E("average: "+fullPrice);
            if (item.isTG() && !item.isPreTG()){
                jhtgAmt += fullPrice;
            }else{
                full = MathUtils.refinedCaculationAdd(full, fullPrice);
                item.setFullAndGivePrice(fullPrice);
                item.setOrgPayAmt(MathUtils.refinedCaculationSubt(item.getOrgPayAmt(), fullPrice));
                item.setFavorAmt(MathUtils.refinedCaculationAdd(item.getFavorAmt(), fullPrice));
            }
        }
        LogUtil.E("fullJhtg: "+jhtgAmt);
        // When the applied total differs from fullAmt minus the TG part, fullAmt - applied is
        // added to the first eligible line that can take it; 9.99 applied out of 10 puts 0.01 on
        // that line.
        if (full != MathUtils.refinedCaculationSubt(fullAmt, jhtgAmt)) {
            LogUtil.E("分摊出错了！！ amt:" + fullAmt + "| full:" + full);
            double diff = MathUtils.refinedCaculationSubt(fullAmt, full);
            for (int i = 0; i < length; i++) {
                HaveChooseItem item = mCarList.get(i);
                if (!BaseUtil.isTuiOrTurn(item.getGoodsStatus()) && !item.isMoneyCode()
                        && item.Goods.getId() == goodsId && !item.isBuyGiveGoods) {
                    double favorAmt = MathUtils.refinedCaculationAdd(item.getFavorAmt(), diff);
                    // A line is skipped when its favor would exceed its pay amount; the search
                    // ends at the first line that takes the difference.
                    if (favorAmt > item.orgPayAmt) {
                        continue;
                    }
                    item.setFullAndGivePrice(MathUtils.refinedCaculationAdd(item.getFullAndGivePrice(), diff));
                    item.setFavorAmt(favorAmt);
                    item.setOrgPayAmt(MathUtils.refinedCaculationSubt(item.getOrgPayAmt(), diff));
                    break;
                }
            }
        }
        return jhtgAmt;
    }

    /**
     * 获取购物车里同品商品数目
     * @param goodsId
     * @param mCarList
     * @return
     */
    protected Pair<Double, HaveChooseItem> checkBuyGiveNumFromCar(int goodsId, List<HaveChooseItem> mCarList) {
        // Counts units of the goods in plain, unpaid, not given, undiscounted lines that are not
        // buy-give, money-code, pre-TG, online-ordered or already made, and returns the first such
        // line with the total.
        double buyNum = 0.00;
        HaveChooseItem haveChooseItem = null;
        for (HaveChooseItem item1 : mCarList) {
            Goods goods2 = item1.Goods;
            if (item1.getOlOrderId() != 0L || !BaseUtil.isNull(item1.getMakeTime()) ||
                    item1.getIsGive() == 1) continue;
            if (item1.getDicount() != -1.0 || item1.getManualPrice() != -1.0 ||
                    item1.getXiaoJiInput() != -1.0 || item1.isPreTG()) continue;
            if (item1.isMoneyCode()) continue;
            if (goods2.getId() != goodsId) continue;
            if (item1.isBuyGiveGoods) continue;
            if (item1.getGoodsStatus() == 2) continue;
            if (BaseUtil.isTuiOrTurn(item1.getGoodsStatus())) continue;
            buyNum = MathUtils.refinedCaculationAdd(buyNum, item1.getAmount());
            if (haveChooseItem == null) {
                haveChooseItem = item1;
            }
        }
        return new Pair<>(buyNum, haveChooseItem);
    }

    /**
     * 根据活动减去对应的优惠金额
     * @param mainProms
     * @param membership
     * @param cashingMessage
     */
    protected void subMainPromFavor(List<BasePromotion> mainProms, Membership membership, HaveChooseCashingMessage cashingMessage) {
        // Applies quantity promotions first, then the best whole-order promotion, adjusting the
        // order's real price and discount totals. Only promotions that apply to the member per
        // checkProCustomer take part.
        List<QuantityDscPromotion> quantityProms = new ArrayList<>();
        List<MainProm> mainPs = new ArrayList<>();
        // A null list changes nothing, not even the prom price fields.
        if (mainProms == null) return;
        for (BasePromotion proG : mainProms) {
            if (proG instanceof MainProm) {
                MainProm mainProm = (MainProm) proG;
                boolean customer = PromtionManager.checkProCustomer(mainProm, membership);
                if (customer) mainPs.add(mainProm);
            }
            if (proG instanceof QuantityDscPromotion) {
                QuantityDscPromotion quantityProm = (QuantityDscPromotion) proG;
                boolean customer = PromtionManager.checkProCustomer(quantityProm, membership);
                if (customer) quantityProms.add(quantityProm);
            }
        }
        // 处理组件促销
        handleQP(cashingMessage, quantityProms);
        double amt;
        MainProm optimalMainP = null;
        double discount;
        if (!mainPs.isEmpty()) {
            // The eligible amount is the pay amount of qualifying lines after quantity favors have
            // been taken off.
            amt = statisticFullAmt(cashingMessage, mainPs.get(0));
            LogUtil.I("允许折扣商品金额：" + amt);
            // 选取金额区间匹配的整单促销
            Collections.sort(mainPs);
            // After sorting, tiers are tried in order, each bounded by the next tier's amount, so
            // the search relies on compareTo ordering by ascending amount; thresholds 100, 200,
            // 300 with 250 eligible pick 200.
            int size = mainPs.size();
            for (int j = 0; j < size; j++) {
                MainProm mpro = mainPs.get(j);
                LogUtil.D("mp info : "+mpro.toString());
                double moneyCur = mpro.getAmt();
                // The last tier has no upper bound apart from Integer.MAX_VALUE.
                double nextMoney = (j + 1) < size ? mainPs.get(j + 1).getAmt() : Integer.MAX_VALUE;
                if (amt >= moneyCur && amt < nextMoney) {
                    optimalMainP = mpro;
                    break;
                }
            }
        } else {
            amt = 0.00;
        }
        if (optimalMainP != null) {
            LogUtil.I("参与整单促销：" + optimalMainP.toString());
            double favorAmt = 0;
            // 优惠类型，1 金额折扣 ； 2 百分比折扣
            if (optimalMainP.getType() == 1) {
                // Type 1 gives a fixed amount off; rule 2 repeats it per whole threshold: 350
                // eligible, threshold 100 and 10 off give 30.
                favorAmt = optimalMainP.getFavorAmt();
                // rule=2循环触发规则
                if (optimalMainP.getRule() == 2) {
                    int times = (int) (amt / optimalMainP.getAmt());
                    favorAmt = MathUtils.refinedCaculationMulti(times, optimalMainP.getFavorAmt());
                }
                cashingMessage.setPromPrice(favorAmt);
                // The effective percentage is favor / eligible × 100; 30 off 350 is about 8.57.
                cashingMessage.setPromotionDsc(favorAmt / amt * 100);
                // The fixed favor is split across the qualifying lines by the five-argument
                // jsDscFavor.
                jsDscFavor(cashingMessage, cashingMessage.getHaveChooseItems(), optimalMainP, favorAmt, amt);
                discount = favorAmt;
            } else if (optimalMainP.getType() == 2) {
                cashingMessage.setPromotionDsc(optimalMainP.getDscNum());
                // Type 2 discounts each qualifying line and the sum of those discounts is the
                // order's discount.
                discount = jsDscFavor(cashingMessage, cashingMessage.getHaveChooseItems(), optimalMainP);
            } else {
                discount = 0.00;
            }
            if (discount > 0) {
                // The discount cannot exceed the eligible amount; it is subtracted from the real
                // price and added to the discount price.
                discount = discount > amt ? amt : discount;
                LogUtil.I("减免金额：" + discount);
                cashingMessage.setRealPrice(MathUtils.refinedCaculationSubt(cashingMessage.getRealPrice(), discount));
                cashingMessage.setDiscountPrice(MathUtils.refinedCaculationAdd(discount, cashingMessage.getDiscountPrice()));
            } else {
                // A zero result clears the prom price; the promotion percentage already set stays
                // as it is.
                cashingMessage.setPromPrice(0.00);
            }
        } else {
            LogUtil.I("不参与整单满减促销活动");
            cashingMessage.setPromPrice(0.00);
            cashingMessage.setPromotionDsc(0.0);
        }
    }

    /**
     * 过滤可以参与的总金额
     * @param cashingMessage
     * @return
     */
    protected double filterNotAllowDscGoods(HaveChooseCashingMessage cashingMessage) {
        // Sums pay amounts of discountable lines (not Tui/Turn, not status 2, isDiscount 1), adds
        // the main youhui amount, then takes away spec and box prices of discountable lines.
        double currTotalPrice = 0.00;
        List<HaveChooseItem> mCarList = cashingMessage.getHaveChooseItems();
        for (HaveChooseItem item : mCarList) {
            if (BaseUtil.isTuiOrTurn(item.getGoodsStatus())) continue;
            boolean allowDsc = item.getGoodsStatus() != 2 && item.Goods.getIsDiscount() == 1;
            if (!allowDsc) continue;
            currTotalPrice = MathUtils.refinedCaculationAdd(currTotalPrice, item.getOrgPayAmt());
        }
        currTotalPrice = MathUtils.refinedCaculationAdd(currTotalPrice, cashingMessage.getMainYouhui());
        // 减去可折扣商品的规格价与餐盒费
        return MathUtils.refinedCaculationSubt(currTotalPrice, statisTotalSpecAmtExcept(cashingMessage));
    }

    /**
     * Like filterNotAllowDscGoods but without main youhui and without pre-TG lines; a sum of 0 or
     * less returns 0.
     */
    protected double filterNotAllowDscGoodsCaculate(HaveChooseCashingMessage cashingMessage) {
        double currTotalPrice = 0.0;
        List<HaveChooseItem> mCarList = cashingMessage.getHaveChooseItems();
        for (HaveChooseItem item : mCarList) {
            if (!BaseUtil.isTuiOrTurn(item.getGoodsStatus()) && !item.isPreTG()) {
                boolean allowDsc = item.getGoodsStatus() != 2
                        && item.Goods.getIsDiscount() == 1;
                if (allowDsc) {
                    currTotalPrice = MathUtils.refinedCaculationAdd(currTotalPrice, item.getOrgPayAmt());
                }
            }
        }
        if (currTotalPrice <= 0) return 0.00;
        // 减去可折扣商品的规格价与餐盒费
        double velSubSpecAmt = statisTotalSpecAmtExcept(cashingMessage);
        return MathUtils.refinedCaculationSubt(currTotalPrice, velSubSpecAmt);
    }

    /**
     * 统计允许折扣商品的规格价与餐盒费
     * @param cashingMessage
     * @return
     */
    private double statisTotalSpecAmtExcept(HaveChooseCashingMessage cashingMessage) {
        // Spec plus box price of discountable lines, leaving out Tui/Turn, TG and package-detail
        // lines.
        double specAmt = 0.00;
        List<HaveChooseItem> mCarList = cashingMessage.getHaveChooseItems();
        for (HaveChooseItem item : mCarList) {
            if (BaseUtil.isTuiOrTurn(item.getGoodsStatus()) || item.isTG()) continue;

            boolean allowDsc = (item.getGoodsStatus() != 2 && item.Goods.getIsDiscount() == 1 && !item.isPackDetail);
            if (!allowDsc) continue;
            specAmt = MathUtils.refinedCaculationAdd(specAmt, item.getSpec_price(), item.getBox_price());
        }
        return specAmt;
    }

    /**
     * Groups running quantity promotions by id (one group holds the tiers of one promotion), finds
     * the tier each group reaches, then applies per-goods tiers and summed tiers separately.
     */
    private void handleQP(HaveChooseCashingMessage checkGoods, List<QuantityDscPromotion> quantityDscPromotions) {
        if (quantityDscPromotions.isEmpty()) {
            return;
        }
        List<HaveChooseItem> haveChooseItems = checkGoods.getHaveChooseItems();
        // Ids of quantity promotions that cart goods take part in; promotions not named here are
        // ignored.
        List<Integer> qPIds = new ArrayList<>();
        for (HaveChooseItem item : haveChooseItems) { //获取参于数量促销的id
            if (item.getGoods().isPartiQP()) {
                int qpId = item.getGoods().getQpId();
                qPIds.add(qpId);
            }
        }
        if (qPIds.isEmpty()) {
            LogUtil.I("不存在参与数量促销的商品");
            return;
        }

        Map<Integer, List<QuantityDscPromotion>> groupQP = new HashMap<>();
        for (QuantityDscPromotion qdp : quantityDscPromotions) { //循环处理数量促销分组
            int id = qdp.getId();
            if (qPIds.contains(id)) {
                List<QuantityDscPromotion> quantity_dcs_temp = groupQP.get(id);
                if (null == quantity_dcs_temp) {
                    quantity_dcs_temp = new ArrayList<>();
                    quantity_dcs_temp.add(qdp);
                    groupQP.put(id, quantity_dcs_temp);
                } else {
                    quantity_dcs_temp.add(qdp);
                }
            }
        }

        // Per-goods results keyed by goods id; each goods keeps the tier its own amount falls
        // into.
        Map<Integer, QuantityDscPromotion> quantity_dsc_goods = new HashMap<>(); //goods_id ,Quantity_dsc_promotion

        // Summed results: at most one tier per group.
        List<QuantityDscPromotion> qpsd_fee = new ArrayList<>();

        /**
         * 先从小到大排序满足的条件，循环比较.按照满足的商品件数，取对应的，单梯度优惠.
         * A,B,C为同一组参于数量的商品
         * A 满 2元 5件
         * A B 满 5元 10件
         * A B C 满10元 12件
         * A 满 20元 20件
         */
        for (List<QuantityDscPromotion> same_qdp : groupQP.values()) {
            LogUtil.I("********************************************");
            int split_qdp_size = same_qdp.size();
            if (split_qdp_size == 0) {
                continue;
            }
            // The tier loop reads consecutive satisfy values as lower and upper bounds, so it
            // relies on compareTo ordering tiers by ascending satisfy.
            Collections.sort(same_qdp); //只校验级次大小
            Map<Integer, Double> groupNums = null;
            QuantityDscPromotion quantityDscPromotion = same_qdp.get(0);
            double maxNum = 0.0;
            double sum = 0.0;
            // The group's first tier decides the mode for the whole group: counted per goods or
            // summed over all goods.
            boolean isSameGoods = quantityDscPromotion.getIsSameGoods() == 1;
            if (isSameGoods) {  //true 每件商品数量；false 汇总所有商品的数量
                groupNums = statisticGoodsNumMustSame(haveChooseItems, quantityDscPromotion);
                if (groupNums.isEmpty()) {
                    maxNum = 0.0;
                } else {
                    // The largest single-goods amount; when even it is below a tier, no goods can
                    // reach that tier or any later one.
                    maxNum = Collections.max(groupNums.values()).doubleValue();
                }  //每件商品最大的数量
            } else {
                sum = statisticGoodsNumNotSame(haveChooseItems, quantityDscPromotion);
            }
            LogUtil.D("total quantity: " + sum);
            LogUtil.D("quantity map: " + (groupNums == null ? null : groupNums.toString()));
            for (int i = 0; i < split_qdp_size; i++) {
                QuantityDscPromotion qdp = same_qdp.get(i);
                LogUtil.D("qdp : " + qdp.toString());
                double max = qdp.getSatisfy();
                // The last tier has no upper bound apart from Integer.MAX_VALUE.
                double max_next = i + 1 < split_qdp_size ? same_qdp.get(i + 1).getSatisfy() : Integer.MAX_VALUE;
                LogUtil.D("max : " + max + " ，next max : " + max_next);

                if (isSameGoods) { //必须每件商品数量  不需要汇总
                    if (i == 0 && maxNum < max) {
                        LogUtil.D("最大数量小于第一梯度");
                        break;
                    } else if (maxNum < max) {
                        LogUtil.D("最大数量小于该梯度");
                        break;
                    } else {
                        //--统计该梯度.
                        for (Map.Entry<Integer, Double> goods_amt : groupNums.entrySet()) {
                            int goods_id = goods_amt.getKey();
                            double item_amt = goods_amt.getValue();
                            // A goods takes a tier when its amount is at least that tier and below
                            // the next: with tiers 5, 10, 12, goods at 6 get tier 5 and goods at
                            // 13 tier 12.
                            if (item_amt >= max && item_amt < max_next) {
                                quantity_dsc_goods.put(goods_id, qdp); //按照每件商品去优惠.
                            }
                        }
                    }
                } else { //多商品 进行累加数量的优惠
                    if (i == 0 && sum < max) {
                        LogUtil.D("数量小于第一梯度不用再往下比较");
                        break;
                    }
                    // Summed mode takes the first tier whose range holds the total: 11 units
                    // across goods with tiers 5, 10, 12 pick tier 10.
                    if (sum >= max && sum < max_next) {
                        qpsd_fee.add(qdp); //添加金额分摊优惠.
                        break;    //直接进行分摊优惠
                    }
                }
            }
        }
        // Summed tiers are applied before per-goods tiers.
        if (!qpsd_fee.isEmpty()) {
            caGoodScorpFavor(qpsd_fee, checkGoods, haveChooseItems); //处理多个商品公摊优惠
        }
        if (!quantity_dsc_goods.isEmpty()) {
            caculateGoodsQF(quantity_dsc_goods, haveChooseItems, checkGoods); //处理每件商品
        }

    }

    /**
     * 处理每件商品优惠，避免按单优惠出现尾差
     * 优惠金额进行分摊.
     * 优惠省略到分.
     *
     * @param quantity_dsc_goods
     * @param haveChooseItems
     * @param checkGoods
     */
    private void caculateGoodsQF(Map<Integer, QuantityDscPromotion> quantity_dsc_goods, List<HaveChooseItem> haveChooseItems, HaveChooseCashingMessage checkGoods) {

        // Per-goods tiers: type 1 splits a fixed amount over the goods' lines, type 2 takes a
        // percentage off each line. The summed favor is finally taken from the order's real price
        // and added to its discount price.
        double total_favor = 0.0;

        for (Map.Entry<Integer, QuantityDscPromotion> item : quantity_dsc_goods.entrySet()) {
            int goodsId = item.getKey();
            QuantityDscPromotion qdp = item.getValue();

            LogUtil.I(goodsId + "参与数量促销：" + qdp.toString());
            if (qdp.getReduceType() == 1) {  //金额优惠
                // The reduction is capped at the goods' amount before favors, so 15 off goods
                // worth 12 becomes 12.
                double benefitTotal = qdp.getReduction();
                //累计该商品金额。
                double benefit_goods = 0.0;
                for (int i = 0; i < haveChooseItems.size(); i++) {
                    HaveChooseItem hasChooseItem = haveChooseItems.get(i);
                    // Lines for no-code goods, Tui/Turn, buy-give, given, package-detail, paid
                    // (status 2) and pre-TG lines are left out of the base and of the split.
                    if (BaseUtil.isNoCodeGoods(hasChooseItem.getGoods()) ||
                            BaseUtil.isTuiOrTurn(hasChooseItem.getGoodsStatus()) || hasChooseItem.isBuyGiveGoods
                            || hasChooseItem.getIsGive() == 1 || hasChooseItem.isPackDetail || hasChooseItem.getGoodsStatus() == 2) {
                        continue;
                    }

                    if (hasChooseItem.isPreTG()) {
                        continue;
                    }

                    // Lines are counted only in sale mode outside shelves mode; otherwise the base
                    // stays 0.
                    if (isSaleMode && !shelvesMode) {
                        // 只有是售卖模式才执行，上架模式不执行
                        if (hasChooseItem.Goods.getId() == goodsId) {     //判断是那个商品
                            // Each line adds pay amount plus existing favor minus spec price, its
                            // value before favors and surcharges.
                            benefit_goods += MathUtils.refinedCaculationSubt(MathUtils.refinedCaculationAdd(hasChooseItem.getOrgPayAmt(), hasChooseItem.getFavorAmt()), hasChooseItem.getSpec_price());//该商品金额累计.
                        }
                    }
                }

                if (benefitTotal > benefit_goods) {
                    //优惠金额大于所购金额
                    benefitTotal = benefit_goods;
                }

                total_favor = MathUtils.refinedCaculationAdd(total_favor, benefitTotal); //优惠金额，计算该单总优惠.
                //数量价格组，计算优惠分摊.
                double full_amt = 0.0;
                double tg_amt = 0;

                for (int index = 0; index < haveChooseItems.size(); index++) {
                    HaveChooseItem hasChooseItem2 = haveChooseItems.get(index);
                    if (BaseUtil.isNoCodeGoods(hasChooseItem2.getGoods()) || hasChooseItem2.isBuyGiveGoods
                            || hasChooseItem2.getIsGive() == 1 || hasChooseItem2.isPackDetail ||
                            BaseUtil.isTuiOrTurn(hasChooseItem2.getGoodsStatus()) || hasChooseItem2.getGoodsStatus() == 2) {
                        continue;
                    }

                    if (hasChooseItem2.isPreTG()) {
                        continue;
                    }

                    if (isSaleMode && !shelvesMode) {
                        if (hasChooseItem2.Goods.getId() == goodsId) { //判断是那个商品
                            double favorAmt_item = hasChooseItem2.getFavorAmt();


                            // A line's share is its base over the goods' base times the reduction,
                            // rounded to 2 places: 10 over bases 40 and 20 gives 6.67 and 3.33.
                            double realTotalAmt = MathUtils.refinedCaculationAdd(hasChooseItem2.getOrgPayAmt(), favorAmt_item);
                            double spec_price = hasChooseItem2.getSpec_price();
                            realTotalAmt = MathUtils.refinedCaculationSubt(realTotalAmt, spec_price);
                            //该商品实付总金额
                            double amt_item_temp = MathUtils.numberFormat(realTotalAmt * (benefitTotal / benefit_goods), 2);
                            LogUtil.I(hasChooseItem2.getGoods().getGoods_name() + "分摊优惠：" + amt_item_temp);
                            // TG lines also have the share taken from their JHTG discount amount.
                            if (hasChooseItem2.isTG()) {
                                tg_amt = MathUtils.refinedCaculationAdd(tg_amt, amt_item_temp);
                                hasChooseItem2.setJhtgDiscountAmount(MathUtils.refinedCaculationSubt(hasChooseItem2.getJhtgDiscountAmount(), amt_item_temp));
                            }
                            full_amt = MathUtils.refinedCaculationAdd(full_amt, amt_item_temp);//分摊优惠累计.
                            hasChooseItem2.setOrgPayAmt(MathUtils.refinedCaculationSubt(hasChooseItem2.getOrgPayAmt(), amt_item_temp));

                            double favorAmt_AMT = MathUtils.refinedCaculationAdd(hasChooseItem2.getFavorAmt(), amt_item_temp);

                            hasChooseItem2.setFavorAmt(favorAmt_AMT);

                            // Each share is recorded as a quantity-promotion favor detail with the
                            // promotion id and line amount.
                            FavorDetailEntity favorDetailEntity = new FavorDetailEntity();
                            favorDetailEntity.setPromIdEachItem(qdp.getId());
                            favorDetailEntity.setMemo("数量促销优惠分摊");
                            favorDetailEntity.setfQuantityEachItem(hasChooseItem2.getAmount());//设置商品原数量
                            favorDetailEntity.setFavorType(1);//数量促销
                            favorDetailEntity.setFavorAmtEachItem(amt_item_temp); //优惠金额(保留两位小数)
                            favorDetailEntity.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.SL);
                            hasChooseItem2.getFavorDetailEntities().add(favorDetailEntity);

                        }
                    }

                }

                // A split total that differs from the reduction puts the difference on the first
                // line of the goods whose favor stays within its original total, with a matching
                // detail.
                if (full_amt != benefitTotal) { //分摊不完整处理.
                    LogUtil.E("分摊出错了！！ amt:" + benefitTotal + "| full:" + full_amt);
                    double resetBenefit = MathUtils.refinedCaculationSubt(benefitTotal, full_amt);
                    for (int index = 0; index < haveChooseItems.size(); index++) {
                        HaveChooseItem hasChooseItem2 = haveChooseItems.get(index);
                        if (BaseUtil.isNoCodeGoods(hasChooseItem2.getGoods()) || hasChooseItem2.isBuyGiveGoods
                                || hasChooseItem2.getIsGive() == 1 || hasChooseItem2.isPackDetail ||
                                BaseUtil.isTuiOrTurn(hasChooseItem2.getGoodsStatus()) || hasChooseItem2.getGoodsStatus() == 2) {
                            continue;
                        }
                        if (hasChooseItem2.isPreTG()) {
                            continue;
                        }
                        if (hasChooseItem2.Goods.getId() == goodsId) { //判断是那个商品
                            double v = MathUtils.refinedCaculationAdd(hasChooseItem2.getFavorAmt(), resetBenefit);
                            if (v > hasChooseItem2.orgTotalAmt) {
                                continue;
                            }
                            hasChooseItem2.setFavorAmt(v);

                            hasChooseItem2.setOrgPayAmt(MathUtils.refinedCaculationSubt(hasChooseItem2.getOrgPayAmt(), resetBenefit));
                            FavorDetailEntity favorDetailEntity = new FavorDetailEntity();
                            favorDetailEntity.setPromIdEachItem(qdp.getId());
                            favorDetailEntity.setMemo("数量促销优惠分摊补足");
                            favorDetailEntity.setfQuantityEachItem(hasChooseItem2.getAmount());//设置商品原数量
                            favorDetailEntity.setFavorType(1);//数量促销
                            favorDetailEntity.setFavorAmtEachItem(resetBenefit); //优惠金额
                            favorDetailEntity.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.SL);
                            hasChooseItem2.getFavorDetailEntities().add(favorDetailEntity);
                            //成功分摊
                            break;
                        }
                    }
                }
            } else if (qdp.getReduceType() == 2) {//折扣优惠
                // Type 2 tier: each eligible line of the goods loses pay amount × (100 - discount)
                // / 100, rounded to 2 places; discount 80 on 50 gives 10.
                double totalAmt = 0.0;
                for (HaveChooseItem haveChooseItem : haveChooseItems) {
                    if (BaseUtil.isNoCodeGoods(haveChooseItem.getGoods()) || haveChooseItem.isPackDetail || haveChooseItem.isBuyGiveGoods
                            || haveChooseItem.getIsGive() == 1 || BaseUtil.isTuiOrTurn(haveChooseItem.getGoodsStatus()) || haveChooseItem.getGoodsStatus() == 2) {
                        continue;
                    }
                    if (haveChooseItem.isPreTG()) {
                        continue;
                    }
                    int quantityDscItemId = haveChooseItem.getGoods().getId(); //是否为数量折扣规则设置的商品Id
                    if (goodsId == quantityDscItemId) {
                        double item_amt = haveChooseItem.getOrgPayAmt();
                        double discount = qdp.getDiscount(); //几折优惠.
                        double full_ = (100 - discount) / 100;

                        double favor_amt_item = MathUtils.numberFormat(MathUtils.refinedCaculationMulti(item_amt, full_), 2);
                        if (haveChooseItem.isTG()) {
                            totalAmt = MathUtils.refinedCaculationAdd(totalAmt, favor_amt_item);
                            haveChooseItem.setJhtgDiscountAmount(MathUtils.refinedCaculationSubt(haveChooseItem.getJhtgDiscountAmount(), favor_amt_item));
                        }
                        haveChooseItem.setOrgPayAmt(MathUtils.refinedCaculationSubt(item_amt, favor_amt_item));

                        haveChooseItem.setFavorAmt(MathUtils.refinedCaculationAdd(haveChooseItem.getFavorAmt(), favor_amt_item));

                        LogUtil.I(haveChooseItem.getGoods().getGoods_name() + " quantity favor : " + favor_amt_item);

                        total_favor = MathUtils.refinedCaculationAdd(total_favor, favor_amt_item); //处理过后累计

                        FavorDetailEntity favorDetailEntity = new FavorDetailEntity();
                        favorDetailEntity.setPromIdEachItem(qdp.getId());
                        favorDetailEntity.setMemo("数量促销折扣优惠");
                        favorDetailEntity.setfQuantityEachItem(haveChooseItem.getAmount());//设置商品原数量
                        favorDetailEntity.setFavorType(1);//数量促销
                        favorDetailEntity.setFavorAmtEachItem(favor_amt_item); //优惠金额
                        favorDetailEntity.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.SL);
                        haveChooseItem.getFavorDetailEntities().add(favorDetailEntity);
                    }
                }
            }

        }

        LogUtil.D("total_favor>>" + total_favor);
        // The order totals take the summed favor of all goods at the end.
        checkGoods.setRealPrice(MathUtils.refinedCaculationSubt(checkGoods.getRealPrice(), total_favor)); //重新计算 实付
        checkGoods.setDiscountPrice(MathUtils.refinedCaculationAdd(total_favor, checkGoods.getDiscountPrice())); //重新计算 优惠的钱
    }

    /**
     * 梯度处理优惠
     *
     * @param qdp_split_same
     * @param checkGoods
     * @param haveChooseItems
     */
    private void caGoodScorpFavor(List<QuantityDscPromotion> qdp_split_same, HaveChooseCashingMessage checkGoods, List<HaveChooseItem> haveChooseItems) {
        // Type 1 tiers take money off the order totals first and then split it over the lines;
        // type 2 tiers are handled by caculateQuantityDsc.
        for (QuantityDscPromotion qdp : qdp_split_same) {
            LogUtil.I("参与数量促销：" + qdp.toString());
            if (qdp.getReduceType() == 1) {     //处理金额优惠
                double benefitTotal = qdp.getReduction();//此次优惠.

                // Base of the split: pay amounts of every cart line that takes part in this
                // promotion.
                double p_price = qpGoodsTotalAmt(haveChooseItems, qdp);//购物车所有参与数量促销的商品金额

                // The reduction cannot exceed that base.
                if (benefitTotal > p_price) {//判断优惠是否大于本次参与的商品
                    benefitTotal = p_price;
                }
                //处理实收总额
                LogUtil.I("优惠：" + benefitTotal);
                checkGoods.setRealPrice(MathUtils.refinedCaculationSubt(checkGoods.getRealPrice(), benefitTotal));//优惠金额，计算到总价
                checkGoods.setDiscountPrice(MathUtils.refinedCaculationAdd(benefitTotal, checkGoods.getDiscountPrice()));
                shareQuantityFavor(checkGoods, haveChooseItems, benefitTotal, qdp, p_price);
            } else if (qdp.getReduceType() == 2) {//折扣优惠
                caculateQuantityDsc(checkGoods, haveChooseItems, qdp);
            }
        }
    }

    /**
     * 几折优惠
     *
     * @param checkGoods
     * @param haveChooseItems
     * @param qdp
     */
    private void caculateQuantityDsc(HaveChooseCashingMessage checkGoods, List<HaveChooseItem> haveChooseItems, QuantityDscPromotion qdp) {

        // Takes the promotion's percentage off each eligible line and adds the sum to the order's
        // discount totals.
        double total_favor_amt = 0.0;

        double totalAmt = 0.0;

        for (HaveChooseItem haveChooseItem : haveChooseItems) {
            if (haveChooseItem.isPackDetail || haveChooseItem.isBuyGiveGoods || haveChooseItem.getIsGive() == 1 || BaseUtil.isTuiOrTurn(haveChooseItem.getGoodsStatus())
                    || haveChooseItem.getGoodsStatus() == 2) {
                continue;
            }
            if (haveChooseItem.isPreTG()) {
                continue;
            }
            // Outside sale mode, or in shelves mode, no line changes and the totals stay as they
            // are.
            if (isSaleMode && !shelvesMode) {
                if (BaseUtil.isNoCodeGoods(haveChooseItem.getGoods()) || !goodsCenter.isQPGoods(qdp, haveChooseItem.getGoods())) {
                    LogUtil.I(haveChooseItem.getGoods().getGoods_name() + "不参于数量促销");
                } else {
                    double item_amt = haveChooseItem.getOrgPayAmt();
                    double discount = qdp.getDiscount();

                    double full_ = (100 - discount) / 100;

                    // discount 90 on a line paying 35.50 takes 3.55 off.
                    double favor_amt_item = MathUtils.numberFormat(MathUtils.refinedCaculationMulti(item_amt, full_), 2);

                    if (haveChooseItem.isTG()) {
                        totalAmt = MathUtils.refinedCaculationAdd(totalAmt, favor_amt_item);
                        haveChooseItem.setJhtgDiscountAmount(MathUtils.refinedCaculationSubt(haveChooseItem.getJhtgDiscountAmount(), favor_amt_item));
                    }
                    haveChooseItem.setOrgPayAmt(MathUtils.refinedCaculationSubt(item_amt, favor_amt_item));//处理过实收总额

                    LogUtil.I(haveChooseItem.getGoods().getGoods_name() + " quantity favor : " + favor_amt_item);

                    double favor_amt_item_real = MathUtils.refinedCaculationAdd(haveChooseItem.getFavorAmt(), favor_amt_item);

                    haveChooseItem.setFavorAmt(favor_amt_item_real);

                    total_favor_amt = MathUtils.refinedCaculationAdd(total_favor_amt, favor_amt_item);

                    FavorDetailEntity favorDetailEntity = new FavorDetailEntity();
                    favorDetailEntity.setPromIdEachItem(qdp.getId());
                    favorDetailEntity.setMemo("数量促销折扣优惠");
                    favorDetailEntity.setfQuantityEachItem(haveChooseItem.getAmount());//设置商品原数量
                    favorDetailEntity.setFavorType(1);//数量促销
                    favorDetailEntity.setFavorAmtEachItem(favor_amt_item); //优惠金额
                    favorDetailEntity.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.SL);

                    haveChooseItem.getFavorDetailEntities().add(favorDetailEntity);
                }
            }

        }

        // Totals change only when something was taken off.
        if (total_favor_amt > 0) {
            LogUtil.D("total_favor_amt >>" + total_favor_amt);
            checkGoods.setRealPrice(MathUtils.refinedCaculationSubt(checkGoods.getRealPrice(), total_favor_amt));
            checkGoods.setDiscountPrice(MathUtils.refinedCaculationAdd(total_favor_amt, checkGoods.getDiscountPrice()));
        }

    }

    /**
     * 参与数量商品的总金额.
     *
     * @param haveChooseItems
     * @param qdp
     * @return
     */
    private double qpGoodsTotalAmt(List<HaveChooseItem> haveChooseItems, QuantityDscPromotion qdp) {
        // Pay amounts of lines in the promotion, leaving out package details, buy-give, given,
        // money-code, Tui/Turn, paid, pre-TG and no-code lines.
        double res = 0.0;
        for (HaveChooseItem hasChooseItem3 : haveChooseItems) {
            if (hasChooseItem3.isPackDetail || hasChooseItem3.isBuyGiveGoods
                    || hasChooseItem3.getIsGive() == 1 || hasChooseItem3.isMoneyCode
                    || BaseUtil.isTuiOrTurn(hasChooseItem3.getGoodsStatus()) || hasChooseItem3.getGoodsStatus() == 2) {
                continue;
            }
            if (hasChooseItem3.isPreTG()) {
                continue;
            }
            if (BaseUtil.isNoCodeGoods(hasChooseItem3.getGoods())) {
                continue;
            }
            if (goodsCenter.isQPGoods(qdp, hasChooseItem3.getGoods())) {    //参与数量促销的商品.
                res += hasChooseItem3.orgPayAmt;
            }
        }
        return res;
    }

    /**
     * 金额分摊参与数量促销商品
     *
     * @param checkGoods
     * @param haveChooseItems
     * @param benefitTotal
     * @param qdp
     * @param p_price
     */
    private void shareQuantityFavor(HaveChooseCashingMessage checkGoods, List<HaveChooseItem> haveChooseItems,
                                    double benefitTotal, QuantityDscPromotion qdp, double p_price) {
        // Splits a reduction over promotion lines by pay amount and records a favor detail for
        // each share.
        double full_amt = 0.0;
        double tg_amt = 0.0;
        for (int i = 0; i < haveChooseItems.size(); i++) {
            HaveChooseItem hasChooseItem2 = haveChooseItems.get(i);
            if (hasChooseItem2.isPackDetail || hasChooseItem2.isBuyGiveGoods ||
                    hasChooseItem2.getIsGive() == 1 || BaseUtil.isTuiOrTurn(hasChooseItem2.getGoodsStatus())
                    || hasChooseItem2.getGoodsStatus() == 2) {
                continue;
            }
            if (hasChooseItem2.isPreTG()) {
                continue;
            }

            if (isSaleMode && !shelvesMode) {
                if (!BaseUtil.isNoCodeGoods(hasChooseItem2.getGoods()) && goodsCenter.isQPGoods(qdp, hasChooseItem2.getGoods())) {//参与数量促销的商品.

                    // Share = pay amount × reduction / base, rounded to 2 places: 10 over three
                    // lines of 30 gives 3.33 each.
                    double item_favor = MathUtils.numberFormat(hasChooseItem2.getOrgPayAmt() * (benefitTotal / p_price), 2);//求出该商品要分摊的优惠
                    LogUtil.I(hasChooseItem2.getGoods().getGoods_name() + "分摊优惠：" + item_favor);

                    if (hasChooseItem2.isTG()) {
                        tg_amt = MathUtils.refinedCaculationAdd(tg_amt, item_favor);
                        hasChooseItem2.setJhtgDiscountAmount(MathUtils.refinedCaculationSubt(hasChooseItem2.getJhtgDiscountAmount(), item_favor));
                    }

                    full_amt = MathUtils.refinedCaculationAdd(full_amt, item_favor);//分摊优惠累计.
                    hasChooseItem2.setOrgPayAmt(MathUtils.refinedCaculationSubt(hasChooseItem2.getOrgPayAmt(), item_favor));
                    double favor_temp = MathUtils.refinedCaculationAdd(hasChooseItem2.getFavorAmt(), item_favor);
                    hasChooseItem2.setFavorAmt(favor_temp);

                    FavorDetailEntity favorDetailEntity = new FavorDetailEntity();
                    favorDetailEntity.setPromIdEachItem(qdp.getId());
                    favorDetailEntity.setMemo("数量促销优惠分摊");
                    favorDetailEntity.setfQuantityEachItem(hasChooseItem2.getAmount());//设置商品原数量
                    favorDetailEntity.setFavorType(1);//数量促销
                    favorDetailEntity.setFavorAmtEachItem(item_favor); //优惠金额(保留两位小数)
                    favorDetailEntity.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.SL);
                    hasChooseItem2.getFavorDetailEntities().add(favorDetailEntity);
                }
            }


        }

        // 9.99 applied out of 10 leaves 0.01, which goes to the first promotion line whose favor
        // stays within its original total, with its own detail.
        if (full_amt != benefitTotal) { //分摊不完整处理.
            LogUtil.E("分摊出错了！！ amt:" + benefitTotal + "| full:" + full_amt);

            //将多余的优惠汇总至某一个商品上.
            double resetBenefit = MathUtils.refinedCaculationSubt(benefitTotal, full_amt);
            for (int index = 0; index < haveChooseItems.size(); index++) {
                HaveChooseItem hasChooseItem2 = haveChooseItems.get(index);
                if (hasChooseItem2.isPackDetail || hasChooseItem2.isBuyGiveGoods ||
                        hasChooseItem2.getIsGive() == 1 || BaseUtil.isTuiOrTurn(hasChooseItem2.getGoodsStatus())
                        || hasChooseItem2.getGoodsStatus() == 2) {
                    continue;
                }
                if (hasChooseItem2.isPreTG()) {
                    continue;
                }
                if (!BaseUtil.isNoCodeGoods(hasChooseItem2.getGoods()) && goodsCenter.isQPGoods(qdp, hasChooseItem2.getGoods())) { //参与数量促销的商品.

                    double v = MathUtils.refinedCaculationAdd(hasChooseItem2.getFavorAmt(), resetBenefit);
                    double totalPay = hasChooseItem2.orgTotalAmt;
                    if (v > totalPay) {
                        continue;
                    }
                    hasChooseItem2.setFavorAmt(v);
                    hasChooseItem2.setOrgPayAmt(MathUtils.refinedCaculationSubt(hasChooseItem2.getOrgPayAmt(), resetBenefit));

                    FavorDetailEntity favorDetailEntity = new FavorDetailEntity();
                    favorDetailEntity.setPromIdEachItem(qdp.getId());
                    favorDetailEntity.setMemo("数量促销优惠分摊补足");
                    favorDetailEntity.setfQuantityEachItem(hasChooseItem2.getAmount());//设置商品原数量
                    favorDetailEntity.setFavorType(1);//数量促销
                    favorDetailEntity.setFavorAmtEachItem(resetBenefit); //优惠金额
                    favorDetailEntity.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.SL);
                    hasChooseItem2.getFavorDetailEntities().add(favorDetailEntity);
                    break;//成功分摊
                }
            }
        }
    }

    /**
     * 类型梯度优惠，每件商品数量不相同的汇总数量.
     *
     * @param hasChooseItems
     * @param quantity_dsc
     * @return
     */
    private double statisticGoodsNumNotSame(List<HaveChooseItem> hasChooseItems, QuantityDscPromotion quantity_dsc) {
        //参与数量促销的商品
        double item_temp_num = 0.0;
        //统计该梯度商品数量.同类型不问规格，用同一个数量区间相同折扣.
        for (HaveChooseItem hasChooseItem : hasChooseItems) {
            // Total units of lines in the promotion, leaving out package details, buy-give, given,
            // no-code, paid, Tui/Turn and pre-TG lines.
            if (hasChooseItem.isPackDetail || hasChooseItem.isBuyGiveGoods ||
                    hasChooseItem.getIsGive() == 1 || BaseUtil.isNoCodeGoods(hasChooseItem.getGoods())
                    || hasChooseItem.getGoodsStatus() == 2 || BaseUtil.isTuiOrTurn(hasChooseItem.getGoodsStatus())) {
                continue;
            }
            if (hasChooseItem.isPreTG()) {
                continue;
            }

            if (goodsCenter.isQPGoods(quantity_dsc, hasChooseItem.getGoods())) {
                item_temp_num = MathUtils.refinedCaculationAdd(item_temp_num, hasChooseItem.getAmount());
            }
        }
        return item_temp_num;
    }

    /**
     * 计算购买数量
     */

    private Map<Integer, Double> statisticGoodsNumMustSame(List<HaveChooseItem> models, QuantityDscPromotion quantityDscPromotion) {
        // Units per goods id over the same eligible lines: two lines of goods 7 with 2 and 3 units
        // give {7: 5}.
        Map<Integer, Double> goodsNums = new HashMap<>();
        for (HaveChooseItem item : models) {
            if (item.isPackDetail)
                continue;
            if (item.isBuyGiveGoods)
                continue;
            if (item.getIsGive() == 1)
                continue;
            if (BaseUtil.isNoCodeGoods(item.getGoods()))
                continue;
            if (item.getGoodsStatus() == 2)
                continue;
            if (BaseUtil.isTuiOrTurn(item.getGoodsStatus()))
                continue;
            if (item.isPreTG())
                continue;
            if (goodsCenter.isQPGoods(quantityDscPromotion, item.getGoods())) {
                int goodsId = item.getGoods().getId();
                double num = item.getAmount();
                Double existNum = goodsNums.get(goodsId);
                if (existNum == null) {
                    goodsNums.put(goodsId, num);
                }else{
                    double expectNum = MathUtils.refinedCaculationAdd(existNum, num);
                    goodsNums.put(goodsId, expectNum);
                }
            }
        }
        return goodsNums;
    }

    /**
     * 计算整单满减额
     */
    private double statisticFullAmt(HaveChooseCashingMessage client, MainProm mp) {
        // Pay amounts of lines in the whole-order promotion, leaving out Tui/Turn, paid, no-code
        // and TG lines; outside sale mode or in shelves mode the result is 0.
        LogUtil.D("mp : " + mp.toString());
        double sumFullAmt = 0.00;
        for (HaveChooseItem model : client.getHaveChooseItems()) {
            if (BaseUtil.isTuiOrTurn(model.getGoodsStatus()))// 退货或取消的商品不参与
                continue;
            if (model.getGoodsStatus() == 2)
                continue;
            if (!isSaleMode || shelvesMode)// 非营业模式，不参与整单优惠
                continue;
            if (BaseUtil.isNoCodeGoods(model.getGoods()))
                continue;
            if (goodsCenter.isQPGoods(mp, model.getGoods())) {
                if (model.isTG()) {
                    // 团购商品不计入满减金额
                    continue;
                }

                sumFullAmt = MathUtils.refinedCaculationAdd(sumFullAmt, model.getOrgPayAmt());
            }
        }
        return sumFullAmt;
    }

    private void statisticFullAmtMark(HaveChooseCashingMessage client, MainProm mp) {
        LogUtil.D("mp : " + mp.toString());
        for (HaveChooseItem model : client.getHaveChooseItems()) {
            if (BaseUtil.isTuiOrTurn(model.getGoodsStatus()))// 退货或取消的商品不参与
                continue;
            if (model.getGoodsStatus() == 2)
                continue;
            if (!isSaleMode || shelvesMode)// 非营业模式，不参与整单优惠
                continue;

            if (BaseUtil.isNoCodeGoods(model.getGoods()))
                continue;
            if (goodsCenter.isQPGoods(mp, model.getGoods())) {
                if (model.isPreTG()) {
                    continue;
                }
            }
        }
    }

    /**
     * 整单折扣保存分摊优惠
     *
     * @param modelList 参与分摊的商品
     * @param mp        整单活动
     */
    private double jsDscFavor(HaveChooseCashingMessage message, List<HaveChooseItem> modelList, MainProm mp) {
        // Percentage discount per qualifying line, recorded as a whole-order favor detail; the
        // lines themselves carry no fixed total, so no leftover pass follows.
        double sum = 0;
        double jhtgTotal = 0.0;
        for (HaveChooseItem model : modelList) {
            if (BaseUtil.isTuiOrTurn(model.getGoodsStatus()))
                continue;
            if (model.getGoodsStatus() == 2)
                continue;
            if (!isSaleMode || shelvesMode)// 非营业模式，不参与整单优惠
                continue;
            if (BaseUtil.isNoCodeGoods(model.getGoods()))
                continue;
            if (goodsCenter.isQPGoods(mp, model.getGoods())) {
                if (model.isTG()) {
                    // 团购商品不参与
                    continue;
                }
                // dscNum 90 on a line paying 35.50 gives 3.55 off after rounding to 2 places.
                double realItemFavAmt = MathUtils.refinedCaculationMulti(model.getOrgPayAmt(), (100.0 - mp.getDscNum()) / 100.0);
                realItemFavAmt = MathUtils.numberFormat(realItemFavAmt, 2);
                if (model.isTG()) {
                    jhtgTotal = MathUtils.refinedCaculationAdd(jhtgTotal, realItemFavAmt);
                    model.setJhtgDiscountAmount(MathUtils.refinedCaculationSubt(model.getJhtgDiscountAmount(), realItemFavAmt));
                }
                sum = MathUtils.refinedCaculationAdd(sum, realItemFavAmt);

                // 优惠分摊
                model.setFavorAmt(MathUtils.refinedCaculationAdd(model.getFavorAmt(), realItemFavAmt));
                model.setOrgPayAmt(MathUtils.refinedCaculationSubt(model.getOrgPayAmt(), realItemFavAmt));
                FavorDetailEntity favor = new FavorDetailEntity();
                favor.setPromIdEachItem(mp.getId());
                favor.setMemo("整单折扣优惠分摊");
                favor.setfQuantityEachItem(model.getAmount());// 优惠明细中记录商品数量
                favor.setFavorType(1);
                favor.setFavorAmtEachItem(realItemFavAmt);
                favor.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.MAIN);
                model.getFavorDetailEntities().add(favor);
            }

        }
        return sum;
    }

    /**
     * 分摊整单满减优惠
     *
     * @param models     参与分摊的商品
     * @param mp         整单活动
     * @param dscAmt     待分摊的优惠总额
     * @param sumFullAmt 参与分摊的商品总金额
     */
    private void jsDscFavor(final HaveChooseCashingMessage message, final List<HaveChooseItem> models, final MainProm mp, final double dscAmt, final double sumFullAmt) {
        // Splits a fixed whole-order favor by each line's share of sumFullAmt; package details and
        // TG lines are left out.
        double sumDsc = 0;
        double jhtgTotal = 0.0;
        for (HaveChooseItem model : models) {
            if (BaseUtil.isTuiOrTurn(model.getGoodsStatus()))
                continue;
            if (model.getGoodsStatus() == 2)
                continue;
            if (model.isPackDetail)// 套餐明细 不参与优惠
                continue;
            if (!isSaleMode || shelvesMode)// 非营业模式，不参与整单优惠
                continue;
            if (BaseUtil.isNoCodeGoods(model.getGoods()))
                continue;
            if (!goodsCenter.isQPGoods(mp, model.getGoods())) {
                continue;
            }

            if (model.isTG()) // 团购商品不参与
                continue;

            // 20 over three lines of 30 gives about 6.67 each, 20.01 in all.
            double realItemFavAmt = MathUtils.refinedCaculationMulti(MathUtils.refinedCaculationDivi(model.getOrgPayAmt(), sumFullAmt, 8, 4), dscAmt);
            realItemFavAmt = MathUtils.numberFormat(realItemFavAmt, 2);
            if (model.isTG()) {
                jhtgTotal = MathUtils.refinedCaculationAdd(jhtgTotal, realItemFavAmt);
                model.setJhtgDiscountAmount(MathUtils.refinedCaculationSubt(model.getJhtgDiscountAmount(), realItemFavAmt));
            }
            sumDsc = MathUtils.refinedCaculationAdd(sumDsc, realItemFavAmt);

            // 优惠分摊
            model.setFavorAmt(MathUtils.refinedCaculationAdd(model.getFavorAmt(), realItemFavAmt));
            model.setOrgPayAmt(MathUtils.refinedCaculationSubt(model.getOrgPayAmt(), realItemFavAmt));
            FavorDetailEntity favor = new FavorDetailEntity();
            favor.setPromIdEachItem(mp.getId());
            favor.setMemo("整单满减优惠分摊");
            favor.setfQuantityEachItem(model.getAmount());// 优惠明细中记录商品数量
            favor.setFavorType(1);
            favor.setFavorAmtEachItem(realItemFavAmt);
            favor.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.MAIN);
            model.getFavorDetailEntities().add(favor);
        }

        // The leftover may be negative: in that example -0.01 goes to the first qualifying line
        // whose favor stays within its original total, lowering its share to 6.66.
        if (dscAmt != sumDsc) {
            LogUtil.E("分摊出错了！！ amt:" + dscAmt + "| full:" + sumDsc);
            double subAmt = MathUtils.refinedCaculationSubt(dscAmt, sumDsc);// 补分份额(有正负)
            for (HaveChooseItem model : models) {
                if (BaseUtil.isTuiOrTurn(model.getGoodsStatus()))
                    continue;
                if (model.getGoodsStatus() == 2)
                    continue;
                if (model.isPackDetail)// 套餐明细 不参与优惠
                    continue;
                if (!isSaleMode || shelvesMode)// 非营业模式，不参与整单优惠
                    continue;
                if (BaseUtil.isNoCodeGoods(model.getGoods()))
                    continue;
                if (!goodsCenter.isQPGoods(mp, model.getGoods())) {
                    continue;
                }

                if (model.isTG()) // 团购商品不参与
                    continue;

                double expectFavor = MathUtils.refinedCaculationAdd(model.getFavorAmt(), subAmt);
                if (expectFavor > model.orgTotalAmt)// 优惠金额不能超过单品金额
                    continue;
                if (model.isTG()) {
                    jhtgTotal = MathUtils.refinedCaculationAdd(jhtgTotal, subAmt);
                    model.setJhtgDiscountAmount(MathUtils.refinedCaculationSubt(model.getJhtgDiscountAmount(), subAmt));
                }
                FavorDetailEntity favor = new FavorDetailEntity();
                favor.setPromIdEachItem(mp.getId());
                favor.setMemo("整单满减优惠分摊补足");
                favor.setfQuantityEachItem(model.getAmount());// 优惠明细中记录商品数量
                favor.setFavorType(1);
                favor.setFavorAmtEachItem(subAmt);
                favor.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.MAIN);
                model.getFavorDetailEntities().add(favor);
                model.setFavorAmt(expectFavor);
                model.setOrgPayAmt(MathUtils.refinedCaculationSubt(model.getOrgPayAmt(), subAmt));
                break;
            }
        }
    }

    /**
     * Manual whole-order favor: each allowed line gets its share of apportionAmount by its pay
     * amount without spec price over originAmount, recorded as type 3 with promotion id 0.
     */
    void apportionFavor(final boolean onlyCarNor, final List<HaveChooseItem> sendChooselist, final double apportionAmount, final double originAmount) {
        double sumDsc = 0;


        double jhtgTotal = 0.0;
        for (HaveChooseItem model : sendChooselist) {
            // isAllowDscItem decides eligibility; onlyCarNor false also leaves out paid and
            // non-discountable goods.
            if (!isAllowDscItem(onlyCarNor, model))
                continue;
            double favorSpecialPrice = model.getSpec_price();

            // 去除特殊价格部分后，按其占参与分摊总金额的比例计算分摊额
            double favorBasic = MathUtils.refinedCaculationSubt(model.getOrgPayAmt(), favorSpecialPrice);

            // Pay 30 with spec 5 over an origin of 100 gives 0.25; with 20 to share the line gets
            // 5.00.
            double result = MathUtils.refinedCaculationDivi(favorBasic,
                    originAmount, 8, 4);
            LogUtil.D("百分比：" + result);
            double favor = MathUtils.refinedCaculationMulti(result, apportionAmount);
            favor = MathUtils.numberFormat(favor, 2);
            // Shares that round to 0 leave the line without a favor detail.
            if (favor == 0.0) {
                // if favor round down to 0, we shall not add into detail
                continue;
            }
            if (model.isTG()) {
                jhtgTotal = MathUtils.refinedCaculationAdd(jhtgTotal, favor);
                model.setJhtgDiscountAmount(MathUtils.refinedCaculationSubt(model.getJhtgDiscountAmount(), favor));
            }
            sumDsc = MathUtils.refinedCaculationAdd(sumDsc, favor);

            // apportion the favors
            model.setFavorAmt(MathUtils.refinedCaculationAdd(model.getFavorAmt(), favor));
            model.setOrgPayAmt(MathUtils.refinedCaculationSubt(model.getOrgPayAmt(), favor));
            FavorDetailEntity favEntity = new FavorDetailEntity();
            favEntity.setPromIdEachItem(0L);
            favEntity.setMemo("手工整单优惠分摊");
            favEntity.setfQuantityEachItem(model.getAmount());// 优惠明细中记录商品数量
            favEntity.setFavorType(3);
            favEntity.setFavorAmtEachItem(favor);
            favEntity.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.SMZ);
            model.getFavorDetailEntities().add(favEntity);

        }

        // Any difference from rounding goes to the first allowed line whose favor stays within its
        // original total, with its own detail.
        if (apportionAmount != sumDsc) {
            LogUtil.E("分摊出错了！！ amt:" + apportionAmount + "| full:" + sumDsc);
            double subAmt = MathUtils.refinedCaculationSubt(apportionAmount, sumDsc);// 补分份额
            for (HaveChooseItem model : sendChooselist) {
                if (!isAllowDscItem(onlyCarNor, model))
                    continue;
                double expectFavor = MathUtils.refinedCaculationAdd(model.getFavorAmt(), subAmt);
                if (expectFavor > model.orgTotalAmt)// 优惠金额不能超过单品金额
                    continue;

                model.setOrgPayAmt(MathUtils.refinedCaculationSubt(model.getOrgPayAmt(), subAmt));
                if (model.isTG()) {
                    jhtgTotal = MathUtils.refinedCaculationAdd(jhtgTotal, subAmt);
                    model.setJhtgDiscountAmount(MathUtils.refinedCaculationSubt(model.getJhtgDiscountAmount(), subAmt));
                }

                // add to favor detail
                FavorDetailEntity favEntity = new FavorDetailEntity();
                favEntity.setPromIdEachItem(0L);
                favEntity.setMemo("手工整单优惠分摊补足");
                favEntity.setfQuantityEachItem(model.getAmount());// 优惠明细中记录商品数量
                favEntity.setFavorType(3);
                favEntity.setFavorAmtEachItem(subAmt);
                favEntity.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.SMZ);
                model.getFavorDetailEntities().add(favEntity);
                model.setFavorAmt(expectFavor);

                break;
            }
        }

    }

    /**
     * 判断指定商品是否允许参入手工优惠分摊
     *
     * @param onlyCarNor 为false时,只允许未售出且可打折的商品进行优惠
     * @param model      目标商品
     * @return 是否允许
     */
    private boolean isAllowDscItem(final boolean onlyCarNor, final HaveChooseItem model) {
        // Lines without goods, Tui/Turn, paid, package-detail and pre-TG lines are never allowed,
        // nor is any line outside sale mode or in shelves mode.
        if(model == null || model.getGoods() == null)
            return false;
        if(!onlyCarNor){
            boolean onlySaledgoods = model.getGoodsStatus() == 2;
            boolean canCheckout = model.getGoods().getIsDiscount() == 1;
            if(onlySaledgoods || !canCheckout){
                return false;
            }
        }
        if (BaseUtil.isTuiOrTurn(model.getGoodsStatus()))
            return false;
        if (model.getGoodsStatus() == 2)
            return false;
        if (model.isPackDetail)// 套餐明细 不参与优惠
            return false;
        if (!isSaleMode || shelvesMode)// 非营业模式，不参与整单优惠
            return false;
        if (model.isPreTG())// 团购商品不参与优惠
            return false;
        return true;
    }

    /**
     * Recomputes prices after a member change. An empty cart returns at once; HSJ builds
     * recalculate with the new member and return.
     */
    protected void setCarGoodsWhenMemChange(HaveChooseCashingMessage client, Membership mem) throws Exception {

        List<HaveChooseItem> models = client.getHaveChooseItems();
        if (models.isEmpty()) {// 购物车为空则不需要处理
            return;
        }
        LogUtil.I("***********重设商品价格");

        if (FlavorUtil.isHSJ()) {
            caculate(mem, client);
            LogUtil.I("***********重设商品价格结束");
            return;
        }

        // 获取当前运行的促销活动
        List<BasePromotion> liProms = getRunningProms();
        if (liProms == null) {
            LogUtil.E("runningProms is null");
        }

        LogUtil.I("会员是否登录：" + (mem != null));
        // 重设商品信息
        for (HaveChooseItem model : models) {
            // Package details, Tui/Turn and pre-TG lines keep their prices, and lines without
            // goods are skipped.
            if (model.isPackDetail)
                continue;
            if (BaseUtil.isTuiOrTurn(model.getGoodsStatus()))
                continue;
            if (model.isPreTG()) {// 团购商品信息不需要重算
                continue;
            }

            Goods goods = model.Goods;
            if (goods == null) {
                LogUtil.E("goods is null,just continue");
                continue;
            }
            if (FlavorUtil.isHSJ() && "1".equals(model.getGoods().getSaleModel())) {
                continue;
            }

            int goodsId = goods.getId();
            String goodsName = goods.getGoods_name();
            // With no running promotions the goods' promotion fields are left as they were;
            // otherwise they are cleared and reassigned.
            if (liProms != null && !liProms.isEmpty()) {
                // 清空商品的活动信息后重新赋值
                goods.setSpecialPrice(0.0);
                goods.setIsSpecialGood(0);
                goods.setSingleProm(null);
                goods.setFullReduceProm(null);
                goods.setOddEvenProm(null);
                goods.setBuyGiveProm(null);
                goods.setPartiQP(false);
                goods.setQpId(0);
                // The first quantity promotion, in getRunningProms order, that applies to the
                // member and includes the goods sets its quantity-promotion flag and id.
                for (BasePromotion bProm : liProms) {
                    if (bProm instanceof QuantityDscPromotion) {
                        boolean mark = PromtionManager.checkProCustomer(bProm, mem);
                        if (mark) {
                            QuantityDscPromotion qProm = (QuantityDscPromotion) bProm;
                            if (goodsCenter.isQPGoods(qProm, goods)) {
                                goods.setPartiQP(true);
                                goods.setQpId(qProm.getId());
                                break;
                            }
                        }
                    }
                }

                // The first matching single, full-reduce, odd-even or buy-give promotion for this
                // goods and member is attached and the loop stops, so a goods gets at most one of
                // these four.
                for (BasePromotion bProm : liProms) {
                    boolean mark = PromtionManager.checkProCustomer(bProm, mem);
                    if (bProm instanceof SingleProm) {
                        SingleProm sprom = (SingleProm) bProm;
                        if (sprom.getBuyGoodsId() == goodsId) {
                            if (mark) {
                                LogUtil.D(goodsName + "商品享受单品促销,价格：" + sprom.getPromAmt());
                                goods.setSpecialPrice(sprom.getPromAmt());
                                goods.setIsSpecialGood(1);
                                goods.setSingleProm(sprom);
                                break;
                            }
                        }
                    } else if (bProm instanceof SingleFullReduceProm) {
                        SingleFullReduceProm sfprom = (SingleFullReduceProm) bProm;
                        if (sfprom.getBuyGoodsId() == goodsId) {
                            if (mark) {
                                LogUtil.D(goodsName + "商品享受单品满减");
                                goods.setFullReduceProm(sfprom);
                                break;
                            }
                        }
                    } else if (bProm instanceof OddEvenProm) {
                        OddEvenProm oeProm = (OddEvenProm) bProm;
                        if (oeProm.getBuyGoodsId() == goodsId) {
                            if (mark) {
                                LogUtil.D(goodsName + "商品享受奇偶促销优惠");
                                goods.setOddEvenProm(oeProm);
                                break;
                            }
                        }
                    } else if (bProm instanceof BuyGiveProm) {
                        BuyGiveProm buyGiveProm = (BuyGiveProm) bProm;
                        if (buyGiveProm.getBuyGoodsId() == goodsId) {
                            if (mark && !model.isPreTG())
                            {
                                LogUtil.D(goodsName + "商品享受买赠促销优惠");
                                goods.setBuyGiveProm(buyGiveProm);
                                break;
                            }
                        }
                    }
                }
            }

            LogUtil.I(goodsName + "促销价：" + goods.getSpecialPrice());
            LogUtil.I(goodsName + "原价：" + goods.getSale_price());
            LogUtil.I(goodsName + "改价价格：" + model.manualPrice);
            LogUtil.I(goodsName + "会员价：" + goods.getVipDis());

            // The manual price passed on keeps a repriced line's price through the member change.
            double finalPrice = model.manualPrice;
            // Packages need a per-unit add price on the goods before pricing: a line add price of
            // 6 on 3 units gives 2.
            if (model.getIsPackage() == 1) {
                goods.setPackAddPrice(MathUtils.refinedCaculationDivi(model.getPackageDetailAddPrice(), model.getAmount()));// 重设包装明细附加价，用于计算商品的真实价格
            }

            double real_price = BaseUtil.getRealPriceForCpos(goods, mem, finalPrice);
            // Money-code lines keep their value: price = pay amount / amount at 2 digits, so 9.90
            // for 3 units gives 3.30.
            if (model.isMoneyCode) {
                // 金额码商品以原实际金额重算价格
                LogUtil.I("金额码特殊处理一下real price:" + real_price);
                real_price = MathUtils.refinedCaculationDivi(model.getOrgPayAmt(), model.getAmount(), 2);
            }

            LogUtil.I("会员重算real price:" + real_price);
            model.setRealPrice(real_price);
        }

        LogUtil.I("***********重设商品价格结束");
    }

    /**
     * In shelves mode a pulled order is written to the shelves copy; otherwise nothing is done.
     */
    @Override
    public void onPullOrder(HaveChooseCashingMessage client, List<HaveChooseItem> totalGoods, boolean isShelvesMode) {
        if (isShelvesMode)
            updateShelvesOrder(client, totalGoods);
    }

    /**
     * Applies successful group-buy vouchers to matching lines already in the cart.
     */
    public ErrReporter jhtgSkuPay(HaveChooseCashingMessage client, JhtgEventBean bean) {
        ErrReporter report = dealJhtgSkuPay(client, bean, false);

        return report;
    }

    /**
     * 以预占方式处理团购支付
     */
    public ErrReporter jhtgSkuPayPre(HaveChooseCashingMessage client, JhtgEventBean bean) {
        // Adds new voucher lines instead of matching existing ones.
        return dealJhtgSkuPay(client, bean, true);
    }

	/**
	 * Scales a line, and its expanded details, to changeNum, the same per-unit way as changeNum.
	 * Returns null on success or the reporter with err 81 when cloning a detail fails.
	 */
	private static ErrReporter changeNumberForJHTG(int scale, double changeNum, final HaveChooseItem item,
			List<HaveChooseItem> oldPackAppend, List<HaveChooseItem> newPackAppend,
			List<HaveChooseItem> remain,
			ErrReporter reporter) {
		// numLength 0 rounds through save1 and 1 through save2, like changeNum.
		if (scale == 0){
			changeNum = Double.parseDouble(MathUtils.save1(changeNum));
		}else if (scale == 1){
			changeNum = Double.parseDouble(MathUtils.save2(changeNum));
		}
		Goods goods = item.getGoods();
		double specPrice = item.getSpec_price();
		// A positive spec price is rescaled per unit, except for weighed goods that are not
		// money-code.
		if (specPrice>0){
			boolean depercate = false;
			boolean isDepercate = (goods.getTo_weigh() == 1);
			if (isDepercate && !item.isMoneyCode){
				depercate = true;
			}
			if (depercate == false){
				specPrice = MathUtils.refinedCaculationDivi(specPrice, item.getAmount());
				
				specPrice = MathUtils.refinedCaculationMulti(specPrice, changeNum);
				item.setSpec_price(specPrice);
			}
		}
		// Package add price and detail spec prices are rescaled the same way.
		if (item.isPackage == 1){
			double spec_price_packAdd = MathUtils.refinedCaculationDivi(item.getPackageDetailAddPrice(), item.getAmount());
			if (spec_price_packAdd > 0){
				spec_price_packAdd = MathUtils.refinedCaculationMulti(spec_price_packAdd, changeNum);
				item.setPackageDetailAddPrice(spec_price_packAdd);
			}
			List<PackageGoods> detail = item.getPackDetailList();
			for (PackageGoods packageGoods : detail) {
				double temp = packageGoods.getSpecPrice();
				temp = MathUtils.refinedCaculationDivi(temp, item.getAmount());
				LogUtil.I("口味明细单价：" + temp);
				temp = MathUtils.refinedCaculationMulti(temp, changeNum);
				packageGoods.setSpecPrice(temp);
			}
			
			boolean hasOldPackAppend = item.isPackExpand();
			// Each expanded detail is rescaled; with newPackAppend given, a clone of it is added
			// there, otherwise the detail is re-parented to this line and put in remain.
			if (hasOldPackAppend){
				for (HaveChooseItem aoit : oldPackAppend) {
					double newAmount = MathUtils.refinedCaculationDivi(aoit.getAmount(), item.getAmount());
					double spec_price = MathUtils.refinedCaculationDivi(aoit.getSpec_price(), item.getAmount());
					double packageDetailAddPrice = MathUtils.refinedCaculationDivi(aoit.getPackageDetailAddPrice(), item.getAmount());
					aoit.setAmount(MathUtils.refinedCaculationMulti(newAmount, changeNum));
					aoit.setSpec_price(MathUtils.refinedCaculationMulti(spec_price, changeNum));
					aoit.setPackageDetailAddPrice(MathUtils.refinedCaculationMulti(packageDetailAddPrice, changeNum));
					if (newPackAppend != null){
						try {
							HaveChooseItem haveChooseItemNew = aoit.clone();
							newPackAppend.add(haveChooseItemNew);
						} catch (Exception e) {
							LogUtil.w("聚合团购商品券核销后：添加商品或者计算之类的出错了，回滚，撤销券 ---> \n" , e);
							reporter.setErr(81);
							reporter.setDescription("聚合团购商品券核销后：添加商品或者计算之类的出错了，回滚，撤销券");
							return reporter;
						}
					}else{
						aoit.setPackDetailParent(item);
						remain.add(aoit);
					}
					
				}
			}
		}
		LogUtil.I("团购券拆分改数： "+changeNum);
		// A xiaoJi price (not -1) is rescaled per unit at 2 digits.
		if (item.getXiaoJiInput() != -1){
			double xiaoji = item.getXiaoJiInput();
			xiaoji = MathUtils.refinedCaculationDivi(xiaoji, item.getAmount(), 2);
			xiaoji = MathUtils.refinedCaculationMulti(xiaoji, changeNum);
			item.setXiaoJiInput(xiaoji);
		}
		
		// The amount is set last because every division above uses the old amount.
		item.setAmount(changeNum);
		return null;

	}

	private ErrReporter dealJhtgSkuPay(final HaveChooseCashingMessage curCash,
									   final JhtgEventBean jhtgEventBean, boolean isPreExit){
        ErrReporter reporter = new ErrReporter();
        reporter.setErr(0);
        JHTGPrepareSkuInfo skuInfo = jhtgEventBean.getSkuInfo();
        String thirdSkuId = skuInfo.getThirdSkuId();

        List<VoucherItemData> successVoucherList = jhtgEventBean.getSuccessVoucherList();
        int skuNum = jhtgEventBean.getSkuNum();//购买数量



        // Pre mode adds one new line per voucher: all but the last through the Only methods,
        // without recalculation, and the last through addPackage or addGoods, which recalculate
        // and persist.
        if (isPreExit){
            //如果是从预买单出来
            Goods goods = jhtgEventBean.getSkuGoods();
            ContentValues cv = new ContentValues();
            ConfigBean configBean = BaseUtil.getSaleConfig();
            double addPriceAmt;
            // Packages with option groups return err 33 with empty values under "cv".
            if ("1".equals(goods.getIsPackage())){
                PackageInfo packageInfo = PackageFinder.getPackInfoById(goods.getId());
                ErrReporter addPackage;
                if (packageInfo.isExistMuilteGroup()){
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("cv", cv);
                    reporter.setBundle(bundle);
                    reporter.setErr(33);
                    reporter.setDescription("选择套餐可选组");
                    return reporter;
                }else{
                    //如果非多选组套餐
                    addPriceAmt = packageInfo.getAddPriceAmt();
                    for (int j = 0; j < successVoucherList.size() - 1; j++) {
                        putPackage2CarOnly(goods, skuNum, addPriceAmt, packageInfo.getAllPGoods(),
                                successVoucherList.get(j));
                    }
                    addPackage = addPackage(reporter, goods,
                            skuNum, addPriceAmt, packageInfo.getAllPGoods(), configBean, cv,
                            successVoucherList.get(successVoucherList.size() - 1));
                    return addPackage;
                }
            }else{
                // Plain goods use the member price and skuNum as amount for each voucher line.
                double realPriceForCpos = BaseUtil.getRealPriceForCpos(goods, curCash.getMs1(), -1);
                for (int j = 0; j < successVoucherList.size() - 1; j++) {
                    insertGoods2CarOnly(curCash, goods, curCash.getHaveChooseItems(),
                            skuNum, 0, realPriceForCpos, MathUtils.refinedCaculationMulti(realPriceForCpos, skuNum),
                            successVoucherList.get(j));
                }
                ErrReporter addGoods = addGoods(false, false, goods, skuNum, configBean, cv,
                        successVoucherList.get(successVoucherList.size() - 1));
                return addGoods;
            }
        }

        // Split-off voucher lines are collected here and appended to the cart after the loop.
        List<HaveChooseItem> newAddItems = new ArrayList<>();
        for (VoucherItemData voucherItemData : successVoucherList) {
            List<HaveChooseItem> haveChooseItems = curCash.getHaveChooseItems();
            // For each voucher the first matching line is handled and the search then stops.
            for (int i = 0; i < haveChooseItems.size(); i++) {
                HaveChooseItem item = haveChooseItems.get(i);

                final boolean haveChooseItemMatchedSkuInfo = JHTGPayUtils.isHaveChooseItemMatchedSkuInfo(item, skuInfo, true);
                if (haveChooseItemMatchedSkuInfo){
                    //相同的商品

                    if (item.getAmount() == skuNum){
                        //用券
                        item.setTG(true);
                        // A line whose amount equals skuNum becomes a used voucher line (TG but
                        // not pre-TG) with its promotions cleared.
                        item.setPreTG(false);
                        item.setVoucherItemData(voucherItemData);
                        resetGoodsProm(item.Goods);
                        break;
                    }else{
                        // A line smaller than skuNum cannot take the voucher, and the search for
                        // that voucher ends.
                        if (item.getAmount() < skuNum){
                            break;
                        }else{
                            //item元素分为两个，一个用券的，一个原价的
                            ArrayList<HaveChooseItem> list = new ArrayList<>();
                            ArrayList<HaveChooseItem> padDetail = new ArrayList<>();
                            //添加套餐明细
                            if (item.isPackage == 1) {
                                List<HaveChooseItem> packDetailList = CalculationGoods.findPackDetailByParent(haveChooseItems, item);
                                padDetail.addAll(packDetailList);
                            }
                            // A larger line is split: amount 5 with skuNum 2 keeps 3 on the
                            // original line, and a clone of that line is then scaled to 2 and
                            // carries the voucher.
                            double remainOld = MathUtils.refinedCaculationSubt(item.getAmount(), skuNum);
                            int numLength = BaseUtil.getSaleConfig().getNumLength();
                            // Existing details are scaled to the remaining amount and their clones
                            // collected in list for the new line.
                            final ErrReporter errReporter1 = changeNumberForJHTG(numLength, remainOld, item, padDetail, list,
                                    null, reporter);
                            if (errReporter1 != null){
                                //异常
                                return errReporter1;
                            }
                            try {
                                //第二个元素
                                HaveChooseItem haveChooseItemNew = item.clone();
                                haveChooseItemNew.setTG(true);
                                haveChooseItemNew.setPreTG(false);
                                haveChooseItemNew.setVoucherItemData(voucherItemData);
                                resetGoodsProm(haveChooseItemNew.Goods);
                                newAddItems.add(haveChooseItemNew);
                                // The cloned details are scaled to skuNum, re-parented to the new
                                // line and added to newAddItems after it.
                                final ErrReporter errReporter = changeNumberForJHTG(numLength, skuNum, haveChooseItemNew, list, null,
                                        newAddItems, reporter);
                                if (errReporter != null){
                                    //异常
                                    return errReporter;
                                }
                                break;
                            } catch (Exception e) {
                                LogUtil.w("聚合团购商品券核销后：添加商品或者计算之类的出错了，回滚，撤销券 ---> \n" , e);
                                reporter.setErr(81);
                                reporter.setDescription("聚合团购商品券核销后：添加商品或者计算之类的出错了，回滚，撤销券");
                                return reporter;
                            }
                        }
                    }
                }
            }
        }

        // New lines go to the end of the list whatever the add-to-top setting.
        curCash.getHaveChooseItems().addAll(newAddItems);
        curCash.setCalculateMain(true);
        GoodsAndCashCenter.i().checkLimitQuantity(curCash);
        // Totals are recalculated with isReCaculate true for table orders; "index" -1 leaves the
        // selection unchanged.
        double[] result = caculate(curCash.getMs1(), curCash, curCash.getTable_id() > 0);
        LogUtil.I(Arrays.toString(result));
        LogUtil.E("curCash.getHaveChooseItems(): " + curCash.getHaveChooseItems().size());
        Bundle bundle = new Bundle();
        bundle.putDoubleArray("arr", result);
        bundle.putInt("index", -1);
        reporter.setBundle(bundle);

        return reporter;
	}

	@Override
	public ErrReporter addGuider(ContentValues cv) {
		return null;
	}

	public List<Pair<SearchConfig, ErrReporter>> scanGoods(IMultiSearch iMultiSearch,
														   HaveChooseCashingMessage curCash) {
		return null;
	}

	public ErrReporter scanGoods(ContentValues cv, Goods goods, HaveChooseCashingMessage curCash) {
		return null;
	}

	/**
	 * 校验最大销售数量
	 */
	public Map<SingleProm, List<HaveChooseItem>> checkLimitQuantity(HaveChooseCashingMessage curCash) {
		return null;
	}

	/**
	 * Implemented by subclasses to compute order totals; the returned array goes into result
	 * bundles under "amt" or "arr".
	 */
	public abstract double[] caculate(Membership ms1, final HaveChooseCashingMessage cashMsg,
			boolean isReCaculate);

	public abstract double[] caculate(Membership ms1, final HaveChooseCashingMessage cashMsg);

	/**
	 * Compares two goods ids; guige passes the chosen spec's id first and the current line's id
	 * second.
	 */
	protected boolean isGuigeSame(int baseSpecPrice, int curSpecId){
		return baseSpecPrice == curSpecId;
	}

	public void reCaculate(HaveChooseCashingMessage curCash, Membership membership, boolean calcPromAgain) {

	}

	public void recoverOriginalPrice(HaveChooseCashingMessage curCash) {

	}

	/**
	 * Undoes vouchers: each voucher in the list moves the iterator on by one line, so vouchers and
	 * lines are paired by position. A matching pre-TG line is removed; other matching TG lines,
	 * and TG lines without voucher data, lose their TG flags.
	 */
	public ErrReporter cancelCurCashVoucher(HaveChooseCashingMessage curCash, JhtgEventBean jhtgEventBean) {
		ErrReporter reporter = new ErrReporter();
		reporter.setErr(0);
		List<HaveChooseItem> chooseItems = curCash.getHaveChooseItems();
		Iterator<HaveChooseItem> iterator = chooseItems.iterator();
		if (jhtgEventBean != null) {
			List<VoucherItemData> successVoucherList1 = jhtgEventBean.getSuccessVoucherList();
			if (successVoucherList1 != null) {
				for (VoucherItemData voucherItemData1 : successVoucherList1) {
				    if (iterator.hasNext()) {
                        HaveChooseItem next = iterator.next();
                        if (next.isTG()) {
                            VoucherItemData voucherItemData2 = next.getVoucherItemData();
                            if (voucherItemData2 != null) {
                                String data1Code = voucherItemData1.getCode();
                                String data2Code = voucherItemData2.getCode();
                                // Codes must both be non-empty and equal to count as a match.
                                if (!BaseUtil.isNull(data1Code)
                                        && !BaseUtil.isNull(data2Code)
                                        && data1Code.equals(data2Code)) {
                                    boolean preTG = next.isPreTG();
                                    if (preTG) {
                                        iterator.remove();
                                    } else {
                                        next.setTG(false);
                                        next.setPreTG(false);
                                    }
                                }
                            } else {
                                //属于团购商品
                                next.setTG(false);
                                next.setPreTG(false);
                            }
                        }
                    }
				}
				// Totals are recalculated and the pending order rewritten only when a voucher list
				// is given; otherwise err 0 is returned with no bundle.
				double[] caculate1 = caculate(curCash.getMs1(), curCash);
				updatePendOrder(curCash.getPutNumber(), curCash, curCash.getHaveChooseItems());
				Bundle bundle = new Bundle();
				bundle.putDoubleArray("arr", caculate1);
				bundle.putInt("index", -1);
                reporter.setErr(0);
				reporter.setBundle(bundle);
				return reporter;
			}
		}
        reporter.setErr(0);
		return reporter;
	}

	/**
	 * Turns box prices on or off for every line and recalculates; the call always returns err 0.
	 */
	public ErrReporter useBoxPrice(HaveChooseCashingMessage curCash, boolean bool) {
		List<HaveChooseItem> chooseItems = curCash.getHaveChooseItems();
		if(bool) {
			for (HaveChooseItem haveChooseItem : chooseItems) {
				// Package details and Tui/Turn lines keep their box price when turning it on.
				if(!haveChooseItem.isPackDetail) {
					if (!BaseUtil.isTuiOrTurn(haveChooseItem.getGoodsStatus())) {
						boolean dePercate = false;
						boolean isDePercate = (haveChooseItem.getGoods().getTo_weigh() == 1);
						if (isDePercate) {
							dePercate = true;
						}
						double tempBoxPrice = MathUtils.refinedCaculationMulti(haveChooseItem.getGoods().getBoxPrice(), dePercate ? 1 : haveChooseItem.getAmount());
						LogUtil.D(haveChooseItem.getGoods().getGoods_name() + "包装费加价价格：" + tempBoxPrice);
						haveChooseItem.setBox_price(tempBoxPrice);
					}
				}
			}
		}else{
			// Turning off sets every line's box price to 0, details included.
			for (HaveChooseItem haveChooseItem : chooseItems) {
				haveChooseItem.setBox_price(0);
			}
		}
		double[] caculate = caculate(curCash.getMs1(), curCash);
		updatePendOrder(curCash.getPutNumber(), curCash, curCash.getHaveChooseItems());
		Bundle bdl = new Bundle();
		bdl.putDoubleArray("arr", caculate);
		bdl.putInt("index", -1);
		ErrReporter reporter = new ErrReporter();
		reporter.setErr(0);
		reporter.setBundle(bdl);
		return reporter;
	}
}
