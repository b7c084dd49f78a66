/*
 * Nine-cell lucky-draw popup. createContent accepts only a config with exactly eight options. It
 * inserts the start cell into the middle, fills the hint text and hands draw events to
 * LuckyDrawListener. requestLottery calls spinTo with -1 and then asks LotteryApi for a result. A
 * successful result spins to the server's hitIndex and is kept in openResult, which
 * LuckyDrawListener reads when the draw ends. A network error shows a toast and closes the popup.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.kf;

import android.text.Html;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.commonsdk.biz.proguard.jf.LotteryApi;
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.text.StringUtils;
import com.shupingshijie.dj02.R;
import com.obbevel.kdvideo.answer.model.LotteryConfigModel;
import com.obbevel.kdvideo.answer.model.LotteryOpenResultModel;
import com.obbevel.kdvideo.answer.model.LuckyModel;
import com.obbevel.mygold.view.CountdownTextView;
import com.obbevel.mygold.view.lottery.LuckyDrawView;

import java.util.List;

public class LotteryGridDialog extends BaseLotteryDialog {
    public LotteryConfigModel config;
    public LotteryOpenResultModel openResult;
    public CountdownTextView countdownView;

    public LotteryGridDialog(AppCompatActivity activity, LotteryConfigModel config) {
        super(activity, R.layout.dialog_jiugongge);

        this.config = config;
        show();
    }

    @Override
    public void createContent(DialogBuilder builder, View content) {
        boolean ready = false;
        // Eight options plus the inserted start cell make the nine cells of a 3x3 grid; any other
        // count is rejected.
        if (config != null && config.optionList != null && config.optionList.size() == 8) {
            ready = true;
        }

        if (!ready) {
            // A bad config is still shown briefly; the dismiss is queued on the content view to
            // run 1000 ms later.
            content.postDelayed(builder::dismiss, 1000);
            return;
        }
        LuckyDrawView luckyDrawView = findView(R.id.rcy_lucky);

        findView(R.id.img_dialog_close).setOnClickListener(this);
        countdownView = (CountdownTextView) findView(R.id.tv_desc);
        // With an empty message a fixed hint is shown; otherwise the formatted message is rendered
        // as HTML.
        if (StringUtils.isEmpty(config.message)) {
            countdownView.setText("提示:每次提现机会，均可随机抽取一次提现金额");
        } else {
            countdownView.setText(Html.fromHtml(StringUtils.format(config.message)));
        }

        luckyDrawView.setLuckyListener(new LuckyDrawListener(this, luckyDrawView, builder));

        // the centre cell of the 3x3 grid holds the start button
        List<LuckyModel> configList = this.config.optionList;
        // Index 4 is the centre of a 3x3 grid, so the eight options at 0–7 become cells 0–3 and
        // 5–8. This mutates config.optionList in place.
        configList.add(4, new LuckyModel(this.config.button, "", "", 1));
        luckyDrawView.setData(configList);
    }

    public void requestLottery(LuckyDrawView luckyDrawView, String rewardAd) {
        // spinTo is called with -1 before the request, then with hitIndex once a successful
        // response arrives.
        luckyDrawView.spinTo(-1);
        LotteryApi.openLottery(activity, rewardAd, config.need,  config.type, config.version, new LotteryApi.ResponseCallback<LotteryOpenResultModel>() {
            @Override
            public void onResponse(LotteryOpenResultModel data) {
                if (data != null) {
                    // openResult is stored even when success is false. LuckyDrawListener only
                    // checks it for null, so a failed draw still counts as having a result.
                    openResult = data;
                    if (data.success) {
                        luckyDrawView.spinTo(data.hitIndex);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a request error the popup closes and openResult stays unset.
                ToastUtils.showToast(activity, "网络异常，请稍后再试");
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.img_dialog_close) {
            dialog.dismiss();
            report("clickClose", null);
        }
    }
}
