/*
 * Keeps the POS's barcode scale setups: each scale's local config row and its goods, category,
 * supplier and hot-key relation rows. It also works out which goods a scale should receive and
 * syncs configs with the server through PosApi. Relation rows are keyed by a string: the scale's
 * IP until the server hands back a scale id, then that id as text. saveOrUpdateScaleInfos does the
 * rekeying when the server replies, so readers must build the key the same way: IP when scaleId is
 * 0, else the id. Save and delete write locally and call the server only when online. Most server
 * calls are cut short when AppBaseData reports scale sync off. Hot keys are stored either as a
 * plain number or as "flag,key".
 */
package com.obberia.service.scale;

import com.obberia.api.PosApi;
import com.obberia.bean.PosScaleInfo;
import com.obberia.bean.ScaleModel;
import com.obberia.db.dao.BarcodeWeighterDb;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.dao.GoodsKindDB;
import com.obberia.db.dao.ScaleCategoryRDb;
import com.obberia.db.dao.ScaleGoodsRDb;
import com.obberia.db.dao.ScaleHotKeyRDb;
import com.obberia.db.dao.ScaleSupplierRDb;
import com.obberia.db.entity.BwConfig;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.PluHotKeyBean;
import com.obberia.db.entity.ScaleCategoryR;
import com.obberia.db.entity.ScaleGoodsR;
import com.obberia.db.entity.ScaleHotKeyR;
import com.obberia.db.entity.ScaleSupplierR;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.goods.ProductWraper;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScaleManager {

    // 驱动类型
    public final static String TYPE_WEIGHTER_SM_110 = "sgSM-110";
    public final static String TYPE_WEIGHTER_SM_120 = "sgSM-120";
    public final static String TYPE_WEIGHTER_DJ = "djLS6X";
    public final static String TYPE_WEIGHTER_RD = "rd";
    public final static String TYPE_WEIGHTER_DH = "dhTM-15Ab";
    public final static String TYPE_WEIGHTER_BLS = "bls";
    public final static String TYPE_WEIGHTER_TOLEDO_B_PLUS = "tldplus";
    public final static String TYPE_WEIGHTER_DHAI = "dhAI";
    /**
     * compatibleScaleInfo reads stored hot keys as "flag,key" pairs only for this type; every
     * other type's hot keys are read back as one integer.
     */
    public final static String TYPE_WEIGHTER_YS = "ysTM";

    /**
     * Builds the goods a scale should receive. If rangeAll is 1, the whole catalogue comes back
     * and the other range flags are never read. Otherwise the method concatenates results for each
     * enabled range in a fixed order: category, then single goods, then supplier. The lists are
     * appended without merging, so a good matched by two ranges appears twice. The relation tables
     * are read with the usual key: the IP while scaleId is 0, else the scale id as a string.
     */
    public static List<Goods> getGoodsList(BwConfig bc) {
        boolean isAllGoods = bc.getRangeAll() == 1;
        if (isAllGoods) {
            return ProductWraper.assembeCategoryGood(false,
                    !FlavorUtil.isHSJ(), false, false, "2", true).second;
        }

        List<Goods> list = new ArrayList<>();
        // A category that has sub-kinds is replaced by those sub-kinds; a category with none is
        // used as is. Example: categories [3, 7], where 3 has children [31, 32] and 7 has none,
        // give the id string "31,32,7".
        if (bc.getRangeCategory() == 1) { // 分类
            List<Integer> categoryIds =
                    new ScaleCategoryRDb(ApplicationUtil.getApp()).select(
                            bc.getScaleId() == 0?bc.getIp():String.valueOf(bc.getScaleId()));
            StringBuilder sb = new StringBuilder();
            GoodsKindDB db = new GoodsKindDB(ApplicationUtil.getApp());
            for (Integer categoryId : categoryIds) {
                List<Integer> gkids = db.selectSKidByParentId(categoryId);
                if (gkids == null || gkids.isEmpty()) {
                    sb.append(categoryId).append(",");
                } else {
                    for (Integer gkid : gkids) {
                        sb.append(gkid).append(",");
                    }
                }
            }
            // Trims the trailing comma. With no ids the string stays empty, the goods query is
            // skipped and this range adds nothing.
            if (sb.length() > 0) {
                sb.setLength(sb.length() - 1);
                GoodsDB goodsDb = new GoodsDB(ApplicationUtil.getApp());
                // A menu id of 0 is passed to the query as null rather than "0". The same rule
                // applies in the goods and supplier branches below.
                int menuId = GoodsAndCashCenter.i().getMenuId();
                List<Goods> goodsList = goodsDb.selectCategoryPluGoods(GoodsAndCashCenter.i().getDishMenu(),
                        sb.toString(), menuId == 0?null:String.valueOf(menuId));
                list.addAll(goodsList);
            }
        }
        if (bc.getRangeGoods() == 1) { // 单品
            List<Integer> goodsIds =
                    new ScaleGoodsRDb(ApplicationUtil.getApp()).select(
                            bc.getScaleId() == 0?bc.getIp():String.valueOf(bc.getScaleId()));
            // Single goods are joined into a comma list with no sub-kind expansion. Example: ids
            // [5, 9] become "5,9".
            StringBuilder sb = new StringBuilder();
            for (Integer goodId : goodsIds) {
                sb.append(goodId).append(",");
            }
            if (sb.length() > 0) {
                sb.setLength(sb.length() - 1);
                GoodsDB goodsDb = new GoodsDB(ApplicationUtil.getApp());
                int menuId = GoodsAndCashCenter.i().getMenuId();
                List<Goods> goodsList = goodsDb.selectScalePluGoods(GoodsAndCashCenter.i().getDishMenu(),
                        sb.toString(), menuId == 0?null:String.valueOf(menuId));
                list.addAll(goodsList);
            }
        }
        if (bc.getRangeSupplier() == 1) { // 供应商
            List<Integer> suppliers =
                    new ScaleSupplierRDb(ApplicationUtil.getApp()).select(
                            bc.getScaleId() == 0?bc.getIp():String.valueOf(bc.getScaleId()));
            // Supplier ids are joined the same way, and goods are then chosen by supplier through
            // selectSupplierPluGoods.
            StringBuilder sb = new StringBuilder();
            for (Integer supplieId : suppliers) {
                sb.append(supplieId).append(",");
            }
            if (sb.length() > 0) {
                sb.setLength(sb.length() - 1);
                GoodsDB goodsDb = new GoodsDB(ApplicationUtil.getApp());
                int menuId = GoodsAndCashCenter.i().getMenuId();
                List<Goods> goodsList = goodsDb.selectSupplierPluGoods(GoodsAndCashCenter.i().getDishMenu(),
                        sb.toString(), menuId == 0?null:String.valueOf(menuId));
                list.addAll(goodsList);
            }
        }
        return list;
    }

    /**
     * Saves a scale config and its relation rows through CtrlTask, then uploads to the server when
     * online. resp receives the CtrlTask result. That result is success whenever the local writes
     * return, even if the upload fails; the upload's boolean is dropped.
     */
    public static void asyncSaveOrUpdateScales(PosScaleInfo posScaleInfo, CtrlTask.ICtrlResp<Void> resp) {
        CtrlTask<Void> ctrlTask = new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                BarcodeWeighterDb db = new BarcodeWeighterDb(ApplicationUtil.getApp());
                BwConfig bc = posScaleInfo.getBc();
                // A local id of 0 or less marks a new row. Its bz2 field is stamped with the
                // SNTP-based system time before insert.
                if (bc.getId() <= 0) {
                    bc.setBz2(SntpTimeManager.getInstance().getFormatSystemTime());
                    db.insert(bc);
                    // 和商品、类别、供应商、热键算新增
                    ScaleManager.inseartScaleRelation(bc.getIp(), posScaleInfo);
                } else {
                    // 需要更新
                    db.updateById(bc);
                    // On update, the relation key follows the usual rule, so relation rows are
                    // replaced under the scale id once one exists, or else under the IP.
                    updateScaleRelation(bc.getScaleId() == 0?
                            bc.getIp():String.valueOf(bc.getScaleId()), posScaleInfo);
                }
                if (!BaseUtil.isOffline()) {
                    saveOrUpdateScaleInfo(posScaleInfo);
                }
                return CtrlResult.createSuccessResult();
            }
        }, resp);
        ctrlTask.exec();
    }

    /**
     * Replaces all four relation sets for one key: it deletes every category, goods, supplier and
     * hot-key row for that key, then inserts the sets in posScaleInfo. A set that is null or empty
     * in posScaleInfo is left empty after this.
     */
    private static void updateScaleRelation(String scaleIp,PosScaleInfo posScaleInfo) {
        // A key of "0" skips both the delete and the insert, so no rows are touched for it.
        if ("0".equals(scaleIp)) {
            LogUtil.I("称id是0，跳过");
            return;
        }
        new ScaleCategoryRDb(ApplicationUtil.getApp()).delByScaleId(String.valueOf(scaleIp));
        new ScaleGoodsRDb(ApplicationUtil.getApp()).delByScaleId(String.valueOf(scaleIp));
        new ScaleSupplierRDb(ApplicationUtil.getApp()).delByScaleId(String.valueOf(scaleIp));
        new ScaleHotKeyRDb(ApplicationUtil.getApp()).delByScaleId(String.valueOf(scaleIp));
        inseartScaleRelation(scaleIp, posScaleInfo);
    }

    /**
     * Deletes hot-key rows for exactly the key given; the caller must pass the IP or the scale id
     * to match how the rows were keyed.
     */
    public static void delScaleHotKeys(String scaleIp) {
        new ScaleHotKeyRDb(ApplicationUtil.getApp()).delByScaleId(scaleIp);
    }

    /**
     * Writes one relation row per id for each of the four sets, all keyed by scaleIp. Null or
     * empty sets are skipped.
     */
    private static void inseartScaleRelation(String scaleIp,PosScaleInfo posScaleInfo) {
        List<Integer> categoryIds = posScaleInfo.getCategoryIds();
        if (categoryIds != null && !categoryIds.isEmpty()) {
            List<ScaleCategoryR> listC = new ArrayList<>();
            for (Integer categoryId : categoryIds) {
                ScaleCategoryR scaleCategoryR = new ScaleCategoryR();
                scaleCategoryR.setCategoryId(categoryId);
                scaleCategoryR.setSacleId(scaleIp);
                listC.add(scaleCategoryR);
            }
            // Each set is inserted in its own transaction, and a failure is only printed. So one
            // set can fail while the sets after it are still written.
            try {
                new ScaleCategoryRDb(ApplicationUtil.getApp()).insertWithTransaction(listC);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        List<Integer> goodIds = posScaleInfo.getGoodsIds();
        if (goodIds != null && !goodIds.isEmpty()) {
            List<ScaleGoodsR> listG = new ArrayList<>();
            for (Integer goodId : goodIds) {
                ScaleGoodsR scaleGoodsR = new ScaleGoodsR();
                scaleGoodsR.setGoodsId(goodId);
                scaleGoodsR.setScaleId(scaleIp);
                listG.add(scaleGoodsR);
            }
            try {
                new ScaleGoodsRDb(ApplicationUtil.getApp()).insertWithTransaction(listG);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        List<Integer> supplierIds = posScaleInfo.getSupplierIds();
        if (supplierIds != null && !supplierIds.isEmpty()) {
            List<ScaleSupplierR> listS = new ArrayList<>();
            for (Integer supplierId : supplierIds) {
                ScaleSupplierR scaleSupplierR = new ScaleSupplierR();
                scaleSupplierR.setSupplierId(supplierId);
                scaleSupplierR.setScaleId(scaleIp);
                listS.add(scaleSupplierR);
            }
            try {
                new ScaleSupplierRDb(ApplicationUtil.getApp()).insertWithTransaction(listS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        List<PluHotKeyBean> hotKeys = posScaleInfo.getKeyBeans();
        if (hotKeys != null && !hotKeys.isEmpty()) {
            List<ScaleHotKeyR> goodHotkeys = new ArrayList<>();
            for (PluHotKeyBean goodId : hotKeys) {
                ScaleHotKeyR scaleSupplierR = new ScaleHotKeyR();
                scaleSupplierR.setSacleId(scaleIp);
                scaleSupplierR.setGoodsId(goodId.getGoodsId());
                // A flag of -1 stores the hot key alone; any other flag stores "flag,key".
                // Example: flag 2 and key 15 give "2,15", while flag -1 and key 15 give "15".
                if (goodId.getFlag() == -1) {
                    scaleSupplierR.setHotKey(String.valueOf(goodId.getHotKey()));
                } else {
                    scaleSupplierR.setHotKey(String.format(Locale.CHINESE, "%d,%d",
                            goodId.getFlag(), goodId.getHotKey()));
                }
                goodHotkeys.add(scaleSupplierR);
            }
            try {
                new ScaleHotKeyRDb(ApplicationUtil.getApp()).insertWithTransaction(goodHotkeys);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps one scale in a list and delegates to saveOrUpdateScaleInfos, returning its result.
     */
    public static boolean saveOrUpdateScaleInfo(PosScaleInfo posScaleInfo) {
        List<PosScaleInfo> posScaleResps = new ArrayList<>();
        posScaleResps.add(posScaleInfo);
        return saveOrUpdateScaleInfos(posScaleResps);
    }

    /**
     * Uploads scale configs in one request and writes server-assigned ids back locally. It returns
     * false when scale sync is off, when the request or parsing throws, or when the reply lacks a
     * true isSuccess. Only otherwise does it return true.
     */
    public static boolean saveOrUpdateScaleInfos(List<PosScaleInfo> posScaleInfos) {
        if (!AppBaseData.getInstance().isStartScaleSync()) {
            LogUtil.I("不同步称的信息");
            return false;
        }
        JSONArray array = new JSONArray();
        // If building the JSON throws, the failure is only logged. The request still goes out with
        // the entries built before the failure.
        try {
            for (PosScaleInfo posScaleInfo : posScaleInfos) {
                BwConfig bc = posScaleInfo.getBc();
                JSONObject json = new JSONObject();
                json.put("id", bc.getScaleId());
                json.put("tenantId", AppBaseData.getInstance().getTenantId());
                json.put("branchId", AppBaseData.getInstance().getBranchId());
                json.put("empId", AppBaseData.getInstance().getEmpId());
                json.put("scaleName", bc.getName());
                json.put("ip", bc.getIp());
                json.put("modelType", bc.getType());
                json.put("useStatus", bc.getUseStatus());
                // The stored 0/1 range flags go out as booleans: only 1 becomes true.
                json.put("rangeAll", bc.getRangeAll() == 1);
                json.put("rangeCategory", bc.getRangeCategory() == 1);
                json.put("rangeGoods", bc.getRangeGoods() == 1);
                json.put("rangeSupplier", bc.getRangeSupplier() == 1);
                json.put("operatorTerminal", 2);
                json.put("upload", true);
                // hotKeyList2JsonArray returns null for a null or empty list. org.json's put with
                // a null value removes the key, so "hotKeysList" is then absent from the entry.
                json.put("hotKeysList", hotKeyList2JsonArray(posScaleInfo.getKeyBeans()));
                // A range's id list is sent only when that range flag is 1. An empty list is
                // omitted for the same null reason as the hot keys.
                if (bc.getRangeGoods() == 1) {
                    json.put("goodsIdList", list2JsonArray(posScaleInfo.getGoodsIds()));
                }
                if (bc.getRangeCategory() == 1) {
                    json.put("categoryIdList", list2JsonArray(posScaleInfo.getCategoryIds()));
                }
                if (bc.getRangeSupplier() == 1) {
                    json.put("supplierIdList", list2JsonArray(posScaleInfo.getSupplierIds()));
                }
                array.put(json);
            }
        } catch (JSONException e) {
            LogUtil.w("make json fail", e);
        }
        try {
            JSONObject list = new JSONObject();
            list.put("list", array);
            String resp = PosApi.saveUpdateScaleInfo(list.toString());
            JSONObject jsonObject = new JSONObject(resp);
            // A missing or null isSuccess counts as false.
            boolean isSuccess = jsonObject.has("isSuccess") && !jsonObject.isNull("isSuccess")
                    ? jsonObject.getBoolean("isSuccess"):false;
            if (isSuccess) {
                // On success a "data" array is required. If it is missing, the exception is caught
                // below and the method returns false even though the server reported success.
                JSONArray arrayData = jsonObject.getJSONArray("data");
                int length = arrayData.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        JSONObject json = arrayData.getJSONObject(i);
                        long id = json.getLong("id");
                        String ip = json.getString("ip");
                        BarcodeWeighterDb db = new BarcodeWeighterDb(ApplicationUtil.getApp());
                        BwConfig bwConfig = db.selectScaleByIp(ip);
                        if (bwConfig != null && bwConfig.getScaleId() <= 0) {
                            LogUtil.I("更新称的id, ip = " + ip);
                            db.updateScaleIdByIp(id, ip);
                            new ScaleCategoryRDb(ApplicationUtil.getApp()).updateScaleId(id, bwConfig.getIp());
                            new ScaleGoodsRDb(ApplicationUtil.getApp()).updateScaleId(id, bwConfig.getIp());
                            new ScaleSupplierRDb(ApplicationUtil.getApp()).updateScaleId(id, bwConfig.getIp());
                            new ScaleHotKeyRDb(ApplicationUtil.getApp()).updateScaleId(id, bwConfig.getIp());
                        }
                    }
                }
            }
            return isSuccess;
        } catch (Exception e) {
            LogUtil.w("save scale info fail", e);
            return false;
        }
    }

    /**
     * Converts Integer ids to a JSONArray of ints; a null or empty list gives null instead of an
     * empty array.
     */
    private static JSONArray list2JsonArray(List<Integer> list) {
        if (list != null && !list.isEmpty()) {
            JSONArray array = new JSONArray();
            for (Integer integer : list) {
                array.put(integer.intValue());
            }
            return array;
        }
        return null;
    }

    /**
     * Encodes hot keys for upload using the same rule as the local rows. A flag of -1 sends the
     * key as a number; any other flag sends a "flag,key" string. Null or empty input gives null.
     */
    private static JSONArray hotKeyList2JsonArray(List<PluHotKeyBean> list) throws JSONException {
        if (list != null && !list.isEmpty()) {
            JSONArray array = new JSONArray();
            for (PluHotKeyBean integer : list) {
                JSONObject json = new JSONObject();
                json.put("goodsId", integer.getGoodsId());
                if (integer.getFlag() == -1) {
                    json.put("hotKeys", integer.getHotKey());
                } else {
                    json.put("hotKeys", String.format(Locale.CHINESE, "%d,%d",
                            integer.getFlag(), integer.getHotKey()));
                }
                array.put(json);
            }
            return array;
        }
        return null;
    }



    /**
     * Fetches the server's scale list and returns only each entry's IP. A missing or null data or
     * list gives an empty list, and any failure is logged and also gives an empty list, so callers
     * cannot tell "no scales" from "request failed".
     */
    public static List<String> findPosScaleInfos() {
        List<String> list = new ArrayList<>();
        try {
            String resp = PosApi.findScaleInfos();
            JSONObject jsonObject = new JSONObject(resp);
            if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                JSONObject data = jsonObject.getJSONObject("data");
                if (data.has("list") && !data.isNull("list")) {
                    JSONArray array = data.getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        list.add(json.getString("ip"));
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.w("findPosScaleInfos fail", e);
        }
        return list;
    }



    /**
     * Returns the scale models to offer. The server's list is used when sync is on and the reply
     * has "data". Otherwise, or on any exception, the fixed local list from consLocalModel is
     * returned. A present but empty data array gives an empty list, not the local one.
     */
    public static List<ScaleModel> findScaleModel() {
        if (!AppBaseData.getInstance().isStartScaleSync()) {
            return consLocalModel();
        }
        try {
            List<ScaleModel> list = new ArrayList<>();
            String resp = PosApi.findScaleModel(null);
            JSONObject jsonObject = new JSONObject(resp);
            if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                JSONArray array = jsonObject.getJSONArray("data");
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject json = array.getJSONObject(i);
                    String modelName = json.getString("modelName");
                    String modelType = json.getString("modelType");
                    ScaleModel scaleModel = new ScaleModel();
                    scaleModel.setModelName(modelName);
                    scaleModel.setModelType(modelType);
                    list.add(scaleModel);
                }
            } else {
                list.addAll(consLocalModel());
            }
            return list;
        } catch (Exception e) {
            LogUtil.w("find scale model fail", e);
        }
        return consLocalModel();
    }

    /**
     * Maps a model type to a display name. A null or empty type, as judged by BaseUtil.isNull,
     * returns a fixed "unknown" label. A type with no case returns the type string itself. Two
     * types here, "tgFBa" and TYPE_WEIGHTER_YS, are absent from consLocalModel.
     */
    public static String getModelNameByType(String type) {
        if (BaseUtil.isNull(type)) {
            return "未知";
        }
        switch (type) {
            case TYPE_WEIGHTER_DJ:
                return "顶尖 LS6X";
            case TYPE_WEIGHTER_RD:
                return "容大 LS015";
            case TYPE_WEIGHTER_DH:
                return "大华 TM-15Ab";
            case TYPE_WEIGHTER_BLS:
                return "佰伦斯";
            case "tgFBa":
                return "太航FBa";
            case TYPE_WEIGHTER_TOLEDO_B_PLUS:
                return "托利多 b plus";
            case TYPE_WEIGHTER_SM_110:
                return "寺冈 SM-110";
            case TYPE_WEIGHTER_SM_120:
                return "寺冈 SM-120";
            case TYPE_WEIGHTER_DHAI:
                return "大华 TM-15Ab(AI版)";
            case TYPE_WEIGHTER_YS:
                return "友声TM-xA";
            default:
                return type;
        }
    }

    /**
     * Builds the fallback model list: eight entries, each pairing a display name with its type
     * constant. The names match those in getModelNameByType.
     */
    private static List<ScaleModel> consLocalModel() {
        List<ScaleModel> list = new ArrayList<>();
        ScaleModel s1 = new ScaleModel();
        s1.setModelName("顶尖 LS6X");
        s1.setModelType(TYPE_WEIGHTER_DJ);
        list.add(s1);

        ScaleModel s2 = new ScaleModel();
        s2.setModelName("容大 LS015");
        s2.setModelType(TYPE_WEIGHTER_RD);
        list.add(s2);

        ScaleModel s22 = new ScaleModel();
        s22.setModelName("大华 TM-15Ab");
        s22.setModelType(TYPE_WEIGHTER_DH);
        list.add(s22);

        ScaleModel s23 = new ScaleModel();
        s23.setModelName("佰伦斯");
        s23.setModelType(TYPE_WEIGHTER_BLS);
        list.add(s23);

        ScaleModel s4 = new ScaleModel();
        s4.setModelName("托利多 b plus");
        s4.setModelType(TYPE_WEIGHTER_TOLEDO_B_PLUS);
        list.add(s4);

        ScaleModel s5 = new ScaleModel();
        s5.setModelName("寺冈 SM-110");
        s5.setModelType(TYPE_WEIGHTER_SM_110);
        list.add(s5);

        ScaleModel s6 = new ScaleModel();
        s6.setModelName("寺冈 SM-120");
        s6.setModelType(TYPE_WEIGHTER_SM_120);
        list.add(s6);

        ScaleModel s7 = new ScaleModel();
        s7.setModelName("大华 TM-15Ab(AI版)");
        s7.setModelType(TYPE_WEIGHTER_DHAI);
        list.add(s7);

        return list;
    }

    /**
     * Instance method that uploads one scale's hot keys under a scale id. It returns the reply's
     * isSuccess, or false on any exception or when isSuccess is missing. It does not check whether
     * scale sync is on.
     */
    public boolean saveHotKeys(List<PluHotKeyBean> list, long scaleId) {
        boolean isSuccess = false;
        try {
            JSONObject json = new JSONObject();
            json.put("tenantId", AppBaseData.getInstance().getTenantId());
            json.put("branchId", AppBaseData.getInstance().getBranchId());
            json.put("empId", AppBaseData.getInstance().getEmpId());
            json.put("scaleId", scaleId);
            JSONArray jsonArray = new JSONArray();
            for (PluHotKeyBean plui : list) {
                JSONObject object = new JSONObject();
                object.put("goodsId", plui.getGoodsId());
                // The raw hot key number is sent here and the flag is not included, unlike the
                // "flag,key" form used by hotKeyList2JsonArray.
                object.put("hotKeys", plui.getHotKey());
                jsonArray.put(object);
            }
            json.put("details", jsonArray);
            String resp = PosApi.saveScaleHotKeys(json.toString());
            JSONObject jsonObject = new JSONObject(resp);
            isSuccess = jsonObject.has("isSuccess") && !jsonObject.isNull("isSuccess")
                    ? jsonObject.getBoolean("isSuccess"):false;
        } catch (Exception e) {
            LogUtil.w("saveHotKeys fail", e);
        }
        return isSuccess;
    }

    /**
     * Uploads one scale's single-goods range as "goodsIdList". It follows the same request and
     * reply pattern as saveHotKeys, including false on any failure.
     */
    public boolean uploadRangeGoods(long scaleId, List<Integer> list) {
        boolean isSuccess = false;
        try {
            JSONObject json = new JSONObject();
            json.put("tenantId", AppBaseData.getInstance().getTenantId());
            json.put("branchId", AppBaseData.getInstance().getBranchId());
            json.put("empId", AppBaseData.getInstance().getEmpId());
            json.put("scaleId", scaleId);
            JSONArray jsonArray = new JSONArray();
            for (Integer plui : list) {
                jsonArray.put(plui.intValue());
            }
            json.put("goodsIdList", jsonArray);
            String resp = PosApi.saveScaleRangeGoods(json.toString());
            JSONObject jsonObject = new JSONObject(resp);
            isSuccess = jsonObject.has("isSuccess") && !jsonObject.isNull("isSuccess")
                    ? jsonObject.getBoolean("isSuccess"):false;
        } catch (Exception e) {
            LogUtil.w("uploadRangeGoods fail", e);
        }
        return isSuccess;
    }

    /**
     * Uploads one scale's category range as "categoryIdList". It follows the same request and
     * reply pattern and failure handling as uploadRangeGoods.
     */
    public boolean uploadRangeCategory(long scaleId, List<Integer> catId1) {
        boolean isSuccess = false;
        try {
            JSONObject json = new JSONObject();
            json.put("tenantId", AppBaseData.getInstance().getTenantId());
            json.put("branchId", AppBaseData.getInstance().getBranchId());
            json.put("empId", AppBaseData.getInstance().getEmpId());
            json.put("scaleId", scaleId);
            JSONArray jsonArray = new JSONArray();
            for (Integer plui : catId1) {
                jsonArray.put(plui.intValue());
            }
            json.put("categoryIdList", jsonArray);
            String resp = PosApi.saveScaleRangeCategory(json.toString());
            JSONObject jsonObject = new JSONObject(resp);
            isSuccess = jsonObject.has("isSuccess") && !jsonObject.isNull("isSuccess")
                    ? jsonObject.getBoolean("isSuccess"):false;
        } catch (Exception e) {
            LogUtil.w("uploadRangeCategory fail", e);
        }
        return isSuccess;
    }


    /**
     * Runs uploadRangeSupplier through CtrlTask with no response callback, so its boolean result
     * is dropped.
     */
    public void asyncUploadRangeSupplier(long scaleId, List<Integer> list) {
        CtrlTask<Void> ctrlTask = new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                uploadRangeSupplier(scaleId, list);
                return null;
            }
        });
        ctrlTask.exec();
    }

    /**
     * Uploads one scale's supplier range as "supplierIdList"; it returns false when the call
     * throws or isSuccess is not true.
     */
    public boolean uploadRangeSupplier(long scaleId, List<Integer> list) {
        boolean isSuccess = false;
        try {
            JSONObject json = new JSONObject();
            json.put("tenantId", AppBaseData.getInstance().getTenantId());
            json.put("branchId", AppBaseData.getInstance().getBranchId());
            json.put("empId", AppBaseData.getInstance().getEmpId());
            json.put("scaleId", scaleId);
            JSONArray jsonArray = new JSONArray();
            for (Integer plui : list) {
                jsonArray.put(plui.intValue());
            }
            json.put("supplierIdList", jsonArray);
            String resp = PosApi.saveScaleRangeSupplier(json.toString());
            JSONObject jsonObject = new JSONObject(resp);
            isSuccess = jsonObject.has("isSuccess") && !jsonObject.isNull("isSuccess")
                    ? jsonObject.getBoolean("isSuccess"):false;
        } catch (Exception e) {
            LogUtil.w("uploadRangeSupplier fail", e);
        }
        return isSuccess;
    }

    /**
     * Deletes a scale. If online and the scale has a server id, the server delete must succeed
     * first. On success only the local config row is removed in that branch. On failure nothing
     * local changes and an error result goes to ctrlResp.
     */
    public static void asyncDelScale(BwConfig scale, CtrlTask.ICtrlResp<Void> ctrlResp) {
        CtrlTask<Void> ctrlTask = new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                if (!BaseUtil.isOffline() && scale.getScaleId() > 0) {
                    boolean delSuccess = ScaleManager.delScaleInfo(scale.getScaleId());
                    if (delSuccess) {
                        new BarcodeWeighterDb(ApplicationUtil.getApp()).delById(scale.getId());
                        return CtrlResult.createSuccessResult();
                    } else {
                        return CtrlResult.createErrorResult("删除称信息失败,称信息不同步");
                    }
                } else {
                    // When offline or never uploaded, only the local row and its relations are
                    // removed.
                    new BarcodeWeighterDb(ApplicationUtil.getApp()).delById(scale.getId());
                    // The relation key follows the usual rule: IP when no server id is assigned,
                    // else the id as a string.
                    String key = scale.getScaleId() == 0?scale.getIp():String.valueOf(scale.getScaleId());
                    new ScaleCategoryRDb(ApplicationUtil.getApp()).delByScaleId(key);
                    new ScaleGoodsRDb(ApplicationUtil.getApp()).delByScaleId(key);
                    new ScaleSupplierRDb(ApplicationUtil.getApp()).delByScaleId(key);
                    new ScaleHotKeyRDb(ApplicationUtil.getApp()).delByScaleId(key);
                    return CtrlResult.createSuccessResult();
                }
            }
        }, ctrlResp);
        ctrlTask.exec();
    }

    /**
     * Deletes one scale on the server by id. With scale sync off it returns true at once, so
     * asyncDelScale goes on to remove the local row. Any failure, or a missing isSuccess, gives
     * false.
     */
    public static boolean delScaleInfo(long scaleId) {
        if (!AppBaseData.getInstance().isStartScaleSync()) {
            return true;
        }
        boolean isSuccess = false;
        try {
            List<Long> list = new ArrayList<>();
            list.add(scaleId);
            String resp = PosApi.delScaleById(list);
            JSONObject jsonObject = new JSONObject(resp);
            isSuccess = jsonObject.has("isSuccess") && !jsonObject.isNull("isSuccess")
                    ? jsonObject.getBoolean("isSuccess"):false;
        } catch (Exception e) {
            LogUtil.w("uploadRangeSupplier fail", e);
        }
        return isSuccess;
    }

    /**
     * Hands compatibleScaleInfo to CtrlTask with no callback, so its outcome is not reported.
     */
    public static void checkExceptionScaleInfo() {
        CtrlTask<Void> ctrlTask = new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                compatibleScaleInfo();
                return null;
            }
        });
        ctrlTask.exec();
    }

    /**
     * Re-uploads local scale configs that have not yet reached the server. It rebuilds each
     * PosScaleInfo from the relation tables, sends them all in one saveOrUpdateScaleInfos call and
     * ignores that call's result. It does nothing when scale sync is off or when no such configs
     * exist.
     */
    public static void compatibleScaleInfo() {
        if (!AppBaseData.getInstance().isStartScaleSync()) {
            return;
        }
        List<PosScaleInfo> listPosinfo = new ArrayList<>();
        List<BwConfig> list = new BarcodeWeighterDb(ApplicationUtil.getApp()).selectUnuploadConfigs();
        if (list != null && !list.isEmpty()) {
            for (BwConfig bc : list) {
                PosScaleInfo posScaleInfo = new PosScaleInfo();
                posScaleInfo.setBc(bc);
                // 获取商品范围
                if (bc.getRangeGoods() == 1) {
                    List<Integer> goodIds =
                            new ScaleGoodsRDb(ApplicationUtil.getApp()).select(String.valueOf(bc.getIp()));
                    posScaleInfo.setGoodsIds(goodIds);
                }
                if (bc.getRangeCategory() == 1) {
                    List<Integer> categoryIds =
                            new ScaleCategoryRDb(ApplicationUtil.getApp()).select(String.valueOf(bc.getIp()));
                    posScaleInfo.setCategoryIds(categoryIds);
                }
                if (bc.getRangeSupplier() == 1) {
                    List<Integer> supplierIds =
                            new ScaleSupplierRDb(ApplicationUtil.getApp()).select(String.valueOf(bc.getIp()));
                    posScaleInfo.setSupplierIds(supplierIds);
                }
                List<ScaleHotKeyR> hotKeyRS =
                        new ScaleHotKeyRDb(ApplicationUtil.getApp()).select(String.valueOf(bc.getIp()));
                // Hot keys are loaded whatever the range flags are, and are attached only when at
                // least one row exists.
                if (!hotKeyRS.isEmpty()) {
                    List<PluHotKeyBean> hotKeyList = new ArrayList<>();
                    for (ScaleHotKeyR scaleHotKeyR : hotKeyRS) {
                        PluHotKeyBean hotKeyBean = new PluHotKeyBean();
                        hotKeyBean.setGoodsId(scaleHotKeyR.getGoodsId());
                        // This reverses the encoding done in inseartScaleRelation. For the
                        // TYPE_WEIGHTER_YS type, "2,15" gives flag 2 and key 15. Other types parse
                        // the whole string as the key. A value that does not parse is printed, and
                        // the bean keeps whatever its fields held before.
                        if (TYPE_WEIGHTER_YS.equals(bc.getType())) {
                            String [] array = scaleHotKeyR.getHotKey().split(",");
                            try {
                                hotKeyBean.setFlag(Integer.parseInt(array[0]));
                                hotKeyBean.setHotKey(Integer.parseInt(array[1]));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                        } else {
                            try {
                                hotKeyBean.setHotKey(Integer.parseInt(scaleHotKeyR.getHotKey()));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        hotKeyList.add(hotKeyBean);
                    }
                    posScaleInfo.setKeyBeans(hotKeyList);
                }
                listPosinfo.add(posScaleInfo);
            }
            saveOrUpdateScaleInfos(listPosinfo);
        }
    }

    /**
     * Sends a PLU result (ip, status, remark) to the server through CtrlTask. The reply is only
     * logged, and a failure is logged without being passed back to the caller.
     */
    public static void callbackPluResult(String ip, int status, String remark) {
        new CtrlTask<Void>(() -> {
            try {
                LogUtil.I("日志回传结果：" + PosApi.callbackPluResult(ip, status, remark));
            } catch (Exception e) {
                LogUtil.w("callbackPluResult fail", e);
            }
            return null;
        }).exec();
    }
}
