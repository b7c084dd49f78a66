package com.obbevel.mygold.story;

import com.bytedance.sdk.commonsdk.biz.proguard.actions.ResultCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.novel.StoryUtil;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.obbevel.mygold.drama.DramaItem;
import com.obbevel.mygold.service.ReadTimerBackend;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The reading history tab ("historyStory"): the books of the user's history
 * (ReadTimerBackend.getDramasHistoryV4), latest first, with the chapter last read.
 */
public class StoryHistoryFragment extends StoryListFragment {

    @Override
    public String getPageTitle() {
        return "阅读记录";
    }

    @Override
    public String getOpenFrom() {
        return StoryUtil.pageHistory;
    }

    @Override
    public StoryListAdapter createAdapter() {
        StoryListAdapter adapter = super.createAdapter();
        adapter.showProgress = true;
        return adapter;
    }

    @Override
    public void onVisibleExceptFirst() {
        super.onVisibleExceptFirst();
        // Books read since the tab was last shown come first.
        refresh();
    }

    @Override
    public void requestPage(int offset, int count, ResultCallback<List<DramaItem>> callback) {
        NetworkClient.getApiClient().create(ReadTimerBackend.class).getDramasHistoryV4("StoryHistoryFragment", offset, count)
                .enqueue(new ActivityRequestCallback<List<DramaItem>>(getActivity()) {
                    @Override
                    public void onRequestResponse(Call<List<DramaItem>> call, Response<List<DramaItem>> response) {
                        callback.onResult(response.isSuccessful() && response.body() != null ? response.body() : null);
                    }

                    @Override
                    public void onRequestFailure(Call<List<DramaItem>> call, Throwable t) {
                        callback.onResult(null);
                    }
                });
    }
}
