/*
 * Checks that the read threads of both AsyncSerialPortManager and DefaultSerialPortManager stop
 * when their input stream throws or reaches its end. The helper sets the private stream field,
 * calls the start method and fetches the thread field by reflection, so those names must stay in
 * step with both manager classes.
 */
package com.dorvilin.jhsdk;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class AsyncSerialPortManagerTest {

    /** Starts the manager's read thread on the stream and says whether it is still reading a second later. */
    private static boolean stillReading(SerialPortManager manager, InputStream in) throws Exception {
        ReflectionHelpers.setField(manager, "mInputStream", in);
        ReflectionHelpers.callInstanceMethod(manager, "startReadThread");
        Thread reader = ReflectionHelpers.getField(manager, "mReadThread");
        // join returns at once if the thread has already ended; otherwise it waits at most one
        // second.
        reader.join(1000);
        boolean alive = reader.isAlive();
        // The interrupt stops a thread that is still reading from running on after its case.
        reader.interrupt();
        return alive;
    }

    @Test
    public void readThreadsEndWhenThePortFailsOrReachesEndOfData() throws Exception {
        // Every read throws, as a port that has gone away would.
        InputStream unplugged = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("I/O error");
            }
        };
        assertFalse(stillReading(new AsyncSerialPortManager(), unplugged));
        // An empty stream returns -1 on its first read.
        assertFalse(stillReading(new AsyncSerialPortManager(), new ByteArrayInputStream(new byte[0])));
        assertFalse(stillReading(new DefaultSerialPortManager(), unplugged));
        assertFalse(stillReading(new DefaultSerialPortManager(), new ByteArrayInputStream(new byte[0])));
    }
}
