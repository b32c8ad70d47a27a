// Stands in for the AI scale SDK's Room DAO of the product to model-code mapping table PProductModel.
package dalronex.dao;

import com.minevo.wmpos.dao.entity.PProductModel;

import java.util.List;

public interface ProductModelDao {
    void insert(PProductModel productModel);

    List<PProductModel> loadAll();

    List<PProductModel> loadByProductId(String productId);

    List<PProductModel> loadByModelCode(String modelCode);

    void deleteByProductId(String productId);
}
