package com.obberia.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;


import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/**
 * Test support for driving screens: run the main looper, wait for what background tasks post back,
 * tap list items, and point the app at a closed local port when a job needs no back office.
 */
public final class Ui {
    private Ui() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; background CtrlTasks post their answers there. */
    public static void until(BooleanSupplier done) {
        for (int i = 0; i < 1500; i++) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        throw new AssertionError("timed out");
    }

    /** The fragment shown in the container with the given id. */
    public static Fragment top(FragmentActivity activity, int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    /** Taps item pos of an adapter view as the user would. */
    public static void tapItem(AdapterView<?> view, int pos) {
        view.performItemClick(view.getAdapter().getView(pos, null, view), pos, view.getAdapter().getItemId(pos));
        idle();
    }

    /**
     * A local back office (LocalApi on 127.0.0.1, pointed at by the "location" setting) for jobs
     * that need none: it answers only the MQTT account query, with a broker address on a closed
     * local port, so the main screen's retrying query ends instead of holding a task thread; every
     * other call gets {"isSuccess":false}.
     */
    public static LocalApi server(Application app) {
        int port;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = s.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        try {
            return LocalApi.start(app).answer("/api/base/mqtt/getClientAccount", "{\"isSuccess\":true,\"data\":{"
                    + "\"passport\":{\"username\":\"u\",\"password\":\"p\"},\"connect\":{\"tcp\":\"tcp://127.0.0.1:" + port + "\"}}}");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
