package com.obbevel.mygold.buy;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.commonsdk.biz.proguard.unlock.UnlockDialogCallback;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.dialog.BaseFullScreenPopupView;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.ReadTimerBackend;

import org.greenrobot.eventbus.EventBus;

/**
 * The unlock dialog of style 2 (TryUnlockDramaRes.style): the episode is unlocked by becoming a
 * member. The main button opens the VIP offer ("vipGuide") and the dialog stays up; the reward
 * cover closes it once the server reports every episode unlocked. button2, when the server sends
 * one, chooses the server's other action; the close icon chooses nothing (-2).
 */
public class UnlockBuyVipDialog extends BaseFullScreenPopupView {
    public String title;
    public String imageUrl;
    public ReadTimerBackend.TryUnlockDramaRes unlockRes;
    public UnlockDialogCallback listener;

    public UnlockBuyVipDialog(@NonNull Context context, String title, String imageUrl,
            ReadTimerBackend.TryUnlockDramaRes unlockRes, UnlockDialogCallback listener) {
        super(context);
        this.title = title;
        this.imageUrl = imageUrl;
        this.unlockRes = unlockRes;
        this.listener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_unlock_drama;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView dialogTitle = (TextView) findViewById(R.id.tv_dialog_title);
        TextView desc1 = (TextView) findViewById(R.id.tv_desc1);
        TextView desc2 = (TextView) findViewById(R.id.tv_desc2);
        TextView buttonView = (TextView) findViewById(R.id.tv_bt);
        ImageView imgRedBg = (ImageView) findViewById(R.id.img_red_bg);
        View imgCoverBox = findViewById(R.id.img_cover_box);
        ImageView imgCover = (ImageView) findViewById(R.id.img_cover);

        dialogTitle.setText(title);
        desc1.setText(unlockRes.title);
        desc2.setText(Html.fromHtml(unlockRes.desc == null ? "" : unlockRes.desc));
        buttonView.setText(unlockRes.button);

        // The drama's cover stands for what the membership opens.
        imgRedBg.setVisibility(View.GONE);
        imgCoverBox.setVisibility(View.VISIBLE);
        Glide.with(getContext()).load(imageUrl).into(imgCover);

        buttonView.setOnClickListener(v -> EventBus.getDefault().post(new GotoPageMessage("vipGuide")));

        TextView tvDialogClose = (TextView) findViewById(R.id.tv_dialog_close);
        View imgCloseView = findViewById(R.id.img_dialog_close);
        if (!TextUtils.isEmpty(unlockRes.button2)) {
            tvDialogClose.setVisibility(View.VISIBLE);
            tvDialogClose.setText(unlockRes.button2);
            imgCloseView.setVisibility(View.GONE);
        } else {
            tvDialogClose.setVisibility(View.GONE);
            imgCloseView.setVisibility(View.VISIBLE);
        }
        tvDialogClose.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onActionSelected(unlockRes.action);
            }
        });
        imgCloseView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onActionSelected(-2);
            }
        });
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        if (listener != null) {
            listener.onDismiss(this);
        }
    }
}
