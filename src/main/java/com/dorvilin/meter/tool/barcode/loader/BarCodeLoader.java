package com.dorvilin.meter.tool.barcode.loader;

import com.dorvilin.common.model.inter.JSONModel;

/**
 * 条码加载
 */
public interface BarCodeLoader extends JSONModel {
}
