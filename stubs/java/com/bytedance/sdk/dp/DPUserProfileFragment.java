// Part of the DP content SDK stand-in (not served): the plain fragment of a user-page widget, naming the page type.
package com.bytedance.sdk.dp;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class DPUserProfileFragment extends Fragment {
    private static final String ARG_PAGE_TYPE = "page_type";

    static DPUserProfileFragment newInstance(DPWidgetUserProfileParam.PageType pageType) {
        DPUserProfileFragment fragment = new DPUserProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PAGE_TYPE, pageType == null ? "" : pageType.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.BLACK);
        text.setBackgroundColor(Color.WHITE);
        text.setTextSize(18);
        text.setText(getArguments() == null ? "" : getArguments().getString(ARG_PAGE_TYPE, ""));
        return text;
    }
}
