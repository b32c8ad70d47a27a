/*
 * Turns a JSON array of strings into PrintData entries. Each string is either plain text or a
 * space-separated command that starts with ESC, GS or FS. For each command, parseCommand records a
 * readable interpretation, sets flags, or renders barcode or QR data, and returns a pair that
 * tells parse which list the entry goes into. An entry can go into both the returned list and a
 * second list, into the second list only (ESC $ absolute-position commands), or into neither. When
 * specialPrinter is set, the second list is passed to fixSpecialPrinter instead. Within each
 * newline-terminated segment, that method replaces ESC $ positioning with padding spaces, which
 * getOneLineResult, convertEscDollarToSpaces and getTextWidthInDots compute from text widths in
 * dots.
 */
package com.obberia.util;

import android.graphics.Bitmap;
import android.util.Pair;

import com.obberia.bean.PrintData;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.barcode.BarCodeBitmapGenerateUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class EscPosParser {

    /**
     * Used by getTextWidthInDots for characters outside the 0x00-0xFF range.
     */
    private static final int FULL_WIDTH_CHAR_DOTS = 24; // 全角字符宽度为24个点 (ESC $ 函数的单位)
    /**
     * Also used as the width of one padding space, so every space that getOneLineResult inserts
     * advances the line by 12 dots.
     */
    private static final int HALF_WIDTH_CHAR_DOTS = 12; // 半角字符宽度为12个点 (ESC $ 函数的单位)

    /**
     * Returns an empty list for null or empty input. For example, ["Name", "ESC $ 120 0",
     * "9.50\n"] puts both texts into both lists, but the ESC $ entry goes only into the
     * special-printer list.
     */
    public static List<PrintData> parse(String ticketString, boolean specialPrinter) {
        List<PrintData> printData = new ArrayList<>();
        if (ticketString == null || ticketString.isEmpty()) {
            return printData;
        }

        List<PrintData> printData_temp = new ArrayList<>();
        try {
            // Malformed JSON throws here and is caught below, so the result is an empty list.
            JSONArray ticketArray = new JSONArray(ticketString);
            for (int i = 0; i < ticketArray.length(); i++) {
                String document = ticketArray.getString(i);
                String trimmedDoc = document.trim();
                PrintData data = new PrintData();

                // 处理非指令文本
                String upperCaseDoc = trimmedDoc.toUpperCase();
                // The prefix test uses the trimmed, upper-cased copy, so "esc @" counts as a
                // command, but a bare "ESC" with no following space is treated as text.
                if (!(upperCaseDoc.startsWith("ESC ") || upperCaseDoc.startsWith("GS ") || upperCaseDoc.startsWith("FS "))) {
                    data.setCommand(false);
                    // The untrimmed string is stored so that spacing and any trailing "\n"
                    // survive; fixSpecialPrinter uses the newline to end a segment.
                    data.setPrintData(document);
                    data.setInterpretedData(document);
                    printData.add(data);
                    printData_temp.add(data); // 转换为批量打印数据

                    continue;
                }

                data.setCommand(true);

                // 处理指令
                Pair<Boolean, Boolean> result = parseCommand(data, trimmedDoc, upperCaseDoc);
                boolean addToRealList = result.first;
                boolean addToTempList = result.second;

                // first means the entry is printable and goes into both lists; second alone means
                // it is kept only for the special-printer path; neither means the entry is
                // dropped, for example when a barcode fails to render.
                if (addToRealList) {
                    printData.add(data);
                    printData_temp.add(data);
                } else if (addToTempList) {
                    printData_temp.add(data);
                }

            }
        } catch (Exception e) {
            // Entries added before the failing element stay in both lists.
            LogUtil.w("Failed to parse ESC/POS JSON data", e);
        }
        if (specialPrinter) {
            // The temp list is used here because only it holds the ESC $ entries that the fix
            // needs.
            List<PrintData> result = fixSpecialPrinter(printData_temp);
            LogUtil.E("printData.isEmpty: " + result.isEmpty());
            LogUtil.E("printData.size: " + result.size());
            return result;
        }

        return printData;
    }

    /**
     * Splits the list into segments, each ending at a text entry that contains "\n" or at the last
     * item. A segment without ESC $ is copied unchanged. Otherwise, items before the nearest text
     * preceding the first ESC $ are copied as they are, and the rest is merged into one text
     * entry. Example: [ESC E 1, "Name", ESC $ 120 0, "9.50\n"] becomes [ESC E 1, "Name" + 6 spaces
     * + "9.50\n"], because "Name" is 48 dots and the gap of 72 dots is 6 spaces.
     */
    public static List<PrintData> fixSpecialPrinter(List<PrintData> printData) {
        List<PrintData> result = new ArrayList<>();
        if (printData == null || printData.isEmpty()) {
            return result;
        }

        int start = -1; // 上一段落结束的索引，初始为 -1 表示尚无已处理的段落
        for (int i = 0; i < printData.size(); i++) {
            PrintData cur = printData.get(i);
            // contains, not endsWith, so a newline anywhere in a text entry closes the segment.
            boolean isTextEnd = !cur.isCommand() && cur.getPrintData().contains("\n");
            // Forces a trailing segment without a newline to be processed as well.
            boolean isLastItem = (i == printData.size() - 1);

            // 检查当前项是否是以换行结尾的文本或最后一项
            if (isTextEnd || isLastItem) {
                int tempStart = start + 1; // 当前处理段落的起始索引
                int tempEnd = i;         // 当前段落的结束索引（包含当前项）

                // 在当前段落 [tempStart ... tempEnd] 中查找第一个 AbsPos 指令
                int firstAbsPosCommandIndex = -1;
                for (int j = tempStart; j <= tempEnd; j++) {
                    PrintData currentItem = printData.get(j);
                    if (currentItem.isCommand() && isAbsPosCommand(currentItem.getPrintData())) {
                        firstAbsPosCommandIndex = j;
                        break;
                    }
                }

                // 根据是否找到 AbsPos 指令进行处理
                if (firstAbsPosCommandIndex != -1) {
                    // --- 情况 1: 段落包含 AbsPos 指令 ---
                    LogUtil.D(" -> 该段落包含 AbsPos 指令，第一个在 index " + firstAbsPosCommandIndex + "。");

                    // 查找 AbsPos 指令前离它最近的文本
                    int absBaseText = -1;
                    // Searches backwards so the text that the position is measured from joins the
                    // merged line, and its width counts towards the gap.
                    for (int k = firstAbsPosCommandIndex - 1; k >= tempStart; k--) {
                        if (!printData.get(k).isCommand()) {
                            absBaseText = k;
                            break;
                        }
                    }

                    int preTextEndIndex = firstAbsPosCommandIndex; // 默认切分点是第一个 AbsPos 指令
                    if (absBaseText != -1) {
                        // 如果找到了 AbsPos 指令前的文本，则从该文本开始切分
                        preTextEndIndex = absBaseText;
                        LogUtil.D(" -> 在 AbsPos 指令前找到最靠前的文本，位于 index " + preTextEndIndex + "。");
                    } else {
                        // 如果 AbsPos 指令前没有文本，则从 AbsPos 指令本身开始切分
                        // preTextEndIndex 已经是 firstAbsPosCommandIndex
                        LogUtil.D(" -> 在 AbsPos 指令前未找到文本，切分点为第一个 AbsPos 指令的 index " + preTextEndIndex + "。");
                    }


                    // 1. 添加切分点之前的内容（如果存在）
                    // 范围: [tempStart, preTextEndIndex - 1]
                    if (preTextEndIndex > tempStart) {
                        // subList returns a view; addAll copies only the references into result.
                        List<PrintData> tempPre = printData.subList(tempStart, preTextEndIndex);
                        LogUtil.D("   -> 添加 tempPre (index " + tempStart + " to " + (preTextEndIndex - 1) + ")");
                        result.addAll(tempPre);
                    } else {
                        LogUtil.D("   -> tempPre 为空，不添加。");
                    }

                    // 2. 处理从切分点开始到段落末尾的部分 (tempAbsPosCommand)
                    // 切分范围: [preTextEndIndex, tempEnd]
                    List<PrintData> tempAbsPosCommand = printData.subList(preTextEndIndex, tempEnd + 1);
                    LogUtil.D("   -> [单独处理] tempAbsPosCommand (index " + preTextEndIndex + " to " + tempEnd + ")");

                    // 将 tempAbsPosCommand 的内容复制到一个新的可修改列表中
                    List<PrintData> datas = new ArrayList<>(tempAbsPosCommand);

                    // 在第一个文本或 AbsPos 指令之后，移除其它非 AbsPos 指令
                    Iterator<PrintData> iterator = datas.iterator();
                    // The slice always starts with a text entry or an ESC $ command, so flag turns
                    // true on the first element, and every later command other than ESC $ (such as
                    // bold) is removed.
                    boolean flag = false;
                    while (iterator.hasNext()) {
                        PrintData data = iterator.next();

                        if (data.isCommand() && !isAbsPosCommand(data.getPrintData())) {
                            if (flag) iterator.remove();
                        } else {
                            flag = true;
                        }
                    }

                    String[] strArr = new String[datas.size()];
                    for (int j = 0; j < datas.size(); j++) {
                        strArr[j] = datas.get(j).getPrintData();
                    }
                    // Returns "" when no text in the slice ends with "\n", so a final segment
                    // without a newline becomes an empty entry.
                    String oneLineResult = getOneLineResult(strArr);

                    PrintData oneLineData = new PrintData();
                    oneLineData.setPrintData(oneLineResult);
                    result.add(oneLineData);

                } else {
                    // --- 情况 2: 段落中没有 AbsPos 指令 ---
                    LogUtil.D(" -> 该段落无 AbsPos 指令，直接添加。");
                    // 范围: [tempStart, tempEnd]
                    List<PrintData> wholeSegment = printData.subList(tempStart, tempEnd + 1);
                    result.addAll(wholeSegment);
                }

                // 更新 start 为当前段落结束项的索引，为下一个段落的开始做准备
                start = i;
            }
        }

        return result;
    }

    /**
     * Case-insensitive and requires a trailing space, so "ESC $" with no arguments returns false.
     */
    private static boolean isAbsPosCommand(String command) {
        if (command == null || command.isEmpty()) {
            return false;
        }
        String upperCommand = command.toUpperCase();
        return upperCommand.startsWith("ESC $ ") ||
                upperCommand.startsWith("ESC 36 ");
    }

    /**
     * Builds one line. Each ESC $ becomes spaces that reach its target from the running width, and
     * each text adds its own width. The line is returned at the first text ending in "\n", with
     * exactly one newline; if no text ends that way, it returns "".
     */
    private static String getOneLineResult(String[] print) {
        // 用于拼接最终一行结果的缓冲区
        StringBuilder firstLine = new StringBuilder();
        // 跟踪当前计算出的字符宽度（以“逻辑点”为单位）
        // 这个 currentWidth 变量在此逻辑中会不断累加，但其具体值主要用于与 ESC $ 指令的 nH/nL 比较
        int currentWidth = 0;

        for (String s : print) {
            if (isAbsPosCommand(s)) {
                String spaceCharacter = convertEscDollarToSpaces(s, currentWidth, HALF_WIDTH_CHAR_DOTS);
                firstLine.append(spaceCharacter);
                // The width advances by the spaces actually added, so any overshoot from rounding
                // up carries into later targets.
                currentWidth += spaceCharacter.length() * HALF_WIDTH_CHAR_DOTS;
            } else {
                // Every embedded newline is stripped, and one is appended only if the original
                // ended with it.
                String text = s.replace("\n", "");
                firstLine.append(text);
                currentWidth += getTextWidthInDots(text);
                if (!s.endsWith("\n")) {
                    continue;
                }
                firstLine.append("\n");
                String result = firstLine.toString();
                firstLine.setLength(0);
                return result;
            }
        }

        return "";
    }

    /**
     * Counts per UTF-16 char, with no font or scaling applied. "Ab中" gives 12 + 12 + 24 = 48, and
     * a surrogate pair counts as two full-width chars (48).
     */
    public static int getTextWidthInDots(String text) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        int width = 0;
        for (char ch : text.toCharArray()) {
            // 判断是否为全角字符（包括中文、日文、韩文等全角字符）
            // 简化判断：字符值超出 0x00-0xFF 范围即视为全角字符
            if (String.valueOf(ch).matches("[^\\x00-\\xff]")) {
                width += FULL_WIDTH_CHAR_DOTS;
            } else {
                width += HALF_WIDTH_CHAR_DOTS;
            }
        }
        return width;
    }

    /**
     * 根据 ESC $ 指令的参数和已累计的字符宽度，计算出需要填充的空格数量，并返回一个由空格组成的字符串。
     *
     * @param command           完整的 ESC POS 指令字符串，例如 "ESC $ nL nH"。
     * @param currentDots       当前在打印缓冲区中已累积的字符宽度（以“逻辑点”为单位，半角=12，全角=24）。
     * @param singleSpaceDots   一个空格字符所占的点数宽度，应与宽度计算所基于的“逻辑点”单位一致。
     *                          例如，半角字符点宽是12，那么一个空格也对应12的单位。
     * @return 对应的空格字符串。如果指令指向当前已打印内容之后，则返回应该填充的空格，否则返回空字符串。
     * @throws IllegalArgumentException 如果指令格式无效或无法解析。
     */
    public static String convertEscDollarToSpaces(String command, int currentDots, int singleSpaceDots) {
        // convertEscDollarToSpaces throws rather than returning "", and getOneLineResult does not
        // catch it.
        if (!isAbsPosCommand(command)) {
            throw new IllegalArgumentException("无效的 ESC $ 指令格式。");
        }
        if (singleSpaceDots <= 0) {
            throw new IllegalArgumentException("单个空格宽度必须为正数。");
        }

        // Splitting on a single space means a doubled space yields an empty token that fails to
        // parse; tokens after index 3 are ignored. Example: "ESC $ 44 1" with currentDots 48 gives
        // target 44 + 1*256 = 300, a gap of 252 dots, and 21 spaces of 12 dots.
        String[] parts = command.split(" ");
        if (parts.length < 4) { // 至少需要 "ESC", "$", "nL", "nH"
            throw new IllegalArgumentException("指令格式不完整，无法解析 nL 和 nH。");
        }

        int nL;
        int nH;

        try {
            // 解析 nL 和 nH 的十进制值
            nL = Integer.parseInt(parts[2]);
            nH = Integer.parseInt(parts[3]);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("解析 nL 或 nH 出错，请确保它们是数字。", e);
        }

        // 计算 ESC $ 指令指向的准确“逻辑点”数。
        int targetDots = nL + (nH * 256);

        // 计算需要填充的间隙宽度（从当前已打印内容到目标位置之间的间隙）
        // 只有当目标位置在当前已打印内容之后时，才需要填充空格。
        int gapDots = 0;
        if (targetDots > currentDots) {
            gapDots = targetDots - currentDots;
        } else {
            // 如果 targetDots <= currentDots，说明目标位置在当前已累积内容之内或更前，不填充
            gapDots = 0; // 明确表示没有需要填充的间隙
        }

        // 计算需要填充的空格数量。
        // 使用 Math.ceil 确保能够覆盖到目标点或略微超过，减少跳跃。
        int numberOfSpaces = (int) Math.ceil((double) gapDots / singleSpaceDots);

        // 构建输出的空格字符串
        if (numberOfSpaces <= 0) {
            return ""; // 如果不需要填充空格（例如目标位置在当前已累积内容之前）
        }

        StringBuilder sb = new StringBuilder(numberOfSpaces);
        for (int i = 0; i < numberOfSpaces; i++) {
            sb.append(" ");
        }
        // 不包含原始指令字符串，该指令会被丢弃。
        return sb.toString();
    }

    /**
     * Tries the prefixes in order, and the first match wins. The pair's first value means "add to
     * both lists" and the second means "add only to the special-printer list". Unmatched commands
     * get an "unknown" interpretation and (false, false).
     */
    private static Pair<Boolean, Boolean> parseCommand(PrintData data, String document, String upperCaseDoc) {
        // --- 1D 条码打印 ---
        if (document.startsWith("GS k ") || document.startsWith("GS 107 ")) {
            data.setIs1DBarcode(true);
            // A limit of 4 keeps any spaces in the data. "GS k 73 ABC 123" gives type 73 and data
            // "ABC 123". With exactly three parts, parts[2] serves as both type and data.
            String[] parts = document.split(" ", 4);
            if (parts.length >= 3) {
                String barcodeData = parts[parts.length - 1];
                data.setPrintData(barcodeData);
                data.setInterpretedData("打印条码 (类型 " + parts[2] + ")");

                // Renders a 400x208 bitmap, which is then compressed and converted into the byte
                // data stored with setBaty.
                Bitmap barcodeBitmap = BarCodeBitmapGenerateUtils.encodeAsBitmap(barcodeData, 400, 208);
                if (barcodeBitmap == null) {
                    LogUtil.E("生成BarcodeBitmap出错：" + barcodeData);
                    return new Pair<>(false, false);
                }

                data.setBaty(QRUtils.draw2PxPoint3(QRUtils.compressPic(barcodeBitmap)));
            } else {
                data.setInterpretedData("打印条码 (格式不完整)");
                return new Pair<>(false, false);
            }

            return new Pair<>(true, false);
        }

        // --- 2D 二维码打印 ---
        if (upperCaseDoc.startsWith("GS ( K") || upperCaseDoc.startsWith("GS 40 75")) {
            data.setQrcode(true);
            String[] parts = document.split(" ", 4);
            // Needs at least four parts. "GS ( k DATA XYZ" gives qrData "DATA XYZ".
            if (parts.length > 3) {
                String qrData = parts[3];

                data.setPrintData(qrData);
                data.setInterpretedData("打印二维码");
                try {
                    Bitmap qrCodeBitmap = QRUtils.createImage(qrData);
                    if (qrCodeBitmap == null) {
                        LogUtil.E("生成QrcodeBitmap出错：" + qrData);
                        return new Pair<>(false, false);
                    }

                    data.setBaty(QRUtils.draw2PxPoint3(QRUtils.compressPic(qrCodeBitmap)));
                } catch (Exception e) {
                    // The exception is only logged, so the entry is still returned as printable,
                    // just without setBaty data.
                    LogUtil.w("转换二维码出错：", e);
                }
            } else {
                data.setInterpretedData("打印二维码 (数据存储)");
                return new Pair<>(false, false);
            }

            return new Pair<>(true, false);
        }

        // --- 控制指令 ---
        if (upperCaseDoc.startsWith("ESC @") || upperCaseDoc.startsWith("ESC 64")) {
            data.setPrintData(document); // ESC @
            data.setInterpretedData("初始化打印机");
            return new Pair<>(true, false);

        }

        if (upperCaseDoc.startsWith("ESC E ") || upperCaseDoc.startsWith("ESC 69 ")) {
            data.setPrintData(document); // ESC E
            // Only an ending of "1" turns bold on; any other ending turns it off.
            data.setInterpretedData(document.endsWith("1") ? "设置-加粗" : "取消-加粗");
            return new Pair<>(true, false);
        }

        if (upperCaseDoc.startsWith("ESC M ") || upperCaseDoc.startsWith("ESC 77 ")) {
            data.setInterpretedData(document.endsWith("1") ? "选择-字体B(窄)" : "选择-字体A(标准)");
            return new Pair<>(false, false);
        }

        if (upperCaseDoc.startsWith("ESC - ") || upperCaseDoc.startsWith("ESC 45 ")) {
            data.setInterpretedData(document.endsWith("1") ? "设置-下划线" : "取消-下划线");
            return new Pair<>(false, false);
        }

        if (upperCaseDoc.startsWith("GS ! ") || upperCaseDoc.startsWith("GS 33 ")) {
            // Only the values 0, 1, 16 and 17 are matched exactly. 1 and 16 are rewritten to ESC !
            // forms, and 17 is always sent as "GS ! 17", even when written as "GS 33 17". Other
            // values set no print data but still return printable.
            if (upperCaseDoc.equals("GS ! 0") || upperCaseDoc.equals("GS 33 0")) {
                data.setPrintData(document);
                data.setInterpretedData("恢复-默认字体");
            } else if (upperCaseDoc.equals("GS ! 1") || upperCaseDoc.equals("GS 33 1")) {
                data.setPrintData("ESC ! 16");
                data.setInterpretedData("设置-双倍高度");
            } else if (upperCaseDoc.equals("GS ! 16") || upperCaseDoc.equals("GS 33 16")) {
                data.setPrintData("ESC ! 32");
                data.setInterpretedData("设置-双倍宽度");
            } else if (upperCaseDoc.equals("GS ! 17") || upperCaseDoc.equals("GS 33 17")) {
                data.setPrintData("GS ! 17");
                data.setInterpretedData("设置-双倍宽高");
            } else {
                String[] parts = document.split(" ", 3);
                data.setInterpretedData("设置-字体大小: " + (parts.length > 2 ? parts[2] : ""));
            }
            return new Pair<>(true, false);
        }

        if (upperCaseDoc.startsWith("ESC A ") || upperCaseDoc.startsWith("ESC 65 ")) {
            data.setPrintData(document); // ESC A
            if (document.endsWith("1")) {
                data.setInterpretedData("对齐-居中");
            } else if (document.endsWith("2")) {
                data.setInterpretedData("对齐-右对齐");
            } else {
                data.setInterpretedData("对齐-左对齐");
            }
            return new Pair<>(true, false);
        }

        if (upperCaseDoc.startsWith("ESC D ") || upperCaseDoc.startsWith("ESC 68 ")) {
            String[] parts = document.split(" ", 3);
            data.setInterpretedData("设置-制表位: " + (parts.length > 2 ? parts[2] : ""));
            return new Pair<>(false, false);
        }

        if (upperCaseDoc.startsWith("ESC J ") || upperCaseDoc.startsWith("ESC 74 ")) {
            String[] parts = document.split(" ", 3);
            data.setInterpretedData("走纸(单位): " + (parts.length > 2 ? parts[2] : ""));
            return new Pair<>(false, false);
        }

        if (document.startsWith("GS v 0") || document.startsWith("GS 118 0")) {
            data.setPhoto(true);
            data.setInterpretedData("打印-光栅位图");
            return new Pair<>(false, false);
        }

        if (upperCaseDoc.startsWith("ESC * ") || upperCaseDoc.startsWith("ESC 42 ")) {
            data.setPhoto(true);
            data.setInterpretedData("打印-位图模式");
            return new Pair<>(false, false);
        }

        if (upperCaseDoc.startsWith("GS V") || upperCaseDoc.startsWith("GS 86")) {
            data.setCut(true);
            // Both tests search the whole upper-cased command, so "A" or "65" anywhere is checked
            // before "B" or "66".
            if (upperCaseDoc.contains("A") || upperCaseDoc.contains("65")) {
                data.setInterpretedData("全切");
            } else if (upperCaseDoc.contains("B") || upperCaseDoc.contains("66")) {
                data.setInterpretedData("半切");
            } else {
                data.setInterpretedData("切纸");
            }
            return new Pair<>(false, false);
        }

        if (upperCaseDoc.startsWith("ESC $ ") || upperCaseDoc.startsWith("ESC 36 ")) {
            data.setPrintData(document);
            String[] parts = document.split(" ", 3);
            data.setInterpretedData("设置-绝对打印位置: " + (parts.length > 2 ? parts[2] : ""));
            // The only branch that returns (false, true). Its original text is kept so that
            // convertEscDollarToSpaces can read nL and nH.
            return new Pair<>(false, true);
        }

        if (upperCaseDoc.startsWith("GS W ") || upperCaseDoc.startsWith("GS 87 ")) {
            String[] parts = document.split(" ", 3);
            data.setInterpretedData("设置-条码宽度: " + (parts.length > 2 ? parts[2] : ""));
            return new Pair<>(false, false);
        }

        if (upperCaseDoc.startsWith("GS H ") || upperCaseDoc.startsWith("GS 72 ")) {
            String[] parts = document.split(" ", 3);
            data.setInterpretedData("设置-条码高度: " + (parts.length > 2 ? parts[2] : ""));
            return new Pair<>(false, false);
        }

        if (upperCaseDoc.startsWith("GS F ") || upperCaseDoc.startsWith("GS 70 ")) {
            String[] parts = document.split(" ", 3);
            data.setInterpretedData("设置-条码HRI字符字体: " + (parts.length > 2 ? parts[2] : ""));
            return new Pair<>(false, false);
        }

        if (upperCaseDoc.startsWith("ESC B ") || upperCaseDoc.startsWith("ESC 66 ")) {
            String[] parts = document.split(" ", 3);
            // ESC B 1 9 (蜂鸣器)
            data.setPrintData("ESC 66 1 9");
            data.setInterpretedData("控制-蜂鸣器: " + (parts.length > 2 ? parts[2] : ""));
            return new Pair<>(true, false);
        }

        // Case-sensitive, so "ESC P" falls through to the unknown-command case.
        if (document.startsWith("ESC p ") || document.startsWith("ESC 112 ")) {
            String[] parts = document.split(" ", 3);
            data.setPrintData(document);
            data.setInterpretedData("控制-钱箱: " + (parts.length > 2 ? parts[2] : ""));
            return new Pair<>(true, false);
        }

        data.setInterpretedData("未知指令: " + document);

        return new Pair<>(false, false);

    }
}
