/*
 * Holds the field layout of one record file and the rows loaded into it, and converts rows between
 * a cell map, CSV text and a line format that counts two characters per byte. The init block turns
 * the Field array into FieldInfo entries, key names and the record-size field position. addRows
 * splits text into lines and passes each to importDat, which cuts it into cells and hands the row
 * to importLine. importLine stores the row in dataMap under its joined key values, or in dataList
 * when no key field exists. createDat and exportCsv read the stored rows back out, and the bits of
 * BIN status fields decide which fields take room in a line.
 */
package com.pelviza.internal.sm110

import com.pelviza.internal.common.IMaster
import com.pelviza.internal.common.IReadWrite
import com.pelviza.internal.common.hexToInt
import com.pelviza.internal.common.toHex

/**
 * The order of argFieldData sets field order everywhere: CSV columns, cell order in a line and the
 * 1-based positions used by createRow.
 */
open class Master (
    argName: String,
    argFileNo: Int,
    argFieldData: Array<Field>
) : IMaster {

    /**
     * Passed to IReadWrite as the file number in receiveData and sendData.
     */
    final override val fileNo: Int

    /**
     * Key field names in declaration order; their joined values form the dataMap key, and an empty
     * list makes every row go to dataList instead.
     */
    private var keyNames = ArrayList<String>()
    /**
     * Every field, disabled ones included, in declaration order; exportCsv writes a header column
     * for each entry.
     */
    private var fieldsInfo = ArrayList<FieldInfo>()
    /**
     * Lookup by field name; with duplicate names the later field overwrites the earlier entry
     * here, while fieldsInfo keeps both.
     */
    private var fieldsInfoDic = mutableMapOf<String, FieldInfo>()
    private var name: String = ""
    /**
     * Stays -1 unless some field has isSize 1; if several do, the last one wins.
     */
    private var recordSizeFieldIndex: Int = -1
    /**
     * Stored rows map a field name to a one-element string array; only one of dataList and dataMap
     * is filled, chosen by whether keyNames is empty.
     */
    private val dataList = ArrayList<MutableMap<String, Array<String?>>>()
    private val dataMap = mutableMapOf<String, MutableMap<String, Array<String?>>>()

    init {
        this.name = argName
        this.fileNo = argFileNo

        // ndx is the position in argFieldData and is stored both in FieldInfo and in
        // recordSizeFieldIndex; a field whose reading throws is left out of fieldsInfo, but ndx
        // still counts it.
        argFieldData.withIndex().forEach { (ndx, field) ->
            try {
                val name = field.name
                val len = field.length
                val type = field.type
                val bIsSize = field.isSize
                val bDisabled = field.disable
                val statusByteDetail =
                    if (type == "BIN") field.detail else arrayOf()
                val visible = field.visible
                val printable = field.printable
                val related = field.related

                if (bIsSize == 1)
                    recordSizeFieldIndex = ndx

                if (field.key == 1) {
                    keyNames.add(name)
                }

                fieldsInfo.add(
                    FieldInfo(
                        ndx, len, name, type, bDisabled, field.fixed,
                        statusByteDetail,
                        visible, printable, related
                    )
                )
                // last() is the FieldInfo added just above, so the list and the dictionary share
                // one object.
                fieldsInfoDic[name] = fieldsInfo.last()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Only stored rows are removed; the field layout from init stays.
     */
    override fun clear() {
        dataList.clear()
        dataMap.clear()
    }

    override fun getFileName(): String {
        return name
    }

    override fun getFieldKeys(): String {
        // With key fields "A" and "B" the result is "A,B".
        return keyNames.joinToString(",")
    }

    // Length in hex characters of a chained ASCII cell, including the 0C terminator and 00/0D padding
    private fun getLengthOfAscii(cellData: String, maxLength: Int): Int {
        var cell = cellData
        var totalLength = 0

        while (cell.isNotEmpty()) {
            // The second byte of a segment is its text length in bytes; a length byte of 3 gives
            // 3*2+4 = 10 characters, the four header characters plus six of text.
            var stringLength = (hexToInt(cell.slice(2 until 4)) * 2) + 4
            totalLength += stringLength
            // A segment that reaches the character limit or the end of the cell ends the chain.
            if (stringLength >= minOf(maxLength, cell.length))
                break

            // A 0C right after the segment ends the chain, and its two characters are counted; so
            // "1003414243" followed by "0C" yields 12.
            if (cell.slice(stringLength until stringLength + 2) == "0C") {
                totalLength += 2
                break
            }

            // 00 and 0D pairs after a segment are padding; each adds two characters before the
            // next segment starts.
            while (stringLength < minOf(maxLength, cell.length)
                && cell.slice(stringLength until stringLength + 2) in arrayOf("00", "0D")
            ) {
                stringLength += 2
                totalLength += 2
            }

            if (stringLength >= minOf(maxLength, cell.length))
                break
            // The next segment starts after the text and its padding.
            cell = cell.substring(stringLength)
        }

        return totalLength
    }

    override fun createRow(): MutableMap<Any, Array<Any?>> {
        val newRow = mutableMapOf<Any, Array<Any?>>()

        // Each cell is reachable both by its 1-based position and by its field name
        fieldsInfo.withIndex().forEach { (ndx, _) ->
            val row = arrayOf<Any?>(null)
            // The same one-element array sits under both keys, so writing through the position or
            // the name changes the cell for both.
            newRow[ndx + 1] = row
            newRow[fieldsInfo[ndx].name] = row
        }
        return newRow
    }

    @Suppress("UNCHECKED_CAST")
    private fun importLine_old(newRow: Map<Any, Array<Any?>>, syncStatusBytes: Boolean = true): Boolean {
        val cellList = ArrayList<Array<String?>>()
        val fieldNames = ArrayList<String>()


        // bForceCreate true means empty BIN cells get a zeroed status array even when they have a
        // visible link.
        csvToCell(newRow, true)

        if (syncStatusBytes) {
            fieldsInfo.reversed().forEach() { fieldInfo ->
                if (fieldInfo.disable == 1) {
                    return@forEach
                }

                val name = fieldInfo.name
                val visible = fieldInfo.visible
                val printable = fieldInfo.printable
                val bDataExists = newRow[name]?.get(0)?.let {
                    !(it is String && it.isEmpty())
                } ?: false

                visible?.let {
                    try {
                        (newRow[visible.name]!![0] as Array<*>).filterIsInstance<MutableMap<Any, Any>>()
                            .let {
                                it[visible.byte - 1][visible.bit] = if (bDataExists) 1 else 0
                            }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                printable?.let {
                    try {
                        (newRow[printable.name]!![0] as Array<*>).filterIsInstance<MutableMap<Any, Any>>()
                            .let {
                                it[printable.byte - 1][printable.bit] = if (bDataExists) 1 else 0
                            }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        }

        fieldsInfo.forEach() { fieldInfo ->
            if (fieldInfo.disable == 1) {
                return@forEach
            }

            val name = fieldInfo.name
            val visible = fieldInfo.visible
            val type = fieldInfo.type
            val len = fieldInfo.len
            val bDataExists = newRow[name]?.get(0)?.let {
                !(it is String && it.isEmpty())
            } ?: false

            try {
                if (
                        !bDataExists
                    &&  visible == null
                ) {
                    // An empty field with no visible link is stored as "0".
                    cellList.add(arrayOf("0"))
                    fieldNames.add(name)
                    return@forEach
                }

                val rowData = newRow[name]!!
                cellList.add(
                    arrayOf(callList[type]!!.cellToCsv(rowData[0]!!, len, fieldInfo).toString())
                )
                fieldNames.add(name)
            } catch (ex: Exception) {
                return@forEach
            }
        }

        if (fieldNames.size > 0 && cellList.size > 0) {
            val fieldCells = fieldNames
                .zip(cellList)
                .toMap().toMutableMap()

            return if (keyNames.size > 0) {
                dataMap[
                    keyNames
                        .map { fieldName ->
                            fieldCells[fieldName]
                        }
                        .joinToString("\t") { cell ->
                            cell?.get(0) ?: ""
                        }
                ] = fieldCells
                true
            } else {
                dataList.add(fieldCells)
            }
        }
        return false
    }

    @Suppress("UNCHECKED_CAST")
    private fun csvToCell(
        newRow: Map<Any, Array<Any?>>,
        fieldInfo: FieldInfo
    ) {
        val name = fieldInfo.name
        val visible = fieldInfo.visible
        val type = fieldInfo.type
        val len = fieldInfo.len
        val cell = newRow[name]?.get(0)

        if (type == "BIN") {
            // A null or empty BIN cell becomes a status array with every bit 0.
            if (
                        (cell !is String && cell !is Array<*>)
                    ||  (cell is String && cell.isEmpty())
            ) {
                try {
                    newRow[name]!![0] = initStatusByte(fieldInfo)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            else if (
                    cell is String
                &&  cell.isNotEmpty()
            ) {
                try {
                    // A non-empty status string is parsed with the field length in characters, len
                    // * 2.
                    newRow[name]!![0] = BINReader()
                        .csvToCell(
                            cell, fieldInfo.len * 2,
                            fieldInfo
                        )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
        else {
            try {
                newRow[name]!![0] =
                    callList[type]!!
                        .csvToCell(
                            cell!!, len,
                            fieldInfo
                        )
            } catch (ex: Exception) {
                // On any failure, including a null cell, the cell keeps its CSV value.
                return
            }
        }

    }

    @Suppress("UNCHECKED_CAST")
    private fun importLine(newRow: Map<Any, Array<Any?>>, syncStatusBytes: Boolean = true): Boolean {
        val cellList = ArrayList<Array<String?>>()
        val fieldNames = ArrayList<String>()


        // Reverse order means fields listed after a status field are handled before it; by the
        // time the status field's own turn comes its cell is usually already an Array, which
        // csvToCell leaves untouched.
        fieldsInfo.reversed().forEach() { fieldInfo ->
            if (fieldInfo.disable == 1) {
                return@forEach
            }

            val name = fieldInfo.name
            val visible = fieldInfo.visible
            val printable = fieldInfo.printable
            val cell = newRow[name]?.get(0)
            val type = fieldInfo.type
            val related = fieldInfo.related
            // Whether the related field holds data; a fixed related field always counts as filled
            val bRelatedExists = related?.let {
                val relatedInfo = fieldsInfoDic[related]
                val cellRelated = relatedInfo?.let { relatedField -> newRow[relatedField.name] }?.get(0)
                if (relatedInfo == null || relatedInfo.fixed != 1) {
                    !((cellRelated is String && cellRelated.isEmpty()) || cellRelated == null)
                } else {
                    true
                }
            }
            // A field counts as filled when it is fixed, when its related field is filled, or when
            // its cell is neither null nor empty.
            val bDataExists =
                if (bRelatedExists != true && fieldInfo.fixed != 1) {
                    !((cell is String && cell.isEmpty()) || cell == null)
                } else {
                    true
                }

            // Fields without data leave their status bits as parsed or zeroed, so the bits are
            // only ever switched on here.
            if (bDataExists) {
                visible?.let {
                    try {
                        // The status field is converted first so that its cell is an array of
                        // per-byte maps; byte is 1-based and bit indexes that map.
                        csvToCell(
                            newRow,
                            fieldsInfoDic[it.name]!!
                        )
                        val statusByte =
                            (newRow[it.name]!![0] as Array<*>)
                                .filterIsInstance<MutableMap<Any, Any>>()
                        // Ors 1 into an existing Int bit, or stores 1 when the entry is not an
                        // Int; bDataExists is always true inside this block.
                        statusByte[it.byte-1][it.bit] =
                            (statusByte[it.byte-1][it.bit] as? Int)
                                ?.let {prev ->
                                    prev.or(if (bDataExists) 1 else 0)
                                } ?: if (bDataExists) 1 else 0
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                printable?.let {
                    try {
                        csvToCell(
                            newRow,
                            fieldsInfoDic[it.name]!!
                        )
                        (newRow[printable.name]!![0] as Array<*>).filterIsInstance<MutableMap<Any, Any>>()
                            .let {
                                // The printable bit is overwritten with 1 rather than ORed.
                                it[printable.byte - 1][printable.bit] = if (bDataExists) 1 else 0
                            }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                if (type == "BIN") {
                    csvToCell(
                        newRow,
                        fieldInfo
                    )
                    // When the related field is empty, a BIN related field is still converted, so
                    // it holds a zeroed status array rather than an empty string.
                    if (related != null && bRelatedExists == false) {
                        fieldsInfoDic[related]?.let { relatedInfo ->
                            if (relatedInfo.type == "BIN") {
                                csvToCell(
                                    newRow,
                                    relatedInfo
                                )
                            }
                        }
                    }
                }
            }
        }

        // The second pass turns every enabled field back into a string cell in declaration order;
        // a field whose conversion throws is left out of the stored row.
        fieldsInfo.forEach() { fieldInfo ->
            if (fieldInfo.disable == 1) {
                return@forEach
            }

            val name = fieldInfo.name
            val visible = fieldInfo.visible
            val type = fieldInfo.type
            val cell = newRow[name]?.get(0)
            val bDataExists = !((cell is String && cell.isEmpty()) || cell == null)

            // An empty field with no visible link is stored as "0"; an empty field with a visible
            // link falls through to the conversion below.
            if (
                        !bDataExists
                    &&  visible == null
            ) {
                try {
                    cellList.add(arrayOf("0"))
                    fieldNames.add(name)
                } catch (ex: Exception) {
                    return@forEach
                }
            } else {
                try {
                    var res = cell
                    // Only BIN cells need converting back to text here, because the first pass
                    // converted only BIN fields; other cells are stored with toString().
                    if (type == "BIN") {
                        res = callList[type]!!
                            .cellToCsv(cell!!, fieldInfo.len, fieldInfo)
                    }
                    cellList.add(arrayOf(res.toString()))
                    fieldNames.add(name)
                } catch (ex: Exception) {
                    return@forEach
                }
            }
        }

        if (fieldNames.size > 0 && cellList.size > 0) {
            val fieldCells = fieldNames
                .zip(cellList)
                .toMap().toMutableMap()

            // With key fields, a row whose key repeats an earlier one replaces it in dataMap.
            return if (keyNames.size > 0) {
                // Key fields that were dropped from the row add an empty string to the key, so
                // keys "A","B" with values "1" and "2" give "1\t2".
                dataMap[
                    keyNames
                        .map { fieldName ->
                            fieldCells[fieldName]
                        }
                        .joinToString("\t") { cell ->
                            cell?.get(0) ?: ""
                        }
                ] = fieldCells
                true
            } else {
                dataList.add(fieldCells)
            }
        }
        return false
    }

    /**
     * The header lists every field, disabled ones included. Each stored row then lists its cells
     * in that order, and missing or null cells are written as "".
     */
    override fun exportCsv(): String {
        return StringBuilder()
            .append(fieldsInfo
                .joinToString(",") { fieldInfo ->
                    fieldInfo.name
                }
            )
            .append("\r\n")
            .append(
                if (keyNames.size > 0) {
                    // fold puts "\r\n" before every row, so for rows r1 and r2 the text is the
                    // header, "\r\n\r\nr1\r\nr2\r\n", leaving a blank line after the header.
                    StringBuilder()
                        .append(dataMap.values.toList()
                            .map { fieldCells ->
                                fieldsInfo
                                    .joinToString(",") { fieldInfo ->
                                        if (fieldCells[fieldInfo.name] != null) {
                                            fieldCells[fieldInfo.name]!![0] ?: ""
                                        } else {
                                            ""
                                        }
                                    }}
                            .filter { row ->
                                row.isNotEmpty()
                            }
                            .fold("") { previousRow, row ->
                                previousRow + "\r\n" + row
                            })
                            .append("\r\n")
                        .toString()
                } else {
                    StringBuilder()
                        .append(dataList
                            .map { fieldCells ->
                                fieldsInfo
                                    .joinToString(",") { fieldInfo ->
                                        if (fieldCells[fieldInfo.name] != null) {
                                            fieldCells[fieldInfo.name]!![0] ?: ""
                                        } else {
                                            ""
                                        }
                                    }}
                            .filter { row ->
                                row.isNotEmpty()
                            }
                            .fold("") { previousRow, row ->
                                previousRow + "\r\n" + row
                            })
                            .append("\r\n")
                        .toString()
                }
            )
        .toString()
    }

    override fun createDat(): String {
        // Rows are joined with "\n", the separator addRows splits on. With no non-empty row the
        // result is an empty string.
        return if (keyNames.size > 0) {
                // mutableMapOf keeps insertion order, so rows come out in the order their keys
                // were first added, even after a row was replaced.
                dataMap
                    .values
                    .map {fieldCells ->
                        convertToDat(fieldCells)
                    }
                    .filter { row ->
                        row.isNotEmpty()
                    }
                    .joinToString("\n")
            } else {
                dataList
                    .map {fieldCells ->
                        convertToDat(fieldCells)
                    }
                    .filter { row ->
                        row.isNotEmpty()
                    }
                    .joinToString("\n")
            }
    }

    @Suppress("UNCHECKED_CAST")
    private fun importDat(line: String): Boolean {
        val importLine = createRow()
        try {
            val dataCells = ArrayList<String>()
            val dataNames = ArrayList<String>()
            var ndxCell = 0

            fieldsInfo.forEach() { fieldInfo ->
                if (fieldInfo.disable == 1) {
                    return@forEach
                }
                val name = fieldInfo.name
                val visible = fieldInfo.visible
                // The status field is read from the row being built, so it gives a bit only if it
                // was listed earlier and already filled; otherwise the lookup throws and the bit
                // counts as 0.
                val statusByte = visible?. let {
                        try {
                            val field = fieldsInfoDic[ it.name ]!!
                            ( BINReader().csvToCell(
                                importLine[ it.name ]?.get(0)!!,
                                field.len * 2,
                                field
                            ) as Array<*> )
                                .filterIsInstance<MutableMap<Any, Any>>()[ it.byte -1 ][ it.bit ]
                                .let {data -> data as Int }
                        } catch (ex: Exception) {
                            0
                        }
                    } ?: 0
                // Fields whose visible status bit is cleared take no room in the line
                val bContinue =
                            visible != null
                        &&  statusByte == 0

                if (bContinue) {
                    return@forEach
                }

                dataNames.add(name)

                val type = fieldInfo.type
                // ASCII fields take as many characters as their chained segments use, BARCODEDATA
                // takes the rest of the line, and every other type takes len * 2 characters, e.g.
                // 8 for a length of 4.
                val posDelta = when (type) {
                    "ASCII" ->
                        getLengthOfAscii(
                            line.substring(ndxCell),
                            fieldInfo.len * 2
                        )
                    "BARCODEDATA" ->
                        line.length - ndxCell
                    else ->
                        fieldInfo.len * 2
                }
                val posNext = posDelta + ndxCell
                val datData = line.slice(ndxCell until posNext)
                // The offset moves on even if the conversion below fails, so later fields keep
                // their positions.
                ndxCell = posNext

                try {
                    val cell =
                        callList[type]
                            ?.datToCsv(
                                datData,
                                posDelta,
                                fieldInfo
                            )
                            .toString()
                    // A failed conversion leaves this cell null, which importLine treats as empty.
                    importLine[name]!![0] = cell
                    dataCells.add(cell)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            return importLine(importLine)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return false
    }

    /**
     * Builds one map per detail entry, each key set to 0, which gives the all-clear status array
     * that csvToCell writes into empty BIN cells.
     */
    private fun initStatusByte(fieldInfo: FieldInfo): Array<Any?> {
        val jsonResults = ArrayList<Any>()
        fieldInfo.detail?.forEach { detail ->
            jsonResults.add(
                mutableMapOf<String, Int>()
                    .apply {
                        detail.forEach { keyValue ->
                            this[keyValue.key] = 0
                        }
                    }
            )
        }
        return jsonResults.toArray()
    }

    @Suppress("UNCHECKED_CAST")
    private fun convertToDat(newRow: Map<String, Array<String?>>): String {
        val datCells = ArrayList<String>()
        var sizeCellIndex = -1

        fieldsInfo.forEach() { fieldInfo ->
            try {
                if (fieldInfo.disable == 1) {
                    return@forEach
                }

                val name = fieldInfo.name
                val visible = fieldInfo.visible
                val type = fieldInfo.type
                val fieldLength = fieldInfo.len * 2
                when {
                    // Placeholder, replaced by the record length once all cells are known
                    fieldInfo.index == recordSizeFieldIndex -> {
                        sizeCellIndex = datCells.size
                        datCells.add("0".repeat(fieldsInfo[recordSizeFieldIndex].len * 2))
                    }

                    // Fields missing from the stored row, such as ones dropped by importLine, add
                    // no characters.
                    name in newRow -> {
                        // Mirrors importDat: a field whose visible status bit is 0 is left out of
                        // the line, so the two stay aligned when read back.
                        val bStatusByte = visible?.let { it ->
                            newRow[it.name]?.let { row ->
                                row[0]?.let { result ->
                                    (( BINReader().csvToCell(
                                        result,
                                        0,
                                        fieldsInfoDic[it.name] as FieldInfo
                                    ) as Array<*> )[ it.byte -1 ] as MutableMap<*, *>)[ it.bit ]
                                        .let {data -> data == 0 }
                                }
                            }
                        } ?: false
                        if (bStatusByte) {
                            return@forEach
                        }

                        // A null stored cell is passed to the converter as an empty string.
                        val cell = (newRow[name] as Array<*>)[0] ?: ""

                        datCells.add(
                            (callList[type]?.csvToDat(cell, fieldLength, fieldInfo) as String?) ?: ""
                        )
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // Each byte takes two characters, so 40 characters of cells give a size of 20, written
        // with toHex in len * 2 digits.
        val totalSizeInText = datCells.joinToString("").length / 2
        val sizeFieldLength = fieldsInfo[recordSizeFieldIndex].len * 2
        val lenCell = toHex(
            totalSizeInText, sizeFieldLength
        ).uppercase()
        // The placeholder is replaced at the position where it was added to datCells.
        if (sizeCellIndex >= 0)
            datCells[sizeCellIndex] = lenCell
        return datCells.joinToString("").uppercase()
    }

    @Suppress("UNCHECKED_CAST")
    private fun csvToCell(
        newRow: Map<Any, Array<Any?>>,
        bForceCreate: Boolean = true
    ) {
        fieldsInfo.forEach { fieldInfo ->
            if (fieldInfo.disable == 1) {
                return@forEach
            }

            val name = fieldInfo.name
            val visible = fieldInfo.visible
            val type = fieldInfo.type
            val len = fieldInfo.len
            val cell = (newRow[name] as Array<*>)[0]
            if (type == "BIN") {
                val statusByteCell = cell as? String
                // An empty status cell with a visible link is zeroed only when bForceCreate is
                // true; otherwise it keeps its empty string.
                if (
                    ((visible == null) || bForceCreate)
                    && (statusByteCell === null || statusByteCell.isEmpty())
                ) {
                    try {
                        newRow[name]!![0] = initStatusByte(fieldInfo)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                } else if (
                    statusByteCell != null
                    && statusByteCell.isNotEmpty()
                ) {
                    try {
                        newRow[name]!![0] = BINReader()
                            .csvToCell(
                                statusByteCell, fieldInfo.len * 2,
                                fieldInfo
                            )
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            } else {
                try {
                    newRow[name]!![0] = callList[type]!!
                        .csvToCell(cell!!, len, fieldInfo)
                } catch (ex: Exception) {
                    return@forEach
                }
            }
        }
    }

    override fun addRow(newRow: Map<Any, Array<Any?>>, syncStatusBytes: Boolean): Boolean {
        // syncStatusBytes is passed on, but importLine's passes do not read it.
        return importLine(newRow, syncStatusBytes)
    }

    override fun addRows(data: String): Boolean {
        // all stops at the first line that importDat rejects; lines before it stay stored and the
        // lines after it are not imported.
        return data
            .split("\n")
            .all {
                // trimEnd drops a trailing "\r", so "\r\n" line ends work too.
                importDat(it.trimEnd())
            }
    }

    fun getAllData() : List<MutableMap<String, Array<String?>>> {
        // The dataMap branch returns a new list, while the dataList branch returns the live list;
        // the row maps inside are shared in both cases.
        return if ( keyNames.size > 0 ) {
            dataMap.values.toList()
        } else {
            dataList
        }
    }

    override fun getFtpReceivingFullFileName(): String {
        return ""
    }

    override fun getFtpSendingFullFileName(): String {
        return ""
    }

    /**
     * The empty string is the second argument to receiveIn; copyDataFromScale goes through here.
     */
    override fun receiveData(readWrite: IReadWrite): String {
        return readWrite.receiveIn(fileNo, "")
    }

    /**
     * Returns the result of sendOut unchanged; copyDataToScale goes through here.
     */
    override fun sendData(readWrite: IReadWrite, data: String): Boolean {
        return readWrite.sendOut(fileNo, "", data)
    }

    override fun copyDataFromScale(readWrite: IReadWrite): String {
        return receiveData(readWrite)
    }

    override fun copyDataToScale(readWrite: IReadWrite, data: String): Boolean {
        return sendData(readWrite, data)
    }

}
