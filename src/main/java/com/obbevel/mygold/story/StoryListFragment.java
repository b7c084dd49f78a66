package com.obbevel.mygold.story;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.commonsdk.biz.proguard.actions.ResultCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.drama.DramaTrackHelper;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginSession;
import com.bytedance.sdk.commonsdk.biz.proguard.novel.StoryUtil;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Refreshable;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewUtils;
import com.bytedance.sdk.nov.api.model.NovStory;
import com.obbevel.mygold.drama.DramaItem;
import com.obbevel.mygold.drama.model.DramaGroupModel;
import com.obbevel.mygold.service.ReadTimerBackend;
import com.obbevel.mygold.ui.BaseFragment;
import com.shupingshijie.dj02.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A tab listing books a page at a time. The server's lists carry the books as dramas of src
 * "story"; DramaTrackHelper fills in their title, cover and description from the novel SDK and drops
 * the ones it does not know. A tap opens the book in the novel reader through StoryUtil. Subclasses
 * say which list (requestPage) and under which page name a book is opened (getOpenFrom).
 */
public abstract class StoryListFragment extends BaseFragment implements Refreshable {
    public static final int PAGE_SIZE = 20;

    public RecyclerView recyclerView;
    public TextView emptyText;
    public StoryListAdapter adapter;
    public DramaTrackHelper trackHelper = new DramaTrackHelper();
    public int offset;
    /**
     * Counts the loads begun; the answer of an older load is dropped.
     */
    public int requestId;

    public abstract String getPageTitle();

    public abstract String getOpenFrom();

    /**
     * Asks for count items from offset. The callback hears the server's page as it came, or null
     * when the request failed.
     */
    public abstract void requestPage(int offset, int count, ResultCallback<List<DramaItem>> callback);

    public int getLayoutId() {
        return R.layout.fragment_story_list;
    }

    public StoryListAdapter createAdapter() {
        return new StoryListAdapter(R.layout.item_story);
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * Which items of a page are listed: the books.
     */
    public boolean keepItem(DramaItem item) {
        return StoryListAdapter.isStory(item);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ViewUtils.addStatusBarPadding(view);
        TextView titleText = view.findViewById(R.id.title_text);
        if (titleText != null) {
            titleText.setText(getPageTitle());
        }
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyText = view.findViewById(R.id.empty_text);
        adapter = createAdapter();
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> {
            DramaItem item = adapter.getItemOrNull(position);
            if (item != null) {
                openItem(item, position);
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadPage(false));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requestId++;
    }

    @Override
    public void refresh() {
        if (adapter != null) {
            loadPage(true);
        }
    }

    @Override
    public void onLogin(LoginSession session) {
        super.onLogin(session);
        refresh();
    }

    public final void loadPage(boolean firstPage) {
        final int id = ++requestId;
        final int requestOffset = firstPage ? 0 : offset;
        requestPage(requestOffset, PAGE_SIZE, page -> {
            if (id != requestId || adapter == null) {
                return;
            }
            if (page == null) {
                adapter.getLoadMoreModule().loadMoreFail();
                if (firstPage) {
                    showEmpty(adapter.getData().isEmpty());
                }
                return;
            }
            offset = requestOffset + PAGE_SIZE;
            boolean hasMore = page.size() >= PAGE_SIZE;
            List<DramaItem> kept = new ArrayList<>();
            for (DramaItem item : page) {
                if (item != null && keepItem(item)) {
                    kept.add(item);
                }
            }
            trackHelper.prepareItems(kept, prepared -> {
                if (id == requestId && adapter != null) {
                    showItems(firstPage, prepared, hasMore);
                }
            });
        });
    }

    public final void showItems(boolean firstPage, List<DramaItem> items, boolean hasMore) {
        // A server page may hold an item twice (a group of hot items and the full list), and a
        // later page may repeat one already shown; each is listed once.
        Set<String> shown = new HashSet<>();
        if (!firstPage) {
            for (DramaItem item : adapter.getData()) {
                shown.add(item.src + "/" + item.id);
            }
        }
        List<DramaItem> fresh = new ArrayList<>();
        for (DramaItem item : items) {
            if (shown.add(item.src + "/" + item.id)) {
                fresh.add(item);
            }
        }
        if (firstPage) {
            adapter.setList(fresh);
        } else {
            adapter.addData(fresh);
        }
        if (hasMore) {
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
        showEmpty(adapter.getData().isEmpty());
    }

    public final void showEmpty(boolean empty) {
        if (emptyText != null) {
            emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    public void openItem(DramaItem item, int position) {
        openStory(item);
    }

    /**
     * Opens a book the novel SDK has filled in; the reader opens only once the SDK has started.
     */
    public final void openStory(DramaItem item) {
        if (!(item.novStory instanceof NovStory)) {
            return;
        }
        NovStory story = (NovStory) item.novStory;
        reportState("openStory", getOpenFrom(), StoryUtil.storyToMap(story));
        Activity activity = getActivity();
        if (activity != null) {
            StoryUtil.openReader2(activity, story, getOpenFrom());
        }
    }

    /**
     * The items of every group of a drama-list answer, in order.
     */
    public static List<DramaItem> itemsOf(ReadTimerBackend.GetDramasResV5 res) {
        List<DramaItem> items = new ArrayList<>();
        if (res != null && res.all != null) {
            for (DramaGroupModel group : res.all) {
                if (group != null && group.list != null) {
                    items.addAll(group.list);
                }
            }
        }
        return items;
    }

    /**
     * A page of the server's drama lists of the given type (and keyword, for a search).
     */
    public final void requestDramaList(String keyword, String type, int offset, int count, ResultCallback<List<DramaItem>> callback) {
        NetworkClient.getApiClient().create(ReadTimerBackend.class).getDramasV5(TextUtils.isEmpty(keyword) ? "" : keyword, offset, count, type)
                .enqueue(new ActivityRequestCallback<ReadTimerBackend.GetDramasResV5>(getActivity()) {
                    @Override
                    public void onRequestResponse(Call<ReadTimerBackend.GetDramasResV5> call, Response<ReadTimerBackend.GetDramasResV5> response) {
                        callback.onResult(response.isSuccessful() && response.body() != null ? itemsOf(response.body()) : null);
                    }

                    @Override
                    public void onRequestFailure(Call<ReadTimerBackend.GetDramasResV5> call, Throwable t) {
                        callback.onResult(null);
                    }
                });
    }
}
