package com.obbevel.mygold;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewUtils;
import com.shupingshijie.dj02.R;

/**
 * A plain page (policies, rules, notices) in the system web view, with no bridge to the app: loads
 * the "url" extra under a title bar. The "title" extra is the title; without one the page's own title
 * is shown. It is opened from the privacy dialog before the user has agreed, so it is a plain
 * activity that reports nothing. Back goes back in the page's history first.
 */
public class PrivacyWebActivity extends AppCompatActivity {
    public WebView webView;
    public TextView titleText;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_web);
        ViewUtils.addStatusBarPadding(findViewById(R.id.title_bar));
        titleText = findViewById(R.id.title_text);
        findViewById(R.id.back_btn).setOnClickListener(v -> onBackPressed());

        String title = getIntent().getStringExtra("title");
        final boolean fixedTitle = !TextUtils.isEmpty(title);
        if (fixedTitle) {
            titleText.setText(title);
        }

        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Links of the page stay in this view; other schemes are not opened.
                String scheme = request.getUrl().getScheme();
                return !"http".equals(scheme) && !"https".equals(scheme);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (!fixedTitle) {
                    titleText.setText(pageTitle);
                }
            }
        });

        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
