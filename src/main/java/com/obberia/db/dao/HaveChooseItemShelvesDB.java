/*
 * Stores order lines (HaveChooseItem) as rows of the table pos_have_choose_item_shelves and turns
 * those rows back into full objects. insertAData and reUpdate flatten each item and its Goods into
 * columns. Package details go in as a JSON array string and spec lists as a comma-separated id
 * string. There are two read paths. selectAllData and selectInfoByPCode look each goods or package
 * up again in the catalog through CashierFunc and reprice it from a menu, while consHCar, used by
 * the table lookups, takes prices straight from the stored row. The other methods count, delete or
 * patch rows by id, table_id, bill_code or puzzles_code, all through the mDb handle inherited from
 * BaseDB.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.obberia.db.CashierFunc;
import com.obberia.db.entity.DishMenu;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsSpec;
import com.obberia.db.entity.GoodsUnit;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.MenuGoods;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.PackageGroup;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.goods.ProductWraper;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.HaveChooseItemUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Declares no fields of its own. Every query works on the same single table through mDb, so two
 * instances built from different Contexts see the same rows.
 */
public class HaveChooseItemShelvesDB extends BaseDB {
    public HaveChooseItemShelvesDB(Context context) {
        super(context);
    }

    /**
     * Flattens one HaveChooseItem into a new row and returns what SQLiteDatabase.insert gives
     * back: the new row id, or -1 when the insert fails. The argument must be a HaveChooseItem
     * with a non-null getGoods(), because sale price, names, member prices and bar code are copied
     * from that Goods. Several columns hold values under other names: bill_code takes
     * getPutNumber, puzzles_code takes getSaleCodeOnKit, editabele takes getIsGive and
     * editableWODelete takes getOlOrderId. Every reader in this class relies on that same mapping.
     */
    public long insertAData(Object data) {
        HaveChooseItem re = (HaveChooseItem) data;
        ContentValues cv = new ContentValues();
        cv.put("row_id", re.getOlRowId());
        cv.put("table_id", re.getTable_id());
        cv.put("bill_code", re.getPutNumber());
        cv.put("puzzles_code", re.getSaleCodeOnKit());
        cv.put("good_id", re.getgood_id());
        cv.put("dicount", re.getDicount());
        cv.put("changedPrice", re.getManualPrice());
        cv.put("realPrice", re.getRealPrice());
        cv.put("remarksStr", re.getRemarksStr());
        cv.put("goods_pec", re.getGood_spec());
        cv.put("isPackage", re.getIsPackage());
        cv.put("packageCode", re.getPackageCode());
        cv.put("packageId", re.getPackageId());
        cv.put("packageName", re.getPackageName());
        cv.put("amount", re.getAmount());
        cv.put("give_amount", re.getGiveAmount());
        cv.put("editabele",re.getIsGive());
        cv.put("editableWODelete",re.getOlOrderId());
        cv.put("giveReason",re.getGiveReason());
        cv.put("fullAndGivePrice",re.getFullAndGivePrice());
        cv.put("muchBuyPosition",re.getMuchBuyPosition());
        cv.put("goodsStatus",re.getGoodsStatus());
        cv.put("packageDetailAddPrice",re.getPackageDetailAddPrice());
        // Package details are stored as JSON text. An item with no detail list gets an empty
        // string, which convert2PackDetail and packDetailList both read back as having no saved
        // details.
        String detailStr = getPackDetailList(re.getPackDetailList());
        LogUtil.D("db save pack detail : " + detailStr);
        cv.put("detailLocalCode", detailStr);
        cv.put("isBuyGiveGoods",re.isBuyGiveGoods()?1:0);
        // Only the spec ids are kept, so specs with ids 3 and 7 become "3,7". The readers fetch
        // the full GoodsSpec objects again by id from CashierFunc.
        cv.put("goodsSpecList", getSpecList(re.getGoodsSpecList()));
        cv.put("specPrice", re.getSpec_price());
        // From here on the values come from the attached Goods, so these columns keep a snapshot
        // of the catalog data and member prices 1 to 5 as they were when the line was saved.
        cv.put("goodsPrice", re.getGoods().getSale_price());
        cv.put("saleModel", re.getGoods().getSaleModel());
        cv.put("goodName", re.getGoods().getGoods_name());
        cv.put("cat_id", re.getGoods().getCat_id());
        cv.put("supplierId", re.getGoods().getSupplierId());
        cv.put("brandID", re.getGoods().getBrandID());
        cv.put("standardName", re.getGoods().getStandardName());
        cv.put("isMoneyCode",re.isMoneyCode()?1:0);
        cv.put("isWeightCode",re.isWeightCode()?1:0);
        cv.put("vip1",re.getGoods().getMem_price());
        cv.put("vip2",re.getGoods().getMem_price2());
        cv.put("vip3",re.getGoods().getMem_price3());
        cv.put("vip4",re.getGoods().getMem_price4());
        cv.put("vip5",re.getGoods().getMem_price5());
        cv.put("dscType",re.getDscType());
        // isPluGoods is written as the text "1" or "0" rather than an integer like the other
        // flags. Every reader matches it with "1".equals, so writer and readers must change
        // together.
        cv.put("isPluGoods",re.isPluGoods()?"1":"0");
        cv.put("pluCode",re.getPluCode());
        cv.put("weightPrice",re.getWeightPrice());
        cv.put("bar_code",re.getGoods().getBar_code());
        // sale_model holds the item's own sale model, while the saleModel column above holds the
        // one from Goods. Readers put them back on HaveChooseItem and Goods respectively.
        cv.put("sale_model",re.getSaleModel());
        cv.put("weightTotal",re.getWeightTotal());
        cv.put("org_amt", re.getOrgPayAmt());
        cv.put("org_total_amt", re.getOrgTotalAmt());
        cv.put("favor_amt", re.getFavorAmt());
        cv.put("oddeven_amt", re.getOddEvenPrice());
        cv.put("dscPrice", re.getDscPrice());
        cv.put("dpSalePrice", re.getDpSalePrice());
        cv.put("refund_parent_id",re.getRefundParentId());
        cv.put("isMoney", re.isMoneyGoods()?1:0);
        cv.put("makeTime", re.getMakeTime());
        cv.put("id_dpatch_join", re.getpIdJoin());
        return mDb.insert("pos_have_choose_item_shelves",null, cv);
    }

    /**
     * Inserts the elements one by one through insertAData and ignores the returned row ids. Every
     * element must be a HaveChooseItem, or the cast throws ClassCastException.
     */
    @Override
    protected <E> void doInsertMuchData(List<E> listE) {
        for(int i=0;i<listE.size();i++){
            HaveChooseItem hc=(HaveChooseItem)listE.get(i);
            insertAData(hc);
        }
    }

    /**
     * Encodes package detail lines as a JSON array with one object per PackageGoods. A null list
     * gives an empty string and an empty list gives "[]". The spec list is serialized into its own
     * JSON text and stored as a string value inside each object. Readers therefore parse twice:
     * once for the outer array, then again for that inner string.
     */
    private String getPackDetailList(List<PackageGoods> packDetailList) {
        if (packDetailList == null) {
            return "";
        }
        JsonArray jsonArray = new JsonArray();
        JsonObject jo;
        for (PackageGoods goods : packDetailList) {
            jo = new JsonObject();
            jo.addProperty("Id", goods.getId());
            jo.addProperty("Number", goods.getHad_choose());
            jo.addProperty("SpecPrice", goods.getSpecPrice());
            jo.addProperty("quantity", goods.getQuantity());
            jo.addProperty("goods_id", goods.getGoods_id());
            jo.addProperty("add_price", goods.getSale_price_in_package());
            jo.addProperty("goods_name", goods.getGoodsName());
            jo.addProperty("package_id_parent", goods.getPackageGroupId());
            jo.addProperty("remakeStr", goods.getSpecStr());
            // When getGoodsSpecList is null, Gson produces the text "null". It is stored as a JSON
            // string rather than a JSON null, so readers pass the isJsonNull check and parse that
            // text back to a null list.
            jo.addProperty("goodsSpecList",new Gson().toJson(goods.getGoodsSpecList()));
            jsonArray.add(jo);
        }

        return jsonArray.toString();
    }

    /**
     * Decodes the JSON written by getPackDetailList back into PackageGoods, using only the stored
     * text and no catalog data. Gson returns null for a null or empty string; that case, like an
     * empty array, yields an empty list. Each object must contain add_price, Number, quantity,
     * goods_name, goods_id, package_id_parent, SpecPrice, remakeStr and goodsSpecList. Of these,
     * only remakeStr and goodsSpecList may hold JSON null. The Id key that the writer stores is
     * not read back here.
     */
    private List<PackageGoods> convert2PackDetail(String packDetailList) {
        LogUtil.D("jsonstr: "+ packDetailList);
        List<PackageGoods> list = new ArrayList<>();
        Gson gson = new Gson();
        JsonArray ja = gson.fromJson(packDetailList, JsonArray.class);
        if (ja != null && ja.size() != 0) {
            JsonObject jo;
            for (int i = 0; i < ja.size(); i++) {
                jo = ja.get(i).getAsJsonObject();
                PackageGoods goods = new PackageGoods();
                goods.setSale_price_in_package(jo.get("add_price").getAsDouble());
                goods.setHad_choose(jo.get("Number").getAsDouble());
                goods.setQuantity(jo.get("quantity").getAsDouble());
                goods.setGoodsName(jo.get("goods_name").getAsString());
                goods.setGoods_id(jo.get("goods_id").getAsInt());
                goods.setPackageGroupId(jo.get("package_id_parent").getAsInt());
                // The spec list starts as null and is replaced only when the stored value is not
                // JSON null. A stored text "null" also parses back to null.
                goods.setGoodsSpecList(null);
                goods.setSpecPrice(jo.get("SpecPrice").getAsDouble());
                if (!jo.get("remakeStr").isJsonNull()) {
                    goods.setSpecStr(jo.get("remakeStr").getAsString());
                }
                if (!jo.get("goodsSpecList").isJsonNull()) {
                    // goodsSpecList holds a JSON document inside a JSON string, so it is read with
                    // getAsString and parsed again into a List<GoodsSpec> through a TypeToken.
                    goods.setGoodsSpecList(new Gson().fromJson(jo.get("goodsSpecList").getAsString(), new TypeToken<List<GoodsSpec>>(){}.getType()));
                }
                list.add(goods);
            }
        }
        return list;
    }

    /**
     * Joins the ids of the non-null specs with commas, so specs 3, null and 7 give "3,7". A null
     * or empty list, or one holding only nulls, gives an empty string.
     */
    private String getSpecList(List<GoodsSpec> goodsSpecList){
        if(goodsSpecList != null && !goodsSpecList.isEmpty()){
            StringBuilder specStr = new StringBuilder();
            for (GoodsSpec item:goodsSpecList) {
                if(item == null){
                    continue;
                }
                if(specStr.length() > 0){
                    specStr.append(",");
                }
                specStr.append(item.getId());
            }
            return specStr.toString();
        }
        return "";
    }

    /**
     * Reverses the List overload: it splits on commas and fetches each GoodsSpec by id from
     * CashierFunc, so "3,7" makes two lookups. A string that BaseUtil.isNull accepts gives an
     * empty list. Every piece must parse as an int, and each lookup result is added as returned.
     */
    private List<GoodsSpec> getSpecList(String goodsSpecList){
        List<GoodsSpec> specList = new ArrayList<>();
        if(BaseUtil.isNull(goodsSpecList)){
            return specList;
        }
        String[] specIds = goodsSpecList.split(",");
            for (String id : specIds) {
                GoodsSpec spec = CashierFunc.newInstance().getSpecByID(Integer.parseInt(id));
                specList.add(spec);
            }
        return specList;
    }

    /**
     * 查询所有数据
     */
    public List<HaveChooseItem> selectAllData() { //不包含筛选
        // Loads every row in the table and rebuilds each one by looking its goods or package up
        // again in the catalog. The current menu from ProductWraper.getMenu is fetched once for
        // the whole pass and drives pricing. With a menu, prices come from the menu entry for that
        // goods; without one, the prices saved in the row are used. The finally block closes the
        // cursor even when a lookup throws.
        List<HaveChooseItem> list = new ArrayList<HaveChooseItem>();
        DishMenu menu=ProductWraper.getMenu();
        Cursor cr = null;
        try {
            cr = mDb.rawQuery(
                    "select *  from pos_have_choose_item_shelves", new String[]{});
            if (cr != null) {
                // Walks the cursor from the first row until isAfterLast. On an empty result
                // moveToFirst fails and isAfterLast is already true, so the body never runs and an
                // empty list is returned.
                for (cr.moveToFirst(); !cr.isAfterLast(); cr.moveToNext()) {
                    HaveChooseItem obj = new HaveChooseItem();
                    obj.setId(cr.getLong(cr.getColumnIndexOrThrow("id")));
                    // table_id is read as a string and parsed with Integer.valueOf, so the stored
                    // value must be a plain integer.
                    obj.setTable_id(Integer.valueOf(cr.getString(cr.getColumnIndexOrThrow("table_id"))));
                    obj.setPutNumber(cr.getString(cr.getColumnIndexOrThrow("bill_code")));
                    obj.setBuyGiveGoods(cr.getInt(cr.getColumnIndexOrThrow("isBuyGiveGoods"))==1);
                    int goodsID=cr.getInt(cr.getColumnIndexOrThrow("good_id"));
                    int isPack=cr.getInt(cr.getColumnIndexOrThrow("isPackage"));
                    int packageCode = cr.getInt(cr.getColumnIndexOrThrow("packageId"));
                    boolean isMoneyCode=false;
                    boolean isMoneyGoods = false;
                    boolean isWeightCode=false;
                    double vip1=0,vip2=0,vip3=0,vip4=0,vip5=0;
                    // Each flag and member price is read inside a try block. getColumnIndexOrThrow
                    // throws when a column is absent; the catch logs it and keeps the default of
                    // false or 0, so rows from a table without these columns still load.
                    try{
                        isMoneyCode=cr.getInt(cr.getColumnIndexOrThrow("isMoneyCode"))==1;
                    }catch(Exception e){
                        LogUtil.E("金额码取值错误:"+e.getMessage());
                    }
                    try{
                        isMoneyGoods = cr.getInt(cr.getColumnIndexOrThrow("isMoney")) == 1;
                    }catch(Exception e) {
                        LogUtil.E("总价商品取值错误:" + e.getMessage());
                    }
                    try{
                        isWeightCode = cr.getInt(cr.getColumnIndexOrThrow("isWeightCode")) == 1;
                    }catch(Exception e){
                        LogUtil.E(" 称重码取值错误:"+e.getMessage());
                    }
                    try{
                        vip1=cr.getDouble(cr.getColumnIndexOrThrow("vip1"));
                    }catch(Exception e){
                        LogUtil.E(" vip1取值错误:"+e.getMessage());
                    }
                    // vip2 to vip5 share one try block, so one missing column stops the rest. If
                    // vip3 were absent, vip2 keeps its value while vip3, vip4 and vip5 stay 0.
                    try{
                        vip2=cr.getDouble(cr.getColumnIndexOrThrow("vip2"));
                        vip3=cr.getDouble(cr.getColumnIndexOrThrow("vip3"));
                        vip4=cr.getDouble(cr.getColumnIndexOrThrow("vip4"));
                        vip5=cr.getDouble(cr.getColumnIndexOrThrow("vip5"));
                    }catch(Exception e){
                        LogUtil.E(" vip2取值错误:"+e.getMessage());
                    }
                    obj.setgood_id(goodsID);
                    // isPackage 0 marks a single goods. Any other value is handled as a package
                    // identified by the packageId column.
                    if(isPack==0){
                        //单品
                        Goods goods= CashierFunc.newInstance().selectGoodsByID("" + goodsID);
                        // When the catalog lookup returns null, selectNoCodeGoodsByID is asked for
                        // the same id, and the result gets the trimmed goodName and the realPrice
                        // saved in the row.
                        if (goods == null) {
                            goods = CashierFunc.newInstance().selectNoCodeGoodsByID("" + goodsID);
                            goods.setGoods_name(cr.getString(cr.getColumnIndexOrThrow("goodName")).trim());
                            goods.setSale_price(cr.getDouble(cr.getColumnIndexOrThrow("realPrice")));
                        }
                        String saleModel = "";
                        // A null saleModel column becomes an empty string here, whereas
                        // selectInfoByPCode passes the null through.
                        if (cr.getString(cr.getColumnIndexOrThrow("saleModel")) != null) {
                            saleModel = cr.getString(cr.getColumnIndexOrThrow("saleModel"));
                        }
                        goods.setSaleModel(saleModel);
                        // Weight-code and money-code lines always take goodsPrice and vip1 to vip5
                        // from the row. Other lines with a current menu take goodsPrice from the
                        // row and member prices from the menu entry. When that menu has no entry
                        // for the goods id, they keep the catalog prices unchanged. With no menu
                        // at all, the row prices are used.
                        if(!isWeightCode && !isMoneyCode) {
                            if (menu != null) {
                                MenuGoods menuGoods = CashierFunc.newInstance().getMenusGoodsByGoodsId(menu.getId(), goods.getId());
                                if (menuGoods != null) {
                                    goods.setSale_price(cr.getDouble(cr.getColumnIndexOrThrow("goodsPrice")));
                                    goods.setMem_price(menuGoods.getVipPrice());
                                    goods.setMem_price2(menuGoods.getVipPrice2());
                                    goods.setMem_price3(menuGoods.getVipPrice3());
                                    goods.setMem_price4(menuGoods.getVipPrice4());
                                    goods.setMem_price5(menuGoods.getVipPrice5());
                                }
                            } else {
                                goods.setSale_price(cr.getDouble(cr.getColumnIndexOrThrow("goodsPrice")));
                                goods.setMem_price(vip1);
                                goods.setMem_price2(vip2);
                                goods.setMem_price3(vip3);
                                goods.setMem_price4(vip4);
                                goods.setMem_price5(vip5);

                            }
                        }else{
                            goods.setSale_price(cr.getDouble(cr.getColumnIndexOrThrow("goodsPrice")));
                            goods.setMem_price(vip1);
                            goods.setMem_price2(vip2);
                            goods.setMem_price3(vip3);
                            goods.setMem_price4(vip4);
                            goods.setMem_price5(vip5);
                        }

                        //查找商品的单位
                        if ("0".equals(goods.getGoods_unit_id())) {
                            if(!FlavorUtil.isHSJ()) {
                                goods.setGoodsUnitName("份");
                            }
                        } else {
                            GoodsUnit unit = CashierFunc.newInstance().getGoodsUnitById(
                                    goods.getGoods_unit_id());
                            if (unit != null) {
                                goods.setGoodsUnitName(unit.getGoods_unit_name());
                            } else {
                                goods.setGoodsUnitName("份");	//查不到就直接写死
                            }
                        }
                        // Under HSJ the row's standard name, bar code and trimmed name override
                        // the catalog values. A non-empty stored bar code replaces the catalog
                        // one. Any stored name that differs from the catalog name replaces it,
                        // even an empty one. goodName must not be null here, because trim is
                        // called on it.
                        if (FlavorUtil.isHSJ()){
                            goods.setStandardName(cr.getString(cr.getColumnIndexOrThrow("standardName")));
                            String curName  = cr.getString(cr.getColumnIndexOrThrow("goodName")).trim();
                            String barCode = cr.getString(cr.getColumnIndexOrThrow("bar_code"));
                            if (!TextUtils.isEmpty(barCode)){
                                goods.setBar_code(barCode);
                            }
                            if (!curName.equals(goods.getGoods_name()) || TextUtils.isEmpty(curName)){
                                goods.setGoods_name(curName);
                            }
                        }

                        obj.setGoods(goods);
                    }else{
                        // Packages are rebuilt from the package record for packageId through
                        // BaseUtil.package2Goods. If the menu has an entry for that goods id, sale
                        // and member prices all come from the menu; otherwise the package's own
                        // prices stay. The unit name is always 份.
                        Goods goods= BaseUtil.package2Goods(CashierFunc.newInstance().getPackageById(packageCode));
                        String saleModel = "";
                        if (cr.getString(cr.getColumnIndexOrThrow("saleModel")) != null) {
                            saleModel = cr.getString(cr.getColumnIndexOrThrow("saleModel"));
                        }
                        goods.setSaleModel(saleModel);
                        if(menu != null){
                            MenuGoods menuGoods = CashierFunc.newInstance().getMenusGoodsByGoodsId(menu.getId(),goods.getId());
                            if (menuGoods != null) {
                                goods.setSale_price(menuGoods.getSalePrice());
                                goods.setMem_price(menuGoods.getVipPrice());
                                goods.setMem_price2(menuGoods.getVipPrice2());
                                goods.setMem_price3(menuGoods.getVipPrice3());
                                goods.setMem_price4(menuGoods.getVipPrice4());
                                goods.setMem_price5(menuGoods.getVipPrice5());
                            }
                        }
                        goods.setGoodsUnitName("份");
                        obj.setGoods(goods);
                        // Details come from packDetailList, which merges the package's current
                        // groups with the choices saved in detailLocalCode. consHCar, by contrast,
                        // decodes the stored JSON alone.
                        obj.setPackDetailList(packDetailList(packageCode,cr.getString(cr.getColumnIndexOrThrow("detailLocalCode"))));
                    }
                    //其余相关
                    obj.setDicount(cr.getDouble(cr.getColumnIndexOrThrow("dicount")));
                    obj.setManualPrice(cr.getDouble(cr.getColumnIndexOrThrow("changedPrice")));
                    obj.setRealPrice(cr.getDouble(cr.getColumnIndexOrThrow("realPrice")));
                    obj.setRemarksStr(cr.getString(cr.getColumnIndexOrThrow("remarksStr")));
                    obj.setGood_spec(cr.getString(cr.getColumnIndexOrThrow("goods_pec")));
                    obj.setIsPackage(isPack);
                    obj.setPackageCode(cr.getString(cr.getColumnIndexOrThrow("packageCode")));
                    obj.setPackageId(packageCode);
                    obj.setPackageName(cr.getString(cr.getColumnIndexOrThrow("packageName")));
                    obj.setAmount(cr.getDouble(cr.getColumnIndexOrThrow("amount")));
                    obj.setGive_amount(cr.getDouble(cr.getColumnIndexOrThrow("give_amount")));
                    obj.setIsGive(cr.getInt(cr.getColumnIndexOrThrow("editabele")));
                    obj.setOlOrderId(cr.getInt(cr.getColumnIndexOrThrow("editableWODelete")));
                    obj.setGiveReason(cr.getString(cr.getColumnIndexOrThrow("giveReason")));
                    obj.setFullAndGivePrice(cr.getDouble(cr.getColumnIndexOrThrow("fullAndGivePrice")));
                    obj.setMuchBuyPosition(cr.getInt(cr.getColumnIndexOrThrow("muchBuyPosition")));
                    obj.setGoodsStatus(cr.getInt(cr.getColumnIndexOrThrow("goodsStatus")));
                    obj.setPackageDetailAddPrice(cr.getDouble(cr.getColumnIndexOrThrow("packageDetailAddPrice")));
                    obj.setDetailLocalCode(cr.getString(cr.getColumnIndexOrThrow("detailLocalCode")));
                    obj.setGoodsSpecList(getSpecList(cr.getString(cr.getColumnIndexOrThrow("goodsSpecList"))));
                    obj.setSpec_price(cr.getDouble(cr.getColumnIndexOrThrow("specPrice")));
                    obj.setCat_id(cr.getString(cr.getColumnIndexOrThrow("cat_id")));
                    obj.setSupplierId(cr.getString(cr.getColumnIndexOrThrow("supplierId")));
                    obj.setBrandID(cr.getString(cr.getColumnIndexOrThrow("brandID")));
                    obj.setMoneyCode(isMoneyCode);
                    obj.setWeightCode(isWeightCode);
                    obj.setMoneyGoods(isMoneyGoods);
                    obj.setDscType(cr.getString(cr.getColumnIndexOrThrow("dscType")));
                    obj.setOddEvenPrice(cr.getDouble(cr.getColumnIndexOrThrow("oddeven_amt")));
                    obj.setWeightPrice(cr.getDouble(cr.getColumnIndexOrThrow("weightPrice")));
                    obj.setSaleModel(cr.getString(cr.getColumnIndexOrThrow("sale_model")));
                    obj.setPluGoods("1".equals(cr.getString(cr.getColumnIndexOrThrow("isPluGoods"))));
                    obj.setPluCode(cr.getString(cr.getColumnIndexOrThrow("pluCode")));
                    obj.setOrgTotalAmt(cr.getDouble(cr.getColumnIndexOrThrow("org_total_amt")));
                    obj.setMakeTime(cr.getString(cr.getColumnIndexOrThrow("makeTime")));
                    // Under HSJ the original pay amount is recalculated rather than read. Money
                    // goods take the stored org_amt. Sale model "1" takes weightPrice minus
                    // dscPrice. All other lines take amount times realPrice minus dscPrice, with
                    // the subtraction at scale 8. For example, amount 2, realPrice 3.5 and
                    // dscPrice 1 give 7 minus 1, so 6.
                    if(FlavorUtil.isHSJ()) {
                        obj.setWeightTotal(cr.getDouble(cr.getColumnIndexOrThrow("weightTotal")));
                        double dscPrice = cr.getDouble(cr.getColumnIndexOrThrow("dscPrice"));
                        obj.setDpSalePrice(cr.getDouble(cr.getColumnIndexOrThrow("dpSalePrice")));
                        obj.setDscPrice(dscPrice);
                        if(isMoneyGoods) {
                            obj.setOrgPayAmt(cr.getDouble(cr.getColumnIndexOrThrow("org_amt")));
                        }else if("1".equals(obj.getSaleModel())){
                            obj.setOrgPayAmt(MathUtils.subtract(obj.getWeightPrice(),dscPrice,8));
                        }else{
                            obj.setOrgPayAmt(MathUtils.subtract(MathUtils.refinedCaculationMulti(obj.getAmount(), obj.getRealPrice()),dscPrice,8));
                        }
                    }else{
                        // Outside HSJ the stored org_amt is used unchanged, and the goods bar code
                        // becomes the item's original code, so this line needs a Goods set by one
                        // of the branches above.
                        obj.setOrgPayAmt(cr.getDouble(cr.getColumnIndexOrThrow("org_amt")));
                        obj.setOriginalCode(obj.getGoods().getBar_code());//原始编码
                    }
                    list.add(obj);
                }
            }
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        return list;
    }

    /**
     * Loads the rows of one bill, matched on bill_code, and rebuilds them much as selectAllData
     * does. Here the caller chooses the menu: isMenu turns menu pricing on and menuID names the
     * menu to look goods up in. Unlike selectAllData, this method does not read isMoney,
     * oddeven_amt, pluCode or org_total_amt, so those fields keep the defaults of a new
     * HaveChooseItem.
     */
    public List<HaveChooseItem> selectInfoByPCode(String code,boolean isMenu,int menuID) {
        List<HaveChooseItem> list = new ArrayList<HaveChooseItem>();
        Cursor cr = null;
        try {
            cr = mDb
                    .rawQuery(
                            "select *  from pos_have_choose_item_shelves where bill_code=? ",
                            new String[] { code });
            if (cr != null) {
                // One CashierFunc instance serves most of the catalog lookups in the loop.
                CashierFunc func = CashierFunc.newInstance();
                for (cr.moveToFirst(); !cr.isAfterLast(); cr.moveToNext()) {
                    HaveChooseItem obj = new HaveChooseItem();
                    obj.setId(cr.getLong(cr.getColumnIndexOrThrow("id")));
                    obj.setTable_id(Integer.valueOf(cr.getString(cr.getColumnIndexOrThrow("table_id"))));
                    obj.setPutNumber(cr.getString(cr.getColumnIndexOrThrow("bill_code")));
                    obj.setBuyGiveGoods(cr.getInt(cr.getColumnIndexOrThrow("isBuyGiveGoods"))==1);
                    int goodsID=cr.getInt(cr.getColumnIndexOrThrow("good_id"));
                    int isPack=cr.getInt(cr.getColumnIndexOrThrow("isPackage"));
                    int packageCode = cr.getInt(cr.getColumnIndexOrThrow("packageId"));
                    boolean isMoneyCode=false;
                    boolean isWeightCode=false;
                    double vip1=0,vip2=0,vip3=0,vip4=0,vip5=0;
                    // Each flag and each member price has its own try block here, so a single
                    // missing vip column leaves only that one price at 0.
                    try{
                        isMoneyCode=cr.getInt(cr.getColumnIndexOrThrow("isMoneyCode"))==1;
                    }catch(Exception e){
                        LogUtil.E("金额码取值错误:"+e.getMessage());
                    }
                    try{
                        isWeightCode = cr.getInt(cr.getColumnIndexOrThrow("isWeightCode")) == 1;
                    }catch(Exception e){
                        LogUtil.E(" 称重码取值错误:"+e.getMessage());
                    }

                    try{
                        vip1=cr.getDouble(cr.getColumnIndexOrThrow("vip1"));
                    }catch(Exception e){
                        LogUtil.E(" vip1取值错误:"+e.getMessage());
                    }
                    try{
                        vip2=cr.getDouble(cr.getColumnIndexOrThrow("vip2"));
                    }catch(Exception e){
                        LogUtil.E(" vip2取值错误:"+e.getMessage());
                    }
                    try{
                        vip3=cr.getDouble(cr.getColumnIndexOrThrow("vip3"));
                    }catch(Exception e){
                        LogUtil.E(" vip3取值错误:"+e.getMessage());
                    }
                    try{
                        vip4=cr.getDouble(cr.getColumnIndexOrThrow("vip4"));
                    }catch(Exception e){
                        LogUtil.E(" vip4取值错误:"+e.getMessage());
                    }
                    try{
                        vip5=cr.getDouble(cr.getColumnIndexOrThrow("vip5"));
                    }catch(Exception e){
                        LogUtil.E(" vip5取值错误:"+e.getMessage());
                    }
                    obj.setgood_id(goodsID);
                    if(isPack==0){
                        //单品
                        Goods goods= func.selectGoodsByID("" + goodsID);
                        if(goods == null){//商品属于已删除的三无商品，重新生成缺失的信息
                            goods = CashierFunc.newInstance().selectNoCodeGoodsByID("" + goodsID);
                            goods.setGoods_name(cr.getString(cr.getColumnIndexOrThrow("goodName")).trim());
                            goods.setSale_price(cr.getDouble(cr.getColumnIndexOrThrow("realPrice")));
                        }
                        // The Goods sale model is copied as stored, so a null column stays null
                        // rather than becoming an empty string.
                        goods.setSaleModel(cr.getString(cr.getColumnIndexOrThrow("saleModel")));
                        // Same pricing rule as selectAllData, with isMenu and menuID standing in
                        // for the current menu.
                        if(!isWeightCode && !isMoneyCode) {
                            if (isMenu) {
                                MenuGoods menuGoods = func.getMenusGoodsByGoodsId(menuID, goods.getId());
                                if (menuGoods != null) {
                                    goods.setSale_price(cr.getDouble(cr.getColumnIndexOrThrow("goodsPrice")));
                                    goods.setMem_price(menuGoods.getVipPrice());
                                    goods.setMem_price2(menuGoods.getVipPrice2());
                                    goods.setMem_price3(menuGoods.getVipPrice3());
                                    goods.setMem_price4(menuGoods.getVipPrice4());
                                    goods.setMem_price5(menuGoods.getVipPrice5());
                                }
                            } else {
                                goods.setSale_price(cr.getDouble(cr.getColumnIndexOrThrow("goodsPrice")));
                                goods.setMem_price(vip1);
                                goods.setMem_price2(vip2);
                                goods.setMem_price3(vip3);
                                goods.setMem_price4(vip4);
                                goods.setMem_price5(vip5);
                            }

                        }else{
                            goods.setSale_price(cr.getDouble(cr.getColumnIndexOrThrow("goodsPrice")));
                            goods.setMem_price(vip1);
                            goods.setMem_price2(vip2);
                            goods.setMem_price3(vip3);
                            goods.setMem_price4(vip4);
                            goods.setMem_price5(vip5);
                        }

                        //查找商品的单位
                        if ("0".equals(goods.getGoods_unit_id())) {
                            goods.setGoodsUnitName("份");
                        } else {
                            GoodsUnit unit = func.getGoodsUnitById(goods.getGoods_unit_id());
                            if (unit != null) {
                                goods.setGoodsUnitName(unit.getGoods_unit_name());
                            } else {
                                goods.setGoodsUnitName("份");	//查不到就直接写死
                            }
                        }
                        if (FlavorUtil.isHSJ()){
                            goods.setStandardName(cr.getString(cr.getColumnIndexOrThrow("standardName")));
                            String curName  = cr.getString(cr.getColumnIndexOrThrow("goodName")).trim();
                            String barCode = cr.getString(cr.getColumnIndexOrThrow("bar_code"));
                            if (!TextUtils.isEmpty(barCode)){
                                goods.setBar_code(barCode);
                            }
                            if (!curName.equals(goods.getGoods_name()) || TextUtils.isEmpty(curName)){
                                goods.setGoods_name(curName);
                            }
                        }
                        obj.setGoods(goods);
                    }else{
                        //套装
                        Goods goods= BaseUtil.package2Goods(func.getPackageById(packageCode));
                        // Package pricing follows the menu only when isMenu is set and the menu
                        // has an entry for the package's goods id. The saleModel column is not
                        // applied to packages in this method.
                        if(isMenu){
                            MenuGoods menuGoods = func.getMenusGoodsByGoodsId(menuID,goods.getId());
                            if (menuGoods != null) {
                                goods.setSale_price(menuGoods.getSalePrice());
                                goods.setMem_price(menuGoods.getVipPrice());
                                goods.setMem_price2(menuGoods.getVipPrice2());
                                goods.setMem_price3(menuGoods.getVipPrice3());
                                goods.setMem_price4(menuGoods.getVipPrice4());
                                goods.setMem_price5(menuGoods.getVipPrice5());
                            }
                        }
                        goods.setGoodsUnitName("份");
                        obj.setGoods(goods);
                        obj.setPackDetailList(packDetailList(packageCode,cr.getString(cr.getColumnIndexOrThrow("detailLocalCode"))));
                    }
                    //其余相关
                    obj.setDicount(cr.getDouble(cr.getColumnIndexOrThrow("dicount")));
                    obj.setManualPrice(cr.getDouble(cr.getColumnIndexOrThrow("changedPrice")));
                    obj.setRealPrice(cr.getDouble(cr.getColumnIndexOrThrow("realPrice")));
                    obj.setRemarksStr(cr.getString(cr.getColumnIndexOrThrow("remarksStr")));
                    obj.setGood_spec(cr.getString(cr.getColumnIndexOrThrow("goods_pec")));
                    obj.setIsPackage(isPack);
                    obj.setPackageCode(cr.getString(cr.getColumnIndexOrThrow("packageCode")));
                    obj.setPackageId(packageCode);
                    obj.setPackageName(cr.getString(cr.getColumnIndexOrThrow("packageName")));
                    obj.setAmount(cr.getDouble(cr.getColumnIndexOrThrow("amount")));
                    obj.setGive_amount(cr.getDouble(cr.getColumnIndexOrThrow("give_amount")));
                    obj.setIsGive(cr.getInt(cr.getColumnIndexOrThrow("editabele")));
                    obj.setOlOrderId(cr.getInt(cr.getColumnIndexOrThrow("editableWODelete")));
                    obj.setGiveReason(cr.getString(cr.getColumnIndexOrThrow("giveReason")));
                    obj.setFullAndGivePrice(cr.getDouble(cr.getColumnIndexOrThrow("fullAndGivePrice")));
                    obj.setMuchBuyPosition(cr.getInt(cr.getColumnIndexOrThrow("muchBuyPosition")));
                    obj.setGoodsStatus(cr.getInt(cr.getColumnIndexOrThrow("goodsStatus")));
                    obj.setPackageDetailAddPrice(cr.getDouble(cr.getColumnIndexOrThrow("packageDetailAddPrice")));
                    obj.setDetailLocalCode(cr.getString(cr.getColumnIndexOrThrow("detailLocalCode")));
                    obj.setGoodsSpecList(getSpecList(cr.getString(cr.getColumnIndexOrThrow("goodsSpecList"))));
                    obj.setSpec_price(cr.getDouble(cr.getColumnIndexOrThrow("specPrice")));
                    obj.setCat_id(cr.getString(cr.getColumnIndexOrThrow("cat_id")));
                    obj.setSupplierId(cr.getString(cr.getColumnIndexOrThrow("supplierId")));
                    obj.setBrandID(cr.getString(cr.getColumnIndexOrThrow("brandID")));
                    obj.setMoneyCode(isMoneyCode);
                    obj.setWeightCode(isWeightCode);
                    obj.setDscType(cr.getString(cr.getColumnIndexOrThrow("dscType")));
                    obj.setWeightPrice(cr.getDouble(cr.getColumnIndexOrThrow("weightPrice")));
                    obj.setSaleModel(cr.getString(cr.getColumnIndexOrThrow("sale_model")));
                    obj.setPluGoods("1".equals(cr.getString(cr.getColumnIndexOrThrow("isPluGoods"))));
                    obj.setMakeTime(cr.getString(cr.getColumnIndexOrThrow("makeTime")));
                   // Under HSJ the original pay amount is amount times realPrice with no discount
                   // subtracted; amount 3 and realPrice 2.5 give 7.5. Other flavors use the stored
                   // org_amt.
                   if(FlavorUtil.isHSJ()){
                       obj.setOrgPayAmt(MathUtils.refinedCaculationMulti(obj.getAmount(),obj.getRealPrice()));
                   }else{
                       obj.setOrgPayAmt(cr.getDouble(cr.getColumnIndexOrThrow("org_amt")));
                   }


                    list.add(obj);
                }
            }
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        return list;
    }

    /**
     * Returns the distinct non-zero values of editableWODelete, the column insertAData fills from
     * getOlOrderId, for the lines of one table and puzzles_code. Zero is skipped, so lines without
     * such an id add nothing. The query has no ORDER BY, so the order of the list is not fixed.
     */
    public List<Integer> findOrderIdList(int tableId, String saleBillCode) {
        Cursor cr = null;
        List<Integer> list = new ArrayList<>();
        try {
            cr = mDb.rawQuery("select distinct editableWODelete from pos_have_choose_item_shelves" +
                    " where table_id = ? and puzzles_code = ?", new String[]{String.valueOf(tableId), saleBillCode});

            if (cr != null) {
                for (cr.moveToFirst(); !cr.isAfterLast(); cr.moveToNext()) {

                    int olOrderId = cr.getInt(0);
                    if (olOrderId != 0)
                        list.add(olOrderId);
                }
            }
        }
        finally {
            if (cr != null)
                cr.close();
        }
        return list;
    }

    /**
     * Loads the lines of one table and puzzles_code through consHCar, so prices come from the
     * stored row and no menu is used. After each add, HaveChooseItemUtil.addPackageDetail receives
     * the list and the index of the line just added. That index is list.size() minus 1, computed
     * right after the add.
     */
    public List<HaveChooseItem> findDataByTableIdAndSaleCode(String tableId,String saleCode){
        Cursor cr = null;
        List<HaveChooseItem> list = new ArrayList<>();
        try{
            cr = mDb.rawQuery("select *  from pos_have_choose_item_shelves where table_id = ? and puzzles_code = ?",new String[]{tableId,saleCode});
            if (cr != null) {
                for (cr.moveToFirst(); !cr.isAfterLast(); cr.moveToNext()) {
                    HaveChooseItem obj = consHCar(cr);
                    list.add(obj);
                    HaveChooseItemUtil.addPackageDetail(list, obj, list.size() - 1);
                }
            }
        }finally {
            if(cr != null){
                cr.close();
            }
        }
        return list;
    }

    /**
     * Same as findDataByTableIdAndSaleCode, but covers every puzzles_code on the table.
     */
    public List<HaveChooseItem>  findDataByTableId(String tableId) {
        Cursor cr = null;
        List<HaveChooseItem> list = new ArrayList<>();
        try{
            cr = mDb.rawQuery("select * from pos_have_choose_item_shelves where table_id = ?",new String[]{tableId});
            if(cr != null){
                for (cr.moveToFirst();!cr.isAfterLast(); cr.moveToNext()){
                    HaveChooseItem hc = consHCar(cr);
                    list.add(hc);
                    HaveChooseItemUtil.addPackageDetail(list, hc, list.size() - 1);
                }
            }
        }finally {
            if(cr != null){
                cr.close();
            }
        }
        return list;
    }

    /**
     * Returns the amount of the row with this id, or 0 when none exists. The loop keeps
     * overwriting the result, so if several rows matched, the last one read would win.
     */
    public double findAmountById(long id) {
        Cursor cr = null;
        double result = 0;
        try{
            cr = mDb.rawQuery("select amount from pos_have_choose_item_shelves where id = ?",new String[]{String.valueOf(id)});
            if(cr != null){
                for (cr.moveToFirst();!cr.isAfterLast(); cr.moveToNext()){
                    result = cr.getDouble(0);
                }
            }
        }finally {
            if(cr != null){
                cr.close();
            }
        }
        return result;
    }

    /**
     * Returns true when at least one line is stored for the table; a null cursor counts as none.
     * getCount is evaluated before the finally block closes the cursor, because a return value is
     * computed before finally runs.
     */
    public boolean existGoods(String tableId) {
        Cursor cr = null;
        try{
            cr = mDb.rawQuery("select id from pos_have_choose_item_shelves where table_id = ?",new String[]{tableId});
            if(cr == null){
                return false;
            }

            return cr.getCount() > 0;
        }finally {
            if(cr != null){
                cr.close();
            }
        }
    }

    /**
     * Same existence check, keyed on row_id, which insertAData fills from getOlRowId.
     */
    public boolean existRowId(int rowId) {
        Cursor cr = null;
        try{
            cr = mDb.rawQuery("select id from pos_have_choose_item_shelves where row_id = ?",new String[]{String.valueOf(rowId)});
            if(cr == null){
                return false;
            }

            return cr.getCount() > 0;
        }finally {
            if(cr != null){
                cr.close();
            }
        }
    }

    public void delByTableId(int tableId){ //删除对应桌号的商品
        // execSQL returns no count, so callers cannot tell how many lines were removed. Lines of
        // every bill_code and puzzles_code on the table are affected.
        mDb.execSQL("delete from pos_have_choose_item_shelves where table_id =?",new String[]{String.valueOf(tableId)});
    }

    /**
     * Deletes one line by the id column, the value the read methods put into setId.
     */
    public void delById(long id){
        mDb.execSQL("delete from pos_have_choose_item_shelves where id =?",new String[]{String.valueOf(id)});
    }

    /**
     * Narrower than delByTableId: only lines whose table and puzzles_code both match are removed.
     */
    public void delByTableIdAndSaleCode(int tableId,String saleCode) {
        mDb.execSQL("delete from pos_have_choose_item_shelves where table_id =? and puzzles_code = ?",new String[]{String.valueOf(tableId),saleCode});
    }

    /**
     * Builds one HaveChooseItem from the cursor's current row without moving the cursor. Unlike
     * selectAllData it applies no menu: the saved goodsPrice and vip1 to vip5 always become the
     * Goods prices, for single goods and packages alike. It reads columns the select methods skip,
     * such as puzzles_code, id_dpatch_join, row_id, favor_amt and refund_parent_id. It does not
     * read isMoney, weightPrice, sale_model, weightTotal, dscPrice or dpSalePrice.
     */
    private HaveChooseItem consHCar(Cursor cr) {
        HaveChooseItem obj = new HaveChooseItem();
        obj.setPluGoods("1".equals(cr.getString(cr.getColumnIndexOrThrow("isPluGoods"))));
        obj.setPluCode(cr.getString(cr.getColumnIndexOrThrow("pluCode")));
        obj.setId(cr.getLong(cr.getColumnIndexOrThrow("id")));
        obj.setTable_id(Integer.valueOf(cr.getString(cr.getColumnIndexOrThrow("table_id"))));
        obj.setPutNumber(cr.getString(cr.getColumnIndexOrThrow("bill_code")));
        obj.setBuyGiveGoods(cr.getInt(cr.getColumnIndexOrThrow("isBuyGiveGoods"))==1);
        int goodsID=cr.getInt(cr.getColumnIndexOrThrow("good_id"));
        int isPack=cr.getInt(cr.getColumnIndexOrThrow("isPackage"));
        int packageCode = cr.getInt(cr.getColumnIndexOrThrow("packageId"));
        obj.setgood_id(goodsID);
        if(isPack==0){
            //单品
            Goods goods= CashierFunc.newInstance().getGoodsByGoodsIdExportIsDelete(goodsID);
            if(goods == null){//商品属于已删除的三无商品，重新生成缺失的信息
                goods = new Goods();
                goods.setId(goodsID);
                goods.setGoods_name(cr.getString(cr.getColumnIndexOrThrow("goodName")));
                goods.setGoods_unit_id("0");
                goods.setCat_id(cr.getString(cr.getColumnIndexOrThrow("cat_id")));
            }
            // These lines overwrite whatever the catalog had, so the saved price, name and member
            // prices always win, including for a freshly built Goods.
            goods.setSale_price(cr.getDouble(cr.getColumnIndexOrThrow("goodsPrice")));
            goods.setGoods_name(cr.getString(cr.getColumnIndexOrThrow("goodName")));
            goods.setMem_price(cr.getDouble(cr.getColumnIndexOrThrow("vip1")));
            goods.setMem_price2(cr.getDouble(cr.getColumnIndexOrThrow("vip2")));
            goods.setMem_price3(cr.getDouble(cr.getColumnIndexOrThrow("vip3")));
            goods.setMem_price4(cr.getDouble(cr.getColumnIndexOrThrow("vip4")));
            goods.setMem_price5(cr.getDouble(cr.getColumnIndexOrThrow("vip5")));
            goods.setSaleModel(cr.getString(cr.getColumnIndexOrThrow("saleModel")));

            //查找商品的单位
            if ("0".equals(goods.getGoods_unit_id())) {
                goods.setGoodsUnitName("份");
            } else {
                GoodsUnit unit= CashierFunc.newInstance().getGoodsUnitById(goods.getGoods_unit_id());
                if(unit != null) {
                    goods.setGoodsUnitName(unit.getGoods_unit_name());
                }else{
                    goods.setGoodsUnitName("份");	//查不到就直接写死
                }
            }
            if (FlavorUtil.isHSJ()){
                goods.setStandardName(cr.getString(cr.getColumnIndexOrThrow("standardName")));

                // goodName was already copied above, so under HSJ this step only changes the name
                // when trimming removes surrounding spaces. The column must not be null here.
                String curName  = cr.getString(cr.getColumnIndexOrThrow("goodName")).trim();
                //名称有变动时同步更新到名称上面
                if (!curName.equals(goods.getGoods_name()) || TextUtils.isEmpty(curName)){
                    goods.setGoods_name(curName);
                }
            }
            obj.setGoods(goods);
        }else{
            // Package rows take the package from the catalog by packageId, then apply the stored
            // sale and member prices. Details come only from the stored JSON through
            // convert2PackDetail, and the package starts collapsed through setPackExpand(false).
            Goods goods= BaseUtil.package2Goods(CashierFunc.newInstance().getPackageById(packageCode));
            goods.setSale_price(cr.getDouble(cr.getColumnIndexOrThrow("goodsPrice")));
            goods.setMem_price(cr.getDouble(cr.getColumnIndexOrThrow("vip1")));
            goods.setMem_price2(cr.getDouble(cr.getColumnIndexOrThrow("vip2")));
            goods.setMem_price3(cr.getDouble(cr.getColumnIndexOrThrow("vip3")));
            goods.setMem_price4(cr.getDouble(cr.getColumnIndexOrThrow("vip4")));
            goods.setMem_price5(cr.getDouble(cr.getColumnIndexOrThrow("vip5")));
            goods.setGoodsUnitName("份");
            obj.setGoods(goods);
            obj.setPackDetailList(convert2PackDetail(cr.getString(cr.getColumnIndexOrThrow("detailLocalCode"))));
            obj.setPackExpand(false);
        }
        //其余相关
        obj.setDicount(cr.getDouble(cr.getColumnIndexOrThrow("dicount")));
        obj.setManualPrice(cr.getDouble(cr.getColumnIndexOrThrow("changedPrice")));
        obj.setRealPrice(cr.getDouble(cr.getColumnIndexOrThrow("realPrice")));
        obj.setRemarksStr(cr.getString(cr.getColumnIndexOrThrow("remarksStr")));
        obj.setGood_spec(cr.getString(cr.getColumnIndexOrThrow("goods_pec")));
        obj.setIsPackage(isPack);
        obj.setPackageCode(cr.getString(cr.getColumnIndexOrThrow("packageCode")));
        obj.setPackageId(packageCode);
        obj.setPackageName(cr.getString(cr.getColumnIndexOrThrow("packageName")));
        obj.setAmount(cr.getDouble(cr.getColumnIndexOrThrow("amount")));
        obj.setGive_amount(cr.getDouble(cr.getColumnIndexOrThrow("give_amount")));
        obj.setIsGive(cr.getInt(cr.getColumnIndexOrThrow("editabele")));
        obj.setOlOrderId(cr.getInt(cr.getColumnIndexOrThrow("editableWODelete")));
        obj.setGiveReason(cr.getString(cr.getColumnIndexOrThrow("giveReason")));
        obj.setFullAndGivePrice(cr.getDouble(cr.getColumnIndexOrThrow("fullAndGivePrice")));
        obj.setMuchBuyPosition(cr.getInt(cr.getColumnIndexOrThrow("muchBuyPosition")));
        obj.setGoodsStatus(cr.getInt(cr.getColumnIndexOrThrow("goodsStatus")));
        obj.setPackageDetailAddPrice(cr.getDouble(cr.getColumnIndexOrThrow("packageDetailAddPrice")));
        obj.setDetailLocalCode(cr.getString(cr.getColumnIndexOrThrow("detailLocalCode")));
        obj.setGoodsSpecList(getSpecList(cr.getString(cr.getColumnIndexOrThrow("goodsSpecList"))));
        obj.setSpec_price(cr.getDouble(cr.getColumnIndexOrThrow("specPrice")));
        obj.setCat_id(cr.getString(cr.getColumnIndexOrThrow("cat_id")));
        obj.setSupplierId(cr.getString(cr.getColumnIndexOrThrow("supplierId")));
        obj.setBrandID(cr.getString(cr.getColumnIndexOrThrow("brandID")));
        obj.setMakeTime(cr.getString(cr.getColumnIndexOrThrow("makeTime")));
        // Under HSJ the original pay amount is amount times realPrice, as in selectInfoByPCode;
        // other flavors read the stored org_amt.
        if(FlavorUtil.isHSJ()){
            obj.setOrgPayAmt(MathUtils.refinedCaculationMulti(obj.getAmount(),obj.getRealPrice()));
        }else{
            obj.setOrgPayAmt(cr.getDouble(cr.getColumnIndexOrThrow("org_amt")));
        }
        obj.setOrgTotalAmt(cr.getDouble(cr.getColumnIndexOrThrow("org_total_amt")));
        obj.setFavorAmt(cr.getDouble(cr.getColumnIndexOrThrow("favor_amt")));
        obj.setOddEvenPrice(cr.getDouble(cr.getColumnIndexOrThrow("oddeven_amt")));
        obj.setDscType(cr.getString(cr.getColumnIndexOrThrow("dscType")));
        obj.setRefundParentId(cr.getLong(cr.getColumnIndexOrThrow("refund_parent_id")));
        // A missing flag column falls back to false instead of failing the whole row.
        try{
            obj.setMoneyCode(cr.getInt(cr.getColumnIndexOrThrow("isMoneyCode"))==1);

        }catch(Exception e){
            obj.setMoneyCode(false);

        }
        try{
            obj.setWeightCode(cr.getInt(cr.getColumnIndexOrThrow("isWeightCode"))==1);
        }catch(Exception e){
            obj.setWeightCode(false);
        }
        obj.setSaleCodeOnKit(cr.getString(cr.getColumnIndexOrThrow("puzzles_code")));
        obj.setpIdJoin(cr.getLong(cr.getColumnIndexOrThrow("id_dpatch_join")));
        obj.setOlRowId(cr.getInt(cr.getColumnIndexOrThrow("row_id")));
        return obj;
    }

    /**
     * Rebuilds a package's detail lines from the current catalog, then overlays the choices saved
     * for the line. For each group of package pid it loads that group's goods, drops any that
     * GoodsDB no longer finds, and adds the standard name in brackets when there is one. Main
     * groups pre-select one unit of each goods. The saved JSON is then matched against these goods
     * by its Id key. The DB helpers are created on every call from the application context.
     */
    public List<PackageGoods> packDetailList(int pid, String packCodeDetail){

        PackageGroupDB packageGroupDB = new PackageGroupDB(ApplicationUtil.getApp());
        List<PackageGroup> packageGroups = packageGroupDB.selectGroupByPackageCode(pid);
        PackageGoodsDB packageGoodsDB = new PackageGoodsDB(ApplicationUtil.getApp());
        GoodsDB goodsDB = new GoodsDB(ApplicationUtil.getApp());
        Map<Integer, List<PackageGoods>> packageGoodsMap = new HashMap<>();
        PackageGoods packageGoods;
        for (PackageGroup group:packageGroups) {
            int id = group.getId();
            int isMust = 0;
            // Groups with is_main 1 are required, so every goods in them starts with one chosen.
            if(group.getIs_main() == 1){
                isMust = 1;
            }

            List<PackageGoods> goodsLis = packageGoodsDB.selectGoodsByPCode(id);
            for (Iterator<PackageGoods> iterator = goodsLis.iterator(); iterator.hasNext();) {
                packageGoods = iterator.next();
                if(isMust == 1){  //必选项自动添加一份
                    packageGoods.setHad_choose(1);
                }
                Goods goods = goodsDB.selectDetailsByGoodsCode(packageGoods.getGoods_id());
                if(goods != null){
                    String standardName = goods.getStandardName();
                    if(BaseUtil.isNull(standardName)){
                        packageGoods.setGoodsName(goods.getGoods_name());
                    }else{
                        // A goods named Latte with standard name Large becomes Latte(Large). A
                        // standard name that BaseUtil.isNull accepts leaves the plain name.
                        packageGoods.setGoodsName(goods.getGoods_name()+"("+standardName+")");
                    }
                    packageGoods.setGoodsStatus(goods.getGoods_status());
                }else{
                    // Removing through the iterator is what lets goodsLis shrink while it is being
                    // walked without a ConcurrentModificationException.
                    iterator.remove();
                }
            }
            packageGoodsMap.put(id, goodsLis);
        }
        List<PackageGoods> detailsLists = new ArrayList<>();
        // A null or empty packCodeDetail makes Gson return null, which the loop below handles the
        // same way as an empty array.
        JsonArray ja = new Gson().fromJson(packCodeDetail, JsonArray.class);
        // Groups are visited in HashMap order, which need not match the order they were loaded in,
        // so the returned list is not grouped in load order.
        for(Map.Entry<Integer, List<PackageGoods>> entry: packageGoodsMap.entrySet()){
            List<PackageGoods> goodsLis = entry.getValue();
            for (PackageGoods goods : goodsLis) {
                // With no saved choices, only goods whose chosen count is above zero are returned.
                // For example, every goods of a main group is returned with a count of 1.
                if(ja == null || ja.size() == 0){
                    if(goods.getHad_choose() > 0)
                        detailsLists.add(goods);
                    continue;
                }
                // Each JSON entry whose Id equals the PackageGoods id overwrites the count, spec
                // price, remark and spec list, then adds the goods. A goods matched by no entry is
                // left out, even one from a main group. A goods matched by two entries would be
                // added twice.
                for (int j = 0; j < ja.size(); j++) {
                    JsonObject jo = ja.get(j).getAsJsonObject();
                    int goodsId = jo.get("Id").getAsInt();
                    if(goodsId == goods.getId()){
                        // Number is read as an int here while convert2PackDetail reads it as a
                        // double, so only the whole part is kept; a saved 2.0 comes back as 2.
                        goods.setHad_choose(jo.get("Number").getAsInt());
                        goods.setSpecPrice(jo.get("SpecPrice").getAsDouble());
                        if (!jo.get("remakeStr").isJsonNull()) {
                            goods.setSpecStr(jo.get("remakeStr").getAsString());
                        }
                        if (!jo.get("goodsSpecList").isJsonNull()) {
                            goods.setGoodsSpecList(new Gson().fromJson(jo.get("goodsSpecList").getAsString(), new TypeToken<List<GoodsSpec>>(){}.getType()));
                        }
                        detailsLists.add(goods);
                    }
                }
            }
        }
        return detailsLists;
    }

    /**
     * Deletes every line of one bill, matched on bill_code, which insertAData fills from
     * getPutNumber.
     */
    public void deleteByBillCode(String billCode) {
        mDb.delete("pos_have_choose_item_shelves", "bill_code = ?", new String[]{billCode});
    }

    /**
     * Empties the whole table: a null where clause makes delete remove every row.
     */
    public void deleteShelves() {
        mDb.delete("pos_have_choose_item_shelves", null, null);
    }


    /**
     * Moves the lines of one puzzles_code from oldTableId to tableId and leaves other sale codes
     * on the old table in place.
     */
    public void updateTableId(int tableId, int oldTableId, String saleBilCode) {
        mDb.execSQL("update pos_have_choose_item_shelves set table_id=? where table_id=? and puzzles_code = ? ", new String[]{String.valueOf(tableId), String.valueOf(oldTableId), saleBilCode});
    }


    /**
     * Only lines whose goodsStatus is currently 1 change, so lines already at another status keep
     * it. The method takes the sale code first and the table second, but the query arguments are
     * ordered status, table, sale code to match the placeholders.
     */
    public void updateGoodsStatus(String saleCodeLocal,String tableStr,int status) {
        mDb.execSQL("update pos_have_choose_item_shelves set goodsStatus = ? where table_id = ? and puzzles_code = ? and goodsStatus = 1", new String[]{String.valueOf(status),tableStr,saleCodeLocal});
    }

    /**
     * Sets the status of every line on the table, without the goodsStatus = 1 filter of the
     * overload above.
     */
    public void updateGoodsStatus(String tableStr,int status) {
        mDb.execSQL("update pos_have_choose_item_shelves set goodsStatus = ? where table_id = ?", new String[]{String.valueOf(status),tableStr});
    }

    /**
     * Sets goodsStatus back to 1 on every line whose id_dpatch_join equals jGoodsId, the value
     * written by updateDpatchId or insertAData.
     */
    public void reUpdateJoinGoods(String jGoodsId) {
        ContentValues cv = new ContentValues();
        cv.put("goodsStatus",1);
        mDb.update("pos_have_choose_item_shelves", cv, "id_dpatch_join = ?", new String[]{jGoodsId});
    }

    /**
     * Changes only the amount column of the line with this id and leaves every other stored value
     * as it was.
     */
    public void updateGoodsNum(double amount,long id) {
        ContentValues cv = new ContentValues();
        cv.put("amount",amount);
        mDb.update("pos_have_choose_item_shelves", cv, "id = " + id, null);
    }

    /**
     * Stores the join id for one line; reUpdateJoinGoods later selects lines by this value.
     */
    public void updateDpatchId(long pIdJoin, long id) {
        ContentValues cv = new ContentValues();
        cv.put("id_dpatch_join",pIdJoin);
        mDb.update("pos_have_choose_item_shelves", cv, "id = " + id, null);
    }

    /**
     * Rewrites the row whose id equals re.getId() with the item's current values, using the same
     * column mapping as insertAData. re must therefore carry the id set by a read and a non-null
     * Goods. pluCode is not in this set, so the stored pluCode keeps the value it was inserted
     * with.
     */
    public void reUpdate(HaveChooseItem re) {
        ContentValues cv = new ContentValues();
        cv.put("row_id", re.getOlRowId());
        cv.put("table_id", re.getTable_id());
        cv.put("bill_code", re.getPutNumber());
        cv.put("good_id",re.getgood_id());
        cv.put("dicount",re.getDicount());
        cv.put("changedPrice",re.getManualPrice());
        cv.put("realPrice",re.getRealPrice());
        cv.put("remarksStr",re.getRemarksStr());
        cv.put("goods_pec",re.getGood_spec());
        cv.put("isPackage",re.getIsPackage());
        cv.put("packageCode",re.getPackageCode());
        cv.put("packageId",re.getPackageId());
        cv.put("packageName",re.getPackageName());
        cv.put("amount",re.getAmount());
        cv.put("give_amount", re.getGiveAmount());
        cv.put("editabele",re.getIsGive());
        cv.put("editableWODelete",re.getOlOrderId());
        cv.put("giveReason",re.getGiveReason());
        cv.put("fullAndGivePrice",re.getFullAndGivePrice());
        cv.put("muchBuyPosition",re.getMuchBuyPosition());
        cv.put("goodsStatus",re.getGoodsStatus());
        cv.put("packageDetailAddPrice",re.getPackageDetailAddPrice());
        String detailStr = getPackDetailList(re.getPackDetailList());
        cv.put("detailLocalCode", detailStr);
        cv.put("isBuyGiveGoods",re.isBuyGiveGoods()?1:0);
        cv.put("goodsSpecList", getSpecList(re.getGoodsSpecList()));
        cv.put("specPrice", re.getSpec_price());
        cv.put("goodsPrice", re.getGoods().getSale_price());
        cv.put("saleModel", re.getGoods().getSaleModel());
        cv.put("goodName", re.getGoods().getGoods_name());
        cv.put("cat_id", re.getGoods().getCat_id());
        cv.put("supplierId", re.getGoods().getSupplierId());
        cv.put("brandID", re.getGoods().getBrandID());
        cv.put("standardName", re.getGoods().getStandardName());
        cv.put("isMoneyCode",re.isMoneyCode()?1:0);
        cv.put("isWeightCode",re.isWeightCode()?1:0);
        cv.put("vip1",re.getGoods().getMem_price());
        cv.put("vip2",re.getGoods().getMem_price2());
        cv.put("vip3",re.getGoods().getMem_price3());
        cv.put("vip4",re.getGoods().getMem_price4());
        cv.put("vip5",re.getGoods().getMem_price5());
        cv.put("dscType",re.getDscType());
        cv.put("isPluGoods",re.isPluGoods() ? "1" : "0");
        cv.put("weightPrice",re.getWeightPrice());
        cv.put("bar_code",re.getGoods().getBar_code());
        cv.put("sale_model",re.getSaleModel());
        cv.put("weightTotal",re.getWeightTotal());
        cv.put("org_amt", re.getOrgPayAmt());
        cv.put("org_total_amt", re.getOrgTotalAmt());
        cv.put("favor_amt", re.getFavorAmt());
        cv.put("oddeven_amt", re.getOddEvenPrice());
        cv.put("dscPrice", re.getDscPrice());
        cv.put("dpSalePrice", re.getDpSalePrice());
        cv.put("refund_parent_id",re.getRefundParentId());
        cv.put("puzzles_code", re.getSaleCodeOnKit());
        cv.put("makeTime", re.getMakeTime());
        cv.put("id_dpatch_join", re.getpIdJoin());
        mDb.update("pos_have_choose_item_shelves", cv, "id = ?", new String[]{String.valueOf(re.getId())});
    }

    /**
     * Sums how much of one goods is held on every table except tableID. Single lines count
     * directly; package lines count through their saved detail JSON. A package line adds amount
     * times the detail's chosen count times its quantity, using only the first detail entry with
     * that goods_id. For example, excluding table 1, a plain line of goods 5 with amount 2 adds 2.
     * A package line with amount 3 whose detail has goods 5 at Number 2 and quantity 1.5 adds 9.
     * The total is 11.
     */
    public double findThisGoodsTotalNum(int goodCode,int tableID) {

        Cursor cr = null;
        double num = 0;
        try{
            // Columns are read by position (0 amount, 1 detailLocalCode, 2 isPackage, 3 good_id),
            // so the order of the select list must not change.
            cr = mDb.rawQuery("select amount, detailLocalCode ,isPackage,good_id from pos_have_choose_item_shelves where  table_id <> ?",new String[]{String.valueOf(tableID)});
            if(cr != null){
                for (cr.moveToFirst();!cr.isAfterLast(); cr.moveToNext()) {
                    // Only isPackage 1 counts as a package here, whereas the select methods treat
                    // any non-zero value as a package.
                    boolean isPackage = cr.getInt(2) == 1;
                    if (isPackage) {
                        List<PackageGoods> packageGoodsList = convert2PackDetail(cr.getString(1));
                        for (PackageGoods item : packageGoodsList) {
                            if (item.getGoods_id() == goodCode) {
                                // The three factors are multiplied before being added to the
                                // running total, and the break ends the scan of this package's
                                // details at the first match.
                                num = MathUtils.refinedCaculationAdd(num, MathUtils.refinedCaculationMulti(cr.getDouble(0), item.getHad_choose(), item.getQuantity()));
                                break;
                            }
                        }
                    }else if(cr.getInt(3) == goodCode){
                        num = MathUtils.refinedCaculationAdd(num, cr.getDouble(0));
                    }
                }
            }
            return num;
        }finally {
            if(cr != null){
                cr.close();
            }
        }
    }
}
