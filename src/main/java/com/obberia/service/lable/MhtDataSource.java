/*
 * Renders label-template items directly as TSPL commands on a supplied TsplCommand. The caller
 * sets tsplCommand, the template items and, optionally, stWidth and a column index.
 * addGoodsLableByte then clears and sizes the canvas, emits text, barcode and QR commands item by
 * item, and ends with sound and print-count commands. Coordinates are item units times 8, and
 * wrapped fields stack their rows downward by baseDot times the vertical scale.
 */
package com.obberia.service.lable;

import com.obberia.bean.PrepackLable;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.ContextUtil;
import com.mht.print.sdk.TsplCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:标签的数据源
 */
public class MhtDataSource extends DataSource {

    /**
     * Items to render; each id selects which inherited value is printed. lable2Byte iterates this
     * list, so it must be set first.
     */
    private List<PrepackLable> targetLables;
    /**
     * A value of 0 or less (the default is -1) means a single column; positive values shift items
     * by (stWidth + 2) per column index.
     */
    private int stWidth = -1;
    /**
     * Receives every command in call order, and must be set before addGoodsLableByte.
     */
    private TsplCommand tsplCommand;

    private int lableColumnIndex;

    public void setTsplCommand(TsplCommand tsplCommand) {
        this.tsplCommand = tsplCommand;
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
     * Emits one or two text commands. When the key is hidden, only the value is printed. Otherwise
     * the key goes at (x, y) and the value goes either baseDot * yScale below it or baseDot *
     * key.length() * xScale to its right; e.g. x 40, a 3-character key, baseDot 24 and xScale 2
     * put the value at x 184.
     */
    private void create(PrepackLable item, int x, int y, int xScale, int yScale, String v, String key) {
        if(!item.isShowLableKey()){
            tsplCommand.setText(x, y, xScale, yScale, v);
        }else {
            tsplCommand.setText(x, y, xScale, yScale, key);
            if(item.isUp_down()){
                tsplCommand.setText(x, y +  baseDot * yScale, xScale, yScale, v);
            }else {
                tsplCommand.setText(x + baseDot * key.length() * xScale, y, xScale, yScale, v);
            }
        }
    }

    /**
     * Canvas setup must come before the drawing commands; the sound command and a print count of 1
     * follow them.
     */
    @Override
    public void addGoodsLableByte() {
        addLablePrinterConfig();
        lable2Byte();
        tsplCommand.setSound(1, 100);
        tsplCommand.setPrintNumber(1);
    }

    /**
     * Dispatches each item by id: ids 0, 1, 10–14, 17, 20 and 25–28 wrap through
     * checkNewLinePrint, ids 3 and 18 print codes, id 22 and unknown ids print nothing, and the
     * remaining ids print one line through create.
     */
    public void lable2Byte() {
        for (PrepackLable item : targetLables) {
            int xBitmapPoint = item.getX();
            // For example, stWidth 30 and column 2 turn item x 4 into 4 + 32 * 2 = 68, so x is 544
            // dots.
            xBitmapPoint = stWidth > 0 ? (xBitmapPoint + (stWidth + 2) * lableColumnIndex) : xBitmapPoint;
            int x = xBitmapPoint * 8;
            int y = item.getY() * 8;
            int xS = item.getxScale();
            int yS = item.getyScale();
            switch (item.getId()) {
                case 0:
                    checkNewLinePrint(item, (int) width, baseDot, xS, yS, item.getDefaultValue(), item.getName());
                    break;
                case 1:
                    checkNewLinePrint(item, (int) width, baseDot, xS, yS, goodsName, item.getName());
                    break;
                case 2:
                    create(item, x, y, xS, yS, price, item.getName());
                    break;
                case 3:
                    // No barcode is printed when barCodeInfo is null. Height is 8 dots per
                    // barcodeHeight unit, and the human-readable flag becomes 1 or 0.
                    if (barCodeInfo != null) {
                        int barcodeHeight = 8 * item.getBarcodeHeight();
                        int isHumanReadable = item.isHumanReadable() ? 1 : 0;
                        tsplCommand.setBarCode(x, y, "128",
                                barcodeHeight, 1,
                                isHumanReadable, 0, barCodeInfo);
                    }
                    break;
                case 4:
                    create(item, x, y, xS, yS, amount, item.getName());
                    break;
                case 5:
                    create(item, x, y, xS, yS, unit, item.getName());
                    break;
                case 6:
                    create(item, x, y, xS, yS, expDate, item.getName());
                    break;
                case 7:
                    create(item, x, y, xS, yS, weight, item.getName());
                    break;
                case 8:
                    create(item, x, y, xS, yS, packDate, item.getName());
                    break;
                case 9:
                    create(item, x, y, xS, yS, packTime, item.getName());
                    break;
                case 10:
                    checkNewLinePrint(item, (int) width, baseDot, xS, yS,
                           item.getDefaultValue(),item.getName());
                    break;
                case 11:
                    checkNewLinePrint(item, (int) width, baseDot, xS, yS,
                            item.getDefaultValue(),item.getName());
                    break;
                case 12:
                    checkNewLinePrint(item, (int) width, baseDot, xS, yS,
                           item.getDefaultValue(),item.getName());
                    break;
                case 13:
                    checkNewLinePrint(item, (int) width, baseDot, xS, yS,
                            item.getDefaultValue(),item.getName());
                    break;
                case 14:
                    checkNewLinePrint(item, (int) width, baseDot, xS, yS,
                           item.getDefaultValue(),item.getName());
                    break;
                case 15:
                    create(item, x, y, xS, yS, comeFrom, item.getName());
                    break;
                case 16:
                    create(item, x, y, xS, yS, posCode, item.getName());
                    break;
                case 17:
                    checkNewLinePrint(item, (int) width, baseDot, xS, yS,
                            item.getDefaultValue(),item.getName());
                    break;
                case 18:
                    if (qrCodeInfo != null) {
                        // getBz1 is parsed as the QR width. A non-numeric value throws
                        // NumberFormatException, and the earlier commands stay in tsplCommand.
                        tsplCommand.setQrCode(x, y, "L", Integer.parseInt(item.getBz1()), 0, qrCodeInfo);
                    }
                    break;
                case 19:
                    // The key comes from serialKey rather than from the item name.
                    create(item, x, y, xS, yS, serialNo, serialKey);
                    break;
                case 20:
                    checkNewLinePrint(item, (int) width, baseDot, xS, yS, taste,item.getName());
                    break;
                case 21:
                    create(item, x, y, xS, yS, indexNo, item.getName());
                    break;
                case 22:
                    break;
                case 23:
                    create(item, x, y, xS, yS, memPrice, item.getName());
                    break;
                case 24:
                    create(item, x, y, xS, yS, guige, item.getName());
                    break;
                case 25:
                    checkNewLinePrint(item, (int) width, baseDot, xS, yS,
                            item.getDefaultValue(),item.getName());
                    break;
                case 26:
                    checkNewLinePrint(item, (int) width, baseDot, xS, yS,
                            item.getDefaultValue(),item.getName());
                    break;
                case 27:
                    checkNewLinePrint(item, (int) width, baseDot, xS, yS,
                            item.getDefaultValue(),item.getName());
                    break;
                case 28:
                    checkNewLinePrint(item, (int) width, baseDot, xS, yS,
                            item.getDefaultValue(),item.getName());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The canvas is cleared before it is sized. Width and height are truncated to ints, direction
     * 0 maps to 1 and any other value to 0, and density is fixed at 1.
     */
    public void addLablePrinterConfig() {
        tsplCommand.clearCanvas();
        tsplCommand.initCanvas((int) width, (int) height);
        tsplCommand.setDirection((direction == 0) ? 1 : 0);
        tsplCommand.setDensity(1);
    }

    /**
     * Wraps the key and the value into rows and emits one setText per row at ry + baseDot * i *
     * yS. A shown key gets its own rows when up_down is set; otherwise it is joined to the value
     * before wrapping.
     */
    private void checkNewLinePrint(PrepackLable item, int labelMaxWidth,
                                          int baseDot, int xS,
                                          int yS, String defaultValue, String key) {
        LogUtil.D("checkTastePrint  taste :" + defaultValue);
        int rx = (stWidth > 0 ? (item.getX() + (stWidth + 2) * lableColumnIndex) : item.getX()) * 8;
        int ry = item.getY() * 8;
        boolean showLableKey = item.isShowLableKey();
        boolean up_down = item.isUp_down();
        // maximum number of characters that fit in one row
        int rowMaxWordNumbr = (int) MathUtils.refinedCaculationDivi(MathUtils.refinedCaculationSubt(MathUtils.refinedCaculationSubt(labelMaxWidth,1.5),item.getX()),MathUtils.refinedCaculationMulti(1.5, xS));
        // For example, width 50, x 5 and xS 2 give (50 − 1.5 − 5) / 3 = 14.5, so 14 characters per
        // row.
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

        // The key rows come first, and the value always starts on a new row.
        generateData(rowMaxWordNumbr, entireList, value1);
        generateData(rowMaxWordNumbr, entireList, value2);
        for (int i = 0 ; i < entireList.size() ; i ++ ){
            List<Character> characterList = entireList.get(i);
            String nameValue = characterListToString(characterList);
            tsplCommand.setText(rx, ry
                    + (baseDot * i ) * yS, xS, yS, nameValue);
        }
    }

    /**
     * Greedy wrap: a character that would push the measured row length above rowMaxWordNumbr
     * starts a new row, and a space at that point is dropped. The first character is always kept.
     * A null or empty string adds no rows.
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
                List<Character> clonedTempCharacterListToCalculateWidth = new ArrayList<>(tempCharacterListToCalculateWidth);
                clonedTempCharacterListToCalculateWidth.add(c);
                // Measured on a copy, so the current row grows only while it stays within the
                // limit.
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
     * Compares the length measured by ContextUtil, not String.length(), against the row limit.
     */
    private static boolean strLengthGreaterThan(String value,int maxNumber){
        int stringRealLength = ContextUtil.getStringRealLength(value);
        return stringRealLength > maxNumber;
    }
}
