/*
 * Drives a drama home tab made of a vertical list fed by paged server requests, a header holding a
 * three-column hot grid and a horizontal history strip, and a tab bar of server-supplied types.
 * refresh, tab selection, load-more and the login-counter event all call loadDramas, whose
 * response is split by each group's style into the hot, rec and history binders. Each binder
 * passes its list through DramaTrackHelper.prepareItems before the list reaches an adapter. While
 * the tab is visible, a one-second RxJava timer reports newly visible items of the three lists,
 * gated by scroll-idle time and a 30-second window per key. Scroll and visibility callbacks also
 * pause or start inline video cards through updatePlayback, and the two small callback classes act
 * back on this fragment when a like request or a popup result returns.
 */
package com.obbevel.mygold.drama;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.commonsdk.biz.proguard.drama.DramaReporter;
import com.bytedance.sdk.commonsdk.biz.proguard.drama.DramaTrackHelper;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginCounter;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginSession;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginState;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DensityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DisposableOwner;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DjxSdkManager;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.PopupDialogs;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Refreshable;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.StatusBarUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewClickListener;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewVisibility;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import retrofit2.Call;
import retrofit2.Response;
import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXElement;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.databinding.FragmentTtDramaHeaderV5Binding;
import com.obbevel.mygold.databinding.FragmentTtDramaV5Binding;
import com.obbevel.mygold.drama.model.DramaGroupModel;
import com.obbevel.mygold.drama.rongliang.NativeCardVideoView;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.ReadTimerBackend;
import com.obbevel.mygold.ui.BaseFragment;
import com.obbevel.mygold.utils.ItemDecoration.GridItemDecoration;
import com.obbevel.mygold.utils.ItemDecoration.SpacesItemDecoration;
import com.obbevel.mygold.view.MyLinePagerIndicator;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Refreshable exposes refresh, ViewClickListener receives the clicks registered through viewClick,
 * and DisposableOwner lets the visibility timer go through addDispose and removeDispose, with
 * getCompositeDisposable supplying the container.
 */
public class DramaFragmentV5 extends BaseFragment implements Refreshable, ViewClickListener, DisposableOwner {
    /**
     * Page size sent to getDramasV5; loadDramas advances pageOffset by this amount for each later
     * page, so offsets run 0, 20, 40.
     */
    public final int pageSize = 20;
    public FragmentTtDramaV5Binding binding;
    public FragmentTtDramaHeaderV5Binding headerBinding;
    /**
     * While true, loadDramas requests offset 0 and scrolls to the top, and the rec binder replaces
     * the main list instead of appending; refresh and selectType set it back to true, and a
     * response with groups clears it.
     */
    public boolean isFirstPage = true;
    public int dramaHomeV4Config;
    public DramaV5Adapter mainAdapter;
    /**
     * Offset of the latest request; a failed request restores the previous value only if no newer
     * request has changed it since.
     */
    public int pageOffset = 0;
    public DramaHotV5Adapter hotAdapter;
    public DramaHistoryV5Adapter historyAdapter;
    /**
     * Set when loadDramas runs before the drama SDK has started, so onInited can retry the load
     * later.
     */
    public boolean pendingLoadMore;
    /**
     * Type label sent with each page request; replaced by the first server type when the server's
     * type list changes size, and by selectType on tab taps.
     */
    public String selectedType = "推荐";
    /**
     * Keeps the guide overlay from showing a second time within this fragment instance.
     */
    public boolean guideShown = false;
    @Nullable
    public ReadTimerBackend.GetDramasResV5 dramasResponse;
    /**
     * Builds the tab title views and indicator from typeNames; notified when loadDramas replaces
     * that list.
     */
    public com.bytedance.sdk.commonsdk.biz.proguard.nl.CommonNavigatorAdapter navigatorAdapter;
    /**
     * Moves the magic indicator's selection when a tab is tapped, when a more link switches type,
     * and when the type list is replaced.
     */
    public com.bytedance.sdk.commonsdk.biz.proguard.kl.FragmentContainerHelper navigatorHelper;
    /**
     * Tab labels; empty until a response brings types, and while empty loadDramas sends an empty
     * type at offset 0.
     */
    public List<String> typeNames;
    public LinearLayoutManager mainLayoutManager = null;
    /**
     * The reporting timer's subscription while the tab is visible; null after stopTimer.
     */
    public Disposable visibilityTimer;
    public DramaTrackHelper dramaTrackHelper;
    @Nullable
    public CompositeDisposable compositeDisposable;

    @Override
    public void onInvisible() {
        super.onInvisible();
        // Stopping the timer ends visibility reports while hidden; updatePlayback with false then
        // pauses every card in the visible range, whatever its visible share.
        stopTimer();
        updatePlayback(false);
        // 停止上报
    }

    /**
     * Cleared after each main-list pass and set again on any scroll state change, so a list that
     * stays still is reported once rather than on every tick.
     */
    public boolean mainReportEnabled = true;
    /**
     * Reports wait until this is idle and at least one second has passed since mainScrollTime,
     * which the scroll listener stamps on reaching idle.
     */
    public int mainScrollState = RecyclerView.SCROLL_STATE_IDLE;
    public long mainScrollTime;
    /**
     * Per key (src plus id), the last time the item was seen visible; a key that reappears within
     * 30 seconds of that time is not reported again.
     */
    public HashMap<String, Long> mainReportedTimes;

    /**
     * Same gating trio for the history strip, driven by its own scroll listener set in initLists.
     */
    public boolean historyReportEnabled = true;
    public int historyScrollState = RecyclerView.SCROLL_STATE_IDLE;
    public long historyScrollTime;
    public HashMap<String, Long> historyReportedTimes;

    /**
     * Keys visible on the previous pass of each list; a key still present counts as continuing
     * visibility and is not reported again.
     */
    public HashMap<String, Long> mainVisibleKeys;
    public HashMap<String, Long> historyVisibleKeys;
    /**
     * The hot grid has no scroll state of its own; it is checked only from reportMainItems, so it
     * shares the main list's gating.
     */
    public HashMap<String, Long> hotReportedTimes;
    public HashMap<String, Long> hotVisibleKeys;

    private void startTimer() {
        // First tick after one second, then every second; the ticks are delivered on the main
        // thread, where the visibility checks read views.
        visibilityTimer = Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTimerTick);
        // Registered through addDispose so stopTimer can hand the same subscription to
        // removeDispose.
        addDispose(visibilityTimer);
    }

    private void stopTimer() {
        // The reference is dropped after removal, so the next onVisible always creates a fresh
        // interval.
        removeDispose(visibilityTimer);
        visibilityTimer = null;
    }

    @NonNull
    @Override
    public CompositeDisposable getCompositeDisposable() {
        // Created lazily on the first call and reused after that.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        return compositeDisposable;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // onInvisible stops this timer, so the two callbacks keep at most one timer running when
        // they alternate.
        startTimer();


    }

    public final void onTimerTick(Long v) throws Exception {
        reportVisibleItems();
    }

    /**
     * Gate for every pass: nothing is reported without views or a layout manager, while
     * PopupDialogs.hasRecord is true for the activity, or while the guide overlay is visible.
     */
    private void reportVisibleItems() {
        if (binding == null) {
            return;
        }

        if (this.mainLayoutManager == null) {
            return;
        }

        if (PopupDialogs.hasRecord(getActivity())) {
            return;
        }

        // 引导层显示时不上报
        if (binding.guideLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        // 列表滚动停止后才上报
        reportMainItems();


        // 历史上报
        tryReportHistory();
    }


    /**
     * History is checked only when the main list shows position 0 (the header) first and the
     * header is visible.
     */
    private void tryReportHistory() {
        if (mainLayoutManager.findFirstVisibleItemPosition() != 0) {
            return;
        }

        if (headerBinding.getRoot().getVisibility() != View.VISIBLE) {
            return;
        }

        if (headerBinding != null && headerBinding.getRoot().getVisibility() == View.VISIBLE) {
            // The strip must be fully visible in height; a value such as 99, from a partly
            // scrolled header, skips the pass.
            int history = ViewVisibility.getVisiblePercentHeight(headerBinding.historyRecyclerView);
            if (history == 100) {
                reportHistoryVisible();
            }
        }
    }


    /**
     * Event names used for impressions and clicks in the report calls.
     */
    private static final String EVENT_ITEM_VISIBLE = "itemVisible";
    private static final String EVENT_ITEM_CLICK = "onItemClick";


    /**
     * Reports history items that are at least half visible in width and were not visible on the
     * previous pass, subject to the 30-second window per key.
     */
    public final void reportHistoryVisible() {
        if (historyReportEnabled == false) {
            return;
        }

        if (historyScrollState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }

        // 停止滚动 1 秒后再上报
        if (System.currentTimeMillis() - historyScrollTime < 1000) {
            return;
        }

        // Consumed so one idle period yields one pass; the history scroll listener re-enables it
        // on the next state change.
        historyReportEnabled = false;

        if (historyReportedTimes == null) {
            historyReportedTimes = new HashMap<>();
        }

        if (historyVisibleKeys == null) {
            historyVisibleKeys = new HashMap<>();
        }

        // initLists gives the strip a horizontal LinearLayoutManager, so the cast holds.
        LinearLayoutManager layoutManager = (LinearLayoutManager) headerBinding.historyRecyclerView.getLayoutManager();
        int firstVisibleWithFilling = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleWithFilling = layoutManager.findLastVisibleItemPosition();

        // Both positions are -1 when nothing is laid out; the pass then ends and leaves the
        // previous visible set as it was.
        if (firstVisibleWithFilling >= 0 && lastVisibleWithFilling >= 0) {

            HashMap<String, Long> tempMap = new HashMap<>();

            for (int i = firstVisibleWithFilling; i <= lastVisibleWithFilling; i++) {
                View v = layoutManager.findViewByPosition(i);
                // Width is measured because the strip scrolls sideways; an item 40 percent visible
                // is skipped and also left out of the new visible set.
                int visiblePercent = ViewVisibility.getVisiblePercentWidth(v);
                if (visiblePercent < 50) {
                    continue;
                }

                DramaItem dramaItem = historyAdapter.getItemOrNull(i);
                if (dramaItem == null) {
                    continue;
                }

                // The key joins source and id, so equal ids from different sources are tracked
                // separately.
                String key = dramaItem.src + dramaItem.id;
                long now = System.currentTimeMillis();
                tempMap.put(key, now);

                if (historyVisibleKeys.containsKey(key)) {
                    // 持续可见
                } else {
                    // 新增可见

                    /*
                    如果同 key 的上次上报未超过 30 秒，忽略
                     */
                    if (!historyReportedTimes.containsKey(key) || historyReportedTimes.get(key) == null || (now - historyReportedTimes.get(key) >= 30000)) {
                        // Reported when the key has no record or its last record is at least 30000
                        // ms old; an item last seen at t that reappears at t + 20 s is skipped.
                        Map<String, String> options = dramaItem.toMap();
                        reportWithSource(getClass().getName() + "historyList", "" + i, "itemVisible", options);
                        Logger.info("DramaLog", "新增上报 reportChildItem: i = " + i + " dramaItem = " + dramaItem.title + " key = " + key);
                    }

                }
            }

            // The set is replaced rather than merged, so keys that left the screen drop out and
            // their next appearance counts as new.
            historyVisibleKeys.clear();
            historyVisibleKeys.putAll(tempMap);
            if (historyVisibleKeys.size() > 0) {
                // Every visible key is stamped with the current time, so the 30-second window runs
                // from the last pass the item was seen in, not from its last report.
                historyReportedTimes.putAll(historyVisibleKeys);
            }

        }
    }


    /**
     * 上报可见 Item
     */
    private void reportMainItems() {
        // Reports main-list rows that are fully visible, are not the header and have view type 2;
        // the hot grid, which sits inside the header, is checked first.
        if (this.mainLayoutManager == null) {
            return;
        }
        if (mainReportEnabled == false) {
            return;
        }

        if (mainScrollState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }

        // 停止滚动 1 秒后再上报
        if (System.currentTimeMillis() - mainScrollTime < 1000) {
            return;
        }

        // Consumed here; the main scroll listener sets it back on any scroll state change.
        mainReportEnabled = false;

        String event = EVENT_ITEM_VISIBLE;


        // The hot grid is checked only when more than 48 percent of its height shows: 50 passes,
        // 48 does not.
        int hotVisiblePercent = ViewVisibility.getVisiblePercentHeight(headerBinding.hotRecyclerView);
        Logger.info("DramaLog", "reportChildItem: hotVisiblePercent = " + hotVisiblePercent);
        if (hotVisiblePercent > 48) {
            reportHotVisible();
        }

        if (mainReportedTimes == null) {
            mainReportedTimes = new HashMap<>();
        }

        if (mainVisibleKeys == null) {
            mainVisibleKeys = new HashMap<>();
        }

        int firstWithFillingItem = mainLayoutManager.findFirstVisibleItemPosition();
        int lastWithFillingItem = mainLayoutManager.findLastVisibleItemPosition();

        if (firstWithFillingItem >= 0 && lastWithFillingItem >= 0) {
            HashMap<String, Long> tempMap = new HashMap<>();
            for (int i = firstWithFillingItem; i <= lastWithFillingItem; i++) {
                View v = mainLayoutManager.findViewByPosition(i);
                int visiblePercent = ViewVisibility.getVisiblePercentHeight(v);
                // Main rows count only at 100 percent visible height.
                if (visiblePercent < 100) {
                    continue;
                }

                // Position 0 is the header holding the hot and history lists, which are reported
                // by their own passes.
                if (i <= 0) {
                    continue;
                }

                // Adapter positions include the header, so the data index subtracts the header
                // count; with one header, position 3 maps to data index 2.
                DramaItem dramaItem = mainAdapter.getItemOrNull(i - mainAdapter.getHeaderLayoutCount());
                RecyclerView.ViewHolder viewHolder = binding.recyclerView.getChildViewHolder(v);
                // Only rows of view type 2 are reported, and rows of any other type are left out
                // of the visible set.
                if (dramaItem != null && viewHolder.getItemViewType() == 2) {
                    String key = dramaItem.src + dramaItem.id;
                    long now = System.currentTimeMillis();
                    tempMap.put(key, now);
                    if (mainVisibleKeys.containsKey(key)) {
                        // 持续可见
                    } else {
                        // 新增可见

                        /*
                        如果同 key 的上次上报未超过 30 秒，忽略
                         */
                        if (!mainReportedTimes.containsKey(key) || mainReportedTimes.get(key) == null || (now - mainReportedTimes.get(key) >= 30000)) {
                            Map<String, String> options = dramaItem.toMap();
                            // The reported index also subtracts one for the header, so adapter
                            // position 1 is reported as 0.
                            reportState("" + (i - 1), event, options);
                            Logger.info("DramaLog", "新增上报 reportMainItem: i = " + i + " dramaItem = " + dramaItem.title + " key = " + key);
                        }

                    }
                } else {
                    if (dramaItem != null) {
                        int type = viewHolder.getItemViewType();
                    }

                }

            }

            // Same replace-then-stamp step as the history pass: departed keys drop out and visible
            // keys get the current time.
            mainVisibleKeys.clear();
            mainVisibleKeys.putAll(tempMap);
            if (mainVisibleKeys.size() > 0) {
                mainReportedTimes.putAll(mainVisibleKeys);
            }

        }


    }

    /**
     * Hot grid counterpart of the history pass; items must be fully visible in height, and indexes
     * map straight to the adapter because the grid has no header.
     */
    public final void reportHotVisible() {
        if (hotReportedTimes == null) {
            hotReportedTimes = new HashMap<>();
        }

        if (hotVisibleKeys == null) {
            hotVisibleKeys = new HashMap<>();
        }

        String event = EVENT_ITEM_VISIBLE;

        // GridLayoutManager extends LinearLayoutManager, so the cast and the find calls apply to
        // the grid.
        LinearLayoutManager layoutManager = (LinearLayoutManager) headerBinding.hotRecyclerView.getLayoutManager();
        int firstVisibleWithFilling = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleWithFilling = layoutManager.findLastVisibleItemPosition();
        if (firstVisibleWithFilling >= 0 && lastVisibleWithFilling >= 0) {

            HashMap<String, Long> tempMap = new HashMap<>();

            for (int i = firstVisibleWithFilling; i <= lastVisibleWithFilling; i++) {
                View v = layoutManager.findViewByPosition(i);
                int visiblePercent = ViewVisibility.getVisiblePercentHeight(v);
                if (visiblePercent < 100) {
                    continue;
                }

                DramaItem dramaItem = hotAdapter.getItemOrNull(i);
                if (dramaItem == null) {
                    continue;
                }

                String key = dramaItem.src + dramaItem.id;
                long now = System.currentTimeMillis();
                tempMap.put(key, now);
                if (hotVisibleKeys.containsKey(key)) {
                    // 持续可见
                } else {
                    // 新增可见

                    /*
                    如果同 key 的上次上报未超过 30 秒，忽略
                     */
                    if (!hotReportedTimes.containsKey(key) || hotReportedTimes.get(key) == null || (now - hotReportedTimes.get(key) >= 30000)) {
                        Map<String, String> options = dramaItem.toMap();
                        // The source label appends hotList to the class name, so hot impressions
                        // are kept apart from history ones.
                        reportWithSource(getClass().getName() + "hotList", "" + i, event, options);
                        Logger.info("DramaLog", "新增上报 reportHotChildItem: i = " + i + " dramaItem = " + dramaItem.title + " key = " + key);
                    }

                }
            }

            hotVisibleKeys.clear();
            hotVisibleKeys.putAll(tempMap);
            if (hotVisibleKeys.size() > 0) {
                hotReportedTimes.putAll(hotVisibleKeys);
            }

        }
    }


    /**
     * Each time the tab becomes visible again, this reloads history and resumes eligible video cards.
     */
    @Override
    public void onVisibleExceptFirst() {
        applyStatusBar();

        if (binding != null) {
            binding.searchBar.updateState("onResume");
        }

        // Reloads only the history strip and returns early while the header is hidden.
        loadHistory();


        // Restarts cards that are at least half visible; the reporting timer is started separately
        // by onVisible.
        updatePlayback(true);

    }




    @Override
    public void onHidden() {
        applyStatusBar();
    }

    public void applyStatusBar() {
        StatusBarUtils.setDarkText(getActivity(), true);
    }

    /**
     * Fetches the first ten history items; a failure or an empty list leaves the current strip as
     * it is.
     */
    public final void loadHistory() {
        if (headerBinding.getRoot().getVisibility() != View.VISIBLE) {
            Logger.info("DramaLog", "getHistory: 历史不可见，不需要请求");
            return;
        }

        NetworkClient.getApiClient().create(ReadTimerBackend.class).getDramasHistoryV4("DramaFragmentV5", 0, 10).enqueue(new ActivityRequestCallback<List<DramaItem>>(getActivity()) {
            @Override
            public void onRequestFailure(Call<List<DramaItem>> call, Throwable t) {

            }

            @Override
            public void onRequestResponse(Call<List<DramaItem>> call, Response<List<DramaItem>> response) {
                // Only a successful response with items replaces the strip, by way of
                // showHistoryList and the tracker.
                if (response.isSuccessful() && response.body() != null) {
                    List<DramaItem> list = response.body();
                    if (list != null && list.size() > 0) {
                        Logger.info("DramaLog", "onSafeResponse: 更新历史数据");
                        showHistoryList(list);
                    }
                }
            }
        });
    }

    /**
     * Sets up the two lists inside the header; it needs headerBinding, which onViewCreated
     * inflates before calling it.
     */
    public final void initLists() {
        if (headerBinding == null) {
            return;
        }

        // Three columns with 12 dp horizontal and 8 dp vertical gaps drawn in a transparent color.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        headerBinding.hotRecyclerView.setLayoutManager(layoutManager);
        GridItemDecoration.Builder builder = new GridItemDecoration.Builder(getContext())
                .setShowLastLine(false)
                .setColor(ContextCompat.getColor(getContext(), R.color.trans))
                .setHorizontalSpan(DensityUtils.dp2px(12f))
                .setVerticalSpan(DensityUtils.dp2px(8f));
        headerBinding.hotRecyclerView.addItemDecoration(builder.build());

        hotAdapter = new DramaHotV5Adapter(getContext());
        hotAdapter.setOnItemClickListener((adapter, view, position) -> onHotItemClick(adapter, view, position));
        headerBinding.hotRecyclerView.setAdapter(hotAdapter);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        headerBinding.historyRecyclerView.setLayoutManager(linearLayoutManager);
        historyAdapter = new DramaHistoryV5Adapter(getContext());
        headerBinding.historyRecyclerView.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener((adapter, view, position) -> onHistoryItemClick(adapter, view, position));
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(getActivity(), 0, 0, 0);
        itemDecoration.setParam(R.color.transparent, DensityUtils.dp2px(8.5f),
                0f, 0f);
        headerBinding.historyRecyclerView.addItemDecoration(itemDecoration);
        // Any state change re-enables history reporting, and reaching idle stamps the time that
        // the one-second wait in reportHistoryVisible counts from.
        headerBinding.historyRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                historyReportEnabled = true;
                historyScrollState = newState;
                if (historyScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    historyScrollTime = System.currentTimeMillis();
                }
            }
        });
    }

    /**
     * Logs the click with the grid position, then opens the drama using the item's own pos as the
     * pool id.
     */
    public final void onHotItemClick(BaseQuickAdapter adapter, View view, int position) {
        DramaItem dramaItem = hotAdapter.getItemOrNull(position);
        if (dramaItem != null) {
            reportWithSource(getClass().getName() + "hotList", "" + position, EVENT_ITEM_CLICK, dramaItem.toMap());
            reportAndOpenDrama(dramaItem, dramaItem.pos);
        }
    }

    /**
     * Same flow as a hot grid click, labelled historyList.
     */
    public final void onHistoryItemClick(BaseQuickAdapter adapter, View view, int position) {
        DramaItem dramaItem = historyAdapter.getItemOrNull(position);
        if (dramaItem != null) {
            reportWithSource(getClass().getName() + "historyList", "" + position, EVENT_ITEM_CLICK, dramaItem.toMap());
            reportAndOpenDrama(dramaItem, dramaItem.pos);
        }
    }


    /**
     * Handles the two views registered through viewClick: the search box opens the search screen,
     * and the history more link posts a page switch on the EventBus.
     */
    @Override
    public void onClick(View v) {
        if (binding == null) {
            return;
        }
        if (v == binding.searchBar.binding.searchLayout) {
            reportState("search", "click", null);
            startActivity(new Intent(getActivity(), DramaV4SearchActivity.class));
        } else if (v == headerBinding.historyMoreLayout) {
            reportState("history_more", "click", null);
            EventBus.getDefault().post(new GotoPageMessage("historyDrama"));
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the main binding exists at this point; the header is inflated in onViewCreated.
        binding = FragmentTtDramaV5Binding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both bindings are cleared, so callbacks that arrive after the view is gone see null and
        // return early, as the page response handler does.
        headerBinding = null;
        binding = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInited(LoginCounter loginCounter) {
        if (loginCounter.count == 1 && pendingLoadMore) {
            reportState("dramaSdk_success", "loadMoreDramas", null);

            loadDramas();
        }
    }

    @Override
    public void onLogin(LoginSession loginSession) {
        super.onLogin(loginSession);
        // A login reloads the first page.
        if (loginSession.getLoggedIn()) {
            refresh();
        }
    }

    /**
     * Forwards to DramaReporter with the scene drama_home and the shared tracker.
     */
    private void reportAndOpenDrama(DramaItem dramaItem, int poolId) {
        DramaReporter.openDrama(getContext(), dramaItem, poolId, "drama_home", dramaTrackHelper);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The header is inflated without a parent and is attached later as the main adapter's
        // header view, so it must exist before initLists and the adapter setup below.
        headerBinding = FragmentTtDramaHeaderV5Binding.inflate(LayoutInflater.from(view.getContext()), null, false);
        dramaTrackHelper = new DramaTrackHelper();
        viewClick(binding.searchBar.binding.searchLayout, headerBinding.historyMoreLayout);
        initLists();
        binding.searchBar.setShowBack(false);
        binding.searchBar.setScene("drama_home");
        // The search bar sits 8 dp below the status bar, and the tab bar another 46 dp below that.
        int searchMargin = (int) (StatusBarUtils.getStatusBarHeight(getContext()) + DensityUtils.dp2px(8));
        binding.searchBar.setMarginTop(searchMargin);
        binding.searchBar.initLayout();

        ViewUtils.setMarginTop(binding.magicIndicator, (int) (searchMargin + DensityUtils.dp2px(46)));
        binding.guideLayout.setOnClickListener(this::onGuideClick);
        binding.refreshLayout.setOnRefreshListener(this::refresh);

        typeNames = new ArrayList<>();
        CommonNavigator commonNavigator = new CommonNavigator(getContext());

        // Tab titles are rebuilt from typeNames. When the server changes the type list,
        // navigatorAdapter.notifyDataSetChanged() is called.
        navigatorAdapter = new com.bytedance.sdk.commonsdk.biz.proguard.nl.CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // No tabs are shown until a response supplies types.
                return typeNames == null ? 0 : typeNames.size();
            }

            @Override
            public com.bytedance.sdk.commonsdk.biz.proguard.nl.IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(typeNames.get(index));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(DramaFragmentV5.this.getContext(), R.color.color_401806));
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(DramaFragmentV5.this.getContext(), R.color.color_938177));
                int padding = DensityUtils.dip2px(context, 10);
                // The first tab keeps only right padding and the last only left padding; with a
                // single tab only the first branch applies.
                if (index == 0) {
                    simplePagerTitleView.setPadding(0, 0, padding, 0);
                } else if (index == typeNames.size() - 1) {
                    simplePagerTitleView.setPadding(padding, 0, 0, 0);
                }
                // A tap moves the indicator first, then selectType loads that type's first page
                // unless it is already selected.
                simplePagerTitleView.setOnClickListener(v -> {
                    navigatorHelper.handlePageSelected(index);
                    selectType(index);

                });
                return simplePagerTitleView;
            }

            @Override
            public com.bytedance.sdk.commonsdk.biz.proguard.nl.IPagerIndicator getIndicator(Context context) {
                MyLinePagerIndicator indicator = new MyLinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setColors(Color.parseColor("#451501"));
                indicator.setLineWidth(DensityUtils.dip2px(context, 20));
                indicator.setLineHeight(DensityUtils.dip2px(context, 2.5f));
                // A 50 dp radius on the two top corners, well above the 2.5 dp line height.
                float x = DensityUtils.dp2px(50);
                indicator.setCornerRadii(x, x, 0, 0);
                return indicator;
            }
        };
        commonNavigator.setAdapter(navigatorAdapter);
        binding.magicIndicator.setNavigator(commonNavigator);
        this.navigatorHelper = new com.bytedance.sdk.commonsdk.biz.proguard.kl.FragmentContainerHelper();
        navigatorHelper.attachMagicIndicator(binding.magicIndicator);


        dramaHomeV4Config = AppServer.getConfig(getContext()).dramaHomeV4;
        mainAdapter = new DramaV5Adapter(dramaTrackHelper);
        binding.recyclerView.setAdapter(mainAdapter);

        mainLayoutManager = new LinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(mainLayoutManager);
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(getActivity(), 1, 0, 0);
        itemDecoration.setParam(R.color.transparent, DensityUtils.dp2px(8f),
                0f, 0f);
        binding.recyclerView.addItemDecoration(itemDecoration);
        // State changes reset the report gate and reaching idle stamps the time; every scroll step
        // re-checks video cards so they start or pause as they cross half visibility.
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                mainReportEnabled = true;
                mainScrollState = newState;
                if (mainScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    mainScrollTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updatePlayback(true);
            }
        });
        // The header holds the hot and history lists; enabling header and footer with empty data
        // keeps them shown when the list has no rows.
        mainAdapter.setFooterViewAsFlow(true);
        mainAdapter.setHeaderView(headerBinding.getRoot());
        mainAdapter.setFooterWithEmptyEnable(true);
        mainAdapter.setHeaderWithEmptyEnable(true);
        // Load more does not fire when the list does not fill the screen; when it fires it goes
        // through onLoadMore into the same loadDramas path as refresh.
        mainAdapter.getLoadMoreModule().setEnableLoadMore(true);
        mainAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mainAdapter.getLoadMoreModule().setOnLoadMoreListener(this::onLoadMore);
        mainAdapter.setOnItemChildClickListener((adapter, view1, position) -> onMainChildClick(adapter, view1, position));
        mainAdapter.setOnItemClickListener((adapter, view1, position) -> onMainItemClick(adapter, view1, position));
        mainAdapter.setListener((item, pos) -> {
            onMainItemOpen(item, pos);
        });

        // Starts the drama SDK only when the ad SDK is ready and the drama SDK has not yet
        // started; a load made before the start succeeds waits through pendingLoadMore.
        if (TTAdSdk.isSdkReady()) {
            if (!DJXSdk.isStartSuccess()) {
                DjxSdkManager.start("DramaFragmentV5.onViewCreated");
            }
        }

        // The first page load runs here, after the adapter and layout manager exist.
        refresh();

        // Shows the guide once per instance when the config has guide HTML; while it is visible
        // every report pass is skipped, and tapping it hides it.
        if (!guideShown && !Strings.isNullOrEmpty(AppServer.getConfig(getActivity()).dramaGuide)) {
            guideShown = true;
            binding.guideText.setText(Html.fromHtml(AppServer.getConfig(getActivity()).dramaGuide));
            binding.guideLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onLoadMore() {
        Logger.info("DramaLog", "onViewCreated: 触发自动加载更多 hasUseSetDiffNewData = ");
        loadDramas();

    }


    /**
     * Without a started drama SDK it stops the spinner, marks the load pending and returns.
     * Otherwise it picks type and offset: no types gives an empty type at offset 0, a first page
     * uses 0, and a later page adds pageSize only if the list already has data, so 20 becomes 40.
     */
    private void loadDramas() {
        Logger.info("DramaLog", "loadMoreDramas: ");
        if (!DJXSdk.isStartSuccess()) {
            Logger.info("DramaLog", "loadMoreDramas: 还没有初始化完成");
            reportState("dramaSdk_false", "loadMoreDramas", null);
            binding.refreshLayout.setRefreshing(false);
            pendingLoadMore = true;
            return;
        }

        pendingLoadMore = false;
        // Saved so a failure can roll back; a move from 20 to 40 that fails returns to 20.
        final int previousOffset = pageOffset;
        if (typeNames == null || typeNames.size() == 0) {
            selectedType = "";
            pageOffset = 0;
        } else {
            if (TextUtils.isEmpty(selectedType)) {
                selectedType = typeNames.get(0);
            }
            if (isFirstPage) {
                pageOffset = 0;
            } else {
                if (mainAdapter != null && mainAdapter.getData() != null && mainAdapter.getData().size() > 0) {
                    pageOffset += pageSize;
                }
            }
        }

        // A first page always starts from the top of the list.
        if (isFirstPage) {
            binding.recyclerView.scrollToPosition(0);
        }
        // Captured so a late failure rolls back only if no newer request has moved pageOffset
        // since.
        final int requestOffset = pageOffset;
        NetworkClient.getApiClient().create(ReadTimerBackend.class).getDramasV5("", pageOffset, pageSize, selectedType).enqueue(new ActivityRequestCallback<ReadTimerBackend.GetDramasResV5>(getActivity()) {
            @Override
            public void onRequestFailure(Call<ReadTimerBackend.GetDramasResV5> call, Throwable t) {
                if (pageOffset == requestOffset) {
                    pageOffset = previousOffset;
                }
                if (binding != null) {
                    binding.refreshLayout.setRefreshing(false);
                }
                // Puts the load-more footer into its failed state.
                mainAdapter.getLoadMoreModule().loadMoreFail();
            }

            @Override
            public void onRequestResponse(Call<ReadTimerBackend.GetDramasResV5> call, Response<ReadTimerBackend.GetDramasResV5> response) {
                // The view was destroyed while the request ran; the footer is marked failed and
                // nothing is bound.
                if (headerBinding == null) {
                    mainAdapter.getLoadMoreModule().loadMoreFail();
                    return;
                }

                if (binding == null) {
                    mainAdapter.getLoadMoreModule().loadMoreFail();
                    return;
                }

                binding.refreshLayout.setRefreshing(false);
                // A non-success status rolls the offset back under the same rule as a network
                // failure.
                if (!response.isSuccessful()) {
                    if (pageOffset == requestOffset) {
                        pageOffset = previousOffset;
                    }
                    mainAdapter.getLoadMoreModule().loadMoreFail();
                    return;
                }

                ReadTimerBackend.GetDramasResV5 payload = response.body();
                if (payload != null) {
                    dramasResponse = response.body();

                    // 更新输入框内容
                    if (!TextUtils.isEmpty(dramasResponse.searchPlaceHold)) {
                        binding.searchBar.binding.searchEdit.setHint(dramasResponse.searchPlaceHold);
                    }

                    // 更新 type 列表
                    if (dramasResponse.types != null && dramasResponse.types.size() > 0) {
                        // The type list is replaced only when its size differs, so a list of the
                        // same size with different labels keeps the old tabs; a replacement
                        // selects the first type and moves the indicator to tab 0.
                        if (typeNames.size() != dramasResponse.types.size()) {
                            selectedType = dramasResponse.types.get(0);
                            typeNames.clear();
                            typeNames.addAll(dramasResponse.types);
                            navigatorAdapter.notifyDataSetChanged();
                            navigatorHelper.handlePageSelected(0, false);
                        }
                    }

                    if (dramasResponse.all != null && dramasResponse.all.size() > 0) {
                        Logger.info("DramaLog", "onSafeResponse: 有结果了");
                        boolean hasList = false;
                        // Groups are routed by style and unknown styles are ignored; only rec
                        // groups decide load-more, and with two rec groups the last one sets
                        // hasList.
                        for (int i = 0; i < dramasResponse.all.size(); i++) {
                            DramaGroupModel dramaGroupModel = dramasResponse.all.get(i);
                            switch (dramaGroupModel.style) {
                                case "hot":
                                    bindHotSection(isFirstPage, dramaGroupModel);
                                    break;
                                case "rec":
                                    hasList = dramaGroupModel.list != null && dramaGroupModel.list.size() > 0;
                                    bindRecSection(isFirstPage, dramaGroupModel, i);
                                    break;
                                case "history":
                                    bindHistorySection(isFirstPage, dramaGroupModel);
                                    break;
                            }
                        }

                        // Cleared after binding, so the next load-more appends and advances the
                        // offset.
                        isFirstPage = false;

                        if (hasList) {
                            mainAdapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            mainAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                    } else {
                        // An empty first page for a newly selected type clears the list once and
                        // tags it with that type, so later empty responses for the same type skip
                        // the clear.
                        if (!TextUtils.equals(mainAdapter.tag, selectedType) && isFirstPage) {
                            isFirstPage = false;
                            mainAdapter.tag = selectedType;
                            Logger.info("DramaLog", "notifyDramas: setList");
                            mainAdapter.setList(null);
                        }

                        // A payload without groups ends paging.
                        mainAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                }

            }
        });
    }

    private void onGuideClick(View v) {
        // Records that the guide was seen, then hides the overlay so reporting can resume.
        MMKV.defaultMMKV(2, null).putInt("drama_guide", 1).commit();
        binding.guideLayout.setVisibility(View.GONE);
    }


    /**
     * An empty or already-selected type does nothing; otherwise the choice is logged, paging
     * resets to the first page and the list reloads.
     */
    private void selectType(int i) {
        String type = typeNames.get(i);
        if (TextUtils.isEmpty(type) || type.equals(selectedType)) {
            return;
        }

        reportState("selectType", "click", ImmutableMap.of("value", type));

        selectedType = type;

        isFirstPage = true;
        Logger.info("DramaLog", "clickType: 切换tab");
        loadDramas();
    }

    @Override
    public void refresh() {
        isFirstPage = true;

        if (binding != null) {
            binding.searchBar.updateState("refresh");
            binding.refreshLayout.setRefreshing(true);
        }
        loadDramas();
    }


    /**
     * Walks the visible main rows: type 40 cards hold an IDJXElement in the card's tag, type 41
     * cards hold a NativeCardVideoView. Under half visible a card is paused; at half or more it
     * starts when autoPlay is true and pauses when false, so 60 percent with autoPlay false
     * pauses.
     */
    private void updatePlayback(boolean autoPlay) {
        // Reset on each call; it ends holding the percent of the last card checked.
        cardVisiblePercent = 0;
        int firstPositionWithFillIgItem = mainLayoutManager.findFirstVisibleItemPosition();
        int lastPositionWithFillIngItem = mainLayoutManager.findLastVisibleItemPosition();
        if (firstPositionWithFillIgItem >= 0 && lastPositionWithFillIngItem >= 0) {
            if (binding == null) {
                return;
            }
            for (int i = firstPositionWithFillIgItem; i <= lastPositionWithFillIngItem; i++) {

                RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(i);

                if (viewHolder != null && viewHolder.getItemViewType() == 40) {

                    CardView card = viewHolder.itemView.findViewById(R.id.card);
                    cardVisiblePercent = ViewVisibility.getVisiblePercentHeight(card);
                    if (card != null && card.getTag() != null && card.getTag() instanceof IDJXElement) {
                        IDJXElement view = (IDJXElement) card.getTag();
                        if (view != null) {
                            if (cardVisiblePercent < 50) {
                                if (view.isPlaying()) {
                                    view.pause();
                                }
                            } else {
                                if (autoPlay) {
                                    if (!view.isPlaying()) {
                                        view.start();
                                    }
                                } else {
                                    view.pause();
                                }

                            }
                        }
                    }
                } else if (viewHolder != null && viewHolder.getItemViewType() == 41) {
                    NativeCardVideoView videoView = viewHolder.itemView.findViewById(R.id.video_view);
                    CardView card = viewHolder.itemView.findViewById(R.id.card);
                    cardVisiblePercent = ViewVisibility.getVisiblePercentHeight(card);
                    if (cardVisiblePercent < 50) {
                        if (videoView.isPlaying()) {
                            videoView.pausePlayback();
                        }
                    } else {
                        if (autoPlay) {
                            if (!videoView.isPlaying()) {
                                videoView.startPlayback();
                            }
                        } else {
                            videoView.pausePlayback();
                        }
                    }
                }
            }
        }
    }

    /**
     * Visible percent of the last card examined by updatePlayback.
     */
    public int cardVisiblePercent = 0;

    /**
     * The second close button opens a popup anchored on the first, collect sends a like request
     * after a login check, and more switches to the tab whose label equals the item's title.
     */
    public final void onMainChildClick(BaseQuickAdapter adapter, View view, int position) {
        DramaItem dramaItem = mainAdapter.getItemOrNull(position);
        if (view.getId() == R.id.tv_item_close_2) {
            ViewGroup parentViewRaw = (ViewGroup) view.getParent();
            if (parentViewRaw == null) {
                return;
            }
            View parentView = (View) parentViewRaw;
            if (parentView.findViewById(R.id.tv_item_close) == null) {
                return;
            }
            View tvItemClose = parentView.findViewById(R.id.tv_item_close);
            if (tvItemClose == null) {
                return;
            }
            // The popup needs the options from the last page payload; without them the tap does
            // nothing.
            if (dramasResponse == null || dramasResponse.commentOptions == null) {
                return;
            }
            // The position captured now is the row RemoveItemCallback removes when the popup
            // returns a result.
            PopupDialogs.showLikePopupDialog(getContext(), tvItemClose, dramasResponse.commentOptions, dramaItem, new RemoveItemCallback(this, position));
        } else if (view.getId() == R.id.tv_collect) {
            // When not logged in, a LoginState(false) event is posted and no request is sent.
            if (!AppServer.hasBaseLogged()) {
                EventBus.getDefault().post(new LoginState(false));
                return;
            }


            if (dramaItem != null) {
                // HistoryAddCallback shows a toast when the response arrives.
                NetworkClient.getApiClient().create(ReadTimerBackend.class).like(dramaItem.src, "" + dramaItem.id, "1", dramaItem.title).enqueue(new HistoryAddCallback(this));
            }


        } else if (view.getId() == R.id.ll_more) {
            // 查看更多：切换到同名分类

            if (dramaItem != null && TextUtils.equals(dramaItem.style, "category")) {
                // 限定  style == category
                String title = dramaItem.title;
                // The first tab with a matching label is selected; if none matches, nothing
                // changes.
                if (typeNames != null && typeNames.size() > 0) {
                    for (int i = 0; i < typeNames.size(); i++) {
                        if (TextUtils.equals(typeNames.get(i), title)) {
                            navigatorHelper.handlePageSelected(i);
                            selectType(i);
                            break;
                        }
                    }
                }
            }

        }
    }

    /**
     * Filler items are not opened; this click reports position + 1, while onMainItemOpen reports
     * the position as given, and both open with pool id 1.
     */
    private void onMainItemClick(BaseQuickAdapter adapter, View view, int position) {
        DramaItem dramaItem = mainAdapter.getItemOrNull(position);
        if (dramaItem != null && !dramaItem.itemFilling) {
            reportState("" + (position + 1), EVENT_ITEM_CLICK, dramaItem.toMap());
            reportAndOpenDrama(dramaItem, 1);
        }
    }

    public final void onMainItemOpen(DramaItem dramaItem, int position) {
        if (dramaItem != null && !dramaItem.itemFilling) {
            reportState("" + (position), EVENT_ITEM_CLICK, dramaItem.toMap());
            reportAndOpenDrama(dramaItem, 1);
        }
    }

    /**
     * Receives history items from prepareItems: items make the strip and more icon visible and
     * scroll back to the start, while a null or empty list hides the strip and sets the empty
     * label.
     */
    public final void updateHistoryList(List<DramaItem> dramas) {
        if (headerBinding == null) {
            return;
        }
        if (dramas != null && dramas.size() > 0) {
            headerBinding.historyMoreText.setText("更多");
            headerBinding.historyMoreIcon.setVisibility(View.VISIBLE);
            headerBinding.historyRecyclerView.setVisibility(View.VISIBLE);
            if (historyAdapter != null) {
                Logger.info("DramaLog", "setHistoryListData: 更新了历史数据");
                historyAdapter.setList(dramas);
                headerBinding.historyRecyclerView.scrollToPosition(0);
            }
        } else {
            headerBinding.historyMoreText.setText("暂无");
            headerBinding.historyMoreIcon.setVisibility(View.GONE);
            headerBinding.historyRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * A title shows both title and more link and no title hides both; an empty list hides the
     * strip directly, otherwise the items go through the tracker first.
     */
    public final void bindHistorySection(boolean isFirstPage, DramaGroupModel dramaGroupModel) {
        if (headerBinding == null) {
            return;
        }

        if (!TextUtils.isEmpty(dramaGroupModel.title)) {
            headerBinding.historyTitle.setText(Html.fromHtml(dramaGroupModel.title));
            headerBinding.historyTitle.setVisibility(View.VISIBLE);
            headerBinding.historyMoreText.setVisibility(View.VISIBLE);
        } else {
            headerBinding.historyTitle.setVisibility(View.GONE);
            headerBinding.historyMoreText.setVisibility(View.GONE);
        }

        if (dramaGroupModel.list == null || dramaGroupModel.list.size() == 0) {
            headerBinding.historyRecyclerView.setVisibility(View.GONE);
            headerBinding.historyMoreText.setText("暂无");
            headerBinding.historyMoreIcon.setVisibility(View.GONE);
        } else {
            showHistoryList(dramaGroupModel.list);
        }
    }

    /**
     * A null or empty list leaves the grid unchanged; items are diffed into the adapter.
     */
    public final void updateHotList(List<DramaItem> dramas) {
        if (headerBinding != null && dramas != null && dramas.size() > 0) {
            headerBinding.hotRecyclerView.setVisibility(View.VISIBLE);
            if (hotAdapter != null) {
                hotAdapter.setDiffNewData(dramas);
            }
        }
    }

    /**
     * The history request and the history group both pass through the tracker before
     * updateHistoryList receives the list.
     */
    public final void showHistoryList(List<DramaItem> list) {
        dramaTrackHelper.prepareItems(list, this::updateHistoryList);
    }

    public final void bindHotSection(boolean isFirstPage, DramaGroupModel dramaGroupModel) {
        if (headerBinding == null) {
            return;
        }

        if (!TextUtils.isEmpty(dramaGroupModel.title)) {
            headerBinding.hotTitle.setText(Html.fromHtml(dramaGroupModel.title));
            headerBinding.hotTitle.setVisibility(View.VISIBLE);
        } else {
            headerBinding.hotTitle.setVisibility(View.GONE);
        }

        if (dramaGroupModel.list == null || dramaGroupModel.list.size() == 0) {
            headerBinding.hotRecyclerView.setVisibility(View.GONE);
        } else {
            dramaTrackHelper.prepareItems(dramaGroupModel.list, this::updateHotList);
        }
    }

    /**
     * On a first page the header hides when rec is the first group and shows otherwise, so groups
     * hot then rec give index 1 and a visible header. The lambda captures the isFirstPage
     * argument, so updateRecList sees the value from binding time even though loadDramas clears
     * the field after the loop.
     */
    public final void bindRecSection(boolean isFirstPage, DramaGroupModel dramaGroupModel, int i) {
        if (headerBinding != null) {
            if (isFirstPage) {
                if (i == 0) {
                    headerBinding.getRoot().setVisibility(View.GONE);
                } else {
                    headerBinding.getRoot().setVisibility(View.VISIBLE);
                }
            }
        }

        if (dramaGroupModel.list == null || dramaGroupModel.list.size() <= 0) {
            return;
        }

        dramaTrackHelper.prepareItems(dramaGroupModel.list, list -> {
            updateRecList(isFirstPage, dramaGroupModel, list);
        });
    }

    /**
     * Receives rec items from the tracker; a first page replaces the main list and later pages
     * append.
     */
    public final void updateRecList(boolean isFirstPage, DramaGroupModel dramaGroupModel, List<DramaItem> list) {
        if (binding != null) {
            // The loading view is hidden once any rec result arrives, even an empty one.
            binding.loadingView.setVisibility(View.GONE);
        }

        if (list != null && list.size() > 0) {
            // A titled group on a first page gets a title item at index 0 whose itemType is the
            // title; the list passed in is modified in place.
            if (isFirstPage && !TextUtils.isEmpty(dramaGroupModel.title)) {
                DramaItem dramaItem = new DramaItem();
                dramaItem.itemType = dramaGroupModel.title;
                list.add(0, dramaItem);
            }

            if (mainAdapter != null) {
                if (isFirstPage) {
                    mainAdapter.setList(list);
                } else {
                    mainAdapter.addData(list);
                }
            }
        }
    }
}
