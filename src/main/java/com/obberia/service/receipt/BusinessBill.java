/*
 * Builds the print line list for an inventory-type document from the current menu. It holds a
 * bold, centred shop name, a label chosen from the type code, header lines, one or two lines per
 * item with quantity, unit price and line amount, and a footer with the quantity total and the
 * menu's total price. Each PrintData is either a printer command string (command true) or plain
 * text. Prices and amounts are replaced with "***" when the price privilege read at construction
 * is false. setType must be called before generatePrintData, because getPrintType switches on the
 * type string.
 */
package com.obberia.service.receipt;

import android.text.TextUtils;

import com.obberia.bean.PrintData;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.MenuStateData;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品类型单据
 */
public class BusinessBill extends BaseBill {
  private HaveChooseCashingMessage currentMenu;
  private MenuStateData msd;
  /**
   * Read once from BaseUtil in the constructor, so later changes to the privilege are not seen by
   * this instance.
   */
  private final boolean mPricePrivilege;

  /**
   * 类型1门店要货2商品采购3商品验收4配送收货5商品盘点6商品损溢7商品退货8机构调入9机构调出10实时盘点11配送退货
   */
  private String type;

  public void setType(String type) {
    this.type = type;
  }

  public BusinessBill(HaveChooseCashingMessage currentMenu, MenuStateData msd) {
    this.currentMenu = currentMenu;
    this.msd = msd;
    mPricePrivilege = BaseUtil.isPricePrivilege();
  }

  private String getPrintType() {
    // A switch on a null String throws NullPointerException, so type must be set first. Any code
    // other than "1" to "11" falls back to the generic 库存单 label.
    switch (this.type) {
      case "1":
        return "门店要货";
      case "2":
        return "商品采购";
      case "3":
        return "商品验收";
      case "4":
        return "配送收货";
      case "5":
        return "商品盘点";
      case "6":
        return "商品损溢";
      case "7":
        return "商品退货";
      case "8":
        return "机构调入";
      case "9":
        return "机构调出";
      case "10":
        return "实时盘点";
      case "11":
        return "配送退货";
      default:
        return "库存单";
    }
  }

  @Override
  List<PrintData> generatePrintData() {
    // pageType 0 uses PAGEWIDTH_58 from BaseBill with column ends 17, 25 and 5; any other pageType
    // uses width 48 with 33, 41 and 11.
    int PAGEWIDTH;
    int pageWidth = 48;
    if (pageType == 0) {
      PAGEWIDTH = PAGEWIDTH_58;
    } else {
      PAGEWIDTH = pageWidth;
    }
    // QUANTITY and PRICE are the column positions passed to mergeString for the quantity and unit
    // price fields. GOODS is the longest name that shares a line with the numbers.
    int QUANTITY = pageType == 0 ? 17 : 32 + 1;
    int PRICE = pageType == 0 ? 25 : 40 + 1;
    int GOODS = pageType == 0 ? 5 : 10 + 1;
    List<PrintData> printDatas = new ArrayList<>();
    PrintData printData = new PrintData();
    // GS ! and ESC E are ESC/POS character size and bold commands, and ESC a sets alignment. The
    // shop name prints with these set; size and bold then go back to 0 before the type label,
    // which stays centred until ESC a 0.
    printData.setPrintData("GS ! 17");
    printData.setCommand(true);
    printDatas.add(printData);

    PrintData printData14 = new PrintData();
    printData14.setPrintData("ESC E 1");
    printData14.setCommand(true);
    printDatas.add(printData14);

    PrintData printData1 = new PrintData();
    printData1.setPrintData("ESC a 1");
    printData1.setCommand(true);
    printDatas.add(printData1);

    //打印标题
    PrintData printData2 = new PrintData();
    printData2.setPrintData(shopName + "\n");
    printData2.setCommand(false);
    printDatas.add(printData2);

    PrintData printData15 = new PrintData();
    printData15.setPrintData("GS ! 0");
    printData15.setCommand(true);
    printDatas.add(printData15);

    PrintData printData16 = new PrintData();
    printData16.setPrintData("ESC E 0");
    printData16.setCommand(true);
    printDatas.add(printData16);

    PrintData printDataxxlx = new PrintData();
    printDataxxlx.setPrintData("(" + getPrintType() + ")" + "\n");
    printDataxxlx.setCommand(false);
    printDatas.add(printDataxxlx);
    //居左对齐
    PrintData printData3 = new PrintData();
    printData3.setPrintData("ESC a 0");
    printData3.setCommand(true);
    printDatas.add(printData3);
    //换一行
    PrintData printData4 = new PrintData();
    printData4.setPrintData("\n");
    printData4.setCommand(false);
    printDatas.add(printData4);
    //打印单号
    PrintData printData5 = new PrintData();
    printData5.setPrintData("账单号：" + currentMenu.getBillCode() + "\n");
    printData5.setCommand(false);
    printDatas.add(printData5);
    //打印时间
    PrintData printData6 = new PrintData();
    printData6.setPrintData("时间:" + createTime + "\n");
    printData6.setCommand(false);
    printDatas.add(printData6);
    //打印收银员
    PrintData printData7 = new PrintData();
    printData7.setPrintData("收银员：" + operatorName + "\n");
    printData7.setCommand(false);
    printDatas.add(printData7);

    // The header is built left to right by repeated mergeString calls that end at the full page
    // width. Item and footer lines use the same column ends, so the columns line up.
    String listHead = ContextUtil.mergeString("品名", "数量", QUANTITY);
    listHead = ContextUtil.mergeString(listHead, "价格", PRICE);
    //打印列表头部
    listHead = ContextUtil.mergeString(listHead, "小计", PAGEWIDTH);
    listHead += "\n";
    PrintData printData8 = new PrintData();
    printData8.setPrintData(listHead);
    printData8.setCommand(false);
    printDatas.add(printData8);
    //打印列表
    List<HaveChooseItem> list = currentMenu.getHaveChooseItems();
    boolean is_print_all = msd.getIs_printer_kouwei() == 0 ? true : false;

    //计算合计的数量
    double totleNumber = 0.0;
    if (list != null && !list.isEmpty()) {
      for (HaveChooseItem hci : list) {//合并菜品求合计
        // Package detail rows are skipped, so a package contributes one line and its quantity only
        // once.
        if (hci.isPackDetail) {
          continue;
        }

        String goodsName = hci.getGoods().getGoods_name();
        String std_name = hci.getGoods().getStandardName();
        if (!isNull(std_name)) {
          goodsName = goodsName + "(" + std_name + ")";
        }
        double qty = hci.getAmount();

        String number = decimalFormat.format(qty); //购买的数量
        // Quantities are summed with MathUtils.refinedCaculationAdd to give the footer total.
        totleNumber = MathUtils.refinedCaculationAdd(totleNumber, qty);
        // The unit price is manualPrice when positive, else the goods sale price. It is multiplied
        // by the amount and rounded to 2 places to give the line amount. Example: no manual price,
        // sale price 3.5 and amount 2 give 7.0.
        double uPrice = hci.manualPrice > 0 ? hci.manualPrice : hci.getGoods().getSale_price();
        uPrice = MathUtils.refinedCaculationMulti(uPrice, hci.getAmount());
        uPrice = MathUtils.numberFormat(uPrice, 2);
        printGoods(false, PAGEWIDTH, QUANTITY, PRICE, GOODS, printDatas, is_print_all, hci, goodsName,
            number, uPrice);
      }
    }

    //整个单据的打印
    String footData = ContextUtil.mergeString("合计:", String.valueOf(totleNumber), QUANTITY);
    // The footer's price column is left blank. Its amount column shows currentMenu.getTotalPrice()
    // rather than a sum of the printed line amounts.
    footData = ContextUtil.mergeString(footData, " ", PRICE);
    footData = mPricePrivilege ? ContextUtil.mergeString(footData,
        String.valueOf(currentMenu.getTotalPrice()), PAGEWIDTH) : ContextUtil.mergeString(footData,
        "***", PAGEWIDTH);
    footData += "\n";
    footData += "\n";
    footData += "\n";
    footData += "\n";
    PrintData printDataFoot7 = new PrintData();
    printDataFoot7.setPrintData(footData);
    printDataFoot7.setCommand(false);
    printDatas.add(printDataFoot7);

    return printDatas;
  }

  //打印菜品
  private void printGoods(boolean pack_detail, int PAGEWIDTH, int QUANTITY, int PRICE, int GOODS,
      List<PrintData> printDatas, boolean is_print_all, HaveChooseItem item, String name, String amount,
      double totalPrice) {
    // The unit price is recomputed the same way as in generatePrintData, so the price column
    // matches the line amount passed in as totalPrice.
    double uPrice = item.manualPrice > 0 ? item.manualPrice : item.getGoods().getSale_price();

    if (MyResManager.getInstance().isCpos()) {
      // On Cpos devices the layout follows msd's is_printer_newline setting: 0 puts the name on a
      // line of its own, and any other value truncates the name to share a line.
      if (msd.getIs_printer_newline() == 0) {//商品名单独一行打印
        //先打印名字
        String name_str = name + "\n";
        PrintData printDataFood4 = new PrintData();
        printDataFood4.setPrintData(name_str);
        printDataFood4.setCommand(false);
        printDatas.add(printDataFood4);
        //在打印数量,单价,金额
        String printFood5 = ContextUtil.mergeString("", amount, QUANTITY);
        printFood5 = mPricePrivilege ? ContextUtil.mergeString(printFood5, "" + uPrice,
            PRICE) : ContextUtil.mergeString(printFood5, "***", PRICE);
        printFood5 = mPricePrivilege ? ContextUtil.mergeString(printFood5,
            totalPrice + "", PAGEWIDTH) : ContextUtil.mergeString(printFood5, "***", PAGEWIDTH);
        printFood5 = printFood5 + "\n";
        PrintData printDataFood5 = new PrintData();
        printDataFood5.setPrintData(printFood5);
        printDataFood5.setCommand(false);
        printDatas.add(printDataFood5);
      } else {
        // A name longer than GOODS is cut to GOODS - 1 characters. Example: pageType 0 gives GOODS
        // 5, so "ABCDEFG" becomes "ABCD", while a name of exactly 5 characters is kept whole.
        name = name.length() > GOODS ? name.substring(0, GOODS - 1) : name;
        PrintData printDataFood4 = new PrintData();
        String printFood4 = ContextUtil.mergeString(name, amount, QUANTITY);
        printFood4 = mPricePrivilege ? ContextUtil.mergeString(printFood4, "" + uPrice,
            PRICE) : ContextUtil.mergeString(printFood4, "***", PRICE);
        printFood4 = mPricePrivilege ? ContextUtil.mergeString(printFood4,
            totalPrice + "", PAGEWIDTH) : ContextUtil.mergeString(printFood4, "***", PAGEWIDTH);
        printDataFood4.setPrintData(printFood4 += "\n");
        printDataFood4.setCommand(false);
        printDatas.add(printDataFood4);
      }
    } else {

      LogUtil.D("--reck len:" + name.length());

      // On other devices, names of up to GOODS characters share one line with the numbers. Longer
      // names get a line of their own, followed by a line whose name column is empty.
      if (name.length() <= GOODS) {
        PrintData printDataFood4 = new PrintData();
        String printFood4 = ContextUtil.mergeString(name, amount, QUANTITY);
        printFood4 = mPricePrivilege ? ContextUtil.mergeString(printFood4, "" + uPrice,
            PRICE) : ContextUtil.mergeString(printFood4, "***", PRICE);
        printFood4 = mPricePrivilege ? ContextUtil.mergeString(printFood4,
            totalPrice + "", PAGEWIDTH) : ContextUtil.mergeString(printFood4, "***", PAGEWIDTH);
        printDataFood4.setPrintData(printFood4 += "\n");
        printDataFood4.setCommand(false);
        printDatas.add(printDataFood4);
      } else {
        //先打印名字
        String name_str = name + "\n";
        PrintData printDataFood4 = new PrintData();
        printDataFood4.setPrintData(name_str);
        printDataFood4.setCommand(false);
        printDatas.add(printDataFood4);
        //在打印数量,单价,金额
        String printFood5 = ContextUtil.mergeString("", amount, QUANTITY);
        printFood5 = mPricePrivilege ? ContextUtil.mergeString(printFood5, "" + uPrice,
            PRICE) : ContextUtil.mergeString(printFood5, "***", PRICE);
        printFood5 = mPricePrivilege ? ContextUtil.mergeString(printFood5,
            totalPrice + "", PAGEWIDTH) : ContextUtil.mergeString(printFood5, "***", PAGEWIDTH);
        printFood5 = printFood5 + "\n";
        PrintData printDataFood5 = new PrintData();
        printDataFood5.setPrintData(printFood5);
        printDataFood5.setCommand(false);
        printDatas.add(printDataFood5);
      }
    }

    //设置商品备注
    String goodsRemarks = item.getRemarksStr();
    LogUtil.D("手写备注：" + goodsRemarks);
    // A remarks line follows the item's lines only when getRemarksStr is neither null nor empty,
    // which TextUtils.isEmpty checks.
    if (!TextUtils.isEmpty(goodsRemarks)) {
      goodsRemarks = "备注:" + goodsRemarks + "\n";
      //把备注显示到打印小票上
      PrintData printDataRemark = new PrintData();
      printDataRemark.setPrintData(goodsRemarks);
      printDataRemark.setCommand(false);
      printDatas.add(printDataRemark);
    }
  }
}
