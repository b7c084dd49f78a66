/*
 * Searches chat rooms by keyword and shows them in a paged list. Each row's button can open a chat
 * or send a join request, and tapping the row opens the room's settings. The search box, the
 * search button and the load-more listener all call loadRooms. loadRooms fetches ten rooms at a
 * time and either replaces the list for a fresh search or appends to it when paging. lastQuery,
 * shared by loadRooms and the load-more listener, holds the query whose results are on screen.
 * joinRoomAt sends a join request and, on success, marks that item as applied and redraws only its
 * row.
 */
package com.obbevel.mygold.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Strings;
import org.greenrobot.eventbus.EventBus;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import retrofit2.Call;
import retrofit2.Response;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;

public class SearchRoomsActivity extends BaseActivity {
    /**
     * Binds one RoomItem per row from list_item_search_room; implementing LoadMoreModule with
     * addLoadMoreModule is what makes getLoadMoreModule usable for paging.
     */
    public final class QuickAdapter extends BaseQuickAdapter<ChatsServiceBackend.RoomItem, BaseViewHolder> implements LoadMoreModule {
        public QuickAdapter() {
            super(R.layout.list_item_search_room);
        }

        @Override
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, ChatsServiceBackend.RoomItem item) {
            ImageView image = holder.getViewOrNull(R.id.image);
            // With no avatar URL the image is cleared rather than left showing a recycled row's
            // picture; otherwise Glide loads it.
            if (Strings.isNullOrEmpty(item.avatar)) {
                image.setImageDrawable(null);
            } else {
                com.bumptech.glide.Glide.with(getContext())
                        .load(item.avatar)
                        .into(image);
            }

            holder.setText(R.id.name, Strings.nullToEmpty(item.name));
            holder.setText(R.id.desc, Strings.nullToEmpty(item.desc));

            // Only five tag slots exist, so tags past the fifth are not shown; a room with two
            // tags fills tag0 and tag1 and hides tag2 to tag4, and a null tags list hides all
            // five.
            final int[] TAG_IDS = new int[]{R.id.tag0, R.id.tag1, R.id.tag2, R.id.tag3, R.id.tag4};
            for (int i = 0; i < 5; i ++) {
                if (item.tags == null || item.tags.size() <= i) {
                    holder.setGone(TAG_IDS[i], true);
                    continue;
                }
                holder.setVisible(TAG_IDS[i], true);
                holder.setText(TAG_IDS[i], Strings.nullToEmpty(item.tags.get(i)));
            }

            TextView button = holder.getViewOrNull(R.id.button);
            // Status 2 disables the button in gray, 0 shows the start-chat label, and any other
            // value shows the join label; joinRoomAt sets 2 after a successful request.
            if (item.status == 2) {
                button.setText("已申请");
                button.setTextColor(getResources().getColor(R.color.gray));
                button.setEnabled(false);
            } else if (item.status == 0) {
                button.setText("开始聊天");
                button.setTextColor(getResources().getColor(R.color.main_color));
                button.setEnabled(true);
            } else {
                button.setTextColor(getResources().getColor(R.color.main_color));
                button.setText("加入群");
                button.setEnabled(true);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status 0 opens the chat through an EventBus message carrying room type and
                    // id; any other status sends a join request for this row's current position.
                    if (item.status == 0) {
                        EventBus.getDefault().post(new GotoPageMessage("chat", item.roomType, item.roomId));
                    } else {
                        joinRoomAt(holder.getPosition(), item);
                    }
                }
            });
        }
    }

    /**
     * Fetches up to 10 rooms for q; a fresh search asks from offset 0, while paging uses the count
     * already held, so after two full pages it asks from offset 20.
     */
    private void loadRooms(final String q, final boolean loadMore) {
        NetworkClient.getApiClient().create(ChatsServiceBackend.class)
                .findRooms(q, loadMore ? adapter.getData().size() : 0, 10)
                .enqueue(new ActivityRequestCallback<ChatsServiceBackend.FindRoomsRes>(this) {
                    @Override
                    public void onRequestFailure(Call<ChatsServiceBackend.FindRoomsRes> call, Throwable t) {
                        // Only a load-more request needs loadMoreFail so its footer leaves the
                        // loading state; a failed fresh search keeps the current list.
                        if (loadMore) {
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                        ToastUtils.showToast(SearchRoomsActivity.this, "网络异常，请稍后再试");
                    }

                    @Override
                    public void onRequestResponse(Call<ChatsServiceBackend.FindRoomsRes> call, Response<ChatsServiceBackend.FindRoomsRes> response) {
                        ChatsServiceBackend.FindRoomsRes body = response.body();
                        // A non-successful HTTP status or a missing body is handled the same as a
                        // transport failure.
                        if (!response.isSuccessful() || body == null) {
                            if (loadMore) {
                                adapter.getLoadMoreModule().loadMoreFail();
                            }
                            ToastUtils.showToast(SearchRoomsActivity.this, "网络异常，请稍后再试");
                            return;
                        }
                        // An empty page ends paging with loadMoreEnd; a non-empty page is appended
                        // and loadMoreComplete allows the next page request.
                        if (loadMore) {
                            if (body.items == null || body.items.isEmpty()) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                                adapter.setEmptyView(R.layout.user_item_empty);
                            } else {
                                adapter.addData(body.items);
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                        } else {
                            // Set only when a fresh search succeeds, so after a failed search
                            // paging continues the results still shown.
                            lastQuery = q;
                            adapter.setNewData(body.items);
                            if (body.items == null || body.items.isEmpty()) {
                                adapter.setEmptyView(R.layout.user_item_empty);
                            }
                        }
                    }
                });
    }

    /**
     * Without a logged-in base account this only calls loginWithWechat and sends nothing, so the
     * user must tap again afterwards.
     */
    private void joinRoomAt(final int index, final ChatsServiceBackend.RoomItem item) {
        if (!AppServer.hasBaseLogged()) {
            loginWithWechat();
            return;
        }
        ChatsServiceBackend.RequestRoomReq req = new ChatsServiceBackend.RequestRoomReq();
        req.roomId = item.roomId;
        req.roomType = item.roomType;
        NetworkClient.getApiClient().create(ChatsServiceBackend.class)
                .joinRoom(req)
                .enqueue(new ActivityRequestCallback<ChatsServiceBackend.JoinRoomRes>(this) {
                    @Override
                    public void onRequestFailure(Call<ChatsServiceBackend.JoinRoomRes> call, Throwable t) {
                        ToastUtils.showToast(SearchRoomsActivity.this, "网络异常，请稍后再试");
                    }

                    @Override
                    public void onRequestResponse(Call<ChatsServiceBackend.JoinRoomRes> call, Response<ChatsServiceBackend.JoinRoomRes> response) {
                        if (!response.isSuccessful() || response.body() == null) {
                            ToastUtils.showToast(SearchRoomsActivity.this, "网络异常，请稍后再试");
                            return;
                        }
                        // A non-zero error shows the server's message in a dialog and leaves the
                        // item unchanged, so its button stays enabled.
                        if (response.body().error != 0) {
                            com.bytedance.sdk.commonsdk.biz.proguard.kc.MessageDialog.show(SearchRoomsActivity.this, "提示", response.body().message, "确定");
                        } else {
                            // Setting status to 2 and notifying this one position rebinds the row
                            // through convert, which disables the button.
                            item.status = 2;
                            adapter.notifyItemChanged(index);
                        }
                    }
                });
    }

    public RecyclerView recyclerView;
    public QuickAdapter adapter;
    private String lastQuery = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the flag is already set while the base class runs its
        // onCreate.
        initEnabled = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_rooms);

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        final EditText searchText = findViewById(R.id.search_text);
        // Returning true consumes every editor action, but only the search action starts a fresh
        // search with the current text.
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadRooms(searchText.getText().toString(), false);
                }
                return true;
            }
        });

        adapter = new QuickAdapter();
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        recyclerView.setAdapter(adapter);
        // Keeps header and footer shown alongside the empty view that loadRooms sets when a search
        // finds nothing.
        adapter.setFooterWithEmptyEnable(true);
        adapter.setHeaderWithEmptyEnable(true);

        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRooms(searchText.getText().toString(), false);
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int i) {
                // Tapping the row body, not its button, opens RoomSettingActivity with "type" and
                // "id" extras.
                ChatsServiceBackend.RoomItem item = (ChatsServiceBackend.RoomItem) adapter.getItem(i);
                Intent intent = new Intent(SearchRoomsActivity.this, RoomSettingActivity.class);
                intent.putExtra("type", item.roomType);
                intent.putExtra("id", item.roomId);
                startActivity(intent);
            }
        });
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report("back", "ButtonClick", null);
                finish();
            }
        });

        final View clearButton = findViewById(R.id.clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides this button; the list
                // stays until the next search.
                searchText.setText("");
            }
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
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        // Paging uses the query whose results are shown, so editing the text without searching
        // does not change the next page.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadRooms(lastQuery, true);
            }
        });

        // Requests the first page with an empty query as soon as the screen opens.
        loadRooms("", false);
    }
}
