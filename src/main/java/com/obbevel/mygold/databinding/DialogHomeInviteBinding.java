package com.obbevel.mygold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.shupingshijie.dj02.R;
import com.youth.banner.Banner;

/**
 * View binding of layout/dialog_home_invite.xml.
 */
public final class DialogHomeInviteBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Banner banner;

    @NonNull
    public final LottieAnimationView imgAnimate;

    @NonNull
    public final TextView imgClose;

    private DialogHomeInviteBinding(@NonNull FrameLayout rootView,
            @NonNull Banner banner,
            @NonNull LottieAnimationView imgAnimate,
            @NonNull TextView imgClose) {
        this.rootView = rootView;
        this.banner = banner;
        this.imgAnimate = imgAnimate;
        this.imgClose = imgClose;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogHomeInviteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogHomeInviteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_home_invite, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogHomeInviteBinding bind(@NonNull View rootView) {
        return new DialogHomeInviteBinding((FrameLayout) rootView,
                find(rootView, R.id.banner),
                find(rootView, R.id.img_animate),
                find(rootView, R.id.img_close));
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
