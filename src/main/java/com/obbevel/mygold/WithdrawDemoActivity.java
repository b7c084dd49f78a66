package com.obbevel.mygold;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.service.AppServer;
import com.shupingshijie.dj02.R;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The "demo" action's screen: how withdrawing works. It shows the explain page of the config
 * (explain_url), as the withdraw screens' help does, or, without one, the withdrawal notes
 * (moreNote) of geWithdrawInfo.
 */
public class WithdrawDemoActivity extends BaseActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_page_title)).setText("提现说明");
        webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        String explainUrl = AppServer.getConfig(this).explain_url;
        if (!TextUtils.isEmpty(explainUrl)) {
            webView.loadUrl(explainUrl);
        } else {
            loadWithdrawNote();
        }
    }

    private void loadWithdrawNote() {
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).geWithdrawInfo().enqueue(new ActivityRequestCallback<ChatsServiceBackend.GetMoneyInfoRes>(this) {
            @Override
            public void onRequestFailure(Call<ChatsServiceBackend.GetMoneyInfoRes> call, Throwable t) {
                ToastUtils.showToast(WithdrawDemoActivity.this, "网络异常，请稍后再试");
            }

            @Override
            public void onRequestResponse(Call<ChatsServiceBackend.GetMoneyInfoRes> call, Response<ChatsServiceBackend.GetMoneyInfoRes> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    ToastUtils.showToast(WithdrawDemoActivity.this, "网络异常，请稍后再试");
                    return;
                }
                String note = TextUtils.isEmpty(response.body().moreNote) ? response.body().note : response.body().moreNote;
                webView.loadDataWithBaseURL(null, note == null ? "" : note, "text/html", "utf-8", null);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
