/*
 * Shows the update prompt for an UpdateModel and drives the download from it. createContent fills
 * the layout and builds a listener that moves the progress bar, dismisses on completion and
 * restores the update button on error. onClick passes that listener to UpdateManager.download.
 * Only Advise shows the close icon and the background button, so other non-None statuses give no
 * closing control in these views.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.update;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;
import com.bytedance.sdk.commonsdk.biz.proguard.kf.BaseLotteryDialog;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NumberUtils;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.update.NumberProgressBar;
import com.obbevel.mygold.update.UpdateModel;

/**
 * 更新弹窗
 */
public class UpdateDialog extends BaseLotteryDialog {

    private TextView updateButton;
    private TextView backgroundButton;
    private UpdateModel updateModel;
    private NumberProgressBar progressBar;
    /**
     * Created in createContent and set back to null when the dialog is dismissed.
     */
    private DownloadListener2 downloadListener;


    public UpdateDialog(AppCompatActivity activity, UpdateModel updateModel) {
        super(activity, R.layout.dialog_update);
        this.updateModel = updateModel;
        // The model is stored before show() is called, so it is already set for anything show()
        // leads to.
        show();
    }

    @Override
    public void createContent(DialogBuilder dialog, View content) {
        // Without a model there is nothing to display, so the dialog closes before any view is
        // looked up.
        if (updateModel == null) {
            dialog.dismiss();
            return;
        }

        updateButton = content.findViewById(R.id.btn_update);
        backgroundButton = content.findViewById(R.id.btn_background_update);
        TextView updateInfoText = content.findViewById(R.id.tv_update_info);

        // modifyContent is rendered as HTML, so tags in it format the text instead of appearing
        // literally.
        updateInfoText.setText(Html.fromHtml(updateModel.modifyContent));

        View closeImageView = content.findViewById(R.id.img_close);
        View lineView = content.findViewById(R.id.view_line);
        if (updateModel.updateStatus == UpdateStatus.Advise) {//推荐更新
            closeImageView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        } else {
            closeImageView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }

        progressBar = content.findViewById(R.id.npb_progress);

        progressBar.setMax(100);
        progressBar.setProgress(0);

        downloadListener = new DownloadListener2() {
            @Override
            public void onProgress(int soFarBytes, int totalBytes) {
                if (progressBar != null) {
                    // The fraction is scaled to the 0–100 range set on the bar and truncated; for
                    // example, a rate of 0.47 gives 47.
                    double rate = NumberUtils.divide(soFarBytes, totalBytes, 2);
                    int value = (int) (100 * rate);
                    Logger.info("xxq", "onProgress: 当前下载进度 value = " + value);
                    progressBar.setProgress(value);
                }
            }

            @Override
            public void onComplete() {
                if (progressBar != null) {
                    progressBar.setProgress(100);
                }
                // 关闭基类持有的弹窗
                if (UpdateDialog.this.dialog != null) {
                    UpdateDialog.this.dialog.dismiss();
                }
            }

            @Override
            public void onError(String reason) {
                ToastUtils.showLongToast(Application.get(), reason);
                // On error the views return to their pre-download state so the user can press
                // update again.
                if (updateButton != null) {

                    updateButton.setVisibility(View.VISIBLE);
                    backgroundButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        };

        updateButton.setOnClickListener(this);
        closeImageView.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);

        // Dismissal by any path drops the dialog's own reference to the listener.
        dialog.setOnDismissListener(this::clearListener);
    }


    private void clearListener() {
        downloadListener = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Close dismisses and then reports, while background reports first; nothing here
                // cancels a download already started.
                report("clickClose", null);
                break;
            case R.id.btn_background_update: {
                report("clickBackground", null);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
            break;
            case R.id.btn_update:
                report("clickUpdate", null);
                // Nothing happens beyond the report when the download URL is missing or empty.
                if (updateModel != null && !TextUtils.isEmpty(updateModel.downloadUrl)) {
                    if (updateModel.updateStatus == UpdateStatus.Advise) {
                        backgroundButton.setVisibility(View.VISIBLE);
                    }
                    updateButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    // The bar is reset to 0 of 100 before each start, so a retry after an error
                    // begins from empty.
                    progressBar.setMax(100);
                    progressBar.setProgress(0);
                    UpdateManager.getInstance().download(updateModel.downloadUrl, downloadListener);
                }
                break;
        }
    }

}
