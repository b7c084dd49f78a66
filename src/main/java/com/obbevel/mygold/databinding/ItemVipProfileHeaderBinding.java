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
 * View binding of layout/item_vip_profile_header.xml: the factory inflate and one field per view, named
 * after its id.
 */
public final class ItemVipProfileHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout flVipBuy;

    @NonNull
    public final RecyclerView rvVipProfile;

    @NonNull
    public final LinearLayout llVipBuyButton;

    @NonNull
    public final TextView tvVipBuyButton;

    @NonNull
    public final TextView tvVipPrivilege1;

    @NonNull
    public final TextView tvVipPrivilege2;

    @NonNull
    public final TextView tvVipPrivilege3;

    @NonNull
    public final TextView tvVipTitle;

    @NonNull
    public final View viewVipStatusBar;

    private ItemVipProfileHeaderBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout flVipBuy,
            @NonNull RecyclerView rvVipProfile,
            @NonNull LinearLayout llVipBuyButton,
            @NonNull TextView tvVipBuyButton,
            @NonNull TextView tvVipPrivilege1,
            @NonNull TextView tvVipPrivilege2,
            @NonNull TextView tvVipPrivilege3,
            @NonNull TextView tvVipTitle,
            @NonNull View viewVipStatusBar) {
        this.rootView = rootView;
        this.flVipBuy = flVipBuy;
        this.rvVipProfile = rvVipProfile;
        this.llVipBuyButton = llVipBuyButton;
        this.tvVipBuyButton = tvVipBuyButton;
        this.tvVipPrivilege1 = tvVipPrivilege1;
        this.tvVipPrivilege2 = tvVipPrivilege2;
        this.tvVipPrivilege3 = tvVipPrivilege3;
        this.tvVipTitle = tvVipTitle;
        this.viewVipStatusBar = viewVipStatusBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVipProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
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
