/*
 * Hosts the chat room fragment declared in the layout and sets it up with a back button, a footer
 * and a close callback. It then hands the fragment the room values from the launching intent. The
 * fragment's close callback finishes this activity.
 */
package com.obbevel.mygold.chat;

import android.os.Bundle;

import com.bytedance.sdk.commonsdk.biz.proguard.tg.ActivityHelper;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.ui.BaseFragment;

public class ChatRoomActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        initEnabled = true;
        if (savedInstanceState != null) {
            // Discard any saved state before the activity is rebuilt
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room);
        ActivityHelper.setup(this);

        // Despite the names, roomId holds the "type" extra and roomId2 holds the "id" extra;
        // either is null when the intent lacks that extra.
        String roomId = getIntent().getStringExtra("type");
        String roomId2 = getIntent().getStringExtra("id");

        // The layout must already contain a ChatRoomFragment once setContentView returns; if the
        // container holds none, the cast or the calls after it fail.
        ChatRoomFragment fragment = (ChatRoomFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        fragment.setBackButtonVisible(true);
        fragment.setFooterVisible(true);
        fragment.setCloseListener(f -> closeActivity(f));
        // Called last, after the visibility flags and close listener are in place, with an empty
        // string as the third value.
        fragment.onStateChange(roomId, roomId2, "");
    }

    public final void closeActivity(BaseFragment f) {
        finish();
    }
}
