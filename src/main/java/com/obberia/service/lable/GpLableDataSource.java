/*
 * Turns a label's data and its layout items into TSC commands for a label printer.
 * addGoodsLableByte is the entry point. It needs tscCmd and targetLables to be set first, then
 * writes page setup, the commands for each layout item, and one print command, in that order. Each
 * item's id chooses which inherited field it prints and how: plain text with an optional title,
 * wrapped text, a 1D barcode or a QR code. Item coordinates are scaled at 8 dots per millimetre,
 * after a column offset when stWidth and lableColumnIndex describe a multi-column label.
 */
package com.obberia.service.lable;

import com.obberia.bean.PrepackLable;
import com.obberia.esc_pos.TscCmdUtil;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.ContextUtil;
import com.obberia.util.EANCodeCheckUtils;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * gp标签支持
 */
public class GpLableDataSource extends DataSource {

    /**
     * Command buffer that every method writes into; if it is null, addGoodsLableByte emits
     * nothing.
     */
    private TscCmdUtil tscCmd;

    /**
     * Layout items, drawn in list order; each item's id chooses the field it prints.
     */
    private List<PrepackLable> targetLables;
    /**
     * The default -1, or any value of 0 or less, turns column offsets off, so each item's own x is
     * used as is.
     */
    private int stWidth = -1;
    /**
     * Zero-based column used for the offset: with stWidth 40 and index 1, an item at x 5 moves to
     * 5 + 42 = 47, which is 376 dots.
     */
    private int lableColumnIndex;

    public void setStWidth(int stWidth) {
        this.stWidth = stWidth;
    }

    /**
     * Maps a multiplier from 1 to 10 onto the matching font multiplier; any other value, including
     * 0 or a negative, falls back to MUL_1.
     */
    private TscCmdUtil.FONTMUL byValue(int value) {
        TscCmdUtil.FONTMUL fontmul = TscCmdUtil.FONTMUL.MUL_1;
        switch (value) {
            case 1:
                fontmul = TscCmdUtil.FONTMUL.MUL_1;
                break;
            case 2:
                fontmul = TscCmdUtil.FONTMUL.MUL_2;
                break;
            case 3:
                fontmul = TscCmdUtil.FONTMUL.MUL_3;
                break;
            case 4:
                fontmul = TscCmdUtil.FONTMUL.MUL_4;
                break;
            case 5:
                fontmul = TscCmdUtil.FONTMUL.MUL_5;
                break;
            case 6:
                fontmul = TscCmdUtil.FONTMUL.MUL_6;
                break;
            case 7:
                fontmul = TscCmdUtil.FONTMUL.MUL_7;
                break;
            case 8:
                fontmul = TscCmdUtil.FONTMUL.MUL_8;
                break;
            case 9:
                fontmul = TscCmdUtil.FONTMUL.MUL_9;
                break;
            case 10:
                fontmul = TscCmdUtil.FONTMUL.MUL_10;
                break;
        }
        return fontmul;
    }

    //编号0-28的标签格式
    public void lable2Byte() {
        // Font type and rotation are fixed for every text item drawn here.
        TscCmdUtil.FONTTYPE fonttype = TscCmdUtil.FONTTYPE.SIMPLIFIED_CHINESE;
        TscCmdUtil.ROTATION rotation = TscCmdUtil.ROTATION.ROTATION_0;
        // For each item, the position is converted to dots and the scales to font multipliers
        // before the id switch decides what is drawn.
        for (PrepackLable lable : targetLables) {

            int fontX;
            int fontY;
            if (stWidth > 0) { //多列标签,需要在x坐标的基础上加上前面各列的宽度和间隙
                fontX = lable.getX() + (stWidth + 2) * lableColumnIndex;
            } else {
                fontX = lable.getX();
            }
            // The column offset is added before scaling, so the offset is also multiplied by 8.
            fontX = fontX * 8;
            fontY = lable.getY() * 8;

            int xScale = lable.getxScale();
            int yScale = lable.getyScale();
            TscCmdUtil.FONTMUL fontmulX = byValue(xScale);
            TscCmdUtil.FONTMUL fontmulY = byValue(yScale);
            // Id 22 and any id outside 0 to 28 reach the default branch and add no command.
            switch (lable.getId()) {
                case 0:
                case 1:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 17:
                case 20:
                case 25:
                case 26:
                case 27:
                // These ids go through checkNewLinePrint, which works out its own position, so
                // fontX and fontY are not used for them.
                case 28: {
                    //打印商品名称、口味或标签的默认文字
                    String goodsNameStr;
                    // Id 1 prints goodsName, id 20 prints taste, and the other ids in this group
                    // print the item's default text.
                    if (lable.getId() == 1) {
                        goodsNameStr = goodsName;
                    } else if (lable.getId() == 20) {
                        goodsNameStr = taste;
                    } else {
                        goodsNameStr = lable.getDefaultValue();
                    }

                    //支持超出长度换行打印,打印所有文字,避免文字过长在纸张外的情况
                    int allWidth = (int) width;
                    // baseDot serves as the line height, and the raw integer scales are passed so
                    // that wrapping can size each line by them.
                    checkNewLinePrint(fonttype, rotation, lable, allWidth, baseDot, xScale, yScale, goodsNameStr);
                }
                break;

                case 2: {
                    //打印售价以及前面的标识文字
                    create(fonttype, rotation, lable, fontX, fontY, xScale, yScale, fontmulX, fontmulY, price, lable.getName());
                }
                break;
                case 3: {
                    // 判断是否条码是否符合EAN13规则
                    if (barCodeInfo != null) {
                        // A null barcode skips the item entirely. A code that passes the EAN check
                        // prints as EAN13, and any other code prints as CODE128.
                        boolean isCodeValid = EANCodeCheckUtils.isEANCodeValid(barCodeInfo);
                        LogUtil.I("条码：" + barCodeInfo + (isCodeValid ? "符合EAN13规则" : "不符合EAN13规则"));

                        TscCmdUtil.BARCODETYPE type = isCodeValid ? TscCmdUtil.BARCODETYPE.EAN13 : TscCmdUtil.BARCODETYPE.CODE128;
                        int barcodeHeight = lable.getBarcodeHeight() * 8; //条码的高度，8个点对应1mm;
                        TscCmdUtil.READABEL readabel = lable.isHumanReadable() ? TscCmdUtil.READABEL.EANBEL : TscCmdUtil.READABEL.DISABLE;
                        // The flavor sets the barcode's narrow and wide widths: 1 for QIANTU and 2
                        // for the other two branches.
                        if (FlavorUtil.isQIANTU()) {
                            //条码宽度
                            int xScaleSize = 1;
                            tscCmd.add1DBarcode(fontX, fontY, type, barcodeHeight, readabel, rotation, xScaleSize, xScaleSize, barCodeInfo);
                        } else if (FlavorUtil.isSuanZaoShu()) {
                            int xScaleSize = 2;
                            tscCmd.add1DBarcode(fontX, fontY, type, barcodeHeight, TscCmdUtil.READABEL.DISABLE, rotation, xScaleSize, xScaleSize, barCodeInfo);

                            // 算枣树条码打印逻辑特殊，条码的可读在条码下方
                            if (lable.isHumanReadable()) {
                                // Here the readable digits are a separate text line placed baseDot
                                // * yScale * 2 dots further along y than the barcode, for example
                                // 24 * 1 * 2 = 48 dots.
                                tscCmd.addText(fontX, fontY +  baseDot * yScale * 2, fonttype, rotation, fontmulX, fontmulY, barCodeInfo);
                            }
                        } else {
                            int xScaleSize = 2;
                            tscCmd.add1DBarcode(fontX, fontY, type, barcodeHeight, readabel, rotation, xScaleSize, xScaleSize, barCodeInfo);
                        }
                    }
                }
                break;
                case 4: {
                    //打印小计以及前面的标识文字
                    create(fonttype, rotation, lable, fontX, fontY, xScale, yScale, fontmulX, fontmulY, amount, lable.getName());
                }
                break;
                case 5: {
                    create(fonttype, rotation, lable, fontX, fontY, xScale, yScale, fontmulX, fontmulY, unit, lable.getName());
                }
                break;
                case 6: {
                    //打印过期日期
                    create(fonttype, rotation, lable, fontX, fontY, xScale, yScale, fontmulX, fontmulY, expDate, lable.getName());
                }
                break;

                case 7: {
                    //打印重量以及前面的标识文字
                    create(fonttype, rotation, lable, fontX, fontY, xScale, yScale, fontmulX, fontmulY, weight, lable.getName());
                }
                break;
                case 8: {
                    //打印包装日期
                    create(fonttype, rotation, lable, fontX, fontY, xScale, yScale, fontmulX, fontmulY, packDate, lable.getName());
                }
                break;
                case 9: {
                    //打印包装时间
                    create(fonttype, rotation, lable, fontX, fontY, xScale, yScale, fontmulX, fontmulY, packTime, lable.getName());
                }
                break;
                case 15: {
                    //打印产地
                    create(fonttype, rotation, lable, fontX, fontY, xScale, yScale, fontmulX, fontmulY, comeFrom, lable.getName());
                }
                break;
                case 16: {
                    create(fonttype, rotation, lable, fontX, fontY, xScale, yScale, fontmulX, fontmulY, posCode, lable.getName());
                }
                break;
                case 18: {
                    // A null QR payload prints nothing. The size argument is parsed from the
                    // item's bz1 string by Integer.parseInt, which throws NumberFormatException if
                    // bz1 is not a whole number. The QR rotation stays at 0 whatever the text
                    // rotation is.
                    if (qrCodeInfo != null) {
                        tscCmd.addQRCode(fontX, fontY, TscCmdUtil.EEC.LEVEL_L, Integer.parseInt(lable.getBz1()), TscCmdUtil.ROTATION.ROTATION_0, qrCodeInfo);
                    }
                }
                break;
                // Unlike the other create calls, the title here is serialKey instead of the item's
                // name.
                case 19: {
                    //打印批次号
                    create(fonttype, rotation, lable, fontX, fontY, xScale, yScale, fontmulX, fontmulY, serialNo, serialKey);
                }
                break;
                case 21: {
                    create(fonttype, rotation, lable, fontX, fontY, xScale, yScale, fontmulX, fontmulY, indexNo, lable.getName());
                }
                break;
                case 23: {
                    //打印会员价
                    create(fonttype, rotation, lable, fontX, fontY, xScale, yScale, fontmulX, fontmulY, memPrice, lable.getName());
                }
                break;
                case 24: {
                    //打印规格
                    create(fonttype, rotation, lable, fontX, fontY, xScale, yScale, fontmulX, fontmulY, guige, lable.getName());
                }
                break;
                default: {

                }
                break;
            }
        }
    }

    /**
     * Writes page setup: size and gap truncated to int, direction taken from the direction field,
     * status reporting on, origin at 0,0. CLS comes last so the image buffer is cleared before
     * lable2Byte adds items.
     */
    public void addLablePrinterConfig() {
        tscCmd.addSize((int) width, (int) height);
        if (direction == 0) {
            //标签打印机区别打印方向打印
            tscCmd.addDirection(TscCmdUtil.DIRECTION.FORWARD, TscCmdUtil.MIRROR.NORMAL);
        } else {
            tscCmd.addDirection(TscCmdUtil.DIRECTION.BACKWARD, TscCmdUtil.MIRROR.NORMAL);
        }
        tscCmd.addGap((int) gap);
        tscCmd.addQueryPrinterStatus(TscCmdUtil.RESPONSE_MODE.ON);
        tscCmd.addReference(0, 0);
        // Density always comes from this constant; the inherited density field is not read.
        tscCmd.addDensity(TscCmdUtil.DENSITY.DNESITY15);
        tscCmd.addCls();
    }

    /**
     * Each null check logs and returns before any command is written, so tscCmd is left unchanged.
     * Otherwise setup, items and a print of one copy are added in that order; setup has to come
     * first because it ends by clearing the buffer.
     */
    @Override
    public void addGoodsLableByte() {
        if (tscCmd == null) {
            LogUtil.E("tsc cmd is null,just return");
            return;
        }
        if (targetLables == null) {
            LogUtil.E("lable bytesList is null,just return");
            return;
        }
        addLablePrinterConfig();
        lable2Byte();
        tscCmd.addPrint(1);
    }

    /**
     * If the item hides its title, only the value is drawn at (x, y). Otherwise the title is drawn
     * at (x, y), and the value goes either baseDot * yScale dots further along y, or baseDot *
     * name length * xScale dots along x. For example, a three-character title at xScale 1 pushes
     * the value 72 dots over, because each title character is counted as baseDot wide.
     */
    private void create(TscCmdUtil.FONTTYPE fonttype, TscCmdUtil.ROTATION rotation, PrepackLable lable, int x, int y, int xScale, int yScale, TscCmdUtil.FONTMUL fontmulX,
                        TscCmdUtil.FONTMUL fontmulY, String text, String name) {
        if (!lable.isShowLableKey()) {
            tscCmd.addText(x, y, fonttype, rotation, fontmulX, fontmulY, text);
        } else {
            // 打印title
            tscCmd.addText(x, y, fonttype, rotation, fontmulX, fontmulY, name);

            if (lable.isUp_down()) {
                tscCmd.addText(x, y + baseDot * yScale, fonttype, rotation, fontmulX, fontmulY, text);
            } else {
                tscCmd.addText(x + baseDot * name.length() * xScale, y, fonttype, rotation, fontmulX, fontmulY, text);
            }
        }
    }

    public void setTscCmd(TscCmdUtil tscCmd) {
        this.tscCmd = tscCmd;
    }

    public void setTargetLables(List<PrepackLable> targetLables) {
        this.targetLables = targetLables;
    }

    public void setLableColumnIndex(int lableColumnIndex) {
        this.lableColumnIndex = lableColumnIndex;
    }

    /**
     * 文字处理原则是文字不超出打印的范围,超出时换行打印
     *
     * @param fonttype
     * @param rotation
     * @param lable    标签项
     * @param allWidth 纸张的宽度
     * @param height   单行文字的高度
     * @param fontmulX 文字横向放大倍数
     * @param fontmulY 文字纵向放大倍数
     * @param text     文本
     */
    private void checkNewLinePrint(TscCmdUtil.FONTTYPE fonttype, TscCmdUtil.ROTATION rotation, PrepackLable lable,
                                   int allWidth, int height, int fontmulX, int fontmulY, String text) {
        LogUtil.D("checkTastePrint  taste :" + text);

        // The position is worked out as in lable2Byte: column offset first, then 8 dots per
        // millimetre.
        int x = 0;
        int y = 0;
        if (stWidth > 0) { //多列标签,x坐标需要加上前面各列的宽度和间隙
            x = lable.getX() + (stWidth + 2) * lableColumnIndex;
        } else {
            x = lable.getX();
        }
        x = x * 8;
        y = lable.getY() * 8;
        TscCmdUtil.FONTMUL fontmul = byValue(fontmulX);
        TscCmdUtil.FONTMUL fontmulY1 = byValue(fontmulY);

        // 是否显示标题,以及标题是否和具体参数换行显示
        boolean showTitle = lable.isShowLableKey();
        boolean isUp_down = lable.isUp_down();

        // 计算每行最多能打印的字符数量,宽度减x就是能够打印的范围,每个半角字符的宽度为1.5
        double leavePrint = MathUtils.refinedCaculationSubt(allWidth, SINGLE_HALF_CHARACTER_WIDTH);
        // The space left is reduced by the item's own x, not by the column-shifted x, so every
        // column gets the same character limit. The (int) cast below drops fractions, so a
        // quotient of 24.3 allows 24 characters per line.
        leavePrint = MathUtils.refinedCaculationSubt(leavePrint, lable.getX());
        // 根据倍数计算字体的打印大小
        double fontSize = MathUtils.refinedCaculationMulti(SINGLE_HALF_CHARACTER_WIDTH, fontmulX);
        // 打印纸能够打印多少个字符
        int charactersCount = (int) MathUtils.refinedCaculationDivi(leavePrint, fontSize);

        //划分文字
        List<List<Character>> countList = new ArrayList<>();

        // start is set only when the title goes on lines of its own. When the title shares a line,
        // it is put in front of the text instead, and a null text then counts as an empty string.
        String start = null;
        if (isUp_down) {
            //换行显示,并将title放在开头
            if (showTitle) {
                start = lable.getName();
            }
        } else {
            //不换行
            if (showTitle) {
                String keyName = lable.getName();
                text = keyName + (text == null ? "" : text);
            }
        }

        // Title lines are generated before text lines and are never merged with them. If both
        // start and text are null, no line is drawn.
        generateData(charactersCount, countList, start);
        generateData(charactersCount, countList, text);
        // Line n is drawn height * n * fontmulY dots past y; with baseDot 24 and yScale 2, the
        // second line starts 48 dots along.
        for (int index = 0; index < countList.size(); index++) {
            String taste = characterListToString(countList.get(index));
            //按照行数进行打印,每打印一行,y坐标就需要加上打印行高的和
            tscCmd.addText(x, y + (height * index * fontmulY), fonttype, rotation, fontmul, fontmulY1, taste);
        }
    }


    /**
     * 按照长度给字符串分组
     *
     * @param maxLength 最大长度
     * @param countList 分组的list
     * @param data      数据
     */
    private static void generateData(int maxLength, List<List<Character>> countList, String data) {
        // Greedy wrap by character: each character joins the current line unless the line would
        // then exceed maxLength, in which case it starts a new line, even in the middle of a word.
        // The first character always opens a line, so with a limit of 0 or less a new line starts
        // before every later character. If each character measures 1, maxLength 3 turns "abcd e"
        // into "abc" and "d e".
        if (data != null) {
            char[] two = data.toCharArray();
            List<List<Character>> newList = new ArrayList<>();
            for (char c : two) {
                if (newList.size() == 0) {
                    List<Character> list1 = new ArrayList<>();
                    list1.add(c);
                    newList.add(list1);
                } else {
                    List<Character> last = newList.get(newList.size() - 1);
                    // The check is made on a copy, so the current line changes only when the
                    // character fits.
                    List<Character> next = new ArrayList<>(last);
                    next.add(c);
                    String blah = characterListToString(next);
                    // 判断当前打印内容的长度是否超出范围
                    boolean result = strLengthGreaterThan(blah, maxLength);
                    if (result) {
                        //跳到下一行打印
                        List<Character> list1 = new ArrayList<>();
                        // A space that would open a new line is dropped, so that line starts empty
                        // and the next character goes onto it.
                        if (c != ' ') {
                            list1.add(c);
                        }
                        newList.add(list1);
                    } else {
                        last.add(c);
                    }
                }
            }
            // push into countList
            countList.addAll(newList);
        }
    }

    //判断当前字符串是否大于最大限制长度
    private static boolean strLengthGreaterThan(String blah, int maxLength) {
        // The length comes from ContextUtil.getStringRealLength. The strict > means a line exactly
        // maxLength long still fits.
        int strLength = ContextUtil.getStringRealLength(blah);
        return strLength > maxLength;
    }

    //将list中的字符拼接成字符串
    private static String characterListToString(List<Character> list) {
        StringBuilder strbr = new StringBuilder();
        for (Character i : list) {
            strbr.append(i);
        }
        return strbr.toString();
    }
}
