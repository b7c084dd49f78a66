package com.obbevel.mygold.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewClickListener;
import com.bytedance.sdk.commonsdk.biz.proguard.report.PopupReport;
import com.lxj.xpopup.core.FullScreenPopupView;

/**
 * Base of the app's popups that cover the whole window. A subclass handles its views' clicks in
 * onClick (viewClick registers them; no click is handled here) and reports as the page of its own
 * class name.
 */
public abstract class BaseFullScreenPopupView extends FullScreenPopupView implements PopupReport, ViewClickListener {

    public BaseFullScreenPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
    }
}
