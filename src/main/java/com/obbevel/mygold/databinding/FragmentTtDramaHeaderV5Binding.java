package com.obbevel.mygold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.shupingshijie.dj02.R;

/**
 * View binding of layout/fragment_tt_drama_header_v5.xml.
 */
public final class FragmentTtDramaHeaderV5Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView historyMoreIcon;

    @NonNull
    public final LinearLayout historyMoreLayout;

    @NonNull
    public final TextView historyMoreText;

    @NonNull
    public final RecyclerView historyRecyclerView;

    @NonNull
    public final TextView historyTitle;

    @NonNull
    public final RecyclerView hotRecyclerView;

    @NonNull
    public final TextView hotTitle;

    private FragmentTtDramaHeaderV5Binding(@NonNull LinearLayout rootView,
            @NonNull TextView historyMoreIcon,
            @NonNull LinearLayout historyMoreLayout,
            @NonNull TextView historyMoreText,
            @NonNull RecyclerView historyRecyclerView,
            @NonNull TextView historyTitle,
            @NonNull RecyclerView hotRecyclerView,
            @NonNull TextView hotTitle) {
        this.rootView = rootView;
        this.historyMoreIcon = historyMoreIcon;
        this.historyMoreLayout = historyMoreLayout;
        this.historyMoreText = historyMoreText;
        this.historyRecyclerView = historyRecyclerView;
        this.historyTitle = historyTitle;
        this.hotRecyclerView = hotRecyclerView;
        this.hotTitle = hotTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTtDramaHeaderV5Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTtDramaHeaderV5Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_tt_drama_header_v5, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTtDramaHeaderV5Binding bind(@NonNull View rootView) {
        return new FragmentTtDramaHeaderV5Binding((LinearLayout) rootView,
                find(rootView, R.id.history_more_icon),
                find(rootView, R.id.history_more_layout),
                find(rootView, R.id.history_more_text),
                find(rootView, R.id.history_recycler_view),
                find(rootView, R.id.history_title),
                find(rootView, R.id.hot_recycler_view),
                find(rootView, R.id.hot_title));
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
