/*
 * Passes one fixed 11-byte frame to the AD scale protocol manager as a disassembly request and
 * prints the parsed response as JSON.
 */
package com.dorvilin.test;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.protocol.ad.ADScaleProtocolManager;
import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

public class OtherTest {
    public static void main(String[] args) throws MeterException {
        ADScaleProtocolManager manager = new ADScaleProtocolManager();
        ADPackDisassemblyRequest disassemblyRequest = new ADPackDisassemblyRequest(new byte[]{2, 6, -112, 102, -64, 114, 106, -92, 88, -37, 3});
        // The cast relies on execute returning an ADPackDisassemblyResponse for this request type;
        // any other result type throws ClassCastException.
        ADPackDisassemblyResponse disassemblyResponse = (ADPackDisassemblyResponse) manager.execute(disassemblyRequest);
        System.out.println(disassemblyResponse.toJSON());
    }
}
