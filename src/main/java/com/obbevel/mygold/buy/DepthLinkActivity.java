/*
 * Receives a deep-link intent, reports it, routes it by its query parameters and then finishes
 * without showing any UI. onCreate passes the intent's data URI as a string to handleUri, which
 * reads "path" and "action". A "buy" path becomes a BuyEvent on the default EventBus. Any other
 * path builds a DeepLinkEvent wrapping a GotoPageMessage made from action, param0 to param2 and
 * from. Shortcut links (param1 "shortcut") go to MainActivityV2 on a cold start, or to
 * ActionManager.gotoPage otherwise. Other links are posted sticky, with SplashActivity launched,
 * when no MainActivityV2 is in the ActivityStack, and are posted normally when one is.
 */
package com.obbevel.mygold.buy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.sdk.commonsdk.biz.proguard.shortcut.ShortcutHelper;
import org.greenrobot.eventbus.EventBus;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityStack;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.AppInfoUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ReportingHost;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.SplashActivity;
import com.obbevel.mygold.message.GotoPageMessage;

public class DepthLinkActivity extends Activity implements ReportingHost {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("xxq", "onCreate: DepthLinkActivity");

        // uriString stays null when the intent or its data is missing; nullToEmpty is applied for
        // the report because Guava's ImmutableMap.of rejects null values.
        String uriString = null;
        if (getIntent() != null && getIntent().getData() != null) {
            uriString = getIntent().getData().toString();
        }
        report("deepLink", "onCreate", com.google.common.collect.ImmutableMap.of("uriString", com.google.common.base.Strings.nullToEmpty(uriString)));
        handleUri(uriString);
        // finish runs right after handleUri, so any activity started there is launched before this
        // pass-through activity closes.
        finish();
    }

    public final void handleUri(String uriString) {
        Logger.info("xxq", "handle: uriString = " + uriString);
        // Null or empty input does nothing, and onCreate simply finishes.
        if (TextUtils.isEmpty(uriString)) {
            return;
        }
        Uri uri = Uri.parse(uriString);
        if (uri != null) {
            // getQueryParameter returns null for an absent key, and TextUtils.equals accepts null,
            // so a link without "path" falls into the non-buy branch with page null.
            String page = uri.getQueryParameter("path");
            String action = uri.getQueryParameter("action");

            Logger.info("xxq", "handle: page = " + page + " action = " + action);
            if (TextUtils.equals(page, "buy")) {
                // On the buy path, action may be null and none of the other parameters are read or
                // reported.
                EventBus.getDefault().post(new BuyEvent(action));
            } else {
                String param0 = uri.getQueryParameter("param0");
                String param1 = uri.getQueryParameter("param1");
                String param2 = uri.getQueryParameter("param2");
                String from = uri.getQueryParameter("from");
                DeepLinkEvent deepLinkEvent = new DeepLinkEvent(page, action);
                deepLinkEvent.event = new GotoPageMessage(action, param0, param1, param2);
                deepLinkEvent.event.from = from;

                // Counts as a cold start when ActivityStack.getInstance().getActivities() holds at most one entry and no
                // MainActivityV2 is present.
                boolean isColdStart = ActivityStack.getInstance().getActivities().size() <= 1 && !ActivityStack.getInstance().hasActivity(MainActivityV2.class);
                Logger.info("xxq", "handle: from = " + from + "  page = " + page + "  action = " + action + "  param0 = " + param0 + "  param1 = " + param1 + "  param2 = " + param2 + " isColdStar = " + isColdStart);
                // A new session id is created for every non-buy link; it is always reported, but
                // only the shortcut branch stores it on the event as eventId.
                String eventId = AppInfoUtils.createSession();
                report("deepLink", "handle", com.google.common.collect.ImmutableMap.of("page", com.google.common.base.Strings.nullToEmpty(page), "action", com.google.common.base.Strings.nullToEmpty(action), "param0", com.google.common.base.Strings.nullToEmpty(param0), "param1", com.google.common.base.Strings.nullToEmpty(param1), "param2", com.google.common.base.Strings.nullToEmpty(param2), "from", com.google.common.base.Strings.nullToEmpty(from), "eventId", com.google.common.base.Strings.nullToEmpty(eventId), "isColdStar", "" + isColdStart));
                // Example: a link with param1=shortcut, from=z and clickAndDelete=true first
                // removes shortcut z, then routes by cold or warm start.
                if (TextUtils.equals("shortcut", param1)) {
//                    针对于快捷方式的特殊处理
                    Logger.info("xxq", "handle: 快捷方式");
                    // An absent clickAndDelete gives the default false, so the shortcut is kept.
                    boolean clickAndDelete = uri.getBooleanQueryParameter("clickAndDelete", false);
                    if (clickAndDelete) {
                        ShortcutHelper.removeShortcut(from);
                    }
                    deepLinkEvent.event.eventId = eventId;
                    if (isColdStart) {
                        Intent intent = new Intent(this, MainActivityV2.class);
                        // The GotoPageMessage travels as an intent extra, so it has to stay
                        // Serializable or Parcelable for this putExtra call to compile.
                        intent.putExtra("gotoPage", deepLinkEvent.event);
                        startActivity(intent);
                    } else {
                        Logger.info("xxq","handle: 现在是热启动，需要处理开屏");
                        com.bytedance.sdk.commonsdk.biz.proguard.actions.ActionManager.gotoPage(deepLinkEvent.event);
                    }
                } else {
                    if (!ActivityStack.getInstance().hasActivity(MainActivityV2.class)) {
//                    针对深度链路的特殊处理
//                    1.如果 MainActivityV2 没有启动 b.g().a(MainActivityV2.class), 就发送粘连事件
                        Logger.info("xxq", "handle: 发送粘连事件");

                        // postSticky keeps the event in EventBus, so a subscriber that registers
                        // after SplashActivity starts still receives it.
                        deepLinkEvent.isSticky = true;
                        EventBus.getDefault().postSticky(deepLinkEvent);
//                  2.跳转到开屏页面
                        Intent intent = new Intent(this, SplashActivity.class);
                        startActivity(intent);
                    } else {
                        Logger.info("xxq", "handle: 发送普通事件");
                        // A plain post reaches only subscribers registered at this moment.
                        EventBus.getDefault().post(deepLinkEvent);
                    }
                }
            }
        }
    }
}
