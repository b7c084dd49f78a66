// Part of the DP content SDK stand-in (not served): the plain fragment of a news widget, a row of channels and the numbered articles of the chosen one.
package com.bytedance.sdk.dp;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class DPNewsFragment extends Fragment {
    static final String[] CHANNELS = {"推荐", "热点", "科技", "体育", "娱乐"};
    static final int ARTICLES_PER_CHANNEL = 10;

    private int channel;
    private LinearLayout articles;
    private final TextView[] channelViews = new TextView[CHANNELS.length];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout tabs = new LinearLayout(inflater.getContext());
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CHANNELS.length; i++) {
            final int index = i;
            TextView tab = new TextView(inflater.getContext());
            tab.setText(CHANNELS[i]);
            tab.setTextSize(16);
            tab.setPadding(30, 24, 30, 24);
            tab.setOnClickListener(v -> showChannel(index));
            channelViews[i] = tab;
            tabs.addView(tab);
        }
        HorizontalScrollView tabScroll = new HorizontalScrollView(inflater.getContext());
        tabScroll.addView(tabs);
        root.addView(tabScroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        articles = new LinearLayout(inflater.getContext());
        articles.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.addView(articles);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        showChannel(channel);
        return root;
    }

    private void showChannel(int index) {
        channel = index;
        for (int i = 0; i < channelViews.length; i++) {
            channelViews[i].setTextColor(i == index ? Color.RED : Color.DKGRAY);
        }
        articles.removeAllViews();
        for (int i = 1; i <= ARTICLES_PER_CHANNEL; i++) {
            TextView article = new TextView(articles.getContext());
            article.setText(CHANNELS[index] + " 资讯 " + i);
            article.setTextColor(Color.BLACK);
            article.setTextSize(16);
            article.setPadding(30, 30, 30, 30);
            articles.addView(article);
        }
    }
}
