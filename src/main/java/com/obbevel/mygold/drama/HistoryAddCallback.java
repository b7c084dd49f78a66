/*
 * Handles the like request sent from the main list's collect button: any response, whatever its
 * status, shows a toast on the fragment's activity, and a network failure is ignored.
 */
package com.obbevel.mygold.drama;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryAddCallback implements Callback<Void> {
    public final DramaFragmentV5 fragment;

    public HistoryAddCallback(DramaFragmentV5 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        ToastUtils.showToast(fragment.getActivity(), "已将本剧集加入最近观看列表");
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {

    }
}
