/*
 * A popup attached to a view that lists feedback options for one drama. onCreate binds the layout
 * and fills the option list, or dismisses at once when there are no options. Tapping an option
 * sends its key to the backend's commentDrama, closes the popup and hands the key to the caller's
 * callback. Showing and dismissing are recorded through PopupReport.
 */
package com.obbevel.mygold.drama;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.commonsdk.biz.proguard.actions.ResultCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.report.PopupReport;
import retrofit2.Call;
import retrofit2.Response;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.databinding.PopupViewLikeBinding;
import com.obbevel.mygold.dialog.BaseAttachPopupView;
import com.obbevel.mygold.service.ReadTimerBackend;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

import java.util.List;

public class LikePopupView extends BaseAttachPopupView implements PopupReport {
    /**
     * Set in onCreate and cleared in onDestroy, so it is null before creation and after
     * destruction.
     */
    public PopupViewLikeBinding binding;
    public Adapter optionAdapter;
    /**
     * The same list backs optionAdapter, so a tapped position indexes straight into it.
     */
    public List<CloseOptionModel> options;
    public DramaItem item;
    /**
     * May be null; it receives the chosen option key after the popup is dismissed.
     */
    public ResultCallback<String> callback;

    public LikePopupView(@NonNull Context context, List<CloseOptionModel> options, DramaItem item, ResultCallback<String> callback) {
        super(context);
        this.options = options;
        this.item = item;
        this.callback = callback;
    }

    // 执行销毁逻辑
    @Override
    public void onDestroy() {
        super.onDestroy();
        reportDismiss();
        // Releases the view binding once the popup is gone.
        binding = null;
    }

    // 执行创建后显示的逻辑
    @Override
    public void onShow() {
        super.onShow();
        reportShow();
    }

    /**
     * Does nothing when item is null. The result is not used: both callbacks are empty, so the
     * user sees nothing whether the request succeeds or fails. The context must be an Activity,
     * because of the cast below.
     */
    public final void submitComment(String dislike) {
        if (item == null) {
            return;
        }

        NetworkClient.getApiClient().create(ReadTimerBackend.class).commentDrama(
                item.id,
                item.src,
                dislike
        ).enqueue(new ActivityRequestCallback<Void>((Activity) getContext()) {
            @Override
            public void onRequestFailure(Call<Void> call, Throwable t) {

            }

            @Override
            public void onRequestResponse(Call<Void> call, Response<Void> response) {

            }
        });
    }

    /**
     * Shows each option's text, with an icon chosen by its key.
     */
    public class Adapter extends BaseQuickAdapter<CloseOptionModel, BaseViewHolder> {

        public Adapter(@Nullable List<CloseOptionModel> data) {
            super(R.layout.item_like, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, CloseOptionModel item) {
            holder.setText(R.id.tv_item, item.value);
            // Only the "viewed" and "unlike" keys have icons; any other key leaves res at 0.
            int res = 0;
            if (TextUtils.equals("viewed", item.key)) {
                res = R.mipmap.icon_drama_viewed;
            } else if (TextUtils.equals("unlike", item.key)) {
                res = R.mipmap.icon_drama_unlike;
            }
            LoadImageView imageView = holder.getView(R.id.img_icon);
            imageView.setImage(res);
        }
    }

    /**
     * position comes from optionAdapter, which was built from options, so the indices match. The
     * key is submitted first, then the popup is dismissed, then the caller is told.
     */
    public final void onOptionClicked(BaseQuickAdapter adapter, View view, int position) {
        CloseOptionModel model = options.get(position);
        submitComment(model.key);
        dismiss();
        if (callback != null) {
            callback.onResult(model.key);
        }
    }

    // 返回依附的布局id
    @Override
    public int getImplLayoutId() {
        return R.layout.popup_view_like;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        binding = PopupViewLikeBinding.bind(getPopupImplView());

        // With nothing to offer, the popup closes at once and no adapter is set.
        if (options == null || options.size() == 0) {
            dismiss();
            return;
        }

        optionAdapter = new Adapter(options);
        binding.rvOptions.setAdapter(optionAdapter);

        optionAdapter.setOnItemClickListener((adapter, view, position) -> onOptionClicked(adapter, view, position));
    }
}
