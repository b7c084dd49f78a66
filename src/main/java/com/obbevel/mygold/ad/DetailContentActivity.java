package com.obbevel.mygold.ad;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The empty page dialog ads are shown over: DialogAdManagerV2 starts it, shows the ad on it once it
 * is on top, and finishes it when the ad task ends.
 */
public class DetailContentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
