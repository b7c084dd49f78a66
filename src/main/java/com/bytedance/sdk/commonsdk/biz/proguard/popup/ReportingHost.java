/*
 * Default report methods send an event through Reporter with an empty second field, a zero third
 * value and CommonParams.getDuration(). The first overload uses the implementer's runtime simple
 * class name; the second takes the class name from the caller.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import com.obbevel.mygold.utils.Reporter;

import java.util.Map;

public interface ReportingHost {

    default void report(String label, String location, Map<String, String> extra) {
        Reporter.reportEvent(getClass().getSimpleName(), "", 0L, CommonParams.getDuration(), label, location, extra);
    }

    default void report(String className, String label, String location, Map<String, String> extra) {
        Reporter.reportEvent(className, "", 0L, CommonParams.getDuration(), label, location, extra);
    }
}
