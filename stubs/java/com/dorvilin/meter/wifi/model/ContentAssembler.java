// Stand-in for a missing part of the com.dorvilin scale SDK: writes the data of a Wi-Fi content item as hex.
package com.dorvilin.meter.wifi.model;

import com.dorvilin.meter.utils.ByteUtils;

import java.nio.charset.Charset;
import java.util.Objects;

/**
 * Text is GBK ended by 00; ContentParse reads the same layout.
 */
public class ContentAssembler {
    static final Charset CHARSET = Charset.forName("GBK");

    private String cid;
    private StringBuilder sb = new StringBuilder();

    public ContentAssembler(String cid) {
        this.cid = cid;
    }

    public ContentAssembler appendHex(String hex) {
        if (Objects.nonNull(hex)) {
            sb.append(hex);
        }
        return this;
    }

    public ContentAssembler appendText(String text) {
        if (Objects.nonNull(text)) {
            sb.append(ByteUtils.toHexString(text.getBytes(CHARSET)).toUpperCase());
        }
        sb.append("00");
        return this;
    }

    public String over() {
        return sb.toString();
    }

    public String getCid() {
        return cid;
    }
}
