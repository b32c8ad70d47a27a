/*
 * Stashes pending bills in a local PosSaleTemp table and reads them back for restore. A save
 * serializes the settlement object to JSON and, keyed by bill code, either inserts a new row or
 * updates the row already stored; a delete removes it by the same code. One lazily created
 * instance owns the PosSaleTempDB helper that every method uses. The many onAddOrUpdate overloads
 * fill the arguments they lack with null, 0 or false and all end in the thirteen-argument version.
 * The class also tests whether a bill is fully paid and converts CCB multi-merchant payment
 * parameters between ContentValues and JSON.
 */
package com.obberia.util;

import android.content.ContentValues;

import com.obberia.db.dao.PosSaleTempDB;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.PosSaleTemp;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.sntp.SntpTimeManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 暂存 和 恢复 工具类 单例
 */

public class CashTempBillUtil {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static CashTempBillUtil instance;
    /**
     * Built from the application context once, when the instance is created, so every save, read
     * and delete goes through this one helper.
     */
    private final PosSaleTempDB mPosSaleTempDB = new PosSaleTempDB(ApplicationUtil.getApp());  //操作PosSaleTemp的数据库操作类

    /**
     * The lock is taken only while the instance is still null, and the second check inside it
     * keeps two racing first callers from each building one.
     */
    public static CashTempBillUtil getInstance() {
        if (instance == null) {
            synchronized (CashTempBillUtil.class) {
                if (instance == null) {
                    instance = new CashTempBillUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 保存或者更新一条数据
     *
     * @param cash          这笔账单的结算集合，里面包含了除了支付类型外的所有其他信息
     * @param hasMemberInfo 是否保存会员信息
     */
    public void onAddOrUpdate(HaveChooseCashingMessage cash, boolean hasMemberInfo) {
        // Payment is absent and amount 0; when hasMemberInfo is true, the null tokens passed here
        // overwrite stored ones on an update.
        onAddOrUpdate(cash, null, 0d, null, null, null, false, hasMemberInfo);
    }

    /**
     * 保存或者更新一条数据
     *
     * @param cash 这笔账单的结算集合，里面包含了除了支付类型外的所有其他信息
     */
    public void onAddOrUpdate(HaveChooseCashingMessage cash) {
        // hasMemberInfo is false, so an update leaves the stored member tokens as they were.
        onAddOrUpdate(cash, false);
    }

    public void onAddOrUpdate(HaveChooseCashingMessage cash, String memberToken, String jfToken) {
        // hasMemberInfo is forced true so both tokens are written, while payment is cleared and
        // amount set to 0.
        onAddOrUpdate(cash, null, 0d, null, memberToken, jfToken, false, true);
    }

    /**
     * 保存或者更新一条数据
     *
     * @param cash    这笔账单的结算集合，里面包含了除了支付类型外的所有其他信息
     * @param payment 支付类型
     */
    public void onAddOrUpdate(HaveChooseCashingMessage cash, Payment payment) {
        // Amount defaults to 0 and quick pay to false.
        onAddOrUpdate(cash, payment, 0d);
    }

    /**
     * 保存或者更新一条数据
     *
     * @param cash    这笔账单的结算集合，里面包含了除了支付类型外的所有其他信息
     * @param payment 支付类型
     * @param amt     收到的钱
     */
    public void onAddOrUpdate(HaveChooseCashingMessage cash, Payment payment, double amt) {
        onAddOrUpdate(cash, payment, amt, false);
    }

    /**
     * 保存或者更新一条数据
     *
     * @param cash    这笔账单的结算集合，里面包含了除了支付类型外的所有其他信息
     * @param payment 支付类型
     * @param amt     收到的钱
     * @param isQuick 是否为快速支付
     */
    public void onAddOrUpdate(HaveChooseCashingMessage cash, Payment payment, double amt, boolean isQuick) {
        // Member data is not saved, so an update keeps any tokens already stored.
        onAddOrUpdate(cash, payment, amt, null, null, null, isQuick, false);
    }

    /**
     * 保存或者更新一条数据
     *
     * @param cash    这笔账单的结算集合，里面包含了除了支付类型外的所有其他信息
     * @param payment 支付类型
     * @param amt     收到的钱
     * @param isQuick 是否为快速支付
     */
    public void onAddOrUpdate(HaveChooseCashingMessage cash, Payment payment, double amt, boolean isQuick, boolean hasMemberInfo) {
        // Same as the four-argument form, but lets the caller choose whether member tokens are
        // written.
        onAddOrUpdate(cash, payment, amt, null, null, null, isQuick, hasMemberInfo);
    }

    /**
     * 更新或保存
     *
     * @param cash 结算信息
     * @param payment 付款方式
     * @param amt 付款金额
     * @param cardCode 卡号
     * @param mzkToken 卡号token
     * @param isQuick 是否快捷
     */
    public void onAddOrUpdate(HaveChooseCashingMessage cash, Payment payment, double amt, String cardCode, String mzkToken, boolean isQuick) {
        // Card number and token are carried through; extra, member tokens, score, vip code and ms
        // are all passed as empty.
        onAddOrUpdate(cash, payment, amt, null, null, null, cardCode, mzkToken, 0, null, null, isQuick, false);
    }

    /**
     * 保存或者更新一条数据
     *
     * @param cash        这笔账单的结算集合，里面包含了除了支付类型外的所有其他信息
     * @param payment     支付类型
     * @param amt         收到的钱
     * @param extra       额外信息（机构code+会员id+活动id+验证信息）
     * @param memberToken 加密的会员账号+token
     * @param jfToken     密的加密的会员积分余额+token
     */
    public void onAddOrUpdate(HaveChooseCashingMessage cash, Payment payment, double amt, String extra, String memberToken, String jfToken, boolean isQuick) {
        // hasMemberInfo is false here, so the memberToken and jfToken given are not written to the
        // row.
        onAddOrUpdate(cash, payment, amt, extra, memberToken, jfToken, isQuick, false);
    }

    /**
     * 保存或者更新一条数据
     *
     * @param cash        这笔账单的结算集合，里面包含了除了支付类型外的所有其他信息
     * @param payment     支付类型
     * @param amt         收到的钱
     * @param extra       额外信息（机构code+会员id+活动id+验证信息）
     * @param memberToken 加密的会员账号+token
     * @param jfToken     密的加密的会员积分余额+token
     */
    public void onAddOrUpdate(HaveChooseCashingMessage cash, Payment payment, double amt, String extra, String memberToken, String jfToken, boolean isQuick, boolean hasMemberInfo) {
        // Card fields, score, vip code and ms are passed as empty, so an update clears them.
        onAddOrUpdate(cash, payment, amt, extra, memberToken, jfToken, null, null, 0, null, null, isQuick, hasMemberInfo);
    }

    /**
     * 保存或者更新一条数据
     *
     * @param cash        这笔账单的结算集合，里面包含了除了支付类型外的所有其他信息
     * @param payment     支付类型
     * @param amt         收到的钱
     * @param memberToken 加密的会员账号+token
     * @param jfToken     密的加密的会员积分余额+token
     */
    public void onAddOrUpdate(HaveChooseCashingMessage cash, Payment payment, double amt, String extra, String memberToken, String jfToken, String ms, boolean isQuick, boolean hasMemberInfo) {
        // Like the eight-argument form but also carries ms; card fields, score and vip code are
        // passed empty.
        onAddOrUpdate(cash, payment, amt, extra, memberToken, jfToken, null, null, 0, null, ms, isQuick, hasMemberInfo);
    }

    /**
     * 更新或保存
     *
     * @param cash              结算信息
     * @param payment           付款方式
     * @param amt               付款金额
     * @param needScore         积分抵用需要的积分
     * @param vipId             会员码
     * @param ms                md5(vipId+积分或其他+盐)
     * @param isQuick           是否快捷支付
     */
    public void onAddOrUpdate(HaveChooseCashingMessage cash, Payment payment, double amt, double needScore, String vipId, String ms, boolean isQuick) {
        // Score-redemption fields are carried; extra, tokens and card fields are passed empty and
        // member data is not saved.
        onAddOrUpdate(cash, payment, amt, null, null, null, null, null, needScore, vipId, ms, isQuick, false);
    }

    /**
     * 保存或者更新一条数据
     *
     * @param cash        这笔账单的结算集合，里面包含了除了支付类型外的所有其他信息
     * @param payment     支付类型
     * @param amt         收到的钱
     * @param extra       额外信息（机构code+会员id+活动id+验证信息）
     * @param memberToken 加密的会员账号+token
     * @param jfToken     密的加密的会员积分余额+token
     * @param cardCode    卡应用里的卡号
     * @param mzkToken    卡号的token
     * @param isQuick     是否是快捷支付
     */
    public void onAddOrUpdate(HaveChooseCashingMessage cash, Payment payment, double amt,
                              String extra, String memberToken, String jfToken, String cardCode,
                              String mzkToken, double needScore, String vipId, String ms, boolean isQuick, boolean hasMemberInfo) {
        // The HSJ flavor and self mode skip all saving; delPosSaleTemp returns early in the same
        // two cases, so writes and deletes are skipped alike.
        if (FlavorUtil.isHSJ()) {
            return;
        }

        if (MyResManager.getInstance().isSelf()) {
            return;
        }

        // 结算信息数据为空不操作
        if (cash == null) {
            LogUtil.E("CashTemp ---- cash is null!");
            return;
        }

        LogUtil.I("CashTemp ---- payment: " + JsonConverter.Obj2JsonByGson(payment));
        LogUtil.I("CashTemp ---- cash.getSapList.size: " + (cash.getSapList() != null ? cash.getSapList().size() : 0));
        LogUtil.I("CashTemp ---- cash.getSapList: " + JsonConverter.Obj2JsonByGson(cash.getSapList()));
        LogUtil.I("CashTemp ---- extra: " + extra);
        String cashStr = JsonConverter.Obj2JsonByGson(cash);//将结算集合转成JSON字符串
        LogUtil.I("CashTemp ---- cashStr: " + cashStr);

        //如果转换失败
        if (BaseUtil.isNull(cashStr)) {
            LogUtil.E("CashTemp ---- result of cash to json is null!");
            return;
        }

        // The bill code from cash is both the lookup key and the code stored on a new row, so two
        // saves with the same code share one row.
        String billcode = cash.getBillCode();
        LogUtil.I("CashTemp ---- CashTempBillUtil.onAddOrUpdate:" + billcode);

        //先根据账单号查一下，如果有了就是更新，没有就是新增
        PosSaleTemp temp = getPosSaleTemp(billcode);

        //如果没查到就是新增
        if (temp == null) {
            //新增要为实体类赋值
            temp = new PosSaleTemp();     //实体对象
            temp.setBill_code(billcode);  //流水号
            temp.setIsQuick(isQuick);     //是否快捷
            // On insert, tokens are set only when requested and otherwise stay unset.
            if (hasMemberInfo) {
                temp.setMemberToken(memberToken);   //加密的会员账号+token
                temp.setJfToken(jfToken);           //密的加密的会员积分余额+token
            }
            // Version code and name, like the creation time below, are written only on insert, so
            // later updates keep the values from the first save.
            temp.setVersion_code(AppUtils.getVersionCode(ApplicationUtil.getApp()));    //版本号
            temp.setVersion_name(AppUtils.getVersionName(ApplicationUtil.getApp()));    //版本名
            // On insert a null payment is simply left unset; the update path writes null
            // explicitly so that a payment from an earlier save is cleared.
            if (payment != null) {
                temp.setPayment(JsonConverter.Obj2JsonByGson(payment));                     //支付类型
            }
            temp.setAmt(amt);                  //收到的钱
            temp.setCardCode(cardCode);        //卡应用里的卡号
            temp.setMzkToken(mzkToken);        //卡号的token

            temp.setNeedScore(needScore);      //积分抵用需要的积分
            temp.setVipId(vipId);              //会员码
            temp.setMs(ms);                    //md5(vipId+积分或其他+盐)

            temp.setExtra(extra);              //额外信息（机构code+会员id+活动id+验证信息）
            temp.setCash(cashStr);              //结算集合JSON字符串
            //设置创建时间，Long型和String型各一个
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            // The time comes from SntpTimeManager and the same instant feeds both the millisecond
            // value and the text, so the two stored forms always agree.
            long checkTime = SntpTimeManager.getInstance().getSystemTime();
            String checkTimeStr = dateFormat.format(new Date(checkTime));
            temp.setCreateTimeLong(checkTime);
            temp.setCreateTimeStr(checkTimeStr);
            //插入数据库
            mPosSaleTempDB.insertAData(temp);
        } else {
            //更新要操作查出来的对象
            temp.setIsQuick(isQuick);      //是否快捷
            // The update path replaces isQuick, payment, amount, card fields, score, vip code, ms,
            // extra and cash with this call's values; bill code, version and creation time are not
            // touched, and tokens only when hasMemberInfo is true.
            if (hasMemberInfo) {
                temp.setMemberToken(memberToken);   //加密的会员账号+token
                temp.setJfToken(jfToken);           //密的加密的会员积分余额+token
            }
            //支付类型为空则置为null
            if (payment != null) {
                temp.setPayment(JsonConverter.Obj2JsonByGson(payment));  //支付类型
            } else {
                temp.setPayment(null);
            }
            temp.setAmt(amt);                  //收到的钱
            // E.g. after a save that carried a card number, a later onAddOrUpdate(cash, payment)
            // passes null through the chain and clears cardCode and mzkToken.
            temp.setCardCode(cardCode);        //卡应用里的卡号
            temp.setMzkToken(mzkToken);        //卡号的token

            temp.setNeedScore(needScore);      //积分抵用需要的积分
            temp.setVipId(vipId);              //会员码
            temp.setMs(ms);                    //md5(vipId+积分或其他+盐)

            temp.setExtra(extra);              //额外信息（机构code+会员id+活动id+验证信息）
            temp.setCash(cashStr);              //结算集合JSON字符串
            //执行更新
            mPosSaleTempDB.updateAData(temp);
        }
    }

    /**
     * 删除
     *
     * @param billcode 流水号
     */
    public void onDelete(String billcode) {
        // Goes through delPosSaleTemp, which applies the same flavor and self-mode checks as
        // saving.
        delPosSaleTemp(billcode);
    }

    /**
     * 查询
     *
     * @param billcode 流水号
     * @return 查出的对象
     */
    private PosSaleTemp getPosSaleTemp(String billcode) {
        // A null result from the DAO is what makes onAddOrUpdate insert instead of update.
        return mPosSaleTempDB.getPosSaleTempByBillcode(billcode);
    }

    /**
     * 删除
     *
     * @param billcode 流水号
     */
    private void delPosSaleTemp(String billcode) {
        // Returns in the same cases as saving, so nothing is removed in those modes.
        if (FlavorUtil.isHSJ()) {
            return;
        }

        if (MyResManager.getInstance().isSelf()) {
            return;
        }

        LogUtil.I("CashTemp ---- CashTempBillUtil.delPosSaleTemp billCode: " + billcode);
        mPosSaleTempDB.deleteByBillCode(billcode);
    }

    /**
     * 是否有数据需要处理
     *
     * @return 有为true
     */
    public boolean hasBillToDeal() {
        // Counts every stored row, without the HSJ or self-mode checks the other methods apply; it
        // needs selectAllData to return a list, not null.
        int size = mPosSaleTempDB.selectAllData().size();
        //有数据返回true
        return size > 0;
    }

    /**
     * 返回暂存账单
     *
     * @return 账单
     */
    public PosSaleTemp getPosSaleTemp() {
        // In the HSJ flavor no stashed bill is reported at all.
        if (FlavorUtil.isHSJ()) {
            return null;
        }

        List<PosSaleTemp> temps = mPosSaleTempDB.selectAllData();
        // Only the first row, in whatever order selectAllData yields, is returned; an empty table
        // gives null.
        if (temps.size() > 0) {
            return temps.get(0);
        } else {
            return null;
        }
    }

    /**
     * 验证是否可以回到账单页进行重新支付
     *
     * @param posSaleTemp 暂存对象
     */
    public boolean checkPayFinish(PosSaleTemp posSaleTemp) {
        //根据里面的JSON字符串转成结算集合实体类
        HaveChooseCashingMessage chooseCashingMessage = posSaleTemp.getCashData();
        //验证是否可以回到账单页重新付款
        return checkPayFinish(chooseCashingMessage);
    }

    /**
     * 验证是否可以回到账单页进行重新支付
     *
     * @param chooseCashingMessage 结算信息
     */
    public boolean checkPayFinish(HaveChooseCashingMessage chooseCashingMessage) {
        //应收-已收
        double diff = MathUtils.refinedCaculationSubt(chooseCashingMessage.getRealPrice(),
                MathUtils.refinedCaculationAdd(chooseCashingMessage.getHaveReceiveAmount(),
                        chooseCashingMessage.getJhtgDiscountAmount()));
        //如果差额小于等于0则可以回到账单页重新支付。否则不行
        return diff <= 0 && chooseCashingMessage.getRealPrice() > 0;
    }

    //CCB多商户收款参数转为json字符串
    public String contentValues2Json(ContentValues contentValues) {
        // Any exception from setValue is printed and the object filled so far is still turned into
        // text, so a failure gives partial or empty JSON rather than an error.
        JSONObject json = new JSONObject();
        try {
            setValue(contentValues, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Text keys that are absent are written as empty strings, while fee and isResumePay are
     * written only when present, so a reader sees them missing instead. setValue2 reads back every
     * key written here except isResumePay.
     */
    private void setValue(ContentValues contentValues, JSONObject json) throws JSONException {
        if (contentValues.containsKey("saleCode")) {
            json.put("saleCode", contentValues.getAsString("saleCode"));
        } else {
            json.put("saleCode", "");
        }
        if (contentValues.containsKey("pCode")) {
            json.put("pCode", contentValues.getAsString("pCode"));
        } else {
            json.put("pCode", "");
        }
        if (contentValues.containsKey("fee")) {
            json.put("fee", contentValues.getAsDouble("fee"));
        }
        if (contentValues.containsKey("orderNum")) {
            json.put("orderNum", contentValues.getAsString("orderNum"));
        } else {
            json.put("orderNum", "");
        }
        if (contentValues.containsKey("payType")) {
            json.put("payType", contentValues.getAsString("payType"));
        } else {
            json.put("payType", "");
        }
        if (contentValues.containsKey("faceType")) {
            json.put("faceType", contentValues.getAsString("faceType"));
        } else {
            json.put("faceType", "");
        }
        if (contentValues.containsKey("isResumePay")) {
            json.put("isResumePay", contentValues.getAsBoolean("isResumePay"));
        }
        if (contentValues.containsKey("authCode")) {
            json.put("authCode", contentValues.getAsString("authCode"));
        } else {
            json.put("authCode", "");
        }
        if (contentValues.containsKey("goodsJson")) {
            json.put("goodsJson", contentValues.getAsString("goodsJson"));
        } else {
            json.put("goodsJson", "");
        }
        if (contentValues.containsKey("payUserId")) {
            json.put("payUserId", contentValues.getAsString("payUserId"));
        } else {
            json.put("payUserId", "");
        }
    }

    //json字符串转为CCB多商户收款参数
    public ContentValues json2ContentValues(String json) {
        // Text that fails to parse is printed and yields an empty ContentValues; a failure partway
        // through leaves only the keys copied before it.
        ContentValues contentValues = new ContentValues();
        try {
            setValue2(contentValues, new JSONObject(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentValues;
    }

    /**
     * getString turns a number or boolean value into its text and getDouble accepts numeric text;
     * a fee that is not numeric throws, so orderNum and every later key stay unset.
     */
    private void setValue2(ContentValues contentValues, JSONObject json) throws JSONException {
        if (json.has("saleCode")) {
            contentValues.put("saleCode", json.getString("saleCode"));
        } else {
            contentValues.put("saleCode", "");
        }
        if (json.has("pCode")) {
            contentValues.put("pCode", json.getString("pCode"));
        } else {
            contentValues.put("pCode", "");
        }
        if (json.has("fee")) {
            contentValues.put("fee", json.getDouble("fee"));
        }
        if (json.has("orderNum")) {
            contentValues.put("orderNum", json.getString("orderNum"));
        } else {
            contentValues.put("orderNum", "");
        }
        if (json.has("payType")) {
            contentValues.put("payType", json.getString("payType"));
        } else {
            contentValues.put("payType", "");
        }
        if (json.has("faceType")) {
            contentValues.put("faceType", json.getString("faceType"));
        } else {
            contentValues.put("faceType", "");
        }
        if (json.has("authCode")) {
            contentValues.put("authCode", json.getString("authCode"));
        } else {
            contentValues.put("authCode", "");
        }
        if (json.has("goodsJson")) {
            contentValues.put("goodsJson", json.getString("goodsJson"));
        } else {
            contentValues.put("goodsJson", "");
        }
        if (json.has("payUserId")) {
            contentValues.put("payUserId", json.getString("payUserId"));
        } else {
            contentValues.put("payUserId", "");
        }
    }
}
