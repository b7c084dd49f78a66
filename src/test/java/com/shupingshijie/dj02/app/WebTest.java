package com.shupingshijie.dj02.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.PrivacyUrls;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.obbevel.mygold.HelpActivity;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.PrivacyConfigActivity;
import com.obbevel.mygold.PrivacyWebActivity;
import com.obbevel.mygold.SearchTaskWebActivity;
import com.obbevel.mygold.WebViewFragment;
import com.obbevel.mygold.WebviewActivityPlus;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.AppServerBackend;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** WebViewFragment and its "mygold" JavaScript bridge, and the web screens. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    private static ShadowWebView page(WebViewFragment fragment) {
        return shadowOf((android.webkit.WebView) fragment.webView.getChildAt(0));
    }

    /** Loads the fragment's page again, with the callbacks a device's web view makes. */
    private static void loadAsADeviceDoes(WebViewFragment fragment) {
        page(fragment).performSuccessfulPageLoadClientCallbacks();
        fragment.refresh();
        AppHarness.run(100);
    }

    /** The page follows a link: the web view asks the app's client first, as on a device. */
    private static boolean link(WebViewFragment fragment, String url) {
        android.webkit.WebView view = (android.webkit.WebView) fragment.webView.getChildAt(0);
        android.webkit.WebResourceRequest request = (android.webkit.WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(
                WebTest.class.getClassLoader(), new Class<?>[]{android.webkit.WebResourceRequest.class}, (proxy, m, args) -> android.net.Uri.parse(url));
        boolean handled = page(fragment).getWebViewClient().shouldOverrideUrlLoading(view, request);
        AppHarness.run(100);
        return handled;
    }

    private static <T extends android.app.Activity> ActivityController<T> open(Class<T> type) {
        return Robolectric.buildActivity(type, AppHarness.nextStarted(type.getName(), 10000)).setup();
    }

    @Test
    public void luckyTabPageCallsTheAppThroughItsBridge() throws Exception {
        AppHarness.startServer();
        String url = AppHarness.server.baseUrl() + "pages/lucky";
        AppHarness.server.editConfig(c -> {
            AppServerBackend.Config.ItemV2 lucky = new AppServerBackend.Config.ItemV2("福利", "lucky");
            lucky.url = url;
            c.tabsV2.add(lucky);
        });
        MainActivityV2 main = AppHarness.startAppLoggedIn();
        EventBus.getDefault().post(new GotoPageMessage("lucky"));
        AppHarness.run(500);
        WebViewFragment web = (WebViewFragment) main.getSupportFragmentManager().findFragmentByTag("lucky");
        assertEquals(url, page(web).getLastLoadedUrl());
        loadAsADeviceDoes(web);

        WebViewFragment.JavaScriptInterface bridge = (WebViewFragment.JavaScriptInterface) page(web).getJavascriptInterface("mygold");
        assertEquals(AppServer.getToken(), bridge.getAuthToken());

        bridge.shareWithWechat("邀请码 8866");
        Intent wechat = AppHarness.nextStarted("com.tencent.mm.ui.LauncherUI", 5000);
        assertNotNull(wechat);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 8866", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        bridge.showRewardAd();
        assertEquals("广告播完后发放金币", ShadowToast.getTextOfLatestToast());
        AppHarness.closeAd(AppHarness.nextAd(10000));

        // A file input whose pick is cancelled is answered, so the page's next one opens the picker again.
        Uri[][] files = {{Uri.EMPTY}};
        page(web).getWebChromeClient().onShowFileChooser((android.webkit.WebView) web.webView.getChildAt(0), picked -> files[0] = picked, null);
        assertNotNull(AppHarness.nextStarted(PictureSelectorSupporterActivity.class.getName(), 5000));
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onCancel();
        assertNull(files[0]);

        // A site the page links to gets no token.
        assertTrue(link(web, "https://elsewhere.example/page.html"));
        assertEquals("https://elsewhere.example/page.html", page(web).getLastLoadedUrl());
        assertEquals("", bridge.getAuthToken());
    }

    @Test
    public void aPageTabWithoutAUrlLetsBackLeave() throws Exception {
        AppHarness.startServer();
        AppHarness.server.editConfig(c -> {
            AppServerBackend.Config.ItemV2 lucky = new AppServerBackend.Config.ItemV2("福利", "lucky");
            c.tabsV2.add(lucky);
        });
        MainActivityV2 main = AppHarness.startApp();
        EventBus.getDefault().post(new GotoPageMessage("lucky"));
        AppHarness.run(500);
        // This tab has no page: back still asks to press again to leave.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowToast.showedToast("再按一次退出"));
    }

    @Test
    public void bridgeAsksASignedOutUserToLogIn() throws Exception {
        AppHarness.startServer();
        AppHarness.startApp();
        EventBus.getDefault().post(new GotoPageMessage("web", AppHarness.server.baseUrl() + "pages/task", "任务"));
        WebviewActivityPlus screen = open(WebviewActivityPlus.class).get();
        loadAsADeviceDoes(screen.webFragment);
        WebViewFragment.JavaScriptInterface bridge = (WebViewFragment.JavaScriptInterface) page(screen.webFragment).getJavascriptInterface("mygold");
        assertTrue(com.google.common.base.Strings.isNullOrEmpty(bridge.getAuthToken()));
        // The page's screen asks for the login, with the configured login title.
        AppHarness.waitUntil(() -> {
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                StringBuilder texts = new StringBuilder();
                AppHarness.texts(d.getWindow().getDecorView(), texts);
                if (d.isShowing() && texts.toString().contains("登录后解锁更多剧集")) {
                    return true;
                }
            }
            return false;
        }, 5000);
    }

    @Test
    public void webActionOpensThePageUnderItsTitle() throws Exception {
        AppHarness.startServer();
        AppHarness.startApp();
        String url = AppHarness.server.baseUrl() + "pages/news";
        EventBus.getDefault().post(new GotoPageMessage("web", url, "新闻"));
        ActivityController<WebviewActivityPlus> screen = open(WebviewActivityPlus.class);
        assertEquals("新闻", screen.get().titleText.getText().toString());
        assertEquals(url, page(screen.get().webFragment).getLastLoadedUrl());
        assertNotNull(page(screen.get().webFragment).getJavascriptInterface("mygold"));
        screen.get().findViewById(R.id.back_btn).performClick();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void privacyLinksBeforeConsentOpenAPlainPage() throws Exception {
        AppHarness.startServer();
        Robolectric.buildActivity(com.obbevel.mygold.SplashActivity.class).setup();
        AppHarness.dialogWith(R.id.user_policy_btn, 5000).findViewById(R.id.user_policy_btn).performClick();
        PrivacyWebActivity policy = open(PrivacyWebActivity.class).get();
        assertEquals(PrivacyUrls.userPolicyUrl(), shadowOf(policy.webView).getLastLoadedUrl());
        // No bridge to the app on these pages.
        assertNull(shadowOf(policy.webView).getJavascriptInterface("mygold"));
    }

    @Test
    public void webreadReportsTheReadOnceItsTimeIsReadInFront() throws Exception {
        AppHarness.startServer();
        AppHarness.startApp();
        String url = AppHarness.server.baseUrl() + "pages/article";
        EventBus.getDefault().post(new GotoPageMessage("webread", null,
                "{\"url\":\"" + url + "\",\"note\":\"阅读满3秒得奖励\",\"title\":\"文章\",\"interval\":3}"));
        ActivityController<SearchTaskWebActivity> read = open(SearchTaskWebActivity.class);
        assertEquals(url, shadowOf(read.get().webView).getLastLoadedUrl());
        assertEquals("阅读满3秒得奖励", ((TextView) read.get().findViewById(R.id.tv_note)).getText().toString());
        AppHarness.run(1500);
        // Time away from the page does not count.
        read.pause();
        AppHarness.run(5000);
        assertFalse(read.get().readReported);
        read.resume();
        AppHarness.run(2500);
        assertTrue(read.get().readReported);
        read.pause().stop();
        AppHarness.waitUntil(() -> !AppHarness.reportedEvents("readDone", "webread").isEmpty(), 10000);
    }

    @Test
    public void privacySettingsTurnPersonalAdsOff() throws Exception {
        AppHarness.startServer();
        AppHarness.startApp();
        EventBus.getDefault().post(new GotoPageMessage("setting"));
        HelpActivity help = open(HelpActivity.class).get();
        AppHarness.waitUntil(() -> help.faqAdapter.getData().size() > 1, 10000);
        int row = 0;
        while (!"privacy_config".equals(help.faqAdapter.getData().get(row).action)) {
            row++;
        }
        int at = row;
        help.faqsRecyclerView.scrollToPosition(at);
        AppHarness.waitUntil(() -> help.faqsRecyclerView.findViewHolderForAdapterPosition(at) != null, 5000);
        help.faqsRecyclerView.findViewHolderForAdapterPosition(at).itemView.performClick();
        ActivityController<PrivacyConfigActivity> settings = open(PrivacyConfigActivity.class);
        assertTrue(settings.get().personalAdsSwitch.isChecked());
        settings.get().personalAdsSwitch.performClick();
        assertTrue(MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean(PrivacyConfigActivity.KEY_DISABLE_RECOMMEND, false));
        // Opened again, the switch shows the stored choice.
        assertFalse(Robolectric.buildActivity(PrivacyConfigActivity.class).setup().get().personalAdsSwitch.isChecked());
    }
}
