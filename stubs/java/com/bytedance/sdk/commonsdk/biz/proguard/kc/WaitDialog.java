// Stand-in for Kongzue DialogV3's WaitDialog/TipDialog (relocated to kc.WaitDialog, once also kc.g): a spinner with a message.
package com.bytedance.sdk.commonsdk.biz.proguard.kc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kongzue.dialog.util.ShowStateDialog;

/**
 * show(..) puts up a waiting spinner (on the next main-loop turn) that the user cannot close; doDismiss() takes it away, also
 * before it came up.
 */
public class WaitDialog extends ShowStateDialog {
    private final Context context;
    private final String message;
    private boolean dismissed;

    private WaitDialog(Context context, String message) {
        this.context = context;
        this.message = message;
        new Handler(Looper.getMainLooper()).post(this::showNow);
    }

    /** show */
    public static WaitDialog show(Context context, String message) {
        return new WaitDialog(context, message);
    }

    /** doDismiss */
    public void doDismiss() {
        dismissed = true;
        dismissDialog();
    }

    private void showNow() {
        Activity host = activityOf(context);
        if (host == null || dismissed) {
            return;
        }
        float density = host.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout layout = new LinearLayout(host);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
        layout.addView(new ProgressBar(host));
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(host);
            text.setText(message);
            text.setTextColor(Color.WHITE);
            layout.addView(text);
        }
        Dialog wait = new Dialog(host);
        wait.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        wait.setContentView(layout);
        wait.setCancelable(false);
        if (wait.getWindow() != null) {
            wait.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        showDialog(wait);
    }
}
