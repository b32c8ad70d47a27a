/*
 * A ScalesConverter built with getConvertDescFlb(). Its importMaster forwards to the base with
 * fixed barcode field mappings.
 */
package com.pelviza.port

import com.pelviza.internal.common.IScaleContext

class ScalesConvertFlb(scaleContext: IScaleContext? = null): ScalesConverter(getConvertDescFlb(), scaleContext) {
     /**
      * FLB - CSV変換
      */
     @JvmOverloads
     fun importMaster(scaleStringList: String,
                      csvFileData: String,
                      bVerifyScaleType: Boolean = true) : Boolean {
         // Of the 13 mappings, only BarcodeCode uses a $(n) expression; the rest are fixed
         // strings, such as EAN for BarcodeType. The padding spaces are JSON whitespace.
         // @JvmOverloads lets Java callers leave out bVerifyScaleType, which defaults to true.
         return super.importMaster(scaleStringList,
             csvFileData,
             "[{ \"source_expr\": \"$(1)\", \"target_field\": \"BarcodeCode\"},{ \"source_expr\": \"1\",     \"target_field\": \"BarcodeFlagType\"},{ \"source_expr\": \"5\",     \"target_field\": \"ItemCodeLength\"},{ \"source_expr\": \"5\",     \"target_field\": \"Data1Length\"},{ \"source_expr\": \"0\",     \"target_field\": \"Data2Length\"},{ \"source_expr\": \"1\",     \"target_field\": \"LastCD\"},{ \"source_expr\": \"EAN\",   \"target_field\": \"BarcodeType\"},{ \"source_expr\": \"3\",     \"target_field\": \"Data1\"},{ \"source_expr\": \"4\",     \"target_field\": \"Data2\"},{ \"source_expr\": \"5\",     \"target_field\": \"Data1Shift\"},{ \"source_expr\": \"0\",     \"target_field\": \"Data2Shift\"},{ \"source_expr\": \"0\",     \"target_field\": \"IndiaCode128\"},{ \"source_expr\": \"0\",     \"target_field\": \"IndiaCode128LastByte\"}]",
             bVerifyScaleType)
     }
}
