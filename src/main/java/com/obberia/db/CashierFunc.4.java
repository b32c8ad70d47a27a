package com.obberia.db;
import android.content.Context;
import com.obberia.bean.PrepackLable;
import com.obberia.bean.Printer;
import com.obberia.bean.Template;
import com.obberia.db.dao.AuthAndUserRDB;
import com.obberia.db.dao.BluetoothPrinterDb;
import com.obberia.db.dao.BranchDB;
import com.obberia.db.dao.BranchMenuDB;
import com.obberia.db.dao.DrinkTemplateDB;
import com.obberia.db.dao.GiveBackReasonDB;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.dao.GoodsKindDB;
import com.obberia.db.dao.HsjPromotionDB;
import com.obberia.db.dao.LablePrinterDb;
import com.obberia.db.dao.LocalPrinterSettingDB;
import com.obberia.db.dao.MemberGradeDB;
import com.obberia.db.dao.MenuDB;
import com.obberia.db.dao.MenuGoodsDB;
import com.obberia.db.dao.PackageDB;
import com.obberia.db.dao.PackageGoodsDB;
import com.obberia.db.dao.PackageGroupDB;
import com.obberia.db.dao.PosAuthDB;
import com.obberia.db.dao.PosConfigDB;
import com.obberia.db.dao.PrepackLableDB;
import com.obberia.db.dao.PrepackTemplateDB;
import com.obberia.db.dao.PromotionBrandRDB;
import com.obberia.db.dao.PromotionBuyAndGiveDB;
import com.obberia.db.dao.PromotionCategoryRDB;
import com.obberia.db.dao.PromotionDB;
import com.obberia.db.dao.PromotionExceptRDB;
import com.obberia.db.dao.PromotionGoodsRDB;
import com.obberia.db.dao.PromotionGradientRDB;
import com.obberia.db.dao.PromotionGroupPriceRDB;
import com.obberia.db.dao.PromotionMuchDiscountDB;
import com.obberia.db.dao.PromotionPresentRDB;
import com.obberia.db.dao.PromotionSatisfyReduceDB;
import com.obberia.db.dao.PromotionSpecialDB;
import com.obberia.db.dao.PromotionSupplierRDB;
import com.obberia.db.dao.PromotionTotalReduceDB;
import com.obberia.db.dao.STransferInfoDB;
import com.obberia.db.dao.SalesAndPaymentDB;
import com.obberia.db.dao.SalesDetailTableDB;
import com.obberia.db.dao.SalesTableDB;
import com.obberia.db.dao.SalesTableTempDB;
import com.obberia.db.dao.SerialPortPrintDB;
import com.obberia.db.dao.ShelvesTemplateDB;
import com.obberia.db.dao.UsbPortPrinterDb;
import com.obberia.db.dao.UserDB;
import com.obberia.db.dao.UserLogDB;
import com.obberia.db.dao.WebPrinterSettingDB;
import com.obberia.db.entity.BluetoothPrinterEntity;
import com.obberia.db.entity.Branch;
import com.obberia.db.entity.DishMenu;
import com.obberia.db.entity.DrinkLableTemplate;
import com.obberia.db.entity.GiveBackReason;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.LablePrinterTable;
import com.obberia.db.entity.MemGrade;
import com.obberia.db.entity.MenuGoods;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.PackageGroup;
import com.obberia.db.entity.PosAuthority;
import com.obberia.db.entity.PrepackTemplate;
import com.obberia.db.entity.Promotion;
import com.obberia.db.entity.PromotionBuyAndGive;
import com.obberia.db.entity.PromotionMuchDiscount;
import com.obberia.db.entity.PromotionSatisfyReduce;
import com.obberia.db.entity.PromotionSpecial;
import com.obberia.db.entity.PromotionTotalReduce;
import com.obberia.db.entity.STransferInfo;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.SerialPortPrintTable;
import com.obberia.db.entity.ShelvesTemplate;
import com.obberia.db.entity.UsbPrinterSetting;
import com.obberia.db.entity.User;
import com.obberia.db.entity.UserLog;
import com.obberia.db.entity.WebPrinterSetting;
import com.obberia.db.entity.hsj.PromotionBrandR;
import com.obberia.db.entity.hsj.PromotionCategoryR;
import com.obberia.db.entity.hsj.PromotionExceptR;
import com.obberia.db.entity.hsj.PromotionGoodsR;
import com.obberia.db.entity.hsj.PromotionGradientR;
import com.obberia.db.entity.hsj.PromotionGroupPriceR;
import com.obberia.db.entity.hsj.PromotionPresentR;
import com.obberia.db.entity.hsj.PromotionSupplierR;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.TrainingModeUtils;
import java.util.List;

/**
 * 类名: 对各实体方法处理
 */
public class CashierFunc {

    /**
     * Handed to most DAOs; some methods use ApplicationUtil.getApp() instead.
     */
    private Context ctx;

    /**
     * 方法: 根据收银传入的打印机数据更新或新增对应的打印设置
     * @param printerSetting
     */
    public void updatePrintSettingList(Printer printerSetting) {
        // The printer must be non-null. Type 3 only updates the paper type and needs no lookup.
        // Every other handled type looks for a stored row with the same code, updates it if found
        // and inserts a new one otherwise. Type values other than 0 to 5 change nothing.
        if (printerSetting.getType() == 3) {
            LocalPrinterSettingDB db = new LocalPrinterSettingDB(ctx);
            db.updatePaperTypeData(printerSetting.getPaperType());
        } else if (printerSetting.getType() == 0) {//网络设置
            WebPrinterSettingDB db = new WebPrinterSettingDB(ApplicationUtil.getApp());
            boolean isHave = false;
            List<WebPrinterSetting> list = db.selectAllEnableData();
            for (WebPrinterSetting setting : list) {
                // Stored rows must have a non-null code, since equals is called on them. Only the
                // rows returned by selectAllEnableData are searched for a match.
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
                // State is stored as the string "true" or "false", and new rows start with isUse
                // "0".
                setting.setState(printerSetting.isConnect() ? "true":"false");
                setting.setIsUse("0");
                setting.setPrinterName(printerSetting.getName());
                // For this type the port field holds the host.
                setting.setHost(printerSetting.getPort());
                setting.setPaperType(String.valueOf(printerSetting.getPaperType()));
                db.insertAData(setting);
            }
        } else if (printerSetting.getType() == 2) {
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
                // For USB the port field holds the device name.
                setting.setUsbDeviceName(printerSetting.getPort());
                setting.setVendorId(printerSetting.getVendorId());
                setting.setProductId(printerSetting.getProductId());
                setting.setPaperType(printerSetting.getPaperType());
                setting.setName(printerSetting.getName());
                // New USB rows are inserted with enable 0.
                setting.setEnable(0);
                setting.setCode(printerSetting.getCode());
                setting.setSerialNumber(printerSetting.getSerialNumber());
                setting.setmManufacturerName(printerSetting.getmManufacturerName());
                setting.setmProductName(printerSetting.getmProductName());
                db.insert(setting);
            }
        } else if (printerSetting.getType() == 5) {//蓝牙设置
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
                // New Bluetooth rows are stored as connected, with the port as the MAC address.
                entity.setConnect(true);
                entity.setMacAddress(printerSetting.getPort());
                entity.setpName(printerSetting.getName());
                entity.setCode(printerSetting.getCode());
                db.insert(entity);
            }
        } else if (printerSetting.getType() == 4) {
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
                // Packs product id before vendor id, joined by a bar; product 1234 and vendor 5678
                // give "1234|5678".
                printerTable.setBz1(printerSetting.getProductId()+"|"+printerSetting.getVendorId());

                printerTable.setAddress(printerSetting.getPort());
                // The stored code comes from autoCode(), not from the incoming printer.
                printerTable.setCode(db.autoCode());
                printerTable.setBz2(printerSetting.getSerialNumber());
                printerTable.setBz3(printerSetting.getmManufacturerName());
                printerTable.setBz4(printerSetting.getmProductName());
                db.insert(printerTable);
            }
        } else if(printerSetting.getType() == 1) {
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
                // Serial rows are updated through updateSerial rather than update.
                db.updateSerial(printerSetting);
            } else {
                SerialPortPrintTable setting = new SerialPortPrintTable();
                setting.init();
                setting.setCode(printerSetting.getCode());
                setting.setPrinterName(printerSetting.getName());
                setting.setBaudrate(printerSetting.getBaudrate());
                setting.setHost(printerSetting.getPort());
                // Paper type is stored as a string here, while USB and Bluetooth rows take it
                // unchanged.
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
        PrepackLableDB prepackLableDB =  new PrepackLableDB(ApplicationUtil.getApp());
        // Each template group is replaced wholesale: stored rows are deleted, then the incoming
        // list is inserted. A null list keeps what is stored.
        if (template.getDrinkLableTemplates() != null) {
            DrinkTemplateDB db = new DrinkTemplateDB(ApplicationUtil.getApp());
            db.del();
            db.insertWithTransaction(template.getDrinkLableTemplates());
        }
        // Unlike the template lists, the label list must be non-null. An empty list leaves the
        // stored labels untouched instead of clearing them.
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
        // Import adds templates without deleting stored rows, so every template gets a new row id.
        // Labels that pointed at the old id are rewritten to the new one before the labels are
        // stored at the end.
        if (template.getDrinkLableTemplates() != null) {
            DrinkTemplateDB db = new DrinkTemplateDB(ApplicationUtil.getApp());
            List<DrinkLableTemplate> lableTemplates = template.getDrinkLableTemplates();
            if (lableTemplates != null) {
                for (DrinkLableTemplate d: lableTemplates) {
                    // The long row id is narrowed to int when written to labels; ids above
                    // 2147483647 do not fit.
                    long id = db.insert(d);
                    int oldId = d.getId();
                    List<PrepackLable> lists = template.getPrepackLableList();
                    if (!lists.isEmpty()) {
                        for (PrepackLable p: lists) {
                            if (oldId == p.getTemplateId()) {
                                if (p.getLabelMode() == 0) {
                                    // Only mode 0 labels follow drink templates, so a label of
                                    // another mode that shares the old id keeps it. Example: a
                                    // drink template with id 7 inserted as row 42 turns a mode 0
                                    // label with templateId 7 into 42, while a mode 1 label with
                                    // templateId 7 is left alone.
                                    p.setTemplateId((int) id);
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
                            if (oldId == plab.getTemplateId()) {
                                if (plab.getLabelMode() == 1) {
                                    // Mode 1 labels follow prepack templates. The labels inside
                                    // the Template object are changed in place, so the caller sees
                                    // the new ids.
                                    plab.setTemplateId((int) id );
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
                            if (oldId == plab.getTemplateId()) {
                                if (plab.getLabelMode() == 2) {
                                    // Mode 2 labels follow shelves templates.
                                    plab.setTemplateId((int) id );
                                }
                            }
                        }
                    }
                }
            }
        }
        // Labels are inserted last so they carry the remapped template ids. getPrepackLableList
        // must not return null, since isEmpty is called on it here and inside each loop above.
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
        return branchDB.selectAllData();
    }

    /**
     * 方法: 收银端获取到set进数据库
     * @param branch
     */
    public void setBranch(Branch branch) {
        BranchDB branchDB = new BranchDB(ctx);
        branchDB.updateBranch(branch);
    }

    /**
     * 方法: 获得对应收银端数据最后更新的时间
     * @return
     */
    public List<STransferInfo> getLastUpdateInfo() {
        return new STransferInfoDB(ApplicationUtil.getApp()).selectAllData();
    }

    public boolean updateEmployee(User user) {
        return new UserDB(ctx).updateAData(user);
    }

    public boolean addEmployee(User user) {
        // Only a return of 0 from insertAData is reported as failure.
        return new UserDB(ctx).insertAData(user) != 0;
    }

    public User getUserById(String user) {
        return new UserDB(ApplicationUtil.getApp()).getUserInfoById(user);
    }

    public GoodsKind getCateById(GoodsKind kind) {
        return new GoodsKindDB(ctx).selectAData(kind);
    }

    public void deleteCate() {
        GoodsKindDB pb = new GoodsKindDB(ctx);
        pb.deleteAllData();
    }

    public PackageGoods getPGById(PackageGoods packageGoods) {
        return new PackageGoodsDB(ctx).selectAData(packageGoods);
    }

    public PackageGroup getPackGById(PackageGroup packageGroup) {
        return new PackageGroupDB(ctx).selectAData(packageGroup);
    }

    public Promotion getPromotionById(Promotion promotion) {
        return new PromotionDB(ctx).selectAData(promotion);
    }

    public PromotionBuyAndGive getPBGById(PromotionBuyAndGive promotionBuyAndGive) {
        return new PromotionBuyAndGiveDB(ctx).selectAData(promotionBuyAndGive);
    }

    public PromotionMuchDiscount getPMDById(PromotionMuchDiscount promotionMuchDiscount) {
        return new PromotionMuchDiscountDB(ctx).selectAData(promotionMuchDiscount);
    }

    public PromotionSatisfyReduce getPSRById(PromotionSatisfyReduce promotionSatisfyReduce) {
        return new PromotionSatisfyReduceDB(ctx).selectAData(promotionSatisfyReduce);
    }

    public PosAuthority getPosAuthById(PosAuthority posAuthority) {
        return new PosAuthDB(ctx).selectAData(posAuthority);
    }

    /**
     * Only the id of the passed branch is used; the branch must be non-null.
     */
    public Branch getBranchById(Branch branch) {
        return new BranchDB(ctx).getBranchById(branch.getId());
    }

    public MemGrade getMGById(MemGrade memGrade) {
        return new MemberGradeDB(ctx).getMGById(memGrade.getId());
    }

    public UserLog getUserLogById(UserLog userLog) {
        // Delegates by id, so the argument must be non-null.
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
        return new MenuGoodsDB(ctx).deleteAData(null);
    }

    public boolean deleteBranchMenuR() {
        return new BranchMenuDB(ctx).deleteAData(null);
    }

    public void deleteAuthByEmpId(String empId) {
        AuthAndUserRDB authAndUserRDB = new AuthAndUserRDB(ctx);
        authAndUserRDB.deleteDataByEmpId(empId);
    }

    public List<SalesTable> getSTListByTime(long beginTime, long endTime) {
        // In training mode sales are read from SalesTableTempDB instead of SalesTableDB.
        if (TrainingModeUtils.getInstance().isTrainingMode()) {
            return new SalesTableTempDB(ctx).selectAllDataOrderByTime(beginTime, endTime);
        }
        return new SalesTableDB(ctx).selectAllDataOrderByTime(beginTime, endTime);
    }

    public List<SalesTable> getSTListByTimeAndKeyword(long beginTime, long endTime, String keyword) {
        // When BaseUtil.isNull reports no keyword, the time-only query is used, including its
        // training mode switch. A keyword search always reads SalesTableDB.
        if (BaseUtil.isNull(keyword)) {
            return getSTListByTime(beginTime, endTime);
        }
        return new SalesTableDB(ctx).selectAllDataOrderByTimeAndKeyword(beginTime, endTime, keyword);
    }

    public SalesTable getLastSTData() {
        return new SalesTableDB(ctx).getLastSTDataA();
    }

    public List<SalesTable> getSTListByFactor(boolean isUploadSale, boolean isUploadOrder) {
        // Same training mode switch as getSTListByTime.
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
        // The id is passed as the package name of the config to look up.
        return new PosConfigDB(ctx).selectConfigByPackageName(id);
    }

    /**
     * 方法: 获得收银端使用的特价促销信息
     * @return
     */
    public List<PromotionSpecial> getPromotionSpecial() {
        return new PromotionSpecialDB(ctx).selectAllData();
    }


    public List<PromotionGoodsR> getHSJPromotionSpecial(String managePassword, String shopID, String code) {
        return new PromotionGoodsRDB(ctx).selectPromGoods(managePassword, shopID, code);
    }

    public List<PromotionPresentR> selectPromotionPresentR(double managePassword, String shopID, String code) {
        return new PromotionPresentRDB(ctx).selectDataByCode(managePassword, shopID, code);
    }

    public List<PromotionPresentR> selectPromotionPresentR(String goodCode, double number) {
        return new PromotionPresentRDB(ctx).selectDataByCode(goodCode, number);
    }

    public List<com.obberia.db.entity.hsj.Promotion> selectHsjPromotion(String managePassword, String shopId) {
        return new HsjPromotionDB(ctx).selectProm(managePassword, shopId);
    }

    public List<com.obberia.db.entity.hsj.Promotion> loadPromotionsIntoMemory() {
        return  new HsjPromotionDB(ctx).loadPromotionsIntoMemory();
    }

    public List<com.obberia.db.entity.hsj.Promotion> getHsjMZPromotion(String params1, String params2, String params3) {
        return new HsjPromotionDB(ctx).selectMZPromGoods(params1, params2, params3);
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
        return new PromotionTotalReduceDB(ctx).selectAllData();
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
}
