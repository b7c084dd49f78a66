package com.obbevel.mygold.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.unlock.UnlockDialogCallback;
import com.obbevel.mygold.service.ReadTimerBackend;

/**
 * The unlock dialog of style 1 (TryUnlockDramaRes.style). It asks for the unlock as the style-0
 * DramaUnlockView does: the server's texts and icon, the confirm button with its countdown, and
 * the close buttons.
 */
public class DramaUnlockView2 extends DramaUnlockView {

    public DramaUnlockView2(@NonNull Context context, String title, String imageUrl,
            ReadTimerBackend.TryUnlockDramaRes unlockRes, UnlockDialogCallback listener) {
        super(context, title, imageUrl, unlockRes, listener);
    }
}
