// Stands in for the ftp4j client the scale SDK carries: hands each call on to the served Apache Commons Net FTP client.
package com.pelviza.ftp4j

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import org.apache.commons.net.ftp.FTP

interface FTPDataTransferListener {
    fun started()

    fun transferred(length: Int)

    fun completed()

    fun aborted()

    fun failed()
}

class FTPConnector {
    var connectionTimeout = 0
        private set
    var readTimeout = 0
        private set

    fun setConnectionTimeout(connectionTimeout: Int) {
        this.connectionTimeout = connectionTimeout
    }

    fun setReadTimeout(readTimeout: Int) {
        this.readTimeout = readTimeout
    }
}

class FTPClient {
    val connector = FTPConnector()
    private val client = org.apache.commons.net.ftp.FTPClient()
    var isAuthenticated: Boolean = false
        private set
    val isConnected: Boolean
        get() = client.isConnected

    fun connect(host: String, port: Int): Array<String> {
        client.connectTimeout = connector.connectionTimeout * 1000
        client.defaultTimeout = connector.readTimeout * 1000
        client.connect(host, port)
        return client.replyStrings ?: emptyArray()
    }

    fun login(username: String, password: String) {
        // A refused login throws IOException here, where ftp4j throws FTPException.
        if (!client.login(username, password)) throw IOException(client.replyString)
        // Binary mode is fixed here; ftp4j by default chooses text or binary by file extension.
        client.setFileType(FTP.BINARY_FILE_TYPE)
        client.enterLocalPassiveMode()
        isAuthenticated = true
    }

    fun deleteFile(path: String) {
        if (!client.deleteFile(path)) throw IOException(client.replyString)
    }

    fun upload(fileName: String, inputStream: InputStream, restartAt: Long, streamOffset: Long, listener: FTPDataTransferListener?) {
        // The listener's transferred is never called here, unlike ftp4j, which reports progress
        // during the transfer.
        listener?.started()
        client.restartOffset = restartAt
        inputStream.skip(streamOffset)
        if (client.storeFile(fileName, inputStream)) listener?.completed() else {
            listener?.failed()
            throw IOException(client.replyString)
        }
    }

    fun download(fileName: String, outputStream: OutputStream, restartAt: Long, listener: FTPDataTransferListener?) {
        listener?.started()
        client.restartOffset = restartAt
        if (client.retrieveFile(fileName, outputStream)) listener?.completed() else {
            listener?.failed()
            throw IOException(client.replyString)
        }
    }

    fun disconnect(sendQuitCommand: Boolean) {
        if (sendQuitCommand) client.logout()
        client.disconnect()
        isAuthenticated = false
    }
}
