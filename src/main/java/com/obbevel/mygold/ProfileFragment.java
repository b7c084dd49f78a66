package com.obbevel.mygold;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginSession;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginState;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DebouncedClickListener;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Refreshable;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewUtils;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.UgcVideoServiceBackend;
import com.obbevel.mygold.ui.BaseFragment;
import com.shupingshijie.dj02.R;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The profile tab ("profile"): the user's avatar, name, id and description
 * (UgcVideoServiceBackend.userinfo), and rows to edit the profile, to the followed users and the
 * liked videos (AttentionTTActivity) and to the settings. Logged out, the header and the rows that
 * need an account ask for a login. Back closes the tab.
 */
public class ProfileFragment extends BaseFragment implements Refreshable {
    public ImageView avatarView;
    public TextView authorText;
    public TextView userIdText;
    public TextView descText;
    public UgcVideoServiceBackend.ProfileRes profile;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ViewUtils.addStatusBarPadding(view.findViewById(R.id.title_bar));
        avatarView = view.findViewById(R.id.avatar);
        authorText = view.findViewById(R.id.author);
        userIdText = view.findViewById(R.id.tv_user_id);
        descText = view.findViewById(R.id.desc);
        view.findViewById(R.id.back_btn).setOnClickListener(v -> close());
        view.findViewById(R.id.profile_header).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!AppServer.hasBaseLogged()) {
                    requireLogin();
                }
            }
        });
        view.findViewById(R.id.edit_profile).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (AppServer.hasBaseLogged()) {
                    startActivity(new Intent(getContext(), EditProfileActivity.class));
                } else {
                    requireLogin();
                }
            }
        });
        view.findViewById(R.id.my_follow).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                openUserPage("follow", "我的关注");
            }
        });
        view.findViewById(R.id.my_favorite).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                openUserPage("favorite", "我的喜欢");
            }
        });
        view.findViewById(R.id.settings).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                startActivity(new Intent(getContext(), HelpActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refresh();
    }

    @Override
    public void onLogin(LoginSession session) {
        super.onLogin(session);
        refresh();
    }

    @Override
    public void onVisibleExceptFirst() {
        super.onVisibleExceptFirst();
        // Changes made in EditProfileActivity show when the tab comes back.
        refresh();
    }

    public final void requireLogin() {
        EventBus.getDefault().post(new LoginState(false, "1"));
    }

    /**
     * type: "follow" or "favorite", the pages AttentionTTActivity shows.
     */
    public final void openUserPage(String type, String title) {
        if (!AppServer.hasBaseLogged()) {
            requireLogin();
            return;
        }
        Intent intent = new Intent(getContext(), AttentionTTActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public void refresh() {
        if (authorText == null) {
            return;
        }
        if (!AppServer.hasBaseLogged()) {
            profile = null;
            showProfile();
            return;
        }
        NetworkClient.getApiClient().create(UgcVideoServiceBackend.class).userinfo().enqueue(new ActivityRequestCallback<UgcVideoServiceBackend.ProfileRes>(getActivity()) {
            @Override
            public void onRequestResponse(Call<UgcVideoServiceBackend.ProfileRes> call, Response<UgcVideoServiceBackend.ProfileRes> response) {
                if (response.isSuccessful() && response.body() != null) {
                    profile = response.body();
                    showProfile();
                }
            }

            @Override
            public void onRequestFailure(Call<UgcVideoServiceBackend.ProfileRes> call, Throwable t) {
                reportState("userinfo", "fail", null);
            }
        });
    }

    public final void showProfile() {
        if (authorText == null) {
            return;
        }
        if (profile == null) {
            authorText.setText("点击登录");
            userIdText.setText("");
            descText.setText("");
            Glide.with(avatarView).clear(avatarView);
            return;
        }
        authorText.setText(TextUtils.isEmpty(profile.author) ? "未设置昵称" : profile.author);
        userIdText.setText(TextUtils.isEmpty(profile.uid) ? "" : "ID: " + profile.uid);
        descText.setText(profile.desc == null ? "" : profile.desc);
        if (TextUtils.isEmpty(profile.avatar)) {
            Glide.with(avatarView).clear(avatarView);
        } else {
            Glide.with(avatarView).load(profile.avatar).into(avatarView);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        avatarView = null;
        authorText = null;
        userIdText = null;
        descText = null;
    }
}
