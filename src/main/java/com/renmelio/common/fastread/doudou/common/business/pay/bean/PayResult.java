/*
 * Keeps only the resultStatus entry of the raw result map and drops the rest.
 */
package com.renmelio.common.fastread.doudou.common.business.pay.bean;

import java.util.Map;

/**
 * What PayTask.payV2 answered: resultStatus "9000" is paid.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        // A null map, or one without that key, leaves the status null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
