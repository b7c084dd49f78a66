package com.obbevel.mygold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.shupingshijie.dj02.R;

/**
 * View binding of layout/reward_main_cover_view.xml. Its root is a &lt;merge&gt;, so inflate adds the
 * views to the given parent, which becomes the root.
 */
public final class RewardMainCoverViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView compactBox;

    @NonNull
    public final FrameLayout fadeBox;

    @NonNull
    public final LinearLayout normalBox;

    @NonNull
    public final FrameLayout vipBox;

    @NonNull
    public final View vipFinger;

    @NonNull
    public final View vipHot;

    @NonNull
    public final TextView vipTitle;

    private RewardMainCoverViewBinding(@NonNull View rootView,
            @NonNull TextView compactBox,
            @NonNull FrameLayout fadeBox,
            @NonNull LinearLayout normalBox,
            @NonNull FrameLayout vipBox,
            @NonNull View vipFinger,
            @NonNull View vipHot,
            @NonNull TextView vipTitle) {
        this.rootView = rootView;
        this.compactBox = compactBox;
        this.fadeBox = fadeBox;
        this.normalBox = normalBox;
        this.vipBox = vipBox;
        this.vipFinger = vipFinger;
        this.vipHot = vipHot;
        this.vipTitle = vipTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RewardMainCoverViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.reward_main_cover_view, parent);
        return bind(parent);
    }

    @NonNull
    public static RewardMainCoverViewBinding bind(@NonNull View rootView) {
        return new RewardMainCoverViewBinding(rootView,
                find(rootView, R.id.compact_box),
                find(rootView, R.id.fade_box),
                find(rootView, R.id.normal_box),
                find(rootView, R.id.vip_box),
                find(rootView, R.id.vip_finger),
                find(rootView, R.id.vip_hot),
                find(rootView, R.id.vip_title));
    }

    /**
     * Throws NullPointerException naming the id the layout lacks.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
