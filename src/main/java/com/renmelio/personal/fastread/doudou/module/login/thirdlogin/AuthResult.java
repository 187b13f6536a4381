/*
 * Turns the map returned by an authorisation into four string fields, which plain getters read
 * back. The status comes straight from the map's "resultStatus" entry, and the other three come
 * from the key=value pairs of its "result" string.
 */
package com.renmelio.personal.fastread.doudou.module.login.thirdlogin;

import android.text.TextUtils;

import java.util.Map;

/**
 * The answer of an Alipay authorisation (AuthTask.authV2): its status, and from its result
 * string the result code, auth code and user id.
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    /**
     * A null map leaves every field null, and a missing or empty result string leaves only the
     * status set.
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Pairs without '=' are skipped. A pair is split at its first '=', so a value may itself
        // contain '='. Unknown keys are ignored.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // With removeBrackets, a quoted value loses its quotes, e.g. "abc" becomes abc. The
            // length check leaves a lone quote character unchanged.
            if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
                value = value.substring(1, value.length() - 1);
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            } else if ("alipay_open_id".equals(key) || "user_id".equals(key)) {
                alipayOpenId = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }
}
