package com.obberia.service.goods;

import android.content.ContentValues;
import android.os.Bundle;

import com.obberia.api.PosApi;
import com.obberia.business.R;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.table.KitTableControl;
import com.obberia.util.BaseUtil;
import java.util.List;
import org.json.JSONObject;

/**
 * 商品购物车抽象类
 */
public abstract class AbstractGoodsCar implements IGoodsOperatService, GoodsCenterImpl.PullOrderCallback{

    /**
     * true为货柜模式
     */
    private boolean shelvesMode;

    /**
     * Gives or cancels the give of one cart line. Errors: 0 success, 1 empty cart, 2 bad position,
     * 3 or 4 item not allowed, 5 missing right 403, 6 or 11 caller must show a popup and call
     * again, 22 order or network trouble. On success the bundle carries "amt" from caculate and
     * "choose" with the changed item.
     */
    @Override
    public ErrReporter give(ContentValues values) {
        // Defaults to -1, so a missing "pos" key fails the range check with error 2 instead of
        // reading a line.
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
        if (list.isEmpty()) {

            errReporter.setErr(1);

            errReporter
                    .setDescription(ApplicationUtil.getApp1().getString(R.string.goods_is_empty));

            return errReporter;
        }

        // Checked before the range test so this value gets its own message rather than
        // position_max.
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

        if (values.containsKey("give")){
            give = values.getAsBoolean("give");
        }
        
        // 取消赠送
        if (!give) {

            // The right is checked before the popup, so a user without 403 never sees the popup.
            // The check only runs when "per" is true.
            if (check && actionInterceptor(403)) {

                errReporter.setPermissionValue(403);

                errReporter.setErr(5);

                errReporter
                        .setDescription(ApplicationUtil.getApp1().getString(R.string.current_user_not_give));

                return errReporter;
            }
            // Cancelling asks for a popup with error 6 and no text. Giving uses error 11 so the
            // caller can ask for a reason.
            if (isPop) {
                errReporter.setErr(6);
                errReporter.setDescription("");
                return errReporter;
            }
            
            // When isStartScanMoreHou is on but isStartScanMore is off, any cart bound to an order
            // id above zero is refused with 22. Orders with id 0 or below go on to the local
            // change.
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

                // The server is only involved when isStartScanMore is on, a table is set and the
                // item has a server row id. An order id of 0 in that state aborts before anything
                // is changed.
                if (message.getTableInfo().getOrderId() == 0) {
                    // 当前订单信息异常，返回桌台列表
                    errReporter.setErr(22);
                    errReporter.setDescription(ApplicationUtil.getApp1().getString(
                            R.string.net_normal_back_table_list_not_give));
                    return errReporter;

                }

                int orderId = message.getTableInfo().getOrderId();
                String goodsRowId = String.valueOf(item.getOlRowId());

                // The server is called before any local field changes, so a failed or thrown call
                // returns error 22 or 4 with the item still given and the cart untouched. Any
                // exception, including a reply that is not JSON or lacks isSuccess, ends up as
                // error 22.
                try {
                    // For cancelling, the row id goes in the third argument of
                    // updateGoodsGiveStatus; the give path passes it in the second.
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
                    errReporter.setErr(22);
                    errReporter.setDescription(ApplicationUtil.getApp1().getString(
                            R.string.cancel_give_error));

                    return errReporter;
                }

            }
            // 取消赠送时，将赠送数量赋值为0
            item.setGive_amount(0);
            item.setIsGive(0);
            // 取消赠送时将赠送原因置空
            item.setGiveReason(null);

            double[] arr = caculate(message.getMs1(), message);
            // Only lines that already have a server row id trigger the kitchen table update.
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

            // Refuses when any other cart line names this item as its refund parent, meaning part
            // of it was returned.
            if (hasRefund(item.getId(), list)) {
                // 如果存在 部分退货的商品
                errReporter.setErr(4);
                errReporter.setDescription(ApplicationUtil.getApp1().getString(
                        R.string.goods_a_little_return_opera_not_give));
                return errReporter;
            }
            
            // All item-type refusals come before the right check and the popup, so the user is
            // never asked for a reason for an item that cannot be given.
            if (check && actionInterceptor(403)) {

                errReporter.setPermissionValue(403);

                errReporter.setErr(5);

                errReporter
                        .setDescription(ApplicationUtil.getApp1().getString(R.string.current_user_not_give));

                return errReporter;
            }
            if (isPop) {
                errReporter.setErr(11);
                errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.pop_window_select_give_reason));
                return errReporter;
            }
            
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
                    // Same call as the cancel path with the row id moved to the second argument,
                    // which marks the row as given on the server.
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
                    errReporter.setErr(22);
                    errReporter.setDescription(ApplicationUtil.getApp1().getString(
                            R.string.give_succeed));

                    return errReporter;
                }

            }
            
            // Empty when the caller passed no "reason".
            item.setGiveReason(reason);

            item.setIsGive(1);

            CashierFunc cashierFunc = CashierFunc.newInstance();

            // Weight unit config 0 is logged as 1 and any other value as 2. The table id is passed
            // as text.
            cashierFunc.insertDelErrDataGive(item, 1, BaseUtil.getSystemConfig()
                    .getWeightUnit() == 0 ? 1 : 2, message.getBillCode(), message.getMs(),
                    message.getTable_id() + "", message.getRetreatMode());

            double[] arr = caculate(message.getMs1(), message);
            // Runs after caculate, so the pending order and the shelves order are saved with the
            // new totals.
            updatePendOrder(message.getPutNumber(), message, list);
            //update shelves for give change
            if (shelvesMode)
            updateShelvesOrder(message, list);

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
     * Scans the whole list and returns false for an empty list. Ids are compared as long values.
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
     * Applies a discount code to line "pos". "pos" must be present, because a missing key unboxes
     * null and throws. "zkmIno" must also be present when isZkm is true.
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
        // A line can take a discount code only once. A second attempt returns 70 without
        // recalculating.
        if (item.isUseHsjZkm()) {

            errReporter.setErr(70);
            errReporter.setDescription("选中的商品已经使用过折扣码");
            return errReporter;
        }
        boolean isZkm = false;
        if (values.containsKey("isZkm")) {
            isZkm = values.getAsBoolean("isZkm");
        }
        
        // With isZkm false the line is left as it is, but totals are still recalculated and the
        // orders saved.
        if (isZkm) {
            if (values.containsKey("barcode")) {
                String barcode = values.getAsString("barcode");
                if (!(BaseUtil.isNull(barcode))) {
                    // A non-empty barcode must equal the PLU code. A non-empty prodcode must match
                    // either the goods code or the bar code.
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
            item.setUseHsjZkm(true);
            item.setZkmIno(values.getAsInteger("zkmIno"));
            item.setZkmDscType(values.getAsString("dsctype"));
            item.setZkmDscTotal(values.getAsString("dsctotal"));
            item.setZkmDscCode(values.getAsString("dsccode"));
        }
        
        double[] arr = caculate(message.getMs1(),message);
        
        updatePendOrder(message.getPutNumber(), message, list);
        //update shelves for dsc change
        if (shelvesMode)
        updateShelvesOrder(message, list);

        Bundle bundle = new Bundle();

        // This method and dsc put totals under "arr", while give uses "amt". Callers must read the
        // matching key.
        bundle.putDoubleArray("arr", arr);

        errReporter.setBundle(bundle);

        return errReporter;
    }

    /**
     * The keys pos, check, isPop, dsc and isPreview are required, since their values are unboxed.
     * discount_rate and shelvesMode are optional.
     */
    @Override
    public ErrReporter dsc(HaveChooseCashingMessage message, ContentValues values) {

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

        // A failure while looking up the promotion is only logged, and the discount goes ahead as
        // if the goods were not in a promotion.
        try {

            if (goods.isPartiQP() || isInPromotion(goods.getId(), message.getMs1())) {

                errReporter.setErr(4);

                errReporter.setDescription(ApplicationUtil.getApp1().getString(
                        R.string.promotion_goods_not_discount));

                return errReporter;
            }

        } catch (Exception e) {

            LogUtil.w("dsc error", e);
        }
        // 商品设置为不允许打折
        if (item.Goods.getIsDiscount() != 1) {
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

        boolean check = values.getAsBoolean("check");

        if (check && actionInterceptor(401)) {

            errReporter.setPermissionValue(401);

            errReporter.setErr(5);

            errReporter.setDescription(ApplicationUtil.getApp1().getString(
                    R.string.current_user_no_discount_auth));

            return errReporter;
        }

        boolean isPop = values.getAsBoolean("isPop");

        if (isPop) {
            
            errReporter.setErr(6);
            
            errReporter.setDescription("请求弹窗折扣");
            
            return errReporter;
        }

        double dsc = values.getAsDouble("dsc");

        if (dsc < 0) {

            errReporter.setErr(15);

            errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.entering_illegal));

            return errReporter;
        }

        double discountRate = -1.0;

        if (values.containsKey("discount_rate")) {
            discountRate = values.getAsDouble("discount_rate");
        }

        // Exactly -1.0 means no per-call rate, so the employee limit from getEmpDscMax applies.
        // Values below the limit are refused: with a limit of 80, 70 returns 87 and 85 passes.
        if (discountRate != -1.0) {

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
        
        item.setDicount(dsc);

        double[] arr = caculate(message.getMs1(), message);

        // A preview still changes the item, recalculates and saves the pending order, but writes
        // no log record.
        boolean isPreview = values.getAsBoolean("isPreview");

        if (!isPreview) {

            CashierFunc cf = CashierFunc.newInstance();

            // Logged with action 8 for the line at pos, after the new discount is set.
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


    /**
     * Toggles return mode. Right 102 is checked first, both for entering and for leaving.
     */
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

        // Only mode 1 counts as set. Any other value takes the entering path.
        boolean isSet = message.getRetreatMode() == 1 ? true : false;

        if (isSet) {

            message.refundModeReset(0);

        } else {

            List<HaveChooseItem> list = message.getHaveChooseItems();

            // Return mode can only be entered with an empty cart. Otherwise error 17 asks the
            // caller to warn.
            if (!list.isEmpty()) {

                errReporter.setErr(17);

                errReporter.setDescription("进入退货模式购物车不为空，警示弹窗");

                return errReporter;
            }

            // "*" is the request for a reason popup (error 6). Any other text, including empty, is
            // stored as the reason once the mode is set to 1.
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

}
