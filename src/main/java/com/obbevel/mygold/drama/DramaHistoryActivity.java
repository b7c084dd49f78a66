package com.obbevel.mygold.drama;

import android.os.Bundle;

import com.shupingshijie.dj02.R;
import com.obbevel.mygold.BaseActivity;

/**
 * The watch history as a page of its own (the "historyDrama" action when no tab shows it).
 */
public class DramaHistoryActivity extends BaseActivity {
    public DramaHistoryFragment historyFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drama_history);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        historyFragment = new DramaHistoryFragment();
        addOrShowFragment(historyFragment, R.id.container);
    }
}
