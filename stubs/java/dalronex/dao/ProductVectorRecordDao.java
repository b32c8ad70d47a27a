// Stands in for the AI scale SDK's Room DAO of the (product, model code) count table PProductVectorRecord.
package dalronex.dao;

import com.minevo.wmpos.dao.entity.PProductVectorRecord;

public interface ProductVectorRecordDao {
    void replace(PProductVectorRecord record);

    PProductVectorRecord query(String productId, String modelCode);
}
