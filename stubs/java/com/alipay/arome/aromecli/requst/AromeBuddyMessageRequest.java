// Stands in for the Alipay Arome client's message to a buddy tiny app.
package com.alipay.arome.aromecli.requst;

import com.alibaba.fastjson.JSONObject;

public class AromeBuddyMessageRequest {
    public String appId;
    public String pageUrl;
    public JSONObject message;
}
