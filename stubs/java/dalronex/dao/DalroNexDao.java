// Stands in for the AI scale SDK's Room DAO interface of the self-learn table PDalroNex (DalroNexDaoImpl implements it).
package dalronex.dao;

import com.minevo.wmpos.dao.entity.PDalroNex;

import java.util.List;

public interface DalroNexDao {
    void insert(PDalroNex dalroNex);

    long insertAndReturnId(PDalroNex dalroNex);

    void insert(PDalroNex... dalroNex);

    void insertAll(List<PDalroNex> dalroNex);

    void delete(PDalroNex dalroNex);

    void deleteList(List<PDalroNex> dalroNex);

    void deleteByDeleteState(boolean deleteState);

    void deleteById(long id);

    void updateDeleteStateByProductId(String productId, boolean deleteState);

    void updateDeleteStateWithLimit(boolean deleteState, boolean findState, int limitNum);

    void deleteAll();

    void deleteBySelfLearn(String selfLearn);

    List<PDalroNex> loadAll();

    PDalroNex loadById(long id);

    List<PDalroNex> loadByIds(List<Long> id);

    int count2();

    List<PDalroNex> loadPage(int limit, int offset);

    List<PDalroNex> loadByDeleteStatePage(boolean deleteState, int limit, int offset);

    List<Long> idsByDeleteState(boolean deleteState);

    List<Long> loadFirstIds(int num);

    int countByProductId(String productId);

    int countByDeleteState(boolean deleteState);

    PDalroNex getDalroNexByOffset(int position);

    List<String> loadDistinctProductIds();
}
