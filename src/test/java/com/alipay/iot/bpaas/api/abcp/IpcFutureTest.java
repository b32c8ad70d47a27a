/*
 * Checks how IpcFuture.get releases blocked callers: a completed result reaches every waiting
 * thread, a timeout ends current and later waits, and a wait shorter than a millisecond still
 * returns. The future is driven by hand through complete or onTimeout. Waiter threads are judged
 * only through join with a time cap and isAlive, so a hang shows up as a failed assertion rather
 * than a stuck run.
 */
package com.alipay.iot.bpaas.api.abcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.IInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class IpcFutureTest {

    @Test
    public void aResultWakesEveryWaiter() throws Exception {
        IpcFuture<String> future = future();
        List<CallResult<String>> results = Collections.synchronizedList(new ArrayList<>());
        // Each waiter is already blocked in get before the next line runs, so complete cannot slip
        // in ahead of the waits.
        List<Thread> waiters = Arrays.asList(waiter(future, results), waiter(future, results));
        future.complete(future.createSuccess("ok"));
        for (Thread waiter : waiters) {
            waiter.join(5000);
        }
        // Both threads must have added a result; join caps each wait at 5 seconds.
        assertEquals(2, results.size());
    }

    @Test
    public void aTimeoutEndsEveryWaitEvenOneThatStartsLater() throws Exception {
        IpcFuture<String> future = future();
        List<CallResult<String>> results = Collections.synchronizedList(new ArrayList<>());
        List<Thread> waiters = Arrays.asList(waiter(future, results), waiter(future, results));
        future.onTimeout();
        for (Thread waiter : waiters) {
            waiter.join(5000);
            assertFalse(waiter.isAlive());
        }
        // This waiter starts after the timeout, so get must return at once; the state loop in
        // waiter then ends because the thread dies.
        Thread late = waiter(future, results);
        late.join(5000);
        assertFalse(late.isAlive());
    }

    @Test
    public void aTimeoutBelowOneMillisecondEndsTheWait() throws Exception {
        IpcFuture<String> future = future();
        Thread waiter = new Thread(() -> {
            try {
                // 500 microseconds is below one millisecond, so a wait that rounded it down to 0
                // and waited forever would keep the thread alive.
                future.get(500, TimeUnit.MICROSECONDS);
            } catch (Exception ignored) {
            }
        });
        // The thread is a daemon so a waiter that never returns cannot keep the JVM running after
        // the test.
        waiter.setDaemon(true);
        waiter.start();
        waiter.join(5000);
        assertFalse(waiter.isAlive());
    }

    private static IpcFuture<String> future() {
        // invoke does nothing, so only the test's own complete and onTimeout calls settle this
        // future.
        return new IpcFuture<String>("call", null, null) {
            @Override
            public void invoke(IInterface binder, CompletionListener listener) {
            }
        };
    }

    /** Starts a thread that blocks in get() and returns once it waits. */
    private static Thread waiter(IpcFuture<String> future, List<CallResult<String>> results) throws InterruptedException {
        Thread waiter = new Thread(() -> {
            try {
                // Exceptions from a timed-out get are swallowed; these tests look only at whether
                // the thread ends or adds a result.
                results.add(future.get(1, TimeUnit.HOURS));
            } catch (Exception ignored) {
            }
        });
        waiter.setDaemon(true);
        waiter.start();
        // The loop polls every 10 ms until the thread is parked in its timed wait, or has already
        // finished because get returned immediately.
        while (waiter.isAlive() && waiter.getState() != Thread.State.TIMED_WAITING) {
            Thread.sleep(10);
        }
        return waiter;
    }
}
