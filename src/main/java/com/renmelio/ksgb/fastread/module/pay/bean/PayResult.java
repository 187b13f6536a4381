/*
 * Splits Alipay's result string on semicolons and keeps the resultStatus, result and memo values
 * with their outer braces removed. A getter returns null when its key is absent or the input is
 * empty.
 */
package com.renmelio.ksgb.fastread.module.pay.bean;

import android.text.TextUtils;

/**
 * The result string of Alipay's PayTask.pay: resultStatus={..};result={..};memo={..}.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus is tested before result because both start with "result"; in the other
            // order the status would be stored as result.
            if (part.startsWith("resultStatus")) {
                resultStatus = value(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = value(part, "result");
            } else if (part.startsWith("memo")) {
                memo = value(part, "memo");
            }
        }
    }

    private static String value(String part, String key) {
        // Skips the key and the character after it, so "memo={ok}" gives "{ok}" and then "ok".
        String v = part.substring(key.length() + 1);
        return v.startsWith("{") && v.endsWith("}") ? v.substring(1, v.length() - 1) : v;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
