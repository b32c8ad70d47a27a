// Stands in for the scale SDK's SM-110 TWS protocol pieces: the request header and the link error.
package com.pelviza.internal.sm110

class TWSException(message: String) : Exception(message)

object ReqData {
    // Command and file number as one hex byte each, then the record number as four BCD bytes,
    // the form TWS.readData reads the block number back in.
    fun createRequestData(command: Int, fileNo: Int, recordNo: Int): String {
        return "%02X%02X%08d".format(command, fileNo, recordNo)
    }
}
