package com.obbevel.mygold.drama.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.dialog.BaseCenterPopupView;
import com.obbevel.mygold.drama.DramaItem;
import com.obbevel.mygold.drama.model.DramaGroupModel;
import com.obbevel.mygold.service.ReadTimerBackend;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Checks whether a drama was taken down (the help page's "getTTDramaListXiajia"): the name or id
 * is searched through ReadTimerBackend.getDramasV5, and the dramas still offered are listed, or
 * none found is said.
 */
public class SearchDramaRemoveDialog extends BaseCenterPopupView {
    public static final int COUNT = 20;

    public Activity activity;
    public EditText searchText;
    public TextView resultText;

    public SearchDramaRemoveDialog(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_search_drama_remove;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        searchText = findViewById(R.id.search_text);
        resultText = findViewById(R.id.tv_desc);
        viewClick(findViewById(R.id.close_button), findViewById(R.id.search));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_button) {
            dismiss();
        } else if (v.getId() == R.id.search) {
            search();
        }
    }

    public final void search() {
        final String keyword = searchText.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            resultText.setText("请输入短剧名称或 id");
            return;
        }
        resultText.setText("查询中…");
        NetworkClient.getApiClient().create(ReadTimerBackend.class).getDramasV5(keyword, 0, COUNT, "")
                .enqueue(new ActivityRequestCallback<ReadTimerBackend.GetDramasResV5>(activity) {
                    @Override
                    public void onRequestResponse(Call<ReadTimerBackend.GetDramasResV5> call, Response<ReadTimerBackend.GetDramasResV5> response) {
                        if (!response.isSuccessful() || response.body() == null) {
                            resultText.setText("查询失败：" + response.code());
                            return;
                        }
                        StringBuilder found = new StringBuilder();
                        if (response.body().all != null) {
                            for (DramaGroupModel group : response.body().all) {
                                if (group == null || group.list == null) {
                                    continue;
                                }
                                for (DramaItem item : group.list) {
                                    if (item != null && (TextUtils.equals(keyword, item.id) || (item.title != null && item.title.contains(keyword)))) {
                                        found.append(item.title).append(" (").append(item.src).append(" ").append(item.id).append(")\n");
                                    }
                                }
                            }
                        }
                        if (found.length() == 0) {
                            resultText.setText("未找到「" + keyword + "」，可能已下架");
                        } else {
                            resultText.setText("在架：\n" + found.toString().trim());
                        }
                    }

                    @Override
                    public void onRequestFailure(Call<ReadTimerBackend.GetDramasResV5> call, Throwable t) {
                        resultText.setText("查询失败：" + t.getMessage());
                    }
                });
    }
}
