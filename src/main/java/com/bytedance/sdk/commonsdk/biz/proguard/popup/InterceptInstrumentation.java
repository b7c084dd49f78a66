/*
 * Instrumentation subclass that also implements ReportingHost and keeps the Instrumentation passed
 * to it alongside an InterceptAdModel.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import android.app.Instrumentation;

import com.obbevel.mygold.ad.InterceptAdModel;

public class InterceptInstrumentation extends Instrumentation implements ReportingHost {
    public final Instrumentation baseInstrumentation;
    public InterceptAdModel adModel;

    public InterceptInstrumentation(Instrumentation baseInstrumentation, InterceptAdModel adModel) {
        this.baseInstrumentation = baseInstrumentation;
        this.adModel = adModel;
    }
}
