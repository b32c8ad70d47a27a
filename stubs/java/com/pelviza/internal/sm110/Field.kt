// Stands in for the scale SDK's SM-110 record field descriptions (Field, FieldInfo and the status bit a field sets).
package com.pelviza.internal.sm110

class StatusBit(val name: String, val byte: Int, val bit: String)

class Field(
    val name: String,
    val length: Int,
    val type: String,
    val key: Int = 0,
    val isSize: Int = 0,
    val disable: Int = 0,
    val fixed: Int = 0,
    val detail: Array<Map<String, Int>> = arrayOf(),
    val visible: StatusBit? = null,
    val printable: StatusBit? = null,
    val related: String? = null
)

class FieldInfo(
    val index: Int,
    val len: Int,
    val name: String,
    val type: String,
    val disable: Int,
    val fixed: Int,
    val detail: Array<Map<String, Int>>?,
    val visible: StatusBit?,
    val printable: StatusBit?,
    val related: String?
)
