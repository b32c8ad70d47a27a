// Stand-in for a missing part of the com.dorvilin scale SDK: packs a command and parses a reply, both as Response JSON.
package com.dorvilin.meter.call.service;

public interface IPort {

    /**
     * Response JSON whose ret is the encoded frame.
     */
    String assemble();

    /**
     * Response JSON whose ret is "letter&&data".
     */
    String paese();
}
