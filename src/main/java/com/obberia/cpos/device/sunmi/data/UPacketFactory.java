/*
 * Builds a packet for the named receiving package: the content goes into a Data object marked
 * TEXT, which Gson serializes into the packet's JSON body.
 */
package com.obberia.cpos.device.sunmi.data;

import com.google.gson.Gson;
import sunmi.ds.data.DataPacket;

public class UPacketFactory {

    public static DataPacket buildShowText(String recPackName, String content, Object callback) {
        Data data = new Data();
        data.dataModel = DataModel.TEXT;
        data.data = content;
        return new DataPacket(recPackName, new Gson().toJson(data));
    }
}
