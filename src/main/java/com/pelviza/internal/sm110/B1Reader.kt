/*
 * Converts a B1 record between three forms: a hex dat string of six four-character fields, a
 * six-number CSV line and a cell map. csvToDat and datToCsv mirror each other over those six
 * fields. cellToDat goes through cellToCsv and then csvToDat, so a cell reaches the hex form only
 * by way of CSV. The CSV parsers fall back to zeros when they fail, while the dat parsers have no
 * fallback.
 */
package com.pelviza.internal.sm110

import com.pelviza.internal.common.hexToInt
import com.pelviza.internal.common.toHex
import com.pelviza.internal.doyaaaaaken.kotlincsv.client.CsvReader

class B1Reader: TWSReader()
{
	override fun csvToDat(csv:Any, count:Any, extra:Any): Any?
	{
		try
		{
			val reader = CsvReader()
			// Only the first CSV row is used, and any further rows are ignored.
			val data = reader.readAll(csv as String)
			if (data.iterator().hasNext())
			{
				val dataSet = data.iterator().next()

				// Every one of the six columns must parse as an Int; for example "1,2,3,4,5,6"
				// becomes six hex fields joined with no separator. A missing column or a
				// non-numeric value throws and lands in the catch.
				return arrayOf(
						dataSet[0].toInt().toHex(4),
						dataSet[1].toInt().toHex(4),
						dataSet[2].toInt().toHex(4),
						dataSet[3].toInt().toHex(4),
						dataSet[4].toInt().toHex(4),
						dataSet[5].toInt().toHex(4)
				).joinToString("")
			}
			else
			{
				throw Exception()
			}
		}
		catch (e: Exception)
		{
			// Any parse failure, including empty input, yields count zeros, so count must be an
			// Int here.
			return "0".repeat(count as Int)
		}
	}

	override fun csvToCell(csv: Any, count: Any, extra: Any): Any?
	{
		// Already-parsed maps pass through unchanged, so callers may hand in either form.
		if (csv is Map<*, *>)
		{
			return csv
		}

		try
		{
			val reader = CsvReader()
			val data = reader.readAll(csv as String)
			if (data.iterator().hasNext())
			{
				val dataSet = data.iterator().next()

				return mapOf(
						"" to dataSet[0].toInt(),
						"" to dataSet[1].toInt(),
						"status" to dataSet[2].toInt(),
						"" to dataSet[3].toInt(),
						"" to dataSet[4].toInt(),
						"status2" to dataSet[5].toInt()
				)
			}
			else
			{
				throw Exception()
			}
		}
		catch (e: Exception)
		{
			// The fallback cell holds zero in every field, matching the all-zero dat fallback.
			return mapOf(
					"" to 0,
					"" to 0,
					"status" to 0,
					"" to 0,
					"" to 0,
					"status2" to 0
			)
		}
	}

	override fun datToCsv(dat: Any, count: Any, extra: Any): Any?
	{
		val dataString = dat as String
		// Reads six fields at offsets 0, 4, 8, 12, 16 and 20. A dat shorter than 24 characters
		// makes slice throw.
		return arrayOf(
				dataString.slice(0..3).hexToInt(),
				dataString.slice(4..7).hexToInt(),
				dataString.slice(8..11).hexToInt(),
				dataString.slice(12..15).hexToInt(),
				dataString.slice(16..19).hexToInt(),
				dataString.slice(20..23).hexToInt()
		).joinToString(",")
	}

	override fun datToCell(dat: Any, count: Any, extra: Any): Any?
	{
		val dataString = dat as String

		val data1: Int = dataString.slice(0..3).hexToInt()
		val data2: Int = dataString.slice(4..7).hexToInt()
		val data: Int = dataString.slice(8..11).hexToInt()
		val data3: Int = dataString.slice(12..15).hexToInt()
		val data6: Int = dataString.slice(16..19).hexToInt()
		val data7: Int = dataString.slice(20..23).hexToInt()

		return mapOf(
				"" to data1,
				"" to data2,
				"status" to data,
				"" to data3,
				"" to data6,
				"status2" to data7
		)
	}

	override fun cellToCsv(cell: Any, count: Any, extra: Any): Any?
	{
		if (cell is Map<*,*>)
		{
			@Suppress("UNCHECKED_CAST")
			val map = cell as Map<String, Any?>
			// A missing key becomes the text null through toString.
			return arrayOf(
					map[""],
					map[""],
					map["status"],
					map[""],
					map[""],
					map["status2"]
			).joinToString(",", transform = { it.toString() })
		}
		else
		{
			// Non-map input is returned as is, so a CSV string passes straight through to
			// csvToDat.
			return cell
		}
	}

	override fun cellToDat(cell: Any, count: Any, extra: Any): Any?
	{
		val csv = cellToCsv(cell, count, extra)
		// csv cannot be null here, because cellToCsv returns either a string or the non-null cell.
		return csvToDat(csv!!, count, extra);
	}
}
