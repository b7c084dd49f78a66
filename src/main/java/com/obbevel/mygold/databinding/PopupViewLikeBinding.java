package com.obbevel.mygold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.shupingshijie.dj02.R;

/**
 * View binding of layout/popup_view_like.xml.
 */
public final class PopupViewLikeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvOptions;

    private PopupViewLikeBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvOptions) {
        this.rootView = rootView;
        this.rvOptions = rvOptions;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupViewLikeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupViewLikeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.popup_view_like, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupViewLikeBinding bind(@NonNull View rootView) {
        return new PopupViewLikeBinding((LinearLayout) rootView,
                find(rootView, R.id.rv_options));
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
