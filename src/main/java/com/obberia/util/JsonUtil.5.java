package com.obberia.util;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.RelationBlControl;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.MenuCheckingData;
import com.obberia.db.entity.MenuKitchenData;
import com.obberia.db.entity.MenuRowData;
import com.obberia.db.entity.MenuStateData;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.SalesTable;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * 销售小票数据转化为上传用json，退货时数量和金额取负数
     * @param flowNo 小票编号
     */
    public static String uploadHaiDingData(String flowNo, SalesTable mSalesTable, List<SalesDetailTable> mSalesDetailTables, List<SalesAndPayment> mSalesAndPayments) throws JSONException {
        // Builds one upload document: header fields, one "products" entry per detail row and one
        // "payments" entry per payment. Both arrays are numbered from 1 in list order. Empty lists
        // give empty arrays and a header qty of 0.
        List<SalesDetailTable> mSalesDetailTableslist = mSalesDetailTables;
        List<SalesAndPayment> mSalesAndPayments1list = mSalesAndPayments;
        SalesTable mSalesTable1 = mSalesTable;
        // Only is_refund == 1 counts as a refund. Any other value is sent with positive signs.
        boolean refund = mSalesTable1.getIs_refund() == 1;
        double qty = 0;//数量
        JSONArray products = new JSONArray();
        RelationBlControl mRelationBlControl = new RelationBlControl(ApplicationUtil.getApp());
        for (int i = 0; i < mSalesDetailTableslist.size(); i++) {
            SalesDetailTable salesDetailTable = mSalesDetailTableslist.get(i);
            int goodID = salesDetailTable.getGoods_id();//商品id
            JSONObject product = new JSONObject();
            product.put("line", String.valueOf(i + 1));
            // The "product" field carries whatever the relation lookup returns for this goods id,
            // not the id itself.
            product.put("product", mRelationBlControl.select(goodID));
            // The running sum adds the unsigned amount. The refund sign is applied once to the sum
            // at the header, so negating here as well would cancel it out.
            qty = MathUtils.refinedCaculationAdd(qty, salesDetailTable.getAmount());
            if (refund) {
                // On a refund only qty and total flip sign. For example, amount 2 and received
                // 10.5 go out as -2 and -10.5, while price and discount stay positive.
                product.put("qty", String.valueOf(-salesDetailTable.getAmount())); //负数
                product.put("total", String.valueOf(-salesDetailTable.getReceived_amount())); //负数
            } else {
                product.put("qty", String.valueOf(salesDetailTable.getAmount())); //正数
                product.put("total", String.valueOf(salesDetailTable.getReceived_amount())); //正数
            }
            // Unit price and discount are never negated, refund or not.
            product.put("price", String.valueOf(salesDetailTable.getSale_price_actual()));
            product.put("discount", salesDetailTable.getCashier_discount());
            // Points are always sent as 0, both per line and in the header.
            product.put("score", 0);
            products.put(product);
        }

        JSONArray payments = new JSONArray();
        for (int i = 0; i < mSalesAndPayments1list.size(); i++) {
            SalesAndPayment salesAndPayment = mSalesAndPayments1list.get(i);
            JSONObject payment = new JSONObject();
            payment.put("line", "" + (i + 1));
            payment.put("payment", salesAndPayment.getUuId());
            if (refund) {
                // Payment totals follow the same refund sign rule as line totals.
                payment.put("total", String.valueOf(-salesAndPayment.getAmount()));
            } else {
                payment.put("total", String.valueOf(salesAndPayment.getAmount()));
            }
            // charge and discharge are always 0.
            payment.put("charge", 0);
            payment.put("discharge", 0);
            payments.put(payment);
        }
        CashierFunc mCashierFunc = new CashierFunc(ApplicationUtil.getApp());
        String posNo = mCashierFunc.getPos().getBaoliPosId();
        // Only dashes are replaced, so "yyyy-MM-dd HH:mm:ss" becomes "yyyy.MM.dd HH:mm:ss" and the
        // time part is left as it is.
        String orcTime = mSalesTable1.getPay_at().replaceAll("-", ".");
        JSONObject mBaoliDataJson = new JSONObject();
        mBaoliDataJson.put("posNo", posNo);
        mBaoliDataJson.put("flowNo", flowNo);
        mBaoliDataJson.put("ocrTime", orcTime);
        mBaoliDataJson.put("score", 0);
        if (refund) {
            // Header qty is put as a number, while line qty, totals and realAmt are strings. Keep
            // each field's type when editing.
            mBaoliDataJson.put("qty", -qty);
            // realAmt comes from the sale header, not from summing the line or payment totals.
            mBaoliDataJson.put("realAmt", String.valueOf(-mSalesTable1.getReceived_amount()));
        } else {
            mBaoliDataJson.put("qty", qty);
            mBaoliDataJson.put("realAmt", String.valueOf(mSalesTable1.getReceived_amount()));
        }

        mBaoliDataJson.put("payments", payments);
        mBaoliDataJson.put("products", products);
        return mBaoliDataJson.toString();
    }

    /**
     * Produces a one-key object {tableName: time} and returns null if the put throws. With
     * org.json a null time removes the key, which yields "{}".
     */
    public static String changeCheckDateToJsonOne(String tableName, String time) {
        LogUtil.D("table_name:" + tableName + ",time:" + time);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(tableName, time);
        } catch (JSONException e1) {
            e1.printStackTrace();
            return null;
        }

        return jsonObject.toString();
    }

    // 结账小单转化为json
    public static String jiezhangBillDateToJson(MenuStateData menuStateData) {
        // Returns "" rather than null when building fails, unlike the other writers here. The keys
        // must match those read back by JsonTojiezhangBillDate. printer_code, printer_type and
        // printer_name map to the ChoosePrinter fields.
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("printer_number", menuStateData.getPrinter_number());
            jsonObject.put("ziti_zhangdantou", menuStateData.getZiti_zhangdantou());
            jsonObject.put("ziti_good_detial", menuStateData
                    .getZiti_good_detial());
            jsonObject.put("ziti_good_spec", menuStateData.getZiti_good_spec());
            jsonObject.put("is_menu_title", menuStateData.getIs_menu_title());
            jsonObject.put("is__bill", menuStateData.getIs__bill());
            jsonObject.put("end_one", menuStateData.getEnd_one());
            jsonObject.put("end_two", menuStateData.getEnd_two());
            jsonObject.put("end_three", menuStateData.getEnd_three());
            jsonObject.put("end_height", menuStateData.getEnd_height());
            jsonObject.put("left_height", menuStateData.getLeft_height());
            jsonObject.put("is_printer_kouwei", menuStateData
                    .getIs_printer_kouwei());
            jsonObject.put("is_printer_remark", menuStateData
                    .getIs_printer_remark());
            jsonObject.put("is_printer_rank", menuStateData
                    .getIs_printer_rank());
            jsonObject.put("is_printer_sales", menuStateData
                    .getIs_printer_sales());
            jsonObject.put("is_printer_member", menuStateData
                    .getIs_printer_member());
            jsonObject.put("is_printer_member_card_no",
                    menuStateData.getIs_printer_member_card_no());
            jsonObject.put("is_printer_member_name", menuStateData
                    .getIs_printer_member_name());
            jsonObject.put("is_printer_member_phone_no",
                    menuStateData.getIs_printer_member_phone_no());
            jsonObject.put("is_printer_member_balance",
                    menuStateData.getIs_printer_member_balance());
            jsonObject.put("is_printer_member_sensitive_information",
                    menuStateData.getIs_printer_member_sensitive_information());
            jsonObject.put("is_printer_newline", menuStateData.getIs_printer_newline());
            jsonObject.put("num2weight", menuStateData.getNum2weight());
            jsonObject.put("is_printer_integral", menuStateData.getIs_printer_integral());
            jsonObject.put("printer_code", menuStateData.getChoosePrinterCode());
            jsonObject.put("printer_type", menuStateData.getChoosePrinterType());
            jsonObject.put("printer_name", menuStateData.getChoosePrinterName());
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


    //键盘json字符串转化为Map
    public static Map<String, String> jsonToKeyEventCashMap(String s) {
        // Turns a stored key array into a map from function name (or payment code) to the string
        // built from meta state and key code. key_name, pay_code and key_value are required. A
        // missing one throws and ends the loop, so the map holds only the entries before it. A
        // later entry with the same map key overwrites an earlier one.
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONArray jsonArray = new JSONArray(s);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                String key_name = jo.getString("key_name");
                String pay_code = jo.getString("pay_code");//支付方式
                String key_value = jo.getString("key_value");//组合键
                int keyCodeCheck = 0;
                // 字段不存在时使用0
                if (jo.has("keyCodeCheck")) {
                    keyCodeCheck = jo.getInt("keyCodeCheck");
                }

                int metaStateCheck = 0;
                if (jo.has("metaStateCheck")) {
                    metaStateCheck = jo.getInt("metaStateCheck");
                }

                // When no key code was stored (0), it is looked up from key_value, provided
                // key_value passes the isNull check. Otherwise it stays 0.
                if (keyCodeCheck == 0 && !BaseUtil.isNull(key_value)) {
                    keyCodeCheck = KeyEventHelper.getInstance().getKeyCodeByKeyValue(key_value);
                }


                String key = KeyEventHelper.getInstance().getResultKeyMapStr(metaStateCheck, keyCodeCheck);
                //自定义支付方式按支付编码存放
                if ("自定义支付方式1".equals(key_name) || "自定义支付方式2".equals(key_name)
                        || "自定义支付方式3".equals(key_name) || "自定义支付方式4".equals(key_name)
                        || "自定义支付方式5".equals(key_name)) {
                    // The five custom payment slots are keyed by payment code instead of name. A
                    // slot whose pay_code is "0" is left out of the map.
                    if (!"0".equals(pay_code)) {
                        map.put(pay_code, key);
                    }
                } else {
                    map.put(key_name, key);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    // 窄条转化为json
    public static String QucaiBillDateToJson(MenuRowData menuRowData) {
        // Returns null if any put throws. The keys must match those read by JsonToQucaiBillDate.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("printer_number", menuRowData.getPrinter_number());
            jsonObject.put("ziti_zhangdantou", menuRowData
                    .getZiti_zhangdantou());
            jsonObject.put("ziti_good_detial", menuRowData
                    .getZiti_good_detial());
            jsonObject
                    .put("ziti_good_spec", menuRowData.getZiti_good_spec());
            jsonObject.put("is_menu_title", menuRowData.getIs_menu_title());
            jsonObject.put("is__bill", menuRowData.getIs__bill());
            jsonObject.put("end_one", menuRowData.getEnd_one());
            jsonObject.put("end_two", menuRowData.getEnd_two());
            jsonObject.put("end_three", menuRowData.getEnd_three());
            jsonObject.put("end_height", menuRowData.getEnd_height());
            jsonObject.put("is_print_member", menuRowData.getIs_print_member());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 厨打小单转化为json
    public static String chudaBillDateToJson(
            MenuKitchenData mMenuKitchenData) {
        // Returns null on failure. kind_print and print_taste are the keys for the category and
        // taste settings, and JsonToChudaBillDate reads the same names.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("printer_number", mMenuKitchenData
                    .getPrinter_number());
            jsonObject.put("ziti_zhangdantou", mMenuKitchenData
                    .getZiti_zhangdantou());
            jsonObject.put("ziti_good_detial", mMenuKitchenData
                    .getZiti_good_detial());
            jsonObject.put("ziti_good_spec", mMenuKitchenData
                    .getZiti_good_spec());
            jsonObject.put("printer_type", mMenuKitchenData.getPrinter_type());
            jsonObject.put("is_menu_title",
                    mMenuKitchenData.getIs_menu_title());
            jsonObject.put("is__bill", mMenuKitchenData.getIs__bill());
            jsonObject.put("end_one", mMenuKitchenData.getEnd_one());
            jsonObject.put("end_two", mMenuKitchenData.getEnd_two());
            jsonObject.put("end_three", mMenuKitchenData.getEnd_three());
            jsonObject.put("end_height", mMenuKitchenData.getEnd_height());
            jsonObject.put("bq_leftmargin",
                    mMenuKitchenData.getBq_leftmargin());
            jsonObject.put("isPrintSinglePrice", mMenuKitchenData.getIsPrintSinglePrice());
            jsonObject.put("isPrintSchemaName", mMenuKitchenData.getIsPrintSchemaName());
            jsonObject.put("choosePrinterCode", mMenuKitchenData.getChoosePrinterCode());
            jsonObject.put("lines", mMenuKitchenData.getLines());
            jsonObject.put("choosePrinterType", mMenuKitchenData.getChoosePrinterType());
            jsonObject.put("goods_detail_size", mMenuKitchenData.getGoods_detail_size());
            jsonObject.put("content_size", mMenuKitchenData.getContent_size());
            jsonObject.put("kind_print", mMenuKitchenData.getPrintByCategory());
            jsonObject.put("print_taste", mMenuKitchenData.getPrintTasteAmt());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 交接班小单转化为json
    public static String CheckingBillDateToJson(
            MenuCheckingData menuCheckingData) {
        // Returns null on failure. The keys must match those read by JsonToCheckingBillDate.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("printer_number", menuCheckingData
                    .getPrinter_number());
            jsonObject.put("printer_detial_number", menuCheckingData
                    .getPrinter_detial_number());
            jsonObject.put("end_height", menuCheckingData.getEnd_height()); // 末尾高度
            jsonObject.put("type_print", menuCheckingData.getType_print());
            jsonObject.put("printer_code", menuCheckingData.getChoosePrinterCode()); // 打印机编码
            jsonObject.put("printer_type", menuCheckingData.getChoosePrinterType()); // 打印机类型
            jsonObject.put("printer_name", menuCheckingData.getChoosePrinterName()); // 打印机名称

            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // json转化为 结账小单
    public static MenuStateData JsonTojiezhangBillDate(String str) {
        // Never returns null. On any exception, including a null or malformed str, the object
        // comes back with the fields set before the failure and MenuStateData defaults for the
        // rest.
        MenuStateData menuStateData = new MenuStateData();

        try {
            JSONObject jsonObject = new JSONObject(str);
            // printer_number through end_height are required. If one is missing, parsing stops
            // here and every later field keeps its MenuStateData default, not the fallbacks below.
            menuStateData.setPrinter_number(jsonObject
                    .getInt("printer_number"));
            menuStateData.setZiti_zhangdantou(jsonObject
                    .getInt("ziti_zhangdantou"));
            menuStateData.setZiti_good_detial(jsonObject
                    .getInt("ziti_good_detial"));
            menuStateData
                    .setZiti_good_spec(jsonObject.getInt("ziti_good_spec"));
            menuStateData.setIs_menu_title(jsonObject.getInt("is_menu_title"));
            menuStateData.setIs__bill(jsonObject.getInt("is__bill"));
            menuStateData.setEnd_one(jsonObject.getString("end_one"));
            menuStateData.setEnd_two(jsonObject.getString("end_two"));
            menuStateData.setEnd_three(jsonObject.getString("end_three"));
            menuStateData.setEnd_height(jsonObject.getInt("end_height"));
            // Keys from here on are optional and fall back to 0 when absent.
            if (!jsonObject.has("left_height")) {
                menuStateData.setLeft_height(0);
            } else {
                menuStateData.setLeft_height(jsonObject.getInt("left_height"));
            }

            if (!jsonObject.has("is_printer_kouwei")) {
                menuStateData.setIs_printer_kouwei(0);
            } else {
                menuStateData.setIs_printer_kouwei(jsonObject
                        .getInt("is_printer_kouwei"));
            }
            if (!jsonObject.has("is_printer_sales")) {
                menuStateData.setIs_printer_sales(0);
            } else {
                menuStateData.setIs_printer_sales(jsonObject
                        .getInt("is_printer_sales"));
            }
            if (!jsonObject.has("is_printer_rank")) {
                menuStateData.setIs_printer_rank(0);
            } else {
                menuStateData.setIs_printer_rank(jsonObject
                        .getInt("is_printer_rank"));
            }
            if (!jsonObject.has("is_printer_remark")) {
                menuStateData.setIs_printer_remark(0);
            } else {
                menuStateData.setIs_printer_remark(jsonObject
                        .getInt("is_printer_remark"));
            }
            if (!jsonObject.has("is_printer_member")) {
                menuStateData.setIs_printer_member(0);
            } else {
                menuStateData.setIs_printer_member(jsonObject
                        .getInt("is_printer_member"));
            }
            if (!jsonObject.has("is_printer_member_card_no")) {
                menuStateData.setIs_printer_member_card_no(0);
            } else {
                menuStateData.setIs_printer_member_card_no(jsonObject
                        .getInt("is_printer_member_card_no"));
            }
            if (!jsonObject.has("is_printer_member_name")) {
                menuStateData.setIs_printer_member_name(0);
            } else {
                menuStateData.setIs_printer_member_name(jsonObject
                        .getInt("is_printer_member_name"));
            }
            if (!jsonObject.has("is_printer_member_phone_no")) {
                menuStateData.setIs_printer_member_phone_no(0);
            } else {
                menuStateData.setIs_printer_member_phone_no(jsonObject
                        .getInt("is_printer_member_phone_no"));
            }
            if (!jsonObject.has("is_printer_member_balance")) {
                menuStateData.setIs_printer_member_balance(0);
            } else {
                menuStateData.setIs_printer_member_balance(jsonObject
                        .getInt("is_printer_member_balance"));
            }
            if (!jsonObject.has("is_printer_member_sensitive_information")) {
                menuStateData.setIs_printer_member_sensitive_information(0);
            } else {
                menuStateData.setIs_printer_member_sensitive_information(jsonObject
                        .getInt("is_printer_member_sensitive_information"));
            }
            if (!jsonObject.has("is_printer_newline")) {
                menuStateData.setIs_printer_newline(0);
            } else {
                menuStateData.setIs_printer_newline(jsonObject
                        .getInt("is_printer_newline"));
            }
            if (jsonObject.has("num2weight")) {
                menuStateData.setNum2weight(jsonObject.getInt("num2weight"));
            } else {
                menuStateData.setNum2weight(0);
            }
            if (!jsonObject.has("is_printer_integral")) {
                menuStateData.setIs_printer_integral(0);
            } else {
                menuStateData.setIs_printer_integral(jsonObject
                        .getInt("is_printer_integral"));
            }
            // Missing printer settings default to code "0", type 3 and the name 内置打印机 (built-in
            // printer).
            if (!jsonObject.has("printer_code")) {
                menuStateData.setChoosePrinterCode("0");
            } else {
                menuStateData.setChoosePrinterCode(jsonObject.getString("printer_code"));
            }
            if (!jsonObject.has("printer_type")) {
                menuStateData.setChoosePrinterType(3);//默认是内置打印机
            } else {
                menuStateData.setChoosePrinterType(jsonObject.getInt("printer_type"));
            }
            if (!jsonObject.has("printer_name")) {
                menuStateData.setChoosePrinterName("内置打印机");
            } else {
                menuStateData.setChoosePrinterName(jsonObject.getString("printer_name"));
            }
        } catch (Exception e) {
            LogUtil.w("", e);
        }
        return menuStateData;
    }

    // json转化为 窄条
    public static MenuRowData JsonToQucaiBillDate(String str) {
        // Unlike JsonTojiezhangBillDate, this returns null on any failure, including a missing
        // required key. Only is_print_member is optional.
        try {
            JSONObject jsonObject = new JSONObject(str);
            MenuRowData menuRowData = new MenuRowData();
            menuRowData.setPrinter_number(jsonObject.getInt("printer_number"));
            menuRowData
                    .setZiti_zhangdantou(jsonObject.getInt("ziti_zhangdantou"));
            menuRowData
                    .setZiti_good_detial(jsonObject.getInt("ziti_good_detial"));
            menuRowData.setZiti_good_spec(jsonObject.getInt("ziti_good_spec"));
            menuRowData.setIs_menu_title(jsonObject.getInt("is_menu_title"));
            menuRowData.setIs__bill(jsonObject.getInt("is__bill"));
            menuRowData.setEnd_one(jsonObject.getString("end_one"));
            menuRowData.setEnd_two(jsonObject.getString("end_two"));
            menuRowData.setEnd_three(jsonObject.getString("end_three"));
            menuRowData.setEnd_height(jsonObject.getInt("end_height"));
            if (jsonObject.has("is_print_member")) {
                menuRowData.setIs_print_member(jsonObject.getInt("is_print_member"));
            } else {
                menuRowData.setIs_print_member(0);
            }
            return menuRowData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // json转化为 厨打小单，内容为空或过短时使用默认设置
    public static MenuKitchenData JsonToChudaBillDate(String str) {
        try {
            // Null or fewer than 10 characters is treated as unset and replaced by the defaults
            // below. A longer string that is not valid JSON still ends in null.
            if (str == null || str.length() < 10) {
                str = "{\"end_one\":\"\",\"is__bill\":0,\"end_height\":3,\"is_menu_title\":0,\"ziti_good_spec\":17,\"ziti_zhangdantou\":17,\"printer_type\":1,\"printer_number\":1,\"ziti_good_detial\":17,\"end_two\":\"\",\"end_three\":\"\"}";
            }
            JSONObject jsonObject = new JSONObject(str);
            MenuKitchenData menuKitchenData = new MenuKitchenData();
            menuKitchenData
                    .setPrinter_number(jsonObject.getInt("printer_number"));
            menuKitchenData.setZiti_zhangdantou(jsonObject
                    .getInt("ziti_zhangdantou"));
            menuKitchenData.setZiti_good_detial(jsonObject
                    .getInt("ziti_good_detial"));
            menuKitchenData.setZiti_good_spec(jsonObject
                    .getInt("ziti_good_spec"));
            menuKitchenData
                    .setPrinter_type(jsonObject.getInt("printer_type"));
            menuKitchenData.setIs_menu_title(jsonObject
                    .getInt("is_menu_title"));
            menuKitchenData.setIs__bill(jsonObject.getInt("is__bill"));
            menuKitchenData.setEnd_one(jsonObject.getString("end_one"));
            menuKitchenData.setEnd_two(jsonObject.getString("end_two"));
            menuKitchenData.setEnd_three(jsonObject.getString("end_three"));
            menuKitchenData.setEnd_height(jsonObject.getInt("end_height"));
            // These three fall back to 0 when absent or not an integer.
            menuKitchenData.setIsPrintSinglePrice(jsonObject.optInt("isPrintSinglePrice", 0));
            menuKitchenData.setIsPrintSchemaName(jsonObject.optInt("isPrintSchemaName", 0));
            menuKitchenData.setLines(jsonObject.optInt("lines", 0));
            // Without these keys the fields keep MenuKitchenData's own defaults.
            if (jsonObject.has("bq_leftmargin")) {
                menuKitchenData.setBq_leftmargin(jsonObject
                        .getInt("bq_leftmargin"));
            }
            if (jsonObject.has("choosePrinterCode")) {
                menuKitchenData.setChoosePrinter(jsonObject.getString("choosePrinterCode"));
            }
            if (jsonObject.has("choosePrinterType")) {
                menuKitchenData.setChoosePrinterType(jsonObject.getInt("choosePrinterType"));
            }
            if (jsonObject.has("goods_detail_size")) {
                menuKitchenData.setGoods_detail_size(jsonObject.getInt("goods_detail_size"));
            } else {
                menuKitchenData.setGoods_detail_size(3);
            }
            // This must stay after goods_detail_size, because a missing content_size copies the
            // size just set. A record with neither key gets 3 for both.
            if (jsonObject.has("content_size")) {
                menuKitchenData.setContent_size(jsonObject.getInt("content_size"));
            } else {
                menuKitchenData.setContent_size(menuKitchenData.getGoods_detail_size());
            }
            if (jsonObject.has("kind_print")) {
                menuKitchenData.setPrintByCategory(jsonObject.getInt("kind_print"));
            } else {
                menuKitchenData.setPrintByCategory(0);
            }
            if(jsonObject.has("print_taste")) {
                menuKitchenData.setPrintTasteAmt(jsonObject.getInt("print_taste"));
            } else {
                menuKitchenData.setPrintTasteAmt(0);
            }

            return menuKitchenData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * json转化为 交接班小单
     */
    public static MenuCheckingData JsonToCheckingBillDate(String json) {
        // Returns null on failure. printer_number, printer_detial_number and end_height are
        // required. The printer fields keep MenuCheckingData defaults when absent.
        try {
            JSONObject j = new JSONObject(json);
            MenuCheckingData mMenuCheckingData = new MenuCheckingData();
            mMenuCheckingData.setPrinter_number(j.getInt("printer_number"));
            mMenuCheckingData.setPrinter_detial_number(j
                    .getInt("printer_detial_number"));
            mMenuCheckingData.setEnd_height(j.getInt("end_height"));
            if (j.has("type_print")) {
                mMenuCheckingData.setType_print(j.getInt("type_print"));
            } else {
                mMenuCheckingData.setType_print(0);
            }
            if (j.has("printer_code")) {
                mMenuCheckingData.setChoosePrinterCode(j.getString("printer_code")); // 打印机编码
            }
            if (j.has("printer_type")) {
                mMenuCheckingData.setChoosePrinterType(j.getInt("printer_type")); // 打印机类型
            }
            if (j.has("printer_name")) {
                mMenuCheckingData.setChoosePrinterName(j.getString("printer_name")); // 打印机名称
            }

            return mMenuCheckingData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加商品
     */
    @Deprecated
    public static String addGoodsToJson(Goods goods, String thirdCode, String isFavorable, String productNo, String productName, String supplierName, String  supplierCreditNo) {

        // Returns null on JSONException. Under the ZMKM flavour, thirdCode and isFavorable are
        // added, and the product and supplier fields only when isFavorable is "1".
        try {

            JSONObject jsonObject = new JSONObject();

            if (FlavorUtil.isZMKM()) {
                jsonObject.put("thirdCode", thirdCode);// 第三方系统商品
                jsonObject.put("isFavorable", isFavorable);
                if ("1".equals(isFavorable)) {
                    // isFavorable是1的时候才传以下字段
                    jsonObject.put("productNo", productNo);//  商品编码
                    jsonObject.put("productName", productName);//  商品名称
                    jsonObject.put("wemallSupplierName", supplierName);//  供应商名称
                    jsonObject.put("supplierCreditNo", supplierCreditNo);//  供应商信用代码
                }
            }
                jsonObject.put("categoryId", goods.getCat_id()); // 所属分类

            jsonObject.put("barCode", goods.getBar_code()); // 商品条码

            jsonObject.put("goodsName", goods.getGoods_name()); // 商品名称

            jsonObject.put("goodsUnitId", goods.getGoods_unit_id()); // 商品单位

            jsonObject.put("salePrice", goods.getSale_price()); // 销售价

            // vipPrice1 and vipPrice both carry the member price, and shippingPrice1 repeats the
            // sale price.
            jsonObject.put("vipPrice1", goods.getMem_price()); // 会员价格

            jsonObject.put("vipPrice", goods.getMem_price());      // 会员价格
            jsonObject.put("purchasingPrice", goods.getPurchasingPrice()); // 采购价格

            jsonObject.put("goodsStatus", goods.getGoods_status()); // 商品状态

            jsonObject.put("shippingPrice1", goods.getSale_price()); // 外卖价格

            // Goods中没有的字段使用默认值
            jsonObject.put("storeLowLimit", 0.0);//库存下限
            jsonObject.put("storeUpLimit", 0.0);// 库存上限
            jsonObject.put("combinationType", 0);//商品类型

            jsonObject.put("isChangeprice", goods.getIs_open_price());
            jsonObject.put("unitRelation", "1");
            jsonObject.put("isTakeout", 1);
            jsonObject.put("isRecommended", 0);
            jsonObject.put("isNewgood", 0);
            // Any nonzero store, discount, weigh or take flag is sent as 1.
            if (goods.getIs_store() == 0) {
                jsonObject.put("isStore", 0);
            } else {
                jsonObject.put("isStore", 1);
            }
            // isDsc and isForPoints both follow the single discount flag.
            if (goods.getIsDiscount() == 0) {
                jsonObject.put("isDsc", 0);//是否参与折扣 0：否1：是
                jsonObject.put("isForPoints", 0);//是否参与会员积分 0：否1：是

            } else {
                jsonObject.put("isDsc", 1);//是否参与折扣 0：否1：是
                jsonObject.put("isForPoints", 1);//是否参与会员积分 0：否1：是
            }

            if (goods.getTo_weigh() == 0) {
                jsonObject.put("isWeigh", 0);//是否是称重商品 0：否1：是
            } else {
                jsonObject.put("isWeigh", 1);//是否是称重商品 0：否1：是
                // weighPlu is only sent for weighed goods.
                jsonObject.put("weighPlu", goods.getWeigh_plu());//Plu商品
            }
            if (goods.getIs_take() == 0) {
                jsonObject.put("isPricetag", 0);
            } else {
                jsonObject.put("isPricetag", 1);
            }

            return jsonObject.toString();


        } catch (JSONException e1) {
            e1.printStackTrace();
            return null;
        }

    }
}
