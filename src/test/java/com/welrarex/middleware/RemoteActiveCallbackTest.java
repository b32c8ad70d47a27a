/*
 * Checks that a callback stub's onActive is reached both by a direct call through asInterface and
 * by a Binder transaction carrying the interface token and then an int. The codes must arrive in
 * that order.
 */
package com.welrarex.middleware;

import static org.junit.Assert.assertEquals;

import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteActiveCallbackTest {

    @Test
    public void onActiveReachesTheStubInProcessAndThroughATransaction() throws Exception {
        List<Integer> codes = new ArrayList<>();
        RemoteActiveCallback.RemoteActiveCallbackStub stub = new RemoteActiveCallback.RemoteActiveCallbackStub() {
            @Override
            public void onActive(int code) {
                codes.add(code);
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        };

        RemoteActiveCallback.RemoteActiveCallbackStub.asInterface(stub).onActive(3);
        // What a caller in another process sends: the token, then the code.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.welrarex.middleware.IActiveCallback");
        data.writeInt(7);
        // Runs the stub's transaction handling in process with code 1 and the parcels built above.
        stub.transact(1, data, reply, 0);
        // readException throws if the stub wrote an exception into the reply, so a failing
        // onActive fails the test here.
        reply.readException();
        // Recycled only after the reply was read, since recycle hands both parcels back to the
        // pool.
        data.recycle();
        reply.recycle();

        assertEquals(List.of(3, 7), codes);
    }
}
