// Stands in for the Alipay Arome client's request to launch a buddy tiny app.
package com.alipay.arome.aromecli.requst;

public class AromeLaunchBuddyAppRequest {
    public String appId;
    public String pageUrl;
}
