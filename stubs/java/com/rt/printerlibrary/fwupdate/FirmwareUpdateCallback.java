// Stand-in for the Rongta printer library (com.rt.printerlibrary).
package com.rt.printerlibrary.fwupdate;

public interface FirmwareUpdateCallback {

    void onStart();

    void onProgress(int percent);

    void onSuccess();

    void onFailure(String msg);
}
