package com.obbevel.mygold;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewUtils;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.shupingshijie.dj02.R;

/**
 * A web page in the app's own web view: WebViewFragment (the X5 web view with the app's "mygold"
 * JavaScript bridge) loads the "url" extra under a title bar. The "title" extra is the title; without
 * one the page's own title is shown. Back goes back in the page's history first.
 */
public class WebviewActivityPlus extends BaseActivity {
    public WebViewFragment webFragment;
    public TextView titleText;
    public String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_plus);
        ViewUtils.addStatusBarPadding(findViewById(R.id.title_bar));
        titleText = findViewById(R.id.title_text);
        findViewById(R.id.back_btn).setOnClickListener(v -> onBackPressed());

        url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        report("open", "web", ImmutableMap.of("url", Strings.nullToEmpty(url)));

        webFragment = new WebViewFragment(url, false);
        if (TextUtils.isEmpty(title)) {
            webFragment.setTitleListener(pageTitle -> titleText.setText(pageTitle));
        } else {
            titleText.setText(title);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.web_container, webFragment).commitNow();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The fragment's own status bar and bottom-tab spaces are for the main tabs, not here. Its
        // views exist once this activity has started.
        webFragment.hideHeaderViews();
    }

    @Override
    public void onBackPressed() {
        if (webFragment != null && webFragment.webView != null && webFragment.canGoBack()) {
            webFragment.webView.goBack();
            return;
        }
        super.onBackPressed();
    }
}
