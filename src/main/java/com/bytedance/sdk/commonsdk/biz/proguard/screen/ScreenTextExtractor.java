package com.bytedance.sdk.commonsdk.biz.proguard.screen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.actions.ResultCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.handler.AppHandler;

import org.json.JSONException;
import org.json.JSONTokener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads what an ad screen shows, for the ad reports: the texts of its visible views, and the address
 * of the first image of a web page in it.
 * <p>
 * The application attaches every activity that is not one of the app's own (the ad SDKs' screens);
 * getScreenText reads the one attached last. The extras are the show report of the ad on screen; they
 * go out again with the screen's text when that screen is left (see ScreenTextSetup).
 */
public final class ScreenTextExtractor {
    private static final String SEPARATOR = "|";
    private static final String FIRST_IMAGE_SCRIPT = "(function(){var imgs=document.images;"
            + "for(var i=0;i<imgs.length;i++){if(imgs[i].src){return imgs[i].src;}}return '';})()";

    private static WeakReference<Activity> attached;
    private static Map<String, String> extras;

    private ScreenTextExtractor() {
    }

    public static synchronized void attach(Activity activity) {
        attached = new WeakReference<>(activity);
    }

    public static synchronized void detach(Activity activity) {
        if (attached != null && attached.get() == activity) {
            attached = null;
        }
    }

    public static synchronized boolean isAttached(Activity activity) {
        return activity != null && attached != null && attached.get() == activity;
    }

    /**
     * The report of the ad now on screen, or null when none is. The map is kept, not copied.
     */
    public static synchronized void setExtras(Map<String, String> showReport) {
        extras = showReport;
    }

    public static synchronized Map<String, String> getExtras() {
        return extras;
    }

    /**
     * The texts of the visible text views under root, in layout order, joined by "|"; "" for none.
     */
    public static String extractViewText(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return join(texts);
    }

    /**
     * Returns the texts as extractViewText does; the address of the first image in a visible web page
     * under root is handed to imageCallback later on the main thread ("" when there is none).
     */
    public static String extractViewTextAsync(View root, ResultCallback<String> imageCallback) {
        String text = extractViewText(root);
        WebView webView = findWebView(root);
        if (webView == null) {
            AppHandler.get().post(() -> imageCallback.onResult(""));
        } else {
            webView.post(() -> webView.evaluateJavascript(FIRST_IMAGE_SCRIPT,
                    value -> imageCallback.onResult(jsString(value))));
        }
        return text;
    }

    /**
     * The texts of the attached screen; "" when none is attached.
     */
    public static String getScreenText() {
        View root = attachedRoot();
        return root == null ? "" : extractViewText(root);
    }

    /**
     * As extractViewTextAsync, for the attached screen.
     */
    public static String getScreenTextAsync(ResultCallback<String> imageCallback) {
        View root = attachedRoot();
        if (root == null) {
            AppHandler.get().post(() -> imageCallback.onResult(""));
            return "";
        }
        return extractViewTextAsync(root, imageCallback);
    }

    private static View attachedRoot() {
        Activity activity;
        synchronized (ScreenTextExtractor.class) {
            activity = attached == null ? null : attached.get();
        }
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        return activity.getWindow().getDecorView();
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static WebView findWebView(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String join(List<String> texts) {
        StringBuilder joined = new StringBuilder();
        for (String text : texts) {
            if (joined.length() > 0) {
                joined.append(SEPARATOR);
            }
            joined.append(text);
        }
        return joined.toString();
    }

    /**
     * A script's result comes back as JSON: a quoted string, or null.
     */
    private static String jsString(String json) {
        if (json == null) {
            return "";
        }
        try {
            Object value = new JSONTokener(json).nextValue();
            return value instanceof String ? (String) value : "";
        } catch (JSONException e) {
            return "";
        }
    }
}
