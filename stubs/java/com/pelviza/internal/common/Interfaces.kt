// Stands in for the scale SDK's internal interfaces: masters, their factories, scale links, converters and callbacks.
package com.pelviza.internal.common

interface IReadWrite {
    fun sendOut(fileNo: Int, fileName: String, data: String): Boolean

    fun receiveIn(fileNo: Int, fileName: String): String

    fun receiveInBytes(fileNo: Int, fileName: String): ByteArray

    fun sendOutBytes(fileNo: Int, fileName: String, data: ByteArray): Boolean
}

interface IMaster {
    val fileNo: Int

    fun clear()

    fun getFileName(): String

    fun getFieldKeys(): String

    fun createRow(): MutableMap<Any, Array<Any?>>

    fun addRow(newRow: Map<Any, Array<Any?>>, syncStatusBytes: Boolean = true): Boolean

    fun addRows(data: String): Boolean

    fun exportCsv(): String

    fun createDat(): String

    fun getFtpReceivingFullFileName(): String

    fun getFtpSendingFullFileName(): String

    fun receiveData(readWrite: IReadWrite): String

    fun sendData(readWrite: IReadWrite, data: String): Boolean

    fun copyDataFromScale(readWrite: IReadWrite): String

    fun copyDataToScale(readWrite: IReadWrite, data: String): Boolean
}

interface IMasterFactory {
    fun createMaster(name: String): IMaster?
}

interface IConverter {
    fun run(curLineNo: Int, csvValues: Map<String, String>, cbSetValue: (String, String, String, Int) -> Unit)
}

interface ISetValue {
    fun setValue(tableName: String, fieldName: String, value: String, lineNo: Int)
}

interface ISpecialConverter {
    fun run(curLineNo: Int, fieldData: Map<String, Array<Byte>>, setValue: ISetValue)
}

interface IGetLine {
    val line: Array<Byte>?
}

interface ICallbackInput {
    fun proc(existTwsScale: Boolean, existFtpScale: Boolean): Boolean
}

interface ICallbackResult {
    fun getResult(result: Result): Boolean
}

interface IProcScaleSending {
    fun run(result: Result, tableData: TableData): Boolean
}
