/*
 * Encodes each goods item as one text record for a barcode scale, turns the text into bytes, and
 * sends the records over TCP port 4001. For every record it reads one reply line, and it collects
 * the PLUs whose reply does not match into the returned CommonBean. startDownPlu filters the list,
 * builds toSendList in list order and then calls tryConnect. Its send loop depends on record i
 * belonging to listChoosed.get(i). getPluByKey resolves a hot-key position to a PLU string and is
 * independent of the send path.
 */
package com.obberia.cpos.weightBar;

import android.text.TextUtils;

import com.obberia.bean.CommonBean;
import com.obberia.cpos.util.BarWeighterDataUtils;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.BwConfig;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.KgtOpt;
import com.obberia.db.entity.PluHotKeyBean;
import com.obberia.library.helper.LogUtil;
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

/**
 * 大华条码秤相关
 *
 */

public class DhBarWeighterAI {
    /**
     * Number of connect attempts made by tryConnect; the timeout starts at 5000 ms and drops by
     * 1000 ms per try, so the attempts wait 5000, 4000, 3000, 2000 and 1000 ms.
     */
    private static final int MAX_RETRYNUM = 5;

    /**
     * Returns success unless the connection fails, an exception is thrown, or a reply does not
     * match; a non-matching reply leaves its PLU in the error message. Every item's weigh_plu must
     * be non-null, because substring and autoCode are applied to it directly.
     */
    public CommonBean startDownPlu(BwConfig remoteConfig, List<Goods> listChoosed) {
        LogUtil.I("筛选前长度：" + listChoosed.size());
        // The returned text is only logged; whatever items remain in listChoosed after this call
        // are the ones encoded below.
        String unsupportedList = BarWeighterDataUtils.dhGoodsListFilter(listChoosed);
        if (FlavorUtil.isHSJ()) {
            LogUtil.I("大华只支持小于等于4位的PLU，并且PLU格式固定是5位，前一位打印时自动补零，所以大华秤打印的条码只能识别5位长度且以0开头的商品，且PosOpt的 BARPLULEN（编码长度） 设置必须为5，比如“01001”、“00001”、“00110”之类的");
            LogUtil.I("大华筛选掉不支持的:\n" + unsupportedList);
        } else {
            LogUtil.I("" + unsupportedList);
        }
        LogUtil.I("筛选后长度：" + listChoosed.size());


        String strAddr = remoteConfig.getIp();
        List<byte[]> toSendList = new ArrayList<>();
        // Each goods item adds exactly one entry to toSendList, in list order.
        for (int i = 0; i < listChoosed.size(); i++) {
            StringBuilder sb = new StringBuilder();
            Goods goods = listChoosed.get(i);
            LogUtil.I(goods.getGoods_name() + "" + goods.getWeigh_plu() + "" + goods.getSale_price());
            // An is_deleted value of 0 builds a full record; any other value builds a short delete
            // record carrying only the PLU.
            if (goods.getIs_deleted() == 0) {
                sb.append("");
                //NOTE： 大华条码秤 PLU最大4位数字，且打印时自动补零到5位
                // PLU码不够4位数时，前面补0（补够4位）
                String plu = goods.getWeigh_plu();
                String shortenedPlu;
                // With the HSJ flavor the first character is dropped, so "01001" becomes "1001";
                // otherwise autoCode brings the PLU to 4 characters.
                if (FlavorUtil.isHSJ()) {
                    shortenedPlu = plu.substring(1);
                } else {
                    shortenedPlu = StringUtils.autoCode(plu, 4);
                }
                LogUtil.D("" + shortenedPlu);
                sb.append(shortenedPlu);
                sb.append("");
                sb.append(StringUtils.autoCode(goods.getWeigh_plu(), 7));
                // Unit price in cents; by unit name the sale price is first multiplied by 2 or
                // 1000, so a sale_price of 12.5 in the plain branch gives 1250. The int cast drops
                // any fraction of a cent.
                int uniPrice = 0;
                if (goods.getGoodsUnitName().equals("")) {
                    //按两
                    uniPrice = (int) MathUtils.refinedCaculationMulti(MathUtils.refinedCaculationMulti(2.0, goods.getSale_price()), 100.0);
                } else if (goods.getGoodsUnitName().equals("")) {
                    //按公斤
                    uniPrice = (int) MathUtils.refinedCaculationMulti(MathUtils.refinedCaculationMulti(1000.0, goods.getSale_price()), 100.0);
                } else {
                    //其他
                    uniPrice = (int) MathUtils.refinedCaculationMulti(goods.getSale_price(), 100.0);
                }
                LogUtil.I("下发PRICE : " + uniPrice);
                sb.append(StringUtils.autoCode(String.valueOf(uniPrice), 6));
                // One-digit pricing-mode field: saleType "2" or priceType 2 gives 1, and saleType
                // "1" or priceType 0 gives 0. Any other value appends nothing, so every later
                // field starts one character earlier.
                if (FlavorUtil.isHSJ()) {
                    if ("2".equals(goods.getSaleType())) {
                        sb.append(1);
                    } else if ("1".equals(goods.getSaleType())) {
                        sb.append(0);
                    }
                } else if (goods.getPriceType() == 2) {
                    sb.append(1);
                } else if (goods.getPriceType() == 0) {
                    sb.append(0);
                }
                sb.append("000000");
                int validDay = goods.getExpirationDate();
                LogUtil.D("有效期天数：" + validDay);
                // The validity-days field stays at three characters: 1200 days is sent as "999",
                // and 7 days is formatted by autoCode to width 3.
                if (validDay >= 999) {
                    sb.append("999");
                } else {
                    String formatStr = StringUtils.autoCode(String.valueOf(validDay), 3);
                    LogUtil.D("formatStr：" + formatStr);
                    sb.append(formatStr);
                }
                // 前缀码
                if (FlavorUtil.isHSJ()) {
                    // This option is queried from the database once for every goods item in the
                    // loop.
                    KgtOpt scalePreFlag = CashierFunc.newInstance().selectKgtOpt("ScalePreFlag", "");
                    if (scalePreFlag != null) {
                        String value = scalePreFlag.getValue();
                        if ("22".equals(value)) {
                            LogUtil.D("");
                            sb.append("2200");
                        } else if ("27".equals(value)) {
                            LogUtil.D("");
                            sb.append("2700");
                        }
                    }
                } else {
                    if (BaseUtil.getBarCodeConfig().getBarCodeRule() == 0) {
                        LogUtil.D("");
                        sb.append("2200");
                    } else if (BaseUtil.getBarCodeConfig().getBarCodeRule() == 1) {
                        LogUtil.D("");
                        sb.append("2700");
                    }
                }
                sb.append("");

                //商品名有别名，在商品名后面附加别名
                final String DOUBLE_STRING_FORMAT = "";
                String standardName = goods.getStandardName();
                // When a standard name exists it is combined with the goods name before
                // getTotalAreaCode converts the name field.
                sb.append(StringUtils.getTotalAreaCode(BaseUtil.isNull(standardName) ? goods.getGoods_name() : String.format(DOUBLE_STRING_FORMAT, goods.getGoods_name(), standardName)));
                sb.append("");
                LogUtil.D("" + sb.toString());
                String stringByte = sb.toString();
                // The record text goes through a hex string and back into raw bytes; merging with
                // an empty array adds nothing.
                byte[] bytes = StringUtils.hexStringToByteArray(StringUtils.str2HexStr(stringByte));
                byte[] bt = StringUtils.byteMerger(bytes, new byte[]{});
                toSendList.add(bt);
            } else {
                //删除
                sb.append("");
                final String plu = goods.getWeigh_plu();
                // The delete record shortens the PLU the same way as the full record, so both
                // address the same PLU slot.
                String formatPlu = FlavorUtil.isHSJ() ? plu.substring(1) : StringUtils.autoCode(plu, 4);
                sb.append(formatPlu).append("");
                String formattedString = sb.toString();
                byte[] bytes = StringUtils.hexStringToByteArray(StringUtils.str2HexStr(formattedString));
                byte[] bt = StringUtils.byteMerger(bytes, new byte[]{});
                toSendList.add(bt);
            }
        }
        OutputStream outputStream = null;
        Socket socket = null;
        LogUtil.I("" + strAddr);
        CommonBean commonBean = new CommonBean();
        // Starts as success; each failure branch below clears it.
        commonBean.setSuccess(true);
        try {
            socket = new Socket();
            // tryConnect logs connect failures instead of throwing them, so the result is judged
            // by isConnected on the next lines.
            tryConnect(socket,strAddr,4001);
            LogUtil.D("是否连接成功 : " + socket.isConnected());
            if (socket.isConnected()) {
                InputStream inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();
                if (outputStream != null && inputStream != null) {
                    byte[] tempBuff;
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < toSendList.size(); i++) {
                        tempBuff = toSendList.get(i);
                        outputStream.write(tempBuff);
                        // Exactly one reply line is read after each write before the next record
                        // is sent, which keeps records and replies paired.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                        String responseStr = reader.readLine();
                        LogUtil.I("" + responseStr);
                        // Index i is valid here because toSendList was built one-for-one from
                        // listChoosed in the same order.
                        String plu = listChoosed.get(i).getWeigh_plu();
                        LogUtil.I("rightRes : " + "");
                        if (responseStr.equals("")) {
                            LogUtil.I(plu + "");
                        } else {
                            LogUtil.I(plu + "");
                            sb.append(plu);
                            sb.append("");
                            sb.append(",");
                        }
                    }
                    // The error message lists each failed PLU followed by a comma.
                    if (sb.length() > 0) {
                        commonBean.setSuccess(false);
                        commonBean.setErrorMsg(sb.toString());
                    }
                } else {
                    commonBean.setSuccess(false);
                    commonBean.setErrorMsg("");
                }
            } else {
                LogUtil.I("与大华条码秤连接失败,失败IP为:" + strAddr);
                commonBean.setSuccess(false);
                commonBean.setErrorMsg("");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtil.w("大华称下发失败->", ex);
            commonBean.setSuccess(false);
            commonBean.setErrorMsg("下发PLU信息失败 :" + ErrorMsgConvertUtils.getErrMsgFromExceptionMsg(ex.getMessage()));
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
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
        return commonBean;
    }

    /**
     * Scans for the entry whose hot key equals itemPosi. An empty PLU returns "0000", and a
     * 5-character PLU starting with "0" is parsed and reformatted. A matching entry of any other
     * shape does not end the scan, and no usable match also returns "0000".
     */
    private String getPluByKey(List<PluHotKeyBean> listChoosed, int itemPosi) {
        for (PluHotKeyBean pluHotKeyBean : listChoosed) {
            if (pluHotKeyBean.getHotKey() == itemPosi) {
                String curPlu = pluHotKeyBean.getPlu();
                if (TextUtils.isEmpty(curPlu)) {
                    return "0000";
                }
                if (curPlu.length() == 5 && curPlu.startsWith("0")) {
                    try {
                        int plu = Integer.parseInt(curPlu);
                        return String.format(Locale.CHINA, "", plu);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        //默认0000
        return "0000";
    }

    /**
     * Returns at once if the socket is already connected; otherwise it tries up to MAX_RETRYNUM
     * times and stops at the first success.
     */
    private void tryConnect(Socket socket, String ip, int port) {
        if (socket.isConnected()) {
            return;
        }
        final InetSocketAddress address = new InetSocketAddress(ip, port);
        int retry;
        int timeOut;
        final int originTimeOut = 5000;
        // 每次重试将超时时间减少1秒
        for (retry = 0, timeOut = originTimeOut; retry < MAX_RETRYNUM; retry++, timeOut -= 1000) {
            try {
                socket.connect(address, timeOut);
                break;
            } catch (IOException e) {
                LogUtil.w("web printer excp", e);
            }
        }
        // retry only stays below MAX_RETRYNUM when the break ran, meaning one attempt connected.
        if (retry != MAX_RETRYNUM) {
            LogUtil.I("web socket connect success");
        }
    }
}
