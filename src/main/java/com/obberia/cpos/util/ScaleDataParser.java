/*
 * Decodes one frame from a weighing scale into weight, unit price and total price, using one of
 * three layouts chosen by the type argument. Type 0 reads fixed-width ASCII fields from a 22-byte
 * frame, type 1 reads a digit string ending in 0A 0D, and type 2 reads a decimal value between a
 * leading STX byte and three trailing bytes. Malformed frames raise IllegalArgumentException. A
 * type 0 frame of any other length, and any unknown type, reach the final throw.
 */
package com.obberia.cpos.util;

import java.nio.charset.StandardCharsets;

/**
 * @描述 称重数据解析工具类（支持三种格式）
 * 格式0：固定22字节：重量(5) + 单价(5) + 总价(6)
 * 格式1：ASCII数字 + 空格填充 + 0A0D
 * 格式2：STX + ASCII重量值 + 结尾符
 */
public class ScaleDataParser {

    /**
     * 解析称重数据
     * @param data 原始数据字节数组
     * @param type 数据格式
     * @return ParseResult 解析结果对象
     * @throws Exception 数据格式错误时抛出异常
     */
    public static ParseResult parseData(byte[] data,int type) throws Exception {
        ParseResult result = new ParseResult();

        if(type==0){

            // Any other length skips to the final exception, whose message carries the length.
            if (data.length == 22) {
                // 提取并解析重量（前5字节，缩放系数0.001）
                String weightStr = new String(data, 0, 5, StandardCharsets.US_ASCII).replace(" ", "");
                // Five ASCII characters with spaces removed are divided by 10^3; for example,
                // 01250 gives 1.25. Bytes 5-6, 12-13 and 20-21 are never read.
                result.weight = parseNumber(weightStr, 3);

                // 提取并解析单价（第7-11字节，缩放系数0.01）
                String priceStr = new String(data, 7, 5, StandardCharsets.US_ASCII).replace(" ", "");
                // Bytes 7-11 carry 2 implied decimals, so 01500 gives 15.0.
                result.unitPrice = parseNumber(priceStr, 2);

                // 提取并解析总价（第14-19字节，缩放系数0.01）
                String totalStr = new String(data, 14, 6, StandardCharsets.US_ASCII).replace(" ", "");
                result.totalPrice = parseNumber(totalStr, 2);

                return result;
            }

        }



        if(type==1){

            // 数据有效性验证
            if (data == null) {
                throw new IllegalArgumentException("无效数据长度");
            }

            // 验证结束标志
            if (data[(data.length)-2] != 0x0A || data[(data.length)-1] != 0x0D) {
                throw new IllegalArgumentException("无效的结束符");
            }

            // 开始生成结果
            StringBuilder sb = new StringBuilder();
            // Every byte before the terminator is checked, starting at byte 0. For example, payload
            // "  1250" becomes "001250", which parses to 1250 and gives 1.25.
            for (int i = 0; i < data.length-2; i++) {
                byte currentByte = data[i];

                // 空格替换为0
                if (currentByte == 0x20) {
                    sb.append('0');
                }
                // 有效数字处理（0x30-0x39对应ASCII数字0-9）
                else if (currentByte >= 0x30 && currentByte <= 0x39) {
                    sb.append((char) currentByte);
                }
                // 非法字符检测
                else {
                    throw new IllegalArgumentException(
                            "无效数据字符: 0x" + Integer.toHexString(currentByte & 0xFF));
                }
            }


            try {
                // 转换为浮点数
                result.weight=Integer.parseInt(sb.toString())/1000.0d;
                return result;
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("数字解析失败: " + sb);
            }

        }





        if(type==2){


            // 数据有效性验证
            if (data == null || data.length < 5) {
                throw new IllegalArgumentException("Invalid data length");
            }

            // 验证起始符 STX
            if (data[0] != 0x02) {
                throw new IllegalArgumentException("Invalid STX byte");
            }

            // 结尾符位置（倒数第三位）
            int endIndex = data.length - 3;
            if (endIndex <= 1) {
                throw new IllegalArgumentException("Data too short for weight value");
            }

            // 提取有效数据范围 (STX=2, 数据内容, CR=13, LF=10)
            byte[] valueBytes = new byte[endIndex - 1];
            // Copies bytes 1 through length-4, dropping STX and the last three bytes; for example,
            // STX + 1.250KG + three end bytes makes 11 bytes, giving endIndex 8 and the 7-byte
            // text 1.250KG.
            System.arraycopy(data, 1, valueBytes, 0, valueBytes.length);

            // 将字节数组转换为字符串并去除空格及单位KG
            String valueStr = new String(valueBytes, StandardCharsets.US_ASCII)
                    .trim()
                    .replaceAll("KG","");

            try {

                // 转换为浮点数
                result.weight= Double.parseDouble(valueStr);
                return result;
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Failed to parse weight value: " + valueStr, e);
            }

        }



        throw new IllegalArgumentException("未知数据格式，长度="+data.length);

    }


    /**
     * 通用数字解析方法
     * @param numStr 数字字符串
     * @param scaleFactor 缩放系数（如重量3表示*0.001）
     * @return 解析后的浮点数值
     */
    private static double parseNumber(String numStr, int scaleFactor) {
        // Empty or non-numeric fields give 0.0 rather than an error, so a blank type 0 field reads
        // as zero; for example, parseNumber("1500", 2) returns 15.0.
        if (numStr.isEmpty()) return 0.0;
        try {
            long rawValue = Long.parseLong(numStr);
            return rawValue / Math.pow(10, scaleFactor);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * 封装解析结果的数据类
     */
    public static class ParseResult {
        /**
         * Types 1 and 2 set only weight, so unitPrice and totalPrice stay at 0.0.
         */
        public double weight;      // 重量（kg）
        public double unitPrice;   // 单价
        public double totalPrice; // 总价
    }
}
