/*
 * Binds IPrinterAIDLService on a registered till and drives its binder by hand through call().
 * call() writes the CPosPrinterManager interface token, then an optional string and an optional
 * callback binder, transacts, and rethrows any exception written into the reply. The test reads
 * the device id and the paper width, collects the state reported to a PrinterStatusCallback, and
 * checks that a print request is accepted.
 */
package com.obberia.service.backgroundtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.obberia.cpos.CPosPrinterManager;
import com.obberia.cpos.PrinterStatusCallback;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Another app binds the print service and calls it through the binder protocol of
 * CPosPrinterManager (token, arguments, reply), as a client in its own process does.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterAidlServiceTest {

    static Parcel call(IBinder binder, int code, String arg, IBinder callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The interface token goes first, ahead of any argument, because an AIDL stub checks it
        // before reading anything else.
        data.writeInterfaceToken(CPosPrinterManager.DESCRIPTOR);
        // Arguments are written only when given, so each transaction code gets exactly the parcel
        // layout it reads.
        if (arg != null) {
            data.writeString(arg);
        }
        if (callback != null) {
            data.writeStrongBinder(callback);
        }
        // transact returns false for a code that the binder does not handle.
        assertTrue(binder.transact(code, data, reply, 0));
        // The request parcel is recycled here; the reply belongs to the caller, who must recycle
        // it.
        data.recycle();
        reply.setDataPosition(0);
        // readException throws if the service wrote an exception, so a failing call fails the test
        // and the reply is left positioned at the result.
        reply.readException();
        return reply;
    }

    @Test
    public void boundServiceAnswersDeviceIdPaperWidthAndThatNoPrinterIsThere() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.till();
            Intent bind = new Intent(RuntimeEnvironment.getApplication(), IPrinterAIDLService.class);
            // The binder comes from onBind of the created service, called with the same intent.
            IBinder binder = Robolectric.buildService(IPrinterAIDLService.class, bind).create().get().onBind(bind);
            assertEquals(CPosPrinterManager.DESCRIPTOR, binder.getInterfaceDescriptor());

            // Transaction 4 answers with a string, which must equal the registered device id.
            assertEquals(RegisteredPos.DEVICE, call(binder, 4, null, null).readString());
            // No receipt printer here: the default width, and the state call reports none.
            assertEquals(58, call(binder, 3, null, null).readInt());

            List<String> state = new ArrayList<>();
            // Records each callback as a string, so the count shows whether the service answered
            // exactly once.
            PrinterStatusCallback.Stub callback = new PrinterStatusCallback.Stub() {
                @Override
                public void onFailure(String str) {
                    state.add("failure " + str);
                }

                @Override
                public void onSuccess() {
                    state.add("success");
                }
            };
            // Transaction 2 takes only the callback, and its answer comes asynchronously, which is
            // why the test waits for it.
            call(binder, 2, null, callback);
            Ui.until(() -> !state.isEmpty());
            assertEquals(1, state.size());
            // A single failure, whose message holds the expected no-printer text.
            assertTrue(state.get(0), state.get(0).startsWith("failure ") && state.get(0).contains("未检测到打印机"));

            // A print request is taken (no error in the reply) and goes nowhere without a printer.
            call(binder, 1, "Order 12\n", null).recycle();
            // The print request's reply is recycled at once because nothing is read from it;
            // idling then lets whatever the request posted run before the till is closed.
            Ui.idle();
        }
    }
}
