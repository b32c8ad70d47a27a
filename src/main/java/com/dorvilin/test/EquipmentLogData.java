/*
 * Scratch entry points for the device-log and PLU models: main parses one encoded PLU payload and
 * prints it as JSON, while the other static methods parse encoded log payloads, unwrap encoded
 * strings or build sample logs. demoLog builds two cashier records in memory, and logdatas turns
 * each one into a compressed string through assembleZip. That list matches the List<String> type
 * of the logDatas field. The static methods share no state; each builds its own inputs from
 * literals or from the current time.
 */
package com.dorvilin.test;

import com.alibaba.fastjson.JSON;
import com.dorvilin.common.model.device.DConstant;
import com.dorvilin.common.model.device.DLog;
import com.dorvilin.common.model.device.plu.DPLUV2;
import com.dorvilin.common.model.device.plu.inner.DCategory;
import com.dorvilin.common.model.http.JRequest;
import com.dorvilin.common.model.http.Signature;
import com.dorvilin.common.utils.Base64Utils;
import com.dorvilin.common.utils.JSONUtils;
import com.dorvilin.common.ysscale.UnitEnum;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备日志接口
 */
public class EquipmentLogData extends JRequest implements Signature {

    /**
     * Each entry is the string form of one log; logdatas shows how such a list is produced from
     * DLog objects with assembleZip.
     */
    private List<String> logDatas;

    public List<String> getLogDatas() {
        return logDatas;
    }

    public void setLogDatas(List<String> logDatas) {
        this.logDatas = logDatas;
    }

    /**
     * Runs the PLU decoding path only.
     */
    public static void main(String[] args) {
        DPLU();
    }

    /**
     * Parses four encoded log payloads and prints each as JSON, then parses the same four into a
     * list and prints them as one JSON array, so the single and list output of identical data can
     * be compared.
     */
    private static void DLOGPARSE(){
        System.out.println(JSONUtils.objectToJSON(DLog.unzipParse("H4sIAAAAAAAAAJWRTQrCMBCFr1KyljCTZPLT2wi6cKEXKL3O4DEEF3ahmwiuRdfewTbaWCkVDG8xLyTvgzcFNwU36IwkSmPn+iELcHTb2qrgWInVQpTOA0E+OszEZr5eilI0t91V1ByLJAQrHXEEjpfH8Z4GAgnQP8jSHJVETTUf/qZoSomvUAfgPn88tkA7AQRp1U+gy8DT9rwfAJX0E0BnOZoJmlf1sOLverU3Joz28K7eYtCKAJ0n3doQJFJK6EKeyWXHnNIBAAA=")));
        System.out.println(JSONUtils.objectToJSON(DLog.unzipParse("H4sIAAAAAAAAAJ2RMQ7CMAxFrxJlRpFjx3Hb2yDBwAAXqHIdi3sw0IUlXAhaaEpFVQmiP9iW4yd/G+2Mdl7ICQ9hn41BEaB2OC89m1qjubWHnW2kAobySDb2tD3ubWNv5/vFJs1mkIfYYzIMmQDI9EmiZoaxs4g0o/PESa8/44gdwAotLtHARfyPhqu0sLgbuCp9+jz3mKoQ6q9jvP2PviZkz4S1TBeE15AHLiZhkNcBAAA=")));
        System.out.println(JSONUtils.objectToJSON(DLog.unzipParse("H4sIAAAAAAAAAGVPMQ6DMAz8SuS5Qk5tcMJvkNqBof0A4jtW/8HCwuJ+qFEaUlCtG87W+Xx2ujpdiaQJMdMEv5MKpKQ5j5JocmoTjDfoJWCLtUgu8Bwed+hhe70XmNVcRjljmDtBlN+SdGp83ZUVpBYa5HY+pjknocAc/yKXlJ2PxCTiOZnXP/Fr8gEuQsc4/QAAAA==")));
        System.out.println(JSONUtils.objectToJSON(DLog.unzipParse("H4sIAAAAAAAAAFNYdkJh2QlTPUMjMAOIDGEMODIwWXbCBFUIqKhaYdmlaqXMFCUrcwsDUwM4MDbXUcpLzE1VslI6u+LyYaXaZZcUwAhsySUDMNvcwMAcocXcbNklI5gyODIGCuqZmtUiuwTVFcYWJiaWGM6FutDM0NLYwtLIzMLA0hDmQwOIEQDgYDdG9QAAAA==")));

        List<DLog> list = new ArrayList<>();
        list.add(DLog.unzipParse("H4sIAAAAAAAAAJWRTQrCMBCFr1KyljCTZPLT2wi6cKEXKL3O4DEEF3ahmwiuRdfewTbaWCkVDG8xLyTvgzcFNwU36IwkSmPn+iELcHTb2qrgWInVQpTOA0E+OszEZr5eilI0t91V1ByLJAQrHXEEjpfH8Z4GAgnQP8jSHJVETTUf/qZoSomvUAfgPn88tkA7AQRp1U+gy8DT9rwfAJX0E0BnOZoJmlf1sOLverU3Joz28K7eYtCKAJ0n3doQJFJK6EKeyWXHnNIBAAA="));
        list.add(DLog.unzipParse("H4sIAAAAAAAAAJ2RMQ7CMAxFrxJlRpFjx3Hb2yDBwAAXqHIdi3sw0IUlXAhaaEpFVQmiP9iW4yd/G+2Mdl7ICQ9hn41BEaB2OC89m1qjubWHnW2kAobySDb2tD3ubWNv5/vFJs1mkIfYYzIMmQDI9EmiZoaxs4g0o/PESa8/44gdwAotLtHARfyPhqu0sLgbuCp9+jz3mKoQ6q9jvP2PviZkz4S1TBeE15AHLiZhkNcBAAA="));
        list.add(DLog.unzipParse("H4sIAAAAAAAAAGVPMQ6DMAz8SuS5Qk5tcMJvkNqBof0A4jtW/8HCwuJ+qFEaUlCtG87W+Xx2ujpdiaQJMdMEv5MKpKQ5j5JocmoTjDfoJWCLtUgu8Bwed+hhe70XmNVcRjljmDtBlN+SdGp83ZUVpBYa5HY+pjknocAc/yKXlJ2PxCTiOZnXP/Fr8gEuQsc4/QAAAA=="));
        list.add(DLog.unzipParse("H4sIAAAAAAAAAFNYdkJh2QlTPUMjMAOIDGEMODIwWXbCBFUIqKhaYdmlaqXMFCUrcwsDUwM4MDbXUcpLzE1VslI6u+LyYaXaZZcUwAhsySUDMNvcwMAcocXcbNklI5gyODIGCuqZmtUiuwTVFcYWJiaWGM6FutDM0NLYwtLIzMLA0hDmQwOIEQDgYDdG9QAAAA=="));
        System.out.println(JSONUtils.objectToJSON(list));
    }

    private static void DPLU(){
        // The literal holds two encoded segments joined by the character U+2606, and the whole
        // string, separator included, goes to unzipParse in one call.
        DPLUV2 dplUv2 = DPLUV2.unzipParse("H4sIAAAAAAAAAF1QzUrEMBh8lSXnbZu026bt1YuINwVBkaV2SxO3TUObImXZ1wlePetFBCkS9yKIPoUn76Y/C3ZDCF8y881MvplsZ9ONfejCcQW2F0j1fv/xItUBxx8Y2MULz5sqXG0Ap7GoywSEgAjBQ8u6JUZScrOoKiNmRkUilpKImlFGm5rFlRkXuRXXZZmwuFmO3ZZIcl6UUdks7xKaEmFyloI5EKTOb1hEMxCyOsvme7fzhneOEGyv+4h4iOj4HkK2bJ+/3x6eXj+/Hn93P7JdBBqSrX6HJuzL/1/oj9Ozk8vjC02Q7QasakaFVne6AINRJ6ZvI7BOx/qoWGkU+ygY/bHtBvZWqkkAhbqRKgwR2tMQcu3pnB2pBhep1qkmH2hqzh9bCa86wAEAAA==\u2606H4sIAAAAAAAAAF2QQWuDMBiG/0rJuWqi1ajXXUbZbYMdxigulerQGGJykNK/E3bdeV7GYMjIdtlpv6KnXctitQMbQkj4nu9933wz1c2mG4fQh+OK3CBS+vPp+03pMyYcCOzjRRBOFe62gOVESJ6CGGRCsNhxHjMr5cyu6toi1KqzhG6yJLeTIm8kJbVNqtIhkvOUkmY1djsiLVnFE96sSCWpsBndgDkQmSwfaJIXIKayKOYns5uG9YYQ7O6PCfGQ0AsDhDzVvf58PLfv7eHl92uvukUEIVKdqzpo99T0B8fj6nq5vLxVncG2YC1pLoy62wcYjHox8xoL//eLam2qOETR6I9dP0I7pScBNOonqjFE6IQh5HvTMbtKDy5KtwcDn2ka5g9S8H14vwEAAA==");
        // Serialised with fastjson directly rather than through JSONUtils, unlike the log paths
        // above.
        System.out.println(JSON.toJSONString(dplUv2));
    }

    /**
     * Unwraps encoded strings with Base64Utils and prints the result of each stage.
     */
    private static void DLog(){
        // The literal is split over several source lines, and the embedded \n characters stay part
        // of the value passed to ungzipString.
        String bin = "H4sIAAAAAAAAADXOSw6CMBQAwD2XEUQQl8UCvpK2EpTfDtLEGoopPxFOb1w4J5jLYQT0F7JStETu\n" +
                "E3W7JhRTxAFHAeWYmMWrOa+IsIZ1pB6ZUm6fUcXvA10mHCyspDgx1sC/xKn3YVZB0vllznq/U3lf\n" +
                "FBkgOKJJeQvDdJP1w5y2Sgj+FifH7gBpGXMM53bIwJL9Yx4BjMW1Estpq07OdaefZaR1k4+x55tB\n" +
                "jEJBW7tZf+kvMC+uOsIAAAA=";
        String ungzipString = Base64Utils.ungzipString(bin);
        System.out.println(ungzipString);
        // Feeds the decoded text back into ungzipString, which gives readable output only when the
        // first result is itself an encoded string of the same form.
        String another = Base64Utils.ungzipString(ungzipString);
        System.out.println(another);
        System.out.println( Base64Utils.ungzipString("H4sIAAAAAAAAAFWJQQ4AIQgDvwQkohxthf8/adXEw86lnQy7BWgulIuZPPRoz/AY+41/f0tdwQkF\n6Zy1gGrMrNM+H/llt1wAAAA="));
    }


    /**
     * Builds the sample logs and converts each one with assembleZip, keeping list order, so the
     * two demo logs give a two-entry list.
     */
    private static  List<String> logdatas() {
        List<DLog> list = demoLog();
        List<String> logdatas = new ArrayList<>();
        list.forEach(log -> logdatas.add(log.assembleZip()));
        return logdatas;
    }

    /**
     * Builds two POS_KIND trade records whose totals agree with their items. Each record is
     * stamped with the current time, so repeated runs differ in tradeTime.
     */
    private static List<DLog> demoLog(){
        List<DLog> dLogs = new ArrayList<>();
        DLog log = new DLog();
        log.setKind(DConstant.POS_KIND);//收银
        log.setHfid("1C2");//流水号
        log.setIfid(450L);//流水序号
        log.setTradeTime(System.currentTimeMillis());//交易时间
        log.setSid("00");//签到流水
        // new BigDecimal(double) is exact here because 4.5 has an exact binary value; an amount
        // like 0.1 would carry a long binary fraction into the record.
        log.setTradeVal(new BigDecimal(4.5));//单据金额
        log.setType("0");//单据类型
        log.setCount(1);//单据商品数量
        log.setCash(new BigDecimal(4.5));//现金支付金额
        List<DLog.LogGood> logGoods = new ArrayList<>();
        DLog.LogGood logGood = new DLog.LogGood();
        logGood.setPluCode(450000000014L);//编码
        logGood.setPluName("百岁山矿泉水");//名称
        logGood.setUnit(UnitEnum.计件.getVal());//单位
        logGood.setAmount(new BigDecimal(1));//数量
        logGood.setPrice(new BigDecimal(4.5));//单价
        logGood.setItemTotal(new BigDecimal(4.5));//小计
        DCategory category = new DCategory();
        // The category setters are chained, and the value the chain returns becomes the item's
        // category.
        logGood.setCategory(category.setId(12000L).setNum(2).setName("零售"));
        logGoods.add(logGood);
        log.setLogGoods(logGoods);
        dLogs.add(log);

        // Second record: one counted item at 4.5 plus one weighed item at 6 gives the 10.5
        // tradeVal. It is paid as 4.5 cash plus 6 by weixinPay, and count 2 matches the two goods.
        DLog log1 = new DLog();
        log1.setKind(DConstant.POS_KIND);//收银
        log1.setHfid("1C3");//流水号
        log1.setIfid(451L);//流水序号
        log1.setTradeTime(System.currentTimeMillis());//交易时间
        log1.setSid("00");//签到流水
        log1.setTradeVal(new BigDecimal(10.5));//单据金额
        log1.setType("0");//单据类型
        log1.setCount(2);//单据商品数量
        log1.setCash(new BigDecimal(4.5));//现金支付金额
        log1.setWeixinPay(new BigDecimal(6));//微信支付
        List<DLog.LogGood> logGoods1 = new ArrayList<>();
        DLog.LogGood logGood2 = new DLog.LogGood();
        logGood2.setPluCode(450000000015L);//编码
        logGood2.setPluName("海之言");//名称
        logGood2.setUnit(UnitEnum.计件.getVal());//单位
        logGood2.setAmount(new BigDecimal(1));//数量
        logGood2.setPrice(new BigDecimal(4.5));//单价
        logGood2.setItemTotal(new BigDecimal(4.5));//小计
        logGood2.setCategory(new DCategory().setId(12000L).setNum(2).setName("零售"));
        logGoods1.add(logGood2);

        DLog.LogGood logGood3 = new DLog.LogGood();
        logGood3.setPluCode(450000000016L);//编码
        logGood3.setPluName("青椒");//名称
        logGood3.setUnit(UnitEnum.g.getVal());//单位
        // Weighed items set weight instead of amount and use the g unit; a weight of 3 at price 2
        // gives the itemTotal of 6.
        logGood3.setWeight(new BigDecimal(3));
        logGood3.setPrice(new BigDecimal(2));//单价
        logGood3.setItemTotal(new BigDecimal(6));//小计
        logGood3.setCategory(new DCategory().setId(12001L).setNum(1).setName("蔬菜"));
        logGoods1.add(logGood3);
        log1.setLogGoods(logGoods1);
        dLogs.add(log1);
        return dLogs;
    }
}
