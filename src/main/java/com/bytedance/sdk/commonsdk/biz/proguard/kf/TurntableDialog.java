/*
 * Spinning-wheel popup. createContent draws one segment per option, starts the rotation and
 * requests a daily lottery result. rotateDone is set when the wheel stops, and dataReady when the
 * request answers. tryShowResult is called from both callbacks and acts only when both flags are
 * set and a result exists, so either may arrive first. A money result opens QuickWithdrawDialog
 * and a withdraw result opens the progress dialog; either way the wheel closes.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.kf;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.commonsdk.biz.proguard.jf.LotteryApi;
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;
import com.bytedance.sdk.commonsdk.biz.proguard.mf.WheelRotateListener;
import org.greenrobot.eventbus.EventBus;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.shupingshijie.dj02.R;
import com.obbevel.kdvideo.answer.model.LotteryConfigModel;
import com.obbevel.kdvideo.answer.model.LotteryOpenResultModel;
import com.obbevel.kdvideo.answer.wheelsruflibrary.view.WheelSurfView;
import com.obbevel.mygold.message.GotoPageMessage;

import java.util.ArrayList;
import java.util.List;

public class TurntableDialog extends BaseLotteryDialog {

    /**
     * Set only by the wheel's onRotateEnd.
     */
    public boolean rotateDone;
    /**
     * Set by a non-null response or by a request error, so it means the request finished, not that
     * a result exists.
     */
    public boolean dataReady;
    public LotteryOpenResultModel result;
    public TextView moneyView;
    public TextView withdrawButton;
    public LotteryConfigModel config;

    public TurntableDialog(AppCompatActivity activity, LotteryConfigModel config) {
        super(activity, R.layout.dialog_turntable);
        this.config = config;
        show();
    }

    @Override
    public void createContent(DialogBuilder builder, View content) {
        // A missing option list closes the popup at once, unlike the grid's delayed close.
        if (config == null || config.optionList == null) {
            builder.dismiss();
            return;
        }

        moneyView = findView(R.id.tv_dialog_money);
        findView(R.id.img_dialog_close).setOnClickListener(this);
        withdrawButton = findView(R.id.tv_dialog_withdraw);
        withdrawButton.setText("正在抽奖");
        withdrawButton.setOnClickListener(this);

        int optionCount = config.optionList.size();

        Integer[] colorArray = new Integer[optionCount];
        String[] desc = new String[optionCount];
        List<Bitmap> iconArray = new ArrayList<>();

        for (int i = 0; i < optionCount; i++) {
            // Descriptions are empty strings, so segments carry only colour and icon.
            desc[i] = "";

            // Even indexes get the yellow colour and withdrawal icon, odd ones white and the prize
            // icon. With 6 options that gives three of each, alternating. With 5, segments 0 and 4
            // are both yellow and sit next to each other on the wheel.
            if (i % 2 == 0) {
                colorArray[i] = Color.parseColor("#FFF8AA");
                iconArray.add(BitmapFactory.decodeResource(getResources(), R.mipmap.pop_homedraw_ic_withdrawal));
            } else {
                colorArray[i] = Color.parseColor("#ffffff");
                iconArray.add(BitmapFactory.decodeResource(getResources(), R.mipmap.pop_homedraw_ic_prize));
            }
        }

        iconArray = WheelSurfView.rotateBitmaps(iconArray);
        WheelSurfView wheelSurfView = findView(R.id.wheelSurfView);
        wheelSurfView.setConfig(new WheelSurfView.Builder()
                .setColors(colorArray)
                .setDescriptions(desc)
                .setIcons(iconArray)
                .setType(1)
                .setTypeNum(optionCount)
                .build());

        wheelSurfView.setRotateListener(new WheelRotateListener() {
            @Override
            public void onRotateEnd(int position, String des) {
                // The stop position is ignored; the shown prize comes only from the server result.
                TurntableDialog.this.rotateDone = true;
                tryShowResult();
            }

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

            }

            @Override
            public void onPrepared(ImageView imageView) {

            }
        });
        wheelSurfView.startRotate(1);

        // The type is fixed to daily and no reward ad is passed, unlike the grid, which sends
        // config.type.
        LotteryApi.openLottery(activity, "", config.need, "daily", config.version, new LotteryApi.ResponseCallback<LotteryOpenResultModel>() {
            @Override
            public void onResponse(LotteryOpenResultModel result) {
                // A null response leaves dataReady false, so the button keeps showing the wait
                // toast.
                if (result != null) {
                    TurntableDialog.this.dataReady = true;
                    TurntableDialog.this.result = result;
                    tryShowResult();
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error sets dataReady but leaves result null. tryShowResult then never shows a
                // prize, and the button only closes the popup.
                TurntableDialog.this.dataReady = true;

            }
        });
    }

    // shows the prize only once the wheel has stopped and the result has arrived
    public final void tryShowResult() {
        // Any rewardType other than money or withdraw does nothing here, so the wheel stays open
        // until the user clicks.
        if (this.dataReady && this.rotateDone && this.result != null) {
            if (TextUtils.equals(result.rewardType, "money")) {
                // The popup shows itself from its constructor; no listener is attached.
                new QuickWithdrawDialog(activity, result.title, result.action);
                dialog.dismiss();
            } else if (TextUtils.equals(result.rewardType, "withdraw")) {
                // Binds the same views as WithdrawViewInflater, but without the flag field.
                DialogBuilder.build(activity, R.layout.withdraw_progress_dlg, new DialogBuilder.ViewBinder() {
                    @Override
                    public void bindView(DialogBuilder builder, View root) {
                        root.findViewById(R.id.close).setOnClickListener(view ->
                        {
                            builder.dismiss();
                        });

                        ((TextView) root.findViewById(R.id.amount)).setText(result.amount);
                        ((TextView) root.findViewById(R.id.name)).setText(result.username);
                        ((TextView) root.findViewById(com.shupingshijie.dj02.R.id.title)).setText(result.title);
                    }
                }).setFullScreen(true).setCancelable(true).show();

                dialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.img_dialog_close) {
            dialog.dismiss();
            report("clickClose", null);
        } else if (id == R.id.tv_dialog_withdraw) {
            report("clickWithdraw", null);
            // Checks both flags rather than result, so after an error the click falls through to a
            // plain dismiss.
            if (!rotateDone || !dataReady) {
                ToastUtils.showToastWithDuration(activity, "正在抽奖中，请稍后", Toast.LENGTH_SHORT);
            } else {
                // The navigation message is posted only when a result arrived.
                if (result != null) {
                    EventBus.getDefault().post(new GotoPageMessage(result.action, result.amount));
                }
                dialog.dismiss();
            }
        }
    }
}
