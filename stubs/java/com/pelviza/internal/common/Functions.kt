// Stands in for the scale SDK's hex helpers (top-level functions).
package com.pelviza.internal.common

fun toHex(value: Int, length: Int = 2): String = Integer.toHexString(value).uppercase().padStart(length, '0')

fun toHex(bytes: ByteArray): String = bytes.joinToString("") { "%02X".format(it) }

fun fromHex(hex: String): ByteArray = ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

fun hexToInt(hex: String): Int = hex.toInt(16)
