// Stands in for the AI scale SDK's repository of exported self-learn rows, over the EExportDalroNex table of ExportDatabase.
package com.minevo.wmpos.dao.repository.impl;

import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.dao.db.ExportDatabase;
import com.minevo.wmpos.dao.entity.EExportDalroNex;

import dalronex.dao.ExportRecordDao;

import java.util.List;

public class ExportDalroNexRepository {
    private static final ExportDalroNexRepository INSTANCE = new ExportDalroNexRepository();

    public static ExportDalroNexRepository getInstance() {
        return INSTANCE;
    }

    private ExportRecordDao dao() {
        return ExportDatabase.getInstance(WmAceKG.getApp()).exportRecordDao();
    }

    public void deleteAll() {
        dao().deleteAll();
    }

    public void insertAll(List<EExportDalroNex> list) {
        dao().insertAll(list);
    }

    /**
     * Pages count from 1.
     */
    public List<EExportDalroNex> loadAllPage(int pageNumber, int pageSize) {
        return dao().loadPage(pageSize, (pageNumber - 1) * pageSize);
    }

    public String getExportPath() {
        return ExportDatabase.getInstance(WmAceKG.getApp()).getDbPath();
    }
}
