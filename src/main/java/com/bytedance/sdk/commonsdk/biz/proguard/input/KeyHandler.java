package com.bytedance.sdk.commonsdk.biz.proguard.input;

import android.view.KeyEvent;

/**
 * A fragment that wants the activity's key presses first; true means the key was used.
 */
public interface KeyHandler {
    boolean onKeyDown(int keyCode, KeyEvent event);
}
