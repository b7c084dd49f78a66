package com.obbevel.mygold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.shupingshijie.dj02.R;

/**
 * View binding of layout/view_search_bar.xml.
 */
public final class ViewSearchBarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final LinearLayout searchLayout;

    @NonNull
    public final EditText searchEdit;

    private ViewSearchBarBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView back,
            @NonNull LinearLayout searchLayout,
            @NonNull EditText searchEdit) {
        this.rootView = rootView;
        this.back = back;
        this.searchLayout = searchLayout;
        this.searchEdit = searchEdit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSearchBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_search_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSearchBarBinding bind(@NonNull View rootView) {
        return new ViewSearchBarBinding((LinearLayout) rootView,
                find(rootView, R.id.back),
                find(rootView, R.id.search_layout),
                find(rootView, R.id.search_edit));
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
