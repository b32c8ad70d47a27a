package com.obberia.util;

import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.TraceOutGoodsInDetail;
import com.obberia.library.helper.LogUtil;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * 执行上传数据的时候，将数据解析为json格式数据，方便上传
     * @param list 销售主表数据集合
     * @param tables 销售从表数据集合
     * @param pay 支付表数据集合
     * @param cashierFunc 收银端的数据库对象
     * @return 组装后的JSONObject对象的toString
     */
    public static String UploadDateToJson_ZZ(List<SalesTable> list,
                                             List<SalesDetailTable> tables,
                                             List<SalesAndPayment>pay, CashierFunc cashierFunc) {
        // An empty or null list of any of the three kinds returns null, the same result a failed
        // conversion gives.
        if (list==null||list.size()==0||tables==null||tables.size()==0||pay==null||pay.size()==0){
            return null;
        }
        try {
            JSONObject object_parent = new JSONObject();
            /*订单信息*/
            int len = list.size();
            // Every pass writes the same top-level keys, so only the last order in the list
            // survives in the output.
            for (int i = 0; i < len; i++) {
                SalesTable table=list.get(i);

                object_parent.put("isRefund", table.getIs_refund()); //是否是退货
                object_parent.put("orgSaleCode", table.getOldSale_code());//原单号
                object_parent.put("saleCode", table.getSale_code()); //订单号
                //交易时间转化为秒级时间戳
                SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The string is parsed in the device's default time zone. A value that doesn't
                // match the pattern throws ParseException, and the method returns null.
                Date dd =  s.parse(table.getPay_at());
                // Milliseconds become whole seconds, for example 1700000000123 becomes 1700000000.
                object_parent.put("saleTime", dd.getTime()/1000);
                // The value goes through its string form, so a null amount becomes "null", throws
                // NumberFormatException and makes the method return null.
                object_parent.put("totalAmount", Double.valueOf(String.valueOf(table.getTotal_amount()))); //订单总价
                object_parent.put("receivedAmount", Double.valueOf(String.valueOf(table.getReceived_amount()))); //实收金额
                object_parent.put("discountAmount", Double.valueOf(String.valueOf(table.getDiscount_amount()))); //优惠金额
            }
            /*商品信息*/
            JSONArray array_a = new JSONArray();
            int len_a = tables.size();
            for (int i = 0; i < len_a; i++) {
                JSONObject object_special = new JSONObject();
                SalesDetailTable table = tables.get(i);
                int goodsId=table.getGoods_id(); //获取goods  id
                CashierFunc func=CashierFunc.newInstance();
                List<TraceOutGoodsInDetail> goodsInDetail= func.getTraceOutGoodsInDetailByGoodsId(String.valueOf(goodsId));
                // A goods id with no Goods row ends in an exception, and the method returns null.
                Goods goods=cashierFunc.getGoodsByGoodsId(goodsId);//获取 Goods
                // With no trace records the goods' own barcode is used. Otherwise the barcode of
                // the last record in the list is used.
                if (goodsInDetail.size()==0){
                    object_special.put("barCode", goods.getBar_code());
                }else {
                    object_special.put("barCode", goodsInDetail.get(goodsInDetail.size()-1).getBarCode());    //商品条码
                }
                object_special.put("saleActualPrice", Double.valueOf(String.valueOf(table.getSale_price_actual()))); //实际售价（优惠后的商品价格）
                object_special.put("quantity", table.getQuantity()); //数量
                object_special.put("receivedAmount", Double.valueOf(String.valueOf(table.getReceived_amount()))); //实收金额
                object_special.put("saleType",goods.getTo_weigh());
                array_a.put(object_special);
            }
            object_parent.put("detail", array_a);

            /*支付信息*/
            int len_p = pay.size();
            JSONArray array_p = new JSONArray();
            for (int i = 0; i < len_p; i++) {
                JSONObject object_special = new JSONObject();
                SalesAndPayment payment = pay.get(i);
                object_special.put("payCode", payment.getPayment_code());   //支付类型编号
                object_special.put("amount", Double.valueOf(String.valueOf(payment.getAmount()))); //支付金额
                array_p.put(object_special);
            }
            object_parent.put("pay", array_p);

            return object_parent.toString();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w("json exception",e);
            return null;
        }
    }

}
