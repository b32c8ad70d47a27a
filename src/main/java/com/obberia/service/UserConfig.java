/*
 * Backs up and restores the point-of-sale settings as JSON text files at the root of external
 * storage, in three separate pairs: the full configuration, the label templates and the key map.
 * Each public export or import method wraps its work in a CtrlTask and passes the resulting
 * CtrlResult to the caller's callback. Exports build a string with saveConfig, saveLableTemplate
 * or getKeyMapJsonStr and hand it to write2File, while imports read the file with readFromFile and
 * pass the text to the matching recover method. Settings come from SharedPreferences keys and
 * several database helpers, and nested objects are stored as Gson-produced strings inside org.json
 * objects, so restoring parses them twice. Each export writes to the same fixed path its import
 * reads, so a file made on one device can be copied to another and imported there.
 */
package com.obberia.service;

import android.app.Application;
import android.os.Environment;

import com.obberia.bean.BillParams;
import com.obberia.bean.KeyMapBean;
import com.obberia.bean.KeyMapParams;
import com.obberia.bean.LocalPresentBean;
import com.obberia.bean.Template;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.BarcodeWeighterDb;
import com.obberia.db.dao.DoubleScreenDb;
import com.obberia.db.dao.DrinkTemplateDB;
import com.obberia.db.dao.LedDB;
import com.obberia.db.dao.PrepackLableDB;
import com.obberia.db.dao.PrepackTemplateDB;
import com.obberia.db.dao.PrinterSchemeAndCategoryAndGoodsDB;
import com.obberia.db.dao.PrinterSchemeDB;
import com.obberia.db.dao.ScaleCategoryRDb;
import com.obberia.db.dao.ScaleGoodsRDb;
import com.obberia.db.dao.ScaleHotKeyRDb;
import com.obberia.db.dao.ScaleSupplierRDb;
import com.obberia.db.dao.ShelvesTemplateDB;
import com.obberia.db.dao.WeighterDB;
import com.obberia.db.entity.BwConfig;
import com.obberia.db.entity.LedParam;
import com.obberia.db.entity.MenuCheckingData;
import com.obberia.db.entity.MenuKitchenData;
import com.obberia.db.entity.MenuRowData;
import com.obberia.db.entity.MenuStateData;
import com.obberia.db.entity.ScaleCategoryR;
import com.obberia.db.entity.ScaleGoodsR;
import com.obberia.db.entity.ScaleHotKeyR;
import com.obberia.db.entity.ScaleSupplierR;
import com.obberia.db.entity.WeighterParam;
import com.obberia.global.AppBaseData;
import com.obberia.global.Constants;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.AppUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.JsonUtil;
import com.obberia.util.KeyMapParamsUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields; every method gets the Application from ApplicationUtil.getApp() and builds
 * fresh database helpers, so an instance can be created wherever a backup or restore is needed.
 */
public class UserConfig {
    /**
     * Builds the label-template export: the drink, prepack and shelves templates without their
     * default entries, plus every prepack label, all packed into one Template. The Template
     * becomes a Gson string stored as the value of "template", so the result looks like
     * {"template":"{...}"} and the reader has to parse that inner string again. Returns null only
     * when JSONObject.put fails.
     */
    private String saveLableTemplate(){
        Application app = ApplicationUtil.getApp();

        Template template = new Template();
        template.setDrinkLableTemplates(new DrinkTemplateDB(app).selectNotContainDefault());
        template.setPrepackTemplates(new PrepackTemplateDB(app).selectNotContainDefault());
        template.setShelvesTemplates(new ShelvesTemplateDB(app).selectNotContailDefault());
        template.setPrepackLableList(new PrepackLableDB(app).selectAll());

        try {
            JSONObject object = new JSONObject();
            object.put("template", new Gson().toJson(template));
            return object.toString();
        }catch (JSONException e){
            LogUtil.w("json fail", e);
            return null;
        }
    }

    /**
     * Restores label templates from text made by saveLableTemplate. Null input gives false, and
     * malformed JSON or a Gson failure is logged and gives false. Text that parses but has no
     * "template" key changes nothing and still returns true.
     */
    private boolean recoverLableTemplate(String context){
        if (context == null) return false;

        try{
            JSONObject jObj = new JSONObject(context);
            if (jObj.has("template")) {
                String template = jObj.getString("template");
                Template temp = new Gson().fromJson(template, Template.class);
                // How imported templates are combined with those already on the device is decided
                // inside CashierFunc.updateLabelOnImport.
                CashierFunc.newInstance().updateLabelOnImport(temp);
            }
            return true;
        }catch (Exception e){
            LogUtil.w("解析数据出错", e);
        }
        return false;
    }

    /**
     * Collects the whole configuration into one JSON string, or returns null if building the JSON
     * fails. All reads happen before the try block, so a failing database or preference read is
     * not caught here. The result has the shape
     * {"backVersionName":…,"backVersionCode":…,"posconfig":[{…}]}, with every setting inside the
     * single element of the posconfig array.
     */
    public String saveConfig() {
        Application app = ApplicationUtil.getApp();

        String saleConfig = SharedPreferencesUtil.getString(app, "sale_config");
        // An empty stored string is replaced by the built-in default from Constants before export;
        // the next four settings follow the same rule, so the file always carries a value for each
        // of these five keys.
        if ("".equals(saleConfig)) {
            saleConfig = Constants.CONFIG_SALE;
        }
        String printConfig = SharedPreferencesUtil.getString(app, "print_config");
        if ("".equals(printConfig)) {
            printConfig = Constants.CONFIG_PRINT;
        }
        String orderConfig = SharedPreferencesUtil.getString(app, "order_config");
        if ("".equals(orderConfig)) {
            orderConfig = Constants.CONFIG_ORDER;
        }

        String function = SharedPreferencesUtil.getString(app, "system_config");
        if ("".equals(function)) {
            function = Constants.CONFIG_SYSTEM;
        }

        String saleOther = SharedPreferencesUtil.getString(app, "sale_config_other");
        if (saleOther.isEmpty()) {
            saleOther = Constants.CONFIG_OTHER;
        }

        String preix = SharedPreferencesUtil.getString(app, "preix");
        // The reads below are exported as the helper returns them, with no default substituted.
        boolean keyBoard = SharedPreferencesUtil.getBoolean(app, "keyboard_show");
        String mLevel = SharedPreferencesUtil.getString(app, "show_goods_details");
        String mCols = SharedPreferencesUtil.getString(app, "cols");
        int isOpenSale = SharedPreferencesUtil.getInt(app, "check_sale");//营业状态
        int isOpenLabel = SharedPreferencesUtil.getInt(app, "check_label");//标签状态
        int isOpenPre = SharedPreferencesUtil.getInt(app, "check_pre_packaged");
        int customWeight = SharedPreferencesUtil.getInt(app, "nocodeweight");

        String opt = SharedPreferencesUtil.getString(app, "opt");
        String isShowBack = SharedPreferencesUtil.getString(app, "IS_SHOW_BACK");
        // The four menu data objects come from the BillParams returned by BaseUtil and are
        // exported under four separate keys.
        BillParams bp = BaseUtil.getBillParams();
        MenuStateData rp = bp.getRp();
        MenuRowData rd = bp.getRd();
        MenuKitchenData kd = bp.getKd();
        MenuCheckingData cd = bp.getCd();

        // Raw List casts let the printer-scheme rows go straight to Gson without naming their
        // element type.
        List printerSchemes = (List) new PrinterSchemeDB(app).selectAllData();
        List printerSchemeKitchenGoodsList = (List) new PrinterSchemeAndCategoryAndGoodsDB(app).selectAllData();
        // Unlike saveLableTemplate, this copy uses selectAll, so default templates are included as
        // well.
        Template template = new Template();
        template.setDrinkLableTemplates(new DrinkTemplateDB(app).selectAll());
        template.setPrepackTemplates(new PrepackTemplateDB(app).selectAll());
        template.setShelvesTemplates(new ShelvesTemplateDB(app).selectAll());
        template.setPrepackLableList(new PrepackLableDB(app).selectAll());

        WeighterParam mWeighterParam = new WeighterDB(app).select();//称重参数
        LocalPresentBean mLocalPresentBean = new DoubleScreenDb(app).select();//客显参数

        KeyMapParams keyMapParams = BaseUtil.getKeyMapParams();
        LedParam ledParam = new LedDB(app).select();

        List<BwConfig> configs = new BarcodeWeighterDb(app).selectConfigs();

        List<ScaleCategoryR> scaleCategory = new ScaleCategoryRDb(app).selectAll();
        List<ScaleGoodsR> scaleGoods = new ScaleGoodsRDb(app).selectAll();
        List<ScaleSupplierR> scaleSupplier = new ScaleSupplierRDb(app).selectAll();
        List<ScaleHotKeyR> scaleHotKey = new ScaleHotKeyRDb(app).selectAll();

        try {
            JSONObject obj = new JSONObject();
            Gson gson = new Gson();
            obj.put("sale_config", saleConfig);
            obj.put("print_config", printConfig);
            obj.put("order_config", orderConfig);
            obj.put("system_config", function);
            obj.put("sale_config_other", saleOther);
            // preix, show_goods_details and cols are left out when BaseUtil.isNull reports them
            // unset, so restoring the file keeps the target device's own values for them.
            if (!BaseUtil.isNull(preix)) {
                obj.put("preix", preix);
            }
            if (!BaseUtil.isNull(mLevel)) {
                obj.put("show_goods_details", mLevel);
            }
            if (!BaseUtil.isNull(mCols)) {
                obj.put("cols", mCols);
            }
            obj.put("nocodeweight", customWeight);
            obj.put("check_sale", isOpenSale);
            obj.put("check_label", isOpenLabel);
            obj.put("check_pre_packaged", isOpenPre);
            // Each object value is Gson-encoded to a string before put, so in the file it appears
            // as a quoted JSON string such as "menuRowData":"{\"...\":...}" rather than a nested
            // object; recoverConfig reads such values with getString and then Gson.
            obj.put("menuStateData", gson.toJson(rp));
            obj.put("menuRowData", gson.toJson(rd));
            obj.put("menuKitchenData", gson.toJson(kd));
            obj.put("menuCheckingData", gson.toJson(cd));
            obj.put("printerScheme", gson.toJson(printerSchemes));
            obj.put("printerSchemeKitchenGoods", gson.toJson(printerSchemeKitchenGoodsList));
            obj.put("keyboard_show", keyBoard);

            if (mWeighterParam != null) {
                obj.put("weighterParam", gson.toJson(mWeighterParam));
            }
            if (mLocalPresentBean != null) {
                obj.put("localPresentBean", gson.toJson(mLocalPresentBean));
            }

            if (isShowBack != null) {
                obj.put("is_back", isShowBack);
            }
            if (opt != null) {
                obj.put("opt", opt);
            }
            // keyMap and labelPrintSetting are put without a null check, unlike the optional
            // values around them.
            obj.put("keyMap", gson.toJson(keyMapParams));
            obj.put("labelPrintSetting", gson.toJson(template));
            if (ledParam != null) {
                obj.put("led", gson.toJson(ledParam));
            }
            // Lists are written only when non-null and non-empty, so an empty table produces no
            // key at all and the matching restore step is skipped.
            if (configs != null && !configs.isEmpty()) {
                obj.put("bw", gson.toJson(configs));
            }
            if (scaleCategory != null && !scaleCategory.isEmpty()) {
                obj.put("scr", gson.toJson(scaleCategory));
            }

            if (scaleGoods != null && !scaleGoods.isEmpty()) {
                obj.put("sgr", gson.toJson(scaleGoods));
            }
            if (scaleSupplier != null && !scaleSupplier.isEmpty()) {
                obj.put("ssr", gson.toJson(scaleSupplier));
            }
            if (scaleHotKey != null && !scaleHotKey.isEmpty()) {
                obj.put("shr", gson.toJson(scaleHotKey));
            }
            // The settings object is wrapped in a one-element array because recoverConfig walks
            // posconfig as an array.
            JSONArray array = new JSONArray();
            array.put(obj);
            JSONObject jObj = new JSONObject();
            // The app's version name and code are recorded next to the settings.
            jObj.put("backVersionName", AppUtils.getVersionName(ApplicationUtil.getApp()));
            jObj.put("backVersionCode", AppUtils.getVersionCode(ApplicationUtil.getApp()));
            jObj.put("posconfig", array);
            return jObj.toString();
        } catch (JSONException e) {
            LogUtil.w("json fail", e);
            return null;
        }
    }

    /**
     * Applies a backup made by saveConfig to SharedPreferences and the databases. Null input gives
     * false, and every key is optional: a missing key leaves the local value as it is. Any
     * exception, such as malformed JSON or a value of the wrong type, is logged and gives false,
     * but settings written before the failure stay written, because each write is made at once
     * with no rollback.
     */
    public boolean recoverConfig(String context) {
        if (context == null) return false;
        try {
            JSONObject jObj = new JSONObject(context);
            Application app = ApplicationUtil.getApp();
            // When the text carries minVersionCode, an older app refuses the backup: with
            // minVersionCode 120 and an installed version code of 115, the method logs and returns
            // false before any setting is touched.
            if (jObj.has("minVersionCode")){
                long backVersion = jObj.getInt("minVersionCode");
                int versionCode = AppUtils.getVersionCode(app);
                if (versionCode < backVersion){
                    LogUtil.E("备份数据不恢复，存在恢复的最低版本限制，最低版本号： " + backVersion + " 当前版本号： " + versionCode);
                    return false;
                }
            }
            if (jObj.has("posconfig")) {
                JSONArray jArray = jObj.getJSONArray("posconfig");
                // Elements of posconfig are applied in order, so when several set the same key the
                // last one wins.
                for (int k = 0; k < jArray.length(); k++) {
                    JSONObject obj = jArray.getJSONObject(k);

                    if (obj.has("system_config")) {
                        String function = obj.getString("system_config");
                        // The stored system_config always gets '1' as its fourth character:
                        // "0000110" becomes "000" + '1' + "110", giving "0001110". A value shorter
                        // than four characters makes substring throw, and the outer catch turns
                        // that into false.
                        SharedPreferencesUtil.putString(app, "system_config", function.substring(0, 3) + '1' + function.substring(4));
                    }
                    if (obj.has("order_config")) {
                        SharedPreferencesUtil.putString(app, "order_config", obj.getString("order_config"));
                    }
                    if (obj.has("print_config")) {
                        SharedPreferencesUtil.putString(app, "print_config", obj.getString("print_config"));
                    }
                    if (obj.has("sale_config")) {
                        SharedPreferencesUtil.putString(app, "sale_config", obj.getString("sale_config"));
                    }
                    if (obj.has("sale_config_other")) {
                        SharedPreferencesUtil.putString(app, "sale_config_other", obj.getString("sale_config_other"));
                    }
                    if (obj.has("preix")) {
                        SharedPreferencesUtil.putString(app, "preix", obj.getString("preix"));
                    }
                    if (obj.has("keyboard_show")) {
                        SharedPreferencesUtil.putBoolean(app, "keyboard_show", obj.getBoolean("keyboard_show"));
                    }
                    if (obj.has("show_goods_details")) {
                        SharedPreferencesUtil.putString(app, "show_goods_details", obj.getString("show_goods_details"));
                    }
                    if (obj.has("cols")) {
                        SharedPreferencesUtil.putString(app, "cols", obj.getString("cols"));
                    }
                    if (obj.has("nocodeweight")) {
                        SharedPreferencesUtil.putInt(app, "nocodeweight", obj.getInt("nocodeweight"));
                    }
                    if (obj.has("check_sale")) {
                        SharedPreferencesUtil.putInt(app, "check_sale", obj.getInt("check_sale"));
                    }
                    if (obj.has("check_label")) {
                        SharedPreferencesUtil.putInt(app, "check_label", obj.getInt("check_label"));
                    }
                    if (obj.has("check_pre_packaged")) {
                        SharedPreferencesUtil.putInt(app, "check_pre_packaged", obj.getInt("check_pre_packaged"));
                    }
                    if (obj.has("is_back")) {
                        // The backup key is_back goes back to the IS_SHOW_BACK preference,
                        // mirroring the name change in saveConfig.
                        SharedPreferencesUtil.putString(app, "IS_SHOW_BACK", obj.getString("is_back"));
                    }
                    if (obj.has("opt")) {
                        SharedPreferencesUtil.putString(app, "opt", obj.getString("opt"));
                    }

                    // This name, or the fixed fallback when no employee name is set, is passed
                    // with the key map to saveKeyMapParams below.
                    String updateEmpName = AppBaseData.getInstance().getEmpName();
                    if (updateEmpName == null) {
                        updateEmpName = "代理商";
                    }

                    if (obj.has("localPresentBean")) {
                        String scrPresent = obj.getString("localPresentBean");
                        LocalPresentBean present = new Gson().fromJson(scrPresent, LocalPresentBean.class);
                        DoubleScreenDb localPresent = new DoubleScreenDb(ApplicationUtil.getApp());
                        // The DoubleScreenDb row is inserted when none exists yet and updated
                        // otherwise, so there is at most one insert per element.
                        if (localPresent.select() == null) {
                            localPresent.insert(present);
                        } else {
                            localPresent.update(present);
                        }
                    }

                    if (obj.has("keyMap")) {
                        String keyParams = obj.getString("keyMap");
                        KeyMapParams keyMapParams = new Gson().fromJson(keyParams, KeyMapParams.class);
                        // The imported key map goes through three KeyMapParamsUtil cleaning steps
                        // before merging; recoverKeyMap runs the same merge and removal steps but
                        // in the other order.
                        KeyMapParamsUtil.removeDuplicateKeyMapParams(keyMapParams);
                        KeyMapParamsUtil.removeZhiJieJieZhangKeyParams(keyMapParams);
                        KeyMapParamsUtil.mergeGuaDanAndQuDan(keyMapParams);
                        //还原备份只进行一般累加操作
                        KeyMapParams localKeyMapParams = BaseUtil.getKeyMapParams();
                        // The local map is deduplicated too, then addNewKeyParams combines it with
                        // the imported map, and only keyMapParams is saved, so only changes that
                        // land in keyMapParams are kept.
                        KeyMapParamsUtil.removeDuplicateKeyMapParams(localKeyMapParams);
                        KeyMapParamsUtil.addNewKeyParams(keyMapParams, localKeyMapParams);
                        KeyMapParamsUtil.saveKeyMapParams(keyMapParams, updateEmpName);
                    }

                    if (obj.has("bw")) {
                        String config = obj.getString("bw");
                        // The anonymous TypeToken subclass keeps the generic List<BwConfig> type
                        // at runtime, so Gson builds BwConfig elements instead of plain maps.
                        List<BwConfig> bwConfigs = new Gson().fromJson(config, new TypeToken<List<BwConfig>>() {
                        }.getType());

                        // How imported configs combine with existing ones is decided by
                        // importWeighterConfig.
                        new BarcodeWeighterDb(app).importWeighterConfig(bwConfigs);
                    }

                    if (obj.has("scr")) {
                        String categoryConfig = obj.getString("scr");
                        List<ScaleCategoryR> scaleCategoryR = new Gson().fromJson(categoryConfig, new TypeToken<List<ScaleCategoryR>>() {
                        }.getType());
                        // Each of the four scale tables is written through insertWithTransaction
                        // with the whole decoded list at once.
                        new ScaleCategoryRDb(app).insertWithTransaction(scaleCategoryR);
                    }
                    if (obj.has("sgr")) {
                        String goodsConfig = obj.getString("sgr");
                        List<ScaleGoodsR> scaleGoodsR = new Gson().fromJson(goodsConfig, new TypeToken<List<ScaleGoodsR>>() {
                        }.getType());
                        new ScaleGoodsRDb(app).insertWithTransaction(scaleGoodsR);
                    }
                    if (obj.has("ssr")) {
                        String supplierConfig = obj.getString("ssr");
                        List<ScaleSupplierR> scaleSupplierRS = new Gson().fromJson(supplierConfig, new TypeToken<List<ScaleSupplierR>>() {
                        }.getType());
                        new ScaleSupplierRDb(app).insertWithTransaction(scaleSupplierRS);
                    }
                    if (obj.has("shr")) {
                        String hotKeyConfig = obj.getString("shr");
                        List<ScaleHotKeyR> scaleHotKeyRS = new Gson().fromJson(hotKeyConfig, new TypeToken<List<ScaleHotKeyR>>() {
                        }.getType());
                        new ScaleHotKeyRDb(app).insertWithTransaction(scaleHotKeyRS);
                    }
                }
            }
            return true;
        }catch (Exception e){
            LogUtil.w("解析数据出错", e);
        }
        return false;
    }

    /**
     * Imports the full configuration from the posconfig file at the root of external storage. A
     * missing file gives an error result carrying the FileNotFoundException message, any other
     * failure in recoverConfig gives the plain failure message, and success gives the success
     * message.
     */
    public void importFile(CtrlTask.ICtrlResp<String> callback){
        new CtrlTask<>(new CtrlTask.ICtrlWork<String>(){
            @Override
            public CtrlResult<String> doWork() {
                String path = Environment.getExternalStorageDirectory() + File.separator + "posconfig";
                try {
                    // readFromFile never returns null, so an empty file reaches the JSON parser,
                    // fails there and ends as the plain failure.
                    if (recoverConfig(readFromFile(path))) {
                        return CtrlResult.createSuccessResult("导入成功");
                    }
                }catch (FileNotFoundException e){
                    return CtrlResult.createErrorResult("导入失败，" + e.getMessage());
                }
                return CtrlResult.createErrorResult("导入失败");
            }
        }, callback).exec();
    }

    /**
     * Writes saveConfig's text to the same posconfig path that importFile reads. A null text gives
     * an error result without touching the file; on success the path is returned in the result,
     * and a write failure returns the IOException message.
     */
    public void export(CtrlTask.ICtrlResp<String> callback){
        new CtrlTask<>(new CtrlTask.ICtrlWork<String>() {
            @Override
            public CtrlResult<String> doWork() {
                String text = saveConfig();
                if (text == null) {
                    return CtrlResult.createErrorResult("导出失败，参数为空");
                } else {
                    String path = Environment.getExternalStorageDirectory() + File.separator + "posconfig";
                    LogUtil.I("path: " + path);
                    try {
                        write2File(text, path);
                        return CtrlResult.createSuccessResult("", path);
                    } catch (IOException e) {
                        return CtrlResult.createErrorResult(e.getMessage());
                    }
                }
            }
        }, callback).exec();
    }

    /**
     * Reads the whole file as one string. Lines are joined without their line breaks, which does
     * not change the meaning of valid JSON, since breaks can only sit between its tokens. A
     * missing file raises FileNotFoundException before any reader opens, and an IOException while
     * reading is printed, after which the text read so far is returned.
     */
    private String readFromFile(String path) throws FileNotFoundException {
        File file = new File(path);
        if (!file.exists()) {
            throw new FileNotFoundException("文件不存在");
        }
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            String content;
            StringBuilder mSb = new StringBuilder();
            try {
                while ((content = bufferedReader.readLine()) != null) {
                    mSb.append(content);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return mSb.toString();
        } finally {
            // Both readers are closed in finally, so they are released even when reading stops
            // early.
            try {
                if (fileReader != null) {
                    fileReader.close();
                }

                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the file at path with obj: any old file is deleted and a new empty one created
     * first, and the createNewFile result is only logged. The writer is flushed and closed before
     * returning, so the text is written out before an export reports success.
     */
    private void write2File(String obj, String path) throws IOException {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        boolean create = file.createNewFile();
        LogUtil.D("create file : " + create);
        FileWriter mFileWriter = new FileWriter(file);
        mFileWriter.write(obj);
        mFileWriter.flush();
        mFileWriter.close();
    }

    /**
     * Imports label templates from the labletemplate file, with the same three outcomes as
     * importFile.
     */
    public void importLableTemplate(CtrlTask.ICtrlResp<String> callback) {
        new CtrlTask<>(new CtrlTask.ICtrlWork<String>() {
            @Override
            public CtrlResult<String> doWork() {
                String path = Environment.getExternalStorageDirectory() + File.separator + "labletemplate";

                try {
                    if (recoverLableTemplate(readFromFile(path))){
                        return CtrlResult.createSuccessResult("导入成功");
                    }
                }catch (FileNotFoundException e){
                    return CtrlResult.createErrorResult("导入失败，" + e.getMessage());
                }
                return CtrlResult.createErrorResult("导入失败");
            }
        }, callback).exec();
    }

    /**
     * Writes saveLableTemplate's text to the labletemplate path that importLableTemplate reads,
     * and returns the path with the success message.
     */
    public void exportLableTemplate(CtrlTask.ICtrlResp<String> callback) {
        new CtrlTask<>(new CtrlTask.ICtrlWork<String>() {
            @Override
            public CtrlResult<String> doWork() {
                String text = saveLableTemplate();
                if (text == null) {
                    return CtrlResult.createErrorResult("导出失败，参数为空");
                } else {
                    String path = Environment.getExternalStorageDirectory() + File.separator + "labletemplate";
                    LogUtil.I("path: " + path);
                    try {
                        write2File(text, path);
                        return CtrlResult.createSuccessResult("导出成功", path);
                    } catch (IOException e) {
                        return CtrlResult.createErrorResult("导出失败，" + e.getMessage());
                    }
                }
            }
        }, callback).exec();
    }
    
    /**
     * Exports the key map to KeyMap.json.back at the root of external storage, the file
     * importKeyMap reads; a null text or a write failure gives an error result.
     */
    public void exportKeyMap(CtrlTask.ICtrlResp<String> callback) {
        new CtrlTask<>(() -> {
            String text = getKeyMapJsonStr();
            if (text == null) {
                return CtrlResult.createErrorResult("导出失败，参数为空");
            } else {
                String path = Environment.getExternalStorageDirectory() + File.separator + "KeyMap.json.back";
                LogUtil.I("path: " + path);
                try {
                    write2File(text, path);
                    return CtrlResult.createSuccessResult("导出成功", path);
                } catch (IOException e) {
                    return CtrlResult.createErrorResult("导出失败，" + e.getMessage());
                }
            }
        }, callback).exec();
    }

    /**
     * Serializes the key-parameter strings from CashierFunc as a JSON array of strings, each entry
     * being JSON text of its own. recoverKeyMap reads the first six entries by position, so their
     * order carries meaning.
     */
    private String getKeyMapJsonStr() {
        List<String> strList = CashierFunc.newInstance().selectKeyParams();
        return new Gson().toJson(strList);
    }

    /**
     * Imports the key map from KeyMap.json.back, with outcomes that match importFile.
     */
    public void importKeyMap(CtrlTask.ICtrlResp<String> callback) {
        new CtrlTask<>(() -> {
            String path = Environment.getExternalStorageDirectory() + File.separator + "KeyMap.json.back";
            try {
                if (recoverKeyMap(readFromFile(path))){
                    return CtrlResult.createSuccessResult("导入成功");
                }
            }catch (FileNotFoundException e){
                return CtrlResult.createErrorResult("导入失败，" + e.getMessage());
            }
            return CtrlResult.createErrorResult("导入失败");
        }, callback).exec();
    }

    /**
     * Restores the six key-map lists written by getKeyMapJsonStr. The outer JSON must be an array
     * of strings, and each string is parsed again into a list of KeyMapBean. Fewer than six
     * entries make get throw, which is logged and gives false.
     */
    private boolean recoverKeyMap(String jsonStr) {
        if (jsonStr == null) {
            return false;
        }
        try {
            List<String> json6 = new Gson().fromJson(jsonStr, new TypeToken<List<String>>() {
            }.getType());
            List<KeyMapBean> killBJ = new Gson().fromJson(json6.get(0), new TypeToken<List<KeyMapBean>>() {
            }.getType());
            List<KeyMapBean> kmParams = new Gson().fromJson(json6.get(1), new TypeToken<List<KeyMapBean>>() {
            }.getType());
            List<KeyMapBean> deduParams = new Gson().fromJson(json6.get(2), new TypeToken<List<KeyMapBean>>() {
            }.getType());
            List<KeyMapBean> printParams = new Gson().fromJson(json6.get(3), new TypeToken<List<KeyMapBean>>() {
            }.getType());
            List<KeyMapBean> baoheParam = new Gson().fromJson(json6.get(4), new TypeToken<List<KeyMapBean>>() {
            }.getType());
            List<KeyMapBean> qndcParams = new Gson().fromJson(json6.get(5), new TypeToken<List<KeyMapBean>>() {
            }.getType());
            //去重复
            KeyMapParamsUtil.removeDuplicateKeyMapParams(killBJ);
            KeyMapParamsUtil.removeDuplicateKeyMapParams(kmParams);
            KeyMapParamsUtil.removeDuplicateKeyMapParams(deduParams);
            KeyMapParamsUtil.removeDuplicateKeyMapParams(printParams);
            KeyMapParamsUtil.removeDuplicateKeyMapParams(baoheParam);
            KeyMapParamsUtil.removeDuplicateKeyMapParams(qndcParams);

            // When the first list lacks the key "条码秤下发", it is added with the arguments "Y" and 0,
            // so the restored first list always contains that key.
            if (!KeyMapParamsUtil.checkKeyInKeyMapList(killBJ, "条码秤下发")) {
                KeyMapParamsUtil.addKeyToKeyMapList(killBJ, "条码秤下发", "Y", 0);
            }

            // Only the second list goes through the merge and removal steps; the other five are
            // only deduplicated.
            KeyMapParamsUtil.mergeGuaDanAndQuDan(kmParams);
            KeyMapParamsUtil.removeZhiJieJieZhangKeyParams(kmParams);

            // Each cleaned list is turned back into a string with JsonUtil.keyEventToJson, the
            // form passed to updateConfigKeyMapSync.
            String killBJString = JsonUtil.keyEventToJson(killBJ);
            String kmParamsString = JsonUtil.keyEventToJson(kmParams);
            String deduParamsString = JsonUtil.keyEventToJson(deduParams);
            String printParamsString = JsonUtil.keyEventToJson(printParams);
            String baoheParamString = JsonUtil.keyEventToJson(baoheParam);
            String qndcPramsString = JsonUtil.keyEventToJson(qndcParams);
            // The six strings are written in one call, and only when the file held exactly six
            // entries; the method returns true either way once parsing succeeds.
            if (json6.size() == 6) {
                CashierFunc.newInstance().updateConfigKeyMapSync(killBJString, kmParamsString, deduParamsString, printParamsString, baoheParamString, qndcPramsString);
            }
            return true;
        } catch (Exception e) {
            LogUtil.w("解析数据出错", e);
        }
        return false;
    }
}
