// Stands in for the AI scale SDK's Room DAO of the exported self-learn table EExportDalroNex.
package dalronex.dao;

import com.minevo.wmpos.dao.entity.EExportDalroNex;

import java.util.List;

public interface ExportRecordDao {
    void insertAll(List<EExportDalroNex> list);

    void deleteAll();

    List<EExportDalroNex> loadPage(int limit, int offset);
}
