// Stands in for the scale SDK's SM-110 field readers (CSV, cell and DAT forms of a field) and the status byte reader.
package com.pelviza.internal.sm110

import com.pelviza.internal.common.fromHex
import com.pelviza.internal.common.toHex

abstract class TWSReader {
    abstract fun csvToDat(csv: Any, count: Any, extra: Any): Any?

    abstract fun csvToCell(csv: Any, count: Any, extra: Any): Any?

    abstract fun datToCsv(dat: Any, count: Any, extra: Any): Any?

    abstract fun datToCell(dat: Any, count: Any, extra: Any): Any?

    abstract fun cellToCsv(cell: Any, count: Any, extra: Any): Any?

    abstract fun cellToDat(cell: Any, count: Any, extra: Any): Any?
}

// A status field is hex text in CSV and DAT; as a cell it is one map per byte, from bit name to 0 or 1.
// The field's detail gives each byte's bit names and their positions.
class BINReader : TWSReader() {
    override fun csvToDat(csv: Any, count: Any, extra: Any): Any? {
        val hex = (if (csv is Array<*>) cellToCsv(csv, count, extra) else csv) as String
        return hex.padEnd(count as Int, '0').uppercase()
    }

    override fun csvToCell(csv: Any, count: Any, extra: Any): Any? {
        if (csv is Array<*>) return csv
        val details = (extra as FieldInfo).detail ?: arrayOf()
        val bytes = fromHex((csv as String).padEnd(details.size * 2, '0'))
        return Array<Any?>(details.size) { ndx ->
            details[ndx].mapValuesTo(mutableMapOf<Any, Any>()) { (bytes[ndx].toInt() shr it.value) and 1 }
        }
    }

    override fun datToCsv(dat: Any, count: Any, extra: Any): Any? = (dat as String).uppercase()

    override fun datToCell(dat: Any, count: Any, extra: Any): Any? = csvToCell(datToCsv(dat, count, extra)!!, count, extra)

    override fun cellToCsv(cell: Any, count: Any, extra: Any): Any? {
        if (cell !is Array<*>) return cell
        val details = (extra as FieldInfo).detail ?: arrayOf()
        return toHex(ByteArray(details.size) { ndx ->
            val bits = cell.getOrNull(ndx) as? Map<*, *>
            details[ndx].entries.fold(0) { acc, bit ->
                acc or (((bits?.get(bit.key) as? Int ?: 0) and 1) shl bit.value)
            }.toByte()
        })
    }

    override fun cellToDat(cell: Any, count: Any, extra: Any): Any? = csvToDat(cellToCsv(cell, count, extra)!!, count, extra)
}

// Readers by field type; only the status byte reader is held here.
val callList: Map<String, TWSReader> = mapOf("BIN" to BINReader())
