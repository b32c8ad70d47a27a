/*
 * Transport contract for printer commands. Only the hex-string sendCmd must be implemented. The
 * byte-array sendCmd and close default to doing nothing, and the deprecated read and send return
 * null.
 */
package com.dorvilin.meter.protocol.print.link;

import com.dorvilin.meter.protocol.print.entity.PrintRequest;
import com.dorvilin.meter.protocol.print.entity.PrintResponse;

public interface Messenger {

    void sendCmd(String cmd, PrintRequest printRequest, PrintResponse printResponse) throws Exception;
    default void sendCmd(byte[] cmd, PrintRequest printRequest, PrintResponse printResponse) throws Exception{};

    default void close(){}

    @Deprecated
    default ReadReuslt read(String cmd){
        return null;
    }

    @Deprecated
    default SendResult send(String cmd){
        return null;
    }

    @Deprecated
    default boolean effectiveCommunicationTime(String currentLogo){
        return true;
    }
}
