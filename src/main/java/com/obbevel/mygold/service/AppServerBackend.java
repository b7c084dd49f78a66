package com.obbevel.mygold.service;

import android.text.TextUtils;

import com.obbevel.mygold.ad.InterceptAdModel;
import com.obbevel.mygold.drama.SexDramaModel;
import com.obbevel.mygold.model.FrontModel;
import com.obbevel.mygold.shortcut.ShortcutModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * App config. AppServer caches the Config in memory and, as JSON, in MMKV; a missing or unreadable
 * copy is replaced by AppServer's built-in defaults.
 */
public interface AppServerBackend {
    @GET("/configs/app")
    Call<Config> getConfig();

    @GET("/configs/ipv4")
    Call<Void> getConfigIpv4();

    @POST("/configs/gycuid")
    Call<Response> updateGycuid(@Body Request req);

    final class Config {
        public String uid;
        public String channel;
        public int chnInt;
        public int noad;
        public String goldVer;
        public String wxOpenId;
        public String pushid;
        public Map<String, String> mInfo; // 广告分组信息, channelId
        public HashMap<String, Object> toponMap;
        public LinkedList<WxItem> wxIds;
        public boolean configHasComplete;
        public boolean silentDownload;
        public boolean gdtEnableCollectApp;
        public boolean enableOneway;
        public boolean enableLive;
        public boolean enableYuemeng;
        public boolean enableShanhu;
        public boolean enableTTLive;
        public boolean enableService;
        public boolean hideNavigationBar;
        public int reqInstallPms;

        // 底导
        public ArrayList<ItemV2> tabsV2;
        public FrontModel frontModel;
        public HomePageInviteModel homePageInviteModel;
        public List<ShortcutModel> shortcutList;
        public SexDramaModel hobbyToast;

        // 登录
        public boolean loginWithDevice;
        public boolean need_idcard;
        public String loginTitle;
        public String loginButton;
        public int loginStyle;
        public String explain_url;
        public int afkTime;

        // 开屏和插屏广告
        public String mSplashAd;
        public String ttSplashAd;
        public String secondSplashCode;
        public String exitAppSplashCode;
        public int splash2LoadTime;
        public int splashIntervalTime;
        public String preLoadAd;
        public int dialogAdShowStyle;
        public long intstCloseTime;
        public String intstAsReward;
        public List<InterceptAdModel> interceptAdList;

        // 激励视频和信息流广告
        public String mRewardAd;
        public int rewardViewStyle;
        public String drawFullVideoAdCode;
        public int feedAdIntervalCount;
        public int feedAdIntervalTime;
        public AdCloseConfig rewardAdCloseCfg;
        public AdCloseConfig drawAdCloseCfg;
        public AdCloseConfig insertAdCloseCfg;

        // 短剧
        public int dramaHomeV4;
        public String dramaGuide;
        public List<Integer> dramaDrawPositionList;
        public int dramaDrawInterval;
        public String dramaDrawAdCode;
        public int dramaDrawPreloadTime;
        public String dramaBannerAdCode;
        public int dramaBannerWidth;
        public int dramaBannerHeight;

        // 小说
        public String storyBannerCode;
        public String storyInsertAdCode;
        public Integer storyInsertAdInterval;
        public int storyInsertLineNumber;
        public String storyMiddlePageCode;
        public int storyMiddlePageInterval;
        public int storyAdCacheNum;

        /**
         * A bottom tab: type names the page, param0/param1 go to it, url is for web tabs.
         */
        public static final class ItemV2 {
            public String name;
            public String type;
            public boolean isDefault;
            public boolean hide;
            public String param0;
            public String param1;
            public String url;

            public ItemV2(String name, String type) {
                this.name = name;
                this.type = type;
            }

            public ItemV2(String name, String type, boolean isDefault, boolean hide) {
                this.name = name;
                this.type = type;
                this.isDefault = isDefault;
                this.hide = hide;
            }

            public boolean isSame(ItemV2 other) {
                return other != null
                        && TextUtils.equals(name, other.name)
                        && TextUtils.equals(type, other.type)
                        && isDefault == other.isDefault
                        && hide == other.hide
                        && TextUtils.equals(param0, other.param0)
                        && TextUtils.equals(param1, other.param1)
                        && TextUtils.equals(url, other.url);
            }
        }

        /**
         * Scripts a web page gets injected (on finish, on progress, on title) and whether it follows
         * the screen sensor.
         */
        public static final class Item {
            public String injOnF;
            public String injOnP;
            public String injOnT;
            public boolean screenSensor;
        }

        public static final class WxItem {
            public String id;
            public String pkg;
        }

        public static final class HomePageInviteModel {
            public boolean enable;
            public String icon; // 动画地址
            public String action;
        }
    }

    final class Request {
        public String gycuid;

        public Request(String gycuid) {
            this.gycuid = gycuid;
        }
    }

    final class Response {
    }
}
