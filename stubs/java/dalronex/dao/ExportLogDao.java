// Stands in for the AI scale SDK's Room DAO of the exported product to model-code mapping table EExportProductModel.
package dalronex.dao;

import com.minevo.wmpos.dao.entity.EExportProductModel;

import java.util.List;

public interface ExportLogDao {
    void insertAll(List<EExportProductModel> list);

    void deleteAll();

    List<EExportProductModel> loadAll();
}
