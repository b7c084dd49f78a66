/*
 * Shows the chat profile screen and makes its close control visible; tapping that control finishes
 * the activity.
 */
package com.obbevel.mygold.chat;

import android.os.Bundle;
import android.view.View;

import com.bytedance.sdk.commonsdk.biz.proguard.tg.ActivityHelper;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.BaseActivity;

public class ChatProfileActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so any use of this flag inside the base class's onCreate
        // already sees true.
        initEnabled = true;
        if (savedInstanceState != null) {
            // Discard any saved state before the activity is rebuilt
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_profile);
        ActivityHelper.setup(this);
        findViewById(R.id.close).setVisibility(View.VISIBLE);
        findViewById(R.id.close).setOnClickListener(v -> closeProfile(v));
    }

    /**
     * The clicked view is ignored, and finishing removes this screen from the back stack.
     */
    private void closeProfile(View view) {
        finish();
    }
}
