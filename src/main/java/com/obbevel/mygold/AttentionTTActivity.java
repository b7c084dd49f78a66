/*
 * Hosts a DPSdk user-profile widget in fl_content. onCreate reads the optional title and the type
 * extra, and initPage pads the status bar, wires the back button and calls createProfileWidget. A
 * widget is created only once, only for a logged-in user and only for type follow or favorite,
 * after which showWidgetFragment swaps its fragment into the container. Any other type, or a
 * logged-out user, leaves the container empty.
 */
package com.obbevel.mygold;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.UserManager;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewClickListener;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewUtils;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.IDPWidget;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.databinding.ActivityAttentionTtBinding;

import java.util.List;
import java.util.Map;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.StatusBarUtils;

public class AttentionTTActivity extends BaseActivity implements ViewClickListener {

    public Fragment contentFragment;
    public ActivityAttentionTtBinding binding;
    public List<Map<String, Object>> videolist;
    public IDPWidget userProfileWidget;
    public boolean isLoaded = false;


    public String pageType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityAttentionTtBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Intent intent = getIntent();
        // The title extra replaces the layout's title only when it is non-empty, so a missing
        // title keeps the default text.
        if (!TextUtils.isEmpty(intent.getExtras().getString("title"))){
            binding.titleText.setText(intent.getExtras().getString("title"));
        }

        StatusBarUtils.setDarkText(this, false);
        initPage(intent.getExtras().getString("type"));
    }

    public final void initPage(String type) {
        ViewUtils.addStatusBarPadding(binding.statusBarView);

        viewClick(binding.imgBack);
        createProfileWidget(type);
    }
    public final void createProfileWidget(String pageType) {
        // An existing widget returns early, so repeated calls never create a second widget or
        // fragment.
        if(userProfileWidget != null){
            return;
        }
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        DPWidgetUserProfileParam.PageType _type = null;
        switch (pageType) {
            case "follow":
                _type = DPWidgetUserProfileParam.PageType.USER_FOCUS_PAGE;
                break;
            case "favorite":
                _type = DPWidgetUserProfileParam.PageType.USER_FAVORITE_VIDEO_PAGE;
                break;
            default:
                break;
        }

        // Unknown page types fall through with a null type and stop here, before any widget is
        // built.
        if (_type == null){
            return;
        }
        userProfileWidget = DPSdk.factory().create(
                DPWidgetUserProfileParam.get().pageType(_type)
                );

        showWidgetFragment();
    }

    public final void showWidgetFragment() {
        if(userProfileWidget == null){
            return;
        }
        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved, though the transaction can then be lost if that state is restored.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_content, contentFragment = userProfileWidget.getFragment())
                .commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            report("imgBack", "click", null);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(contentFragment != null){
            Logger.info("xxq", "onResume: ");
        }
    }
}
