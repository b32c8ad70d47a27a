/*
 * Talks to a scale over a TCP socket by writing hex-encoded request frames built by ReqData and
 * reading status bytes or data blocks back. connect opens the socket and stores its streams and
 * address, and every transfer method then shares them, so nothing is sent until connect has
 * returned true. sendData writes one frame per line of hex text, deleteRecords and deleteFile send
 * delete requests, and readData asks for blocks until the scale replies that no data is left.
 * Errors and progress go to the optional scale context, and close shuts the streams and the
 * socket.
 */
package com.pelviza.internal.sm110

import com.pelviza.internal.common.GlobalSettings
import com.pelviza.internal.common.IReadWrite
import com.pelviza.internal.common.IScaleContext
import com.pelviza.internal.common.fromHex
import com.pelviza.internal.common.hexToInt
import com.pelviza.internal.common.toHex
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.util.regex.Pattern

/**
 * scaleContext may be null; every use goes through ?., so logging and progress reports are then
 * skipped.
 */
open class TWS(val scaleContext: IScaleContext? = null) : Closeable, IReadWrite {

    /**
     * Null until connect succeeds; while null, writes do nothing and reads yield null, which the
     * transfer methods treat as a failed or empty reply.
     */
    protected var inputStream: InputStream? = null
    protected var outputStream: OutputStream? = null
    private val SOCKTIMEOUT: Int = 5000
    private var socket: Socket = Socket()
    /**
     * Set only by a successful connect and passed to transferProgress to identify the scale.
     */
    protected var scaleIp: String = ""

    /**
     * Returns false and logs if the socket cannot connect within the configured timeout; the read
     * timeout is set only after success, and a read that stalls past it throws an exception that
     * the transfer methods catch.
     */
    fun connect(ip: String) : Boolean {
        val connTimeout = GlobalSettings.connectionTimeout
        val soTimeout = GlobalSettings.soTimeout

        val port = getPort(ip)
        try {
            socket.connect(InetSocketAddress(ip, port), connTimeout)
        } catch (ex: IOException) {
            ex.printStackTrace()
            scaleContext?.log(IScaleContext.LEVEL_ERROR, ex.message.orEmpty())
            return false
        }
        socket.soTimeout = soTimeout
        inputStream = socket.getInputStream()
        outputStream = socket.getOutputStream()
        scaleIp = ip
        return true
    }

    /**
     * Per java.net.Socket this stays true once a connection was made, even after close.
     */
    fun isConnected() : Boolean {
        return socket.isConnected
    }

    /**
     * Each close has its own try, so a failure on one stream still lets the other stream and the
     * socket close.
     */
    private fun disconnect() {
        try {
            inputStream?.close()
        } catch (ex: IOException) {
            ex.printStackTrace()
            scaleContext?.log(IScaleContext.LEVEL_ERROR, ex.message.orEmpty())
        }
        try {
            outputStream?.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
            scaleContext?.log(IScaleContext.LEVEL_ERROR, ex.message.orEmpty())
        }
        try {
            socket.close()
        } catch (ex: IOException) {
            ex.printStackTrace()
            scaleContext?.log(IScaleContext.LEVEL_ERROR, ex.message.orEmpty())
        }
    }

    override fun close() {
        disconnect()
    }

    /**
     * Lines that are not decimal integers after trimming are dropped, so for "12\nabc\n 7" only
     * records 12 and 7 get a request; the loop stops at the first reply other than 6 (ACK).
     */
    fun deleteRecords(fileNo: Int, records: String) : Boolean {
        var recordList = records
            .split("\n").filter { line -> line.trim().toIntOrNull(10) != null }
            .map {line -> ReqData.createRequestData(4, fileNo, line.trim().toInt(10)) }
        var response: Int?
        for (record in recordList) {
            try {
                outputStream?.write(fromHex(record))
                response = inputStream?.read()
                // A null stream or end of stream (-1) also lands here and is logged as Unknown
                // Error.
                if (response != 6) {
                    scaleContext?.log(IScaleContext.LEVEL_ERROR, when(response) {
                        0xe1 -> "Write Error"
                        0xe2 -> "No Data"
                        0xe3 -> "No Free Space"
                        else -> "Unknown Error"
                    })
                    return false
                }
                scaleContext?.log(IScaleContext.LEVEL_INFO, "Deleting OK")
            } catch (ex: Exception) {
                ex.printStackTrace()
                scaleContext?.log(IScaleContext.LEVEL_ERROR, ex.message.orEmpty())
                return false
            }
        }
        return true
    }

    /**
     * Sends one request of kind 5 and succeeds only on a 6 reply; an exception is logged and gives
     * false.
     */
    fun deleteFile(fileNo: Int) : Boolean {
        val del = ReqData.createRequestData(5, fileNo, 0)
        var response: Int?
        try {
            outputStream?.write(fromHex(del))
            response = inputStream?.read()
            return response == 6
        } catch (ex: Exception) {
            ex.printStackTrace()
            scaleContext?.log(IScaleContext.LEVEL_ERROR, ex.message.orEmpty())
        }
        return false
    }

    open fun sendData(fileNo: Int, data: String) : Boolean {

        val req = ReqData.createRequestData(3, fileNo, 0)
        var data_ = data.split("\n")
        var size: Int = data_.size
        var progress: Int
        var response: Int?
        try {
            for (i in 0..data_.size-1) {
                val line = data_[i]
                // Each line is trimmed and stripped of carriage returns, then appended to the
                // request header, so header and line are decoded and written as one frame.
                val tmp = fromHex(req + line.trim().replace("\r", ""))
                outputStream?.write(tmp)
                response = inputStream?.read()
                if (response != 6) {
                    scaleContext?.log(IScaleContext.LEVEL_ERROR, when (response) {
                        0xe1 -> "Write Error"
                        0xe2 -> "No Data"
                        0xe3 -> "No Free Space"
                        else -> "Unknown Error"
                    })
                    // 100 is also reported on failure, so a progress listener sees the transfer
                    // end on every path.
                    scaleContext?.transferProgress(scaleIp, toHex(fileNo),100)
                    return false
                }
                // Counts lines acknowledged before this one: with 4 lines the reports are 0, 25,
                // 50 and 75, and 100 comes only after the loop.
                progress = i.toFloat().div(size).times(100).toInt()
                scaleContext?.transferProgress(scaleIp, toHex(fileNo), progress)
            }
            scaleContext?.transferProgress(scaleIp, toHex(fileNo),100)
            return true
        } catch (ex: Exception) {
            ex.printStackTrace()
            scaleContext?.transferProgress(scaleIp, toHex(fileNo),100)
            scaleContext?.log(IScaleContext.LEVEL_ERROR, ex.message.orEmpty())
        }
        return false
    }

    /**
     * Makes a single read call, so it may return fewer than size bytes; it returns null on end of
     * stream, zero bytes read or a missing stream.
     */
    private fun readBytes(size: Int) : ByteArray? {
        val buffer = ByteArray(size)
        val bytesRead: Int = inputStream?.read(buffer) ?: 0
        return if (bytesRead > 0) buffer.copyOfRange(0, bytesRead) else null
    }

    fun readData(fileNo: Int): String {
        var blockNo = 0
        var requestLine: String
        var response: ByteArray
        var content = ""
        try {
            while (true) {
                requestLine = ReqData.createRequestData(1, fileNo, blockNo)
                outputStream?.write(fromHex(requestLine))
                response = readBytes(1460) ?: byteArrayOf()
                if (response.isEmpty()) {
                    scaleContext?.log(IScaleContext.LEVEL_ERROR, "empty received data")
                    break
                } else if (response.size == 1) {
                    if (response[0] == 0xe0.toByte()) {
                        throw TWSException("Error on Reading")
                    } else if (response[0] == 0xe2.toByte()) {
                        break
                    }
                    // Any other single-byte reply repeats the request for the same block
                    continue
                }

                var line = toHex(response).uppercase()
                if (line.trim().isEmpty()) break;

                // Hex characters 8 to 11 hold bytes 4 and 5 of the block, and this value is
                // compared with the number of bytes received so far.
                val lineBlockNo = hexToInt(line.substring(8..11))
                var len: Int = response.size

                // Acknowledge and keep reading until the announced length has arrived
                while (lineBlockNo > len) {
                    outputStream?.write(byteArrayOf(0x06))
                    val add = readBytes(1460) ?: break

                    val addLen: Int = add.size
                    if (addLen == 1) {
                        if (add[0] == 0xe0.toByte()) {
                            throw TWSException("Error on Reading")
                        } else if (add[0] == 0xe2.toByte()) {
                            break
                        }
                    }

                    val addBlock = toHex(add).uppercase()
                    line += addBlock
                    len += addLen
                }

                try {
                    // The first four bytes are parsed as decimal digits when possible and as hex
                    // otherwise, so "00000012" gives 12, not 18.
                    blockNo = line.substring(0..7).toInt(10)
                } catch (ex: Exception) {
                    blockNo = hexToInt(line.substring(0..7))
                }
                // Blocks are joined with newlines as uppercase hex.
                if (content.isNotEmpty()) content += "\n"
                content += line
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            scaleContext?.log(IScaleContext.LEVEL_ERROR, ex.message.orEmpty())
            // Any exception discards blocks already read and returns an empty string.
            return ""
        }
        return content
    }

    /**
     * fileName is ignored here and in receiveIn; only the file number selects the data.
     */
    override fun sendOut(fileNo: Int, fileName: String, data: String): Boolean {
        return sendData(fileNo, data)
    }

    override fun receiveIn(fileNo: Int, fileName: String): String {
        return readData(fileNo)
    }

    override fun receiveInBytes(fileNo: Int, fileName: String): ByteArray {
        TODO("not implemented")
    }

    override fun sendOutBytes(fileNo: Int, fileName: String, data: ByteArray): Boolean {
        TODO("not implemented")
    }

    companion object {
        // The port is the last octet of the address plus 2000
        fun getPort(ip: String) : Int {
            val pattern = Pattern.compile("")
            val matcher = pattern.matcher(ip)
            if (matcher.find()) {
                val address = matcher.group(4)
                return address.toInt(10).plus(2000)
            }
            return 0
        }
    }

}
