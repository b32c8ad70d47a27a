/*
 * Stores request records in the jf_info table, one row per insertAData call, and returns the rows
 * of a sale whose is_upload is not '1'. setUpload sets that flag for all rows of a sale, so a
 * later selectJfInfo for the same sale comes back empty. No method here calls open(), so mDb must
 * be open before any of them runs.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.bean.JFRequestBean;

import java.util.ArrayList;
import java.util.List;

public class JFRequestDb extends BaseDB implements BaseDB.BaseDBInterface {

    public JFRequestDb(Context context) {
        super(context);
    }

    /**
     * Copies nine bean fields into jf_info and returns the new row id from mDb.insert. is_upload
     * is not written here.
     */
    @Override
    public long insertAData(Object data) {
        JFRequestBean bean = (JFRequestBean) data;
        ContentValues cv = new ContentValues();
        cv.put("vipId", bean.getVipId());
        cv.put("cardCode", bean.getCardCode());
        cv.put("password", bean.getPassword());
        cv.put("mobile", bean.getMobile());
        cv.put("saleCode", bean.getSaleCode());
        cv.put("reqCode", bean.getReqCode());
        cv.put("scoreAmount", bean.getScoreAmount());
        cv.put("totalAmount", bean.getTotalAmount());
        cv.put("scoreValue", bean.getScoreValue());
        return mDb.insert("jf_info", null, cv);
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public boolean deleteAData(Object token) {
        return false;
    }

    @Override
    public Object selectAData(Object token) {
        return null;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    @Override
    public boolean updateAData(Object token) {
        return false;
    }

    /**
     * Sets is_upload to '1' on every row of the sale, which makes selectJfInfo skip them from then
     * on.
     */
    public void setUpload(String saleCode) {
        mDb.execSQL("update jf_info set  is_upload=?  where saleCode=?", new String[]{"1", saleCode});
    }

    public List<JFRequestBean> selectJfInfo(String saleCode) {
        List<JFRequestBean> list = new ArrayList<JFRequestBean>();
        try {
            mDb.beginTransaction();
            // The is null branch is needed because NULL <> '1' yields NULL in SQL, not true, so
            // rows whose is_upload was never written would otherwise be left out.
            String sql = "select * from jf_info where (is_upload <> '1' or is_upload is null) and saleCode=?";
            Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(saleCode)});
            if (cur != null) {
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    JFRequestBean bean = constructorJfInfo(cur);
                    list.add(bean);
                    cur.moveToNext();
                }
                cur.close();
            }
        } finally {
            mDb.endTransaction();
        }
        return list;
    }

    /**
     * Maps the cursor's current row to a bean, reading every column as a string; is_upload is not
     * copied. The caller positions the cursor and closes it.
     */
    private JFRequestBean constructorJfInfo(Cursor cur) {
        JFRequestBean bean = new JFRequestBean();
        bean.setVipId(cur.getString(cur.getColumnIndexOrThrow("vipId")));
        bean.setCardCode(cur.getString(cur.getColumnIndexOrThrow("cardCode")));
        bean.setPassword(cur.getString(cur.getColumnIndexOrThrow("password")));
        bean.setMobile(cur.getString(cur.getColumnIndexOrThrow("mobile")));
        bean.setSaleCode(cur.getString(cur.getColumnIndexOrThrow("saleCode")));
        bean.setReqCode(cur.getString(cur.getColumnIndexOrThrow("reqCode")));
        bean.setScoreAmount(cur.getString(cur.getColumnIndexOrThrow("scoreAmount")));
        bean.setTotalAmount(cur.getString(cur.getColumnIndexOrThrow("totalAmount")));
        bean.setScoreValue(cur.getString(cur.getColumnIndexOrThrow("scoreValue")));
        return bean;
    }
}
