package com.obbevel.mygold.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Refreshable;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.common.base.Strings;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.ui.BaseFragment;
import com.shupingshijie.dj02.R;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The "mychat" tab: the group rooms the user is in, latest message first. A row opens its room;
 * the search button opens the room search. The list is loaded again each time the tab shows.
 */
public class ChatFragment extends BaseFragment implements Refreshable {

    /**
     * A room's avatar, name and latest message (its description when it has none).
     */
    public static class RoomsAdapter extends BaseQuickAdapter<ChatsServiceBackend.RoomItem, BaseViewHolder> {
        public RoomsAdapter() {
            super(R.layout.list_item_search_room);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, ChatsServiceBackend.RoomItem item) {
            ImageView image = holder.getView(R.id.image);
            image.setImageDrawable(null);
            if (!Strings.isNullOrEmpty(item.avatar)) {
                Glide.with(image).load(item.avatar).into(image);
            }
            holder.setText(R.id.name, Strings.nullToEmpty(item.name));
            holder.setText(R.id.desc, Strings.nullToEmpty(Strings.isNullOrEmpty(item.lastMessage) ? item.desc : item.lastMessage));
            holder.setGone(R.id.button, true);
        }
    }

    public RecyclerView recyclerView;
    public RoomsAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_list, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(getTitle());
        View search = view.findViewById(R.id.search);
        search.setVisibility(View.VISIBLE);
        search.setOnClickListener(v -> EventBus.getDefault().post(new GotoPageMessage("search_rooms")));
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RoomsAdapter();
        adapter.setOnItemClickListener((a, v, position) -> onRoomClick(adapter.getItem(position)));
        recyclerView.setAdapter(adapter);
        return view;
    }

    public String getTitle() {
        return "群聊";
    }

    /**
     * The room type listed; "" lists rooms of every type.
     */
    public String getRoomType() {
        return "room";
    }

    public void onRoomClick(ChatsServiceBackend.RoomItem item) {
        EventBus.getDefault().post(new GotoPageMessage("chat", item.roomType, item.roomId));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            refresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void refresh() {
        if (adapter == null) {
            return;
        }
        loadRooms(NetworkClient.getApiClient().create(ChatsServiceBackend.class).getMyRooms(getRoomType(), 0, 50));
    }

    public void loadRooms(Call<ChatsServiceBackend.FindRoomsRes> call) {
        call.enqueue(new ActivityRequestCallback<ChatsServiceBackend.FindRoomsRes>(getActivity()) {
            @Override
            public void onRequestResponse(Call<ChatsServiceBackend.FindRoomsRes> call, Response<ChatsServiceBackend.FindRoomsRes> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    ToastUtils.showToast(getActivity(), "网络异常，请稍后再试");
                    return;
                }
                adapter.setNewData(response.body().items);
                if (response.body().items == null || response.body().items.isEmpty()) {
                    adapter.setEmptyView(R.layout.user_item_empty);
                }
            }

            @Override
            public void onRequestFailure(Call<ChatsServiceBackend.FindRoomsRes> call, Throwable t) {
                ToastUtils.showToast(getActivity(), "网络异常，请稍后再试");
            }
        });
    }
}
