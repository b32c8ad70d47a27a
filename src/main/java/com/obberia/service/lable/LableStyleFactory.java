/*
 * Turns goods, order lines and label templates into label-printer output for several drivers:
 * TSC/TSPL command bytes, lists of command byte arrays, HPRT config/data pairs, or calls on TSC
 * and JX printer handles. Each public entry point creates a driver-specific DataSource and gives
 * it the target label layout list and the buffer it writes into. It then feeds field values
 * through setters and calls a per-label emit method (addGoodsLableByte, lable2Byte or label2Data)
 * once per label. The source keeps the last value of each setter, so each label pass re-sets the
 * fields it uses before emitting. Three label families are built: weighed prepack labels with a
 * PLU barcode and an optional trace QR code, drink/order labels with running "n/total" indexes,
 * and multi-column shelf labels whose prices are rescaled to a configured weight unit. Page
 * geometry (width, height, gap, direction) is set on the source before the first emit, and pack
 * date and time are read from SntpTimeManager on each call.
 */
package com.obberia.service.lable;

import android.util.Pair;

import com.example.tscdll.TSCUSBActivity;
import com.obberia.bean.BarCodeWeightConfig;
import com.obberia.bean.PrepackLable;
import com.obberia.bean.PrintData;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.entity.DrinkLableTemplate;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.PrepackTemplate;
import com.obberia.db.entity.ShelvesTemplate;
import com.obberia.db.entity.TraceGoodsInDetail;
import com.obberia.db.entity.TraceStallInfo;
import com.obberia.esc_pos.TscCmdUtil;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.receipt.beans.LabelPrintData;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.ENAUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.InitBarCodeContent;
import com.obberia.util.SelectPriceStrUtils;
import com.obberia.util.print_order_2_bitmap.IConverter;
import com.brirorex.printer.jxapi.JXUsbAPI;
import com.brirorex.printer.jxsdk.JXPrinter;
import com.mht.print.sdk.TsplCommand;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import net.posprinter.utils.DataForSendToPrinterTSC;

/**
 * @Description: 标签工厂
 */

public class LableStyleFactory {

    /**
     * Builds one prepack label for the XinYeLableDataSource driver as a list of command byte
     * arrays. Returns null when initPrepackByte cannot build the barcode; otherwise it returns the
     * list with a sound command as its last element.
     */
    public static List<byte[]> consXYPrepackData(PrepackTemplate lableTemplate, HaveChooseItem haveChooseItem,
                                                 List<PrepackLable> labelList, BarCodeWeightConfig config, String saleCode) {
        // 4096 is only the initial capacity. The source appends into this same list, so the list
        // is both the write buffer and the return value.
        List<byte[]> printDatas = new ArrayList<>(4096);
        XinYeLableDataSource source = new XinYeLableDataSource();
        source.setBytesList(printDatas);
        source.setTargetLables(labelList);
        // initPrepackByte returns true on failure. The partly filled list is cleared and null is
        // returned, so no half-built label reaches the caller.
        if (initPrepackByte(source, lableTemplate, haveChooseItem, config, saleCode)) {
            printDatas.clear();
            return null;
        }
        // The sound command is added only on success and after every label command, so it comes
        // last in the sequence sent to the printer.
        printDatas.add(DataForSendToPrinterTSC.sound(1, 100));
        return printDatas;
    }


    /**
     * Same flow as consXYPrepackData, for the GP driver. Commands collect in a TscCmdUtil as a
     * Vector<Byte>, are turned into a byte array at the end, and the builder is then reset. A null
     * result means the barcode step failed.
     */
    public static byte[] consGPPrepackData(PrepackTemplate lableTemplate, HaveChooseItem haveChooseItem,
                                           List<PrepackLable> labelList, BarCodeWeightConfig config, String saleCode) {
        TscCmdUtil tscCmd = new TscCmdUtil();
        GpLableDataSource source = new GpLableDataSource();
        source.setTscCmd(tscCmd);
        source.setTargetLables(labelList);
        if (initPrepackByte(source, lableTemplate, haveChooseItem, config, saleCode)) {
            // On failure the command builder is reset before null is returned, so whatever
            // initPrepackByte had written is discarded.
            tscCmd.clrCommand();
            return null;
        }
        tscCmd.addSound(1, 100);
        // The byte array is taken from the command vector before clrCommand resets the builder.
        // Reordering these steps would return an empty result.
        Vector<Byte> commandVector = tscCmd.getCommand();
        byte[] commandBytes = tscCmd.vector2Byte(commandVector);
        tscCmd.clrCommand();
        return commandBytes;
    }


    /**
     * MHT variant: commands collect in a TsplCommand and its getCommand bytes are returned. On
     * failure null is returned, and no sound command is added in either case.
     */
    public static byte[] consMHTPrepackData(PrepackTemplate lableTemplate, HaveChooseItem haveChooseItem,
                                            List<PrepackLable> labelList, BarCodeWeightConfig config, String saleCode) {
        TsplCommand tscCmd = new TsplCommand();
        MhtDataSource source = new MhtDataSource();
        source.setTsplCommand(tscCmd);
        source.setTargetLables(labelList);
        if (initPrepackByte(source, lableTemplate, haveChooseItem, config, saleCode)) {
            return null;
        }
        return tscCmd.getCommand();
    }


    /**
     * HPRT variant returns a config/data pair instead of bytes. The source is given the pair and
     * fills it while emitting, and null signals the same barcode failure as the other drivers.
     */
    public static Pair<IConverter.Config, List<IConverter.Data>> consHPRTPrepackData(PrepackTemplate lableTemplate,
                                                                                     HaveChooseItem haveChooseItem,
                                                                                     List<PrepackLable> labelList,
                                                                                     BarCodeWeightConfig config, String saleCode) {
        // The pair starts with an empty Config and an empty Data list. Both are filled only
        // through the source set up below.
        Pair<IConverter.Config, List<IConverter.Data>> data = new Pair<>(new IConverter.Config(), new ArrayList<>());
        HPRTDataSource source = new HPRTDataSource();
        source.setTargetLables(labelList);
        source.setData(data);
        if (initPrepackByte(source, lableTemplate, haveChooseItem, config, saleCode)) {
            return null;
        }
        return data;
    }


    /**
     * Works out every prepack field from the chosen item and template, loads them into the source,
     * and emits exactly one label with addGoodsLableByte. Returns true, meaning abort, when no
     * barcode can be produced: either the HSJ flavor gets null from InitBarCodeContent.init13, or
     * the goods has no weigh PLU. Returns false once the label is emitted. A PLU that
     * Integer.parseInt cannot read throws NumberFormatException out of this method.
     */
    private static boolean initPrepackByte(DataSource source, PrepackTemplate lableTemplate, HaveChooseItem haveChooseItem,
                                           BarCodeWeightConfig config, String saleCode) {
        // In the HSJ flavor only the barcode is produced, so amount stays empty and price stays
        // null. The other flavors set both below.
        String barCodeContent, amount = "", price = null;

        // The HSJ flavor takes its barcode text from init13. Every other flavor assembles it from
        // the goods' weigh PLU using the scale barcode config.
        if (FlavorUtil.isHSJ()) {
            String[] strBarCode = InitBarCodeContent.init13(haveChooseItem);
            if (strBarCode == null) {
                // An item that init13 cannot encode aborts the label before any field reaches the
                // source.
                return true;
            }
            // Only the first element of the returned array is used, as the barcode text.
            barCodeContent = strBarCode[0];
        } else {
            String plu_code = haveChooseItem.Goods.getWeigh_plu();
            // A missing PLU logs the goods name and aborts. Nothing has been written to the source
            // yet, so the caller's buffer is still empty.
            if (BaseUtil.isNull(plu_code)) {
                LogUtil.I(haveChooseItem.getGoods().getGoods_name() + "无plu信息");
                return true;
            }
            // barCodeMode 0 encodes the paid amount and any other value encodes the weight.
            // barCodeRule then picks the leading "22" (rule 0) or "27" (any other rule).
            if (config.getBarCodeMode() == 0) {//按金额模式
                amount = MathUtils.getFormatNumber2Dec(haveChooseItem.getOrgPayAmt());
                price = SelectPriceStrUtils.getPStr(haveChooseItem);
                // The "00000" pattern zero-pads to at least five digits but never truncates. A PLU
                // or value above 99999 therefore makes the barcode longer than the usual twelve
                // digits before the ena13 suffix.
                DecimalFormat decimalFormat = new DecimalFormat("00000");
                String formatPlu = decimalFormat.format(Integer.parseInt(plu_code));
                LogUtil.I("formatPlu:" + formatPlu);
                // The amount is encoded in cents. For 12.50: 12.50 × 100 = 1250, formatted as
                // "01250". With PLU 123 under rule 0 the body is "22" + "00123" + "01250" =
                // "220012301250", and ENAUtils.ena13's result for those digits is appended.
                String formatAmount = decimalFormat.format(MathUtils.refinedCaculationMulti(haveChooseItem.getOrgPayAmt(), 100));
                LogUtil.I("formatAmt:" + formatAmount);
                if (config.getBarCodeRule() == 0) {//1-22型模式
                    barCodeContent = "22" + formatPlu + formatAmount;
                    barCodeContent = barCodeContent + ENAUtils.ena13(barCodeContent);
                } else {//2-27型模式
                    barCodeContent = "27" + formatPlu + formatAmount;
                    barCodeContent = barCodeContent + ENAUtils.ena13(barCodeContent);
                }
            } else {//按重量模式
                //单价
                price = String.valueOf(haveChooseItem.getGoods().getSale_price());
                //金额
                amount = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.getGoods().getSale_price(), haveChooseItem.getAmount()));
                // The printed amount above is sale price × item amount in the goods' own unit,
                // with two decimals. The barcode below uses a normalised weight instead.
                DecimalFormat decimalFormat = new DecimalFormat("00000");
                String formatPlu = decimalFormat.format(Integer.parseInt(plu_code));
                LogUtil.I("formatPlu:" + formatPlu);
                //重量

                double weight = haveChooseItem.getAmount();
                if (haveChooseItem.getGoods().getGoodsUnitName().equals("斤")) {
                    weight = MathUtils.refinedCaculationDivi(weight, 2);
                } else if (haveChooseItem.getGoods().getGoodsUnitName().equals("g")) {
                    weight = MathUtils.refinedCaculationDivi(weight, 1000);
                }
                // Kilograms × 1000 gives grams on the barcode. For example, 1.5 斤 becomes 0.75 kg,
                // then 750, then "00750", so rule 0 yields "22" + PLU + "00750" plus the ena13
                // suffix.
                String formatAmount = decimalFormat.format(MathUtils.refinedCaculationMulti(weight, 1000));
                LogUtil.I("format weight:" + formatAmount);
                // The same 22/27 choice as amount mode. Only the five-digit value field differs,
                // carrying grams instead of cents.
                if (config.getBarCodeRule() == 0) {//1-22型模式
                    barCodeContent = "22" + formatPlu + formatAmount;
                    barCodeContent = barCodeContent + ENAUtils.ena13(barCodeContent);
                } else {//2-27型模式
                    barCodeContent = "27" + formatPlu + formatAmount;
                    barCodeContent = barCodeContent + ENAUtils.ena13(barCodeContent);
                }
            }
        }
        // 构建商品商品名称
        String goodsName = getLableName(haveChooseItem, false);
        // The shelf-life text is the goods' day count followed by 天.
        String expirationDate = haveChooseItem.Goods.getExpirationDate() + "天";
        String comeForm = haveChooseItem.getGoods().getComeFrom();
        // bz2 carries the gap between labels. A null value falls back to 2, and a non-numeric
        // value throws NumberFormatException.
        double gap = lableTemplate.getBz2() == null ? 2 : Double.parseDouble(lableTemplate.getBz2());

        // Pack date and pack time come from two separate getSystemTime calls, so at a minute
        // boundary they can come from different readings.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        String packDate = dateFormat.format(SntpTimeManager.getInstance().getSystemTime());
        dateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        String packTime = dateFormat.format(SntpTimeManager.getInstance().getSystemTime());
        String unit = haveChooseItem.Goods.getGoodsUnitName();
        // The printed weight is the raw item amount with three decimals in the goods' own unit,
        // unlike the kilogram value encoded in the barcode.
        String weight = MathUtils.getFormatNumber3Dec(haveChooseItem.getAmount());

        String traceUrl = null;

        // The trace QR code is built only when a trace stall is configured and at least one
        // trace-in record exists for this stall and goods. Otherwise qrCodeInfo stays null.
        CashierFunc db = CashierFunc.newInstance();
        TraceStallInfo traceStallInfo = db.getTraceStallInfo();
        if (null != traceStallInfo) {
            List<TraceGoodsInDetail> traceGoodsInDetails = db.getTraceGoodsInDetailBystallIdGoodsId(String.valueOf(traceStallInfo.getStallid()), String.valueOf(haveChooseItem.getGoods().getId()));
            if (traceGoodsInDetails.size() > 0) {
                // The last record in the list supplies the stall id and trace code. The query also
                // carries the tenant id, goods id and the saleCode passed in by the caller.
                traceUrl = FlavorUtil.getRetrospectUrl() + String.format("/portal/farmRetrospect/viewGoodsSellInfo?tenantId=%s&stallId=%s&goodsId=%s&traceCode=%s&saleCode=%s",
                        AppBaseData.getInstance().getTenantId(), traceGoodsInDetails.get(traceGoodsInDetails.size() - 1).getStallid(),
                        haveChooseItem.getGoods().getId(), traceGoodsInDetails.get(traceGoodsInDetails.size() - 1).getTracecode(),
                        saleCode);
            }
        }


        // All setters run before the single addGoodsLableByte call, which emits the label from the
        // values held at that moment.
        source.setWidth(lableTemplate.getTemplateWidth());
        source.setHeight(lableTemplate.getTemplateHeight());
        source.setGap(gap);
        source.setAmount(amount);
        source.setBarCodeInfo(barCodeContent);
        source.setDirection(lableTemplate.getPrintDirection());
        source.setExpDate(expirationDate);
        source.setGoodsName(goodsName);
        source.setComeFrom(comeForm);
        source.setPackDate(packDate);
        source.setPackTime(packTime);
        source.setPosCode(AppBaseData.getInstance().getPosCode());
        source.setPrice(price);
        source.setQrCodeInfo(traceUrl);
        source.setUnit(unit);
        source.setWeight(weight);

        source.addGoodsLableByte();
        // false tells the public wrappers the label was emitted, so they go on to append the sound
        // command and return their buffer.
        return false;
    }

    /**
     * Builds positioned text items for mun copies of one goods on a 50×30 or 40×30 label; any
     * other size leaves the list empty. Within each copy, the first item is flagged start and the
     * last is flagged finish, which marks where each copy begins and ends in the flat list. X/Y
     * coordinates are fixed per size, and the two sizes use different modes.
     */
    public static List<PrintData> consJaltevexLable(boolean isRefund, String tableName, String remark, String billCode, int mun, Goods tmpG,
                                                  int Word, int High, double weight) {
        List<PrintData> printDataList = new ArrayList<>();
        for (int i = 0; i < mun; i++) {
            String plu;
            if (FlavorUtil.isHSJ()) {
                // The serial suffix is billCode from index 8 (HSJ) or index 15 (other flavors) to
                // the end. A null billCode gives "0000", and a code shorter than the start index
                // throws StringIndexOutOfBoundsException.
                plu = billCode == null ? "0000" : billCode.substring(8);
            } else {
                plu = billCode == null ? "0000" : billCode.substring(15);
            }

            // The serial text is 序号：, then the table name, then the bill code suffix. For example,
            // table "A" and suffix "0012" give "序号：A0012".
            String serialStr = "序号：" + tableName + plu;
            String pStr = MathUtils.getFormatNumber2Dec(tmpG.getSale_price());

            // The copy index runs from 1 to mun. With mun 3 the labels read "1/3", "2/3" and
            // "3/3".
            int mH = mun;
            String indexStr = (i + 1) + "/" + mH;

            String goodsName = tmpG.getGoods_name();
            if (!BaseUtil.isNull(tmpG.getStandardName())) {
                goodsName = goodsName + "(" + tmpG.getStandardName() + ")";
            }

            // Unlike getLableName, only the isRefund argument adds the (退) prefix here. Goods
            // status is not consulted and no (转) prefix is added.
            if (isRefund) {
                goodsName = "(退)" + goodsName;
            }

            // 50x30 标签
            if (Word == 50 && High == 30) {
                // This item carries the start flag, so it must stay the first item added for each
                // copy.
                PrintData printData = new PrintData();
                printData.setX(48);
                printData.setY(8);
                printData.setMode(1);
                printData.setPrintData(serialStr);
                printData.setStart(true);
                printDataList.add(printData);

                PrintData printData2 = new PrintData();
                printData2.setX(240);
                printData2.setY(8);
                printData2.setMode(1);
                printData2.setPrintData("￥" + pStr);
                printDataList.add(printData2);

                PrintData printData4 = new PrintData();
                printData4.setX(360);
                printData4.setY(8);
                printData4.setMode(1);
                printData4.setPrintData(indexStr);
                printDataList.add(printData4);

                PrintData printData5 = new PrintData();
                printData5.setX(48);
                printData5.setY(80);
                printData5.setMode(1);
                printData5.setGoodsName(true);
                printData5.setPrintData(goodsName);
                printDataList.add(printData5);

                PrintData printData6 = new PrintData();
                printData6.setX(320);
                printData6.setY(80);
                printData6.setMode(1);
                // weight is concatenated as a double, so 1.0 prints as "1.0" followed by the unit
                // name.
                printData6.setPrintData(weight + tmpG.getGoodsUnitName());
                printDataList.add(printData6);

                // The remark line is added only when remark is non-empty, so each copy has 6 or 7
                // items.
                if (!BaseUtil.isNull(remark)) {
                    PrintData printData7 = new PrintData();
                    printData7.setX(48);
                    printData7.setY(120);
                    printData7.setMode(1);
                    printData7.setPrintData("注:" + remark);
                    printDataList.add(printData7);
                }

                PrintData printData8 = new PrintData();
                printData8.setX(48);
                printData8.setY(200);
                printData8.setMode(1);
                // The timestamp item closes the copy via the finish flag. It is read once per
                // copy, so copies may carry different times.
                printData8.setFinish(true);
                String time = SntpTimeManager.getInstance().getFormatSystemTime();
                printData8.setPrintData(time);
                printDataList.add(printData8);
            } else if (Word == 40 && High == 30) {// 40x30 标签
                PrintData printData = new PrintData();
                printData.setX(128);
                printData.setY(8);
                printData.setMode(0);
                printData.setStart(true);
                printData.setPrintData(serialStr);
                printDataList.add(printData);

                PrintData printData2 = new PrintData();
                printData2.setX(256);
                printData2.setY(8);
                printData2.setMode(0);
                printData2.setPrintData("￥" + pStr);
                printDataList.add(printData2);

                PrintData printData4 = new PrintData();
                printData4.setX(360);
                printData4.setY(8);
                printData4.setMode(0);
                printData4.setPrintData(indexStr);
                printDataList.add(printData4);

                PrintData printData5 = new PrintData();
                printData5.setX(128);
                printData5.setY(80);
                printData5.setMode(0);
                printData5.setGoodsName(true);
                printData5.setPrintData(goodsName);
                printDataList.add(printData5);

                PrintData printData6 = new PrintData();
                printData6.setX(304);
                printData6.setY(80);
                printData6.setMode(0);
                printData6.setPrintData(weight + tmpG.getGoodsUnitName());
                printDataList.add(printData6);

                if (!BaseUtil.isNull(remark)) {
                    PrintData printData7 = new PrintData();
                    printData7.setX(128);
                    printData7.setY(120);
                    printData7.setMode(1);
                    printData7.setPrintData("注:" + remark);
                    printDataList.add(printData7);
                }

                PrintData printData8 = new PrintData();
                printData8.setX(128);
                printData8.setY(200);
                printData8.setMode(0);
                printData8.setFinish(true);
                String time = SntpTimeManager.getInstance().getFormatSystemTime();
                printData8.setPrintData(time);
                printDataList.add(printData8);
            }
        }
        // The list is empty when mun ≤ 0 or the size matches neither layout.
        return printDataList;
    }


    /**
     * Drink/order labels for the GP driver. initDrinkByte emits one label per copy into the
     * TscCmdUtil, a sound command is appended, and the buffer is returned as bytes and then reset.
     */
    public static byte[] consLabelBytes(LabelPrintData label) {
        TscCmdUtil tscCmd = new TscCmdUtil();
        GpLableDataSource source = new GpLableDataSource();
        source.setTscCmd(tscCmd);
        source.setTargetLables(label.getLabelList());
        initDrinkByte(source, label);
        tscCmd.addSound(1, 100);
        Vector<Byte> commandVector = tscCmd.getCommand();
        byte[] commandBytes = tscCmd.vector2Byte(commandVector);
        tscCmd.clrCommand();
        return commandBytes;
    }

    /**
     * JX variant returns nothing. The printer and USB handles are passed to XjDataSource, so
     * whatever output there is comes from that source as initDrinkByte emits each label.
     */
    public static void consAndPrintXJLabel(LabelPrintData label, JXPrinter jxPrinter, JXUsbAPI jxUsbAPI) {
        XjDataSource source = new XjDataSource();
        source.setJxPrinter(jxPrinter);
        source.setJxUsbAPI(jxUsbAPI);
        source.setTargetLables(label.getLabelList());
        initDrinkByte(source, label);
    }

    /**
     * XinYe variant of consLabelBytes. Each emitted label appends byte arrays to printDatas, and
     * the sound command is added after all of them.
     */
    public static List<byte[]> consXinYeLabelBytes(LabelPrintData label) {
        List<byte[]> printDatas = new ArrayList<>(4096);
        XinYeLableDataSource source = new XinYeLableDataSource();
        source.setBytesList(printDatas);
        source.setTargetLables(label.getLabelList());
        initDrinkByte(source, label);
        printDatas.add(DataForSendToPrinterTSC.sound(1, 100));
        return printDatas;
    }

    /**
     * MHT variant of consLabelBytes. Unlike the GP and XinYe paths, no sound command is appended
     * here.
     */
    public static byte[] consMHTLabelBytes(LabelPrintData label) {
        TsplCommand tsplCommand = new TsplCommand();
        MhtDataSource source = new MhtDataSource();
        source.setTargetLables(label.getLabelList());
        source.setTsplCommand(tsplCommand);
        initDrinkByte(source, label);
        return tsplCommand.getCommand();
    }

    /**
     * Builds labels for a single item instead of the whole label goods list. Numbering starts from
     * serialNo + 1, as worked out in the item overload of initDrinkByte.
     */
    public static byte[] consMHTLabelBytes(int serialNo, LabelPrintData label, HaveChooseItem item) {
        TsplCommand tsplCommand = new TsplCommand();
        MhtDataSource source = new MhtDataSource();
        source.setTargetLables(label.getLabelList());
        source.setTsplCommand(tsplCommand);
        initDrinkByte(serialNo, item, source, label);
        return tsplCommand.getCommand();
    }

    /**
     * HPRT drink labels for one item, where each label becomes its own config/data pair in the
     * returned list. count is passed in as the index already used, so numbering continues from
     * count + 1.
     */
    public static List<Pair<IConverter.Config, List<IConverter.Data>>> consHPRTLabelDatas(int serialNo, int count, String tableName,
                                                                                          boolean isTui, String startNo,
                                                                                          int lable, String billCode, HaveChooseItem item,
                                                                                          DrinkLableTemplate dt, List<PrepackLable> labelList) {
        List<Pair<IConverter.Config, List<IConverter.Data>>> data = new ArrayList<>();
        initDrinkDataHPRT(serialNo, data, labelList, count, dt, item, tableName, isTui, startNo, billCode, lable);
        return data;
    }


    /**
     * The name is the goods name, plus "(spec)" when a standard name exists. It then gets (退) when
     * isTui is set or BaseUtil.isTui matches the status, and (转) when BaseUtil.isTurn matches.
     * With both, the result reads "(转)(退)name(spec)", because (转) is added last.
     */
    private static String getLableName(HaveChooseItem item, boolean isTui) {
        String goodsName = item.Goods.getGoods_name();
        if (!BaseUtil.isNull(item.Goods.getStandardName())) {
            goodsName = goodsName + "(" + item.Goods.getStandardName() + ")";
        }
        if (isTui || BaseUtil.isTui(item.getGoodsStatus())) {
            goodsName = "(退)" + goodsName;
        }
        if (BaseUtil.isTurn(item.getGoodsStatus())) {
            goodsName = "(转)" + goodsName;
        }
        return goodsName;
    }


    /**
     * Builds the serial text on drink labels. A serialNo other than -1 is printed as is. Otherwise
     * the table name wins; without one, orders not in HGJ mode use the whole bill code, and
     * everything else uses its last four characters, cut further by the print config's serial
     * length. Non-order items get startStr in front of the result.
     */
    private static String getSerialNo(int serialNo, HaveChooseItem item, String setTable_name, String billCode, String startStr) {
        if (serialNo != -1) {
            return String.valueOf(serialNo);
        }
        String tmpbillCode = setTable_name;
        if (BaseUtil.isNull(tmpbillCode)) {
            if (item.isOrder() && !BaseUtil.isHgjMode(item.orderMode)) {
                tmpbillCode = billCode;
            } else {
                try {
                    // Example with billCode "123456789": the last four characters are "6789".
                    // serialLen 0 keeps "89", serialLen 1 keeps "789", and any other value keeps
                    // "6789". A bill code that BaseUtil.isNull rejects becomes "0000" and is cut
                    // the same way.
                    tmpbillCode = BaseUtil.isNull(billCode) ? "0000" : billCode.substring(billCode.length() - 4);
                    if (tmpbillCode.length() >= 4) {
                        if (BaseUtil.getPrintConfig().getSerialLen() == 0) {
                            tmpbillCode = tmpbillCode.substring(2);
                        } else if (BaseUtil.getPrintConfig().getSerialLen() == 1) {
                            tmpbillCode = tmpbillCode.substring(1);
                        }
                    }
                } catch (Exception e) {
                    // Reached when the tail cut throws, for example a non-null billCode such as
                    // "12" that is shorter than four characters. Such a code is then used whole.
                    LogUtil.w("截取字符串报错", e);
                    if (billCode.length() >= 4) {
                        if (BaseUtil.getPrintConfig().getSerialLen() == 0) {
                            tmpbillCode = billCode.substring(2);
                        } else if (BaseUtil.getPrintConfig().getSerialLen() == 1) {
                            tmpbillCode = billCode.substring(1);
                        } else {
                            tmpbillCode = billCode;
                        }
                    } else {
                        tmpbillCode = billCode;
                    }
                }

            }
        }
        // Only non-order items get the start prefix. For example, startStr "A", serialLen 0 and a
        // bill code ending "6789" give "A89" for a non-order item.
        return !item.isOrder() ? startStr + tmpbillCode : tmpbillCode;
    }


    /**
     * Emits drink labels for every item in the label's goods list into one source. Page settings
     * are set once; then each plain item, or each printable package component, sets its fields and
     * emits one label per copy. index is shared across all items, so labels read "1/lable",
     * "2/lable" and so on through the whole list, where lable is the denominator taken from
     * LabelPrintData.
     */
    private static void initDrinkByte(DataSource source, LabelPrintData label) {
        DrinkLableTemplate dt = label.getDt();
        // 打印饮品标签
        List<HaveChooseItem> labelSelectedList = label.getLabelGoodsList();
        String setTable_name = label.getTableName();
        boolean isTui = label.isRefund();
        String startNo = label.getStartStr();
        String billCode = label.getMessage().getBillCode();
        // numIndex from the message is the fixed serial. When it is -1, getSerialNo builds the
        // text from the table name or bill code instead.
        int serialNo = label.getMessage().getRelatedInfo().getNumIndex();
        int lable = label.getLable();
        // The gap comes from bz2 with the same null-means-2 fallback as prepack labels.
        double gap = dt.getBz2() == null ? 2 : Double.parseDouble(dt.getBz2());

        source.setWidth(dt.getTemplateWidth());
        source.setHeight(dt.getTemplateHeight());
        source.setGap(gap);
        source.setDirection(dt.getPrintDirection());
        // Density 15 is applied to every drink label this method emits.
        source.setDensity(15);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        String packDate = dateFormat.format(SntpTimeManager.getInstance().getSystemTime());
        dateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        String packTime = dateFormat.format(SntpTimeManager.getInstance().getSystemTime());
        // This counter lives outside the item loop so the n/lable index keeps counting across
        // items and package components.
        int index = 0;
        for (HaveChooseItem item : labelSelectedList) {
            // A package item prints one label per component instead of one for the package. A null
            // component list prints nothing for that item.
            if (item.isPackage == 1) {
                List<PackageGoods> packageGoodsList = item.getPackDetailList();
                if (packageGoodsList != null) {
                    // One GoodsDB is opened per package item and queried once per component.
                    GoodsDB goodsDB = new GoodsDB(ApplicationUtil.getApp());
                    for (PackageGoods packageGoods : packageGoodsList) {
                        Goods goods = goodsDB.selectDetailsByGoodsIdExportIsDelete(packageGoods.getGoods_id());
                        int isPrint;
                        // A component prints when its goods record has is_take 1. When no record
                        // is found, it prints only for order items while the print config's
                        // printLabel is 0.
                        if (goods != null) {
                            isPrint = goods.getIs_take() == 1 ? 1 : 0;
                        } else {
                            isPrint = item.isOrder() && BaseUtil.getPrintConfig().getPrintLabel() == 0 ? 1 : 0;
                        }
                        if (goods == null) {
                            // A placeholder Goods is created when the record is missing, so the
                            // name and unit lookups below still have an object to read.
                            goods = new Goods();
                            goods.setGoods_name(packageGoods.getGoodsName());
                        }
                        // A non-empty name on the package entry overrides the stored goods name.
                        if (!BaseUtil.isNull(packageGoods.getGoodsName())) {
                            goods.setGoods_name(packageGoods.getGoodsName());
                        }
                        if (isPrint != 0) {
                            // Copies = item amount × had_choose × quantity, truncated toward zero,
                            // with 0 raised to 1. For example, 2 × 1 × 3 = 6 labels, while 0.5 × 1
                            // × 1 truncates to 0 and prints 1 label.
                            double amount = MathUtils.refinedCaculationMulti(item.getAmount(), packageGoods.getHad_choose(), packageGoods.getQuantity());
                            //设置打印次数
                            int printNum = (int) amount == 0 ? 1 : (int) amount;
                            String strSpcStr = BaseUtil.getSpecWithPriceStr(packageGoods.getSpecStr(), packageGoods.getGoodsSpecList());
                            String serialNoStr = getSerialNo(serialNo, item, setTable_name, billCode, startNo);
                            String name = "(套)" + goods.getGoods_name();
                            // 判断是否退菜
                            if (BaseUtil.isTui(item.getGoodsStatus()) || isTui) {
                                name = "(退)" + name;
                            }
                            if (BaseUtil.isTurn(item.getGoodsStatus())) {
                                name = "(转)" + name;
                            }
                            String unit = goods.getGoodsUnitName();
                            String serialName = getSerialName(item.getTable_id() > 0 || label.getMessage().getTable_id() > 0);

                            source.setPosCode(AppBaseData.getInstance().getPosCode());
                            source.setGoodsName(name);
                            // Components are printed with 0.00 as price and amount; only the
                            // package line itself is priced.
                            source.setPrice("0.00");
                            source.setAmount("0.00");
                            source.setPackDate(packDate);
                            source.setPackTime(packTime);
                            source.setUnit(unit);
                            source.setTaste(strSpcStr);
                            source.setSerialNo(serialNoStr);
                            source.setSerialKey(serialName);

                            // Math.abs makes a negative product print as many labels as its
                            // positive counterpart: -2 prints 2.
                            for (int i = 0; i < Math.abs(printNum); i++) {
                                source.setIndexNo(++index + "/" + lable);

                                source.addGoodsLableByte();
                            }
                        }
                    }
                }
            } else {
                // Copies are the item amount truncated, with 0 raised to 1. So 2.7 prints 2
                // labels, 0.4 prints 1, and -3 prints 3 through Math.abs below.
                double num = item.getAmount();
                int printNum = (int) num;
                printNum = printNum == 0 ? 1 : printNum;
                // 设置商品打印信息
                String strSpcStr = BaseUtil.getSpecWithPriceStr(item.remarksStr, item.goodsSpecList);
                String serialNoStr = getSerialNo(serialNo, item, setTable_name, billCode, startNo);
                String name = getLableName(item, isTui);
                String price = MathUtils.getFormatNumber2Dec(item.getRealPrice());
                String amount = MathUtils.getFormatNumber2Dec(item.getOrgPayAmt());
                String unit = item.Goods.getGoodsUnitName();
                // The table caption is used when either the item or the order message has a
                // positive table id. Otherwise getSerialName falls back to the configured caption.
                String serialName = getSerialName(item.getTable_id() > 0 || label.getMessage().getTable_id() > 0);

                // Every field is re-set for each item because the source keeps the previous item's
                // values. A field left out here would carry over to the next label.
                source.setPosCode(AppBaseData.getInstance().getPosCode());
                source.setGoodsName(name);
                source.setPrice(price);
                source.setAmount(amount);
                source.setPackDate(packDate);
                source.setPackTime(packTime);
                source.setUnit(unit);
                source.setTaste(strSpcStr);
                source.setSerialNo(serialNoStr);
                source.setSerialKey(serialName);

                for (int i = 0; i < Math.abs(printNum); i++) {
                    source.setIndexNo((++index) + "/" + lable);

                    source.addGoodsLableByte();
                }
            }
        }
    }


    /**
     * Single-item variant. The serialNo argument counts labels already printed and drives the
     * n/lable index, while the serial text uses the message's numIndex. Copies are not raised to
     * at least one here: a component whose had_choose × quantity truncates to 0 prints no label. A
     * plain item prints exactly one label whatever its amount.
     */
    private static void initDrinkByte(int serialNo, HaveChooseItem item, DataSource source, LabelPrintData label) {
        DrinkLableTemplate dt = label.getDt();
        // 打印饮品标签
        List<HaveChooseItem> labelSelectedList = label.getLabelGoodsList();
        boolean isTui = label.isRefund();
        String startNo = label.getStartStr();
        String billCode = label.getMessage().getBillCode();
        int lable = label.getLable();
        String setTable_name = label.getTableName();
        int serialNo1 = label.getMessage().getRelatedInfo().getNumIndex();
        double gap = dt.getBz2() == null ? 2 : Double.parseDouble(dt.getBz2());

        source.setWidth(dt.getTemplateWidth());
        source.setHeight(dt.getTemplateHeight());
        source.setGap(gap);
        source.setDirection(dt.getPrintDirection());
        source.setDensity(15);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        String packDate = dateFormat.format(SntpTimeManager.getInstance().getSystemTime());
        dateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        String packTime = dateFormat.format(SntpTimeManager.getInstance().getSystemTime());
        // A package item again expands into its components, with the same is_take and printLabel
        // rule as the list variant.
        if (item.isPackage == 1) {
            List<PackageGoods> packageGoodsList = item.getPackDetailList();
            if (packageGoodsList != null) {
                GoodsDB goodsDB = new GoodsDB(ApplicationUtil.getApp());
                for (PackageGoods packageGoods : packageGoodsList) {
                    Goods goods = goodsDB.selectDetailsByGoodsIdExportIsDelete(packageGoods.getGoods_id());
                    int isPrint;
                    if (goods != null) {
                        isPrint = goods.getIs_take() == 1 ? 1 : 0;
                    } else {
                        isPrint = item.isOrder() && BaseUtil.getPrintConfig().getPrintLabel() == 0 ? 1 : 0;
                    }
                    if (goods == null) {
                        goods = new Goods();
                        goods.setGoods_name(packageGoods.getGoodsName());
                    }
                    if (!BaseUtil.isNull(packageGoods.getGoodsName())) {
                        goods.setGoods_name(packageGoods.getGoodsName());
                    }
                    if (isPrint != 0) {
                        // The item amount is not a factor here (1 is used), so one package yields
                        // had_choose × quantity labels per component.
                        double amount = MathUtils.refinedCaculationMulti(1, packageGoods.getHad_choose(), packageGoods.getQuantity());
                        //设置打印次数
                        int printNum = (int) amount;
                        String strSpcStr = BaseUtil.getSpecWithPriceStr(packageGoods.getSpecStr(), packageGoods.getGoodsSpecList());
                        String serialNoStr = getSerialNo(serialNo1, item, setTable_name, billCode, startNo);
                        String name = "(套)" + goods.getGoods_name();
                        // 判断是否退菜
                        if (BaseUtil.isTui(item.getGoodsStatus()) || isTui) {
                            name = "(退)" + name;
                        }
                        if (BaseUtil.isTurn(item.getGoodsStatus())) {
                            name = "(转)" + name;
                        }
                        String unit = goods == null ? "无" : goods.getGoodsUnitName();
                        String serialName = getSerialName(item.getTable_id() > 0 || label.getMessage().getTable_id() > 0);


                        source.setPosCode(AppBaseData.getInstance().getPosCode());
                        source.setGoodsName(name);
                        source.setPrice("0.00");
                        source.setAmount("0.00");
                        source.setPackDate(packDate);
                        source.setPackTime(packTime);
                        source.setUnit(unit);
                        source.setTaste(strSpcStr);
                        source.setSerialNo(serialNoStr);
                        source.setSerialKey(serialName);

                        for (int i = 0; i < Math.abs(printNum); i++) {
                            // serialNo is a local copy of the argument. Incrementing it numbers
                            // the components serialNo+1, serialNo+2, … without affecting the
                            // caller's value.
                            source.setIndexNo(++serialNo + "/" + lable);

                            source.addGoodsLableByte();
                        }
                    }
                }
            }
        } else {
            double num = item.getAmount();
            String strSpcStr = BaseUtil.getSpecWithPriceStr(item.remarksStr, item.goodsSpecList);
            String serialNoStr = getSerialNo(serialNo1, item, setTable_name, billCode, startNo);
            String name = getLableName(item, isTui);
            String price = MathUtils.getFormatNumber2Dec(item.getRealPrice());
            String amount = MathUtils.getFormatNumber2Dec(item.getOrgPayAmt());
            String unit = item.Goods.getGoodsUnitName();
            String serialName = getSerialName(item.getTable_id() > 0 || label.getMessage().getTable_id() > 0);


            source.setPosCode(AppBaseData.getInstance().getPosCode());
            source.setGoodsName(name);
            source.setPrice(price);
            source.setAmount(amount);
            source.setPackDate(packDate);
            source.setPackTime(packTime);
            source.setUnit(unit);
            source.setTaste(strSpcStr);
            source.setSerialNo(serialNoStr);
            source.setSerialKey(serialName);
            // The non-package item gets one label numbered serialNo + 1, and the counter is not
            // advanced.
            source.setIndexNo((serialNo + 1) + "/" + lable);

            source.addGoodsLableByte();
        }
    }

    /**
     * HPRT variant for one item, where index enters as the count already used and is advanced for
     * each label built. A component is marked (退) when the item amount is negative, the component
     * quantity is negative, or isTui is set. The serial caption depends on a non-empty table name
     * or the item's table id, rather than the message's table id.
     */
    private static void initDrinkDataHPRT(int serialNo, List<Pair<IConverter.Config, List<IConverter.Data>>> list, List<PrepackLable> labelList,
                                          int index, DrinkLableTemplate dt, HaveChooseItem item, String setTable_name, boolean isTui,
                                          String startNo, String billCode, int lable) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        String packDate = dateFormat.format(SntpTimeManager.getInstance().getSystemTime());
        dateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        String packTime = dateFormat.format(SntpTimeManager.getInstance().getSystemTime());

        if (item.isPackage == 1) {
            List<PackageGoods> packageGoodsList = item.getPackDetailList();
            if (packageGoodsList != null) {
                // Components are looked up and filtered the same way as in initDrinkByte. Each
                // printed copy becomes its own pair in list.
                GoodsDB goodsDB = new GoodsDB(ApplicationUtil.getApp());
                for (PackageGoods packageGoods : packageGoodsList) {
                    Goods goods = goodsDB.selectDetailsByGoodsIdExportIsDelete(packageGoods.getGoods_id());
                    int isPrint;
                    if (goods != null) {
                        isPrint = goods.getIs_take() == 1 ? 1 : 0;
                    } else {
                        isPrint = item.isOrder() && BaseUtil.getPrintConfig().getPrintLabel() == 0 ? 1 : 0;
                    }
                    if (goods == null) {
                        goods = new Goods();
                        goods.setGoods_name(packageGoods.getGoodsName());
                    }
                    if (!BaseUtil.isNull(packageGoods.getGoodsName())) {
                        goods.setGoods_name(packageGoods.getGoodsName());
                    }
                    if (isPrint != 0) {
                        double amount = MathUtils.refinedCaculationMulti(1, packageGoods.getHad_choose(), packageGoods.getQuantity());
                        //设置打印次数
                        int printNum = (int) amount;
                        String strSpcStr = BaseUtil.getSpecWithPriceStr(packageGoods.getSpecStr(), packageGoods.getGoodsSpecList());
                        String serialNoStr = getSerialNo(serialNo, item, setTable_name, billCode, startNo);
                        String name = "(套)" + goods.getGoods_name();
                        // 判断是否退菜
                        if (item.getAmount() < 0 || packageGoods.getQuantity() < 0 || isTui) {
                            name = "(退)" + name;
                        }
                        String unit = goods.getGoodsUnitName();
                        String serialName = getSerialName(!BaseUtil.isNull(setTable_name) || item.getTable_id() > 0);
                        // Each copy is built as a separate pair. The returned index feeds the next
                        // call, so numbering runs on across components.
                        for (int i = 0; i < Math.abs(printNum); i++) {
                            index = addDrinkDataHPRT(list, labelList, index, dt, lable,
                                    packDate, packTime, strSpcStr, serialNoStr,
                                    name, "0.00", "0.00", unit, serialName);
                        }
                    }
                }
            }
        } else {
            double num = item.getAmount();
            // 设置商品打印信息
            String strSpcStr = BaseUtil.getSpecWithPriceStr(item.remarksStr, item.goodsSpecList);
            String serialNoStr = getSerialNo(serialNo, item, setTable_name, billCode, startNo);
            String name = getLableName(item, isTui);
            String amount = MathUtils.getFormatNumber2Dec(item.getOrgPayAmt());
            String price = MathUtils.getFormatNumber2Dec(item.getRealPrice());
            String unit = item.Goods.getGoodsUnitName();
            String serialName = getSerialName(!BaseUtil.isNull(setTable_name) || item.getTable_id() > 0);

            // A non-package item yields exactly one pair, whatever its amount.
            index = addDrinkDataHPRT(list, labelList, index, dt, lable,
                    packDate, packTime, strSpcStr, serialNoStr,
                    name, price, amount, unit, serialName);
        }
    }


    /**
     * Builds one complete HPRT label in its own config/data pair: a fresh HPRTDataSource gets page
     * settings and fields, emits once, and the pair is appended to list. It returns index + 1,
     * which is also this label's number: index 2 prints "3/lable" and returns 3.
     */
    private static int addDrinkDataHPRT(List<Pair<IConverter.Config, List<IConverter.Data>>> list, List<PrepackLable> labelList,
                                        int index, DrinkLableTemplate dt, int lable, String packDate, String packTime, String strSpcStr,
                                        String serialNoStr, String name, String price, String amount, String unit,
                                        String serialName) {
        Pair<IConverter.Config, List<IConverter.Data>> data = new Pair<>(new IConverter.Config(), new ArrayList<>());
        HPRTDataSource source = new HPRTDataSource();
        source.setTargetLables(labelList);
        source.setData(data);
        // The gap is parsed again from the template for every label, falling back to 2 when bz2 is
        // null.
        double gap = dt.getBz2() == null ? 2 : Double.parseDouble(dt.getBz2());

        source.setWidth(dt.getTemplateWidth());
        source.setHeight(dt.getTemplateHeight());
        source.setGap(gap);
        source.setDirection(dt.getPrintDirection());
        source.setDensity(15);

        source.setPosCode(AppBaseData.getInstance().getPosCode());
        source.setGoodsName(name);
        source.setPrice(price);
        source.setAmount(amount);
        source.setPackDate(packDate);
        source.setPackTime(packTime);
        source.setUnit(unit);
        source.setTaste(strSpcStr);
        source.setSerialNo(serialNoStr);
        source.setSerialKey(serialName);

        source.setIndexNo((++index) + "/" + lable);

        source.addGoodsLableByte();
        list.add(data);
        return index;
    }


    /**
     * A table (the flag worked out by the caller) forces 桌台：. Otherwise the sale config's
     * customName picks the caption: 0 gives 序号：, 1 gives 桌台：, 2 gives 取餐号：, and any other value
     * gives 序号：.
     */
    private static String getSerialName(boolean hasTableNo) {
        if (hasTableNo) {
            return "桌台：";
        } else if (BaseUtil.getSaleConfig().getCustomName() == 0) {
            return "序号：";
        } else if (BaseUtil.getSaleConfig().getCustomName() == 1) {
            return "桌台：";
        } else if (BaseUtil.getSaleConfig().getCustomName() == 2) {
            return "取餐号：";
        } else {
            return "序号：";
        }
    }


    /**
     * GP shelf labels. A template holds labelLines columns per row, and each goods is passed its
     * list position through setLableColumnIndex before being drawn with lable2Byte. Printer config
     * is added once before the goods, and one print command closes the buffer, which is returned
     * as bytes and then reset.
     */
    public static byte[] printShelvesTemplate(boolean isRef, List<HaveChooseItem> selectedGoodsList, ShelvesTemplate template,
                                              List<PrepackLable> labelList) {
        GpLableDataSource source = new GpLableDataSource();
        //逐个打印每一个商品
        TscCmdUtil tscCmd = new TscCmdUtil();
        source.setTscCmd(tscCmd);
        source.setTargetLables(labelList);
        // The total width covers all columns plus 2 between neighbours: 40 wide × 3 lines + 2 × 2
        // = 124. stWidth keeps the single-column width of 40.
        double lblWidth = template.getTemplateWidth() * template.getLabelLines() + (template.getLabelLines() - 1) * 2;
        double lblHeight = template.getTemplateHeight();
        source.setStWidth((int) template.getTemplateWidth());
        source.setWidth(lblWidth);
        source.setHeight(lblHeight);
        source.setDirection(template.getPrintDirection());
        String bz2 = template.getBz2();
        // A null bz2 uses a gap of 2. Otherwise it is parsed as a double, and a non-numeric value
        // throws NumberFormatException.
        if (bz2 == null) {
            source.setGap(2);
        } else {
            //设置间隙
            double gap = Double.parseDouble(bz2);
            LogUtil.I("gap : " + gap);
            source.setGap(gap);
        }
        // The printer config is added before any goods, so the size, gap and direction set above
        // apply to the whole job.
        source.addLablePrinterConfig();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        String packDate = dateFormat.format(SntpTimeManager.getInstance().getSystemTime());
        dateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        String packTime = dateFormat.format(SntpTimeManager.getInstance().getSystemTime());
        // weight_unit picks a common display unit for weighed goods: 1 means per 千克, 2 per 斤, 3
        // per 100g. Any other value keeps each goods' own unit and price.
        int weightUnit = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "weight_unit");
        for (int i = 0; i < selectedGoodsList.size(); i++) {
            HaveChooseItem haveChooseItem = selectedGoodsList.get(i);
            String goodsName = getLableName(haveChooseItem, false);
            String expirationDate = haveChooseItem.Goods.getExpirationDate() + "天";
            // 1为维糖单位统一计算  0为以商品自身的单位为准
            int is_weigh = haveChooseItem.Goods.getTo_weigh();
            int priceType = haveChooseItem.Goods.getPriceType();
            //单位
            String goodsUnit = haveChooseItem.Goods.getGoodsUnitName();
            String pStr = MathUtils.getFormatNumber2Dec(haveChooseItem.Goods.getSale_price());
            String memPriceS = MathUtils.getFormatNumber2Dec(haveChooseItem.Goods.getMem_price());
            // Rescaling applies only to goods with to_weigh 1 and a priceType other than 2. Inside
            // this branch the unit label is always replaced, even when the goods' unit is not one
            // of those converted, so its price is then shown unscaled.
            if ((weightUnit == 1 || weightUnit == 2 || weightUnit == 3) && is_weigh == 1 && priceType != 2) {
                if (weightUnit == 1) {
                    if (goodsUnit.equals("斤")) {
                        // 斤 to 千克 doubles the price, and the member price gets the same factor:
                        // 10.00 per 斤 prints 20.00 per 千克. g to 千克 multiplies by 1000, so 0.05 per
                        // g prints 50.00.
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.getGoods().getSale_price(), 2));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.Goods.getMem_price(), 2));
                    } else if (goodsUnit.equals("g")) {
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.getGoods().getSale_price(), 1000));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.Goods.getMem_price(), 1000));
                    }
                    goodsUnit = "千克";
                }//千克
                else if (weightUnit == 2) {
                    if (goodsUnit.equals("公斤") || goodsUnit.equals("kg")) {
                        // Per 斤 halves a kilogram price (30.00 → 15.00) and multiplies a gram
                        // price by 500 (0.05 → 25.00).
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(haveChooseItem.getGoods().getSale_price(), 2));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(haveChooseItem.Goods.getMem_price(), 2));
                    } else if (goodsUnit.equals("g")) {
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.getGoods().getSale_price(), 500));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.Goods.getMem_price(), 500));
                    }
                    goodsUnit = "斤";
                }//斤
                else {
                    if (goodsUnit.equals("公斤") || goodsUnit.equals("kg")) {
                        // Per 100g: a kilogram price is divided by 10 (30.00 → 3.00), a 斤 price by
                        // 5 (10.00 → 2.00), and a gram price multiplied by 100 (0.05 → 5.00).
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(haveChooseItem.getGoods().getSale_price(), 10));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(haveChooseItem.Goods.getMem_price(), 10));
                    } else if (goodsUnit.equals("斤")) {
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(haveChooseItem.getGoods().getSale_price(), 5));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(haveChooseItem.Goods.getMem_price(), 5));
                    } else if (goodsUnit.equals("g")) {
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.getGoods().getSale_price(), 100));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.Goods.getMem_price(), 100));
                    }
                    goodsUnit = "100g";
                }//100g为单位
            }


            // The goods' position i is passed as the column index before its fields are set and
            // drawn.
            source.setLableColumnIndex(i);
            source.setBarCodeInfo(haveChooseItem.Goods.getBar_code());
            source.setExpDate(expirationDate);
            source.setMemPrice(memPriceS);
            source.setGuige(haveChooseItem.Goods.getStandardName());
            source.setGoodsName(goodsName);
            source.setComeFrom(haveChooseItem.getGoods().getComeFrom());
            source.setPackDate(packDate);
            source.setPackTime(packTime);
            source.setPosCode(AppBaseData.getInstance().getPosCode());
            source.setPrice(pStr);
            source.setUnit(goodsUnit);
            // lable2Byte draws this goods from the fields set just above. No print command is
            // issued per goods.
            source.lable2Byte();
        }
        // A single print command follows after every goods has been drawn.
        tscCmd.addPrint(1);
        Vector<Byte> commandVector = tscCmd.getCommand();
        byte[] commandBytes = tscCmd.vector2Byte(commandVector);
        tscCmd.clrCommand();
        return commandBytes;
    }


    /**
     * TSC USB variant of printShelvesTemplate. The source drives the TSCUSBActivity directly, so
     * it ends with source.print() instead of returning bytes. setType passes on the template's
     * print type.
     */
    public static void printShelvesTemplateTSC(TSCUSBActivity activity, List<HaveChooseItem> selectedGoodsList,
                                               ShelvesTemplate template, List<PrepackLable> labelList) {
        TscDataSource source = new TscDataSource();
        source.setType(template.getPrint_type());
        source.setTscCmd(activity);
        source.setTargetLables(labelList);
        double lblWidth = template.getTemplateWidth() * template.getLabelLines() + (template.getLabelLines() - 1) * 2;
        double lblHeight = template.getTemplateHeight();
        source.setStWidth((int) template.getTemplateWidth());
        source.setWidth(lblWidth);
        source.setHeight(lblHeight);
        source.setDirection(template.getPrintDirection());
        String bz2 = template.getBz2();
        if (bz2 == null) {
            source.setGap(2);
        } else {
            //设置间隙
            double gap = Double.parseDouble(bz2);
            LogUtil.I("gap : " + gap);
            source.setGap(gap);
        }
        source.addLablePrinterConfig();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        String packDate = dateFormat.format(SntpTimeManager.getInstance().getSystemTime());
        dateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        String packTime = dateFormat.format(SntpTimeManager.getInstance().getSystemTime());
        int weightUnit = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "weight_unit");
        for (int i = 0; i < selectedGoodsList.size(); i++) {
            HaveChooseItem haveChooseItem = selectedGoodsList.get(i);
            String goodsName = getLableName(haveChooseItem, false);
            String expirationDate = haveChooseItem.Goods.getExpirationDate() + "天";
            // 1为维糖单位统一计算  0为以商品自身的单位为准
            int is_weigh = haveChooseItem.Goods.getTo_weigh();
            int priceType = haveChooseItem.Goods.getPriceType();
            //单位
            String goodsUnit = haveChooseItem.Goods.getGoodsUnitName();
            String pStr = MathUtils.getFormatNumber2Dec(haveChooseItem.Goods.getSale_price());
            String memPriceS = MathUtils.getFormatNumber2Dec(haveChooseItem.Goods.getMem_price());
            // Same weight_unit rescaling as printShelvesTemplate. For example, 10.00 per 斤 is
            // shown as 2.00 per 100g under weight_unit 3.
            if ((weightUnit == 1 || weightUnit == 2 || weightUnit == 3) && is_weigh == 1 && priceType != 2) {
                if (weightUnit == 1) {
                    if (goodsUnit.equals("斤")) {
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.getGoods().getSale_price(), 2));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.Goods.getMem_price(), 2));
                    } else if (goodsUnit.equals("g")) {
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.getGoods().getSale_price(), 1000));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.Goods.getMem_price(), 1000));
                    }
                    goodsUnit = "千克";
                }//千克
                else if (weightUnit == 2) {
                    if (goodsUnit.equals("公斤") || goodsUnit.equals("kg")) {
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(haveChooseItem.getGoods().getSale_price(), 2));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(haveChooseItem.Goods.getMem_price(), 2));
                    } else if (goodsUnit.equals("g")) {
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.getGoods().getSale_price(), 500));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.Goods.getMem_price(), 500));
                    }
                    goodsUnit = "斤";
                }//斤
                else {
                    if (goodsUnit.equals("公斤") || goodsUnit.equals("kg")) {
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(haveChooseItem.getGoods().getSale_price(), 10));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(haveChooseItem.Goods.getMem_price(), 10));
                    } else if (goodsUnit.equals("斤")) {
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(haveChooseItem.getGoods().getSale_price(), 5));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(haveChooseItem.Goods.getMem_price(), 5));
                    } else if (goodsUnit.equals("g")) {
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.getGoods().getSale_price(), 100));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.Goods.getMem_price(), 100));
                    }
                    goodsUnit = "100g";
                }//100g为单位
            }


            source.setLableColumnIndex(i);
            source.setBarCodeInfo(haveChooseItem.Goods.getBar_code());
            source.setExpDate(expirationDate);
            source.setMemPrice(memPriceS);
            source.setGuige(haveChooseItem.Goods.getStandardName());
            source.setGoodsName(goodsName);
            source.setComeFrom(haveChooseItem.getGoods().getComeFrom());
            source.setPackDate(packDate);
            source.setPackTime(packTime);
            source.setPosCode(AppBaseData.getInstance().getPosCode());
            source.setPrice(pStr);
            source.setUnit(goodsUnit);
            source.lable2Byte();
        }
        // Sends the accumulated job once every goods has been drawn.
        source.print();
    }


    /**
     * MHT shelf variant. Unlike the GP path, a sound and a print count of 1 are added after every
     * goods instead of a single print after the loop.
     */
    public static byte[] printShelvesTemplateMHT(boolean isRef, List<HaveChooseItem> selectedGoodsList, ShelvesTemplate template,
                                                 List<PrepackLable> labelList) {
        MhtDataSource source = new MhtDataSource();
        TsplCommand tsplCommand = new TsplCommand();
        source.setTsplCommand(tsplCommand);
        source.setTargetLables(labelList);
        double lblWidth = template.getTemplateWidth() * template.getLabelLines() + (template.getLabelLines() - 1) * 2;
        double lblHeight = template.getTemplateHeight();
        source.setStWidth((int) template.getTemplateWidth());
        source.setWidth(lblWidth);
        source.setHeight(lblHeight);
        source.setDirection(template.getPrintDirection());
        String bz2 = template.getBz2();
        if (bz2 == null) {
            source.setGap(2);
        } else {
            //设置间隙
            double gap = Double.parseDouble(bz2);
            LogUtil.I("gap : " + gap);
            source.setGap(gap);
        }
        source.addLablePrinterConfig();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        String packDate = dateFormat.format(SntpTimeManager.getInstance().getSystemTime());
        dateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        String packTime = dateFormat.format(SntpTimeManager.getInstance().getSystemTime());
        int weightUnit = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "weight_unit");
        for (int i = 0; i < selectedGoodsList.size(); i++) {
            HaveChooseItem haveChooseItem = selectedGoodsList.get(i);
            String goodsName = getLableName(haveChooseItem, false);
            String expirationDate = haveChooseItem.Goods.getExpirationDate() + "天";
            // 1为维糖单位统一计算  0为以商品自身的单位为准
            int is_weigh = haveChooseItem.Goods.getTo_weigh();
            int priceType = haveChooseItem.Goods.getPriceType();
            //单位
            String goodsUnit = haveChooseItem.Goods.getGoodsUnitName();
            String pStr = MathUtils.getFormatNumber2Dec(haveChooseItem.Goods.getSale_price());
            String memPriceS = MathUtils.getFormatNumber2Dec(haveChooseItem.Goods.getMem_price());
            // Same rescaling rules. Under weight_unit 2, for example, a 0.02 per g price shows as
            // 10.00 per 斤.
            if ((weightUnit == 1 || weightUnit == 2 || weightUnit == 3) && is_weigh == 1 && priceType != 2) {
                if (weightUnit == 1) {
                    if (goodsUnit.equals("斤")) {
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.getGoods().getSale_price(), 2));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.Goods.getMem_price(), 2));
                    } else if (goodsUnit.equals("g")) {
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.getGoods().getSale_price(), 1000));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.Goods.getMem_price(), 1000));
                    }
                    goodsUnit = "千克";
                }//千克
                else if (weightUnit == 2) {
                    if (goodsUnit.equals("公斤") || goodsUnit.equals("kg")) {
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(haveChooseItem.getGoods().getSale_price(), 2));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(haveChooseItem.Goods.getMem_price(), 2));
                    } else if (goodsUnit.equals("g")) {
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.getGoods().getSale_price(), 500));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.Goods.getMem_price(), 500));
                    }
                    goodsUnit = "斤";
                }//斤
                else {
                    if (goodsUnit.equals("公斤") || goodsUnit.equals("kg")) {
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(haveChooseItem.getGoods().getSale_price(), 10));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(haveChooseItem.Goods.getMem_price(), 10));
                    } else if (goodsUnit.equals("斤")) {
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(haveChooseItem.getGoods().getSale_price(), 5));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(haveChooseItem.Goods.getMem_price(), 5));
                    } else if (goodsUnit.equals("g")) {
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.getGoods().getSale_price(), 100));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.Goods.getMem_price(), 100));
                    }
                    goodsUnit = "100g";
                }//100g为单位
            }


            source.setLableColumnIndex(i);
            source.setBarCodeInfo(haveChooseItem.Goods.getBar_code());
            source.setExpDate(expirationDate);
            source.setMemPrice(memPriceS);
            source.setGuige(haveChooseItem.Goods.getStandardName());
            source.setGoodsName(goodsName);
            source.setComeFrom(haveChooseItem.getGoods().getComeFrom());
            source.setPackDate(packDate);
            source.setPackTime(packTime);
            source.setPosCode(AppBaseData.getInstance().getPosCode());
            source.setPrice(pStr);
            source.setUnit(goodsUnit);
            source.lable2Byte();
            // These are added inside the loop, so a list of n goods gets n sound commands and n
            // print-number commands.
            tsplCommand.setSound(1, 100);
            tsplCommand.setPrintNumber(1);
        }
        return tsplCommand.getCommand();
    }


    /**
     * XinYe shelf labels. initShelvesTemplateXY fills printDatas through the source, then a sound
     * command is appended last.
     */
    public static List<byte[]> printShelvesTemplateXY(boolean isRef, List<HaveChooseItem> selectedGoodsList, ShelvesTemplate template,
                                                      List<PrepackLable> labelList) {
        List<byte[]> printDatas = new ArrayList<>(4096);
        XinYeLableDataSource source = new XinYeLableDataSource();
        source.setBytesList(printDatas);
        source.setTargetLables(labelList);
        initShelvesTemplateXY(source, isRef, selectedGoodsList, template);
        printDatas.add(DataForSendToPrinterTSC.sound(1, 100));
        return printDatas;
    }

    /**
     * Shelf layout for the XinYe source. It sets the print type and geometry but does not call
     * addLablePrinterConfig, and it draws each goods with addGoodsLableByte instead of lable2Byte.
     * Prices are rescaled by the same weight_unit rules as printShelvesTemplate.
     */
    public static void initShelvesTemplateXY(XinYeLableDataSource source, boolean isRef, List<HaveChooseItem> selectedGoodsList,
                                             ShelvesTemplate template) {
        double lblWidth = template.getTemplateWidth() * template.getLabelLines() + (template.getLabelLines() - 1) * 2;
        double lblHeight = template.getTemplateHeight();
        source.setType(template.getPrint_type());
        source.setStWidth((int) template.getTemplateWidth());
        source.setWidth(lblWidth);
        source.setHeight(lblHeight);
        source.setDirection(template.getPrintDirection());
        String bz2 = template.getBz2();
        if (bz2 == null) {
            source.setGap(2);
        } else {
            //设置间隙
            double gap = Double.parseDouble(bz2);
            LogUtil.I("gap : " + gap);
            source.setGap(gap);
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        String packDate = dateFormat.format(SntpTimeManager.getInstance().getSystemTime());
        dateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        String packTime = dateFormat.format(SntpTimeManager.getInstance().getSystemTime());
        int weightUnit = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "weight_unit");
        for (int i = 0; i < selectedGoodsList.size(); i++) {
            HaveChooseItem haveChooseItem = selectedGoodsList.get(i);
            String goodsName = getLableName(haveChooseItem, false);
            String expirationDate = haveChooseItem.Goods.getExpirationDate() + "天";
            // 1为维糖单位统一计算  0为以商品自身的单位为准
            int is_weigh = haveChooseItem.Goods.getTo_weigh();
            int priceType = haveChooseItem.Goods.getPriceType();
            //单位
            String goodsUnit = haveChooseItem.Goods.getGoodsUnitName();
            String pStr = MathUtils.getFormatNumber2Dec(haveChooseItem.Goods.getSale_price());
            String memPriceS = MathUtils.getFormatNumber2Dec(haveChooseItem.Goods.getMem_price());
            // Same rescaling branch. For example, a 公斤 price of 25.00 under weight_unit 1 keeps
            // 25.00 and only its unit text becomes 千克.
            if ((weightUnit == 1 || weightUnit == 2 || weightUnit == 3) && is_weigh == 1 && priceType != 2) {
                if (weightUnit == 1) {
                    if (goodsUnit.equals("斤")) {
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.getGoods().getSale_price(), 2));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.Goods.getMem_price(), 2));
                    } else if (goodsUnit.equals("g")) {
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.getGoods().getSale_price(), 1000));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.Goods.getMem_price(), 1000));
                    }
                    goodsUnit = "千克";
                }//千克
                else if (weightUnit == 2) {
                    if (goodsUnit.equals("公斤") || goodsUnit.equals("kg")) {
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(haveChooseItem.getGoods().getSale_price(), 2));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(haveChooseItem.Goods.getMem_price(), 2));
                    } else if (goodsUnit.equals("g")) {
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.getGoods().getSale_price(), 500));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.Goods.getMem_price(), 500));
                    }
                    goodsUnit = "斤";
                }//斤
                else {
                    if (goodsUnit.equals("公斤") || goodsUnit.equals("kg")) {
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(haveChooseItem.getGoods().getSale_price(), 10));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(haveChooseItem.Goods.getMem_price(), 10));
                    } else if (goodsUnit.equals("斤")) {
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(haveChooseItem.getGoods().getSale_price(), 5));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(haveChooseItem.Goods.getMem_price(), 5));
                    } else if (goodsUnit.equals("g")) {
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.getGoods().getSale_price(), 100));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.Goods.getMem_price(), 100));
                    }
                    goodsUnit = "100g";
                }//100g为单位
            }


            source.setLableColumnIndex(i);
            source.setBarCodeInfo(haveChooseItem.Goods.getBar_code());
            source.setExpDate(expirationDate);
            source.setMemPrice(memPriceS);
            source.setGuige(haveChooseItem.Goods.getStandardName());
            source.setGoodsName(goodsName);
            source.setPackDate(packDate);
            source.setPackTime(packTime);
            source.setPosCode(AppBaseData.getInstance().getPosCode());
            source.setPrice(pStr);
            source.setUnit(goodsUnit);
            // comeFrom is set last here, but still before addGoodsLableByte emits the goods.
            source.setComeFrom(haveChooseItem.getGoods().getComeFrom());
            source.addGoodsLableByte();
        }
    }

    /**
     * HPRT shelf labels returned as one config/data pair. Goods are drawn into the data list with
     * label2Data, and the config's sound and print settings are written into the pair's first
     * half.
     */
    public static Pair<IConverter.Config, List<IConverter.Data>> printShelvesTemplateHPRT(boolean isRef,
                                                                                         List<HaveChooseItem> selectedGoodsList,
                                                                                         ShelvesTemplate template,
                                                                                         List<PrepackLable> labelList) {
        Pair<IConverter.Config, List<IConverter.Data>> data = new Pair<>(new IConverter.Config(), new ArrayList<>());
        HPRTDataSource source = new HPRTDataSource();
        source.setTargetLables(labelList);
        source.setData(data);
        double lblWidth = template.getTemplateWidth() * template.getLabelLines() + (template.getLabelLines() - 1) * 2;
        double lblHeight = template.getTemplateHeight();
        source.setStWidth((int) template.getTemplateWidth());
        source.setWidth(lblWidth);
        source.setHeight(lblHeight);
        source.setDirection(template.getPrintDirection());
        String bz2 = template.getBz2();
        if (bz2 == null) {
            source.setGap(2);
        } else {
            //设置间隙
            double gap = Double.parseDouble(bz2);
            LogUtil.I("gap : " + gap);
            source.setGap(gap);
        }
        source.addLablePrinterConfig();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        String packDate = dateFormat.format(SntpTimeManager.getInstance().getSystemTime());
        dateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        String packTime = dateFormat.format(SntpTimeManager.getInstance().getSystemTime());
        int weightUnit = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "weight_unit");
        for (int i = 0; i < selectedGoodsList.size(); i++) {
            HaveChooseItem haveChooseItem = selectedGoodsList.get(i);
            String goodsName = getLableName(haveChooseItem, false);
            String expirationDate = haveChooseItem.Goods.getExpirationDate() + "天";
            // 1为维糖单位统一计算  0为以商品自身的单位为准
            int is_weigh = haveChooseItem.Goods.getTo_weigh();
            int priceType = haveChooseItem.Goods.getPriceType();
            //单位
            String goodsUnit = haveChooseItem.Goods.getGoodsUnitName();
            String pStr = MathUtils.getFormatNumber2Dec(haveChooseItem.Goods.getSale_price());
            String memPriceS = MathUtils.getFormatNumber2Dec(haveChooseItem.Goods.getMem_price());
            // Same rescaling rules. For example, a 斤 price of 8.00 under weight_unit 1 becomes
            // 16.00 per 千克.
            if ((weightUnit == 1 || weightUnit == 2 || weightUnit == 3) && is_weigh == 1 && priceType != 2) {
                if (weightUnit == 1) {
                    if (goodsUnit.equals("斤")) {
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.getGoods().getSale_price(), 2));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.Goods.getMem_price(), 2));
                    } else if (goodsUnit.equals("g")) {
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.getGoods().getSale_price(), 1000));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.Goods.getMem_price(), 1000));
                    }
                    goodsUnit = "千克";
                }//千克
                else if (weightUnit == 2) {
                    if (goodsUnit.equals("公斤") || goodsUnit.equals("kg")) {
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(haveChooseItem.getGoods().getSale_price(), 2));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(haveChooseItem.Goods.getMem_price(), 2));
                    } else if (goodsUnit.equals("g")) {
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.getGoods().getSale_price(), 500));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.Goods.getMem_price(), 500));
                    }
                    goodsUnit = "斤";
                }//斤
                else {
                    if (goodsUnit.equals("公斤") || goodsUnit.equals("kg")) {
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(haveChooseItem.getGoods().getSale_price(), 10));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(haveChooseItem.Goods.getMem_price(), 10));
                    } else if (goodsUnit.equals("斤")) {
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(haveChooseItem.getGoods().getSale_price(), 5));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(haveChooseItem.Goods.getMem_price(), 5));
                    } else if (goodsUnit.equals("g")) {
                        pStr = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.getGoods().getSale_price(), 100));
                        memPriceS = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(haveChooseItem.Goods.getMem_price(), 100));
                    }
                    goodsUnit = "100g";
                }//100g为单位
            }


            source.setLableColumnIndex(i);
            source.setBarCodeInfo(haveChooseItem.Goods.getBar_code());
            source.setExpDate(expirationDate);
            source.setMemPrice(memPriceS);
            source.setGuige(haveChooseItem.Goods.getStandardName());
            source.setGoodsName(goodsName);
            source.setComeFrom(haveChooseItem.getGoods().getComeFrom());
            source.setPackDate(packDate);
            source.setPackTime(packTime);
            source.setPosCode(AppBaseData.getInstance().getPosCode());
            source.setPrice(pStr);
            source.setUnit(goodsUnit);
            source.label2Data();
            // Set inside the loop, so every pass writes the same (1, 100) sound and (1, 1) print
            // values into the shared config. With an empty goods list neither value is set.
            data.first.setSound(new Pair<>(1, 100));
            data.first.setPrint(new Pair<>(1, 1));
        }
        // With an empty goods list, the pair holds only what addLablePrinterConfig put into it.
        return data;
    }
}
