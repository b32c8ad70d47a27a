// Stand-in for the Neostra electronic scale SDK (com.neostra.electronic).
package com.neostra.electronic;

public interface ElectronicCallback {

    void electronicStatus(String data, String status);
}
