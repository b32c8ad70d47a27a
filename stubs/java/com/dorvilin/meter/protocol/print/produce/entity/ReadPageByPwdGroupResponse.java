// Stand-in for a missing part of the com.dorvilin scale SDK: a card page read with a password group.
package com.dorvilin.meter.protocol.print.produce.entity;

public class ReadPageByPwdGroupResponse extends JKPBasicResponse {
    // CardState code
    private String state;
    private String content;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
