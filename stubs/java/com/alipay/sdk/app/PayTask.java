/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask), which is not served. It is a
 * billing stand-in: it answers unpaid, resultStatus 6001 (the user left the payment). Only test
 * code, from this package among the tests, may set resultStatus to 9000 (paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** The outcome in the SDK's form: resultStatus={…};memo={…};result={…}. */
    public String pay(String orderInfo, boolean showLoading) {
        String status = resultStatus;
        String memo = "9000".equals(status) ? "" : "用户中途取消";
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }
}
