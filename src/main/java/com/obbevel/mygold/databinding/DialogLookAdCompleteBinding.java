package com.obbevel.mygold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obbevel.mygold.view.CountdownView;
import com.obbevel.mygold.view.imageview.view.LoadImageView;
import com.shupingshijie.dj02.R;

/**
 * View binding of layout/dialog_look_ad_complete.xml.
 */
public final class DialogLookAdCompleteBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ConstraintLayout btLimitedTimeOffer;

    @NonNull
    public final FrameLayout btLookDrama;

    @NonNull
    public final TextView btMorePay;

    @NonNull
    public final CountdownView countdownView;

    @NonNull
    public final LoadImageView imgCenter;

    @NonNull
    public final LoadImageView imgLeft;

    @NonNull
    public final LoadImageView imgRight;

    @NonNull
    public final FrameLayout layoutCenter;

    @NonNull
    public final LinearLayout layoutContent;

    @NonNull
    public final LinearLayout layoutCountdown;

    @NonNull
    public final FrameLayout layoutLeft;

    @NonNull
    public final FrameLayout layoutLimitedTimeOffer;

    @NonNull
    public final FrameLayout layoutRight;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvExplain;

    @NonNull
    public final TextView tvLimitedDesc;

    @NonNull
    public final TextView tvLimitedTitle;

    @NonNull
    public final TextView tvLookDrama;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View viewLeft;

    @NonNull
    public final View viewRight;

    private DialogLookAdCompleteBinding(@NonNull FrameLayout rootView,
            @NonNull ConstraintLayout btLimitedTimeOffer,
            @NonNull FrameLayout btLookDrama,
            @NonNull TextView btMorePay,
            @NonNull CountdownView countdownView,
            @NonNull LoadImageView imgCenter,
            @NonNull LoadImageView imgLeft,
            @NonNull LoadImageView imgRight,
            @NonNull FrameLayout layoutCenter,
            @NonNull LinearLayout layoutContent,
            @NonNull LinearLayout layoutCountdown,
            @NonNull FrameLayout layoutLeft,
            @NonNull FrameLayout layoutLimitedTimeOffer,
            @NonNull FrameLayout layoutRight,
            @NonNull TextView tvDesc,
            @NonNull TextView tvExplain,
            @NonNull TextView tvLimitedDesc,
            @NonNull TextView tvLimitedTitle,
            @NonNull TextView tvLookDrama,
            @NonNull TextView tvTitle,
            @NonNull View viewLeft,
            @NonNull View viewRight) {
        this.rootView = rootView;
        this.btLimitedTimeOffer = btLimitedTimeOffer;
        this.btLookDrama = btLookDrama;
        this.btMorePay = btMorePay;
        this.countdownView = countdownView;
        this.imgCenter = imgCenter;
        this.imgLeft = imgLeft;
        this.imgRight = imgRight;
        this.layoutCenter = layoutCenter;
        this.layoutContent = layoutContent;
        this.layoutCountdown = layoutCountdown;
        this.layoutLeft = layoutLeft;
        this.layoutLimitedTimeOffer = layoutLimitedTimeOffer;
        this.layoutRight = layoutRight;
        this.tvDesc = tvDesc;
        this.tvExplain = tvExplain;
        this.tvLimitedDesc = tvLimitedDesc;
        this.tvLimitedTitle = tvLimitedTitle;
        this.tvLookDrama = tvLookDrama;
        this.tvTitle = tvTitle;
        this.viewLeft = viewLeft;
        this.viewRight = viewRight;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLookAdCompleteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLookAdCompleteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_look_ad_complete, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLookAdCompleteBinding bind(@NonNull View rootView) {
        return new DialogLookAdCompleteBinding((FrameLayout) rootView,
                find(rootView, R.id.bt_limited_time_offer),
                find(rootView, R.id.bt_look_drama),
                find(rootView, R.id.bt_more_pay),
                find(rootView, R.id.countdown_view),
                find(rootView, R.id.img_center),
                find(rootView, R.id.img_left),
                find(rootView, R.id.img_right),
                find(rootView, R.id.layout_center),
                find(rootView, R.id.layout_content),
                find(rootView, R.id.layout_countdown),
                find(rootView, R.id.layout_left),
                find(rootView, R.id.layout_limited_time_offer),
                find(rootView, R.id.layout_right),
                find(rootView, R.id.tv_desc),
                find(rootView, R.id.tv_explain),
                find(rootView, R.id.tv_limited_desc),
                find(rootView, R.id.tv_limited_title),
                find(rootView, R.id.tv_look_drama),
                find(rootView, R.id.tv_title),
                find(rootView, R.id.view_left),
                find(rootView, R.id.view_right));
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
