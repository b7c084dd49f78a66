package com.obbevel.mygold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.obbevel.mygold.view.SearchBarView;
import com.shupingshijie.dj02.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * View binding of layout/fragment_tt_drama_v5.xml.
 */
public final class FragmentTtDramaV5Binding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout guideLayout;

    @NonNull
    public final TextView guideText;

    @NonNull
    public final ProgressBar loadingView;

    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final SearchBarView searchBar;

    private FragmentTtDramaV5Binding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout guideLayout,
            @NonNull TextView guideText,
            @NonNull ProgressBar loadingView,
            @NonNull MagicIndicator magicIndicator,
            @NonNull RecyclerView recyclerView,
            @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull SearchBarView searchBar) {
        this.rootView = rootView;
        this.guideLayout = guideLayout;
        this.guideText = guideText;
        this.loadingView = loadingView;
        this.magicIndicator = magicIndicator;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.searchBar = searchBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTtDramaV5Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTtDramaV5Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_tt_drama_v5, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTtDramaV5Binding bind(@NonNull View rootView) {
        return new FragmentTtDramaV5Binding((FrameLayout) rootView,
                find(rootView, R.id.guide_layout),
                find(rootView, R.id.guide_text),
                find(rootView, R.id.loading_view),
                find(rootView, R.id.magic_indicator),
                find(rootView, R.id.recycler_view),
                find(rootView, R.id.refresh_layout),
                find(rootView, R.id.search_bar));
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
