// Stand-in for Alipay's com.alipay.sdk.app.PayTask (not served): no payment is made, every call answers as a cancelled payment.
package com.alipay.sdk.app;

import android.app.Activity;

import androidx.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String STATUS_CANCELLED = "6001";

    private static Map<String, String> nextResultForTest;

    public PayTask(Activity activity) {
    }

    /**
     * Answers with the map a payment the user cancelled gives (resultStatus 6001, empty result),
     * unless a test has set the next answer with setNextResultForTest.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            if (nextResultForTest != null) {
                Map<String, String> result = nextResultForTest;
                nextResultForTest = null;
                return result;
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_CANCELLED);
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }

    /**
     * For tests only; app code never calls it. The given map is the answer of the next payV2
     * call only.
     */
    @VisibleForTesting
    public static void setNextResultForTest(Map<String, String> result) {
        synchronized (PayTask.class) {
            nextResultForTest = result == null ? null : new HashMap<>(result);
        }
    }
}
