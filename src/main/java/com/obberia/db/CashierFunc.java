/*
 * Gives the cashier screens one object for reading and writing the local database. Most methods
 * open the matching DAO on the stored Context, make one call and return its result. A smaller set
 * adds logic of its own: it sends sales, payments, details, give and retreat records to the
 * *TempDB DAOs while TrainingModeUtils reports training mode. It also seeds PosConfig hotkey rows
 * and default bill-print schemes, turns removed cart items into AbnormalOpera plus DeleteErrorData
 * rows, and totals shift figures from sale and payment rows. Several groups work as pairs keyed by
 * a shared value: a pending order's message row and its item rows share the put number, a
 * BillScheme base row owns one per-type detail row, and a PrinterDB row owns one detail row.
 */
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
import com.obberia.db.dao.BranchMenuDB;
import com.obberia.db.dao.CustomBillPrintDB;
import com.obberia.db.dao.GoodsCupPriceDB;
import com.obberia.db.dao.GoodsSpecGroupDB;
import com.obberia.db.dao.PosOptDB;
import com.obberia.db.dao.SalesDetailTableTempDB;
import com.obberia.db.dao.SpecGroupDB;
import com.obberia.db.dao.SupplierDB;
import com.obberia.db.dao.TraceGoodsInDetailDB;
import com.obberia.db.dao.TraceOutGoodsInDetailDB;
import com.obberia.db.dao.TraceStallInfoDB;
import com.obberia.db.entity.BranchMenuR;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.GoodsBarcode;
import com.obberia.db.entity.GoodsSpecGroupR;
import com.obberia.db.entity.PosOpt;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.SpecGroup;
import com.obberia.db.entity.Supplier;
import com.obberia.db.entity.TraceGoodsInDetail;
import com.obberia.db.entity.TraceOutGoodsInDetail;
import com.obberia.db.entity.TraceStallInfo;
import com.obberia.global.MyResManager;
import com.obberia.global.Constants;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.IdentityHashMap;
import com.obberia.db.dao.GoodsAndSpecDB;
import com.obberia.db.dao.HsjPromotionDB;
import com.obberia.db.dao.KgtOptDB;
import com.obberia.db.dao.PromotionBrandRDB;
import com.obberia.db.dao.PromotionCategoryRDB;
import com.obberia.db.dao.PromotionCustomerTypeRDB;
import com.obberia.db.dao.PromotionExceptRDB;
import com.obberia.db.dao.PromotionGoodsRDB;
import com.obberia.db.dao.PromotionGradientRDB;
import com.obberia.db.dao.PromotionGroupPriceRDB;
import com.obberia.db.dao.PromotionPlanRDB;
import com.obberia.db.dao.PromotionPresentRDB;
import com.obberia.db.dao.PromotionSupplierRDB;
import com.obberia.db.dao.STransferInfoDB;
import com.obberia.db.dao.SalesTableTempDB;
import com.obberia.db.entity.KgtOpt;
import com.obberia.db.entity.STransferInfo;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.NetTimeUtil;
import com.obberia.bean.PrepackLable;
import com.obberia.bean.Printer;
import com.obberia.bean.Template;
import com.obberia.db.dao.BluetoothPrinterDb;
import com.obberia.db.dao.DrinkTemplateDB;
import com.obberia.db.dao.LablePrinterDb;
import com.obberia.db.dao.LocalPrinterSettingDB;
import com.obberia.db.dao.PrepackLableDB;
import com.obberia.db.dao.PrepackTemplateDB;
import com.obberia.db.dao.SerialPortPrintDB;
import com.obberia.db.dao.ShelvesTemplateDB;
import com.obberia.db.dao.UsbPortPrinterDb;
import com.obberia.db.dao.WebPrinterSettingDB;
import com.obberia.db.entity.BluetoothPrinterEntity;
import com.obberia.db.entity.DrinkLableTemplate;
import com.obberia.db.entity.LablePrinterTable;
import com.obberia.db.entity.PrepackTemplate;
import com.obberia.db.entity.SerialPortPrintTable;
import com.obberia.db.entity.ShelvesTemplate;
import com.obberia.db.entity.UsbPrinterSetting;
import com.obberia.db.entity.WebPrinterSetting;
import com.obberia.db.entity.hsj.PromotionBrandR;
import com.obberia.db.entity.hsj.PromotionCategoryR;
import com.obberia.db.entity.hsj.PromotionExceptR;
import com.obberia.db.entity.hsj.PromotionGoodsR;
import com.obberia.db.entity.hsj.PromotionGradientR;
import com.obberia.db.entity.hsj.PromotionGroupPriceR;
import com.obberia.db.entity.hsj.PromotionPresentR;
import com.obberia.db.entity.hsj.PromotionSupplierR;
import com.obberia.db.dao.AbnormalOperaDB;
import com.obberia.db.dao.DelErrDataDB;
import com.obberia.db.dao.HaveChooseItemDB;
import com.obberia.db.dao.HaveChooseItemShelvesDB;
import com.obberia.db.dao.HaveChooseMessageDB;
import com.obberia.db.dao.HaveChooseMessageShelvesDB;
import com.obberia.db.dao.PrinterSchemeAndCategoryAndGoodsDB;
import com.obberia.db.dao.PrinterSchemeDB;
import com.obberia.db.dao.WeightErrDataDB;
import com.obberia.db.entity.AbnormalOpera;
import com.obberia.db.entity.DeleteErrorData;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.LocalPrinterSetting;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.PrinterScheme;
import com.obberia.db.entity.PrinterSchemeAndCategoryAndGoods;
import com.obberia.db.entity.WeightErrorData;
import android.widget.Toast;
import com.obberia.bean.JFRequestBean;
import com.obberia.bean.VipInfo;
import com.obberia.db.dao.AdvertiseFileDB;
import com.obberia.db.dao.CashdztblDB;
import com.obberia.db.dao.CashdztblothDB;
import com.obberia.db.dao.CashercheckDB;
import com.obberia.db.dao.GatherRateBaseDB;
import com.obberia.db.dao.JFRequestDb;
import com.obberia.db.dao.UnknownTradeDB;
import com.obberia.db.dao.VipInfoDB;
import com.obberia.db.dao.WemaCatetoryDB;
import com.obberia.db.entity.AdvertiseFile;
import com.obberia.db.entity.GatherRateBase;
import com.obberia.db.entity.JiaoBanDiscountAmount;
import com.obberia.db.entity.JiaoBanReceivedAmount;
import com.obberia.db.entity.UnknowTradeInfo;
import com.obberia.db.entity.WemaCatetory;
import com.obberia.db.entity.hsj.Cashdztbl;
import com.obberia.db.entity.hsj.Cashdztbloth;
import com.obberia.db.entity.hsj.Cashercheck;
import com.obberia.db.entity.hsj.PromotionPlanR;
import com.obberia.global.AppBaseData;
import com.obberia.library.util.MathUtils;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.ContentValues;
import com.obberia.db.dao.BillSchemeAdvanceStatementDB;
import com.obberia.db.dao.BillSchemeClearGoodsDB;
import com.obberia.db.dao.BillSchemeDB;
import com.obberia.db.dao.BillSchemeDistributionDB;
import com.obberia.db.dao.BillSchemeExchangCheckDB;
import com.obberia.db.dao.BillSchemeProduceDB;
import com.obberia.db.dao.BillSchemeRefundDB;
import com.obberia.db.dao.BillSchemeSettlementDB;
import com.obberia.db.dao.GatherRateBrandDB;
import com.obberia.db.dao.GatherRateDepDB;
import com.obberia.db.dao.GatherRateExceptDB;
import com.obberia.db.dao.GatherRateShopDB;
import com.obberia.db.dao.GatherRateSuppDB;
import com.obberia.db.dao.PrinterBluetoothDB;
import com.obberia.db.dao.PrinterDB;
import com.obberia.db.dao.PrinterNetDB;
import com.obberia.db.dao.PrinterSerialDB;
import com.obberia.db.dao.PrinterUsbDB;
import com.obberia.db.dao.QrFoodOrderSetDB;
import com.obberia.db.dao.TenantConfigDB;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.BillSchemeAdvanceStatement;
import com.obberia.db.entity.BillSchemeClearGoods;
import com.obberia.db.entity.BillSchemeDistribution;
import com.obberia.db.entity.BillSchemeExchangCheck;
import com.obberia.db.entity.BillSchemeProduce;
import com.obberia.db.entity.BillSchemeRefund;
import com.obberia.db.entity.BillSchemeSettlement;
import com.obberia.db.entity.GatherRateBrand;
import com.obberia.db.entity.GatherRateDep;
import com.obberia.db.entity.GatherRateExcept;
import com.obberia.db.entity.GatherRateShop;
import com.obberia.db.entity.GatherRateSupp;
import com.obberia.db.entity.PrinterBluetooth;
import com.obberia.db.entity.PrinterNet;
import com.obberia.db.entity.PrinterSerial;
import com.obberia.db.entity.PrinterUsb;
import com.obberia.db.entity.QrFoodOrderSet;
import com.obberia.db.entity.TenantConfig;
import com.obberia.handler.AppHandler;
import com.obberia.service.goods.GoodsAndCashCenter;
import java.util.Calendar;
import java.util.Random;
import com.obberia.db.dao.BillSchemeProduceAreaDB;
import com.obberia.db.dao.BillSchemeProduceCategoryDB;
import com.obberia.db.dao.BillSchemeProduceGoodsDB;
import com.obberia.db.entity.BillSchemeProduceArea;
import com.obberia.db.entity.BillSchemeProduceCategory;
import com.obberia.db.entity.BillSchemeProduceGoods;

/**
 * Thin facade over the DAO classes. Each call builds a new DAO on the stored context and keeps no
 * other state, so an instance can be reused across calls.
 *
 * This is a thin facade over the DAO classes. Each method builds a fresh DAO from ctx and
 * delegates, so no DAO is reused between calls.
 *
 * 功能描述： 收银相关方法
 *
 * 类名: 对各实体方法处理
 *
 * Wraps the DAO classes. Every method builds a new DAO over ctx, and the class keeps no state
 * other than ctx.
 *
 * Facade over the local DAOs. Each method creates a fresh DAO on ctx for its single call and holds
 * no other state.
 *
 * Thin access layer over the DAO classes. Each method builds a new DAO on ctx for that call and
 * keeps none between calls.
 *
 * 封装数据访问函数类
 */
public class CashierFunc {

    /**
     * Handed to most DAOs; some methods use ApplicationUtil.getApp() instead.
     *
     * Handed to every DAO, and each method builds its DAOs anew on every call.
     */
    private Context ctx;

    /**
     * Stores the context without checking it. Every DAO opened later on ctx receives this same
     * object, so a short-lived Activity context stays referenced as long as the instance does.
     * Methods that open DAOs on ApplicationUtil.getApp() do not use it.
     */
    public CashierFunc(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Builds an instance on the application context from ApplicationUtil.getApp(), so code that
     * holds no Context can still reach the database. getGoodsOrPackageByBarCodeOrGoodsCode and
     * getGoodsOrPack create one of these internally for their menu-price lookups, instead of using
     * this object.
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
        // Returns only the category name for the given id through GoodsKindDB.selectNameById. The
        // GoodsKind row itself is not loaded or returned.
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
        // The argument goes to GoodsKindDB.selecByCode, so the value is treated as a category code
        // and the id of the matching category comes back, whatever the parameter is called.
        return new GoodsKindDB(ctx).selecByCode(categoryId);
    }

    /**
     * 通过分类代号查分类的parentId
     *
     * @param parentId
     * @return
     */
    public String selecParentIdByCode(String parentId) {
        // Looks the category up by its code and returns that category's parent id. The value
        // passed in is a code, not a parent id, despite the parameter name.
        return new GoodsKindDB(ctx).selecParentIdByCode(parentId);
    }

    /**
     * 通过id查询分类的上级代号
     *
     * @param cardCategoryId
     * @return
     */
    public String[] selectParentCodesWithCode0ById(String cardCategoryId) {
        // Returns the array built by GoodsKindDB.selectParentCodesWithCode0ById for the given
        // category id, unchanged.
        return new GoodsKindDB(ctx).selectParentCodesWithCode0ById(cardCategoryId);
    }

    /**
     * 查询所有Promotion_Much_Discount
     *
     * @return
     */
    public List<PromotionMuchDiscount> getAllPromotionMuchDiscount() {
        // selectAllData returns an untyped list, and the raw (List) cast lets it pass as
        // List<PromotionMuchDiscount> with no element check. A row of another class would only
        // fail later, when a caller reads it as PromotionMuchDiscount.
        return (List) new PromotionMuchDiscountDB(ctx).selectAllData();
    }

    /**
     * 查询所有支付方式
     *
     * @return
     */
    public List<Payment> selectAllPayment() {
        // receivedData and receivedDataAll iterate this list, building one shift-report entry per
        // payment method found here. The cast is unchecked, as above.
        return (List) new PaymentDB(ctx).selectAllData();
    }

    /**
     * 查询自定义的支付方式
     *
     * @return
     */
    public List<Payment> selectAllZDY() {
        // Returns the methods chosen by PaymentDB.selectAllZDY. In receivedData, sale-payment rows
        // whose payment code contains "ZDY" are matched to a method by payment id rather than by
        // code.
        return new PaymentDB(ctx).selectAllZDY();
    }

    /**
     * 验证销售单是否存在
     *
     * @param salesCode
     * @return
     */
    public boolean isExistSameSale(String salesCode) {
        // Reads only the formal SalesTableDB, so a sale written to the temp table in training mode
        // is not found by this check.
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
        // Looks the payment up by its int id. getPaymentByCode below reads the same table by the
        // payment code string.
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
        // A null group is skipped without error. Only getId() is read, so no other field of the
        // passed object affects which row is deleted.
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
        // The int employee id is turned into its decimal string before the query, e.g. 12 becomes
        // "12", so the DAO matches on the text form.
        return new AuthAndUserRDB(ctx).selectEmpAuthrioty(String.valueOf(empId));
    }

    /**
     * 添加Goods
     *
     * @param goods
     */

    public void addGoods(Goods goods) {
        // Returns nothing. insertAGoods further down makes the same GoodsDB.insertAData call but
        // hands back the DAO's return value.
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
        // Checks first for a grade stored under the same id through getMemberGradeById, which
        // queries MemberGradeDB.selectADataByTypeId with the int id.
        MemGrade gradeInfo = getMemberGradeById(MemGrade.getId());
        if (gradeInfo == null) {
            // Inserts only when no grade exists for that id. An existing grade is left as it is,
            // even if the passed fields differ, so changes must go through updateMemGrade.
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
        // Calls GoodsDB.updateAllData, a different DAO method from the updateAData used for specs
        // and categories just below. updateUnit also uses updateAllData.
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
        // The insert runs inside the string built for the debug log, and its return value is
        // printed. Removing or reworking the log call would also remove the insert.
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
        // Four overloads share this name and filter card operation records by time range, type and
        // model type in different combinations. Each passes its arguments unchanged to the
        // CardOperateDB method of the same shape.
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
        // The start and end millisecond bounds go straight to
        // MemberRechargeDB.selectDataByStartTimeAndEndTime. Whether the ends are inclusive is
        // decided there.
        return new MemberRechargeDB(ctx).selectDataByStartTimeAndEndTime(startDateMillis, endDateMillis);
    }


    /**
     * 查询所有DishMenu
     *
     * @return
     */
    public List<DishMenu> getAllNormalDishMenu() {
        // Despite the name, this returns the whole result of MenuDB.selectAllData through an
        // unchecked cast. No normal or enabled filter is applied in this method.
        return (List) new MenuDB(ctx).selectAllData();
    }


    /**
     * 查询菜单的商品
     *
     * @param bindingCardCategoryId
     * @return
     */
    public List<MenuGoods> getEnableDishMenu(int bindingCardCategoryId) {
        // The int argument is the key passed to MenuGoodsDB.selectAData, and that call's MenuGoods
        // list is returned as is.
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
        // Logs the read flag and message id of the passed object before the update. The log
        // therefore shows the values about to be written, not the values already stored.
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
        // Returns the DAO's Boolean result unchanged. getNowBillCode reads back the row that this
        // update writes, under the key "billcode".
        return new PosConfigDB(ctx).updateBillCode(posConfig);
    }
    /**
     * 查询当前单号，返回PosConfig对象
     *
     * @return
     */
    public PosConfig getNowBillCode() {
        // Reads the PosConfig row stored under the fixed key "billcode". Callers get the whole
        // PosConfig object, not just the code.
        return new PosConfigDB(ctx).selectAllData("billcode");
    }

    public List<LocalBillCode> getLocalFailBill(String date) {
        // The date string is the filter handed to LocalBillcodeDB.selectAData. Its format must
        // match what was stored with insertAFailBillCode.
        return new LocalBillcodeDB(ctx).selectAData(date);
    }

    public SalesAndPayment getOneSap() {
        return new SalesAndPaymentDB(ctx).selectOneUnknownTrade();
    }

    public boolean insertAFailBillCode(LocalBillCode failBillcode) {
        // insertAData returns a numeric row id. Only a value above zero counts as success, so a
        // return of 0 or a negative number gives false.
        return new LocalBillcodeDB(ctx).insertAData(failBillcode) > 0;
    }

    public boolean isFailBillCodeExists(LocalBillCode failBillcode) {
        return new LocalBillcodeDB(ctx).isFailBillCodeExists(failBillcode);
    }

    public void deleteByLocalBill(String code, String number) {
        // Deletes the failed-bill record that matches both the code and the number.
        new LocalBillcodeDB(ctx).delete(code, number);
    }

    public List<GiveReason> getAllGiveReason(long startTime, long endTime) {
        return new GiveReasonDB(ctx).selectSomeData(startTime, endTime);
    }

    public GiveReason getGiveReasonById(String giveReasonId) {
        // The untyped row returned by selectADataById is cast to GiveReason. Any other class would
        // throw ClassCastException at this line.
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
        // Sums received_amount over the distinct sales named in retreat records for the window,
        // counting a sale only if its own pay_at also falls inside [startTime, endTime]. The
        // retreat query and the sale lookup both use the formal tables, not the training temp
        // tables.
        List<RetreatReason> retreatReasons = new RetreatReasonDB(ctx).selectRetreatDataByTime(startTime, endTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        double money = 0;
        SalesTableDB st = new SalesTableDB(ctx);
        SalesDetailTableDB sd = new SalesDetailTableDB(ctx);
        if (retreatReasons != null && retreatReasons.size() != 0) {
            // Sale codes go into a HashSet, so a sale with several retreat records is added once.
            // For example, two records for S1 and one for S2 give two lookups.
            Set<String> set = new HashSet<>();
            for (int i = 0; i < retreatReasons.size(); i++) {
                set.add(retreatReasons.get(i).getSale_code());
            }
            for (String code : set) {
                try {
                    // For a code with no sale row, se is null and se.getPay_at throws. The outer
                    // catch prints the trace and moves on, so that code adds nothing.
                    SalesTable se = st.selectADataByCode(code);
                    Date date = null;
                    try {
                        // pay_at is parsed with the pattern yyyy-MM-dd HH:mm:ss in the default
                        // locale and time zone. On a parse error date stays null, date.getTime()
                        // then throws, and the outer catch skips that sale.
                        date = sdf.parse(se.getPay_at());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    long da = date.getTime();
                    // Both ends are inclusive. For example, two sales paid inside the window with
                    // received amounts 30.0 and 12.5 return 42.5, and a sale paid one millisecond
                    // after endTime is left out.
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
        // In training mode the give reason goes to GiveReasonTempDB, otherwise to GiveReasonDB.
        // The return value is the DAO's insert result in both cases.
        if (TrainingModeUtils.getInstance().isTrainingMode()) {
            return new GiveReasonTempDB(ctx).insertAData(reason);
        } else {
            return new GiveReasonDB(ctx).insertAData(reason);
        }
    }

    public long addARetret(RetreatReason retreatReason) {
        // Same split as addAGiveReason: RetreatReasonTempDB in training mode, RetreatReasonDB
        // otherwise. backMoney and getRetreatDataByTime read only the formal table.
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
        // Removes barcode rows by goods code through GoodsBarcodeDB.delete. deletedGoodsBarCode
        // above calls deleteAData instead.
        new GoodsBarcodeDB(ctx).delete(goodsCode);
    }

    /**
     * 查询某员工有没有该权限
     *
     * @return
     */
    public Boolean getUserBehaveIsVaild(String behaveCode, String employeeCode) {
        // The arguments are passed in the opposite order from this method's own: employeeCode
        // first, then behaveCode, matching the DAO's user-then-code signature.
        return new AuthAndUserRDB(ctx).selectADataByUserIdAndCode(employeeCode, behaveCode);
    }

    /**
     * 用userCode查employee对象
     *
     * @param userCode
     * @return
     */
    public User getEmployeeByBarCode(String userCode) {
        // Only the user code is passed, even though the DAO method's name mentions both id and
        // code.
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
        // Returns the DAO's Boolean result for changing the sold-out figure of the goods by
        // weightAmount.
        return new GuqingDB(ctx).guqing(goodsCode, weightAmount);
    }

    /**
     * 修改Guqing
     *
     * @param goodsCode
     * @param weightType
     */
    public void updateGuqing(String goodsCode, int weightType) {
        // The int weightType is passed as its decimal string, e.g. 2 becomes "2".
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
        // Both getters take a string named unitCode, but this one asks GoodsUnitDB.getDataById for
        // the unit by id, while getGoodsUnitByCode above calls getDataByUnit.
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
        // Builds a MemRecharge record and stores it through addMemberRechargeLog. A member name or
        // id that BaseUtil.isNull reports as empty is stored as "-". The initial balance and bonus
        // points are fixed at 0.
        MemRecharge b = new MemRecharge();
        b.setOpId(opId);
        b.setMem_name(BaseUtil.isNull(memName) ? "-" : memName);
        b.setMem_id(BaseUtil.isNull(memberId) ? "-" : memberId);
        b.setAmount_received(amountReceived);
        b.setAmount_give(amount);
        b.setCashier_user_id(empId);
        b.setInitial_balance(0);
        b.setPoints_bonus(0);
        b.setRecharge_type(rechargeType);
        // One SntpTimeManager reading is used for both recharge_time and the formatted text, so
        // the two always describe the same instant.
        long systemTime = SntpTimeManager.getInstance().getSystemTime();
        b.setRecharge_time(systemTime);
        // The text is formatted with yyyy-MM-dd HH:mm:ss under Locale.CHINA from that same
        // millisecond value.
        b.setFormatTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(systemTime));
        // payment must not be null, because getId is called on it. A null payment throws here,
        // after the other fields are filled and before anything is written.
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
        // MemberGradeDB.selectADataByTypeId is queried with the int key. addMemGrade relies on
        // this lookup to decide whether to insert.
        return new MemberGradeDB(ctx).selectADataByTypeId(bl);
    }


    /**
     * 添加一条用户操作记录
     */
    public void addAUserLog(UserLog userLog) {
        new UserLogDB(ctx).insertAData(userLog);
    }

    public List<SalesAndPayment> getSaleAndPaymentWithPaymentCode(String code, long start, long end) {
        // Returns sale-payment rows for one payment code within the time window. receivedData and
        // receivedDataAll call this once per payment method.
        return new SalesAndPaymentDB(ctx).selectADataByPaymentCode(code, start, end);
    }


    public List<SalesAndPayment> getSaleAndPaymentWithSaleCode(String saleCode) {
        // In training mode this reads SalesAndPaymentTempDB.selectADataBySaleCode. Otherwise it
        // reads SalesAndPaymentDB.selectSucDataBySaleCode, a differently named query on the formal
        // table.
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
        // Unlike getSaleAndPaymentWithSaleCode, there is no training-mode branch, and it calls
        // selectAllDataBySaleCode on the formal table.
        return new SalesAndPaymentDB(ctx).selectAllDataBySaleCode(saleCode);
    }

    /**
     * 退款状态保存
     *
     * @param saleCode
     */
    public void updateRefundStatus(String saleCode) {
        // Logs the sale code before the update. updateCITStatus below follows the same
        // log-then-update order.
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
        new UserLogDB(ctx).updateExitTime(userLog, sysTime);
    }

    /**
     * 更新退出时间
     */
    public void updateExitTime(UserLog userLog, long sysTime, String opId) {
        // Same as the overload above, but also passes an operator id to the DAO along with the
        // exit time.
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
        // Defaults hasDeleted to false. Whether that hides deleted packages is decided by
        // PackageDB.selectAllData(boolean).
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
        // Same DAO call as getAPackageByID below. findTakeOutMappingGoods uses this one when a
        // mapping id matches no goods.
        return new PackageDB(ctx).selectAData(id);
    }

    /**
     * 根据ID查询套餐
     */
    public Package selectPackByIdAndDeleted(int id) {
        // Calls PackageDB.selectPackByIdAndDeleted rather than the plain selectAData used by
        // getPackageById.
        return new PackageDB(ctx).selectPackByIdAndDeleted(id);
    }

    public List<Package> getAllPackageData() {
        return new PackageDB(ctx).selectAllPackageData();
    }

    public List<Package> getAllPackageKC() {
        return new PackageDB(ctx).selectAllPackageKC();
    }

    public Package getAPackageByID(int idCode) {
        return new PackageDB(ctx).selectAData(idCode);
    }



    /**
     *  用户登录
     * @param employeeCode
     * @param userPW
     * @return
     */
    public Boolean userLogin(String employeeCode, String userPW){
        // Returns the DAO's Boolean result. Both the employee code and the password are passed to
        // UserDB.userLogin unchanged.
        return new UserDB(ctx).userLogin(employeeCode, userPW);
    }

    /**
     * 修改用户密码
     * @param id
     * @param value
     * @return
     */
    public boolean updateEmpPw(String id, String value) {
        // The DAO takes the arguments in the opposite order: the new password value first, then
        // the id.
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

    public User getUserInfoBarCode(String name) {
        User user = new UserDB(ctx).getUserInfoBarcode(name);
        return user;
    }

    public User checkUser(String name, String password) {
        User user = new UserDB(ctx).checkAndReturn(name, password);
        return user;
    }

    public User getUserInfoByID(int id) {
        User user = new UserDB(ctx).getUserInfoByID(id);
        return user;
    }

    // 根据ServerID获取信息
    public User getUserInfoByUserId(int ServerID) {
        User user = new UserDB(ctx).getUserInfoByUserId(ServerID);
        return user;
    }

    public List<BranchMenuR> getAllBranchMenu() {
        // Unchecked cast of the untyped selectAllData list to List<BranchMenuR>.
        List<BranchMenuR> branchMenuRS = (List) new BranchMenuDB(ctx).selectAllData();
        return branchMenuRS;
    }

    public BranchMenuR getBranchMenuRById(int id) {
        BranchMenuR branchMenu = new BranchMenuDB(ctx).getInfoByID(id);
        return branchMenu;
    }

    public boolean addBranchMenuR(BranchMenuR branchMenuR) {
        // insertAData returns a boxed Long. The result is true whenever that value is not zero.
        Long flag = new BranchMenuDB(ctx).insertAData(branchMenuR);
        return flag != 0;
    }

    public boolean updateBranchMenuR(BranchMenuR branchMenuR) {
        return new BranchMenuDB(ctx).updateAData(branchMenuR);
    }

    //根据id查询规格组
    public SpecGroup getSpecGroupById(int id) {
        return new SpecGroupDB(ctx).getSpecGroupById(id);
    }

    // 获取展柜信息
    public TraceStallInfo getTraceStallInfo() {
        // selectAllData is cast to a single TraceStallInfo here, not to a list. findBatchGoodsInfo
        // reads the same object again without calling this method.
        TraceStallInfo traceStallInfo = (TraceStallInfo) new TraceStallInfoDB(ctx).selectAllData();
        return traceStallInfo;
    }

    /**
     * 查找该商品的批号信息
     *
     * @param goodsInfoId 商品id
     * @return 有可能为null
     */
    public TraceGoodsInDetail findBatchGoodsInfo(int goodsInfoId) {
        // Returns null unless a stall record exists, MyResManager reports isCpos(), and the
        // stall's platCode is not empty by BaseUtil.isNull. Only then is the batch list for that
        // stall id and goods id read.
        TraceStallInfo traceStallInfo = (TraceStallInfo) new TraceStallInfoDB(ctx).selectAllData();
        List<TraceGoodsInDetail> traceGoodsInDetailList;
        TraceGoodsInDetail traceGoodsInDetail = null;

        if (traceStallInfo != null) {
            //查找该商品的批号信息
            if ((MyResManager.getInstance().isCpos()
                    && !BaseUtil.isNull(traceStallInfo.getPlatCode()))) {
                traceGoodsInDetailList = getTraceGoodsInDetailBystallIdGoodsId(
                        String.valueOf(traceStallInfo.getStallid()), String.valueOf(goodsInfoId));
                if ((traceGoodsInDetailList != null) && (traceGoodsInDetailList.size() != 0)) {
                    // Takes the last element of the list the DAO returned. For example, three
                    // batch rows give the one at index 2.
                    traceGoodsInDetail = traceGoodsInDetailList.get(traceGoodsInDetailList.size() - 1);
                }
            }
        }

        return traceGoodsInDetail;
    }

    //修改规格组信息
    public void updateSpecGroup(SpecGroup specGroup) {
        // Writes through SpecGroupDB.update. addSpecGroup below inserts a new group instead.
        new SpecGroupDB(ctx).update(specGroup);
    }

    public void addSpecGroup(SpecGroup specGroup) {
        new SpecGroupDB(ctx).insertAData(specGroup);
    }

    //根据id查询商品入追溯
    public TraceGoodsInDetail getTraceGoodsInDetailById(int id) {
        return new TraceGoodsInDetailDB(ctx).getInfoByID(id);
    }

    //根据id查询商品出追溯
    public TraceOutGoodsInDetail getTraceOutGoodsInDetailById(int id) {
        return new TraceOutGoodsInDetailDB(ctx).getInfoByID(id);
    }

    /**************************** 自定义小票打印begin ************************************************/
    // 根据小票的类型获取普通版（默认）数据
    public CustomBillPrint getNormalCustomBillPrint(String type) {
        // Returns the default template for the bill type. readScheme uses the same call to seed a
        // missing print scheme.
        return new CustomBillPrintDB(ctx).getCustomNormal(type);
    }

    // 根据票据的类型获取全部数据，可以返回多张票据
    public List<CustomBillPrint> getCustomBillPrintByType(String billType) {
        return new CustomBillPrintDB(ctx).getInfoByType(billType);
    }

    // 根据票据的ID获取对应的票据的数据
    public CustomBillPrint getCustomBillPrintById(int id) {
        return new CustomBillPrintDB(ctx).getInfoByID(id);
    }

    // 根据ServerID获取对应的票据的数据
    public CustomBillPrint getCustomBillPrintByServerId(int ServerID) {
        return new CustomBillPrintDB(ctx).getInfoByServerID(ServerID);
    }

    // 修改票据内容
    public boolean updateCustomBillPrint(CustomBillPrint newData) {
        // Returns the DAO's Boolean result. addCustomBillPrint below returns the new row id
        // instead.
        return new CustomBillPrintDB(ctx).updateAData(newData);
    }

    // 新增一条票据数据
    public long addCustomBillPrint(CustomBillPrint newData) {
        return new CustomBillPrintDB(ctx).insertAData(newData);
    }

    /**************************** 自定义小票打印end ************************************************/

    /*************************** 商品条码 begin ************************************************/
    // 根据id获取商品条码信息
    public GoodsBarcode getGoodsBarcodeById(int id) {
        return new GoodsBarcodeDB(ctx).getInfoByID(id);
    }

    // 更新商品条码信息
    public boolean updateGoodsBarcode(GoodsBarcode goodsBarcode) {
        return new GoodsBarcodeDB(ctx).updateAData(goodsBarcode);
    }

    public void addGoodsBarcode(GoodsBarcode goodsBarcode) {
        // Inserts without returning the DAO's result, unlike updateGoodsBarcode above.
        GoodsBarcodeDB goodsBarcodeDB = new GoodsBarcodeDB(ctx);
        goodsBarcodeDB.insertAData(goodsBarcode);
    }

   /*************************** 商品条码 end ****************************************************/

    // 获取批号信息
    public TraceGoodsInDetail getTraceGoodsInDetail() {
        // The DAO result is cast to a single TraceGoodsInDetail, not a list.
        TraceGoodsInDetail traceGoodsInDetails = (TraceGoodsInDetail) new TraceGoodsInDetailDB(ctx).selectAllData();
        return traceGoodsInDetails;
    }

    public List<TraceGoodsInDetail> getTraceGoodsInDetailBystallIdGoodsId(String stallId, String goodsId) {
        // Both ids are strings here. findBatchGoodsInfo builds them with String.valueOf from the
        // stall id and goods id.
        return new TraceGoodsInDetailDB(ctx).getTraceGoodsInDetailBystallId(stallId, goodsId);
    }

    public List<TraceOutGoodsInDetail> getTraceOutGoodsInDetailByGoodsId(String goodsId) {
        return new TraceOutGoodsInDetailDB(ctx).getTraceGoodsInDetailByGoodsId(goodsId);
    }

    public boolean updateTraceGoodsInDetail(TraceGoodsInDetail traceGoodsInDetail) {
        return new TraceGoodsInDetailDB(ctx).updateAData(traceGoodsInDetail);
    }

    public void addTraceGoodsInDetail(TraceGoodsInDetail traceGoodsInDetail) {
        new TraceGoodsInDetailDB(ctx).insertAData(traceGoodsInDetail);
    }

    public boolean updateTraceOutGoodsInDetail(TraceOutGoodsInDetail traceOutGoodsInDetail) {
        return new TraceOutGoodsInDetailDB(ctx).updateAData(traceOutGoodsInDetail);
    }

    public void addTraceOutGoodsInDetail(TraceOutGoodsInDetail traceOutGoodsInDetail) {
        new TraceOutGoodsInDetailDB(ctx).insertAData(traceOutGoodsInDetail);
    }

    public List<User> selectAllData() {
        List<User> userList = new UserDB(ctx).selectAllData();
        return userList;
    }

    /**
     * 根据餐单 获得大类 菜单组 isOnlyCardCanUse-true:限用、 false：不限用
     */
    public List<GoodsKind> getGoodBigKindListDishMenu(List<MenuGoods> menuGoods, boolean isOnlyCardCanUse) {
        // Keeps each top-level category with isPosSale 0 that reaches menu goods. It passes if at
        // least one of its sub-categories qualifies, or if goods filed directly under it appear in
        // menuGoods by goods id. With isOnlyCardCanUse, goods whose isCanUse is not 0 do not
        // count.
        List<GoodsKind> temp = new ArrayList<>();
        List<GoodsKind> goodsBigKind = new GoodsKindDB(ctx).selectBigKindData();
        for (GoodsKind goodsKind : goodsBigKind) {
            if (goodsKind.getIsPosSale() != 0) continue;
            LogUtil.I("全部商品大类:" + goodsKind.getCat_name());
            boolean isHave = false;
            // Passes isContains true, so the sub-category search stops at the first qualifying
            // sub-category. Only whether the result is empty matters here.
            List<GoodsKind> sameKind = getGoodSmallKindListDisMenuOrderByCode(true, goodsKind.getId() + "", menuGoods, isOnlyCardCanUse);
            LogUtil.I(goodsKind.getCat_name() + "大类下有" + sameKind.size() + "个二级分类");

            if (sameKind.size() != 0) {
                temp.add(goodsKind);
                continue;
            }
            List<Goods> goods = getShowGoodsByBigKind(goodsKind.getId() + "");
            LogUtil.I(goodsKind.getCat_name() + "大类下有" + goods.size() + "个商品");
            for (Goods goods1 : goods) {
                for (MenuGoods m : menuGoods) {
                    if ((m.getGoodsId() == goods1.getId())) {
                        // When one goods id appears several times in menuGoods, each match resets
                        // isHave, and the last match decides for that goods.
                        if (isOnlyCardCanUse && goods1.getIsCanUse() != 0) {
                            isHave = false;
                        } else {
                            isHave = true;
                        }
                    }
                }
                if (isHave) {
                    temp.add(goodsKind);
                    break;
                }
            }
        }
        return temp;
    }

    /**
     * Same filtering as getGoodBigKindListDishMenu, but the categories come from
     * selectBigKindDataBySort. Here an excluded match leaves isHave unchanged instead of setting
     * it false, so an earlier allowed match for the same goods still counts.
     */
    public List<GoodsKind> getGoodBigKindListDishMenuBySort(List<MenuGoods> menuGoods, boolean isOnlyCardCanUse) {
        List<GoodsKind> temp = new ArrayList<>();
        List<GoodsKind> goodsBigKind = new GoodsKindDB(ctx).selectBigKindDataBySort();
        for (GoodsKind goodsKind : goodsBigKind) {
            if (goodsKind.getIsPosSale() != 0) continue;
            LogUtil.I("全部商品大类:" + goodsKind.getCat_name());
            boolean isHave = false;
            List<GoodsKind> sameKind = getGoodSmallKindListDisMenuOrderByCode(true, goodsKind.getId() + "", menuGoods, isOnlyCardCanUse);
            LogUtil.I(goodsKind.getCat_name() + "大类下有" + sameKind.size() + "个二级分类");
            if (sameKind.size() != 0) {
                temp.add(goodsKind);
                continue;
            }
            List<Goods> goods = getShowGoodsByBigKind(goodsKind.getId() + "");
            LogUtil.I(goodsKind.getCat_name() + "大类下有" + goods.size() + "个商品");
            for (Goods goods1 : goods) {
                for (MenuGoods m : menuGoods) {
                    if ((m.getGoodsId() == goods1.getId())) {
                        if (isOnlyCardCanUse && goods1.getIsCanUse() != 0) {
                        } else {
                            isHave = true;
                        }
                    }
                }
                if (isHave) {
                    temp.add(goodsKind);
                    break;
                }
            }
        }
        return temp;
    }

    /**
     * For each sub-category of bigCode with isPosSale 0, adds the category when one of its goods
     * appears in menuGoods and passes the isOnlyCardCanUse test. With isContains true, it returns
     * as soon as the first one is added, so the list holds at most one entry.
     */
    public List<GoodsKind> getGoodSmallKindListDisMenuOrderByCode(boolean isContains, String bigCode, List<MenuGoods> menuGoods, boolean isOnlyCardCanUse) {
        List<GoodsKind> temp = new ArrayList<>();
        for (GoodsKind goodsKind : new GoodsKindDB(ctx).selectSmallKindByBigCodeOrderByCodeNew(bigCode)) {
            if (goodsKind.getIsPosSale() != 0) continue;
            boolean isHave = false;
            // The sub-category id is passed as text to getShowGoodsByBigKind. That method works on
            // any category id, and only the literal "AllGoods" selects every goods.
            List<Goods> goods = getShowGoodsByBigKind(goodsKind.getId() + "");
            for (Goods goods1 : goods) {
                for (MenuGoods m : menuGoods) {
                    if ((m.getGoodsId() == goods1.getId())) {
                        if (isOnlyCardCanUse && goods1.getIsCanUse() != 0) {
                            isHave = false;
                        } else {
                            temp.add(goodsKind);
                            if (isContains) {
                                // The early return skips all remaining categories. Callers that
                                // need the full list pass isContains false.
                                return temp;
                            } else {
                                isHave = true;
                            }
                        }
                    }
                }
                if (isHave) {
                    break;
                }
            }
        }
        return temp;
    }

    public List<GoodsKind> getAllSmallKind() {
        List<GoodsKind> goodsKinds = new GoodsKindDB(ctx).selectSmallKindData();
        return goodsKinds;
    }

    public List<GoodsUnit> getAllGoodsUnit() {
        List<GoodsUnit> unit = new GoodsUnitDB(ctx).selectAll();
        return unit;
    }

    public Goods getGoodsByGoodsIdExportIsDelete(int goodId) {
        // GoodsDB offers several single-goods lookups by int id: this export variant, the normal
        // one, one that includes deleted goods, and one for no-code goods. Each calls its own
        // query.
        return new GoodsDB(ctx).selectDetailsByGoodsIdExportIsDelete(goodId);
    }

    public Goods getGoodsByGoodsId(int goodId) {
        return new GoodsDB(ctx).selectDetailsByGoodsCode(goodId);
    }

    public Goods getGoodsByGoodsIdIncludeDeletedGoods(int goodId) {
        return new GoodsDB(ctx).selectDetailsByGoodsCodeIncludeDeletedGoods(goodId);
    }

    public Goods getNoCodeGoodsByGoodsId(int goodId) {
        return new GoodsDB(ctx).selectNoCodeDetailsByGoodsCode(goodId);
    }

    public List<Goods> getAllNormalGoods() {
        return new GoodsDB(ctx).selectNormalGoods();
    }

    // 客显商品
    public List<NewScreenBean> getPresentionGoods() {
        // Returns rows already shaped as NewScreenBean for the customer display. No Goods entities
        // are built here.
        List<NewScreenBean> screens = new GoodsDB(ctx).selectPrGoods();
        return screens;
    }

    public SalesTable getSaleByCode(String saleCode) {
        // A null code returns null before any DAO is created. An empty string is still passed on
        // to the query.
        if (saleCode == null) {
            return null;
        }
        return new SalesTableDB(ctx).selectADataByCode(saleCode);
    }

    public SalesTable getSaleLastData() {
        return new SalesTableDB(ctx).selectLastData();
    }

    public GoodsKind getBigByCode(String bigCode) {
        return new GoodsKindDB(ctx).selectABigData(bigCode);
    }

    /**
     * In training mode the details come from SalesDetailTableTempDB, otherwise from
     * SalesDetailTableDB. Both are queried by the sale code.
     */
    public List<SalesDetailTable> getSaleDetails(String saleCode) {
        if (TrainingModeUtils.getInstance().isTrainingMode()) {
            return new SalesDetailTableTempDB(ctx).selectADataBySaleId(saleCode);
        } else {
            return new SalesDetailTableDB(ctx).selectADataBySaleId(saleCode);
        }
    }

    public List<SalesDetailTable> getUnUploadSaleDetails(String saleCode) {
        return new SalesDetailTableDB(ctx).selectNotUploadInfoBySaleId(saleCode);
    }

    public List<SalesDetailTable> getSaleData(String saleCode) {
        return new SalesDetailTableDB(ctx).selectSaleData(saleCode);
    }

    public List<Goods> getGoodsStandard(String itemCode) {
        // Defaults to non-exact matching, i.e. exact false in the two-argument overload.
        return getGoodsStandard(itemCode, false);
    }

    /**
     * @param exact true-精确模式
     */
    public List<Goods> getGoodsStandard(String itemCode, boolean exact) {
        return new GoodsDB(ctx).selectDataByGoodsCode(itemCode, exact);
    }

    public List<Goods> getAllGoodsGuige() {
        return new GoodsDB(ctx).selectGoodsByPid();
    }

    // 获得商品退货原因
    public List<GiveBackReason> getAllGiveBack() {
        List<GiveBackReason> giveBackReason = (List) new GiveBackReasonDB(ctx).selectAllData();
        return giveBackReason;
    }

    // keyWord: 商品条码、商品编码、商品助记码或商品名称
    // isInputAll 精确查询
    // isOnlyCardCanUse 只包含会员可用的菜品
    public List<Goods> selectGoods(String keyWord, boolean isInputAll, boolean isOnlyCardCanUse, int flag) {
        return new GoodsDB(ctx).selectGoods(keyWord, isInputAll, isOnlyCardCanUse, flag);
    }

    // 限制最多返回200个商品
    public List<Goods> selectGoodsOnly200(String keyWord, int flag) {
        // The 200-row cap is applied inside GoodsDB.selectGoodsOnly200. This method adds no limit
        // of its own.
        return new GoodsDB(ctx).selectGoodsOnly200(keyWord, flag);
    }

    public List<Goods> selectGoodsOnly50(String keyWord, int flag) {
        // Defaults isInputAll to false.
        return selectGoodsOnly50(keyWord, flag, false);
    }

    public List<Goods> selectGoodsOnly50(String keyWord, int flag, boolean isInputAll) {
        return new GoodsDB(ctx).selectGoodsOnly50(keyWord, flag, isInputAll);
    }

    public List<Goods> selectGoodsByNameCodeMnem(String tempName) {
        return new GoodsDB(ctx).selectGoodsByNameCodeMnem(tempName);
    }

    // 业务电话搜索
    public List<Goods> selectBussGoods(String bussTel) {
        return new GoodsDB(ctx).selectBussGoods(bussTel);
    }

    // isOnlyCardCanUse 只包含会员可用的菜品
    public List<Goods> searchMenuGoodsAndGuqing(DishMenu dishMenu, int bigId,
                                                String keyWord,
                                                boolean isInputAll,
                                                boolean isOnlyCardCanUse,
                                                int flag) {

        return new GoodsDB(ctx).searchGoodsAndGuqingInMenu(dishMenu,
                bigId,
                keyWord,
                isInputAll,
                isOnlyCardCanUse,
                flag);
    }

    public List<Goods> searchMenuGoodsAndGuqingOnly200(DishMenu dishMenu, int bigId, String keyWord, int flag) {
        return new GoodsDB(ctx).searchGoodsAndGuqingInMenuOnly200(dishMenu, bigId, keyWord, flag);
    }

    public List<Goods> searchMenuGoodsAndGuqingOnly50(DishMenu dishMenu, int bigId, String keyWord, int flag) {
        // Passes false as the final isInputAll argument, so this 50-row menu search is never
        // exact.
        return new GoodsDB(ctx).searchGoodsAndGuqingInMenuOnly50(dishMenu, bigId, keyWord, flag, false);
    }

    public List<Goods> selectGoodsExact(String keyWord) {
        return new GoodsDB(ctx).selectGoodsExact(keyWord);
    }

    //获取大类下子项
    public List<Goods> selectSonGoods(int bigId) {
        // The int id is turned into its string form before the query, e.g. 7 becomes "7".
        // selectSonGoodsAndGuqing below does the same.
        return new GoodsDB(ctx).selectSonGoods(bigId + "");
    }

    // 查询大类下的子商品及沽清信息
    public List<Goods> selectSonGoodsAndGuqing(int bigId) {
        return new GoodsDB(ctx).selectSonGoodsAndGuqing(bigId + "");
    }

    public List<Goods> selectMenuSonGoods(DishMenu dishMenu, int bigId, int flag) {
        return new GoodsDB(ctx).selectMenuSonGoods(dishMenu, bigId, flag);
    }

    public List<Goods> selectSonGoodsGuqingInMenu(DishMenu dishMenu, int bigId, int flag) {
        return new GoodsDB(ctx).selectSonGoodsGuqingInMenu(dishMenu, bigId, flag);
    }

    // 查询大类下所有商品
    public List<Goods> selectHsjSonGoods(String bigCode) {
        // Reads through GoodsCupPriceDB, not GoodsDB, even though it returns Goods. The argument
        // is a category code string.
        return new GoodsCupPriceDB(ctx).selectSonGoods(bigCode);
    }

    public List<Package> selectPackage(String name) {
        // Defaults to a non-exact search with flag 0.
        return selectPackage(name, false, 0);
    }

    public List<Package> selectPackage(String name, boolean isInputAll, int flag) {
        return new PackageDB(ctx).selectPackage(name, isInputAll, flag);
    }

    public List<Package> selectPackageOnly50(String name, int flag) {
        return new PackageDB(ctx).selectPackageOnly50(name, flag);
    }

    // 和商品一样，根据大类id查询菜单中的套餐
    public List<Package> searchPackageInMenu(DishMenu dishMenu, int bigId, String name, boolean isInputAll, int flag) {
        return new PackageDB(ctx).searchPackageInMenu(dishMenu, bigId, name, isInputAll, flag);
    }

    public List<Package> searchPackageInMenuOnly50(DishMenu dishMenu, int bigId, String name, int flag) {
        return new PackageDB(ctx).searchPackageInMenuOnly50(dishMenu, bigId, name, flag);
    }

    public List<Package> selectPackageByMbarCode(String mbarCodeTemp) {
        return new PackageDB(ctx).selectPackageMBarCode(mbarCodeTemp);
    }

    public List<Package> selectPackageByMbarCodeOnly50(String mbarCodeTemp) {
        return new PackageDB(ctx).selectPackageMBarCodeOnly50(mbarCodeTemp);
    }

    public List<Package> selectPackageByBarCode(String barCodeTemp) {
        return new PackageDB(ctx).selectPackageByBarCode(barCodeTemp);
    }

    public List<Package> selectPackageExact(String name) {
        return new PackageDB(ctx).selectPackageExact(name);
    }

    // 根据商品id查询其规格组下的所有规格
    public List<GoodsSpec> getSpecListByGoodsId(String goodId) {
        // Returns the specs of every spec group linked to the goods, in group order. Unlike
        // getSpecByGoodsId, it has no fallback when nothing is linked and no sort.
        LogUtil.D("goodsid : " + goodId);
        //先查找该商品所有的规格组
        List<GoodsSpecGroupR> goodsSpecGroupRS = new GoodsSpecGroupDB(ctx).selectGoodSpecGroupByGoodsId(goodId);
        List<GoodsSpec> goodsSpecs = new ArrayList<>();
        for (GoodsSpecGroupR goodsSpecGroupR : goodsSpecGroupRS) {
            // 由规格组id查找所有的规格
            goodsSpecs.addAll(getGoodsSpecByGroupId(goodsSpecGroupR.getGroupId()));
        }
        return goodsSpecs;
    }

    /**
     * Gathers specs from every spec group linked to the goods. When none are linked, it falls back
     * to all specs whose is_deleted is not 1, then sorts the result.
     */
    public List<GoodsSpec> getSpecByGoodsId(String goodId) {

        //先查找该商品所有的规格组
        List<GoodsSpecGroupR> goodsSpecGroupRS = new GoodsSpecGroupDB(ctx).selectGoodSpecGroupByGoodsId(goodId);
        List<GoodsSpec> goodsSpecs = new ArrayList<>();
        for (GoodsSpecGroupR goodsSpecGroupR : goodsSpecGroupRS) {
            // 由规格组id查找所有的规格
            goodsSpecs.addAll(getGoodsSpecByGroupId(goodsSpecGroupR.getGroupId()));
        }
        // 商品未关联规格组时，取所有未删除的规格
        if (goodsSpecs.size() == 0) {
            // The fallback reads the whole spec table and keeps rows with is_deleted other than 1.
            // A value of 0 or 2 is kept.
            List<GoodsSpec> goodsSpecs1 = new GoodsSpecDB(ctx).selectAll();
            for (int i = 0; i < goodsSpecs1.size(); i++) {
                if (goodsSpecs1.get(i).getIs_deleted() != 1) {
                    goodsSpecs.add(goodsSpecs1.get(i));
                }
            }
        }


        // Sorts by GoodsSpec's natural order, so GoodsSpec must implement Comparable for this line
        // to compile. Linked specs and fallback specs share that order.
        Collections.sort(goodsSpecs);

        return goodsSpecs;
    }

    // 查询所有未删除且没有设置价格的规格
    public List<GoodsSpec> getAllSpecWithoutPrice() {
        // Keeps specs that are not deleted and whose spec_price equals exactly 0 as a double. A
        // price of 0.001 is left out.
        List<GoodsSpec> allsSpecWithoutPrice = new ArrayList<>();
        List<GoodsSpec> goodsSpecs = new GoodsSpecDB(ctx).selectAll();
        for (int i = 0; i < goodsSpecs.size(); i++) {
            if (goodsSpecs.get(i).getIs_deleted() != 1 && goodsSpecs.get(i).getSpec_price() == 0) {
                allsSpecWithoutPrice.add(goodsSpecs.get(i));
            }
        }
        return allsSpecWithoutPrice;
    }

    // 根据GroupId 去查询所有该组所包含的规格
    public List<GoodsSpec> getGoodsSpecByGroupId(int groupId) {
        return new GoodsSpecDB(ctx).selectByGroupId(groupId);
    }

    // 根据规格的ID 去查询该规格所属的规格组
    public SpecGroup getSpecGroupByGoodsSpec(int specGroupId) {
        return new SpecGroupDB(ctx).selectSpecGroupById(specGroupId);
    }

    // 根据规格id获取规格信息
    public GoodsSpec getSpecByID(int specId) {
        return new GoodsSpecDB(ctx).selectSpecById(specId);
    }

    // 训练模式下写入临时表
    public long addASalesAndPayment(SalesAndPayment salesAndPayment) {
        // In training mode the payment row goes to SalesAndPaymentTempDB.
        // getSaleAndPaymentWithSaleCode reads the same temp table back in that mode.
        if (TrainingModeUtils.getInstance().isTrainingMode()) {
            return new SalesAndPaymentTempDB(ctx).insertAData(salesAndPayment);
        } else {
            return new SalesAndPaymentDB(ctx).insertAData(salesAndPayment);
        }
    }

    public PosOpt selectPosOpt(String code, String val) {
        PosOpt posOpt = new PosOptDB(ctx).selectData(code, val);
        return posOpt;
    }

    public List<Goods> getCategoryGoodsByCid(String id) {
        return new GoodsDB(ctx).selectGoodsByCid(id);
    }

    public Goods selectGoodsByID(String goodsID) {
        return new GoodsDB(ctx).selectGoodsById(goodsID);
    }

    //查询商品时，不关联查商品状态
    public Goods selectGoodsByIdWitoutGoodsStatus(String goodsID) {
        return new GoodsDB(ctx).selectGoodsByIdWitoutGoodsStatus(goodsID);
    }

    public Goods selectNoCodeGoodsByID(String codeGoodsID) {
        return new GoodsDB(ctx).selectNoCodeGoodsById(codeGoodsID);
    }

    public Goods selectGoodsAndGuqingInMenuByID(DishMenu dishMenu, int bigId, String goodsID) {
        return new GoodsDB(ctx).selectMenuGoodsAndGuqingById(dishMenu, bigId, goodsID);
    }

    /**
     * 根据id查询商品数据
     */
    public Goods selectGoodByIdAll(String mItemCode) {
        return new GoodsDB(ctx).selectGoodsByIdAll(mItemCode);
    }

    public List<Supplier> selectSupp() {
        // The untyped result of SupplierDB.selectAData is cast to List<Supplier> without element
        // checks.
        List<Supplier> suppliers = (List) new SupplierDB(ctx).selectAData("");
        return suppliers;
    }

    public String selectSuppByid(String id) {
        return new SupplierDB(ctx).selectDataById(id);
    }

    /***
 * 获取某类商品的商品信息
 */
    public List<Goods> getShowGoodsByBigKind(String kind) {
        List<Goods> lsGoods2;
        // The literal "AllGoods" returns every goods. Any other string is treated as a category id
        // for selectDetailsByKind. A null kind makes the switch throw NullPointerException.
        switch (kind) {
            case "AllGoods":
                lsGoods2 = new GoodsDB(ctx).selectAll();
                break;
            default:
                lsGoods2 = new GoodsDB(ctx).selectDetailsByKind(kind);
                break;
        }
        return lsGoods2;
    }

    /**
     * In training mode the detail goes to SalesDetailTableTempDB, otherwise to SalesDetailTableDB.
     * getSaleDetails reads from the same table the current mode selects.
     */
    public long insertASalesDetailData(Object data) {
        if (TrainingModeUtils.getInstance().isTrainingMode()) {
            return new SalesDetailTableTempDB(ctx).insertAData(data);
        }
        return new SalesDetailTableDB(ctx).insertAData(data);
    }

    /***
    * 插入一条销售主表数据
    *
    * @param data 数据
    * @return 插入情况
    */
   public long insertASale(Object data) {
       // insertASale splits the main sale row the same way, so in training mode the sale and its
       // details both land in temp tables.
       if (TrainingModeUtils.getInstance().isTrainingMode()) {
           return new SalesTableTempDB(ctx).insertAData(data);
       }
       return new SalesTableDB(ctx).insertAData(data);
   }

    /***
     * 插入一条商品信息数据
     *
     * @param data 数据
     * @return 插入情况
     */
    public long insertAGoods(Goods data) {
        // Returns the DAO's insert result, where addGoods makes the same call and drops it.
        return new GoodsDB(ctx).insertAData(data);
    }

    /***
     * 分页获取销售记录
     *
     * @param page 页码
     * @param size 每页的数据量
     * @return 销售数据
     */
    public List<SalesTable> getPageSaleData(int page, int size) {
        // Page and size pass straight to the DAO. Whether pages start at 0 or 1 is decided there.
        return new SalesTableDB(ctx).selectPageData(page, size);
    }

    /***
     * 根据销售日期和关键字分页获取销售记录
     *
     * @param startTime  销售开始日期
     * @param endTime    销售结束日期
     * @param page 页码
     * @param size 每页的数据量
     * @param str  关键字，为空时只按日期查询
     * @return 销售记录
     */

    public List<SalesTable> getPageSTListByTimeAndKeyword(long startTime, long endTime, int page, int size, String str) {

        List<SalesTable> lsTable;
            // With an empty keyword by BaseUtil.isNull, only the date window and paging apply.
            // Otherwise the keyword query adds the text filter.
            if (BaseUtil.isNull(str)) {
                lsTable = new SalesTableDB(ctx).selectAllDataOrderByTime(startTime,
                        endTime,
                        page,
                        size);
            } else {
                lsTable = new SalesTableDB(ctx).selectAllDataOrderByTimeAndKeyword(startTime,
                       endTime,
                       page,
                       size,
                       str);
            }
        return lsTable;
    }

    /***
     * 更新销售信息
     *
     * @param info 销售信息
     */
    public void updateSaleInfo(SalesTable info) {
            new SalesTableDB(ctx).updateAData(info);
    }

    /**
     * 获得本地时间（一周之前）-- 用于条件搜索
     *
     * @return 本地时间（一周之前）
     */
    @Deprecated
    public long timeIndex() {
        // 7 * 24 * 60 * 60 * 1000L is 604,800,000 ms, one week before the SNTP-based system time.
        // The last factor is a long, so the product is computed as a long.
        return SntpTimeManager.getInstance().getSystemTime() - 7 * 24 * 60 * 60 * 1000L;
    }

    /**
     * 获得本地时间的前一天 -- 用于条件搜索
     *
     * @return 本地时间的前一天
     */
    @Deprecated
    private long yesToday() {
        // 24 * 60 * 60 * 1000L is 86,400,000 ms, one day before the SNTP-based system time.
        return SntpTimeManager.getInstance().getSystemTime() - 24 * 60 * 60 * 1000L;
    }

    /***
     * 根据订单日流水和店铺编号，修改订单是否已上传中台
     *
     * @param saleCode 订单日流水号
     * @param isUpload 是否已上传中台
     */
    public boolean updateSaleTableIsUploadZS(int isUpload, String saleCode) {
        // saleCode is passed through as a string, unchanged.
        return new SalesTableDB(ctx).updateIsUploadZS(isUpload, saleCode);
    }

    /***
     * 根据订单日流水和店铺编号，修改订单是否已上传DIS
     *
     * @param saleCode 订单日流水号
     * @return 更新结果
     */
    public boolean updateSaleTableIsUpload(int isUpload, String saleCode) {
        // Calls the DAO's updateIsUoload with the flag and sale code. updateSaleTableIsUploadZS
        // above uses updateIsUploadZS.
        return new SalesTableDB(ctx).updateIsUoload(isUpload, saleCode);
    }

    /***
     * 根据ID和店铺编号，修改UserLog表是否已上传
     *
     * @param isUpload      上传标志
     * @param userLog       用户日志对象
     * @return 更新结果
     */
    public boolean updateUserLogIsUpload(int isUpload, UserLog userLog) {
        // The whole UserLog object is handed to the DAO. Which of its fields select the row is
        // decided in UserLogDB.
        return new UserLogDB(ctx).updateIsUpload(isUpload, userLog);
    }

    /***
     * 根据订单日流水和店铺编号，修改订单详情是否已上传
     *
     * @param saleId 订单日流水号
     * @return 更新结果
     */
    public boolean updateSaleTableDetialIsUpload(int isUpload, String saleId) {
        return new SalesDetailTableDB(ctx).updateIsUoload(isUpload, saleId);
    }

    /***
     * 根据订单日流水和店铺编号，修改订单详情是否已上传
     *
     *  @param saleId 订单日流水号
     * @return 更新结果
     */
    public boolean updateSaleTableDetialIsZkmUpload(int isUpload, String saleId) {
        return new SalesDetailTableDB(ctx).updateSaleTableDetialIsZkmUpload(isUpload, saleId);
    }

    /***
     * 根据订单日流水和店铺编号，修改支付方式是否已上传
     *
     * @param saleCode 订单日流水号
     * @return 更新结果
     */
    public boolean updateSalePayIsUpload(int isUpload, String saleCode) {
        // Same flag-by-sale-code update, applied to the payment rows of the sale.
        return new SalesAndPaymentDB(ctx).updateIsUoload(isUpload, saleCode);
    }

    /***
     * 获得店铺相关信息中的Token
     *
     * @return Token值
     */
    public String getToken() {
        // getToken, getBranch, getTenant, getTenantId and getPassword each read the single Pos row
        // again. If selectAllData returns null, the chained getter throws NullPointerException.
        return new PosDB(ctx).selectAllData().getToken();
    }

    /***
     * 获得收银机编码
     *
     * @return  code
     */
    public String getPosCode() {
        return new PosDB(ctx).getPosCode();
    }

    /**
     * 从posTokenTbl中获得门店信息
     */
    public String getBranch() {
        return new PosDB(ctx).selectAllData().getBranch_id();
    }

    /**
     * 从Branch 获得门店信息
     */
    public Branch getOneBranch(){
        BranchDB bdb = new BranchDB(ctx);
        // In the HSJ flavor the branch is looked up by the ShopCode string saved in
        // SharedPreferences. Otherwise selectAData(null) is cast to Branch.
        if (FlavorUtil.isHSJ()) {
            String shopCode = SharedPreferencesUtil.getString(ctx, "ShopCode");
            return bdb.selectHSJInfo(shopCode);
        }
        return (Branch) bdb.selectAData(null);
    }

    public String getBranchId() {
        // The branch id is turned into text by concatenating it with "". A null result from
        // selectAData throws before that.
        return ""+((Branch) new BranchDB(ctx).selectAData(null)).getId();
    }

    /***
     * 获得商户相关信息中的编码
     *
     * @return Tenant Code
     */
    public String getTenant() {
        return new PosDB(ctx).selectAllData().getTenant_code();
    }

    /***
     * 获得商户相关信息中的id
     *
     * @return Tenant ID
     */
    public String getTenantId() {
        // Concatenation turns the numeric tenant id into its decimal string.
        return "" + new PosDB(ctx).selectAllData().getTenant_id();

    }

    /***
     * 获得店铺相关信息中的Branch Password
     *
     * @return Branch Password值
     */
    public String getPassword() {
        return new PosDB(ctx).selectAllData().getPos_password();
    }

    /***
     * 获得店铺相关信息中的其他信息
     *
     * @return Pos 对象
     */
    public Pos getPos() {
        return new PosDB(ctx).selectAllData();
    }

    //根据类型和数据编码获取对应操作类型
    public KgtOpt selectKgtOpt(String tableName, String typeCode) {
        return new KgtOptDB(ctx).selectData(tableName, typeCode);
    }

    /***
     * 查询数据对应
     *
     * @param tableName 表名
     *
     */
    public STransferInfo getTableUpdateInfo(String tableName) {
        return new STransferInfoDB(ctx).selectUpdateInfoByTable(tableName);
    }

    /***
     * 插入本地下载信息数据
     *
     * @param tableName 表名
     */
    public void insertDownloadTime(String tableName, String serverTimestamp) {
        // New download records start with 0 and the current local time. serverTimestamp is stored as given.
        new STransferInfoDB(ctx).insertDownloadTime(tableName, 0, NetTimeUtil.getLocalTime(), serverTimestamp);
    }

    /***
     *  根据表名更新缓存下载更新信息
     *
     *
     * @param tableName   表名
     * @param downloadTime 下载时间
     */
    public void updateDownloadTime(String tableName, String downloadTime) {
        // Overwrites the download time stored for the table with the given string.
        new STransferInfoDB(ctx).updataDownloadTime(tableName, downloadTime);
    }

    /***
     * 根据数据ID更新自动更新时间
     *
     * @param sTrans 下载信息
     */
    public void updateAutoTime(STransferInfo sTrans) {
        new STransferInfoDB(ctx).updataAutoUpdateTime(sTrans);
    }

    /***
     * 根据数据ID和表名更新，标志是否需要自动更新
     *
     * @param id 数据ID
     * @param tableName 表名
     */
    public void updateAutoIsUpdate(int id, String tableName) {
        // Flags the row with this id and table name through the DAO's updateAutoIsUpdate.
        new STransferInfoDB(ctx).updateAutoIsUpdate(id, tableName);
    }

    public void deleteGoodsSpecRData() {
        // The delete runs inside the string built for the log, and its result is printed. The log
        // call and the deletion cannot be separated.
        LogUtil.D("清空口味对应表：" + (new GoodsAndSpecDB(ctx).deleteAData(ctx)));
    }

    public void deleteGoods(String goodsCode) {
        // Deletes goods by goods code, not by id.
        new GoodsDB(ctx).deleteGoodsByCode(goodsCode);
    }

//******************************************** 促销管理 *********************************************************
//**************************************************************************************************************
//删除 促销活动方案表、促销活动策略规则表、促销母单只适用客户类别表、促销母单只适用供应商表、
// 促销母单只适用品牌表、促销母单只适用品类表、促销母单只适用商品表、促销母单有效期排除表、
// 促销规则表

    //删除对应促销单及其子表
    public void deleteProm(String promCode) {
        // Deletes the promotion header and ten related tables for the same promotion code, one
        // call after another in this order: plan, customer type, brand, supplier, category, goods,
        // except, present, gradient and group price.
        new HsjPromotionDB(ctx).deleteData(promCode);
        new PromotionPlanRDB(ctx).deleteData(promCode);
        new PromotionCustomerTypeRDB(ctx).deleteByPromotionCode(promCode);
        new PromotionBrandRDB(ctx).deleteData(promCode);
        new PromotionSupplierRDB(ctx).deleteData(promCode);
        new PromotionCategoryRDB(ctx).deleteData(promCode);
        new PromotionGoodsRDB(ctx).deleteData(promCode);
        new PromotionExceptRDB(ctx).deleteData(promCode);
        new PromotionPresentRDB(ctx).deleteData(promCode);
        new PromotionGradientRDB(ctx).deleteData(promCode);
        new PromotionGroupPriceRDB(ctx).deleteData(promCode);
    }

//******************************************** 清除用户信息 ******************************************************
//**************************************************************************************************************

    public void deleteEmployeePosRData() {
        // Passes the context to AuthAndUserRDB.deleteAData. deleteAuthByEmpId removes the rows of
        // one employee instead.
        new AuthAndUserRDB(ctx).deleteAData(ctx);
    }

//******************************************** 系统设置 *********************************************************
//**************************************************************************************************************
//查询配置参数
    public PosConfig selectConfigData(String keyCode) {
        // Returns the PosConfig for the key, or null if none is found. A row whose config text is
        // empty is replaced by a default row with value "0".
        PosConfig posConfig;
        PosConfigDB posConfigDB = new PosConfigDB(ctx);
        posConfig = posConfigDB.selectAllData(keyCode);
        // getConfig is called without a null check, so a row with a null config throws
        // NullPointerException here.
        if (posConfig != null && posConfig.getConfig().equals("")) {
            posConfig = posConfigDB.insertADefaultData(keyCode, "0");
            // For config.set.numberLength only, the returned object is set to "2" after the
            // default was written as "0". The value "2" is applied to the returned object only.
            if (keyCode.equals("config.set.numberLength")) {
                posConfig.setConfig("2");
            }
        }

        return posConfig;
    }

//更新配置参数
    public void updatePosConfig(PosConfig posConfig) {
        new PosConfigDB(ctx).updateADataP(posConfig);
    }

//更新对应配置参数的值(结账方式)
    public void updateConfigBillJiezhangData(String config, String configRsvo) {
        // Writes the settlement mode under the fixed key config.bill.jiezhang with a fresh
        // timestamp. updateConfigBillQucaiData, updateConfigBillChudaData and
        // updateConfigBillCheckingData below do the same for their own keys.
        new PosConfigDB(ctx).updatePosConfigData("config.bill.jiezhang", config, configRsvo, NetTimeUtil.getTimeStamp());
    }

    //更新对应配置参数的值(快捷键)
    public void updateConfigKeyMap(String all, String sale, String cash, CtrlTask.ICtrlResp ctrlResp) {
        // Saves three hotkey maps under keyEvent_all, keyEvent_sale and keyEvent_cash through a
        // CtrlTask, and reports to ctrlResp. Each key is handled in its own try block, so a
        // failure on one still lets the next be saved.
        new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                PosConfigDB posConfigDB = new PosConfigDB(ctx);
                try {

                    PosConfig data = posConfigDB.selectAllData("keyEvent_all");
                    // A row with a null config gets a new PosConfig inserted with version "1.0"
                    // and flag 1. If selectAllData returns null, data.getConfig throws and the
                    // catch inserts the same row, so a missing row also ends in an insert.
                    if (data.getConfig() == null) {
                        posConfigDB.insertAData(new PosConfig("keyEvent_all", "1.0", all, 1, "",
                                NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                    } else
                        posConfigDB.updatePosConfigData("keyEvent_all", all, "", NetTimeUtil.getTimeStamp());
                } catch (Exception e) {
                    // This insert runs outside any try. If it throws, the error leaves doWork and
                    // the remaining keys are skipped.
                    posConfigDB.insertAData(new PosConfig("keyEvent_all", "1.0", all, 1, "",
                            NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                }
                try {

                    PosConfig data = posConfigDB.selectAllData("keyEvent_sale");
                    if (data.getConfig() == null) {
                        posConfigDB.insertAData(new PosConfig("keyEvent_sale", "1.0", sale, 1, "",
                                NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                    } else
                        posConfigDB.updatePosConfigData("keyEvent_sale", sale, "", NetTimeUtil.getTimeStamp());
                } catch (Exception e) {
                    posConfigDB.insertAData(new PosConfig("keyEvent_sale", "1.0", sale, 1, "",
                            NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                }
                try {

                    PosConfig data = posConfigDB.selectAllData("keyEvent_cash");
                    if (data.getConfig() == null) {
                        posConfigDB.insertAData(new PosConfig("keyEvent_cash", "1.0", cash, 1, "",
                                NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                    } else
                        posConfigDB.updatePosConfigData("keyEvent_cash", cash, "", NetTimeUtil.getTimeStamp());
                } catch (Exception e) {
                    posConfigDB.insertAData(new PosConfig("keyEvent_cash", "1.0", cash, 1, "",
                            NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                }
                // Success is reported once the three keys are processed. No per-key result is
                // passed back.
                return CtrlResult.createSuccessResult();
            }
        }, ctrlResp).exec();
    }

    //更新对应配置参数的值(快捷键)
    public void updateConfigKeyMap(String all, String sale, String cash, String bill, String order, String member, CtrlTask.ICtrlResp ctrlResp) {
        // Same per-key insert-or-update as the three-key version, extended with keyEvent_bill,
        // keyEvent_order and keyEvent_member, for six keys in all.
        new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                PosConfigDB posConfigDB = new PosConfigDB(ctx);
                try {

                    PosConfig data = posConfigDB.selectAllData("keyEvent_all");
                    if (data.getConfig() == null) {
                        posConfigDB.insertAData(new PosConfig("keyEvent_all", "1.0", all, 1, "",
                                NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                    } else
                        posConfigDB.updatePosConfigData("keyEvent_all", all, "", NetTimeUtil.getTimeStamp());
                } catch (Exception e) {
                    posConfigDB.insertAData(new PosConfig("keyEvent_all", "1.0", all, 1, "",
                            NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                }
                try {

                    PosConfig data = posConfigDB.selectAllData("keyEvent_sale");
                    if (data.getConfig() == null) {
                        posConfigDB.insertAData(new PosConfig("keyEvent_sale", "1.0", sale, 1, "",
                                NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                    } else
                        posConfigDB.updatePosConfigData("keyEvent_sale", sale, "", NetTimeUtil.getTimeStamp());
                } catch (Exception e) {
                    posConfigDB.insertAData(new PosConfig("keyEvent_sale", "1.0", sale, 1, "",
                            NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                }
                try {

                    PosConfig data = posConfigDB.selectAllData("keyEvent_cash");
                    if (data.getConfig() == null) {
                        posConfigDB.insertAData(new PosConfig("keyEvent_cash", "1.0", cash, 1, "",
                                NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                    } else
                        posConfigDB.updatePosConfigData("keyEvent_cash", cash, "", NetTimeUtil.getTimeStamp());
                } catch (Exception e) {
                    posConfigDB.insertAData(new PosConfig("keyEvent_cash", "1.0", cash, 1, "",
                            NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                }
                try {

                    PosConfig data = posConfigDB.selectAllData("keyEvent_bill");
                    if (data.getConfig() == null) {
                        posConfigDB.insertAData(new PosConfig("keyEvent_bill", "1.0", bill, 1, "",
                                NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                    } else
                        posConfigDB.updatePosConfigData("keyEvent_bill", bill, "", NetTimeUtil.getTimeStamp());
                } catch (Exception e) {
                    posConfigDB.insertAData(new PosConfig("keyEvent_bill", "1.0", bill, 1, "",
                            NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                }
                try {

                    PosConfig data = posConfigDB.selectAllData("keyEvent_order");
                    if (data.getConfig() == null) {
                        posConfigDB.insertAData(new PosConfig("keyEvent_order", "1.0", order, 1, "",
                                NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                    } else
                        posConfigDB.updatePosConfigData("keyEvent_order", order, "", NetTimeUtil.getTimeStamp());
                } catch (Exception e) {
                    posConfigDB.insertAData(new PosConfig("keyEvent_order", "1.0", order, 1, "",
                            NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                }
                try {

                    PosConfig data = posConfigDB.selectAllData("keyEvent_member");
                    if (data.getConfig() == null) {
                        posConfigDB.insertAData(new PosConfig("keyEvent_member", "1.0", member, 1, "",
                                NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                    } else
                        posConfigDB.updatePosConfigData("keyEvent_member", member, "", NetTimeUtil.getTimeStamp());
                } catch (Exception e) {
                    posConfigDB.insertAData(new PosConfig("keyEvent_member", "1.0", member, 1, "",
                            NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                }
                return CtrlResult.createSuccessResult();
            }
        }, ctrlResp).exec();
    }

    //更新对应配置参数的值(快捷键)
    public void updateConfigKeyMapSync(String all, String sale, String cash, String bill, String order, String member) {

        // Runs the same six-key insert-or-update directly on the calling thread, with no CtrlTask
        // and no callback.
        PosConfigDB posConfigDB = new PosConfigDB(ctx);
        try {

            PosConfig data = posConfigDB.selectAllData("keyEvent_all");
            if (data.getConfig() == null) {
                posConfigDB.insertAData(new PosConfig("keyEvent_all", "1.0", all, 1, "",
                        NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
            } else
                posConfigDB.updatePosConfigData("keyEvent_all", all, "", NetTimeUtil.getTimeStamp());
        } catch (Exception e) {
            posConfigDB.insertAData(new PosConfig("keyEvent_all", "1.0", all, 1, "",
                    NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
        }
        try {

            PosConfig data = posConfigDB.selectAllData("keyEvent_sale");
            if (data.getConfig() == null) {
                posConfigDB.insertAData(new PosConfig("keyEvent_sale", "1.0", sale, 1, "",
                        NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
            } else
                posConfigDB.updatePosConfigData("keyEvent_sale", sale, "", NetTimeUtil.getTimeStamp());
        } catch (Exception e) {
            posConfigDB.insertAData(new PosConfig("keyEvent_sale", "1.0", sale, 1, "",
                    NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
        }
        try {

            PosConfig data = posConfigDB.selectAllData("keyEvent_cash");
            if (data.getConfig() == null) {
                posConfigDB.insertAData(new PosConfig("keyEvent_cash", "1.0", cash, 1, "",
                        NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
            } else
                posConfigDB.updatePosConfigData("keyEvent_cash", cash, "", NetTimeUtil.getTimeStamp());
        } catch (Exception e) {
            posConfigDB.insertAData(new PosConfig("keyEvent_cash", "1.0", cash, 1, "",
                    NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
        }
        try {

            PosConfig data = posConfigDB.selectAllData("keyEvent_bill");
            if (data.getConfig() == null) {
                posConfigDB.insertAData(new PosConfig("keyEvent_bill", "1.0", bill, 1, "",
                        NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
            } else
                posConfigDB.updatePosConfigData("keyEvent_bill", bill, "", NetTimeUtil.getTimeStamp());
        } catch (Exception e) {
            posConfigDB.insertAData(new PosConfig("keyEvent_bill", "1.0", bill, 1, "",
                    NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
        }
        try {

            PosConfig data = posConfigDB.selectAllData("keyEvent_order");
            if (data.getConfig() == null) {
                posConfigDB.insertAData(new PosConfig("keyEvent_order", "1.0", order, 1, "",
                        NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
            } else
                posConfigDB.updatePosConfigData("keyEvent_order", order, "", NetTimeUtil.getTimeStamp());
        } catch (Exception e) {
            posConfigDB.insertAData(new PosConfig("keyEvent_order", "1.0", order, 1, "",
                    NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
        }
        try {

            PosConfig data = posConfigDB.selectAllData("keyEvent_member");
            if (data.getConfig() == null) {
                posConfigDB.insertAData(new PosConfig("keyEvent_member", "1.0", member, 1, "",
                        NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
            } else
                posConfigDB.updatePosConfigData("keyEvent_member", member, "", NetTimeUtil.getTimeStamp());
        } catch (Exception e) {
            posConfigDB.insertAData(new PosConfig("keyEvent_member", "1.0", member, 1, "",
                    NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
        }

    }

    /**
     * Same pattern as updateConfigBillJiezhangData, under the key config.bill.qucai.
     */
    public void updateConfigBillQucaiData(String config, String configRsvo) {
        new PosConfigDB(ctx).updatePosConfigData("config.bill.qucai", config, configRsvo, NetTimeUtil.getTimeStamp());
    }

    public void updateConfigBillChudaData(String config, String configRsvo) {
        new PosConfigDB(ctx).updatePosConfigData("config.bill.chuda", config, configRsvo, NetTimeUtil.getTimeStamp());
    }

    public void updateConfigBillCheckingData(String config, String configRsvo) {
        new PosConfigDB(ctx).updatePosConfigData("config.bill.duizhang", config, configRsvo, NetTimeUtil.getTimeStamp());
    }

    /**
     * 方法: 根据收银传入的打印机数据更新或新增对应的打印设置
     * @param printerSetting
     */
    public void updatePrintSettingList(Printer printerSetting) {
        // Picks the store by printer type. The inner printer only updates its paper type. The web,
        // USB, Bluetooth, label and serial types each update the entry whose code equals
        // printerSetting's code, or insert a new entry. Any other type does nothing.
        if (printerSetting.getType() == Constants.TYPE_PRINTER_INNER) {
            LocalPrinterSettingDB db = new LocalPrinterSettingDB(ctx);
            db.updatePaperTypeData(printerSetting.getPaperType());
        } else if (printerSetting.getType() == Constants.TYPE_PRINTER_WEB) {//网络设置
            WebPrinterSettingDB db = new WebPrinterSettingDB(ApplicationUtil.getApp());
            boolean isHave = false;
            // Only rows returned by selectAllEnableData are searched. A stored row that this query
            // omits is not matched, and a second row with the same code is inserted.
            List<WebPrinterSetting> list = db.selectAllEnableData();
            for (WebPrinterSetting setting : list) {
                // getCode() on each stored setting is dereferenced, so a stored row with a null
                // code throws NullPointerException during the search.
                if (setting.getCode().equals(printerSetting.getCode())) {
                    isHave = true;
                    break;
                }
            }
            if (isHave) {
                db.update(printerSetting);
            } else {
                WebPrinterSetting setting = new WebPrinterSetting();
                setting.init();
                setting.setCode(printerSetting.getCode());
                setting.setState(printerSetting.isConnect() ? "true":"false");
                setting.setIsUse("0");
                setting.setPrinterName(printerSetting.getName());
                // The printer's port value is stored as the host of the new web printer. State is
                // "true" or "false" from isConnect, and isUse starts as "0".
                setting.setHost(printerSetting.getPort());
                setting.setPaperType(String.valueOf(printerSetting.getPaperType()));
                db.insertAData(setting);
            }
        } else if (printerSetting.getType() == Constants.TYPE_PRINTER_USB) {
            UsbPortPrinterDb db = new UsbPortPrinterDb(ApplicationUtil.getApp());
            List<UsbPrinterSetting> list = db.selectAllEnableData();
            boolean isHave = false;
            for (UsbPrinterSetting setting : list) {
                if (setting.getCode().equals(printerSetting.getCode())) {
                    isHave = true;
                    break;
                }
            }
            if (isHave) {
                db.update(printerSetting);
            } else {
                UsbPrinterSetting setting = new UsbPrinterSetting();
                setting.setUsbDeviceName(printerSetting.getPort());
                setting.setVendorId(printerSetting.getVendorId());
                setting.setProductId(printerSetting.getProductId());
                setting.setPaperType(printerSetting.getPaperType());
                setting.setName(printerSetting.getName());
                // New USB entries start with enable 0. Vendor id, product id, serial number and
                // manufacturer text are copied from the passed printer.
                setting.setEnable(0);
                setting.setCode(printerSetting.getCode());
                setting.setSerialNumber(printerSetting.getSerialNumber());
                setting.setmManufacturerName(printerSetting.getmManufacturerName());
                setting.setmProductName(printerSetting.getmProductName());
                db.insert(setting);
            }
        } else if (printerSetting.getType() == Constants.TYPE_PRINTER_BLE) {//蓝牙设置
            BluetoothPrinterDb db = new BluetoothPrinterDb(ApplicationUtil.getApp());

            List<BluetoothPrinterEntity> list = db.select();
            boolean isHave = false;
            for (BluetoothPrinterEntity entity : list) {
                if (entity.getCode().equals(printerSetting.getCode())) {
                    isHave = true;
                    break;
                }
            }
            if (isHave) {
                db.update(printerSetting);
            } else {
                BluetoothPrinterEntity entity = new BluetoothPrinterEntity();
                entity.setPaperType(printerSetting.getPaperType());
                // New Bluetooth entries are marked connected, with the port value stored as the
                // MAC address.
                entity.setConnect(true);
                entity.setMacAddress(printerSetting.getPort());
                entity.setpName(printerSetting.getName());
                entity.setCode(printerSetting.getCode());
                db.insert(entity);
            }
        } else if (printerSetting.getType() == Constants.TYPE_PRINTER_LABLE) {
            LablePrinterDb db = new LablePrinterDb(ApplicationUtil.getApp());

            List<LablePrinterTable> list = db.select();
            boolean isHave = false;
            for (LablePrinterTable printerTable : list) {
                if (printerTable.getCode().equals(printerSetting.getCode())) {
                    isHave = true;
                    break;
                }
            }
            if (isHave) {
                db.update(printerSetting);
            } else {
                LablePrinterTable printerTable = new LablePrinterTable();
                printerTable.setPrinterName(printerSetting.getName());
                printerTable.setManufacture(printerSetting.getManufacture());
                printerTable.setLinkType(1);
                printerTable.setConnect(printerSetting.isConnect());
                // bz1 holds productId and vendorId joined by "|". For example, product 22304 and
                // vendor 1155 give "22304|1155".
                printerTable.setBz1(printerSetting.getProductId()+"|"+printerSetting.getVendorId());

                printerTable.setAddress(printerSetting.getPort());
                // The new label printer gets its code from db.autoCode(), not from printerSetting,
                // so later calls match it only if the caller sends that generated code.
                printerTable.setCode(db.autoCode());
                printerTable.setBz2(printerSetting.getSerialNumber());
                printerTable.setBz3(printerSetting.getmManufacturerName());
                printerTable.setBz4(printerSetting.getmProductName());
                db.insert(printerTable);
            }
        } else if(printerSetting.getType() == Constants.TYPE_PRINTER_SERIAL) {
            SerialPortPrintDB db = new SerialPortPrintDB(ApplicationUtil.getApp());
            boolean isHave = false;
            List<SerialPortPrintTable> list = db.selectAllEnableData();
            for (SerialPortPrintTable setting : list) {
                if (setting.getCode().equals(printerSetting.getCode())) {
                    isHave = true;
                    break;
                }
            }
            if (isHave) {
                // Serial printers are updated through updateSerial, not update.
                db.updateSerial(printerSetting);
            } else {
                SerialPortPrintTable setting = new SerialPortPrintTable();
                setting.init();
                setting.setCode(printerSetting.getCode());
                setting.setPrinterName(printerSetting.getName());
                setting.setBaudrate(printerSetting.getBaudrate());
                setting.setHost(printerSetting.getPort());
                setting.setPaperType(String.valueOf(printerSetting.getPaperType()));
                setting.setIsUse("0");
                setting.setState(printerSetting.isConnect() ? "true":"false");
                db.insertAData(setting);
            }
        }
    }

    /**
     * 方法: 收银传入的包含各模板数据的Template更新数据库
     * @param template
     * @throws Exception
     */
    public void updateLabelSetting(Template template) throws Exception{
        // Replaces each template table whose list is non-null: existing rows are removed with del,
        // then the new list is inserted in one insertWithTransaction call. The order is drink
        // templates, prepack labels, prepack templates, shelves templates.
        PrepackLableDB prepackLableDB =  new PrepackLableDB(ApplicationUtil.getApp());
        if (template.getDrinkLableTemplates() != null) {
            DrinkTemplateDB db = new DrinkTemplateDB(ApplicationUtil.getApp());
            db.del();
            db.insertWithTransaction(template.getDrinkLableTemplates());
        }
        // Prepack labels are replaced only when the list is non-empty. getPrepackLableList must
        // not be null, because isEmpty is called on it directly.
        if (!template.getPrepackLableList().isEmpty()) {
            prepackLableDB.del();
            prepackLableDB.insertWithTransaction(template.getPrepackLableList());
        }
        if (template.getPrepackTemplates() != null) {
            PrepackTemplateDB db = new PrepackTemplateDB(ApplicationUtil.getApp());
            db.del();
            db.insertWithTransaction(template.getPrepackTemplates());
        }
        if (template.getShelvesTemplates() != null) {
            ShelvesTemplateDB db = new ShelvesTemplateDB(ApplicationUtil.getApp());
            db.del();
            db.insertWithTransaction(template.getShelvesTemplates());
        }
    }

    /**
     * 方法: 导入时更新模板的数据库内容
     * @param template
     * @throws Exception
     */
    public void updateLabelOnImport(Template template) throws Exception {
        // Inserts the imported templates and points each prepack label at the new id of its
        // template. Label mode 0 matches drink templates, 1 prepack and 2 shelves. The set
        // compares by identity, so labels that are equal by equals() are still tracked apart.
        Set<PrepackLable> remapped = Collections.newSetFromMap(new IdentityHashMap<PrepackLable, Boolean>());
        if (template.getDrinkLableTemplates() != null) {
            DrinkTemplateDB db = new DrinkTemplateDB(ApplicationUtil.getApp());
            List<DrinkLableTemplate> lableTemplates = template.getDrinkLableTemplates();
            if (lableTemplates != null) {
                for (DrinkLableTemplate d: lableTemplates) {
                    long id = db.insert(d);
                    int oldId = d.getId();
                    List<PrepackLable> lists = template.getPrepackLableList();
                    if (!lists.isEmpty()) {
                        for (PrepackLable p: lists) {
                            // The set stops a label from being moved twice. For example, drink
                            // templates with old ids 5 and 12, where 5 is stored as 12: the label
                            // on 5 becomes 12, and without the set the template with old id 12
                            // would claim it again.
                            if (oldId == p.getTemplateId() && !remapped.contains(p)) {
                                if (p.getLabelMode() == 0) {
                                    p.setTemplateId((int) id);
                                    remapped.add(p);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (template.getPrepackTemplates() != null) {
            PrepackTemplateDB db = new PrepackTemplateDB(ApplicationUtil.getApp());
            List<PrepackTemplate> tt = template.getPrepackTemplates();
            if (tt != null) {
                for (PrepackTemplate p: tt) {
                    long id = db.insert(p);
                    int oldId = p.getId();
                    List<PrepackLable> lists = template.getPrepackLableList();
                    if (!lists.isEmpty()) {
                        for (PrepackLable plab: lists) {
                            if (oldId == plab.getTemplateId() && !remapped.contains(plab)) {
                                if (plab.getLabelMode() == 1) {
                                    plab.setTemplateId((int) id );
                                    remapped.add(plab);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (template.getShelvesTemplates() != null) {
            ShelvesTemplateDB db = new ShelvesTemplateDB(ApplicationUtil.getApp());
            List<ShelvesTemplate> tt = template.getShelvesTemplates();
            if (tt != null) {
                for (ShelvesTemplate p: tt) {
                    long id = db.insert(p);
                    int oldId = p.getId();
                    List<PrepackLable> lists = template.getPrepackLableList();
                    if (!lists.isEmpty()) {
                        for (PrepackLable plab: lists) {
                            if (oldId == plab.getTemplateId() && !remapped.contains(plab)) {
                                if (plab.getLabelMode() == 2) {
                                    plab.setTemplateId((int) id );
                                    remapped.add(plab);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Imported labels are added with their remapped template ids. Unlike updateLabelSetting,
        // existing labels are not removed first.
        if (!template.getPrepackLableList().isEmpty()) {
            PrepackLableDB prepackLableDB =  new PrepackLableDB(ApplicationUtil.getApp());
            prepackLableDB.insertWithTransaction(template.getPrepackLableList());
        }
    }

    /**
     * 方法: 获取存入的数据库中所有门店信息
     * @return
     */
    public List<Branch> getBranchInfo() {
        BranchDB branchDB = new BranchDB(ctx);
        // Unchecked cast of the untyped DAO list to List<Branch>.
        return (List<Branch>) branchDB.selectAllData();
    }

    /**
     * 方法: 收银端获取到set进数据库
     * @param branch
     */
    public void setBranch(Branch branch) {
        BranchDB branchDB = new BranchDB(ctx);
        // Writes through BranchDB.updateBranch, not the updateAData used by updateBranch(Branch)
        // above.
        branchDB.updateBranch(branch);
    }

    /**
     * 方法: 获得对应收银端数据最后更新的时间
     * @return
     */
    public List<STransferInfo> getLastUpdateInfo() {
        // Opens the DAO on ApplicationUtil.getApp() rather than ctx. The list is cast unchecked to
        // List<STransferInfo>.
        return (List<STransferInfo>) new STransferInfoDB(ApplicationUtil.getApp()).selectAllData();
    }

    public boolean updateEmployee(User user) {
        return new UserDB(ctx).updateAData(user);
    }

    public boolean addEmployee(User user) {
        // True whenever the insert result is not zero.
        return new UserDB(ctx).insertAData(user) != 0;
    }

    public User getUserById(String user) {
        // Uses the application context rather than ctx, and looks the user up by a string id.
        return new UserDB(ApplicationUtil.getApp()).getUserInfoById(user);
    }

    public GoodsKind getCateById(GoodsKind kind) {
        // The whole GoodsKind is passed as the key object, and the result is cast back to
        // GoodsKind. getPGById, getPackGById and the promotion getters below follow the same
        // pattern.
        return (GoodsKind) new GoodsKindDB(ctx).selectAData(kind);
    }

    public void deleteCate() {
        GoodsKindDB pb = new GoodsKindDB(ctx);
        pb.deleteAllData();
    }

    public PackageGoods getPGById(PackageGoods packageGoods) {
        return (PackageGoods) new PackageGoodsDB(ctx).selectAData(packageGoods);
    }

    public PackageGroup getPackGById(PackageGroup packageGroup) {
        return (PackageGroup) new PackageGroupDB(ctx).selectAData(packageGroup);
    }

    public Promotion getPromotionById(Promotion promotion) {
        return (Promotion) new PromotionDB(ctx).selectAData(promotion);
    }

    public PromotionBuyAndGive getPBGById(PromotionBuyAndGive promotionBuyAndGive) {
        return (PromotionBuyAndGive) new PromotionBuyAndGiveDB(ctx).selectAData(promotionBuyAndGive);
    }

    public PromotionMuchDiscount getPMDById(PromotionMuchDiscount promotionMuchDiscount) {
        return (PromotionMuchDiscount) new PromotionMuchDiscountDB(ctx).selectAData(promotionMuchDiscount);
    }

    public PromotionSatisfyReduce getPSRById(PromotionSatisfyReduce promotionSatisfyReduce) {
        return (PromotionSatisfyReduce) new PromotionSatisfyReduceDB(ctx).selectAData(promotionSatisfyReduce);
    }

    public PosAuthority getPosAuthById(PosAuthority posAuthority) {
        return (PosAuthority) new PosAuthDB(ctx).selectAData(posAuthority);
    }

    public Branch getBranchById(Branch branch) {
        return new BranchDB(ctx).getBranchById(branch.getId());
    }

    public MemGrade getMGById(MemGrade memGrade) {
        return new MemberGradeDB(ctx).getMGById(memGrade.getId());
    }

    public UserLog getUserLogById(UserLog userLog) {
        // Uses only getId() of the passed log and delegates to the int overload below.
        return getUserLogById(userLog.getId());
    }

    /**
     * 方法: 根据id获得一条交接班数据
     * @param defIds
     * @return
     */
    public UserLog getUserLogById(int defIds) {
        return new UserLogDB(ctx).getUserLogById(defIds);
    }

    public boolean updateUserLog(UserLog userLog) {
        return new UserLogDB(ctx).updateAData(userLog);
    }

    public GiveBackReason getGBRById(GiveBackReason giveBackReason) {
       return new GiveBackReasonDB(ctx).getDataById(giveBackReason.getId());
    }

    public DishMenu getMenuById(DishMenu dishMenu) {
        return new MenuDB(ctx).getMenuById(dishMenu.getId());
    }

    public long  addMenu(DishMenu dishMenu) {
        return new MenuDB(ctx).insertAData(dishMenu);
    }

    public boolean updateMenu(DishMenu dishMenu) {
        return new MenuDB(ctx).updateAData(dishMenu);
    }

    public PromotionSpecial getPSById(PromotionSpecial promotionSpecial) {
        return new PromotionSpecialDB(ctx).getPSById(promotionSpecial.getId());
    }

    public PromotionTotalReduce getPTRById(PromotionTotalReduce promotionTotalReduce) {
        return new PromotionTotalReduceDB(ctx).getPTRById(promotionTotalReduce.getId());
    }

    public MenuGoods getMenuGoodsById(MenuGoods menuGoods) {
        return new MenuGoodsDB(ctx).getMenuGoodsById(menuGoods.getId());
    }

    public long addMenuGoods(MenuGoods menuGoods) {
        return new MenuGoodsDB(ctx).insertAData(menuGoods);
    }

    public boolean updateMenuGoods(MenuGoods menuGoods) {
        return new MenuGoodsDB(ctx).updateAData(menuGoods);
    }

    public void updateMenuGoodsPrice(int menuId, int menuGoodsId, double kinds){
        new MenuGoodsDB(ctx).updateMenuGoodsPrice(menuId,menuGoodsId,kinds);
    }

    public boolean deleteMenuGoods() {
        // deleteAData receives null. deleteBranchMenuR does the same on BranchMenuDB.
        return new MenuGoodsDB(ctx).deleteAData(null);
    }

    public boolean deleteBranchMenuR() {
        return new BranchMenuDB(ctx).deleteAData(null);
    }

    public void deleteAuthByEmpId(String empId) {
        AuthAndUserRDB authAndUserRDB = new AuthAndUserRDB(ctx);
        authAndUserRDB.deleteDataByEmpId(empId);
    }

    /**
     * In training mode the list comes from SalesTableTempDB, so soldToday and the empty-keyword
     * path of getSTListByTimeAndKeyword also read temp sales in that mode.
     */
    public List<SalesTable> getSTListByTime(long beginTime, long endTime) {
        if (TrainingModeUtils.getInstance().isTrainingMode()) {
            return new SalesTableTempDB(ctx).selectAllDataOrderByTime(beginTime, endTime);
        }
        return new SalesTableDB(ctx).selectAllDataOrderByTime(beginTime, endTime);
    }

    public List<SalesTable> getSTListByTimeAndKeyword(long beginTime, long endTime, String keyword) {
        if (BaseUtil.isNull(keyword)) {
            return getSTListByTime(beginTime, endTime);
        }
        // With a keyword the formal SalesTableDB is always queried, even in training mode.
        return new SalesTableDB(ctx).selectAllDataOrderByTimeAndKeyword(beginTime, endTime, keyword);
    }

    public SalesTable getLastSTData() {
        return new SalesTableDB(ctx).getLastSTDataA();
    }

    /**
     * Same training split as getSTListByTime. The two flags are passed to queryByFactor unchanged.
     */
    public List<SalesTable> getSTListByFactor(boolean isUploadSale, boolean isUploadOrder) {
        if (TrainingModeUtils.getInstance().isTrainingMode()) {
            return new SalesTableTempDB(ctx).queryByFactor(isUploadSale, isUploadOrder);
        } else {
            return new SalesTableDB(ctx).queryByFactor(isUploadSale, isUploadOrder);
        }
    }

    /**
     * 方法: 判断一段时间内有无未上传的销售
     * @param start
     * @param end
     * @return
     */
    public boolean isExistUnuploadSale(long start, long end) {
        // Reads the formal table only and returns the DAO's answer for the window.
        return new SalesTableDB(ctx).isHaveUnuploadSale(start, end);
    }

    public List<SalesTable> getSTListCITByTime(long beginTime, long endTime) {
        return new SalesTableDB(ctx).selectCITDataOrderByTime(beginTime, endTime);
    }

    public List<SalesAndPayment> getSPListByTime(long beginTime, long endTime) {
        return new SalesAndPaymentDB(ctx).selectADataByPaymentTime(beginTime, endTime);
    }

    public List<SalesDetailTable> getSDTGroupDetail(long start, long end) {
        return new SalesDetailTableDB(ctx).getGroupSaleDetail(start, end);
    }

    public List<String> selectBillParams() {
        return new PosConfigDB(ctx).selectBillParams();
    }

    public List<String> selectKeyParams() {
        return new PosConfigDB(ctx).selectKeyParams();
    }

    public String selectKeyParamsById(String id) {
        return new PosConfigDB(ctx).selectConfigByPackageName(id);
    }

    /**
     * 方法: 获得收银端使用的特价促销信息
     * @return
     */
    public List<PromotionSpecial> getPromotionSpecial() {
        return (List<PromotionSpecial>) new PromotionSpecialDB(ctx).selectAllData();
    }

    public List<PromotionGoodsR> getHSJPromotionSpecial(String goodsCode, String customerTypeCode, String promotionType) {
        return new PromotionGoodsRDB(ctx).selectPromGoods(goodsCode, customerTypeCode, promotionType);
    }

    public List<PromotionPresentR> selectPromotionPresentR(double amount, String schemeNo, String promotionCode) {
        return new PromotionPresentRDB(ctx).selectDataByCode(amount, schemeNo, promotionCode);
    }

    public List<PromotionPresentR> selectPromotionPresentR(String goodCode, double number) {
        return new PromotionPresentRDB(ctx).selectDataByCode(goodCode, number);
    }

    public List<com.obberia.db.entity.hsj.Promotion> selectHsjPromotion(String customerTypeCode, String promotionType) {
        return new HsjPromotionDB(ctx).selectProm(customerTypeCode, promotionType);
    }

    public List<com.obberia.db.entity.hsj.Promotion> loadPromotionsIntoMemory() {
        return  new HsjPromotionDB(ctx).loadPromotionsIntoMemory();
    }

    public List<com.obberia.db.entity.hsj.Promotion> getHsjMZPromotion(String customerTypeCode, String flagColumn, String promotionType) {
        return new HsjPromotionDB(ctx).selectMZPromGoods(customerTypeCode, flagColumn, promotionType);
    }

    public PromotionExceptR selectExceptGoods(String promId, String goodsId) {
        return new PromotionExceptRDB(ctx).selectExceptGoods(promId, goodsId);
    }

    public List<PromotionExceptR> selectExceptItems(String promId) {
        return new PromotionExceptRDB(ctx).selectExceptItems(promId);
    }

    public List<PromotionExceptR> selectAllExceptItems() {
        return new PromotionExceptRDB(ctx).selectAllExceptItems();
    }

    public List<PromotionGradientR> selectPromotionGradientR(String managePassword, String shopID) {
        return new PromotionGradientRDB(ctx).selectPromotionGradientR(managePassword, shopID);
    }

    public PromotionCategoryR getPromotionCategoryR(String managePassword, String code) {
        return new PromotionCategoryRDB(ctx).selecDataByDepCode(managePassword,code);
    }

    public PromotionBrandR getPromotionBrandR(String managePassword, String code) {
        return new PromotionBrandRDB(ctx).selecDataByBrandCode(managePassword,code);
    }

    public PromotionSupplierR getPromotionSupplierR(String managePassword, String code) {
        return new PromotionSupplierRDB(ctx).selecDataBySupplierCode(managePassword,code);
    }

    public PromotionGoodsR getPromotionGoods(String managePassword, String goodsID) {
        return new PromotionGoodsRDB(ctx).selectGoods(managePassword,goodsID);
    }

    public List<PromotionGroupPriceR> selectPromotionGroupPriceR(String managePassword) {
        return new PromotionGroupPriceRDB(ctx).selectPriceGroup(managePassword);
    }

    public List<PromotionTotalReduce> getPromotionTotalReduce() {
        return (List<PromotionTotalReduce>) new PromotionTotalReduceDB(ctx).selectAllData();
    }

    public boolean updataLocalGoods(List<Goods> goodsList) {
        return new GoodsDB(ctx).updateLocalGoods(goodsList);
    }

    public boolean updataLocalPackageGoods(List<Goods> goodsList) {
        return new PackageDB(ctx).updateLocalGoods(goodsList);
    }

    /**
     * 方法: 更新套餐销售价
     * @param packModelId
     * @param price
     */
    public void updatePackSalePrice(long packModelId, double price) {
        new PackageDB(ctx).updatePackSalePrice(packModelId,price);
    }

    /**
     * 根据PLU(商品编号)更新商品价格
     *
     * @param goods
     */
    public void updateGoodsPrice(Goods goods) {
        GoodsDB goodsDB = new GoodsDB(ctx);
        goodsDB.updateGoodsPrice(goods);
    }

    /**
     * 根据goodsId(商品编号)更新商品价格
     *
     * @param goods
     */
    public void updateNoCodeGoodsPrice(Goods goods) {
        GoodsDB goodsDB = new GoodsDB(ctx);
        goodsDB.updateNoCodeGoodsPrice(goods);
    }

    /**
     * 获取打印方案
     */
    public List<PrinterScheme> getAllEnableScheme() {
        PrinterSchemeDB db = new PrinterSchemeDB(ctx);
        return db.selectEnableScheme();
    }

    /**
     * 获取所有的打印方案
     */
    public List<PrinterScheme> getAllScheme() {
        PrinterSchemeDB db = new PrinterSchemeDB(ctx);
        return (List) db.selectAllData();
    }

    /**
     * 获取所有的结账打印方案
     */
    public List<PrinterScheme> getCheckBillScheme() {
        PrinterSchemeDB db = new PrinterSchemeDB(ctx);
        // The integer passed to selectAllDataForSType selects the scheme kind. Per the Javadocs
        // here, 3 is checkout, 0 consumption receipt, 2 kitchen and 1 take-meal.
        return db.selectAllDataForSType(3);
    }

    /**
     * 获取所有的消费小票打印方案
     */
    public List<PrinterScheme> getReckBillScheme() {
        PrinterSchemeDB db = new PrinterSchemeDB(ctx);
        return db.selectAllDataForSType(0);
    }

    /*取所有的可用的消费小票打印机*/
    public List<PrinterScheme> getActiveReckBillScheme() {
        PrinterSchemeDB db = new PrinterSchemeDB(ctx);
        return db.selectAllActiveDataForSType(0);
    }

    /**
     * 获取所有的厨房单打印方案
     */
    public List<PrinterScheme> getKitBillScheme() {
        PrinterSchemeDB db = new PrinterSchemeDB(ctx);
        return db.selectAllDataForSType(2);
    }

    /**
     * 获取所有的取餐单打印方案
     */
    public List<PrinterScheme> getTakeMenuScheme() {
        PrinterSchemeDB db = new PrinterSchemeDB(ctx);
        return db.selectAllDataForSType(1);
    }

    /**
     * 获取本地打印机
     */
    public LocalPrinterSetting selectLocalPrinterPaper() {
        LocalPrinterSettingDB db = new LocalPrinterSettingDB(ctx);
        return db.selectLocalPrinterPaper();
    }

    public WebPrinterSetting selectWebPrinterByCode(String code) {
        WebPrinterSettingDB db = new WebPrinterSettingDB(ctx);
        return db.selectADataByCode(code);
    }

    public UsbPrinterSetting getUsbPrinterByCode(String code) {
        UsbPortPrinterDb db = new UsbPortPrinterDb(ctx);
        return db.getUsbPrinterByCode(code);
    }

    public SerialPortPrintTable getSerialPrinterByCode(String code) {

        SerialPortPrintDB serialPortPrintDB = new SerialPortPrintDB(ctx);
        return serialPortPrintDB.getSerialPrinterByCode(code);
    }

    public BluetoothPrinterEntity getBlePrinterByCode(String code) {
        BluetoothPrinterDb blePrinterDb = new BluetoothPrinterDb(ctx);
        return blePrinterDb.selectPrinterByCode(code);

    }

    /* 更新菜单商品 */
    public boolean updateMenuGoods(List<MenuGoods> menuGoodsList) {
        return new MenuGoodsDB(ctx).updateMenuGoods(menuGoodsList);
    }

    /**
     * 获取所有挂单，按单号排序
     */
    public ArrayList<HaveChooseCashingMessage> findPendOrders() {
        ArrayList<HaveChooseCashingMessage> objectList = (ArrayList) new HaveChooseMessageDB(ctx).selectAllData();
        // Orders pending orders by comparing putNumber strings, which is lexicographic, so "10"
        // sorts before "9". The cast requires selectAllData to return an ArrayList, or
        // ClassCastException is thrown.
        Collections.sort(objectList, (mess1, mess2) -> {
            if (mess1.getPutNumber() != null && mess2.getPutNumber() != null) {
                return (mess1.getPutNumber()).compareTo(mess2.getPutNumber());
            }
            return 0;
        });
        return objectList;
    }

    /**
     * 查询 HaveChoose_CashingMessage表 获得实体类
     */
    public ArrayList<HaveChooseCashingMessage> getHaveChooseCashingMessage() {

        ArrayList<HaveChooseCashingMessage> list = (ArrayList) new HaveChooseMessageDB(ctx).selectAllData();
        Collections.sort(list, (mess1, mess2) -> {
            if (mess1.getPutNumber() != null && mess2.getPutNumber() != null) {
                return (mess1.getPutNumber()).compareTo(mess2.getPutNumber());
            }
            return 0;
        });
        // Loads the items of each order with a separate query keyed by its put number, so N orders
        // cost N item queries.
        for (int i = 0; i < list.size(); i++) {
            String PutNumber = list.get(i).getPutNumber();
            ArrayList<HaveChooseItem> Items = getHaveChooseItemByBillcode(PutNumber);
            list.get(i).setHaveChooseItems(Items);
        }

        return list;
    }

    /**
     * 查询 HaveChoose_CashingMessage表 获得实体类
     */
    public ArrayList<HaveChooseCashingMessage> getHaveChooseCashingMessageOnly3() {
        // Same sort and item loading as above, but the message rows come from selectAllDataOnly3.
        ArrayList<HaveChooseCashingMessage> list = (ArrayList) new HaveChooseMessageDB(ctx).selectAllDataOnly3();
        Collections.sort(list, (mess1, mess2) -> {
            if (mess1.getPutNumber() != null && mess2.getPutNumber() != null) {
                return (mess1.getPutNumber()).compareTo(mess2.getPutNumber());
            }
            return 0;
        });
        for (int i = 0; i < list.size(); i++) {
            String PutNumber = list.get(i).getPutNumber();
            ArrayList<HaveChooseItem> Items = getHaveChooseItemByBillcode(PutNumber);
            list.get(i).setHaveChooseItems(Items);
        }

        return list;
    }

    /**
     * 更新 HaveChoose_CashingMessage表
     */
    public void updateHaveChooseCashingMessage(String PutNo, HaveChooseCashingMessage haveChooseMessages) {
        HaveChooseMessageDB messageDB = new HaveChooseMessageDB(ctx);
        messageDB.updateData(PutNo, haveChooseMessages);
    }

    /**
     * 更新 HaveChoose_MessageShelves 表
     */
    public void updateHaveChooseCashingMessageShelves(HaveChooseCashingMessage haveChooseMessages) {
        HaveChooseMessageShelvesDB messageShelvesDB = new HaveChooseMessageShelvesDB(ctx);
        messageShelvesDB.updateData(haveChooseMessages);
    }

    /**
     * 插入 HaveChoose_CashingMessage表
     */
    public void insertHaveChooseCashingMessage(HaveChooseCashingMessage haveChooseMessageNew) {
        HaveChooseMessageDB messageDB = new HaveChooseMessageDB(ctx);
        messageDB.insertAData(haveChooseMessageNew);
    }

    /**
     * 根据单号删除 已选项目message表的记录
     */
    public void deleteHaveChooseCashingMessageByPutNumber(String PutNumber) {
        new HaveChooseMessageDB(ctx).deleteByPutNumber(PutNumber);
    }

    /**
     * 清空货架商品message表
     */
    public void deleteHaveChooseCashingMessageShelves() {
        HaveChooseMessageShelvesDB messageShelvesDB = new HaveChooseMessageShelvesDB(ctx);
        messageShelvesDB.deleteHaveChooseCashingMessageShelves();
    }

    /**
     * 根据单号查询 已选项目表 获得数据。
     * 查询出错时先调用 deleteAData 再重新查询一次。
     */
    public ArrayList<HaveChooseItem> getHaveChooseItemByBillcode(String billCode) {
        // If the first read throws, the exception is logged, HaveChooseItemDB.deleteAData(ctx)
        // runs, and the read is tried once more. An exception from the second read is not caught.
        ArrayList<HaveChooseItem> item;
        try {
            item = (ArrayList) new HaveChooseItemDB(ctx).findPendDataBybillCode(billCode);
        } catch (Exception e) {
            LogUtil.w("取单异常", e);
            new HaveChooseItemDB(ctx).deleteAData(ctx);
            item = (ArrayList) new HaveChooseItemDB(ctx).findPendDataBybillCode(billCode);
        }

        return item;
    }

    /**
     * 更新 已选项目表
     */
    public void updateHaveChooseItem(String PutNumber, List<HaveChooseItem> haveChooseItems) {
        HaveChooseItemDB itemDB = new HaveChooseItemDB(ctx);
        // Despite its name, this inserts rows and does not update them. Each kept item is stamped
        // with PutNumber first, and that stamp changes the caller's objects.
        for (int i = 0; i < haveChooseItems.size(); i++) {

            // Package detail lines are never stored. In the HSJ flavor, buy-and-give goods are
            // also skipped.
            if (!haveChooseItems.get(i).isPackDetail) {//过滤套餐中的非组合商品
                //HSJ 版本下买赠商品不存到已选商品中
                if (!FlavorUtil.isHSJ() || !haveChooseItems.get(i).isBuyGiveGoods) {
                    haveChooseItems.get(i).setPutNumber(PutNumber);
                    itemDB.insertAData(haveChooseItems.get(i));
                }
            }
        }
    }

    /**
     * 更新 HaveChoose_ItemShelves 表
     */
    public void updateHaveChooseItemShelves(List<HaveChooseItem> haveChooseItems) {
        // Applies the same filters as updateHaveChooseItem, but does not set any put number on the
        // items.
        HaveChooseItemShelvesDB itemShelvesDB = new HaveChooseItemShelvesDB(ctx);
        for (int i = 0; i < haveChooseItems.size(); i++) {
            if (!haveChooseItems.get(i).isPackDetail) {//过滤套餐中的非组合商品
                if (!FlavorUtil.isHSJ() || !haveChooseItems.get(i).isBuyGiveGoods) {
                    itemShelvesDB.insertAData(haveChooseItems.get(i));
                }
            }
        }
    }

    /**
     * 查询货架商品HaveChoose_CashingMessage表 获得实体类
     */
    public HaveChooseCashingMessage getShelvesHaveChooseCashingMessage() {


        HaveChooseCashingMessage objectList = null;
        HaveChooseMessageShelvesDB messageDBShelves = new HaveChooseMessageShelvesDB(ctx);
        // The DAO result is cast to a single message. Its shelf items are attached only when a
        // message exists, otherwise null is returned.
        objectList = (HaveChooseCashingMessage) messageDBShelves.selectAllData();
        if (objectList != null) {
            //查询货架商品项目
            objectList.setHaveChooseItems(getShelvesHaveChooseItem());
        }
        return objectList;
    }

    /**
     * 查询 HaveChoose_ItemShelves 表
     */
    public ArrayList<HaveChooseItem> getShelvesHaveChooseItem() {
        HaveChooseItemShelvesDB shelvesDB = new HaveChooseItemShelvesDB(ctx);
        return (ArrayList) shelvesDB.selectAllData();
    }

    /***
     * 精准查找条码
     * */
    public List<Goods> selectBarCode(String CodeNum) {//查找条码
        // Despite the name, this returns Goods matched through the barcode table.
        return new GoodsBarcodeDB(ctx).selectMbarCode(CodeNum);
    }

    public List<Goods> selectBarCodeOnly50(String CodeNum) {//查找条码
        return new GoodsBarcodeDB(ctx).selectMbarCodeOnly50(CodeNum);
    }

    /**
     * 插入商品 HaveChoose_Item表
     */
    public void insertHaveChooseItem(String PutNumber, List<HaveChooseItem> haveChooseItemNews) {

        HaveChooseItemDB itemDB = new HaveChooseItemDB(ctx);
        // Same filter and PutNumber stamping as updateHaveChooseItem. Both methods insert.
        for (int i = 0; i < haveChooseItemNews.size(); i++) {
            if (!haveChooseItemNews.get(i).isPackDetail) {//过滤套餐中的非组合商品
                if (!FlavorUtil.isHSJ() || !haveChooseItemNews.get(i).isBuyGiveGoods) {
                    haveChooseItemNews.get(i).setPutNumber(PutNumber);
                    itemDB.insertAData(haveChooseItemNews.get(i));
                }
            }
        }
    }

    /**
     * 根据PutNo(交易单号,取单号)删除 已选项目表item的内容
     */
    public void deleteHaveChooseItemByPutNo(String PutNo) {
        new HaveChooseItemDB(ctx).deleteByBillCode(PutNo);
    }

    /**
     * 清空 货架商品item表
     */
    public void deleteHaveChooseItemShelves() {
        HaveChooseItemShelvesDB itemShelvesDB = new HaveChooseItemShelvesDB(ctx);
        itemShelvesDB.deleteShelves();
    }

    /**
     * Returns the text of the highest stored bill code as the DAO computes it.
     */
    public String getMaxPutNumber() {
        return new HaveChooseMessageDB(ctx).getMaxBillCode();
    }

    /**
     * 判断单号是否存在
     */
    public boolean existPutNo(String putNo) {
        // True when a pending order with this put number exists.
        return new HaveChooseMessageDB(ctx).exist(putNo);
    }

    /**
     * getPLUGoods
     */
    public List<Goods> selectPluGoods() {
        return new GoodsDB(ctx).selectAllPluGoods();
    }

    public List<PrinterSchemeAndCategoryAndGoods> selectCAGBySchemeId(int schemeId) {
        return new PrinterSchemeAndCategoryAndGoodsDB(ctx).selectAllDataForSId(schemeId);
    }

    public List<PrinterSchemeAndCategoryAndGoods> selectCAGBySchemeIdCustom(int schemeId) {
        return new PrinterSchemeAndCategoryAndGoodsDB(ctx).selectAllDataForSIdCustom(schemeId);
    }

    /**
     * 获取大类的商品种类
     */
    public List<GoodsKind> getFirstKind() {
        return new GoodsKindDB(ctx).selectBigKindData();
    }

    /**
     * Same big categories as getFirstKind, ordered by selectBigKindDataBySort.
     */
    public List<GoodsKind> getFirstKindBySort() {
        return new GoodsKindDB(ctx).selectBigKindDataBySort();
    }

    /**
     * 获取所有商品种类
     */
    public List<GoodsKind> getAllKind() {
        return new GoodsKindDB(ctx).selectAllSure();
    }

    /**
     * 获取小类的类别数据
     */
    public List<GoodsKind> getSecondKind(String id) {
        // The id string is passed to selectSmallKindByBigCodeNew, which takes a big-category code.
        return new GoodsKindDB(ctx).selectSmallKindByBigCodeNew(id);
    }

    /**
     * 获取小类的类别数据
     */
    public List<GoodsKind> getAllSecondKind(String priCode) {
        return (List) new GoodsKindDB(ctx).selectSmallKindDataById(priCode);
    }

    /**
     * 获取二级类的cat_code
     */
    public List<String> getSecondCatCode(String id) {
        return new GoodsKindDB(ctx).selectSmallCatCode(id);
    }

    /**
     * 根据类的名字获取商品的信息
     * 主界面商品商品
     *
     * @param categoryId 注意这里 传入参数 已经使 category_id
     */

    @Deprecated
    public List<Goods> selectGoodsNormalByCid(int categoryId) {
        // The int category id is passed as text, e.g. 15 becomes "15". The methods below follow
        // the same pattern.
        return new GoodsDB(ctx).selectGoodsNormalByCid(String.valueOf(categoryId));
    }

    /**
     * 显示常用商品
     */
    public List<Goods> selectUsuallyGoods() {
        return new GoodsDB(ctx).selectUsuallyGoods();
    }

    /**
     * 根据类的名字获取商品的信息
     * 主界面商品商品就是加上排序
     *
     * @param categoryId 注意这里 传入参数 已经使 category_id
     */

    public List<Goods> selectGoodsNormalByCidBySort(int categoryId) {
        // Defaults onlyShowFirstPrice to false.
        return selectGoodsNormalByCidBySort(categoryId, false);
    }

    /**
     * 根据类的名字获取商品的信息
     * 主界面商品商品就是加上排序
     *
     * @param categoryId 注意这里 传入参数 已经使 category_id
     */

    public List<Goods> selectGoodsNormalByCidBySort(int categoryId, boolean onlyShowFirstPrice) {
        return new GoodsDB(ctx).selectGoodsNormalByCidBySort(String.valueOf(categoryId), onlyShowFirstPrice);
    }

    /**
     * 根据类的名字获取商品的信息
     * 主界面商品商品
     *
     * @param categoryId 注意这里 传入参数 已经使 category_id
     */

    public List<Goods> selectStoreGoodsByCid(int categoryId) {
        return new GoodsDB(ctx).selectAllStoreGoods(String.valueOf(categoryId));
    }

    /**
     * 根据类的名字获取商品的信息
     * 主界面商品商品就是加上排序
     *
     * @param categoryId 注意这里 传入参数 已经使 category_id
     */
    public List<Goods> selectStoreGoodsByCidBySort(int categoryId) {
        return new GoodsDB(ctx).selectAllStoreGoodsBySort(String.valueOf(categoryId));
    }

    /**
     * 根据小类获取商品的信息
     */
    @Deprecated

    public List<Goods> hsjSelectGoodsNormalByCid(int firstId, int secondCatCode) {
        // Defaults onlyShowFirstPrice to false. Both ids become strings for the DAO.
        return hsjSelectGoodsNormalByCid(firstId, secondCatCode, false);
    }

    public List<Goods> hsjSelectGoodsNormalByCid(int firstId, int secondCatCode, boolean onlyShowFirstPrice) {
        return new GoodsDB(ctx).hsjSelectGoodsNormalByCid(String.valueOf(firstId), String.valueOf(secondCatCode), onlyShowFirstPrice);
    }

    /**
     * 根据小类获取商品的信息 加上了排序
     */
    public List<Goods> hsjSelectGoodsNormalByCidBySort(int firstId, int secondCatCode) {
        return new GoodsDB(ctx).hsjSelectGoodsNormalByCidBySort(String.valueOf(firstId), String.valueOf(secondCatCode));
    }

    /**
     * 根据Plu获取商品的信息
     */
    public Goods selectGoodsByPlu(String Plu) {
        return new GoodsDB(ctx).selectGoodsByPlu(Plu);
    }

    /**
     * 从MenuGoods 菜单商品表中寻找商品属性表
     */
    public MenuGoods getMenusGoodsByGoodsId(int goodId, int bigMenuId) {

        // goodId and bigMenuId are forwarded in this order. Callers elsewhere in this class pass
        // the menu id first and the goods id second.
        return new MenuGoodsDB(ctx).getMenuGoodsByGoodsId(goodId, bigMenuId);
    }

    /**
     * 读取称重异常数据
     */
    public List<WeightErrorData> selectWeightErrData() {

        return new WeightErrDataDB(ctx).select();
    }

    /**
     * 读取异常数据表中删除商品的消息
     */
    public List<DeleteErrorData> selectDelErrData() {

        return new DelErrDataDB(ctx).select();
    }

    /**
     * 读取异常数据表中删除商品的消息
     */
    public List<DeleteErrorData> selectDelErrDataByParentId(String parentId) {

        return new DelErrDataDB(ctx).selectByParentId(parentId);
    }

    /**
     * 读取异常数据表中异常操作消息
     */
    public List<AbnormalOpera> selectAbnormal() {
        return new AbnormalOperaDB(ctx).select();
    }

    /**
     * 删除异常数据表中的数据
     *
     * @param list
     */
    public void delWeightData(List<WeightErrorData> list) {

        new WeightErrDataDB(ctx).del(list);
    }

    /**
     * 删除异常数据表中的数据
     *
     * @param list
     */
    public void delErrData(List<DeleteErrorData> list) {

        new DelErrDataDB(ctx).del(list);
    }

    /**
     * 删除异常数据表中的数据
     *
     * @param list
     */
    public void delAbnormal(List<AbnormalOpera> list) {

        new AbnormalOperaDB(ctx).del(list);
    }

    /**
     * Deletes a single pending item row by its numeric id.
     */
    public void delTableGoods(long id) {
        new HaveChooseItemDB(ctx).delById(id);
    }

    public void delAbnormal(AbnormalOpera abnormalOpera) {

        new AbnormalOperaDB(ctx).del(abnormalOpera);
    }

    /**
     * delSTByCode, delSPByCode and delSDTByCode each remove one table's rows for a sale code. A
     * full removal needs all three calls.
     */
    public void delSTByCode(String saleCode) {
        new SalesTableDB(ctx).deleteBySaleCode(saleCode);
    }

    public void delSPByCode(String saleCode) {
        new SalesAndPaymentDB(ctx).deleteBySaleCode(saleCode);
    }

    public void delSDTByCode(String saleCode) {
        new SalesDetailTableDB(ctx).deleteBySaleCode(saleCode);
    }

    public void insertWeightErrData(WeightErrorData weightErrorData) {

        new WeightErrDataDB(ctx).insert(weightErrorData);
    }

    /**
     * 插入删除数据
     *
     * @param list
     */
    public void insertDelErrData(List<HaveChooseItem> list, int reason, int confirmId, String saleCode, Membership mem
            , String operator, int operatorId) throws Exception {
        // Unless the HSJ flavor is active, first writes one AbnormalOpera of type 7 and keeps its
        // row id. operator is stored as that record's tableId and operatorId as its isRefund,
        // following abnormalOpera's parameter order.
        if (list != null && !list.isEmpty()) {
            long memberId = mem != null ? mem.getId() : 0;
            AbnormalOpera abnormalOpera = null;
            long abnormalId = 0;
            if (!FlavorUtil.isHSJ()) {
                // Type 7 marks this batch. insertDelErrDataGua uses 3 and insertDelErrDataQd uses
                // 4; the rest of their logic is the same.
                abnormalOpera = abnormalOpera(7, saleCode, operator, operatorId, "" + memberId);
                abnormalId = new AbnormalOperaDB(ctx).insertAData(abnormalOpera);

            }
            List<DeleteErrorData> errorDataList = new ArrayList<>();


            for (HaveChooseItem item : list) {
                // When an AbnormalOpera was built, its sale code is used, which is generated if
                // the given code was empty, so the detail rows share the parent's code.
                DeleteErrorData err = goods2DelErrData(item, reason, confirmId, abnormalOpera == null
                        ? saleCode : abnormalOpera.getSaleCode(), mem);
                if (err != null) {
                    // parent_id links each detail to the abnormal record. In the HSJ flavor no
                    // record is written and it stays "0".
                    err.setParent_id(abnormalId + "");
                    errorDataList.add(err);
                }
            }

            // Null conversions, from null items or package detail lines, are dropped. The
            // remaining rows are inserted together in one insertWithTransaction call.
            new DelErrDataDB(ctx).insertWithTransaction(errorDataList);

        }
    }

    /**
     * 插入删除数据
     *
     * @param list
     */
    public void insertDelErrDataGua(List<HaveChooseItem> list, int reason, int confirmId, String saleCode, Membership mem
            , String operator, int operatorId) throws Exception {
        if (list != null && !list.isEmpty()) {
            long memberId = mem != null ? mem.getId() : 0;
            AbnormalOpera abnormalOpera = null;
            long abnormalId = 0;
            if (!FlavorUtil.isHSJ()) {
                // Same flow as insertDelErrData with type 3.
                abnormalOpera = abnormalOpera(3, saleCode, operator, operatorId, "" + memberId);
                abnormalId = new AbnormalOperaDB(ctx).insertAData(abnormalOpera);
            }
            List<DeleteErrorData> errorDataList = new ArrayList<>();


            for (HaveChooseItem item : list) {
                DeleteErrorData err = goods2DelErrData(item, reason, confirmId, abnormalOpera == null ?
                        saleCode : abnormalOpera.getSaleCode(), mem);
                if (err != null) {
                    err.setParent_id(abnormalId + "");
                    errorDataList.add(err);
                }
            }

            new DelErrDataDB(ctx).insertWithTransaction(errorDataList);

        }
    }

    /**
     * 插入删除数据
     *
     * @param list
     */
    public void insertDelErrDataQd(List<HaveChooseItem> list, int reason, int confirmId, String saleCode, Membership mem
            , String operator, int operatorId) throws Exception {
        if (list != null && !list.isEmpty()) {
            long memberId = mem != null ? mem.getId() : 0;
            AbnormalOpera abnormalOpera = null;
            long abnormalId = 0;
            if (!FlavorUtil.isHSJ()) {
                // Same flow with type 4.
                abnormalOpera = abnormalOpera(4, saleCode, operator, operatorId, "" + memberId);
                abnormalId = new AbnormalOperaDB(ctx).insertAData(abnormalOpera);
            }

            List<DeleteErrorData> errorDataList = new ArrayList<>();


            for (HaveChooseItem item : list) {
                DeleteErrorData err = goods2DelErrData(item, reason, confirmId, abnormalOpera == null
                        ? saleCode : abnormalOpera.getSaleCode(), mem);
                if (err != null) {
                    err.setParent_id(abnormalId + "");
                    errorDataList.add(err);
                }
            }

            new DelErrDataDB(ctx).insertWithTransaction(errorDataList);

        }
    }

    /**
     * 插入删除数据
     *
     * @param list
     */
    public void insertDelErrData(int operaType, List<HaveChooseItem> list, int reason, int confirmId, String saleCode, Membership mem
            , String operator, int operatorId) throws Exception {
        if (list != null && !list.isEmpty()) {
            long memberId = mem != null ? mem.getId() : 0;
            AbnormalOpera abnormalOpera = null;
            long abnormalId = 0;
            if (!FlavorUtil.isHSJ()) {
                // The caller chooses the abnormal type. Otherwise this is the same batch flow as
                // the fixed-type versions.
                abnormalOpera = abnormalOpera(operaType, saleCode, operator, operatorId, "" + memberId);
                abnormalId = new AbnormalOperaDB(ctx).insertAData(abnormalOpera);
            }
            List<DeleteErrorData> errorDataList = new ArrayList<>();


            for (HaveChooseItem item : list) {
                DeleteErrorData err = goods2DelErrData(item, reason, confirmId, abnormalOpera == null ?
                        saleCode : abnormalOpera.getSaleCode(), mem);
                if (err != null) {
                    err.setParent_id(abnormalId + "");
                    errorDataList.add(err);
                }
            }

            new DelErrDataDB(ctx).insertWithTransaction(errorDataList);

        }
    }

    /**
     * 插入删除数据
     *
     * @param item
     */
    public void insertDelErrData(HaveChooseItem item, int reason, int confirmId, String saleCode, Membership mem
            , String operator, int operatorId) {
        // Single-item version with type 1. Nothing is written for the item if goods2DelErrData
        // returns null, yet the AbnormalOpera has already been inserted.
        long memberId = mem != null ? mem.getId() : 0;
        AbnormalOpera abnormalOpera = null;
        long abnormalId = 0;
        if (!FlavorUtil.isHSJ()) {
            abnormalOpera = abnormalOpera(1, saleCode, operator, operatorId, "" + memberId);
            abnormalId = new AbnormalOperaDB(ctx).insertAData(abnormalOpera);
        }
        DeleteErrorData err = goods2DelErrData(item, reason, confirmId, abnormalOpera == null ?
                saleCode : abnormalOpera.getSaleCode(), mem);
        if (err != null) {
            err.setParent_id(abnormalId + "");
            // One row is inserted with insert rather than a transaction batch.
            new DelErrDataDB(ctx).insert(err);
        }

    }

    /**
     * 插入删除数据
     *
     * @param item
     */
    public void insertDelErrData(int operaType, HaveChooseItem item, int reason, int confirmId, String saleCode, Membership mem
            , String operator, int operatorId) {
        long memberId = mem != null ? mem.getId() : 0;
        AbnormalOpera abnormalOpera = null;
        long abnormalId = 0;
        if (!FlavorUtil.isHSJ()) {
            // Single-item version where the caller chooses the type.
            abnormalOpera = abnormalOpera(operaType, saleCode, operator, operatorId, "" + memberId);
            abnormalId = new AbnormalOperaDB(ctx).insertAData(abnormalOpera);
        }
        DeleteErrorData err = goods2DelErrData(item, reason, confirmId, abnormalOpera == null ?
                saleCode : abnormalOpera.getSaleCode(), mem);
        if (err != null) {
            err.setParent_id(abnormalId + "");
            new DelErrDataDB(ctx).insert(err);
        }

    }

    /**
     * 插入赠送商品的异常操作数据
     *
     * @param item
     */
    public void insertDelErrDataGive(HaveChooseItem item, int reason, int confirmId, String saleCode, Membership mem
            , String operator, int operatorId) {
        long memberId = mem != null ? mem.getId() : 0;
        AbnormalOpera abnormalOpera = null;
        long abnormalId = 0;
        if (!FlavorUtil.isHSJ()) {
            // Type 10 is used for gifted items. Otherwise the flow matches the single-item
            // insertDelErrData.
            abnormalOpera = abnormalOpera(10, saleCode, operator, operatorId, "" + memberId);
            abnormalId = new AbnormalOperaDB(ctx).insertAData(abnormalOpera);
        }
        DeleteErrorData err = goods2DelErrData(item, reason, confirmId, abnormalOpera == null ?
                saleCode : abnormalOpera.getSaleCode(), mem);
        if (err != null) {
            err.setParent_id(abnormalId + "");
            new DelErrDataDB(ctx).insert(err);
        }

    }

    /**
     *更新打开钱箱
     * @param saleCode
     * */
    public void insertDelErrDataOpenBox(String saleCode, Membership mem, String operator, int operatorId) {
        // Writes only an AbnormalOpera of type 2, with no detail rows. Nothing is written in the
        // HSJ flavor.
        long memberId = mem != null ? mem.getId() : 0;
        AbnormalOpera abnormalOpera = null;
        if (!FlavorUtil.isHSJ()) {
            abnormalOpera = abnormalOpera(2, saleCode, operator, operatorId, "" + memberId);
            new AbnormalOperaDB(ctx).insertAData(abnormalOpera);
        }
    }

    /**
     *更新扫条码打开去皮成功
     * @param saleCode
     * */
    public void insertDelErrDataOpenTare(String saleCode, Membership mem, String operator, int operatorId) {
        long memberId = mem != null ? mem.getId() : 0;
        AbnormalOpera abnormalOpera = null;
        if (!FlavorUtil.isHSJ()) {
            // Writes only an AbnormalOpera of type 6, with no detail rows. Nothing is written in
            // the HSJ flavor.
            abnormalOpera = abnormalOpera(6, saleCode, operator, operatorId, "" + memberId);
            new AbnormalOperaDB(ctx).insertAData(abnormalOpera);
        }
    }

    /**
     * Fills the employee, tenant, branch and POS ids from AppBaseData. transTerminal and payType
     * are fixed at 1. The times use System.currentTimeMillis, not the SNTP clock that
     * goods2DelErrData uses.
     */
    private AbnormalOpera abnormalOpera(int abnormalType, String saleCode,
                                        String tableId, int isRefund, String vipId) {
        AbnormalOpera o = new AbnormalOpera();
        o.setAbnormalType(abnormalType);
        o.setUsername(AppBaseData.getInstance().getEmpName());
        o.setTenantId(AppBaseData.getInstance().getTenantId());
        o.setBranchId(AppBaseData.getInstance().getBranchId());
        o.setPosId(AppBaseData.getInstance().getPosId());
        // An empty sale code is replaced by a newly generated trade bill code, so the record
        // always carries one.
        if (BaseUtil.isNull(saleCode)) {
            saleCode = BaseUtil.genarateTradeBillCode();
        }
        o.setSaleCode(saleCode);
        o.setTableId(tableId);
        long now = System.currentTimeMillis();
        // The batch id is the current millis followed by a number from BaseUtil.getRandom(1000,
        // 9999). For example, now 1000 and draw 4821 give "10004821".
        o.setRequestBatchId(now + "" + BaseUtil.getRandom(1000L, 9999L));
        o.setCashier(AppBaseData.getInstance().getEmpId());
        o.setCreatedMillis(now + "");
        o.setIsRefund(isRefund);
        o.setVipId(vipId);
        o.setTransTerminal(1);
        o.setPayType(1);
        return o;
    }

    /**
     * Hashes a package id, its component goods and the current system time into a numeric string.
     * Because the time is part of the input, the same package hashed at different milliseconds
     * gives different ids.
     */
    private static String consPackageNoUUID(String package_id, List<PackageGoods> goods) {
        StringBuilder info = new StringBuilder(package_id);
        for (PackageGoods g : goods) {
            info.append(g.getGoods_id());
            info.append(g.getGoodsName());
            info.append(g.getQuantity());
            info.append(g.getSale_price_in_package());
            info.append(g.getSpecStr());
            info.append(g.getId());
        }
        info.append(SntpTimeManager.getInstance().getSystemTime());
        // nameUUIDFromBytes builds an MD5-based type 3 UUID from the bytes in the platform default
        // charset.
        UUID uuid = UUID.nameUUIDFromBytes(info.toString().getBytes());
        long mostSigBits = uuid.getMostSignificantBits();
        long leastSigBits = uuid.getLeastSignificantBits();
        // The two 64-bit halves are ANDed. A negative result is negated, e.g. -5 becomes "5", and
        // zero stays "0".
        long result = mostSigBits & leastSigBits;
        if (result <= 0) {
            result = -result;
        }
        return String.valueOf(result);
    }

    /**
     * Converts one cart item into a DeleteErrorData row. It returns null for a null item and for
     * package detail lines, and the callers drop those. h.getGoods() must not be null, because its
     * price and tax rate are read without a check.
     */
    private DeleteErrorData goods2DelErrData(HaveChooseItem h, int delType, int weightType,
                                             String saleCode, Membership vip) {
        if (h == null) {
            return null;
        }
        long vipId = 0;
        if (vip != null) {
            vipId = vip.getId();
        }
        // Package detail lines are skipped here. Their data is written as JSON inside the parent
        // package's row further down.
        if (h.isPackDetail) {
            LogUtil.D("套餐明细跳过");
            return null;
        }
        DeleteErrorData d = new DeleteErrorData();
        d.setDelType(delType);
        d.setWeightType(weightType);
        if (BaseUtil.isNull(saleCode)) {
            saleCode = BaseUtil.genarateTradeBillCode();
        }
        d.setSaleCode(saleCode);
        // A package with a detail list gets a parent_package_id from consPackageNoUUID, built from
        // the package id and its components.
        if (h.getIsPackage() == 1&&h.packDetailList!=null) {
            d.setParent_package_id(consPackageNoUUID(h.getPackageId() + "", h.getPackDetailList()));
        }
        d.setPackageId(h.getPackageId());
        d.setGoodsId(h.getgood_id());
        d.setIsPackage(h.getIsPackage());
        d.setPromotion_id("");
        d.setQuantity(h.amount);
        d.setAmount(h.amount);
        double price;
        // A manual price above zero wins. Otherwise the goods' list price is used, so a manual
        // price of 0 falls back to the list price.
        if (h.manualPrice > 0) {  //改价了取改价
            price = h.manualPrice;
        } else {
            price = h.getGoods().getSale_price();
        }
        d.setSale_price(price);
        d.setSale_price_actual(h.getRealPrice());
        d.setTotal_amount(h.getOrgTotalAmt());
        int bGive = h.getIsGive() == 1 ? 1 : 0;
        // The row is marked free when the item is buy-and-give goods or its isGive is 1.
        if (h.isBuyGiveGoods || bGive == 1) { //赠品
            d.setIf_free_of_change(1);
        } else {
            d.setIf_free_of_change(0);
        }

        d.setSaleTaxRate(h.getGoods().getSaleTaxRate() + "");
        d.setSaleTaxAmount(h.getGoods().getSaleTaxRate() + "");
        d.setReceived_amount(h.getOrgPayAmt());
        d.setIs_refund(0);
        d.setIs_printed(1);
        d.setIs_produced(1);
        d.setIs_served(0);
        d.setLast_sync_at(0);
        // Both times come from SntpTimeManager: pay_at as formatted text and last_update_at as
        // millis.
        d.setPay_at(SntpTimeManager.getInstance().getFormatSystemTime());
        d.setLast_update_at(SntpTimeManager.getInstance().getSystemTime());
        d.setVipid(vipId);
        d.setStandard_name(h.Goods.getStandardName());
        d.setMemo(h.giveReason);
        d.setCashier_discount(h.getFavorAmt());
        d.setChanged_price(h.manualPrice);
        d.setSale_TableId(h.table_id);
        d.setSpec_price(h.spec_price);
        d.setAddPrice(h.getPackageDetailAddPrice());
        d.setCashier(AppBaseData.getInstance().getEmpId());
        d.setRemark(h.remarksStr);
        d.setGuideId(0);
        // Spec text is "description￥price" for priced specs and the bare description otherwise,
        // joined by commas. For example, Large at 2.0 and No ice at 0 give "Large￥2.0,No ice".
        List<GoodsSpec> specList = h.goodsSpecList;
        if (specList != null && !specList.isEmpty()) {
            StringBuilder specBuffer = new StringBuilder();
            for (int i = 0; i < specList.size(); i++) {
                if (specList.get(i).getSpec_price() > 0) {
                    specBuffer.append(specList.get(i).getGoods_spec_description()).append("￥").
                            append(specList.get(i).getSpec_price()).append(",");
                } else {
                    specBuffer.append(specList.get(i).getGoods_spec_description()).append(",");
                }
            }
            // Drops the trailing comma added after the last spec. An empty buffer is kept as is.
            StringBuilder specStrSb = specBuffer.length() > 0
                    ? new StringBuilder(specBuffer.substring(0, specBuffer.length() - 1)) :
                    specBuffer;
            d.setSpecs(specStrSb.toString());
        }
        // 套餐明细
        if (h.getIsPackage() == 1 && h.packDetailList != null) {
            // Writes one JSON object per component of the package into packDetail.
            JSONArray array = new JSONArray();
            for (PackageGoods p : h.packDetailList) {
                JSONObject o = new JSONObject();
                try {
                    o.put("package_id", p.getPackageGroupId());
                    o.put("goodsid", p.getGoods_id());
                    o.put("name", p.getGoodsName());
                    // quntity is the cart amount times had_choose. For example, 2 packages with
                    // had_choose 1 give 2.
                    o.put("quntity", MathUtils.refinedCaculationMulti(h.amount, p.getHad_choose()));
                    o.put("spec_amt", p.getSpecPrice());
                    String specStr = p.getSpecStr();
                    List<GoodsSpec> pSepcs = p.getGoodsSpecList();
                    if (BaseUtil.getSpecStr(specStr, pSepcs) == null) {
                        specStr = "";
                    }
                    o.put("spec_str", specStr);
                    // pack_add is amount × sale_price_in_package × had_choose, and amount adds the
                    // spec price on top. For example, 2 × 3.0 × 1 = 6.0, plus a spec of 1.0 gives
                    // 7.0.
                    double packAdd = MathUtils.refinedCaculationMulti(h.amount, p.getSale_price_in_package(), p.getHad_choose());
                    o.put("pack_add", packAdd);
                    o.put("amount", MathUtils.refinedCaculationAdd(packAdd, p.getSpecPrice()));
                } catch (JSONException e) {
                    // After a JSONException the object keeps the fields put before the failure and
                    // is still appended to the array.
                    LogUtil.w("insertDelErrData excp", e);
                }
                array.put(o);
            }
            String pDetail = array.toString();
            LogUtil.I("套餐明细：" + pDetail);
            d.setPackDetail(pDetail);
        }
        return d;
    }

    /**
     * Totals rounding, give, discount and full amounts over the non-refund sales in the window and
     * counts them. Refunds only subtract their rounding amount. Every non-null sale returned is
     * counted, whether or not its pay_at parses.
     */
    public JiaoBanDiscountAmount discountMoneyAndSaleNumber(long timestamp, long endTime) {
        float totle_moling = 0;
        float totle_give = 0;
        float totle_dic = 0;
        float total_amount = 0;
        int saleNum = 0;
        List<SalesTable> list = getSaleSOrderByTime(timestamp, endTime);
        JiaoBanDiscountAmount jiaoBanDiscountAmount = new JiaoBanDiscountAmount();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null) {
                continue;
            }
            SalesTable salesTable = list.get(i);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                date = sdf.parse(list.get(i).getPay_at());
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ctx, "错误", Toast.LENGTH_LONG).show();
            }
            if (date == null) {
                Toast.makeText(ctx, "错误", Toast.LENGTH_LONG).show();
            }
            long time = date == null ? 0 : date.getTime();
            long timeStamp = getLastUserLog().getTime_stamp();
            // Sums are kept in float, so cents can drift. For example, ten sales with 0.1 each
            // give a total that is not exactly 1.0.
            if (salesTable.getIs_refund() == 0) {
                saleNum++;
                totle_moling += salesTable.getTrunc_amount();
                totle_give += salesTable.getGive_amount();
                totle_dic += salesTable.getDiscount_amount();
                total_amount += salesTable.getTotal_amount();
            } else {
                // For example, sales with rounding 0.5 and 0.3 plus a refund with rounding 0.3
                // give 0.5 net rounding, and a sale count of 2.
                totle_moling -= salesTable.getTrunc_amount();
            }
        }
        jiaoBanDiscountAmount.setTotle_moling(totle_moling);
        jiaoBanDiscountAmount.setTotle_give(totle_give);
        jiaoBanDiscountAmount.setTotle_dic(totle_dic);
        jiaoBanDiscountAmount.setTotal_amount(total_amount);
        jiaoBanDiscountAmount.setSaleAllNumber(saleNum);
        return jiaoBanDiscountAmount;
    }

    //收款数据 交班数据用
    public List<JiaoBanReceivedAmount> receivedData(long starttime, long endtime) {
        // For each payment method, sums the amounts and counts the rows of matching sale payments
        // in the window. Methods with no counted row are left out of the result.
        List<Payment> plist = selectAllPayment();
        List<JiaoBanReceivedAmount> list = new ArrayList<>();

        float receivedchangAmount = 0;
        for (int i = 0; i < plist.size(); i++) {
            JiaoBanReceivedAmount entity = new JiaoBanReceivedAmount();
            float ReceivedAmount = 0;
            int SaleNumber = 0;
            String payment_code = plist.get(i).getPayment_code();
            List<SalesAndPayment> listDetail = getSaleAndPaymentWithPaymentCode(plist.get(i).getPayment_code(), starttime, endtime);
            for (int j = 0; j < listDetail.size(); j++) {
                // Rows whose payment code contains "ZDY" are matched by pos_payment_id against the
                // method's id. All other rows are matched by equal payment code.
                if (listDetail.get(j).getPayment_code().contains("ZDY")) {
                    if (listDetail.get(j).getPos_payment_id() == plist.get(i).getId()) {
                        if (plist.get(i).getVoucher_id()) {
                            // For voucher methods, rows with memo "100" go into one shared overage
                            // total instead of the method's own. For example, rows of 50 and 10,
                            // the second with memo "100", give the method 50 with count 1 and an
                            // overage of 10.
                            if (listDetail.get(j).getMemo().equals("100")) {
                                receivedchangAmount += listDetail.get(j).getAmount();
                            } else {
                                ReceivedAmount += listDetail.get(j).getAmount();
                                SaleNumber++;
                            }
                        } else {
                            ReceivedAmount += listDetail.get(j).getAmount();
                            SaleNumber++;
                        }
                    }
                } else if (listDetail.get(j).getPayment_code().equals(payment_code)) {
                    if (plist.get(i).getVoucher_id()) {
                        if (listDetail.get(j).getMemo().equals("100")) {
                            receivedchangAmount += listDetail.get(j).getAmount();
                        } else {
                            ReceivedAmount += listDetail.get(j).getAmount();
                            SaleNumber++;
                        }
                    } else {
                        ReceivedAmount += listDetail.get(j).getAmount();
                        SaleNumber++;
                    }
                }
            }
            // Skips methods with no counted rows, so a method whose only rows were memo "100" also
            // disappears.
            if (SaleNumber == 0) {
                continue;
            }
            entity.setPaymentName(plist.get(i).getPayment_name());
            entity.setSaleNumber(SaleNumber);
            entity.setReceivedAmount(ReceivedAmount);
            entity.setPayment(plist.get(i));
            list.add(entity);
        }
        // A non-zero overage is added as one extra entry named 长款 with sale count 1 and no Payment
        // attached.
        if (receivedchangAmount != 0) {
            JiaoBanReceivedAmount entity = new JiaoBanReceivedAmount();
            entity.setPaymentName("长款");
            entity.setSaleNumber(1);
            entity.setReceivedAmount(receivedchangAmount);
            list.add(entity);
        }
        return list;
    }

    //收款数据 汇总数据用
    public List<JiaoBanReceivedAmount> receivedDataAll(long starttime, long endtime) {
        // Same matching and overage rules as receivedData, but every payment method gets an entry,
        // including those with zero rows.
        List<Payment> plist = selectAllPayment();
        List<JiaoBanReceivedAmount> list = new ArrayList<>();

        float receivedchangAmount = 0;
        for (int i = 0; i < plist.size(); i++) {
            JiaoBanReceivedAmount entity = new JiaoBanReceivedAmount();
            float ReceivedAmount = 0;
            int SaleNumber = 0;
            String payment_code = plist.get(i).getPayment_code();
            List<SalesAndPayment> listDetail = getSaleAndPaymentWithPaymentCode(plist.get(i).getPayment_code(), starttime, endtime);
            for (int j = 0; j < listDetail.size(); j++) {
                if (listDetail.get(j).getPayment_code().contains("ZDY")) {
                    if (listDetail.get(j).getPos_payment_id() == plist.get(i).getId()) {
                        if (plist.get(i).getVoucher_id()) {
                            if (listDetail.get(j).getMemo().equals("100")) {
                                receivedchangAmount += listDetail.get(j).getAmount();
                            } else {
                                ReceivedAmount += listDetail.get(j).getAmount();
                                SaleNumber++;
                            }
                        } else {
                            ReceivedAmount += listDetail.get(j).getAmount();
                            SaleNumber++;
                        }
                    }
                } else if (listDetail.get(j).getPayment_code().equals(payment_code)) {
                    if (plist.get(i).getVoucher_id()) {
                        if (listDetail.get(j).getMemo().equals("100")) {
                            receivedchangAmount += listDetail.get(j).getAmount();
                        } else {
                            ReceivedAmount += listDetail.get(j).getAmount();
                            SaleNumber++;
                        }
                    } else {
                        ReceivedAmount += listDetail.get(j).getAmount();
                        SaleNumber++;
                    }
                }
            }
            entity.setPaymentName(plist.get(i).getPayment_name());
            entity.setSaleNumber(SaleNumber);
            entity.setReceivedAmount(ReceivedAmount);
            entity.setPayment(plist.get(i));
            list.add(entity);
        }
        if (receivedchangAmount != 0) {
            JiaoBanReceivedAmount entity = new JiaoBanReceivedAmount();
            entity.setPaymentName("长款");
            entity.setSaleNumber(1);
            entity.setReceivedAmount(receivedchangAmount);
            list.add(entity);
        }
        return list;
    }

    public List<GoodsBarcode> getGoodsBarByBarcode(String bar, boolean IsOnlyOne) {
        GoodsBarcodeDB goodsBarcodeDB = new GoodsBarcodeDB(ctx);
        // IsOnlyOne is passed to the DAO unchanged.
        List<GoodsBarcode> list = goodsBarcodeDB.getBarcodeListByBarcode(bar, IsOnlyOne);
        return list;
    }

    public List<GoodsBarcode> getGoodsBarByBarcodeOnly50(String bar) {
        GoodsBarcodeDB goodsBarcodeDB = new GoodsBarcodeDB(ctx);
        List<GoodsBarcode> list = goodsBarcodeDB.getBarcodeListByBarcodeOnly50(bar);
        return list;
    }

    public List<Goods> getGoodsByKeyword(String key, boolean menuFlag, int menuKindId, DishMenu menu) {
        List<Goods> barCodeGoods = new ArrayList<>();
        // Runs the menu search when menuFlag is set and the plain search otherwise. Each is capped
        // at 50 rows and neither is exact.
        barCodeGoods.addAll(menuFlag ? searchMenuGoodsAndGuqingOnly50(menu, menuKindId, key, 0) : selectGoodsOnly50(key, 0, false));
        // In the HSJ flavor, up to 50 barcode matches are added unless the first search already
        // returned 50, so at most 100 goods come back. Other flavors return only the first search.
        if ((FlavorUtil.isHSJ()) && barCodeGoods.size() == 50) {
            return barCodeGoods;
        }
        if (FlavorUtil.isHSJ()) {
            barCodeGoods.addAll(selectBarCodeOnly50(key));
        }
        return barCodeGoods;
    }

    public UnknowTradeInfo getUnknowTrade() {
        // Returns the record chosen by UnknownTradeDB.selectErrTradeInfo.
        return new UnknownTradeDB(ctx).selectErrTradeInfo();
    }

    public List<SalesDetailTable> getSaleTableByCode(String salecode) {
        SalesDetailTableDB dao = new SalesDetailTableDB(ctx);
        // Reads the formal detail table only, with no training-mode branch.
        List<SalesDetailTable> list = dao.getListSaleDetailTableByCode(salecode);
        return list;
    }

    public List<GoodsBarcode> getGoodsBarcodeList(int goodsId) {
        GoodsBarcodeDB goodsBarcodeDB = new GoodsBarcodeDB(ctx);
        List<GoodsBarcode> list = goodsBarcodeDB.getBarcodeListByGoodsId(goodsId);
        return list;
    }

    public List<GoodsBarcode> getGoodsBarcodeList(int goodsId, String spec) {
        GoodsBarcodeDB goodsBarcodeDB = new GoodsBarcodeDB(ctx);
        // Adds a spec string to the goods-id filter.
        List<GoodsBarcode> list = goodsBarcodeDB.getBarcodeListByGoodsId(goodsId, spec);
        return list;
    }

    public Goods findTempGoods() {
        GoodsDB goodsDB = new GoodsDB(ctx);
        // Returns the goods row picked by GoodsDB.selectTempGoods.
        Goods goods = goodsDB.selectTempGoods();
        return goods;
    }

    public List<AdvertiseFile> selectAds() {
        AdvertiseFileDB db = new AdvertiseFileDB(ctx);
        return (List) db.selectAllData();
    }

    public void addCashierbill(Cashdztbl bill) {
        CashdztblDB cashdztblDB = new CashdztblDB(ctx);
        cashdztblDB.insertAData(bill);
    }

    public void updateCashierbill(Cashdztbl bill) {
        CashdztblDB cashdztblDB = new CashdztblDB(ctx);
        cashdztblDB.updateAData(bill);
    }

    public List<Cashdztbl> getCashierBillList() {
        CashdztblDB cashdztblDB = new CashdztblDB(ctx);
        // Returns the rows chosen by CashdztblDB.getCashdztblNormal. The cashier and bill filters
        // apply only in the two getters below.
        return cashdztblDB.getCashdztblNormal();
    }

    public void addCashierPaymentBill(Cashdztbloth bill) {
        CashdztblothDB cashdztblothDB = new CashdztblothDB(ctx);
        cashdztblothDB.insertAData(bill);
    }

    public void updateCashierPaymentBill(Cashdztbloth bill) {
        CashdztblothDB cashdztblothDB = new CashdztblothDB(ctx);
        cashdztblothDB.updateAData(bill);
    }

    public List<Cashdztbloth> getCashierPaymentBill(String cashierID, String bill_code) {
        // Filters by cashier id and bill code.
        return new CashdztblothDB(ctx).getCashdztblothNormal(cashierID, bill_code);
    }

    public void addCashierSubmitBill(Cashercheck bill) {
        CashercheckDB cashercheckDB = new CashercheckDB(ctx);
        cashercheckDB.insertAData(bill);
    }

    public void updateCashierSubmitbill(Cashercheck bill) {
        CashercheckDB cashercheckDB = new CashercheckDB(ctx);
        cashercheckDB.updateAData(bill);
    }

    public List<Cashercheck> getCasherSubmitBill(String cashierID, String bill_code) {
        return new CashercheckDB(ctx).getCashercheckNormal(cashierID, bill_code);
    }

    public List<DeleteErrorData> selectByTime(long loginTime, long current) {
        DelErrDataDB db = new DelErrDataDB(ctx);
        return db.selectByTime(loginTime, current);
    }

    public List<HaveChooseCashingMessage> selectDataByTime(String loginTime) {
        HaveChooseMessageDB haveChooseMessageDB = new HaveChooseMessageDB(ctx);
        return haveChooseMessageDB.selectDataByOpenTime(loginTime);
    }

    public void insertJfInfo(JFRequestBean bean) {
        JFRequestDb jfRequestDb = new JFRequestDb(ctx);
        jfRequestDb.insertAData(bean);
    }

    public List<JFRequestBean> selectJfInfo(String vipMobile) {
        JFRequestDb jfRequestDb = new JFRequestDb(ctx);
        List<JFRequestBean> list = jfRequestDb.selectJfInfo(vipMobile);
        return list;
    }

    public void addVip(VipInfo bean) {
        VipInfoDB vipInfoDB = new VipInfoDB(ctx);
        vipInfoDB.insertAData(bean);
    }

    public void updateVip(VipInfo bean) {
        VipInfoDB vipInfoDB = new VipInfoDB(ctx);
        vipInfoDB.updateAData(bean);
    }

    public VipInfo selectVip(String phone) {
        VipInfoDB vipInfoDB = new VipInfoDB(ctx);
        // Passes the phone number to VipInfoDB.selectById, so the phone acts as the lookup key.
        return vipInfoDB.selectById(phone);
    }

    public List<VipInfo> selectVipInfo(String phone) {
        VipInfoDB vipInfoDB = new VipInfoDB(ctx);
        return vipInfoDB.selectVip(phone);
    }

    public MemGrade selectMGByTypeCode(String typeCode) {
        return new MemberGradeDB(ctx).getMGByTypeCode(typeCode);
    }

    public List<Payment> getFiltHsj() {
        PaymentDB paymentDB = new PaymentDB(ctx);
        // Returns the payment list chosen by PaymentDB.selectAllHsj.
        return paymentDB.selectAllHsj();
    }

    public boolean deleteVipInfo() {
        VipInfoDB vipInfoDB = new VipInfoDB(ctx);
        // deleteAData receives "" and its Boolean result is returned.
        return vipInfoDB.deleteAData("");
    }

    public List<PromotionPlanR> getPromotionPlanRByPromotionCode(String promotion_code) {
        PromotionPlanRDB dao = new PromotionPlanRDB(ctx);
        // Returns the plan rows of one promotion code.
        return dao.getPromotionPlanRByPromotionCode(promotion_code);
    }

    public List<WemaCatetory> getFistData() {
        WemaCatetoryDB db = new WemaCatetoryDB(ctx);
        return db.getFirstCatetory();
    }

    public List<WemaCatetory> getSecondData(String parentId) {
        WemaCatetoryDB db = new WemaCatetoryDB(ctx);
        return db.getSecond(parentId);
    }

    public List<GoodsKind> selectAll() {
        GoodsKindDB goodsKindDB = new GoodsKindDB(ctx);
        return goodsKindDB.selectAll();
    }

    public void deleteGoodsKindById(String id) {
        GoodsKindDB goodsKindDB = new GoodsKindDB(ctx);
        // Deletes a category by its id string.
        goodsKindDB.deleteById(id);
    }

    public void deletePackageGoodsById(String id) {
        PackageGoodsDB packageGoodsDB = new PackageGoodsDB(ctx);
        packageGoodsDB.deleteDataByID(id);
    }

    public void addGatherRateBase(GatherRateBase base) {
        GatherRateBaseDB gatherRateBaseDB = new GatherRateBaseDB(ctx);
        gatherRateBaseDB.insertAData(base);
    }

    public void delAllLocalBill() {
        LocalBillcodeDB localBillcodeDB = new LocalBillcodeDB(ctx);
        // delAllLocalBill removes every failed-bill record, while delLocalBillByTime lets the DAO
        // choose rows by time.
        localBillcodeDB.deleteAll();
    }

    public void delLocalBillByTime() {
        LocalBillcodeDB localBillcodeDB = new LocalBillcodeDB(ctx);
        localBillcodeDB.deleteByTime();
    }

    public List<String> findUnknownSaleInfo(long startTime, long endTime) {
        SalesAndPaymentDB db = new SalesAndPaymentDB(ctx);
        // Returns sale codes from SalesAndPaymentDB.selectUnknownSaleInfo for the window.
        return db.selectUnknownSaleInfo(startTime, endTime);
    }

    public void updateGatherRateBase(GatherRateBase base) {
        GatherRateBaseDB gatherRateBaseDB = new GatherRateBaseDB(ctx);
        gatherRateBaseDB.updateAData(base);
    }

    public List<GatherRateBase> queryGatherRateBase() {
        GatherRateBaseDB gatherRateBaseDB = new GatherRateBaseDB(ctx);
        return gatherRateBaseDB.selectAllData();
    }

    public List<GatherRateBase> queryGatherRateBaseDESC() {
        GatherRateBaseDB gatherRateBaseDB = new GatherRateBaseDB(ctx);
        // Same rows as queryGatherRateBase, in the order given by selectAllDataDESC.
        return gatherRateBaseDB.selectAllDataDESC();
    }

    public GatherRateBase getGatherRateBaseById(GatherRateBase base) {
        return new GatherRateBaseDB(ctx).getGatherRateBaseById(base.getId());
    }

    public void addGatherRateShop(GatherRateShop shop) {
        new GatherRateShopDB(ctx).insertAData(shop);
    }

    public void updateGatherRateShop(GatherRateShop shop) {
        new GatherRateShopDB(ctx).updateAData(shop);
    }

    public List<GatherRateShop> queryGatherRateShops(String shopCode) {
        return new GatherRateShopDB(ctx).selectDatas(shopCode);
    }

    public GatherRateShop getGatherRateShopById(GatherRateShop shop) {
        return new GatherRateShopDB(ctx).getGatherRateShopById(shop.getId());
    }

    public void addGatherRateDep(GatherRateDep dep) {
        new GatherRateDepDB(ctx).insertAData(dep);
    }

    public void updateGatherRateDep(GatherRateDep dep) {
        new GatherRateDepDB(ctx).updateAData(dep);
    }

    public GatherRateDep queryGatherRateDep(String[] baseIds, String depCode) {
        // Looks up one department rate row that matches any of the given base ids and the
        // department code.
        return new GatherRateDepDB(ctx).getADataByBaseIdAndDepCode(baseIds, depCode);
    }

    public GatherRateDep getGatherRateDepById(GatherRateDep dep) {
        return new GatherRateDepDB(ctx).getGatherRateDepById(dep.getId());
    }

    public void addGatherRateSupp(GatherRateSupp supp) {
        new GatherRateSuppDB(ctx).insertAData(supp);
    }

    public void updateGatherRateSupp(GatherRateSupp supp) {
        new GatherRateSuppDB(ctx).updateAData(supp);
    }

    public GatherRateSupp queryGatherRateSupp(String suppId, int baseId) {
        // Matches on supplier id and base id. The brand and except lookups below follow the same
        // pattern.
        return new GatherRateSuppDB(ctx).queryGatherRateSupp(suppId, baseId);
    }

    public GatherRateSupp getGatherRateSuppById(GatherRateSupp supp) {
        return new GatherRateSuppDB(ctx).getGatherRateSuppById(supp.getId());
    }

    public void addGatherRateBrand(GatherRateBrand brand) {
        new GatherRateBrandDB(ctx).insertAData(brand);
    }

    public void updateGatherRateBrand(GatherRateBrand brand) {
        new GatherRateBrandDB(ctx).updateAData(brand);
    }

    public GatherRateBrand queryGatherRateBrand(String brandId, int baseId) {
        return new GatherRateBrandDB(ctx).queryGatherRateBrand(brandId, baseId);
    }

    public GatherRateBrand getGatherRateBrandById(GatherRateBrand brand) {
        return new GatherRateBrandDB(ctx).getGatherRateBrandById(brand.getId());
    }

    public void addGatherRateExcept(GatherRateExcept except) {
        new GatherRateExceptDB(ctx).insertAData(except);
    }

    public void updateGatherRateExcept(GatherRateExcept except) {
        new GatherRateExceptDB(ctx).updateAData(except);
    }

    public GatherRateExcept getGatherRateExceptById(GatherRateExcept except) {
        return new GatherRateExceptDB(ctx).getGatherRateExceptById(except.getId());
    }

    public GatherRateExcept getGatherRateExcept(String prodCode, int baseId) {
        // Matches on the product code and base id.
        return new GatherRateExceptDB(ctx).queryGatherRateExcept(prodCode, baseId);
    }

    public Goods selectDetailsByTrueGoodsCode(String goods_code) {
        return new GoodsDB(ctx).selectDetailsByTrueGoodsCode(goods_code);
    }

    /**
     * 根据租户ID查详情数据
     *
     * @param tenant_id_name 租户ID
     * @return TenantConfig 租户信息
     */
    public TenantConfig getTenantConfigByName(String tenant_id_name) {
        // Looks up the tenant configuration by name. getTenantConfigById below uses the numeric
        // id.
        return new TenantConfigDB(ctx).getTenantConfigByName(tenant_id_name);
    }

    /**
     * 根据租户ID查详情数据
     *
     * @param id_son 租户ID Id
     * @return TenantConfig 租户信息
     */
    public TenantConfig getTenantConfigById(long id_son) {
        return new TenantConfigDB(ctx).getTenantConfigById(id_son);
    }

    public long addATenantConfig(TenantConfig tenantConfig) {
        return new TenantConfigDB(ctx).insertAData(tenantConfig);
    }

    public boolean updateATenantConfig(TenantConfig tenantConfig) {
        return new TenantConfigDB(ctx).updateAData(tenantConfig);
    }

    /**
     * 获取商品上传码 优先使用自带的条码 其次使用条码库第一条
     */
    public ContentValues getBarCodeContentValuesByGoods(Goods goodsBase) {
        // Uses the goods' own barcode when set. Otherwise it takes the first row of the barcode
        // table for the goods id. The barcode DAO is opened on the application context.
        String bar_code;
        if (BaseUtil.isNull(goodsBase.getBar_code())) {//没有条码 条码库获取第一条条码
            List<GoodsBarcode> barcodes = new GoodsBarcodeDB(ApplicationUtil.getApp()).getBarcodeListByGoodsIdLimitOne(goodsBase.getId());
            if (barcodes.size() > 0) {
                bar_code = barcodes.get(0).getBarCode();
            }  else {
                bar_code = null;
            }
        } else {
            bar_code = goodsBase.getBar_code();
        }
        ContentValues cv2 = new ContentValues();
        if (!BaseUtil.isNull(bar_code)) {
            // The "barcode" key is added only when a code was found, so goods without any barcode
            // give an empty ContentValues.
            cv2.put("barcode", bar_code);
        }
        return cv2;
    }

    /**
     * 获取商品上传码 优先使用自带的条码 其次使用条码库第一条 都没有时返回空字符串
     */
    public String getBarCodeContentValuesByGoodsStr(Goods goodsBase) {
        // Same choice as getBarCodeContentValuesByGoods, but it returns the code itself, or ""
        // when there is none.
        String bar_code;
        if (BaseUtil.isNull(goodsBase.getBar_code())) {//没有条码 条码库获取第一条条码
            List<GoodsBarcode> barcodes = new GoodsBarcodeDB(ApplicationUtil.getApp()).getBarcodeListByGoodsIdLimitOne(goodsBase.getId());
            if (barcodes.size() > 0) {
                bar_code = barcodes.get(0).getBarCode();
            }  else {
                bar_code = "";
            }
        } else {
            bar_code = goodsBase.getBar_code();
        }
        return bar_code;
    }

    /**
     * 获取第一条扫码点餐设置
     */
    public QrFoodOrderSet getQrFoodOrderSet() {
        // Returns the first row from selectAllData, or null when the table is empty.
        List<QrFoodOrderSet> query = (List<QrFoodOrderSet>) new QrFoodOrderSetDB(ctx).selectAllData();
        if (!query.isEmpty()) {
            return query.get(0);
        } else {
            return null;
        }
    }

    public QrFoodOrderSet getQrFoodOrderSetById(int id) {
        return new QrFoodOrderSetDB(ctx).getQrFoodOrderSetById(id);
    }

    public long addQrFoodOrderSet(QrFoodOrderSet bean) {
        return new QrFoodOrderSetDB(ctx).insertAData(bean);
    }

    public void updateQrFoodOrderSet(QrFoodOrderSet bean) {
        new QrFoodOrderSetDB(ctx).updateAData(bean);
    }

    /**
     * 根据映射id查找商品 找不到时查找套餐并转换为商品
     *
     * @param mappingGoodsCode 映射id
     * @return Goods
     */
    public Goods findTakeOutMappingGoods(int mappingGoodsCode) {
        // The same integer is tried as a goods id first and as a package id second. A matching
        // package is turned into Goods by BaseUtil.package2Goods.
        Goods goods = selectGoodsByID(String.valueOf(mappingGoodsCode));
        if (goods == null) {
            com.obberia.db.entity.Package pack = getPackageById(mappingGoodsCode);
            if (pack != null) {
                goods = BaseUtil.package2Goods(pack);
            }
        }
        return goods;
    }

    /**
     * 判断今天有没有销售数据
     *
     * @return t 有  f 无
     */
    public boolean soldToday() {
        //获取今天创建时间的所有销售主表，根据其中是否有数据，判断今天是否已经售卖
        Calendar nowDate = Calendar.getInstance();
        // Builds today's bounds from the device Calendar in the default time zone: 00:00:00.000
        // through 23:59:59.999. The SNTP clock is not used here.
        nowDate.set(Calendar.HOUR_OF_DAY, 0);
        nowDate.set(Calendar.MINUTE, 0);
        nowDate.set(Calendar.SECOND, 0);
        nowDate.set(Calendar.MILLISECOND, 0);
        long startTime = nowDate.getTime().getTime();
        nowDate.set(Calendar.HOUR_OF_DAY, 23);
        nowDate.set(Calendar.MINUTE, 59);
        nowDate.set(Calendar.SECOND, 59);
        nowDate.set(Calendar.MILLISECOND, 999);
        long endTime = nowDate.getTime().getTime();

        // Goes through getSTListByTime, so in training mode only temp-table sales count.
        return !getSTListByTime(startTime, endTime).isEmpty();
    }

    public Goods getGoodsOrPackageByBarCodeOrGoodsCode(String bar_code) {
        Goods goods = null;
        if (BaseUtil.isNull(bar_code)) return null;

        // A second instance on the application context serves the menu-price lookups, while the
        // goods lookups use this instance's ctx.
        CashierFunc cashierFunc = CashierFunc.newInstance();
        goods = selectGoodsByBarCodeOrGoodsCode(bar_code);

        if(goods == null){
            com.obberia.db.entity.Package pack = getPackageByBarCodeOrGoodsCode(bar_code);
            if(pack != null){
                goods = BaseUtil.package2Goods(pack);
                if(GoodsAndCashCenter.i().isUseMenu()) {
                    // Passes the current menu id first and the goods id second to
                    // getMenusGoodsByGoodsId, whose parameters are named goodId then bigMenuId. A
                    // MenuGoods found this way replaces the sale price.
                    MenuGoods menu = cashierFunc.getMenusGoodsByGoodsId(GoodsAndCashCenter.i().getMenuId(), goods.getId());
                    if (menu != null) {
                        goods.setSale_price(menu.getSalePrice());
                    }
                }
            }
        }else{
            //使用多菜单
            if(GoodsAndCashCenter.i().isUseMenu()){
                MenuGoods menu = cashierFunc.getMenusGoodsByGoodsId(GoodsAndCashCenter.i().getMenuId(), goods.getId());
                if(menu != null){
                    goods.setSale_price(menu.getSalePrice());
                }
            }
        }
        return goods;
    }

    /**
     * 根据商品条码 或者商品代码或获取商品信息
     *
     * @param bar_code 商品条码
     * @return Goods
     */
    public Goods selectGoodsByBarCodeOrGoodsCode(String bar_code) {
        return new GoodsDB(ctx).selectGoodsByBarCodeOrGoodsCode(bar_code);
    }

    /**
     * 根据套餐条码 或者商品代码获取套餐信息
     *
     * @param bar_code 商品条码
     * @return Package
     */
    public com.obberia.db.entity.Package getPackageByBarCodeOrGoodsCode(String bar_code) {
        return new PackageDB(ctx).getPackageByBarCodeOrGoodsCode(bar_code);
    }

    public List<Goods> selectAllGoods() {
        return new GoodsDB(ctx).selectAll();
    }

    /**
     * 添加打印机  根据详情类型写入指定表中
     *
     * @param printer 打印机信息
     * @param detail  打印机详情
     * @return Long
     */
    public long addPrinter(com.obberia.db.entity.Printer printer, Object detail) {
        long id = new PrinterDB(ctx).insertAData(printer);
        //根据类型添加不同打印机详情表
        if (detail instanceof PrinterNet) {
            //网络
            PrinterNetDB printerNetDB = new PrinterNetDB(ctx);
            ((PrinterNet) detail).setPrinter_id((int) id);
            // Each detail gets the new printer row id, narrowed to int, before it is inserted into
            // its own table. Detail classes other than net, serial, Bluetooth and USB get no
            // detail row.
            printerNetDB.insertAData(detail);
        } else if (detail instanceof PrinterSerial) {
            //串口
            PrinterSerialDB printerSerialDB = new PrinterSerialDB(ctx);
            ((PrinterSerial) detail).setPrinter_id((int) id);
            printerSerialDB.insertAData(detail);
        } else if (detail instanceof PrinterBluetooth) {
            //蓝牙
            PrinterBluetoothDB printerBluetoothDB = new PrinterBluetoothDB(ctx);
            ((PrinterBluetooth) detail).setPrinter_id((int) id);
            printerBluetoothDB.insertAData(detail);
        }  else if (detail instanceof PrinterUsb) {
            //USB
            PrinterUsbDB printerUSBDB = new PrinterUsbDB(ctx);
            ((PrinterUsb) detail).setPrinter_id((int) id);
            printerUSBDB.insertAData(detail);
        }
        // Returns the PrinterDB row id even when no detail row was written.
        return id;
    }

    /**
     * 修改打印机
     *
     * @param printer 打印机信息
     * @param detail  打印机详情
     */
    public void updatePrinter(com.obberia.db.entity.Printer printer, Object detail) {
        // Updates the main row, then the one detail table chosen by the detail's class. A detail
        // of any other class is not written.
        new PrinterDB(ctx).updateAData(printer);
        //根据类型修改不同打印机详情
        if (detail instanceof PrinterNet) {
            //网络
            PrinterNetDB printerNetDB = new PrinterNetDB(ctx);
            printerNetDB.updateAData(detail);
        } else if (detail instanceof PrinterSerial) {
            //串口
            PrinterSerialDB printerSerialDB = new PrinterSerialDB(ctx);
            printerSerialDB.updateAData(detail);
        } else if (detail instanceof PrinterBluetooth) {
            //蓝牙
            PrinterBluetoothDB printerBluetoothDB = new PrinterBluetoothDB(ctx);
            printerBluetoothDB.updateAData(detail);
        } else if (detail instanceof PrinterUsb) {
            //USB
            PrinterUsbDB printerUSBDB = new PrinterUsbDB(ctx);
            printerUSBDB.updateAData(detail);
        }
    }

    /**
     * 删除打印机详情
     *
     * @param printer 打印机信息
     */
    public void deletePrinter(com.obberia.db.entity.Printer printer) {
        //删除总表
        new PrinterDB(ctx).deleteOneData(printer.getPrinter_id());
        //删除详情
        if (printer.getType_id() == 1) {
            //网络
            new PrinterNetDB(ctx).deleteOneDataById(printer.getId() + "");
        } else if (printer.getType_id() == 2) {
            //USB
            new PrinterUsbDB(ctx).deleteOneData(printer.getId() + "");
        }else if (printer.getType_id() == 4) {
            //串口
            new PrinterSerialDB(ctx).deleteOneData(printer.getId() + "");
        } else if (printer.getType_id() == 6) {
            //蓝牙
            new PrinterBluetoothDB(ctx).deleteOneData(printer.getId() + "");
        }else {
            //其他 使用ip地址删除网络打印机
            if (!BaseUtil.isNull(printer.getIp())) new PrinterNetDB(ctx).deleteOneDataByIp(printer.getIp() + "");
        }
        // By this point the main row for getPrinter_id is gone, plus one detail row chosen by type
        // id: 1 network, 2 USB, 4 serial and 6 Bluetooth, each by getId. Other types delete a
        // network detail by IP when one is set. The printer id is then passed to
        // refreshPrinterCode.
        refreshPrinterCode(printer.getPrinter_id() + "");
    }

    /**
     * 查询方案
     *
     * @param schemeCode 方案类型代码
     * @param hasNull    是否需要一条空数据 主要用于spinner
     * @return List<BillScheme>
     */
    public List<BillScheme> readScheme(String schemeCode, boolean hasNull) {
        // Returns the stored schemes for one of seven codes. An unknown code returns null, and a
        // null code throws on equals.
        List<BillScheme> schemeList = null;
        if (schemeCode.equals("settlement")) {
            //结算小票
            BillSchemeSettlementDB settlementDB = new BillSchemeSettlementDB(ctx);

            schemeList = settlementDB.selectAllBillSchemeSettlement();
            // When the code has no local scheme, one is built from the server default of the same
            // code: a BillScheme named 默认方案 with that template's server id, then a detail row
            // pointing at it, after which the list is read again.
            if (schemeList.isEmpty()) {
                //获取后台自定义的默认方案
                CustomBillPrint common = new CustomBillPrintDB(ctx).getCustomNormal("settlement");
                if (common == null) {
                    // With no server default, a toast is shown and the empty list is returned,
                    // without the hasNull placeholder.
                    AppHandler.showUIToast("后台默认自定义方案未找到");
                    return schemeList;
                }
                //如果查询不到本地方案，则添加一个
                BillSchemeDB schemeDB = new BillSchemeDB(ctx);
                BillScheme billScheme = new BillScheme();
                billScheme.setBill_type_id(Constants.SETTLEMENT);
                // The scheme code is a random number from 0 to 9998 as text. Nothing here checks
                // that it is unique.
                billScheme.setCode(new Random().nextInt(9999) + "");
                billScheme.setName("默认方案");
                billScheme.setTemplate_id(common.getServerId());

                long schemeId = schemeDB.insertAData(billScheme);

                BillSchemeSettlement scheme = new BillSchemeSettlement();
                scheme.setScheme_id((int) schemeId);
                settlementDB.insertAData(scheme);

                schemeList = settlementDB.selectAllBillSchemeSettlement();
            }
            // The empty placeholder is appended to the list the DAO returned, so that list must
            // accept additions.
            if(hasNull)schemeList.add(new BillScheme());
        } else if (schemeCode.equals("produce")) {
            //生产小票
            BillSchemeProduceDB produceDB = new BillSchemeProduceDB(ctx);

            schemeList = produceDB.selectAllBillSchemeProduce();
            if (schemeList.isEmpty()) {
                //获取后台自定义的默认方案
                CustomBillPrint common = new CustomBillPrintDB(ctx).getCustomNormal("produce");
                if (common == null) {
                    AppHandler.showUIToast("后台默认自定义方案未找到");
                    return schemeList;
                }
                //如果查询不到本地方案，则添加一个
                BillSchemeDB schemeDB = new BillSchemeDB(ctx);
                BillScheme billScheme = new BillScheme();
                billScheme.setBill_type_id(Constants.PRODUCE);
                billScheme.setCode(new Random().nextInt(9999) + "");
                billScheme.setName("默认方案");
                billScheme.setTemplate_id(common.getServerId());

                long schemeId = schemeDB.insertAData(billScheme);

                BillSchemeProduce scheme = new BillSchemeProduce();
                scheme.setScheme_id((int) schemeId);
                produceDB.insertAData(scheme);

                schemeList = produceDB.selectAllBillSchemeProduce();
            }
            if(hasNull)schemeList.add(new BillScheme());
        } else if (schemeCode.equals("advance_statement")) {
            //预收款回抄单
            BillSchemeAdvanceStatementDB advanceStatementDB = new BillSchemeAdvanceStatementDB(ctx);

            schemeList = advanceStatementDB.selectAllBillSchemeAdvanceStatement();
            if (schemeList.isEmpty()) {
                //获取后台自定义的默认方案
                CustomBillPrint common = new CustomBillPrintDB(ctx).getCustomNormal("advance_statement");
                if (common == null) {
                    AppHandler.showUIToast("后台默认自定义方案未找到");
                    return schemeList;
                }
                //如果查询不到本地方案，则添加一个
                BillSchemeDB schemeDB = new BillSchemeDB(ctx);
                BillScheme billScheme = new BillScheme();
                billScheme.setBill_type_id(Constants.ADVANCE_STATEMENT);
                billScheme.setCode(new Random().nextInt(9999) + "");
                billScheme.setName("默认方案");
                billScheme.setTemplate_id(common.getServerId());

                long schemeId = schemeDB.insertAData(billScheme);

                BillSchemeAdvanceStatement scheme = new BillSchemeAdvanceStatement();
                scheme.setScheme_id((int) schemeId);
                advanceStatementDB.insertAData(scheme);

                schemeList = advanceStatementDB.selectAllBillSchemeAdvanceStatement();
            }
            if(hasNull)schemeList.add(new BillScheme());
        }  else if (schemeCode.equals("clear_food")) {
            //清机回抄单
            BillSchemeClearGoodsDB clearGoodsDB  = new BillSchemeClearGoodsDB(ctx);

            schemeList = clearGoodsDB.selectAllBillSchemeAdvanceStatement();
            if (schemeList.isEmpty()) {
                //获取后台自定义的默认方案
                CustomBillPrint common = new CustomBillPrintDB(ctx).getCustomNormal("clear_food");
                if (common == null) {
                    AppHandler.showUIToast("后台默认自定义方案未找到");
                    return schemeList;
                }
                //如果查询不到本地方案，则添加一个
                BillSchemeDB schemeDB = new BillSchemeDB(ctx);
                BillScheme billScheme = new BillScheme();
                billScheme.setBill_type_id(Constants.CLEAR_FOOD);
                billScheme.setCode(new Random().nextInt(9999) + "");
                billScheme.setName("默认方案");
                billScheme.setTemplate_id(common.getServerId());

                long schemeId = schemeDB.insertAData(billScheme);

                BillSchemeClearGoods scheme = new BillSchemeClearGoods();
                scheme.setScheme_id((int) schemeId);
                clearGoodsDB.insertAData(scheme);

                schemeList = clearGoodsDB.selectAllBillSchemeAdvanceStatement();
            }
            if(hasNull)schemeList.add(new BillScheme());
        } else if (schemeCode.equals("refund")) {
            BillSchemeRefundDB refundDB = new BillSchemeRefundDB(ctx);

            schemeList = refundDB.selectAllBillSchemeAdvanceStatement();
            if (schemeList.isEmpty()) {
                //获取后台自定义的默认方案
                CustomBillPrint common = new CustomBillPrintDB(ctx).getCustomNormal("refund");
                if (common == null) {
                    AppHandler.showUIToast("后台默认自定义方案未找到");
                    return schemeList;
                }
                //如果查询不到本地方案，则添加一个
                BillSchemeDB schemeDB = new BillSchemeDB(ctx);
                BillScheme billScheme = new BillScheme();
                billScheme.setBill_type_id(Constants.REFUND_FOOD);
                billScheme.setCode(new Random().nextInt(9999) + "");
                billScheme.setName("默认方案");
                billScheme.setTemplate_id(common.getServerId());

                long schemeId = schemeDB.insertAData(billScheme);

                BillSchemeRefund scheme = new BillSchemeRefund();
                scheme.setScheme_id((int) schemeId);
                refundDB.insertAData(scheme);

                schemeList = refundDB.selectAllBillSchemeAdvanceStatement();
            }
            if(hasNull)schemeList.add(new BillScheme());
        } else if (schemeCode.equals("distribution")) {
            //配送小票
            BillSchemeDistributionDB distributionDB = new BillSchemeDistributionDB(ctx);

            schemeList = distributionDB.selectAllBillSchemeAdvanceStatement();
            if (schemeList.isEmpty()) {
                //获取后台自定义的默认方案
                CustomBillPrint common = new CustomBillPrintDB(ctx).getCustomNormal("distribution");
                if (common == null) {
                    AppHandler.showUIToast("后台默认自定义方案未找到");
                    return schemeList;
                }
                //如果查询不到本地方案，则添加一个
                BillSchemeDB schemeDB = new BillSchemeDB(ctx);
                BillScheme billScheme = new BillScheme();
                billScheme.setBill_type_id(Constants.DISTRIBUTION);
                billScheme.setCode(new Random().nextInt(9999) + "");
                billScheme.setName("默认方案");
                billScheme.setTemplate_id(common.getServerId());

                long schemeId = schemeDB.insertAData(billScheme);

                BillSchemeDistribution scheme = new BillSchemeDistribution();
                scheme.setScheme_id((int) schemeId);
                distributionDB.insertAData(scheme);

                schemeList = distributionDB.selectAllBillSchemeAdvanceStatement();
            }
            if(hasNull)schemeList.add(new BillScheme());
        } else if (schemeCode.equals("exchang_check")) {
            BillSchemeExchangCheckDB exchangCheckDB = new BillSchemeExchangCheckDB(ctx);

            schemeList = exchangCheckDB.selectAllBillSchemeAdvanceStatement();
            if (schemeList.isEmpty()) {
                //获取后台自定义的默认方案
                CustomBillPrint common = new CustomBillPrintDB(ctx).getCustomNormal("exchang_check");
                if (common == null) {
                    AppHandler.showUIToast("后台默认自定义方案未找到");
                    return schemeList;
                }
                //如果查询不到本地方案，则添加一个
                BillSchemeDB schemeDB = new BillSchemeDB(ctx);
                BillScheme billScheme = new BillScheme();
                billScheme.setBill_type_id(Constants.exchang_check);
                billScheme.setCode(new Random().nextInt(9999) + "");
                billScheme.setName("默认方案");
                billScheme.setTemplate_id(common.getServerId());

                long schemeId = schemeDB.insertAData(billScheme);

                BillSchemeExchangCheck scheme = new BillSchemeExchangCheck();
                scheme.setScheme_id((int) schemeId);
                exchangCheckDB.insertAData(scheme);

                schemeList = exchangCheckDB.selectAllBillSchemeAdvanceStatement();
            }
            if(hasNull)schemeList.add(new BillScheme());
        }
        return schemeList;
    }

	/**
	 * Collects schemes for all seven types in a fixed order: settlement, produce, advance
	 * statement, clear food, refund, distribution, exchange check. A type with no local scheme
	 * gets a default created from its server template first, if one exists.
	 */
	public List<BillScheme> readScheme() {
		List<BillScheme> billSchemes = new ArrayList<BillScheme>();
		
		BillSchemeSettlementDB schemeSettlementDB = new BillSchemeSettlementDB(ctx);
		List<BillScheme> settlementSchemes=schemeSettlementDB.selectAllBillSchemeSettlement();
		// With no server template, the type adds nothing and no toast is shown, unlike the coded
		// overload.
		if(settlementSchemes.isEmpty()){
			//预设for结账
			CustomBillPrint customNormal = new CustomBillPrintDB(ctx).getCustomNormal("settlement");
			if(customNormal!=null){
				BillSchemeDB billSchemeDB = new BillSchemeDB(ctx);
				BillScheme bs = new BillScheme();
				bs.setBill_type_id(Constants.SETTLEMENT);
				bs.setCode(new Random().nextInt(9999)+"");
				bs.setName("默认方案");
				bs.setTemplate_id(customNormal.getServerId());
				long schemeId = billSchemeDB.insertAData(bs);
				
				BillSchemeSettlement bss = new  BillSchemeSettlement();
				bss.setScheme_id((int)schemeId);
				schemeSettlementDB.insertAData(bss);
				
				settlementSchemes=schemeSettlementDB.selectAllBillSchemeSettlement();
				// Only the freshly re-read rows are added, so each new default appears once.
				billSchemes.addAll(settlementSchemes);
			}
		}else{
			billSchemes.addAll(settlementSchemes);
		}
		
		BillSchemeProduceDB schemeProduceDB = new BillSchemeProduceDB(ctx);
		List<BillScheme> produceSchemes=schemeProduceDB.selectAllBillSchemeProduce();
		if(produceSchemes.isEmpty()){
			//预设默认方案
			CustomBillPrint customNormal = new CustomBillPrintDB(ctx).getCustomNormal("produce");
			if(customNormal!=null){
				BillSchemeDB billSchemeDB = new BillSchemeDB(ctx);
				BillScheme bs = new BillScheme();
				bs.setBill_type_id(Constants.PRODUCE);
				bs.setCode(new Random().nextInt(9999)+"");
				bs.setName("默认方案");
				bs.setTemplate_id(customNormal.getServerId());
				long schemeId = billSchemeDB.insertAData(bs);
				
				BillSchemeProduce bss = new  BillSchemeProduce();
				bss.setScheme_id((int)schemeId);
				schemeProduceDB.insertAData(bss);
				
				produceSchemes=schemeProduceDB.selectAllBillSchemeProduce();
				billSchemes.addAll(produceSchemes);
			}
		}else{
			billSchemes.addAll(produceSchemes);
		}
		
		
		BillSchemeAdvanceStatementDB schemeAdvanceStatementDB = new BillSchemeAdvanceStatementDB(ctx);
		List<BillScheme> advanceStatementSchemes=schemeAdvanceStatementDB.selectAllBillSchemeAdvanceStatement();
		if(advanceStatementSchemes.isEmpty()){
			//预设默认方案
			CustomBillPrint customNormal = new CustomBillPrintDB(ctx).getCustomNormal("advance_statement");
			if(customNormal!=null){
				BillSchemeDB billSchemeDB = new BillSchemeDB(ctx);
				BillScheme bs = new BillScheme();
				bs.setBill_type_id(Constants.ADVANCE_STATEMENT);
				bs.setCode(new Random().nextInt(9999)+"");
				bs.setName("默认方案");
				bs.setTemplate_id(customNormal.getServerId());
				long schemeId = billSchemeDB.insertAData(bs);
				
				BillSchemeAdvanceStatement bss = new  BillSchemeAdvanceStatement();
				bss.setScheme_id((int)schemeId);
				schemeAdvanceStatementDB.insertAData(bss);
				
				advanceStatementSchemes=schemeAdvanceStatementDB.selectAllBillSchemeAdvanceStatement();
				billSchemes.addAll(advanceStatementSchemes);
			}
		}else{
			billSchemes.addAll(advanceStatementSchemes);
		}
		
		//清理厨房
		BillSchemeClearGoodsDB schemeClearGoodsDB = new BillSchemeClearGoodsDB(ctx);
		List<BillScheme> clearGoodsSchemes=schemeClearGoodsDB.selectAllBillSchemeAdvanceStatement();
		if(clearGoodsSchemes.isEmpty()){
			//预设默认方案
			CustomBillPrint customNormal = new CustomBillPrintDB(ctx).getCustomNormal("clear_food");
			if(customNormal!=null){
				BillSchemeDB billSchemeDB = new BillSchemeDB(ctx);
				BillScheme bs = new BillScheme();
				bs.setBill_type_id(Constants.CLEAR_FOOD);
				bs.setCode(new Random().nextInt(9999)+"");
				bs.setName("默认方案");
				bs.setTemplate_id(customNormal.getServerId());
				long schemeId = billSchemeDB.insertAData(bs);
				
				BillSchemeClearGoods bss = new  BillSchemeClearGoods();
				bss.setScheme_id((int)schemeId);
				schemeClearGoodsDB.insertAData(bss);
				
				clearGoodsSchemes=schemeClearGoodsDB.selectAllBillSchemeAdvanceStatement();
				billSchemes.addAll(clearGoodsSchemes);
			}
		}else{
			billSchemes.addAll(clearGoodsSchemes);
		}
		
		
		BillSchemeRefundDB schemeRefundDB = new BillSchemeRefundDB(ctx);
		List<BillScheme> refundSchemes=schemeRefundDB.selectAllBillSchemeAdvanceStatement();
		if(refundSchemes.isEmpty()){
			//预设默认方案
			CustomBillPrint customNormal = new CustomBillPrintDB(ctx).getCustomNormal("refund");
			if(customNormal!=null){
				BillSchemeDB billSchemeDB = new BillSchemeDB(ctx);
				BillScheme bs = new BillScheme();
				bs.setBill_type_id(Constants.REFUND_FOOD);
				bs.setCode(new Random().nextInt(9999)+"");
				bs.setName("默认方案");
				bs.setTemplate_id(customNormal.getServerId());
				long schemeId = billSchemeDB.insertAData(bs);
				
				BillSchemeRefund bss = new  BillSchemeRefund();
				bss.setScheme_id((int)schemeId);
				schemeRefundDB.insertAData(bss);
				
				refundSchemes=schemeRefundDB.selectAllBillSchemeAdvanceStatement();
				billSchemes.addAll(refundSchemes);
			}
		}else{
			billSchemes.addAll(refundSchemes);
		}
		
		BillSchemeDistributionDB schemeDistributionDB = new BillSchemeDistributionDB(ctx);
		List<BillScheme> distributionSchemes=schemeDistributionDB.selectAllBillSchemeAdvanceStatement();
		if(distributionSchemes.isEmpty()){
			//预设默认方案
			CustomBillPrint customNormal = new CustomBillPrintDB(ctx).getCustomNormal("distribution");
			if(customNormal!=null){
				BillSchemeDB billSchemeDB = new BillSchemeDB(ctx);
				BillScheme bs = new BillScheme();
				bs.setBill_type_id(Constants.DISTRIBUTION);
				bs.setCode(new Random().nextInt(9999)+"");
				bs.setName("默认方案");
				bs.setTemplate_id(customNormal.getServerId());
				long schemeId = billSchemeDB.insertAData(bs);
				
				
				BillSchemeDistribution bss = new  BillSchemeDistribution();
				bss.setScheme_id((int)schemeId);
				schemeDistributionDB.insertAData(bss);
				
				distributionSchemes=schemeDistributionDB.selectAllBillSchemeAdvanceStatement();
				billSchemes.addAll(distributionSchemes);
			}
		}else{
			billSchemes.addAll(distributionSchemes);
		}
		//交接班
		BillSchemeExchangCheckDB schemeExchangcheckDB = new BillSchemeExchangCheckDB(ctx);
		List<BillScheme> exchangcheckDBSchemes=schemeExchangcheckDB.selectAllBillSchemeAdvanceStatement();
		if(exchangcheckDBSchemes.isEmpty()) {
			//预设默认方案
			CustomBillPrint customNormal = new CustomBillPrintDB(ctx).getCustomNormal("exchang_check");//交接班类型
			if(customNormal!=null){
				BillSchemeDB billSchemeDB = new BillSchemeDB(ctx);
				BillScheme bs = new BillScheme();
				bs.setBill_type_id(Constants.exchang_check);//交接班类型
				bs.setCode(new Random().nextInt(9999)+"");
				bs.setName("默认方案");
				bs.setTemplate_id(customNormal.getServerId());
				long schemeId = billSchemeDB.insertAData(bs);


				BillSchemeExchangCheck bss = new BillSchemeExchangCheck();
				bss.setScheme_id((int)schemeId);
				schemeExchangcheckDB.insertAData(bss);

				exchangcheckDBSchemes=schemeExchangcheckDB.selectAllBillSchemeAdvanceStatement();
				billSchemes.addAll(exchangcheckDBSchemes);
			}
		}else{
			billSchemes.addAll(exchangcheckDBSchemes);
		}
		
		// A type without local schemes or a server default is absent from the list rather than
		// represented by a placeholder.
		return billSchemes;
	}

	public String selectSchemeJoinPrinterById(String type){
		// Returns the scheme name text chosen by BillSchemeDB for the type string. The overload
		// below takes no argument.
		return new BillSchemeDB(ctx).selectSchemeName(type);
	}

	public String selectSchemeJoinPrinter(){
		return new BillSchemeDB(ctx).selectSchemeName();
	}

	/**
	 * Hands the printer id text to BillSchemeDB.updateSchemeById. deletePrinter calls this after
	 * removing a printer.
	 */
	public void refreshPrinterCode(String id ){
		BillSchemeDB cusdb=new BillSchemeDB(ctx);
		cusdb.updateSchemeById(id);
	}

	/**
	 * Updates the base row, then the detail table matching the bill type. PRODUCE is not handled
	 * here; updateSchemePrinterProduce covers it.
	 */
	public void updateSchemePrinter(BillScheme billScheme ){
		BillSchemeDB schemeDB=new BillSchemeDB(ctx);
		schemeDB.updateAData(billScheme);	
		if (billScheme.getBill_type_id() == Constants.SETTLEMENT) {
			BillSchemeSettlementDB schemeSettlementDB=new BillSchemeSettlementDB(ctx);
			schemeSettlementDB.updateAData(billScheme);	
        } else if (billScheme.getBill_type_id() == Constants.ADVANCE_STATEMENT) {
        	BillSchemeAdvanceStatementDB schemeAdvanceStatementDB=new BillSchemeAdvanceStatementDB(ctx);
			schemeAdvanceStatementDB.updateAData(billScheme);	
        }else if(billScheme.getBill_type_id()==Constants.REFUND_FOOD){
        	BillSchemeRefundDB schemeRefundDB=new BillSchemeRefundDB(ctx);
        	schemeRefundDB.updateAData(billScheme);
        } else if(billScheme.getBill_type_id()==Constants.CLEAR_FOOD){//清理厨房
        	BillSchemeClearGoodsDB clearDB =new BillSchemeClearGoodsDB(ctx);
        	clearDB.updateAData(billScheme);
        } else if(billScheme.getBill_type_id()==Constants.DISTRIBUTION){//配送
        	BillSchemeDistributionDB distributionBD = new BillSchemeDistributionDB(ctx);
        	distributionBD.updateAData(billScheme);
        }	else if(billScheme.getBill_type_id()==Constants.exchang_check){//交接班更新
        	BillSchemeExchangCheckDB exchangeDb = new BillSchemeExchangCheckDB(ctx);
        	exchangeDb.updateAData(billScheme);
        }
	}

	/**
	 * Updates only the base BillScheme row. No detail table is touched.
	 */
	public void updateSchemePrinterIndex(BillScheme billScheme){
		BillSchemeDB schemeDB=new BillSchemeDB(ctx);
		schemeDB.updateAData(billScheme);	
	}

	//厨房配置更新
	public void updateSchemePrinterProduce(BillScheme billScheme,List<BillSchemeProduceArea> produceAreas,List<BillSchemeProduceCategory> categoryList,List<BillSchemeProduceGoods> produceGoodsList,List<BillSchemeProduceGoods> exportList){
		// Updates the base row for any type. Only PRODUCE schemes also have their detail, areas,
		// categories and goods rewritten.
		BillSchemeDB schemeDB=new BillSchemeDB(ctx);
		schemeDB.updateAData(billScheme);	
		if(billScheme.getBill_type_id()==Constants.PRODUCE){
			long startTime=System.currentTimeMillis();
			BillSchemeProduceDB billSchemeProduceDB=new BillSchemeProduceDB(ctx);
			billSchemeProduceDB.updateAData(billScheme);	
			
			BillSchemeProduceAreaDB produceAreaDB=new BillSchemeProduceAreaDB(ctx);
			// Areas and categories stored under this scheme id are deleted before the new lists
			// are inserted, so the lists passed in become the complete set.
			produceAreaDB.deleteOneData(billScheme.getId()+"");
			
			BillSchemeProduceCategoryDB produceCategoryDB=new BillSchemeProduceCategoryDB(ctx);
			produceCategoryDB.deleteOneData(billScheme.getId()+"");
			
			BillSchemeProduceGoodsDB produceGoodsDB=new BillSchemeProduceGoodsDB(ctx);
			// Goods rows are replaced through deleAndInsert with both the included and the
			// exported lists.
			produceGoodsDB.deleAndInsert(billScheme.getId(), produceGoodsList, exportList);
			
			if(produceAreas!=null&&!produceAreas.isEmpty()){
				for (BillSchemeProduceArea temp : produceAreas) {
					// Children are keyed by billScheme.getId(). In these methods getId holds the
					// detail-row key and getScheme_id the base-row key, as deleteSchemePrinter
					// shows.
					temp.setProduce_scheme_id(billScheme.getId());					
					produceAreaDB.insertAData(temp);
				}				
			}
			if(categoryList!=null&&!categoryList.isEmpty()){
				for (BillSchemeProduceCategory temp : categoryList) {
					temp.setProduce_scheme_id(billScheme.getId());					
					produceCategoryDB.insertAData(temp);
				}
			}
			long endTime=System.currentTimeMillis();
			LogUtil.E("prduceAreas:"+(produceAreas==null?0:produceAreas.size())+" categoryList:"+
						(categoryList==null?	0:categoryList.size())+" produceGoodsList:"+(produceGoodsList==null?0:produceGoodsList.size())+" exportList:"+(exportList==null?0:exportList.size()));
			// The elapsed milliseconds and list sizes are logged at error level.
			LogUtil.E("操作耗时："+(endTime-startTime));
		}
	}

	/**
	 * Inserts the base row, then a detail row of the matching type linked by the new base id cast
	 * to int. PRODUCE goes through addSchemePrinterKitchen instead.
	 */
	public void addSchemePrinter(BillScheme billScheme ){
		BillSchemeDB schemeDB=new BillSchemeDB(ctx);
		long schemeId = schemeDB.insertAData(billScheme);	
		if (billScheme.getBill_type_id() == Constants.SETTLEMENT) {
			BillSchemeSettlement bss = new BillSchemeSettlement();
			bss.setGoods_print_order(billScheme.getGoods_print_order());
			bss.setPackage_rule(billScheme.getPackage_rule());
			bss.setScheme_id((int)schemeId);
			bss.setTop_number_print(billScheme.getTopNumberPrint());
			// Only settlement copies top_number_print. The other types copy print order and
			// package rule, while distribution adds takeout and shop flags.
			new BillSchemeSettlementDB(ctx).insertAData(bss);
        } else if (billScheme.getBill_type_id() == Constants.ADVANCE_STATEMENT) {
        	BillSchemeAdvanceStatement bss = new BillSchemeAdvanceStatement();
			bss.setScheme_id((int)schemeId);
			bss.setGoods_print_order(billScheme.getGoods_print_order());
			bss.setPackage_rule(billScheme.getPackage_rule());
			new BillSchemeAdvanceStatementDB(ctx).insertAData(bss);
        } else if (billScheme.getBill_type_id() == Constants.REFUND_FOOD) {
        	BillSchemeRefund bss = new BillSchemeRefund();
			bss.setScheme_id((int)schemeId);
			bss.setGoods_print_order(billScheme.getGoods_print_order());
			bss.setPackage_rule(billScheme.getPackage_rule());
			new BillSchemeRefundDB(ctx).insertAData(bss);
        } else if (billScheme.getBill_type_id() == Constants.CLEAR_FOOD) {//清理厨房
        	BillSchemeClearGoods  bss = new  BillSchemeClearGoods();
			bss.setScheme_id((int)schemeId);
			bss.setGoods_print_order(billScheme.getGoods_print_order());
			bss.setPackage_rule(billScheme.getPackage_rule());
			new BillSchemeClearGoodsDB(ctx).insertAData(bss);
        }else if (billScheme.getBill_type_id() == Constants.DISTRIBUTION){// 配送
        	BillSchemeDistribution bss = new BillSchemeDistribution();
			bss.setScheme_id((int)schemeId);
			bss.setGoods_print_order(billScheme.getGoods_print_order());
			bss.setPackage_rule(billScheme.getPackage_rule());
			bss.setPrint_takeout(billScheme.getPrint_takeout());
			bss.setPrint_shop(billScheme.getPrint_shop());
			new BillSchemeDistributionDB(ctx).insertAData(bss);
		}else if (billScheme.getBill_type_id() == Constants.exchang_check){
			BillSchemeExchangCheck bss = new BillSchemeExchangCheck();
			bss.setScheme_id((int)schemeId);
			// Exchange-check details keep only goods_rule besides the scheme link.
			bss.setGoods_rule(billScheme.getGoods_rule());
			new BillSchemeExchangCheckDB(ctx).insertAData(bss);
		}
	}

	/**
	 * For PRODUCE, inserts the base row and the produce detail row. Areas, categories and goods
	 * are linked to the detail row's id, not to the base id.
	 */
	public void addSchemePrinterKitchen(BillScheme billScheme,List<BillSchemeProduceArea> produceAreas,List<BillSchemeProduceCategory> categoryList,List<BillSchemeProduceGoods> produceGoodsList,List<BillSchemeProduceGoods> exportList){
		BillSchemeDB schemeDB=new BillSchemeDB(ctx);
		long schemeId = schemeDB.insertAData(billScheme);	
		if(billScheme.getBill_type_id()==Constants.PRODUCE){
			long startTime=System.currentTimeMillis();
			BillSchemeProduce bss = new  BillSchemeProduce();
			bss.setScheme_id((int)schemeId);
			bss.setGoods_print_order(billScheme.getGoods_print_order());
			bss.setPackage_rule(billScheme.getPackage_rule());
			bss.setPrint_area_scope(billScheme.getPrint_area_scope());
			bss.setSeparate_rule(billScheme.getSeparate_rule());
			bss.setInclude_goods_scope(billScheme.getInclude_goods_scope());
			bss.setExclude_goods_scope(billScheme.getExclude_goods_scope());
			
			bss.setSummary_goods(billScheme.getSummary_goods());
			bss.setOrder_type(billScheme.getOrder_type());
			bss.setTakeaway_mapping(billScheme.getTakeaway_mapping());
			bss.setNo_code_print(billScheme.getNo_code_print());
			// This id is the produce detail row's id. The child rows below store it as
			// produce_scheme_id.
			long id=new BillSchemeProduceDB(ctx).insertAData(bss);	
			
			BillSchemeProduceAreaDB produceAreaDB=new BillSchemeProduceAreaDB(ctx);
			
			BillSchemeProduceCategoryDB produceCategoryDB=new BillSchemeProduceCategoryDB(ctx);
			
			BillSchemeProduceGoodsDB produceGoodsDB=new BillSchemeProduceGoodsDB(ctx);
			// deleAndInsert clears rows for the new id before inserting the given goods lists.
			produceGoodsDB.deleAndInsert(id, produceGoodsList, exportList);
			
			if(produceAreas!=null&&!produceAreas.isEmpty()){
				for (BillSchemeProduceArea temp : produceAreas) {
					temp.setProduce_scheme_id((int)id);	
					produceAreaDB.insertAData(temp);
				}				
			}
			if(categoryList!=null&&!categoryList.isEmpty()){
				for (BillSchemeProduceCategory temp : categoryList) {
					temp.setProduce_scheme_id((int)id);
					produceCategoryDB.insertAData(temp);
				}
			}
			long endTime=System.currentTimeMillis();
			LogUtil.E("prduceAreas:"+(produceAreas==null?0:produceAreas.size())+" categoryList:"+
						(categoryList==null?	0:categoryList.size())+" produceGoodsList:"+(produceGoodsList==null?0:produceGoodsList.size())+" exportList:"+(exportList==null?0:exportList.size()));
			LogUtil.E("操作耗时："+(endTime-startTime));
		}
	}

	/**
	 * Deletes the base row by getScheme_id and the detail row by getId. PRODUCE is handled in
	 * deleteSchemePrinterProduce.
	 */
	public void deleteSchemePrinter(BillScheme billScheme ){
		BillSchemeDB schemeDB=new BillSchemeDB(ctx);
		schemeDB.deleteOneData(billScheme.getScheme_id());	
		if (billScheme.getBill_type_id() == Constants.SETTLEMENT) {
			BillSchemeSettlementDB schemeSettlementDB=new BillSchemeSettlementDB(ctx);
			schemeSettlementDB.deleteOneData(billScheme.getId());	
        } else if (billScheme.getBill_type_id() == Constants.ADVANCE_STATEMENT) {
        	BillSchemeAdvanceStatementDB schemeAdvanceStatementDB=new BillSchemeAdvanceStatementDB(ctx);
        	schemeAdvanceStatementDB.deleteOneData(billScheme.getId());	
        }else if (billScheme.getBill_type_id() == Constants.REFUND_FOOD) {
        	BillSchemeRefundDB schemeRefundDB =new BillSchemeRefundDB(ctx);
        	schemeRefundDB.deleteOneData(billScheme.getId());
        } else if(billScheme.getBill_type_id()==Constants.CLEAR_FOOD){//清理厨房
        	BillSchemeClearGoodsDB clearDB =new BillSchemeClearGoodsDB(ctx);
        	clearDB.deleteOneData(billScheme.getId());
        } else if(billScheme.getBill_type_id()==Constants.DISTRIBUTION){//配送
        	BillSchemeDistributionDB distributionBD = new BillSchemeDistributionDB(ctx);
        	distributionBD.deleteOneData(billScheme.getId());
			
        }else if(billScheme.getBill_type_id()==Constants.exchang_check){//交接班
			BillSchemeExchangCheckDB exchang_check = new BillSchemeExchangCheckDB(ctx);
			exchang_check.deleteOneData(billScheme.getId());
		}

	}

	/**
	 * For PRODUCE schemes, also deletes the detail row and the area, category and goods rows keyed
	 * by getId. Other types lose only their base row here.
	 */
	public void deleteSchemePrinterProduce(BillScheme billScheme ){
		BillSchemeDB schemeDB=new BillSchemeDB(ctx);
		schemeDB.deleteOneData(billScheme.getScheme_id());
		
		if(billScheme.getBill_type_id()==Constants.PRODUCE){
			BillSchemeProduceDB billSchemeProduceDB=new BillSchemeProduceDB(ctx);
			billSchemeProduceDB.deleteOneData(billScheme.getId());
			
			BillSchemeProduceAreaDB produceAreaDB=new BillSchemeProduceAreaDB(ctx);
			produceAreaDB.deleteOneData(billScheme.getId()+"");
			
			BillSchemeProduceCategoryDB produceCategoryDB=new BillSchemeProduceCategoryDB(ctx);
			produceCategoryDB.deleteOneData(billScheme.getId()+"");
			
			BillSchemeProduceGoodsDB produceGoodsDB=new BillSchemeProduceGoodsDB(ctx);
			produceGoodsDB.deleteOneData(billScheme.getId()+"");
		}
	}

	/**
	 * Returns the area rows of one produce scheme id. The category and goods getters below call a
	 * method named selectAllBillSchemeProduceArea on their own DAOs.
	 */
	public List<BillSchemeProduceArea> selectBranchArea(String schemeId){
		BillSchemeProduceAreaDB produceAreaDB=new BillSchemeProduceAreaDB(ctx);
		return  produceAreaDB.selectAllBillSchemeProduceArea(schemeId);
	}

	public List<BillSchemeProduceCategory> selectBillSchemeProduceCategoryById(String schemeId){
		BillSchemeProduceCategoryDB produceCategoryDB=new BillSchemeProduceCategoryDB(ctx);
		return  produceCategoryDB.selectAllBillSchemeProduceArea(schemeId);
	}

	public List<BillSchemeProduceGoods> selectBillSchemeProduceGoodsById(String schemeId,String categoryId){
		BillSchemeProduceGoodsDB produceGoodsDB=new BillSchemeProduceGoodsDB(ctx);
		return  produceGoodsDB.selectAllBillSchemeProduceArea(schemeId,categoryId);
	}

	/**
	 * 检查商品或套餐是否存在
	 * @param codeORGoodsId 为true时按菜单商品价格定价
	 */
	public  boolean checkGoodsOrPackExists(String codeOrGoods, boolean codeORGoodsId, int menusId){
		// Pricing has no effect on the answer: true exactly when getGoodsOrPack finds a goods or a
		// package for the text.
		Goods goods = getGoodsOrPack(codeOrGoods,codeORGoodsId,menusId);
		if(goods != null){
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Looks up goods by barcode or goods code first and a package second. When codeORGoodsId is
	 * true, a MenuGoods row for menusId and the goods id sets the sale price. Empty input returns
	 * null.
	 */
	public  Goods getGoodsOrPack(String codeOrGoods, boolean codeORGoodsId, int menusId){
		if(BaseUtil.isNull(codeOrGoods)){
			return null;
		}

		CashierFunc cashierFunc=  newInstance();
		Goods goods  = selectGoodsByBarCodeOrGoodsCode(codeOrGoods);
		if(goods == null){
			com.obberia.db.entity.Package pack = getPackageByBarCodeOrGoodsCode(codeOrGoods);
			if(pack != null){
				goods = BaseUtil.package2Goods(pack);
				// Unlike getGoodsOrPackageByBarCodeOrGoodsCode, the menu override depends on this
				// flag and the passed menusId rather than on GoodsAndCashCenter.
				if(codeORGoodsId){
					MenuGoods menuGoods = cashierFunc.getMenusGoodsByGoodsId(menusId, goods.getId());
					if(menuGoods!= null){
						goods.setSale_price(menuGoods.getSalePrice());
					}
				}
			}
		}else{
			if(codeORGoodsId){
				MenuGoods menuGoods = cashierFunc.getMenusGoodsByGoodsId(menusId, goods.getId());
				if(menuGoods != null){
					goods.setSale_price(menuGoods.getSalePrice());
				}
			}
		}

		return goods;
	}
}
