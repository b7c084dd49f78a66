package com.obbevel.mygold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.obbevel.mygold.RewardMainCoverView;
import com.shupingshijie.dj02.R;

/**
 * View binding of layout/fragment_tt_drama_feed.xml.
 */
public final class FragmentTtDramaFeedBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RewardMainCoverView floatView;

    @NonNull
    public final FrameLayout guide;

    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    private FragmentTtDramaFeedBinding(@NonNull FrameLayout rootView,
            @NonNull RewardMainCoverView floatView,
            @NonNull FrameLayout guide,
            @NonNull ProgressBar loading,
            @NonNull RecyclerView recyclerView,
            @NonNull SwipeRefreshLayout swipeRefresh) {
        this.rootView = rootView;
        this.floatView = floatView;
        this.guide = guide;
        this.loading = loading;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTtDramaFeedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTtDramaFeedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_tt_drama_feed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTtDramaFeedBinding bind(@NonNull View rootView) {
        return new FragmentTtDramaFeedBinding((FrameLayout) rootView,
                find(rootView, R.id.float_view),
                find(rootView, R.id.guide),
                find(rootView, R.id.loading),
                find(rootView, R.id.recycler_view),
                find(rootView, R.id.swipe_refresh));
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
