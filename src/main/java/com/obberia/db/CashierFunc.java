package com.obberia.db;
import android.content.Context;
import com.obberia.bean.NewScreenBean;
import com.obberia.db.dao.AuthAndUserRDB;
import com.obberia.db.dao.BranchDB;
import com.obberia.db.dao.BrandDB;
import com.obberia.db.dao.CardOperateDB;
import com.obberia.db.dao.GiveBackReasonDB;
import com.obberia.db.dao.GiveReasonDB;
import com.obberia.db.dao.GiveReasonTempDB;
import com.obberia.db.dao.GoodsBarcodeDB;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.dao.GoodsKindDB;
import com.obberia.db.dao.GoodsSpecDB;
import com.obberia.db.dao.GoodsUnitDB;
import com.obberia.db.dao.GuqingDB;
import com.obberia.db.dao.LocalBillcodeDB;
import com.obberia.db.dao.LocalNotifyDB;
import com.obberia.db.dao.MemberGradeDB;
import com.obberia.db.dao.MemberRechargeDB;
import com.obberia.db.dao.MenuDB;
import com.obberia.db.dao.MenuGoodsDB;
import com.obberia.db.dao.PackageDB;
import com.obberia.db.dao.PackageGoodsDB;
import com.obberia.db.dao.PackageGroupDB;
import com.obberia.db.dao.PayInfoDB;
import com.obberia.db.dao.PaymentDB;
import com.obberia.db.dao.PosAuthDB;
import com.obberia.db.dao.PosConfigDB;
import com.obberia.db.dao.PosDB;
import com.obberia.db.dao.PromotionBuyAndGiveDB;
import com.obberia.db.dao.PromotionDB;
import com.obberia.db.dao.PromotionMuchDiscountDB;
import com.obberia.db.dao.PromotionSatisfyReduceDB;
import com.obberia.db.dao.PromotionSpecialDB;
import com.obberia.db.dao.PromotionTotalReduceDB;
import com.obberia.db.dao.RetreatReasonDB;
import com.obberia.db.dao.RetreatReasonTempDB;
import com.obberia.db.dao.SalesAndPaymentDB;
import com.obberia.db.dao.SalesAndPaymentTempDB;
import com.obberia.db.dao.SalesDetailTableDB;
import com.obberia.db.dao.SalesTableDB;
import com.obberia.db.dao.UserDB;
import com.obberia.db.dao.UserLogDB;
import com.obberia.db.entity.Branch;
import com.obberia.db.entity.CardOperateData;
import com.obberia.db.entity.DishMenu;
import com.obberia.db.entity.GiveBackReason;
import com.obberia.db.entity.GiveReason;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.GoodsSpec;
import com.obberia.db.entity.GoodsUnit;
import com.obberia.db.entity.Guqing;
import com.obberia.db.entity.LocalBillCode;
import com.obberia.db.entity.LocalNotify;
import com.obberia.db.entity.MemGrade;
import com.obberia.db.entity.MemRecharge;
import com.obberia.db.entity.MenuGoods;
import com.obberia.db.entity.Package;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.PackageGroup;
import com.obberia.db.entity.PayInfo;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.Pos;
import com.obberia.db.entity.PosAuthority;
import com.obberia.db.entity.PosConfig;
import com.obberia.db.entity.Promotion;
import com.obberia.db.entity.PromotionBuyAndGive;
import com.obberia.db.entity.PromotionMuchDiscount;
import com.obberia.db.entity.PromotionSatisfyReduce;
import com.obberia.db.entity.PromotionSpecial;
import com.obberia.db.entity.PromotionTotalReduce;
import com.obberia.db.entity.RetreatReason;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.User;
import com.obberia.db.entity.UserLog;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.TrainingModeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Thin facade over the DAO classes. Each call builds a new DAO on the stored context and keeps no
 * other state, so an instance can be reused across calls.
 */
public class CashierFunc {

    private Context ctx;

    public CashierFunc(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Uses the application-wide context, so the instance does not hold on to an Activity.
     */
    public static CashierFunc newInstance() {
        return new CashierFunc(ApplicationUtil.getApp());
    }

    /**
     * 通过id值查询商品分类名字
     *
     * @param categoryId
     * @return
     */
    public String selectCategoryNameById(String categoryId) {
        return new GoodsKindDB(ctx).selectNameById(categoryId);
    }

    /**
     * 通过id值查询品牌的上级代号
     *
     * @param brandId
     * @return
     */
    public String selectParentCodeById(String brandId) {
        return new BrandDB(ctx).selectParentCodeById(brandId);
    }

    /**
     * 通过分类代号查分类id
     *
     * @param categoryId
     * @return
     */
    public String selectCategoryId(String categoryId) {
        return new GoodsKindDB(ctx).selecByCode(categoryId);
    }

    /**
     * 通过分类代号查分类的parentId
     *
     * @param parentId
     * @return
     */
    public String selecParentIdByCode(String parentId) {
        return new GoodsKindDB(ctx).selecParentIdByCode(parentId);
    }

    /**
     * 通过id查询分类的上级代号
     *
     * @param cardCategoryId
     * @return
     */
    public String[] selectParentCodesWithCode0ById(String cardCategoryId) {
        return new GoodsKindDB(ctx).selectParentCodesWithCode0ById(cardCategoryId);
    }

    /**
     * 查询所有Promotion_Much_Discount
     *
     * @return
     */
    public List<PromotionMuchDiscount> getAllPromotionMuchDiscount() {
        // selectAllData returns an untyped list. The raw cast assumes every element is a
        // PromotionMuchDiscount, and a wrong element fails only when it is read. The same applies
        // to the other raw casts in this class.
        return (List) new PromotionMuchDiscountDB(ctx).selectAllData();
    }

    /**
     * 查询所有支付方式
     *
     * @return
     */
    public List<Payment> selectAllPayment() {
        return (List) new PaymentDB(ctx).selectAllData();
    }

    /**
     * 查询自定义的支付方式
     *
     * @return
     */
    public List<Payment> selectAllZDY() {
        return new PaymentDB(ctx).selectAllZDY();
    }

    /**
     * 验证销售单是否存在
     *
     * @param salesCode
     * @return
     */
    public boolean isExistSameSale(String salesCode) {
        return new SalesTableDB(ctx).isExistSameSale(salesCode);
    }

    /**
     * 查询所有会员等级
     *
     * @return
     */
    public List<MemGrade> getAllMemberGrade() {
        return (List) new MemberGradeDB(ctx).selectAllData();
    }

    /**
     * 根据Id查询相应支付方式
     *
     * @param id
     * @return
     */
    public Payment getPaymentById(int id) {
        return new PaymentDB(ctx).selectADataById(id);
    }

    /**
     * 根据code查询相应支付方式
     *
     * @param code
     * @return
     */
    public Payment getPaymentByCode(String code) {
        return new PaymentDB(ctx).selectADataByCode(code);
    }


    /**
     * 删除一条数据Package_group
     *
     * @param packageGroup
     */
    public void deletePackageGroup(PackageGroup packageGroup) {
        // A null group is ignored and nothing is deleted.
        if (packageGroup != null) {
            new PackageGroupDB(ctx).deleteOneData(packageGroup.getId());
        }
    }

    /**
     * 记录pos
     *
     * @param Pos
     */
    public void addPos(Pos Pos) {
        new PosDB(ctx).insertAData(Pos);
    }

    /**
     * 根据id查询权限
     *
     * @param empId
     * @return
     */
    public List<Integer> findEmpAuth(int empId) {
        // The DAO is keyed by a string id, so the int is converted first.
        return new AuthAndUserRDB(ctx).selectEmpAuthrioty(String.valueOf(empId));
    }

    /**
     * 添加Goods
     *
     * @param goods
     */

    public void addGoods(Goods goods) {
        new GoodsDB(ctx).insertAData(goods);
    }

    /**
     * 添加Spec
     *
     * @param spec
     */

    public void addSpec(GoodsSpec spec) {
        new GoodsSpecDB(ctx).insertAData(spec);
    }

    /**
     * 添加Unit
     *
     * @param unit
     */

    public void addUnit(GoodsUnit unit) {
        new GoodsUnitDB(ctx).insertAData(unit);
    }

    /**
     * 添加GoodsKind
     *
     * @param goodsKind
     */

    public void addGoodsKind(GoodsKind goodsKind) {
        new GoodsKindDB(ctx).insertAData(goodsKind);
    }

    /**
     * 添加Package
     *
     * @param Package
     */

    public void addPackage(Package Package) {
        new PackageDB(ctx).insertAData(Package);
    }

    /**
     * 添加PackageGroup
     *
     * @param PackageGroup
     */

    public void addPackageGroup(PackageGroup PackageGroup) {
        new PackageGroupDB(ctx).insertAData(PackageGroup);
    }

    /**
     * 添加PackageGoods
     *
     * @param PackageGoods
     */

    public void addPackageGoods(PackageGoods PackageGoods) {
        new PackageGoodsDB(ctx).insertAData(PackageGoods);
    }

    /**
     * 添加Promotion
     *
     * @param Promotion
     */

    public void addPromotion(Promotion Promotion) {
        new PromotionDB(ctx).insertAData(Promotion);
    }

    /**
     * 添加PromotionBuyAndGive
     *
     * @param PromotionBuyAndGive
     */

    public void addPromotionBuyAndGive(PromotionBuyAndGive PromotionBuyAndGive) {
        new PromotionBuyAndGiveDB(ctx).insertAData(PromotionBuyAndGive);
    }

    /**
     * 添加PromotionMuchDiscount
     *
     * @param PromotionMuchDiscount
     */

    public void addPromotionMuchDiscount(PromotionMuchDiscount PromotionMuchDiscount) {
        new PromotionMuchDiscountDB(ctx).insertAData(PromotionMuchDiscount);
    }

    /**
     * 添加PromotionSR
     *
     * @param PromotionSR
     */

    public void addPromotionSR(PromotionSatisfyReduce PromotionSR) {
        new PromotionSatisfyReduceDB(ctx).insertAData(PromotionSR);
    }

    /**
     * 添加PosAuth
     *
     * @param PosAuthority
     */

    public void addPosAuth(PosAuthority PosAuthority) {
        new PosAuthDB(ctx).insertAData(PosAuthority);
    }

    /**
     * 添加Payment
     *
     * @param Payment
     */

    public void addPayment(Payment Payment) {
        new PaymentDB(ctx).insertAData(Payment);
    }

    /**
     * 添加Branch
     *
     * @param Branch
     */

    public void addBranch(Branch Branch) {
        new BranchDB(ctx).insertAData(Branch);
    }

    /**
     * 添加MemGrade
     *
     * @param MemGrade
     */

    public void addMemGrade(MemGrade MemGrade) {
        // A grade is inserted only when no grade with this id exists. A duplicate is ignored
        // rather than updated, so changes must go through updateMemGrade. The argument must not be
        // null.
        MemGrade gradeInfo = getMemberGradeById(MemGrade.getId());
        if (gradeInfo == null) {
            new MemberGradeDB(ctx).insertAData(MemGrade);
        }
    }

    /**
     * 添加GiveBackReason
     *
     * @param GiveBackReason
     */

    public void addGiveBackReason(GiveBackReason GiveBackReason) {
        new GiveBackReasonDB(ctx).insertAData(GiveBackReason);
    }

    /**
     * 添加PromotionSpecial
     *
     * @param PromotionSpecial
     */

    public void addPromotionSpecial(PromotionSpecial PromotionSpecial) {
        new PromotionSpecialDB(ctx).insertAData(PromotionSpecial);
    }

    /**
     * 添加PromotionTotalReduce
     *
     * @param PromotionTotalReduce
     */

    public void addPromotionTotalReduce(PromotionTotalReduce PromotionTotalReduce) {
        new PromotionTotalReduceDB(ctx).insertAData(PromotionTotalReduce);
    }


    /**
     * 更新Goods
     *
     * @param Goods
     */

    public void updateGoods(Goods Goods) {
        // Goods and units use updateAllData, while specs, kinds and the other entities use
        // updateAData.
        new GoodsDB(ctx).updateAllData(Goods);
    }

    /**
     * 更新Spec
     *
     * @param Spec
     */

    public void updateSpec(GoodsSpec Spec) {
        new GoodsSpecDB(ctx).updateAData(Spec);
    }

    /**
     * 更新Unit
     *
     * @param Unit
     */

    public void updateUnit(GoodsUnit Unit) {
        new GoodsUnitDB(ctx).updateAllData(Unit);
    }

    /**
     * 更新GoodsKind
     *
     * @param GoodsKind
     */

    public void updateGoodsKind(GoodsKind GoodsKind) {
        new GoodsKindDB(ctx).updateAData(GoodsKind);
    }

    /**
     * 添加一条卡操作记录
     *
     * @param cardOperateData
     */

    public void addACardOperate(CardOperateData cardOperateData) {
        // The insert result is only logged, so a caller cannot tell whether the record was stored.
        LogUtil.D("   =================   "+new CardOperateDB(ctx).insertAData(cardOperateData));
    }

    /**
     * 根据类型和时间区间查寻数据
     *
     * @param statTime
     * @param endTime
     * @param type
     * @param modelType
     * @return
     */
    public List<CardOperateData> selectCardOperateDataList(long statTime, long endTime, int type, String modelType){
        // Overloads differ only in which filters they pass. This one also narrows by modelType.
        return new CardOperateDB(ctx).selectCardOperateDataList(statTime, endTime, type, modelType);
    }

    /**
     * 根据类型和时间区间查寻数据
     *
     * @param stateTime
     * @param endTime
     * @param type
     * @return
     */

    public List<CardOperateData> selectCardOperateDataList(long stateTime,long endTime,int type) {
        return new CardOperateDB(ctx).selectCardOperateDataList(stateTime,endTime,type);
    }

    /**
     * 根据时间区间查寻数据
     *
     * @param statTime
     * @param endTime
     * @return
     */
    public List<CardOperateData> selectCardOperateDataList(long statTime,long endTime){
        return new CardOperateDB(ctx).selectCardOperateDataList(statTime, endTime);
    }

    /**
     * 根据类型查寻数据
     *
     * @param type
     * @return
     */
    public List<CardOperateData> selectCardOperateDataList(int type){
        return new CardOperateDB(ctx).selectCardOperateDataList(type);
    }
    /**
     * 更新Package
     *
     * @param Package
     */

    public void updatePackage(Package Package) {
        new PackageDB(ctx).updateAData(Package);
    }
    /**
     * 更新PackageGroup
     *
     * @param PackageGroup
     */

    public void updatePackageGroup(PackageGroup PackageGroup) {
        new PackageGroupDB(ctx).updateAData(PackageGroup);
    }

    /**
     * 更新PackageGoods
     *
     * @param PackageGoods
     */

    public void updatePackageGoods(PackageGoods PackageGoods) {
        new PackageGoodsDB(ctx).updateAData(PackageGoods);
    }

    /**
     * 更新Promotion
     *
     * @param Promotion
     */

    public void updatePromotion(Promotion Promotion) {
        new PromotionDB(ctx).updateAData(Promotion);
    }

    /**
     * 更新PromotionBuyAndGive
     *
     * @param PromotionBuyAndGive
     */

    public void updatePromotionBuyAndGive(PromotionBuyAndGive PromotionBuyAndGive) {
        new PromotionBuyAndGiveDB(ctx).updateAData(PromotionBuyAndGive);
    }

    /**
     * 更新PromotionMuchDiscount
     *
     * @param PromotionMuchDiscount
     */

    public void updatePromotionMuchDiscount(PromotionMuchDiscount PromotionMuchDiscount) {
        new PromotionMuchDiscountDB(ctx).updateAData(PromotionMuchDiscount);
    }

    /**
     * 更新PromotionSR
     *
     * @param PromotionSR
     */

    public void updatePromotionSR(PromotionSatisfyReduce PromotionSR) {
        new PromotionSatisfyReduceDB(ctx).updateAData(PromotionSR);
    }

    /**
     * 更新PosAuth
     *
     * @param PosAuthority
     */

    public void updatePosAuth(PosAuthority PosAuthority) {
        new PosAuthDB(ctx).updateAData(PosAuthority);
    }

    /**
     * 更新Payment
     *
     * @param Payment
     */

    public void updatePayment(Payment Payment) {
        new PaymentDB(ctx).updateAData(Payment);
    }

    /**
     * 更新Branch
     *
     * @param Branch
     */

    public void updateBranch(Branch Branch) {
        new BranchDB(ctx).updateAData(Branch);
    }

    /**
     * 更新MemGrade
     *
     * @param MemGrade
     */

    public void updateMemGrade(MemGrade MemGrade) {
        new MemberGradeDB(ctx).updateAData(MemGrade);
    }

    /**
     * 更新GiveBackReason
     *
     * @param GiveBackReason
     */

    public void updateGiveBackReason(GiveBackReason GiveBackReason) {
        new GiveBackReasonDB(ctx).updateAData(GiveBackReason);
    }

    /**
     * 更新PromotionTotalReduce
     *
     * @param PromotionTotalReduce
     */

    public void updatePromotionTotalReduce(PromotionTotalReduce PromotionTotalReduce) {
        new PromotionTotalReduceDB(ctx).updateAData(PromotionTotalReduce);
    }

    /**
     * 更新PromotionSpecial
     *
     * @param PromotionSpecial
     */

    public void updatePromotionSpecial(PromotionSpecial PromotionSpecial) {
        new PromotionSpecialDB(ctx).updateAData(PromotionSpecial);
    }


    /**
     * 查询会员卡加值记录
     *
     * @param startDateMillis
     * @param endDateMillis
     * @return
     */
    public List<MemRecharge> getMemRecharge(long startDateMillis, long endDateMillis) {
        return new MemberRechargeDB(ctx).selectDataByStartTimeAndEndTime(startDateMillis, endDateMillis);
    }


    /**
     * 查询所有DishMenu
     *
     * @return
     */
    public List<DishMenu> getAllNormalDishMenu() {
        return (List) new MenuDB(ctx).selectAllData();
    }


    /**
     * 查询菜单的商品
     *
     * @param bindingCardCategoryId
     * @return
     */
    public List<MenuGoods> getEnableDishMenu(int bindingCardCategoryId) {
        return new MenuGoodsDB(ctx).selectAData(bindingCardCategoryId);
    }

    /**
     * 查询未读消息数量
     */
    public int getUnreadNotify() {
        return new LocalNotifyDB(ctx).selectUnReadCount();
    }

    /**
     * 存储一条消息
     */
    public void addANotify(LocalNotify localNotify) {
        new LocalNotifyDB(ctx).insertAData(localNotify);
    }

    /**
     * 设置消息为已读
     */
    public void setNotifyIsRead(LocalNotify localNotify) {
        // localNotify must not be null. The log shows the is_read value that is about to be
        // written.
        LogUtil.D("更新消息类型 : " + localNotify.getIs_read() + ", getMessage_id " + localNotify.getMessage_id());
        new LocalNotifyDB(ctx).updateIsRead(localNotify);
    }

    /**
     * 查询所有通知
     */
    public List<LocalNotify> getAllLocalNotify() {
        return (List) new LocalNotifyDB(ctx).selectAllData();
    }

    /**
     * 更新单号
     *
     * @return
     */
    public Boolean updateBillCode(PosConfig posConfig) {
        return new PosConfigDB(ctx).updateBillCode(posConfig);
    }
    /**
     * 查询当前单号，返回PosConfig对象
     *
     * @return
     */
    public PosConfig getNowBillCode() {
        // Reads the PosConfig entry selected by the "billcode" key; updateBillCode writes it back.
        return new PosConfigDB(ctx).selectAllData("billcode");
    }

    public List<LocalBillCode> getLocalFailBill(String date) {
        return new LocalBillcodeDB(ctx).selectAData(date);
    }

    public SalesAndPayment getOneSap() {
        return new SalesAndPaymentDB(ctx).selectOneUnknownTrade();
    }

    public boolean insertAFailBillCode(LocalBillCode failBillcode) {
        // Success means the insert returned a positive value. Zero or a negative result reports
        // false.
        return new LocalBillcodeDB(ctx).insertAData(failBillcode) > 0;
    }

    public boolean isFailBillCodeExists(LocalBillCode failBillcode) {
        return new LocalBillcodeDB(ctx).isFailBillCodeExists(failBillcode);
    }

    public void deleteByLocalBill(String code, String number) {
        new LocalBillcodeDB(ctx).delete(code, number);
    }

    public List<GiveReason> getAllGiveReason(long startTime, long endTime) {
        return new GiveReasonDB(ctx).selectSomeData(startTime, endTime);
    }

    public GiveReason getGiveReasonById(String giveReasonId) {
        return (GiveReason) new GiveReasonDB(ctx).selectADataById(giveReasonId);
    }

    /**
     * 根据时间段查询退货数据
     *
     * @param startDate
     * @param endDate
     * @return
     */
    public List<RetreatReason> getRetreatDataByTime(long startDate, long endDate) {
        return new RetreatReasonDB(ctx).selectRetreatDataByTime(startDate, endDate);
    }

    /**
     * 查询交易信息
     *
     * @param code
     * @return
     */
    public PayInfo selectPayInfo(String code) {
        return new PayInfoDB(ctx).selectData(code);
    }

    /**
     * 查退款金额
     *
     * @return
     */
    public double backMoney(long startTime, long endTime) {
        // Only the formal return records are read here, never the training-mode temp table, so
        // returns made in training mode never count toward this total.
        List<RetreatReason> retreatReasons = new RetreatReasonDB(ctx).selectRetreatDataByTime(startTime, endTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        double money = 0;
        SalesTableDB st = new SalesTableDB(ctx);
        SalesDetailTableDB sd = new SalesDetailTableDB(ctx);
        // With a null or empty list of returns the result is 0.
        if (retreatReasons != null && retreatReasons.size() != 0) {
            // Sale codes are gathered into a set so that a sale with several return records is
            // counted once. For example, two records for sale A received at 30.0 plus one for sale
            // B at 12.5 give 42.5, not 72.5.
            Set<String> set = new HashSet<>();
            for (int i = 0; i < retreatReasons.size(); i++) {
                set.add(retreatReasons.get(i).getSale_code());
            }
            for (String code : set) {
                try {
                    SalesTable se = st.selectADataByCode(code);
                    Date date = null;
                    try {
                        // The window is tested against the sale's pay_at, parsed with this
                        // pattern, and not against the time of the return. A sale returned inside
                        // the window but paid before startTime adds nothing.
                        date = sdf.parse(se.getPay_at());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // If the sale cannot be loaded or its pay_at does not parse, this line throws
                    // and the outer catch skips that sale, so one bad row never stops the sum.
                    long da = date.getTime();
                    // Both ends are inclusive, in milliseconds, matching what getTime returns.
                    if (da >= startTime && da <= endTime) {
                        money = money + se.getReceived_amount();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return money;
    }

    public long addAGiveReason(GiveReason reason) {
        // In training mode the gift record goes to the temp table so the formal GiveReason table
        // stays untouched. The mode is read on every call, so switching it takes effect right
        // away.
        if (TrainingModeUtils.getInstance().isTrainingMode()) {
            return new GiveReasonTempDB(ctx).insertAData(reason);
        } else {
            return new GiveReasonDB(ctx).insertAData(reason);
        }
    }

    public long addARetret(RetreatReason retreatReason) {
        // Same routing as gift reasons: training-mode returns are written only to the temp table.
        if (TrainingModeUtils.getInstance().isTrainingMode()) {
            return new RetreatReasonTempDB(ctx).insertAData(retreatReason);
        } else {
            return new RetreatReasonDB(ctx).insertAData(retreatReason);
        }
    }

    public List<SalesTable> getSaleSOrderByTime(long startTime, long endTime) {
        return new SalesTableDB(ctx).selectAllDataOrderByTime(startTime, endTime);
    }

    public List<String> getSaleTableWithNoUpload() {
        return new SalesTableDB(ctx).selectSaleTableNoUpload();
    }

    public void deletedGoodsBarCode() {
        new GoodsBarcodeDB(ctx).deleteAData("");
    }

    public void deletedBarCodeByGoodsCode(String goodsCode) {
        new GoodsBarcodeDB(ctx).delete(goodsCode);
    }

    /**
     * 查询某员工有没有该权限
     *
     * @return
     */
    public Boolean getUserBehaveIsVaild(String behaveCode, String employeeCode) {
        // The DAO takes the employee code first and the behaviour code second, the reverse of this
        // method's parameter order.
        return new AuthAndUserRDB(ctx).selectADataByUserIdAndCode(employeeCode, behaveCode);
    }

    /**
     * 用userCode查employee对象
     *
     * @param userCode
     * @return
     */
    public User getEmployeeByBarCode(String userCode) {
        return new UserDB(ctx).selectADataByUserIdAndCode(userCode);
    }

    /**
     * 根据商品查询Guqing
     *
     * @param goodsCode
     */
    public Guqing getGuqingByGoodsId(String goodsCode) {
        return new GuqingDB(ctx).selectGuqingWithGoodsId(goodsCode);
    }

    /**
     * 删除Guqing
     *
     * @param goodsCode
     */
    public void delGuqing(String goodsCode) {
        new GuqingDB(ctx).delById(goodsCode);
    }

    public Boolean changeGuqingAmount(String goodsCode, double weightAmount) {
        // Returns the DAO's result for changing the amount of this goods code by weightAmount.
        return new GuqingDB(ctx).guqing(goodsCode, weightAmount);
    }

    /**
     * 修改Guqing
     *
     * @param goodsCode
     * @param weightType
     */
    public void updateGuqing(String goodsCode, int weightType) {
        // The DAO takes the weight type as a string, so the int is converted first.
        new GuqingDB(ctx).updateGuqing(goodsCode, String.valueOf(weightType));
    }

    /**
     * 添加Guqing
     *
     * @param guqing
     */
    public long addGuqing(Guqing guqing) {
        return new GuqingDB(ctx).insertAData(guqing);
    }


    public GoodsUnit getGoodsUnitByCode(String unitCode) {
        return new GoodsUnitDB(ctx).getDataByUnit(unitCode);
    }

    public GoodsUnit getGoodsUnitById(String unitCode) {
        return new GoodsUnitDB(ctx).getDataById(unitCode);
    }


    /**
     * 查询所有买赠营销的promotion
     *
     * @return
     */
    public List<PromotionBuyAndGive> getAllBuyAndGive() {
        return (List) new PromotionBuyAndGiveDB(ctx).selectAllData();
    }

    /**
     * 查询所有的promotion
     *
     * @return
     */
    public List<Promotion> getAllPromotion() {
        return (List) new PromotionDB(ctx).selectAllData();
    }


    public List<PromotionSatisfyReduce> getAllPromotionSatisfyReduce() {
        return (List) new PromotionSatisfyReduceDB(ctx).selectAllData();
    }


    /**
     * 会员加值
     *
     * @param rechargeType
     * @param memberId
     * @param amountReceived
     * @param amount
     * @param memName
     * @param opId
     * @return
     */
    public long addMoneyToMember(int rechargeType, String memberId, double amountReceived, double amount,
                                 String memName, String opId, String empId, Payment payment) {
        // Builds one recharge row and stores it. payment must not be null, because its id is read
        // below.
        MemRecharge b = new MemRecharge();
        b.setOpId(opId);
        // A blank name or member id is stored as "-", so these fields are never empty in the log.
        b.setMem_name(BaseUtil.isNull(memName) ? "-" : memName);
        b.setMem_id(BaseUtil.isNull(memberId) ? "-" : memberId);
        b.setAmount_received(amountReceived);
        // The amount parameter is stored as amount_give, while amountReceived is stored separately
        // as amount_received.
        b.setAmount_give(amount);
        b.setCashier_user_id(empId);
        // Initial balance and points bonus are always written as 0 by this path.
        b.setInitial_balance(0);
        b.setPoints_bonus(0);
        b.setRecharge_type(rechargeType);
        // The time comes from SntpTimeManager, not the device clock. formatTime is formatted from
        // the same value, so recharge_time and formatTime always describe the same instant.
        long systemTime = SntpTimeManager.getInstance().getSystemTime();
        b.setRecharge_time(systemTime);
        b.setFormatTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(systemTime));
        b.setPaymentId(payment.getId());
        return addMemberRechargeLog(b);
    }

    /**
     * 添加一笔加值记录
     *
     * @param bl
     */
    public long addMemberRechargeLog(MemRecharge bl) {
        return new MemberRechargeDB(ctx).insertAData(bl);
    }

    public MemGrade getMemberGradeById(int bl) {
        // Passes the id to selectADataByTypeId. addMemGrade relies on this lookup for its
        // duplicate check.
        return new MemberGradeDB(ctx).selectADataByTypeId(bl);
    }


    /**
     * 添加一条用户操作记录
     */
    public void addAUserLog(UserLog userLog) {
        new UserLogDB(ctx).insertAData(userLog);
    }

    /**
     * start and end are passed through unchanged to bound the query.
     */
    public List<SalesAndPayment> getSaleAndPaymentWithPaymentCode(String code, long start, long end) {
        return new SalesAndPaymentDB(ctx).selectADataByPaymentCode(code, start, end);
    }


    public List<SalesAndPayment> getSaleAndPaymentWithSaleCode(String saleCode) {
        // In training mode the lookup reads the temp table. Otherwise it calls
        // selectSucDataBySaleCode, while getSPWithSaleCode below calls selectAllDataBySaleCode on
        // the same formal table.
        if (TrainingModeUtils.getInstance().isTrainingMode()) {
            return new SalesAndPaymentTempDB(ctx).selectADataBySaleCode(saleCode);
        } else {
            return new SalesAndPaymentDB(ctx).selectSucDataBySaleCode(saleCode);
        }
    }

    /**
     * @param saleCode
     * @return 查詢 SalesAndPayment 表中该 saleCode 的全部数据
     */
    public List<SalesAndPayment> getSPWithSaleCode(String saleCode) {
        return new SalesAndPaymentDB(ctx).selectAllDataBySaleCode(saleCode);
    }

    /**
     * 退款状态保存
     *
     * @param saleCode
     */
    public void updateRefundStatus(String saleCode) {
        LogUtil.D("退款状态保存" + saleCode);
        new SalesTableDB(ctx).updateRefundStatus(saleCode);
    }

    /**
     * 赊账状态保存
     *
     * @param saleCode
     */
    public void updateCITStatus(String saleCode) {
        LogUtil.D("赊账状态保存" + saleCode);
        new SalesTableDB(ctx).updateCITStatus(saleCode);
    }


    public UserLog getLastUserLog() {
        return new UserLogDB(ctx).selectALastData();
    }

    /**
     * 获取未上传的日志
     */
    public List<UserLog> getAllUnuploadedUserLog() {
        return new UserLogDB(ctx).getAllUnuploadedUserLog();
    }

    /**
     * 更新退出时间
     */
    public void updateExitTime(UserLog userLog, long sysTime) {
        // Writes the given time as the exit time of this log entry.
        new UserLogDB(ctx).updateExitTime(userLog, sysTime);
    }

    /**
     * 更新退出时间
     */
    public void updateExitTime(UserLog userLog, long sysTime, String opId) {
        // Same as the two-argument form but also passes opId to the DAO.
        new UserLogDB(ctx).updateExitTime(userLog, sysTime, opId);
    }


    public List<UserLog> getAllUserLog() {
        return (List) new UserLogDB(ctx).selectAllData();
    }

    /**
     * 根据时间段查询用户操作记录
     *
     * @param startDateMillis
     * @param endDateMillis
     * @return
     */
    public List<UserLog> getUserLogByTime(long startDateMillis, long endDateMillis) {
        return new UserLogDB(ctx).selectDataByTime(startDateMillis, endDateMillis);
    }

    public List<Package> getAllPackage() {
        // By default packages marked as deleted are left out.
        return getAllPackage(false);
    }

    public List<Package> getAllPackage(boolean hasDeleted) {
        return (List) new PackageDB(ctx).selectAllData(hasDeleted);
    }

    /**
     * 查询套餐的展示数据
     */
    public List<NewScreenBean> selectPrPackage() {
        return new PackageDB(ctx).selectPrPackage();
    }

    /**
     * 根据ID查询套餐
     */
    public Package getPackageById(int id) {
        // Makes the same DAO call as getAPackageByID.
        return new PackageDB(ctx).selectAData(id);
    }

    /**
     * 根据ID查询套餐
     */
    public Package selectPackByIdAndDeleted(int id) {
        // Unlike getPackageById, this calls the DAO lookup that also takes the deleted flag into
        // account.
        return new PackageDB(ctx).selectPackByIdAndDeleted(id);
    }

    public List<Package> getAllPackageData() {
        return new PackageDB(ctx).selectAllPackageData();
    }

    public List<Package> getAllPackageKC() {
        return new PackageDB(ctx).selectAllPackageKC();
    }

    public Package getAPackageByID(int idCode) {
        // Same call as getPackageById.
        return new PackageDB(ctx).selectAData(idCode);
    }



    /**
     *  用户登录
     * @param employeeCode
     * @param userPW
     * @return
     */
    public Boolean userLogin(String employeeCode, String userPW){
        return new UserDB(ctx).userLogin(employeeCode, userPW);
    }

    /**
     * 修改用户密码
     * @param id
     * @param value
     * @return
     */
    public boolean updateEmpPw(String id, String value) {
        // The new password value is passed before the id, the reverse of this method's parameter
        // order.
        return new UserDB(ctx).updatePWData(value, id);
    }

    /**
     * 根据用户code查询用户
     * @param code
     * @return
     */
    public User getUserInfo(String code) {
        return new UserDB(ctx).getUserInfo(code);
    }

    /**
     * 根据用户code查询DG用户
     * @param userCode
     * @return
     */
    public User getDGUserInfo(String userCode){
      return new UserDB(ctx).selectDGUser(userCode);
    }
}
