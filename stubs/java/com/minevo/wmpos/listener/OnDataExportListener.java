// Stands in for the AI scale SDK's learning data export callback.
package com.minevo.wmpos.listener;

public interface OnDataExportListener {
    void onComplete(String path);
}
