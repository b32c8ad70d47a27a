/*
 * Gets the time from an NTP server with one UDP request and corrects for network delay using four
 * timestamps, as in the standard named above. A successful requestTime stores the corrected wall
 * time together with the elapsedRealtime at which it was valid. A caller can derive the current
 * network time as getNtpTime() + (elapsedRealtime() - getNtpTimeReference()). The getters return
 * the last successful result, and 0 before any success.
 */
package com.obberia.library.net;

import android.os.SystemClock;

import com.obberia.library.helper.LogUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * SNTP 客户端（RFC 4330），取得网络时间及取得时的 elapsedRealtime
 */
public class SntpClient {

    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    private static final int NTP_MODE_CLIENT = 3;
    private static final int NTP_VERSION = 3;
    private static final int ORIGINATE_TIME_OFFSET = 24;
    private static final int RECEIVE_TIME_OFFSET = 32;
    private static final int TRANSMIT_TIME_OFFSET = 40;
    /**
     * Seconds from the NTP epoch of 1900 to the Unix epoch of 1970: 70 years of 365 days plus 17
     * leap days.
     */
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;
    private static final int TIMEOUT = 5000;

    private long ntpTime;
    private long ntpTimeReference;
    private long roundTripTime;

    public boolean requestTime(String host) {
        return requestTime(host, TIMEOUT);
    }

    public boolean requestTime(String host, int timeout) {
        // try-with-resources closes the socket on every path; any exception, including a receive
        // timeout, returns false and leaves the earlier results in place.
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeout);
            InetAddress address = InetAddress.getByName(host);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, NTP_PORT);
            // Mode 3 in the low three bits and version 3 in bits 3 to 5: 3 | 24 = 27.
            buffer[0] = NTP_MODE_CLIENT | (NTP_VERSION << 3);
            long requestTime = System.currentTimeMillis();
            // elapsedRealtime is monotonic, so the round trip is measured with it rather than with
            // the wall clock.
            long requestTicks = SystemClock.elapsedRealtime();
            // The server echoes this transmit timestamp back in the originate field read below.
            writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, requestTime);
            socket.send(request);
            // The response is received into the same buffer, overwriting the request bytes.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            // The local receive time is derived from the send time plus monotonic elapsed time, so
            // a wall-clock change during the request does not distort it.
            long responseTime = requestTime + (responseTicks - requestTicks);
            long originateTime = readTimeStamp(buffer, ORIGINATE_TIME_OFFSET);
            long receiveTime = readTimeStamp(buffer, RECEIVE_TIME_OFFSET);
            long transmitTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET);
            // Server processing time is removed from the round trip: 100 ms elapsed with the
            // server holding the packet for 10 ms gives 90.
            roundTripTime = responseTicks - requestTicks - (transmitTime - receiveTime);
            // Example: originate 1000, receive 1600, transmit 1610, local response 1100 gives
            // ((600) + (510)) / 2 = 555, so ntpTime becomes 1655.
            long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            ntpTime = responseTime + clockOffset;
            ntpTimeReference = responseTicks;
            return true;
        } catch (Exception e) {
            LogUtil.w("request ntp time fail: " + host, e);
            return false;
        }
    }

    public long getNtpTime() {
        return ntpTime;
    }

    public long getNtpTimeReference() {
        return ntpTimeReference;
    }

    public long getRoundTripTime() {
        return roundTripTime;
    }

    /**
     * The first byte is widened to long before the 24-bit shift so that bytes of 0x80 and above do
     * not produce a negative int.
     */
    private long read32(byte[] buffer, int offset) {
        return ((long) (buffer[offset] & 0xff) << 24) | ((buffer[offset + 1] & 0xff) << 16)
                | ((buffer[offset + 2] & 0xff) << 8) | (buffer[offset + 3] & 0xff);
    }

    private long readTimeStamp(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        // The fraction counts 1/2^32 seconds and is truncated to milliseconds; a fraction of
        // 0x80000000 gives 500.
        return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) / 0x100000000L);
    }

    private void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        seconds += OFFSET_1900_TO_1970;
        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) (seconds);
        // Milliseconds become a 32-bit fraction, e.g. 500 becomes 0x80000000; only its three high
        // bytes are written, and the lowest byte is filled with a random value.
        long fraction = milliseconds * 0x100000000L / 1000L;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);
        buffer[offset] = (byte) (Math.random() * 255.0);
    }
}
