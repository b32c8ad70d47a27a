package com.dorvilin.meter.tool.barcode.loader;

import com.dorvilin.common.model.inter.JSONModel;
import com.dorvilin.meter.tool.barcode.entity.PLUNumberNoConstant;
import com.dorvilin.meter.tool.barcode.entity.PLUSpecsParam;

/**
 * PLU规格加载
 */
public interface PLUSpecsLoader extends JSONModel {

    /**
     * 根据 编号/序号/常量 查询PLU规格参数
     */
    PLUSpecsParam queryPLUSpecsByNumberOrNoOrConstant(PLUNumberNoConstant param);
}
