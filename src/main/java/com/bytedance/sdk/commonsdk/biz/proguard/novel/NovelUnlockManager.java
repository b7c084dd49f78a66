/*
 * Configures a novel reader so that chosen chapters stay locked until the user watches a rewarded
 * ad. A process-wide singleton holds the shared state. chapterUnlockStates maps each gated chapter
 * to its unlocked flag and is rebuilt on every reader entry from the cached story config and the
 * saved unlockRecords. The page and chapter trackers let page changes show or hide the lock view
 * and the reward cover. createReaderConfig must run before the reader opens: it loads saved
 * records and wires the listeners, ad providers, locker interceptor and unlock listener, which all
 * read and write these fields. A successful unlock marks the chapter unlocked, saves it to MMKV
 * and starts the reward cover flow.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.novel;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.commonsdk.biz.proguard.handler.AppHandler;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityStack;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.AppInfoUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ReaderTracker;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ReportingHost;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import org.greenrobot.eventbus.Subscribe;
import com.bytedance.sdk.nov.api.NovRewardAdResult;
import com.bytedance.sdk.nov.api.iface.INovBannerAdProvider;
import com.bytedance.sdk.nov.api.iface.INovLockerInterceptor;
import com.bytedance.sdk.nov.api.iface.INovMiddleLineAdProvider;
import com.bytedance.sdk.nov.api.iface.INovMiddlePageAdProvider;
import com.bytedance.sdk.nov.api.iface.INovReaderListener;
import com.bytedance.sdk.nov.api.iface.INovUnlockListener;
import com.bytedance.sdk.nov.api.model.NovPage;
import com.bytedance.sdk.nov.api.model.NovStory;
import com.bytedance.sdk.nov.api.params.NovReaderConfig;
import com.bytedance.sdk.nov.api.widget.AbsNovBannerView;
import com.bytedance.sdk.nov.api.widget.AbsNovLineView;
import com.bytedance.sdk.nov.api.widget.AbsNovLockerView;
import com.bytedance.sdk.nov.api.widget.AbsNovMenuDialogView;
import com.bytedance.sdk.nov.api.widget.AbsNovPageView;
import com.bytedance.sdk.nov.core.reader.NovReaderActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.RewardMainCoverView;
import com.obbevel.mygold.ad.RewardAd;
import com.obbevel.mygold.ad.RewardAdManager;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.AppServerBackend;
import com.obbevel.mygold.service.ReadTimerBackend;
import com.obbevel.mygold.service.TasksServiceBackend;
import com.obbevel.mygold.story.MiddlePageAdView;
import com.obbevel.mygold.story.NovBannerView;
import com.obbevel.mygold.story.NovLineView;
import com.obbevel.mygold.story.NovReaderActivityEvent;
import com.obbevel.mygold.story.NovelLockView;
import com.obbevel.mygold.story.StoryConfigModel;
import com.obbevel.mygold.story.StoryDialogView;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing ReportingHost lets the listeners below call report and lets ReaderTracker.register
 * receive this instance.
 */
public class NovelUnlockManager implements ReportingHost {

    /**
     * Set only by getInstance; volatile so the double-checked locking there publishes a fully
     * built object to other threads.
     */
    public static volatile NovelUnlockManager instance;

    /**
     * Story id (as a string) to the set of chapter ids unlocked for that story, stored as JSON
     * under "novel_has_unlock". It stays null until a non-empty saved value is loaded or
     * onUnlockEnd records the first unlock.
     */
    public HashMap<String, HashSet<String>> unlockRecords;

    /**
     * Holds only gated chapters, keyed by decimal strings such as "1" or "4". onEnter inserts them
     * in ascending order, so iteration order is chapter order and the first false entry is the
     * lowest locked chapter.
     */
    public LinkedHashMap<String, Boolean> chapterUnlockStates = new LinkedHashMap<>();

    /**
     * Number of onPageSelected calls since the last onEnter; prepareAdUnlock acts only once this
     * reaches 2.
     */
    public int pageSelectCount = 0;

    /**
     * Both use -1 to mean nothing has been seen since entry. onPageSelected compares them with the
     * new page and updates them at the end of each event whose chapter id parses.
     */
    public int lastPageIndex = -1;
    public int currentChapterId = -1;

    /**
     * Set by onEnter so that the first page selection after entry skips refreshRewardCover and
     * only clears this flag.
     */
    public boolean justEntered = false;


    /**
     * The from argument of the latest createReaderConfig, sent as refer in every unlock and
     * completion request.
     */
    public String referSource;

    /**
     * Holds the error message from the last ad show error. It is copied into the next
     * UnlockDramaReq as ad and then reset to an empty string.
     */
    public String adInfo;

    /**
     * Created by createLockerView and dropped in onExit, so a new reader session gets a new view.
     */
    public NovelLockView lockView;

    /**
     * A non-null toast marks an ad request as in progress. onShowCustomAd uses it to ignore
     * repeated requests, and the ad callbacks clear it.
     */
    public Toast toast;

    /**
     * Created lazily by the banner provider and reused until onExit releases it; the unlock
     * listener and reader activity events pause and resume it.
     */
    public NovBannerView bannerView;

    /**
     * Double-checked locking: the unlocked first check skips synchronization once the instance
     * exists, and the second check inside the lock stops two threads from both creating one.
     */
    public static NovelUnlockManager getInstance() {
        if (instance == null) {
            synchronized (NovelUnlockManager.class) {
                if (instance == null) {
                    instance = new NovelUnlockManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs only while unlockRecords is null, so a missing or empty saved value makes every later
     * createReaderConfig read MMKV and fetch the config again.
     */
    private void loadUnlockRecords() {
        if (unlockRecords == null) {
            MMKV mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
            String temp = mmkv.decodeString("novel_has_unlock", "");
            if (!TextUtils.isEmpty(temp)) {
                Gson gson = new Gson();
                // The TypeToken keeps the generic map and set types, so Gson builds
                // HashMap<String, HashSet<String>> and not a map of generic objects.
                unlockRecords = gson.fromJson(temp, new TypeToken<HashMap<String, HashSet<String>>>() {
                }.getType());
            }

            // The fetch is asynchronous: this call does not wait for it, so the first reader entry
            // may still see the previously cached config or the default one.
            fetchStoryConfig();
        }

    }

    /**
     * 配置 Banner 广告、 PageView 广告、 Lock 页面以及其他配置
     */
    public NovReaderConfig createReaderConfig(final String from) {
        // Saved unlock records must be in memory before onEnter builds the chapter states from
        // them.
        loadUnlockRecords();

        // Clears any toast left from an earlier session, because onShowCustomAd would treat a
        // non-null toast as an ad still loading and skip the request.
        if (toast != null) {
            toast.cancel();
        }
        toast = null;

        referSource = from;

        // 1. 创建 NovReaderConfig 对象
        NovReaderConfig config = new NovReaderConfig();
        config.setRewardAdMode(NovReaderConfig.NovRewardAdMode.MODE_CUSTOM);
        // 2. 设置阅读器监听器
        config.setReaderListener(new INovReaderListener() {
            @Override
            public boolean isDelegateBackPressed() {
                return false;
            }

            /**
             * @param context  Activity 上下文对象
             * @param novStory 书籍信息
             * @param callback 处理回调接口
             */
            @Override
            public void onBackPressed(@NonNull Activity context, @NonNull NovStory novStory, @NonNull INovBackCallback callback) {
                {
                    // 关闭阅读器
                    context.finish();
                }

                // Reported after the activity is finished; the callback argument is not used.
                report("story_Detail", "onBackPressed", null);

            }

            /**
             * 章节选中的监听
             * @param eventInfo key=chapterId：选中的章节
             * @return null 或 Pair<是否跳转, 第一个未解锁的 chapterId>
             */
            @Nullable
            @Override
            public Pair<Boolean, String> onChapterSelected(@NonNull Map<String, ?> eventInfo) {
                // Returns null when the event has no chapterId or the chapter is not gated. For a
                // gated chapter, both branches look for the first locked chapter, and the pair's
                // first value is the selected chapter's own flag. Example: with states {1:true,
                // 4:false, 7:false}, selecting "1" gives (true, "4") and selecting "4" gives
                // (false, "4"). If every gated chapter is unlocked, the second value is "".
                if (eventInfo.containsKey("chapterId")) {
                    String chapterIdKey = (String) eventInfo.get("chapterId");
                    if (chapterUnlockStates != null && chapterUnlockStates.containsKey(chapterIdKey)) {
                        // Unboxing cannot meet null here, because containsKey passed and only
                        // non-null booleans are ever stored.
                        boolean isUnLock = chapterUnlockStates.get(chapterIdKey);

                        Logger.info("xxq", "onChapterSelected: isUnLock = " + isUnLock);

                        if (isUnLock) {
                            String jumpChapterId = "";
                            // 查找第一个未解锁的键
                            for (HashMap.Entry<String, Boolean> entry : chapterUnlockStates.entrySet()) {
                                if (!entry.getValue()) {
                                    jumpChapterId = entry.getKey();
                                    break;
                                }
                            }

                            Pair<Boolean, String> result = new Pair<>(true, jumpChapterId);
                            report("story_Detail", "onChapterSelected", ImmutableMap.of("isJump", ""+result.getFirst(), "jumpChapterId", jumpChapterId));
                            return result;
                        } else {
                            String jumpChapterId = "";
                            // 查找第一个未解锁的键
                            for (HashMap.Entry<String, Boolean> entry : chapterUnlockStates.entrySet()) {
                                if (!entry.getValue()) {
                                    jumpChapterId = entry.getKey();
                                    break;
                                }
                            }

                            Pair<Boolean, String> result = new Pair<>(false, jumpChapterId);
                            report("story_Detail", "onChapterSelected", ImmutableMap.of("isJump", ""+result.getFirst(), "jumpChapterId", jumpChapterId));
                            return result;
                        }
                    }
                }

                return null;
            }


            /**
             * 阅读器进入的监听
             *
             * @param eventInfo Map<String, ?> 类型, 以下为 key 是 value 的类型
             *      key=storyInfo：参考 {@link NovStory}，表示阅读的书籍信息
             */
            @Override
            public void onEnter(@NonNull Map<String, ?> eventInfo) {
                // Registers this instance with ReaderTracker on every entry, and again on exit.
                ReaderTracker.register(NovelUnlockManager.this);

                // 刷新故事配置
                fetchStoryConfig();

                Logger.info("xxq", "onEnter: ");

                //进入之后重置解锁章节状态

                if (chapterUnlockStates != null) {
                    // Chapter states belong to one story, so entering any reader drops the
                    // previous story's states.
                    chapterUnlockStates.clear();
                } else {
                    chapterUnlockStates = new LinkedHashMap<>();
                }

                // Resets every tracker so the first page selection of this story counts as a fresh
                // entry.
                pageSelectCount = 0;
                lastPageIndex = -1;
                justEntered = true;
                currentChapterId = -1;

                report("story_Detail", "onEnter", buildReportParams(eventInfo));

                try {

                    if (eventInfo != null) {

                        if (!eventInfo.containsKey("storyInfo")) {
                            return;
                        }

                        NovStory novStory = (NovStory) eventInfo.get("storyInfo");

                        // Reads the cached config, which is the default config until a fetch has
                        // succeeded at least once.
                        StoryConfigModel storyConfig = loadStoryConfig();

                        if (lockView != null) {
                            lockView.setLockConfig(storyConfig);
                        }

                        // A start of zero or below is clamped to chapter 1 so that chapter
                        // numbering starts at 1.
                        int start = storyConfig.unlockStartPosition;

                        if (start <= 0) {
                            start = 1;
                        }

                        if (novStory == null) {
                            return;
                        }

                        HashSet<String> unlockRecord = null;
                        // The records are keyed by the story id turned into a string, the same key
                        // onUnlockEnd writes.
                        if (unlockRecords != null && unlockRecords.containsKey("" + novStory.getId())) {
                            unlockRecord = unlockRecords.get("" + novStory.getId());
                        }

                        int total = novStory.getTotal();

                        // Gates every (interval + 1)-th chapter from start. Example: start 3,
                        // interval 2, total 10 gives chapters 3, 6 and 9. A chapter found in this
                        // story's saved set starts as unlocked, and any other starts locked.
                        for (int i = start; i <= total; i += 1 + storyConfig.unlockInterval) {
                            if (unlockRecord == null) {
                                chapterUnlockStates.put("" + i, false);
                            } else {
                                chapterUnlockStates.put("" + i, unlockRecord.contains("" + i));
                            }
                        }

                        Logger.info("xxq", "onEnter: ");

                    }
                } catch (Exception ignored) {
                }


            }

            /**
             * 阅读器退出的监听
             *
             * @param eventInfo Map<String, ?> 类型, 以下为 key 是 value 的类型
             *      key=storyInfo：参考 {@link NovStory}，表示阅读的书籍信息
             */
            @Override
            public void onExit(@NonNull Map<String, ?> eventInfo) {
                // Registers this instance with ReaderTracker again and reports the exit before the
                // views are torn down.
                ReaderTracker.register(NovelUnlockManager.this);
                report("story_Detail", "onExit", buildReportParams(eventInfo));

                // Hides the lock and drops the reference so the next reader's createLockerView
                // view replaces it.
                if (lockView != null) {
                    lockView.hideLock();
                    lockView = null;
                }

                // Releases the shared banner so that the next session's provider creates a new
                // one.
                if (bannerView != null) {
                    bannerView.releaseBanner();
                    bannerView = null;
                }
            }

            /**
             * 阅读的页面变化的监听
             *
             * @param eventInfo Map<String, ?> 类型, 以下为 key 是 value 的类型
             *      key=pageCount：int值，表示当前阅读章节的总页数
             *      key=storyInfo：参考 {@link NovStory}，表示阅读的书籍信息
             *      key=pageInfo：参考 {@link NovPage}，表示当前阅读章节的页面信息
             *      key=isContentPage：表示当前页是否是正文页
             */
            @Override
            public void onPageSelected(@NonNull Map<String, ?> eventInfo) {

                // Skips the refresh only on the first selection after onEnter, so the cover
                // refreshes on each later page change.
                if (!justEntered) {
                    refreshRewardCover();
                } else {
                    justEntered = false;
                }

                // Counted before any parsing, so events that later throw still count toward the
                // threshold in prepareAdUnlock.
                pageSelectCount = pageSelectCount + 1;

                Logger.info("xxq", "onPageSelected: " + eventInfo.toString());
                try {
                    if (chapterUnlockStates != null) {
                        if (eventInfo.containsKey("pageInfo")) {
                            NovStory novStory = null;
                            if (eventInfo.containsKey("storyInfo")) {
                                novStory = (NovStory) eventInfo.get("storyInfo");
                            }
                            NovPage novPage = (NovPage) eventInfo.get("pageInfo");

                            if (novPage != null) {
                                try {
                                    int newPage = novPage.getPageIndex();
                                    // A non-numeric chapter id throws here and the inner catch
                                    // swallows it. Tracking is then skipped for that event, but
                                    // the last-page check and prepareAdUnlock still run.
                                    int newChapterId = Integer.parseInt(novPage.getChapterId());
                                    // A higher chapter id means the reader moved forward into a
                                    // new chapter, a different lower id means it moved back, and
                                    // an equal id means a page change within the same chapter.
                                    if (currentChapterId < newChapterId) {
                                        //当前新的页面 表示往下滑动了一章
                                        //判断是否是需要解锁的章节
                                        Boolean isUnlocked = chapterUnlockStates.get("" + newChapterId);
                                        // The lock appears only on page 0 of a gated chapter that
                                        // is still locked. A non-gated chapter gives null from get
                                        // and never shows a lock.
                                        if (isUnlocked != null && !isUnlocked && newPage == 0) {
                                            //需要显示解锁章节
                                            Logger.info("xxq", "onPageSelected: 需要显示解锁");

                                            if (lockView != null) {
                                                AppServerBackend.Config appConfig = AppServer.getConfig(Application.get());
                                                // With style 1 the reward cover appears together
                                                // with the lock; with style 0 it appears from
                                                // onShowError instead.
                                                if (appConfig.rewardViewStyle == 1) {
                                                    setRewardCoverVisible(true);
                                                }

                                                lockView.showLock();
                                            }
                                        }

                                    } else if (currentChapterId != newChapterId) {
                                        //当前新的页面 表示滑动到了之前的章节
                                        Logger.info("xxq", "onPageSelected: 倒退了章节");
                                        // Going back to an earlier chapter hides both the style-1
                                        // cover and any visible lock.
                                        AppServerBackend.Config appConfig = AppServer.getConfig(Application.get());
                                        if (appConfig.rewardViewStyle == 1) {
                                            setRewardCoverVisible(false);
                                        }
                                        if (lockView != null) {
                                            lockView.hideLock();
                                        }
                                    } else {

                                        // Within the same chapter, lastPageIndex is -1 only on the
                                        // first page seen after entry, which leaves the cover
                                        // unchanged.
                                        if (lastPageIndex < newPage) {
                                            //向下翻页了
                                            if (lastPageIndex == -1) {
                                                Logger.info("xxq", "onPageSelected: 刚进入故事详情");
                                            } else {
                                                Logger.info("xxq", "onPageSelected: 正常滑动");
                                                AppServerBackend.Config appConfig = AppServer.getConfig(Application.get());
                                                if (appConfig.rewardViewStyle == 1) {
                                                    setRewardCoverVisible(false);
                                                }
                                            }

                                        } else if (lastPageIndex == newPage) {
                                            Logger.info("xxq", "onPageSelected: 没有变动");
                                        } else {
                                            // Paging backward inside a chapter hides the lock but
                                            // leaves the cover as it is.
                                            Logger.info("xxq", "onPageSelected: 倒退了页数");
                                            if (lockView != null) {
                                                lockView.hideLock();
                                            }
                                        }
                                    }
                                    Logger.info("xxq", "onPageSelected: last currentChapterId = " + currentChapterId + " newChapterId = " + newChapterId);
                                    Logger.info("xxq", "onPageSelected: last = " + lastPageIndex + " newPage = " + newPage);
                                    // Updated only after every comparison so the next event
                                    // compares against this page.
                                    lastPageIndex = newPage;
                                    currentChapterId = newChapterId;


                                } catch (NumberFormatException e) {
                                }
                            }

                            // The unboxing cast throws when pageCount is missing. The outer catch
                            // then swallows it, which also skips prepareAdUnlock for that event.
                            int novelPageCount = (int) eventInfo.get("pageCount");
                            // Marks the last page of a chapter, for example pageCount 5 with page
                            // index 4. This page preloads the next rewarded ad and reports the
                            // chapter as completed.
                            if (novPage != null && novelPageCount == (novPage.getPageIndex() + 1)) {
                                //章节尾部页
                                Logger.info("xxq", "onPageSelected: 最后一页，预加载广告");

                                RewardAdManager.preloadRewardAd(activityOf());

                                // reportStoryComplete parses the chapter id. A parse failure there
                                // jumps to the outer catch and skips prepareAdUnlock, which runs
                                // on every page after this check.
                                if (novStory != null) {
                                    reportStoryComplete(novStory, novPage);
                                }
                            }

                            //广告激励视频显示逻辑
                            prepareAdUnlock(novStory, novPage);
                        }
                    }

                } catch (Exception ignored) {

                }


                // Runs after the try block, so every page selection is reported even when
                // processing threw.
                report("story_Detail", "onPageSelected", buildReportParams(eventInfo));
            }

            /**
             * 书籍读完的监听
             */
            @Override
            public void onBookEnd(@NonNull Map<String, ?> eventInfo) {
                // Preloads a rewarded ad at the end of the book; the report is sent only when
                // event info is present.
                RewardAdManager.preloadRewardAd(activityOf());


                if (eventInfo != null) {
                    report("story_Detail", "onBookEnd", buildReportParams(eventInfo));
                }
            }

        });

        // This snapshot is captured by the locker view provider. onEnter then applies the latest
        // cached config to the view it created.
        StoryConfigModel storyConfig = loadStoryConfig();

        // 3. 设置自定义解锁页面
        config.setCustomLockerViewProvider(() -> createLockerView(storyConfig));


        // Captured once by the ad providers below, so their codes and intervals stay fixed for
        // this config's lifetime.
        final AppServerBackend.Config appConfig = AppServer.getConfig(Application.get());
        // Guava's ImmutableMap.of rejects null values, hence nullToEmpty on each ad code.
        report("story_Detail", "addAd", ImmutableMap.of(
                "storyBannerCode", Strings.nullToEmpty(appConfig.storyBannerCode),
                "storyInsertAdCode", Strings.nullToEmpty(appConfig.storyInsertAdCode),
                "storyMiddlePageCode", Strings.nullToEmpty(appConfig.storyMiddlePageCode)
        ));

        // 4. 设置中插页广告
        if (!TextUtils.isEmpty(appConfig.storyMiddlePageCode)) {
            // Registered only when a middle-page code is configured; each getView call builds a
            // new view.
            config.setMiddlePageAdProvider(new INovMiddlePageAdProvider() {
                @Nullable
                @Override
                public AbsNovPageView getView() {
                    MiddlePageAdView adView = new MiddlePageAdView(activityOf());
                    return adView;
                }

                @Override
                public int getPageInterval() {
                    // Uses the interval from the snapshot taken when the config was built.
                    return appConfig.storyMiddlePageInterval;
                }
            });
        }

        // 5. 设置banner广告
        if (!TextUtils.isEmpty(appConfig.storyBannerCode)) {
            // Registered only when a banner code is configured. All getView calls share one view
            // until onExit releases it.
            config.setBannerViewAdProvider(new INovBannerAdProvider() {

                @Nullable
                @Override
                public AbsNovBannerView getView() {
                    //如果单例为空，初始化
                    if (bannerView == null) {
                        // Created against whatever activity is on top at the moment the reader
                        // asks for it.
                        bannerView = new NovBannerView(activityOf());
                    }
                    return bannerView;
                }
            });
        }

        // 6. 设置中插行广告
        if (!TextUtils.isEmpty(appConfig.storyInsertAdCode)) {
            // Registered only when an insert code is configured. The interval does not depend on
            // lineCount.
            config.setMiddleLineAdProvider(new INovMiddleLineAdProvider() {
                @Nullable
                @Override
                public AbsNovLineView getView() {
                    return new NovLineView(activityOf());
                }

                @Nullable
                @Override
                public Integer getInsertInterval(int lineCount) {
                    return appConfig.storyInsertAdInterval;
                }

                @Override
                public int getStartLineNumber() {
                    return appConfig.storyInsertLineNumber;
                }

            });
        }

        //添加锁页面拦截器
        config.setLockerInterceptor(new INovLockerInterceptor() {
            // Applies the same rule as onPageSelected: only page 0 of a gated, still-locked
            // chapter is intercepted. The chapter id string is used directly as the key, so it
            // must match the decimal form onEnter stored. Unboxing after containsKey cannot meet
            // null.
            @Override
            public boolean onInterceptPage(@NonNull NovPage novPage) {
                //未解锁章节的首页需要拦截

                boolean isNeedUnLock = chapterUnlockStates.containsKey(novPage.getChapterId()) && !chapterUnlockStates.get(novPage.getChapterId()) && novPage.getPageIndex() == 0;
                Logger.info("xxq", "onInterceptPage: 是否有锁 = " + isNeedUnLock + " " + novPage.toString());

                return isNeedUnLock;
            }
        });


        // 7. 设置菜单框配置
        config.setCustomMenuDialogViewProvider(() -> createMenuDialogView());

        // 8. 处理解锁状态
        config.setUnlockListener(new INovUnlockListener() {

            // Reports the request before choosing between the busy path and a new ad request.
            @Override
            public void onShowCustomAd(@NonNull CustomAdCallback callback) {

                report("story_Detail", "onShowCustomAd", null);

                Logger.info("xxq", "onShowCustomAd: ");

                // A live toast means a request is already running. The request is replaced by a
                // loading notice and the method returns at once, which also skips the one-time
                // flag block below.
                if (toast != null) {
                    toast.cancel();
                    toast = RewardAdManager.makeToast(activityOf(), "广告加载中...");
                    return;
                } else {
                    // No request is in progress: this creates the prompt toast, which then acts as
                    // the busy marker until a callback clears it.
                    toast = RewardAdManager.makeToast(activityOf(), "看完广告解锁小说");
                    //等待广告
                    RewardAdManager.showRewardAd(activityOf(), "novel", new RewardAd.AdListener() {
                        @Override
                        public void onComplete(boolean isWatched) {

                            // Clearing the toast lets the next onShowCustomAd start a new request.
                            if (toast != null) {
                                toast.cancel();
                            }
                            toast = null;

                            // When isWatched is true only a toast is shown. When it is false, a
                            // failure toast is shown and the callback still gets a result built
                            // with true.
                            if (isWatched) {
                                ToastUtils.showToast(activityOf(), "跳过广告无法获得奖励");
                            } else {
                                Logger.info("xxq", "onCancel: 加载广告失败，请稍候再试");
                                ToastUtils.showToast(activityOf(), "加载广告失败，请稍候再试");
                                if (callback != null) {
                                    NovRewardAdResult result = new NovRewardAdResult(true, null);
                                    callback.onRewardVerify(result);
                                }
                            }
                        }

                        @Override
                        public void onShowError(String errMessage) {
                            // Style 0 shows the reward cover here. The error message is kept in
                            // adInfo for the next unlock request, and the reader then gets a
                            // reward result built with true.
                            AppServerBackend.Config appConfig = AppServer.getConfig(Application.get());
                            if (appConfig.rewardViewStyle == 0) {
                                setRewardCoverVisible(true);
                            }
                            adInfo = errMessage;
                            if (callback != null) {
                                NovRewardAdResult result = new NovRewardAdResult(true, null);
                                callback.onRewardVerify(result);
                            }
                        }

                        @Override
                        public void onShown() {
                            // Once the ad is on screen the busy toast is cancelled and cleared,
                            // which ends the in-progress state.
                            if (toast != null) {
                                toast.cancel();
                            }
                            toast = null;

                        }

                        @Override
                        public void onLoadError(String ecpm) {
                            Logger.info("xxq", "onShow: ecpm = " + ecpm);

                            if (callback != null) {
                                callback.onShow(ecpm);
                            }
                        }


                    });
                }

                // The persisted flag makes this block run at most once per install. That run
                // initializes StoryAdLoader if a middle-page or insert ad code is configured.
                if (!MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).decodeBool("story_detail_show_reward", false)) {
                    MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).encode("story_detail_show_reward", true);
                    AppServerBackend.Config appConfig = AppServer.getConfig(Application.get());
                    if(appConfig == null) return;
                    if (!TextUtils.isEmpty(appConfig.storyMiddlePageCode) || !TextUtils.isEmpty(appConfig.storyInsertAdCode)) {
                        StoryAdLoader.getInstance().init();
                    }
                }

            }

            @Override
            public void onUnlockStart(@NonNull NovStory novStory, @NonNull NovPage novPage) {

                // Reports the story along with the chapter and page being unlocked.
                Logger.info("xxq", "onUnlockStart: novPage = " + novPage.toString());

                HashMap<String, String> params = StoryUtil.storyToMap(novStory);

                params.put("chapterId", "" + novPage.getChapterId());
                params.put("pageIndex", "" + novPage.getPageIndex());

                report("story_Detail", "onUnlockStart", params);

                // Hides the lock and pauses the banner while the ad flow runs; onUnlockEnd resumes
                // the banner.
                if (lockView != null) {
                    lockView.hideLock();
                }

                if (bannerView != null) {
                    bannerView.pauseBanner();
                }

            }

            @Override
            public void onUnlockEnd(boolean isUnlock, @Nullable UnlockErrorStatus errorStatus, @Nullable NovStory novStory, @Nullable NovPage novPage) {
                Logger.info("xxq", "onUnlockEnd: ");
                // Only a successful unlock with both story and page present is recorded; any other
                // outcome only resumes the banner.
                if (isUnlock && novPage != null && novStory != null) {
                    String dramaId = "" + novStory.getId();

                    ReadTimerBackend.UnlockDramaReq req = new ReadTimerBackend.UnlockDramaReq();
                    req.dramaId = dramaId;
                    req.dramaPos = "" + novPage.getChapterId();
                    req.name = novStory.getTitle();
                    req.image = novStory.getCoverImage();
                    req.dramaSrc = "ttStory";
                    req.refer = referSource;
                    req.adCompleted = true;
                    req.ad = adInfo;

                    // Reset after copying so an error message is attached to one request at most.
                    adInfo = "";
                    showRewardUnlock(req);

                    // Updating the in-memory state first stops the interceptor and onPageSelected
                    // from locking this chapter again in this session.
                    chapterUnlockStates.put(novPage.getChapterId(), true);


                    //保存数据到本地
                    if (unlockRecords == null) {
                        unlockRecords = new HashMap<>();
                    }

                    HashSet<String> set = null;
                    // dramaId equals the story id as a string, the same key used by the put below
                    // and by onEnter.
                    if (unlockRecords.containsKey(dramaId)) {
                        set = unlockRecords.get(dramaId);
                    }
                    if (set == null) {
                        set = new HashSet<>();
                    }
                    set.add(novPage.getChapterId());
                    unlockRecords.put("" + novStory.getId(), set);

                    MMKV mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
                    // The whole map is re-serialized and overwritten on each unlock, so the stored
                    // JSON always reflects every story.
                    mmkv.encode("novel_has_unlock", new Gson().toJson(unlockRecords));

                    HashMap<String, String> params = StoryUtil.storyToMap(novStory);

                    params.put("chapterId", "" + novPage.getChapterId());
                    params.put("pageIndex", "" + novPage.getPageIndex());

                    report("story_Detail", "onUnlockEnd", params);

                }

                // Runs on every outcome, balancing the pause in onUnlockStart.
                if (bannerView != null) {
                    bannerView.resumeBanner();
                }
            }

        });

        return config;
    }

    /**
     * Reads the parcelable written by fetchStoryConfig and falls back to a default-filled model
     * when nothing is cached, so callers never get null.
     */
    public final StoryConfigModel loadStoryConfig() {
        MMKV mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        StoryConfigModel config = mmkv.decodeParcelable("key_story_config", StoryConfigModel.class);
        if (config == null) {
            config = new StoryConfigModel();
            config.defaultConfig();
        }
        return config;
    }

    /**
     * Returns null for null or empty input. Otherwise only keys present in the event are copied,
     * each turned into a string.
     */
    public final HashMap<String, String> buildReportParams(Map<String, ?> eventInfo) {
        if (eventInfo == null || eventInfo.isEmpty()) {
            return null;
        }
        HashMap<String, String> params = new HashMap<>();
        if (eventInfo.containsKey("storyInfo")) {
            NovStory novStory = (NovStory) eventInfo.get("storyInfo");
            if(novStory != null){
                params.put("id", "" + novStory.getId());
                params.put("title", novStory.getTitle());
                params.put("total", "" + novStory.getTotal());
            }
        }
        if (eventInfo.containsKey("pageCount")) {
            params.put("pageCount", "" + eventInfo.get("pageCount"));
        }

        if (eventInfo.containsKey("isContentPage")) {
            params.put("isContentPage", "" + eventInfo.get("isContentPage"));
        }

        if (eventInfo.containsKey("pageInfo")) {
            NovPage novPage = (NovPage) eventInfo.get("pageInfo");
            if(novPage != null){
                params.put("chapterId", "" + novPage.getChapterId());
                params.put("pageIndex", "" + novPage.getPageIndex());
            }
        }
        return params;
    }

    /**
     * Returns the top activity tracked by ActivityStack, which may not be the reader itself.
     */
    public final Activity activityOf() {
        return ActivityStack.getInstance().getTopActivity();
    }

    /**
     * 创建自定义解锁页面
     */
    public final AbsNovLockerView createLockerView(StoryConfigModel storyConfig) {
        // Each call replaces the shared lockView, so later lock and unlock calls act on the newest
        // view.
        lockView = new NovelLockView(activityOf());
        lockView.setLockConfig(storyConfig);

        return lockView;
    }

    /**
     * 创建自定义菜单框
     */
    public final AbsNovMenuDialogView createMenuDialogView() {
        // Builds a new menu view for the current top activity on each call.
        return new StoryDialogView(activityOf());
    }


    /**
     * Works only when the reader activity is on top and its layout contains the cover view. The
     * callback then decides whether to hide the cover later.
     */
    public final void showRewardUnlock(ReadTimerBackend.UnlockDramaReq req) {
        Activity topActivity = ActivityStack.getInstance().getTopActivity();


        if (topActivity instanceof NovReaderActivity) {
            RewardMainCoverView coverView = topActivity.findViewById(R.id.reward_main_cover_view);
            if (coverView == null) return;
            coverView.setRewardCallback(adCompleted -> {
                scheduleCoverHide(adCompleted);
            });
            coverView.unlockDramaNow(req);
        }

    }

    /**
     * Returns early when the ad was not completed. With style 0 the cover hides 3000 ms later on
     * the main handler; style 1 relies on page changes to hide it.
     */
    public final void scheduleCoverHide(Boolean adCompleted) {
        if (!adCompleted) {
            return;
        }

        AppServerBackend.Config appConfig = AppServer.getConfig(Application.get());
        if (appConfig.rewardViewStyle == 0) {
            AppHandler.getHandler().postDelayed(() -> hideRewardCover(), 3000L);
        }


    }

    /**
     * Hides the cover through setRewardCoverVisible, which does nothing unless the reader activity
     * is on top.
     */
    public final void hideRewardCover() {
        setRewardCoverVisible(false);
    }

    /**
     * Only users whose login type is "ad" get a request, and only from the second page selection
     * after entry onward.
     */
    public final void prepareAdUnlock(NovStory novStory, NovPage novPage) {
        String loginType = AppInfoUtils.getLoginType(Application.get());
        if (!TextUtils.equals(loginType, "ad")) {
            return;
        }
        if (novStory != null && novPage != null) {
            if (pageSelectCount >= 2) {
                ReadTimerBackend.UnlockDramaReq unlockDramaReq = new ReadTimerBackend.UnlockDramaReq();
                unlockDramaReq.dramaId = "" + novStory.getId();
                // String concatenation, not addition: chapter "12" with page index 3 gives "123".
                unlockDramaReq.dramaPos = novPage.getChapterId() + novPage.getPageIndex();
                unlockDramaReq.name = novStory.getTitle();
                unlockDramaReq.image = novStory.getCoverImage();
                unlockDramaReq.dramaSrc = "ttStory";
                unlockDramaReq.refer = referSource;
                unlockDramaReq.adCompleted = true;
                unlockDramaReq.ad = adInfo;

                adInfo = "";

                showRewardUnlock(unlockDramaReq);

            } else {
                return;
            }
        }
    }

    /**
     * Fire-and-forget: both callbacks are empty, so failures are dropped. A non-numeric chapter id
     * throws NumberFormatException before the request is sent.
     */
    public final void reportStoryComplete(NovStory novStory, NovPage novPage) {
        Logger.info("xxq", "onComplete: 短故事 " + novStory.getTitle() + " 看完了第 " + novPage.getChapterId() + " 章");
        NetworkClient.getApiClient().create(ReadTimerBackend.class).dramaVideoCompleted("ttStory", "" + novStory.getId(), Integer.parseInt(novPage.getChapterId()), novStory.getTotal(), novStory.getTitle(),
                novStory.getCategoryName(), "player", referSource
        ).enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onResponse(retrofit2.Call<Void> call, retrofit2.Response<Void> response) {
            }

            @Override
            public void onFailure(retrofit2.Call<Void> call, Throwable t) {
            }
        });
    }

    /**
     * 刷新奖励浮层信息
     */
    public final void refreshRewardCover() {
        // Like the other cover helpers, this does nothing unless the reader activity is on top and
        // has the cover view.
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity instanceof NovReaderActivity) {
            RewardMainCoverView coverView = topActivity.findViewById(R.id.reward_main_cover_view);
            if (coverView == null) return;
            coverView.refreshWithAction("refreshInfo");
        }
    }

    /**
     * Only a successful, non-null response overwrites the cache. Failures keep the previous
     * config, which loadStoryConfig keeps returning.
     */
    public final void fetchStoryConfig() {
        NetworkClient.getApiClient().create(TasksServiceBackend.class).getStoryConfig().enqueue(new retrofit2.Callback<StoryConfigModel>() {
            @Override
            public void onResponse(retrofit2.Call<StoryConfigModel> call, retrofit2.Response<StoryConfigModel> response) {
                if (response != null) {
                    if (response.isSuccessful()) {
                        StoryConfigModel configModel = response.body();
                        if (configModel == null) {
                            return;
                        }
                        MMKV mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
                        mmkv.encode("key_story_config", configModel);
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<StoryConfigModel> call, Throwable t) {

            }
        });

    }

    /**
     * 显示或隐藏奖励浮层
     */
    public final void setRewardCoverVisible(boolean visible) {
        // Passes the flag straight to showAnimated; other activities and layouts without the cover
        // are ignored.
        Activity topActivity = ActivityStack.getInstance().getTopActivity();

        if (topActivity instanceof NovReaderActivity) {
            RewardMainCoverView coverView = topActivity.findViewById(R.id.reward_main_cover_view);
            if (coverView == null) return;
            if (visible) {
                coverView.showAnimated(true);
            } else {
                coverView.showAnimated(false);
            }
        }

    }

    /**
     * EventBus delivers this on the main thread. State 2 resumes the banner, state 3 pauses it,
     * and any other state or a missing banner is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNovReaderActivityEvent(NovReaderActivityEvent event) {
        Logger.info("xxq","onNovReaderActivityEvent:收到 事件 "+event.state);
        if (bannerView != null) {
            if (event.state == 2) {
                bannerView.resumeBanner();
            } else if (event.state == 3) {
                bannerView.pauseBanner();
            }
        }
    }
}
