/*
 * Persists order headers in the yh_order SQLite table and reads them back as beans for paged lists
 * and a single-order detail view. Each method that touches the database first calls open() to get
 * the inherited mDb handle. The insert, the three queries and the delete release it again with
 * closeclose(). Rows are located by order_code, which the lookup, the update and the delete all
 * use as their match value. All three read paths mark each bean as local with status 0 instead of
 * reading the stored state and is_local columns.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.bean.YHDetailBean;
import com.obberia.db.entity.YHOrderBean;
import com.obberia.global.AppBaseData;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class YhOrderDB extends BaseDB implements BaseDB.BaseDBInterface {
    public YhOrderDB(Context context) {
        super(context);
    }

    @Override
    public <E> void insertWithTransaction(List<E> listData) throws Exception {
        super.insertWithTransaction(listData);
    }

    @Override
    public long insertAData(Object obj) {
        long id = -1;
        // Expects a YHDetailBean.DataBean, and any other type fails this cast with
        // ClassCastException; the result is the new row id, or -1 when SQLiteDatabase.insert
        // reports a failure.
        YHDetailBean.DataBean bean = (YHDetailBean.DataBean) obj;

        // Only the first footer supplies the amount column, so the footer list must be non-null
        // and non-empty; an empty list throws IndexOutOfBoundsException before the database is
        // opened.
        YHDetailBean.DataBean.FooterBean footerBean = bean.getFooter().get(0);

        ContentValues values = new ContentValues();
        values.put("order_code", bean.getOrderCode());
        values.put("yh_branch_id", bean.getYhBranchId());
        values.put("ps_branch_id", bean.getPsBranchId());
        values.put("make_at", bean.getMakeAt());
        values.put("ps_branch_name", bean.getPsBranchName());
        values.put("make_name", bean.getMakeEmpName());
        values.put("audit_name", bean.getAuditEmpName());
        values.put("audit_at", bean.getAuditAt());
        values.put("total_amount", bean.getTotalAmount());
        values.put("amount", footerBean.getAmount());
        values.put("state", bean.getStatus());
        values.put("is_local", bean.getIsLocal());
        values.put("kc_order_type", bean.getKcOrderType());
        values.put("supplier_id", bean.getSupplierId());
        values.put("supplier_name", bean.getSupplierName());
        values.put("require_code", bean.getRequireGoodsCode());

        open();
        id = mDb.insert("yh_order", null, values);
        closeclose();
        return id;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public boolean deleteAData(Object obj) {
        return false;
    }

    @Override
    public boolean updateAData(Object obj) {
        return false;
    }

    @Override
    public Object selectAData(Object obj) {
        return null;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    /**
     * Pages hold 20 rows in ascending id order and are numbered from 1, with an offset of
     * (pager-1)*20: pager 1 reads rows 1 to 20, and pager 3 skips 40 rows and reads rows 41 to 60.
     */
    public Object selectDateByPage(int pager) {
        open();

        List<YHOrderBean.DataBean.RowsBean> mList=new ArrayList<>();
        Cursor c = null;
        try {
            // pager is bound as a string, and SQLite converts it to a number for the offset
            // arithmetic.
            c = mDb.rawQuery("select * from yh_order order by id asc limit 20 offset (?-1) * 20 ", new String[]{pager + ""});

            if (c != null) {

                c.moveToFirst();

                while (!c.isAfterLast()) {
                    YHOrderBean.DataBean.RowsBean bean=new YHOrderBean.DataBean.RowsBean();
                    // Status is fixed at 0 and isLocal at 1 for every row, whatever the state and
                    // is_local columns hold.
                    bean.setIsLocal(1);
                    bean.setStatus(0);
                    bean.setYhBranchId(c.getInt(c.getColumnIndexOrThrow("yh_branch_id")));
                    bean.setOrderCode(c.getString(c.getColumnIndexOrThrow("order_code")));
                    bean.setPsBranchId(c.getInt(c.getColumnIndexOrThrow("ps_branch_id")));
                    bean.setMakeAt(c.getString(c.getColumnIndexOrThrow("make_at")));
                    bean.setPsBranchName(c.getString(c.getColumnIndexOrThrow("ps_branch_name")));
                    bean.setMakeEmpName(c.getString(c.getColumnIndexOrThrow("make_name")));
                    bean.setAuditAt(c.getString(c.getColumnIndexOrThrow("audit_at")));
                    bean.setAuditEmpName(c.getString(c.getColumnIndexOrThrow("audit_name")));
                    mList.add(bean);
                    c.moveToNext();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            closeclose();
        }
        return mList;
    }

    /**
     * Uses the same 20-row paging as selectDateByPage but keeps only rows of one kc_order_type.
     * When BaseUtil.isNull does not reject code, it also keeps only order codes that contain code
     * anywhere: code 012 matches YH0123.
     */
    public Object selectDateByPageCode(int pager, String code, String orderType) {
        open();

        List<YHOrderBean.DataBean.RowsBean> mList=new ArrayList<>();
        Cursor c = null;
        try {
            if(BaseUtil.isNull(code)){
                // Placeholders bind in order, so orderType must come before the page number in the
                // argument array.
                c = mDb.rawQuery("select * from yh_order where kc_order_type=? order by id asc limit 20 offset (?-1) * 20 ", new String[]{orderType,pager + ""});

            }else{
                c = mDb.rawQuery("select * from yh_order where kc_order_type=? and order_code like ? order by id asc limit 20 offset (?-1) * 20 ", new String[]{orderType,"%" + code + "%",pager + ""});
            }
            if (c != null) {

                c.moveToFirst();

                while (!c.isAfterLast()) {
                    YHOrderBean.DataBean.RowsBean bean=new YHOrderBean.DataBean.RowsBean();
                    bean.setIsLocal(1);
                    bean.setStatus(0);
                    bean.setYhBranchId(c.getInt(c.getColumnIndexOrThrow("yh_branch_id")));
                    bean.setOrderCode(c.getString(c.getColumnIndexOrThrow("order_code")));
                    // order_code is copied into both orderCode and code.
                    bean.setCode(c.getString(c.getColumnIndexOrThrow("order_code")));
                    bean.setPsBranchId(c.getInt(c.getColumnIndexOrThrow("ps_branch_id")));
                    bean.setMakeAt(c.getString(c.getColumnIndexOrThrow("make_at")));
                    bean.setPsBranchName(c.getString(c.getColumnIndexOrThrow("ps_branch_name")));
                    bean.setMakeEmpName(c.getString(c.getColumnIndexOrThrow("make_name")));
                    bean.setAuditAt(c.getString(c.getColumnIndexOrThrow("audit_at")));
                    bean.setAuditEmpName(c.getString(c.getColumnIndexOrThrow("audit_name")));
                    bean.setKcOrderType(c.getString(c.getColumnIndexOrThrow("kc_order_type")));
                    bean.setSupplierId(c.getInt(c.getColumnIndexOrThrow("supplier_id")));
                    bean.setSupplierName(c.getString(c.getColumnIndexOrThrow("supplier_name")));
                    // The employee name comes from the AppBaseData singleton at query time, not
                    // from the row, so every bean in one list carries the same name.
                    bean.setEmpName(AppBaseData.getInstance().getEmpName());
                    mList.add(bean);
                    c.moveToNext();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            closeclose();
        }
        return mList;
    }

    /**
     * Returns null when no row has this order_code. If several rows share it, each pass replaces
     * detail, so the last row wins.
     */
    public Object selectADataByOrderCode(String code) {
        open();

        YHDetailBean detail = null;
        YHDetailBean.DataBean dataBean=null;
        Cursor c = null;
        try {
            c = mDb.rawQuery("select *  from yh_order where order_code=?", new String[]{code});

            if (c != null) {

                c.moveToFirst();

                while (!c.isAfterLast()) {
                    detail = new YHDetailBean();
                     dataBean= new YHDetailBean.DataBean();
                    dataBean.setIsLocal(1);
                    dataBean.setStatus(0);

                    String orderType = c.getString(c.getColumnIndexOrThrow("kc_order_type"));
                    dataBean.setYhBranchId(c.getInt(c.getColumnIndexOrThrow("yh_branch_id")));
                    dataBean.setOrderCode(c.getString(c.getColumnIndexOrThrow("order_code")));
                    dataBean.setCode(c.getString(c.getColumnIndexOrThrow("order_code")));
                    dataBean.setPsBranchId(c.getInt(c.getColumnIndexOrThrow("ps_branch_id")));
                    dataBean.setMakeAt(c.getString(c.getColumnIndexOrThrow("make_at")));
                    dataBean.setPsBranchName(c.getString(c.getColumnIndexOrThrow("ps_branch_name")));
                    dataBean.setMakeEmpName(c.getString(c.getColumnIndexOrThrow("make_name")));
                    dataBean.setAuditAt(c.getString(c.getColumnIndexOrThrow("audit_at")));
                    dataBean.setAuditEmpName(c.getString(c.getColumnIndexOrThrow("audit_name")));
                    dataBean.setKcOrderType(c.getString(c.getColumnIndexOrThrow("kc_order_type")));
                    dataBean.setSupplierId(c.getInt(c.getColumnIndexOrThrow("supplier_id")));
                    dataBean.setSupplierName(c.getString(c.getColumnIndexOrThrow("supplier_name")));
                    List<YHDetailBean.DataBean.FooterBean> footerBeans = new ArrayList<>();
                    YHDetailBean.DataBean.FooterBean footerBean = new YHDetailBean.DataBean.FooterBean();
                    // The single amount column feeds the footer amount, purchase quantity and
                    // quantity, and also the bean's really-quantity. A null there makes
                    // parseDouble throw, which the catch swallows, leaving detail created but with
                    // no data set.
                    String str = c.getString(c.getColumnIndexOrThrow("amount"));
                    footerBean.setAmount(Double.parseDouble(str));
                    String totalAmount = c.getString(c.getColumnIndexOrThrow("total_amount"));
                    footerBean.setTotalAmount(Double.parseDouble(totalAmount));
                    footerBean.setPurchaseQuantity(Double.parseDouble(str));
                    footerBean.setQuantity(Double.parseDouble(str));
                    // For kc_order_type "7" the footer amount is replaced by total_amount. With
                    // amount 5 and total_amount 120, type 7 ends with footer amount 120, quantity
                    // 5 and total 120, and other types keep amount 5. A null kc_order_type throws
                    // here and is caught.
                    if (orderType.equals("7")) {
                        footerBean.setAmount(Double.parseDouble(totalAmount));
                    }

                    footerBeans.add(footerBean);
                    dataBean.setFooter(footerBeans);

                    dataBean.setTotalAmount(Double.parseDouble(totalAmount));
                    dataBean.setReallyQuantity(Double.parseDouble(str));
                    // The target branch fields repeat the ps branch name and id.
                    dataBean.setTargetBranchName(c.getString(c.getColumnIndexOrThrow("ps_branch_name")));
                    dataBean.setTargetBranchId(c.getInt(c.getColumnIndexOrThrow("ps_branch_id")));
                    dataBean.setRequireGoodsCode(c.getString(c.getColumnIndexOrThrow("require_code")));
                    // Codes containing PR show the stored require_code as their code instead of
                    // the order code.
                    if (code.contains("PR")) {
                        dataBean.setCode(dataBean.getRequireGoodsCode());
                    }
                    detail.setData(dataBean);

                    c.moveToNext();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            closeclose();
        }
        return detail;
    }

    /**
     * Overwrites the row whose order_code matches the bean's and returns the number of rows
     * changed, 0 if none matched, held in a long. require_code is not among the columns, so it
     * keeps the value written at insert.
     */
    public long updateDataByOrder(Object obj) {
        long id = -1;
        YHDetailBean.DataBean bean = (YHDetailBean.DataBean) obj;
        open();
        // As in insertAData, the first footer supplies the amount and must exist.
        YHDetailBean.DataBean.FooterBean footerBean = bean.getFooter().get(0);

        ContentValues values = new ContentValues();
        values.put("order_code", bean.getOrderCode());
        values.put("yh_branch_id", bean.getYhBranchId());
        values.put("ps_branch_id", bean.getPsBranchId());
        values.put("make_at", bean.getMakeAt());
        values.put("ps_branch_name", bean.getPsBranchName());
        values.put("make_name", bean.getMakeEmpName());
        values.put("audit_name", bean.getAuditEmpName());
        values.put("audit_at", bean.getAuditAt());
        values.put("total_amount", bean.getTotalAmount());
        values.put("amount", footerBean.getAmount());
        values.put("state", bean.getStatus());
        values.put("is_local", bean.getIsLocal());
        values.put("kc_order_type", bean.getKcOrderType());
        values.put("supplier_id", bean.getSupplierId());
        values.put("supplier_name", bean.getSupplierName());

        // The same order code is both written and matched, so the row keeps its key.
        id = mDb.update("yh_order", values, "order_code = ?", new String[]{bean.getOrderCode() + ""});
        return id;
    }

    /**
     * Removes every header row with this order_code and returns how many were deleted; the goods
     * lines in yh_order_goods are removed separately by YhOrderGoodsDB.deleteByOrderCode.
     */
    public int deleteByOrderCode(String code) {
        int id = -1;
        open();

        id = mDb.delete("yh_order", "order_code = ?", new String[]{code});
        closeclose();
        return id;
    }
}
