/*
 * Parses one server sync response at a time and writes its rows into local database tables,
 * picking a handler by the response's table name. parseJson checks the status fields, decodes the
 * Base64 and gzip payload into a JSON array and passes it to one opt* handler. Most handlers have
 * two modes, chosen by the shared download field: a bulk transactional insert, or a per-row lookup
 * that updates or adds. Handlers also set the shared flags goodsSwitch, busChange and
 * trainingModeSwitch, and parseJson appends each response timestamp to queryTimeStamps; this class
 * never resets any of these. Goods and package photos are fetched in the background on a bounded
 * thread pool created in the constructor.
 */
package com.obberia.datasync;

import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;

import com.obberia.api.PosApi;
import com.obberia.api.PosUrl;
import com.obberia.bean.VipInfo;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.AdvertiseFileDB;
import com.obberia.db.dao.AuthAndUserRDB;
import com.obberia.db.dao.BarcodeWeighterDb;
import com.obberia.db.dao.BranchAreaDB;
import com.obberia.db.dao.BranchDB;
import com.obberia.db.dao.BranchMenuDB;
import com.obberia.db.dao.BranchTableDB;
import com.obberia.db.dao.BrandDB;
import com.obberia.db.dao.CupSizeDB;
import com.obberia.db.dao.CustomBillPrintDB;
import com.obberia.db.dao.DietPromotionGoodsRDb;
import com.obberia.db.dao.GatherRateBaseDB;
import com.obberia.db.dao.GatherRateBrandDB;
import com.obberia.db.dao.GatherRateDepDB;
import com.obberia.db.dao.GatherRateExceptDB;
import com.obberia.db.dao.GatherRateShopDB;
import com.obberia.db.dao.GatherRateSuppDB;
import com.obberia.db.dao.GiveBackReasonDB;
import com.obberia.db.dao.GiveReasonTempDB;
import com.obberia.db.dao.GoodsAndSpecDB;
import com.obberia.db.dao.GoodsBarcodeDB;
import com.obberia.db.dao.GoodsCupPriceDB;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.dao.GoodsKindDB;
import com.obberia.db.dao.GoodsSpecDB;
import com.obberia.db.dao.GoodsSpecGroupDB;
import com.obberia.db.dao.GoodsUnitDB;
import com.obberia.db.dao.HsjPromotionDB;
import com.obberia.db.dao.KgtOptDB;
import com.obberia.db.dao.MemberGradeDB;
import com.obberia.db.dao.MenuDB;
import com.obberia.db.dao.MenuGoodsDB;
import com.obberia.db.dao.PackageDB;
import com.obberia.db.dao.PackageGoodsDB;
import com.obberia.db.dao.PackageGroupDB;
import com.obberia.db.dao.PayInfoDB;
import com.obberia.db.dao.PaymentDB;
import com.obberia.db.dao.PosAuthDB;
import com.obberia.db.dao.PosDB;
import com.obberia.db.dao.PosOptDB;
import com.obberia.db.dao.PromotionBrandRDB;
import com.obberia.db.dao.PromotionBuyAndGiveDB;
import com.obberia.db.dao.PromotionCategoryRDB;
import com.obberia.db.dao.PromotionCustomerTypeRDB;
import com.obberia.db.dao.PromotionDB;
import com.obberia.db.dao.PromotionExceptRDB;
import com.obberia.db.dao.PromotionGoodsRDB;
import com.obberia.db.dao.PromotionGradientRDB;
import com.obberia.db.dao.PromotionGroupPriceRDB;
import com.obberia.db.dao.PromotionMuchDiscountDB;
import com.obberia.db.dao.PromotionPlanRDB;
import com.obberia.db.dao.PromotionPresentRDB;
import com.obberia.db.dao.PromotionSatisfyReduceDB;
import com.obberia.db.dao.PromotionSpecialDB;
import com.obberia.db.dao.PromotionSupplierRDB;
import com.obberia.db.dao.PromotionTotalReduceDB;
import com.obberia.db.dao.QrFoodOrderSetDB;
import com.obberia.db.dao.QuantityPromotionDB;
import com.obberia.db.dao.RelationBlControl;
import com.obberia.db.dao.RequiredGoodsDb;
import com.obberia.db.dao.RetreatReasonTempDB;
import com.obberia.db.dao.SalesAndPaymentTempDB;
import com.obberia.db.dao.SalesDetailTableTempDB;
import com.obberia.db.dao.SalesTableTempDB;
import com.obberia.db.dao.ScaleCategoryRDb;
import com.obberia.db.dao.ScaleGoodsRDb;
import com.obberia.db.dao.ScaleHotKeyRDb;
import com.obberia.db.dao.ScaleSupplierRDb;
import com.obberia.db.dao.SelfWeighGoodsDb;
import com.obberia.db.dao.SelfWeighOptionDb;
import com.obberia.db.dao.SpecGroupDB;
import com.obberia.db.dao.SupplierDB;
import com.obberia.db.dao.TenantConfigDB;
import com.obberia.db.dao.TraceGoodsInDetailDB;
import com.obberia.db.dao.TraceOutGoodsInDetailDB;
import com.obberia.db.dao.TraceStallInfoDB;
import com.obberia.db.dao.UserDB;
import com.obberia.db.dao.UserLogDB;
import com.obberia.db.dao.VipInfoDB;
import com.obberia.db.dao.WemaCatetoryDB;
import com.obberia.db.entity.AdvertiseFile;
import com.obberia.db.entity.AuthAndUserR;
import com.obberia.db.entity.Branch;
import com.obberia.db.entity.BranchArea;
import com.obberia.db.entity.BranchMenuR;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.Brand;
import com.obberia.db.entity.BwConfig;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.DietPromotionGoodsR;
import com.obberia.db.entity.DishMenu;
import com.obberia.db.entity.GatherRateBase;
import com.obberia.db.entity.GatherRateBrand;
import com.obberia.db.entity.GatherRateDep;
import com.obberia.db.entity.GatherRateExcept;
import com.obberia.db.entity.GatherRateShop;
import com.obberia.db.entity.GatherRateSupp;
import com.obberia.db.entity.GiveBackReason;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsAndSpec;
import com.obberia.db.entity.GoodsBarcode;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.GoodsSpec;
import com.obberia.db.entity.GoodsSpecGroupR;
import com.obberia.db.entity.GoodsUnit;
import com.obberia.db.entity.KgtOpt;
import com.obberia.db.entity.MemGrade;
import com.obberia.db.entity.MenuGoods;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.PackageGroup;
import com.obberia.db.entity.PayInfo;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.Pos;
import com.obberia.db.entity.PosAuthority;
import com.obberia.db.entity.PosOpt;
import com.obberia.db.entity.PromotionBuyAndGive;
import com.obberia.db.entity.PromotionMuchDiscount;
import com.obberia.db.entity.PromotionSatisfyReduce;
import com.obberia.db.entity.PromotionSpecial;
import com.obberia.db.entity.PromotionTotalReduce;
import com.obberia.db.entity.QrFoodOrderSet;
import com.obberia.db.entity.QuantityPromotion;
import com.obberia.db.entity.RelationBlAndObberia;
import com.obberia.db.entity.RequiredGoodsStrategy;
import com.obberia.db.entity.ScaleCategoryR;
import com.obberia.db.entity.ScaleGoodsR;
import com.obberia.db.entity.ScaleHotKeyR;
import com.obberia.db.entity.ScaleSupplierR;
import com.obberia.db.entity.SelfWeighingGoods;
import com.obberia.db.entity.SelfWeighingOption;
import com.obberia.db.entity.SpecGroup;
import com.obberia.db.entity.Supplier;
import com.obberia.db.entity.TenantConfig;
import com.obberia.db.entity.TraceGoodsInDetail;
import com.obberia.db.entity.TraceOutGoodsInDetail;
import com.obberia.db.entity.TraceStallInfo;
import com.obberia.db.entity.User;
import com.obberia.db.entity.UserLog;
import com.obberia.db.entity.WemaCatetory;
import com.obberia.db.entity.hsj.CupSize;
import com.obberia.db.entity.hsj.GoodsCupPrice;
import com.obberia.db.entity.hsj.Promotion;
import com.obberia.db.entity.hsj.PromotionBrandR;
import com.obberia.db.entity.hsj.PromotionCategoryR;
import com.obberia.db.entity.hsj.PromotionCustomerTypeR;
import com.obberia.db.entity.hsj.PromotionExceptR;
import com.obberia.db.entity.hsj.PromotionGoodsR;
import com.obberia.db.entity.hsj.PromotionGradientR;
import com.obberia.db.entity.hsj.PromotionGroupPriceR;
import com.obberia.db.entity.hsj.PromotionPlanR;
import com.obberia.db.entity.hsj.PromotionPresentR;
import com.obberia.db.entity.hsj.PromotionSupplierR;
import com.obberia.exception.TimeException;
import com.obberia.global.Constants;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.GlobalPathConfig;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.GzipUtils;
import com.obberia.util.AdvertiseFileUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.DownLoadTask;
import com.obberia.util.FileUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.GoodsDataForKitchenPrintUtils;
import com.obberia.util.NullStringToEmptyAdapterFactory;
import com.obberia.util.TrainingModeUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于各业态同步的通用下载解析步骤
 */
public class DownloadBaseWorker {

    /**
     * Bounded pool from createSafeThreadPool. Only optPackage and optGoods submit to it, and only
     * to queue DownloadRunnable photo fetches. A submission the pool refuses throws inside those
     * callers' try blocks, where it is logged and the row is still saved.
     */
    private ExecutorService executor;
    /**
     * Selects the write strategy in most handlers: true builds a list and bulk-inserts it without
     * looking up existing rows, false checks each row and updates or adds it. This class never
     * assigns it, so it stays false unless a subclass or caller sets it.
     */
    protected boolean download;
    /**
     * Set to true by optBranch after clearGoods runs because a branch's IsUseHqGoods value
     * changed; nothing here sets it back to false.
     */
    protected boolean goodsSwitch;//总部是否是用本地商品切换
    /**
     * parseJson adds every response's Timestamp before it checks Result, so failed and no-new-data
     * responses also leave an entry; the list only grows within this instance.
     */
    protected List<String> queryTimeStamps = new ArrayList<>();
    /**
     * Set by optBranch when a branch's business value differs from the stored one (non-HSJ flavor
     * only), just after BaseUtil.saveSystemConfig(3, 1) runs.
     */
    public boolean busChange = false;//业态是否更换
    /**
     * Set by optPosOpt when the IsTrade option in a new PosOpt list goes the other way from the
     * training-mode state read before the rewrite.
     */
    public boolean trainingModeSwitch = false;//训练模式是否切换

    /**
     * 创建一个线程池
     */
    public DownloadBaseWorker() {
        // The pool is built once per worker, so every handler call on this instance shares the
        // same threads and queue of 128 pending tasks.
        executor = createSafeThreadPool();
    }

    /**
     * Handles one table's response and returns whether the caller may store the new timestamp:
     * true only when Flag is 1 and the handler finished. It throws JSONException when Result is
     * not SUCCESS or Data is empty, and TimeException when NewData is not "true". The flag
     * argument is a page marker passed only to the paged handlers optGoodspecR, optRes,
     * optGoodSpecGroupR and optWemaCatetory; for each of them, 1 means the first page.
     */
    protected boolean parseJson(String resp, CashierFunc mCashierFunc, int flag) throws Exception {
        boolean updateTime; //成功后是否更新缓存时间戳
        // getString and getInt throw JSONException if any of the five envelope keys is missing,
        // before the timestamp is recorded or any table is touched.
        JSONObject jobj = new JSONObject(resp);
        String newdata = jobj.getString("NewData");
        String tablename = jobj.getString("TableName");
        String timestamp = jobj.getString("Timestamp");
        String result = jobj.getString("Result");

        int _cancel = jobj.getInt("Flag");
        LogUtil.D(tablename + "   timestamp:" + timestamp);

        // Flag only decides the return value: a response with Flag 0 and Result SUCCESS still
        // writes its rows but returns false.
        updateTime = _cancel == 1;
        // Recorded ahead of every check, so the timestamp is kept even for responses that end in
        // an exception.
        queryTimeStamps.add(timestamp);

        // TextUtils.equals is case-sensitive, so "success" or "Success" takes the failure branch
        // and throws.
        if (TextUtils.equals("SUCCESS", result)) {
            // NewData is compared as text with "true"; any other value goes to the no-new-data
            // branch, which may clear local tables.
            if (TextUtils.equals("true", newdata)) {

                String data = jobj.getString("Data");
                // An empty payload is treated as a failure instead of an empty table, so no
                // handler runs and the caller sees an exception.
                if (BaseUtil.isNull(data)) {
                    throw new JSONException("Data is null");
                }
                // The Data text is undone in the reverse order of its encoding: UTF-8 bytes, then
                // Base64 decoding, then gzip decompression. The result is decoded as UTF-8 text
                // again and must be a JSON array, or the JSONArray constructor below throws.
                byte[] b = GzipUtils.decompress(Base64
                        .decodeBase64(getBytesUtf8(data)));
                LogUtil.D("数据长度：" + b.length + "B");
                String newDataString = new String(b, "UTF-8");
                LogUtil.D(tablename + " : original data:" + newDataString);
                JSONArray newDataJson = new JSONArray(newDataString);

                // Dispatch compares the table name with Table.TABLENAME entries in a fixed chain;
                // the indices are checked out of numeric order (index 0 after 15, 65 to 70 mixed
                // in). A name that matches no entry writes nothing and still returns updateTime.
                if (tablename.equals(Table.TABLENAME[1])) {
                    optEmployee(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[2]))
                {
                    // Start time for the goods-table duration logged below, covering either goods
                    // handler.
                    long t = System.currentTimeMillis();
                    // The flavor picks the goods writer: HSJ hands the raw array to
                    // GoodsDB.insertGoods2, others parse and upsert row by row with photo
                    // downloads.
                    if (FlavorUtil.isHSJ()) {
                        optHsjGoods(newDataJson, mCashierFunc);
                    } else {
                        optGoods(newDataJson, mCashierFunc);
                    }
                    LogUtil.D("---操作goods表用时：" + (System.currentTimeMillis() - t) + "毫秒");

                } else if (tablename.equals(Table.TABLENAME[3])) {
                    optGoodsUnit(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[4])) {
                    // The page flag reaches optGoodspecR, which clears the goods-spec relation
                    // data only on the first page.
                    optGoodspecR(newDataJson, mCashierFunc, flag);
                } else if (tablename.equals(Table.TABLENAME[5]))
                {
                    optCategory(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[6]))
                {
                    optPackage(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[7]))
                {
                    optGroupGoods(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[8])) {
                    optPackageGroup(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[9])) {
                    optDietPromotion(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[10])) {
                    optBuyGive(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[11])) {
                    optProDiscount(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[12])) {
                    optManJian(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[13])) {
                    // optRes also clears its employee-authority data only when flag is 1, so later
                    // pages append to earlier ones.
                    optRes(newDataJson, mCashierFunc, flag);

                } else if (tablename.equals(Table.TABLENAME[14]))//下载权限表
                {
                    optPosAuthority(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[15])) {
                    optPayment(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[0])) {
                    optBranch(newDataJson, mCashierFunc);

                } else if (tablename.equals(Table.TABLENAME[16])) {
                    optVipType(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[17]))
                {
                    optUserLog(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[18])) {
                    optGiveBackReason(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[19])) {
                    optMenu(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[20])) {
                    optMenuGoods(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[21])) {
                    LogUtil.D("branch area :" + newDataJson.toString());
                    optBranchArea(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[22])) {
                    LogUtil.D("branch table :" + newDataJson.toString());
                    optBranchTable(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[23])) {
                    optProSpe(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[24])) {
                    optProTR(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[25])) {
                    optGoodSpec(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[26])) {
                    optRelationBl(newDataJson);
                } else if (tablename.equals(Table.TABLENAME[27])) {
                    optTraceStallInfo(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[28])) {
                    optTraceGoodsInDetail(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[29])) {
                    optBranchMenuR(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[30])) {
                    optTraceOutGoodsInDetail(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[31])) {
                    optGoodsBarcodeR(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[32])) {
                    optPosOpt(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[33])) {
                    // For this table only rows whose "type" is one of the seven listed strings
                    // reach optCustomBill; any other type is dropped. A row without a "type" key
                    // throws JSONException and stops the whole response.
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < newDataJson.length(); i++) {
                        JSONObject jobj2 = newDataJson.getJSONObject(i);
                        String type = jobj2.getString("type");
                        // String equals is exact, so a type that differs only in case is dropped.
                        if (type.equals("settlement")
                                || type.equals("produce")
                                || type.equals("distribution")
                                || type.equals("exchang_check")
                                || type.equals("clear_food")
                                || type.equals("advance_statement")
                                || type.equals("refund")) {
                            array.put(jobj2);
                        }
                    }
                    // The filtered array can be empty; optCustomBill then writes nothing in either
                    // mode.
                    optCustomBill(array, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[34])) {
                    optHSJPromotion(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[35])) {
                    optPromotionPlanR(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[70])) {
                    optHGJPromotionPlanR(newDataJson);
                } else if (tablename.equals(Table.TABLENAME[36])) {
                    optPromotionCustomerTypeR(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[69])) {
                    optHGJPromotionCustomerTypeR(newDataJson);
                } else if (tablename.equals(Table.TABLENAME[37])) {
                    optoptPromotionBrandR(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[67])) {
                    optHGJPromotionBrandR(newDataJson);
                } else if (tablename.equals(Table.TABLENAME[38])) {
                    optPromotionSupplierR(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[66])) {
                    optHGJPromotionSupplierR(newDataJson);
                } else if (tablename.equals(Table.TABLENAME[39])) {
                    optPromotionCategoryR(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[68])) {
                    optHGJPromotionCategoryR(newDataJson);
                } else if (tablename.equals(Table.TABLENAME[40])) {
                    optPromotionGoodsR(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[41])) {
                    optPromotionExceptR(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[42])) {
                    optPromotionPresentR(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[43])) {
                    optPromotionGradientR(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[44])) {
                    optPromotionGroupPriceR(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[45])) {
                    optPromotionKgtOpt(newDataJson);
                } else if (tablename.equals(Table.TABLENAME[46])) {
                    optSupplierR(newDataJson);
                } else if (tablename.equals(Table.TABLENAME[47])) {
                    optPayInfo(newDataJson);
                } else if (tablename.equals(Table.TABLENAME[48])) {
                    optSpecGroup(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[49])) {
                    optCupSize(newDataJson);
                } else if (tablename.equals(Table.TABLENAME[50])) {
                    optGoodsCupPrice(newDataJson);
                } else if (tablename.equals(Table.TABLENAME[51])) {
                    optBrand(newDataJson);
                } else if (tablename.equals(Table.TABLENAME[65])) {
                    optHGJBrand(newDataJson);
                } else if (tablename.equals(Table.TABLENAME[52])) {
                    optAdvertiseFile(mCashierFunc, newDataJson);
                    // Called after optAdvertiseFile even when the array was empty and no
                    // advertising rows were changed.
                    AdvertiseFileUtils.downAdv();
                } else if (tablename.equals(Table.TABLENAME[53])) {
                    optVipInfo(mCashierFunc, newDataJson);
                } else if (tablename.equals(Table.TABLENAME[54])) {
                    // The page flag lets optGoodSpecGroupR clear the relation table only on the
                    // first page.
                    optGoodSpecGroupR(newDataJson, flag);
                } else if (tablename.equals(Table.TABLENAME[55])) {
                    optWemaCatetory(newDataJson, flag);
                } else if (tablename.equals(Table.TABLENAME[56])) {
                    optQuantityPromotion(newDataJson);
                } else if (tablename.equals(Table.TABLENAME[57])) {
                    optHPromotionGoodsR(newDataJson);
                } else if (tablename.equals(Table.TABLENAME[58])) {
                    optGatherRateBase(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[59])) {
                    optGatherRateShop(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[60])) {
                    optGatherRateDep(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[61])) {
                    optGatherRateSupp(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[62])) {
                    optGatherRateBrand(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[63])) {
                    optGatherRateExcept(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[64])) {
                    LogUtil.D("TenantConfig下发:\n" + newDataString);
                    optTenantConfig(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[71])) {
                    optQrFoodOrderSet(newDataJson, mCashierFunc);
                } else if (tablename.equals(Table.TABLENAME[72])) {
                    optScaleInfo(newDataJson);
                } else if (tablename.equals(Table.TABLENAME[73])) {
                    optScaleCategory(newDataJson);
                } else if (tablename.equals(Table.TABLENAME[74])) {
                    optScaleGoods(newDataJson);
                } else if (tablename.equals(Table.TABLENAME[75])) {
                    optScaleSupplier(newDataJson);
                } else if (tablename.equals(Table.TABLENAME[76])) {
                    optScaleHotKey(newDataJson);
                } else if (tablename.equals(Table.TABLENAME[77])) {
                    optPosConfig(newDataJson);
                } else if (tablename.equals(Table.TABLENAME[78])) {
                    optRequiredGoods(newDataJson);
                } else if (tablename.equals(Table.TABLENAME[79])) {
                    optSelfWeighGoods(newDataJson);
                } else if (tablename.equals(Table.TABLENAME[80])) {
                    // Tables 80 and 81 share one handler; the boolean becomes optionOrRequired:
                    // false gives 1, true gives 0.
                    optSelfWeighOption(newDataJson, false);
                } else if (tablename.equals(Table.TABLENAME[81])) {
                    optSelfWeighOption(newDataJson, true);
                }
            } else {
                // deleteData runs first so that tables reported as having no data are cleared
                // locally, then the TimeException ends the call without returning a value.
                deleteData(tablename);
                LogUtil.D(tablename + " :无新数据 不更新时间戳");
                throw new TimeException("no data , donot updateById time");
            }
        } else {
            LogUtil.E("接口请求失败," + tablename + "表更新失败");
            // The empty-message JSONException only signals failure; the table's local data is left
            // unchanged.
            throw new JSONException("");
        }

        // Reached only when the chosen handler returned without throwing.
        return updateTime;
    }

    /**
     * Full mode inserts each strategy with a single insert call and no lookup, so a duplicate id
     * arrives as a second insert. Incremental mode checks isExist with the id as a string and
     * updates or inserts.
     */
    private void optRequiredGoods(JSONArray newDataJson) throws JSONException {
        // Neither branch deletes existing rows first, so strategies that are absent from the
        // response stay in the local table.
        if (download) {
            RequiredGoodsDb requiredGoodsDb = new RequiredGoodsDb(ApplicationUtil.getApp());
            for (int i = 0; i < newDataJson.length(); i++) {
                RequiredGoodsStrategy strategy = RequiredGoodsStrategy.json2Obj(newDataJson.getJSONObject(i));
                requiredGoodsDb.insert(strategy);
            }
        } else {
            RequiredGoodsDb requiredGoodsDb = new RequiredGoodsDb(ApplicationUtil.getApp());
            for (int i = 0; i < newDataJson.length(); i++) {
                RequiredGoodsStrategy strategy = RequiredGoodsStrategy.json2Obj(newDataJson.getJSONObject(i));
                if (requiredGoodsDb.isExist(String.valueOf(strategy.getId()))) {
                    requiredGoodsDb.update(strategy);
                } else {
                    requiredGoodsDb.insert(strategy);
                }
            }
        }

    }

    /**
     * Same insert-or-upsert shape as optRequiredGoods, applied to self-weighing goods keyed by the
     * string form of their id.
     */
    private void optSelfWeighGoods(JSONArray newDataJson) throws JSONException {
        if (download) {
            SelfWeighGoodsDb selfWeighGoodsDb = new SelfWeighGoodsDb(ApplicationUtil.getApp());
            for (int i = 0; i < newDataJson.length(); i++) {
                SelfWeighingGoods strategy = SelfWeighingGoods.json2Obj(newDataJson.getJSONObject(i));
                selfWeighGoodsDb.insert(strategy);
            }
        } else {
            SelfWeighGoodsDb selfWeighGoodsDb = new SelfWeighGoodsDb(ApplicationUtil.getApp());
            for (int i = 0; i < newDataJson.length(); i++) {
                SelfWeighingGoods strategy = SelfWeighingGoods.json2Obj(newDataJson.getJSONObject(i));
                if (selfWeighGoodsDb.isExist(String.valueOf(strategy.getId()))) {
                    selfWeighGoodsDb.update(strategy);
                } else {
                    selfWeighGoodsDb.insert(strategy);
                }
            }
        }
    }

    /**
     * The type is fixed per call from the table that was matched: table 80 stores 1 and table 81
     * stores 0, so both kinds share one table and differ only in optionOrRequired.
     */
    private void optSelfWeighOption(JSONArray newDataJson, boolean flag) throws JSONException {
        int type = flag ? 0 : 1;
        if (download) {
            SelfWeighOptionDb selfWeighGoodsDb = new SelfWeighOptionDb(ApplicationUtil.getApp());
            for (int i = 0; i < newDataJson.length(); i++) {
                SelfWeighingOption strategy = SelfWeighingOption.json2Obj(newDataJson.getJSONObject(i));
                // Set before insert so rows from both source tables can be told apart later.
                strategy.setOptionOrRequired(type);
                selfWeighGoodsDb.insert(strategy);
            }
        } else {
            SelfWeighOptionDb selfWeighGoodsDb = new SelfWeighOptionDb(ApplicationUtil.getApp());
            for (int i = 0; i < newDataJson.length(); i++) {
                SelfWeighingOption strategy = SelfWeighingOption.json2Obj(newDataJson.getJSONObject(i));
                // Set before the existence check, so an update with the same id also rewrites
                // optionOrRequired to the current table's value.
                strategy.setOptionOrRequired(type);
                if (selfWeighGoodsDb.isExist(String.valueOf(strategy.getId()))) {
                    selfWeighGoodsDb.update(strategy);
                } else {
                    selfWeighGoodsDb.insert(strategy);
                }
            }
        }
    }

    /**
     * All rows are parsed into the list before any write, so a malformed row throws before the
     * table changes.
     */
    private void optTenantConfig(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        TenantConfigDB tenantConfigDB = new TenantConfigDB(ApplicationUtil.getApp());
        final List<TenantConfig> list = new ArrayList<>();
        for (int i = 0; i < newDataJson.length(); i++) {
            JSONObject item = newDataJson.getJSONObject(i);
            final TenantConfig tenantConfig = TenantConfig.json2Obj(item);
            list.add(tenantConfig);
        }
        // Full mode inserts in one transaction; incremental mode looks up each id through
        // CashierFunc and adds or updates.
        if (download) {
            tenantConfigDB.insertWithTransaction(list);
        } else {
            for (int i = 0; i < list.size(); i++) {
                TenantConfig tenantConfig = list.get(i);
                boolean isAdd = mCashierFunc.getTenantConfigById(tenantConfig.getId()) == null;
                if (isAdd) {
                    mCashierFunc.addATenantConfig(tenantConfig);
                } else {
                    mCashierFunc.updateATenantConfig(tenantConfig);
                }
            }
        }
    }

    /**
     * Replaces the whole table on every call: deleteAllData runs before parsing, so an empty array
     * leaves the table empty, and a row that fails to parse leaves it empty too.
     */
    private void optGatherRateBase(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        GatherRateBaseDB db = new GatherRateBaseDB(ApplicationUtil.getApp());
        // The delete comes before the loop, so it also runs when the incoming array has no rows.
        db.deleteAllData();
        List<GatherRateBase> payList = new ArrayList<>();
        for (int i = 0; i < newDataJson.length(); i++) {
            JSONObject item = newDataJson.getJSONObject(i);
            payList.add(GatherRateBase.json2Obj(item));
        }
        db.insertWithTransaction(payList);
    }

    /**
     * Same delete-then-insert replacement as optGatherRateBase, for shop-level rate rows; the
     * download mode plays no part here.
     */
    private void optGatherRateShop(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        GatherRateShopDB db = new GatherRateShopDB(ApplicationUtil.getApp());
        db.deleteAllData();
        List<GatherRateShop> payList = new ArrayList<>();
        for (int i = 0; i < newDataJson.length(); i++) {
            JSONObject item = newDataJson.getJSONObject(i);
            payList.add(GatherRateShop.json2Obj(item));
        }
        db.insertWithTransaction(payList);
    }

    /**
     * Department-level rates are replaced wholesale; an empty response empties the table.
     */
    private void optGatherRateDep(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        GatherRateDepDB db = new GatherRateDepDB(ApplicationUtil.getApp());
        db.deleteAllData();
        List<GatherRateDep> rateList = new ArrayList<>();
        for (int i = 0; i < newDataJson.length(); i++) {
            JSONObject item = newDataJson.getJSONObject(i);
            rateList.add(GatherRateDep.json2Obj(item));
        }
        db.insertWithTransaction(rateList);
    }

    /**
     * Supplier-level rates follow the same clear-then-transaction pattern, with no per-row
     * lookups.
     */
    private void optGatherRateSupp(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        GatherRateSuppDB db = new GatherRateSuppDB(ApplicationUtil.getApp());
        db.deleteAllData();
        List<GatherRateSupp> rateList = new ArrayList<>();
        for (int i = 0; i < newDataJson.length(); i++) {
            JSONObject item = newDataJson.getJSONObject(i);
            rateList.add(GatherRateSupp.json2Obj(item));
        }
        db.insertWithTransaction(rateList);
    }

    /**
     * Brand-level rates are replaced wholesale, with the delete first.
     */
    private void optGatherRateBrand(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        GatherRateBrandDB db = new GatherRateBrandDB(ApplicationUtil.getApp());
        db.deleteAllData();
        List<GatherRateBrand> rateList = new ArrayList<>();
        for (int i = 0; i < newDataJson.length(); i++) {
            JSONObject item = newDataJson.getJSONObject(i);
            rateList.add(GatherRateBrand.json2Obj(item));
        }
        db.insertWithTransaction(rateList);
    }

    /**
     * Exception rows are replaced wholesale as well, so removing an exception on the server takes
     * effect on the next sync.
     */
    private void optGatherRateExcept(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        GatherRateExceptDB db = new GatherRateExceptDB(ApplicationUtil.getApp());
        db.deleteAllData();
        List<GatherRateExcept> rateList = new ArrayList<>();
        for (int i = 0; i < newDataJson.length(); i++) {
            JSONObject item = newDataJson.getJSONObject(i);
            rateList.add(GatherRateExcept.json2Obj(item));
        }
        db.insertWithTransaction(rateList);
    }

    /**
     * Maps the array onto VipInfo with Gson. Full mode uses a Gson with
     * NullStringToEmptyAdapterFactory registered and inserts in one transaction. Incremental mode
     * uses a plain Gson and upserts by vipId, so null string fields can come out differently in
     * the two modes.
     */
    private void optVipInfo(CashierFunc mCashierFunc, JSONArray newDataJson) throws Exception {
        if (download) {
            VipInfoDB vipInfoDB = new VipInfoDB(ApplicationUtil.getApp());
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
            List<VipInfo> vipTypes = gson.fromJson(newDataJson.toString(), new TypeToken<List<VipInfo>>() {
            }.getType());
            vipInfoDB.insertWithTransaction(vipTypes);
        } else {
            Gson gson = new Gson();
            List<VipInfo> VipInfos = gson.fromJson(newDataJson.toString(), new TypeToken<List<VipInfo>>() {
            }.getType());
            for (int i = 0; i < VipInfos.size(); i++) {
                VipInfo item = VipInfos.get(i);
                // A null result from selectVip means the member is new; otherwise the stored one
                // is replaced through updateVip.
                boolean isAdd = mCashierFunc.selectVip(item.getVipId()) == null;
                if (isAdd) {
                    mCashierFunc.addVip(item);
                } else {
                    mCashierFunc.updateVip(item);
                }
            }
        }
    }


    /**
     * Runs when a response says there is no new data. Only four table names do anything: the
     * employee-authority relation, trace stall info, the goods-spec-group relation and advertising
     * files. Any other name leaves local data unchanged.
     */
    private void deleteData(String tablename) {
        if (tablename.equals(Table.TABLENAME[13])) {
            //如果返回无效的数据需要删除本地表的数据
            CashierFunc.newInstance().deleteEmployeePosRData();
        } else if (tablename.equals(Table.TABLENAME[27])) {
            // Trace stall rows are dropped outright, so with no server data the local table ends
            // up empty.
            TraceStallInfoDB traceStallInfoDB = new TraceStallInfoDB(ApplicationUtil.getApp());
            traceStallInfoDB.deleteAll();
        } else if (tablename.equals(Table.TABLENAME[54])) {
            GoodsSpecGroupDB goodsSpecGroupDB = new GoodsSpecGroupDB(ApplicationUtil.getApp());
            // The spec-group relation table is cleared through deleteAData.
            goodsSpecGroupDB.deleteAData("");
        } else if (tablename.equals(Table.TABLENAME[52])) {
            // Advertising rows are cleared and downAdv is called; the extra pull below runs only
            // for isSelf on a non-HSJ flavor.
            AdvertiseFileDB advDb = new AdvertiseFileDB(ApplicationUtil.getApp());
            advDb.deleteAData("");
            AdvertiseFileUtils.downAdv();
            if (MyResManager.getInstance().isSelf() && !FlavorUtil.isHSJ()) {
                try {
                    Branch branch = CashierFunc.newInstance().getOneBranch();
                    Pos pos = CashierFunc.newInstance().getPos();
                    // Without a stored branch or Pos record there are no tenant or branch ids for
                    // the request, so the pull is skipped.
                    if (branch == null || pos == null) {
                        LogUtil.E("没有商户信息");
                        return;
                    }

                    // The tenant id and branch id are turned into strings by concatenating them
                    // with an empty string literal; the third argument names the advertising slot
                    // requested.
                    String backContent = PosApi.loadAdContent("" + pos.getTenant_id(), "" + branch.getId(), "pos.side.left");
                    LogUtil.D("拉取广告:" + backContent);
                    // The reply must be a JSON object with a "data" array; anything else throws
                    // and is logged by the catch below.
                    JSONArray jsonArray = new JSONObject(backContent).getJSONArray("data");
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/advertisefile";
                    // An empty list means the slot has nothing to show, so local advertising files
                    // are deleted instead of being refreshed.
                    if (jsonArray.length() == 0) {//删除广告并不下载
                        FileUtils.deleteAllFiles(new File(path));
                        return;
                    }
                    // Each resourceUrl is passed to DownLoadTask.downFile right here, not through
                    // the executor.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        String resourceUrl = json.getString("resourceUrl");
                        DownLoadTask.downFile(path, resourceUrl);
                    }
                } catch (Exception e) {
                    // Errors from the request, the JSON or the downloads are logged and not
                    // rethrown, so parseJson still goes on to throw its TimeException.
                    LogUtil.w("拉取广告错误", e);
                }
            }
        }
    }

    /**
     * An empty array changes nothing. Otherwise the advertising table goes through deleteAData,
     * every parsed entry gets fileName "zip", and the list is inserted.
     */
    private void optAdvertiseFile(CashierFunc mCashierFunc, JSONArray newDataJson) {
        if (newDataJson.length() != 0) {
            AdvertiseFileDB advertiseFileDB = new AdvertiseFileDB(ApplicationUtil.getApp());
            advertiseFileDB.deleteAData("");
            Gson gson = new Gson();
            List<AdvertiseFile> advertiseFiles = gson.fromJson(newDataJson.toString(), new TypeToken<List<AdvertiseFile>>() {
            }.getType());
            for (AdvertiseFile item : advertiseFiles) {
                // Overwrites whatever file name the server sent, so every stored entry carries the
                // same name.
                item.setFileName("zip");
            }
            advertiseFileDB.insertAData(advertiseFiles);
        }
    }

    /**
     * Non-empty responses replace the brand table: deleteAData, then a transactional insert. An
     * empty response keeps the current brands.
     */
    private void optBrand(JSONArray newDataJson) throws Exception {
        if (newDataJson.length() != 0) {
            BrandDB brandDB = new BrandDB(ApplicationUtil.getApp());
            brandDB.deleteAData();
            Gson gson = new Gson();
            List<Brand> alBrand = gson.fromJson(newDataJson.toString(), new TypeToken<List<Brand>>() {
            }.getType());
            brandDB.insertWithTransaction(alBrand);
        }
    }

    /**
     * HGJ brand rows, possibly a null array, are skipped when empty. Full mode inserts all of them
     * with no delete. Incremental mode deletes each brand's id and re-inserts it, so brands absent
     * from the response remain.
     */
    private void optHGJBrand(JSONArray newDataJson) throws Exception {
        if (newDataJson == null || newDataJson.length() == 0) {
            return;
        }
        Gson gson = new Gson();
        List<Brand> alBrand = gson.fromJson(newDataJson.toString(), new TypeToken<List<Brand>>() {
        }.getType());
        BrandDB brandDB = new BrandDB(ApplicationUtil.getApp());
        if (download) {
            brandDB.insertWithTransaction(alBrand);
        } else {
            for (Brand brand : alBrand) {
                // Deleting before inserting makes each row a replace by id, so the same id cannot
                // end up stored twice.
                brandDB.deleteById(brand.getId());
                brandDB.insertAData(brand);
            }
        }
    }

    /**
     * Replaces the cup size table only when rows arrive; the same pattern is used below for cup
     * prices.
     */
    private void optCupSize(JSONArray json) throws Exception {
        if (json.length() != 0) {
            CupSizeDB cupSizeDB = new CupSizeDB(ApplicationUtil.getApp());
            cupSizeDB.deleteAData("");
            Gson gson = new Gson();
            List<CupSize> cupSizeList = gson.fromJson(json.toString(), new TypeToken<List<CupSize>>() {
            }.getType());
            cupSizeDB.insertWithTransaction(cupSizeList);
        }
    }

    /**
     * Cup prices are read by Gson into GoodsCupPrice and inserted after deleteAData, and only when
     * the array is non-empty.
     */
    private void optGoodsCupPrice(JSONArray json) throws Exception {
        if (json.length() != 0) {
            GoodsCupPriceDB goodsCupPriceDB = new GoodsCupPriceDB(ApplicationUtil.getApp());
            goodsCupPriceDB.deleteAData("");
            Gson gson = new Gson();
            List<GoodsCupPrice> goodsCupPriceList = gson.fromJson(json.toString(), new TypeToken<List<GoodsCupPrice>>() {
            }.getType());
            goodsCupPriceDB.insertWithTransaction(goodsCupPriceList);
        }
    }

    /**
     * Full mode inserts parsed spec groups in one transaction. Incremental mode asks CashierFunc
     * by id and adds or updates each group.
     */
    private void optSpecGroup(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (download) {
            SpecGroupDB specGroupDB = new SpecGroupDB(ApplicationUtil.getApp());
            List<SpecGroup> SpecGroupList = new ArrayList<>();
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                SpecGroupList.add(SpecGroup.json2Obj(item));
            }
            specGroupDB.insertWithTransaction(SpecGroupList);
        } else {
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                SpecGroup specGroup = SpecGroup.json2Obj(item);
                boolean isAdd = mCashierFunc.getSpecGroupById(specGroup.getId()) == null;
                if (isAdd) {
                    mCashierFunc.addSpecGroup(specGroup);
                } else {
                    mCashierFunc.updateSpecGroup(specGroup);
                }
            }
        }
    }

    /**
     * Branch-menu relations: isThrere is true when a row with this id already exists, which leads
     * to an update, otherwise an add.
     */
    private void optBranchMenuR(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (download) {
            BranchMenuDB branchMenuDB = new BranchMenuDB(ApplicationUtil.getApp());
            List<BranchMenuR> branchMenuList = new ArrayList<>();
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                branchMenuList.add(BranchMenuR.json2Obj(item));
            }
            branchMenuDB.insertWithTransaction(branchMenuList);
        } else {
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                BranchMenuR branchMenu = BranchMenuR.json2Obj(item);
                boolean isThrere = mCashierFunc.getBranchMenuRById(branchMenu.getId()) != null;
                if (isThrere) {
                    mCashierFunc.updateBranchMenuR(branchMenu);
                } else {
                    mCashierFunc.addBranchMenuR(branchMenu);
                }
            }
        }
    }

    /**
     * Non-empty responses replace payment info wholesale; an empty one keeps the stored rows.
     */
    private void optPayInfo(JSONArray newDataJson) throws Exception {
        if (newDataJson.length() != 0) {
            PayInfoDB payInfoDB = new PayInfoDB(ApplicationUtil.getApp());
            payInfoDB.deleteAData("");
            Gson gson = new Gson();
            List<PayInfo> payInfos = gson.fromJson(newDataJson.toString(), new TypeToken<List<PayInfo>>() {
            }.getType());
            payInfoDB.insertWithTransaction(payInfos);
        }
    }

    /**
     * KgtOpt rows are replaced wholesale when any arrive, with the delete first.
     */
    private void optPromotionKgtOpt(JSONArray newDataJson) throws Exception {
        if (newDataJson.length() != 0) {
            KgtOptDB kgtOptDB = new KgtOptDB(ApplicationUtil.getApp());
            kgtOptDB.deleteAData("");
            Gson gson = new Gson();
            List<KgtOpt> kgtOptList = gson.fromJson(newDataJson.toString(), new TypeToken<List<KgtOpt>>() {
            }.getType());
            kgtOptDB.insertWithTransaction(kgtOptList);
        }
    }

    /**
     * Replaces customer-type relations through deleteAll and a list insertAData, and only when the
     * array is non-empty.
     */
    private void optPromotionCustomerTypeR(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (newDataJson.length() != 0) {
            PromotionCustomerTypeRDB promotionCustomerTypeRDB = new PromotionCustomerTypeRDB(ApplicationUtil.getApp());
            promotionCustomerTypeRDB.deleteAll();
            Gson gson = new Gson();
            List<PromotionCustomerTypeR> promotionCustomerTypeList = gson.fromJson(newDataJson.toString(), new TypeToken<List<PromotionCustomerTypeR>>() {
            }.getType());
            promotionCustomerTypeRDB.insertAData(promotionCustomerTypeList);
        }
    }

    /**
     * Reads each HGJ row field by field (id, dietPromotionId, typeId, typeCode, typeName, exclude,
     * isDeleted); a missing key or a non-boolean flag throws. Rows are then deleted by id and
     * re-inserted one at a time, the same in both download modes.
     */
    private void optHGJPromotionCustomerTypeR(JSONArray newDataJson) throws Exception {
        int size = newDataJson.length();
        if (size == 0) {
            return;
        }
        List<PromotionCustomerTypeR> rList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            JSONObject jo = newDataJson.getJSONObject(i);
            int id = jo.getInt("id");
            int promotionId = jo.getInt("dietPromotionId");
            String customerTypeId = jo.getString("typeId");
            String code = jo.getString("typeCode");
            String name = jo.getString("typeName");
            boolean isExclude = jo.getBoolean("exclude");
            boolean isDeleted = jo.getBoolean("isDeleted");
            PromotionCustomerTypeR promotionCustomerTypeR = new PromotionCustomerTypeR();
            promotionCustomerTypeR.setId(id);
            promotionCustomerTypeR.setPromotionId(promotionId);
            promotionCustomerTypeR.setCustomerTypeId(customerTypeId);
            promotionCustomerTypeR.setCustomerTypeCode(code);
            promotionCustomerTypeR.setCustomerTypeName(name);
            promotionCustomerTypeR.setExclude(isExclude);
            promotionCustomerTypeR.setDeleted(isDeleted);
            rList.add(promotionCustomerTypeR);
        }
        PromotionCustomerTypeRDB promotionCustomerTypeRDB = new PromotionCustomerTypeRDB(ApplicationUtil.getApp());
        for (PromotionCustomerTypeR promotionCustomerTypeR : rList) {
            // The delete is keyed by the string form of the id, so the row that follows replaces
            // any stored row with that id.
            promotionCustomerTypeRDB.deleteById(String.valueOf(promotionCustomerTypeR.getId()));
            promotionCustomerTypeRDB.insertAData(promotionCustomerTypeR);
        }
    }

    /**
     * Exception relations are replaced wholesale when rows arrive; the next four handlers work the
     * same way for present, gradient and group-price relations.
     */
    private void optPromotionExceptR(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (newDataJson.length() != 0) {
            PromotionExceptRDB promotionExceptRDB = new PromotionExceptRDB(ApplicationUtil.getApp());
            promotionExceptRDB.deleteAData("");
            Gson gson = new Gson();
            List<PromotionExceptR> promotionExceptList = gson.fromJson(newDataJson.toString(), new TypeToken<List<PromotionExceptR>>() {
            }.getType());
            promotionExceptRDB.insertWithTransaction(promotionExceptList);
        }
    }

    /**
     * Present relations: deleteAData, then Gson parsing, then a transactional insert, all skipped
     * for an empty array.
     */
    private void optPromotionPresentR(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (newDataJson.length() != 0) {
            PromotionPresentRDB promotionPresentRDB = new PromotionPresentRDB(ApplicationUtil.getApp());
            promotionPresentRDB.deleteAData("");
            Gson gson = new Gson();
            List<PromotionPresentR> promotionPresentList = gson.fromJson(newDataJson.toString(), new TypeToken<List<PromotionPresentR>>() {
            }.getType());
            promotionPresentRDB.insertWithTransaction(promotionPresentList);
        }
    }

    /**
     * Gradient relations are replaced the same way; the CashierFunc argument is not used here.
     */
    private void optPromotionGradientR(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (newDataJson.length() != 0) {
            PromotionGradientRDB promotionGradientRDB = new PromotionGradientRDB(ApplicationUtil.getApp());
            promotionGradientRDB.deleteAData("");
            Gson gson = new Gson();
            List<PromotionGradientR> PromotionGradientList = gson.fromJson(newDataJson.toString(), new TypeToken<List<PromotionGradientR>>() {
            }.getType());
            promotionGradientRDB.insertWithTransaction(PromotionGradientList);
        }
    }

    /**
     * Group-price relations are replaced wholesale when any arrive.
     */
    private void optPromotionGroupPriceR(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (newDataJson.length() != 0) {
            PromotionGroupPriceRDB promotionGroupPriceRDB = new PromotionGroupPriceRDB(ApplicationUtil.getApp());
            promotionGroupPriceRDB.deleteAData("");
            Gson gson = new Gson();
            List<PromotionGroupPriceR> promotionGroupPriceList = gson.fromJson(newDataJson.toString(), new TypeToken<List<PromotionGroupPriceR>>() {
            }.getType());
            promotionGroupPriceRDB.insertWithTransaction(promotionGroupPriceList);
        }
    }

    /**
     * Brand relations are replaced via the no-argument deleteAData and a transactional insert,
     * only for non-empty arrays.
     */
    private void optoptPromotionBrandR(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (newDataJson.length() != 0) {
            PromotionBrandRDB promotionBrandRDB = new PromotionBrandRDB(ApplicationUtil.getApp());
            promotionBrandRDB.deleteAData();
            Gson gson = new Gson();
            List<PromotionBrandR> promotionBrandList = gson.fromJson(newDataJson.toString(), new TypeToken<List<PromotionBrandR>>() {
            }.getType());
            promotionBrandRDB.insertWithTransaction(promotionBrandList);
        }
    }

    /**
     * HGJ brand relations are read field by field, with the promotion id and brand id kept as
     * strings and isDeleted stored as the disabled flag. Full mode bulk-inserts them; incremental
     * mode deletes each id and re-inserts it.
     */
    private void optHGJPromotionBrandR(JSONArray newDataJson) throws Exception {
        if (newDataJson == null || newDataJson.length() == 0) {
            return;
        }
        int size = newDataJson.length();
        List<PromotionBrandR> promotionBrandList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            JSONObject jo = newDataJson.getJSONObject(i);
            int id = jo.getInt("id");
            String PromotionId = jo.getString("dietPromotionId");
            String brandId = jo.getString("brandId");
            boolean isExclude = jo.getBoolean("exclude");
            boolean isDisable = jo.getBoolean("isDeleted");
            PromotionBrandR promotionBrandR = new PromotionBrandR();
            promotionBrandR.setId(id);
            promotionBrandR.setPromotionId(PromotionId);
            promotionBrandR.setBrandId(brandId);
            promotionBrandR.setExclude(isExclude);
            promotionBrandR.setDisabled(isDisable);
            promotionBrandList.add(promotionBrandR);
        }
        PromotionBrandRDB promotionBrandRDB = new PromotionBrandRDB(ApplicationUtil.getApp());
        if (download) {
            promotionBrandRDB.insertWithTransaction(promotionBrandList);
        } else {
            for (PromotionBrandR p : promotionBrandList) {
                promotionBrandRDB.deleteById(p.getId());
                promotionBrandRDB.insertAData(p);
            }
        }
    }

    private void optPromotionSupplierR(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (newDataJson.length() != 0) {
            PromotionSupplierRDB promotionSupplierRDB = new PromotionSupplierRDB(ApplicationUtil.getApp());
            promotionSupplierRDB.deleteAData("");
            Gson gson = new Gson();
            List<PromotionSupplierR> promotionSupplierList = gson.fromJson(newDataJson.toString(), new TypeToken<List<PromotionSupplierR>>() {
            }.getType());
            promotionSupplierRDB.insertWithTransaction(promotionSupplierList);
        }
    }

    /**
     * HGJ supplier relations use integer ids, and isDeleted becomes disabled. No id is set on the
     * entity, and the whole table goes through deleteAData before the transactional insert,
     * whatever the download mode.
     */
    private void optHGJPromotionSupplierR(JSONArray newDataJson) throws Exception {
        int size = newDataJson.length();
        if (size == 0) {
            return;
        }
        List<PromotionSupplierR> promotionSupplierList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            JSONObject jo = newDataJson.getJSONObject(i);
            // getInt throws if the value is neither a number nor a string that can be read as one.
            int PromotionId = jo.getInt("dietPromotionId");
            int supplierId = jo.getInt("supplierId");
            boolean isExclude = jo.getBoolean("exclude");
            boolean isDisable = jo.getBoolean("isDeleted");
            PromotionSupplierR promotionSupplierR = new PromotionSupplierR();
            promotionSupplierR.setPromotionId(PromotionId);
            promotionSupplierR.setSupplierId(supplierId);
            promotionSupplierR.setExclude(isExclude);
            promotionSupplierR.setDisabled(isDisable);
            promotionSupplierList.add(promotionSupplierR);
        }
        PromotionSupplierRDB promotionSupplierRDB = new PromotionSupplierRDB(ApplicationUtil.getApp());
        promotionSupplierRDB.deleteAData("");
        promotionSupplierRDB.insertWithTransaction(promotionSupplierList);
    }

    /**
     * Suppliers are replaced wholesale when the array has rows.
     */
    private void optSupplierR(JSONArray newDataJson) throws Exception {
        if (newDataJson.length() != 0) {
            SupplierDB supplierDB = new SupplierDB(ApplicationUtil.getApp());
            supplierDB.deleteAData("");
            Gson gson = new Gson();
            List<Supplier> alBrand = gson.fromJson(newDataJson.toString(), new TypeToken<List<Supplier>>() {
            }.getType());
            supplierDB.insertWithTransaction(alBrand);
        }
    }

    /**
     * Category relations are replaced wholesale when rows arrive.
     */
    private void optPromotionCategoryR(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (newDataJson.length() != 0) {
            PromotionCategoryRDB promotionCategoryRDB = new PromotionCategoryRDB(ApplicationUtil.getApp());
            promotionCategoryRDB.deleteAData("");
            Gson gson = new Gson();
            List<PromotionCategoryR> promotionCategoryList = gson.fromJson(newDataJson.toString(), new TypeToken<List<PromotionCategoryR>>() {
            }.getType());
            promotionCategoryRDB.insertWithTransaction(promotionCategoryList);
        }
    }

    /**
     * HGJ category relations keep both ids as strings and store isDeleted as disabled. Like the
     * supplier version, the whole table is replaced in both modes.
     */
    private void optHGJPromotionCategoryR(JSONArray newDataJson) throws Exception {
        int size = newDataJson.length();
        if (size == 0) {
            return;
        }
        List<PromotionCategoryR> promotionCategoryList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            JSONObject jo = newDataJson.getJSONObject(i);
            String promotionId = jo.getString("dietPromotionId");
            String categoryId = jo.getString("categoryId");
            boolean isExclude = jo.getBoolean("exclude");
            boolean isDeleted = jo.getBoolean("isDeleted");

            PromotionCategoryR promotionCategoryR = new PromotionCategoryR();
            promotionCategoryR.setPromotionId(promotionId);
            promotionCategoryR.setCategoryId(categoryId);
            promotionCategoryR.setExclude(isExclude);
            promotionCategoryR.setDisabled(isDeleted);
            promotionCategoryList.add(promotionCategoryR);
        }
        PromotionCategoryRDB promotionCategoryRDB = new PromotionCategoryRDB(ApplicationUtil.getApp());
        promotionCategoryRDB.deleteAData("");
        promotionCategoryRDB.insertWithTransaction(promotionCategoryList);
    }

    /**
     * Goods relations are replaced wholesale when rows arrive.
     */
    private void optPromotionGoodsR(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (newDataJson.length() != 0) {
            PromotionGoodsRDB promotionGoodsRDB = new PromotionGoodsRDB(ApplicationUtil.getApp());
            promotionGoodsRDB.deleteAData("");
            Gson gson = new Gson();
            List<PromotionGoodsR> promotionGoodsList = gson.fromJson(newDataJson.toString(), new TypeToken<List<PromotionGoodsR>>() {
            }.getType());
            promotionGoodsRDB.insertWithTransaction(promotionGoodsList);
        }
    }

    /**
     * Plan relations are replaced wholesale when rows arrive.
     */
    private void optPromotionPlanR(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (newDataJson.length() != 0) {
            PromotionPlanRDB promotionPlanRDB = new PromotionPlanRDB(ApplicationUtil.getApp());
            promotionPlanRDB.deleteAData("");
            Gson gson = new Gson();
            List<PromotionPlanR> promotionPlanList = gson.fromJson(newDataJson.toString(), new TypeToken<List<PromotionPlanR>>() {
            }.getType());
            promotionPlanRDB.insertWithTransaction(promotionPlanList);
        }
    }

    /**
     * HGJ plan rows keep startTime and endTime as the raw strings from the server; no date parsing
     * happens here. The whole table is replaced when the array is non-empty.
     */
    private void optHGJPromotionPlanR(JSONArray newDataJson) throws Exception {
        int size = newDataJson.length();
        if (size == 0) {
            return;
        }
        List<PromotionPlanR> promotionPlanList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            JSONObject jo = newDataJson.getJSONObject(i);
            int promotionId = jo.getInt("dietPromotionId");
            String startTime = jo.getString("startTime");
            String endTime = jo.getString("endTime");
            boolean isDeleted = jo.getBoolean("isDeleted");

            PromotionPlanR promotionPlanR = new PromotionPlanR();
            promotionPlanR.setPromotionId(promotionId);
            promotionPlanR.setStartTime(startTime);
            promotionPlanR.setEndTime(endTime);
            promotionPlanR.setDeleted(isDeleted);
            promotionPlanList.add(promotionPlanR);
        }
        PromotionPlanRDB promotionPlanRDB = new PromotionPlanRDB(ApplicationUtil.getApp());
        promotionPlanRDB.deleteAData("");
        promotionPlanRDB.insertWithTransaction(promotionPlanList);
    }

    /**
     * Promotions for this table are read with Gson into Promotion and replace HsjPromotionDB's
     * data; an empty array keeps the current rows.
     */
    private void optHSJPromotion(JSONArray newDataJson, CashierFunc cashierFunc) throws Exception {
        if (newDataJson.length() != 0) {
            HsjPromotionDB hsjPromotionDB = new HsjPromotionDB(ApplicationUtil.getApp());
            hsjPromotionDB.deleteAData("");
            Gson gson = new Gson();
            List<Promotion> hsjPromotionList = gson.fromJson(newDataJson.toString(), new TypeToken<List<Promotion>>() {
            }.getType());
            hsjPromotionDB.insertWithTransaction(hsjPromotionList);
        }
    }

    /**
     * Always clears trace stall info first, so an empty array leaves the table empty; the same
     * table is also cleared by deleteData.
     */
    private void optTraceStallInfo(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        TraceStallInfoDB traceStallInfoDB = new TraceStallInfoDB(ApplicationUtil.getApp());
        traceStallInfoDB.deleteAll();
        List<TraceStallInfo> traceStallInfoList = new ArrayList<>();
        for (int i = 0; i < newDataJson.length(); i++) {
            JSONObject item = newDataJson.getJSONObject(i);
            TraceStallInfo traceStallInfo = TraceStallInfo.json2Obj(item);
            traceStallInfoList.add(traceStallInfo);
        }
        traceStallInfoDB.insertWithTransaction(traceStallInfoList);
    }

    /**
     * Full mode bulk-inserts barcodes, and for HSJ each id becomes the row's array index.
     * Incremental HSJ clears all barcodes when any arrive and re-inserts with index ids, so three
     * rows get ids 0, 1 and 2. Incremental non-HSJ upserts by the server id.
     */
    private void optGoodsBarcodeR(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (download) {
            GoodsBarcodeDB goodsBarcodeDB = new GoodsBarcodeDB(ApplicationUtil.getApp());
            List<GoodsBarcode> goodsBarCodeList = new ArrayList<>();
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                GoodsBarcode goodsBarcode = GoodsBarcode.json2Obj(item);
                if (FlavorUtil.isHSJ()) {
                    // Ids are positions in this response, so an id is not stable from one sync to
                    // the next.
                    goodsBarcode.setId(i);
                }
                goodsBarCodeList.add(goodsBarcode);
            }
            goodsBarcodeDB.insertWithTransaction(goodsBarCodeList);
        } else {
            //有数据时先清空所有条码，再整表写入
            if (FlavorUtil.isHSJ() && newDataJson.length() != 0) {
                mCashierFunc.deletedGoodsBarCode();
            }
            List<GoodsBarcode> goodsBarcodeList = new ArrayList<>();
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                GoodsBarcode goodsBarcode = GoodsBarcode.json2Obj(item);
                // HSJ rows are only collected here and written in one transaction after the loop;
                // other flavors write each row as it is read.
                if (FlavorUtil.isHSJ()) {
                    goodsBarcode.setId(i);
                    goodsBarcodeList.add(goodsBarcode);
                } else {
                    boolean isThrere = mCashierFunc.getGoodsBarcodeById(goodsBarcode.getId()) != null;
                    if (isThrere) {
                        mCashierFunc.updateGoodsBarcode(goodsBarcode);
                    } else {
                        mCashierFunc.addGoodsBarcode(goodsBarcode);
                    }
                }

            }

            if (FlavorUtil.isHSJ()) {
                GoodsBarcodeDB goodsBarcodeDB = new GoodsBarcodeDB(ApplicationUtil.getApp());
                goodsBarcodeDB.insertWithTransaction(goodsBarcodeList);
            }
        }

    }

    /**
     * Outbound trace detail rows: one transactional insert in full mode, a lookup by id followed
     * by update or add in incremental mode.
     */
    private void optTraceOutGoodsInDetail(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (download) {
            TraceOutGoodsInDetailDB traceOutGoodsInDetailDB = new TraceOutGoodsInDetailDB(ApplicationUtil.getApp());
            List<TraceOutGoodsInDetail> traceOutGoodsInDetailList = new ArrayList<>();
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                TraceOutGoodsInDetail traceOutGoodsInDetail = TraceOutGoodsInDetail.json2Obj(item);
                traceOutGoodsInDetailList.add(traceOutGoodsInDetail);
            }
            traceOutGoodsInDetailDB.insertWithTransaction(traceOutGoodsInDetailList);
        } else {
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                TraceOutGoodsInDetail traceOutGoodsInDetail = TraceOutGoodsInDetail.json2Obj(item);
                boolean isThrere = mCashierFunc.getTraceOutGoodsInDetailById(traceOutGoodsInDetail.getId()) != null;
                if (isThrere) {
                    mCashierFunc.updateTraceOutGoodsInDetail(traceOutGoodsInDetail);
                } else {
                    mCashierFunc.addTraceOutGoodsInDetail(traceOutGoodsInDetail);
                }
            }
        }

    }

    /**
     * Full mode moves the server id into serverId and gives each bill a local id of getMaxId() + i
     * + 1. Nothing is written until the loop ends, so with a max id of 10 three bills get 11, 12
     * and 13. Incremental mode keeps the server id as the id and matches on serverId.
     */
    private void optCustomBill(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (download) {
            CustomBillPrintDB customBillPrintDB = new CustomBillPrintDB(ApplicationUtil.getApp());
            List<CustomBillPrint> CustomBillPrintList = new ArrayList<>();
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                CustomBillPrint customBillPrint = CustomBillPrint.json2Obj(item);
                // A new CustomBillPrintDB is created on each pass, but the max id stays the same
                // until the final insert, so the index i is what keeps the ids apart.
                int id = new CustomBillPrintDB(ApplicationUtil.getApp()).getMaxId() + i + 1;
                customBillPrint.setServerId(customBillPrint.getId());
                customBillPrint.setId(id);
                CustomBillPrintList.add(customBillPrint);
            }
            customBillPrintDB.insertWithTransaction(CustomBillPrintList);
        } else {
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                CustomBillPrint customBillPrint = CustomBillPrint.json2Obj(item);
                customBillPrint.setServerId(customBillPrint.getId());
                // getId still holds the server id here, because this branch never replaces it.
                boolean isThrere = mCashierFunc.getCustomBillPrintByServerId(customBillPrint.getId()) != null;
                if (isThrere) {
                    mCashierFunc.updateCustomBillPrint(customBillPrint);
                } else {
                    mCashierFunc.addCustomBillPrint(customBillPrint);
                }
            }
        }
    }

    /**
     * Non-empty lists replace all PosOpt rows. The training-mode state is captured first, and if
     * an IsTrade entry points the other way, trainingModeSwitch is set. Leaving training mode also
     * clears five temporary sales tables. An empty IsTrade value counts as a change in both
     * directions.
     */
    private void optPosOpt(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (newDataJson.length() != 0) {

            // Captured before PosOpt is rewritten, so the check below compares the new options
            // with the earlier state.
            boolean isTrainingModeBefore = TrainingModeUtils.getInstance().isTrainingMode();

            PosOptDB posOptDB = new PosOptDB(ApplicationUtil.getApp());
            posOptDB.deleteAData("");
            Gson gson = new Gson();
            List<PosOpt> posOptList = gson.fromJson(newDataJson.toString(), new TypeToken<List<PosOpt>>() {
            }.getType());

            //如果之前是训练模式，切换至正常模式的话则删除前端缓存并更新订单类型开关，如果之前是正常模式，切换至训练模式则更新订单类型开关
            if (isTrainingModeBefore) {
                for (PosOpt posOpt : posOptList) {
                    // From training mode, an empty value or "NO" counts as leaving it.
                    if ("IsTrade".equals(posOpt.getKey()) && (TextUtils.isEmpty(posOpt.getValue())
                            || "NO".equals(posOpt.getValue()))) {
                        trainingModeSwitch = true;
                        // Temporary sales, payment, detail, give-reason and retreat-reason rows
                        // are deleted before normal mode starts.
                        new SalesTableTempDB(ApplicationUtil.getApp()).deleteAll();
                        new SalesAndPaymentTempDB(ApplicationUtil.getApp()).deleteAll();
                        new SalesDetailTableTempDB(ApplicationUtil.getApp()).deleteAll();
                        new GiveReasonTempDB(ApplicationUtil.getApp()).deleteAll();
                        new RetreatReasonTempDB(ApplicationUtil.getApp()).deleteAll();
                    }
                }
            } else {
                for (PosOpt posOpt : posOptList) {
                    // From normal mode, an empty value or "YES" counts as entering training mode;
                    // no temporary data is cleared in that direction.
                    if ("IsTrade".equals(posOpt.getKey()) && (TextUtils.isEmpty(posOpt.getValue())
                            || "YES".equals(posOpt.getValue()))) {
                        trainingModeSwitch = true;
                    }
                }
            }
            // The insert comes after the check, and it also happens when no switch was found.
            posOptDB.insertWithTransaction(posOptList);

        }
    }

    /**
     * Inbound trace details: bulk insert in full mode, lookup by id then update or add in
     * incremental mode.
     */
    private void optTraceGoodsInDetail(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (download) {
            TraceGoodsInDetailDB traceGoodsInDetailDB = new TraceGoodsInDetailDB(ApplicationUtil.getApp());
            List<TraceGoodsInDetail> traceGoodsInDetailList = new ArrayList<>();
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                TraceGoodsInDetail traceGoodsInDetail = TraceGoodsInDetail.json2Obj(item);
                traceGoodsInDetailList.add(traceGoodsInDetail);
            }
            traceGoodsInDetailDB.insertWithTransaction(traceGoodsInDetailList);
        } else {
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                TraceGoodsInDetail traceGoodsInDetail = TraceGoodsInDetail.json2Obj(item);
                boolean isThrere = mCashierFunc.getTraceGoodsInDetailById(traceGoodsInDetail.getId()) != null;
                if (isThrere) {
                    mCashierFunc.updateTraceGoodsInDetail(traceGoodsInDetail);
                } else {
                    mCashierFunc.addTraceGoodsInDetail(traceGoodsInDetail);
                }
            }
        }

    }

    /**
     * Clears the relation table before parsing, so it is rebuilt from this response alone, or left
     * empty when the array is empty.
     */
    private void optRelationBl(JSONArray newDataJson) throws Exception {
        RelationBlControl relationBlControl = new RelationBlControl(ApplicationUtil.getApp());
        relationBlControl.deleteAll();
        List<RelationBlAndObberia> RelationBlList = new ArrayList<>();
        for (int i = 0; i < newDataJson.length(); i++) {
            JSONObject item = newDataJson.getJSONObject(i);
            RelationBlAndObberia relationBlAndObberia = RelationBlAndObberia.json2Obj(item);
            RelationBlList.add(relationBlAndObberia);
        }
        relationBlControl.insertWithTransaction(RelationBlList);

    }


    /**
     * Full mode always clears users and bulk-inserts, so an empty array leaves no users.
     * Incremental mode clears users only when rows arrive, then still sends each row through the
     * lookup and updateEmployee or addEmployee path.
     */
    private void optEmployee(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (download) {

            UserDB userDB = new UserDB(ApplicationUtil.getApp());
            userDB.deleteAllDate();
            List<User> userList = new ArrayList<>();
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                userList.add(User.json2Obj(item));
            }
            userDB.insertWithTransaction(userList);
        } else {
            if (newDataJson.length() != 0) {
                UserDB userDB = new UserDB(ApplicationUtil.getApp());
                userDB.deleteAllDate();
            }
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                User user = User.json2Obj(item);
                boolean isThrere = mCashierFunc.getUserInfoByID(user.getId()) != null;
                if (isThrere) {
                    mCashierFunc.updateEmployee(user);
                } else {
                    mCashierFunc.addEmployee(user);
                }
            }
        }

    }

    /**
     * Full mode bulk-inserts specs. Incremental mode clears specs first for HSJ, then looks up
     * each id: isThrere is true when getSpecByID returns null, and in that case addSpec runs.
     */
    private void optGoodSpec(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (download) {
            GoodsSpecDB goodsspecDB = new GoodsSpecDB(ApplicationUtil.getApp());
            List<GoodsSpec> goodsspecList = new ArrayList<>();

            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                GoodsSpec goodsSpec = GoodsSpec.json2Obj(item);
                goodsspecList.add(goodsSpec);
            }
            goodsspecDB.insertWithTransaction(goodsspecList);
        } else {
            if (FlavorUtil.isHSJ()) {
                GoodsSpecDB goodsSpecDB = new GoodsSpecDB(ApplicationUtil.getApp());
                goodsSpecDB.deleteAData("");
            }
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                GoodsSpec goodsSpec = GoodsSpec.json2Obj(item);
                // The boolean holds true for a missing spec despite its name; the branch that
                // follows adds on true and updates on false.
                boolean isThrere = mCashierFunc.getSpecByID(goodsSpec.getId()) == null;
                if (isThrere) {
                    mCashierFunc.addSpec(goodsSpec);
                } else {
                    mCashierFunc.updateSpec(goodsSpec);
                }
            }
        }
    }

    /**
     * Units are looked up by the string form of the id; a null result means add, anything else
     * means update.
     */
    private void optGoodsUnit(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (download) {

            GoodsUnitDB goodsUnitDB = new GoodsUnitDB(ApplicationUtil.getApp());
            List<GoodsUnit> goodsUnitList = new ArrayList<>();

            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                GoodsUnit goodsUnit = GoodsUnit.json2Obj(item);
                goodsUnitList.add(goodsUnit);
            }
            goodsUnitDB.insertWithTransaction(goodsUnitList);
        } else {
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                GoodsUnit goodsUnit = GoodsUnit.json2Obj(item);
                boolean isThrere = mCashierFunc.getGoodsUnitById("" + goodsUnit.getId()) == null;
                if (isThrere) {
                    mCashierFunc.addUnit(goodsUnit);
                } else {
                    mCashierFunc.updateUnit(goodsUnit);
                }
            }
        }
    }

    /**
     * Works the same in both modes. The first page (flag 1) clears the goods-spec relation data,
     * and every page then appends its rows in one transaction. With three pages, only the first
     * clears, and the table ends up holding all three pages.
     */
    private void optGoodspecR(JSONArray newDataJson, CashierFunc mCashierFunc, int flag) throws Exception {

        if (flag == 1) {//如果是分页的起始页需清空数据
            LogUtil.D("分页第一页开始先清空之前数据");
            mCashierFunc.deleteGoodsSpecRData();
        }

        LogUtil.D("口味对应表：" + newDataJson.length());
        GoodsAndSpecDB goodsAndSpecDB = new GoodsAndSpecDB(ApplicationUtil.getApp());

        List<GoodsAndSpec> goodsAndSpecList = new ArrayList<>();
        for (int i = 0; i < newDataJson.length(); i++) {
            JSONObject item = newDataJson.getJSONObject(i);
            goodsAndSpecList.add(GoodsAndSpec.json2Obj(item));
        }
        goodsAndSpecDB.insertWithTransaction(goodsAndSpecList);

    }

    /**
     * Full mode makes sure the package category id is present, adding one with code "0", parent
     * "-1" and name 套餐 if the server left it out. Incremental HSJ merges with the local list,
     * while other flavors upsert through getCateById.
     */
    private void optCategory(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (download) {
            GoodsKindDB goodsKindDB = new GoodsKindDB(ApplicationUtil.getApp());
            List<GoodsKind> goodsKindList = new ArrayList<>();
            // Stays false unless a row has Constants.ID_PACKAGE_CATEGORY as its id.
            boolean seted = false;//是否设置过-9900在分类表
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                GoodsKind goodsKind = GoodsKind.json2Obj(item);
                if (goodsKind.getId() == Constants.ID_PACKAGE_CATEGORY) {
                    seted = true;
                }
                goodsKindList.add(goodsKind);
            }
            //如果没设置就手动设置-9900的数据
            if (!seted) {
                GoodsKind pGoodsKind = new GoodsKind();
                pGoodsKind.setId(Constants.ID_PACKAGE_CATEGORY);
                pGoodsKind.setCat_code("0");
                pGoodsKind.setParent_id("-1");
                pGoodsKind.setCat_name("套餐");
                goodsKindList.add(pGoodsKind);
            }
            goodsKindDB.insertWithTransaction(goodsKindList);
        } else {
            if (FlavorUtil.isHSJ() && newDataJson.length() > 0) {//先判断新数据是否存在于本地，存在更新，不存在新建，本地多余的删除
                // Local categories that match a server row are removed from this list, so whatever
                // remains after the loop is missing on the server and is deleted below.
                List<GoodsKind> localGoodsKinds = mCashierFunc.selectAll();//本地所有数据
                for (int i = 0; i < newDataJson.length(); i++) {
                    GoodsKind serverGoodKind = GoodsKind.json2Obj(newDataJson.getJSONObject(i));
                    boolean isAdd = true;
                    for (int k = 0; k < localGoodsKinds.size(); k++) {
                        GoodsKind localGoodKind = localGoodsKinds.get(k);
                        // A matched category keeps its local order_id, so local sorting survives
                        // the update.
                        if (localGoodKind.getId() == serverGoodKind.getId()) {
                            serverGoodKind.setOrder_id(localGoodKind.getOrder_id());
                            mCashierFunc.updateGoodsKind(serverGoodKind);
                            // Removing at index k is followed right away by break, so the shifted
                            // indices are never walked.
                            localGoodsKinds.remove(k);
                            isAdd = false;
                            break;
                        }
                    }
                    if (isAdd) {
                        mCashierFunc.addGoodsKind(serverGoodKind);
                    }
                }
                // Leftover local categories are deleted, except the package category. Example:
                // local {1,2,3} and server {2,4} update 2, add 4 and delete 1 and 3.
                for (GoodsKind localGoodsKind : localGoodsKinds) {
                    if (localGoodsKind.getId() != Constants.ID_PACKAGE_CATEGORY) {
                        mCashierFunc.deleteGoodsKindById("" + localGoodsKind.getId());
                    }
                }
                // The logged count includes the package category if it was left in the list.
                LogUtil.D("本地还有多少未比较的：" + localGoodsKinds.size());
            } else {
                for (int i = 0; i < newDataJson.length(); i++) {
                    JSONObject item = newDataJson.getJSONObject(i);
                    GoodsKind goodsKind = GoodsKind.json2Obj(item);
                    boolean isAdd = mCashierFunc.getCateById(goodsKind) == null;
                    if (isAdd) {
                        mCashierFunc.addGoodsKind(goodsKind);
                    } else {
                        mCashierFunc.updateGoodsKind(goodsKind);
                    }
                }
            }
        }
    }

    /**
     * Saves packages and queues photo downloads. A photo containing "http" is used as is, while
     * other paths get PosUrl.imageUrlHeader in front. Full mode queues every non-empty photo;
     * incremental mode queues only when downloadDir/photo/ has no file named after the last path
     * segment, so "img/a.png" is looked up as "a.png".
     */
    private void optPackage(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (download) {
            PackageDB packageDB = new PackageDB(ApplicationUtil.getApp());
            List<com.obberia.db.entity.Package> packageList = new ArrayList<>();

            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                com.obberia.db.entity.Package packageGoods = com.obberia.db.entity.Package.json2Obj(item);
                // A refused pool task is caught and logged, so the package is still added to the
                // list.
                try {
                    if (!BaseUtil.isNull(packageGoods.getPhoto())) {
                        if (packageGoods.getPhoto().contains("http")) {
                            executor.execute(new DownloadRunnable(packageGoods.getPhoto()));
                        } else {
                            executor.execute(new DownloadRunnable(PosUrl.imageUrlHeader + packageGoods.getPhoto()));
                        }
                    }
                } catch (Exception e) {
                    LogUtil.w("图片下载异常", e);
                }
                packageList.add(packageGoods);
            }
            packageDB.insertWithTransaction(packageList);
        } else {
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                com.obberia.db.entity.Package packageGoods = com.obberia.db.entity.Package.json2Obj(item);
                if (!BaseUtil.isNull(packageGoods.getPhoto())) {
                    String savePath = packageGoods.getPhoto().substring(packageGoods.getPhoto().lastIndexOf("/") + 1);
                    File mFile = new File(GlobalPathConfig.getDownloadDir() + "/photo/" + savePath);
                    if (!mFile.exists()) {
                        try {
                            if (packageGoods.getPhoto().contains("http")) {
                                executor.execute(new DownloadRunnable(packageGoods.getPhoto()));
                            } else {
                                executor.execute(new DownloadRunnable(PosUrl.imageUrlHeader + packageGoods.getPhoto()));
                            }
                        } catch (Exception e) {
                            LogUtil.w("图片下载异常", e);
                        }
                    }
                }
                // A null from getPackageById means a new package; otherwise it is updated in
                // place.
                boolean isAdd = mCashierFunc.getPackageById(packageGoods.getId()) == null;
                if (isAdd) {
                    mCashierFunc.addPackage(packageGoods);
                } else {
                    mCashierFunc.updatePackage(packageGoods);
                }
            }
        }

    }

    /**
     * Full mode clears package goods and inserts only rows not marked deleted. Incremental mode
     * clears the table when rows arrive, removes rows marked deleted if present, and for HSJ
     * collects the rest for a single transaction, while other flavors upsert one row at a time.
     */
    private void optGroupGoods(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (download) {
            PackageGoodsDB packageGoodsDB = new PackageGoodsDB(ApplicationUtil.getApp());
            packageGoodsDB.deleteAllData();
            List<PackageGoods> packageGoodsList = new ArrayList<>();

            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                PackageGoods packageGoods = PackageGoods.json2Obj(item);
                if (!packageGoods.isDelete()) {
                    packageGoodsList.add(packageGoods);
                }
            }
            packageGoodsDB.insertWithTransaction(packageGoodsList);
        } else {
            if (newDataJson.length() != 0) {
                PackageGoodsDB packageGoodsDB = new PackageGoodsDB(ApplicationUtil.getApp());
                packageGoodsDB.deleteAllData();
            }
            List<PackageGoods> hsjList = new ArrayList<>();//缓存后整表写入
            PackageGoodsDB packageGoodsDB = new PackageGoodsDB(ApplicationUtil.getApp());
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                PackageGoods packageGoods = PackageGoods.json2Obj(item);
                // Deleted rows are removed by id only when getPGById still finds them.
                if (packageGoods.isDelete()) {
                    boolean isThrere = mCashierFunc.getPGById(packageGoods) != null;
                    if (isThrere) {
                        mCashierFunc.deletePackageGoodsById("" + packageGoods.getId());
                    }
                } else {
                    if (FlavorUtil.isHSJ()) {
                        hsjList.add(packageGoods);
                    } else {
                        boolean isThrere = mCashierFunc.getPGById(packageGoods) != null;
                        if (isThrere) {
                            mCashierFunc.updatePackageGoods(packageGoods);
                        } else {
                            mCashierFunc.addPackageGoods(packageGoods);
                        }
                    }
                }
            }
            // The HSJ list is inserted even when it is empty; for other flavors every row was
            // already written in the loop.
            if (FlavorUtil.isHSJ()) {
                packageGoodsDB.insertWithTransaction(hsjList);
            }
        }

    }

    /**
     * Package groups: full mode skips rows marked deleted; incremental mode deletes marked rows
     * and otherwise adds when getPackGById returns null, or updates.
     */
    private void optPackageGroup(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (download) {
            PackageGroupDB packageGroupDB = new PackageGroupDB(ApplicationUtil.getApp());
            List<PackageGroup> packageGroupList = new ArrayList<>();

            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                PackageGroup packageGroup = PackageGroup.json2Obj(item);
                if (!packageGroup.isDelete()) {
                    packageGroupList.add(packageGroup);
                }

            }
            packageGroupDB.insertWithTransaction(packageGroupList);
        } else {
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                PackageGroup packageGroup = PackageGroup.json2Obj(item);
                if (packageGroup.isDelete()) {
                    mCashierFunc.deletePackageGroup(packageGroup);
                } else {
                    boolean isThrere = mCashierFunc.getPackGById(packageGroup) == null;
                    if (isThrere) {
                        mCashierFunc.addPackageGroup(packageGroup);
                    } else {
                        mCashierFunc.updatePackageGroup(packageGroup);
                    }
                }
            }
        }

    }

    /**
     * Diet promotions use com.obberia.db.entity.Promotion, not the hsj Promotion imported above;
     * incremental mode adds when getPromotionById returns null and updates otherwise.
     */
    private void optDietPromotion(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (download) {
            PromotionDB promotionDB = new PromotionDB(ApplicationUtil.getApp());
            List<com.obberia.db.entity.Promotion> promotionList = new ArrayList<>();

            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                promotionList.add(com.obberia.db.entity.Promotion.json2Obj(item));
            }
            promotionDB.insertWithTransaction(promotionList);
        } else {
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                com.obberia.db.entity.Promotion promotion = com.obberia.db.entity.Promotion.json2Obj(item);
                boolean isThrere = mCashierFunc.getPromotionById(promotion) == null;
                if (isThrere) {
                    mCashierFunc.addPromotion(promotion);
                } else {
                    mCashierFunc.updatePromotion(promotion);
                }
            }
        }
    }

    /**
     * Buy-and-give promotions: bulk insert in full mode, lookup via getPBGById then add or update
     * in incremental mode.
     */
    private void optBuyGive(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (download) {
            PromotionBuyAndGiveDB promotionBuyAndGiveDB = new PromotionBuyAndGiveDB(ApplicationUtil.getApp());
            List<PromotionBuyAndGive> promBGList = new ArrayList<>();

            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                promBGList.add(PromotionBuyAndGive.json2Obj(item));
            }
            promotionBuyAndGiveDB.insertWithTransaction(promBGList);
        } else {
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                PromotionBuyAndGive promotionBuyAndGive = PromotionBuyAndGive.json2Obj(item);
                boolean isThrere = mCashierFunc.getPBGById(promotionBuyAndGive) == null;
                if (isThrere) {
                    mCashierFunc.addPromotionBuyAndGive(promotionBuyAndGive);
                } else {
                    mCashierFunc.updatePromotionBuyAndGive(promotionBuyAndGive);
                }
            }
        }

    }

    /**
     * Multi-discount promotions follow the same full-insert or lookup-and-upsert split, keyed by
     * getPMDById.
     */
    private void optProDiscount(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (download) {
            PromotionMuchDiscountDB promotionMuchDiscountDB = new PromotionMuchDiscountDB(ApplicationUtil.getApp());
            List<PromotionMuchDiscount> promotionMuchDiscountList = new ArrayList<>();

            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                promotionMuchDiscountList.add(PromotionMuchDiscount.json2Obj(item));
            }
            promotionMuchDiscountDB.insertWithTransaction(promotionMuchDiscountList);
        } else {
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                PromotionMuchDiscount promotionMuchDiscount = PromotionMuchDiscount.json2Obj(item);
                boolean isThrere = mCashierFunc.getPMDById(promotionMuchDiscount) == null;
                if (isThrere) {
                    mCashierFunc.addPromotionMuchDiscount(promotionMuchDiscount);
                } else {
                    mCashierFunc.updatePromotionMuchDiscount(promotionMuchDiscount);
                }
            }
        }
    }

    /**
     * Satisfy-reduce promotions: getPSRById returning null leads to addPromotionSR, otherwise
     * updatePromotionSR.
     */
    private void optManJian(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (download) {
            PromotionSatisfyReduceDB promotionSatisfyReduceDB = new PromotionSatisfyReduceDB(ApplicationUtil.getApp());
            List<PromotionSatisfyReduce> promotionSatisfyReduceList = new ArrayList<>();

            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                promotionSatisfyReduceList.add(PromotionSatisfyReduce.json2Obj(item));
            }
            promotionSatisfyReduceDB.insertWithTransaction(promotionSatisfyReduceList);
        } else {
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                PromotionSatisfyReduce promotionSatisfyReduce = PromotionSatisfyReduce.json2Obj(item);
                boolean isThrere = mCashierFunc.getPSRById(promotionSatisfyReduce) == null;
                if (isThrere) {
                    mCashierFunc.addPromotionSR(promotionSatisfyReduce);
                } else {
                    mCashierFunc.updatePromotionSR(promotionSatisfyReduce);
                }
            }
        }

    }

    /**
     * Each array element is an object whose keys are employee ids and whose values are arrays of
     * authority keys; every pair becomes one row. {"12":["a","b"]} gives (12,"a") and (12,"b"). A
     * key that is not numeric makes Integer.parseInt throw NumberFormatException. The same path is
     * used in both modes.
     */
    private void optRes(JSONArray newDataJson, CashierFunc mCashierFunc, int flag) throws Exception {

        // Only the first page clears, so later pages build up in the table.
        if (flag == 1) {//如果是分页的起始页需清空数据
            mCashierFunc.deleteEmployeePosRData();
        }
        AuthAndUserRDB authAndUserRDB = new AuthAndUserRDB(ApplicationUtil.getApp());
        List<AuthAndUserR> authAndUserList = new ArrayList<>();

        for (int i = 0; i < newDataJson.length(); i++) {
            JSONObject item = newDataJson.getJSONObject(i);
            Iterator<String> keys = item.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONArray auth = item.getJSONArray(key);
                LogUtil.D("auth size:" + auth.length());
                for (int k = 0; k < auth.length(); k++) {
                    AuthAndUserR authAndUserR = new AuthAndUserR();
                    authAndUserR.setEmployeeId(Integer.parseInt(key));
                    authAndUserR.setPosAuthorityKey(auth.getString(k));
                    authAndUserList.add(authAndUserR);
                }
            }
        }
        authAndUserRDB.insertWithTransaction(authAndUserList);

    }

    /**
     * POS authorities: bulk insert in full mode; in incremental mode getPosAuthById returning null
     * means add, otherwise update.
     */
    private void optPosAuthority(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (download) {
            PosAuthDB posAuthDB = new PosAuthDB(ApplicationUtil.getApp());
            List<PosAuthority> posAuthList = new ArrayList<>();

            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                posAuthList.add(PosAuthority.json2Obj(item));
            }
            posAuthDB.insertWithTransaction(posAuthList);
        } else {
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                PosAuthority posAuthority = PosAuthority.json2Obj(item);
                boolean isThrere = mCashierFunc.getPosAuthById(posAuthority) == null;
                if (isThrere) {
                    mCashierFunc.addPosAuth(posAuthority);
                } else {
                    mCashierFunc.updatePosAuth(posAuthority);
                }
            }
        }

    }

    /**
     * Full mode bulk-inserts payments without clearing. Incremental mode clears payments when rows
     * arrive, then sends each row through getPaymentById and addPayment or updatePayment.
     */
    private void optPayment(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (download) {
            PaymentDB paymentDB = new PaymentDB(ApplicationUtil.getApp());
            List<Payment> paymentList = new ArrayList<>();

            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                paymentList.add(Payment.json2Obj(item));
            }
            paymentDB.insertWithTransaction(paymentList);
        } else {
            if (newDataJson.length() != 0) {
                PaymentDB paymentDB = new PaymentDB(ApplicationUtil.getApp());
                paymentDB.deleteAllDate();
            }
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                Payment payment = Payment.json2Obj(item);
                boolean isThrere = mCashierFunc.getPaymentById(payment.getId()) == null;
                if (isThrere) {
                    mCashierFunc.addPayment(payment);
                } else {
                    mCashierFunc.updatePayment(payment);
                }
            }
        }
    }

    /**
     * Full mode inserts branches and writes the first one's tenant and branch ids into the Pos
     * record. Incremental mode upserts each branch, compares non-HSJ branches with the stored
     * version to detect switches, and writes tenant ids only while the stored Pos tenant id is 0.
     */
    private void optBranch(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (download) {
            //添加商户信息
            BranchDB branchDB = new BranchDB(ApplicationUtil.getApp());
            List<Branch> branchList = new ArrayList<>();

            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                branchList.add(Branch.json2Obj(item));
            }
            branchDB.insertWithTransaction(branchList);

            if (!branchList.isEmpty()) {
                PosDB posDB = new PosDB(ApplicationUtil.getApp());
                // Runs only when at least one branch was parsed, and uses the first branch in the
                // response order.
                posDB.updateTenantID(branchList.get(0).getTenantId(), branchList.get(0).getId());
            }
        } else {
            List<Branch> branchList = new ArrayList<>();
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                Branch branch = Branch.json2Obj(item);
                branchList.add(branch);
                // The stored branch is fetched before the add or update, so the comparisons below
                // see the earlier values.
                Branch oldBranch = mCashierFunc.getBranchById(branch);
                boolean isThrere = oldBranch == null;
                if (isThrere) {
                    mCashierFunc.addBranch(branch);
                } else {
                    mCashierFunc.updateBranch(branch);
                }
                if (!FlavorUtil.isHSJ()) {
                    // A changed IsUseHqGoods value wipes goods and related tables and resets their
                    // sync markers through clearGoods, then sets goodsSwitch.
                    if (oldBranch != null && branch.getIsUseHqGoods() != oldBranch.getIsUseHqGoods()) {//总部菜品模式切换后清空商品数据并重置同步时间
                        LogUtil.I("总部菜品切换：" + branch.getIsUseHqGoods());
                        clearGoods();
                        goodsSwitch = true;
                    }
                    // A change counts when at least one side's business value is not null by
                    // BaseUtil.isNull and the two strings differ; if both are null by that check,
                    // nothing happens.
                    if (oldBranch != null && (!BaseUtil.isNull(branch.getBussiness()) || !BaseUtil.isNull(oldBranch.getBussiness()))
                            && !TextUtils.equals(branch.getBussiness(), oldBranch.getBussiness())) {
                        LogUtil.I("业态已经切换");
                        busChange = true;
                        BaseUtil.saveSystemConfig(3, 1);
                    }
                }
                // Checked inside the loop after each branch; once the tenant id is non-zero, later
                // passes change nothing.
                if (!branchList.isEmpty()) {
                    PosDB posDB = new PosDB(ApplicationUtil.getApp());
                    if (posDB.getPosTentId() == 0) {
                        posDB.updateTenantID(branchList.get(0).getTenantId(), branchList.get(0).getId());
                    }
                }
            }
            // The same tenant-id check is repeated after the loop, still gated on the stored id
            // being 0.
            if (!branchList.isEmpty()) {
                PosDB posDB = new PosDB(ApplicationUtil.getApp());
                if (posDB.getPosTentId() == 0) {
                    posDB.updateTenantID(branchList.get(0).getTenantId(), branchList.get(0).getId());
                }
            }
        }
    }

    /**
     * Deletes goods, barcodes, packages, package goods, package groups, specs, spec groups and
     * goods-spec relations, then sets the download time for each of those eight table names to one
     * fixed timestamp string.
     */
    private void clearGoods() {
        Application app = ApplicationUtil.getApp();
        GoodsDB goodsDB = new GoodsDB(app);
        goodsDB.delAll();
        GoodsBarcodeDB goodsBarcodeDB = new GoodsBarcodeDB(app);
        goodsBarcodeDB.delAll();
        PackageDB packageDB = new PackageDB(app);
        packageDB.delAll();
        PackageGoodsDB packageGoodsDB = new PackageGoodsDB(app);
        packageGoodsDB.delAll();
        PackageGroupDB packageGroupDB = new PackageGroupDB(app);
        packageGroupDB.delAll();
        GoodsSpecDB goodsSpecDB = new GoodsSpecDB(app);
        goodsSpecDB.delAll();
        SpecGroupDB specGroupDB = new SpecGroupDB(app);
        specGroupDB.delAll();
        GoodsAndSpecDB goodsAndSpecDB = new GoodsAndSpecDB(app);
        goodsAndSpecDB.delAll();
        // The table-name strings must match the names used for stored download times, or those
        // markers are not reset.
        CashierFunc.newInstance().updateDownloadTime("1900-01-01 10:32:49", "Goods");
        CashierFunc.newInstance().updateDownloadTime("1900-01-01 10:32:49", "GoodsBarCodeR");
        CashierFunc.newInstance().updateDownloadTime("1900-01-01 10:32:49", "Package");
        CashierFunc.newInstance().updateDownloadTime("1900-01-01 10:32:49", "GroupGoods");
        CashierFunc.newInstance().updateDownloadTime("1900-01-01 10:32:49", "PackageGroup");
        CashierFunc.newInstance().updateDownloadTime("1900-01-01 10:32:49", "GoodsSpec");
        CashierFunc.newInstance().updateDownloadTime("1900-01-01 10:32:49", "SpecGroup");
        CashierFunc.newInstance().updateDownloadTime("1900-01-01 10:32:49", "GoodsSpecR");
    }

    /**
     * HSJ with rows replaces member grades and uses each row's index as its id, so three grades
     * get ids 0, 1 and 2, then returns. Other cases use the usual full-insert or lookup-and-upsert
     * split.
     */
    private void optVipType(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {

        //整表替换会员等级
        if (FlavorUtil.isHSJ() && newDataJson.length() != 0) {
            MemberGradeDB memberGradeDB = new MemberGradeDB(ApplicationUtil.getApp());
            memberGradeDB.deleteAData("");
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                // put changes the parsed JSON object itself before it is mapped, overwriting any
                // id the server sent.
                item.put("id", i);//用序号作为id
                mCashierFunc.addMemGrade(MemGrade.json2Obj(item));
            }
            return;
        }
        if (download) {
            MemberGradeDB memberGradeDB = new MemberGradeDB(ApplicationUtil.getApp());
            List<MemGrade> memGradeList = new ArrayList<>();

            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                memGradeList.add(MemGrade.json2Obj(item));
            }
            memberGradeDB.insertWithTransaction(memGradeList);
        } else {
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                MemGrade memGrade = MemGrade.json2Obj(item);
                boolean isThrere = mCashierFunc.getMGById(memGrade) == null;
                if (isThrere) {
                    mCashierFunc.addMemGrade(memGrade);
                } else {
                    mCashierFunc.updateMemGrade(memGrade);
                }
            }
        }

    }

    /**
     * User logs: bulk insert in full mode; in incremental mode getUserLogById returning null leads
     * to addAUserLog, otherwise updateUserLog.
     */
    private void optUserLog(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (download) {
            UserLogDB userLogDB = new UserLogDB(ApplicationUtil.getApp());
            List<UserLog> userLogList = new ArrayList<>();

            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                userLogList.add(UserLog.json2Obj(item));
            }
            userLogDB.insertWithTransaction(userLogList);
        } else {
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                UserLog memGrade = UserLog.json2Obj(item);
                boolean isThrere = mCashierFunc.getUserLogById(memGrade) == null;
                if (isThrere) {
                    mCashierFunc.addAUserLog(memGrade);
                } else {
                    mCashierFunc.updateUserLog(memGrade);
                }
            }
        }

    }

    /**
     * Give-back reasons: bulk insert, or a getGBRById lookup that decides between add and update.
     */
    private void optGiveBackReason(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (download) {
            GiveBackReasonDB giveBackReasonDB = new GiveBackReasonDB(ApplicationUtil.getApp());
            List<GiveBackReason> giveBackReasonList = new ArrayList<>();

            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                giveBackReasonList.add(GiveBackReason.json2Obj(item));
            }
            giveBackReasonDB.insertWithTransaction(giveBackReasonList);
        } else {
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                GiveBackReason giveBackReason = GiveBackReason.json2Obj(item);
                boolean isThrere = mCashierFunc.getGBRById(giveBackReason) == null;
                if (isThrere) {
                    mCashierFunc.addGiveBackReason(giveBackReason);
                } else {
                    mCashierFunc.updateGiveBackReason(giveBackReason);
                }
            }
        }

    }

    /**
     * Dish menus: bulk insert, or add when getMenuById returns null and update otherwise.
     */
    private void optMenu(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (download) {
            MenuDB menuDB = new MenuDB(ApplicationUtil.getApp());
            List<DishMenu> menuList = new ArrayList<>();

            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                menuList.add(DishMenu.json2Obj(item));
            }
            menuDB.insertWithTransaction(menuList);
        } else {
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                DishMenu menu = DishMenu.json2Obj(item);
                boolean isThrere = mCashierFunc.getMenuById(menu) == null;
                if (isThrere) {
                    mCashierFunc.addMenu(menu);
                } else {
                    mCashierFunc.updateMenu(menu);
                }
            }
        }
    }

    /**
     * Menu-goods relations: bulk insert, or add and update decided by getMenuGoodsById.
     */
    private void optMenuGoods(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (download) {
            MenuGoodsDB menuGoodsDB = new MenuGoodsDB(ApplicationUtil.getApp());
            List<MenuGoods> menuGoodsList = new ArrayList<>();

            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                menuGoodsList.add(MenuGoods.json2Obj(item));
            }
            menuGoodsDB.insertWithTransaction(menuGoodsList);
        } else {
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                MenuGoods menuGoods = MenuGoods.json2Obj(item);
                boolean isThrere = mCashierFunc.getMenuGoodsById(menuGoods) == null;
                if (isThrere) {
                    mCashierFunc.addMenuGoods(menuGoods);
                } else {
                    mCashierFunc.updateMenuGoods(menuGoods);
                }
            }
        }
    }

    /**
     * Areas are written straight through BranchAreaDB in both modes; incremental mode uses
     * existArea to choose between updateAData and insertAData.
     */
    private void optBranchArea(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        BranchAreaDB branchAreaDB = new BranchAreaDB(ApplicationUtil.getApp());
        if (download) {
            List<BranchArea> branchAreas = new ArrayList<>();

            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                branchAreas.add(BranchArea.json2Obj(item));
            }
            branchAreaDB.insertWithTransaction(branchAreas);
        } else {
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                BranchArea area = BranchArea.json2Obj(item);
                boolean isThrere = branchAreaDB.existArea(area.getId());
                if (isThrere) {//若存在就更新
                    branchAreaDB.updateAData(area);
                } else {
                    branchAreaDB.insertAData(area);
                }
            }
        }
    }

    /**
     * Tables are written through BranchTableDB; in incremental mode an existing table keeps its
     * local status and join code, and only the other fields come from the server.
     */
    private void optBranchTable(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        BranchTableDB branchTableDB = new BranchTableDB(ApplicationUtil.getApp());
        if (download) {
            List<BranchTable> branchTables = new ArrayList<>();

            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                branchTables.add(BranchTable.json2Obj(item));
            }
            branchTableDB.insertWithTransaction(branchTables);
        } else {
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                BranchTable tables = BranchTable.json2Obj(item);
                boolean isThrere = branchTableDB.existTable(tables.getId());
                if (isThrere) {//若存在就更新
                    BranchTable localTable = branchTableDB.selectDataByID(String.valueOf(tables.getId()));//这里提取出本地保存的桌台状态和就餐码
                    // If the existence check passed but selectDataByID finds nothing, the server's
                    // status and join code are stored unchanged.
                    if (localTable != null) {
                        tables.setTable_status(localTable.getTable_status());//保留本地桌台状态
                        tables.setJoinCode(localTable.getJoinCode());//保留本地就餐码
                    }
                    branchTableDB.updateAData(tables);
                } else {
                    branchTableDB.insertAData(tables);
                }
            }
        }
    }

    /**
     * Special-price promotions: bulk insert, or add when getPSById returns null and update
     * otherwise.
     */
    private void optProSpe(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (download) {
            PromotionSpecialDB promotionSpecialDB = new PromotionSpecialDB(ApplicationUtil.getApp());
            List<PromotionSpecial> promotionSpecialList = new ArrayList<>();

            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                promotionSpecialList.add(PromotionSpecial.json2Obj(item));
            }
            promotionSpecialDB.insertWithTransaction(promotionSpecialList);
        } else {
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                PromotionSpecial PromotionSpecial = com.obberia.db.entity.PromotionSpecial.json2Obj(item);
                boolean isThrere = mCashierFunc.getPSById(PromotionSpecial) == null;
                if (isThrere) {
                    mCashierFunc.addPromotionSpecial(PromotionSpecial);
                } else {
                    mCashierFunc.updatePromotionSpecial(PromotionSpecial);
                }
            }
        }
    }

    /**
     * Total-reduce promotions: bulk insert, or add and update decided by getPTRById.
     */
    private void optProTR(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (download) {
            PromotionTotalReduceDB promotionTotalReduceDB = new PromotionTotalReduceDB(ApplicationUtil.getApp());
            List<PromotionTotalReduce> promotionTotalReduceList = new ArrayList<>();

            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                promotionTotalReduceList.add(PromotionTotalReduce.json2Obj(item));
            }
            promotionTotalReduceDB.insertWithTransaction(promotionTotalReduceList);
        } else {
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                PromotionTotalReduce promotionTotalReduce = PromotionTotalReduce.json2Obj(item);
                boolean isThrere = mCashierFunc.getPTRById(promotionTotalReduce) == null;
                if (isThrere) {
                    mCashierFunc.addPromotionTotalReduce(promotionTotalReduce);
                } else {
                    mCashierFunc.updatePromotionTotalReduce(promotionTotalReduce);
                }
            }
        }
    }

    /**
     * Clears the kitchen-print goods list first. In full mode the list stays empty. In incremental
     * mode only goods added in this call are appended, while updated goods are not. Photo
     * downloads follow the same rules as optPackage.
     */
    private void optGoods(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        GoodsDataForKitchenPrintUtils.getInstance().getGoods().clear();//清空商品列表
        if (download) {  //全量同步
            GoodsDB goodsDB = new GoodsDB(ApplicationUtil.getApp());
            List<Goods> goodsList = new ArrayList<>();

            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                Goods goods = Goods.json2Obj(item);
                if (!BaseUtil.isNull(goods.getPhoto())) {
                    try {
                        if (goods.getPhoto().contains("http")) {
                            executor.execute(new DownloadRunnable(goods.getPhoto()));
                        } else {
                            executor.execute(new DownloadRunnable(PosUrl.imageUrlHeader + goods.getPhoto()));
                        }
                    } catch (Exception e) {
                        LogUtil.w("图片下载异常", e);
                    }
                }
                goodsList.add(goods);
            }
            goodsDB.insertWithTransaction(goodsList);
        } else {
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                Goods goods = Goods.json2Obj(item);
                if (!BaseUtil.isNull(goods.getPhoto())) {
                    String savePath = goods.getPhoto().substring(goods.getPhoto().lastIndexOf("/") + 1);
                    File mFile = new File(GlobalPathConfig.getDownloadDir() + "/photo/" + savePath);
                    if (!mFile.exists()) {
                        try {
                            if (goods.getPhoto().contains("http")) {
                                executor.execute(new DownloadRunnable(goods.getPhoto()));
                            } else {
                                executor.execute(new DownloadRunnable(PosUrl.imageUrlHeader + goods.getPhoto()));
                            }
                        } catch (Exception e) {
                            LogUtil.w("图片下载异常", e);
                        }
                    }
                }
                // The lookup goes through getGoodsByGoodsIdExportIsDelete, and its result serves
                // both as the existence check and as the old values for the weighing comparison.
                Goods goods1 = mCashierFunc.getGoodsByGoodsIdExportIsDelete(goods.getId());
                boolean isThrere = goods1 == null;
                if (isThrere) {
                    mCashierFunc.addGoods(goods);
                    GoodsDataForKitchenPrintUtils.getInstance().getGoods().add(goods);
                } else {
                    mCashierFunc.updateGoods(goods);
                    // When a stored goods item changes from to_weigh 0 to 1, delGuqing is called
                    // with its id.
                    if (goods1.getTo_weigh() == 0 && goods.getTo_weigh() == 1) {
                        mCashierFunc.delGuqing(String.valueOf(goods1.getId()));
                    }
                }
            }
        }

    }

    /**
     * Quantity promotions are written through QuantityPromotionDB: one transaction in full mode,
     * isExist by id then update or insert in incremental mode.
     */
    private void optQuantityPromotion(JSONArray newDataJson) throws Exception {
        QuantityPromotionDB qpDb = new QuantityPromotionDB(ApplicationUtil.getApp());
        if (download) {
            List<QuantityPromotion> qpList = new ArrayList<>();
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                QuantityPromotion qp = QuantityPromotion.json2Obj(item);
                qpList.add(qp);
            }
            qpDb.insertWithTransaction(qpList);
        } else {
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                QuantityPromotion newQP = QuantityPromotion.json2Obj(item);
                if (qpDb.isExist(newQP.getId())) {
                    qpDb.update(newQP);
                } else {
                    qpDb.insert(newQP);
                }
            }
        }
    }

    /**
     * Incremental mode gathers the distinct promotion ids in the response, deletes every stored
     * row for those promotions, then inserts the new rows. Rows for promotions 5, 5 and 7 remove
     * all stored rows of 5 and 7 before three inserts. Full mode only inserts.
     */
    private void optHPromotionGoodsR(JSONArray newDataJson) throws Exception {
        DietPromotionGoodsRDb hpgrDb = new DietPromotionGoodsRDb(ApplicationUtil.getApp());
        if (download) {
            List<DietPromotionGoodsR> hpgrList = new ArrayList<>();
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                DietPromotionGoodsR hpgr = DietPromotionGoodsR.json2Obj(item);
                hpgrList.add(hpgr);
            }
            hpgrDb.insertWithTransaction(hpgrList);
        } else {
            List<DietPromotionGoodsR> hpgrList = new ArrayList<>();
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                DietPromotionGoodsR hpgr = DietPromotionGoodsR.json2Obj(item);
                hpgrList.add(hpgr);
            }
            // A HashSet drops repeated promotion ids, so each promotion is deleted once.
            Set<Integer> promotionIds = new HashSet<>();
            for (DietPromotionGoodsR hpgr : hpgrList) {
                promotionIds.add(hpgr.getpId());
            }
            hpgrDb.delByPromotionId(promotionIds);
            hpgrDb.insertWithTransaction(hpgrList);
        }
    }

    /**
     * The raw array and the download flag go to GoodsDB.insertGoods2, with no photo downloads and
     * no kitchen-print list handling here.
     */
    private void optHsjGoods(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        GoodsDB goodsDB = new GoodsDB(ApplicationUtil.getApp());
        goodsDB.insertGoods2(newDataJson, download);
    }

    /**
     * Pool task that saves one image into the photo folder under
     * GlobalPathConfig.getDownloadDir(). Failures are logged with a fixed message, and the
     * exception itself is not written to the log.
     */
    private class DownloadRunnable implements Runnable {
        private String imageUrl;

        public DownloadRunnable(String str) {
            this.imageUrl = str;
        }

        @Override
        public void run() {
            try {
                DownLoadTask.downFile(GlobalPathConfig.getDownloadDir() + "/photo", imageUrl);
            } catch (Exception e) {
                LogUtil.I("下载图片异常");
            }
        }
    }

    /**
     * Turns the Data text into UTF-8 bytes for Base64 decoding; parseJson has already rejected
     * empty Data with BaseUtil.isNull.
     */
    private byte[] getBytesUtf8(String string) {
        return getBytes(string, Charset.forName("UTF-8"));
    }

    /**
     * A null string gives null instead of throwing; otherwise it returns the string's bytes in the
     * given charset.
     */
    private byte[] getBytes(String string, Charset charset) {
        if (string == null) {
            return null;
        }
        return string.getBytes(charset);
    }

    /**
     * Paged goods-spec-group relations: an empty page does nothing, even when flag is 1. A
     * non-empty first page clears the table before inserting, and later pages append.
     */
    private void optGoodSpecGroupR(JSONArray newDataJson, int flag) throws Exception {
        if (newDataJson.length() != 0) {
            GoodsSpecGroupDB goodSpecGroupDB = new GoodsSpecGroupDB(ApplicationUtil.getApp());
            if (flag == 1) {
                goodSpecGroupDB.deleteAData("");
            }

            Gson gson = new Gson();
            List<GoodsSpecGroupR> goodSpecGroupRList = gson.fromJson(newDataJson.toString(), new TypeToken<List<GoodsSpecGroupR>>() {
            }.getType());
            goodSpecGroupDB.insertAData(goodSpecGroupRList);
        }
    }

    /**
     * Paged category rows for this table: the first non-empty page clears the table, and every
     * non-empty page appends its rows through insertAData.
     */
    private void optWemaCatetory(JSONArray newDataJson, int flag) throws Exception {
        if (newDataJson.length() != 0) {
            WemaCatetoryDB wemaCatetoryDB = new WemaCatetoryDB(ApplicationUtil.getApp());
            if (flag == 1) {
                wemaCatetoryDB.deleteAData("");
            }
            Gson gson = new Gson();
            List<WemaCatetory> wemaCatetoryList = gson.fromJson(newDataJson.toString(), new TypeToken<List<WemaCatetory>>() {
            }.getType());
            wemaCatetoryDB.insertAData(wemaCatetoryList);
        }
    }

    /**
     * QR food order settings: bulk insert, or add when getQrFoodOrderSetById returns null and
     * update otherwise.
     */
    private void optQrFoodOrderSet(JSONArray newDataJson, CashierFunc mCashierFunc) throws Exception {
        if (download) {
            QrFoodOrderSetDB qrFoodOrderSetDB = new QrFoodOrderSetDB(ApplicationUtil.getApp());
            List<QrFoodOrderSet> qrFoodOrderSetList = new ArrayList<>();

            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                qrFoodOrderSetList.add(QrFoodOrderSet.json2Obj(item));
            }
            qrFoodOrderSetDB.insertWithTransaction(qrFoodOrderSetList);
        } else {
            for (int i = 0; i < newDataJson.length(); i++) {
                JSONObject item = newDataJson.getJSONObject(i);
                QrFoodOrderSet qrFoodOrderSet = QrFoodOrderSet.json2Obj(item);
                boolean isThrere = mCashierFunc.getQrFoodOrderSetById(qrFoodOrderSet.getId()) == null;
                if (isThrere) {
                    mCashierFunc.addQrFoodOrderSet(qrFoodOrderSet);
                } else {
                    mCashierFunc.updateQrFoodOrderSet(qrFoodOrderSet);
                }
            }
        }
    }

    /**
     * Incremental mode matches a scale first by scaleId, then by IP, and inserts only when neither
     * matches. A scale with a new id but a known IP updates the row that has that IP.
     */
    private void optScaleInfo(JSONArray arrayData) throws Exception {
        BarcodeWeighterDb barcodeWeighterDb = new BarcodeWeighterDb(ApplicationUtil.getApp());
        if (download) {
            List<BwConfig> list = new ArrayList<>();
            for (int i = 0; i < arrayData.length(); i++) {
                JSONObject item = arrayData.getJSONObject(i);
                list.add(BwConfig.json2Obj(item));
            }
            barcodeWeighterDb.insertWithTransaction(list);
        } else {
            for (int i = 0; i < arrayData.length(); i++) {
                JSONObject item = arrayData.getJSONObject(i);
                BwConfig bwConfig = BwConfig.json2Obj(item);
                if (barcodeWeighterDb.isExist(bwConfig.getScaleId())) {
                    LogUtil.D("+++scaleID 相同");
                    barcodeWeighterDb.updateByScaleId(bwConfig);
                } else if (barcodeWeighterDb.isIpExist(bwConfig.getIp())) {
                    LogUtil.D("+++IP 相同");
                    barcodeWeighterDb.updateByScaleIp(bwConfig);
                } else {
                    LogUtil.D("+++insert scale");
                    barcodeWeighterDb.insert(bwConfig);
                }
            }
        }


        //处理条码秤信息
    }

    /**
     * Scale-category relations are matched on scale id plus category id as a string; a match is
     * updated, anything else is inserted.
     */
    private void optScaleCategory(JSONArray arrayData) throws Exception {
        ScaleCategoryRDb scaleCategoryRDb = new ScaleCategoryRDb(ApplicationUtil.getApp());
        if (download) {
            List<ScaleCategoryR> list = new ArrayList<>();
            for (int i = 0; i < arrayData.length(); i++) {
                JSONObject item = arrayData.getJSONObject(i);
                list.add(ScaleCategoryR.json2Obj(item));
            }
            scaleCategoryRDb.insertWithTransaction(list);
        } else {
            for (int i = 0; i < arrayData.length(); i++) {
                JSONObject item = arrayData.getJSONObject(i);
                ScaleCategoryR r = ScaleCategoryR.json2Obj(item);
                if (scaleCategoryRDb.isExist(r.getSacleId(), String.valueOf(r.getCategoryId())))
                    scaleCategoryRDb.updateByScaleIdAndCategoryId(r);
                else
                    scaleCategoryRDb.insert(r);
            }
        }
        //处理称和分类中间表的信息
    }

    /**
     * Scale-goods relations are matched on scale id plus goods id as a string.
     */
    private void optScaleGoods(JSONArray arrayData) throws Exception {
        ScaleGoodsRDb scaleGoodsRDb = new ScaleGoodsRDb(ApplicationUtil.getApp());
        if (download) {
            List<ScaleGoodsR> list = new ArrayList<>();
            for (int i = 0; i < arrayData.length(); i++) {
                JSONObject item = arrayData.getJSONObject(i);
                list.add(ScaleGoodsR.json2Obj(item));
            }
            scaleGoodsRDb.insertWithTransaction(list);
        } else {
            for (int i = 0; i < arrayData.length(); i++) {
                JSONObject item = arrayData.getJSONObject(i);
                ScaleGoodsR r = ScaleGoodsR.json2Obj(item);
                if (scaleGoodsRDb.isExist(r.getScaleId(), String.valueOf(r.getGoodsId())))
                    scaleGoodsRDb.updateByScaleIdAndGoodsId(r);
                else
                    scaleGoodsRDb.insert(r);
            }
        }
        //处理称和商品的中间表
    }

    /**
     * Scale-supplier relations: bulk insert, or update and insert matched on scale id plus
     * supplier id as a string.
     */
    private void optScaleSupplier(JSONArray arrayData) throws Exception {
        //处理秤和供应商中间表
        ScaleSupplierRDb db = new ScaleSupplierRDb(ApplicationUtil.getApp());
        if (download) {
            List<ScaleSupplierR> list = new ArrayList<>();
            for (int i = 0; i < arrayData.length(); i++) {
                JSONObject item = arrayData.getJSONObject(i);
                list.add(ScaleSupplierR.json2Obj(item));
            }
            db.insertWithTransaction(list);
        } else {
            for (int i = 0; i < arrayData.length(); i++) {
                JSONObject item = arrayData.getJSONObject(i);
                ScaleSupplierR r = ScaleSupplierR.json2Obj(item);
                if (db.isExist(r.getScaleId(), String.valueOf(r.getSupplierId())))
                    db.updateByScaleIdAndSupplierId(r);
                else
                    db.insert(r);
            }
        }

    }

    /**
     * Scale hot-key relations are matched on scale id plus goods id as a string.
     */
    private void optScaleHotKey(JSONArray arrayData) throws Exception {
        ScaleHotKeyRDb db = new ScaleHotKeyRDb(ApplicationUtil.getApp());
        if (download) {
            List<ScaleHotKeyR> list = new ArrayList<>();
            for (int i = 0; i < arrayData.length(); i++) {
                JSONObject item = arrayData.getJSONObject(i);
                list.add(ScaleHotKeyR.json2Obj(item));
            }
            db.insertWithTransaction(list);
        } else {
            for (int i = 0; i < arrayData.length(); i++) {
                JSONObject item = arrayData.getJSONObject(i);
                ScaleHotKeyR r = ScaleHotKeyR.json2Obj(item);
                if (db.isExist(r.getSacleId(), String.valueOf(r.getGoodsId())))
                    db.updateByScaleIdAndGoodsId(r);
                else
                    db.insert(r);
            }
        }//秤和热销中间表

    }

    /**
     * Stops at the first row that is not deleted and whose packageName is isDistributeScale. A
     * config of "1" stores "1", and any other value stores "0". With no such row, the stored
     * setting is left as it is.
     */
    private void optPosConfig(JSONArray arrayData) throws Exception {
        LogUtil.D("PosCOnfig表信息：" + arrayData.toString());
        for (int i = 0; i < arrayData.length(); i++) {
            JSONObject item = arrayData.getJSONObject(i);
            String packageName = item.getString("packageName");
            String config = item.getString("config");
            boolean isDeleted = item.getBoolean("isDeleted");
            if (!isDeleted && "isDistributeScale".equals(packageName)) {
                PosDB posDB = new PosDB(ApplicationUtil.getApp());
                if ("1".equals(config)) {//是否开通条码秤配置信息
                    posDB.updateDownPlu("1");
                } else {
                    posDB.updateDownPlu("0");
                }
                break;
            }
        }
    }


    /**
     * The core size equals the CPU count and the maximum is twice that plus one; idle extra
     * threads end after 30 seconds. On 4 cores, 4 threads run first, then up to 128 tasks wait,
     * then the pool grows to 9 threads. A further task is refused with RejectedExecutionException
     * under AbortPolicy.
     */
    private ExecutorService createSafeThreadPool() {
        int cpuCount = Runtime.getRuntime().availableProcessors(); //cpu核数

        return new ThreadPoolExecutor(cpuCount,//核心线程数
                cpuCount * 2 + 1,   //池中允许的最大线程数
                30L,//多余的空闲线程的最大存活时间 超过超过核心线程数量的空闲线程在到达这个值后就会被销毁
                TimeUnit.SECONDS, //单位
                new LinkedBlockingQueue<Runnable>(128), //工作队列
                Executors.defaultThreadFactory(),//默认线程工厂 用来创建线程
                new ThreadPoolExecutor.AbortPolicy() //拒绝策略
        );


    }
}
