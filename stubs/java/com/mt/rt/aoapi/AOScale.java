// Stand-in for the AO scale SDK (com.mt.rt.aoapi).
package com.mt.rt.aoapi;

import android.os.Handler;
import android.util.Pair;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The scale link is not part of this stand-in: every write reports "connecting to the scale
 * failed" (15) and then the end of the write (3) to the handler.
 */
public class AOScale {
    private static final int EVT_COMM_WAITE_ALL_END = 3;
    private static final int CONNECT_FAILED = 15;
    private final Handler handler;
    private final List<Integer> writeErrorCodes = new ArrayList<>();

    public AOScale(Handler handler) {
        this.handler = handler;
    }

    public boolean isWriteBusy() {
        return false;
    }

    public void write(ArrayList<Pair<String, Integer>> scales, DataType type, JSONObject data) {
        writeErrorCodes.clear();
        writeErrorCodes.add(CONNECT_FAILED);
        handler.sendEmptyMessage(CONNECT_FAILED);
        handler.sendEmptyMessage(EVT_COMM_WAITE_ALL_END);
    }

    public List<Integer> getWriteErrorCode() {
        return new ArrayList<>(writeErrorCodes);
    }

    public void cleanup() {
        writeErrorCodes.clear();
    }
}
