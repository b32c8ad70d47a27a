// Stand-in for a missing part of the com.dorvilin scale SDK: the pattern of member-card pay codes, handed to the barcode factory.
package com.dorvilin.meter.tool.barcode.loader;

public class JKYPayCodeLoader implements BarCodeLoader {
    private String regular;

    public JKYPayCodeLoader() {
    }

    public JKYPayCodeLoader(String regular) {
        this.regular = regular;
    }

    /**
     * The regular expression a pay code of this kind matches.
     */
    public String regular() {
        return regular;
    }

    public void setRegular(String regular) {
        this.regular = regular;
    }
}
