package dalronex.dao;

import com.minevo.wmpos.dao.entity.PDalroNexTemp;

import java.util.List;

/**
 * Data access for PDalroNexTemp rows, with insert and replace in single and varargs forms,
 * plus lookups by id and session id.
 */
public interface DalroNexTempDao {

    void insert(PDalroNexTemp pDalroNexTemp);

    void insert(PDalroNexTemp... pDalroNexTemps);

    void replace(PDalroNexTemp pDalroNexTemp);

    void replace(PDalroNexTemp... pDalroNexTemps);

    List<PDalroNexTemp> loadAllById(long id);

    void deleteById(long id);

    PDalroNexTemp queryDalroNexTempBySessionId(String sessionId);

}
