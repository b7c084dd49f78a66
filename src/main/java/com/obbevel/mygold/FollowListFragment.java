package com.obbevel.mygold;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginSession;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.UserManager;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.IDPWidget;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.databinding.ActivityAttentionTtBinding;
import com.obbevel.mygold.ui.BaseFragment;

/**
 * The "followlist" tab: the accounts the user follows, the content SDK's focus page (as
 * AttentionTTActivity shows it for "follow"). Logged out it stays empty until a login. The back
 * button closes the tab.
 */
public class FollowListFragment extends BaseFragment {
    public ActivityAttentionTtBinding binding;
    public IDPWidget focusWidget;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ActivityAttentionTtBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.titleText.setText("我的关注");
        binding.imgBack.setOnClickListener(v -> close());
        showFocusPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onLogin(LoginSession loginSession) {
        super.onLogin(loginSession);
        showFocusPage();
    }

    public final void showFocusPage() {
        if (binding == null || focusWidget != null || !UserManager.getInstance().isLoggedIn()) {
            return;
        }
        focusWidget = DPSdk.factory().create(
                DPWidgetUserProfileParam.get().pageType(DPWidgetUserProfileParam.PageType.USER_FOCUS_PAGE));
        addChildFragment(focusWidget.getFragment(), R.id.fl_content);
    }
}
