package com.obbevel.mygold.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.report.PopupReport;
import com.lxj.xpopup.core.AttachPopupView;

/**
 * Base of the app's popups placed next to an anchor view; they report their showing and
 * dismissal as the page of their own class name.
 */
public abstract class BaseAttachPopupView extends AttachPopupView implements PopupReport {

    public BaseAttachPopupView(@NonNull Context context) {
        super(context);
    }
}
