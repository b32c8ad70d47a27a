/*
 * Converts a multi-barcode record between a hex dat string, a three-field CSV line and a cell map
 * with number, data and code entries. In dat form, the first two characters are a number,
 * characters 2 to 99 are hex-encoded text, and the last two characters are a code. cellToDat goes
 * through cellToCsv and then csvToDat. CSV parsing falls back to zeros or fixed defaults when it
 * fails.
 */
package com.pelviza.internal.sm110

import com.pelviza.internal.common.decode
import com.pelviza.internal.common.encode
import com.pelviza.internal.common.fromHex
import com.pelviza.internal.common.hexToInt
import com.pelviza.internal.common.toHex
import com.pelviza.internal.doyaaaaaken.kotlincsv.client.CsvReader

class MultiBarcodeReader: TWSReader()
{
    override fun csvToDat(csv: Any, count: Any, extra: Any): Any?
    {
        val resultArray: MutableList<String> = ArrayList<String>()
        try
        {
            val reader = CsvReader()
            val data: List<List<String>> = reader.readAll(csv as String)
            if (data.iterator().hasNext())
            {
                val dataSet: List<String> = data.iterator().next()
                // Only the first CSV row is read; the number and the code must both parse as Int
                // or the catch is taken.
                resultArray.add(dataSet[0].toInt().toHex())
                // The text is encoded to bytes, written as uppercase hex and right-padded with '0'
                // to count minus 4 characters. padEnd only lengthens, so longer text is not cut.
                resultArray.add(dataSet[1].encode().toHex().uppercase().padEnd(count as Int - 4, '0'))
                resultArray.add(dataSet[2].toInt().toHex())
                return resultArray.joinToString("")
            }
            else
            {
                throw Exception()
            }
        }
        catch (e: Exception)
        {
            // Any parse failure, including empty input, gives count zeros.
            return "0".repeat(count as Int)
        }
    }

    override fun csvToCell(csv: Any, count: Any, extra: Any): Any?
    {
        // Already-parsed maps are returned unchanged.
        if (csv is Map<*, *>) return csv
        try
        {
            val reader = CsvReader()
            val data = reader.readAll(csv as String)
            if (data.iterator().hasNext())
            {
                val dataSet = data.iterator().next()

                return mapOf(
                        "" to dataSet[0],
                        "data" to dataSet[1],
                        "code" to dataSet[2]
                )
            }
            else
            {
                throw Exception()
            }
        }
        catch (e: Exception)
        {
            // The fallback cell has number "86", empty data and code "2". These values are strings
            // here, unlike datToCell, which yields Ints.
            return mapOf(
                    "" to "86",
                    "data" to "",
                    "code" to "2"
            )
        }
    }

    override fun datToCell(dat: Any, count: Any, extra: Any): Any?
    {
        val dataString = dat as String
        val cellNumber: Int = dataString.slice(0..1).hexToInt()
        // Characters 2 through 99 are turned back into bytes and decoded to text. A dat shorter
        // than 100 characters makes slice throw.
        val cellString: String = dataString.slice(2..99).fromHex().decode().replace("".toRegex(), "")
        // The code always comes from the final two characters, whatever the total length.
        val cellCode: Int = dataString.slice(dataString.length -2..dataString.length-1).hexToInt()

        return mapOf(
                "" to cellNumber,
                "data" to cellString,
                "code" to cellCode
        )
    }

    override fun datToCsv(dat: Any, count: Any, extra: Any): Any?
    {
        val dataString = dat as String
        return arrayOf(
                dataString.slice(0..1).hexToInt(),
                "\"" + dataString.slice(2..99).fromHex().decode().replace("".toRegex(), "") + "\"",
                dataString.slice(dataString.length -2..dataString.length-1).hexToInt()
        ).joinToString(",")
    }

    override fun cellToCsv(cell: Any, count: Any, extra: Any): Any?
    {
        if (cell is Map<*, *>)
        {
            @Suppress("UNCHECKED_CAST")
            val map: Map<String, Any?> = cell as Map<String, Any?>
            return arrayOf(
                    map[""].toString(),
                    "\"" + map["data"] + "\"",
                    map["code"].toString()
            )
                    .joinToString(",")
        }
        else
        {
            // Non-map input becomes an empty string, which csvToDat cannot parse and so turns into
            // count zeros.
            return ""
        }
    }

    override fun cellToDat(cell: Any, count: Any, extra: Any): Any?
    {
        val csv = cellToCsv(cell, count, extra)
        // csv is never null, because cellToCsv always returns a string.
        return csvToDat(csv!!, count, extra)
    }
}
