package com.obbevel.mygold.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.google.common.base.Strings;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.UgcVideoServiceBackend;
import com.obbevel.mygold.ui.BaseFragment;
import com.shupingshijie.dj02.R;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The chat "chatmy" tab (and ChatProfileActivity's page): the user's avatar, name and id, which
 * open the profile editor, and the rows for the user's rooms and the settings.
 */
public class MyProfileFragment extends BaseFragment {
    public View contentView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_my_profile, container, false);
        contentView.findViewById(R.id.header).setOnClickListener(v -> EventBus.getDefault().post(new GotoPageMessage("edit_profile")));
        contentView.findViewById(R.id.my_rooms).setOnClickListener(v -> EventBus.getDefault().post(new GotoPageMessage("my_rooms")));
        contentView.findViewById(R.id.setting).setOnClickListener(v -> EventBus.getDefault().post(new GotoPageMessage("setting")));
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            loadProfile();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadProfile();
        }
    }

    public final void loadProfile() {
        if (contentView == null) {
            return;
        }
        NetworkClient.getApiClient().create(UgcVideoServiceBackend.class).userinfo()
                .enqueue(new ActivityRequestCallback<UgcVideoServiceBackend.ProfileRes>(getActivity()) {
                    @Override
                    public void onRequestResponse(Call<UgcVideoServiceBackend.ProfileRes> call, Response<UgcVideoServiceBackend.ProfileRes> response) {
                        UgcVideoServiceBackend.ProfileRes res = response.body();
                        if (!response.isSuccessful() || res == null) {
                            return;
                        }
                        ((TextView) contentView.findViewById(R.id.name)).setText(Strings.nullToEmpty(res.author));
                        ((TextView) contentView.findViewById(R.id.uid)).setText("ID: " + Strings.nullToEmpty(res.uid));
                        ImageView avatar = contentView.findViewById(R.id.avatar);
                        if (!Strings.isNullOrEmpty(res.avatar)) {
                            Glide.with(avatar).load(res.avatar).into(avatar);
                        }
                    }

                    @Override
                    public void onRequestFailure(Call<UgcVideoServiceBackend.ProfileRes> call, Throwable t) {
                    }
                });
    }
}
