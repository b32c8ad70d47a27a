// Stands in for the scale SDK's converter base: it reads the CSV through the filter rule and runs the format's converter, but holds no scale link, so no scale takes the data.
package com.pelviza.port

import com.google.gson.JsonParser
import com.pelviza.internal.common.ConverterMap
import com.pelviza.internal.common.ICallbackInput
import com.pelviza.internal.common.ICallbackResult
import com.pelviza.internal.common.IConverter
import com.pelviza.internal.common.IMaster
import com.pelviza.internal.common.IMasterFactory
import com.pelviza.internal.common.IScaleContext
import com.pelviza.internal.common.Result
import com.pelviza.internal.common.SCALE_TYPE_SM110
import com.pelviza.internal.common.SCALE_TYPE_SM120
import com.pelviza.internal.common.TableData
import com.pelviza.internal.doyaaaaaken.kotlincsv.client.CsvReader
import java.math.BigDecimal

open class ScalesConverter(private val convertDesc: ConverterMap?, val scaleContext: IScaleContext? = null) {

    class Templates(
        val sourceExpr: String = "",
        val sourceFrom: Int = 0,
        val sourceTo: Int = -1,
        val targetField: String,
        val ignoredScaleType: Array<String>? = null
    )

    class ConvertInfoList {
        val globalInformation = mutableListOf<Templates>()
        val twsTableData = TableData()
        val ftpTableData = TableData()
    }

    protected val convertInfoList = ConvertInfoList()
    protected val lstTwsScales = mutableListOf<String>()
    protected val lstFtpScales = mutableListOf<String>()
    protected var masterFactory: Map<String, IMasterFactory> = mapOf()

    // No scale link: each scale is logged as not connected.
    private val noScaleLink = object : ICallbackResult {
        override fun getResult(result: Result): Boolean {
            scaleContext?.log(IScaleContext.LEVEL_ERROR, "${result.scale}: not connected")
            return false
        }
    }

    fun importMaster(scaleStringList: String, csvFileData: String, filterRule: String, bVerifyScaleType: Boolean): Boolean {
        convertInfoList.globalInformation.clear()
        JsonParser.parseString(filterRule).asJsonArray.forEach {
            val template = it.asJsonObject
            convertInfoList.globalInformation.add(Templates(
                sourceExpr = template.get("source_expr").asString,
                targetField = template.get("target_field").asString))
        }
        return processScales(scaleStringList, object : ICallbackInput {
            override fun proc(existTwsScale: Boolean, existFtpScale: Boolean): Boolean {
                try {
                    CsvReader().readAll(csvFileData).forEachIndexed { ndx, columns ->
                        val lineNo = ndx + 1
                        scaleContext?.parseProgress(lineNo)
                        val csvValues = convertInfoList.globalInformation.associate {
                            it.targetField to evaluate(it.sourceExpr, columns)
                        }
                        if (existTwsScale) {
                            convertDesc?.sm110?.let { convertLine(SCALE_TYPE_SM110, convertInfoList.twsTableData, it, lineNo, csvValues) }
                        }
                        if (existFtpScale) {
                            convertDesc?.sm120?.let { convertLine(SCALE_TYPE_SM120, convertInfoList.ftpTableData, it, lineNo, csvValues) }
                        }
                    }
                } catch (e: Exception) {
                    scaleContext?.log(IScaleContext.LEVEL_ERROR, e.message.orEmpty())
                    return false
                }
                return true
            }
        }, noScaleLink, noScaleLink)
    }

    // Splits the list into TWS scales ("ip:sm110") and FTP scales ("ip"), reads the input, then hands each scale
    // to its result callback. The scales that took the data are reported by address, comma separated.
    fun processScales(scaleStringList: String, callbackInput: ICallbackInput,
                      callbackSm120Result: ICallbackResult, callbackSm110Result: ICallbackResult): Boolean {
        lstTwsScales.clear()
        lstFtpScales.clear()
        scaleStringList.split(',').map { it.trim() }.filter { it.isNotEmpty() }.forEach { scale ->
            if (scale.endsWith(":$SCALE_TYPE_SM110")) {
                lstTwsScales.add(scale.removeSuffix(":$SCALE_TYPE_SM110"))
            } else {
                lstFtpScales.add(scale)
            }
        }
        val okScales = mutableListOf<String>()
        if (callbackInput.proc(lstTwsScales.isNotEmpty(), lstFtpScales.isNotEmpty())) {
            lstFtpScales.filterTo(okScales) { callbackSm120Result.getResult(Result(it)) }
            lstTwsScales.filterTo(okScales) { callbackSm110Result.getResult(Result(it)) }
        }
        scaleContext?.getSuccessScales(okScales.joinToString(","))
        return okScales.isNotEmpty() && okScales.size == lstTwsScales.size + lstFtpScales.size
    }

    // Rows of one line, by table and record index, go to the masters the factory makes for this scale type.
    private fun convertLine(scaleType: String, tableData: TableData, converter: IConverter, lineNo: Int, csvValues: Map<String, String>) {
        val rows = mutableMapOf<String, MutableMap<Int, MutableMap<Any, Array<Any?>>>>()
        converter.run(lineNo, csvValues) { tableName, fieldName, value, index ->
            if (!tableData.masters.containsKey(tableName)) {
                tableData.masters[tableName] = masterFactory[scaleType]?.createMaster(tableName)
            }
            val master: IMaster = tableData.masters[tableName] ?: return@run
            rows.getOrPut(tableName) { mutableMapOf() }.getOrPut(index) { master.createRow() }[fieldName]?.set(0, value)
        }
        rows.forEach { (tableName, tableRows) ->
            tableRows.toSortedMap().values.forEach { tableData.masters[tableName]?.addRow(it) }
        }
    }

    // A source expression is $(n) for CSV column n, mul(a,b), add(a,b), lfill(a,width), isnull(a,default)
    // or a literal.
    private fun evaluate(expr: String, columns: List<String>): String {
        val text = expr.trim()
        Regex("""^\$\((\d+)\)$""").matchEntire(text)?.let {
            return columns.getOrElse(it.groupValues[1].toInt() - 1) { "" }
        }
        val call = Regex("""^(\w+)\((.*)\)$""").matchEntire(text) ?: return text
        val args = splitArgs(call.groupValues[2]).map { evaluate(it, columns) }
        return when (call.groupValues[1]) {
            "mul" -> calculate(args) { a, b -> a.multiply(b) }
            "add" -> calculate(args) { a, b -> a.add(b) }
            "lfill" -> args[0].padStart(args[1].toInt(), '0')
            "isnull" -> args[0].ifEmpty { args[1] }
            else -> text
        }
    }

    // A value that is not a number is passed on as it is.
    private fun calculate(args: List<String>, operation: (BigDecimal, BigDecimal) -> BigDecimal): String {
        val numbers = args.map { it.trim().toBigDecimalOrNull() }
        if (numbers.size < 2 || numbers.any { it == null }) return args[0]
        return numbers.filterNotNull().reduce(operation).stripTrailingZeros().toPlainString()
    }

    private fun splitArgs(text: String): List<String> {
        val args = mutableListOf<String>()
        var depth = 0
        var start = 0
        text.forEachIndexed { ndx, ch ->
            when {
                ch == '(' -> depth++
                ch == ')' -> depth--
                ch == ',' && depth == 0 -> {
                    args.add(text.substring(start, ndx))
                    start = ndx + 1
                }
            }
        }
        args.add(text.substring(start))
        return args
    }
}
