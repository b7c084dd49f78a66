package com.obbevel.mygold.chat;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.shupingshijie.dj02.R;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.TTVideoFragment;

/**
 * The video feed as a page of its own (the "ttvideo" action when no tab shows videos).
 */
public class TTVideoActivity extends BaseActivity {
    public TTVideoFragment videoFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.container);
        setContentView(container);
        videoFragment = new TTVideoFragment();
        addOrShowFragment(videoFragment, R.id.container);
    }

    @Override
    public void onResume() {
        super.onResume();
        videoFragment.onTabSelected();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoFragment.onTabUnselected();
    }
}
