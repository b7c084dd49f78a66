package com.obbevel.mygold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.shupingshijie.dj02.R;

/**
 * View binding of layout/item_vip_profile_header.xml. Its callers know the factory as c and the
 * views by the single-letter names below.
 */
public final class ItemVipProfileHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout b;

    @NonNull
    public final RecyclerView h;

    @NonNull
    public final LinearLayout i;

    @NonNull
    public final TextView j;

    @NonNull
    public final TextView k;

    @NonNull
    public final TextView l;

    @NonNull
    public final TextView m;

    @NonNull
    public final TextView n;

    @NonNull
    public final View p;

    private ItemVipProfileHeaderBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout b,
            @NonNull RecyclerView h,
            @NonNull LinearLayout i,
            @NonNull TextView j,
            @NonNull TextView k,
            @NonNull TextView l,
            @NonNull TextView m,
            @NonNull TextView n,
            @NonNull View p) {
        this.rootView = rootView;
        this.b = b;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.p = p;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVipProfileHeaderBinding c(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_vip_profile_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVipProfileHeaderBinding bind(@NonNull View rootView) {
        return new ItemVipProfileHeaderBinding((LinearLayout) rootView,
                find(rootView, R.id.fl_vip_buy),
                find(rootView, R.id.rv_vip_profile),
                find(rootView, R.id.ll_vip_buy_button),
                find(rootView, R.id.tv_vip_buy_button),
                find(rootView, R.id.tv_vip_privilege_1),
                find(rootView, R.id.tv_vip_privilege_2),
                find(rootView, R.id.tv_vip_privilege_3),
                find(rootView, R.id.tv_vip_title),
                find(rootView, R.id.view_vip_status_bar));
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
