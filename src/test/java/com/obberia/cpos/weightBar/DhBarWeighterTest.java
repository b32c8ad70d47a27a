package com.obberia.cpos.weightBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.obberia.db.dao.GoodsDB;
import com.obberia.db.dao.ScaleHotKeyRDb;
import com.obberia.db.entity.BwConfig;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.ScaleHotKeyR;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.FlavorUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Dahua label scale's hot keys as DhBarWeighter sends them: a scale on a loopback address
 * records each message and answers it with an empty line.
 */
@RunWith(RobolectricTestRunner.class)
public class DhBarWeighterTest {

    /** HSJ takes five-character PLUs starting with 0: a hot key bound to such goods is not sent as 0000. */
    @Test
    public void hsjHotKeyBoundToAFiveCharacterPluIsSent() throws Exception {
        Goods apple = new Goods();
        apple.setId(31);
        apple.setGoods_name("Apple");
        apple.setWeigh_plu("01001");
        new GoodsDB(RuntimeEnvironment.getApplication()).insertGoods(apple);
        ScaleHotKeyR key = new ScaleHotKeyR();
        // The hot key's scale id is the scale's IP, the same address the BwConfig below uses.
        key.setSacleId("127.0.0.61");
        key.setGoodsId(31);
        key.setHotKey("1");
        new ScaleHotKeyRDb(RuntimeEnvironment.getApplication()).insert(key);

        List<String> received = Collections.synchronizedList(new ArrayList<>());
        // Backlog 1: a single connection from the weigher is expected.
        try (ServerSocket scale = new ServerSocket(4001, 1, InetAddress.getByName("127.0.0.61"))) {
            Thread t = new Thread(() -> {
                try (Socket s = scale.accept(); InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
                    byte[] buf = new byte[1024];
                    // Each read is recorded as one message; read returns -1 once the weigher
                    // closes, which ends the loop and the thread.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        received.add(new String(buf, 0, n, StandardCharsets.US_ASCII));
                        out.write('\n');
                    }
                } catch (Exception ignored) {
                }
            });
            t.setDaemon(true);
            t.start();
            BwConfig config = new BwConfig();
            config.setIp("127.0.0.61");
            FlavorUtil.setCURRENTFLAVOR("hsj");
            try {
                // An empty goods list: only the hot-key message is under test.
                assertEquals(true, new DhBarWeighter().startDownPlu(config, new ArrayList<>()).isSuccess());
            } finally {
                // Restores the flavor the build reports, so later tests do not run as hsj.
                FlavorUtil.setCURRENTFLAVOR(LogUtil.getFlavor());
            }
            // Waits up to 5 seconds for the scale thread, which ends when the connection closes.
            t.join(5000);
        }
        // Two messages arrive, and the first must differ from 36 copies of 0000, that is 144 zero
        // characters.
        assertEquals(2, received.size());
        assertNotEquals(String.join("", Collections.nCopies(36, "0000")), received.get(0));
    }
}
