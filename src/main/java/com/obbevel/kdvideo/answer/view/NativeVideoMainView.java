/*
 * Shows a vertically paged, pull-to-refresh list of answer videos and loads more feed pages as the
 * user nears the end. The shared items list drives DrawVideoAdapter, and each change to it is
 * followed by a notify call. When scrolling settles on a new page, playVideoView starts that
 * video, attaches the answer listener and prefetches the next video. requestFeeds allows one call
 * in flight through feedRequest. handleResponse then either replaces the list, after refreshFeeds
 * set refreshPending, or appends to it. setVisibility pauses or resumes the current video.
 */
package com.obbevel.kdvideo.answer.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.commonsdk.biz.proguard.handler.AppHandler;
import com.google.common.base.Strings;
import org.greenrobot.eventbus.EventBus;
import com.bytedance.sdk.commonsdk.biz.proguard.xd.RefreshFooter;
import com.bytedance.sdk.commonsdk.biz.proguard.xd.RefreshHeader;
import com.bytedance.sdk.commonsdk.biz.proguard.xd.RefreshLayout;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.AppInfoUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import retrofit2.Call;
import retrofit2.Response;
import com.shupingshijie.dj02.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.obbevel.kdvideo.answer.model.AnswerQuestionsResultModel;
import com.obbevel.kdvideo.answer.model.AnswerVideoListModel;
import com.obbevel.mygold.service.FeedVideoItem;
import com.obbevel.kdvideo.answer.model.GuideScrollVideoEvent;
import com.obbevel.kdvideo.video.DrawVideoAdapter;
import com.obbevel.kdvideo.video.model.AnswerVideoItem;
import com.obbevel.mygold.ad.RewardAdManager;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.utils.ViewPagerLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;

public class NativeVideoMainView extends SmartRefreshLayout {

    public Handler handler;


    /**
     * Handed to DrawVideoAdapter at construction; type 1 entries are videos and type 2 entries are
     * ads, as built by toAnswerItems.
     */
    public ArrayList<AnswerVideoItem> items = new ArrayList<>();

    public boolean guideSent;
    /**
     * Still false when the adapter is built in initView, so later values reach the adapter only
     * through setNeedLogin.
     */
    public boolean needLogin;

    public boolean refreshing = false;
    /**
     * Set by refreshFeeds and consumed by handleResponse, which then replaces the list instead of
     * appending to it.
     */
    public boolean refreshPending = false;
    /**
     * The call in flight; while it is non-null, requestFeeds does nothing, so scroll and pull-up
     * triggers cannot stack requests.
     */
    public Call<AnswerVideoListModel> feedRequest;

    public int selectItemType = 0; // 记录当前选中的是啥, 1代表视频


    public boolean replaceData = false;

    /**
     * Count of feed entries loaded since the last refresh: reset by refreshFeeds, set to the list
     * size on a replace and increased on each append.
     */
    public int totalCount = 0;

    //当前播放视频
    public AnswerVideoView currentVideoView;

    //ViewPager切换
    public ViewPagerLayoutManager layoutManager;

    // 当前的坐标
    public int currentPosition = 0;
    /**
     * When non-empty, video items show the ad icon; it is filled from an answer result with adMode
     * 2.
     */
    public String adCode;

    public String adNotice = "";
    public String extraText = "";
    public String extraNote = "";
    public String sourceUid;
    public RecyclerView recyclerView;

    public DrawVideoAdapter adapter;

    // 视频数据来源
    public int videoSource = 2;

    public NativeVideoMainView(Context context) {
        this(context, null);
    }

    public NativeVideoMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The default header and footer creators are static on SmartRefreshLayout, so they also apply
     * to refresh layouts created afterwards.
     */
    private void initView(Context context) {
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context1, layout) -> buildRefreshFooter(context1, layout));
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context1, layout) -> buildRefreshHeader(context1, layout));
        recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setBackgroundColor(context.getResources().getColor(R.color.black));
        // -1 is MATCH_PARENT, so the pager fills this layout.
        addView(recyclerView, new ViewGroup.LayoutParams(-1, -1));
        handler = AppHandler.get();

        setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        layoutManager = new ViewPagerLayoutManager(getContext(), OrientationHelper.VERTICAL);
        adapter = new DrawVideoAdapter(getContext(), NativeVideoMainView.this, items, needLogin);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        layoutManager.setInitialPrefetchItemCount(2);
        layoutManager.setItemPrefetchEnabled(true);

        //滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: { // 空闲状态
                        // Uses the last completely visible position, so a page counts as selected
                        // only once it has fully snapped in; -1 means none is fully visible.
                        int visibleItemIndex = layoutManager.findLastCompletelyVisibleItemPosition();
                        if (visibleItemIndex < 0) {
                            break;
                        }
                        if (visibleItemIndex >= items.size()) {
                            break;
                        }

                        // Settling back on the same page must not restart playback or request
                        // more.
                        if (visibleItemIndex == currentPosition) {
                            break;
                        }

                        if (visibleItemIndex > currentPosition) {
                            scrollDirection = 1;
                        } else {
                            scrollDirection = 2;
                        }
                        currentPosition = visibleItemIndex;

                        // Only video pages are played and can trigger loading; settling on an ad
                        // page does neither.
                        if (items.get(currentPosition).type == 1) {
                            playVideoView(layoutManager.findViewByPosition(currentPosition), false);

                            // Loads when the page is within two of the end: with 10 items, index 7
                            // gives 10 > 10 (no), while index 8 gives 11 > 10 (load).
                            if (visibleItemIndex + 3 > items.size()) {
                                report("onScrollStateChanged", "loadMore", null);
                                requestFeeds();
                            }
                        }

                    }
                    break;
                }
            }
        });

        setOnRefreshListener(this::onPullRefresh);
        setOnLoadMoreListener(this::onPullLoadMore);
    }

    public static RefreshHeader buildRefreshHeader(Context context, RefreshLayout layout) {
        layout.setPrimaryColorsId(R.color.black, android.R.color.white);
        return new ClassicsHeader(context);
    }

    public static RefreshFooter buildRefreshFooter(Context context, RefreshLayout layout) {
        return new ClassicsFooter(context).setTextSizeTitle(20.0F);
    }

    /**
     * A null list is ignored and the count is left unchanged.
     */
    public final void appendFeeds(List<FeedVideoItem> feeds) {
        if (feeds == null) {
            return;
        }
        items.addAll(toAnswerItems(feeds));
        totalCount += feeds.size();
        // toAnswerItems yields one item per feed, so the inserted range starts at the old size: 5
        // items plus 3 feeds notifies positions 5 to 7.
        adapter.notifyItemRangeInserted(items.size() - feeds.size(), feeds.size());
    }

    /**
     * Feeds of type "ad" become type 2 items, and all others become type 1 videos. The ad-icon
     * flag is written onto the feed object itself, using the adCode known at the moment of
     * conversion.
     */
    public final ArrayList<AnswerVideoItem> toAnswerItems(List<FeedVideoItem> feeds) {
        ArrayList<AnswerVideoItem> list = new ArrayList<>();
        boolean hasAdCode = !Strings.isNullOrEmpty(adCode);
        for (FeedVideoItem feed : feeds) {
            if (TextUtils.equals(feed.type, "ad")) {
                list.add(new AnswerVideoItem(2, feed));
            } else {
                feed.showAdIcon = hasAdCode;
                list.add(new AnswerVideoItem(1, feed));
            }
        }
        initialLoad = false;
        return list;
    }

    public final void handleResponse(List<FeedVideoItem> feeds) {
        feedRequest = null;
        if (feeds == null) {
            // The request slot is freed, but refreshPending stays set, so the next successful
            // response still replaces the list.
            Reporter.report("NativeVideoMainView", "", 0, 0, "EmptyFeeds", "handleResponse", null);
            return;
        }
        if (refreshPending) {
            replaceData = true;
            refreshPending = false;
            items.clear();
            items.addAll(toAnswerItems(feeds));
            totalCount = items.size();
            adapter.notifyDataSetChanged();
        } else {
            appendFeeds(feeds);
        }
    }

    public final void onPullRefresh(RefreshLayout layout) {
        report("pullDown", "refresh", null);
        refreshFeeds();
        // The header closes after 2 seconds whether or not the request has finished.
        layout.finishRefresh(2000);
    }

    public final void onPullLoadMore(RefreshLayout layout) {
        report("pullUp", "loadMore", null);
        requestFeeds();
        layout.finishLoadMore(2000);
    }

    /**
     * Playback has already started in playVideoView; only the prefetch of the next video is
     * deferred.
     */
    public final void playPositionDelayed(int position) {
        prefetchNext(position);
    }

    public void resumePlayback() {
        if (currentVideoView != null && selectItemType == 1) {
            currentVideoView.play();
        }
    }

    /**
     * Maps the current adapter position to its index among video items only, skipping ads. For
     * [video, ad, video] with position 2, the count goes 1 then stays 1 past the ad, so 1 is
     * returned. It gives 0 with no current view or when the position is not found.
     */
    public int getCurrentVideoPos() {
        if (currentVideoView == null) {
            return 0;
        }
        int index = 0;
        int videoIndex = 0;
        for (AnswerVideoItem item : items) {
            if (currentVideoView.getPosition() == index) {
                return videoIndex;
            } else {
                index++;
                if (item.type == 1) {
                    videoIndex++;
                }
            }
        }
        return 0;
    }

    public int getSelectItemType() {
        return selectItemType;
    }

    public String getSourceUid() {
        return Strings.nullToEmpty(sourceUid);
    }

    public int getVideoSource() {
        return videoSource;
    }

    /**
     * Builds a new list each call, holding only the video feeds in list order.
     */
    public List<FeedVideoItem> getVideos() {
        List<FeedVideoItem> videos = new LinkedList<>();
        for (AnswerVideoItem i : items) {
            if (i.type == 1) {
                videos.add((FeedVideoItem) i.data);
            }
        }
        return videos;
    }


    public void pauseVideo(boolean isPauseByUser) {
        if (currentVideoView != null) {
            currentVideoView.pause(isPauseByUser);
        }
    }

    /**
     * getContext() must be an Activity, or the cast fails. Views other than AnswerVideoView, such
     * as ad pages, leave currentVideoView and selectItemType unchanged.
     */
    public void playVideoView(View itemView, boolean delayed) {
        if (((Activity) getContext()).isFinishing()) {
            return;
        }
        if (itemView == null) {
            return;
        }
        if (itemView instanceof AnswerVideoView) {
            currentVideoView = (AnswerVideoView) itemView;
            selectItemType = 1;
            if (!Strings.isNullOrEmpty(adCode)) {
                // Items converted before adCode arrived still carry a false flag, so it is forced
                // on here for the page being played.
                currentVideoView.feedItem.showAdIcon = true;
                currentVideoView.setVideoIconState(true);
            } else {
                currentVideoView.setVideoIconState(false);
            }
            currentVideoView.play();
            // A new listener replaces the previous one on every play call.
            currentVideoView.setVideoPlayListener(new com.bytedance.sdk.commonsdk.biz.proguard.jf.AnswerVideoPlayListener() {
                @Override
                public void onAnswerResult(FeedVideoItem feed, AnswerQuestionsResultModel answerQuestionsResult) {
                    com.bytedance.sdk.commonsdk.biz.proguard.jf.AnswerVideoPlayListener listener = this;
                    // showScrollGuide() runs 2 seconds after each onAnswerResult() call, and guideSent limits the guide event
                    // to once per view.
                    NativeVideoMainView.this.postDelayed(() -> listener.showScrollGuide(), 2000);
                    // With any adMode other than -1, an empty adCode ends handling. Only adMode 2
                    // stores the code and notice and preloads the reward ad.
                    if (answerQuestionsResult.adMode != -1) {
                        if (TextUtils.isEmpty(answerQuestionsResult.adCode)) {
                            return;
                        }
                        if (answerQuestionsResult.adMode == 2) {
                            NativeVideoMainView.this.adCode = answerQuestionsResult.adCode;
                            NativeVideoMainView.this.adNotice = answerQuestionsResult.adNotice;
                            RewardAdManager.preload((Activity) NativeVideoMainView.this.getContext(), answerQuestionsResult.adCode);
                        }
                    }
                }

                @Override
                public void showScrollGuide() {
                    if (!NativeVideoMainView.this.guideSent) {
                        NativeVideoMainView.this.guideSent = true;
                        EventBus.getDefault().post(new GuideScrollVideoEvent());
                    }
                }
            });

            // With delayed set, the prefetch runs one second later using the position captured
            // here.
            int position = currentVideoView.getPosition();
            if (delayed) {
                postDelayed(() -> playPositionDelayed(position), 1000);
            } else {
                prefetchNext(position);
            }
        }
    }

    /**
     * Preloads only the item right after position, and only if it is a video with FeedVideoItem
     * data.
     */
    public final void prefetchNext(int position) {
        int nextPosition = position + 1;
        if (nextPosition < items.size()) {
            AnswerVideoItem nextItem = items.get(nextPosition);
            if (nextItem.type == 1 && nextItem.data instanceof FeedVideoItem) {
                com.bytedance.sdk.commonsdk.biz.proguard.jg.VideoPreloader.getInstance(getContext()).preload(((FeedVideoItem) nextItem.data).video, nextPosition);
            }
        }
    }

    /**
     * The running call is cancelled first, because otherwise the requestFeeds guard would drop the
     * refresh.
     */
    public void refreshFeeds() {
        if (feedRequest != null) {
            feedRequest.cancel();
            feedRequest = null;
        }
        refreshing = true;
        refreshPending = true;
        // Reset up front; handleResponse sets it to the new list size when the replacement
        // arrives.
        totalCount = 0;
        requestFeeds();
    }

    public void report(String actionType, String targetType, Map<String, String> extra) {
        Reporter.report(getClass().getSimpleName(), "", 0, 0, actionType, targetType, extra);
    }

    public final void requestFeeds() {
        if (feedRequest != null) {
            return;
        }
        com.orhanobut.logger.Logger.d("DetailRequest tryLoadFeedFromFeeds");

        feedRequest = NetworkClient.getApiClient().create(com.bytedance.sdk.commonsdk.biz.proguard.of.AnswerVideoFeedApi.class)
                .getFeeds(AppInfoUtils.getDeviceId(getContext()));
        // Captured so that a late failure of a cancelled call cannot clear feedRequest after a
        // newer call has replaced it.
        final Call<AnswerVideoListModel> request = feedRequest;
        feedRequest.enqueue(new ActivityRequestCallback<AnswerVideoListModel>((Activity) getContext()) {
            @Override
            public void onRequestFailure(Call<AnswerVideoListModel> call, Throwable t) {
                if (feedRequest == request) {
                    feedRequest = null;
                }
                // A call cancelled by refreshFeeds fails with "Canceled", which is expected and
                // shows no toast.
                if (t instanceof IOException && "Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtils.showToast(NativeVideoMainView.this.getContext(), "网络异常：" + t.getMessage());
                com.orhanobut.logger.Logger.e("FeedsCallback failed,%s", t.getMessage());
            }

            @Override
            public void onRequestResponse(Call<AnswerVideoListModel> call, Response<AnswerVideoListModel> response) {
                // Cleared unconditionally; a missing body loads nothing, and refreshPending stays
                // as it was.
                feedRequest = null;
                if (response == null || response.body() == null) {
                    return;
                }
                handleResponse(response.body().list);
            }
        });
    }

    /**
     * Forwarded to the adapter as its autoplay setting, if the adapter exists.
     */
    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
        if (adapter != null) {
            adapter.setPlayAutomatically(needLogin);
        }
    }


    /**
     * Cleared by the first toAnswerItems call, including conversions of empty responses.
     */
    public boolean initialLoad = true;
    public int scrollDirection = 1; // 1-》 向上滚动  2-》向下滚动

    /**
     * Hiding the view pauses the video with isPauseByUser false; making it visible resumes only
     * when the selected page is a video.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (View.VISIBLE == visibility) {
            resumePlayback();
        } else {
            pauseVideo(false);
        }
    }
}
