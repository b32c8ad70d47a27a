// Stands in for the scale SDK's shared types: scale kinds, converter maps, table data, results and its data error.
package com.pelviza.internal.common

const val SCALE_TYPE_SM110 = "sm110"
const val SCALE_TYPE_SM120 = "sm120"
const val PROTO_FTP = "ftp"

class ConverterMap(val sm110: IConverter?, val sm120: IConverter?)

class SpecialConverterMap(val sm110: ISpecialConverter?, val sm120: ISpecialConverter?)

class TableData {
    val masters = mutableMapOf<String, IMaster?>()
    val scaleData = mutableMapOf<String, MutableList<String>>()
}

class Result(val scale: String)

class ScaleDataException(message: String) : Exception(message)
