/*
 * A ScalesConverter built with getConvertDescKas(). Its importMaster adds three field mappings.
 */
package com.pelviza.port

import com.pelviza.internal.common.IScaleContext

class ScalesConvertKas(scaleContext: IScaleContext? = null): ScalesConverter(getConvertDescKas(), scaleContext) {
     /**
      * KAS - CSV変換
      */
     @JvmOverloads
     fun importMaster(scaleStringList: String,
                      csvFileData: String,
                      bVerifyScaleType: Boolean = true) : Boolean {
         // PluCode takes $(1) and KasCode takes $(2). PageNo uses an isnull expression over $(3)
         // and 0, which the base evaluates.
         return super.importMaster(scaleStringList,
             csvFileData,
             "[{ \"source_expr\": \"$(1)\", \"target_field\": \"PluCode\"},{ \"source_expr\": \"$(2)\", \"target_field\": \"KasCode\"},{ \"source_expr\": \"isnull($(3),0)\", \"target_field\": \"PageNo\"}]",
             bVerifyScaleType)
    }
}
