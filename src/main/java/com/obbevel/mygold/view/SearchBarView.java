package com.obbevel.mygold.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.obbevel.mygold.databinding.ViewSearchBarBinding;
import com.obbevel.mygold.utils.Reporter;

import java.util.Collections;

/**
 * The search bar at the top of a page: an optional back button and the search field. The field
 * takes no input here; a tap on binding.searchLayout is the host's cue to open the search page.
 * Set showBack and the top margin, then call initLayout().
 */
public class SearchBarView extends FrameLayout {

    public ViewSearchBarBinding binding;
    private boolean showBack;
    private int marginTop = -1;
    private String scene = "";

    public SearchBarView(Context context) {
        this(context, null);
    }

    public SearchBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        binding = ViewSearchBarBinding.inflate(LayoutInflater.from(context), this, true);
        binding.back.setOnClickListener(v -> {
            Activity activity = findActivity(getContext());
            if (activity != null) {
                activity.finish();
            }
        });
    }

    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
    }

    /**
     * The page the bar is on, sent with its reports.
     */
    public void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * Distance in px from the top of the parent; applied by initLayout().
     */
    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void initLayout() {
        binding.back.setVisibility(showBack ? VISIBLE : GONE);
        if (marginTop >= 0 && getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
            params.topMargin = marginTop;
            setLayoutParams(params);
        }
    }

    /**
     * Reports that the bar was shown again, with the page's state ("onResume", "refresh").
     */
    public void updateState(String state) {
        Reporter.report(getClass().getSimpleName(), "", 0, System.currentTimeMillis(), "show", state,
                Collections.singletonMap("scene", scene));
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
