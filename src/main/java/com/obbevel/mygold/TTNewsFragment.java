package com.obbevel.mygold;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewUtils;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.obbevel.mygold.ui.BaseFragment;
import com.shupingshijie.dj02.R;

/**
 * The news tab ("ttnews"): the content SDK's news feed widget, shown as a child fragment.
 */
public class TTNewsFragment extends BaseFragment {
    public IDPWidget newsWidget;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tt_news, container, false);
        ViewUtils.addStatusBarPadding(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (newsWidget == null) {
            newsWidget = DPSdk.factory().createNewsTabs(DPWidgetNewsParams.obtain());
        }
        addChildFragment(newsWidget.getFragment(), R.id.news_container);
    }
}
