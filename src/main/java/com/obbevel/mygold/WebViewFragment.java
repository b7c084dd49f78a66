/*
 * Hosts a WebView page inside a fragment and, for PDF addresses, downloads the file and shows it
 * in a TbsReaderView instead. loadUrl is the entry point: it either hands the address to the
 * WebView, recording it in history and currentUri, or takes the loadPdf path when the URL contains
 * ".pdf" and the WebView extension is present. The nested WebClient and ChromeClient hold the
 * fragment through a WeakReference and read or write its shared fields (navigatedByUser,
 * currentUri, needClearHistory, hasError, failedUrl, backUrl, loadedUrl, history) through the
 * static accessors. JavaScriptInterface exposes a "mygold" object to page scripts, and the
 * lifecycle callbacks pause, resume and tear down the WebView. onCreateView must bind webView and
 * run initWebView before the first loadUrl.
 */
package com.obbevel.mygold;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.commonsdk.biz.proguard.ch.PictureHelper;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginState;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginSession;
import com.bytedance.sdk.commonsdk.biz.proguard.kc.MessageDialog;
import com.google.common.base.Strings;
import com.orhanobut.logger.Logger;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import org.greenrobot.eventbus.EventBus;
import com.bytedance.sdk.commonsdk.biz.proguard.input.KeyHandler;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DebouncedClickListener;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.FileUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Refreshable;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.StatusBarUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.ad.RewardAd;
import com.obbevel.mygold.ad.RewardAdManager;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.AppServerBackend;
import com.obbevel.mygold.ui.BaseFragment;
import com.obbevel.mygold.utils.MultipleStatusView;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.TbsReaderView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class WebViewFragment extends BaseFragment implements Refreshable, KeyHandler {

    /**
     * Bound in onCreateView and set to null in onDestroy, which is why several callers test it for
     * null before use.
     */
    public WebView webView;

    /**
     * Made visible by WebClient after an in-page link is followed when showBackButton is set; its
     * own click handler hides it again once the WebView has no more back history.
     */
    public View backButton;

    /**
     * Its visibility comes from showProgress in onCreateView; ChromeClient feeds it progress
     * values and sets it to INVISIBLE when progress reaches 100.
     */
    public ProgressBar progressBar;

    /**
     * Address most recently passed to loadUrl; refresh and onHiddenChanged reload it, and the JS
     * bridge compares its host with pageUrl before handing out the token.
     */
    public String url;

    /**
     * Optional; ChromeClient calls it for each received title that passes its filter.
     */
    public TitleListener titleListener;

    /**
     * Optional; ChromeClient calls it on every progress change, including the final 100.
     */
    public ProgressListener progressListener;

    /**
     * When true, WebClient starts WebviewActivityPlus for each followed http(s) link instead of
     * loading the link in this WebView.
     */
    public boolean openInActivity = false;

    public boolean showProgress = true;

    /**
     * Set when WebClient swaps in the offline error page, so further errors while offline show no
     * second dialog; the dialog's retry button clears it.
     */
    public boolean hasError = false;

    /**
     * Cleared by loadUrl when a non-PDF address is handed to the WebView.
     */
    public boolean loadPending = false;

    /**
     * Set from the WebView's URL when progress reaches 100, so it can lag behind a load that is
     * still running.
     */
    public String loadedUrl = "";

    // The page whose main frame last started; the bridge hands the login token only to the host the app opened.
    public volatile String pageUrl;

    /**
     * Optional per-page settings. When present, injOnF, injOnP and injOnT are loaded into the
     * WebView on page finish, progress 100 and title receipt, and screenSensor selects
     * FullscreenChromeClient.
     */
    public AppServerBackend.Config.Item config;

    /**
     * Shows the loading state while a PDF is fetched and becomes the parent of the TbsReaderView.
     */
    public MultipleStatusView statusView;

    /**
     * Holds the history entry goBackInHistory popped; when the WebView next asks to load exactly
     * this URL, shouldOverrideUrlLoading swallows that one request and resets the field.
     */
    public String backUrl;


    /**
     * When true, onPageFinished clears the WebView's back stack after the next load that was not
     * started by a followed link, then resets it.
     */
    public boolean needClearHistory = false;

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    /**
     * Called from onResume and when the fragment is shown again; it sets dark status-bar text and
     * leaves window fullscreen mode.
     */
    public void updateWindowFlags() {
        if (isHidden()) {
            //隐藏不需要刷新 最上层的可见Fragment会处理,只需要处理webView就ok
            return;
        }
        StatusBarUtils.setDarkText(getActivity(), true);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Local copy of the PDF behind url. Its path comes from FileUtils.getDownloadPath, so a file
     * already on disk is reopened without downloading it again.
     */
    public File downloadedFile;

    /**
     * These static accessors let the static nested client classes read and write the fragment's
     * fields through the reference they hold; they add no checks of their own.
     */
    public static void openDocument(WebViewFragment fragment, File file) {
        fragment.openFileWithReader(file);
    }

    public static String getBackUrl(WebViewFragment fragment) {
        return fragment.backUrl;
    }

    public static AppServerBackend.Config.Item getConfig(WebViewFragment fragment) {
        return fragment.config;
    }

    public static boolean isShowBackButton(WebViewFragment fragment) {
        return fragment.showBackButton;
    }

    public static File getDownloadedFile(WebViewFragment fragment) {
        return fragment.downloadedFile;
    }

    public static boolean isOpenInActivity(WebViewFragment fragment) {
        return fragment.openInActivity;
    }

    public static Uri getCurrentUri(WebViewFragment fragment) {
        return fragment.currentUri;
    }

    public static boolean isHasError(WebViewFragment fragment) {
        return fragment.hasError;
    }

    public static boolean isNavigatedByUser(WebViewFragment fragment) {
        return fragment.navigatedByUser;
    }

    public static ProgressListener getProgressListener(WebViewFragment fragment) {
        return fragment.progressListener;
    }

    public static TitleListener getTitleListener(WebViewFragment fragment) {
        return fragment.titleListener;
    }

    public static boolean isShowProgress(WebViewFragment fragment) {
        return fragment.showProgress;
    }

    public static boolean isNeedClearHistory(WebViewFragment fragment) {
        return fragment.needClearHistory;
    }

    public static String getFailedUrl(WebViewFragment fragment) {
        return fragment.failedUrl;
    }

    public static void setBackUrl(WebViewFragment fragment, String backUrl) {
        fragment.backUrl = backUrl;
    }

    public static void setDownloadedFile(WebViewFragment fragment, File file) {
        fragment.downloadedFile = file;
    }

    public static void setLoadedUrl(WebViewFragment fragment, String loadedUrl) {
        fragment.loadedUrl = loadedUrl;
    }

    public static void setCurrentUri(WebViewFragment fragment, Uri currentUri) {
        fragment.currentUri = currentUri;
    }

    public static void setHasError(WebViewFragment fragment, boolean hasError) {
        fragment.hasError = hasError;
    }

    public static void setNavigatedByUser(WebViewFragment fragment, boolean navigatedByUser) {
        fragment.navigatedByUser = navigatedByUser;
    }

    public static void setNeedClearHistory(WebViewFragment fragment, boolean needClearHistory) {
        fragment.needClearHistory = needClearHistory;
    }

    public static void setFailedUrl(WebViewFragment fragment, String failedUrl) {
        fragment.failedUrl = failedUrl;
    }

    /**
     * Shows the loading state, then opens the cached file or downloads it first. Both paths open
     * the reader from a Runnable posted through AppHandler rather than directly inside the
     * download callback.
     */
    public final void loadPdf() {
        statusView.showLoading();
        // With an empty url the method returns early, leaving the loading state on screen and
        // opening nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String path = FileUtils.getDownloadPath(getContext(), url);
        downloadedFile = new File(path);
        if (downloadedFile.exists()) {
            // A file that already exists at the derived path skips the network and is opened
            // straight away.
            com.bytedance.sdk.commonsdk.biz.proguard.handler.AppHandler.get().post(this::openDownloadedFile);
        } else {
            // In FileDownloader, setPath with false treats path as the target file rather than a
            // directory, so the download lands where the exists() check above looks.
            FileDownloader.getImpl().create(url)
                    .setPath(path, false)
                    .setListener(new FileDownloadSampleListener() {
                        @Override
                        public void completed(final com.liulishuo.filedownloader.BaseDownloadTask task) {
                            com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger.info("xxq", "completed: 下载完成");
                            com.bytedance.sdk.commonsdk.biz.proguard.handler.AppHandler.get().post(new Runnable() {
                                @Override
                                public void run() {
                                    // downloadedFile is rebuilt from the task's final path before
                                    // the reader opens it.
                                    downloadedFile = new File(task.getPath());
                                    openDocument(WebViewFragment.this, downloadedFile);
                                }
                            });
                        }

                        @Override
                        public void error(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable e) {
                            // Failures are only logged; statusView stays in its loading state and
                            // the reader is not opened.
                            super.error(task, e);
                            com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger.info("xxq", "error: e = " + e.toString());
                        }

                        @Override
                        public void progress(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger.info("xxq", "progress: soFarBytes = " + soFarBytes + " totalBytes = " + totalBytes);
                        }
                    }).start();
        }

    }

    /**
     * Created lazily on the first openFileWithReader call and stopped in onDestroy.
     */
    public TbsReaderView readerView;

    /**
     * Needs the fragment's view, so it only works between onCreateView and onDestroyView.
     */
    public void hideHeaderViews() {
        View view = getView();
        view.findViewById(R.id.statusBar).setVisibility(View.GONE);
        view.findViewById(R.id.foot).setVisibility(View.GONE);
    }

    /**
     * Stops loading and detaches both clients before dropping the WebView reference, so no further
     * page callbacks reach this fragment. It then stops the reader and deletes the picture
     * library's cache files; super.onDestroy runs last.
     */
    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView = null;
        }
        if (readerView != null) {
            readerView.onStop();
        }
        PictureFileUtils.deleteAllCacheDirFile(getContext());
        super.onDestroy();
    }

    /**
     * Returns loadedUrl, the address seen at progress 100, not the one currently loading.
     */
    public String getCurrentUrl() {
        return loadedUrl;
    }

    public static final class JavaScriptInterface {
        /**
         * A weak reference keeps the page's bridge object from holding a destroyed fragment alive;
         * the methods that use it return early once it has been cleared.
         */
        WeakReference<WebViewFragment> owner;

        public JavaScriptInterface(WebViewFragment fragment) {
            owner = new WeakReference<>(fragment);
        }

        @JavascriptInterface
        public String getAuthToken() {
            WebViewFragment fragment = owner.get();

            if (fragment == null) {
                return "";
            }
            // A null pageUrl parses to a URI without a host, so no token is handed out before any
            // page has started.
            String pageHost = Uri.parse(Strings.nullToEmpty(fragment.pageUrl)).getHost();
            if (pageHost == null || !pageHost.equals(Uri.parse(Strings.nullToEmpty(fragment.url)).getHost())) {
                return "";
            }
            if (!AppServer.hasBaseLogged()) {
                EventBus.getDefault().post(new LoginState());
            }
            return AppServer.getToken();
        }

        @JavascriptInterface
        public void requireAuth() {
            EventBus.getDefault().post(new LoginState());
        }

        @JavascriptInterface
        public void shareWithWechat(String text) {
            WebViewFragment fragment = owner.get();
            if (fragment == null) {
                return;
            }
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    fragment.shareToWechat(text);
                });
            }
        }

        @JavascriptInterface
        public void showRewardAd() {
            WebViewFragment fragment = owner.get();
            if (fragment == null) {
                return;
            }
            fragment.getActivity().runOnUiThread(() -> {
                if (fragment.getActivity().isFinishing()) {
                    return;
                }
                fragment.reportState("showRewardAd", "", null);
                ToastUtils.showToastWithDuration(fragment.getActivity(), "广告播完后发放金币", 0);
                String adId = "YOUR_REWARD_AD_PLACEMENT_ID";
                RewardAdManager.showRewardAd(fragment.getActivity(), adId, new RewardAd.AdListener() {
                    @Override
                    public void onComplete(boolean reward) {

                    }

                    @Override
                    public void onShown() {

                    }

                    @Override
                    public void onShowError(String message) {

                    }
                });
            });
        }
    }

    /**
     * Handles navigation for the fragment. It is static and holds the fragment weakly so the
     * WebView does not pin the fragment in memory.
     */
    public static class WebClient extends WebViewClient {

        public WeakReference<WebViewFragment> fragmentRef;
        /**
         * URL of the previous link followed inside this WebView; it is sent as the Referer header
         * on the next one.
         */
        public String lastReferer;

        public WebClient(WebViewFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            return null;
        }

        @TargetApi(21)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
            return shouldInterceptRequest(webView, request.getUrl().toString());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            WebViewFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            if (getConfig(fragment) != null && !Strings.isNullOrEmpty(getConfig(fragment).injOnF)) {
                String script = getConfig(fragment).injOnF;
                view.loadUrl(script);
                fragment.history.offerFirst(script);
            }
            fragment.reportState("webview", "pagefinish",
                    com.google.common.collect.ImmutableMap.of("url", Strings.nullToEmpty(url)));
            Logger.i("Webview onPageFinished %s", url);
            if (!isNavigatedByUser(fragment) && isNeedClearHistory(fragment)) {
                setNeedClearHistory(fragment, false);
                view.clearHistory();
            }
            setNavigatedByUser(fragment, false);
            super.onPageFinished(view, url);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            WebViewFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.pageUrl = url;
            fragment.reportState("webview", "pagestart",
                    com.google.common.collect.ImmutableMap.of("url", Strings.nullToEmpty(url)));

            // the pending navigation has started, so it is cleared
            if (getCurrentUri(fragment) != null && url != null) {
                Uri uri = Uri.parse(url);
                if (Strings.nullToEmpty(uri.getPath()).equals(getCurrentUri(fragment).getPath())
                        && Strings.nullToEmpty(uri.getHost()).equals((getCurrentUri(fragment).getHost()))) {
                    setNavigatedByUser(fragment, false);
                    setCurrentUri(fragment, null);
                }
            } else {
                setNavigatedByUser(fragment, false);
                setCurrentUri(fragment, null);
            }
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            WebViewFragment fragment = this.fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.reportState("webview", "error",
                    com.google.common.collect.ImmutableMap.of("message",
                            error == null ? "" : error.getDescription().toString()));
            if (!fragment.isNetworkAvailable() && !isHasError(fragment)) {
                if (view != null) {
                    if (view.getUrl() != null) {
                        // The local error page itself is never remembered as failedUrl, so retry
                        // goes back to the real page.
                        if (!view.getUrl().equals("file:///android_asset/htmls/net_error.html")) {
                            setFailedUrl(fragment, view.getUrl());
                        }
                    }
                }
                view.loadUrl("file:///android_asset/htmls/net_error.html");
                this.fragmentRef.get().history.offerFirst("file:///android_asset/htmls/net_error.html");
                // Marking hasError here keeps the errors that follow in the same offline spell
                // from stacking dialogs.
                setHasError(fragment, true);
                MessageDialog.show((AppCompatActivity) fragment.getActivity(), "网络异常", "断网了，请检查网络是否正常", "重试")
                        .setOkButton(new com.bytedance.sdk.commonsdk.biz.proguard.ic.OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(com.kongzue.dialog.util.ShowStateDialog baseDialog, View v) {
                        // Retry clears the error flag and reloads the remembered URL through the
                        // fragment's loadUrl.
                        setHasError(fragment, false);
                        fragment.loadUrl(getFailedUrl(fragment));
                        fragment.history.offerFirst(getFailedUrl(fragment));
                        //不拦截
                        return false;
                    }
                });
            }
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // pages with an invalid certificate are not loaded
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            WebViewFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return false;
            }
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            if (url.contains("profile_edit/undefined/")) {
                return true;
            }
            // Example: goBackInHistory pops P into backUrl; if the WebView then asks to load P,
            // the request is swallowed and backUrl becomes empty, so a later click on P loads
            // normally.
            if (TextUtils.equals(getBackUrl(fragment), url)) {
                //点击返回的时候不做点击操作了
                com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger.info("xxq", "shouldOverrideUrlLoading:刚点返回键  url = " + url);
                setBackUrl(fragment, "");
                return true;
            }
            Logger.i("shouldOverrideUrlLoading %s ", url);
            if (!url.startsWith("http://") && !url.startsWith("https://")) {

                Intent intent;
                try {
                    if (url.startsWith("android-app://")) {
                        intent = Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME);
                    } else {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    }
                } catch (URISyntaxException e) {
                    Logger.w("Bad URI " + url + ": " + e.getMessage());
                    // An unparsable URI returns false, so the WebView attempts it itself.
                    return false;
                }
                // A page may open only what a browser could: no component or selector of its choosing.
                intent.setComponent(null);
                intent.setSelector(null);
                // When no activity resolves the intent, returning false hands the URL back to the
                // WebView.
                if (fragment.getActivity().getPackageManager().resolveActivity(intent, 0) == null) {
                    return false;
                }
                // BROWSABLE limits the match to activities that accept links from a browser.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                if (!url.startsWith("android-app://")) {
                    intent.setComponent(null);
                }
                try {
                    // startActivityIfNeeded with request code -1 returns true only when a new
                    // activity was started; false, or either caught exception, falls through to
                    // return false.
                    if (fragment.getActivity().startActivityIfNeeded(intent, -1)) {
                        Logger.d("sucess use the intent ");
                        return true;
                    }
                } catch (ActivityNotFoundException e) {
                    Logger.d("error message is --> " + e.getMessage());
                } catch (SecurityException e2) {
                    e2.printStackTrace();
                }
                return false;
            }
            // Marks the load as link-driven, so onPageFinished will not clear history for it and
            // onPageStarted can later reset the flag.
            setNavigatedByUser(fragment, true);


            if (isOpenInActivity(fragment)) {
                Intent intent = new Intent(fragment.getActivity(), WebviewActivityPlus.class);
                intent.putExtra("url", url);
                fragment.getActivity().startActivity(intent);
            } else {
                Map<String, String> extraHeaders = new HashMap<>();
                // The first followed link has no previous referer and loads without extra headers;
                // each branch also pushes the URL onto history.
                if (!Strings.isNullOrEmpty(lastReferer)) {
                    extraHeaders.put("Referer", lastReferer);
                    view.loadUrl(url, extraHeaders);
                    fragmentRef.get().history.offerFirst(url);
                } else {
                    view.loadUrl(url);
                    fragmentRef.get().history.offerFirst(url);
                }
                // Updated after every in-WebView link so the next link carries this one as its
                // Referer.
                lastReferer = url;
                if (isShowBackButton(fragment)) {
                    fragment.backButton.setVisibility(View.VISIBLE);
                }
            }
            return true;
        }
    }

    /**
     * Last URL that failed while offline; the dialog's retry reloads it.
     */
    public String failedUrl;
    /**
     * URI given to the latest loadUrl; onPageStarted clears it once a page with the same host and
     * path starts.
     */
    public Uri currentUri = null;
    /**
     * True from a followed link until onPageStarted or onPageFinished resets it.
     */
    public boolean navigatedByUser = false;
    /**
     * True from the single-argument constructor; the two-argument one can override it.
     */
    public boolean showBackButton = false;
    /**
     * Most-recent-first list pushed on every load this class issues, including the injected config
     * strings and the error page; goBackInHistory takes from its head.
     */
    public LinkedList<String> history = new LinkedList<>();

    public void goBackInHistory() {
        // Pops the newest entry into backUrl and then goes back; with empty history the WebView
        // still goes back and backUrl keeps its old value.
        if (history != null && !history.isEmpty()) {
            backUrl = history.poll();
        }
        webView.goBack();
    }

    /**
     * Relays page progress, titles, console output and file selection to the fragment, which it
     * also holds weakly.
     */
    public static class ChromeClient extends WebChromeClient {
        public WeakReference<WebViewFragment> fragmentRef;

        public ChromeClient(WebViewFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Console messages are logged and then passed to the default handling.
            Logger.i("Webview onConsoleMessage %s", consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            WebViewFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            if (fragment.progressBar != null && isShowProgress(fragment)) {
                fragment.progressBar.setProgress(newProgress);
                if (fragment.progressBar.getVisibility() != View.VISIBLE) {
                    fragment.progressBar.setVisibility(View.VISIBLE);
                }
            }
            if (newProgress == 100) {
                setLoadedUrl(fragment, view.getUrl());
                if (fragment.progressBar != null) {
                    fragment.progressBar.setVisibility(View.INVISIBLE);
                }
                if (getConfig(fragment) != null && !Strings.isNullOrEmpty(getConfig(fragment).injOnP)) {
                    String script = getConfig(fragment).injOnP;
                    view.loadUrl(script);
                    fragment.history.offerFirst(getConfig(fragment).injOnT);
                }

                Logger.i("Webview onProgressChanged100 %s,%d", view.getUrl(), newProgress);
                fragment.reportState("webview", "onProgressChanged100",
                        com.google.common.collect.ImmutableMap.of("url", Strings.nullToEmpty(view.getUrl())));
            }
            if (getProgressListener(fragment) != null) {
                getProgressListener(fragment).onProgress(newProgress);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            WebViewFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return false;
            }
            PictureHelper.pickMedia(fragment.getContext(), false, true, false, false, 0, new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    ArrayList<Uri> uris = new ArrayList<>();
                    for (LocalMedia media : result) {
                        // Each picked item yields exactly one file URI, preferring the compressed
                        // path, then the cropped path, then the original.
                        if (media.isCompressed()) {
                            uris.add(Uri.parse("file://" + media.getCompressPath()));
                        } else if (media.isCut()) {
                            uris.add(Uri.parse("file://" + media.getCutPath()));
                        } else {
                            uris.add(Uri.parse("file://" + media.getPath()));
                        }
                    }
                    // An empty result returns an empty array, while a cancel returns null.
                    Uri[] uriArray = new Uri[0];
                    if (result.size() != 0) {
                        uriArray = new Uri[result.size()];
                        uris.toArray(uriArray);
                    }
                    filePathCallback.onReceiveValue(uriArray);
                }

                @Override
                public void onCancel() {
                    filePathCallback.onReceiveValue(null);
                }
            });
            return true;
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {

            WebViewFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // A title exactly equal to the seven-dot literal is dropped entirely, with no report,
            // script or listener call.
            if (Strings.nullToEmpty(title).equals(".......")) {
                return;
            }
            fragment.reportState("webview", "onReceivedTitle",
                    com.google.common.collect.ImmutableMap.of("title", Strings.nullToEmpty(title)));
            Logger.i("onReceivedTitle %s ", title);

            if (getConfig(fragment) != null && !Strings.isNullOrEmpty(getConfig(fragment).injOnT)) {
                String script = getConfig(fragment).injOnT;
                webView.loadUrl(script);
                fragment.history.offerFirst(getConfig(fragment).injOnT);
            }
            if (getTitleListener(fragment) != null) {
                getTitleListener(fragment).onTitleReceived(title);
            }
        }
    }

    /**
     * Chosen in initWebView when config.screenSensor is set. It shows a page's custom view (such
     * as fullscreen video) over the activity's decor view, and customView is non-null while that
     * view is shown.
     */
    public static class FullscreenChromeClient extends ChromeClient {
        public int previousUiVisibility;
        public View customView;
        public int previousOrientation;
        public IX5WebChromeClient.CustomViewCallback callback;


        public FullscreenChromeClient(WebViewFragment fragment) {
            super(fragment);
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // Handling this event. Showing the requested view in fullscreen mode.
            WebViewFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            if (customView != null) {
                // Fullscreen mode has already been enabled.
                // Calling "onCustomViewHidden" here is necessary, to release the former
                // view's Java reference and prevent memory leaks.
                onHideCustomView();
                return;
            }


            // We need to keep a Java reference to the newly created custom view,
            // to prevent being deleted by the garbage collector.
            customView = view;
            // getContext() is cast to Activity, so this client needs a fragment attached to an
            // activity.
            Activity activity = (Activity) fragment.getContext();
            previousUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
            previousOrientation = activity.getRequestedOrientation();
            this.callback = callback;

            FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
            decor.addView(customView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            ));

            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                            View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                            View.SYSTEM_UI_FLAG_IMMERSIVE
            );

            activity.findViewById(com.shupingshijie.dj02.R.id.content).setVisibility(View.INVISIBLE);

            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        @Override
        public void onHideCustomView() {
            WebViewFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            Activity activity = (Activity) fragment.getContext();
            FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
            decor.removeView(customView);
            customView = null;
            activity.getWindow().getDecorView().setSystemUiVisibility(previousUiVisibility);
            activity.setRequestedOrientation(previousOrientation);
            callback.onCustomViewHidden();
            callback = null;
            activity.findViewById(com.shupingshijie.dj02.R.id.content).setVisibility(View.VISIBLE);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @SuppressLint("ValidFragment")
    public WebViewFragment(String url) {
        this.url = url;
        this.showBackButton = true;
    }

    @SuppressLint("ValidFragment")
    public WebViewFragment(String url, boolean showBackButton) {
        this(url);
        this.showBackButton = showBackButton;
    }

    public WebViewFragment() {
    }

    /**
     * Applies the WebView settings and registers the JS bridge, download listener and both
     * clients. It reports whether the WebView extension is present, which also decides whether
     * loadUrl can use the PDF reader path.
     */
    public final void initWebView() {
        Logger.d("initWebView");
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        if (webView.getX5WebViewExtension() != null) {
            reportState("x5enable", "initWebView", null);
        } else {
            reportState("x5disable", "initWebView", null);
        }
        WebSettings webSettings = webView.getSettings();

        webSettings.setMixedContentMode(0);

        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);

        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(true); //将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        webSettings.setJavaScriptEnabled(true);

        webSettings.setAllowFileAccess(true);//设置可以访问文件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//支持内容重新布局

        webSettings.setSupportZoom(false);//支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        webSettings.setSupportMultipleWindows(true);//同意webview多窗口
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);

        // 开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);

        // 开启 Geolocation 功能
        webSettings.setGeolocationEnabled(true);

        // 开启 AppCache 功能
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);

        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // Cache, database and geolocation storage live in private app directories from getDir with
        // mode 0.
        webSettings.setAppCachePath(getContext().getDir("appcache", 0).getPath());
        webSettings.setDatabasePath(getContext().getDir("databases", 0).getPath());
        webSettings.setGeolocationDatabasePath(getContext().getDir("geolocation", 0).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        webView.addJavascriptInterface(new JavaScriptInterface(this), "mygold");
        // Downloads are not handled in-app; the URL is handed to whichever activity views it.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimeType,
                                        long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(downloadUrl));
                getActivity().startActivity(intent);
            }
        });

        // Extend WebClient
        webView.setWebViewClient(new WebClient(this));

        // A null config falls back to the plain ChromeClient, as does screenSensor being false.
        if (config != null) {
            if (config.screenSensor) {
                webView.setWebChromeClient(new FullscreenChromeClient(this));
            } else {
                webView.setWebChromeClient(new ChromeClient(this));
            }
        } else {
            webView.setWebChromeClient(new ChromeClient(this));
        }


        // createInstance must come before getInstance, which is why the two calls are in this
        // order.
        CookieSyncManager.createInstance(getActivity());
        CookieSyncManager.getInstance().sync();
    }

    /**
     * True only when an active network exists and reports itself connected; onReceivedError uses
     * it to decide on the offline page.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    public final void openDownloadedFile() {
        openFileWithReader(downloadedFile);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds the views, wires the back button and progress visibility, then runs initWebView
        // before loading url so clients and bridge are attached before the first page.
        View view = inflater.inflate(R.layout.fragment_x5_web, container, false);
        webView = (WebView) view.findViewById(R.id.webView);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        backButton = view.findViewById(R.id.back);
        statusView = view.findViewById(R.id.fl_content);
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View clickedView) {
                com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger.info("xxq", "backButton: 最新加载的 = " + history.getFirst());
                // Goes back first and then checks canGoBack, so the button hides as soon as the
                // step leaves no earlier page.
                webView.goBack();
                if (!webView.canGoBack()) {
                    backButton.setVisibility(View.GONE);
                }
            }
        });
        if (showProgress) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        initWebView();
        if (!Strings.isNullOrEmpty(url)) {
            loadUrl(url);
        }
        return view;
    }

    public void loadUrl(String url) {
        // A null url or an already destroyed WebView makes this a no-op. The PDF branch matches
        // ".pdf" anywhere in the string and does not touch currentUri, history or loadPending.
        if (webView != null && url != null) {
            this.url = url;
            if (url.contains(".pdf") && webView.getX5WebViewExtension() != null) {
                statusView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                loadPdf();
            } else {
                loadPending = false;
                reportState("webview", "loadUrl",
                        com.google.common.collect.ImmutableMap.of("url", Strings.nullToEmpty(url)));
                // currentUri lets onPageStarted recognise when this load actually starts, past any
                // intermediate pages.
                currentUri = Uri.parse(url);
                webView.loadUrl(url);
                history.offerFirst(url);
            }
        }
    }

    public void setTitleListener(TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }



    public interface TitleListener {
        void onTitleReceived(String title);
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }

    @Override
    public void refresh() {
        loadUrl(url);

    }


    @Override
    public void onStop() {
        if (webView != null) {
            webView.onPause();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (webView != null) {
            if (hidden) {
                webView.onPause();
            } else {
                webView.onResume();
                webView.loadUrl(url);
                history.offerFirst(url);
                updateWindowFlags();
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        // A hidden fragment is not resumed here; onHiddenChanged resumes it when it is shown.
        if (webView != null && !isHidden()) {
            webView.onResume();
        }
        super.onResume();
        updateWindowFlags();
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    public void shareToWechat(String wechat) {
        // Posts a GotoPageMessage tagged "share_wx" with the page's text for an EventBus
        // subscriber to handle.
        EventBus.getDefault().post(new GotoPageMessage("share_wx", wechat));
    }

    public final void openFileWithReader(File file) {
        // Creates the reader once and adds it full size into statusView. preOpen("pdf", false)
        // decides whether openFile runs; statusView shows its content in either case.
        if (readerView == null) {
            readerView = new TbsReaderView(getContext(), new TbsReaderView.ReaderCallback() {
                @Override
                public void onCallBackAction(Integer actionType, Object args, Object result) {

                }
            });
            this.statusView.addView(readerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        Bundle bundle = new Bundle();
        bundle.putString("filePath", file.getPath());
        bundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
        final boolean check = readerView.preOpen("pdf", false);
        if (check) {
            readerView.openFile(bundle);
        }
        statusView.showContent();
    }

    @Override
    public void onLogin(LoginSession session) {
        if (webView != null && isVisible()) {
            refresh();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger.info("xxq", "onKeyDown: 最新加载的 = " + history.peekFirst());
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return false;
    }

}
