/*
 * Turns raw sales-report records from the scale into sale beans and groups sale beans into
 * per-item totals. parseSaleReportOne reads one fixed-offset record: a three-byte id, the item
 * code, BCD-coded price and total, a packed clerk/unit byte, a 16-bit weight, BCD dates, counters
 * and a 36-byte name. It calls convertWeight to scale the weight by its unit. reportsSales then
 * takes a list of parsed beans and merges those with the same item code.
 */
package com.rt.plu;

import com.rt.plu.bean.PluSaleBean;
import com.rt.plu.bean.PluSaleSumBean;
import com.rt.plu.enumrate.WeightUnitEnum;
import com.rt.plu.utils.FuncUtils;
import com.rt.plu.utils.SysConfig;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;

public class PluParseUtil {

    /**
     * Scales a raw weight count by its unit. The 10 g and 100 g units first multiply the count, so
     * raw 5 in 10 g steps becomes 50 before the unit's ratio divides it. A null unit makes the
     * switch throw NullPointerException instead of reaching the default branch.
     */
    private static double convertWeight(int raw, WeightUnitEnum unitEnum) {
        double value = raw;
        switch (unitEnum) {
            case UNIT_10G:
                value = raw * 10;
                break;
            case UNIT_100G:
                value = raw * 100;
                break;
            case UNIT_KG:
            case UNIT_50G:
            case UNIT_G:
            case UNIT_600G:
            case UNIT_OZ:
            case UNIT_500G:
            case UNIT_LB:
                break;
            default:
                // Unknown unit: treat the raw value as grams, no ratio applied
                return raw / 1000.0;
        }
        return (value * 1.0) / unitEnum.getRatio();
    }

    public static PluSaleBean parseSaleReportOne(byte[] temp) {
        PluSaleBean pluReportBean = new PluSaleBean();
        // Bytes 0 to 2 become a dotted decimal string, each masked to 0..255, so 0xC0, 0xA8, 0x01
        // gives "192.168.1".
        pluReportBean.setUserID_IP((temp[0] & 0xFF) + "." + (temp[1] & 0xFF) + "." + (temp[2] & 0xFF));
        // The item code takes half as many bytes as its configured digit length, which suggests
        // two BCD digits per byte, and starts at offset 3.
        byte[] byteLlfcode = new byte[SysConfig.getLfcodeLen() / 2];
        System.arraycopy(temp, 3, byteLlfcode, 0, byteLlfcode.length);
        pluReportBean.setLlfCode(FuncUtils.bytestoLfcode(byteLlfcode));

        // The BCD unit price is scaled by the configured number of decimals, so 1250 with two
        // decimals becomes 12.5.
        pluReportBean.setPluUnitPrice(FuncUtils.bcd2bin(temp, 6, 8) / (Math.pow(10, SysConfig.getDecimalDigits())));
        pluReportBean.setSumPrice(FuncUtils.long2DValue(FuncUtils.bcd2bin(temp, 10, 10)));
        // The high nibble holds the clerk and the low nibble holds the weight unit code.
        byte byt_clerk_and_unit = temp[15];
        byte bUnit = (byte) (byt_clerk_and_unit & 0x0F);
        pluReportBean.setClerk(byt_clerk_and_unit >> 4);
        if (pluReportBean.getClerk() == 15) {
            pluReportBean.setClerk(0);
        }
        WeightUnitEnum enumByValue = WeightUnitEnum.getEnumByValue(bUnit);
        pluReportBean.setWeightUnitEnum(enumByValue);
        // Big-endian 16-bit weight count, so 0x01, 0x2C gives 300 before unit scaling.
        int value = (temp[16] & 0xFF) * 256 + (temp[17] & 0xFF);
        pluReportBean.setWeight(convertWeight(value, enumByValue));

        int month1 = FuncUtils.byteBCDtoBin(temp[18]);
        int day1 = FuncUtils.byteBCDtoBin(temp[19]);
        int hour = FuncUtils.byteBCDtoBin(temp[20]);
        int minute = FuncUtils.byteBCDtoBin(temp[21]);
        // Seconds use only the low six bits as plain binary rather than BCD, and values 60 to 63
        // are reset to 0.
        int second = temp[22] & 0x3F;
        if (second >= 60)
            second = 0;
        // The year is stored as two BCD digits and is taken to be in the 2000s.
        int year1 = FuncUtils.byteBCDtoBin(temp[23]) + 2000;
        Date soldDate = FuncUtils.combineDateTime(year1, month1, day1, hour, minute, second);
        pluReportBean.setSaleDate(soldDate);
        pluReportBean.setDiscount(temp[24] & 0xFF);
        int Mon2 = FuncUtils.byteBCDtoBin(temp[25]);
        int day2 = FuncUtils.byteBCDtoBin(temp[26]);
        int year2 = FuncUtils.byteBCDtoBin(temp[27]) + 2000;
        Date date1;
        // A zero month or day means no added date, and the epoch (time 0) is stored instead.
        if (Mon2 != 0 && day2 != 0) {
            date1 = FuncUtils.combineDateTime(year2, Mon2, day2, 0, 0, 0);
        } else {
            date1 = new Date(0L);
        }
        pluReportBean.setAddedDate(date1);
        pluReportBean.setQuantity(temp[28] & 0xFF);
        // This replaces the clerk taken from byte 15, so the stored clerk comes from byte 29.
        pluReportBean.setClerk(temp[29] & 0xFF);
        pluReportBean.setMarkD((char) temp[30]);

        // The name is 36 bytes from offset 32, so a record must be at least 68 bytes long; byte 31
        // is skipped.
        byte[] byteName = new byte[36];
        for (int i = 0; i < 36; i++) {
            byteName[i] = temp[32 + i];
        }
        // If the configured charset is not supported, the stack trace is printed and the name is
        // left unset.
        try {
            pluReportBean.setPluName(new String(byteName, SysConfig.getCharsetName()).trim());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return pluReportBean;
    }

    /**
     * Merges sale records by item code and keeps the order in which each code first appears. Each
     * record is matched by a linear search of the totals so far. The name and unit price come from
     * the first record for a code. An empty input gives an empty list.
     */
    public static ArrayList<PluSaleSumBean> reportsSales(ArrayList<PluSaleBean> pluReportArrayList) {
        ArrayList<PluSaleSumBean> salesList = new ArrayList<>();
        for (int i = 0; i < pluReportArrayList.size(); i++) {
            PluSaleBean pluReportBean = pluReportArrayList.get(i);
            long Llfcode = pluReportBean.getLlfCode();
            boolean isFound = false;

            for (int j = 0; j < salesList.size(); j++) {
                PluSaleSumBean stcSalesBean = salesList.get(j);
                if (Llfcode == stcSalesBean.getLlfcode()) {
                    double totalPrice = stcSalesBean.getSumPrice() + pluReportBean.getSumPrice();
                    // The summed weight passes through float, so totals keep only float precision.
                    double totalWeight = (float) (stcSalesBean.getSumWeight() + pluReportBean.getWeight());

                    stcSalesBean.setSumPrice(totalPrice);
                    stcSalesBean.setSumWeight(totalWeight);
                    salesList.set(j, stcSalesBean);

                    isFound = true;
                    break;
                }
            }

            if (!isFound) {
                PluSaleSumBean newSalesBean = new PluSaleSumBean();
                newSalesBean.setLlfcode(pluReportBean.getLlfCode());
                newSalesBean.setName(pluReportBean.getPluName());
                newSalesBean.setUnitPrice(pluReportBean.getPluUnitPrice());
                newSalesBean.setSumPrice(pluReportBean.getSumPrice());
                newSalesBean.setSumWeight(pluReportBean.getWeight());
                salesList.add(newSalesBean);
            }
        }
        return salesList;
    }
}
