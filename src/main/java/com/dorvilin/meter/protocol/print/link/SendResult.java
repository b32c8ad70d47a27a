/*
 * Holds a boolean outcome plus an optional communicationLogo string. It implements JSONModel, and
 * its getters and setters expose both fields as bean properties.
 */
package com.dorvilin.meter.protocol.print.link;

import com.dorvilin.common.model.inter.JSONModel;

public class SendResult implements JSONModel {
    private boolean result;
    private String communicationLogo;

    /**
     * Leaves result false and communicationLogo null.
     */
    public SendResult() {
    }

    /**
     * communicationLogo stays null with this constructor.
     */
    public SendResult(boolean result) {
        this.result = result;
    }

    public SendResult(boolean result , String communicationLogo) {
        this.result = result;
        this.communicationLogo = communicationLogo;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getCommunicationLogo() {
        return communicationLogo;
    }

    public void setCommunicationLogo(String communicationLogo) {
        this.communicationLogo = communicationLogo;
    }
}
