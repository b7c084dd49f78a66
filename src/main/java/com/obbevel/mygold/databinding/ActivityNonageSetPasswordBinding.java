package com.obbevel.mygold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obbevel.mygold.view.PasswordInputView;
import com.obbevel.mygold.view.baseView.ShapeTextView;
import com.shupingshijie.dj02.R;

/**
 * View binding of layout/activity_nonage_set_password.xml.
 */
public final class ActivityNonageSetPasswordBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ShapeTextView confirmButton;

    @NonNull
    public final TextView descText;

    @NonNull
    public final PasswordInputView passwordInput;

    @NonNull
    public final RelativeLayout titleBar;

    @NonNull
    public final TextView titleText;

    private ActivityNonageSetPasswordBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView back,
            @NonNull ShapeTextView confirmButton,
            @NonNull TextView descText,
            @NonNull PasswordInputView passwordInput,
            @NonNull RelativeLayout titleBar,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.back = back;
        this.confirmButton = confirmButton;
        this.descText = descText;
        this.passwordInput = passwordInput;
        this.titleBar = titleBar;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNonageSetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNonageSetPasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_nonage_set_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNonageSetPasswordBinding bind(@NonNull View rootView) {
        return new ActivityNonageSetPasswordBinding((LinearLayout) rootView,
                find(rootView, R.id.back),
                find(rootView, R.id.confirm_button),
                find(rootView, R.id.desc_text),
                find(rootView, R.id.password_input),
                find(rootView, R.id.title_bar),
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
