package com.obbevel.mygold.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewClickListener;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Base of the app's popups centred on the screen. A subclass handles its views' clicks in
 * onClick (viewClick registers them) and gets onStart() each time it is about to show, after its
 * view was created: the place to register for events, undone in onDestroy().
 */
public abstract class BaseCenterPopupView extends CenterPopupView implements ViewClickListener {

    public BaseCenterPopupView(@NonNull Context context) {
        super(context);
    }

    public void onStart() {
    }

    @Override
    protected void onShow() {
        onStart();
        super.onShow();
    }
}
