package com.obberia.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.obberia.global.Constants;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.FlavorUtil;

/**
 * Opens and migrates this app's SQLite database. The upgrade method below brings a database of any
 * older schema version forward in one pass.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.I("--old version:" + oldVersion + " new version:" + newVersion);
        if (oldVersion < 2) {
            LogUtil.I("----数据库升级到2");
            // Guarded by checkColumnExist, so a pos_sale_detail that already has vipId is left
            // alone. The unguarded ALTERs after it require their columns to be absent.
            if (!checkColumnExist(db, "pos_sale_detail", "vipId")) {
                String vipIdSql = "alter table pos_sale_detail add column vipId integer";
                db.execSQL(vipIdSql);
            }
            String specSql = "alter table pos_sale_detail add column spec text";
            db.execSQL(specSql);
            String longCashSql = "alter table pos_sale_payment add column is_longcash integer";
            db.execSQL(longCashSql);
            String isStoreSql = "alter table pos_payment add column is_store integer";
            db.execSQL(isStoreSql);
            String savaBaoliPosIdSql = "alter table s_pos add column baoLiPosID text";
            db.execSQL(savaBaoliPosIdSql);
            String savePackageBarCode = "alter table package add column bar_code text";
            db.execSQL(savePackageBarCode);
        }
        if (oldVersion < 3) {
            LogUtil.I("----数据库升级到3");
            String specSql = "alter table pos_sale_payment add column extra text";
            db.execSQL(specSql);
        }
        if (oldVersion < 4) {
            LogUtil.I("----数据库升级到4");
            String specSql = "alter table pos_sale_payment add column payment_name text";
            db.execSQL(specSql);
            String specSql1 = "alter table pos_sale add column refund_status integer";
            db.execSQL(specSql1);
        }
        if (oldVersion < 5) {
            LogUtil.I("----数据库升级到5");
            String specSql = "alter table tb_userlog add column user_name text";
            db.execSQL(specSql);
            String specSql1 = "alter table pos_sale_payment add column is_refund integer";
            db.execSQL(specSql1);
        }
        if (oldVersion < 6) {
            LogUtil.I("----数据库升级到6");
            String specSql = "alter table category add column is_pos_sale integer";
            db.execSQL(specSql);
        }
        if (oldVersion < 7) {
            LogUtil.I("----数据库升级到7");
            String markSql = "alter table pos_sale add column mark text";
            db.execSQL(markSql);
        }
        if (oldVersion < 8) {
            LogUtil.I("----数据库升级到8");
            // The stored local_billcode rows are discarded, and createLocalBillcode builds the
            // table afresh. DROP TABLE without IF EXISTS requires the table to exist.
            String dropSql = "drop table local_billcode";
            db.execSQL(dropSql);
            createLocalBillcode(db);
        }
        if (oldVersion < 9) {
            LogUtil.I("----数据库升级到9");
            createRelationBL(db);
        }
        // 老POS升级到cpos后置为true
        boolean flagIsOldPos = false;
        if (oldVersion < 10) {
            LogUtil.I("----数据库升级到10");
            String sql = "select config from pos_config where package_name='environment_type'";
            // Reads the environment_type config before bank_flag is added, so its value can be
            // copied into branch. try-with-resources closes the cursor even when the ALTER or
            // UPDATE inside throws.
            try (Cursor cursor = db.rawQuery(sql, null)) {
                if (cursor.moveToFirst()) {
                    String bankFlag = cursor.getString(0);
                    LogUtil.I("bank_flag:" + bankFlag);
                    String upSql = "alter table branch add column bank_flag text";
                    db.execSQL(upSql);
                    String upSql2 = "update branch set bank_flag =?";
                    // There is no WHERE clause, so every branch row gets the same bankFlag. A NULL
                    // config value is bound and stored as NULL.
                    db.execSQL(upSql2, new Object[]{bankFlag});
                } else {
                    // With no environment_type row, the column is still added and every branch row
                    // reads NULL in it.
                    String upSql = "alter table branch add column bank_flag text";
                    db.execSQL(upSql);
                }
            }
        }
        if (oldVersion < 11) {
            LogUtil.I("----数据库升级到11");
            if (!checkColumnExist(db, "category", "order_id")) {
                String sql = "alter table category add column order_id integer";
                db.execSQL(sql);
            }
            if (!checkColumnExist(db, "goods", "order_id")) {
                String sql = "alter table goods add column order_id integer";
                db.execSQL(sql);
            }

            if (!checkColumnExist(db, "goods", "weigh_plu")) {
                String sql = "alter table goods add column weigh_plu integer";
                db.execSQL(sql);
            }

            if (!checkColumnExist(db, "package", "photo")) {
                String sql = "alter table package add column photo text";
                db.execSQL(sql);
            }

            if (!checkColumnExist(db, "package", "is_dsc")) {
                String sql = "alter table package add column is_dsc text";
                db.execSQL(sql);
            }

            // SQLite makes existing rows read an added column's DEFAULT. So every payment stored
            // before this step reads trans_status 1, not NULL.
            String upSql1 = "alter table pos_sale_payment add column trans_status integer default 1";
            db.execSQL(upSql1);
        }

        if (oldVersion < 12) {
            LogUtil.I("----数据库升级到12");
            String upSql = "alter table goods add column last_price text";
            db.execSQL(upSql);
            String upSql01 = "alter table goods add column localOrderId integer";
            db.execSQL(upSql01);
            String upSql02 = "alter table goods add column isCanUse integer DEFAULT 0";
            db.execSQL(upSql02);
        }
        if (oldVersion < 13) {
            LogUtil.I("----数据库升级到13");
            String upSql = "alter table promotion_satisfy_reduce add column rule integer";
            db.execSQL(upSql);
        }
        if (oldVersion < 14) {
            LogUtil.I("----数据库升级到14");
            String upSql = "alter table retreat_resaon add column goods_name text";
            db.execSQL(upSql);
            String upSql1 = "alter table retreat_resaon add column category_name text";
            db.execSQL(upSql1);
            String upSql3 = "alter table retreat_resaon add column time text";
            db.execSQL(upSql3);
            String upSql2 = "alter table give_reason add column goods_name text";
            db.execSQL(upSql2);
            String upSql4 = "alter table give_reason add column category_name text";
            db.execSQL(upSql4);
            String upSql5 = "alter table give_reason add column time text";
            db.execSQL(upSql5);
        }
        if (oldVersion < 15) {
            LogUtil.I("-----数据库升级到15");
            createTraceStallInfo(db);
            createTraceGoodsInDetail(db);
            String upgradeMenu = "alter table menu add column is_deleted INTEGER";
            db.execSQL(upgradeMenu);
            String upgradeMenuGoods = "alter table menu_goods add column is_deleted INTEGER";
            db.execSQL(upgradeMenuGoods);
            createBranchMenuR(db);
            createUsbPortPrinter(db);
            String upgradeLocalPrintTable = "alter table LocalPrintTable add column enable integer";
            db.execSQL(upgradeLocalPrintTable);
        }
        if (oldVersion < 16) {
            String upPutNumber = "alter table pos_have_choose_message add column putNumber text";
            db.execSQL(upPutNumber);
        }
        if (oldVersion < 17) {
            if (!checkColumnExist(db, "pos_sale", "guideId")) {
                String upGuideId = "alter table pos_sale add column guideId integer DEFAULT 0";
                db.execSQL(upGuideId);
            }
            if (!checkColumnExist(db, "pos_sale_detail", "guideId")) {
                String upDetailGuideId = "alter table pos_sale_detail add column guideId integer DEFAULT 0";
                db.execSQL(upDetailGuideId);
            }
            if (!checkColumnExist(db, "pos_sale_payment", "guideId")) {
                String upPaymentGuideId = "alter table pos_sale_payment add column guideId integer DEFAULT 0";
                db.execSQL(upPaymentGuideId);
            }
        }
        if (oldVersion < 18) {
            String upChoosePresentGoods = "alter table pos_have_choose_item add column isBuyGiveGoods INTEGER";
            db.execSQL(upChoosePresentGoods);
        }
        if (oldVersion < 19) {
            if (!checkColumnExist(db, "goods", "is_allow_change_price")) {
                String isAllowChangePrice = "alter table goods add column is_allow_change_price integer DEFAULT 0";
                db.execSQL(isAllowChangePrice);
            }
            if (!checkColumnExist(db, "goods", "is_allow_vip_discount")) {
                String isAllowVipDiscount = "alter table goods add column is_allow_vip_discount integer DEFAULT 0";
                db.execSQL(isAllowVipDiscount);
            }
            if (!checkColumnExist(db, "goods", "is_new_good")) {
                String isNewGood = "alter table goods add column is_new_good integer DEFAULT 0";
                db.execSQL(isNewGood);
            }
        }
        if (oldVersion < 20) {
            if (!checkColumnExist(db, "goods", "is_takeout")) {
                String upTakeOut = "alter table goods add column is_takeout integer DEFAULT 0";
                db.execSQL(upTakeOut);
            }
        }
        if (oldVersion < 21) {
            String upPackDetail = "alter table pos_sale_detail add column pack_detail text";
            db.execSQL(upPackDetail);
        }
        if (oldVersion < 22) {
            String upGoodsSpecList = "alter table pos_have_choose_item add column goodsSpecList text";
            db.execSQL(upGoodsSpecList);

            String upSpecPrice = "alter table pos_have_choose_item add column specPrice INTEGER";
            db.execSQL(upSpecPrice);
        }
        if (oldVersion < 23) {  //增加导购姓名
            String upGuideName = "alter table pos_sale add column guideName text";
            db.execSQL(upGuideName);
        }
        if (oldVersion < 24) {
            String upGuidePrice = "alter table pos_have_choose_item add column goodsPrice INTEGER";
            db.execSQL(upGuidePrice);
        }
        if (oldVersion < 25) {
            String memRechargeSql = "alter table mem_recharge add column time_format text";
            db.execSQL(memRechargeSql);
            String reSql = "alter table retreat_resaon add column time_format text";
            db.execSQL(reSql);
        }
        if (26 > oldVersion) {
            createWeighter(db);
        }
        if (27 > oldVersion) {
            if (!checkColumnExist(db, "pos_sale_detail", "memo")) {
                String memSql = "alter table pos_sale_detail add column memo text";
                db.execSQL(memSql);
            }
        }
        if (28 > oldVersion) {
            if (!checkColumnExist(db, "pos_sale_detail", "cashier")) {
                String memSql = "alter table pos_sale_detail add column cashier text";
                db.execSQL(memSql);
            }
        }
        if (oldVersion < 29) {
            db.execSQL("alter table goods add column minSalePrice REAL");
            db.execSQL("alter table goods add column isPosRefund TEXT");
            db.execSQL("alter table goods add column memo3 TEXT");
            db.execSQL("alter table goods add column memo2 TEXT");
            db.execSQL("alter table goods add column memo1 TEXT");
            db.execSQL("alter table goods add column wholesalePrice REAL");
            db.execSQL("alter table goods add column boxCode INTEGER");
            db.execSQL("alter table goods add column minStoreAmount REAL");
            db.execSQL("alter table goods add column taxPurchasingPrice REAL");
            db.execSQL("alter table goods add column maxStoreAmount REAL");
            db.execSQL("alter table goods add column bestStoreAmount REAL");
            db.execSQL("alter table goods add column inTax REAL");
            db.execSQL("alter table goods add column isKitchenPrint TEXT");
            db.execSQL("alter table goods add column saleType TEXT");
            db.execSQL("alter table goods add column comeFrom TEXT");
            db.execSQL("alter table goods add column isUseSalePrice TEXT");
            db.execSQL("alter table goods add column isPosRequire TEXT");
            db.execSQL("alter table goods add column maxSalePrice REAL");
            db.execSQL("alter table goods add column saleTax REAL");
            db.execSQL("alter table goods add column isIntCount TEXT");
            db.execSQL("alter table t_user add column salePricePrivilege TEXT");
            db.execSQL("alter table t_user add column vipPricePrivilege TEXT");
            db.execSQL("alter table t_user add column psPricePrivilege TEXT");
            db.execSQL("alter table t_user add column isCashier TEXT");
            db.execSQL("alter table pos_payment add column isDiscount TEXT");
            db.execSQL("alter table pos_payment add column isSystem TEXT");
            db.execSQL("alter table pos_payment add column shortCut TEXT");
            db.execSQL("alter table pos_payment add column isGetCode TEXT");
            db.execSQL("alter table pos_payment add column isChangeByRMB TEXT");
            db.execSQL("alter table pos_payment add column currencyRate TEXT");
        }
        if (oldVersion < 30) {
            createDoubleScreen(db);
        }
        if (oldVersion < 31) {
            createDelErrorData(db);
            createWeightErrorData(db);
        }
        if (oldVersion < 32) {
            db.execSQL("alter table branch add column base_abnormal_weight REAL");
            db.execSQL("alter table branch add column is_open_abnormal_weight INTEGER");
        }
        if (oldVersion < 33) {
            // The table check runs before the column check, so checkColumnExist is never asked
            // about a missing table. Together the two checks make this step safe to repeat.
            if (checkTableExist(db, "del_error_data")) {
                if (!checkColumnExist(db, "del_error_data", "type_del")) {
                    String type_del = "alter table del_error_data add column type_del INTEGER";
                    db.execSQL(type_del);
                }
            }
            if (checkTableExist(db, "weight_error_data")) {
                if (!checkColumnExist(db, "weight_error_data", "type_weight")) {
                    String type_weight = "alter table weight_error_data add column type_weight INTEGER";
                    db.execSQL(type_weight);
                }
            }
        }
        if (oldVersion < 34) {
            // Guarded the same way as the version-33 step.
            if (checkTableExist(db, "del_error_data")) {
                if (!checkColumnExist(db, "del_error_data", "type_weight")) {
                    String type_weight = "alter table del_error_data add column type_weight INTEGER";
                    db.execSQL(type_weight);
                }
            }
        }
        if (oldVersion < 35) {
            if (!checkColumnExist(db, "pos_sale_detail", "OrderNo")) {
                String orderNoSql = "alter table pos_sale_detail add column OrderNo TEXT";
                db.execSQL(orderNoSql);
            }
            if (!checkColumnExist(db, "pos_sale_detail", "AutoDscTotal")) {
                String orderNoSql = "alter table pos_sale_detail add column AutoDscTotal REAL DEFAULT 0";
                db.execSQL(orderNoSql);
            }
        }
        if (oldVersion < 36) {
            createLablePrinter(db);
            // The table check is evaluated first, so the column check runs only on an existing
            // trace_stallInfo.
            if (checkTableExist(db, "trace_stallInfo") && !checkColumnExist(db, "trace_stallInfo", "platCode")) {
                String upgradeTraceStallInfo = "alter table trace_stallInfo add column platCode text";
                db.execSQL(upgradeTraceStallInfo);
            }
            if (checkTableExist(db, "trace_stallInfo") && !checkColumnExist(db, "trace_stallInfo", "platName")) {
                String upgradeTraceStallInfo = "alter table trace_stallInfo add column platName text";
                db.execSQL(upgradeTraceStallInfo);
            }
            if (!checkColumnExist(db, "pos_sale", "oldSale_code")) {
                String isUpZs = "alter table pos_sale add column oldSale_code text";
                db.execSQL(isUpZs);
            }
            if (!checkColumnExist(db, "pos_sale", "is_upload_zs")) {
                String isUpZs = "alter table pos_sale add column is_upload_zs integer DEFAULT 0";
                db.execSQL(isUpZs);
            }
            createTraceOutGoodsInDetail(db);
        }
        if (oldVersion < 37) {
            // Same table-then-column guard as for trace_stallInfo.
            if (checkTableExist(db, "trace_out_goods_in_detail") && !checkColumnExist(db, "trace_out_goods_in_detail", "barCode")) {
                String isUpZs = "alter table trace_out_goods_in_detail add column barCode text";
                db.execSQL(isUpZs);
            }
        }
        if (oldVersion < 38) {
            String scoreTypeSql = "alter table goods add column scoreType TEXT";
            db.execSQL(scoreTypeSql);
            String scoreValueSql = "alter table goods add column scoreValue TEXT";
            db.execSQL(scoreValueSql);
            String scorePercentSql = "alter table goods add column scorePercent TEXT";
            db.execSQL(scorePercentSql);
        }
        if (oldVersion < 39) {
            createPrepackTemplateTable(db);
            createPrepackLableTable(db);
            String goodsUnitName = "alter table goods add column goodsUnitName TEXT";
            db.execSQL(goodsUnitName);

            String mem_price3 = "alter table goods add column mem_price3 REAL";
            db.execSQL(mem_price3);

            String pagGoodsUnitName = "alter table package add column goodsUnitName TEXT";
            db.execSQL(pagGoodsUnitName);
        }
        if (oldVersion < 40) {
            String rule = "alter table promotion add column rule INTEGER DEFAULT 1";
            db.execSQL(rule);
            String pagPrice3 = "alter table package add column vipPrice3 REAL DEFAULT 0";
            db.execSQL(pagPrice3);
        }
        if (oldVersion < 41) {
            if (!checkColumnExist(db, "pos_sale", "member_name")) {
                String isMember_name = "alter table pos_sale add column member_name text";
                db.execSQL(isMember_name);
            }
            if (!checkColumnExist(db, "pos_sale", "member_phone")) {
                String isMember_phone = "alter table pos_sale add column member_phone text";
                db.execSQL(isMember_phone);
            }
            String cit_memo = "alter table pos_sale add column cit_memo text";
            db.execSQL(cit_memo);
            String cit_status = "alter table pos_sale add column cit_status INTEGER";
            db.execSQL(cit_status);
            String is_cit = "alter table pos_sale add column is_cit integer DEFAULT 0";
            db.execSQL(is_cit);
            String bl_phone = "alter table pos_sale add column bl_phone TEXT";
            db.execSQL(bl_phone);
        }
        if (oldVersion < 42) {
            createBluetoothPTable(db);
            createGoodsBarCodeTable(db);
            if (!checkColumnExist(db, "pos_sale_payment", "Total")) {
                // SQLite accepts ADD without the COLUMN keyword, with the same meaning as ADD
                // COLUMN. Several later steps use this form.
                String Total = "alter table pos_sale_payment add Total TEXT";
                db.execSQL(Total);
            }
        }
        if (oldVersion < 43) {
            String enable = "alter table goods add column price_type integer DEFAULT 0";
            db.execSQL(enable);
            createDrinkTemplateTable(db);
            // Only databases already at 30 or later get these LocalPresent columns. Below 30, the
            // version-30 step has just run createDoubleScreen in this pass. The version-121 step
            // repeats the same guard for LocalPresent.
            if (oldVersion >= 30) {
                String drinkNum = "alter table LocalPresent add column isShowPhoto integer DEFAULT 1";
                db.execSQL(drinkNum);
                String subtotal = "alter table LocalPresent add column isShowSubtotal INTEGER";
                db.execSQL(subtotal);
            }
        }

        if (oldVersion < 55) {
            // The version-2 step adds s_pos.baoLiPosID whenever oldVersion is below 2. So the else
            // branch is reached only for a database that was already at version 2 or later and
            // still has no baoLiPosID column. upgradeOldPos is then called with the original
            // oldVersion.
            if (checkColumnExist(db, "s_pos", "baoLiPosID")) {
                LogUtil.I("cpos或mpos的升级安装无需操作");
            } else {
                LogUtil.I("进行老pos升级到cpos");
                upgradeOldPos(db, oldVersion);
                // flagIsOldPos stays false whenever oldVersion is 55 or higher. The later checks
                // on it therefore change the path only for databases that entered this pass below
                // 55.
                flagIsOldPos = true;
            }
        }
        if (oldVersion < 56) {
            createUnKnownTradeTable(db);
        }
        if (oldVersion < 57) {
            if (!checkColumnExist(db, "LocalPresent", "isShowStart")) {
                String drinkNum = "alter table LocalPresent add column isShowStart INTEGER DEFAULT 0";
                db.execSQL(drinkNum);
            }
        }
        if (oldVersion < 58) {
            if (!checkColumnExist(db, "local_notify", "message_id")) {
                String messageId = "alter table local_notify add column message_id integer DEFAULT 0";
                db.execSQL(messageId);
            }
            if (!checkColumnExist(db, "local_notify", "title")) {
                String title = "alter table local_notify ADD COLUMN title TEXT";
                db.execSQL(title);
            }
        }
        if (oldVersion < 59) {
            // Creates custom_bill_print when missing, then adds each column only if absent. The
            // step therefore works both on a table created just now and on one that already exists
            // with fewer columns.
            if (!checkTableExist(db, "custom_bill_print")) {
                createCustomBillPrintTable(db);
            }
            if (!checkColumnExist(db, "custom_bill_print", "printerCode")) {
                String printerCode = "alter table custom_bill_print ADD COLUMN printerCode  TEXT";
                db.execSQL(printerCode);
            }
            if (!checkColumnExist(db, "custom_bill_print", "printerType")) {
                String printerType = "alter table custom_bill_print ADD COLUMN printerType  INTEGER";
                db.execSQL(printerType);
            }
            if (!checkColumnExist(db, "custom_bill_print", "printerName")) {
                String printerName = "alter table custom_bill_print ADD COLUMN printerName  TEXT";
                db.execSQL(printerName);
            }
            if (!checkColumnExist(db, "custom_bill_print", "number")) {
                String number = "alter table custom_bill_print ADD COLUMN number  INTEGER";
                db.execSQL(number);
            }
            if (!checkColumnExist(db, "custom_bill_print", "paper")) {
                String paper = "alter table custom_bill_print ADD COLUMN paper  TEXT";
                db.execSQL(paper);
            }
            if (!checkColumnExist(db, "custom_bill_print", "bottom")) {
                String bottom = "alter table custom_bill_print ADD COLUMN bottom  INTEGER";
                db.execSQL(bottom);
            }
            if (!checkColumnExist(db, "custom_bill_print", "left_distance")) {
                String leftDistance = "alter table custom_bill_print ADD COLUMN left_distance  INTEGER";
                db.execSQL(leftDistance);
            }
            if (!checkColumnExist(db, "custom_bill_print", "enable")) {
                String enable = "alter table custom_bill_print ADD COLUMN enable  INTEGER";
                db.execSQL(enable);
            }
            if (!checkColumnExist(db, "custom_bill_print", "documentType")) {
                String documentType = "alter table custom_bill_print ADD COLUMN documentType  TEXT";
                db.execSQL(documentType);
            }
        }
        if (oldVersion < 60) {
            String Total = "alter table pos_have_choose_message add column retreatMode integer DEFAULT 0";
            db.execSQL(Total);
        }
        if (oldVersion < 61) {
            if (!checkColumnExist(db, "branch", "uniqueCode")) {
                String uniqueCode = "alter table branch add uniqueCode TEXT";
                db.execSQL((uniqueCode));
            }
            // Below 41, the version-41 step of this pass has already added bl_phone
            // unconditionally. So this covers only databases that were at 41 or later, and it is
            // skipped when upgradeOldPos ran in this pass.
            if (oldVersion >= 41) {
                if (!flagIsOldPos) {
                    if (!checkColumnExist(db, "pos_sale", "bl_phone")) {
                        String bl_phone = "alter table pos_sale add column bl_phone TEXT";
                        db.execSQL(bl_phone);
                    }
                }
            }

            if (!checkColumnExist(db, "goods", "isPromotion")) {
                String isPromotion = "alter table goods add isPromotion TEXT";
                db.execSQL((isPromotion));
            }

            if (!checkColumnExist(db, "goods", "brandId")) {
                String brandId = "alter table goods add brandId TEXT";
                db.execSQL((brandId));
            }

            if (!checkColumnExist(db, "pos_sale_payment", "cardCode")) {
                String cardCode = "alter table pos_sale_payment add cardCode TEXT";
                db.execSQL((cardCode));
            }

            // supplierId is added to goods here only when upgradeOldPos did not run in this pass.
            if (!flagIsOldPos) {
                if (!checkColumnExist(db, "goods", "supplierId")) {
                    String supplierId = "alter table goods add supplierId TEXT";
                    db.execSQL((supplierId));
                }
            }

            if (!checkTableExist(db, "posopt")) {
                createPosOpt(db);
            }

            if (!checkTableExist(db, "HsjPromotion")) {
                createHPromotion(db);
            }

            if (!checkTableExist(db, "PromotionPlanR")) {
                createPromotionPlanR(db);
            }
            if (!checkTableExist(db, "PromotionCustomerTypeR")) {
                createPromotionCustomerTypeR(db);
            }
            if (!checkTableExist(db, "PromotionBrandR")) {
                createPromotionBrandR(db);
            }
            if (!checkTableExist(db, "PromotionSupplierR")) {
                createPromotionSupplierR(db);
            }
            if (!checkTableExist(db, "PromotionCategoryR")) {
                createPromotionCategoryR(db);
            }
            if (!checkTableExist(db, "PromotionGoodsR")) {
                createPromotionGoodsR(db);
            }
            if (!checkTableExist(db, "PromotionExceptR")) {
                createPromotionExceptR(db);
            }
            if (!checkTableExist(db, "PromotionPresentR")) {
                createPromotionPresentR(db);
            }
            if (!checkTableExist(db, "PromotionGradientR")) {
                createPromotionGradientR(db);
            }
            if (!checkTableExist(db, "PromotionGroupPriceR")) {
                createPromotionGroupPriceR(db);
            }
            if (!checkTableExist(db, "KgtOpt")) {
                createKgtOpt(db);
            }
            if (!checkColumnExist(db, "package", "categoryId")) {
                String categoryId = "alter table package add categoryId TEXT";
                db.execSQL((categoryId));
            }
            if (!checkColumnExist(db, "package", "brandId")) {
                String brandId = "alter table package add brandId TEXT";
                db.execSQL((brandId));
            }
            if (!checkColumnExist(db, "package", "isPromotion")) {
                String isPromotion = "alter table package add isPromotion TEXT";
                db.execSQL((isPromotion));
            }
            if (!checkColumnExist(db, "package", "supplierId")) {
                String supplierId = "alter table package add supplierId TEXT";
                db.execSQL((supplierId));
            }
            if (!checkTableExist(db, "Supplier")) {
                createSupplier(db);
            }
        }
        if (oldVersion < 62) {
            if (!checkColumnExist(db, "prepack_lable", "labelMode")) {
                String labelMode = "alter table prepack_lable ADD COLUMN labelMode INTEGER DEFAULT 0";
                db.execSQL((labelMode));
            }
            if (!checkColumnExist(db, "drink_template", "printDirection")) {
                String printDirection = "alter table drink_template ADD COLUMN printDirection INTEGER DEFAULT 0";
                db.execSQL((printDirection));
            }
            if (!checkColumnExist(db, "prepack_template", "printDirection")) {
                String printDirection = "alter table prepack_template ADD COLUMN printDirection INTEGER DEFAULT 0";
                db.execSQL((printDirection));
            }

            if (!checkTableExist(db, "payInfo")) {
                createPayInfo(db);
            }
        }
        if (oldVersion < 63) {
            String longAmount = "alter table pos_sale add column longAmount TEXT";
            db.execSQL(longAmount);

            String paymentId = "alter table mem_recharge ADD COLUMN paymentId INTEGER DEFAULT 0";
            db.execSQL((paymentId));
        }
        if (oldVersion < 64) {
            createShelvesTemplateTable(db);

            // As in the version-61 step, showGoodsBar is added only when upgradeOldPos did not run
            // in this pass.
            if (!flagIsOldPos) {
                if (!checkColumnExist(db, "prepack_lable", "showGoodsBar")) {
                    String showGoodsBar = "alter table prepack_lable ADD COLUMN showGoodsBar INTEGER DEFAULT 0";
                    db.execSQL((showGoodsBar));
                }
            }
        }
        if (oldVersion < 65) {
            LogUtil.D("更新数据库65");
            if (!checkColumnExist(db, "pos_sale", "addScore")) {
                String addScore = "alter table pos_sale add column addScore TEXT";
                db.execSQL((addScore));
            }
            if (!checkColumnExist(db, "pos_sale", "costScore")) {
                String costScore = "alter table pos_sale add column costScore TEXT";
                db.execSQL((costScore));
            }
            if (!checkColumnExist(db, "pos_sale", "remainScore")) {
                String remainScore = "alter table pos_sale add column remainScore TEXT";
                db.execSQL((remainScore));
            }
        }
        if (oldVersion < 66) {
            if (!checkColumnExist(db, "goods_barcode_table", "goods_code")) {
                String goods_code = "alter table goods_barcode_table add goods_code TEXT";
                db.execSQL(goods_code);
            }

            if (!checkColumnExist(db, "goods_barcode_table", "goodsName")) {
                String goods_code = "alter table goods_barcode_table add goodsName TEXT";
                db.execSQL(goods_code);
            }
            if (!checkColumnExist(db, "pos_have_choose_item", "saleModel")) {
                String sale_model = "alter table pos_have_choose_item add saleModel TEXT";
                db.execSQL(sale_model);
            }
            if (!checkColumnExist(db, "goods", "goodsType")) {
                String sale_model = "alter table goods add goodsType TEXT";
                db.execSQL(sale_model);
            }
            if (!checkColumnExist(db, "pos_sale_detail", "barCode")) {
                String sale_model = "alter table pos_sale_detail add barCode TEXT";
                db.execSQL(sale_model);
            }
            if (!checkColumnExist(db, "pos_sale_detail", "goodsName")) {
                String sale_model = "alter table pos_sale_detail add goodsName TEXT";
                db.execSQL(sale_model);
            }
            // IF NOT EXISTS makes both index creations repeatable, whatever the guards above
            // found.
            String goods_index = "create index if not exists index_goods on goods(bar_code,goods_code,is_deleted)";
            db.execSQL((goods_index));
            String barcode_index = "create index if not exists index_mbar_barcode on goods_barcode_table(barCode,goods_code)";
            db.execSQL((barcode_index));
        }
        if (oldVersion < 67) {
            if (!checkTableExist(db, "spec_group")) {
                createSpecGroup(db);
            }
            if (!checkColumnExist(db, "goods_spec", "group_id")) {
                LogUtil.D("更新数据库67");
                // This beginTransaction nests inside the transaction SQLiteOpenHelper already
                // holds. Its commit only folds into that outer transaction, so nothing here is
                // final until onUpgrade returns.
                db.beginTransaction();
                // Puts GoodsSpec's server_timestamp back to the fixed early value used by every
                // reset in this method. Per the version-90 comment, such a reset makes the table
                // download again. It runs only while group_id is still missing, so a database that
                // already has the column keeps its sync position.
                db.execSQL("update s_transfer_info set server_timestamp = ? where table_name = ?",
                        new String[]{"1900-01-01 00:00:00", "GoodsSpec"});
                db.setTransactionSuccessful();
                db.endTransaction();

                String spec_group = "alter table goods_spec add column group_id INTEGER";
                db.execSQL((spec_group));
            }
        }
        if (oldVersion < 68) {
            if (!checkColumnExist(db, "pos_have_choose_item", "goodName")) {
                String sale_model = "alter table pos_have_choose_item add goodName TEXT";
                db.execSQL(sale_model);
            }
            if (!checkColumnExist(db, "pos_sale_payment", "CustType")) {
                String sale_model = "alter table pos_sale_payment add CustType TEXT";
                db.execSQL(sale_model);
            }
        }
        if (oldVersion < 69) {
            if (!checkColumnExist(db, "pos_have_choose_item", "cat_id")) {
                String sale_model = "alter table pos_have_choose_item add cat_id TEXT";
                db.execSQL(sale_model);
            }
            if (!checkColumnExist(db, "pos_have_choose_item", "supplierId")) {
                String sale_model = "alter table pos_have_choose_item add supplierId TEXT";
                db.execSQL(sale_model);
            }
            if (!checkColumnExist(db, "pos_have_choose_item", "brandID")) {
                String sale_model = "alter table pos_have_choose_item add brandID TEXT";
                db.execSQL(sale_model);
            }
            if (!checkColumnExist(db, "package", "vipPrice1")) {
                String sale_model = "alter table package add vipPrice1 TEXT";
                db.execSQL(sale_model);
            }
            if (!checkColumnExist(db, "package", "vipPrice2")) {
                String sale_model = "alter table package add vipPrice2 TEXT";
                db.execSQL(sale_model);
            }
        }
        if (oldVersion < 70) {
            if (!checkColumnExist(db, "package", "scoreType")) {
                String scoreType = "alter table package add column scoreType TEXT";
                db.execSQL(scoreType);
            }
            if (!checkColumnExist(db, "package", "scoreValue")) {
                String scoreValue = "alter table package add column scoreValue TEXT";
                db.execSQL(scoreValue);
            }
            if (!checkColumnExist(db, "package", "scorePercent")) {
                String scorePercent = "alter table package add column scorePercent TEXT";
                db.execSQL(scorePercent);
            }
            if (!checkColumnExist(db, "package", "wholesalePrice")) {
                String wholesale_price = "alter table package add column wholesalePrice REAL";
                db.execSQL(wholesale_price);
            }
            if (!checkColumnExist(db, "package", "taxPurchasingPrice")) {
                String taxPurchasingPrice = "alter table package add column taxPurchasingPrice REAL";
                db.execSQL(taxPurchasingPrice);
            }
        }
        // Databases below 56 are skipped here; for them the version-56 step has just run
        // createUnKnownTradeTable in this pass. Only databases from 56 to 70 get this column here.
        if (oldVersion >= 56 && oldVersion < 71) {
            String unknownType = "alter table trade_unknown add type INTEGER DEFAULT 0";
            db.execSQL(unknownType);
        }
        if (oldVersion < 72) {
            if (!checkColumnExist(db, "package", "isWeigh")) {
                String isWeigh = "alter table package add column isWeigh integer";
                db.execSQL(isWeigh);
            }
            // Only for the HSJ flavor: every package row is deleted and Package's sync timestamp
            // is reset. Other flavors keep their rows. This runs on every upgrade from below 72,
            // whatever the column check above found.
            if (FlavorUtil.isHSJ()) {
                db.execSQL("delete from package");
                db.execSQL("update s_transfer_info set server_timestamp ='1900-01-01 10:32:49' where table_name='Package'");
            }
        }
        if (oldVersion < 73) {
            createCupSize(db);
            createGoodsCupPrice(db);
            if (!checkColumnExist(db, "pos_have_choose_item", "standardName")) {
                String sale_model = "alter table pos_have_choose_item add column standardName TEXT";
                db.execSQL(sale_model);
            }
            if (oldVersion >= 56) {
                // The same lower bound of 56 as the trade_unknown step above.
                String unknownType = "alter table trade_unknown add way INTEGER DEFAULT 0";
                db.execSQL(unknownType);
            }
        }
        // Only databases from 59 to 73 get these columns here. Below 59, the version-59 step has
        // just run in this pass.
        if (oldVersion >= 59 && oldVersion < 74) {
            String sendType = "alter table custom_bill_print ADD COLUMN sendType  INTEGER";
            db.execSQL((sendType));
            String storeType = "alter table custom_bill_print ADD COLUMN storeType  INTEGER";
            db.execSQL((storeType));
        }
        if (oldVersion < 75) {
            if (!checkColumnExist(db, "pos_sale_payment", "tenPayCode")) {
                String tenPayCode = "alter table pos_sale_payment add column tenPayCode TEXT";
                db.execSQL(tenPayCode);
            }
            if (!checkColumnExist(db, "pos_sale_payment", "oldAmount")) {
                String oldAmount = "alter table pos_sale_payment add column oldAmount TEXT";
                db.execSQL(oldAmount);
            }
        }
        if (oldVersion < 76) {
            if (!checkTableExist(db, "led")) {
                createLed(db);
            }
        }
        if (oldVersion < 77) {
            if (!checkTableExist(db, "brand")) {
                createBrand(db);
            }
            // Only for the HSJ flavor: goods and package are both emptied and their timestamps
            // reset. A database coming from below 72 has package cleared twice in the same pass.
            if (FlavorUtil.isHSJ()) {
                db.execSQL("delete from goods");
                db.execSQL("update s_transfer_info set server_timestamp ='1900-01-01 10:32:49' where table_name='Goods'");
                db.execSQL("delete from package");
                db.execSQL("update s_transfer_info set server_timestamp ='1900-01-01 10:32:49' where table_name='Package'");
            }
        }
        if (oldVersion < 78) {
            String isMoneyCodeSql = "alter table pos_have_choose_item ADD COLUMN isMoneyCode INTEGER";
            db.execSQL(isMoneyCodeSql);
            String isWeightCodeSql = "alter table pos_have_choose_item ADD COLUMN isWeightCode INTEGER";
            db.execSQL(isWeightCodeSql);
            String vip1Sql = "alter table pos_have_choose_item ADD COLUMN vip1 REAL";
            db.execSQL(vip1Sql);
            String vip2Sql = "alter table pos_have_choose_item ADD COLUMN vip2 REAL";
            db.execSQL(vip2Sql);
        }
        if (oldVersion < 79) {
            createTemplateScheme(db);
        }
        if (oldVersion < 80) {
            setKeyPos(db);
        }
        if (oldVersion < 81) {
            String order_id = "alter table pos_payment ADD COLUMN order_id INTEGER DEFAULT 0";
            db.execSQL(order_id);
        }
        if (oldVersion < 82) {
            if (!checkColumnExist(db, "pos_have_choose_item", "isPluGoods")) {
                String isPluGoods = "alter table pos_have_choose_item add column isPluGoods TEXT";
                db.execSQL((isPluGoods));
            }
            if (!checkColumnExist(db, "pos_have_choose_item", "weightPrice")) {
                String weightPrice = "alter table pos_have_choose_item add column weightPrice REAL";
                db.execSQL((weightPrice));
            }

            if (!checkColumnExist(db, "t_user", "isClerk")) {
                String user_isClerk = "alter table t_user add isClerk TEXT";
                db.execSQL(user_isClerk);
            }

            if (!checkColumnExist(db, "pos_have_choose_item", "dscType")) {
                String dscType = "alter table pos_have_choose_item add dscType TEXT";
                db.execSQL((dscType));
            }

            if (!checkColumnExist(db, "pos_sale_detail", "standard_price")) {
                String dscType = "alter table pos_sale_detail add standard_price REAL";
                db.execSQL((dscType));
            }
            if (!checkColumnExist(db, "pos_sale_detail", "is_plu_good")) {
                String isPluGoods = "alter table pos_sale_detail add column is_plu_good integer DEFAULT 0";
                db.execSQL((isPluGoods));
            }
        }

        if (oldVersion < 83) {
            if (!checkColumnExist(db, "printer_scheme", "can_modify_kit")) {
                String memSql = "alter table printer_scheme add column can_modify_kit integer DEFAULT 1";
                db.execSQL(memSql);
            }
        }

        if (oldVersion < 84) {

            if (!checkColumnExist(db, "t_user", "barCode")) {
                String user_isClerk = "alter table t_user add column barCode TEXT";
                db.execSQL(user_isClerk);
            }
        }

        if (oldVersion < 85) {

            if (!checkColumnExist(db, "pos_have_choose_item", "bar_code")) {
                String barCode = "alter table pos_have_choose_item add column bar_code TEXT";
                db.execSQL(barCode);
            }

            if (!checkColumnExist(db, "pos_have_choose_item", "sale_model")) {
                String sale_model = "alter table pos_have_choose_item add column sale_model TEXT";
                db.execSQL(sale_model);
            }
        }

        if (oldVersion < 86) {

            if (!checkColumnExist(db, "pos_sale_payment", "payVipId")) {
                String payVipId = "alter table pos_sale_payment add column payVipId INTEGER";
                db.execSQL(payVipId);
            }

            if (!checkColumnExist(db, "pos_sale", "pay_vipid")) {
                String pay_vipid = "alter table pos_sale add column pay_vipid INTEGER";
                db.execSQL(pay_vipid);
            }

            LogUtil.D("更新数据库 86 ");
            db.beginTransaction();
            db.execSQL("update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "GroupGoods"});
            db.setTransactionSuccessful();
            db.endTransaction();

            // Dropping package_goods discards its rows; createPackageGoods then builds it afresh.
            // DROP TABLE without IF EXISTS requires the table to exist.
            String pack_goods = "DROP TABLE package_goods";
            db.execSQL(pack_goods);
            createPackageGoods(db);

            // SharedPreferences are not part of the database transaction. If a later step throws
            // and the upgrade rolls back, the value written here stays. The next attempt then
            // finds it non-empty and leaves it alone. A value already present on the device is
            // never overwritten.
            if (SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "sale_config_other").isEmpty()) {
                SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "sale_config_other", Constants.CONFIG_OTHER);
            }
        }

        if (oldVersion < 87) {
            createAdvertiseFile(db);
            if (!checkColumnExist(db, "goods", "priceFlag")) {
                String priceFlag = "alter table goods add column priceFlag TEXT";
                db.execSQL(priceFlag);
            }

            if (!checkColumnExist(db, "package", "priceFlag")) {
                String priceFlag = "alter table package add column priceFlag TEXT";
                db.execSQL(priceFlag);
            }

            if (!checkColumnExist(db, "goods", "isGoodsBack")) {
                String isGoodsBack = "alter table goods add column isGoodsBack TEXT";
                db.execSQL(isGoodsBack);
            }

            if (!checkColumnExist(db, "pos_have_choose_item", "weightTotal")) {
                String weightTotal = "alter table pos_have_choose_item add column weightTotal REAL";
                db.execSQL(weightTotal);
            }
        }

        if (oldVersion < 88) {
            if (!checkColumnExist(db, "pos_have_choose_item", "dscPrice")) {
                String dscPrice = "alter table pos_have_choose_item add column dscPrice REAL";
                db.execSQL(dscPrice);
            }

            if (!checkColumnExist(db, "pos_have_choose_item", "dpSalePrice")) {
                String dpSalePrice = "alter table pos_have_choose_item add column dpSalePrice REAL";
                db.execSQL(dpSalePrice);
            }
        }

        if (oldVersion < 89) {
            createCashDZTbl(db);
            createCashDZothTbl(db);
            createCasherCheck(db);
            cerateJfInfo(db);
            createVipInfo(db);
            execSQL(db, "alter table tb_userlog add column money TEXT");
            execSQL(db, "alter table pos_have_choose_message add column mainMark TEXT");
        }
        if (oldVersion < 90) {
            execSQL(db, "alter table branch ADD COLUMN control_range INTEGER");
            execSQL(db, "alter table branch ADD COLUMN usehq_goods INTEGER");
            createYhOrder(db);
            createYhOrderGoods(db);
            execSQL(db, "alter table goods add column purchasing_price text");
            execSQL(db, "alter table goods add column packing_unit_name text");
            execSQL(db, "alter table goods add column unit_relation text");
            execSQL(db, "alter table t_user add column price_privilege INTEGER");
            execSQL(db, "alter table goods add column standard_or_level INTEGER");
            execSQL(db, "alter table package add column purchasing_price text");
            execSQL(db, "alter table package add column unit_relation text");
            execSQL(db, "alter table package add column related_goods_id INTEGER");

            // 重置同步时间戳，使这些表重新下载
            db.beginTransaction();
            // Each reset matches exactly one s_transfer_info row by table_name. If that row does
            // not exist, the UPDATE changes nothing and raises no error.
            execSQL(db, "update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "Goods"});
            execSQL(db, "update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "Package"});
            execSQL(db, "update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "Employee"});
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        if (oldVersion < 91) {
            execSQL(db, "alter table pos_temporary_sale  add column people INTEGER DEFAULT 0");
            execSQL(db, "alter table pos_temporary_sale  add column payed_amt REAL DEFAULT 0");
            execSQL(db, "alter table pos_temporary_sale  add column vip_id INTEGER DEFAULT 0");
            execSQL(db, "alter table pos_temporary_sale  add column guider_id INTEGER DEFAULT 0");
            execSQL(db, "alter table pos_temporary_sale  add column guider_name TEXT");
            execSQL(db, "alter table pos_temporary_sale  add column mark TEXT ");
            execSQL(db, "alter table pos_temporary_sale  add column phone TEXT ");
            execSQL(db, "alter table pos_temporary_sale  add column prom_amt REAL DEFAULT 0");
            execSQL(db, "alter table pos_temporary_sale  add column table_code REAL DEFAULT 0");
            execSQL(db, "alter table pos_temporary_sale  add column table_name TEXT");
            execSQL(db, "alter table pos_temporary_sale  add column pay_vipid INTEGER");
            execSQL(db, "alter table pos_temporary_sale  add column dsc_prom INTEGER");
            execSQL(db, "alter table pos_sale  add column table_code TEXT");
            execSQL(db, "alter table pos_sale  add column table_name TEXT");
            execSQL(db, "alter table pos_sale  add column people INTEGER DEFAULT 0");
            execSQL(db, "alter table pos_have_choose_item  add column refund_num REAL DEFAULT 0");
            execSQL(db, "alter table pos_have_choose_item  add column org_amt REAL DEFAULT 0");
            execSQL(db, "alter table pos_have_choose_item  add column org_total_amt REAL DEFAULT 0");
            execSQL(db, "alter table pos_have_choose_item  add column favor_amt REAL DEFAULT 0");
            execSQL(db, "alter table pos_have_choose_item  add column oddeven_amt REAL DEFAULT 0");

            execSQL(db, "update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "BranchArea"});
            execSQL(db, "update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "BranchTable"});
        }

        if (oldVersion < 92) {
            // Existing items read refund_parent_id as -1, not 0 or NULL.
            String refund_parent_id = "alter table pos_have_choose_item  add column refund_parent_id INTEGER DEFAULT -1";
            execSQL(db, refund_parent_id);
        }

        if (oldVersion < 93) {
            execSQL(db, "alter table branch  add column branchType INTEGER");
            execSQL(db, "alter table branch  add column commercialType INTEGER");
            execSQL(db, "update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "Branch"});
        }

        if (oldVersion < 94) {
            execSQL(db, "alter table goods add column expiration_date INTEGER");
            // The column is added to the sync bookkeeping table itself. Existing rows read NULL in
            // it.
            execSQL(db, "alter table s_transfer_info add column auto_timestamp TEXT");
            execSQL(db, "alter table goods add column tare REAL");
            execSQL(db, "update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "Goods"});
        }

        if (oldVersion < 95) {
            execSQL(db, "alter table pos_sale_detail add column plu_code TEXT");
        }

        if (oldVersion < 96) {
            // These two indexes sit beside index_goods from the version-66 step. Each is created
            // only if absent.
            String goods_index = "create index if not exists index_goods_bar on goods(bar_code,is_deleted)";
            execSQL(db, (goods_index));

            String goods_index2 = "create index if not exists index_goods_goods on goods(goods_code,is_deleted)";
            execSQL(db, (goods_index2));
        }

        if (oldVersion < 97) {
            // Called before the new goods column in this step is added.
            insertKeyEventSale(db);
            createGoodsSpecGroupRTable(db);
            execSQL(db, "alter table goods  add column is_usually INTEGER DEFAULT 0");
        }

        if (oldVersion < 98) {
            execSQL(db, "alter table PromotionPlanR add column discountDayType varchar(255)");
            execSQL(db, "alter table PromotionPlanR add column applyToMonth varchar(255)");
            execSQL(db, "alter table pos_have_choose_item add column pluCode TEXT");
        }
        if (oldVersion < 99) {
            createWemallCategory(db);
        }
        if (oldVersion < 100) {
            db.execSQL("alter table pos_sale_detail add column is_moneycode INTEGER");
            db.execSQL("alter table pos_sale_detail add column is_weightcode INTEGER");
            db.execSQL("alter table pos_sale_detail add column is_give_sd INTEGER");
            db.execSQL("alter table pos_sale_detail add column spec_ids TEXT");
            db.execSQL("alter table pos_sale_detail add column refund_parent_id INTEGER");
            db.execSQL("alter table pos_sale_detail add column old_have_id INTEGER");
            db.execSQL("alter table pos_sale_detail add column org_pay_amt REAL");
            db.execSQL("alter table pos_sale_detail add column vip_price REAL");
            db.execSQL("alter table pos_have_choose_message add column main_spec_write TEXT");
            db.execSQL("alter table pos_have_choose_message add column main_goods_specs TEXT");
        }
        if (oldVersion < 101) {
            db.execSQL("alter table pos_sale_detail add column refund_num REAL");
            db.execSQL("alter table pos_sale_detail add column refund_amt REAL");
            db.execSQL("alter table pos_sale_payment add column refund_amt REAL");
            db.execSQL("alter table pos_sale add column input_table_code TEXT");
            db.execSQL("alter table goods add column localUsuallyOrderId INTEGER");
        }

        if (oldVersion < 102) {
            execSQL(db, "update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "DietPromotion"});

            createQuantityPtomotion(db);
            createHgjPromotionGoodsR(db);

            execSQL(db, "alter table promotion  add column time_or_reduce INTEGER DEFAULT 0");
            execSQL(db, "alter table promotion  add column goods_scope INTEGER DEFAULT 0");
            execSQL(db, "alter table promotion  add column tenant_id INTEGER");
            execSQL(db, "alter table promotion  add column branch_ids TEXT");

            execSQL(db, "alter table promotion_total_reduce  add column start_time TEXT");
            execSQL(db, "alter table promotion_total_reduce  add column end_time TEXT");
            execSQL(db, "alter table promotion_total_reduce  add column category_ids TEXT");

            execSQL(db, "alter table pos_temporary_sale  add column value_discount_prom REAL DEFAULT 0");

            handleBids(db);
        }
        if (oldVersion < 103) {
            execSQL(db, "alter table pos_have_choose_item add column isMoney INTEGER");
            execSQL(db, "alter table pos_sale_payment add column isHsjOnce INTEGER");
            execSQL(db, "alter table package add column isUseSalePrice text");
            db.beginTransaction();
            execSQL(db, "update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "Package"});
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        if (oldVersion < 104) {
            // This is the complete replacement for the keyEvent_sale key map. It has 22 entries.
            // Each entry holds a label in key_name and a key in key_value (a letter, Space, + or
            // -). The flags modify and type are 1 in every entry.
            String news = "[{\"key_name\":\"清空\",\"key_value\":\"C\",\"modify\":1,\"type\":1},{\"key_name\":\"挂单\",\"key_value\":\"G\",\"modify\":1,\"type\":1},"
                    + "{\"key_name\":\"码录入\",\"key_value\":\"M\",\"modify\":1,\"type\":1},{\"key_name\":\"结账\",\"key_value\":\"Space\",\"modify\":1,\"type\":1},"
                    + "{\"key_name\":\"退货\",\"key_value\":\"T\",\"modify\":1,\"type\":1},{\"key_name\":\"重打上一单\",\"key_value\":\"L\",\"modify\":1,\"type\":1},"
                    + "{\"key_name\":\"开钱箱\",\"key_value\":\"K\",\"modify\":1,\"type\":1},{\"key_name\":\"数据更新\",\"key_value\":\"E\",\"modify\":1,\"type\":1},"
                    + "{\"key_name\":\"整单备注\",\"key_value\":\"B\",\"modify\":1,\"type\":1},{\"key_name\":\"删除\",\"key_value\":\"D\",\"modify\":1,\"type\":1},"
                    + "{\"key_name\":\"赠送\",\"key_value\":\"S\",\"modify\":1,\"type\":1},{\"key_name\":\"数量加\",\"key_value\":\"+\",\"modify\":1,\"type\":1},"
                    + "{\"key_name\":\"数量减\",\"key_value\":\"-\",\"modify\":1,\"type\":1},{\"key_name\":\"改数\",\"key_value\":\"N\",\"modify\":1,\"type\":1},"
                    + "{\"key_name\":\"改价\",\"key_value\":\"J\",\"modify\":1,\"type\":1},{\"key_name\":\"单品折扣\",\"key_value\":\"Z\",\"modify\":1,\"type\":1},"
                    + "{\"key_name\":\"会员退卡\",\"key_value\":\"P\",\"modify\":1,\"type\":1},{\"key_name\":\"点击录入会员\",\"key_value\":\"A\",\"modify\":1,\"type\":1},"
                    + "{\"key_name\":\"取单\",\"key_value\":\"Q\",\"modify\":1,\"type\":1},{\"key_name\":\"快捷支付1\",\"key_value\":\"F\",\"modify\":1,\"type\":1},"
                    + "{\"key_name\":\"快捷支付2\",\"key_value\":\"V\",\"modify\":1,\"type\":1},{\"key_name\":\"无码商品\",\"key_value\":\"W\",\"modify\":1,\"type\":1}"
                    + "]";
            // The UPDATE overwrites the whole stored config, so any key mapping changed on the
            // device before upgrading is replaced. When no keyEvent_sale row exists, nothing is
            // inserted and the statement changes zero rows.
            execSQL(db, "update pos_config set config = ? where package_name = 'keyEvent_sale' ", new String[]{news});

            execSQL(db, "alter table branch add column is_allow_negative_sale INTEGER DEFAULT 1");
        }

        if (oldVersion < 105) {
            execSQL(db, "alter table pos_sale add column storeType TEXT");
            execSQL(db, "alter table pos_sale_detail add column storeType TEXT");
            execSQL(db, "alter table pos_sale_payment add column storeType TEXT");
        }

        if (oldVersion < 106) {
            createCardOperate(db);

            execSQL(db, "alter table custom_bill_print ADD COLUMN is_more_print INTEGER DEFAULT 1");
            execSQL(db, "alter table custom_bill_print ADD COLUMN is_summary INTEGER DEFAULT 1");
            execSQL(db, "alter table custom_bill_print ADD COLUMN new_add_to_produce INTEGER DEFAULT 1");
            execSQL(db, "alter table printer_scheme_category_goods ADD COLUMN scheme_type INTEGER DEFAULT 0");
            execSQL(db, "alter table custom_bill_print ADD COLUMN server_id INTEGER DEFAULT -1");

            execSQL(db, "alter table goods ADD COLUMN branchId INTEGER");

            db.beginTransaction();
            db.execSQL("update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "CustomizeBillPrint"});
            db.execSQL("update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "goods"});
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        if (oldVersion < 107) {
            createBarcodeWeighterTable(db);

            execSQL(db, "alter table branch add column is_cb_open INTEGER DEFAULT 0");
            execSQL(db, "alter table branch add column is_ai_open INTEGER DEFAULT 0");
        }

        if (oldVersion < 108) {
            setKeyPosInsertNew(db);

            setKeyPosBillAndOrder(db);

            // Existing payment rows read -1 in both new columns.
            execSQL(db, "alter table pos_sale_payment ADD COLUMN receiptAmount INTEGER DEFAULT -1");
            execSQL(db, "alter table pos_sale_payment ADD COLUMN discountAmount INTEGER DEFAULT -1");
            execSQL(db, "alter table branch add column business TEXT");
            // Copies the business preference into every branch row, since the update has no WHERE
            // clause. A null or empty preference leaves the new column NULL in all rows.
            String business = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "business");
            if (business != null && !business.isEmpty()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("business", business);
                db.update("branch", contentValues, null, null);
            }

            execSQL(db, "alter table pos_sale add column member_balance INTEGER DEFAULT 0");
        }

        if (oldVersion < 109) {
            execSQL(db, "alter table menu_goods add column vip3 TEXT DEFAULT '0' ");
            execSQL(db, "alter table pos_sale add column reason_refund TEXT");
            execSQL(db, "alter table pos_have_choose_item add column vip3 REAL DEFAULT 0");
            execSQL(db, "alter table pos_sale_detail add column vip2 REAL DEFAULT 0");
            execSQL(db, "alter table pos_sale_detail add column vip3 REAL DEFAULT 0");
            // Called after the vip3 columns of this step are added.
            copyPackRelativePrice(db);
        }
        if (oldVersion < 110) {
            execSQL(db, "alter table HsjPromotion add column goodsRange varchar(255)");
            execSQL(db, "alter table pos_sale_payment add column goodsList TEXT");
        }
        if (oldVersion < 111) {
            execSQL(db, "alter table payInfo add column isWipeZero TEXT");
        }
        if (oldVersion < 112) {
            execSQL(db, "alter table printer_scheme ADD COLUMN new_add_to_produce INTEGER DEFAULT 1");
            execSQL(db, "alter table pos_sale add column receipt_str INTEGER DEFAULT 0");
        }

        if (oldVersion < 113) {
            execSQL(db, "alter table pos_sale_detail add column promotionCode TEXT");
            createGatherRateBase(db);
            createGatherRateShop(db);
            createGatherRateDep(db);
            createGatherRateSupp(db);
            createGatherRateBrand(db);
            createGatherRateExcept(db);

            execSQL(db, "alter table payInfo add column scoreRate TEXT");
            execSQL(db, "alter table payInfo add column nosale TEXT");
            execSQL(db, "alter table pos_sale_detail add column curr3 REAL");
            execSQL(db, "alter table pos_sale_payment add column noSaleTotal REAL");

            execSQL(db, "alter table pos_sale_payment add column noSale integer");
        }

        if (oldVersion < 114) {
            execSQL(db, "alter table package add column saleType text");
            // This reset runs without an explicit nested transaction, unlike the version-103 one.
            // It still falls inside the upgrade's own transaction.
            db.execSQL("update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "Package"});
        }

        if (oldVersion < 115) {
            execSQL(db, "alter table PromotionGoodsR add column disabled INTEGER");
            execSQL(db, "alter table PromotionCategoryR add column disabled INTEGER");
            execSQL(db, "alter table PromotionSupplierR add column disabled INTEGER");
            execSQL(db, "alter table PromotionBrandR add column disabled INTEGER");
        }
        if (oldVersion < 116) {
            db.execSQL("alter table category add column localOrderId integer default 0");
        }
        if (oldVersion < 117) {
            setKeyPosInsertNew2(db);
        }

        if (oldVersion < 118) {
            execSQL(db, "alter table pos_sale_detail add column onceCardNumber INTEGER");
        }
        if (oldVersion < 119) {  //多会员价
            createTenantConfig(db);
            db.execSQL("alter table goods add column mem_price4 REAL");
            db.execSQL("alter table goods add column mem_price5 REAL");

            db.execSQL("alter table menu_goods add column vip4 REAL");
            db.execSQL("alter table menu_goods add column vip5 REAL");
            db.execSQL("alter table package add column vipPrice4 REAL");
            db.execSQL("alter table package add column vipPrice5 REAL");
            db.execSQL("alter table pos_sale_detail add column vip4 REAL");
            db.execSQL("alter table pos_sale_detail add column vip5 REAL");

            db.execSQL("alter table pos_have_choose_item add column  vip4 REAL DEFAULT 0");
            db.execSQL("alter table pos_have_choose_item add column  vip5 REAL DEFAULT 0");
            createSaleTemp(db);
            // Called after the vip4 and vip5 columns and the table from createSaleTemp exist.
            dealWithVip4And5Price(db);
        }
        if (oldVersion < 120) {
            insertPack2Category(db);
        }
        if (oldVersion < 121) {
            db.execSQL("alter table spec_group add column single_choice INTEGER default 0");
            db.execSQL("alter table spec_group add column is_reqired INTEGER default 0");
            // The same version-30 guard for LocalPresent as in the version-43 step.
            if (oldVersion >= 30) {
                db.execSQL("alter table LocalPresent add column dynamic INTEGER default 0");
            }
        }
        if (oldVersion < 122) {
            db.execSQL("alter table pos_sale add column member_card_no text");
        }
        if (oldVersion < 123) {
            execSQL(db, "alter table usb_printer add column serial_number TEXT");
        }

        if (oldVersion < 124) {
            db.execSQL("alter table pos_have_choose_item add column puzzles_code TEXT");
            execSQL(db, "alter table pos_have_choose_message add column guigerInfo TEXT");
        }

        if (oldVersion < 125) {
            copyPuzzSaleCode(db);
        }
        if (oldVersion < 126) {
            // Every PromotionExceptR row is deleted before dataType is added, so no stored row is
            // left without a value for the new column.
            db.execSQL("delete from PromotionExceptR");
            execSQL(db, "alter table PromotionExceptR add column dataType varchar(255)");
        }
        if (oldVersion < 127) {
            db.execSQL("alter table t_user add column update_vip_phone INTEGER default 1");
        }
        if (oldVersion < 128) {
            db.execSQL("alter table package add column is_allow_change_price INTEGER DEFAULT 0");
            addlocalColumn(db);
        }
        if (oldVersion < 129) {
            execSQL(db, "alter table tb_userlog add column is_upload  integer DEFAULT 0");
            // After this step adds is_upload with default 0, every existing log row reads 0 until
            // this call.
            updateUserLogIsUploadTo1(db);
        }
        if (oldVersion < 130) {
            db.execSQL("alter table promotion add column include_scope INTEGER");
            db.execSQL("alter table promotion add column exclude_scope INTEGER");
            db.execSQL("alter table promotion add column is_day_set INTEGER DEFAULT 1");
            db.execSQL("alter table promotion add column day_type INTEGER DEFAULT 0");
            db.execSQL("alter table promotion add column day_set TEXT");
            db.execSQL("alter table promotion add column is_score INTEGER");
            db.execSQL("alter table promotion add column is_coupon INTEGER");
            db.execSQL("alter table promotion_special add column type INTEGER DEFAULT 1");

            // Brand columns are added only when oldVersion is 77 or more. Below that, the
            // version-77 step has just run createBrand in this pass.
            if (oldVersion > 76) {
                db.execSQL("alter table brand add column state INTEGER");
                db.execSQL("alter table brand add column tenant_id INTEGER");
                db.execSQL("alter table brand add column branch_id INTEGER");
                db.execSQL("alter table brand add column parent_id INTEGER");
                db.execSQL("alter table brand add column external_code TEXT");
                db.execSQL("alter table brand add column west_name TEXT");
            }

            // Below 61, the version-61 step has just created these Promotion relation tables in
            // this pass, so they are left unchanged here.
            if (oldVersion >= 61) {
                db.execSQL("alter table PromotionSupplierR add column exclude INTEGER");
                db.execSQL("alter table PromotionBrandR add column exclude INTEGER");
                db.execSQL("alter table PromotionBrandR add column id INTEGER");
                db.execSQL("alter table PromotionCategoryR add column exclude INTEGER");
                db.execSQL("alter table PromotionCustomerTypeR add column exclude INTEGER");

                db.execSQL("alter table PromotionCustomerTypeR add column is_deleted INTEGER");
                db.execSQL("alter table PromotionCustomerTypeR add column id INTEGER");
                db.execSQL("alter table PromotionPlanR add column is_deleted INTEGER");
                // Below 102, the version-102 step has just run createHgjPromotionGoodsR in this
                // pass.
                if (oldVersion >= 102) {
                    db.execSQL("alter table diet_promotion_goods_r add column exclude INTEGER DEFAULT 0");
                }
            }

            // Called after this step's promotion, brand and relation columns are added, so it runs
            // against the extended schema.
            setDefaultValueForScope(db);
        }

        if (oldVersion < 131) {
            if (!checkColumnExist(db, "custom_bill_print", "take_out_enable")) {
                String take_out_enable = "alter table custom_bill_print ADD COLUMN take_out_enable  INTEGER";
                db.execSQL((take_out_enable));
            }
            if (!checkColumnExist(db, "printer_scheme", "is_active_take_out")) {
                String take_out_enable = "alter table printer_scheme ADD COLUMN is_active_take_out INTEGER";
                db.execSQL((take_out_enable));
            }
            if (!checkColumnExist(db, "printer_scheme", "is_active_bill")) {
                String is_active_bill = "alter table printer_scheme ADD COLUMN is_active_bill INTEGER";
                db.execSQL((is_active_bill));
            }
            if (!checkColumnExist(db, "printer_scheme", "is_active_delivery")) {
                String is_active_delivery = "alter table printer_scheme ADD COLUMN is_active_delivery INTEGER";
                db.execSQL((is_active_delivery));
            }
            if (!checkColumnExist(db, "printer_scheme", "is_active_stored_value")) {
                String is_active_stored_value = "alter table printer_scheme ADD COLUMN is_active_stored_value INTEGER";
                db.execSQL((is_active_stored_value));
            }
            db.execSQL("alter table pos_payment add column is_allow_ml INTEGER DEFAULT 0");

            // Below 59, custom_bill_print went through the version-59 step in this same pass, so
            // it is left unchanged here.
            if (oldVersion >= 59) {
                db.execSQL("alter table custom_bill_print add column print_category INTEGER DEFAULT 0");
            }
        }
        if (oldVersion < 132) {
            if (!checkColumnExist(db, "pos_sale_temp", "is_deleted")) {
                String is_deleted = "alter table pos_sale_temp add column is_deleted INTEGER DEFAULT 0";
                db.execSQL((is_deleted));
            }
            if (!checkColumnExist(db, "pos_sale_temp", "create_time_str")) {
                String create_time_str = "alter table pos_sale_temp add column create_time_str TEXT";
                db.execSQL((create_time_str));
            }
            if (!checkColumnExist(db, "pos_sale_temp", "create_time_long")) {
                String create_time_long = "alter table pos_sale_temp add column create_time_long INTEGER";
                db.execSQL((create_time_long));
            }
            if (!checkColumnExist(db, "custom_bill_print", "enable_name_single_line")) {
                String enable_name_single_line = "alter table custom_bill_print ADD COLUMN enable_name_single_line INTEGER";
                db.execSQL((enable_name_single_line));
            }

        }

        if (oldVersion < 133) {
            execSQL(db, "alter table PromotionExceptR add column dataType varchar(255)");
            createSaleTableTemp(db);
            createSalesAndPaymentTemp(db);
            createSalesDetailTableTemp(db);
            createGiveReasonTemp(db);
            createRetreatReasonTemp(db);

        }
        if (oldVersion < 134) {
            execSQL(db, "alter table package add column is_usually INTEGER DEFAULT 0");
            execSQL(db, "alter table package add column order_id INTEGER");
            execSQL(db, "alter table package add column localOrderId INTEGER");
            execSQL(db, "alter table package add column localUsuallyOrderId INTEGER");
            execSQL(db, "alter table package add column isCanUse integer DEFAULT 0");
        }
        if (oldVersion < 136) {
            execSQL(db, "alter table pos_temporary_sale add column status INTEGER default 0");
            execSQL(db, "alter table pos_have_choose_item add column makeTime TEXT");
            execSQL(db, "alter table branch_table add column joinCode TEXT");
            execSQL(db, "alter table pos_temporary_sale add column join_code TEXT");
            if (!checkColumnExist(db, "pos_temporary_sale", "is_virtual")) {
                String is_virtual = "alter table pos_temporary_sale add column is_virtual INTEGER DEFAULT 0";
                db.execSQL((is_virtual));
            }

            if (!checkColumnExist(db, "pos_have_choose_item", "id_dpatch_join")) {
                String id_dpatch_join = "alter table pos_have_choose_item add column id_dpatch_join INTEGER DEFAULT 0";
                db.execSQL((id_dpatch_join));
            }
            if (!checkColumnExist(db, "pos_have_choose_item", "row_id")) {
                String row_id = "alter table pos_have_choose_item add column row_id INTEGER DEFAULT 0";
                db.execSQL((row_id));
            }
            createScanMode(db);
            setKeyMapMember(db);
            setKeyPosInsertNew3(db);
            execSQL(db, "alter table usb_printer add column manufacturer_name TEXT");

            execSQL(db, "alter table usb_printer add column product_name TEXT");

            createShelvesTable(db);
            setKeyPosRemoveAndInsert(db);

        }

        if (oldVersion < 137) {
            setKeyPosInsertNew4(db);
        }
        if (oldVersion < 138) {
            execSQL(db, "alter table pos_temporary_sale add column pay_status INTEGER");
            execSQL(db, "alter table pos_have_choose_message add column add_goods_to_top INTEGER default 0");
            if (!checkColumnExist(db, "pos_sale", "add_goods_to_top")) {
                String is_add_goods_to_top = "alter table pos_sale add column add_goods_to_top integer DEFAULT 0";
                db.execSQL(is_add_goods_to_top);
            }
        }
        if (oldVersion < 139) {
            execSQL(db, "alter table barcode_weighter_config add column range_all INTEGER DEFAULT 0");
            execSQL(db, "alter table barcode_weighter_config add column range_category INTEGER DEFAULT 0");
            execSQL(db, "alter table barcode_weighter_config add column range_supplier INTEGER DEFAULT 0");
            execSQL(db, "alter table barcode_weighter_config add column range_goods INTEGER DEFAULT 0");
            execSQL(db, "alter table barcode_weighter_config add column use_status INTEGER DEFAULT 1");
            execSQL(db, "alter table barcode_weighter_config add column is_deleted INTEGER DEFAULT 0");
            execSQL(db, "alter table barcode_weighter_config add column scale_id INTEGER DEFAULT 0");

            createScaleCategoryR(db);
            createScaleGoodsR(db);
            createScaleSupplierR(db);
            createScaleHotKeyR(db);
            // Called after the scale relation tables above are created and the new
            // barcode_weighter_config columns exist.
            compatibleScaleInfo(db);
        }
        if (oldVersion < 140) {
            // 重建shelves_template并拷回原数据
            String tempShelvesTemplate = "ALTER TABLE shelves_template RENAME TO temp_shelves_template";
            // The rename frees the name shelves_template so the table can be recreated with the
            // column list below. The rows are then copied back and the renamed copy dropped.
            execSQL(db, tempShelvesTemplate);
            // Twelve columns. Their order is what the SELECT * copy below depends on.
            String shelvesTemplate = "CREATE TABLE shelves_template (id  INTEGER PRIMARY KEY AUTOINCREMENT , name  TEXT, code_lable_printer  TEXT, width  REAL, height  REAL," +
                    "printDirection  INTEGER, labelLines  INTEGER, default_layout  INTEGER, print_type  INTEGER, bz1  TEXT ,bz2  TEXT ,bz3  TEXT );";
            db.execSQL(shelvesTemplate);
            // SELECT * copies by column position. This works only while temp_shelves_template has
            // exactly the twelve columns of the definition above, in the same order. A different
            // column count makes the INSERT fail with the rename already done.
            execSQL(db, "INSERT INTO shelves_template SELECT * FROM  temp_shelves_template");
            execSQL(db, "DROP TABLE temp_shelves_template");
        }
        if (oldVersion < 141) {
            createBranchTableTempOrder(db);
            // Called after createBranchTableTempOrder in the same step.
            upgradeOptEmptyTableOrder(db);
        }

        if (oldVersion < 142) {
            execSQL(db, "alter table s_pos add column allow_down_plu INTEGER DEFAULT 0");
        }

        if (oldVersion < 143) {
            execSQL(db, "alter table pos_have_choose_message add column vip_id TEXT");
        }
        if (oldVersion < 147) {
            // Below 142, the version-142 step has already added allow_down_plu in this pass. The
            // check keeps it from being added twice. It adds the column only for a 142 to 146
            // database that lacks it.
            if (!checkColumnExist(db, "s_pos", "allow_down_plu")) {
                execSQL(db, "alter table s_pos add column allow_down_plu INTEGER DEFAULT 0");
            }
            execSQL(db, "alter table pos_sale_detail add column favor_type TEXT");
            execSQL(db, "alter table pos_sale_detail add column package_no TEXT");
            execSQL(db, "alter table pos_sale_detail add column sale_tax REAL");
            execSQL(db, "alter table s_pos add column pos_id TEXT DEFAULT 0");

            execSQL(db, "alter table promotion add column order_limit INTEGER");
            execSQL(db, "alter table promotion add column member_day_limit INTEGER");
            execSQL(db, "alter table promotion add column member_limit INTEGER");

            execSQL(db, "alter table promotion_special add column order_limit_quantity REAL");
            execSQL(db, "alter table promotion_special add column member_day_limit_quantity REAL");
            execSQL(db, "alter table promotion_special add column member_limit_quantity REAL");

            db.execSQL("update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "DietPromotion"});
            db.execSQL("update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "DietPromotionSpecial"});
        }
        if (oldVersion < 148) {
            execSQL(db, "ALTER TABLE goods add column saleTaxRate REAL DEFAULT 0");
            execSQL(db, "alter table package add column saleByPiece text");
            execSQL(db, "alter table package add column saleByPieceWeight text");
            execSQL(db, "alter table goods add column saleByPiece integer text");
            execSQL(db, "alter table goods add column saleByPieceWeight text");

            execSQL(db, "alter table pos_sale_detail add column str2 text");
            execSQL(db, "alter table pos_sale_detail add column curr2 REAL");
            execSQL(db, "alter table pos_sale_detail_temp add column str2 text");
            execSQL(db, "alter table pos_sale_detail_temp add column curr2 REAL");

            execSQL(db, "alter table pos_sale add column hsj_take_out_order_extra text");

        }

        if (oldVersion < 149) {
            setKeyPosInsertNew5(db);
        }

        if (oldVersion < 150) {
            createLocalBillConfig(db);
            execSQL(db, "alter table custom_bill_print ADD COLUMN no_code_goods_add_to_produce INTEGER DEFAULT 1");
            execSQL(db, "alter table printer_scheme ADD COLUMN no_code_goods_add_to_produce INTEGER DEFAULT 1");
        }

        if (oldVersion < 151) {
            createAbnormalOpera(db);
            execSQL(db, "alter table del_error_data add column parent_id TEXT");
            execSQL(db, "alter table del_error_data add column saleTaxRate TEXT");
            execSQL(db, "alter table del_error_data add column saleTaxAmount TEXT");

            execSQL(db, "alter table pos_have_choose_message add column sap_list_json_str TEXT");
            execSQL(db, "alter table pos_have_choose_item add column jhtgAmount REAL DEFAULT 0");
            execSQL(db, "alter table pos_have_choose_item add column isTG INTEGER DEFAULT 0");
            execSQL(db, "alter table pos_have_choose_item add column isPreTG INTEGER DEFAULT 0");
            execSQL(db, "alter table pos_have_choose_item add column voucherItemData TEXT");

            setKeyPosInsertNew6(db);

        }

        if (oldVersion < 152) {
            execSQL(db, "alter table pos_sale_detail add column isZkm TEXT DEFAULT 0");
            execSQL(db, "alter table pos_sale_detail add column isZkmDealFinish TEXT DEFAULT 0");
            execSQL(db, "alter table pos_sale_detail add column zkmDscCode TEXT");

            execSQL(db, "alter table pos_have_choose_item add column useHsjZkm INTEGER DEFAULT 0");
            execSQL(db, "alter table pos_have_choose_item add column zkmDscType TEXT");
            execSQL(db, "alter table pos_have_choose_item add column zkmDscTotal TEXT");
            execSQL(db, "alter table pos_have_choose_item add column zkmDscCode TEXT");
        }

        if (oldVersion < 153) {
            execSQL(db, "alter table goods add column pack_unit_id INTEGER");
            execSQL(db, "alter table goods add column sp1 REAL");
            execSQL(db, "alter table goods add column sp2 REAL");
            createRequiredGoodsTable(db);
        }

        if (oldVersion < 154) {
            execSQL(db, "alter table pos_temporary_sale  add column jhtgDiscountAmount REAL");
        }
        if (oldVersion < 155) {
            createSelfWeighGoodsTable(db);
            createSelfWeighOptionTable(db);
        }

        // For a database below 156, pos_have_choose_item is rebuilt and its rows are migrated.
        // Every column this SELECT reads from the old table must already exist. That holds only
        // because the steps that add them, up to the version-152 step, run earlier in this same
        // pass. Keep this block after them.
        if (oldVersion < 156) {
            // 重建pos_have_choose_item并迁移原数据，原id写入row_id
            db.beginTransaction();
            // The rename, create, copy and drop run inside one nested transaction, so they succeed
            // or fail as a unit.
            try {
                String tempItem = "temp_pos_have_choose_item";
                // Renaming keeps the existing rows under temp_pos_have_choose_item. This frees the
                // original name for createHaveChooseItemTable, which creates the new table that
                // the rows are copied into.
                db.execSQL("ALTER TABLE pos_have_choose_item RENAME TO " + tempItem);
                // The new definition must contain every column named in the INSERT list below, or
                // the copy throws.
                createHaveChooseItemTable(db);
                // The INSERT and SELECT lists are matched by position, not by name. The old id is
                // written into row_id, and the new table gives each copied row a fresh id. Adding
                // a column to one list and not the other shifts every value after it.
                String oldToNew = "INSERT INTO pos_have_choose_item (bill_code, puzzles_code, table_id, row_id, good_id, dicount, changedPrice, realPrice, remarksStr, goods_pec, isPackage, packageCode, packageId, packageName, amount, give_amount, editabele, refund_parent_id, editableWODelete, giveReason, detailLocalCode, packageDetailAddPrice, fullAndGivePrice, muchBuyPosition, goodsStatus, isBuyGiveGoods, goodsSpecList, specPrice, org_amt, org_total_amt, favor_amt, oddeven_amt, refund_num, goodsPrice, saleModel, goodName, cat_id, supplierId, brandID, standardName, isMoneyCode, isWeightCode, vip1, vip2, vip3, vip4, vip5, isPluGoods, weightPrice, dscType, standard_price, bar_code, sale_model, weightTotal, dscPrice, dpSalePrice, pluCode, isMoney, id_dpatch_join, makeTime, jhtgAmount, isTG, isPreTG, voucherItemData, useHsjZkm, zkmDscType, zkmDscTotal, zkmDscCode, maked_total_amt, favorDetailJson, row_ml_favor)";
                // The last three values are literals because maked_total_amt, favorDetailJson and
                // row_ml_favor are not read from the old table. They are filled with -1, NULL and
                // 0. The -1 is the same value the version-158 step uses as the DEFAULT for
                // maked_total_amt.
                oldToNew += " SELECT bill_code, puzzles_code, table_id, id, good_id, dicount, changedPrice, realPrice, remarksStr, goods_pec, isPackage, packageCode, packageId, packageName, amount, give_amount, editabele, refund_parent_id, editableWODelete, giveReason, detailLocalCode, packageDetailAddPrice, fullAndGivePrice, muchBuyPosition, goodsStatus, isBuyGiveGoods, goodsSpecList, specPrice, org_amt, org_total_amt, favor_amt, oddeven_amt, refund_num, goodsPrice, saleModel, goodName, cat_id, supplierId, brandID, standardName, isMoneyCode, isWeightCode, vip1, vip2, vip3, vip4, vip5, isPluGoods, weightPrice, dscType, standard_price, bar_code, sale_model, weightTotal, dscPrice, dpSalePrice, pluCode, isMoney, id_dpatch_join, makeTime, jhtgAmount, isTG, isPreTG, voucherItemData, useHsjZkm, zkmDscType, zkmDscTotal, zkmDscCode, -1, NULL, 0";
                oldToNew += " FROM " + tempItem;
                db.execSQL(oldToNew);
                // The copy is dropped only after all rows are inserted.
                db.execSQL("DROP TABLE " + tempItem);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // The exception is logged and not rethrown. setTransactionSuccessful was never
                // reached, so the endTransaction in finally does not commit the rename, the copy
                // or the drop.
                LogUtil.w("数据迁移异常", e);
            } finally {
                db.endTransaction();
            }

        }

        if (oldVersion < 157) {
            insertPosConfigMemberPrint(db);
        }

        if (oldVersion < 158) {
            setKeyPosInsertNew7(db);
            execSQL(db, "alter table pos_temporary_sale add column orderSource TEXT");

            execSQL(db, "alter table pos_temporary_sale add column transterminal TEXT");
            // Existing items read maked_total_amt as -1, the same value the version-156 copy
            // writes.
            execSQL(db, "alter table pos_have_choose_item add column maked_total_amt REAL DEFAULT -1");
            execSQL(db, "alter table pos_have_choose_item add column favorDetailJson TEXT");

            execSQL(db, "alter table pos_sale add column zero_dump REAL");
            execSQL(db, "alter table pos_sale add column orderSource TEXT");
            execSQL(db, "alter table pos_sale add column transterminal TEXT");

            createBillSchemeTable(db);
            createBillSchemeAdvanceTable(db);
            createClearGoodsTable(db);
            createDistributionTable(db);
            createExchangCheckTable(db);
            createProduceTable(db);
            createProduceArea(db);
            createProduceCategoryTable(db);
            createProduceGoodsTable(db);
            createRefundTable(db);
            createSettlementTable(db);
            createBillType(db);
            createPrinterTable(db);
            createBluePrinterTable(db);
            createDriverTable(db);
            createNetTable(db);
            createParallelTable(db);
            createPrinterTypeTable(db);
            createUsbTable(db);
            createSerialTable(db);

            // Written outside the database transaction, so data_transfer stays true even if a
            // later step throws and the schema changes roll back.
            SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "data_transfer", true);
            db.beginTransaction();
            db.execSQL("update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "CustomizeBillPrint"});
            db.setTransactionSuccessful();
            db.endTransaction();

            execSQL(db, "alter table pos_payment add column voucherUsageLimit INTEGER DEFAULT 0");
            execSQL(db, "alter table pos_payment add column voucherUsageLimitAmount REAL DEFAULT 0");

            execSQL(db, "alter table goods add column box_price REAL DEFAULT 0");
            execSQL(db, "alter table package add column box_price REAL DEFAULT 0");
            execSQL(db, "alter table pos_sale_detail add column box_price REAL DEFAULT 0");
        }
        if (oldVersion < 159) {
            createGoodsAndCategoryLoadingInfoTable(db);
            execSQL(db, "alter table bill_scheme add column goods_and_category_info_id INTEGER");
            execSQL(db, "alter table bill_scheme add column goods_and_category_info_id_exclude INTEGER");

            createBillSchemeProductGoodsIndex(db);
            execSQL(db, "alter table bill_scheme_produce_goods add column goods_name text");
            execSQL(db, "alter table bill_scheme_produce_goods add column cat_id INTEGER");
        }

        if (oldVersion < 161) {
            execSQL(db, "alter table branch add column sync_hq_goods INTEGER DEFAULT 0");
            execSQL(db, "alter table branch add column is_allow_update_hq_goods INTEGER DEFAULT 0");
            execSQL(db, "alter table pos_have_choose_item add column row_ml_favor REAL");
            setKeyPosInsertNew8(db);
        }
        if (oldVersion < 162) {
            createPosOrderAlertPrint(db);

            createPosOrderWaitPeisong(db);
        }
        if (oldVersion < 163) {
            // SQLite rejects ADD COLUMN with NOT NULL unless a non-null default is given. The
            // DEFAULT 0 is what lets this succeed on a table that already has rows.
            execSQL(db, "alter table bill_scheme_settlement add column top_number_print integer NOT NULL DEFAULT 0");
            execSQL(db, "alter table retreat_resaon add column quantity REAL");
        }

        if (oldVersion < 164) {
            // Five sync timestamps are reset together, before this step's package and menu columns
            // are added.
            db.execSQL("update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "Menu3"});
            db.execSQL("update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "MenuGoods3"});
            db.execSQL("update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "BranchMenuR3"});
            db.execSQL("update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "Package"});
            db.execSQL("update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "PackageGroup"});
            execSQL(db, "alter table package add column max_group TEXT");
            execSQL(db, "alter table package_group add column min_total TEXT");

            execSQL(db, "alter table menu_goods add column is_shop_show INTEGER DEFAULT 0");

            execSQL(db, "alter table menu add column is_custom_price INTEGER");
            execSQL(db, "alter table menu add column day_type INTEGER");
            execSQL(db, "alter table menu add column day_setting TEXT");
            execSQL(db, "alter table menu add column is_day_set INTEGER");

            execSQL(db, "alter table menu add column long_term_time INTEGER");
            execSQL(db, "alter table menu add column startTime TEXT");
            execSQL(db, "alter table menu add column endTime TEXT");
        }
        if (oldVersion < 165) {
            execSQL(db, "alter table pos_have_choose_item  add column is_urged INTEGER DEFAULT 0");
            execSQL(db, "alter table pos_sale  add column md_reason TEXT");
            execSQL(db, "alter table pos_sale  add column printed_serial_no INTEGER");
        }
    }
}
