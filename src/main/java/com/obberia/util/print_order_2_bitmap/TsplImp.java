/*
 * Parses a TSPL-style print order into a label Config and a list of text elements for rendering. A
 * first pass over the lines keeps the setup commands (SIZE, GAP, CLS, DIRECTION, DENSITY, HOME) as
 * a newline-joined preOrders string and reads width, height and the mm flag from SIZE. A second
 * pass turns each well-formed TEXT command into a Data element. Every line is parsed in its own
 * try block, so a malformed line is logged and skipped while the rest still parse; null or empty
 * input yields null.
 */
package com.obberia.util.print_order_2_bitmap;

import android.text.TextUtils;
import android.util.Pair;

import com.obberia.library.helper.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class TsplImp implements IConverter {

    @Override
    public Pair<Config, List<Data>> convert(String printOrder) {
        if (!TextUtils.isEmpty(printOrder)) {
            List<Data> dataList = new ArrayList<>();
            Config config = new Config();
            StringBuilder stringBuilder = new StringBuilder();
            // Lines are split on newline only, so a trailing carriage return stays on each line
            // until it is stripped from text content or the SIZE height.
            String[] orderItems = printOrder.split("\\n");
            for (String orderItem : orderItems) {
                try {
                    if (!TextUtils.isEmpty(orderItem)) {
                        // Only leading spaces are removed, so a command indented with a tab fails
                        // every startsWith check and is ignored.
                        orderItem = removeStartSpace(orderItem);
                        if (orderItem.startsWith("SIZE")) {
                            stringBuilder.append(orderItem).append("\n");
                            // Worked example: "SIZE 40 mm, 30 mm\r" splits into "" and " 40 mm, 30
                            // mm\r"; removing spaces gives "40mm,30mm\r", the comma split gives
                            // "40mm" and "30mm\r", so width 40 with the mm flag set and, once the
                            // carriage return is stripped, height 30.
                            String size[] = removeStartSpace(orderItem).split("SIZE");
                            if (size.length >= 2) {
                                String w_h_mm = removeSpace(size[1]);
                                // Without a comma nothing is set and nothing is logged; a number
                                // that Integer.parseInt rejects goes to the catch below.
                                if (w_h_mm.contains(",")) {
                                    String w_h_mm_list[] = w_h_mm.split(",");
                                    if (w_h_mm_list.length == 2) {
                                        String w_mm = removeSpace(w_h_mm_list[0]);
                                        if (w_mm.contains("mm")) {
                                            String w[] = w_mm.split("mm");
                                            // The mm flag is decided by the width value alone.
                                            config.setMm(true);
                                            config.setWidth(Integer.parseInt(w[0]));
                                        } else {
                                            config.setMm(false);
                                            config.setWidth(Integer.parseInt(w_mm));
                                        }
                                        String h_mm = removeSpace(w_h_mm_list[1]).replace("\r", "");
                                        if (h_mm.contains("mm")) {
                                            String h[] = h_mm.split("mm");
                                            config.setHeight(Integer.parseInt(h[0]));
                                        } else {
                                            config.setHeight(Integer.parseInt(h_mm));
                                        }
                                    } else {
                                        LogUtil.E("orderItem SIZE Error: " + orderItem);
                                    }
                                }
                            }
                        } else if (orderItem.startsWith("GAP") || orderItem.startsWith("CLS")
                                || orderItem.startsWith("DIRECTION") || orderItem.startsWith("DENSITY")
                                || orderItem.startsWith("HOME")) {
                            stringBuilder.append(orderItem).append("\n");
                        }
                    }
                } catch (Exception e) {
                    LogUtil.E("orderItem: " + orderItem);
                    e.printStackTrace();
                }
            }
            config.setPreOrders(stringBuilder.toString());
            config.setPrint(new Pair<>(1, 1));
            for (String orderItem : orderItems) {
                try {
                    if (!TextUtils.isEmpty(orderItem)) {
                        orderItem = removeStartSpace(orderItem);
                        if (orderItem.startsWith("TEXT")) {
                            // Worked example: TEXT 10,20,"3",0,1,1,"Hi" leaves
                            // 10,20,"3",0,1,1,"Hi"; its seven fields give x 10, y 20, scales 1 and
                            // 1 from fields 4 and 5, and the text from field 6, while fields 2 and
                            // 3 are not read.
                            String TEXT = removeStartSpace(orderItem.substring(4));
                            if (TEXT.contains(",")) {
                                String TEXT_list[] = TEXT.split(",");
                                // Text that itself contains a comma splits into more than seven
                                // fields, so the line is logged as an error and not drawn.
                                if (TEXT_list.length == 7) {
                                    Data data = new Data();
                                    data.setX(Integer.parseInt(removeSpace(TEXT_list[0])));
                                    data.setY(Integer.parseInt(removeSpace(TEXT_list[1])));
                                    String text = "";
                                    if (!TextUtils.isEmpty(TEXT_list[6])) {
                                        text = removeEndtSpace(removeStartSpace(TEXT_list[6])).replace("\n", "").replace("\r", "");
                                        // Drops the first and last characters, the quotes in the
                                        // example above; a field shorter than two characters makes
                                        // substring throw, and the catch logs and skips the line.
                                        text = text.substring(1, text.length() - 1);
                                    }
                                    ContentData contentData = new ContentData(0);
                                    ContentDataText contentDataText = new ContentDataText(text, Float.parseFloat(removeSpace(TEXT_list[4])), Float.parseFloat(removeSpace(TEXT_list[5])));
                                    contentData.setContentDataText(contentDataText);
                                    data.setContentData(contentData);
                                    // Each text element gets opaque black ink over a fully
                                    // transparent background colour.
                                    data.setBgColor(0x00000000);
                                    data.setItColor(0xFF000000);
                                    dataList.add(data);
                                } else {
                                    LogUtil.E("orderItem TEXT Error: " + orderItem);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.E("orderItem: " + orderItem);
                    e.printStackTrace();
                }
            }
            return new Pair<>(config, dataList);
        } else {
            LogUtil.E("print order is null!");
            return null;
        }
    }

    /**
     * Strips leading space characters only, not tabs; null or empty input comes back unchanged.
     */
    public String removeStartSpace(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        while (str.startsWith(" ")) {
            str = str.substring(1);
        }
        return str;
    }

    /**
     * Strips trailing space characters one at a time; unlike the other helpers it has no empty
     * check.
     */
    public String removeEndtSpace(String str) {
        while (str.endsWith(" ")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Removes every space anywhere in the string, e.g. " 40 mm" becomes "40mm"; a single replace
     * already removes them all, so the loop body runs once.
     */
    public String removeSpace(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        while (str.contains(" ")) {
            str = str.replace(" ", "");
        }
        return str;
    }

    /**
     * Collapses runs of spaces into one, e.g. "a   b" becomes "a b", repeating until no double
     * space remains.
     */
    public String replaceSpace(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        while (str.contains("  ")) {
            str = str.replace("  ", " ");
        }
        return str;
    }
}
