// The app config the backend stand-in answers (AppServerBackend.getConfig) until a test changes it.
package com.shupingshijie.dj02.server;

import com.obbevel.mygold.drama.SexDramaModel;
import com.obbevel.mygold.model.FrontModel;
import com.obbevel.mygold.service.AppServerBackend.Config;
import com.obbevel.mygold.shortcut.ShortcutModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Bottom tabs: dramas (default), the drama feed, the red-packet room, the watch history and the
 * VIP profile. Ad codes are plain names the ad stand-ins accept.
 */
final class DefaultConfig {
    private DefaultConfig() {
    }

    static Config build() {
        Config c = new Config();
        c.uid = "0";
        c.channel = "official";
        c.goldVer = "1";
        c.configHasComplete = true;
        c.tabsV2 = new ArrayList<>();
        c.tabsV2.add(new Config.ItemV2("短剧", "dramaV5", true, false));
        c.tabsV2.add(new Config.ItemV2("推荐", "dramaFeedV4"));
        Config.ItemV2 room = new Config.ItemV2("红包群", "roomTab");
        room.param0 = "redpacket";
        room.param1 = "1";
        c.tabsV2.add(room);
        c.tabsV2.add(new Config.ItemV2("观看记录", "historyDrama"));
        c.tabsV2.add(new Config.ItemV2("我的", "my_vip"));
        c.frontModel = new FrontModel();
        c.hobbyToast = new SexDramaModel();
        c.hobbyToast.title = "选择你喜欢的短剧";
        c.hobbyToast.options = new ArrayList<>();
        String[][] options = {{"男生爱看", "逆袭、古装", "male"}, {"女生爱看", "甜宠、都市", "female"}};
        for (String[] o : options) {
            SexDramaModel.Option option = new SexDramaModel.Option();
            option.desc = o[0];
            option.subDesc = o[1];
            option.value = o[2];
            c.hobbyToast.options.add(option);
        }
        c.loginWithDevice = true;
        c.loginTitle = "登录后解锁更多剧集";
        c.loginButton = "微信登录";
        c.afkTime = 60;
        c.mSplashAd = "splash_main";
        c.ttSplashAd = "splash_main";
        c.splashIntervalTime = 30;
        c.preLoadAd = "dialog_main";
        c.mRewardAd = "reward_main";
        c.drawFullVideoAdCode = "draw_full";
        c.feedAdIntervalCount = 4;
        c.feedAdIntervalTime = 60;
        c.dramaHomeV4 = 1;
        c.dramaDrawPositionList = Arrays.asList(3, 8);
        c.dramaDrawInterval = 5;
        c.dramaDrawPreloadTime = 10;
        c.dramaDrawAdCode = "drama_draw";
        c.dramaBannerAdCode = "drama_banner";
        c.dramaBannerWidth = 600;
        c.dramaBannerHeight = 90;
        c.storyBannerCode = "story_banner";
        c.storyInsertAdCode = "story_insert";
        c.storyInsertAdInterval = 3;
        c.storyInsertLineNumber = 4;
        c.storyMiddlePageCode = "story_middle";
        c.storyMiddlePageInterval = 5;
        c.toponMap = new HashMap<>();
        c.toponMap.put("days", "0");
        c.toponMap.put("enableGdt", "1");
        c.wxIds = new LinkedList<>();
        // The launcher's shortcut: the app's own deep link (DepthLinkActivity), here the keep-or-uninstall dialog.
        ShortcutModel uninstall = new ShortcutModel();
        uninstall.id = "delete";
        uninstall.label = "卸载";
        uninstall.actionUrl = "dj02://open?path=main&action=ExitAppDialog&param1=shortcut&from=delete";
        c.shortcutList = new ArrayList<>(Arrays.asList(uninstall));
        // The chat service polls the user's rooms for new messages.
        c.enableService = true;
        return c;
    }
}
