// Stands in for the scale SDK's extension helpers: hex, text encoding and CSV value checks.
package com.pelviza.internal.common

fun Int.toHex(length: Int = 2): String = Integer.toHexString(this).uppercase().padStart(length, '0')

fun ByteArray.toHex(): String = joinToString("") { "%02X".format(it) }

fun String.fromHex(): ByteArray = ByteArray(length / 2) { substring(it * 2, it * 2 + 2).toInt(16).toByte() }

fun String.hexToInt(): Int = toInt(16)

fun String.encode(): ByteArray = toByteArray(charset(Common.encoding))

fun ByteArray.decode(): String = String(this, charset(Common.encoding))

fun Map<String, String>.getNotEmpty(key: String, defaultValue: () -> String): String {
    val value = this[key]
    return if (value.isNullOrEmpty()) defaultValue() else value
}

// True when the text is digits only, one to maxLength of them.
fun String.isIntAndLengthIn(maxLength: Int): Boolean = length in 1..maxLength && all { it in '0'..'9' }
