/*
 * Checks the PrintFactory singleton's queue worker against sender lambdas passed to bulid. A send
 * that throws IOException must report COMMUNICATION_TIME_OUT to the request's print-back, and a
 * command queued while a failing send is in flight must still go out. A worker from a closed
 * messenger must end once a new one is set. Because the factory is shared, each test closes the
 * messenger in finally, and the later tests close it and pause 100 ms first so no earlier worker
 * is still running.
 */
package com.dorvilin.meter.protocol.print;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvilin.meter.protocol.print.entity.cmd.Print0200Request;
import com.dorvilin.meter.protocol.print.link.IPrintBack;
import com.dorvilin.meter.protocol.print.produce.entity.PrintBackResponse;

import org.junit.Test;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PrintFactoryTest {

    @Test
    public void queuedCommandThatFailsToSendReportsToItsCallback() throws Exception {
        PrintFactory factory = PrintFactory.getInstance();
        // Every send throws, so the latch can open only through the failure report.
        factory.bulid((cmd, request, response) -> {
            throw new IOException("link down");
        });
        CountDownLatch failed = new CountDownLatch(1);
        Print0200Request request = new Print0200Request();
        request.setPrintBack(new IPrintBack() {
            @Override
            public void responseBack(PrintBackResponse response) {
                // Only this code opens the latch; any other response leaves the test waiting until
                // the 2-second cap.
                if (PrintStateCode.COMMUNICATION_TIME_OUT.equals(response.getCode())) {
                    failed.countDown();
                }
            }
        });
        try {
            factory.sendCmd(request);
            assertTrue(failed.await(2, TimeUnit.SECONDS));
        } finally {
            factory.closeMessenger();
        }
    }

    @Test
    public void commandQueuedWhileAFailingSendIsInFlightIsStillSent() throws Exception {
        PrintFactory factory = PrintFactory.getInstance();
        factory.closeMessenger();
        Thread.sleep(100);
        CountDownLatch sending = new CountDownLatch(1);
        CountDownLatch queued = new CountDownLatch(1);
        CountDownLatch secondSent = new CountDownLatch(1);
        Print0200Request first = new Print0200Request();
        Print0200Request second = new Print0200Request();
        factory.bulid((cmd, request, response) -> {
            // The identity check singles out the first request; any other request just opens
            // secondSent.
            if (request == first) {
                sending.countDown();
                // The worker is held inside the failing send until the second command is queued,
                // then the send throws.
                queued.await(2, TimeUnit.SECONDS);
                throw new IOException("link down");
            }
            secondSent.countDown();
        });
        try {
            factory.sendCmd(first);
            assertTrue(sending.await(2, TimeUnit.SECONDS));
            factory.sendCmd(second);
            queued.countDown();
            // This opens only if the worker carried on to the second command after the first send
            // threw.
            assertTrue(secondSent.await(2, TimeUnit.SECONDS));
        } finally {
            factory.closeMessenger();
        }
    }

    @Test
    public void workerOfAClosedMessengerStopsWhenANewMessengerIsSet() throws Exception {
        PrintFactory factory = PrintFactory.getInstance();
        factory.closeMessenger();
        Thread.sleep(100);
        CountDownLatch sending = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        Thread[] oldWorker = new Thread[1];
        factory.bulid((cmd, request, response) -> {
            // The thread running the send is recorded so the test can join it later.
            oldWorker[0] = Thread.currentThread();
            sending.countDown();
            release.await(2, TimeUnit.SECONDS);
        });
        try {
            factory.sendCmd(new Print0200Request());
            assertTrue(sending.await(2, TimeUnit.SECONDS));
            // The old worker is still blocked in release.await while the messenger is closed and a
            // new sender is set.
            factory.closeMessenger();
            factory.bulid((cmd, request, response) -> { });
            release.countDown();
            // Once released, the old worker must exit within a second instead of serving the new
            // messenger.
            oldWorker[0].join(1000);
            assertFalse(oldWorker[0].isAlive());
        } finally {
            factory.closeMessenger();
        }
    }
}
