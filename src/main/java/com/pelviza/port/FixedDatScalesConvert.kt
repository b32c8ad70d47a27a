/*
 * Turns lines read through a line callback into master rows and DAT text for the SM110 (TWS) and
 * SM120 (FTP) scale types, then passes the collected table data to the sending callbacks.
 * sendMaster adds a whole-line template and runs the base processScales. Its input callback sends
 * each line to processImportLine, which slices the line into specialFieldDataList and lets the
 * converter callbacks fill rows. The callback then appends each master's createDat output to
 * scaleData and clears the master.
 */
package com.pelviza.port

import com.pelviza.internal.common.ICallbackInput
import com.pelviza.internal.common.ICallbackResult
import com.pelviza.internal.common.IGetLine
import com.pelviza.internal.common.IProcScaleSending
import com.pelviza.internal.common.IScaleContext
import com.pelviza.internal.common.ISetValue
import com.pelviza.internal.common.Result
import com.pelviza.internal.common.SpecialConverterMap
import com.pelviza.internal.common.SCALE_TYPE_SM110
import com.pelviza.internal.common.SCALE_TYPE_SM120

/**
 * The base constructor gets null where the other converters here pass a getConvertDesc result;
 * field bytes come from the globalInformation templates instead.
 */
class FixedDatScalesConvert(scaleContext: IScaleContext? = null): ScalesConverter(null, scaleContext) {
     // スケールタイプ別の項目データ
     private val specialFieldDataList = mutableMapOf(
         SCALE_TYPE_SM110 to mutableMapOf<String, Array<Byte>>(),
         SCALE_TYPE_SM120 to mutableMapOf<String, Array<Byte>>()
     )

     /**
      * Handles one line: extracts template fields, lets the sm110 and sm120 callbacks set table
      * values, and adds the resulting rows to the masters. Errors in the setters and in addRow are
      * printed and that value or row is skipped.
      */
     private fun processImportLine(curLineNo: Int, curLineBytes: Array<Byte>, specialConverterMap: SpecialConverterMap?) {
         // Every template runs on every line; if two templates share a targetField, the later
         // one's bytes win.
         for(templates in convertInfoList.globalInformation) {
             // 該当範囲のデータ取出し
             val sourceExpr = try {
                 // (0, -1) means the whole line. Otherwise the range is inclusive, so sourceFrom 2
                 // to sourceTo 5 gives 4 bytes. A range past the line end throws, and the field
                 // gets an empty array.
                 if (templates.sourceFrom == 0 && templates.sourceTo == -1) {
                     // 全体
                     curLineBytes
                 } else {
                     // 該当部分のみ
                     curLineBytes.sliceArray(templates.sourceFrom..templates.sourceTo)
                 }
             } catch (_: Exception) {
                 // エラーのときは空
                 arrayOf()
             }
             // A null ignore list stores the field for both types.
             if (templates.ignoredScaleType?.contains(SCALE_TYPE_SM110) != true) {
                 // 処理対象のスケールタイプの場合のみ処理
                 try {
                     // The maps are a field, so they carry over between lines, and each line
                     // overwrites the same keys. Both type keys are put in at construction.
                     specialFieldDataList[SCALE_TYPE_SM110]!![templates.targetField] = sourceExpr
                 } catch (_: Exception) {
                 }
             }
             if (templates.ignoredScaleType?.contains(SCALE_TYPE_SM120) != true) {
                 try {
                     specialFieldDataList[SCALE_TYPE_SM120]!![templates.targetField] = sourceExpr
                 } catch (_: Exception) {
                 }
             }
         }
         // テーブル名ごと、行番号ごとの行データ
         class ValueList(
             val sm110: MutableMap<String, MutableMap<Int, MutableMap<Any, Array<Any?>>?>>,
             val sm120: MutableMap<String, MutableMap<Int, MutableMap<Any, Array<Any?>>?>>
         )
         // Created anew for each line, so only rows set while handling this line are added below.
         val valueList = ValueList(mutableMapOf(), mutableMapOf())
         // When lstTwsScales is empty or no sm110 callback is given, valueList.sm110 stays empty
         // and nothing is added.
         if(lstTwsScales.size > 0) {
             // TWS 項目設定するためのメソッド
             specialConverterMap?.let {
                 it.sm110?.let {callbackFunc ->
                     callbackFunc.run(curLineNo, specialFieldDataList[SCALE_TYPE_SM110] ?: mutableMapOf(), object : ISetValue {
                         override fun setValue(tableName: String, fieldName: String, value: String, lineNo: Int) {
                             // The master is created on first use and kept for later lines. It is
                             // null if masterFactory has no SM110 entry.
                             if (!convertInfoList.twsTableData.masters.containsKey(tableName)) {
                                 convertInfoList.twsTableData.masters[tableName] =
                                     masterFactory[SCALE_TYPE_SM110]?.createMaster(tableName)
                             }
                             try {
                                 if (!valueList.sm110.containsKey(tableName)) {
                                     valueList.sm110[tableName] = mutableMapOf()
                                 }
                                 // There is one row per (table, lineNo), so repeated setValue
                                 // calls for the same lineNo fill the same row.
                                 if (!valueList.sm110[tableName]!!.containsKey(lineNo)) {
                                     valueList.sm110[tableName]!![lineNo] =
                                         convertInfoList.twsTableData.masters[tableName]?.createRow()
                                 }
                                 // The value goes into element 0 of the field's array. A null row,
                                 // or a fieldName the row lacks, throws on !!, and the value is
                                 // dropped.
                                 valueList.sm110[tableName]!![lineNo]!![fieldName]!![0] = value
                             } catch (e: Exception) { e.printStackTrace() }
                         }
                     })

                 }
             }
             /**
              * Rows go in by ascending line number: values set for lineNo 3 and then 1 are added
              * as row 1, then row 3.
              */
             for((curTableName, curTableData) in valueList.sm110) {
                 // 行番号の昇順でソート
                 val sortedMaps = curTableData.toList()
                     .sortedBy { it.first }
                 for(sourceRow in sortedMaps) {
                     try {
                         convertInfoList.twsTableData.masters[curTableName]?.addRow(curTableData[sourceRow.first]!!)
                     } catch (e: Exception) {
                         e.printStackTrace()
                     }
                 }
             }
         }
         // Mirrors the SM110 block with lstFtpScales, sm120, ftpTableData and valueList.sm120.
         if(lstFtpScales.size > 0) {
             // FTP 項目設定するためのメソッド
             specialConverterMap?.let {
                 it.sm120?.let {callbackFunc ->
                     callbackFunc.run(curLineNo, specialFieldDataList[SCALE_TYPE_SM120] ?: mutableMapOf(), object : ISetValue {
                         override fun setValue(tableName: String, fieldName: String, value: String, lineNo: Int) {
                             try {
                                 // Here master creation is inside the try, so its exceptions are
                                 // printed as well.
                                 if (!convertInfoList.ftpTableData.masters.containsKey(tableName)) {
                                     convertInfoList.ftpTableData.masters[tableName] =
                                         masterFactory[SCALE_TYPE_SM120]?.createMaster(tableName)
                                 }
                                 if (!valueList.sm120.containsKey(tableName)) {
                                     valueList.sm120[tableName] = mutableMapOf()
                                 }
                                 if (!valueList.sm120[tableName]!!.containsKey(lineNo)) {
                                     valueList.sm120[tableName]!![lineNo] =
                                         convertInfoList.ftpTableData.masters[tableName]?.createRow()
                                 }
                                 valueList.sm120[tableName]!![lineNo]!![fieldName]!![0] = value
                             } catch (e: Exception) { e.printStackTrace() }
                         }
                     })
                 }
             }
             for((curTableName, curTableData) in valueList.sm120) {
                 // 行番号の昇順でソート
                 val sortedMaps = curTableData.toList()
                     .sortedBy { it.first }
                 for(sourceRow in sortedMaps) {
                     try {
                         convertInfoList.ftpTableData.masters[curTableName]?.addRow(curTableData[sourceRow.first]!!)
                     } catch (e: Exception) {
                         e.printStackTrace()
                     }
                 }
             }
         }
     }
     /**
      * TWS、FTPファイル送信
      */
     fun sendMaster(scaleStringList: String,
                    callbackReadLine: IGetLine?,
                    specialConverterMap: SpecialConverterMap?,
                    callbackSm120Sending: IProcScaleSending,
                    callbackSm110Sending: IProcScaleSending,
     ) : Boolean {
         // Stores each full line under the EntireLine key. Each call to sendMaster appends one
         // more such template.
         convertInfoList.globalInformation.add(ScalesConverter.Templates(sourceFrom = 0, sourceTo = -1, targetField = "EntireLine", ignoredScaleType = arrayOf(""))) // 行丸ごとデータ追加
         // Returns what processScales returns. The first result callback sends the FTP data, and
         // the second sends the TWS data.
         return super.processScales(scaleStringList, object : ICallbackInput {
             override fun proc(existTwsScale: Boolean, existFtpScale: Boolean): Boolean {
                 var lineNo = 0
                 while (true) {
                     lineNo += 1
                     // データ読込
                     callbackReadLine?.line.let {
                         // Null or empty ends reading with true, so an empty line in the middle of
                         // the input stops processing too.
                         if(it.isNullOrEmpty()) {
                             // ループ終了
                             return true
                         }
                         scaleContext?.parseProgress(lineNo)

                         // データ処理
                         processImportLine(lineNo, it, specialConverterMap)

                         // TWS、FTP スケールの DAT データを作成
                         if (existTwsScale) {
                             // Runs after each line over every TWS master, including masters
                             // created on earlier lines.
                             for (curScaleMaster in convertInfoList.twsTableData.masters) {
                                 var curItemsDat: String = ""
                                 val curMaster = curScaleMaster.value
                                 if(!convertInfoList.twsTableData.scaleData.containsKey(curScaleMaster.key)) {
                                     convertInfoList.twsTableData.scaleData[curScaleMaster.key] = mutableListOf()
                                 }
                                 // Makes sure slot 0 exists, so each table keeps one accumulating
                                 // string even when its master is null.
                                 if(convertInfoList.twsTableData.scaleData[curScaleMaster.key]!!.size <= 0) {
                                     convertInfoList.twsTableData.scaleData[curScaleMaster.key]?.add("")
                                 }
                                 if (curMaster != null) {
                                     try {
                                         // DAT文字列取得
                                         curItemsDat = curMaster.createDat()
                                         if (curItemsDat.isNotEmpty()) {
                                             convertInfoList.twsTableData.scaleData[curScaleMaster.key]!![0] += curItemsDat
                                         }
                                     } catch (_: Exception) {
                                     }
                                     // Runs whether or not createDat threw.
                                     curMaster.clear()
                                 }
                             }
                         }
                         // Same accumulation for FTP masters into ftpTableData.scaleData.
                         if (existFtpScale) {
                             for (curScaleMaster in convertInfoList.ftpTableData.masters) {
                                 var curItemsDat: String = ""
                                 val curMaster = curScaleMaster.value
                                 if(!convertInfoList.ftpTableData.scaleData.containsKey(curScaleMaster.key)) {
                                     convertInfoList.ftpTableData.scaleData[curScaleMaster.key] = mutableListOf()
                                 }
                                 if(convertInfoList.ftpTableData.scaleData[curScaleMaster.key]!!.size <= 0) {
                                     convertInfoList.ftpTableData.scaleData[curScaleMaster.key]?.add("")
                                 }
                                 if (curMaster != null) {
                                     try {
                                         // DAT文字列取得
                                         curItemsDat = curMaster.createDat()
                                         if (curItemsDat.isNotEmpty()) {
                                             convertInfoList.ftpTableData.scaleData[curScaleMaster.key]!![0] += curItemsDat
                                         }
                                     } catch (_: Exception) {
                                     }
                                     curMaster.clear()
                                 }
                             }
                         }
                     }
                 }
             }
         }, object : ICallbackResult {
             // The SM120 sender's boolean becomes this callback's result; the next callback does
             // the same for TWS with the SM110 sender.
             override fun getResult(result: Result) : Boolean{
                 return callbackSm120Sending.run(result, convertInfoList.ftpTableData)
             }
         }, object : ICallbackResult {
             override fun getResult(result: Result) : Boolean {
                 return callbackSm110Sending.run(result, convertInfoList.twsTableData)
             }
         })
     }
}
