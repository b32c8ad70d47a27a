package com.obberia.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.NetTimeUtil;

/**
 * Builds the local SQLite schema, one table per method. No CREATE uses IF NOT EXISTS, so calling a
 * method for a table that already exists throws. The catch swallows that error, and it swallows
 * any other failure the same way, so callers get no sign of whether a table was created. Only
 * createLocalBillcode and createLocalNotify log the exception.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
   /**
    * Inserts a default pos_config row for packageName only when no row with that package name
    * exists yet. An existing row keeps its config, version and dirty flag, so a changed configStr
    * passed here never replaces the stored config.
    */
   void theConfigIsExist(SQLiteDatabase db, String packageName,String configStr) {
        boolean isExist = false;
        // Only existence matters, so one row is enough. The cursor is closed by try-with-resources
        // before the insert runs.
        try (Cursor cursor = db.rawQuery("select 1 from pos_config where package_name = ? limit 1",
                new String[]{packageName})) {
            if (cursor.moveToFirst()) {
                isExist = true;
            }
        }
        if (!isExist) {
            // A new row starts at version "0", stored as a string, with empty create_by and
            // last_update_by.
            ContentValues values = new ContentValues();
            values.put("package_name", packageName);
            values.put("version", "0");
            values.put("config", configStr);
            values.put("ls_dirty", 1);  //默认第一次脏数据更新开关字段打开
            values.put("create_by", "");
            // create_at and last_update_at are filled by two different NetTimeUtil methods, so
            // code reading them should not assume both columns share one format.
            values.put("create_at", NetTimeUtil.getDateLocalTime2());
            values.put("last_update_by", "");
            values.put("last_update_at", NetTimeUtil.getTimeStamp());
            // SQLiteDatabase.insert reports failure by returning -1 rather than throwing. The
            // result is ignored, so a failed insert leaves no row and raises no error.
            db.insert("pos_config", null, values);
        }
    }
    public void createUserLog(SQLiteDatabase db){
        try{

            // user_code and login_time are required. is_upload starts at 0 for rows inserted
            // without it.
            String sql="CREATE TABLE tb_userlog (id  INTEGER PRIMARY KEY AUTOINCREMENT, user_code  TEXT NOT NULL, user_name  TEXT , login_time  INTEGER NOT NULL, exit_time  INTEGER, money  TEXT, rest_money real, is_upload  integer DEFAULT 0);";

            db.execSQL(sql);

        }catch (Exception e){
        }
    }
    /**
     * 创建会员表
     *
     * @param db
     */
    public void createMembership(SQLiteDatabase db) {

        try {

            // memo is NOT NULL with no default, so every insert has to supply it.
            // password_for_trading falls back to an empty string when omitted.
            String sql = " CREATE TABLE membership " +
                    "(id  INTEGER PRIMARY KEY AUTOINCREMENT," +
                    " server_id  INTEGER, " +
                    " mem_code  TEXT ," +
                    " mem_name  TEXT ," +
                    " sex  TEXT ," +
                    " birthday  TEXT ," +
                    " phone  TEXT," +
                    " email  TEXT," +
                    " credentials_type  INTEGER," +
                    " credentials_code  TEXT," +
                    " mem_grade_id  TEXT ," +
                    " effective_date  INTEGER ," +
                    " expired_date  INTEGER ," +
                    " reg_date  INTEGER ," +
                    " buy_times  INTEGER ," +
                    " buy_amount  REAL ," +
                    " total_points  REAL ," +
                    " remaining_points  REAL ," +
                    " recharge_amount  REAL ," +
                    " wallet_balance  REAL ," +
                    " password_for_query  TEXT," +
                    " password_for_trading  TEXT DEFAULT ''," +
                    " originalId  TEXT," +
                    " mem_status  INTEGER ," +
                    " memo  TEXT NOT NULL," +
                    " create_by  TEXT ," +
                    " create_at  INTEGER ," +
                    " last_update_by  TEXT ," +
                    " last_update_at  INTEGER ," +
                    " is_deleted  INTEGER " +
                    "     );";

            db.execSQL(sql);


        } catch (Exception e) {

        }
    }



    /**
     * 创建会员等级表
     *
     * @param db
     */
    public void createMemGrade(SQLiteDatabase db) {
        try {


            // PRIMARY KEY (id) on an INTEGER column means a second insert with an id already
            // present fails with a constraint error.
            String sql = "   CREATE TABLE mem_grade " +
                    "(id  INTEGER NOT NULL, " +
                    " mem_grade_code  TEXT ," +
                    " mem_grade_name  TEXT ," +
                    " preferential_policy  INTEGER," +
                    " points_factor  REAL," +
                    " mem_price_used  INTEGER," +
                    " discount_rate  REAL ," +
                    "  to_save_points  INTEGER ," +
                    " is_package_disc  INTEGER," +
                    " is_promotion_disc  INTEGER," +
                    " create_by  TEXT ," +
                    " create_at  INTEGER," +
                    " last_update_by  TEXT ," +
                    " last_update_at  INTEGER ," +
                    " is_deleted  INTEGER , " +
                    " PRIMARY KEY (id)" +
                    "    );";

            db.execSQL(sql);
        } catch (Exception e) {

        }
    }

    /**
     * 创建会员消费表
     *
     * @param db
     */
    public void createMemLog(SQLiteDatabase db) {

        try {

            // All four amount and points columns are NOT NULL, so a log row needs every one of
            // them. event_time is TEXT, unlike the INTEGER recharge_time in mem_recharge.
            String sql = " CREATE TABLE mem_log (" +
                    "            id  INTEGER NOT NULL, " +
                    "            mem_id  TEXT NOT NULL, " +
                    "            amount_payed  REAL NOT NULL, " +
                    "            wallet_used  REAL NOT NULL, " +
                    "            points_used  REAL NOT NULL, " +
                    "            points_bonus  REAL NOT NULL, " +
                    "            cashier_user_id  TEXT, " +
                    "            pos_id  TEXT, " +
                    "            event_time  TEXT, " +
                    "            PRIMARY KEY (id)" +
                    "    );";
            db.execSQL(sql);
        } catch (Exception e) {

        }
    }

    /**
     * 会员充值记录表
     *
     * @param db
     */
    public void createMemRecharge(SQLiteDatabase db) {

        try {

            // The required columns are mem_id, mem_name, op_id, amount_received, amount_give,
            // recharge_time and recharge_type. initial_balance, points_bonus, time_format and
            // paymentId may be left out. recharge_time is INTEGER and time_format is a separate
            // TEXT column, so writing one does not fill the other.
            String sql = "  CREATE TABLE mem_recharge (" +
                    "            id  INTEGER NOT NULL, " +
                    "            mem_id  TEXT NOT NULL, " +
                    "            mem_name  TEXT NOT NULL, " +
                    "            op_id  TEXT NOT NULL, " +

                    "            amount_received  REAL NOT NULL, " +
                    "            amount_give  REAL NOT NULL, " +
                    "            initial_balance  REAL, " +

                    "            points_bonus  REAL, " +
                    "            recharge_time  INTEGER NOT NULL, " +
                    "            recharge_type  INTEGER NOT NULL, " +
                    "            cashier_user_id  TEXT, " +
                    "            time_format  TEXT, " +
                    "            paymentId  INTEGER, " +

                    "            PRIMARY KEY (id)" +
                    "    );";

            db.execSQL(sql);
        } catch (Exception e) {

        }
    }

    /**
     * 订单表
     *
     * @param db
     */
    public void createOrderInfo(SQLiteDatabase db) {
        try {

            // id has neither PRIMARY KEY nor NOT NULL, so rows with equal or null ids are both
            // accepted. amount is INTEGER while total_amount and received_amount are REAL.
            String sql = "CREATE TABLE diet_order_info " +
                    "(" +
                    "            id  INTEGER , " +
                    "            tenant_id  INTEGER," +
                    "            branch_id  INTEGER," +
                    "            order_mode  INTEGER," +
                    "            order_code  TEXT," +
                    "            member_info_id  TEXT," +
                    "            order_status  INTEGER," +
                    "            eat_status  INTEGER," +
                    "            pay_status  INTEGER," +
                    "            total_amount  REAL," +
                    "            received_amount  REAL," +
                    "            use_score  INTEGER," +
                    "            amount  INTEGER," +
                    "            is_use_privilege  INTEGER," +
                    "            pay_at  INTEGER," +
                    "            create_score  INTEGER," +
                    "            eat_people  INTEGER," +
                    "            appointment_date  TEXT," +
                    "            allocation_date  TEXT," +
                    "            remark  TEXT," +
                    "            is_free_of_charge  TEXT," +
                    "            pos_code  TEXT," +
                    "            cashier  TEXT," +
                    "            table_open_at  TEXT," +
                    "            is_refund  TEXT," +
                    "            consignee  TEXT," +
                    "            mobile_phone  TEXT," +
                    "            address  TEXT," +
                    "            dispatch_type  TEXT," +
                    "            create_at  TEXT," +
                    "            create_by  TEXT," +
                    "            last_update_at  TEXT," +
                    "            last_update_by  TEXT," +
                    "            is_deleted  INTEGER" +
                    "    );";

            db.execSQL(sql);
        } catch (Exception e) {
        }

    }

    /**
     * 订单详情表
     *
     * @param db
     */
    public void createOrderDetail(SQLiteDatabase db) {
        try {

            // Columns here are camelCase except is_upload, so queries must use each name exactly
            // as declared.
            String sql = "CREATE TABLE diet_order_detail " +
                    "(" +
                    "            id  INTEGER PRIMARY KEY NOT NULL," +
                    "            isPackage  INTEGER," +
                    "            orderInfoId  INTEGER," +
                    "            goodsId  INTEGER," +
                    "            goodsName  TEXT," +
                    "            packageId  INTEGER," +
                    "            packageName  TEXT," +
                    "            salePrice  REAL," +
                    "            salePriceActual  REAL," +
                    "            quantity  REAL," +
                    "            totalAmount  REAL," +
                    "            receivedAmount  REAL," +
                    "            isFreeOfCharge  INTEGER," +
                    "            isRefund  INTEGER," +
                    "            taste  INTEGER," +
                    "            size  INTEGER," +
                    "            tasteName  TEXT," +
                    "            sizeName  TEXT," +
                    "            createAt  TEXT," +
                    "            createBy  TEXT," +
                    "            lastUpdateAt  TEXT," +
                    "            lastUpdateBy  TEXT," +
                    "is_upload  INTEGER," +
                    "            isDeleted  INTEGER" +
                    "    );";

            db.execSQL(sql);
        } catch (Exception e) {

        }

    }

    /**
     * 创建代金券表
     *
     * @param db
     */
    public void createVoucher(SQLiteDatabase db) {
        try {

            // is_deleted is TEXT in this table, unlike the INTEGER flag used by the other tables.
            String sql = "   CREATE TABLE voucher " +
                    "(" +
                    "            id  INTEGER NOT NULL, " +
                    "            voucher_name  TEXT," +
                    "            face_value  REAL," +
                    "            start_datetime  TEXT," +
                    "            end_datetime  TEXT," +
                    "            create_by  TEXT," +
                    "            create_at  TEXT," +
                    "            last_update_by  TEXT," +
                    "            last_update_at  TEXT," +
                    "            is_deleted  TEXT," +
                    "            PRIMARY KEY (id)" +
                    "    );";

            db.execSQL(sql);
        } catch (Exception e) {

        }
    }

    /**
     * 商品单位表 ，该表是单位，比如瓶，只，箱等等
     *
     * @param db
     */
    public void createGoodsUnit(SQLiteDatabase db) {
        try {

            String sql = "CREATE TABLE goods_unit " +
                    "( id  INTEGER NOT NULL, " +
                    " goods_unit_code  TEXT ," +
                    " goods_unit_name  TEXT ," +
                    " memo  TEXT, " +

                    "create_by  TEXT , " +
                    "create_at  TEXT , " +
                    "last_update_by  TEXT , " +
                    "  last_update_at  TEXT , " +
                    " is_deleted  INTEGER , " +
                    "  PRIMARY KEY (id)" +
                    "    );";

            db.execSQL(sql);
        } catch (Exception e) {

        }
    }

    /**
     * 创建估清表
     *
     * @param db
     */
    public void createGuqing(SQLiteDatabase db) {
        try {
            // All four columns are NOT NULL, including is_deleted, so inserts must set it
            // explicitly.
            String sql = "CREATE TABLE guqing (" +
                    "            id  INTEGER NOT NULL, " +
                    "            goods_id  INTEGER NOT NULL, " +
                    "            amount  REAL NOT NULL, " +
                    "            is_deleted  INTEGER NOT NULL, " +
                    "            PRIMARY KEY (id)" +
                    "    );";
            db.execSQL(sql);
        } catch (Exception e) {
        }
    }

    /**
     * 员工权限表
     *
     * @param db
     */
    public void createAuthUser_r(SQLiteDatabase db) {

        try {

            // employeeId and posAuthorityKey must be present, while posAuthorityValue may be null.
            String sql = "CREATE TABLE employee_pos_r (id  INTEGER NOT NULL ," +
                    "employeeId  INTEGER NOT NULL, " +
                    "posAuthorityValue  TEXT, " +
                    "posAuthorityKey  TEXT NOT NULL, " +
                    "PRIMARY KEY (id));";
            db.execSQL(sql);
        } catch (Exception e) {
        }
    }


    /**
     * 本地权限表
     *
     * @param db
     */
    public void createPosAuth(SQLiteDatabase db) {
        try {

            // Every column is NOT NULL with no default, so an insert missing any field, memo
            // included, fails.
            String sql = "  CREATE TABLE PosAuthority (" +
                    "            id  INTEGER NOT NULL, " +
                    "            tenantId  INTEGER NOT NULL, " +
                    "            branchId  INTEGER NOT NULL, " +
                    "            createBy  TEXT NOT NULL, " +
                    "            createAt  TEXT NOT NULL, " +
                    "            lastUpdateBy  TEXT NOT NULL, " +
                    "            lastUpdateAt  TEXT NOT NULL, " +
                    "            isDeleted  INTEGER NOT NULL, " +
                    "            code  TEXT NOT NULL, " +
                    "            parentcode  TEXT NOT NULL, " +
                    "            name  TEXT NOT NULL, " +
                    "            memo  TEXT NOT NULL, " +
                    "            PRIMARY KEY (id)" +
                    "        );";

            db.execSQL(sql);
        } catch (Exception e) {
        }

    }

    /**
     * 创建退菜原因表
     *
     * @param db
     */
    public void createRetreatReason(SQLiteDatabase db) {
        try {

            // Queries must use the table name exactly as spelled here. There is no key, so
            // identical rows can be stored more than once.
            String sql = "CREATE TABLE retreat_resaon (" +
                    "sale_code  TEXT NOT NULL, " +
                    "goods_name  TEXT NOT NULL, " +
                    "category_name  TEXT NOT NULL, " +
                    "time  INTEGER NOT NULL, " +
                    "time_format  TEXT, " +
                    "operator  TEXT NOT NULL, " +
                    "quantity  REAL, " +
                    "retreat_reason  TEXT NOT NULL" +
                    ");";

            db.execSQL(sql);
        } catch (Exception e) {
        }
    }

    public void createRetreatReasonTemp(SQLiteDatabase db) {
        try {

            // Same columns as retreat_resaon without quantity, so copying rows between the two
            // tables has to name the columns rather than use SELECT *.
            String sql = "CREATE TABLE retreat_resaon_temp (" +
                    "sale_code  TEXT NOT NULL, " +
                    "goods_name  TEXT NOT NULL, " +
                    "category_name  TEXT NOT NULL, " +
                    "time  INTEGER NOT NULL, " +
                    "time_format  TEXT, " +
                    "operator  TEXT NOT NULL, " +
                    "retreat_reason  TEXT NOT NULL" +
                    ");";

            db.execSQL(sql);
        } catch (Exception e) {
        }
    }

    /**
     * 创建赠菜表
     *
     * @param db
     */
    public void createGiveReason(SQLiteDatabase db) {
        try {

            String sql = " CREATE TABLE give_reason " +
                    "(" +
                    "            sale_detail_id  INTEGER NOT NULL, " +
                    "            give_reason  TEXT," +
                    "            goods_name  TEXT," +
                    "            category_name  TEXT," +
                    "            time  INTEGER," +
                    "            operator  TEXT" +
                    "    );";

            db.execSQL(sql);
        } catch (Exception e) {
        }

    }

    public void createGiveReasonTemp(SQLiteDatabase db) {
        try {

            // The column list matches give_reason in name and order, so rows can move between the
            // two tables with INSERT ... SELECT *. Neither table has a key, so repeated copies
            // duplicate rows.
            String sql = " CREATE TABLE give_reason_temp " +
                    "(" +
                    "            sale_detail_id  INTEGER NOT NULL, " +
                    "            give_reason  TEXT," +
                    "            goods_name  TEXT," +
                    "            category_name  TEXT," +
                    "            time  INTEGER," +
                    "            operator  TEXT" +
                    "    );";

            db.execSQL(sql);
        } catch (Exception e) {
        }

    }

    public void createLocalBillcode(SQLiteDatabase db) {
        try {

                // SQLite ignores the (100) length, so last_update_time is not capped at 100
                // characters. All three columns are NOT NULL.
                String sql = " CREATE TABLE local_billcode " +
                        "(" +
                        "local_code  TEXT NOT NULL, " +
                        "platform  TEXT NOT NULL, " +
                        "last_update_time  TEXT(100) NOT NULL" +
                        ");";

                db.execSQL(sql);

        } catch (Exception e) {
            // Unlike most create methods here, a failure is logged, including the one raised when
            // the table already exists.
            LogUtil.w("",e);
        }
    }

    /*
    创建本地通知表
*/
    public void createLocalNotify(SQLiteDatabase db) {
        try {

            // id is AUTOINCREMENT, so message_id is the only column that can tie a row back to a
            // source message.
            String sql = "CREATE TABLE local_notify " +
                    "(" +
                    "            id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "            cat_code  TEXT," +
                    "            content  TEXT," +
                    "            time  TEXT," +
                    "            title  TEXT," +
                    "            is_read  INTEGER," +
                    "            is_deleted  INTEGER," +
                    "message_id  INTEGER" +
                    "    );";

            db.execSQL(sql);
        } catch (Exception e) {
            LogUtil.w("",e);
        }

    }

    /**
     * 实付，赠送原因，退菜原因
     *
     * @param db
     */
    public void createGiveBackReason(SQLiteDatabase db) {
        try {

            String sql = "CREATE TABLE give_back_reason " +
                    "(" +
                    "id  INTEGER PRIMARY KEY NOT NULL, " +
                    " memo  TEXT, " +
                    " type  INTEGER, " +
                    " reason  INTEGER, " +
                    " create_by  TEXT , " +
                    " create_at  TEXT , " +
                    " last_update_by  TEXT , " +
                    " last_update_at  TEXT, " +

                    " is_deleted  INTEGER " +
                    "    );";

            db.execSQL(sql);
        } catch (Exception e) {
        }
    }

    /**
     * 创建本地菜单表
     *
     * @param db
     */
    public void createMenu(SQLiteDatabase db) {
        try {
            // AUTOINCREMENT stops SQLite from reusing an id that was handed out before, even after
            // that row is deleted.
            String sql = " CREATE TABLE menu " +
                    "(id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + " menuCode  TEXT," +
                    " menuName  TEXT," +
                    " menuType  INTEGER," +
                    " memo  TEXT," +
                    " isActive  INTEGER," +
                    " status  INTEGER," +
                    "createAt  TEXT," +

                    " cronStartAt  TEXT," +

                    " cronEndAt  TEXT," +
                    " is_deleted  INTEGER," +
                    "is_custom_price INTEGER," +
                    "day_type INTEGER," +
                    "day_setting TEXT," +
                    "is_day_set INTEGER," +
                    "long_term_time INTEGER," +
                    "startTime TEXT," +
                    "endTime TEXT" +
                    "    );";

            db.execSQL(sql);
        } catch (Exception e) {
        }
    }

    /**
     * 商品方案关联表
     *
     * @param db
     */
    public void createMenuGoods(SQLiteDatabase db) {
        try {
            // id is a plain column with no key, so duplicate or null ids are accepted. vip3 is
            // TEXT while the other price columns are REAL. is_shop_show is 0 when an insert omits
            // it.
            String sql = "CREATE TABLE menu_goods ("

                    + "id  INTEGER,"

                    + "goodsCode  TEXT,"

                    + "goodsId  INTEGER,"

                    + "goodsName  TEXT,"

                    + "menuId  INTEGER,"

                    + "salePrice  REAL,"

                    + "vipPrice  REAL,"

                    + "vipPrice2  REAL,"

                    + "vip3  TEXT,"

                    + "is_deleted  INTEGER,"
                    + "vip4 REAL,"
                    + "vip5 REAL ,"
                    + "is_shop_show INTEGER DEFAULT 0"

                    + ");";

            db.execSQL(sql);
        } catch (Exception e) {
        }
    }

    /**
     * 创建本地迎宾图表
     *
     * @param db
     */
    public void createGuideMap(SQLiteDatabase db) {
        try {
            String sql = "CREATE TABLE guide_map (" +
                    "            id  INTEGER NOT NULL, " +
                    "            code  TEXT," +
                    "            status  INTEGER," +
                    "            version  INTEGER" +
                    ");";
            db.execSQL(sql);
            // Seeds 47 rows, with id and code both running 1 through 47, status 0 and version 10.
            // The loop sits after the CREATE in the same try, so when the table already exists the
            // CREATE throws first and no rows are added twice. guide_map has no key that would
            // reject duplicates otherwise.
            for (int i = 1; i < 48; i++) {
                // Each row is its own statement. If one fails, the rows already inserted stay
                // unless the caller wraps this in a transaction.
                String sqlTemp = " INSERT INTO main.guide_map VALUES (" + i + ", " + i + ", 0, 10);";
                db.execSQL(sqlTemp);
            }
        } catch (Exception e) {
        }

    }

    /**
     * 创建出品方案表
     *
     * @param db
     */
    public void createPrinterScheme(SQLiteDatabase db) {
        try {

            // new_add_to_produce and no_code_goods_add_to_produce default to 1 when an insert
            // omits them. The is_active_* columns have no default and stay null unless set.
            String sql = "CREATE TABLE printer_scheme (" +
                    "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "scheme_name  TEXT," +
                    "scheme_type  TEXT," +
                    "print_code  TEXT," +
                    "print_type  INTEGER," +
                    "create_date  TEXT," +
                    "can_modify_kit  INTEGER," +
                    "is_active  INTEGER, " +
                    "is_deleted  INTEGER , " +
                    "new_add_to_produce INTEGER DEFAULT 1, " +
                    "no_code_goods_add_to_produce INTEGER DEFAULT 1, " +
                    "is_active_take_out INTEGER, " +
                    "is_active_bill INTEGER, " +
                    "is_active_delivery INTEGER, " +
                    "is_active_stored_value INTEGER" +
                    ");";
            db.execSQL(sql);
        } catch (Exception e) {
        }

    }

    /**
     * 创建出品方案表 和品类   商品表  一对多
     *
     * @param db
     */
    public void createPrinterSchemeAndCategoryAndGoods(SQLiteDatabase db) {
        try {

            // scheme_type is 0 for rows inserted without it.
            String sql = "CREATE TABLE printer_scheme_category_goods (" +
                    "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "scheme_id  INTEGER," +
                    "for_type  INTEGER," +
                    "code  TEXT," +
                    "is_active  INTEGER ," +
                    "scheme_type INTEGER DEFAULT 0 " +
                    ");";
            db.execSQL(sql);
        } catch (Exception e) {
        }

    }

    /*
        创建区域表
    */
    public void createBranchArea(SQLiteDatabase db) {
        try {
            // id is an INTEGER PRIMARY KEY without AUTOINCREMENT, so an insert that repeats an
            // existing id fails.
            String sql = "CREATE TABLE branch_area (" +
                    "id  INTEGER PRIMARY KEY NOT NULL," +
                    "tenant_id  INTEGER," +
                    "branch_id  INTEGER," +
                    "code  TEXT," +
                    "name  TEXT, " +
                    "memo  TEXT, " +
                    "create_by  TEXT, " +
                    "create_at  TEXT, " +
                    "last_update_by  TEXT, " +
                    "last_update_at  TEXT, " +
                    "is_deleted  INTEGER " +
                    ");";
            db.execSQL(sql);
        } catch (Exception e) {
        }

    }

    /*
        创建台位表
    */
    public void createBranchTable(SQLiteDatabase db) {
        try {
            // Same keying as branch_area, so an insert that repeats an existing id fails.
            String sql = "CREATE TABLE branch_table (" +
                    "id  INTEGER PRIMARY KEY NOT NULL," +
                    "tenant_id  INTEGER," +
                    "branch_id  INTEGER," +
                    "branch_area_id  INTEGER," +
                    "code  TEXT," +
                    "name  TEXT, " +
                    "num  INTEGER, " +
                    "type  INTEGER, " +
                    "status  INTEGER, " +
                    "table_status  INTEGER, " +
                    "memo  TEXT, " +
                    "create_by  TEXT, " +
                    "create_at  TEXT, " +
                    "last_update_by  TEXT, " +
                    "last_update_at  TEXT, " +
                    "joinCode TEXT, " +
                    "is_deleted  INTEGER " +
                    ");";
            db.execSQL(sql);
        } catch (Exception e) {
        }

    }
    /*
        创建台位展示表
    */
    public void createBranchTableShowData(SQLiteDatabase db) {
        try {
            String sql = "CREATE TABLE branch_table_show (" +
                    "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "code  TEXT," +
                    "num  INTEGER," +
                    "time  TEXT," +
                    "money  REAL," +
                    "is_deleted  INTEGER," +
                    "sale_code  TEXT" +
                    ");";
            db.execSQL(sql);
        } catch (Exception e) {
        }

    }

    /*
    创建暂存本地暂时销售表
         */
    public void createTemporarySalesTable(SQLiteDatabase db) {
        try {

            // sale_code is the only NOT NULL column apart from id. status and is_virtual default
            // to 0.
            String sql = "CREATE TABLE pos_temporary_sale " +
                    "(id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "sale_code  TEXT NOT NULL, " +
                    "sale_mode  TEXT, " +
                    "table_id  INTEGER, " +
                    "pos_code  TEXT, " +
                    "total_amount  REAL, " +
                    "discount_amount  REAL, " +
                    "give_amount  REAL, " +
                    "trunc_amount  REAL, " +
                    "is_free_of_charge  INTEGER, " +
                    "dsc_prom  INTEGER, " +
                    "change_amount  REAL, " +
                    "service_fee REAL, " +
                    "value_discount_prom REAL, " +
                    "received_amount  REAL, " +
                    "jhtgDiscountAmount  REAL, " +
                    "service_attendant  TEXT, " +
                    "order_attendant  REAL, " +
                    "table_open_at  TEXT, " +
                    "open_attendant  INTEGER, " +
                    "cashier  TEXT, " +
                    "pay_at  TEXT, " +
                    "promotion_id  INTEGER, " +
                    "is_refund  INTEGER, " +
                    "last_sync_at  INTEGER, " +
                    "pos_salecol  TEXT, " +
                    "order_status  INTEGER, " +
                    "pay_status  INTEGER, " +
                    "delivery_status  INTEGER, " +
                    "sale_order_code  INTEGER, " +
                    "last_update_at TEXT," +
                    "mark TEXT," +
                    "phone TEXT," +
                    "guider_name TEXT," +
                    "payed_amt REAL," +
                    "prom_amt REAL," +
                    "vip_id INTEGER," +
                    "guider_id INTEGER," +
                    "table_code TEXT," +
                    "table_name TEXT," +
                    "join_code TEXT," +
                    "pay_vipid INTEGER," +
                    "status INTEGER DEFAULT 0," +
                    "is_virtual INTEGER DEFAULT 0," +
                    "people INTEGER," +
                    "orderSource TEXT," +
                    "transterminal TEXT" +

                    ");";
            db.execSQL(sql);
        } catch (Exception e) {
        }
    }

    /*
    创建暂存产品明细表
         */
    public void createTemporarySalesDetailTable(SQLiteDatabase db) {
        try {
            String sql = "CREATE TABLE pos_temporary_sale_detail " +
                    "(id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "sale_id  TEXT, " +
                    "saleTable_id  INTEGER, " +
                    "package_id  TEXT, " +
                    "goods_id  INTEGER, " +
                    "is_package  INTEGER, " +
                    "promotion_id  INTEGER, " +
                    "quantity  INTEGER, " +
                    "sale_price  REAL, " +
                    "sale_price_actual  REAL, " +
                    "amount  REAL, " +
                    "total_amount  REAL, " +
                    "is_free_of_charge  INTEGER, " +
                    "received_amount  REAL, " +
                    "is_refund  INTEGER, " +
                    "is_printed  INTEGER, " +
                    "is_produced  INTEGER, " +
                    "is_served  INTEGER, " +
                    "last_sync_at  INTEGER, " +
                    "last_update_at TEXT, " +
                    "parent_packag_id  INTEGER, " +
                    "cashier_discount  REAL, " +
                    "changed_price  REAL, " +
                    "pay_at  TEXT, " +
                    "goods_status  INTEGER, " +
                    "remark  REAL" +
                    ");";
            db.execSQL(sql);
            // This index is defined on pos_sale_detail, not on the table created just above. It
            // runs after that CREATE, so if it throws, the temporary detail table already exists
            // and the error is dropped by the catch below. Without IF NOT EXISTS, a second run
            // also throws here once the index exists.
            String sqlTemp = "create index idxT1 on pos_sale_detail(received_amount,goods_id,pay_at,amount)";
            db.execSQL(sqlTemp);
        } catch (Exception e) {
        }
    }

    /*
    创建点餐已选择的购物车的结算信息记录表
         */
    public void createHaveChooseCashingMessageTable(SQLiteDatabase db) {
        try {
            // When omitted, main_discount defaults to 100, while add_goods_to_top and retreatMode
            // default to 0.
            String sql = "CREATE TABLE pos_have_choose_message " +
                    "(id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "bill_code  TEXT, " +
                    "table_id  INTEGER, " +
                    "total_price  REAL, " +
                    "real_price  REAL, " +
                    "free_price  REAL, " +
                    "discount_price  REAL, " +
                    "change_price  REAL, " +
                    "main_discount  INTEGER DEFAULT 100, " +
                    "mainYouhui  REAL, " +
                    "trunc  REAL, " +
                    "member_code  TEXT, " +
                    "vip_id  TEXT, " +
                    "member_grade_code  TEXT, " +
                    "haveBuyAndGive_id  INTEGER, " +
                    "freeFlag  INTEGER, " +
                    "retreatReason  TEXT, " +
                    "openTime  TEXT, " +
                    "haveReceiveAmount  REAL ," +
                    "putNumber TEXT," +
                    "mainMark TEXT," +
                    "main_spec_write TEXT," +
                    "main_goods_specs TEXT," +
                    "guigerInfo TEXT," +
                    "add_goods_to_top INTEGER DEFAULT 0," +
                    "retreatMode INTEGER DEFAULT 0," +
                    "sap_list_json_str TEXT " +
                    ");";
            db.execSQL(sql);
        } catch (Exception e) {
        }
    }

    /**
     * 创建已经选择条目表
     */
    public void createHaveChooseItemTable(SQLiteDatabase db) {
        // Most columns carry defaults, so a minimal insert still gets numbers: refund_parent_id,
        // muchBuyPosition and maked_total_amt fall back to -1, dicount to 100, and the amount and
        // flag columns to 0 or 1 as declared. vip1 to vip5 are REAL here, while menu_goods
        // declares vip3 as TEXT.
        try {
            // row_id is UNIQUE, so a second row with the same non-null row_id fails to insert,
            // while SQLite still lets several rows hold NULL there.
            String sql = "CREATE TABLE pos_have_choose_item " +
                    "(id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "bill_code  TEXT, " +
                    "puzzles_code  TEXT, " +
                    "table_id  INTEGER, " +
                    "row_id  INTEGER UNIQUE," +
                    "good_id  INTEGER, " +
                    "dicount  REAL DEFAULT 100, " +
                    "changedPrice  REAL DEFAULT 0, " +
                    "realPrice  REAL DEFAULT 0, " +
                    "remarksStr  TEXT, " +
                    "goods_pec  TEXT, " +
                    "isPackage  INTEGER, " +
                    "packageCode  TEXT, " +
                    "packageId  INTEGER, " +
                    "packageName  TEXT, " +
                    "amount  REAL, " +
                    "give_amount  REAL DEFAULT 0, " +
                    "editabele  INTEGER DEFAULT 1, " +
                    "refund_parent_id INTEGER DEFAULT -1, " +
                    "editableWODelete  INTEGER DEFAULT 1, " +
                    "giveReason  TEXT, " +
                    "detailLocalCode  TEXT, " +
                    "packageDetailAddPrice  REAL DEFAULT 0, " +
                    "fullAndGivePrice  REAL DEFAULT 0, " +
                    "muchBuyPosition INTEGER DEFAULT -1, " +
                    "goodsStatus  INTEGER DEFAULT 0," +
                    "isBuyGiveGoods INTEGER DEFAULT 0," +
                    "goodsSpecList TEXT," +
                    "specPrice INTEGER," +
                    "org_amt REAL DEFAULT 0," +
                    "org_total_amt REAL DEFAULT 0," +
                    "favor_amt REAL DEFAULT 0," +
                    "oddeven_amt REAL DEFAULT 0," +
                    "refund_num REAL DEFAULT 0," +
                    "goodsPrice REAL," +
                    "saleModel TEXT," +
                    "goodName TEXT," +
                    "cat_id TEXT," +
                    "supplierId TEXT," +
                    "brandID TEXT," +
                    "standardName TEXT," +
                    "isMoneyCode INTEGER," +
                    "isWeightCode INTEGER," +
                    "vip1 REAL DEFAULT 0," +
                    "vip2 REAL DEFAULT 0," +
                    "vip3 REAL DEFAULT 0," +
                    "vip4 REAL DEFAULT 0," +
                    "vip5 REAL DEFAULT 0," +
                    "isPluGoods TEXT," +
                    "weightPrice REAL," +
                    "dscType TEXT," +
                    "standard_price REAL," +
                    "bar_code TEXT," +
                    "sale_model TEXT," +
                    "weightTotal REAL," +
                    "dscPrice REAL," +
                    "dpSalePrice REAL," +
                    "pluCode TEXT," +
                    "isMoney INTEGER," +
                    "id_dpatch_join INTEGER DEFAULT 0," +
                    "makeTime TEXT," +
                    "jhtgAmount REAL DEFAULT 0," +
                    "isTG INTEGER DEFAULT 0," +
                    "isPreTG INTEGER DEFAULT 0," +
                    "voucherItemData TEXT," +
                    "useHsjZkm INTEGER DEFAULT 0," +
                    "zkmDscType TEXT," +
                    "zkmDscTotal TEXT," +
                    "zkmDscCode TEXT," +
                    "maked_total_amt  REAL DEFAULT -1," +
                    "favorDetailJson TEXT," +
                    "row_ml_favor REAL," +
                    "is_urged INTEGER DEFAULT 0" +//催菜标记

                    ");";
            db.execSQL(sql);
        } catch (Exception e) {
        }
    }

}
