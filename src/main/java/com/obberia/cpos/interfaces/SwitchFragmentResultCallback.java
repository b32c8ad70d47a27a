/*
 * Callback reporting a fragment switch's boolean outcome to the caller.
 */
package com.obberia.cpos.interfaces;

public interface SwitchFragmentResultCallback {
    public void onSwitchResult(boolean p);
}
