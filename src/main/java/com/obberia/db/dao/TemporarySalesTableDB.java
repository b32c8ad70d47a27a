/*
 * Reads and writes rows of the pos_temporary_sale table through the mDb handle inherited from
 * BaseDB, converting each row to and from a TemporarySalesTable. insertAData writes a new row from
 * an entity. The select methods run parameterised queries and turn each result row into an entity
 * through constrctSt. The update and del methods change or remove rows matched by sale_code,
 * table_id or join_code, and rows that share a join_code are split by their is_virtual flag. Each
 * query closes its cursor in a finally block, and the single-value lookups keep the value from the
 * last matching row.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.TemporarySalesTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own beyond what BaseDB provides. Each method issues its own SQL against
 * mDb and none opens a transaction, so a read followed by a write, as in updateAmtAndStatus, runs
 * as two separate statements.
 */
public class TemporarySalesTableDB extends BaseDB {

    public TemporarySalesTableDB(Context context) {
        // Only forwards the Context to BaseDB; every method below depends on the mDb it inherits
        // from there.
        super(context);
    }

    /**
     * Copies the entity's fields into a ContentValues keyed by column name and inserts them as a
     * new row, returning the result of mDb.insert. No uniqueness check is made here; isExist and
     * selectCountByTableID are the shown ways to test for an existing row on a table first.
     */
    public long insertAData(TemporarySalesTable temporarySalesTable) {
        ContentValues values = new ContentValues();
        values.put("sale_code", temporarySalesTable.getSale_code());
        // The explicit casts select the matching typed ContentValues.put overload. A getter that
        // returns a primitive is boxed by its cast, so changing a getter's type means changing its
        // cast too.
        values.put("sale_mode", (Integer) temporarySalesTable.getSale_mode());
        values.put("table_id", temporarySalesTable.getTable_id());
        values.put("pos_code", temporarySalesTable.getPos_code());
        values.put("total_amount", (Double) temporarySalesTable.getTotal_amount());
        // discount_amount is written as the string form of the value, so 12.5 becomes "12.5",
        // while constrctSt reads the column back with getDouble; table_open_at below is written
        // and read back the same way, but with getLong.
        values.put("discount_amount", String.valueOf(temporarySalesTable.getDiscount_amount()));
        values.put("give_amount", (Double) temporarySalesTable.getGive_amount());
        values.put("trunc_amount", (Double) temporarySalesTable.getTrunc_amount());
        values.put("is_free_of_charge", (Integer) temporarySalesTable.getIs_free_of_charge());
        values.put("change_amount", (Double) temporarySalesTable.getChange_amount());
        values.put("service_fee", (Double) temporarySalesTable.getService_fee());
        values.put("received_amount", (Double) temporarySalesTable.getReceived_amount());
        values.put("jhtgDiscountAmount", (Double) temporarySalesTable.getJhtgDiscountAmount());
        values.put("order_attendant", temporarySalesTable.getOrder_attendant());
        values.put("service_attendant", temporarySalesTable.getService_attendant());
        values.put("table_open_at", String.valueOf(temporarySalesTable.getTable_open_at()));
        values.put("open_attendant", temporarySalesTable.getOpen_attendant());
        values.put("cashier", temporarySalesTable.getCashier());
        values.put("pay_at", temporarySalesTable.getPay_at());
        values.put("promotion_id", temporarySalesTable.getPromotion_id());
        values.put("is_refund", (Integer) temporarySalesTable.getIs_refund());
        values.put("last_sync_at", (Integer) temporarySalesTable.getLast_sync_at());
        // The refund reason is stored in the pos_salecol column. constrctSt and both update
        // methods use this same mapping, so all four places must change together.
        values.put("pos_salecol", temporarySalesTable.getRefundReason());
        values.put("order_status", (Integer) temporarySalesTable.getOrder_status());
        // The entity's dietId goes into the delivery_status column, which selectADataByDietId,
        // selectDietIdBySaleCode and delByTableIdAndDietId read or filter on.
        values.put("delivery_status", (Integer) temporarySalesTable.getDietId());
        values.put("last_update_at", (Long) temporarySalesTable.getLast_update_at());
        values.put("people", (Integer) temporarySalesTable.getPeople());
        // getHaveReceived maps to payed_amt, the column that selectADataByTableID(int, int)
        // compares with 0 to find unpaid orders.
        values.put("payed_amt", (Double) temporarySalesTable.getHaveReceived());
        values.put("vip_id", (Long) temporarySalesTable.getVipid());
        values.put("pay_vipid", (Long) temporarySalesTable.getPayVipId());
        values.put("guider_id", (Integer) temporarySalesTable.getGuiderId());
        values.put("guider_name",  temporarySalesTable.getGuiderName());
        values.put("mark", temporarySalesTable.getMainMark());
        values.put("phone", temporarySalesTable.getPhone());
        values.put("prom_amt", (Double) temporarySalesTable.getPromPrice());
        values.put("table_code", temporarySalesTable.getTableCode());
        values.put("table_name", temporarySalesTable.getTableName());
        values.put("value_discount_prom", temporarySalesTable.getPromotionDsc());
        values.put("status", temporarySalesTable.getStatus());
        values.put("join_code", temporarySalesTable.getJoinCode());
        // is_virtual is the flag the join_code methods split on. Rows with 1 are returned by
        // selectVirtualTableByJoinCode and removed by delVirtualTableByJoinCode, and rows with 0
        // are returned by selectNoVirtualTableByJoinCode.
        values.put("is_virtual", temporarySalesTable.isVirtual());
        values.put("pay_status", temporarySalesTable.getPayStatus());
        values.put("orderSource", temporarySalesTable.getOrderSource());
        values.put("transterminal", temporarySalesTable.getTransterminal());
        return mDb.insert("pos_temporary_sale", null, values);
    }

    /**
     * Tests only how many rows the query returns and reads no value from them, so one or more
     * orders on the table yields true and none yields false.
     */
    public boolean isExist(int table_id) {
        boolean isExist = false;
        Cursor cursor = null;

        try {
            cursor = mDb.rawQuery("select sale_code from pos_temporary_sale where table_id = ?", new String[]{String.valueOf(table_id)});
            // A null cursor is treated as no match; the finally block still runs but has nothing
            // to close.
            if (cursor == null) {
                return false;
            } else {
                isExist = cursor.getCount() > 0;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return isExist;
    }

    /**
     * count(*) with no filter produces exactly one row, so the loop runs once and the result is
     * true when the table holds at least one row, whatever its table or status.
     */
    public boolean isExistUnFinishedOrder() {
        boolean isExist = false;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select count(*) from pos_temporary_sale", new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    isExist = cursor.getInt(0) > 0;
                    cursor.moveToNext();
                }
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExist;
    }


    /**
     * The loop overwrites sale_code on each row, so with several orders on one table the value
     * from the last row in cursor order is returned, and null when the table has none.
     */
    public String getSaleCode(String table_id) {
        String sale_code = null;
        Cursor cursor = null;

        try {
            cursor = mDb.rawQuery("select sale_code from pos_temporary_sale where table_id = ?", new String[]{table_id});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    sale_code = cursor.getString(0);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return sale_code;
    }

    /**
     * Returns people from the last matching row, or 0 when no row matches, so a result of 0 cannot
     * tell an empty table from one recorded with zero people.
     */
    public int selectTableNum(String table_id) {
        int num = 0;
        Cursor cursor = null;

        try {
            cursor = mDb.rawQuery("select people from pos_temporary_sale where table_id = ?", new String[]{table_id});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    num = cursor.getInt(0);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return num;
    }

    /**
     * Returns every row on the table, each built by constrctSt, in a list that is empty rather
     * than null when nothing matches.
     */
    public List<TemporarySalesTable> selectADataByTableID(int id) {
        List<TemporarySalesTable> temporarySalesTables = new ArrayList<TemporarySalesTable>();

        Cursor cursor = null;

        try {
            // "" + id turns the int into its decimal string, so table 7 is bound as "7".
            cursor = mDb.rawQuery("select * from pos_temporary_sale where table_id = ? ", new String[]{"" + id});
            if (cursor != null) {
                // On an empty cursor moveToFirst leaves the position after the last row, so the
                // loop body never runs and the list stays empty.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    TemporarySalesTable temporarySalesTable = new TemporarySalesTable();
                    // Each row needs a fresh entity because every object is kept in the list;
                    // reusing one object would leave the list holding the same object several
                    // times.
                    constrctSt(cursor, temporarySalesTable);
                    temporarySalesTables.add(temporarySalesTable);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return temporarySalesTables;
    }

    /**
     * Loads every row with no filter, so the list size equals the number of stored orders.
     */
    public List<TemporarySalesTable> selectAll() {
        List<TemporarySalesTable> temporarySalesTables = new ArrayList<TemporarySalesTable>();

        Cursor cursor = null;

        try {
            cursor = mDb.rawQuery("select * from pos_temporary_sale ", new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    TemporarySalesTable temporarySalesTable = new TemporarySalesTable();
                    constrctSt(cursor, temporarySalesTable);
                    temporarySalesTables.add(temporarySalesTable);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return temporarySalesTables;
    }

    /**
     * Filters on delivery_status, the column insertAData fills from getDietId, so the argument is
     * a diet id written as a string.
     */
    public List<TemporarySalesTable> selectADataByDietId(String id) {
        List<TemporarySalesTable> temporarySalesTables = new ArrayList<TemporarySalesTable>();

        Cursor cursor = null;

        try {
            cursor = mDb.rawQuery("select * from pos_temporary_sale where delivery_status = ? ", new String[]{id});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    TemporarySalesTable temporarySalesTable = new TemporarySalesTable();
                    constrctSt(cursor, temporarySalesTable);
                    temporarySalesTables.add(temporarySalesTable);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return temporarySalesTables;
    }


    /**
     * Reads delivery_status for one table and sale code pair with getString, so a stored 3 comes
     * back as "3". The result is null when no row matches, and the last row wins when several do.
     */
    public String selectDietIdBySaleCode(String tableId, String saleCode) {
        String dietId = null;

        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select delivery_status from pos_temporary_sale" +
                    " where table_id = ? and sale_code = ? ", new String[]{tableId, saleCode});

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    dietId = cursor.getString(0);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dietId;
    }

    /**
     * Returns the rows under the given join_code whose is_virtual is 1.
     */
    public List<TemporarySalesTable> selectVirtualTableByJoinCode(String join_code) {
        List<TemporarySalesTable> temporarySalesTables = new ArrayList<TemporarySalesTable>();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from pos_temporary_sale where join_code = ? and is_virtual = 1", new String[]{join_code});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    TemporarySalesTable temporarySalesTable = new TemporarySalesTable();
                    constrctSt(cursor, temporarySalesTable);
                    temporarySalesTables.add(temporarySalesTable);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return temporarySalesTables;
    }

    /**
     * The non-virtual counterpart: returns the rows under the same join_code whose is_virtual is
     * 0.
     */
    public List<TemporarySalesTable> selectNoVirtualTableByJoinCode(String join_code) {
        List<TemporarySalesTable> temporarySalesTables = new ArrayList<TemporarySalesTable>();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from pos_temporary_sale where join_code = ? and is_virtual = 0", new String[]{join_code});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    TemporarySalesTable temporarySalesTable = new TemporarySalesTable();
                    constrctSt(cursor, temporarySalesTable);
                    temporarySalesTables.add(temporarySalesTable);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return temporarySalesTables;
    }

    /**
     * type chooses the filter. 0 returns rows with payed_amt = 0 and status = 0. 2 returns rows
     * with payed_amt = 0 whatever their status. 1 returns rows with status = 1 whatever their
     * payment. Any other value returns all rows on the table. For example, a row with payed_amt 0
     * and status 1 is returned for types 1, 2 and 3, but not for 0.
     */
    public List<TemporarySalesTable> selectADataByTableID(int id, int type) {
        List<TemporarySalesTable> temporarySalesTables = new ArrayList<TemporarySalesTable>();
        Cursor cursor = null;
        try {
            if (type == 0) {
                cursor = mDb.rawQuery("select * from pos_temporary_sale where table_id=? and payed_amt = 0 and status = 0", new String[]{"" + id});
            } else if (type == 2) {
                cursor = mDb.rawQuery("select * from pos_temporary_sale where table_id=? and payed_amt = 0", new String[]{"" + id});
            } else if (type == 1) {
                cursor = mDb.rawQuery("select * from pos_temporary_sale where table_id=? and status = 1", new String[]{"" + id});
            } else {
                cursor = mDb.rawQuery("select * from pos_temporary_sale where table_id=?", new String[]{"" + id});
            }

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    TemporarySalesTable temporarySalesTable = new TemporarySalesTable();
                    constrctSt(cursor, temporarySalesTable);
                    temporarySalesTables.add(temporarySalesTable);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return temporarySalesTables;
    }


    /**
     * count(*) always yields one row, so n ends as the number of rows on the table, or 0 when
     * there are none.
     */
    public int selectCountByTableID(int id) {
        int n = 0;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select count(*) from pos_temporary_sale where table_id=?", new String[]{"" + id});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    n = cursor.getInt(0);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return n;
    }

    /**
     * Returns the full mapped row for the sale code, not a count. If several rows share the code,
     * each one replaces the previous object and the last is returned; null comes back when none
     * match.
     */
    public TemporarySalesTable selectCountBySaleCode(String sale_code) {
        Cursor cursor = null;
        TemporarySalesTable temporarySalesTable = null;
        try {
            cursor = mDb.rawQuery("select * from pos_temporary_sale where sale_code=?", new String[]{sale_code});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    temporarySalesTable = new TemporarySalesTable();
                    constrctSt(cursor, temporarySalesTable);

                    cursor.moveToNext();
                }
            }
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }
        return temporarySalesTable;
    }


    /**
     * Moves an order to another table by rewriting table_id, table_code and table_name on the row
     * matched by sale_code; other rows on either table are left untouched.
     */
    public void updateTableIdData(int tableId, String tableCode, String tableName, String currSaleCode) {
        mDb.execSQL("update pos_temporary_sale set table_id=? , table_code = ? , table_name = ?" + " where sale_code=?", new String[]{String.valueOf(tableId), tableCode, tableName, currSaleCode});
    }

    /**
     * Changes the guest count only on rows with this sale code; the int is bound as its decimal
     * string.
     */
    public void updatePeople(int people, String currSaleCode) {
        mDb.execSQL("update pos_temporary_sale set people=? where sale_code=?", new String[]{"" + people, currSaleCode});
    }

    /**
     * Applies the join code and people count to every row on the table, not just one sale, so all
     * orders on that table join the group.
     */
    public void updateJoinCodeAndPeople(String join_code, int people, int table_id) {
        mDb.execSQL("update pos_temporary_sale set join_code = ?, people = ? where table_id = ? ", new String[]{join_code, String.valueOf(people), String.valueOf(table_id)});
    }

    /**
     * Sets join_code to SQL null on every row of the table. A comparison with = ? never matches
     * null, so these rows drop out of every join_code query and delete here.
     */
    public void removeJoinCodeByTableId(int table_id) {
        mDb.execSQL("update pos_temporary_sale set join_code = null where table_id = ? ", new String[]{String.valueOf(table_id)});
    }

    /**
     * Marks one order as paid in two steps. It first reads received_amount for the table and sale
     * code, keeping the last matching row's value as text. It then writes that value into
     * payed_amt, sets status and pay_status to 1, and sets order_status to 2. The read must come
     * first because the update copies its result; when no row matches, amount_paid stays null and
     * is passed as the payed_amt argument.
     */
    public void updateAmtAndStatus(String table_id, String sale_code) {
        String amount_paid = null;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select received_amount from pos_temporary_sale where table_id = ? and sale_code = ?", new String[]{table_id, sale_code});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    amount_paid = cursor.getString(0);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Example: a row with received_amount 88.0 ends with payed_amt 88.0, status 1, pay_status
        // 1 and order_status 2. It then matches type 1 in selectADataByTableID and no longer
        // matches types 0 and 2.
        mDb.execSQL("update pos_temporary_sale set payed_amt=? , status = ?" + " ,pay_status = ? ,order_status = ? where sale_code = ? and table_id = ?", new String[]{amount_paid, String.valueOf(1), String.valueOf(1), String.valueOf(2), sale_code, table_id});
    }

    /**
     * status is bound exactly as given; passing "1", for example, makes the row match type 1 in
     * selectADataByTableID.
     */
    public void updateStatus(String status, String table_id, String sale_code) {
        mDb.execSQL("update pos_temporary_sale set status = ? where sale_code = ? and table_id = ?", new String[]{status, sale_code, table_id});
    }

    /**
     * Uses the same read-then-write pattern as updateAmtAndStatus, but for the virtual rows of a
     * join. It reads received_amount from rows with this join_code and is_virtual = 1, then copies
     * it into payed_amt and sets status to 1 on those same rows. With several virtual rows, all of
     * them receive the last row's amount.
     */
    public void updateAmt(String join_code) {
        String amount_paid = null;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select received_amount from pos_temporary_sale where join_code = ? and is_virtual  = 1", new String[]{join_code});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    amount_paid = cursor.getString(0);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        mDb.execSQL("update pos_temporary_sale set payed_amt=? , status = 1 where join_code = ? and is_virtual = 1", new String[]{amount_paid, join_code});
    }


    /**
     * Writes the same id into both vip_id and pay_vipid on the rows with this sale code.
     */
    public void updateVip(int vipId, String sale_code) {
        mDb.execSQL("update pos_temporary_sale set vip_id=?,pay_vipid=? where sale_code=?", new String[]{"" + vipId, "" + vipId, sale_code});
    }


    /**
     * Overwrites most columns of the row with the entity's sale code using the entity's current
     * values. Left as stored: sale_mode, table_id, table_name, pos_code, the three attendant
     * columns, cashier, pay_at, last_sync_at, last_update_at, delivery_status, is_virtual,
     * orderSource and transterminal. A null entity returns without touching the database.
     */
    public void  update(TemporarySalesTable temporarySalesTable)
    {
        if(temporarySalesTable == null) return;
        // Values are bound by position, so this array must follow exactly the order of the
        // placeholders in the SQL below: 29 values for 29 placeholders, with sale_code last for
        // the where clause.
        Object[] objects = {temporarySalesTable.getTableCode(),
                temporarySalesTable.getTable_open_at(),
                temporarySalesTable.getRefundReason(),
                temporarySalesTable.getPromotionDsc(),
                temporarySalesTable.getPayVipId(),
                temporarySalesTable.getTotal_amount(),
                temporarySalesTable.getDiscount_amount(),
                temporarySalesTable.getGive_amount(),
                temporarySalesTable.getTrunc_amount(),
                temporarySalesTable.getIs_free_of_charge(),
                temporarySalesTable.getChange_amount(),
                temporarySalesTable.getService_fee(),
                temporarySalesTable.getReceived_amount(),
                temporarySalesTable.getJhtgDiscountAmount(),
                temporarySalesTable.getPromotion_id(),
                temporarySalesTable.getIs_refund(),
                temporarySalesTable.getPeople(),
                temporarySalesTable.getHaveReceived(),
                temporarySalesTable.getPromPrice(),
                temporarySalesTable.getVipid(),
                temporarySalesTable.getPhone(),
                temporarySalesTable.getMainMark(),
                temporarySalesTable.getGuiderId(),
                temporarySalesTable.getGuiderName(),
                temporarySalesTable.getStatus(),
                temporarySalesTable.getJoinCode(),
                temporarySalesTable.getOrder_status(),
                temporarySalesTable.getPayStatus(),
                temporarySalesTable.getSale_code()
        };
        mDb.execSQL("update pos_temporary_sale" +
                " set table_code = ? , table_open_at = ? , pos_salecol = ? , value_discount_prom = ? , pay_vipid = ? ,  total_amount=?, discount_amount=?, give_amount=?, trunc_amount=?, is_free_of_charge=?, change_amount=? ,service_fee=?, received_amount=?, jhtgDiscountAmount=?,promotion_id=? " +
                ", is_refund=?,people = ? ,payed_amt = ?,prom_amt = ?, vip_id = ?, phone = ?,mark = ?,guider_id = ?,guider_name = ?,status" +
                " = ?,join_code = ?,order_status = ?,pay_status = ?" +
                "where sale_code =?",objects);
    }

    /**
     * Works like update but leaves vip_id, pay_vipid and phone as stored, so other changes can be
     * saved without overwriting those three columns.
     */
    public void  updateNoVipInfo(TemporarySalesTable temporarySalesTable)
    {
        if(temporarySalesTable == null) return;
        // Positional binding again: 26 values in the same order as the 26 placeholders below,
        // ending with sale_code for the where clause; adding a column means adding it at the
        // matching spot in both.
        Object[] objects = {temporarySalesTable.getTableCode(),
                temporarySalesTable.getTable_open_at(),
                temporarySalesTable.getRefundReason(),
                temporarySalesTable.getPromotionDsc(),
                temporarySalesTable.getTotal_amount(),
                temporarySalesTable.getDiscount_amount(),
                temporarySalesTable.getGive_amount(),
                temporarySalesTable.getTrunc_amount(),
                temporarySalesTable.getIs_free_of_charge(),
                temporarySalesTable.getChange_amount(),
                temporarySalesTable.getService_fee(),
                temporarySalesTable.getReceived_amount(),
                temporarySalesTable.getJhtgDiscountAmount(),
                temporarySalesTable.getPromotion_id(),
                temporarySalesTable.getIs_refund(),
                temporarySalesTable.getPeople(),
                temporarySalesTable.getHaveReceived(),
                temporarySalesTable.getPromPrice(),
                temporarySalesTable.getMainMark(),
                temporarySalesTable.getGuiderId(),
                temporarySalesTable.getGuiderName(),
                temporarySalesTable.getStatus(),
                temporarySalesTable.getJoinCode(),
                temporarySalesTable.getOrder_status(),
                temporarySalesTable.getPayStatus(),
                temporarySalesTable.getSale_code()
        };
        mDb.execSQL("update pos_temporary_sale" +
                " set table_code = ? , table_open_at = ? , pos_salecol = ? , value_discount_prom = ?, total_amount=?, discount_amount=?, give_amount=?, trunc_amount=?, is_free_of_charge=?, change_amount=? ,service_fee=?, received_amount=?, jhtgDiscountAmount=?,promotion_id=? " +
                ", is_refund=?,people = ? ,payed_amt = ?,prom_amt = ?, mark = ?,guider_id = ?,guider_name = ?,status" +
                " = ?,join_code = ?,order_status = ?,pay_status = ?" +
                "where sale_code =?",objects);
    }

    /**
     * Removes only the virtual rows of a join; the rows with is_virtual 0 stay, still carrying the
     * join_code until removeJoinCodeByTableId clears it per table.
     */
    public void delVirtualTableByJoinCode(String join_code) {
        mDb.execSQL("delete from pos_temporary_sale where join_code =? and is_virtual = 1", new String[]{join_code});
    }

    /**
     * Removes every row carrying the join code, whether virtual or not.
     */
    public void delByJoinCode(String join_code) {
        mDb.execSQL("delete from pos_temporary_sale where join_code =?", new String[]{join_code});
    }

    /**
     * Removes every order on the table, regardless of sale code or status.
     */
    public void delByTableId(int table_id) {
        mDb.execSQL("delete from pos_temporary_sale where table_id =?", new String[]{String.valueOf(table_id)});
    }

    /**
     * Removes only the order matched on both table id and sale code, leaving any other orders on
     * the same table.
     */
    public void delByTableIdAndSaleCode(String tableId,String saleCode)
    {
        mDb.execSQL("delete from pos_temporary_sale where table_id =? and sale_code = ? ", new String[]{tableId,saleCode});
    }

    /**
     * Removes the table's rows whose delivery_status equals the given diet id, the column that
     * insertAData fills from getDietId.
     */
    public void delByTableIdAndDietId(String tableId,String dietId)
    {
        mDb.execSQL("delete from pos_temporary_sale where table_id =? and delivery_status = ? ", new String[]{tableId,dietId});
    }

    /**
     * 构造TemporarySalesTable
     *
     * @param cursor         游标，当前行
     * @param temporarySales 要填充的对象
     */
    private void constrctSt(Cursor cursor, TemporarySalesTable temporarySales) {
        //用getColumnIndexOrThrow(String colName)栏目的索引值得到Cursor对象当前位置的字段值。如果要返回String型的值使用getString（index）函数，返回int型的值使用getInt（index）函数，依次类推。
        temporarySales.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks a column,
        // which is why every query that feeds this method selects * rather than a subset of
        // columns.
        temporarySales.setSale_code(cursor.getString(cursor.getColumnIndexOrThrow("sale_code")));
        temporarySales.setSale_mode(cursor.getInt(cursor.getColumnIndexOrThrow("sale_mode")));
        temporarySales.setTable_id(cursor.getString(cursor.getColumnIndexOrThrow("table_id")));
        temporarySales.setPos_code(cursor.getString(cursor.getColumnIndexOrThrow("pos_code")));
        temporarySales.setTotal_amount(cursor.getDouble(cursor.getColumnIndexOrThrow("total_amount")));
        // discount_amount was inserted as text, but getDouble lets SQLite convert it, so "12.5"
        // comes back as 12.5.
        temporarySales.setDiscount_amount(cursor.getDouble(cursor.getColumnIndexOrThrow("discount_amount")));
        temporarySales.setGive_amount(cursor.getDouble(cursor.getColumnIndexOrThrow("give_amount")));

        temporarySales.setTrunc_amount(cursor.getDouble(cursor.getColumnIndexOrThrow("trunc_amount")));
        temporarySales.setIs_free_of_charge(cursor.getInt(cursor.getColumnIndexOrThrow("is_free_of_charge")));
        temporarySales.setChange_amount(cursor.getDouble(cursor.getColumnIndexOrThrow("change_amount")));
        temporarySales.setService_fee(cursor.getDouble(cursor.getColumnIndexOrThrow("service_fee")));
        temporarySales.setReceived_amount(cursor.getDouble(cursor.getColumnIndexOrThrow("received_amount")));
        temporarySales.setJhtgDiscountAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("jhtgDiscountAmount")));
        temporarySales.setOrder_attendant(cursor.getString(cursor.getColumnIndexOrThrow("order_attendant")));
        temporarySales.setService_attendant(cursor.getString(cursor.getColumnIndexOrThrow("service_attendant")));
        // table_open_at also goes in as a string and is read back here as a long.
        temporarySales.setTable_open_at(cursor.getLong(cursor.getColumnIndexOrThrow("table_open_at")));
        temporarySales.setOpen_attendant(cursor.getString(cursor.getColumnIndexOrThrow("open_attendant")));
        temporarySales.setCashier(cursor.getString(cursor.getColumnIndexOrThrow("cashier")));
        temporarySales.setPay_at(cursor.getString(cursor.getColumnIndexOrThrow("pay_at")));
        temporarySales.setPromotion_id(cursor.getString(cursor.getColumnIndexOrThrow("promotion_id")));
        temporarySales.setOrder_status(cursor.getInt(cursor.getColumnIndexOrThrow("order_status")));
        temporarySales.setIs_refund(cursor.getInt(cursor.getColumnIndexOrThrow("is_refund")));
        // last_sync_at is read with getInt, matching the Integer cast used when the row was
        // inserted.
        temporarySales.setLast_sync_at(cursor.getInt(cursor.getColumnIndexOrThrow("last_sync_at")));

        // pos_salecol feeds setRefundReason, the reverse of the mapping used in insertAData and
        // both update methods.
        temporarySales.setRefundReason(cursor.getString(cursor.getColumnIndexOrThrow("pos_salecol")));
        temporarySales.setPeople(cursor.getInt(cursor.getColumnIndexOrThrow("people")));
        temporarySales.setHaveReceived(cursor.getDouble(cursor.getColumnIndexOrThrow("payed_amt")));
        temporarySales.setVipid(cursor.getLong(cursor.getColumnIndexOrThrow("vip_id")));

        temporarySales.setPayVipId(cursor.getLong(cursor.getColumnIndexOrThrow("pay_vipid")));
        temporarySales.setGuiderId(cursor.getInt(cursor.getColumnIndexOrThrow("guider_id")));
        temporarySales.setGuiderName(cursor.getString(cursor.getColumnIndexOrThrow("guider_name")));
        temporarySales.setMainMark(cursor.getString(cursor.getColumnIndexOrThrow("mark")));
        temporarySales.setPhone(cursor.getString(cursor.getColumnIndexOrThrow("phone")));
        temporarySales.setPromPrice(cursor.getDouble(cursor.getColumnIndexOrThrow("prom_amt")));
        temporarySales.setTableCode(cursor.getString(cursor.getColumnIndexOrThrow("table_code")));
        temporarySales.setTableName(cursor.getString(cursor.getColumnIndexOrThrow("table_name")));
        // delivery_status feeds setDietId, the reverse of the mapping used in insertAData.
        temporarySales.setDietId(cursor.getInt(cursor.getColumnIndexOrThrow("delivery_status")));
        temporarySales.setPromotionDsc(cursor.getDouble(cursor.getColumnIndexOrThrow("value_discount_prom")));
        temporarySales.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
        temporarySales.setJoinCode(cursor.getString(cursor.getColumnIndexOrThrow("join_code")));
        // is_virtual becomes true only for a stored 1; a stored 0, a null (which getInt reads as
        // 0) or any other number gives false.
        temporarySales.setVirtual(cursor.getInt(cursor.getColumnIndexOrThrow("is_virtual")) == 1);
        temporarySales.setPayStatus(cursor.getInt(cursor.getColumnIndexOrThrow("pay_status")));
        temporarySales.setOrder_status(cursor.getInt(cursor.getColumnIndexOrThrow("order_status")));
        temporarySales.setOrderSource(cursor.getInt(cursor.getColumnIndexOrThrow("orderSource")));
        temporarySales.setTransterminal(cursor.getString(cursor.getColumnIndexOrThrow("transterminal")));
    }
}
