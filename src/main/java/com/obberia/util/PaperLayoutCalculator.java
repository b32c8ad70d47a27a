/*
 * Lays out one table row for a fixed-width text line. Each cell gets a share of the width by its
 * ratio and is wrapped to fit. The wrapped columns are then joined into padded lines. Width is
 * counted in cells: CJK and full-width characters take two, and each character is multiplied by
 * its column's times factor. calculateLines stores the column count and usable width in the static
 * fields before calculateColumnWidths reads them, so that order matters, and all calls share these
 * fields.
 */
package com.obberia.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据格式计算内容行数。
 */
public class PaperLayoutCalculator {
    private static int TOTAL_WIDTH = 32; // 总宽度
    private static int COLUMN_COUNT = 5;    // 列数

    /**
     * lines, radioArray and timesArray need at least lines.length entries, and every radioArray
     * entry counts toward the total ratio. Up to three columns lose 2 cells of width, four lose 3,
     * and five or more use the full width, so width 32 with three columns leaves 30.
     */
    public static List<String> calculateLines(final boolean isAlignRight, int width, String[] lines, double[] radioArray, int[] timesArray) {
        if (lines.length == 0) {
            return new ArrayList<>();
        }
        //列数决定可用总宽度
        COLUMN_COUNT = lines.length;
        if (lines.length <= 3) {
            TOTAL_WIDTH = width - 2;
        } else if (lines.length == 4) {
            TOTAL_WIDTH = width - 3;
        } else {
            TOTAL_WIDTH = width;
        }

        // 计算每列的宽度
        int[] columnWidths = calculateColumnWidths(radioArray);

        // 处理每列的内容
        List<List<String>> columnData = new ArrayList<>();
        for (int i = 0; i < COLUMN_COUNT; i++) {
            List<String> wrappedLines = processColumn(lines[i], columnWidths[i], timesArray[i]);
            columnData.add(wrappedLines);
        }

        // 确定最大行数
        int maxLines = 0;
        for (List<String> column : columnData) {
            if (column.size() > maxLines) {
                maxLines = column.size();
            }
        }

        // 构建每行的输出
        List<String> result = new ArrayList<>();
        for (int i = 0; i < maxLines; i++) {
            StringBuilder lineBuilder = new StringBuilder();
            for (int j = 0; j < COLUMN_COUNT; j++) {
                // Shorter columns get empty cells, so every row keeps all its columns.
                String cellContent = i < columnData.get(j).size() ? columnData.get(j).get(i) : "";
                int cellWidth = 0;
                for (char c : cellContent.toCharArray()) {
                    cellWidth += getCharWidth(c) * timesArray[j];
                }
                // 计算需要的空格数量
                int spaceCount = calculateSpaceCount(columnWidths[j], cellWidth, timesArray[j]);

                // 在内容前或后加入空格
                StringBuilder spaces = new StringBuilder();
                for (int k = 0; k < spaceCount; k++) {
                    spaces.append(' ');
                }
                if (isAlignRight) {
                    lineBuilder.append(spaces).append(cellContent);
                } else {
                    lineBuilder.append(cellContent).append(spaces);
                }
            }
            result.add(lineBuilder.toString() + "\n");
        }
        return result;
    }


    // 处理每列内容，支持换行
    private static List<String> processColumn(String column, int columnWidth, int times) {
        // Wraps greedily by display width: a character that would pass columnWidth starts a new
        // line. With width 5 and times 1, "ABCDEFG" becomes "ABCDE" and "FG". If the first
        // character alone is too wide, an empty line is emitted before it. Null is treated as
        // empty.
        List<String> lines = new ArrayList<>();
        StringBuilder currentLine = new StringBuilder();
        int currentWidth = 0;
        if (column == null) {
            column = "";
        }
        for (char c : column.toCharArray()) {
            int charWidth = getCharWidth(c) * times;
            if (currentWidth + charWidth > columnWidth) {
                lines.add(currentLine.toString());
                currentLine = new StringBuilder();
                currentWidth = 0;
            }
            currentLine.append(c);
            currentWidth += charWidth;
        }

        if (currentLine.length() > 0) {
            lines.add(currentLine.toString());
        }

        if (lines.isEmpty()) {
            lines.add("");  // 确保列不为空
        }
        return lines;
    }

    // 计算每列的宽度
    private static int[] calculateColumnWidths(double[] ratios) {
        // Any ratio of zero or below throws IllegalArgumentException before widths are assigned.
        double totalRatio = 0;
        for (double ratio : ratios) {
            if (ratio <= 0) {
                throw new IllegalArgumentException("比例必须大于0");
            }
            totalRatio += ratio;
        }
        int[] widths = new int[COLUMN_COUNT];
        int remainingWidth = TOTAL_WIDTH; // 剩余宽度，用于最后一列的计算
        // Every column but the last gets the floor of its share, and the last takes the remainder.
        // With 30 cells, ratios 1,1,1 give 10,10,10. With 32 cells and ratios 1,1,1 the first two
        // get 10 each and the last gets 12.
        for (int i = 0; i < COLUMN_COUNT - 1; i++) {
            double calculatedWidth = TOTAL_WIDTH * ratios[i] / totalRatio;
            widths[i] = (int) Math.floor(calculatedWidth);
            remainingWidth -= widths[i];
        }
        // 最后一列宽度等于剩余宽度
        widths[COLUMN_COUNT - 1] = remainingWidth;
        // 校验计算总宽度是否等于TOTAL_WIDTH
        int calculatedTotalWidth = 0;
        for (int width : widths) {
            calculatedTotalWidth += width;
        }
        if (calculatedTotalWidth != TOTAL_WIDTH) {
            // 如果由于浮点数舍入导致误差，可以进行修正
            widths[COLUMN_COUNT - 1] += TOTAL_WIDTH - calculatedTotalWidth;
        }
        return widths;
    }

    // 计算需要的空格数量
    /*    @param columnWidth 每列设置的总宽度
    @param charWidth   内容的显示宽度
    @param times       内容的倍数
    @return 空格数量*/
    private static int calculateSpaceCount(int columnWidth, int charWidth, int times) {
        // 计算出需要的空格数量
        int requiredSpaceCount = columnWidth - charWidth;
        // Content that fills the column gets no padding. Otherwise the gap is divided by times and
        // rounded up, so a gap of 6 or 5 with times 2 both give 3 spaces. times must be nonzero
        // because it is a divisor.
        if (requiredSpaceCount <= 0) {
            return 0;
        }
        // 初步计算的空格数量
        int spaceCount = requiredSpaceCount / (1 * times);
        // 有余数时向上取整
        if (requiredSpaceCount % (1 * times) != 0) {
            spaceCount += 1;
        }

        // 由于空格数量也要乘以 times，检查是否超出 columnWidth
        if (spaceCount * (1 * times) > requiredSpaceCount) {
            if (spaceCount * (1 * times) < requiredSpaceCount) {
                spaceCount += 1; // 如果还不够，再增加一个空格数量
            }
        }
        return spaceCount;
    }

    // 确定字符的宽度（中文及全角字符宽度为2，其他字符宽度为1）
    private static int getCharWidth(char c) {
        // Only U+4E00 to U+9FFF and U+FF00 to U+FFEF count as 2, so CJK punctuation such as U+3000
        // counts as 1.
        if ((c >= 0x4E00 && c <= 0x9FFF) || (c >= 0xFF00 && c <= 0xFFEF)) {
            return 2;
        }
        return 1;
    }
}
