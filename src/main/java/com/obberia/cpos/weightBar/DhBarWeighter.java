/*
 * Sends goods and hot-key data to a barcode scale over TCP and reports the outcome in a
 * CommonBean. startDownPlu turns each chosen goods into one text record, or a PLU-only record for
 * deleted goods, then adds two records holding the PLUs of hot keys 1–36 and 37–72, which
 * getPluByKey looks up through the database. All records go out in order over one socket that
 * tryConnect opens on port 4001. After each write one reply line is read and checked, and failed
 * PLUs or hot-key groups are collected into the error message.
 */
package com.obberia.cpos.weightBar;

import android.text.TextUtils;

import com.obberia.bean.CommonBean;
import com.obberia.cpos.util.BarWeighterDataUtils;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.ScaleHotKeyRDb;
import com.obberia.db.entity.BwConfig;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.KgtOpt;
import com.obberia.db.entity.ScaleHotKeyR;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.ErrorMsgConvertUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DhBarWeighter {

    /**
     * Number of connection attempts in tryConnect; with the timeout starting at 5000 ms and
     * dropping 1000 ms after each failure, the attempts wait 5000, 4000, 3000, 2000 and 1000 ms.
     */
    private static final int MAX_RETRYNUM = 5;

    /**
     * Records are built from listChoosed as it stands after the filter call, and the same list
     * drives the reply checks below, so the i-th record sent and the i-th reply both refer to
     * listChoosed.get(i).
     */
    public CommonBean startDownPlu(BwConfig bwconfig, List<Goods> listChoosed) {


        LogUtil.I("筛选前长度：" + listChoosed.size());
        String filtereStr = BarWeighterDataUtils.dhGoodsListFilter(listChoosed);
        if (FlavorUtil.isHSJ()) {
            LogUtil.I("大华只支持小于等于4位的PLU，并且PLU格式固定是5位，前一位打印时自动补零，所以大华秤打印的条码只能识别5位长度且以0开头的商品，且PosOpt的 BARPLULEN（编码长度） 设置必须为5，比如“01001”、“00001”、“00110”之类的");
            LogUtil.I("大华筛选掉不支持的:\n" + filtereStr);
        } else {
            LogUtil.I("" + filtereStr);
        }
        LogUtil.I("筛选后长度：" + listChoosed.size());

        String ip = bwconfig.getIp();

        List<byte[]> listBytes = new ArrayList<>();

        // Builds exactly one record per goods, in list order; the hot-key records are appended
        // after these, and the reply loop depends on that order.
        for (int i = 0; i < listChoosed.size(); i++) {

            StringBuilder sb = new StringBuilder();
            Goods goods = listChoosed.get(i);
            if (goods.getIs_deleted() == 0) {

                sb.append("");

                //商品PLU4位数
                String plu = goods.getWeigh_plu();
                // The HSJ flavor drops the first character of weigh_plu, so "01001" becomes
                // "1001"; other flavors pad to 4 digits, so "12" becomes "0012".
                if (FlavorUtil.isHSJ()) {
                    plu = plu.substring(1);
                } else {
                    plu = StringUtils.autoCode(plu, 4);// 4位以下补0
                }
                LogUtil.D("" + plu);
                sb.append(plu);

                sb.append("");
                //商品条码
                sb.append(StringUtils.autoCode(goods.getWeigh_plu(), 7));
                //单价 精确到2位小数

                double goodsVipPrice;
                // The price is turned into hundredths of the sale price, with an extra factor of 2
                // or 1000 in the first two branches; e.g. sale price 12.5 on the last branch gives
                // 1250.0.
                if (goods.getGoodsUnitName().equals("")) {
                    goodsVipPrice = MathUtils.refinedCaculationMulti(MathUtils.refinedCaculationMulti(2.0, goods.getSale_price()), 100.0);
                } else {
                    if (goods.getGoodsUnitName().equals("")) {
                        goodsVipPrice = MathUtils.refinedCaculationMulti(MathUtils.refinedCaculationMulti(1000.0, goods.getSale_price()), 100.0);
                    } else {
                        goodsVipPrice = MathUtils.refinedCaculationMulti(goods.getSale_price(), 100.0);
                    }
                }
                // The int cast drops any fraction and the value is padded to 6 digits, so 1250 is
                // sent as "001250".
                sb.append(StringUtils.autoCode((int) goodsVipPrice + "", 6));

                //称重方式
                if (FlavorUtil.isHSJ()) {
                    // Appends 1 for weighed goods and 0 for goods sold by count; any other sale or
                    // price type appends nothing here, which makes the record one character
                    // shorter.
                    if ("2".equals(goods.getSaleType())) {
                        // 称重
                        sb.append(1);
                    } else if ("1".equals(goods.getSaleType())) {
                        // 计件
                        sb.append(0);
                    }
                } else {
                    if (goods.getPriceType() == 2) {
                        // 称重
                        sb.append(1);
                    } else if (goods.getPriceType() == 0) {
                        // 计件
                        sb.append(0);
                    }
                }

                sb.append("000000");

                //有效期天数，大于等于999时按999下发
                int date = goods.getExpirationDate();

                LogUtil.D("有效期天数：" + date);
                // Shelf life is capped at 999 days; smaller values are padded to 3 digits, e.g. 7
                // becomes "007".
                if (date >= 999) {
                    sb.append("999");
                } else {
                    String formatStr = StringUtils.autoCode(date + "", 3);
                    LogUtil.D("formatStr：" + formatStr);
                    sb.append(formatStr);
                }


                //条码前缀

                if (FlavorUtil.isHSJ()) {
                    // The HSJ flavor takes the barcode prefix from the ScalePreFlag option; only
                    // "22" and "27" add a prefix field, and a missing option or any other value
                    // adds none.
                    KgtOpt kgtOpt = CashierFunc.newInstance().selectKgtOpt("ScalePreFlag", "");
                    if (kgtOpt != null) {
                        String value = kgtOpt.getValue();
                        if ("22".equals(value)) {
                            LogUtil.D("");
                            sb.append("2200");
                        } else if ("27".equals(value)) {
                            LogUtil.D("");
                            sb.append("2700");
                        }
                    }
                } else {
                    // Other flavors take the prefix from the barcode rule: rule 0 gives "2200",
                    // rule 1 gives "2700", and any other rule adds no field.
                    if (BaseUtil.getBarCodeConfig().getBarCodeRule() == 0) {
                        LogUtil.D("");
                        sb.append("2200");
                    } else if (BaseUtil.getBarCodeConfig().getBarCodeRule() == 1) {
                        LogUtil.D("");
                        sb.append("2700");
                    }
                }
                sb.append("");

                //  标签名字
                String standardName = goods.getStandardName();
                String fullName;
                // When a standard name is set, the goods name and standard name are both passed to
                // String.format; otherwise the goods name is used alone.
                if (BaseUtil.isNull(standardName)) {
                    fullName = goods.getGoods_name();
                } else {
                    fullName = String.format("", goods.getGoods_name(), standardName);
                }

                sb.append(StringUtils.getTotalAreaCode(fullName));
                sb.append("");

                LogUtil.D("" + sb.toString());

                // The record text is converted to a hex string and back to bytes, then merged with
                // an empty array, so what is written is the byte form of the built string.
                byte[] hexStringToBytes = StringUtils.hexStringToByteArray(StringUtils.str2HexStr(sb.toString()));
                byte[] mergeBytes = StringUtils.byteMerger(hexStringToBytes, new byte[]{});
                listBytes.add(mergeBytes);

            } else {

                // A deleted goods gets a record carrying only its PLU, built with the same PLU
                // rule, so the reply check below can still match it.
                sb = new StringBuilder();
                sb.append("");

                //已删除商品，只下发PLU
                //商品PLU4位数
                String plu = goods.getWeigh_plu();
                if (FlavorUtil.isHSJ()) {
                    plu = plu.substring(1);
                } else {
                    plu = StringUtils.autoCode(plu, 4);// 4位以下补0
                }
                sb.append(plu);

                sb.append("");

                String sb1 = sb.toString();
                byte[] hexStringToBytes = StringUtils.hexStringToByteArray(StringUtils.str2HexStr(sb1));
                byte[] mergeBytes = StringUtils.byteMerger(hexStringToBytes, new byte[]{});
                listBytes.add(mergeBytes);

            }
            LogUtil.I("goods builder data = " + sb.toString());
        }
        //下发热键
        ScaleHotKeyRDb scaleHotKeyRDb = new ScaleHotKeyRDb(ApplicationUtil.getApp());
        // Hot keys are stored per scale, keyed by the scale id, or by the IP when the scale id is
        // 0.
        String cashNo = (bwconfig.getScaleId() == 0) ? bwconfig.getIp() : String.valueOf(bwconfig.getScaleId());
        List<ScaleHotKeyR> hotKeyList = scaleHotKeyRDb.select(cashNo);
        // With no hot keys stored, getPluByKey returns "0000" for every key, so both hot-key
        // records are still sent.
        if (hotKeyList.isEmpty()) {
            //兼容没有热键的情况
        }

        StringBuilder firstNukPart = new StringBuilder("");
        StringBuilder twoNukPart = new StringBuilder("");
        //一共72个热键，分两组各36个
        for (int index = 0; index < 72; index++) {
            String pluByKey = getPluByKey(hotKeyList, index + 1);
            if(index < 36){
                if (TextUtils.equals("0000", pluByKey)) {

                }
                firstNukPart.append(pluByKey);
            }else{
                if (TextUtils.equals("0000", pluByKey)) {

                }
                twoNukPart.append(pluByKey);
            }

        }

        String hotKeyOneTotal = firstNukPart.append("").toString();
        
        LogUtil.I("" + hotKeyOneTotal);
        byte[] hexStringToBytesFirst = StringUtils.hexStringToByteArray(StringUtils.str2HexStr(hotKeyOneTotal));
        byte[] mergeBytesFirst = StringUtils.byteMerger(hexStringToBytesFirst, new byte[]{});
        // The two hot-key records land at indices listChoosed.size() and listChoosed.size() + 1,
        // which is how the reply loop tells them from goods records.
        listBytes.add(mergeBytesFirst);

        String hotKeyTwoTotal = twoNukPart.append("").toString();

        LogUtil.I("" + hotKeyTwoTotal);
        byte[] hexStringToBytesTwo = StringUtils.hexStringToByteArray(StringUtils.str2HexStr(hotKeyTwoTotal));
        byte[] mergeBytesTwo = StringUtils.byteMerger(hexStringToBytesTwo, new byte[]{});
        listBytes.add(mergeBytesTwo);





        LogUtil.I("" + ip);
        OutputStream os = null;
        Socket socket = null;
        InputStream in = null;
        // The result starts as successful, and each failure path below sets it to false with a
        // message.
        CommonBean resultBean = new CommonBean();
        resultBean.setSuccess(true);
        try {
            socket = new Socket();

            // tryConnect does not report failure, so the isConnected check that follows is the
            // only signal that all attempts failed.
            tryConnect(socket, ip, 4001);

            LogUtil.D("是否连接成功 : " + socket.isConnected());
            if (!socket.isConnected()) {
                LogUtil.I("与大华条码秤连接失败,失败IP为:" + ip);

                resultBean.setSuccess(false);
                resultBean.setErrorMsg("");
                return resultBean;

            }

            in = socket.getInputStream();
            os = socket.getOutputStream();

            if (os != null && in != null) {
                StringBuilder sb = new StringBuilder();
                // Each record is written, followed by a 50 ms pause and a read of exactly one
                // reply line before the next record is sent.
                for (int i = 0; i < listBytes.size(); i++) {
                    os.write(listBytes.get(i));
                    Thread.sleep(50);
                    BufferedReader bv = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    String line = bv.readLine();
                    line = line.replace("", "");
                    LogUtil.I("" + line);
                    // Indices below the goods count are goods replies; the expected reply is built
                    // from that goods' PLU using the same rule as when the record was built.
                    if (i < listChoosed.size()) {
                        //校验下传
                        String plu = listChoosed.get(i).getWeigh_plu();
                        if (FlavorUtil.isHSJ()) {
                            plu = plu.substring(1);
                        } else {
                            plu = StringUtils.autoCode(plu, 4);// 4位以下补0
                        }
                        String rightRes = "" + plu + "";
                        LogUtil.I("rightRes : " + rightRes);
                        if (line.equals(rightRes)) {
                            LogUtil.I(plu + "");
                        } else {
                            LogUtil.I(plu + "");
                            // Each mismatched PLU is added to the failure text followed by a
                            // comma, so several failures read as a comma-separated list.
                            sb.append(plu).append("").append(",");
                        }
                    } else {
                        //校验下发热键
                        if (line.equals("") || line.equals("")) {
                            LogUtil.I("热键下发成功");
                        } else {
                            LogUtil.I("热键下发失败");
                            sb.append("").append("").append(",");
                        }
                    }
                }
                // The download counts as fully successful only when no failure text was collected
                // for any record.
                boolean isDownAllSuccess = sb.length() <= 0;
                if (!isDownAllSuccess) {
                    resultBean.setSuccess(false);
                    resultBean.setErrorMsg(sb.toString());
                }
            } else {
                resultBean.setSuccess(false);
                resultBean.setErrorMsg("");
                return resultBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w("大华称下发失败->", e);
            resultBean.setSuccess(false);
            resultBean.setErrorMsg("下发PLU信息失败 :" + ErrorMsgConvertUtils.getErrMsgFromExceptionMsg(e.getMessage()));
            return resultBean;
        } finally {
            // The finally block also runs on the early returns above, so the stream and the socket
            // are closed on every path once they exist.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultBean;
    }

    /**
     * 根据热键编号获取对应商品的PLU
     *
     * @param listChoosed 热键
     * @param code        键编号
     * @return PLU，找不到时返回0000
     */
    private String getPluByKey(List<ScaleHotKeyR> listChoosed, int code) {

        // Scans the hot keys in order for one whose key number parses to code; a non-numeric key
        // makes parseInt throw, and that exception is not caught in this method.
        for (ScaleHotKeyR scaleHotKeyR : listChoosed) {
            if (Integer.parseInt(scaleHotKeyR.getHotKey()) == code) {
                int goodsId = scaleHotKeyR.getGoodsId();
                Goods goods = CashierFunc.newInstance().selectGoodsByID(String.valueOf(goodsId));
                // A missing goods only logs, and the scan goes on to the remaining hot keys.
                if (goods == null) {
                    LogUtil.E("goodsId:" + goodsId + "is null");
                } else {
                    String weighPlu = goods.getWeigh_plu();

                    // An empty PLU, or a PLU longer than 4 digits outside HSJ, stops the scan at
                    // once, and the method returns "0000".
                    if ((TextUtils.isEmpty(weighPlu)) || (!FlavorUtil.isHSJ() && weighPlu.length() > 4)) {
                        break;
                    } else {
                        //HSJ版本只接受以0开头的5位PLU
                        if (FlavorUtil.isHSJ()) {
                            // HSJ accepts only 5-digit PLUs starting with 0, such as "01001";
                            // other lengths fall through and the scan continues.
                            if (weighPlu.length() == 5 && weighPlu.startsWith("0")) {
                                try {
                                    int weightPluCode = Integer.parseInt(weighPlu);
                                    return String.format(Locale.CHINA, "", weightPluCode);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                int weightPluCode = Integer.parseInt(weighPlu);
                                return String.format(Locale.CHINA, "", weightPluCode);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // Returned when no hot key matches code, its goods is missing, its PLU is rejected, or the
        // PLU cannot be parsed.
        return "0000";
    }

    private void tryConnect(Socket socket, String ip, int port) {
        // An already connected socket is left as it is, with no new attempt.
        if (socket.isConnected()) {
            return;
        }
        InetSocketAddress socketAddress = new InetSocketAddress(ip, port);
        int connectCount = 0;
        int timeout = 5000;
        // Each failed attempt lowers the timeout by 1000 ms and counts toward MAX_RETRYNUM; the
        // first successful connect leaves the loop.
        while (connectCount < MAX_RETRYNUM) {
            try {
                socket.connect(socketAddress, timeout);
            } catch (IOException e) {
                LogUtil.w("web printer excp", e);
                timeout -= 1000;
                connectCount++;
                continue;
            }
            break;
        }
        // connectCount reaches MAX_RETRYNUM only when every attempt failed; no exception is thrown
        // then, and the caller must check isConnected.
        if (connectCount != MAX_RETRYNUM) {
            LogUtil.I("web socket connect success");
        }
    }
}
