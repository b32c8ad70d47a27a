// Stand-in for a missing part of the com.dorvilin scale SDK: the link that carries a frame to the scale and hands back its reply.
package com.dorvilin.meter.call.link;

public interface CallMessenger {

    void sendCmd(String cmd, ICallBack callBack);
}
