/*
 * Turns a list of label-template items into a page configuration plus an ordered list of text,
 * barcode and QR elements, both held in the mData pair. Callers first supply mData, the template
 * items and, for multi-column layouts, stWidth and a column index. addGoodsLableByte then writes
 * the page settings, appends one or more elements per item, and finally sets sound and print
 * settings on the same configuration. Item positions are multiplied by 8 to get dot coordinates,
 * which matches the 8 dots per mm written into the configuration. Long fields are wrapped greedily
 * into rows, and the rows are stacked downward by baseDot times the vertical scale.
 */
package com.obberia.service.lable;

import android.graphics.Color;
import android.util.Pair;

import com.obberia.bean.PrepackLable;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.ContextUtil;
import com.obberia.util.print_order_2_bitmap.IConverter;

import java.util.ArrayList;
import java.util.List;

public class HPRTDataSource extends DataSource {

    /**
     * Template items to render, in order; each item's id selects which inherited value (goods
     * name, price, dates, codes and so on) is drawn. It must be set before addGoodsLableByte,
     * which iterates it.
     */
    private List<PrepackLable> targetLables;
    /**
     * Width of one label column in the item's x units; -1, or any value of 0 or less, turns column
     * offsetting off so the item's x is used as is.
     */
    private int stWidth = -1;

    /**
     * Zero-based column this label occupies. When stWidth > 0, every item is shifted right by
     * (stWidth + 2) per column; e.g. stWidth 40, column 1 and item x 5 give (5 + 42) * 8 = 376
     * dots.
     */
    private int lableColumnIndex;

    /**
     * first holds the page settings and second collects the drawable elements. Every create method
     * appends to second, so both must be non-null before rendering, and elements keep the order in
     * which items are visited.
     */
    private Pair<IConverter.Config, List<IConverter.Data>> mData;

    public void setData(Pair<IConverter.Config, List<IConverter.Data>> mData) {
        this.mData = mData;
    }

    public void setTargetLables(List<PrepackLable> targetLables) {
        this.targetLables = targetLables;
    }

    public void setLableColumnIndex(int lableColumnIndex) {
        this.lableColumnIndex = lableColumnIndex;
    }
    public void setStWidth(int stWidth) {
        this.stWidth = stWidth;
    }

    /**
     * Draws one single-line field. When the item hides its key, only v is placed at (x, y).
     * Otherwise the key is placed there and the value follows either one row lower (y + baseDot *
     * yScale) or to the right, offset by key.length() * baseDot * xScale. For example, with
     * baseDot 24, xScale 1 and the key "Price:", the value starts 144 dots right of x; the offset
     * counts characters rather than measured width.
     */
    private void create(PrepackLable item, int x, int y, int xScale, int yScale, String v, String key) {
        if(!item.isShowLableKey()){
            IConverter.Data data = new IConverter.Data();
            data.setItColor(Color.BLACK);
            data.setBgColor(0);
            data.setX(x);
            data.setY(y);
            // Content type 0 is used for plain text; createBarCode uses 1 and createQrCode uses 2.
            IConverter.ContentData contentData = new IConverter.ContentData(0);
            IConverter.ContentDataText contentDataText = new IConverter.ContentDataText(v,xScale,yScale);
            contentData.setContentDataText(contentDataText);
            data.setContentData(contentData);
            mData.second.add(data);

        }else {
            IConverter.Data data = new IConverter.Data();
            data.setItColor(Color.BLACK);
            data.setBgColor(0);
            data.setX(x);
            data.setY(y);
            IConverter.ContentData contentData = new IConverter.ContentData(0);
            IConverter.ContentDataText contentDataText = new IConverter.ContentDataText(key,xScale,yScale);
            contentData.setContentDataText(contentDataText);
            data.setContentData(contentData);
            mData.second.add(data);

            // up_down picks vertical stacking of key and value; otherwise the value is placed on
            // the same row after the key.
            if(item.isUp_down()){
                IConverter.Data data1 = new IConverter.Data();
                data1.setItColor(Color.BLACK);
                data1.setBgColor(0);
                data1.setX(x);
                data1.setY(y + baseDot * yScale);
                IConverter.ContentData contentData1 = new IConverter.ContentData(0);
                IConverter.ContentDataText contentDataText1 = new IConverter.ContentDataText(v,xScale,yScale);
                contentData1.setContentDataText(contentDataText1);
                data1.setContentData(contentData1);
                mData.second.add(data1);
            }else {
                IConverter.Data data1 = new IConverter.Data();
                data1.setItColor(Color.BLACK);
                data1.setBgColor(0);
                data1.setX(x + key.length() * baseDot * xScale);
                data1.setY(y);
                IConverter.ContentData contentData1 = new IConverter.ContentData(0);
                IConverter.ContentDataText contentDataText1 = new IConverter.ContentDataText(v,xScale,yScale);
                contentData1.setContentDataText(contentDataText1);
                data1.setContentData(contentData1);
                mData.second.add(data1);
            }
        }
    }

    /**
     * Appends a QR element (content type 2) at dot position (rx, ry). Level, module width and
     * rotation are stored as given, and the content is logged before the element is added.
     */
    public void createQrCode(int rx, int ry, String level, int width, int rotation, String content){
        LogUtil.I("createQrCode.content: " + content);
        IConverter.Data data = new IConverter.Data();
        data.setItColor(Color.BLACK);
        data.setBgColor(0);
        data.setX(rx);
        data.setY(ry);
        IConverter.ContentData contentData = new IConverter.ContentData(2);
        IConverter.ContentDataQrCode contentTextBarCode = new IConverter.ContentDataQrCode();
        contentTextBarCode.setContent(content);
        contentTextBarCode.setLevel(level);
        contentTextBarCode.setRotation(rotation);
        contentTextBarCode.setWidth(width);
        contentData.setContentDataQrCode(contentTextBarCode);
        data.setContentData(contentData);
        mData.second.add(data);
    }

    /**
     * Appends a barcode element (content type 1). Height is in dots, and barcodeTextAlign is
     * passed straight through, so the human-readable flag of 1 or 0 from label2Data arrives here.
     */
    public void createBarCode(int rx, int ry, String codeType, int height, int narrow, int barcodeTextAlign, int rotation, String content){
        LogUtil.I("createBarCode.content: " + content);
        IConverter.Data data = new IConverter.Data();
        data.setItColor(Color.BLACK);
        data.setBgColor(0);
        data.setX(rx);
        data.setY(ry);
        IConverter.ContentData contentData = new IConverter.ContentData(1);
        IConverter.ContentDataBarCode contentTextBarCode = new IConverter.ContentDataBarCode();
        contentTextBarCode.setCodeType(codeType);
        contentTextBarCode.setHeight(height);
        contentTextBarCode.setNarrow(narrow);
        contentTextBarCode.setBarcodeTextAlign(barcodeTextAlign);
        contentTextBarCode.setRotation(rotation);
        contentTextBarCode.setContent(content);
        contentData.setContentDataBarCode(contentTextBarCode);
        data.setContentData(contentData);
        mData.second.add(data);
    }

    /**
     * Order matters here. The page settings are written first, then every template item becomes
     * elements, and then the sound (1, 100) and print (1, 1) pairs are set on the same
     * configuration object.
     */
    @Override
    public void addGoodsLableByte() {
        addLablePrinterConfig();
        label2Data();
        mData.first.setSound(new Pair<>(1, 100));
        mData.first.setPrint(new Pair<>(1, 1));
    }

    /**
     * Walks targetLables in order and dispatches on item id. Ids 0, 1, 10–14, 17, 20 and 25–28 go
     * through checkNewLinePrint and may wrap to several rows. Ids 2, 4–9, 15, 16, 19, 21, 23 and
     * 24 draw one line through create. Ids 3 and 18 draw codes, and id 22 or any unlisted id draws
     * nothing.
     */
    public void label2Data() {
        for (PrepackLable item : targetLables) {
            // Dot x for this item, column-shifted when stWidth > 0. checkNewLinePrint recomputes
            // the same value from the item instead of receiving rx.
            int rx = (stWidth > 0) ? (item.getX() + (stWidth + 2) * lableColumnIndex) * 8 : item.getX() * 8;
            int ry = item.getY() * 8;
            int xScale = item.getxScale();
            int yScale = item.getyScale();

            switch (item.getId()) {
                case 0:
                    // Wrapped fields receive the label width, truncated to int, as the row-limit
                    // input; the wrap therefore depends on the item's own x and not on the column
                    // shift.
                    checkNewLinePrint(item, (int) width, baseDot, xScale, yScale, item.getDefaultValue(), item.getName());
                    break;

                case 1:
                    checkNewLinePrint(item, (int) width, baseDot, xScale, yScale, goodsName, item.getName());
                    break;

                case 2:
                    create(item, rx, ry, xScale, yScale, price, item.getName());
                    break;

                case 3:
                    if (barCodeInfo != null) {
                        // Skipped when barCodeInfo is null. The code uses type "128", 8 dots of
                        // height per barcodeHeight unit, narrow 1 and rotation 0, and the
                        // human-readable choice becomes 1 or 0.
                        createBarCode(rx, ry, "128", 8 * item.getBarcodeHeight(), 1, item.isHumanReadable() ? 1 : 0, 0, barCodeInfo);
                    }
                    break;
                case 4:
                    create(item, rx, ry, xScale, yScale, amount, item.getName());
                    break;
                case 5:
                    create(item, rx, ry, xScale, yScale, unit, item.getName());
                    break;
                case 6:
                    create(item, rx, ry, xScale, yScale, expDate, item.getName());
                    break;
                case 7:
                    create(item, rx, ry, xScale, yScale, weight, item.getName());
                    break;
                case 8:
                    create(item, rx, ry, xScale, yScale, packDate, item.getName());
                    break;
                case 9:
                    create(item, rx, ry, xScale, yScale, packTime, item.getName());
                    break;
                case 10:
                    checkNewLinePrint(item, (int) width, baseDot, xScale, yScale,
                            item.getDefaultValue(),item.getName());
                    break;
                case 11:
                    checkNewLinePrint(item, (int) width, baseDot, xScale, yScale,
                            item.getDefaultValue(),item.getName());
                    break;
                case 12:
                    checkNewLinePrint(item, (int) width, baseDot, xScale, yScale,
                            item.getDefaultValue(),item.getName());
                    break;
                case 13:
                    checkNewLinePrint(item, (int) width, baseDot, xScale, yScale,
                            item.getDefaultValue(),item.getName());
                    break;
                case 14:
                    checkNewLinePrint(item, (int) width, baseDot, xScale, yScale,
                            item.getDefaultValue(),item.getName());
                    break;
                case 15:
                    create(item, rx, ry, xScale, yScale, comeFrom, item.getName());
                    break;
                case 16:
                    create(item, rx, ry, xScale, yScale, posCode, item.getName());
                    break;
                case 17:
                    checkNewLinePrint(item, (int) width, baseDot, xScale, yScale,
                            item.getDefaultValue(),item.getName());
                    break;
                case 18:
                    if (qrCodeInfo != null) {
                        // getBz1 must hold a decimal integer. Integer.parseInt throws
                        // NumberFormatException otherwise, which ends the loop with the earlier
                        // elements already appended.
                        createQrCode(rx, ry, "L", Integer.parseInt(item.getBz1()), 0, qrCodeInfo);
                    }
                    break;
                case 19:
                    // The key text comes from serialKey, not from the item name.
                    create(item, rx, ry, xScale, yScale, serialNo, serialKey);
                    break;
                case 20:
                    checkNewLinePrint(item, (int) width, baseDot, xScale, yScale, taste,item.getName());
                    break;
                case 21:
                    create(item, rx, ry, xScale, yScale, indexNo, item.getName());
                    break;
                case 22:
                    break;
                case 23:
                    create(item, rx, ry, xScale, yScale, memPrice, item.getName());
                    break;
                case 24:
                    create(item, rx, ry, xScale, yScale, guige, item.getName());
                    break;
                case 25:
                    checkNewLinePrint(item, (int) width, baseDot, xScale, yScale,
                            item.getDefaultValue(),item.getName());
                    break;
                case 26:
                    checkNewLinePrint(item, (int) width, baseDot, xScale, yScale,
                            item.getDefaultValue(),item.getName());
                    break;
                case 27:
                    checkNewLinePrint(item, (int) width, baseDot, xScale, yScale,
                            item.getDefaultValue(),item.getName());
                    break;
                case 28:
                    checkNewLinePrint(item, (int) width, baseDot, xScale, yScale,
                            item.getDefaultValue(),item.getName());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Writes the page settings: the clear flag, width and height truncated to whole numbers,
     * millimetre units, density 1, the gap, and 8 dots per mm, which is why item coordinates are
     * multiplied by 8. A direction of 0 maps to 1, and any other value maps to 0.
     */
    public void addLablePrinterConfig() {
        mData.first.setCls(true);
        mData.first.setWidth((int) width);
        mData.first.setHeight((int) height);
        mData.first.setMm(true);
        mData.first.setDirection((direction == 0) ? 1 : 0);
        mData.first.setDensity(1);
        mData.first.setGap((int) gap);
        mData.first.setDotPerMm(8);
    }

    /**
     * Draws a field that may span several rows. With up_down, a shown key is wrapped into its own
     * rows and the value into the rows after it. Otherwise key and value are joined into one
     * string and wrapped together, and a null value counts as empty only in that joined case. Row
     * i is placed at ry + baseDot * i * yS. When the key is hidden and the value is null, no
     * element is added.
     */
    private void checkNewLinePrint(PrepackLable item, int labelMaxWidth,
                                          int baseDot, int xS,
                                          int yS, String defaultValue, String key) {
        LogUtil.D("checkTastePrint  taste :" + defaultValue);
        int rx = (stWidth > 0) ? (item.getX() + (stWidth + 2) * lableColumnIndex) * 8 : item.getX() * 8;
        int ry = item.getY() * 8;
        boolean showLableKey = item.isShowLableKey();
        boolean up_down = item.isUp_down();
        // maximum number of characters that fit in one row
        int rowMaxWordNumbr = (int) MathUtils.refinedCaculationDivi(MathUtils.refinedCaculationSubt(MathUtils.refinedCaculationSubt(labelMaxWidth,1.5),item.getX()),MathUtils.refinedCaculationMulti(1.5, xS));
        // rowMaxWordNumbr is (labelMaxWidth − 1.5 − item x) / (1.5 × xS), truncated; e.g. width
        // 40, x 2 and xS 1 give 36.5 / 1.5 = 24.33, so 24.
        List<List<Character>> entireList = new ArrayList<>();

        String value1 = null, value2 = null;
        if (up_down) {
            if (showLableKey) {
                value1 = item.getName();
            }
            value2 = defaultValue;
        } else {
            if (showLableKey) {
                value2 = item.getName() + (defaultValue == null ? "" : defaultValue);
            } else {
                value2 = defaultValue;
            }
        }

        // The key's rows come before the value's rows. Each string starts on a fresh row, because
        // generateData never extends rows that are already in entireList.
        generateData(rowMaxWordNumbr, entireList, value1);
        generateData(rowMaxWordNumbr, entireList, value2);
        for (int i = 0 ; i < entireList.size() ; i ++ ){
            List<Character> characterList = entireList.get(i);
            String nameValue = characterListToString(characterList);
            IConverter.Data data = new IConverter.Data();
            data.setItColor(Color.BLACK);
            data.setBgColor(0);
            data.setX(rx);
            // Row spacing grows with yS, so larger vertical scales leave proportionally taller
            // gaps between wrapped rows.
            data.setY(ry + (baseDot * i ) * yS);
            IConverter.ContentData contentData = new IConverter.ContentData(0);
            IConverter.ContentDataText contentDataText = new IConverter.ContentDataText(nameValue,xS,yS);
            contentData.setContentDataText(contentDataText);
            data.setContentData(contentData);
            mData.second.add(data);
        }
    }

    /**
     * Greedy wrap: characters join the current row until one more would push
     * ContextUtil.getStringRealLength above rowMaxWordNumbr. That character then opens a new row,
     * except a space, which is dropped and leaves the new row empty. The first character always
     * goes in, even if it is too long alone. If each character measured 1 with a limit of 4, "abcd
     * efg" yields the rows "abcd" and "efg". A null or empty string adds no rows.
     */
    private static void generateData(int rowMaxWordNumbr, List<List<Character>> entireList, String value1) {
        if (value1 == null) {
            return;
        }
        char[] chars = value1.toCharArray();
        List<List<Character>> characterListInProcess = new ArrayList<>();
        for (char c : chars) {
            if (characterListInProcess.size() == 0) {
                List<Character> firstCharacterList = new ArrayList<>(); //单个结果集
                firstCharacterList.add(c);
                characterListInProcess.add(firstCharacterList);
            } else {
                List<Character> tempCharacterListToCalculateWidth = characterListInProcess.get(characterListInProcess.size() - 1);
                // Measures on a copy so the current row is extended only when the candidate still
                // fits.
                List<Character> clonedTempCharacterListToCalculateWidth = new ArrayList<>(tempCharacterListToCalculateWidth);
                clonedTempCharacterListToCalculateWidth.add(c);
                if (strLengthGreaterThan(characterListToString(clonedTempCharacterListToCalculateWidth),rowMaxWordNumbr)){
                    ArrayList<Character> newCharacterList = new ArrayList<>();
                    if (c != ' '){
                        newCharacterList.add(c);
                    }

                    characterListInProcess.add(newCharacterList);
                }else {
                    tempCharacterListToCalculateWidth.add(c);
                }
            }
        }
        entireList.addAll(characterListInProcess);
    }


    private static String characterListToString(List<Character> characterList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Character s : characterList) stringBuilder.append(s);
        return stringBuilder.toString();
    }
    /**
     * True only when the measured length is strictly above maxNumber, so a row exactly at the
     * limit is kept.
     */
    private static boolean strLengthGreaterThan(String value,int maxNumber){
        int stringRealLength = ContextUtil.getStringRealLength(value);
        return stringRealLength > maxNumber;
    }
}
