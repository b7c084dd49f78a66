package com.obbevel.mygold.drama;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.commonsdk.biz.proguard.drama.DramaReporter;
import com.bytedance.sdk.commonsdk.biz.proguard.drama.DramaTrackHelper;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.google.common.collect.ImmutableMap;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.drama.model.DramaGroupModel;
import com.obbevel.mygold.service.ReadTimerBackend;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Drama search: the keyword goes to ReadTimerBackend.getDramasV5, and the dramas of every group it
 * answers are listed as drama cards, more pages as the list is scrolled.
 */
public class DramaV4SearchActivity extends BaseActivity {
    public static final int PAGE_SIZE = 20;

    public EditText searchText;
    public View clearButton;
    public RecyclerView recyclerView;
    public DramaV5Adapter adapter;
    public DramaTrackHelper trackHelper;
    public String keyword = "";
    public int offset;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_rooms);
        searchText = findViewById(R.id.search_text);
        clearButton = findViewById(R.id.clear);
        recyclerView = findViewById(R.id.recycler_view);
        searchText.setHint("搜索短剧");

        trackHelper = new DramaTrackHelper();
        adapter = new DramaV5Adapter(trackHelper);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> onItemClick(position));
        adapter.setListener(this::openDrama);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> search(false));

        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        findViewById(R.id.search).setOnClickListener(v -> startSearch());
        clearButton.setOnClickListener(v -> searchText.setText(""));
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                startSearch();
                return true;
            }
            return false;
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    public final void startSearch() {
        String text = searchText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast(this, "请输入短剧名称");
            return;
        }
        keyword = text;
        report("search", "click", ImmutableMap.of("keyword", keyword));
        search(true);
    }

    public final void search(boolean firstPage) {
        final String requestKeyword = keyword;
        int requestOffset = firstPage ? 0 : offset;
        NetworkClient.getApiClient().create(ReadTimerBackend.class).getDramasV5(requestKeyword, requestOffset, PAGE_SIZE, "")
                .enqueue(new ActivityRequestCallback<ReadTimerBackend.GetDramasResV5>(this) {
                    @Override
                    public void onRequestResponse(Call<ReadTimerBackend.GetDramasResV5> call, Response<ReadTimerBackend.GetDramasResV5> response) {
                        // An answer to an older keyword is dropped.
                        if (!TextUtils.equals(requestKeyword, keyword)) {
                            return;
                        }
                        if (!response.isSuccessful() || response.body() == null) {
                            adapter.getLoadMoreModule().loadMoreFail();
                            return;
                        }
                        List<DramaItem> list = new ArrayList<>();
                        if (response.body().all != null) {
                            for (DramaGroupModel group : response.body().all) {
                                if (group != null && group.list != null) {
                                    list.addAll(group.list);
                                }
                            }
                        }
                        offset = requestOffset + PAGE_SIZE;
                        trackHelper.prepareItems(list, prepared -> showItems(firstPage, prepared, !list.isEmpty()));
                    }

                    @Override
                    public void onRequestFailure(Call<ReadTimerBackend.GetDramasResV5> call, Throwable t) {
                        adapter.getLoadMoreModule().loadMoreFail();
                        ToastUtils.showToast(DramaV4SearchActivity.this, "网络异常，请稍后再试");
                    }
                });
    }

    public final void showItems(boolean firstPage, List<DramaItem> items, boolean hasMore) {
        if (firstPage) {
            adapter.setList(items);
            if (items.isEmpty()) {
                ToastUtils.showToast(this, "没有找到相关短剧");
            }
        } else {
            adapter.addData(items);
        }
        if (hasMore) {
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    public final void onItemClick(int position) {
        DramaItem item = adapter.getItemOrNull(position);
        if (item != null && !item.itemFilling && (item.list == null || item.list.isEmpty())) {
            openDrama(item, position);
        }
    }

    public final void openDrama(DramaItem item, int position) {
        report("" + position, "onItemClick", item.toMap());
        DramaReporter.openDrama(this, item, 1, "drama_search", trackHelper);
    }
}
