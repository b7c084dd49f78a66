package com.obbevel.mygold.duoduo;

import android.os.Bundle;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.obbevel.mygold.chat.SearchRoomsActivity;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.shupingshijie.dj02.R;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The room search of the duoduo build. Opened with the "touid" extra ("my_rooms") it starts with
 * the user's own rooms instead of an empty list; searching works as in SearchRoomsActivity.
 */
public class DSearchRoomsActivity extends SearchRoomsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("touid", false)) {
            loadMyRooms();
        }
    }

    public final void loadMyRooms() {
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).getMyRooms("", 0, 50)
                .enqueue(new ActivityRequestCallback<ChatsServiceBackend.FindRoomsRes>(this) {
                    @Override
                    public void onRequestResponse(Call<ChatsServiceBackend.FindRoomsRes> call, Response<ChatsServiceBackend.FindRoomsRes> response) {
                        if (!response.isSuccessful() || response.body() == null) {
                            ToastUtils.showToast(DSearchRoomsActivity.this, "网络异常，请稍后再试");
                            return;
                        }
                        // The user's rooms come in one page, so paging stays off for them.
                        adapter.getLoadMoreModule().setEnableLoadMore(false);
                        adapter.setNewData(response.body().items);
                        if (response.body().items == null || response.body().items.isEmpty()) {
                            adapter.setEmptyView(R.layout.user_item_empty);
                        }
                    }

                    @Override
                    public void onRequestFailure(Call<ChatsServiceBackend.FindRoomsRes> call, Throwable t) {
                        ToastUtils.showToast(DSearchRoomsActivity.this, "网络异常，请稍后再试");
                    }
                });
    }
}
