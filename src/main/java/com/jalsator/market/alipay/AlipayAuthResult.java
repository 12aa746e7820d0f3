/*
 * Parses the raw map once, in the constructor, into three strings read through getters. A null map
 * or a missing result leaves the fields not yet reached as null, and a key that appears twice
 * keeps its last value.
 */
package com.jalsator.market.alipay;

import java.util.Map;

/**
 * The result map of an Alipay authorization: resultStatus, and in result the
 * "key=value&key=value" pairs result_code ("200" = authorized) and auth_code. With removeBrackets
 * the values lose the quotes around them.
 */
public class AlipayAuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AlipayAuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            // The pair is split at its first '=' only, so a value may itself hold '='. A pair with
            // no '=' is skipped.
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            // Example: the value "200" in quotes becomes 200. A lone quote mark has length 1 and
            // is left as it is.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if (pair.startsWith("result_code=")) {
                resultCode = value;
            } else if (pair.startsWith("auth_code=")) {
                authCode = value;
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
}
