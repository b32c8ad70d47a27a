// Stand-in for a missing part of the com.dorvilin scale SDK: the text encodings a module may use.
package com.dorvilin.meter.mqtt.em;

import java.nio.charset.Charset;

import org.apache.commons.lang3.StringUtils;

public enum Encoding {
    GBK("0", "GBK"),
    UTF8("1", "UTF-8");

    private String coding;
    private String charsetName;

    Encoding(String coding, String charsetName) {
        this.coding = coding;
        this.charsetName = charsetName;
    }

    /**
     * Matches the module's coding number or the charset name (ignoring case); null when neither
     * fits.
     */
    public static Encoding encoding(String coding) {
        if (StringUtils.isNotBlank(coding)) {
            for (Encoding encoding : values()) {
                if (coding.equals(encoding.getCoding()) || coding.equalsIgnoreCase(encoding.getCharsetName())) {
                    return encoding;
                }
            }
        }
        return null;
    }

    public Charset getCharset() {
        return Charset.forName(charsetName);
    }

    public String getCoding() {
        return coding;
    }

    public String getCharsetName() {
        return charsetName;
    }
}
