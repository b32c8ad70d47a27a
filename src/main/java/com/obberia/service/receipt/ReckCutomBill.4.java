package com.obberia.service.receipt;
import android.text.TextUtils;
import android.util.Pair;
import com.obberia.bean.PrintData;
import com.obberia.business.R;
import com.obberia.db.dao.GoodsBarcodeDB;
import com.obberia.db.entity.FavorDetailEntity;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsBarcode;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.PaperLayoutCalculator;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class ReckCutomBill extends BaseBill {
    /**
     * Shared by every instance. Each print call overwrites the print info of these entries, and
     * the list order sets the column order. Types handled here: 0 name, 1 quantity, 2 unit, 3 unit
     * price, 5 received amount less box fee.
     */
    private static final List<PrintMessageConfig> configList = new ArrayList<>();
    private JSONObject attrsObject, nameObject;    //对应的属性
    private JSONObject discountObject;
    private JSONObject originalPriceObject;
    private JSONObject originalPriceSumObject;
    private JSONObject tareObject;
    private JSONObject vipPriceObject;
    private boolean onlyReckoning;      //为真时规格前缀使用单品备注
    private HaveChooseCashingMessage currentMenu; //当前菜单，打印会员价时需其 getMs() 不为空
    private boolean isPrinterIndex;   //打印序号
    private int index;  //序号
    /**
     * Characters per printed line. It is used both for column layout and for separator length.
     */
    private static int LINE58_32; //纸张对应的字数
    private boolean isOneLine = false;
    private boolean isActualPriceOneLine = false;

    /**
     * Emits, in order: top space, font, alignment, text with a newline, font cancel, and an
     * optional separator. Missing attrs fall back to no space, an empty font and an empty
     * alignment. A null config prints nothing.
     */
    private void printYJ(List<PrintData> printDatas, JSONObject jsonObject, String msg) throws JSONException {
        if (jsonObject == null) return;
        JSONObject attObject;
        if (jsonObject.has("attrs")) {
            attObject = jsonObject.getJSONObject("attrs");
        } else {
            attObject = new JSONObject();
        }
        String font = (attObject.has("font") ? attObject.getString("font") : "");
        String align = (attObject.has("align") ? attObject.getString("align") : "");
        int spaceTop = attObject.has("spaceTop") ? attObject.getInt("spaceTop") : 0;
        boolean lineBottom = attObject.has("lineBottom") && attObject.getBoolean("lineBottom");

        setSpace(printDatas, spaceTop);
        setFont(printDatas, font);
        setLocation(printDatas, align);

        PrintData pd = new PrintData();
        pd.setPrintData(msg + "\n");
        pd.setCommand(false);
        printDatas.add(pd);

        cancelFont(printDatas, font);

        if (lineBottom) {
            printDecorationLine(printDatas, LINE58_32);
        }
    }

    private JSONObject barCodeObject = null;

    /**
     * 打印条形码
     */
    private void printBarcode(List<PrintData> printDatas, HaveChooseItem item, Goods good) throws JSONException {
        printBarcode(printDatas, item, good, false);
    }

    private void printBarcode(List<PrintData> printDatas, HaveChooseItem item, Goods good, boolean isSingleMenuPrint) throws JSONException {
        if (barCodeObject == null) return;
        // "show" is read strictly, so a barcode config without it throws JSONException.
        boolean isShowBarCode = barCodeObject.getBoolean("show");
        JSONObject attrObject;
        if (barCodeObject.has("attrs")) {
            attrObject = barCodeObject.getJSONObject("attrs");
        } else {
            attrObject = new JSONObject();
        }
        boolean lineBottom = attrObject.optBoolean("lineBottom");
        if (!isShowBarCode) {//隐藏条码
            return;
        }
        String font = attrObject.optString("font");
        setFont(printDatas, font);
        String barcode = "";
        //条码数据
        if (good == null) {
            if (BaseUtil.isNull(item.getOriginalCode())) {
                barcode = item.getGoods().getBar_code();
                if (BaseUtil.isNull(barcode)) {
                    List<GoodsBarcode> barCodeList = new GoodsBarcodeDB(ApplicationUtil.getApp()).getBarcodeListByGoodsIdLimitOne(item.getgood_id());
                    if (barCodeList.size() > 0) {
                        barcode = barCodeList.get(0).getBarCode();
                    }
                }
            } else {
                barcode = item.getOriginalCode();
            }
        } else {
            barcode = good.getBar_code();
            if (BaseUtil.isNull(barcode)) {
                List<GoodsBarcode> barCodeList = new GoodsBarcodeDB(ApplicationUtil.getApp()).getBarcodeListByGoodsIdLimitOne(good.getId());
                if (barCodeList.size() > 0) {
                    barcode = barCodeList.get(0).getBarCode();
                }
            }
        }

        // No barcode from any source means no barcode line and no separator.
        if (BaseUtil.isNull(barcode)) {
            return;
        }
        // Single-menu printing indents the barcode by one space.
        if (isSingleMenuPrint) {
            barcode = " " + barcode;
        }
        PrintData pd = new PrintData();
        pd.setPrintData(barcode);
        pd.setCommand(false);
        printDatas.add(pd);
        // The font is cancelled before the newline, so the newline prints in the normal font.
        cancelFont(printDatas, font);
        pd = new PrintData();
        pd.setPrintData("\n");
        pd.setCommand(false);
        printDatas.add(pd);
        if (lineBottom) {//条码下分隔线
            printDecorationLine(printDatas, LINE58_32);
        }
    }

    /**
     * 打印菜单的6列
     */
    private void printGoodsColumns1(boolean showYjUi, final boolean isPrintSM, List<PrintData> printDatas, boolean showSpecUi, final HaveChooseItem item, String goodsName
            , String goodsCount, JSONObject specUI, SalesDetailTable currentRecord
            , double goodsPrice//商品单价
            , double goodsTotal
            , double saledAmt// 实收（小计）
            , double yjPrice
    ) throws JSONException {
        final String name;
        // Numbering increments once per printed goods row. With index 3 the row reads "3.name" and
        // the next row gets 4.
        if (isPrinterIndex) {
            name = index + "." + goodsName;
            index++;
        } else {
            name = goodsName;
        }
        PrintData pd = new PrintData();
        pd.setPrintData("ESC a 0");
        pd.setCommand(true);
        printDatas.add(pd);

        // A sales record, when given, overrides the passed unit price and received amount.
        if (currentRecord != null) {
            goodsPrice = currentRecord.getSale_price();
        }
        if (currentRecord != null) {
            saledAmt = currentRecord.getReceived_amount();
        }
        if (currentRecord != null) {
            MathUtils.refinedCaculationDivi(saledAmt, Double.parseDouble(goodsCount));
        }
        for (PrintMessageConfig ptc : configList) {
            switch (ptc.getType()) {
                case 0://名称
                    ptc.setPrintInfo(name);
                    break;
                case 1://数量
                    ptc.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(goodsCount));
                    break;
                case 2://单位
                    ptc.setPrintInfo(item.getGoods().getGoodsUnitName());
                    break;
                case 3://单价
                    ptc.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(goodsPrice));
                    break;
                case 5:
                    // Type 5 is the received amount minus the box fee. For example, 12.5 received
                    // with a 1.5 box fee prints "11".
                    ptc.setPrintInfo(BaseUtil.removeUselessZeroAfterDot(MathUtils.refinedCaculationSubt(saledAmt, item.getBox_price())));
                    break;
                default:

                    break;
            }
        }

        String font = (nameObject.has("font1") ? nameObject.getString("font1") : "");
        int spaceTop = attrsObject.has("spaceTop1") ? attrsObject.getInt("spaceTop1") : 0;
        boolean lineBottom = attrsObject.has("lineBottom1") && attrsObject.getBoolean("lineBottom1");
        boolean isW = false;
        boolean fWH3 = false;
        isW = "W".equals(font) || "WH".equals(font);
        fWH3 = "WH3".equals(font);
        List<Pair<String, String>> tPrintMessageConfigs = new ArrayList<>();
        JSONObject specObjec = null;
        String small_name = "";
        boolean printFontFlag = false;
        // Only the first shown column sets the row font and top space, and its "font1" replaces
        // the one read from nameObject. All shown columns share that font, and the same font is
        // cancelled after the row.
        for (PrintMessageConfig ptc : configList) {
            if (ptc.isShow()) {
                if (!printFontFlag) {
                    JSONObject object = ptc.getConfigObject();
                    font = (object.has("font1") ? object.getString("font1") : "");
                    isW = "W".equals(font) || "WH".equals(font);
                    fWH3 = "WH3".equals(font);
                    setSpace(printDatas, spaceTop);
                    setFont(printDatas, font);
                    printFontFlag = true;
                }
                tPrintMessageConfigs.add(new Pair<String, String>(ptc.getPrintInfo(), ptc.getProportion()));
            }
            // The type 5 text is captured whether or not that column is shown. It feeds the
            // separate right-aligned line printed when isActualPriceOneLine is set.
            if (ptc.getType() == 5) {
                specObjec = ptc.getConfigObject();
                if (specObjec.has("nameText")) {
                    small_name = specObjec.getString("nameText") + ptc.getPrintInfo();
                } else {
                    small_name = ptc.getPrintInfo();
                }
            }
        }
        // In one-line mode the name gets a line of its own first, and the same flag is passed to
        // the layout calculator.
        if (isOneLine) {
            String namePrintData1 = name + "\n";
            pd = new PrintData();
            pd.setPrintData(namePrintData1);
            pd.setCommand(false);
            printDatas.add(pd);
        }
        String[] txtArray = new String[tPrintMessageConfigs.size()];
        double[] proportionArray = new double[tPrintMessageConfigs.size()];
        int[] typeArray = new int[tPrintMessageConfigs.size()];
        for (int i = 0; i < tPrintMessageConfigs.size(); i++) {
            Pair<String, String> stringStringPair = tPrintMessageConfigs.get(i);
            txtArray[i] = stringStringPair.first;
            // Proportions are stored as strings. A non-numeric value throws NumberFormatException,
            // which is not covered by the declared JSONException.
            proportionArray[i] = Double.parseDouble(stringStringPair.second);
            // Alignment depends only on the font: "WH3" right-aligns every column (2), and all
            // other fonts centre them (1).
            if (isW) {
                typeArray[i] = 1;//居中
            } else if (fWH3) {
                typeArray[i] = 2;//居右
            } else {
                typeArray[i] = 1;//居中
            }
        }
        List<String> lines = PaperLayoutCalculator.calculateLines(isOneLine, LINE58_32, txtArray, proportionArray, typeArray);
        for (String line : lines) {
            pd = new PrintData();
            pd.setPrintData(line);
            pd.setCommand(false);
            printDatas.add(pd);
        }

        // The gift reason is chosen in priority order: an explicit reason, then the MZ promotion,
        // then buy-give (only when not printing SM). Otherwise the marker "[give]" prints alone.
        if (item.getIsGive() == 1 || item.isBuyGiveGoods() || item.getGoods().isMZ()) { //赠品
            String give = "[" + context.getString(R.string.give) + "]";
            if (!TextUtils.isEmpty(item.giveReason)) {
                give += context.getString(R.string.reason) + ":" + item.giveReason;
            } else if (item.getGoods().isMZ()) {
                give += context.getString(R.string.reason) + ":" + context.getString(R.string.mz_promotion);
            } else if (item.isBuyGiveGoods() && !isPrintSM) {
                give += context.getString(R.string.reason) + ":" + context.getString(R.string.buy_give_promotion);
            }
            give = give + "\n";
            pd = new PrintData();
            pd.setPrintData(give);
            pd.setCommand(false);
            printDatas.add(pd);
        }
        cancelFont(printDatas, font);

        // When the actual price goes on its own line, the goods separator moves below that line,
        // so only one separator is printed.
        if (lineBottom && !isActualPriceOneLine)
            printDecorationLine(printDatas, LINE58_32); //商品下分隔线

        if (isActualPriceOneLine) {
            String fontSize1 = (specObjec.has("font1") ? specObjec.getString("font1") : "");
            setFont(printDatas, fontSize1);
            pd = new PrintData();
            // ESC/POS justification: 2 right-aligns the price line, and 0 restores left alignment
            // so later output is not right-aligned.
            pd.setPrintData("ESC a 2");
            pd.setCommand(true);
            printDatas.add(pd);

            pd = new PrintData();
            pd.setPrintData(small_name + "\n");
            pd.setCommand(false);
            printDatas.add(pd);
            pd = new PrintData();
            pd.setPrintData("ESC a 0");
            pd.setCommand(true);
            printDatas.add(pd);
            cancelFont(printDatas, fontSize1);
            if (lineBottom)
                printDecorationLine(printDatas, LINE58_32);

        }

        // Passing null goods makes the barcode come from the item itself.
        printBarcode(printDatas, item, null);

        // 原价、会员价、折扣、皮重等扩展信息
        if (showYjUi) {
            printYJ(printDatas, item, yjPrice);
        }

        /**
         * 打印 菜品规格
         */
        if (showSpecUi) {
            String spec;
            if (item.isTasteFree()) {
                spec = BaseUtil.getSpecStrWithoutPrice(item.getRemarksStr(), item.getGoodsSpecList());
            } else {
                spec = BaseUtil.getSpecWithPriceStr(item.getRemarksStr(), item.getGoodsSpecList());
            }
            // An empty spec ends the method. Spec printing is the last step, so nothing after it
            // is skipped.
            if (TextUtils.isEmpty(spec)) return;
            if (specUI != null) {
                String font1 = (specUI.has("font") ? specUI.getString("font") : "");
                int spaceTop1 = specUI.has("spaceTop") ? specUI.getInt("spaceTop") : 0;
                String align = specUI.has("align") ? specUI.getString("align") : "";

                setLocation(printDatas, align);
                setSpace(printDatas, spaceTop1);
                setFont(printDatas, font1);
            }
            // This comes after specUI's alignment, so the spec line is always left-aligned
            // whatever "align" says.
            setLocation(printDatas, "left");

            if (!TextUtils.isEmpty(spec)) {
                spec = (onlyReckoning ? context.getString(R.string.single_remarks) + "：" + spec : context.getString(R.string.the_food) + "：" + spec).trim();
                // Every occurrence of "null" is removed, including inside longer words.
                spec = spec.replace("null", "") + "\n";
                pd = new PrintData();
                pd.setPrintData(spec);
                pd.setCommand(false);
                printDatas.add(pd);

                if (specUI != null) {
                    String font1 = (specUI.has("font") ? specUI.getString("font") : "");
                    cancelFont(printDatas, font1);
                    boolean lineBottom1 = specUI.has("lineBottom") && specUI.getBoolean("lineBottom");
                    if (lineBottom1) {
                        printDecorationLine(printDatas, LINE58_32);//规格下分隔线
                    }
                }
            }
        }
    }

    //打印扩展信息
    private void printYJ(List<PrintData> printDatas, HaveChooseItem item, double yjPrice) throws JSONException {
        /**
         * 原价：
         */
        if (originalPriceObject != null && originalPriceObject.has("show") && originalPriceObject.getBoolean("show")) {
            JSONObject attrObject;
            if (originalPriceObject.has("attrs")) {
                attrObject = originalPriceObject.getJSONObject("attrs");
            } else {
                attrObject = new JSONObject();
            }
            if (attrObject.has("nameText")) {
                // Unit original price is (original total − box fee − spec price) ÷ amount. For
                // example, 25 − 2 − 3 = 20, and 20 ÷ 2 = 10.
                double origin = MathUtils.refinedCaculationSubt(
                        MathUtils.refinedCaculationSubt(item.getOrgTotalAmt(), item.getBox_price()),//减去盒费
                        item.getSpec_price());//减去规格价
                //计钱、计重商品按售价乘数量计算
                if (item.isMoneyCode() || item.isWeightCode) {
                    origin = MathUtils.refinedCaculationMulti(item.getGoods().getSale_price(), item.getAmount());
                }
                printYJ(printDatas, originalPriceObject, attrObject.getString("nameText") + BaseUtil.removeUselessZeroAfterDot(MathUtils.refinedCaculationDivi(origin, item.getAmount())));
            }
        }
        /**
         * 原价小计
         */
        if (originalPriceSumObject != null && originalPriceSumObject.has("show") && originalPriceSumObject.getBoolean("show")) {

            JSONObject attrObject;
            if (originalPriceSumObject.has("attrs")) {
                attrObject = originalPriceSumObject.getJSONObject("attrs");
            } else {
                attrObject = new JSONObject();
            }
            if (attrObject.has("nameText")) {
                // The subtotal uses the same deduction but has no money/weight override, so 25 − 2
                // − 3 prints 20.
                double origin = MathUtils.refinedCaculationSubt(
                        MathUtils.refinedCaculationSubt(item.getOrgTotalAmt(), item.getBox_price()),//减去盒费
                        item.getSpec_price());//减去规格价
                printYJ(printDatas, originalPriceSumObject, attrObject.getString("nameText") + BaseUtil.removeUselessZeroAfterDot(origin));
            }
        }

        /**
         * vip
         */
        if (vipPriceObject != null && vipPriceObject.has("show") && vipPriceObject.getBoolean("show")
                && currentMenu.getMs() != null
        ) {
            JSONObject attrObject;
            if (vipPriceObject.has("attrs")) {
                attrObject = vipPriceObject.getJSONObject("attrs");
            } else {
                attrObject = new JSONObject();
            }
            //是否是vip
            boolean isVip = false;
            // The VIP price prints only if at least one favor detail on the item is the VIP kind.
            for (FavorDetailEntity entity : item.getFavorDetailEntities()) {
                if (entity.getLocalFavorItem() == FavorDetailEntity.LocalFavorItem.VIP) {
                    isVip = true;
                }
            }
            if (attrObject.has("nameText") && isVip) {
                printYJ(printDatas, vipPriceObject, attrObject.getString("nameText") + BaseUtil.removeUselessZeroAfterDot(item.getRealPrice()));
            }
        }

        /**
         * 打印折扣
         */
        if (discountObject != null && discountObject.has("show") && discountObject.getBoolean("show")) {
            JSONObject attrObject;
            if (discountObject.has("attrs")) {
                attrObject = discountObject.getJSONObject("attrs");
            } else {
                attrObject = new JSONObject();
            }
            // The discount line prints only for a positive amount. Zero or negative prints
            // nothing.
            if (attrObject.has("nameText") && yjPrice > 0) {
                printYJ(printDatas, discountObject, attrObject.getString("nameText") + BaseUtil.removeUselessZeroAfterDot(yjPrice));
            }
        }

        /**
         * 皮重
         */
        if (tareObject != null && tareObject.has("show") && tareObject.getBoolean("show")) {
            JSONObject attrObject;
            if (tareObject.has("attrs")) {
                attrObject = tareObject.getJSONObject("attrs");
            } else {
                attrObject = new JSONObject();
            }
            // Tare prints only when it is greater than zero.
            if (attrObject.has("nameText") && item.getGoods().getTare() > 0.0) {
                printYJ(printDatas, tareObject, attrObject.getString("nameText") + BaseUtil.removeUselessZeroAfterDot(item.getGoods().getTare()));
            }
        }


    }

    /**
     * 打印6列
     */
    private void printSixColumns(List<PrintData> printDatas, JSONObject specUI) throws JSONException {
        String font = (specUI.has("font") ? specUI.getString("font") : "");
        int spaceTop = attrsObject.has("spaceTop") ? attrsObject.getInt("spaceTop") : 0;
        boolean lineBottom = attrsObject.has("lineBottom") && attrsObject.getBoolean("lineBottom");
        boolean isW = false;
        boolean fWH3 = false;
        boolean fFont = false;
        isW = "W".equals(font) || "WH".equals(font);
        fWH3 = "WH3".equals(font);
        List<Pair<String, String>> tPrintMessageConfigs = new ArrayList<>();
        for (PrintMessageConfig ptc : configList) {
            if (ptc.isShow()) {
                if (!fFont) {
                    JSONObject object = ptc.getConfigObject();
                    font = (object.has("font") ? object.getString("font") : "");
                    isW = "W".equals(font) || "WH".equals(font);
                    fWH3 = "WH3".equals(font);

                    //前空格,字体
                    setSpace(printDatas, spaceTop);
                    setFont(printDatas, font);
                    fFont = true;
                }
                tPrintMessageConfigs.add(new Pair<String, String>(ptc.getPrintInfo(), ptc.getProportion()));
            }
        }
        String[] txtArray = new String[tPrintMessageConfigs.size()];
        double[] proportionArray = new double[tPrintMessageConfigs.size()];
        int[] typeArray = new int[tPrintMessageConfigs.size()];
        for (int i = 0; i < tPrintMessageConfigs.size(); i++) {
            Pair<String, String> stringStringPair = tPrintMessageConfigs.get(i);
            txtArray[i] = stringStringPair.first;
            proportionArray[i] = Double.parseDouble(stringStringPair.second);
            if (isW) {
                typeArray[i] = 1;//居中
            } else if (fWH3) {
                typeArray[i] = 2;//居右
            } else {
                typeArray[i] = 1;//居中
            }
        }
        List<String> lines = PaperLayoutCalculator.calculateLines(isOneLine, LINE58_32, txtArray, proportionArray, typeArray);
        for (String line : lines) {
            PrintData pd = new PrintData();
            pd.setPrintData(line);
            pd.setCommand(false);
            printDatas.add(pd);
        }
        //取消字体
        cancelFont(printDatas, font);

        if (lineBottom) {
            printDecorationLine(printDatas, LINE58_32);
        }
    }


}
