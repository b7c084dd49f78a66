package com.obbevel.mygold.drama;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.xl.d;
import com.bytedance.sdk.commonsdk.biz.proguard.xl.f;
import com.bytedance.sdk.commonsdk.biz.proguard.xl.f0;

/**
 * Callback for the collect request. Any response, whatever its status, shows the same toast.
 * Failures produce no feedback.
 */
public class HistoryAddCallback implements f<Void> {
    public final DramaFragmentV5 fragment;

    public HistoryAddCallback(DramaFragmentV5 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(d<Void> call, f0<Void> response) {
        ToastUtils.showToast(fragment.getActivity(), "已将本剧集加入最近观看列表");
    }

    @Override
    public void onFailure(d<Void> call, Throwable t) {

    }
}
