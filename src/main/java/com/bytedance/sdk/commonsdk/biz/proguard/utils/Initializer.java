package com.bytedance.sdk.commonsdk.biz.proguard.utils;

import android.app.Application;

import com.bytedance.sdk.commonsdk.biz.proguard.vf.SoundEffects;

/**
 * Prepares, once per process, the helpers the main screen needs after start-up: the sound effects
 * player.
 */
public final class Initializer {
    private static final Initializer INSTANCE = new Initializer();

    private boolean inited;

    private Initializer() {
    }

    public static Initializer getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        if (inited) {
            return;
        }
        inited = true;
        SoundEffects.init(application);
    }
}
