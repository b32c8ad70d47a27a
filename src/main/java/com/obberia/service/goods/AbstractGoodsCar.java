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

public abstract class AbstractGoodsCar implements IGoodsOperatService, GoodsCenterImpl.PullOrderCallback {

    protected GoodsCenterImpl goodsCenter;
    protected CashierFunc dbDao = CashierFunc.newInstance();

    protected ArrayList<BasePromotion> runningProms = new ArrayList<>();
    private boolean shelvesMode; // 货架签模式
    private boolean prePack; // 货架签模式下是否是预打包商品

    private boolean isSaleMode; // 标志当前是否是销售模式

    AbstractGoodsCar(GoodsCenterImpl goodsCenter) {
        this.goodsCenter = goodsCenter;
        isSaleMode = true;
        // Registers this car to receive pull-order callbacks from the goods center.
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

    protected boolean actionInterceptor(int value) {
        // True means the logged-in employee lacks the permission and the action must be blocked.
        return !AuthHelper.checkLoginEmp(value);
    }

    public void setRunningProms(List<BasePromotion> list) {
        // Copies the list, so later changes to the caller's list are not seen here.
        runningProms = new ArrayList<>(list);
    }

    public List<BasePromotion> getRunningProms() {
        // Returns a deep copy sorted by descending id, so callers can reorder or modify it without
        // touching runningProms.
        ArrayList<BasePromotion> clone = SerializationUtils.clone(runningProms);
        Collections.sort(clone, (p1, p2) -> p2.getId() - p1.getId());
        return clone;
    }

    /**
     * 设置当前是否是销售模式
     * @param saleMode true 当前是销售模式
     */
    public void setSaleMode(boolean saleMode) {
        this.isSaleMode = saleMode;
    }

    /**
     * 删除商品订单
     * @param params 删除商品订单所需的参数
     * */
    @Override
    public ErrReporter del(ContentValues params) {
        // pos, weighUnit, checkEmpPermission and shelvesMode must be present; unboxing a missing
        // key throws NullPointerException. The local shelvesMode shadows the field, so only the
        // parameter decides here.
        final int pos = params.getAsInteger("pos");
        int weighUnit = params.getAsInteger("weighUnit");
        final boolean checkEmpPermission = params.getAsBoolean("checkEmpPermission");
        final boolean shelvesMode = params.getAsBoolean("shelvesMode");
        final boolean sureDel = params.containsKey("sureDel") ?
                params.getAsBoolean("sureDel") : false;

        ErrReporter reporter = new ErrReporter();
        reporter.setAction("del");
        reporter.setErr(0);

        HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
        List<HaveChooseItem> items = theCashingMessage.getHaveChooseItems();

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

                // The permission check runs before the confirmation prompt, so an unauthorized
                // user is never asked to confirm.
                if (checkEmpPermission) {
                    int permissionValue = 122;
                    if (actionInterceptor(permissionValue)) {
                        reporter.setPermissionValue(permissionValue);
                        reporter.setErr(5);
                        reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.current_user_not_delete));
                        return reporter;
                    }
                }

                // Errors 71 and 82 ask the caller to confirm, then call again with sureDel set.
                // Shelves mode deletes without asking.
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

                    if (delItem.getIsPackage() == 1 && delItem.isPackExpand()) { // 删除已展开的套餐
                        int detailItemCount = delItem.packDetailList.size();
                        // An expanded package is stored as its own row followed by its detail
                        // rows, so removing at pos detailItemCount + 1 times drops all of them.
                        // For example, 3 details means 4 removals.
                        for (int i = 0; i <= detailItemCount; i++) {
                            items.remove(pos);
                        }
                    } else {
                        HaveChooseItem remove = items.remove(pos);
                    }

                    // 餐桌模式下需要从缓存中删除
                    if (tableMode) {
                        dbDao.delTableGoods(delItem.getId());
                    }

                    // Once the cart is empty, the order-level discount and youhui are reset.
                    if (items.isEmpty()) {
                        theCashingMessage.setMainDiscount(100.0);
                        theCashingMessage.setMainYouhui(0.0);
                    }

                    dbDao.insertDelErrData(delItem,
                            1,
                            weighUnit,
                            theCashingMessage.getBillCode(),
                            theCashingMessage.getMs(),
                            theCashingMessage.getTable_id() + "",
                            theCashingMessage.getRetreatMode());

                    Goods goods = delItem.getGoods();
                    // 销售模式退货或者换货单应该添加固清量
                    changeGuqing(goods, BaseUtil.isTui(delItem.getGoodsStatus())
                            || theCashingMessage.getRetreatMode() == 1,
                            (int) Math.abs(delItem.getAmount()), true);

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
                    bundle.putInt("newPos", newPos);
                    bundle.putSerializable("goods", goods);
                    bundle.putSerializable("delItem", delItem);
                    // This is the live cart list, not a copy.
                    bundle.putSerializable("goodsCar", (Serializable) items);
                    reporter.setBundle(bundle);
                }
            }
        }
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
        final boolean checkPermission = params.getAsBoolean("checkEmpPermission");
        final boolean checkZuoFei = params.getAsBoolean("checkZuoFei");
        final boolean shelvesMode = params.containsKey("shelvesMode") ?
                params.getAsBoolean("shelvesMode") : false;
        boolean cleanShelvesTemp = false;
        // The shelves cache is cleared before any permission or confirmation check, so it happens
        // even when this call returns a prompt.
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
        if (items == null) {
            reporter.setErr(1);
            reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.param_error));
            return reporter;
        } else if (cleanShelvesTemp) {
            LogUtil.I("执行清空货架签缓存");
            goodsCenter.delShelvesOrder();
        }

        boolean tableMode = theCashingMessage.getTable_id() > 0;
        if (tableMode) {
            if (!items.isEmpty()) {
                // 餐桌上的商品已全部落单时不能清空
                boolean allLuo = true;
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
            // The guider is reset before the later checks, even if one of them returns early.
            theCashingMessage.setGuiderInfo(new GuiderInfo());
        }

        if (checkPermission) {
            int permissionValue = 106;
            if (actionInterceptor(permissionValue)) {
                reporter.setPermissionValue(permissionValue);
                reporter.setErr(5);
                reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.current_user_delete_auth));
                return reporter;
            }
        }

        List<HaveChooseItem> tgGoods = new ArrayList<>();
        for (HaveChooseItem item : items) {
            if (item.isPreTG()) {
                tgGoods.add(item);
            }
        }

        List<SalesAndPayment> sapList = theCashingMessage.getSapList();

        boolean allZfSuccess = false;
        int tgCount = tgGoods.size();
        int zfCount = sapList.size();

        // Every payment must be a JHTG payment whose voucher origin code matches a pre-TG cart
        // line. Any other payment or unparsable extra info stops the loop and leaves entries
        // behind, so allZfSuccess stays false. With no TG lines and no payments, allZfSuccess is
        // true.
        if (tgCount == zfCount) { // 判断是否符合一一对应的要求
            // Entries are removed from a copy so the order's own payment list is left unchanged.
            List<SalesAndPayment> shallowCopySapList = new ArrayList<>(sapList);
            for (Iterator<SalesAndPayment> it = shallowCopySapList.iterator(); it.hasNext(); ) {
                SalesAndPayment sap = it.next();
                String extraInfo = sap.getExtraInfo();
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
                                }
                            }
                        }
                    } catch (JSONException e) {
                        LogUtil.w("获取聚合团购券码出错 --> ", e);
                        break; // 当做正常支付处理
                    }
                } else {
                    break; // 当做正常支付处理
                }
            }
            allZfSuccess = shallowCopySapList.isEmpty();
        }

        if (checkZuoFei) {
            // Payments that the TG lines do not fully offset must be voided first. Error 67
            // carries the permission value for that.
            if (!sapList.isEmpty() && !allZfSuccess) {
                // 经办人权限
                int permissionValue = 106;
                reporter.setPermissionValue(permissionValue);
                reporter.setErr(67);
                reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.bill_pay_sure_zuofei));
                return reporter;
            }
        }

        boolean hasUseHsjKm = false;
        for (HaveChooseItem gc : items) {
            if (gc.isUseHsjZkm()) {
                hasUseHsjKm = true;
                break;
            }
        }

        // The HSJ prompt comes before the shelves-mode bypass, so it is shown even in shelves
        // mode.
        if (!sureClear && hasUseHsjKm) {
            reporter.setErr(86);
            reporter.setDescription("是否清空购物车？");
            return reporter;
        }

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

        List<HaveChooseItem> clearItems = new ArrayList<>();

        for (Iterator<HaveChooseItem> it = items.iterator(); it.hasNext(); ) {
            HaveChooseItem gc = it.next();
            Goods goods = gc.getGoods();

            int status = gc.getGoodsStatus();
            // In table mode only lines that are not luo leave the cart. Outside table mode the
            // loop keeps every line, and reset(false) empties the cart later.
            if (tableMode && !BaseUtil.isLuo(status)) {
                clearItems.add(gc);
                it.remove();
                dbDao.delTableGoods(gc.getId());
            }

            // HSJ 版本清空时重置特价
            if (FlavorUtil.isHSJ()) {
                // This runs for every line, including luo lines kept in table mode.
                goods.setSpecialPrice(0.0);
            }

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

            boolean changeDel = BaseUtil.isTui(gc.getGoodsStatus()) || theCashingMessage.getRetreatMode() == 1;
            int reduceUniform = (int) Math.abs(gc.getAmount());
            // In table mode, lines with status 1 or 2 keep their guqing. Outside table mode every
            // line changes guqing.
            if (tableMode && (status != 1 && status != 2)) {
                changeGuqing(goods, changeDel, reduceUniform, true);
            } else {
                if (!tableMode) {
                    changeGuqing(goods, changeDel, reduceUniform, true);
                }
            }
        }

        // changeDel above already used the old retreat mode. The records written below get 0.
        theCashingMessage.setRetreatMode(0);
        try {
            // clearItems is filled only in table mode. Write failures are logged so the clear
            // still finishes.
            dbDao.insertDelErrData(clearItems, 2, weighUnit,
                    theCashingMessage.getBillCode(), theCashingMessage.getMs(), theCashingMessage.getTable_id() + "",
                    theCashingMessage.getRetreatMode());
        } catch (Exception e) {
            LogUtil.w("insertDelErrData fail", e);
        }
        Bundle bundle = new Bundle();
        // Table mode keeps the remaining luo lines and the member, so amounts are recalculated.
        // Otherwise the whole order is reset and memClear tells the caller to drop the member.
        if (tableMode) {
            double[] amt = caculate(theCashingMessage.getMs1(), theCashingMessage);
            bundle.putDoubleArray("amt", amt);
            bundle.putBoolean("memClear", false);
        } else {
            try {
                // Outside table mode the full cart is logged here, before reset empties it.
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

            theCashingMessage.reset(false);
            bundle.putBoolean("memClear", true);
        }
        bundle.putSerializable("goodsCar", (Serializable) theCashingMessage.getHaveChooseItems());

        reporter.setBundle(bundle);
        return reporter;
    }

    private boolean hasTGInCurCash(HaveChooseCashingMessage msg) {
        if (msg == null)
            return false;

        List<HaveChooseItem> items = msg.getHaveChooseItems();
        if (items == null || items.isEmpty())
            return false;

        for (HaveChooseItem item : items) {
            // In table mode luo lines are ignored. Elsewhere any TG line counts.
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
        if (goods == null) {
            return;
        }

        // Outside sale mode guqing is left untouched.
        if (!isSaleMode) { // 非销售模式不修改固清
            return;
        }

        int oldGuqing = goods.getGuqing();
        Goods goodsInMap = goodsCenter.getGoodsInMap(goods);

        // If the goods map holds a different object, its guqing is the base value and gets updated
        // too.
        if (goodsInMap != goods && goodsInMap != null) { // 不同对象则更新一下orig固清
            oldGuqing = goodsInMap.getGuqing();
        }

        int newGuqing;
        // -1 means guqing is unlimited and is never changed.
        if (oldGuqing == -1) { // 不限制固清
            return;
        } else if (oldGuqing < reduceNum) { // 要减少固清但已经小于减少的数量了
            newGuqing = 0;
        } else {
            newGuqing = oldGuqing - reduceNum;
        }

        // The increase replaces the decrease computed above. With changeAnyway true, guqing 5 and
        // reduceNum 2, cause false gives 7 and cause true gives 3. With changeAnyway false the
        // direction is reversed.
        if (changeAnyway ? !cause : cause) { // 需要增加固清
            newGuqing = oldGuqing + reduceNum;
        }

        goodsCenter.guqingOpt(goods, newGuqing);

        if (goodsInMap != goods && goodsInMap != null) { // 这个时候固清已经更改，只要更新orig固清即可
            goodsInMap.setGuqing(newGuqing);
        }
    }
}
