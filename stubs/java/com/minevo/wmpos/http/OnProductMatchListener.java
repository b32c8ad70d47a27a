// Stands in for the AI scale SDK's product match callback.
package com.minevo.wmpos.http;

import com.minevo.wmpos.bean.ProductMatch;

import java.util.List;

public interface OnProductMatchListener {
    void onSuccess(List<ProductMatch> productList);

    void onFailure(int code, String message);
}
