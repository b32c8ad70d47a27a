package com.obberia.db;
import android.content.Context;
import com.obberia.bean.NewScreenBean;
import com.obberia.db.dao.BranchMenuDB;
import com.obberia.db.dao.CustomBillPrintDB;
import com.obberia.db.dao.GiveBackReasonDB;
import com.obberia.db.dao.GoodsBarcodeDB;
import com.obberia.db.dao.GoodsCupPriceDB;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.dao.GoodsKindDB;
import com.obberia.db.dao.GoodsSpecDB;
import com.obberia.db.dao.GoodsSpecGroupDB;
import com.obberia.db.dao.GoodsUnitDB;
import com.obberia.db.dao.PackageDB;
import com.obberia.db.dao.PosOptDB;
import com.obberia.db.dao.SalesAndPaymentDB;
import com.obberia.db.dao.SalesAndPaymentTempDB;
import com.obberia.db.dao.SalesDetailTableDB;
import com.obberia.db.dao.SalesDetailTableTempDB;
import com.obberia.db.dao.SalesTableDB;
import com.obberia.db.dao.SpecGroupDB;
import com.obberia.db.dao.SupplierDB;
import com.obberia.db.dao.TraceGoodsInDetailDB;
import com.obberia.db.dao.TraceOutGoodsInDetailDB;
import com.obberia.db.dao.TraceStallInfoDB;
import com.obberia.db.dao.UserDB;
import com.obberia.db.entity.BranchMenuR;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.DishMenu;
import com.obberia.db.entity.GiveBackReason;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsBarcode;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.GoodsSpec;
import com.obberia.db.entity.GoodsSpecGroupR;
import com.obberia.db.entity.GoodsUnit;
import com.obberia.db.entity.MenuGoods;
import com.obberia.db.entity.Package;
import com.obberia.db.entity.PosOpt;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.SpecGroup;
import com.obberia.db.entity.Supplier;
import com.obberia.db.entity.TraceGoodsInDetail;
import com.obberia.db.entity.TraceOutGoodsInDetail;
import com.obberia.db.entity.TraceStallInfo;
import com.obberia.db.entity.User;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.TrainingModeUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * This is a thin facade over the DAO classes. Each method builds a fresh DAO from ctx and
 * delegates, so no DAO is reused between calls.
 */
public class CashierFunc {
    private Context ctx;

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
        List<BranchMenuR> branchMenuRS = (List) new BranchMenuDB(ctx).selectAllData();
        return branchMenuRS;
    }

    public BranchMenuR getBranchMenuRById(int id) {
        BranchMenuR branchMenu = new BranchMenuDB(ctx).getInfoByID(id);
        return branchMenu;
    }

    public boolean addBranchMenuR(BranchMenuR branchMenuR) {
        Long flag = new BranchMenuDB(ctx).insertAData(branchMenuR);
        // Any non-zero value returned by the insert counts as success.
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
        // Returns null when there is no stall record, when the device is not a Cpos, when the
        // stall has no platform code, or when no batch rows exist for this stall and goods id.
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
                    // Only the last row returned is used, so which batch is chosen depends on the
                    // order of the DAO query.
                    traceGoodsInDetail = traceGoodsInDetailList.get(traceGoodsInDetailList.size() - 1);
                }
            }
        }

        return traceGoodsInDetail;
    }

    //修改规格组信息
    public void updateSpecGroup(SpecGroup specGroup) {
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
        GoodsBarcodeDB goodsBarcodeDB = new GoodsBarcodeDB(ctx);
        goodsBarcodeDB.insertAData(goodsBarcode);
    }
   /*************************** 商品条码 end ****************************************************/

    // 获取批号信息
    public TraceGoodsInDetail getTraceGoodsInDetail() {
        TraceGoodsInDetail traceGoodsInDetails = (TraceGoodsInDetail) new TraceGoodsInDetailDB(ctx).selectAllData();
        return traceGoodsInDetails;
    }

    public List<TraceGoodsInDetail> getTraceGoodsInDetailBystallIdGoodsId(String stallId, String goodsId) {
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
        List<GoodsKind> temp = new ArrayList<>();
        // A big kind is kept only when isPosSale is 0 and either one of its small kinds holds a
        // menu goods or a goods listed directly under it is on the menu. With isOnlyCardCanUse,
        // goods whose isCanUse is non-zero do not count. The result keeps the order of
        // selectBigKindData.
        List<GoodsKind> goodsBigKind = new GoodsKindDB(ctx).selectBigKindData();
        for (GoodsKind goodsKind : goodsBigKind) {
            if (goodsKind.getIsPosSale() != 0) continue;
            LogUtil.I("全部商品大类:" + goodsKind.getCat_name());
            boolean isHave = false;
            // The small-kind check runs first, so a big kind with a qualifying small kind is kept
            // without scanning its own goods.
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
                        // The restriction depends only on the goods, not on the menu entry, so
                        // every menu entry for the same goods gives the same answer.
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

    public List<GoodsKind> getGoodBigKindListDishMenuBySort(List<MenuGoods> menuGoods, boolean isOnlyCardCanUse) {
        List<GoodsKind> temp = new ArrayList<>();
        // The rule is the same as in getGoodBigKindListDishMenu, but the big kinds come from
        // selectBigKindDataBySort, so the result follows that order instead.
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

    public List<GoodsKind> getGoodSmallKindListDisMenuOrderByCode(boolean isContains, String bigCode, List<MenuGoods> menuGoods, boolean isOnlyCardCanUse) {
        List<GoodsKind> temp = new ArrayList<>();
        // isContains=true returns as soon as one small kind qualifies, so the result then holds at
        // most one element and callers only test it for emptiness. isContains=false collects every
        // qualifying small kind in the code order the DAO returns.
        for (GoodsKind goodsKind : new GoodsKindDB(ctx).selectSmallKindByBigCodeOrderByCodeNew(bigCode)) {
            if (goodsKind.getIsPosSale() != 0) continue;
            boolean isHave = false;
            // The small kind id goes through getShowGoodsByBigKind, the same lookup the big-kind
            // methods use for their own level.
            List<Goods> goods = getShowGoodsByBigKind(goodsKind.getId() + "");
            for (Goods goods1 : goods) {
                for (MenuGoods m : menuGoods) {
                    if ((m.getGoodsId() == goods1.getId())) {
                        if (isOnlyCardCanUse && goods1.getIsCanUse() != 0) {
                            isHave = false;
                        } else {
                            // The kind is added once per matching menu entry, so if menuGoods
                            // lists the same goods id twice, the same small kind is added twice
                            // before the break below.
                            temp.add(goodsKind);
                            if (isContains) {
                                return temp;
                            } else {
                                isHave = true;
                            }
                        }
                    }
                }
                // Leaving the goods loop after the first qualifying goods stops the same kind
                // being added again for the rest of its goods.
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
        List<NewScreenBean> screens = new GoodsDB(ctx).selectPrGoods();
        return screens;
    }

    public SalesTable getSaleByCode(String saleCode) {
        // A null code returns null at once, without building a DAO.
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

    public List<SalesDetailTable> getSaleDetails(String saleCode) {
        // In training mode the details come from the temp table, the same side that
        // addASalesAndPayment writes to.
        if (TrainingModeUtils.getInstance().isTrainingMode()) {
            return new SalesDetailTableTempDB(ctx).selectADataBySaleId(saleCode);
        } else {
            return new SalesDetailTableDB(ctx).selectADataBySaleId(saleCode);
        }
    }

    public List<SalesDetailTable> getUnUploadSaleDetails(String saleCode) {
        // This always reads the main table, even in training mode.
        return new SalesDetailTableDB(ctx).selectNotUploadInfoBySaleId(saleCode);
    }

    public List<SalesDetailTable> getSaleData(String saleCode) {
        // This also always reads the main table, regardless of training mode.
        return new SalesDetailTableDB(ctx).selectSaleData(saleCode);
    }

    public List<Goods> getGoodsStandard(String itemCode) {
        // This overload defaults to non-exact matching.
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
        return new GoodsDB(ctx).selectGoodsOnly200(keyWord, flag);
    }

    public List<Goods> selectGoodsOnly50(String keyWord, int flag) {
        // This overload defaults isInputAll to false.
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
        // This always passes false as the last DAO argument, so the menu search is never run in
        // its isInputAll form here.
        return new GoodsDB(ctx).searchGoodsAndGuqingInMenuOnly50(dishMenu, bigId, keyWord, flag, false);
    }

    public List<Goods> selectGoodsExact(String keyWord) {
        return new GoodsDB(ctx).selectGoodsExact(keyWord);
    }

    //获取大类下子项
    public List<Goods> selectSonGoods(int bigId) {
        // bigId is passed to the DAO as its decimal string, for example 12 becomes "12".
        return new GoodsDB(ctx).selectSonGoods(bigId + "");
    }

    // 查询大类下的子商品及沽清信息
    public List<Goods> selectSonGoodsAndGuqing(int bigId) {
        // The conversion is the same as in selectSonGoods, from int to decimal string.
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
        return new GoodsCupPriceDB(ctx).selectSonGoods(bigCode);
    }

    public List<Package> selectPackage(String name) {
        // This overload defaults to non-exact matching and flag 0.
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
            // Only is_deleted == 1 is excluded; any other value counts as a live spec.
            List<GoodsSpec> goodsSpecs1 = new GoodsSpecDB(ctx).selectAll();
            for (int i = 0; i < goodsSpecs1.size(); i++) {
                if (goodsSpecs1.get(i).getIs_deleted() != 1) {
                    goodsSpecs.add(goodsSpecs1.get(i));
                }
            }
        }


        // This uses GoodsSpec's own compareTo, so the final order is set by that class and not by
        // group order or the fallback.
        Collections.sort(goodsSpecs);

        return goodsSpecs;
    }

    // 查询所有未删除且没有设置价格的规格
    public List<GoodsSpec> getAllSpecWithoutPrice() {
        List<GoodsSpec> allsSpecWithoutPrice = new ArrayList<>();
        List<GoodsSpec> goodsSpecs = new GoodsSpecDB(ctx).selectAll();
        for (int i = 0; i < goodsSpecs.size(); i++) {
            // Only a price of exactly 0 qualifies, and any is_deleted value other than 1 counts as
            // not deleted.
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
        if (TrainingModeUtils.getInstance().isTrainingMode()) {
            // In training mode the row goes only to the temp table and never reaches the main
            // table through this method. The value returned is whatever the chosen DAO insert
            // returns.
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
        List<Supplier> suppliers = (List) new SupplierDB(ctx).selectAData("");
        return suppliers;
    }

    public String selectSuppByid(String id) {
        return new SupplierDB(ctx).selectDataById(id);
    }

}
