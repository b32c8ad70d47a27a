/*
 * Turns a list of PrepackLable field definitions, plus the goods values and paper settings
 * inherited from DataSource, into TSC printer commands sent through a TSCUSBActivity. Callers set
 * the connection and label list, optionally a column width and column index, and then call
 * addGoodsLableByte. That call sends paper and media setup, clears the printer buffer, emits one
 * TEXT, BARCODE or QRCODE command per field, and ends with PRINT 1. Text fields are either placed
 * at a fixed spot, with an optional key name beside or above the value, or word-wrapped onto
 * several lines whose width comes from the paper width.
 */
package com.obberia.service.lable;

import com.example.tscdll.TSCUSBActivity;
import com.obberia.bean.PrepackLable;
import com.obberia.esc_pos.TscCmdUtil;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.ContextUtil;
import com.obberia.util.EANCodeCheckUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class TscDataSource extends DataSource {
    /**
     * Printer connection that receives every command; addGoodsLableByte sends nothing while it is
     * null.
     */
    private TSCUSBActivity tscDll;
    /**
     * Field layout to render, iterated in list order by lable2Byte; a null list makes
     * addGoodsLableByte return before any command is sent.
     */
    private List<PrepackLable> targetLables;

    /**
     * Zero-based column the label is drawn in; it only shifts x when stWidth is positive.
     */
    private int lableColumnIndex;

    /**
     * Column width in label units; the default -1 (or any value up to 0) disables the column
     * offset, otherwise each column is stWidth + 2 units apart.
     */
    private int stWidth = -1;

    public void setStWidth(int stWidth) {
        this.stWidth = stWidth;
    }

    /**
     * Maps a scale of 1 to 10 onto the matching font multiplier; any other value, including 0 or
     * negatives, falls back to MUL_1.
     */
    private TscCmdUtil.FONTMUL byValue(int value) {
        TscCmdUtil.FONTMUL fontMul;
        switch (value) {
        case 1:
            fontMul = TscCmdUtil.FONTMUL.MUL_1;
            break;
        case 2:
            fontMul = TscCmdUtil.FONTMUL.MUL_2;
            break;
        case 3:
            fontMul = TscCmdUtil.FONTMUL.MUL_3;
            break;
        case 4:
            fontMul = TscCmdUtil.FONTMUL.MUL_4;
            break;
        case 5:
            fontMul = TscCmdUtil.FONTMUL.MUL_5;
            break;
        case 6:
            fontMul = TscCmdUtil.FONTMUL.MUL_6;
            break;
        case 7:
            fontMul = TscCmdUtil.FONTMUL.MUL_7;
            break;
        case 8:
            fontMul = TscCmdUtil.FONTMUL.MUL_8;
            break;
        case 9:
            fontMul = TscCmdUtil.FONTMUL.MUL_9;
            break;
        case 10:
            fontMul = TscCmdUtil.FONTMUL.MUL_10;
            break;
        default:
            fontMul = TscCmdUtil.FONTMUL.MUL_1;
            break;
        }
        return fontMul;
    }

    /**
     * Emits one drawing command per label definition, choosing the value and command type from the
     * label id.
     */
    public void lable2Byte() {
        int x;
        int y;
        TscCmdUtil.FONTTYPE simplifiedChinese = TscCmdUtil.FONTTYPE.SIMPLIFIED_CHINESE;
        TscCmdUtil.ROTATION rotation0 = TscCmdUtil.ROTATION.ROTATION_0;
        int xScale, yScale;
        TscCmdUtil.FONTMUL xZoomEnum, yZoomEnum;

        for (PrepackLable lable : targetLables) {
            // Label units become printer coordinates by multiplying by 8; for example getX 3,
            // stWidth 40 and column 1 give (3 + 42) * 8 = 360, while column 0 gives 24.
            x = stWidth > 0 ? (lable.getX() + (stWidth + 2) * lableColumnIndex) * 8 : lable.getX() * 8;
            y = lable.getY() * 8;
            xScale = lable.getxScale();
            yScale = lable.getyScale();
            xZoomEnum = byValue(xScale);
            yZoomEnum = byValue(yScale);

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
            case 28:
                // Free-text ids: id 1 prints goodsName, id 20 prints taste and the rest print the
                // label's own default value, all through line wrapping.
                String message = "";
                if (lable.getId() == 1)
                    message = goodsName;
                else if (lable.getId() == 20)
                    message = taste;
                else
                    message = lable.getDefaultValue();

                // Wrapping is measured against the whole paper width and uses baseDot as the line
                // height; the x and y computed above are not passed, so checkNewLinePrint
                // recomputes them the same way.
                checkNewLinePrint(simplifiedChinese, rotation0, lable, (int) width, baseDot, xScale, yScale, message);
                break;
            case 2:
                create(simplifiedChinese, rotation0, lable, x, y, xScale, yScale, xZoomEnum, yZoomEnum, price, lable.getName());
                break;
            case 3:
                if (barCodeInfo != null) {
                    // A code passing the EAN check is printed as EAN13, anything else as CODE128,
                    // so invalid codes still print.
                    boolean validEANCodeCheck = EANCodeCheckUtils.isEANCodeValid(barCodeInfo);
                    String checkEan13 = validEANCodeCheck ? "符合EAN13规则" : "不符合EAN13规则";
                    LogUtil.I("条码：" + barCodeInfo + checkEan13);
                    // Barcode height is given in label units and scaled by 8 like the coordinates.
                    int height = lable.getBarcodeHeight() * 8;

                    TscCmdUtil.READABEL humanReadable = lable.isHumanReadable() ? TscCmdUtil.READABEL.EANBEL
                            : TscCmdUtil.READABEL.DISABLE;
                    TscCmdUtil.BARCODETYPE type = validEANCodeCheck ? TscCmdUtil.BARCODETYPE.EAN13 : TscCmdUtil.BARCODETYPE.CODE128;
                    // Narrow and wide bar widths are both fixed at 2; human-readable text appears
                    // only when the label asks for it.
                    tscDll.barcode(x, y, type.getValue(), height, humanReadable.getValue(), rotation0.getValue(), 2, 2,
                            barCodeInfo);
                }

                break;
            case 4:
                create(simplifiedChinese, rotation0, lable, x, y, xScale, yScale, xZoomEnum, yZoomEnum, amount,
                        lable.getName());
                break;
            case 5:
                create(simplifiedChinese, rotation0, lable, x, y, xScale, yScale, xZoomEnum, yZoomEnum, unit, lable.getName());
                break;
            case 6:
                create(simplifiedChinese, rotation0, lable, x, y, xScale, yScale, xZoomEnum, yZoomEnum, expDate,
                        lable.getName());
                break;
            case 7:
                create(simplifiedChinese, rotation0, lable, x, y, xScale, yScale, xZoomEnum, yZoomEnum, weight,
                        lable.getName());
                break;
            case 8:
                create(simplifiedChinese, rotation0, lable, x, y, xScale, yScale, xZoomEnum, yZoomEnum, packDate,
                        lable.getName());
                break;
            case 9:
                create(simplifiedChinese, rotation0, lable, x, y, xScale, yScale, xZoomEnum, yZoomEnum, packTime,
                        lable.getName());
                break;
            case 15:
                create(simplifiedChinese, rotation0, lable, x, y, xScale, yScale, xZoomEnum, yZoomEnum, comeFrom,
                        lable.getName());
                break;
            case 16:
                create(simplifiedChinese, rotation0, lable, x, y, xScale, yScale, xZoomEnum, yZoomEnum, posCode,
                        lable.getName());
                break;
            case 18:

                // QR cell width comes from getBz1 with error correction level L; nothing is drawn
                // when qrCodeInfo is null.
                if (qrCodeInfo != null)
                    tscDll.qrcode(x,
                            y,
                            TscCmdUtil.EEC.LEVEL_L.getValue(),
                            String.valueOf(lable.getBz1()),
                            "M",
                            "0",
                            "M1",
                            "S1", qrCodeInfo);
                break;
            case 19:
                // Unlike the other fixed fields, the key shown before the serial number is
                // serialKey, not the label name.
                create(simplifiedChinese, rotation0, lable, x, y, xScale, yScale, xZoomEnum, yZoomEnum, serialNo, serialKey);
                break;
            case 21:
                create(simplifiedChinese, rotation0, lable, x, y, xScale, yScale, xZoomEnum, yZoomEnum, indexNo, lable.getName());
                break;
            case 23:
                create(simplifiedChinese, rotation0, lable, x, y, xScale, yScale, xZoomEnum, yZoomEnum, memPrice,
                        lable.getName());
                break;
            case 24:
                create(simplifiedChinese, rotation0, lable, x, y, xScale, yScale, xZoomEnum, yZoomEnum, guige, lable.getName());
                break;
            // Ids not listed above, such as 22, produce no command.
            default:
                break;
            }
        }
    }

    /**
     * Sends media setup in a fixed order: size, gap or black mark, speed 4, density 12, code page
     * with tear and counter, then buffer clear and direction.
     */
    public void addLablePrinterConfig() {
        setPaper((int) width, ((int) height));// 设置标签纸张尺寸

        // type 0 selects gap-separated label stock; any other type uses black-mark sensing with
        // the same gap value.
        if (type == 0) {
            setGap((int) gap);// 定义纸张间隙
        } else {
            setBLINE((int) gap);// 定义小票black mark间隙
        }

        setSpeed(4);// 指定打印速度

        setDENSITY(12);// 指定打印密度

        setCODEPAGEAndTAndCAnd0();// 设置编码页、撕纸模式及计数器

        // The buffer is cleared after the setup commands and before any drawing command, so PRINT
        // renders only the fields emitted by lable2Byte.
        tscDll.clearbuffer();// 清除缓存

        // direction 0 prints forward; any other value prints backward, never mirrored.
        if (direction == 0) {
            setDirection1(TscCmdUtil.DIRECTION.FORWARD, TscCmdUtil.MIRROR.NORMAL);// 设置打印方向
        } else {
            setDirection1(TscCmdUtil.DIRECTION.BACKWARD, TscCmdUtil.MIRROR.NORMAL);// 设置打印方向
        }

    }

    @Override
    public void addGoodsLableByte() {
        // Both guards return before any command is sent, so a missing connection or layout leaves
        // the printer untouched.
        if (tscDll == null) {
            LogUtil.E("tsc cmd is null,just return");
            return;
        }

        if (targetLables == null) {
            LogUtil.E("lable bytesList is null,just return");
            return;
        }

        // Setup must come first because it clears the buffer; drawing then fills it and print
        // outputs a single copy.
        addLablePrinterConfig();

        lable2Byte();

        print();
    }

    /**
     * Prints a single-line value at x, y. With the key hidden only the value is printed; otherwise
     * the name is printed at x, y and the value follows either below it or to its right.
     */
    private void create(TscCmdUtil.FONTTYPE simplifiedChinese, TscCmdUtil.ROTATION rotation0, PrepackLable lable, int x, int
            y,
            int xScale, int yScale, TscCmdUtil.FONTMUL xZoomEnum, TscCmdUtil.FONTMUL yZoomEnum, String text, String name) {
        if (!lable.isShowLableKey())
            printText(x, y, simplifiedChinese.getValue(), rotation0.getValue(), xZoomEnum.getValue(), yZoomEnum.getValue(),
                    text);
        else {
            printText(x, y, simplifiedChinese.getValue(), rotation0.getValue(), xZoomEnum.getValue(), yZoomEnum.getValue(),
                    name);

            // Below means one text row down: y grows by baseDot times the vertical scale.
            if (lable.isUp_down())
                printText(x, y + baseDot * yScale, simplifiedChinese.getValue(), rotation0.getValue(), xZoomEnum.getValue(),
                        yZoomEnum.getValue(), text);
            else {
                // To the right the offset is baseDot per name character times the horizontal
                // scale; with baseDot 24, a 3-character name and xScale 2 the value starts 144
                // dots right of the name.
                printText(x + baseDot * name.length() * xScale, y, simplifiedChinese.getValue(), rotation0.getValue(),
                        xZoomEnum.getValue(), yZoomEnum.getValue(), text);
            }

        }
    }

    public void setTscCmd(TSCUSBActivity tscCmd) {
        this.tscDll = tscCmd;
    }

    /**
     * The list is kept by reference, so later changes by the caller show up in the next lable2Byte
     * run.
     */
    public void setTargetLables(List<PrepackLable> targetLables) {
        this.targetLables = targetLables;
    }

    public void setLableColumnIndex(int lableColumnIndex) {
        this.lableColumnIndex = lableColumnIndex;
    }

    /**
     * Word-wraps a text field into lines no longer than a width derived from maxWidth and the
     * label's x, then prints each line one row below the previous.
     */
    private void checkNewLinePrint(TscCmdUtil.FONTTYPE simplifiedChinese, TscCmdUtil.ROTATION rotation0, PrepackLable lable, int
            maxWidth, int dot, int xScale, int yScale, String taste) {
        LogUtil.D("checkTastePrint  taste :" + taste);

        String context = taste;

        int x, y;
        x = stWidth > 0 ? (lable.getX() + (stWidth + 2) * lableColumnIndex) * 8 : lable.getX() * 8;
        y = lable.getY() * 8;

        TscCmdUtil.FONTMUL xZoomEnum = byValue(xScale);
        TscCmdUtil.FONTMUL yZoomEnum = byValue(yScale);
        boolean isShowLableKey = lable.isShowLableKey();
        boolean isUpDown = lable.isUp_down();

        // Line capacity is (maxWidth - 1.5 - getX) / (1.5 * xScale), truncated; for example
        // maxWidth 40, getX 3 and xScale 1 give 35.5 / 1.5 = 23.67, so 23.
        int len = (int) MathUtils.refinedCaculationDivi(MathUtils.refinedCaculationSubt(MathUtils.refinedCaculationSubt
                        (maxWidth, 1.5),
                lable.getX()),
                MathUtils.refinedCaculationMulti(1.5, xScale));

        List<List<Character>> lines = new ArrayList<>();
        String label = null;
        // Stacked layout puts the key name on its own lines first; side-by-side layout glues the
        // name straight onto the value so both wrap together, with a null value treated as empty.
        if (isUpDown) {
            if (isShowLableKey)
                label = lable.getName();
        } else {
            if (isShowLableKey)
                context = lable.getName() + (taste == null ? "" : taste);
        }

        // Key lines are added before value lines so the value wraps below them; a null label or a
        // null value adds no lines, and an empty list prints nothing.
        generateData(len, lines, label);

        generateData(len, lines, context);
        for (int i = 0; i < lines.size(); i++) {
            context = characterListToString(lines.get(i));
            // Line i sits dot * i * yScale below the first; with dot 24 and yScale 2 the third
            // line (i = 2) is 96 dots lower.
            printText(x,
                    y + dot * i * yScale,
                    simplifiedChinese.getValue(),
                    rotation0.getValue(),
                    xZoomEnum.getValue(),
                    yZoomEnum.getValue(),
                    context);
        }

    }

    /**
     * Greedily packs the characters of chars into lines appended to lines, starting a new line
     * whenever adding a character would push the measured length past len.
     */
    private static void generateData(int len, List<List<Character>> lines, String chars) {
        if (chars != null) {
            List<Character> characterList = new ArrayList<>();
            for (char c : chars.toCharArray())
                characterList.add(c);

            List<List<Character>> listList = new ArrayList<>();
            for (char c : characterList) {
                // The first character always opens the first line, even when it alone exceeds len.
                if (listList.size() == 0) {
                    List<Character> cs = new ArrayList<>();
                    cs.add(c);
                    listList.add(cs);
                    continue;
                }
                List<Character> lastListItem = listList.get(listList.size() - 1);
                List<Character> tmpList = new ArrayList<>(lastListItem);
                tmpList.add(c);
                // The candidate line is measured with the next character added, so the check uses
                // the length the line would have.
                if (strLengthGreaterThan(characterListToString(tmpList), len)) {
                    List<Character> tmp = new ArrayList<>();
                    // A space that would start a new line is dropped, leaving that new line empty
                    // until the next character is added.
                    if (c != ' ')
                        tmp.add(c);
                    listList.add(tmp);
                } else {
                    lastListItem.add(c);
                }
            }
            lines.addAll(listList);
        }
    }

    /**
     * Length comes from ContextUtil.getStringRealLength rather than String.length, and the
     * comparison is strictly greater, so a line may reach exactly len.
     */
    private static boolean strLengthGreaterThan(String str, int len) {
        return ContextUtil.getStringRealLength(str) > len;
    }


    private static String characterListToString(List<Character> characterList) {
        StringBuilder builder = new StringBuilder();
        for (Character character : characterList)
            builder.append(character);
        String context;
        context = builder.toString();
        return context;
    }

    /**
     * Sends one TEXT command in three writes: the header up to the opening quote, the value as
     * GB2312 bytes, and the closing quote with a newline, because the encoded bytes cannot be
     * embedded in a string command.
     */
    private void printText(int x, int y, String simplifiedChinese, int rotation0, int xZoomEnum, int yZoomEnum, String str) {
        byte[] bytes = new byte[1024];
        try {
            bytes = str.getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        tscDll.sendcommand("TEXT " + x + "," + y + "," + "\"" + simplifiedChinese + "\"" + "," + rotation0 + "," + xZoomEnum
                + ","
                + yZoomEnum + "," + "\"");

        tscDll.sendcommand(bytes);

        tscDll.sendcommand("\"" + "\n");
    }

    private void setPaper(int width, int height) {
        tscDll.sendcommand("SIZE " + width + " mm, " + height + " mm\r\n");
    }

    private void setGap(int gap) {
        tscDll.sendcommand("GAP " + gap + " mm,  0 mm\r\n");
    }

    private void setBLINE(int gap) {
        tscDll.sendcommand("BLINE " + gap + " mm,  0 mm\r\n");
    }

    private void setSpeed(int speed) {
        tscDll.sendcommand("SPEED " + speed + "\r\n");
    }

    private void setDENSITY(int density) {
        tscDll.sendcommand("DENSITY " + density + "\r\n");
    }

    private void setCODEPAGEAndTAndCAnd0() {
        tscDll.sendcommand("CODEPAGE UTF-8\r\n");
        tscDll.sendcommand("SET TEAR ON\r\n");
        tscDll.sendcommand("SET COUNTER @1 1\r\n");
        tscDll.sendcommand("@1 = \"0001\"\r\n");
    }

    private void setDirection1(TscCmdUtil.DIRECTION forward, TscCmdUtil.MIRROR normal) {
        tscDll.sendcommand("DIRECTION " + forward.getValue() + "," + normal.getValue() + "\r\n");
    }

    /**
     * Prints one copy of whatever is in the printer buffer, so it belongs after the drawing
     * commands.
     */
    public void print() {
        tscDll.sendcommand("PRINT 1\n");
    }

}
