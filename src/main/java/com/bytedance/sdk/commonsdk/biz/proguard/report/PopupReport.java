package com.bytedance.sdk.commonsdk.biz.proguard.report;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.ReportingHost;

/**
 * Reporting for popup views: the page is the popup's class name, as in ReportingHost.
 */
public interface PopupReport extends ReportingHost {

    default void report(String label, String location) {
        report(label, location, null);
    }

    default void reportShow() {
        report("onShow", "", null);
    }

    default void reportDismiss() {
        report("onDismiss", "", null);
    }
}
