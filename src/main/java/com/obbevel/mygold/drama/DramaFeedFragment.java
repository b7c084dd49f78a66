/*
 * Shows a vertically paged feed of drama items, one full-screen page at a time, and plays
 * whichever item is on screen. loadFeed fetches pages of four items from the backend and passes
 * them through DramaTrackHelper.prepareItems to showItems. A first page replaces the list and
 * posts PendingRefreshTask; later pages append. Each page selection tears down the previous player
 * and binds the new item: "tt" items get an SDK drama-detail widget as a child fragment, and "api"
 * items play in an RlRecomendVideoItemView. Shared fields (currentView, currentItem,
 * currentPosition, playStartTime) link playback callbacks to reporting, and a completed video
 * schedules a delayed jump to the next episode.
 */
package com.obbevel.mygold.drama;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.sdk.commonsdk.biz.proguard.drama.BackPressCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.drama.DramaReporter;
import com.bytedance.sdk.commonsdk.biz.proguard.drama.DramaTrackHelper;
import com.bytedance.sdk.commonsdk.biz.proguard.drama.UnlockAdStrategy;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginCounter;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginSession;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginState;
import com.bytedance.sdk.commonsdk.biz.proguard.event.PlayReportEvent;
import com.bytedance.sdk.commonsdk.biz.proguard.events.TextHolderP;
import com.bytedance.sdk.commonsdk.biz.proguard.events.TextHolderR;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.bytedance.sdk.commonsdk.biz.proguard.player.DramaPlayListener;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DjxSdkManager;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.PopupDialogs;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Refreshable;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.StatusBarUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewClickListener;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewVisibility;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.google.gson.Gson;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.databinding.FragmentTtDramaFeedBinding;
import com.obbevel.mygold.drama.rongliang.RlRecomendVideoItemView;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.ReadTimerBackend;
import com.obbevel.mygold.ui.BaseFragment;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.utils.ViewPagerLayoutManager;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class DramaFeedFragment extends BaseFragment implements ViewClickListener, Refreshable {
    /**
     * Set in onCreateView and nulled in onDestroyView, so network and view callbacks check it for
     * null before touching views.
     */
    private FragmentTtDramaFeedBinding binding;
    private DramaFeedAdapter adapter;
    /**
     * Created in onViewCreated; prepareItems hands each fetched list to it with showItems as the
     * callback, and playNextItem passes it to DramaReporter.open.
     */
    private DramaTrackHelper itemLoader;
    /**
     * Container of the last drama-detail widget bound by bindDramaDetail; switchToVisibleItem
     * empties it before binding a non-"api" item.
     */
    private FrameLayout detailContainer;
    /**
     * Item last bound or started; switchToVisibleItem compares src and id against it so
     * re-selecting the same page does not rebuild the player.
     */
    private DramaItem currentItem;
    private ViewPagerLayoutManager layoutManager;
    /**
     * True means the next loadFeed requests offset 0 and showItems replaces the list instead of
     * appending; showItems sets it false, and refresh paths set it back to true.
     */
    private boolean firstPage = true;
    private final int pageSize = 4;
    /**
     * Offset of the last requested page, advanced by pageSize per load-more and rolled back on
     * failure. Example: requests at 0, 4 and 8; if 8 fails it drops back to 4, so the retry asks
     * for 8 again.
     */
    private int pageOffset;
    /**
     * The delayed auto-advance after a video completes. At most one is scheduled, and only
     * onPageSelected cancels it; it clears itself when it runs.
     */
    private Runnable pendingRunnable;
    /**
     * Adapter position last given to bindItem, reported as "pos" in the stopplay event.
     */
    private int currentPosition;
    /**
     * Set when loadFeed is called before the SDK has started; onInited uses it to retry the load
     * once the SDK is ready.
     */
    private boolean pendingRefresh = false;
    /**
     * Either the IDJXWidget or the RlRecomendVideoItemView currently playing;
     * setCurrentViewPlaying and switchToVisibleItem ignore any other type.
     */
    private Object currentView;

    /**
     * Millisecond timestamp of the latest play or continue callback; 0 means no interval is open,
     * and reportPlayTime consumes it.
     */
    private long playStartTime;
    /**
     * videoDuration holds the last duration parsed from a play callback; progress holds the last
     * value from onDurationChange and is sent as "progress" in stopplay.
     */
    private long videoDuration;
    private long progress;

    @Override
    public void onVisibleExceptFirst() {
        if (!DJXSdk.isStartSuccess()) {
            DjxSdkManager.start("DramaFeedFragment.onVisibleExceptFirst");
        }
        resumeCurrentVideo();
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        stopCurrentPlayer();
    }


    @Override
    public void onVisible() {
        super.onVisible();
        StatusBarUtils.setDarkMode(getActivity(), false);
    }

    /**
     * Playback is toggled differently per player: a drama widget is paused or resumed by hiding or
     * showing its child fragment, while a recommended video view is told to play or stop directly.
     */
    private void setCurrentViewPlaying(boolean play) {
        if (currentView == null) return;
        if (currentView instanceof IDJXWidget){
            Fragment fragment = ((IDJXWidget) currentView).getFragment();
            if (play) {
                showChildFragment(fragment);
            } else {
                hideChildFragment(fragment);
            }
        } else if(currentView instanceof RlRecomendVideoItemView){
            RlRecomendVideoItemView itemView = (RlRecomendVideoItemView) currentView;
            if (play) {
                itemView.play(false);
            } else {
                itemView.stop(false);
            }
        }
    }

    /**
     * Reports the milliseconds since playStartTime, then zeroes it, so when several end callbacks
     * (pause, completion, over, close) follow one play only the first reports. Example: play at
     * 10000, pause at 25000 reports 15000; a later over callback reports nothing.
     */
    private void reportPlayTime(String from) {
        if (playStartTime > 0) {
            long time = System.currentTimeMillis() - playStartTime;
            playStartTime = 0;
            reportLifecycle("ttDramaPlayTime", "time", time, ImmutableMap.of("from", from));
        }
    }

    private void showItems(List<DramaItem> items) {
        // A first page scrolls to the top and replaces the data, then posts PendingRefreshTask so
        // binding and reporting run after the new list has been applied. Later pages append and
        // close the load-more state.
        if (firstPage) {
            if (binding != null) {
                binding.recyclerView.scrollToPosition(0);
                adapter.setList(items);
                binding.recyclerView.post(new PendingRefreshTask(DramaFeedFragment.this));
            }
        } else {
            adapter.addData(items);
            adapter.getLoadMoreModule().loadMoreComplete();
        }
        // Cleared even when binding was null and nothing was shown, so the next load is treated as
        // a later page.
        firstPage = false;
    }

    private void attachFragment(FrameLayout detailContainer, Fragment fragment) {
        // Only adds the child fragment while the activity is alive and the container is attached;
        // otherwise the fragment is silently not shown.
        if (ActivityUtils.isAlive(getActivity()) && detailContainer != null && detailContainer.isAttachedToWindow()) {
            addChildFragment(fragment, detailContainer.getId());
        }
    }

    private void playNextItemNow(DramaItem dramaItem) {
        playNextItem(dramaItem);
    }

    /**
     * Treats a missing or zero pos as episode 1. When the item has a next target with both action
     * and param set, navigation goes there through the event bus; otherwise the following episode
     * opens. Example: pos 0 becomes 1, so episode 2 is opened.
     */
    private void playNextItem(DramaItem dramaItem) {
        if (dramaItem.pos <= 0) dramaItem.pos = 1;
        if (dramaItem.next != null && !TextUtils.isEmpty(dramaItem.next.action) && !TextUtils.isEmpty(dramaItem.next.param)) {
            EventBus.getDefault().post(new GotoPageMessage(dramaItem.next.action, dramaItem.next.param));
            return;
        }
        DramaReporter.open(getContext(), dramaItem, dramaItem.pos + 1, itemLoader);
    }

    private void loadFeed() {
        // Requires a started SDK: otherwise it stops the spinner and marks pendingRefresh so
        // onInited can retry.
        if (!DJXSdk.isStartSuccess()) {
            binding.swipeRefresh.setRefreshing(false);
            pendingRefresh = true;
            return;
        }
        pendingRefresh = false;
        // The first page (or a missing adapter) starts at 0; every other call advances by pageSize
        // before the request is sent.
        if (firstPage || adapter == null) {
            pageOffset = 0;
        } else {
            pageOffset += pageSize;
        }
        NetworkClient.getApiClient().create(ReadTimerBackend.class).getDramaFeedList(pageOffset, pageSize).enqueue(new ActivityRequestCallback<DramaFeedModel>(getActivity()) {
            @Override
            public void onRequestFailure(Call<DramaFeedModel> call, Throwable error) {
                if (binding != null) binding.swipeRefresh.setRefreshing(false);
                // Undoes the advance for later pages so the next load-more asks for the same
                // offset again.
                if (!firstPage) pageOffset -= pageSize;
                if (adapter != null) adapter.getLoadMoreModule().loadMoreFail();
            }

            @Override
            public void onRequestResponse(Call<DramaFeedModel> call, Response<DramaFeedModel> response) {
                if (binding != null) {
                    binding.swipeRefresh.setRefreshing(false);
                    binding.loading.setVisibility(View.GONE);
                }
                if (response.isSuccessful() && response.body() != null && adapter != null) {
                    DramaFeedModel feedModel = response.body();
                    adapter.setRewardPd(feedModel.rewardPd);
                    List<DramaItem> list = feedModel.items;
                    // A non-empty list goes through prepareItems. An empty one clears the list
                    // only on a first page and ends load-more, leaving firstPage unchanged.
                    if (list != null && list.size() > 0) {
                        prepareItems(list);
                    } else {
                        if (firstPage) adapter.setList(null);
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                } else {
                    // A non-2xx status or empty body is handled like a network failure: offset
                    // rollback and load-more failure.
                    if (!firstPage) pageOffset -= pageSize;
                    if (adapter != null) adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }


    private void prepareItems(List<DramaItem> list) {
        // For "api" and "ks" items a pos of 0 becomes 1, matching playNextItem's minimum; other
        // sources keep their pos.
        if (list != null && list.size() > 0) {
            for (DramaItem item : list) {
                if (TextUtils.equals("api", item.src)) {
                    if (item.pos == 0) item.pos = 1;
                } else if (TextUtils.equals("ks", item.src)) {
                    if (item.pos == 0) item.pos = 1;
                }
            }
        }
        if (list == null || list.isEmpty() || adapter == null) {
            adapter.setList(null);
            firstPage = false;
        } else {
            // DramaTrackHelper decides when and with what list showItems runs.
            itemLoader.prepareItems(list, DramaFeedFragment.this::showItems);
        }
    }


    private void stopCurrentPlayer() {
        setCurrentViewPlaying(false);
    }

    private void bindDramaDetail(FrameLayout detailContainer, DramaItem dramaItem) {
        // The widget runs with the unlock arguments MODE_SPECIFIC, 1 and a new UnlockAdStrategy,
        // hides its own top, back, bottom and cellular-toast UI, and routes playback events
        // through this listener into reporting and the shared fields.
        DJXDramaDetailConfig addConfig = DJXDramaDetailConfig.obtain(DJXDramaUnlockAdMode.MODE_SPECIFIC, 1, new UnlockAdStrategy())
                .setBottomOffset(0)
                .hideTopInfo(true)
                .hideBack(true, new BackPressCallback())
                .hideBottomInfo(true)
                .hideCellularToast(true)
                .listener(new IDJXDramaListener() {
                    @Override
                    public void onDJXVideoPause(Map<String, Object> extraInfo) {
                        // Closes the timing interval before reporting the pause, and posts
                        // TextHolderP with the widget's group_id.
                        reportPlayTime("onDJXVideoPause");
                        Object group_id = extraInfo.get("group_id");
                        if (dramaItem != null) reportState("pause", "drama", dramaItem.toMap());

                        EventBus.getDefault().post(new TextHolderP(group_id.toString()));
                    }


                    @Override
                    public void onDJXVideoPlay(Map<String, Object> extraInfo) {
                        super.onDJXVideoPlay(extraInfo);
                        // Opens a new timing interval and makes this item current for later
                        // reports.
                        playStartTime = System.currentTimeMillis();
                        currentItem = dramaItem;
                        Object total = extraInfo.get("video_duration");
                        // This local shadows the field; a missing or unparsable value leaves it 0.
                        // Example: "95" stores 95 in the field and sends 95000 in PlayReportEvent.
                        int videoDuration = 0;
                        try {
                            if (total != null) {
                                videoDuration = Integer.parseInt("" + total);
                                DramaFeedFragment.this.videoDuration = videoDuration;
                            }
                        } catch (Exception ignore) {
                        }
                        Object group_id = extraInfo.get("group_id");
                        EventBus.getDefault().post(new PlayReportEvent("", "dramaFeed", new Gson().toJson(extraInfo), group_id.toString(), videoDuration * 1000));
                        try {
                            if (dramaItem != null) reportState("view", "drama", dramaItem.toMap());
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onDJXVideoCompletion(Map<String, Object> extraInfo) {
                        super.onDJXVideoCompletion(extraInfo);
                        // Reports and schedules the auto-advance first, then hides the widget
                        // fragment through stopCurrentPlayer.
                        reportPlayTime("onDJXVideoCompletion");
                        if (dramaItem != null) reportState("completed", "drama", dramaItem.toMap());
                        onVideoCompleted(dramaItem);
                        stopCurrentPlayer();
                    }

                    @Override
                    public void onDJXVideoContinue(Map<String, Object> extraInfo) {
                        // Reopens the timing interval that the matching pause closed.
                        playStartTime = System.currentTimeMillis();
                        Object group_id = extraInfo.get("group_id");
                        if (dramaItem != null) reportState("resume", "drama", dramaItem.toMap());
                        EventBus.getDefault().post(new TextHolderR(group_id.toString()));
                    }

                    @Override
                    public void onDurationChange(long duration) {
                        super.onDurationChange(duration);
                        // The SDK's value arrives here as duration but is kept as progress for the
                        // stopplay report.
                        progress = duration;
                    }

                    @Override
                    public void onDJXVideoOver(Map<String, Object> extraInfo) {
                        // Builds the stopplay report from the SDK's extraInfo and the current
                        // fields, then flushes the reporter and hides the keyboard; a missing
                        // group_id throws inside the try, so the report and the flush are skipped.
                        reportPlayTime("onDJXVideoOver");
                        try {
                            String key = extraInfo.get("group_id").toString();
                            reportState("stopplay", "drama", ImmutableMap.of("key", Strings.nullToEmpty(key), "src", Strings.nullToEmpty(dramaItem == null ? "" : dramaItem.src), "refer", Strings.nullToEmpty(dramaItem == null ? "" : dramaItem.scene), "total", "" + extraInfo.get("total"), "pos", "" + currentPosition, "duration", "" + extraInfo.get("video_duration"), "progress", "" + progress, "dramaId", "" + extraInfo.get("drama_id"), "dramaPos", "" + extraInfo.get("index")));
                            Reporter.flush();
                            com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.hideKeyboard(getActivity());
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onDJXPageChange(int position, Map<String, Object> extraInfo) {
                    }

                    @Override
                    public void onDJXClose() {
                        super.onDJXClose();
                        reportPlayTime("onDJXClose");
                    }
                });
        // The item id must parse as a long or this throws; the widget is created for episode 1 of
        // that drama.
        DJXWidgetDramaDetailParams params = DJXWidgetDramaDetailParams.obtain(Long.parseLong(dramaItem.id), 1, addConfig);
        IDJXWidget widget = DJXSdk.factory().createDramaDetail(params);
        Fragment fragment = widget.getFragment();
        // Without a fragment nothing is shown and currentView keeps pointing at the previous
        // player.
        if (fragment == null) {
            return;
        }
        if (detailContainer == null) {
            widget.destroy();
            return;
        }
        // The fragment is attached on a later pass of the container's queue, but currentView is
        // set now, so a quick swipe can still find and destroy this widget before it is attached.
        detailContainer.removeAllViews();
        detailContainer.post(() -> DramaFeedFragment.this.attachFragment(detailContainer, fragment));
        currentView = widget;
        this.detailContainer = detailContainer;
    }

    private void bindRecommendVideo(RlRecomendVideoItemView itemView, DramaItem dramaItem) {
        // Records the view and item before starting playback so the listener and later switches
        // see them as current.
        currentView = itemView;
        currentItem = dramaItem;
        itemView.setVideoPlayListener(new DramaPlayListener() {
            @Override
            public void onVideoReady(DramaItem item) {
            }

            @Override
            public void onVideoPlay(DramaItem item) {
                // The item's duration string is parsed as a float and truncated, e.g. "12.7"
                // becomes 12 and 12000 is sent.
                int videoDuration = (int) Float.parseFloat(item.duration);
                reportState("view", "drama", item.toMap());
                EventBus.getDefault().post(new PlayReportEvent("", "rLdramaFeed", new Gson().toJson(item), item.id, videoDuration * 1000));
            }

            @Override
            public void onVideoPause(DramaItem dramaItem) {
                EventBus.getDefault().post(new TextHolderP(dramaItem.id));
                reportState("pause", "drama", dramaItem.toMap());
            }

            @Override
            public void onVideoComplete(DramaItem dramaItem) {
                // Flushes the reporter and hides the keyboard before scheduling the auto-advance.
                if (dramaItem != null) reportState("complete", "drama", dramaItem.toMap());
                Reporter.flush();

                com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.hideKeyboard(getActivity());

                onVideoCompleted(dramaItem);
            }

            @Override
            public void onVideoResume(DramaItem dramaItem) {
                EventBus.getDefault().post(new TextHolderR(dramaItem.id));
                reportState("resume", "drama", dramaItem.toMap());
            }
        });
        ((RlRecomendVideoItemView) currentView).play(false);
    }

    /**
     * Called from PendingRefreshTask and onPageSelected. It takes the first visible position,
     * skips work when that item is already current, tears down the previous player and binds the
     * new item.
     */
    public final void switchToVisibleItem() {
        if (layoutManager == null) return;
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItem < 0) return;
        if (firstVisibleItem >= adapter.getItemCount()) {
            firstVisibleItem = adapter.getItemCount();
        }
        DramaItem dramaItem = adapter.getItemOrNull(firstVisibleItem);
        if (dramaItem == null) return;
        if (currentItem != null && TextUtils.equals(dramaItem.src, currentItem.src) && TextUtils.equals(dramaItem.id, currentItem.id))
            return;

        // A widget is removed as a child fragment and destroyed; a recommended video view is only
        // stopped, since the adapter keeps reusing it.
        if (currentView != null) {
            if (currentView instanceof IDJXWidget){
                IDJXWidget view = (IDJXWidget) currentView;
                removeChildFragment(((IDJXWidget) currentView).getFragment());
                view.destroy();
            }else if(currentView instanceof RlRecomendVideoItemView){
                RlRecomendVideoItemView itemView = (RlRecomendVideoItemView) currentView;
                itemView.stop(false);
            }
        }

        // An "api" item plays in its own video view, so the old detail container is left alone in
        // that case.
        if (detailContainer != null && !TextUtils.equals("api", dramaItem.src)) {
            detailContainer.removeAllViews();
        }

        bindItem(firstVisibleItem, dramaItem);
    }

    private void bindItem(int position, DramaItem dramaItem) {
        // Stored before the null check, so currentPosition follows the selected page even when
        // nothing is bound.
        currentPosition = position;
        if (dramaItem == null) return;
        // Only "tt" and "api" sources get a player; any other source is displayed without
        // playback.
        switch (dramaItem.src) {
            case "tt":
                bindDramaDetail((FrameLayout) adapter.getViewByPosition(position, com.shupingshijie.dj02.R.id.container), dramaItem);
                break;
            case "api":
                RlRecomendVideoItemView itemView = (RlRecomendVideoItemView) adapter.getViewByPosition(position, R.id.video_view);
                if (itemView != null) {
                    bindRecommendVideo(itemView, dramaItem);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewClick(binding.guide);
        binding.floatView.setShown(false);
        binding.floatView.setScene("dramaFeed");
        binding.floatView.setFloatButtonsBottom(220);
        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh stops the spinner at once and reloads from offset 0 as a first
                // page.
                if (binding != null) {
                    binding.floatView.refreshWithAction("dropDownRefresh");
                    binding.swipeRefresh.setRefreshing(false);
                    firstPage = true;
                    DramaFeedFragment.this.loadFeed();
                }
            }
        });
        adapter = new DramaFeedAdapter();
        layoutManager = new ViewPagerLayoutManager(getContext(), RecyclerView.VERTICAL);
        layoutManager.setOnPageListener(new ViewPagerLayoutManager.OnPageListener() {

            @Override
            public void onPageReleased(boolean isNext, int position) {

            }

            @Override
            public void onInitComplete() {

            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Cancels any auto-advance queued for the previous item, so a manual swipe is not
                // followed by a jump from the old episode.
                if (pendingRunnable != null) {
                    binding.recyclerView.removeCallbacks(pendingRunnable);
                    pendingRunnable = null;
                }
                switchToVisibleItem();
                reportItemsIfIdle();
                if (binding != null) binding.floatView.refreshWithAction("onPageSelected");
            }
        });
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        itemLoader = new DramaTrackHelper();
        adapter.setFooterViewAsFlow(true);
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.setFooterWithEmptyEnable(true);
        adapter.setHeaderWithEmptyEnable(true);
        // Load-more does not fire on its own when the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Called with firstPage already false, so loadFeed advances to the next offset.
                loadFeed();
            }
        });
        adapter.addChildClickViewIds(R.id.addFollow, R.id.button);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                DramaItem dramaItem = adapter.getItemOrNull(i);
                // The button reports the click with the adapter index as the state and opens the
                // item's next episode.
                if (view.getId() == R.id.button) {
                    if (dramaItem != null) {
                        reportState("" + i, "onItemClick", dramaItem.toMap());
                        if (getContext() != null) {
                            playNextItem(dramaItem);
                        }
                    }
                } else if (view.getId() == R.id.addFollow) {
                    // Following requires a base login; otherwise a LoginState(false) event is
                    // posted and nothing is sent.
                    if (!AppServer.hasBaseLogged()) {
                        EventBus.getDefault().post(new LoginState(false));
                        return;
                    }
                    if (dramaItem != null) {
                        (NetworkClient.getApiClient().create(ReadTimerBackend.class)).like(dramaItem.src, "" + dramaItem.id, "1", dramaItem.title).enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call2, Response<Void> response) {
                                ToastUtils.showToast(getActivity(), "已将本剧集加入最近观看列表");
                            }

                            @Override
                            public void onFailure(Call<Void> call2, Throwable throwable) {
                            }
                        });
                    }
                }
            }
        });
        loadFeed();

    }

    /**
     * Notifies the backend of the completed episode (with "feed" as the origin) without handling
     * the result, then schedules playNextItemNow after 2000 ms.
     */
    private void onVideoCompleted(DramaItem dramaItem) {
        ToastUtils.showToast(getActivity(), "即将播放下一集");
        NetworkClient.getApiClient().create(ReadTimerBackend.class).dramaVideoCompleted(dramaItem.src, "" + dramaItem.id, dramaItem.pos, dramaItem.totalOfEpisodes, dramaItem.title, dramaItem.type, "feed", dramaItem.scene).enqueue(new Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call2, Throwable throwable) {
            }

            @Override
            public void onResponse(Call<Void> call2, Response<Void> response) {
            }
        });
        // Only one advance is queued at a time; a second completion while one is pending adds
        // nothing.
        if (pendingRunnable == null) {
            pendingRunnable = () -> {
                pendingRunnable = null;
                playNextItemNow(dramaItem);
            };
            if (binding != null) {
                binding.recyclerView.postDelayed(pendingRunnable, 2000);
            }
        }
    }

    public final void reportItemsIfIdle() {
        // Skips reporting when the views are gone or PopupDialogs.hasRecord is true for the
        // activity.
        if (binding == null || layoutManager == null) return;
        if (PopupDialogs.hasRecord(getActivity())) return;
        reportVisibleItems();
    }

    /**
     * Both map the key src + id (e.g. "tt" and "123" give "tt123") to a millisecond time:
     * visibleItems holds the items fully visible in the last pass, and lastReportTimes holds the
     * last time each key was seen fully visible.
     */
    private HashMap<String, Long> visibleItems;
    private HashMap<String, Long> lastReportTimes;

    /**
     * Reports only items that are 100% visible. An item is reported when it was not fully visible
     * in the previous pass and was last seen more than 30 s ago. Example: reported at t=0,
     * scrolled away, back at t=20000: skipped; back at t=40000: reported.
     */
    private void reportVisibleItems() {
        if (adapter == null) return;
        if (adapter.getData().size() == 0) return;
        if (lastReportTimes == null) lastReportTimes = new HashMap<>();
        if (visibleItems == null) visibleItems = new HashMap<>();
        int firstVisibleItem, lastVisibleItem;
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        if (firstVisibleItem < 0 || lastVisibleItem < 0) {
            return;
        }
        HashMap<String, Long> newVisibleItems = new HashMap<>();
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            int visiblePercent = ViewVisibility.getVisiblePercentHeight(layoutManager.findViewByPosition(i));
            if (visiblePercent == 100) {
                DramaItem item = adapter.getItemOrNull(i);
                if (item != null) {
                    String key = item.src + item.id;
                    long now = System.currentTimeMillis();
                    newVisibleItems.put(key, now);
                    // report only items that just became visible and were not reported in the last 30 seconds
                    if (!visibleItems.containsKey(key) && (!lastReportTimes.containsKey(key) || lastReportTimes.get(key) == null || now - lastReportTimes.get(key) >= 30000L)) {
                        HashMap<String, String> dramaMap = item.toMap();
                        reportState(i + "", "itemVisible", dramaMap);
                    }
                }
            }
        }
        // The previous-pass set is replaced, so an item that scrolls off and back counts as newly
        // visible again.
        visibleItems.clear();
        visibleItems.putAll(newVisibleItems);
        // Times are refreshed for every fully visible key, not only reported ones, so the 30 s
        // window runs from the last sighting.
        if (visibleItems.size() > 0) lastReportTimes.putAll(visibleItems);
    }


    private void resumeCurrentVideo() {
        // Refreshes the floating view, then restarts the current player.
        if (binding == null) return;
        binding.floatView.refreshWithAction("resumeVideo");
        setCurrentViewPlaying(true);
    }


    @Override
    public void onClick(View view) {
        // Tapping the guide stores drama_guide = 1 in multi-process MMKV and hides the guide.
        if (binding == null) return;
        if (view == binding.guide) {
            MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putInt("drama_guide", 1).commit();
            binding.guide.setVisibility(View.GONE);
            return;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentTtDramaFeedBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter outlives the view and is released only when the fragment is destroyed.
        if (adapter != null) adapter.destroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInited(LoginCounter event) {
        if (event.count == 1 && pendingRefresh) loadFeed();
    }

    @Override
    public void onLogin(LoginSession session) {
        super.onLogin(session);
        // A new login session reloads the feed from the first page.
        refresh();
    }

    @Override
    public void refresh() {
        firstPage = true;
        if (binding != null) {
            binding.floatView.refreshWithAction("refresh");
            binding.swipeRefresh.setRefreshing(true);
        }
        loadFeed();
    }
}
