package com.obbevel.mygold.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.common.base.Strings;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.message.GotoPageMessage;
import com.shupingshijie.dj02.R;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The members of a room (extras "type" and "id"). A row opens the member's page; the room's owner
 * also gets a button to remove each other member.
 */
public class RoomMembersActivity extends BaseActivity {

    /**
     * A member's avatar and name; with removable set, a remove button for every member but the
     * user.
     */
    public static class MembersAdapter extends BaseQuickAdapter<ChatsServiceBackend.Member, BaseViewHolder> {
        public boolean removable;

        public MembersAdapter() {
            super(R.layout.list_item_search_room);
            addChildClickViewIds(R.id.button);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, ChatsServiceBackend.Member item) {
            ImageView image = holder.getView(R.id.image);
            image.setImageDrawable(null);
            if (!Strings.isNullOrEmpty(item.avatar)) {
                Glide.with(image).load(item.avatar).into(image);
            }
            holder.setText(R.id.name, Strings.nullToEmpty(item.name));
            holder.setGone(R.id.desc, true);
            holder.setText(R.id.button, "移出");
            holder.setGone(R.id.button, !removable || item.self);
        }
    }

    public String roomType;
    public String roomId;
    public MembersAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initEnabled = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_chat_list);
        roomType = getIntent().getStringExtra("type");
        roomId = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.title)).setText("群成员");
        View back = findViewById(R.id.back_btn);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MembersAdapter();
        adapter.setOnItemClickListener((a, v, position) ->
                EventBus.getDefault().post(new GotoPageMessage("user", adapter.getItem(position).uid)));
        adapter.setOnItemChildClickListener((a, v, position) -> removeMember(adapter.getItem(position)));
        recyclerView.setAdapter(adapter);
        loadMembers();
    }

    public final void loadMembers() {
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).getMembers(roomType, roomId)
                .enqueue(new ActivityRequestCallback<ChatsServiceBackend.GetMembersRes>(this) {
                    @Override
                    public void onRequestResponse(Call<ChatsServiceBackend.GetMembersRes> call, Response<ChatsServiceBackend.GetMembersRes> response) {
                        ChatsServiceBackend.GetMembersRes res = response.body();
                        if (!response.isSuccessful() || res == null) {
                            ToastUtils.showToast(RoomMembersActivity.this, "网络异常，请稍后再试");
                            return;
                        }
                        if (res.error != 0) {
                            ToastUtils.showToast(RoomMembersActivity.this, Strings.nullToEmpty(res.message));
                            return;
                        }
                        adapter.removable = res.owner;
                        adapter.setNewData(res.items);
                    }

                    @Override
                    public void onRequestFailure(Call<ChatsServiceBackend.GetMembersRes> call, Throwable t) {
                        ToastUtils.showToast(RoomMembersActivity.this, "网络异常，请稍后再试");
                    }
                });
    }

    public final void removeMember(ChatsServiceBackend.Member member) {
        ChatsServiceBackend.DeleteMembersReq req = new ChatsServiceBackend.DeleteMembersReq();
        req.roomType = roomType;
        req.roomId = roomId;
        req.member = member.uid;
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).deleteMembers(req)
                .enqueue(new ActivityRequestCallback<ChatsServiceBackend.BaseRes>(this) {
                    @Override
                    public void onRequestResponse(Call<ChatsServiceBackend.BaseRes> call, Response<ChatsServiceBackend.BaseRes> response) {
                        if (!response.isSuccessful() || response.body() == null) {
                            ToastUtils.showToast(RoomMembersActivity.this, "网络异常，请稍后再试");
                            return;
                        }
                        if (!Strings.isNullOrEmpty(response.body().message)) {
                            ToastUtils.showToast(RoomMembersActivity.this, response.body().message);
                        }
                        if (response.body().error == 0) {
                            loadMembers();
                        }
                    }

                    @Override
                    public void onRequestFailure(Call<ChatsServiceBackend.BaseRes> call, Throwable t) {
                        ToastUtils.showToast(RoomMembersActivity.this, "网络异常，请稍后再试");
                    }
                });
    }
}
