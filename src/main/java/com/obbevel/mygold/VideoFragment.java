package com.obbevel.mygold;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The video tab when recommendations are off ("disableRecommendVideo", "duoduo_video"): the
 * answer-video feed of TTVideoFragment, with a back button that closes the tab when shown.
 */
public class VideoFragment extends TTVideoFragment {
    public boolean showBack;
    public TextView backButton;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backButton = new TextView(view.getContext());
        backButton.setText("返回");
        backButton.setTextColor(Color.WHITE);
        backButton.setTextSize(15);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        backButton.setPadding(padding, padding, padding, padding);
        backButton.setOnClickListener(v -> close());
        rootView.addView(backButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        setShowBack(showBack);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        backButton = null;
    }

    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
        if (backButton != null) {
            backButton.setVisibility(showBack ? View.VISIBLE : View.GONE);
        }
    }
}
