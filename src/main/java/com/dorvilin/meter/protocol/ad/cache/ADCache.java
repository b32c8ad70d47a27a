/*
 * Queues received byte frames first in, first out in one shared instance created on first use;
 * callers add with addBuffer and drain by calling hasNext before next.
 */
package com.dorvilin.meter.protocol.ad.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ADCache extends Thread {

    private List<byte[]> buffer;

    private ADCache() {
        buffer = Collections.synchronizedList(new ArrayList<>());
    }

    public static ADCache getInstance(){
        return SingnleBCCache.INSTANCE;
    }

    /**
     * On an empty queue remove throws, which is swallowed, so an empty array comes back.
     */
    public byte[] next(){
        byte[] bytes = new byte[]{};
        try {
            bytes = buffer.remove(0);
        } catch (Exception e) {
        }
        return bytes;
    }

    public boolean hasNext(){
        return null != buffer && !buffer.isEmpty();
    }

    public synchronized void addBuffer(byte[] buff){
        buffer.add(buff);
    }

    public void clear(){
        buffer.clear();
    }

    private static class SingnleBCCache{
        private static ADCache INSTANCE = new ADCache();
    }
}
