// Stands in for the scale SDK's SM-110 record layouts; the layouts are not held, so these masters have none.
package com.pelviza.internal.sm110

val str_struct: Array<Field> = arrayOf()

fun masterList1(): Master? = null
fun masterList2(): Master? = null
fun masterList3(): Master? = null
fun masterList4(): Master? = null
fun masterList5(): Master? = null
fun masterList6(): Master? = null
fun masterList7(): Master? = null
fun masterList8(): Master? = null
fun masterList9(): Master? = null
fun masterList10(): Master? = null
fun masterList11(): Master? = null
fun masterList12(): Master? = null
fun masterList13(): Master? = null
fun masterList14(): Master? = null
fun masterList15(): Master? = null
fun masterList16(): Master? = null
fun masterList17(): Master? = null
fun masterList18(): Master? = null
fun masterList19(): Master? = null
fun masterList20(): Master? = null
