package com.obbevel.mygold.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Refreshable;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.ui.BaseFragment;
import com.shupingshijie.dj02.R;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The "contacts" tab: the user's friends. A row opens the friend's page. The list is loaded
 * again each time the tab shows.
 */
public class ContactsFragment extends BaseFragment implements Refreshable {
    public RoomMembersActivity.MembersAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_list, container, false);
        ((TextView) view.findViewById(R.id.title)).setText("通讯录");
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RoomMembersActivity.MembersAdapter();
        adapter.setOnItemClickListener((a, v, position) ->
                EventBus.getDefault().post(new GotoPageMessage("user", adapter.getItem(position).uid)));
        recyclerView.setAdapter(adapter);
        return view;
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
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).getFriends()
                .enqueue(new ActivityRequestCallback<ChatsServiceBackend.GetFriendsRes>(getActivity()) {
                    @Override
                    public void onRequestResponse(Call<ChatsServiceBackend.GetFriendsRes> call, Response<ChatsServiceBackend.GetFriendsRes> response) {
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
                    public void onRequestFailure(Call<ChatsServiceBackend.GetFriendsRes> call, Throwable t) {
                        ToastUtils.showToast(getActivity(), "网络异常，请稍后再试");
                    }
                });
    }
}
