// Part of the DJX short-drama SDK stand-in (not served): the plain fragment a drama detail widget shows.
package com.bytedance.sdk.djx;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaAdCustomProvider;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;

/**
 * Names the drama and the episode and tells whether it plays, is paused, ended or is locked; on an
 * ad page it shows the app's draw-ad view instead. Two buttons stand for the swipes between
 * pages. Public with an empty constructor as fragments must be; one made by the system rather
 * than by its widget shows nothing.
 */
public class DramaDetailFragment extends Fragment {
    DramaDetailWidget widget;

    private FrameLayout page;
    private TextView info;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        if (widget == null) {
            return root;
        }
        DJXDramaDetailConfig config = widget.config();

        if (!config.isHideBack()) {
            Button back = new Button(inflater.getContext());
            back.setText("返回");
            back.setOnClickListener(v -> {
                if (config.getBackListener() != null) {
                    config.getBackListener().onClick(v);
                } else {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
            root.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        page = new FrameLayout(inflater.getContext());
        info = new TextView(inflater.getContext());
        info.setTextColor(Color.WHITE);
        info.setTextSize(18);
        info.setGravity(Gravity.CENTER);
        info.setOnClickListener(v -> widget.onLockedPageClicked());
        page.addView(info, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(inflater.getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button prev = new Button(inflater.getContext());
        prev.setText("上一集");
        prev.setOnClickListener(v -> widget.onPrevClicked());
        Button next = new Button(inflater.getContext());
        next.setText("下一集");
        next.setOnClickListener(v -> widget.onNextClicked());
        buttons.addView(prev, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(next, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        IDJXDramaAdCustomProvider provider = config.getAdCustomProvider();
        View banner = provider == null ? null : provider.getDetailAdBannerView();
        if (banner != null) {
            detach(banner);
            root.addView(banner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        root.setPadding(0, 0, 0, config.getBottomOffset());
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (widget != null) {
            widget.onViewReady();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (widget != null) {
            widget.onVisibilityChanged(!isHidden());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (widget != null) {
            widget.onVisibilityChanged(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (widget != null) {
            widget.onVisibilityChanged(!hidden && isResumed());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        page = null;
        info = null;
    }

    void render() {
        if (page == null || widget == null) {
            return;
        }
        for (int i = page.getChildCount() - 1; i >= 0; i--) {
            if (page.getChildAt(i) != info) {
                page.removeViewAt(i);
            }
        }
        View ad = widget.adView();
        if (ad != null) {
            detach(ad);
            info.setVisibility(View.GONE);
            page.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return;
        }
        info.setVisibility(View.VISIBLE);
        String state;
        if (widget.isOnAdPage()) {
            state = "广告";
        } else if (widget.isCurrentLocked()) {
            state = "未解锁，解锁后观看";
        } else if (widget.isCompleted()) {
            state = "本集已播完";
        } else if (widget.isPlaying()) {
            state = "播放中";
        } else {
            state = "已暂停";
        }
        info.setText(widget.title() + "\n第 " + widget.episode() + " 集 / 共 " + DramaDetailWidget.EPISODE_COUNT + " 集\n" + state);
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
