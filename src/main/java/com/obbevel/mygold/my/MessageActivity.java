package com.obbevel.mygold.my;

import android.os.Bundle;

import com.obbevel.mygold.BaseActivity;
import com.shupingshijie.dj02.R;

/**
 * The user's messages (MessageFragment) as a page of its own.
 */
public class MessageActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        initEnabled = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
    }
}
