// Stands in for the AI scale SDK's repository of product to model-code mappings, over the PProductModel table of AppDatabase.
package com.minevo.wmpos.dao.repository.impl;

import com.minevo.wmpos.dao.db.AppDatabase;
import com.minevo.wmpos.dao.entity.PProductModel;

import dalronex.dao.ProductModelDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductModelRepository {
    private static final ProductModelRepository INSTANCE = new ProductModelRepository();

    public static ProductModelRepository getInstance() {
        return INSTANCE;
    }

    private ProductModelDao dao() {
        return AppDatabase.getDatabase().productModelDao();
    }

    public void save(PProductModel productModel) {
        dao().insert(productModel);
    }

    public List<PProductModel> loadAll() {
        return dao().loadAll();
    }

    /**
     * The first mapping of the product, or null.
     */
    public PProductModel getProductModelByProductId(String productId) {
        List<PProductModel> list = dao().loadByProductId(productId);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<PProductModel> getProductModelsByCode(String modelCode) {
        return dao().loadByModelCode(modelCode);
    }

    public void deleteModelCodeByProductId(String productId) {
        dao().deleteByProductId(productId);
    }

    /**
     * Model code to the product ids mapped to it.
     */
    public Map<String, List<String>> getProductModelCodeMap() {
        Map<String, List<String>> map = new HashMap<>();
        for (PProductModel model : dao().loadAll()) {
            List<String> productIds = map.get(model.getModelCode());
            if (productIds == null) {
                productIds = new ArrayList<>();
                map.put(model.getModelCode(), productIds);
            }
            productIds.add(model.getProductId());
        }
        return map;
    }
}
