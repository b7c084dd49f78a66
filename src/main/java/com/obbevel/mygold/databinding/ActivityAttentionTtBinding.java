package com.obbevel.mygold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.shupingshijie.dj02.R;

/**
 * View binding of layout/activity_attention_tt.xml.
 */
public final class ActivityAttentionTtBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imgBack;

    @NonNull
    public final View statusBarView;

    @NonNull
    public final TextView titleText;

    private ActivityAttentionTtBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView imgBack,
            @NonNull View statusBarView,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.imgBack = imgBack;
        this.statusBarView = statusBarView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAttentionTtBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAttentionTtBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_attention_tt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAttentionTtBinding bind(@NonNull View rootView) {
        return new ActivityAttentionTtBinding((LinearLayout) rootView,
                find(rootView, R.id.img_back),
                find(rootView, R.id.status_bar_view),
                find(rootView, R.id.title_text));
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
