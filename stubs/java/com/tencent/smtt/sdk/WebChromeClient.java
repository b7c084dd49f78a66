// Stand-in for Tencent X5's com.tencent.smtt.sdk.WebChromeClient: page UI events of a WebView, with default answers.
package com.tencent.smtt.sdk;

import android.net.Uri;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

/**
 * Override the events needed. By default nothing is done with them.
 */
public class WebChromeClient {

    /** What a page's file input asks for. */
    public static class FileChooserParams {
    }

    /** True when the message was handled. */
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    /** True when the app will answer filePathCallback (with null to cancel). */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }
}
