package com.obbevel.mygold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obbevel.mygold.view.baseView.ShapeTextView;
import com.shupingshijie.dj02.R;

/**
 * View binding of layout/dialog_select_sex.xml.
 */
public final class DialogSelectSexBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tvJump;

    @NonNull
    public final ShapeTextView tvOption1;

    @NonNull
    public final TextView tvOption1Desc;

    @NonNull
    public final TextView tvOption1SubDesc;

    @NonNull
    public final ShapeTextView tvOption2;

    @NonNull
    public final TextView tvOption2Desc;

    @NonNull
    public final TextView tvOption2SubDesc;

    @NonNull
    public final TextView tvOption3;

    @NonNull
    public final TextView tvTitle;

    private DialogSelectSexBinding(@NonNull FrameLayout rootView,
            @NonNull TextView tvJump,
            @NonNull ShapeTextView tvOption1,
            @NonNull TextView tvOption1Desc,
            @NonNull TextView tvOption1SubDesc,
            @NonNull ShapeTextView tvOption2,
            @NonNull TextView tvOption2Desc,
            @NonNull TextView tvOption2SubDesc,
            @NonNull TextView tvOption3,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.tvJump = tvJump;
        this.tvOption1 = tvOption1;
        this.tvOption1Desc = tvOption1Desc;
        this.tvOption1SubDesc = tvOption1SubDesc;
        this.tvOption2 = tvOption2;
        this.tvOption2Desc = tvOption2Desc;
        this.tvOption2SubDesc = tvOption2SubDesc;
        this.tvOption3 = tvOption3;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSelectSexBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSelectSexBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_select_sex, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSelectSexBinding bind(@NonNull View rootView) {
        return new DialogSelectSexBinding((FrameLayout) rootView,
                find(rootView, R.id.tv_jump),
                find(rootView, R.id.tv_option1),
                find(rootView, R.id.tv_option1_desc),
                find(rootView, R.id.tv_option1_sub_desc),
                find(rootView, R.id.tv_option2),
                find(rootView, R.id.tv_option2_desc),
                find(rootView, R.id.tv_option2_sub_desc),
                find(rootView, R.id.tv_option3),
                find(rootView, R.id.tv_title));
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
