/*
 * Contract for turning one input into a list of search configs.
 */
package com.obberia.service.goods.factory;

/**
 * 多关键词/多码匹配
 *
 */
public interface IMultiSearch {
    SearchConfigWrapper generateSearchConfigList();
}
