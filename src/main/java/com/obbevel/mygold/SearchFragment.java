package com.obbevel.mygold;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.commonsdk.biz.proguard.actions.ResultCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.drama.DramaReporter;
import com.bytedance.sdk.commonsdk.biz.proguard.novel.StoryUtil;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils;
import com.google.common.collect.ImmutableMap;
import com.obbevel.mygold.drama.DramaItem;
import com.obbevel.mygold.story.StoryListAdapter;
import com.obbevel.mygold.story.StoryListFragment;
import com.shupingshijie.dj02.R;

import java.util.List;

/**
 * The search tab ("search"): a keyword goes to the server's drama lists
 * (ReadTimerBackend.getDramasV5) and the dramas and books it answers are listed; a book opens in
 * the novel reader, a drama in the drama player. Back closes the tab.
 */
public class SearchFragment extends StoryListFragment {
    public EditText searchText;
    public String keyword = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public String getPageTitle() {
        return "搜索";
    }

    @Override
    public String getOpenFrom() {
        return StoryUtil.pageSearch;
    }

    @Override
    public StoryListAdapter createAdapter() {
        StoryListAdapter adapter = super.createAdapter();
        adapter.showKind = true;
        return adapter;
    }

    @Override
    public boolean keepItem(DramaItem item) {
        return !item.itemFilling && (item.list == null || item.list.isEmpty());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchText = view.findViewById(R.id.search_text);
        view.findViewById(R.id.back_btn).setOnClickListener(v -> close());
        view.findViewById(R.id.search).setOnClickListener(v -> startSearch());
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                startSearch();
                return true;
            }
            return false;
        });
    }

    /**
     * Nothing is listed before the first search; afterwards the last keyword is searched again.
     */
    @Override
    public void refresh() {
        if (!TextUtils.isEmpty(keyword)) {
            super.refresh();
        }
    }

    public final void startSearch() {
        String text = searchText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast(getContext(), "请输入要搜索的内容");
            return;
        }
        keyword = text;
        ActivityUtils.hideKeyboard(getActivity());
        reportState("search", "click", ImmutableMap.of("keyword", keyword));
        refresh();
    }

    @Override
    public void requestPage(int offset, int count, ResultCallback<List<DramaItem>> callback) {
        requestDramaList(keyword, "", offset, count, callback);
    }

    @Override
    public void openItem(DramaItem item, int position) {
        if (StoryListAdapter.isStory(item)) {
            openStory(item);
        } else {
            reportState("" + position, "onItemClick", item.toMap());
            DramaReporter.openDrama(getContext(), item, 1, "search", trackHelper);
        }
    }
}
