package com.obberia.service.receipt;
import android.util.Pair;
import com.obberia.bean.BillParams;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.BranchTableDB;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.DietOrderDetail;
import com.obberia.db.entity.DietOrderInfo;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.PrinterScheme;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.receipt.beans.PrintSchemeData;
import com.obberia.util.BaseUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns business bills and takeaway orders into per-printer print data.
 */
public class PrinterShcemeManager {
    private final CashierFunc cashierFunc = CashierFunc.newInstance();


    /**
     * Builds one print job for the business bill per usable printer in the reckoning scheme;
     * remark becomes the bill's type.
     */
    public List<PrintSchemeData> printBusinessInfo(
            HaveChooseCashingMessage mMessage, String remark) {
        List<PrintSchemeData> schemeDatas = new ArrayList<>();
        BillParams params = BaseUtil.getBillParams();
        final BusinessBill reckBill = new BusinessBill(mMessage, params.getRp());
        reckBill.setType(remark);
        final List<PrinterScheme> reckBillScheme = cashierFunc
                .getReckBillScheme();
        // With no reckoning scheme configured, one printer is still tried via scheme type 3 with
        // no code.
        if (reckBillScheme.isEmpty()) {
            Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> obj = createPrinterByScheme(3, null);
            IPrinter iPrinter = obj.first.first;
            // A printer that cannot be created is skipped, so the result may be empty.
            if (iPrinter != null) {
                byte type = obj.first.second;
                reckBill.pageType = type;
                PrintSchemeData printData = new PrintSchemeData(0);
                printData.setBill(reckBill);
                printData.setIPrinterBytePair(obj.first);
                printData.setPrintDataList(reckBill.generatePrintData());
                printData.setPrinter(obj.second);
                schemeDatas.add(printData);
            }
        } else {
            for (PrinterScheme scheme : reckBillScheme) {
                Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> obj = createPrinterByScheme(scheme.getPrint_type(), scheme.getPrint_code());
                IPrinter iPrinter = obj.first.first;
                if (iPrinter != null) {
                    byte type = obj.first.second;
                    // The page type is set before this printer's data is generated. The same bill
                    // object goes into every entry, so after the loop it holds the last printer's
                    // type.
                    reckBill.pageType = type;
                    PrintSchemeData printData = new PrintSchemeData(0);
                    printData.setBill(reckBill);
                    printData.setIPrinterBytePair(obj.first);
                    printData.setPrintDataList(reckBill.generatePrintData());
                    printData.setPrinter(obj.second);
                    schemeDatas.add(printData);
                }
            }
        }
        return schemeDatas;
    }



    /**
     * Builds labels for a takeaway order: first one item per top-level line, then package children
     * under their package line, and hands the message to drinkKitLabel.
     */
    private Pair<Boolean, List<PrintSchemeData>> printOutSaleLabelBill(boolean mNeedPrintLabel, DietOrderInfo dietOrderOrg, List<DietOrderDetail> dietOrderDetailsOrg) {

        // Returns (false, null) without building labels when there is no order or it has no detail
        // lines.
        if (dietOrderOrg != null && !dietOrderDetailsOrg.isEmpty()) {
            HaveChooseCashingMessage message = new HaveChooseCashingMessage();
            if (!BaseUtil.isHgjMode(dietOrderOrg.getOrderMode())) {
                // Outside HGJ mode the platform sequence number is used as the bill code.
                message.setBillCode(dietOrderOrg.getMtEleSeq());
            } else {
                //HGJ模式的单号是orderCode
                message.setBillCode(dietOrderOrg.getOrderCode());
            }
            List<HaveChooseItem> haveChooseItems = message.getHaveChooseItems();
            message.setRealPrice(dietOrderOrg.getReceivedAmount());
            message.setTotalPrice(dietOrderOrg.getTotalAmount());
            message.setMainMark(dietOrderOrg.getRemark());

            BranchTableDB branchTableDB = new BranchTableDB(ApplicationUtil.getApp());
            String tableCode = dietOrderOrg.getTableCode();
            // Stays 0 when the order has no table code or the code matches no table; items then
            // carry table id 0 and the message's table id is left unset.
            int tableID =0;
            if (!BaseUtil.isNull(tableCode)) {
                BranchTable table = branchTableDB.selectDataByCode(tableCode);
                if (table != null) {
                    tableID = table.getId();
                    message.setTable_id(tableID);
                }
            }
            message.setTableCode(tableCode);//桌号编号

            message.setTableName(dietOrderOrg.getTableName());
            // Read once and used for every line and child remark of this order.
            int remarkType = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "print_remark_lable", 0);
            //标签打印
            for (DietOrderDetail detail : dietOrderDetailsOrg) {
                // Details with a negative goods id never get a label.
                if (detail.getGoodsId() < 0) {
                    continue;
                }
                //套餐内的子商品在下面的套餐明细中处理
                boolean isPackage = detail.isPackage() && detail.getGoodsId() > 0 && detail.getPackageId() > 0;
                if (isPackage) {
                    continue;
                }
                // The package line itself has goods id 0 and a package id; it gets an empty child
                // list that the second pass fills.
                if (detail.isPackage() && detail.getGoodsId() == 0 && detail.getPackageId() > 0) {
                    isPackage = true;
                }

                Goods goods = CashierFunc.newInstance().findTakeOutMappingGoods(detail.getGoodsId());
                if (goods == null) {
                    LogUtil.I("goods is null : " + detail.getGoodsName());
                    goods = new Goods();
                    goods.setId(detail.getGoodsId());
                    // Without a mapped local goods, the take flag comes from the label print
                    // setting.
                    goods.setIs_take(BaseUtil.getPrintConfig().getPrintLabel() == 0 ? 1 : 0);
                    goods.setGoods_name(detail.getGoodsName());
                } else {
                    goods.setGoods_name(detail.getGoodsName());
                    // The name comes from the order detail, and the mapped goods' own standard
                    // name is cleared.
                    goods.setStandardName("");
                }
                if (dietOrderOrg.getOrderMode() == 7) {
                    if (dietOrderOrg.getElemeSubResource() == 5) {
                        goods.setGoods_name("(淘宝闪购)" + goods.getGoods_name());
                    } else {
                        goods.setGoods_name("(饿了么)" + goods.getGoods_name());
                    }
                } else if (dietOrderOrg.getOrderMode() == 14) {
                    if (dietOrderOrg.getElemeSubResource() == 5) {
                        goods.setGoods_name("(淘宝闪购)" + goods.getGoods_name());
                    } else {
                        goods.setGoods_name("(饿)" + goods.getGoods_name());
                    }
                } else if (dietOrderOrg.getOrderMode() == 6) {
                    goods.setGoods_name("(美团外卖)" + goods.getGoods_name());
                } else if (dietOrderOrg.getOrderMode() == 16) {//如果订单营业类型为京东外卖
                    goods.setGoods_name("(京东外卖)" + goods.getGoods_name());
                }
                // Every member price is set to the order's sale price, so the label shows the
                // order amount whichever price level is read.
                goods.setSale_price(detail.getSalePrice());
                goods.setMem_price(detail.getSalePrice());
                goods.setMem_price2(detail.getSalePrice());
                goods.setMem_price3(detail.getSalePrice());
                goods.setMem_price4(detail.getSalePrice());
                goods.setMem_price5(detail.getSalePrice());
                // The refund mark goes in front of any platform prefix, e.g. "(退)(美团外卖)name".
                if (dietOrderOrg.getOrderStatus() == 10 && dietOrderOrg.getPayStatus() == 2) {//已退款的订单，标签名称前加退
                    goods.setGoods_name("(退)" + goods.getGoods_name());
                }
                HaveChooseItem pitem = new HaveChooseItem();
                pitem.setTable_id(tableID);
                pitem.setGoods(goods);
                pitem.setAmount(detail.getQuantity());
                int isPackInt = isPackage ? 1 : 0;
                pitem.setIsPackage(isPackInt);
                pitem.setRealPrice(detail.getSalePrice());
                pitem.setgood_id(detail.getGoodsId());
                pitem.setPackageId(detail.getPackageId());
                //商品级别区分同一个套餐下相同id的商品
                pitem.setPackageCode(detail.getPackageCode());
                if (isPackage) {
                    pitem.setPackDetailList(new ArrayList<>());
                }
                pitem.setRemarksStr(getRemarkStr(remarkType, dietOrderOrg, detail));
                pitem.setGoodsSpecList(detail.getSpecList());
                pitem.setOrgPayAmt(detail.getReceiveAmt());
                pitem.setOrgTotalAmt(detail.getTotalAmount());
                pitem.setOrderMode(dietOrderOrg.getOrderMode());
                pitem.setOrder(true);
                haveChooseItems.add(pitem);
            }


            for (HaveChooseItem item : haveChooseItems) {
                if (item.isPackage == 1) {
                    List<PackageGoods> packDetailList = item.getPackDetailList();
                    for (DietOrderDetail dietOrderDetail : dietOrderDetailsOrg) {
                        boolean isBuyGiveGoods = dietOrderDetail.isFreeOfCharge();
                        int packageId = dietOrderDetail.getPackageId();
                        String packageCode = dietOrderDetail.getPackageCode();
                        if (BaseUtil.isNull(packageCode)) {
                            // A missing package code is compared as "nan".
                            packageCode = "nan";
                        }
                        // A child line joins a package line only when package id, package code and
                        // the free-of-charge flag all match, so two equal packages in one order,
                        // or a bought and a gifted copy, keep separate child lists.
                        if (dietOrderDetail.isPackage() && dietOrderDetail.getGoodsId() > 0 && (packageId == item.getPackageId() && packageCode.equals(item.packageCode) && isBuyGiveGoods == item.isBuyGiveGoods)) {
                            PackageGoods packageGoods = new PackageGoods();
                            // Child amounts cover the whole order line, so they are divided by the
                            // package line's quantity to give per-package values; e.g. add amount
                            // 6 and quantity 4 under a package ordered twice give 3 and 2.
                            double goodsPrice = MathUtils.refinedCaculationDivi(dietOrderDetail.getPackageAddAmount(), item.getAmount());
                            packageGoods.setSale_price_in_package(goodsPrice);
                            packageGoods.setHad_choose(1.0);
                            double quantity = MathUtils.refinedCaculationDivi(dietOrderDetail.getQuantity(), item.getAmount());
                            packageGoods.setQuantity(quantity);
                            if (dietOrderOrg.getOrderMode() == 7) {
                                if (dietOrderOrg.getElemeSubResource() == 5) {
                                    packageGoods.setGoodsName("(淘宝闪购)" + dietOrderDetail.getGoodsName());
                                } else {
                                    packageGoods.setGoodsName("(饿了么)" + dietOrderDetail.getGoodsName());
                                }
                            } else if (dietOrderOrg.getOrderMode() == 14) {
                                if (dietOrderOrg.getElemeSubResource() == 5) {
                                    packageGoods.setGoodsName("(淘宝闪购)" + dietOrderDetail.getGoodsName());
                                } else {
                                    packageGoods.setGoodsName("(饿)" + dietOrderDetail.getGoodsName());
                                }
                            } else if (dietOrderOrg.getOrderMode() == 6) {
                                packageGoods.setGoodsName("(美团外卖)" + dietOrderDetail.getGoodsName());
                            } else if (dietOrderOrg.getOrderMode() == 16) {//如果订单营业类型为京东外卖


                                packageGoods.setGoodsName("(京东外卖)" + dietOrderDetail.getGoodsName());
                            }

                            if (dietOrderOrg.getOrderStatus() == 10 && dietOrderOrg.getPayStatus() == 2) {//已退款的订单，标签名称前加退
                                packageGoods.setGoodsName("(退)" + packageGoods.getGoodsName());
                            }

                            packageGoods.setGoods_id(dietOrderDetail.getGoodsId());
                            packageGoods.setPackageGroupId(dietOrderDetail.getPackageId());
                            packageGoods.setGoodsSpecList(dietOrderDetail.getSpecList());
                            packageGoods.setSpecPrice(dietOrderDetail.getSpecAddAmount());
                            packageGoods.setSpecStr(getRemarkStr(remarkType, dietOrderOrg, dietOrderDetail));
                            if (packDetailList != null) {
                                packDetailList.add(packageGoods);
                            }
                        }
                    }
                }
            }
            return drinkKitLabel(mNeedPrintLabel, message);
        }
        return new Pair<>(false, null);
    }


    /**
     * HGJ orders use the detail's own remark unchanged. Other orders use the order-level remark,
     * emptied when remarkType is 1, with the taste name put in front and everything from "收餐人隐私号"
     * onward cut off.
     */
    public String getRemarkStr(int remarkType, DietOrderInfo dietOrderOrg, DietOrderDetail dietOrderDetailsOrg) {
        String remark = dietOrderDetailsOrg.getRemark();
        if (!BaseUtil.isHgjMode(dietOrderOrg.getOrderMode())) {
            String tasteName = dietOrderDetailsOrg.getTasteName();
            remark = dietOrderOrg.getRemark();
            if (remarkType == 1) {
                remark = "";
            }
            if (!BaseUtil.isNull(tasteName)) {//规格汇总打印在备注处
                int index = remark.indexOf("收餐人隐私号");
                if (index != -1) {
                    remark = tasteName + remark.substring(0, index);
                } else {
                    remark = tasteName + remark;
                }
            } else {
                int index = remark.indexOf("收餐人隐私号");
                if (index != -1) {
                    remark = remark.substring(0, index);
                }
            }

        }
        return remark;
    }



}
