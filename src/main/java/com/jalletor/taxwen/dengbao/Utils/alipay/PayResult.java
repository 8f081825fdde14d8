/*
 * Splits the raw string an Alipay payment returns into its resultStatus and result values; an
 * empty or null input leaves both as empty strings.
 */
package com.jalletor.taxwen.dengbao.Utils.alipay;

import android.text.TextUtils;

/**
 * Alipay's answer, e.g. resultStatus={9000};memo={...};result={...}; 9000 means paid.
 */
public class PayResult {
    private String resultStatus = "";
    private String result = "";

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // Each ';'-separated part is checked against both prefixes, so memo and unknown parts are
        // skipped, and a key that appears twice keeps its last value.
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus=")) {
                resultStatus = getValue(resultParam, "resultStatus");
            }
            if (resultParam.startsWith("result=")) {
                result = getValue(resultParam, "result");
            }
        }
    }

    private String getValue(String content, String key) {
        // Skips the key and its '=', then strips one pair of outer braces: "resultStatus={9000}"
        // gives "9000".
        String value = content.substring(key.length() + 1);
        if (value.startsWith("{") && value.endsWith("}")) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
