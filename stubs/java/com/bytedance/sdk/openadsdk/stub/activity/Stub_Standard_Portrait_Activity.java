// Stand-in for the Pangle/CSJ portrait ad activity (com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity): a plain "Ad" view with a close control.
package com.bytedance.sdk.openadsdk.stub.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The video ad that started this activity follows it: shown on resume, clicked when its view is
 * tapped, closed when it is destroyed.
 */
public class Stub_Standard_Portrait_Activity extends Activity {
    private TextView ad;

    /** The ad that is shown here hears the taps on its view. */
    public void setOnAdClickListener(View.OnClickListener listener) {
        ad.setOnClickListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);

        ad = new TextView(this);
        ad.setText("Ad");
        ad.setTextSize(32f);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.DKGRAY);
        ad.setGravity(Gravity.CENTER);
        root.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Top left: the app puts its own close overlay in the top right corner.
        TextView close = new TextView(this);
        close.setText("Close");
        close.setTextSize(18f);
        close.setTextColor(Color.WHITE);
        close.setPadding(32, 32, 32, 32);
        close.setOnClickListener(v -> finish());
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        setContentView(root);
    }
}
