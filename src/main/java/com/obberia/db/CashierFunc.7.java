package com.obberia.db;

import android.content.ContentValues;
import android.content.Context;
import com.obberia.db.dao.BillSchemeAdvanceStatementDB;
import com.obberia.db.dao.BillSchemeClearGoodsDB;
import com.obberia.db.dao.BillSchemeDB;
import com.obberia.db.dao.BillSchemeDistributionDB;
import com.obberia.db.dao.BillSchemeExchangCheckDB;
import com.obberia.db.dao.BillSchemeProduceDB;
import com.obberia.db.dao.BillSchemeRefundDB;
import com.obberia.db.dao.BillSchemeSettlementDB;
import com.obberia.db.dao.CustomBillPrintDB;
import com.obberia.db.dao.GatherRateBaseDB;
import com.obberia.db.dao.GatherRateBrandDB;
import com.obberia.db.dao.GatherRateDepDB;
import com.obberia.db.dao.GatherRateExceptDB;
import com.obberia.db.dao.GatherRateShopDB;
import com.obberia.db.dao.GatherRateSuppDB;
import com.obberia.db.dao.GoodsBarcodeDB;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.dao.PackageDB;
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
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.GatherRateBase;
import com.obberia.db.entity.GatherRateBrand;
import com.obberia.db.entity.GatherRateDep;
import com.obberia.db.entity.GatherRateExcept;
import com.obberia.db.entity.GatherRateShop;
import com.obberia.db.entity.GatherRateSupp;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsBarcode;
import com.obberia.db.entity.MenuGoods;
import com.obberia.db.entity.PrinterBluetooth;
import com.obberia.db.entity.PrinterNet;
import com.obberia.db.entity.PrinterSerial;
import com.obberia.db.entity.PrinterUsb;
import com.obberia.db.entity.QrFoodOrderSet;
import com.obberia.db.entity.TenantConfig;
import com.obberia.handler.AppHandler;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.util.BaseUtil;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Thin access layer over the DAO classes. Each method builds a new DAO on ctx for that call and
 * keeps none between calls.
 */
public class CashierFunc {
    private Context ctx;


    /**
     * Only the id of the argument is read. The result comes from the table, and the passed object
     * is not changed.
     */
    public GatherRateBase getGatherRateBaseById(GatherRateBase base) {
        return new GatherRateBaseDB(ctx).getGatherRateBaseById(base.getId());
    }

    public void addGatherRateShop(GatherRateShop shop) {
        new GatherRateShopDB(ctx).insertAData(shop);
    }

    public void updateGatherRateShop(GatherRateShop shop) {
        new GatherRateShopDB(ctx).updateAData(shop);
    }

    public List<GatherRateShop> queryGatherRateShops(String s) {
        return new GatherRateShopDB(ctx).selectDatas(s);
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

    /**
     * baseIds is passed through as an array, so a department rate can be matched against several
     * base records in one query.
     */
    public GatherRateDep queryGatherRateDep(String[] baseIds, String depCode) {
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

    public GatherRateSupp queryGatherRateSupp(String s, int i) {
        return new GatherRateSuppDB(ctx).queryGatherRateSupp(s, i);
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

    public GatherRateBrand queryGatherRateBrand(String s, int i) {
        return new GatherRateBrandDB(ctx).queryGatherRateBrand(s, i);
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

    public GatherRateExcept getGatherRateExcept(String s, int i) {
        return new GatherRateExceptDB(ctx).queryGatherRateExcept(s, i);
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
        // Looks up by the tenant's name string. getTenantConfigById looks up by numeric id.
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

    /**
     * Returns the id from the DAO insert, which callers can use to link other rows to this tenant
     * config.
     */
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
        String bar_code;
        // A barcode on the goods itself takes priority. The barcode table is read only when it is
        // empty, and only its first row is used.
        if (BaseUtil.isNull(goodsBase.getBar_code())) {//没有条码 条码库获取第一条条码
            // This lookup uses the application context from ApplicationUtil, not ctx.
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
        // With no barcode, the result is an empty ContentValues rather than null, so callers can
        // always merge it. The barcode key is present only when a value was found.
        if (!BaseUtil.isNull(bar_code)) {
            cv2.put("barcode", bar_code);
        }
        return cv2;
    }

    /**
     * 获取商品上传码 优先使用自带的条码 其次使用条码库第一条 都没有时返回空字符串
     */
    public String getBarCodeContentValuesByGoodsStr(Goods goodsBase) {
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
        // Only the first row is used; the order depends on selectAllData. Null when the table is
        // empty.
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
        // The goods table is checked before the package table, so a goods row wins when both share
        // the code. Null when neither has it.
        Goods goods = selectGoodsByID(String.valueOf(mappingGoodsCode));
        if (goods == null) {
            com.obberia.db.entity.Package pack = getPackageById(mappingGoodsCode);
            if (pack != null) {
                // A package is returned in Goods form, so callers cannot tell it came from the
                // package table.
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
        // Bounds are local midnight to 23:59:59.999 in the device's default time zone. The end is
        // the last millisecond of the day, so an inclusive range never reaches the next midnight.
        // For example, a day starting at 1700000000000 ends at 1700086399999 when the day is 24
        // hours long.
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

        // True when at least one row falls in today's range. The count does not matter.
        return !getSTListByTime(startTime, endTime).isEmpty();
    }



    public Goods getGoodsOrPackageByBarCodeOrGoodsCode(String bar_code) {
        Goods goods = null;
        // Null or empty input returns null before any table is read.
        if (BaseUtil.isNull(bar_code)) return null;

        CashierFunc cashierFunc = CashierFunc.newInstance();
        // Goods is looked up before package. A package is read only when no goods row matches the
        // code.
        goods = selectGoodsByBarCodeOrGoodsCode(bar_code);

        if(goods == null){
            com.obberia.db.entity.Package pack = getPackageByBarCodeOrGoodsCode(bar_code);
            if(pack != null){
                goods = BaseUtil.package2Goods(pack);
                // With a menu in use, the menu's sale price replaces the stored one for both goods
                // and packages. When the item has no row in the current menu, the stored price
                // stays.
                if(GoodsAndCashCenter.i().isUseMenu()) {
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
        // The main row goes in first so its generated id can be written into the detail row as
        // printer_id, narrowed to int. A detail of any other class, or null, leaves only the main
        // row. The returned id is always the main row's.
        long id = new PrinterDB(ctx).insertAData(printer);
        //根据类型添加不同打印机详情表
        if (detail instanceof PrinterNet) {
            //网络
            PrinterNetDB printerNetDB = new PrinterNetDB(ctx);
            ((PrinterNet) detail).setPrinter_id((int) id);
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
        return id;
    }

    /**
     * 修改打印机
     *
     * @param printer 打印机信息
     * @param detail  打印机详情
     */
    public void updatePrinter(com.obberia.db.entity.Printer printer, Object detail) {
        // Unlike addPrinter, printer_id is not set on the detail here, so the detail passed in
        // must already carry it. A detail of an unlisted class updates only the main row.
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
        // Runs after both deletes, keyed by printer_id, the same key used for the main row.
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
        // Returns null when schemeCode matches none of the seven codes, and throws if schemeCode
        // is null. For a known code, a missing local scheme is seeded once from the back-office
        // default of the same code. If that default is also missing, a toast is shown and the
        // empty list is returned without the placeholder, even when hasNull is true.
        List<BillScheme> schemeList = null;
        if (schemeCode.equals("settlement")) {
            //结算小票
            BillSchemeSettlementDB settlementDB = new BillSchemeSettlementDB(ctx);

            schemeList = settlementDB.selectAllBillSchemeSettlement();
            if (schemeList.isEmpty()) {
                //获取后台自定义的默认方案
                CustomBillPrint common = new CustomBillPrintDB(ctx).getCustomNormal("settlement");
                if (common == null) {
                    AppHandler.showUIToast("后台默认自定义方案未找到");
                    return schemeList;
                }
                //如果查询不到本地方案，则添加一个
                BillSchemeDB schemeDB = new BillSchemeDB(ctx);
                BillScheme billScheme = new BillScheme();
                // Bill type ids per code: settlement 1, advance_statement 2, refund 3, clear_food
                // 4, produce 5, distribution 6, exchang_check 7. A new branch needs its own id
                // here and its own code for getCustomNormal.
                billScheme.setBill_type_id(1);
                // Code is a decimal string from 0 to 9998, drawn from a fresh Random on each call.
                billScheme.setCode(new Random().nextInt(9999) + "");
                billScheme.setName("默认方案");
                billScheme.setTemplate_id(common.getServerId());

                // The base scheme row must be inserted first, because the per-type row below
                // stores its generated id as scheme_id. That id is narrowed to int.
                long schemeId = schemeDB.insertAData(billScheme);

                BillSchemeSettlement scheme = new BillSchemeSettlement();
                scheme.setScheme_id((int) schemeId);
                settlementDB.insertAData(scheme);

                // Re-read after seeding so the returned list comes from the table rather than the
                // objects built here.
                schemeList = settlementDB.selectAllBillSchemeSettlement();
            }
            // The empty placeholder goes last, so a spinner shows it after the real schemes. The
            // DAO must return a mutable list or add throws.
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
                billScheme.setBill_type_id(5);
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
                billScheme.setBill_type_id(2);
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
                billScheme.setBill_type_id(4);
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
                billScheme.setBill_type_id(3);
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
                billScheme.setBill_type_id(6);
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
                billScheme.setBill_type_id(7);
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
}
