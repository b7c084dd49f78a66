/*
 * Turns a GotoPageMessage action string into an effect on the top Activity from ActivityStack:
 * interstitial ads through DialogAdManagerV2, popup dialogs, a splash launch, a URL view intent or
 * the exit dialog. Any other action does nothing. The ad flows report startShow and onShow to the
 * backend through Reporter. Each ad listener remembers the page passed to onShow, so on close
 * closePage does its cleanup only if an ad was really shown. dismissPage and reportEvent only
 * forward to closePage and reportToBackend.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.actions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.commonsdk.biz.proguard.text.StringUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.collect.MapUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityStack;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.CommonParams;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.PopupDialogs;
import org.greenrobot.eventbus.EventBus;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginEventF;
import com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils;
import com.obbevel.mygold.SplashActivity;
import com.obbevel.mygold.ad.AdEvent;
import com.obbevel.mygold.ad.DialogAdManagerV2;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.utils.Reporter;

import java.util.Map;

public class ActionManager {


    public static void dismissPage(String page, String shownPage) {
        closePage(page, shownPage);
    }

    public static void reportEvent(String page, String event, Map params) {
        reportToBackend(page, event, params);
    }

    /**
     * An empty shownPage, as when the listener's onShow never ran, skips all work. Whitelisted
     * pages go to VideoHomeTracker with the reason adClose, and other pages get an AdEvent on
     * EventBus that carries the page. The keyboard is hidden in both cases.
     */
    public static void closePage(String page, String shownPage) {
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (!TextUtils.isEmpty(shownPage)) {
            if (VideoHomeTracker.isWhitelisted(page)) {
                VideoHomeTracker.fetchVideoHomeInfo(topActivity, page, "adClose");
            } else {
                AdEvent adEvent = new AdEvent(1, 0);
                adEvent.page = page;
                EventBus.getDefault().post(adEvent);
            }
            ActivityUtils.hideKeyboard(topActivity);
        }
    }

    public static void reportToBackend(String category, String action, Map<String, String> data) {
        // Passes category and action through as Reporter's event fields, with the fixed tag
        // ActionManager and the value of CommonParams.getTime().
        Reporter.report("ActionManager", "", 0, CommonParams.getTime(), category, action, data);
    }

    public static void gotoPage(GotoPageMessage gotoPageMessage) {
        // topActivity can be null. The log line and the dramaLike, splash and actionView branches
        // check for that, while the ad and exit-dialog branches pass it on unchanged.
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        Logger.info("xxq", "gotoPage: ActionManager = " +
                (topActivity == null ? "topActivity null" : topActivity.getClass().getName()) +
                "  msg = " + gotoPageMessage.getAction() + " from = " + gotoPageMessage.from);
        // 实现插屏广告功能
        if (TextUtils.equals(gotoPageMessage.getAction(), "intstAd")) {
            String page = gotoPageMessage.page;
            String from = gotoPageMessage.from;
            String showTimeText = gotoPageMessage.getParam2();
            // The ad count defaults to 1 and is read from param2 only when param2 is non-empty and
            // all digits: "3" gives 3, while "" or "2a" keep 1.
            int showTime = 1;
            if (!TextUtils.isEmpty(showTimeText) && TextUtils.isDigitsOnly(showTimeText)) {
                showTime = Integer.parseInt(showTimeText);
            }
            // The string concatenation turns a null from into the text "null" instead of dropping
            // it.
            reportToBackend("DialogAd", "startShow", MapUtils.of("from", "" + from, "eventId", StringUtils.nullToEmpty(gotoPageMessage.eventId), "action", "intstAd", "showTime", showTime + ""));
            Logger.info("xxq", "doAction: 显示几个插屏 = " + showTime);
            DialogAdManagerV2.showMultipleAds(topActivity, showTime, gotoPageMessage.getParam1(), gotoPageMessage.getParam0(), from, gotoPageMessage.eventId, new DialogAdManagerV2.DialogAdListener() {
                // Per-listener state that stays empty until onShow runs; onClosed hands it to
                // dismissPage, which does nothing while it is empty.
                private String shownPage = "";

                @Override
                public void onLoaded(boolean load) {

                }

                @Override
                public void onShow(String page) {
                    // Here page is onShow's parameter, which shadows the outer page local that
                    // onClosed uses.
                    shownPage = page;
                    EventBus.getDefault().post(new LoginEventF());
                    ActionManager.reportEvent("DialogAd", "onShow", MapUtils.of("from", "" + from, "eventId", StringUtils.nullToEmpty(gotoPageMessage.eventId), "action", "intstAd"));
                }

                @Override
                public void onClosed(boolean showed) {
                    Logger.info("xxq", "onClose: 插屏关闭 page = " + page);
                    // Closes with the message's page, not the page onShow received; shownPage only
                    // decides whether closePage does anything.
                    dismissPage(page, shownPage);
                }
            });
        } else if ("intstAd2".equals(gotoPageMessage.getAction())) {
            // Unlike intstAd, the page comes from param2 and the ad count is fixed at 2, which
            // matches the reported showTime.
            String page = gotoPageMessage.getParam2();
            String from = gotoPageMessage.from;
            reportToBackend("DialogAd", "startShow", MapUtils.of("from", "" + from, "action", "intstAd2", "eventId", StringUtils.nullToEmpty(gotoPageMessage.eventId), "showTime", "2"));
            DialogAdManagerV2.showMultipleAds(topActivity, 2, gotoPageMessage.getParam1(), gotoPageMessage.getParam0(), from, gotoPageMessage.eventId, new DialogAdManagerV2.DialogAdListener() {
                private String shownPage = "";

                @Override
                public void onShow(String page) {
                    shownPage = page;
                    EventBus.getDefault().post(new LoginEventF());
                    ActionManager.reportEvent("DialogAd", "onShow", MapUtils.of("from", "" + from, "eventId", StringUtils.nullToEmpty(gotoPageMessage.eventId), "action", "intstAd2"));
                }

                @Override
                public void onLoaded(boolean load) {

                }

                @Override
                public void onClosed(boolean showed) {
                    Logger.info("xxq", "intstAd2 onClose: 插屏关闭 page = " + page);
                    dismissPage(page, shownPage);
                }
            });
        } else if ("dramaLike".equals(gotoPageMessage.getAction())) {
            if (topActivity != null)
                PopupDialogs.showDramaLikeDialog(topActivity);
        } else if ("splash".equals(gotoPageMessage.getAction())) {
            Logger.info("xxq", "gotoPageWhenTop: 收到开屏消息");
            if (topActivity != null) {
                Intent intent = new Intent(topActivity, SplashActivity.class);
                intent.putExtra("from_main", true);
                intent.putExtra("from", gotoPageMessage.from);
                topActivity.startActivity(intent);
            }
        } else if (TextUtils.equals(gotoPageMessage.getAction(), "actionView")) {
            String url = gotoPageMessage.getParam0();
            // An empty or null URL ends the call before any intent is built.
            if (TextUtils.isEmpty(url))
                return;

            if (topActivity != null) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                // If no app can handle the URI, the ActivityNotFoundException is caught and
                // logged, so handling the message does not crash.
                try {
                    topActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.info("xxq", "actionView: no activity for url = " + url);
                }
            }
        } else if (TextUtils.equals(gotoPageMessage.getAction(), "ExitAppDialog")) {
            PopupDialogs.showExitAppDialog(topActivity);
        }
    }
}
