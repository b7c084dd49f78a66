package com.obbevel.mygold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.shupingshijie.dj02.R;

/**
 * View binding of layout/activity_nonage.xml.
 */
public final class ActivityNonageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox agreeCheckBox;

    @NonNull
    public final TextView agreementText;

    @NonNull
    public final ImageView back;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView openButton;

    @NonNull
    public final RelativeLayout titleBar;

    private ActivityNonageBinding(@NonNull LinearLayout rootView,
            @NonNull CheckBox agreeCheckBox,
            @NonNull TextView agreementText,
            @NonNull ImageView back,
            @NonNull LinearLayout container,
            @NonNull TextView openButton,
            @NonNull RelativeLayout titleBar) {
        this.rootView = rootView;
        this.agreeCheckBox = agreeCheckBox;
        this.agreementText = agreementText;
        this.back = back;
        this.container = container;
        this.openButton = openButton;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNonageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNonageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_nonage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNonageBinding bind(@NonNull View rootView) {
        return new ActivityNonageBinding((LinearLayout) rootView,
                find(rootView, R.id.agree_check_box),
                find(rootView, R.id.agreement_text),
                find(rootView, R.id.back),
                find(rootView, R.id.container),
                find(rootView, R.id.open_button),
                find(rootView, R.id.title_bar));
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
