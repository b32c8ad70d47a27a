// Stands in for the AI scale SDK's repository of exported product to model-code mappings, over the EExportProductModel table of ExportDatabase.
package com.minevo.wmpos.dao.repository.impl;

import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.dao.db.ExportDatabase;
import com.minevo.wmpos.dao.entity.EExportProductModel;

import dalronex.dao.ExportLogDao;

import java.util.List;

public class ExportProductModelRepository {
    private static final ExportProductModelRepository INSTANCE = new ExportProductModelRepository();

    public static ExportProductModelRepository getInstance() {
        return INSTANCE;
    }

    private ExportLogDao dao() {
        return ExportDatabase.getInstance(WmAceKG.getApp()).exportLogDao();
    }

    public void deleteAll() {
        dao().deleteAll();
    }

    public void insertAll(List<EExportProductModel> list) {
        dao().insertAll(list);
    }

    public List<EExportProductModel> loadAll() {
        return dao().loadAll();
    }
}
