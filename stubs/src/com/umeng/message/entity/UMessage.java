// Stand-in for Umeng push: one message; custom is the "custom" text of the message body.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public String custom;

    public UMessage(JSONObject json) {
        JSONObject body = json.optJSONObject("body");
        custom = (body != null ? body : json).optString("custom");
    }
}
