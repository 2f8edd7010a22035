/*
 * Copies the two entries resultStatus and result out of the map returned by a payment call.
 */
package com.vellalor.driver.presenter;

import java.util.Map;

/**
 * 支付宝支付结果（PayTask.payV2返回的map）
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null, so callers must handle a null status.
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    /**
     * 9000 为支付成功
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
