package com.obbevel.mygold;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.collect.MapUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.text.StringUtils;
import com.shupingshijie.dj02.R;

/**
 * The "webread" action's screen (MainActivityV2.WebReadConfig in the extras): the page at url with
 * its title and the task's note. Reading counts only while the screen is in front; once interval
 * seconds are read, the read is reported once.
 */
public class SearchTaskWebActivity extends BaseActivity {
    public WebView webView;
    public String url;
    public int interval;
    public int readSeconds;
    public boolean readReported;
    public Handler readHandler = new Handler(Looper.getMainLooper());
    public final Runnable readTick = new Runnable() {
        @Override
        public void run() {
            readSeconds++;
            if (readSeconds >= interval) {
                onReadDone();
            } else {
                readHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        url = getIntent().getStringExtra("url");
        interval = getIntent().getIntExtra("interval", 0);
        String title = getIntent().getStringExtra("title");
        String note = getIntent().getStringExtra("note");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_page_title)).setText(StringUtils.nullToEmpty(title));
        if (!TextUtils.isEmpty(note)) {
            TextView noteView = findViewById(R.id.tv_note);
            noteView.setVisibility(View.VISIBLE);
            noteView.setText(Html.fromHtml(note));
        }
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this page, so the reading time keeps counting.
        webView.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!readReported) {
            readHandler.postDelayed(readTick, 1000);
        }
    }

    @Override
    public void onPause() {
        readHandler.removeCallbacks(readTick);
        super.onPause();
    }

    public final void onReadDone() {
        if (readReported) {
            return;
        }
        readReported = true;
        report("readDone", "webread", MapUtils.of("url", StringUtils.nullToEmpty(url), "interval", "" + interval));
    }

    @Override
    public void onDestroy() {
        readHandler.removeCallbacks(readTick);
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
