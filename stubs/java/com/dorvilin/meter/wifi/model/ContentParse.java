// Stand-in for a missing part of the com.dorvilin scale SDK: reads the data of a Wi-Fi content item field by field.
package com.dorvilin.meter.wifi.model;

import com.dorvilin.meter.utils.ByteUtils;

public class ContentParse {
    private String nid;
    private String data;

    public ContentParse(String data, String nid) {
        this.data = data == null ? "" : data;
        this.nid = nid;
    }

    private String take(int hexLength) {
        int end = Math.min(hexLength, data.length());
        String hex = data.substring(0, end);
        data = data.substring(end);
        return hex;
    }

    /**
     * All data left, as hex.
     */
    public String parseHex() {
        return take(data.length());
    }

    public String parse1Bytes() {
        return take(2);
    }

    public String parse2Bytes() {
        return take(4);
    }

    /**
     * GBK text up to the next 00 byte, which is consumed too.
     */
    public String parseText() {
        int end = 0;
        while (end + 2 <= data.length() && !"00".equals(data.substring(end, end + 2))) {
            end += 2;
        }
        String hex = take(end);
        take(2);
        return new String(ByteUtils.fromHexString(hex), ContentAssembler.CHARSET);
    }

    public String getNid() {
        return nid;
    }
}
