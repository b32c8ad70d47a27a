// Stands in for the AI scale SDK's repository of self-learn rows, over the PDalroNex table of AppDatabase.
package com.minevo.wmpos.dao.repository.impl;

import com.minevo.wmpos.dao.db.AppDatabase;
import com.minevo.wmpos.dao.entity.PDalroNex;

import dalronex.dao.DalroNexDao;

import java.util.List;

public class DalroNexRepository {
    private static final DalroNexRepository INSTANCE = new DalroNexRepository();

    public static DalroNexRepository getInstance() {
        return INSTANCE;
    }

    private DalroNexDao dao() {
        return AppDatabase.getDatabase().dalroNexDao();
    }

    public void save(PDalroNex dalroNex) {
        dao().insert(dalroNex);
    }

    public void saveAll(List<PDalroNex> list) {
        dao().insertAll(list);
    }

    public void addDalroNexWithoutCheck(PDalroNex dalroNex) {
        dao().insert(dalroNex);
    }

    public long addDalroNexWithRowId(PDalroNex dalroNex) {
        return dao().insertAndReturnId(dalroNex);
    }

    /**
     * Every row, including rows marked as deleted.
     */
    public int allCount() {
        return dao().count2();
    }

    /**
     * Rows not marked as deleted.
     */
    public int count() {
        return dao().countByDeleteState(false);
    }

    public void deleteAll() {
        dao().deleteAll();
    }

    /**
     * Removes the rows marked as deleted.
     */
    public void deleteAllState() {
        dao().deleteByDeleteState(true);
    }

    public void deleteById(long id) {
        dao().deleteById(id);
    }

    /**
     * Pages count from 1.
     */
    public List<PDalroNex> getAllPage(int pageNumber, int pageSize) {
        return dao().loadPage(pageSize, (pageNumber - 1) * pageSize);
    }

    public boolean isProductIdExist(String productId) {
        return dao().countByProductId(productId) > 0;
    }

    public List<String> queryAllProductIds() {
        return dao().loadDistinctProductIds();
    }

    /**
     * Marks every row of the product as deleted, so it is no longer recommended.
     */
    public void updateProductFeatureByProductId(String productId) {
        dao().updateDeleteStateByProductId(productId, true);
    }
}
