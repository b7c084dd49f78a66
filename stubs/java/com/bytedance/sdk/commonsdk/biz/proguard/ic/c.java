// Stand-in for Kongzue DialogV3's OnDialogButtonClickListener, relocated to ic.c.
package com.bytedance.sdk.commonsdk.biz.proguard.ic;

import android.view.View;

import com.kongzue.dialog.util.a_2;

/**
 * A dialog button was clicked. Return true to keep the dialog open, false to let it close.
 */
public interface c {
    boolean a(a_2 dialog, View v);
}
