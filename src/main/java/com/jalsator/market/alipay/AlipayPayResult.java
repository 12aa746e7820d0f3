package com.jalsator.market.alipay;

import java.util.Map;

/**
 * The result map of Alipay's PayTask.payV2: resultStatus ("9000" = paid) and result (the signed
 * reply to be checked by the server).
 */
public class AlipayPayResult {
    private String resultStatus;
    private String result;

    public AlipayPayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
