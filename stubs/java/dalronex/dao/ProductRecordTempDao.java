// Stands in for the AI scale SDK's Room DAO of the per-session detection record table PProductRecordTemp.
package dalronex.dao;

import com.minevo.wmpos.dao.entity.PProductRecordTemp;

public interface ProductRecordTempDao {
    void insert(PProductRecordTemp record);

    PProductRecordTemp queryRecordBySessionId(String sessionId);
}
