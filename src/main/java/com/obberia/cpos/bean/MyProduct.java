/*
 * A Product that matches when the keyword contains its name. Example: keyword "red apple juice"
 * matches name "apple", but keyword "apple" does not match name "apple juice".
 */
package com.obberia.cpos.bean;

import com.welrarex.middlewareInterface.bean.Product;

public class MyProduct extends Product {
    public MyProduct(String sku, String name) {
        super(sku, name);
    }

    @Override
    public boolean match(String keyword) {
        // 关键字包含商品名称时视为匹配
        return keyword.contains(name);
    }
}
