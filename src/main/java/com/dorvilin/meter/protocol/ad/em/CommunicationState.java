/*
 * Names three communication modes, each carrying a key string identical to its constant name.
 */
package com.dorvilin.meter.protocol.ad.em;

public enum CommunicationState {
    NORMAL("NORMAL"),
    SHAKE("SHAKE"),
    UPGRATE("UPGRATE");
    private String key;
    CommunicationState(String key) {

        this.key = key;
    }
    public String getKey() {
        return key;
    }

}
