/*
 * Checks the scale protocol in its encoded text form. CodeUtils.encode and decode must be inverses
 * over every byte value, the requests ScalesFactory builds for E and F must parse back, and
 * replies built by the reply helper must parse to the expected readings. Frames with a wrong
 * checksum, length or start byte must be refused. The second test pushes replies straight into the
 * serial observer held by the factory's port manager, then runs the main looper, so it covers the
 * path from raw port text to the app's weight callback.
 */
package com.dorvilin.jhsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.dorvilin.meter.call.entity.Response;
import com.dorvilin.meter.call.service.impl.BCPort;
import com.dorvilin.meter.utils.CodeUtils;
import com.obberia.cpos.weight.WeighterManager;
import com.obberia.cpos.weight.YsWeighter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScalesFactoryTest {

    @After
    public void tearDown() {
        // WeighterManager is a singleton, so the callback is cleared to keep it from outliving
        // this test.
        WeighterManager.getManager().setWeightCallback(null);
    }

    /** A scale reply as the module sends it: 02 len uid cmd' data' sum 03, each byte offset by the table, then encoded. */
    private static String reply(int uid, char cmd, int... data) throws Exception {
        // The length byte counts the data plus the command, so five data bytes give "06".
        StringBuilder frame = new StringBuilder("02").append(String.format("%02x", data.length + 1))
                .append(String.format("%02x", uid))
                .append(String.format("%02x", (cmd + CodeUtils.codeArr[(uid + 1) % 256]) & 0xff));
        // The checksum adds the plain uid, command and data, not the offset values. For uid 200,
        // 'C' (67) and data 0x20, 0x00, 0x04, 0xD2, 0x02 (sum 248), the total is 515, and 515 &
        // 0xff = 3, so the frame ends "0303".
        int sum = uid + cmd;
        for (int i = 0; i < data.length; i++) {
            // Each data byte's offset comes from the table entry one past the previous one, with
            // the index wrapping at 256.
            frame.append(String.format("%02x", (data[i] + CodeUtils.codeArr[(uid + 2 + i) % 256]) & 0xff));
            sum += data[i];
        }
        frame.append(String.format("%02x", sum & 0xff)).append("03");
        return CodeUtils.encode(frame.toString());
    }

    private static Response parsed(String frame) {
        return JSON.parseObject(new BCPort(frame).parse(frame), Response.class);
    }

    @Test
    public void zeroAndTareRequestsAreFramesTheParserReadsBackAndBrokenFramesAreRefused() throws Exception {
        StringBuilder every = new StringBuilder();
        for (int b = 0; b < 256; b++) {
            every.append(String.format("%02X", b));
        }
        // Every byte value from 00 to FF is written in uppercase hex and must survive an encode
        // and decode round trip unchanged.
        assertEquals(every.toString(), CodeUtils.decode(CodeUtils.encode(every.toString())));
        for (String cmd : new String[]{"E", "F"}) {
            String frame = ScalesFactory.getRequest(cmd, "");
            String plain = CodeUtils.decode(frame);
            assertTrue(plain, plain.startsWith("02") && plain.endsWith("03"));
            Response response = parsed(frame);
            assertTrue(response.getErr(), response.checkResult());
            assertEquals(cmd + "&&", response.getRet());
        }
        Response ok = parsed(reply(200, 'C', 0x20, 0x00, 0x04, 0xD2, 0x02));
        // The bytes 00 04 D2 make 1234, which comes back as 12.34 beside the final 2.
        assertEquals("C&&STB|12.34|2", ok.getRet());

        String plain = CodeUtils.decode(reply(200, 'C', 0x20, 0x00, 0x04, 0xD2, 0x02));
        // Dropping the last four hex chars removes the checksum and the end byte; "00" then
        // replaces the checksum and "03" restores the end.
        String badSum = plain.substring(0, plain.length() - 4) + "00" + "03";
        assertEquals("106", parsed(CodeUtils.encode(badSum)).getCode());
        // substring(4) skips the start byte and the length, so only the length changes, from 06 to
        // 07.
        String badLength = "0207" + plain.substring(4);
        assertEquals("105", parsed(CodeUtils.encode(badLength)).getCode());
        String noHead = "01" + plain.substring(2);
        assertFalse(parsed(CodeUtils.encode(noHead)).checkResult());
    }

    @Test
    public void weightRepliesReachTheAppsWeightCallbackAndBrokenOnesDoNot() throws Exception {
        List<String> got = new ArrayList<>();
        WeighterManager.getManager().setWeightCallback((data, stable, tare) -> got.add(data + "/" + stable + "/" + tare));
        // The weighter is only constructed; every reply the callback sees comes from the onReceive
        // call below.
        new YsWeighter("/dev/ttyS-none", 9600);

        String stable = reply(17, 'C', 0x20, 0x00, 0x04, 0xD2, 0x02);
        String plain = CodeUtils.decode(stable);
        String broken = CodeUtils.encode(plain.substring(0, plain.length() - 4) + "00" + "03");
        String negative = reply(3, 'C', 0x14, 0x00, 0x01, 0xF4, 0x03);
        String withTare = reply(250, 'C', 0x10, 0x00, 0x03, 0xE8, 0x03, 0x00, 0x00, 0xC8, 'T');

        // The casts require the factory's port manager to be a DefaultSerialPortManager whose
        // observer is a SerialPortObserver.
        Field manager = ScalesFactory.class.getDeclaredField("mSerialPortManager");
        manager.setAccessible(true);
        Field observer = DefaultSerialPortManager.class.getDeclaredField("mObserver");
        observer.setAccessible(true);
        SerialPortManager.SerialPortObserver port = (SerialPortManager.SerialPortObserver)
                observer.get(manager.get(ScalesFactory.getInstance()));
        // All four frames arrive in one string, with the broken one first, so the parser must skip
        // it and still read the other three.
        port.onReceive(broken + stable + negative + withTare);
        // Running the main looper's queued work delivers the callbacks before the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> expected = new ArrayList<>();
        expected.add("12.34/true/null");
        // 0x0001F4 is 500, shown as -0.500. Of the three first data bytes (0x20, 0x14, 0x10), only
        // the 0x20 reply comes back stable.
        expected.add("-0.500/false/null");
        // The two weights 0x0003E8 = 1000 and 0x0000C8 = 200 come back as 1.000 and a tare of
        // 0.200.
        expected.add("1.000/false/0.200");
        assertEquals(expected, got);
    }
}
