package com.obberia.service.receipt;
import android.util.Pair;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.BranchTableDB;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.BillSchemeProduceArea;
import com.obberia.db.entity.BillSchemeProduceCategory;
import com.obberia.db.entity.BillSchemeProduceGoods;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.DietOrderDetail;
import com.obberia.db.entity.DietOrderInfo;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.MenuKitchenData;
import com.obberia.db.entity.MenuStateData;
import com.obberia.db.entity.Printer;
import com.obberia.db.entity.PrinterScheme;
import com.obberia.global.MyResManager;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.receipt.beans.PrintSchemeData;
import com.obberia.util.BaseUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用于管理或生成 PrintSchemeData列表
 */
public class PrinterShcemeManager {
    private final CashierFunc cashierFunc = CashierFunc.newInstance();

    /**
     * 重新补打结账单
     * @param cc                    点餐信息
     * @param menuState             状态数据
     * @return List of PrintSchemeData
     */
    public List<PrintSchemeData> rePrintReck(HaveChooseCashingMessage cc, MenuStateData menuState){
        List<PrintSchemeData> result=new ArrayList<>();
        // A zero print count returns an empty list. A null menuState does not block reprinting.
        if(menuState!=null&&menuState.getPrinter_number()==0){
            LogUtil.I("结账单数量为0");
            return result;
        }

        List<PrinterScheme> list=cashierFunc.getReckBillScheme();

        // With no checkout scheme, a default ticket is built for printer type 3 with no print
        // code.
        if(list.isEmpty()){//无打印方式，使用默认生成账单
            Pair<Pair<IPrinter,Byte>,com.obberia.bean.Printer> printerPair= createPrinterByScheme(3,null);
            Reckoning reckoning=new Reckoning(cc,menuState);
            reckoning.setReReck(true);
            // A positive table_id marks a hung table order, so the receipt is built in
            // after-settlement mode.
            reckoning.setAfterMode(cc.getTable_id()>0);
            reckoning.printerType=3;
            // Nothing is added when no IPrinter comes back for the scheme.
            if(printerPair.first.first !=null) {
                reckoning.pageType=printerPair.first.second;
                PrintSchemeData schemeData = new PrintSchemeData(0);
                schemeData.setBill(reckoning);
                schemeData.setIPrinterBytePair(printerPair.first);
                schemeData.setPrintDataList(reckoning.generatePrintData());
                schemeData.setPrinter(printerPair.second);
                result.add(schemeData);
            }
        }else{
            for(PrinterScheme printerScheme:list){
                // Schemes with is_active equal to 1 produce no ticket here.
                if(printerScheme.getIs_active()==1){
                    continue;
                }
                int printType=printerScheme.getPrint_type();

                // Each scheme gets its own Reckoning, because pageType and printerType depend on
                // the scheme's printer.
                Reckoning reckoning=new Reckoning(cc,menuState);
                reckoning.setReReck(true);
                reckoning.setAfterMode(cc.getTable_id()>0);
                reckoning.printerType=printType;
                Pair<Pair<IPrinter,Byte>,com.obberia.bean.Printer> printerPair= createPrinterByScheme(printType,printerScheme.getPrint_code());
                if(printerPair.first.first !=null) {
                    reckoning.pageType = printerPair.first.second;
                    PrintSchemeData schemeData = new PrintSchemeData(0);
                    schemeData.setBill(reckoning);
                    schemeData.setIPrinterBytePair(printerPair.first);
                    schemeData.setPrintDataList(reckoning.generatePrintData());
                    schemeData.setPrinter(printerPair.second);
                    result.add(schemeData);
                }
            }
        }

        return result;
    }
    /**
     *全部都已落单
     */
    private boolean isAllGoodsLuoDan(HaveChooseCashingMessage chooseCashingMessage){
        List<HaveChooseItem> list= chooseCashingMessage.getHaveChooseItems();

        // A hung order in retreat mode always counts as not fully placed, so its kitchen ticket is
        // still produced.
        if(chooseCashingMessage.getTable_id()>0){//挂单退菜模式
            if(chooseCashingMessage.getRetreatMode()==1){
                return false;
            }
        }

        // In qiCai mode, any item with status 4 makes the result false. Otherwise every item must
        // pass BaseUtil.isLuo. An empty item list returns true.
        boolean isQiCai= chooseCashingMessage.getTableInfo().isQiCai();
        boolean result=true;
        for(HaveChooseItem item:list){
            if(isQiCai){
                if(item.getGoodsStatus()==4){
                    result=false;
                    break;
                }
            }else{
                if(!BaseUtil.isLuo(item.getGoodsStatus())){
                    result=false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 补打厨打
     * @param isPrintAll    是否打印所有
     * @param cc            点餐信息
     * @param mksd          厨打信息
     * @return List ofPrintSchemeData
     */
    public List<PrintSchemeData> rePrintKitchen(boolean isPrintAll, HaveChooseCashingMessage cc, MenuKitchenData mksd){
        List<PrintSchemeData> result=new ArrayList<>();

        // For a hung order that is not in qiCai mode, a non-forced reprint is skipped when every
        // item is already placed.
        if(!isPrintAll&&cc.getTable_id()>0&&!cc.getTableInfo().isQiCai()&&isAllGoodsLuoDan(cc)){//后结挂单
            LogUtil.I("后结商品未变化不打印");
            return result;
        }

        // The mode flag is true when moudel or appMode equals 1.
        List<PrintSchemeData> reckKitchen=reckCustomKitchen(false,MyResManager.getInstance().moudel==1||
                MyResManager.getInstance().appMode==1,cc,1);
        result.addAll(reckKitchen);
        return result;
    }
    /**
     * 按厨打方案生成桌台单据
     * @param billCode          单号
     * @param tableId           台位Id
     * @param tableCode         台位编码
     * @return List of PrintSchemeData
     */
    public List<PrintSchemeData> tableBillWithKit(String billCode,  String tableId, String tableCode){
        List<PrintSchemeData> result=new ArrayList<>();
        CashierFunc cashierFunc= CashierFunc.newInstance();
        // Only the first produce scheme is used for the table bill.
        List<BillScheme> list=cashierFunc.readScheme("produce",false);
        if(list==null||list.isEmpty()){
            return result;
        }
        BillScheme printerScheme=list.get(0);
        ExTableBill tableBill=new ExTableBill(billCode,tableId, tableCode);
        // A null print list ends with an empty result and no printer is looked up.
        List kList= tableBill.generatePrintData();
        if(kList==null){
            LogUtil.I("kList is null");
            return result;
        }

        Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerPair= createPrinterByScheme(printerScheme.getType_id(),printerScheme.getPrinter_id());
        if(printerPair.first.first !=null) {
            // A paper width of 0 maps to pageType 0, and any other width maps to 1.
            tableBill.pageType=printerPair.second.first.getPaper_width()==0 ? (byte) 0 : (byte) 1;

            PrintSchemeData schemeData = new PrintSchemeData(0);
            schemeData.setBill(tableBill);
            schemeData.setIPrinterBytePair(printerPair.first);
            List imgList= new ArrayList<>(kList);
            schemeData.setPrintDataList(imgList);
            schemeData.setPrinter(printerPair.second.second);
            result.add(schemeData);
        }
        return result;
    }
    /**
     * 按结账方案生成桌台单据
     * @param billCode          单号
     * @param tableId           台位Id
     * @param tableCode         台位编码
     * @return List of PrintSchemeData
     */
    public List<PrintSchemeData> tableBillWithReck(String billCode,  String tableId, String tableCode){
        List<PrintSchemeData> result=new ArrayList<>();
        CashierFunc cashierFunc= CashierFunc.newInstance();
        // Only the first settlement scheme is used.
        List<BillScheme> list=cashierFunc.readScheme("settlement",false);
        if(list==null||list.isEmpty()){
            return result;
        }
        BillScheme printerScheme=list.get(0);
        ExTableBill tableBill=new ExTableBill(billCode,tableId, tableCode);
        List kList= tableBill.generatePrintData();
        if(kList==null){
            LogUtil.I("kList is null");
            return result;
        }

        Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerPair= createPrinterByScheme(printerScheme.getType_id(),printerScheme.getPrinter_id());
        tableBill.pageType=printerPair.second.first.getPaper_width()==0 ? (byte) 0 : (byte) 1;
        PrintSchemeData schemeData = new PrintSchemeData(0);
        schemeData.setBill(tableBill);
        schemeData.setIPrinterBytePair(printerPair.first);
        List imgList= new ArrayList<>(kList);
        schemeData.setPrintDataList(imgList);
        schemeData.setPrinter(printerPair.second.second);
        result.add(schemeData);


        return result;
    }

    public List<PrintSchemeData> houJieRefund(int orderSource, int tablePeople,String billCode,String tableName,  List<HaveChooseItem> lists){
        HaveChooseCashingMessage cashingMessage=new HaveChooseCashingMessage();
        cashingMessage.setTablePeople(tablePeople);
        cashingMessage.setBillCode(billCode);
        cashingMessage.setTableName(tableName);
        cashingMessage.setHaveChooseItems(lists);
        // The retreat-bill flag must be set on the message before the kitchen tickets are built
        // from it.
        cashingMessage.getRelatedInfo().setRetreatBill(true);
        // Integer.MAX_VALUE makes table_id > 0 hold, so the refund goes through the hung-order
        // branches downstream.
        cashingMessage.setTable_id(Integer.MAX_VALUE);
        cashingMessage.getTableInfo().setOrderSource(orderSource);
        return reckCustomKitchen(false,MyResManager.getInstance().moudel==1||
                MyResManager.getInstance().appMode==1,cashingMessage,1);
    }

    public List<PrintSchemeData> houJieRefundHua(int tablePeople,String billCode,String tableName,  List<HaveChooseItem> lists){
        HaveChooseCashingMessage cashingMessage=new HaveChooseCashingMessage();
        cashingMessage.setTablePeople(tablePeople);
        cashingMessage.setBillCode(billCode);
        cashingMessage.setTableName(tableName);
        cashingMessage.setHaveChooseItems(lists);
        cashingMessage.getRelatedInfo().setRetreatBill(true);
        cashingMessage.setTable_id(Integer.MAX_VALUE);
        // The second argument is always true here, because table_id was just set to
        // Integer.MAX_VALUE.
        return reckClearFoodBill(false, cashingMessage.getTable_id()>0,MyResManager.getInstance().moudel==1||
                MyResManager.getInstance().appMode==1, cashingMessage);

    }

    /**
     * 厨打小票  reReck:是否补打
     */
    public List<PrintSchemeData> reckCustomKitchenTakeout(boolean onlyReckoning, DietOrderInfo dietOrderInfo, List<DietOrderDetail> dietOrderDetailList, boolean reReck, int billType) {

        List<PrintSchemeData> result = new ArrayList<>();

        // No produce scheme means no kitchen tickets at all. One template is shared by every
        // scheme.
        List<BillScheme> list = CashierFunc.newInstance().readScheme("produce", false);

        if (list == null || list.isEmpty()) {
            return result;
        }

        //模板
        CustomBillPrint bill = CashierFunc.newInstance().getNormalCustomBillPrint("produce");

        for (BillScheme billScheme : list) {

            int printNum = billScheme.getPrint_num();
            // A scheme with zero copies is skipped before any filtering or database lookups.
            if (printNum == 0) {
                continue;
            }

            //-----------------按来源过滤---------------------
            String orderTypeStr=billScheme.getOrder_type();
            int orderSource=dietOrderInfo.getOrderSourceFlag();
            // order_type is a positional flag string, and a '0' disables that source. Position 0
            // covers POS (source 26), 1 covers scan-to-order (0, 1, 22–25), 2 covers mini-program
            // (20, 21) and 3 covers third-party delivery (3, 4, 10, 11, 28). For example, "1101"
            // skips sources 20 and 21. When the string is not empty it must have at least 4
            // characters, or substring throws.
            if(!BaseUtil.isNull(orderTypeStr)){
                //收银台
                if(orderTypeStr.substring(0, 1).equals("0")
                        &&(orderSource==26)){
                    LogUtil.I("厨打pos订单来源被禁用");
                    continue;
                }

                //扫码点餐
                if(orderTypeStr.substring(1, 2).equals("0")
                        &&(orderSource==0
                        ||orderSource==1
                        ||orderSource==22
                        ||orderSource==23
                        ||orderSource==24
                        ||orderSource==25)){
                    LogUtil.I("厨打扫码点餐订单来源被禁用");
                    continue;
                }

                //小程序
                if(orderTypeStr.substring(2, 3).equals("0")
                        &&(orderSource==20
                        ||orderSource==21)){
                    LogUtil.I("厨打小程序商城订单来源被禁用");
                    continue;
                }

               //第三方
               if(orderTypeStr.substring(3, 4).equals("0")
                        &&(orderSource==3
                        ||orderSource==4
                        ||orderSource==10
                       ||orderSource==11
                       ||orderSource==28)){
                   LogUtil.I("厨打第三方外卖订单来源被禁用");
                   continue;
               }

            }
            //----------------------------------------

            int typeScope = billScheme.getInclude_goods_scope();
            int limitScope = billScheme.getPrint_area_scope();

            List<BillSchemeProduceGoods> exportGoodsList;
            List<BillSchemeProduceGoods> includeGoodsList;
            List<BillSchemeProduceCategory> categoryList;

            includeGoodsList = null;
            categoryList = null;

            // Excluded goods (flag "1") are always loaded. Categories are loaded only for scope 2
            // and included goods (flag "0") only for scope 1. The list that is not loaded stays
            // null.
            exportGoodsList = CashierFunc.newInstance().selectBillSchemeProduceGoodsById("" + billScheme.getId(), "1");
            if (typeScope == 2) {
                categoryList = CashierFunc.newInstance().selectBillSchemeProduceCategoryById("" + billScheme.getId());
            } else if (typeScope == 1) {
                includeGoodsList = CashierFunc.newInstance().selectBillSchemeProduceGoodsById("" + billScheme.getId(), "0");
            }


            // The area filter runs only when the order has a table code and print_area_scope is
            // not 0. The table must exist locally and belong to one of the scheme's areas. An
            // empty area list skips the scheme.
            if (!BaseUtil.isNull(dietOrderInfo.getTableCode())) {
                if (limitScope != 0) {//非全部
                    BranchTableDB branchTableDB = new BranchTableDB(ApplicationUtil.getApp());
                    BranchTable table = branchTableDB.selectDataByCode(dietOrderInfo.getTableCode());
                    if (table == null) {
                        continue;
                    }
                    List<BillSchemeProduceArea> areaList = CashierFunc.newInstance().selectBranchArea("" + billScheme.getId());
                    if (areaList.isEmpty()) {
                        LogUtil.I("打印区域为空不打印");
                        continue;
                    }
                    boolean isContainTable = false;
                    // Stops at the first area whose tables include this table's id. The outer
                    // break leaves the area loop once a match is found.
                    for (BillSchemeProduceArea item : areaList) {
                        List<BranchTable> tableList = branchTableDB.selectDataByAreaID(item.getArea_id());
                        for (BranchTable branchTable : tableList) {
                            if (branchTable.getId() == table.getId()) {
                                isContainTable = true;
                                break;
                            }
                        }
                        if (isContainTable) {
                            break;
                        }
                    }
                    if (!isContainTable) {
                        LogUtil.I("桌台不在打印区域里:" + table.getId());
                        continue;
                    }
                }


            }

            int separate = billScheme.getSeparate_rule();

            // separate_rule 2 prints single items, 1 prints one combined ticket, and 3 prints both
            // with the single tickets first. Any other value adds nothing for this scheme.
            if (separate == 2) {//单品单打印
                result.addAll(sdOutKitSinglePrint(bill, billScheme, onlyReckoning, dietOrderInfo, dietOrderDetailList, reReck, billType, categoryList, includeGoodsList, exportGoodsList));
            } else {
                if (separate == 1) {
                    result.addAll(sdOutKitMainPrint(billScheme, categoryList, includeGoodsList, exportGoodsList, bill, onlyReckoning, dietOrderInfo, dietOrderDetailList, reReck, billType));
                } else if (separate == 3) {
                    result.addAll(sdOutKitSinglePrint(bill, billScheme, onlyReckoning, dietOrderInfo, dietOrderDetailList, reReck, billType, categoryList, includeGoodsList, exportGoodsList));
                    result.addAll(sdOutKitMainPrint(billScheme, categoryList, includeGoodsList, exportGoodsList, bill, onlyReckoning, dietOrderInfo, dietOrderDetailList, reReck, billType));
                }
            }


        }

        return result;
    }

    private List<PrintSchemeData> sdOutKitSinglePrint(CustomBillPrint bill, BillScheme billScheme, boolean onlyReckoning, DietOrderInfo dietOrderInfo, List<DietOrderDetail> dietOrderDetailList, boolean reReck, int billType, List<BillSchemeProduceCategory> categoryList, List<BillSchemeProduceGoods> includeGoodsList, List<BillSchemeProduceGoods> exportGoodsList) {
        List<PrintSchemeData> result = new ArrayList<>();

        // Works on a copy so the caller's detail list keeps all its rows. Only the local list
        // loses grouped or dropped rows.
        List<DietOrderDetail> retail = new ArrayList<>(dietOrderDetailList);
        boolean canDetail = billScheme != null && billScheme.getPackage_rule() == 0;
        boolean canUnite = billScheme != null && billScheme.getPackage_rule() == 1;
        boolean canAlone = billScheme != null && billScheme.getPackage_rule() == 2;
        List<List<DietOrderDetail>> disasterList = new ArrayList<>();
        // Walks the copy while removing from it. After a removal, i is set to index - 1 so the
        // element that shifted into this slot is examined next and none is skipped.
        for (int i = 0; i < retail.size(); i++) {
            int index = i;
            DietOrderDetail parent = retail.get(index);
            // Rows with a negative goodsId are removed before grouping, so they never reach either
            // print loop.
            if (parent.getGoodsId() < 0) {//配送费不打印
                LogUtil.I("外卖厨打单不打印配送费");
                retail.remove(parent);
                i = index - 1;
                continue;
            }
            // A package header has goodsId 0. Its children share its packageId and packageCode and
            // have goodsId > 0. For example, with rule 0 or 1, [H(pkg 7, "A"), C1, C2, X] becomes
            // the groups [H, C1] and [H, C2], and retail is left as [X].
            if (parent.isPackage()) {//套餐拆分
                if (canDetail || canUnite) {
                    // A package child reached here before its header is left in retail. It is then
                    // printed on its own by the loop that follows.
                    if (parent.getGoodsId() != 0) {
                        continue;
                    }
                    int packageId = parent.getPackageId();
                    String packageCode = parent.getPackageCode();
                    for (int j = index + 1; j < retail.size(); j++) {
                        DietOrderDetail child = retail.get(j);
                        if (!child.isPackage() || child.getGoodsId() <= 0
                                || child.getPackageId() != packageId || !child.getPackageCode().equals(packageCode)) {
                            continue;
                        }
                        //套餐头与单个子菜品
                        List<DietOrderDetail> disasterItem = new ArrayList<>();
                        disasterItem.add(parent);
                        disasterItem.add(child);
                        disasterList.add(disasterItem);
                        // Removing the paired child and stepping j back keeps the inner scan on
                        // the row that moves into slot j.
                        retail.remove(child);
                        j--;
                    }
                    retail.remove(parent);
                    i = index - 1;
                } else if (canAlone) {//套餐子菜品单独打印
                    if (parent.getGoodsId() == 0) {
                        retail.remove(parent);
                        i = index - 1;
                        continue;
                    }
                    List<DietOrderDetail> disasterItem = new ArrayList<>();
                    disasterItem.add(parent);
                    disasterList.add(disasterItem);
                    retail.remove(parent);
                    i = index - 1;
                }
            }
        }

        if (!disasterList.isEmpty()) {
            for (List<DietOrderDetail> dietOrderDetails : disasterList) {
                ReckCutomKitchenSingleTakeoutBill reckCutomKitchenSingleBill = new ReckCutomKitchenSingleTakeoutBill(bill, billType);
                reckCutomKitchenSingleBill.setBillScheme(billScheme);
                reckCutomKitchenSingleBill.setReReck(reReck);
                reckCutomKitchenSingleBill.setDietOrderInfo(dietOrderInfo);
                reckCutomKitchenSingleBill.setIncludeGoodsList(includeGoodsList);
                reckCutomKitchenSingleBill.setExportGoodsList(exportGoodsList);
                reckCutomKitchenSingleBill.setBillSchemeProduceCategoryList(categoryList);
                reckCutomKitchenSingleBill.setDietOrderDetail(dietOrderDetails);
                reckCutomKitchenSingleBill.setOnlyReckoning(onlyReckoning);
                Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerPair = createPrinterByScheme(billScheme.getType_id(), billScheme.getPrinter_id());
                // A group produces nothing when no IPrinter comes back for the scheme.
                if (printerPair.first.first != null) {
                    reckCutomKitchenSingleBill.pageType = printerPair.first.second;
                    reckCutomKitchenSingleBill.setPrinter(printerPair.second.first);
                    reckCutomKitchenSingleBill.setSpecialLocalPrinter(isSpecialLocalPrinter(printerPair.first.first));
                    List list = reckCutomKitchenSingleBill.generatePrintData();
                    // Generated once before the copy loop. All print_num copies share one bill
                    // object, but each gets its own copy of the line list.
                    for (int i = 0; i < billScheme.getPrint_num(); i++) {
                        if (list == null) {
                            LogUtil.E("自定义账单为空");
                            continue;
                        }
                        PrintSchemeData schemeData = new PrintSchemeData(0);
                        schemeData.setBill(reckCutomKitchenSingleBill);
                        schemeData.setIPrinterBytePair(printerPair.first);
                        List imgList = new ArrayList<>(list);
                        schemeData.setPrintDataList(imgList);
                        schemeData.setPrinter(printerPair.second.second);
                        result.add(schemeData);
                    }
                }
            }
        }

        // The remaining rows are non-package items and any children left ungrouped. Each gets its
        // own one-row ticket per copy.
        for (DietOrderDetail dietOrderDetail : retail) {
            if (dietOrderDetail.getGoodsId() < 0) {//配送费不打印
                LogUtil.I("外卖厨打单不打印配送费");
                continue;
            }
            ReckCutomKitchenSingleTakeoutBill reckCutomKitchenSingleBill = new ReckCutomKitchenSingleTakeoutBill(bill, billType);
            reckCutomKitchenSingleBill.setBillScheme(billScheme);
            reckCutomKitchenSingleBill.setReReck(reReck);
            reckCutomKitchenSingleBill.setDietOrderInfo(dietOrderInfo);
            reckCutomKitchenSingleBill.setIncludeGoodsList(includeGoodsList);
            reckCutomKitchenSingleBill.setExportGoodsList(exportGoodsList);
            reckCutomKitchenSingleBill.setBillSchemeProduceCategoryList(categoryList);
            reckCutomKitchenSingleBill.setOnlyReckoning(onlyReckoning);
            reckCutomKitchenSingleBill.setDietOrderDetail(new ArrayList<>(Collections.singletonList(dietOrderDetail)));
            Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerPair = createPrinterByScheme(billScheme.getType_id(), billScheme.getPrinter_id());
            if (printerPair.first.first != null) {
                reckCutomKitchenSingleBill.pageType = printerPair.first.second;
                reckCutomKitchenSingleBill.setPrinter(printerPair.second.first);
                reckCutomKitchenSingleBill.setSpecialLocalPrinter(isSpecialLocalPrinter(printerPair.first.first));
                List list = reckCutomKitchenSingleBill.generatePrintData();
                for (int i = 0; i < billScheme.getPrint_num(); i++) {
                    if (list == null) {
                        LogUtil.E("自定义账单为空");
                        continue;
                    }
                    PrintSchemeData schemeData = new PrintSchemeData(0);
                    schemeData.setBill(reckCutomKitchenSingleBill);
                    schemeData.setIPrinterBytePair(printerPair.first);
                    List imgList = new ArrayList<>(list);
                    schemeData.setPrintDataList(imgList);
                    schemeData.setPrinter(printerPair.second.second);
                    result.add(schemeData);
                }
            }
        }
        return result;
    }

    private List<PrintSchemeData> sdOutKitMainPrint(BillScheme billScheme, List<BillSchemeProduceCategory> categoryList, List<BillSchemeProduceGoods> includeGoodsList, List<BillSchemeProduceGoods> exportGoodsList, CustomBillPrint bill, boolean onlyReckoning, DietOrderInfo dietOrderInfo, List<DietOrderDetail> dietOrderDetailList, boolean reReck, final int billType) {

        List<PrintSchemeData> result = new ArrayList<>();

        ReckCutomKitchenTakeoutBill reckCutomKitchenBill = new ReckCutomKitchenTakeoutBill(bill, billType);
        reckCutomKitchenBill.setReReck(reReck);
        reckCutomKitchenBill.setDietOrderInfo(dietOrderInfo);
        reckCutomKitchenBill.setDietOrderDetail(dietOrderDetailList);
        reckCutomKitchenBill.setOnlyReckoning(onlyReckoning);
        reckCutomKitchenBill.setBillScheme(billScheme);
        reckCutomKitchenBill.setBillSchemeProduceCategoryList(categoryList);
        reckCutomKitchenBill.setIncludeGoodsList(includeGoodsList);
        reckCutomKitchenBill.setExportGoodsList(exportGoodsList);

        Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerPair = createPrinterByScheme(billScheme.getType_id(), billScheme.getPrinter_id());
        // Nothing is produced when no IPrinter comes back for this scheme's printer.
        if (printerPair.first.first != null) {
            reckCutomKitchenBill.setPrinter(printerPair.second.first);
            reckCutomKitchenBill.pageType = printerPair.first.second;
            reckCutomKitchenBill.setSpecialLocalPrinter(isSpecialLocalPrinter(printerPair.first.first));
            // Unlike the single-item path, print data is regenerated for every copy. A null result
            // skips only that copy.
            for (int i = 0; i < billScheme.getPrint_num(); i++) {
                List list = reckCutomKitchenBill.generatePrintData();
                if (list == null) {
                    LogUtil.E("自定义账单为空");
                    continue;
                }
                PrintSchemeData schemeData = new PrintSchemeData(0);
                schemeData.setBill(reckCutomKitchenBill);
                schemeData.setIPrinterBytePair(printerPair.first);
                List imgList = new ArrayList<>(list);
                schemeData.setPrintDataList(imgList);
                schemeData.setPrinter(printerPair.second.second);
                result.add(schemeData);
            }
        }
        return result;
    }


}
