/*
 * buildAuthInfoMap fills a fresh map with fixed authorisation fields plus the caller's partner id,
 * app id, target id and sign-type label. buildOrderParam turns any such map into one query string,
 * so the map from the first can be handed straight to the second.
 */
package com.renmelio.personal.fastread.doudou.module.login.thirdlogin;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the parameter string of an Alipay authorisation request; the caller appends the sign.
 */
public class OrderInfoUtil2_0 {

    public static Map<String, String> buildAuthInfoMap(String pid, String appId, String targetId, boolean rsa2) {
        Map<String, String> map = new HashMap<>();
        map.put("apiname", "com.alipay.account.auth");
        map.put("method", "alipay.open.auth.sdk.code.get");
        map.put("app_id", appId);
        map.put("app_name", "mc");
        map.put("biz_type", "openservice");
        map.put("pid", pid);
        map.put("product_id", "APP_FAST_LOGIN");
        map.put("scope", "kuaijie");
        map.put("target_id", targetId);
        map.put("auth_type", "AUTHACCOUNT");
        // rsa2 only picks the label, "RSA2" or otherwise "RSA"; no signing happens here.
        map.put("sign_type", rsa2 ? "RSA2" : "RSA");
        return map;
    }

    /** The pairs as key=value joined by '&', keys in order, values URL-encoded. */
    public static String buildOrderParam(Map<String, String> map) {
        // The keys are copied and sorted in natural String order, so the output does not depend on
        // HashMap iteration order. For example, {"b":"x y","a":"1"} gives a=1&b=x+y.
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            // The separator goes before every pair but the first, so the string has no leading or
            // trailing '&'.
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = map.get(key);
            try {
                // A null value is encoded as an empty string, giving key=. Keys themselves are not
                // encoded.
                sb.append(key).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch only answers the checked
                // exception; it would write the raw value.
                sb.append(key).append('=').append(value);
            }
        }
        return sb.toString();
    }
}
