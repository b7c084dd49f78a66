package com.obbevel.mygold;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbevel.kdvideo.answer.view.NativeVideoMainView;
import com.obbevel.mygold.ui.BaseFragment;

/**
 * The video tab ("feed", "userVideos"): the page-by-page answer-video feed of NativeVideoMainView.
 * It plays while its tab is selected and visible and pauses otherwise.
 */
public class TTVideoFragment extends BaseFragment {
    public FrameLayout rootView;
    public NativeVideoMainView videoMainView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = new FrameLayout(inflater.getContext());
        // The feed view needs the activity as its context.
        videoMainView = new NativeVideoMainView(requireActivity());
        rootView.addView(videoMainView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoMainView.refreshFeeds();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        videoMainView = null;
        rootView = null;
    }

    public void onTabSelected() {
        if (videoMainView != null) {
            videoMainView.resumePlayback();
        }
    }

    public void onTabUnselected() {
        if (videoMainView != null) {
            videoMainView.pauseVideo(false);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        onTabSelected();
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        onTabUnselected();
    }
}
