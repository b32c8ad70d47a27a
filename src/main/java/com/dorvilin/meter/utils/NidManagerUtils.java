/*
 * Hands out hex node ids per MAC through one shared instance, which the holder class creates on
 * the first getInstance call. Each call adds a random 0–255 to the MAC's previous value.
 */
package com.dorvilin.meter.utils;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class NidManagerUtils {

    private Map<String,Integer> manager;

    private NidManagerUtils(){
        manager = new ConcurrentHashMap<>();
    }

    private static class Singleton{
        private static final NidManagerUtils manager = new NidManagerUtils();
    }

    public static NidManagerUtils getInstance(){
        return Singleton.manager;
    }

    public String getNId(String mac){
        Integer nid = 0;
        Integer head = manager.get(mac);
        if(Objects.nonNull(head)){
            nid = nid + head;
        }
        /* 获取随机数 */
        nid = nid + (int)(Math.random() * 256);
        String tempNid = ByteUtils.int2HexWithPush(nid, 4);
        // The running total is stored back, so successive ids for a MAC never decrease.
        manager.put(mac,nid);
        return tempNid;
    }


}
