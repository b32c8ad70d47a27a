package com.obberia.db;

import android.content.Context;
import com.obberia.db.dao.AbnormalOperaDB;
import com.obberia.db.dao.BluetoothPrinterDb;
import com.obberia.db.dao.DelErrDataDB;
import com.obberia.db.dao.GoodsBarcodeDB;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.dao.GoodsKindDB;
import com.obberia.db.dao.HaveChooseItemDB;
import com.obberia.db.dao.HaveChooseItemShelvesDB;
import com.obberia.db.dao.HaveChooseMessageDB;
import com.obberia.db.dao.HaveChooseMessageShelvesDB;
import com.obberia.db.dao.LocalPrinterSettingDB;
import com.obberia.db.dao.MenuGoodsDB;
import com.obberia.db.dao.PrinterSchemeAndCategoryAndGoodsDB;
import com.obberia.db.dao.PrinterSchemeDB;
import com.obberia.db.dao.SalesAndPaymentDB;
import com.obberia.db.dao.SalesDetailTableDB;
import com.obberia.db.dao.SalesTableDB;
import com.obberia.db.dao.SerialPortPrintDB;
import com.obberia.db.dao.UsbPortPrinterDb;
import com.obberia.db.dao.WebPrinterSettingDB;
import com.obberia.db.dao.WeightErrDataDB;
import com.obberia.db.entity.AbnormalOpera;
import com.obberia.db.entity.BluetoothPrinterEntity;
import com.obberia.db.entity.DeleteErrorData;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.LocalPrinterSetting;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.MenuGoods;
import com.obberia.db.entity.PrinterScheme;
import com.obberia.db.entity.PrinterSchemeAndCategoryAndGoods;
import com.obberia.db.entity.SerialPortPrintTable;
import com.obberia.db.entity.UsbPrinterSetting;
import com.obberia.db.entity.WebPrinterSetting;
import com.obberia.db.entity.WeightErrorData;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.FlavorUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Wraps the DAO classes. Every method builds a new DAO over ctx, and the class keeps no state
 * other than ctx.
 */
public class CashierFunc {

    private Context ctx;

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
        // An unchecked cast of the DAO result to a PrinterScheme list.
        return (List) db.selectAllData();
    }

    /**
     * 获取所有的结账打印方案
     */
    public List<PrinterScheme> getCheckBillScheme() {
        PrinterSchemeDB db = new PrinterSchemeDB(ctx);
        // Scheme type 3 is used for checkout schemes. The methods below use 0 for consumption
        // receipts, 1 for take-meal slips and 2 for kitchen slips.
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
        // Same type 0 as getReckBillScheme, but only the schemes selectAllActiveDataForSType
        // returns.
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
    public boolean updateMenuGoods(List<MenuGoods> updatePlistMenu) {
        return new MenuGoodsDB(ctx).updateMenuGoods(updatePlistMenu);
    }


    /**
     * 获取所有挂单，按单号排序
     */
    public ArrayList<HaveChooseCashingMessage> findPendOrders() {
        // Unlike getHaveChooseCashingMessage, this sorts the orders but does not load their items.
        ArrayList<HaveChooseCashingMessage> objectList = (ArrayList) new HaveChooseMessageDB(ctx).selectAllData();
        // Put numbers are compared as strings, so "10" sorts before "9". When either put number is
        // null the pair compares equal, and Collections.sort, being stable, keeps their input
        // order.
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

        // Put numbers that are null are passed as is to getHaveChooseItemByBillcode when items are
        // loaded.
        ArrayList<HaveChooseCashingMessage> list = (ArrayList) new HaveChooseMessageDB(ctx).selectAllData();
        Collections.sort(list, (mess1, mess2) -> {
            if (mess1.getPutNumber() != null && mess2.getPutNumber() != null) {
                return (mess1.getPutNumber()).compareTo(mess2.getPutNumber());
            }
            return 0;
        });
        // Each order's items are loaded by its put number, one query per order.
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
        // Same as getHaveChooseCashingMessage, but the messages come from selectAllDataOnly3.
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
        // Removes only the message row. Its item rows are removed separately with
        // deleteHaveChooseItemByPutNo.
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
        // If the first query throws, the exception is logged, deleteAData is called and the query
        // is run once more; an exception from that second query is not caught and reaches the
        // caller.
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
        // Kept items are only passed to insertAData, the same as in insertHaveChooseItem; no row
        // is deleted here.
        HaveChooseItemDB itemDB = new HaveChooseItemDB(ctx);
        for (int i = 0; i < haveChooseItems.size(); i++) {

            // Items with isPackDetail set are never stored. In the HSJ flavor, buy-give items are
            // skipped as well.
            if (!haveChooseItems.get(i).isPackDetail) {//过滤套餐中的非组合商品
                //HSJ 版本下买赠商品不存到已选商品中
                if (!FlavorUtil.isHSJ() || !haveChooseItems.get(i).isBuyGiveGoods) {
                    // The caller's item objects are changed here: their put number is overwritten
                    // before insert.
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
        HaveChooseItemShelvesDB itemShelvesDB = new HaveChooseItemShelvesDB(ctx);
        for (int i = 0; i < haveChooseItems.size(); i++) {
            // Same filter as updateHaveChooseItem, but the items' put number is left unchanged.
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
        // The shelves table is read as a single message. A null result is returned as is, without
        // loading items.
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
        return new GoodsBarcodeDB(ctx).selectMbarCode(CodeNum);
    }

    /**
     * Same barcode lookup as selectBarCode, but through selectMbarCodeOnly50.
     */
    public List<Goods> selectBarCodeOnly50(String CodeNum) {//查找条码
        return new GoodsBarcodeDB(ctx).selectMbarCodeOnly50(CodeNum);
    }

    /**
     * 插入商品 HaveChoose_Item表
     */
    public void insertHaveChooseItem(String PutNumber, List<HaveChooseItem> haveChooseItemNews) {

        HaveChooseItemDB itemDB = new HaveChooseItemDB(ctx);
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
        // Removes every item row stored under this put number, which insertHaveChooseItem sets on
        // each item.
        new HaveChooseItemDB(ctx).deleteByBillCode(PutNo);
    }

    /**
     * 清空 货架商品item表
     */
    public void deleteHaveChooseItemShelves() {
        HaveChooseItemShelvesDB itemShelvesDB = new HaveChooseItemShelvesDB(ctx);
        itemShelvesDB.deleteShelves();
    }

    public String getMaxPutNumber() {
        return new HaveChooseMessageDB(ctx).getMaxBillCode();
    }

    /**
     * 判断单号是否存在
     */
    public boolean existPutNo(String putNo) {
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
        // GoodsDB takes the category id as a string, so the int is converted with String.valueOf.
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
        // Defaults onlyShowFirstPrice to false.
        return hsjSelectGoodsNormalByCid(firstId, secondCatCode, false);
    }


    public List<Goods> hsjSelectGoodsNormalByCid(int firstId, int secondCatCode, boolean onlyShowFirstPrice) {
        // Both category ids are passed to GoodsDB as strings.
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

    public void delTableGoods(long id) {
        // Deletes a single HaveChoose item row by its row id, not by put number.
        new HaveChooseItemDB(ctx).delById(id);
    }

    public void delAbnormal(AbnormalOpera abnormalOpera) {

        new AbnormalOperaDB(ctx).del(abnormalOpera);
    }

    /**
     * This and the next two methods each clear one sales table by sale code. Clearing a whole sale
     * takes all three calls.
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
        // A null or empty list writes nothing, not even the AbnormalOpera row.
        if (list != null && !list.isEmpty()) {
            // Without a member, memberId is 0 and the abnormal record gets the string "0".
            long memberId = mem != null ? mem.getId() : 0;
            AbnormalOpera abnormalOpera = null;
            long abnormalId = 0;
            // In the HSJ flavor no AbnormalOpera row is written, so abnormalId stays 0, every
            // delete record gets parent_id "0", and the record keeps the saleCode passed in.
            if (!FlavorUtil.isHSJ()) {
                // Type 7 is the only thing that sets this overload apart from the Gua (3) and Qd
                // (4) variants and the operaType overload, whose bodies are otherwise the same.
                abnormalOpera = abnormalOpera(7, saleCode, operator, operatorId, "" + memberId);
                // The id returned here becomes each delete record's parent_id, linking the records
                // to this operation. It is written before, and outside, the batch insert below.
                abnormalId = new AbnormalOperaDB(ctx).insertAData(abnormalOpera);

            }
            List<DeleteErrorData> errorDataList = new ArrayList<>();


            for (HaveChooseItem item : list) {
                // When an AbnormalOpera exists, the sale code is read back from it rather than
                // taken from the saleCode argument.
                DeleteErrorData err = goods2DelErrData(item, reason, confirmId, abnormalOpera == null
                        ? saleCode : abnormalOpera.getSaleCode(), mem);
                // Items for which goods2DelErrData returns null are skipped and get no delete
                // record.
                if (err != null) {
                    err.setParent_id(abnormalId + "");
                    errorDataList.add(err);
                }
            }

            // All delete records for the list go in through a single insertWithTransaction call.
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
                // The caller supplies the operation type. Everything else matches the fixed-type
                // list variants.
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
        long memberId = mem != null ? mem.getId() : 0;
        AbnormalOpera abnormalOpera = null;
        long abnormalId = 0;
        // Unlike the list variants, this writes the AbnormalOpera row whenever the flavor is not
        // HSJ, even if goods2DelErrData then returns null and no delete record follows.
        if (!FlavorUtil.isHSJ()) {
            // The single-item delete uses type 1. The operaType overload below lets the caller
            // choose.
            abnormalOpera = abnormalOpera(1, saleCode, operator, operatorId, "" + memberId);
            abnormalId = new AbnormalOperaDB(ctx).insertAData(abnormalOpera);
        }
        DeleteErrorData err = goods2DelErrData(item, reason, confirmId, abnormalOpera == null ?
                saleCode : abnormalOpera.getSaleCode(), mem);
        if (err != null) {
            err.setParent_id(abnormalId + "");
            // A single record is stored with insert, not insertWithTransaction.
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
            // Same as the type-1 single-item variant, but with the type supplied by the caller.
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
            // Gift records use type 10 and otherwise follow the same steps as the single-item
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
        // Writes only the AbnormalOpera row (type 2), with no delete records. The returned id is
        // not used.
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
        // Same as insertDelErrDataOpenBox, but with type 6.
        long memberId = mem != null ? mem.getId() : 0;
        AbnormalOpera abnormalOpera = null;
        if (!FlavorUtil.isHSJ()) {
            abnormalOpera = abnormalOpera(6, saleCode, operator, operatorId, "" + memberId);
            new AbnormalOperaDB(ctx).insertAData(abnormalOpera);
        }
    }


}
