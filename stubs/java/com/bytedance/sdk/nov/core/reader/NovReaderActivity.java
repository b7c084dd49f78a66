// Stand-in for the novel SDK's reader screen com.bytedance.sdk.nov.core.reader.NovReaderActivity (not served): a plain page-by-page reader.
package com.bytedance.sdk.nov.core.reader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.bytedance.sdk.nov.api.params.NovWidgetReaderParams;
import com.bytedance.sdk.nov.api.widget.AbsNovLockerView;
import com.bytedance.sdk.nov.api.widget.AbsNovMenuDialogView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Pair;

/**
 * Shows the book's title, the chapter and page, and the page's lines, with the app's line ads
 * between them, its ad pages between content pages and its banner below. Every page is put to
 * the config's locker interceptor; a locked page shows the app's locker view and runs an unlock
 * with the app's unlock listener at once. "Next" on a locked page runs it again once the last
 * one has ended; leaving the page ends an open one as cancelled.
 */
public class NovReaderActivity extends Activity {
    static final int PAGES_PER_CHAPTER = 3;
    static final int LINES_PER_PAGE = 12;
    private static final String EXTRA_PARAMS = "nov_reader_params";
    private static final Map<Integer, NovWidgetReaderParams> PENDING = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private NovStory story;
    private NovReaderConfig config;
    private INovReaderListener listener;
    private boolean entered;

    private int chapter = 1;
    private int pageIndex = 0;
    private boolean adPage;
    private int contentPagesSinceAd;
    private boolean locked;
    private PendingUnlock pendingUnlock;
    private final Set<String> unlockedChapters = new HashSet<>();

    private TextView chapterView;
    private FrameLayout content;
    private AbsNovLockerView lockerView;

    /**
     * Starts the reader from any context, in a new task when the context is no activity.
     */
    public static void open(Context context, NovWidgetReaderParams params) {
        int id = NEXT_ID.incrementAndGet();
        PENDING.put(id, params);
        Intent intent = new Intent(context, NovReaderActivity.class);
        intent.putExtra(EXTRA_PARAMS, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NovWidgetReaderParams params = PENDING.remove(getIntent().getIntExtra(EXTRA_PARAMS, -1));
        if (params == null || params.getStory() == null) {
            finish();
            return;
        }
        story = params.getStory();
        config = params.getConfig() != null ? params.getConfig() : new NovReaderConfig();
        listener = config.getReaderListener();
        chapter = Math.max(1, Math.min(story.getTotal(), story.getIndex()));
        setContentView(buildViews());

        if (listener != null) {
            entered = true;
            listener.onEnter(storyMap());
        }
        showPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelUnlock();
        if (entered) {
            listener.onExit(storyMap());
        }
    }

    @Override
    public void onBackPressed() {
        if (listener != null && listener.isDelegateBackPressed()) {
            listener.onBackPressed(this, story, new INovReaderListener.INovBackCallback() {
            });
        } else {
            super.onBackPressed();
        }
    }

    private View buildViews() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.rgb(0xF5, 0xEE, 0xDC));

        TextView titleView = new TextView(this);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(20);
        titleView.setText(story.getTitle());
        root.addView(titleView, wrapWidth());

        chapterView = new TextView(this);
        chapterView.setTextColor(Color.DKGRAY);
        root.addView(chapterView, wrapWidth());

        content = new FrameLayout(this);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.addView(button("上一页", v -> prev()), weighted());
        bar.addView(button("目录", v -> showCatalogue()), weighted());
        bar.addView(button("菜单", v -> showMenu()), weighted());
        bar.addView(button("下一页", v -> next()), weighted());
        root.addView(bar, wrapWidth());

        INovBannerAdProvider bannerProvider = config.getBannerAdProvider();
        View banner = bannerProvider == null ? null : bannerProvider.getView();
        if (banner != null) {
            detach(banner);
            root.addView(banner, wrapWidth());
        }
        return root;
    }

    // ---- pages ----

    private void showPage() {
        cancelUnlock();
        content.removeAllViews();
        if (adPage) {
            INovMiddlePageAdProvider provider = config.getMiddlePageAdProvider();
            View ad = provider == null ? null : provider.getView();
            if (ad != null) {
                detach(ad);
                content.addView(ad, matchParent());
            }
            chapterView.setText("第 " + chapter + " 章");
            if (listener != null) {
                Map<String, Object> map = storyMap();
                map.put("pageCount", PAGES_PER_CHAPTER);
                map.put("isContentPage", false);
                listener.onPageSelected(map);
            }
            return;
        }
        final NovPage page = new NovPage("" + chapter, pageIndex);
        INovLockerInterceptor interceptor = config.getLockerInterceptor();
        locked = !unlockedChapters.contains(page.getChapterId()) && interceptor != null && interceptor.onInterceptPage(page);
        chapterView.setText("第 " + chapter + " 章  第 " + (pageIndex + 1) + "/" + PAGES_PER_CHAPTER + " 页");
        if (locked) {
            showLocker();
        } else {
            showLines();
        }
        story.setReadChapter(chapter);
        if (listener != null) {
            Map<String, Object> map = storyMap();
            map.put("pageCount", PAGES_PER_CHAPTER);
            map.put("pageInfo", page);
            map.put("isContentPage", true);
            listener.onPageSelected(map);
        }
        if (locked) {
            content.post(() -> {
                if (!isFinishing() && locked && isOn(page)) {
                    startUnlock(page);
                }
            });
        }
    }

    private boolean isOn(NovPage page) {
        return !adPage && TextUtils.equals(page.getChapterId(), "" + chapter) && page.getPageIndex() == pageIndex;
    }

    private void showLocker() {
        if (lockerView == null) {
            NovReaderConfig.LockerViewProvider provider = config.getLockerViewProvider();
            lockerView = provider == null ? null : provider.create();
        }
        if (lockerView != null) {
            detach(lockerView);
            content.addView(lockerView, matchParent());
        } else {
            TextView text = new TextView(this);
            text.setTextColor(Color.BLACK);
            text.setText("本章未解锁");
            content.addView(text, matchParent());
        }
    }

    private void showLines() {
        LinearLayout lines = new LinearLayout(this);
        lines.setOrientation(LinearLayout.VERTICAL);
        INovMiddleLineAdProvider lineAds = config.getMiddleLineAdProvider();
        int nextAdAfter = lineAds == null ? -1 : lineAds.getStartLineNumber();
        Integer interval = lineAds == null ? null : lineAds.getInsertInterval(LINES_PER_PAGE);
        for (int line = 1; line <= LINES_PER_PAGE; line++) {
            TextView text = new TextView(this);
            text.setTextColor(Color.BLACK);
            text.setText("第 " + chapter + " 章 第 " + (pageIndex + 1) + " 页 第 " + line + " 行");
            lines.addView(text, wrapWidth());
            if (line == nextAdAfter && line < LINES_PER_PAGE) {
                View ad = lineAds.getView();
                if (ad != null) {
                    detach(ad);
                    lines.addView(ad, wrapWidth());
                }
                nextAdAfter = interval != null && interval > 0 ? line + interval : -1;
            }
        }
        content.addView(lines, matchParent());
    }

    private void next() {
        if (!adPage && locked) {
            startUnlock(new NovPage("" + chapter, pageIndex));
            return;
        }
        if (adPage) {
            adPage = false;
            showPage();
            return;
        }
        if (pageIndex < PAGES_PER_CHAPTER - 1) {
            pageIndex++;
        } else if (chapter < story.getTotal()) {
            chapter++;
            pageIndex = 0;
        } else {
            if (listener != null) {
                listener.onBookEnd(storyMap());
            }
            return;
        }
        INovMiddlePageAdProvider pageAds = config.getMiddlePageAdProvider();
        contentPagesSinceAd++;
        if (pageAds != null && pageAds.getPageInterval() > 0 && contentPagesSinceAd >= pageAds.getPageInterval()) {
            contentPagesSinceAd = 0;
            adPage = true;
        }
        showPage();
    }

    private void prev() {
        if (adPage) {
            adPage = false;
        } else if (pageIndex > 0) {
            pageIndex--;
        } else if (chapter > 1) {
            chapter--;
            pageIndex = PAGES_PER_CHAPTER - 1;
        } else {
            return;
        }
        showPage();
    }

    /**
     * Picking a chapter asks the reader listener first: a pair saying no opens the chapter it
     * names instead, if any.
     */
    private void showCatalogue() {
        final String[] chapters = new String[story.getTotal()];
        for (int i = 0; i < chapters.length; i++) {
            chapters[i] = "第 " + (i + 1) + " 章";
        }
        new AlertDialog.Builder(this)
                .setTitle(story.getTitle())
                .setItems(chapters, (dialog, which) -> openChapter("" + (which + 1)))
                .show();
    }

    private void openChapter(String chapterId) {
        String target = chapterId;
        if (listener != null) {
            Map<String, Object> info = storyMap();
            info.put("chapterId", chapterId);
            Pair<Boolean, String> answer = listener.onChapterSelected(info);
            if (answer != null && !Boolean.TRUE.equals(answer.getFirst())) {
                target = answer.getSecond();
            }
        }
        if (TextUtils.isEmpty(target)) {
            return;
        }
        try {
            int wanted = Integer.parseInt(target);
            if (wanted < 1 || wanted > story.getTotal()) {
                return;
            }
            chapter = wanted;
        } catch (NumberFormatException e) {
            return;
        }
        pageIndex = 0;
        adPage = false;
        showPage();
    }

    private void showMenu() {
        NovReaderConfig.MenuDialogViewProvider provider = config.getMenuDialogViewProvider();
        AbsNovMenuDialogView view = provider == null ? null : provider.create();
        if (view == null) {
            return;
        }
        detach(view);
        Dialog dialog = new Dialog(this);
        dialog.setContentView(view);
        dialog.show();
    }

    // ---- unlock ----

    private void startUnlock(final NovPage page) {
        final INovUnlockListener unlockListener = config.getUnlockListener();
        if (pendingUnlock != null || unlockListener == null) {
            return;
        }
        final PendingUnlock pending = new PendingUnlock(unlockListener, page);
        pendingUnlock = pending;
        unlockListener.onUnlockStart(story, page);
        unlockListener.onShowCustomAd(new INovUnlockListener.CustomAdCallback() {
            @Override
            public void onShow(String adInfo) {
            }

            @Override
            public void onRewardVerify(NovRewardAdResult result) {
                boolean unlocked = result != null && result.isVerify();
                finishUnlock(pending, unlocked, unlocked ? null : INovUnlockListener.UnlockErrorStatus.REWARD_NOT_VERIFIED);
            }
        });
    }

    /**
     * Ends an unlock once; later answers for it are dropped.
     */
    private void finishUnlock(PendingUnlock pending, boolean unlocked, INovUnlockListener.UnlockErrorStatus status) {
        if (pendingUnlock != pending) {
            return;
        }
        pendingUnlock = null;
        if (unlocked) {
            unlockedChapters.add(pending.page.getChapterId());
        }
        pending.listener.onUnlockEnd(unlocked, status, story, pending.page);
        if (unlocked && !isFinishing() && isOn(pending.page)) {
            locked = false;
            content.removeAllViews();
            showLines();
        }
    }

    /**
     * Leaving the page of an open unlock ends it as cancelled.
     */
    private void cancelUnlock() {
        if (pendingUnlock != null) {
            finishUnlock(pendingUnlock, false, INovUnlockListener.UnlockErrorStatus.CANCELLED);
        }
    }

    private static final class PendingUnlock {
        final INovUnlockListener listener;
        final NovPage page;

        PendingUnlock(INovUnlockListener listener, NovPage page) {
            this.listener = listener;
            this.page = page;
        }
    }

    // ---- helpers ----

    private Map<String, Object> storyMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("storyInfo", story);
        return map;
    }

    private Button button(String text, View.OnClickListener onClick) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(onClick);
        return button;
    }

    private static LinearLayout.LayoutParams wrapWidth() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static LinearLayout.LayoutParams weighted() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
    }

    private static FrameLayout.LayoutParams matchParent() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
