/*
 * Wraps one FTPClient to upload, download and delete files on a device at ip:port, and implements
 * IReadWrite by mapping its send and receive calls onto those FTP methods. Callers must call
 * connect first, because deleteData, sendData and recvData only act while the client is connected
 * and authenticated and otherwise return false or null. Outgoing text is rebuilt into CR LF lines
 * and passed through Common.convertPcToScale, while incoming bytes go through
 * Common.convertScaleToPc before decoding. Errors are caught, printed and sent to the optional
 * scaleContext log instead of being thrown.
 */
package com.pelviza.internal.sm120

import com.pelviza.ftp4j.FTPClient
import com.pelviza.ftp4j.FTPDataTransferListener
import com.pelviza.internal.common.Common
import com.pelviza.internal.common.GlobalSettings
import com.pelviza.internal.common.IReadWrite
import com.pelviza.internal.common.IScaleContext
import com.pelviza.internal.common.decode
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

internal class FTP120(
    private val ip: String,
    private val port: Int = 21,
    private val user: String = "admin",
    private val pass: String = "admin",
    val scaleContext: IScaleContext? = null
) : Closeable, IReadWrite {
    private val ftpClient = FTPClient()

    /**
     * Opens and closes a separate TCP socket to ip:port and never touches ftpClient, so true only
     * means the port accepted a connection within GlobalSettings.connectionTimeout.
     */
    fun checkConnection(): Boolean {
        val socket = Socket()
        val connTimeout = GlobalSettings.connectionTimeout
        try {
            socket.connect(InetSocketAddress(ip, port), connTimeout)
            socket.close()
            return true
        } catch (e: IOException) {
            e.printStackTrace()
            scaleContext?.log(IScaleContext.LEVEL_ERROR, e.message ?: "")
        }
        return false
    }

    // Kết nối với đầu cân
    fun connect(): Boolean {
        val connTimeout = GlobalSettings.connectionTimeout
        try {
            // The connector takes seconds while connectionTimeout is divided by 1000 here, so a
            // value of 5000 becomes 5 and any value under 1000 becomes 0.
            ftpClient.connector.setConnectionTimeout(connTimeout / 1000)
            ftpClient.connector.setReadTimeout(connTimeout / 1000)
            ftpClient.connect(ip, port)
            // Returns true only if both connect and login finish without throwing, and any
            // exception from either step yields false.
            ftpClient.login(user, pass)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            scaleContext?.log(IScaleContext.LEVEL_ERROR, e.message ?: "")
        }
        return false
    }

    // Xóa file
    fun deleteData(fileName: String): Boolean {
        if (ftpClient.isConnected and ftpClient.isAuthenticated) {
            try {
                ftpClient.deleteFile(fileName)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                scaleContext?.log(IScaleContext.LEVEL_ERROR, e.message ?: "")
            }
        }
        return false
    }

    // Gửi dữ liệu tới đầu cân
    fun sendData(fileName: String, dataToSend: ByteArray): Boolean {
        if (ftpClient.isConnected and ftpClient.isAuthenticated) {
            try {
                var dataSent: Int = 0
                ftpClient.upload(fileName, ByteArrayInputStream(dataToSend), 0, 0, object: FTPDataTransferListener {
                    override fun started() {
                        scaleContext?.transferProgress(ip, fileName, 0)
                    }

                    override fun transferred(length: Int) {
                        // dataSent adds up the listener's chunk lengths to report a percentage, so
                        // 512 bytes sent of 2048 reports 25.
                        dataSent += length
                        scaleContext?.transferProgress(ip, fileName, (dataSent.toFloat() / dataToSend.size * 100).toInt())
                    }

                    override fun completed() {

                    }

                    override fun aborted() {

                    }

                    override fun failed() {

                    }

                })
                // True means upload returned without an exception, because the completed, aborted
                // and failed callbacks are empty and do not change the result.
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                scaleContext?.log(IScaleContext.LEVEL_ERROR, e.message ?: "")
            }
        }
        return false
    }

    fun sendData(fileName: String, data: String): Boolean {
        try {
            // Splits on LF and drops lines that are blank after trimming, so "A\r\n\nB" leaves
            // "A\r" and "B".
            val lines = data.split("\n").filter { e -> e.trim().isNotEmpty() }
            val chunks = lines.map { e ->
                val convert = e.trim('\r') + '\r' + '\n'
                Common.convertPcToScale(convert.toByteArray(charset(Common.encoding)))
            }
            // Joins the converted lines in their original order, and each + allocates a new array.
            val bytes = chunks.fold(ByteArray(0)) { acc, v -> acc + v }
            return sendData(fileName, bytes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    // Nhận dữ liệu từ đầu cân
    fun recvData(fileName: String): ByteArray? {
        if (ftpClient.isConnected and ftpClient.isAuthenticated) {
            val buff = ByteArrayOutputStream()
            try {
                // Buffers the whole remote file in memory, and both a missing connection and a
                // failed download return null.
                ftpClient.download(fileName, buff, 0, null)
                return buff.toByteArray()
            } catch (e: Exception) {
                e.printStackTrace()
                scaleContext?.log(IScaleContext.LEVEL_ERROR, e.message ?: "")
            }
        }
        return null
    }

    override fun close() {
        try {
            // Disconnects only while connected, so calling close before connect or a second time
            // does nothing.
            if (ftpClient.isConnected) {
                ftpClient.disconnect(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            scaleContext?.log(IScaleContext.LEVEL_ERROR, e.message ?: "")
        }
    }

    /**
     * All four IReadWrite methods ignore fileNo, and the FTP file name alone selects the file.
     */
    override fun sendOut(fileNo: Int, fileName: String, data: String): Boolean = sendData(fileName, data)
    override fun sendOutBytes(fileNo: Int, fileName: String, data: ByteArray): Boolean = sendData(fileName, data)
    override fun receiveIn(fileNo: Int, fileName: String): String = Common.convertScaleToPc(receiveInBytes(fileNo, fileName)).decode()
    /**
     * A null from recvData becomes an empty array, so receiveIn converts and decodes empty input
     * instead of failing.
     */
    override fun receiveInBytes(fileNo: Int, fileName: String): ByteArray = recvData(fileName) ?: byteArrayOf()
}
