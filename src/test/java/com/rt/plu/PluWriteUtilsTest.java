/*
 * Runs a fake scale as a UDP socket on a free loopback port. A daemon thread records every frame
 * it receives, except those starting with 0x0E, and replies to each with a one-byte answer, so
 * PluManage's connect, clear, PLU and hot key writes can be checked byte by byte. Each captured
 * frame is 265 bytes, ending in a two-byte little-endian sum of its first 263 bytes. Records are
 * parsed back with Rt2Protocol.parsePluInfo to compare fields. Switching the answer byte makes the
 * scale refuse, and the test expects that refusal to stop a write after its first frame.
 */
package com.rt.plu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rt.plu.bean.PluInfoBean;
import com.rt.plu.enumrate.PkgTypeEnum;
import com.rt.plu.enumrate.WeightUnitEnum;
import com.rt.plu.utils.CmdHeadDef;
import com.rt.plu.utils.PluManage;
import com.rt.plu.utils.Rt2Protocol;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The network label scale's RT2 frames as RdBarWeighter sends them (clear, PLU records two per
 * frame, hot keys in blocks of 84): a scale on 127.0.0.1 records each frame and answers it.
 */
@RunWith(RobolectricTestRunner.class)
public class PluWriteUtilsTest {

    private DatagramSocket scale;
    /**
     * Written by the scale thread and read by the test thread, hence the synchronized list.
     */
    private final List<byte[]> frames = Collections.synchronizedList(new ArrayList<>());
    /**
     * volatile so a change made on the test thread reaches the scale thread's next reply; 0x02 is
     * the answer the writes accept.
     */
    private volatile byte answer = 0x02;
    private PluManage manage;

    @Before
    public void openScale() throws Exception {
        // Port 0 lets the system pick a free port; connect below finds it through getLocalPort.
        scale = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            // One buffer is reused for every packet, so each frame is copied out at the packet's
            // length before the next receive overwrites it; 512 bytes is more than a 265-byte
            // frame.
            byte[] buf = new byte[512];
            while (!scale.isClosed()) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    scale.receive(p);
                    if (p.getData()[0] != 0x0E) {
                        frames.add(Arrays.copyOf(p.getData(), p.getLength()));
                    }
                    // Every packet, recorded or not, is answered with the current answer byte at
                    // the sender's address.
                    scale.send(new DatagramPacket(new byte[]{answer}, 1, p.getSocketAddress()));
                } catch (Exception e) {
                    // close() in the @After makes receive throw a SocketException, which ends the
                    // thread here.
                    return;
                }
            }
        });
        // Daemon, so a thread blocked in receive cannot keep the JVM alive.
        t.setDaemon(true);
        t.start();
        manage = new PluManage();
        manage.setCodeLen(10);
        // setLfcodeLen is static, so its value carries over to every PluManage in the same JVM.
        PluManage.setLfcodeLen(6);
        assertTrue(manage.connect("127.0.0.1", scale.getLocalPort()));
    }

    @After
    public void closeScale() {
        scale.close();
    }

    /**
     * A clear followed by three PLUs gives three frames: the clear, then two PLU frames holding
     * two records each.
     */
    @Test
    public void pluRecordsGoTwoPerFrameWithTheirFieldsAndChecksum() throws Exception {
        List<PluInfoBean> plus = new ArrayList<>();
        plus.add(plu(42, "苹果", 13.0, WeightUnitEnum.UNIT_KG, 22, -5));
        plus.add(plu(7, "Pear", 0.5, WeightUnitEnum.UNIT_PCS_KG, 27, 30));
        plus.add(plu(1234, "Fig", 9999.99, WeightUnitEnum.UNIT_KG, 22, 0));

        assertTrue(manage.clearPludata());
        assertTrue(manage.writePluInfo(plus));

        // One clear frame plus two PLU frames: records 1 and 2 share the first, and record 3 half
        // fills the second.
        assertEquals(3, frames.size());
        assertTrue(startsWith(frames.get(0), CmdHeadDef.ST_ClearSPLUData));
        byte[] first = frames.get(1);
        byte[] second = frames.get(2);
        // Each frame covers 263 bytes with an unsigned byte sum, then stores its low and high
        // byte; a sum of 0x1234 must end in 0x34, 0x12.
        for (byte[] f : Arrays.asList(frames.get(0), first, second)) {
            assertEquals(265, f.length);
            long sum = 0;
            for (int i = 0; i < 263; i++) {
                sum += f[i] & 0xff;
            }
            assertEquals(sum & 0xff, f[263] & 0xff);
            assertEquals((sum >> 8) & 0xff, f[264] & 0xff);
        }
        assertTrue(startsWith(first, CmdHeadDef.ST_DownloadPlu));
        assertTrue(startsWith(second, CmdHeadDef.ST_DownloadPlu));
        // Bytes 3 to 6 hold the PLU frame number as a little-endian 32-bit value, counted from 0.
        assertArrayEquals(new byte[]{0, 0, 0, 0}, Arrays.copyOfRange(first, 3, 7));
        assertArrayEquals(new byte[]{1, 0, 0, 0}, Arrays.copyOfRange(second, 3, 7));

        // The name field is 36 bytes from offset 7, encoded in GBK and padded with spaces (0x20)
        // rather than zeros.
        byte[] name = Arrays.copyOfRange(first, 7, 7 + 36);
        byte[] gbk = "苹果".getBytes(Charset.forName("GBK"));
        assertArrayEquals(gbk, Arrays.copyOf(name, gbk.length));
        for (int i = gbk.length; i < 36; i++) {
            assertEquals(0x20, name[i]);
        }

        // A record spans 124 bytes, 7 to 131; the second record runs from 131 to 255.
        PluInfoBean apple = Rt2Protocol.parsePluInfo(Arrays.copyOfRange(first, 7, 131), Collections.emptyMap());
        assertEquals("苹果", apple.getPluName());
        assertEquals(42, apple.getpluLfcode());
        // setCodeLen(10) pads item number 42 to ten digits.
        assertEquals("0000000042", apple.getPluItemNum());
        assertEquals(2, apple.getPluBarcodeType());
        assertEquals(13.0, apple.getPluUnitPrice(), 0);
        assertEquals(WeightUnitEnum.UNIT_KG, apple.getPluWeightUnit());
        assertEquals(22, apple.getPluDepartment());
        // A negative shelf life of -5 survives the round trip.
        assertEquals(-5, apple.getPluShelfDays());

        PluInfoBean pear = Rt2Protocol.parsePluInfo(Arrays.copyOfRange(first, 131, 255), Collections.emptyMap());
        assertEquals(7, pear.getpluLfcode());
        assertEquals(0.5, pear.getPluUnitPrice(), 0);
        assertEquals(WeightUnitEnum.UNIT_PCS_KG, pear.getPluWeightUnit());
        assertEquals(27, pear.getPluDepartment());
        assertEquals(30, pear.getPluShelfDays());

        PluInfoBean fig = Rt2Protocol.parsePluInfo(Arrays.copyOfRange(second, 7, 131), Collections.emptyMap());
        assertEquals(1234, fig.getpluLfcode());
        assertEquals("Fig", fig.getPluName());
        // The largest price tried, 9999.99, reads back exactly.
        assertEquals(9999.99, fig.getPluUnitPrice(), 0);
        // The second frame's unused record slot, bytes 131 to 262, must be all zeros.
        for (int i = 131; i < 263; i++) {
            assertEquals("byte " + i, 0, second[i]);
        }
    }

    /** A record read back keeps a package type stored in the byte's high bit and its discount price. */
    @Test
    public void packedPluWithADiscountPriceReadsBackAsSent() {
        PluInfoBean cake = plu(42, "Cake", 8.0, WeightUnitEnum.UNIT_KG, 22, 3);
        cake.setPluPkgType(PkgTypeEnum.PkgType_PT);
        cake.setDisCountPrice(650);

        assertTrue(manage.writePluInfo(Collections.singletonList(cake)));

        // With no clear sent in this test, the frame at index 0 is already the PLU frame.
        PluInfoBean back = Rt2Protocol.parsePluInfo(Arrays.copyOfRange(frames.get(0), 7, 131), Collections.emptyMap());
        assertEquals(PkgTypeEnum.PkgType_PT, back.getPluPkgType());
        assertEquals(650, back.getDisCountPrice());
    }

    @Test
    public void hotKeysGoInNumberedBlocksAndARefusedFrameStopsThePlus() {
        List<Long> keys = new ArrayList<>();
        // 224 hot keys, indices 0 to 223, all zero except three; at 84 per block they need three
        // blocks: 0–83, 84–167 and 168–223.
        for (int i = 1; i < 225; i++) {
            keys.add(0L);
        }
        keys.set(0, 42L);
        keys.set(84, 7L);
        keys.set(223, 123456L);

        assertTrue(manage.writeHotkey(keys));

        assertEquals(3, frames.size());
        for (int b = 0; b < 3; b++) {
            byte[] f = frames.get(b);
            assertTrue(startsWith(f, CmdHeadDef.ST_DownloadHotKey));
            // Bytes 3 and 4 hold the block number little-endian, starting at 1016 for the first
            // block.
            assertEquals(1016 + b, (f[3] & 0xff) | (f[4] & 0xff) << 8);
            assertEquals(265, f.length);
        }
        // Each key takes three bytes from offset 7 as packed decimal digits: 42 becomes 00 00 42,
        // and 123456 becomes 12 34 56.
        assertArrayEquals(new byte[]{0x00, 0x00, 0x42}, Arrays.copyOfRange(frames.get(0), 7, 10));
        assertArrayEquals(new byte[]{0x00, 0x00, 0x07}, Arrays.copyOfRange(frames.get(1), 7, 10));
        byte[] last = frames.get(2);
        // Key 223 is at index 223 − 168 = 55 in the last block, so it sits at 7 + 55 × 3 = 172,
        // and every slot after it stays zero.
        assertArrayEquals(new byte[]{0x12, 0x34, 0x56}, Arrays.copyOfRange(last, 7 + 55 * 3, 7 + 56 * 3));
        for (int i = 7 + 56 * 3; i < 263; i++) {
            assertEquals("byte " + i, 0, last[i]);
        }

        // Frames are cleared so the count below covers only the refused writes.
        frames.clear();
        answer = 0x15;
        List<PluInfoBean> plus = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            plus.add(plu(i, "P" + i, 1.0, WeightUnitEnum.UNIT_KG, 22, 1));
        }
        assertFalse(manage.clearPludata());
        assertFalse(manage.writePluInfo(plus));
        // Both writes fail and only two frames arrive: the clear and the first PLU frame; the
        // second frame the four records would need is never sent.
        assertEquals(2, frames.size());
    }

    private static PluInfoBean plu(long code, String name, double price, WeightUnitEnum unit, int department, int shelfDays) {
        PluInfoBean b = new PluInfoBean();
        b.setpluLfcode(code);
        b.setPluName(name);
        b.setPluItemNum(String.valueOf(code));
        b.setPluUnitPrice(price);
        b.setPluWeightUnit(unit);
        b.setPluBarcodeType(2);
        b.setPluDepartment(department);
        b.setPluShelfDays(shelfDays);
        return b;
    }

    /**
     * Compares only the first head.length bytes; Arrays.copyOf pads with zeros when the frame is
     * shorter than the head.
     */
    private static boolean startsWith(byte[] frame, byte[] head) {
        return Arrays.equals(head, Arrays.copyOf(frame, head.length));
    }
}
