/*
 * Sends a text payload to a scale one line at a time over the inherited output stream and waits
 * for a single reply byte after each line. Each non-empty line is ended with CRLF, encoded with
 * Common's encoding and passed through convertPcToScale before it is written. A 0x06 reply lets
 * the loop continue. Any other reply, or an exception, logs an error, reports progress 100 and
 * returns false.
 */
package com.pelviza.internal.sm110

import com.pelviza.internal.common.Common
import com.pelviza.internal.common.IScaleContext
import com.pelviza.internal.common.toHex
import java.nio.charset.Charset

class Sm120TWS(scaleContext: IScaleContext? = null) : TWS(scaleContext)
{
    override fun sendData(fileNo: Int, data: String): Boolean
    {
        var b_data_line: String
        var trb_data: ByteArray

        // First convert the binary data to display lines.
        val b_data_array = data.split("\n");

        // Print all the lines to the scale.
        try
        {
            var progressCurr = 0
            for (line in b_data_array)
            {
                // trim with no characters given strips nothing, so only truly empty lines are
                // skipped; a line of spaces is still sent.
                if (line.trim(*charArrayOf()).length > 0)
                {
                    b_data_line = line.trim(*charArrayOf()) + "\r\n"

                    // Convert this to a byte array and then replace the code page of the data
                    trb_data = b_data_line.toByteArray(Charset.forName(Common.getEncoding()))
                    trb_data = Common.convertPcToScale(trb_data)
                    val msg_len = trb_data.size + 6

                    val msg_temp = byteArrayOf() + trb_data

                    // Finally send the bytes to the terminal as an array.
                    outputStream?.write(msg_temp)

                    // Now wait for the ACK flag.
                    val s_return: Int? = inputStream?.read()
                    // With null streams, s_return is null and falls through to Unknown Error. An
                    // end-of-stream -1 does the same.
                    if (s_return == 0x06)
                    {
                        // Command Located.
                    }
                    else
                    {
                        val errorString =
                                if (s_return == 0xE1){"Write Error"}
                                else if (s_return == 0xE2){"No Data"}
                                else if (s_return == 0xE3){"No Free Space"}
                                else {"Unknown Error"}

                        scaleContext?.log(IScaleContext.LEVEL_ERROR, errorString);
                        // Progress is forced to 100 before the early return, so the transfer shows
                        // as finished even on failure.
                        scaleContext?.transferProgress(scaleIp, fileNo.toHex(), 100)

                        return false
                    }
                }

                // Progress is reported for every line, skipped ones included, before the counter
                // is incremented. For example, 4 lines report 0, 25, 50 and 75, and then 100 after
                // the loop.
                scaleContext?.transferProgress(scaleIp, fileNo.toHex(), (((progressCurr/b_data_array.size.toFloat()) * 100).toInt()))
                progressCurr ++
            }
            scaleContext?.transferProgress(scaleIp, fileNo.toHex(), 100)
            return true
        }
        catch (e: Exception)
        {
            // Exceptions are reported rather than propagated, and the method then falls through to
            // return false.
            e.printStackTrace()
            scaleContext?.transferProgress(scaleIp, fileNo.toHex(), 100)
            scaleContext?.log(IScaleContext.LEVEL_ERROR, e.message ?: "")
        }

        return false
    }
}
